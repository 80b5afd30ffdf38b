// Stand-in for the Millennial Media SDK's internal environment helper (obfuscated com.millennialmedia.internal.d.b):
// holds the application context the SDK initializer recorded; the app's fragments use it as their context.
package com.millennialmedia.internal.d;

import android.content.Context;

public class b {

	private static Context applicationContext;

	private b() {
	}

	// records the application context (called by com.millennialmedia.f.a)
	public static void a(Context context) {
		applicationContext = context;
	}

	// the application context recorded, null before the SDK initializer ran
	public static Context b() {
		return applicationContext;
	}
}
