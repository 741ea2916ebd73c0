/*
 * Checked IOException subtype that carries only a message.
 */
package com.zoho.creator.cpa.clib.stream.exception;

import java.io.IOException;

public class MultiZipBatchLimitException extends IOException
{
	public MultiZipBatchLimitException(String message)
	{
		super(message);
	}
}
