/*
 * Builds a flat JSONObject view of one transition bean, copying its names, stages, owner data,
 * criteria, type, during-action data and chart data under fixed keys. The tooltip, confirmation
 * and post-action keys depend on the bean's flags, so which keys appear varies with the bean's
 * state. The bean is held from construction and read on each call to getAllProperties.
 */
package com.zoho.creator.edit.workflow.aiservice;

import com.zoho.llm_interface.bean.blueprint.PromptActionBean;
import com.zoho.llm_interface.bean.blueprint.TransitionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowActionBean;
import com.zoho.llm_interface.bean.workflow.AppWorkflowGroupBean;

import java.util.Iterator;

import org.json.JSONObject;

public class TransitionJSONResponse
{
	private TransitionBean transitionBean;
    
    public TransitionJSONResponse(TransitionBean transitionBean) {
        this.transitionBean = transitionBean;
    }
    
    public JSONObject getAllProperties() {
         JSONObject jsonObject = new JSONObject();

         jsonObject.put("link_name", transitionBean.getTransitionLinkName());
         jsonObject.put("display_name", transitionBean.getTransitionDisplayName());
         jsonObject.put("from_stage", transitionBean.getFromStage());
         jsonObject.put("to_stage", transitionBean.getToStage());
         jsonObject.put("owner_data", transitionBean.getTransitionOwnerData());
         jsonObject.put("has_criteria", transitionBean.getHasCriteria());
         jsonObject.put("pre_criteria", transitionBean.getTransitionCriteria());

         // has_tooltip is true only when the flag is set and the message is non-empty, so a
         // flagged but empty message yields has_tooltip false and no tooltip key.
         if (transitionBean.getHasTooltipMessage() && !transitionBean.getTooltipMessage().isEmpty()) {
             jsonObject.put("has_tooltip", true);
             jsonObject.put("tooltip", transitionBean.getTooltipMessage());
         } else {
             jsonObject.put("has_tooltip", false);
         }

         // Unlike has_tooltip, need_confirmation is written only when true; when the flag is false
         // the key is absent rather than false.
         if (transitionBean.getHasConfirmationData()) {
             jsonObject.put("need_confirmation", true);
             jsonObject.put("confirmation_data", transitionBean.getConfirmationData());
         }

         jsonObject.put("transition_type", transitionBean.getTransitionType());

         PromptActionBean promptActionBean = transitionBean.getDuringActionData();
         jsonObject.put("has_during_action", transitionBean.getHasDuringAction());
         jsonObject.put("during_action_data", promptActionBean);

         if (transitionBean.getHasPostTransitionAction()) {
             Iterator<AppWorkflowGroupBean> groupBeanIterator = transitionBean.getWorkflowGroupList().listIterator();
             // has_post_action reflects whether the group list has at least one entry, not the
             // flag itself, so a true flag with an empty list gives false. When the flag is false,
             // neither this key nor post_actions_group is written.
             jsonObject.put("has_post_action", groupBeanIterator.hasNext());

             while(groupBeanIterator.hasNext())
             {

                 AppWorkflowGroupBean appWorkflowGroupBean = groupBeanIterator.next();
                 Iterator<AppWorkflowActionBean> actionIterator = appWorkflowGroupBean.getActionList().listIterator();
                 while (actionIterator.hasNext()) {
                         AppWorkflowActionBean appWorkflowActionBean = actionIterator.next();
                 }
             }

         jsonObject.put("post_actions_group", transitionBean.getWorkflowGroupList());
         }

         jsonObject.put("chartData", transitionBean.getTransitionChartData());

         return jsonObject;
     }
 }
