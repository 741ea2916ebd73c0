/*
 * Declares two agent properties for context actions: an action context, limited to four allowed
 * values, and an array of JSON action objects. Both are flagged required for add and update. Each
 * constructor call registers its instance in the shared PROPERTIES map, so the static block fills
 * the map when the class is first initialised.
 */
package com.zoho.creator.edit.view.aiservice.contextaction;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

import org.json.JSONObject;

public class ContextActionProperty extends LLMProperty<ContextActionProperty> {

    /**
     * Keyed by identifier, so a later property with the same identifier replaces the earlier one.
     * This field must stay above the static block: static initialisers run in source order, and
     * the constructor writes into this map.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    public ContextActionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        PROPERTIES.put(methodNameIdentifier, this);
    }

    static {
        ContextActionProperty actionContent = new ContextActionProperty(ContextActionPropertyConstants.ACTION_CONTEXT, String.class, null, ContextActionPropertyConstants.ACTION_CONTEXT_DESCRIPTION);
        actionContent.setAllowedValues(new String[]{ContextActionPropertyConstants.QV_HEADER_ACTIONS, ContextActionPropertyConstants.ON_CLICK_ACTION_STRING, ContextActionPropertyConstants.ON_RIGHT_CLICK_ACTIONS_STRING, ContextActionPropertyConstants.RECORD_ACTIONS_STRING});
		actionContent.setRequiredForAdd(true);
		actionContent.setRequiredForUpdate(true);

        ContextActionProperty actions = new ContextActionProperty(ContextActionPropertyConstants.ACTIONS, JSONObject.class, null, ContextActionPropertyConstants.ACTIONS_DESCRIPTION);
        actions.setIsArray(true);
		actions.setRequiredForAdd(true);
		actions.setRequiredForUpdate(true);
    }
}
