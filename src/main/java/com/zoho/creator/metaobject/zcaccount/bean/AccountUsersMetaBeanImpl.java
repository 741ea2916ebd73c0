/*
 * Looks up rows of the MyUsers and User_Permissions tables by role, zuid, mobile number, user
 * name, email or user id. Each lookup checks the inherited cache through getFromCache first, and
 * only on a miss builds a SelectQuery and stores the result with putToCache. Batch methods split
 * the requested ids into cached and missing, then fetch all the missing ones with a single IN
 * query. getUserInfo fills a shared USER_INFO array that four getters read at fixed indexes. The
 * invalidate methods clear the same ResourceType and Attribute keys the getters write, so code
 * that changes a user row must call the matching one or later reads keep returning the old cached
 * value.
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
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Declares no fields of its own; all shared state is the cache reached through the inherited
 * getFromCache, putToCache and invalidateCache.
 */
class AccountUsersMetaBeanImpl extends AccountUsersMetaBean {
    @Override
    public Collection<Long> getUserIdsInRole(int role) throws Exception {
        // The cache key is the triple (MYUSER_ID, ROLE, role), which invalidateRoleIdCache
        // removes.
        Collection<Long> returnCollection = (Collection<Long>) getFromCache(ResourceType.MYUSER_ID, Attribute.ROLE, role);
        if (returnCollection == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID"));
            Criteria criteria = new Criteria(new Column("MyUsers", "ROLE"), role, QueryConstants.EQUAL);
            query.setCriteria(criteria);
            returnCollection = getFirstIndexValueCollectionForQuery(query);
            // The query result is cached whatever it holds, so a role with no users is also served
            // from the cache until invalidateRoleIdCache is called.
            putToCache(ResourceType.MYUSER_ID, Attribute.ROLE, role, returnCollection);
        }
        return returnCollection;
    }

    @Override
    public MyUsers getMyUsersEntity(Long userId) throws Exception {
        // A null id returns null without touching the cache or the database.
        if (userId != null) {
            MyUsers myUsers = (MyUsers) getFromCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
            if (myUsers == null) {
                SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
                // Selecting every column lets MyUsers.update(row) fill the whole entity rather
                // than just a few fields.
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
                DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(selectQuery);
                // getRow yields null when no user has this id; then nothing is cached, null is
                // returned, and the next call queries again.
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
        // A zero zuid is still queried on every call but never cached, which matches
        // invalidateZuidCache ignoring zero.
        if (zuid != null) {
            Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid );
            if (userId == null) {
                SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
                query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                query.setCriteria(new Criteria(new Column("MyUsers", "ZUID"), zuid, QueryConstants.EQUAL));
                userId = (Long) getSingleValueForQuery(query);
                if(userId != null && (zuid !=0)) { // Neither a null user id nor a zero zuid is cached
                    putToCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid, userId);
                }
            }
            return userId;
        }
        return null;
    }

