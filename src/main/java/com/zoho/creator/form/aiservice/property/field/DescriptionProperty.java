/*
 * Describes a field's description as a "type" limited to the Field_Description enum names and a
 * "message" of 1 to 255 characters. The message is conditioned by whenNotEquals on the
 * NO_DESCRIPTION name, so it hangs on the type being any other value.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class DescriptionProperty extends LLMProperty<FormFieldProperty> {

	public DescriptionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
		super(methodNameIdentifier, (Class) dataType, methodName, description);
		if (PROPERTIES.containsKey(methodNameIdentifier)) {
			throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
		}
		PROPERTIES.put(methodNameIdentifier, this);
	}

	public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
	static {
		DescriptionProperty descriptionTypeProp = new DescriptionProperty("type", String.class, null, "The type of description for the field.");
		descriptionTypeProp.addConditionalDependency("message", DependencyConditions.whenNotEquals(FieldEnums.Field_Description.NO_DESCRIPTION.getFieldDescriptionName()));
		descriptionTypeProp.setAllowedType();
		
		DescriptionProperty descriptionMessageProp = new DescriptionProperty("message", String.class, null, "The description message for the field.");
		descriptionMessageProp.setAllowedValuesRegex("^.{1,255}$");
	}
	
	/**
	 * Streams all Field_Description constants in declaration order, maps each to its name and sets
	 * that array as the allowed values of the calling instance, here the "type" property.
	 */
	private void setAllowedType() {
		String[] allowedTypeArr = Arrays.stream(FieldEnums.Field_Description.values()).map(FieldEnums.Field_Description::getFieldDescriptionName).toArray(String[]::new);
		setAllowedValues(allowedTypeArr);	}
}
