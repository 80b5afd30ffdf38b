// Stand-in for Google Analytics' Tracker under its plain name (BT_Task_Killer, obfuscated members): keeps the
// screen name, sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private String screenName;

	Tracker() {
	}

	// sets the screen name
	public void a(String screenName) {
		this.screenName = screenName;
	}

	// sends a hit: nothing is sent
	public void a(Map<String, String> hit) {
	}
}
