/*
 * Registers the blueprint-level properties that callers may set. Each one is a BlueprintProperty
 * holding a JSON key, a value type, the name of the method that applies it, a description, add and
 * update requirement flags, and an optional allowed-value pattern or list. Every constructor call
 * stores the instance in the shared static PROPERTIES map under its key. The static blocks below
 * run once, in source order, when the class initializes, so the map is already filled when outside
 * code first reads it.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.blueprint.StageBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;

import java.util.HashMap;

/**
 * Defines the properties that can be set for a blueprint.
 */
public class BlueprintProperty extends LLMProperty<BlueprintProperty> {

    /**
     * Registering in PROPERTIES is a side effect of construction, so building a second property
     * with an existing identifier replaces the earlier map entry.
     */
    public BlueprintProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);

        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * This field must stay declared above the static blocks: static initializers run in source
     * order, so moving it below them would leave the map null when the constructor puts into it.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        // The new_ link-name and display-name properties use the same method names as link_name
        // and display_name, but they are optional for both add and update, while the plain ones
        // are required for both.
        BlueprintProperty newLinkName = new BlueprintProperty(
                BlueprintPropertyConstants.NEW_LINK_NAME,
                String.class,
                "setBlueprintLinkName",
                "The unique name of the blueprint.");
        newLinkName.setRequiredForAdd(false);
        newLinkName.setRequiredForUpdate(false);
        // The pattern accepts 2 to 50 characters: a leading letter, then up to 48 letters, digits
        // or underscores, then a final letter or digit. For example, order_flow1 passes, a_ fails
        // on its last character, and a single x fails on length.
        newLinkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
    }

    static {
        BlueprintProperty newDisplayName = new BlueprintProperty(
                BlueprintPropertyConstants.NEW_DISPLAY_NAME,
                String.class,
                "setBlueprintDisplayName",
                "The display name of the blueprint.");
        newDisplayName.setRequiredForAdd(false);
        newDisplayName.setRequiredForUpdate(false);
        // Any 1 to 50 characters are allowed, so an empty display name does not match.
        newDisplayName.setAllowedValuesRegex("^.{1,50}$");
    }

    static {
        BlueprintProperty linkName = new BlueprintProperty(
                BlueprintPropertyConstants.LINK_NAME,
                String.class,
                "setBlueprintLinkName",
                "The unique name of the blueprint.");
        linkName.setRequiredForAdd(true);
        linkName.setRequiredForUpdate(true);
        linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
    }

    static {
        BlueprintProperty displayName = new BlueprintProperty(
                BlueprintPropertyConstants.DISPLAY_NAME,
                String.class,
                "setBlueprintDisplayName",
                "The display name of the blueprint.");
        displayName.setRequiredForAdd(true);
        displayName.setRequiredForUpdate(true);
        displayName.setAllowedValuesRegex("^.{1,50}$");
    }

    static {
        BlueprintProperty formLinkName = new BlueprintProperty(
                BlueprintPropertyConstants.FORM_LINK_NAME,
                String.class,
                "setFormLinkName",
                "The unique name of the form.");
        formLinkName.setRequiredForAdd(true);
        formLinkName.setRequiredForUpdate(true);
        formLinkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
    }

    static {
        BlueprintProperty startStage = new BlueprintProperty(
                BlueprintPropertyConstants.START_STAGE,
                String.class,
                "setStartStage",
                "The starting stage of the blueprint process.");
        startStage.setRequiredForAdd(false);
        startStage.setRequiredForUpdate(false);
        startStage.setAllowedValuesRegex("^.{1,50}$");
    }

    static {
        // Stage and transition entries take the bean classes as their type and add-style method
        // names, and neither gets a value pattern.
        BlueprintProperty stageMap = new BlueprintProperty(
                BlueprintPropertyConstants.STAGE_MAP,
                StageBean.class,
                "addStage",
                "The mapping of the stages in the blueprint process.");
        stageMap.setRequiredForAdd(false);
        stageMap.setRequiredForUpdate(false);
    }

    static {
        BlueprintProperty transitionList = new BlueprintProperty(
                BlueprintPropertyConstants.TRANSITION_LIST,
                TransitionBean.class,
                "addTransition",
                "The list of transitions in the blueprint process.");
        transitionList.setRequiredForAdd(false);
        transitionList.setRequiredForUpdate(false);
    }

    static {
        BlueprintProperty criteria = new BlueprintProperty(
                BlueprintPropertyConstants.CRITERIA,
                String.class,
                "setCriteriaString",
                "The criteria of the blueprint process.");
        criteria.setRequiredForAdd(false);
        criteria.setRequiredForUpdate(false);
    }

    static {
        // Although the type is declared as Boolean, the allowed values are the strings true and
        // false.
        BlueprintProperty status = new BlueprintProperty(
                BlueprintPropertyConstants.STATUS,
                Boolean.class,
                "setBlueprintStatus",
                "The Status of the Form opeartion. It can be either true or false.");
        status.setRequiredForAdd(false);
        status.setRequiredForUpdate(false);
        status.setAllowedValues(new String[] {"true", "false"});
    }
}
