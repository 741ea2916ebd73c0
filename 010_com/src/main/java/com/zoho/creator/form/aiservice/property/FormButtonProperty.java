/*
 * Describes the properties of a form button: each entry built in the static block registers itself
 * under its key in PROPERTIES, and the constructor refuses a key already there. Keys come from
 * this class's constants plus the shared component_status. The allowed button and action types are
 * read from the button enums, so they follow those enums. Unlike the sibling classes, LLMProperty
 * is parameterized with this class itself.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.form.common.enums.ButtonEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FormButtonProperty extends LLMProperty<FormButtonProperty>
{

	/**
	 * These hold the same strings as FormPropertyConstants.LINK_NAME and DISPLAY_NAME. Each class
	 * keeps a separate map, so the same key can appear in both.
	 */
	public static final String LINK_NAME="link_name";
	public static final String DISPLAY_NAME="display_name";
	public static final String SEQUENCE_NUMBER="sequence_number";
	public static final String BUTTON_TYPE="button_type";
	public static final String ACTION_TYPE="action_type";
	
	public FormButtonProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	
	/**
	 * The setter stores the caller's list reference, not a copy. The static block never sets it,
	 * so it is null on each registered button property unless a caller sets it.
	 */
	private List<Integer> allowedFormType;

	public void setAllowedFormType(List<Integer> allowedFormType) {
		this.allowedFormType = allowedFormType;
	}
	
	public List<Integer> getAllowedFormType() {
		return allowedFormType;
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		FormButtonProperty linkName=new FormButtonProperty(FormButtonProperty.LINK_NAME, String.class,null,"The unique name of the button.");
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		// Accepts zero to 255 letters, digits, hyphens or underscores, for example submit_btn-2.
		linkName.setAllowedValuesRegex("^[A-Za-z0-9\\-\\_]{0,255}$");
		
		FormButtonProperty buttonStatus=new FormButtonProperty(FormPropertyConstants.COMPONENT_STATUS,String.class,null,"The Status of the button opeartion.");
		buttonStatus.setRequiredForAdd(true);
		buttonStatus.setRequiredForUpdate(true);
		buttonStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.toString(),ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});
		
		FormButtonProperty dispName=new FormButtonProperty(FormButtonProperty.DISPLAY_NAME,String.class,null,"The display name of the button.");
		dispName.setRequiredForAdd(true);
		
		FormButtonProperty sequenceProp=new FormButtonProperty(FormButtonProperty.SEQUENCE_NUMBER, Integer.class,null,"The order where it is positioned in the form.");

		FormButtonProperty typeProp=new FormButtonProperty(FormButtonProperty.BUTTON_TYPE, String.class,null,"The type of the button.");
		typeProp.setAllowedButtonTypes();
		typeProp.setRequiredForAdd(true);

		FormButtonProperty actionProp=new FormButtonProperty(FormButtonProperty.ACTION_TYPE, String.class,null,"The action where the button is configured.");
		actionProp.setAllowedValues(new String[] {ButtonEnums.ActionType.ADD.getType(),ButtonEnums.ActionType.EDIT.getType()});
	}
	
	/**
	 * Maps every ButtonType constant through getType, in declaration order, and installs the
	 * result as the allowed values, so a new enum constant becomes valid with no change here.
	 */
	private void setAllowedButtonTypes()
	{
		String[] allowedButtonTypes=Arrays.stream(ButtonEnums.ButtonType.values()).map(ButtonEnums.ButtonType::getType).toArray(String[]::new);
		setAllowedValues(allowedButtonTypes);
	}
	
	
}
