/*
 * Describes the properties a form button can carry: link name, status, display name, sequence
 * number, button type and action type. Each is registered in a static map under its identifier
 * when the class loads. Unlike the form-level property classes, the type parameter here is the
 * class itself. The constant names mirror the identifiers, but the static block registers them
 * with literals, so changing a constant does not change the registered key.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.common.RegexConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FormButtonProperty extends LLMProperty<FormButtonProperty> {
	public static final String LINK_NAME = "link_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String SEQUENCE_NUMBER = "sequence_number";
    public static final String BUTTON_TYPE = "button_type";
    public static final String ACTION_TYPE = "action_type";

	public FormButtonProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	private List<Integer> allowedFormType;

	public void setAllowedFormType (List<Integer> allowedFormType) {
		this.allowedFormType  = allowedFormType;
	}

	public List<Integer> getAllowedFormType() {
		return allowedFormType;
	}

	/**
	 * Must stay above the static block, because static initializers run in source order and each
	 * constructor puts into this map.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		//link name
		FormButtonProperty linkName = new FormButtonProperty("link_name", String.class,null,"The unique name of the button.");
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		// The pattern fixes a leading letter and a trailing letter or digit, so the full name is
		// always two characters longer than whatever the middle range allows.
		linkName.setAllowedValuesRegex(RegexConstants.getRegex("^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$", 0, 98));// -2 is neglated for min and -1 is neglated for max

		//Form button Status
		FormButtonProperty buttonStatus = new FormButtonProperty("component_status", String.class,null,"The Status of the button opeartion.");
		buttonStatus.setRequiredForAdd(true);
		buttonStatus.setRequiredForUpdate(true);
		// Both add and update must send a status, and only the ADDED and MODIFIED names are
		// accepted.
		buttonStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.toString(),ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});

		//Display Name
		FormButtonProperty displayName = new FormButtonProperty("display_name", String.class,null,"The display name of the button.");
		displayName.setRequiredForAdd(true);
		// Button labels allow up to 200 characters, against 50 for form display names, with the
		// same character set.
		displayName.setAllowedValuesRegex(RegexConstants.getRegex("^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$", 1, 200));

		//Sequence number
		FormButtonProperty sequenceNumber = new FormButtonProperty("sequence_number", Integer.class,null,"The order where it is positioned in the form.");

		//button type
		FormButtonProperty typeProp = new FormButtonProperty("button_type", String.class,null,"The type of the button.");
		// Link name, status, display name and button type are required when adding;
		// sequence_number and action_type are optional.
		typeProp.setAllowedButtonTypes();
		typeProp.setRequiredForAdd(true);

		//action type
		FormButtonProperty actionProp = new FormButtonProperty("action_type", String.class,null,"The action where the button is configured.");
		actionProp.setAllowedValues(new String[] {ButtonEnums.ActionType.ADD.getType(),ButtonEnums.ActionType.EDIT.getType()});
	}

	private void setAllowedButtonTypes() {
		// The list is rebuilt from every ButtonType constant in declaration order, so a new enum
		// value becomes an allowed type without any change to this class.
		String[] allowedButtonTypes = Arrays.stream(ButtonEnums.ButtonType.values()).map(ButtonEnums.ButtonType::getType).toArray(String[]::new);
        this.setAllowedValues(allowedButtonTypes);
	}
}
