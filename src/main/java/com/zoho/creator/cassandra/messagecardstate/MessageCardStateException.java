/*
 * Carries either an ErrorCode, whose enum name becomes the message, or a wrapped exception as the
 * cause.
 */
package com.zoho.creator.cassandra.messagecardstate;

public class MessageCardStateException extends Exception {

	public enum ErrorCode{
		RETENTION_PERIOD_IS_LONGER_THAN_MAXIMUM_LIMIT,
		METHOD_NOT_IMPLEMENTED
	}
	
	public MessageCardStateException(ErrorCode errorCode) {
		super(errorCode.name());
	}

	public MessageCardStateException(Exception exception) {
		super(exception);
	}
}
