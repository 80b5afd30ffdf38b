/*
 * Robolectric tests of TaskKillFragment, which is placed straight into MainActivity2's main frame
 * with one installed non-system app listed as a running process. showTaskKillWithNotesRunning sets
 * the app's sizes, the process list and the tabs, then waits for the running count to appear. The
 * tests read the first row of the recycler, toggle the select-all box or the row's own box, and
 * press the kill button. They then check which package the shadow ActivityManager received and
 * what the cache toast says.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.mode.TaskKillFragment;

public class TaskKillFragmentTest extends TabbedUiCase {

	private View row() {
		return ((ViewGroup) main.findViewById(R.id.taskKillRecyclerView)).getChildAt(0);
	}

	private boolean rowChecked() {
		return ((CheckBox) row().findViewById(R.id.taskKillCheck)).isChecked();
	}

	/**
	 * These fields are set by showTaskKillWithNotesRunning, so it must run before any test reads
	 * them.
	 */
	private PackageInfo notes;
	private ActivityManager activityManager;

	// the fragment as MainActivity2 shows it where its tab is present (SDK <= 21), with Notes running
	private void showTaskKillWithNotesRunning() throws Exception {
		PackageStats sizes = new PackageStats("com.example.notes");
		// Code plus data is 3 × 1 048 576 + 2 × 1 048 576 bytes, shown as 5 MB in the row. The 4
		// 000 000-byte cache is reported as 4.00 MB in the toast, so that figure is divided by
		// 10^6.
		sizes.codeSize = 3 * 1048576;
		sizes.dataSize = 2 * 1048576;
		sizes.cacheSize = 4000000;
		notes = installApp("com.example.notes", "Notes", sizes);
		activityManager = app.getSystemService(ActivityManager.class);
		// A single process, pid 4242, named after the package is what makes the count read Running
		// 1.
		shadowOf(activityManager).setProcesses(Collections.singletonList(
				new ActivityManager.RunningAppProcessInfo("com.example.notes", 4242, null)));
		openTabs(100, 30000, AudioManager.RINGER_MODE_NORMAL);

		// Replacing the frame's content puts the fragment where the tab content would be.
		main.getFragmentManager().beginTransaction().replace(R.id.mainFrame, new TaskKillFragment()).commit();
		idle();
		waitFor(() -> text(main, R.id.taskKillRunningValue).equals("Running 1"));
	}

	@Test
	public void listsRunningAppsSelectsAllAndKillsSelectedReleasingCache() throws Exception {
		showTaskKillWithNotesRunning();
		assertEquals("Notes", ((TextView) row().findViewById(R.id.taskKillAppName)).getText().toString());
		assertEquals("5 MB", ((TextView) row().findViewById(R.id.taskKillAppSize)).getText().toString());
		// The time column is lastUpdateTime formatted in the default time zone, so the expected
		// text is built the same way rather than written out.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(notes.lastUpdateTime),
				((TextView) row().findViewById(R.id.taskKillTime)).getText().toString());
		// Rows start ticked; the header box clears every row and then ticks them again.
		assertTrue(rowChecked());
		tap(main, R.id.taskKillRunningCheck);
		assertFalse(rowChecked());
		tap(main, R.id.taskKillRunningCheck);
		assertTrue(rowChecked());

		tap(main, R.id.taskKillSelectedButton);
		assertEquals("com.example.notes", shadowOf(activityManager).getBackgroundPackage());
		// The toast is awaited rather than read at once; the exact text is checked only after one
		// ending in released has appeared.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith("released"));
		// String.format builds the expected text so its decimal separator follows the default
		// locale.
		assertEquals(String.format("%.2f MB Cache released", 4.0), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void untickedAppIsNotKilled() throws Exception {
		showTaskKillWithNotesRunning();
		row().findViewById(R.id.taskKillCheck).performClick();
		assertFalse(rowChecked());
		tap(main, R.id.taskKillSelectedButton);
		// Null means the shadow never received a package to kill.
		assertNull(shadowOf(activityManager).getBackgroundPackage());
	}
}
