// Stand-in for the AndroidProcesses library's running app process (AndroidAppProcess, obfuscated com.c.a.a.a.a):
// a process name and the package it belongs to.
package com.c.a.a.a;

public class a_2 {

	// the process name
	public String c_3;

	/**
	 * The library's AndroidAppProcess takes a pid and reads /proc instead.
	 */
	public a_2(String processName) {
		c_3 = processName;
	}

	// the package name: the process name up to any ':'
	public String a() {
		if (c_3 == null) {
			return null;
		}
		int colon = c_3.indexOf(':');
		return colon < 0 ? c_3 : c_3.substring(0, colon);
	}
}
