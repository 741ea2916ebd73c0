/*
 * Static helpers that map LLM workflow beans onto the constants the workflow code uses. One
 * resolves the sub-event name for a workflow bean and fills in component link names; the other
 * turns a numeric action type back into its WorkflowActionType.
 */
package com.zoho.creator.edit.workflow.llm;

import com.zoho.llm_interface.bean.workflow.AppWorkflowBean;
import com.zoho.llm_interface.bean.workflow.FormWorkflowBean;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowActionType;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowSubEventType;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants.WorkflowType;

public class WorkflowLLMValidationUtil {
    /**
     * Form workflows use their sub-event string, with any {0} placeholder replaced by the
     * component link name. For a form link name orders and a subform link name items, {0} becomes
     * orders.items. Stateless button workflows return the sub-event unchanged, and every other
     * workflow type gets DEFAULT.
     */
    public static String getSubEventTypeName(AppWorkflowBean workflowBean){
        if(WorkflowType.FORM_WORKFLOW.getIntValue() == workflowBean.getWorkflowType().getIntValue()){
            // This branch and the button branch both cast to FormWorkflowBean, so the bean must be
            // of that type or a ClassCastException follows.
            String subEvent = ((FormWorkflowBean)workflowBean).getSubEventType().getStringValue();
            if(subEvent.contains("{0}")){
                String formComponentLinkName = ((FormWorkflowBean)workflowBean).getFormComponentLinkName();
                String subFormComponentLinkName = ((FormWorkflowBean)workflowBean).getSubformComponentLinkName();
                // A null subform link name leaves only the form link name in place of the
                // placeholder.
                String compLinkName = subFormComponentLinkName != null ? formComponentLinkName + "." +subFormComponentLinkName  : formComponentLinkName;
                return subEvent.replace("{0}",compLinkName);
            }
            return subEvent;
        }
        else if(WorkflowType.STATELESS_BUTTON_WORKFLOW.getIntValue() == workflowBean.getWorkflowType().getIntValue()){
            String subEvent = ((FormWorkflowBean)workflowBean).getSubEventType().getStringValue();
            return subEvent;
        }

        return WorkflowSubEventType.DEFAULT.getStringValue();
    }
    
    /**
     * Returns the first of the eleven checked constants whose int value equals type. A code that
     * matches none of them, including any WorkflowActionType not listed here, gives null, so
     * callers must handle a null result.
     */
    public static WorkflowActionType getActionType(int type) {
         if(type==WorkflowActionType.EMAIL_NOTIFICATION.getIntValue()){
            return WorkflowActionType.EMAIL_NOTIFICATION;
        }
        else if(type==WorkflowActionType.SMS_NOTIFICATION.getIntValue()){
            return WorkflowActionType.SMS_NOTIFICATION;
        }
        else if(type==WorkflowActionType.PUSH_NOTIFICATION.getIntValue()){
            return WorkflowActionType.PUSH_NOTIFICATION;
        }
        else if(type==WorkflowActionType.SUCCESS_MESSAGE_NOTIFICATION.getIntValue()){
            return WorkflowActionType.SUCCESS_MESSAGE_NOTIFICATION;
        }
        else if(type==WorkflowActionType.URL_REDIRECTION.getIntValue()){
            return WorkflowActionType.URL_REDIRECTION;
        }
        else if(type==WorkflowActionType.ADD_RECORD.getIntValue()){
            return WorkflowActionType.ADD_RECORD;
        }
        else if(type==WorkflowActionType.UPDATE_RECORD.getIntValue()){
            return WorkflowActionType.UPDATE_RECORD;
        }
        else if(type==WorkflowActionType.DELETE_RECORD.getIntValue()){
            return WorkflowActionType.DELETE_RECORD;
        }
        else if(type==WorkflowActionType.INTEGRATION_TASK.getIntValue()){
            return WorkflowActionType.INTEGRATION_TASK;
        }
        else if(type==WorkflowActionType.DELUGE_SCRIPT.getIntValue()){
            return WorkflowActionType.DELUGE_SCRIPT;
        }
        else if(type==WorkflowActionType.SCHEDULE_DELUGE_SCRIPT.getIntValue()){
            return WorkflowActionType.SCHEDULE_DELUGE_SCRIPT;
        }
        return null;
    }
}
