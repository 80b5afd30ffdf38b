/*
 * The shown helper joins the level text, the fill width, the plug label (or "-" when it is hidden)
 * and the three stage labels into one string. That lets each battery broadcast be checked with a
 * single assert. The broadcasts step through charging on AC, USB and wireless, discharging and not
 * charging. Touching each stage icon is then checked against its tip string.
 */
package com.jalrevo.turbobattery;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static android.os.BatteryManager.BATTERY_PLUGGED_WIRELESS;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_NOT_CHARGING;
import static com.jalrevo.turbobattery.MainActivityTest.tip;
import static com.jalrevo.turbobattery.MainActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.forest.superbattery.R;

import org.junit.Test;

// The Charge screen shows the level, the fill, the plug and the charge stages with their tips.
public class BT_ChargeTest extends AppCase {

	private String shown(BT_Charge charge) {
		// The fill is compared by its layout width in pixels.
		return text(charge, R.id.txtbattery_text) + " " + charge.findViewById(R.id.llfillrect).getLayoutParams().width
				+ " " + (charge.findViewById(R.id.txtimgchargeicon).getVisibility() == View.VISIBLE
						? text(charge, R.id.txtimgchargeicon) : "-")
				+ " " + text(charge, R.id.txtfastcharge) + " " + text(charge, R.id.txtfullcharge) + " "
				+ text(charge, R.id.txttricklecharge);
	}

	@Test
	public void chargeScreenShowsLevelFillPlugStagesAndTips() {
		BT_Charge charge = follow(launch(MainActivity.class), R.id.llCharge, BT_Charge.class);
		// The full fill is 200 dp in pixels, rounded; at density 1.0 it is 200, so 50 % expects
		// 100 and 40 % expects 200 * 40 / 100 = 80.
		int full = Math.round(200 * charge.getResources().getDisplayMetrics().density);

		battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
		assertEquals("50% " + full / 2 + " AC Ongoing Waiting Waiting", shown(charge));
		assertEquals(R.drawable.plug_32, icon(charge, R.id.imgchargeicon));
		battery(40, BATTERY_STATUS_DISCHARGING, 0);
		// Discharging hides the plug label and puts every stage at Waiting.
		assertEquals("40% " + full * 40 / 100 + " - Waiting Waiting Waiting", shown(charge));
		battery(90, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB);
		// At 90 % the fast stage is Finished and the full stage is Ongoing.
		assertEquals("90% " + full * 90 / 100 + " USB Finished Ongoing Waiting", shown(charge));
		assertEquals(R.drawable.usb_32, icon(charge, R.id.imgchargeicon));
		battery(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS);
		assertEquals("100% " + full + " Wireless Finished Finished Ongoing", shown(charge));
		battery(100, BATTERY_STATUS_NOT_CHARGING, BATTERY_PLUGGED_AC);
		// Not charging at 100 % resets every stage to Waiting and hides the plug label, even with
		// AC plugged.
		assertEquals("100% " + full + " - Waiting Waiting Waiting", shown(charge));

		touch(charge, R.id.imgfastcharge);
		assertEquals(charge.getString(R.string.Use_Constant), tip(app));
		touch(charge, R.id.imgfullcharge);
		assertEquals(charge.getString(R.string.Reduce_charge), tip(app));
		touch(charge, R.id.imgtricklecharge);
		assertEquals(charge.getString(R.string.Use_Trickle), tip(app));
	}

	@Test
	public void batteryPictureWithoutBatteryUsageScreenOpensNothing() {
		BT_Charge charge = follow(launch(MainActivity.class), R.id.llCharge, BT_Charge.class);
		shadowOf(app).checkActivities(true); // a screen no app handles fails to start, as on a phone
		// Passes as long as the click does not throw.
		charge.findViewById(R.id.llbetteryimage).performClick();
	}
}
