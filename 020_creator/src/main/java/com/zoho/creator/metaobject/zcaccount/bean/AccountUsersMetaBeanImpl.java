/*
 * Serves account-user lookups as read-through caching over the MyUsers and User_Permissions
 * tables. Each getter builds a key from a resource type, an attribute and a value, checks the
 * shared "AU" cache through the base class, and on a miss runs a SelectQuery and stores what it
 * found. The bulk getters for user names, e-mail ids and mobile numbers collect their cache misses
 * and fill them with one IN query through getUserInfo, which caches one three-element array per
 * user that all three share. Each invalidate method removes the same key its matching getter
 * writes, so after the underlying rows change, callers must invalidate or readers keep getting the
 * cached value.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

/**
 * Package-private, so outside code reaches it only through AccountUsersMetaBean.getInstance(),
 * which holds the single instance.
 */
class AccountUsersMetaBeanImpl extends AccountUsersMetaBean {
	
	@Override
	public Collection <Long> getUserIdsInRole(int role) throws Exception {
		// The key is resource type, attribute and value joined by "#", so role 3 gives "1#1#3";
		// invalidateRoleIdCache removes that same key.
		Collection <Long> returnCollection = (Collection<Long>) getFromCache(ResourceType.MYUSER_ID, Attribute.ROLE, role);
		if(returnCollection == null) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers","USER_ID"));
			Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"), role, QueryConstants.EQUAL);
			query.setCriteria(criteria);
			returnCollection = getFirstIndexValueCollectionForQuery(query);
			// An empty result is cached as an empty list, so a role with no users is not queried
			// again until its key is invalidated.
			putToCache(ResourceType.MYUSER_ID, Attribute.ROLE, role, returnCollection);
		}
		return returnCollection;
	}
	
	@Override
	public MyUsers getMyUsersEntity(Long userId) throws Exception {	
		if(userId != null) {
			MyUsers myUsers = (MyUsers) getFromCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
			if(myUsers==null) {
				SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				selectQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
				DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
				Row row = dataObject.getRow("MyUsers");
				// Only a found row is cached, so an unknown userId reaches the database on every
				// call and returns null.
				if(row!=null) {
					myUsers = new MyUsers();
					myUsers.update(row);
					putToCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId, myUsers);
				}
			}
			return myUsers;
		} 
		return null;
	}


	@Override
	public Long getUserIdForZuid(Long zuid) throws Exception {
		if(zuid != null) {
			Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid);
			if(userId == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));
				query.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));
				userId = (Long) getSingleValueForQuery(query);
				// A zuid of 0 is never cached, which is why invalidateZuidCache skips 0.
				if(userId != null && zuid != 0) {
					putToCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid, userId);
				}
			}
			return userId;			
		}
		return null;
	}

	@Override
	public Integer getUserPermissions(Long userId) throws Exception {
		if(userId != null) {
			Integer userPermissions = (Integer) getFromCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId);
			if(userPermissions==null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("User_Permissions"));
				query.addSelectColumn(new Column("User_Permissions","PERMISSIONS"));
				query.setCriteria(new Criteria(new Column("User_Permissions", "USER_ID"), userId, QueryConstants.EQUAL));
				String userPermissionsString = (String) getSingleValueForQuery(query);
				// For example, a stored "1F" parses to 31.
				if(userPermissionsString != null) {
					// permissions are stored as a hexadecimal string
					userPermissions = Integer.parseInt(userPermissionsString, 16);
				} else {
					// A user with no permissions row reads as 0, and that 0 is cached too, so
					// later calls skip the query.
					userPermissions = 0;
				}
				putToCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId, userPermissions);
			}
			return userPermissions;
		}
		return null;
	}

	@Override
	public Long getUserIdForUserName(String userName) throws Exception {
		// A null or blank name returns null without touching the cache or the database.
		if(StringUtils.isNotBlank(userName)) {
			Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName);
			if(userId == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));
				query.setCriteria(new Criteria(new Column("MyUsers", "USER_NAME"), userName, QueryConstants.EQUAL));
				userId = (Long) getSingleValueForQuery(query);
				// Names with no match are not cached and are looked up again on the next call.
				if(userId != null) {
					putToCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName, userId);
				}
			}
			return userId;
		}
		return null;
	}

	@Override
	public Long getZohoUserIdForEmailId(String emailId) throws Exception {
		if(StringUtils.isNotBlank(emailId)) {
			Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId);
			if(userId == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));
				Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
				// Together with the next two lines this forms EMAIL_ID = emailId AND (ROLE IN (1,
				// 3, 4) OR ROLE = 8); if several rows match, getSingleValueForQuery returns only
				// the first row's USER_ID.
				Criteria criteria2 = new Criteria(new Column("MyUsers", "ROLE"), AccountUsersMetaBean.ELIGIBLE_USER_ROLES, QueryConstants.IN);
				criteria2 = criteria2.or(new Criteria(new Column("MyUsers", "ROLE"), AccountUsersMetaBean.ROLE_PACKAGE_DEVELOPER, QueryConstants.EQUAL));
				criteria = criteria.and(criteria2);
				query.setCriteria(criteria);
				userId = (Long) getSingleValueForQuery(query);
				if(userId != null) {
					putToCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId, userId);
				}
			}
			return userId;
		}
		return null;
		
	}

	@Override
	public Collection<Long> getPortalUserIdsForEmailId(String emailId) throws Exception {
		if(StringUtils.isNotBlank(emailId)) {
			Collection<Long> userIds = (Collection<Long>) getFromCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId);
			if(userIds == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));
				Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), AccountUsersMetaBean.ROLE_PORTAL_USERS, QueryConstants.EQUAL));
				query.setCriteria(criteria);
				userIds = getFirstIndexValueCollectionForQuery(query);
				// An empty result is cached as well, so an e-mail id with no portal users is not
				// queried again until invalidatePortalUserEmailIdCache.
				putToCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId, userIds);
			}
			return userIds;
		}
		// A blank e-mail id gets the shared immutable empty list rather than a new collection.
		return Collections.EMPTY_LIST;
	}

	/**
	 * Fetches all requested ids with one IN query; each row becomes {userName, emailId,
	 * mobileNumber}, which is cached under the USER_INFO key and added to the map. Ids with no row
	 * are left out of the map and are not cached.
	 */
	private Map <Long, String[]> getUserInfo(Collection <Long> userIds) throws Exception {
		if(userIds != null && !userIds.isEmpty()) {
			// The capacity is the number of ids and the load factor is 1.0, so the map can hold
			// one entry per requested id without resizing.
			Map <Long, String[]> returnMap = new HashMap<Long, String[]>(userIds.size(), 1.0F);
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
			query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
			query.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds.toArray(new Long[userIds.size()]), QueryConstants.IN));
			Connection conn = null;
			DataSet dataSet = null;
			try {
				conn = RelationalAPI.getInstance().getConnection();
				dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
				while(dataSet.next()) {
					Long userId = (Long) dataSet.getValue(1);
					String[] userInfo = new String[] {(String) dataSet.getValue(2),(String) dataSet.getValue(3),(String) dataSet.getValue(4)};
					putToCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId, userInfo);
					returnMap.put(userId, userInfo);
				}
				return returnMap;								
			} finally {
				safeClose(dataSet, conn);
			}
		} 
		// Null or empty input returns an immutable empty map, which the bulk getters only iterate.
		return Map.of();
	}
	
	@Override
	public Map<Long, String> getUserNames(Set<Long> userIds) throws Exception {
		// Cache hits go straight into the result; misses are fetched together through getUserInfo.
		// Ids with no MyUsers row are absent from the returned map, and userIds must not be null
		// because the loop iterates it.
		List<Long> missingIds = new ArrayList<>();
		Map<Long, String> returnMap = new HashMap<>();
		for (Long userId : userIds) {
			// Despite the variable name, the cached array is {userName, emailId, mobileNumber},
			// and index 0 is the user name.
			String[] userNameAndEmailId = (String[]) getFromCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId);
			if (userNameAndEmailId == null) {
				missingIds.add(userId);
			} else {
				returnMap.put(userId, userNameAndEmailId[0]);
			}
		}
		if (!missingIds.isEmpty()) {
			Map<Long, String[]> userNameAndEmailIds = getUserInfo(missingIds);
			for (Entry<Long, String[]> entry : userNameAndEmailIds.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue()[0]);
			}
		}
		return returnMap;
	}

	@Override
	public Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception {
		List<Long> missingIds = new ArrayList<>();
		Map<Long, String> returnMap = new HashMap<>();
		for (Long userId : userIds) {
			// userId, String[]{userName ,emailId ,mobileNumber}
			String[] userNameAndEmailId = (String[]) getFromCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId);
			if (userNameAndEmailId == null) {
				missingIds.add(userId);
			} else {
				// Index 1 of the shared USER_INFO array is the e-mail id.
				returnMap.put(userId, userNameAndEmailId[1]);
			}
		}
		if (!missingIds.isEmpty()) {
			Map<Long, String[]> userNameAndEmailIds = getUserInfo(missingIds);
			for (Entry<Long, String[]> entry : userNameAndEmailIds.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue()[1]);
			}
		}
		return returnMap;
	}

	@Override
	public Map<Long, String> getMobileNumbers(Set<Long> userIds) throws Exception {
		Set<Long> missingIds = new HashSet<>();
		Map<Long, String> returnMap = new HashMap<>();
		for (Long userId : userIds) {
			String[] userInfo = (String[]) getFromCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId);
			if (userInfo == null) {
				missingIds.add(userId);
			} else {
				// Index 2 of the shared USER_INFO array is the mobile number.
				returnMap.put(userId, userInfo[2]);
			}
		}
		if (!missingIds.isEmpty()) {
			Map<Long, String[]> userInfo = getUserInfo(missingIds);
			for (Entry<Long, String[]> entry : userInfo.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue()[2]);
			}
		}
		return returnMap;
	}

	@Override
	public String[] getName(Long userId) throws Exception {
		// Names are cached under their own NAME key as {firstName, lastName}, separately from
		// USER_INFO, so invalidating one kind of key leaves the other in place.
		String[] name = (String[]) getFromCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
		if(name==null) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			query.addSelectColumn(new Column("MyUsers","LAST_NAME"));
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
			// try-with-resources closes the data set even when reading a value throws; a missing
			// row leaves name null and uncached.
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
				if(dataSet.next()) {
					name = new String[] {(String)dataSet.getValue(1),(String)dataSet.getValue(2)};
					putToCache(ResourceType.NAME, Attribute.MYUSER_ID, userId, name);
				}
			}
		}
		return name;
	}

	@Override
	public Map<Long, String[]> getNames(Set<Long> userIds) throws Exception {
		Map<Long, String[]> returnMap = new HashMap<>();
		Set<Long> missingIds = new HashSet<>();
		for(Long userId : userIds) {
			String[] name = (String[]) getFromCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
			if(name != null) {
				returnMap.put(userId, name);
			} else {
				missingIds.add(userId);
			}
		}
		if(!missingIds.isEmpty()) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			query.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			// The ids are passed as an Object[] from the set; a set cannot hold duplicates, so no
			// id appears twice in the IN list.
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), missingIds.toArray(), QueryConstants.IN));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
				while(dataSet.next()) {
					String[] name = new String[] {(String)dataSet.getValue(2),(String)dataSet.getValue(3)};
					// The key is built from the value's toString, so the Long from column 1 gives
					// the same key that getName builds for that userId.
					putToCache(ResourceType.NAME, Attribute.MYUSER_ID, dataSet.getValue(1), name);
					returnMap.put((Long)dataSet.getValue(1), name);
				}
			}
		}
		return returnMap;
	}

	@Override
	public void invalidateRoleIdCache(Integer role) throws Exception {
		if(role != null) {
			invalidateCache(ResourceType.MYUSER_ID,  Attribute.ROLE, role);			
		}
	}

	@Override
	public void invalidateUserIdCache(Long userId) throws Exception {
		if(userId != null) {
			// Clears the four per-user keys: entity, info, name and permissions. Keys indexed by
			// role, user name, e-mail id or zuid are left alone and have their own invalidate
			// methods.
			invalidateCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
			invalidateCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId);
			invalidateCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
			invalidateCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId);
		}
	}

	@Override
	public void invalidateUserNameCache(String userName) throws Exception {
		if(userName != null) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName);
		}
	}

	@Override
	public void invalidateZohoUserEmailIdCache(String emailId) throws Exception {
		if(emailId != null) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId);
		}
	}

	@Override
	public void invalidatePortalUserEmailIdCache(String emailId) throws Exception {
		if(emailId != null) {
			invalidateCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId);
		}
	}

	@Override
	public void invalidateZuidCache(Long zuid) throws Exception {
		// 0 is skipped because getUserIdForZuid never caches a zuid of 0.
		if(zuid != null && zuid != 0) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid);
		}
	}

	@Override
	public void invalidateUserPermissionCache(Long userId) {
		if(userId != null) {
			// This removes the same key getUserPermissions writes; invalidateUserIdCache also
			// clears it along with the other per-user keys.
			invalidateCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId);
		}
	}
}
