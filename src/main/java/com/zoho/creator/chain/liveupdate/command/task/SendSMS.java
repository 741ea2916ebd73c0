/*
 * Queues an SMS notification for a workflow action on a form record, or writes an integration
 * error log when it cannot be sent. execute reads the action's saved SMS settings and resolves the
 * connection. It checks the plan feature and the connection's validity, and for connected
 * connections an execution limit. If these pass, it registers the record with the main context for
 * integration. The number and message are expanded from the workflow template variables, to which
 * the admin and login user ids are added. Exceptions inside execute are logged and not rethrown,
 * and both methods return false.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.limitation.UserExecutionDetails;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class SendSMS implements Filter {

    private static final Logger LOGGER = Logger.getLogger(SendSMS.class.getName());
    App_Workflow_Actions wfAction;
    
    public SendSMS(App_Workflow_Actions action){
    	this.wfAction = action;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        LOGGER.log(Level.INFO, "executing " + this.getClass().getName());
        FormRecordContext recordContext = ((FormRecordContext) context);
        LiveUpdateContext mainContext = recordContext.getMainContext();
        UserExecutionDetails userExecutionDetails = CreatorUserExecutionDetailsImpl.getInstance();
        // The admin and login user ids are put into this map below, before the number and message
        // templates are expanded.
        Map valueMap = recordContext.getWorkflowTemplateVars();
        try {
            ZCForm form = mainContext.getForm();
            JSONObject scheduleObj = (JSONObject) form.getApplication().getWorkflow(wfAction.getGroupIdBean().getWorkflowIdBean().getLinkName()).getSMSNotifictionDetails(form.getFormId()).get(wfAction.getActionId());
	    if(wfAction != null){
            LOGGER.log(Level.SEVERE, "WORKFLOW EXECUTION ::: " + recordContext.getMainContext().getBaseContext().getSharedBy() + " :: " + wfAction.getActionId());
	    }
            // Re-parsing gives a separate JSONObject for the reads below.
            JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
            // optLong returns 0 when "connectionId" is absent.
            Long connectionId = scheduleObject.optLong("connectionId");
            ZCConnection connections = ZCConnection.getInstance(connectionId, form.getApplicationId());
            boolean isSMSEnabled = ZCPlanMeta.getInstance().isFeatureEnabled(Feature.SMS);
            String serviceName = connections.getConnector().getDisplayName();
            boolean isConnectionEnabled = connections.isEnabled();
            // A connection that is not connected counts as default; default connections skip both
            // the limit check and the persist step below.
            boolean isDefault = !connections.isConnected();
            boolean limitExceeded = Boolean.FALSE;
            String errorMessage = "";
            try {
                // A failed validation does not stop the task: it keeps a localized message naming
                // the workflow and marks the connection disabled, which leads to the error log.
                IntegrationUtil.validateConnection(form.getApplicationId(), connections);
            } catch (ValidationException exception) {
                errorMessage = exception.getI18nMessage(16,
                        false,
                        new String[]{MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId()).getDisplayName()});
                isConnectionEnabled = false;
            }
            // The login mail id is left empty when it is absent or when the login zuid is "-100".
            String longinMailId = (mainContext.getLoginUserMailId() != null && !"-100".equals(mainContext.getLoginUserZuid())) ? mainContext.getLoginUserMailId() : "";
            valueMap.put("zoho.adminuserid", mainContext.getAdminUserMailId());
            valueMap.put("zoho.loginuserid", longinMailId);
            String toNumber = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("toNumber")));
            String messageContent = CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("messageContent")));            
            boolean logError = Boolean.TRUE;
            // The updated row must hold the record link id as a Long; any other type throws
            // ClassCastException, which the outer catch logs.
            Long recordLinkID = (Long) recordContext.getUpdatedRow().get(DataModelConstants.COLUMN_RECORDLINKID);
            if (isSMSEnabled && isConnectionEnabled) {
                ExecutionLimit executionLimit = new ExecutionLimit();
                if (!isDefault) {//obtain resources
                    String planVersion = UpdatePlanImpl.getInstance().getPlanVersion();
                    // Plan versions "v1" and "v2" pass 7 to checkAndIncrementTaskLimit; every
                    // other version passes 12.
                    if ("v1".equals(planVersion) || "v2".equals(planVersion)) {
                        limitExceeded = executionLimit.checkAndIncrementTaskLimit(userExecutionDetails, 7);
                    } else {
                        limitExceeded = executionLimit.checkAndIncrementTaskLimit(userExecutionDetails, 12);
                    }
                }
                // Within the limit, the record is queued under this task id, and for non-default
                // connections the limit usage is persisted; otherwise logError stays true.
                if (!limitExceeded) {
                    logError = Boolean.FALSE;
                    Long taskId = wfAction.getActionId();
                    mainContext.addRecordForIntegration(taskId, recordLinkID);
                    if (!isDefault) {// persist resources
                        executionLimit.persistTaskExecLimit();
                    }
                }
            }
            if (logError) {
                JSONObject logDetails = new JSONObject();
                String errorMsg = "";
                // Later checks overwrite earlier messages. With SMS disabled and a valid
                // connection, the plan message stays. With a failed connection, the validation
                // message wins. The limit message is used only when the connection is enabled.
                if (!isSMSEnabled) {
                    errorMsg = "SMS Notification is not allowed for the Free edition users";
                }
                if (!isConnectionEnabled) {
                    errorMsg = errorMessage;
                } else if (limitExceeded) {
                    errorMsg = "The maximum number of External API calls per day is reached. Please check";
                }
                logDetails.put("Form", form.getLinkName());
                logDetails.put("Action", "SMS Notification");
                logDetails.put("status", "Error");
                logDetails.put("errorMsg", errorMsg);
                // The entry is marked resendable and carries the record id, service name, expanded
                // number and message.
                logDetails.put("isResend", true);
                Long taskId = wfAction.getActionId();
                logDetails.put("FormTaskID", taskId);
                logDetails.put("RecordID", recordLinkID);
                logDetails.put("serviceName", serviceName);
                logDetails.put("toNumber", toNumber);
                logDetails.put("message", messageContent);
                AppLogsUtil.integrationLog(form.getApplicationId(), logDetails);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failed SMS task does not stop the chain.
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return false;
    }

    public boolean postprocess(Context context, Exception excptn) {
        LOGGER.log(Level.INFO, "executing postprocess in " + this.getClass().getName() + excptn);
        return false;
    }

}
