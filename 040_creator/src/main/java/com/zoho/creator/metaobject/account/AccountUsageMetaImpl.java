/*
 * Caches account-wide usage limits and add-on definitions in memory and answers lookups against
 * them, while current usage and last-notified times are read from the database on each call. The
 * constructor loads every row of ZCUsage_Limit and ZCAddOn_Details once into one EntityDataSet, so
 * an instance reflects those tables as they were when it was built. Usage-key lookups all go
 * through getZCUsageLimitEntity, which matches bucket id and limit key together. A missing key
 * gives null, false or 0, except in getUsageId, which throws. Add-on lookups work the same way,
 * matching key and type together.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountUsageMetaImpl implements AccountUsageMeta
{
	/**
	 * Assigned only in the constructor and only read afterwards; it holds both the limit entities
	 * and the add-on entities.
	 */
	private EntityDataSet usageDataSet;

	/**
	 * Each call builds a new instance and so runs both table queries again.
	 */
	public static AccountUsageMeta getInstance() throws EntityConstructionException
	{
		return new AccountUsageMetaImpl();
	}

	protected AccountUsageMetaImpl() throws EntityConstructionException
	{
		usageDataSet = fetchAllQueries();
	}

	private static EntityDataSet fetchAllQueries() throws EntityConstructionException
	{
		EntityDataSet usageDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery;

		selectQuery = new SelectQueryImpl(Table.getTable("ZCUsage_Limit"));
		// No criteria are set and "*" selects all columns, so the whole table is held in memory.
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(Table.getTable("ZCAddOn_Details"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);

		// Both queries are filled in one call, and a failure reaches the caller as
		// EntityConstructionException from the constructor.
		usageDataSet.fill(selectQueryList);

		return usageDataSet;
	}

	@Override
	public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey)
	{
		// Both predicates must hold, so a row with the right bucket but another limit key is not
		// returned; the result is null when nothing matches.
		return (ZCUsage_Limit) usageDataSet.getEntity(BeanPredicate.allPredicate(ZCUsage_Limit.usageBucketEqual(usageKey.getUsageBucket().getBucketId()), ZCUsage_Limit.limitKeyEqual(usageKey.getLimitKey().getKey())));
	}

	@Override
	public boolean hasUsageKey(UsageKey usageKey)
	{
		return getZCUsageLimitEntity(usageKey) != null;
	}

	@Override
	public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket)
	{
		// True when at least one limit row has this bucket, whatever its limit key.
		return usageDataSet.getEntities(ZCUsage_Limit.usageBucketEqual(usageBucket.getBucketId())).hasNext();
	}

	@Override
	public Long getLimitValue(UsageKey usageKey)
	{
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		// An unknown key gives 0, the same as a configured limit of 0, so hasUsageKey is needed to
		// tell the two apart.
		return usageLimit != null ? usageLimit.getLimitValue().longValue() : 0L;
	}

	@Override
	public Long getCurrentUsage(UsageKey usageKey) throws Exception
	{
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if (usageLimit != null)  {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"));
			// The current usage row is found by the limit row's id, so no query runs when the key
			// is unknown.
			Criteria criteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageLimit.getUsageId(), 0);
			selectQuery.setCriteria(criteria);

			try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
				// The loop returns on the first row; with no row it falls through and 0 is
				// returned.
				while (dataSet.next())  {
					return (Long) dataSet.getValue("CURRENT_USAGE");
				}
			}
		}

		return Long.valueOf(0);
	}

	@Override
	public Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception
	{
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if (usageLimit != null)  {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCCurrent_Usage_Notification"));
			selectQuery.addSelectColumn(Column.getColumn("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));
			Criteria criteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageLimit.getUsageId(), 0);
			// The notification row must match both the usage id and the percentage.
			criteria = criteria.and(CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), notifyingPercentage.getIntValue(), 0));
			selectQuery.setCriteria(criteria);

			try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
				while (dataSet.next())  {
					return (Long) dataSet.getValue("LAST_NOTIFIED_TIME");
				}
			}
		}

		return Long.valueOf(0);
	}

	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities()
	{
		return usageDataSet.getEntities("ZCAddOn_Details");
	}

	@Override
	public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType)
	{
		return usageDataSet.getEntities(ZCAddOn_Details.addonTypeEqual(addOnType.getType()));
	}

	@Override
	public ZCAddOn_Details getAddOnEntity(AddOn addOn)
	{
		return (ZCAddOn_Details) usageDataSet.getEntity(BeanPredicate.allPredicate(ZCAddOn_Details.addonKeyEqual(addOn.getAddonKey().getKey()), ZCAddOn_Details.addonTypeEqual(addOn.getAddonType().getType())));
	}

	@Override
	public boolean hasAddOn(AddOn addOn)
	{
		return getAddOnEntity(addOn) != null;
	}

	@Override
	public Long getUsageId(UsageKey usageKey)
	{
		ZCUsage_Limit usageLimit = getZCUsageLimitEntity(usageKey);
		if (usageLimit != null)  {
			return usageLimit.getUsageId();
		}
		// Unlike the other lookups, an unknown key here raises an unchecked exception instead of a
		// default value.
		throw new RuntimeException(" The usage key is not available for this account: " +usageKey);
	}
}
