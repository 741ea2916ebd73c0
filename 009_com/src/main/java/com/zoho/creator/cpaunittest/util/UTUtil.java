/*
 * Picks a uniformly random enum constant or collection element using SecureRandom. A random-access
 * list is indexed directly; any other collection is iterated while the drawn index counts down, so
 * index 0 returns the first element.
 */
package com.zoho.creator.cpaunittest.util;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public class UTUtil
{	

	public static <T extends Enum<?>> T randomFromEnum(Class<T> clazz)
	{
		SecureRandom random = new SecureRandom();
		int x = random.nextInt(clazz.getEnumConstants().length);
		return clazz.getEnumConstants()[x];
	}

	public static <T> T randomFromList(Collection<T> collection)
	{
		SecureRandom random = new SecureRandom();
		// An empty collection makes nextInt throw IllegalArgumentException.
		int x = random.nextInt(collection.size());
		if (collection instanceof RandomAccess)
		{
			return ((List<T>) collection).get(x);
		}
		for (T t : collection)
		{
			if (--x < 0)
			{
				return t;
			}
		}
		return null;
	}

   	
}
