/*
 * Test helpers: a shared QueryParams for the unit-test data context, random picks from an enum or
 * a collection, a sorted copy of a list, and list assertions that ignore order. The assertions
 * reduce each list to a map from element to number of occurrences using getCardinalityMap, then
 * compare the two maps with JUnit's assertEquals. Duplicates therefore still count, but position
 * does not.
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
	
	public static final QueryParams UT_QUERY_PARAMS = new QueryParams(CPAEnums.DataContext.CPA_UNITTEST, CPAEnums.DataOrigin.CREATOR, 30000l);

	public static <T extends Enum<?>> T randomFromEnum(Class<T> clazz) {
		SecureRandom random = new SecureRandom();
	    // nextInt needs a positive bound, so an enum with no constants makes it throw
	    // IllegalArgumentException.
	    int index = random.nextInt(clazz.getEnumConstants().length);
	    return clazz.getEnumConstants()[index];
	}

	public static <T> T randomFromList(Collection<T> collection) {
		SecureRandom random = new SecureRandom();
		// An empty collection gives a bound of zero, and nextInt then throws
		// IllegalArgumentException.
		int index = random.nextInt(collection.size());
		
		if (collection instanceof RandomAccess) { // will be faster for this option 
			return ((List<T>) collection).get(index);
		}
		else {
			for (T t : collection) {
				// Pre-decrementing picks the element at position index: with index 2, the value
				// goes 1, 0, -1, so the third element is returned.
				if (--index < 0) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * Ignores order
	 * @param expectedList List of expected values
	 * @param actualList List of actual values
	 */
	public static void assertEqualsIgnoreOrder(List<?> expectedList, List<?> actualList){
		Assertions.assertEquals(getCardinalityMap(expectedList), getCardinalityMap(actualList));
	}
	
	/**
	 * Ignores order
	 * @param expectedList List of expected values
	 * @param actualList List of actual values
	 * @param msg Message when two lists don't match
	 */
	public static void assertEqualsIgnoreOrder(List<?> expectedList, List<?> actualList, String msg){
		Assertions.assertEquals(getCardinalityMap(expectedList), getCardinalityMap(actualList), msg);
	}
	
	/**
	 * Sorts a new copy, so the list passed in keeps its order.
	 */
	public static <T extends Comparable<? super T>> List<T> sortedList(List<T> actualList) {
		List<T> list = new ArrayList<T>(actualList);
		Collections.sort(list);
		return list;
	}
	
	/**
	 * Nested collections are replaced by their own cardinality maps, so inner order is also
	 * ignored: [[1,2],[2,1]] gives one key counted twice.
	 */
	private static Map<Object, Integer> getCardinalityMap(Collection<?> collection) {
		List<Object> copy = new ArrayList<Object>();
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
