/*
 * Keeps an ongoing notification with the battery percentage and reacts to the charger being
 * plugged in. The receiver registered in onCreate handles both broadcasts: power-connected goes to
 * onPowerConnected, and anything else is read as a battery change that refreshes the notification.
 * Because battery-changed is a sticky broadcast, registering delivers the current state at once.
 * onDestroy unregisters the receiver and removes the notification.
 */
package com.jalrevo.turbobattery;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.forest.superbattery.R;

// Runs while the battery-status notification setting is on (DeviceSettings starts and stops it)
public class BatteryService extends Service {

	/**
	 * One fixed id, so each update replaces the previous notification and onDestroy can cancel it.
	 */
	private static final int NOTIFICATION_ID = 1;
	private NotificationManager notificationManager;
	private SharedPreferences prefs;

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
				onPowerConnected();
				return;
			}
			// Missing extras default to level 0 and scale 100. Multiplying before the integer
			// division keeps the result whole-percent exact: level 45 of scale 50 gives 4500 / 50
			// = 90, where 45 / 50 would truncate to 0.
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			showNotification(level * 100 / scale);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		registerReceiver(batteryReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service if it is killed; the start intent carries
		// nothing.
		return START_STICKY;
	}

	private void showNotification(int batteryPercent) {
		PendingIntent launchIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, MainActivity2.class), 0);
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("Battery " + batteryPercent + "%")
				.setContentIntent(launchIntent)
				.setOngoing(true)
				.build();
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	// power connected: start the app when no screen of it is open, and play a sound
	private void onPowerConnected() {
		// Launches the app only when Start_App_on_Charging is true (default true) and
		// connecting_plug is false (default false).
		if (prefs.getBoolean("Start_App_on_Charging", true)
				&& !prefs.getBoolean("connecting_plug", false)) {
			Intent intent = new Intent(this, MainActivity2.class);
			// A service has no task of its own, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		if (prefs.getBoolean("sound", true)) {
			MediaPlayer player = MediaPlayer.create(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			// create returns null when the sound cannot be prepared; then nothing plays.
			if (player != null) {
				// No reference to the player is kept, so it releases itself when the sound ends.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		notificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
