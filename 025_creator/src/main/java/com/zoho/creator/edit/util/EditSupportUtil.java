/*
 * Grants a fixed support administrator edit access to an application and later takes it away. It
 * records each grant as an Edit_Support_Application row and schedules a cancel task that fires at
 * the expiry time. Enabling computes the expiry, then for each target app stores the row and
 * shares the app. Revoking deletes the row, removes the share and can drop the scheduled task. For
 * a C6 account whose app has environments, the targets are the app of each environment; otherwise
 * the target is the given app. Org accounts go through a UsersProcessor chain, while non-org,
 * non-public apps use the ZohoCreatorBean share calls.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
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

public class EditSupportUtil 
{
	private static Logger logger = Logger.getLogger(EditSupportUtil.class.getName());
	
	public static final String EDIT_SUPPORT_ENABLE = "enable";
	public static final String EDIT_SUPPORT_REVOKE = "revoke";
	public static final String EDIT_SUPPORT_CHECK = "check";
	
	/**
	 * Returns true once sharing and the scheduling call finish without an exception, and false on
	 * any Exception. Apps shared before a failure stay shared and recorded, because nothing here
	 * undoes them.
	 */
	public static boolean enableEditSupportAndShare(String sharedBy, Long appId, long revokeDays)
	{
		Boolean isPublic = false;
		// One day plus one minute for each revoke day
		long execTime = System.currentTimeMillis() + revokeDays*((24*60*60*1000) + (60*1000));
		List mailidList = new ArrayList();
		mailidList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
		
		try 
		{
			PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
			// sharedBy must parse as a Long ZID. If it does not, NumberFormatException is caught
			// below and the method returns false.
			boolean isOrg = (pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy))).getIsOrg());
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication zcApp = mmb.getApplication(appId);
			isPublic=zcApp.isPublic();
			
			String loginUserEmail = AppCreatorUtil.getLoginUserEmail();
			Long loginUserId = AppCreatorAuthUtil.getUserIdForEmail(loginUserEmail);
			// This can be null when the admin email has no user yet. addOrUpdateEditSupportAppRow
			// then creates that user, but only inside its own scope.
			Long sharedUserId = AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			Variables variables = (Variables) AuthUtil.variables.get();
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			
			ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
			// The Administrator profile and the level-1 role can come back null. shareUsertoApp
			// then skips the org chain and tries the share-tab path instead.
			Profiles profile = zcAppResource.getProfileEntity("Administrator");
			Roles role = zcAppResource.getRoleEntityByLevel("1");
			
			// The per-environment loop is used only when the account is C6 and environments are
			// enabled for this app. Every other case takes the single-app branch.
			if((SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && (EnvironmentUtil.isEnvironmentEnabledForApp(appId)))) {
				logger.log(Level.INFO, "EDIT_SUPPORT :: C6_ACCOUNT");
				
				Long givenAppId = appId;
				try {
					// From here on appId holds the base app id. The schedule call uses it, while
					// the fallback below uses givenAppId, the app that zcApp, profile and role
					// belong to.
					appId = EnvironmentUtil.getBaseAppID(appId);
					EnvironmentsMeta envMeta = mmb.getEnvironments();
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					
					Iterator<Environment> envIter = envMeta.getEnvironments();
					while(envIter.hasNext()) {
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS");
						Environment environment = envIter.next();
						// Each environment app is shared with its own Administrator profile and
						// level-1 role, not those of the given app.
						Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
						
						ZCApplication zcApplication = mmb.getApplication(environmentAppId);
						ZCAppResource environmentRes = zcApplication.getResource();
						
						Profiles envProfile = environmentRes.getProfileEntity("Administrator");
						Roles envRole = environmentRes.getRoleEntityByLevel("1");
						logger.log(Level.INFO, "EDIT_SUPPORT :: HAS_ENVIORNNEMNTS :: environmentAppId - {0}, envProfile - {1}, envRole - {2} ", new Object[] {environmentAppId, envProfile, envRole});
						
						addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, environmentAppId, loginUserId, execTime);
						shareUsertoApp(isOrg, zcApplication, request, variables, environmentAppId, envProfile, envRole, sharedBy, mailidList);
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ", ex);
					
					addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, givenAppId, loginUserId, execTime);
					shareUsertoApp(isOrg, zcApp, request, variables, givenAppId, profile, role, sharedBy, mailidList);
				}
			} else {
				logger.log(Level.INFO, "EDIT_SUPPORT :: NOT_C6_ACCOUNT");
				addOrUpdateEditSupportAppRow(sharedBy, sharedUserId, appId, loginUserId, execTime);
				shareUsertoApp(isOrg, zcApp, request, variables, appId, profile, role, sharedBy, mailidList);
			}
			
			// The task is scheduled once, with the base app id in the C6 path or the given id
			// otherwise, not once per environment.
			ZohoCreatorUtil.scheduleCancelEditPermissions(appId, sharedBy, execTime);
			return true;
		}
		catch (Exception excep) {
			logger.log(Level.SEVERE, "Exception during Enable Application Edit Support Access", excep);
			return false;
		}
	}
	
	/**
	 * Returns false when appId is null or any step throws, since exceptions are caught and logged
	 * here. Returns true once removal and the optional schedule cleanup finish.
	 */
	public static boolean revokeAppEditPermission(String sharedBy, Long appId, boolean deleteScheduleTableEntries) throws Exception
	{
		boolean result=false;
		if(appId!=null) 
		{
			try 
			{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				ZCApplication zcApp = mmb.getApplication(appId);
				
				PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
				boolean isOrg = (pmmb.getZIDDetailsByCreatorUserId(pmmb.getCreatorUserIdByZid(Long.valueOf(sharedBy))).getIsOrg());
				
				Long sharedUserId = AppCreatorAuthUtil.getUserIdForEmail(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
				List userIdList = new ArrayList();
				List shMailIdList = new ArrayList();
				userIdList.add(sharedUserId);
				shMailIdList.add(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
				// This share object and the resource below belong to the given app. They are used
				// only by the fallback and the non-C6 branch.
				ZCShare zcshare = mmb.getZCShare(appId);
				
				ZCAppResource zcAppResource = mmb.getApplication(appId).getResource();
				
				if((SpaceUtil.isC6Account(Long.valueOf(sharedBy)) && (EnvironmentUtil.isEnvironmentEnabledForApp(appId)))) {
					
					Long givenAppId = appId;
					try {
						// As in the enable path, appId becomes the base app id here. The schedule
						// cleanup below uses that id, while the fallback uses givenAppId.
						appId = EnvironmentUtil.getBaseAppID(appId);
						EnvironmentsMeta envMeta = mmb.getEnvironments();
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
						
						Iterator<Environment> envIter = envMeta.getEnvironments();
						while(envIter.hasNext()) {
							Environment environment = envIter.next();
							Long environmentAppId = appEnvMeta.getAppIdForEnvironment(environment);
							
							ZCApplication zcApplication = mmb.getApplication(environmentAppId);
							ZCAppResource environmentRes = zcApplication.getResource();
							ZCShare zcShare = mmb.getZCShare(environmentAppId);
							
							// The row is deleted before the share is removed, so a failed removal
							// still leaves this environment unrecorded.
							deleteEditSupportAppRow(environmentAppId);
							removeEditSupportShare(isOrg, environmentAppId, environmentRes, sharedUserId, zcShare, sharedBy, zcApplication, shMailIdList, userIdList);
						}
					}
					catch(Exception ex) {
						logger.log(Level.SEVERE, "EDIT_SUPPORT :: Exception during fetching environments :: ", ex);
						
						deleteEditSupportAppRow(givenAppId);
						removeEditSupportShare(isOrg, givenAppId, zcAppResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
					}
				} else {
					deleteEditSupportAppRow(appId);
					removeEditSupportShare(isOrg, appId, zcAppResource, sharedUserId, zcshare, sharedBy, zcApp, shMailIdList, userIdList);
				}
				
				// The schedule lookup matches by APPID, so it uses the base id after the C6
				// reassignment, the same id that enable scheduled.
				if(deleteScheduleTableEntries) {
					Persistence persis = AppCreatorUtil.getPersistence();
					deleteScheduleTableEntries(persis, appId);
				}
				
				result=true;
			} 
			catch (Exception excep) {
				logger.log(Level.SEVERE, "Exception during Revoke Application Edit Support Access", excep);
			}
		}
		return result;
	}
	
	// Deletes the first scheduled cancel-permission task whose APPID input matches the given app
	private static void deleteScheduleTableEntries(Persistence persis, Long appId) throws Exception  {

		// Fetches every task-input row for the cancel task. Each schedule id is then tested for an
		// APPID variable equal to appId.
		Criteria cri = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"),"CancelEditSupportPermissionTask",0);
		DataObject dobj = persis.get("Scheduler_Task_Input",cri);
		Long delScheduleId=null;
		if(! dobj.isEmpty())
		{
			Iterator<Row> cancelEditItr = dobj.getRows("Scheduler_Task_Input");
			while(cancelEditItr.hasNext())
			{
				Row eachRow = cancelEditItr.next();
				Long scheduleId = (Long) eachRow.get("SCHEDULE_ID");
				Criteria delcri = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "SCHEDULE_ID"),scheduleId,0);
				delcri = delcri.and(new Column("Scheduler_Def_Task_Input","VARIABLE_NAME"), "APPID", 0);
				delcri = delcri.and(new Column("Scheduler_Def_Task_Input","VARIABLE_VALUE"), appId, 0);
				DataObject delDobj = persis.get("Scheduler_Def_Task_Input",delcri);
				// This resets to null whenever a schedule id has no matching APPID, so only the
				// last checked id decides whether the loop breaks. For example, ids 10 and 11
				// where only 11 carries this APPID end with 11.
				delScheduleId = (!delDobj.isEmpty())? (Long)delDobj.getFirstRow("Scheduler_Def_Task_Input").get("SCHEDULE_ID") : null;
				logger.log(Level.SEVERE, "SCHEDULE_ID :: Revoke Application Edit Support Access :: {0}", delScheduleId);
				if(delScheduleId != null) {
					break;
				}
			}

			if(delScheduleId != null) {
				Criteria delSchedule = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),delScheduleId,0);
				// Deletes by SCHEDULE_ID on Scheduler_Task_Input only. Nothing happens when no
				// schedule matched.
				persis.delete(delSchedule);
			}
		}
	} 
	
	/**
	 * Selects APPLICATION_ID from every row of Edit_Support_Application with no filter, using the
	 * read persistence for sharedBy. Each row adds one id.
	 */
	public static List<Long> getEditSupportEnabledApps(String sharedBy) throws DataAccessException
	{
		List<Long> editSupportAppIds = new ArrayList<Long>();
		SelectQuery editSupportAppsQuery = new SelectQueryImpl(new Table("Edit_Support_Application"));
		editSupportAppsQuery.addSelectColumn(new Column("Edit_Support_Application", "APPLICATION_ID"));
		Persistence per = AppCreatorUtil.getReadPersistence(sharedBy);
		DataObject dobj = per.get(editSupportAppsQuery);
		Iterator<Row> editSupportAppsItr = dobj.getRows("Edit_Support_Application");
		while(editSupportAppsItr.hasNext())
		{
			Row editSupportAppsRow = editSupportAppsItr.next();
			editSupportAppIds.add((Long)editSupportAppsRow.get("APPLICATION_ID"));
		}
		return editSupportAppIds;
	}
	
	/**
	 * Uses the org user chain only when the account is an org and both profile and role were
	 * found. Otherwise it falls back to the share-tab flow, but only for an app that is not
	 * public. If neither applies, nothing is shared.
	 */
	private static void shareUsertoApp(boolean isOrg, ZCApplication zcApp, HttpServletRequest request,
			Variables variables, Long appId, Profiles profile, Roles role,
			String sharedBy, List mailidList) throws Exception 
	{
		if(isOrg && profile != null && role != null)
		{
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.ADD);
			mainContext.setAppLinkName(zcApp.getApplicationLinkName());
			mainContext.setAppId(appId);
			mainContext.setProfileId(profile.getProfileId());
			mainContext.setRoleId(role.getRoleId());
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			// The base context comes from the thread-local Variables when present, then from a
			// request carrying a sharedBy attribute, and otherwise is built from sharedBy.
			BaseContext baseContext = (variables != null ) ? CommonUtil.getBaseContextFromVariables() : 
													(request != null && request.getAttribute("sharedBy") != null) ? CommonUtil.getBaseContextFromRequest(request) : CommonUtil.getBaseContext(sharedBy);
			mainContext.setBaseContext(baseContext);
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			UsersProcessor processor = new UsersProcessor(mainContext);
			mainContext.setZCApplication(zcApp);
			// processAddContext runs before process, with the ZCApplication set beforehand.
			processor.processAddContext();
			processor.process();
			
		}
		else if(! zcApp.isAppPublic())
		{
			logger.severe("EDIT_SUPPORT_ACCESS :: Sharing done in Share Tab flow!");
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
			// Shares with the one-element list holding the admin email, at app level.
			zcBean.shareToUsers(mailidList, sharedBy, null, null, appId, "", "", "", "app", true, null);
		}
	}
	
	/**
	 * Removes the admin through the org chain only if the admin is an active member of appId.
	 * Otherwise it cancels a share-tab share, but only when the app is not public and the share
	 * grants the admin access. If neither applies, nothing is done.
	 */
	private static void removeEditSupportShare(boolean isOrg, Long appId,
			ZCAppResource zcAppResource, Long sharedUserId, ZCShare zcShare,
			String sharedBy, ZCApplication zcApp, List shMailIdList, List userIdList) throws Exception {
		if(isOrg && zcAppResource != null && AppUserHelperImpl.getInstance().isActiveAppMember(appId, sharedUserId))
		{
			UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.DELETEAPPUSER);
			HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
			mainContext.setEmailIds(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID);
			mainContext.setAppId(appId);
			mainContext.setInvokedFromApp(false);
			mainContext.setRequest(request);
			// Unlike the add path, this reads AuthUtil.variables again here instead of taking it
			// as a parameter. The fallback order is the same.
			BaseContext baseContext = AuthUtil.variables.get() != null ? CommonUtil.getBaseContextFromVariables() : (request != null && request.getAttribute("sharedBy") != null) ? CommonUtil.getBaseContextFromRequest(request) : CommonUtil.getBaseContext(sharedBy);
			mainContext.setBaseContext(baseContext);
			mainContext.setZCApplication(zcApp);
			UsersProcessor processor = new UsersProcessor(mainContext);
			processor.processDeleteContext();
			processor.process();

		}
		else if(! zcApp.isAppPublic() && zcShare != null && zcShare.isAppAccessibleToUser(sharedUserId)) 
		{
			ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(sharedBy);
			// sharedBy is passed for both of the first two arguments. The admin's email and user
			// id lists name whose sharing is cancelled.
			zcBean.cancelSharing(sharedBy, sharedBy, zcApp.getApplicationDisplayName(), zcApp.getApplicationLinkName(), appId, null, "", "app", null, null, shMailIdList, userIdList);
		} 
	}
	
	/**
	 * Inserts a grant row only when none is found. An existing row is left as is, including its
	 * earlier EXPIRY_DATETIME, so the execTime stored here applies only to new grants.
	 */
	private static void addOrUpdateEditSupportAppRow(String sharedBy, Long sharedUserId, Long appId, Long loginUserId, long execTime) throws Exception 
	{
		// Holds System.currentTimeMillis, used as both the created and modified time.
		Long currentTimeSec = System.currentTimeMillis();
	
		if (sharedUserId == null) {
			// Creates the admin user as Active when no user exists for the admin email, and reads
			// its USER_ID from the MyUsers row.
			DataObject myUserDobj = AppCreatorAuthUtil.addUser(DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID, sharedBy,"Active", true);
			sharedUserId = (Long)myUserDobj.getRow("MyUsers").get("USER_ID");
		}
		
		DataObject dobj = DataAccess.constructDataObject();
		Row edituSupportRow = new Row("Edit_Support_Application");
		edituSupportRow.set("APPLICATION_ID", appId);
		edituSupportRow.set("CREATED_DATETIME", currentTimeSec);
		edituSupportRow.set("MODIFIED_DATETIME", currentTimeSec);
		edituSupportRow.set("CREATED_BY", loginUserId);
		edituSupportRow.set("MODIFIED_BY", loginUserId);
		edituSupportRow.set("EXPIRY_DATETIME", execTime);
		
		// Looks up a matching row through the cached persistence, using the row just built. The
		// insert below runs only when the result holds no Edit_Support_Application table.
		DataObject existDobj = AppCreatorUtil.getCachedPer().get("Edit_Support_Application", edituSupportRow);
		
		if(! existDobj.containsTable("Edit_Support_Application")) {
			dobj.addRow(edituSupportRow);
			AppCreatorUtil.getPersistence().update(dobj);
		}
		
	}
	
	private static void deleteEditSupportAppRow(Long appId) throws Exception 
	{
		Persistence persis = AppCreatorUtil.getPersistence();
		// Deletes every Edit_Support_Application row whose APPLICATION_ID equals appId.
		Criteria delCriteria = ZCCriteria.get(new Column("Edit_Support_Application", "APPLICATION_ID"), appId,0);
		persis.delete(delCriteria);
	}
}
