/*
 * Declares a callback that gives a battery percentage and reports power-state changes.
 */
package com.jalrevo.turbobattery;

public class BatteryMonitor {

	public interface BatteryCallback {
		int getBatteryPercent();

		void onPowerStateChanged();
	}
}
