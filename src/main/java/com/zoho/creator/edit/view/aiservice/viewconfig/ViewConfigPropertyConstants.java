/*
 * Holds, grouped by report type, the identifier strings and description texts that
 * ViewConfigProperty passes to its constructor. Each identifier becomes a key of
 * ViewConfigProperty.PROPERTIES and may also appear in another property's dependency array. Each
 * _DESCRIPTION constant is the matching description argument, or null where no text is given.
 */
package com.zoho.creator.edit.view.aiservice.viewconfig;

/**
 * Every member is a static final String initialized with a literal, so each is a compile-time
 * constant. These values are inlined into ViewConfigProperty, and changing one means recompiling
 * that class too.
 */
public class ViewConfigPropertyConstants {

    /*
        Kanban Report Properties
    */
    
    public static final String BASED_ON_CATAGORY = "based_on_catagory";
    public static final String RENAME_EMPTY_COLUMN_AS = "rename_empty_column_as";
    /**
     * The key that actually reaches PROPERTIES is rename_deleted_column_as. Lookups must use this
     * string, not one derived from the constant's name.
     */
    public static final String RENAME_OTHER_COLUMN_AS = "rename_deleted_column_as";
    public static final String FILTER_TYPE = "filter_type";
    public static final String FILTER_CRITERIA = "filter_criteria";
    /**
     * The stored key is columns_sort_order, and basedOnCatagory names it in its dependency array.
     */
    public static final String SORT_ORDER = "columns_sort_order";
    public static final String IS_SHOW_RECORD_COUNT = "is_show_each_column_record_count";

    public static final String BASED_ON_CATAGORY_DESCRIPTION = "Linkname of field based on which the kanban report is created. It can be lookup or dropdown field. Subform or Lookup field's related dropdown fields cannot be used here.";
    /**
     * A null description is passed unchanged to the superclass constructor. Many properties in
     * this class have no description text.
     */
    public static final String RENAME_EMPTY_COLUMN_AS_DESCRIPTION = null;
    public static final String RENAME_OTHER_COLUMN_AS_DESCRIPTION = null;
    public static final String FILTER_TYPE_DESCRIPTION = null;
    /**
     * The embedded newline and leading asterisks make this description read as two bullet lines
     * when printed as is.
     */
    public static final String FILTER_CRITERIA_DESCRIPTION = "* Applicable only if the kanban report is based on lookup field.\n* For current form dropdown fields based kanban reports, criteria can only be applied in report_base_criteria";
    public static final String SORT_ORDER_DESCRIPTION = null;
    public static final String IS_SHOW_RECORD_COUNT_DESCRIPTION = null;

    /*
        Map Report Properties
    */

    public static final String BASED_ON_ADDRESS = "based_on_address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String RADIUS = "radius";
    /**
     * Both the address property and the radius property list this key as a dependency.
     */
    public static final String RADIUS_UNIT = "radius_unit";

    public static final String BASED_ON_ADDRESS_DESCRIPTION = "Address field's linkName based on which the map report is created. Subform or Lookup field's related address fields cannot be used here.";
    public static final String LATITUDE_DESCRIPTION = "Latitude of the default address. It should be in decimal value. It is Optional. Provide only if specified.";
    public static final String LONGITUDE_DESCRIPTION = "Longitude of the default address. It should be in decimal value. It is Optional. Provide only if specified.";
    public static final String RADIUS_DESCRIPTION = null;
    public static final String RADIUS_UNIT_DESCRIPTION = null;

    /*
        Calendar Report Properties
    */

    public static final String CALENDAR_DISPLAY_TYPE = "calendar_display_type";

    /**
     * The text starts with a space and an asterisk, matching the bullet style of the
     * filter-criteria description.
     */
    public static final String CALENDAR_DISPLAY_TYPE_DESCRIPTION = " * Default display type is month.";

    /*
        Timeline Report Properties
    */

    public static final String TIMELINE_DISPLAY_TYPE = "timeline_display_type";

    public static final String TIMELINE_DISPLAY_TYPE_DESCRIPTION = " * Default display type is week.";

    /*
        Common properties for Calendar & Timeline Report
    */

    public static final String WEEK_START_DAY = "week_start_day";
    /**
     * The stored key is event_display_field. It is listed in the dependencies of both start-date
     * properties.
     */
    public static final String DISPLAY_FIELD = "event_display_field";

    public static final String WEEK_START_DAY_DESCRIPTION = null;
    public static final String DISPLAY_FIELD_DESCRIPTION = null;

    /*
        Recent Day Report Properties
    */

    public static final String DEFAULT_DAY = "default_day";
    public static final String DEFAULT_MONTH = "default_month";
    /**
     * Together with DEFAULT_MONTH, this key is listed as a dependency of the default-day property.
     */
    public static final String DEFAULT_YEAR = "default_year";

    public static final String DEFAULT_DAY_DESCRIPTION = null;
    public static final String DEFAULT_MONTH_DESCRIPTION = null;
    public static final String DEFAULT_YEAR_DESCRIPTION = null;

    /*
        Calendar Report Properties
    */

    public static final String START_DATE = "start_date";
    /**
     * Registered with the EventFormattingProperty data type and flagged as an array.
     */
    public static final String EVENT_FORMATTING = "event_formatting";

    public static final String START_DATE_DESCRIPTION = "Strictly a date type field. Subform or Lookup field's related date fields cannot be used here.";
    public static final String EVENT_FORMATTING_DESCRIPTION = null;

    /*
        Timeline Report Properties
    */

    public static final String END_DATE = "end_date";
    /**
     * The key says date_or_datetime because the description allows either date or datetime fields,
     * unlike the date-only start_date.
     */
    public static final String START_DATE_TIME = "start_date_or_datetime";
    public static final String END_DATE_TIME = "end_date_or_datetime";

    /**
     * This text is identical to START_DATE_DESCRIPTION, but it is a separate literal, so editing
     * one leaves the other unchanged.
     */
    public static final String END_DATE_DESCRIPTION = "Strictly a date type field. Subform or Lookup field's related date fields cannot be used here.";
    public static final String START_DATE_TIME_DESCRIPTION = "Can be a date or datetime type field. Subform or Lookup field's related date/datetime fields cannot be used here.";
    /**
     * This text duplicates START_DATE_TIME_DESCRIPTION as a separate literal.
     */
    public static final String END_DATE_TIME_DESCRIPTION = "Can be a date or datetime type field. Subform or Lookup field's related date/datetime fields cannot be used here.";

    /*
        Calendar & Timeline Report Properties
    */

    public static final String DEFAULT_DATE_TYPE = "default_date_type";
    /**
     * The stored key is default_date_value, and the calendar and timeline property is created from
     * it.
     */
    public static final String DEFAULT_VALUE = "default_date_value";

    /**
     * ViewConfigProperty attaches no regex or allowed values to this property, so the date-format
     * requirement is stated only in this text.
     */
    public static final String DEFAULT_VALUE_DESCRIPTION = "Default date value when calendar/timeline report is loaded. It should be an exact date in app date format.";
    public static final String DEFAULT_DATE_TYPE_DESCRIPTION = null;

    /*
        Summary View Report Properties
    */
    
    public static final String RECORDS_PER_ROW = "summary_view_records_per_row";

    /**
     * Left null, so the summary-view property carries only its 1-to-5 pattern and no description.
     */
    public static final String RECORDS_PER_ROW_DESCRIPTION = null;

}
