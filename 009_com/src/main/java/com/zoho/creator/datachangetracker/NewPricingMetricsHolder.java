/*
 * Tracks how much each usage limit is consumed during a unit of work, checks each increase against
 * the metric's maximum, and later writes the accumulated change to ZCCurrent_Usage.
 * incrementCurrentUsage finds the usage bucket for a limit key, builds that bucket's metrics the
 * first time they are needed, and finds the metric for the key. It then raises a threshold
 * notification if one is due, applies the limit check, and adds the delta in memory. persist walks
 * every bucket built so far and issues one database-side ADD per metric with a non-zero modified
 * value. The in-memory map is the only state shared between the two phases, so increments must
 * happen before persist.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.ZCCurrent_Usage;
import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.functionbean.util.usage.UsageNotification;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.creator.usagetracker.UsageMetric;
import com.zoho.creator.usagetracker.UsageMetricUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewPricingMetricsHolder implements MetricsHolder {

	/**
	 * Filled lazily, one entry per bucket touched through this holder, so persist writes only
	 * buckets that saw at least one increment.
	 */
	private Map<UsageBucket, UsageMetric[]> usageMetricMap;

	private static final Logger LOGGER = Logger.getLogger(NewPricingMetricsHolder.class.getName());

	NewPricingMetricsHolder() {
		usageMetricMap = new HashMap<UsageBucket, UsageMetric[]>();
	}

	@Override
	public void incrementCurrentUsage(LimitKey limitKey, long delta, boolean skipException) throws Exception {
		// Unsupported keys are rejected before any bucket lookup, so they never need the current
		// app link name.
		if(!UsageMetricUtil.isCurrentUsageLimitKey(limitKey)) {
			throw new RuntimeException("Current Count is not tracked for this limit key in Metrics Holder: " + limitKey);
		}
		UsageMetric usageMetric = null;
		UsageBucket usageBucket = getUsageBucket(limitKey);
		UsageMetric[] usageMetrics = usageMetricMap.get(usageBucket);
		// The first increment for a bucket creates all of that bucket's metrics at once, not just
		// the one for this key.
		if(usageMetrics == null) {
			usageMetrics = constructUsageMetrics(usageBucket);
			usageMetricMap.put(usageBucket, usageMetrics);
		}
		// Each array holds one or two metrics; a key whose bucket resolves to an array without it
		// falls through to the exception below.
		for(UsageMetric metric : usageMetrics) {
			if(metric.getLimitKey() == limitKey) {
				usageMetric = metric;
				break;
			}
		}
		if(usageMetric == null) {
			throw new RuntimeException("Usage Metric is not available in Metrics Holder: [UsageBucket: " + usageBucket + ", LimitKey: " + limitKey + "]");
		}

		UsageKey usageKey = new UsageKey(usageBucket, limitKey);

		// Unlimited metrics skip both notification and the limit check and simply accumulate.
		if(usageMetric.getMaxLimitValue() != UNLIMITED_USAGE.longValue()) {
			if(UsageMetricUtil.isNotificationAllowed(usageKey)) {
				// Notification runs before the limit check, so crossing a threshold can notify
				// even when this same increment is then rejected.
				handleNotification(usageKey, usageMetric, delta);
			}
			// This is everything added through this holder plus the new delta; for example DB 90,
			// modified 5, delta 10, max 100 gives 90 + 15 = 105 > 100, which throws unless
			// skipException is set.
			long deltaInCurrentTxn = usageMetric.getModifiedValue() + delta;	
			// Only positive deltas are checked, so decrements always go through even when usage is
			// already above the maximum.
			if(delta > 0 && UsageMetricUtil.throwExceededException(usageKey) && (usageMetric.getCurrentValueInDB() + deltaInCurrentTxn > usageMetric.getMaxLimitValue())) {
				if(!skipException) {
					throw new UsageLimitExceededException(usageMetric, delta);
				}
				LOGGER.log(Level.SEVERE, " UsageLimitExceededException is skipped in NewPricingHolder [UsageKey={0} MaxLimitValue={1} CurrentValueInDB={2} TryingToAdd={3} SkipException={4}", 
						new Object[] {usageKey,usageMetric.getMaxLimitValue(),usageMetric.getCurrentValueInDB(),deltaInCurrentTxn,skipException});
			}
		}

		// Also reached when skipException suppressed the throw, so the overshoot is still counted
		// and later persisted.
		usageMetric.incrementValue(delta);
	}

	@Override
	public void persist() {
		for(Entry<UsageBucket, UsageMetric[]> entry : usageMetricMap.entrySet()) {
			UsageBucket usageBucket = entry.getKey();
			UsageMetric[] usageMetrics = entry.getValue();
			for(UsageMetric metric : usageMetrics) {
				persistUsageMetric(usageBucket, metric);
			}
		}
	}

	/**
	 * Account-level keys map straight to ACCOUNT. Every other key uses the bucket id stored on the
	 * web application entity named by CURRENT_APP_LINK_NAME, which must be set.
	 */
	private UsageBucket getUsageBucket(LimitKey limitKey) {
		if(limitKey.isAccountBucketKey()) {
			return UsageBucket.ACCOUNT;
		}
		String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
		if(appLinkName == null) {
			throw new FunctionBeanException(FunctionBeanException.UsageBeanErrorCode.NO_BUCKET_FOR_GIVEN_LINK_NAME, Collections.emptyMap());
		}
		try {
			return UsageBucket.fromBucketId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getWebApplicationEntity().getUsageBucket());  
		}
		catch(Exception ex) {
			// Any failure in the metadata lookup surfaces as an unchecked exception, with the
			// cause's text placed in the message.
			throw new RuntimeException("Exception occurred while constructing UsageHolder: " + ex);
		}
	}

	/**
	 * ACCOUNT tracks only account file storage, the three app buckets track record count and data
	 * file storage, and any other bucket is an error.
	 */
	private UsageMetric[] constructUsageMetrics(UsageBucket usageBucket) {
		switch(usageBucket) {
		case ACCOUNT:
			return new UsageMetric[] {new UsageMetric(new UsageKey(usageBucket, LimitKey.ACCOUNT_FILE_STORAGE))};
		case PRODUCTION_APPS:
		case PRE_PRODUCTION_APPS:
		case BACK_TO_WORK_APP:
			return new UsageMetric[] {
				new UsageMetric(new UsageKey(usageBucket, LimitKey.RECORD_COUNT)), 
				new UsageMetric(new UsageKey(usageBucket, LimitKey.DATA_FILE_STORAGE))
			};
		default:
			throw new RuntimeException("Invalid UsageBucket provided: " + usageBucket);
		}
	}

	/**
	 * Takes the first notifying percentage lying between the DB-only percentage and the projected
	 * one. For example, max 1000, DB 750, modified 20, delta 50 gives current 82.0 and previous
	 * 75.0, so 80 fires if it is listed. Below 80 it returns at once.
	 */
	private void handleNotification(UsageKey usageKey, UsageMetric usageMetric, long delta) throws Exception {
		long maxCount = usageMetric.getMaxLimitValue();
		long currentCount = usageMetric.getCurrentValueInDB();
		long modifiedCount = usageMetric.getModifiedValue();

		double currentPercentage = ((delta + modifiedCount + currentCount) * 100.0)/maxCount;

		if(currentPercentage < NotifyingPercentage.EIGHTY.getIntValue()) {
			return;
		}
		for(NotifyingPercentage notifyingPercentage : usageMetric.getLimitKey().getNotifyingPercentages()) {
			// The previous percentage ignores changes already made in this transaction, so a
			// threshold crossed by an earlier increment still counts as newly crossed; the daily
			// check below limits repeats.
			double prevPercentage = (currentCount * 100.0)/maxCount;
			int percentageIntValue = notifyingPercentage.getIntValue();
			if(prevPercentage < percentageIntValue && (currentPercentage >= percentageIntValue)) {
				validateAndSendNotification(usageKey, notifyingPercentage);
				break;
			}
		}
	}

	private void validateAndSendNotification(UsageKey usageKey, NotifyingPercentage notifyingPercentage) throws Exception {
		long lastNotifiedTime = UsageMetricUtil.getNewPricingLastNotifiedTime(usageKey, notifyingPercentage);

		// notify at most once a day
		if((System.currentTimeMillis() - lastNotifiedTime) >= 86400000L) {
			// The notifier class name comes from ZCProperties and is instantiated reflectively on
			// every send; a missing or wrong name makes this throw out of incrementCurrentUsage.
			String usageLimitNotificationClassName = PropertiesUtil.ZCProperties.get("usageLimitNotificationClass");
			UsageNotification usageLimitNotificationClass = (UsageNotification) Class.forName(usageLimitNotificationClassName).newInstance();

			usageLimitNotificationClass.notify(usageKey, notifyingPercentage);

			// The timestamp is written only after notify returns, so a failing notifier leaves it
			// unchanged and a later crossing tries again.
			updateCurrentUsageNotification(usageKey, notifyingPercentage);
		}
	}

	/**
	 * Only updates the row matching the usage id and percentage; this path never inserts one.
	 */
	private void updateCurrentUsageNotification(UsageKey usageKey, NotifyingPercentage percentage) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage_Notification");
		Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);
		Criteria criteria = CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "USAGE_ID"), usageId, QueryConstants.EQUAL);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("ZCCurrent_Usage_Notification", "PERCENTAGE"), percentage.getIntValue(), QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("LAST_NOTIFIED_TIME", System.currentTimeMillis());
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}

	private void persistUsageMetric(UsageBucket usageBucket, UsageMetric usageMetric) {
		// A negative stored count is only logged; persisting continues.
		if(usageMetric.getCurrentValueInDB() < 0) {
			LOGGER.log(Level.SEVERE, "Current Count is Negative : [Limit Key = {0}, Current Count = {1}]", new Object[]{usageMetric.getLimitKey(), usageMetric.getCurrentValueInDB()});
		}
		if(usageMetric.isDebuggerEnabled()) {
			LOGGER.log(Level.SEVERE, "Metrics Holder :: PERSIST :: UsageBucket = {0}, LimitKey = {1}, MaxLimit = {2}, Current Count = {3}, Modified Count - {4}", 
					new Object[] {usageBucket, usageMetric.getLimitKey(), usageMetric.getMaxLimitValue(), usageMetric.getCurrentValueInDB(), usageMetric.getModifiedValue()});		
		}
		// Metrics created for a bucket but never changed cause no write.
		if(usageMetric.getModifiedValue() == 0) {
			return;
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
		// The join to ZCUsage_Limit lets the row be selected by bucket id and limit key rather
		// than by usage id.
		updateQuery.addJoin(ZCCurrent_Usage.getReversedUsageIdJoin(QueryConstants.INNER_JOIN));
		Criteria criteria = CDACriteria.get(new Column ("ZCUsage_Limit", "USAGE_BUCKET"), usageBucket.getBucketId(), QueryConstants.EQUAL);
		criteria = criteria.and(CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"),usageMetric.getLimitKey().getKey() ,QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);

		// The addition happens in the database against the stored value at update time. For
		// example, stored 900 plus modified 15 becomes 915, instead of overwriting with an
		// in-memory total.
		Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), usageMetric.getModifiedValue());
		if(ZohoCreatorUtil.IS_ONPREMISE) {
		  oprColumn.setType(java.sql.Types.BIGINT);
		}
		updateQuery.setUpdateColumn("CURRENT_USAGE", oprColumn);
		try {
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Current Count update problem with DB in New Pricing Table - [LimitKey - {0} , Modified Count - {1}]", 
					new Object[]{usageMetric.getLimitKey(), usageMetric.getModifiedValue()});
			// The failure is rethrown unchecked because persist declares no checked exceptions;
			// metrics not yet reached in the loop are left unwritten.
			throw new RuntimeException(e);
		}
	}
}
