/*
 * Holds the keys, layout values and description texts for data-block properties. Some rules live
 * only in these texts, such as the five-field limit for card layouts and the ban on custom actions
 * in cards. DataBlockProperty sets no count limit or action check on the field list. Changing such
 * a rule here changes only what the model is told.
 */
package com.zoho.creator.edit.view.aiservice.datablock;

public class DataBlockPropertyConstants {

	public static final String DISPLAY_TYPE = "device_display_type";
	public static final String LAYOUT_TYPE = "layout_type";
	public static final String FREEZE_COLUMNS = "number_of_freeze_columns";
	public static final String FIELD_ALIGNMENT = "field_alignment";
	public static final String IMAGE_PLACEMENT = "image_placement";
	public static final String TITLE = "datablock_title";
	public static final String LINK_NAME = "datablock_link_name";
	public static final String FIELDS = "datablock_fields";
	public static final String MAPPING_FORM_FIELDS = "mapping_form_fields";
	public static final String MAPPING_FIELD_LINK_NAME = "mapping_field_link_name";
	public static final String RELATED_BLOCK_CRITERIA = "related_block_criteria";
	public static final String IS_RELATED_BLOCK = "is_related_block";
	public static final String IS_DETAIL_VIEW = "is_detail_view";

	/**
	 * Four of these five values are the allowed values of LAYOUT_TYPE in DataBlockProperty; sheet
	 * is not among them.
	 */
	public static final String LAYOUT_TYPE_LIST = "list";
	public static final String LAYOUT_TYPE_SUMMARY = "summary";
	public static final String LAYOUT_TYPE_CARD = "card";
	public static final String LAYOUT_TYPE_CUSTOM = "custom";
	public static final String LAYOUT_TYPE_SHEET = "sheet";
	
	/**
	 * In a text block, common indentation is stripped. Each \s keeps a trailing space that would
	 * otherwise be removed. The closing delimiter on its own line leaves a trailing newline.
	 */
	public static final String LAYOUT_TYPE_DESCRIPTION = """
			Layout type of the datablock.\s
			list -> To display fields in list format. Only allowed in quick_view_config.
			summary -> To Display fields in two column summary format. It is the default layout for detail_view_config.
			card -> To Display fields in a compact and pre defined structured card blocks. If the view type is kanban/calendar/timeline/map, layoutType should be strictly "card" in "quick_view_config".\s
			custom-> To Display fields in user designed custom layout (quick_view_config) or canvas layout (detail_view_config). Layout type should be "custom" if "custom_layout_name" is present.
			""";

    /**
     * The 0 to 2 range is set by the regex in DataBlockProperty, not stated in this text.
     */
    public static final String FREEZE_COLUMNS_DESCRIPTION = """
			No of columns to be frozen if the datablock layout type is list.
			 * Applicable only for quick_view_config in list layout type or in spreadsheet report.
			""";
    public static final String FIELD_ALIGNMENT_DESCRIPTION = "Alignment of fields in datablock if layout type is card.";
    public static final String IMAGE_PLACEMENT_DESCRIPTION = "Placement of image field in datablock if layout type is card and if there is an image field in the layout.";

	/**
	 * Being mandatory in the detail view matches is_detail_view's WHEN_TRUE dependency on the
	 * title and link name.
	 */
	public static final String TITLE_DESCRIPTION = "Title of the datablock.\n* Mandatory if the datablock is in detail_view_config.";
	public static final String IS_DETAIL_VIEW_DESCRIPTION = null;
	/**
	 * DataBlockProperty sets no default, so "datablock1" appears only in this text.
	 */
	public static final String LINK_NAME_DESCRIPTION = "Link name of the datablock.\n* Mandatory if the datablock is in detail_view_config.\n* Default link name is \"datablock1\".";
	/**
	 * The closing delimiter follows the last line, so unlike the layout text this one has no
	 * trailing newline. Custom action buttons share the array with field names, wrapped in
	 * parentheses, e.g. "(action1)".
	 */
	public static final String FIELDS_DESCRIPTION = """
			JSONArray of linknames of fields and custom action buttons to be shown in the datablock.
			Important points to be remembered:\s
			1. Order should be maintained. High priority to lowest priority field.
			2. Sub_form subfields and composite subfields cannot be used directly. Only the main subform/composite field name should be given here. Sub fields should be configured in all_participated_report_field_properties.
			3. All fields can be placed only once in a datablock4. For lookup based related fields -> It should be in the format <lookup-field-name>.<related-field-name>. If the related field is a composite field, only the main field is to be specified for related-field-name.
			5. To get the fields of a lookup related form -> call get-fields-tool.
			6. If the layout_type is card -> only a maximum of five fields can be shown.
			7. For custom action buttons -> action_name should be specified here inside parenthesis. Eg: ["field1", "(action1)", "field2"].
			8 .Custom actions are not allowed in card layout_type.
			9. If an image field is present in card layout, place it at first position.
			10. Field properties should be present in all_participated_report_field_properties.""";

	/**
	 * Describes mapping_form_fields, which DataBlockProperty ties to is_related_block under
	 * WHEN_TRUE.
	 */
	public static final String MAPPING_FORM_FIELDS_DESCRIPTION = """
			JSONArray of fields (linknames) in related form to be shown in the related datablock.
			Important points to be remembered:\s
			1. Order should be maintained. High priority to lowest priority field.
			2. If it is a subform field based related block, it should contain the subform subfields directly.
			3. To get the fields of existing subform, call get-fields-tool.
			4. If it is a lookup field based related block, it should contain the fields of the referred form directly.
			5. In case of lookup relationship from another form field to current form, call get-fields-tool to get the fields of that related form.
			6. In case of lookup field based related block, both direct form fields and it's related form fields (in <lookup-field-name>.<related-field-name> format) can be included.
			7. Applicable only for detail_view_config when the datablock is a related datablock.""";
	
	/**
	 * The dotted forms have one or two dots, e.g. "orders.customer" or "sales.orders.customer".
	 * The DataBlockProperty regex allows dots anywhere inside, so it does not limit their count.
	 */
	public static final String MAPPING_FIELD_DESCRIPTION = """
			Linkname of the lookup or subform field based on which the lookup form fields are shown in related datablock.
			* There can be only one related block based on one mapping_field_link_name.
			* If the lookup field is present in other form, it should be in <form_link_name>.<field_link_name> format.
			* If the lookup field is present in other app, it should be in <app_link_name>.<form_link_name>.<field_link_name> format.
			* Applicable only for detail_view_config.""";
	public static final String RELATED_BLOCK_CRITERIA_DESCRIPTION = "Criteria should be constructed based on mapping form fields.";

	/**
	 * Through the dependencies in DataBlockProperty, this flag's value chooses between the mapping
	 * fields with their link name and the plain datablock_fields list.
	 */
	public static final String IS_RELATED_BLOCK_DESCRIPTION = """
			If the datablock is a related datablock.
			* Related Data Blocks are used to display data from a related form (linked via Lookup or Subform).
			* Applicable only for detail_view_config.""";
}
