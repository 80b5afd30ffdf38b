/*
 * Main screen of a battery app. It shows the charge as an animated wave and as a three-stage
 * charging indicator. It offers quick toggles for Wi-Fi, Bluetooth, GPS, flight mode, mobile data,
 * ringer, screen timeout and brightness, and it turns saved power-saving modes on and off.
 * onCreate binds the fixed views, ads, tracking and navigation; onResume reloads preferences,
 * rebinds the mode buttons and registers receivers for battery, Wi-Fi, Bluetooth, airplane and
 * location changes. Each receiver redraws the battery level and calls refreshOptionView, which
 * re-inflates the toggle row and lets setupOptionViews read live system state, while battery data
 * is shared through DeviceSettings.batteryInfo.
 */
package com.jalrevo.turbobattery;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.b.q;
import android.support.v4.i.f;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.a.j;
import com.forest.superbattery.R;
import com.gelitenight.waveview.library.WaveView;
import com.google.android.gms.a.i;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.StateFlags;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The interface it implements supplies the interstitial ad callbacks further down, which only log;
 * the ad is shown from checkDailyAd, which onDestroy calls. Most state lives in fields because
 * anonymous listeners, the receivers and the popup timer all read and write it across calls.
 */
public class MainActivity extends q implements com.millennialmedia.c.e {
	private static final String TAG = MainActivity.class.getSimpleName();

	private LinearLayout wifiLayout, bluetoothLayout, flightModeLayout,
			gpsLayout, mainContainer;
	private LinearLayout dataLayout, soundLayout, timeoutLayout,
			brightnessLayout, batteryLayout;
	private LinearLayout chargeLayout, modeLayout, batteryDetailsLayout,
			taskKillerLayout;
	private ImageView chargeImage, modeImage, batteryDetailsImage,
			taskKillerImage, batteryImage;
	private ImageView dataImage, soundImage, timeoutImage, brightnessImage,
			wifiImage;
	private ImageView bluetoothImage, gpsImage, flightModeImage;

	private ImageButton modeOnButton, modeSettingButton, aboutButton;
	public static ConnectivityManager connectivityManager;
	private TextView wifiOptionText, bluetoothOptionText, brightnessOptionText;
	private TextView gpsOptionText, flightModeOptionText, dataOptionText;
	private TextView soundOptionText, modeText;
	private TextView timeoutText;
	private TextView batteryPercentText;

	private TextView optimizeText;
	public NotificationManager notificationManager;
	SharedPreferences dataPreferences;

	/**
	 * Position in the five-step brightness cycle. Values 1 to 4 are the lower steps and 0 is full
	 * brightness, so the click handler's increment moves 0 to 1 and its step 5 wraps back to 0.
	 */
	private int brightnessStep = 0;
	private int batteryLevelText = 143;

	public static com.google.android.gms.a.e analytics;
	public static i tracker;
	private WifiManager wifiManager;
	private BluetoothAdapter bluetoothAdapter;
	private LocationManager locationManager;
	private boolean gpsEnabled = false;
	private boolean airplaneModeOn;
	private Window window;
	private WindowManager.LayoutParams windowParams;
	/**
	 * System brightness on the 0 to 255 scale, read in setupOptionViews; 25 is the fallback when
	 * the setting cannot be read.
	 */
	private int brightnessLevel = 25;
	private Intent powerUsageIntent;
	private boolean dataEnabled = false;
	private boolean vibrateRinger, silentRinger;

	private int health, iconSmall, plugged, scale, batteryStatus,
			voltage;
	private int level = 0;
	private boolean present;
	private String technology;
	private int temperature;
	/**
	 * Whole battery percent written by the battery receiver and by updateBatteryLevel;
	 * updateChargeViews reads it to pick the charge stage, so it must be refreshed before that
	 * method runs.
	 */
	private int batteryPercent = 0;
	private BroadcastReceiver batteryReceiver;
	private WifiStateReceiver wifiReceiver;
	private BluetoothStateReceiver bluetoothReceiver;
	private AirplaneModeReceiver airplaneReceiver;
	private GpsStateReceiver gpsReceiver;
	private StateFlags modeConfig;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private int mode;
	private boolean modeFlag;
	/**
	 * popupTask and popupTimer belong to the current charge tip; showChargeTip replaces both and
	 * cancels the old timer each time a tip is shown.
	 */
	private TimerTask popupTask;
	private Timer popupTimer;
	private int screenWidth;
	private int screenHeight;
	private int standbyIndex = 0;
	/**
	 * Holds the timeout in milliseconds right after reading the system setting, then is reused in
	 * the click handler as the index 0 to 5 passed to setScreenTimeout.
	 */
	private int timeoutSetting = 0;
	private int brightnessSetting = 63;
	private int ringerMode;
	/**
	 * modeFlag mirrors the stored "modeflag" preference as loaded; modeActive starts equal to it
	 * and is the value the mode toggle flips and tests.
	 */
	private boolean modeActive;

	private AudioManager audioManager;
	private LinearLayout optionViewLayout;
	private LinearLayout batteryImageLayout;
	private FrameLayout fillRectLayout, waveFrame;

	private f<String, Bitmap> imageCache;
	private int cacheSize, memoryClass;
	/**
	 * Screen size class from getScreenSizeClass, 1 small through 4 xlarge; it is saved under
	 * "devicesize_flag" and passed to the DeviceSettings mode methods.
	 */
	private int deviceSizeFlag;
	/**
	 * Number of onCreate runs, persisted under "ad_counter".
	 */
	private int adCounter = 1;
	private LinearLayout mainLayout;
	private Animation slideInAnimation;
	private Animation fadeInOutAnimation;
	private ImageView fastChargeCircle, fastChargeImage;
	private ImageView fullChargeCircle, fullChargeImage;
	private ImageView trickleChargeCircle, trickleChargeImage;
	private ImageView backImage;
	private TextView fastChargeText, fullChargeText, trickleChargeText;

	private Animation fadeInAnimation;

	/**
	 * Created on the main thread in onCreate, so runnables posted to it from the popup Timer
	 * thread can safely touch views.
	 */
	private Handler handler;
	private Intent serviceIntent;
	private WaveAnimator waveAnimator;
	private WaveView waveView;
	private com.millennialmedia.b inlineAd;
	private com.millennialmedia.c interstitialAd;

	private View popupView;
	private PopupWindow popupWindow;
	private String adModeJson;
	/**
	 * Declared width of the fill rectangle's layout params, captured in onCreate and used by
	 * updateBatteryLevel.
	 */
	private int fillRectWidth;

	/**
	 * Reads the whole entity body line by line and appends a newline after each, so a body of
	 * "a\r\nb" comes back as "a\nb\n". Any failure while reading returns null, and the close in
	 * finally swallows its own errors, including the case where the stream was never opened.
	 */
	public static String readResponse(HttpResponse res) {
		InputStream is = null;
		String return_text = null;
		try {
			is = res.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			return_text = sb.toString();
		} catch (Exception e) {

		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return return_text;
	}

	/**
	 * Maps an index 0 to 5 to 15 s, 30 s, 1 min, 2 min, 5 min or 10 min in milliseconds and writes
	 * it to the system screen-off timeout; for example index 3 writes 120000. The click handler in
	 * setupOptionViews produces these indices.
	 */
	private void setScreenTimeout(int timeoutIndex) {
		int timeoutValue;

		switch (timeoutIndex) {
		case 0:
			timeoutValue = 15000;
			break;
		case 1:
			timeoutValue = 30000;
			break;
		case 2:
			timeoutValue = 60000;
			break;
		case 3:
			timeoutValue = 120000;
			break;
		case 4:
			timeoutValue = 300000;
			break;
		case 5:
			timeoutValue = 600000;
			break;
		default:
			timeoutValue = -1;
		}

		// -1 marks an index outside 0 to 5, in which case the system setting is left unchanged.
		if (timeoutValue != -1)
			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_OFF_TIMEOUT, timeoutValue);
	}

	/**
	 * Turns level/scale into a whole percent by integer division, shows it as text and restarts
	 * the wave at that fraction. For example level 45 of scale 100 gives "45%" and water level
	 * 0.45, while 7 of 9 gives 77. A zero level or zero scale leaves text and wave untouched, and
	 * a new WaveAnimator is built on every call.
	 */
	private void updateBatteryLevel(int level, int scale) {
		int actualFillWidth = scale != 0 ? fillRectWidth * level / scale : 0;

		if (level != 0) {
			if (scale != 0) {
				batteryPercent = level * 100 / scale;
				batteryPercentText.setText(batteryPercent + "%");

				float waterLevel = (float) batteryPercent / 100;
				waveAnimator = new WaveAnimator(waveView);
				waveAnimator.setWaterLevel(waterLevel);
				waveAnimator.startAnimation();
			}
		}

	}

