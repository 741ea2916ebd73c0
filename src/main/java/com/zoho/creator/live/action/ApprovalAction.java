/*
 * Handles approve, reject and recall requests on a record under an approval workflow, and writes
 * the outcome to the response as a JSON array. Each handler resolves the current application from
 * the thread-bound auth variables and finds the form by the link name from FormContext. It then
 * writes an access-log entry and passes the form id, a status code and the request to the approval
 * builder bean. On C6 accounts, approve and reject first check the connections used by the step's
 * approve tasks, and stop early when any are flagged invalid.
 */
package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.approval.ApprovalBuilderBean;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
import com.zoho.creator.edit.references.interfaces.ConnectionReferenceUtilAPI;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;

import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalAction extends FormContext{
	
	private static final Logger LOGGER = Logger.getLogger(ApprovalAction.class.getName());
	/**
	 * Records an APPROVED action. The result is either the connection report, the bean's result
	 * array, a workflow failure's array, or an empty array with status 500.
	 */
	public void approved() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		JSONArray returnJson = new JSONArray();
		// Starts empty, so on non-C6 accounts or for users not allowed to approve, the
		// invalid-connection check below finds nothing and the approval goes ahead.
		JSONObject connections = new JSONObject();
		ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		if(SpaceUtil.isC6Account()) {
			ApprovalValueObject approvalVO = new ApprovalValueObject(form.getFormId(),request);
			ApprovalActionTable approvalAction = approvalVO.getApprovalAction();
			JSONObject additionalInfo = new JSONObject();
			additionalInfo.put("FormName", form.getFormLinkName());
			LogsUtil.fillAccessLog(app.getApplicationId(), app.getApplicationLinkName(), AccessLog.ComponentType.APPROVAL_WORKFLOW, approvalAction.getApprovalId(), approvalAction.getApproval().getApprovalLinkName(), AppWorkflowLogUtil.AccessLogWFActionType.RECORD_APPROVAL.getDisplayName(), additionalInfo);
			// Connections are checked only when the user may act on the current step; otherwise
			// the bean call below runs and applies its own rules.
			if(approvalAction.isUserAllowToApprove()) {
				ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
				// Looks up the connections referenced by the approve tasks of the current approval
				// step, in the custom-action integration context.
				connections = connectionRef.getReferencesInWorkflows(approvalAction.getApprovalStep().getApproveTaskIds(),IntegrationErrorKeyGenerator.IntegContext.CUSTOM_ACTION);
			}
		}
		// Only the key's presence counts, not its value. For example,
		// {"hasInvalidConnections":true,...} yields [{"connections":{...}}], and no approval is
		// recorded.
		if (connections.has("hasInvalidConnections")) {
			JSONObject connectionData = new JSONObject();
			connectionData.put("connections", connections);
			returnJson.put(connectionData);
		} else {
			try {
				returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.APPROVED.getIntValue(), request);
			} catch (WorkflowExecutionFailure e) {
				// Caught before the generic handler, so the failure's own response array reaches
				// the client and the status is left unchanged.
				returnJson = e.getResponseArray();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error in approval execution",e);
				// returnJson is still the empty array here, so the client gets "[]" with status
				// 500.
				response.setStatus(500);
			}
		}
		// Runs after every branch, so even an error response carries a JSON body.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(returnJson);
	}
	
	/**
	 * Follows the same flow as approved() but with REJECTED status and the rejection log type. The
	 * connection check still reads the step's approve task ids.
	 */
	public void rejected() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		JSONArray returnJson = new JSONArray();
		JSONObject connections = new JSONObject();
		ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		if(SpaceUtil.isC6Account()) {
			ApprovalValueObject approvalVO = new ApprovalValueObject(form.getFormId(),request);
			ApprovalActionTable approvalAction = approvalVO.getApprovalAction();
			JSONObject additionalInfo = new JSONObject();
			additionalInfo.put("FormName", form.getFormLinkName());
			// The approval id for the log comes from getApproval() here, whereas approved() reads
			// it from the action table directly.
			LogsUtil.fillAccessLog(app.getApplicationId(), app.getApplicationLinkName(), AccessLog.ComponentType.APPROVAL_WORKFLOW, approvalAction.getApproval().getApprovalId(), approvalAction.getApproval().getApprovalLinkName(), AppWorkflowLogUtil.AccessLogWFActionType.RECORD_REJECTION.getDisplayName(), additionalInfo);
			if(approvalAction.isUserAllowToApprove()) {
				ConnectionReferenceUtilAPI connectionRef = ConnectionReferenceUtilAPI.getInstance(app.getApplicationId());
				connections = connectionRef.getReferencesInWorkflows(approvalAction.getApprovalStep().getApproveTaskIds(),IntegrationErrorKeyGenerator.IntegContext.CUSTOM_ACTION);
			}
		}
		if (connections.has("hasInvalidConnections")) {
			JSONObject connectionData = new JSONObject();
			connectionData.put("connections", connections);
			returnJson.put(connectionData);
		} else {
			try {
				returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.REJECTED.getIntValue(), request);
			} catch (WorkflowExecutionFailure e) {
				returnJson = e.getResponseArray();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error in approval workflow rejection operation", e);
				response.setStatus(500);
			}
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(returnJson);
	}

	/**
	 * Records a RECALLED action with no account-type or connection check. The bean call always
	 * runs, with the same error handling as the other two handlers.
	 */
	public void recalled() throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
		ZCForm form = app.getForm(getFormLinkName());
		ApprovalBuilderBean approvalBB = (ApprovalBuilderBean) BeanUtil.lookup("ApprovalBuilderBean");
		JSONObject additionalInfo = new JSONObject();
		additionalInfo.put("FormName", form.getFormLinkName());
		// Built on every account type and used here only to supply the approval id and link name
		// for the access log.
		ApprovalValueObject approvalVO = new ApprovalValueObject(form.getFormId(),request);
		ApprovalActionTable approvalAction = approvalVO.getApprovalAction();
		LogsUtil.fillAccessLog(app.getApplicationId(), app.getApplicationLinkName(), AccessLog.ComponentType.APPROVAL_WORKFLOW, approvalAction.getApproval().getApprovalId(), approvalAction.getApproval().getApprovalLinkName(), AppWorkflowLogUtil.AccessLogWFActionType.RECORD_RECALLED.getDisplayName(), additionalInfo);
		JSONArray returnJson = new JSONArray();
		try {
			// On success, the bean's result array is written as the response body unchanged.
			returnJson = approvalBB.addApprovalAction(form.getFormId(),ApprovalConstants.STATUS.RECALLED.getIntValue(), request);
		} catch (WorkflowExecutionFailure e) {
			returnJson = e.getResponseArray();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in approval workflow recall operation",e);
			response.setStatus(500);
		}
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		PrintWriter out = response.getWriter();
		out.print(returnJson);
	}
}
