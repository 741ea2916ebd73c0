/*
 * Gives a single shared object for looking up app-user records and the user ids in a role, along
 * with the cache and query helpers its subclass builds those lookups on. App-user results go to
 * the "ApUsr" cache region and role member sets to "RlUsr". Each entry sits under a key made by
 * one generator method, so reads, writes and invalidations for the same ids reach the same entry.
 * The shared object is fixed to the concrete subclass when the class loads. A query helper
 * collects the first selected column as Long values and closes its result set and connection in a
 * finally block.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;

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
	 * Created eagerly when the class initialises, so every caller of getInstance shares this one
	 * subclass object.
	 */
	private static final AppUsersMetaBean INSTANCE = new AppUsersMetaBeanImpl();
	
	public static AppUsersMetaBean getInstance() {
		return INSTANCE;
	}
	
	protected AppUsersMetaBean() {
		//To avoid initialization
	}
	
	public abstract Optional<MyAppUsers> getMyAppUsersEntity(Long appId, Long userId) throws DataAccessException;
	
	/**
	 * A null return means no entry. The subclass stores Optional.empty for absent rows, so a
	 * cached "no such row" can be told apart from a miss.
	 */
	protected Object getFromCache(Long appId, Long userId) {
		String cacheKey = generateAppUserKey(appId, userId);

		return CCDIUtil.getFromFGCache("ApUsr", cacheKey);
	}

	protected void putToCache(Long appId, Long userId, Object object) {
		String cacheKey = generateAppUserKey(appId, userId);
		CCDIUtil.putToFGCache("ApUsr", cacheKey, object);
	}

	protected void invalidateCache(Long appId, Long userId) {
		String cacheKey = generateAppUserKey(appId, userId);
		CCDIUtil.invalidateFGCache("ApUsr", cacheKey);
	}

	/**
	 * For example, appId 12 and userId 34 give "AP_U#12#34". A null id becomes the text "null", so
	 * appId null with userId 34 gives "AP_U#null#34" instead of throwing.
	 */
	protected String generateAppUserKey(Long appId, Long userId) {
		StringBuilder builder = new StringBuilder("AP_U");
		builder.append("#");
		builder.append(appId == null ? "null" : appId.toString());
		builder.append("#");
		builder.append(userId == null ? "null" : userId.toString());
		return builder.toString();
	}
	
	public abstract Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException;
	
	protected Object getFromCache(Long roleId) {
		String cacheKey = generateRoleUsersKey(roleId);

		return CCDIUtil.getFromFGCache("RlUsr", cacheKey);
	}

	protected void putToCache(Long roleId, Object object) {
		String cacheKey = generateRoleUsersKey(roleId);
		CCDIUtil.putToFGCache("RlUsr", cacheKey, object);
	}

	protected void invalidateCache(Long roleId) {
		String cacheKey = generateRoleUsersKey(roleId);
		CCDIUtil.invalidateFGCache("RlUsr", cacheKey);
	}

	/**
	 * For example, roleId 5 gives "R_U#5". A null roleId gives "R_U#null".
	 */
	protected String generateRoleUsersKey(Long roleId) {
		StringBuilder builder = new StringBuilder("R_U");
		builder.append("#");
		builder.append(roleId == null ? "null" : roleId.toString());
		return builder.toString();
	}
	
	/**
	 * The public invalidation hooks; how null ids are handled is left to the subclass.
	 */
	public abstract void invalidateAppUserCache(Long appId, Long userId);
	public abstract void invalidateRoleCache(Long roleId);
	
	/**
	 * Index 1 is the first selected column, and each value is cast to Long, so a query whose first
	 * column is not Long fails with ClassCastException. Duplicate values collapse into one entry
	 * in the set, and a query with no rows returns an empty set rather than null.
	 */
	protected Set<Long> getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
		Set<Long> returnCollection = new HashSet<Long>();
		
		Connection conn = null;
		DataSet dataSet = null;
		
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			
			while (dataSet.next()) {
				returnCollection.add((Long) dataSet.getValue(1));
			}
			
			return returnCollection;
			
		} finally {
			safeClose(dataSet, conn);
		}
	}
	
	/**
	 * Each close is tried on its own and any failure is only logged. A failing result-set close
	 * still lets the connection close, and no close error hides an exception already thrown by the
	 * query.
	 */
	protected void safeClose(DataSet dataSet, Connection conn) {
		if (dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
		
		if (conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
	}
}
