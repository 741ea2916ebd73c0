/*
 * Registers the one-entry-per-user restriction schema, built like the per-IP one: an enable flag
 * with restriction_msg as its dependency, and the message bounded to 1–255 characters.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class OneEntryUserProperty extends LLMProperty<FormProperty>{

	public OneEntryUserProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		// A duplicate key is detected only within this class's PROPERTIES. A second enable here
		// would throw during class initialization, while the enable keys of the other restriction
		// classes never collide with it.
		OneEntryUserProperty oneEntryPerUserProp=new OneEntryUserProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Configure One_Entry_Per_User restriction for the form.");
		oneEntryPerUserProp.setDependencies(new String[] {FormPropertyConstants.RESTRICTION_MSG});
		oneEntryPerUserProp.setAllowedValuesRegex("true|false");
		
		OneEntryUserProperty restrictionMsg=new OneEntryUserProperty(FormPropertyConstants.RESTRICTION_MSG,String.class,null,"The message to be displayed when one entry per user is enabled.");
		restrictionMsg.setAllowedValuesRegex("^.{1,255}$");
	}
}
