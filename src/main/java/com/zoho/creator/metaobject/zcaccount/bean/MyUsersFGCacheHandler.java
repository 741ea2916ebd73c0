/*
 * Drops entries from AccountUsersMetaBean's caches when MyUsers or User_Permissions rows are
 * created, modified or deleted. The public handleCacheDrop picks an overload by request type and
 * logs any exception at SEVERE instead of rethrowing it. For deletes and modifies, the request's
 * table list decides the target. Without MyUsers, only user-permission entries are dropped. With
 * MyUsers, the email, user-id, name, zuid, role and portal-email entries are dropped. Object-based
 * modifies compare each row's original and current values. Query-based deletes and updates read
 * the matching rows back with the request's criteria and key on the values stored at that moment.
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

import org.apache.commons.lang.StringUtils;

public class MyUsersFGCacheHandler {
	private static final Logger LOGGER = Logger.getLogger(MyUsersFGCacheHandler.class.getName());
	/**
	 * The class has no mutable fields, so this one instance serves every caller.
	 */
	private static final MyUsersFGCacheHandler INSTANCE = new MyUsersFGCacheHandler();

	private MyUsersFGCacheHandler() {

	}
	
	public static MyUsersFGCacheHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * A null request or any other request type does nothing; any exception from the overloads,
	 * such as a null ROLE on insert, is logged and not rethrown.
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
			LOGGER.log(Level.SEVERE, "MYUSER_CACHE_DROP_INTERCEPTOR_ERROR", e);
		}
	}

	private void handleCacheDrop(CreatePersistenceRequest prequest) throws Exception {
		DataObject dataObject = prequest.getDataObject();
		if (dataObject != null) {
			Iterator<Row> iter = dataObject.getRows("MyUsers");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				// Every inserted user drops its role's entry; ROLE goes through toString, so a
				// null ROLE throws and abandons the rest of the request.
				AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf(row.get("ROLE").toString()));
				Integer role = Integer.valueOf(row.get("ROLE").toString());
				// The Integer unboxes for this comparison. Only a portal-role row with a non-blank
				// email drops a portal-email entry: a portal user with an empty email drops only
				// the role entry.
				if(role == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()) {
					String emailId = (String) row.get("EMAIL_ID");
					if(StringUtils.isNotBlank(emailId) ) {
						AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache(emailId);
					}
				}
			}
			// Permission rows in the same insert drop the entry for their USER_ID, so an insert
			// carrying both tables is handled in one call.
			Iterator<Row> iter1 = dataObject.getRows("User_Permissions");
			while (iter1.hasNext()) {
				Row row = (Row) iter1.next();
				AccountUsersMetaBean.getInstance().invalidateUserPermissionCache(row.getLong("USER_ID"));
			}
		}
	}

	private void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception {
		Criteria criteria = prequest.getCriteria();
		if (criteria == null && prequest.getQuery() != null) {
			criteria = prequest.getQuery().getCriteria();
		}
		if (criteria != null) {
			// A delete whose table list lacks MyUsers is handled as a User_Permissions delete: the
			// criteria is applied to that table and each matched user's permission entry is
			// dropped.
			if(!prequest.getTableList().contains("MyUsers")) {
				DataObject dataObject = DataAccess.get("User_Permissions", criteria);
				Iterator<Row> iter = dataObject.getRows("User_Permissions");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));
				}
			} else {
				// Deleting MyUsers rows drops the email, user-id, name, zuid and role entries of each
				// matched row.
				DataObject dataObject = DataAccess.get("MyUsers", criteria);
				Iterator<Row> iter = dataObject.getRows("MyUsers");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String) row.get("EMAIL_ID"));
					AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long)row.get("USER_ID"));
					AccountUsersMetaBean.getInstance().invalidateUserNameCache((String) row.get("USER_NAME"));
					AccountUsersMetaBean.getInstance().invalidateZuidCache((Long) row.get("ZUID"));
					AccountUsersMetaBean.getInstance().invalidateRoleIdCache((Integer) row.get("ROLE"));
					// The null check comes first, so the Integer is never unboxed from null. The
					// portal-email entry is dropped only for a portal-role row whose email is
					// non-blank.
					if(row.get("ROLE") != null && (Integer) row.get("ROLE") == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue() && StringUtils.isNotBlank((String) row.get("EMAIL_ID"))) {
						AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache((String) row.get("EMAIL_ID"));
					}
				}				
			}
		}
	}
    
	private void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception {
		if (prequest.getDataObject() != null) {
			DataObject dataObj = prequest.getDataObject();
			// As with deletes, a change not naming MyUsers is treated as a permissions change.
			if(!prequest.getTableList().contains("MyUsers")) {
				Iterator<Row> iter = dataObj.getRows("User_Permissions");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					String oldPermission = (String) row.getOriginalValue("PERMISSIONS");
					String newPermission = (String) row.get("PERMISSIONS");
					// The permission entry is dropped only when a non-null old value differs:
					// 'read' to 'write' drops it, while null to 'read' does not.
					if(oldPermission != null && !oldPermission.equals(newPermission)) {
						AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));
					}
				}				
			} else {
				Iterator<Row> iter = dataObj.getRows("MyUsers");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					
					Long userId = (Long) row.get("USER_ID");
					String oldEmailId = (String) row.getOriginalValue("EMAIL_ID");
					String newEmailId = (String) row.get("EMAIL_ID");
					String oldUserName = (String) row.getOriginalValue("USER_NAME");
					String newUserName = (String) row.get("USER_NAME");
					Integer oldRoleId = (Integer) row.getOriginalValue("ROLE");
					Integer newRoleId = (Integer) row.get("ROLE");
					Long oldZuid = (Long) row.getOriginalValue("ZUID");
					Long newZuid = (Long) row.get("ZUID");
					
					// Entries are keyed by the old values, so those are the ones dropped when a
					// value changes; a changed role also drops the new role's entry. A value going
					// from null to set drops nothing here.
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
					// The user-id entry is dropped for every modified MyUsers row, whichever
					// column changed.
					AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
				}				
			}
			
		} else if (prequest.getUpdateQuery() != null) {
			UpdateQuery updateQuery = prequest.getUpdateQuery();
			Criteria criteria = updateQuery.getCriteria();
	        Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();
			if(!prequest.getTableList().contains("MyUsers")) {
				// Every User_Permissions row matching the update criteria drops its entry,
				// whatever columns are set.
				DataObject dataObj = DataAccess.get("User_Permissions", criteria);
				Iterator<Row> iter = dataObj.getRows("User_Permissions");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));
				}				
			} else {
				// Only the values stored now are known here, so each updated column drops the
				// entry keyed by the row's current value.
				DataObject dataObj = DataAccess.get("MyUsers", criteria);
				Iterator<Row> iter = dataObj.getRows("MyUsers");
				while (iter.hasNext()) {
					Row row = (Row) iter.next();
					for(Map.Entry<Column, Object> entry: updateColumns.entrySet()) {
	    				String columnName = entry.getKey().getColumnName();
	    				if(columnName.equals("EMAIL_ID")) {
	    					AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String) row.get("EMAIL_ID"));
	    				}
	    				if(columnName.equals("USER_NAME")) {
	    					AccountUsersMetaBean.getInstance().invalidateUserNameCache((String) row.get("USER_NAME"));	
	    				}
	    				if(columnName.equals("ROLE")) {
	    					AccountUsersMetaBean.getInstance().invalidateRoleIdCache((Integer) row.get("ROLE"));
	    					// The new role is dropped too, but only when its string form is all
	    					// digits. Updating ROLE to 3 drops the row's current role and role 3;
	    					// a value such as null or "x" drops only the current role.
	    					if(entry.getValue() != null && entry.getValue().toString().matches("\\d+")) {
	    						AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf(entry.getValue().toString()));
	    					}
	    				}
	    				if(columnName.equals("ZUID")) {
	    					AccountUsersMetaBean.getInstance().invalidateZuidCache((Long) row.get("ZUID"));
	    				}
					}
    				// Every matched row's user-id entry is dropped, even if no listed column was
    				// updated.
    				AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long)row.get("USER_ID"));
				}
			}
		}
	}
}
