/*
 * Renders one TransitionBean as JSON with its link and display names, its from and to stages,
 * owner and criteria data, optional tooltip and confirmation blocks, the during action, post
 * actions and chart data. Each post-action workflow group is rendered by WorkflowGroupJSONResponse
 * and collected into an array.
 */
package com.zoho.creator.edit.workflow.aiservice.blueprint.response;

import com.zoho.creator.edit.workflow.aiservice.formworkflow.response.WorkflowGroupJSONResponse;
import com.zoho.llm_interface.bean.blueprint.PromptActionBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransitionJSONResponse {
    private TransitionBean transitionBean;
    public TransitionJSONResponse(TransitionBean transitionBean){
        this.transitionBean=transitionBean;
    }
    public JSONObject getAllProperties(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("link_name", transitionBean.getTransitionLinkName());
        jsonObject.put("display_name", transitionBean.getTransitionDisplayName());
        jsonObject.put("from_stage", transitionBean.getFromStage());
        jsonObject.put("to_stage", transitionBean.getToStage());
        jsonObject.put("owner_data", transitionBean.getTransitionOwnerData());
        jsonObject.put("has_criteria", transitionBean.getHasCriteria());
        jsonObject.put("pre_criteria", transitionBean.getTransitionCriteria());
        // A tooltip is written only when the flag is set and the message is non-empty, while
        // has_tooltip is always written and is false otherwise. When the flag is set, the message
        // must be non-null, since isEmpty is called on it.
        if(transitionBean.getHasTooltipMessage() && !transitionBean.getTooltipMessage().isEmpty()) {
            jsonObject.put("has_tooltip",true);
            jsonObject.put("tooltip",transitionBean.getTooltipMessage());
        }
        else    {
            jsonObject.put("has_tooltip",false);
        }
        // need_confirmation is only ever written as true. When there is no confirmation data,
        // neither need_confirmation nor confirmation_data appears.
        if(transitionBean.getHasConfirmationData())    {
            jsonObject.put("need_confirmation",true);
            jsonObject.put("confirmation_data",transitionBean.getConfirmationData());
        }
        jsonObject.put("transition_type",transitionBean.getTransitionType());
        PromptActionBean promptActionBean = transitionBean.getDuringActionData();
        jsonObject.put("has_during_action",transitionBean.getHasDuringAction());
        jsonObject.put("during_action_data",promptActionBean);
        // When the post-action flag is false, neither has_post_action nor post_actions_group is
        // written. When it is true, has_post_action reports whether the group list is non-empty,
        // so an empty list gives has_post_action false with an empty array.
        if(transitionBean.getHasPostTransitionAction()){
            Iterator<AppWorkflowGroupBean> groupBeanIterator = transitionBean.getWorkflowGroupList().listIterator();
            jsonObject.put("has_post_action",groupBeanIterator.hasNext());
            JSONArray workflowGroupsJSON = new JSONArray();
            List<AppWorkflowGroupBean> workflowGroups = transitionBean.getWorkflowGroupList();
            for(AppWorkflowGroupBean workflowGroupBean: workflowGroups) {
                workflowGroupsJSON.put(new WorkflowGroupJSONResponse(workflowGroupBean).getAllProperties());
            }
            jsonObject.put("post_actions_group",workflowGroupsJSON);
        }
        // chartData is the key that BlueprintService.resetChartData clears for each transition.
        jsonObject.put("chartData", transitionBean.getTransitionChartData());
        return jsonObject;
    }
}
