// Stand-in for the Millennial Media SDK's MMException under its plain name (BT_Task_Killer): the checked exception
// InlineAd.createInstance declares.
package com.millennialmedia;

public class MMException extends Exception {

	public MMException(String message) {
		super(message);
	}
}
