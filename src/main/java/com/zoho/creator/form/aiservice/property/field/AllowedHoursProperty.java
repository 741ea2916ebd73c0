/*
 * Registers the from and to String keys of an allowed-hours restriction in this class's own map
 * keyed by identifier; neither key gets a pattern or a dependency.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowedHoursProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    new AllowedHoursProperty("from", String.class, null, "Start Time for the restriction.");
    new AllowedHoursProperty("to", String.class, null, "End Time for the restriction.");
  }

  public AllowedHoursProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    // Creating a key already in the map, for example a second from, throws a RuntimeException that
    // names it.
    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
