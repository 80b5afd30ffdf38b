// Stand-in for the support library's ViewPager: only its page-change listener interface (obfuscated
// ViewPager.f) is used; no pager is ever made.
package android.support.v4.view;

public final class ViewPager {

	private ViewPager() {
	}

	// page-change listener
	public interface f {

		// scrolled
		void a(int position, float positionOffset, int positionOffsetPixels);

		// scroll state changed
		void a(int state);

		// page selected
		void b(int position);
	}
}
