/*
 * Pairs an app icon with a package name; only the icon can be read back.
 */
package com.jalrevo.turbobattery.util;

import android.graphics.drawable.Drawable;

public class AppEntry {

	private Drawable icon;
	private String packageName;

	public AppEntry(Drawable icon, String packageName) {
		this.icon = icon;
		this.packageName = packageName;
	}

	public Drawable getIcon() {
		return icon;
	}
}
