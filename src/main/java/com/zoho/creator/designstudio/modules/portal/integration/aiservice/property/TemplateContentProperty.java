/*
 * Describes the two fields, key and value, of one content entry that a language-model tool
 * accepts, and keeps every constructed instance in a shared static lookup by identifier.
 * Constructing another instance with an existing identifier replaces the earlier entry.
 */
package com.zoho.creator.designstudio.modules.portal.integration.aiservice.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class TemplateContentProperty extends LLMProperty<TemplateContentProperty> {

    public TemplateContentProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Declared above the static block so the map already exists when the block's constructors call
     * put on it.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    // Each instance registers itself in PROPERTIES through the constructor
    static {
        TemplateContentProperty key = new TemplateContentProperty("key", String.class, null, "Heading identifier (e.g., 'heading_1')");
        key.setRequiredForAdd(true);
        key.setRequiredForUpdate(true);
        TemplateContentProperty value = new TemplateContentProperty("value", String.class, null, "Text content for the heading");
        value.setRequiredForAdd(true);
        value.setRequiredForUpdate(true);
    }
}
