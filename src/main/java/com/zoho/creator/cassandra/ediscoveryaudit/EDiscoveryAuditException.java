/*
 * Unchecked exception whose message is taken from an ErrorCode, so callers need not declare it.
 */
package com.zoho.creator.cassandra.ediscoveryaudit;

public class EDiscoveryAuditException extends RuntimeException
{

    /**
     * Package-private, so only classes in this package can create it.
     */
    EDiscoveryAuditException(ErrorCode errorCode)
    {
        super(errorCode.message);
    }

	public enum ErrorCode
	{
		INVALID_QUERY("FILL ALL MANDATORY QUERY FIELDS"), LIMIT_EXEEDED("STACK TRACE EXCEEDED THE MAXIMUM ALLOWED LIMIT"), NOT_A_VALID_INPUT("NOT A VALID INPUT");

		private final String message;

		private ErrorCode(String message)
		{
			this.message = message;
		}
	}

}
