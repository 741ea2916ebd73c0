/*
 * Registers the end-time restriction schema: an enable flag, the end time value and the message
 * shown once it applies. They are keyed in this class's own map, so the shared keys enable and
 * restriction_msg do not clash with other restriction classes.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class EndTimeProperty extends LLMProperty<FormProperty>{

	public EndTimeProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static {
		EndTimeProperty endTimeProp=new EndTimeProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Configure StartTime for the form.");
		endTimeProp.setDependencies(new String[] {FormPropertyConstants.ALLOWED_END_TIME});
		endTimeProp.setAllowedValuesRegex("true|false");
		
		// The end time is free text whose pattern only bounds its length to 1–255 characters.
		// Listing restriction_msg as its dependency continues the chain that starts at enable.
		EndTimeProperty endTimeValueProp=new EndTimeProperty(FormPropertyConstants.ALLOWED_END_TIME,String.class,null,"The end time of the form.");
		endTimeValueProp.setDependencies(new String[] {FormPropertyConstants.RESTRICTION_MSG});
		endTimeValueProp.setAllowedValuesRegex("^.{1,255}$");
		
		EndTimeProperty restrictionMsg=new EndTimeProperty(FormPropertyConstants.RESTRICTION_MSG,String.class,null,"The message to be displayed when the form is ended.");
		restrictionMsg.setAllowedValuesRegex("^.{1,255}$");
	}
	
}
