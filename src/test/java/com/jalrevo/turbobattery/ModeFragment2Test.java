/*
 * Tests the Mode tab, ModeFragment2, inside MainActivity2. Choosing Saving or Sleep opens a
 * confirmation dialog. Confirming applies a 15 s timeout, the silent ringer, Wi-Fi and Bluetooth
 * off and a brightness that depends on the mode, then stores the mode number. Choosing Customize
 * opens CustomizeModeActivity. phoneInFullUse switches everything back on between choices, so each
 * apply can be seen.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.forest.superbattery.R;

public class ModeFragment2Test extends TabbedUiCase {

	private void chooseAndConfirm(int radio) {
		tap(main, radio);
		// The dialog must be showing before its positive button is pressed; the idle that follows
		// lets the applied settings take effect.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Only the brightness and the stored mode differ between Saving and Sleep.
	 */
	private void assertApplied(int brightness, int mode) {
		assertEquals(brightness, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
		assertEquals(BluetoothAdapter.STATE_OFF, BluetoothAdapter.getDefaultAdapter().getState());
		assertEquals(mode, PreferenceManager.getDefaultSharedPreferences(app).getInt("mode", 0));
	}

	/**
	 * Brightness 200, a 60 s timeout, the normal ringer and both radios on.
	 */
	private void phoneInFullUse() {
		systemSettings(200, 60000);
		audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		app.getSystemService(WifiManager.class).setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
	}

	@Test
	public void savingAndSleepApplyTheirSettingsAndCustomizeOpensTheEditor() {
		phoneInFullUse();
		openTabs(200, 60000, AudioManager.RINGER_MODE_NORMAL); // detected as mode 3: the tab applies nothing on opening
		tapTab(1);

		chooseAndConfirm(R.id.tabModeRadioSavingMode);
		assertApplied(63, 1);
		chooseAndConfirm(R.id.tabModeRadioSavingMode); // Wi-Fi now off stays off
		assertApplied(63, 1);
		// Everything is switched back on, so the Sleep choice has something to change.
		phoneInFullUse();
		chooseAndConfirm(R.id.tabModeRadioSleepMode);
		assertApplied(25, 2);

		CustomizeModeActivity editor = follow(main, R.id.tabModeRadioCustomizeMode, CustomizeModeActivity.class);
		// The editor is told it was opened for the customized mode.
		assertEquals("Advance_Customized_Mode", editor.getIntent().getStringExtra("Mode"));
	}
}
