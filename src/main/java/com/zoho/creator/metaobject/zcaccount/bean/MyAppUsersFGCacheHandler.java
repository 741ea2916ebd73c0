/*
 * Drops the cached app-user and role entries held by AppUsersMetaBean when MyAppUsers rows are
 * created, modified or deleted. The public handleCacheDrop picks one of three private overloads by
 * request type and logs any exception they throw instead of rethrowing it. Each overload walks the
 * affected rows and drops each row's app-user entry as it goes. It collects role ids in a set and
 * drops each distinct role once at the end. Deletes and query-based updates read the rows back
 * from MyAppUsers using the request's criteria, so they see only rows that still match at call
 * time.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyAppUsersFGCacheHandler {
	private static final Logger LOGGER = Logger.getLogger(MyAppUsersFGCacheHandler.class.getName());
	/**
	 * The class has no mutable fields, so this one instance serves every caller.
	 */
	private static final MyAppUsersFGCacheHandler INSTANCE = new MyAppUsersFGCacheHandler();
	
	private MyAppUsersFGCacheHandler() {
	}
	
	public static MyAppUsersFGCacheHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * A null request or any other request type matches no branch and does nothing; any exception
	 * from the overloads, including bad casts of row values, is logged at SEVERE and swallowed.
	 */
	public void handleCacheDrop(PersistenceRequest prequest) {
		try {
			if (prequest instanceof CreatePersistenceRequest) {
				handleCacheDrop((CreatePersistenceRequest) prequest);
			}
			else if (prequest instanceof ModifyPersistenceRequest) {
				handleCacheDrop((ModifyPersistenceRequest) prequest);
			} 
			else if (prequest instanceof DeletePersistenceRequest) {
				handleCacheDrop((DeletePersistenceRequest) prequest);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "MYAPPUSER_CACHE_DROP_INTERCEPTOR_ERROR", e);
		}
	}

	private void handleCacheDrop(CreatePersistenceRequest prequest) throws Exception {
		DataObject dataObject = prequest.getDataObject();
		if (dataObject != null) {
			// Collecting in a set drops a shared role only once: three inserted rows with ROLE_ID
			// 5, 5 and 7 give two role invalidations.
			Set<Long> roleIds = new HashSet<>();
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				if(row.get("ROLE_ID") != null) {
				    roleIds.add((Long) row.get("ROLE_ID"));
				}
				// A USER_ID still holding a UniqueValueHolder has no concrete id yet, so no user
				// entry is dropped for that row, though its role was already collected.
				if(!(row.get("USER_ID") instanceof UniqueValueHolder)) {
				    // Ids pass through toString and Long.valueOf, so any numeric column type
				    // works; a null APPLICATION_ID throws here and ends the request in the
				    // dispatcher's catch.
				    AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
				}
			}
			for(Long roleId: roleIds) {
			    AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		}
	}

    private void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception {
        // The criteria comes from the request, else from its query; with neither, nothing is
        // invalidated.
        Criteria criteria = prequest.getCriteria();
        if (criteria == null && prequest.getQuery() != null) {
            criteria = prequest.getQuery().getCriteria();
        }
        if (criteria != null) {
            Set<Long> roleIds = new HashSet<>();
            // The matching rows are read to learn their application, user and role ids.
            DataObject dataObject = DataAccess.get("MyAppUsers", criteria);
            Iterator<Row> iter = dataObject.getRows("MyAppUsers");
            while (iter.hasNext()) {
                Row row = iter.next();
                if(row.get("ROLE_ID") != null) {
				    roleIds.add((Long) row.get("ROLE_ID"));
				}
                AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
            }
            for(Long roleId: roleIds) {
			    AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
        }
    }
    
	private void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception {
		if (prequest.getDataObject() != null) {
			Set<Long> roleIds = new HashSet<>();
			DataObject dataObj = prequest.getDataObject();
			Iterator<Row> iter = dataObj.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				// These casts require Long values, unlike the toString conversion on the create
				// and delete paths.
				Long userId = (Long) row.get("USER_ID");
				Long appId = (Long) row.get("APPLICATION_ID");
				Long oldRoleId = (Long) row.getOriginalValue("ROLE_ID");
				Long newRoleId = (Long) row.get("ROLE_ID");
				// Both lists are dropped whenever the role changes, including a newly assigned
				// role (old value null). A null old or new role is passed on, and
				// invalidateRoleCache ignores it.
				if(oldRoleId == null ? newRoleId != null : !oldRoleId.equals(newRoleId)) {
					roleIds.add(oldRoleId);
					roleIds.add(newRoleId);
				}
				// When the changed row lacks either id, both are fetched by re-reading the row by
				// MYAPPUSER_ID and taking the first MyAppUsers row returned.
				if (appId == null || userId == null) {
					LOGGER.log(Level.SEVERE, "AppId is {0}, UserId is {1} ", new Object[] { appId, userId });
					Long myAppUserId = (Long) row.get("MYAPPUSER_ID");
					DataObject dataObject = DataAccess.get("MyAppUsers", ZCCriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserId, 0));
					appId = (Long) dataObject.getRow("MyAppUsers").get("APPLICATION_ID");
					userId = (Long) dataObject.getRow("MyAppUsers").get("USER_ID");
				}
                AppUsersMetaBean.getInstance().invalidateAppUserCache(appId, userId);
			}
			for(Long roleId: roleIds) {
			    AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		} else if (prequest.getUpdateQuery() != null) {
			UpdateQuery updateQuery = prequest.getUpdateQuery();
			Criteria criteria = updateQuery.getCriteria();
	        Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();
			DataObject dataObj = DataAccess.get("MyAppUsers", criteria);
			Set<Long> roleIds = new HashSet<>();
			Iterator<Row> iter = dataObj.getRows("MyAppUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				// Updating ROLE_ID to 9 on rows holding roles 3 and 4 collects {3, 4, 9}; unlike
				// the object path, roles are collected even when unchanged.
				for(Map.Entry<Column, Object> entry: updateColumns.entrySet()) {
    				String columnName = entry.getKey().getColumnName();
    				if(columnName.equals("ROLE_ID")) {
    					roleIds.add((Long)row.get("ROLE_ID"));
    					roleIds.add((Long)entry.getValue());
    				}
				}
                // Every matched row's app-user entry is dropped, whichever columns the update
                // sets.
                AppUsersMetaBean.getInstance().invalidateAppUserCache((Long) row.get("APPLICATION_ID"), (Long) row.get("USER_ID"));
			}
			for(Long roleId: roleIds) {
			    AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		}
	}
}
