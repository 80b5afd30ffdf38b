/*
 * Tests the ad switch that both main screens fetch from the status server and store under key "1"
 * of the "data" preferences. The ad frame at launch follows the answer stored by earlier launches,
 * not the one being fetched. Leaving a main screen counts interstitials for the day in "ads" and
 * "ads_count", and a fetch from an unreachable server leaves the stored answer in place.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.forest.superbattery.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

// The ad switch from the status server, the daily interstitial counter
public class AdsTest extends AppCase {

	/**
	 * Uses the same day pattern as the stored "ads" value, such as "01-01-2020".
	 */
	private static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

	private SharedPreferences data() {
		return app.getSharedPreferences("data", 0);
	}

	// waits until the status fetches started so far have ended and stored their answer
	private static void fetchesDone() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one after another, so the latch only counts down after every
		// task queued before it has run; idle then delivers their main-thread results.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
		idle();
	}

	// opens a main screen, lets its status fetch end, and leaves it
	private void leave(Class<? extends Activity> screen) throws InterruptedException {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		fetchesDone();
		// Destroying the screen is the leave that bumps the count.
		controller.destroy();
	}

	@Test
	public void bothScreensStoreServerAnswerAndNextLaunchShowsOrHidesAds() throws InterruptedException {
		Class<?>[] screens = {MainActivity2.class, MainActivity.class, MainActivity.class, MainActivity2.class,
				MainActivity2.class};
		for (int i = 0; i < screens.length; i++) {
			// Answers go enable, disable, enable, disable, enable by index parity.
			String answer = i % 2 == 0 ? "enable" : "disable";
			statusServer.setStatus(answer);
			// Expects the answer an earlier launch stored: at index 0 nothing is stored, so GONE;
			// at index 1 "enable" is stored, so VISIBLE; at index 2 "disable", so GONE.
			int shown = "enable".equals(data().getString("1", null)) ? View.VISIBLE : View.GONE;
			Activity screen = launch(screens[i].asSubclass(Activity.class));
			assertEquals(screens[i] + " " + i, shown, screen.findViewById(R.id.adFrame).getVisibility());
			// Waits for this launch's answer to be stored so the next round can expect it.
			waitFor(() -> answer.equals(data().getString("1", null)));
		}
	}

	@Test
	public void leavingEitherMainScreenCountsToday() throws InterruptedException {
		leave(MainActivity2.class);
		assertEquals(TODAY, data().getString("ads", null));
		assertEquals("1", data().getString("ads_count", null));
		leave(MainActivity.class);
		assertEquals("2", data().getString("ads_count", null));
	}

	@Test
	public void newDayRestartsCount() throws InterruptedException {
		// A past date with count "2" must turn into today's date with count "1" after one leave.
		data().edit().putString("ads", "01-01-2020").putString("ads_count", "2").commit();
		leave(MainActivity2.class);
		assertEquals(TODAY, data().getString("ads", null));
		assertEquals("1", data().getString("ads_count", null));
	}

	@Test
	public void unreachableServerKeepsStoredAnswerAndAdsStayHidden() throws InterruptedException {
		data().edit().putString("1", "disable").commit();
		// Stopping the server makes the fetch fail, which must not overwrite the "disable" stored
		// above.
		statusServer.stop();
		launch(MainActivity2.class);
		fetchesDone();
		assertEquals("disable", data().getString("1", null));
		assertEquals(View.GONE, launch(MainActivity.class).findViewById(R.id.adFrame).getVisibility());
		fetchesDone();
		assertEquals("disable", data().getString("1", null));
	}
}