	/**
	 * Walks the view tree depth first, detaching each background drawable's callback so the
	 * drawable no longer refers back to its view, and empties every ViewGroup. onDestroy calls it
	 * on the root battery layout.
	 */
	private void clearViewTree(View view) {
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ViewGroup) {
			// Children are visited before removeAllViews runs, because after removal getChildCount
			// would be zero and the subtree would be skipped.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				clearViewTree(((ViewGroup) view).getChildAt(i));
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Drives the three charge-stage indicators from the status in DeviceSettings.batteryInfo and
	 * from the batteryPercent field; the level and scale parameters are not read. It returns early
	 * until both batteryInfo and pluggedNames exist.
	 */
	private void updateChargeViews(int level, int scale) {
		if (DeviceSettings.batteryInfo == null
				|| DeviceSettings.pluggedNames == null)
			return;

		int status = DeviceSettings.batteryInfo.getStatus();

		// A status outside 0, unknown, discharging and not charging, such as charging or full,
		// lights a stage; the branch below covers exactly those four statuses, so each call takes
		// one of the two paths.
		if (status != 0 && status != BatteryManager.BATTERY_STATUS_UNKNOWN && status != BatteryManager.BATTERY_STATUS_DISCHARGING && status != BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
			fadeInOutAnimation = AnimationUtils.loadAnimation(this,
					R.anim.fade_in_fade_out);

			// Up to 80 percent shows fast charge ongoing, 81 to 99 hands over to full charge, and
			// 100 to trickle; for example 92 marks fast finished and full ongoing. The active icon
			// gets fadeInAnimation, the instance loaded once in onCreate.
			if (batteryPercent <= 80) {
				fastChargeText.setText(getString(R.string.Ongoing));
				fastChargeCircle.setImageResource(R.drawable.circle_active);
				fastChargeImage.setAnimation(fadeInAnimation);
				fastChargeImage.setImageResource(R.drawable.fast_charge_on);
			} else if (batteryPercent < 100) {
				fastChargeText.setText(getString(R.string.Finished));
				fullChargeText.setText(getString(R.string.Ongoing));
				fastChargeCircle.setImageResource(R.drawable.circle);
				fullChargeCircle.setImageResource(R.drawable.circle_active);
				fullChargeImage.setAnimation(fadeInAnimation);
				fastChargeImage.setImageResource(R.drawable.fast_charge_off);
				fullChargeImage.setImageResource(R.drawable.full_charge_on);
			} else {
				fastChargeText.setText(getString(R.string.Finished));
				fullChargeText.setText(getString(R.string.Finished));
				trickleChargeText.setText(getString(R.string.Ongoing));
				fastChargeCircle.setImageResource(R.drawable.circle);
				fullChargeCircle.setImageResource(R.drawable.circle);
				trickleChargeCircle.setImageResource(R.drawable.circle_active);
				trickleChargeImage.setAnimation(fadeInAnimation);
				fastChargeImage.setImageResource(R.drawable.fast_charge_off);
				fullChargeImage.setImageResource(R.drawable.full_charge_off);
				trickleChargeImage.setImageResource(R.drawable.trickle_on);
			}

		} else if (status == 0 || status == BatteryManager.BATTERY_STATUS_UNKNOWN || status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
			// Not charging: every stage returns to waiting and all animations are removed so no
			// icon keeps fading from an earlier charge.
			fastChargeText.setText(getString(R.string.Waiting));
			fullChargeText.setText(getString(R.string.Waiting));
			trickleChargeText.setText(getString(R.string.Waiting));
			fastChargeCircle.setImageResource(R.drawable.circle);
			fullChargeCircle.setImageResource(R.drawable.circle);
			trickleChargeCircle.setImageResource(R.drawable.circle);
			fastChargeImage.setImageResource(R.drawable.fast_charge_off);
			fullChargeImage.setImageResource(R.drawable.full_charge_off);
			trickleChargeImage.setImageResource(R.drawable.trickle_off);
			fastChargeImage.setAnimation(null);
			fullChargeImage.setAnimation(null);
			trickleChargeImage.setAnimation(null);
		}
	}

	/**
	 * Binds the toggle-row views that refreshOptionView has just inflated, paints each toggle from
	 * the live system state and attaches click handlers. The views are new on each call, so the
	 * listeners must be set every time. Most handlers change only the icon themselves and rely on
	 * the matching state broadcast to trigger a full rebuild.
	 */
	@SuppressLint({ "NewApi", "WifiManagerLeak" })
	private void setupOptionViews() {
		wifiOptionText = (TextView) findViewById(R.id.txtwifioption);
		bluetoothOptionText = (TextView) findViewById(R.id.txtbluetoothoption);
		brightnessOptionText = (TextView) findViewById(R.id.txtbrightnessoption);
		gpsOptionText = (TextView) findViewById(R.id.txtgpsoption);
		flightModeOptionText = (TextView) findViewById(R.id.txtFlightmodeoption);
		dataOptionText = (TextView) findViewById(R.id.txtData);
		soundOptionText = (TextView) findViewById(R.id.txtSound);
		timeoutText = (TextView) findViewById(R.id.txtTimeout);

		wifiImage = (ImageView) findViewById(R.id.imgbtnwifi);
		bluetoothImage = (ImageView) findViewById(R.id.imgbtnbluetooth);
		gpsImage = (ImageView) findViewById(R.id.imgbtngps);
		flightModeImage = (ImageView) findViewById(R.id.imgbtnFlightmode);
		brightnessImage = (ImageView) findViewById(R.id.imgbtnbrightness);
		dataImage = (ImageView) findViewById(R.id.imgbtnData);
		soundImage = (ImageView) findViewById(R.id.imgbtnSound);
		timeoutImage = (ImageView) findViewById(R.id.imgbtnTimeout);

		wifiLayout = (LinearLayout) findViewById(R.id.llwifi);
		bluetoothLayout = (LinearLayout) findViewById(R.id.llbluetooth);
		gpsLayout = (LinearLayout) findViewById(R.id.llgps);
		flightModeLayout = (LinearLayout) findViewById(R.id.llFlightmode);
		dataLayout = (LinearLayout) findViewById(R.id.llData);
		soundLayout = (LinearLayout) findViewById(R.id.llSound);
		timeoutLayout = (LinearLayout) findViewById(R.id.llTimeout);
		brightnessLayout = (LinearLayout) findViewById(R.id.llbrightness);

		// screenSizeClass uses the same 1 to 4 numbering as the Configuration size constants, so
		// greater than LARGE means an xlarge screen, which gets bigger labels. On other screens
		// the labels are hidden when DeviceSettings.screenWidth is 480 pixels or less.
		if(DeviceSettings.screenSizeClass>Configuration.SCREENLAYOUT_SIZE_LARGE){
			wifiOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			bluetoothOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			brightnessOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));	
			gpsOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			flightModeOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));	
			dataOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));	
			soundOptionText.setTextSize(getResources().getDimension(R.dimen.textlargesize));	
			timeoutText.setTextSize(getResources().getDimension(R.dimen.textlargesize));	
		}else{
			if(DeviceSettings.screenWidth<=480){
				wifiOptionText.setVisibility(View.GONE);
				bluetoothOptionText.setVisibility(View.GONE);
				gpsOptionText.setVisibility(View.GONE);
				flightModeOptionText.setVisibility(View.GONE);
				brightnessOptionText.setVisibility(View.GONE);
				dataOptionText.setVisibility(View.GONE);
				soundOptionText.setVisibility(View.GONE);
				timeoutText.setVisibility(View.GONE);
			}
		}

		if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {

		}
		// Timeout in milliseconds, 0 when absent. Only the six values setScreenTimeout writes get
		// their own icon; anything else shows the 15 s icon, which is also where the click
		// handler's fallback branch sends it.
		timeoutSetting = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);

		Log.e("getTimeout", timeoutSetting + "");

		if (timeoutSetting == 15000) {
			timeoutImage.setImageResource(R.drawable.timeout_15s);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		} else if (timeoutSetting == 30000) {
			timeoutImage.setImageResource(R.drawable.timeout_30s);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		} else if (timeoutSetting == 60000) {
			timeoutImage.setImageResource(R.drawable.timeout_1m);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		} else if (timeoutSetting == 120000) {
			timeoutImage.setImageResource(R.drawable.timeout_2m);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		} else if (timeoutSetting == 300000) {
			timeoutImage.setImageResource(R.drawable.timeout_5m);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		} else if (timeoutSetting == 600000) {
			timeoutImage.setImageResource(R.drawable.timeout_10m);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		}

		else {
			timeoutImage.setImageResource(R.drawable.timeout_15s);
			timeoutLayout.setBackgroundResource(R.drawable.switches_active);
			timeoutText.setTextColor(Color.WHITE);
		}

		// Both size branches give the same mapping: silent shows the muted icon on an inactive
		// background with grey text, while vibrate and normal show their icons on an active one.
		if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {

			ringerMode = audioManager.getRingerMode();
			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				soundImage.setImageResource(R.drawable.sound_off);
				soundLayout.setBackgroundResource(R.drawable.switches_deactive);
				soundOptionText.setTextColor(Color.parseColor("#848484"));
			} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				soundImage.setImageResource(R.drawable.vibrate_32);
				soundLayout.setBackgroundResource(R.drawable.switches_active);
				soundOptionText.setTextColor(Color.WHITE);
			} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				soundImage.setImageResource(R.drawable.sound_full_on);
				soundLayout.setBackgroundResource(R.drawable.switches_active);
				soundOptionText.setTextColor(Color.WHITE);
			}
		} else {
			ringerMode = audioManager.getRingerMode();
			if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
				soundImage.setImageResource(R.drawable.sound_off);
				soundLayout.setBackgroundResource(R.drawable.switches_deactive);
				soundOptionText.setTextColor(Color.parseColor("#848484"));
			} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
				soundImage.setImageResource(R.drawable.vibrate_32);
				soundLayout.setBackgroundResource(R.drawable.switches_active);
				soundOptionText.setTextColor(Color.WHITE);
			} else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
				soundImage.setImageResource(R.drawable.sound_full_on);
				soundLayout.setBackgroundResource(R.drawable.switches_active);
				soundOptionText.setTextColor(Color.WHITE);
			}
		}

		// The window and its attributes are kept so the brightness handler can change this
		// window's brightness at once, in addition to writing the system setting.
		window = getWindow();
		windowParams = window.getAttributes();

		// If the brightness setting is missing, the level falls back to 25, which lands on step 1
		// below, and a toast reports it.
		try {
			brightnessLevel = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e1) {
			brightnessLevel = 25;
			Toast.makeText(
					MainActivity.this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// Buckets the level into the click cycle's steps: 1 to 25 is step 1, 26 to 63 step 2, 64
		// to 127 step 3, 128 to 191 step 4, 192 to 255 step 0. The bounds equal what the click
		// handler writes (0.1, 0.25, 0.5, 0.75, 1.0 times 255, truncated), so a rebuild after a
		// click lands on the same step. A level of 0 leaves brightnessStep as it was.
		if (brightnessLevel != 0) {
			if (brightnessLevel <= 25) {
				brightnessStep = 1;
				brightnessImage.setImageResource(R.drawable.brightness_1_36);
				brightnessLayout
						.setBackgroundResource(R.drawable.switches_deactive);
				brightnessOptionText.setTextColor(Color.parseColor("#848484"));

			}

			else if (brightnessLevel <= 63) {
				brightnessStep = 2;
				brightnessImage.setImageResource(R.drawable.brightness_2_36);
				brightnessLayout.setBackgroundResource(R.drawable.switches_active);
				brightnessOptionText.setTextColor(Color.WHITE);
			}

			else if (brightnessLevel <= 127) {
				brightnessStep = 3;
				brightnessImage.setImageResource(R.drawable.brightness_3_36);
				brightnessLayout.setBackgroundResource(R.drawable.switches_active);
				brightnessOptionText.setTextColor(Color.WHITE);
			}

			else if (brightnessLevel <= 191) {
				brightnessStep = 4;
				brightnessImage.setImageResource(R.drawable.brightness_4_36);
				brightnessLayout.setBackgroundResource(R.drawable.switches_active);
				brightnessOptionText.setTextColor(Color.WHITE);
			}

			else if (brightnessLevel <= 255) {
				brightnessStep = 0;
				brightnessImage.setImageResource(R.drawable.brightness_5_36);
				brightnessLayout.setBackgroundResource(R.drawable.switches_active);
				brightnessOptionText.setTextColor(Color.WHITE);
			}

		}

		// A device without an adapter gets a toast and no icon change; the turning-on and
		// turning-off states match no branch and keep the layout's default look.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		if (bluetoothAdapter == null) {
			Toast.makeText(
					MainActivity.this,
					"Device does not support Bluetooth",
					Toast.LENGTH_SHORT).show();
		} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			bluetoothImage.setImageResource(R.drawable.bluetooh_36);
			bluetoothLayout.setBackgroundResource(R.drawable.switches_active);
			bluetoothOptionText.setTextColor(Color.WHITE);
		} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
			bluetoothImage.setImageResource(R.drawable.bluetooh36);
		}

		// Wi-Fi and GPS below follow the same pattern: enabled shows the active icon, background
		// and white label, disabled only sets the inactive icon.
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		if (wifiManager.isWifiEnabled()) {
			wifiImage.setImageResource(R.drawable.wifi_36);
			wifiLayout.setBackgroundResource(R.drawable.switches_active);
			wifiOptionText.setTextColor(Color.WHITE);
		} else {
			wifiImage.setImageResource(R.drawable.wifi36);
		}

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gpsEnabled) {
			gpsImage.setImageResource(R.drawable.gps_36);
			gpsLayout.setBackgroundResource(R.drawable.switches_active);
			gpsOptionText.setTextColor(Color.WHITE);
		} else {
			gpsImage.setImageResource(R.drawable.gps36);
		}

		// Airplane mode is read from Settings.System before API 17 (JELLY_BEAN_MR1) and from
		// Settings.Global from then on; a stored 1 means on, and any failure just shows a toast.
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				airplaneModeOn = Settings.System.getInt(getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			} else {
				airplaneModeOn = Settings.Global.getInt(getContentResolver(),
						Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			}

			if (airplaneModeOn) {
				flightModeImage.setImageResource(R.drawable.flight_36);
				flightModeLayout.setBackgroundResource(R.drawable.switches_active);
				flightModeOptionText.setTextColor(Color.WHITE);
			} else {
				flightModeImage.setImageResource(R.drawable.flight36);
			}
		} catch (final Exception e) {
			Toast.makeText(
					MainActivity.this,
					getResources().getString(R.string.Setting_Not_Found),
					Toast.LENGTH_SHORT).show();
		}

		// Unlike the toggles above, data sets both active and inactive looks explicitly;
		// isMobileDataEnabled reports false when its reflective call fails, so the toggle then
		// shows off.
		dataEnabled = isMobileDataEnabled();
		if (dataEnabled) {
			dataImage.setImageResource(R.drawable.data_36);
			dataLayout.setBackgroundResource(R.drawable.switches_active);
			dataOptionText.setTextColor(Color.WHITE);
		} else {
			dataImage.setImageResource(R.drawable.data36);
			dataLayout.setBackgroundResource(R.drawable.switches_deactive);
			dataOptionText.setTextColor(Color.parseColor("#848484"));
		}

		// The handler rereads live state instead of trusting dataEnabled, and repaints only after
		// setMobileData reports success, so a failed reflective call leaves the toggle as it was.
		dataLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				dataEnabled = isMobileDataEnabled();
				if (dataEnabled) {
					
						if (!setMobileData(false, MainActivity.this))
							return;
						dataImage.setImageResource(R.drawable.data36);
						dataLayout
								.setBackgroundResource(R.drawable.switches_deactive);
						dataOptionText.setTextColor(Color
								.parseColor("#848484"));
					
				} else {
					
						if (!setMobileData(true, MainActivity.this))
							return;
						dataImage.setImageResource(R.drawable.data_36);
						dataLayout
								.setBackgroundResource(R.drawable.switches_active);
						dataOptionText.setTextColor(Color.WHITE);
					
				}

			}

		}

		);

		timeoutLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// Advances the current timeout to the next of 15 s, 30 s, 1 min, 2 min, 5 min and
				// 10 min, wrapping to 15 s; for example 60000 ms becomes index 3, which
				// setScreenTimeout writes as 120000. An unrecognised value restarts at index 0.
				timeoutSetting = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 0);
				if (timeoutSetting == 15000) {
					timeoutSetting = 1;
					timeoutImage.setImageResource(R.drawable.timeout_30s);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				} else if (timeoutSetting == 30000) {
					timeoutSetting = 2;
					timeoutImage.setImageResource(R.drawable.timeout_1m);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				} else if (timeoutSetting == 60000) {
					timeoutSetting = 3;
					timeoutImage.setImageResource(R.drawable.timeout_2m);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				} else if (timeoutSetting == 120000) {
					timeoutSetting = 4;
					timeoutImage.setImageResource(R.drawable.timeout_5m);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				} else if (timeoutSetting == 300000) {
					timeoutSetting = 5;
					timeoutImage.setImageResource(R.drawable.timeout_10m);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				}

				else if (timeoutSetting == 600000) {
					timeoutSetting = 0;
					timeoutImage.setImageResource(R.drawable.timeout_15s);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				}

				else {
					timeoutSetting = 0;
					timeoutImage.setImageResource(R.drawable.timeout_15s);
					timeoutLayout
							.setBackgroundResource(R.drawable.switches_active);
					timeoutText.setTextColor(Color.WHITE);
				}

				// The system write happens only here, after the icon is updated; a redraw
				// triggered later by a broadcast reads the new value back.
				setScreenTimeout(timeoutSetting);

			}

		}

		);

		// Cycles the ringer normal to silent to vibrate and back to normal, and records the chosen
		// mode under "sound_mode" in the default preferences. prefsEditor is set in onCreate and
		// again in onResume, so it exists before any click.
		soundLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				// Both size branches run the same cycle.
				if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					ringerMode = audioManager.getRingerMode();
					if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
						soundImage.setImageResource(R.drawable.sound_off);
						soundLayout
								.setBackgroundResource(R.drawable.switches_deactive);
						soundOptionText.setTextColor(Color
								.parseColor("#848484"));
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						prefsEditor.commit();

					} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
						soundImage.setImageResource(R.drawable.vibrate_32);
						soundLayout
								.setBackgroundResource(R.drawable.switches_active);
						soundOptionText.setTextColor(Color.WHITE);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						prefsEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
						soundImage.setImageResource(R.drawable.sound_full_on);
						soundLayout
								.setBackgroundResource(R.drawable.switches_active);
						soundOptionText.setTextColor(Color.WHITE);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						prefsEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				} else {
					ringerMode = audioManager.getRingerMode();
					if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
						soundImage.setImageResource(R.drawable.sound_off);
						soundLayout
								.setBackgroundResource(R.drawable.switches_deactive);
						soundOptionText.setTextColor(Color
								.parseColor("#848484"));
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						prefsEditor.commit();

					} else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
						soundImage.setImageResource(R.drawable.vibrate_32);
						soundLayout
								.setBackgroundResource(R.drawable.switches_active);
						soundOptionText.setTextColor(Color.WHITE);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						prefsEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
						soundImage.setImageResource(R.drawable.sound_full_on);
						soundLayout
								.setBackgroundResource(R.drawable.switches_active);
						soundOptionText.setTextColor(Color.WHITE);
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						prefsEditor.commit();
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}

		}

		);

		wifiLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// Flips Wi-Fi according to its current state. Turning off only swaps the icon; the
				// background and label colour are redrawn when the Wi-Fi state broadcast makes
				// refreshOptionView rebuild the row.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					wifiImage.setImageResource(R.drawable.wifi36);
				} else {
					wifiManager.setWifiEnabled(true);
					wifiImage.setImageResource(R.drawable.wifi_36);
					wifiLayout.setBackgroundResource(R.drawable.switches_active);
					wifiOptionText.setTextColor(Color.WHITE);
				}
			}
		}

		);

		bluetoothLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// The adapter is fetched again on each click. On turns it off, while off or
				// turning off both request enable. Turning on matches no branch, so a click then
				// does nothing, and any exception from the adapter is swallowed.
				try {
					bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (bluetoothAdapter == null) {
						Toast.makeText(
								MainActivity.this,
								getResources()
										.getString(
												R.string.Device_does_not_support_Bluetooth),
								Toast.LENGTH_SHORT).show();
					} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						bluetoothAdapter.disable();
						bluetoothImage.setImageResource(R.drawable.bluetooh36);
					} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
						bluetoothAdapter.enable();
						bluetoothImage.setImageResource(R.drawable.bluetooh_36);
						bluetoothLayout
								.setBackgroundResource(R.drawable.switches_active);
						bluetoothOptionText.setTextColor(Color.WHITE);
					}

					else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {

						bluetoothAdapter.enable();
						bluetoothImage.setImageResource(R.drawable.bluetooh_36);
						bluetoothLayout
								.setBackgroundResource(R.drawable.switches_active);
						bluetoothOptionText.setTextColor(Color.WHITE);
					}

				} catch (Exception e) {

				}

			}
		}

		);

		gpsLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {
				// Both states open the location settings screen; the request codes differ, but
				// onActivityResult rereads the provider state whatever code or result comes back.
				gpsEnabled = locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER);

				if (!gpsEnabled) {

					Intent myIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(myIntent, 1);

				} else {
					Intent myIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(myIntent, 0);
				}

			}

		}

		);

		flightModeLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// The airplane setting is read again on each click from the table that matches the
				// SDK level, as in the initial paint above.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

					airplaneModeOn = Settings.System.getInt(
							getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;

				} else {
					airplaneModeOn = Settings.Global.getInt(
							getContentResolver(),
							Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

				}

				// toggle airplane mode
				if (airplaneModeOn) {
					// Before API 17 the setting is written directly and the airplane-mode
					// broadcast is sent with the new state in its "state" extra; here the ternary
					// resolves to 0 because the mode is on. From API 17 the airplane settings
					// screen is opened instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneModeOn ? 0 : 1);

						flightModeImage.setImageResource(R.drawable.flight36);
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneModeOn);
						sendBroadcast(intent);
					} else {

						Intent myIntent = new Intent(
								Settings.ACTION_AIRPLANE_MODE_SETTINGS);
						startActivityForResult(myIntent, 1);
					}

				} else {
					// Same as the branch above for the off state, where the ternary resolves to 1.
					// From API 17, if the airplane settings screen cannot be started, the general
					// settings screen is tried, and a second failure is ignored.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON,
								airplaneModeOn ? 0 : 1);
						flightModeImage.setImageResource(R.drawable.flight_36);
						flightModeLayout
								.setBackgroundResource(R.drawable.switches_active);
						flightModeOptionText.setTextColor(Color.WHITE);
						Intent intent = new Intent(
								Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneModeOn);
						sendBroadcast(intent);
					} else {
						try {
							Intent myIntent = new Intent(
									Settings.ACTION_AIRPLANE_MODE_SETTINGS);
							startActivityForResult(myIntent, 1);
						} catch (Exception e) {
							try {
								Intent myIntent = new Intent(
										Settings.ACTION_SETTINGS);
								startActivityForResult(myIntent, 1);
							} catch (Exception ex) {
							}
						}
					}

				}

			}

		}

		);

		// Advances brightnessStep and maps it to a window brightness and a system value: step 1 is
		// 0.1 (system 25), 2 is 0.25 (63), 3 is 0.5 (127), 4 is 0.75 (191), and 5 is 1.0 (255) and
		// resets the step to 0, so the next click returns to step 1.
		brightnessLayout.setOnClickListener(new View.OnClickListener()

		{
			@Override
			public void onClick(View v) {

				// The default serves step 1, whose branch sets only the window value and leaves
				// brightnessValue at 0.1.
				float brightnessValue = 0.1f;
				brightnessStep++;
				if (brightnessStep == 1) {
					brightnessImage.setImageResource(R.drawable.brightness_1_36);
					brightnessLayout
							.setBackgroundResource(R.drawable.switches_deactive);
					brightnessOptionText
							.setTextColor(Color.parseColor("#848484"));
					windowParams.screenBrightness = 0.1f;
				}

				else if (brightnessStep == 2) {
					windowParams.screenBrightness = 0.25f;
					brightnessImage.setImageResource(R.drawable.brightness_2_36);
					brightnessLayout
							.setBackgroundResource(R.drawable.switches_active);
					brightnessOptionText.setTextColor(Color.WHITE);
					brightnessValue = 0.25f;
				}

				else if (brightnessStep == 3) {
					windowParams.screenBrightness = 0.5f;
					brightnessImage.setImageResource(R.drawable.brightness_3_36);
					brightnessLayout
							.setBackgroundResource(R.drawable.switches_active);
					brightnessOptionText.setTextColor(Color.WHITE);
					brightnessValue = 0.5f;
				}

				else if (brightnessStep == 4) {
					brightnessValue = 0.75f;
					windowParams.screenBrightness = 0.75f;
					brightnessImage.setImageResource(R.drawable.brightness_4_36);
					brightnessLayout
							.setBackgroundResource(R.drawable.switches_active);
					brightnessOptionText.setTextColor(Color.WHITE);
				}

				else if (brightnessStep == 5) {
					brightnessStep = 0;
					brightnessValue = 1f;
					windowParams.screenBrightness = 1f;
					brightnessImage.setImageResource(R.drawable.brightness_5_36);
					brightnessLayout
							.setBackgroundResource(R.drawable.switches_active);
					brightnessOptionText.setTextColor(Color.WHITE);
				}
				// The window update takes effect at once for this activity; the system setting
				// keeps the level for other screens and is what setupOptionViews reads back on the
				// next rebuild.
				window.setAttributes(windowParams);
				Settings.System
						.putInt(getContentResolver(),
								Settings.System.SCREEN_BRIGHTNESS,
								(int) (brightnessValue * 255f));

			}

		}

		);

	}

	/**
	 * Masks Configuration.screenLayout to its size bits and returns 4 for xlarge, 3 for large, 2
	 * for normal and 1 for small, with 2 for an undefined size. These numbers equal the
	 * SCREENLAYOUT_SIZE_* constants, which is why callers compare the result with those constants
	 * directly.
	 */
	public int getScreenSizeClass(Context context) {
		boolean isXLarge = false, isLarge = false, isNrml = false, isSmall = false;

		Log.e("screenLayout", context.getResources().getConfiguration().screenLayout+"");
		Log.e("SCREENLAYOUT_SIZE_MASK", Configuration.SCREENLAYOUT_SIZE_MASK+"");
		
		isXLarge = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		Log.e("xlarge", isXLarge+"");

		isLarge = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		Log.e("large", isLarge+"");
		isNrml = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;

		Log.e("nrml", isNrml+"");
		isSmall = (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;
		Log.e("small", isSmall+"");

		if (isXLarge) {

			return 4;
		} else if (isLarge) {

			return 3;
		} else if (isNrml) {

			return 2;
		} else if (isSmall) {

			return 1;
		} else {

			return 2;
		}

	}

	/**
	 * Makes a blocking HTTP GET with a new client on each call and returns the body text from
	 * readResponse, or null on any failure. Network calls are not allowed on the main thread, so
	 * it runs from StatusFetchTask's background step.
	 */
	public String fetchUrl(String url) {
		String return_text = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		try {
			HttpResponse res = httpClient.execute(get);
			return_text = readResponse(res);

		} catch (Exception e) {
		}

		return return_text;

	}

	/**
	 * Shows a tip popup below the touched stage icon at offset x, y and removes it about two
	 * seconds later. The key picks the text and arrow placement: fastcharge sits left with a 255
	 * or 230 pixel left margin by size class, fullcharge is centred, and tricklecharge sits right
	 * with the same right margins. An unmatched key keeps the layout's own text.
	 */
	@SuppressLint("NewApi")
	public void showChargeTip(View popupImage, int x, int y, String textInfo) {
		// Inflate the layout
		LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = layoutInflater.inflate(R.layout.pop_up_text, null);
		popupView.findViewById(R.id.custom_toast_main_layout);

		TextView textView = (TextView) popupView
				.findViewById(R.id.custom_toast_message);
		ImageView arrowImage = (ImageView) popupView
				.findViewById(R.id.imageView_up_arrow);
		LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (textInfo.equalsIgnoreCase("fastcharge")) {

			textView.setText(getString(R.string.Use_Constant));
			imageViewParams.gravity = Gravity.LEFT;
			if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
				imageViewParams.setMargins(255, 0, 0, 0);
			} else
				imageViewParams.setMargins(230, 0, 0, 0);
		} else if (textInfo.equalsIgnoreCase("fullcharge")) {
			textView.setText(getString(R.string.Reduce_charge));
			imageViewParams.gravity = Gravity.CENTER;

		} else if (textInfo.equalsIgnoreCase("tricklecharge")) {
			textView.setText(getString(R.string.Use_Trickle));
			imageViewParams.gravity = Gravity.RIGHT;
			if (deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
				imageViewParams.setMargins(0, 0, 255, 0);
			} else
				imageViewParams.setMargins(0, 0, 230, 0);
		}

		arrowImage.setLayoutParams(imageViewParams);
		arrowImage.setVisibility(View.INVISIBLE);
		// Dismissing the previous popup first keeps one tip on screen even when touches arrive
		// quickly.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (popupWindow != null) {

			popupWindow.showAsDropDown(popupImage, x, y);

			// Cancelling the previous timer stops an older tip's pending dismissal from closing
			// this new popup early, since that task would act on the shared popupWindow field.
			if (popupTimer != null) {
				popupTimer.cancel();
			}

			// Dismiss the tip on the UI thread after two seconds
			popupTask = new TimerTask() {
				public void run() {
					if (popupTimer != null) {
						popupTimer.cancel();
					}
					handler.post(new Runnable() {
						public void run() {
							if (popupWindow != null) {
								try {
									if (popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
								} catch (IllegalArgumentException e) {

								} catch (Exception e) {

								} finally {
									popupWindow = null;
								}
							}
						}
					});
				}
			};
			popupTimer = new Timer();
			popupTimer.schedule(popupTask, 2000, 100);
		}

	}

	/**
	 * This callback and the interface callbacks below only write log lines; none of them changes
	 * any state.
	 */
	@Override
	public void a(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial loaded successfully.");
	}

	@Override
	public void a(com.millennialmedia.c ad, com.millennialmedia.c.d errorStatus) {
		Log.i(TAG, errorStatus.toString());
	}

	/**
	 * Writes one string into the private "data" preferences file with a synchronous commit;
	 * loadString and saveAdEnabled use the same file.
	 */
	public void saveString(String key, String value) {
		SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE); // 0 - private mode
		SharedPreferences.Editor editor = pref.edit();

		editor.putString(key, value); // Storing string

		editor.commit(); // commit changes
	}

	/**
	 * Switches mobile data through non-public platform members found by reflection and returns
	 * false if any lookup or call throws, true otherwise. On API 8 it gets the telephony service
	 * object from TelephonyManager and calls its enable or disable method. On other levels it
	 * reads ConnectivityManager's mService field and calls setMobileDataEnabled(boolean) on it.
	 * Callers repaint the toggle only on true.
	 */
	boolean setMobileData(boolean state, Context context) {

		boolean result = true;

		try {

			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {

				TelephonyManager dataManager;

				dataManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);

				Method dataMtd = Class
						.forName(dataManager.getClass().getName())
						.getDeclaredMethod("getITelephony");

				dataMtd.setAccessible(true);

				Object telephonyService = dataMtd.invoke(dataManager);

				Class telephonyInterface = Class.forName(telephonyService
						.getClass().getName());

				Method telephonyMethod = null;

				if (state) {
					telephonyMethod = telephonyInterface
							.getDeclaredMethod("enableDataConnectivity");
				} else {
					telephonyMethod = telephonyInterface
							.getDeclaredMethod("disableDataConnectivity");
				}

				telephonyMethod.setAccessible(true);

				telephonyMethod.invoke(telephonyService);

			} else {

				ConnectivityManager manager;

				manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				Field iConnectivityManagerField = Class.forName(
						manager.getClass().getName()).getDeclaredField(
						"mService"); // get field

				iConnectivityManagerField.setAccessible(true);

				Object iConnectivityManager = iConnectivityManagerField
						.get(manager); // get mService instance

				Method connectivityMtd = Class.forName(
						iConnectivityManager.getClass().getName())
						.getDeclaredMethod("setMobileDataEnabled",
								Boolean.TYPE); // get method

				connectivityMtd.setAccessible(true);

				if (state) {
					connectivityMtd.invoke(iConnectivityManager, true);
				} else {
					connectivityMtd.invoke(iConnectivityManager, false);
				}
			}

		} catch (Exception ex) {

			result = false;

		}

		return result;
	}

	/**
	 * Reads a string from the same "data" file, returning defaultValue when the key is absent.
	 */
	public String loadString(String key, String defaultValue) {
		SharedPreferences pref = getSharedPreferences("data", Context.MODE_PRIVATE); // 0 - private mode

		// Retrieving String
		return pref.getString(key, defaultValue);
	}

	@Override
	public void b(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial shown.");
	}

	@Override
	public void b(com.millennialmedia.c ad, com.millennialmedia.c.d errorStatus) {
		Log.i(TAG, errorStatus.toString());
	}

	/**
	 * Stores the server status string under key "1" in the "data" file. onCreate shows the ad
	 * frame only when that value is exactly "enable" and treats a missing value as "disable".
	 */
	public void saveAdEnabled(String adEnabled) {
		String key = "1";
		dataPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = dataPreferences.edit();

		editor.putString(key, adEnabled); // Storing string
		editor.commit(); // commit changes
	}

	@Override
	public void c(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial Ad closed.");
	}

	@Override
	public void d(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial Ad clicked.");
	}

	@Override
	public void e(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial Ad left application.");
	}

	@Override
	public void f(com.millennialmedia.c ad) {
		Log.i(TAG, "Interstitial Ad expired.");
	}

	/**
	 * Rebuilds the toggle row. The old views are removed before the new layout is inflated so that
	 * setupOptionViews' findViewById calls reach the fresh views. Every receiver and both mode
	 * toggles call this after a state change.
	 */
	public void refreshOptionView() {
		optionViewLayout.removeAllViews();
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View optionView = layoutInflater.inflate(R.layout.wifi_options, null);
		optionViewLayout.addView(optionView);
		setupOptionViews();
	}

	/**
	 * Calls ConnectivityManager's getMobileDataEnabled by reflection, including non-public
	 * declared methods; any failure, such as the method being absent, reports false.
	 */
	public boolean isMobileDataEnabled() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean mobileDataEnabled = false; // Assume disabled
		try {
			final Class cmClass = Class.forName(cm.getClass().getName());
			final Method method = cmClass
					.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			mobileDataEnabled = (Boolean) method.invoke(cm);

			Log.e("mobileDataEnabled", mobileDataEnabled + "");

		} catch (Exception e) {
			// Private API not accessible
		}
		return mobileDataEnabled;

	}

	/**
	 * Limits interstitial attempts to two a day using "ads" (a dd-MM-yyyy date) and "ads_count" in
	 * the "data" file. On a new day it stores today, zeroes the count and calls itself once; that
	 * call matches and counts 1. A same-day call increments first and shows the ad only while the
	 * count is 2 or less and interstitialAd.a() returns true, so a day's third call counts 3 and
	 * shows nothing.
	 */
	public void checkDailyAd() {

		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			String formattedDate = df.format(c.getTime());
			// Today is formatted and parsed back so that it has no time of day, the same as the
			// stored date it is compared with.
			Date today = df.parse(formattedDate);

			if (df.parse(loadString("ads", "25-05-1991")).equals(today)) {
				saveString("ads_count", Integer.toString(1 + Integer
						.parseInt(loadString("ads_count", "0"))));
				if (Integer.parseInt(loadString("ads_count", "0")) <= 2) {
					if (interstitialAd.a()) {
					      try {
					        interstitialAd.a((Context) this);
					      } catch (com.millennialmedia.d e) {
					        Log.i(TAG, "Unable to show interstitial ad content, exception occurred");
					        e.printStackTrace();
					      }
					    } else {
					      Log.w(TAG, "Unable to show interstitial. Ad not loaded.");
					    }
				}
			} else {
				saveString("ads", formattedDate);
				saveString("ads_count", "0");
				checkDailyAd();
			}
		} catch (ParseException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Starts a background fetch of the URL saved as "status_url", falling back to the status_url
	 * string resource. The trimmed reply is stored under key "1" only when the task finishes, so
	 * the ad-frame check in onCreate sees the value saved by an earlier run.
	 */
	public void fetchStatus() {
		StatusFetchTask statusFetchTask = new StatusFetchTask();
		statusFetchTask.context = getApplicationContext();
		statusFetchTask
				.execute(new String[] { loadString("status_url", getString(R.string.status_url)) });

	}

	/**
	 * Raw AsyncTask: doInBackground calls fetchUrl on a worker thread with the first URL, and
	 * onPostExecute, back on the main thread, saves the trimmed reply. A null reply from a failed
	 * fetch leaves the stored value as it is.
	 */
	private class StatusFetchTask extends AsyncTask {
		protected Context context;

		protected String requestStatus(String... sUrl) {
			return fetchUrl(sUrl[0]);
		}

		protected void saveStatus(String status) {
			if (status != null) {
				saveAdEnabled(status.trim());
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestStatus((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			saveStatus((String) result);
		}

		@Override
		protected void onPreExecute() {
		}

	}

	/**
	 * Returning from any settings screen rereads the GPS provider and repaints its toggle; the
	 * request and result codes are only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("resultCode", resultCode + "");
		Log.e("RESULT_OK", RESULT_OK + "");
		gpsImage = (ImageView) findViewById(R.id.imgbtngps);

		gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("on activity result", gpsEnabled + "");
		if (gpsEnabled) {
			gpsImage.setImageResource(R.drawable.gps_36);
			gpsLayout.setBackgroundResource(R.drawable.switches_active);
			gpsOptionText.setTextColor(Color.WHITE);
		} else {
			gpsImage.setImageResource(R.drawable.gps36);
		}

	}

	/**
	 * Registered in onResume for location provider changes; it redraws the battery from the shared
	 * batteryInfo and rebuilds the toggle row so the GPS toggle shows the new state.
	 */
	public class GpsStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("GPSMode", "GPSMode state changed");
			updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
					DeviceSettings.batteryInfo.getScale());
			refreshOptionView();
		}
	}

	/**
	 * Registered in onResume for airplane-mode changes; it does the same redraw and rebuild, which
	 * repaints the flight-mode toggle.
	 */
	public class AirplaneModeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AirplaneMode", "Service state changed");
			updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
					DeviceSettings.batteryInfo.getScale());
			refreshOptionView();
		}
	}

	/**
	 * Logs the new adapter state for state-change broadcasts, then always redraws the battery and
	 * rebuilds the toggle row, even for other actions.
	 */
	public class BluetoothStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(
						BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					Log.e("Bluetooth state: ", "STATE_OFF");
					break;
				case BluetoothAdapter.STATE_ON:
					Log.e("Bluetooth state: ", "STATE_ON");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("Bluetooth state: ", "STATE_TURNING_ON");
					break;
				}
			}
			updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
					DeviceSettings.batteryInfo.getScale());
			refreshOptionView();
		}
	}

	/**
	 * Logs the Wi-Fi state extra, then redraws; exceptions while reading the extra are ignored so
	 * the redraw and rebuild still run.
	 */
	public class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				switch (state) {
				case WifiManager.WIFI_STATE_DISABLING:
					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLING");
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLED");

					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					Log.e("WIFI STATE state: ", "WIFI_STATE_UNKNOWN");
					break;

				}
			} catch (Exception e) {
			}

			updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
					DeviceSettings.batteryInfo.getScale());
			refreshOptionView();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Sets up what lasts for the activity's lifetime: wave sizing, tracking, ads, charge-stage
	 * views, preferences, screen size class, navigation and the mode toggle. The toggle row is
	 * first built when the battery receiver registered in onResume fires, and onResume replaces
	 * several listeners set here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		

		waveView = (WaveView) findViewById(R.id.wave);

		
		mainLayout = (LinearLayout) findViewById(R.id.llmain);
		mainContainer=(LinearLayout)findViewById(R.id.llmain01);
		waveFrame= (FrameLayout)findViewById(R.id.frameLayout1);
		backImage=(ImageView)findViewById(R.id.llback);
		
		// Sizing is posted so it runs after the first layout pass, when mainContainer has a
		// height. The frame becomes a square of that height minus 20, and the wave a square of
		// 14/20 of the frame on medium density or 13/20 elsewhere, dividing first. For example
		// height 410 gives a 390 frame, 390/20 = 19, so a 266 or 247 pixel wave.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		if(densityDpi==DisplayMetrics.DENSITY_MEDIUM)
		{
		mainContainer.post(new Runnable() {
			
			@Override
			public void run() {
				int mWidth = mainContainer.getHeight();
				mWidth-=20;
				ViewGroup.LayoutParams params = waveFrame.getLayoutParams();
				params.height = mWidth;
				params.width=mWidth;
				waveFrame.setLayoutParams(params);
				
				mWidth = (mWidth /20)*14;
				ViewGroup.LayoutParams waveParams = waveView.getLayoutParams();
				waveParams.height = mWidth;
				waveParams.width=mWidth;
				waveView.setLayoutParams(waveParams);
			}
		});
		}
		else{
			mainContainer.post(new Runnable() {
				
				@Override
				public void run() {
					int mWidth = mainContainer.getHeight();
					mWidth-=20;
					ViewGroup.LayoutParams params = waveFrame.getLayoutParams();
					params.height = mWidth;
					params.width=mWidth;
					waveFrame.setLayoutParams(params);
					
					mWidth = (mWidth /20)*13;
					ViewGroup.LayoutParams waveParams = waveView.getLayoutParams();
					waveParams.height = mWidth;
					waveParams.width=mWidth;
					waveView.setLayoutParams(waveParams);
				}
			});
		}
		
		waveView.a(10, Color.parseColor("#209ee6"));
		
		// tracker is kept static, and the click handlers below call it with screen and event names
		// before starting their screens.
		analytics = com.google.android.gms.a.e.a(this);
		analytics.a(1800);

		tracker = analytics.a("UA-XXXXXXXX-X");
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);
		tracker.a("Main Screen");
		tracker.a(new com.google.android.gms.a.f.a_2()
				.a("main screen").b("click").c("submit")
				.a());

		j.a(getApplicationContext());
		
		fetchStatus();
		dataPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.adFrame);
		// Only the exact value "enable" shows the ad frame; "disable", a missing value or anything
		// else hides it.
		if (dataPreferences.getString("1", "disable").equals("disable"))
			frameLayout.setVisibility(View.GONE);
		else if (dataPreferences.getString("1", "disable").equals("enable"))
			frameLayout.setVisibility(View.VISIBLE);
		else
			frameLayout.setVisibility(View.GONE);
		
		// millennial sdk
		com.millennialmedia.f.a(this);

		View adContainer = findViewById(R.id.ad_container);
		// If the inline ad cannot be created, the error is logged, inlineAd stays null and the
		// request below is skipped.
		try {
			inlineAd = com.millennialmedia.b.a(
					"YOUR_INLINE_PLACEMENT_ID", (ViewGroup) adContainer);
			inlineAd.a(new com.millennialmedia.b.f() {
				@Override
				public void a(com.millennialmedia.b ad) {
					Log.i(TAG, "Inline Ad loaded.");
				}

				@Override
				public void a(com.millennialmedia.b ad, int width, int height) {
					Log.i(TAG, "Inline Ad starting resize.");
				}

				@Override
				public void a(com.millennialmedia.b ad, int width, int height, boolean toDefaultSize) {
					Log.i(TAG, "Inline Ad resized.");
				}

				@Override
				public void a(com.millennialmedia.b ad, com.millennialmedia.b.e errorStatus) {
					Log.i(TAG, errorStatus.toString());
				}

				@Override
				public void b(com.millennialmedia.b ad) {
					Log.i(TAG, "Inline Ad clicked.");
				}

				@Override
				public void c(com.millennialmedia.b ad) {
					Log.i(TAG, "Inline Ad expanded.");
				}

				@Override
				public void d(com.millennialmedia.b ad) {
					Log.i(TAG, "Inline Ad collapsed.");
				}

				@Override
				public void e(com.millennialmedia.b ad) {
					Log.i(TAG, "Inline Ad left application.");
				}
			});
		} catch (com.millennialmedia.d e) {
			Log.e(TAG, "Error creating inline ad", e);
		}

		if (inlineAd != null) {
			com.millennialmedia.b.d request = new com.millennialmedia.b.d()
					.a(com.millennialmedia.b.a_2.c);
			inlineAd.a(request);
		}

		// This activity is passed as the interstitial's listener, which is why it implements the
		// callbacks above; if creation fails, interstitialAd stays null.
		try {
			interstitialAd = com.millennialmedia.c.a(
					"YOUR_INTERSTITIAL_PLACEMENT_ID");
		      interstitialAd.a((com.millennialmedia.c.e) this);
		    } catch (com.millennialmedia.d e) {
		      Log.e(TAG, "Error creating interstitial ad", e);
		    }
		    if (interstitialAd != null) {
		      interstitialAd.a(this, (com.millennialmedia.c.c_2) null);
		    }
		// Loaded once and shared by all three charge stages in updateChargeViews.
		fadeInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_fade_out);
		handler = new Handler();

		fastChargeCircle = (ImageView) findViewById(R.id.imgfastcharge_circle);
		fastChargeImage = (ImageView) findViewById(R.id.imgfastcharge);
		fullChargeCircle = (ImageView) findViewById(R.id.imgfullcharge_circle);
		fullChargeImage = (ImageView) findViewById(R.id.imgfullcharge);
		trickleChargeCircle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
		trickleChargeImage = (ImageView) findViewById(R.id.imgtricklecharge);

		fastChargeText = (TextView) findViewById(R.id.txtfastcharge);
		fullChargeText = (TextView) findViewById(R.id.txtfullcharge);
		trickleChargeText = (TextView) findViewById(R.id.txttricklecharge);

		// Touching a stage icon shows its tip, offset by the top-left corner of the icon's
		// drawable bounds. Returning false lets the touch carry on to normal handling, and every
		// touch event, moves included, calls showChargeTip again.
		fastChargeImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = fastChargeImage.getDrawable().getBounds();
				int x = rect.left;
				int y = rect.top;
				showChargeTip(fastChargeImage, x, y,
						"fastcharge");
				return false;
			}
		});

		fullChargeImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = fullChargeImage.getDrawable().getBounds();
				int x = rect.left;
				int y = rect.top;
				showChargeTip(fullChargeImage, x, y,
						"fullcharge");
				return false;
			}
		});

		trickleChargeImage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Rect rect = trickleChargeImage.getDrawable().getBounds();
				int x = rect.left;
				int y = rect.top;
				showChargeTip(trickleChargeImage, x, y,
						"tricklecharge");
				return false;
			}
		});
		// connecting_plug is set true while this screen exists and set false again in onDestroy.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		prefsEditor.putBoolean("connecting_plug", true);
		prefsEditor.commit();
		slideInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_left);
		mainLayout.startAnimation(slideInAnimation);

		memoryClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getMemoryClass();
		// The cache budget is a tenth of the per-app memory class in bytes; for example a 64 MB
		// class gives 1024*1024*64/10 = 6710886. The override below weighs each bitmap as its
		// height times its row bytes.
		cacheSize = 1024 * 1024 * memoryClass / 10;

		imageCache = new f<String, Bitmap>(cacheSize) {
			@Override
			protected int b(String key, Bitmap bitmap) {
				return bitmap.getHeight() * bitmap.getRowBytes();
			}
		};

		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth(); // deprecated
		screenHeight = display.getHeight(); // deprecated

		// The pixel size is shared through DeviceSettings; setupOptionViews reads screenWidth to
		// hide labels at 480 pixels or less.
		DeviceSettings.screenWidth = screenWidth;
		DeviceSettings.screenHeight = screenHeight;
		Log.e("MainActivity width", screenWidth+"");
		Log.e("MainActivity height", screenHeight+"");

		Log.e("Build.VERSION.SDK_INT", Build.VERSION.SDK_INT + "");
		// The size class is stored statically and under "devicesize_flag"; reading it back right
		// after the commit gives the same value, and the onCreate mode toggle rereads the
		// preference on each click.
		deviceSizeFlag = getScreenSizeClass(MainActivity.this);
		DeviceSettings.screenSizeClass = deviceSizeFlag;
		prefsEditor.putInt("devicesize_flag", deviceSizeFlag);
		prefsEditor.commit();
		// The stored count, 0 when absent, plus one is written back, so the first launch stores 1.
		adCounter = prefs.getInt("ad_counter", 0);
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		adCounter++;
		prefsEditor.putInt("ad_counter", adCounter);
		prefsEditor.commit();

		adCounter = prefs.getInt("ad_counter", 0);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		modeText = (TextView) findViewById(R.id.txtmode);
		batteryPercentText = (TextView) findViewById(R.id.txtbattery_text);
		optimizeText = (TextView) findViewById(R.id.txtoptimize);
		if(DeviceSettings.screenSizeClass>Configuration.SCREENLAYOUT_SIZE_LARGE)
		modeText.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
		fillRectLayout = (FrameLayout) findViewById(R.id.llfillrect);
		batteryImageLayout = (LinearLayout) findViewById(R.id.llbetteryimage);
		// Taken from the layout params as declared in the layout, before any measuring happens.
		fillRectWidth = fillRectLayout.getLayoutParams().width;
		
		
		optimizeText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracker.a("Optimize");
				tracker.a(new com.google.android.gms.a.f.a_2().a("optimize").b("click").c("submit").a());
				
				Intent intent = new Intent(MainActivity.this, BT_Optimize_screen.class);
				startActivity(intent);

			}

		});
		
		// powerUsageIntent is assigned in onResume, which also replaces this listener with one
		// that checks the intent resolves before starting it.
		batteryImageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MainActivity.this.startActivity(powerUsageIntent);

			}

		});

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		optionViewLayout = (LinearLayout) findViewById(R.id.ll_optionview);

		// startflag is false while this screen exists and set true in onDestroy.
		prefsEditor.putBoolean("startflag", false);
		prefsEditor.commit();

		// Mode 1, 2 and 3 select the light saver, the extreme saver and the custom profile applied
		// by the toggle; a missing value means 1. An unknown mode leaves the label as the layout
		// set it.
		mode = prefs.getInt("mode", 1);
		modeFlag = prefs.getBoolean("modeflag", false);
		modeActive = modeFlag;

		if (mode == 1) {
			modeText.setText(R.string.Super_Power_Saving_Mode);
		}

		if (mode == 2) {
			modeText.setText(R.string.Sleep_Mode);
		}
		if (mode == 3) {
			modeText.setText(R.string.Advanced_Customized_Mode);
		}

		modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
		modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		aboutButton = (ImageButton) findViewById(R.id.imgbtnaboutus);

		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracker.a("Main Page Info");
				tracker.a(new com.google.android.gms.a.f.a_2().a("Info").b("click").c("submit").a());
				Intent intent = new Intent(MainActivity.this, About.class);
				startActivity(intent);

			}

		});

		modeSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tracker.a("Main Screen");
				tracker.a(new com.google.android.gms.a.f.a_2().a("Settings").b("click").c("submit").a());
				Intent intent = new Intent(MainActivity.this, AboutSetting.class);
				startActivity(intent);

			}

		});

		if (modeFlag) {
			modeOnButton.setImageResource(R.drawable.toggle_on);
		} else {
			modeOnButton.setImageResource(R.drawable.toggle_of);
		}

		// Turning off saves modeflag false and applies DeviceSettings' balanced mode; turning on
		// saves true and applies the profile for the stored mode. deviceSizeFlag is reread from
		// preferences first. Either way the row is rebuilt and the notification service synced.
		modeOnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

				if (modeActive) {
					modeOnButton.setImageResource(R.drawable.toggle_of);
					modeActive = false;
					prefsEditor.putBoolean("modeflag", false);
					prefsEditor.commit();
					DeviceSettings.applyBalancedMode(MainActivity.this,
							deviceSizeFlag);
					tracker.a("Saving Mode Off");
					tracker.a(new com.google.android.gms.a.f.a_2().a("Saving Mode").b("click").c("submit").a());
				} else {
					tracker.a("Saving Mode On");
					tracker.a(new com.google.android.gms.a.f.a_2().a("Saving Mode").b("click").c("submit").a());
					prefsEditor.putBoolean("modeflag", true);
					prefsEditor.commit();
					modeOnButton.setImageResource(R.drawable.toggle_on);
					modeActive = true;
					if (mode == 1) {
						DeviceSettings.applyLightSaver(MainActivity.this,
								deviceSizeFlag);
					}
					if (mode == 2) {
						DeviceSettings.enableExtremeSaver(MainActivity.this,
								deviceSizeFlag);
					}
					if (mode == 3) {
						// Mode 3 loads the custom profile saved as JSON under "adMode_data" into
						// StateFlags. The profile's airplane flag goes in as silentRinger and its
						// mobile-data flag as vibrateRinger, in that argument order. With no saved
						// JSON nothing is applied, though modeflag is already stored as true.
						adModeJson = prefs.getString("adMode_data", "");
						Gson gson = new Gson();
						modeConfig = new StateFlags();
						if (!adModeJson.equalsIgnoreCase("")) {
							modeConfig = gson.fromJson(adModeJson,
									StateFlags.class);

							brightnessSetting = modeConfig.getBrightnessLevel();
							standbyIndex = modeConfig.getTimeoutLevel();
							silentRinger = modeConfig.isAirplane();
							vibrateRinger = modeConfig.isMobileData();

							Log.e("standbyindex", standbyIndex + "");
							Log.e("brighness", brightnessSetting + "");

							DeviceSettings.applyCustomProfile(MainActivity.this,
									silentRinger, vibrateRinger,
									brightnessSetting, standbyIndex,
									deviceSizeFlag);

						}

					}

				}
				refreshOptionView();
				DeviceSettings.syncNotificationService(MainActivity.this);

			}

		});

		// Keys are the decimal strings of BatteryManager's integer codes, so lookups must convert
		// the int first; for example health 3 is read with key "3" for "Over Heat". The puts
		// overwrite on each onCreate, so repeated launches leave the same tables.
		DeviceSettings.healthNames.put("0", "Unknown");
		DeviceSettings.healthNames.put("1", "Unknown");
		DeviceSettings.healthNames.put("2", "Good");
		DeviceSettings.healthNames.put("3", "Over Heat");
		DeviceSettings.healthNames.put("4", "Dead");
		DeviceSettings.healthNames.put("5", "Over Voltage");
		DeviceSettings.healthNames.put("6", "Unspecified Failure");
		DeviceSettings.healthNames.put("7", "Cold");

		DeviceSettings.statusNames.put("0", "Unknown");
		DeviceSettings.statusNames.put("1", "Unknown");
		DeviceSettings.statusNames.put("2", "Charging");
		DeviceSettings.statusNames.put("3", "Discharging");
		DeviceSettings.statusNames.put("4", "Not Charging");
		DeviceSettings.statusNames.put("5", "Full");

		DeviceSettings.pluggedNames.put("0", "Unplugged");
		DeviceSettings.pluggedNames.put("1", "AC");
		DeviceSettings.pluggedNames.put("2", "USB");
		DeviceSettings.pluggedNames.put("3", "Unplugged");
		DeviceSettings.pluggedNames.put("4", "Wireless");


		chargeImage = (ImageView) findViewById(R.id.imgbtnCharge);
		modeImage = (ImageView) findViewById(R.id.imgbtnMode);
		batteryDetailsImage = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		taskKillerImage = (ImageView) findViewById(R.id.imgbtnTask_Killer);

		batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
		chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
		modeLayout = (LinearLayout) findViewById(R.id.llMode);
		batteryDetailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
		taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);

		batteryImage = (ImageView) findViewById(R.id.imgbtnBattery);

		// This screen is the battery tab, so its footer entry is marked active and the other four
		// inactive.
		batteryImage.setBackgroundResource(R.drawable.menu_battery_on);
		TextView batteryText = (TextView) findViewById(R.id.txtBatteryn);
		batteryText.setTextColor(Color.WHITE);

		batteryLayout.setBackgroundResource(R.drawable.footer_active);
		taskKillerLayout.setBackgroundResource(R.drawable.footer_deactive);
		modeLayout.setBackgroundResource(R.drawable.footer_deactive);
		batteryDetailsLayout.setBackgroundResource(R.drawable.footer_deactive);
		chargeLayout.setBackgroundResource(R.drawable.footer_deactive);

		// Footer entries open their screens with overridePendingTransition(0, 0), which turns off
		// the switch animation so the footer appears to stay in place.
		chargeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, BT_Charge.class);
				startActivity(i);
				overridePendingTransition(0, 0);

			}
		});

		batteryDetailsLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, BT_Details.class);
				startActivity(i);
				overridePendingTransition(0, 0);

			}
		});

		taskKillerLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this, BT_Task_Killer.class);
				startActivity(i);
				overridePendingTransition(0, 0);

			}
		});

		modeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MainActivity.this,
						BT_Mode_Setting_List.class);
				startActivity(i);
				overridePendingTransition(0, 0);

			}
		});

	}

	/**
	 * Runs the daily interstitial check, stops the service held in serviceIntent when it is set,
	 * flips startflag to true and connecting_plug to false, unregisters every receiver and finally
	 * strips the view tree.
	 */
	@Override
	protected void onDestroy() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = df.format(c.getTime());

		// A missing "ads" entry reads as "0". It is seeded with today and a zero count so that
		// checkDailyAd can parse it, and the check then counts this as the day's first attempt.
		if (loadString("ads", "0").equals("0")) {
			saveString("ads", formattedDate);
			saveString("ads_count", "0");
			checkDailyAd();
		} else {

			checkDailyAd();
		}

		Log.d("ADS_COUNT", "ADS_COUNT : " + loadString("ads_count", "0"));
		Log.d("ADS_COUNT", "DATE : " + loadString("ads", "25-05-1991"));

		try {
			if (serviceIntent != null) {
				stopService(serviceIntent);
			}
		} catch (Exception e) {
		}

		prefsEditor.putBoolean("startflag", true);
		prefsEditor.commit();
		prefsEditor.putBoolean("connecting_plug", false);
		prefsEditor.commit();

		// Each unregister has its own try, so a receiver that was never registered or is already
		// removed does not stop the others from being removed.
		try {
			if (batteryReceiver != null)

				unregisterReceiver(batteryReceiver);
		} catch (Exception e) {
		}
		// unregister Receiver
		try {
			if (wifiReceiver != null)

				unregisterReceiver(wifiReceiver);
		} catch (Exception e) {
		}
		// unregister Receiver
		try {
			if (bluetoothReceiver != null)

				unregisterReceiver(bluetoothReceiver);
		} catch (Exception e) {
		}
		// unregister Receiver
		try {
			if (airplaneReceiver != null)

				unregisterReceiver(airplaneReceiver);
		} catch (Exception e) {
		}
		// unregister Receiver
		try {
			if (gpsReceiver != null)

				unregisterReceiver(gpsReceiver);
		} catch (Exception e) {
		}

		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		// The view tree is stripped after super.onDestroy; the try covers a missing root view.
		try {
			clearViewTree(findViewById(R.id.llBatterymain));
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.a_2.b(this);

	}

	/**
	 * Reloads preferences and mode state, replaces the battery-area, about, settings and
	 * mode-toggle listeners set in onCreate, and registers all five receivers again. They stay
	 * registered across onPause until the next onResume or onDestroy removes them.
	 * DeviceSettings.batteryInfo must be non-null here, since its level is read directly.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.a_2.a(this);
		
		// Requiring a nonzero level and scale skips this redraw until a battery broadcast has
		// stored real values.
		if (DeviceSettings.batteryInfo.getLevel() != 0
				&& DeviceSettings.batteryInfo.getScale() != 0)

			updateChargeViews(DeviceSettings.batteryInfo.getLevel(),
					DeviceSettings.batteryInfo.getScale());

		optionViewLayout = (LinearLayout) findViewById(R.id.ll_optionview);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		batteryImageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getPackageManager().resolveActivity(powerUsageIntent, 0) != null)
					MainActivity.this.startActivity(powerUsageIntent);

			}

		});
		if (DeviceSettings.batteryInfo.getLevel() != 0
				&& DeviceSettings.batteryInfo.getScale() != 0) {
			
				updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
						DeviceSettings.batteryInfo.getScale());
			
		}

		// Built on every resume; when no activity handles the power usage summary, a toast says so
		// and the listener above does nothing on click.
		powerUsageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		if (getPackageManager().resolveActivity(powerUsageIntent, 0) == null) {

			Toast.makeText(MainActivity.this, "Not Support!", Toast.LENGTH_LONG)
					.show();
		}

		mode = prefs.getInt("mode", 1);
		modeFlag = prefs.getBoolean("modeflag", false);
		modeActive = modeFlag;

		if (mode == 1) {
			modeText.setText(R.string.Super_Power_Saving_Mode);
		}

		if (mode == 2) {
			modeText.setText(R.string.Sleep_Mode);
		}
		if (mode == 3) {
			modeText.setText(R.string.Advanced_Customized_Mode);
		}

		modeOnButton = (ImageButton) findViewById(R.id.imgbtnmodeon);
		modeSettingButton = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		aboutButton = (ImageButton) findViewById(R.id.imgbtnaboutus);

		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, About.class);
				startActivity(intent);

			}

		});

		modeSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, AboutSetting.class);
				startActivity(intent);

			}

		});

		if (modeFlag) {
			modeOnButton.setImageResource(R.drawable.toggle_on);
		} else {
			modeOnButton.setImageResource(R.drawable.toggle_of);
		}

		// The same toggle as in onCreate, but without the tracker calls and using the current
		// deviceSizeFlag field instead of rereading the preference.
		modeOnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (modeActive) {
					modeOnButton.setImageResource(R.drawable.toggle_of);
					modeActive = false;
					prefsEditor.putBoolean("modeflag", false);
					prefsEditor.commit();
					DeviceSettings.applyBalancedMode(MainActivity.this,
							deviceSizeFlag);
				} else {
					prefsEditor.putBoolean("modeflag", true);
					prefsEditor.commit();
					modeOnButton.setImageResource(R.drawable.toggle_on);
					modeActive = true;
					if (mode == 1) {
						DeviceSettings.applyLightSaver(MainActivity.this,
								deviceSizeFlag);
					}
					if (mode == 2) {
						DeviceSettings.enableExtremeSaver(MainActivity.this,
								deviceSizeFlag);
					}
					if (mode == 3) {
						adModeJson = prefs.getString("adMode_data", "");
						Gson gson = new Gson();
						modeConfig = new StateFlags();
						if (!adModeJson.equalsIgnoreCase("")) {

							modeConfig = gson.fromJson(adModeJson,
									StateFlags.class);

							brightnessSetting = modeConfig.getBrightnessLevel();
							standbyIndex = modeConfig.getTimeoutLevel();

							silentRinger = modeConfig.isAirplane();
							vibrateRinger = modeConfig.isMobileData();

							Log.e("standbyindex", standbyIndex + "");

							Log.e("brighness", brightnessSetting + "");
							DeviceSettings.applyCustomProfile(MainActivity.this,
									silentRinger, vibrateRinger,
									brightnessSetting, standbyIndex,
									deviceSizeFlag);
						}
					}
				}

				refreshOptionView();
				DeviceSettings.syncNotificationService(MainActivity.this);

			}

		});

		// The old battery receiver is removed before a new one takes the field, so repeated
		// resumes do not stack registrations; the other four are handled the same way below.
		try {
			if (batteryReceiver != null)

				unregisterReceiver(batteryReceiver);
		} catch (Exception e2) {
		}

		// Copies every battery extra into the shared DeviceSettings.batteryInfo, then redraws the
		// level, the charge stages and the toggle row, in that order. The order matters because
		// updateChargeViews picks its stage from batteryPercent, which this receiver and
		// updateBatteryLevel set. For example level 50 of scale 100 while charging gives 50
		// percent and the fast-charge stage.
		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				
				Log.e("supplicant state: ", ((WifiManager) getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSupplicantState()+"");
				health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				Log.e("health", health+"");
				iconSmall = intent.getIntExtra(
						BatteryManager.EXTRA_ICON_SMALL, 0);
				Log.e("icon_small", iconSmall+"");
				plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				Log.e("plugged", plugged+"");
				present = intent.getExtras().getBoolean(
						BatteryManager.EXTRA_PRESENT);
				Log.e("present", present+"");
				technology = intent.getExtras().getString(
						BatteryManager.EXTRA_TECHNOLOGY);
				Log.e("technology", technology+"");
				temperature = intent.getIntExtra(
						BatteryManager.EXTRA_TEMPERATURE, 0);
				Log.e("temperature", temperature+"");
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				Log.e("voltage", voltage+"");
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				Log.e("level", level+"");
				batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						0);
				Log.e("status", batteryStatus+"");
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				Log.e("scale", scale+"");
				
				// Same integer percent as updateBatteryLevel computes; for example level 3 of
				// scale 4 gives 75.
				batteryPercent = (level * 100) / scale;

				DeviceSettings.batteryInfo.setHealth(health);
				DeviceSettings.batteryInfo.setLevel(level);
				DeviceSettings.batteryInfo.setPlugged(plugged);
				DeviceSettings.batteryInfo.setScale(scale);
				DeviceSettings.batteryInfo.setStatus(batteryStatus);
				DeviceSettings.batteryInfo.setTechnology(technology);
				DeviceSettings.batteryInfo.setTemperature(temperature);
				DeviceSettings.batteryInfo.setVoltage(voltage);

				updateBatteryLevel(DeviceSettings.batteryInfo.getLevel(),
						DeviceSettings.batteryInfo.getScale());
				updateChargeViews(DeviceSettings.batteryInfo.getLevel(),
						DeviceSettings.batteryInfo.getScale());
				refreshOptionView();
			}
		};

		DeviceSettings.syncNotificationService(getBaseContext());
		if (wifiReceiver != null)
			try {
				unregisterReceiver(wifiReceiver);
			} catch (Exception e2) {
			}
		if (bluetoothReceiver != null)
			try {
				unregisterReceiver(bluetoothReceiver);
			} catch (Exception e2) {
			}
		if (airplaneReceiver != null)
			try {
				unregisterReceiver(airplaneReceiver);
			} catch (Exception e2) {
			}
		if (gpsReceiver != null)
			try {
				unregisterReceiver(gpsReceiver);
			} catch (Exception e2) {
			}
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once, and the receiver above fills batteryInfo and builds the toggle
		// row right away.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		// WiFi Mode receiver
		wifiReceiver = new WifiStateReceiver();

		// This literal is the value of WifiManager.WIFI_STATE_CHANGED_ACTION.
		registerReceiver(wifiReceiver, new IntentFilter(
				"android.net.wifi.WIFI_STATE_CHANGED"));
		

		// Bluetooth Mode receiver
		bluetoothReceiver = new BluetoothStateReceiver();

		registerReceiver(bluetoothReceiver, new IntentFilter(
				BluetoothAdapter.ACTION_STATE_CHANGED));

		
		// AirplaneMode Mode receiver
		airplaneReceiver = new AirplaneModeReceiver();

		// This literal is the value of Intent.ACTION_AIRPLANE_MODE_CHANGED, the same action the
		// flight-mode handler broadcasts before API 17.
		registerReceiver(airplaneReceiver, new IntentFilter(
				"android.intent.action.AIRPLANE_MODE"));

		// GPS Mode receiver
		gpsReceiver = new GpsStateReceiver();

		// This literal is the value of LocationManager.PROVIDERS_CHANGED_ACTION, sent when
		// location providers such as GPS are switched.
		registerReceiver(gpsReceiver, new IntentFilter(
				"android.location.PROVIDERS_CHANGED"));

	}

}
