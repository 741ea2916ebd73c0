package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.stat.AccessStatUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.filter.AccountReactivationFilter;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceCreatorUtils
{
	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());
	
	public enum ServiceType {
		PRODUCTION(0, "PRODUCTION"),
		DEVELOPMENT(1, "DEVELOPMENT"),
		STAGE(2, "STAGE");
		private final int intValue;
		private final String stringValue;
		
		ServiceType(int intValue, String stringValue) {
			this.intValue = intValue;
			this.stringValue = stringValue;
		}
		
		public int getValue() {
			return intValue;
		}
		
		/**
		 * Returns null for an unknown int, whereas the String overload throws.
		 */
		public static ServiceType fromValue(int intValue) {
			for (ServiceType serviceType : values()) {
				if (serviceType.intValue == intValue) {
					return serviceType;
				}
			}
			return null;
		}
		
		public String getStringValue() {
			return stringValue;
		}
		
		/**
		 * Matching is exact and case-sensitive against the string values.
		 */
		public static ServiceType fromValue(String value) {
			for (ServiceType serviceType : values()) {
				if (serviceType.stringValue.equals(value)) {
					return serviceType;
				}
			}
			throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		}
	}
	
	public static void removeScheduleFromDb(String[] classNames, String scopeId) throws Exception
	{
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId);
		for (String className : classNames) {
			// Fetching the Schedule from DB based on its associated class name
			SelectQuery scheduleSelectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			Criteria scheduleCrie = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), className, 0);
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "TASK_NAME"));
			scheduleSelectQuery.setCriteria(scheduleCrie);
			Row scheduleRow = ZohoCreatorUtil.getPersistence(scopeId).get(scheduleSelectQuery).getRow("Scheduler_Task_Input");
			// A class name with no schedule is skipped; only the first matching schedule is
			// deleted.
			if (scheduleRow != null) {
				serviceCreatorBean.deleteSchedule((Long) scheduleRow.get("SCHEDULE_ID"));
				LOGGER.log(Level.SEVERE, "[ZCP][INFO] REMOVE SCHEDULE FROM DB - {0} DELETED --> CLIENT_SPACE_ID :: {1}, SCHEDULE_ID :: {2}", new Object[]{className, scopeId, scheduleRow.get("SCHEDULE_ID")});
			}
		}
	}
	
	public static boolean checkOwnerChangeEligibility(Long devScopeId, Long clientScopeId, Long newAdminZuid, String appLinkName) throws Exception {
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
		Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
		ZCService service = devSCBean.getService(devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
		
		// Fetching the newAdmin's Service_Account_Contact in service_client of the service
		Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(newAdminZuid, 1);
		LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}", serviceAccountContact);
		// Only a contact with status 1 counts. Without one the change is allowed, and with one
		// both orgs must have the same super admin email, compared case-sensitively.
		if (serviceAccountContact.isPresent()) {
			// Fetching Service Account from serviceAccontContact to fetch the signups org's admin to check whether the newAdmin falls under the signup org or not
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String newUsersAdmin = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			String currentOrgsAdmin = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
			LOGGER.log(Level.SEVERE, "newUsersAdmin - {0}, currentOrgAdmin - {1}", new String[]{newUsersAdmin, currentOrgsAdmin});
			return currentOrgsAdmin.equals(newUsersAdmin);
		}
		LOGGER.log(Level.SEVERE, "New admin is not member of any Org");
		// A new admin who belongs to no org is always eligible.
		return true;
	}

	public static void updateDeveloperTablesForAdminChange(Long devScopeId, Long clientScopeId, String oldAdminEmail, String newAdminEmailId) throws Exception
	{
		// Fetching newAdmin's user and updating his details in developer tables
		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		String newAdminName = newAdminUser.getDisplayName();
		Persistence devPers = ZohoCreatorUtil.getPersistence(devScopeId.toString());
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString());
		SelectQuery accountSelectQuery = new SelectQueryImpl(new Table("Account"));
		accountSelectQuery.addSelectColumn(new Column("Account", "ACCOUNT_ID"));
		accountSelectQuery.addSelectColumn(new Column("Account", "NAME"));
		accountSelectQuery.addSelectColumn(new Column("Account", "SUPER_ADMIN_EMAIL"));
		accountSelectQuery.addSelectColumn(new Column("Account", "LINK_NAME"));
		// The Account row must match both the client scope and this developer account; the first
		// match is the one updated.
		Criteria accountCri = ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account", "ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0);
		accountSelectQuery.setCriteria(accountCri);
		DataObject accountDobj = devPers.get(accountSelectQuery);
		Row accountRow = accountDobj.getFirstRow("Account");
		accountRow.set("NAME", newAdminName);
		accountRow.set("SUPER_ADMIN_EMAIL", newAdminEmailId);
		accountRow.set("LINK_NAME", SpaceUtil.getScreenNameFromZid(clientScopeId));
		accountDobj.updateRow(accountRow);
		devPers.update(accountDobj);
		// The Service_Client email is updated after the Account row is saved, and only when the
		// account is linked to a client.
		if (accountRow.get("SERVICE_CLIENT_ID") != null) {
			UpdateQuery clientUpdateQuery = new UpdateQueryImpl("Service_Client");
			Criteria serviceClientCriteria = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), accountRow.get("SERVICE_CLIENT_ID"), 0);
			clientUpdateQuery.setCriteria(serviceClientCriteria);
			clientUpdateQuery.setUpdateColumn("EMAIL_ID", newAdminEmailId);
			devPers.update(clientUpdateQuery);
		}
	}
	
	// Update the Admin details(old and new) and their role and profileDetails except DUser
	public static void updateClientTablesForAdminChange(Long scopeId, String newAdminEmailId) throws Exception {
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", String.valueOf(scopeId));
		Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
		Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
		Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
		CreatorUser newAdminUser = CreatorIAMUtil.getUserByEmailId(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZuid();
		Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		LOGGER.log(Level.SEVERE,"[ZCP][INFO] Updating OldAdminUser Row");
		UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
		// The old admin's ROLE is set before newAdminUserId is checked, so it changes even when
		// the new admin has no user id in this scope.
		newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),oldAdminUserId, 0));
		newAdminUpQuery.setUpdateColumn("ROLE", "4");
		newAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		pers.update(newAdminUpQuery);
		
		SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","USER_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
		myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","APPLICATION_ID"));
		// Only the first MyAppUsers row of the old admin is read; its profile and application are
		// what the new admin inherits.
		myAppUsersQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),oldAdminUserId, 0));
		DataObject myUsersDao = pers.get(myAppUsersQuery);
		Long adminProfileId = (Long) myUsersDao.getRow("MyAppUsers").get("PROFILE_ID");
		Long applicationID = (Long) myUsersDao.getRow("MyAppUsers").get("APPLICATION_ID");
		
		if(newAdminUserId != null){
			UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
			oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),newAdminUserId, 0));
			oldAdminUpQuery.setUpdateColumn("ROLE", "1");
			oldAdminUpQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			pers.update(oldAdminUpQuery);
			
			// update newAdmin's profileID in MyAppUsers table
			UpdateQuery myApUsersQuery = new UpdateQueryImpl("MyAppUsers");
			// The profile is copied to the new admin only for that one application.
			Criteria cri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),newAdminUserId,0);
			cri = cri.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),applicationID,0));
			myApUsersQuery.setCriteria(cri);
			myApUsersQuery.setUpdateColumn("PROFILE_ID", adminProfileId);
			pers.update(myApUsersQuery);
		
			//update the Admin in Application_Owner
			UpdateQuery appOwnerQuery = new UpdateQueryImpl("Application_Owner");
			// Every Application_Owner row of the application is pointed at the new admin.
			cri = ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"),applicationID,0);
			appOwnerQuery.setCriteria(cri);
			appOwnerQuery.setUpdateColumn("USER_ID", newAdminUserId);
			pers.update(appOwnerQuery);
		} else {
			LOGGER.log(Level.SEVERE,"[ZCP][INFO] newAdminUserId is null newAdminZuid:{0}",newAdminZuid);
		}
	}
	
	public static boolean isCustomDoaminVerified(String customDomain) throws Exception{
		
		SelectQuery customDomainSQ = new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
		customDomainSQ.addSelectColumn(new Column(null, "*"));
		customDomainSQ.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomain, 0)));
		Row customDomainRow = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(customDomainSQ).getRow("ZCCustomDomain_Urls");
		// A missing row means not verified.
		return customDomainRow != null ? (boolean) customDomainRow.get("IS_VERIFIED") : false;
	}
	
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApproval, ServiceType serviceType) throws DataAccessException {
		// This is returned when the iterator is empty or no approval qualifies.
		String version = "0.0";
		while(serviceApproval.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApproval.next();
			// PRODUCTION counts only PUBLISHED approvals; every other type counts any status above
			// DEVELOPMENT's int value.
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				// Versions compare as floats, so "1.10" (1.1) ranks below "1.9", and a version
				// that is not a number throws NumberFormatException. Because the test is strict, a
				// tie keeps the first version seen.
				if (serviceApprovalNew.getStatus() == ServiceStatus.PUBLISHED.getIntValue() && Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			} else {
				if (serviceApprovalNew.getStatus() > ServiceStatus.DEVELOPMENT.getIntValue() && Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			}
		}
		return version;
	}
	
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApprovals) throws DataAccessException {
		String version = "0.0";
		while(serviceApprovals.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApprovals.next();
			// Float comparison applies here too: "2.10" (2.1) loses to "2.9", and the first of
			// equal versions is kept.
			if (Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
				version = serviceApprovalNew.getVersion();
			}
		}
		return version;
	}
	
	public static String getLatestVersionByAppId(String devScopeId, Long appId) throws DataAccessException {
		SelectQuery installedVersionQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		installedVersionQuery.addSelectColumns(Arrays.asList(
				new Column("Installed_Packages", "INSTALLED_PACKAGE_ID"),
				new Column("Installed_Packages", "APPLICATION_ID"),
				new Column("Installed_Packages", "PACKAGE_VERSION_ID"),
				new Column("Package_Versions", "PACKAGE_VERSION_ID"),
				new Column("Package_Versions", "VERSION")));
		installedVersionQuery.addJoin(new Join("Installed_Packages", "Package_Versions", new String[]{"PACKAGE_VERSION_ID"}, new String[]{"PACKAGE_VERSION_ID"}, 1));
		installedVersionQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"),appId,0));
		// Returns the version of the first installed package found, or null when the app has none.
		Row installedVersionRow = ZohoCreatorUtil.getPersistence(devScopeId).get(installedVersionQuery).getRow("Package_Versions");
		if (installedVersionRow != null) {
			return installedVersionRow.get("VERSION").toString();
		}
		return null;
	}
	
	public static void updateServiceStatus(Long serviceId, String versionString, ServiceStatus serviceStatus) throws DataAccessException {
		UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
		// The version matches as a string, so "1.0" and "1" are different rows.
		Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0).and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), versionString, 0));
		serviceApprovalUQ.setCriteria(criteria);
		serviceApprovalUQ.setUpdateColumn("STATUS", serviceStatus.getIntValue());
		ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
	}
	
	/**
	 * When isAdd is true, isRow is ignored and object must be a Row. Otherwise object must be a
	 * Row if isRow is true and an UpdateQuery if it is false, or the cast fails.
	 */
	public static void addTrackingDetails(boolean isAdd,boolean isRow, Object object) throws Exception{
		ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		if(isAdd){
			// Created and modified times share one timestamp so a new row starts unmodified.
			long currentTime = System.currentTimeMillis();
			((Row) object).set("CREATED_DATETIME",currentTime);
			((Row) object).set("CREATED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			((Row) object).set("MODIFIED_DATETIME",currentTime);
			((Row) object).set("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
		}
		else{
			if(isRow){
				((Row) object).set("MODIFIED_DATETIME",System.currentTimeMillis());
				((Row) object).set("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
			else{
				((UpdateQuery) object).setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
				((UpdateQuery) object).setUpdateColumn("MODIFIED_BY",AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
		}
	}
	
	/**
	 * Returns null for a client account, for a non-sandbox app, and on any error, including a
	 * devScopeId that is not a number.
	 */
	public static Long getProductionAppId(String devScopeId, String appLinkName)
	{
		try {
			
			if(ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(Long.parseLong(devScopeId))){
				return null;
			}
			
			LOGGER.log(Level.INFO, " Fetching getProductionAppId from DB::::devScopeId::::{0}::::appLinkName::::{1,e}", new String[]{devScopeId.toString(), appLinkName});
			
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			Long productionAppId = SandboxUtil.isSandboxApp(appId) ? SandboxUtil.getProductionAppId(appId) : null;
			return productionAppId;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ProductionAppId", e);
			return null;
		}
	}
	
	public static boolean isDeveloperApp(Long devscope,Long applicationId) throws Exception{
	// Only platform developer accounts can hold developer apps; for others this is always false.
	if(PlatformUtil.isPlatformDeveloperAccount(devscope))
	    {
	      Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
	      crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9).and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE, 0)).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)));

	      DataObject appDO = AppCreatorUtil.getCachedPer().get("WebApplication", crit);
	      // True only when an app matches all the criteria together with the excludable-apps
	      // filter.
	      return appDO.containsTable("WebApplication");
	    }

	    return false;
	}
	
	public static void markServiceClientAsActive(String scopeZaid, Long serviceId) throws Exception
	{
		try
		{
			UpdateQuery serviceClientUpdate = new UpdateQueryImpl("Service_Client");
			// The join to Account lets the update be limited to the client whose Account has this
			// scope and belongs to the current account.
			Join join = new Join(new Table("Service_Client"), new Table("Account"), new String[]{"SERVICE_CLIENT_ID"}, new String[]{"SERVICE_CLIENT_ID"}, 1);
			serviceClientUpdate.addJoin(join);
			serviceClientUpdate.setCriteria(ZCCriteria.get(new Column("Account", "SCOPE_ZAID"), scopeZaid, 0).and(ZCCriteria.get(new Column("Service_Client", "SERVICE_ID"), serviceId, 0)).and(new Column("Account", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0));
			serviceClientUpdate.setUpdateColumn("STATUS", ServiceConstants.CreatorPlatformClientStatus.CONFIRMED.getIntValue());
			ZohoCreatorUtil.getPersistence().update(serviceClientUpdate);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}", new Object[]{scopeZaid});
		}
	}
	
	public static void markActiveinCassandra(String scopeZaid) throws Exception
	{
		try
		{
			// A scopeZaid that is not a number ends up in the catch block below, like any other
			// failure.
			long workspaceId = Long.parseLong(scopeZaid);
			// The scope is queued for access tracking before any reactivation is attempted.
			AccessStatUtil.ACCESS_QUEUE.addScopeIdToAccessQueue(workspaceId);
	        AccountReactivationFilter.reactivateAccountIfAccessedAfterInactivity(workspaceId);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "ERROR WHILE MARKING USER AS ACTIVE IN SERVICE_CLIENT : {0}", new Object[]{scopeZaid});
		}
	}
}
