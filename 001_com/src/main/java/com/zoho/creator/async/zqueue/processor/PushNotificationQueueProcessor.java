/*
 * Consumes queued push-notification messages and dispatches each one by its execution type. Type 0
 * builds per-record messages from a view, type 1 resolves an action's configured recipients,
 * message and title per record, and type 2 resolves the listed sender emails to user IDs. Each
 * path copies the input into a builder, fills in per-record fields, and passes the built message
 * with one record ID to sendPushNotification. That method hands it to the shared notification task
 * and notification center. Types 0 and 1 track unsent record IDs and, once a run reaches a whole
 * minute, re-enqueue a copy holding only those IDs, keyed by scope ID.
 */
package com.zoho.creator.async.zqueue.processor;

import com.adventnet.iam.IAMUtil;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.async.zqueue.QConstants;
import com.zoho.creator.async.zqueue.ZQueueProducer;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.PushNotificationTaskUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource.NotificationType;
import com.zoho.creator.queue.protobuf.PushNotificationProto.PushNotification;
import com.zoho.creator.task.PushNotificationQueueTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushNotificationQueueProcessor implements Processor<Long, PushNotification> {

  private static Logger logger = Logger.getLogger(PushNotificationQueueProcessor.class.getName());

  @Override
  public String getDataSpaceName(Long key, PushNotification message) throws Exception {
    // The queue key becomes the data space name through toString, so a null key throws before any
    // processing.
    return key.toString();
  }

  @Override
  public void process(Long key, PushNotification pushNotificationInput) throws Exception {
    try {
      logger.log(Level.INFO,"[ZC-Queue-Consumer]Push Notification Execution Started");
      // Any execution type other than 0, 1 or 2 does nothing beyond the start and end log lines.
      if (pushNotificationInput.getExecutionTypeValue() == 0) {
        pushNotificationAPITask(pushNotificationInput);
      } else if (pushNotificationInput.getExecutionTypeValue() == 1) {
        pushNotificationWorkflowTask(pushNotificationInput);
      } else if (pushNotificationInput.getExecutionTypeValue() == 2) {
        pushNotificationDelugeTask(pushNotificationInput);
      }
      logger.log(Level.INFO,"[ZC-Queue-Consumer]Push Notification Execution Ended");
    } catch (Exception e) {
      // A failure is logged with the key and its stack trace, then replaced by a new exception
      // with a fixed message and no cause, so callers see only that message.
      logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Error ::::shareDisp ::: {0}", new Object[] { key });
      logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification error ::", e);
      throw new Exception("[ZC-Queue-Consumer]Push Notification failed");
    }
  }
  
  /**
   * Queues one built message for one record on the singleton task; registration and the observer
   * call happen only when the add succeeds and event info is present afterwards.
   */
  public void sendPushNotification(PushNotification pushNotificationInput, Long recordID) throws Exception {

    NotificationCenter notificationCenter = NotificationCenter.getInstance();
    PushNotificationQueueTask notificationTask = PushNotificationQueueTask.getInstance();

    Boolean status = notificationTask.addNotification(pushNotificationInput, recordID);
    if (status == false) {
      logger.log(Level.SEVERE, "[ZC-Queue-Consumer] ERROR PUSH NOTIFICATION EVENT INTO FILLING");
    } else if (notificationTask.getEventInfo() != null) {
      // Registration comes before the notify call, and both use the event info read after the add.
      notificationTask.registerEvent(notificationCenter);
      notificationTask.notifyObserver(notificationTask.getEventInfo(), notificationTask);
    } else {
      logger.log(Level.SEVERE, "[ZC-Queue-Consumer] ERROR PUSH NOTIFICATION EXECUTION ::: EVENTINFO IS NULL");
    }
  }

  @Deprecated
  private void pushNotificationAPITask(PushNotification pushNotificationInput) throws Exception {
      logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Starts");

      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      PushNotification.Builder pushNotificationBuilder = pushNotificationInput.toBuilder();
      // Record IDs are turned into strings in their queued order, because the record loader and
      // its result map are keyed by string IDs.
      List<String> recordList = new ArrayList<String>(pushNotificationInput.getRecordIdCount());
      for (Long recordID : pushNotificationInput.getRecordIdList()) {
          recordList.add(String.valueOf(recordID));
      }
      FormBaseRecords formBaseRecords = new FormBaseRecords((ZCForm) mmb.getForm(Long.valueOf(pushNotificationInput.getFormID())), recordList);
      Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
      // The title comes from the view's display name once; only the message changes per record.
      pushNotificationBuilder.setTitle(WorkflowUtil.trimPushNotificationTitle(mmb.getView(pushNotificationBuilder.getViewID()).getDisplayName()));
      Long startTime = System.currentTimeMillis();
      
      // Pending IDs start as every queued ID; each sent record is removed, so at a time cut only
      // unsent IDs remain.
      List<Long> recordsTobeExecuted = new ArrayList<>();
      recordsTobeExecuted.addAll(pushNotificationInput.getRecordIdList());
      Boolean isQueueTerminate = false;
      for (String recordID : recordList) {
        pushNotificationBuilder.setMessage(WorkflowUtil.trimPushNotificationMessage(PushNotificationTaskUtil.getPushNotificationAPIMessage(pushNotificationBuilder.getViewID(), recordObject.get(recordID))));
        // The reused builder keeps every earlier field, so each build is the input with this
        // record's message.
        pushNotificationInput = pushNotificationBuilder.build();
        sendPushNotification(pushNotificationInput,Long.parseLong(recordID));
        // parseLong's result is boxed, so remove(Object) drops the first equal ID rather than
        // treating it as an index; with a duplicated ID, one copy stays pending.
        recordsTobeExecuted.remove(Long.parseLong(recordID));
        // Whole minutes since start, by integer division: 59,999 ms gives 0 and 60,000 ms gives 1.
        // The cut therefore happens right after the first record sent at or past one minute.
        Long timeToExecute = (System.currentTimeMillis() - startTime) / (1000 * 60);
        // After a minute, hand the remaining records back to the queue
        if (timeToExecute >= 1) {
          // The remaining IDs replace the record list in the rebuilt message, and the loop stops.
          pushNotificationBuilder.clearRecordId();
          pushNotificationBuilder.addAllRecordId(recordsTobeExecuted);
          pushNotificationInput = pushNotificationBuilder.build();
          isQueueTerminate = true;
          break;
        }
      }
      if (isQueueTerminate) {
        logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Executed More than 2 minutes, records to be executed {0}",
            new Object[]{pushNotificationInput.getRecordIdList().size()});
        // The leftover IDs go back on the push-notification topic, keyed by the scope ID, for a
        // later run.
        ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, pushNotificationInput.getScopeId(), pushNotificationInput);
      }
      logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification API Task Ends");
  }
  
  private void pushNotificationWorkflowTask(PushNotification pushNotificationInput) throws Exception {
      logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Started for Action Task");

      MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
      ZCForm form = (ZCForm) mmb.getForm(pushNotificationInput.getFormID());
      ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
      PushNotification.Builder pushNotificationBuilder = pushNotificationInput.toBuilder();
      Long actionID = pushNotificationInput.getActionId();
      List<Long> actionIDList = new ArrayList<Long>();
      actionIDList.add(actionID);
      // Only the one action ID from the input is looked up, but the result is a list and each
      // config in it is handled in turn.
      List<JSONObject> actionConfigList = PushNotificationTaskUtil.getJSONActionTask(actionIDList, form);
      Long startTime = System.currentTimeMillis();
      Boolean isQueueTerminate = false;
      for (JSONObject actionConfig : actionConfigList) {
        List<String> sendToList;
        // When the application has a push-notification proxy set, its value replaces the action's
        // own recipients.
        if (WorkflowUtil.isProxyEnabled(form.getApplicationId(), NotificationType.PUSHNOTIFICATION)) {
          sendToList = WorkflowUtil.getProxyValue(form.getApplicationId(), NotificationType.PUSHNOTIFICATION);
        } else {
          sendToList = Arrays.asList(String.valueOf(actionConfig.get("sendTo")).split(","));
        }
        String message = String.valueOf(actionConfig.get("pushMessage"));
        String view = String.valueOf(actionConfig.get("view"));
        String title = String.valueOf(actionConfig.get("title"));
        ZCView zcView = form.getApplication().getView(view);

        List<String> recordList = new ArrayList<String>(pushNotificationInput.getRecordIdCount());
        for (Long recordID : pushNotificationInput.getRecordIdList()) {
          recordList.add(String.valueOf(recordID));
        }
        // Records are loaded from the configured view's base form, not from the form named in the
        // input.
        FormBaseRecords formBaseRecords = new FormBaseRecords(zcView.getBaseForm(), recordList);
        Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();
        
        // Pending IDs are reset for each action config, so a re-enqueued message lists only the
        // current config's unsent records.
        List<Long> recordsTobeExecuted = new ArrayList<>();
        recordsTobeExecuted.addAll(pushNotificationInput.getRecordIdList());
        for (String recordId : recordList) {
          Map<String, Object> valueMap = recordObject.get(recordId);
          // Login-user and app-owner email and name values are written into the record's map so
          // the recipient, message and title templates can use them.
          valueMap.put("zoho.loginuserid", pushNotificationInput.getLoginUserEmail());
          Long loginUserID = accountUsers.getUserIdFromZuid(pushNotificationInput.getLoginUserZUID());
          valueMap.put("zoho.loginuser", accountUsers.getUserName(loginUserID));
          valueMap.put("zoho.adminuserid", accountUsers.getEmailFromZuid(pushNotificationInput.getAppOwnerZuid()));
          Long adminUserID = accountUsers.getUserIdFromZuid(pushNotificationInput.getAppOwnerZuid());
          valueMap.put("zoho.adminuser", accountUsers.getUserName(adminUserID));
          // Templates are filled from this record's values, so each record can get its own
          // recipients, message and title.
          List<String> recordSendToList = CommonUtil.getTemplateListValue(valueMap, sendToList);
          String recordMessage = CommonUtil.getTemplateStringValue(valueMap, message);
          String recordTitle = CommonUtil.getTemplateStringValue(valueMap, title);
          
          List<String> sendersList = new ArrayList<String>();
          if ((recordSendToList != null) && !recordSendToList.isEmpty()) {
            for (String sender : recordSendToList) {
              // An email recipient can expand to several user IDs; any other entry is taken as a
              // user name and mapped to one user ID.
              if (IAMUtil.isValidEmailId(sender)) {
                sendersList.addAll(PushNotificationTaskUtil.getUserIDsForEmailID(sender));
              } else {
                sendersList.add(accountUsers.getUserIdFromUserName(sender).toString());
              }
            }
          } else {
            logger.log(Level.SEVERE, "[ZC-Queue-Consumer] Push Notification Sender List Empty on conversion {0}", new Object[]{actionConfig.get("sendTo")});
          }
          // A record with no resolved senders is logged and skipped without leaving the pending
          // list, so it is included if the run is cut and re-enqueued.
          if (sendersList.isEmpty()) {
            logger.log(Level.SEVERE, "[ZC-Queue-Consumer]Push Notification Error ::: No Valid Senders :: {0}", new Object[]{String.valueOf(recordSendToList)});
          } else {
            // Senders are cleared first because the builder is shared across records and would
            // otherwise keep the previous record's list.
            pushNotificationBuilder.clearSenders();
            pushNotificationBuilder.addAllSenders(sendersList);
            pushNotificationBuilder.setViewID(zcView.getViewId());
            pushNotificationBuilder.setMessage(WorkflowUtil.trimPushNotificationMessage(recordMessage));
            pushNotificationBuilder.setTitle(WorkflowUtil.trimPushNotificationTitle(recordTitle));
            pushNotificationInput = pushNotificationBuilder.build();
            sendPushNotification(pushNotificationInput,Long.parseLong(recordId));
            recordsTobeExecuted.remove(Long.parseLong(recordId));
            // Same whole-minute check as the view path: at 60,000 ms or more elapsed, the unsent
            // IDs are captured and the loop stops.
            Long timeToExecute = (System.currentTimeMillis() - startTime) / (1000 * 60);
            // After a minute, hand the remaining records back to the queue
            if (timeToExecute >= 1) {
              pushNotificationBuilder.clearRecordId();
              pushNotificationBuilder.addAllRecordId(recordsTobeExecuted);
              pushNotificationInput = pushNotificationBuilder.build();
              isQueueTerminate = true;
              break;
            }
          }
        }
        // A time cut in the record loop also ends the config loop, so no further configs run in
        // this pass.
        if(isQueueTerminate){
          break;
        }
      }
      if (isQueueTerminate) {
        logger.log(Level.INFO, "[ZC-Queue-Consumer]Push Notification Action Task Executed More than 2 minutes, records to be executed {0}",
            new Object[]{pushNotificationInput.getRecordIdList().size()});
        // The message sent back carries the last record's senders, view, message and title along
        // with the unsent IDs.
        ZQueueProducer.send(QConstants.PUSH_NOTIFICATION_TOPIC, pushNotificationInput.getScopeId(), pushNotificationInput);
      }
      logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Ended for Action Task");
  }
  
  private void pushNotificationDelugeTask(PushNotification pushNotificationInput) throws Exception {
      logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Started for Deluge Task");
      // Each record gets a fresh builder from the unchanged input, so nothing set for one record
      // carries into the next; this path has no time cut.
      for (Long recordID : pushNotificationInput.getRecordIdList()) {
        // Sender emails are resolved again for every record, and an email mapping to no user adds
        // nothing.
        List<String> senderEmailList = pushNotificationInput.getSendersList();
        List<String> senderList = new ArrayList<String>();
        for (String senderEmail : senderEmailList) {
          senderList.addAll(PushNotificationTaskUtil.getUserIDsForEmailID(senderEmail));
        }
        PushNotification.Builder pushNotificationBuilder = pushNotificationInput.toBuilder();
        // When no email resolves to a user, the record is logged and skipped.
        if (senderList.isEmpty()) {
          logger.log(Level.SEVERE, "Push Notification Error ::: No Valid Senders :: {0}", new Object[]{senderEmailList.toString()});
        } else {
          pushNotificationBuilder.clearSenders();
          pushNotificationBuilder.addAllSenders(senderList);
          PushNotification recordNotification = pushNotificationBuilder.build();
            sendPushNotification(recordNotification, recordID);
        }
      }
      logger.log(Level.INFO, "[ZC-Queue-Consumer] :: Push Notification Trigger Ended for Deluge Task");
  }
}
