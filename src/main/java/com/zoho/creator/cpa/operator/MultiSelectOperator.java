/*
 * Current multi-select operators: eight constants in positive and negated pairs for empty, has,
 * has any and has all.
 */
package com.zoho.creator.cpa.operator;

public class MultiSelectOperator extends MultiSelectFieldOperator {

	public static final MultiSelectOperator IS_EMPTY = new MultiSelectOperator("MS-IS EMPTY");
	public static final MultiSelectOperator IS_NOT_EMPTY = new MultiSelectOperator("MS-IS NOT EMPTY");
	public static final MultiSelectOperator HAS = new MultiSelectOperator("MS-HAS");
	public static final MultiSelectOperator NOT_HAS = new MultiSelectOperator("MS-NOT HAS");
	public static final MultiSelectOperator HAS_ANY = new MultiSelectOperator("MS-HAS ANY");
	public static final MultiSelectOperator NOT_HAS_ANY = new MultiSelectOperator("MS-NOT HAS ANY");
	public static final MultiSelectOperator HAS_ALL = new MultiSelectOperator("MS-HAS ALL");
	public static final MultiSelectOperator NOT_HAS_ALL = new MultiSelectOperator("MS-NOT HAS ALL");

	/**
	 * Unlike the deprecated class, this constructor is protected, so subclasses or classes in this
	 * package can add constants.
	 */
	protected MultiSelectOperator(String dispValue) {
		super(dispValue);
	}
}
