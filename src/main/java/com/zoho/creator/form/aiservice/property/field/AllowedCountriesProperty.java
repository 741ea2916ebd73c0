/*
 * Pairs a boolean "enable" with an "allowed_countries" property that depends on it being true;
 * both are stored in PROPERTIES by their constructors during class initialization.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowedCountriesProperty extends LLMProperty<FormFieldProperty> {

	public AllowedCountriesProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		AllowedCountriesProperty enableProp = new AllowedCountriesProperty("enable", boolean.class, null, "Is the configuration needed.");
		enableProp.addConditionalDependency("allowed_countries", DependencyConditions.WHEN_TRUE);

		AllowedCountriesProperty allowedCountriesProp = new AllowedCountriesProperty("allowed_countries", String.class, null, "The allowed countries for the field");
		// Sets the array flag on this String property; no pattern or allowed-value list is set on
		// it, unlike the message properties elsewhere.
		allowedCountriesProp.setIsArray(true);
	}

}
