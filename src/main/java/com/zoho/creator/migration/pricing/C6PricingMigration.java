/*
 * Moves one account's usage limits into the ZCUsage_Limit, ZCCurrent_Usage and
 * ZCCurrent_Usage_Notification tables, then marks the account as migrated in ZC_Feature_UsageMode.
 * The entry point is migrateData. It first reads the account id and the feature row, and stops
 * with ALREADY_MIGRATED if the usage mode is non-zero. Otherwise initData loads the lookup and
 * target rows, and for each configured limit getDBMaxLimit picks a maximum that populateData turns
 * into new rows. persistData then writes everything. All work passes through instance fields, so
 * the private steps depend on this call order.
 */
package com.zoho.creator.migration.pricing;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPricingConfig;

import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

public class C6PricingMigration {
	private static Logger logger = Logger.getLogger(C6PricingMigration.class.getName());
	public static final String MIGRATION_FAILURE = "FAILURE";
	public static final String MIGRATION_SUCCESS = "SUCCESS";
	/**
	 * Returned when the feature row already has a non-zero usage mode; in that case nothing is
	 * read or written beyond the first two queries.
	 */
	public static final String ALREADY_MIGRATED = "ALREADY_MIGRATED";

	// Flag to determine the C6 pricing feature property is enabled or not
	private boolean isC6PricingPropEnabled = false;
	/**
	 * Set by fetchFeatureUsageDObj and used by every later query and new row, so that method must
	 * run before initData or populateData.
	 */
	private Long accountId = null;
	/**
	 * With the default of true, persistData writes through AppCreatorUtil's persistence; with
	 * false it calls DataAccess.update directly.
	 */
	private boolean cacheDropNeeded = true;

	/**
	 * Holds the feature usage row read at start; persistData inserts or updates it here and writes
	 * it back.
	 */
	private DataObject featureDobj = null;
	/**
	 * Filled by initData and only read by getDBMaxLimit to look up maximum values.
	 */
	private DataObject zcUsageDO = null;
	private DataObject taskUsageDO = null;
	/**
	 * Joined limit, usage and notification rows for the account; populateData appends new rows to
	 * it and persistData writes it in one call.
	 */
	private DataObject mainDO = null;

	public C6PricingMigration() throws Exception {
	}

	public C6PricingMigration(boolean isCacheDropNeeded) throws Exception {
		cacheDropNeeded = isCacheDropNeeded;
	}

