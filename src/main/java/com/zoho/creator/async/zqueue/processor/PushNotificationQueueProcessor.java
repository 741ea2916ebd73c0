/*
 * Consumes push notification messages from a queue, each keyed by a Long scope id that also serves
 * as its data space name. process picks a handler by the message's execution type value (0, 1 or
 * 2). Each handler works out per-record text or recipients, rebuilds the protobuf message through
 * a builder, and passes each record to sendPushNotification, which queues it with the notification
 * task singleton and notifies its observers. The type 0 and 1 handlers track which record ids are
 * still unsent; once a minute has passed since they started, they put a message holding only those
 * ids back on the push notification topic. Any failure is logged with the scope id and rethrown as
 * a generic Exception.
 */
package com.zoho.creator.async.zqueue.processor;

import com.adventnet.iam.IAMUtil;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.PushNotificationTaskUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.queue.protobuf.PushNotificationProto.PushNotification;
import com.zoho.creator.queue.protobuf.PushNotificationProto.PushNotification.Builder;
import com.zoho.creator.task.PushNotificationQueueTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushNotificationQueueProcessor implements Processor<Long, PushNotification> {

	private static Logger logger = Logger.getLogger(PushNotificationQueueProcessor.class.getName());
	
	/**
	 * Returns the scope id as text, so every message of one scope maps to the same data space.
	 */
	@Override
	public String getDataSpaceName(Long scopeId, PushNotification pushNotificationInput) throws Exception {
		return scopeId.toString();
	}

	@Override
	public void process(Long scopeId, PushNotification pushNotificationInput) throws Exception {
		try {
			logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification Execution Started");
			// Execution type values other than 0, 1 and 2 match no branch, so only the start and
			// end lines are logged and nothing is sent.
			if (pushNotificationInput.getExecutionTypeValue() == 0) {
				pushNotificationAPITask(pushNotificationInput); // Push Notification API Task                                                    
			} else if (pushNotificationInput.getExecutionTypeValue() == 1) { 
				pushNotificationWorkflowTask(pushNotificationInput); // Push Notification Workflow Task
			} else if (pushNotificationInput.getExecutionTypeValue() == 2) {
				pushNotificationDelugeTask(pushNotificationInput); // Push Notification Deluge Task
			}
			logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification Execution Ended");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Error ::::shareDisp ::: {0}", new Object[] { scopeId });
			logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification error ::", e);
			// The new exception carries no cause, so the stack trace of the failure exists only in
			// the log line above.
			throw new Exception("[ZC-Queue-Consumer]Push Notification failed");
		}
	}

	/**
	 * Hands one record's message to the notification task; observers are notified only when the
	 * message was added and the task then exposes event info, and each failing case is logged
	 * instead of thrown.
	 */
	public void sendPushNotification(PushNotification pushNotificationInput, Long recordID) throws Exception{
		NotificationCenter notificationCenter = NotificationCenter.getInstance();
		PushNotificationQueueTask notificationTask = PushNotificationQueueTask.getInstance();
		Boolean status = notificationTask.addNotification(pushNotificationInput, recordID);
		if(!status) {
			logger.log(Level.SEVERE, "[ZC-Queue-Consumer] ERROR PUSH NOTIFICATION EVENT INTO FILLING");
		} else if(notificationTask.getEventInfo() !=null){
			// The notification center is registered before notifyObserver is called with the same
			// task's event info.
			notificationTask.registerEvent(notificationCenter);
			notificationTask.notifyObserver(notificationTask.getEventInfo(), notificationTask);
		} else {
			logger.log(Level.SEVERE, "[ZC-Queue-Consumer] ERROR PUSH NOTIFICATION EXECUTION ::: EVENTINFO IS NULL");
		}
	}

	/**
	 * Sends a push notification for each record of an API trigger; once a minute or more has elapsed,
	 * the remaining records are sent back to the queue.
	 * @param pushNotificationInput
	 * @throws Exception
	**/
	@Deprecated
	private void pushNotificationAPITask(PushNotification pushNotificationInput)
			throws Exception {
		logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Starts");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// One builder is reused for every record, so fields set for an earlier record stay until
		// overwritten.
		Builder pushNotificationBuilder = pushNotificationInput.toBuilder();
		List<String> recordList = new ArrayList<>(pushNotificationInput.getRecordIdCount());
		for (Long recordID : pushNotificationInput.getRecordIdList()) {
			recordList.add(String.valueOf(recordID));
		}
		FormBaseRecords formBaseRecords = new FormBaseRecords((ZCForm) mmb.getForm(Long.valueOf(pushNotificationInput.getFormID())),recordList);
		Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
		// The title comes from the view's display name and is set once, so every record shares it.
		pushNotificationBuilder.setTitle(WorkflowUtil.trimPushNotificationTitle(mmb.getView(pushNotificationBuilder.getViewID()).getDisplayName()));
		Long startTime = System.currentTimeMillis();
		List<Long> recordsTobeExecuted = new ArrayList<>();
		// Holds the ids not yet sent; it is copied into the message if the time limit stops the
		// loop.
		recordsTobeExecuted.addAll(pushNotificationInput.getRecordIdList());
		Boolean isQueueTerminate = Boolean.FALSE;
		for(String recordID: recordList) {
			// Only the message text changes per record; it is built from the view id and the
			// record's field values fetched above.
			pushNotificationBuilder.setMessage(WorkflowUtil.trimPushNotificationMessage(PushNotificationTaskUtil.getPushNotificationAPIMessage(pushNotificationBuilder.getViewID(), recordObject.get(recordID))));
			pushNotificationInput = pushNotificationBuilder.build();
			sendPushNotification(pushNotificationInput, Long.parseLong(recordID));
			// Long.parseLong returns a primitive long, which cannot narrow to the int index
			// overload, so this calls remove(Object) and drops the first matching id by value.
			recordsTobeExecuted.remove(Long.parseLong(recordID));
			// Integer division gives whole minutes, e.g. 59999 ms gives 0 and the loop goes on,
			// while 60000 ms gives 1 and the loop stops.
			Long timeToExecute =  (System.currentTimeMillis() - startTime)/60000 ;
			if (timeToExecute >= 1) {
				// The record just sent was already removed, so the message keeps only later ids;
				// if the limit is hit on the last record, the list is empty.
				pushNotificationBuilder.clearRecordId();
				pushNotificationBuilder.addAllRecordId(recordsTobeExecuted);
				pushNotificationInput = pushNotificationBuilder.build();
				isQueueTerminate = Boolean.TRUE;
				break;
			}
		}
		if(isQueueTerminate) {
			logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Executed More than 2 minutes, records to be executed {0}", new Object[] {pushNotificationInput.getRecordIdList().size()});
			// The requeued message keeps this message's scope id as its key and carries the
			// execution type, title and last message set above.
			ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, pushNotificationInput.getScopeId(), pushNotificationInput);
		}
		logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Ends");
	}

	/**
	 * Sends the push notifications configured in a workflow action for each record; once a minute or more
	 * has elapsed, the remaining records are sent back to the queue.
	 * @param pushNotificationInput
	 * @throws Exception
	**/
	private void pushNotificationWorkflowTask(PushNotification pushNotificationInput)
			throws Exception {
		logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Started for Action Task");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(pushNotificationInput.getFormID());
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		Builder pushNotificationBuilder = pushNotificationInput.toBuilder();

		Long actionID = pushNotificationInput.getActionId();
		List<Long> actionIDList = new ArrayList<>();
		actionIDList.add(actionID);
		// Loads the action configurations for the single action id carried by the message.
		List<JSONObject> actionConfigList = PushNotificationTaskUtil.getJSONActionTask(actionIDList, form);
		Long startTime = System.currentTimeMillis();
		Boolean isQueueTerminate = Boolean.FALSE;
		for(JSONObject actionConfig : actionConfigList) {
			List<String> sendToList;
			// With a proxy enabled for the application, recipients come from the proxy for the
			// login user's email; otherwise the configured sendTo value is split on commas with no
			// trimming, so "a, b" yields "a" and " b".
			if(WorkflowUtil.isProxyEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
				sendToList = WorkflowUtil.getProxyValue(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION, pushNotificationInput.getLoginUserEmail());
			} else {
				sendToList = Arrays.asList(String.valueOf(actionConfig.get("sendTo")).split(","));
			}
			// org.json get throws when a key is absent, so each config needs pushMessage, view and
			// title.
			String message = String.valueOf(actionConfig.get("pushMessage"));
			String view = String.valueOf(actionConfig.get("view"));
			String title = String.valueOf(actionConfig.get("title"));
			// The view is looked up by the name stored in the config, and its base form supplies
			// the records below.
			ZCView zcView = form.getApplication().getView(view);
			List<String> recordList = new ArrayList<>(pushNotificationInput.getRecordIdCount());
			for (Long recordID : pushNotificationInput.getRecordIdList()) {
				recordList.add(String.valueOf(recordID));
			}
			FormBaseRecords formBaseRecords = new FormBaseRecords(zcView.getBaseForm(),recordList);
			Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
			List<Long> recordsTobeExecuted = new ArrayList<>();
			// The list of unsent ids is reset for each config, so a requeue carries only the ids
			// not yet sent for the config in progress; the requeued message keeps the same action
			// id.
			recordsTobeExecuted.addAll(pushNotificationInput.getRecordIdList());
			for(String recordId : recordList) {
				Map<String, Object> valueMap = recordObject.get(recordId);
				// Adds login user and app owner values to the record's field map so the templates
				// below can refer to them.
				valueMap.put("zoho.loginuserid", pushNotificationInput.getLoginUserEmail());
				Long loginUserID = accountUsers.getUserIdFromZuid(pushNotificationInput.getLoginUserZUID());
				valueMap.put("zoho.loginuser", accountUsers.getUserName(loginUserID));
				valueMap.put("zoho.adminuserid", accountUsers.getEmailFromZuid(pushNotificationInput.getAppOwnerZuid()));
				Long adminUserID = accountUsers.getUserIdFromZuid(pushNotificationInput.getAppOwnerZuid());
				valueMap.put("zoho.adminuser", accountUsers.getUserName(adminUserID));
				// A new copy of sendToList is passed for each record.
				List<String> recordSendToList = CommonUtil.getTemplateListValue(valueMap, new ArrayList<>(sendToList));
				String recordMessage = CommonUtil.getTemplateStringValue(valueMap, message);
				String recordTitle = CommonUtil.getTemplateStringValue(valueMap, title);
				List<String> sendersList = new ArrayList<>();
				if(recordSendToList != null && !recordSendToList.isEmpty()) {
					for(String sender : recordSendToList) {
						// A valid email expands to every user id found for it; any other value is
						// taken as a user name and mapped to one user id.
						if(IAMUtil.isValidEmailId(sender)) {
							sendersList.addAll(PushNotificationTaskUtil.getUserIDsForEmailID(sender));
						} else {
							sendersList.add(accountUsers.getUserIdFromUserName(sender).toString());
						}
					}
				} else {
					logger.log(Level.SEVERE, "[ZC-Queue-Consumer] Push Notification Sender List Empty on conversion {0}", new Object [] { actionConfig.get("sendTo")});
				}
				if (sendersList.isEmpty()) {
					logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Error ::: No Valid Senders :: {0}", new Object[]{String.valueOf(recordSendToList)});
					// A skipped record is never removed from the unsent list, and the time check
					// is not reached for it.
					continue;
				}
				// The builder is reused, so senders from the previous record must be cleared
				// first.
				pushNotificationBuilder.clearSenders();
				pushNotificationBuilder.addAllSenders(sendersList);
				pushNotificationBuilder.setViewID(zcView.getViewId());
				pushNotificationBuilder.setMessage(WorkflowUtil.trimPushNotificationMessage(recordMessage));
				pushNotificationBuilder.setTitle(WorkflowUtil.trimPushNotificationTitle(recordTitle));
				pushNotificationInput = pushNotificationBuilder.build();
				sendPushNotification(pushNotificationInput, Long.parseLong(recordId));
				recordsTobeExecuted.remove(Long.parseLong(recordId));
				Long timeToExecute =  (System.currentTimeMillis() - startTime)/60000 ;
				if(timeToExecute >= 1) {
					pushNotificationBuilder.clearRecordId();
					pushNotificationBuilder.addAllRecordId(recordsTobeExecuted);
					pushNotificationInput = pushNotificationBuilder.build();
					isQueueTerminate = Boolean.TRUE;
					break;
				}
			}
			// Ends the outer loop too, so the remaining configs are not run in this pass.
			if(isQueueTerminate) {
				break;
			}
		}
		if(isQueueTerminate) {
			logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification Action Task Executed More than 2 minutes, records to be executed {0}", new Object[] {pushNotificationInput.getRecordIdList().size()});
			ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, pushNotificationInput.getScopeId(), pushNotificationInput);
		}
		logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Ended for Action Task");
	}

	/**
	 * Resolves the senders of a Deluge triggered push notification to user ids and sends it for each record.
	 * @param pushNotificationInput
	 * @throws Exception
	**/
	private void pushNotificationDelugeTask(PushNotification pushNotificationInput) throws Exception {
		logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Started for Deluge Task");
		// This handler has no time limit and handles every record id in one run.
		for(Long recordID : pushNotificationInput.getRecordIdList()) {
			// The senders are copied again for each record, since the iterator below removes
			// entries.
			List<String> senderEmailList = new ArrayList<>(pushNotificationInput.getSendersList());
			List<String> senderList = new ArrayList<>();
			// When feature 557 is enabled, portal generated email ids are dropped, and portal
			// mobile numbers are mapped to portal user ids when one is found.
			if(FeatureUtil.isFeatureEnabled(557)) {
				Iterator<String> senderEmailItr = senderEmailList.iterator();
				while(senderEmailItr.hasNext()) {
					String sender = senderEmailItr.next();
					if(CommonUtil.isPortalGeneratedEmailId(sender)) {
						senderEmailItr.remove();
						continue;
					} else if(CommonUtil.isPortalMobileNo(sender)) {
						Long userId = ClientPortalUtil.getPortalUserId(pushNotificationInput.getApplicationID(), sender);
						if(userId != null) {
							senderList.add(userId.toString());
						}
					}
				}
			}
			for(String senderEmail : senderEmailList) {
				senderList.addAll(PushNotificationTaskUtil.getUserIDsForEmailID(senderEmail));    
			}
			// A fresh builder from the input for each record keeps senders from accumulating
			// across records.
			Builder pushNotificationBuilder = pushNotificationInput.toBuilder();
			// A record whose senders resolve to no user id is logged and skipped.
			if (senderList.isEmpty()) {
				logger.log(Level.SEVERE, "Push Notification Error ::: No Valid Senders :: {0}", new Object[]{senderEmailList.toString()});
				continue;
			}
			pushNotificationBuilder.clearSenders();
			pushNotificationBuilder.addAllSenders(senderList);
			sendPushNotification(pushNotificationBuilder.build(), recordID);
		}
		logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Ended for Deluge Task");
	}
}
