/*
 * Checked SignupException subtype; each constructor forwards its message, cause, or both unchanged
 * to SignupException.
 */
package com.zoho.creator.signup.exception;

public class BundleOrgCreationException extends SignupException {

	public BundleOrgCreationException(String string, Exception e) {
		super(string, e);
	}

	public BundleOrgCreationException(Exception e) {
		super(e);
	}

	public BundleOrgCreationException(String msg) {
		super(msg);
	}
}
