/*
 * Checks the battery-status service through Robolectric. The About settings checkbox stops and
 * starts the service, a started instance posts a notification that carries the level, and a
 * power-connected broadcast opens MainActivity2 and plays the notification sound. Shared
 * preferences written before the service starts can switch off the launch or the sound. Every
 * MediaPlayer the code creates is collected, so the tests can count the players or inspect them.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.forest.superbattery.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

// The battery-status notification service and what it does when power is connected
public class BatteryServiceTest extends AppCase {

	/**
	 * Filled by the create listener set in soundSource, in creation order, so players.get(0) is
	 * the first player made.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void soundSource() {
		// Registers a 500 ms clip with no preparation delay for the default notification sound, so
		// the shadow player can be given that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	// the service as DeviceSettings starts it, running
	private void runService() {
		// startCommand passes flags 0 and start id 1.
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create()
				.startCommand(0, 1);
	}

	private void powerConnected() {
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
	}

	@Test
	public void settingBoxStartsAndStopsServiceWhichNotifiesLevelAndStartsAppOnCharging() {
		android.view.View box = launch(AboutSetting.class).findViewById(R.id.settingBatteryStatusCheck);
		// The box starts checked, so the first click stops the service and the second click starts
		// it again.
		box.performClick();
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		box.performClick();
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		runService();
		battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		// The first posted notification is read right after the battery change.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class))
				.getAllNotifications().get(0);
		assertEquals("Battery 57%", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		powerConnected();
		assertEquals(MainActivity2.class.getName(), nextStartedActivity().getComponent().getClassName());
		// The sound plays by default: the first player created is in the started state.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
	}

	@Test
	public void startOnChargingOffStartsNoScreenButPlaysSound() {
		// commit writes the preference synchronously, so it is in place before the service starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("Start_App_on_Charging", false).commit();
		runService();
		powerConnected();
		assertNull(nextStartedActivity());
		// Even without the launch the sound still plays, and exactly one player is created.
		assertEquals(1, players.size());
	}

	@Test
	public void openScreenStartsNoOtherOnCharging() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("connecting_plug", true).commit();
		runService();
		powerConnected();
		assertNull(nextStartedActivity());
	}

	@Test
	public void soundOffPlaysNothing() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound", false).commit();
		runService();
		powerConnected();
		// With "sound" off no player is created at all, yet the launch still happens.
		assertTrue(players.isEmpty());
		assertEquals(MainActivity2.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
