/*
 * Mode settings screen: after loading its layout it highlights the Mode tab in the shared footer
 * and puts a ModeFragment2, made with two empty strings, into modeFrame.
 */
package com.jalrevo.turbobattery;

import android.os.Bundle;
import android.support.v7.app.d;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.mode.ModeFragment2;

public class BT_Mode_Setting_List extends d implements ModeFragment2.OnFragmentInteractionListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_mode_setting_list);
		BT_Details.setupFooter(this, R.id.llMode);

		f().a().b(R.id.modeFrame, ModeFragment2.newInstance("", "")).b();
	}
}