    @Override
    public Long getUserIdForMobileNumber(String mobileNumber) throws Exception {
        // Null and empty numbers return null without a query; a whitespace-only number such as " "
        // is still looked up, unlike the isNotBlank checks used for user names and emails.
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.MOBILE_NUMBER, mobileNumber );
            if (userId == null) {
                SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
                query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                query.setCriteria(new Criteria(new Column("MyUsers", "MOBILE_NUMBER"), mobileNumber , QueryConstants.EQUAL));
                userId = (Long) getSingleValueForQuery(query);
                if (userId != null) {
                    putToCache(ResourceType.MYUSER_ID, Attribute.MOBILE_NUMBER, mobileNumber, userId);
                }
            }
            return userId;
        }
        return null;
    }

    @Override
	public Integer getUserPermissions(Long userId) throws Exception {
		if (userId != null) {
            Integer userPermissions = (Integer) getFromCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId );
            if (userPermissions == null) {
				SelectQuery query = new SelectQueryImpl(Table.getTable("User_Permissions"));
				query.addSelectColumn(new Column("User_Permissions", "PERMISSIONS"));
				query.setCriteria(new Criteria(new Column("User_Permissions", "USER_ID"), userId, QueryConstants.EQUAL));
                // The PERMISSIONS column is read as a String, so its value must be text for this
                // cast to work.
                String userPermissionsString = (String) getSingleValueForQuery(query);
                // Permissions are stored as a hexadecimal string
                if (userPermissionsString != null) {
                    // For example "1F" becomes 31; a non-hex string or a value above 7FFFFFFF
                    // throws NumberFormatException, and nothing is cached.
                    userPermissions = Integer.parseInt(userPermissionsString, 16);
                } else {
                    // A user with no permissions row gets 0, and unlike the id lookups this result
                    // is cached, so the row is not queried again until
                    // invalidateUserPermissionCache or invalidateUserIdCache runs.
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
        // isNotBlank rejects null, empty and whitespace-only names, which all return null.
        if (StringUtils.isNotBlank(userName)) {
            Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName );
            if (userId == null) {
                SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
                query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                query.setCriteria(new Criteria(new Column("MyUsers", "USER_NAME"), userName, QueryConstants.EQUAL));
                userId = (Long) getSingleValueForQuery(query);
                if (userId != null) {
                    putToCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName, userId);
                }
            }
            return userId;
        }
        return null;
    }

    @Override
    public Long getZohoUserIdForEmailId(String emailId) throws Exception {
        if (StringUtils.isNotBlank(emailId)) {
            Long userId = (Long) getFromCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId );
            if (userId == null) {
                SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
                query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
                // The resulting condition is EMAIL_ID = emailId AND (ROLE IN ELIGIBLE_USER_ROLES
                // OR ROLE = '8'), so an email held only by users of other roles yields null.
                Criteria criteria2 = new Criteria(new Column("MyUsers", "ROLE"), ELIGIBLE_USER_ROLES, QueryConstants.IN);
                criteria2 = criteria2.or(new Criteria(new Column("MyUsers", "ROLE"), "8", QueryConstants.EQUAL));
                criteria = criteria.and(criteria2);
                query.setCriteria(criteria);
                userId = (Long) getSingleValueForQuery(query);
                if (userId != null) {
                    putToCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId, userId);
                }
            }
            return userId;
        }
        return null;
    }

    @Override
    public Collection<Long> getPortalUserIdsForEmailId(String emailId) throws Exception {
        if (StringUtils.isNotBlank(emailId)) {
            // This key (CP_MYUSER_IDS, CP_EMAILID) is separate from the ZOHOUSER_EMAILID key, so
            // one email can have entries under both, and each needs its own invalidate call.
            Collection<Long> userIds = (Collection<Long>) getFromCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId );
            if (userIds == null) {
                SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
                query.addSelectColumn(new Column("MyUsers", "USER_ID"));
                Criteria criteria = new Criteria(new Column("MyUsers", "EMAIL_ID"), emailId, QueryConstants.EQUAL);
                // Only ROLE '6' rows match; the result is a collection because several such rows
                // can share one email.
                criteria = criteria.and(new Criteria(new Column("MyUsers", "ROLE"), "6", QueryConstants.EQUAL));
                query.setCriteria(criteria);
                // The collection is cached whatever it holds, just as in getUserIdsInRole.
                userIds = getFirstIndexValueCollectionForQuery(query);
                putToCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId, userIds);
            }
            return userIds;
        }
        // Collections.EMPTY_LIST is immutable, so callers must not add to the result for a blank
        // email.
        return Collections.EMPTY_LIST;
    }

    /**
     * Returns userId mapped to [USER_NAME, EMAIL_ID, MOBILE_NUMBER, NAME] and caches each array
     * under USER_INFO; ids with no row are absent from the map and are not cached, and null or
     * empty input returns the immutable Map.of().
     */
    private Map<Long, String[]> getUserInfo(Collection<Long> userIds) throws Exception {
        if (userIds != null && !userIds.isEmpty()) {
            // The capacity equals the id count and the load factor is 1, so the map never rehashes
            // while holding at most that many entries.
            Map<Long, String[]> returnMap = new HashMap<Long, String[]>(userIds.size(), 1);
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID"));
            query.addSelectColumn(new Column("MyUsers", "USER_NAME"));
            query.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
            query.addSelectColumn(new Column("MyUsers", "MOBILE_NUMBER"));
            query.addSelectColumn(new Column("MyUsers", "NAME"));
            // All ids go into one IN clause, so the whole batch costs one round trip.
            query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userIds.toArray(new Long[userIds.size()]), QueryConstants.IN));
            Connection conn = null;
            DataSet dataSet = null;
            try {
                // The finally block hands both the data set and the connection to safeClose, so
                // they are released even when a read or cast throws partway through.
                conn = RelationalAPI.getInstance().getConnection();
                dataSet = RelationalAPI.getInstance().executeQuery(query, conn);
                while (dataSet.next()) {
                    Long userId = (Long) dataSet.getValue(1);
                    // Column positions follow the select order: 1 is USER_ID and 2 to 5 fill array
                    // indexes 0 to 3, which the getters below rely on.
                    String[] userInfo = new String[]{(String) dataSet.getValue(2), (String) dataSet.getValue(3), (String) dataSet.getValue(4), (String) dataSet.getValue(5)};
                    putToCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId, userInfo);
                    returnMap.put(userId, userInfo);
                }
                return returnMap;
            } finally {
                safeClose(dataSet, conn);
            }
        }
        return Map.of();
    }

    @Override
    public Map<Long, String> getUserNames(Set<Long> userIds) throws Exception {
        // userIds must be non-null, because the loop iterates it directly.
        List<Long> missingIds = new ArrayList<>();
        Map<Long, String> returnMap = new HashMap<>();
        for (Long userId : userIds) {
            String[] userInfo = (String[]) getFromCache(ResourceType.USER_INFO,Attribute.MYUSER_ID,userId );
            if (userInfo == null) {
                missingIds.add(userId);
            } else {
				// Index 0 of a USER_INFO array is USER_NAME.
				returnMap.put(userId, userInfo[0]);
			}
        }

        if (!missingIds.isEmpty()) {
            // For example, with ids {1, 2} where only 1 is cached, one query runs for [2]; if no
            // row has id 2, the result holds only key 1.
            Map<Long, String[]> userInfo = getUserInfo(missingIds);
            for (Map.Entry<Long, String[]> entry : userInfo.entrySet()) {
                returnMap.put(entry.getKey(), entry.getValue()[0]);
            }
        }
        return returnMap;
    }

    @Override
    public Map<Long, String> getEmailIds(Set<Long> userIds) throws Exception {
        List<Long> missingIds = new ArrayList<Long>();
        Map<Long, String> returnMap = new HashMap<Long, String>();
        for (Long userId : userIds) {
            String[] userInfo = (String[]) getFromCache(ResourceType.USER_INFO,Attribute.MYUSER_ID,userId );
            if (userInfo == null) {
                missingIds.add(userId);
            } else {
                // Index 1 of a USER_INFO array is EMAIL_ID.
                returnMap.put(userId, userInfo[1]);
            }
        }

        if (!missingIds.isEmpty()) {
            Map<Long, String[]> userInfo = getUserInfo(missingIds);
            for (Map.Entry<Long, String[]> entry : userInfo.entrySet()) {
                returnMap.put(entry.getKey(), entry.getValue()[1]);
            }
        }
        return returnMap;
    }

    @Override
    public Map<Long, String> getMobileNumbers(Set<Long> userIds) throws Exception {
        Set<Long> missingIds = new HashSet<Long>();
        Map<Long, String> returnMap = new HashMap<Long, String>();
        for (Long userId : userIds) {
            String[] userInfo = (String[]) getFromCache(ResourceType.USER_INFO,Attribute.MYUSER_ID,userId );
            if (userInfo == null) {
                missingIds.add(userId);
            } else {
                // Index 2 of a USER_INFO array is MOBILE_NUMBER.
                returnMap.put(userId, userInfo[2]);
            }
        }

        if (!missingIds.isEmpty()) {
            Map<Long, String[]> userInfo = getUserInfo(missingIds);
            for (Map.Entry<Long, String[]> entry : userInfo.entrySet()) {
                returnMap.put(entry.getKey(), entry.getValue()[2]);
            }
        }
        return returnMap;
    }

    @Override
    public Map<Long,String> getNames(Set<Long> userIds) throws Exception {
        Set<Long> missingIds = new HashSet<Long>();
        Map<Long, String> returnMap = new HashMap<Long, String>();
        for (Long userId : userIds) {
            String[] userInfo = (String[]) getFromCache(ResourceType.USER_INFO,Attribute.MYUSER_ID,userId );
            if (userInfo == null) {
                missingIds.add(userId);
            } else {
                // Index 3 of a USER_INFO array is the NAME column.
                returnMap.put(userId, userInfo[3]);
            }
        }

        if (!missingIds.isEmpty()) {
            Map<Long, String[]> userInfo = getUserInfo(missingIds);
            for (Map.Entry<Long, String[]> entry : userInfo.entrySet()) {
                returnMap.put(entry.getKey(), entry.getValue()[3]);
            }
        }
        return returnMap;
    }

    @Override
    public String[] getFirstAndLastName(Long userId) throws Exception {
        // The NAME cache holds [FIRST_NAME, LAST_NAME] and is kept apart from the USER_INFO
        // arrays.
        String[] name = (String[]) getFromCache(ResourceType.NAME,Attribute.MYUSER_ID,userId );
        if (name == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
            query.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
            query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), userId, QueryConstants.EQUAL));
            // try-with-resources closes the data set even when reading throws.
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                // Only the first row is read; when no row matches, null is returned and nothing is
                // cached.
                if (dataSet.next()) {
                    name = new String[]{(String) dataSet.getValue(1), (String) dataSet.getValue(2)};
                    putToCache(ResourceType.NAME, Attribute.MYUSER_ID, userId , name);
                }
            }
        }
        return name;
    }

    @Override
    public Map<Long, String[]> getFirstAndLastNames(Set<Long> userIds) throws Exception {
        Map<Long, String[]> returnMap = new HashMap<Long, String[]>();
        Set<Long> missingIds = new HashSet<Long>();
        for (Long id : userIds) {
            String[] name = (String[]) getFromCache(ResourceType.NAME,Attribute.MYUSER_ID,id);
            if (name != null) {
                returnMap.put(id, name);
            } else {
                missingIds.add(id);
            }
        }
        if (!missingIds.isEmpty()) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("MyUsers"));
            query.addSelectColumn(new Column("MyUsers", "USER_ID"));
            query.addSelectColumn(new Column("MyUsers", "FIRST_NAME"));
            query.addSelectColumn(new Column("MyUsers", "LAST_NAME"));
            // This is the same IN-batch pattern as getUserInfo, but it fills only the NAME cache
            // and not USER_INFO.
            query.setCriteria(new Criteria(new Column("MyUsers", "USER_ID"), missingIds.toArray(), QueryConstants.IN));
            try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
                while (dataSet.next()) {
                    // Positions 2 and 3 are FIRST_NAME and LAST_NAME, giving the same array order
                    // as getFirstAndLastName.
                    String[] name = new String[]{(String) dataSet.getValue(2), (String) dataSet.getValue(3)};
                    putToCache(ResourceType.NAME, Attribute.MYUSER_ID, dataSet.getValue(1), name);
                    returnMap.put((Long) dataSet.getValue(1), name);
                }
            }
        }
        return returnMap;
    }

    @Override
	public void invalidateRoleIdCache(Integer role) throws Exception {
		if (role != null) {
			invalidateCache(ResourceType.MYUSER_ID, Attribute.ROLE, role);
		}
	}

	@Override
	public void invalidateUserIdCache(Long userId) throws Exception {
        // This clears the four entries keyed by user id; the zuid, user name and email keys that
        // map to this id are separate and must be cleared with their own invalidate methods.
        if(userId != null) {
            invalidateCache(ResourceType.MYUSER_ENTITY, Attribute.MYUSER_ID, userId);
            invalidateCache(ResourceType.USER_INFO, Attribute.MYUSER_ID, userId);
            invalidateCache(ResourceType.NAME, Attribute.MYUSER_ID, userId);
            invalidateCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId);
        }
	}

    @Override
    public void invalidateUserNameCache(String userName) throws Exception {
        if (userName != null) {
            invalidateCache(ResourceType.MYUSER_ID, Attribute.USER_NAME, userName);
        }
    }

    @Override
    public void invalidateZohoUserEmailIdCache(String emailId) throws Exception {
        if (emailId != null) {
            invalidateCache(ResourceType.MYUSER_ID, Attribute.ZOHOUSER_EMAILID, emailId);
        }
    }

    @Override
    public void invalidatePortalUserEmailIdCache(String emailId) throws  Exception {
        if (emailId != null) {
            invalidateCache(ResourceType.CP_MYUSER_IDS, Attribute.CP_EMAILID, emailId);
        }
    }

    @Override
    public void invalidateZuidCache(Long zuid) throws Exception {
        // Zero is skipped because getUserIdForZuid never caches a zero zuid.
        if (zuid != null && zuid !=0) {
            invalidateCache(ResourceType.MYUSER_ID, Attribute.ZUID, zuid);
        }
    }

    @Override
    public void invalidateUserPermissionCache(Long userId) {
        if (userId != null) {
            invalidateCache(ResourceType.USER_PERMISSIONS, Attribute.MYUSER_ID, userId);
        }
    }
}
