/*
 * Registers the keys of a default-country setting in this class's own map, keyed by identifier.
 * They are an enable flag, given the pattern true|false and listing default_country as its
 * dependency, and the default_country String itself.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class DefaultCountryProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    DefaultCountryProperty subFormRowsConfigProp = new DefaultCountryProperty("enable", boolean.class, null, "Is the configuration needed.");
    subFormRowsConfigProp.setAllowedValuesRegex("true|false");
    subFormRowsConfigProp.setDependencies(new String[] {
      "default_country"
    });

    // Built after the enable key that names it as a dependency; the map holds both keys once the
    // static block ends.
    new DefaultCountryProperty("default_country", String.class, null, "The default country for the field");
  }

  public DefaultCountryProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
