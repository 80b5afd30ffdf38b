/*
 * Offers three battery modes as radio buttons and applies the chosen profile to system settings.
 * The inflater override wires up the views, preferences, window and audio manager, then reapplies
 * the stored "mode": 1 runs applySavingMode, 2 runs applySleepMode, and any other value only
 * checks the customize button. Tapping saving or sleep opens a confirm dialog: OK applies the
 * profile, and DISMISS restores the buttons from the stored mode. Customize starts
 * CustomizeModeActivity, and the result override records mode 3 or keeps the stored mode, then
 * resyncs brightness. Both apply methods read fields set in the inflater override, so they must
 * not run before it.
 */
package com.jalrevo.turbobattery.mode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.b.p;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.google.android.gms.a.e;
import com.jalrevo.turbobattery.CustomizeModeActivity;
import com.jalrevo.turbobattery.util.BrightnessHelper;
import com.jalrevo.turbobattery.util.DeviceSettings;

/**
 * Mode state lives in the default shared preferences under "mode" (1 saving, 2 sleep, 3
 * customize). Every write goes through the single prefsEditor and is committed at once.
 */
public class ModeFragment2 extends p {

	/**
	 * Last airplane setting read by an apply method; it is only read or written when the SDK is
	 * below JELLY_BEAN_MR1.
	 */
	private boolean airplaneMode = false;
	protected BluetoothAdapter bluetoothAdapter;
	private OnFragmentInteractionListener listener;
	private AudioManager audioManager;
	private WifiManager wifiManager;

	/**
	 * Read once from "devicesize_flag" (default 0). Below SCREENLAYOUT_SIZE_LARGE, the profiles
	 * also turn off mobile data, and saving mode also silences the ringer.
	 */
	private int deviceSizeFlag;

	private SharedPreferences prefs;
	SharedPreferences dataPrefs;
	private SharedPreferences.Editor prefsEditor;
	private Context appContext;

	/**
	 * Timeout in milliseconds that both profiles write to SCREEN_OFF_TIMEOUT.
	 */
	private int screenOffTimeout;
	//for initialize screen brightness
	private int screenBrightness, savedScreenTimeout;
	public static e analytics;

	/**
	 * Shared by syncBrightnessLevel and both apply methods. The apply methods set screenBrightness
	 * on windowParams and push it with setAttributes, so these must be assigned first.
	 */
	private Window window;
	private WindowManager.LayoutParams windowParams;

	/**
	 * Bucket 0 to 4 chosen by syncBrightnessLevel from the system brightness reading.
	 */
	private int brightnessLevel;
    private RelativeLayout sleepModeLayout;
    private RelativeLayout savingModeLayout;
    private RelativeLayout customizeModeLayout;
	private RadioButton savingModeRadio;
	private RadioButton sleepModeRadio;
	private RadioButton customizeModeRadio;
	private Toolbar toolbar;

	/**
	 * Reads the system brightness, snaps it to a bucket fraction, applies that fraction to this
	 * window and writes it back as a system value. Example: a reading of 100 falls in the <=127
	 * branch, giving level 2 and 0.5f, then (int)(255*0.5) = 127. If the setting is missing, a
	 * toast is shown and screenBrightness keeps its previous value.
	 */
	private void syncBrightnessLevel(){
		window = ((Activity) j()).getWindow();
		windowParams = window.getAttributes();
		float finalBrightness =0;
		try {
			screenBrightness = Settings.System.getInt(appContext.getContentResolver(), "screen_brightness");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(appContext, l().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();

		}
		// map the system brightness (0-255) onto five levels
		if(screenBrightness != 0){
			// Upper bounds are inclusive, so 25 gives 0.1f and 26 gives 0.25f. A reading of 0
			// skips every branch and leaves the fraction at 0.
			if(screenBrightness<=25){
				brightnessLevel = 0;
				finalBrightness = 0.1f;
				windowParams.screenBrightness = 0.1f;
			}else if(screenBrightness<=63){
				brightnessLevel = 1;
				finalBrightness = 0.25f;
				windowParams.screenBrightness = 0.25f;
			}else if(screenBrightness<=127){
				brightnessLevel = 2;
				finalBrightness = 0.5f;
				windowParams.screenBrightness = 0.5f;
			}else if(screenBrightness<=191){
				brightnessLevel = 3;
				finalBrightness = 0.75f;
				windowParams.screenBrightness = 0.75f;
			}else if(screenBrightness<=255){
				brightnessLevel = 4;
				finalBrightness = 1f;
				windowParams.screenBrightness = 1f;
			}
		}
		// The window change takes effect whether or not the system write below is permitted.
		window.setAttributes(windowParams);
		// From M on, writing system settings needs the write-settings grant. Without it, the
		// manage-write-settings screen for this package is launched through a(intent), and the
		// system brightness stays unchanged.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
			// The cast truncates: 0.75f gives 191.25, stored as 191.
			int finalBrightnessInt = (int) (255 * finalBrightness);
			if(Settings.System.canWrite(appContext))
				BrightnessHelper.setBrightness(finalBrightnessInt, appContext);
			else {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:"+appContext.getPackageName()));
				a(intent);
			}
		}else{
			int finalBrightnessInt = (int) (255 * finalBrightness);
			BrightnessHelper.setBrightness(finalBrightnessInt, appContext);
		}
	}
	/**
	 * Packs the two strings under "param1" and "param2". The Bundle override reads them back into
	 * param1Value and param2Value.
	 */
	public static ModeFragment2 newInstance(String param1, String param2) {
        ModeFragment2 fragment = new ModeFragment2();
		Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
		fragment.g(args);
		return fragment;
	}
	
