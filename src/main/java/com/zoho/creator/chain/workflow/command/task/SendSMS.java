/*
 * Sends or queues the SMS notification for one workflow action as a Commons Chain filter. execute
 * takes the workflow context either directly or from a form-record context, reads this action's
 * SMS details, and resolves the recipient and message templates. It also checks the plan feature,
 * the connection and the task limit. When these pass, it either sends at once through a function
 * chosen by operator code or registers the record for later integration. Otherwise it writes an
 * error entry to the integration log. execute returns false and postprocess only logs.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.ZCConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.limitation.UserExecutionDetails;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

/**
 * its handle Send sms
 */
public class SendSMS implements Filter {

	private static final Logger LOGGER = Logger.getLogger(SendSMS.class.getName());
	/**
	 * Action whose workflow id, workflow link name and action id select the SMS details used by
	 * execute.
	 */
	App_Workflow_Actions wfAction;
	public SendSMS(App_Workflow_Actions wfAction) {
		this.wfAction = wfAction;
	}
	@SuppressWarnings("unchecked")
	@Override
	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.INFO, "executing "+this.getClass().getName());
		WorkflowContext workflowctx = null;
		UserExecutionDetails userExecDetailsHandler = CreatorUserExecutionDetailsImpl.getInstance();
		// Any other context type leaves workflowctx null, so the getValueMap call below would fail
		// outside the try block.
		if(context instanceof WorkflowContext)
		{
			workflowctx = (WorkflowContext)context;
		}
		else if(context instanceof FormRecordContext)
		{
			FormRecordContext formRecordContext = (FormRecordContext)context;
			workflowctx = formRecordContext.getWorkflowContext();
		}
		Map valueMap = workflowctx.getValueMap();
		try{
			ZCWorkflows workFlow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
			Long appID = workflowctx.getApplicationId();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			JSONObject twilioscheduleObj = null;
			ZCForm zcForm = workflowctx.getForm();
			Long formId = null;
			if(zcForm != null){
				formId = zcForm.getFormId();
			}
			// The SMS details are looked up per form and keyed by action id; formId stays null
			// when the context has no form.
			twilioscheduleObj =(JSONObject) workFlow.getApplication().getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName()).getSMSNotifictionDetails(formId).get(wfAction.getActionId());
			JSONObject scheduleObject = new JSONObject(twilioscheduleObj.toString());
			Long connectionId = scheduleObject.optLong("connectionId");
			ZCConnection connections = ZCConnection.getInstance(connectionId, appID);
			
			boolean isSMSEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS);
			String connectionLinkName = connections.getConnectionLinkName();
			String serviceName = connections.getConnector().getDisplayName();
			boolean connectionEnabled = true;
			// A connection that is not connected counts as default: the task limit is neither
			// checked nor persisted, and isnotified stays false.
			boolean isDefault = !connections.isConnected();
			boolean isnotified = Boolean.FALSE;
			String errorMessage="";
			try {
				IntegrationUtil.validateConnection(appID, connections);
			} catch (ValidationException e){
				// A failed validation sets the message that the error log shows in place of any
				// plan message.
				errorMessage = e.getI18nMessage(16,false,new String[]{workFlow.getDisplayName()});
				connectionEnabled = false;
			}
			String longinMailId = "";
			String adminUserMailId ="";
			longinMailId = (workflowctx.getLoginUserMailId() != null)? workflowctx.getLoginUserMailId(): "";
			// With no admin id in the context, the account's super admin email is used instead.
			adminUserMailId = (workflowctx.getAdminUserMailId() != null)? workflowctx.getAdminUserMailId(): ZCAccountUsers.getInstance().getSuperAdminEmail();
			valueMap.put("zoho.adminuserid",adminUserMailId);
			valueMap.put("zoho.loginuserid",longinMailId);
			String recipientPhoneNumber = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("toNumber")));
			String body = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("messageContent")));
			boolean needToAddToLog = Boolean.TRUE;
			Long recordLinkID = null;
			// recordLinkID is set only when record link ids exist; otherwise the log entry carries
			// a null RecordID.
			if(workflowctx.getRecordLinkIds() != null){
				recordLinkID = workflowctx.getCurrentRecordId();
			}
			if (isSMSEnabled && connectionEnabled) {
				ExecutionLimit executionLimit = new ExecutionLimit();
				if (!isDefault) {
					String planVersion = UpdatePlanImpl.getInstance().getPlanVersion();
					// A true result blocks sending and is reported as the daily external API limit
					// below; only the plan version chooses which of the two limit codes is passed.
					if("v1".equals(planVersion) || "v2".equals(planVersion)){
						isnotified = executionLimit.checkAndIncrementTaskLimit(userExecDetailsHandler, 7);
					}
					else{
						isnotified = executionLimit.checkAndIncrementTaskLimit(userExecDetailsHandler, 12);
					}
				}
				// Only this branch clears needToAddToLog, so every path that does not send ends in
				// an error log entry.
				if (!isnotified) {
					needToAddToLog =Boolean.FALSE;
					Long taskID = wfAction.getActionId();
					ZCForm form = workFlow.getForm();
					// Event type 3 or a stateless form sends immediately; any other workflow adds
					// the record to the context for later integration.
					if (workFlow.getEventType() == 3 || (form!=null && form.isStatelessForm())){
						List<Object> twilioObjects = new ArrayList<Object>();
						int operator = ZCConstants.SmsOperator.fromDisplayValue(serviceName).getIntValue();
						// The "default" link name forces operator 505 and leaves the link name
						// out, so the argument list is [number, body] instead of [link, number,
						// body].
						if("default".equals(connectionLinkName)) {
							operator = 505;
						} else {
							twilioObjects.add(connectionLinkName);
						}
						twilioObjects.add(recipientPhoneNumber);
						twilioObjects.add(body);
						Map<String, Object> logDetailsMap = new HashMap<String, Object>();
						Map<String, String> detailsMap = new HashMap<String, String>();
						logDetailsMap.put("zuid", scopeId.longValue());
						logDetailsMap.put("appId", appID);
						logDetailsMap.put("TaskID", wfAction.getActionId());
						logDetailsMap.put("Action", "SMS Notification");
						detailsMap.put("appid", (form != null) ? form.getApplicationId().toString() : appID.toString());
						detailsMap.put("Action", "SMS Notification");
						ClientInterfaceImpl clientinter = new ClientInterfaceImpl(appID, formId, null);
						FunctionsConfig.getFunction(Integer.valueOf(operator)).execute(twilioObjects, logDetailsMap, clientinter, detailsMap, new HashMap<>(), new ConnectionInterfaceImpl(clientinter.getAppId()));
					} else {
						workflowctx.addRecordForIntegration(taskID, recordLinkID);
					}
					// The incremented limit is saved only after the SMS has been sent or queued,
					// and only for non-default connections that were checked.
					if(!isDefault) {
						executionLimit.persistTaskExecLimit();
					}
				}
			} 
			if (needToAddToLog) {
				JSONObject logDetails = new JSONObject();
				String errorMsg = "";
				// The later checks decide the final text. An invalid connection replaces the plan
				// message, and the limit message is used only when the connection is valid.
				// Example: SMS disabled with a valid connection keeps the plan message, because
				// isnotified is still false.
				if(!isSMSEnabled) {
					errorMsg = "SMS Notification is not allowed for the Free edition users";
				}
				if(!connectionEnabled){
					errorMsg = errorMessage;
				}else if (isnotified) {
					errorMsg = "The maximum number of External API calls per day is reached. Please check";
				}
				if(zcForm != null) {
					logDetails.put("Form",zcForm.getLinkName());
				}
				logDetails.put("Action", "SMS Notification");
				logDetails.put("status", "Error");
				logDetails.put("errorMsg", errorMsg);
				// isResend marks the entry as one that can be sent again with the stored number,
				// message and task id.
				logDetails.put("isResend", true);
				logDetails.put("FormTaskID", wfAction.getActionId());
				logDetails.put("RecordID", recordLinkID);
				logDetails.put("serviceName", serviceName);
				logDetails.put("toNumber", recipientPhoneNumber);
				logDetails.put("message", body);
				AppLogsUtil.integrationLog(appID, logDetails);
			}
		}
		catch(Exception e){
			// Failures are only logged, so a failed SMS never stops the chain.
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return false;
	}

	@Override
	public boolean postprocess(Context context, Exception exception) {
		// Returning false tells the chain the exception, if any, was not handled here.
		LOGGER.log(Level.INFO, "executing postprocess in "+this.getClass().getName()+exception);
		return false;
	}

}
