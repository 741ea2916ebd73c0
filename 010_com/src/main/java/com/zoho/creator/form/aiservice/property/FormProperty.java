/*
 * Defines the top-level form schema: each static-block entry registers under its key in
 * PROPERTIES, and duplicate keys are rejected. Scalar entries carry a pattern or allowed values
 * taken from an enum. The title, ipaddress_tracking, label_width and restrictions entries instead
 * take DisplayNameProperty, IPAddressProperty, LabelWidthProperty or RestrictionsProperty as their
 * data type, and the nested keys live in those classes' own maps. A class literal does not
 * initialize its class, so a nested registry fills only when that class is first used.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FormProperty extends LLMProperty<FormProperty>
{

	public FormProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Held by reference and never assigned in the static block, so it is null on every registered
	 * form property unless a caller sets it.
	 */
	private List<Integer> allowedFormType;

	public void setAllowedFormType(List<Integer> allowedFormType) {
		this.allowedFormType = allowedFormType;
	}
	
	public List<Integer> getAllowedFormType() {
		return allowedFormType;
	}
	
	/**
	 * Must stay above the static block: static initializers run in textual order and the
	 * constructor reads this map. Moved below, it would still be null and class initialization
	 * would fail with a NullPointerException.
	 */
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		FormProperty linkName=new FormProperty(FormPropertyConstants.LINK_NAME, String.class,null,"The unique name of the form.");
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		// A letter, then up to 48 letters, digits or underscores, then a letter or digit, for 2 to
		// 50 characters in all. order_form passes, while a, 1form and form_ fail.
		linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");	
		
		FormProperty disp=new FormProperty(FormPropertyConstants.TITLE,DisplayNameProperty.class,null,"The display name config of the form.");
		
		FormProperty formStatus=new FormProperty(FormPropertyConstants.COMPONENT_STATUS,String.class,null,"The Status of the Form opeartion");
		formStatus.setRequiredForAdd(true);
		formStatus.setRequiredForUpdate(true);
		// Only ADDED or MODIFIED are accepted, and the status is required for both add and update.
		formStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.toString(),ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});
		
		FormProperty dataStorageProp=new FormProperty(FormPropertyConstants.IS_DATA_STORAGE_NEEDED, boolean.class,null,"DataStorage for the Form is needed or not.");
		dataStorageProp.setRequiredForAdd(true);
		dataStorageProp.setAllowedValuesRegex("true|false");
		
		FormProperty successMsg=new FormProperty(FormPropertyConstants.SUCCESS_MESSAGE, String.class,null,"The success message to be displayed after form submission.");
		successMsg.setAllowedValuesRegex("^.{1,255}$");
		
		FormProperty captchProp=new FormProperty(FormPropertyConstants.ENABLE_CAPTCHA, boolean.class,null,"Enable captcha for the form.");
		captchProp.setAllowedValuesRegex("true|false");
		
		FormProperty geoProp=new FormProperty(FormPropertyConstants.ALLOW_GEOLOCATION_TRACKING, boolean.class,null,"Allow GeoLocation tracking for the Form.");
		geoProp.setAllowedValuesRegex("true|false");
		
		FormProperty ipAddressTracking=new FormProperty(FormPropertyConstants.IPADDRESS_TRACKING, IPAddressProperty.class,null,"IPAddress tracking config for the Form.");
		
		FormProperty draftProp=new FormProperty(FormPropertyConstants.ENABLE_DRAFT, boolean.class,null,"Enable draft for the form.");
		draftProp.setAllowedValuesRegex("true|false");
		
		FormProperty enterProp=new FormProperty(FormPropertyConstants.PREVENT_ENTER_SUBMIT, boolean.class,null,"Prevents form submission when the Enter key is pressed. Enable this to require explicit confirmation before submitting the form.");
		enterProp.setAllowedValuesRegex("true|false");
		
		FormProperty fieldNav=new FormProperty(FormPropertyConstants.FIELD_NAVIGATION, String.class,null,"Field navigation in the form, should be in allowed values horizontal,vertical.");
		fieldNav.setAllowedFieldNavigation();
		
		FormProperty widthConfig=new FormProperty(FormPropertyConstants.LABEL_WIDTH,LabelWidthProperty.class,null,"The width config of the field labels in the form.");

		FormProperty restrictionConfig=new FormProperty(FormPropertyConstants.RESTRICTIONS,RestrictionsProperty.class,null,"The restrictions needed for the Form.");
		
		FormProperty dsProp=new FormProperty(FormPropertyConstants.DATA_SOURCE_LINK_NAME,String.class,null,"The data_source_link_name to which an Integration Form need to be created.");
		
		FormProperty recordOwnerProp=new FormProperty(FormPropertyConstants.RECORD_OWNER,String.class,null,"The record owner for further records in the form. This should point some users field in the form.");
	}
	
	/**
	 * Takes getFieldNavigation of every Field_Navigation constant in declaration order as the
	 * allowed values, so the list follows the enum rather than the description text.
	 */
	private void setAllowedFieldNavigation()
	{
		String[] allowedFieldNavigationArr=Arrays.stream(FormEnums.Field_Navigation.values()).map(FormEnums.Field_Navigation::getFieldNavigation).toArray(String[]::new);
		setAllowedValues(allowedFieldNavigationArr);
	}
}
