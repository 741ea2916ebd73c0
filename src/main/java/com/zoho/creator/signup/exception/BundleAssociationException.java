/*
 * Checked SignupException subtype whose three constructors pass a message, a cause, or both to
 * SignupException.
 */
package com.zoho.creator.signup.exception;

public class BundleAssociationException extends SignupException {

	public BundleAssociationException(String string, Exception e) {
		super(string, e);
	}

	public BundleAssociationException(Exception e) {
		super(e);
	}

	public BundleAssociationException(String msg) {
		super(msg);
	}
}
