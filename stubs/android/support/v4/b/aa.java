// Stand-in for the support library's FragmentStatePagerAdapter (obfuscated android.support.v4.b.aa). There is no
// pager: a(View, int) adds the page's fragment into the given container through its activity's fragment manager.
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public abstract class aa {

	public aa() {
	}

	// position of a page object; -1: unchanged
	public int a(Object object) {
		return -1;
	}

	// the fragment of a page
	public abstract p a(int position);

	// number of pages
	public abstract int b();

	// page title; none
	public CharSequence c(int position) {
		return null;
	}

	// adds page `position` into the container (giving the container an id if it has none) and commits
	public Object a(View container, int position) {
		p fragment = a(position);
		Context context = container.getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (container.getId() == View.NO_ID) {
			container.setId(View.generateViewId());
		}
		((Activity) context).getFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
		return fragment;
	}

	// the pages changed; no pager to tell
	public void c() {
	}
}
