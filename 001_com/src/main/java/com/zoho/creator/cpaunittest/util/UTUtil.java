/*
 * Static helpers for unit tests: they pick a random enum constant or collection element with
 * SecureRandom, return a sorted copy of a list, and assert that two lists hold equal elements with
 * equal counts in any order. The order-free assertions compare cardinality maps, built recursively
 * so that nested collections are also compared by counts rather than by position.
 */
package com.zoho.creator.cpaunittest.util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

import org.apache.commons.collections.CollectionUtils;
import org.junit.jupiter.api.Assertions;

public class UTUtil
{
	public static <T extends Enum<?>> T randomFromEnum(Class<T> clazz)
	{
		SecureRandom random = new SecureRandom();
        // An enum with no constants makes nextInt throw IllegalArgumentException, because the
        // bound must be positive; an empty collection fails the same way below.
        int x = random.nextInt(clazz.getEnumConstants().length);
        return clazz.getEnumConstants()[x];
	}
	
	public static <T> T randomFromList(Collection<T> collection)
    {
        SecureRandom random = new SecureRandom();
        int x = random.nextInt(collection.size());
        // RandomAccess lists are indexed directly; other collections are walked, decrementing x
        // until it goes negative, so x = 2 returns the third element met.
        if (collection instanceof RandomAccess)
        {
            return ((List<T>)collection).get(x);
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
	
	public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual)
	{
		Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual));
	}
	
	public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual, String msg)
	{
		Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual), msg);
	}

	public static <T extends Comparable<? super T>> List<T> sortedList(List<T> actualList)
	{
		List<T> list = new ArrayList<T>(actualList);
		Collections.sort(list);
		return list;
	}
	
	// Nested collections are replaced by their own cardinality maps so inner order is ignored too
	private static Map<Object, Integer> getCardinalityMap(Collection<?> collection)
	{
		List<Object> copy = new ArrayList<Object>();
		for(Object c : collection)
		{
			if(c instanceof Collection<?>)
			{
				copy.add(getCardinalityMap((Collection<?>) c));
			}
			else
			{
				copy.add(c);
			}
		}
		return CollectionUtils.getCardinalityMap(copy);
	}
}
