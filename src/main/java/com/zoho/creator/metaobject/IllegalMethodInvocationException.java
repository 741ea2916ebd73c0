/*
 * Checked exception with only the default constructor; getMessage always returns one fixed text.
 */
package com.zoho.creator.metaobject;

public class IllegalMethodInvocationException extends Exception {

	private static final long serialVersionUID = 1L;
	private static final String MESSAGE = "This method cannot be invoked on the current meta object";

	@Override
	public String getMessage() {
		return MESSAGE;
	}
}
