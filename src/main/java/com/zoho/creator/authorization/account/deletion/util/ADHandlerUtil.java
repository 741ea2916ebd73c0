/*
 * Abstract base for account-deletion handlers, plus static helpers that work on two stores: the
 * public DB, where Creator_Zids is joined to Spaceids and keyed by ZC account id and ZID, and the
 * app DB reached through AppCreatorUtil, which holds MyUsers, WebApplication and the user-linked
 * tables. getInstance picks a concrete handler by account type, and subclasses supply feature
 * switching, properties, space lookup and deletion. Each status helper loads the space row, writes
 * ACCESS_STATUS with a timestamp and then clears the SpaceUtil cache for that space.
 * updateAccessStatus reactivates a space and then calls the matching handler's
 * updateFeatureStatus(false).
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

//@formatter:off
public abstract class ADHandlerUtil {

    private static final Logger LOGGER = Logger.getLogger(ADHandlerUtil.class.getName());
    /**
     * Space the handler instance works on; set only by the one-argument constructor and null after
     * the no-argument one.
     */
    public Long spaceId;

    public ADHandlerUtil() {
    }
    
    public ADHandlerUtil(Long spaceId) {
        this.spaceId = spaceId;
    }

    /**
     * Type 1 gives CreatorADHandlerUtil, 12 gives BookingsADHandlerUtil, and any other value gives
     * null. A null accountType throws NullPointerException when the switch unboxes it.
     */
    public static ADHandlerUtil getInstance(Integer accountType) {
        switch (accountType) {
            case 1:
                return new CreatorADHandlerUtil();
            case 12:
                return new BookingsADHandlerUtil();
            default:
                return null;
        }
    }

    /**
     * Same mapping as above, but the handler keeps spaceId for its instance methods.
     */
    public static ADHandlerUtil getInstance(Long spaceId, Integer accountType) {
        switch (accountType) {
            case 1:
                return new CreatorADHandlerUtil(spaceId);
            case 12:
                return new BookingsADHandlerUtil(spaceId);
            default:
                return null;
        }
    }

    
    /**
     * updateAccessStatus calls this with FALSE once a space has been reactivated.
     */
    public abstract void updateFeatureStatus(Boolean enableFeature) throws Exception;

    public abstract Properties fetchProperties(CreatorUser creatorUser, Long user_id) throws Exception;

    public abstract Long fetchZuidFromSpaceId() throws Exception;

    public abstract Set<Long> fetchInactiveSpaceIds() throws Exception;

    public abstract HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception;

    public abstract void delete(Long user_id) throws Exception;

    /**
     * Returns TRUE only when the first MyUsers row with ROLE "1" has a ZUID equal to zuidPubDB and
     * that user's IAM email string contains the row's EMAIL_ID. A missing row, a null ZUID, an
     * unknown user or any mismatch yields FALSE.
     */
    public static Boolean isValidScope(Long zuidPubDB) throws DataAccessException {
        Boolean isValidScope = Boolean.FALSE;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));
        ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            // getRow takes a single MyUsers row, so only one role-"1" user is checked even if
            // several exist.
            Row myUsersRow = dataObject.getRow("MyUsers");
            if (myUsersRow != null) {
                Long zuid = (Long) myUsersRow.get("ZUID");
                String emailId = (String) myUsersRow.get("EMAIL_ID");
                if (zuid != null && zuid.equals(zuidPubDB)) {
                    CreatorUser creatorUser = CreatorIAMUtil.getUserByZuid(zuid);
                    if (creatorUser != null) {
                        String emailIds = creatorUser.getEmailIds();
                        // contains is a substring test on the string returned by getEmailIds, not
                        // a comparison against separate addresses.
                        if (emailIds != null && emailIds.contains(emailId)) {
                            isValidScope = Boolean.TRUE;
                        }
                    }
                }
            }
        }
        return isValidScope;
    }

    /**
     * Returns 0 when no MyUsers row has ROLE "1", and returns whatever ZUID the first such row
     * holds, which can be null.
     */
    public static Long fetchSuperAdminZuid() throws DataAccessException {
        Long superAdminZuid = 0L;
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
        selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
        selectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ROLE"), "1", 0));
        ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row superAdminRow = dataObject.getRow("MyUsers");
            if (superAdminRow != null) {
                superAdminZuid = (Long) superAdminRow.get("ZUID");
            }
        }
        return superAdminZuid;
    }

    /**
     * Collects every APPLICATION_ID in WebApplication. The result is empty when the table has no
     * rows, and duplicates collapse into one entry.
     */
    public static Set<Long> fetchAppIds() throws DataAccessException {
        Set<Long> appIds = new HashSet<>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
        selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Iterator<Row> iterator = dataObject.getRows("WebApplication");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                if (row != null) {
                    Long appId = (Long) row.get("APPLICATION_ID");
                    appIds.add(appId);
                }
            }
        }
        return appIds;
    }

    /**
     * Deletes this user's rows from seven tables in sequence, each as a separate call. If one
     * delete throws, the tables after it are left untouched.
     */
    public static void deleteUserIdDependentTables(Long userId) throws DataAccessException {
        Persistence persistence = AppCreatorUtil.getPersistence();
        Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("User_Applications", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("My_Shared_Pages", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("My_Shared_Components", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("User_Components", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("Unique_Resources", "USER_ID"), userId, 0);
        persistence.delete(criteria);

        criteria = ZCCriteria.get(new Column("User_Permissions", "USER_ID"), userId, 0);
        persistence.delete(criteria);
    }

    public static void updateMyUsersEntity(Long userId, String emailId) throws DataAccessException {
        String domainName = ShareUtil.getDomainName(emailId);
        emailId = emailId.substring(0, emailId.indexOf('@')) + "_del@" + domainName;
        Persistence persistence = AppCreatorUtil.getPersistence();
        UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
        updateQuery.setUpdateColumn("EMAIL_ID", emailId);
        updateQuery.setUpdateColumn("STATUS", "Deleted");
        updateQuery.setUpdateColumn("USER_STATUS", User.ActivityStatus.DELETED.getIntStatus());
        updateQuery.setUpdateColumn("CONFIRMATION_STATUS", "INVITED");
        updateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
        // The user row is detached from its identity: ZUID becomes 0 and IAM_ZUID becomes null,
        // alongside the deleted and invited statuses set above.
        updateQuery.setUpdateColumn("ZUID", 0L);
        updateQuery.setUpdateColumn("IAM_ZUID", null);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
        persistence.update(updateQuery);
    }

    /**
     * Sets ACCESS_STATUS to 6 and records the current time on the space's Spaceids row, and
     * returns FALSE without writing when no row matches. RevertAccessStatusTask and
     * markAccountsAsActive select exactly the rows that carry this value.
     */
    public static Boolean markAccountForDeletion(Long spaceId) throws Exception {
        Boolean markedForDeletion = Boolean.FALSE;
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));

        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        // Matching on ZC_ACCOUNT_ID as well as ZID restricts the lookup to the current account, so
        // a ZID from another account finds nothing.
        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
        selectQuery.setCriteria(criteria);

        Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        // The row is read through the write persistence because this same DataObject is modified
        // and written back below.
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row spaceIdRow = dataObject.getRow("Spaceids");
            if (spaceIdRow != null) {
                Long currentTimeMillis = System.currentTimeMillis();
                spaceIdRow.set("ACCESS_STATUS", 6);
                spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
                dataObject.updateRow(spaceIdRow);
                persistence.update(dataObject);
                // The cache is cleared after the write so later SpaceUtil reads see the new
                // status.
                SpaceUtil.clearCache(spaceId);
                markedForDeletion = Boolean.TRUE;
            }
        }
        return markedForDeletion;
    }

    /**
     * Same lookup and write as markAccountForDeletion, but it stores ACCESS_STATUS 7, so the space
     * no longer matches the value-6 filters used elsewhere.
     */
    public static Boolean skipAccountFromDeletion(Long spaceId) throws Exception {
        Boolean skippedFromDeletion = Boolean.FALSE;
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));

        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
        selectQuery.setCriteria(criteria);

        Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row spaceIdRow = dataObject.getRow("Spaceids");
            if (spaceIdRow != null) {
                Long currentTimeMillis = System.currentTimeMillis();
                spaceIdRow.set("ACCESS_STATUS", 7);
                spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
                dataObject.updateRow(spaceIdRow);
                persistence.update(dataObject);
                SpaceUtil.clearCache(spaceId);
                skippedFromDeletion = Boolean.TRUE;
            }
        }
        return skippedFromDeletion;
    }

    /**
     * Returns the Spaceids TYPE for this space within the current account, or null when no row
     * matches; getInstance consumes this value.
     */
    public static Integer fetchAccountType(Long spaceId) throws Exception {
        Integer accountType = null;
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "TYPE"));

        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
        selectQuery.setCriteria(criteria);

        // Only reads, so it goes through the read persistence.
        DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row spaceIdRow = dataObject.getRow("Spaceids");
            if (spaceIdRow != null) {
                accountType = (Integer) spaceIdRow.get("TYPE");

            }
        }
        return accountType;
    }

    /**
     * Sets ACCESS_STATUS to SpaceUtil.SPACE_ACTIVE with the same lookup as above. Unlike
     * updateAccessStatus, it does not call updateFeatureStatus.
     */
    public static Boolean markAccountAsActive(Long spaceId) throws Exception {
        Boolean markedAsActive = Boolean.FALSE;
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));

        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceId, 0));
        selectQuery.setCriteria(criteria);

        Persistence persistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();
        DataObject dataObject = persistence.get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Row spaceIdRow = dataObject.getRow("Spaceids");
            if (spaceIdRow != null) {
                Long currentTimeMillis = System.currentTimeMillis();
                spaceIdRow.set("ACCESS_STATUS", Integer.valueOf(SpaceUtil.SPACE_ACTIVE));
                spaceIdRow.set("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);
                dataObject.updateRow(spaceIdRow);
                persistence.update(dataObject);
                SpaceUtil.clearCache(spaceId);
                markedAsActive = Boolean.TRUE;
            }
        }
        return markedAsActive;
    }

    /**
     * Walks scopeIds in windows of 100, so 250 ids give windows [0,100), [100,200) and [200,250).
     * Blank entries are skipped, and a non-numeric entry throws NumberFormatException from
     * Long.valueOf. Returns TRUE whenever no exception escapes.
     */
    public static Boolean markAccountsAsActive(String[] scopeIds) throws Exception {
        Integer batchSize = 100;
        Integer length = scopeIds.length;
        Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
        Persistence writePersistence = PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence();

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Creator_Zids"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "CREATOR_USER_ID"));
        selectQuery.addSelectColumn(new Column("Creator_Zids", "ZID"));
        selectQuery.addSelectColumn(new Column("Spaceids", "CREATOR_USER_ID"));

        selectQuery.addJoin(new Join(Table.getTable("Creator_Zids"), Table.getTable("Spaceids"), new String[]{"CREATOR_USER_ID"}, new String[]{"CREATOR_USER_ID"}, 2));

        for (Integer counter = 0; counter < length; counter += batchSize) {
            Integer startIndex = counter;
            Integer endIndex = counter + batchSize;
            // Clamps the last window to the array length, so the final partial batch does not read
            // past the end.
            endIndex = (endIndex > length) ? length : endIndex;
            Set<Long> spaceIds = new HashSet<>();
            while (startIndex < endIndex) {
                if (StringUtils.isBlank(scopeIds[startIndex])) {
                    startIndex++;
                    continue;
                }
                spaceIds.add(Long.valueOf(scopeIds[startIndex]));
                startIndex++;
            }

            // A row is reactivated only if it belongs to the current account, its ZID is among
            // this batch's ids, its status is workspace-created and its ACCESS_STATUS is 6. Ids
            // that are already active or in another state are left alone.
            Criteria criteria = ZCCriteria.get(new Column("Creator_Zids", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("Creator_Zids", "ZID"), spaceIds.toArray(), 8));
            criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "STATUS"), Integer.valueOf(SpaceUtil.WORKSPACE_CREATED), 0));
            criteria = criteria.and(ZCCriteria.get(new Column("Spaceids", "ACCESS_STATUS"), 6, 0));
            selectQuery.setCriteria(criteria);
            DataObject dataObject = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selectQuery);
            if (dataObject != null && !dataObject.isEmpty()) {
                Iterator<Row> iterator = dataObject.getRows("Creator_Zids");
                while (iterator.hasNext()) {
                    Row row = iterator.next();
                    if (row != null) {
                        Long zid = (Long) row.get("ZID");
                        Long creatorUserId = (Long) row.get("CREATOR_USER_ID");
                        // Any exception here ends the whole call, so later rows and batches are
                        // not processed.
                        updateAccessStatus(creatorUserId, zid, writePersistence);
                    }
                }
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Sets every Spaceids row with this creatorUserId to SPACE_ACTIVE and then clears the cache
     * for zid. It then looks up the account type and, for type 1 or 12, calls that handler's
     * updateFeatureStatus(false). When the type is any other value or no row is found, this last
     * step is skipped.
     */
    public static void updateAccessStatus(Long creatorUserId, Long zid, Persistence persistence) throws Exception {
        Long currentTimeMillis = System.currentTimeMillis();

        UpdateQuery updateQuery = new UpdateQueryImpl("Spaceids");
        updateQuery.setUpdateColumn("ACCESS_STATUS", SpaceUtil.SPACE_ACTIVE);
        updateQuery.setUpdateColumn("ACCESS_STATUS_MODIFIED_TIME", currentTimeMillis);

        Criteria criteria = ZCCriteria.get(new Column("Spaceids", "CREATOR_USER_ID"), creatorUserId, 0);
        updateQuery.setCriteria(criteria);

        // The update runs through the caller's persistence, so a batch or scheduled run shares one
        // instance across many calls.
        persistence.update(updateQuery);

        SpaceUtil.clearCache(zid);

        // The type is read after the update, through the read persistence and scoped to the
        // current ZC account.
        Integer accType = ADHandlerUtil.fetchAccountType(zid);
        ADHandlerUtil adHandlerUtil = (accType != null) ? ADHandlerUtil.getInstance(zid, accType) : null;
        if (adHandlerUtil != null) {
            adHandlerUtil.updateFeatureStatus(Boolean.FALSE);
        }
    }
}
//@formatter:on
