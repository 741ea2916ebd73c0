/*
 * Runs a form button workflow or a report custom action and writes the result to the HTTP response
 * as a JSON array. Both entry points hand execution to the creator bean. On a
 * WorkflowExecutionFailure they log the error and write the failure's own response array instead.
 * Button workflows marked as prompt actions are validated before they run.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.live.blueprint.promptaction.BlueprintDuringAction;
import com.zoho.creator.live.blueprint.promptaction.PromptAction;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;

public class Workflow extends WorkflowContext {

	private static Logger logger = Logger.getLogger(Workflow.class.getName());
	
	public void trigger() throws Exception {
		PrintWriter out = response.getWriter();
		WorkflowVars wfvars = getWorkflowVars();
		// Validation comes before the workflow, so an exception thrown there leaves trigger before
		// anything is written.
		if (wfvars.isPromptAction()) {
			validatePromptActionOnButtonWF();
		}
		JSONArray responseObj = new JSONArray();
		try {
			responseObj = AppCreatorUtil.getZohoCreatorBean()
					.triggerButtonWf(getFormLinkName(), wfvars);
		}
		catch (WorkflowExecutionFailure wef) {
			// The failure carries its own array, so the client still receives a JSON array.
			responseObj = wef.getResponseArray();
			logger.log(Level.SEVERE,"Error while executing client workflow",wef);		
		}
		responseObj.write(out);
	}
	
	private void validatePromptActionOnButtonWF() throws Exception {
		// Only the blueprint-during-add access type is checked; every other access type passes
		// without validation.
		switch (LiveUtil.AccessType.fromInt(getFormAccessType())) {
			case BLUEPRINT_DURING_ADD:
				BlueprintDuringAction blueprintDuringAction = (BlueprintDuringAction) PromptAction.getInstance(LiveUtil.AccessType.BLUEPRINT_DURING_ADD);
				Variables variables = AuthUtil.variables.get();
				HttpServletRequest request = variables.getRequest() ;
				// The form comes from the app and form link names in the thread-local request
				// variables. Its attribute supplies the configuration map, which setConfiguration
				// must install before validate runs.
				FormAttribute formAttribute = (FormAttribute) CreatorAttribute.getFormAttribute(request,  MetaManagerBeanImpl.getInstance().getApplication(variables.getApplication().getAppLinkName()).getForm(variables.getApplication().getFormLinkName()));
				blueprintDuringAction.setConfiguration(formAttribute.getBluePrintDuringConfigMap());
				blueprintDuringAction.validate();
				break;
		}
		
	}

	public void triggerCustomAction() throws Exception {
		PrintWriter out = response.getWriter();

		JSONArray responseArray = new JSONArray();
		try {
			responseArray = AppCreatorUtil.getZohoCreatorBean()
					.triggerCustomAction(getReportLinkName(), getCustomWorkflowVars());
		}
		catch (WorkflowExecutionFailure wef) {
			responseArray = wef.getResponseArray();
			logger.log(Level.SEVERE,"Error while executing report workflow",wef);	
		}
		responseArray.write(out);
	}
}
