/*
 * Runs a scheduled task that reads its KEY/VALUE input rows, works out which records each webhook
 * and workflow action must handle, loads those records from the form in one batch, and then fires
 * the webhooks and the workflow actions for them. execute parses the input into typed fields plus
 * a map of leftover entries, in which the JSON action descriptors and the record ids are keyed by
 * index and action id. workflowActionTask then dispatches each selected workflow action by type
 * (SMS, integration or connect notification) over the shared record map. The stored task input is
 * deleted in a finally block, whether or not the run succeeds.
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

/**
 * Holds no state apart from the shared logger, so each run works only from the input rows of the
 * SystemScheduler it is given.
 */
public class TriggerSchedulerTask extends ZCSystemTask {

	
	private static Logger logger = Logger.getLogger(TriggerSchedulerTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) 
	{
		
		
		logger.log(Level.SEVERE, "Executing Trigger Scheduler Task");
		
		// These defaults apply when a key is absent: actionType falls back to 1, both counts fall
		// back to 0 so their loops run zero times, and a null workflowId makes workflowActionTask
		// use the form's app workflows instead.
		Long appID = null;
		Long formID = null;
		Long workflowId = null;
		String appOwnerZuid = "";
		String loginUserZuid = "";
		String loginUserEmail = "";
		String adminUserEmail = "";
		int actionType = 1;
		int wfActionCnt = 0;
		int webhookCnt = 0;
		try 
		{
			Map<String, String> otherValueMap = new HashMap<String, String>();
	
			// Each row is a map with KEY and VALUE entries. A row without a KEY throws at
			// varName.equals and ends the whole run in the catch below.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
	
			while(taskInputIt.hasNext())
			{
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
	
				// new Long and new Integer throw NumberFormatException on non-numeric values,
				// which also ends the run through the outer catch.
				if (varName.equals("FORM_ID")) {
					formID = new Long(varValue);
				}
				else if(varName.equals("APP_OWNER_ZUID"))
				{
					appOwnerZuid = varValue;
				}
				else if(varName.equals("LOGIN_USER_ZUID"))
				{
					loginUserZuid = varValue;
				}
				else if(varName.equals("ADMIN_USER_EMAIL"))
				{
					adminUserEmail = varValue;
				}
				else if(varName.equals("LOGIN_USER_EMAIL"))
				{
					loginUserEmail = varValue;
				}
				else if(varName.equals("ACTION"))
				{
					actionType = new Integer(varValue);
				}
				else if(varName.equals("WF_ACTION_COUNT"))
				{
					wfActionCnt = new Integer(varValue);
				}
				else if(varName.equals("WEBHOOK_COUNT"))
				{
					webhookCnt = new Integer(varValue);
				}
				else if(varName.equals("WORKFLOW_ID"))
				{
					workflowId = new Long(varValue);
				}
				else {
					// Keys not recognised above are kept as raw strings. They carry the
					// WEBHOOK_TASK_i and WF_ACTION_i descriptors and the REC_<actionId>_<j> record
					// ids that are read below.
					otherValueMap.put(varName, varValue);
				}
			}
	
			logger.log(Level.SEVERE,"Trigger Scheduler Task Meta :::: " + otherValueMap);
	
			// totalRecordList keeps each record id string once, in first-seen order, so a record
			// shared by several actions is loaded only once. actionVsRecord keeps each action's
			// own list, keyed by webhook id or workflow action id.
			List<String> totalRecordList = new ArrayList<String>();
			List<Long> wfActionIdList = new ArrayList<Long>();
			List<Long> webhookList = new ArrayList<Long>();
			Map<Long, List<Long>> actionVsRecord = new HashMap<Long, List<Long>>();
	
			// For each i from 0 to WEBHOOK_COUNT-1, WEBHOOK_TASK_i is a JSON object giving
			// RECORD_COUNT and WEBHOOK_ID. For example, WEBHOOK_ID 42 with RECORD_COUNT 2 reads
			// the keys REC_42_0 and REC_42_1.
			for (int i = 0; i < webhookCnt; i++) 
			{
				String formTaskDetails = otherValueMap.get("WEBHOOK_TASK_"+ i);
				JSONObject formTaskObj = new JSONObject(formTaskDetails);
				int recordCount = (int)formTaskObj.get("RECORD_COUNT");
				// WEBHOOK_ID is cast directly to Long, whereas WF_ACTION_ID below is read as a
				// string and then parsed.
				Long webhookId = (Long) formTaskObj.get("WEBHOOK_ID");
				webhookList.add(webhookId);
				List<Long> webhookRecList = new ArrayList<Long>();
				
				for (int j = 0; j < recordCount; j++) 
				{
					String recordKey = "REC_" + webhookId + "_" + j;
					String recordStr = otherValueMap.get(recordKey);
					webhookRecList.add(Long.parseLong(recordStr));
					if(!totalRecordList.contains(recordStr))
					{
						totalRecordList.add(recordStr);
					}
				}
				actionVsRecord.put(webhookId, webhookRecList);
			}
			
	
			// Workflow actions use the same layout as webhooks: WF_ACTION_i gives RECORD_COUNT and
			// WF_ACTION_ID, and the records are read from REC_<wfActionId>_<j>.
			for (int i = 0; i < wfActionCnt; i++) 
			{
				String wfActionDetails = otherValueMap.get("WF_ACTION_"+ i);
				JSONObject wfActionObj = new JSONObject(wfActionDetails);
				int recordCount = (int)wfActionObj.get("RECORD_COUNT");
				Long wfActionId = Long.parseLong((String) wfActionObj.get("WF_ACTION_ID"));
				wfActionIdList.add(wfActionId);
				List<Long> wfActionRecList = new ArrayList<Long>();
				
				for (int j = 0; j < recordCount; j++) 
				{
					String recordKey = "REC_" + wfActionId + "_" + j;
					String recordStr = otherValueMap.get(recordKey);
					wfActionRecList.add(Long.parseLong(recordStr));
					if(!totalRecordList.contains(recordStr))
					{
						totalRecordList.add(recordStr);
					}
				}
				actionVsRecord.put(wfActionId, wfActionRecList);
			}
	
			// When no record ids were collected, for example when both counts are 0, nothing is
			// loaded or sent, but the input is still deleted in finally.
			if(totalRecordList.size() > 0)
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
				ZCForm form = (ZCForm)mmb.getForm(formID);
				
				// All collected records are fetched together, with composite data requested. The
				// resulting map is looked up below by record id strings.
				FormBaseRecords formBaseRecords = new FormBaseRecords(form, totalRecordList);
				formBaseRecords.setCompositeDataNeeded(Boolean.TRUE);
				Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
				
				// Webhooks run before workflow actions and receive the same record map. Because
				// the SMS and connect branches later add the zoho.adminuserid and zoho.loginuserid
				// entries to that map, the webhooks never see those entries.
				WebhookIntegUtil.webhookIntegrationTask(form, recordObject, webhookList, actionType, formBaseRecords.getCompositeFieldsStringValue());
		
				workflowActionTask(form.getApplication(), form, workflowId, recordObject, wfActionIdList, actionVsRecord, adminUserEmail, loginUserEmail, appOwnerZuid, loginUserZuid);
			}
		} 
		catch (Exception ex) 
		{
			// Any failure in parsing, loading or dispatch is only logged and is not rethrown.
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		finally
		{
			try 
			{
				// This runs on success and on failure alike, so the stored input is removed once
				// per run.
				zcSystemSchedule.deleteTaskInput();	
			}
			catch (Exception ex) 
			{
				logger.log(Level.SEVERE,ex.getMessage(),ex);	
			}
		}
	}
	
