/*
 * Pairs a boolean "enable" with a "default_country" string that depends on it being true;
 * constructing each instance stores it in PROPERTIES.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DefaultCountryProperty extends LLMProperty<FormFieldProperty> {

	public DefaultCountryProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		DefaultCountryProperty enableProp = new DefaultCountryProperty("enable", boolean.class, null, "Is the configuration needed.");
		enableProp.addConditionalDependency("default_country", DependencyConditions.WHEN_TRUE);

		// Not kept in a local because the constructor has already stored it; no pattern or allowed
		// values are set on it here.
		new DefaultCountryProperty("default_country", String.class, null, "The default country for the field");
	}
}
