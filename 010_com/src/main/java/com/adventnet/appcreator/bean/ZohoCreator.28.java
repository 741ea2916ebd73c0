package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.migration.oldsharemigration.ShareMigrationUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.ipaas.creatorutil.ConnectionAuthDeletionTaskUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.adlm.AccountLevelLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreator implements Initializable, ZohoCreatorBean {


    @Override
    public boolean scheduleSuperAdminChangetask(String scopeId, String newAdminEmailId, String operation) throws Exception
    {
      try {

        // the task runs one minute from now
        long startTime = System.currentTimeMillis() + (1000 * 60 * 1);
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", scopeId);
        zcSystemSchedule.addScheduleInput("NEWADMINEMAIL", "STRING", newAdminEmailId);
        zcSystemSchedule.addScheduleInput("OPERATION", "STRING", operation);
        zcSystemSchedule.setTxnTimeOut(-1);
        zcSystemSchedule.create("SuperAdminChangeTask", "com.zoho.creator.task.SuperAdminChangeTask", startTime);

        return true;

      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "Exception", e);
        throw e;
      }
    }

    @Override
    public Long getUserRegistryId() throws DataAccessException{
        return ShareSettingsUtil.getUserRegistryId();
    }

    @Override
    public void initializePositionColumn(Long appId, Long appComponentId) throws Exception{
        UtilityManager.getInstance().initSFOrderingPositions(appId,appComponentId);
    }

    @Override
    public Long getRelTableRecordsCount(Long appId, Long pageComponentId) throws Exception{
        return FieldPopulationUtil.getRelTableRecordsCount(appId, pageComponentId, false);
    }

    @Override
    public void resetIfPortalSignupNotifRecipient(Long userId) throws Exception{
        // Wraps the single id in a one-element list for the list-based call.
        ClientPortalUtil.resetIfPortalSignupNotifRecipient(java.util.Arrays.asList(new Long[]{userId}));
    }

    @Override
    public boolean isMigrationInitiated(Long registryId)throws Exception{
        return ShareMigrationUtil.isMigrationInitiated(registryId);
    }

    /**
     * Returns TRUE if the user owns at least one application and FALSE otherwise; it never returns
     * null.
     */
    @Override
    public Boolean isApplicationOwner(Long userId) throws DataAccessException
    {

        Boolean isApplicationOwner = Boolean.FALSE;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Owner"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "USER_ID"));
        selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Owner", "USER_ID"), userId,0));

        ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);

        if((dataObject != null) && (!dataObject.isEmpty())){
            Row row = dataObject.getRow("Application_Owner");
            if(row != null)
                isApplicationOwner = Boolean.TRUE;
        }
    	return isApplicationOwner;
    }

    @Override
    public Long getRegistryIdByName(String registryName) throws Exception
    {
        return ShareSettingsUtil.getRegistryIdByName(registryName);
    }

    @Override
    public Integer fetchOldShareAppsCount() throws Exception
    {
        return ShareMigrationUtil.fetchOldShareAppsCount();
    }

    @Override
    public Boolean isWidgetCreationAllowed() throws Exception {
        return AccountLevelLimit.isCreationAllowed(Limit.WIDGETS, null);
    }

	@Override
	public Boolean isAlreadyInstalledExtension(String extensionAppUUId)throws Exception {
	   return InstalledExtensionUtil.isAlreadyInstalledExtension(extensionAppUUId);
	}

	@Override
    public String connectUserUpdate(List<String> users, Long appID, String profileName, String roleName) throws Exception{
        
		// Read once, before the loop; only used when a new user is created.
		String zid = Long.toString(AppCreatorUtil.getZohoSpaceId());
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
        Persistence pers = AppCreatorUtil.getPersistence(); 

        // App, profile and role are all checked before any user row is touched, so a bad argument
        // fails with nothing written.
        if(AppCreatorUtil.getApplicationDetails(appID).isEmpty()){
            throw new ZohoCreatorException ("Invalid application Id");
        }

        ZCAppResource zcAppResource =ZCAppResourceImpl.getInstance(appID);
        Profiles profile = zcAppResource.getProfileEntity(profileName, 1);
        Roles role = zcAppResource.getRoleEntity(roleName);

        if(profile == null){
            throw new ZohoCreatorException ("Invalid Profile name");
        }
        if(role == null){
            throw new ZohoCreatorException ("Invalid Role name");
        }

        Long profileId = profile.getProfileId();
        Long roleId = role.getRoleId();

        // Users are written one at a time, so a bad address later in the list throws after earlier
        // users were already saved. An empty list changes nothing and still returns "success".
        for(String userEmail : users){
            Long userId = null;
            boolean isNewUser = false;

            if(!IAMUtil.isValidEmailId(userEmail)){
                throw new ZohoCreatorException ("Invalid email address "+userEmail);
            }

            CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(userEmail);
            if(creatorUser == null){
                throw new ZohoCreatorException ("Non zoho user email address "+userEmail);
            }

            userId = zcBean.getUserIdFromZuid(creatorUser.getZuid());
            // From here on the account's primary email is used, not the address passed in, for the
            // name, the lookup and the new row.
            userEmail = creatorUser.getPrimaryEmail();
            String displayName = CreatorIAMUtil.getUserName(creatorUser, userEmail);
            // The ZUID lookup comes first; the email lookup is used only when no user matches the
            // ZUID.
            userId = userId != null ? userId : zcBean.getUserIdForEmailId(userEmail);
            if(userId == null){
                isNewUser = true;
                DataObject dataobj = new WritableDataObject();
                Row row = new Row("MyUsers");
                row.set("USER_NAME", displayName);
                row.set("FIRST_NAME", creatorUser.getFirstName());
                row.set("LAST_NAME", creatorUser.getLastName());
                row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(creatorUser.getPrimaryEmail()));
                row.set("EMAIL_ID", creatorUser.getPrimaryEmail());
                row.set("ZUID", creatorUser.getZuid());
                row.set("IAM_ZUID", creatorUser.getZuid());
                row.set("STATUS", "Active");
                row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                row.set("CREATE_PERM", "Active");
                row.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                row.set("CURRENT_STATUS", 1);
                row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
                row.set("ZC_ACCOUNT_ID", zcBean.getAccountId()); 
                row.set("CREATED_DATETIME", System.currentTimeMillis());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dataobj.addRow(row);
                pers.add(dataobj);  	
                // USER_ID is never set above; it is read from the row after pers.add, so the add
                // must come first.
                userId = row.getLong("USER_ID");
            }
            else{
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                updateQuery.setUpdateColumn("USER_NAME", displayName);
                updateQuery.setUpdateColumn("ZUID", creatorUser.getZuid());
                updateQuery.setUpdateColumn("IAM_ZUID", creatorUser.getZuid());
                updateQuery.setUpdateColumn("FIRST_NAME", creatorUser.getFirstName());
                updateQuery.setUpdateColumn("LAST_NAME", creatorUser.getLastName());
                updateQuery.setUpdateColumn("STATUS", User.ActivityStatus.ACTIVE.getValue());
                updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                updateQuery.setUpdateColumn("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
                updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId,0));
                pers.update(updateQuery);
            }
            // Membership is an upsert: an existing member gets its profile and role overwritten
            // and its status set back to Active.
            if(!zcBean.isAppUser(appID, userId)){

                DataObject dataobj = new WritableDataObject();
                Row row = new Row("MyAppUsers");
                row.set("APPLICATION_ID", appID);
                row.set("USER_ID", userId);
                row.set("STATUS", "Active");
                row.set("PROFILE_ID", profileId);
                row.set("ROLE_ID", roleId);
                dataobj.addRow(row);
                pers.add(dataobj);
            }

            else{
                UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
                Criteria updateCriteria  = new Criteria(new Column("MyAppUsers","APPLICATION_ID"),appID,0);
                updateCriteria = updateCriteria.and(new Criteria(new Column("MyAppUsers","USER_ID"),userId,0));
                updateQuery.setUpdateColumn("PROFILE_ID", profileId);
                updateQuery.setUpdateColumn("ROLE_ID", roleId);
                updateQuery.setUpdateColumn("STATUS", "Active");
                updateQuery.setCriteria(updateCriteria);
                pers.update(updateQuery);
            }
            // Runs for both new and existing users.
            SpaceUtil.insertUserInPublicDB(creatorUser);
            // Only users created in this call get the workspace entry for zid.
            if(isNewUser) {
                SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                sharedWorkSpacesFnBean.insertUserWorkspace(creatorUser.getZuid(), Long.parseLong(zid));
            }
        }
        return "success";
    }

    /**
     * Only sharing rules on IDE apps, and only while the new sandbox feature is on, are recorded
     * as deleted components and have the app's modified time updated. Other rules are read but
     * left alone.
     */
    @Override
    public void addSharingRuleTrackingADLM(Long userId) throws Exception{
        LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: addSharingRuleTrackingADLM :: Entry to ADD TRACKING : User ID : {0}", new Object [] {userId});
        SelectQuery uniqueResourcesQuery = new SelectQueryImpl(new Table("Unique_Resources"));
        uniqueResourcesQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
        uniqueResourcesQuery.setCriteria(ZCCriteria.get(Column.getColumn("Unique_Resources", "USER_ID"), userId, 0));
        List<Long> uniqueResourcesList = new ArrayList<>();
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(uniqueResourcesQuery)) {
            while(zcDataSet.next()) {
                // Column positions follow the select order: 1 is RESOURCE_ID here.
                uniqueResourcesList.add((Long) zcDataSet.getValue(1));
            }
        }
        SelectQuery sharingRuleQuery = new SelectQueryImpl(new Table("Sharing_Rules"));
        sharingRuleQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "SHARING_RULE_ID"));
        sharingRuleQuery.addSelectColumn(Column.getColumn("Sharing_Rules", "PAGE_COMPONENT_ID"));
        // A rule matches when the user's resources are on either side, as sharer or as target.
        Criteria shareCriteria =  ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_FROM_ID"), uniqueResourcesList.toArray(), 8);
        shareCriteria = shareCriteria.or(ZCCriteria.get(Column.getColumn("Sharing_Rules", "SHARE_TO_ID"), uniqueResourcesList.toArray(), 8));
        sharingRuleQuery.setCriteria(shareCriteria);
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sharingRuleQuery)) {
            while(zcDataSet.next()) {
                // Position 2 is PAGE_COMPONENT_ID, used as the form id; position 1 is
                // SHARING_RULE_ID.
                Long formId = (Long) zcDataSet.getValue(2);
                ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                Long appId = zcForm.getApplicationId();
                Long sharingRuleId = (Long) zcDataSet.getValue(1);
                if(FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(appId)) {
                    LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: addSharingRuleTrackingADLM :: SHARING RULESID : Rule ID - {0}, Form ID - {1}, App ID - {2}", new Object [] {sharingRuleId, formId, appId});
                    AppUpdateManager.getInstance(appId).updateDeletedComponents(com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType.DATASHARINGRULE, sharingRuleId, formId);
                    AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
                }
            }
        }
    }

    /**
     * This method is used to delete particular member from organization.
     */
    @Override
    public boolean deleteMember(long zid, long zuid) throws Exception {
        try {
            // The bean is looked up under zid, so the user, email and owner lookups below use that
            // organization's bean.
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", Long.toString(zid));
            Persistence pers = AppCreatorUtil.getPersistence();
            Long toDeleteUserId = zohoCreatorBean.getUserIdFromZuid(zuid);
            String emailId = zohoCreatorBean.getEmailFromZuid(zuid);
            Map<String, Long> appOwnerMap = zohoCreatorBean.getAppOwnersMap();
            boolean isC6Account = SpaceUtil.isC6Account(zid);
            // Reduces to "not C6 and owns an application": on C6 accounts owners can be removed
            // too, and on other accounts only non-owners.
            if (!isC6Account && (isC6Account || appOwnerMap.containsValue(toDeleteUserId))) {
                throw new Exception("Application Owner Cannot be deleted");
            } else {
                Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(zid);
                Long registryId = zohoCreatorBean.getUserRegistryId();
                UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
                Criteria delCri = ZCCriteria.get(new Column("MyUsers", "USER_ID"), toDeleteUserId, 0);
                updateQuery.setCriteria(delCri);
                // Soft delete: the MyUsers row stays, marked Deleted and Invited.
                // connectUserUpdate later finds this USER_ID again and sets it back to Active and
                // Accepted instead of inserting a new row.
                updateQuery.setUpdateColumn("STATUS", "Deleted");
                updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
                updateQuery.setUpdateColumn("CONFIRMATION_STATUS", "INVITED");
                updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                pers.update(updateQuery);
                // Org membership for the zuid is removed after the MyUsers row is marked Deleted.
                SpaceUtil.updateOrDeleteServiceOrgMembers(zid, "delete", new Long[]{zuid}, 0, null);
                delCri = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("User_Applications", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                delCri = ZCCriteria.get(new Column("User_Components", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                // Must run before the Unique_Resources delete below, because it finds the user's
                // sharing rules through their Unique_Resources rows; after that delete it would
                // find nothing.
                addSharingRuleTrackingADLM(toDeleteUserId);
                delCri = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), toDeleteUserId, 0);
                pers.delete(delCri);
                if (zohoCreatorBean.isAccountAdministrator(toDeleteUserId)) {
                    zohoCreatorBean.resetIfPortalSignupNotifRecipient(toDeleteUserId);
                }
                ConnectionAuthDeletionTaskUtil.doDeletionHandling(toDeleteUserId);
                SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                sharedWorkSpacesFnBean.removeInvitedUserWorkspace(emailId, zid);
                Long defaultWorkspace = SpaceUtil.getDefaultWorkspace(zuid);
                // The null check has to come first because zid == defaultWorkspace unboxes the
                // Long and compares numbers, not references.
                if (defaultWorkspace != null && (zid == defaultWorkspace) && !ZohoCreatorUtil.IS_ONPREMISE) {
                    SpaceUtil.delDefaultWorkspace(zuid);
                }
                // The registry entry is removed only when both ids were found; otherwise this step
                // is skipped without error.
                if (creatorUserId != null && registryId != null) {
                    RegistryUser user = new RegistryUser(creatorUserId, registryId, zuid);
                    RegistryAccessApiImpl.getInstance().deleteRegistryUser(user);
                }
                return true;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "ZohoCreatorOneHandler :: deleteMember :: Exception - ", ex);
            throw ex;
        }
    }

    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
}
