/*
 * Runs a payment workflow after a webhook callback, using identifiers stored as task input. It
 * reads the scope id, the PH table key, the form id, the payment config id and the hosted page id.
 * The bean for that scope then checks and updates the transaction status. Only statuses 1 or 2 run
 * the workflow, through the application-wide creator bean. Errors are logged, and the task input
 * is always deleted afterwards.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PaymentWorkflowWebhookTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(PaymentWorkflowWebhookTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		logger.log(Level.SEVERE, "Executing Payment Workflow Webhook Task");
		
		String scopeId = null;
		Long phTablePK = null, formId = null, paymentConfigId = null;
		String decryptedHostedPageId = null; 

		try {
			for (Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput(); iterator.hasNext();) {
				Map<String, String> inputRow = iterator.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("SCOPE_ID")) {
					scopeId = varValue;
				}
				else if (varName.equals("PH_TABLE_PK")) {
					// A non-numeric value throws NumberFormatException, which the catch below
					// logs; keys that never appear leave their variables null, and those nulls are
					// passed on.
					phTablePK = Long.valueOf(varValue);
				}
				else if (varName.equals("FORM_ID")) {
					formId = Long.valueOf(varValue);
				}
				else if (varName.equals("PAYMENT_CONFIG_ID")) {
					paymentConfigId = Long.valueOf(varValue);
				}
				else if (varName.equals("DECRYPTED_HOSTED_PAGE_ID")) {
					decryptedHostedPageId = varValue;
				}
			}
			
			// Without a scope id, no bean can be looked up, so nothing runs, but the finally block
			// still deletes the input.
			if (scopeId != null) {
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNT", scopeId);
				int workflowStatus = zcBean.checkAndUpdateTransactionStatus(phTablePK, formId, paymentConfigId, decryptedHostedPageId);
				if (workflowStatus == 1 || workflowStatus == 2) {
					ZohoCreatorBean creatorBean = AppCreatorUtil.getZohoCreatorBean();
					JSONObject workflowResp = creatorBean.executePaymentWorkflow(phTablePK, formId, paymentConfigId, workflowStatus, scopeId);
					// optString returns an empty string for a missing status, so this check cannot
					// fail with a null and simply skips the success log.
					if(workflowResp.optString("status").equalsIgnoreCase("success")) {
						logger.log(Level.SEVERE, "PAYMENT WORKFLOW EXECUTED FROM WEBHOOK CALLBACK");
					}
				}
			}
		}
		catch (Exception ex) {
			logger.log(Level.SEVERE, "PAYMENT WORKFLOW WEBHOOK SCHEDULE EXCEPTION", ex);
		}
		finally {
			try {
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule entry from table PAYMENT_WORKFLOW_WEBHOOK_TASK", e);
			}
		}
	}
}
