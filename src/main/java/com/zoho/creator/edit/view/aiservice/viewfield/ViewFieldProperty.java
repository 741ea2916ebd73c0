/*
 * Builds a fixed catalogue of the properties that a view or report field can carry, each with a
 * name, data type, optional setter method name, description and validation rules. The static
 * initializer creates every property and sets its required flags, its allowed values or regex, and
 * its conditional dependencies. Each constructor call adds the new object to PROPERTIES, so the
 * map is full once class initialization finishes. Dependencies refer to other properties through
 * ViewFieldPropertyConstants names and tie them to a condition on this property's value, such as
 * true, equal to a value, or one of a set.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class ViewFieldProperty extends LLMProperty<ViewFieldProperty>{
/**
 * Registry keyed by identifier, filled by the constructor. It must stay declared above the static
 * block: static initializers run in textual order, so moving it below would make the first put hit
 * a null map. Constructing a second property with an existing identifier replaces the earlier
 * entry.
 */
public static final HashMap<String,LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static {
		// The third argument is null here, so no method name is passed, unlike field_display_name,
		// which passes "setComponentDisplayName".
		ViewFieldProperty field_link_name = new ViewFieldProperty("field_link_name", String.class, null, ViewFieldPropertyConstants.LINK_NAME_DESCRIPTION);
		field_link_name.setRequiredForAdd(true);
		field_link_name.setRequiredForUpdate(true);
		// Accepts 2 to 100 characters (1 + 0..98 + 1): it must start with a letter and end with a
		// letter or digit. "a1" passes, while "a_" and "1a" fail.
		field_link_name.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

		// Required when adding, but not when updating, unlike field_link_name.
		ViewFieldProperty field_display_name = new ViewFieldProperty("field_display_name", String.class, "setComponentDisplayName",ViewFieldPropertyConstants.DISPLAY_NAME_DESCRIPTION);
		field_display_name.setRequiredForAdd(true);
		// Accepts 1 to 240 characters. Since '.' does not match line terminators, a value with a
		// newline fails.
		field_display_name.setAllowedValuesRegex("^.{1,240}$");

		//Related to name, address, etc.
		ViewFieldProperty subfields = new ViewFieldProperty("subfields", String.class, null, ViewFieldPropertyConstants.DISPLAY_FIELDS_DESCRIPTION);
		// Declared as an array-valued property, with the same 1 to 240 character pattern as the
		// display name.
		subfields.setIsArray(true);
		subfields.setAllowedValuesRegex("^.{1,240}$");
		ViewFieldProperty subfields_separator = new ViewFieldProperty("subfields_separator", String.class, null, ViewFieldPropertyConstants.DISPLAY_FIELDS_SEPARATOR_DESCRIPTION);
		// The separator may be 1 to 10 characters long.
		subfields_separator.setAllowedValuesRegex("^.{1,10}$");

		ViewFieldProperty is_link_to_map_enabled = new ViewFieldProperty("is_link_to_map_enabled", Boolean.class, null, ViewFieldPropertyConstants.IS_LINK_TO_MAP_ENABLED_DESCRIPTION);
		ViewFieldProperty address_format = new ViewFieldProperty("address_format", String.class, null, ViewFieldPropertyConstants.SHOW_ADDRESS_AS_DESCRIPTION);
		// Restricted to this exact list rather than to a pattern.
		address_format.setAllowedValues(new String[]{
			"text", "decimal", "dms"
		});
		ViewFieldProperty name_priority_order = new ViewFieldProperty("name_priority_order", String.class, null, ViewFieldPropertyConstants.PRIORITY_ORDER_DESCRIPTION);
		name_priority_order.setAllowedValues(new String[]{
			"lastName-firstName", "firstName-lastName"
		});

		//Related to lookup, sub_form
		ViewFieldProperty is_link_to_view_enabled = new ViewFieldProperty("is_link_to_view_enabled", Boolean.class, "setIsLinkEnabled", ViewFieldPropertyConstants.IS_LINK_TO_VIEW_ENABLED_DESCRIPTION);
		ViewFieldProperty linked_to_report = new ViewFieldProperty("linked_to_report", String.class, "setRefViewLinkName", ViewFieldPropertyConstants.LINKED_TO_DESCRIPTION);
		// Uses the same 2 to 100 character link-name pattern as field_link_name.
		linked_to_report.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");//view link name

		//Include in summary
		ViewFieldProperty is_sum_enabled = new ViewFieldProperty("is_sum_enabled", boolean.class, "setEnableSum", ViewFieldPropertyConstants.IS_SUM_ENABLED_DESCRIPTION);
		ViewFieldProperty is_average_enabled = new ViewFieldProperty("is_average_enabled", boolean.class, "setEnableAverage", ViewFieldPropertyConstants.IS_AVERAGE_ENABLED_DESCRIPTION);
		ViewFieldProperty is_min_enabled = new ViewFieldProperty("is_min_enabled", boolean.class, "setEnableMin", ViewFieldPropertyConstants.IS_MIN_ENABLED_DESCRIPTION);
		ViewFieldProperty is_max_enabled = new ViewFieldProperty("is_max_enabled", boolean.class, "setEnableMax", ViewFieldPropertyConstants.IS_MAX_ENABLED_DESCRIPTION);

		//Encrypted field related
		ViewFieldProperty is_encrypted = new ViewFieldProperty("is_encrypted", Boolean.class, "setIsEncrypted", ViewFieldPropertyConstants.IS_ENCRYPTED_DESCRIPTION);
		// Both dependencies take effect only when is_encrypted is true.
		is_encrypted.addConditionalDependency(ViewFieldPropertyConstants.ENCRYPTION_FORMAT, DependencyConditions.WHEN_TRUE);
		is_encrypted.addConditionalDependency(ViewFieldPropertyConstants.SHOW_VALUE_ON_CLICK, DependencyConditions.WHEN_TRUE);
		ViewFieldProperty encryption_format = new ViewFieldProperty("encryption_format", String.class, null, ViewFieldPropertyConstants.ENCRYPTION_FORMAT_DESCRIPTION);
		// The character count in the show options is limited to 1 through 20 by the alternatives
		// [1-9], 1[0-9] and 20. For example, "showLast4Chars" and "showFirst20Chars" fit the
		// pattern.
		encryption_format.setAllowedValuesRegex("showAll|hideAll|showLast(?:[1-9]|1[0-9]|20)Chars|showFirst(?:[1-9]|1[0-9]|20)Chars");//regex
		ViewFieldProperty is_show_encrypted_value_on_click_enabled = new ViewFieldProperty("is_show_encrypted_value_on_click_enabled", Boolean.class, null, ViewFieldPropertyConstants.SHOW_VALUE_ON_CLICK_DESCRIPTION);

		//columnwidth
		ViewFieldProperty column_width = new ViewFieldProperty("column_width", String.class, null, ViewFieldPropertyConstants.COLUMN_WIDTH_DESCRIPTION);
		// Accepts a positive integer without a leading zero: "250" passes, while "0" and "025"
		// fail. The width is typed as String here, but image_width uses Integer.
		column_width.setAllowedValuesRegex("^[1-9]\\d*$");
		//component specific: For  Date field
		ViewFieldProperty date_display_format = new ViewFieldProperty("date_display_format", String.class, null, ViewFieldPropertyConstants.DATE_DISPLAY_FORMAT_DESCRIPTION);
		date_display_format.setAllowedValues(new String[]{
			"fulldate", "dayofmonth", "month", "year", "weekday", "monthandyear", "dateonly", "timeonly"
		});
		ViewFieldProperty phone_display_format = new ViewFieldProperty("phone_display_format", String.class, null, ViewFieldPropertyConstants.PHONE_DISPLAY_FORMAT_DESCRIPTION);
		phone_display_format.setAllowedValues(new String[]{
			"plainnumber", "formattednumber"
		});
		ViewFieldProperty richtext_display_format = new ViewFieldProperty("richtext_display_format", String.class, null, ViewFieldPropertyConstants.RICHTEXT_DISPLAY_FORMAT_DESCRIPTION);
		richtext_display_format.setAllowedValues(new String[]{
			"html", "plaintext"
		});
		//For Multiselect, Multiselect_lookup field
		ViewFieldProperty delimiter = new ViewFieldProperty("delimiter", String.class, null, ViewFieldPropertyConstants.DELIMITER_DESCRIPTION);
		delimiter.setAllowedValues(new String[]{
			"newline", "comma"
		});
		ViewFieldProperty is_truncated = new ViewFieldProperty("is_truncated", Boolean.class, null, ViewFieldPropertyConstants.IS_TRUNCATED_DESCRIPTION);
		ViewFieldProperty is_link_to_dial_enabled = new ViewFieldProperty("is_link_to_dial_enabled", Boolean.class, null, ViewFieldPropertyConstants.IS_LINK_TO_DIAL_ENABLED_DESCRIPTION);

		//For Decision Field
		ViewFieldProperty display_true_as = new ViewFieldProperty("display_true_as", String.class, null, ViewFieldPropertyConstants.DISPLAY_TRUE_AS_DESCRIPTION);
		display_true_as.setAllowedValuesRegex("^.{1,240}$");
		ViewFieldProperty display_false_as = new ViewFieldProperty("display_false_as", String.class, null, ViewFieldPropertyConstants.DISPLAY_FALSE_AS_DESCRIPTION);
		display_false_as.setAllowedValuesRegex("^.{1,240}$");

		//image, multi_img and barcode
		ViewFieldProperty dimension = new ViewFieldProperty("dimension", String.class, null,ViewFieldPropertyConstants.DIMENSION_DESCRIPTION);
		dimension.setAllowedValues(new String[]{
			"actualsize","thumbnail","custom"
		});
		// Width and height become dependent only when dimension equals "custom". The other two
		// allowed values add no dependency.
		dimension.addConditionalDependency(ViewFieldPropertyConstants.IMAGE_WIDTH, DependencyConditions.whenEquals("custom"));
		dimension.addConditionalDependency(ViewFieldPropertyConstants.IMAGE_HEIGHT, DependencyConditions.whenEquals("custom")); //custom

		// Typed as Integer but still checked with the same positive-integer regex as column_width.
		ViewFieldProperty image_width = new ViewFieldProperty("image_width", Integer.class, null,ViewFieldPropertyConstants.IMAGE_WIDTH_DESCRIPTION);
		image_width.setAllowedValuesRegex("^[1-9]\\d*$");
		ViewFieldProperty image_height = new ViewFieldProperty("image_height", Integer.class, null,ViewFieldPropertyConstants.IMAGE_HEIGHT_DESCRIPTION);
		image_height.setAllowedValuesRegex("^[1-9]\\d*$");

		ViewFieldProperty component_type = new ViewFieldProperty("component_type", String.class, null, ViewFieldPropertyConstants.COMPONENT_TYPE_DESCRIPTION);
		// Loads the allowed values from the component-type enum, minus a set of excluded types, so
		// new enum constants are accepted automatically.
		component_type.setAllowedCompTypes();
		// component_type is required for both add and update, like field_link_name.
		component_type.setRequiredForAdd(true);
		component_type.setRequiredForUpdate(true);
		// Each dependency below is active only for the listed component types. For example, the
		// display-fields dependency applies only to name, address and subform.
		component_type.addConditionalDependency(ViewFieldPropertyConstants.DISPLAY_FIELDS, DependencyConditions.whenIn(new Object[]{
			FieldEnums.FieldUISpecificComponentType.NAME.getName(),
			FieldEnums.FieldUISpecificComponentType.ADDRESS.getName(),
			FieldEnums.FieldUISpecificComponentType.SUB_FORM.getName()
		}));
		// The map-link flag depends only on the address type.
		component_type.addConditionalDependency(ViewFieldPropertyConstants.IS_LINK_TO_MAP_ENABLED, DependencyConditions.whenEquals(FieldEnums.FieldUISpecificComponentType.ADDRESS.getName()));
		component_type.addConditionalDependency(ViewFieldPropertyConstants.DELIMITER, DependencyConditions.whenIn(new Object[]{FieldEnums.FieldUISpecificComponentType.MULTI_SELECT.getName(), FieldEnums.FieldUISpecificComponentType.MULTI_SELECT_LOOKUP.getName()}));
		component_type.addConditionalDependency(ViewFieldPropertyConstants.PHONE_DISPLAY_FORMAT, DependencyConditions.whenEquals(FieldEnums.FieldUISpecificComponentType.PHONE_NUMBER.getName()));
		component_type.addConditionalDependency(ViewFieldPropertyConstants.IS_LINK_TO_DIAL_ENABLED, DependencyConditions.whenEquals(FieldEnums.FieldUISpecificComponentType.PHONE_NUMBER.getName()));
		component_type.addConditionalDependency(ViewFieldPropertyConstants.IS_TRUNCATED, DependencyConditions.whenEquals(FieldEnums.FieldUISpecificComponentType.RICH_TEXT_AREA.getName()));
		// The dimension dependency, which in turn controls image width and height, applies to
		// image, multi-image and barcode.
		component_type.addConditionalDependency(ViewFieldPropertyConstants.DIMENSION, DependencyConditions.whenIn(new Object[]{
			FieldEnums.FieldUISpecificComponentType.IMAGE.getName(),
			FieldEnums.FieldUISpecificComponentType.MULTI_IMAGE.getName(),
			FieldEnums.FieldUISpecificComponentType.BARCODE.getName()
		}));
	}

	/**
	 * Streams every FieldUISpecificComponentType constant and drops six types: record status,
	 * annotation, section, plain text, record type and external link field. It then maps the rest
	 * to their names in enum declaration order and stores them as this property's allowed values.
	 */
	private void setAllowedCompTypes() {
		String[] allowedCompTypes = Arrays.stream(FieldEnums.FieldUISpecificComponentType.values())
			.filter(c -> c != FieldEnums.FieldUISpecificComponentType.RECORD_STATUS &&
						c != FieldEnums.FieldUISpecificComponentType.ANNOTATION &&
						c != FieldEnums.FieldUISpecificComponentType.SECTION &&
						c != FieldEnums.FieldUISpecificComponentType.PLAIN_TEXT &&
						c != FieldEnums.FieldUISpecificComponentType.RECORD_TYPE &&
						c != FieldEnums.FieldUISpecificComponentType.EXTERNAL_LINK_FIELD)
			.map(FieldEnums.FieldUISpecificComponentType::getName)
			.toArray(String[]::new);
		setAllowedValues(allowedCompTypes);
	}

	/**
	 * Passes all arguments to LLMProperty, then registers this object under methodNameIdentifier.
	 * Because the map stores the object itself, the flags and rules that the static block sets
	 * after construction are visible through PROPERTIES.
	 */
	public ViewFieldProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}
}
