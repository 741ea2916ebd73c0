/*
 * Unchecked exception, so it can leave constructors such as UTApp's without a throws clause.
 */
package com.zoho.creator.dmo.unittestutil.split;

public class BackupVerificationException extends RuntimeException {

	public BackupVerificationException(String message) {
		super(message);
	}
	public BackupVerificationException(Throwable cause) {
		super(cause);
	}
}
