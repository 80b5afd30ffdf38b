// Stand-in for Google Analytics' Tracker under its plain name (BT_Task_Killer, obfuscated members): the obfuscated
// stand-in's tracker, which keeps the screen name and sends nothing.
package com.google.android.gms.analytics;

public class Tracker extends com.google.android.gms.a.i {

	Tracker() {
	}
}
