/*
 * Answers workflow-dashboard requests by reading parameters from the inherited request, obtaining
 * a WorkflowDashboard for the workflow type and application link name, and writing a JSON object
 * to the inherited response. Each action sets "status" to success or failure and writes the body
 * in a finally block, so a response goes out even after an error.
 */
package com.zoho.creator.edit.workflow.action;

import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.workflow.WorkflowDashboard;

import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowDashboardEdit extends ApplicationEditBean {

	public void getForms() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			// A missing or non-numeric workflowType throws NumberFormatException, which is caught
			// below and reported as a failure.
			int workflowType = Integer.parseInt(request.getParameter("workflowType"));
			
			WorkflowDashboard WFDashboard = WorkflowDashboard.getInstance(workflowType, getAppLinkName());
			JSONObject formsJSON = null;
			// When there is no dashboard for this type, an empty forms object is sent, still with
			// success.
			if(WFDashboard != null){
				formsJSON = WFDashboard.getForms();
			}else{
				formsJSON = new JSONObject();
			}
			responseJSON.put("status", "success");
			responseJSON.put("formsData", formsJSON);
		}catch(Exception ex){
			// Here the exception's own message is sent to the client; the enable/disable and
			// delete actions send fixed text instead.
			responseJSON.put("status", "failure");
			responseJSON.put("errormessage", ex.getMessage());
			
		}finally{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PrintWriter out = response.getWriter();
			out.print(responseJSON);
		}
	}
	
	public void getWorkflows() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			int workflowType = Integer.parseInt(request.getParameter("workflowType"));
			WorkflowDashboard WFDashboard = WorkflowDashboard.getInstance(workflowType, getAppLinkName());
			JSONArray workflowsList = null;
			// Only type 14 returns workflows, filtered by formLinkName; every other type, and a
			// null dashboard, gives an empty array with success.
			switch (workflowType) {
			case 14:
				String formLinkName = request.getParameter("formLinkName");
				if(WFDashboard != null){
					workflowsList = WFDashboard.getWorkflows(formLinkName);
				}else{
					workflowsList = new JSONArray();
				}
				break;
			default:
				workflowsList = new JSONArray();
			}
			responseJSON.put("status", "success");
			responseJSON.put("workflowData", workflowsList);
		}catch(Exception ex){
			responseJSON.put("status", "failure");
			responseJSON.put("errormessage", ex.getMessage());
			
		}finally{
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PrintWriter out = response.getWriter();
			out.print(responseJSON);
		}
	}
	
	public void enableDisableWorkflow() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			int workflowType = Integer.parseInt(request.getParameter("workflowType"));
			// parseBoolean yields true only for "true" in any letter case; a missing or different
			// value means false.
			Boolean status = Boolean.parseBoolean(request.getParameter("status"));
			String workflowLinkName = request.getParameter("workflowLinkName");
			String formLinkName = request.getParameter("formLinkName");

			WorkflowDashboard WFDashboard = WorkflowDashboard.getInstance(workflowType, getAppLinkName());
			// Without a dashboard this call throws, and the catch reports the fixed failure
			// message.
			WFDashboard.enableDisableWorkflow(status, workflowLinkName, formLinkName);
			responseJSON.put("status", "success");
		} catch (Exception ex) {
			responseJSON.put("status", "failure");
			responseJSON.put("errormessage", "Error in changing status of batch workflow");
		} finally {
			PrintWriter out = response.getWriter();
			// Sent as text/html, while deleteWorkflow uses text/json and the two read actions use
			// the shared JSON UTF-8 type.
			response.setContentType("text/html");
			response.setCharacterEncoding("UTF-8");
			out.print(responseJSON.toString());
		}
	}
	
	public void deleteWorkflow() throws Exception {
		JSONObject responseJSON = new JSONObject();
		try {
			int workflowType = Integer.parseInt(request.getParameter("workflowType"));
			String workflowLinkName = request.getParameter("workflowLinkName");
			String formLinkName = request.getParameter("formLinkName");

			WorkflowDashboard WFDashboard = WorkflowDashboard.getInstance(workflowType, getAppLinkName());
			// Failures of any kind, including a bad type, produce the same fixed message.
			WFDashboard.deleteWorkflow(workflowLinkName, formLinkName);
			responseJSON.put("status", "success");
		}catch(Exception ex){
			responseJSON.put("status", "failure");
			responseJSON.put("errormessage", "Error in deleting batch workflow.");
		}finally{
			PrintWriter out = response.getWriter();
			response.setContentType("text/json");
			response.setCharacterEncoding("UTF-8");
			out.print(responseJSON);
		}
	}
}
