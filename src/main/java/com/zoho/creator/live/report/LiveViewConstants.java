package com.zoho.creator.live.report;

import com.adventnet.ds.query.QueryConstants;

/**
 * Constants of live reports: report types, calendar view types and default dates, the time zone
 * stored date-times are converted to, and the user-field search limit.
 *
 * Report type numbers are the stored view types (as in the edit view constants and the live
 * view processor: calendar 2, custom 9, timeline 15, kanban 16, map 20). Callers show no
 * numbers for calendar view types beyond their use as bit flags, nor for default dates; those
 * values are plain distinct choices.
 */
public class LiveViewConstants {

	/** Time zone that criteria date-times are converted to before comparing with stored values. */
	public static final String DEFAULTTIMEZONE = "GMT";

	/** Users-field search limit used when the plan sets none. */
	public static final Long USERS_FIELD_SEARCH_LIMIT = 100L;

	private LiveViewConstants() {
	}

	public enum ReportType {
		REPORT_TABLE(1),
		REPORT_CALENDAR(2),
		REPORT_FLAT(3),
		REPORT_SHEET(4),
		REPORT_CHART(5),
		REPORT_NEWSHEET(6),
		REPORT_PIVOT_TABLE(7),
		REPORT_PIVOT_CHART(8),
		REPORT_CUSTOM(9),
		REPORT_TIMELINE(15),
		REPORT_KANBAN(16),
		REPORT_MAP(20);

		private final int intVal;

		ReportType(int intVal) {
			this.intVal = intVal;
		}

		public int getIntVal() {
			return intVal;
		}

		public static ReportType getReportType(int intVal) {
			for (ReportType type : values()) {
				if (type.intVal == intVal) {
					return type;
				}
			}
			return null;
		}
	}

	/** Calendar view modes. The values are bit flags ORed into the ALLOWED_VIEWS mask. */
	public enum CalendarViewType {
		CALENDAR(1),
		TIMELINE(2),
		MONTH(4),
		WEEK(8),
		DAY(16);

		private final int intValue;

		CalendarViewType(int intValue) {
			this.intValue = intValue;
		}

		public int getIntValue() {
			return intValue;
		}

		/** The type named by the text (any case), or null for an unknown name. */
		public static CalendarViewType getCalendarViewType(String name) {
			if (name == null) {
				return null;
			}
			for (CalendarViewType type : values()) {
				if (type.name().equalsIgnoreCase(name.trim())) {
					return type;
				}
			}
			return null;
		}
	}

	/** Relative default dates of a calendar report, stored as numbers and written as names. */
	public enum DEFAULT_DATE {
		TODAY(1, "today"),
		THIS_MONTH(2, "this_month"),
		CURRENT_YEAR(3, "current_year");

		private final int defaultDateVal;
		private final String defaultDateStr;

		DEFAULT_DATE(int defaultDateVal, String defaultDateStr) {
			this.defaultDateVal = defaultDateVal;
			this.defaultDateStr = defaultDateStr;
		}

		public int getDefaultDateVal() {
			return defaultDateVal;
		}

		public String getDefaultDateStr() {
			return defaultDateStr;
		}

		/** The stored number for a name (any case, quotes ignored); -1 for an unknown name. */
		public static int getDefaultDateValFromStr(String str) {
			if (str != null) {
				String name = str.replace("\"", "").trim();
				for (DEFAULT_DATE date : values()) {
					if (date.defaultDateStr.equalsIgnoreCase(name) || date.name().equalsIgnoreCase(name)) {
						return date.defaultDateVal;
					}
				}
			}
			return -1;
		}

		/** The name for a stored number, or null for an unknown number. */
		public static String getDefaultDateStrFromVal(Integer val) {
			if (val != null) {
				for (DEFAULT_DATE date : values()) {
					if (date.defaultDateVal == val) {
						return date.defaultDateStr;
					}
				}
			}
			return null;
		}
	}

	/** Default-date values that may be chosen as static calendar options (type "1"). */
	public enum CalendarStaticOptions {
		TODAY(DEFAULT_DATE.TODAY),
		THIS_MONTH(DEFAULT_DATE.THIS_MONTH),
		CURRENT_YEAR(DEFAULT_DATE.CURRENT_YEAR);

		private final DEFAULT_DATE date;

		CalendarStaticOptions(DEFAULT_DATE date) {
			this.date = date;
		}

		public int getIntValue() {
			return date.getDefaultDateVal();
		}

		/** The option for a stored number, or null when the number is not a static option. */
		public static CalendarStaticOptions getCalendarStaticOptions(Integer value) {
			if (value != null) {
				for (CalendarStaticOptions option : values()) {
					if (option.getIntValue() == value) {
						return option;
					}
				}
			}
			return null;
		}
	}

	/** Criteria operators allowed on users fields, named for logs. */
	public enum USER_OPERATORS {
		EQUAL(QueryConstants.EQUAL),
		NOT_EQUAL(QueryConstants.NOT_EQUAL),
		LIKE(QueryConstants.LIKE),
		NOT_LIKE(QueryConstants.NOT_LIKE),
		IN(QueryConstants.IN),
		NOT_IN(QueryConstants.NOT_IN),
		CONTAINS(QueryConstants.CONTAINS),
		NOT_CONTAINS(QueryConstants.NOT_CONTAINS);

		private final int operator;

		USER_OPERATORS(int operator) {
			this.operator = operator;
		}

		public int getOperator() {
			return operator;
		}

		/** The operator's name, or its number as text when it is not a users-field operator. */
		public static String getOperatorName(int operator) {
			for (USER_OPERATORS op : values()) {
				if (op.operator == operator) {
					return op.name();
				}
			}
			return String.valueOf(operator);
		}
	}
}
