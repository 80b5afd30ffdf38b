// Stand-in for the RecyclerView library's DefaultItemAnimator (obfuscated android.support.v7.widget.ak): rows are
// not animated here, so it does nothing.
package android.support.v7.widget;

public class ak {

	public ak() {
	}
}
