/*
 * Builds the registry of blueprint-level property definitions for adding and updating a blueprint.
 * Each constructor call stores the new instance in the shared PROPERTIES map under its identifier.
 * The static block then sets, for each entry, whether it is required for add or for update and
 * which values it accepts, as a regex or a fixed list. The stage_map and transition_list entries
 * point at StageProperty and TransitionProperty, whose own maps describe each array element.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;

/**
 * Property definitions for ADD_BLUEPRINT and UPDATE_BLUEPRINT.
 */
public class BlueprintProperty extends LLMProperty<BlueprintProperty> {

    /**
     * Registers itself as a side effect, so a second instance with the same identifier replaces
     * the first one in PROPERTIES.
     */
    public BlueprintProperty(String methodNameIdentifier,Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        PROPERTIES.put(methodNameIdentifier,this);
    }

    /**
     * Must stay declared above the static block. Static initializers run in text order, so if the
     * block ran first the constructor would put into a null map and class initialization would
     * fail.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        BlueprintProperty linkName = new BlueprintProperty(BlueprintPropertyConstants.LINK_NAME, String.class, 
            BlueprintPropertyConstants.SET_BLUEPRINT_LINK_NAME, BlueprintPropertyConstants.BLUEPRINT_LINK_NAME_DESC);
        linkName.setRequiredForAdd(true);
        linkName.setRequiredForUpdate(true);
        // Accepts 2 to 50 characters, with a letter first and a letter or digit last. For example,
        // order_flow1 passes, while a and order_ both fail.
        linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");


        BlueprintProperty displayName = new BlueprintProperty(BlueprintPropertyConstants.DISPLAY_NAME, String.class, 
            BlueprintPropertyConstants.SET_BLUEPRINT_DISPLAY_NAME, "");
        displayName.setRequiredForAdd(true);
        displayName.setRequiredForUpdate(false);
        // Any 1 to 50 characters, so an empty display name is rejected.
        displayName.setAllowedValuesRegex("^.{1,50}$");

        BlueprintProperty formLinkName = new BlueprintProperty(BlueprintPropertyConstants.FORM_LINK_NAME, String.class, 
            BlueprintPropertyConstants.SET_FORM_LINK_NAME, BlueprintPropertyConstants.BLUEPRINT_FORM_LINK_NAME_DESC);
        formLinkName.setRequiredForAdd(true);
        formLinkName.setRequiredForUpdate(true);

        BlueprintProperty componentStatus = new BlueprintProperty(BlueprintPropertyConstants.COMPONENT_STATUS, String.class, 
            null, BlueprintPropertyConstants.COMPONENT_STATUS_DESC);
        componentStatus.setRequiredForAdd(true);
        componentStatus.setRequiredForUpdate(false);
        // Taken from the ComponentStatus enum rather than written as literals, so the list follows
        // any change to those string values.
        componentStatus.setAllowedValues(new String[]{
            ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),
            ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()
        });

        BlueprintProperty startStage = new BlueprintProperty(BlueprintPropertyConstants.START_STAGE, String.class, 
            BlueprintPropertyConstants.SET_START_STAGE, BlueprintPropertyConstants.BLUEPRINT_START_STAGE_DESC);
        startStage.setRequiredForAdd(false);
        startStage.setRequiredForUpdate(false);

        // Typed with the element class and flagged as an array. No local variable is kept because
        // only setIsArray is applied.
        new BlueprintProperty(BlueprintPropertyConstants.STAGE_MAP, StageProperty.class, 
            BlueprintPropertyConstants.ADD_STAGE, BlueprintPropertyConstants.BLUEPRINT_STAGE_MAP_DESC).setIsArray(true);
        
        new BlueprintProperty(BlueprintPropertyConstants.TRANSITION_LIST, TransitionProperty.class, 
            BlueprintPropertyConstants.ADD_TRANSITION, BlueprintPropertyConstants.BLUEPRINT_TRANSITION_LIST_DESC).setIsArray(true);
        
        BlueprintProperty blueprintStatus = new BlueprintProperty(BlueprintPropertyConstants.STATUS, Boolean.class, 
            BlueprintPropertyConstants.SET_BLUEPRINT_STATUS, BlueprintPropertyConstants.BLUEPRINT_STATUS_DESC);
        blueprintStatus.setRequiredForAdd(false);
        blueprintStatus.setRequiredForUpdate(false);
        // The field is Boolean, but its allowed values are listed as the strings true and false.
        blueprintStatus.setAllowedValues(new String[]{"true", "false"});
    }
}
