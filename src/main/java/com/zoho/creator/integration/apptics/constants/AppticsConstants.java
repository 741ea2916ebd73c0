/*
 * Holds the string keys and small lookup enums used by the Apptics integration for filter names,
 * insight types and response fields. DateRange, OSMap and GroupTypes each offer a static lookup
 * that turns an incoming value into a constant. When nothing matches, that lookup falls back to a
 * fixed default instead of failing. FilterKeysEnum pairs a key name with an optional value
 * pattern. No state is kept beyond the constants themselves.
 */
package com.zoho.creator.integration.apptics.constants;

public class AppticsConstants {

	public enum FilterKeysEnum {

		/**
		 * Only APPVERSION carries a value pattern, with two positional placeholders; the other
		 * keys have null, so callers reading getValueFormat must handle null.
		 */
		APPLICATION("application", null), PLATFORM("platform", null), APPVERSION("appversion", "{0}({1})");

		String keyName;
		String valueFormat;

		private FilterKeysEnum(String keyName, String valueFormat) {
			this.keyName = keyName;
			this.valueFormat = valueFormat;
		}

		public String getKeyName() {
			return keyName;
		}

		public String getValueFormat() {
			return valueFormat;
		}
	}

	//Apptics platform constants
	public static final String FILTER_PLATFORM = "filter_platform";
	public static final String SIGNED_APP_ID_URL_KEY = "signedapps";
	public static final String FILTER_INSIGHT_TYPE = "filter_insight_type";
	public static final String FILTER_DATE_RANGE = "filter_date_range";
	public static final String FILTER_INSIGHT_FILTERS = "filter_insight_filters";
	public static final String FILTER_GROUP_BY = "filter_group_by";
	public static final String FILTER_FUNNEL_ID = "filter_funnel_id";
	public static final String FILTER_LIST_LIMIT = "filter_limit";
	public static final String FILTER_LIST_OFFSET = "filter_offset";
	public static final String FILTER_SIGNEDAPP_VERSION_SPECIFIC = "filter_version_specific";
	public static final String MODE = "mode";
	public static final String DATERANGEINDEX = "dateRangeIndex";
	public static final String FILTERS = "filters";
	public static final String GROUP = "group";
	public static final String FUNNELID = "funnelid";
	public static final String LIMIT = "limit";
	public static final String OFFSET = "offset";
	public static final String PLATFORM = "platform";
	public static final String SYSTEM_UNKNOWN_SCREEN = "ZC_MOBILE_UNKNOWN_SCREEN";
	public static final String SYSTEM_ERROR_SCREEN = "ZC_MOBILE_ERROR_SCREEN";
	public static final String ZSOID = "zsoid";
	public static final String ZUID ="zuid";
	public static final String STATUS = "status"; 
	public static final String COUNT_TYPE = "countType";
	public static final String COUNT_DATA = "countData";
	public static final String FUNNEL_ID = "funnelId";
	public static final String PREV_COUNT = "prev_count";
	public static final String CURRENT_COUNT = "count";
	public static final String FIRSTSTEP_HITCOUNT = "firststep_hitcount";
	/**
	 * Differs from FIRSTSTEP_HITCOUNT only by a hyphen in place of the underscore.
	 */
	public static final String FIRSTSTEP_HITCOUNT_REPLACEABLE = "firststep-hitcount";
	public static final String STEP_ID = "stepId";
	public static final String DATE = "date";
	public static final String STEP_WISE_DATA = "stepWiseData";
	public static final String TIME_FRAME = "timeFrame";
	public static final String TOTAL_SESSION_COUNT = "totalSessionCount";
	public static final String AVERAGE_SESSION_DURATION = "averageSessionDuration";
	public static final String AVERGAGE_SCREEN_DURATION = "averageScreenDuration";
	public static final String SESSION_ID = "sessionId";
	public static final String SESSION_DATA = "sessionData";
	public static final String SCREEN_NAME = "screenName";
	public static final String TOTAL_SCREEN_VISIT = "totalScreenVisit";
	public static final String SCREEN_ID = "screenId";
	public static final String TIMELINE = "timeline";


