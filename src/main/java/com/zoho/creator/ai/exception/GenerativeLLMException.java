/*
 * Unchecked exception that carries only a message.
 */
package com.zoho.creator.ai.exception;

@SuppressWarnings("serial")
public class GenerativeLLMException  extends RuntimeException
{
	public GenerativeLLMException(String message)
	{
	    super(message);
	}
}
