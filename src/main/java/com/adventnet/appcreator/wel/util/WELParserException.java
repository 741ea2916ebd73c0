package com.adventnet.appcreator.wel.util;

/**
 * Exception raised while parsing, optionally carrying the line number.
 */
public class WELParserException extends Exception
{     
	/**
	 * Stays -1 when the message-only constructor is used.
	 */
	int lineNO = -1;
	public int getLineNumber()
	{ 
		return lineNO; 
	}
	
	public WELParserException(String message)
	{
		super(message);
	}

    public WELParserException(int lineNO, String message)
    {
        super(message);
        this.lineNO = lineNO;
    }

}
