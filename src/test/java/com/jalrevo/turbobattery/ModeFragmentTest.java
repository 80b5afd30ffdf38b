/*
 * Tests the Details tab, ModeFragment: the estimated usage hours come from stored bases scaled by
 * the battery level, and the battery state rows show the battery broadcast.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import org.junit.Test;

import com.forest.superbattery.R;

public class ModeFragmentTest extends TabbedUiCase {

	// The hours are the stored bases ("battery_details") scaled by the level; the state is the broadcast's
	@Test
	public void detailsTabShowsEstimatedHoursAndBatteryState() {
		// At 50 % each base is halved and fractions are dropped, so 300 gives 150, 10 gives 5, 40
		// gives 20 and 9 gives 4.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("battery_details",
				"{\"description\":\"300\",\"footer\":\"10\",\"summary\":\"8\",\"version\":\"40\",\"author\":\"9\",\"shareUrl\":\"3000\"}")
				.commit();
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		battery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		// Tab 2 is Details, and it is opened after the battery broadcast.
		tapTab(2);

		assertEquals("150 h", text(main, R.id.txtstandby));
		assertEquals("5 h", text(main, R.id.txtphone));
		assertEquals("4 h", text(main, R.id.txtNetwork));
		assertEquals("20 h", text(main, R.id.txtMusic));
		assertEquals("4 h", text(main, R.id.txtVideo));
		assertEquals("Good", text(main, R.id.txthealth));
		// Only the format of the capacity row is checked.
		assertTrue(text(main, R.id.txtcrntbattery).matches("\\d+ mAh"));
		assertEquals("31.2℃", text(main, R.id.txttemperature));
		assertEquals("4120mV", text(main, R.id.txtvoltage));
		assertEquals("Li-ion", text(main, R.id.txttechonlogy));
		assertEquals("Charging", text(main, R.id.txtstatus));
		assertEquals("AC", text(main, R.id.txtplugged));
	}
}
