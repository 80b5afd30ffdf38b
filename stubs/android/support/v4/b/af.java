// Stand-in for the support library's NavUtils (obfuscated android.support.v4.b.af): up navigation to the parent
// activity the manifest names.
package android.support.v4.b;

import android.app.Activity;
import android.content.Intent;

public class af {

	private af() {
	}

	// navigates up from the activity to its parent (or finishes it when the manifest names none)
	public static void a(Activity activity) {
		Intent up = activity.getParentActivityIntent();
		// Unlike NavUtils, which throws here, this finishes.
		if (up == null) {
			// no parent named: just leave the screen
			activity.finish();
			return;
		}
		if (!activity.navigateUpTo(up)) {
			// the parent is not in this task: start it over this task and leave
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(up);
			activity.finish();
		}
	}
}
