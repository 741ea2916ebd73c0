/*
 * Renders one StageBean as a small JSON object holding its name, whether it is the start stage,
 * and its chart position.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.response;

import com.zoho.llm_interface.bean.blueprint.StageBean;

import org.json.JSONObject;

public class StageJSONResponse {
    private StageBean stageBean;
    public StageJSONResponse(StageBean stageBean){
        this.stageBean=stageBean;
    }
    public JSONObject getAllProperties(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("stage_name",stageBean.getStageName());
        jsonObject.put("is_start_stage",stageBean.isStartStage());
        // BlueprintService.resetChartData clears this same key, so a rename here must be matched
        // there.
        jsonObject.put("stageVsChartPosition",stageBean.getStageVsChartPosition());
        return jsonObject;
    }
}
