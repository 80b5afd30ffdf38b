/*
 * Applies battery-saving presets to the device and holds app-wide static values. Each preset takes
 * an Activity and sets brightness in both the window and the system setting. It also sets the
 * system screen-off timeout. Depending on the preset and on whether the size class is below LARGE,
 * it changes ringer mode, airplane mode, mobile data, Wi-Fi and Bluetooth. The presets share
 * static fields for the window, its attributes, the managers and the last brightness and timeout
 * values, so each call overwrites what the previous one stored. Mobile data is read and switched
 * by reflection on non-public framework members, with failures swallowed.
 */
package com.jalrevo.turbobattery.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.BatteryService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

public class DeviceSettings {

	public static String musicHours;
	public static String videoHours;
	public static String phoneHours;
	public static String networkHours;
	public static String[] helpLinks;
	public static String adUnitId = "YOUR_AD_UNIT_ID";

	public static String standbyHours;
	public static String capacity;

	// ///////////////static configs
	public static int selectedMode = 0;
	public static boolean brightnessStored = false;

	// //////////// control views //////////////////
	public static ArrayList<ListItem> entries = new ArrayList<ListItem>();
	public static ViewConfig batteryInfo = new ViewConfig();
	public static Hashtable<String, String> healthNames = new Hashtable<String, String>();
	public static Hashtable<String, String> statusNames = new Hashtable<String, String>();
	public static Hashtable<String, String> pluggedNames = new Hashtable<String, String>();

	public static String rateUrl = "https://play.google.com/store/apps/details?id=com.example.app";
	public static String moreAppsUrl = "https://play.google.com/store/apps/details?id=com.example.app";

	// //////////system settings

	// brightness controls
	private static Window window;
	private static WindowManager.LayoutParams windowParams;
	/**
	 * System brightness, on the 0 to 255 scale of SCREEN_BRIGHTNESS, read just before a preset
	 * changes it, or 0 when the setting could not be read.
	 */
	private static int savedBrightness;
	public static int screenHeight;

	// timeout controls
	public static int screenSizeClass;
	public static String[] timeoutLabels = { "5 sec", "10 sec", "15 sec",
			"30 sec", "45 sec", "1 min", "2 min", "5 min", "10 min" };
	/**
	 * Looked up by index in applyCustomProfile, which multiplies the entry by 1000 or by 60000 to
	 * get milliseconds; valid indexes run 0 to 12.
	 */
	public static int[] timeoutValues = { 5, 10, 15, 30, 45, 1, 2, 5, 10, 15,
			20, 25, 30 };
	/**
	 * Timeout in milliseconds most recently written by a preset: 15000 for extreme, 30000 for
	 * balanced and light, or derived from the custom level.
	 */
	private static int screenTimeoutMs = 0;
	private static int savedTimeoutMs = 0;

	// ringer controls
	public static int screenWidth;
	private static AudioManager audioManager;

	// airplane mode
	private static boolean airplaneWasOn = false;
	/**
	 * Airplane state read by the extreme and light presets and by the larger-size branch of
	 * balanced; the smaller-size branch of applyBalancedMode uses airplaneWasOn instead.
	 */
	private static boolean airplaneOn = false;

	// wifi
	private static WifiManager wifiManager;

	// bluetooth
	private static BluetoothAdapter bluetoothAdapter;

	/**
	 * Starts BatteryService when activate is true and stops it otherwise; activate is unboxed, so
	 * passing null throws NullPointerException.
	 */
	public static void toggleBatteryService(Context context, Boolean activate) {
		Intent batService = new Intent(context, BatteryService.class);

		if (activate) {
			context.startService(batService);
		} else {
			context.stopService(batService);
		}
	}

