/*
 * Sets the success message shown after a form record commits, for one workflow action. execute
 * takes the action's saved message and replaces literal "\n" sequences with spaces. It then
 * substitutes form component placeholders, followed by workflow template variables, and stores the
 * text in the on-commit results. Returning false lets the chain continue.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public class SuccessMessageTask implements Filter {

	private static Logger		logger = Logger.getLogger(SuccessMessageTask.class.getName());
	App_Workflow_Actions wfAction;

	public SuccessMessageTask(App_Workflow_Actions action){
		this.wfAction = action;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		
		logger.log(Level.INFO,"executing " + this.getClass().getName());
		FormRecordContext recordContext = ((FormRecordContext) context);
		LiveUpdateContext mainContext = recordContext.getMainContext();
		ZCForm form = mainContext.getForm();
		
		RecordContextResult recordContextResult = recordContext
				.getRecordContextResult();
		Map newWorkflowTempVars = WorkflowUtil.getWorkflowTemplateVars(
				recordContext.getWorkflowTemplateVars(), form, mainContext
						.getBaseContext(), mainContext.getApplication()
						.getApplicationName());

		StrSubstitutor sub = new StrSubstitutor(newWorkflowTempVars);
		// Its map comes from the form's component-id-to-name parameters. It runs before the
		// template-variable substitutor, so any text it produces is also passed through that
		// second substitutor.
		StrSubstitutor sub1 = new StrSubstitutor(form
				.getFormCompIdToNameParamMap());
		// The message details are looked up by the form id of the running context, then by this
		// action's id.
		JSONObject formTaskJson = (JSONObject) form
				.getApplication()
				.getWorkflow(
						wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName())
				.getSuccessMsgTaskDetails(form.getFormId())
				.get(wfAction.getActionId());
		if(wfAction != null){
			logger.log(Level.SEVERE, "WORKFLOW EXECUTION ::: " + mainContext.getBaseContext().getSharedBy() + " :: " + wfAction.getActionId());
			}
		// The regex matches a backslash followed by n, the two-character escape in the saved text,
		// not a real newline; "Saved\nThanks" becomes "Saved Thanks".
		String successMsg = formTaskJson.get("SUCCESS_MESSAGE")
				.toString().replaceAll("\\\\n", " ");
		successMsg = sub1.replace(successMsg);
		successMsg = sub.replace(successMsg);
		recordContextResult.getOnCommitFormRuleResults().setSuccessMsg(
				successMsg);
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO,"executing postprocess in "
													+ this.getClass()
															.getName() + exception);
		return false;
	}
}
