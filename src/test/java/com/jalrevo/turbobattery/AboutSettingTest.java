/*
 * Robolectric tests for the AboutSetting screen, opened from the Super tab's settings icon or from
 * the classic launcher's button. They check that the checkboxes write their preferences and that
 * the notification box stops and starts BatteryService. They also check that each link row starts
 * the expected intent, that the share dialog sends its own text, and that opening the screen
 * leaves the system brightness alone.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.forest.superbattery.R;

public class AboutSettingTest extends TabbedUiCase {

	// from the Super tab's settings icon
	private AboutSetting openSettings() {
		// The brightness of 100 given here is the value openingKeepsTheSystemBrightness expects to
		// find still stored.
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		return follow(main, R.id.superSetting, AboutSetting.class);
	}

	/**
	 * Returns the intent inside a chooser, or the started intent itself, so the asserts hold
	 * whether or not a row wraps its link in a chooser.
	 */
	private Intent tapLink(AboutSetting settings, int id) {
		tap(settings, id);
		Intent started = nextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(started.getAction())
				? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
	}

	// The boxes
	@Test
	public void notificationBoxStopsAndStartsBatteryServiceAndOtherBoxesAreStored() {
		AboutSetting settings = openSettings();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Clears services started while opening, so the next started service read below is the one
		// this box starts.
		shadowOf(app).clearStartedServices();

		// The first tap unchecks the box and the second checks it again; each getBoolean default
		// is the opposite of the expected value, so a missing key fails the assert.
		tap(settings, R.id.settingBatteryStatusCheck);
		assertFalse(prefs.getBoolean("Battery_Status_Notification", true));
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		tap(settings, R.id.settingBatteryStatusCheck);
		assertTrue(prefs.getBoolean("Battery_Status_Notification", false));
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		tap(settings, R.id.settingStartAppChargingCheck);
		assertFalse(prefs.getBoolean("Start_App_on_Charging", true));
		tap(settings, R.id.settingSoundCheck);
		assertFalse(prefs.getBoolean("sound", true));
	}

	// The classic launcher's settings button opens the same screen
	@Test
	public void classicSettingsButtonOpensSettings() {
		follow(launch(MainActivity.class), R.id.imgbtnmodesetting, AboutSetting.class);
	}

	// The links and the share dialog
	@Test
	public void linksFireTheirIntentsAndShareShowsItsDialog() {
		AboutSetting settings = openSettings();

		assertEquals("http://appvendor.example", tapLink(settings, R.id.aboutLayout).getDataString());
		Intent mail = tapLink(settings, R.id.contactLayout);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// For a mailto URI the scheme-specific part is the address itself.
		assertEquals("support@appvendor.example", mail.getData().getSchemeSpecificPart());
		assertEquals("market://details?id=com.forest.superbattery", tapLink(settings, R.id.rateThisAppLayout).getDataString());
		assertEquals("market://search?q=pub:Sample Publisher", tapLink(settings, R.id.moreAppLayout).getDataString());
		assertEquals("https://www.appvendor.example/privacy-policy/", tapLink(settings, R.id.privacyPolicyLayout).getDataString());

		tap(settings, R.id.shareAppLayout);
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((EditText) share.findViewById(R.id.edtName)).getText().toString();
		// Only the trailing store link is fixed; the leading text is not checked here.
		assertTrue(text.endsWith("https://play.google.com/store/apps/details?id=com.forest.superbattery"));
		share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the positive button posts before the started chooser is read.
		idle();
		Intent sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals(text, sent.getStringExtra(Intent.EXTRA_TEXT));
		// This final tap passes as long as it does not throw.
		shadowOf(app).checkActivities(true); // no store app: more apps opens nothing
		tap(settings, R.id.moreAppLayout);
	}

	// Opening the screen leaves the system brightness as it is
	@Test
	public void openingKeepsTheSystemBrightness() {
		openSettings();
		// system returns -1 when no value is stored, so a cleared setting fails too.
		assertEquals(100, system(Settings.System.SCREEN_BRIGHTNESS));
	}
}
