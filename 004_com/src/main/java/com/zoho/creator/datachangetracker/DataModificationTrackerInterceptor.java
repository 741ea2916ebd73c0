/*
 * Persistence interceptor placed in a chain. It rejects writes when configured read-only,
 * refreshes table modified times for user-table writes, and tags each request with a cache segment
 * and an EnableCache flag. For non-user writes it drops metadata and user caches, and it calls
 * DataChangeTracker before or after passing the request to the next interceptor.
 * setBeanConfiguration and setNextInterceptor must be called before process, and next must not be
 * null.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.cache.servlet.CreatorCacheFilter;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.cache.exception.CacheException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.creator.metaobject.zcaccount.bean.MyAppUsersFGCacheHandler;
import com.zoho.creator.metaobject.zcaccount.bean.MyUsersFGCacheHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataModificationTrackerInterceptor implements PersistenceInterceptor {
	
	private static Logger logger = Logger.getLogger(DataModificationTrackerInterceptor.class.getName());
	/**
	 * Set from the creator-is-cached-flavor bean property; it decides EnableCache only for
	 * operation type 603.
	 */
	private boolean isCachedFlavor;
	/**
	 * Starts false, so writes are allowed until the bean configuration says otherwise.
	 */
	private Boolean isReadOnlyPersistence = Boolean.FALSE;
    private PersistenceInterceptor next;

    public static final String CREATORUSERDATA = "CreatorUserData";
    public static final String CREATORDATA = "CreatorData";
	public static final String CREATORMETADATA = "CreatorMetaData";
	public static final String PAGECACHE = "PageCache";
    public static final String INTEGRATIONMETADATA = "IntegrationMetaData";
	public static final String CREATOR_STATIC = "CreatorStatic";
	public static final String PARENT_COMPONENT_ID_INFO = "ParentComponentIdInfo";
	public static final String LAST_ACCESS_INFO = "LastAccessInfo";
	public static final String GAPPSAPI = "GAppsApi";
	public static final String OFFICE365API = "Office365Api";
	public static final String IAM_CACHE = "IamCache";
	public static final String COUNTER_CACHE = "CounterCache";
	public static final String THROTTLE = "Throttle";
	public static final String CREATOR_PROPERTY = "CreatorProperty";
	public static final String PUBLIC = "Public";
    
    public static final String ACCOUNT_USERS = "AU";
    public static final String APP_USERS = "ApUsr";
    public static final String USERS_IN_ROLE = "RlUsr";
    public static final String IAM_GROUPS = "IamGroups";

	/**
	 * Reads two BeanProperties rows selected by PROPERTY. Any value other than the exact string
	 * "true" leaves the matching flag false.
	 */
	public void setBeanConfiguration(DataObject beanDO)throws DataAccessException{
		Object value = beanDO.getValue("BeanProperties","VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "creator-is-cached-flavor", 0));
		isCachedFlavor = "true".equals(value);
		Object readOnly = beanDO.getValue("BeanProperties","VALUE", new Criteria(Column.getColumn("BeanProperties", "PROPERTY"), "is-read-only", 0));
		isReadOnlyPersistence = "true".equals(readOnly);
	}
	
    
	public String getInterceptorName() {
		return "DataModificationTrackerInterceptor";
	}

    
	@Override
	public Object process(PersistenceRequest prequest) throws DataAccessException {
		int oprType = prequest.getOperationType();

		// Checked first, so a rejected write updates no modified time, cache segment or change
		// tracking.
		if(isReadOnlyPersistence && (oprType == 600 || oprType == 601 || oprType == 602 )) {
			throw new DataAccessException("Error.... Trying to perform write operation using read-only persistence...");
		}

		Set<String> tableList = prequest.getTableList();

		Boolean enableCache = Boolean.FALSE, trackChangeBeforeUpdate = Boolean.FALSE, trackChangeAfterUpdate = Boolean.FALSE ;

		if ((oprType == 600 || oprType == 601 || oprType == 602) && tableList != null && tableList.size() > 0) {
			try {
				// Inserts are tracked after the next interceptor runs. Modifies and deletes are
				// tracked before, because their pks and record link ids are looked up from rows
				// that the operation changes or removes.
				if (CCDIUtil.containsUserTables(tableList)) {
					switch (oprType) {
						case 600:
							trackChangeAfterUpdate = Boolean.TRUE;

							break;

						case 601:
						case 602:
							trackChangeBeforeUpdate = Boolean.TRUE;

							break;
						}
					
					List<String> tableNames = new ArrayList<>();
					
					// Only names beginning with t_ get their modified time refreshed; other user
					// tables in the same request are skipped.
					for (String tableName : tableList) {
						if (tableName.startsWith("t_")) {
							tableNames.add(tableName);
						}
					}
					
					TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
				}
				
				if (tableList.contains("ZC_Feature_UsageMode")) {
					TableUpdateManager.getInstance().updateModifiedTime("ZC_Feature_UsageMode");
				}
			} catch (CacheException e) {
				// A cache failure is logged and swallowed, so the write still goes ahead.
				logger.log(Level.SEVERE, CreatorExceptionTag.CCDI_VALIDITY_UPDATE_EXCEPTION + "Failed to update in validity cache in CCDI Interceptor", e);
			}
		}

		// Segment tagging applies to every type except 604, needs a non-empty table list, and is
		// skipped entirely when any table is non-propagated.
		if (oprType != 604 && tableList != null && tableList.size() != 0) {
			if (!CCDIUtil.containsNonPropagatedTables(tableList)) {
				if (CCDIUtil.containsUserTables(tableList)) {
					prequest.setRequestProperty("SegmentName", "CreatorUserData");
				} 
				
				else {
					prequest.setRequestProperty("SegmentName", "CreatorData");

					if (oprType == 600 || oprType == 601 || oprType == 602) {
						if (tableList.contains("MyAppUsers")) {
							CCDIUtil.updateAppModTime(prequest);
						}

						// Metadata invalidation is skipped only when the tables are exactly
						// MyUsers, exactly MyAppUsers, or exactly those two. For example,
						// {MyUsers, Other} is logged, runs the MyUsers handler and still
						// invalidates CreatorMetaData.
						Boolean invalidateMetaSegment = Boolean.TRUE;
						
						if (tableList.contains("MyUsers") || tableList.contains("MyAppUsers")) {
							if (tableList.size() != 1 && !(tableList.size() == 2 && tableList.contains("MyUsers") && tableList.contains("MyAppUsers"))) {
								logger.log(Level.SEVERE, "CREATORCACHEDROPINT MYUSERS OR MYAPPUSERS COMING WITH OTHER TABLES :: {0}", new Object[] { tableList });
							}
							
							else {
								invalidateMetaSegment = Boolean.FALSE;
							}
							
							if (tableList.contains("MyUsers")) {
								MyUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
							}
							
							if (tableList.contains("MyAppUsers")) {
								MyAppUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
							}
						}
						
						if(invalidateMetaSegment) {
							CCDIUtil.invalidate("CreatorMetaData");
						}

					}
				}

				// Writes mark the thread as not cacheable and as a write operation. Type 603
				// follows isCachedFlavor, and any other type keeps EnableCache false.
				switch (oprType) {
					case 600:
					case 601:
					case 602:
						CreatorCacheFilter.isCacheRequired.set(Boolean.FALSE);
						enableCache = Boolean.TRUE;
						AppScriptUtil.writeOpertaion.set(Boolean.TRUE);

						break;

					case 603:
						enableCache = isCachedFlavor;

						break;
				}
			}
		}

		// Always set, so requests that skipped the blocks above carry EnableCache false.
		prequest.setRequestProperty("EnableCache", enableCache);
		
		if (trackChangeBeforeUpdate) {
			DataChangeTracker.trackChange(prequest);
		}
		
		Object obj = next.process(prequest);
		
		if (trackChangeAfterUpdate) {
			DataChangeTracker.trackChange(prequest);
		}
		
		// Meta query logging covers only requests whose tables are all propagated, non-user
		// tables, and it runs after the chain returns.
		if (MetaQueryTracker.IS_META_QUERY_TRACKER_ENABLED && tableList != null && !tableList.isEmpty() && !CCDIUtil.containsUserTables(tableList) && !CCDIUtil.containsNonPropagatedTables(tableList)) {
			MetaQueryTracker.logMetaQueries(prequest);
		}

		return obj;
	}

	
	public void setNextInterceptor(PersistenceInterceptor next){
		this.next = next;
	}
	
	
	public void cleanup() {
	}
}
