/*
 * Checked SignupException subtype whose three constructors pass a message, a cause, or both to
 * SignupException.
 */
package com.zoho.creator.signup.exception;

public class WorkspaceNameChangeException extends SignupException {

	public WorkspaceNameChangeException(String string, Exception e) {
		super(string, e);
	}

	public WorkspaceNameChangeException(Exception e) {
		super(e);
	}

	public WorkspaceNameChangeException(String msg) {
		super(msg);
	}
}
