/*
 * Mutable holder for one app process row: process, package and app names, size and update time as
 * text, an icon and a checked flag. UsageStatsLoader.getAppList fills the names and the icon; size
 * and update time stay null there, and so does the icon when the package is not found.
 */
package com.jalrevo.turbobattery.util;

import android.graphics.drawable.Drawable;

public class AppProcessItem {

	private String processName;
	private String packageName;
	private String appName;
	private String size;
	private String updateTime;
	private Drawable icon;
	private boolean checked;

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
