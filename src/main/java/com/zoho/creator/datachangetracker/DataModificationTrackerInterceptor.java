/*
 * Sits in a chain of persistence interceptors and prepares each request before passing it to the
 * next interceptor. It rejects writes when configured as read-only, optionally logs queries whose
 * criteria filter unique-key tables on the wrong columns, tags the request with a cache segment
 * and an EnableCache flag, and invalidates caches or bumps table modified times on writes.
 * Requests touching user tables are also handed to DataChangeTracker, before or after delegation
 * depending on the operation. setBeanConfiguration supplies the two flags, and setNextInterceptor
 * must be called before process, which always delegates to next.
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
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.interceptor.DeletePersistenceRequest;
import com.adventnet.persistence.interceptor.ModifyPersistenceRequest;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.adventnet.persistence.interceptor.RetrievePersistenceRequest;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Multimaps;
import com.zoho.conf.Configuration;
import com.zoho.creator.metaobject.zcaccount.bean.MyAppUsersFGCacheHandler;
import com.zoho.creator.metaobject.zcaccount.bean.MyUsersFGCacheHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;

public class DataModificationTrackerInterceptor implements PersistenceInterceptor {
		
	private static Logger out = Logger.getLogger(DataModificationTrackerInterceptor.class.getName());
	/**
	 * Set only by setBeanConfiguration; used as the EnableCache value for 603 (retrieve) requests.
	 */
	private boolean isCachedFlavor;
	/**
	 * Stays false until setBeanConfiguration finds the is-read-only property equal to "true".
	 */
	private Boolean isReadOnlyPersistence = Boolean.FALSE;
	private PersistenceInterceptor next;
	
	public static final String CREATORUSERDATA = "CreatorUserData";
	public static final String CREATORDATA = "CreatorData";
	public static final String CREATORMETADATA = "CreatorMetaData";
	public static final String PLATFORM_SCRIPT_CACHE = "PlatformScriptCache";
	public static final String PAGECACHE = "PageCache";
	public static final String INTEGRATIONMETADATA = "IntegrationMetaData";
	public static final String CREATOR_STATIC ="CreatorStatic";
	public static final String PARENT_COMPONENT_ID_INFO ="ParentComponentIdInfo";
	public static final String GAPPSAPI ="GAppsApi";
	public static final String OFFICE365API ="Office365Api";
	public static final String IAM_CACHE ="IamCache";

	public static final String COUNTER_CACHE = "CounterCache";

	public static final String THROTTLE = "Throttle";

	public static final String PUBLIC = "Public";
	public static final String ACCOUNT_USERS = "AU";
	public static final String APP_USERS = "ApUsr";
	public static final String USERS_IN_ROLE = "RlUsr";
	public static final String IAM_GROUPS = "IamGroups";
	/**
	 * Maps a unique-key table to column rules; a table may hold several rules, as Creator_Zids
	 * does. A two-element rule is {required column, key column}, and a one-element rule names a
	 * column that must not be combined with ZC_ACCOUNT_ID.
	 */
	private static final Multimap<String, String[]> UK_TABLES_MAP;
	private static final String ZC_ACCOUNT_ID = "ZC_ACCOUNT_ID";

	/**
	 * Walks the criteria tree depth-first and records, per table alias, the column of every leaf
	 * whose alias is a unique-key table. For (ZC_ACCOUNT_ID = a AND SCREEN_NAME = b) on
	 * Creator_ScreenNames, the result is Creator_ScreenNames -> [ZC_ACCOUNT_ID, SCREEN_NAME].
	 * Matching is on the alias, so a query that aliases the table differently records nothing.
	 */
	private void getCriterionRecursively(Criteria criteria, Multimap<String, String> criteriaMap) {
		Criteria leftCriteria = criteria.getLeftCriteria();
		Criteria rightCriteria = criteria.getRightCriteria();

		if (leftCriteria != null) {
			getCriterionRecursively(leftCriteria, criteriaMap);
		}

		if (rightCriteria != null) {
			getCriterionRecursively(rightCriteria, criteriaMap);
		}

		if (leftCriteria == null && rightCriteria == null) {
			Column column = criteria.getColumn();

			if (column != null && TABLE_NAMES.contains(column.getTableAlias())) {

				criteriaMap.put(column.getTableAlias(), column.getColumnName());
			}
		}
	}

	/**
	 * Only the exact string "true" enables a flag; an absent property or any other value leaves it
	 * false.
	 */
	public void setBeanConfiguration(DataObject beanDO) throws DataAccessException {
		Object value = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties","PROPERTY"), "creator-is-cached-flavor", 0));
		isCachedFlavor = "true".equals(value);
		Object readOnly = beanDO.getValue("BeanProperties", "VALUE", new Criteria(Column.getColumn("BeanProperties","PROPERTY"), "is-read-only", 0));
		isReadOnlyPersistence = "true".equals(readOnly);
	}

	public String getInterceptorName() {
		return "DataModificationTrackerInterceptor";
	}

	
	@SuppressWarnings("incomplete-switch")
	public Object process(PersistenceRequest prequest) throws DataAccessException {
		int oprType = prequest.getOperationType();

		// Checked before any cache work, so a rejected write invalidates nothing. Codes 600, 601,
		// 602 and 604 count as writes here.
		if (isReadOnlyPersistence
				&& (oprType == 600 || oprType == 601 || oprType == 602 || oprType == 604)) {
			throw new DataAccessException("Error.... Trying to perform write operation using read-only persistence...");
		}

		Set<String> tableList = prequest.getTableList();

		// Criteria verification only for requests touching the unique-key tables
		if (Configuration.getBoolean("queryVerification") && tableList != null
				&& CollectionUtils.containsAny(tableList, TABLE_NAMES)) {
			Criteria criteria = null;
			switch (oprType) {
			case 601:
				ModifyPersistenceRequest request2 = (ModifyPersistenceRequest) prequest;

				UpdateQuery updateQuery = request2.getUpdateQuery();
				criteria = updateQuery.getCriteria();
				// An update driven by a DataObject has no criteria to inspect, so it is logged and
				// the column check below is skipped because criteria stays null.
				if (criteria == null && request2.getDataObject() != null) {
					out.log(Level.SEVERE, "UK Module Removal: DataObject used for update operation over tables: {0}", tableList);
				}
				break;

			case 602:
				DeletePersistenceRequest request1 = (DeletePersistenceRequest) prequest;

				criteria = request1.getCriteria();
				// Delete requests may carry criteria directly or only inside their query; the
				// query is the fallback.
				if (criteria == null && request1.getQuery() != null) {
					criteria = request1.getQuery().getCriteria();
				}
				break;

			case 603:
				RetrievePersistenceRequest rPRequest = (RetrievePersistenceRequest) prequest;
				SelectQuery selectQuery = rPRequest.getQuery();
				
				criteria = selectQuery.getCriteria();
				break;
			}

			if (Objects.nonNull(criteria)) {
				Multimap<String, String> queryCriteriaMap = ArrayListMultimap.create();

				getCriterionRecursively(criteria, queryCriteriaMap);

				for (String table : tableList) {
					if (TABLE_NAMES.contains(table)) {
						Collection<String[]> expectedCriteriaColumns = UK_TABLES_MAP.get(table);
						// Guava's ArrayListMultimap returns an empty collection for a missing key,
						// so no null check is needed.
						Collection<String> actualCriteriaColumns = queryCriteriaMap.get(table);

						for (String[] expectedCritColArray : expectedCriteriaColumns) {
							// Example: criteria on Creator_ScreenNames using SCREEN_NAME without
							// ZC_ACCOUNT_ID match the first branch and are logged.
							if (expectedCritColArray.length == 2) {
								if (actualCriteriaColumns.contains(expectedCritColArray[1]) && !actualCriteriaColumns.contains(expectedCritColArray[0])) {
									out.log(Level.SEVERE, "UK Module Removal: Wrong criteria over table {0}, Criteria: {1}", new Object[] { table, criteria });
								}
							} else {
								// Example: criteria on Creator_Zids using both SCREEN_NAME_ID and
								// ZC_ACCOUNT_ID match this branch and are logged.
								if (actualCriteriaColumns.contains(expectedCritColArray[0]) && actualCriteriaColumns.contains(ZC_ACCOUNT_ID)) {
									out.log(Level.SEVERE, "UK Module Removal: Wrong criteria over table {0}, Criteria: {1}", new Object[] { table, criteria });
								}
							}
						}
					}
				}
			}
		}

		Boolean enableCache = Boolean.FALSE;
		if (oprType == 600 || oprType == 601 || oprType == 602) { // No I18N
			if (tableList != null && tableList.contains("View_Unsaved_Changes")) {
				CCDIUtil.invalidate(PAGECACHE);
			}
		}
		Boolean trackChangeBeforeUpdate = Boolean.FALSE;
		Boolean trackChangeAfterUpdate = Boolean.FALSE;
		// For user tables, 600 is tracked after the next interceptor runs, while 601 and 602 are
		// tracked before it.
		if (oprType == 600 || oprType == 601 || oprType == 602) { // No I18N
			if (tableList != null && tableList.size() > 0) {
				try {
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
						//to update table validity cache
						List<String> tableNames = new ArrayList<>();
						// Only table names with the t_ prefix get their modified time bumped in
						// the validity cache.
						for(String tableName:tableList){
							if(tableName.startsWith("t_")){
								tableNames.add(tableName);
							}
						}
						TableUpdateManager.getInstance().updateTablesModifiedTime(tableNames);
					}
					if (tableList.contains("ZC_Feature_UsageMode")) {
						TableUpdateManager.getInstance().updateModifiedTime("ZC_Feature_UsageMode");
					}
				} catch (CacheException e) {
					out.log(Level.SEVERE,CreatorExceptionTag.CCDI_VALIDITY_UPDATE_EXCEPTION + "Failed to update in validity cache in CCDI Interceptor", e);
				}
			}

		}
		// Tables that are not propagated skip segment tagging and cache handling, leaving
		// EnableCache false.
		if (oprType != 604 && tableList != null && tableList.size() != 0) {
			if (!CCDIUtil.containsNonPropagatedTables(tableList)) {
				if (CCDIUtil.containsUserTables(tableList)) {
					prequest.setRequestProperty("SegmentName", CREATORUSERDATA);
				}
				else {
					prequest.setRequestProperty("SegmentName", CREATORDATA);
					if (oprType == 600 || oprType == 601 || oprType == 602) { // No I18N
						if(tableList.contains("MyAppUsers")) {
							CCDIUtil.updateAppModTime(prequest);
						}
						Boolean invalidateMetaSegment = Boolean.TRUE;
						if(tableList.contains("MyUsers") || tableList.contains("MyAppUsers")) { // No I18N
							// The metadata segment is kept only when the list is exactly
							// {MyUsers}, {MyAppUsers} or {MyUsers, MyAppUsers}. For {MyUsers,
							// Accounts}, the size is 2 but MyAppUsers is missing, so the case is
							// logged and CREATORMETADATA is still invalidated. The MyUsers and
							// MyAppUsers cache handlers run in either case.
							if(tableList.size() != 1 && (tableList.size() != 2 || !tableList.contains("MyUsers") || !tableList.contains("MyAppUsers"))) { // No I18N
								out.log(Level.SEVERE, "CREATORCACHEDROPINT MYUSERS OR MYAPPUSERS COMING WITH OTHER TABLES :: {0}", new Object[]{tableList}); // No I18N
							} //tableList containing only MyUsers or MyAppUsers or (MyUsers and MyAppUsers)
							else {
								invalidateMetaSegment = Boolean.FALSE;
							}
							if(tableList.contains("MyUsers")) {
								MyUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
							}
							if(tableList.contains("MyAppUsers")) {
								MyAppUsersFGCacheHandler.getInstance().handleCacheDrop(prequest);
							}
						}
						if(invalidateMetaSegment) {
							CCDIUtil.invalidate(CREATORMETADATA);
						}
					}
				}

				// Writes drop the page cache, clear CreatorCacheFilter.isCacheRequired and raise
				// AppScriptUtil.writeOpertaion. Reads follow the cached-flavor setting.
				switch (oprType) {
				case 600:
				case 601:
				case 602:
					CCDIUtil.invalidate(PAGECACHE);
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
		// Always set, so later interceptors always find an EnableCache value, which is false
		// unless a branch above changed it.
		prequest.setRequestProperty("EnableCache", enableCache);
		if (trackChangeBeforeUpdate) {
			DataChangeTracker.getInstance().trackChange(prequest);
		}
		// Runs between the two tracking calls; anything it throws skips after-update tracking.
		Object obj = next.process(prequest);
		if(trackChangeAfterUpdate){
			DataChangeTracker.getInstance().trackChange(prequest);
		}
		return obj;
	}

	public void setNextInterceptor(PersistenceInterceptor next) {
		this.next = next;
	}

	/**
	 * Holds no resources, so cleanup does nothing.
	 */
	public void cleanup() {
	}

	static {
		// Two rules for Creator_Zids are stored under one key because an ArrayListMultimap keeps
		// duplicate keys.
		Multimap<String, String[]> map = ArrayListMultimap.create();

		map.put("Creator_ScreenNames", new String[] { "ZC_ACCOUNT_ID", "SCREEN_NAME" });
		map.put("Creator_Zids", new String[] { "ZC_ACCOUNT_ID", "ZID" });
		map.put("Creator_Zids", new String[] { "SCREEN_NAME_ID" });
		map.put("Zuid_Spaceid_Mapping", new String[] { "SPACE_ID_CREATOR_USER_ID" });
		map.put("GApps_Domain", new String[] { "ZC_ACCOUNT_ID", "DOMAIN_NAME" });
		map.put("ZCCustomDomain_Urls", new String[] { "ZC_ACCOUNT_ID", "CUSTOMDOMAIN_URL" });
		map.put("Account_Properties", new String[] { "ZC_ACCOUNT_ID", "SUBDOMAIN" });
		map.put("Portal_Mobile_App", new String[] { "ZC_ACCOUNT_ID", "PORTAL_MOBILE_APP_ID" });

		UK_TABLES_MAP = Multimaps.unmodifiableMultimap(map);
	}

	private static final Set<String> TABLE_NAMES;

	static {
		// Derived from UK_TABLES_MAP, so it relies on the earlier static block having run; Java
		// runs static initializers in textual order, which guarantees this.
		TABLE_NAMES = Collections.unmodifiableSet(UK_TABLES_MAP.keySet());
	}
}
