/*
 * Invalidates the user caches held by AccountUsersMetaBean when MyUsers rows are created, modified
 * or deleted. Those caches are keyed by email, user id, user name, ZUID, role and portal-user
 * email. The public handleCacheDrop dispatches on the request's runtime type to one of three
 * private overloads, and it logs rather than rethrows any exception they raise. Create requests
 * drop only role and portal-email entries, while deletes read the matching stored rows and drop
 * every key those rows carry. Modifies either compare original and new row values or read stored
 * rows for a bulk update, then drop entries for the changed columns plus each row's user-id entry.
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
	 * The class has no mutable fields, so this one instance is shared by all callers through
	 * getInstance.
	 */
	private static final MyUsersFGCacheHandler INSTANCE = new MyUsersFGCacheHandler();
	
	private MyUsersFGCacheHandler() {
		// Default Constructor
	}
	
	public static MyUsersFGCacheHandler getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Any other request type is ignored. Any Exception from the overloads is logged at SEVERE and
	 * not rethrown, so a failure stops the remaining invalidations for this request without
	 * reaching the caller.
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
				Row row = iter.next();
				// ROLE is parsed from its string form, so it must be present and numeric. A null
				// ROLE throws here, the dispatcher logs it, and the remaining rows are skipped.
				AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf(row.get("ROLE").toString()));
				Integer role = Integer.valueOf(row.get("ROLE").toString());
				 // Portal users also have an email-keyed entry. It is dropped only when the email
				 // is not blank, meaning not null, empty or whitespace.
				 if(role == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()) {
					 String emailId = (String) row.get("EMAIL_ID");
					 if(StringUtils.isNotBlank(emailId)) {
						 AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache(emailId);
					 }
				 }
			}
		}
	}

	private void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception {
		Criteria criteria = prequest.getCriteria();

		if (criteria == null && prequest.getQuery() != null) {
			criteria = prequest.getQuery().getCriteria();
		}

		if (criteria != null) {
			// Stored rows matching the delete criteria supply the keys. With no criteria on either
			// the request or its query, nothing is dropped.
			DataObject dataObject = DataAccess.get("MyUsers", criteria);
			Iterator<Row> iter = dataObject.getRows("MyUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();
				// On delete, the email, user-id, user name, ZUID, role and portal email entries are
				// dropped for each matched row.
				AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String) row.get("EMAIL_ID"));
				AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long) row.get("USER_ID"));
				AccountUsersMetaBean.getInstance().invalidateUserNameCache((String) row.get("USER_NAME"));
				AccountUsersMetaBean.getInstance().invalidateZuidCache((Long) row.get("ZUID"));
				// The null check must come before the comparison, because comparing role with an
				// int unboxes it, and unboxing a null throws.
				Integer role = (Integer) row.get("ROLE");
				AccountUsersMetaBean.getInstance().invalidateRoleIdCache(role);
				if (role != null && role == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue()) {
					String emailId = (String) row.get("EMAIL_ID");
					if (StringUtils.isNotBlank(emailId)) {
						AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache(emailId);
					}
				}
			}
		}
	}

	private void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception {
		if (prequest.getDataObject() != null) {
			
			DataObject dataObj = prequest.getDataObject();
			Iterator<Row> iter = dataObj.getRows("MyUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();
				
				Long userId = (Long) row.get("USER_ID");

				// Original values are compared with new ones so entries keyed by the previous
				// email, user name, role or ZUID are dropped. Entries under the new values are not
				// touched here, except the entry for a newly assigned role.
				String oldEmailId = (String) row.getOriginalValue("EMAIL_ID");
				String newEmailId = (String) row.get("EMAIL_ID");

				String oldUserName = (String) row.getOriginalValue("USER_NAME");
				String newUserName = (String) row.get("USER_NAME");

				Integer oldRoleId = (Integer) row.getOriginalValue("ROLE");
				Integer newRoleId = (Integer) row.get("ROLE");

				Long oldZuid = (Long) row.getOriginalValue("ZUID");
				Long newZuid = (Long) row.get("ZUID");
				

				// An old key is dropped only when it existed and differs from the new value. For
				// example, changing the email from a to b drops the entry for a, while an
				// unchanged email drops nothing.
				if (oldEmailId != null && !oldEmailId.equals(newEmailId)) {
					AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache(oldEmailId);
				}

				if (oldUserName != null && !oldUserName.equals(newUserName)) {
					AccountUsersMetaBean.getInstance().invalidateUserNameCache(oldUserName);
				}

				if (oldRoleId != null && oldRoleId != newRoleId) {
					AccountUsersMetaBean.getInstance().invalidateRoleIdCache(oldRoleId);
				}
				// A role set for the first time, where the old role is null, reaches only this
				// branch. A role changed from 2 to 3 drops the entries for both 2 and 3.
				if (newRoleId != null && !newRoleId.equals(oldRoleId)) {
					AccountUsersMetaBean.getInstance().invalidateRoleIdCache(newRoleId);
				}


				if (oldZuid != null && oldZuid != newZuid) {
					AccountUsersMetaBean.getInstance().invalidateZuidCache(oldZuid);
				}
				// The user-id entry is dropped for every modified row, whichever columns changed.
				AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
				
			}

		}
		else if (prequest.getUpdateQuery() != null) {
			
			UpdateQuery updateQuery = prequest.getUpdateQuery();
			Criteria criteria = updateQuery.getCriteria();
			Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();

			// Rows are read with the update's criteria to learn the current keys of the rows it
			// targets.
			DataObject dataObj = DataAccess.get("MyUsers", criteria);
			
			Iterator<Row> iter = dataObj.getRows("MyUsers");
			
			while (iter.hasNext()) {
				Row row = iter.next();
				
				// Keys come from the stored rows matched by the update criteria, not from the
				// values being set. Only entries under those read values are dropped, plus the
				// entry for a newly set role.
				for (Map.Entry<Column, Object> entry : updateColumns.entrySet()) {
					String columnName = entry.getKey().getColumnName();
					if (columnName.equals("EMAIL_ID")) {
						AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String) row.get("EMAIL_ID"));
					}
					if (columnName.equals("USER_NAME")) {
						AccountUsersMetaBean.getInstance().invalidateUserNameCache((String) row.get("USER_NAME"));
					}
					if (columnName.equals("ROLE")) {
						AccountUsersMetaBean.getInstance().invalidateRoleIdCache((Integer) row.get("ROLE"));
						// The value being set is used only when its string form is all digits. For
						// example, 3 drops role 3, while null, negative or non-numeric values are
						// skipped.
						if (entry.getValue() != null && entry.getValue().toString().matches("\\d+")) {
							AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf(entry.getValue().toString()));
						}
					}
					if (columnName.equals("ZUID")) {
						AccountUsersMetaBean.getInstance().invalidateZuidCache((Long) row.get("ZUID"));
					}
				}
				
				// Each matched row has its user-id entry dropped, even when none of the listed
				// columns is being updated.
				AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long) row.get("USER_ID"));
			}

		}
	}
}
