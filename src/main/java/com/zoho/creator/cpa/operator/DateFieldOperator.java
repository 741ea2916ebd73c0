/*
 * Adds 26 relative-date operator constants to the basic operator set, grouped by day, year, month
 * and week, such as TODAY or LAST_N_WEEKS. Each is identified only by its display text, which
 * matches the constant's name, and has no integer code. Because the constructor is private, no
 * further date operators can be created outside this class.
 */
package com.zoho.creator.cpa.operator;

public class DateFieldOperator extends BasicFieldOperator {

	/**
	 * The inherited identity equality makes each constant distinct, and isCaseSensitiveOperator
	 * returns false for all of them.
	 */
	public static final DateFieldOperator TODAY = new DateFieldOperator("TODAY");
	public static final DateFieldOperator TOMORROW = new DateFieldOperator("TOMORROW");
	public static final DateFieldOperator YESTERDAY = new DateFieldOperator("YESTERDAY");
	/**
	 * These N variants hold no count themselves, since this class stores only a display text and a
	 * code.
	 */
	public static final DateFieldOperator NEXT_N_DAYS = new DateFieldOperator("NEXT_N_DAYS");
	public static final DateFieldOperator LAST_N_DAYS = new DateFieldOperator("LAST_N_DAYS");
	public static final DateFieldOperator LAST_YEAR = new DateFieldOperator("LAST_YEAR");
	public static final DateFieldOperator LAST_N_YEARS = new DateFieldOperator("LAST_N_YEARS");
	public static final DateFieldOperator CURRENT_YEAR = new DateFieldOperator("CURRENT_YEAR");
	public static final DateFieldOperator NEXT_YEAR = new DateFieldOperator("NEXT_YEAR");
	public static final DateFieldOperator NEXT_N_YEARS = new DateFieldOperator("NEXT_N_YEARS");
	public static final DateFieldOperator CURRENT_PREV_YEAR = new DateFieldOperator("CURRENT_PREV_YEAR");
	public static final DateFieldOperator CURRENT_NEXT_YEAR = new DateFieldOperator("CURRENT_NEXT_YEAR");
	public static final DateFieldOperator LAST_MONTH = new DateFieldOperator("LAST_MONTH");
	public static final DateFieldOperator LAST_N_MONTHS = new DateFieldOperator("LAST_N_MONTHS");
	public static final DateFieldOperator CURRENT_MONTH = new DateFieldOperator("CURRENT_MONTH");
	public static final DateFieldOperator NEXT_MONTH = new DateFieldOperator("NEXT_MONTH");
	public static final DateFieldOperator NEXT_N_MONTHS = new DateFieldOperator("NEXT_N_MONTHS");
	public static final DateFieldOperator CURRENT_PREV_MONTH = new DateFieldOperator("CURRENT_PREV_MONTH");
	public static final DateFieldOperator CURRENT_NEXT_MONTH = new DateFieldOperator("CURRENT_NEXT_MONTH");
	public static final DateFieldOperator LAST_WEEK = new DateFieldOperator("LAST_WEEK");
	public static final DateFieldOperator LAST_N_WEEKS = new DateFieldOperator("LAST_N_WEEKS");
	public static final DateFieldOperator CURRENT_WEEK = new DateFieldOperator("CURRENT_WEEK");
	public static final DateFieldOperator NEXT_WEEK = new DateFieldOperator("NEXT_WEEK");
	public static final DateFieldOperator NEXT_N_WEEKS = new DateFieldOperator("NEXT_N_WEEKS");
	public static final DateFieldOperator CURRENT_PREV_WEEK = new DateFieldOperator("CURRENT_PREV_WEEK");
	public static final DateFieldOperator CURRENT_NEXT_WEEK = new DateFieldOperator("CURRENT_NEXT_WEEK");

	/**
	 * Passes null as the code, so getIntValue returns null for every date operator and hashCode
	 * counts the code as 0. Callers that unbox the code need a null check.
	 */
	private DateFieldOperator(String dispValue) {
		super(null, dispValue);
	}
}
