/*
 * Keeps AppUsersMetaBean's per-user and per-role caches in step with MyAppUsers for inserts,
 * deletes and updates. Each handler walks the affected MyAppUsers rows and invalidates the entry
 * for each row's APPLICATION_ID and USER_ID pair. It also gathers the touched ROLE_ID values into
 * a set that is flushed once after the loop. Inserts and DataObject-based modifies read the rows
 * carried by the request, while deletes and UpdateQuery modifies re-read them from the table with
 * the request's criteria.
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
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MyAppUsersFGCacheInvalidator extends ApplicationUsersFGCacheInvalidator {

    /**
     * Single shared instance; the constructor is private.
     */
    private static final MyAppUsersFGCacheInvalidator INSTANCE = new MyAppUsersFGCacheInvalidator();
    private static final Logger LOGGER = Logger.getLogger(MyAppUsersFGCacheInvalidator.class.getName());

    private MyAppUsersFGCacheInvalidator() {
    }

    public static MyAppUsersFGCacheInvalidator getInstance() {
        return INSTANCE;
    }

    @Override
    protected void handleCacheDrop(CreatePersistenceRequest prequest) throws Exception {
        DataObject dataObject = prequest.getDataObject();
        if (dataObject != null) {
            Iterator<Row> iter = null;
            // A set makes each role invalidate only once: rows with ROLE_ID 5, 5 and 7 lead to two
            // invalidateRoleCache calls, one for 5 and one for 7.
            Set<Long> roleIds = new HashSet<>();
            iter = dataObject.getRows("MyAppUsers");
            while (iter.hasNext()) {
                Row row = iter.next();
                if (row.get("ROLE_ID") != null) {
                    roleIds.add((Long)row.get("ROLE_ID"));
                }
                // A USER_ID that is still a UniqueValueHolder is a placeholder rather than an
                // assigned id, so that row gets no per-user invalidation, though its role was
                // already collected above.
                if (!(row.get("USER_ID") instanceof UniqueValueHolder)) {
                    // Both ids go through toString and Long.valueOf, so the row must carry
                    // non-null numeric APPLICATION_ID and USER_ID here.
                    AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
                } 
            }
            for(Long roleId : roleIds) {
                AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
            }
        }
    }

    @Override
    protected void handleCacheDrop(DeletePersistenceRequest prequest) throws Exception {
        Criteria criteria = prequest.getCriteria();
        if (criteria == null && prequest.getQuery() != null) {
            criteria = prequest.getQuery().getCriteria();
        }
        if (criteria != null) {
            Iterator<Row> iter = null;
            Set<Long> roleIds = new HashSet<>();
            // Rows are fetched again by the delete's criteria, so only rows still in the table
            // when this runs are seen; unlike the create path, no UniqueValueHolder check is made.
            DataObject dataObject = DataAccess.get("MyAppUsers", criteria);
            iter = dataObject.getRows("MyAppUsers");
            while (iter.hasNext()) {
                Row row = iter.next();
                if (row.get("ROLE_ID") != null) { 
                    roleIds.add((Long)row.get("ROLE_ID"));
                }
                AppUsersMetaBean.getInstance().invalidateAppUserCache(Long.valueOf(row.get("APPLICATION_ID").toString()), Long.valueOf(row.get("USER_ID").toString()));
            }
            for(Long roleId : roleIds) {
                AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
            }
        }
    }

    @Override
    protected void handleCacheDrop(ModifyPersistenceRequest prequest) throws Exception {
        if (prequest.getDataObject() != null) {
            Iterator<Row> iter = null;
            Set<Long> roleIds = new HashSet<>();
            DataObject dataObj = prequest.getDataObject();
            iter = dataObj.getRows("MyAppUsers");
            while (iter.hasNext()) {
                Row row = iter.next();
                Long userId = (Long) row.get("USER_ID");
                Long appId = (Long) row.get("APPLICATION_ID");
                // getOriginalValue gives the value before this change. Roles are collected only
                // when that value is known and differs, and then both old and new are flushed,
                // e.g. a move from role 3 to 8 invalidates 3 and 8.
                Long oldRoleId = (Long) row.getOriginalValue("ROLE_ID");
                Long newRoleId = (Long) row.get("ROLE_ID");
                if (oldRoleId != null && !oldRoleId.equals(newRoleId)) {
                    roleIds.add(oldRoleId);
                    roleIds.add(newRoleId);
                }
                // When the request row lacks either id, the row is reloaded by its MYAPPUSER_ID to
                // recover APPLICATION_ID and USER_ID before invalidating.
                if(appId == null || userId == null) {
                    LOGGER.log(Level.SEVERE, "AppId is {0}, UserId is {1} ", new Object[]{appId, userId});
                    Long myAppUserId = (Long) row.get("MYAPPUSER_ID");
                    DataObject dataObject = DataAccess.get("MyAppUsers", ZCCriteria.get(Column.getColumn("MyAppUsers","MYAPPUSER_ID"), myAppUserId, 0));
                    appId = (Long) dataObject.getRow("MyAppUsers").get("APPLICATION_ID");
                    userId = (Long) dataObject.getRow("MyAppUsers").get("USER_ID");
                }
                AppUsersMetaBean.getInstance().invalidateAppUserCache(appId, userId);
            }
            for(Long roleId : roleIds) {
                AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
            }
        } else if (prequest.getUpdateQuery() != null) {
            // A bulk update carries no rows, so matching rows are loaded with the update's
            // criteria, and each user's entry is dropped whichever columns change.
            UpdateQuery updateQuery = prequest.getUpdateQuery();
            Criteria criteria = updateQuery.getCriteria();
            Map<Column, Object> updateColumns = updateQuery.getUpdateColumns();
            DataObject dataObj = DataAccess.get("MyAppUsers", criteria);
            Set<Long> roleIds = new HashSet<>();
            Iterator<Row> iter = dataObj.getRows("MyAppUsers");
            while (iter.hasNext()) {
                Row row = iter.next();
                for (Map.Entry<Column, Object> entry : updateColumns.entrySet()) {
                    String columnName = entry.getKey().getColumnName();
                    // For a ROLE_ID update, both the role read from the loaded row and the target
                    // role set by the update are flushed.
                    if(columnName.equals("ROLE_ID")) {
                        roleIds.add(((Long) row.get("ROLE_ID")));
                        roleIds.add((Long) entry.getValue());
                    }
                }
                AppUsersMetaBean.getInstance().invalidateAppUserCache((Long) row.get("APPLICATION_ID"), (Long) row.get("USER_ID"));
            }
            for(Long roleId : roleIds) {
                AppUsersMetaBean.getInstance().invalidateRoleCache(roleId);
            }
        }

    }
}
