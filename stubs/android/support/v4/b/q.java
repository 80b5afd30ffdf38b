// Stand-in for the support library's FragmentActivity (obfuscated android.support.v4.b.q): an android.app.Activity
// whose fragment manager is the framework's.
package android.support.v4.b;

import android.app.Activity;

public class q extends Activity {

	// the fragment manager
	public u f() {
		return new u(getFragmentManager());
	}
}
