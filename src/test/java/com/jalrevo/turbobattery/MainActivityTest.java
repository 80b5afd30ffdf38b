/*
 * Tests the classic MainActivity dashboard through Robolectric shadows. The setup fakes system
 * settings, battery broadcasts and resolvable intents. The tests then click or touch views and
 * read back system settings, the ringer, the radios, shared preferences and drawable ids. The
 * saving switch depends on the "mode" and "modeflag" preferences stored before launch; mode 3 also
 * depends on a Gson StateFlags profile stored under "adMode_data".
 */
package com.jalrevo.turbobattery;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.gelitenight.waveview.library.WaveView;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.StateFlags;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

// The classic launcher: dashboard, quick toggles, saving-mode switch, timeout cycle and charge stages.
public class MainActivityTest extends AppCase {

	/**
	 * Sends a bare ACTION_DOWN at (0, 0) with zero event times, which reaches views that react to
	 * touch-down rather than to click. It then runs pending main-thread work so the response can
	 * be seen.
	 */
	static void touch(Activity screen, int id) {
		screen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	// the text of the tip popup last shown
	static String tip(Application app) {
		// Reads the message view inside the app's most recent popup window, where the stage tips
		// appear.
		return ((TextView) shadowOf(app).getLatestPopupWindow().getContentView()
				.findViewById(R.id.custom_toast_message)).getText().toString();
	}

	private int ringer() {
		return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	private String stages(Activity main) {
		// The fast, full and trickle stage labels, in that order, separated by spaces.
		return text(main, R.id.txtfastcharge) + " " + text(main, R.id.txtfullcharge) + " "
				+ text(main, R.id.txttricklecharge);
	}

	@Test
	public void dashboardShowsLevelWaveStageTipsAndOpensBatteryUsage() {
		// A handler for the battery-usage intent is registered before launch, so launch shows no
		// "Not Support!" toast and the click can start that screen.
		ResolveInfo usage = new ResolveInfo();
		usage.activityInfo = new ActivityInfo();
		usage.activityInfo.packageName = "com.android.settings";
		usage.activityInfo.name = "com.android.settings.PowerUsageSummary";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY), usage);
		MainActivity main = launch(MainActivity.class);
		battery(64, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
		// Moves the main looper clock on by 2 s, so tasks posted with up to that delay run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals("64%", text(main, R.id.txtbattery_text));
		// A level of 64 % becomes a water level ratio of 0.64.
		assertEquals(0.64f, ((WaveView) main.findViewById(R.id.wave)).getWaterLevelRatio(), 0.001f);
		// At 64 % while charging, the fast stage is ongoing.
		assertEquals("Ongoing", text(main, R.id.txtfastcharge));
		assertEquals(R.drawable.fast_charge_on, icon(main, R.id.imgfastcharge));
		// Each stage icon shows its own tip when touched.
		touch(main, R.id.imgfastcharge);
		assertEquals(main.getString(R.string.Use_Constant), tip(app));
		touch(main, R.id.imgfullcharge);
		assertEquals(main.getString(R.string.Reduce_charge), tip(app));
		touch(main, R.id.imgtricklecharge);
		assertEquals(main.getString(R.string.Use_Trickle), tip(app));
		assertFalse(ShadowToast.showedToast("Not Support!"));
		main.findViewById(R.id.llbetteryimage).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, nextStartedActivity().getAction());
	}

