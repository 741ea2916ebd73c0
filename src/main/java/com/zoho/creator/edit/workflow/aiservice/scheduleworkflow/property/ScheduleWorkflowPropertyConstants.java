/*
 * Defines the string keys, value strings, descriptions and error messages used when reading and
 * writing schedule workflow properties, plus an enum mapping each repeat frequency between an int
 * code and a lowercase name. Everything is static, so callers use the constants directly with no
 * instance or call order. The keys match the property names that ScheduleWorkflowJSONResponse
 * writes into its JSON output, and the enum lookups throw on any code or name they do not know.
 */
package com.zoho.creator.edit.workflow.aiservice.scheduleworkflow.property;

import com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants;

/**
 * Extending the shared workflow constants class lets schedule code reach both the inherited and
 * the schedule-specific constants through this one class name.
 */
public class ScheduleWorkflowPropertyConstants extends AppWorkflowPropertyConstants {

	public static final String FETCH_TOOL = "get-schedule-workflows-tool";
	
	/**
	 * The two schedule kinds handled here: custom schedules carry their own event date and time,
	 * while form schedules take their start from a date field of a form.
	 */
	public static final String CUSTOM_SCHEDULE = "custom schedule";
	public static final String FORM_SCHEDULE = "form schedule";
	/**
	 * Property keys; most of them are written as JSON keys by ScheduleWorkflowJSONResponse, so
	 * renaming a value here renames that output key.
	 */
	public static final String EVENT_DATE = "eventDate";
	public static final String EVENT_TIME = "eventTime";
	public static final String FREQUENCY = "frequency";
	public static final String TIMEZONE = "timezone";
	public static final String STARTDATE_FIELD_LINKNAME = "startDateFieldLinkName";
	public static final String STARTDATE_FIELD_NAME = "startDateFieldName";
	public static final String ENDDATE_FIELD_LINKNAME = "endDateFieldLinkName";
	public static final String ENDDATE_FIELD_NAME = "endDateFieldName";
	public static final String EXECUTE_ON = "executeOn";
	public static final String EXECUTEBY_COUNT = "executeByCount";
	public static final String EXECUTEON_UNIT = "executeOnUnit";
	public static final String EXECUTETILL = "executeTill";
	public static final String EXECUTETILL_COUNT = "executeTillCount";
	public static final String EXECUTETILL_UNIT = "executeTillUnit";
	public static final String AT_TIME = "atTime";
	/**
	 * Each offset key is followed by the value strings listed with it: before and after under
	 * ADJUSTMENT_ON, days and weeks under ADJUSTMENT_UNIT.
	 */
	public static final String ADJUSTMENT_ON = "adjustment_on";
	public static final String BEFORE_ADJUSTMENT = "before";
	public static final String AFTER_ADJUSTMENT = "after";
	public static final String ADJUSTMENT_UNIT = "adjustment_unit";
	public static final String DAYS_ADJUSTMENT = "days";
	public static final String WEEKS_ADJUSTMENT = "weeks";
	public static final String ADJUSTMENT_COUNT = "adjustment_count";
	/**
	 * The date and date_time values for this key are what AT_TIME_DESC depends on: atTime is
	 * required for a date field and must not be set for a date_time field.
	 */
	public static final String FIELD_COMPONENT_TYPE = "component_type";
	public static final String FIELD_COMPONENT_TYPE_DATE = "date";
	public static final String FIELD_COMPONENT_TYPE_DATETIME = "date_time";
	public static final String SET_EVENT_DATE = "setEventDate";
	public static final String SET_EVENT_TIME = "setEventTime";
	public static final String SET_EVENT_FREQUENCY = "setFrequency";
	public static final String SET_TIMEZONE = "setTimeZone";
	public static final String SET_START_DATE = "setStartDateField";
	public static final String SET_END_DATE = "setEndDate";
	public static final String SET_EXECUTE_ON = "setExecuteOn";
	public static final String SET_EXECUTE_BY_COUNT = "setExecuteByCount";
	public static final String SET_EXECUTE_ON_UNIT = "setExecuteOnUnit";
	public static final String SET_EXECUTETILL = "setExecuteTill";
	public static final String SET_EXECUTETILL_COUNT = "setExecuteTillCount";
	public static final String SET_EXECUTETILL_UNIT = "setExecuteTillUnit";
	/**
	 * This holds the same string as AT_TIME, so both constants name the same key.
	 */
	public static final String SET_AT_TIME = "atTime";
	public static final String SET_FIELD_COMPONENT_TYPE = "set_component_type";
	
