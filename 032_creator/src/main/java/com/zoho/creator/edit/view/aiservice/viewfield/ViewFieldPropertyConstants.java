/*
 * Holds the string keys shared by field JSON and the ViewFieldProperty registry. ViewFieldProperty
 * registers each rule under one of these values, and ViewFieldService reads the link name from
 * incoming JSON through LINK_NAME. Changing a value changes the key that callers must send.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

public class ViewFieldPropertyConstants {

	public static final String LINK_NAME =  "link_name";
	public static final String DISPLAY_NAME = "display_name";
	public static final String IS_ACTION =  "is_action";
	public static final String DISPLAY_FIELDS = "display_fields";
	public static final String IS_LINK_TO_MAP_ENABLED = "is_link_to_map_enabled";
	public static final String IS_MAP_PREVIEW_ENABLED = "is_map_preview_enabled"; 
	public static final String SHOW_ADDRESS_AS = "show_address_as";
	/**
	 * The key carries a name_ prefix that the constant's own name lacks, so JSON must use
	 * name_priority_order.
	 */
	public static final String PRIORITY_ORDER = "name_priority_order";
	public static final String IS_LINK_TO_VIEW_ENABLED = "is_link_to_view_enabled";
	/**
	 * The key is linked_report, not linked_to.
	 */
	public static final String LINKED_TO = "linked_report";
	public static final String IS_SUM_ENABLED = "is_sum_enabled"; 
	public static final String IS_AVERAGE_ENABLED = "is_average_enabled";
	public static final String IS_MIN_ENABLED = "is_min_enabled";
	public static final String IS_MAX_ENABLED = "is_max_enabled";
	public static final String IS_ENCRYPTED = "is_encrypted";
	public static final String ENCRYPTION_FORMAT = "encryption_format";
	/**
	 * The key is spelled out in full, and ViewFieldProperty lists it as a dependency of
	 * is_encrypted.
	 */
	public static final String SHOW_VALUE_ON_CLICK = "is_show_encrypted_value_on_click_enabled";
	public static final String COLUMN_WIDTH = "column_width";
	public static final String DISPLAY_FORMAT = "display_format";
	public static final String DELIMITER = "delimiter"; 
	public static final String IS_TRUNCATED = "is_truncated";
	public static final String IS_LINK_TO_DIAL_ENABLED = "is_link_to_dial_enabled";
	public static final String DISPLAY_TRUE_AS = "display_true_as";
	public static final String DISPLAY_FALSE_AS="display_false_as";
	public static final String DIMENSION = "dimension";
	public static final String IMAGE_WIDTH = "image_width";
	public static final String IMAGE_HEIGHT = "image_height";
	public static final String COMPONENT_TYPE = "component_type";
	
	
}
