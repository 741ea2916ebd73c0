/*
 * Looks up account users through one shared instance, created eagerly and returned by getInstance,
 * with a cache behind each lookup. The abstract methods declare lookups by role, user id, zuid,
 * user name and email, together with the matching cache invalidations. Subclasses build each cache
 * key from a ResourceType, an Attribute and a value, then read, write or drop it in CCDIUtil's
 * cache under the name "AU". They run their queries through the RelationalAPI helpers here, which
 * close the data set and connection in every case. An invalidation only reaches an entry when it
 * is given the same resource type, attribute and value text that were used to store it.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AccountUsersMetaBean {

	private static final Logger LOGGER = Logger.getLogger(AccountUsersMetaBean.class.getName());
	
	/**
	 * The instance is built when the class loads, and the protected constructor lets the
	 * same-package subclass extend this class.
	 */
	private static final AccountUsersMetaBean INSTANCE = new AccountUsersMetaBeanImpl();
	
	protected AccountUsersMetaBean() {}
	
	public static AccountUsersMetaBean getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Each constant turns its number into text, and toString returns that text, so cache keys hold
	 * the code rather than the constant name; MYUSER_ID here gives "1".
	 */
	protected enum ResourceType {
		MYUSER_ID(1), CP_MYUSER_IDS(2), MYUSER_ENTITY(3), USERNAME_EMAILID(4), NAME(5);
		
		private String value;
		
		ResourceType(Integer value) {
			this.value = value.toString();
		}
		
		@Override
		public String toString() {
			return this.value;
		}
	}
	
	/**
	 * These work the same way as ResourceType, and the codes overlap across the two enums:
	 * Attribute.ROLE also gives "1". Only the key position tells them apart.
	 */
	protected enum Attribute {
		ROLE(1), MYUSER_ID(2), ZUID(3), USER_NAME(4), ZOHOUSER_EMAILID(5), CP_EMAILID(6);
		
		private String value;
		
		Attribute(Integer value) {
			this.value = value.toString();
		}
		
		@Override
		public String toString() {
			return this.value;
		}
	}
	
	/**
	 * A null result counts as a miss for every caller, so a lookup whose answer is null is never
	 * served from here.
	 */
	protected Object getFromCache(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		String key = generateKey(resourceType, attribute, attributeValue);
		return CCDIUtil.getFromFGCache("AU", key);
	}
	
	protected void putToCache(ResourceType resourceType, Attribute attribute, Object attributeValue, Object object) {
		String key = generateKey(resourceType, attribute, attributeValue);
		CCDIUtil.putToFGCache("AU", key, object);
	}
	
	protected void invalidateCache(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		String key = generateKey(resourceType, attribute, attributeValue);
		CCDIUtil.invalidateFGCache("AU", key);
	}
	
	/**
	 * Joins the three parts with "#", and a null part is written as "null". For example,
	 * ResourceType.NAME with Attribute.MYUSER_ID and 42L gives "5#2#42". The value goes in through
	 * toString, so the Long 42 and the String "42" produce the same key.
	 */
	protected String generateKey(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		StringBuilder builder = new StringBuilder(resourceType == null ? "null" : resourceType.toString()).append("#").append(attribute == null ? "null" : attribute.toString()).append("#").append(attributeValue == null ? "null" : attributeValue.toString());
		return builder.toString();
	}
	
	/**
	 * Reads only column 1 of the first row and returns null when there are no rows. A null in that
	 * column also returns null, so a caller can't tell the two cases apart.
	 */
	protected Object getSingleValueForQuery(SelectQuery query) throws            SQLException,            QueryConstructionException {
		Connection conn = null;
		DataSet dataSet = null;
		
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			if(dataSet.next()) {
				return dataSet.getValue(1);
			}
			return null;
		}
		finally {
			safeClose(dataSet, conn);
		}
	}
	
	@SuppressWarnings({ "unchecked"})
	protected Collection getFirstIndexValueCollectionForQuery(SelectQuery query) throws            SQLException,            QueryConstructionException {
		Collection<Object> returnCollection = new ArrayList<Object>();
		Connection conn = null;
		DataSet dataSet = null;
		
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnCollection.add(dataSet.getValue(1));
			}
			return returnCollection;
		}
		finally {
			safeClose(dataSet, conn);
		}
	}
	
	/**
	 * Closes the data set before its connection. Failures are logged rather than thrown, so a
	 * close error can't replace the query's result or an exception already on its way out of the
	 * finally block.
	 */
	protected void safeClose(DataSet dataSet, Connection conn) {
		if(dataSet != null) {
			try {
				dataSet.close();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
		if(conn != null) {
			try {
				conn.close();
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error", e);
			}
		}
	}

	public abstract Collection<Long> getUserIdsInRole(int role) throws Exception;

	public abstract MyUsers getMyUsersEntity(Long userId) throws Exception;

	public abstract Long getUserIdForZuid(Long zuid) throws Exception;

	public abstract String getUserPermissions(Long userId) throws Exception;

	public abstract Long getUserIdForUserName(String userName) throws Exception;

	public abstract Long getZohoUserIdForEmailId(String emailId) throws Exception;

	public abstract Collection<Long> getPortalUserIdsForEmailId(String emailId) throws Exception;
	
	public abstract Map<Long, String> getUserNames(Set<Long> userIds) throws Exception;
	
	public abstract Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception;

	public abstract String[] getName(Long userId) throws Exception;
	
	public abstract Map<Long, String[]> getNames(Set<Long> userIds) throws Exception;

	/**
	 * Each invalidate method clears the entries that one lookup stored, so it needs the same value
	 * that was given to that lookup.
	 */
	public abstract void invalidateRoleIdCache(Integer role) throws Exception;

	public abstract void invalidateUserIdCache(Long userId) throws Exception;

	public abstract void invalidateUserNameCache(String userName) throws Exception;

	public abstract void invalidateZohoUserEmailIdCache(String emailId) throws Exception;

	public abstract void invalidatePortalUserEmailIdCache(String emailId) throws Exception;
	
	public abstract void invalidateZuidCache(Long zuid) throws Exception;

}
