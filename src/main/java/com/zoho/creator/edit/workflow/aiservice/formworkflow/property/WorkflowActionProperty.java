/*
 * Registers the two properties of a workflow action, its type and its script content, in the
 * static PROPERTIES map as each one is constructed. Neither property is required for add or
 * update.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

public class WorkflowActionProperty extends LLMProperty<WorkflowActionProperty> {

    // Every created property registers itself under its identifier.
    public WorkflowActionProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        WorkflowActionProperty.PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Declared before the static block so the map already exists when the constructors in that
     * block put entries into it.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        WorkflowActionProperty workflowActionTypeProp = new WorkflowActionProperty(
                WorkflowActionPropertyConstants.TYPE,
                String.class,
                "setType",
                "The type of action. Currently Deluge only action is supported"
        );
        workflowActionTypeProp.setRequiredForAdd(false);
        workflowActionTypeProp.setRequiredForUpdate(false);
        // The type accepts any 1 to 50 characters other than line terminators. The script content
        // below has no pattern at all.
        workflowActionTypeProp.setAllowedValuesRegex("^.{1,50}$");

        WorkflowActionProperty workflowActionDelugeScript = new WorkflowActionProperty(
                WorkflowActionPropertyConstants.SCRIPT_CONTENT,
                String.class,
                "setDelugeScript",
                "The deluge script content configured in the action"
        );
        workflowActionDelugeScript.setRequiredForAdd(false);
        workflowActionDelugeScript.setRequiredForUpdate(false);
    }
}
