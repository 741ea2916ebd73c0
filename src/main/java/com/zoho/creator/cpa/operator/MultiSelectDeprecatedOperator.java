/*
 * Lists the deprecated multi-select operators, 18 constants whose display text starts with MS-.
 * They belong to the MultiSelectFieldOperator hierarchy, not BasicFieldOperator, so CONTAINS, LIKE
 * or IN here are separate objects from the basic constants of the same name and print differently.
 * None of their texts matches a MultiSelectOperator text.
 */
package com.zoho.creator.cpa.operator;

@Deprecated
public class MultiSelectDeprecatedOperator extends MultiSelectFieldOperator {

	/**
	 * No constant here carries an integer code, so the inherited identity equality is the only way
	 * to tell them apart.
	 */
	public static final MultiSelectDeprecatedOperator CONTAINS = new MultiSelectDeprecatedOperator("MS-CONTAINS");
	public static final MultiSelectDeprecatedOperator HAS_GREATER_THAN = new MultiSelectDeprecatedOperator("MS-HAS GREATER THAN");
	public static final MultiSelectDeprecatedOperator HAS_GREATER_EQUAL = new MultiSelectDeprecatedOperator("MS-HAS GREATER EQUAL");
	public static final MultiSelectDeprecatedOperator HAS_LESS_THAN = new MultiSelectDeprecatedOperator("MS-HAS LESS THAN");
	public static final MultiSelectDeprecatedOperator HAS_LESS_EQUAL = new MultiSelectDeprecatedOperator("MS-HAS LESS EQUAL");
	public static final MultiSelectDeprecatedOperator LIKE = new MultiSelectDeprecatedOperator("MS-LIKE");
	public static final MultiSelectDeprecatedOperator IS = new MultiSelectDeprecatedOperator("MS-IS");
	public static final MultiSelectDeprecatedOperator IS_NOT = new MultiSelectDeprecatedOperator("MS-IS NOT");
	public static final MultiSelectDeprecatedOperator CONTAINS_ANY = new MultiSelectDeprecatedOperator("MS-CONTAINS ANY");
	public static final MultiSelectDeprecatedOperator NOT_CONTAINS_ANY = new MultiSelectDeprecatedOperator("MS-NOT CONTAINS ANY");
	public static final MultiSelectDeprecatedOperator NOT_CONTAINS = new MultiSelectDeprecatedOperator("MS-NOT CONTAINS");
	public static final MultiSelectDeprecatedOperator STARTS_WITH = new MultiSelectDeprecatedOperator("MS-STARTS WITH");
	public static final MultiSelectDeprecatedOperator ENDS_WITH = new MultiSelectDeprecatedOperator("MS-ENDS WITH");
	/**
	 * IS_NULL and IS_NOT_NULL sit beside MultiSelectOperator's IS_EMPTY and IS_NOT_EMPTY but stay
	 * distinct objects with different texts.
	 */
	public static final MultiSelectDeprecatedOperator IS_NULL = new MultiSelectDeprecatedOperator("MS-IS NULL");
	public static final MultiSelectDeprecatedOperator IS_NOT_NULL = new MultiSelectDeprecatedOperator("MS-IS NOT NULL");
	public static final MultiSelectDeprecatedOperator IN = new MultiSelectDeprecatedOperator("MS-IN");
	public static final MultiSelectDeprecatedOperator NOT_IN = new MultiSelectDeprecatedOperator("MS-NOT IN");
	/**
	 * Matches records none of whose selected values is in the given list (the complement of
	 * HAS ANY); it cannot be negated.
	 */
	public static final MultiSelectDeprecatedOperator TEMP_NOT_HAS_ANY = new MultiSelectDeprecatedOperator("MS-TEMP NOT HAS ANY");

	/**
	 * The private constructor means no further deprecated constants can be made outside this
	 * class.
	 */
	private MultiSelectDeprecatedOperator(String dispValue) {
		super(dispValue);
	}
}
