// Stand-in for Gson (obfuscated com.google.a.e): hands on to com.google.gson.Gson.
package com.google.a;

import com.google.gson.Gson;

public class e {

	private final Gson gson = new Gson();

	public e() {
	}

	// reads an object of the class from JSON
	public <T> T a(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	// writes the object as JSON
	public String a(Object object) {
		return gson.toJson(object);
	}
}
