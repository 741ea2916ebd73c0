/*
 * Registers two string properties, "separator" and "field_link_name", in this class's PROPERTIES
 * map while the class initializes, with no dependencies, patterns or allowed values.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * This {@link LLMProperty} contains only properties of {@link FieldPropertyConstants#DISPLAY_FORMAT}.
 */
public class DisplayFormatProperty extends LLMProperty<FormFieldProperty> {

	public DisplayFormatProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		// These keys are literals equal to FieldPropertyConstants.SEPARATOR and FIELD_LINK_NAME;
		// changing those constants does not change the keys here.
		new DisplayFormatProperty("separator", String.class, null, "Separator string before this field.");
		new DisplayFormatProperty("field_link_name", String.class, null, "Field link name from the referenced form to display.");
	}
}
