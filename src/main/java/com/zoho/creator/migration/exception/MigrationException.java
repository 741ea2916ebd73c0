/*
 * Checked exception for migration failures that reports its own stored message, with a fixed
 * default text when none is given.
 */
package com.zoho.creator.migration.exception;

public class MigrationException extends Exception {

	private static final long serialVersionUID = 1L;
	private String message = "C5 - Migration Exception ";
	private Throwable cause = null;

	public MigrationException() {
	}

	public MigrationException(String msg) {
		this.message = msg;
	}

	public MigrationException(String msg, Throwable c) {
		super(msg, c);
		this.message = msg;
		cause = c;
	}

	@Override
	public String getMessage() {
		// Returns the field rather than the superclass message, so the no-argument constructor
		// still yields the default.
		return this.message;
	}

}
