/*
 * Builds a fixed catalog of view-field properties, each with an identifier, a value type, an
 * optional setter name, a description and validation rules (a regex or a list of allowed values,
 * required flags, dependencies). The constructor puts each new instance into the shared static map
 * under its identifier, so the static block fills that map when the class is initialized. An
 * identifier that is registered a second time replaces the earlier entry.
 */
package com.zoho.creator.edit.view.aiservice.viewfield;

import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class ViewFieldProperty extends LLMProperty <ViewFieldProperty>{

	/**
	 * Registration happens inside the constructor, so every instance built from anywhere lands in
	 * PROPERTIES, not just those in the static block below. The map's put overwrites any existing
	 * entry with the same identifier.
	 */
	public ViewFieldProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		PROPERTIES.put(methodNameIdentifier, this);
	}

	/**
	 * This field must stay above the static block. Static initializers run in textual order, so if
	 * it were declared below the block, the constructor calls would find PROPERTIES still null and
	 * throw a NullPointerException. A plain HashMap gives no ordering and no synchronization.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
	
	static {
		// The regex needs a leading letter, then 0 to 98 letters, digits or underscores, then a
		// closing letter or digit. That allows lengths 2 to 100: "a_1" matches, while "a", "a_"
		// and "1ab" do not. The setter name is null here, as it is for several properties below.
		ViewFieldProperty linkName = new ViewFieldProperty(ViewFieldPropertyConstants.LINK_NAME, String.class, null, "Unique name of the field."); 
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");

		ViewFieldProperty displayName = new ViewFieldProperty(ViewFieldPropertyConstants.DISPLAY_NAME, String.class, "setComponentDisplayName", "Display name of the field.");
		displayName.setRequiredForAdd(true);
		// The pattern "^.{1,240}$" accepts 1 to 240 characters. By default "." does not match line
		// terminators, so a value containing a newline fails.
		displayName.setAllowedValuesRegex("^.{1,240}$");

		ViewFieldProperty isAction = new ViewFieldProperty(ViewFieldPropertyConstants.IS_ACTION, boolean.class, "setCustomComponent", "Is it an action field.");
		isAction.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty displayFields = new ViewFieldProperty(ViewFieldPropertyConstants.DISPLAY_FIELDS, String.class, "setFormattedDisplayFields", "Subfields of the composite field to be displayed.");
		displayFields.setAllowedValuesRegex("^.{1,240}$");
		
		ViewFieldProperty isLinkToMapEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_LINK_TO_MAP_ENABLED, Boolean.class, null, "Enable on click view address on map.");
		isLinkToMapEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isMapPreviewEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_MAP_PREVIEW_ENABLED, Boolean.class, null, "Enable map preview.");
		isMapPreviewEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty showAddressAs = new ViewFieldProperty(ViewFieldPropertyConstants.SHOW_ADDRESS_AS, String.class, null, "View address as text / decimal corordinates / dms Coordinates.");
		// Instead of a regex, this property is limited to an explicit list of values, so a value
		// outside "text", "decimal" or "dms" is not among its allowed values.
		showAddressAs.setAllowedValues(new String[] {"text" , "decimal" , "dms"});
		
		ViewFieldProperty priorityOrder  = new ViewFieldProperty(ViewFieldPropertyConstants.PRIORITY_ORDER, String.class, null, "Order of first name and last name.");
		priorityOrder.setAllowedValues(new String[] {"lastName-firstName", "firstName-lastName"});
		
		ViewFieldProperty isLinkToViewEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_LINK_TO_VIEW_ENABLED, Boolean.class, "setIsLinkEnabled", "The display name of the field.");
		isLinkToViewEnabled.setAllowedValuesRegex("true|false");

		ViewFieldProperty linkedTo = new ViewFieldProperty(ViewFieldPropertyConstants.LINKED_TO, String.class, "setRefViewLinkName", "Name of the report to be shown on click.");
		linkedTo.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,98}[a-zA-Z0-9]$");
		
		ViewFieldProperty isSumEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_SUM_ENABLED, boolean.class, "setEnableSum", "Show total sum of all values in this field.");
		isSumEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isAverageEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_AVERAGE_ENABLED, boolean.class, "setEnableAverage", "Show average of all values in this field.");
		isAverageEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isMinEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_MIN_ENABLED, boolean.class, "setEnableMin", "Show minimum value of this field from all records.");
		isMinEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isMaxEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_MAX_ENABLED, boolean.class, "setEnableMax", "Show maximum value of this field from all records.");
		isMaxEnabled.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isEncrypted = new ViewFieldProperty(ViewFieldPropertyConstants.IS_ENCRYPTED, Boolean.class, "setIsEncrypted", "Is field encrypted");
		isEncrypted.setAllowedValuesRegex("true|false");
		// The dependencies are given as identifier strings, so the two properties they name can be
		// registered further down without any ordering problem.
		isEncrypted.setDependencies(new String[] {ViewFieldPropertyConstants.ENCRYPTION_FORMAT, ViewFieldPropertyConstants.SHOW_VALUE_ON_CLICK});
		
		ViewFieldProperty encryptionFormat = new ViewFieldProperty(ViewFieldPropertyConstants.ENCRYPTION_FORMAT, String.class, null, "How encryped field should be shown.");
		// N in showLastNchars or showFirstNchars must fall between 1 and 20. The alternatives are
		// [1-9], then 1[0-9], then 20. So "showLast4chars" and "showFirst20chars" match, while
		// "showLast0chars" and "showLast21chars" do not.
		encryptionFormat.setAllowedValuesRegex("showAll|hideAll|showLast(?:[1-9]|1[0-9]|20)chars|showFirst(?:[1-9]|1[0-9]|20)chars");
		
		ViewFieldProperty showValueOnClick = new ViewFieldProperty(ViewFieldPropertyConstants.SHOW_VALUE_ON_CLICK, Boolean.class, null, "Enable show encrypted value on clicking the mask.");
		showValueOnClick.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty columnWidth = new ViewFieldProperty(ViewFieldPropertyConstants.COLUMN_WIDTH, Integer.class, null, "Width of the field.");
		// This pattern accepts positive integers without leading zeros: "120" matches, while "0",
		// "012" and "-5" do not. The image width and height below use the same rule.
		columnWidth.setAllowedValuesRegex("^[1-9]\\d*$");   
		
		ViewFieldProperty displayFormat = new ViewFieldProperty(ViewFieldPropertyConstants.DISPLAY_FORMAT, String.class, null, "Display format of the field.");
		displayFormat.setAllowedValues(new String[] {"fulldate" , "dayofmonth" , "month" , "year" , "weekday" , "monthandyear" , "dateonly" , "timeonly"});
		
		ViewFieldProperty delimiter = new ViewFieldProperty(ViewFieldPropertyConstants.DELIMITER, String.class, null, "Demilimater to be places between values in the field.");
		delimiter.setAllowedValues(new String[] {"newline","comma"});
		
		ViewFieldProperty isTruncated = new ViewFieldProperty(ViewFieldPropertyConstants.IS_TRUNCATED, Boolean.class, null, "Enable trunction for the field.");
		isTruncated.setAllowedValuesRegex("true|false");
		
		ViewFieldProperty isLinkToDialEnabled = new ViewFieldProperty(ViewFieldPropertyConstants.IS_LINK_TO_DIAL_ENABLED, Boolean.class, null, "The display name of the field.");
		isLinkToDialEnabled.setAllowedValuesRegex("true|false");

		ViewFieldProperty displayTrueAs = new ViewFieldProperty(ViewFieldPropertyConstants.DISPLAY_TRUE_AS, String.class, null, "Text to be shown when value is true for the field.");
		displayTrueAs.setAllowedValuesRegex("^.{1,240}$");
		
		ViewFieldProperty displayFalseAs = new ViewFieldProperty(ViewFieldPropertyConstants.DISPLAY_FALSE_AS, String.class, null, "Text to be shown when value is false for the field.");
		displayFalseAs.setAllowedValuesRegex("^.{1,240}$");
		
		ViewFieldProperty dimension = new ViewFieldProperty(ViewFieldPropertyConstants.DIMENSION, String.class, null, "Format in which the image field is to be shown.");
		dimension.setAllowedValues(new String[] {"actual" , "thumbnail" , "custom"});
		
		ViewFieldProperty imageWidth = new ViewFieldProperty(ViewFieldPropertyConstants.IMAGE_WIDTH, Integer.class, null, "Width of the image field when dimension is set ot be custom.");
		imageWidth.setAllowedValuesRegex("^[1-9]\\d*$");
		
		ViewFieldProperty imageHeight = new ViewFieldProperty(ViewFieldPropertyConstants.IMAGE_HEIGHT, Integer.class, null, "Height of the image field when dimension is set ot be custom.");
		imageHeight.setAllowedValuesRegex("^[1-9]\\d*$");
		
		ViewFieldProperty componentType = new ViewFieldProperty(ViewFieldPropertyConstants.COMPONENT_TYPE, String.class, null, "Component type of the field");
		// The allowed component types come from the enum rather than a hard-coded list, so they
		// follow its constants in declaration order. A constant added to the enum becomes allowed
		// here with no change to this class.
		ZCDBFormField.ComponentType [] compTypes = ZCDBFormField.ComponentType.values();
		String [] allowdCompTypes = new String[compTypes.length];
		int i=0;
		// The counter i fills the array in step with the loop, so index k holds the string value
		// of the k-th enum constant.
		for (ZCDBFormField.ComponentType compType : compTypes) {
			allowdCompTypes[i] = compType.getStringValue();
			i++;
		}
		componentType.setAllowedValues(allowdCompTypes);
		// Component type must be given when adding a field, but it is not marked as required for
		// update. Among the properties here, only the link name is marked required for both.
		componentType.setRequiredForAdd(true);		
		
	} 
	
}
