// Stand-in for Google Analytics' HitBuilders under its plain name (BT_Task_Killer) with its EventBuilder
// (obfuscated members): builds an event hit as a plain map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	private HitBuilders() {
	}

	// builder of an event hit
	public static class EventBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder() {
		}

		// category
		public EventBuilder a(String category) {
			hit.put("category", category);
			return this;
		}

		// action
		public EventBuilder b(String action) {
			hit.put("action", action);
			return this;
		}

		// label
		public EventBuilder c(String label) {
			hit.put("label", label);
			return this;
		}

		// the hit
		public Map<String, String> a() {
			return new HashMap<String, String>(hit);
		}
	}
}
