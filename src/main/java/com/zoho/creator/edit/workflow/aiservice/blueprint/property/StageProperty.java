/*
 * Builds a registry of stage property descriptors when the class loads. Each StageProperty
 * constructor stores the new instance in the shared PROPERTIES map under its identifier constant.
 * The static block then marks whether each property is required when adding or updating a stage,
 * and limits its values by a regex or a fixed list.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.property;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;
import java.util.List;

public class StageProperty extends LLMProperty<StageProperty> {
    public StageProperty(String methodNameIdentifier,Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, dataType, methodName, description);
        // A later instance with the same identifier replaces the earlier one in the map.
        PROPERTIES.put(methodNameIdentifier,this);
    }
    /**
     * This is declared above the static block so it is initialized first; otherwise each
     * constructor call in that block would put into a null map.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();
    static{
        StageProperty stageName = new StageProperty(StagePropertyConstants.STAGE_NAME, String.class, 
            StagePropertyConstants.SET_STAGE_NAME, StagePropertyConstants.STAGE_NAME_DESC);
        stageName.setRequiredForAdd(true);
        stageName.setRequiredForUpdate(true);
        stageName.setAllowedValuesRegex("^.{1,50}$");

        StageProperty isStartStage = new StageProperty(StagePropertyConstants.IS_START_STAGE, Boolean.class, 
            StagePropertyConstants.SET_IS_START_STAGE, StagePropertyConstants.STAGE_IS_START_STAGE_DESC);
        isStartStage.setRequiredForAdd(true);
        isStartStage.setRequiredForUpdate(false);
        isStartStage.setAllowedValues(new String[]{"true", "false"});

        StageProperty component_status = new StageProperty(StagePropertyConstants.COMPONENT_STATUS, String.class, 
            null, BlueprintPropertyConstants.COMPONENT_STATUS_DESC);
        component_status.setRequiredForAdd(true);
        component_status.setRequiredForUpdate(false);
        component_status.setAllowedValues(new String[]{
            ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(),
            ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()
        });

        StageProperty stageVsChartPosition = new StageProperty(StagePropertyConstants.STAGE_VS_CHART_POSITION, List.class, 
            StagePropertyConstants.SET_STAGE_VS_CHART_POSITION, StagePropertyConstants.STAGE_VS_CHART_POSITION_DESC);
        stageVsChartPosition.setRequiredForAdd(false);
        stageVsChartPosition.setRequiredForUpdate(false);
        // Accepts one or more comma-separated numbers, each optionally negative or decimal, with
        // optional brackets, for example "[120, -40.5]" or "3,7".
        stageVsChartPosition.setAllowedValuesRegex("^\\[?\\s*-?\\d+(\\.\\d+)?(\\s*,\\s*-?\\d+(\\.\\d+)?)*\\s*\\]?$");
}
}
