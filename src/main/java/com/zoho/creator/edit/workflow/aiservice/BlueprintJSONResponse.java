/*
 * Serializes a BlueprintBean into the JSON map that BlueprintAIEditImpl.getBlueprintBeanFromJSON
 * reads back. Stages are keyed by stage name and transitions by link name, with per-stage and
 * per-transition detail produced by StageJSONResponse and TransitionJSONResponse.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.StageBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;

import java.util.Iterator;

import org.json.JSONObject;

public class BlueprintJSONResponse {
	private BlueprintBean blueprintBean;
	
	public BlueprintJSONResponse(BlueprintBean blueprintBean) {
		this.blueprintBean = blueprintBean;
	}
	
	public JSONObject getAllProperties() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("link_name", blueprintBean.getBlueprintLinkName());
		jsonObject.put("display_name", blueprintBean.getBlueprintDisplayName());
		jsonObject.put("form_link_name", blueprintBean.getFormLinkName());
		jsonObject.put("status", blueprintBean.getBlueprintStatus());
		jsonObject.put("start_stage", blueprintBean.getStartStage());
		// A null criteria is written as an empty string so the key is present, and reading it back
		// gives an empty string, not null.
		if(blueprintBean.getCriteriaString() == null) {
			jsonObject.put("criteria", "");
		} else {
			jsonObject.put("criteria", blueprintBean.getCriteriaString());			
		}
		jsonObject.put("chart_data", blueprintBean.getBlueprintChartData());

		Iterator<StageBean> stageBeanIterator = blueprintBean.getStagesList().iterator();
		JSONObject stageNameVsObj = new JSONObject();
		while(stageBeanIterator.hasNext()) {
			// Each list element is turned into a string and used as the stage map key, so its
			// string form must equal a key in the map.
			String stageName = String.valueOf(stageBeanIterator.next());
			StageBean stageBean = blueprintBean.getStageMap().get(stageName);
			stageNameVsObj.put(stageBean.getStageName(), new StageJSONResponse(stageBean).getAllProperties());
		}
		jsonObject.put("stage_map", stageNameVsObj);
			
		Iterator<TransitionBean> transitionBeanIterator = blueprintBean.getTransitionsList().iterator();
		JSONObject transitionNameVsObj = new JSONObject();
		while(transitionBeanIterator.hasNext()) {
			TransitionBean transitionBean = transitionBeanIterator.next();
			// Transitions that share a link name overwrite one another, and the last one wins.
			transitionNameVsObj.put(transitionBean.getTransitionLinkName(), new TransitionJSONResponse(transitionBean).getAllProperties());
		}
		jsonObject.put("transition_list", transitionNameVsObj);
		return jsonObject;
	}
}
