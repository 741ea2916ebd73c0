/*
 * Fixed message texts for operations that third party integration forms do not handle, collected
 * as string constants for callers to use in their exceptions.
 */
package com.zoho.creator.cpa.exception;

public class ExceptionConstants {

	public static final String INTEG_LIMITATION_MESSAGE = "Operation not supported as of now, in Integration Third Party Form";
	public static final String INTEG_SORT_MESSAGE = "Sort Fileds not supported as of now, in Integeration Third Party Form";
	public static final String INTEG_EXPRESSION_FIELD_MESSAGE = "Expression Fields are not supported as of now, in Integration third party form";
	public static final String INTEG_FIELD_CRITERIA_MESSAGE = "Field Criteria are not supported as of now, in Integration third party form";
	public static final String INTEG_MICKEY_CRITERIA_MESSAGE = "Mickey Criteria are not supported as of now, in Integration third party form";
	/**
	 * Ends with "is " so the caller appends the numeric limit.
	 */
	public static final String INTEG_RANGE_MESSAGE = "Number of objects in Range was exceeded the limit; The max limit is ";
	public static final String INTEG_RELATED_FIELD_MESSAGE = "Related Fields are not supported as of now, in Integration third party form";
	public static final String INTEG_WRITE_OPERATION_MESSAGE = "Write Operations are not support as of now, in Integration third party form";
	public static final String INTEG_CONDITIONAL_FORMATTING_MESSAGE = "Condtion formatting is not support as of now , in Integration third party form";
	/**
	 * The last three messages cover operations tied to batched, progressive fetch and cursor
	 * record sets, which these forms do not offer.
	 */
	public static final String INTEG_BATCHED_FEATURE_MESSAGE = "Operation is only supported in batched RecordSet, which is not available for Integration third party form";
	public static final String INTEG_PROGRESSIVE_FETCH_FEATURE_MESSAGE = "Operation is only supported in Progressive Fetch RecordSet, which is not available for Integration third party form";
	public static final String INTEG_CURSOR_FETCH_FEATURE_MESSAGE = "Operation is only supported in Cursor RecordSet, which is not available for Integration third party form";
}
