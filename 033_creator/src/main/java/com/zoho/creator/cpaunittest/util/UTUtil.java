/*
 * Static helpers for unit tests: random picks from enums and collections, sorting a copy of a
 * list, and list assertions that ignore order by comparing element counts, recursing into nested
 * collections.
 */
package com.zoho.creator.cpaunittest.util;

import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.util.CPAEnums;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;

import org.apache.commons.collections.CollectionUtils;
import org.junit.jupiter.api.Assertions;

public class UTUtil {

	public static final QueryParams UT_QUERY_PARAMS = new QueryParams(CPAEnums.DataContext.CPA_UNITTEST, 30000L);

	public static <T extends Enum<?>> T randomFromEnum(Class<T> clazz) {
		SecureRandom random = new SecureRandom();
		int x = random.nextInt(clazz.getEnumConstants().length);
		return clazz.getEnumConstants()[x];
	}

	public static <T> T randomFromList(Collection<T> collection) {
		SecureRandom random = new SecureRandom();
		// Throws IllegalArgumentException on an empty collection, since nextInt needs a positive
		// bound.
		int x = random.nextInt(collection.size());
		if (collection instanceof RandomAccess) {
			return ((List<T>) collection).get(x);
		}
		// Counts x down once per element, so with x = 2 the third element is returned, the same
		// one index 2 gives in a list.
		for (T t : collection) {
			if (--x < 0) {
				return t;
			}
		}
		return null;
	}

	public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual) {
		Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual));
	}

	public static void assertEqualsIgnoreOrder(List<?> expected, List<?> actual, String msg) {
		Assertions.assertEquals(getCardinalityMap(expected), getCardinalityMap(actual), msg);
	}

	public static <T extends Comparable<? super T>> List<T> sortedList(List<T> actualList) {
		List<T> list = new ArrayList<>(actualList);
		Collections.sort(list);
		return list;
	}

	/**
	 * Nested collections are turned into count maps themselves, so [[a,b],[b,a]] and [[b,a],[a,b]]
	 * both give {{a=1,b=1}=2}, while duplicates still count.
	 */
	private static Map<Object, Integer> getCardinalityMap(Collection<?> collection) {
		List<Object> copy = new ArrayList<>();
		for (Object c : collection) {
			if (c instanceof Collection) {
				copy.add(getCardinalityMap((Collection<?>) c));
			} else {
				copy.add(c);
			}
		}
		return CollectionUtils.getCardinalityMap(copy);
	}

}
