/*
 * Collects the JSON key names used for dashboard layout and element settings, from rows, columns
 * and widths down to chart, aggregate, filter and sort options. The class holds only compile-time
 * string constants, so code that references them gets the values inlined.
 */
package com.zoho.creator.page.aiservice.property;

public class DashboardPropertyConstants {
	public static final String APP_LINK_NAME = "appLinkName";
	public static final String DISPLAY_NAME = "displayName";
	/**
	 * Snake case, unlike most keys here. DashboardProperty registers the dashboard link name under
	 * this value, so changing it changes that registry key.
	 */
	public static final String LINK_NAME = "link_name";
	public static final String ROWS = "rows";
	public static final String COLUMNS = "columns";
	/**
	 * Same value as DashboardConstants.ELEMENTS, which is the key DashboardColumnProperty
	 * registers its element array under.
	 */
	public static final String ELEMENTS = "elements";
	public static final String WIDTH = "width";
	public static final String TYPE = "type";
	public static final String TITLE = "title";
	public static final String MESSAGE = "message";
	public static final String FORM_LINK_NAME = "formLinkName";
	public static final String REPORT_LINK_NAME = "reportLinkName";
	public static final String FIELD_LINK_NAME = "fieldLinkName";
	public static final String AGGREGATE_TYPE = "aggregateType";
	public static final String FILTERS = "filters";
	public static final String LINKS = "links";
	public static final String LINK_TYPE = "linkType";
	public static final String CHART_TYPE = "chartType";
	public static final String X_FIELD = "xField";
	public static final String Y_FIELD = "yField";
	public static final String Y_FIELD_LINK_NAME = "yFieldLinkName";
	public static final String Y_FIELD_TYPE = "yFieldType";
	public static final String STACKED_FIELD = "stackedField";
	public static final String MAX_VALUE = "maxValue";
	public static final String TARGET_VALUE = "targetValue";
	public static final String PLACE_HOLDER = "placeHolder";
	public static final String FIELDS = "fields";
	public static final String OPTIONS = "options";
	public static final String LIMIT = "limit";
	public static final String SORT_BY = "sortBy";
	public static final String SORT_ORDER = "sortOrder";
	public static final String OPERATOR = "operator";
	public static final String VALUE = "value";
	public static final String GROUPED_BY_FIELD_LINK_NAME = "groupedByFieldLinkName";
	public static final String ORDER = "order";
	public static final String PANEL_LIMIT = "panelLimit";
	public static final String ACTION_DESCRIPTION = "actionDescription";
	/**
	 * Same name as APP_LINK_NAME but in snake case. The two are distinct keys and cannot stand in
	 * for each other.
	 */
	public static final String APP_LINK_NAME_KEY = "app_link_name";
	public static final String WORKFLOW_TYPE = "workflow_type";

}
