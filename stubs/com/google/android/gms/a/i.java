// Stand-in for Google Analytics' Tracker (obfuscated com.google.android.gms.a.i): keeps the screen name, sends
// nothing.
package com.google.android.gms.a;

import java.util.Map;

public class i {

	private String screenName;

	protected i() {
	}

	// sets the screen name
	public void a(String screenName) {
		// Kept here but never sent.
		this.screenName = screenName;
	}

	// sends a hit: nothing is sent
	public void a(Map<String, String> hit) {
	}

	// exception reporting: nothing is reported
	public void a(boolean enabled) {
	}

	// automatic activity tracking: nothing is tracked
	public void b(boolean enabled) {
	}

	// advertising id collection: nothing is collected
	public void c(boolean enabled) {
	}
}
