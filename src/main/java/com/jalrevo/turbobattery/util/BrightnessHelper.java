/*
 * Writes the screen brightness into the system settings and holds two process-wide flags.
 */
package com.jalrevo.turbobattery.util;

import android.content.Context;
import android.provider.Settings;

public class BrightnessHelper {

	public static boolean bluetoothOn;
	public static boolean mobileDataOn;

	// writes the system brightness (0-255) in manual brightness mode
	public static void setBrightness(int brightness, Context context) {
		// Manual mode is set first so that automatic brightness does not override the value
		// written next.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, brightness);
	}
}
