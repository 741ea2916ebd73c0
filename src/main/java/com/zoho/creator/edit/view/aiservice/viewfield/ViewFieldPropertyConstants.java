/*
 * Holds the identifier strings that key the view field properties and the description text
 * attached to each one. The identifiers must match the literals passed to the ViewFieldProperty
 * constructors, because dependencies are declared through these constants. A null description is
 * handed to the constructor as null.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

public class ViewFieldPropertyConstants {
	/**
	 * Constant names and values differ in places, such as DISPLAY_FIELDS for "subfields" and
	 * SHOW_ADDRESS_AS for "address_format", so search by value when tracing a property.
	 */
	public static final String LINK_NAME = "field_link_name";
    public static final String DISPLAY_NAME = "field_display_name";
    public static final String DISPLAY_FIELDS = "subfields";
    public static final String DISPLAY_FIELDS_SEPARATOR = "subfields_separator";
    public static final String IS_LINK_TO_MAP_ENABLED = "is_link_to_map_enabled";
    public static final String SHOW_ADDRESS_AS = "address_format";
    public static final String PRIORITY_ORDER = "name_priority_order";
    public static final String IS_LINK_TO_VIEW_ENABLED = "is_link_to_view_enabled";
    public static final String LINKED_TO = "linked_to_report";
    public static final String IS_SUM_ENABLED = "is_sum_enabled";
    public static final String IS_AVERAGE_ENABLED = "is_average_enabled";
    public static final String IS_MIN_ENABLED = "is_min_enabled";
    public static final String IS_MAX_ENABLED = "is_max_enabled";
    public static final String IS_ENCRYPTED = "is_encrypted";
    public static final String ENCRYPTION_FORMAT = "encryption_format";
    /**
     * Names the show-on-click flag that is_encrypted depends on, and it must stay equal to the
     * identifier used when that property is built.
     */
    public static final String SHOW_VALUE_ON_CLICK = "is_show_encrypted_value_on_click_enabled";
    public static final String COLUMN_WIDTH = "column_width";
    public static final String DATE_DISPLAY_FORMAT = "date_display_format";
    public static final String PHONE_DISPLAY_FORMAT = "phone_display_format";
	public static final String RICHTEXT_DISPLAY_FORMAT = "richtext_display_format";
	public static final String DELIMITER = "delimiter";
	public static final String IS_TRUNCATED = "is_truncated";
	public static final String IS_LINK_TO_DIAL_ENABLED = "is_link_to_dial_enabled";
	public static final String DISPLAY_TRUE_AS = "display_true_as";
	public static final String DISPLAY_FALSE_AS = "display_false_as";
	public static final String DIMENSION = "dimension";
	public static final String IMAGE_WIDTH = "image_width";
	public static final String IMAGE_HEIGHT = "image_height";
	public static final String COMPONENT_TYPE = "component_type";

	/**
	 * Passed as the description of field_link_name; the text, with its newlines and numbered
	 * points, is kept verbatim.
	 */
	public static final String LINK_NAME_DESCRIPTION = "Unique link name of the field.\nImportant points to be remembered: \n1. If the field is a related field, link name should be in dot notation: <parent_field>.<field_link_name>\n2. In case of existing form lookup, call get-fields-tool to get the fields of that form3. sub_form related fields cannot be added as dot notations. They can only be shown in display fields (subfields) in subfields field property.";
	/**
	 * This null is passed to the constructor as is, and the same holds for every constant below
	 * that is set to null.
	 */
	public static final String DISPLAY_NAME_DESCRIPTION=null ;
	public static final String DISPLAY_FIELDS_DESCRIPTION="Subfields of the field to be displayed.\nImportant points to be remembered: \n1. It is applicable only for name, address and sub_form fields when there are more than one subfield.\n2. Only the subfield link names should be used.\n3. In case of existing subform, call get-fields-tool to get the fields of that form." ;
	/**
	 * Describes the separator, which the property limits to 1 to 10 characters, and its named
	 * options.
	 */
	public static final String DISPLAY_FIELDS_SEPARATOR_DESCRIPTION="String to be shown in between subfields. Default separator is \"\". Applicable only for sub_form field. \"comma\" / \"space\" / <any custom value>" ;
	public static final String IS_LINK_TO_MAP_ENABLED_DESCRIPTION=null ;
	public static final String SHOW_ADDRESS_AS_DESCRIPTION=null ;
	public static final String PRIORITY_ORDER_DESCRIPTION=null ;
	/**
	 * Text for the flag whose setter is setIsLinkEnabled.
	 */
	public static final String IS_LINK_TO_VIEW_ENABLED_DESCRIPTION="Is link to view a record from linked form enabled. Applicable for lookup and sub_form fields." ;
	/**
	 * Describes linked_to_report, a view link name that must pass the same pattern as field link
	 * names.
	 */
	public static final String LINKED_TO_DESCRIPTION="Report to be loaded when this lookup / subform field is clicked.\nImportant points to be remembered: \n1. In case of inline sub_form, linked_to_report should not be given.\n2. In case of existing lookup form or subform, call get-reports-tool to get the reports of that form and choose one from that." ;
	/**
	 * The four summary descriptions share the list of numeric field kinds they apply to.
	 */
	public static final String IS_SUM_ENABLED_DESCRIPTION="Show total sum of all values in this field. Applicable for numeric fields like number, percentage, currency and decimal fields" ;
	public static final String IS_AVERAGE_ENABLED_DESCRIPTION="Show average of all values in this field. Applicable for numeric fields like number, percentage, currency and decimal fields" ;
	public static final String IS_MIN_ENABLED_DESCRIPTION="Show minimum value of this field from all records. Applicable for numeric fields like number, percentage, currency and decimal fields" ;
	public static final String IS_MAX_ENABLED_DESCRIPTION="Show maximum value of this field from all records. Applicable for numeric fields like number, percentage, currency and decimal fields" ;
	public static final String IS_ENCRYPTED_DESCRIPTION=null ;
	/**
	 * The N in these patterns is limited to 1 to 20 by the regex on encryption_format.
	 */
	public static final String ENCRYPTION_FORMAT_DESCRIPTION="Format in which the encrypted field should be shown: showAll|hideAll|showLast<N>Chars|showFirst<N>Chars" ;
	public static final String SHOW_VALUE_ON_CLICK_DESCRIPTION=null ;
	public static final String COLUMN_WIDTH_DESCRIPTION=null ;
	public static final String DATE_DISPLAY_FORMAT_DESCRIPTION=null ;
	public static final String PHONE_DISPLAY_FORMAT_DESCRIPTION=null ;
	public static final String RICHTEXT_DISPLAY_FORMAT_DESCRIPTION=null ;
	public static final String DELIMITER_DESCRIPTION=null ;
	public static final String IS_TRUNCATED_DESCRIPTION="Enable trunction for the richfield field or not." ;
	public static final String IS_LINK_TO_DIAL_ENABLED_DESCRIPTION=null ;
	public static final String DISPLAY_TRUE_AS_DESCRIPTION="Text to be shown when the value is true for decision field." ;
	public static final String DISPLAY_FALSE_AS_DESCRIPTION="Text to be shown when the value is false for decision field." ;
	/**
	 * Description of dimension, whose custom value links the image width and height properties.
	 */
	public static final String DIMENSION_DESCRIPTION="Dimension in which the image / multi_image / barcode / ar field is to be shown." ;
	public static final String IMAGE_WIDTH_DESCRIPTION=null ;
	public static final String IMAGE_HEIGHT_DESCRIPTION=null ;
	/**
	 * Description of component_type, the property whose value selects which component-specific
	 * properties are linked.
	 */
	public static final String COMPONENT_TYPE_DESCRIPTION="Form component type of the field. It cannot be changed." ;

}
