// Stand-in for the Millennial Media SDK's initializer (obfuscated com.millennialmedia.f): records the application
// context (see com.millennialmedia.internal.d.b); starts no ads.
package com.millennialmedia;

import android.app.Activity;

public class f {

	private f() {
	}

	// initializes with the activity's application context
	public static void a(Activity activity) {
		com.millennialmedia.internal.d.b.a(activity.getApplicationContext());
	}
}
