/*
 * Holds the string keys used to read and write a report's JSON description, the report type
 * values, and description texts for several of those keys. It also has one lookup that picks a
 * view-config key from a device type and a detail-view flag. Callers use the keys to get and put
 * values in a report JSON object. ViewService reads COMPONENT_STATUS this way to choose between
 * filling a new report bean and updating an existing one.
 */
package com.zoho.creator.edit.view.aiservice.view;

/**
 * Only static constants and one static method; no instance state is kept.
 */
public class ViewPropertyConstants {
	
	// Common JSON Keys
	public static final String LINK_NAME = "report_link_name";
	public static final String DISPLAY_NAME = "report_display_name";
	public static final String REPORT_TYPE = "report_type";
	/**
	 * Holds the link name of the form the report is built on; DATASOURCE is read alongside it when
	 * that form is an integration form.
	 */
	public static final String BASED_ON_FORM = "based_on_form_link_name";
	public static final String REPORT_CRITERIA = "report_base_criteria";
	/**
	 * Each field listed under this key carries the per-type property object described in
	 * FIELD_PROPERTIES_DESCRIPTION.
	 */
	public static final String FIELD_PROPERTIES = "all_participated_report_field_properties";
	/**
	 * The constant name and the stored key differ, so JSON must use the value quick_filters, not
	 * auto_filters.
	 */
	public static final String AUTO_FILTERS = "quick_filters";
	public static final String CUSTOM_FILTERS = "custom_filters";
	public static final String FILTER_CRITERIA = "filter_criteria";
	public static final String GROUPING = "grouping";
	public static final String IS_SHOW_GROUP_COUNT = "is_show_group_count";
	public static final String SORTING = "sorting";
	// Grouping keys and the sort orders a group accepts
	public static final String FIELD = "field";
	/**
	 * camelCase, unlike the other keys; input must match it exactly.
	 */
	public static final String SORT_ORDER = "sortOrder";
	public static final String ASCENDING = "ascending";
	public static final String DESCENDING = "descending";
	public static final String CUSTOM_ORDER = "custom";
	/**
	 * The per-type config keys below each apply to one report_type value, as their descriptions
	 * state; for example kanban_report_config goes with the type value kanban.
	 */
	public static final String CONFIG = "report_config";
	public static final String KANBAN_REPORT_CONFIG = "kanban_report_config";
	public static final String CALENDAR_REPORT_CONFIG = "calendar_report_config";
	public static final String TIMELINE_REPORT_CONFIG = "timeline_report_config";
	public static final String MAP_REPORT_CONFIG = "map_report_config";
	public static final String SUMMARY_REPORT_CONFIG = "summary_report_config";
	public static final String CUSTOM_ACTIONS = "all_participated_custom_action_properties";
	public static final String CONDITIONAL_FORMATTING = "fields_conditional_formatting";
	/**
	 * This key and the detail-view key below are the only values getConfig returns.
	 */
	public static final String WEB_QUICK_VIEW_CONFIG = "quick_view_config";
	public static final String WEB_DETAIL_VIEW_CONFIG = "detail_view_config";
	public static final String DATASOURCE = "datasource";
	
	
	/**
	 * The constant name and value differ: the default report type is sent as default_list.
	 */
	public static final String DEFAULT = "default_list";
	public static final String KANBAN = "kanban";
	public static final String CALENDAR = "calendar";
	public static final String TIMELINE = "timeline";
	public static final String MAP = "map";
	/**
	 * Has the same value as CUSTOM_ORDER, so comparing a raw string cannot tell a custom report
	 * type from a custom sort order; the key the value was read from decides which one it is.
	 */
	public static final String CUSTOM = "custom";
	public static final String SPREAD_SHEET = "spreadsheet";
	public static final String SUMMARY = "summary";
	
	/**
	 * Its value is parsed with ComponentStatus.fromValue in ViewService, and
	 * processAIAgentReportsJSON rejects every status except added and modified.
	 */
	public static final String COMPONENT_STATUS = "component_status";
	

	// Descriptions
	public static final String LINK_NAME_DESCRIPTION = null;
	
	public static final String DISPLAY_NAME_DESCRIPTION = null;
	
	/**
	 * The quotes around Added are part of the text; the status value itself is read from the JSON
	 * under COMPONENT_STATUS.
	 */
	public static final String COMPONENT_STATUS_DESCRIPTION = "The Status of the Report operation. It should be 'Added' only when the whole report is added in the app.";
	
	public static final String REPORT_TYPE_DESCRIPTION = null;
	
	public static final String BASED_ON_FORM_DESCRIPTION = null;
	
