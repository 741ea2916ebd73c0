/*
 * Cleans one account's Cassandra data, identified by the scope id given at construction.
 * doAppsCleanup reads each application id from the WebApplication table and runs a per-app cleanup
 * for it. The account-level steps delegate to the APIs that own each kind of data and pass the
 * scope id where those APIs take one. The scope id is the only state, and every step shares it.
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

    /**
     * Passed to each per-app cleanup and to the account-scoped delete calls below.
     */
    private final Long scopeId;

    public AccountCQLCleanupApiImpl(Long scopeId) {
        this.scopeId = scopeId;
    }

    @Override
    public void doAppsCleanup() throws Exception {
        // Each app gets its own AppCQLCleanupApiImpl built with the same scope id. An exception
        // from one app ends the loop, so later apps are not cleaned.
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

        // Daily and monthly usage are each deleted for both buckets, pre-production and
        // production, which makes four delete calls in all.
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
        // Only ten dates are visited: today and the nine days before it, each formatted as
        // yyyyMMdd.
        int slowQueryLogsTtlDays = 10;
        for (int days = 0; days < slowQueryLogsTtlDays; days++) {
            String queryDate = DateTimeFormatter.ofPattern("yyyyMMdd").format(today.minusDays(days));
            // Data and meta entries are removed for the same date in each iteration.
            slowQueryLoggingApi.deleteSlowQueryData(scopeId, queryDate);
            slowQueryLoggingApi.deleteSlowQueryMeta(scopeId, queryDate);
        }
    }

    @Override
    public void cleanUserRecordSync() throws Exception {
        // User record sync is keyed by the account id read from ZC_Account, not by the scope id.
        Long accountId = getAccountId();
        UserRecordSyncUtil.deleteUserRecordSync(accountId);
    }

    private Long getAccountId() throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
        selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Reads the first column of the first row the query returns.
            zcDataSet.next();
            return (Long) zcDataSet.getValue(1);
        }
    }

    private List<Long> getAppIds() throws ZCLSQLException {
        SelectQueryImpl webAppSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
        webAppSelectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));

        List<Long> appIds = new ArrayList<>();
        // All rows are collected into a list, and the data set is closed before any app cleanup
        // starts, so no per-app cleanup runs while this result set is open.
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppSelectQuery)) {
            while (zcDataSet.next()) {
                Long appId = (Long) zcDataSet.getValue(1);
                appIds.add(appId);
            }
        }
        // Returns an empty list when the table has no rows, in which case doAppsCleanup does
        // nothing.
        return appIds;
    }
}
