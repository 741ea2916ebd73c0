/*
 * A Struts action that handles three request kinds, chosen by the zcaction parameter or, failing
 * that, the action parameter. It can return the details behind a push-notification reference id,
 * list the login user's notification logs, or enable or disable push notifications for named
 * views. Each branch fills either an error object or a response object, and the shared tail writes
 * one of them as a JSON attachment. The action returns null, so it forwards nowhere. Login zuid,
 * shared-by scope and portal flag come from a BaseContext built from the request.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.datastax.driver.core.Row;
import com.zoho.creator.api.bean.Api;
import com.zoho.creator.api.bean.ApiBean;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMeta;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationMetaCql;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogs;
import com.zoho.creator.cassandra.cql.pushnotification.PushNotificationUserLogsCql;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

public class EnablePushNotification extends Action{
	private static Logger logger = Logger.getLogger(EnablePushNotification.class.getName());
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response)throws Exception{
		// zcaction takes precedence over action; when neither is sent, action is null, no branch
		// matches and the client receives an empty JSON object.
		String action = request.getParameter("zcaction") != null?request.getParameter("zcaction"):request.getParameter("action");
		JSONObject errorObject = new JSONObject();
		JSONObject responseJson = new JSONObject();
      try {
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
	if("getrecorddetails".equals(action)){
		 String rfid = request.getParameter("rfid");
         // A null rfid fails the first test without throwing, because "".equals(null) is false,
         // and is then rejected by the second test; both cases report code 2943.
         if(!"".equals(rfid) && rfid != null){
			 String sharedBy = baseContext.getSharedBy();
			 List<Row> list = null;
			 try{
	           	 // rfid must parse as a UUID; a malformed id throws here and lands in the catch
	           	 // below, which reports code 2944.
	           	 PushNotificationMeta pushNotificationMeta = PushNotificationMetaCql.read(UUID.fromString(rfid));
	           	 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				 long applicationId = pushNotificationMeta.getAppId();
	           	 long formId = pushNotificationMeta.getFormId();
	           	 long viewId = pushNotificationMeta.getViewId();
	           	 long recordId = pushNotificationMeta.getRecordId();
	           	 int notificationType = pushNotificationMeta.getNotificationType().getIntValue();
	           	 String notification_details = pushNotificationMeta.getNotificationDetails();
	           	 JSONObject notification_json =  notification_details != null ? new JSONObject(notification_details) : new JSONObject();
				PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
				// sharedBy is the zuid of the scope that sent the notification; its user record
				// supplies the owner screen name and, later, whether the scope is an organisation.
				ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(sharedBy));
				
				responseJson.put("ownername", pUser.getScreenName());
				responseJson.put("notificationtype", Integer.toString(notificationType));
				if(notification_json.has("notification_sub_type")) {
					responseJson.put("notification_sub_type", notification_json.getInt("notification_sub_type"));
				}
				
				// Types 4 and 6 carry only a description, 2 points at a page component, 3 carries
				// a url, and 5 adds a button title. Any other type is treated as a record
				// notification and resolved to app, form, view and record names.
				if(notificationType == 4){
					String description = notification_json.has("description") ? String.valueOf(notification_json.get("description")) : "";
					responseJson.put("description", description);
				}else if(notificationType == 2){	
					ZCApplication app = mmb.getApplication(Long.valueOf(applicationId));
					responseJson.put("applinkname", app.getApplicationLinkName());
					String compType = notification_json.has("componenttype") ? String.valueOf(notification_json.get("componenttype")):null;
					String compidStr = notification_json.has("componentid") ? String.valueOf(notification_json.get("componentid")):null;
					// The component name and type are added only when both keys are stored and the
					// component still exists; otherwise a type-2 reply holds just applinkname.
					if(compType != null && compidStr != null) {
						Page_Component pageComp = app.getPageComponentEntity(Long.valueOf(Long.parseLong(compidStr)));
						if(pageComp != null) {
							responseJson.put("componentname", pageComp.getComponentName());
							responseJson.put("componenttype", compType);
						}
					}
					
				}else if(notificationType == 3) {
					String urlString = notification_json.has("url") ? String.valueOf(notification_json.get("url")):"";
					String description = notification_json.has("description") ? String.valueOf(notification_json.get("description")):"";
					responseJson.put("url", urlString);
					responseJson.put("description", description);
				}else if(notificationType == 5) {
					String urlString = notification_json.has("url") ? String.valueOf(notification_json.get("url")):"";
					String description = notification_json.has("description") ? String.valueOf(notification_json.get("description")):"";
					String buttonTitle = notification_json.has("buttonTitle") ? String.valueOf(notification_json.get("buttonTitle")):"";
					responseJson.put("description", description);
					responseJson.put("url", urlString);
					responseJson.put("buttonTitle", buttonTitle);
				}else if(notificationType == 6) {
					String description = notification_json.has("description") ? String.valueOf(notification_json.get("description")):"";
					responseJson.put("description", description);
				}else{
					ZCApplication app = mmb.getApplication(Long.valueOf(applicationId));
		           	 Page_Component formPageComp = app.getPageComponentEntity(Long.valueOf(formId));
		           	 Page_Component viewPageComp = app.getPageComponentEntity(Long.valueOf(viewId));
		           	int applicationType = 0;
		            // For a personal scope the login user owns the app when their zuid equals
		            // sharedBy. For an organisation this is replaced by comparing the login user's
		            // account id with the application owner's user id, and a missing owner counts
		            // as not owner.
		            boolean isappowner = baseContext.getLoginUserZuid().equals(sharedBy);
		            if(pUser.getIsOrg()) {
		            	Application_Owner appOwner = mmb.getResource(applicationId).getApplicationOwner();
		            	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
		            	isappowner = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
		            }
		            // applicationtype ends as 0 for the owner, 2 for a developer of the app, and 1
		            // for anyone else.
		            if(!isappowner) {
		            	ZCAppResource resource = mmb.getResource(app.getApplicationId());
		            	applicationType = resource.isDeveloper(baseContext.getLoginUserId()) ?2 :1;
		            }
		           	 responseJson.put("applinkname", app.getApplicationLinkName());
		           	 responseJson.put("formlinkname", formPageComp.getComponentName());
		           	 responseJson.put("viewlinkname", viewPageComp.getComponentName());
		           	 responseJson.put("recordid", recordId);
		           	 responseJson.put("applicationtype", applicationType);
				}
	           	
				// mobilePlatform defaults to 1 and is echoed only when it differs. For example, a
				// stored 2 adds "mobilePlatform":2, while a stored 1 or a missing key adds
				// nothing.
				int mobilePlatform = notification_json.has("mobilePlatform") ? notification_json.getInt("mobilePlatform"): 1;
				if(mobilePlatform != 1) {
					responseJson.put("mobilePlatform", mobilePlatform);
				}
			 }catch(Exception ex1){
				 errorObject.put("code", 2944);
			     errorObject.put("message", "No Records Found.");
				 logger.log(Level.SEVERE, "pndebug pnreadfailure message only for the scope ::: {0}  and for the rfid ::: {1}", new Object[]{sharedBy,UUID.fromString(rfid)});
			 }
         }
         else{
        	 errorObject.put("code", 2943);
     		 errorObject.put("message", "Reference Id is empty or null");
         }
	}
	else if ("getlogs".equals(action)) {
		JSONArray logArray = new JSONArray();
		JSONArray latestLogArray = new JSONArray();
		String appLinkName = request.getParameter("applinkname");
		long loginUser = Long.parseLong(baseContext.getLoginUserZuid());
		// Without applinkname, appId stays -1 and is passed unchanged as the app argument of the
		// log read.
		Long appId = -1L;
		if(appLinkName != null) {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			appId = app.getApplicationId();
		}
		// The limit defaults to 10 when it is absent or empty. A non-numeric value throws, so only
		// the outer handler logs it and the reply is an empty object.
		int limit = request.getParameter("limit") != null && !"".equals(request.getParameter("limit")) ? Integer.parseInt(request.getParameter("limit")) : 10;
		
		boolean isWorkAppAgent = DataModelConstants.isWorkAppMobileApp(request.getHeader("AGENT-TYPE"));
		// Work-app mobile agents read logs with a fixed app argument of 3 instead of the resolved
		// appId.
		List<PushNotificationUserLogs> userLogsList = isWorkAppAgent ? PushNotificationUserLogsCql.read(Long.valueOf(loginUser), Long.valueOf(3L), limit) : PushNotificationUserLogsCql.read(Long.valueOf(loginUser), appId, limit);
		for (PushNotificationUserLogs userLogs : userLogsList) {
			String rfid = userLogs.getNotificationId().toString();
			Long sharedBy = userLogs.getScopeId();
			Date timeStamp = new Date(userLogs.getTime().longValue());
			// A stored type of 0 is reported as 1, so logs never show type 0.
			int notificationType = userLogs.getNotificationType().getIntValue() == 0?1: userLogs.getNotificationType().getIntValue();
			String message = "", title="";
			String notificationValues = userLogs.getNotificationValues();
			JSONObject notificationObj = new JSONObject();
			if(notificationValues != null) {
				notificationObj = new JSONObject(notificationValues);
				message = notificationObj.has("message") ? String.valueOf(notificationObj.get("message")):message;
				title = notificationObj.has("title") ? String.valueOf(notificationObj.get("title")):title;
			}
			
			JSONObject logJson =new JSONObject();
			logJson.put("rfid",rfid);

			// Unlike getrecorddetails, ownername here is the numeric scope id, not a screen name.
			logJson.put("ownername", sharedBy);
			logJson.put("message", message);
			logJson.put("title", title);
			logJson.put("timestamp", timeStamp.toString());
			logJson.put("notificationtype", Integer.toString(notificationType));
			latestLogArray.put(logJson);
		}
		if(logArray.length() > 0) {
			for(int i=0;i<logArray.length();i++) {
				latestLogArray.put(logArray.get(i));
			}
		}
		responseJson.put("logdetails", latestLogArray);
	}
	else if ("enable".equals(action) || "disable".equals(action)) {
		// isError is never reset inside the loop. After the first bad app, view or access failure,
		// later views get no entry and are not collected. Views already accepted keep their true
		// entry and stay in viewIdList.
		boolean isError = false;
		String appLinkName = request.getParameter("applinkname");

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = null;
		try{
			app = mmb.getApplication(appLinkName);
		}catch(MissingMetaObjectException e){
			errorObject.put("code", 2892);
			errorObject.put("message", "Specified application name is not valid.Provide a correct one.");
			isError = true;
		}
		
		String viewLinkNameArray[] = request.getParameterValues("viewnames");
		
		
		PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
		ZCUsers pUser = pMmbi.getZCUsersByZuid(Long.parseLong(baseContext.getSharedBy()));
		// isShared starts true when the login user is the shared-by scope itself, meaning they act
		// on their own account.
		boolean isShared = baseContext.getSharedBy().equals(baseContext.getLoginUserZuid());
	    Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(baseContext.getLoginUserZuid()));
        com.adventnet.persistence.Row row  = null;
	    if(pUser.getIsOrg()) {
	    	// For an organisation scope this query looks for the login user's MyAppUsers row for
	    	// this application. A non-null row marks them as an app user, and isShared is
	    	// recomputed as application ownership.
	    	SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
	        selectQuery.addSelectColumn(new Column(null,"*"));
	    	selectQuery.addJoin(new Join("MyUsers", "MyAppUsers",new String[]{"USER_ID"},new String[] {"USER_ID"}, 1));
	    	selectQuery.setCriteria((new Criteria(new Column("MyUsers", "ZUID"), baseContext.getLoginUserZuid(), 0)).and(new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), app.getApplicationId(), 0)));
			DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);
	        row = dobj.getRow("MyAppUsers");
	    	Application_Owner appOwner = mmb.getResource(app.getApplicationId()).getApplicationOwner();
	    	isShared = appOwner == null ? false : loginUserId.equals(appOwner.getUserId());
	    }
		
		List<Long> viewIdList = new ArrayList<>();
		for(int i=0;i<viewLinkNameArray.length;i++) {
			String viewLinkName = viewLinkNameArray[i];
			ZCView view = null;
			if(!isError) {
				try{
					view = app.getView(viewLinkName);
				}catch(MissingMetaObjectException e){
					responseJson.put(viewLinkName, "Specified view name is not valid. Provide a correct one.");
					isError = true;
				}
			}
			if(!isError) {
				// Access is tried in order. First, a non-owner app user in an organisation passes
				// if the auth model allows viewing records of this view. Next, a developer passes.
				// Otherwise the view must be shared with the user through CommonUtil. If all fail,
				// the view is marked "No Access."
				if(!isShared && pUser.getIsOrg() && row !=null) {
					AuthModelContext authModelContext = new AuthModelContext(loginUserId,Long.parseLong(baseContext.getLoginUserZuid()), baseContext.getLoginUserMailId());
					AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);
					isShared = authModel.isViewRecordAllowed(view.getViewId());
				}
				if(!isShared) {
					ZCAppResource resource = mmb.getResource(app.getApplicationId());
					boolean isDeveloper = resource.isDeveloper(baseContext.getLoginUserId());
					isShared =  isDeveloper ? true:CommonUtil.isPageComponentShared(view.getViewId(), baseContext.getLoginUserZuid(), baseContext.getLoginUserMailId(), 
		                							baseContext.getAdminUserMailId(), app.getApplicationId(), baseContext.getSharedBy());
				}
				if(!isShared) {
					responseJson.put(viewLinkName, "No Access.");
					isError = true;
				}
			}
			if(!isError) {
				// A view that passes every check is reported as true and its id is queued for the
				// enable or disable call below.
				responseJson.put(viewLinkName, true);
				viewIdList.add(view.getViewId());
			}
		}
		// Only views that passed are acted on. Portal users are resolved to a user id through the
		// portal user lookup by email, and others through their zuid. If no id is found nothing
		// changes, although the reply still lists the views as true.
		if(viewIdList.size() > 0) {
			ZCAccount account = mmb.getAccount();
			Long userId = null;
			String email = baseContext.getLoginUserMailId();
			logger.log(Level.SEVERE,"ENABLE PUSHNOTIFICATION ::: 287 : {0,e} :: {1}",new Object[] { email , Boolean.valueOf(baseContext.getIsPortal())});
			if(baseContext.getIsPortal()) {
				ZCAppResource resource = mmb.getResource(app.getApplicationId());
				MyUsers myUser = CommonUtil.getPortalUserObj(account, resource, email);
				if(myUser != null) {
					userId = myUser.getUserId();
				}
				logger.log(Level.SEVERE,"ENABLE PUSHNOTIFICATION ::: 296 : {0,e} :: {1}",new Object[] { email , userId});
			}else {
				userId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.valueOf(baseContext.getLoginUserZuid()));
			}
			if(userId != null) {
				ApiBean apiBean = Api.getInstance();
				// action is passed through as "enable" or "disable" and applies to every collected
				// view id in a single call.
				apiBean.enableOrDisablePushNotification(baseContext, appLinkName,viewIdList, action,userId);
			}
		}
		
		
	}
	}catch(Exception ex) {
		// Errors outside the inner handlers are only logged. The reply is then whatever
		// errorObject or responseJson held when the error occurred.
		logger.log(Level.SEVERE,ex.getMessage(),ex);
	}

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		// The JSON is sent as a download named apiresponse.json instead of inline.
		response.setHeader("Content-disposition", "attachment;filename=\"apiresponse.json\"");
		PrintWriter pw = response.getWriter();
		// An error takes precedence: once errorObject has any key, responseJson is not written,
		// even if it was partly filled.
		if(errorObject.length() > 0){
			pw.println(errorObject.toString());
		} else {
			pw.println(responseJson.toString());
		}
		return null;
	}
}
