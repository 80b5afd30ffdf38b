// Stand-in for the Millennial Media SDK's interstitial ad (InterstitialAd, obfuscated com.millennialmedia.c) with
// its listener (e), error status (d) and metadata (c_2): never ready, shows nothing, calls no listener.
package com.millennialmedia;

import android.content.Context;

public class c {

	private c() {
	}

	// an interstitial for the placement
	public static c a(String placementId) throws com.millennialmedia.d {
		return new c();
	}

	// sets the listener; never called
	public void a(e listener) {
	}

	// loads an ad; none comes
	public void a(Context context, c_2 metadata) {
	}

	// whether an ad is ready to show: never
	public boolean a() {
		return false;
	}

	// shows the ad; there never is one, so nothing shows
	public void a(Context context) throws com.millennialmedia.d {
	}

	// listener of the interstitial's events
	public interface e {

		// loaded
		void a(c ad);

		// load failed
		void a(c ad, d error);

		// shown
		void b(c ad);

		// show failed
		void b(c ad, d error);

		// closed
		void c(c ad);

		// clicked
		void d(c ad);

		// left the application
		void e(c ad);

		// expired
		void f(c ad);
	}

	// why loading or showing failed
	public static class d {

		d() {
		}
	}

	// interstitial metadata
	public static class c_2 {

		public c_2() {
		}
	}
}
