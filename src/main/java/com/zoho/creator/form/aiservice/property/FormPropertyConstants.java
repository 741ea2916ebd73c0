/*
 * Collects the string keys used for form configuration: property identifiers, nested config keys
 * for restrictions and geo-fencing, section names for fields and buttons, and operation names. The
 * property registries use some of them directly, such as COUNT, RESTRICTION_MSG, ALLOWED_END_TIME
 * and RESTRICTIONS. FormProperty registers most other identifiers with matching literals, so a key
 * changed here must also be changed where it is written out as a literal.
 */
package com.zoho.creator.form.aiservice.property;

public class FormPropertyConstants {

	public static final String COMPONENT_STATUS = "component_status";

	/**
	 * COUNT, ENABLE and RESTRICTION_MSG are reused across several nested configs, such as the
	 * allowed-entries and end-time ones, which keep separate registries.
	 */
	public static final String COUNT = "count";

	public static final String ENABLE = "enable";

	public static final String LINK_NAME = "link_name";
	
	public static final String TITLE = "title";

	public static final String DISPLAY_NAME = "display_name";

    public static final String ADD_TITLE = "on_add_display_name";

	public static final String EDIT_TITLE = "on_edit_display_name";

	public static final String IS_DATA_STORAGE_NEEDED = "is_data_storage_needed";
	
	public static final String SUCCESS_MESSAGE = "success_message";
	
	public static final String ENABLE_CAPTCHA = "enable_captcha";

    public static final String FIELD_LABEL_ALIGNMENT = "field_label_alignment";

	public static final String ALLOW_GEOLOCATION_TRACKING = "allow_geolocation_tracking";

	public static final String IPADDRESS_TRACKING = "ipaddress_tracking";
	
	public static final String ENCRYPT = "encrypt";

	public static final String ENABLE_DRAFT = "enable_draft";

	public static final String PREVENT_ENTER_SUBMIT = "prevent_enter_submit";

	public static final String FIELD_NAVIGATION = "field_navigation";

	public static final String LABEL_WIDTH = "label_width";

	public static final String TYPE = "type";
	
	public static final String VALUE = "value";

	public static final String RESTRICTIONS = "restrictions";

	public static final String RESTRICTION_MSG = "restriction_msg";

	public static final String START_TIME = "start_time";

	public static final String ALLOWED_START_TIME = "allowed_start_time";

	public static final String END_TIME = "end_time" ;

	/**
	 * ALLOWED_END_TIME is the key of the time value inside the end-time config registered by
	 * EndTimeProperty.
	 */
	public static final String ALLOWED_END_TIME = "allowed_end_time";
	
	public static final String ONE_ENTRY_PER_USER = "one_entry_per_user";

	public static final String ONE_ENTRY_PER_IP = "one_entry_per_ip";

	public static final String ALLOWED_ENTRIES = "allowed_entries";

	public static final String GEO_FENCE = "geo_fence"; 

	public static final String LATITUDE = "latitude";
	
	public static final String LONGITUDE = "longitude";

	public static final String RADIUS = "radius";

	public static final String UNIT = "unit";
	

	public static final String RECORD_OWNER = "record_owner";

	public static final String DATA_SOURCE_LINK_NAME = "datasource_link_name";


	public static final String FIELDS = "fields";
	
	public static final String BUTTONS = "buttons";
	
	public static final String SUBFORM_FIELDS="subform_fields";
	
	public static final String FORM_PROPERTIES="form_properties";

	/**
	 * There are add, update and delete keys for fields, but only add and update keys for buttons
	 * and for the form.
	 */
	public static final String ADD_FIELDS = "add_fields";

	public static final String UPDATE_FIELDS = "update_fields";

	public static final String DELETE_FIELDS = "delete_fields";

	public static final String ADD_BUTTONS="add_buttons";

	public static final String UPDATE_BUTTONS="update_buttons";

	public static final String ADD_FORM = "add_form";

	public static final String UPDATE_FORM = "update_form";

	/**
	 * These geo-fencing values are strings holding decimal numbers; code that needs them as
	 * numbers must parse them.
	 */
	public static final String GEOFENCING_LATITUDE = "13.022305";
	
	public static final String GEOFENCING_LONGITUDE = "80.175649";
	
	public static final String GEOFENCING_RADIUS = "10.0";
	
	
}
