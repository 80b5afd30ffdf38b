// Stand-in for the Millennial Media SDK's initializer under the plain name BT_Task_Killer uses: records the
// application context like com.millennialmedia.f; starts no ads.
package com.millennialmedia;

import android.app.Activity;

public class MMSdk {

	private MMSdk() {
	}

	public static void initialize(Activity activity) {
		f.a(activity);
	}
}
