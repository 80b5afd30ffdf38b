// Stand-in for the support library's ActivityCompat / ContextCompat (obfuscated android.support.v4.b.a): hands on
// to the framework's permission check, rationale and request.
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;

public class a_2 {

	private a_2() {
	}

	// checkSelfPermission
	public static int a(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	// shouldShowRequestPermissionRationale
	public static boolean a(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}

	// requestPermissions
	public static void a(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
