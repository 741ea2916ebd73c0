/*
 * Answers user lookups from the MyUsers and User_Permissions tables with read-through caching: it
 * builds a key, returns the cached object on a hit, and on a miss queries and usually stores the
 * result. getUserNames, getEmailIds and getNames split their ids into cache hits and misses, then
 * fetch all the misses with one IN query. getUserNames and getEmailIds share one cached [user
 * name, email] pair per user, so a call to either one fills the cache for both. Permissions are
 * read fresh on every call. Each invalidate method drops only the keys of its own kind.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

class AccountUsersMetaBeanImpl extends AccountUsersMetaBean {

	@Override
	public Collection<Long> getUserIdsInRole(int role) throws Exception {
		// The key for role 3 is "1#1#3". The query result is cached even when it is empty, so a
		// role with no users isn't queried again until invalidateRoleIdCache(3) runs.
		Collection<Long> returnCollection = (Collection<Long>) getFromCache(ResourceType.MYUSER_ID, Attribute.ROLE, role);
		if(returnCollection == null) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"), role, QueryConstants.EQUAL);
			query.setCriteria(criteria);
			
			returnCollection = getFirstIndexValueCollectionForQuery(query);
			putToCache(ResourceType.MYUSER_ID, Attribute.ROLE, role, returnCollection);
		}
		return returnCollection;
	}

	@Override
	public MyUsers getMyUsersEntity(Long userId) throws Exception {
		// A null id returns null without touching the cache or the database.
		if(userId != null) {
			MyUsers myUsers = (MyUsers) getFromCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
			if(myUsers == null) {
				DataObject dataObject = AppCreatorUtil.getPersistenceLite().get("MyUsers", new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
				// When no row matches, nothing is cached, so an unknown id queries the database
				// again on each call.
				Row row = dataObject.getRow("MyUsers");
				if (row != null) {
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
				// Only ids that were found get cached, and a zuid of 0 is never cached. This
				// matches invalidateZuidCache, which also ignores 0.
				if(userId != null) {
					if(zuid != 0L) {
						putToCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid, userId);
					}
				}
			}
			return userId;
		}
		return null;
	}
	
	@Override
	public String getUserPermissions(Long userId) throws Exception {
		if(userId != null) {
			// The permissions string isn't cached, so every call runs this query.
			SelectQuery query = new SelectQueryImpl(Table.getTable("User_Permissions"));
			query.addSelectColumn(new Column("User_Permissions", "PERMISSIONS"));
			query.setCriteria(new Criteria(new Column("User_Permissions", "USER_ID"), userId, QueryConstants.EQUAL));
			
			return (String) getSingleValueForQuery(query);
		}
		return null;
	}
	
	@Override
	public Long getUserIdForUserName(String userName) throws Exception {
		// A blank or null name returns null. The key uses the name exactly as given, so names that
		// differ in case or whitespace get separate entries.
		if(StringUtils.isNotBlank(userName)) {
			Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName);
			if(userId == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));

				query.setCriteria(new Criteria(new Column("MyUsers", "USER_NAME"), userName, QueryConstants.EQUAL));
				
				userId = (Long) getSingleValueForQuery(query);
				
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

				// This matches the email and then requires ROLE to be in
				// DataModelConstants.ELIGIBLE_USER_ROLES or equal to "8". If several rows match,
				// getSingleValueForQuery keeps the first row, and the query sets no order.
				Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
				Criteria criteria2 = new Criteria(new Column("MyUsers", "ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, QueryConstants.IN);
				criteria2 = criteria2.or(new Criteria(new Column("MyUsers", "ROLE"), "8", QueryConstants.EQUAL));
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
			@SuppressWarnings("unchecked")
			Collection<Long> userIds = (Collection<Long>) getFromCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId);
			if(userIds == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
				query.addSelectColumn(new Column("MyUsers", "USER_ID"));

				// This matches the email and ROLE "6" and keeps every matching id. An empty result
				// is cached as well, until invalidatePortalUserEmailIdCache clears it.
				Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
				criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "6", QueryConstants.EQUAL));
				query.setCriteria(criteria);
				
				userIds = getFirstIndexValueCollectionForQuery(query);
				putToCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId, userIds);
			}
			return userIds;
		}
		// A blank email gives an empty list rather than null.
		return Collections.emptyList();
	}

	/**
	 * Fetches name and email for all the given ids in one IN query and caches each pair. Ids with
	 * no row are left out of the map and aren't cached. Both callers pass only a non-empty list of
	 * misses.
	 */
	private Map<Long, String[]> getUserNameAndEmailId(Collection<Long> userIds) throws Exception {
		Map<Long, String[]> returnMap = new HashMap<Long, String[]>();
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
		query.addSelectColumn(new Column("MyUsers", "USER_ID"));
		query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
		query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		
		query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds.toArray(new Long[userIds.size()]), QueryConstants.IN));
		
		Connection conn = null;
		DataSet dataSet = null;
			
		try {
			conn = RelationalAPI.getInstance().getConnection();
			dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
			while(dataSet.next()) {
				Long userId = (Long) dataSet.getValue(1);
				// Index 0 holds the user name and index 1 the email. getUserNames reads index 0,
				// getEmailIds reads index 1, and cached pairs keep the same layout.
				String[] userNameAndEmailId = new String[] {(String) dataSet.getValue(2), (String) dataSet.getValue(3)};

				putToCache(ResourceType.USERNAME_EMAILID, Attribute.MYUSER_ID, userId, userNameAndEmailId);
				returnMap.put(userId, userNameAndEmailId);
			}
		}
		finally {
			safeClose(dataSet, conn);
		}
		
		return returnMap;
	}
	
	@Override
	public Map<Long, String> getUserNames(Set<Long> userIds) throws Exception {
		List<Long> missingIds = new ArrayList<Long>();
		Map<Long, String> returnMap = new HashMap<Long, String>();
		
		for(Long userId : userIds) {
			String[] userNameAndEmailId = (String[]) getFromCache(ResourceType.USERNAME_EMAILID, Attribute.MYUSER_ID, userId);
			if(userNameAndEmailId == null) {
				missingIds.add(userId);
			}
			else {
				returnMap.put(userId, userNameAndEmailId[0]);
			}
		}
		
		if(!missingIds.isEmpty()) {
			Map<Long, String[]> userNameAndEmailIds = getUserNameAndEmailId(missingIds);
			for(Map.Entry<Long, String[]> entry : userNameAndEmailIds.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue()[0]);
			}
		}
		return returnMap;
	}
	
	@Override
	public Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception {
		List<Long> missingIds = new ArrayList<Long>();
		Map<Long, String> returnMap = new HashMap<Long, String>();
		
		for(Long userId : userIds) {
			String[] userNameAndEmailId = (String[]) getFromCache(ResourceType.USERNAME_EMAILID, Attribute.MYUSER_ID, userId);
			if(userNameAndEmailId == null) {
				missingIds.add(userId);
			}
			else {
				returnMap.put(userId, userNameAndEmailId[1]);
			}
		}
		
		if(!missingIds.isEmpty()) {
			Map<Long, String[]> userNameAndEmailIds = getUserNameAndEmailId(missingIds);
			for(Map.Entry<Long, String[]> entry : userNameAndEmailIds.entrySet()) {
				returnMap.put(entry.getKey(), entry.getValue()[1]);
			}
		}
		return returnMap;
	}
	
	@Override
	public String[] getName(Long userId) throws Exception {
		// Returns [first name, last name]. When no row exists, the result is null and isn't
		// cached. The try-with-resources block closes the ZCDataSet.
		String[] name = (String[]) getFromCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
		if(name == null) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			query.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
			
			try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(query);) {
				if(dataSet.next()) {
					name = new String[] {(String) dataSet.getValue(1), (String) dataSet.getValue(2)};
					putToCache(ResourceType.NAME, Attribute.MYUSER_ID, userId, name);
				}
			}
		}
		return name;
	}
	
	@Override
	public Map<Long, String[]> getNames(Set<Long> userIds) throws Exception {
		Map<Long, String[]> returnMap = new HashMap<Long, String[]>();
		Set<Long> missingIds = new HashSet<Long>();
		for(Long userId : userIds) {
			String[] name = (String[]) getFromCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
			if(name != null) {
				returnMap.put(userId, name);
			}
			else {
				missingIds.add(userId);
			}
		}
		if(!missingIds.isEmpty()) {
			SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
			query.addSelectColumn(new Column("MyUsers", "USER_ID"));
			query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
			query.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
			// missingIds becomes an Object[] for the IN criteria, where getUserNameAndEmailId
			// passes a Long[].
			query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), missingIds.toArray(), QueryConstants.IN));
			try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(query);) {
				while(dataSet.next()) {
					String[] name = new String[] {(String) dataSet.getValue(2), (String) dataSet.getValue(3)};
					// The key comes from the raw column value through toString. For a Long id this
					// produces the same text as getName's key, so the two methods share entries.
					putToCache(ResourceType.NAME, Attribute.MYUSER_ID, dataSet.getValue(1), name);
					returnMap.put((Long) dataSet.getValue(1), name);
				}
			}
		}
		return returnMap;
	}

	@Override
	public void invalidateRoleIdCache(Integer role) throws Exception {
		if(role != null) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.ROLE, role);
		}
	}

	@Override
	public void invalidateUserIdCache(Long userId) throws Exception {
		// This clears the entity, the name and email pair, and the first and last name entries for
		// this id. Entries keyed by role, zuid, user name or email are cleared only by their own
		// methods.
		if(userId != null) {
			invalidateCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
			invalidateCache(ResourceType.USERNAME_EMAILID, Attribute.MYUSER_ID, userId);
			invalidateCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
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
		// Zero is skipped because getUserIdForZuid never caches a zuid of 0.
		if(zuid != null && zuid != 0L) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid);
		}
	}
}
