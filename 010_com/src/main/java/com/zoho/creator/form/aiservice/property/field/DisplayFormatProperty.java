/*
 * Registers the two String keys of a display format, separator and field_link_name, in this
 * class's own map keyed by identifier.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DisplayFormatProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    new DisplayFormatProperty("separator", String.class, null, "The separator to be used before the field.");
    new DisplayFormatProperty("field_link_name", String.class, null, "The Link name of the field used in display.");
  }

  public DisplayFormatProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    // Identifiers must be unique within this class only. Other property classes keep separate
    // maps, so the same key may appear in each.
    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
