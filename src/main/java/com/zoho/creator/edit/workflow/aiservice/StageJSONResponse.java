/*
 * Turns one StageBean into a JSON object holding its stage name, start-stage flag and chart
 * position, under the StagePropertyConstants keys; the chart reset in BlueprintService clears the
 * same stageVsChartPosition key.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.bean.blueprint.StageBean;

import org.json.JSONObject;

public class StageJSONResponse {

    private StageBean stageBean;

    public StageJSONResponse(StageBean stageBean) {
        this.stageBean = stageBean;
    }

    public JSONObject getAllProperties() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(StagePropertyConstants.STAGE_NAME, stageBean.getStageName());
        jsonObject.put(StagePropertyConstants.IS_START_STAGE, stageBean.isStartStage());
        jsonObject.put(StagePropertyConstants.STAGE_VS_CHART_POSITION, stageBean.getStageVsChartPosition());
        return jsonObject;
    }
}
