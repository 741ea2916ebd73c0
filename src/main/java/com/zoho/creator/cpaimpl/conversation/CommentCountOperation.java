/*
 * Eagerly created singleton whose private constructor blocks other instances; getInstance returns
 * that one object, which holds only a logger.
 */
package com.zoho.creator.cpaimpl.conversation;

import java.util.logging.Logger;

public class CommentCountOperation
{
	private static final Logger LOGGER = Logger.getLogger(CommentCountOperation.class.getName());

	private static final CommentCountOperation INSTANCE = new CommentCountOperation();

	private CommentCountOperation()
	{

	}

	public static CommentCountOperation getInstance()
	{
		return INSTANCE;
	}
}