	public enum DateRange {
		/**
		 * The values are given explicitly and equal each constant's position, from 0 for TODAY to
		 * 10 for LAST_365_DAYS, so inserting a constant does not shift the existing values.
		 */
		TODAY(0), YESTERDAY(1), LAST_7_DAYS(2), LAST_WEEK(3), LAST_14_DAYS(4), LAST_30_DAYS(5), LAST_MONTH(6),
		LAST_60_DAYS(7), LAST_90_DAYS(8), LAST_180_DAYS(9), LAST_365_DAYS(10);

		/**
		 * Stored boxed while the constructor takes an int, so getDateRangeValue never returns
		 * null.
		 */
		Integer dateRangeValue;

		DateRange(int dataRangeValue) {
			this.dateRangeValue = dataRangeValue;
		}

		public Integer getDateRangeValue() {
			return this.dateRangeValue;
		}
		
		/**
		 * Matches the constant name ignoring case, so "last_7_days" yields LAST_7_DAYS with value
		 * 2; a null argument throws NullPointerException because it is the receiver of
		 * equalsIgnoreCase.
		 */
		public static DateRange getValidDateRange(String value) {
			for (DateRange date : DateRange.values()) {
				if (value.equalsIgnoreCase(date.name())) {
					return date;
				}
			}
			// Any unmatched text, including a display form such as "Last 7 days", becomes TODAY
			// (value 0) without any error.
			return TODAY;
		}
	};

	public enum OSMap {
		IOS("ios", 1), ANDROID("android", 2);

		String osName;
		int osValue;

		OSMap(String osName, int osValue) {
			this.osName = osName;
			this.osValue = osValue;
		}

		public int getOsValue() {
			return this.osValue;

		}

		public String getOsName() {
			return this.osName;
		}
		
		/**
		 * Looks up by the numeric value, not by name: 1 gives IOS and 2 gives ANDROID.
		 */
		public static OSMap getValidOsName(int value) {
			for (OSMap os : OSMap.values()) {
				if (os.getOsValue() == value) {
					return os;
				}
			}
			// Every other number, such as 0 or 3, is treated as ANDROID.
			return ANDROID;
		} 
	};

	//Apptics Insights Constants
	public enum NonComponentScreens {
		NOTIFICATION("Notification");

		private String screenName;

		private NonComponentScreens(String screenName) {
			this.screenName = screenName;
		}

		public String getScreenName() {
			return this.screenName;
		}
	}

	
	public static final String INSIGHTS_IDENTIFIER = "insights_identifier";

	public static final String INSIGHT_SESSION_TIMELINE = "session_timeline";
	public static final String INSIGHT_SESSION_COUNT = "session_count";
	public static final String INSIGHT_SESSION_LIST = "session_list";
	
	public static final String INSIGHT_NEW_DEVICE_TIMELINE = "newdevice_timeline";
	public static final String INSIGHT_NEW_DEVICE_COUNT = "newdevice_count";
	
	public static final String INSIGHT_ACTIVE_DEVICE_TIMELINE = "activedevice_timeline";
	public static final String INSIGHT_ACTIVE_DEVICE_COUNT = "activedevice_count";
	
	public static final String INSIGHT_SCREEN_LIST = "screen_list";
	
	public static final String INSIGHT_FUNNEL_LIST = "funnel_list";
	public static final String INSIGHT_FUNNEL_COUNT = "funnel_count"; 
	public static final String INSIGHT_FUNNEL_TIMELINE = "funnel_timeline";
	public static final String INSIGHT_FUNNEL_GROUPED_VIEW = "funnel_groupedview";
	
	public enum GroupTypes{
		PLATFORM("platform"),
		COUNTRY("country"),
		DEVICE_TYPE("devicetype");
		
		String groupType;
		private GroupTypes(String groupType) {
			this.groupType = groupType;
		}
		
		public String getGroupType() {
			return this.groupType;
		}
		
		/**
		 * Compares against the lower-case groupType string rather than the constant name, so
		 * "DeviceType" yields DEVICE_TYPE but "DEVICE_TYPE" does not match because of the
		 * underscore; null throws NullPointerException.
		 */
		public static GroupTypes getValidGroupType(String value) {
			for (GroupTypes group : GroupTypes.values()) {
				if (value.equalsIgnoreCase(group.getGroupType())) {
					return group;
				}
			}
			// Unmatched input, including the constant name "DEVICE_TYPE", falls back to PLATFORM.
			return PLATFORM;
		}
	}
}