	// Retrieve usage mode from feature usage table. If the usage mode is non-zero,
	// then C6 pricing feature is enabled for the account.
	private void fetchFeatureUsageDObj() throws Exception {
		// No criteria is set on this query; only the row that getRow returns is used as the
		// account.
		SelectQuery accountQuery = new SelectQueryImpl(new Table("ZC_Account"));
		accountQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		DataObject zcAccountObj = DataAccess.get(accountQuery);
		Row zcAccountRow = zcAccountObj.getRow("ZC_Account");
		// Fails before any write, so the migration has no partial effect when the account row is
		// absent.
		if (zcAccountRow == null) {
			throw new Exception(
					"Terminating the migration, because ZC_ACCOUNT row cannot be null for an account.");
		}
		accountId = (Long) zcAccountRow.get("ZC_ACCOUNT_ID");

		SelectQuery featureQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "FEATURE_ID"));
		featureQuery.addSelectColumn(new Column("ZC_Feature_UsageMode", "USAGE_MODE"));
		// Feature id 939 must match the value persistData writes, or a migrated account would
		// never be recognised on a later run.
		Criteria featureCriteria = CDACriteria.get(new Column("ZC_Feature_UsageMode", "FEATURE_ID"),
				939, 0);
		featureCriteria = featureCriteria.and(
				CDACriteria.get(new Column("ZC_Feature_UsageMode", "ZC_ACCOUNT_ID"), accountId, 0));
		featureQuery.setCriteria(featureCriteria);
		featureDobj = DataAccess.get(featureQuery);
		Row c6PricingModelRow = featureDobj.getRow("ZC_Feature_UsageMode");
		// With no row the flag stays false and persistData later inserts one; a stored mode of 0
		// also counts as not migrated.
		if (c6PricingModelRow != null) {
			int usageMode = (int) c6PricingModelRow.get("USAGE_MODE");
			isC6PricingPropEnabled = (usageMode != 0);
		}
	}

	public String migrateData() throws Exception {
		fetchFeatureUsageDObj();
		logger.log(Level.SEVERE, "C6 Pricing data migration started.");
		String migrationStatus = MIGRATION_FAILURE;
		if (isC6PricingPropEnabled) {
			return ALREADY_MIGRATED;
		}

		initData();
		// Bucket type 0 maps to USAGE_BUCKET 0 and bucket type 3 maps to USAGE_BUCKET 1; limits of
		// any other bucket type are skipped. For example, a limit with bucket type 3 is stored
		// under USAGE_BUCKET 1.
		for (Integer limit : ZCPricingConfig.getInstance().getLimitList()) {
			Limit limitObj = Limit.getLimit(limit);
			// May be null when neither source table has a value; populateData then adds nothing
			// for this limit.
			Long maxLimitValue = getDBMaxLimit(limitObj);
			switch (limitObj.getBucketType()) {
			case 0:
				populateData(0, limitObj, maxLimitValue);
				break;
			case 3:
				populateData(1, limitObj, maxLimitValue);
				break;
			}
		}
		// Rows are only collected in memory during the loop, so an exception there leaves the
		// database as it was and leaves the feature flag unset.
		persistData();
		migrationStatus = MIGRATION_SUCCESS;
		logger.log(Level.SEVERE, "C6 Pricing data migration completed.");
		return migrationStatus;
	}

	// Retrieve all required details from the below tables
	// 1. ZCUsage_Properties
	// 2. Task_Usage_Limit
	// 3. ZCUsage_Limit
	// 4. ZCCurrent_Usage
	// 5. ZCCurrent_Usage_Notification
	private void initData() throws Exception {
		SelectQuery zcUsageSelQry = new SelectQueryImpl(new Table("ZCUsage_Properties"));
		zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties", "ZCUSAGE_ID"));
		zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties", "MAX_LIMIT"));
		zcUsageSelQry.addSelectColumn(new Column("ZCUsage_Properties", "USAGE_KEY"));
		zcUsageDO = DataAccess.get(zcUsageSelQry);

		SelectQuery taskUsageSelQry = new SelectQueryImpl(new Table("Task_Usage_Limit"));
		taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit", "TASK_USAGE_LIMIT_ID"));
		taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit", "TASK_TYPE"));
		taskUsageSelQry.addSelectColumn(new Column("Task_Usage_Limit", "MAXIMUM_LIMIT"));
		taskUsageDO = DataAccess.get(taskUsageSelQry);

		SelectQuery selQry = new SelectQueryImpl(new Table("ZCUsage_Limit"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "USAGE_BUCKET"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_KEY"));
		selQry.addSelectColumn(new Column("ZCUsage_Limit", "LIMIT_VALUE"));

		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage", "CURRENT_USAGE"));

		selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification", "USAGE_ID"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification", "PERCENTAGE"));
		selQry.addSelectColumn(new Column("ZCCurrent_Usage_Notification", "LAST_NOTIFIED_TIME"));

		// Chaining the three tables on USAGE_ID puts all of them in one DataObject, so
		// populateData can find existing limit rows and add related rows in one place.
		selQry.addJoin(new Join("ZCUsage_Limit", "ZCCurrent_Usage", new String[] { "USAGE_ID" }, new String[] { "USAGE_ID" }, 1));
		selQry.addJoin(new Join("ZCCurrent_Usage", "ZCCurrent_Usage_Notification", new String[] { "USAGE_ID" }, new String[] { "USAGE_ID" }, 1));
		selQry.setCriteria(
				CDACriteria.get(new Column("ZCUsage_Limit", "ZC_ACCOUNT_ID"), accountId, 0));
		mainDO = DataAccess.get(selQry);
	}

	// Fetch the values from the DO based on Limit enum and return the value
	private Long getDBMaxLimit(Limit limitObj) throws Exception {
		// RECORDS is looked up under the key MAX_RECORD_COUNT rather than under its own limit
		// name.
		String limitName = (limitObj == Limit.RECORDS) ? "MAX_RECORD_COUNT" : limitObj.getLimitName();
		Long maxLimitValue = null;
		// SERVICE_API reads ZCUsage_Properties first and falls back to Task_Usage_Limit by limit
		// id only when no property row matches.
		if (limitObj == Limit.SERVICE_API) {
			Row zcUsageRow = zcUsageDO.getRow("ZCUsage_Properties",
					CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), limitName, 0));
			if (zcUsageRow != null) {
				// MAX_LIMIT is read as a Long, while MAXIMUM_LIMIT below is read as an Integer and
				// widened; changing either column type breaks these casts.
				maxLimitValue = ((Long) zcUsageRow.get("MAX_LIMIT")).longValue();
			}
			if (maxLimitValue == null) {
				Row taskUsageRow = taskUsageDO.getRow("Task_Usage_Limit", CDACriteria.get(
						new Column("Task_Usage_Limit", "TASK_TYPE"), limitObj.getLimitId(), 0));
				if (taskUsageRow != null) {
					maxLimitValue = ((Integer) taskUsageRow.get("MAXIMUM_LIMIT")).longValue();
				}
			}
		} else if (limitObj == Limit.ZCLOUD_FUNCTION || !AccountProfile.isResetLimit(limitObj)) {
			Row zcUsageRow = zcUsageDO.getRow("ZCUsage_Properties",
					CDACriteria.get(new Column("ZCUsage_Properties", "USAGE_KEY"), limitName, 0));
			if (zcUsageRow != null) {
				maxLimitValue = ((Long) zcUsageRow.get("MAX_LIMIT")).longValue();
			}
		} else {
			Row taskUsageRow = taskUsageDO.getRow("Task_Usage_Limit",
					CDACriteria.get(new Column("Task_Usage_Limit", "TASK_TYPE"), limitObj.getLimitId(), 0));
			if (taskUsageRow != null) {
				maxLimitValue = ((Integer) taskUsageRow.get("MAXIMUM_LIMIT")).longValue();
			}
		}
		return maxLimitValue;
	}

	// Form row using ZCUsage_Limit, ZCCurrent_Usage and
	// ZCCurrent_Usage_Notification
	private void populateData(int bucketType, Limit limitObj, Long maxLimitValue) throws Exception {
		// A null maximum means there is no configured value, so no limit, usage or notification
		// rows are created.
		if (maxLimitValue == null) {
			return;
		}
		Criteria usageCri = CDACriteria.get(new Column("ZCUsage_Limit", "USAGE_BUCKET"), bucketType, 0);
		usageCri = usageCri.and(CDACriteria.get(new Column("ZCUsage_Limit", "LIMIT_KEY"), limitObj.getLimitKey(), 0));
		// An existing row for the same bucket and limit key is left untouched, so earlier values
		// are never overwritten and a rerun adds no duplicates.
		Row limitRow = mainDO.getRow("ZCUsage_Limit", usageCri);
		if (limitRow == null) {
			limitRow = new Row("ZCUsage_Limit");
			limitRow.set("ZC_ACCOUNT_ID", accountId);
			limitRow.set("USAGE_BUCKET", bucketType);
			limitRow.set("LIMIT_KEY", limitObj.getLimitKey());
			limitRow.set("LIMIT_VALUE", maxLimitValue);
			mainDO.addRow(limitRow);
			// Only RECORDS and FILE_ATTACHMENTS get current-usage rows; other limits get just the
			// limit row.
			if (limitObj == Limit.RECORDS || limitObj == Limit.FILE_ATTACHMENTS) {
				int limitId = limitObj == Limit.RECORDS
						? LimitConstants.UsageKey.RECORD_COUNT.getIntValue() : limitObj.getLimitId();
				// Stays 0 when the account has no Current_Usage row for this key.
				Long currentUsageValue = 0L;
				SelectQuery currentUsageQry = new SelectQueryImpl(new Table("Current_Usage"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage", "ACCOUNT_ID"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage", "KEY"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage", "USAGE"));

				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification", "ACCOUNT_ID"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification", "USAGE_KEY"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification", "PERCENTAGE"));
				currentUsageQry.addSelectColumn(new Column("Current_Usage_Notification", "TIME"));
				Criteria currentUsageCri = CDACriteria.get(new Column("Current_Usage", "ACCOUNT_ID"), accountId, 0);
				currentUsageCri = currentUsageCri.and(
						CDACriteria.get(new Column("Current_Usage", "KEY"), limitId, 0));
				currentUsageQry.setCriteria(currentUsageCri);
				currentUsageQry.addJoin(new Join("Current_Usage", "Current_Usage_Notification", new String[] { "KEY" }, new String[] { "USAGE_KEY" }, 1));
				
				DataObject currentUsageDObj = DataAccess.get(currentUsageQry);
				Row currentUsageRow = currentUsageDObj.getRow("Current_Usage");
				if (currentUsageRow != null) {
					currentUsageValue = ((Long) currentUsageRow.get("USAGE")).longValue();
				}

				Row zcCurrentUsageRow = new Row("ZCCurrent_Usage");
				// Links the new usage row to the new limit row through the same USAGE_ID value.
				zcCurrentUsageRow.set("USAGE_ID", limitRow.get("USAGE_ID"));
				zcCurrentUsageRow.set("CURRENT_USAGE", currentUsageValue);
				mainDO.addRow(zcCurrentUsageRow);
				// Notification rows are built only for USAGE_BUCKET 1, which comes from bucket
				// type 3.
				if (bucketType == 1) {
					FnBeanEnums.LimitKey fnBeanlimitKey = FnBeanEnums.LimitKey.fromKey(limitObj.getLimitKey());
					for (FnBeanEnums.NotifyingPercentage notifyingPercentage : fnBeanlimitKey
							.getNotifyingPercentages()) {
						// Each percentage listed for the limit key gets its own row. The time is
						// taken from a matching source notification row, or is 0 if none exists.
						// For example, if two percentages are listed and the source has a row for
						// only one, that one keeps its timestamp in milliseconds and the other
						// gets 0.
						Long lastNotifiedTime = 0L;
						Row currentUsageNotifyRow = currentUsageDObj.getRow("Current_Usage_Notification", CDACriteria
								.get(new Column("Current_Usage_Notification", "PERCENTAGE"),
										notifyingPercentage.getIntValue(), 0));
						if (currentUsageNotifyRow != null) {
							Timestamp lastNotifiedTimeStamp = (Timestamp) currentUsageNotifyRow.get("TIME");
							lastNotifiedTime = lastNotifiedTimeStamp.getTime();
						}
						Row zcCurrentUsageNotifyRow = new Row("ZCCurrent_Usage_Notification");
						zcCurrentUsageNotifyRow.set("USAGE_ID", zcCurrentUsageRow.get("USAGE_ID"));
						zcCurrentUsageNotifyRow.set("PERCENTAGE", notifyingPercentage.getIntValue());
						zcCurrentUsageNotifyRow.set("LAST_NOTIFIED_TIME", lastNotifiedTime);
						mainDO.addRow(zcCurrentUsageNotifyRow);
					}
				}
			}
		}
	}

	// Persist data to the TABLES
	// 1. ZCUsage_Limit
	// 2. ZCCurrent_Usage
	// 3. ZCCurrent_Usage_Notification
	// 4. ZC_Feature_UsageMode
	private void persistData() throws Exception {
		// Setting USAGE_MODE to 1 is what makes the next migrateData call return ALREADY_MIGRATED.
		Row c6PricingModelRow = featureDobj.getRow("ZC_Feature_UsageMode");
		if (c6PricingModelRow == null) {
			c6PricingModelRow = new Row("ZC_Feature_UsageMode");
			c6PricingModelRow.set("FEATURE_ID", 939);
			c6PricingModelRow.set("ZC_ACCOUNT_ID", accountId);
			c6PricingModelRow.set("USAGE_MODE", 1);
			featureDobj.addRow(c6PricingModelRow);
		} else {
			c6PricingModelRow.set("USAGE_MODE", 1);
			featureDobj.updateRow(c6PricingModelRow);
		}

		// mainDO is written before featureDobj, so the account is flagged as migrated only after
		// the usage data update has returned; a failure in the first update leaves the flag unset
		// for a retry.
		if (!cacheDropNeeded) {
			DataAccess.update(mainDO);
			DataAccess.update(featureDobj);
		} else {
			AppCreatorUtil.getPersistence().update(mainDO);
			AppCreatorUtil.getPersistence().update(featureDobj);
		}
	}
}
