package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import batterysaver.StatusServer;

// What every test of the app shares: the status setting pointed at the stand-in server on 127.0.0.1 (never the
// code's fixed address), the phone's battery broadcast, and the main looper.
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected Application app;
	protected StatusServer statusServer;

	@Before
	public void pointStatusAtStandIn() {
		app = RuntimeEnvironment.getApplication();
		// Starts with "disable", so ads stay hidden unless a test sets another status.
		statusServer = new StatusServer("disable");
		// commit() is synchronous, so the url is stored before any screen starts a fetch.
		app.getSharedPreferences("data", 0).edit().putString("status_url", statusServer.url()).commit();
	}

	@After
	public void stopStatusServer() {
		statusServer.stop();
	}

	// the sticky battery broadcast a phone sends
	public static Intent batteryChanged(int level, int status, int plugged) {
		// Scale 100 makes level a percent. Temperature 312 is in tenths of a degree (31.2℃) and
		// voltage 4120 is in mV.
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4120)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PRESENT, true);
	}

	protected void battery(int level, int status, int plugged) {
		// Sticky, so screens registering later still get the latest state. idle() delivers it to
		// receivers already registered.
		app.sendStickyBroadcast(batteryChanged(level, status, plugged));
		idle();
	}

	protected void systemSettings(int brightness, int timeoutMs) {
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeoutMs);
	}

	// a system setting, -1 when none is stored
	protected int system(String name) {
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	protected <T extends Activity> T launch(Class<T> screen) {
		// setup() runs the screen through create, start and resume. idle() then runs what those
		// posted.
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	protected Intent nextStartedActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	// taps a view that opens a screen, checks which screen it asks for and starts that screen as Android would
	protected <T extends Activity> T follow(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		idle();
		Intent intent = nextStartedActivity();
		// A click that started nothing fails here with a null intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built from the captured intent, so its extras reach the new screen.
		T next = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return next;
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// the drawable resource an image view shows
	protected static int icon(Activity screen, int id) {
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// waits for work on background threads (AsyncTasks) that ends on the main looper
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 tries 25 ms apart (about 5 s), idling each time so results posted back get
		// run.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}
}
