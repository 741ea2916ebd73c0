/*
 * Grants and withdraws temporary application access for the edit-support admin address, and
 * records each granted app in the Edit_Support_Application table. Enabling adds a tracking row,
 * shares the admin into the app, then schedules a cancel task at a computed expiry. Org accounts
 * share through the users processor with the Administrator profile and level-1 role; other
 * accounts share through the share-to-users flow. Revoking deletes the tracking row, removes the
 * share by the matching path, and can also delete the scheduled cancel task. For C6 accounts with
 * environments enabled, both directions repeat this for each environment app of the base app, and
 * fall back to the given app alone if anything in that loop throws.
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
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
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCShare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

@SuppressWarnings("unchecked")
public class EditSupportUtil {

	private static java.util.logging.Logger logger	=Logger.getLogger(EditSupportUtil.class.getName());
	public static final String EDIT_SUPPORT_ENABLE = "enable";
	public static final String EDIT_SUPPORT_REVOKE = "revoke";
	public static final String EDIT_SUPPORT_CHECK = "check";
	/**
	 * Returns true once every app is shared and the cancel task is scheduled. Any exception is
	 * logged and yields false, and nothing here undoes rows or shares already made for earlier
	 * environments.
	 */
	public static boolean enableEditSupportAndShare(String sharedBy,Long appId, long revokeDays) {
		Boolean isPublic = false;
		// Expiry in epoch milliseconds is now plus revokeDays times 86460000. For revokeDays = 2
		// that adds 172,920,000 ms, and zero makes the expiry the current time.
		long execTime = System.currentTimeMillis() + revokeDays * 86460000L;
		List mailidList = new ArrayList();
		
		// One-element list of the admin address, used only by the share-to-users path in
		// shareUsertoApp.
		mailidList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
		try{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			Long creatorUserId 					= pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
			// The sharing account's org flag decides whether shareUsertoApp and
			// removeEditSupportShare use the users processor or the share flow.
			boolean isOrg 								= pmmb.getZIDDetailsByCreatorUserID(creatorUserId).getIsOrg();
			MetaManagerBean mmb 					= MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp						= mmb.getApplication(appId);
			isPublic									= zcApp.isPublic();
			String loginUserEmail			=AppCreatorUtil.getLoginUserEmail();
			Long loginUserId					= AppCreatorAuthUtil.getUserIdForEmail(loginUserEmail);
			// Null when the admin address has no user yet; addOrUpdateEditSupportAppRow then adds
			// that user before writing the tracking row.
			Long sharedUserId					= AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			// Thread-bound authorization variables; when present, shareUsertoApp builds its base
			// context from them instead of from the request.
			Variables variables				= AuthUtil.variables.get();
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			ZCAppResource zcAppResource           = mmb.getResource(appId);
			Profiles                 profile                = null;
			Roles                    role                   = null;
			// Profile and role of the given app, used by the non-environment and fallback paths.
			// Either may be null, which turns shareUsertoApp away from the org path.
			profile                 = zcAppResource.getProfileEntity("Administrator");
			role                    = zcAppResource.getRoleEntityByLevel("1");
			
			
			// Environment handling applies only when the sharing account is C6 and the app has
			// environments enabled; otherwise just the given app is shared.
			if(SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				logger.log(Level.INFO, "EDIT_SUPPORT :: C6_ACCOUNT");
				Long givenAppId = appId;
				try {
					// When this succeeds appId becomes the base app ID, so the scheduling call
					// after the branch schedules against the base app rather than the ID passed
					// in.
					appId = EnvironmentUtil.getBaseAppID(appId);
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					// Walks the global environment list and maps each environment to this base
					// app's copy, giving each copy its own tracking row and share.
					Iterator<Environment> envIter = envMeta.getEnvironments();
					while(envIter.hasNext()) {
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS");
						Environment environment	= envIter.next();
						Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
						ZCAppResource environmentRes = mmb.getResource(environmentAppId);
						ZCApplication zcApplication = mmb.getApplication(environmentAppId);
						// Profile and role are looked up per environment app, because each
						// environment app has its own resource.
						Profiles	envProfile = environmentRes.getProfileEntity("Administrator");
						Roles	envRole = environmentRes.getRoleEntityByLevel("1");
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS :: environmentAppId - {0}, envProfile - {1}, envRole - {2} ",new Object[]{environmentAppId,envProfile,envRole});
						EditSupportUtil.addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, environmentAppId, loginUserId, execTime);
						EditSupportUtil.shareUsertoApp(isOrg, zcApplication, request, variables, environmentAppId, envProfile, envRole, sharedBy, mailidList);	 
					}
				}catch(Exception ex) {
					logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ",ex);
					EditSupportUtil.addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, givenAppId, loginUserId, execTime);
					EditSupportUtil.shareUsertoApp(isOrg, zcApp, request, variables, givenAppId, profile, role, sharedBy, mailidList);
				}
				
			}else {
				logger.log(Level.INFO, "EDIT_SUPPORT :: NOT_C6_ACCOUNT");
				EditSupportUtil.addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, appId, loginUserId, execTime);
				EditSupportUtil.shareUsertoApp(isOrg, zcApp, request, variables, appId, profile, role, sharedBy, mailidList);
			}
			// The cancel task carries the same expiry as the tracking rows, so the scheduled
			// revoke lines up with EXPIRY_DATETIME.
			ZohoCreatorUtil.scheduleCancelEditPermissions(appId, sharedBy, execTime);
			return true;
		}
		catch(Exception excep){
			logger.log(Level.SEVERE,"Exception during Enable Application Edit Support Access", excep);
		}
		return false;
	}
	/**
	 * Returns false when appId is null or when any step throws, with the exception logged.
	 * Otherwise it returns true after shares and tracking rows are removed.
	 */
	public static boolean revokeAppEditPermission(String sharedBy,Long appId, boolean deleteScheduleTableEntries)throws Exception{
		boolean result = false;
		if(appId != null){
			try{
				MetaManagerBean mmb							 = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp							 = mmb.getApplication(appId);
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				Long creatorUserId 					= pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy));
				boolean isOrg 								= pmmb.getZIDDetailsByCreatorUserID(creatorUserId).getIsOrg();
				Long sharedUserId			    = AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);	
				List userIdList								 = new ArrayList();								
				List shMailIdList								 = new ArrayList();
				// The admin's user ID and address go into one-element lists because cancelSharing
				// takes lists of users and addresses.
				userIdList.add(sharedUserId);						
				shMailIdList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
				// Share and resource of the given app, used only by the non-environment and
				// fallback paths; the environment loop fetches its own for each app.
				ZCShare zcshare = mmb.getZCShare(appId);
				ZCAppResource zcAppResource                   = mmb.getResource(appId);
				if(SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
					Long givenAppId = appId;
					try {
						appId = EnvironmentUtil.getBaseAppID(appId);
						EnvironmentsMeta envMeta = mmb.getEnvironments();
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
						Iterator<Environment> envIter = envMeta.getEnvironments();
						while(envIter.hasNext()) {
							Environment environment	= envIter.next();
							Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
							ZCAppResource environmentRes = mmb.getResource(environmentAppId);
							ZCApplication zcApplication = mmb.getApplication(environmentAppId);
							ZCShare zcShare = mmb.getZCShare(environmentAppId);
							// Each environment app loses its tracking row first, then its share,
							// mirroring the per-environment grant in enableEditSupportAndShare.
							deleteEditSupportAppRow(environmentAppId);
							removeEditSupportShare(isOrg, environmentAppId, environmentRes, sharedUserId, zcShare, sharedBy, zcApplication, shMailIdList, userIdList);
						}
					}catch(Exception ex) {
						logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ",ex);
						deleteEditSupportAppRow(givenAppId);
						EditSupportUtil.removeEditSupportShare(isOrg, givenAppId, zcAppResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
					}
					
				}else {
					deleteEditSupportAppRow(appId);
					EditSupportUtil.removeEditSupportShare(isOrg, appId, zcAppResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
				}
					// After the C6 branch appId may hold the base app ID, which is the ID the
					// enable path scheduled against.
					if(deleteScheduleTableEntries) {
						Persistence persis = AppCreatorUtil.getPersistence();
						deleteScheduleTableEntries(persis, appId);
				}
				result = true;
		}
		catch(Exception excep){
			logger.log(Level.SEVERE,"Exception during Revoke Application Edit Support Access", excep);
		}
	  }
		return result;
	}
	/**
	 * Finds a CancelEditSupportPermissionTask schedule whose APPID input equals appId and deletes
	 * that schedule's Scheduler_Task_Input rows. It does nothing when no such task exists or none
	 * carries this app.
	 */
	private static void deleteScheduleTableEntries(Persistence persis, Long appId) throws Exception {
		Long delScheduleId						=null;
		Criteria cri	= ZCCriteria.get(new Column("Scheduler_Task_Input","TASK_NAME"), "CancelEditSupportPermissionTask",0);
		DataObject dobj = persis.get("Scheduler_Task_Input", cri);
		if(!dobj.isEmpty()){
			Iterator<Row> cancelEditItr = dobj.getRows("Scheduler_Task_Input");
			while(cancelEditItr.hasNext()){
				Row eachRow = cancelEditItr.next();
				Long scheduleId   = (Long) eachRow.get("SCHEDULE_ID");
				Criteria delcri = ZCCriteria.get(new Column("Scheduler_Def_Task_Input","SCHEDULE_ID"), scheduleId,0);
				// A schedule matches only when its definition inputs hold a variable named APPID
				// whose value equals this app ID.
				delcri	= delcri.and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "APPID",0);
				delcri	= delcri.and(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"),appId,0);
				DataObject delDobj = persis.get("Scheduler_Def_Task_Input", delcri);
				if(!delDobj.isEmpty()){
					Row row = delDobj.getFirstRow("Scheduler_Def_Task_Input");
					delScheduleId = (Long) row.get("SCHEDULE_ID");
				}
				else{
					delScheduleId=null;
				}
				logger.log(Level.SEVERE,"SCHEDULE_ID :: Revoke Application Edit Support Access :: {0}",delScheduleId);
				// Stops at the first matching schedule, so only one schedule is deleted even if
				// several carry this APPID.
				if(delScheduleId!=null){
					break;
				}
			}
			// Reached with null when the last checked task did not match, which means no task
			// matched at all.
			if(delScheduleId==null){
				return;
			}
			Criteria delSchedule = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"),delScheduleId,0);
			persis.delete(delSchedule);
		}
	}
	/**
	 * Collects APPLICATION_ID from every Edit_Support_Application row that sharedBy's read
	 * persistence returns; no criteria are applied. Returns an empty list when there are no rows.
	 */
	public static List<Long> getEditSupportEnabledApps(String sharedBy) throws DataAccessException {
		List<Long> editSupportAppIds = new ArrayList<Long>();
		SelectQuery editSupportAppsQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
    editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "APPLICATION_ID"));
		Persistence per	= AppCreatorUtil.getReadPersistence(sharedBy);
		DataObject dobj = per.get(editSupportAppsQuery);
		Iterator<Row> editSupportAppsItr = dobj.getRows("Edit_Support_Application");
		while(editSupportAppsItr.hasNext()){
			Row editSupportAppsRow  = editSupportAppsItr.next();
			editSupportAppIds.add((Long) editSupportAppsRow.get("APPLICATION_ID"));
		}
	
		
		
		return editSupportAppIds;
	}
	/**
	 * Org accounts with both profile and role add the admin address through the users processor.
	 * Otherwise the admin is shared only when the app is not public, so a public app gets no
	 * share.
	 */
	private static void shareUsertoApp(boolean isOrg, ZCApplication zcApp, HttpServletRequest request,
			Variables variables, Long appId, Profiles profile, Roles role, String sharedBy, List mailidList)
			throws Exception {
		if(isOrg && profile != null && role != null) {
			UsersUpdateContext mainContext= new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setAppLinkName(zcApp.getApplicationLinkName());
			mainContext.setAppId(appId);
			mainContext.setProfileId(profile.getProfileId());
			mainContext.setRoleId(role.getRoleId());
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			BaseContext baseContext = null;
			// Base context comes first from thread authorization variables, then from a request
			// carrying a sharedBy attribute, and last from sharedBy alone.
			if(variables != null) {
				baseContext = CommonUtil.getBaseContextFromVariables();
			}
			else if (request != null && request.getAttribute("sharedBy") != null) {
				baseContext = CommonUtil.getBaseContextFromRequest(request);
			}
			else {
				baseContext = CommonUtil.getBaseContext(sharedBy);
			}
			mainContext.setBaseContext(baseContext);
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			UsersProcessor processor = new UsersProcessor(mainContext);
			// The application is set on the context after the processor is built but before
			// processing, so processAddContext and process both see it.
			mainContext.setZCApplication(zcApp);
			processor.processAddContext();
			processor.process();
		}
		else if(!zcApp.isAppPublic()) {
			logger.severe("EDIT_SUPPORT_ACCESS :: Sharing done in Share Tab flow!");
			ZohoCreatorBean zcBean		= AppCreatorUtil.getZohoCreatorBean(sharedBy);
			zcBean.shareToUsers(mailidList, sharedBy, null, null, appId, "", "", "", "app" , true,null);
		}
	}
	
	
	/**
	 * Mirrors shareUsertoApp. Org accounts whose resource lists the admin as an app user delete
	 * that user through the processor; otherwise sharing is cancelled only for a non-public app
	 * whose share grants the admin access.
	 */
	private static void removeEditSupportShare(boolean isOrg, Long appId, ZCAppResource zcAppResource,
			Long sharedUserId, ZCShare zcShare, String sharedBy, ZCApplication zcApp, List shMailIdList, List userIdList) throws Exception {

		if(isOrg && zcAppResource != null && zcAppResource.isAppUser(sharedUserId)) {
			UsersUpdateContext mainContext	= new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			mainContext.setAppId(appId);
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			BaseContext baseContext = null;
			// Reads the thread variables directly, unlike shareUsertoApp, which receives them as a
			// parameter; the base-context fallback order is the same.
			if(AuthUtil.variables.get() != null) {
				baseContext = CommonUtil.getBaseContextFromVariables();
			}
			else if(request != null && request.getAttribute("sharedBy") != null) {
				baseContext = CommonUtil.getBaseContextFromRequest(request);
			}
			else {
				baseContext = CommonUtil.getBaseContext(sharedBy);
			}
			mainContext.setBaseContext(baseContext);
			mainContext.setZCApplication(zcApp);
			UsersProcessor processor = new UsersProcessor(mainContext);
			processor.processDeleteContext();
			processor.process();
		}
		else if(!zcApp.isAppPublic() && zcShare != null && zcShare.isAppAccessibleToUser(sharedUserId)) {
			ZohoCreatorBean zcBean		= AppCreatorUtil.getZohoCreatorBean(sharedBy);
			zcBean.cancelSharing(sharedBy, sharedBy, zcApp.getApplicationDisplayName(), zcApp.getApplicationLinkName(), appId, null, "", "app", null, null, shMailIdList, userIdList);
		}
	}

	/**
	 * Inserts a tracking row for appId only when none exists, so an app that is already tracked
	 * keeps its earlier expiry and creator.
	 */
	private static void addOrUpdateEditSupportAppRow(String sharedBy, Long sharedUserId, Long appId, Long loginUserId,
			long execTime) throws Exception {
		// The same System.currentTimeMillis value stamps both the created and modified times.
		Long currentTimeSec                                                 = System.currentTimeMillis();
		// When the admin lookup returned null, the admin address is added as an Active user before
		// the app is tracked.
		if(sharedUserId == null) {
			DataObject myUserDobj			= AppCreatorAuthUtil.addUser(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID,sharedBy,"Active", true);
			sharedUserId					= (Long) myUserDobj.getRow("MyUsers").get("USER_ID");
		}
		DataObject dobj = DataAccess.constructDataObject();
		Row edituSupportRow	= new Row("Edit_Support_Application");
		edituSupportRow.set("APPLICATION_ID", appId);
		edituSupportRow.set("CREATED_DATETIME", currentTimeSec);
		edituSupportRow.set("MODIFIED_DATETIME", currentTimeSec);
		edituSupportRow.set("CREATED_BY", loginUserId);
		edituSupportRow.set("MODIFIED_BY", loginUserId);
		edituSupportRow.set("EXPIRY_DATETIME", execTime);
		// The existence check reads through the cached persistence, while the insert writes
		// through the main persistence.
		DataObject existDobj = AppCreatorUtil.getCachedPer().get("Edit_Support_Application", ZCCriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"), appId, 0));
		if(!existDobj.containsTable("Edit_Support_Application")) {
			dobj.addRow(edituSupportRow);
			AppCreatorUtil.getPersistence().update(dobj);
		}
	}
	/**
	 * Removes the tracking rows whose APPLICATION_ID equals appId; revokeAppEditPermission calls
	 * it once for each app it revokes.
	 */
	private static void deleteEditSupportAppRow(Long appId) throws Exception {
		Persistence persis = AppCreatorUtil.getPersistence();
		Criteria delCriteria = ZCCriteria.get(new Column("Edit_Support_Application","APPLICATION_ID"), appId,0);
		persis.delete(delCriteria);
	}

}
