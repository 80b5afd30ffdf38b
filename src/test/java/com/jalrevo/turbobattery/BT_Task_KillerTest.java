/*
 * Drives the Task Killer screen against a faked set of running apps. runningApps registers each
 * app with the shadow package manager and the shadow activity manager, the test opens the screen
 * from the main screen, and row reads each list row back as one string of name, size and tick
 * state. The test checks the starting list with every row ticked, the select-all toggle, a tap on
 * a single row, the kill call recorded on the activity manager's shadow, and the cache toast.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.forest.superbattery.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// The Task Killer lists the running apps, selects all or one, kills the selected ones and tells the cache freed.
public class BT_Task_KillerTest extends AppCase {

	// running apps, each with an icon, 3 MB code + 1 MB data and 2000 bytes of cache each
	static ActivityManager runningApps(Context app, String... names) {
		List<RunningAppProcessInfo> processes = new ArrayList<>();
		for (String name : names) {
			PackageInfo info = new PackageInfo();
			// Each name becomes a lowercased package under com.example, so "Mail" gives
			// com.example.mail, the package the kill assertion expects.
			info.packageName = "com.example." + name.toLowerCase();
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			info.applicationInfo.nonLocalizedLabel = name;
			info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
			PackageStats stats = new PackageStats(info.packageName);
			// Code plus data is 3 << 20 plus 1 << 20, that is 4 << 20 bytes, which the rows show
			// as "4 MB".
			stats.codeSize = 3 << 20;
			stats.dataSize = 1 << 20;
			stats.cacheSize = 2000;
			shadowOf(app.getPackageManager()).addPackage(info, stats);
			shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.BLUE));
			// Process ids start at 100 and rise with the list size, so each fake process gets its
			// own pid.
			processes.add(new RunningAppProcessInfo(info.packageName, processes.size() + 100, null));
		}
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// The test later reads the kill call back from this manager's shadow.
		shadowOf(manager).setProcesses(processes);
		return manager;
	}

	/**
	 * Reads a row as "name size ticked", where ticked is true when the checkbox image was created
	 * from the tick_on drawable; rows are found by child index, so only rows laid out in the list
	 * can be read.
	 */
	private static String row(ListView list, int position) {
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.row_txtAppName)).getText() + " "
				+ ((TextView) row.findViewById(R.id.row_txtCodeSize)).getText() + " " + (shadowOf(
						((ImageView) row.findViewById(R.id.imgIcon_checkbox)).getDrawable()).getCreatedFromResId() == R.drawable.tick_on);
	}

	@Test
	public void listsRunningAppsSelectsAndKillsTheSelectedOneAndReportsTheCache() throws Exception {
		ActivityManager manager = runningApps(app, "Mail", "Maps");
		BT_Task_Killer killer = follow(launch(MainActivity.class), R.id.llTask_Killer, BT_Task_Killer.class);
		ListView list = killer.findViewById(R.id.lstdata);
		// Rows are read only once both list children exist.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Running 2", text(killer, R.id.txtrunning));
		// Both apps start ticked, and each row shows its code plus data size.
		assertEquals("Mail 4 MB true", row(list, 0));
		assertEquals("Maps 4 MB true", row(list, 1));

		// With every row ticked, select-all clears them, as the Maps row turning false shows.
		killer.findViewById(R.id.imgselectAll).performClick();
		idle();
		assertEquals("Maps 4 MB false", row(list, 1));
		// Tapping a row's item area ticks just that row, leaving Mail as the only selection.
		list.getChildAt(0).findViewById(R.id.llitem_task).performClick();
		assertEquals("Mail 4 MB true", row(list, 0));
		killer.findViewById(R.id.txtKill_Selected).performClick();
		// Mail is the package handed to the kill call.
		assertEquals("com.example.mail", shadowOf(manager).getBackgroundPackage());
		// 4.00 kB is 4000 bytes, twice the 2000-byte cache of each fake app, written in decimal
		// units.
		waitFor(() -> ShadowToast.showedToast("4.00 kB Cache released"));
	}
}
