/*
 * Inflates tab_details_fragment and fills R.id.detailsPages with two BatteryPageFragment objects,
 * one per page number, added through the object m().a() returns and finished with a single b()
 * call. The host passed to a(Context) has to implement ModeListener, or a RuntimeException is
 * thrown. The strings given to newInstance are stored in the argument bundle and read back in
 * a(Bundle).
 */
package com.jalrevo.turbobattery.mode;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.b.ab;
import android.support.v4.b.p;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.viewpagerdemo.BatteryPageFragment;

public class ModeFragment extends p {

	private ModeListener listener;
	private String param1Value;
	private String param2Value;

	/**
	 * Both strings go into one bundle under "param1" and "param2"; a(Bundle) reads the same keys
	 * back through i().
	 */
	public static ModeFragment newInstance(String param1, String param2) {
		ModeFragment fragment = new ModeFragment();
		Bundle args = new Bundle();
		args.putString("param1", param1);
		args.putString("param2", param2);
		fragment.g(args);
		return fragment;
	}

	public ModeFragment() {
		// Required empty public constructor
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.tab_details_fragment, null);
		// the two battery pages, as BatteryPagerAdapter gives them
		ab transaction = m().a();
		// Pages 1 and 2 are passed to each BatteryPageFragment under the "current_page" key.
		for (int page = 1; page <= 2; page++) {
			BatteryPageFragment pageFragment = new BatteryPageFragment(k());
			Bundle data = new Bundle();
			data.putInt("current_page", page);
			pageFragment.g(data);
			transaction.a(R.id.detailsPages, pageFragment);
		}
		// Called once, after both pages have been added.
		transaction.b();
		return v;
	}

	@Override
	public void a(Context context) {
		super.a(context);
		// ModeListener has no methods, so this check is the only use of the interface.
		if (context instanceof ModeListener) {
			listener = (ModeListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement ModeListener");
		}
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Without arguments both values stay null.
		if (i() != null) {
			param1Value = i().getString("param1");
			param2Value = i().getString("param2");
		}
	}

	@Override
	public void c() {
		super.c();
		// Drops the host reference taken in a(Context).
		listener = null;
	}

	public interface ModeListener {
	}
}
