/*
 * Runs a scheduled system task that sends mobile push notifications about form records. execute
 * reads the task's KEY/VALUE input rows, collects the record ids named by form-rule tasks and by
 * the form's view notification settings, and collects the recipient addresses for a deluge-task
 * notification. It then calls formTask, pushNotification and delugeTask in that order. formTask
 * returns a map from record id to the user ids it already notified, and pushNotification extends
 * that same map so a user is not notified twice about one record. Each path writes notification
 * metadata rows and per-user log rows after sending, and the task input is deleted in a finally
 * block.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorMobileUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.site24x7.cassandra.util.UUIDGenereation;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMeta;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationType;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Scheduled by the system scheduler, which passes its task input to execute.
 */
public class PushNotificationTask extends ZCSystemTask{
	
	private static Logger logger = Logger.getLogger(PushNotificationTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		
		// Defaults apply when an input key is absent; the three counts stay 0, so their indexed
		// loops below do nothing.
		Long formID = null ;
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
		int delugeTaskCnt=0;
		String title = "";
		boolean isPortal = false;
		try{
			// All work runs only when this feature check returns false; otherwise nothing is sent,
			// but the finally block still deletes the task input.
			if (!FeatureUtil.isFeatureEnabled(414)) {
				Map<String,String> otherValueMap = new HashMap<String, String>();
				// Each input row carries KEY and VALUE entries. Known keys go into the locals
				// above, and every other key (FORM_TASK_n, REC_<taskId>_n,
				// REC_PUSH_NOTIFICATION_n, DELUGE_TASK_n) is kept in otherValueMap for the indexed
				// lookups that follow.
				Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput(); 
				while (taskInputIt.hasNext()) {
					Map<String,String> inputRow = taskInputIt.next();
					String varName = inputRow.get("KEY");
					String varValue = inputRow.get("VALUE");
					if (varName.equals("FORM_ID")) {
						// A non-numeric value throws NumberFormatException here, which the outer
						// catch logs, so the whole task stops before anything is sent.
						formID = new Long(varValue);
					}else if (varName.equals("APP_OWNER_ZUID")) {
						appOwnerZuid = varValue;
					}else if (varName.equals("ADMIN_USER_EMAIL")) {
						adminUserEmail = varValue;
					}else if (varName.equals("LOGIN_USER_EMAIL")) {
						loginUserEmail = varValue;
					}else if (varName.equals("FORM_TASK_COUNT")){
						formTaskCnt = new Integer(varValue);
					}else if (varName.equals("SHAREDBY_DISP")){
						sharedByDisp = varValue;
					}else if (varName.equals("CURRENT_IP_ADDRESS")){
						currentIpAddress = varValue;
					}
					
					else if (varName.equals("PUSH_NOTIFICATION_COUNT")) {
						pushNotificationcnt = new Integer(varValue);
					}else if (varName.equals("VIEW_ID")) {
						viewId = new Long(varValue);
					}else if (varName.equals("RECORD_ID")) {
						recordId = new Long(varValue);
					}else if (varName.equals("MESSAGE")) {
						message = varValue;
					}else if (varName.equals("TITLE")) {
						title = varValue;
					}else if (varName.equals("NOTIFICATION_COUNT")) {
						delugeTaskCnt = new Integer(varValue);
					}else if (varName.equals("IS_PORTAL")) {
						// Boolean.valueOf gives true only for "true" in any case; any other value,
						// null included, gives false.
						isPortal = Boolean.valueOf(varValue);
					}
					else {
						otherValueMap.put(varName, varValue);
					}
					
				}
				
				logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION ::: 182 : sharedByDisp : "+sharedByDisp+" ::: "+isPortal);
				
				// totalRecordList keeps distinct record ids as strings in first-seen order across
				// both sources. taskVsRecord maps each form task id to its own record ids, and a
				// record may appear under several tasks.
				List<String> totalRecordList = new ArrayList<String>();
				Map<Long, List<Long>> taskVsRecord = new HashMap<Long, List<Long>>();
				List<Long> formTaskIdList = new ArrayList<Long>();
				// For FORM_TASK_COUNT=1, FORM_TASK_0={"FORM_TASK_ID":"55","RECORD_COUNT":2},
				// REC_55_0="7" and REC_55_1="8", the result is formTaskIdList [55], taskVsRecord
				// {55:[7,8]} and totalRecordList ["7","8"]. FORM_TASK_ID is cast to String and
				// RECORD_COUNT to int, so other JSON types throw ClassCastException.
				for (int i = 0; i < formTaskCnt; i++) {
					String formTaskDetails = otherValueMap.get("FORM_TASK_"+i);
					JSONObject formTaskObj = new JSONObject(formTaskDetails);
					int recordCount = (int)formTaskObj.get("RECORD_COUNT");
					Long formTaskId = Long.parseLong( (String)formTaskObj.get("FORM_TASK_ID") );
					formTaskIdList.add(formTaskId);
					List<Long> formTaskRecList = new ArrayList<Long>();
					for (int j = 0; j < recordCount; j++) {
						String recordKey = "REC_"+formTaskId+"_"+j;
						String recordStr = otherValueMap.get(recordKey);
						formTaskRecList.add(Long.parseLong(recordStr));
						// Deduplicating by string means a record shared by two tasks is loaded
						// only once.
						if (!totalRecordList.contains(recordStr) ) {
							totalRecordList.add(recordStr);
						}
					}
					taskVsRecord.put(formTaskId, formTaskRecList);
				}
				// Records named by the view notification settings join the same list. If one is
				// already present from a form task, it is not added again.
				for (int i = 0; i < pushNotificationcnt; i++) {
					String recordStr = otherValueMap.get("REC_PUSH_NOTIFICATION_"+i);
					if (!totalRecordList.contains(recordStr) ) {
						totalRecordList.add(recordStr);
					}
				}
				List<String> senderList = new ArrayList<String>();
				// Recipient addresses for the deluge task, deduplicated in input order.
				for (int i = 0; i < delugeTaskCnt; i++) {
					String sender = otherValueMap.get("DELUGE_TASK_"+i);
					if (!senderList.contains(sender) ) {
						senderList.add(sender);
					}
				}
				
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				// The form is always loaded, even when only delugeTask will run, because the app
				// link name below comes from it.
				ZCForm form = mmb.getForm(formID);
				
				String currentAppLinkName = form.getApplicationMeta().getApplicationLinkName();
				// Publishes the app link name through FunctionBeanConfig for the calls made later
				// in this run; it is skipped when null.
				if (currentAppLinkName != null ) {
					FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(currentAppLinkName);
				}
				
				// Records are loaded once and shared by formTask and pushNotification.
				// recordObject is keyed by the record id as a string.
				if (totalRecordList.size() > 0) {
					FormBaseRecords formBaseRecords = new FormBaseRecords(form, totalRecordList);	
					Map<String, Map<String,Object>> recordObject = formBaseRecords.getAllRecordsMap();
					
					BaseContext baseContext = new BaseContext();
					// appOwnerZuid defaults to an empty string, so a missing APP_OWNER_ZUID makes
					// parseLong throw, and the catch ends the task.
					BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(appOwnerZuid), sharedByDisp, adminUserEmail); 
					baseContext.setAdminUser(adminUser);
					baseContext.setIpAddress(currentIpAddress);
					
					// formTask must run first: its returned map is passed to pushNotification,
					// which skips users that a form rule already notified for the same record.
					Map<Long, List<Long>> sentDetailsMap = formTask(form, recordObject, formTaskIdList, taskVsRecord, baseContext, loginUserEmail);
					logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION ::: 230 : sharedByDisp : "+sharedByDisp);
					pushNotification(form, recordObject, totalRecordList, baseContext, sentDetailsMap,isPortal,loginUserEmail);
					logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION ::: 232 : sharedByDisp : "+sharedByDisp);
				}
				
				// A separate context is built here. Unlike the record context above, it also
				// carries isPortal.
				if (senderList.size() > 0) {
					BaseContext baseContext = new BaseContext();
					BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(appOwnerZuid), sharedByDisp, adminUserEmail); 
					baseContext.setAdminUser(adminUser);
					baseContext.setIpAddress(currentIpAddress);					
					baseContext.setIsPortal(isPortal);
					// viewId and recordId come from the VIEW_ID and RECORD_ID inputs. Every
					// recipient gets the same message and title.
					delugeTask(viewId, recordId, senderList, baseContext, message, title);
				}
			}
		}
		catch(Exception ex){
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}finally {
			try {
				// Runs on success, on failure and on the feature-skip path, so the input rows are
				// always removed after one attempt.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception ex) {
				logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
		}
		
	}
	
	/**
	 * Loads the workflow action rows for the given task ids and turns each CONFIG into a task
	 * JSON. For every task and each of its records, it resolves the recipient, message and title
	 * templates against that record's values and pushes to each matching account user and portal
	 * user. It returns record id to notified user ids, after writing all metadata rows and user
	 * logs in one batch at the end.
	 */
	private Map<Long, List<Long>> formTask(ZCForm form, Map<String, Map<String,Object>> recordObject, List<Long> formTaskIdList, Map<Long, List<Long>> taskVsRecord, BaseContext baseContext, String loginUserEmail) throws Exception {
		Map<Long, List<Long>> sentDetails = new HashMap<>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmb.getAccount();
		ZCResource resource = mmb.getResource(form.getApplicationId());
		List<JSONObject> taskJsonList = new ArrayList<JSONObject>();	
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column(null, "*"));
		Long[] wfActionArr = formTaskIdList.toArray(new Long[formTaskIdList.size()]);  
		// Restricts the query to the action rows whose ACTION_ID is compared against the form task
		// id array.
		Criteria actionCri = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), (Object)wfActionArr, 8);
		query.setCriteria(actionCri);
		DataObject taskObject = AppCreatorUtil.getPersistence().get(query);	
		Iterator<Row> actionRowItr = taskObject.getRows("App_Workflow_Actions");
		while(actionRowItr.hasNext()) {
			Row actionRow = actionRowItr.next();
			int type = (int)actionRow.get("TYPE");
			Long actionid = (Long)actionRow.get("ACTION_ID");
			String configStr = (String)actionRow.get("CONFIG");
			JSONObject actionConfig = new JSONObject(configStr);
			
			// revertTaskConfig rewrites the stored config according to the action type. TASK_ID is
			// added so each config can be matched back to its records in taskVsRecord.
			actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, type);
			actionConfig.put("TASK_ID", actionid);
			taskJsonList.add(actionConfig);
		}
		logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION : 253 :: formTask :: SHAREDBY :: "+baseContext.getSharedBy()+" :: taskJsonListSize :: "+taskJsonList.size());
		Iterator<JSONObject> jsonObjItr = taskJsonList.iterator();
		PushNotificationMeta pushNotificationMeta = null;
		List<PushNotificationMeta> metaList = new ArrayList<>();
		PushNotificationLogs  pushNotificationLogs = null;
		Map<Long,String> userNotificationMap = new HashMap<Long,String>();
		String appEnvironment = EnvironmentUtil.getEnvironmentType(mmb.getApplication(form.getApplicationId())).getStringValue();
		boolean isC6Account = SpaceUtil.isC6Account();
		while(jsonObjItr.hasNext()) {
			JSONObject mobileObject = jsonObjItr.next();
			List<String> sendToTemplates = new ArrayList<String>();
			// When the proxy is enabled for push notifications, the proxy's recipient templates
			// replace the task's own sendTo for every task.
			if (WorkflowUtil.isProxyEnabled(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
				sendToTemplates = WorkflowUtil.getProxyValue(form.getApplicationId(), NotificationProxySource.NotificationType.PUSHNOTIFICATION);
			}
			else {
				sendToTemplates = Arrays.asList(String.valueOf(mobileObject.get("sendTo")));
			}
			String messageTemplate = String.valueOf(mobileObject.get("pushMessage"));
			String view = String.valueOf(mobileObject.get("view"));
			String titleTemplate = String.valueOf(mobileObject.get("title"));
			Long taskId = mobileObject.getLong("TASK_ID");
			
			// The view is found by the name stored in the task config. Its id goes into the
			// metadata row and into every device push.
			ZCView zcView = form.getApplication().getView(view);
			long viewId = zcView.getViewId();
			List<String> uniqueAppIds = MobileAppsUtil.getUniqueAppIdsList(zcView.getApplicationId());
			
			Iterator<Long> recordItr = taskVsRecord.get(taskId).iterator();
			logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION : 253 :: formTask :: taskId :: "+taskId+":: recordItrSize :: "+taskVsRecord.get(taskId).size());
			while(recordItr.hasNext()) {
				Long recordId = recordItr.next();
				// Each task/record pair gets its own time UUID, shared by its metadata row, its
				// log object and every device push for it.
				UUID uuid = UUIDGenereation.getTimeUUID();
				pushNotificationMeta = new PushNotificationMeta();
				pushNotificationMeta.setNotificationId(uuid);
				pushNotificationMeta.setScopeId(Long.parseLong(baseContext.getSharedBy()));
				pushNotificationMeta.setAppId(form.getApplicationId());			
				pushNotificationMeta.setFormId(form.getFormId());
				pushNotificationMeta.setViewId(viewId);
				pushNotificationMeta.setRecordId(recordId);
				pushNotificationMeta.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
				pushNotificationMeta.setNotificationDetails(new JSONObject().toString());
				// The metadata row is queued for every task/record pair, whether or not any user
				// is reached below.
				metaList.add(pushNotificationMeta);
				
				pushNotificationLogs = new  PushNotificationLogs();
				pushNotificationLogs.setNotificationId(uuid);
				pushNotificationLogs.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
				pushNotificationLogs.setScopeId(Long.parseLong(baseContext.getSharedBy()));
				pushNotificationLogs.setTime(System.currentTimeMillis());
				
				// The sent list is per record and shared across tasks. A user reached by one task
				// is therefore not notified again by another task for the same record.
				List<Long> sentUserList = sentDetails.get(recordId);
				if (sentUserList == null) {
					sentUserList = new ArrayList<>();
					sentDetails.put(recordId, sentUserList);
				}
				
				// The admin and login addresses are put into the shared record map so templates
				// can refer to them. pushNotification later reads the same, now modified, map.
				Map<String, Object> valueMap = recordObject.get(""+recordId);
				valueMap.put("zoho.adminuserid", baseContext.getAdminUserMailId());
				valueMap.put("zoho.loginuserid", loginUserEmail);
				// Resolve the templates against each record separately
				List<String> sendToList = CommonUtil.getTemplateListValue(valueMap, sendToTemplates);
				String message = CommonUtil.getTemplateStringValue(valueMap, messageTemplate);
				String title = CommonUtil.getTemplateStringValue(valueMap, titleTemplate);
				MyUsers user = null;
				// Each resolved address is tried first as an account user and then as a portal
				// user. The sent-list check covers both kinds, keyed by user id.
				for(int i=0; i<sendToList.size(); i++) {
					String sendTo = sendToList.get(i);
					Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(sendTo);
					user = userId != null ? ZCAccountUsers.getInstance().getMyUserEntity(userId) : null;
					logger.log(Level.SEVERE, "PUSHNOTIFICATION EXECUTION : 253 :: formTask :: sendTo :: "+sendTo+" :: user :: "+user);
					if (user != null && !sentUserList.contains(user.getUserId())) {
						// The first call is the general push. Only when it returns a non-null user
						// id are the extra per-app pushes sent (flag true) for each unique app id,
						// the user recorded as sent and a log payload built.
						Long returnUserId = WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, message, recordId, "Form Rule Task", uuid, resource,  title, 1, false, null);
						if (returnUserId != null) {
							for (String uniqueAppId : uniqueAppIds) {
								logger.log(Level.INFO, "PushNotificationUtil Inside for loop of individual app::: "+uniqueAppId);
								WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, message, recordId, "Form Rule Task", uuid, resource,  title, 1, true, uniqueAppId);				
							}				
							sentUserList.add(user.getUserId());
							JSONObject notificationObject=new JSONObject();
							notificationObject.put("message", message);
							notificationObject.put("title", title);	
							// For C6 accounts, the log payload also carries the app environment
							// and app id.
							if(isC6Account) {
								notificationObject.put("app_environment", appEnvironment);
								notificationObject.put("app_id", form.getApplicationId());
							}
							// Keyed by zuid, so a later notification to the same user replaces the
							// earlier payload; each user ends up with one log entry per call.
							userNotificationMap.put(user.getZuid(), notificationObject.toString());	
						}
					}
					
					// Runs even if the account-user branch above already sent. A portal user with
					// the same user id is skipped by the sent-list check.
					user = CommonUtil.getPortalUserObj(account, resource, sendTo);
					if (user != null && !sentUserList.contains(user.getUserId())) {
						Long returnUserId = WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, message, recordId, "Form Rule Task", uuid, resource,  title, 1, false, null);
						if (returnUserId != null) {
							for (String uniqueAppId : uniqueAppIds) {
								logger.log(Level.INFO, "PushNotificationUtil Inside for loop of individual app::: "+uniqueAppId);
								WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, message, recordId, "Form Rule Task", uuid, resource,  title, 1, true, uniqueAppId);				
							}				
							sentUserList.add(user.getUserId());
							JSONObject notificationObject=new JSONObject();
							notificationObject.put("message", message);
							notificationObject.put("title", title);
							
							if(isC6Account) {
								notificationObject.put("app_environment", appEnvironment);
								notificationObject.put("app_id", form.getApplicationId());
							}
							userNotificationMap.put(user.getZuid(), notificationObject.toString());	
						}
					}			
					
				}
			}
		}
		// User logs are written only when at least one metadata row exists. The logs object passed
		// is the one built for the last task/record pair, with that pair's UUID and time.
		if (metaList.size() > 0) {
			PushNotificationMetaCql.insert(metaList);
			if(!userNotificationMap.isEmpty()) {
				PushNotificationUserLogsCql.insert(userNotificationMap, pushNotificationLogs, form.getApplicationId());
			}
		}
		return sentDetails;
	}
	
	/**
	 * For each record, walks the form's view notification settings; each setting names a view and
	 * a user. A user already in the record's sent list, or one the view is not shared with, is
	 * skipped. The message is built from the view's field values for the record and the title from
	 * the view's display name. One metadata row is written per record/view pair, and logs go to
	 * either the work-app store or the app store.
	 */
	private void pushNotification(ZCForm form, Map<String, Map<String,Object>> recordObject, List<String> recordList ,BaseContext baseContext, Map<Long, List<Long>> sentDetailsMap, boolean isPortal, String loginUserEmail) throws Exception {
		Iterator<String> recordItr = recordList.iterator();
		Map<String, UUID> uuidMap = new HashMap<String, UUID>();
		PushNotificationMeta pushNotificationMeta = null;
		List<PushNotificationMeta> metaList = new ArrayList<>();
		PushNotificationLogs  pushNotificationLogs = null;
		List<Integer> ignoreFields = new ArrayList<>();
		
		Map<Long,String> userNotificationMap = new HashMap<>();
		// Field types left out of the notification message
		ignoreFields.add(18);
		ignoreFields.add(20);
		ignoreFields.add(36);
		ignoreFields.add(24);
		ignoreFields.add(21);
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		ZCResource resource = mmb.getResource(form.getApplicationId());
		String appEnvironment = EnvironmentUtil.getEnvironmentType(mmb.getApplication(form.getApplicationId())).getStringValue();
		boolean isC6Account = SpaceUtil.isC6Account();
		while (recordItr.hasNext()) {
			Long recordId = Long.parseLong(recordItr.next());
			// Reuses formTask's list for this record, so form-rule recipients are skipped here;
			// new sends are added to the same map.
			List<Long> sentUserList = sentDetailsMap.get(recordId);
			if (sentUserList == null) {
				sentUserList = new ArrayList<>();
				sentDetailsMap.put(recordId, sentUserList);
			}
			
			logger.log(Level.SEVERE,"PushNotification sentDetailsMap :::{0} ",new Object[]{sentDetailsMap});
			
			Map<String,Object> valueMap = recordObject.get(recordId.toString());
			
			List<ZC_PushNotification> zcPushNotifications = form.getZCPushNotifications();
			for(ZC_PushNotification zcPushNotification:zcPushNotifications){
				Long viewId = zcPushNotification.getViewId();
				Long userId = zcPushNotification.getUserId();

				MyUsers user=accountUsers.getMyUserEntity(userId);
				// sharedComps is null when the user id has no account entity, and then only the
				// sent-list check applies.
				List<Long> sharedComps = user != null ? AppCreatorMobileUtil.getSharedComponents(form.getApplication(), user.getZuid(), isPortal) : null;
				if (sentUserList.contains(userId) || (sharedComps != null && !sharedComps.contains(viewId))) {
					logger.log(Level.INFO, "PushNotification Skipped for ViewId : "+viewId);
					continue;
				}
				
				// The UUID is reused for a record/view key already seen. For record 7 and view 3
				// with users A and B, both get key "7-3": A's pass creates UUID u and its metadata
				// row, and B's pass reuses u without adding a second row.
				String key = recordId+"-"+viewId;
				UUID uuid = uuidMap.containsKey(key) ? uuidMap.get(key) : UUIDGenereation.getTimeUUID();
				// A new log object is built per setting; the one left after the loop is used when
				// writing user logs.
				pushNotificationLogs = new  PushNotificationLogs();
				pushNotificationLogs.setNotificationId(uuid);
				pushNotificationLogs.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
				pushNotificationLogs.setScopeId(Long.parseLong(baseContext.getSharedBy()));
				pushNotificationLogs.setTime(System.currentTimeMillis());

				if (user != null ) {
					ZCView view = form.getApplication().getView(viewId);
					List<String> uniqueAppIds = MobileAppsUtil.getUniqueAppIdsList(view.getApplicationId());
					String title=view.getDisplayName();
					Iterator<ZCViewField> filedIt = view.getViewFields().iterator();
					String msg ="";
					int count = 0;
					while(filedIt.hasNext()){
						ZCViewField viewfield = filedIt.next();
						String componentName = viewfield.getFormComponentLabelName();
						Object recVal = valueMap.get(componentName);
						// A field contributes only when it is not a custom action, its view order
						// is at most 1, its type is not in ignoreFields, it is not a subform and
						// its record value is non-null and non-empty.
						if(!viewfield.isCustomAction() && viewfield.getViewOrder() <= 1 && !ignoreFields.contains (viewfield.getFormCompType()) && !viewfield.getFormField().isSubForm() && recVal != null && !"".equals(recVal)){
							int compType = viewfield.getFormCompType();
							// For field type 25 with external service 1, the stored value is a
							// JSON object. Its displayValue is used, and when that is missing the
							// field is left out of the message.
							if (compType == 25) {
								ZCFormField frmField = viewfield.getFormField();
								int serviceType = frmField.getFormExternalFieldEntity().getExternalService();
								if (serviceType == 1) {
									JSONObject crmValue = (JSONObject) valueMap.get(componentName);
									if (crmValue != null && crmValue.has("displayValue")) {
										recVal = crmValue.get("displayValue");
									}
									else {
										continue;
									}
								}
							}
							// Values are joined with ", " in view field order: "Ann" then 42 gives
							// "Ann, 42".
							msg = (count==0) ? recVal+"" : msg +", "+recVal;
							count++;
						}
						
					}
					// As in formTask, the per-app pushes, the sent-list entry and the log payload
					// follow only a non-null return from the general push.
					Long returnUserID = WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, msg, recordId, "View Notification Enabled", uuid, resource,  title, 1, false, null);
					if (returnUserID != null) {
						for (String uniqueAppId : uniqueAppIds) {
							WorkflowUtil.pushNotificationToDevice(baseContext, user, form, viewId, msg, recordId, "View Notification Enabled", uuid, resource,  title, 1, true, uniqueAppId);				
						}					
						sentUserList.add(userId);
						JSONObject notificationObject=new JSONObject();
						notificationObject.put("message",msg);
						notificationObject.put("title",title);
						
						if(isC6Account) {
							notificationObject.put("app_environment", appEnvironment);
							notificationObject.put("app_id", form.getApplicationId());
						}
						userNotificationMap.put(user.getZuid(), notificationObject.toString());
					}
				}
				// The check is on the record's whole sent list, which may already hold users from
				// formTask or from other views. Once the key is stored in uuidMap, later settings
				// with the same key add no row.
				if (sentUserList.size() > 0 && !uuidMap.containsKey(key)) {
					pushNotificationMeta = new PushNotificationMeta();
					pushNotificationMeta.setNotificationId(uuid);
					pushNotificationMeta.setScopeId(Long.parseLong(baseContext.getSharedBy()));
					pushNotificationMeta.setAppId(form.getApplicationId());			
					pushNotificationMeta.setFormId(form.getFormId());
					pushNotificationMeta.setViewId(viewId);
					pushNotificationMeta.setRecordId(recordId);
					pushNotificationMeta.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
					pushNotificationMeta.setNotificationDetails(new JSONObject().toString());
					metaList.add(pushNotificationMeta);
					uuidMap.put(key, uuid);
				}
			}	
		}
		if (metaList.size() > 0) {
			PushNotificationMetaCql.insert(metaList);
			if(!userNotificationMap.isEmpty()) {
				Long applicationId = form.getApplicationId();
				// Work apps write user logs through the work-app insert, which takes no
				// application id.
				boolean isWorkApp  = DeveloperUtil.isWorkApp(baseContext.getSharedBy(), applicationId);	
				if (isWorkApp) {
					PushNotificationUserLogsCql.insertForWorkApp(userNotificationMap, pushNotificationLogs);
				} 
				else {
					PushNotificationUserLogsCql.insert(userNotificationMap, pushNotificationLogs, form.getApplicationId());
				}
			}
		}
	}
	
	/**
	 * Sends one message and title to every address in toUserList about one view and record. All
	 * sends share a single UUID and log object, and a single metadata row is written only if at
	 * least one user was reached.
	 */
	private void delugeTask(Long viewId, Long recordId, List<String> toUserList, BaseContext baseContext,String message,String title) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCAccount account = mmb.getAccount();
		Iterator<String> userListIt = toUserList.iterator();
		ZCView view = mmb.getView(viewId);
		List<String> uniqueAppIds = MobileAppsUtil.getUniqueAppIdsList(view.getApplicationId());
		// The form used for the push and the metadata is the view's base form.
		ZCForm form = view.getBaseForm();
		ZCResource resource = mmb.getResource(form.getApplicationId());
		MyUsers toUser = null ;
		ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
		List<Long> sentUserList = new ArrayList<Long>();
		UUID uuid = UUIDGenereation.getTimeUUID();
		Map<Long,String> userNotificationMap = new HashMap<Long,String>();
		PushNotificationLogs  pushNotificationLogs = new PushNotificationLogs();
		pushNotificationLogs.setNotificationId(uuid);
		pushNotificationLogs.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
		pushNotificationLogs.setScopeId(Long.parseLong(baseContext.getSharedBy()));
		pushNotificationLogs.setTime(System.currentTimeMillis());
		
		String appEnvironment = EnvironmentUtil.getEnvironmentType(mmb.getApplication(form.getApplicationId())).getStringValue();
		boolean isC6Account = SpaceUtil.isC6Account();
		while (userListIt.hasNext()) {
			String toUserEmail = userListIt.next();
			logger.log(Level.SEVERE,"PushNotification toUserEmail :::{0} ",new Object[]{toUserEmail});
			Long userId = userDetails.getUserIdFromEmailid(toUserEmail);
			toUser = userId != null ? userDetails.getMyUserEntity(userId) : null;
			// The sent list is local here, so duplicates are suppressed only within this call.
			if (toUser != null && !sentUserList.contains(toUser.getUserId())) {
				
				Long returnUserID = WorkflowUtil.pushNotificationToDevice(baseContext, toUser, form, viewId, message, recordId, "Deluge Task", uuid, resource,  title, 1, false, null);
				if (returnUserID != null) {
					for (String uniqueAppId : uniqueAppIds) {
						WorkflowUtil.pushNotificationToDevice(baseContext, toUser, form, viewId, message, recordId, "Deluge Task", uuid, resource,  title, 1, true, uniqueAppId);				
					}
					
					JSONObject notificationObject=new JSONObject();
					notificationObject.put("message", message);
					notificationObject.put("title", title);
					
					if(isC6Account) {
						notificationObject.put("app_environment", appEnvironment);
						notificationObject.put("app_id", form.getApplicationId());
					}
					sentUserList.add(toUser.getUserId());
					userNotificationMap.put(toUser.getZuid(), notificationObject.toString());
				}
			}
			
			// The same address is also tried as a portal user, skipped if that user id was already
			// sent to.
			toUser = CommonUtil.getPortalUserObj(account, resource, toUserEmail);
			if (toUser != null && !sentUserList.contains(toUser.getUserId())) {
				Long returnUserId = WorkflowUtil.pushNotificationToDevice(baseContext, toUser, form, viewId, message, recordId, "Deluge Task", uuid, resource,  title, 1, false, null);
				if (returnUserId != null) {
					for (String uniqueAppId : uniqueAppIds) {
						WorkflowUtil.pushNotificationToDevice(baseContext, toUser, form, viewId, message, recordId, "Deluge Task", uuid, resource,  title, 1, true, uniqueAppId);				
					}				
					JSONObject notificationObject=new JSONObject();
					notificationObject.put("message", message);
					notificationObject.put("title", title);
					
					if(isC6Account) {
						notificationObject.put("app_environment", appEnvironment);
						notificationObject.put("app_id", form.getApplicationId());
					}
					sentUserList.add(toUser.getUserId());
					userNotificationMap.put(toUser.getZuid(), notificationObject.toString());
				}
			}
		}
		logger.log(Level.SEVERE,"PushNotification task UserList :::{0} ",new Object[]{sentUserList});
		// One metadata row covers the whole batch, under the UUID shared by every send above.
		if(sentUserList.size() > 0) {
			PushNotificationMeta pushNotificationMeta = null;
			List<PushNotificationMeta> metaList = new ArrayList<>();
			
			pushNotificationMeta = new PushNotificationMeta();
			pushNotificationMeta.setNotificationId(uuid);
			pushNotificationMeta.setScopeId(Long.parseLong(baseContext.getSharedBy()));
			pushNotificationMeta.setAppId(form.getApplicationId());			
			pushNotificationMeta.setFormId(form.getFormId());
			pushNotificationMeta.setViewId(viewId);
			pushNotificationMeta.setRecordId(recordId);		
			pushNotificationMeta.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
			pushNotificationMeta.setNotificationDetails(new JSONObject().toString());
			metaList.add(pushNotificationMeta);
			PushNotificationMetaCql.insert(metaList);
			if(!userNotificationMap.isEmpty()) {
				PushNotificationUserLogsCql.insert(userNotificationMap, pushNotificationLogs, form.getApplicationId() );
			}
		}
	}
}
