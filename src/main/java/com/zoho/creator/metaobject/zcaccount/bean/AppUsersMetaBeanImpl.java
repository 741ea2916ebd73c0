/*
 * Looks up a user's membership row, access level and role peers for one application from the
 * database and caches each result so repeat lookups skip the query. Access is worked out by one
 * query from MyUsers, joined to the owner, membership, profile and admin tables with each join
 * filtered to the application. The first row's columns then decide the permission type. Every
 * lookup caches its result, empty or not, so the cache-drop handlers must call
 * invalidateAppUserCache or invalidateRoleCache whenever the underlying rows change.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.zcaccount.appaccess.Administrator;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAdmin;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppDeveloper;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppMember;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppOwner;
import com.zoho.creator.metaobject.zcaccount.appaccess.NoAppAccessPermission;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

public class AppUsersMetaBeanImpl extends AppUsersMetaBean {

    /**
     * The aliases let the three APPLICATION_ID columns, from MyAppUsers, Application_Owner and
     * Application_Admins, be read apart by name from one result row.
     */
    private static final String MYAPPUSERS_APP_ID = "MYAPPUSERS_APP_ID";
    private static final String MYAPPUSERS_PROFILE_ID = "MYAPPUSERS_PROFILE_ID";
    private static final String APPLICATION_OWNER_APP_ID = "APPLICATION_OWNER_APP_ID";
    private static final String APPLICATION_ADMINS_APP_ID = "APPLICATION_ADMINS_APP_ID";
    private static final String DEVELOPER_PROFILE = "Developer";
    private static final String ADMINISTRATOR_PROFILE = "Administrator";
    private static final String ACTIVE_STATUS = "Active";

    /**
     * The user's access to one application: owner, then app admin, then the membership profile.
     * The result (no access included) is cached per app and user until invalidateAppUserCache.
     */
    @Override
    public Optional<AppAccessPermission> getAppAccessPermission(Long appId, Long userId) throws DataAccessException {
        // Null ids return at once without a query and without writing to the cache.
        if(appId == null || userId == null) {
            return Optional.empty();
        }
        // Kept under its own key, apart from the MyAppUsers entity cached for the same app and user.
        String permissionKey = "AP_P" + generateAppUserKey(appId, userId);
        // Anything stored under this key that is not an AppAccessPermission is treated as a miss
        // and triggers a query.
        Object cached = CacheUtil.getFromFGCache("ApUsr", permissionKey);
        AppAccessPermission permission = cached instanceof AppAccessPermission ? (AppAccessPermission) cached : null;
        if(permission == null) {
            // Stays the no-access singleton when the query returns no row, or when the row has
            // none of the three application ids set.
            permission = NoAppAccessPermission.getInstance();
            try {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
                selectQuery.addSelectColumn(new Column("MyAppUsers", "APPLICATION_ID", MYAPPUSERS_APP_ID));
                selectQuery.addSelectColumn(new Column("MyAppUsers", "PROFILE_ID", MYAPPUSERS_PROFILE_ID));
                selectQuery.addSelectColumn(new Column("MyAppUsers", "ROLE_ID"));
                selectQuery.addSelectColumn(new Column("MyAppUsers", "STATUS"));
                selectQuery.addSelectColumn(new Column("Profiles", "NAME"));
                selectQuery.addSelectColumn(new Column("Application_Owner", "APPLICATION_ID", APPLICATION_OWNER_APP_ID));
                selectQuery.addSelectColumn(new Column("Application_Admins", "APPLICATION_ID", APPLICATION_ADMINS_APP_ID));
                // The appId filter sits inside each join condition, while the WHERE clause set
                // below filters only on the user.
                selectQuery.addJoin(new Join("MyUsers", "Application_Owner", ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Owner", "USER_ID"), 0)
                        .and(ZCCriteria.get(new Column("Application_Owner", "APPLICATION_ID"), appId, 0)), 1));
                selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("MyAppUsers", "USER_ID"), 0)
                        .and(ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)), 1));
                selectQuery.addJoin(MyAppUsers.getReversedProfileIdJoin(1));
                selectQuery.addJoin(new Join("MyUsers", "Application_Admins", ZCCriteria.get(new Column("MyUsers", "USER_ID"), new Column("Application_Admins", "USER_ID"), 0)
                        .and(ZCCriteria.get(new Column("Application_Admins", "APPLICATION_ID"), appId, 0)), 1));
                // Only the first result row is read; any later rows are ignored.
                selectQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    if(dataSet.next()) {
                        // The checks run in precedence order, so a user who is both owner and
                        // admin of the app is given AppOwner.
                        if(dataSet.getValue(APPLICATION_OWNER_APP_ID) != null) {
                            permission = new AppOwner();
                        } else if(dataSet.getValue(APPLICATION_ADMINS_APP_ID) != null) {
                            permission = new AppAdmin();
                        } else if(dataSet.getValue(MYAPPUSERS_APP_ID) != null) {
                            // Any STATUS other than "Active", null included, makes the permission
                            // inactive.
                            boolean isActive = ACTIVE_STATUS.equals(dataSet.getValue("STATUS"));
                            String profileName = (String) dataSet.getValue("NAME");
                            // On a permission-model app, an "Administrator" profile skips this
                            // branch and, not being "Developer", falls through to AppMember with
                            // its profile and role ids.
                            if(ADMINISTRATOR_PROFILE.equals(profileName) && !MetaDataProvider.getInstance().isPermissionModelApp(appId)) {
                                permission = new Administrator(isActive);
                            } else if(DEVELOPER_PROFILE.equals(profileName)) {
                                permission = new AppDeveloper(isActive);
                            } else {
                                permission = new AppMember((Long) dataSet.getValue(MYAPPUSERS_PROFILE_ID), (Long) dataSet.getValue("ROLE_ID"), isActive);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Every failure, database errors included, is rethrown unchecked. Because the
                // cache write comes after this block, a failed lookup leaves nothing cached.
                throw new RuntimeException(e);
            }
            CacheUtil.putToFGCache("ApUsr", permissionKey, permission);
        }
        // The no-access singleton comes back to callers as an empty Optional, while the cache
        // still holds the singleton.
        return permission instanceof NoAppAccessPermission ? Optional.empty() : Optional.of(permission);
    }

    @Override
    public Optional<MyAppUsers> getMyAppUsersEntity(Long applicationId, Long userId) throws DataAccessException {
        if(applicationId != null && userId != null) {
            // The cache stores the Optional itself. Null therefore means not yet looked up, while
            // Optional.empty means a stored "no row" answer that needs no new query.
            Optional<MyAppUsers> optionalMyAppUsers = (Optional<MyAppUsers>) getFromCache(applicationId, userId);
            if(optionalMyAppUsers == null) {
                optionalMyAppUsers = Optional.empty();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyAppUsers"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), applicationId, 0);
                criteria = criteria.and(ZCCriteria.get(new Column("MyAppUsers", "USER_ID"), userId, 0));
                selectQuery.setCriteria(criteria);
                DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
                // The row is null when the query matched nothing, which leaves the empty Optional
                // in place.
                Row row = dataObject.getRow("MyAppUsers");
                if(row != null) {
                    MyAppUsers myAppUsers = new MyAppUsers();
                    myAppUsers.update(row);
                    optionalMyAppUsers = Optional.of(myAppUsers);
                }
                // Cached whether present or empty, so a missing membership is not queried again
                // until invalidateAppUserCache runs.
                putToCache(applicationId, userId, optionalMyAppUsers);
            }
            return optionalMyAppUsers;
        }
        return Optional.empty();
    }
    
    @Override
    public Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException {
        if(roleId != null) {
            Set<Long> roleUsers = (Set<Long>) getFromCache(roleId);
            if(roleUsers == null) {
                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyAppUsers"));
                selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "USER_ID"));
                Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "ROLE_ID"), roleId, 0);
                selectQuery.setCriteria(criteria);
                // An empty set is cached too, so a role with no users is not queried again until
                // invalidateRoleCache runs.
                roleUsers = getFirstIndexValueCollectionForQuery(selectQuery);
                putToCache(roleId, roleUsers);
            }
            return roleUsers;
        }
        // A null role gives an immutable empty set, and nothing is cached.
        return Collections.unmodifiableSet(Collections.emptySet());
    }

    @Override
    public void invalidateAppUserCache(Long applicationId, Long userId) {
        // Clears both entries for the pair: the entity under "AP_U#12#7" and the permission under
        // "AP_PAP_U#12#7" (app 12, user 7). Null ids do nothing.
        if(applicationId != null && userId != null) {
            invalidateCache(applicationId, userId);
            CacheUtil.invalidateFGCache("ApUsr", "AP_P" + generateAppUserKey(applicationId, userId));
        }
    }

    @Override
    public void invalidateRoleCache(Long roleId) {
        if(roleId != null) {
            invalidateCache(roleId);
        }
    }
}
