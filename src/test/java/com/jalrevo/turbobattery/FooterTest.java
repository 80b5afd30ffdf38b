/*
 * Opens each of the five footer screens and taps every footer entry except the screen's own,
 * checking each time that the started activity is the one that entry belongs to.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.BatteryManager;

import com.forest.superbattery.R;

import org.junit.Test;

// The classic footer opens Battery, Charge, Mode, Details and Task Killer from every footer screen.
public class FooterTest extends AppCase {

	@Test
	public void footerOpensEveryOtherScreenFromEveryFooterScreen() {
		systemSettings(100, 30000);
		// Fake running apps and a charging battery are in place before any screen opens.
		BT_Task_KillerTest.runningApps(app, "Mail");
		battery(64, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
		MainActivity main = launch(MainActivity.class);
		// screens and tabs are in the same order, so tabs[i] is the entry that opens screens[i].
		Activity[] screens = { main, follow(main, R.id.llCharge, BT_Charge.class),
				follow(main, R.id.llMode, BT_Mode_Setting_List.class),
				follow(main, R.id.llbatttery_Details, BT_Details.class),
				follow(main, R.id.llTask_Killer, BT_Task_Killer.class) };
		int[] tabs = { R.id.llBattery, R.id.llCharge, R.id.llMode, R.id.llbatttery_Details, R.id.llTask_Killer };
		for (Activity screen : screens) {
			for (int i = 0; i < tabs.length; i++) {
				// A screen's own entry is skipped, and the failure message names the screen and
				// the tab index.
				if (screens[i] != screen) {
					screen.findViewById(tabs[i]).performClick();
					assertEquals(screen.getLocalClassName() + " tab " + i, screens[i].getClass().getName(),
							nextStartedActivity().getComponent().getClassName());
				}
			}
		}
	}
}
