/*
 * Calls the DeviceSettings helpers directly, with a launched MainActivity as context, and reads
 * the system back as one string: brightness, screen-off timeout, ringer mode (0 silent, 1 vibrate,
 * 2 normal), Wi-Fi and Bluetooth. The saver tests turn both radios on first, so that switching
 * them off shows up. formatSize is checked with decimal and with binary units.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.jalrevo.turbobattery.util.DeviceSettings;

import org.junit.Test;

// The rules the saving modes and the size labels rest on.
public class DeviceSettingsTest extends AppCase {

	// brightness, timeout, ringer, Wi-Fi and Bluetooth as one line
	private String system() {
		// -1 shows a setting that was never written.
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) + " "
				+ Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1) + " "
				+ ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() + " "
				+ ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() + " "
				+ (BluetoothAdapter.getDefaultAdapter().getState() == BluetoothAdapter.STATE_ON);
	}

	private void radiosOn() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
	}

	@Test
	public void saverModesAndBalancedModeSetBrightnessTimeoutRingerAndRadios() {
		systemSettings(200, 60000);
		MainActivity host = launch(MainActivity.class);
		radiosOn();
		DeviceSettings.applyLightSaver(host, 2);
		// Light saver gives brightness 63, a 30 s timeout, vibrate, and both radios off.
		assertEquals("63 30000 1 false false", system());
		DeviceSettings.applyBalancedMode(host, 2);
		// Balanced restores full brightness and the normal ringer but leaves the radios off, so
		// they are switched on again before the extreme saver.
		assertEquals("255 30000 2 false false", system());
		radiosOn();
		DeviceSettings.enableExtremeSaver(host, 2);
		assertEquals("25 15000 0 false false", system());
	}

	@Test
	public void customProfileTurnsTimeoutIndexIntoMillisecondsAndPercentIntoBrightness() {
		systemSettings(200, 60000);
		MainActivity host = launch(MainActivity.class);
		// Brightness is percent × 255 / 100 truncated, so 40 gives 102 and 10 gives 25. The
		// timeout index maps 0 to 5 s, 4 to 45 s, 5 to 60 s and 8 to 600 s. The first flag sets
		// silent and the second sets vibrate; with both false the ringer stays as it was.
		DeviceSettings.applyCustomProfile(host, false, true, 40, 0, 2);
		assertEquals("102 5000 1 true false", system());
		DeviceSettings.applyCustomProfile(host, true, false, 100, 4, 2);
		assertEquals("255 45000 0 true false", system());
		DeviceSettings.applyCustomProfile(host, false, false, 10, 5, 2);
		assertEquals("25 60000 0 true false", system());
		DeviceSettings.applyCustomProfile(host, false, false, 0, 8, 2);
		assertEquals("0 600000 0 true false", system());
	}

	@Test
	public void formatSizeUsesDecimalOrBinaryUnits() {
		// Below one unit a size stays in whole bytes. true divides by 1000 (kB, MB) and false by
		// 1024 (KiB, GiB), so 1000 is still "1000 B" in binary units, and 1536 / 1024 gives 1.50
		// KiB.
		assertEquals("999 B", DeviceSettings.formatSize(999, true));
		assertEquals("1.00 kB", DeviceSettings.formatSize(1000, true));
		assertEquals("1000 B", DeviceSettings.formatSize(1000, false));
		assertEquals("1.50 KiB", DeviceSettings.formatSize(1536, false));
		assertEquals("2.50 MB", DeviceSettings.formatSize(2500000, true));
		assertEquals("3.00 GiB", DeviceSettings.formatSize(3L << 30, false));
	}
}
