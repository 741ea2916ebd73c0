/*
 * Serves an account's usage limits, add-on details and usage alerts. Construction loads every
 * ZCUsage_Limit and ZCAddOn_Details row into one in-memory EntityDataSet, and the limit and add-on
 * lookups filter that set by predicate instead of querying again. Current usage and last-notified
 * times are read from the database on each call, using the usage id of the cached limit entity as
 * the filter. Alert users and alert notification times are queried on each call by joining back to
 * ZCUsage_Limit. Alert percentages per usage key are loaded once, lazily, into a shared immutable
 * map of bitmasks, and the published component count is cached in a field after its first
 * successful query.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Usage_Alert;
import com.zoho.creator.entitymodel.appcreator.Usage_Alert_Notified_Time;
import com.zoho.creator.entitymodel.appcreator.Usage_Alert_Users;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums.AddOnType;
import com.zoho.creator.functionbean.util.FnBeanEnums.AlertPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AccountUsageMetaImpl implements AccountUsageMeta {
	
	
	/**
	 * Filled once by the constructor and never reassigned, so limits and add-ons reflect the rows
	 * present when this instance was built.
	 */
	private final EntityDataSet usageDataSet;
	
	/**
	 * Null means not yet loaded; once set it maps each usage key to the OR of the bitmask values
	 * of its configured alert percentages. Volatile so the double-checked read in
	 * getAlertPercentageBitmaskMap sees a fully built map.
	 */
	private volatile Map<UsageKey,Long> alertPercentageBitmaskMap;
	
	/**
	 * Stays null until the count query returns a row, so a failed or empty query is simply retried
	 * on the next call.
	 */
	private Integer publishedComponentCount;
	
	
	
	
	/**
	 * Each call builds a new instance and so runs both load queries again; nothing is shared
	 * between instances.
	 */
	public static AccountUsageMeta getInstance(){
		return new AccountUsageMetaImpl();
	}
	
	
	/**
	 * Loading is eager, so a failure to load limits or add-ons surfaces here as a RuntimeException
	 * rather than on a later lookup.
	 */
	protected AccountUsageMetaImpl(){
		usageDataSet = fetchAllQueries();
		
	}
	
	
	
	
	/**
	 * Both select-all queries are filled together into one EntityDataSet; later lookups pass the
	 * table names "ZCUsage_Limit" and "ZCAddOn_Details" or predicates built on those tables to
	 * pick rows from it.
	 */
	private static EntityDataSet fetchAllQueries(){
		EntityDataSet usageDataSet =  new EntityDataSet();
		try{
			List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));
			// Selecting every column lets entity getters such as getLimitValue and getUsageBucket
			// read their values without another query.
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQueryList.add(selectQuery);
			
			selectQuery = new SelectQueryImpl(Table.getTable("ZCAddOn_Details"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQueryList.add(selectQuery);
			
			usageDataSet.fill(selectQueryList);
		}catch(EntityConstructionException e){
			throw new RuntimeException(e);
		}
		return usageDataSet;
	}

	
	
	/**
	 * Primary-key lookup on the cached set; a null usageId fails on longValue(). getUsageKey
	 * treats a null result as an absent id.
	 */
	@Override
	public ZCUsage_Limit getZCUsageLimitEntity(Long usageId){
		return (ZCUsage_Limit) usageDataSet.getEntity("ZCUsage_Limit", new ZCUsage_Limit.ZCUsageLimitEntityKey(usageId.longValue()));
	}
	
	
	@Override
	public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey){
		// Both predicates must hold, so a limit is identified by the pair of bucket id and limit
		// key, not by either alone.
		BeanPredicate[] predicates = new BeanPredicate[] {
				ZCUsage_Limit.usageBucketEqual(usageKey.getUsageBucket().getBucketId()),
				ZCUsage_Limit.limitKeyEqual(usageKey.getLimitKey().getKey())
		};
		return (ZCUsage_Limit) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#hasUsageKey(com.zoho.creator.functionbean.util.usage.UsageKey)
	 */
	@Override
	public boolean hasUsageKey(UsageKey usageKey){
		// Answered from the cached set with no database access.
		return getZCUsageLimitEntity(usageKey) != null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#hasUsageBucket(com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket)
	 */
	@Override
	public boolean hasUsageBucket(UsageBucket usageBucket){
		// Only asks the iterator whether any limit row has this bucket id; no entity is read.
		return usageDataSet.getEntities(ZCUsage_Limit.usageBucketEqual(usageBucket.getBucketId())).hasNext();
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getLimitValue(com.zoho.creator.functionbean.util.usage.UsageKey)
	 */
	@Override
	public Long getLimitValue(UsageKey usageKey){
		// An unknown key yields 0 rather than null, so callers cannot tell "no limit" from a zero
		// limit; hasUsageKey separates the two.
		Long limitValue = 0L;
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if(usageLimit != null){
			limitValue = usageLimit.getLimitValue().longValue();
		}
		return limitValue;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getCurrentUsage(com.zoho.creator.functionbean.util.usage.UsageKey)
	 */
	@Override
	public Long getCurrentUsage(UsageKey usageKey) throws Exception{
		// Without a configured limit there is no usage id to filter on, so the query is skipped
		// and 0 is returned.
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		Long currentUsage = 0L;
		if(usageLimit != null){
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), Criteria.EQUAL);
			selectQuery.setCriteria(criteria);
			// Try-with-resources closes the data set even when reading the value throws.
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
				// The break keeps only the first matching row; with no row the default 0 is
				// returned.
				while(dataSet.next()){
					currentUsage = (Long) dataSet.getValue("CURRENT_USAGE");
					break;
				}
			}
		}
		return currentUsage;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getLastNotifiedTime(com.zoho.creator.functionbean.util.usage.UsageKey, com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage)
	 */
	@Override
	public Long getLastNotifiedTime(UsageKey usageKey,NotifyingPercentage notifyingPercentage) throws Exception{
		// Same pattern as getCurrentUsage, but the row is also narrowed to one notifying
		// percentage by its int value.
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		Long lastNotifiedTime = 0L;
		if(usageLimit != null){
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage_Notification"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(), Criteria.EQUAL);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(), Criteria.EQUAL));
			selectQuery.setCriteria(criteria);
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
				while (dataSet.next()) {
					lastNotifiedTime = (Long) dataSet.getValue("LAST_NOTIFIED_TIME");
					break;
				}
			}
		}
		return lastNotifiedTime;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getAddOnEntities()
	 */
	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(){
		// Returns every add-on row from the cached set, with no filtering.
		return usageDataSet.getEntities("ZCAddOn_Details");
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getAddOnEntities(com.zoho.creator.functionbean.util.FnBeanEnums.AddOnType)
	 */
	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(AddOnType addOnType){
		return usageDataSet.getEntities(ZCAddOn_Details.addonTypeEqual(addOnType.getType()));
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getAddOnEntities(com.zoho.creator.entitymodel.BeanPredicate)
	 */
	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPredicate){
		// The cached set also holds limit rows, so a predicate on another table would yield
		// entities that are not ZCAddOn_Details despite the declared iterator type.
		if(!beanPredicate.getTableName().equals("ZCAddOn_Details")){
			throw new IllegalArgumentException("The bean predicate contains table other than ZCAddOn_Details");
		}
		return usageDataSet.getEntities(beanPredicate);
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getAddOnEntity(com.zoho.creator.functionbean.util.usage.AddOn)
	 */
	@Override
	public ZCAddOn_Details getAddOnEntity(AddOn addOn){
		// An add-on is identified by its key together with its type; the same key under another
		// type does not match.
		BeanPredicate[] predicates =  new BeanPredicate[] { 
			ZCAddOn_Details.addonKeyEqual(addOn.getAddonKey().getKey()),
			ZCAddOn_Details.addonTypeEqual(addOn.getAddonType().getType()) 
		};
		return (ZCAddOn_Details) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#hasAddOn(com.zoho.creator.functionbean.util.usage.AddOn)
	 */
	@Override
	public boolean hasAddOn(AddOn addOn){
		return getAddOnEntity(addOn) != null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getPublishedComponentCount()
	 */
	@Override
	public Integer getPublishedComponentCount(){
		try{
			// The count is built and run only while the cached value is null; afterwards the
			// stored number is returned unchanged.
			if(publishedComponentCount == null){
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component_Link"));
				// Counts all joined rows rather than selecting columns, so the result set has one
				// row with the count in its first column.
				selectQuery.addSelectColumn(Column.getColumn(null, "*").count());
				selectQuery.addJoin(Page_Component_Link.getReversedPageComponentIdJoin(Join.INNER_JOIN));
				selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(Join.INNER_JOIN));
				// Excludes applications whose STATUS or APP_TYPE is in the listed sets, and the
				// third condition keeps only components whose IS_SYSTEM_COMPONENT is 0.
				Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), new Integer[] {2,3,9} , Criteria.NOT_IN);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] {4,6} , Criteria.NOT_IN));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), 0, Criteria.EQUAL));
				selectQuery.setCriteria(criteria);
				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
					if(dataSet.next()){
						// The count is read by column position 1 and cast to Integer, so the
						// driver must return it as an Integer.
						publishedComponentCount = (Integer) dataSet.getValue(1);
					}
				}
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		
		return publishedComponentCount;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getUsageId(com.zoho.creator.functionbean.util.usage.UsageKey)
	 */
	@Override
	public Long getUsageId(UsageKey usageKey){
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if(usageLimit != null){
			return usageLimit.getUsageId();
		}
		// Unlike getLimitValue, an unknown key is an error here, because there is no usage id to
		// return.
		throw new RuntimeException(" The usage key is not available for this account: " + usageKey);
	}
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getUsageKey(java.lang.Long)
	 */
	@Override
	public UsageKey getUsageKey(Long usageId){
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageId);
		if(usageLimit != null){
			// Rebuilds the key from the stored bucket id and limit key through the enums' reverse
			// lookups.
			return new UsageKey(UsageBucket.fromBucketId(usageLimit.getUsageBucket()), LimitKey.fromKey(usageLimit.getLimitKey()));
		}
		throw new RuntimeException(" The usage id is not available for this account: " + usageId);
	}
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getConfiguredAlertPercentages(com.zoho.creator.functionbean.util.usage.UsageKey)
	 */
	@Override
	public List<AlertPercentage> getConfiguredAlertPercentages(UsageKey usageKey) {
		// A key with no alert rows gives an immutable empty list, not null.
		Map<UsageKey,Long> alertPercentageMap = getAlertPercentageBitmaskMap();
		Long bitMask = alertPercentageMap.get(usageKey);
		if(bitMask == null){
			return Collections.emptyList();
		}
		return AlertPercentage.fromBitMaskToList(bitMask);
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#isAlertConfigured(com.zoho.creator.functionbean.util.usage.UsageKey, com.zoho.creator.functionbean.util.FnBeanEnums.AlertPercentage)
	 */
	@Override
	public boolean isAlertConfigured(UsageKey usageKey,AlertPercentage alertPercentage) {
		Map<UsageKey,Long> alertPercentageMap = getAlertPercentageBitmaskMap();
		Long bitMask = alertPercentageMap.get(usageKey);
		// Tests one bit of the stored mask; for example, a stored mask of 5 matches a percentage
		// whose mask value is 4 (5 & 4 = 4) but not one whose mask value is 2 (5 & 2 = 0).
		return (bitMask!=null && (bitMask & alertPercentage.getBitMaskValue()) != 0);
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getUserIdsForAlert(com.zoho.creator.functionbean.util.usage.UsageKey, com.zoho.creator.functionbean.util.FnBeanEnums.AlertPercentage)
	 */
	@Override
	public Set<Long> getUserIdsForAlert(UsageKey usageKey,AlertPercentage alertPercentage) {
		// Runs a database query on every call instead of using the cached bitmask map, so users
		// added after the map was loaded are still found.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Usage_Alert_Users"));
		selectQuery.addSelectColumn(Column.getColumn("Usage_Alert_Users", "USER_ID"));
		selectQuery.addJoin(Usage_Alert_Users.getReversedUsageAlertIdJoin(Join.INNER_JOIN));
		// The criteria below refer to ZCUsage_Limit columns, so this second join must bring that
		// table into the query.
		selectQuery.addJoin(Usage_Alert.getReversedUsageModuleIdJoin(Join.INNER_JOIN));
		
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"), usageKey.getUsageBucket().getBucketId(), Criteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"), usageKey.getLimitKey().getKey(), Criteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Usage_Alert", "PERCENTAGE"), alertPercentage.getIntValue(), Criteria.EQUAL));
		
		selectQuery.setCriteria(criteria);
		
		
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
			// A HashSet drops duplicate user ids when one user appears in several matching rows.
			if(dataSet.next()){
				Set<Long> userIds = new HashSet<>();
				do{
					Long userId = (Long) dataSet.getValue("USER_ID");
					userIds.add(userId);
				}while(dataSet.next());
				return userIds;
			}
			// No matching rows give an immutable empty set, so callers must not add to the result.
			return Collections.emptySet();
		}catch(ZCLSQLException e){
			throw new RuntimeException(e);
		}
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see com.zoho.creator.metaobject.account.AccountUsageMeta#getAlertLastNotifiedTime(com.zoho.creator.functionbean.util.usage.UsageKey, com.zoho.creator.functionbean.util.FnBeanEnums.AlertPercentage)
	 */
	@Override
	public Long getAlertLastNotifiedTime(UsageKey usageKey,AlertPercentage alertPercentage) throws DataAccessException{
		// Reads through the persistence DataObject instead of a ZCDataSet, which is why a
		// DataAccessException is declared rather than wrapped.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Usage_Alert_Notified_Time"));
		selectQuery.addSelectColumn(Column.getColumn("Usage_Alert_Notified_Time", "USAGE_ALERT_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Usage_Alert_Notified_Time", "LAST_NOTIFIED_TIME"));
		selectQuery.addJoin(Usage_Alert_Notified_Time.getReversedUsageAlertIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Usage_Alert.getReversedUsageModuleIdJoin(Join.INNER_JOIN));
		
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"), usageKey.getUsageBucket().getBucketId(), Criteria.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"), usageKey.getLimitKey().getKey(), Criteria.EQUAL));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Usage_Alert", "PERCENTAGE"), alertPercentage.getIntValue(), Criteria.EQUAL));
		
		selectQuery.setCriteria(criteria);
		
		DataObject dataObject = MetaDataProvider.getInstance().getNoTransactionPersistence().get(selectQuery);
		
		// Takes one Usage_Alert_Notified_Time row from the result; when nothing matches, getRow
		// yields null and the method returns 0.
		Row row = dataObject.getRow("Usage_Alert_Notified_Time");
		
		if(row != null){
			return (Long) row.get("LAST_NOTIFIED_TIME");
		}
		return 0L;
	}
	
	

	
	
	/**
	 * Double-checked locking: the volatile read avoids locking once the map exists, and the second
	 * check inside the lock ensures only one thread runs the query.
	 */
	private Map<UsageKey,Long> getAlertPercentageBitmaskMap(){
		if(alertPercentageBitmaskMap == null){
			synchronized (this) {
				if(alertPercentageBitmaskMap == null){
					// There are no criteria, so every Usage_Alert row the query can see is loaded,
					// joined to its ZCUsage_Limit row to recover the bucket and limit key.
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Usage_Alert"));
					selectQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"));
					selectQuery.addSelectColumn(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"));
					selectQuery.addSelectColumn(Column.getColumn("Usage_Alert", "PERCENTAGE"));
					selectQuery.addJoin(Usage_Alert.getReversedUsageModuleIdJoin(Join.INNER_JOIN));
					
					try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
						if(dataSet.next()){
							Map<UsageKey,Long> tempMap = new HashMap<>();
							do{
								UsageKey usageKey = new UsageKey(
										UsageBucket.fromBucketId((Integer) dataSet.getValue("USAGE_BUCKET")),
										LimitKey.fromKey((Integer) dataSet.getValue("LIMIT_KEY")));
								
								AlertPercentage alertPercentage = AlertPercentage.fromIntValue((Integer) dataSet.getValue("PERCENTAGE"));
								
								// Several rows for one key are merged by OR; for example, rows
								// whose percentages have mask values 1 and 4 leave that key with
								// 5.
								tempMap.compute(usageKey, (k,v) -> (v == null ? 0L : v) | alertPercentage.getBitMaskValue());
							}while(dataSet.next());
							// The map is assigned only after it is fully built, and it is wrapped
							// unmodifiable because all callers share it.
							alertPercentageBitmaskMap = Collections.unmodifiableMap(tempMap);
						}else{
							alertPercentageBitmaskMap = Collections.emptyMap();
						}
					}catch(ZCLSQLException e){
						// On a query failure the field stays null, so the next caller tries the
						// load again.
						throw new RuntimeException(e);
					}
				}
			}
		}
		return alertPercentageBitmaskMap;
	}
	

}
