// Stand-in for the Millennial Media SDK's MMException (obfuscated com.millennialmedia.d): the checked exception
// its calls declare.
package com.millennialmedia;

public class d extends Exception {

	public d(String message) {
		super(message);
	}
}
