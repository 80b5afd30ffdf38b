/*
 * Sets up a phone with brightness 200, a 30 s timeout, Wi-Fi on, Bluetooth off, two running apps
 * and a 50 % charge on AC, then opens Optimize from the main screen. The test waits for the app
 * grid and the manual rows, which arrive from background work. It toggles Wi-Fi and Bluetooth and
 * checks their toggle drawables, then picks a brightness and a timeout from dialogs and turns on
 * silent mode. Once the progress reaches 100 it taps the button through "Optimize Now" and
 * "Finish", checking the stopped package and that the screen finishes.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.forest.superbattery.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// The Optimize screen counts up, shows the running apps, offers the manual power rows and stops the apps.
public class BT_Optimize_screenTest extends AppCase {

	/**
	 * The drawable resource a view's background was built from.
	 */
	private static int background(Activity screen, int id) {
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/**
	 * Taps a button that opens a list dialog, clicks the item at that index in the latest dialog
	 * and runs the posted work.
	 */
	private void choose(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	@Test
	public void optimizeShowsProgressAppsManualRowsAndStopsTheApps() throws Exception {
		systemSettings(200, 30000);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_OFF);
		ActivityManager manager = BT_Task_KillerTest.runningApps(app, "Mail", "Maps");
		// The later background-package check expects this name without the ":remote" part.
		manager.getRunningAppProcesses().get(1).processName = "com.example.maps:remote"; // Maps runs a service process only
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		BT_Optimize_screen optimize = follow(launch(MainActivity.class), R.id.txtoptimize, BT_Optimize_screen.class);
		assertEquals("50%", text(optimize, R.id.txtbattery_text));

		GridView grid = optimize.findViewById(R.id.gridView1);
		// The adapter is set after background work, so the test polls for it.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("2 apps are using power and memory", text(optimize, R.id.txtpower_consumption));
		waitFor(() -> optimize.findViewById(R.id.llsilent_mode).getVisibility() == View.VISIBLE);

		optimize.findViewById(R.id.btnwifidata).performClick();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.toggle_of, background(optimize, R.id.btnwifidata));
		optimize.findViewById(R.id.btnbluetoothdata).performClick();
		assertEquals(BluetoothAdapter.STATE_ON, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals(R.drawable.toggle_on, background(optimize, R.id.btnbluetoothdata));
		// Item 2 of the brightness dialog stores 127 and item 4 of the timeout dialog stores
		// 600000 ms.
		choose(optimize, R.id.imgbtnscreen_brightness, 2);
		assertEquals(127, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		choose(optimize, R.id.imgbtnscreen_timeout, 4);
		assertEquals(600000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
		optimize.findViewById(R.id.imgbtnsilent_mode).performClick();
		assertEquals(AudioManager.RINGER_MODE_SILENT,
				((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode());

		ProgressBar progress = optimize.findViewById(R.id.pb_optimize);
		// The button only reads "Optimize Now" once the count-up ends.
		waitFor(() -> progress.getProgress() == 100);
		waitFor(() -> text(optimize, R.id.btncancel).equals("Optimize Now"));
		optimize.findViewById(R.id.btncancel).performClick();
		waitFor(() -> text(optimize, R.id.btncancel).equals("Finish"));
		// The last package the screen asked ActivityManager to stop in the background.
		assertEquals("com.example.maps", shadowOf(manager).getBackgroundPackage());
		assertEquals("2 apps using power and memory were stopped", text(optimize, R.id.txtpower_consumption));
		// The same button, now reading "Finish", closes the screen.
		optimize.findViewById(R.id.btncancel).performClick();
		assertTrue(optimize.isFinishing());
	}
}
