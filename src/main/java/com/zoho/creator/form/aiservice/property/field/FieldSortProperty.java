/*
 * Defines two LLM properties for a sort setting, a field link name and an ascending flag. Each
 * property is stored in a static map keyed by its identifier, and the map fills as each
 * constructor call registers itself while the class initializes.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class FieldSortProperty extends LLMProperty<FormFieldProperty> {

    public FieldSortProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
            String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // A repeated identifier throws here, and because construction runs in the static block,
        // that stops class initialization.
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    // Each constructed property registers itself in PROPERTIES
    static {
        new FieldSortProperty(
            "subform_field_link_name", String.class, null,
            "The Link name of the field used in display.");
        new FieldSortProperty(
            "is_ascending", Boolean.class, null,
            "Is Ascending order needed");
    }

}
