// Stand-in for Google Analytics' HitBuilders (obfuscated com.google.android.gms.a.f) with its EventBuilder (f.a_2):
// builds an event hit as a plain map.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class f {

	private f() {
	}

	// builder of an event hit
	public static class a_2 {

		private final Map<String, String> hit = new HashMap<String, String>();

		public a_2() {
		}

		// category
		public a_2 a(String category) {
			hit.put("category", category);
			return this;
		}

		// action
		public a_2 b(String action) {
			hit.put("action", action);
			return this;
		}

		// label
		public a_2 c(String label) {
			hit.put("label", label);
			return this;
		}

		// the hit
		public Map<String, String> a() {
			return new HashMap<String, String>(hit);
		}
	}
}
