/*
 * Builds a static registry of named view configuration properties in which each property carries a
 * data type, a description and, for most of them, a constraint. The constructor stores every new
 * instance in the shared PROPERTIES map, keyed by its identifier. The static block then creates
 * the properties and configures them through the inherited setters: fixed lists of allowed values,
 * regex patterns, an array flag, and dependencies that name other properties by identifier.
 * Lookups go through PROPERTIES.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

import com.zoho.creator.edit.view.aiservice.eventformatting.EventFormattingProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewConfigProperty extends LLMProperty<ViewConfigProperty> {

    // Every created property registers itself in PROPERTIES under its identifier
    public ViewConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        // The raw Class cast drops the wildcard so that any Class<?> fits the superclass
        // constructor's parameter type.
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // The instance is registered before the static block calls any setter on it, so the map
        // entry is the same object those setters later change. A second property with an
        // identifier already in use replaces the earlier entry.
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Static initializers run in textual order, so this map exists before the static block below
     * calls the constructor, even though the field is declared after it.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {

        /*
            Kanban Report Properties
        */

        ViewConfigProperty basedOnCatagory = new ViewConfigProperty(
            ViewConfigPropertyConstants.BASED_ON_CATAGORY, String.class, null,
            ViewConfigPropertyConstants.BASED_ON_CATAGORY_DESCRIPTION
        );
        // Field-name style pattern of 2 to 50 characters: a letter first, a letter or digit last,
        // and letters, digits or underscores between. For example, "Status_1" matches, while "a"
        // (too short) and "name_" (trailing underscore) do not.
        basedOnCatagory.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        // SORT_ORDER is constructed further down, so the dependency is given as an identifier
        // string rather than an object reference.
        basedOnCatagory.setDependencies(new String[]{ViewConfigPropertyConstants.SORT_ORDER});
        ViewConfigProperty renameEmptyColumnAs = new ViewConfigProperty(
            ViewConfigPropertyConstants.RENAME_EMPTY_COLUMN_AS, String.class, null,
            ViewConfigPropertyConstants.RENAME_EMPTY_COLUMN_AS_DESCRIPTION
        );
        // Accepts 1 to 240 characters, none of them line terminators, so an empty name is
        // rejected.
        renameEmptyColumnAs.setAllowedValuesRegex("^.{1,240}$");
        ViewConfigProperty renameOtherColumnAs = new ViewConfigProperty(
            ViewConfigPropertyConstants.RENAME_OTHER_COLUMN_AS, String.class, null,
            ViewConfigPropertyConstants.RENAME_OTHER_COLUMN_AS_DESCRIPTION
        );
        renameOtherColumnAs.setAllowedValuesRegex("^.{1,240}$");
        ViewConfigProperty filterType = new ViewConfigProperty(
            ViewConfigPropertyConstants.FILTER_TYPE, String.class, null,
            ViewConfigPropertyConstants.FILTER_TYPE_DESCRIPTION
        );
        // A closed list of three values, unlike the regex checks used for free-form names.
        filterType.setAllowedValues(new String[]{"lookupCriteria", "customCriteria", "manual"});
        // Has no constraint, and no local variable is kept for it, so it can be reached only
        // through PROPERTIES.
        new ViewConfigProperty(
            ViewConfigPropertyConstants.FILTER_CRITERIA, String.class, null,
            ViewConfigPropertyConstants.FILTER_CRITERIA_DESCRIPTION
        );
        ViewConfigProperty sortOrder = new ViewConfigProperty(
            ViewConfigPropertyConstants.SORT_ORDER, String.class, null,
            ViewConfigPropertyConstants.SORT_ORDER_DESCRIPTION
        );
        sortOrder.setAllowedValues(new String[]{"ascending", "descending", "custom"});
        ViewConfigProperty isShowRecordCount = new ViewConfigProperty(
            ViewConfigPropertyConstants.IS_SHOW_RECORD_COUNT, Boolean.class, null,
            ViewConfigPropertyConstants.IS_SHOW_RECORD_COUNT_DESCRIPTION
        );
        // Declared as Boolean, while its textual pattern allows only lowercase "true" or "false".
        isShowRecordCount.setAllowedValuesRegex("true|false");

        /*
            Map Report Properties
        */

        ViewConfigProperty basedOnAddress = new ViewConfigProperty(
            ViewConfigPropertyConstants.BASED_ON_ADDRESS, String.class, null,
            ViewConfigPropertyConstants.BASED_ON_ADDRESS_DESCRIPTION
        );
        basedOnAddress.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        basedOnAddress.setDependencies(new String[]{ViewConfigPropertyConstants.RADIUS, ViewConfigPropertyConstants.RADIUS_UNIT});
        ViewConfigProperty latitude = new ViewConfigProperty(
            ViewConfigPropertyConstants.LATITUDE, String.class, null,
            ViewConfigPropertyConstants.LATITUDE_DESCRIPTION
        );
        // As a whole string this accepts an optional sign, then 0 to 89 with any decimals, or 90
        // followed only by zeros. For example, "-45.25" and "90.000" match, while "90.5" and "91"
        // do not.
        latitude.setAllowedValuesRegex("[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?)");
        ViewConfigProperty longitude = new ViewConfigProperty(
            ViewConfigPropertyConstants.LONGITUDE, String.class, null,
            ViewConfigPropertyConstants.LONGITUDE_DESCRIPTION
        );
        // Same shape as latitude with a range up to 180: "179.99" and "-180.0" match, while
        // "180.1" does not.
        longitude.setAllowedValuesRegex("[-+]?((1[0-7]\\d|\\d{1,2})(\\.\\d+)?|180(\\.0+)?)");
        ViewConfigProperty radius = new ViewConfigProperty(
            ViewConfigPropertyConstants.RADIUS, Integer.class, null,
            ViewConfigPropertyConstants.RADIUS_DESCRIPTION
        );
        // Positive integer with no leading zero: "5" and "120" match, while "0" and "05" do not.
        radius.setAllowedValuesRegex("^[1-9]\\d*$");
        // The radius needs a unit. basedOnAddress also lists both RADIUS and RADIUS_UNIT, so an
        // address-based setting reaches the unit either directly or through the radius.
        radius.setDependencies(new String[]{ViewConfigPropertyConstants.RADIUS_UNIT});
        ViewConfigProperty radiusUnit = new ViewConfigProperty(
            ViewConfigPropertyConstants.RADIUS_UNIT, String.class, null,
            ViewConfigPropertyConstants.RADIUS_UNIT_DESCRIPTION
        );
        // The values are matched exactly as written here, including their capitalisation.
        radiusUnit.setAllowedValues(new String[]{"Kms", "Miles"});

        /*
            Calendar Report Properties
        */

        ViewConfigProperty startDate = new ViewConfigProperty(
            ViewConfigPropertyConstants.START_DATE, String.class, null,
            ViewConfigPropertyConstants.START_DATE_DESCRIPTION
        );
        startDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        // DISPLAY_FIELD is also a dependency of startDateTime, so it is shared by both start
        // properties.
        startDate.setDependencies(new String[]{ViewConfigPropertyConstants.CALENDAR_DISPLAY_TYPE, ViewConfigPropertyConstants.DISPLAY_FIELD});
        ViewConfigProperty calendarDisplayType = new ViewConfigProperty(
            ViewConfigPropertyConstants.CALENDAR_DISPLAY_TYPE, String.class, null,
            ViewConfigPropertyConstants.CALENDAR_DISPLAY_TYPE_DESCRIPTION
        );
        calendarDisplayType.setAllowedValues(new String[]{"month", "week", "day"});
        // The data type is a nested property class rather than a scalar, so the value is
        // structured and not checked by a regex.
        ViewConfigProperty eventFormatting = new ViewConfigProperty(
            ViewConfigPropertyConstants.EVENT_FORMATTING, EventFormattingProperty.class, null,
            ViewConfigPropertyConstants.EVENT_FORMATTING_DESCRIPTION
        );
        // Marks the value as a list of EventFormattingProperty entries rather than a single one.
        eventFormatting.setIsArray(true);

        /*
            Timeline Report Properties
        */

        ViewConfigProperty endDate = new ViewConfigProperty(
            ViewConfigPropertyConstants.END_DATE, String.class, null,
            ViewConfigPropertyConstants.END_DATE_DESCRIPTION
        );
        endDate.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        ViewConfigProperty startDateTime = new ViewConfigProperty(
            ViewConfigPropertyConstants.START_DATE_TIME, String.class, null,
            ViewConfigPropertyConstants.START_DATE_TIME_DESCRIPTION
        );
        startDateTime.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
        startDateTime.setDependencies(new String[]{ViewConfigPropertyConstants.TIMELINE_DISPLAY_TYPE, ViewConfigPropertyConstants.DISPLAY_FIELD});
        ViewConfigProperty timelineDisplayType = new ViewConfigProperty(
            ViewConfigPropertyConstants.TIMELINE_DISPLAY_TYPE, String.class, null,
            ViewConfigPropertyConstants.TIMELINE_DISPLAY_TYPE_DESCRIPTION
        );
        // Uses the same three values as calendarDisplayType, but it is a separate property with
        // its own identifier.
        timelineDisplayType.setAllowedValues(new String[]{"month", "week", "day"});
        ViewConfigProperty endDateTime = new ViewConfigProperty(
            ViewConfigPropertyConstants.END_DATE_TIME, String.class, null,
            ViewConfigPropertyConstants.END_DATE_TIME_DESCRIPTION
        );
        endDateTime.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        /*
            Common properties for Calendar & Timeline Report
        */

        ViewConfigProperty weekStartDay = new ViewConfigProperty(
            ViewConfigPropertyConstants.WEEK_START_DAY, String.class, null,
            ViewConfigPropertyConstants.WEEK_START_DAY_DESCRIPTION
        );
        // All seven day names, in lowercase only.
        weekStartDay.setAllowedValues(new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"});
        ViewConfigProperty displayField = new ViewConfigProperty(
            ViewConfigPropertyConstants.DISPLAY_FIELD, String.class, null,
            ViewConfigPropertyConstants.DISPLAY_FIELD_DESCRIPTION
        );
        displayField.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");

        /*
            Calendar & Timeline Report Properties
        */

        new ViewConfigProperty(
            ViewConfigPropertyConstants.DEFAULT_VALUE, String.class, null,
            ViewConfigPropertyConstants.DEFAULT_VALUE_DESCRIPTION
        );

        /*
            Recent Day Report Properties
        */

        ViewConfigProperty defaultDay = new ViewConfigProperty(
            ViewConfigPropertyConstants.DEFAULT_DAY, String.class, null,
            ViewConfigPropertyConstants.DEFAULT_DAY_DESCRIPTION
        );
        // The capitalised forms here differ from the lowercase day names used by weekStartDay.
        defaultDay.setAllowedValues(new String[]{"Today", "Yesterday", "Tomorrow"});
        // Choosing a default day pulls in the default month and year properties defined just
        // below.
        defaultDay.setDependencies(new String[]{ViewConfigPropertyConstants.DEFAULT_MONTH, ViewConfigPropertyConstants.DEFAULT_YEAR});
        ViewConfigProperty defaultMonth = new ViewConfigProperty(
            ViewConfigPropertyConstants.DEFAULT_MONTH, String.class, null,
            ViewConfigPropertyConstants.DEFAULT_MONTH_DESCRIPTION
        );
        defaultMonth.setAllowedValues(new String[]{"Currentmonth", "Lastmonth", "Nextmonth"});
        ViewConfigProperty defaultYear = new ViewConfigProperty(
            ViewConfigPropertyConstants.DEFAULT_YEAR, String.class, null,
            ViewConfigPropertyConstants.DEFAULT_YEAR_DESCRIPTION
        );
        defaultYear.setAllowedValues(new String[]{"Currentyear", "Lastyear", "Nextyear"});

        /*
            Summary View Report Properties
        */

        ViewConfigProperty recordsPerRow = new ViewConfigProperty(
            ViewConfigPropertyConstants.RECORDS_PER_ROW, Integer.class, null,
            ViewConfigPropertyConstants.RECORDS_PER_ROW_DESCRIPTION
        );
        // An Integer property whose pattern limits its values to the single digits 1 through 5.
        recordsPerRow.setAllowedValuesRegex("1|2|3|4|5");
    }

}
