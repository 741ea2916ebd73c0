/*
 * Checked exception that carries a caller-supplied Hashtable, returned as-is by getReturnHash; it
 * sets no message or cause.
 */
package com.adventnet.appcreator.util;

import java.util.Hashtable;

public class CreatorDAException extends Exception
{
	private Hashtable returnHash;
	
	public Hashtable getReturnHash()
	{
		return returnHash;
	}
	
	public CreatorDAException(Hashtable returnHash)
	{
		this.returnHash = returnHash;
	}
}
