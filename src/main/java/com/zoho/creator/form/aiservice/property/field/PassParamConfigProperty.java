/*
 * Registers the PassParam settings keys: an enable flag and a mapping typed as
 * PassParamFieldMapping, whose own keys pair a referred field with a current field.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PassParamConfigProperty extends LLMProperty<FormFieldProperty>{
    public PassParamConfigProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
                                      String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        new PassParamConfigProperty("enable", boolean.class, null, "Allow New Entries configuration is needed or not.");

        // Naming the class literal does not by itself run PassParamFieldMapping's static block, so
        // that class's PROPERTIES map fills only once that class is initialized.
        new PassParamConfigProperty("reference_field_vs_current_field", PassParamFieldMapping.class, null, "The field mapping in PassParam.");
    }
}