	/**
	 * Looks up the selected workflow actions and runs each one for the records listed under its id
	 * in actionVsRecord. sharedBy carries the app owner zuid and is parsed with Long.valueOf in
	 * the SMS and connect branches, so an empty value throws there.
	 */
	private static void workflowActionTask(ZCApplication app,ZCForm form,Long workflowId,Map<String, Map<String, Object>> recordObject,List<Long> wfActionList, Map<Long, List<Long>> actionVsRecord,String adminUserEmail, String loginUserEmail,String sharedBy,String loginUserZuid) throws Exception 
	{
		logger.log(Level.SEVERE,"Executing workflowActionTask");
		Iterator<App_Workflow_Actions> actionsItr = null;

		// One ClientInterface is built per call and shared by every function invocation below.
		ClientInterface clientInterface = new ClientInterfaceImpl(app.getApplicationId(),form.getFormId(),null);

		ZCWorkflows workflows = null;

		// With a workflowId, the actions come from that workflow; otherwise they come from the
		// form's app workflows. In both cases only the ids in wfActionList are requested, and
		// workflows is reused later for the per-action detail lookups.
		if(workflowId != null)
		{
			workflows = app.getWorkflow(workflowId);
			actionsItr = workflows.getActions(wfActionList);
		}
		else
		{
			workflows = app.getAppWorkflows(form.getFormId());
			actionsItr = workflows.getActions(wfActionList);
		}
		// Actions of any type other than the three handled below are skipped without a log entry.
		while(actionsItr.hasNext())
		{
			App_Workflow_Actions action = actionsItr.next();
			int actionType = action.getType();

			if(actionType == ZCDBForm.TaskType.SMS_NOTIFICATION.getIntValue()) 
			{

				// The per-action SMS settings are copied into a new JSONObject through their
				// string form. optLong yields 0 when connectionId is absent.
				JSONObject scheduleObj = (JSONObject)workflows.getSMSNotifictionDetails(form.getFormId()).get(action.getActionId());
				JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
				Long connectionId = scheduleObject.optLong("connectionId");
				String toNumber = (String)scheduleObject.get("toNumber");
				String messageContent = (String)scheduleObject.get("messageContent");
				ZCConnection connections = ZCConnection.getInstance(connectionId);
				String connectionLinkName = connections.getConnectionLinkName();
				String serviceName = connections.getConnector().getDisplayName();

				Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
				while(recordItr.hasNext())
				{
					Long recordId = recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId.toString());
					// These entries are written into the shared record map, so any later action
					// that handles the same record also sees them.
					valueMap.put("zoho.adminuserid",adminUserEmail);
					valueMap.put("zoho.loginuserid",loginUserEmail);
					// resolve the templates per record so every record gets its own values
					String recordToNumber = CommonUtil.getTemplateStringValue(valueMap, toNumber);
					String recordMessageContent = CommonUtil.getTemplateStringValue(valueMap, messageContent);
					List<Object> smsObjectList = new ArrayList<Object>();
					Map<String,String> detailsMap = new HashMap<String, String>();
					// The operator comes from the connector's display name. For the "default" link
					// name it is replaced by a fixed function id and the link name is left out, so
					// the argument list becomes [to, message] instead of [link, to, message].
					int operator = ZCConstants.SmsOperator.fromDisplayValue(serviceName).getIntValue();										
					if("default".equals(connectionLinkName))
					{
						operator = 505;
					}
					else
					{
						smsObjectList.add(connectionLinkName);	
					}
					smsObjectList.add(recordToNumber);
					smsObjectList.add(recordMessageContent);
					Map<String,Object> logDetailsMap = new HashMap<String,Object>();
					// Long.valueOf throws NumberFormatException when APP_OWNER_ZUID was absent and
					// sharedBy is still the empty string.
					logDetailsMap.put("zuid",Long.valueOf(sharedBy));
					logDetailsMap.put("appId",form.getApplicationId());
					logDetailsMap.put("RecordID",recordId);
					logDetailsMap.put("FormTaskID", action.getActionId());
					logDetailsMap.put("Form", form.getDisplayName());
					logDetailsMap.put("Action", "SMS Notification");
					logDetailsMap.put("loginUserId", loginUserZuid);

					detailsMap.put("appid",form.getApplicationId().toString());
					detailsMap.put("Action", "SMS Notification");

					// The function is selected by operator id and called once per record, with a
					// fresh empty map as its fifth argument.
					FunctionsConfig.getFunction(Integer.valueOf(operator)).execute(smsObjectList,logDetailsMap, clientInterface,detailsMap,new HashMap<String,Map<String,String>>(),new ConnectionInterfaceImpl(clientInterface.getAppId()));
				}

			}
			else if (actionType == ZCDBForm.TaskType.INTEGRATION_TASK.getIntValue()) {
				JSONObject integServiceMeta = (JSONObject)workflows.getIntegrationDetails().get(action.getActionId());
				Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
				// The workflow handed to the integration call is looked up through the action's
				// own group id, not taken from workflows above.
				ZCWorkflows wrkflow = MetaManagerBeanImpl.getInstance().getWorkflow(action.getGroupIdBean().getWorkflowId());
				while(recordItr.hasNext())
				{
					Long recordId = recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId.toString());
					// The action config is parsed again for every record, and an empty JSONObject
					// is used when the config is null.
					JSONObject config = new JSONObject();
					if(action.getConfig() != null){
						config = new JSONObject(action.getConfig());
					}
					
					// A failure for one record is logged together with the service meta, and the
					// loop moves on to the next record.
					try {
						WorkflowUtil.executeIntegrationAction(form,wrkflow,integServiceMeta,valueMap, config , loginUserZuid);
					} catch (Exception ex) {
						logger.log(Level.SEVERE,"INTEGRATION WORKFLOW PUSH ACTION EXECUTION FAILED ::",ex);
						logger.log(Level.SEVERE,"INTEGRATION WORKFLOW PUSH ACTION SERVICE META :: {0} ",integServiceMeta);
					}
				}
				
			}
			else if(actionType == ZCDBForm.TaskType.CONNECT_NOTIFICATION.getIntValue())
			{
				JSONObject scheduleObj = (JSONObject)workflows.getConnectNotificationDetails(form.getFormId()).get(action.getActionId());
				JSONObject scheduleObject = new JSONObject(scheduleObj.toString());
				List<Object> parameterList = new ArrayList<Object>();
				String connectMessage = String.valueOf(scheduleObject.get("connectMessage"));
				String itemName = String.valueOf(scheduleObject.get("itemName"));
				String recordTitle = String.valueOf(scheduleObject.get("recordTitle"));
				String recordSummaryLinkName = String.valueOf(scheduleObject.get("recordSummary"));
				String recordDesc = String.valueOf(scheduleObject.get("recordDesc"));
				long recordId = 0;
				// The raw template strings are kept separately, so each pass resolves from the
				// template rather than from the previous pass's output.
				String connectMessageTemplate = connectMessage;
				String recordTitleTemplate = recordTitle;
				String recordDescTemplate = recordDesc;

				Iterator<Long> recordItr = actionVsRecord.get(action.getActionId()).iterator();
				while(recordItr.hasNext())
				{
					recordId = recordItr.next();
					Map<String, Object> valueMap = recordObject.get(recordId+"");
					valueMap.put("zoho.adminuserid",adminUserEmail);
					valueMap.put("zoho.loginuserid",loginUserEmail);
					connectMessage = CommonUtil.getTemplateStringValue(valueMap, connectMessageTemplate);
					recordTitle = CommonUtil.getTemplateStringValue(valueMap, recordTitleTemplate);
					recordDesc = CommonUtil.getTemplateStringValue(valueMap, recordDescTemplate);
				}

				Map<String,Object> appDetailsMap = new HashMap<String, Object>();
				Map<String,String> paramDetailsMap = new HashMap<String, String>();
				Map<String,String> detailsMap = new HashMap<String,String>();

				// templateLinkName is added only when the form has a template matching the
				// configured recordSummary link name.
				if(form.getTemplate(recordSummaryLinkName) != null)
				{
					appDetailsMap.put("templateLinkName",recordSummaryLinkName);
				}
				appDetailsMap.put("soid",Long.valueOf(sharedBy));
				appDetailsMap.put("formLinkName",form.getFormLinkName());
				appDetailsMap.put("appId",app.getApplicationId());
				appDetailsMap.put("appLinkName",app.getApplicationLinkName());
				appDetailsMap.put("appName",app.getApplicationName());
				appDetailsMap.put("sharedBy",sharedBy);
				appDetailsMap.put("iscsignature",SecurityUtil.sign());
				appDetailsMap.put("zuid",loginUserZuid);

				paramDetailsMap.put("recordId",recordId + "");
				paramDetailsMap.put("itemName",itemName);
				paramDetailsMap.put("recordTitle",recordTitle);
				paramDetailsMap.put("recordDesc",recordDesc);
				paramDetailsMap.put("message",connectMessage);

				// The function reads its arguments by position: the parameter map comes first and
				// the app map second.
				parameterList.add(paramDetailsMap);
				parameterList.add(appDetailsMap);

				detailsMap.put("appid",app.getApplicationId().toString());
				// A failure of the stream call is logged and does not stop the remaining actions.
				try
				{
					Function function = FunctionsConfig.getFunction("zoho.connect.addStream");
					function.execute(parameterList,null,clientInterface,detailsMap,new HashMap<String,Map<String,String>>(),new ConnectionInterfaceImpl(clientInterface.getAppId()));
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE,"ZOHO CONNECT DEBUG :: TRIGGERSCHEDULETASK ::: ",ex);
				}
			}				
		}
	}
}
