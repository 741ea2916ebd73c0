/*
 * Resolves per-application user data behind two cache regions: "ApUsr", keyed by application and
 * user, and "RlUsr", keyed by role. Callers share the single AppUsersMetaBeanImpl instance through
 * getInstance. Subclasses use the cache helpers here around their database reads and use
 * getFirstIndexValueCollectionForQuery for single-column id queries. The invalidate methods clear
 * entries that a later read would otherwise keep serving.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AppUsersMetaBean {
    private static final Logger LOGGER = Logger.getLogger(AppUsersMetaBean.class.getName());
    /**
     * Built once, when this class is initialised, so every getInstance call returns the same
     * AppUsersMetaBeanImpl.
     */
    private static final AppUsersMetaBean INSTANCE = new AppUsersMetaBeanImpl();

    public static AppUsersMetaBean getInstance() {
        return INSTANCE;
    }

    /**
     * Protected so only subclasses can construct one; other code goes through getInstance.
     */
    protected AppUsersMetaBean() {
    }


    /**
     * Reads the "ApUsr" region under the app-user key; subclasses treat a null result as a miss
     * and query the database.
     */
    protected Object getFromCache(Long appId, Long userId) {
        String key = generateAppUserKey(appId, userId);
        return CacheUtil.getFromFGCache("ApUsr", key);
    }

    protected void putToCache(Long appId, Long userId, Object object) {
        String key = generateAppUserKey(appId, userId);
        CacheUtil.putToFGCache("ApUsr", key, object);
    }

    protected void invalidateCache(Long appId, Long userId) {
        String key = generateAppUserKey(appId, userId);
        CacheUtil.invalidateFGCache("ApUsr", key);
    }

    /**
     * Builds keys of the form AP_U#app#user, so app 12 and user 7 give "AP_U#12#7". A null id
     * becomes the literal text "null", so an app id of null and user 7 give "AP_U#null#7" rather
     * than an exception.
     */
    protected String generateAppUserKey(Long appId, Long userId) {
        StringBuilder builder = new StringBuilder("AP_U");
        builder.append("#");
        builder.append(appId == null ? "null" : appId.toString());
        builder.append("#");
        builder.append(userId == null ? "null" : userId.toString());
        return builder.toString();
    }

    /**
     * This overload takes a single Long, so it reads the role region; the two-argument overload
     * reads the app-user region.
     */
    protected Object getFromCache(Long roleId) {
        String key = generateRoleUsersKey(roleId);
        return CacheUtil.getFromFGCache("RlUsr", key);
    }

    protected void putToCache(Long roleId, Object object) {
        String key = generateRoleUsersKey(roleId);
        CacheUtil.putToFGCache("RlUsr", key, object);
    }
    
    protected void invalidateCache(Long roleId) {
        String key = generateRoleUsersKey(roleId);
        CacheUtil.invalidateFGCache("RlUsr", key);
    }

    /**
     * Role keys look like "R_U#5" for role 5; they live in the "RlUsr" region, apart from the
     * app-user keys.
     */
    protected String generateRoleUsersKey(Long roleId) {
        StringBuilder builder = new StringBuilder("R_U");
        builder.append("#");
        builder.append(roleId == null ? "null" : roleId.toString());
        return builder.toString();
    }
    
    /**
     * Collects column 1 of each result row into a HashSet, so duplicate ids collapse and an empty
     * result gives an empty set. The first selected column must hold Long values or the cast
     * throws ClassCastException.
     */
    protected Set<Long> getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
        Set<Long> returnCollection = new HashSet<>();
        Connection con = null;
        DataSet dataSet = null;
        try {
            con = RelationalAPI.getInstance().getConnection();
            dataSet = RelationalAPI.getInstance().executeQuery(query, con);
            while(dataSet.next()) {
                returnCollection.add((Long) dataSet.getValue(1));
            }
        } finally {
            // Runs even when executeQuery or next throws, so the connection is handed back on both
            // normal and failing paths.
            safeClose(dataSet, con);
        }
        return returnCollection;
    }
    
    /**
     * Each close is tried on its own. A failure closing the data set is logged and does not stop
     * the connection close, and neither failure reaches the caller.
     */
    protected void safeClose(DataSet dataSet, Connection con) {
        if(dataSet != null) {
            try {
                dataSet.close();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
        if(con != null) {
            try {
                con.close();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error", e);
            }
        }
    }

    /**
     * Returns the membership row for the pair, or empty when either id is null or no row exists.
     */
    public abstract Optional<MyAppUsers> getMyAppUsersEntity(Long applicationId, Long userId) throws DataAccessException;
    public abstract Optional<AppAccessPermission> getAppAccessPermission(Long appId, Long userId) throws DataAccessException;
    /**
     * Returns the ids of users whose membership row carries this role.
     */
    public abstract Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException;
    public abstract void invalidateAppUserCache(Long applicationId, Long userId);
    public abstract void invalidateRoleCache(Long roleId);
}
