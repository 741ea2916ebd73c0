/*
 * Checked exception that carries a QueueErrorCode and an optional map of extra details. Each
 * constructor formats the code, the message and the details into the exception text through
 * ExceptionUtils.buildMessage.
 */
package com.zoho.creator.queue.exception;

import java.util.Map;

public class PRQException extends Exception
{
    private final QueueErrorCode errorCode;
	/**
	 * Stays null for the constructors that take no map. The map is stored as passed, so later
	 * changes to it show in getErrorInfo but not in the message, which is already built.
	 */
	private Map<String, Object> errorInfo;

    public PRQException(QueueErrorCode code, String message)
    {
        super(ExceptionUtils.buildMessage(code, message, null));
        this.errorCode = code;
    }

    public PRQException(QueueErrorCode code, String message, Throwable cause)
    {
        super(ExceptionUtils.buildMessage(code, message, null), cause);
        this.errorCode = code;
    }

	public PRQException(QueueErrorCode code, String message, Map<String, Object> errorInfo)
	{
		super(ExceptionUtils.buildMessage(code, message, errorInfo));
		this.errorCode = code;
		this.errorInfo = errorInfo;
	}

	public PRQException(QueueErrorCode code, String message, Map<String, Object> errorInfo, Throwable cause)
	{
		super(ExceptionUtils.buildMessage(code, message, errorInfo), cause);
		this.errorCode = code;
		this.errorInfo = errorInfo;
	}

	public QueueErrorCode getErrorCode()
    {
        return errorCode;
    }

	public Map<String, Object> getErrorInfo() { return errorInfo; }
}
