/*
 * Runs a scheduled push-notification job. It copies the schedule's KEY/VALUE input rows into one
 * JSON request. If a form ID was supplied, it runs up to three senders in order: the workflow
 * task, the API task once per distinct record, and the deluge task. Each sender builds an
 * eventInfo that is sent through NotificationCenter. The workflow task's target ZUIDs are passed
 * to the API task through fillSentUserArray. Any exception stops the remaining senders and is
 * logged, and the task input is deleted in finally whether or not sending succeeded.
 */
package com.zoho.creator.task;

import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationTask  extends ZCSystemTask{

	private static Logger logger = Logger.getLogger(PushNotificationTask.class.getName());
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		JSONObject pushNotificationObject = new JSONObject();
		Long formID    = null;
		String appOwnerZuid = "";
		String loginUserEmail = "";
		String adminUserEmail = "";
		String sharedByDisp = ""; 
		String currentIpAddress = "";
		int formTaskCnt = 0;
		int pushNotificationcnt = 0;
		Long viewId = null;
		Long recordId = null;
		String message = "";
		int delugeTaskCnt = 0;
		String title = "";
		boolean isPortal = false;
		try{
			// The whole job is skipped when feature 414 is enabled, though the finally block still
			// deletes the task input.
			if(!FeatureUtil.isFeatureEnabled(414)){
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				while(taskInputIt.hasNext()){
					Map<String, String> inputRow = taskInputIt.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					// Known keys are parsed into typed locals and copied into the request with
					// typed values. A non-numeric value makes new Long/Integer throw, which ends
					// the job in the catch. A row whose KEY is null throws here as well.
					if(varName.equals("FORM_ID")){
						formID = new Long(varValue);
						pushNotificationObject.put("FORM_ID", formID);
					}else if(varName.equals("APP_OWNER_ZUID")){
						appOwnerZuid = varValue;
						pushNotificationObject.put("APP_OWNER_ZUID", appOwnerZuid);
					} else if(varName.equals("ADMIN_USER_EMAIL")){
						adminUserEmail = varValue;
						pushNotificationObject.put("ADMIN_USER_EMAIL", adminUserEmail);
					} else if(varName.equals("LOGIN_USER_EMAIL")){
						loginUserEmail = varValue;
						pushNotificationObject.put("LOGIN_USER_EMAIL", loginUserEmail);
					} else if(varName.equals("FORM_TASK_COUNT")){
						formTaskCnt = new Integer(varValue);
						pushNotificationObject.put("FORM_TASK_COUNT", formTaskCnt);
					} else if(varName.equals("SHAREDBY_DISP")){
						sharedByDisp = varValue;
						pushNotificationObject.put("SHAREDBY_DISP", sharedByDisp);
					} else if(varName.equals("CURRENT_IP_ADDRESS")){
						currentIpAddress = varValue;
						pushNotificationObject.put("CURRENT_IP_ADDRESS", currentIpAddress);
					} else if(varName.equals("PUSH_NOTIFICATION_COUNT")){
						pushNotificationcnt = new Integer(varValue);
						pushNotificationObject.put("PUSH_NOTIFICATION_COUNT", pushNotificationcnt);
					} else if(varName.equals("VIEW_ID")){
						viewId = new Long(varValue);
						pushNotificationObject.put("VIEW_ID", viewId);
					} else if(varName.equals("RECORD_ID")){
						recordId = new Long(varValue);
						pushNotificationObject.put("RECORD_ID", recordId);
					} else if(varName.equals("MESSAGE")){
						message = varValue;
						pushNotificationObject.put("MESSAGE", message);
					} else if(varName.equals("TITLE")){
						title = varValue;
						pushNotificationObject.put("TITLE", title);
					} else if(varName.equals("NOTIFICATION_COUNT")){
						delugeTaskCnt = new Integer(varValue);
						pushNotificationObject.put("NOTIFICATION_COUNT", delugeTaskCnt);
					} else if(varName.equals("IS_PORTAL")){
						isPortal = Boolean.valueOf(varValue);
						pushNotificationObject.put("IS_PORTAL", isPortal);
					} else{
						// Unrecognised keys, such as DELUGE_TASK_i and REC_PUSH_NOTIFICATION_i,
						// are kept as raw strings for the senders to read by index.
						pushNotificationObject.put(varName, varValue);
					}
					
				}
				JSONObject resultObject = new JSONObject();
				logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION :::: sharedByDisp : {0}::::{1}",new Object[] {sharedByDisp,isPortal});
				// Stays empty unless the workflow task produced an eventInfo. It is then handed to
				// the API task as the users already notified.
				JSONArray userArray = new JSONArray();
				NotificationCenter notificationCenter = NotificationCenter.getInstance();
				if(formID != null) {
					if(formTaskCnt > 0){
						PushNotificationWorkflowTask pushNotiWFTask = PushNotificationWorkflowTask.getInstance();
						resultObject = pushNotiWFTask.addNotification(pushNotificationObject);
						// Senders put "status" only on failure, so a missing status means success.
						// Any other status throws and skips the senders that follow.
						if(resultObject.has("status") && !resultObject.getString("status").equals("success")){
							logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: : sharedByDisp : {0}::::{1}",new Object[] {sharedByDisp,isPortal});
							throw new Exception("Form ID is been null for push notification");
						}
						if(pushNotiWFTask.getEventInfo() != null) {
							pushNotiWFTask.registerEvent(notificationCenter);
							pushNotiWFTask.notifyObserver(pushNotiWFTask.getEventInfo(),pushNotiWFTask);
							userArray = pushNotiWFTask.getEventInfo().getJSONArray("target_users");
						}else {
							logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: EVENTINFO IS NULL");
						}
					}
					// The API task runs only when not on-premise.
					if(pushNotificationcnt > 0 && !ZohoCreatorUtil.IS_ONPREMISE){
						PushNotificationAPITask pushNotiAPITask = PushNotificationAPITask.getInstance();
						pushNotiAPITask.fillSentUserArray(userArray);
						List<String> totalRecordList = new ArrayList<String>();
						// Record IDs are deduplicated in order: REC_PUSH_NOTIFICATION_0=5, _1=7
						// and _2=5 give [5, 7], which means two sends.
						for(int i=0;i<pushNotificationcnt;i++){
							String recordStr = pushNotificationObject.getString("REC_PUSH_NOTIFICATION_"+i);
							if(!totalRecordList.contains(recordStr)){
								totalRecordList.add(recordStr);
							}
						}
						for(String recordID:totalRecordList){
							// Overwrites RECORD_ID in the shared request, so the deluge task later
							// reads the last record ID written here.
							pushNotificationObject.put("RECORD_ID",recordID);
							// The same API task instance is reused for every record, so its
							// sent-user list carries across iterations.
							resultObject = pushNotiAPITask.addNotification(pushNotificationObject);
							if(resultObject.has("status") && !resultObject.getString("status").equals("success")){
								logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: : sharedByDisp : {0}::::{1}",new Object[] {sharedByDisp,isPortal});
								throw new Exception("Error in push notification Trigger");
							}
							if(pushNotiAPITask.getEventInfo() != null) {
								pushNotiAPITask.registerEvent(notificationCenter);
								pushNotiAPITask.notifyObserver(pushNotiAPITask.getEventInfo(),pushNotiAPITask);
							} else {
								logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: EVENTINFO IS NULL");
							}
						}
					}
					if(delugeTaskCnt > 0){
						// A new deluge task instance is created, so its recipient list starts
						// empty.
						PushNotificationDelugeTask pushNotiDelugeTask = PushNotificationDelugeTask.getInstance();
						resultObject = pushNotiDelugeTask.addNotification(pushNotificationObject);
						if(resultObject.has("status") && !resultObject.getString("status").equals("success")){
							logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: : sharedByDisp : {0}::::{1}",new Object[] {sharedByDisp,isPortal});
							throw new Exception("Form ID is been null for push notification");
						}
						if(pushNotiDelugeTask.getEventInfo() != null) {
							pushNotiDelugeTask.registerEvent(notificationCenter);
							pushNotiDelugeTask.notifyObserver(pushNotiDelugeTask.getEventInfo(),pushNotiDelugeTask);
						} else{
							logger.log(Level.SEVERE, "ERROR PUSH NOTIFICATION EXECUTION WORKFLOW TASK::: EVENTINFO IS NULL");
						}
					}
				}
			} 
		} catch(Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		} finally {
			try {
				// Runs on every path, including the skipped-feature and exception paths. A failure
				// here is logged and not rethrown.
				zcSystemSchedule.deleteTaskInput();
			} catch(Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
	
	}
}
