/*
 * Two tests push every tap's started intent through next() and compare it right away, so the taps
 * and reads must stay in step. One opens About from the main screen's about button and clicks each
 * row. The other builds AboutUS directly and clicks list positions 0, 2 and 1. mailsUs and
 * shareSends hold the checks both screens share.
 */
package com.jalrevo.turbobattery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.forest.superbattery.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

// The About screen (info button) and the AboutUS preference screen fire their links and share.
public class AboutTest extends AppCase {

	/**
	 * The Play Store link that both share texts end with.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.forest.superbattery";

	// the intent a chooser offers, or the intent itself
	private Intent next() {
		Intent intent = nextStartedActivity();
		return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
	}

	private static void mailsUs(Intent mail) {
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// Joins scheme and scheme-specific part so the whole mailto target is compared at once.
		assertEquals("mailto:info@appmaker.example", mail.getScheme() + ":" + mail.getData().getSchemeSpecificPart());
	}

	// checks the share dialog's text, sends it and checks what is sent
	private void shareSends(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An exact match, so spacing inside the text counts, such as the two spaces before the
		// link in the About text.
		assertEquals(text, ((EditText) dialog.findViewById(R.id.edtName)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's posted work start the send before next() reads it.
		idle();
		Intent send = next();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutScreenOpensEachLinkAndSharesTheApp() {
		About about = follow(launch(MainActivity.class), R.id.imgbtnaboutus, About.class);
		about.findViewById(R.id.llaboutus).performClick();
		assertEquals("http://appmaker.example", next().getDataString());
		about.findViewById(R.id.llcontactus).performClick();
		mailsUs(next());
		about.findViewById(R.id.llrateapp).performClick();
		assertEquals("market://details?id=com.forest.superbattery", next().getDataString());
		about.findViewById(R.id.llmoreapp).performClick();
		assertEquals("market://search?q=pub:Sample Publisher", next().getDataString());
		about.findViewById(R.id.llshareapp).performClick();
		shareSends("Super Battery makes my phone life longer! Try it out yourself by downloading here :  " + STORE);
		shadowOf(app).checkActivities(true); // no store app: more apps opens nothing
		about.findViewById(R.id.llmoreapp).performClick();
	}

	@Test
	public void aboutUsPreferencesContactShareAndRate() {
		AboutUS aboutUs = Robolectric.buildActivity(AboutUS.class).setup().get();
		// Clicks by position with no view and id 0; as the asserts show, position 0 mails, 2 rates
		// and 1 shares.
		aboutUs.getListView().performItemClick(null, 0, 0);
		mailsUs(next());
		aboutUs.getListView().performItemClick(null, 2, 0);
		assertEquals("market://details?id=com.forest.superbattery", next().getDataString());
		// Share comes last so its dialog is the latest one when shareSends looks it up.
		aboutUs.getListView().performItemClick(null, 1, 0);
		shareSends("I am using Super Battery to make my phone battery last longer. Get it here: " + STORE + " Try it out!");
	}
}
