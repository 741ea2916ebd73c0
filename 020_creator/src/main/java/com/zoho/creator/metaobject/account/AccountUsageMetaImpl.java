/*
 * Serves an account's usage limits and add-ons from memory, and reads current usage, notification
 * times and the published component count from the database. Building an instance loads every
 * ZCUsage_Limit and ZCAddOn_Details row into one EntityDataSet, and the lookup methods filter that
 * set with bean predicates instead of querying again. A usage key resolves to a ZCUsage_Limit row
 * by bucket id and limit key. The limit value, usage id, current usage and last notification time
 * all start from that row, and the last two then use its usage id to query live tables. The
 * published component count is queried once and kept in a field.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountUsageMetaImpl implements AccountUsageMeta{

	/**
	 * Runs during construction, before the constructor body, so every instance (including each one
	 * from getInstance) issues both loading queries. A load failure surfaces as a RuntimeException
	 * from object creation.
	 */
	private EntityDataSet usageDataSet =  fetchAllQueries();
	/**
	 * Null until getPublishedComponentCount gets a count row, then reused for the rest of this
	 * instance's life.
	 */
	private Integer publishedComponentCount;
	
	/**
	 * Returns a fresh instance on each call, so loaded data is not shared between callers.
	 */
	public static AccountUsageMeta getInstance(){
		return new AccountUsageMetaImpl();
	}
	
	protected AccountUsageMetaImpl(){}
	
	private static EntityDataSet fetchAllQueries()  {

		EntityDataSet usageDataSet = new EntityDataSet();

		try{
			List<SelectQuery> selectQueryList = new ArrayList<>();

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));
			// A column with no table and the name "*" selects every column, so each loaded entity
			// is fully populated.
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(Table.getTable("ZCAddOn_Details"));
			selectQuery.addSelectColumn(new Column(null,"*"));
			selectQueryList.add(selectQuery);

			// Both queries fill the same set, and later lookups tell the rows apart by table name
			// or by the predicate's table.
			usageDataSet.fill(selectQueryList);
			return usageDataSet;
		}
		catch(EntityConstructionException exception){
			// The checked construction exception is wrapped, because a field initializer cannot
			// declare it.
			throw new RuntimeException(exception);
		}
	}

	@Override
	public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey) {
		// Both the bucket id and the limit key must match, and allPredicate combines them. A key
		// with no row yields null, which hasUsageKey and the other callers treat as not
		// configured.
		BeanPredicate[] predicates = {
				ZCUsage_Limit.usageBucketEqual(usageKey.getUsageBucket().getBucketId()),
				ZCUsage_Limit.limitKeyEqual(usageKey.getLimitKey().getKey())
		};
		return (ZCUsage_Limit) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
	}

	@Override
	public boolean hasUsageKey(UsageKey usageKey) {
		return (getZCUsageLimitEntity(usageKey) != null);
	}

	@Override
	public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket) {
		// True as soon as one limit row exists in the bucket.
		return usageDataSet.getEntities(ZCUsage_Limit.usageBucketEqual(usageBucket.getBucketId())).hasNext();
	}

	@Override
	public Long getLimitValue(UsageKey usageKey) {
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		// A missing limit reads as 0 rather than null, so a caller cannot tell an absent key from
		// a zero limit.
		return usageLimit != null ? usageLimit.getLimitValue().longValue() : 0;
	}

	@Override
	public Long getCurrentUsage(UsageKey usageKey) throws Exception{
		// Unlike the lookups above, this reads the live ZCCurrent_Usage table on every call,
		// matched on the limit's usage id.
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if(usageLimit != null){
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);
			selectQuery.setCriteria(criteria);
			// Try-with-resources closes the data set even when the value is returned from inside
			// the block.
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
				if(dataSet.next()) {
					// Only the first matching row is read.
					return (Long)dataSet.getValue("CURRENT_USAGE");
				}
			} 
		}
		// Reached when the key has no limit row or no usage row exists yet; both cases give 0.
		return 0l;	
	}

	@Override
	public Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception{
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if(usageLimit != null){
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage_Notification"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(), 0);
			// Also narrows to one notifying percentage, passed as its int value, so each
			// percentage keeps its own timestamp.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(), 0));
			selectQuery.setCriteria(criteria);
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
				if(dataSet.next()) {
					return (Long)dataSet.getValue("LAST_NOTIFIED_TIME");
				}
			} 
		}
		// Zero means no notification is recorded for this key and percentage, or the key has no
		// limit row.
		return 0l;
	}

	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities() {
		// Every add-on row loaded at construction, unfiltered.
		return usageDataSet.getEntities("ZCAddOn_Details");
	}

	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType) {
		return usageDataSet.getEntities(ZCAddOn_Details.addonTypeEqual(addOnType.getType()));
	}

	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPredicate) {
		// Rejects predicates for any other table, because the shared data set also holds
		// ZCUsage_Limit rows.
		if(!beanPredicate.getTableName().equals("ZCAddOn_Details")) {
			throw new IllegalArgumentException("The bean predicate contains table other than ZCAddOn_Details");
		}
		return usageDataSet.getEntities(beanPredicate);
	}

	@Override
	public ZCAddOn_Details getAddOnEntity(AddOn addOn) {
		// An add-on matches only when both its key and its type equal those of the given AddOn.
		BeanPredicate[] predicates = {
				ZCAddOn_Details.addonKeyEqual(addOn.getAddonKey().getKey()),
				ZCAddOn_Details.addonTypeEqual(addOn.getAddonType().getType())
		};
		return (ZCAddOn_Details) usageDataSet.getEntity(BeanPredicate.allPredicate(predicates));
	}

	@Override
	public boolean hasAddOn(AddOn addOn) {
		return getAddOnEntity(addOn) != null;
	}

	@Override
	public Integer getPublishedComponentCount() {
		try {
			// Computed at most once per instance. If the count query returns no row, the field
			// stays null, null is returned, and the query runs again on the next call.
			if(publishedComponentCount == null) {
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component_Link"));
				// Counts over all columns. The joins run from the link through Page_Component to
				// the application, so the WebApplication columns in the criteria are available.
				selectQuery.addSelectColumn(Column.getColumn(null, "*").count());
				selectQuery.addJoin(Page_Component_Link.getReversedPageComponentIdJoin(2));
				selectQuery.addJoin(Page_Component.getReversedApplicationIdJoin(2));

				// The three conditions are ANDed: only links whose application STATUS is 2, 3 or
				// 9, whose APP_TYPE is 4 or 6, and whose component is not a system component are
				// counted.
				Criteria criteria = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), new Integer[] {2,3,9}, 9);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("WebApplication", "APP_TYPE"), new Integer[] {4,6}, 9));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "IS_SYSTEM_COMPONENT"), 0, 0));
				selectQuery.setCriteria(criteria);

				try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
					if(dataSet.next()) {
						// The single count column is read by position 1 and cast to Integer.
						publishedComponentCount =  (Integer) dataSet.getValue(1);
					}
				} 
			}
			return publishedComponentCount;
		} catch (Exception e) {
			// Query failures are wrapped unchecked, since this method declares no checked
			// exception.
			throw new RuntimeException(e);
		}
	}

	@Override
	public Long getUsageId(UsageKey usageKey) {
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if(usageLimit != null){
			return usageLimit.getUsageId();
		}else {
			// Unlike the other lookups, a missing key is an error here rather than null or 0, and
			// the message includes the key's string form.
			throw new RuntimeException(" The usage key is not available for this account: "+usageKey);
		}
	}
}
