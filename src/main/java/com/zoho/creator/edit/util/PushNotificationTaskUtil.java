/*
 * Prepares push-notification data for form records. It filters a task's sender ids down to
 * permitted users' zuids, builds message text from a view's fields and a record's value map, and
 * groups a form's push-notification settings by view. It also loads workflow action configs and
 * expands an email into user ids. Form and view metadata come from MetaManagerBeanImpl, users from
 * ZCAccountUsers, and action rows from the persistence layer. The static methods share only the
 * logger and can be called in any order.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.ZC_PushNotification;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.queue.protobuf.PushNotificationProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PushNotificationTaskUtil {
	
	private static final Logger LOGGER = Logger.getLogger(PushNotificationTaskUtil.class.getName());
	
	/**
	 * Returns the zuids of senders who exist and may see recordID in the task's view; the others
	 * go into one comma-separated string for a single log line. Example: senders "5","5","9",
	 * where user 5 is permitted with zuid 100 and 9 matches no user, give [100] and log "<email of
	 * 5>,9", because the repeated 5 fails the duplicate check.
	 */
	public static List<Long> getValidUserIDForNotificationSenderList(PushNotificationProto.PushNotification pushNotificationInput,Long recordID) throws Exception {
		
		List<String> senderList = pushNotificationInput.getSendersList();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCForm form = (ZCForm)mmb.getForm(pushNotificationInput.getFormID());
		
		ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
		
		List<Long> userList = new ArrayList<Long>();
		
		String notPermittedUsers = "";
		
		Iterator<String> viewBerUsers = senderList.iterator();
		while(viewBerUsers.hasNext()){
			String userId = viewBerUsers.next();
			MyUsers toUser = null;
			if(userId != null){
				// Sender ids are parsed as user ids; a non-numeric id throws NumberFormatException
				// and ends the whole call.
				toUser = (userId  != null)? userDetails.getMyUserEntity(new Long(Long.parseLong(userId))):null;
				
				// Evaluated even when toUser is null, using the email of the task's login user and
				// the task's IP address.
				Boolean isRecordPermitted = WorkflowUtil.isRecordPermited(form,pushNotificationInput.getViewID(),recordID, Long.parseLong(userId) , userDetails.getMyUserEntity(userDetails.getUserIdFromZuid(pushNotificationInput.getLoginUserZUID())).getEmailId(), pushNotificationInput.getCurrentIpAddress());
				// The list holds zuids, not sender ids, so duplicates are detected by zuid.
				if(toUser != null && ! userList.contains(toUser.getZuid()) && isRecordPermitted){
					userList.add(toUser.getZuid());
					continue;
				}
				
				// unknown users are reported by their id
				String failedUser = (toUser != null) ? toUser.getEmailId() : userId;
				if(notPermittedUsers.length() > 0){
					notPermittedUsers = notPermittedUsers + "," +failedUser; 
				}else{
					notPermittedUsers = failedUser;
				}
			}
			
		}
		
		// Logged once after the loop, and only when at least one sender failed.
		if(notPermittedUsers.length() > 0){
			LOGGER.log(Level.SEVERE, "Push Notification failed for the users {0} :: for View :: {1}", new Object[]{notPermittedUsers,pushNotificationInput.getViewID()});
		}
		
		return userList;
	}
	
	/**
	 * Joins with ", ", in view field order, the non-null, non-empty values of fields present in
	 * valueMap; view fields missing from the map add nothing. Example: values "x", "" and "y" for
	 * three qualifying fields give "x, y".
	 */
	public static String getPushNotificationAPIMessage(Long viewID,Map<String, Object> valueMap) throws Exception{
		
		ZCView view  = MetaManagerBeanImpl.getInstance().getView(viewID);
		
		String message="";
		
		Iterator<ZCViewField> filedIt = view.getViewFields().iterator();
		int count = 0;
		
		// field types left out of the message
		List<Integer> ignoreFields = new ArrayList<Integer>();
		
		ignoreFields.add(18);
		ignoreFields.add(20);
		ignoreFields.add(36);
		ignoreFields.add(24);
		ignoreFields.add(21);
		
		
		while(filedIt.hasNext()){
			ZCViewField viewfield = filedIt.next();
			String componentName = viewfield.getFormComponentLabelName();
			
			if(valueMap.containsKey(componentName)){
				Object recVal = valueMap.get(componentName);
			
				// A field contributes only if it is not a custom action, has view order at most 1,
				// has a type not in ignoreFields and is not a subform.
				if(! viewfield.isCustomAction() && viewfield.getViewOrder() <= 1 && ! ignoreFields.contains(viewfield.getFormCompType()) && ! viewfield.getFormField().isSubForm()){
				
					if(recVal != null && ! "".equals(recVal)){
						int compType = viewfield.getFormCompType();
						
						// For type 25 fields with external service 1, the value must be a
						// JSONObject, and its displayValue is shown; any other value type throws
						// ClassCastException.
						if(compType == 25){
							ZCFormField frmField = viewfield.getFormField();
							int serviceType = frmField.getFormExternalFieldEntity().getExternalService().intValue();
							if(serviceType == 1){
								JSONObject crmValue =  (JSONObject)valueMap.get(componentName);
								
								if(crmValue != null && crmValue.has("displayValue")){
									recVal = crmValue.get("displayValue");
								}else{
									// Skipped without raising count, so no stray separator is
									// added.
									continue;
								}
							}
						}
						
						// count decides whether a ", " separator goes before the value; it rises
						// only when a value is appended.
						message = (count == 0)?message +recVal:message + ", "+recVal;
						count++;
					}
				}
			}
		}
		return message;
	}
	
	
  /**
   * Groups each push-notification setting's user id under its view id, keeping setting order
   * within each list and keeping repeated user ids; a form with no settings yields an empty map.
   */
  public static Map<Long,List<Long>> getViewIdsVsUserIDs(ZCForm form) throws Exception{
	 
	  Map<Long,List<Long>> viewVSuserIds = new HashMap<Long,List<Long>>();
	  List<ZC_PushNotification> notificationList = form.getZCPushNotifications();
	  if(! notificationList.isEmpty()){
		  Iterator<ZC_PushNotification> notificationIterator = notificationList.listIterator();
		  while(notificationIterator.hasNext()){
			  ZC_PushNotification notification = notificationIterator.next();
			  if(viewVSuserIds.containsKey(notification.getViewId())){
				  viewVSuserIds.get(notification.getViewId()).add(notification.getUserId());
			  }
			  else{
				  List<Long> userList = new ArrayList<Long>();
				  userList.add(notification.getUserId());
				  viewVSuserIds.put(notification.getViewId(),userList);
			  }
		  }
	  }
	  return viewVSuserIds;
  }
	  
  /**
   * Fetches the App_Workflow_Actions rows whose ACTION_ID is in taskList and returns one JSON
   * config per row, in the order the rows come back rather than taskList order; ids with no row
   * are simply absent.
   */
  public static List<JSONObject> getJSONActionTask(List<Long> taskList, ZCForm form) throws Exception{

    List<JSONObject> taskJsonList =  new ArrayList<JSONObject>();

    SelectQuery query = new SelectQueryImpl(new Table("App_Workflow_Actions"));
    query.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
    query.addSelectColumn(new Column("App_Workflow_Actions","CONFIG"));
    query.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
    
    Long wfActionArr[] = taskList.toArray(new Long[taskList.size()]);
    Criteria actionCri = ZCCriteria.get(new Column("App_Workflow_Actions","ACTION_ID"),wfActionArr,8);
    query.setCriteria(actionCri);
    DataObject taskObject = AppCreatorUtil.getPersistence().get(query);
    
    Iterator<Row> actionRowItr = taskObject.getRows("App_Workflow_Actions");
    while(actionRowItr.hasNext()){
      
      Row actionRow = (Row)actionRowItr.next();
      int type = (Integer)actionRow.get("TYPE");
      Long actionid = (Long)actionRow.get("ACTION_ID");
      String configStr = (String)actionRow.get("CONFIG");
      // CONFIG must hold a JSON object; malformed text throws and aborts the whole call.
      JSONObject actionConfig = new JSONObject(configStr);
      
      actionConfig = ZohoCreatorUtil.revertTaskConfig(form, actionConfig, type);
      // Put after revertTaskConfig, so the returned object always carries the action id under
      // TASK_ID.
      actionConfig.put("TASK_ID", actionid);
      taskJsonList.add(actionConfig);
    }
    return taskJsonList;
  }
	  
  /**
   * Returns the email's account user id first, then any portal user ids, all as strings; ids are
   * not deduplicated, and if neither lookup finds an id the list is empty.
   */
  public static List<String> getUserIDsForEmailID(String emailID) throws Exception{
	  ZCAccountUsers acc = ZCAccountUsers.getInstance();
		List<String> userIDList = new ArrayList<String>();
		Long userID = acc.getUserIdFromEmailid(emailID);
		if(userID != null){
			userIDList.add(userID.toString());
		}
		List<Long> portalUserList = acc.getUserIdFromEmailidForPortal(emailID);
		if(! portalUserList.isEmpty()){
			for(Long userId : portalUserList){
				userIDList.add(userId.toString());
			}
		}
		return userIDList;
  }
	  
}
