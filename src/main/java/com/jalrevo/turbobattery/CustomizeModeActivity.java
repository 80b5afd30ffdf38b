/*
 * Lets the user edit a custom profile of brightness percent, timeout level, silent and vibrate.
 * The profile is read from the "adMode_data" JSON in the default preferences, or built with
 * defaults when nothing is stored. Brightness is picked in BT_Brightness_Progress, which is
 * started for a result. Saving copies the widget values into the profile, stores it as JSON,
 * applies it through DeviceSettings and finishes. Both save and back finish with RESULT_OK and the
 * "Mode" extra; only the result's flags, 1 or 0, tell them apart.
 */
package com.jalrevo.turbobattery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.StateFlags;

// Edits the custom profile and applies it on save; MainActivity applies it again for mode 3
public class CustomizeModeActivity extends Activity {

	private TextView brightnessText;
	private Spinner timeoutSpinner;
	private CheckBox silentCheck, vibrateCheck;
	/**
	 * Shared by onCreate, onActivityResult and the save listener; brightness changes only through
	 * onActivityResult, while the other fields are copied from the widgets at save time.
	 */
	private StateFlags profile;
	private SharedPreferences prefs;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customize_mode);
		brightnessText = (TextView) findViewById(R.id.customizeBrightnessText);
		timeoutSpinner = (Spinner) findViewById(R.id.customizeTimeoutSpinner);
		silentCheck = (CheckBox) findViewById(R.id.customizeSilentCheck);
		vibrateCheck = (CheckBox) findViewById(R.id.customizeVibrateCheck);
		Button saveButton = (Button) findViewById(R.id.customizeSaveButton);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		String savedJson = prefs.getString("adMode_data", "");
		// An empty string is the default when no profile has been stored yet.
		if (savedJson.equalsIgnoreCase("")) {
			// 25 % as BT_Brightness_Progress shows it, 15 sec as the saver modes use
			profile = new StateFlags();
			profile.setBrightnessLevel(25);
			profile.setTimeoutLevel(2);
		} else {
			profile = gson.fromJson(savedJson, StateFlags.class);
		}
		brightnessText.setText(profile.getBrightnessLevel() + " %");
		timeoutSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, DeviceSettings.timeoutLabels));
		// The stored timeout level is used directly as the spinner position into
		// DeviceSettings.timeoutLabels.
		timeoutSpinner.setSelection(profile.getTimeoutLevel());
		// the profile keeps silent in "airplane" and vibrate in "mobileData", as MainActivity reads them
		silentCheck.setChecked(profile.isAirplane());
		vibrateCheck.setChecked(profile.isMobileData());

		brightnessText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is not checked in onActivityResult, so any OK result with data is
				// taken as a brightness.
				startActivityForResult(new Intent(CustomizeModeActivity.this,
						BT_Brightness_Progress.class), 0);
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Widget state is read only here, so leaving with back stores none of the spinner
				// or checkbox changes.
				profile.setTimeoutLevel(timeoutSpinner.getSelectedItemPosition());
				profile.setAirplane(silentCheck.isChecked());
				profile.setMobileData(vibrateCheck.isChecked());
				// commit writes synchronously, so the JSON is stored before the profile is applied
				// and the activity finishes.
				prefs.edit().putString("adMode_data", gson.toJson(profile)).commit();
				DeviceSettings.applyCustomProfile(CustomizeModeActivity.this,
						profile.isAirplane(), profile.isMobileData(),
						profile.getBrightnessLevel(), profile.getTimeoutLevel(),
						prefs.getInt("devicesize_flag", 0));
				finishWithResult(1);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing intent leaves both the profile and the label unchanged.
		if (resultCode == RESULT_OK && data != null) {
			// BT_Brightness_Progress returns the percent as the result's flags
			profile.setBrightnessLevel(data.getFlags());
			brightnessText.setText(data.getFlags() + " %");
		}
	}

	@Override
	public void onBackPressed() {
		// Back still returns RESULT_OK, with flags 0 so the caller can tell it from a save.
		finishWithResult(0);
	}

	// flags 1: profile saved; ModeFragment2 then stores mode 3
	private void finishWithResult(int flags) {
		Intent result = new Intent();
		result.putExtra("Mode", "Advance_Customized_Mode");
		result.setFlags(flags);
		setResult(RESULT_OK, result);
		finish();
	}
}
