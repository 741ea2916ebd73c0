/*
 * Registers three field properties: a boolean "enable" that makes "display_name" conditional on
 * true, and a separate "pass_query_param" whose type is the PassParamConfigProperty class. Each
 * constructor stores its instance in this class's PROPERTIES map.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowNewEntriesProperty extends LLMProperty<FormFieldProperty> {

	public AllowNewEntriesProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		AllowNewEntriesProperty enableProp = new AllowNewEntriesProperty("enable", boolean.class, null, "Allow New Entries configuration is needed or not.");
		enableProp.addConditionalDependency("display_name", DependencyConditions.WHEN_TRUE);

		new AllowNewEntriesProperty("display_name", String.class, null, "The text for AllowNew Entries");
		
		// No dependency ties this property to "enable", and its value type is another class rather
		// than a primitive or String.
		new AllowNewEntriesProperty("pass_query_param", PassParamConfigProperty.class, null, "The pass param config for the field. For Lookup only");
	}

}
