/*
 * Holds the JSON keys for blueprint properties, which are read by BlueprintProperty registration,
 * by BlueprintService's merge and chart reset, and by BlueprintStageService. STAGE_NAME and
 * IS_START_STAGE hold the same strings as their StagePropertyConstants counterparts, so either
 * constant reads the same key.
 */
package com.zoho.creator.edit.workflow.aiservice;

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

}
