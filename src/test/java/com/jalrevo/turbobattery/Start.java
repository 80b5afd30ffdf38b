/*
 * Points the app's status URL at a local StatusServer and posts a sticky battery broadcast before
 * any screen starts. Each launcher activity is then built, and the code waits until key "1" of the
 * "data" preferences is set and gives the looper two more seconds. After that it prints the
 * visible texts and renders the decor view to a PNG. The server is stopped only after the loop has
 * finished.
 */
package com.jalrevo.turbobattery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import batterysaver.StatusServer;

// The start: opens every launcher screen of the manifest as the launcher does, prints what each shows and
// writes its picture under target/. Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server is built with the text enable, and its url is stored under status_url in the
		// data preferences before any screen is created.
		StatusServer server = new StatusServer("enable");
		app.getSharedPreferences("data", 0).edit().putString("status_url", server.url()).commit();
		// The broadcast is sticky, so a receiver registered later still gets the 64 %
		// charging-on-AC state at once.
		app.sendStickyBroadcast(AppCase.batteryChanged(64, BatteryManager.BATTERY_STATUS_CHARGING,
				BatteryManager.BATTERY_PLUGGED_AC));

		// The query is limited to this package, so only the app's own launcher activities are
		// opened.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
			String name = info.activityInfo.name;
			// Copying the launcher intent keeps its MAIN action and LAUNCHER category, as a
			// launcher would send them, and adds the explicit class.
			Intent intent = new Intent(launcher).setClassName(app, name);
			Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
					.setup().get();
			// This blocks until key 1 of the data preferences has a value; that value is printed
			// after "ads:" in the header.
			AppCase.waitFor(() -> app.getSharedPreferences("data", 0).getString("1", null) != null);
			// Two more seconds of main-looper time let delayed posts run before the tree is read
			// and drawn.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
			View root = screen.getWindow().getDecorView();
			System.out.println("== " + name + " (ads: " + app.getSharedPreferences("data", 0).getString("1", "") + ")");
			printTexts(root);
			// The bitmap takes the decor view's laid-out size, fixed by the screen qualifier;
			// native graphics mode makes draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// The file takes the simple class name, so x.y.MainActivity2 becomes
			// target/MainActivity2.png.
			File png = new File("target", name.substring(name.lastIndexOf('.') + 1) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   picture: " + png.getPath());
		}
		server.stop();
	}

	/**
	 * Walks the tree depth first and prints non-empty texts. A hidden view is skipped along with
	 * all its children, since isShown is false for them as well.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
