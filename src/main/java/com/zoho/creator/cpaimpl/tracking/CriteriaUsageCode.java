/*
 * Lists the criteria-related usage events that can be passed to track, each with a message
 * template whose {n} slots are filled in order by track's arguments. The short code is the
 * constant's own name, so renaming a constant changes the logged output.
 */
package com.zoho.creator.cpaimpl.tracking;

public enum CriteriaUsageCode implements UsageCode {

	MIXED_MS_OPERATOR(" LimitExceeded : {0} , GT{1} , valid : {2} , deprecated : {3} , FieldCriteria : {4}"),
	DEPRECATED_MS_OPERATOR(" GT{0} , count : {1} , FieldCriteria : {2}"),
	VALID_MS_OPERATOR(" GT{0} , count : {1} , FieldCriteria : {2}"),
	
	MULTIPLE_VALUE_RESTRICTION("BasicFieldOperator : {0}, Value : {1}"),
	HAS_ALL_UNLIMITED_VALUES_ALLOWED("Operator : {0}, collection size : {1}, FormField : {2}"),
	HAS_ALL_OPERATOR_USED("Operator : {0}, collection size : {1}, FormField : {2}"),
	MS_VALUES_SIZE_LIMIT("Operator : {0}, collection size : {1}, FormField : {2}");
	
	private final String message;
	
	CriteriaUsageCode(String msg) {
		message = msg;
	}
	
	@Override
	public String getShortCode() {
		return name();
	}
	
	@Override
	public String getMessage() {
		return message;
	}
}
