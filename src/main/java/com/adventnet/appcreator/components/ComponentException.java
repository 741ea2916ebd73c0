/*
 * A checked exception that pairs a message with the line number given at construction.
 */
package com.adventnet.appcreator.components;

public class ComponentException extends Exception
{
	int lineNO = -1;
	
	public int getLineNumber()
	{
        	return lineNO;
    	}
    
    public ComponentException(int lineNO, String message)
    {
        	super(message);
        	this.lineNO = lineNO;
	}
}
