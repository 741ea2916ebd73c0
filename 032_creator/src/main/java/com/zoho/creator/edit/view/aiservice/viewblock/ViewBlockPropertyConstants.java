package com.zoho.creator.edit.view.aiservice.viewblock;

public class ViewBlockPropertyConstants {
	public static final String RECORD_WIDTH = "record_width";
	public static final String RECORDS_PER_ROW = "records_per_row";

	public static final String DATABLOCKS = "datablocks";
	/**
	 * The field names differ from the constant names: header actions use
	 * "multiple_records_actions" and record actions use "single_record_actions".
	 */
	public static final String HEADER_ACTIONS = "multiple_records_actions";
	public static final String IS_MULTI_BLOCK_LAYOUT = "is_multi_block_layout";
	public static final String RECORD_ACTIONS = "single_record_actions";
	/**
	 * The key is singular, matching the click property that holds one action rather than a list.
	 */
	public static final String ON_CLICK_ACTIONS = "web_click_action";
	public static final String ON_RIGHT_CLICK_ACTIONS = "web_right_click_actions";
	public static final String ON_TAP_ACTIONS = "phone_tap_actions";
	public static final String ON_LONG_PRESS_ACTIONS = "phone_long_press_actions";
	public static final String ON_LEFT_SWIPE_ACTION = "phone_left_swipe_action";
	public static final String ON_RIGHT_SWIPE_ACTION = "phone_right_swipe_action";
}
