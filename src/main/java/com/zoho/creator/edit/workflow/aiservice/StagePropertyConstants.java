/*
 * JSON keys for stage properties; stageVsChartPosition is camel-case, matching the key that
 * BlueprintService's chart reset clears.
 */
package com.zoho.creator.edit.workflow.aiservice;

public class StagePropertyConstants {

    public static final String NEW_STAGE_NAME = "new_stage_name";
    public static final String STAGE_NAME = "stage_name";
    public static final String IS_START_STAGE = "is_start_stage";
    public static final String STAGE_VS_CHART_POSITION = "stageVsChartPosition";

}
