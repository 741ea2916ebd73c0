/*
 * Turns a workflow action's configured field list into client-side task objects and appends them
 * to the response array held by the workflow context. Each task carries the field's form, label,
 * component type and the function name that the action type maps to, plus a value when the
 * function is setvariable. The task accepts a WorkflowContext directly or takes the one inside a
 * FormRecordContext.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.syntax.DelugeSyntaxes;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class AutomationClientTask implements Filter{
	App_Workflow_Actions wfAction;
	private static Logger logger = Logger.getLogger(AutomationClientTask.class.getName());

	public AutomationClientTask(App_Workflow_Actions wfAction) {
		this.wfAction = wfAction;
	}

	/**
	 * Any exception, including a missing FIELDS entry or an unknown field id, is logged and not
	 * rethrown, and execute always returns false so the chain continues.
	 */
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO ,"executing "+this.getClass().getName());
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext=null;
		// Only these two context types are handled; any other type leaves workflowContext null.
		if(context instanceof WorkflowContext){
			 workflowContext = (WorkflowContext) context;
		}else if(context instanceof FormRecordContext){
			FormRecordContext formRecordContext = (FormRecordContext) context;
			workflowContext = formRecordContext.getWorkflowContext();
		}
		try {
			JSONArray response = workflowContext.getResponseArray();
			JSONArray tempResponse = new JSONArray();
			ZCForm form = workflow.getForm();
			String functionName = (String) WorkflowUtil.taskVsFunctionName.get(wfAction.getType());
			JSONObject actionConfig = wfAction.getConfig() != null ? new JSONObject(wfAction.getConfig()) : new JSONObject();
			JSONArray fields = actionConfig.getJSONArray("FIELDS");
			// Only action type 14 reads per-field values from the VALUES object; other types get
			// an empty object.
			JSONObject values = wfAction.getType() == 14 ? (JSONObject) actionConfig.get("VALUES") : new JSONObject();
			for (int i = 0; i < fields.length(); i++) {
				Long componentId = Long.parseLong(fields.get(i).toString()); 
				ZCFormField field = form.getFormField(componentId);
				// Component ids that do not match a field in the workflow's form are skipped
				// without adding a task.
				if(field != null){
					JSONObject task = new JSONObject();
					task.put("formName", field.getForm().getLinkName());
					task.put("fieldName", field.getLabelName());
					// Subform fields also carry the referenced form's link name and an IS_SUBFORM
					// flag.
					if (field.isSubForm()) {
						task.put("subFormName", field.getRefForm().getLinkName());
						task.put("IS_SUBFORM", true);
					}
					task.put("compType", field.getComponentType().getIntValue());
					task.put("FUNCTION_NAME", functionName);
					task.put("task", DelugeSyntaxes.getClientTaskType(functionName));
					// For setvariable, the field's value is looked up in VALUES under the
					// component id as a string.
					if (functionName.equals("setvariable")) {
						String clientVal = values.get(componentId.toString()).toString();
						task.put("fieldValue", clientVal);
	                }
					tempResponse.put(task);
				}
			}
			// With no earlier responses the new array is stored; otherwise the tasks are appended
			// in order.
			if(response == null){
				workflowContext.setResponseArray(tempResponse);
			}else{
				for(int i = 0 ; i < tempResponse.length(); i++){
					response.put(tempResponse.get(i)); 
				}
				workflowContext.setResponseArray(response);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE ,ex.getMessage(),ex);
		}
		return false;
	}

	 /**
	  * Logs the exception and returns false, so Commons Chain treats it as not handled.
	  */
	 public boolean postprocess(Context context, Exception exception) { 
		logger.log(Level.INFO ,"executing postprocess in "+this.getClass().getName()+exception);
		return false;
	}
}
