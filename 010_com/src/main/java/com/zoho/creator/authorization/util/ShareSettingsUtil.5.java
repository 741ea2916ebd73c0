package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Sharing helpers that grant account administrators access to apps and collect account admins,
 * developers and allowed domains. Each method reads or writes through the AppCreatorUtil
 * persistence it obtains itself.
 */
public class ShareSettingsUtil {
    protected static Logger logger = Logger.getLogger(ShareSettingsUtil.class.getName());
    
    /**
     * Gives every account admin the app's "Administrator" profile and its level-1 role. An admin
     * is a user whose permissions equal ALL_PERMISSIONS or whose ROLE is 1. Existing MyAppUsers
     * rows are updated and missing ones are added. Any failure is logged and swallowed, so callers
     * never see an exception, despite the throws clause.
     */
    public static void addAdminstoApp(Long appId) throws Exception {
        try {
            logger.log(Level.INFO, "Admin Addition to App {0}", appId);
            Persistence pers = AppCreatorUtil.getPersistence();
            SelectQuery adminSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            adminSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
            adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            adminSelectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
            adminSelectQuery.addJoin(new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1));
            // PERMISSIONS is matched as a hex string, not a number. A mask of 4095, for example,
            // would be compared as "fff".
            Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
            criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), "1", 0));
            adminSelectQuery.setCriteria(criteria);
            DataObject dobj = pers.get(adminSelectQuery);
            if (dobj != null && !dobj.isEmpty()) {
                List<Long> adminUserIds = new ArrayList();
                Iterator<Row> iter = dobj.getRows("MyUsers");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    adminUserIds.add((Long) row.get("USER_ID"));
                }
                if (!adminUserIds.isEmpty()) {
                    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "APPLICATION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
                    Criteria myAppUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
                    myAppUserCriteria = myAppUserCriteria.and(Column.getColumn("MyAppUsers", "USER_ID"), adminUserIds.toArray(), 8);
                    selectQuery.setCriteria(myAppUserCriteria);
                    DataObject myAppUserDobj = pers.get(selectQuery);
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    mmb.getApplication(appId).getResource();
                    SelectQuery profilesSelectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
                    profilesSelectQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
                    Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Administrator", 0);
                    profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0));
                    profilesSelectQuery.setCriteria(profilesCriteria);
                    DataObject profilesDobj = AppCreatorUtil.getReadPersistence().get(profilesSelectQuery);
                    Long profileId = null;
                    if (profilesDobj != null) {
                        Row profileRow = profilesDobj.getFirstRow("Profiles");
                        profileId = (Long) profileRow.get("PROFILE_ID");
                    }
                    SelectQuery rolesSelectQuery = new SelectQueryImpl(Table.getTable("Roles"));
                    rolesSelectQuery.addSelectColumn(Column.getColumn("Roles", "ROLE_ID"));
                    Criteria rolesCriteria = ZCCriteria.get(Column.getColumn("Roles", "LEVEL"), "1", 0);
                    rolesCriteria = rolesCriteria.and(ZCCriteria.get(Column.getColumn("Roles", "APPLICATION_ID"), appId, 0));
                    rolesSelectQuery.setCriteria(rolesCriteria);
                    DataObject rolesDobj = pers.get(rolesSelectQuery);
                    Long roleId = null;
                    if (rolesDobj != null) {
                        Row profileRow = rolesDobj.getFirstRow("Roles");
                        roleId = (Long) profileRow.get("ROLE_ID");
                    }

                    // If the current user cannot be resolved, currentUserId stays null and no
                    // admin is skipped below.
                    Long currentUserId = null;
                    try {
                        currentUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while fetching current user Id in addApptoAdmins", e);
                    }

                    // With no existing rows for these admins, every admin except the current user
                    // gets a fresh Active row.
                    if (myAppUserDobj != null && !myAppUserDobj.isEmpty()) {
                        for (Long userId : adminUserIds) {
                            // The current user is left out of both branches. Any row they already
                            // have keeps its profile and role, and no row is created for them.
                            if (userId.equals(currentUserId)) {
                                logger.log(Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
                                continue;
                            }
                            Criteria adminUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), userId, 0);
                            // myAppUserDobj holds only this app's rows for the admin ids, so
                            // matching on USER_ID alone finds this user's row for this app.
                            Row row = myAppUserDobj.getRow("MyAppUsers", adminUserCriteria);
                            if (row != null) {
                                row.set("PROFILE_ID", profileId);
                                row.set("ROLE_ID", roleId);
                                myAppUserDobj.updateRow(row);
                            } else {
                                Row newRow = new Row("MyAppUsers");
                                newRow.set("USER_ID", userId);
                                newRow.set("APPLICATION_ID", appId);
                                newRow.set("PROFILE_ID", profileId);
                                newRow.set("ROLE_ID", roleId);
                                newRow.set("STATUS", "Active");
                                myAppUserDobj.addRow(newRow);
                            }
                        }
                    } else {
                        for (Long userId : adminUserIds) {
                            if (userId.equals(currentUserId)) {
                                logger.log(Level.SEVERE, "addAdminstoApp Current User ID {0}", userId);
                                continue;
                            }
                            Row newRow = new Row("MyAppUsers");
                            newRow.set("USER_ID", userId);
                            newRow.set("APPLICATION_ID", appId);
                            newRow.set("PROFILE_ID", profileId);
                            newRow.set("ROLE_ID", roleId);
                            newRow.set("STATUS", "Active");
                            myAppUserDobj.addRow(newRow);
                        }
                    }
                    // This is the only write, so a failure earlier in the method leaves MyAppUsers
                    // untouched. One update stores both the changed rows and the added rows.
                    pers.update(myAppUserDobj);
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured while adding admins to a newly created application",e);
        }
        logger.log(Level.INFO, "Admin Addition to App End {0}", appId);
    }
    
    public static Map<Long, String> getAccountAdministrators(boolean isConfirmedOnly, boolean includeSuperAdmin) throws Exception {
        return getAccountAdministrators(null, isConfirmedOnly, includeSuperAdmin, false);
    }

    public static Map<Long, String> getAccountAdministrators(boolean isConfirmedOnly, boolean includeSuperAdmin, boolean isActiveAdmins) throws Exception {
        return getAccountAdministrators(null, isConfirmedOnly, includeSuperAdmin, isActiveAdmins);
    }

    /**
     * Both public overloads pass a null spaceId, so only the null branch runs. Any other value
     * returns an empty map. The map is keyed by USER_ID with EMAIL_ID as the value.
     */
    private static Map<Long, String> getAccountAdministrators(Long spaceId, boolean isConfirmedOnly, boolean includeSuperAdmin, boolean isActiveAdmins) throws Exception {
        Map<Long, String> adminstratorsMap = new HashMap<>();
        if (spaceId == null) {
            ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("User_Permissions", "PERMISSIONS"));
            
            Join join = new Join("MyUsers", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
            selectQuery.addJoin(join);
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8);
            // As at the admin lookup above, PERMISSIONS is compared with ALL_PERMISSIONS written
            // as hex text.
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
            if (isConfirmedOnly) {
                criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED", 0));
            }
            if (includeSuperAdmin) {
                // The OR is applied after the role, permission and confirmation terms. A ROLE 1
                // user is therefore included even when unconfirmed.
                criteria = criteria.or(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), Integer.valueOf(1), 0));
            }
            if (isActiveAdmins) {
                // Added after the OR, so the Active filter applies to super admins as well.
                criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
            }
            selectQuery.setCriteria(criteria);
            DataObject dobj = pers.get(selectQuery);
            if (dobj != null && !dobj.isEmpty()) {
                Iterator<Row> iter = dobj.getRows("MyUsers");
                while (iter.hasNext()) {
                    Row row = iter.next();
                    Long userId = (Long) row.get("USER_ID");
                    String emailId = (String) row.get("EMAIL_ID");
                    adminstratorsMap.put(userId, emailId);
                }
            }
        }
        return adminstratorsMap;
    }

    /**
     * Removes every MyAppUsers row that carries this app's "Developer" profile id. The method
     * returns true whether or not such a profile exists.
     */
    public static boolean deleteAppDevelopers(Long appId) throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Profiles devProfile = mmb.getApplication(appId).getResource().getProfileEntity("Developer");
        if (devProfile != null) {
            Long profileId = devProfile.getProfileId();
            Criteria criteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileId, 0);
            AppCreatorUtil.getPersistence().delete(criteria);
        }
        return true;
    }
    
    /**
     * Returns true only when the mandatory marketing form is enabled, the plan JSON has
     * "is_marketing_form_filled", and that value is false. A missing row or a missing key gives
     * false.
     */
    public static boolean showMandatoryPopUp() throws Exception {
        CreatorUser currentCreatorUser = CreatorIAMUtil.getCurrentUser();
        Long creatorUserSpaceId = SpaceUtil.getSpaceIdForAdminZuid(currentCreatorUser.getZuid());
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Creator_Zids"));
        Column creatorZidColumnOne = new Column("Creator_Zids", "ZID");
        Column creatorZidColumnTwo = new Column("Creator_Zids", "CREATOR_USER_ID");
        Column accountPropertiesColumnOne = new Column("Account_Properties", "ZUID_VS_PLAN");
        Column accountPropertiesColumnTwo = new Column("Account_Properties", "SPACE_ID_CREATOR_USER_ID");
        ArrayList<Column> columnList = new ArrayList<>();

        columnList.add(creatorZidColumnOne);
        columnList.add(creatorZidColumnTwo);
        columnList.add(accountPropertiesColumnOne);
        columnList.add(accountPropertiesColumnTwo);

        selectQuery.addSelectColumns(columnList);

        // The row is picked by the current ZC account and the space id owned by the current user's
        // zuid.
        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0)
            .and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), creatorUserSpaceId, 0));
        selectQuery.setCriteria(criteria);

        // CREATOR_USER_ID is joined to SPACE_ID_CREATOR_USER_ID, which is how the account
        // properties row is reached from the zid row.
        Join joinQuery = new Join("Creator_Zids", "Account_Properties", new String[]{"CREATOR_USER_ID"}, new String[]{"SPACE_ID_CREATOR_USER_ID"}, 2);
        selectQuery.addJoin(joinQuery);

        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            // Only the first Account_Properties row is read. ZUID_VS_PLAN must hold a JSON object
            // string.
            Row userRow = dataObject.getRow("Account_Properties");
            if (userRow != null) {
                String jsonString = (String) userRow.get("ZUID_VS_PLAN");
                JSONObject jsonObject = new JSONObject(jsonString);
                
                if(jsonObject.has("is_marketing_form_filled") && DataModelConstants.MANDATORY_MARKETING_FORM_ENABLED) {
                    // The key must hold a JSON boolean. The cast throws for any other type, and
                    // the exception reaches the caller.
                    if (!(Boolean)jsonObject.get("is_marketing_form_filled")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void addOrUpdateCreatedByInWebApp(Long appId, Long userId) throws Exception {
        addOrUpdateCreatedByInWebApp(null, appId, userId);
    }

    /**
     * Sets CREATED_BY on the app's WebApplication row, creating the row when none exists. A null
     * sharedBy uses the default persistence; otherwise the persistence for sharedBy is used.
     */
    public static void addOrUpdateCreatedByInWebApp(String sharedBy, Long appId, Long userId) throws Exception {
        Criteria crit = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
        Persistence pers = sharedBy == null ? AppCreatorUtil.getPersistence() : AppCreatorUtil.getPersistence(sharedBy);
        DataObject dobj = pers.get("WebApplication", crit);
        logger.log(Level.INFO, "addOrUpdateCreatedByInWebApp -- {0}, sharedBy - {1}, appId - {2}, userId - {3}", new Object[]{dobj, sharedBy, appId, userId});

        Row webAppRow = null;
        // An absent table in the result means no row exists for appId, so a new row is added
        // instead of updated.
        if (dobj.containsTable("WebApplication")) {
            webAppRow = dobj.getRow("WebApplication");
            webAppRow.set("CREATED_BY", userId);
            dobj.updateRow(webAppRow);
        } else {
            webAppRow = new Row("WebApplication");
            webAppRow.set("APPLICATION_ID", appId);
            webAppRow.set("CREATED_BY", userId);
            dobj.addRow(webAppRow);
        }
        pers.update(dobj);
    }
    
    /**
     * Collects the user ids of developers: active users holding a "Developer" profile in any app,
     * plus edit-mode users that match the permission filter below. Failures are logged, and
     * whatever was gathered so far is returned.
     */
    public static Set<Long> getDevelopersIntheAccount(boolean onlyEnvApps) {
        Set<Long> devUserIds = new HashSet();
        try {
            SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
            selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
            Join profilesJoin = new Join("MyAppUsers", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
            selectQuery.addJoin(profilesJoin);
            Join myUsersJoin = new Join("MyAppUsers", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
            selectQuery.addJoin(myUsersJoin);
            // This extra join applies only to the first query. Edit-mode users are added whether
            // or not onlyEnvApps is set.
            if (onlyEnvApps) {
                Join appEnvJoin = new Join("MyAppUsers", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
                selectQuery.addJoin(appEnvJoin);
            }

            Criteria criteria = ZCCriteria.get(Column.getColumn("Profiles", "NAME"), "Developer", 0);
            criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active", 0));
            selectQuery.setCriteria(criteria);

            // Grouping by USER_ID yields one row per user even when the user is a developer in
            // several apps.
            List<Column> groupByColumns = new ArrayList<>();
            groupByColumns.add(Column.getColumn("MyAppUsers", "USER_ID"));
            GroupByClause groupByClause = new GroupByClause(groupByColumns);
            selectQuery.setGroupByClause(groupByClause);

            ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
            DataObject dobj = pers.get(selectQuery);
            logger.log(Level.SEVERE, "getDevelopersIntheAccount {0}", dobj);
            if (dobj != null && ! dobj.isEmpty()) {
                Iterator<Row> iter = dobj.getRows("MyAppUsers");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    devUserIds.add((Long) r.get("USER_ID"));
                }
            }

            SelectQuery editModeUserQuery = new SelectQueryImpl(Table.getTable("Edit_Mode_User"));
            editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
            editModeUserQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"));
            editModeUserQuery.addSelectColumn(Column.getColumn("User_Permissions", "USER_ID"));
            Join userPermissionsJoin = new Join("Edit_Mode_User", "User_Permissions", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
            editModeUserQuery.addJoin(userPermissionsJoin);
            
            // An edit-mode user counts when the join found no User_Permissions row, so the joined
            // USER_ID is null, or when PERMISSIONS is 0.
            Criteria userPermCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), null, 0);
            userPermCriteria = userPermCriteria.or(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"), Integer.valueOf(0), 0));

            // When the first query found nobody, no USER_ID term is added and only the permission
            // filter applies.
            if (!devUserIds.isEmpty()) {
                Criteria userIdsCriteria = ZCCriteria.get(Column.getColumn("Edit_Mode_User", "USER_ID"), devUserIds.toArray(), 9);
                userPermCriteria = userPermCriteria.and(userIdsCriteria);
            }

            editModeUserQuery.setCriteria(userPermCriteria);
            groupByColumns = new ArrayList<>();
            groupByColumns.add(Column.getColumn("Edit_Mode_User", "USER_ID"));
            groupByClause = new GroupByClause(groupByColumns);
            editModeUserQuery.setGroupByClause(groupByClause);
            DataObject editModeDataObj = AppCreatorUtil.getReadPersistence().get(editModeUserQuery);
            logger.log(Level.SEVERE, "getDevelopersIntheAccount editModeDataObj {0}", editModeDataObj);
            if (editModeDataObj != null && !editModeDataObj.isEmpty()) {
                Iterator<Row> iter = editModeDataObj.getRows("Edit_Mode_User");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    // devUserIds is a set, so users found by both queries appear once.
                    devUserIds.add((Long) r.get("USER_ID"));
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occured in getDevelopersIntheAccount", e);
        }
        return devUserIds;
    }
    
    /**
     * Returns at most one domain. The list is empty when the property is off or unreadable, when
     * the email is empty, or when any lookup throws.
     */
    public static List<String> getAllowedDomainsForApp(Long appId) {
        List<String> domains = new ArrayList();
        try {
            // When app property 702 is "true", restrict to the super admin's email domain
            String propValue = ApplicationProperties.getAppProperty(AppCreatorUtil.getZohoSpaceId(), appId, 702);
            if (propValue != null && propValue.equals("true")) {
                String superAdminEmail =BusinessUtil.getSuperAdminEmailId();
                // A null email throws here and is caught, which leaves the list empty.
                if (!superAdminEmail.isEmpty()) {
                    domains.add(ShareUtil.getDomainName(superAdminEmail));
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception occured in getAllowedDomainsForApp", ex);
        }
        return domains;
    }
    
}
