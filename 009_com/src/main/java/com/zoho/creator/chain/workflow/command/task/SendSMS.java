/*
 * Sends the SMS notification for one workflow action. It resolves a WorkflowContext from the chain
 * context, then reads this action's SMS settings: the connection, the recipient template and the
 * message template. Next it checks the plan's SMS feature, the connection's validity and, for
 * connected connections, the task execution limit. It then either calls the SMS function at once
 * or queues the record for integration. If any check fails, an error entry goes to the app's
 * integration log; exceptions are logged and swallowed, and execute returns false so the chain
 * carries on.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.services.config.ServicesConfig;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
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

public class SendSMS implements Filter {

	private static final Logger LOGGER = Logger.getLogger(SendSMS.class.getName());
	/**
	 * Workflow action this command runs; its action id selects the SMS settings and tags the log
	 * entries and the queued integration record.
	 */
	App_Workflow_Actions wfAction;

	public SendSMS(App_Workflow_Actions action) {
		this.wfAction = action;
	}

	/* This method will send a sms */
	public boolean execute(Context context) throws Exception {
		LOGGER.log(Level.INFO, "executing " + this.getClass().getName());
		WorkflowContext workflowContext = null;
		// Accepts a WorkflowContext directly or a FormRecordContext that wraps one.
		if (context instanceof WorkflowContext) {
			workflowContext = (WorkflowContext) context;
		} else if (context instanceof FormRecordContext) {
			FormRecordContext formRecordContext = (FormRecordContext) context;
			workflowContext = formRecordContext.getWorkflowContext();
		}
		Map valueMap = workflowContext.getValueMap();
		try {

			ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
			Long appID = workflowContext.getApplicationId();
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			JSONObject scheduleObj = null;
			ZCForm zcForm = workflowContext.getForm();
			Long formId = null;
			if (zcForm != null) {
				formId = zcForm.getFormId();
			}
			// The settings are keyed by action id inside the workflow's SMS notification details
			// for the form; formId stays null when the context has no form.
			scheduleObj = (JSONObject) workflow.getApplication().getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName())
				.getSMSNotifictionDetails(formId).get(wfAction.getActionId());
			// Later reads work on a parsed copy rather than on the object returned by the lookup.
			JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
			// optLong yields 0 when the settings have no connectionId.
			Long connectionId = scheduleObject.optLong("connectionId");
			ZCConnection connections = ZCConnection.getInstance(connectionId, appID);
			boolean isSMSEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS);
			String connectionLinkName = connections.getConnectionLinkName();
			String serviceName=connections.getConnector().getDisplayName();
			boolean isConnectionEnabled = true;
			// A connection that is not connected counts as default, and then the task limit is
			// neither checked nor persisted.
			boolean isDefault = !connections.isConnected();
			boolean limitExceeded = Boolean.FALSE;
			String errorMessage = "";
			// A validation failure does not stop execution; it keeps the localized message and
			// disables sending, so the error-log branch runs.
			try {
				IntegrationUtil.validateConnection(appID, connections);
			} catch (ValidationException exception) {
				errorMessage = exception.getI18nMessage(16, false, new String[]{workflow.getDisplayName()});
				isConnectionEnabled = false;
			}
			String longinMailId = (workflowContext.getLoginUserMailId() != null) ? workflowContext.getLoginUserMailId()
				: "";
			String adminUserMailId = (workflowContext.getAdminUserMailId() != null) ? workflowContext.getAdminUserMailId()
				: ZCAccountUsers.getInstance().getSuperAdminEmail();
			// Both ids go into the value map before the templates are resolved, so the recipient
			// and message templates can refer to them.
			valueMap.put("zoho.adminuserid", adminUserMailId);
			valueMap.put("zoho.loginuserid", longinMailId);
			String toNumber = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("toNumber")));
			String messageContent = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("messageContent")));
			// Stays true unless both checks pass and the limit is not exceeded, which makes
			// failures fall through to the error log below.
			boolean logError = Boolean.TRUE;
			Long recordLinkID = null;
			// The current record id is used only when record link ids exist; otherwise null is
			// queued and logged.
			if(workflowContext.getRecordLinkIds() != null){
				recordLinkID = workflowContext.getCurrentRecordId();
			}
			if (isSMSEnabled && isConnectionEnabled) {
				ExecutionLimit executionLimit = new ExecutionLimit();
				if (!isDefault) {
					String planVersion = UpdatePlanImpl.getInstance().getPlanVersion();
					// Plan version "v1" or "v2" passes 7 to the limit check, and any other version
					// passes 12; the result decides whether sending goes ahead.
					if (("v1".equals(planVersion)) || ("v2".equals(planVersion))) {
						limitExceeded = executionLimit.checkAndIncrementTaskLimit(7);
					} else {
						limitExceeded = executionLimit.checkAndIncrementTaskLimit(12);
					}
				}
				if (!limitExceeded) {
					logError = Boolean.FALSE;
					Long taskId = wfAction.getActionId();
					ZCForm form = workflow.getForm();
					// Event type 3 or a stateless form sends immediately; any other case queues
					// the record for later integration under this task id.
					if ((workflow.getEventType() == 3) || ((form != null) && (form.isStatelessForm()))) {
						List<Object> smsObjectList = new ArrayList<Object>();
						int operator = ServicesConfig.SmsOperator.fromDisplayValue(serviceName)
							.getIntValue();
						// For the "default" link the operator becomes 505 and the link name is
						// left out, giving arguments [toNumber, message]; otherwise they are
						// [linkName, toNumber, message].
						if ("default".equals(connectionLinkName)) {
							operator = 505;
						} else {
							smsObjectList.add(connectionLinkName);
						}
						smsObjectList.add(toNumber);
						smsObjectList.add(messageContent);

						Map<String, Object> logDetailsMap = new HashMap<String,Object>();
						Map<String, String> detailsMap = new HashMap<String,String>();
						logDetailsMap.put("zuid", scopeId.longValue());
						logDetailsMap.put("appId", appID);
						logDetailsMap.put("TaskID", wfAction.getActionId());
						logDetailsMap.put("Action", "SMS Notification");
						// Prefers the application id of the workflow's form over the context's app
						// id.
						detailsMap.put("appid", (form != null) ? form.getApplicationId().toString() : appID.toString());
						detailsMap.put("Action", "SMS Notification");
						FunctionsConfig.getFunction(Integer.valueOf(operator)).execute(smsObjectList, logDetailsMap,
								detailsMap, new HashMap<String, String>());
					} else {
						workflowContext.addRecordForIntegration(taskId, recordLinkID);
					}
					// The incremented limit is saved only after a successful send or queue.
					if (!isDefault) {
						executionLimit.persistTaskExecLimit();
					}
				}
			}
			if(logError){
				JSONObject logDetails = new JSONObject();
				String errorMsg = "";
				if(!isSMSEnabled){
					errorMsg = "SMS Notification is not allowed for the Free edition users";
				}
				// A connection error overrides the plan message, and the limit message is used
				// only when the connection is valid; for example, with SMS disabled and an invalid
				// connection, the validation message is logged.
				if(!isConnectionEnabled){
					errorMsg = errorMessage;
				}else if(limitExceeded){
					errorMsg = "The maximum number of External API calls per day is reached. Please check";
				}
				if(zcForm != null){
					logDetails.put("Form", zcForm.getLinkName());
				}
				logDetails.put("Action", "SMS Notification");
				logDetails.put("status", "Error");
				logDetails.put("errorMsg", errorMsg);
				// Marks the entry as resendable and stores the recipient and message so it can be
				// retried.
				logDetails.put("isResend", true);
				logDetails.put("FormTaskID", wfAction.getActionId());
				logDetails.put("RecordID", recordLinkID);
				logDetails.put("serviceName", serviceName);
				logDetails.put("toNumber", toNumber);
				logDetails.put("message", messageContent);
				AppLogsUtil.integrationLog(appID, logDetails);
			}
		} catch (Exception e) {
			// Failures are only logged; execute still returns false and the chain continues.
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return false;
	}

	/**
	 * Logs the exception and returns false, so the exception is not marked as handled.
	 */
	public boolean postprocess(Context context, Exception exception) {
		LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName() + exception);
		return false;
	}
}
