/*
 * Extends component logs with element keys joined by colons into one id; for example, {12, "a", 7}
 * gives "12:a:7", and an empty array gives "".
 */
package com.adventnet.appcreator.applogs;

public class AppCompElementLogs extends AppCompLogs
{
	private Object[] compElements = null;

	public Object[] getCompElements() {
		return compElements;
	}

	public void setCompElements(Object[] compElements) {
		this.compElements = compElements;
	}
	
	public String getCompElementId()
	{
		StringBuilder compElementId = new StringBuilder();
		for(int i=0;i<compElements.length;i++)
		{
			compElementId.append(compElements[i]);
			if(i!=compElements.length-1)
			{
				compElementId.append(":");
			}
		}
		return compElementId.toString();
	}
}
