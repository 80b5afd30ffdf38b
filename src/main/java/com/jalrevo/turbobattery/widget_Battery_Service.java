/*
 * Background service that keeps a battery widget current. onStart loads preferences, sets the
 * static running flag and registers a receiver for ACTION_BATTERY_CHANGED. Each broadcast
 * recomputes the percentage and charging status and may update the static plugFlag. It then
 * rebuilds the widget views: percentage text, a colored fill bitmap whose width follows the
 * percentage, and a charging icon shown while charging or full. The views are pushed through
 * WidgetBatteryProvider.updateWidget.
 */
package com.jalrevo.turbobattery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.forest.superbattery.R;

public class widget_Battery_Service extends Service
{
	private int refreshInterval = 10000;
	private boolean startFlag;
	private int mode;
	private boolean modeFlag;
	private int batteryPercent = 0;
	private int chargeStatus = 0;
	public static boolean plugFlag = false;
	public static boolean running; 
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	@Override
	public void onStart(Intent intent, int startId)
	{
		super.onStart(intent, startId);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Missing keys default to mode 1 and false flags.
		mode = prefs.getInt("mode", 1);
		modeFlag = prefs.getBoolean("modeflag", false);
		startFlag = prefs.getBoolean("startflag", false);
		Log.d("BATTERY_STAT", "battery service onCreate");
		running = true;
		// ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current battery state right
		// after registering and the widget is filled without waiting for a change.
		this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}

	/**
	 * Unregisters the battery receiver and clears the running flag
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (batteryReceiver != null)
		{
			unregisterReceiver(batteryReceiver);
		}
		running = false;
	}

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int rawLevel = intent.getIntExtra("level", 0);
			int scale = intent.getIntExtra("scale", 100);
			Log.d("BATTERY_STAT", intent.getClass().getName());
			chargeStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			Log.e("status", "" + chargeStatus);
			Log.e("level", "" + rawLevel);
			Log.e("scale", "" + scale);
			// startflag is read again on each broadcast, so a preference change applies without
			// restarting the service.
			startFlag = prefs.getBoolean("startflag", false);
			Log.e("startbooleanflag", "" + startFlag);
			// Both branches give the same result: plugFlag becomes false while charging or full
			// and true otherwise, whatever it was before; it keeps its value when startflag is
			// false.
			if (startFlag)
			{
				if (plugFlag)
				{
					if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
							|| chargeStatus == BatteryManager.BATTERY_STATUS_FULL)
					{
						Log.e("call if plug_flag", "" + plugFlag);
						plugFlag = false;
					}
					else
					{
						Log.e("call else plug_flag", "" + plugFlag);
						plugFlag = true;
					}

				}
				else
				{
					if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
							|| chargeStatus == BatteryManager.BATTERY_STATUS_FULL)
					{
						Log.e("if plug_flag", "" + plugFlag);

						plugFlag = false;
					}
					else
					{
						Log.e("else plug_flag", "" + plugFlag);
						plugFlag = true;
					}
				}
			}
			// Integer division: level 45 of scale 100 gives 45, and level 90 of scale 200 also
			// gives 45; a scale extra of 0 would throw ArithmeticException.
			batteryPercent = (rawLevel * 100) / scale;
			updateWidget(context);
		}
	};
	/**
	 * Exposes this service's percentage and power-state hook through
	 * BatteryMonitor.BatteryCallback by forwarding both calls to the outer instance.
	 */
	private final BatteryMonitor.BatteryCallback batteryListener = new BatteryMonitor.BatteryCallback()
			{
		@Override
		public int getBatteryPercent()
		{
			return widget_Battery_Service.this.getBatteryPercent();
		}

		@Override
		public void onPowerStateChanged()
		{
			widget_Battery_Service.this.onPowerStateChanged();
		}

	};

	public void onPowerStateChanged()
	{
		// nothing to do here
	}

	private void updateWidget(Context context)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_battery_layout);
		views.setTextViewText(R.id.txtbattery_text, batteryPercent + "%");
		// a bitmap needs a width of at least one pixel
		int img_widht = Math.max(1, (batteryPercent * 97) / 100);
		Log.e("img_widht", "" + img_widht);
		int img_height = 60;
		// The fill is 60 px high and at most 97 px wide: 50% gives 50*97/100 = 48 px, and 0% gives
		// 1 px after the clamp.
		Bitmap fillBitmap = Bitmap.createBitmap(img_widht, img_height, Bitmap.Config.ARGB_8888);
		fillBitmap.eraseColor(getResources().getColor(R.color.widgetcolor));
		views.setImageViewBitmap(R.id.imgfill, fillBitmap);
		if (chargeStatus == BatteryManager.BATTERY_STATUS_CHARGING
				|| chargeStatus == BatteryManager.BATTERY_STATUS_FULL)
			views.setViewVisibility(R.id.imgcharge_zigzag, View.VISIBLE);
		else
			views.setViewVisibility(R.id.imgcharge_zigzag, View.INVISIBLE);
		// Tapping the percentage text fires the launch intent built by WidgetBatteryProvider.
		views.setOnClickPendingIntent(R.id.txtbattery_text,
				WidgetBatteryProvider.createLaunchIntent(context));

		WidgetBatteryProvider.updateWidget(context.getApplicationContext(), views);
	

	}

	private int getBatteryPercent()
	{
		return batteryPercent;
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}

}
