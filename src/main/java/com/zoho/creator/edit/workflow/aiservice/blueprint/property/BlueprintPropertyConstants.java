/*
 * Holds the string keys, setter method names and description texts that BlueprintProperty builds
 * its definitions from. Keys name each property, the SET_ and ADD_ values are passed as each
 * definition's method name, and the _DESC texts are passed as its description.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

public class BlueprintPropertyConstants { 
    public static final String NEW_DISPLAY_NAME = "new_display_name";
    public static final String NEW_LINK_NAME = "new_link_name";
    public static final String DISPLAY_NAME = "display_name";
    public static final String LINK_NAME = "link_name";
    public static final String STAGE_NAME = "stage_name";
    public static final String FORM_LINK_NAME = "form_link_name";
    public static final String START_STAGE = "start_stage";
    public static final String STAGE_MAP = "stage_map";
    public static final String CRITERIA = "criteria";
    public static final String STATUS = "status";
    public static final String CHART_DATA = "chart_data";
    public static final String TRANSITION_LIST = "transition_list";
    public static final String IS_START_STAGE = "is_start_stage";
    public static final String DESCRIPTION = "description";
    public static final String COMPONENT_STATUS = "component_status";
    public static final String WORKFLOW_TYPE = "workflow_type";
    /**
     * Unlike most keys here, this one and APP_LINK_NAME are camelCase, so lookups must use this
     * exact spelling.
     */
    public static final String COMPONENT_TYPE = "componentType";
    public static final String APP_LINK_NAME = "appLinkName";
    /**
     * Has the same text as STATUS, so any map keyed by these strings keeps a single entry for
     * both.
     */
    public static final String RESULT_STATUS = "status";
    public static final String ACTION = "action";
    public static final String SUCCESS = "success";
    public static final String BLUEPRINT_PROP_OBJ = "blueprintPropObj";

    /**
     * Each value is given to a BlueprintProperty constructor as its method name. A key and its
     * method name are paired only where the static block in BlueprintProperty puts them together.
     */
    public static final String SET_BLUEPRINT_LINK_NAME = "setBlueprintLinkName";
    public static final String SET_BLUEPRINT_DISPLAY_NAME = "setBlueprintDisplayName";
    public static final String SET_FORM_LINK_NAME = "setFormLinkName";
    public static final String SET_START_STAGE = "setStartStage";
    public static final String ADD_STAGE = "addStage";
    public static final String ADD_TRANSITION = "addTransition";
    public static final String SET_CRITERIA_STRING = "setCriteriaString";
    public static final String SET_BLUEPRINT_STATUS = "setBlueprintStatus";
    public static final String SET_BLUEPRINT_DESCRIPTION = "setBlueprintDescription";

        //Description Constants for BlueprintProperty
    public static final String BLUEPRINT_LINK_NAME_DESC = "Unique link name. Immutable - never modify on UPDATE.";
    public static final String BLUEPRINT_FORM_LINK_NAME_DESC = "Link name of the form this blueprint is attached to. Immutable \u00e2\u0080\u0094 never modify on UPDATE.";
    /**
     * The is_start_stage flag it refers to is the StageProperty entry of that name.
     */
    public static final String BLUEPRINT_START_STAGE_DESC = "Entry stage name. Must match a stage_name in the stages array. If omitted, the stage with is_start_stage=true is used.";
    public static final String BLUEPRINT_STAGE_MAP_DESC = "List of stages. Each element resolved via StageProperty.";
    public static final String BLUEPRINT_TRANSITION_LIST_DESC = "List of transitions. Each element resolved via TransitionProperty.";
    public static final String BLUEPRINT_CRITERIA_DESC = "Optional criteria expression controlling when this blueprint applies to a record.";
    public static final String BLUEPRINT_STATUS_DESC = "Blueprint enabled state. true = active, false = inactive.";
    /**
     * Also used by StageProperty. The quoted words are written by hand, while the allowed lists
     * are read from the ComponentStatus enum, so a change to either side means checking the other.
     */
    public static final String COMPONENT_STATUS_DESC = "Operation type: 'added' for new blueprint, 'modified' for existing.";




}
