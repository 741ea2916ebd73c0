/*
 * Checked exception wrapping a Deluge user task response code, whose toString becomes the
 * exception message. A null code fails in the constructor with NullPointerException.
 */
package com.zoho.creator.authz.exception;

import com.zoho.creator.authz.internal.chain.commons.Error.DelugeUserTaskResponseCode;

public class DelugeUserTaskException extends Exception {

	private DelugeUserTaskResponseCode errorCode;
	
	public DelugeUserTaskException(DelugeUserTaskResponseCode errorCode) {
		super(errorCode.toString());
		this.errorCode = errorCode;
	}
	
	public DelugeUserTaskResponseCode getErrorCode() {
		return errorCode;
	}

}
