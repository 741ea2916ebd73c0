/*
 * Registers the keys of a form start-time setting in this class's own map keyed by identifier,
 * typed against FormProperty rather than FormFieldProperty. The keys form a chain: enable names
 * allowed_start_time as its dependency, and allowed_start_time names restriction_msg.
 */
package com.zoho.creator.form.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class StartTimeProperty extends LLMProperty<FormProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    StartTimeProperty startTimeProp = new StartTimeProperty("enable", boolean.class, null, "Configure StartTime for the form.");
    startTimeProp.setDependencies(new String[] {
      "allowed_start_time"
    });
    startTimeProp.setAllowedValuesRegex("true|false");

    // The enable key referred to this key by name before it was created. Dependencies are plain
    // strings, so that order works.
    StartTimeProperty startTimeValueProp = new StartTimeProperty("allowed_start_time", String.class, null, "The start time of the form.");
    startTimeValueProp.setDependencies(new String[] {
      "restriction_msg"
    });
    startTimeValueProp.setAllowedValuesRegex("^.{1,255}$");

    StartTimeProperty restrictionMsgProp = new StartTimeProperty("restriction_msg", String.class, null, "The message to be displayed when the form is not started.");
    restrictionMsgProp.setAllowedValuesRegex("^.{1,255}$");
  }

  public StartTimeProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
