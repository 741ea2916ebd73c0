/*
 * Carries out account cleanup for one scope id. Apps are found by querying WebApplication, and
 * each is cleaned through its own AppCQLCleanupApiImpl. The account-level steps then delete logs,
 * file details, pivot sync data, task usage, cursor cache, slow query logs, user record sync, user
 * snapshots and registry access data. Account id, app ids and registry ids come from queries
 * through CreatorDataAccess; the scope id and workspace creator user id are fixed at construction.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.customerrequesteddata.CustomerRequestedDataFileDetailsApi;
import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.MonthlyTaskUsageApi;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.usersnapshot.UserSnapshotApiImpl;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.cursor.CRCacheApi;
import com.zoho.creator.cpaimpl.util.SlowQueryLoggingApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApiImpl;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.live.report.PivotSyncDetailsCql;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.userdatasync.UserRecordSyncUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Package-private; code outside the package gets instances through the CassandraCleanup factory
 * methods.
 */
class AccountCQLCleanupApiImpl implements AccountCQLCleanupApi {

	private final Long scopeId;
	/**
	 * May be null, in which case registry access cleanup does nothing.
	 */
	private final Long workspaceCreatorUserId;

	/**
	 * Looks up the workspace creator user id from the scope id before delegating, so it can throw
	 * DataAccessException when the lookup fails.
	 */
	public AccountCQLCleanupApiImpl(Long scopeId) throws DataAccessException {
		this(scopeId, PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId));
	}

	public AccountCQLCleanupApiImpl(Long scopeId, Long workspaceCreatorUserId) {
		this.scopeId = scopeId;
		this.workspaceCreatorUserId = workspaceCreatorUserId;
	}

	@Override
	public void doAppsCleanup() throws Exception {
		// A fresh app cleanup object per app id; an exception from one app stops the loop and
		// leaves the later apps uncleaned.
		for (Long appId : getAppIds()) {
            AppCQLCleanupApi appCQLCleanupApi = new AppCQLCleanupApiImpl(scopeId, appId);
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
		// Both usage buckets are deleted for daily and for monthly usage, four calls in all.
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);
		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);
	}

	@Override
	public void cleanCursorRecordCache() throws Exception {
		CRCacheApi.getInstance().deleteCursorRecordsCache();
	}

	@Override
	public void cleanSlowQueryLog() throws Exception {
		SlowQueryLoggingApi slowQueryLoggingApi = SlowQueryLoggingApi.getInstance();
		LocalDate today = LocalDate.now();
		// Covers today and the nine days before it, ten days in all, since the loop runs days 0 to
		// 9.
		int slowQueryLogsTtlDays = 10;
		for (int days = 0; days < slowQueryLogsTtlDays; days++) {
			// Each day is keyed as an eight-digit yyyyMMdd string, and for that key the data is
			// deleted first and then the meta.
			String queryDate = DateTimeFormatter.ofPattern("yyyyMMdd").format(today.minusDays(days));
			slowQueryLoggingApi.deleteSlowQueryData(scopeId, queryDate);
			slowQueryLoggingApi.deleteSlowQueryMeta(scopeId, queryDate);
		}
	}

	@Override
	public void cleanUserRecordSync() throws Exception {
		// Account id comes from the ZC_Account table, not from the scope id.
		Long accountId = getAccountId();
		UserRecordSyncUtil.deleteUserRecordSync(accountId);
	}

	@Override
	public void cleanUserSnapshotData() {
		UserSnapshotApiImpl.delete(scopeId);
	}

	@Override
	public void cleanRegistryAccessData() throws Exception {
		// Without a workspace creator user id no registry query is made at all.
		if (Objects.nonNull(workspaceCreatorUserId)) {
			RegistryAccessApi registryAccessApi = RegistryAccessApi.getInstance();
			for (Long registryId : getRegistryIds()) {
				registryAccessApi.deleteRegistry(workspaceCreatorUserId, registryId);
			}
		}
	}

	/**
	 * Selects ZC_ACCOUNT_ID with no filter and returns column 1 of the first row;
	 * try-with-resources closes the data set.
	 */
	private Long getAccountId() throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			zcDataSet.next();
			return (Long) zcDataSet.getValue(1);
		}
	}

	/**
	 * Collects APPLICATION_ID from every WebApplication row the query returns, in result order,
	 * with no filter.
	 */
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

	/**
	 * Reads by column name, while the other queries read column index 1.
	 */
	private List<Long> getRegistryIds() throws ZCLSQLException {
		List<Long> registryIds = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
		selectQuery.addSelectColumn(Column.getColumn("User_Registry", "REGISTRY_ID"));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while (zcDataSet.next()) {
				registryIds.add((Long) zcDataSet.getValue("REGISTRY_ID"));
			}
		}
		return registryIds;
	}
}
