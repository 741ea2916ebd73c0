/*
 * Turns workflow push-notification actions into one in-app notification event per record. The
 * request lists FORM_TASK_i JSON strings, each with a FORM_TASK_ID and a RECORD_COUNT, and the
 * record ids sit under REC_<taskId>_<j> keys. The action configs are loaded from
 * App_Workflow_Actions by getJSONActionTask, and then, for each task and each of its records,
 * recipients are template-resolved, checked against record permission and collected in userList.
 * The event for each record is sent through NotificationCenter when the next record begins. The
 * last one is left in eventInfo, and refillTargetUsers pages the users of that most recent record.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.notificationcenter.EventInterface;
import com.zoho.creator.notificationcenter.EventObserver;
import com.zoho.creator.notificationcenter.NotificationCenter;
import com.zoho.creator.notificationcenter.NotificationConstants;
import com.zoho.creator.packages.v2.notificationproxy.NotificationProxySource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushNotificationWorkflowTask implements EventInterface {

	private static final Logger LOGGER = Logger.getLogger(PushNotificationWorkflowTask.class.getName());

	private EventObserver observer;

	private JSONObject eventInfo;

	/**
	 * Holds the target zuids of the record currently being processed; it is cleared at the start
	 * of each record.
	 */
	private List<Long> userList = new ArrayList<>();

	private Integer currentIndex = 0;

	public static PushNotificationWorkflowTask getInstance() {
		return new PushNotificationWorkflowTask();
	}

	/**
	 * APP_OWNER_ZUID, LOGIN_USER_EMAIL, ADMIN_USER_EMAIL, FORM_TASK_COUNT and FORM_ID are
	 * required, because the getters throw when a key is missing. The status starts as success and
	 * becomes failure if building any record's event throws. Records after a failure are still
	 * processed.
	 */
	public JSONObject addNotification(JSONObject requestObject) throws Exception {
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("status", "success");
		List<String> totalRecordList = new ArrayList<>();
		Map<Long, List<Long>> taskVsRecord = new HashMap<>();
		List<Long> formTaskIdList = new ArrayList<>();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();

		Long adminZuid = requestObject.getLong("APP_OWNER_ZUID");
		String loginUserEmailID = requestObject.getString("LOGIN_USER_EMAIL");
		String adminUserEmailID = requestObject.getString("ADMIN_USER_EMAIL");
		String ipAddress = requestObject.has("CURRENT_IP_ADDRESS") ? requestObject.getString("CURRENT_IP_ADDRESS")
				: "";
		Integer formTaskCnt = (Integer) requestObject.getInt("FORM_TASK_COUNT");
		for (int i = 0; i < formTaskCnt; i++) {
			String formTaskDetails = requestObject.getString("FORM_TASK_" + i);
			JSONObject formTaskObj = new JSONObject(formTaskDetails);

			// RECORD_COUNT must be a JSON number and FORM_TASK_ID a JSON string, or these casts
			// throw ClassCastException. For example, FORM_TASK_ID "77" with RECORD_COUNT 2 reads
			// keys REC_77_0 and REC_77_1.
			int recordCount = (Integer) formTaskObj.get("RECORD_COUNT");

			Long formTaskId = Long.parseLong((String) formTaskObj.get("FORM_TASK_ID"));
			formTaskIdList.add(formTaskId);
			List<Long> formTaskRecList = new ArrayList<>();

			for (int j = 0; j < recordCount; j++) {
				String recordKey = "REC_" + formTaskId + "_" + j;
				String recordStr = requestObject.getString(recordKey);
				formTaskRecList.add(Long.parseLong(recordStr));
				if (!totalRecordList.contains(recordStr)) {
					totalRecordList.add(recordStr);
				}
			}
			taskVsRecord.put(formTaskId, formTaskRecList);
		}

		Long formID = requestObject.getLong("FORM_ID");
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm) mmb.getForm(formID);

		// All task configs come from one query, in the order the rows are returned. Each config
		// carries TASK_ID, which is used to look up its records in taskVsRecord.
		List<JSONObject> taskJsonList = getJSONActionTask(formTaskIdList, form);
		for (JSONObject actionConfig : taskJsonList) {
			Long taskID = actionConfig.getLong("TASK_ID");

			List<String> sendToList;
			if (WorkflowUtil.isProxyEnabled(form.getApplicationId(),
					NotificationProxySource.NotificationType.PUSHNOTIFICATION)) {
				sendToList = WorkflowUtil.getProxyValue(form.getApplicationId(),
						NotificationProxySource.NotificationType.PUSHNOTIFICATION);
			} else {
				sendToList = Arrays.asList(String.valueOf(actionConfig.get("sendTo")).split(","));
			}
			String message = String.valueOf(actionConfig.get("pushMessage"));
			String view = String.valueOf(actionConfig.get("view"));
			String title = String.valueOf(actionConfig.get("title"));

			// The view is looked up by the name in the task config. Its base form supplies the
			// record values, and its view id is used for the permission checks and the redirection
			// target.
			ZCView zcView = form.getApplication().getView(view);
			Iterator<Long> recordItr = taskVsRecord.get(taskID).iterator();
			while (recordItr.hasNext()) {
				Long recordID = recordItr.next();
				// The previous record's event is sent while its users are still in userList. The
				// last record's event is left for the caller to send.
				if (getEventInfo() != null) {
					registerEvent(NotificationCenter.getInstance());
					notifyObserver(getEventInfo(), this);
					setEventInfo(null);
				}
				// Resetting here gives each record's event only its own recipients and starts
				// paging again from index zero.
				userList.clear();
				currentIndex = 0;
				FormBaseRecords formBaseRecords = new FormBaseRecords(zcView.getBaseForm(),
						Arrays.asList(recordID.toString()));
				Map<String, Map<String, Object>> recordObject = formBaseRecords.getAllRecordsMap();

				// The record must exist in the view's base form; otherwise valueMap is null and
				// the put below throws. The two zoho.* entries make the login and admin emails
				// available to the templates.
				Map<String, Object> valueMap = (Map<String, Object>) recordObject.get(recordID.toString());
				valueMap.put("zoho.loginuserid", loginUserEmailID);
				valueMap.put("zoho.adminuserid", adminUserEmailID);
				// Templates are resolved per record, the task's own values stay untouched for the next record
				List<String> recordSendToList = CommonUtil.getTemplateListValue(valueMap, sendToList);
				String recordMessage = CommonUtil.getTemplateStringValue(valueMap, message);
				String recordTitle = CommonUtil.getTemplateStringValue(valueMap, title);
				String notPermittedUsers = "";
				// A recipient that is a valid email is resolved by email, and anything else by
				// user name. A null or 0 zuid, or a zuid already added, is logged as not
				// permitted, as is a zuid that fails the permission check.
				for (String sendTo : recordSendToList) {
					Long userZuid;
					if (IAMUtil.isValidEmailId(sendTo)) {
						userZuid = accountUsers.getZuidFromEmailid(sendTo);
					} else {
						userZuid = accountUsers.getZuidForUserName(sendTo);
					}
					if (userZuid != null && userZuid != 0l && !userList.contains(userZuid)) {
						Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, zcView.getViewId(), recordID,
								accountUsers.getUserIdFromZuid(userZuid), loginUserEmailID, ipAddress);
						if (isRecordPermitted) {
							userList.add(userZuid);
						} else {
							notPermittedUsers = (notPermittedUsers.length() > 0) ? notPermittedUsers + "," + sendTo
									: sendTo;
						}
					} else {
						notPermittedUsers = (notPermittedUsers.length() > 0) ? notPermittedUsers + "," + sendTo
								: sendTo;
					}
					// Email recipients are also tried as portal users. A portal zuid already in
					// userList is skipped without a check or log entry.
					if (IAMUtil.isValidEmailId(sendTo)) {
						MyUsers toUser = CommonUtil.getPortalUserObj(mmb.getAccount(),
								mmb.getResource(form.getApplicationId()), sendTo);
						if (toUser != null && !userList.contains(toUser.getZuid())) {
							Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form, zcView.getViewId(), recordID,
									toUser.getUserId(), loginUserEmailID, ipAddress);
							if (isRecordPermitted) {
								userList.add(toUser.getZuid());
							} else {
								notPermittedUsers = (notPermittedUsers.length() > 0) ? notPermittedUsers + "," + sendTo
										: sendTo;
							}
						}
					}
				}
				if (userList.size() > 0) {
					try {
						JSONObject eventInfo = new JSONObject();
						eventInfo.put("category",
								NotificationConstants.Category.NOTIFICATION_WORKFLOW.getFilterValue());
						// Same batching as the first slice elsewhere: 1200 users gives indices 0
						// to 500 with has_more true and currentIndex 500, while 300 users gives
						// all of them with has_more false.
						if (userList.size() > 500) {
							eventInfo.put("has_more_target_users", true);
							currentIndex = 500;
						} else {
							eventInfo.put("has_more_target_users", false);
							currentIndex = userList.size();
						}
						eventInfo.put("target_users", new JSONArray(userList.subList(0, currentIndex)));
						// triggered_by comes from the login email's zuid, then from the
						// LOGIN_USER_DISP user name, and otherwise null.
						String loginUserZuid = accountUsers.getZuidFromEmailid(loginUserEmailID) != null
								? accountUsers.getZuidFromEmailid(loginUserEmailID).toString()
								: null;
						if (loginUserZuid == null) {
							String loginUserName = requestObject.has("LOGIN_USER_DISP")
									? requestObject.getString("LOGIN_USER_DISP")
									: "";
							loginUserZuid = accountUsers.getZuidForUserName(loginUserName) != null
									? accountUsers.getZuidForUserName(loginUserName).toString()
									: null;
						}
						eventInfo.put("triggered_by", loginUserZuid);
						JSONArray channelList = new JSONArray();
						channelList.put(NotificationConstants.ChannelType.IN_APP_WEB);
						channelList.put(NotificationConstants.ChannelType.IN_APP_MOBILE);

						eventInfo.put("channel", channelList);

						JSONObject notificationDetails = new JSONObject();
						notificationDetails.put("title", WorkflowUtil.trimPushNotificationTitle(recordTitle));
						notificationDetails.put("message", WorkflowUtil.trimPushNotificationMessage(recordMessage));

						eventInfo.put("notification_details", notificationDetails);
						int actionType = NotificationConstants.Actions.REDIRECTION.getType();
						Boolean hasAction = true;
						eventInfo.put("action_type", actionType);
						eventInfo.put("has_action", hasAction);

						// hasAction is always true and the type is always redirection, so the
						// target component is always filled in.
						if (hasAction && actionType == NotificationConstants.Actions.REDIRECTION.getType()) {
							JSONObject redirectionDetails = new JSONObject();
							JSONObject targetComponentDetails = new JSONObject();

							targetComponentDetails.put("space_id",
									SpaceUtil.getSpaceIdForAdminZuid(adminZuid)
											.toString());
							targetComponentDetails.put("app_id", form.getApplicationId().toString());
							targetComponentDetails.put("form_id", formID.toString());
							targetComponentDetails.put("component_type",
									NotificationConstants.ComponentType.REPORT.getType());
							// The component id is the view named in the task config, not a VIEW_ID
							// from the request.
							targetComponentDetails.put("component_id", zcView.getViewId().toString());
							targetComponentDetails.put("record_id", recordID.toString());
							if (EnvironmentUtil.isEnvironmentEnabledForApp(form.getApplicationId())) {
								targetComponentDetails.put("environment",
										EnvironmentUtil.getEnvironmentType(form.getApplication()).getValue());
							}

							redirectionDetails.put("target_component", targetComponentDetails);
							eventInfo.put("action_details", redirectionDetails);
						}
						// The event is stored for this record. It is sent at the top of the next
						// record's iteration, or left to the caller when this is the last record.
						setEventInfo(eventInfo);
						LOGGER.log(Level.SEVERE,
								"PushnotificationsWorkflowTask success for a report ::: recordID ::: {0} ::: zuid ::: {1} ::: viewId ::: {2}" ,
								new Object[] { recordID, userList.toString(), zcView.getViewId() });
					} catch (Exception e) {
						// Only the status is changed; the loop continues with the next record, and
						// eventInfo keeps whatever was last stored.
						responseJSON.put("status", "failure");
						LOGGER.log(Level.SEVERE, "Error in Execution PushnotificationsWorkflowTask");
					}
				}
				if (notPermittedUsers.length() > 0) {
					LOGGER.log(Level.SEVERE,
							"PushnotificationsWorkflowTask is not allowed for the users ::{0}:::record ID ::::: {1} ::::: view ID ::: {2}" ,
							new Object[] { notPermittedUsers, recordID, zcView.getViewId() });
				}
			}
		}

		return responseJSON;
	}

	/**
	 * Fetches ACTION_ID, CONFIG and TYPE for the given action ids, parses each CONFIG, passes it
	 * through revertTaskConfig with the form and the TYPE, and adds TASK_ID. A task id with no row
	 * yields no config, so its records are never processed.
	 */
	private List<JSONObject> getJSONActionTask(List<Long> taskList, ZCForm form) throws Exception {
		List<JSONObject> taskJsonList = new ArrayList<JSONObject>();
		SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
		query.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		Long[] wfActionArr = (Long[]) taskList.toArray(new Long[taskList.size()]);
		Criteria actionCri = new Criteria(new Column("App_Workflow_Actions", "ACTION_ID"), wfActionArr, 8);
		query.setCriteria(actionCri);
		DataObject taskObject = AppCreatorUtil.getPersistence().get(query);

		Iterator<Row> actionRowItr = taskObject.getRows("App_Workflow_Actions");
		while (actionRowItr.hasNext()) {
			Row actionRow = actionRowItr.next();
			int type = (Integer) actionRow.get("TYPE");
			Long actionid = (Long) actionRow.get("ACTION_ID");
			String configStr = (String) actionRow.get("CONFIG");
			JSONObject actionConfig = new JSONObject(configStr);
			actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, type);
			actionConfig.put("TASK_ID", actionid);
			taskJsonList.add(actionConfig);
		}

		return taskJsonList;
	}

	@Override
	public void registerEvent(EventObserver observer) {
		this.observer = observer;

	}

	@Override
	public void setEventInfo(JSONObject eventInfo) {
		this.eventInfo = eventInfo;

	}

	@Override
	public JSONObject getEventInfo() {
		return eventInfo;
	}

	@Override
	public void notifyObserver(JSONObject eventInfo, EventInterface eventSource) {
		// observer must be set by registerEvent first. A non-GRANTED code is only logged.
		int validationCode = observer.triggerNotification(eventInfo, eventSource);
		if (NotificationConstants.ValidationCode.GRANTED.getCode() != validationCode) {
			LOGGER.log(Level.SEVERE, "Error while triggering notifications due to error code :::: {0}" ,validationCode);
		}

	}

	// Puts the next batch of at most 500 target users, starting after the ones already sent
	@Override
	public void refillTargetUsers(JSONObject eventInfo) {
		// Trace with 1200 users and currentIndex 500: indices 500 to 1000 are put and currentIndex
		// becomes 1000. The next call puts 1000 to 1200 and sets has_more_target_users to false
		// without moving currentIndex.
		if (userList.size() < (currentIndex + 500)) {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, userList.size())));
			eventInfo.put("has_more_target_users", false);

		} else {
			eventInfo.put("target_users", new JSONArray(userList.subList(currentIndex, currentIndex + 500)));
			currentIndex += 500;
		}

	}

}
