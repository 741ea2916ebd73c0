/*
 * Builds, when the class loads, one shared table of settings for kanban, map, calendar, timeline
 * and layout reports, keyed by property identifier. Each entry records a value type, a setter name
 * (null for some), a description, and either a regex or a fixed list of allowed values. Some
 * entries also name other entries as dependencies. Construction itself adds each instance to the
 * table, so the static block only creates and configures instances. The table has to exist before
 * that block runs, and Java's top-to-bottom order of static initialisers provides that here.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * The static block holds every instance in a local variable only, so PROPERTIES is the sole way to
 * reach them afterwards.
 */
public class ViewConfigProperty extends LLMProperty<ViewConfigProperty> {
	
	public ViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class)dataType, methodName, description);
		// Registration happens after the base constructor returns. If two properties share an
		// identifier, the later put replaces the earlier entry.
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * This field must stay above the static block. Static initialisers run in textual order, so
	 * moving it below would leave it null when the constructors call put.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String,LLMProperty<?>>();
	
	static {
		// The link-name pattern needs a leading letter, 0 to 98 letters, digits or underscores,
		// then a final letter or digit, giving 2 to 100 characters. For example, "a1" matches,
		// while "a" (too short) and "name_" (trailing underscore) do not.
		ViewConfigProperty KANBAN_BASED_ON_CATAGORY = new ViewConfigProperty(ViewConfigPropertyConstants.BASED_ON_CATAGORY, String.class, "setKanbanGroupFieldLinkName", "Field based on which the kanban report is created.");
		KANBAN_BASED_ON_CATAGORY.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		// Dependencies are identifier strings, not objects, so they can name a property created
		// further down, as SORT_ORDER is here.
		KANBAN_BASED_ON_CATAGORY.setDependencies(new String[]{ViewConfigPropertyConstants.SORT_ORDER});
		
		ViewConfigProperty KANBAN_RENAME_EMPTY_COLUMN_AS = new ViewConfigProperty(ViewConfigPropertyConstants.RENAME_EMPTY_COLUMN_AS, String.class, "setKanbanEmptyCategoryName", "Show empty column as.");
		// The pattern allows 1 to 240 characters. Without the DOTALL flag, "." does not match line
		// terminators, so a multi-line value fails.
		KANBAN_RENAME_EMPTY_COLUMN_AS.setAllowedValuesRegex("^.{1,240}$");

		ViewConfigProperty KANBAN_RENAME_OTHER_COLUMN_AS = new ViewConfigProperty(ViewConfigPropertyConstants.RENAME_OTHER_COLUMN_AS, String.class, "setKanbanOtherCategoryName", "Show other column as.");
		KANBAN_RENAME_OTHER_COLUMN_AS.setAllowedValuesRegex("^.{1,240}$");

		ViewConfigProperty KANBAN_FILTER_TYPE = new ViewConfigProperty(ViewConfigPropertyConstants.FILTER_TYPE, String.class, null, "Filter type of kanban report.");
		KANBAN_FILTER_TYPE.setAllowedValues(new String[]{"lookup", "custom", "manual"});

		ViewConfigProperty KANBAN_SORT_ORDER = new ViewConfigProperty(ViewConfigPropertyConstants.SORT_ORDER,String.class, null, "Order in which kanban report columns are to be shown.");
		KANBAN_SORT_ORDER.setAllowedValues(new String[]{"ascending","descending","custom"});

		ViewConfigProperty KANBAN_IS_SHOW_RECORD_COUNT = new ViewConfigProperty(ViewConfigPropertyConstants.IS_SHOW_RECORD_COUNT,Boolean.class, "setIsKanbanShowCountEnabled", "Show count of records in each column of kanban report.");
		// Only the lowercase words match, so "True" is rejected.
		KANBAN_IS_SHOW_RECORD_COUNT.setAllowedValuesRegex("true|false");

		ViewConfigProperty MAP_BASED_ON_ADDRESS = new ViewConfigProperty(ViewConfigPropertyConstants.BASED_ON_ADDRESS,String.class, "setMappingFieldLinkName", "Address field's linkName based on which the map report is created.");
		MAP_BASED_ON_ADDRESS.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		MAP_BASED_ON_ADDRESS.setDependencies(new String[]{ViewConfigPropertyConstants.RADIUS,ViewConfigPropertyConstants.RADIUS_UNIT});

		ViewConfigProperty MAP_LATITUDE = new ViewConfigProperty(ViewConfigPropertyConstants.LATITUDE,String.class, "setLatitude", "Latitude of the default address.");
		// The first branch covers 0 to 89 with optional decimals. The second allows 90 only with
		// zero decimals. So "89.5" and "-90.0" match as whole strings, but "90.5" does not.
		MAP_LATITUDE.setAllowedValuesRegex("[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?)");

		ViewConfigProperty MAP_LONGITUDE = new ViewConfigProperty(ViewConfigPropertyConstants.LONGITUDE,String.class, "setLongitude", "Longitude of the default address.");
		// The same idea applies with a 180 limit: "1[0-7]\d" covers 100 to 179, and "\d{1,2}"
		// covers 0 to 99. "179.9" matches, but "180.1" does not.
		MAP_LONGITUDE.setAllowedValuesRegex("[-+]?((1[0-7]\\d|\\d{1,2})(\\.\\d+)?|180(\\.0+)?)");

		ViewConfigProperty MAP_RADIUS = new ViewConfigProperty(ViewConfigPropertyConstants.RADIUS,Integer.class, "setRadius", "Radius of the map report.");
		// Only positive integers without leading zeros match, so "0" and "05" are rejected while
		// "10" passes.
		MAP_RADIUS.setAllowedValuesRegex("^[1-9]\\d*$");
		MAP_RADIUS.setDependencies(new String[]{ViewConfigPropertyConstants.RADIUS_UNIT});

		ViewConfigProperty MAP_RADIUS_UNIT = new ViewConfigProperty(ViewConfigPropertyConstants.RADIUS_UNIT,String.class, null, "Radius unit of the map report.");
		MAP_RADIUS_UNIT.setAllowedValues(new String[]{"Kms","Miles"});

		ViewConfigProperty START_DATE = new ViewConfigProperty(ViewConfigPropertyConstants.START_DATE,String.class, "setStartDateField", "Linkname of field to be used as start date for calendar report. "
				+ "It should be a date type field.");
		START_DATE.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		// A calendar start date brings in its display type, display field and week start day. The
		// timeline start datetime below lists the same last two.
		START_DATE.setDependencies(new String[] {ViewConfigPropertyConstants.CALENDAR_DISPLAY_TYPE, ViewConfigPropertyConstants.DISPLAY_FIELD, ViewConfigPropertyConstants.WEEK_START_DAY});
		
		ViewConfigProperty DISPLAY_TYPE = new ViewConfigProperty(ViewConfigPropertyConstants.CALENDAR_DISPLAY_TYPE,String.class, null, "Display type of calendar report.");
		DISPLAY_TYPE.setAllowedValues(new String[] {"month","week","day"});
		
		ViewConfigProperty END_DATE = new ViewConfigProperty(ViewConfigPropertyConstants.END_DATE,String.class, "setEndDateField", "Linkname of field to be used as end date for calendar report. "
				+ "It should be a date type field. But it is optional");
		END_DATE.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

		// This uses the same setter name as START_DATE. The two are told apart only by their
		// identifiers.
		ViewConfigProperty START_DATE_TIME = new ViewConfigProperty(ViewConfigPropertyConstants.START_DATE_TIME,String.class, "setStartDateField", "Linkname of field to be used as start datetime "
				+ "for timeline report. It should be a datetime type field.");
		START_DATE_TIME.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		START_DATE_TIME.setDependencies(new String[] {ViewConfigPropertyConstants.TIMELINE_DISPLAY_TYPE, ViewConfigPropertyConstants.DISPLAY_FIELD, ViewConfigPropertyConstants.WEEK_START_DAY});
		
		ViewConfigProperty DISPLAY_TYPE_TIMELINE = new ViewConfigProperty(ViewConfigPropertyConstants.TIMELINE_DISPLAY_TYPE,String.class, null, "Display type of timeline report.");
		DISPLAY_TYPE_TIMELINE.setAllowedValues(new String[] {"month","week","day"});
		
		ViewConfigProperty END_DATE_TIME = new ViewConfigProperty(ViewConfigPropertyConstants.END_DATE_TIME,String.class, "setEndDateField", "Linkname of field to be used as end datetime for timeline report. "
				+ "It should be a datetime type field. But it is optional");
		END_DATE_TIME.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

		ViewConfigProperty WEEK_START_DAY = new ViewConfigProperty(ViewConfigPropertyConstants.WEEK_START_DAY,String.class, "setWeekly", "Day of the week which is to be considered as first day of the week.");
		WEEK_START_DAY.setAllowedValues(new String[] {"sunday","monday","tuesday","wednesday","thurdsday","friday","saturday"});
		
		ViewConfigProperty DISPLAY_FIELD = new ViewConfigProperty(ViewConfigPropertyConstants.DISPLAY_FIELD,String.class, "setCalendayDispField", "Field to be displayed upfront for each record.");
		DISPLAY_FIELD.setAllowedValuesRegex("^.{1,240}$");

		ViewConfigProperty DEFAULT_VALUE = new ViewConfigProperty(ViewConfigPropertyConstants.DEFAULT_VALUE,String.class, "setDefalutDateValue", "Default date value when calendar/timeline report is loaded.");
		// The format is two-digit day, two-digit month and four-digit year, separated by hyphens.
		// Day and month are checked separately, so any day from 01 to 31 is accepted with any
		// month from 01 to 12.
		DEFAULT_VALUE.setAllowedValuesRegex("^(0[1-9]|[12][0-9]|3[01])-(0[1-9]|1[0-2])-(\\d{4})$");

		ViewConfigProperty DEFAULT_DAY = new ViewConfigProperty(ViewConfigPropertyConstants.DEFAULT_DAY,String.class, null, "Default day when calendar/timeline report is loaded.");
		DEFAULT_DAY.setAllowedValues(new String[] {"Today","Yesterday","Tomorrow"});
		// The default day lists the month and year properties as dependencies, and those two are
		// registered right after it.
		DEFAULT_DAY.setDependencies(new String[] {ViewConfigPropertyConstants.DEFAULT_MONTH, ViewConfigPropertyConstants.DEFAULT_YEAR});

		ViewConfigProperty DEFAULT_MONTH = new ViewConfigProperty(ViewConfigPropertyConstants.DEFAULT_MONTH,String.class, null, "Default month when calendar/timeline report is loaded.");
		DEFAULT_MONTH.setAllowedValues(new String[] {"Currentmonth","Lastmonth","Nextmonth"});

		ViewConfigProperty DEFAULT_YEAR = new ViewConfigProperty(ViewConfigPropertyConstants.DEFAULT_YEAR,String.class, null, "Default year when calendar/timeline report is loaded.");
		DEFAULT_YEAR.setAllowedValues(new String[] {"Currentyear","Lastyear","Nextyear"});

		ViewConfigProperty RECORDS_PER_ROW = new ViewConfigProperty(ViewConfigPropertyConstants.RECORDS_PER_ROW,Integer.class, "setRecordsPerRow", "Number of records to be shown in a row.");
		// Unlike LABEL_WIDTH below, this count has no unit dependency.
		RECORDS_PER_ROW.setAllowedValuesRegex("^[1-9]\\d*$");

		ViewConfigProperty LABEL_WIDTH = new ViewConfigProperty(ViewConfigPropertyConstants.LABEL_WIDTH,Integer.class, "setLabelWidth", "Width of left hand side field name.");
		LABEL_WIDTH.setAllowedValuesRegex("^[1-9]\\d*$");
		// The unit it depends on is the last property created, with allowed values "%" and "px".
		LABEL_WIDTH.setDependencies(new String[] {ViewConfigPropertyConstants.LABEL_WIDTH_UNIT});

		// This one has no local variable, but the constructor still
		// registers it in PROPERTIES.
		new ViewConfigProperty(ViewConfigPropertyConstants.LABEL_WIDTH_UNIT,String.class, "setLabelWidthSel", "Unit of field width.").setAllowedValues(new String[] {"%","px"});
	}
}
