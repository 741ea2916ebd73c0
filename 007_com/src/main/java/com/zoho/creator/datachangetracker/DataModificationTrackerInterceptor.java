/*
 * Guards, tags and tracks every persistence request before passing it down a chain of
 * interceptors. setBeanConfiguration reads two flags once. setNextInterceptor must run before
 * process, because process forwards each request to next. Within process the steps run in a fixed
 * order: the read-only check for writes, then validity timestamps, then the cache segment, the
 * EnableCache property and cache drops on the request. Form-record changes are tracked around the
 * forwarded call, and meta queries are logged after it. Shared state is limited to the two config
 * flags and next; the rest lives on the request or in static helpers.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.interceptor.CreatePersistenceRequest;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.creator.cache.CacheUtil;
import com.zoho.creator.metaobject.zcaccount.bean.ApplicationUsersFGCacheInvalidator;
import com.zoho.creator.metaobject.zcaccount.bean.MyUsersFGCacheInvalidator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModificationTrackerInterceptor implements PersistenceInterceptor {
    private static Logger out = Logger.getLogger(DataModificationTrackerInterceptor.class.getName());
    /**
     * Set from bean configuration and used only for reads (603) on cacheable tables, where it
     * becomes the EnableCache value.
     */
    private boolean isCachedFlavor;
    /**
     * When true, every add, update or delete request is refused with a DataAccessException before
     * any cache or tracking work happens.
     */
    private Boolean isReadOnlyPersistence = Boolean.FALSE;
    private PersistenceInterceptor next;

    public void setBeanConfiguration(DataObject beanDO) throws DataAccessException {
        // Each flag is true only for the exact string "true". Null or any other value leaves it
        // false, so both default to off when the property is absent.
        Object value = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "creator-is-cached-flavor", 0)); // NO I18n
        this.isCachedFlavor = "true".equals(value);
        Object readOnly = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "is-read-only", 0)); // NO I18n
        this.isReadOnlyPersistence = "true".equals(readOnly);
    }

    public String getInterceptorName() {
        return "DataModificationTrackerInterceptor";
    }

    @Override
    public Object process(PersistenceRequest prequest) throws DataAccessException {
        // 600 = add, 601 = update, 602 = delete, 603 = get, 604 = do work
        int oprType = prequest.getOperationType();
        // This check comes first, so a refused write touches no timestamps, caches or trackers.
        if (this.isReadOnlyPersistence && (oprType == 600 || oprType == 601 || oprType == 602)) {
            throw new DataAccessException("Error.... Trying to perform write operation using read-only persistence...");
        }

        Set<String> tableList = prequest.getTableList();
        Boolean enableCache = Boolean.FALSE;
        Boolean trackChangeBeforeUpdate = Boolean.FALSE;//Updates and deletes of user tables are tracked before the write
        Boolean trackChangeAfterUpdate = Boolean.FALSE;//Inserts into user tables are tracked after the write
        // Validity timestamps are refreshed only for writes with a non-empty table list. A
        // CacheException is logged and the write still goes ahead.
        if ((oprType == 600 || oprType == 601 || oprType == 602) && tableList != null && !tableList.isEmpty()) {
            try {
                // When CacheUtil reports user tables in the list, the change is flagged for
                // tracking. Only names starting with t_ get a new modified time: for {t_100,
                // MyUsers}, only t_100 is updated.
                if (CacheUtil.containsUserTables(tableList)) {
                    switch (oprType) {
                    case 600 :
                        trackChangeAfterUpdate = Boolean.TRUE;
                        break;
                    case 601 :
                    case 602 :
                        trackChangeBeforeUpdate = Boolean.TRUE;
                        break;
                    }
                    List<String> tableNames = new ArrayList<>();
                    for(String tableName : tableList) {
                        if(tableName.startsWith("t_")) {
                            tableNames.add(tableName);
                        }
                    }
                    TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
                }
                // This table gets its own modified time whether or not user tables are present.
                if (tableList.contains("ZC_Feature_UsageMode")) {
                    TableUpdateManager.getInstance().updateModifiedTime("ZC_Feature_UsageMode");
                }
            }
            catch (CacheException e) {
                out.log(Level.SEVERE, CreatorExceptionTag.CCDI_VALIDITY_UPDATE_EXCEPTION + "Failed to update in validity cache in CCDI Interceptor", e); // NO I18N
            }
        }
        // Only requests that are not 604, have tables, and touch neither user nor non-cachable
        // tables are routed to the CreatorData segment. All other requests keep EnableCache false.
        if (oprType != 604 && tableList != null && !tableList.isEmpty() && !CacheUtil.containsUserTables(tableList) && !CacheUtil.containsNonCachableTables(tableList)) {
            prequest.setRequestProperty("SegmentName", "CreatorData");
            if (oprType == 600 || oprType == 601 || oprType == 602) {
                enableCache = true;
                // Records through AppScriptUtil.writeOpertaion that this request wrote cacheable
                // data.
                AppScriptUtil.writeOpertaion.set(Boolean.TRUE);
                // Runs before forwarding, so updateAppModTime can still read the MyAppUsers rows
                // that an update or delete targets.
                if (tableList.contains("MyAppUsers")) {
                    updateAppModTime(prequest);
                }
                // The metadata segment is dropped by default. Writes confined to the user tables
                // below skip it and rely on their own finer invalidators.
                Boolean invalidateMetaSegment = Boolean.TRUE;
                if (tableList.contains("MyUsers") || tableList.contains("MyAppUsers") || tableList.contains("Application_Admins")  ||tableList.contains("User_Permissions")) {
                    // Skips the metadata drop only for a single table (any of the four), {MyUsers,
                    // MyAppUsers}, or those two plus User_Permissions. For example, {MyUsers,
                    // Application_Admins} has size 2 but lacks MyAppUsers, so metadata is dropped
                    // and the mix is logged.
                    if (tableList.size() == 1 || (tableList.size() == 2 && tableList.contains("MyUsers") && tableList.contains("MyAppUsers")) ||
                    		(tableList.size() == 3 && tableList.contains("MyUsers") && tableList.contains("MyAppUsers") && tableList.contains("User_Permissions"))) {
                        invalidateMetaSegment = Boolean.FALSE;
                    }
                    else {
                        out.log(Level.SEVERE, "CREATORCACHEDROPINT MYUSERS OR MYAPPUSERS COMING WITH OTHER TABLES :: {0}", new Object[] { tableList }); // NO I18n
                    }
                    // The invalidators below run for each matching table even when the metadata
                    // segment is also dropped.
                    if (tableList.contains("MyUsers") || tableList.contains("User_Permissions")) {
                        MyUsersFGCacheInvalidator.getInstance().handleCacheDrop(prequest);
                    }
                    if (tableList.contains("MyAppUsers")) {
                        ApplicationUsersFGCacheInvalidator.getInstance("MyAppUsers").handleCacheDrop(prequest);
                    }
                    if (tableList.contains("Application_Admins")) {
                        ApplicationUsersFGCacheInvalidator.getInstance("Application_Admins").handleCacheDrop(prequest);
                    }
                }
                if(invalidateMetaSegment) {
                    CacheUtil.invalidateCGCache("CreatorMetaData");
                    // Queries are logged only when URL logging is on and CreatorMetaData was not
                    // already listed as a droppable segment for this request.
                    if ((Boolean) CacheUtil.IS_LOGGABLE_URL.get() && !((HashSet) CacheUtil.droppableCacheSegments.get()).contains("CreatorMetaData")) {
                        CacheUtil.logViolatedQueries(prequest);
                    }
                }

                // Deluge caches are dropped only for updates and deletes, not for adds.
                if (oprType == 601 || oprType == 602) {
                    if (tableList.contains("Workflow_Files")) {
                        DelugeCacheInvalidator.getInstance("Workflow_Files").handleCacheDrop(prequest);
                    }
                    if (tableList.contains("Connection_Details")) {
                        DelugeCacheInvalidator.getInstance("Connection_Details").handleCacheDrop(prequest);
                    }
                }
            }
            else if (oprType == 603) {
                enableCache = isCachedFlavor;
            }
        }
        // Always set, so every forwarded request carries an explicit flag. It stays false for 604,
        // for writes on user or non-cachable tables, and for requests with no tables.
        prequest.setRequestProperty("EnableCache", enableCache);
        
        // DataChangeTracker finds the keys of updated or deleted rows by querying with the request
        // criteria. After a delete, that query could match nothing.
        if(trackChangeBeforeUpdate) {
            DataChangeTracker.trackChange(prequest);
        }

        Object obj = this.next.process(prequest);
        
        // Inserts are tracked after next.process returns, so the tracker reads keys from the data
        // object once the write has run.
        if(trackChangeAfterUpdate) {
            DataChangeTracker.trackChange(prequest);
        }
        //log queries on meta related tables
        if(MetaQueryTracker.IS_META_QUERY_TRACKER_ENABLED && tableList != null && !tableList.isEmpty() && !CacheUtil.containsUserTables(tableList) && !CacheUtil.containsNonCachableTables(tableList)) {
            MetaQueryTracker.logMetaQueries(prequest);
        }
        
        return obj;
    }

    public void setNextInterceptor(PersistenceInterceptor next) {
        this.next = next;
    }

    public void cleanup() {
    }

    /**
     * Bumps the modified time of the application that owns the affected MyAppUsers row. Creates
     * use the request's data object. Updates with a query, and deletes, re-read MyAppUsers by
     * criteria. Only the first row's APPLICATION_ID is used. Any exception is logged and
     * swallowed, so the write itself continues.
     */
    private static void updateAppModTime(PersistenceRequest persistenceRequest) {
        DataObject dataObject = null;
        try {
            if (persistenceRequest instanceof CreatePersistenceRequest) {
                CreatePersistenceRequest createPersistenceRequest = (CreatePersistenceRequest) persistenceRequest;
                dataObject = createPersistenceRequest.getDataObject();
            }
            else if (persistenceRequest instanceof ModifyPersistenceRequest) {
                ModifyPersistenceRequest modifyPersistenceRequest = (ModifyPersistenceRequest) persistenceRequest;
                if (modifyPersistenceRequest.getUpdateQuery() != null) {
                    Criteria criteria = modifyPersistenceRequest.getUpdateQuery().getCriteria();
                    dataObject = DataAccess.get("MyAppUsers", criteria);
                }
                else if (modifyPersistenceRequest.getDataObject() != null) {
                    dataObject = modifyPersistenceRequest.getDataObject();
                }
            }
            else if (persistenceRequest instanceof DeletePersistenceRequest) {
                DeletePersistenceRequest deletePersistenceRequest = (DeletePersistenceRequest) persistenceRequest;
                Criteria criteria = deletePersistenceRequest.getCriteria();
                // A delete may carry its criteria directly or only inside its query, so the
                // query's criteria is the fallback.
                if(Objects.isNull(criteria) && Objects.nonNull(deletePersistenceRequest.getQuery())) {
                	criteria = deletePersistenceRequest.getQuery().getCriteria();
                }
                if(Objects.nonNull(criteria)) {
                	dataObject = DataAccess.get("MyAppUsers", criteria);
                }
            }
            // When no data object was found (for example a delete with no criteria), no modified
            // time is changed.
            if (dataObject != null) {
                Row row = dataObject.getFirstRow("MyAppUsers");
                Long applicationId = (Long) row.get("APPLICATION_ID");
                TableUpdateManager.getInstance().updateModifiedTime(applicationId.longValue());
            }
        }
        catch (Exception exception) {
            out.log(Level.SEVERE, "Exception while updating appusers validity", exception); // NO I18N
        }
    }
}
