/*
 * Defines the subform rows setting: an enable flag that requires count when true, and count
 * itself, a Long checked against a numeric pattern. Both entries register in PROPERTIES from the
 * constructor, and a repeated key fails class initialization.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class SubformRowsProperty extends LLMProperty<FormFieldProperty>
{
    public SubformRowsProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
        String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static
    {
        SubformRowsProperty subFormRowsConfigProp = new SubformRowsProperty("enable", boolean.class, null,"Is the configuration needed.");
        subFormRowsConfigProp.addConditionalDependency("count", DependencyConditions.WHEN_TRUE);

        SubformRowsProperty subFormRowsLimitProp = new SubformRowsProperty("count",Long.class ,null,"The number of entries for the form.");
        // The pattern describes a digit from 1 to 9 followed by any further digits, such as 1 or
        // 25.
        subFormRowsLimitProp.setAllowedValuesRegex("[1-9]\\d*");
    }
}
