/*
 * Operations a workflow dashboard offers: list forms, list a form's workflows, switch a workflow
 * on or off, and delete one.
 */
package com.zoho.creator.edit.workflow.interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

public interface WorkflowDashboardAPI {

	JSONObject getForms()throws Exception;
	
	JSONArray getWorkflows(String formLinkName)throws Exception;
	
	void enableDisableWorkflow(Boolean status, String workflowLinkName, String formLinkName) throws Exception;
	
	void deleteWorkflow(String workflowLinkName, String formLinkName)throws Exception;
}
