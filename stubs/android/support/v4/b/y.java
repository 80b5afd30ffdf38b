// Stand-in for the support library's FragmentPagerAdapter (obfuscated android.support.v4.b.y). There is no pager:
// a(View, int) adds the page's fragment into the given container through the fragment manager.
package android.support.v4.b;

import android.view.View;

public abstract class y {

	private final u manager;

	public y(u manager) {
		this.manager = manager;
	}

	// the fragment of a page
	public abstract p a(int position);

	// number of pages
	public abstract int b();

	// adds page `position` into the container (giving the container an id if it has none) and commits
	public Object a(View container, int position) {
		p fragment = a(position);
		if (container.getId() == View.NO_ID) {
			container.setId(View.generateViewId());
		}
		manager.manager.beginTransaction().add(container.getId(), fragment).commit();
		return fragment;
	}
}
