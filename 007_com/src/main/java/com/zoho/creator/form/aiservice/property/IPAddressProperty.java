/*
 * Declares one boolean property, keyed "enable", whose constructor adds it to this class's own map
 * while the class initializes.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class IPAddressProperty extends LLMProperty<FormProperty> {

	public IPAddressProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}
	
	/**
	 * Declared above the static block because Java runs static initializers in textual order;
	 * below it, the constructor would meet a null map.
	 */
	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		new IPAddressProperty("enable", boolean.class, null,
				"Allow IPAddress tracking for the Form.");
		
	}
}
