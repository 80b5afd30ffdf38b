// Stand-in for Google Analytics' HitBuilders under its plain name (BT_Task_Killer) with its EventBuilder
// (obfuscated members): the obfuscated stand-in's event builder, which builds the hit as a plain map.
package com.google.android.gms.analytics;

public class HitBuilders {

	private HitBuilders() {
	}

	// builder of an event hit
	public static class EventBuilder extends com.google.android.gms.a.f.a_2 {
	}
}
