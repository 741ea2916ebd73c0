/*
 * Checked exception for mailbox connection failures; getMessage puts a fixed connection-error
 * label before the stored detail text.
 */
package com.adventnet.appcreator.mail.exception;

public class MailConnectionException extends Exception {
	String message = "";

	public MailConnectionException(String message) {
		super(message);
		this.message = message;
	}

	@Override
	public String getMessage() {
		return "Error in connecting the Mail box status :" + message
				+ super.getMessage();
	}
}
