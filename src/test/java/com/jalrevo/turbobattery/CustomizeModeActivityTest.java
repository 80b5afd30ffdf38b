/*
 * Tests the custom-mode editor as it is reached from the Mode tab of MainActivity2. The editor
 * collects brightness, timeout and ringer choices, saves them as a Gson-serialised StateFlags
 * under "adMode_data", applies them to the system and finishes with a result. returnToModeTab
 * hands that result back to the main screen, which is where mode 3 and the mode flag get stored
 * and the radio buttons updated. Leaving without saving must keep the stored mode as it was.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Test;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.util.StateFlags;

public class CustomizeModeActivityTest extends TabbedUiCase {

	// from the Mode tab's Customize row, as the app opens the editor
	private CustomizeModeActivity openEditor() {
		// Tab index 1 is the Mode tab; the Customize radio exists only once that tab is shown.
		tapTab(1);
		return follow(main, R.id.tabModeRadioCustomizeMode, CustomizeModeActivity.class);
	}

	private void returnToModeTab(CustomizeModeActivity editor) {
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// Robolectric does not pass results between activities by itself, so the editor's result
		// code and data are delivered to the main screen by hand.
		shadowOf(main).receiveResult(editor.getIntent(), Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		idle();
	}

	@Test
	public void savingStoresTheProfileAndTheModeTabStoresMode3() {
		openTabs(200, 60000, AudioManager.RINGER_MODE_NORMAL);
		CustomizeModeActivity editor = openEditor();

		tap(editor, R.id.customizeBrightnessText);
		Intent slider = nextStartedActivity();
		assertEquals(BT_Brightness_Progress.class.getName(), slider.getComponent().getClassName());
		// The slider's answer comes back in the intent flags, so a value of 40 there shows as "40
		// %".
		shadowOf(editor).receiveResult(slider, Activity.RESULT_OK, new Intent().setFlags(40));
		assertEquals("40 %", text(editor, R.id.customizeBrightnessText));
		((Spinner) editor.findViewById(R.id.customizeTimeoutSpinner)).setSelection(6); // "2 min"
		tap(editor, R.id.customizeSilentCheck);
		tap(editor, R.id.customizeSaveButton);

		StateFlags profile = new Gson().fromJson(prefs().getString("adMode_data", ""), StateFlags.class);
		assertEquals(40, profile.getBrightnessLevel());
		assertEquals(6, profile.getTimeoutLevel());
		assertTrue(profile.isAirplane()); // silent
		assertFalse(profile.isMobileData()); // vibrate
		// The profile keeps the raw percent; the system gets 40 × 255 / 100 = 102, and spinner
		// index 6 becomes 120000 ms.
		assertEquals(102, system(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(120000, system(Settings.System.SCREEN_OFF_TIMEOUT));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
		assertEquals("Advance_Customized_Mode", shadowOf(editor).getResultIntent().getStringExtra("Mode"));
		// Flags 1 on the result mark a save.
		assertEquals(1, shadowOf(editor).getResultIntent().getFlags());
		returnToModeTab(editor);
		// Mode 3 and the flag are stored only after the result reaches the Mode tab.
		assertEquals(3, prefs().getInt("mode", 0));
		assertTrue(prefs().getBoolean("modeflag", false));
		assertTrue(((RadioButton) main.findViewById(R.id.tabModeRadioCustomizeMode)).isChecked());
	}

	// Back without saving
	@Test
	public void leavingWithoutSavingKeepsTheStoredMode() {
		openTabs(63, 15000, AudioManager.RINGER_MODE_NORMAL); // mode 1
		CustomizeModeActivity editor = openEditor();
		editor.onBackPressed();

		// Back returns a result whose flags are not 1, and the checks below show it is not taken
		// as a save.
		assertTrue(shadowOf(editor).getResultIntent().getFlags() != 1);
		returnToModeTab(editor);
		assertEquals(1, prefs().getInt("mode", 0));
		assertFalse(prefs().contains("adMode_data"));
		// The radios go back to Saving, the mode detected at launch.
		assertTrue(((RadioButton) main.findViewById(R.id.tabModeRadioSavingMode)).isChecked());
		assertFalse(((RadioButton) main.findViewById(R.id.tabModeRadioCustomizeMode)).isChecked());
	}
}
