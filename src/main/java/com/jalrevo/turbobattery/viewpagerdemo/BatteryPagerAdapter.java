/*
 * Builds BatteryPageFragment pages on request, two in all, each given the stored activity and a
 * bundle with its one-based page number.
 */
package com.jalrevo.turbobattery.viewpagerdemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.b.p;
import android.support.v4.b.u;
import android.support.v4.b.y;

import com.jalrevo.turbobattery.BT_Details;

public class BatteryPagerAdapter extends y {

	final int pageCount = 2;
	Activity activity;

	public BatteryPagerAdapter(u fm, BT_Details activity) {
		super(fm);

		this.activity = activity;
	}

	@Override
	public p a(int position) {

		BatteryPageFragment instance = new BatteryPageFragment(activity);

		Bundle data = new Bundle();

		// Position 0 is stored as 1 and position 1 as 2.
		data.putInt("current_page", position + 1);

		instance.g(data);

		return instance;

	}

	@Override
	public int b() {

		return pageCount;
	}

}
