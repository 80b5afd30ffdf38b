/*
 * Tests the tabbed launcher MainActivity2. Its three tabs swap SuperTabFragment, ModeFragment2 and
 * ModeFragment into mainFrame. Unless the permissions are already granted, launch asks for runtime
 * permissions with request code 100. Each launch stores, under the "mode" preference, the mode it
 * detects from the ringer, brightness and timeout.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.mode.ModeFragment;
import com.jalrevo.turbobattery.mode.ModeFragment2;
import com.jalrevo.turbobattery.mode.SuperTabFragment;

public class MainActivity2Test extends TabbedUiCase {

	private Fragment shownTab() {
		// The fragment now in mainFrame, which is the tab on show.
		return main.getFragmentManager().findFragmentById(R.id.mainFrame);
	}

	private int storedMode() {
		// 0 means no mode has been stored.
		return PreferenceManager.getDefaultSharedPreferences(app).getInt("mode", 0);
	}

	@Test
	public void launchShowsTabsAndSuperTabAsksPermissionsAndStoresDetectedMode() {
		systemSettings(63, 15000);
		// Brightness 63 with a 15 s timeout is detected as saving mode, 1.
		main = launch(MainActivity2.class);

		ViewGroup tabs = main.findViewById(R.id.mainTabLayout);
		assertEquals(3, tabs.getChildCount());
		assertEquals("Super", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("Mode", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertEquals("Details", ((TextView) tabs.getChildAt(2)).getText().toString());
		assertTrue(shownTab() instanceof SuperTabFragment);
		// The last permission request must carry code 100 and include fine location.
		PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(100, asked.requestCode);
		assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		assertEquals(1, storedMode());
	}

	@Test
	public void tappingTabsSwapsTheirFragmentsIntoMainFrame() {
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);
		tapTab(1);
		assertTrue(shownTab() instanceof ModeFragment2);
		// Each tab switch is also checked through a view that only that tab shows.
		assertTrue(shown(main.findViewById(R.id.tabModeRadioSavingMode)));
		tapTab(2);
		assertTrue(shownTab() instanceof ModeFragment);
		assertTrue(shown(main.findViewById(R.id.detailsPages)));
		tapTab(0);
		assertTrue(shownTab() instanceof SuperTabFragment);
		assertTrue(shown(main.findViewById(R.id.superWifiIcon)));
	}

	// only runtime permissions are asked for: once they are granted, a start asks for nothing
	@Test
	public void grantedPermissionsAreNotAskedAgain() {
		// With these five granted, launch records no permission request.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE);
		main = launch(MainActivity2.class);
		assertNull(shadowOf(main).getLastRequestedPermission());
	}

	// detectMode: 1 saving (ringer not vibrate, brightness 63, 15 s), 2 sleep (silent, brightness <= 25, 15 s), else 3
	@Test
	public void modeIsDetectedFromRingerBrightnessAndTimeout() {
		int[][] cases = { // ringer, brightness, timeout, mode
				{AudioManager.RINGER_MODE_NORMAL, 63, 15000, 1},
				{AudioManager.RINGER_MODE_SILENT, 63, 15000, 1},
				{AudioManager.RINGER_MODE_SILENT, 25, 15000, 2},
				{AudioManager.RINGER_MODE_SILENT, 25, 30000, 3},
				{AudioManager.RINGER_MODE_VIBRATE, 63, 15000, 3},
				{AudioManager.RINGER_MODE_NORMAL, 128, 15000, 3}};
		// Each case relaunches the screen, so detection runs again on that case's ringer and
		// settings, and a failure prints the case. Silent at 63 still gives 1 because saving
		// excludes only vibrate; silent at 25 with 30 s gives 3 because sleep needs the 15 s
		// timeout.
		for (int[] c : cases) {
			audio().setRingerMode(c[0]);
			systemSettings(c[1], c[2]);
			launch(MainActivity2.class);
			assertEquals(Arrays.toString(c), c[3], storedMode());
		}
	}
}
