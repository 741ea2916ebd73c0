/*
 * Formats the text shared by both queue exception types: the code in angle brackets, then the
 * message, then any extra details.
 */
package com.zoho.creator.queue.exception;

import java.util.Map;

class ExceptionUtils
{
	static String buildMessage(QueueErrorCode code, String message, Map<String, Object> errorInfo)
	{
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append("<").append(code).append(">");
		messageBuilder.append(" ").append(message);
		// Null or empty details add nothing, so code X with message m gives "<X> m", and with
		// details {a=1} gives "<X> m {a=1}".
		if(errorInfo != null && !errorInfo.isEmpty())
		{
			messageBuilder.append(" ").append(errorInfo);
		}
		return messageBuilder.toString();
	}
}
