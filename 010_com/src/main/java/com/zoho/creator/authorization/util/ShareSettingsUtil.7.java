package com.zoho.creator.authorization.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.hybriddeployment.HDUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.impl.ZCAppResourceImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Static helpers for user registries, root roles, profiles and editable applications, plus a sync
 * of service-org members into MyUsers.
 */
public class ShareSettingsUtil {

    protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());

    /**
     * Loads the eligible MyUsers rows once, then walks every service-org member of the current
     * space. It only touches members that are active, have a primary email and already have a
     * MyUsers row; this method never adds rows. Row edits are held in the DataObject and written
     * once at the end. If anything throws before that write, none of those edits are stored,
     * though the public-DB and workspace inserts already made stay in place.
     */
    public static void processDCMUsersSync () throws Exception {
        Long spaceId = AppCreatorUtil.getZohoSpaceId();
        String workSpaceName = SpaceUtil.getScreenNameFromZid(spaceId);
        SelectQuery myUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
        myUsersQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
        Criteria myUserCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"),DataModelConstants.ELIGIBLE_USER_ROLES,8);
        myUserCriteria = myUserCriteria.and(ZCCriteria.get(new Column("MyUsers", "STATUS"), User.ActivityStatus.DELETED.getValue(), 1));
        myUsersQuery.setCriteria(myUserCriteria);
        
        // Loading the rows in one query lets each member lookup below filter this DataObject in
        // memory instead of running a query per member.
        DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(myUsersQuery);
        Iterator<ServiceOrgMember> soidMembersIterator = IAMProxy.getInstance().getServiceOrgAPI().getMembersIterator(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
		SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
        while(soidMembersIterator.hasNext()) {
            ServiceOrgMember serviceOrgMember = soidMembersIterator.next();
            Long zuid = serviceOrgMember.getZUID();
            CreatorUser user = CreatorIAMUtil.getUserByZuid(zuid);
            String primaryEmail = user.getPrimaryEmail();
            if(primaryEmail != null && serviceOrgMember.isActive()) {
                Criteria zuidCriteria = ZCCriteria.get(new Column("MyUsers", "ZUID"), zuid, 0);
                Row myUserRow = dataObject.getRow("MyUsers",zuidCriteria);
                // A member with no matching MyUsers row, or one the role and status criteria left
                // out, is skipped silently.
                if(myUserRow != null) {
                    // ROLE is read as an Integer. Super-admin rows skip the public-DB, workspace
                    // and USER_NAME refresh, but still get the email sync below.
                    if( ((Integer)myUserRow.get("ROLE")).intValue() != User.RoleInDB.SUPER_ADMIN.getIntValue() )
					{
						SpaceUtil.insertUserInPublicDB(user);
						SpaceUtil.insertDefaultWorkspace(zuid, workSpaceName);
                        String screenName = SpaceUtil.getScreenNameFromZid(zuid);
						myUserRow.set("USER_NAME", screenName);
						myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
						sharedWorkspacesFnBean.insertUserWorkspace(zuid, spaceId);
					}
					// MODIFIED_DATETIME is bumped here only when the stored email differs, so an
					// unchanged row outside the branch above keeps its timestamp.
					if(!primaryEmail.equals(myUserRow.get("EMAIL_ID"))) {
                        myUserRow.set("EMAIL_ID", primaryEmail);
                        myUserRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
					}
                    // This only marks the row in the in-memory DataObject; the database write
                    // happens in the final update.
                    dataObject.updateRow(myUserRow);
                }
            }
        }
        // Invited rows come from the same DataObject, so they are already narrowed by the role and
        // status criteria. Every one of them gets a workspace entry for this space, whether or not
        // its user showed up among the service-org members.
        Iterator invitedUsers = dataObject.getRows("MyUsers", ZCCriteria.get(new Column("MyUsers", "CONFIRMATION_STATUS"), User.InvitationStatus.INVITED.getValue(), 0));
        while (invitedUsers.hasNext()) {
            Row invitedMyUserRow = (Row) invitedUsers.next();
            String email = (String) invitedMyUserRow.get("EMAIL_ID");
            sharedWorkspacesFnBean.insertInvitedUserWorkspace(email, spaceId);
		}
        // Single write of all row changes made above.
        CreatorDataAccess.getDBAccess().update(dataObject);       
    }

    /**
     * Returns the REGISTRY_ID of the registry named "Account Users" from the read persistence, or
     * null when none exists. If several rows share the name, the first one returned wins.
     */
    public static Long getUserRegistryId () throws DataAccessException{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),"Account Users",0));
        DataObject dobj1 = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        if (dobj1 != null && !dobj1.isEmpty()) {
            Row userRegistryRow = dobj1.getFirstRow("User_Registry");
            logger.log(Level.INFO, "User Registry :: {0}", new Object[]{userRegistryRow.get("REGISTRY_ID")});
            return (Long) userRegistryRow.get("REGISTRY_ID");
        }
        logger.log(Level.INFO, "User Registry :: Null");
        return null;
    }

    /**
     * Collects the ids of the three named registries, in the order the read persistence returns
     * them. The result is an empty list, never null, when none match.
     */
    public static List<Long> getEditPublicAndUserRegistryIds () throws DataAccessException{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),new String[]{"Account Users","Public Users","Support Users"}, 8));
        DataObject dobj1 = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        List<Long> registryIds=new ArrayList<>();
        if (dobj1 != null && !dobj1.isEmpty()) {
            Iterator<Row> itr = dobj1.getRows("User_Registry");
            while (itr.hasNext()){
                Row userRegistryRow=itr.next();
                logger.log(Level.INFO, "User Registry :: {0}", new Object[]{userRegistryRow.get("REGISTRY_ID")});
                registryIds.add((Long)userRegistryRow.get("REGISTRY_ID"));
            }
        }
        return registryIds;
    }

    /**
     * The root role is the one with no PARENT_ROLE_ID in the given application. Returns null when
     * there is none, and the first row's role when there are several.
     */
    public static Roles getRootRole(Long appId)throws Exception{
        SelectQuery parentRoleQuery = new SelectQueryImpl(Table.getTable("Roles"));
        parentRoleQuery.addSelectColumn(Column.getColumn("Roles","ROLE_ID"));
        Criteria parentRoleCriteria = ZCCriteria.get(Column.getColumn("Roles", "PARENT_ROLE_ID"),null,0);
        parentRoleCriteria = parentRoleCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"),appId,0));
        parentRoleQuery.setCriteria(parentRoleCriteria);
        DataObject parentRoleDataObject = AppCreatorUtil.getPersistence().get(parentRoleQuery);
        if (parentRoleDataObject != null && !parentRoleDataObject.isEmpty()){
            Row parentRoleRow = parentRoleDataObject.getFirstRow("Roles");
            Long roleId = (Long) parentRoleRow.get("ROLE_ID");
            ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
            return appResource.getRoleEntity(roleId);         
        }
        return null;
    }

    /**
     * The Administrator profile comes first, and only for USER_PROFILE and only if it exists. The
     * predefined profiles of the matching TYPE are added only when the environment is created from
     * scratch; otherwise the list holds at most the Administrator profile.
     */
    public static List<Profiles> getProfilesforADLMTracking(Long appId, EnvironmentUtil.EnvironmentCreationCase environmentCreationCase, PackageConstants.CreatorComponentType creatorComponentType)throws Exception{
        List<Profiles> profilesList = new ArrayList<>();
        ZCAppResource appResource = ZCAppResourceImpl.getInstance(appId);
        if (creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE) && appResource.getProfileEntity("Administrator") != null) {
            profilesList.add(appResource.getProfileEntity("Administrator"));
        }
        // The enum values are compared by their int values.
        if(environmentCreationCase.getIntValue() == EnvironmentUtil.EnvironmentCreationCase.CREATE_FROM_SCRATCH.getIntValue()){
            SelectQuery predefinedProfilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
            predefinedProfilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
            Criteria predefinedProfilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "PERMISSIONS"), ProfileConstants.DEFAULT_PROFILE,0);
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId,0));
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"),"Administrator",1));
            // profile type 1 for user profiles, 2 otherwise
            predefinedProfilesCriteria = predefinedProfilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "TYPE"),Integer.valueOf(creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE)?1:2),0));
            predefinedProfilesSelectQuery.setCriteria(predefinedProfilesCriteria);
            DataObject predefinedProfilesDataObject = AppCreatorUtil.getPersistence().get(predefinedProfilesSelectQuery);
            if (predefinedProfilesDataObject != null && !predefinedProfilesDataObject.isEmpty()) {
                Iterator<Row> predefinedProfilesIterator = predefinedProfilesDataObject.getRows("Profiles");
                while (predefinedProfilesIterator.hasNext()){
                    Row predefinedProfileRow = predefinedProfilesIterator.next();
                    Long predefinedProfileID = (Long) predefinedProfileRow.get("PROFILE_ID");
                    profilesList.add(appResource.getProfileEntity(predefinedProfileID));
                }
            }
        }
        return profilesList;
    }

    /**
     * Returns null when no registry has exactly this name; with duplicate names, the first row
     * returned wins.
     */
    public static Long getRegistryIdByName (String registryName) throws Exception{
        SelectQuery userRegistryQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
        userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
        userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),registryName,0));
        DataObject dobj = AppCreatorUtil.getReadPersistence().get(userRegistryQuery);
        if (dobj != null && !dobj.isEmpty()) {
        Row userRegistryRow = dobj.getFirstRow("User_Registry");
        	return (Long) userRegistryRow.get("REGISTRY_ID");
        }
        return null;
    }

    /**
     * Resolves the logged-in user's ZUID to a MyUsers user id before delegating.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long currentApplicationId) throws Exception{
        Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid( Long.valueOf(AppCreatorUtil.getLoginUserZuid()) );
        return getEditableApplications(loginUserId, currentApplicationId);
    }

    /**
     * Returns apps keyed by APPLICATION_ID, each with APPLICATION_NAME and LINK_NAME. Which app
     * types are listed depends on the account kind and on whether the current app belongs to a
     * development environment.
     */
    public static LinkedHashMap<Long, JSONObject> getEditableApplications (Long loginUserId, Long currentApplicationId) throws Exception{
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        boolean isDevZoneOrExtensionAccount = PlatformUtil.isDevZoneOrExtensionAccount(SecurityUtil.getCurrentSpaceId());
       
        // In a C6 account, the current app counts as a development app only when App_Environment
        // links it to an environment of type DEVELOPMENT.
        if (SpaceUtil.isC6Account()) {
            SelectQuery environmentQuery = new SelectQueryImpl(Table.getTable("App_Environment"));
            environmentQuery.addSelectColumn(new Column("App_Environment", "APPLICATION_ID"));
            Join join = new Join("App_Environment", "Environment", new String[]{"ENVIRONMENT_ID"}, new String[]{"ENVIRONMENT_ID"}, 2);
            environmentQuery.addJoin(join);
            Criteria crit = ZCCriteria.get(new Column("App_Environment", "APPLICATION_ID"), currentApplicationId, 0);
            crit = crit.and(ZCCriteria.get(new Column("Environment", "TYPE"), Integer.valueOf(EnvironmentUtil.EnvironmentType.DEVELOPMENT.getValue()), 0));
            environmentQuery.setCriteria(crit);        
            DataObject developmentAppDobj = AppCreatorUtil.getReadPersistence().get(environmentQuery);
            
            if(!developmentAppDobj.isEmpty()) {
                if (HDUtil.isHybridDeploymentEnabled()) {
                    Set<Long> hdEnabledDevApps = HDUtil.getHDEnabledApps(EnvironmentUtil.EnvironmentType.DEVELOPMENT);
                    boolean isHDEnabledApp = HDUtil.isAppHybridDeploymentEnabled(currentApplicationId);
                    // A hybrid-deployment app is offered only other hybrid-deployment development
                    // apps, and any other app gets those excluded, so the two groups never mix. If
                    // the set is empty, the app-id filter is dropped entirely.
                    editableApps = getSharedApplications(loginUserId, 6, isHDEnabledApp ? null : hdEnabledDevApps , isHDEnabledApp ? hdEnabledDevApps : null);                    
                } else {
                    // Dev-zone and extension accounts see only the current app.
                    editableApps = getSharedApplications(loginUserId, 6, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
                }
            }
            else {
                // Apps listed by the environment utility are excluded from the results.
                editableApps = getSharedApplications(loginUserId, 1, new HashSet<>(EnvironmentUtil.getEnvironmentAppList()), null);
            }
        }
        else {
            editableApps = getSharedApplications(loginUserId, 1, null, isDevZoneOrExtensionAccount ? Set.of(currentApplicationId) : null);
            // When the current app has a production app, that production app is dropped and the
            // current app is fetched as type 6. Because that type can't match the type-1 query,
            // the current app is appended after the name-sorted entries rather than slotted among
            // them.
            Long producationAppId = SandboxUtil.getProductionAppId(currentApplicationId);
            if(producationAppId != null) {
				editableApps.remove(producationAppId);
                LinkedHashMap<Long, JSONObject> currentApplicationObject = getSharedApplications(loginUserId, 6, null, Set.of(currentApplicationId));
                editableApps.putAll(currentApplicationObject);
            }            
        }
        return editableApps;
    }

    /**
     * Lists apps of exactly this APP_TYPE in which the user is an Active member with an
     * Administrator or Developer profile, after the excludable-apps filter, sorted by name
     * ascending. A null or empty set means no id filter for that set. So an empty ignore set lets
     * the fetch set apply.
     */
    private static LinkedHashMap<Long, JSONObject> getSharedApplications (Long loginUserId, int appTypes, Set<Long> appsTobeIgnored, Set<Long> appsToBeFetched) throws Exception{
        SelectQuery editableAppsQuery = new SelectQueryImpl(new Table("WebApplication"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        editableAppsQuery.addSelectColumn(new Column("WebApplication", "APP_TYPE"));
        editableAppsQuery.addSortColumn(new SortColumn(new Column("WebApplication", "APPLICATION_NAME"), true));
        Join webApplicationJoin = new Join("WebApplication", "MyAppUsers", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
        editableAppsQuery.addJoin(webApplicationJoin);
        Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 1);
        editableAppsQuery.addJoin(profilesJoin);
        Criteria criteria = AppCreatorUtil.filterAllExcludableAppsCriteria();
        // Only type 6 adds the LINK_NAME pattern criterion.
        if(appTypes == 6) { 
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","LINK_NAME"), "*-stage", 3));
        }
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APP_TYPE"), Integer.valueOf(appTypes), 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","STATUS"), "Active", 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers","USER_ID"), loginUserId, 0));
        criteria = criteria.and(ZCCriteria.get(Column.getColumn("Profiles","NAME"), new String[]{"Administrator","Developer"}, 8));

        // ignored apps take precedence over the apps to be fetched
        if(appsTobeIgnored != null && !appsTobeIgnored.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsTobeIgnored.toArray(), 9));
        } else if(appsToBeFetched != null && !appsToBeFetched.isEmpty()) {
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appsToBeFetched.toArray(), 8));
        }
        editableAppsQuery.setCriteria(criteria);
        DataObject editableApplicationList = AppCreatorUtil.getReadPersistence().get(editableAppsQuery);
        LinkedHashMap<Long, JSONObject> editableApps = new LinkedHashMap<>();
        // An empty result yields an empty map, never null.
        if (!editableApplicationList.isEmpty()) {
            Iterator<Row> editableApplicationItr = editableApplicationList.getRows("WebApplication");
            while (editableApplicationItr.hasNext()){
                Row applicationRow = editableApplicationItr.next();
                JSONObject applicationJson = new JSONObject();
                applicationJson.put("APPLICATION_NAME",(String)applicationRow.get("APPLICATION_NAME"));
                applicationJson.put("LINK_NAME",(String)applicationRow.get("LINK_NAME"));
                // Joined rows for the same app collapse into one entry keyed by its id.
                editableApps.put((Long) applicationRow.get("APPLICATION_ID"), applicationJson);
            }
        }  
        return editableApps;
    }

    /**
     * Sets the profile of the user with this ZUID in the given app, reading and writing through
     * the persistence for clientScope. The first MyAppUsers row found is the one changed.
     */
    public static void updateProfileForUser (Long clientZuid, Long appId, Long profileId, Long clientScope) throws Exception{
        SelectQuery myAppUsersQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        myAppUsersQuery.addJoin(new Join("MyUsers","MyAppUsers",new String[]{"USER_ID"},new String[]{"USER_ID"},1));
        myAppUsersQuery.addSelectColumn(new Column("MyUsers","USER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","MYAPPUSER_ID"));
        myAppUsersQuery.addSelectColumn(new Column("MyAppUsers","PROFILE_ID"));
        Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers","APPLICATION_ID"),appId,0);
        Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers","ZUID"), clientZuid,0);
        myAppUsersQuery.setCriteria(appIdCriteria.and(userIdCriteria));
        // The lookup and the update use the same scoped persistence, so the change lands where the
        // row was read.
        Persistence pers = AppCreatorUtil.getPersistence(String.valueOf(clientScope));
        DataObject userDobj = pers.get(myAppUsersQuery);
        Row myappUser = userDobj.getRow("MyAppUsers");
        myappUser.set("PROFILE_ID",profileId);
        userDobj.updateRow(myappUser);
        pers.update(userDobj);
    }
}
