/*
 * Acts as one link in a persistence interceptor chain, inspecting each request before handing it
 * to the interceptor given through setNextInterceptor. It rejects writes when configured
 * read-only, bumps modified times in TableUpdateManager for written tables, sets cache request
 * properties and drops related cache segments, then delegates to next.process. DataChangeTracker
 * runs before delegation for modify and delete, and after it for create. setBeanConfiguration
 * should run before process so the two flags reflect the bean properties, and next must be set
 * before process is called.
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
import com.zoho.creator.metaobject.zcaccount.bean.MyAppUsersFGCacheHandler;
import com.zoho.creator.metaobject.zcaccount.bean.MyUsersFGCacheHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModificationTrackerInterceptor implements PersistenceInterceptor {
	
	private static Logger out = java.util.logging.Logger.getLogger(DataModificationTrackerInterceptor.class.getName());
	
	/**
	 * Read from the creator-is-cached-flavor bean property; it decides EnableCache only for read
	 * requests (603) on tables that pass the cacheable-table check.
	 */
	private boolean isCachedFlavor;
	/**
	 * When true, process throws for create, modify, delete and delete-all before any cache or
	 * tracking work happens.
	 */
	private Boolean isReadOnlyPersistence = Boolean.FALSE;
	private PersistenceInterceptor next;
	
	public void setBeanConfiguration(DataObject beanDO) throws DataAccessException {
		// Looks up VALUE in the BeanProperties row whose PROPERTY matches the key. Only the exact
		// string "true" sets the flag, so a missing row or any other value leaves it false.
		Object value = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "creator-is-cached-flavor", 0));
		isCachedFlavor = "true".equals(value);
		Object readOnly = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "is-read-only", 0));
		isReadOnlyPersistence = "true".equals(readOnly);
	}

    public String getInterceptorName() {
        return "DataModificationTrackerInterceptor";
    }
		
    @Override
    public Object process(PersistenceRequest prequest) throws DataAccessException{
        int oprType=prequest.getOperationType();
        // 600 = create, 601 = modify, 602 = delete, 603 = read, 604 = delete all
        if(isReadOnlyPersistence) {
        	switch(oprType) {
        		case 600:
        		case 601:
        		case 602:
        		case 604:
					// Thrown before any cache update or delegation, so the write never reaches the
					// next interceptor. Reads (603) and unknown codes fall through.
					throw new DataAccessException("Error.... Trying to perform write operation using read-only persistence...");
        	}
        }
        
        Set<String> tableList = prequest.getTableList();
        // All three flags start false, so delete-all, reads and requests without user tables get
        // EnableCache false and no change tracking.
        Boolean enableCache = false;
        Boolean trackChangeBeforeUpdate = false;
        Boolean trackChangeAfterUpdate = false;
        if(oprType == 600 || oprType == 601 || oprType == 602){
		
        	if(tableList!=null && !tableList.isEmpty()){
        			
				try {
					//Logic to track modified time for validity caching enabled tables
					if(CacheUtil.containsUserTables(tableList)){
						switch(oprType){
							case 600:
								trackChangeAfterUpdate=true;
								break;
							case 601:
							case 602:
								trackChangeBeforeUpdate=true;
								break;
						}
						List<String> tableNames=new ArrayList<>();
						for(String tableName: tableList){
							// Only names with the t_ prefix get their modified time bumped; other
							// tables in the same request are skipped here.
							if(tableName.startsWith("t_")){
								tableNames.add(tableName);
							}
						}
						TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
					}
					// Checked independently of the user-table branch, so this table's modified
					// time is bumped on any create, modify or delete that includes it.
					if(tableList.contains("ZC_Feature_UsageMode")){
						TableUpdateManager.getInstance().updateModifiedTime("ZC_Feature_UsageMode");
					}
				} catch (CacheException e) {
					out.log(Level.SEVERE,CreatorExceptionTag.CCDI_VALIDITY_UPDATE_EXCEPTION+"Failed to update in validity cache in CCDI Interceptor",e);
				}
			}
		}
        
        // Only requests whose tables are all outside the user and non-cachable sets get the
        // CreatorData segment and cache handling; delete-all (604) is excluded entirely.
        if (oprType != 604 && tableList != null && !tableList.isEmpty() && (!CacheUtil.containsUserTables(tableList)) && (!CacheUtil.containsNonCachableTables(tableList))){
        	prequest.setRequestProperty("SegmentName", "CreatorData");
        	switch(oprType){
        		case 600:
        		case 601:
        		case 602:
        			enableCache = true;
        			AppScriptUtil.writeOpertaion.set(true);
        			if(tableList.contains("MyAppUsers")) {
        				DataModificationTrackerInterceptor.updateAppModTime(prequest);
        			}
        			Boolean invalidateMetaSegment = true;
        			
        			if(tableList.contains("MyUsers") || tableList.contains("MyAppUsers") || tableList.contains("User_Permissions")) {
        				// The meta segment is kept only when the request touches nothing but these
        				// user tables. For example, {MyUsers, MyAppUsers} keeps it, while
        				// {MyUsers, User_Permissions} or {MyUsers, Foo} invalidates
        				// CreatorMetaData and logs the table list.
        				if(tableList.size() == 1 || (tableList.size() == 2 && tableList.contains("MyUsers") && tableList.contains("MyAppUsers")) || (tableList.size() == 3 && tableList.contains("MyUsers") && tableList.contains("MyAppUsers") && tableList.contains("User_Permissions"))) {
        					invalidateMetaSegment = false;
        				}
        				else {
        					out.log(Level.SEVERE, "CREATORCACHEDROPINT MYUSERS OR MYAPPUSERS COMING WITH OTHER TABLES :: {0}",new Object[]{tableList});
        				}
        				if(tableList.contains("MyUsers") || tableList.contains("User_Permissions")) {
        					MyUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
        				}
        				if(tableList.contains("MyAppUsers")){
        					MyAppUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
        				}
        			}
        			
        			if(invalidateMetaSegment) {
        				CacheUtil.invalidateCGCache("CreatorMetaData");
        				// Both values come from thread-locals. Violated queries are logged only
        				// when URL logging is on and CreatorMetaData was not already marked
        				// droppable for this thread.
        				if((Boolean) CacheUtil.IS_LOGGABLE_URL.get() && !((HashSet) CacheUtil.droppableCacheSegments.get()).contains("CreatorMetaData")) {
        					CacheUtil.logViolatedQueries(prequest);
        				}
        			}
        			break;
        		case 603:
        			enableCache = isCachedFlavor;
        			break;
        	}
        }
        // Set on every request, so the downstream interceptors always see an explicit EnableCache
        // value, false by default.
        prequest.setRequestProperty("EnableCache", enableCache);
        // Modify and delete are tracked before next.process runs, while the rows are still
        // unchanged. Create is tracked after it, once the rows exist.
        if(trackChangeBeforeUpdate) {
        	DataChangeTracker.trackChange(prequest);
        }
        Object obj=next.process(prequest);
        if(trackChangeAfterUpdate) {
        	DataChangeTracker.trackChange(prequest);
        }
        // Uses the same cacheable-table filter as the cache block above, but it runs after
        // delegation and also covers delete-all requests.
        if(MetaQueryTracker.IS_META_QUERY_TRACKER_ENABLED && tableList!=null && !tableList.isEmpty() && (!CacheUtil.containsUserTables(tableList)) && (!CacheUtil.containsNonCachableTables(tableList))){
        	MetaQueryTracker.logMetaQueries(prequest);
        }
        return obj;
    }

    public void setNextInterceptor(PersistenceInterceptor next) {
        this.next=next;
    }

	public void cleanup() {
		
	}
	
	/**
	 *  To update the modified time when insert/update/delete operations are 
	 *  performed on MyAppUsers Table 
	 * 
	 * 	@param persistenceRequest the write request on MyAppUsers
	 */
	private static void updateAppModTime(PersistenceRequest persistenceRequest) {
		// Stays null when the request is none of the three types, or is a modify with neither an
		// update query nor a data object, and then nothing is updated.
		DataObject dataObject = null;
		try {
			if(persistenceRequest instanceof CreatePersistenceRequest) {
				CreatePersistenceRequest createPersistenceRequest = (CreatePersistenceRequest)persistenceRequest;
				dataObject = createPersistenceRequest.getDataObject();
			}
			else if(persistenceRequest instanceof ModifyPersistenceRequest) {
				ModifyPersistenceRequest modifyPersistenceRequest = (ModifyPersistenceRequest)persistenceRequest;
				if(modifyPersistenceRequest.getUpdateQuery() != null) {
					Criteria criteria = modifyPersistenceRequest.getUpdateQuery().getCriteria();
					// An update query carries only criteria, so the matching MyAppUsers rows are
					// read from the database to find their application.
					dataObject = DataAccess.get("MyAppUsers", criteria);
				}
				else if (modifyPersistenceRequest.getDataObject() != null){
					dataObject = modifyPersistenceRequest.getDataObject();
				}
			}
			else if(persistenceRequest instanceof DeletePersistenceRequest) {
				DeletePersistenceRequest deletePersistenceRequest = (DeletePersistenceRequest)persistenceRequest;
				Criteria criteria = deletePersistenceRequest.getCriteria();
				dataObject = DataAccess.get("MyAppUsers", criteria);
			}
			if(dataObject != null) {
				// Only the first MyAppUsers row is used. If a request spans several applications,
				// only that row's APPLICATION_ID gets its modified time bumped.
				Row row = dataObject.getFirstRow("MyAppUsers");
				Long applicationId = (Long) row.get("APPLICATION_ID");
				TableUpdateManager.getInstance().updateModifiedTime(applicationId.longValue());
			}
		} catch (Exception exception) {
			// Any failure, including lookup errors, is logged and swallowed so the surrounding
			// write continues.
			out.log(Level.SEVERE, "Exception while updating appusers validity", exception);
		}
	}
}
