/*
 * Keeps the record-count and data-file-storage usage for one unit of work as two fixed metrics,
 * with no usage bucket involved. incrementCurrentUsage picks the metric by limit key, may send a
 * threshold notification, rejects a positive increase that would pass the maximum unless told to
 * skip, and then adds the delta in memory. Notification times are kept in
 * Current_Usage_Notification per account, old-pricing key and percentage; a row is inserted on the
 * first send and updated afterwards. persist then adds each non-zero modified value to
 * Current_Usage, so increments must come before it.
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
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums.LimitKey;
import com.zoho.creator.functionbean.util.FnBeanEnums.NotifyingPercentage;
import com.zoho.creator.functionbean.util.usage.UsageNotification;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.usagetracker.UsageLimitExceededException;
import com.zoho.creator.usagetracker.UsageMetric;
import com.zoho.creator.usagetracker.UsageMetricUtil;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OldPricingMetricsHolder implements MetricsHolder {

	/**
	 * Both metrics are created with the holder, and they are the only keys it accepts.
	 */
	private UsageMetric recordCountMetric = new UsageMetric(LimitKey.RECORD_COUNT);
	private UsageMetric dataFileStorageMetric = new UsageMetric(LimitKey.DATA_FILE_STORAGE);

	private static final Logger LOGGER = Logger.getLogger(OldPricingMetricsHolder.class.getName());

	OldPricingMetricsHolder() {}

	@Override
	public void incrementCurrentUsage(LimitKey limitKey, long delta, boolean skipException) throws Exception {
		UsageMetric usageMetric;

		// Any other limit key throws here, before any limit check or notification.
		switch(limitKey) {
		case RECORD_COUNT : {
			usageMetric = recordCountMetric;
			break;
		}
		case DATA_FILE_STORAGE : {
			usageMetric = dataFileStorageMetric;
			break;
		}
		default : {
			throw new RuntimeException("Current Count is not tracked for this limit key in Old Metrics Holder: " + limitKey);
		}
		}
		if(usageMetric.getMaxLimitValue() != UNLIMITED_USAGE.longValue()) {
			// Notification permission is looked up by limit key alone, since this holder has no
			// bucket.
			if(UsageMetricUtil.isNotificationAllowed(limitKey)) {
				handleNotification(usageMetric, delta);
			}
			// The check matches the bucketed holder; for example DB 40, modified 3, delta 8, max
			// 50 gives 51 > 50, which throws unless skipException is set.
			long deltaInCurrentTxn = usageMetric.getModifiedValue() + delta;
			if(delta > 0 && UsageMetricUtil.throwExceededException(limitKey) && 
					(usageMetric.getCurrentValueInDB() + deltaInCurrentTxn > usageMetric.getMaxLimitValue())) {
				if(!skipException) {
					throw new UsageLimitExceededException(usageMetric, delta);
				}
				LOGGER.log(Level.SEVERE, " UsageLimitExceededException is skipped in NewPricingHolder [LimitKey={0} MaxLimitValue={1} CurrentValueInDB={2} TryingToAdd={3} SkipException={4}", 
						new Object[] {limitKey,usageMetric.getMaxLimitValue(),usageMetric.getCurrentValueInDB(),deltaInCurrentTxn,skipException});
				
			}
		}
		// Counted even when the limit exception was skipped, so persist writes the overshoot too.
		usageMetric.incrementValue(delta);
	}

	@Override
	public void persist() {
		// Both metrics are passed every time; an unchanged one returns early without a query. If
		// the first write throws, the second metric is never written.
		persistUsageMetric(recordCountMetric);
		persistUsageMetric(dataFileStorageMetric);
	}

	private void handleNotification(UsageMetric usageMetric, long delta) throws Exception {
		long maxCount = usageMetric.getMaxLimitValue();
		long currentCount = usageMetric.getCurrentValueInDB();
		long modifiedCount = usageMetric.getModifiedValue();

		// For example, max 200, DB 150, modified 0, delta 20 gives 85.0 against a previous 75.0,
		// so the first listed percentage in that range is sent.
		double currentPercentage = ((delta + modifiedCount + currentCount) * 100.0)/maxCount;

		if(currentPercentage < NotifyingPercentage.EIGHTY.getIntValue()) {
			return;
		}
		for(NotifyingPercentage notifyingPercentage : usageMetric.getLimitKey().getNotifyingPercentages()) {
			double prevPercentage = (currentCount * 100.0)/maxCount;
			int percentageIntValue = notifyingPercentage.getIntValue();
			if(prevPercentage < percentageIntValue && (currentPercentage >= percentageIntValue)) {
				validateAndSendNotification(usageMetric, notifyingPercentage);
				break;
			}
		}
	}

	private void validateAndSendNotification(UsageMetric usageMetric, NotifyingPercentage notifyingPercentage) throws Exception {
		// A null time means no row exists yet for this key and percentage in the current account.
		Long lastNotifiedTime = UsageMetricUtil.getOldPricingLastNotifiedTime(usageMetric.getLimitKey(), notifyingPercentage);

		// notify at most once a day
		if(lastNotifiedTime == null || ((System.currentTimeMillis() - lastNotifiedTime) > 86400000L)) {
			String usageLimitNotificationClassName = PropertiesUtil.ZCProperties.get("usageLimitNotificationClass");
			UsageNotification usageLimitNotificationClass = (UsageNotification) Class.forName(usageLimitNotificationClassName).newInstance();
			usageLimitNotificationClass.notify(usageMetric.getLimitKey(), notifyingPercentage);

			// The insert happens only on the very first send; afterwards the same row's TIME is
			// refreshed.
			if(lastNotifiedTime == null) {
				insertCurrentUsageNotification(usageMetric.getLimitKey(), notifyingPercentage);
			}
			else {
				updateCurrentUsageNotification(usageMetric.getLimitKey(), notifyingPercentage);
			}
		}
	}

	/**
	 * Creates the row that later updates match on: account id, old-pricing key and percentage.
	 */
	private void insertCurrentUsageNotification(LimitKey limitKey, NotifyingPercentage percentage) throws Exception {
		Row row = new Row("Current_Usage_Notification");
		row.set("ACCOUNT_ID",MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId());
		row.set("USAGE_KEY", limitKey.getOldPricingLimitKey());
		row.set("PERCENTAGE", percentage.getIntValue());
		row.set("TIME", new Timestamp(System.currentTimeMillis()));
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		AppCreatorUtil.getNoTransactionPersistence().add(dataObject);
	}

	private void updateCurrentUsageNotification(LimitKey limitKey, NotifyingPercentage percentage) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage_Notification");
		Criteria criteria = CDACriteria.get(Column.getColumn("Current_Usage_Notification", "ACCOUNT_ID"), MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId(), QueryConstants.EQUAL);
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Current_Usage_Notification", "USAGE_KEY"), limitKey.getOldPricingLimitKey(), QueryConstants.EQUAL));
		criteria = criteria.and(CDACriteria.get(Column.getColumn("Current_Usage_Notification", "PERCENTAGE"), percentage.getIntValue(), QueryConstants.EQUAL));
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("TIME", new Timestamp(System.currentTimeMillis()));
		AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
	}

	/**
	 * Negative stored counts are only logged, debug output is optional, and a zero modified value
	 * skips the query.
	 */
	void persistUsageMetric(UsageMetric usageMetric) {
		if(usageMetric.getCurrentValueInDB() < 0) {
			LOGGER.log(Level.SEVERE, "Current Count is Negative : [Limit Key = {0}, Current Count = {1}]", new Object[]{usageMetric.getLimitKey(), usageMetric.getCurrentValueInDB()});
		}
		if(usageMetric.isDebuggerEnabled()) {
			LOGGER.log(Level.SEVERE, "Metrics Holder :: PERSIST :: LimitKey = {0}, MaxLimit = {1}, Current Count = {2}, Modified Count - {3}", 
					new Object[] {usageMetric.getLimitKey(), usageMetric.getMaxLimitValue(), usageMetric.getCurrentValueInDB(), usageMetric.getModifiedValue()});		
		}
		if(usageMetric.getModifiedValue() == 0) {
			return;
		}
		UpdateQuery updateQuery = new UpdateQueryImpl("Current_Usage");
		// The target rows are selected only by the old-pricing key column.
		Criteria criteria = CDACriteria.get(new Column ("Current_Usage", "KEY"), usageMetric.getLimitKey().getOldPricingLimitKey(), QueryConstants.EQUAL);
		updateQuery.setCriteria(criteria);
		// The stored USAGE gets the modified value added inside the database rather than being
		// overwritten with an in-memory total.
		Column oprColumn = Column.createOperation(Operation.operationType.ADD, Column.getColumn("Current_Usage", "USAGE"), usageMetric.getModifiedValue());
		if(ZohoCreatorUtil.IS_ONPREMISE) {
		  oprColumn.setType(java.sql.Types.BIGINT);
		}
		updateQuery.setUpdateColumn("USAGE", oprColumn);
		try {
			AppCreatorUtil.getNoTransactionPersistence().update(updateQuery);
		}
		catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE, "Current Count update problem with DB in Old Pricing Table - [LimitKey - {0} , Modified Count - {1}]", 
					new Object[]{usageMetric.getLimitKey(), usageMetric.getModifiedValue()});
			// The failure is logged with the key and delta and then rethrown unchecked, because
			// persist declares no checked exceptions.
			throw new RuntimeException(e);
		}
	}
}
