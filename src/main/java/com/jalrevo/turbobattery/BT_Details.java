/*
 * Shows the battery details screen: it loads its layout, highlights the details tab in the footer
 * and hands each page of a BatteryPagerAdapter to the detailsPages view. The static setupFooter is
 * shared with the other screens, which call it after setContentView because it looks the footer
 * views up in the current layout.
 */
package com.jalrevo.turbobattery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.q;
import android.view.View;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.viewpagerdemo.BatteryPagerAdapter;

public class BT_Details extends q {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);
		setupFooter(this, R.id.llbatttery_Details);

		BatteryPagerAdapter pagerAdapter = new BatteryPagerAdapter(f(), this);
		View pages = findViewById(R.id.detailsPages);
		// Visits every page index the adapter counts, passing the same container view each time.
		for (int i = 0; i < pagerAdapter.b(); i++) {
			pagerAdapter.a(pages, i);
		}
	}

	// the classic footer: the active screen's tab is highlighted, the others open their screens
	static void setupFooter(final Activity activity, int activeLayout) {
		// The two arrays are parallel: the tab at index i opens the screen at index i, so an entry
		// added to one needs a matching entry in the other. All five ids must exist in the calling
		// screen's layout.
		int[] layouts = { R.id.llBattery, R.id.llCharge, R.id.llMode,
				R.id.llbatttery_Details, R.id.llTask_Killer };
		Class<?>[] screens = { MainActivity.class, BT_Charge.class,
				BT_Mode_Setting_List.class, BT_Details.class, BT_Task_Killer.class };
		for (int i = 0; i < layouts.length; i++) {
			View layout = activity.findViewById(layouts[i]);
			if (layouts[i] == activeLayout) {
				layout.setBackgroundResource(R.drawable.footer_active);
				// The active tab gets no click listener, so tapping it does nothing.
				continue;
			}
			layout.setBackgroundResource(R.drawable.footer_deactive);
			final Class<?> screen = screens[i];
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starting the next screen, finishing this one and then passing 0, 0 swaps
					// screens with no transition animation and leaves no footer screen stacked
					// behind.
					activity.startActivity(new Intent(activity, screen));
					activity.finish();
					activity.overridePendingTransition(0, 0);
				}
			});
		}
	}
}
