/*
 * Creates the battery widget through the shadow AppWidgetManager and checks that this starts
 * widget_Battery_Service. It then runs that service, sends a 57 % charging broadcast and reads the
 * widget's views back. The checks cover the percentage text, the fill bitmap's width, the charge
 * sign and the screen a tap opens.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.forest.superbattery.R;

import org.junit.Test;
import org.robolectric.Robolectric;

// The home-screen widget shows the battery and opens the app
public class WidgetTest extends AppCase {

	@Test
	public void widgetUpdateStartsServiceThatShowsBatteryAndOpensApp() {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetBatteryProvider.class,
				R.layout.widget_battery_layout);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(widget_Battery_Service.class.getName(), started.getComponent().getClassName());

		// The service is driven by hand with the intent it was started with; the battery broadcast
		// is sent only after create and startCommand.
		Robolectric.buildService(widget_Battery_Service.class, started).create().startCommand(0, 1);
		battery(57, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		TextView text = widget.findViewById(R.id.txtbattery_text);
		assertEquals("57%", text.getText().toString());
		ImageView fill = widget.findViewById(R.id.imgfill);
		// The fill bitmap's width is the level scaled onto 97 px with integer division: 57 × 97 /
		// 100 = 5529 / 100 = 55.
		assertEquals(57 * 97 / 100, ((BitmapDrawable) fill.getDrawable()).getBitmap().getWidth());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.imgcharge_zigzag).getVisibility());

		// Tapping the percentage text opens MainActivity2.
		text.performClick();
		assertEquals(MainActivity2.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
