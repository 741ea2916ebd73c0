/*
 * Registers the subform row-limit keys: an enable flag that depends on count, and count itself, a
 * Long limited by its pattern to positive whole numbers.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class SubformRowsProperty extends LLMProperty<FormFieldProperty>{
    public SubformRowsProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }

        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * One map per property class; entries are added only through the constructor.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        SubformRowsProperty subFormRowsConfigProp = new SubformRowsProperty("enable", boolean.class, null, "Is the configuration needed.");
        subFormRowsConfigProp.setDependencies(new String[]{"count"});
        subFormRowsConfigProp.setAllowedValuesRegex("true|false");

        SubformRowsProperty subFormRowsLimitProp = new SubformRowsProperty("count", Long.class, null, "The number of entries for the form.");
        // The pattern needs a first digit of 1 to 9 followed by any digits, so "1" and "250" match
        // while "0" and "05" do not.
        subFormRowsLimitProp.setAllowedValuesRegex("[1-9]\\d*");
    }
}
