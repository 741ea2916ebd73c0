/*
 * Carries out the move of one application from the old per-user and per-group sharing model to
 * profile-based permissions, and decides which applications can make that move without manual
 * work. Staging rows in User_Permission_Migration and Group_Permission_Migration map each user or
 * group to a profile. The methods here write those rows, read them back into C5ProfileEntity maps,
 * create or retype the matching Profiles rows, apply them to MyAppUsers and MyAppGroup, and
 * finally delete the old sharing tables. Application property 520 marks an app as already moved:
 * getOldShareApps and fetchOldShareAppsCount select apps without it, and shareMigrateEligibleApps
 * sets it when every count check comes back zero. A scheduled ExportShareMigrationPermissionsTask,
 * created by schedulePDFGeneration and guarded by checkIfSameScheduleExists, produces the
 * permission PDF. All state lives in the database and in application properties; the class keeps
 * none of its own apart from the logger.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMProxy;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.UpdateStatement;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.appcreator.ZC_Groups;
import com.zoho.creator.entitymodel.appcreator.Zoho_Groups;
import com.zoho.creator.home.action.C5MigrationConsole;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.MailTemplate;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers and no instance state, so every call stands alone and the order of a
 * migration run is set by the callers. Most methods open their own persistence handle per call
 * rather than sharing one, so separate calls are not grouped together by anything in this class.
 */
public class ShareMigrationUtil {

    /**
     * Shared by every method for SEVERE-level logging; several count methods log a failure here
     * and return -1 instead of throwing.
     */
    private static final Logger LOGGER = Logger.getLogger(ShareMigrationUtil.class.getName());

    /**
     * True only when property 313 reads "true" and the schedule status kept in property 314 is not
     * the RUNNING stage. For example, 313 = "true" with 314 unset gives true, because
     * getStatusOfSchedule turns a missing value into an empty string. The same 313 = "true" while
     * 314 holds RUNNING gives false. Failures are logged and rethrown rather than read as false.
     */
    public static boolean isMigrationInitiated(Long appId) throws Exception {
        try {
            // Boolean.parseBoolean returns false for null or any text other than "true" in any
            // case, so an unset property counts as not initiated.
            boolean isMigrationInitiated = Boolean.parseBoolean(ApplicationProperties.getAppProperty(null, appId, 313));
            boolean isShareMigrationScheduleRunning = getStatusOfSchedule(appId, 314).equals(ShareMigrationConstants.ScheduleStages.RUNNING.toString());
            return isMigrationInitiated && !isShareMigrationScheduleRunning;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in isMigrationInitiated :: ", e);
            throw e;
        }
    }

