/*
 * Clears one account's data, keyed by the scope id given at construction. doAppsCleanup reads
 * every application id from the WebApplication table and runs a per-app cleanup for each. Each
 * other method clears one kind of account-wide data: backup/restore logs, requested-data file
 * details, pivot sync details, task usage, cursor record cache, slow query logs or user record
 * sync. The methods share only the final scope id, so as far as this class goes they can be called
 * in any order.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.customerrequesteddata.CustomerRequestedDataFileDetailsApi;
import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.MonthlyTaskUsageApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.util.SlowQueryLoggingApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApiImpl;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.live.report.PivotSyncDetailsCql;
import com.zoho.creator.userdatasync.UserRecordSyncUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

class AccountCQLCleanupApiImpl implements AccountCQLCleanupApi {

	private final Long scopeId;

	public AccountCQLCleanupApiImpl(Long scopeId) {
		this.scopeId = scopeId;
	}

	@Override
	public void doAppsCleanup() throws Exception{
		// An account with no WebApplication rows yields an empty list, so no per-app cleanup runs;
		// each app gets a fresh AppCQLCleanupApiImpl carrying the same scope id.
		for (Long appId : getAppIds()) {
			AppCQLCleanupApi appCQLCleanupApi = new AppCQLCleanupApiImpl(scopeId,appId);
			appCQLCleanupApi.doCleanup();
		}
	}

	@Override
	public void cleanBackupRestoreLogs() throws Exception {
		BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApiImpl.getInstance();
		backupRestoreLogs.deleteBackUpRestoreLogs(scopeId);
	}

	@Override
	public void cleanCustomerRequestedDataFileDetails() throws Exception {
		CustomerRequestedDataFileDetailsApi customerRequestedDataFileDetailsApi = CustomerRequestedDataFileDetailsApi.getInstance(scopeId, null);
		customerRequestedDataFileDetailsApi.deleteAccountFileDetails();
	}

	@Override
	public void cleanPivotSyncDetails() throws Exception {
		PivotSyncDetailsCql.deletePivotSyncDetails(scopeId);
	}

	@Override
	public void cleanTaskUsage() throws Exception {
		DailyTaskUsageApi dailyTaskUsageApi = DailyTaskUsageApi.getInstance();
		MonthlyTaskUsageApi monthlyTaskUsageApi = MonthlyTaskUsageApi.getInstance();

		// Both usage buckets are deleted from both the daily and the monthly store, four calls in
		// all; none of these calls takes the scope id.
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);

		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);
	}

	@Override
	public void cleanCursorRecordCache() throws Exception {
		final CRCacheApi crCacheApi = CRCacheApi.getInstance();
		crCacheApi.deleteCursorRecordsCache();
	}

	@Override
	public void cleanSlowQueryLog() throws Exception {
		SlowQueryLoggingApi slowQueryLoggingApi = SlowQueryLoggingApi.getInstance();
		LocalDate today= LocalDate.now();
		final int slowQueryLogsTtlDays = 10;
		// Walks back ten days, days 0 through 9, deleting data and then meta for each day. With
		// slowQueryLogsTtlDays at 10, the oldest key is today minus 9 days, formatted as eight
		// digits in yyyyMMdd order.
		for(int days = 0; days<slowQueryLogsTtlDays; days++){
		String queryDate=DateTimeFormatter.ofPattern("yyyyMMdd").format(today.minusDays(days));
		slowQueryLoggingApi.deleteSlowQueryData(scopeId, queryDate);
		slowQueryLoggingApi.deleteSlowQueryMeta(scopeId,queryDate);
		}
	}

	@Override
	public void cleanUserRecordSync() throws Exception {
		// User record sync is keyed by the ZC_Account id read from the database, not by the scope
		// id held here.
		Long accountId = getAccountId();
		UserRecordSyncUtil.deleteUserRecordSync(accountId);
	}

	private Long getAccountId() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			// Only the first row's first column is read; the query carries no criteria.
			zcDataSet.next();
			return (Long) zcDataSet.getValue(1);
		}
	}

	private List<Long> getAppIds() throws ZCLSQLException {
		SelectQueryImpl webAppSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		webAppSelectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		List<Long> appIds = new ArrayList<>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppSelectQuery)) {
			while (zcDataSet.next()) {
				Long appId = (Long) zcDataSet.getValue(1);
				appIds.add(appId);
			}
		}
		return appIds;
	}

}
