/*
 * Holds the two preview-duration keys, an on/off flag and a whole-number duration in seconds, in
 * this class's own PROPERTIES map, which the static block fills as each constructor registers its
 * instance.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PreviewDurationProperty extends LLMProperty<FormFieldProperty> {
    public PreviewDurationProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }

        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        PreviewDurationProperty enableProp = new PreviewDurationProperty("enable", boolean.class, null, "Is the configuration needed.");
        enableProp.setAllowedValuesRegex("true|false");
        enableProp.setDependencies(new String[]{"duration_in_seconds"});

        // No regex or allowed values are set here, so only its Integer type constrains
        // duration_in_seconds.
        new PreviewDurationProperty("duration_in_seconds", Integer.class, null, "The preview duration for the field");
    }
}