	/**
	 * Formats a byte count with two decimals: powers of 1000 with prefixes kMGTPE when si is true,
	 * powers of 1024 with KiB-style prefixes otherwise. Counts below the unit, including
	 * negatives, are printed as plain bytes.
	 */
	public static String formatSize(long size, boolean si) {
		int unit = si ? 1000 : 1024;
		if (size < unit)
			return size + " B";
		// exp is the largest power of the unit not above size: 1536 with si false gives exp 1,
		// prefix Ki and "1.50 KiB", and with si true gives "1.54 kB". Long.MAX_VALUE reaches exp
		// 6, the last prefix letter.
		int exp = (int) (Math.log(size) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
				+ (si ? "" : "i");
		// String.format uses the default locale, so the decimal separator follows the device
		// language.
		return String.format("%.2f %sB", size / Math.pow(unit, exp), pre);
	}

	public static void syncNotificationService(Context context) {

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The notification preference defaults to true when never set, so the service is started
		// until the user turns it off.
		boolean showNotification = sharedPref.getBoolean(context
				.getResources().getString(R.string.pref_key_notification), true);

		toggleBatteryService(context, showNotification);
	}

	// ///////////////battery mode configuration///////////////

	@SuppressLint("WifiManagerLeak")
	public static void enableExtremeSaver(Activity activity, int screenSizeClass) {

		// silent ringer
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		// The extreme preset silences the ringer for every size class. It then dims to 10% and
		// turns mobile data off on smaller size classes. Below JELLY_BEAN_MR1 it turns airplane
		// mode on, then turns off Wi-Fi and Bluetooth and sets a 15 second timeout. The
		// screenSizeClass parameter shadows the static field of the same name.
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		// BRIGHTNESS:

		try {
			window = activity.getWindow();
			windowParams = window.getAttributes();
			// The current value is read first, here and in the other presets; if the setting is
			// missing, SettingNotFoundException skips both the window change and the system write,
			// and the catch records 0.
			savedBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			windowParams.screenBrightness = 0.1f;
			window.setAttributes(windowParams);
			// The system value is the window fraction times 255, truncated: 0.1 gives 25.
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS,
					(int) (windowParams.screenBrightness * 255));

		} catch (SettingNotFoundException snfe) {
			savedBrightness = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// Configuration size classes are ordered, so below LARGE means SMALL, NORMAL or UNDEFINED.
		if (screenSizeClass < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			try {
				// Data is switched off only when the reflective query reports it on; a failed
				// query reads as off and skips the change.
				if (isMobileDataEnabled(activity)) {
					setMobileDataEnabled(false, activity);
				}
			} catch (Exception e) {
			}
			// AIRPLANE_MODE_ON in Settings.System is written only on builds before JELLY_BEAN_MR1;
			// on later builds airplane mode is left alone.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					airplaneOn = Settings.System.getInt(
							activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					// When airplane mode is already on, nothing is written or broadcast. Otherwise
					// the setting becomes 1 and an ACTION_AIRPLANE_MODE_CHANGED broadcast with
					// state true is sent. Any exception, such as a refused write, is swallowed.
					if (!airplaneOn && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

						// toggle airplane mode
						Settings.System.putInt(
								activity.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneOn ? 0 : 1);

						// Post an intent to reload
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", airplaneOn ? false : true);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
				}
			}
		} else {
			// Larger size classes get the same airplane handling but leave mobile data untouched.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					airplaneOn = Settings.System.getInt(
							activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					if (!airplaneOn) {
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							// toggle airplane mode
							Settings.System.putInt(
									activity.getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									airplaneOn ? 0 : 1);

							// Post an intent to reload
							Intent intent = new Intent(
									Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !airplaneOn);
							activity.sendBroadcast(intent);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		// WIFI OFF
		wifiManager = (WifiManager) activity.getSystemService(
				Context.WIFI_SERVICE);

			// Wi-Fi is disabled only when currently enabled; this call sits outside any try block,
			// so an exception here ends the method before Bluetooth and the timeout.
			if (wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(false);
			}

		// BLUETOOTH OFF
		try {
			// getDefaultAdapter returns null on devices without Bluetooth; the adapter is disabled
			// only when its state is exactly STATE_ON, so one that is turning on or off is left as
			// is.
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					bluetoothAdapter.disable();
				} else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
					bluetoothAdapter.getState();
				}
			}
		} catch (Exception e) {
		}

