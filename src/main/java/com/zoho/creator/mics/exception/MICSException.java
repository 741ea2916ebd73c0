/*
 * Checked exception for MICS operations that can carry an ErrorCode and extra error info.
 * Constructors that take a code prefix the message with that code in angle brackets and append the
 * info when it is present. The other constructors leave both fields null.
 */
package com.zoho.creator.mics.exception;

public class MICSException extends Exception
{
	private ErrorCode errorCode;
	private Object errorInfo;

	public MICSException(String message) {
		super(message);
	}

	public MICSException(Throwable throwable) {
		super(throwable);
	}

	public MICSException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public MICSException(ErrorCode errorCode, String message)
	{
		super(buildExceptionMessage(errorCode, message, null));
		this.errorCode = errorCode;
	}

	public MICSException(ErrorCode errorCode, String message, Object errorInfo)
	{
		super(buildExceptionMessage(errorCode, message, errorInfo));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public MICSException(ErrorCode errorCode, String message, Object errorInfo, Throwable cause)
	{
		super(buildExceptionMessage(errorCode, message, errorInfo), cause);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public ErrorCode getErrorCode()
	{
		return errorCode;
	}

	public Object getErrorInfo()
	{
		return errorInfo;
	}

	private static String buildExceptionMessage(ErrorCode errorCode, String message, Object errorInfo)
	{
		StringBuilder messageBuilder = new StringBuilder();
		// The code is written through its toString, not getCode. For code TIMEOUT, message
		// "failed" and info 42, the result is "<TIMEOUT> failed 42"; a null code gives "<null>".
		messageBuilder.append("<").append(errorCode).append(">");
		messageBuilder.append(" ").append(message);

		if(errorInfo != null)
		{
			messageBuilder.append(" ").append(errorInfo);
		}

		return messageBuilder.toString();
	}

	/**
	 * name() has the same signature as Enum.name, so an enum can implement this with no extra
	 * code, and getCode returns that name by default.
	 */
	public interface ErrorCode
	{
		default String getCode()
		{
			return name();
		}

		String name();
	}
}
