/*
 * Builds the sandbox tracking parameters for a workflow edit request from its URI suffix and
 * request parameters. When tracking is on, the request's last path segment picks which parameter
 * gives the component name (sb_compName) and which SandBoxConstants context (add, update or
 * delete) goes in sb_context. The result is returned to the caller through
 * SandboxTrackingInterface.
 */
package com.zoho.creator.edit.action;

import com.opensymphony.xwork2.ActionContext;
import com.zoho.creator.sandbox.util.SandBoxConstants;
import com.zoho.creator.sandbox.util.SandboxTrackingInterface;

import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class WorkflowParamTracker implements SandboxTrackingInterface{
	
	/**
	 * Returns a new table on each call, and nothing is stored between requests.
	 */
	public Hashtable<String, String> getSandboxParams(HttpServletRequest request) throws Exception{
		Hashtable<String, String> additionalParams = new Hashtable<String, String>();
		boolean sb_tracking = Boolean.valueOf(request.getParameter("sb_tracking"));
		// A request parameter takes priority over the action's configured sb_tracking. Only when
		// the request omits it is the Struts config value read, and Boolean.valueOf gives false
		// for a missing or non-"true" value.
		if(request.getParameter("sb_tracking") == null){
			sb_tracking = Boolean.valueOf((String)ActionContext.getContext().getActionInvocation().getProxy().getConfig().getParams().get("sb_tracking"));
		}
		String reqUri = request.getRequestURI();
		
		if(sb_tracking){
			// The suffix checks run in order and only the first match applies. A URI ending in
			// "add" or "configurePayment" is always treated as an add.
			if(reqUri.endsWith("add") || reqUri.endsWith("configurePayment")){

				// Each component category names its workflow in a different request parameter. An
				// unlisted category adds no sb_compName, but sb_context is still set.
				switch(request.getParameter("sb_compCategory")){
				case "Form_Workflow":
				case "Report_Workflow":
					additionalParams.put("sb_compName", request.getParameter("workflowName"));
				break;
				case "Schedule":
					additionalParams.put("sb_compName", request.getParameter("eventName"));
				break;
				case "Approval":
					additionalParams.put("sb_compName", request.getParameter("approvalDisplayName"));
				break;
				case "Payment":
					additionalParams.put("sb_compName", request.getParameter("paymentWfName"));
				break;
				}
			
				additionalParams.put("sb_context", String.valueOf(SandBoxConstants.CONTEXT_ADD));
			}else if(reqUri.endsWith("saveAction") || reqUri.endsWith("updateAction") || reqUri.endsWith("deleteAction") || reqUri.endsWith("saveCriteria") || reqUri.endsWith("deleteCriteria") || reqUri.endsWith("enableDisableWf") || reqUri.endsWith("activateProcess") ||
					reqUri.endsWith("saveSettings") || reqUri.endsWith("saveProcess") || reqUri.endsWith("deleteApprovalStep")){
				
				// Approvals are identified by their link name rather than their display name on
				// update-type requests.
				if("Approval".equals(request.getParameter("sb_compCategory"))){
					additionalParams.put("sb_compName", request.getParameter("approvalLinkName"));
				}else{
					// Settings and payment criteria requests carry the workflow name as "wfName"
					if(request.getRequestURI().endsWith("saveSettings") || request.getRequestURI().endsWith("payment/saveCriteria")) {
						additionalParams.put("sb_compName", request.getParameter("wfName"));
					}
					else {
						additionalParams.put("sb_compName", request.getParameter("workflowName"));
					}
				}
				
				additionalParams.put("sb_context", String.valueOf(SandBoxConstants.CONTEXT_UPDATE));
			}else if(reqUri.endsWith("deleteWorkflows")){
				JSONParser parser = new JSONParser();
				// workflowObj is a JSON object string, and its "linkname" member becomes the
				// component name.
				JSONObject workflowObj = (JSONObject) parser.parse(request.getParameter("workflowObj"));
				
				additionalParams.put("sb_compName", (String)workflowObj.get("linkname"));
				additionalParams.put("sb_context", String.valueOf(SandBoxConstants.CONTEXT_DELETE));
			}else if(reqUri.endsWith("populateCustomFunction")){
				
				// A missing scripttype maps to "", which matches no case, so only sb_compName is
				// added.
				switch(request.getParameter("scripttype") == null ? "" : request.getParameter("scripttype")){
				case "workflowadd":
					additionalParams.put("sb_context",String.valueOf(SandBoxConstants.CONTEXT_ADD));
				break;
				case "workflowmodify":
					additionalParams.put("sb_context",String.valueOf(SandBoxConstants.CONTEXT_UPDATE));

				break;
				case "workflowdelete":
					additionalParams.put("sb_context",String.valueOf(SandBoxConstants.CONTEXT_DELETE));
				break;
				}
				
				additionalParams.put("sb_compName", request.getParameter("functionName"));
			}
		}
		
		// Empty when tracking is off or no suffix matched.
		return additionalParams;
	}
	
}
