/*
 * Maintains per-account usage limits, add-ons and running usage counters in ZCUsage_Limit,
 * ZCAddOn_Details, ZCCurrent_Usage and ZCCurrent_Usage_Notification, always scoped to the account
 * from MetaManagerBeanImpl. Creating a RECORD_COUNT or DATA_FILE_STORAGE limit also seeds its
 * counter at zero. Where the bucket allows notifications, it adds one notification row per
 * notifying percentage. Counters rise through an ADD update in the database, made either directly
 * or, when the limit key can't be updated within the transaction, through DataChangeTracker's
 * holder. Failures pass through wrapException, so callers see only unchecked exceptions.
 */
package com.zoho.creator.functionbean;

import static com.zoho.commons.db.rdbms.enums.TransactionType._NO_SUPPORT;
import static com.zoho.commons.db.rdbms.enums.TransactionType._REQUIRES;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.creator.functionbean.exception.FunctionBeanException.UsageBeanErrorCode;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.functionbean.util.FnBeanPersistenceUtil;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.creator.usagetracker.UsageMetricUtil;

import java.sql.Types;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Logger;

public class UsageFnBeanImpl implements UsageFnBean {
	
	/**
	 * The one shared instance: the constructor is private, so getUsageFnBeanInstance is the only
	 * way to obtain it, and the instance keeps no per-call state.
	 */
	private static final UsageFnBean USAGE_FN_BEAN = new UsageFnBeanImpl();
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms. It is computed in int arithmetic, which fits before
	 * widening to long.
	 */
	private static final long NOTIFICATION_INTERVAL_IN_MILLIS = 24 * 60 * 60 * 1000; // 1 day
	private static final Logger LOGGER = Logger.getLogger(UsageFnBeanImpl.class.getName());
	
	static UsageFnBean getUsageFnBeanInstance() {
		return USAGE_FN_BEAN;
	}
	
	private UsageFnBeanImpl() {
	}

