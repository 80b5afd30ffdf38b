// Stand-in for the Facebook SDK's initializer (FacebookSdk, obfuscated com.a.j): does nothing.
package com.a;

import android.content.Context;

public class j {

	private j() {
	}

	// initializes the SDK: nothing to do
	public static void a(Context context) {
	}
}
