/*
 * Runs a scheduled system task that replays webhook and workflow actions for a batch of records
 * from one form. execute reads the task's KEY/VALUE input rows and builds a list of record ids for
 * each action from JSON descriptors and REC_ keys. It then loads every distinct record of the form
 * once and passes the records first to the webhook utility and then to workflowActionTask.
 * workflowActionTask handles each selected workflow action by its type: it sends SMS messages,
 * runs integration pushes or posts a stream item, filling templates from record values. The stored
 * task input is deleted at the end whatever the outcome.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.WebhookIntegUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.services.config.ServicesConfig;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCWorkflows;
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

public class TriggerSchedulerTask extends ZCSystemTask {

	private static Logger logger = Logger.getLogger(TriggerSchedulerTask.class.getName());

	/**
	 * Any exception from parsing, loading or running actions is caught and logged, so the
	 * scheduler never sees a failure from this method.
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		logger.log(Level.SEVERE, "Executing Trigger Scheduler Task");
		Long appID = null;
		Long formID = null;
		Long workflowId = null;
		String appOwnerZuid="";
		String loginUserZuid="";
		String loginUserEmail="";
		String adminUserEmail="";
		// Defaults apply when a key is absent: action type 1 is passed to the webhook utility, and
		// zero counts mean the matching descriptor loops below do not run.
		int actionType=1;
		int wfActionCnt=0;
		int webhookCnt=0;	
		try {
			// Rows whose KEY is not one of the named parameters land here; they hold the
			// WEBHOOK_TASK_n and WF_ACTION_n JSON descriptors and the REC_ record entries read
			// below.
			Map<String, String> otherValueMap = new HashMap<String, String>();
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("FORM_ID")) {
					formID = new Long(varValue);
				} else if (varName.equals("APP_OWNER_ZUID")) {
					appOwnerZuid = varValue;
				} else if (varName.equals("LOGIN_USER_ZUID")) {
					loginUserZuid=varValue;
				}else if (varName.equals("ADMIN_USER_EMAIL")) {
					adminUserEmail=varValue;
				}else if (varName.equals("LOGIN_USER_EMAIL")) {
					loginUserEmail=varValue;
				}else if(varName.equals("ACTION"))
				{
					actionType=new Integer(varValue);
				}else if(varName.equals("WF_ACTION_COUNT")){
					wfActionCnt=new Integer(varValue);
				}else if(varName.equals("WEBHOOK_COUNT")){
					webhookCnt=new Integer(varValue);
				}else if(varName.equals("WORKFLOW_ID")){
					workflowId=new Long(varValue);
				}else {
					otherValueMap.put(varName, varValue);
				}

			}
			logger.log(Level.SEVERE, "Trigger Scheduler Task Meta :::: " + otherValueMap);
			// Holds each record id once across all webhooks and workflow actions, so a record
			// shared by several actions is fetched only once.
			List<String> totalRecordList = new ArrayList<String>();
			List<Long> wfActionIdList = new ArrayList<Long>();
			List<Long> webhookList = new ArrayList<Long>();
			// Maps a webhook id or workflow action id to the record ids that action must process;
			// workflowActionTask looks up its records here by action id.
			Map<Long, List<Long>> actionVsRecord = new HashMap<Long, List<Long>>();
			for(int i=0;i<webhookCnt;i++)
			{
				String formTaskDetails = otherValueMap.get("WEBHOOK_TASK_"+i);
				JSONObject formTaskObj=new JSONObject(formTaskDetails);
				int recordCount=(int) formTaskObj.get("RECORD_COUNT");
				Long webhookId=(Long) formTaskObj.get("WEBHOOK_ID");
				webhookList.add(webhookId);
				List<Long> webhookRecList = new ArrayList<Long>();
				for(int j=0;j<recordCount;j++)
				{
					// Record ids sit under keys made from the owner id and the position, e.g. a
					// webhook with id 42 and RECORD_COUNT 2 reads REC_42_0 and REC_42_1.
					String recordKey="REC_"+webhookId+"_"+j;
					String recordStr=otherValueMap.get(recordKey);
					webhookRecList.add(Long.parseLong(recordStr));
					if(!totalRecordList.contains(recordStr))
					{
						totalRecordList.add(recordStr);
					}
				}
				actionVsRecord.put(webhookId, webhookRecList);
			}
			for(int i=0;i<wfActionCnt;i++)
			{
				String wfActionDetails=otherValueMap.get("WF_ACTION_"+i);
				JSONObject wfActionObj=new JSONObject(wfActionDetails);
				int recordCount=(int)wfActionObj.get("RECORD_COUNT");
				// Unlike WEBHOOK_ID above, the workflow action id is read from the JSON as a
				// string and parsed.
				Long wfActionId=Long.parseLong((String)wfActionObj.get("WF_ACTION_ID"));
				wfActionIdList.add(wfActionId);
				List<Long> wfActionRecList = new ArrayList<Long>();
				for(int j=0;j<recordCount;j++)
				{
					String recordKey="REC_"+wfActionId+"_"+j;
					String recordStr=otherValueMap.get(recordKey);
					wfActionRecList.add(Long.parseLong(recordStr));
					if(!totalRecordList.contains(recordStr))
					{
						totalRecordList.add(recordStr);
					}
				}
				actionVsRecord.put(wfActionId, wfActionRecList);			

			}
			// With no records collected, the form is not looked up and no webhook or workflow
			// action runs.
			if (totalRecordList.size() > 0) {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCForm form = mmb.getForm(formID);
				FormBaseRecords formBaseRecords = new FormBaseRecords(form, totalRecordList);
				// Composite field data is requested so getCompositeFieldsStringValue has values to
				// pass to the webhook call.
				formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
				Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
				// Webhooks run before workflow actions; an exception here skips the workflow
				// actions entirely.
				WebhookIntegUtil.webhookIntegrationTask(form, recordObject, webhookList, actionType, formBaseRecords.getCompositeFieldsStringValue());
				workflowActionTask(form.getApplication(),form, workflowId, recordObject, wfActionIdList, actionVsRecord, adminUserEmail, loginUserEmail, appOwnerZuid, loginUserZuid);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);

		
		}
		finally {
			try {
				// Runs in finally, so the stored input is removed whether the task succeeded or
				// failed.
				zcSystemSchedule.deleteTaskInput();
			} 
			catch (Exception e) {
				logger.log(Level.SEVERE,e.getMessage(),e);
			}
		}
	}
	/**
	 * The action iterator is built only from ids in wfActionList, and each action's records come
	 * from actionVsRecord. An SMS failure is not caught here, so it ends the processing of the
	 * remaining actions. sharedBy must be a numeric user id because it is passed to Long.valueOf.
	 */
	private static void workflowActionTask(ZCApplication app, ZCForm form, Long workflowId, Map<String, Map<String, Object>> recordObject, List<Long> wfActionList, Map<Long, List<Long>> actionVsRecord, String adminUserEmail, String loginUserEmail, String sharedBy, String loginUserZuid) throws Exception
	{
		logger.log(Level.SEVERE,"Executing workflowActionTask");
		Iterator<App_Workflow_Actions> actionsItr=null;
		ZCWorkflows workflows=null;
		// With a workflow id, actions come from that one workflow; without one, they come from the
		// workflows of the form's application.
		if(workflowId!=null){
		workflows= app.getWorkflow(workflowId);
		actionsItr= workflows.getActions(wfActionList);
		}else{
		workflows=app.getAppWorkflows(form.getFormId());
		actionsItr=workflows.getActions(wfActionList);
		}
		while(actionsItr.hasNext())
		{
			App_Workflow_Actions action=actionsItr.next();
			int actionType=action.getType();
			if(actionType == ZCForm.TaskType.SMS_NOTIFICATION.getIntValue())
			{
				JSONObject scheduleObj = (JSONObject) workflows.getSMSNotifictionDetails(form.getFormId()).get(action.getActionId());
				// The copy rebuilt from the string gives this action its own JSON object to read
				// from.
				JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
				// optLong yields 0 when connectionId is missing.
				Long connectionId = scheduleObject.optLong("connectionId");
				String toNumber = (String) scheduleObject.get("toNumber");
				String messageContent = (String) scheduleObject.get("messageContent");
				ZCConnection connections=ZCConnection.getInstance(connectionId);
				String connectionLinkName=connections.getConnectionLinkName();
				String serviceName=connections.getConnector().getDisplayName();
				// Looked up by the action's id; the list was filled in execute under the same id.
				Iterator<Long> recordItr=actionVsRecord.get(action.getActionId()).iterator();
				while(recordItr.hasNext())
				{
					Long recordId=recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId.toString());
					// Both user emails are added to the record's value map so the templates below
					// can refer to them.
					valueMap.put("zoho.adminuserid", adminUserEmail);
					valueMap.put("zoho.loginuserid", loginUserEmail);
					// Each record renders from the original templates in scheduleObject, not from
					// the previous record's rendered text.
					toNumber=CommonUtil.getTemplateStringValue(valueMap, (String) scheduleObject.get("toNumber"));
					messageContent=CommonUtil.getTemplateStringValue(valueMap, (String) scheduleObject.get("messageContent"));
					List<Object> smsObjectList = new ArrayList<Object>();
					Map<String,String> detailsMap = new HashMap<String,String>();
					// The operator is derived from the connector's display name and picks which
					// configured Function sends the message.
					int operator = ServicesConfig.SmsOperator.fromDisplayValue(serviceName).getIntValue();
					if("default".equals(connectionLinkName)){
						// the default connection is sent through operator 505
						operator = 505;
					} else {    	
						// Only non-default connections put the link name first, giving arguments
						// [linkName, toNumber, message] instead of [toNumber, message].
						smsObjectList.add(connectionLinkName);
					}
					smsObjectList.add(toNumber);
					smsObjectList.add(messageContent);
					Map<String, Object> logDetailsMap = new HashMap<String, Object>();
					logDetailsMap.put("zuid",Long.valueOf(sharedBy));
					logDetailsMap.put("appId",form.getApplicationId());
					logDetailsMap.put("RecordID",recordId);
					logDetailsMap.put("FormTaskID",action.getActionId());
					logDetailsMap.put("Form",form.getDisplayName());
					logDetailsMap.put("Action", "SMS Notification");
					logDetailsMap.put("loginUserId",loginUserZuid);
					detailsMap.put("appid", form.getApplicationId().toString());
					detailsMap.put("Action", "SMS Notification");
					Function function = FunctionsConfig.getFunction(Integer.valueOf(operator));
    	            function.execute(smsObjectList, logDetailsMap, detailsMap, new HashMap<>());
				}

			}else if (actionType == ZCForm.TaskType.INTEGRATION_TASK.getIntValue())
			{
				JSONObject integServiceMeta = (JSONObject) workflows.getIntegrationDetails().get(action.getActionId());
				Iterator<Long> recordItr=actionVsRecord.get(action.getActionId()).iterator();
				// The workflow passed to the integration call is loaded from the action's own
				// group workflow id, not from the workflows object used to find the action.
				ZCWorkflows wrkflow = MetaManagerBeanImpl.getInstance().getWorkflow(action.getGroupIdBean().getWorkflowId());
				while(recordItr.hasNext())
				{
				Long recordId = recordItr.next();
				Map<String, Object> valueMap = recordObject.get(recordId.toString());
				JSONObject config = new JSONObject();
				// The config is parsed again for each record; with no action config an empty
				// object is used.
				if(action.getConfig() != null) {
					config = new JSONObject(action.getConfig());
				}
				// Failures are caught per record, so one failed push does not stop the remaining
				// records or actions.
				try {
					WorkflowUtil.executeIntegrationAction(form, wrkflow, integServiceMeta, valueMap, config, loginUserZuid);
	    		} catch(Exception e) {
	    			logger.log(Level.SEVERE, "INTEGRATION WORKFLOW PUSH ACTION EXECUTION FAILED ::", e);
	    			logger.log(Level.SEVERE, "INTEGRATION WORKFLOW PUSH ACTION SERVICE META :: {0} ", integServiceMeta);
	    		}
				}
			}else if (actionType==ZCForm.TaskType.CONNECT_NOTIFICATION.getIntValue()){
				JSONObject scheduleObj = (JSONObject) workflows.getConnectNotificationDetails(form.getFormId()).get(action.getActionId());
				JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
				List<Object> parameterList = new ArrayList<Object>();
				String connectMessage = String.valueOf(scheduleObject.get("connectMessage"));
				String itemName = String.valueOf(scheduleObject.get("itemName"));
				String recordTitle = String.valueOf(scheduleObject.get("recordTitle"));
				String recordSummaryLinkName = String.valueOf(scheduleObject.get("recordSummary"));
				String recordDesc = String.valueOf(scheduleObject.get("recordDesc"));
				// Starts at 0 and keeps the last id iterated; with an empty record list the stream
				// item is sent with record id 0 and the raw templates.
				long recordId=0L;
				Iterator<Long> recordItr=actionVsRecord.get(action.getActionId()).iterator();
				// Each pass overwrites the rendered values, so after the loop they hold the values
				// rendered for the last record, and only one stream item is posted for the action.
				while(recordItr.hasNext())
				{
					recordId=recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId+"");
					valueMap.put("zoho.adminuserid", adminUserEmail);
					valueMap.put("zoho.loginuserid", loginUserEmail);
					connectMessage=CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("connectMessage")));
					recordTitle=CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("recordTitle")));
					recordDesc=CommonUtil.getTemplateStringValue(valueMap, String.valueOf(scheduleObject.get("recordDesc")));
				}

				Map<String, Object> appDetailsMap = new HashMap<String, Object>();
				Map<String,String> paramDetailsMap = new HashMap<String,String>();
				Map<String,String> detailsMap = new HashMap<String,String>();		
				// The record summary link name is sent as a template only when the form has a
				// template with that name.
				if(form.getTemplate(recordSummaryLinkName) != null){
					appDetailsMap.put("templateLinkName", recordSummaryLinkName);
				}			
				appDetailsMap.put("soid",Long.valueOf(sharedBy));
				appDetailsMap.put("formLinkName",form.getFormLinkName());
				appDetailsMap.put("appId",app.getApplicationId());
				appDetailsMap.put("appLinkName",app.getApplicationLinkName());
				appDetailsMap.put("appName",app.getApplicationName());
				appDetailsMap.put("sharedBy",sharedBy);
				// A signature from SecurityUtil.sign() travels with the app details in the same
				// map.
				appDetailsMap.put("iscsignature",SecurityUtil.sign());
				appDetailsMap.put("zuid",loginUserZuid);
				paramDetailsMap.put("recordId",recordId+"");
				paramDetailsMap.put("itemName",itemName);
				paramDetailsMap.put("recordTitle",recordTitle);
				paramDetailsMap.put("recordDesc",recordDesc);
				paramDetailsMap.put("message",connectMessage);
				// The parameter details go first and the app details second in the argument list.
				parameterList.add(paramDetailsMap);
				parameterList.add(appDetailsMap);
				detailsMap.put("appid", app.getApplicationId().toString());
				// A failure to post is logged and does not stop the remaining actions.
				try {
					Function  function = (Function)FunctionsConfig.getFunction("zoho.connect.addStream");
					function.execute(parameterList, null, detailsMap, new HashMap<>());
				}
				catch (Exception ex) {
					logger.log(Level.SEVERE, "ZOHO CONNECT DEBUG :: TRIGGERSCHEDULETASK ::: ", ex);
				}
			}

		}
	}
}
