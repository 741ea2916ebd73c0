/*
 * Runs a scheduled workflow job from the key/value rows stored with the scheduler entry, then
 * removes those rows. execute sorts the rows into fixed parameters and an overflow map, and
 * rebuilds from that map which record ids belong to each webhook and each workflow action. When
 * records exist, or the workflow has type 4, it loads the form records, fires the webhooks, and
 * hands the per-action record lists to workflowActionTask. workflowActionTask walks the requested
 * actions and sends SMS messages, runs integration actions or posts a Connect stream entry,
 * filling templates from each record's value map.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.WebhookIntegUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.workengine.message.ClientInterface;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.ZCConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBForm;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class TriggerWorkflowTask extends ZCSystemTask {
	
	private static Logger logger= Logger.getLogger(TriggerSchedulerTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		logger.log(Level.SEVERE, "Executing Trigger Workflow Task");
		
		// These defaults stand when a key is absent: a zero count skips its loop entirely, and
		// actionType stays 1 for the webhook call.
		Long formID = null;
		Long workflowId = null;
		String appOwnerZuid = "";
		String loginUserZuid = "";
		String loginUserEmail = "";
		String adminUserEmail = "";
		int actionType = 1;
		int wfActionCnt = 0;
		int webhookCnt= 0;
		
		try{
			
			// Collects every row whose KEY is not one of the fixed names, such as WEBHOOK_TASK_n,
			// WF_ACTION_n and REC_id_n, for the two loops below.
			Map<String, String> otherValueMap = new HashMap<String, String>();
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("FORM_ID")) {
					String formIdStr = varValue;
					// Only FORM_ID is checked for a missing or literal "null" value, leaving
					// formID null so the form and webhook step is skipped.
					if (formIdStr != null && ! formIdStr.equalsIgnoreCase("null")) {
						formID = new Long(formIdStr);
					}
					continue;
				} else if (varName.equals("APP_OWNER_ZUID")) {
					appOwnerZuid = varValue;
					continue;
				} else if (varName.equals("LOGIN_USER_ZUID")) {
					loginUserZuid = varValue;
					continue;
				} else if (varName.equals("ADMIN_USER_EMAIL")) {
					adminUserEmail = varValue;
					continue;
				} else if (varName.equals("LOGIN_USER_EMAIL")) {
					loginUserEmail = varValue;
					continue;
				} else if (varName.equals("ACTION")) {
					actionType = new Integer(varValue);
					continue;
				} else if (varName.equals("WF_ACTION_COUNT")) {
					wfActionCnt = new Integer(varValue);
					continue;
				} else if (varName.equals("WEBHOOK_COUNT")) {
					webhookCnt = new Integer(varValue);
					continue;
				} else if (varName.equals("WORKFLOW_ID")) {
					workflowId = new Long(varValue);
					continue;
				}
				otherValueMap.put(varName, varValue);
			}
			
			logger.log(Level.SEVERE, "Trigger Scheduler Task Meta :::: "+otherValueMap);
			
			// totalRecordList holds distinct record ids as strings for FormBaseRecords, while
			// actionVsRecord maps each webhook or action id to its own record ids; both kinds of
			// id share that one map.
			List<String> totalRecordList = new ArrayList<String>();
			List<Long> wfActionIdList = new ArrayList<Long>();
			List<Long> webhookList = new ArrayList<Long>();
			Map<Long, List<Long>> actionVsRecord = new HashMap<Long, List<Long>>();

			// WEBHOOK_COUNT of 2 reads WEBHOOK_TASK_0 and WEBHOOK_TASK_1, each a JSON object
			// giving WEBHOOK_ID and RECORD_COUNT.
			for(int i=0;i<webhookCnt;i++) {			
				String formTaskDetails = otherValueMap.get("WEBHOOK_TASK_" + i);
				JSONObject formTaskObj = new JSONObject(formTaskDetails);
				int recordCount = (Integer)formTaskObj.get("RECORD_COUNT");
				Long webhookId = (Long)formTaskObj.get("WEBHOOK_ID"); 
				webhookList.add(webhookId);
				List<Long> webhookRecList = new ArrayList<Long>();
				for (int j = 0; j < recordCount; j++) {
					// Record rows are keyed by owner id and position: webhook 55 with RECORD_COUNT
					// 3 reads REC_55_0, REC_55_1 and REC_55_2.
					String recordKey = "REC_"+webhookId+"_"+j;
					String recordStr = otherValueMap.get(recordKey);
					webhookRecList.add(Long.parseLong(recordStr));
					// The contains check keeps a record shared by several webhooks or actions to a
					// single entry, so it is fetched once.
					if (! totalRecordList.contains(recordStr) ) {
						totalRecordList.add(recordStr);
					} 
				}
				actionVsRecord.put(webhookId, webhookRecList);
			}
			for(int i=0;i<wfActionCnt;i++) {			
				String wfActionDetails = otherValueMap.get("WF_ACTION_" + i);
				JSONObject wfActionObj = new JSONObject(wfActionDetails);
				int recordCount = (Integer)wfActionObj.get("RECORD_COUNT");
				// WF_ACTION_ID is read as a string and parsed, unlike WEBHOOK_ID above.
				Long wfActionId = Long.parseLong(((String)wfActionObj.get("WF_ACTION_ID"))); 
				wfActionIdList.add(wfActionId);
				List<Long> wfActionRecList = new ArrayList<Long>();
				for (int j = 0; j < recordCount; j++) {
					String recordKey = "REC_"+wfActionId+"_"+j;
					String recordStr = otherValueMap.get(recordKey);
					// Missing or "null" record rows for an action are skipped, so that action's
					// list can be shorter than RECORD_COUNT.
					if (recordStr != null && ! recordStr.equalsIgnoreCase("null")) {
						wfActionRecList.add(Long.parseLong(recordStr));
						if (! totalRecordList.contains(recordStr) ) {
							totalRecordList.add(recordStr);
						} 
					}
				}
				actionVsRecord.put(wfActionId, wfActionRecList);
			}
			
			ZCWorkflows workflow = null;
			// A missing WORKFLOW_ID throws straight to the catch block, which logs it; the finally
			// block still deletes the task input.
			if (workflowId != null) {
				workflow = (ZCWorkflows) MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
			} else {
				throw new Exception("Null value for workflow id");
			}
			// Workflows of type 4 run even when no records are attached
			if (totalRecordList.size() > 0  	
				|| workflow.getType() == 4) { 
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = null;
				Map<String, Map<String, Object>> recordObject = null;
				// Without a form id, form and recordObject stay null, and no webhooks are sent.
				if (formID != null) {
					form = (ZCForm) mmb.getForm(formID);
					FormBaseRecords formBaseRecords = new FormBaseRecords(form, totalRecordList);
					formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
					recordObject = formBaseRecords.getAllRecordsMap();
					// Record values are loaded with composite data enabled, and the composite
					// string values are passed to the webhook call alongside the record map.
					WebhookIntegUtil.webhookIntegrationTask(form, recordObject, webhookList, actionType, formBaseRecords.getCompositeFieldsStringValue());
				}
				// Any exception thrown here stops the remaining actions and is only logged below.
				workflowActionTask(form, workflow, recordObject, wfActionIdList, actionVsRecord, adminUserEmail, loginUserEmail, appOwnerZuid, loginUserZuid);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			// Task input is deleted whether the run succeeded or failed, so a failed job is not
			// retried from the same rows.
			try {
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	}

	
	/**
	 * sharedBy receives the app owner zuid and must parse as a long for the SMS and Connect log
	 * details; recordObject is keyed by record id strings.
	 */
	private static void workflowActionTask(ZCForm form, ZCWorkflows workflow, Map<String, Map<String, Object>> recordObject, List<Long> wfActionList, Map<Long, List<Long>> actionVsRecord, String adminUserEmail, String loginUserEmail, String sharedBy, String loginUserZuid) throws Exception {
		logger.log(Level.SEVERE, "Executing workflowActionTask");
		ZCApplication app = workflow.getApplication();
		
		// Only actions whose ids were listed in the task input are returned, in the order the
		// workflow supplies them.
		Iterator<App_Workflow_Actions> actionsItr = workflow.getActions(wfActionList);
		Long formID = null;
		if (form != null) {
			formID = form.getFormId();
		}
		// One client interface, built from the app id and the possibly null form id, is shared by
		// every function call for all actions.
		ClientInterface clientInterface = new ClientInterfaceImpl(app.getApplicationId(), formID, null);
		while (actionsItr.hasNext()) {
			App_Workflow_Actions action = actionsItr.next();
			int actionType = action.getType();
			if (actionType == ZCDBForm.TaskType.SMS_NOTIFICATION.getIntValue()) {
				// SMS settings come from the workflow by action id and give the connection, the
				// destination number and the message text.
				JSONObject scheduleObj = (JSONObject) workflow.getSMSNotifictionDetails(formID).get(action.getActionId());
				
				Long connectionId = scheduleObj.optLong("connectionId");
				String toNumber = (String) scheduleObj.get("toNumber");
				String messageContent	 = (String) scheduleObj.get("messageContent");
				ZCConnection connections = ZCConnection.getInstance(connectionId);
				String connectionLinkName =connections.getConnectionLinkName();
				// The connector's display name selects the SMS operator code below through
				// SmsOperator.fromDisplayValue.
				String serviceName = (String)connections.getConnector().getDisplayName();
				
				// Custom event workflows send one message with the stored strings as is, with no
				// record lookup, and log against the app and action rather than a form.
				if ( workflow.isCustomEvent() ) {
					List<Object> smsObjectList = new ArrayList<Object>();
					Map<String, String> detailsMap = new HashMap<String, String>();
					
					int operator = ZCConstants.SmsOperator.fromDisplayValue(serviceName).getIntValue();
					// The default connection is sent through operator 505 without a link name
					if ("default".equals(connectionLinkName)) {
						operator = 505;
					} else {
						smsObjectList.add(connectionLinkName);
					}
					smsObjectList.add(toNumber);
					smsObjectList.add(messageContent);
					Map<String, Object> logDetailsMap = new HashMap<String, Object>();
					// Long.valueOf requires the owner zuid to be numeric; an empty or non-numeric
					// value throws NumberFormatException.
					logDetailsMap.put("zuid", Long.valueOf(sharedBy));
					logDetailsMap.put("appId", app.getApplicationId());
					logDetailsMap.put("TaskID", action.getActionId());
					logDetailsMap.put("Action", "SMS Notification");
					detailsMap.put("appid", app.getApplicationId().toString());
					detailsMap.put("Action", "SMS Notification");
					FunctionsConfig.getFunction(Integer.valueOf(operator)).execute(smsObjectList, logDetailsMap, clientInterface, detailsMap, new HashMap<>(), new ConnectionInterfaceImpl(clientInterface.getAppId()));
				} else {
					// Other workflows send one message per record listed for this action,
					// rendering the number and text templates from that record's values.
					Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
					while (recordItr.hasNext()) {
						Long recordId = recordItr.next();
						Map<String, Object> valueMap = recordObject.get(recordId.toString());
						// These two entries are written into the shared record map, so they stay
						// visible to later actions that reuse the same record.
						valueMap.put("zoho.adminuserid", adminUserEmail);
						valueMap.put("zoho.loginuserid", loginUserEmail);
						toNumber = (String) CommonUtil.getTemplateStringValue(valueMap, (String) scheduleObj.get("toNumber"));
						messageContent	 = (String) CommonUtil.getTemplateStringValue(valueMap, (String) scheduleObj.get("messageContent"));
						
						List<Object> smsObjectList = new ArrayList<Object>();
						Map<String, String> detailsMap = new HashMap<String, String>();
						
						int operator = ZCConstants.SmsOperator.fromDisplayValue(serviceName).getIntValue();
						// The default connection is sent through operator 505 without a link name
						if ("default".equals(connectionLinkName)) {
							operator = 505;
						} else {
							smsObjectList.add(connectionLinkName);
						}
						smsObjectList.add(toNumber);
						smsObjectList.add(messageContent);
						Map<String, Object> logDetailsMap = new HashMap<String, Object>();
						logDetailsMap.put("zuid", Long.valueOf(sharedBy));
						logDetailsMap.put("appId", form.getApplicationId());
						logDetailsMap.put("RecordID", recordId);
						logDetailsMap.put("FormTaskID", action.getActionId());
						logDetailsMap.put("Form", form.getDisplayName());
						logDetailsMap.put("Action", "SMS Notification");
						detailsMap.put("appid", form.getApplicationId().toString());
						detailsMap.put("Action", "SMS Notification");
						FunctionsConfig.getFunction(Integer.valueOf(operator)).execute(smsObjectList, logDetailsMap, clientInterface, detailsMap, new HashMap<>(), new ConnectionInterfaceImpl(clientInterface.getAppId()));
					}
				}
			} else if (actionType == ZCDBForm.TaskType.INTEGRATION_TASK.getIntValue()) {
				// Integration metadata is looked up by action id and passed to WorkflowUtil with
				// each record's values and the login user's zuid.
				JSONObject integServiceMeta = (JSONObject) workflow.getIntegrationDetails().get(action.getActionId());
				Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
				while (recordItr.hasNext()) {
					Long recordId = recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId.toString());
					JSONObject config = new JSONObject();
					// The action's stored config is parsed again for every record; a null config
					// runs with an empty JSON object.
					if ( action.getConfig() != null ) {
						config = new JSONObject(action.getConfig());
					}
					WorkflowUtil.executeIntegrationAction(form, workflow, integServiceMeta, valueMap, config, loginUserZuid);
				}
			} else if (actionType == ZCDBForm.TaskType.CONNECT_NOTIFICATION.getIntValue()) {
				
				JSONObject scheduleObj = (JSONObject) workflow.getConnectNotificationDetails(form.getFormId()).get(action.getActionId());
				// Reparsing through toString gives a separate JSONObject, so reading it does not
				// share the workflow's object.
				JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
				
				List<Object> parameterList=new ArrayList<Object>();
				String connectMessage = String.valueOf(scheduleObject.get("connectMessage"));
				String itemName = String.valueOf(scheduleObject.get("itemName"));
				String recordTitle = String.valueOf(scheduleObject.get("recordTitle"));
				String recordSummaryLinkName = String.valueOf(scheduleObject.get("recordSummary"));
				String recordDesc = String.valueOf(scheduleObject.get("recordDesc"));
				// After the loop, recordId and the rendered title, description and message are
				// those of the last record in the list; with no records they keep 0 and the raw
				// templates.
				long recordId = 0;
				String connectMessageTemplate = connectMessage;
				String recordTitleTemplate = recordTitle;
				String recordDescTemplate = recordDesc;
				Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
				while (recordItr.hasNext()) {
					recordId = recordItr.next().longValue();
					Map<String, Object> valueMap = recordObject.get(""+recordId);
					valueMap.put("zoho.adminuserid", adminUserEmail);
					valueMap.put("zoho.loginuserid", loginUserEmail);
					connectMessage = CommonUtil.getTemplateStringValue(valueMap, connectMessageTemplate);
					recordTitle = CommonUtil.getTemplateStringValue(valueMap, recordTitleTemplate);
					recordDesc = CommonUtil.getTemplateStringValue(valueMap, recordDescTemplate);
				}
				Map<String, Object> appDetailsMap=new HashMap<String, Object>();
				Map<String, String> paramDetailsMap=new HashMap<String, String>();
				Map<String, String> detailsMap=new HashMap<String, String>();
				
				// templateLinkName is sent only when the form has a template with the
				// recordSummary link name.
				if ( form.getTemplate(recordSummaryLinkName) != null) {
					appDetailsMap.put("templateLinkName", recordSummaryLinkName);
				}
				appDetailsMap.put("soid", Long.valueOf(sharedBy));
				appDetailsMap.put("formLinkName",form.getFormLinkName()); 
				appDetailsMap.put("appId",app.getApplicationId()); 
				appDetailsMap.put("appLinkName",app.getApplicationLinkName());
				appDetailsMap.put("appName",app.getApplicationName());
				appDetailsMap.put("sharedBy",sharedBy);
				appDetailsMap.put("iscsignature",SecurityUtil.sign());
				appDetailsMap.put("zuid", loginUserZuid); 
				
				paramDetailsMap.put("recordId", ""+recordId);
				paramDetailsMap.put("itemName",itemName);
				paramDetailsMap.put("recordTitle",recordTitle);
				paramDetailsMap.put("recordDesc",recordDesc);
				paramDetailsMap.put("message",connectMessage);
				
				parameterList.add(paramDetailsMap);
				parameterList.add(appDetailsMap);
				detailsMap.put("appid", app.getApplicationId().toString());
				
				// A failure to post to the Connect stream is caught and logged here, so the
				// following actions still run.
				try{
					Function function = FunctionsConfig.getFunction("zoho.connect.addStream");
					function.execute(parameterList, null,clientInterface, detailsMap, new HashMap<>(), new ConnectionInterfaceImpl(clientInterface.getAppId()));
				}catch(Exception ex){
					logger.log(Level.SEVERE, "ZOHO CONNECT DEBUG :: TRIGGERSCHEDULETASK ::: ", ex.getMessage());
				}
			}
		}
	}

}
