/*
 * Grants and withdraws time-limited admin access to a Creator application for a fixed support
 * account, named by DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID. Enabling records the app in
 * Edit_Support_Application, shares the app with that account and schedules a task to cancel access
 * at an expiry time. Revoking deletes the record, removes the share and can delete the matching
 * scheduled task. For C6 accounts whose app has environments turned on, each of these steps runs
 * once per environment's app id instead of once for the given app. Org accounts go through
 * UsersProcessor; other accounts use the share flow of ZohoCreatorBean.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCShare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class EditSupportUtil {
	
	private static Logger logger = Logger.getLogger(EditSupportUtil.class.getName());
	
	public static final String EDIT_SUPPORT_ENABLE = "enable";
	public static final String EDIT_SUPPORT_REVOKE = "revoke";
	public static final String EDIT_SUPPORT_CHECK = "check";
	
	/**
	 * Returns true once sharing and the cancel schedule are set up, and false if any step throws;
	 * failures are logged, not rethrown. The caller's thread must carry the login user, because
	 * the login email is resolved to the user stored as creator.
	 */
	public static boolean enableEditSupportAndShare(String sharedBy, Long appId, long revokeDays) {
		Boolean isPublic = false;
		
		// Expiry in epoch milliseconds, computed as revokeDays times 86,460,000 ms. For example,
		// revokeDays 3 gives now plus 259,380,000 ms, and this same value is stored as
		// EXPIRY_DATETIME and given to the scheduler.
		long execTime = System.currentTimeMillis() + revokeDays * 86460000L;
		List mailidList = new ArrayList();
		mailidList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
		try {
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			// sharedBy must parse as a Long ZID; if it does not, the NumberFormatException is
			// caught below and the method returns false.
			boolean isOrg = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy))).getIsOrg();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCApplication zcApp = mmb.getApplication(appId);
			isPublic = zcApp.isPublic();
			
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			Long loginUserId = AppCreatorAuthUtil.getUserIdForEmail(loginUserEmail);
			
			// May be null if the support account has no user yet; addOrUpdateEditSupportAppRow
			// then creates that user.
			Long sharedUserId = AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			
			// The thread-local variables and the current request are looked up once here and
			// passed on, so shareUsertoApp can pick its BaseContext source from them.
			Variables variables = (Variables) AuthUtil.variables.get();
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			ZCResource zcResource = mmb.getResource(appId);
			// The "Administrator" profile and the level "1" role of the main app are used in the
			// non-environment path; shareUsertoApp falls back to the share flow if either is null.
			Profiles profile = zcResource.getProfileEntity("Administrator");
			Roles role = zcResource.getRoleEntityByLevel("1");
			
			// Environment fan-out happens only when sharedBy is a C6 account and environments are
			// enabled for this app.
			if(SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				logger.log(Level.INFO, "EDIT_SUPPORT :: C6_ACCOUNT");
				try {
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					Iterator<Environment> envIter = envMeta.getEnvironments();
					while(envIter.hasNext()) {
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS");
						Environment environment = envIter.next();
						Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
						ZCResource environmentRes = mmb.getResource(environmentAppId);
						ZCApplication zcApplication = mmb.getApplication(environmentAppId);
						Profiles envProfile = environmentRes.getProfileEntity("Administrator");
						Roles envRole = environmentRes.getRoleEntityByLevel("1");
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS :: environmentAppId - {0}, envProfile - {1}, envRole - {2} ", new Object[] {environmentAppId, envProfile, envRole});
						// Each environment resolves to its own app id, so the record and the share
						// are written per environment.
						addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, environmentAppId, loginUserId, execTime);
						shareUsertoApp(isOrg, zcApplication, request, variables, environmentAppId, envProfile, envRole, sharedBy, mailidList);
					}
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ",ex);
					addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, appId, loginUserId, execTime);
					shareUsertoApp(isOrg, zcApp, request, variables, appId, profile, role, sharedBy, mailidList);
				}
			}
			else {
				logger.log(Level.INFO, "EDIT_SUPPORT :: NOT_C6_ACCOUNT");
				addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, appId, loginUserId, execTime);
				shareUsertoApp(isOrg, zcApp, request, variables, appId, profile, role, sharedBy, mailidList);
			}
			// The cancel task is scheduled only against the main appId, even when the share went
			// to environment apps.
			ZohoCreatorUtil.scheduleCancelEditPermissions(appId, sharedBy, execTime);
			return true;
		}
		catch (Exception excep) {
			logger.log(Level.SEVERE, "Exception during Enable Application Edit Support Access", excep);
		}
		return false;
	}
			
	/**
	 * Returns false without doing anything for a null appId, and false when any step throws, since
	 * exceptions are caught and logged here. When deleteScheduleTableEntries is true, the pending
	 * cancel task for appId is also removed.
	 */
	public static boolean revokeAppEditPermission(String sharedBy, Long appId, boolean deleteScheduleTableEntries) throws Exception {
		boolean result = false;
		if(appId != null) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = mmb.getApplication(appId);
				
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				boolean isOrg = pmmb.getZIDDetailsByCreatorUserID(pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy))).getIsOrg();
				
				Long sharedUserId = AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
				
				// Both lists hold only the support account; cancelSharing takes them in the
				// share-tab flow.
				List userIdList = new ArrayList();
				List shMailIdList = new ArrayList();
				userIdList.add(sharedUserId);
				shMailIdList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
								
				ZCShare zcshare = mmb.getZCShare(appId);
				ZCResource zcResource = mmb.getResource(appId);
				if(SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
					try {
						EnvironmentsMeta envMeta = mmb.getEnvironments();
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
						Iterator<Environment> envIter = envMeta.getEnvironments();
						while(envIter.hasNext()) {
							Environment environment = envIter.next();
							Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
							ZCResource environmentRes = mmb.getResource(environmentAppId);
							ZCApplication zcApplication = mmb.getApplication(environmentAppId);
							ZCShare zcShare = mmb.getZCShare(environmentAppId);
							// Each environment's record is deleted before its share is removed,
							// mirroring the enable order.
							deleteEditSupportAppRow(environmentAppId);
							removeEditSupportShare(isOrg, environmentAppId, environmentRes, sharedUserId, zcShare, sharedBy, zcApplication, shMailIdList, userIdList);
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ",ex);
						deleteEditSupportAppRow(appId);
						removeEditSupportShare(isOrg, appId, zcResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
					}
				} else {
					deleteEditSupportAppRow(appId);
					removeEditSupportShare(isOrg, appId, zcResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
				}
				// The schedule lookup uses the main appId, the same id that
				// enableEditSupportAndShare schedules under.
				if(deleteScheduleTableEntries) {
					Persistence persis = AppCreatorUtil.getPersistence();
					deleteScheduleTableEntries(persis, appId);
				}
				result = true;
			} catch (Exception excep) {
				logger.log(Level.SEVERE, "Exception during Revoke Application Edit Support Access", excep);
			}
		}
		return result;
	}
	
	/**
	 * Scans every task named CancelEditSupportPermissionTask and, through
	 * Scheduler_Def_Task_Input, finds the first one whose APPID variable equals appId. Only that
	 * one schedule's Scheduler_Task_Input rows are deleted; nothing is deleted when no task
	 * matches.
	 */
	private static void deleteScheduleTableEntries(Persistence persis, Long appId) throws Exception{
		Criteria cri = CDACriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "CancelEditSupportPermissionTask", 0);
		DataObject dobj = persis.get("Scheduler_Task_Input", cri);
		Long delScheduleId = null;
		if(!dobj.isEmpty()){
			Iterator<Row> cancelEditItr = dobj.getRows("Scheduler_Task_Input");
			while(cancelEditItr.hasNext()){			
				Row eachRow = cancelEditItr.next();
				Long scheduleId = (Long)eachRow.get("SCHEDULE_ID");
				
				Criteria delcri = CDACriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
				delcri = delcri.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), "APPID", 0);
				delcri = delcri.and(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), appId, 0);
				
				DataObject delDobj = persis.get("Scheduler_Def_Task_Input", delcri);
				
				// delScheduleId is reset on each row, so after the loop it is either the first
				// match or null.
				delScheduleId = !delDobj.isEmpty() ? (Long)delDobj.getFirstRow("Scheduler_Def_Task_Input").get("SCHEDULE_ID") : null;
				
				logger.log(Level.SEVERE, "SCHEDULE_ID :: Revoke Application Edit Support Access :: {0}", delScheduleId);
				if(delScheduleId != null){
					// Stops at the first schedule bound to this app; any later duplicates are left
					// in place.
					break;
				}
			}
			if(delScheduleId != null){
				Criteria delSchedule = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), delScheduleId, 0);
				persis.delete(delSchedule);
			}
		}
	}
			
	/**
	 * Reads every APPLICATION_ID in Edit_Support_Application through sharedBy's read persistence,
	 * with no filter, so all recorded apps in that store are returned. The list is empty when the
	 * table has no rows.
	 */
	public static List<Long> getEditSupportEnabledApps(String sharedBy) throws DataAccessException{
		List<Long> editSupportAppIds = new ArrayList<Long>();		
		SelectQuery editSupportAppsQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application","APPLICATION_ID"));
		Persistence per = AppCreatorUtil.getReadPersistence(sharedBy);
		DataObject dobj = per.get(editSupportAppsQuery);
		Iterator<Row> editSupportAppsItr =  dobj.getRows("Edit_Support_Application");
		while(editSupportAppsItr.hasNext()){
			Row editSupportAppsRow = editSupportAppsItr.next();
			editSupportAppIds.add((Long)editSupportAppsRow.get("APPLICATION_ID"));
		}
		return editSupportAppIds;
	}
	
	/**
	 * With an org account and both a profile and a role present, the support email is added as an
	 * app user through UsersProcessor. Otherwise a non-public app is shared through
	 * ZohoCreatorBean.shareToUsers. A public app that fails the first check gets no share.
	 */
	private static void shareUsertoApp(boolean isOrg, ZCApplication zcApp, HttpServletRequest request, Variables variables, Long appId, Profiles profile, Roles role, String sharedBy, List mailidList) throws Exception {
		if (isOrg && profile != null && role != null) {
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setAppLinkName(zcApp.getApplicationLinkName());
			mainContext.setAppId(appId);
			mainContext.setProfileId(profile.getProfileId());
			mainContext.setRoleId(role.getRoleId());
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			BaseContext baseContext;
			
			// BaseContext source, in order: thread variables if present, then a request that has a
			// sharedBy attribute, then one built from sharedBy.
			if (variables != null) {
				baseContext = CommonUtil.getBaseContextFromVariables();
			} else if (request != null && request.getAttribute("sharedBy") != null) {
				baseContext = CommonUtil.getBaseContextFromRequest(request);
			} else {
				baseContext = CommonUtil.getBaseContext(sharedBy);
			}
			mainContext.setBaseContext(baseContext);
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			UsersProcessor processor = new UsersProcessor(mainContext);
			// The application is set on the context after the processor is built, but before
			// processAddContext runs.
			mainContext.setZCApplication(zcApp);
			// processAddContext runs before process, so the add action is prepared before it is
			// carried out.
			processor.processAddContext();
			processor.process();
		} else if (!zcApp.isAppPublic()) {
			logger.severe("EDIT_SUPPORT_ACCESS :: Sharing done in Share Tab flow!");
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);			
			zcBean.shareToUsers(mailidList, sharedBy, null, null, appId, "", "", "", "app", true, null);
		}
	}
	
	/**
	 * The user is deleted through UsersProcessor only when the account is an org and the support
	 * user is an app user of this resource. Otherwise the share is cancelled only if the app is
	 * not public and its share still grants access to that user, so a user who was never shared
	 * leads to no call.
	 */
	private static void removeEditSupportShare(boolean isOrg, Long appId, ZCResource zcResource, Long sharedUserId, ZCShare zcShare, String sharedBy, ZCApplication zcApp, List shMailIdList, List userIdList ) throws Exception {
		if (isOrg && zcResource != null && zcResource.isAppUser(sharedUserId)) {
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			mainContext.setAppId(appId);
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			
			BaseContext baseContext;
			// Unlike the add path, the variables and the request are fetched here per call, then
			// used in the same order of precedence for the BaseContext.
			Variables variables = (Variables) AuthUtil.variables.get();
			if (variables != null) {
				baseContext = CommonUtil.getBaseContextFromVariables();
			} else if (request != null && request.getAttribute("sharedBy") != null) {
				baseContext = CommonUtil.getBaseContextFromRequest(request);
			} else {
				baseContext = CommonUtil.getBaseContext(sharedBy);
			}
			mainContext.setBaseContext(baseContext);
			mainContext.setZCApplication(zcApp);
			UsersProcessor processor = new UsersProcessor(mainContext);
			// processDeleteContext runs before process, matching the add path's preparation step.
			processor.processDeleteContext();
			processor.process();
		} else if (!zcApp.isAppPublic() && zcShare != null && zcShare.isAppAccessibleToUser(sharedUserId)) {
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
			zcBean.cancelSharing(sharedBy, sharedBy, zcApp.getApplicationDisplayName(), zcApp.getApplicationLinkName(), appId, null, "", "app", null, null, shMailIdList, userIdList);
		}
	}
	
	/**
	 * Inserts one Edit_Support_Application row stamped with the current time and creator
	 * loginUserId. It writes only when no row for the app exists, so a repeat enable keeps the
	 * earlier expiry.
	 */
	private static void addOrUpdateEditSupportAppRow(String sharedBy, Long sharedUserId, Long appId, Long loginUserId, long execTime) throws Exception{
		// Holds epoch milliseconds, not seconds, and is used for both the created and modified
		// times.
		Long currentTimeSec = System.currentTimeMillis();
		if (sharedUserId == null) {
			// The newly created user's id is only assigned locally here; the caller's sharedUserId
			// stays null.
			DataObject myUserDobj = AppCreatorAuthUtil.addUser(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, sharedBy, "Active", true);
			sharedUserId = (Long) myUserDobj.getRow("MyUsers").get("USER_ID");
		}
		
		DataObject dobj = AppCreatorUtil.getPersistence().constructDataObject();
		Row edituSupportRow = new Row("Edit_Support_Application");
		edituSupportRow.set("APPLICATION_ID",appId);
		edituSupportRow.set("CREATED_DATETIME",currentTimeSec);
		edituSupportRow.set("MODIFIED_DATETIME",currentTimeSec);
		edituSupportRow.set("CREATED_BY",loginUserId);
		edituSupportRow.set("MODIFIED_BY",loginUserId);
		edituSupportRow.set("EXPIRY_DATETIME",execTime);
		// The lookup matches on APPLICATION_ID only.
		Criteria appCri = CDACriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"), appId, 0);
		// The existence check reads through cached persistence, while the insert goes through the
		// main persistence.
		DataObject existDobj =  AppCreatorUtil.getCachedPer().get("Edit_Support_Application", appCri);
		// An empty result does not contain the table, and that is the signal that no row exists
		// yet.
		if(!existDobj.containsTable("Edit_Support_Application")){
			dobj.addRow(edituSupportRow);
			AppCreatorUtil.getPersistence().update(dobj);
		}
	}
	
	/**
	 * Deletes every Edit_Support_Application row for appId; deleting when no such row exists is a
	 * no-op as far as this method goes.
	 */
	private static void deleteEditSupportAppRow(Long appId) throws Exception{
		Persistence persis = AppCreatorUtil.getPersistence();		
		Criteria delCriteria = CDACriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"), appId, 0);
		persis.delete(delCriteria);
	}

}
