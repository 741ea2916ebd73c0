/*
 * Registers the form-level properties that can be set when adding or updating a form, each under
 * its identifier in a static map filled while the class loads. Plain values are typed boolean or
 * String. The keys title, ipaddress_tracking, label_width and restrictions instead take another
 * property class as their type, pointing at a nested config such as the one in
 * DisplayNameProperty. Some entries restrict values with a regex or a fixed list, and the rest
 * accept any value of their type. Most local variables are never read again, because the
 * constructor alone performs the registration.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.creator.common.RegexConstants;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FormProperty extends LLMProperty<FormProperty> {

	public FormProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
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
	 * Must stay above the static block: static initializers run in source order, and every
	 * constructor call puts into this map.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {
		//link name
		FormProperty linkName = new FormProperty("link_name", String.class,null,"The unique name of the form.");
		linkName.setRequiredForAdd(true);
		linkName.setRequiredForUpdate(true);
		// The full link name is two characters longer than the middle part the bounds apply to, so
		// if the placeholder becomes {0,48}, names run from 2 to 50 characters.
		linkName.setAllowedValuesRegex(RegexConstants.getRegex("^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$", 0, 48));// -2 is neglated for min and -1 is neglated for max

		//display name
		FormProperty dispName = new FormProperty("title", DisplayNameProperty.class,null,"The display name config of the form.");

		//Component Status
		FormProperty formStatus = new FormProperty("component_status", String.class, null, "The Status of the Form opeartion");
		formStatus.setRequiredForAdd(true);
		formStatus.setRequiredForUpdate(true);
		formStatus.setAllowedValues(new String[] {ComponentMetadataConstants.ComponentStatus.ADDED.toString(),ComponentMetadataConstants.ComponentStatus.MODIFIED.toString()});

		//Data storage
		FormProperty dataStorageProp = new FormProperty("is_data_storage_needed", boolean.class, null, "DataStorage for the Form is needed or not.");
		// The data-storage choice is required on add but not on update, unlike link name and
		// status, which are required for both.
		dataStorageProp.setRequiredForAdd(true);

		//Success Message
		FormProperty successMessage = new FormProperty("success_message", String.class,null,"The success message to be displayed after form submission.");
        // By this pattern, a success message has 1 to 255 characters.
        successMessage.setAllowedValuesRegex("^.{1,255}$");

		//enable_captcha
		FormProperty captchaProp = new FormProperty("enable_captcha", boolean.class,null,"Enable captcha for the form.");

		//field_label_alignment
		FormProperty fieldIndex = new FormProperty("field_label_alignment", String.class,null,"The alignment of the fields in the form.");
		fieldIndex.setAllowedValues(new String[] {"left", "right", "top", "labelinplace"});

		//allow_geolocation_tracking 
		FormProperty geoLocationProp = new FormProperty("allow_geolocation_tracking", boolean.class ,null,"Allow GeoLocation tracking for the Form.");
		
		//ipaddress_tracking
	    FormProperty ipAddressProp = new FormProperty("ipaddress_tracking", IPAddressProperty.class,null,"IPAddress tracking config for the Form.");

	   //enable draft
    	FormProperty enableDraftProp = new FormProperty("enable_draft", boolean.class,null,"Enable draft for the form.");
    	
    	//prevent_enter_submit
    	FormProperty preventEnterSubmit = new FormProperty("prevent_enter_submit",boolean.class,null, "Prevents form submission when the Enter key is pressed. Enable this to require explicit confirmation before submitting the form.");

    	//field_navigation
    	FormProperty fieldNavigation = new FormProperty("field_navigation",String.class,null, "Field navigation in the form, should be in allowed values horizontal,vertical.");
    	// The allowed navigation values come from the Field_Navigation enum, not from the
    	// description text, so the two must be kept in step when the enum changes.
    	fieldNavigation.setAllowedFieldNavigation();
    	
    	//label-width
    	FormProperty labelWidth = new FormProperty("label_width",LabelWidthProperty.class,null, "The width config of the field labels in the form.");
    	
    	//restrictions
    	FormProperty restrictionProp = new FormProperty(FormPropertyConstants.RESTRICTIONS,RestrictionsProperty.class,null, "The restrictions needed for the Form.");		
    	
    	//references
    	FormProperty referenceProp = new FormProperty("datasource_link_name",String.class,null, "The data_source_link_name to which an Integration Form need to be created.");		
    	
    	//record owner
    	FormProperty recordOwnerProp = new FormProperty("record_owner",String.class,null, "The record owner for further records in the form. This should point some users field in the form.");		
    	
	}
	
	private void setAllowedFieldNavigation() {
		// Each enum constant contributes its getFieldNavigation string, in declaration order.
		String[] allowedFieldNavigationArr= Arrays.stream(FormEnums.Field_Navigation.values()).map(FormEnums.Field_Navigation::getFieldNavigation).toArray(String[]::new);
		this.setAllowedValues(allowedFieldNavigationArr);
	}

	
}
