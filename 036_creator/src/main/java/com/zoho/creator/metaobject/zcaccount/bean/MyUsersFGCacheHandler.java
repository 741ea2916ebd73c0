/*
 * Drops entries from the AccountUsersMetaBean caches when rows in MyUsers or User_Permissions are
 * created, modified or deleted. The public handleCacheDrop picks one of three private overloads by
 * the request's runtime type. Inserts are handled from the rows being written. Row-based modifies
 * compare each row's original and current values. Deletes and query-based updates read the rows
 * matching the request's criteria with DataAccess.get and take the cache keys from them. The class
 * holds no state besides a logger and one shared instance.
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
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class MyUsersFGCacheHandler {
	private static final Logger LOGGER = Logger.getLogger(MyUsersFGCacheHandler.class.getName());
	
	/**
	 * One eagerly built instance; the private constructor makes getInstance the only way to reach
	 * it.
	 */
	private static final MyUsersFGCacheHandler INSTANCE = new MyUsersFGCacheHandler();
	
	private MyUsersFGCacheHandler() {
		
	}
	
	public static MyUsersFGCacheHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Requests of any other type are ignored. Any exception from an overload is logged at SEVERE
	 * and not rethrown, so a cache failure never reaches the caller of this method.
	 */
	public void handleCacheDrop(PersistenceRequest prequest) {
		try {
			if(prequest instanceof CreatePersistenceRequest) {
				handleCacheDrop((CreatePersistenceRequest)prequest);
			}
			else if(prequest instanceof ModifyPersistenceRequest) {
				handleCacheDrop((ModifyPersistenceRequest)prequest);
			}
			else if(prequest instanceof DeletePersistenceRequest) {
				handleCacheDrop((DeletePersistenceRequest)prequest);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "MYUSER_CACHE_DROP_INTERCEPTOR_ERROR", e);
		}
		
	}
	
	private void handleCacheDrop(CreatePersistenceRequest prequest) throws Exception{
		
		DataObject dataObject = prequest.getDataObject();
		if(dataObject != null){
			Iterator<Row> iter = dataObject.getRows("MyUsers");
			while(iter.hasNext()){
				Row row = iter.next();
				// ROLE is read through toString, so any value whose text parses as an integer
				// works; a null ROLE throws, which ends this request's handling and is logged by
				// the dispatcher.
				AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf((row.get("ROLE").toString())));
				Integer role=Integer.valueOf((row.get("ROLE").toString()));
				// On insert, only portal users have their email entry dropped, and blank or null
				// emails are skipped.
				if(role.intValue()==ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()) {
					String emailId=(String)row.get("EMAIL_ID");
					if(StringUtils.isNotBlank(emailId)) {
						AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache(emailId);
					}
				}
			}
			// Permission rows in the same data object are also handled, each dropping the
			// permission entry for its USER_ID.
			iter = dataObject.getRows("User_Permissions");
			while(iter.hasNext()){
				Row row = iter.next();
				AccountUsersMetaBean.getInstance().invalidateUserPermissionCache(row.getLong("USER_ID"));
			}
		
		}
	}
	
	private void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception{
		// The request's own criteria win, with the query's criteria as fallback; if neither
		// exists, nothing is invalidated.
		Criteria criteria = prequest.getCriteria();
		if(criteria == null && prequest.getQuery() != null){
			criteria = prequest.getQuery().getCriteria();
		}
		if(criteria != null){
			// When MyUsers is not in the table list, the request is treated as a delete on
			// User_Permissions.
			if(!prequest.getTableList().contains("MyUsers")) {
				DataObject dataObject = DataAccess.get("User_Permissions", criteria);
				Iterator<Row> iter = dataObject.getRows("User_Permissions");
				while(iter.hasNext()){
					Row row = iter.next();
					AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long) row.get("USER_ID"));	
				}
			}
			else {
				// For each matching user only the email and user-id entries are dropped; name,
				// role and ZUID entries are left as they are.
				DataObject dataObject = DataAccess.get("MyUsers",criteria);
				Iterator<Row> iter = dataObject.getRows("MyUsers");
				while(iter.hasNext()){
					Row row = iter.next();
					AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String)row.get("EMAIL_ID"));
					AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long) row.get("USER_ID"));
				}	
			}
		}
		
	}
	
	/**
	 * A request either carries a data object of changed rows, with original values, or an update
	 * query, which has none.
	 */
	private void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception{
		if(prequest.getDataObject() != null){
			DataObject dataObj = prequest.getDataObject();
			if(!prequest.getTableList().contains("MyUsers")) {
				Iterator<Row> iter = dataObj.getRows("User_Permissions");
				while(iter.hasNext()){
					Row row = iter.next();
					// A permission entry is dropped only when there was a non-null original that
					// differs from the new value. For example, "READ" changed to "WRITE" drops it,
					// while a null original drops nothing.
					String oldPermission =(String)row.getOriginalValue("PERMISSIONS");
					String newPermission = (String)row.get("PERMISSIONS");
					if(oldPermission != null && !oldPermission.equals(newPermission)) {
						AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));	
					}
				}		
			}
			else {
				Iterator<Row> iter = dataObj.getRows("MyUsers");
				while(iter.hasNext()){
					Row row = iter.next();
					Long userId = (Long) row.get("USER_ID");
					String oldEmailId = (String)row.getOriginalValue("EMAIL_ID");
					String newEmailId = (String) row.get("EMAIL_ID");
					String oldUserName = (String)row.getOriginalValue("USER_NAME");
					String newUserName = (String) row.get("USER_NAME");
					Integer oldRoleId = (Integer)row.getOriginalValue("ROLE");
					Integer newRoleId = (Integer) row.get("ROLE");
					Long oldZuid = (Long)row.getOriginalValue("ZUID");
					Long newZuid = (Long) row.get("ZUID");
					// Entries are dropped under the old values, and a changed role also under the new
					// value; the USER_ID entry is dropped for every modified row regardless.
					if(oldEmailId != null && !oldEmailId.equals(newEmailId)) {
						AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache(oldEmailId);
					}
					if(oldUserName != null && !oldUserName.equals(newUserName)) {
						AccountUsersMetaBean.getInstance().invalidateUserNameCache(oldUserName);
					}
					if(oldRoleId != null && !oldRoleId.equals(newRoleId)) {
						AccountUsersMetaBean.getInstance().invalidateRoleIdCache(oldRoleId);
						if(newRoleId != null) {
							AccountUsersMetaBean.getInstance().invalidateRoleIdCache(newRoleId);
						}
					}
					if(oldZuid != null && !oldZuid.equals(newZuid)) {
						AccountUsersMetaBean.getInstance().invalidateZuidCache(oldZuid);
					}
					AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
				}		
			}
		}
		else if(prequest.getUpdateQuery() != null) {
			// An update query has no before-values, so matching rows are read by its criteria, and
			// the values found there are used as keys.
			UpdateQuery updateQuery = prequest.getUpdateQuery();
			Criteria criteria = updateQuery.getCriteria();
			Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();
			if(!prequest.getTableList().contains("MyUsers")) {
				DataObject dataObj = DataAccess.get("User_Permissions",criteria);
				Iterator<Row> iter = dataObj.getRows("User_Permissions");
				while(iter.hasNext()){
					Row row = iter.next();	
					AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));	
				}		
			}
			else {
				DataObject dataObj = DataAccess.get("MyUsers",criteria);
				Iterator<Row> iter = dataObj.getRows("MyUsers");
				while(iter.hasNext()) {
					Row row = iter.next();
					// Only the columns named in the update decide which entries are dropped. For
					// example, an update setting ROLE and ZUID drops the role and ZUID entries for
					// the values read, and the user-id entry is dropped below for every row.
					for(Map.Entry<Column, Object> entry : updateColumns.entrySet()) {
						String columnName = entry.getKey().getColumnName();
						if(columnName.equals("EMAIL_ID")) {
							AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String)row.get("EMAIL_ID"));
						}
						if(columnName.equals("USER_NAME")) {
							AccountUsersMetaBean.getInstance().invalidateUserNameCache((String)row.get("USER_NAME"));
						}
						if(columnName.equals("ROLE")) {
							AccountUsersMetaBean.getInstance().invalidateRoleIdCache((Integer)row.get("ROLE"));
						}
						if(columnName.equals("ZUID")) {
							AccountUsersMetaBean.getInstance().invalidateZuidCache((Long)row.get("ZUID"));
						}
					}
					AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long)row.get("USER_ID"));
				}
			}
		}
	}

}
