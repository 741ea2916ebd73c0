/*
 * Registers three title properties in this class's own registry: the main display name, and the
 * names shown when adding or editing a record. FormProperty links to this class through its title
 * entry.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DisplayNameProperty extends LLMProperty<FormProperty>{

	public DisplayNameProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		DisplayNameProperty dispProp=new DisplayNameProperty(FormPropertyConstants.DISPLAY_NAME, String.class,null,"The display name of the form.");
		// Only display_name is required for add. Each of the three patterns admits 1 to 50
		// characters, so an empty title or a 51-character one does not match.
		dispProp.setRequiredForAdd(true);
		dispProp.setAllowedValuesRegex("^.{1,50}$");
		
		DisplayNameProperty addDisp=new DisplayNameProperty(FormPropertyConstants.ADD_TITLE, String.class,null,"The Display name of the form while adding a record.");
		addDisp.setAllowedValuesRegex("^.{1,50}$");
		
		DisplayNameProperty editDisp=new DisplayNameProperty(FormPropertyConstants.EDIT_TITLE, String.class,null,"The Display name of the form while editing a record.");
		editDisp.setAllowedValuesRegex("^.{1,50}$");
	}
	
}