    public static boolean isInActiveProfileExists(Long appId) throws Exception {
        SelectQuery profileSelect = new SelectQueryImpl(Table.getTable("Profiles"));
        profileSelect.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        // Comparator 1 is the not-equal code, so this matches profiles of the app whose STATUS is
        // anything other than "Active".
        Criteria defaultProfileCrit = ZCCriteria.get(new Column("Profiles", "STATUS"), "Active", 1);
        defaultProfileCrit = defaultProfileCrit.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0));
        profileSelect.setCriteria(defaultProfileCrit);
        DataObject dobj = AppCreatorUtil.getPersistence().get(profileSelect);
        // Only whether at least one such profile exists matters; the selected PROFILE_ID values
        // themselves are never read.
        if (!dobj.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Inserts one Group_Permission_Migration staging row per map key, holding the app, the group
     * id and the profile id taken from the entity. getUsersAndProfile with type -1 later reads
     * these rows back. An empty map builds an empty data object and writes no rows. Staging rows
     * from an earlier run are not cleared here; removeOldGroupPermission or
     * deleteIntermediatePermission does that.
     */
    public static void addGroupProfiles(Map<Long, C5ProfileEntity> groupProfiles, Long appId) throws Exception {

        Persistence pers = AppCreatorUtil.getPersistenceLite();
        DataObject dObj = new WritableDataObject();
        for (Long groupId : groupProfiles.keySet()) {
            Long profileIdLong = groupProfiles.get(groupId).getProfileId();
            Row row = new Row("Group_Permission_Migration");
            row.set("APPLICATION_ID", appId);
            row.set("GROUP_ID", groupId);
            row.set("PROFILE_ID", profileIdLong);
            dObj.addRow(row);
        }
        // All rows are added to a single data object and written in one update call instead of one
        // call per group.
        pers.update(dObj);
    }

    /**
     * Inserts one User_Permission_Migration staging row per user, every row tagged with the same
     * TYPE. That tag is what getUsersAndProfile filters on, so users added in one call share one
     * TYPE and must be read back with that same value.
     */
    public static void addUserProfiles(Map<Long, C5ProfileEntity> userProfiles, Long appId, int type) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();
        DataObject dObj = new WritableDataObject();
        for (Long userId : userProfiles.keySet()) {
            C5ProfileEntity profileEntity = userProfiles.get(userId);
            Row row = new Row("User_Permission_Migration");
            row.set("APPLICATION_ID", appId);
            row.set("USER_ID", userId);
            row.set("PROFILE_ID", profileEntity.getProfileId());
            row.set("TYPE", type);
            dObj.addRow(row);
        }
        pers.update(dObj);
    }

    /**
     * Creates the app's "Customer" profile with TYPE 8 and returns its new id.
     * setDefaultPortalProfile searches for exactly this NAME and TYPE, so this method has to run
     * before it. deleteMigratedProfiles and removeOldProfiles remove TYPE 8 profiles again. Unlike
     * populateDeveloperProfile, no STATUS is set here, and the times go into the *_DATETIME
     * columns as epoch milliseconds.
     */
    public static Long populateCustomerPortalProfile(Long applicationId) throws Exception {
        String loginUserZuid = String.valueOf(AppCreatorUtil.getLoginUserZuid());
        Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
        // Holds System.currentTimeMillis(), so the value is in milliseconds and is written
        // unchanged to both the created and modified columns.
        Long currentTimeSec = System.currentTimeMillis();
        DataObject dobj = new WritableDataObject();
        Row userRow = new Row("Profiles");
        userRow.set("APPLICATION_ID", applicationId);
        // The link name is the display name lowercased, giving "customer".
        userRow.set("LINK_NAME", "Customer".toLowerCase());
        userRow.set("NAME", "Customer");
        userRow.set("DESCRIPTION", "This is the default profile having only add and view permission.");
        userRow.set("CREATED_BY", loginUserId);
        userRow.set("MODIFIED_BY", loginUserId);
        userRow.set("TYPE", 8);
        userRow.set("CREATED_DATETIME", currentTimeSec);
        userRow.set("MODIFIED_DATETIME", currentTimeSec);
        dobj.addRow(userRow);
        AppCreatorUtil.getPersistenceLite().add(dobj);
        // The row never sets PROFILE_ID, so the id returned is whatever the row holds once add has
        // run; the caller gets that value as the new profile's key.
        Long profileId = (Long) userRow.get("PROFILE_ID");
        return profileId;
    }

    /**
     * Creates an active "Developer" profile with TYPE 3, stamped with the logged-in user and one
     * Timestamp used for both creation and modification. Because TYPE 3 is neither 7 nor 8,
     * deleteMigratedProfiles does not remove it.
     */
    public static Long populateDeveloperProfile(Long appId) throws Exception {
        String loginUserZuid = String.valueOf(AppCreatorUtil.getLoginUserZuid());
        Long loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
        Timestamp dt = new Timestamp(System.currentTimeMillis());
        DataObject dob = new WritableDataObject();

        Row profileRow = new Row("Profiles");
        profileRow.set("NAME", "Developer");
        profileRow.set("APPLICATION_ID", appId);
        profileRow.set("DESCRIPTION", "Developer Profile");
        profileRow.set("STATUS", "Active");
        profileRow.set("CREATION_DATE", dt);
        profileRow.set("MODIFIED_DATE", dt);
        profileRow.set("TYPE", 3);
        profileRow.set("CREATED_BY", loginUserId);
        profileRow.set("MODIFIED_BY", loginUserId);
        dob.addRow(profileRow);
        AppCreatorUtil.getPersistenceLite().add(dob);
        return (Long) profileRow.get("PROFILE_ID");
    }

    /**
     * Converts a C5ProfileEntity into the JSON shape the user-permission processor expects and
     * lets that processor create the profile. The result has the form {"ProfilePermission": {key:
     * [options]}, "FieldPermission": {outerKey: {innerKey: [options]}}}, plus a separate report
     * JSON with view, edit and delete arrays. The id returned is the one the processor stores in
     * the context, so it is only set once process() has finished.
     */
    public static Long populateProfile(C5ProfileEntity c5ProfileEntity, Long appId) throws Exception {
        String permissionSetName = c5ProfileEntity.getName();

        JSONObject modulePermissionJsonObject = new JSONObject();
        JSONObject reportPermissionJson = new JSONObject();

        Map<Long, List<ProfilesEntity.ModulePermissionOption>> modulePermissionMap = c5ProfileEntity.getModulePermissions();
        for (Map.Entry<Long, List<ProfilesEntity.ModulePermissionOption>> entry : modulePermissionMap.entrySet()) {
            List<ProfilesEntity.ModulePermissionOption> permisionOptionList = entry.getValue();
            // The option list is turned into JSON through its printed form. If the options print
            // as, say, "[VIEW, ADD]", lowercasing gives "[view, add]", and org.json's lenient
            // parser reads the unquoted words as the strings "view" and "add". An empty list
            // prints "[]" and becomes an empty array.
            JSONArray permissionOptionArray = new JSONArray(permisionOptionList.toString().toLowerCase());
            modulePermissionJsonObject.put(entry.getKey().toString(), permissionOptionArray);
        }

        Map<Long, Map<Long, ArrayList<ProfilesEntity.FieldPermissionOption>>> fieldPermissionMap = c5ProfileEntity.getFieldPermissions();
        JSONObject fieldPermissionJsonObject = new JSONObject();
        // Two levels deep: each outer key maps to a JSON object whose keys are the inner map's
        // keys, each holding its own lowercased option array. Every key is stored as the decimal
        // string of its Long.
        for (Map.Entry<Long, Map<Long, ArrayList<ProfilesEntity.FieldPermissionOption>>> entry : fieldPermissionMap.entrySet()) {
            Map<Long, ArrayList<ProfilesEntity.FieldPermissionOption>> fieldIdVsFieldOptionArrayMap = entry.getValue();
            JSONObject fieldPermissionOption = new JSONObject();
            for (Map.Entry<Long, ArrayList<ProfilesEntity.FieldPermissionOption>> moduleEntry : fieldIdVsFieldOptionArrayMap.entrySet()) {
                ArrayList<ProfilesEntity.FieldPermissionOption> fieldPermissionOptionList = moduleEntry.getValue();
                JSONArray permissionOptionArray = new JSONArray(fieldPermissionOptionList.toString().toLowerCase());
                fieldPermissionOption.put(moduleEntry.getKey().toString(), permissionOptionArray);
            }
            fieldPermissionJsonObject.put(entry.getKey().toString(), fieldPermissionOption);
        }
        JSONObject permissionJson = new JSONObject();
        permissionJson.put("ProfilePermission", modulePermissionJsonObject);
        permissionJson.put("FieldPermission", fieldPermissionJsonObject);
        // The three report lists are copied as they are into JSON arrays and sent on as one string
        // through setReportActionPerms, kept apart from the profile permission JSON.
        reportPermissionJson.put("view", new JSONArray(c5ProfileEntity.getReportViewArrayList()));
        reportPermissionJson.put("edit", new JSONArray(c5ProfileEntity.getReportEditArrayList()));
        reportPermissionJson.put("delete", new JSONArray(c5ProfileEntity.getReportDeleteArrayList()));
        Integer userType=c5ProfileEntity.getType();
        // MIG_ADD_PROFILE is the action the processor runs. The context is filled in completely
        // before process() is called, and the developer flag is always false for profiles made
        // here.
        AppUserContext.UserAction actionStatus = AppUserContext.UserAction.MIG_ADD_PROFILE;
        AppUserContext context = new AppUserContext(actionStatus);
        AppUserProcessor processor = new AppUserProcessor(context);
        context.setProfileName(permissionSetName);
        context.setProfileDescription(c5ProfileEntity.getDescription());
        context.setProfilePermissions(permissionJson);
        context.setApplication(MetaManagerBeanImpl.getInstance().getApplication(appId));
        context.setAppId(appId);
        context.setDeveloper(false);
        context.setReportActionPerms(reportPermissionJson.toString());
        context.setUserType(userType);
        processor.process();
        return context.getProfileId();
    }

    /**
     * Removes every staging row of the app from both migration tables, the user table first and
     * then the group table. It does the same work as removeOldUserPermission followed by
     * removeOldGroupPermission. Profiles created from those rows are left in place.
     */
    public static void deleteIntermediatePermission(Long appId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permission_Migration");
        Criteria delCriteria = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        DeleteQuery deleteQuery1 = new DeleteQueryImpl("Group_Permission_Migration");
        Criteria delCriteria1 = ZCCriteria.get(new Column("Group_Permission_Migration", "APPLICATION_ID"), appId, 0);
        deleteQuery1.setCriteria(delCriteria1);
        pers.delete(deleteQuery1);
    }

    /**
     * Clears the user staging rows of an earlier migration run of the app.
     */
    public static void removeOldUserPermission(Long appId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("User_Permission_Migration");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
    }

    /**
     * Clears the group staging rows of an earlier migration run of the app.
     */
    public static void removeOldGroupPermission(Long appId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Group_Permission_Migration");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Group_Permission_Migration", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistenceLite().delete(deleteQuery);
    }

    /**
     * Removes the profiles an earlier migration run of the app created (TYPE 7 and 8).
     */
    public static void removeOldProfiles(Long appId) throws Exception {
        // Delegates unchanged, so it removes every profile of the app whose TYPE is 7 or 8,
        // including the Customer profile made by populateCustomerPortalProfile.
        deleteMigratedProfiles(appId);
    }

    public static void deleteMigratedProfiles(Long appId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        DeleteQuery deleteQuery = new DeleteQueryImpl("Profiles");
        Criteria delCriteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);
        // Comparator 8 takes an array and matches any value in it, so this single delete covers
        // both TYPE 7 and TYPE 8.
        delCriteria = delCriteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), new Integer[]{Integer.valueOf(7), Integer.valueOf(8)}, 8));
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);
    }

    /**
     * Points the app's customer portal at the "Customer" TYPE 8 profile as its default. This needs
     * that profile to exist already, normally made by populateCustomerPortalProfile, and it needs
     * a Customer_Portals row for the app. If either one is missing, the method throws before
     * anything is changed.
     */
    public static void setDefaultPortalProfile(long appId) throws Exception {
        // Fetch profileId of "Customer" user
        SelectQuery defaultProfileSelect = new SelectQueryImpl(Table.getTable("Profiles"));
        defaultProfileSelect.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        Criteria defaultProfileCrit = ZCCriteria.get(new Column("Profiles", "NAME"), "Customer", 0);
        defaultProfileCrit = defaultProfileCrit.and(ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), Long.valueOf(appId), 0));
        defaultProfileCrit = defaultProfileCrit.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(8), 0));

        defaultProfileSelect.setCriteria(defaultProfileCrit);
        Long profileId = null;
        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(defaultProfileSelect)) {
            // Only the first matching row is read; if the app somehow has more than one Customer
            // TYPE 8 profile, the first id the data set returns becomes the default.
            if (ds.next()) {
                profileId = (Long) ds.getValue("PROFILE_ID");
            } else {
                throw new Exception("Default Portal Profile 'Customer' not found!");
            }
        }

        // Covers a row that was found but whose PROFILE_ID value came back null, a case the else
        // branch above does not reach.
        if (profileId == null) {
            throw new Exception("Default Portal Profile 'Customer' not found!");
        }

        // Update the DEFAULT_PROFILE_ID in Customer_Portals table
        SelectQuery portalSelect = new SelectQueryImpl(Table.getTable("Customer_Portals"));
        portalSelect.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
        portalSelect.addSelectColumn(new Column("Customer_Portals", "DEFAULT_PROFILE_ID"));
        portalSelect.addSelectColumn(new Column("Customer_Portals", "APPLICATION_ID"));
        portalSelect.setCriteria(ZCCriteria.get(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
        DataObject dobj = AppCreatorUtil.getPersistence().get(portalSelect);
        // getRow takes the first Customer_Portals row of the app, so only one portal gets the new
        // default even if the app has more than one.
        Row row = dobj.getRow("Customer_Portals");

        if (row == null) {
            throw new Exception("No row found in Customer_Portals table for appId: " + appId);
        }

        row.set("DEFAULT_PROFILE_ID", profileId);
        // The row has to be marked as updated in the data object, or the update call that follows
        // would have no change to write.
        dobj.updateRow(row);
        AppCreatorUtil.getPersistenceLite().update(dobj);
    }

    /**
     * Reads staging rows back into a map from id to a C5ProfileEntity carrying only profile id,
     * name and type, all looked up through applicationResource. Any type other than -1 reads
     * User_Permission_Migration rows with that TYPE. Type -1 reads Group_Permission_Migration,
     * where the map keys are group ids. An empty result gives an empty map.
     */
    public static Map<Long, C5ProfileEntity> getUsersAndProfile(int type, ApplicationResource applicationResource, Long... userIds) throws Exception {
        if (type != -1) {
            Map<Long, C5ProfileEntity> userProfiles = new HashMap<>();
            Persistence pers = AppCreatorUtil.getPersistenceLite();

            SelectQuery selQuery = new SelectQueryImpl(new Table("User_Permission_Migration"));
            selQuery.addSelectColumn(new Column("User_Permission_Migration", "APPLICATION_ID"));
            selQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
            selQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
            selQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));

            Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), applicationResource.applicationId, 0);

            criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), Integer.valueOf(type), 0));

            // Only the first id in the varargs is used as a filter, so a single user can be
            // fetched. Passing no ids returns every user of that TYPE.
            if (userIds != null && userIds.length > 0) {
                criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userIds[0], 0));
            }

            selQuery.setCriteria(criteria);
            DataObject dobj = pers.get(selQuery);

            if (dobj != null) {
                Iterator<Row> iter = dobj.getRows("User_Permission_Migration");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    // Going through toString and parseLong accepts whichever numeric type the row
                    // hands back for the column.
                    Long userId = Long.parseLong(r.get("USER_ID").toString());
                    Long profileId = Long.parseLong(r.get("PROFILE_ID").toString());

                    // Profile details come from the application resource rather than a further
                    // query, so every staged PROFILE_ID is expected to be a profile that resource
                    // knows about.
                    Profiles profileEntity = applicationResource.getProfileEntity(profileId);
                    C5ProfileEntity c5ProfileEntity = new C5ProfileEntity();
                    c5ProfileEntity.setProfileId(profileEntity.getProfileId());
                    c5ProfileEntity.setName(profileEntity.getName());
                    c5ProfileEntity.setType(profileEntity.getType());
                    userProfiles.put(userId, c5ProfileEntity);
                }
            }

            return userProfiles;
        } else {
            Map<Long, C5ProfileEntity> userProfiles = new HashMap<>();
            Persistence pers = AppCreatorUtil.getPersistenceLite();
            SelectQuery selQuery = new SelectQueryImpl(new Table("Group_Permission_Migration"));
            selQuery.addSelectColumn(new Column("Group_Permission_Migration", "APPLICATION_ID"));
            selQuery.addSelectColumn(new Column("Group_Permission_Migration", "GROUP_ID"));
            selQuery.addSelectColumn(new Column("Group_Permission_Migration", "PROFILE_ID"));
            Criteria criteria = ZCCriteria.get(new Column("Group_Permission_Migration", "APPLICATION_ID"), applicationResource.applicationId, 0);
            selQuery.setCriteria(criteria);
            DataObject dobj = pers.get(selQuery);

            if (dobj != null) {
                Iterator<Row> iter = dobj.getRows("Group_Permission_Migration");
                while (iter.hasNext()) {
                    Row r = iter.next();
                    // Despite the variable name, this key is the GROUP_ID from the staging row.
                    Long userId = Long.parseLong(r.get("GROUP_ID").toString());
                    Long profileId = Long.parseLong(r.get("PROFILE_ID").toString());
                    Profiles profileEntity = applicationResource.getProfileEntity(profileId);
                    C5ProfileEntity c5ProfileEntity = new C5ProfileEntity();
                    c5ProfileEntity.setProfileId(profileEntity.getProfileId());
                    c5ProfileEntity.setName(profileEntity.getName());
                    c5ProfileEntity.setType(profileEntity.getType());
                    userProfiles.put(userId, c5ProfileEntity);
                }
            }

            return userProfiles;

        }
    }

    /**
     * Adds a user (type 1) or a group (any other type) to the app with the given profile, but only
     * if no such link exists yet. When a row is already there it is left untouched, profile
     * included, so updateUserProfiles or updateGroupProfiles is what changes an existing
     * assignment. New user rows get the app's CEO role, and getCEORoleId throws if the app has
     * none.
     */
    public static void addUser(int type, Long userId, Long appId, Long profileId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        if (type == 1) {
            Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
            DataObject dob = pers.get("MyAppUsers", criteria);

            Row row = dob.getRow("MyAppUsers");

            if (row == null) {
                row = new Row("MyAppUsers");
                row.set("USER_ID", userId);
                row.set("PROFILE_ID", profileId);
                row.set("APPLICATION_ID", appId);
                // The role lookup runs only when a new row is actually built, so an app with no
                // CEO role fails only when it gains a user it does not already have.
                row.set("ROLE_ID", getCEORoleId(appId));
                dob.addRow(row);
                pers.update(dob);
            }
        } else {
            // For groups, the ZC_Groups record is created first when missing, because the
            // MyAppGroup row below refers to the same ZC_GROUP_ID.
            Criteria criteria = ZCCriteria.get(new Column("ZC_Groups", "ZC_GROUP_ID"), userId, 0);
            DataObject dob = pers.get("ZC_Groups", criteria);

            Row row = dob.getRow("ZC_Groups");

            if (row == null) {
                // The group name is fetched from the IAM group API, using the Zoho group id mapped
                // from this group id by getZohoGroupId.
                Group group = IAMProxy.getInstance().getGroupAPI().getGroup(getZohoGroupId(userId));
                row = new Row("ZC_Groups");
                row.set("ZC_GROUP_ID", userId);
                row.set("GROUP_NAME", group.getGroupName());
                // The new ZC_Groups row belongs to the current account and gets TYPE 3.
                row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
                row.set("TYPE", 3);
                dob.addRow(row);
                pers.update(dob);
            }

            // This check runs even when the ZC_Groups row already existed, so a group that is
            // known to the account but not yet linked to the app still gets its MyAppGroup row.
            Criteria criteria1 = ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), appId, 0);
            criteria1 = criteria1.and(new Column("MyAppGroup", "ZC_GROUP_ID"), userId, 0);
            DataObject dob1 = pers.get("MyAppGroup", criteria1);

            Row row1 = dob1.getRow("MyAppGroup");

            if (row1 == null) {
                row1 = new Row("MyAppGroup");
                row1.set("ZC_GROUP_ID", userId);
                row1.set("PROFILE_ID", profileId);
                row1.set("APPLICATION_ID", appId);
                dob1.addRow(row1);
                pers.update(dob1);
            }
        }
    }

    /**
     * Returns the ROLE_ID of the app's role named "CEO", or throws when the app has no such role.
     */
    private static Long getCEORoleId(Long appId) throws DataAccessException, Exception {

        Persistence pers = AppCreatorUtil.getPersistenceLite();
        SelectQuery selQuery = new SelectQueryImpl(new Table("Roles"));
        selQuery.addSelectColumn(new Column("Roles", "ROLE_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Roles", "APPLICATION_ID"), appId, 0);
        criteria = criteria.and(new Column("Roles", "NAME"), "CEO", 0);
        DataObject dob = pers.get("Roles", criteria);
        Row row = dob.getRow("Roles");

        if (row != null) {
            return (Long) row.get("ROLE_ID");
        }
        throw new Exception("No CEO Profile Id Exists"); //NO I18N
    }

    /**
     * Maps a group id to its IAM group id. ZOHO_GROUP_ID is stored as text, so it is parsed to a
     * Long here.
     */
    private static Long getZohoGroupId(Long groupId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        SelectQuery selQuery = new SelectQueryImpl(new Table("Zoho_Groups"));
        selQuery.addSelectColumn(new Column("Zoho_Groups", "ZOHO_GROUP_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Zoho_Groups", "GROUP_ID"), groupId, 0);

        DataObject dob = pers.get("Zoho_Groups", criteria);

        if (dob != null) {
            Row r = dob.getRow("Zoho_Groups");
            String zohoGroupIdLong = (String) r.get("ZOHO_GROUP_ID");
            return Long.parseLong(zohoGroupIdLong);
        }

        return null;
    }

    /**
     * Returns the ids of the app's profiles, leaving out any named "Administrator". A type of 1,
     * 2, 7 or 8 also filters on that TYPE; any other value, such as 3 or -1, returns profiles of
     * every type. Each row found triggers a separate name lookup through getProfileName, so the
     * number of queries grows with the number of profiles.
     */
    public static ArrayList<Long> getProfiles(int type, Long appId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
        selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);

        if ((Arrays.asList(new Integer[]{1, 2, 7, 8}).contains(type))) {
            criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(type), 0));
        }

        selQuery.setCriteria(criteria);
        DataObject dobj = pers.get(selQuery);

        Iterator<Row> iter = dobj.getRows("Profiles");
        ArrayList<Long> profileIds = new ArrayList<>();

        while (iter.hasNext()) {
            Row r = iter.next();
            Long profileId = Long.parseLong(r.get("PROFILE_ID").toString());
            // The comparison is case-sensitive and exact; a profile called "administrator" is
            // kept.
            if (!getProfileName(profileId).equals("Administrator")) {
                profileIds.add(profileId);
            }
        }

        return profileIds;
    }

    private static String getProfileName(Long profileId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        SelectQuery selQuery = new SelectQueryImpl(new Table("Profiles"));
        selQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selQuery.addSelectColumn(new Column("Profiles", "NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Profiles", "PROFILE_ID"), profileId, 0);
        selQuery.setCriteria(criteria);
        DataObject dobj = pers.get(selQuery);

        // Takes NAME from the first row for this id and turns it into a String.
        return dobj.getFirstRow("Profiles").get("NAME").toString();
    }

    /**
     * Deletes every profile of the app that has the given TYPE. For TYPE 1, comparator 1 (not
     * equal) keeps the profile named "Administrator", so its rows stay, which matches the way
     * getProfiles skips that name.
     */
    public static void deleteProfiles(Long applicationId, int profileType) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();
        DeleteQuery deleteQuery = new DeleteQueryImpl("Profiles");
        Criteria delCriteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), applicationId, 0);
        delCriteria = delCriteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(profileType), 0));
        if (profileType == 1) {
            delCriteria = delCriteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), "Administrator", 1));
        }
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);
    }

    /**
     * Retypes every profile of the app from one TYPE to another in one update statement. For
     * example, fromProfileType 7 and toProfileType 1 turns all TYPE 7 profiles of the app into
     * TYPE 1 profiles. If none have the source type, nothing changes.
     */
    public static void updateProfileType(Long appId, int fromProfileType, int toProfileType) throws Exception {

        Persistence pers = AppCreatorUtil.getPersistenceLite();

        UpdateQuery appOwnerUpdateQuery = new UpdateQueryImpl("Profiles");
        Criteria updateCriteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);

        updateCriteria = updateCriteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(fromProfileType), 0));

        appOwnerUpdateQuery.setCriteria(updateCriteria);
        appOwnerUpdateQuery.setUpdateColumn("TYPE", toProfileType);
        pers.update(appOwnerUpdateQuery);

    }

    /**
     * Sets PROFILE_ID on existing MyAppUsers rows from the map, in one batched prepared update.
     * Users without a MyAppUsers row in the app match nothing and are skipped silently; addUser is
     * what creates rows. Errors are logged and rethrown.
     */
    public static void updateUserProfiles(Map<Long, C5ProfileEntity> userProfiles, Long appId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
        // Placeholders are numbered in the order they appear in the statement: 1 is the new
        // PROFILE_ID, 2 the USER_ID and 3 the APPLICATION_ID. The setValue calls below have to
        // keep that order.
        updateQuery.setUpdateColumn("PROFILE_ID", QueryConstants.PREPARED_STMT_CONST);
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("MyAppUsers", "USER_ID"), QueryConstants.PREPARED_STMT_CONST, 0)
                .and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST, 0)));

        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(updateQuery)) {
            for (Long userId : userProfiles.keySet()) {
                updateStatement.setValue(1, BasicDataType.BIGINT, userProfiles.get(userId).getProfileId());
                updateStatement.setValue(2, BasicDataType.BIGINT, userId);
                updateStatement.setValue(3, BasicDataType.BIGINT, appId);
                updateStatement.addBatch();
            }
            // The whole batch goes out in one execute after every key has been added; an empty map
            // sends an empty batch.
            updateStatement.executeBatch();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in updating user profiles :: ", e);
            throw e;
        }
    }

    /**
     * The group counterpart of updateUserProfiles. It batch-updates PROFILE_ID on MyAppGroup rows
     * keyed by ZC_GROUP_ID and the app, with the same placeholder order: profile, group, app.
     */
    public static void updateGroupProfiles(Map<Long, C5ProfileEntity> groupProfiles, Long appId) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("MyAppGroup");
        query.setUpdateColumn("PROFILE_ID", QueryConstants.PREPARED_STMT_CONST);
        Criteria criteria = ZCCriteria.get(new Column("MyAppGroup", "ZC_GROUP_ID"), QueryConstants.PREPARED_STMT_CONST, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppGroup", "APPLICATION_ID"), QueryConstants.PREPARED_STMT_CONST, 0));

        query.setCriteria(criteria);

        try (UpdateStatement updateStatement = CreatorDataAccess.getDBAccess().getUpdateStatement(query)) {
            for (Long groupId : groupProfiles.keySet()) {
                updateStatement.setValue(1, BasicDataType.BIGINT, groupProfiles.get(groupId).getProfileId());
                updateStatement.setValue(2, BasicDataType.BIGINT, groupId);
                updateStatement.setValue(3, BasicDataType.BIGINT, appId);
                updateStatement.addBatch();
            }
            updateStatement.executeBatch();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in updating user profiles :: ", e);
            throw e;
        }
    }

    /**
     * Counts apps that still use the old sharing model, meaning production-type apps (APP_TYPE 1
     * or 2) that have no property 520 row with value "true" and are not excluded by
     * filterAllExcludableAppsCriteria. Returns 0 when the query gives no row.
     */
    public static Integer fetchOldShareAppsCount() throws SQLException, ZCLSQLException {
        Integer oldShareAppsCount = 0;

        // Counts the apps that have no property 520 set to "true"
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID").count());

        Criteria andCriteria = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), 520, 0);
        andCriteria = andCriteria.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), "true", 0));

        // Join type 1 is a left join, and the PROPERTY and VALUE conditions sit inside the join
        // condition rather than the where clause. Because of this, an app with no matching
        // property row still shows up, with null property columns.
        Join join = new Join("WebApplication", "Application_Properties", ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Column("Application_Properties", "APPLICATION_ID"), 0).and(andCriteria), 1);
        selectQuery.addJoin(join);

        // Keeping only rows where the joined APPLICATION_ID is null leaves exactly the apps for
        // which the join found no "520 = true" row. An app with 520 = "false" is therefore
        // counted.
        Criteria whereCriteria = ZCCriteria.get(new Column("Application_Properties", "APPLICATION_ID"), null, 0);
        whereCriteria = whereCriteria.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[]{Integer.valueOf(1), Integer.valueOf(2)}, 8));
        whereCriteria = whereCriteria.and(AppCreatorUtil.filterAllExcludableAppsCriteria());

        selectQuery.setCriteria(whereCriteria);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                oldShareAppsCount = (Integer) zcDataSet.getValue(1);
            }
        }

        return oldShareAppsCount;
    }

    /**
     * Emails the account's super admin that the workspace was moved to the new sharing model. The
     * user's full name and the workspace's screen name are filled into the
     * SHARE_MIGRATION_NOTIFICATION template, and the mail is sent as HTML from the support
     * address.
     */
    public static void processMailNotification(String spaceId) throws Exception {
        Long zuid = MetaManagerBeanImpl.getInstance().getSuperAdminZuid();
        CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
        String userName = creatorUser.getFullName();
        String workspaceName = SpaceUtil.getScreenNameFromZid(Long.valueOf(spaceId));
        List<String> emailId = SendMailUtil.getListFromString(creatorUser.getPrimaryEmail());

        Properties properties = new Properties();
        // The keys put a backslash before the opening brace, so they are the escaped form of the
        // {user_name} and {workspace_name} placeholders that replacePropsInHtml looks for in the
        // template.
        properties.setProperty("\\{user_name}", userName);
        properties.setProperty("\\{workspace_name}", workspaceName);
        String mailTemplate = MailTemplate.getMailTempContent("SHARE_MIGRATION_NOTIFICATION");
        mailTemplate = BusinessUtil.replacePropsInHtml(mailTemplate, properties);
        SendMailUtil.sendUserNotificationMails(DataModelConstants.SUPPORT_EMAILID, emailId, "Upgraded to new sharing model successfully", mailTemplate, null, DataModelConstants.SUPPORT_EMAILID, "HTML", "Notification", null, String.valueOf(zuid), null, Boolean.TRUE.booleanValue(), new Vector());
    }

    /**
     * Resolves an id to a readable label by trying, in order: an account user's email, then a
     * ZC_Groups name, then the name of the IAM group behind a Zoho_Groups entry. The first one
     * found wins. getEmailForUserId does the same without the last step.
     */
    public static String getEmailIdOrGroupName(Long userId) throws Exception {
        MyUsers userEntity = ZCAccountUsers.getInstance().getMyUserEntity(userId);
        if (userEntity != null) {
            return userEntity.getEmailId();
        }
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        ZC_Groups groups = mmbi.getAccount().getGroupDetails().getGroupsEntity(userId);
        if (groups != null) {
            return groups.getGroupName();
        }
        Zoho_Groups zoho_Groups = mmbi.getAccount().getGroupDetails().getZohoGroupsEntity(userId);
        Group group = IAMProxy.getInstance().getGroupAPI().getGroup(Long.parseLong(zoho_Groups.getZohoGroupId()));
        if (group != null) {
            return group.getGroupName();
        }
        return null;
    }

    /**
     * Returns the DISPLAY_NAME of the page component with this id, read from the first row
     * returned.
     */
    public static String getPagecomponentName(Long pageComponentId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
        selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        selQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0);

        selQuery.setCriteria(criteria);
        DataObject dobj = pers.get(selQuery);

        if (dobj != null) {
            Row r = dobj.getFirstRow("Page_Component");
            return r.get("DISPLAY_NAME").toString();
        }

        return null;
    }

    /**
     * Reports whether an ExportShareMigrationPermissionsTask is already scheduled for this app and
     * portal flag. The first query collects every schedule of that task whose C4_C5_APP_ID input
     * equals the app id as text. The second checks whether any of those schedules has a
     * C4_C5_PDF_IS_PORTAL input equal to the flag as text. This matches how schedulePDFGeneration
     * stores its inputs with String.valueOf.
     */
    public static boolean checkIfSameScheduleExists(Long appId, Boolean isPortalUsers) throws Exception {
        // First query: Get SCHEDULE_ID from Scheduler_Task_Input based on conditions
        SelectQuery appSelectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Task_Input"));
        // Join type 2 is an inner join, so only schedules that actually have input variables are
        // seen.
        appSelectQuery.addJoin(new Join("Scheduler_Task_Input", "Scheduler_Def_Task_Input",
                new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, 2));
        appSelectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));

        Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "TASK_NAME"), "ExportShareMigrationPermissionsTask", 0);
        Criteria appIdCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), ShareMigrationConstants.ScheduleVarNames.C4_C5_APP_ID.toString(), 0);
        appIdCriteria = appIdCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), appId.toString(), 0));
        criteria = criteria.and(appIdCriteria);
        appSelectQuery.setCriteria(criteria);

        List<Long> scheduleIds = new ArrayList<>();
        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(appSelectQuery)) {
            while (ds.next()) {
                scheduleIds.add((Long) ds.getValue("SCHEDULE_ID"));
            }
        }

        // Second query: Check for entries in Scheduler_Def_Task_Input based on SCHEDULE_ID and portal users condition
        SelectQuery portalSelectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Def_Task_Input"));
        portalSelectQuery.addSelectColumn(Column.getColumn("Scheduler_Def_Task_Input", "SCHEDULE_ID"));

        Criteria isPortalCriteria = ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_NAME"), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString(), 0);
        // The flag is compared as "true" or "false", so a schedule for portal users does not block
        // one for regular users of the same app, and the reverse also holds.
        isPortalCriteria = isPortalCriteria.and(ZCCriteria.get(new Column("Scheduler_Def_Task_Input", "VARIABLE_VALUE"), isPortalUsers.toString(), 0));
        isPortalCriteria = isPortalCriteria.and(Column.getColumn("Scheduler_Def_Task_Input", "SCHEDULE_ID"), scheduleIds.toArray(), 8);
        portalSelectQuery.setCriteria(isPortalCriteria);

        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(portalSelectQuery)) {
            if (ds.next()) {
                return true;  // Found entry, return true
            } else {
                return false; // No entry found, return false
            }
        }
    }

    /**
     * Returns the TYPE of the user's staging row in this app, which is the value given to
     * addUserProfiles when the row was written.
     */
    public static int getMigrationProfileType(Long userId, Long appId) throws Exception {
        Persistence pers = AppCreatorUtil.getPersistenceLite();

        SelectQuery selQuery = new SelectQueryImpl(new Table("User_Permission_Migration"));
        selQuery.addSelectColumn(new Column("User_Permission_Migration", "APPLICATION_ID"));
        selQuery.addSelectColumn(new Column("User_Permission_Migration", "USER_ID"));
        selQuery.addSelectColumn(new Column("User_Permission_Migration", "PROFILE_ID"));
        selQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));

        Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("User_Permission_Migration", "APPLICATION_ID"), appId, 0));
        selQuery.setCriteria(criteria);
        DataObject dobj = pers.get(selQuery);

        Row row = dobj.getRow("User_Permission_Migration");

        return row.getInt("TYPE");
    }

    /**
     * Removes the old sharing data of the app. Components that applicationResource reports as
     * pages are cleared from the page sharing tables, and all other components from the component
     * sharing tables, for both users and groups. App-level rows in User_Applications and
     * Group_Applications are removed by APPLICATION_ID. Profiles and MyAppUsers or MyAppGroup rows
     * are not touched.
     */
    public static void deleteSharingRelatedEntries(ApplicationResource applicationResource, Long appId) throws Exception {
        ArrayList<Long> appComponents = applicationResource.getApplicationComponents();
        ArrayList<Long> formsAndReports = new ArrayList<>();
        ArrayList<Long> pages = new ArrayList<>();

        // The split decides which delete applies to each id: page ids are matched against PAGE_ID,
        // and everything else against PAGE_COMPONENT_ID.
        for (Long pageComponentId : appComponents) {
            if (applicationResource.isPage(pageComponentId)) {
                pages.add(pageComponentId);
            } else {
                formsAndReports.add(pageComponentId);
            }
        }

        Persistence pers = AppCreatorUtil.getPersistenceLite();
        DeleteQuery deleteQuery = new DeleteQueryImpl("My_Shared_Components");
        Criteria delCriteria = ZCCriteria.get(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), formsAndReports.toArray(), 8);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl("My_Shared_Pages");
        delCriteria = ZCCriteria.get(new Column("My_Shared_Pages", "PAGE_ID"), pages.toArray(), 8);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl("User_Applications");
        delCriteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl("Group_Shared_Components");
        delCriteria = ZCCriteria.get(new Column("Group_Shared_Components", "PAGE_COMPONENT_ID"), formsAndReports.toArray(), 8);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl("Group_Shared_Pages");
        delCriteria = ZCCriteria.get(new Column("Group_Shared_Pages", "PAGE_ID"), pages.toArray(), 8);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);

        deleteQuery = new DeleteQueryImpl("Group_Applications");
        delCriteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);
        deleteQuery.setCriteria(delCriteria);
        pers.delete(deleteQuery);
    }

    /**
     * Schedules a one-off ExportShareMigrationPermissionsTask ten seconds from now that builds the
     * permission PDF. It refuses with an exception when checkIfSameScheduleExists already finds
     * one for the same app and portal flag. In admin-tool mode, the recipient and the generated-by
     * value are a fixed address instead of the logged-in user's email. Returns the new schedule
     * id.
     */
    public static Long schedulePDFGeneration(Long appId, boolean isPortalUser, String sharedBy, Locale locale, boolean isAdminTool) throws Exception {
        Long scheduleId = null;
        try {
            if(checkIfSameScheduleExists(appId, isPortalUser)){
                throw new Exception("Schedule already scheduled for appId: " + appId + " & isPortalUsers: " + isPortalUser + "!");
            }

            // 10000 ms is the ten-second delay before the task runs.
            long execTime = System.currentTimeMillis() + 10000L;
            SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
            zcSystemSchedule.setTxnTimeOut(-1);
            String toEmail = isAdminTool ? "test.user+t001@mail.example" : AppCreatorUtil.getLoginUserEmail();
            String generatedBy = isAdminTool ? "test.user+t001@mail.example" : toEmail;
            // The three arrays line up by position: each name goes with the type and the value at
            // the same index, so all three have to be changed together. checkIfSameScheduleExists
            // relies on the names C4_C5_APP_ID and C4_C5_PDF_IS_PORTAL being stored this way.
            String[] varName = {ShareMigrationConstants.ScheduleVarNames.C4_C5_APP_ID.toString(), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_SHARED_BY.toString(), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_TO_EMAIL.toString(), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_GENERATED_BY.toString(), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_LOCALE.toString(), ShareMigrationConstants.ScheduleVarNames.C4_C5_PDF_IS_PORTAL.toString(), ShareMigrationConstants.ScheduleVarNames.IS_ADMIN_TOOL.toString()};
            String[] varType = {"BIGINT", "STRING", "STRING", "STRING", "STRING", "BOOLEAN", "BOOLEAN"};
            Object[] varValue = {appId, sharedBy, toEmail, generatedBy, locale, isPortalUser, isAdminTool};
            for (int i = 0; i < varName.length; i++) {
                // Every value is stored through String.valueOf. The app id 42 becomes "42", the
                // flag true becomes "true", and a Locale such as Locale.US becomes "en_US". These
                // are the text forms that checkIfSameScheduleExists compares against.
                zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
            }
            // The task name must stay equal to the TASK_NAME that checkIfSameScheduleExists
            // searches for, or the duplicate check would never find schedules made here.
            scheduleId = zcSystemSchedule.create("ExportShareMigrationPermissionsTask", "com.zoho.creator.authorization.migration.oldsharemigration.ExportShareMigrationPermissionsTask", execTime);

            return scheduleId;
        } catch (Exception e) {
            throw e;
        }
    }
    /**
     * Generates the permission PDF right away instead of scheduling it. It builds the app's
     * ApplicationResource to get its link name and hands the work to the ShareMigrationBeanNT
     * bean, looked up with sharedBy as the second lookup argument. The bean writes to the given
     * servlet stream and returns a string, which is passed back.
     */
    public static String downloadPermissionPdf(Long appId, boolean isPortal, String sharedBy, Locale locale, boolean isAdminTool ,ServletOutputStream servletOutputStream) throws Exception {
        try {
            ApplicationResource applicationResource = new ApplicationResource(appId);
            ShareMigrationBean shareMigrationBean = (ShareMigrationBean) BeanUtil.lookup("ShareMigrationBeanNT", sharedBy);
            return shareMigrationBean.downloadPermissionPdf(applicationResource.getAppLinkName(), isPortal, locale,servletOutputStream);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error in PDf generation Admintool :: ", e);
            throw e;
        }
    }

    /**
     * Reads an app property and gives back an empty string instead of null, so callers such as
     * isMigrationInitiated can call equals on the result directly.
     */
    public static String getStatusOfSchedule(Long appId, int property) throws Exception {
        String scheduleStatus = ApplicationProperties.getAppProperty(null, appId, property);
        scheduleStatus = scheduleStatus != null ? scheduleStatus : "";
        return scheduleStatus;
    }

    /**
     * Returns the account user's email, or else the ZC group name, or else null. Unlike
     * getEmailIdOrGroupName, it does not fall back to IAM groups, and it repeats each lookup once
     * more to read the value.
     */
    public static String getEmailForUserId(Long userId) throws Exception {
        MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
        if (ZCAccountUsers.getInstance().getMyUserEntity(userId) != null) {
            return ZCAccountUsers.getInstance().getMyUserEntity(userId).getEmailId();
        } else if (mmbi.getAccount().getGroupDetails().getGroupsEntity(userId) != null) {
            return mmbi.getAccount().getGroupDetails().getGroupsEntity(userId).getGroupName();
        }

        return null;
    }

    /**
     * Lists the non-system components of the app that sit in My_Shared_Components for this user.
     * It never throws: on any error the failure is logged and whatever ids were collected so far,
     * often none, are returned.
     */
    public static ArrayList<Long> getShareTabComponentsOfUser(Long userId, Long appId) {
        ArrayList<Long> sharedComponentIds = new ArrayList<>();
        try {
            Persistence pers = AppCreatorUtil.getPersistenceLite();
            SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component"));
            selQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
            selQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            selQuery.addSelectColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"));
            selQuery.addSelectColumn(new Column("My_Shared_Components", "USER_ID"));
            // Join type 1 is a left join, but the where clause also requires
            // My_Shared_Components.USER_ID to equal the user, so only components that really are
            // shared with that user come back.
            selQuery.addJoin(new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));

            Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0);
            criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
            criteria = criteria.and(ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0));
            selQuery.setCriteria(criteria);

            DataObject dobj = pers.get(selQuery);
            if (dobj != null) {
                Iterator<Row> iter = dobj.getRows("My_Shared_Components");

                while (iter.hasNext()) {
                    Row r = iter.next();
                    sharedComponentIds.add(Long.parseLong(r.get("PAGE_COMPONENT_ID").toString()));
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting Share Tab Users", e);
        }
        return sharedComponentIds;
    }

    /**
     * Marks as migrated, by setting property 520 to "true", every production app that has not been
     * marked yet and has nothing the old sharing model would need to carry over. That means: one
     * role-holding app user or only Administrator and Developer profiles in use, no shared users
     * or groups, no portal users, and a zero count from getViewsReportsCount. Each app is checked
     * on its own, so an error on one is logged and the loop moves on. Afterwards the console's
     * migration status for the account's space is refreshed.
     */
    public static void shareMigrateEligibleApps() throws Exception {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
        List<WebApplication> applist = mmb.getAccount().getProductionApps();
        // The ids behind the ZUIDs -102 and -103 are collected when present. getViewsReportsCount
        // treats a component shared only with these ids as not counting.
        Long appUserId = userDetails.getUserIdFromZuid(-102L);
        Long appCustomerId = userDetails.getUserIdFromZuid(-103L);
        List<Long> definedUserIds = new ArrayList<>();
        if (appUserId != null) {
            definedUserIds.add(appUserId);
        }
        if (appCustomerId != null) {
            definedUserIds.add(appCustomerId);
        }
        for (WebApplication app : applist) {
            Long appId = app.getApplicationId();
            try {
                String isCreator5 = ApplicationProperties.getAppProperty(null, appId, 520);
                // The count helpers return -1 on failure, which fails both the == 1 and the == 0
                // tests, so a failed count leaves the app unmarked rather than marking it by
                // mistake. Because the conditions short-circuit, later counts are not queried once
                // an earlier test fails.
                if ((isCreator5 == null || isCreator5.equals("false")) && (getAppUserCount(appId, relAPI) == 1 || isOnlyAdminAndDevProfileUsed(appId)) && getShareTabUserCount(appId, relAPI) == 0 && getShareTabGroupsCount(appId, relAPI) == 0 && getPortalUserCount(appId, relAPI) == 0 && getViewsReportsCount(appId, definedUserIds).intValue() == 0) {
                    ApplicationProperties.addOrUpdateAppProperty(null, appId, 520, "true");
                    LOGGER.log(Level.SEVERE, "Seamless Migration Completed Successfully {0} ", new Object[]{appId});
                }
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, " Exception in shareMigrateEligibleApps {0} {1} ", new Object[]{appId, exception});

            }
        }
        Long scopeId = mmb.getAccount().getZohoSpaceId();
        C5MigrationConsole.updateUserMigrationStatus(scopeId, SpaceUtil.getScreenNameFromZid(scopeId));
    }

    /**
     * Counts the app's MyAppUsers rows whose ROLE_ID is not null, using comparator 1 against null.
     * Returns -1 after logging on any failure, and 0 when the query gives no row. The connection
     * and the data set are closed in finally on every path.
     */
    public static int getAppUserCount(Long appId, RelationalAPI relAPI) throws Exception {

        Connection conn = null;
        DataSet userds = null;
        try {
            SelectQuery myAppUserQuery = new SelectQueryImpl(new Table("MyAppUsers"));
            myAppUserQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
            Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
            myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), null, 1));
            myAppUserQuery.setCriteria(myAppUserCriteria);
            conn = relAPI.getConnection();
            userds = relAPI.executeQuery(myAppUserQuery, conn);
            if (userds != null && userds.next()) {
                return (Integer) userds.getValue(1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Exception in getAppUserCount ", e);
            return -1;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " Exception while closing connection in getAppUserCount ", e);
                }
            }
            if (userds != null) {
                userds.close();
            }
        }
        return 0;
    }

    /**
     * True when the app has no profile named Administrator or Developer. It is also true when no
     * MyAppUsers row of the app has a PROFILE_ID outside those profiles (comparator 9, not in).
     * For example, with Administrator = 11 and Developer = 12, users on 11, 11 and 12 give true,
     * while any user on profile 13 gives false. Any error is logged and gives false.
     */
    public static boolean isOnlyAdminAndDevProfileUsed(Long appId) throws Exception {
        try {
            SelectQuery profilesQuery = new SelectQueryImpl(Table.getTable("Profiles"));
            profilesQuery.addSelectColumn(Column.getColumn("Profiles", "PROFILE_ID"));
            Criteria profilesCriteria = ZCCriteria.get(Column.getColumn("Profiles", "APPLICATION_ID"), appId, 0);
            profilesCriteria = profilesCriteria.and(ZCCriteria.get(Column.getColumn("Profiles", "NAME"), new String[]{"Administrator", "Developer"}, 8));
            profilesQuery.setCriteria(profilesCriteria);
            DataObject profilesDataObject = AppCreatorUtil.getReadPersistence().get(profilesQuery);
            List<Long> profileIds = new ArrayList<>();
            if (profilesDataObject == null || profilesDataObject.isEmpty()) {
                return true;
            }
            Iterator<Row> profiles = profilesDataObject.getRows("Profiles");
            while (profiles.hasNext()) {
                Row profilesRow = profiles.next();
                Long profileId = (Long) profilesRow.get("PROFILE_ID");
                profileIds.add(profileId);
            }
            SelectQuery appUsersQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
            appUsersQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));
            Criteria appUserCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"), appId, 0);
            appUserCriteria = appUserCriteria.and(ZCCriteria.get(Column.getColumn("MyAppUsers", "PROFILE_ID"), profileIds.toArray(), 9));
            appUsersQuery.setCriteria(appUserCriteria);
            DataObject appUserDataObject = AppCreatorUtil.getReadPersistence().get(appUsersQuery);
            if (appUserDataObject == null || appUserDataObject.isEmpty()) {
                return true;
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Exception in isOnlyAdminAndDevProfileUsed ", e);
            return false;
        }
        return false;

    }

    /**
     * Counts the Group_Applications rows of the app, that is, groups shared the whole app. Returns
     * -1 on failure and 0 when the query gives no row, and closes the connection and data set in
     * finally.
     */
    public static int getShareTabGroupsCount(Long appId, RelationalAPI relAPI) throws Exception {

        Connection conn = null;
        DataSet groupds = null;
        try {
            SelectQuery groupSelQuery = new SelectQueryImpl(new Table("Group_Applications"));
            groupSelQuery.addSelectColumn(new Column("Group_Applications", "GROUP_ID").count());
            Criteria groupCriteria = ZCCriteria.get(new Column("Group_Applications", "APPLICATION_ID"), appId, 0);
            groupSelQuery.setCriteria(groupCriteria);
            conn = relAPI.getConnection();
            groupds = relAPI.executeQuery(groupSelQuery, conn);
            if (groupds != null && groupds.next()) {
                return (Integer) groupds.getValue(1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getShareTabGroupsCount", e);
            return -1;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " Exception while closing connection in getShareTabGroupsCount  ", e);
                }
            }
            if (groupds != null) {
                groupds.close();
            }
        }
        return 0;
    }

    /**
     * Counts the User_Applications rows of the app whose user, joined to MyUsers with an inner
     * join, has a ROLE listed in ELIGIBLE_USER_ROLES. Users with other roles are not counted.
     * Returns -1 on failure and 0 when no row comes back.
     */
    public static int getShareTabUserCount(Long appId, RelationalAPI relAPI) throws SQLException {
        Connection conn = null;
        DataSet userds = null;
        try {
            SelectQuery userSelQuery = new SelectQueryImpl(new Table("User_Applications"));
            userSelQuery.addSelectColumn(new Column("User_Applications", "USER_ID").count());
            userSelQuery.addJoin(new Join(new Table("User_Applications"), new Table("MyUsers"), new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2));
            Criteria userCriteria = ZCCriteria.get(new Column("User_Applications", "APPLICATION_ID"), appId, 0);
            userCriteria = userCriteria.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
            userSelQuery.setCriteria(userCriteria);
            conn = relAPI.getConnection();
            userds = relAPI.executeQuery(userSelQuery, conn);
            if (userds != null && userds.next()) {
                return (Integer) userds.getValue(1);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in getShareTabUserCount", e);
            return -1;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " Exception while closing connection in getShareTabUserCount  ", e);
                }
            }
            if (userds != null) {
                userds.close();
            }
        }
        return 0;
    }

    /**
     * Counts the users of the app's customer portal, looking only at the first Customer_Portals
     * row. If that portal's USER_ID has any User_Applications row, the count is the number of
     * client users IAM lists for the portal. Otherwise it is the number of MyAppUsers rows of the
     * app with a null ROLE_ID. An app without a portal gives 0, and a failure gives -1.
     */
    public static int getPortalUserCount(Long appId, RelationalAPI relAPI) throws Exception {
        Connection conn = null;
        DataSet userds = null;
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Customer_Portals"));
            query.addSelectColumn(new Column("Customer_Portals", "PORTAL_ID"));
            query.addSelectColumn(new Column("Customer_Portals", "IAM_PORTAL_ID"));
            query.addSelectColumn(new Column("Customer_Portals", "ACPSECRET"));
            query.addSelectColumn(new Column("Customer_Portals", "USER_ID"));
            query.setCriteria(new Criteria(new Column("Customer_Portals", "APPLICATION_ID"), appId, 0));
            DataObject portaDobj = AppCreatorUtil.getReadPersistence().get(query);
            if (portaDobj != null && !portaDobj.isEmpty()) {
                Row row = portaDobj.getFirstRow("Customer_Portals");
                Long userId = (Long) row.get("USER_ID");

                SelectQuery userApplicationsQuery = new SelectQueryImpl(Table.getTable("User_Applications"));
                userApplicationsQuery.addSelectColumn(new Column("User_Applications", "USER_ID"));
                userApplicationsQuery.addSelectColumn(new Column("User_Applications", "APPLICATION_ID"));
                Criteria userAppCriteria = ZCCriteria.get(Column.getColumn("User_Applications", "USER_ID"), userId, 0);
                userApplicationsQuery.setCriteria(userAppCriteria);
                DataObject userAppDobj = AppCreatorUtil.getReadPersistence().get(userApplicationsQuery);

                if (userAppDobj != null && !userAppDobj.isEmpty()) {
                    Long clientZAID = (Long) row.get("IAM_PORTAL_ID");
                    String acpSecret = (String) row.get("ACPSECRET");
                    // The IAM client id is the portal's IAM_PORTAL_ID as text, paired with the
                    // stored ACPSECRET for the lookup.
                    return CreatorIAMUtil.getClientUsers(clientZAID.toString(), acpSecret).length;
                } else {
                    SelectQuery myAppUserQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                    myAppUserQuery.addSelectColumn(new Column("MyAppUsers", "MYAPPUSER_ID").count());
                    Criteria myAppUserCriteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
                    // The opposite of getAppUserCount: comparator 0 against null keeps only rows
                    // with no ROLE_ID.
                    myAppUserCriteria = myAppUserCriteria.and(ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), null, 0));
                    myAppUserQuery.setCriteria(myAppUserCriteria);
                    conn = relAPI.getConnection();
                    userds = relAPI.executeQuery(myAppUserQuery, conn);
                    if (userds != null && userds.next()) {
                        return (Integer) userds.getValue(1);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Exception in getPortalUserCount ", e);
            return -1;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " Exception while closing connection in getPortalUserCount ", e);
                }
            }
            if (userds != null) {
                userds.close();
            }
        }
        return 0;
    }

    /**
     * Counts the app's non-system views and reports whose Component_Settings value differs from
     * one fixed value for views and another for reports. When the id list is not empty, it then
     * takes one off the count for each view or report with a second fixed settings value that
     * checkIfSharedAll clears. The count never goes below zero. Returns -1 after logging on any
     * failure. shareMigrateEligibleApps needs a result of 0 to mark the app.
     */
    public static Integer getViewsReportsCount(Long appId, List<Long> appAndCustomerUserIds) throws Exception {
        Connection conn = null;
        int restrictVisibilityUsedCount = 0;
        try {
            SelectQuery viewSelQuery = new SelectQueryImpl(new Table("WebApplication"));
            viewSelQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            viewSelQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
            viewSelQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            viewSelQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
            viewSelQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
            viewSelQuery.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));

            viewSelQuery.addJoin(new Join(new Table("WebApplication"), new Table("Page_Component"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
            viewSelQuery.addJoin(new Join(new Table("Page_Component"), new Table("AppCreator_Views"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 2));
            // Component_Settings is left-joined, so views with no settings row are still fetched
            // into the data object.
            viewSelQuery.addJoin(new Join(new Table("AppCreator_Views"), new Table("Component_Settings"), new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));

            Criteria viewCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            viewCriteria = viewCriteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
            viewSelQuery.setCriteria(viewCriteria);
            DataObject viewDobj = AppCreatorUtil.getReadPersistence().get(viewSelQuery);

            if (viewDobj != null && !viewDobj.isEmpty()) {
                Criteria componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "ff", 1);
                // getDataObject filters the rows already fetched in memory; no new query is sent.
                DataObject restrictVisibilityUsedViews = viewDobj.getDataObject("Component_Settings", componentSettingsCriteria);
                if (restrictVisibilityUsedViews != null && !restrictVisibilityUsedViews.isEmpty()) {
                    int asv = restrictVisibilityUsedViews.size("Component_Settings");
                    // A size of -1 is treated as no rows.
                    restrictVisibilityUsedCount += asv == -1 ? 0 : asv;
                }
                // Only exclude restrictVisibilityUsedViews if we have userIds to exclude (individually shared with app/customer user IDs)
                if (!appAndCustomerUserIds.isEmpty()) {
                    // Rows matching this value also pass the not-equal test above, so they were
                    // counted once already. Each one that checkIfSharedAll clears cancels that
                    // count. For example, with three counted views, one of which has this value
                    // and only the listed users in User_Components, the result is 3 - 1 = 2.
                    componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "7f", 0);
                    restrictVisibilityUsedViews = viewDobj.getDataObject("Component_Settings", componentSettingsCriteria);
                    if (restrictVisibilityUsedViews != null && !restrictVisibilityUsedViews.isEmpty()) {
                        Iterator<Row> sharedView = restrictVisibilityUsedViews.getRows("Component_Settings");
                        while (sharedView.hasNext()) {
                            Row compSettingsRow = sharedView.next();
                            Long pageComponentId = (Long) compSettingsRow.get("PAGE_COMPONENT_ID");
                            boolean ifSharedAll = checkIfSharedAll(pageComponentId, appAndCustomerUserIds);
                            // The decrement is floored at zero, so a run of clearances can never
                            // make the count negative.
                            restrictVisibilityUsedCount = ifSharedAll ? (restrictVisibilityUsedCount > 0 ? restrictVisibilityUsedCount - 1 : 0) : restrictVisibilityUsedCount;
                        }
                    }
                }
            }

            // The same two-step count is repeated for reports joined through AppCreator_Reports,
            // with their own pair of settings values, and added to the running total.
            SelectQuery reportSelQuery = new SelectQueryImpl(new Table("WebApplication"));
            reportSelQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            reportSelQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
            reportSelQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
            reportSelQuery.addSelectColumn(new Column("Component_Settings", "SETTINGS"));
            reportSelQuery.addSelectColumn(new Column("Component_Settings", "PAGE_COMPONENT_ID"));
            reportSelQuery.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));

            reportSelQuery.addJoin(new Join(new Table("WebApplication"), new Table("Page_Component"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2));
            reportSelQuery.addJoin(new Join(new Table("Page_Component"), new Table("AppCreator_Reports"), new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 2));
            reportSelQuery.addJoin(new Join(new Table("AppCreator_Reports"), new Table("Component_Settings"), new String[]{"ZC_REPORT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));

            Criteria reportCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            reportCriteria = reportCriteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
            reportSelQuery.setCriteria(reportCriteria);
            DataObject reportDobj = AppCreatorUtil.getReadPersistence().get(reportSelQuery);

            if (reportDobj != null && !reportDobj.isEmpty()) {
                Criteria componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "80", 1);
                DataObject restrictVisibilityUsedReports = reportDobj.getDataObject("Component_Settings", componentSettingsCriteria);
                if (restrictVisibilityUsedReports != null && !restrictVisibilityUsedReports.isEmpty()) {
                    int asv = restrictVisibilityUsedReports.size("Component_Settings");
                    restrictVisibilityUsedCount += asv == -1 ? 0 : asv;
                }
                // Only exclude restrictVisibilityUsedReports if we have userIds to exclude (individually shared with app/customer user IDs)
                if (!appAndCustomerUserIds.isEmpty()) {
                    componentSettingsCriteria = ZCCriteria.get(new Column("Component_Settings", "SETTINGS"), "0", 0);
                    restrictVisibilityUsedReports = reportDobj.getDataObject("Component_Settings", componentSettingsCriteria);
                    if (restrictVisibilityUsedReports != null && !restrictVisibilityUsedReports.isEmpty()) {
                        Iterator<Row> sharedReport = restrictVisibilityUsedReports.getRows("Component_Settings");
                        while (sharedReport.hasNext()) {
                            Row compSettingsRow = sharedReport.next();
                            Long pageComponentId = (Long) compSettingsRow.get("PAGE_COMPONENT_ID");
                            boolean ifSharedAll = checkIfSharedAll(pageComponentId, appAndCustomerUserIds);
                            restrictVisibilityUsedCount = ifSharedAll ? (restrictVisibilityUsedCount > 0 ? restrictVisibilityUsedCount - 1 : 0) : restrictVisibilityUsedCount;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, " Exception in isRestrictVisibilityUsed  ", e);
            return -1;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, " Exception while closing connection in isRestrictVisibilityUsed  ", e);
                }
            }
        }
        return restrictVisibilityUsedCount;
    }

    /**
     * True when no User_Components row of the component belongs to a user outside allUserIds
     * (comparator 9, not in). In other words, the component is assigned only to those users, or to
     * no one. Callers only pass a non-empty list, guarded in getViewsReportsCount.
     */
    public static boolean checkIfSharedAll(Long pageComponentId, List<Long> allUserIds) throws Exception {
        SelectQuery userCompsQuery = new SelectQueryImpl(Table.getTable("User_Components"));
        userCompsQuery.addSelectColumn(Column.getColumn("User_Components", "USER_ID"));
        userCompsQuery.addSelectColumn(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"));
        Criteria userCompsCriteria = ZCCriteria.get(Column.getColumn("User_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0);
        userCompsCriteria = userCompsCriteria.and(ZCCriteria.get(Column.getColumn("User_Components", "USER_ID"), allUserIds.toArray(), 9));
        userCompsQuery.setCriteria(userCompsCriteria);
        DataObject userCompsDataObject = AppCreatorUtil.getReadPersistence().get(userCompsQuery);
        if (userCompsDataObject != null && !userCompsDataObject.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the account's production apps whose property 520 is unset or "false", the same
     * marker fetchOldShareAppsCount and shareMigrateEligibleApps use. An app whose property read
     * fails is logged and left out.
     */
    public static List<WebApplication> getOldShareApps() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        List<WebApplication> applist = mmb.getAccount().getProductionApps();
        List<WebApplication> c4Applist = new ArrayList<>();
        for (WebApplication app : applist) {
            Long appId = app.getApplicationId();
            try {
                String isCreator5 = ApplicationProperties.getAppProperty(null, appId, 520);
                // Any value other than null or the exact text "false", "true" included, counts as
                // migrated.
                if (isCreator5 == null || isCreator5.equals("false")) {
                    c4Applist.add(app);
                }
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, " Exception in getOldShareApps {0} {1} ", new Object[]{appId, exception});
            }
        }
        return c4Applist;
    }

    /**
     * Both the constant switch and feature 591 must be on. The constant is checked first, so when
     * it is off the feature lookup never runs.
     */
    public static boolean isShareMigrationConsoleEnabled() {
        return DataModelConstants.SHARE_MIGRATION_CONSOLE_ENABLED && FeatureUtil.isFeatureEnabled(591);
    }

    public static String getIntermediateProfileName(Long userId) throws Exception {
        // Build SELECT query: SELECT Profiles.PROFILE_ID, Profiles.NAME, User_Permission_Migration.TYPE
        // FROM User_Permission_Migration JOIN Profiles ON User_Permission_Migration.PROFILE_ID = Profiles.PROFILE_ID
        // WHERE User_Permission_Migration.USER_ID = userId AND (User_Permission_Migration.TYPE = 5 OR User_Permission_Migration.TYPE = 7)

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Permission_Migration"));
        // Join type 2 is an inner join, so a staging row whose PROFILE_ID has no Profiles row is
        // not matched.
        Join join = new Join("User_Permission_Migration", "Profiles", new String[]{"PROFILE_ID"}, new String[]{"PROFILE_ID"}, 2);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
        selectQuery.addSelectColumn(new Column("User_Permission_Migration", "TYPE"));

        Criteria criteria = ZCCriteria.get(new Column("User_Permission_Migration", "USER_ID"), userId, 0);

        // The OR is built first and then ANDed with the user filter, giving USER_ID = id AND (TYPE
        // 5 OR TYPE 7). There is no application filter, so if the user has such rows in several
        // apps, the name from the first row the data set returns is used.
        Criteria newTypeCrit = ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 5, 0);
        newTypeCrit = newTypeCrit.or(ZCCriteria.get(new Column("User_Permission_Migration", "TYPE"), 7, 0));

        criteria = criteria.and(newTypeCrit);
        selectQuery.setCriteria(criteria);

        String profileName = null;

        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (ds.next()) {
                profileName = (String) ds.getValue("NAME");
            } else {
                // An absent row is reported as an exception rather than a null name.
                throw new Exception("No row found in USER_PERMISSION_MIGRATION and PROFILES tables for given user Id=" + userId);
            }
        } catch (Exception e) {
            throw e;
        }
        return profileName;
    }

    /**
     * Loads the app's profiles as Profiles objects holding id, name, status, permissions and
     * description. Type 1 limits the list to TYPE 7 profiles and type 2 to TYPE 8; any other value
     * returns every profile of the app.
     */
    public static List<Profiles> getProfilesList(Long appId, int type) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Profiles"));
        selectQuery.addSelectColumn(new Column("Profiles", "PROFILE_ID").distinct());
        selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
        selectQuery.addSelectColumn(new Column("Profiles", "STATUS"));
        selectQuery.addSelectColumn(new Column("Profiles", "PERMISSIONS"));
        selectQuery.addSelectColumn(new Column("Profiles", "DESCRIPTION"));

        Criteria criteria = ZCCriteria.get(new Column("Profiles", "APPLICATION_ID"), appId, 0);
        if (type == 1) {
            criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(7), 0));
        } else if (type == 2) {
            criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "TYPE"), Integer.valueOf(8), 0));
        }

        selectQuery.setCriteria(criteria);

        List<Long> profileIds = new ArrayList<>();
        List<Profiles> profilesList = new ArrayList<>();
        try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (ds.next()) {
                // Positions 1 to 5 follow the order of the select columns above, so adding or
                // reordering a select column means shifting these indexes too.
                Long profileId = (Long) ds.getValue(1);
                // Repeated profile ids are skipped, so each profile appears once, in the order
                // first seen. The contains check walks the list, so its cost grows with the number
                // of profiles.
                if (profileIds.contains(profileId)) {
                    continue;
                }
                profileIds.add(profileId);
                String profileName = (String) ds.getValue(2);
                String status = (String) ds.getValue(3);
                String permissions = (String) ds.getValue(4);
                // DESCRIPTION comes back as a byte stream, not a String, and is stored as it is on
                // the Profiles object.
                ByteArrayInputStream description = (ByteArrayInputStream) ds.getValue(5);

                Profiles profile = new Profiles();
                profile.setProfileId(profileId);
                profile.setName(profileName);
                profile.setStatus(status);
                profile.setPermissions(permissions);
                profile.setDescription(description);

                profilesList.add(profile);

            }
        } catch (Exception e) {
            throw e;
        }
        return profilesList;
    }

}
