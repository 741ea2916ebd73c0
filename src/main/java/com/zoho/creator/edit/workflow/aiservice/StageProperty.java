/*
 * Declares the stage properties an LLM agent may set, each as an LLMProperty with a setter name,
 * type, description, required flags and allowed values. Constructing a StageProperty registers it
 * in the static PROPERTIES map under its identifier. The static blocks create each definition when
 * the class is initialized.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.agent.LLMProperty;

import java.util.HashMap;
import java.util.List;

public class StageProperty extends LLMProperty<StageProperty> {

    public StageProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) {
        super(methodNameIdentifier, (Class) dataType, methodName, description);

        // A later property with the same identifier replaces the earlier entry in the map.
        PROPERTIES.put(methodNameIdentifier, this);
    }

    /**
     * Declared before the static blocks, so it is already set when their constructors call put;
     * placed below them, it would still be null at that point.
     */
    public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<>();

    static {
        StageProperty newStageName = new StageProperty(
                StagePropertyConstants.NEW_STAGE_NAME,
                String.class,
                "setNewStageName",
                "The unique name of the stage.");
        newStageName.setRequiredForAdd(false);
        newStageName.setRequiredForUpdate(false);
        // Allows names of 2 to 50 characters: a letter first, a letter or digit last, and letters,
        // digits or underscores between. "Stage_1" passes, while "A" and "stage_" fail.
        newStageName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
    }


    static {
        StageProperty stageName = new StageProperty(
                StagePropertyConstants.STAGE_NAME,
                String.class,
                "setStageName",
                "The unique name of the stage.");
        stageName.setRequiredForAdd(true);
        stageName.setRequiredForUpdate(true);
        stageName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
    }

    static {
        StageProperty isStartStage = new StageProperty(
                StagePropertyConstants.IS_START_STAGE,
                Boolean.class,
                "setStartStage",
                "Indicates if the stage is the starting stage of the workflow.");
        // Required when a stage is added but optional on update.
        isStartStage.setRequiredForAdd(true);
        isStartStage.setRequiredForUpdate(false);
        isStartStage.setAllowedValues(new String[] {"true", "false"});
    }

    static {
        StageProperty stageVsChartPosition = new StageProperty(
                StagePropertyConstants.STAGE_VS_CHART_POSITION,
                List.class,
                "setStageVsChartPosition",
                "The position of the stage in the chart.");
        stageVsChartPosition.setRequiredForAdd(false);
        stageVsChartPosition.setRequiredForUpdate(false);
        // Accepts comma-separated numbers, optionally signed and decimal, with optional square
        // brackets, such as "[120, -40.5]". Each bracket is optional on its own.
        stageVsChartPosition.setAllowedValuesRegex("^\\[?\\s*-?\\d+(\\.\\d+)?(\\s*,\\s*-?\\d+(\\.\\d+)?)*\\s*\\]?$");
    }
}
