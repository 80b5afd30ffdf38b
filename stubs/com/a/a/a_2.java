// Stand-in for the Facebook SDK's app-events logger (AppEventsLogger, obfuscated com.a.a.a): logs nothing.
package com.a.a;

import android.content.Context;

public class a_2 {

	private a_2() {
	}

	// the app became active: nothing is logged
	public static void a(Context context) {
	}

	// the app became inactive: nothing is logged
	public static void b(Context context) {
	}
}