	public void addUsageLimits(Map<UsageKey, Long> limitValueMap) {
		try {
			// Collects only the keys whose counters must be seeded once the limit rows are stored.
			Set<UsageKey> currentUsageKeySet = new HashSet<>();
			DataObject dataObject = new WritableDataObject();
			for (Entry<UsageKey, Long> entry : limitValueMap.entrySet()) {
				UsageKey usageKey = entry.getKey();
				Long limitValue = entry.getValue();
				
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("USAGE_KEY", usageKey);
				// Every entry is checked before anything is written, so one existing key aborts
				// the call with no rows added.
				if (MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().hasUsageKey(usageKey)) {
					throw new FunctionBeanException(UsageBeanErrorCode.USAGE_LIMIT_ALREADY_EXISTS, errorInfo);
				}
				Row row = new Row("ZCUsage_Limit");
				row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				row.set("USAGE_BUCKET", usageKey.getUsageBucket().getBucketId());
				row.set("LIMIT_KEY", usageKey.getLimitKey().getKey());
				row.set("LIMIT_VALUE", limitValue);
				
				dataObject.addRow(row);
				
				if (usageKey.getLimitKey() == LimitKey.RECORD_COUNT || usageKey.getLimitKey() == LimitKey.DATA_FILE_STORAGE) {
					currentUsageKeySet.add(usageKey);
				}
			}
			// All limit rows go in a single add call. Counter seeding runs only after that add has
			// returned.
			FnBeanPersistenceUtil.getRQPersistence().add(dataObject);
			if(!currentUsageKeySet.isEmpty()) {
				initCurrentUsage(currentUsageKeySet);
			}
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}
	
	public void updateUsageLimits(Map<UsageKey, Long> limitValueMap) {
		try {
			for (Entry<UsageKey, Long> entry : limitValueMap.entrySet()) {
				UsageKey usageKey = entry.getKey();
				Long limitValue = entry.getValue();
				
				// Unlike addUsageLimits, each update is issued inside the loop. A missing key
				// later in the map therefore throws after earlier entries were already updated by
				// this method.
				if (!MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().hasUsageKey(usageKey)) {
					Map<String, Object> errorInfo = new HashMap<>();
					errorInfo.put("USAGE_KEY", usageKey);
					throw new FunctionBeanException(UsageBeanErrorCode.NO_SUCH_USAGE_LIMIT_EXISTS, errorInfo);
				}
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCUsage_Limit");
				// A limit row is matched on account, bucket and limit key together, the same three
				// columns addUsageLimits writes.
				Criteria criteria = ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"), usageKey.getUsageBucket().getBucketId(), 0));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "LIMIT_KEY"), usageKey.getLimitKey().getKey(), 0));
				updateQuery.setCriteria(criteria);
				
				updateQuery.setUpdateColumn("LIMIT_VALUE", limitValue);
				FnBeanPersistenceUtil.getRQPersistence().update(updateQuery);
			}
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}
	
	
	
	public void deleteUsageLimits(UsageBucket usageBucket) {
		try {
			// PRODUCTION_APPS and ACCOUNT limits can't be removed. For any other bucket, one query
			// deletes every limit row of the account in that bucket, whatever its limit key.
			if (usageBucket == UsageBucket.PRODUCTION_APPS || usageBucket == UsageBucket.ACCOUNT) {
				Map<String, Object> errorInfo = new HashMap<>();
				errorInfo.put("USAGE_BUCKET", usageBucket);
				throw new FunctionBeanException(UsageBeanErrorCode.RESTRICTED_BUCKET_LIMITS_CANT_BE_DELETED, errorInfo);
			}
			
			DeleteQuery deleteQuery = new DeleteQueryImpl("ZCUsage_Limit");
			Criteria criteria = ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
			
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCUsage_Limit", "USAGE_BUCKET"), usageBucket.getBucketId(), 0));
			
			deleteQuery.setCriteria(criteria);
			
			FnBeanPersistenceUtil.getRQPersistence().delete(deleteQuery);

		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}

	@Override
	public void incrementCurrentCount(LimitKey limitKey, Long modifiedCount,boolean skipException) {
		try {
			// Keys that allow it are updated at once with _REQUIRES; the rest are handed to the
			// DataChangeTracker holder. skipException reaches only that holder, so a failed direct
			// update is always rethrown.
			if(UsageMetricUtil.canUsageBeUpdatedWithinTransaction(limitKey)) {
				persistIncrementedCount(limitKey, modifiedCount, _REQUIRES);		
			}
			else {
                DataChangeTracker.getDataChangeHolder().incrementCurrentUsage(limitKey,modifiedCount,skipException);
			}
		}catch(Exception ex) {
			wrapException(ex);
		}
	}
	
	public void incrementCurrentCountWithoutTxn(LimitKey limitKey, Long modifiedCount,boolean skipException) {
		try {		
			// Uses transaction type _NO_SUPPORT rather than the _REQUIRES of
			// incrementCurrentCount. When skipException is true, every failure is dropped without
			// a trace.
			persistIncrementedCount(limitKey, modifiedCount, _NO_SUPPORT);
		}catch(Exception exception) {
			if(!skipException) {
				wrapException(exception);
			}
		}
	}

	public void addAddOns(Map<AddOn, Long> addOnValueMap) {
		try {
			DataObject dataObject = new WritableDataObject();
			for (Entry<AddOn, Long> entry : addOnValueMap.entrySet()) {
				AddOn addOn = entry.getKey();
				Long addOnValue = entry.getValue();
				// As with limits, each add-on is checked before the single add, so an existing
				// add-on aborts the whole batch with nothing written.
				if (MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().hasAddOn(addOn)) {
					Map<String, Object> errorInfo = new HashMap<>();
					errorInfo.put("ADDON", addOn);
					throw new FunctionBeanException(UsageBeanErrorCode.ADDON_ALREADY_EXISTS, errorInfo);
				}
				
				Row row = new Row("ZCAddOn_Details");
				row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
				row.set("ADDON_KEY", addOn.getAddonKey().getKey());
				row.set("ADDON_TYPE", addOn.getAddonType().getType());
				row.set("ADDON_VALUE", addOnValue);
				dataObject.addRow(row);
				
			}
			FnBeanPersistenceUtil.getRQPersistence().add(dataObject);
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}

	public void updateAddOns(Map<AddOn, Long> addOnValueMap) {
		try {
			for (Entry<AddOn, Long> entry : addOnValueMap.entrySet()) {
				AddOn addOn = entry.getKey();
				// Checked per entry inside the loop, so earlier add-ons may already be updated
				// when a later missing one throws.
				if (!MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().hasAddOn(addOn)) {
					Map<String, Object> errorInfo = new HashMap<>();
					errorInfo.put("ADDON", addOn);
					throw new FunctionBeanException(UsageBeanErrorCode.NO_SUCH_ADDON_EXISTS, errorInfo);
				}
				Long addOnValue = entry.getValue();
				
				UpdateQuery updateQuery = new UpdateQueryImpl("ZCAddOn_Details");
				// An add-on row is identified by account, add-on key and add-on type together.
				Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ADDON_KEY"), addOn.getAddonKey().getKey(), 0));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ADDON_TYPE"), addOn.getAddonType().getType(), 0));
				updateQuery.setCriteria(criteria);
				
				updateQuery.setUpdateColumn("ADDON_VALUE", addOnValue);
				FnBeanPersistenceUtil.getRQPersistence().update(updateQuery);
			}
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}

	public void deleteAddOns(Set<AddOn> addOnSet) {
		try {
			// No existence check here: an add-on that isn't stored simply matches no rows.
			for (AddOn addOn : addOnSet) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("ZCAddOn_Details");
				Criteria criteria = ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ZC_ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getAccountId(), 0);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ADDON_KEY"), addOn.getAddonKey().getKey(), 0));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("ZCAddOn_Details", "ADDON_TYPE"), addOn.getAddonType().getType(), 0));
				deleteQuery.setCriteria(criteria);
				FnBeanPersistenceUtil.getRQPersistence().delete(deleteQuery);
			}
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}
	
	private void initCurrentUsage(Set<UsageKey> usageKeySet) {
		try {
			Set<UsageKey> notificationUsageKeySet = new HashSet<>();
			DataObject dataObject = new WritableDataObject();
			for(UsageKey usageKey : usageKeySet) {
				// Looks up the usage id for each key whose limit row addUsageLimits has just
				// added.
				Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
				Row row = new Row("ZCCurrent_Usage");
				row.set("USAGE_ID", usageId);
				// Counters start at 0 and grow later through the ADD update in
				// persistIncrementedCount.
				row.set("CURRENT_USAGE", 0L);
				dataObject.addRow(row);
				// Only buckets that UsageMetricUtil allows to notify are collected. The set may
				// end up empty and is still passed on, which adds an empty data object.
				if(UsageMetricUtil.isNotificationAllowed(usageKey.getUsageBucket())) {
					notificationUsageKeySet.add(usageKey);
				}
			}
			FnBeanPersistenceUtil.getRQPersistence().add(dataObject);
			initCurrentUsageNotification(notificationUsageKeySet);
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}
	
	private void initCurrentUsageNotification(Set<UsageKey> usageKeySet) {
		try {
			DataObject dataObject = new WritableDataObject();
			for(UsageKey usageKey : usageKeySet) {
				Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
				// Adds one row per notifying percentage of the limit key, each with
				// LAST_NOTIFIED_TIME 0. For example, a key with two percentages yields two rows
				// for the same usage id.
				for(NotifyingPercentage notifyingPercentage : usageKey.getLimitKey().getNotifyingPercentages()) {
					Row row = new Row("ZCCurrent_Usage_Notification");
					row.set("USAGE_ID", usageId);
					row.set("PERCENTAGE", notifyingPercentage.getIntValue());
					row.set("LAST_NOTIFIED_TIME", 0L);
					dataObject.addRow(row);
				}				
			}
			FnBeanPersistenceUtil.getRQPersistence().add(dataObject);
		}
		catch(Exception ex) {
			wrapException(ex);
		}
	}
		
	/**
	 * Rethrows the two domain exceptions unchanged so their error details reach the caller.
	 * Anything else, such as a persistence failure, is wrapped in a RuntimeException.
	 */
	private void wrapException(Exception ex) {
		if(ex instanceof FunctionBeanException) {
			throw (FunctionBeanException) ex;
		}
		else if(ex instanceof UsageLimitExceededException) {
			throw (UsageLimitExceededException) ex;
		}
		throw new RuntimeException(ex);
	}
	
	private void persistIncrementedCount(LimitKey limitKey, Long modifiedCount,TransactionType transactionType) throws Exception{
		// The bucket isn't a parameter; BucketUtil derives it from the limit key to rebuild the
		// UsageKey whose counter row is updated.
		Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(new UsageKey(BucketUtil.getUsageBucket(limitKey), limitKey));
		UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
		Criteria usageCriteria = ZCCriteria.get(Column.getColumn("ZCCurrent_Usage", "USAGE_ID"), usageId, 0);
		updateQuery.setCriteria(usageCriteria);
		// The addition happens inside the update statement, so the count is never read first. For
		// example, a stored 40 with modifiedCount 5 becomes 45, and a negative count lowers it.
		Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), modifiedCount);
		// BIGINT typing matches the Long count and the 0L seed written by initCurrentUsage.
		oprColumn.setType(Types.BIGINT);
		updateQuery.setUpdateColumn("CURRENT_USAGE", oprColumn);
		FnBeanPersistenceUtil.getPersistence(transactionType).update(updateQuery);
	}
	
}
