/*
 * A Task subtype that adds no fields or methods of its own.
 */
package com.adventnet.appcreator.wel.welobj;

public class DummyTask extends Task
{
	
	public DummyTask()
	{
		
	}
}
