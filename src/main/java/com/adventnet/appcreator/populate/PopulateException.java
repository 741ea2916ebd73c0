/*
 * Checked exception for populate failures that can carry the line number where the failure was
 * found.
 */
package com.adventnet.appcreator.populate;

public class PopulateException
	extends Exception
{
	/**
	 * Stays -1 unless the (int, String) constructor supplies a line.
	 */
	int lineNO = -1;

	public int getLineNumber()
	{
		return lineNO;
	}
	
	public PopulateException(int lineNO,String message)
	{
		super(message);
		this.lineNO = lineNO;
	}
	
	public PopulateException(String message)
	{
		super(message);
	}
	
	public PopulateException(String message,
				 Throwable cause)
	{
		super(message, cause);
	}
}
