// Stand-in for the support library's FragmentManager (obfuscated android.support.v4.b.u): hands on to
// android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class u {

	final FragmentManager manager;

	u(FragmentManager manager) {
		this.manager = manager;
	}

	// begins a transaction
	public ab a() {
		return new ab(manager.beginTransaction());
	}
}
