/*
 * Tracks usage changes made during a unit of work against per-bucket limits and writes the
 * accumulated deltas to the database when persist is called. incrementCurrentUsage resolves the
 * bucket for a limit key, lazily builds that bucket's metrics into usageMetricMap, may send a
 * threshold alert, checks the limit and then records the delta on the metric. persist later walks
 * every bucket held in the map and adds each metric's non-zero delta to its ZCCurrent_Usage row.
 * The map is the only state the two share, so increments must come before persist for them to be
 * written.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Operation.operationType;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Usage_Alert_Notified_Time;
import com.zoho.creator.entitymodel.appcreator.ZCCurrent_Usage;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.creator.functionbean.exception.FunctionBeanException.UsageBeanErrorCode;
import com.zoho.creator.functionbean.util.FnBeanEnums.AlertPercentage;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.UsageBucket;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.functionbean.util.usage.UsageNotification;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountUsageMeta;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.creator.usagetracker.UsageMetric;
import com.zoho.creator.usagetracker.UsageMetricUtil;

import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewPricingMetricsHolder implements MetricsHolder {

	/**
	 * Holds one metrics array per bucket touched so far; the account bucket gets a single
	 * file-storage metric and each app bucket a record-count and a data-file-storage metric.
	 */
	private Map<UsageBucket, UsageMetric[]> usageMetricMap;
	private static final Logger LOGGER = Logger.getLogger(NewPricingMetricsHolder.class.getName());

	NewPricingMetricsHolder() {
		usageMetricMap = new HashMap<UsageBucket, UsageMetric[]>();
	}

	public void incrementCurrentUsage(LimitKey limitKey, long count, boolean skipException) throws Exception {
		// Keys that UsageMetricUtil says can be updated within the transaction are refused here,
		// so this holder counts only the other keys.
		if (UsageMetricUtil.canUsageBeUpdatedWithinTransaction(limitKey)) {
			throw new RuntimeException("Current Count is not tracked for this limit key in Metrics Holder: " + limitKey);
		}
		UsageMetric usageMetric = null;
		UsageBucket usageBucket = getUsageBucket(limitKey);
		UsageMetric[] usageMetrics = usageMetricMap.get(usageBucket);
		if (usageMetrics == null) {
			usageMetrics = constructUsageMetrics(usageBucket);
			usageMetricMap.put(usageBucket, usageMetrics);
		}
		// Keys are matched by identity among the bucket's metrics; a key the bucket does not
		// carry, such as RECORD_COUNT under ACCOUNT, falls through to the exception below.
		for (UsageMetric eachMetric : usageMetrics) {
			if (eachMetric.getLimitKey() == limitKey) {
				usageMetric = eachMetric;
				break;
			}
		}
		if (usageMetric == null) {
			throw new RuntimeException("Usage Metric is not available in Metrics Holder: [UsageBucket: " + usageBucket + ", LimitKey: " + limitKey + "]");
		}
		UsageKey usageKey = new UsageKey(usageBucket, limitKey);
		// Limits equal to UNLIMITED_USAGE skip both the alert and the limit check, and the count
		// is simply added.
		if (usageMetric.getMaxLimitValue() != UNLIMITED_USAGE) {
			if (UsageMetricUtil.isNotificationAllowed(usageKey)) {
				// The alert is evaluated before the increment, with count passed in so the
				// projected total includes it.
				handleAlert(usageKey, usageMetric, count);
			}
			long deltaInCurrentTxn = usageMetric.getModifiedValue() + count;
			// Only positive counts are checked, so decrements never fail here. For example, with
			// 90 stored in the database, 5 already added in this holder, 10 more requested and a
			// limit of 100, 90 + 5 + 10 = 105 exceeds the limit.
			if (count > 0 && UsageMetricUtil.throwExceededException(usageKey)) {
				if (usageMetric.getCurrentValueInDB() + deltaInCurrentTxn > usageMetric.getMaxLimitValue()) {
					// A thrown exception leaves the metric unchanged, while a skipped one is
					// logged and the count is still added below.
					if (!skipException) {
						throw new UsageLimitExceededException(usageMetric, count);
					} else {
						LOGGER.log(Level.SEVERE, " UsageLimitExceededException is skipped in NewPricingHolder [UsageKey={0} MaxLimitValue={1} CurrentValueInDB={2} TryingToAdd={3} SkipException={4}", new Object[]{usageKey, usageMetric.getMaxLimitValue(), 
								usageMetric.getCurrentValueInDB(), deltaInCurrentTxn, skipException});
					}
				}
			}
		}
		usageMetric.incrementValue(count);
	}

	public void persist() {
		for (Map.Entry<UsageBucket, UsageMetric[]> eachEntry : usageMetricMap.entrySet()) {
			UsageBucket usageBucket = eachEntry.getKey();
			UsageMetric[] usageMetrics = eachEntry.getValue();
			for (UsageMetric eachMetric : usageMetrics) {
				persistUsageMetric(usageBucket, eachMetric);
			}
		}
	}

	private UsageBucket getUsageBucket(LimitKey limitKey) {
		// Account-level keys go to ACCOUNT; every other key goes to the bucket of the application
		// named by CURRENT_APP_LINK_NAME, which must be set.
		if (limitKey.isAccountBucketKey()) {
			return UsageBucket.ACCOUNT;
		}
		String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
		if (appLinkName == null) {
			throw new FunctionBeanException(UsageBeanErrorCode.NO_BUCKET_FOR_GIVEN_LINK_NAME, Collections.emptyMap());
		}
		try {
			return UsageBucket.fromBucketId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getWebApplicationEntity().getUsageBucket());
		} catch (Exception e) {
			throw new RuntimeException("Exception occurred while constructing UsageHolder: " + e);
		}
	}

	private UsageMetric[] constructUsageMetrics(UsageBucket usageBucket) {
		switch (usageBucket) {

		case ACCOUNT: {
			return new UsageMetric[] { new UsageMetric(new UsageKey(usageBucket, LimitKey.ACCOUNT_FILE_STORAGE)) };
		}

		case PRODUCTION_APPS:
		case PRE_PRODUCTION_APPS:
		case BACK_TO_WORK_APP:
			return new UsageMetric[] { new UsageMetric(new UsageKey(usageBucket, LimitKey.RECORD_COUNT)), new UsageMetric(new UsageKey(usageBucket, LimitKey.DATA_FILE_STORAGE)) };
		// Buckets other than ACCOUNT and the three app buckets listed have no metrics and are
		// rejected.
		default:
			throw new RuntimeException("Invalid UsageBucket provided: " + usageBucket);
		}
	}

	private void handleAlert(UsageKey usageKey, UsageMetric usageMetric, long count) throws Exception {
		ZCUsage_Limit zcUsageLimit = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getZCUsageLimitEntity(usageKey);
		// Nothing is sent when alerts are turned off for this usage limit.
		if (!zcUsageLimit.getAlertStatus()) {
			return;
		}

		long maxCount = usageMetric.getMaxLimitValue();
		long currentCount = usageMetric.getCurrentValueInDB();
		long modifiedCount = usageMetric.getModifiedValue();

		// Projected use is the stored value plus this holder's delta plus the new count; below the
		// fifty percent level no configured alert is checked.
		double newPercentage = ((count + modifiedCount + currentCount) * 100.0) / maxCount;
		if (newPercentage < AlertPercentage.FIFTY.getIntValue()) {
			return;
		}

		AccountUsageMeta accountUsageMeta = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage();
		List<AlertPercentage> alertPercentages = accountUsageMeta.getConfiguredAlertPercentages(usageKey);
		for (AlertPercentage alertPercentage : alertPercentages) {
			// Previous use counts only the stored value, so deltas already added in this holder
			// are not part of it. With a limit of 1000, 700 stored, 40 pending and 20 new, the
			// share moves from 70% to 76%, which crosses a configured 75% alert.
			double prevPercentage = (currentCount * 100.0) / maxCount;
			int percentageIntValue = alertPercentage.getIntValue();
			if (prevPercentage < percentageIntValue && newPercentage >= percentageIntValue) {
				validateAndSendAlert(usageKey, alertPercentage);
				break;
				// Break added to ensure only one alert is sent at any point.
				// Only during a very high spike in usage we might get missed out on an intermediary percentageIntValue.
			}
		}
	}

	private void validateAndSendAlert(UsageKey usageKey, AlertPercentage alertPercentage) throws Exception {
		long lastNotifiedTime = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getAlertLastNotifiedTime(usageKey, alertPercentage);
		// At most one notification per day
		if (System.currentTimeMillis() - lastNotifiedTime >= 86400000L) {
			// The notifier class is named by the usageLimitNotificationClass property and a new
			// instance is created on each send; the time is stored only after notify returns, so a
			// failed notify leaves the last notified time as it was.
			String usageLimitNotificationClassName = PropertiesUtil.ZCProperties.get("usageLimitNotificationClass");
			UsageNotification usageLimitNotificationClass = (UsageNotification) Class.forName(usageLimitNotificationClassName).newInstance();
			usageLimitNotificationClass.notify(usageKey, alertPercentage);
			updateUsageAlertNotifiedTime(usageKey, alertPercentage);
		}
	}

	private void updateUsageAlertNotifiedTime(UsageKey usageKey, AlertPercentage percentage) throws Exception {
		Long usageId = MetaManagerBeanImpl.getInstance().getAccount().getAccountUsage().getUsageId(usageKey);

		// Sets LAST_NOTIFIED_TIME to now on the rows joined to the Usage_Alert entry whose
		// USAGE_MODULE_ID is this usage id and whose PERCENTAGE is the crossed level.
		UpdateQuery updateQuery = new UpdateQueryImpl("Usage_Alert_Notified_Time");
		updateQuery.addJoin(Usage_Alert_Notified_Time.getReversedUsageAlertIdJoin(2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Usage_Alert", "USAGE_MODULE_ID"), usageId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Usage_Alert", "PERCENTAGE"), percentage.getIntValue(), 0));

		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("LAST_NOTIFIED_TIME", System.currentTimeMillis());
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}

	private void persistUsageMetric(UsageBucket usageBucket, UsageMetric eachMetric) {
		// A negative stored count is only logged and does not stop the write.
		if (eachMetric.getCurrentValueInDB() < 0) {
			LOGGER.log(Level.SEVERE, "Current Count is Negative : [Limit Key = {0}, Current Count = {1}]", new Object[] { eachMetric.getLimitKey(), eachMetric.getCurrentValueInDB() });
		}

		if (eachMetric.isDebuggerEnabled()) {
			LOGGER.log(Level.SEVERE, "Metrics Holder :: PERSIST :: UsageBucket = {0}, LimitKey = {1}, MaxLimit = {2}, Current Count = {3}, Modified Count - {4}", new Object[] { usageBucket, eachMetric.getLimitKey(), eachMetric.getMaxLimitValue(), eachMetric.getCurrentValueInDB(), eachMetric.getModifiedValue() });
		}

		// Metrics with no change in this holder issue no update.
		if (eachMetric.getModifiedValue() == 0) {
			return;
		}
		// The target row is the ZCCurrent_Usage entry joined to the ZCUsage_Limit row for this
		// bucket id and limit key.
		UpdateQuery updateQuery = new UpdateQueryImpl("ZCCurrent_Usage");
		updateQuery.addJoin(ZCCurrent_Usage.getReversedUsageIdJoin(2));

		Criteria criteria = ZCCriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), usageBucket.getBucketId(), 0);
		criteria = criteria.and(ZCCriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), eachMetric.getLimitKey().getKey(), 0));

		updateQuery.setCriteria(criteria);

		// The update adds the delta to the stored CURRENT_USAGE rather than writing a total, so a
		// stored 90 with a delta of 15 becomes 105.
		Column oprColumn = Column.createOperation(operationType.ADD, Column.getColumn("ZCCurrent_Usage", "CURRENT_USAGE"), eachMetric.getModifiedValue());

        if (ZohoCreatorUtil.IS_ONPREMISE) {
        	// On-premise setups type the computed value as BIGINT.
        	oprColumn.setType(Types.BIGINT);
        }
		
		updateQuery.setUpdateColumn("CURRENT_USAGE", oprColumn);

		try {
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		} catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Current Count update problem with DB in New Pricing Table - [LimitKey - {0} , Modified Count - {1}]", new Object[] { eachMetric.getLimitKey(), eachMetric.getModifiedValue() });
			// The failure is rethrown unchecked, which ends persist at this metric and leaves any
			// metrics not yet visited unwritten.
			throw new RuntimeException(e);
		}
	}
}