	@Test
	public void quickTogglesChangeTheSystemAndTheIcons() {
		systemSettings(100, 15000);
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setState(BluetoothAdapter.STATE_OFF);
		battery(64, BATTERY_STATUS_DISCHARGING, 0);
		MainActivity main = launch(MainActivity.class);

		// Wi-Fi starts enabled, so the tap turns it off.
		main.findViewById(R.id.llwifi).performClick();
		idle();
		assertFalse(wifi.isWifiEnabled());
		assertEquals(R.drawable.wifi36, icon(main, R.id.imgbtnwifi));
		// Bluetooth starts off, so the tap turns it on.
		main.findViewById(R.id.llbluetooth).performClick();
		idle();
		assertEquals(BluetoothAdapter.STATE_ON, bluetooth.getState());
		assertEquals(R.drawable.bluetooh_36, icon(main, R.id.imgbtnbluetooth));
		main.findViewById(R.id.llData).performClick(); // its reflective switch has no target on SDK 35: the icon stays
		assertEquals(R.drawable.data36, icon(main, R.id.imgbtnData));
		int[] ringers = { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL };
		int[] soundIcons = { R.drawable.sound_off, R.drawable.vibrate_32, R.drawable.sound_full_on };
		// From the normal ringer, each tap steps to silent, then vibrate, then normal, and the
		// icon follows.
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.llSound).performClick();
			assertEquals(ringers[i], ringer());
			assertEquals(soundIcons[i], icon(main, R.id.imgbtnSound));
		}
		// A 15 s timeout steps to 30 s.
		main.findViewById(R.id.llTimeout).performClick();
		assertEquals(30000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(R.drawable.timeout_30s, icon(main, R.id.imgbtnTimeout));
		main.findViewById(R.id.llbrightness).performClick();
		// Brightness 100 steps to 191 on one tap.
		assertEquals(191, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(R.drawable.brightness_4_36, icon(main, R.id.imgbtnbrightness));
		// Location and airplane mode are opened as system settings screens rather than changed
		// directly.
		main.findViewById(R.id.llgps).performClick();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStartedActivity().getAction());
		main.findViewById(R.id.llFlightmode).performClick();
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextStartedActivity().getAction());
	}

	private MainActivity switchOn(int mode) {
		// modeflag false means the switch is off, so the single tap turns it on and applies the
		// stored mode.
		prefs().edit().putInt("mode", mode).putBoolean("modeflag", false).commit();
		MainActivity main = launch(MainActivity.class);
		main.findViewById(R.id.imgbtnmodeon).performClick();
		idle();
		return main;
	}

	@Test
	public void savingModeSwitchAppliesTheStoredModeAndOffBalances() {
		systemSettings(200, 60000);
		MainActivity main = switchOn(1);
		assertEquals(main.getString(R.string.Super_Power_Saving_Mode), text(main, R.id.txtmode));
		assertTrue(prefs().getBoolean("modeflag", false));
		assertEquals(R.drawable.toggle_on, icon(main, R.id.imgbtnmodeon));
		// From a start of 200 and 60 s, mode 1 sets brightness 63 and the vibrate ringer.
		assertEquals(63, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());

		main = launch(MainActivity.class); // reopened with "modeflag" stored true: one tap turns it off
		main.findViewById(R.id.imgbtnmodeon).performClick();
		assertFalse(prefs().getBoolean("modeflag", true));
		assertEquals(R.drawable.toggle_of, icon(main, R.id.imgbtnmodeon));
		// Turning the switch off applies the balanced settings: full brightness and the normal
		// ringer.
		assertEquals(255, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());

		main = switchOn(2);
		assertEquals(main.getString(R.string.Sleep_Mode), text(main, R.id.txtmode));
		assertEquals(25, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, ringer());

		// Brightness 40 % and timeout index 6 give 102 and 120000 ms, and the mobile data flag
		// selects vibrate.
		StateFlags profile = new StateFlags();
		profile.setBrightnessLevel(40);
		profile.setTimeoutLevel(6);
		profile.setMobileData(true);
		prefs().edit().putString("adMode_data", new Gson().toJson(profile)).commit();
		main = switchOn(3);
		assertEquals(main.getString(R.string.Advanced_Customized_Mode), text(main, R.id.txtmode));
		assertEquals(102, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(120000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());
	}

	@Test
	public void customModeWithoutStoredProfileAppliesNothing() {
		systemSettings(200, 60000);
		switchOn(3);
		// With no "adMode_data" stored, mode 3 leaves brightness, timeout and ringer at their
		// starting values.
		assertEquals(200, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(60000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
	}

	@Test
	public void timeoutCyclesThroughSixStepsAndRestartsFromUnknownValues() {
		systemSettings(100, 15000);
		battery(64, BATTERY_STATUS_DISCHARGING, 0);
		MainActivity main = launch(MainActivity.class);
		// Steps through 15 s, 30 s, 1, 2, 5 and 10 min, then back to 15 s.
		for (int expected : new int[] { 30000, 60000, 120000, 300000, 600000, 15000 }) {
			main.findViewById(R.id.llTimeout).performClick();
			assertEquals(expected, system(Settings.System.SCREEN_OFF_TIMEOUT));
		}
		systemSettings(100, 45000);
		// 45 s is not in the cycle, so the next tap starts again at 15 s.
		main.findViewById(R.id.llTimeout).performClick();
		assertEquals(15000, system(Settings.System.SCREEN_OFF_TIMEOUT));
	}

	@Test
	public void chargeStagesFollowTheLevelWhileChargingAndWaitOtherwise() {
		MainActivity main = launch(MainActivity.class);
		// 80 % is still the fast stage, 81 % starts the full stage, and 100 % while charging is
		// trickle.
		battery(80, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
		assertEquals("Ongoing Waiting Waiting", stages(main));
		battery(81, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
		assertEquals("Finished Ongoing Waiting", stages(main));
		battery(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
		assertEquals("Finished Finished Ongoing", stages(main));
		// Without a charging status every stage waits, even at 100 % with the charger plugged in.
		battery(100, BATTERY_STATUS_NOT_CHARGING, BATTERY_PLUGGED_AC);
		assertEquals("Waiting Waiting Waiting", stages(main));
		battery(100, BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("Waiting Waiting Waiting", stages(main));
	}

	@Test
	public void missingBatteryUsageScreenIsReported() {
		MainActivity main = launch(MainActivity.class);
		// No handler is registered here, so the toast appears at launch.
		assertTrue(ShadowToast.showedToast("Not Support!"));
		shadowOf(app).checkActivities(true); // a screen no app handles fails to start, as on a phone
		// No assertion follows: the test passes as long as the click does not throw.
		main.findViewById(R.id.llbetteryimage).performClick();
	}
}
