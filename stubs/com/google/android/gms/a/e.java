// Stand-in for Google Analytics' GoogleAnalytics (obfuscated com.google.android.gms.a.e): makes trackers that send
// nothing.
package com.google.android.gms.a;

import android.content.Context;

public class e {

	private static e instance;

	private e() {
	}

	// the one instance
	public static synchronized e a(Context context) {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}

	// sets the dispatch period in seconds; nothing is dispatched
	public void a(int seconds) {
	}

	// a tracker for the tracking id
	public i a(String trackingId) {
		// The tracking id is ignored here.
		return new i();
	}
}
