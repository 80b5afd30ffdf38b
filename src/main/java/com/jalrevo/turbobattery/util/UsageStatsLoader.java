/*
 * Collects app information from system services: usage statistics for the last 24 hours, and the
 * running processes turned into AppProcessItem rows with labels and icons from the PackageManager.
 * getAppList builds on getRunningProcesses, and both use the Context stored by the constructor. An
 * instance made with the no-argument constructor can therefore serve only getUsageStats, which
 * takes its own Context.
 */
package com.jalrevo.turbobattery.util;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class UsageStatsLoader {

	private Context context;

	public UsageStatsLoader() {
	}

	public UsageStatsLoader(Context context) {
		this.context = context;
	}

	// usage stats of the apps used during the last day
	public List<UsageStats> getUsageStats(Context context) {
		UsageStatsManager manager = (UsageStatsManager) context
				.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// The window reaches 24 * 60 * 60 * 1000 = 86,400,000 ms back from now, which fits in an
		// int.
		return manager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
				now - 24 * 60 * 60 * 1000, now);
	}

	// the running app processes the ActivityManager reports
	public List<com.c.a.a.a.a_2> getRunningProcesses() {
		List<com.c.a.a.a.a_2> processes = new ArrayList<com.c.a.a.a.a_2>();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> running = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses can return null; the list then stays empty.
		if (running != null) {
			for (ActivityManager.RunningAppProcessInfo info : running) {
				processes.add(new com.c.a.a.a.a_2(info.processName));
			}
		}
		return processes;
	}

	public List<AppProcessItem> getAppList() {
		List<AppProcessItem> items = new ArrayList<AppProcessItem>();
		PackageManager packageManager = context.getPackageManager();
		for (com.c.a.a.a.a_2 process : getRunningProcesses()) {
			AppProcessItem item = new AppProcessItem();
			item.setProcessName(process.c_3);
			item.setPackageName(process.a());
			try {
				item.setAppName(packageManager.getApplicationLabel(
						packageManager.getApplicationInfo(process.a(), 0))
						.toString());
				item.setIcon(packageManager.getApplicationIcon(process.a()));
			} catch (PackageManager.NameNotFoundException e) {
				item.setAppName(process.a());
			}
			items.add(item);
		}
		return items;
	}
}
