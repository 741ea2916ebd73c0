/*
 * Reads and writes rows of the MyAppUsers table, where each row ties one user to one application
 * together with a profile, a role and a status string. Writes go through
 * AppCreatorUtil.getPersistence(). They either fill a DataObject with rows and pass it to update,
 * or send an update or delete query whose criteria name USER_ID and/or APPLICATION_ID. Reads run a
 * SelectQuery through CreatorDataAccess and walk a ZCDataSet, collecting ids into sets or maps, or
 * testing only whether a first row exists. The upsert methods query first and then choose between
 * changing the loaded row and adding a new one, so each upsert makes two persistence calls. The
 * class holds no mutable state besides its singleton and logger, so the one instance is shared by
 * every caller.
 */
package com.zoho.creator.authz.internal.processor;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyAppUsersProcessorImpl implements MyAppUsersProcessor{
    
    /**
     * Created eagerly when the class loads. Because the constructor is private, getInstance is the
     * only way to reach an instance.
     */
    private static final MyAppUsersProcessor INSTANCE = new MyAppUsersProcessorImpl();
    
    /**
     * Not final. In this class it is used only by upsertUser(Long, Long, Long, Long, Status),
     * which logs the row before writing it.
     */
    protected static Logger LOGGER = Logger.getLogger(MyAppUsersProcessorImpl.class.getName());
    
    private MyAppUsersProcessorImpl(){}
    
    public static MyAppUsersProcessor getInstance() {
        return INSTANCE;
    }
    
    /**
     * Copies the five entity fields onto a new row and persists it by calling update on a fresh
     * DataObject, so the row is written as a new record. No lookup is made first; upsertUser is
     * the variant that handles a user/application pair that may already exist.
     */
    @Override
    public void addUser(MyAppUsers myAppUsers) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row myAppUserRow = new Row("MyAppUsers");
        myAppUserRow.set("APPLICATION_ID", myAppUsers.getApplicationId());
        myAppUserRow.set("USER_ID", myAppUsers.getUserId());
        myAppUserRow.set("PROFILE_ID", myAppUsers.getProfileId());
        myAppUserRow.set("ROLE_ID", myAppUsers.getRoleId());
        myAppUserRow.set("STATUS", myAppUsers.getStatus());
        dataObject.addRow(myAppUserRow);
        AppCreatorUtil.getPersistence().update(dataObject);
        
    }

    /**
     * Profile, role and status come from the privilege object. The status is stored as
     * getStatus().getValue(), so a privilege without a status throws NullPointerException before
     * anything is written.
     */
    @Override
    public void addUser(Long applicationId, Long userId, OrgUser.Creator.AppPrivilege appPrivilege) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        Row myAppUserRow = new Row("MyAppUsers");
        myAppUserRow.set("APPLICATION_ID", applicationId);
        myAppUserRow.set("USER_ID", userId);
        myAppUserRow.set("PROFILE_ID", appPrivilege.getProfileId());
        myAppUserRow.set("ROLE_ID", appPrivilege.getRoleId());
        myAppUserRow.set("STATUS", appPrivilege.getStatus().getValue());
        dataObject.addRow(myAppUserRow);
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * The four id checks throw IllegalArgumentException with the given message before any row is
     * built. appStatus is not checked, so a null status fails later at getValue with
     * NullPointerException, still before the write.
     */
    @Override
    public void addUser(Long userId, Long applicationId, Long profileId, Long roleId, AppUser.Status appStatus) throws DataAccessException {
        Preconditions.checkArgument(userId != null, "Invalid UserID Passed");
        Preconditions.checkArgument(applicationId != null, "Invalid ApplicationID Passed");
        Preconditions.checkArgument(profileId != null, "Invalid ProfileId Passed");
        Preconditions.checkArgument(roleId != null, "Invalid RoleId Passed");
        DataObject dataObject = DataAccess.constructDataObject();
        Row myAppUserRow = new Row("MyAppUsers");
        myAppUserRow.set("APPLICATION_ID", applicationId);
        myAppUserRow.set("USER_ID", userId);
        myAppUserRow.set("PROFILE_ID", profileId);
        myAppUserRow.set("ROLE_ID", roleId);
        myAppUserRow.set("STATUS", appStatus.getValue());
        dataObject.addRow(myAppUserRow);
        AppCreatorUtil.getPersistence().update(dataObject);
    }
    
    /**
     * All rows go into one DataObject and are written by a single update call. Profile and role
     * are looked up per application, and an id missing from either map stores null in that column.
     * For example, apps {10, 20} with profiles {10→1, 20→2} and roles {10→5} give rows (10, 1, 5)
     * and (20, 2, null). An empty set reaches update with an empty DataObject.
     */
    @Override
    public void addUser(Long userId, Set<Long> applicationIds, Map<Long, Long> appProfileIds, Map<Long, Long> appRoleIds, AppUser.Status appStatus) throws DataAccessException {
        DataObject dataObject = DataAccess.constructDataObject();
        for(Long appId : applicationIds){
            Long profileId = appProfileIds.get(appId);
            Long roleId = appRoleIds.get(appId);
            Row myAppUserRow = new Row("MyAppUsers");
            myAppUserRow.set("APPLICATION_ID", appId);
            myAppUserRow.set("PROFILE_ID", profileId);
            myAppUserRow.set("ROLE_ID", roleId);
            myAppUserRow.set("USER_ID", userId);
            myAppUserRow.set("STATUS", appStatus.getValue()); 
            dataObject.addRow(myAppUserRow);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }

    /**
     * Sends a single UPDATE without reading the row first. Only PROFILE_ID changes, and only on
     * rows that match both the user and the application. If no row matches, no row changes, and
     * this method raises nothing of its own.
     */
    @Override
    public void updateProfile(Long applicationId, Long userId, Long profileId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
        updateQuery.setUpdateColumn("PROFILE_ID", profileId);
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        updateQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().update(updateQuery);
    }

    /**
     * Like updateProfile, but only ROLE_ID is set. Profile and status on the matched rows are left
     * as they are.
     */
    @Override
    public void updateRole(Long applicationId, Long userId, Long roleId) throws DataAccessException {
        UpdateQuery updateQuery = new UpdateQueryImpl("MyAppUsers");
        updateQuery.setUpdateColumn("ROLE_ID", roleId);
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId,  0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId,  0));
        updateQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().update(updateQuery);       
    }
    
    /**
     * Select-then-write upsert keyed by the user/application pair. Every column it sets is
     * overwritten unconditionally, including with null profile or role values. A null status
     * throws NullPointerException in either branch.
     */
    @Override
    public void upsertUser(Long userId, Long applicationId, Long profileId, Long roleId, AppUser.Status status) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
        
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        selectQuery.setCriteria(criteria);
        
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        // containsTable is true only when the select returned at least one MyAppUsers row. That
        // row is changed in place and marked updated, so the later update call modifies it instead
        // of inserting.
        if(dataObject.containsTable("MyAppUsers")){
            Row row = dataObject.getRow("MyAppUsers");
            row.set("PROFILE_ID", profileId);
            row.set("ROLE_ID", roleId);
            row.set("STATUS", status.getValue());
            LOGGER.log(Level.SEVERE, "MyAppUser Row :: {0}", new Object[]{row});
            dataObject.updateRow(row);
        }
        else{
            Row row = new Row("MyAppUsers");
            row.set("USER_ID", userId);
            row.set("APPLICATION_ID", applicationId);
            row.set("PROFILE_ID", profileId);
            row.set("ROLE_ID", roleId);
            row.set("STATUS", status.getValue());
            LOGGER.log(Level.SEVERE, "MyAppUser Row :: {0}", new Object[]{row});
            dataObject.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }
    
    /**
     * Bean-based upsert. User and application ids must be greater than zero, or Preconditions
     * throws IllegalArgumentException before any query runs. Unlike the Long overload, an existing
     * row is changed only where the bean carries a value.
     */
    @Override
    public void upsertUser(MyAppUserBean myAppUserBean) throws DataAccessException {
        Preconditions.checkArgument(myAppUserBean.getUserId() > 0);
        Preconditions.checkArgument(myAppUserBean.getApplicationId() > 0);
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
        
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), myAppUserBean.getUserId(), 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), myAppUserBean.getApplicationId(), 0));
        selectQuery.setCriteria(criteria);
        
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        if(dataObject.containsTable("MyAppUsers")){
            Row row = dataObject.getRow("MyAppUsers");
            // A profile or role id of zero or below means "keep the stored value". For example, a
            // bean with profile 5, role 0 and status "" applied to a row holding profile 3 and
            // role 7 leaves profile 5, role 7 and the old status.
            if(myAppUserBean.getProfileId() > 0){
                row.set("PROFILE_ID", myAppUserBean.getProfileId());
            }
            if(myAppUserBean.getRoleId() > 0){
                row.set("ROLE_ID", myAppUserBean.getRoleId());
            }
            // A null or empty status leaves the stored STATUS untouched.
            if(myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()){
                row.set("STATUS", myAppUserBean.getStatus());
            }
            dataObject.updateRow(row);
        }
        else{
            // On insert, profile and role are written exactly as the bean holds them, even when
            // zero, because no positive check guards this branch.
            Row row = new Row("MyAppUsers");
            row.set("USER_ID", myAppUserBean.getUserId());
            row.set("APPLICATION_ID", myAppUserBean.getApplicationId());
            row.set("PROFILE_ID", myAppUserBean.getProfileId());
            row.set("ROLE_ID", myAppUserBean.getRoleId());
            // When the status is blank, STATUS is not set on the new row at all. upsertUsers
            // instead falls back to the active status in this case.
            if(myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()){
                row.set("STATUS", myAppUserBean.getStatus());
            }
            dataObject.addRow(row);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
    }
    
    /**
     * Runs the same read-then-write logic as upsertUser(MyAppUserBean) for each element. It skips
     * the positive-id preconditions, and its insert branch defaults a blank status. Each element
     * gets its own select and its own update call, with no batching across elements, so n beans
     * cost 2n persistence calls.
     */
    @Override
    public void upsertUsers(List<MyAppUserBean> myAppUserBeanList) throws DataAccessException {
        for(MyAppUserBean myAppUserBean: myAppUserBeanList){

            SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
            selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));

            Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), myAppUserBean.getUserId(), 0);
            criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), myAppUserBean.getApplicationId(), 0));
            selectQuery.setCriteria(criteria);

            DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
            if(dataObject.containsTable("MyAppUsers")){
                Row row = dataObject.getRow("MyAppUsers");
                // Same partial-update rule as the single-bean upsert: non-positive ids and blank
                // status keep the stored values.
                if(myAppUserBean.getProfileId() > 0){
                    row.set("PROFILE_ID", myAppUserBean.getProfileId());
                }
                if(myAppUserBean.getRoleId() > 0){
                    row.set("ROLE_ID", myAppUserBean.getRoleId());
                }
                if(myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()){
                    row.set("STATUS", myAppUserBean.getStatus());
                }
                dataObject.updateRow(row);
            }
            else{
                Row row = new Row("MyAppUsers");
                row.set("USER_ID", myAppUserBean.getUserId());
                row.set("APPLICATION_ID", myAppUserBean.getApplicationId());
                row.set("PROFILE_ID", myAppUserBean.getProfileId());
                row.set("ROLE_ID", myAppUserBean.getRoleId());
                if(myAppUserBean.getStatus() != null && !myAppUserBean.getStatus().isEmpty()){
                    row.set("STATUS", myAppUserBean.getStatus());
                }
                else{
                    // A blank status on a new row becomes User.ActivityStatus.ACTIVE.getValue(),
                    // the same value the read methods filter on for active members.
                    row.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
                }
                dataObject.addRow(row);
            }
            AppCreatorUtil.getPersistence().update(dataObject);
        }
    }
    
    /**
     * Deletes the rows for one user/application pair in a single delete query. If no row matches,
     * nothing is removed.
     */
    @Override
    public void deleteUser(Long userId, Long applicationId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }
    
    /**
     * Removes the user's rows for every application id in the set. The ids are passed as one array
     * with comparator 8, so a single query covers them all.
     */
    @Override
    public void deleteUser(Long userId, Set<Long> applicationIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationIds.toArray(), 8));
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }
    
    /**
     * Same criteria as the Set overload, with the ids taken from a List.
     */
    @Override
    public void deleteUser(Long userId, List<Long> applicationIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationIds.toArray(), 8));
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);        
    }
    
    /**
     * Adds the join from MyAppUsers.getReversedApplicationIdJoin(2) to the delete. APPLICATION_ID
     * is compared against the given id array with comparator 9, where the other multi-id deletes
     * in this class use 8. The user filter is the same single-id match as elsewhere.
     */
    @Override
    public void deleteFromUserCreatedApps(Long userId, List<Long> appIdOwnedByUser) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        deleteQuery.addJoin(MyAppUsers.getReversedApplicationIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appIdOwnedByUser.toArray(), 9));
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery); 
    }

    /**
     * Criteria name only USER_ID, so one query removes the user from every application they have a
     * row for.
     */
    @Override
    public void deleteFromAllApps(Long userId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId, 0);
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery);
    }

    /**
     * Both columns take id arrays, and the two conditions are combined with and, so the delete
     * spans every user/application combination. For example, users {1, 2} with apps {10} remove
     * rows (1, 10) and (2, 10).
     */
    @Override
    public void deleteUsers(Set<Long> userIds, Set<Long> applicationIds) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl("MyAppUsers");
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userIds.toArray(), 8);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationIds.toArray(), 8));
        deleteQuery.setCriteria(criteria);
        AppCreatorUtil.getPersistence().delete(deleteQuery); 
    }

    /**
     * Returns one page of active members of an application, mapping user id to a privilege built
     * from profile and role. Status is not set on the built privilege. A ZCLSQLException is
     * rethrown wrapped in RuntimeException, so callers see no checked exception.
     */
    @Override
    public Map<Long, OrgUser.Creator.AppPrivilege> getAppPrivileges(Long applicationId, int limit, int startIndex) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        // The order of these three select columns fixes the positional indexes 1, 2 and 3 read
        // below. Reordering them would break the Long casts or swap profile and role.
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
        
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0));
        selectQuery.setCriteria(criteria);
        // startIndex and limit are passed straight into Range. No sort column is added, so which
        // rows make up a page depends on the database.
        selectQuery.setRange(new Range(startIndex, limit));
        
        Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap = new HashMap<>();
        // try-with-resources closes the data set whether the loop ends normally or throws.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (zcDataSet.next()) {
                Long userId = (Long) zcDataSet.getValue(1);
                OrgUser.Creator.AppPrivilege appPrivilege = new OrgUser.Creator.AppPrivilege.Builder()
                .withProfileId((Long) zcDataSet.getValue(2))
                .withRoleId((Long) zcDataSet.getValue(3))
                .build();
                // A HashMap keeps no row order. If a user appeared in two rows, the later row
                // would replace the earlier one.
                appPrivilegeMap.put(userId, appPrivilege);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return appPrivilegeMap;
    }

    
    /**
     * Collects the applications in which the user holds a profile named Administrator or
     * Developer. The profile name is reached through the reversed profile-id join to Profiles. No
     * STATUS filter is applied here, unlike isAdminOrDeveloperInAnyApplication.
     */
    @Override
    public Set<Long> getApplicationsAsAdminOrDeveloper(Long userId){
        Set<Long> applicationIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId,0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator","Developer"},8));
        selectQuery.setCriteria(criteria);
        
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (zcDataSet.next()) {
                // Index 1 is APPLICATION_ID, the only select column. The HashSet drops any
                // repeated application.
                Long applicationId = (Long)zcDataSet.getValue(1);
                applicationIds.add(applicationId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return applicationIds;
    }
    
    /**
     * Same query as getApplicationsAsAdminOrDeveloper, but the profile-name array holds only
     * Developer.
     */
    @Override
    public Set<Long> getApplicationsAsDeveloper(Long userId) {
        Set<Long> applicationIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId,0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Developer"}, 8));
        selectQuery.setCriteria(criteria);
        
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (zcDataSet.next()) {
                Long applicationId = (Long)zcDataSet.getValue(1);
                applicationIds.add(applicationId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return applicationIds;
    }
    
    /**
     * The reverse lookup: for one application, the ids of users whose joined profile name is
     * Developer. Status is not filtered.
     */
    @Override
    public Set<Long> getDeveloperSet(Long applicationId) {
        Set<Long> userSet = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID"));
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),applicationId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Developer"}, 8));
        selectQuery.setCriteria(criteria);
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (zcDataSet.next()) {
                Long userId = (Long)zcDataSet.getValue(1);
                userSet.add(userId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return userSet;
    }
    
    /**
     * Users of an application whose profile name is Administrator or Developer. distinct on
     * USER_ID lets the database collapse repeats, and the HashSet would drop them anyway.
     */
    @Override
    public Set<Long> getAdminAndDeveloperSet(Long applicationId) {
        Set<Long> userSet = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "USER_ID").distinct());
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"),applicationId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator","Developer"}, 8));
        selectQuery.setCriteria(criteria);
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while (zcDataSet.next()) {
                Long userId = (Long)zcDataSet.getValue(1);
                userSet.add(userId);
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return userSet;
    }


    /**
     * Existence check: true when at least one row matches the user, an Administrator or Developer
     * profile, and a STATUS equal to the literal "Active". This STATUS condition is added through
     * criteria.and(column, value, 0) and uses the literal rather than
     * User.ActivityStatus.ACTIVE.getValue().
     */
    @Override
    public boolean isAdminOrDeveloperInAnyApplication(Long userId){
        
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(2));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"),userId,0);
        criteria = criteria.and(new Column("MyAppUsers", "STATUS"), "Active", 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Profiles", "NAME"), new String[]{"Administrator","Developer"},8));
        selectQuery.setCriteria(criteria);
        
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            // Only the first row is read. The data set is closed by the try before the method
            // returns false.
            if(!zcDataSet.next()){
                return false;
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    /**
     * True when any row exists for the pair, whatever its status. The Boolean constants are
     * unboxed to the primitive return type.
     */
    @Override
    public boolean isAppMember(long applicationId, long userId) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        selectQuery.setCriteria(criteria);
        
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()){
                return Boolean.TRUE;
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return Boolean.FALSE;
    }
    
    /**
     * Like isAppMember, but the row must also have STATUS equal to
     * User.ActivityStatus.ACTIVE.getValue(). An inactive member therefore gives false here and
     * true from isAppMember.
     */
    @Override
    public boolean isActiveAppMember(long applicationId, long userId){      
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID"));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "STATUS"), User.ActivityStatus.ACTIVE.getValue(), 0));
        selectQuery.setCriteria(criteria);
        
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()){
                return Boolean.TRUE;
            }
        }
        catch (ZCLSQLException e) {
            throw new RuntimeException(e);
        }
        return Boolean.FALSE;
    }
    
    /**
     * Builds an all-columns select for the user/application pair and hands it to the private
     * reader, which returns null when the pair has no row.
     */
    @Override
    public MyAppUserBean getMyAppUserBean(long applicationId, long userId) throws UserException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
        selectQuery.addSelectColumn(new Column("MyAppUsers", "*"));
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0));
        selectQuery.setCriteria(criteria);
        return getMyAppUserBean(selectQuery);
    }
    
    /**
     * Turns the first row of the query result into a bean, reading columns by name rather than
     * position, and ignores any later rows. Returns null when there are no rows, so callers must
     * check before use. SQL failures become the checked UserException here, whereas the other read
     * methods throw RuntimeException.
     */
    private  MyAppUserBean getMyAppUserBean(SelectQuery selectQuery) throws UserException{
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(!zcDataSet.next()){
                return null;
            }
            MyAppUserBean myAppUserBean = new MyAppUserBean();
            myAppUserBean.setUserId((Long)zcDataSet.getValue("USER_ID"));
            myAppUserBean.setMyAppUserId((Long)zcDataSet.getValue("MYAPPUSER_ID"));
            myAppUserBean.setApplicationId((Long)zcDataSet.getValue("APPLICATION_ID"));
            myAppUserBean.setProfileId((Long)zcDataSet.getValue("PROFILE_ID"));
            // A missing ROLE_ID stays null in the bean rather than failing. Profile and status are
            // copied as returned, so they may also be null.
            myAppUserBean.setRoleId(zcDataSet.getValue("ROLE_ID") != null ? (Long)zcDataSet.getValue("ROLE_ID") : null);
            myAppUserBean.setStatus((String)zcDataSet.getValue("STATUS"));
            return myAppUserBean;
        }
        catch (ZCLSQLException e) {
            throw new UserException(e);
        }
    }
}
