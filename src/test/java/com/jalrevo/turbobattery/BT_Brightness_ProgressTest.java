/*
 * Tests BT_Brightness_Progress as it is reached by tapping the brightness text of
 * CustomizeModeActivity. A real touch on the seek bar must show a percent and return it as the
 * result's flags. A back press without touching the bar must leave the profile's level in place.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;

import com.forest.superbattery.R;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.StateFlags;

public class BT_Brightness_ProgressTest extends TabbedUiCase {

	/**
	 * Sends one touch event at x, halfway down the bar, and recycles it afterwards.
	 */
	private static void touch(SeekBar bar, int action, float x) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
		bar.dispatchTouchEvent(event);
		event.recycle();
	}

	// Touching the bar at about 70 % shows the percent and returns it as the result's flags
	@Test
	public void seekBarShowsAndReturnsTheChosenPercent() {
		openTabs(200, 60000, AudioManager.RINGER_MODE_NORMAL);
		tapTab(1);
		CustomizeModeActivity editor = follow(main, R.id.tabModeRadioCustomizeMode, CustomizeModeActivity.class);
		BT_Brightness_Progress slider = follow(editor, R.id.customizeBrightnessText, BT_Brightness_Progress.class);

		SeekBar bar = slider.findViewById(R.id.brighnesscontroll);
		// Puts x at 70 % of the track between the paddings; for example width 200 with paddings of
		// 10 gives 10 + 0.7 * 180 = 136.
		float x = bar.getPaddingLeft() + 0.7f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		touch(bar, MotionEvent.ACTION_DOWN, x);
		touch(bar, MotionEvent.ACTION_UP, x);
		// The test takes progress to be out of 255 and truncates; a progress of 178 gives 17800 /
		// 255 = 69, and the 65 to 75 window allows for where the touch lands.
		int percent = bar.getProgress() * 100 / 255;
		assertTrue("progress " + bar.getProgress(), percent >= 65 && percent <= 75);
		assertEquals(percent + " %", text(slider, R.id.txtbrighnesscontroll));
		assertEquals(Activity.RESULT_OK, shadowOf(slider).getResultCode());
		assertEquals(percent, shadowOf(slider).getResultIntent().getFlags());
	}

	// Back without touching the bar keeps the stored level for the next visit
	@Test
	public void backWithoutTouchingKeepsTheLevel() {
		// A static flag keeps its value across tests in the same JVM, so it is reset before this
		// one.
		DeviceSettings.brightnessStored = false;
		StateFlags profile = new StateFlags();
		profile.setBrightnessLevel(40);
		// CustomizeModeActivity reads this profile on create, so 40 is the level the slider starts
		// from.
		prefs().edit().putString("adMode_data", new Gson().toJson(profile)).commit();
		CustomizeModeActivity editor = launch(CustomizeModeActivity.class);
		follow(editor, R.id.customizeBrightnessText, BT_Brightness_Progress.class).onBackPressed();
		// Opens the slider a second time from the same editor, after the first one was left with
		// back.
		BT_Brightness_Progress again = follow(editor, R.id.customizeBrightnessText, BT_Brightness_Progress.class);
		assertEquals("40 %", text(again, R.id.txtbrighnesscontroll));
	}
}
