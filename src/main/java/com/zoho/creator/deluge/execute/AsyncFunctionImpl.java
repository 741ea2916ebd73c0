/*
 * Implements the async-function hook for Deluge execution; executeAsyncFunction has an empty body,
 * so each call returns at once without using its arguments.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.deluge.execute.AsyncFunctionInterface;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.logging.Logger;

public class AsyncFunctionImpl implements AsyncFunctionInterface
{
	private static final Logger LOGGER = Logger.getLogger(AsyncFunctionImpl.class.getName());
	
	public void executeAsyncFunction(Long functionID, String argString, String tagName, ExecutionReferencer referencer) {}
}
