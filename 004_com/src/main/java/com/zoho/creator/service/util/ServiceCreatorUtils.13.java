package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.user.CreatorUser;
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
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Approval;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.handler.ZohoCreatorPlatformUtil;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ServiceCreatorUtils {

	private static final Logger LOGGER = Logger.getLogger(ServiceCreatorUtils.class.getName());

	public enum ServiceType {
		  PRODUCTION(0, "PRODUCTION"),
		  DEVELOPMENT(1, "DEVELOPMENT"),
		  STAGE(2, "STAGE");

		  private final int intValue;
		  private final String stringValue;

		  private ServiceType(int value, String stringValue) {
		    intValue = value;
		    this.stringValue = stringValue;
		  }

		  public int getValue() {
		    return intValue;
		  }

		  public String getStringValue() {
		    return stringValue;
		  }

		  /**
		   * Exact, case-sensitive match on the string value. Null or unknown input throws.
		   */
		  public static ServiceType fromValue(String value) {
		    for (ServiceType serviceType : ServiceType.values()) {
		      if (serviceType.stringValue.equals(value)) {
		        return serviceType;
		      }
		    }
		    throw new IllegalArgumentException("Invalid ServiceStatus: " + value);
		  }

		}

	//DELETE PLATFORM CLIENT
	public static String deletePlatformClient(String developerScope, String appLinkName, String clientScopeIds, boolean isEdiscovery)throws Exception {

		StringBuilder status=new StringBuilder();
		ServiceCreatorBean devSCBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean",developerScope);
		ZCService zcService = devSCBean.getService(devSCBean.getApplication(appLinkName).getApplicationId());
		boolean isStageService = getServiceType(zcService.getApplicationId(), developerScope).equals(ServiceType.STAGE);
		// A non-numeric or empty id fails in Long.parseLong below, outside the try, so it aborts
		// the whole call whatever the count. An empty string still splits to one element.
		int numberOfClientsToDelete = clientScopeIds.split(",").length;
		for(String clientSpaceId:clientScopeIds.split(",")) {
			boolean markedForDelete=false;
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			Long spaceIdCreatorUserId = publicMeta.getCreatorUserIdByZid(Long.parseLong(clientSpaceId));
			UpdateQuery updQuery = new UpdateQueryImpl("Spaceids");
			Criteria cr = ZCCriteria.get(new Column("Spaceids","CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
			updQuery.setCriteria(cr);
			// The Spaceids row is marked first. If the account delete then fails, the catch
			// restores it with the same criteria, and only the update columns change.
			try {
				updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.TRUE);
				updQuery.setUpdateColumn("ACCESS_STATUS", 5);
				updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
				AppCreatorUtil.getPersistence("Public").update(updQuery);
				markedForDelete = true;
				devSCBean.deletePlatformAccount(Long.parseLong(clientSpaceId), Long.parseLong(developerScope), appLinkName,zcService,isStageService,isEdiscovery);
				status=status.length()==0?status.append(clientSpaceId+":success"):status.append((","+clientSpaceId+":success"));
			} catch(Exception e) {
				// Only undo the mark if the first update went through. A failure in the update
				// itself leaves nothing to restore.
				if(markedForDelete) {
					updQuery.setUpdateColumn("IS_MARKED_FOR_DELETED", Boolean.FALSE);
					updQuery.setUpdateColumn("ACCESS_STATUS", 1);
					updQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", System.currentTimeMillis());
					AppCreatorUtil.getPersistence("Public").update(updQuery);
				}
				// With a single id the caller gets the exception. With several, each failure is
				// logged and recorded and the loop goes on.
				if(numberOfClientsToDelete == 1) {
					throw e;
				}
				// The result is a comma list of id:outcome pairs, for example
				// "11:success,12:error".
				status=status.length()==0?status.append(clientSpaceId+":error"):status.append((","+clientSpaceId+":error"));
				LOGGER.log(Level.SEVERE, "[ZCP]DELETE PLATFORM CLIENT ACCOUNT - ERROR -> DevScopeId :: {0}, ClientScopeId :: {1}",new Object[]{developerScope,clientSpaceId});
			}
		}
		return status.toString();
	}

	/** Deletes the schedules registered for the given task class names in the given scope. */
	public static void removeScheduleFromDb(String[] classNames,String scopeId) throws Exception{
		ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", scopeId);
		for (String className : classNames) {
			SelectQuery scheduleSelectQuery=new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			Criteria scheduleCrie=ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), className, 0);
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
			scheduleSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input","TASK_NAME"));
			scheduleSelectQuery.setCriteria(scheduleCrie);
			// getRow returns only the first matching row, so one schedule per class name is
			// removed on each call.
			Row scheduleRow=ZohoCreatorUtil.getPersistence(scopeId).get(scheduleSelectQuery).getRow("Scheduler_Task_Input");
			if(scheduleRow!=null) {
				serviceCreatorBean.deleteSchedule((Long)scheduleRow.get("SCHEDULE_ID"));
			    LOGGER.log(Level.SEVERE, "[ZCP][INFO] REMOVE SCHEDULE FROM DB - {0} DELETED --> CLIENT_SPACE_ID :: {1}, SCHEDULE_ID :: {2}",new Object[]{className,scopeId,scheduleRow.get("SCHEDULE_ID")});
			}
		} 	
	}

	public static boolean checkOwnerChangeEligibility(Long devScopeId, Long clientScopeId, Long newAdminZuid, String appLinkName) throws Exception
	{
		ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(devScopeId));
		Long devAppId = devSCBean.getApplication(appLinkName).getApplicationId();
		ZCService service = devSCBean.getService(devAppId);
		ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(service.getServiceId());
		// Only contacts with status 1 are considered when checking whether the new admin already
		// belongs to an org.
		Optional<Service_Account_Contact> serviceAccountContact = 
								zcserviceClients.getServiceAccountContactbyStatus(newAdminZuid, 1);
		LOGGER.log(Level.SEVERE, "serviceAccountContact of newAdmin - {0,e}",serviceAccountContact);
		
		if(serviceAccountContact.isPresent())
		{
			Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
			String newUsersAdmin = serviceAccount.getAccountIdBean().getSuperAdminEmail();
			String currentOrgsAdmin = zcserviceClients.getAccountEntityByScopeZaid(clientScopeId).getSuperAdminEmail();
			LOGGER.log(Level.SEVERE, "newUsersAdmin - {0}, currentOrgAdmin - {1}",new String[] {newUsersAdmin,currentOrgsAdmin});
			// A new admin who already belongs to an org is eligible only when that org's super
			// admin email equals the current org's.
			return currentOrgsAdmin.equals(newUsersAdmin);
		}
		else {
			LOGGER.log(Level.SEVERE, "New admin is not member of any Org");
			// A new admin with no org membership is always eligible.
			return true;
		}
	}
	
	public static void updateDeveloperTablesForAdminChange(Long devScopeId, Long clientScopeId, String oldAdminEmail, String newAdminEmailId) throws Exception
	{
		CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
		String newAdminName = newAdminUser.getDisplayName();
		Persistence devPers = ZohoCreatorUtil.getPersistence(devScopeId.toString());
		ZohoCreatorBean devZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", devScopeId.toString());

        SelectQuery accountSelectQuery = new SelectQueryImpl(new Table("Account"));
        accountSelectQuery.addSelectColumn(new Column("Account","ACCOUNT_ID"));
        accountSelectQuery.addSelectColumn(new Column("Account","NAME"));
        accountSelectQuery.addSelectColumn(new Column("Account","SUPER_ADMIN_EMAIL"));
        accountSelectQuery.addSelectColumn(new Column("Account","LINK_NAME"));
        // Finds the client's account row by its scope zaid under this developer's account id.
        Criteria accountCri = ZCCriteria.get(new Column("Account","SCOPE_ZAID"), clientScopeId, 0).and(new Column("Account","ZC_ACCOUNT_ID"), devZCBean.getAccountId(), 0);
        accountSelectQuery.setCriteria(accountCri);
        DataObject accountDobj = devPers.get(accountSelectQuery);
        
        Row accountRow = accountDobj.getFirstRow("Account");
        accountRow.set("NAME", newAdminName);
        accountRow.set("SUPER_ADMIN_EMAIL", newAdminEmailId);
        // LINK_NAME is recomputed from the client scope's screen name rather than kept.
        accountRow.set("LINK_NAME", SpaceUtil.getScreenNameFromZid(clientScopeId));
        accountDobj.updateRow(accountRow);
        // The account row is saved before the service client email is changed. A failure in
        // between leaves only the account updated.
        devPers.update(accountDobj);
        
        if(accountRow.get("SERVICE_CLIENT_ID") != null)
        {
        	UpdateQuery clientUpdateQuery = new UpdateQueryImpl("Service_Client");
    		Criteria serviceClientCriteria = ZCCriteria.get(new Column("Service_Client", "SERVICE_CLIENT_ID"), accountRow.get("SERVICE_CLIENT_ID"), 0);
    		clientUpdateQuery.setCriteria(serviceClientCriteria);
    		clientUpdateQuery.setUpdateColumn("EMAIL_ID", newAdminEmailId);
    		devPers.update(clientUpdateQuery);
        }
	}
	
	public static void updateClientTablesForAdminChange(Long scopeId, String newAdminEmailId) throws Exception
	{
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",String.valueOf(scopeId));
		Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(scopeId));
		// The old admin is resolved from the scope's current super admin, so this must run before
		// ownership changes elsewhere.
		Long oldAdminZuid = zohoCreatorBean.getSuperAdminZuid();
		Long oldAdminUserId = zohoCreatorBean.getUserIdFromZuid(oldAdminZuid);
		CreatorUser newAdminUser = CreatorUser.getUserByEmail(newAdminEmailId);
		Long newAdminZuid = newAdminUser.getZUID();
		Long newAdminUserId = zohoCreatorBean.getUserIdFromZuid(newAdminZuid);
		
		LOGGER.log(Level.SEVERE, "[ZCP][INFO] Updating OldAdminUser Row");
		// This query targets the old admin's user id. Its role changes even when the new admin has
		// no user id below.
		UpdateQuery newAdminUpQuery = new UpdateQueryImpl("MyUsers");
		newAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),oldAdminUserId,0));
		newAdminUpQuery.setUpdateColumn("ROLE", "4");
		pers.update(newAdminUpQuery);
		
		SelectQuery myAppUsersQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","USER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","APPLICATION_ID"));
        myAppUsersQuery.setCriteria(ZCCriteria.get(new Column("MyAppUsers","USER_ID"),oldAdminUserId,0));
        DataObject myUsersDao=pers.get(myAppUsersQuery);
        // Profile and application come from the first MyAppUsers row of the old admin. They are
        // read before the new admin is touched.
        Long adminProfileId=(Long) myUsersDao.getRow("MyAppUsers").get("PROFILE_ID");
        Long applicationID=(Long) myUsersDao.getRow("MyAppUsers").get("APPLICATION_ID");
        
        // The new admin gets role "1", the old admin's profile in that application, and ownership
        // of it. A missing user id skips all three and only logs.
        if(newAdminUserId!=null) {
        	UpdateQuery oldAdminUpQuery = new UpdateQueryImpl("MyUsers");
    		oldAdminUpQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"),newAdminUserId,0));
    		oldAdminUpQuery.setUpdateColumn("ROLE", "1");
    		pers.update(oldAdminUpQuery);
    		
    		UpdateQuery update2 = new UpdateQueryImpl("MyAppUsers");
    		Criteria cri=ZCCriteria.get(new Column("MyAppUsers","USER_ID"),newAdminUserId,0);
    		cri = cri.and(ZCCriteria.get(new Column("MyAppUsers","APPLICATION_ID"),applicationID,0));
    		update2.setCriteria(cri);
    		update2.setUpdateColumn("PROFILE_ID", adminProfileId);
    		pers.update(update2);
    		
    		UpdateQuery appOwnerQuery = new UpdateQueryImpl("Application_Owner");
    		cri = ZCCriteria.get(new Column("Application_Owner","APPLICATION_ID"),applicationID,0);
    		appOwnerQuery.setCriteria(cri);
    		appOwnerQuery.setUpdateColumn("USER_ID", newAdminUserId);
    		pers.update(appOwnerQuery);
        }
        else {
        	LOGGER.log(Level.SEVERE, "[ZCP][INFO] newAdminUserId is null newAdminZuid:{0}",newAdminZuid);
        }
	}
	
	public static boolean isCustomDoaminVerified(String customDomain) throws Exception {
		SelectQuery customDomainSQ=new SelectQueryImpl(new Table("ZCCustomDomain_Urls"));
		customDomainSQ.addSelectColumn(new Column(null,"*"));
		// Looks up the domain under the current ZC account only.
		customDomainSQ.setCriteria(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID(), 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), customDomain, 0)));
		Row customDomainRow = ZohoCreatorUtil.getPersistenceLite("Public").get(customDomainSQ).getRow("ZCCustomDomain_Urls");
		
		// An unknown domain counts as not verified.
		return customDomainRow != null ? (boolean) customDomainRow.get("IS_VERIFIED") : false;
	}
	
	/**
	 * Consumes the iterator. Versions are compared as floats, so "1.10" (1.1) loses to "1.9"
	 * (1.9).
	 */
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApproval, ServiceType serviceType)
			throws DataAccessException {

		String version = "0.0";
		while (serviceApproval.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApproval.next();
			// Production counts only published approvals. Other types count any status above
			// DEVELOPMENT's value.
			if (serviceType.equals(ServiceType.PRODUCTION)) {
				if (serviceApprovalNew.getStatus() == ServiceStatus.PUBLISHED.getIntValue()
						&& Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			} else {
				if (serviceApprovalNew.getStatus() > ServiceStatus.DEVELOPMENT.getIntValue()
						&& Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
					version = serviceApprovalNew.getVersion();
				}
			}
		}
		// Returns "0.0" when no approval qualifies.
		return version;
	}
	
	/**
	 * Same float comparison as above, over every approval regardless of status. Returns "0.0" for
	 * an empty iterator.
	 */
	public static String getLatestVersionStr(Iterator<Service_Approval> serviceApprovals) throws DataAccessException {

		String version = "0.0";
		while (serviceApprovals.hasNext()) {
			Service_Approval serviceApprovalNew = serviceApprovals.next();
			if (Float.parseFloat(version) < Float.parseFloat(serviceApprovalNew.getVersion())) {
				version = serviceApprovalNew.getVersion();
			}
		}
		return version;
	}
	
	public static String getLatestVersionByAppId(String devScopeId, Long appId) throws DataAccessException {
		SelectQuery installedVersionQuery = new SelectQueryImpl(new Table("Installed_Packages"));
		installedVersionQuery.addSelectColumns(Arrays.asList(new Column("Installed_Packages","INSTALLED_PACKAGE_ID"),new Column("Installed_Packages", "APPLICATION_ID"),new Column("Installed_Packages","PACKAGE_VERSION_ID"),new Column("Package_Versions","PACKAGE_VERSION_ID"),new Column("Package_Versions","VERSION")));
		installedVersionQuery.addJoin(new Join("Installed_Packages","Package_Versions",new String[] {"PACKAGE_VERSION_ID"},new String[] {"PACKAGE_VERSION_ID"},1));
		installedVersionQuery.setCriteria(ZCCriteria.get(new Column("Installed_Packages", "APPLICATION_ID"),appId,0));
		// Takes the version of the first matching installed package. Returns null when the app has
		// none.
		Row installedVersionRow = ZohoCreatorUtil.getPersistence(devScopeId).get(installedVersionQuery).getRow("Package_Versions");
		if(installedVersionRow != null) {
			return (installedVersionRow.get("VERSION")).toString();
		}
		return null;
	}
	
	public static void updateServiceStatus(Long serviceId, String versionString, ServiceStatus serviceStatus)
			throws DataAccessException {
		UpdateQuery serviceApprovalUQ = new UpdateQueryImpl("Service_Approval");
		// Updates every approval row of this service with that exact version string, using the
		// default persistence.
		Criteria criteria = ZCCriteria.get(new Column("Service_Approval", "SERVICE_ID"), serviceId, 0)
				.and(ZCCriteria.get(new Column("Service_Approval", "VERSION"), versionString, 0));
		serviceApprovalUQ.setCriteria(criteria);
		serviceApprovalUQ.setUpdateColumn("STATUS", serviceStatus.getIntValue());
		
		ZohoCreatorUtil.getPersistence().update(serviceApprovalUQ);
	}
	
	/**
	 * With isAdd the object must be a Row and isRow is ignored. Otherwise isRow picks between Row
	 * and UpdateQuery, and a mismatched type fails on the cast.
	 */
	public static void addTrackingDetails(boolean isAdd, boolean isRow, Object object) throws Exception {
		ZohoCreatorBean zCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
		if (isAdd) {
			// One timestamp is taken so created and modified times start out equal.
			long currentTime = System.currentTimeMillis();
			((Row) object).set("CREATED_DATETIME", currentTime);
			((Row) object).set("CREATED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			((Row) object).set("MODIFIED_DATETIME", currentTime);
			((Row) object).set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
		} else {
			if (isRow) {
				((Row) object).set("MODIFIED_DATETIME", System.currentTimeMillis());
				((Row) object).set("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			} else {
				((UpdateQuery) object).setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				((UpdateQuery) object).setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(zCBean.getOwnerZuid()));
			}
		}
	}

	public static Long getProductionAppId(String devScopeId, String appLinkName) {
		try {
			// Platform client accounts have no production app.
			if(ZohoCreatorPlatformUtil.isServiceCreatorPlatformClientAccount(Long.parseLong(devScopeId))){
				return null;
			}
			LOGGER.log(Level.INFO, " Fetching getProductionAppId from DB::::devScopeId::::{0}::::appLinkName::::{1,e}",new String[] {devScopeId.toString(),appLinkName });
			Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
			// Non-sandbox apps return null. So does any exception, which is only logged.
			Long productionAppId = SandboxUtil.isSandboxApp(appId) ? SandboxUtil.getProductionAppId(appId): null;
			return productionAppId;
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occured while getting ProductionAppId",e);
			return null;
		}
	}

	public static boolean isDeveloperApp(Long devscope, Long applicationId) throws Exception {
		// Only platform developer accounts can own developer apps. For other scopes this is always
		// false.
		if(PlatformUtil.isPlatformDeveloperAccount(devscope)) {
			Criteria crit = AppCreatorUtil.filterAllExcludableAppsCriteria();
			crit = crit.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[]{4, 6}, 9).and(ZCCriteria.get(new Column("WebApplication", "SERVICE"), ServiceUtil.SERVICE_TYPE_PLATFORM_PACKGAE, 0)).and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), applicationId, 0)));
			DataObject appDO=AppCreatorUtil.getCachedPer().get("WebApplication", crit);
			// True when the app with this id passes the shared filter and matches the type and
			// service criteria.
			return appDO.containsTable("WebApplication");
		}
		return false;
	}

}
