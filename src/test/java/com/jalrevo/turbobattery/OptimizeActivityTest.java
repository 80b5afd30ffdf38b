/*
 * Robolectric tests of the optimize screen that the main screen's optimize button opens. One test
 * seeds a non-system app with a daily usage record and follows the scan through the count text,
 * the app grid, the progress bar and the Optimize Now step to the stopped app. The other denies
 * usage-stats access and checks that the permission dialog leads to the usage access settings.
 * Both tests reach the screen through openOptimize, so installed apps, usage records and app-op
 * modes must be set before it is called.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.DialogInterface;
import android.content.pm.PackageStats;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import com.forest.superbattery.R;

public class OptimizeActivityTest extends TabbedUiCase {

	/**
	 * Opens the tabs at brightness 100, a 30 s timeout and the normal ringer, then taps the main
	 * screen's optimize button and returns the OptimizeActivity that tap starts.
	 */
	private OptimizeActivity openOptimize() {
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		return follow(main, R.id.optimizeButton, OptimizeActivity.class);
	}

	// An app used today that is not a system app is listed, then stopped
	@Test
	public void countsUpListsRunningAppsAndOptimizeNowStopsThem() throws Exception {
		installApp("com.example.notes", "Notes", new PackageStats("com.example.notes"));
		long now = System.currentTimeMillis();
		// The record's first timestamp is 3 600 000 ms (one hour) and its last is 60 000 ms (one
		// minute) before now, so both fall inside the daily interval it is filed under.
		shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
				UsageStatsBuilder.newBuilder().setPackageName("com.example.notes")
						.setFirstTimeStamp(now - 3600000).setLastTimeStamp(now - 60000).build());

		OptimizeActivity optimize = openOptimize();
		assertEquals(100, system(Settings.System.SCREEN_BRIGHTNESS)); // opening leaves the brightness as it is
		Button button = optimize.findViewById(R.id.optimizeButton);
		// waitFor is used rather than a direct assert, so the count text only has to appear at
		// some point after the screen opens; both the count and the grid's single item come from
		// the one seeded app.
		waitFor(() -> text(optimize, R.id.optimizeRecomendationNumber).equals("1 apps are using power and memory"));
		assertEquals(1, ((GridView) optimize.findViewById(R.id.appGridView)).getAdapter().getCount());
		ProgressBar bar = optimize.findViewById(R.id.optimizeProgressBar);
		// The bar is awaited past half and then at full, so both stages are seen before the text
		// is required to read 100 %.
		waitFor(() -> bar.getProgress() >= 50);
		waitFor(() -> bar.getProgress() == 100);
		assertEquals("100 %", text(optimize, R.id.optimizeProgressText));
		// The button counts as ready only when it is both enabled and labelled Optimize Now.
		waitFor(() -> button.isEnabled() && button.getText().toString().equals("Optimize Now"));

		button.performClick();
		waitFor(() -> button.getText().toString().equals("Finish"));
		// The shadow ActivityManager keeps the package last passed to killBackgroundProcesses, so
		// this checks that the listed app was the one stopped.
		assertEquals("com.example.notes", shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
		assertEquals("1 apps using power and memory were stopped", text(optimize, R.id.optimizeRecomendationNumber));

		// After optimizing, the manual power option row starts BT_Optimize_screen.
		tap(optimize, R.id.optimizeManualPowerOptionLayout);
		assertEquals(BT_Optimize_screen.class.getName(), nextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutUsageAccessAsksForItAndOpensUsageAccessSettings() {
		// Setting the usage-stats app op to ignored for this app's uid and package is what brings
		// up the permission dialog checked below.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:get_usage_stats",
				android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		openOptimize();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please provide required permission", shadowOf(dialog).getMessage().toString());
		// Accepting the dialog is expected to start the system's usage access settings screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStartedActivity().getAction());
	}
}
