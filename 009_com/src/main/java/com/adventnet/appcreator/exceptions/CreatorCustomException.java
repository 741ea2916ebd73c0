/*
 * Exception carrying a message and an optional error-detail map, which stays null when built with
 * the message-only constructor.
 */
package com.adventnet.appcreator.exceptions;

import java.util.HashMap;

public class CreatorCustomException extends Exception
{
	public HashMap getErrorDetailMap()
	{
		return this.errorDetailMap;
	}

	private HashMap errorDetailMap;

	public CreatorCustomException(String eMsg,HashMap detailsMap)
	{
		super(eMsg);
		this.errorDetailMap=detailsMap;
	}

	public CreatorCustomException(String eMsg)
	{
		super(eMsg);
	}

}
