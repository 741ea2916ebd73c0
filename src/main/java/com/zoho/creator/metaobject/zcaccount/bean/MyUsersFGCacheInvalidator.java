/*
 * Drops entries from AccountUsersMetaBean's caches when rows of the MyUsers and User_Permissions
 * tables are created, deleted or modified, through the three handleCacheDrop hooks of
 * CacheInvalidatorImpl. Each hook gets the affected rows either from the request's own DataObject
 * or, when the request carries only criteria or an update query, by reading the matching rows
 * through DataAccess. Whether the request's table list contains MyUsers decides between dropping
 * user-keyed entries (email, name, zuid, role, user id) and dropping only per-user permission
 * entries. One shared instance, which holds no state of its own, is handed out by getInstance.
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
import com.zoho.creator.cache.invalidation.CacheInvalidatorImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class MyUsersFGCacheInvalidator extends CacheInvalidatorImpl
{
    private static final Logger LOGGER = Logger.getLogger(MyUsersFGCacheInvalidator.class.getName());
    /**
     * Created eagerly when the class loads; with the constructor private, getInstance is the only
     * way to reach it.
     */
    private static final MyUsersFGCacheInvalidator INSTANCE = new MyUsersFGCacheInvalidator();

    private MyUsersFGCacheInvalidator()
    {
    }

    public static MyUsersFGCacheInvalidator getInstance()
    {
        return INSTANCE;
    }

    @Override
    protected void handleCacheDrop(CreatePersistenceRequest prequest) throws Exception 
    {
        DataObject dataObject = prequest.getDataObject();
        // A create request without a DataObject drops nothing.
        if(dataObject != null)
        {
            Iterator<Row> iter = dataObject.getRows("MyUsers");
            while(iter.hasNext())
            {
                Row row = iter.next();
                // The role entry is dropped for every created MyUsers row. ROLE is parsed from its
                // text, so a stored value of any type whose text is an integer works, while a null
                // ROLE throws a NullPointerException.
                AccountUsersMetaBean.getInstance().invalidateRoleIdCache(Integer.valueOf(row.get("ROLE").toString()));
                Integer role = Integer.valueOf(row.get("ROLE").toString());
                // Only portal-user rows drop an email-id entry, and a null or blank EMAIL_ID is
                // skipped.
                if(role == ZCAccountUsers.UserRoles.PORTAL_USER.getIntValue())
                {
                    String emailId = (String) row.get("EMAIL_ID");
                    if (StringUtils.isNotBlank(emailId))
                    {
                        AccountUsersMetaBean.getInstance().invalidatePortalUserEmailIdCache(emailId);
                    }
                } 
            }
            // The same DataObject may also hold User_Permissions rows, so one create can drop both
            // kinds of entry.
            Iterator<Row> iter1 = dataObject.getRows("User_Permissions");
            while(iter1.hasNext())
            {
                Row row = iter1.next();
                AccountUsersMetaBean.getInstance().invalidateUserPermissionCache(row.getLong("USER_ID"));
            }
        }
    }

    @Override
    protected void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception 
    {
        Criteria criteria = prequest.getCriteria();
        // Falls back to the criteria of the request's query; if neither source gives criteria,
        // nothing is dropped.
        if(criteria == null && prequest.getQuery() != null)
        {
            criteria = prequest.getQuery().getCriteria();
        }
        if(criteria != null)
        {
            // Without MyUsers in the table list, the delete's criteria is run against
            // User_Permissions, and each matching user's permission entry is dropped.
            if(!prequest.getTableList().contains("MyUsers"))
            {
                DataObject dataObject = DataAccess.get("User_Permissions", criteria);
                Iterator<Row> iter = dataObject.getRows("User_Permissions");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long)row.get("USER_ID"));
                }
            }
            else
            {
                // Rows are looked up with the delete's criteria, so they must still be stored.
                // Each row drops its email, name, zuid, role and user-id entries.
                DataObject dataObject = DataAccess.get("MyUsers", criteria);
                Iterator<Row> iter = dataObject.getRows("MyUsers");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String)row.get("EMAIL_ID"));
                    AccountUsersMetaBean.getInstance().invalidateUserNameCache((String)row.get("USER_NAME"));
                    AccountUsersMetaBean.getInstance().invalidateZuidCache((Long)row.get("ZUID"));
                    AccountUsersMetaBean.getInstance().invalidateRoleIdCache((Integer)row.get("ROLE"));
                    AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long)row.get("USER_ID"));
                }
            }
        }
    }

    @Override
    protected void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception 
    {
        // When the request carries rows, each row's original values are compared with its current
        // ones, so only keys that really changed are dropped.
        if(prequest.getDataObject() != null)
        {
            DataObject dataObj = prequest.getDataObject();
            if(!prequest.getTableList().contains("MyUsers"))
            {
                Iterator<Row> iter = dataObj.getRows("User_Permissions");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    String oldPermission = (String) row.getOriginalValue("PERMISSIONS");
                    String newPermission = (String) row.get("PERMISSIONS");
                    // Dropped only when an original value exists and differs: "read" to "write"
                    // drops the entry, but null to "read" does not.
                    if(oldPermission != null && !oldPermission.equals(newPermission))
                    {
                        AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long) row.get("USER_ID"));
                    }
                }
            }
            else
            {
                Iterator<Row> iter = dataObj.getRows("MyUsers");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    Long userId = (Long) row.get("USER_ID");
                    String oldEmailId =  (String) row.getOriginalValue("EMAIL_ID");
                    String newEmailId =  (String) row.get("EMAIL_ID");
                    String oldUserName = (String) row.getOriginalValue("USER_NAME");
                    String newUserName = (String) row.get("USER_NAME");
                    Integer oldRoleId = (Integer) row.getOriginalValue("ROLE");
                    Integer newRoleId = (Integer) row.get("ROLE");
                    Long oldZuid = (Long) row.getOriginalValue("ZUID");
                    Long newZuid = (Long) row.get("ZUID");
					
                    // The old email is the key that no longer matches this user, so that is the
                    // one dropped; the new email is left alone.
                    if(oldEmailId != null && !oldEmailId.equals(newEmailId))
                    {
                        AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache(oldEmailId);
                    }

                    if(oldUserName != null && !oldUserName.equals(newUserName))
                    {
                        AccountUsersMetaBean.getInstance().invalidateUserNameCache(oldUserName);
                    }

                    // Both roles are dropped so that the role the user left and the one the user
                    // joined are both reloaded; ROLE 3 changed to 5 drops the entries for 3 and 5.
                    if(oldRoleId != null && !oldRoleId.equals(newRoleId))
                    {
                        AccountUsersMetaBean accountUsersMetaBean = AccountUsersMetaBean.getInstance();
                        accountUsersMetaBean.invalidateRoleIdCache(oldRoleId);
                        accountUsersMetaBean.invalidateRoleIdCache(newRoleId);
                    }

                    if(oldZuid != null && !oldZuid.equals(newZuid))
                    {
                        AccountUsersMetaBean.getInstance().invalidateZuidCache(oldZuid);
                    }
					
                    // The user-id entry is dropped for every modified row, even when none of the
                    // compared columns changed.
                    AccountUsersMetaBean.getInstance().invalidateUserIdCache(userId);
                }
            }
        }
        else if(prequest.getUpdateQuery() != null)
        {
            // A bulk update carries no per-row original values, so the affected rows are read from
            // the table with the update's criteria.
            UpdateQuery updateQuery = prequest.getUpdateQuery();
            Criteria criteria = updateQuery.getCriteria();
            Map<Column,Object> updateColumns = updateQuery.getUpdateColumns();
            if(!prequest.getTableList().contains("MyUsers"))
            {
                // Without MyUsers in the table list, each User_Permissions row matching the
                // criteria drops its user's permission entry, whichever columns are set.
                DataObject dataObj = DataAccess.get("User_Permissions", criteria);
                Iterator<Row> iter = dataObj.getRows("User_Permissions");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    AccountUsersMetaBean.getInstance().invalidateUserPermissionCache((Long) row.get("USER_ID"));
                }
            }
            else
            {
                DataObject dataObj = DataAccess.get("MyUsers", criteria);
                Iterator<Row> iter = dataObj.getRows("MyUsers");
                while(iter.hasNext())
                {
                    Row row = iter.next();
                    // Each updated column among EMAIL_ID, USER_NAME, ROLE and ZUID drops the key
                    // built from the value read from the row. Other columns only lead to the
                    // user-id drop after the loop.
                    for(Map.Entry<Column,Object> entry : updateColumns.entrySet())
                    {
                        String columnName = entry.getKey().getColumnName();
                        if(columnName.equals("EMAIL_ID"))
                        {
                            AccountUsersMetaBean.getInstance().invalidateZohoUserEmailIdCache((String)row.get("EMAIL_ID"));
                        }
                        if(columnName.equals("USER_NAME"))
                        {
                            AccountUsersMetaBean.getInstance().invalidateUserNameCache((String)row.get("USER_NAME"));
                        }
                        if(columnName.equals("ROLE")) 
                        {
                            AccountUsersMetaBean accountUsersMetaBean = AccountUsersMetaBean.getInstance();
                            accountUsersMetaBean.invalidateRoleIdCache((Integer)row.get("ROLE"));
                            // The value being set is dropped as well as the value read from the
                            // row: a row read with ROLE 3 and updated to 5 drops 3 and 5. A set
                            // value that is not an Integer throws a ClassCastException here.
                            accountUsersMetaBean.invalidateRoleIdCache((Integer)entry.getValue());		
                        }
                        if(columnName.equals("ZUID"))
                        {
                            AccountUsersMetaBean.getInstance().invalidateZuidCache((Long)row.get("ZUID"));			
                        }
						
                    }
                    // Every row matched by the update drops its user-id entry, whichever columns
                    // are set.
                    AccountUsersMetaBean.getInstance().invalidateUserIdCache((Long)row.get("USER_ID"));					
                }
            }
        }
    }
}
