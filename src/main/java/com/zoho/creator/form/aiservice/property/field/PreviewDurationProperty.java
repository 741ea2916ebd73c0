/*
 * Defines the two keys of the preview duration setting, an enable flag and the duration in
 * seconds, with duration_in_seconds tied to enable being true. Entries register themselves in
 * PROPERTIES from the constructor, and a repeated key fails class initialization.
 */
package com.zoho.creator.form.aiservice.property.field;

import com.zoho.llm_interface.agent.DependencyConditions;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class PreviewDurationProperty extends LLMProperty<FormFieldProperty>
{
    public PreviewDurationProperty(String methodNameIdentifier, Class<?> dataType, String methodName,
        String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        if (PROPERTIES.containsKey(methodNameIdentifier)) {
            throw new RuntimeException("Already key is present for -" + methodNameIdentifier);
        }
        PROPERTIES.put(methodNameIdentifier, this);
    }

    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static{
        PreviewDurationProperty previewDurationConfigProp = new PreviewDurationProperty("enable", boolean.class, null, "Is the configuration needed.");
        // The dependency names duration_in_seconds by key, and that key is registered by the next
        // statement of this block.
        previewDurationConfigProp.addConditionalDependency("duration_in_seconds", DependencyConditions.WHEN_TRUE);

        new PreviewDurationProperty("duration_in_seconds", Integer.class, null, "The preview duration for the field");
    }
}
