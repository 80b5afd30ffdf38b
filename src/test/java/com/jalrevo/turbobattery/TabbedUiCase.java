package com.jalrevo.turbobattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.forest.superbattery.R;

// The tabbed UI as the launcher opens it: MainActivity2 with the phone's system state, its tabs and the screens it starts.
public abstract class TabbedUiCase extends AppCase {

	/**
	 * openTabs sets this; tests that launch another way assign it themselves.
	 */
	protected MainActivity2 main;

	// sets brightness, screen timeout and ringer, opens MainActivity2 (setting aside its permission request) and sends
	// the battery broadcast, after which the Super tab shows its state
	protected MainActivity2 openTabs(int brightness, int timeoutMs, int ringer) {
		systemSettings(brightness, timeoutMs);
		audio().setRingerMode(ringer);
		main = launch(MainActivity2.class);
		// Consumes the permission request started at launch, so a test's next read sees what its
		// own tap starts.
		nextStartedActivity();
		// Level 64 here is what the "64%" and height checks expect.
		battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		return main;
	}

	protected AudioManager audio() {
		return (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	}

	// taps tab 0 Super, 1 Mode, 2 Details
	protected void tapTab(int index) {
		((ViewGroup) main.findViewById(R.id.mainTabLayout)).getChildAt(index).performClick();
		// Lets the click's posted work run before the test looks at the screen.
		idle();
	}

	protected void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	// an installed app (not a system app) with its label, icon and sizes
	protected PackageInfo installApp(String packageName, String label, PackageStats sizes) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// A fixed update time keeps the date shown in the task list predictable.
		info.lastUpdateTime = 1700000000000L;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_INSTALLED without FLAG_SYSTEM keeps it out of the system apps.
		info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
		shadowOf(app.getPackageManager()).addPackage(info, sizes);
		shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xff00aa00));
		return info;
	}

	protected static boolean shown(View view) {
		return view != null && view.isShown();
	}
}