	private String param1Value;
	private String param2Value;

	public ModeFragment2() {
		// Required empty public constructor
	}

	/**
	 * The context override requires the passed context to implement this interface and throws
	 * otherwise.
	 */
	public interface OnFragmentInteractionListener {

	}
	/**
	 * Applies the saving profile: lower brightness, radios off, short screen timeout.
	 */
	@SuppressLint("WifiManagerLeak")
	private void applySavingMode(){
		// 0.25f becomes (int)(255*0.25) = 63 for the system write.
		float finalBrightness=0;
		try {
			// If this read throws, the window and system brightness steps below are skipped and
			// only the toast appears. The rest of the profile still runs.
			screenBrightness = Settings.System.getInt(j().getContentResolver(), "screen_brightness");
			windowParams.screenBrightness = 0.25f;
			finalBrightness = 0.25f;
			window.setAttributes(windowParams);

			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
				int finalBrightnessInt = (int) (255 * finalBrightness);
				if(!Settings.System.canWrite(appContext)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + appContext.getPackageName()));
					// NEW_TASK is added here but not in syncBrightnessLevel's permission intent.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					a(intent);
				}
				else
					BrightnessHelper.setBrightness(finalBrightnessInt,	appContext);
			}else{
				int finalBrightnessInt = (int) (255 * finalBrightness);
				BrightnessHelper.setBrightness(finalBrightnessInt,	appContext);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(j(), l().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();

		}


		// Each radio step has its own try, so a failing ringer or mobile-data call does not stop
		// Wi-Fi, Bluetooth or timeout changes.
		if(deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE){
			try{
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			}catch(Exception e){
			}
			try{
				if(DeviceSettings.isMobileDataEnabled(j()))
					DeviceSettings.setMobileDataEnabled(false, j());
			}catch(Exception e){
			}

			// On SDKs below JELLY_BEAN_MR1 with airplane mode on, this writes 0 and broadcasts
			// ACTION_AIRPLANE_MODE_CHANGED with state false. Nothing happens if airplane mode is
			// already off.
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				try{
					airplaneMode = Settings.System.getInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					if(airplaneMode){
						Settings.System.putInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneMode ? 0 : 1);
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneMode);
						j().sendBroadcast(intent);
					}

				}catch(Exception e){
				}
			}
		}
		else{
			// Same airplane step as the small-screen branch; larger screens skip only the ringer
			// and mobile-data changes.
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				try{
					airplaneMode = Settings.System.getInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					if(airplaneMode){
						Settings.System.putInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneMode ? 0 : 1);
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !airplaneMode);
						j().sendBroadcast(intent);
					}

				}catch(Exception e){
				}
			}
		}
		// Wi-Fi is switched off on every screen size whenever it is enabled.
		wifiManager = (WifiManager) j().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(false);
		}
		// getDefaultAdapter yields null on devices without Bluetooth. Only STATE_ON triggers
		// disable; transitional states are left alone.
		try{
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				if(bluetoothAdapter.getState()==BluetoothAdapter.STATE_ON){
					bluetoothAdapter.disable();
				}else{
					if(bluetoothAdapter.getState()!=BluetoothAdapter.STATE_OFF){
						bluetoothAdapter.getState();
					}
				}
			}
		}catch(Exception e){}
		// 15*1000 ms = 15 seconds.
		screenOffTimeout = 15*1000;
		try {
			// Holds the timeout from before the write. On M and above with the grant, it is reread
			// after the write and so ends at 15000.
			savedScreenTimeout = Settings.System.getInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
				if(!Settings.System.canWrite(appContext)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + appContext.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					a(intent);
				}
				else
				{
					Settings.System.putInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
					savedScreenTimeout=Settings.System.getInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
				}
			}
			else
				Settings.System.putInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
		} catch (Settings.SettingNotFoundException e) {}

		// The mode is committed even when a permission screen was launched instead of a write. The
		// stored mode can therefore say 1 while brightness or timeout were left unchanged.
		prefsEditor.putInt("mode", 1);
		prefsEditor.commit();
	}
	
	/**
	 * Sleep profile: ringer silenced on every screen size, window brightness 0.1f (system value
	 * (int)(25.5) = 25), airplane mode switched on where the SDK allows, Wi-Fi and Bluetooth off,
	 * 15 s timeout, then mode 2 committed.
	 */
	@SuppressLint("WifiManagerLeak") 
	private void applySleepMode(){
		try{
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}catch(Exception e){
		}

		float finalBrightness=0;
		try {
			screenBrightness = Settings.System.getInt(j().getContentResolver(), "screen_brightness");
			windowParams.screenBrightness = 0.1f;
			finalBrightness = 0.1f;
			window.setAttributes(windowParams);

			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
				int finalBrightnessInt = (int) (255 * finalBrightness);
				if(Settings.System.canWrite(appContext))
					BrightnessHelper.setBrightness(finalBrightnessInt,	appContext);
				else {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:"+appContext.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					a(intent);
				}
			}else{
				int finalBrightnessInt = (int) (255 * finalBrightness);
				BrightnessHelper.setBrightness(finalBrightnessInt,	appContext);
			}
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(j(), l().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}

		// On small screens, only mobile data is cut here, since the ringer was already silenced
		// above.
		if(deviceSizeFlag < Configuration.SCREENLAYOUT_SIZE_LARGE){
			try{
				if(DeviceSettings.isMobileDataEnabled(j()))
					DeviceSettings.setMobileDataEnabled(false, j());
			}catch(Exception e){
			}

			// This is the opposite of saving mode: when airplane mode is off, 1 is written and the
			// broadcast carries state true.
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				try{
					airplaneMode = Settings.System.getInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					if(!airplaneMode){
						if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
							Settings.System.putInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneMode ? 0 : 1);
							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !airplaneMode ? true: false);
							j().sendBroadcast(intent);
						}
					}

				}catch(Exception e){
				}
			}
		}
		else{
			if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
				try{
					airplaneMode = Settings.System.getInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					if(!airplaneMode){
						if(android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
							Settings.System.putInt(j().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, airplaneMode ? 0 : 1);
							Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !airplaneMode);
							j().sendBroadcast(intent);
						}
					}

				}catch(Exception e){
				}
			}
		}

		wifiManager = (WifiManager) j().getSystemService(Context.WIFI_SERVICE);
		if(wifiManager.isWifiEnabled()){
			wifiManager.setWifiEnabled(false);
		}

		try{
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				if(bluetoothAdapter.getState()==BluetoothAdapter.STATE_ON){
					bluetoothAdapter.disable();
				}else{
					if(bluetoothAdapter.getState()!=BluetoothAdapter.STATE_OFF){
						bluetoothAdapter.getState();
					}
				}
			}
		}catch(Exception e){}

		// Same 15-second timeout step as the saving profile, including the permission redirect on
		// M and above.
		screenOffTimeout = 15*1000;
		try {
			savedScreenTimeout = Settings.System.getInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
				if(!Settings.System.canWrite(appContext)) {
					Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + appContext.getPackageName()));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					a(intent);
				}
				else
				{
					Settings.System.putInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
					savedScreenTimeout=Settings.System.getInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
				}
			}
			else
				Settings.System.putInt(j().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
		} catch (Settings.SettingNotFoundException e) {}

		// Committed synchronously, so the DISMISS handler and later reads of "mode" see 2.
		prefsEditor.putInt("mode", 2);
		prefsEditor.commit();
	}
	
	/**
	 * modeIndex 0 inflates saving_mode_dialog and 1 inflates sleep_mode_dialog, each with 15-pixel
	 * margins. The OK handler treats every index other than 0 as sleep.
	 */
	@SuppressWarnings("deprecation")
	private void showModeDialog(final int modeIndex){
		android.support.v7.app.c.a_2 modeDialog;
		modeDialog = new android.support.v7.app.c.a_2(j());
		RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(15, 15, 15, 15);
		LayoutInflater layoutInflater = b(i());
		View layout = null;
		if(modeIndex==0)
			layout = layoutInflater.inflate(R.layout.saving_mode_dialog, null);
		else if(modeIndex==1)
			layout = layoutInflater.inflate(R.layout.sleep_mode_dialog, null);
		layout.setLayoutParams(params);
		modeDialog.b(layout);

		modeDialog.b("DISMISS", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The radio click listeners check the tapped button before the dialog is answered.
				// Reading the stored mode here reverts them to the applied mode. Example: stored 1
				// with sleep tapped and dismissed leaves saving checked again.
				int mode = prefs.getInt("mode", 1);
				savingModeRadio.setChecked(mode == 1);
				sleepModeRadio.setChecked(mode == 2);
				customizeModeRadio.setChecked(mode != 1 && mode != 2);
			}

		});

		modeDialog.a("OK", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Applying first commits the mode, so the stored value and the checked radio agree
				// afterwards.
				if(modeIndex==0){
					applySavingMode();
					savingModeRadio.setChecked(true);
					sleepModeRadio.setChecked(false);
					customizeModeRadio.setChecked(false);
					dialog.dismiss();
				}
				else{
					applySleepMode();
					savingModeRadio.setChecked(false);
					sleepModeRadio.setChecked(true);
					customizeModeRadio.setChecked(false);
					dialog.dismiss();
				}
			}

		});
		modeDialog.b();
		modeDialog.c();
	}
	/**
	 * The order matters: prefs, editor, deviceSizeFlag, appContext, window, windowParams and
	 * audioManager must all be set before the apply calls below read them.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.tab_mode_fragment, null);
		savingModeRadio = (RadioButton) v.findViewById(R.id.tabModeRadioSavingMode);
		sleepModeRadio = (RadioButton) v.findViewById(R.id.tabModeRadioSleepMode);
		customizeModeRadio = (RadioButton) v.findViewById(R.id.tabModeRadioCustomizeMode);
		toolbar = (Toolbar) v.findViewById(R.id.tabModeToolbar);

		savingModeLayout = (RelativeLayout) v.findViewById(R.id.savingModeLayout);
		sleepModeLayout = (RelativeLayout) v.findViewById(R.id.sleepModeLayout);
		customizeModeLayout = (RelativeLayout) v.findViewById(R.id.customizeModeLayout);
		((android.support.v7.app.d) k()).a(toolbar);
		k().setTitle("");

		analytics = e.a(j());
		analytics.a(1800);
		dataPrefs = j().getSharedPreferences("data", Context.MODE_PRIVATE);
		prefs = PreferenceManager.getDefaultSharedPreferences(j());
		prefsEditor = prefs.edit();
		// Read only here, so a later change to "devicesize_flag" takes effect the next time this
		// view is built.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		appContext = j().getApplicationContext();
		window = ((Activity) j()).getWindow();
		windowParams = window.getAttributes();
		audioManager = (AudioManager) j().getSystemService(Context.AUDIO_SERVICE);

		// With the default of 1, a first run with no stored mode applies the saving profile. The
		// stored profile is reapplied every time this view is built, not only on a tap.
		int mode = prefs.getInt("mode", 1);
		if(mode==1){
			savingModeRadio.setChecked(true);
			sleepModeRadio.setChecked(false);
			customizeModeRadio.setChecked(false);
			applySavingMode();
		}
		else if(mode==2){
			savingModeRadio.setChecked(false);
			sleepModeRadio.setChecked(true);
			customizeModeRadio.setChecked(false);
			applySleepMode();
		}
		else{
			savingModeRadio.setChecked(false);
			sleepModeRadio.setChecked(false);
			customizeModeRadio.setChecked(true);
		}

		// The radio is checked before the user confirms; if the dialog is dismissed, its DISMISS
		// handler restores the buttons.
		savingModeRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showModeDialog(0);
				sleepModeRadio.setChecked(false);
				customizeModeRadio.setChecked(false);
				savingModeRadio.setChecked(true);
			}
		});

		sleepModeRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showModeDialog(1);
				sleepModeRadio.setChecked(true);
				customizeModeRadio.setChecked(false);
				savingModeRadio.setChecked(false);
			}
		});

		// Request code 0 with the "Mode" extra; the result override decides whether customize
		// stays checked.
		customizeModeRadio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sleepModeRadio.setChecked(false);
				customizeModeRadio.setChecked(true);
				savingModeRadio.setChecked(false);
				Intent intent = new Intent(j(), CustomizeModeActivity.class);
				intent.putExtra("Mode", "Advance_Customized_Mode");
				startActivityForResult(intent, 0);
			}
		});

		// The row layouts open the same dialogs but leave the radios untouched until OK or
		// DISMISS.
		savingModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showModeDialog(0);
			}
		});

		sleepModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showModeDialog(1);
			}
		});

		customizeModeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(j(), CustomizeModeActivity.class);
				intent.putExtra("Mode", "Advance_Customized_Mode");
				startActivityForResult(intent, 0);
			}
		});

		return v;
	}

	/**
	 * Only RESULT_OK is handled, and the request code is not checked. Intent flags equal to 1
	 * commit mode 3 and set "modeflag" true. Any other value restores the buttons from the stored
	 * mode and recommits it; for example, stored 2 checks sleep and writes 2 again.
	 */
	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		super.a(requestCode, resultCode, data);
		System.out.println("result -1");
		if(resultCode == Activity.RESULT_OK){
			String mode = data.getStringExtra("Mode");

			// The returned intent's flags value is compared against 1 as the customize-accepted
			// signal.
			int flags = data.getFlags();

			System.out.println("Mode "+mode);
			if(mode.equalsIgnoreCase("Advance_Customized_Mode")){
				if(flags == 1){
					customizeModeRadio.setChecked(true);
					savingModeRadio.setChecked(false);
					sleepModeRadio.setChecked(false);

					prefsEditor.putInt("mode", 3);
					prefsEditor.putBoolean("modeflag", true);
					prefsEditor.commit();
				}else{
					int storedMode = prefs.getInt("mode", 1);
					if(storedMode==1){
						savingModeRadio.setChecked(true);
						sleepModeRadio.setChecked(false);
						customizeModeRadio.setChecked(false);
						prefsEditor.putInt("mode", 1);
						prefsEditor.commit();
					}
					else if(storedMode==2){
						savingModeRadio.setChecked(false);
						sleepModeRadio.setChecked(true);
						customizeModeRadio.setChecked(false);
						prefsEditor.putInt("mode", 2);
						prefsEditor.commit();
					}
					else{
						savingModeRadio.setChecked(false);
						sleepModeRadio.setChecked(false);
						customizeModeRadio.setChecked(true);
						prefsEditor.putInt("mode", 3);
						prefsEditor.commit();
					}
				}
			}

			// Runs for every OK result, whatever the "Mode" string was, resnapping brightness to a
			// bucket.
			syncBrightnessLevel();
		}

	}

	/**
	 * Keeps the context as listener and throws a RuntimeException naming the context when it does
	 * not implement OnFragmentInteractionListener.
	 */
	@Override
	public void a(Context context) {
		super.a(context);
		Log.i("masuk", "onattach");
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}

	}

	/**
	 * Arguments are optional: with no bundle, both param fields stay null.
	 */
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		if (i() != null) {
			param1Value = i().getString("param1");
			param2Value = i().getString("param2");
		}
	}
	
	/**
	 * Drops the listener reference and, on M and above, logs whether the write-settings grant is
	 * present.
	 */
	@Override
	public void c() {
		super.c();
		listener = null;

		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
			Log.i("masuk", "ondetach "+Settings.System.canWrite(appContext));
		}
	}
	/**
	 * Logs the current write-settings grant on M and above, for example after returning from the
	 * permission screen.
	 */
	@Override
	public void t() {
		super.t();

		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
			Log.i("masuk", "onresume "+Settings.System.canWrite(appContext));
		}
	}
	/**
	 * Same grant logging under the "ondestroy" label.
	 */
	@Override
	public void v() {
		super.v();
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
			Log.i("masuk", "ondestroy "+Settings.System.canWrite(appContext));
		}
	}
	
}
