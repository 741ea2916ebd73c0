/*
 * Runs a push-notification workflow action. For event type 3 or a stateless form, it sends at
 * once. It fills recipients, message and title from the value map, finds each recipient's account
 * user and portal user, and pushes to each user's devices generically and then once for every
 * mobile app id tied to the configured view. Push metadata and per-user logs are then stored.
 * Other workflows only queue the task and the first record id in the workflow context for later
 * processing.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.site24x7.cassandra.util.UUIDGenereation;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMeta;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationType;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class Notification implements Filter {

	App_Workflow_Actions wfAction;

	private static Logger logger = Logger.getLogger(Notification.class.getName());

	public Notification(App_Workflow_Actions action) {
		this.wfAction = action;
	}

	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO , "executing " + this.getClass().getName());
		ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
		WorkflowContext workflowContext = null;
		PushNotificationMeta pushNotificationMeta = null;
		// Maps a user's zuid to a JSON string holding the message and title that reached that
		// user.
		Map<Long,String> userNotificationMap = new HashMap<Long, String>(); 
		List<PushNotificationMeta> metaList = new ArrayList<PushNotificationMeta>();
		// One logs object is shared by all users; each iteration overwrites its id, scope and
		// time.
		PushNotificationLogs pushNotificationLogs = new PushNotificationLogs();
		if (context instanceof WorkflowContext) {
			workflowContext = (WorkflowContext) context;
		} else if (context instanceof FormRecordContext) {
			FormRecordContext formRecordContext = (FormRecordContext) context;
			workflowContext = formRecordContext.getWorkflowContext();
		}
		try {
			ZCForm form = workflow.getForm();
			if((workflow.getEventType() == 3) || (form != null && form.isStatelessForm())){
				ZCAppResource resource = MetaManagerBeanImpl.getInstance().getResource(workflowContext.getApplicationId());
				Map<String,Object> valueMap = workflowContext.getValueMap();
				BaseContext baseContext = workflowContext.getBaseContext();
				// Admin and login e-mail ids are placed in the value map first so the sendTo,
				// message and title templates can use them.
				valueMap.put("zoho.adminuserid", baseContext.getAdminUserMailId());
				valueMap.put("zoho.loginuserid", baseContext.getLoginUserMailId());
				JSONObject actionConfig = new JSONObject();
				if(wfAction.getConfig() != null) {
					actionConfig = new JSONObject(wfAction.getConfig());
				}
				actionConfig = ZohoCreatorUtil.revertTaskConfig(workflow.getForm(), actionConfig, 15);
				String sendTo = CommonUtil.getTemplateStringValue(valueMap,String.valueOf(actionConfig.get("sendTo")));
				String message = CommonUtil.getTemplateStringValue(valueMap,String.valueOf(actionConfig.get("pushMessage")));
				String title = CommonUtil.getTemplateStringValue(valueMap,String.valueOf(actionConfig.get("title")));
				ZCView view = workflow.getApplication().getView(String.valueOf(actionConfig.get("view")));	
				java.util.Collection<String> uniqueAppIds = MobileAppsUtil.getUniqueAppIdsList(view.getApplicationId());
	
				// Recipients are split on commas without trimming, so an entry with a space around
				// it is looked up as written.
				String[] sendToList = sendTo.split(",");
				ZCAccount account = MetaManagerBeanImpl.getInstance().getAccount();
				
				List<Long> sentUserList = new ArrayList<Long>();
				for(String sender : sendToList){
					Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(sender);
					// Each e-mail can yield an account user and a portal user; either may be null
					// and is skipped in the loop.
					MyUsers user = userId != null ? ZCAccountUsers.getInstance().getMyUserEntity(userId) : null;
					List<MyUsers> users = new ArrayList<MyUsers>();
					users.add(user);
					users.add(CommonUtil.getPortalUserObj(account,resource,sender));
					for(MyUsers myUser:users){
						if(myUser!=null && !sentUserList.contains(myUser.getUserId())){
							UUID uuid = UUIDGenereation.getTimeUUID();
							pushNotificationMeta = new PushNotificationMeta();
						
							pushNotificationMeta.setNotificationId(uuid);
							// The scope id is parsed from the sharing id; a non-numeric value
							// throws and ends the action in the catch below.
							pushNotificationMeta.setScopeId(Long.parseLong(baseContext.getSharedBy()));
							pushNotificationMeta.setAppId(workflow.getAppId());
							pushNotificationMeta.setFormId(workflow.getFormId());
							pushNotificationMeta.setViewId(view.getViewId());
							pushNotificationMeta.setRecordId(-1l);
							pushNotificationMeta.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
							pushNotificationMeta.setNotificationDetails(new JSONObject().toString());
							metaList.add(pushNotificationMeta);
							
							pushNotificationLogs.setNotificationId(uuid);
							pushNotificationLogs.setNotificationType(PushNotificationType.RECORD_PUSH_NOTIFICATION);
							pushNotificationLogs.setScopeId(Long.parseLong(baseContext.getSharedBy()));
							pushNotificationLogs.setTime(System.currentTimeMillis());
							// This generic push decides success. The per-app pushes below run
							// whatever it returns.
							Long returnUserId = WorkflowUtil.pushNotificationToDevice(baseContext,myUser, workflow.getForm(), view.getViewId(), message, -1l, "WORKFLOW - PUSH NOTIFICATION TASK",uuid,resource,title,1,false,null);
							
							for (String uniqueAppId : uniqueAppIds) {
								WorkflowUtil.pushNotificationToDevice(baseContext, myUser, workflow.getForm(),
										view.getViewId(), message, -1l, "WORKFLOW - PUSH NOTIFICATION TASK", uuid,
										resource, title, 1, true, uniqueAppId);
							}
							
							if(returnUserId != null){
								sentUserList.add(myUser.getUserId());
								JSONObject notificationObject = new JSONObject();
								notificationObject.put("message", message);
								notificationObject.put("title", title);
								userNotificationMap.put(myUser.getZuid(), notificationObject.toString());
								
							}	
						}
					}
				}
					// Once any meta was built, the one held in pushNotificationMeta, built in the
					// last iteration, is stored. The user log map is stored only if at least one
					// push succeeded.
					if(metaList.size() > 0){
					PushNotificationMetaCql.insert(pushNotificationMeta);
					
					if(!userNotificationMap.isEmpty()){
						PushNotificationUserLogsCql.insert(userNotificationMap,pushNotificationLogs,form.getApplicationId());
					}
				
				}
			}else{
				// Assumes at least one record link id exists; get(0) takes the first.
				Long recordLinkID = (Long)workflowContext.getRecordLinkIds().get(0);
				Long taskId = wfAction.getActionId();
				workflowContext.addRecordForIntegration(taskId, recordLinkID);
			}
		} catch (Exception ex) {
			// Every failure in either branch is only logged, and execute still returns false so
			// the chain continues.
			logger.log(Level.SEVERE,ex.getMessage(),ex);
		}
		return false;
	}

	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO , "executing postprocess in " + this.getClass().getName()+exception);
		return false;
	}
}
