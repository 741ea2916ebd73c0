package com.zoho.creator.edit.view.aiservice.viewconfig;

/**
 * These strings are the keys in ViewConfigProperty.PROPERTIES. Changing a value changes the key it
 * is registered under.
 */
public class ViewConfigPropertyConstants {

	//KANBAN KEYS
	//field whose values the kanban columns are based on
	public static final String BASED_ON_CATAGORY = "kanban_based_on_catagory";
	
	//RENAME EMPTY COLUMN AS
	public static final String RENAME_EMPTY_COLUMN_AS = "kanban_rename_empty_column_as";
	
	//RENAME OTHER COLUMN AS
	public static final String RENAME_OTHER_COLUMN_AS = "kanban_rename_other_column_as";

	//filter type - can be{lookup|custom|manual}
	public static final String FILTER_TYPE = "kanban_filter_type";
	public static final String FILTER_CRITERIA = "kanban_filter_criteria";

	//sort order - can be {ascending|descending|custom}
	public static final String SORT_ORDER = "kanban_sort_order";
	
	//record count
	public static final String IS_SHOW_RECORD_COUNT = "kanban_is_show_record_count";
	

	//MAP KEYS
	
	//IS BASED ON (address linkname)
	public static final String BASED_ON_ADDRESS = "map_based_on_address";

	//default latitude
	public static final String LATITUDE = "map_latitude";
	
	//default longitude
	public static final String LONGITUDE = "map_longitude";
	
	//radius
	public static final String RADIUS= "map_radius";
	
	//radius unit
	public static final String RADIUS_UNIT = "map_radius_unit";
	

	//CALENDAR/TIMELINE KEYS
	
	// display type - can be {month/week/day}
	public static final String CALENDAR_DISPLAY_TYPE = "calendar_display_type";
	
	/**
	 * This is the timeline counterpart of CALENDAR_DISPLAY_TYPE, and both allow month, week or
	 * day.
	 */
	public static final String TIMELINE_DISPLAY_TYPE = "timeline_display_type";

	//week start day
	public static final String WEEK_START_DAY = "week_start_day";
	
	//field to be displayed
	public static final String DISPLAY_FIELD = "calender_and_timeline_display_field";
	
	// start date
	public static final String START_DATE = "calender_start_date";
	
	// end date
	public static final String END_DATE = "calender_end_date";
	
	// start datetime
	public static final String START_DATE_TIME = "timeline_start_datetime";
	
	// end datetime
	public static final String END_DATE_TIME = "timeline_end_datetime";


	// default date
	public static final String DEFAULT_VALUE = "calender_and_timeline_default_date_value";

	// default day - can be {today/yesterday/tomorrow}
	public static final String DEFAULT_DAY = "calender_and_timeline_default_day";

	// default month - can be {currentmonth/lastmonth/nextmonth}
	public static final String DEFAULT_MONTH = "calender_and_timeline_default_month";

	//default year - can be {currentyear/lastyear/nextyear}
	public static final String DEFAULT_YEAR = "calender_and_timeline_default_year";
	
	
	
	//Rules
	
	//records per row	
	public static final String RECORDS_PER_ROW = "records_per_row";
	
	//label width
	public static final String LABEL_WIDTH = "label_width";
	//label width unit
	public static final String LABEL_WIDTH_UNIT = "label_width_unit";
}
