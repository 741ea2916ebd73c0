/*
 * Sets the success message shown after a form submit. The text comes from this action's config,
 * has literal backslash-n pairs turned into spaces, and has ${key} placeholders filled from the
 * workflow value map. It is stored on the form record context's on-commit results when that
 * context is given, and otherwise on the workflow context.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class SuccessMessageTask implements Filter {

	private static Logger logger = Logger.getLogger(SuccessMessageTask.class.getName());
	App_Workflow_Actions wfAction;

	public SuccessMessageTask(App_Workflow_Actions action) {
		this.wfAction = action;
	}

	public boolean execute(Context context) throws Exception {

		WorkflowContext workflowContext = null;
		RecordContextResult recordContextResult = null;
		if (context instanceof WorkflowContext) {
			workflowContext = (WorkflowContext) context;
		} else if (context instanceof FormRecordContext) {
			FormRecordContext formRecordContext = (FormRecordContext) context;
			recordContextResult = formRecordContext.getRecordContextResult();
			workflowContext = formRecordContext.getWorkflowContext();
		}
		StrSubstitutor sub = new StrSubstitutor(workflowContext.getValueMap());
		JSONObject formTaskJson = new JSONObject();
		if(wfAction.getConfig() != null){
			formTaskJson = new JSONObject(wfAction.getConfig());
		}
		formTaskJson = ZohoCreatorUtil.revertTaskConfig(workflowContext.getForm(), formTaskJson, 5);
		// get throws when the reverted config lacks SUCCESS_MESSAGE. The regex matches a backslash
		// followed by n, so "Saved\nThanks" becomes "Saved Thanks".
		String successMsg = formTaskJson.get("SUCCESS_MESSAGE").toString().replaceAll("\\\\n", " ");
		// For example, "Hi ${Name}" with Name mapped to Ann gives "Hi Ann"; keys the map lacks are
		// left as written.
		successMsg = sub.replace(successMsg);
		if (recordContextResult != null) {
			recordContextResult.getOnCommitFormRuleResults().setSuccessMsg(successMsg);
		} else {
			workflowContext.setSuccessMsg(successMsg);
		}

		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess..." + this.getClass().getName());

		return false;
	}
}
