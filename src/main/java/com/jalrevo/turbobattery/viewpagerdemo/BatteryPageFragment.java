/*
 * Fragment that shows one of two battery pages, picked by the integer "current_page" argument that
 * a(Bundle) reads into pageType. Page 1 scales per-activity hour estimates by the current battery
 * level. Those estimates come from DeviceSettings, or from the "battery_details" JSON in default
 * preferences when that string is non-empty. Page 2 fills status rows from
 * DeviceSettings.batteryInfo, with names looked up in the DeviceSettings maps and a capacity read
 * by reflection. Both constructors and a(Bundle) leave the same preference and Gson state for the
 * view-building method to use.
 */
package com.jalrevo.turbobattery.viewpagerdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.b.p;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.AppInfo;
import com.jalrevo.turbobattery.util.DeviceSettings;

public class BatteryPageFragment extends p {

	/**
	 * Either 1 (hour estimates) or 2 (status page); any other value makes the view builder return
	 * null.
	 */
	private int pageType;
	/**
	 * Battery percentage used as the scale factor for the hour estimates on page 1.
	 */
	private int batteryLevel;

	Activity activity;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Saved estimate JSON; an empty string means nothing was saved, and both pages then skip their
	 * JSON branch.
	 */
	private String detailsJson = "";
	private Gson gson;
	private AppInfo details;

	/**
	 * Leaves activity and the preference fields null; a(Bundle) fills them in when it sees
	 * activity is null.
	 */
	public BatteryPageFragment() {

	}

	/**
	 * Reads "battery_details" once, here, so detailsJson is a snapshot and later preference writes
	 * are not seen by this instance.
	 */
	@SuppressLint("ValidFragment")
	public BatteryPageFragment(Activity act) {

		activity = act;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		prefsEditor = prefs.edit();
		detailsJson = prefs.getString("battery_details", "");
		gson = new Gson();
	}

