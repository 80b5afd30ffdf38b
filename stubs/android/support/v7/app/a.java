// Stand-in for appcompat's ActionBar (the type d.h() returns; the app never names it): hands on to the framework's
// android.app.ActionBar.
package android.support.v7.app;

import android.app.ActionBar;

public class a {

	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	// shows home as up
	public void a(boolean showHomeAsUp) {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		}
	}

	// sets the title
	public void a(CharSequence title) {
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}
}
