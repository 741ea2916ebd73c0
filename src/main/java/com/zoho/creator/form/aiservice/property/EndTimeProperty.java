/*
 * Registers a form's end-time restriction config in its own static registry: an enable flag and,
 * depending on it, the end time and the message shown once the form has ended. This registry is
 * separate from the one in AllowedEntriesProperty, so both can use the key "enable" and share
 * RESTRICTION_MSG without a duplicate-key error.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class EndTimeProperty extends LLMProperty<FormProperty> {

	public EndTimeProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, dataType, methodName, description);
		  if (PROPERTIES.containsKey(methodNameIdentifier)) { 
			  throw new RuntimeException("Already key is present for -"+methodNameIdentifier); 
			  }
		  PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

	static {

		EndTimeProperty endTimeProp =new EndTimeProperty("enable",boolean.class,null, "Configure StartTime for the form.");
		endTimeProp.addConditionalDependency(FormPropertyConstants.ALLOWED_END_TIME, DependencyConditions.WHEN_TRUE);
		endTimeProp.addConditionalDependency(FormPropertyConstants.RESTRICTION_MSG, DependencyConditions.WHEN_TRUE);

		// Only length is checked here, 1 to 255 characters by the pattern; the date and time
		// format is left to the rules stated in the description.
		EndTimeProperty endTimeValueProp =new EndTimeProperty(FormPropertyConstants.ALLOWED_END_TIME, String.class,null, "The end time of the form. MUST be formatted according to app properties (dateFormat, timeZone, is24HourFormat) fetched from get-app-properties-tool.");
		endTimeValueProp.setAllowedValuesRegex("^.{1,255}$");


		EndTimeProperty endTimeRestrictionProp =new EndTimeProperty(FormPropertyConstants.RESTRICTION_MSG, String.class,null, "The message to be displayed when the form is ended.");
		endTimeRestrictionProp.setAllowedValuesRegex("^.{1,255}$");

	}
}