	/**
	 * Built by joining literals, so line breaks come only from the embedded \n; the no-removal
	 * rule and the related-datablocks rule end up on one line. In each allowed-key shape, a slash
	 * separates the permitted choices and {value} marks a free value, so a phone field may carry
	 * {"is_link_to_dial_enabled": true, "phone_display_format": "plainnumber"}.
	 */
	public static final String FIELD_PROPERTIES_DESCRIPTION = "All properties of fields participated in report's quick view, detail view (non-related datablocks), report criteria, auto filters, custom filters, sorting , grouping and report config.\n"
			 + " * A field's property description cannot be removed unless it is not used anywhere in the report. "
			 + "* Fields inside detail view related datablocks should not be included here.\n"
			 + " * It should have only allowed keys and values for each datatype. Allowed keys for:\n"
			 + " - 'phone' type field: {\"is_link_to_dial_enabled\": true / false, "
			 + "\"phone_display_format\": \"plainnumber / formattednumber\"}\n"
			 + " - 'address' type field: {\"is_link_to_map_enabled\": true / false, "
			 + "\"address_format\": \"text / decimal / dms\", \"subfields\": "
			 + "[\"address_line_1\", \"address_line_2\", \"district_city\", \"state_province\", "
			 + "\"postal_Code\", \"country\"]}\n"
			 + " - 'name' type field: {\"name_priority_order\": \"lastName-firstName / firstName-lastName\", "
			 + "\"subfields\": [\"prefix\", \"first_name\", \"last_name\", \"suffix\"]}\n"
			 + " - 'number / percentage / decimal / currency' type field: {\"is_sum_enabled\": true "
			 + "/ false, \"is_max_enabled\": true / false, \"is_min_enabled\": true / false, "
			 + "\"is_average_enabled\": true / false}\n"
			 + " - 'date' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear\"}\n"
			 + " - 'datetime' type field: {\"date_display_format\": \"fulldate / dayofmonth / year / weekday / monthandyear / dateonly / timeonly\"}\n"
			 + " - 'multi_select_list / multi_select_checkbox' type field: {\"delimiter\": \"newline / comma\"}\n"
			 + " - 'image / multi_image / barcode / ar' type field: {\"dimension\": \"actualsize / thumbnail / custom\" , \"image_width\": \"{value}\" , \"image_height\": \"{value}\"}\n"
			 + " - 'checkbox(decision)' type field: {\"display_true_as\": \"{value}\", \"display_false_as\": \"{value}\"}\n"
			 + " - 'rich_text_area' type field: {\"richtext_display_format\": \"html / plaintext\", \"is_truncated\": true/false}\n"
			 + " - 'sub_form' type field: {\"subfields\": [\"subformField1, subformField2, ..\"], \"subfields_separator\": \"space / comma / <custom_value>\", \"is_link_to_view_enabled\": true / false, \"linked_to_report\": \"{report_link_name}\"}\n"
			 + "* When a report is added, all the above properties must be utilised for all applicable fields.\n";
	
	/**
	 * Unlike the field-properties text, this one has no trailing newline, so anything appended
	 * after it continues on its last line.
	 */
	public static final String AUTO_FILTERS_DESCRIPTION = "Quick filters allow users to instantly narrow down and visualize specific records within a report in real-time.\n"
			 + " * It is also referred as auto filters.\n"
			 + " * Supported field types: date, datetime, dropdown, multi-select checkbox/dropdown, AR field, blueprint and datasource_options\n"
			 + " * Not supported in Integration form reports";
	
	public static final String CUSTOM_FILTERS_DESCRIPTION = "Custom filters define specific criteria to filter report records via field-based conditions like dates, choices, or lookups (e.g., \"Last 5 weeks\", \"Specific Department\"). Not supported in Integration form reports.";
	
	/**
	 * The report types excluded here are kanban, spreadsheet and map, matching the type values
	 * declared above.
	 */
	public static final String GROUPING_DESCRIPTION = "Not supported in Integration form reports, kanban, spreadsheet and map reports.";
	
	/**
	 * This exclusion list differs from the grouping one: map is excluded from both, but calendar
	 * and timeline reports can be grouped and cannot be sorted.
	 */
	public static final String SORTING_DESCRIPTION = "Not supported in Integration form reports, calendar, timeline and map reports.";
	
	public static final String CUSTOM_ACTION_DESCRIPTION = "Details of Custom actions used anywhere in report.\n"
			+ "NOTE: "
			+ " * It only holds the details of custom action. Adding here won't add it in report. It needs to be added in layout config.\n"
			+ " * Not supported in Integration form reports.";
	
	public static final String CONDITIONAL_FORMATTING_DESCRIPTION = "Not supported in Integration form reports.";
	
	public static final String WEB_QUICK_VIEW_CONFIG_DESCRIPTION = "Quick view is a customizable layout to instantly view, edit, or interact with records (like listing, sorting, and grouping data).";
	
	public static final String WEB_DETAIL_VIEW_CONFIG_DESCRIPTION = "Detail view is a customized, single-record display to view and interact with comprehensive information about a specific record. Not applicable for spreadsheet reports.";
	
	public static final String DATASOURCE_DESCRIPTION = "Datasource link name if the based on form is an integration form.";
	
	/**
	 * Each per-type config description names the report_type value that enables its key; the
	 * values match the type constants declared above.
	 */
	public static final String KANBAN_REPORT_CONFIG_DESCRIPTION = "Applicable only when report_type is \"kanban\".";
	
	public static final String MAP_REPORT_CONFIG_DESCRIPTION = "Applicable only when report_type is \"map\".";
	
	public static final String CALENDAR_REPORT_CONFIG_DESCRIPTION = "Applicable only when report_type is \"calendar\".";
	
	public static final String TIMELINE_REPORT_CONFIG_DESCRIPTION = "Applicable only when report_type is \"timeline\".";
	
	public static final String SUMMARY_REPORT_CONFIG_DESCRIPTION = "Applicable only when report_type is \"summary\".";
	
	public static final String REPORT_CRITERIA_DESCRIPTION = null;
	
	public static final String CRITERIA_SYNTAX_DESCRIPTION = null;
	
	/**
	 * Only device type 1 maps to a key: a true flag gives "detail_view_config" and a false flag
	 * gives "quick_view_config". Any other device type returns null without reading the flag. When
	 * deviceType is 1, isDetailView is unboxed, so a null flag throws NullPointerException. For
	 * example, getConfig(1, true) returns "detail_view_config" and getConfig(2, true) returns
	 * null.
	 */
	public static String getConfig( int deviceType, Boolean isDetailView ) {
		if( deviceType == 1 ) {
			if( isDetailView ) {
				return WEB_DETAIL_VIEW_CONFIG;
			}
			else {
				return WEB_QUICK_VIEW_CONFIG;
			}
		}
		return null;
	}
	
}
