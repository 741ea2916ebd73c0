/*
 * Unchecked exception that carries an IntegrationDelugeError reason, such as a missing connection,
 * alongside the usual message and cause, so callers can branch on that reason through
 * getIntegrationError.
 */
package com.zoho.creator.deluge.exception;

public class IntegrationDelugeException extends RuntimeException {
	private IntegrationDelugeError delugeError;
	
	public static enum IntegrationDelugeError
	{
		CONNECTION_NOT_FOUND,
		CONNECTION_MISMATCH_FOR_CONTEXT
	}
	
	public IntegrationDelugeException(IntegrationDelugeError delugeError)
	{
		this.delugeError = delugeError;
	}

	public IntegrationDelugeException(IntegrationDelugeError delugeError, String message)
	{
		super(message);
		this.delugeError = delugeError;
	}
	
	public IntegrationDelugeException(IntegrationDelugeError delugeError, String message, Throwable cause) 
	{
		super(message, cause);
		this.delugeError = delugeError;
	}
	
	public IntegrationDelugeError getIntegrationError()
	{
		return this.delugeError;
	}
}
