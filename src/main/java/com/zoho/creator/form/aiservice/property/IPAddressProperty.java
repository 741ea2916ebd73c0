/*
 * Holds the single nested key for ipaddress_tracking, an enable flag limited to true or false.
 * FormProperty reaches it by giving its ipaddress_tracking entry this class as data type.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class IPAddressProperty extends LLMProperty<FormProperty>{

	
	public IPAddressProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if(PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -"+methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	public static final HashMap<String,LLMProperty<?>> PROPERTIES=new HashMap<String,LLMProperty<?>>();
	
	static
	{
		// Unlike the restriction flags, this enable lists no dependencies and has no message key.
		IPAddressProperty ipAddressTracking=new IPAddressProperty(FormPropertyConstants.ENABLE, boolean.class,null,"Allow IPAddress tracking for the Form.");
		ipAddressTracking.setAllowedValuesRegex("true|false");
	}
}
