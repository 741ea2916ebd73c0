/*
 * Drops per-user application cache entries when Application_Admins rows are inserted or deleted,
 * keying each entry by the row's APPLICATION_ID and USER_ID through AppUsersMetaBean. Any modify
 * request is rejected outright. One shared instance is handed out both by getInstance and by the
 * table-name dispatcher in ApplicationUsersFGCacheInvalidator.
 */
package com.zoho.creator.metaobject.zcaccount.bean;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;

import java.util.Iterator;

public class ApplicationAdminFGCacheInvalidator extends ApplicationUsersFGCacheInvalidator {
    /**
     * Built once when the class loads; the private constructor leaves getInstance as the only way
     * to reach it.
     */
    private static final ApplicationAdminFGCacheInvalidator INSTANCE = new ApplicationAdminFGCacheInvalidator();

    private ApplicationAdminFGCacheInvalidator() {
    }

    public static ApplicationAdminFGCacheInvalidator getInstance() {
        return INSTANCE;
    }

    @Override
    protected void handleCacheDrop(CreatePersistenceRequest createPersistenceRequest) throws Exception {
        DataObject dataObject = createPersistenceRequest.getDataObject();
        if (dataObject != null) {
            Iterator<Row> iterator = dataObject.getRows("Application_Admins");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                Long appId = row.getLong("APPLICATION_ID");
                Long userId = row.getLong("USER_ID");
                // Rows missing either id are skipped rather than invalidated, because the
                // invalidation call needs both values.
                if (appId != null && userId != null) {
                    AppUsersMetaBean.getInstance().invalidateAppUserCache(appId, userId);
                }
            }
        }
    }

    @Override
    protected void handleCacheDrop(ModifyPersistenceRequest modifyPersistenceRequest) throws Exception {
        // Every modify request on Application_Admins fails here with
        // UnsupportedOperationException, so admin changes only clear caches when they reach this
        // class as a delete or a create.
        throw new UnsupportedOperationException("Modification not supported for APPLICATION_ADMINS ");
    }

    @Override
    protected void handleCacheDrop(DeletePersistenceRequest deletePersistenceRequest) throws Exception {
        Criteria criteria = deletePersistenceRequest.getCriteria();
        // The request's own criteria take precedence and the query's criteria are the fallback;
        // with neither, no cache entry is touched.
        if(criteria == null && deletePersistenceRequest.getQuery() != null){
            criteria = deletePersistenceRequest.getQuery().getCriteria();
        }
        if(criteria != null) {
            // Affected rows are looked up again with the delete's criteria, so only rows still
            // present in the table when this runs are invalidated.
            DataObject dataObject = DataAccess.get("Application_Admins", criteria);
            Iterator<Row> iterator = dataObject.getRows("Application_Admins");
            while (iterator.hasNext()) {
                Row row = iterator.next();
                Long appId = row.getLong("APPLICATION_ID");
                Long userId = row.getLong("USER_ID");
                if (appId != null && userId != null) {
                    AppUsersMetaBean.getInstance().invalidateAppUserCache(appId, userId);
                }
            }
        }
    }
}
