// Stand-in for the Millennial Media SDK's banner ad (InlineAd, obfuscated com.millennialmedia.b) with its listener
// (f), error status (e), request metadata (d) and ad size (a_2): shows nothing, loads nothing, calls no listener.
package com.millennialmedia;

import android.view.ViewGroup;

public class b {

	// the placement id
	public final String d;

	private b(String placementId) {
		d = placementId;
	}

	// a banner for the placement in the container
	public static b a(String placementId, ViewGroup container) throws com.millennialmedia.d {
		// Never throws; the SDK throws MMException here when not yet initialized.
		return new b(placementId);
	}

	// sets the listener; never called
	public void a(f listener) {
	}

	// requests an ad; none comes
	public void a(d metadata) {
	}

	// listener of the banner's events
	public interface f {

		// loaded
		void a(b ad);

		// resizing
		void a(b ad, int width, int height);

		// resized
		void a(b ad, int width, int height, boolean toOriginalSize);

		// request failed
		void a(b ad, e error);

		// clicked
		void b(b ad);

		// expanded
		void c(b ad);

		// collapsed
		void d(b ad);

		// left the application
		void e(b ad);
	}

	// why a request failed
	public static class e {

		e() {
		}
	}

	// request metadata
	public static class d {

		public d() {
		}

		// sets the ad size
		public d a(a_2 size) {
			return this;
		}
	}

	// ad size
	public static class a_2 {

		// the banner size
		public static final a_2 c = new a_2();

		private a_2() {
		}
	}
}
