/*
 * Caches two kinds of lookups in a shared cache and holds the query helpers behind them: per
 * application-and-user access results in the "ApUsr" region, and per-role user-id sets in the
 * "RlUsr" region. Subclasses compute a value, store it with putToCache and drop it with
 * invalidateCache. Both use the same key builder, so an entry written by one is found by the
 * other. The two overload families are told apart only by argument count: two ids address the
 * app-user region, one id the role region.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;
import com.zoho.creator.metaobject.zcaccount.appaccess.AppAccessPermission;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AppUsersMetaBean
{
	private static final Logger LOGGER = Logger.getLogger(AppUsersMetaBean.class.getName());

	/**
	 * Created eagerly when the class loads, so every getInstance call returns this same
	 * implementation object.
	 */
	private static final AppUsersMetaBean INSTANCE = new AppUsersMetaBeanImpl();

	public static AppUsersMetaBean getInstance() {
		return INSTANCE;
	}

	protected AppUsersMetaBean() {}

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
	 * Joins the parts with '#', and a null id becomes the text "null"; appId 5 and userId 7 give
	 * "AP_U#5#7", and a null appId with userId 7 gives "AP_U#null#7".
	 */
	protected String generateAppUserKey(Long appId, Long userId) {
		StringBuilder builder = new StringBuilder("AP_U");
		builder.append("#");

		builder.append(appId == null ? "null" : appId.toString());
		builder.append("#");
		builder.append(userId == null ? "null" : userId.toString());

		return builder.toString();
	}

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
	 * Role 42 gives "R_U#42". A null role also produces a valid key, so callers must filter nulls
	 * themselves if that entry is unwanted.
	 */
	protected String generateRoleUsersKey(Long roleId) {
		StringBuilder builder = new StringBuilder("R_U");
		builder.append("#");
		
		builder.append(roleId == null ? "null" : roleId.toString());
		
		return builder.toString();
	}
	
	/**
	 * Reads only column 1 of every row and casts it to Long; a non-Long value throws
	 * ClassCastException. Duplicate ids collapse in the set, and an empty result yields an empty
	 * set rather than null.
	 */
	protected Set<Long> getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException,
		QueryConstructionException {
		Set<Long> returnCollection = new HashSet<>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnCollection.add((Long) dataSet.getValue(1));
			}
			return returnCollection;
		} finally {
			// Runs on the success and the failure path alike, so the connection is released even
			// when the query or the cast throws.
			safeClose(dataSet, conn);
		}
	}
	
	/**
	 * Closes the data set before its connection. Close failures are logged rather than rethrown,
	 * so a cleanup error cannot hide the exception from the try block.
	 */
	protected void safeClose(DataSet dataSet, Connection conn) {
		if(dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
		if(conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
	}

	public abstract Optional<AppAccessPermission> getAppAccessPermission(Long appId, Long userId) throws DataAccessException;
	
	public abstract Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException;
	
	public abstract List<FavouriteComponent> getFavouriteComponents(Long userId, Long applicationId) throws ZCLSQLException;

	public abstract void invalidateAppUserCache(Long appId, Long userId);

	public abstract void invalidateRoleCache(Long roleId);
}
