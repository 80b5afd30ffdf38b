/*
 * Robolectric tests of MainActivity2's Super tab. Each test sets brightness, timeout and ringer
 * through openTabs, which also sends a 64 % charging-on-AC broadcast. The test then taps a status
 * icon or resends the battery broadcast, and checks the system setting written and the drawable
 * shown. Toggles that the app opens settings for are checked by the intent started, and results
 * from those screens are fed back with receiveResult. Other cases cover denied permissions, an
 * unset brightness and a device without Bluetooth.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import com.forest.superbattery.R;

public class SuperTabFragmentTest extends TabbedUiCase {

	@Test
	public void batteryBroadcastShowsLevelChargeStateBarAndStoredMode() {
		openTabs(25, 15000, AudioManager.RINGER_MODE_SILENT); // detected as mode 2, sleep

		// The 64% and Ongoing values come from the broadcast that openTabs sends: level 64, status
		// charging, plugged into AC.
		assertEquals("64%", text(main, R.id.batteryChargePercentage));
		assertEquals("Ongoing", text(main, R.id.textBatteryChargeStatus));
		assertEquals(R.drawable.ic_battery_charge, icon(main, R.id.batteryChargeStatus));
		// The indicator's height is the layout's measured height scaled by the level; for example,
		// 500 px full gives round(0.64 × 500) = 320 px. full is checked to be positive so that a
		// zero height cannot pass.
		int full = main.findViewById(R.id.batteryPercentageLayout).getMeasuredHeight();
		assertTrue(full > 0);
		assertEquals(Math.round(0.64f * full), main.findViewById(R.id.superBatteryIndicator).getLayoutParams().height);
		assertEquals("Sleep Mode", text(main, R.id.textModeValue));
		assertEquals(R.drawable.sleep_mode_bg, icon(main, R.id.superBackgroundImageView));
	}

	// The timeout and brightness toggles: timeoutCycle, brightnessCycle
	@Test
	public void togglesChangeSystemStateAndIconsOrOpenSettings() {
		// Bluetooth on and policy access granted up front let each toggle below change state
		// directly; without policy access the sound tap opens a settings screen instead.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);

		// One tap each turns Wi-Fi and Bluetooth off and swaps in the inactive icon.
		tap(main, R.id.superWifiIcon);
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		assertEquals(R.drawable.wf_nonactive, icon(main, R.id.superWifiIcon));
		tap(main, R.id.superBluetoothIcon);
		assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals(R.drawable.bluetooth_nonactive, icon(main, R.id.superBluetoothIcon));
		// Each row pairs the ringer mode expected after a tap with its icon; from normal, the
		// sound icon goes silent, vibrate, normal.
		int[][] sound = {{AudioManager.RINGER_MODE_SILENT, R.drawable.sound_nonactive},
				{AudioManager.RINGER_MODE_VIBRATE, R.drawable.sound_vibrate_1}, {AudioManager.RINGER_MODE_NORMAL, R.drawable.sound_active}};
		for (int[] step : sound) {
			tap(main, R.id.superSoundIcon);
			assertEquals(step[0], audio().getRingerMode());
			assertEquals(step[1], icon(main, R.id.superSoundIcon));
		}

		tap(main, R.id.superDataIcon); // mobile data is switched in the system's data usage screen
		// The app opens the settings data usage activity by class name. The test itself sets
		// mobile_data to 1 and returns RESULT_OK, as if data had been enabled there, and the icon
		// then shows data as active.
		Intent dataScreen = nextStartedActivity();
		assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", dataScreen.getComponent().getClassName());
		Settings.Global.putInt(app.getContentResolver(), "mobile_data", 1);
		shadowOf(main).receiveResult(dataScreen, Activity.RESULT_OK, null);
		assertEquals(R.drawable.data_active, icon(main, R.id.superDataIcon));
		// GPS and flight mode are only opened in their settings screens, which are checked by
		// intent action.
		tap(main, R.id.superGpsIcon);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStartedActivity().getAction());
		tap(main, R.id.superFlightIcon);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedActivity().getAction());
	}

	// back from the do-not-disturb access screen without access, the ringer stays as it was
	@Test
	public void soundTapWithoutPolicyAccessLeavesRinger() {
		shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(false);
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		// With access denied, the tap starts the notification policy access screen instead of
		// changing the ringer.
		tap(main, R.id.superSoundIcon);
		Intent accessScreen = nextStartedActivity();
		assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, accessScreen.getAction());
		shadowOf(main).receiveResult(accessScreen, Activity.RESULT_CANCELED, null);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
	}

	// the timeout icon steps 15 s -> 30 s -> 1 m -> 2 m -> 5 m -> 10 m -> 15 s
	@Test
	public void timeoutCycle() {
		openTabs(100, 15000, AudioManager.RINGER_MODE_NORMAL);
		// Starting from 15 000 ms, the arrays hold the timeout and icon expected after each of six
		// taps; the last tap returns to 15 000.
		int[] timeouts = {30000, 60000, 120000, 300000, 600000, 15000};
		int[] icons = {R.drawable.time_out_active_30s, R.drawable.time_out_active_1m, R.drawable.time_out_active_2m,
				R.drawable.time_out_active_5m, R.drawable.time_out_active_10m, R.drawable.time_out_active_15s};
		for (int i = 0; i < timeouts.length; i++) {
			tap(main, R.id.superTimeOutIcon);
			assertEquals(timeouts[i], system(Settings.System.SCREEN_OFF_TIMEOUT));
			assertEquals(icons[i], icon(main, R.id.superTimeOutIcon));
		}
	}

	// the brightness icon steps full -> off -> 10 % -> 25 % -> 50 % -> 75 % -> full, writing the system brightness
	@Test
	public void brightnessCycle() {
		openTabs(255, 30000, AudioManager.RINGER_MODE_NORMAL);
		// Starting at 255, the first tap gives 0, and later taps give 255 × 0.1, 0.25, 0.5 and
		// 0.75 with the fraction dropped (25.5 → 25, 63.75 → 63, 127.5 → 127, 191.25 → 191), then
		// 255 again.
		int[] values = {0, 25, 63, 127, 191, 255};
		int[] icons = {R.drawable.brightness_nonactive, R.drawable.brightness_active_10, R.drawable.brightness_active_quarter,
				R.drawable.brightness_active_half, R.drawable.brightness_active_quarter2, R.drawable.brightness_active_full};
		for (int i = 0; i < values.length; i++) {
			tap(main, R.id.superBrightnessIcon);
			assertEquals(values[i], system(Settings.System.SCREEN_BRIGHTNESS));
			assertEquals(icons[i], icon(main, R.id.superBrightnessIcon));
		}
	}

	// system brightness 1-25, 26-63, 64-127, 128-191, 192-255 show the 10 %, 25 %, 50 %, 75 %, full icons
	@Test
	public void brightnessBuckets() {
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		// Each bucket is tested at both ends; for example, 25 and 26 sit on either side of the 10
		// %/25 % boundary.
		int[][] cases = {{1, R.drawable.brightness_active_10}, {25, R.drawable.brightness_active_10},
				{26, R.drawable.brightness_active_quarter}, {63, R.drawable.brightness_active_quarter},
				{64, R.drawable.brightness_active_half}, {127, R.drawable.brightness_active_half},
				{128, R.drawable.brightness_active_quarter2}, {191, R.drawable.brightness_active_quarter2},
				{192, R.drawable.brightness_active_full}, {255, R.drawable.brightness_active_full}};
		for (int[] c : cases) {
			// Each write is followed by a battery broadcast, and the icon is checked only after
			// that broadcast.
			Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, c[0]);
			battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
			assertEquals("brightness " + c[0], c[1], icon(main, R.id.superBrightnessIcon));
		}
	}

	// charging up to 100 % is Ongoing, at 100 % Finished; not charging is Waiting at any level
	@Test
	public void chargeStateThresholds() {
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		// Each row holds the level, status, expected text and expected icon; 99 while charging is
		// still Ongoing, and discharging is Waiting even at 100.
		Object[][] cases = {
				{80, BatteryManager.BATTERY_STATUS_CHARGING, "Ongoing", R.drawable.ic_battery_charge},
				{99, BatteryManager.BATTERY_STATUS_CHARGING, "Ongoing", R.drawable.ic_battery_charge},
				{100, BatteryManager.BATTERY_STATUS_FULL, "Finished", R.drawable.ic_water},
				{100, BatteryManager.BATTERY_STATUS_DISCHARGING, "Waiting", R.drawable.ic_battery_full},
				{30, BatteryManager.BATTERY_STATUS_DISCHARGING, "Waiting", R.drawable.ic_battery_full}};
		for (Object[] c : cases) {
			// The Object cells are cast back to Integer and unboxed for battery.
			battery((Integer) c[0], (Integer) c[1], BatteryManager.BATTERY_PLUGGED_AC);
			assertEquals(c[2], text(main, R.id.textBatteryChargeStatus));
			assertEquals(c[3], icon(main, R.id.batteryChargeStatus));
		}
	}

	@Test
	public void missingBrightnessSettingShowsSettingNotFound() {
		// Launching without openTabs means systemSettings never writes a brightness, so the
		// broadcast that follows leads to the Setting not found toast.
		main = launch(MainActivity2.class);
		battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		assertEquals("Setting not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bluetoothTapWithoutAdapterSaysItIsNotSupported() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		// The toast count is taken before the tap so that the assert proves the tap itself showed
		// one more toast.
		int toasts = ShadowToast.shownToastCount();
		tap(main, R.id.superBluetoothIcon);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("Device does not support Bluetooth", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void brightnessTapWithoutWritePermissionOpensModifySystemSettings() {
		// MODE_ERRORED for write_settings leaves the app unable to write system settings.
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:write_settings",
				android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		tap(main, R.id.superBrightnessIcon);
		Intent opened = nextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.getAction());
		// The data is package: followed by the app's package name; the brightness stays at 100
		// because nothing was written.
		assertEquals("package:com.forest.superbattery", opened.getDataString());
		assertEquals(100, system(Settings.System.SCREEN_BRIGHTNESS));
	}
}
