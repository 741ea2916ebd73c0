/*
 * Declares a group type that holds no state and has only a no-argument constructor.
 */
package com.adventnet.appcreator.user;

public class CreatorGroup
{
	public CreatorGroup()
	{
		super();
	}
}
