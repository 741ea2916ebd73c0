/*
 * Registers the properties of a workflow group in the static PROPERTIES map: whether it has
 * criteria, the criteria text, and its action list. Each entry registers itself when constructed
 * and is then marked optional for both add and update. All three entries built in the static block
 * may therefore be omitted.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

import com.zoho.creator.edit.workflow.aiservice.blueprint.property.TransitionProperty;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;
import java.util.List;

public class WorkflowGroupProperty extends LLMProperty<WorkflowGroupProperty> {

    // Every created property registers itself under its identifier.
    public WorkflowGroupProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        WorkflowGroupProperty.PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Declared above the static block because static initializers run in textual order. Declared
     * later, it would still be null when the constructors below try to register into it.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        WorkflowGroupProperty workflowGroupHasCriteriaProp = new WorkflowGroupProperty(
                WorkflowGroupPropertyConstants.HAS_CRITERIA,
                Boolean.class,
                "setHasCriteria",
                "Indicates if the transition has criteria."
        );
        workflowGroupHasCriteriaProp.setRequiredForAdd(false);
        workflowGroupHasCriteriaProp.setRequiredForUpdate(false);
        // The Boolean flag is limited through the strings "true" and "false".
        workflowGroupHasCriteriaProp.setAllowedValues(new String[]{"true", "false"});


        WorkflowGroupProperty workflowGroupCriteriaProp = new WorkflowGroupProperty(
                WorkflowGroupPropertyConstants.CRITERIA,
                String.class,
                "setTransitionCriteria",
                "The criteria of the transition process."
        );
        workflowGroupCriteriaProp.setRequiredForAdd(false);
        workflowGroupCriteriaProp.setRequiredForUpdate(false);


        // This is the only entry typed as a List. Its identifier comes from ACTION_LIST, while its
        // setter name is addGroup.
        WorkflowGroupProperty workflowGroupPostScriptProp = new WorkflowGroupProperty(
                WorkflowGroupPropertyConstants.ACTION_LIST,
                List.class,
                "addGroup",
                "The groups of the post transition action."
        );
        workflowGroupPostScriptProp.setRequiredForAdd(false);
        workflowGroupPostScriptProp.setRequiredForUpdate(false);

    }

}
