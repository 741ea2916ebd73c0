/*
 * Registers the two keys of an allowed-countries setting, a boolean enable flag and an
 * allowed_countries String marked as an array, in this class's own map keyed by identifier.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class AllowedCountriesProperty extends LLMProperty<FormFieldProperty> {
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();
  static {
    AllowedCountriesProperty subFormRowsConfigProp = new AllowedCountriesProperty("enable", boolean.class, null, "Is the configuration needed.");
    subFormRowsConfigProp.setAllowedValuesRegex("true|false");
    subFormRowsConfigProp.setDependencies(new String[] {
      "allowed_countries"
    });

    AllowedCountriesProperty maxRowsProp = new AllowedCountriesProperty("allowed_countries", String.class, null, "The allowed countries for the field");
    maxRowsProp.setIsArray(true);
  }

  public AllowedCountriesProperty(String methodNameIdentifier, Class<?> returnType, String handlerMethodName, String methodDescription) {
    super(methodNameIdentifier, (Class) returnType, handlerMethodName, methodDescription);

    // A second construction with the same identifier throws. Inside the static block, that failure
    // would surface as an ExceptionInInitializerError and the class would not load.
    if (PROPERTIES.containsKey(methodNameIdentifier)) {
      throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
    }
    PROPERTIES.put(methodNameIdentifier, this);
  }

}