	// Reads the battery capacity through the hidden PowerProfile class.
	private double getBatteryCapacity() {
		// Stays null if construction fails; the getAveragePower invoke then throws, and that
		// exception is caught below, so the method returns 0.
		Object powerProfile = null;

		String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

		try {

			powerProfile = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(k());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Keeps 0 on any failure, so callers show "0 mAh" rather than crashing.
		double batteryCapacity = 0;
		try {
			// The result is unboxed from Double; a non-Double return would be a
			// ClassCastException, which the catch also turns into 0.
			batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", java.lang.String.class)
					.invoke(powerProfile, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return batteryCapacity;

	}

	/**
	 * Builds the page for pageType, sizes its rows for the screen class, and fills the text
	 * fields; returns null when pageType is neither 1 nor 2.
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = null;

		if (pageType == 1) {

			view = inflater.inflate(R.layout.betteryinfo, container, false);

			LinearLayout llStandby = (LinearLayout) view
					.findViewById(R.id.llstandby);
			LinearLayout llPhone = (LinearLayout) view
					.findViewById(R.id.llphone);
			LinearLayout llNetwork = (LinearLayout) view
					.findViewById(R.id.llnetwork);
			LinearLayout llMusic = (LinearLayout) view
					.findViewById(R.id.llmusic);
			LinearLayout llVideo = (LinearLayout) view
					.findViewById(R.id.llvideo);
			TextView lblstandby = (TextView) view.findViewById(R.id.lblstandby);
			TextView lblphone = (TextView) view.findViewById(R.id.lblphone);
			TextView lblNetwork = (TextView) view.findViewById(R.id.lblNetwork);
			TextView lblmusic = (TextView) view.findViewById(R.id.lblmusic);
			TextView lblvideo = (TextView) view.findViewById(R.id.lblvideo);

			TextView txtstandby = (TextView) view.findViewById(R.id.txtstandby);
			TextView txtphone = (TextView) view.findViewById(R.id.txtphone);
			TextView txtNetwork = (TextView) view.findViewById(R.id.txtNetwork);
			TextView txtMusic = (TextView) view.findViewById(R.id.txtMusic);
			TextView txtVideo = (TextView) view.findViewById(R.id.txtVideo);

			// Screens above normal get 10 px of vertical padding on each row; screens above large
			// also get text18size on every label and value.
			if (DeviceSettings.screenSizeClass > Configuration.SCREENLAYOUT_SIZE_NORMAL) {
				llStandby.setPadding(0, 10, 0, 10);
				llPhone.setPadding(0, 10, 0, 10);
				llNetwork.setPadding(0, 10, 0, 10);
				llMusic.setPadding(0, 10, 0, 10);
				llVideo.setPadding(0, 10, 0, 10);
				if (DeviceSettings.screenSizeClass > Configuration.SCREENLAYOUT_SIZE_LARGE) {

					lblstandby.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblphone.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblNetwork.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblmusic.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblvideo.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtstandby.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtphone.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtNetwork.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtMusic.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtVideo.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));

				}
			}

			// Only standbyHours is null-checked, but the other four strings are parsed here too,
			// so each must hold an integer or parseInt throws.
			if (DeviceSettings.standbyHours != null) {
				Log.e("ConstantData.standbytime", ""
						+ DeviceSettings.standbyHours);
				batteryLevel = DeviceSettings.batteryInfo.getLevel();

				Log.e("intLevel", "" + batteryLevel);

				// Integer math truncates: standbyHours "300" at level 45 gives 300*45/100 = 135 h,
				// and "7" at 45 gives 315/100 = 3 h.
				txtstandby.setText((Integer.parseInt(DeviceSettings.standbyHours)
						* batteryLevel / 100) + " h");
				txtphone.setText((Integer.parseInt(DeviceSettings.phoneHours)
						* batteryLevel / 100) + " h");
				txtNetwork.setText((Integer.parseInt(DeviceSettings.networkHours)
						* batteryLevel / 100)
						+ " h");
				txtMusic.setText((Integer.parseInt(DeviceSettings.musicHours)
						* batteryLevel / 100) + " h");
				int videoHours = (Integer.parseInt(DeviceSettings.videoHours)
						* batteryLevel / 100);
				Log.e("Videodisplay", "" + DeviceSettings.videoHours);
				Log.e("intLevel", "" + batteryLevel);
				txtVideo.setText(videoHours + " h");
			}

			// Runs after the DeviceSettings block, so saved JSON values overwrite its text;
			// description, footer, summary, version and author map to standby, phone, network,
			// music and video.
			if (!detailsJson.equalsIgnoreCase("")) {
				// Parsed again on each view build from the constructor's snapshot; each getter's
				// string must be an integer for the parseInt calls below.
				details = gson.fromJson(detailsJson, AppInfo.class);
				batteryLevel = DeviceSettings.batteryInfo.getLevel();
				Log.e("intLevel", "" + batteryLevel);

				txtstandby.setText((Integer.parseInt(details.getDescription())
						* batteryLevel / 100) + " h");
				txtphone.setText((Integer.parseInt(details.getFooter())
						* batteryLevel / 100) + " h");
				int networkHours = (Integer.parseInt(details.getSummary()) * batteryLevel / 100);
				txtNetwork.setText(networkHours + " h");
				txtMusic.setText((Integer.parseInt(details.getVersion())
						* batteryLevel / 100) + " h");
				int videoHours = (Integer.parseInt(details.getAuthor())
						* batteryLevel / 100);
				Log.e("Videodisplay", "" + DeviceSettings.videoHours);
				Log.e("intLevel", "" + batteryLevel);
				txtVideo.setText(videoHours + " h");

			}

		}
		if (pageType == 2) {

			view = inflater.inflate(R.layout.betterystatus, container, false);
			LinearLayout llHealth = (LinearLayout) view
					.findViewById(R.id.llhealth);
			LinearLayout llCrntBattery = (LinearLayout) view
					.findViewById(R.id.llcurrentbattery);
			LinearLayout llTempture = (LinearLayout) view
					.findViewById(R.id.lltempture);
			LinearLayout llVoltage = (LinearLayout) view
					.findViewById(R.id.llvoltage);
			LinearLayout lltechonlogy = (LinearLayout) view
					.findViewById(R.id.lltechnology);
			LinearLayout llStatus = (LinearLayout) view
					.findViewById(R.id.llstatus);
			LinearLayout llPlugged = (LinearLayout) view
					.findViewById(R.id.llplugged);

			ImageView imgstatus = (ImageView) view.findViewById(R.id.imgstatus);

			TextView lblhealth = (TextView) view.findViewById(R.id.lblhealth);
			TextView lblcrntbattery = (TextView) view
					.findViewById(R.id.lblcurrentbattery);
			TextView lbltempture = (TextView) view
					.findViewById(R.id.lbltemperature);
			TextView lblvoltage = (TextView) view.findViewById(R.id.lblvoltage);
			TextView lbltechonlogy = (TextView) view
					.findViewById(R.id.lbltechonlogy);
			TextView lblstatus = (TextView) view.findViewById(R.id.lblstatus);
			TextView lblplugged = (TextView) view.findViewById(R.id.lblplugged);

			TextView txthealth = (TextView) view.findViewById(R.id.txthealth);
			TextView txtcrntbattery = (TextView) view
					.findViewById(R.id.txtcrntbattery);
			TextView txttempture = (TextView) view
					.findViewById(R.id.txttemperature);
			TextView txtvoltage = (TextView) view.findViewById(R.id.txtvoltage);
			TextView txttechonlogy = (TextView) view
					.findViewById(R.id.txttechonlogy);
			TextView txtstatus = (TextView) view.findViewById(R.id.txtstatus);
			TextView txtplugged = (TextView) view.findViewById(R.id.txtplugged);

			// Same screen-class sizing as page 1, applied to the seven status rows.
			if (DeviceSettings.screenSizeClass > Configuration.SCREENLAYOUT_SIZE_NORMAL) {

				llHealth.setPadding(0, 10, 0, 10);
				llCrntBattery.setPadding(0, 10, 0, 10);
				llTempture.setPadding(0, 10, 0, 10);
				llVoltage.setPadding(0, 10, 0, 10);
				lltechonlogy.setPadding(0, 10, 0, 10);
				llStatus.setPadding(0, 10, 0, 10);
				llPlugged.setPadding(0, 10, 0, 10);

				if (DeviceSettings.screenSizeClass > Configuration.SCREENLAYOUT_SIZE_LARGE) {
					lblhealth.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblcrntbattery.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lbltempture.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblvoltage.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lbltechonlogy.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblstatus.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					lblplugged.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txthealth.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtcrntbattery.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txttempture.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtvoltage.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txttechonlogy.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtstatus.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
					txtplugged.setTextSize(activity.getResources().getDimension(
							R.dimen.text18size));
				}
			}

			String health;
			int intHealth = DeviceSettings.batteryInfo.getHealth();
			// The health, status and plugged maps are keyed by the integer's decimal string, e.g.
			// health 2 looks up "2".
			health = DeviceSettings.healthNames.get(intHealth + "");

			// The reading is divided by 10 to get degrees, e.g. 312 becomes "31.2℃".
			String temperature = (Float.parseFloat(String
					.valueOf(DeviceSettings.batteryInfo.getTemperature())) / 10)
					+ "℃";

			String voltage = DeviceSettings.batteryInfo.getVoltage() + "mV";

			String technology = DeviceSettings.batteryInfo.getTechnology();

			String status = "";

			int intLevel = DeviceSettings.batteryInfo.getLevel();

			int intStatus = DeviceSettings.batteryInfo.getStatus();
			// Looked up from the status code the same way as health; the name is compared to
			// CHARGING or FULL below, ignoring case.
			status = DeviceSettings.statusNames.get(intStatus + "");

			if (status.equalsIgnoreCase("CHARGING") || status.equalsIgnoreCase(
					"FULL")) {
				imgstatus.setImageResource(R.drawable.battery_dt);
			} else {
				imgstatus.setImageResource(R.drawable.battery_dt);
			}
			int intPlugged = DeviceSettings.batteryInfo.getPlugged();

			String plugged;
			plugged = DeviceSettings.pluggedNames.get(intPlugged + "");

			// The capacity row always shows the PowerProfile value, truncated to an int, e.g.
			// 3000.0 becomes "3000 mAh".
			txtcrntbattery.setText((int) getBatteryCapacity() + " mAh");
			// DeviceSettings.capacity, when set, must parse as an integer or this throws
			// NumberFormatException.
			if (DeviceSettings.capacity != null) {
				int level = (Integer.parseInt(DeviceSettings.capacity)
						* intLevel / 100);
				txtcrntbattery.setText((int) getBatteryCapacity() + " mAh");

			}

			// The saved JSON's shareUrl field must also parse as an integer here.
			if (!detailsJson.equalsIgnoreCase("")) {
				details = gson.fromJson(detailsJson, AppInfo.class);
				int level = (Integer.parseInt(details.getShareUrl()) * intLevel / 100);
				txtcrntbattery.setText((int) getBatteryCapacity() + " mAh");

			}

			// The remaining rows are set last, from values read above, whichever branches ran.
			txthealth.setText(health);
			txttempture.setText(temperature);
			txtvoltage.setText(voltage);
			txttechonlogy.setText(technology);
			txtstatus.setText(status);
			txtplugged.setText(plugged);
		}

		return view;

	}

	/**
	 * Reads the page type from the argument bundle, defaulting to 1 when "current_page" is absent,
	 * before any view is built.
	 */
	@Override
	public void a(Bundle savedInstanceState) {

		super.a(savedInstanceState);

		pageType = i().getInt("current_page", 1);
		// made again by the system through the empty constructor: its host is the activity
		if (activity == null) {
			// Rebuilds the same preference, JSON and Gson state the Activity constructor would
			// have set, so the view builder's use of activity and detailsJson works either way.
			activity = k();
			prefs = PreferenceManager.getDefaultSharedPreferences(activity);
			prefsEditor = prefs.edit();
			detailsJson = prefs.getString("battery_details", "");
			gson = new Gson();
		}

	}

}
