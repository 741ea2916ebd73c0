/*
 * Static predicates that test one filter condition between a column value and a comparison value
 * in memory and return a boolean. Apart from in and notIn, each method calls a String, equals or
 * compareTo method on comparedColumn, so a null comparedColumn throws NullPointerException rather
 * than yielding false. The negated operators notContains, notEqual and notIn delegate to their
 * positive counterparts, so changing a positive method also changes its negation. The ordering
 * operators are overloaded per type, and the compiler picks the variant from the static argument
 * types at the call site.
 */
package com.zoho.creator.entitymodel;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.UUID;

public class BeanPredicateUtil
{
	/**
	 * The substring test is case-sensitive. An empty comparedValue always matches, because every
	 * string contains the empty string.
	 */
	public static boolean contains(String comparedColumn, String comparedValue)
	{
		return comparedColumn.contains(comparedValue);
	}
	
	public static boolean endsWith(String comparedColumn, String comparedValue)
	{
		return comparedColumn.endsWith(comparedValue);
	}
	
	public static boolean notContains(String comparedColumn, String comparedValue)
	{
		return !contains(comparedColumn, comparedValue);
	}
	
	public static boolean startsWith(String comparedColumn, String comparedValue)
	{
		return comparedColumn.startsWith(comparedValue);
	}
	
	/**
	 * Uses the left operand's equals, so boxed types must match: equal(5, 5L) is false because
	 * Integer.equals rejects a Long.
	 */
	public static boolean equal(Object comparedColumn, Object comparedValue)
	{
		return comparedColumn.equals(comparedValue);
	}
	
	/**
	 * String ordering is lexicographic by character code, not numeric. Comparing "10" to "9" gives
	 * a negative result, so greaterThanOrEqual("10", "9") is false.
	 */
	public static boolean greaterThanOrEqual(String comparedColumn, String comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThanOrEqual(Long comparedColumn, Long comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThanOrEqual(Integer comparedColumn, Integer comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	/**
	 * Double.compareTo treats NaN as greater than every other value and equal to itself, and
	 * orders -0.0 below 0.0, unlike the primitive >= operator.
	 */
	public static boolean greaterThanOrEqual(Double comparedColumn, Double comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThanOrEqual(Float comparedColumn, Float comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThanOrEqual(BigDecimal comparedColumn, BigDecimal comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThanOrEqual(UUID comparedColumn, UUID comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	/**
	 * Timestamp.compareTo includes the nanosecond field, so two timestamps with the same
	 * milliseconds but different nanos do not compare equal here.
	 */
	public static boolean greaterThanOrEqual(Timestamp comparedColumn, Timestamp comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) >= 0;
	}
	
	public static boolean greaterThan(String comparedColumn, String comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(Long comparedColumn, Long comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(Integer comparedColumn, Integer comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(Double comparedColumn, Double comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(Float comparedColumn, Float comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(BigDecimal comparedColumn, BigDecimal comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(UUID comparedColumn, UUID comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	public static boolean greaterThan(Timestamp comparedColumn, Timestamp comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) > 0;
	}
	
	
	/**
	 * The operands are swapped relative to the parameter order: membership is decided by the
	 * collection's own contains. As with equal, an Integer column value is not found in a
	 * collection of Longs.
	 */
	public static boolean in(Object comparedColumn, Collection<?> comparedValue)
	{
		return comparedValue.contains(comparedColumn);
	}
	
	public static boolean lessThanOrEqual(String comparedColumn, String comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(Long comparedColumn, Long comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(Integer comparedColumn, Integer comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(Double comparedColumn, Double comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(Float comparedColumn, Float comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(BigDecimal comparedColumn, BigDecimal comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(UUID comparedColumn, UUID comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThanOrEqual(Timestamp comparedColumn, Timestamp comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) <= 0;
	}
	
	public static boolean lessThan(String comparedColumn, String comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(Long comparedColumn, Long comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(Integer comparedColumn, Integer comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(Double comparedColumn, Double comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(Float comparedColumn, Float comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(BigDecimal comparedColumn, BigDecimal comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(UUID comparedColumn, UUID comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	public static boolean lessThan(Timestamp comparedColumn, Timestamp comparedValue)
	{
		return comparedColumn.compareTo(comparedValue) < 0;
	}
	
	/**
	 * Inherits equal's null behaviour: a null comparedColumn throws instead of returning true.
	 */
	public static boolean notEqual(Object comparedColumn, Object comparedValue)
	{
		return !equal(comparedColumn, comparedValue);
	}
	
	/**
	 * This is the negation of in, so an empty collection makes notIn return true.
	 */
	public static boolean notIn(Object comparedColumn, Collection<?> comparedValue)
	{
		return !in(comparedColumn, comparedValue);
	}
}
