/*
 * Registers the two keys of a field description, type and message, in this class's own map keyed
 * by identifier. The allowed values for the type key come from the FieldEnums.Field_Description
 * enum rather than a fixed list, so adding an enum constant widens them without any change to this
 * class.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.Arrays;
import java.util.HashMap;

public class DescriptionProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    DescriptionProperty descriptionTypeProp = new DescriptionProperty("type", String.class, null, "The type of description for the field.");
    descriptionTypeProp.setDependencies(new String[] {
      "message"
    });
    descriptionTypeProp.setAllowedType();

    DescriptionProperty messageProp = new DescriptionProperty("message", String.class, null, "The description message for the field.");
    // Read as a Java regex, this pattern accepts 1 to 255 characters, none of them line
    // terminators.
    messageProp.setAllowedValuesRegex("^.{1,255}$");
  }

  public DescriptionProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

  private void setAllowedType() {
    // The names follow enum declaration order, as values() returns them.
    String[] allowedTypeArr = Arrays.stream(FieldEnums.Field_Description.values()).map(FieldEnums.Field_Description::getFieldDescriptionName).toArray(String[]::new);
    setAllowedValues(allowedTypeArr);
  }

}
