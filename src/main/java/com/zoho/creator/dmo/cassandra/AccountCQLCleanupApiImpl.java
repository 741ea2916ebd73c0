/*
 * Cleans one workspace scope's account data. It first runs the per-application cleanup for every
 * application row read, then clears backup logs, requested data files, pivot sync details, task
 * usage, cursor cache, slow query logs, user record sync, user snapshots, registry access and beta
 * feature feedback. The workspace creator's user id is either passed in or looked up from the
 * scope id, and registry cleanup needs it. The application, account and registry queries set no
 * criteria, so each reads every row that the data access returns.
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
import com.zoho.creator.pricing.dao.betafeature.BetaFeatureApi;
import com.zoho.creator.pricing.dao.betafeature.BetaFeatureApiImpl;
import com.zoho.creator.userdatasync.UserRecordSyncUtil;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

class AccountCQLCleanupApiImpl implements AccountCQLCleanupApi
{
	private final Long scopeId;
	/**
	 * Can be null; in that case registry access cleanup does nothing.
	 */
	private final Long workspaceCreatorUserId;
	
	private static final BetaFeatureApi BETA_FEATURE_API = BetaFeatureApiImpl.getInstance();
	
	private static final Logger LOGGER = Logger.getLogger(AccountCQLCleanupApiImpl.class.getName());
	
	public AccountCQLCleanupApiImpl(Long scopeId) throws DataAccessException
	{
		// The lookup can throw DataAccessException, which fails the construction.
		this(scopeId, PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId));
	}
	
	public AccountCQLCleanupApiImpl(Long scopeId, Long workspaceCreatorUserId)
	{
		this.scopeId = scopeId;
		this.workspaceCreatorUserId = workspaceCreatorUserId;
	}

	@Override
	public void doAppsCleanup() throws Exception
	{
		for(Long appId : getAppIds())
		{
			AppCQLCleanupApi appCQLCleanupApi = new AppCQLCleanupApiImpl(scopeId, appId);
			appCQLCleanupApi.doCleanup();
		}
	}

	@Override
	public void cleanBackupRestoreLogs() throws Exception
	{
		BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApiImpl.getInstance();
		backupRestoreLogs.deleteBackUpRestoreLogs(scopeId);
	}

	@Override
	public void cleanCustomerRequestedDataFileDetails() throws Exception
	{
		// Only the scope id is given; the second argument is passed as null.
		CustomerRequestedDataFileDetailsApi customerRequestedDataFileDetailsApi = CustomerRequestedDataFileDetailsApi.getInstance(scopeId, null);
		customerRequestedDataFileDetailsApi.deleteAccountFileDetails();
	}

	@Override
	public void cleanPivotSyncDetails() throws Exception
	{
		PivotSyncDetailsCql.deletePivotSyncDetails(scopeId);
	}

	@Override
	public void cleanTaskUsage() throws Exception
	{
		// These deletes take no scope id. Both buckets are cleared for daily usage and for monthly
		// usage.
		DailyTaskUsageApi dailyTaskUsageApi = DailyTaskUsageApi.getInstance();
		MonthlyTaskUsageApi monthlyTaskUsageApi = MonthlyTaskUsageApi.getInstance();
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		dailyTaskUsageApi.deleteDailyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);
		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRE_PRODUCTION_APPS);
		monthlyTaskUsageApi.deleteMonthlyTaskUsage(FnBeanEnums.UsageBucket.PRODUCTION_APPS);
	}

	@Override
	public void cleanCursorRecordCache() throws Exception
	{
		CRCacheApi.getInstance().deleteCursorRecordsCache();
	}

	@Override
	public void cleanSlowQueryLog() throws Exception
	{
		SlowQueryLoggingApi slowQueryLoggingApi = SlowQueryLoggingApi.getInstance();
		LocalDate today = LocalDate.now();
		// Covers days 0 to 9 back, that is, today plus the nine days before it, each formatted as
		// yyyyMMdd. Logs dated earlier than that are not deleted here.
		int slowQueryLogsTtlDays = 10;
		for(int days = 0; days < slowQueryLogsTtlDays; days++)
		{
			String queryDate = DateTimeFormatter.ofPattern("yyyyMMdd").format(today.minusDays(days));
			slowQueryLoggingApi.deleteSlowQueryData(scopeId, queryDate);
			slowQueryLoggingApi.deleteSlowQueryMeta(scopeId, queryDate);
		}
	}

	@Override
	public void cleanUserRecordSync() throws Exception
	{
		Long accountId = getAccountId();
		UserRecordSyncUtil.deleteUserRecordSync(accountId);
	}

	@Override
	public void cleanUserSnapshotData()
	{
		UserSnapshotApiImpl.delete(scopeId);
	}

	@Override
	public void cleanRegistryAccessData() throws Exception
	{
		if(Objects.nonNull(workspaceCreatorUserId))
		{
			RegistryAccessApi registryAccessApi = RegistryAccessApi.getInstance();
			for(Long registryId : getRegistryIds())
			{
				registryAccessApi.deleteRegistry(workspaceCreatorUserId, registryId);
			}
		}
	}

	@Override
	public void cleanBetaFeatureFeedback()
	{
		// Failures are logged and not rethrown, so this step never ends the cleanup with an
		// exception.
		try
		{
			BETA_FEATURE_API.deleteFeedbacks(scopeId);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, String.format("Exception while deleting beta feature feedbacks for scope : %s", scopeId), e);
		}
	}
	
	/**
	 * Takes the first column of the first row from an unfiltered query on ZC_Account.
	 */
	private Long getAccountId() throws ZCLSQLException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
		selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			zcDataSet.next();
			return (Long) zcDataSet.getValue(1);
		}
	}

	/**
	 * With no criteria, every WebApplication row returned gives an application id, in the order
	 * the data set returns them.
	 */
	private List<Long> getAppIds() throws ZCLSQLException
	{
		SelectQueryImpl webAppSelectQuery = new SelectQueryImpl(new Table("WebApplication"));
		webAppSelectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		
		List<Long> appIds = new ArrayList<Long>();
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(webAppSelectQuery))
		{
			while(zcDataSet.next())
			{
				Long appId = (Long) zcDataSet.getValue(1);
				appIds.add(appId);
			}
		}
		
		return appIds;
	}
	
	/**
	 * Unfiltered query on User_Registry. Each registry id is then deleted under the workspace
	 * creator's user id.
	 */
	private List<Long> getRegistryIds() throws ZCLSQLException
	{
		List<Long> registryIds = new ArrayList<Long>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("User_Registry"));
		selectQuery.addSelectColumn(Column.getColumn("User_Registry", "REGISTRY_ID"));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(zcDataSet.next())
			{
				registryIds.add((Long) zcDataSet.getValue("REGISTRY_ID"));
			}
		}
		
		return registryIds;
	}
}
