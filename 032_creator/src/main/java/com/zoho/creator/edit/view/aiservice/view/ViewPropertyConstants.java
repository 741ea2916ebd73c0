package com.zoho.creator.edit.view.aiservice.view;

/**
 * Description :
 * View Property Constants
 */
public class ViewPropertyConstants {

    /**
     * These strings are the JSON keys the property registries are keyed by and that ViewService
     * reads. Changing a value changes the key expected in the input.
     */
    public static final String LINK_NAME = "link_name";
	public static final String DISPLAY_NAME = "display_name";
    public static final String REPORT_TYPE = "report_type";
	public static final String BASED_ON_FORM = "based_on_form";
    public static final String REPORT_CRITERIA = "report_base_criteria";
    public static final String FIELD_PROPERTIES = "field_properties";
    public static final String AUTO_FILTERS = "auto_filters";
    public static final String CUSTOM_FILTERS = "custom_filters";
    public static final String GROUPING = "grouping";
    public static final String IS_SHOW_GROUP_COUNT = "is_show_group_count";
    public static final String SORTING = "sorting";
    public static final String CONFIG = "config";
    public static final String PERMISSIONS = "permissions";
    public static final String CUSTOM_ACTIONS = "custom_actions";
    public static final String CONDITIONAL_FORMATTING = "conditional_formatting";
    public static final String WEB_QUICK_VIEW_CONFIG = "web_quick_view_config";
    public static final String WEB_DETAIL_VIEW_CONFIG = "web_detail_view_config";
    public static final String PHONE_QUICK_VIEW_CONFIG = "phone_quick_view_config";
    public static final String PHONE_DETAIL_VIEW_CONFIG = "phone_detail_view_config";
    public static final String TABLET_QUICK_VIEW_CONFIG = "tablet_quick_view_config";
    public static final String TABLET_DETAIL_VIEW_CONFIG = "tablet_detail_view_config";

    public static final String LIST = "list";
    public static final String KANBAN = "kanban";
    public static final String CALENDAR = "calendar";
    public static final String TIMELINE = "timeline";
    public static final String MAP = "map";
    public static final String SPREAD_SHEET = "spread_sheet";
    
    public static final String ASCENDING = "ascending";
    public static final String DESCENDING = "descending";
    /**
     * The stored value is "custom", and sortOrder values are checked against this string.
     */
    public static final String CUSTOM_ORDER = "custom";
    public static final String FIELD = "field";
    /**
     * Unlike the other keys, this one is camelCase, and input must match it exactly.
     */
    public static final String SORT_ORDER = "sortOrder";
    
    public static final String COMPONENT_STATUS = "component_status";

    /**
     * Device types 1, 2 and 3 select the web, phone and tablet configs, and any other value
     * returns null. For types 1 to 3 isDetailView is unboxed, so a null Boolean throws
     * NullPointerException. For example, getConfig(2, false) returns "phone_quick_view_config".
     */
    public static String getConfig(int deviceType, Boolean isDetailView)
    {
        if(deviceType == 1)
        {
            return isDetailView ? WEB_DETAIL_VIEW_CONFIG : WEB_QUICK_VIEW_CONFIG;
        }
        else if(deviceType == 2)
        {
            return isDetailView ? PHONE_DETAIL_VIEW_CONFIG : PHONE_QUICK_VIEW_CONFIG;
        }
        else if(deviceType == 3)
        {
            return isDetailView ? TABLET_DETAIL_VIEW_CONFIG : TABLET_QUICK_VIEW_CONFIG;
        }

        return null;
    }
}
