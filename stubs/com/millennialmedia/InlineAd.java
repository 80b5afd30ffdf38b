// Stand-in for the Millennial Media SDK's banner ad under its plain name (BT_Task_Killer), with its listener (f),
// error status (e), request metadata (d) and ad size (a_2): shows nothing, loads nothing, calls no listener.
package com.millennialmedia;

import android.view.ViewGroup;

public class InlineAd {

	private InlineAd() {
	}

	// a banner for the placement in the container
	public static InlineAd createInstance(String placementId, ViewGroup container) throws MMException {
		// Never throws; the SDK throws MMException here when not yet initialized.
		return new InlineAd();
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
		void a(InlineAd ad);

		// resizing
		void a(InlineAd ad, int width, int height);

		// resized
		void a(InlineAd ad, int width, int height, boolean toOriginalSize);

		// request failed
		void a(InlineAd ad, e error);

		// clicked
		void b(InlineAd ad);

		// expanded
		void c(InlineAd ad);

		// collapsed
		void d(InlineAd ad);

		// left the application
		void e(InlineAd ad);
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
