/*
 * Registers the two String keys of one PassParam field mapping, the referred field's link name and
 * the current field's link name, in this class's PROPERTIES map; PassParamConfigProperty uses this
 * class as the type of its mapping key.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PassParamFieldMapping extends LLMProperty<FormFieldProperty> {
    public PassParamFieldMapping(String methodNameIdentifier, Class<?> dataType, String methodName,
                                 String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        // Keys must be unique within this map; a second constructor call with the same key throws.
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        new PassParamFieldMapping("referred_field_link_name", String.class, null, "The Referred field mapped in PassParam.");

        new PassParamFieldMapping("current_field_link_name", String.class, null, "The Current field mapped in PassParam.");
    }
}
