/*
 * Runs button workflows and custom actions and prints the JSON array the creator bean returns to
 * the response writer.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;

import java.io.PrintWriter;
import java.util.logging.Logger;

import org.json.JSONArray;

public class Workflow extends WorkflowContext {

	private static Logger logger = Logger.getLogger(Workflow.class.getName());

	public void trigger() throws Exception {
		PrintWriter out = response.getWriter();
		// Button workflows are keyed by form link name and carry the field, button and row values
		// that WorkflowContext gathers.
		JSONArray responseObj = AppCreatorUtil.getZohoCreatorBean().triggerButtonWf(getFormLinkName(), getWorkflowVars());
		out.print(responseObj);
	}

	public void triggerCustomAction() throws Exception {
		PrintWriter out = response.getWriter();
		JSONArray responseArray = AppCreatorUtil.getZohoCreatorBean().triggerCustomAction(getReportLinkName(), getCustomWorkflowVars());
		out.print(responseArray);
	}
}
