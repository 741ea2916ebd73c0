package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abstract base with the shared cache-key scheme and query helpers. Callers reach the single
 * implementation through getInstance.
 */
public abstract class AccountUsersMetaBean {
	private static final Logger LOGGER = Logger.getLogger(AccountUsersMetaBean.class.getName());
	
	/**
	 * Created eagerly when the class loads, so every caller shares one implementation and one
	 * cache-key scheme.
	 */
	private static final AccountUsersMetaBean INSTANCE = new AccountUsersMetaBeanImpl();
	
	protected AccountUsersMetaBean() {
		
	}

	public static AccountUsersMetaBean getInstance() {
		return INSTANCE;
	}

	//Role ids of the users in account.
	public static final String ROLE_SUPERADMIN = "1";
	public static final String ROLE_ADMIN = "2";
	public static final String ROLE_DEVELOPER = "3";
	public static final String ROLE_USER = "4";
	public static final String ROLE_NO_ACCESS = "5";
	public static final String ROLE_PORTAL_USERS = "6";
	public static final String ROLE_APP_CUSTOMER = "7";
	public static final String ROLE_PACKAGE_DEVELOPER = "8";

	/**
	 * Roles accepted by the email-id lookup, together with ROLE_PACKAGE_DEVELOPER, which is added
	 * to that query separately.
	 */
	public static final String[] ELIGIBLE_USER_ROLES = new String[] {ROLE_SUPERADMIN, ROLE_DEVELOPER, ROLE_USER};
	
	/**
	 * The number, not the constant name, goes into cache keys. Renaming or reordering constants
	 * keeps existing keys valid. Changing a number orphans cached entries, and reusing a number
	 * makes two types share keys.
	 */
	protected enum ResourceType {
		MYUSER_ID(1),
		CP_MYUSER_IDS(2),
		MYUSER_ENTITY(3),
		USER_INFO(4),
		NAME(5),
		USER_PERMISSIONS(6);
		
		private String value;
		
		private ResourceType(Integer value) {
			this.value = value.toString();
		}
		
		@Override
		public String toString() {
			return value;
		}
	}
	
	/**
	 * The number is part of every cache key, as with ResourceType.
	 */
	protected enum Attribute {
		ROLE(1),
		MYUSER_ID(2),
		ZUID(3),
		USER_NAME(4),
		ZOHOUSER_EMAILID(5),
		CP_EMAILID(6);
		
		private String value;
		
		private Attribute(Integer value) {
			this.value = value.toString();
		}
		
		@Override
		public String toString() {
			return value;
		}
	}
	
	/**
	 * All entries live in the "AU" cache. Callers treat a null result as a miss.
	 */
	protected Object getFromCache(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		String key = generateKey(resourceType, attribute, attributeValue);
		return CacheUtil.getFromFGCache("AU", key);
	}
	
	protected void putToCache(ResourceType resourceType, Attribute attribute, Object attributeValue, Object object) {
		String key = generateKey(resourceType, attribute, attributeValue);
		CacheUtil.putToFGCache("AU", key, object);
	}
	
	protected void invalidateCache(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		String key = generateKey(resourceType, attribute, attributeValue);
		CacheUtil.invalidateFGCache("AU", key);
	}
	
	/**
	 * The key is resourceType#attribute#value. For example, MYUSER_ID, ROLE and 4 give "1#1#4".
	 * Null parts become the text "null". Only toString is used, so Long 5 and String "5" produce
	 * the same key.
	 */
	protected String generateKey(ResourceType resourceType, Attribute attribute, Object attributeValue) {
		StringBuilder builder = new StringBuilder(resourceType==null?"null":resourceType.toString());
		builder.append("#");
		builder.append(attribute==null?"null":attribute.toString());
		builder.append("#");
		builder.append(attributeValue==null?"null":attributeValue.toString());
		return builder.toString();
	}
	
