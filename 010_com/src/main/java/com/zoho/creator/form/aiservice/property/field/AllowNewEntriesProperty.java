/*
 * Registers the keys of an allow-new-entries setting as LLMProperty objects, and each constructor
 * call stores the new object in a class-wide map under its identifier. One key, pass_query_param,
 * has the class PassParamConfigProperty as its type rather than a plain value type.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowNewEntriesProperty extends LLMProperty<FormFieldProperty> {
  /**
   * Filled by the constructor. It is declared above the static block, so it already exists when
   * that block runs; if it were declared below the block, the put would hit a null map.
   */
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    new AllowNewEntriesProperty("enable", boolean.class, null, "Allow New Entries configuration is needed or not.");
    new AllowNewEntriesProperty("display_name", String.class, null, "The text for AllowNew Entries");
    new AllowNewEntriesProperty("pass_query_param", PassParamConfigProperty.class, null, "The pass param config for the field. For Lookup only");
  }

  public AllowNewEntriesProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
