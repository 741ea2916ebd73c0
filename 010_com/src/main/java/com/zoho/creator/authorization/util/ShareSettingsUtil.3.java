package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareSettingsUtil {
	protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());

	/**
	 * Returns the same two stages for any space and app.
	 */
	public static Map<String, String> getEnvironmentNamesMap(Long spaceId, Long applicationId){
		Map<String, String> envNamesMap = new HashMap<String, String>();
		envNamesMap.put("development", "Development");
		envNamesMap.put("testing",     "Testing");
		return envNamesMap;
	}

	public static boolean isAdministrator() {
		return false;
	}

	/**
	 * Adds the user to every app in the account with the "Administrator" profile and the level-1
	 * role, with one processor run per app and notifications off. Any exception ends the loop and
	 * is only logged. Apps handled before the failure keep the change.
	 */
	public static void poulateAdministratorInAllApps (Long spaceId, Long userId, boolean isZohoOne) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			List<WebApplication> webApps = zohoCreatorBean.getAccount().getAllApps();
			for (WebApplication webApp : webApps) {
				Long appId = webApp.getApplicationId();
				ZCAppResource resource = zohoCreatorBean.getResource(appId);
				Long profileId = resource.getProfileEntity("Administrator").getProfileId();
				Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
				AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.addUserId(userId);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}

	/**
	 * Grants the Administrator profile and level-1 role in one app to the users found in
	 * User_Permissions, plus the account super admin. The app owner is always left out, both from
	 * the query rows and as super admin. The query does not filter by application.
	 */
	public static void poulateAllAdministratorsInApp(Long spaceId, Long appId, boolean isZohoOne) {
		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(spaceId));
			ZCAppResource resource = zohoCreatorBean.getResource(appId);
			Long profileId = resource.getProfileEntity("Administrator").getProfileId();
			Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
			SelectQuery selectQuery = new SelectQueryImpl(new Table("User_Permissions"));
			selectQuery.addSelectColumn(new Column("User_Permissions", "USER_ID"));
			Long appOwnerUserId = resource.getApplicationOwner().getUserId();
			Criteria criteria = ZCCriteria.get(new Column("User_Permissions", "PERMISSIONS"),"f",0);
			selectQuery.setCriteria(criteria);
			List<Long> userIds = new ArrayList<Long>();
			DataObject dataObject=	AppCreatorUtil.getReadPersistence(spaceId.toString()).get(selectQuery);
			if (!dataObject.isEmpty()) {
				Iterator<Row> rows = dataObject.getRows("User_Permissions");
				while (rows.hasNext()) {
					Row r = rows.next();
					Long userId = (Long) r.get("USER_ID");
					if(!userId.equals(appOwnerUserId)) {
						userIds.add(userId);
					}
				}
			}
			ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
			Long superAdminZuid = userDetails.getSuperAdminZuid();
			Long superAdminUserId = userDetails.getUserIdFromZuid(superAdminZuid);
			if (!superAdminUserId.equals(appOwnerUserId)) {
				userIds.add(superAdminUserId);
			}
			// The processor runs only when at least one non-owner user was found. Otherwise the
			// app is left unchanged.
			if (!userIds.isEmpty()) {
				AppUserContext.UserAction actionStatus = AppUserContext.UserAction.UPDATEAPPUSERS;
				AppUserContext context = new AppUserContext(actionStatus);
				AppUserProcessor processor = new AppUserProcessor(context);
				context.setAppId(appId);
				context.setProfileId(profileId);
				context.setUserId(userIds);
				context.setRoleId(roleId);
				context.setIsZohoOne(isZohoOne);
				context.setApplication(zohoCreatorBean.getApplication(appId));
				context.setAccount(zohoCreatorBean.getAccount());
				context.setDeveloper(false);
				context.setNotificationEnabled(false);
				context.setNotificationMessage("");
				context.setUserType(1);
				processor.process();
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating All administrators in apps", e);
		}
	}

	/**
	 * Returns the MyUsers row whose ZUID is -102, creating it on first use. A new row needs a
	 * REGISTRY_ID, so the "Internal Users" registry is looked up first and created if absent.
	 */
	public static Row checkAndAddAppUserEntry(String spaceId) throws Exception{
		DataObject        appUserDobj = new WritableDataObject();
		Criteria          appUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), -102l, 0);
		appUserDobj = AppCreatorUtil.getReadPersistence(spaceId).get("MyUsers", appUserCri);
		ZohoCreatorBean   zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
		Row               appUserRow =  null;
		if(appUserDobj != null && !appUserDobj.isEmpty()){
			appUserRow = appUserDobj.getFirstRow("MyUsers");
		}else{
			logger.log(Level.SEVERE, " DOSINGUPSTUFF DOSIGNUPSTUFFINUSERSCOPE ::: APP USER ENTRY POPULATION - {0}", spaceId);

			Long registryId = zohoCreatorBean.getRegistryIdByName("Internal Users");
			if (registryId == null) {
				Row appUserRegistryRow = new Row("User_Registry");
				appUserRegistryRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
				appUserRegistryRow.set("TYPE", 1);
				appUserRegistryRow.set("NAME", "Internal Users");
				// The registry row goes into the DataObject returned by the read query.
				// REGISTRY_ID is read only after the add, so the add must come first.
				appUserDobj.addRow(appUserRegistryRow);
				AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
				registryId = appUserRegistryRow.getLong("REGISTRY_ID");
			}
			// A fresh DataObject keeps the registry row added above from being added a second time
			// with the user row.
			appUserDobj = new WritableDataObject();
			appUserRow = new Row("MyUsers");
			appUserRow.set("USER_NAME", "App");
			appUserRow.set("NAME", "App");
			appUserRow.set("ZUID", -102l);
			appUserRow.set("IAM_ZUID", -102l);
			appUserRow.set("EMAIL_ID", DataModelConstants.APP_USER_EMAILID);
			appUserRow.set("NAME", "App");
			appUserRow.set("STATUS", "Active");
			appUserRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
			appUserRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
			appUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
			appUserRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
			appUserRow.set("REGISTRY_ID", registryId);
			appUserRow.set("ZC_ACCOUNT_ID", zohoCreatorBean.getAccountId());
			appUserRow.set("CREATED_DATETIME", System.currentTimeMillis());
			appUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
			appUserDobj.addRow(appUserRow);
			AppCreatorUtil.getPersistence(spaceId).add(appUserDobj);
		}
		return appUserRow;
	}
	/**
	 * Marks app users from domains other than the super admin's domain as InActive in one update.
	 * If one of them is the portal signup notification recipient, that recipient is reset.
	 * Property 702 is set to "true" even when no such users exist.
	 */
	public static void enableDomainRestrictionForApp(String appLinkName) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		String adminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String adminDomain = AuthUtil.getDomainName(adminEmail);

		ZCApplication app = mmb.getApplication(appLinkName);
		Long signupNotifRecipient = ClientPortalUtil.getPortalSignupNotifRecipient(app.getApplicationId());
		DataObject dobj = AuthUtil.getOtherDomainAppUserDobj(app.getApplicationId(), adminDomain);
		if (dobj != null && dobj.size("MyAppUsers") > 0) {
			Iterator<Row> itr = dobj.getRows("MyAppUsers");
			while (itr.hasNext()) {
				Row r = itr.next();
				r.set("STATUS", "InActive");
				dobj.updateRow(r);
				Long userId = (Long) r.get("USER_ID");
				if(signupNotifRecipient != null && signupNotifRecipient.equals(userId)) {
					ClientPortalUtil.resetPortalSignupNotifRecipient(app.getApplicationId());
				}
			}
			AppCreatorUtil.getPersistence().update(dobj);
		}
		ApplicationProperties.addOrUpdateAppProperty(AppCreatorUtil.getZohoSpaceId(), app.getApplicationId(), 702, "true");
	}
	public static boolean isIntranetAccounts(String scopeId) {
		return DataModelConstants.DEFAULT_DOMAIN_RESTRICTED_ACCOUNTS_LIST.contains(scopeId);
	}
	public static boolean isEnvironmentApp(Long appId) throws Exception{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		EnvironmentAppsMeta envAppsMeta = mmb.getEnvironmentApps();
		return envAppsMeta.hasADLMAppWithDevAppID(appId);
	}

	/**
	 * True at the first non-production environment where the user is a developer of that
	 * environment's app. It is also true when the user has publish permission on the next
	 * environment's app. HashMap order does not change the result. An app with no environments
	 * gives false.
	 */
	public static boolean hasStagingPermission(Long spaceId, Long productionAppId, Long userId) throws Exception{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
		Map<String, Long> envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);
		for(Map.Entry<String, Long> env : envIdMap.entrySet()){
			Long appId = env.getValue();
			if(zohoCreatorBean.isDeveloper(appId, userId)){
				return true;
			}else{
				Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(appId);
				if(EditModePermissionUtil.isPublishEnabled(spaceId, nextAppId,userId)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Maps link name to display name for every non-production environment.
	 */
	public static Map<String, String> getEnvironmentNamesMap(Long prodAppID) throws MissingMetaObjectException {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, String> stagesMap = new HashMap<>();
		while(envIter.hasNext()) {
			Environment environment = envIter.next();
			if(!environment.isProductiontEnvironment()) {
				appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), environment.getDisplayName());
			}
		}
		return stagesMap;
	}
	/**
	 * Maps link name to this production app's app id in each non-production environment.
	 */
	public static Map<String, Long> getEnvironmentIdMap(Long prodAppID) throws MissingMetaObjectException {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
		EnvironmentsMeta envMeta = mmb.getEnvironments();
		Iterator<Environment> envIter = envMeta.getEnvironments();
		Map<String, Long> stagesMap = new HashMap<>();
		while(envIter.hasNext()) {
			Environment environment = envIter.next();
			if(!environment.isProductiontEnvironment()) {
				Long appid = appEnvMeta.getAppIdForEnvironment(environment);
				stagesMap.put(environment.getLinkName(), appid);
			}
		}
		return stagesMap;

	}
	/**
	 * Same check as the space-bean overload, but resolved through the meta manager and
	 * EnvironmentUtil.
	 */
	public static boolean hasStagingPermission(Long productionAppId, Long userId) throws Exception{
		Map<String, Long> envIdMap = getEnvironmentIdMap(productionAppId);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(Map.Entry<String, Long> env : envIdMap.entrySet()){
			Long appId = env.getValue();
			ZCAppResource resource = mmb.getApplication(appId).getResource();
			if(resource.isDeveloper(userId)){
				return true;
			}else{
				Long nextAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
				if(EditModePermissionUtil.isPublishEnabled(nextAppId,userId)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Each stage entry must carry stage_link_name, can_access and can_publish. A missing key
	 * throws, which ends the loop. Stages handled earlier stay applied. Publish is granted on the
	 * app of the next environment after the stage, not on the stage app itself.
	 */
	public static void updateStagingPermission(Long spaceId, Long productionAppId, Long userId, JSONArray stages, Long zuid, String emailId) {
		// For each stage, grants developer access and/or publish permission on the next environment

		try {
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
			Map<String, Long> envIdMap = zohoCreatorBean.getEnvironmentIdMap(productionAppId);
			for(int j = 0 ; j < stages.length() ; j++) {

				JSONObject stagesJson = stages.getJSONObject(j);
				String envLinkName = stagesJson.getString("stage_link_name");
				Long envAppId = envIdMap.get(envLinkName);
				boolean canAccess = stagesJson.getBoolean("can_access");
				boolean canPublish = stagesJson.getBoolean("can_publish");
				if(canAccess) {
					// A developer is added by zuid when given, else by emailId. With neither, no
					// developer is added, but the service org member call below still runs.
					if(zuid != null) {
						ZohoOneCreatorUtil.addZohoDeveloper(spaceId, envAppId, CreatorIAMUtil.getUserByZuid(zuid), zuid, "Active");
					}else if(emailId != null) {
						ZohoOneCreatorUtil.addPendingDeveloper(spaceId, envAppId, emailId, "Active");
					}

					SpaceUtil.addOrUpdateServiceOrgMember(spaceId, zuid, 100, "Active");
				}
				if(canPublish) {
					Long nextAppId = zohoCreatorBean.getNextEnvironmentApp(envAppId);
					EditModePermissionUtil.addOrUpdateEditModeUserPermissions(spaceId, nextAppId, userId, EditModePermissionUtil.PUBLISH_PERMISSION);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE," Error while executing updateStagingPermission", e);
		}

	}
	/**
	 * Deletes every MyAppUsers row for the user in every app, then removes edit-mode permissions.
	 * If the delete fails, the edit-mode step never runs. The error is logged and rethrown.
	 * Because the try block's only checked exception is DataAccessException, the rethrow of the
	 * caught Exception still fits the throws clause.
	 */
	public static void removeUserPermission(Long spaceId,Long userId) throws DataAccessException {
		try {
			Persistence persistence = AppCreatorUtil.getPersistence();
			DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
			deleteQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
			persistence.delete(deleteQuery);
			EditModePermissionUtil.removeEditModeUserPermissions(spaceId, userId);
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "Failed to remove user permission",ex);
			throw ex;
		}
	}
	/**
	 * Adds MyAppUsers rows with the Administrator profile and level-1 role for every app whose
	 * APP_TYPE is 1 or 6. Apps with environments enabled also get a publish Edit_Mode_User row.
	 * The isZohoOne flag picks the space persistence or the default one.
	 */
	public static void updateAppAdminPermissions(Long spaceId, Long userId, boolean isZohoOne) {
		try {
			Persistence pers   = isZohoOne ? AppCreatorUtil.getPersistence(spaceId.toString()) : AppCreatorUtil.getPersistence();
			SelectQuery webAppsQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
			webAppsQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] {1, 6}, 8);
			webAppsQuery.setCriteria(criteria);
			DataObject appsDobj   = pers.get(webAppsQuery);
			Iterator<Row> iter = appsDobj.getRows("WebApplication");
			ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(spaceId));
			DataObject dataObject = new WritableDataObject();
			while(iter.hasNext()){
				Row row = iter.next();
				Long appId = (Long) row.get("APPLICATION_ID");
				// Each app gets its own try, so an app missing the Administrator profile or
				// level-1 role is logged and skipped. The loop then goes on to the next app. If
				// the check for environments fails, that app's MyAppUsers row is already in the
				// batch.
				try{
					ZCAppResource resource = zohoCreatorBean.getResource(appId);
					Long profileId = resource.getProfileEntity("Administrator").getProfileId();
					Long roleId = resource.getRoleEntityByLevel("1").getRoleId();
					Row myAppUserRow = new Row("MyAppUsers");
					myAppUserRow.set("APPLICATION_ID", appId);
					myAppUserRow.set("PROFILE_ID", profileId);
					myAppUserRow.set("ROLE_ID", roleId);
					myAppUserRow.set("USER_ID", userId);
					myAppUserRow.set("STATUS", "Active");
					dataObject.addRow(myAppUserRow);
					if(zohoCreatorBean.isEnvironmentEnabledForApp(appId)) {
						Row editModeUserRow = new Row("Edit_Mode_User");
						editModeUserRow.set("APPLICATION_ID", appId);
						editModeUserRow.set("USER_ID", userId);
						editModeUserRow.set("PERMISSIONS", EditModePermissionUtil.PUBLISH_PERMISSION);
						dataObject.addRow(editModeUserRow);
					}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception Occurred while populating administrator for app {0}", appId);
					logger.log(Level.SEVERE, "Exception Occurred while populating administrator for app", e);
				}
			}
			// All collected rows are written in one update, and the update is skipped when no app
			// produced a row.
			if(!dataObject.isEmpty()){
				pers.update(dataObject);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error Occurred while populating administrator in all apps", e);
		}
	}
	/**
	 * Demo user means the email starts with "demouser_" and the ZUID's decimal text starts with
	 * "-5", for example -5001. A null ZUID becomes "null" and gives false.
	 */
	public static boolean isDemoUser(Long userId) throws Exception{
		MetaManagerBeanImpl.getInstance();
		String emailId = ZCAccountUsers.getInstance().getEmailId(userId);
		Long zuid = ZCAccountUsers.getInstance().getZuidFromEmailid(emailId);
		if(emailId.startsWith("demouser_") && String.valueOf(zuid).startsWith("-5")){
			return true;
		}
		return false;
	}
	/**
	 * Both the prefix and the suffix must match before the account is queried. Otherwise false is
	 * returned without a lookup.
	 */
	public static boolean isDemoUserEmail(String emailId) throws DataAccessException {
		if(emailId.startsWith("demouser_") && emailId.endsWith("@appbuilder.example")){
			return ZCAccountUsers.getInstance().isUserPresent(emailId);
		}
		return false;
	}

}
