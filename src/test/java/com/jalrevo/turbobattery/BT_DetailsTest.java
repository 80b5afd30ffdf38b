/*
 * The hour bases are stored as JSON in the default preferences before a 50 % charging broadcast is
 * sent and the Details screen is opened from the main screen. At level 50 each shown hour count is
 * half its base, for example 300 gives 150 h. The broadcast's health, temperature, voltage,
 * technology, status and plug appear as text. A second test recreates the screen on an xlarge
 * configuration and checks the standby hours again.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.forest.superbattery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

// The Details screen shows both battery pages: estimated hours, and the battery's state.
public class BT_DetailsTest extends AppCase {

	private void storeHourBases() {
		// As the asserts pair them, description feeds standby, footer phone, summary network,
		// version music and author video; shareUrl is not checked.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("battery_details",
				"{\"description\":\"300\",\"footer\":\"20\",\"summary\":\"8\",\"version\":\"40\",\"author\":\"10\",\"shareUrl\":\"3000\"}")
				.commit();
	}

	@Test
	public void detailsScreenShowsEstimatedHoursAndBatteryState() {
		storeHourBases();
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		BT_Details details = follow(launch(MainActivity.class), R.id.llbatttery_Details, BT_Details.class);

		assertEquals("150 h", text(details, R.id.txtstandby));
		assertEquals("10 h", text(details, R.id.txtphone));
		assertEquals("4 h", text(details, R.id.txtNetwork));
		assertEquals("20 h", text(details, R.id.txtMusic));
		assertEquals("5 h", text(details, R.id.txtVideo));

		assertEquals("Good", text(details, R.id.txthealth));
		// The broadcast carries 312 for temperature, shown as 31.2℃, and 4120 as voltage in mV.
		assertEquals("31.2℃", text(details, R.id.txttemperature));
		assertEquals("4120mV", text(details, R.id.txtvoltage));
		assertEquals("Li-ion", text(details, R.id.txttechonlogy));
		assertEquals("Charging", text(details, R.id.txtstatus));
		assertEquals("AC", text(details, R.id.txtplugged));
		assertEquals("1000 mAh", text(details, R.id.txtcrntbattery)); // the capacity the power profile gives
	}

	// on an extra large screen, pages the system makes again (the screen turned) still show the stored hours
	@Test
	@Config(qualifiers = "xlarge")
	public void pagesMadeAgainAfterTurningShowTheirHours() {
		storeHourBases();
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		launch(MainActivity.class);
		// recreate builds the activity again, as a configuration change would.
		BT_Details details = Robolectric.buildActivity(BT_Details.class).setup().recreate().get();
		idle();

		assertEquals("150 h", text(details, R.id.txtstandby));
	}
}
