// Stand-in for the support library's FragmentTransaction (obfuscated android.support.v4.b.ab): hands on to
// android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class ab {

	final FragmentTransaction transaction;

	ab(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	// replaces the fragment in the container with this id
	public ab b(int containerId, p fragment) {
		transaction.replace(containerId, fragment);
		return this;
	}

	// adds the fragment into the container with this id
	public ab a(int containerId, p fragment) {
		transaction.add(containerId, fragment);
		return this;
	}

	// sets the transition (4097: fragment open)
	public ab a(int transition) {
		transaction.setTransition(transition);
		return this;
	}

	// shows the fragment
	public ab c(p fragment) {
		transaction.show(fragment);
		return this;
	}

	// commits
	public int b() {
		return transaction.commit();
	}
}