	//Calls resultset.next() and then returns resultset.getValue(1) (or null if there is no row) and finally closes the resultset.
	protected Object getSingleValueForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
		// Only the first row is read; further rows are ignored.
		Connection conn = null;
		DataSet dataSet = null;
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			// With no row this returns null, the same result as a row whose first column is null.
			if(!dataSet.next()) {
				return null;
			}
			return dataSet.getValue(1);
		} finally {
			// Runs on every exit, including the early null return and exceptions.
			safeClose(dataSet, conn);
		}
	}
	
	//executing the given query in database and returning the values of the first column of all rows as an ArrayList.
	protected Collection getFirstIndexValueCollectionForQuery(SelectQuery query) throws SQLException, QueryConstructionException {
		// An empty result gives an empty list, never null, so callers can cache it as a
		// known-empty answer.
		Collection<Object> returnCollection = new ArrayList<>();
		Connection conn = null;
		DataSet dataSet = null;
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				returnCollection.add(dataSet.getValue(1));
			}
			return returnCollection;
		} finally {
			safeClose(dataSet, conn);
		}		
	}
	
	/**
	 * Close failures are logged and swallowed, so they never replace the query's result or
	 * exception. The data set is closed before the connection it reads from.
	 */
	protected void safeClose(DataSet dataSet, Connection conn) {
		if(dataSet != null) {
			try {
				dataSet.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error",e);
			}
		}
		if(conn != null) {
			try {
				conn.close();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,"Error",e);
			}
		}
	}
	
	/**
	 * @param role - role id 
	 * @return - Collection of user ids in the given role.
	 */
	public abstract Collection <Long> getUserIdsInRole(int role) throws Exception;
	
	/**
	 * @param userId - UserId of the user
	 * @return - MyUsers entity of the user in account.
	 */
	public abstract MyUsers getMyUsersEntity(Long userId) throws Exception;
	
	/**
	 * Gives user id for zuid in account.
	 * @param zuid - zuid of the user
	 * @return - userId in account
	 */
	public abstract Long getUserIdForZuid(Long zuid) throws Exception;
	
	/**
	 * @param userId - userId of the user in account.
	 * @return - permissions of the user.
	 */
	public abstract Integer getUserPermissions(Long userId) throws Exception;
	
	/**
	 * 
	 * @param userName - userName of the user
	 * @return - userId of the user in account
	 */
	public abstract Long getUserIdForUserName(String userName) throws Exception;
	
	/**
	 * gives the userId of the user with the given emailId in one of the eligible user roles or the package developer role
	 * @param emailId - emailId of the user.
	 * @return - userId of the user in account
	 */
	public abstract Long getZohoUserIdForEmailId(String emailId) throws Exception;

	/**
	 * 
	 * @param emailId - emailId of the user
	 * @return - userIds of the portal users.
	 */
	public abstract Collection<Long> getPortalUserIdsForEmailId(String emailId) throws Exception;
	
	/**
	 * Gives userNames for the userIds
	 * @param userIds - collection of userIds to find userNames.
	 * @return - Returns Map of userId to userName.
	 */
	public abstract Map<Long, String> getUserNames(Set<Long> userIds) throws Exception;
	
	/**
	 * Gives e-mailIds for the userIds
	 * @param userIds - collection of userIds to find emailIds.
	 * @return - Returns Map of userId to e-mailId.
	 */
	public abstract Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception;
	
	/**
	 * Gives mobileNumbers for the userIds
	 * @param userIds - collection of userIds to find mobileNumbers.
	 * @return - Returns Map of userId to mobileNumber.
	 */
	public abstract Map<Long, String> getMobileNumbers(Set<Long> userIds) throws Exception;
	
	/**
	 * @param userId - UserId of the user
	 * @return array of the user's first name and last name.
	 */
	public abstract String[] getName(Long userId) throws Exception;
	
	/**
	 * @param userIds - Collection of userIds.
	 * @return Map of userIds to an array of the user's first name and last name.
	 */
	public abstract Map<Long, String[]> getNames(Set<Long> userIds) throws Exception;

	/**
	 * Invalidates user roles mapping
	 * @param role - roleId to invalidate.
	 */
	public abstract void invalidateRoleIdCache(Integer role) throws Exception;
	
	/**
	 * Invalidates given userId from the different caches.
	 * @param userId - userId to invalidate.
	 */
	public abstract void invalidateUserIdCache(Long userId) throws Exception;
	
	/**
	 * Invalidates the given userName in the caches.
	 * @param userName - userName to invalidate
	 */
	public abstract void invalidateUserNameCache(String userName) throws Exception;
	
	/**
	 * Invalidates the given emailId in the zoho user emailId cache.
	 * @param emailId - emailId to invalidate.
	 */
	public abstract void invalidateZohoUserEmailIdCache(String emailId) throws Exception;
	
	/**
	 * Invalidates the given emailId for portal users functionality.
	 * @param emailId - emailId to invalidate.
	 */
	public abstract void invalidatePortalUserEmailIdCache(String emailId) throws Exception;
	
	/**
	 * Invalidate the zuid
	 * @param zuid - zuid to invalidate
	 */
	public abstract void invalidateZuidCache(Long zuid) throws Exception;

	/**
	 * Invalidates the user permision cache 
	 * @param userId - userId to invalidate.
	 */
	public abstract void invalidateUserPermissionCache(Long userId);
}
