/*
 * Chooses Sleep mode on the classic Mode screen, confirms the dialog, checks the stored mode and
 * then checks the mode name on the main screen.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.forest.superbattery.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

// Choosing a mode on the classic Mode screen stores it, and the main screen then shows its name.
public class BT_Mode_Setting_ListTest extends AppCase {

	@Test
	public void choosingSleepModeStoresItAndTheMainScreenNamesIt() {
		systemSettings(200, 60000);
		battery(64, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		BT_Mode_Setting_List modes = follow(launch(MainActivity.class), R.id.llMode, BT_Mode_Setting_List.class);

		modes.findViewById(R.id.tabModeRadioSleepMode).performClick();
		idle();
		// Confirms the dialog the Sleep row opens; the mode is stored only after this.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Sleep mode is stored as 2, and the default of 0 makes a missing key fail.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("mode", 0));

		MainActivity main = follow(modes, R.id.llBattery, MainActivity.class);
		assertEquals(main.getString(R.string.Sleep_Mode), text(main, R.id.txtmode));
	}
}
