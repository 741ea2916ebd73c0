/*
 * Registers the keys of a field sort entry, a subform field link name and an ascending flag, in
 * this class's own map keyed by identifier.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class FieldSortProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    new FieldSortProperty("subform_field_link_name", String.class, null, "The Link name of the field used in display.");
    // Typed as the Boolean wrapper rather than boolean, unlike the enable keys in the other
    // classes; its pattern is still true|false.
    FieldSortProperty isAscendingProp = new FieldSortProperty("is_ascending", Boolean.class, null, "Is Ascending order needed");
    isAscendingProp.setAllowedValuesRegex("true|false");
  }

  public FieldSortProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
