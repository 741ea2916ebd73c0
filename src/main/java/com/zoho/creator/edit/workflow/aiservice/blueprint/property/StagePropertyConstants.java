/*
 * Holds the keys, setter method names and description texts that StageProperty uses for its
 * definitions.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

public class StagePropertyConstants {
    public static final String NEW_STAGE_NAME = "new_stage_name";
    public static final String STAGE_NAME = "stage_name";
    public static final String IS_START_STAGE = "is_start_stage";
    /**
     * Uses camelCase, unlike the other keys, so it must be matched with this exact spelling.
     */
    public static final String STAGE_VS_CHART_POSITION = "stageVsChartPosition";
    public static final String COMPONENT_STATUS = "component_status";

    public static final String SET_STAGE_NAME = "setStageName";
    /**
     * Has the same text as BlueprintPropertyConstants.SET_START_STAGE, though here it serves a
     * stage's is_start_stage flag.
     */
    public static final String SET_IS_START_STAGE = "setStartStage";
    public static final String SET_STAGE_VS_CHART_POSITION = "setStageVsChartPosition";

    // Description Constants for StageProperty

    public static final String STAGE_NAME_DESC = "The unique name of the stage within the form.";
    public static final String STAGE_IS_START_STAGE_DESC = "Marks this stage as the blueprint entry point. Exactly ONE stage must have this set to true. Required on ADD.";
    public static final String STAGE_VS_CHART_POSITION_DESC = "Optional [x, y] chart coordinates. Omit unless the user requests specific positioning.";

}
