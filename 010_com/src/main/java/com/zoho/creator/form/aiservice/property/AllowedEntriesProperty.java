/*
 * Declares the allowed-entries restriction schema as a registry of properties keyed by name,
 * filled once by the static block when the class is initialized. The entries form a chain: enable
 * lists count as its dependency, and count lists restriction_msg. Each value is bounded by a
 * pattern, for example count accepts 1 or 25 but not 0 or 07.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowedEntriesProperty extends LLMProperty<FormProperty> {

	public AllowedEntriesProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		// The check runs after super, so a repeated key still builds the object but throws before
		// it is registered. Because the throw comes from inside the static block, it fails class
		// initialization.
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		AllowedEntriesProperty allowedEntriesProp=new AllowedEntriesProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Configure allowed_entries_config restriction for the form.");
		allowedEntriesProp.setDependencies(new String[] {FormPropertyConstants.COUNT});
		allowedEntriesProp.setAllowedValuesRegex("true|false");
		
		AllowedEntriesProperty allowedEntriesLimitProp=new AllowedEntriesProperty(FormPropertyConstants.COUNT,Long.class,null,"The number of allowed entries for the form.");
		allowedEntriesLimitProp.setDependencies(new String[] {FormPropertyConstants.RESTRICTION_MSG});
		allowedEntriesLimitProp.setAllowedValuesRegex("[1-9]\\d*");

		AllowedEntriesProperty restrictionMsg=new AllowedEntriesProperty(FormPropertyConstants.RESTRICTION_MSG,String.class,null,"The message to be displayed when the allowed entries limit is reached.");
		restrictionMsg.setAllowedValuesRegex("^.{1,255}$");
	}
	
}