		// TIMEOUT CONTROL
		screenTimeoutMs = 15 * 1000;
		try {
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			// The timeout is written in milliseconds; if reading the setting fails, the write is
			// skipped without notice.
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMs);
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);

		} catch (SettingNotFoundException snfe) {
		}

	}

	/**
	 * The custom preset takes brightness as a percentage, a timeout index and two ringer flags;
	 * Wi-Fi, Bluetooth, mobile data and airplane mode are not touched.
	 */
	public static void applyCustomProfile(Activity activity,
			boolean silentRinger, boolean vibrateRinger,
			int brightnessLevel, int sleepDelayLevel, int screenSizeClass) {

		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);

		// BRIGHTNESS:

		try {
			window = activity.getWindow();
			windowParams = window.getAttributes();
			savedBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// 40 gives a window value of 0.4 and, by integer math, a system value of 40*255/100 =
			// 102.
			windowParams.screenBrightness = brightnessLevel / 100f;
			window.setAttributes(windowParams);

			int level = brightnessLevel * 255 / 100;
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, level);

		} catch (SettingNotFoundException snfe) {
			savedBrightness = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// TIMEOUT CONTROL logic: the first five values are seconds, the rest minutes
		if (sleepDelayLevel < 5)
			screenTimeoutMs = timeoutValues[sleepDelayLevel] * 1000;
		else
			screenTimeoutMs = timeoutValues[sleepDelayLevel] * 1000 * 60;

		// With the timeout computed above, level 3 gives 30*1000 = 30000 ms and level 6 gives
		// 2*60000 = 120000 ms; a level outside 0 to 12 throws ArrayIndexOutOfBoundsException
		// before any timeout is written.
		try {
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMs);
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);

		} catch (SettingNotFoundException snfe) {
		}

		// RINGER logic
		if (silentRinger) {
			// Silent is applied first and vibrate second, so with both flags set on a smaller size
			// class the ringer ends on vibrate; with neither flag the ringer mode is unchanged.
			try {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			} catch (Exception e) {
				// do nothing
			}
		}

		// On size classes of LARGE and above the vibrate flag has no effect.
		if (screenSizeClass < Configuration.SCREENLAYOUT_SIZE_LARGE && vibrateRinger) {
			try {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {
				// do nothing
			}
		}

	}

	/**
	 * Switches mobile data through non-public framework members. On FROYO it calls the telephony
	 * service's enable or disableDataConnectivity. Elsewhere it calls setMobileDataEnabled on
	 * ConnectivityManager's mService object. Returns true when the reflective call completes and
	 * false on any exception, such as a missing member.
	 */
	public static boolean setMobileDataEnabled(boolean enabled, Context context) {

		try {
			if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				// Class.forName on the runtime class name yields the object's own class;
				// getDeclaredMethod searches only that class, not its superclasses.
				final Class<?> c = Class.forName(tm.getClass().getName());
				final Method m = c.getDeclaredMethod("getITelephony");
				m.setAccessible(true);
				// Get the internal ITelephony object
				final Object telephonyService = m.invoke(tm);

				// Get its class
				final Class<?> telephonyServiceClass = Class
						.forName(telephonyService.getClass().getName());
				final Method mdm;
				if (enabled) {
					mdm = telephonyServiceClass
							.getDeclaredMethod("enableDataConnectivity");
				} else {
					mdm = telephonyServiceClass
							.getDeclaredMethod("disableDataConnectivity");
				}
				mdm.setAccessible(true); // Make it accessible
				mdm.invoke(telephonyService); // switch data connectivity
			} else {
				final ConnectivityManager conman = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				final Class<?> conmanClass = Class.forName(conman.getClass()
						.getName());

				// mService is a private field, so setAccessible is needed before reading it.
				final Field iConnectivityManagerField = conmanClass
						.getDeclaredField("mService");
				iConnectivityManagerField.setAccessible(true);
				final Object iConnectivityManager = iConnectivityManagerField
						.get(conman);
				final Class<?> iConnectivityManagerClass = Class
						.forName(iConnectivityManager.getClass().getName());
				final Method setMobileDataEnabledMethod = iConnectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE);
				setMobileDataEnabledMethod.setAccessible(true);

				setMobileDataEnabledMethod
						.invoke(iConnectivityManager, enabled);
			}
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	/**
	 * Calls ConnectivityManager's non-public getMobileDataEnabled by reflection; any failure,
	 * including a missing method, returns false.
	 */
	public static boolean isMobileDataEnabled(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean enabled = false;
		try {
			Class<?> c = Class.forName(cm.getClass().getName());
			Method m = c.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			enabled = (Boolean) m.invoke(cm);
		} catch (Exception e) {
		}
		return enabled;
	}

	/**
	 * The balanced preset sets the ringer to normal and, below JELLY_BEAN_MR1, turns airplane mode
	 * off when it was on. It sets full brightness and a 30 second timeout; Wi-Fi, Bluetooth and
	 * mobile data are not touched.
	 */
	public static void applyBalancedMode(Activity activity, int screenSizeClass) {
		// ringer on
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);

		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		if (screenSizeClass < Configuration.SCREENLAYOUT_SIZE_LARGE) {
			// AIRPLANE OFF
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// This smaller-size branch has no try block, so an exception from these settings
				// calls ends the method before brightness and timeout are set.
				airplaneWasOn = Settings.System.getInt(
						activity.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;

				// Only when airplane mode is on is it switched to 0 and a broadcast with state
				// false sent.
				if (airplaneWasOn) {
					// toggle airplane mode
					Settings.System.putInt(activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, airplaneWasOn ? 0
									: 1);

					// Post an intent to reload
					Intent intent = new Intent(
							Intent.ACTION_AIRPLANE_MODE_CHANGED);
					intent.putExtra("state", airplaneWasOn ? false : true);
					activity.sendBroadcast(intent);
				}
			}
		} else {

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

				try {
					airplaneOn = Settings.System.getInt(
							activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					if (airplaneOn) {
						// toggle airplane mode
						Settings.System.putInt(
								activity.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneOn ? 0 : 1);

						// Post an intent to reload
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", airplaneOn ? false : true);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
				}
			}

		}

		// BRIGHTNESS:

		try {
			window = activity.getWindow();
			windowParams = window.getAttributes();
			savedBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			// 1.0 maps to a system brightness of 255.
			windowParams.screenBrightness = 1.0f;
			window.setAttributes(windowParams);
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS,
					(int) (windowParams.screenBrightness * 255));

		} catch (SettingNotFoundException snfe) {
			savedBrightness = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// TIMEOUT CONTROL
		screenTimeoutMs = 30 * 1000;
		try {
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMs);
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);

		} catch (SettingNotFoundException snfe) {
		}

	}

	/**
	 * The light preset sets brightness to 25%, which gives a system value of 63. On smaller size
	 * classes it sets the ringer to vibrate and turns mobile data off. Below JELLY_BEAN_MR1 it
	 * turns airplane mode off, then turns off Wi-Fi and Bluetooth and sets a 30 second timeout.
	 */
	@SuppressLint("WifiManagerLeak")
	public static void applyLightSaver(Activity activity, int screenSizeClass) {
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);

		// BRIGHTNESS:

		try {
			window = activity.getWindow();
			windowParams = window.getAttributes();
			savedBrightness = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);

			windowParams.screenBrightness = 0.25f;
			window.setAttributes(windowParams);
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS,
					(int) (windowParams.screenBrightness * 255));

		} catch (SettingNotFoundException snfe) {
			savedBrightness = 0;
			Toast.makeText(
					activity,
					activity.getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		if (screenSizeClass < Configuration.SCREENLAYOUT_SIZE_LARGE) {

			// RINGER
			try {
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			} catch (Exception e) {
			}
			try {
				if (isMobileDataEnabled(activity)) {
					setMobileDataEnabled(false, activity);
				}
			} catch (Exception e) {
			}

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					airplaneOn = Settings.System.getInt(
							activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					// Unlike the extreme preset, this one turns airplane mode off when it is on.
					if (airplaneOn) {
						// toggle airplane mode
						Settings.System.putInt(
								activity.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneOn ? 0 : 1);

						// Post an intent to reload
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", airplaneOn ? false : true);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
				}
			}
		} else {

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					airplaneOn = Settings.System.getInt(
							activity.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

					if (airplaneOn) {
						// toggle airplane mode
						Settings.System.putInt(
								activity.getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneOn ? 0 : 1);

						// Post an intent to reload
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", airplaneOn ? false : true);
						activity.sendBroadcast(intent);
					}
				} catch (Exception e) {
				}
			}

		}

		// WIFI OFF
		wifiManager = (WifiManager) activity.getSystemService(
				Context.WIFI_SERVICE);
		// As in the extreme preset, this call has no try block, so a failure stops the method
		// before Bluetooth and the timeout.
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}

		// BLUETOOTH OFF
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (bluetoothAdapter != null) {
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					bluetoothAdapter.disable();
				} else if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
					bluetoothAdapter.getState();
				}
			}
		} catch (Exception e) {
		}

		// TIMEOUT CONTROL
		screenTimeoutMs = 30 * 1000;
		try {
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);
			Settings.System.putInt(activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, screenTimeoutMs);
			savedTimeoutMs = Settings.System.getInt(
					activity.getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT);

		} catch (SettingNotFoundException snfe) {
		}
	}
}