	/**
	 * Descriptions paired by name with the keys above; their wording carries the format rules,
	 * such as dates as YYYY-MM-DD and times as 24-hour HH:MM:SS.
	 */
	public static final String EVENT_DATE_DESC = "Schedule start date. Format: YYYY-MM-DD (e.g., 2025-12-30).";
	public static final String EVENT_TIME_DESC = "Execution time in 24-hour format HH:MM:SS (e.g., 19:30:00).";
	public static final String EVENT_FREQUENCY_DESC = "Repeat frequency. Set ONLY when user explicitly mentions repetition.";
    public static final String START_DATE_DESC = "Date or DateTime field link name that determines when the schedule executes.";
    public static final String END_DATE_DESC = "Field link name that determines when repeating schedule stops. Required when frequency is not once. Omit when frequency is once.";
    public static final String EXECUTE_ON_DESC = "Specifies whether the schedule should execute relative to the start date field. ";
    public static final String EXECUTE_BY_COUNT_DESC = "Numeric offset for executeOn (e.g., 2 for after 2 weeks).";
    public static final String EXECUTE_ON_UNIT_DESC = "Unit for executeByCount.";
    public static final String EXECUTE_TILL_DESC = "Stop offset direction relative to end date field. Omit to stop exactly on field value.";
    public static final String EXECUTE_TILL_COUNT_DESC = "Numeric offset for executeTill.";
    public static final String EXECUTE_TILL_UNIT_DESC = "Unit for executeTillCount.";
    public static final String AT_TIME_DESC = "\"Execution time HH:MM:SS. Required when startDateFieldLinkName type is date. Must NOT be set when type is date_time.";
    public static final String FIELD_COMPONENT_TYPE_DESC = "The component_type of the 'startDateFieldLinkName' field, the component_type of the field will be returned in get-fields-tool";


	/**
	 * Error texts; the last one covers a schedule that has an end date field and a frequency of
	 * once at the same time.
	 */
	public static final String PROPERTY_OBJECT_MISSING = "Missing required schedule property object";
	public static final String MISSING_COMPONENT_STATUS = "Missing required parameter component status";
	public static final String END_DATE_WITH_FREQUENCY_ONCE_ERROR = "When schedule has 'endDateFieldLinkName' means it repeats more that once, so the frequency cannot be 'once'";


	/**
	 * Keys for the custom and the form schedule property objects.
	 */
	public static final String CUSTOM_SCHEDULE_PROP_OBJ = "customScheduleWorkflowPropObj";
	public static final String FORM_SCHEDULE_PROP_OBJ = "formScheduleWorkflowPropObj";
	
	/**
	 * The int codes run from 0 for ONCE to 4 for YEARLY, and the names are lowercase, so once is
	 * the name used in the end-date error text.
	 */
	public static enum ScheduleRepeatType {

		ONCE(0, "once"),
		DAILY(1, "daily"),
		WEEKLY(2, "weekly"),
		MONTHLY(3, "monthly"),
		YEARLY(4, "yearly");
		
		
		private final int repeatType;
		private final String repeatTypeName;
		private ScheduleRepeatType(int repeatType, String repeatTypeName) {
			this.repeatType = repeatType;
			this.repeatTypeName = repeatTypeName;
		}
		
		public int getIntValue() {
			return repeatType;
		}
		
		public String getStringValue() {
			return repeatTypeName;
		}
		
		/**
		 * Linear scan of the five constants, for example fromInt(3) returns MONTHLY, while
		 * fromInt(5) matches none and throws IllegalArgumentException.
		 */
		public static ScheduleRepeatType fromInt(int repeatType) {
			for(ScheduleRepeatType type:ScheduleRepeatType.values()) {
				if(type.repeatType == repeatType) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ScheduleRepeatType: " + repeatType);
		}
	
		/**
		 * The match is exact and case-sensitive, so "Weekly" throws; a null argument makes every
		 * equals call false and also throws, with a message ending in null.
		 */
		public static ScheduleRepeatType fromString(String repeatTypeName) {
			for(ScheduleRepeatType type:ScheduleRepeatType.values()) {
				if(type.repeatTypeName.equals(repeatTypeName)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ScheduleRepeatType: " + repeatTypeName);
		}
		
	}
}
