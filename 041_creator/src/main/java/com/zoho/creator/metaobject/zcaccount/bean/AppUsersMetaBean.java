/*
 * Gives callers one shared object for looking up app-user metadata, backed by two regions of a
 * fine-grained cache: "ApUsr", keyed by application and user, and "RlUsr", keyed by role.
 * Subclasses build their lookups and invalidation from the protected helpers, which turn ids into
 * string keys and pass them to CacheUtil. Another helper runs a select query and gathers one Long
 * per row into a set, closing the dataset and connection whether or not the query succeeds.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.functionbean.favouritecomponents.FavouriteComponent;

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
	 * Created eagerly when the class loads, so every caller of getInstance shares the same
	 * AppUsersMetaBeanImpl.
	 */
	private static final AppUsersMetaBean INSTANCE = new AppUsersMetaBeanImpl();
	
	public static AppUsersMetaBean getInstance()
	{
		return INSTANCE;
	}
	
	protected AppUsersMetaBean()
	{
		
	}
	
	/**
	 * The result is returned uncast; callers cast it to the type they stored under the same key.
	 */
	protected Object getFromCache(Long appId, Long userId)
	{
		String key = generateAppUserKey(appId, userId);
		return CacheUtil.getFromFGCache("ApUsr", key);
		
	}
	
	protected void putToCache(Long appId, Long userId, Object object)
	{
		String key = generateAppUserKey(appId, userId);
		CacheUtil.putToFGCache("ApUsr", key, object);
		
	}
	
	protected void invalidateCache(Long appId, Long userId)
	{
		String key = generateAppUserKey(appId, userId);
		CacheUtil.invalidateFGCache("ApUsr",key);
		
	}
	
	/**
	 * A null id becomes the text "null", so app 5 and user 9 give "AP_U#5#9" and app 5 with no
	 * user gives "AP_U#5#null".
	 */
	protected String generateAppUserKey(Long appId, Long userId) 
	{
		StringBuilder builder = new StringBuilder("AP_U");
		builder.append("#");
		builder.append(appId == null ? "null" : appId.toString());
		builder.append("#");
		builder.append(userId == null ? "null" : userId.toString());
		return builder.toString();
	}
	
	protected Object getFromCache(Long roleId)
	{
		String key = generateRoleUsersKey(roleId);
		return CacheUtil.getFromFGCache("RlUsr", key);
		
	}
	
	protected void putToCache(Long roleId, Object object)
	{
		String key = generateRoleUsersKey(roleId);
		CacheUtil.putToFGCache("RlUsr", key, object);
		
	}
	
	protected void invalidateCache(Long roleId)
	{
		String key = generateRoleUsersKey(roleId);
		CacheUtil.invalidateFGCache("RlUsr",key);
		
	}
	
	/**
	 * For example, role 12 gives the key "R_U#12".
	 */
	protected String generateRoleUsersKey(Long roleId) 
	{
		StringBuilder builder = new StringBuilder("R_U");
		builder.append("#");
		builder.append(roleId == null ? "null" : roleId.toString());
		return builder.toString();
	}
	
	/**
	 * Reads the value at index 1 of every row and casts it to Long; duplicate values collapse
	 * because the result is a HashSet.
	 */
	protected Set<Long> getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException, QueryConstructionException
	{
		Connection conn = null;
		DataSet dataSet = null;
		
		try
		{
			Set<Long> returnCollection = new HashSet<>();
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			
			while(dataSet.next())
			{
				returnCollection.add((Long)dataSet.getValue(1));
			}
			
			return returnCollection;
		}
		finally
		{
			// Runs on success and on exception alike, so the connection is released even when the
			// query or a cast fails.
			safeClose(dataSet, conn);
		}
	}
	/**
	 * Closes the dataset before the connection; each close failure is logged and swallowed, so the
	 * second close still runs and nothing propagates to the caller.
	 */
	protected void safeClose(DataSet dataSet, Connection conn)
	{

		if (dataSet != null) 
		{
				try
				{
					dataSet.close();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Error", e);
				}
		}
		if (conn != null) 
		{
				try
				{
					conn.close();
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Error", e);
				}
		}
		
	}

	public abstract Optional<MyAppUsers> getMyAppUsersEntity(Long appId, Long userId) throws DataAccessException;
	
	public abstract Set<Long> getUsersInRole(Long roleId) throws QueryConstructionException, SQLException;
	
	public abstract List<FavouriteComponent> getFavouriteComponents(Long userId, Long applicationId) throws ZCLSQLException;

	
	public abstract void invalidateAppUserCache(Long applicationId, Long userId);

	public abstract void invalidateRoleCache(Long roleId);

	
}
