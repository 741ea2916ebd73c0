/*
 * Drops cached app-user and role entries held by AppUsersMetaBean when MyAppUsers rows are
 * created, modified or deleted. The public handleCacheDrop picks one of three private overloads by
 * the request's runtime type, and it logs any exception they throw instead of passing it on. Each
 * overload drops the app-user entry, keyed by application id and user id, for the rows it handles.
 * It also collects the role ids it touches into a set and invalidates them after its loop. Create
 * requests and row-based modify requests carry their own rows, while delete requests and bulk
 * update queries first read the matching stored rows.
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
import com.zoho.creator.cda.access.db.CDACriteria;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyAppUsersFGCacheHandler {
	
	private static final Logger LOGGER = Logger.getLogger(MyAppUsersFGCacheHandler.class.getName());
	
	/**
	 * The class has no mutable fields, so callers can safely share this one instance through
	 * getInstance.
	 */
	private static final MyAppUsersFGCacheHandler INSTANCE = new MyAppUsersFGCacheHandler();
	
	private MyAppUsersFGCacheHandler() {
		// To avoid initialization
	}
	
	public static MyAppUsersFGCacheHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Any other request type matches none of the checks and does nothing. Any Exception is logged
	 * at SEVERE and not rethrown, so a failure partway through stops the remaining invalidations
	 * without reaching the caller.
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
			
			// A set means each role is invalidated only once, after all rows are handled. For
			// example, rows with roles 5, 5 and 7 give two invalidateRoleCache calls.
			Set<Long> roleIds = new HashSet<Long>();
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();
				
				if (row.get("ROLE_ID") != null) {
					roleIds.add((Long) row.get("ROLE_ID"));
				}
				
				// A row whose USER_ID is still a UniqueValueHolder has its role collected but its
				// app-user entry left alone.
				if (!(row.get("USER_ID") instanceof UniqueValueHolder)) {
					// Both ids are parsed from their string forms, so any value whose toString is
					// a decimal number is accepted.
					AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
				}
			}
			
			for (Long roleId : roleIds) {
				AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		}
	}

	private void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception {
		
		Criteria criteria = prequest.getCriteria();

		// When no criteria are set on the request directly, the criteria of its query are used. If
		// neither exists, nothing is invalidated.
		if (criteria == null && prequest.getQuery() != null) {
			criteria = prequest.getQuery().getCriteria();
		}

		if (criteria != null) {

			Set<Long> roleIds = new HashSet<Long>();

			// Rows matching the delete criteria are read from the database, so the cache keys come
			// from stored values rather than from the request.
			DataObject dataObject = DataAccess.get("MyAppUsers", criteria);
			Iterator<Row> iter = dataObject.getRows("MyAppUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();
				
				if (row.get("ROLE_ID") != null) {
					roleIds.add((Long) row.get("ROLE_ID"));
				}
				
				AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
			}

			for (Long roleId : roleIds) {
				AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		}
	}

	private void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception {
		
		if (prequest.getDataObject() != null) {
			
			Set<Long> roleIds = new HashSet<Long>();

			DataObject dataObj = prequest.getDataObject();
			Iterator<Row> iter = dataObj.getRows("MyAppUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();

				Long userId = (Long) row.get("USER_ID");
				Long appId = (Long) row.get("APPLICATION_ID");
				Long oldRoleId = (Long) row.getOriginalValue("ROLE_ID");

				Long newRoleId = (Long) row.get("ROLE_ID");
				// Both roles are dropped when the original role differs from the new one. A null
				// role reaches invalidateRoleCache, which ignores it.
				if (oldRoleId == null ? newRoleId != null : !oldRoleId.equals(newRoleId)) {
					roleIds.add(oldRoleId);
					roleIds.add(newRoleId);
				}
				
				// Ids missing from the modified row are read back from the stored row
				if(appId == null || userId == null) {
					LOGGER.log(Level.SEVERE, "AppId is {0}, UserId is {1} ", new Object[] {appId, userId});
					Long myAppUserId =  (Long) row.get("MYAPPUSER_ID");
					DataObject dataObject = DataAccess.get("MyAppUsers", CDACriteria.get(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"), myAppUserId, 0));
					// getRow gives one stored row for that MYAPPUSER_ID. If none matches, this
					// line throws, the dispatcher logs the error, and the rest of this request is
					// not handled.
					appId = (Long) dataObject.getRow("MyAppUsers").get("APPLICATION_ID");
					userId = (Long) dataObject.getRow("MyAppUsers").get("USER_ID");
				}
				
				AppUsersMetaBean.getInstance().invalidateAppUserCache(appId, userId);
			}

			for (Long roleId : roleIds) {
				AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
		}
		else if (prequest.getUpdateQuery() != null) {
			UpdateQuery updateQuery = prequest.getUpdateQuery();
			Criteria criteria = updateQuery.getCriteria();
			Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();
			
			DataObject dataObj = DataAccess.get("MyAppUsers", criteria);
			
			Set<Long> roleIds = new HashSet<Long>();

			Iterator<Row> iter = dataObj.getRows("MyAppUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();

				for (Map.Entry<Column, Object> entry : updateColumns.entrySet()) {
					String columnName = entry.getKey().getColumnName();
					// When the update sets ROLE_ID, both the row's current role and the value
					// being set are collected. For example, a change from 4 to 9 drops roles 4 and
					// 9.
					if (columnName.equals("ROLE_ID")) {
						roleIds.add((Long) row.get("ROLE_ID"));
						roleIds.add((Long) entry.getValue());
					}
				}
				
				// Every matched row has its app-user entry dropped, whether or not its role
				// changes.
				AppUsersMetaBean.getInstance().invalidateAppUserCache((Long) row.get("APPLICATION_ID"), (Long) row.get("USER_ID"));
			}

			for (Long roleId : roleIds) {
				AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
			}
			
		}
	}
}
