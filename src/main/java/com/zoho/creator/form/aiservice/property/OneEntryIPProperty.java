/*
 * Registers the one-entry-per-IP restriction schema: an enable flag that lists restriction_msg as
 * its dependency, and the message itself. Both live in this class's separate registry.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class OneEntryIPProperty extends LLMProperty<FormProperty>{

	public OneEntryIPProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		OneEntryIPProperty oneEntryPerIPProp=new OneEntryIPProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Configure One_Entry_Per_IP restriction for the form.");
		oneEntryPerIPProp.setDependencies(new String[] {FormPropertyConstants.RESTRICTION_MSG});
		oneEntryPerIPProp.setAllowedValuesRegex("true|false");
		
		// The message pattern admits 1 to 255 characters. The need for ipaddress_tracking appears
		// only in the description of the RestrictionsProperty entry, not as a dependency here.
		OneEntryIPProperty restrictionMsg=new OneEntryIPProperty(FormPropertyConstants.RESTRICTION_MSG,String.class,null,"The message to be displayed when one entry per IPAddress is enabled.");
		restrictionMsg.setAllowedValuesRegex("^.{1,255}$");
	}
}
