/*
 * Unchecked counterpart of PRQException with the same error code, details map and message format.
 * Callers need not catch it, which suits failures such as configuration lookups and partitioner or
 * fallback setup.
 */
package com.zoho.creator.queue.exception;

import java.util.Map;

public class PRQRuntimeException extends RuntimeException
{
    private final QueueErrorCode errorCode;
	/**
	 * Left null by the two constructors without a map; getErrorInfo returns the same map object
	 * the constructor received.
	 */
	private Map<String, Object> errorInfo;

    public PRQRuntimeException(QueueErrorCode code, String message)
    {
        super(ExceptionUtils.buildMessage(code, message, null));
        this.errorCode = code;
    }

    public PRQRuntimeException(QueueErrorCode code, String message, Throwable cause)
    {
        super(ExceptionUtils.buildMessage(code, message, null), cause);
        this.errorCode = code;
    }

	public PRQRuntimeException(QueueErrorCode code, String message, Map<String, Object> errorInfo)
	{
		super(ExceptionUtils.buildMessage(code, message, errorInfo));
		this.errorCode = code;
		this.errorInfo = errorInfo;
	}

	public PRQRuntimeException(QueueErrorCode code, String message, Map<String, Object> errorInfo, Throwable cause)
	{
		super(ExceptionUtils.buildMessage(code, message, errorInfo), cause);
		this.errorCode = code;
		this.errorInfo = errorInfo;
	}

    public QueueErrorCode getErrorCode()
    {
        return errorCode;
    }

	public Map<String, Object> getErrorInfo()
	{
		return errorInfo;
	}
}
