/*
 * Adds time-relative operators to the basic set by reusing existing integer codes. The N-unit
 * operators take 14, the code of BETWEEN, while BEFORE_NOON and AFTER_NOON take 7 and 5, the codes
 * of LESS_THAN and GREATER_THAN.
 */
package com.zoho.creator.cpa.operator;

public class TimeFieldOperator extends BasicFieldOperator {

	public static final TimeFieldOperator LAST_N_HOURS = new TimeFieldOperator(14, "LAST_N_HOURS");
	public static final TimeFieldOperator LAST_N_MINUTES = new TimeFieldOperator(14, "LAST_N_MINUTES");
	public static final TimeFieldOperator LAST_N_SECONDS = new TimeFieldOperator(14, "LAST_N_SECONDS");
	public static final TimeFieldOperator NEXT_N_HOURS = new TimeFieldOperator(14, "NEXT_N_HOURS");
	public static final TimeFieldOperator NEXT_N_MINUTES = new TimeFieldOperator(14, "NEXT_N_MINUTES");
	public static final TimeFieldOperator NEXT_N_SECONDS = new TimeFieldOperator(14, "NEXT_N_SECONDS");

	public static final TimeFieldOperator BEFORE_NOON = new TimeFieldOperator(7, "BEFORE_NOON");
	public static final TimeFieldOperator AFTER_NOON = new TimeFieldOperator(5, "AFTER_NOON");

	/**
	 * Private, so these eight are the only time operators.
	 */
	private TimeFieldOperator(Integer intValue, String dispValue) {
		super(intValue, dispValue);
	}
}
