/*
 * Collects the snake_case string keys for campaign, activity, variable and data-source fields as
 * public static final constants, so each key is written in one place; the class holds no state and
 * no logic.
 */
package com.zoho.creator.campaign.action;

public class CampaignConstants {
	
	/**
	 * Each value is the lower-case form of its constant's name, so changing a value changes the
	 * key that every user of that constant reads or writes.
	 */
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String USER_ID = "user_id";
	public static final String ACTIVITY_TIME = "activity_time";
	public static final String ACTIVITY_TYPE = "activity_type";
	public static final String ACTIVITY_VALUE = "activity_value";	
	public static final String SERVICE_ID = "service_id";
	public static final String CAMPAIGN_ORDER = "campaign_order";
	public static final String CAMPAIGN_TYPE = "campaign_type";
	public static final String CAMPAIGN_CONTEXT = "campaign_context";
	public static final String CAMPAIGN_NAME = "campaign_name";
	public static final String RULE_JSON = "rule_json";
	public static final String CAMPAIGN_HTML_CONTENT = "campaign_html_content";
	public static final String DISPLAY_TYPE_AND_POSITION_JSON = "display_type_and_position_json";
	public static final String CALLBACKS_JSON = "callbacks_json";
	public static final String CAMPAIGN_STATUS = "campaign_status";
	public static final String VARIABLE_ID = "variable_id";
	public static final String VARIABLE_NAME = "variable_name";
	public static final String VARIABLE_TYPE = "variable_type";
	public static final String VARIABLE_DATA_TYPE = "variable_data_type";
	public static final String DATA_SOURCE_INFO = "data_source_info";
	public static final String VALUE = "value";
}
