// Stand-in for appcompat's AppCompatActivity (obfuscated android.support.v7.app.d): an Activity (through q) whose
// toolbar and action bar are the framework's.
package android.support.v7.app;

import android.support.v4.b.q;
import android.support.v7.widget.Toolbar;

public class d extends q {

	// uses the toolbar as the action bar
	public void a(Toolbar toolbar) {
		setActionBar(toolbar);
	}

	// the action bar
	public a h() {
		// Never null, unlike appcompat's getSupportActionBar.
		return new a(getActionBar());
	}
}
