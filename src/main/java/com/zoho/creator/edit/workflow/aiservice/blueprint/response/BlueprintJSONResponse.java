/*
 * Turns a BlueprintBean into the JSON shape that the blueprint AI service reads and merges. The
 * result holds the top-level blueprint fields, a stage_map keyed by stage name and a
 * transition_list keyed by transition link name. StageJSONResponse and TransitionJSONResponse
 * build the nested objects, so the key names inside each entry come from those classes.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.response;

import com.zoho.llm_interface.bean.blueprint.BlueprintBean;
import com.zoho.llm_interface.bean.blueprint.StageBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;

import java.util.Iterator;

import org.json.JSONObject;

public class BlueprintJSONResponse {
    private BlueprintBean blueprintBean;
    public BlueprintJSONResponse(BlueprintBean blueprintBean){
        this.blueprintBean=blueprintBean;
    }
    public JSONObject getAllProperties(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("link_name",blueprintBean.getBlueprintLinkName());
        jsonObject.put("display_name",blueprintBean.getBlueprintDisplayName());
        jsonObject.put("form_link_name",blueprintBean.getFormLinkName());
        jsonObject.put("status",blueprintBean.getBlueprintStatus());
        jsonObject.put("start_stage",blueprintBean.getStartStage());
        // org.json drops a key that is put with a null value, so a missing criteria is written as
        // an empty string to keep the key present. The other top-level fields are simply left out
        // when their getters return null.
        if(blueprintBean.getCriteriaString()==null){
            jsonObject.put("criteria","");
        }
     	else    {
            jsonObject.put("criteria",blueprintBean.getCriteriaString());
        }
        jsonObject.put("chart_data",blueprintBean.getBlueprintChartData());
        Iterator<StageBean> stageBeanIterator = blueprintBean.getStagesList().iterator();
        JSONObject stageNameVsObj = new JSONObject();
        while (stageBeanIterator.hasNext()){
            String stageName = String.valueOf(stageBeanIterator.next());
            // The stage list gives the order and the stage map gives the bean. The output key is
            // the bean's own stage name, so two stages with the same name leave only the last one.
            StageBean stageBean = (StageBean) blueprintBean.getStageMap().get(stageName);
            stageNameVsObj.put(stageBean.getStageName(), new StageJSONResponse(stageBean).getAllProperties());
        }
        jsonObject.put("stage_map",stageNameVsObj);
        Iterator<TransitionBean> transitionBeanIterator = blueprintBean.getTransitionsList().iterator();
        JSONObject transitionNameVsObj = new JSONObject();
        while (transitionBeanIterator.hasNext()){
            TransitionBean transitionBean = transitionBeanIterator.next();
            // Keyed by link name, so a later transition with the same link name replaces an
            // earlier one.
            transitionNameVsObj.put(transitionBean.getTransitionLinkName(), new TransitionJSONResponse(transitionBean).getAllProperties());
        }
        jsonObject.put("transition_list",transitionNameVsObj);
        return jsonObject;
    }
}
