/*
 * Static entry points for scheduling, running, listing, editing and deleting app and account
 * backups and restores, plus chunk copying between stores and row-count summaries. Scheduling
 * methods do one of two things: they create a SystemScheduler task a few seconds ahead and record
 * its input row and a log entry under the returned schedule ID, or they create a split job through
 * SplitJobManager. The backup, restore and download methods open a stream object in
 * try-with-resources and return what it produces. Several restore entry points refuse to run while
 * a transaction is active. Listing and counting queries start from BackupRestoreUtil's base query
 * and narrow it to the caller's own apps when the caller is an application admin but not an
 * account or super admin.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.site24x7.cassandra.util.UUIDGenereation;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.cassandra.rowCountSummary.RowCountSummaryApi;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.adapter.BackupAdapterImpl;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupStream;
import com.zoho.creator.dmo.backup.AccountModulesBackupSplitJob;
import com.zoho.creator.dmo.backup.AccountModulesSplitBackupStream;
import com.zoho.creator.dmo.backup.AccountSingleBackupStream;
import com.zoho.creator.dmo.backup.AccountSplitBackupStream;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupStream;
import com.zoho.creator.dmo.backup.AppSingleBackupStream;
import com.zoho.creator.dmo.backup.AppSplitBackupStream;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backuprestorelog.constants.RepeatFrequency;
import com.zoho.creator.dmo.backuprestorelog.util.BRLogPersistenceUtil;
import com.zoho.creator.dmo.download.AccountBackupDownloadStream;
import com.zoho.creator.dmo.download.AppBackupDownloadStream;
import com.zoho.creator.dmo.download.AppViaAccountSingleBackupDownloadStream;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.restore.AccountModulesRestoreSplitJob;
import com.zoho.creator.dmo.restore.AccountModulesSplitRestoreStream;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AccountSingleRestoreStream;
import com.zoho.creator.dmo.restore.AccountSplitRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreViaAccountSplitJob;
import com.zoho.creator.dmo.restore.AppSingleRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.task.input.AppSplitRestoreJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.metaprovider.MetaDataProvider;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.configuration.JobConfiguration;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.w3c.dom.Document;

public class BackupRestoreManager
{
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());

	/**
	 * TTL argument passed to addFile for every chunk written by copyChunksToStratus and
	 * copyStratusFiles, so both copy paths create files with the same lifetime.
	 */
	private static final Long TTL_FOR_CHUNKS = 432000L;
	
	private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	
	/**
	 * Creates the scheduler entry first because its ID is needed as INSTANCE_ID in the
	 * Backup_Task_Input row and in the log entry; that ID is what ties the row and the log to the
	 * task. The app is resolved from the job's link name, and the logged-in user is stored as both
	 * creator and modifier.
	 */
	public static Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception
	{
		// Run time is ten seconds after now, since currentTimeMillis is in milliseconds.
		long execTime = System.currentTimeMillis() + 10000L;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask", execTime);
		Long appId = AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), Boolean.TRUE);

		DataObject dataObject = DataAccess.constructDataObject();
		Row backupRow = new Row("Backup_Task_Input");
		backupRow.set("INSTANCE_ID", scheduleId);
		backupRow.set("APPLICATION_ID", appId);
		Long logInUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		backupRow.set("CREATED_BY", logInUserId);
		backupRow.set("MODIFIED_BY", logInUserId);
		long currentTime = System.currentTimeMillis();
		backupRow.set("CREATED_DATETIME", currentTime);
		backupRow.set("MODIFIED_DATETIME", currentTime);
		// BACKUP_TYPE and RETENTION_PERIOD are set only when the job carries them; otherwise the
		// row is written without those columns.
		if (Objects.nonNull(appBackupSingleTaskJob.getContentTypes()))
		{
			// The content-type list is folded into one integer by getContentTypesInt before it is
			// stored.
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSingleTaskJob.getContentTypes()));
		}

		if (Objects.nonNull(appBackupSingleTaskJob.getRetentionPeriod()))
		{
			backupRow.set("RETENTION_PERIOD", appBackupSingleTaskJob.getRetentionPeriod());
		}

		dataObject.addRow(backupRow);
		AppCreatorUtil.getPersistenceLite().update(dataObject);

		// The log entry is marked BACKUP_ONETIME_STARTED with ONETIME frequency so it can be told
		// apart from calendar-driven runs.
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
		backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
		backupRestoreLog.setAppId(appId);
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED);
		backupRestoreLog.setRepeatFrequency(RepeatFrequency.ONETIME);

		BRLogPersistenceUtil.write(backupRestoreLog);

		return scheduleId;
	}

	/**
	 * Returns each app display name found in the backup table, with duplicates removed by the
	 * distinct column. The list is limited to the caller's apps when applyAppFilterIfAppAdmin
	 * narrows the query.
	 */
	public static List<String> getBackupAppNames() throws Exception
	{
		SelectQuery selectAllBackupAppNamesQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		Column appDisplayNameColumn =  Column.getColumn("Backup_Details", "APP_DISPLAY_NAME").distinct();
		selectAllBackupAppNamesQuery.addSelectColumn(appDisplayNameColumn);
		selectAllBackupAppNamesQuery = applyAppFilterIfAppAdmin(selectAllBackupAppNamesQuery);

		List<String> applicationName = new ArrayList<>();
		try (ZCDataSet resultSet = CreatorDataAccess.getDBAccess().getDataSet(selectAllBackupAppNamesQuery))
		{
			while (resultSet.next())
			{
				// Index 1 is the only selected column, the distinct display name.
				applicationName.add((String) resultSet.getValue(1));
			}
		}

		return applicationName;
	}

	/**
	 * Turns a calendar request into a BackupSchedule and hands it to
	 * BackupUtil.createCalendarBackup, which returns the new schedule ID. The schedule is always
	 * created enabled.
	 */
	public static Long scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception
	{
		BackupSchedule backupSchedule = new BackupSchedule();
		backupSchedule.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()));
		// The retention value is stored as a day count here, while editCalendarBackup passes the
		// same request field multiplied by 1440.
		backupSchedule.setRetentionPeriodInDays((long)calendarBackupRequest.getRetentionPeriod().intValue());
		backupSchedule.setAppLinkName(calendarBackupRequest.getAppLinkName());
		backupSchedule.setRepeatFrequency(calendarBackupRequest.getRepeatFrequency());
		Calendar calendar = calendarBackupRequest.getCalendar();
		// Time of day is stored as seconds since midnight: 14:30 gives (14*60+30)*60 = 52200, the
		// same value updateSchedulerCalendarTable writes.
		backupSchedule.setTimeOfDay((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60L);
		backupSchedule.setDayOfMonth((long)calendar.get(Calendar.DATE));
		// Calendar.MONTH is zero-based, so January is stored as 0.
		backupSchedule.setMonthOfYear((long)calendar.get(Calendar.MONTH));
		backupSchedule.setTimeZone(calendar.getTimeZone().getID());
		backupSchedule.setDayOfWeek(calendarBackupRequest.getDayOfWeek());
		backupSchedule.setStatusEnabled(true);

		// Set incremental backup settings
		backupSchedule.setIncrementalBackup(calendarBackupRequest.isIncrementalBackup());
		// The interval is multiplied by 60 before it is stored, so a request value of 15 becomes
		// 900.
		backupSchedule.setIncrementalInterval(calendarBackupRequest.getIncrementalInterval() * 60);

		return BackupUtil.createCalendarBackup(backupSchedule);
	}
	/**
	 * Default restore: for an incremental backup this continues up to the newest delta, as
	 * scheduleRestoreFromFullBackup decides with baseOnly false.
	 */
	public static RestoreInstance scheduleAppRestore(String newAppDispName, Long loginUserZuid, Long backupId) throws Exception
	{
		return scheduleRestoreFromFullBackup(newAppDispName, loginUserZuid, backupId, false);
	}

	/**
	 * Restores the full backup only, without applying any of its delta backups.
	 *
	 * @param newAppDispName the new app display name
	 * @param loginUserZuid the logged-in user's ZUID
	 * @param backupId the full backup ID
	 * @return the restore instance
	 */
	public static RestoreInstance scheduleAppRestoreBaseOnly(String newAppDispName, Long loginUserZuid, Long backupId) throws Exception
	{
		return scheduleRestoreFromFullBackup(newAppDispName, loginUserZuid, backupId, true);
	}

	/**
	 * Restores up to the given delta backup.
	 *
	 * @param newAppDispName the new app display name
	 * @param loginUserZuid the logged-in user's ZUID
	 * @param deltaBackupId the delta backup ID
	 * @return the restore instance
	 */
	public static RestoreInstance scheduleAppRestoreFromDelta(String newAppDispName, Long loginUserZuid, Long deltaBackupId)
		throws Exception
	{
		return scheduleRestoreFromDelta(newAppDispName, loginUserZuid, deltaBackupId);
	}

	/**
	 * Schedules a split restore for the given delta backup, using its full backup's
	 * application and file path details.
	 *
	 * @param newAppDispName the new app display name
	 * @param loginUserZuid the logged-in user's ZUID
	 * @param deltaBackupId the delta backup ID
	 * @return the restore instance
	 */
	private static RestoreInstance scheduleRestoreFromDelta(String newAppDispName, Long loginUserZuid, Long deltaBackupId)
		throws Exception
	{
		// Delta and full backup details are both required: the delta supplies the backup ID to
		// restore up to, and the full backup supplies the application ID, the file path prefix and
		// the backup method.
		AppDeltaBackup appDeltaBackup = BackupDetailsApi.getInstance().getDeltaBackupDetails(deltaBackupId);
		if (Objects.isNull(appDeltaBackup))
		{
			throw new IllegalArgumentException("Delta backup not found for ID: " + deltaBackupId);
		}

		// Fetch the full backup details (for appId and file paths)
		BackupDetails fullBackup = BackupDetailsApi.getInstance().getBackupDetails(appDeltaBackup.getFullBackupId());
		if (Objects.isNull(fullBackup))
		{
			throw new IllegalArgumentException("Full backup not found for delta backup ID: " + deltaBackupId);
		}

		return scheduleAppSplitRestoreForDelta(newAppDispName, loginUserZuid, fullBackup, appDeltaBackup);
	}

	/**
	 * Chooses the restore path. An incremental backup that has at least one delta is restored
	 * through its latest delta unless baseOnly is set. Otherwise SB1 backups go to a split job and
	 * every other method goes to a single scheduler task. An incremental backup with no deltas
	 * falls through to the method switch like a plain full backup.
	 */
	private static RestoreInstance scheduleRestoreFromFullBackup(String newAppDispName, Long loginUserZuid, Long backupId, boolean baseOnly) throws Exception
	{
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);

		if (Objects.isNull(backupDetails))
		{
			throw new IllegalArgumentException("Backup not found for ID: " + backupId);
		}

		// If incremental and not base-only, auto-restore up to latest delta
		if (!baseOnly && backupDetails.isIncrementalBackup())
		{
			AppDeltaBackup latestDelta = getLatestDeltaBackup(backupId);
			if (Objects.nonNull(latestDelta))
			{
				LOGGER.log(Level.INFO, "[Restore] Incremental backup detected. Auto-restoring up to latest delta ID: {0}",
					latestDelta.getBackupId());
				return scheduleAppSplitRestoreForDelta(newAppDispName, loginUserZuid, backupDetails, latestDelta);
			}
		}

		// The RestoreInstance returned by each branch carries the backup method, so callers can
		// tell whether its ID is a split job ID or a scheduler ID.
		switch (backupDetails.getBackupMethod())
		{
			case SB1:
			{
				return scheduleAppSplitRestore(newAppDispName, loginUserZuid, backupDetails);
			}
			default:
			{
				return scheduleAppSingleRestore(newAppDispName, loginUserZuid, backupDetails);
			}
		}
	}

	/**
	 * Fetches the latest delta backup for an incremental FULL backup.
	 * Returns null if no deltas exist.
	 */
	private static AppDeltaBackup getLatestDeltaBackup(Long fullBackupId) throws Exception
	{
		// A second lookup is made because getBackupDetailsWithDelta fills the delta list that
		// plain getBackupDetails is not relied on for here.
		BackupDetails fullDetails = BackupDetailsApi.getInstance().getBackupDetailsWithDelta(fullBackupId);
		List<AppDeltaBackup> deltaBackups = fullDetails.getDeltaBackupDetails();
		if (Objects.nonNull(deltaBackups) && !deltaBackups.isEmpty())
		{
			return deltaBackups.get(0); // first entry is taken as the latest
		}
		// Null tells scheduleRestoreFromFullBackup to fall back to restoring the full backup
		// alone.
		return null;
	}

	/**
	 * Single-task restore: a scheduler entry ten seconds ahead, a Restore_Task_Input row keyed by
	 * that schedule ID, and a RESTORE_STARTED log entry. getBackupList treats the presence of a
	 * Restore_Task_Input row for a backup ID as a restore in progress, and within this class this
	 * is the only path that writes that row.
	 */
	private static RestoreInstance scheduleAppSingleRestore (String newAppDispName, Long loginUserZuid, BackupDetails backupDetails) throws Exception
	{
		long execTime = System.currentTimeMillis() + 10000L;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask", execTime);

		DataObject dataObject = DataAccess.constructDataObject();
		Row restoreTiRow = new Row("Restore_Task_Input");
		restoreTiRow.set("BACKUP_ID", backupDetails.getBackupId());
		restoreTiRow.set("LOGINUSER_ZUID", loginUserZuid);
		restoreTiRow.set("NEW_APP_NAME", newAppDispName);
		restoreTiRow.set("INSTANCE_ID", scheduleId);
		dataObject.addRow(restoreTiRow);
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
		backupRestoreLog.setAppDispName(backupDetails.getAppDisplayName());
		backupRestoreLog.setAppId(backupDetails.getApplicationId());
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED);
		backupRestoreLog.setBackupId(backupDetails.getBackupId());
		backupRestoreLog.setRepeatFrequency(RepeatFrequency.NONE);
		BRLogPersistenceUtil.write(backupRestoreLog);

		return new RestoreInstance(scheduleId,(backupDetails.getBackupMethod()));
	}

	/**
	 * Split restore: the job input names the backup, its source app and storage prefix, the user
	 * who started it and the VIA_PRODUCT_FLOW restore flag. SplitJobManager schedules the job with
	 * a ten-second delay, and the restore is logged under the split job ID.
	 */
	private static RestoreInstance scheduleAppSplitRestore (String newAppName, Long loginUserZuid, BackupDetails backupDetails) throws Exception
	{
		AppSplitRestoreJobInput appSplitRestoreInput = AppSplitRestoreJobInput.builder()
				.withBackupId(backupDetails.getBackupId())
				.withApplicationId(backupDetails.getApplicationId())
				.withAppDisplayName(newAppName)
				.withFilePathPrefix(backupDetails.getFileName())
				.withRestoreInitiatorZUID(loginUserZuid)
				.withRestoreParamsLong(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW.getValue())
				.build();

		SplitJobRequest request = SplitJobRequest.builder(SplitJobEnums.JobType.APP_RESTORE)
				.setAddedTime(System.currentTimeMillis())
				.setJobInput(appSplitRestoreInput)
				.setDelayInMillis(10000L)
				.build();
		Long splitJobId = com.zoho.creator.dmo.splitjob.SplitJobManager.createSplitJob(request);
		BackupRestoreUtil.logAppRestoreInitiation(splitJobId, appSplitRestoreInput, backupDetails.getAppDisplayName());

		return new RestoreInstance(splitJobId, backupDetails.getBackupMethod());
	}

	public static String backupApp(SplitJobInfo splitJobInfo) throws Exception
	{
		// Runs a split backup with no execution status, using basic info for the current space.
		try (AppSplitBackupStream backupStream = new AppSplitBackupStream(splitJobInfo, null, new BasicInfo(AppCreatorUtil.getZohoSpaceId())))
		{
			return backupStream.doBackup();
		}
	}

	public static String backupApp(SplitJobInfo splitJobInfo, SplitJobExecutionStatus executionStatus, BasicInfo basicInfo) throws Exception
	{
		try (AppSplitBackupStream backupStream = new AppSplitBackupStream(splitJobInfo, executionStatus, basicInfo))
		{
			return backupStream.doBackup();
		}
	}

	/**
	 * Same job setup as scheduleAppSplitRestore, except that the backup ID is the delta's and the
	 * input is flagged as a delta backup. The application ID and file path prefix still come from
	 * the full backup, because deltas share the full backup's storage prefix in this flow.
	 */
	private static RestoreInstance scheduleAppSplitRestoreForDelta(String newAppName, Long loginUserZuid,
		BackupDetails backupDetails, AppDeltaBackup appDeltaBackup) throws Exception
	{
		AppSplitRestoreJobInput appSplitRestoreInput = AppSplitRestoreJobInput.builder()
			.withBackupId(appDeltaBackup.getBackupId())
			.withApplicationId(backupDetails.getApplicationId())
			.withAppDisplayName(newAppName)
			.withFilePathPrefix(backupDetails.getFileName())
			.withRestoreInitiatorZUID(loginUserZuid)
			.withRestoreParamsLong(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW.getValue())
			.withIsDeltaBackup(true)
			.build();

		SplitJobRequest request = SplitJobRequest.builder(SplitJobEnums.JobType.APP_RESTORE)
			.setAddedTime(System.currentTimeMillis())
			.setJobInput(appSplitRestoreInput)
			.setDelayInMillis(10000L)
			.build();
		Long splitJobId = com.zoho.creator.dmo.splitjob.SplitJobManager.createSplitJob(request);
		BackupRestoreUtil.logAppRestoreInitiation(splitJobId, appSplitRestoreInput, backupDetails.getAppDisplayName());

		return new RestoreInstance(splitJobId, backupDetails.getBackupMethod());
	}

	/**
	 * Uses basic info built from the current space ID.
	 */
	public static String backupApp(BackupAppParams backupAppParams) throws Exception
	{
		return backupApp (backupAppParams, new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
	}

	public static String backupApp(BackupAppParams backupAppParams, BasicInfo backupInfo) throws Exception
	{
		// Parameters are validated before the stream is opened, so invalid input fails without
		// creating any backup stream.
		BackupRestoreUtil.validateBackupAppParams(backupAppParams);
		try (AppBackupStream appBackup = new AppSingleBackupStream(backupAppParams, backupInfo))
		{
			return appBackup.doBackup();
		}
	}

	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try (AppBackupDownloadStream appDownload = AppBackupDownloadStream.getInstance(backupDownloadParams))
		{
			appDownload.doDownload();
		}
	}

	public static void downloadAppViaAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try (AppBackupDownloadStream appDownload = new AppViaAccountSingleBackupDownloadStream(backupDownloadParams))
		{
			appDownload.doDownload();
		}
	}
	/**
	 * Defaults to the non-admin-tool file naming.
	 */
	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response) throws Exception
	{
		downloadAppBackup(backupDownloadParams, response, false);
	}

	/**
	 * Response headers are set from the zip name before any content is streamed. Outside the admin
	 * tool the name gets a leading underscore, so "app.zip" is sent as "_app.zip".
	 */
	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception
	{
		try (AppBackupDownloadStream appBackupDownload = AppBackupDownloadStream.getInstance(backupDownloadParams))
		{
			String fileName = appBackupDownload.getZipName();
			if (!viaAdminTool)
			{
				fileName = "_"+ fileName;
			}
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			appBackupDownload.doDownload();
		}
	}

	/**
	 * Split-job parameter types are routed to AppSplitRestoreStream with no execution status, and
	 * any other RestoreAppParams goes to AppSingleRestoreStream. The cast assumes both split types
	 * are SplitJobInfo instances.
	 */
	public static RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception
	{
		// Must come first: the restore fails before validation or stream creation if the caller is
		// inside a transaction.
		checkTransactionAlreadyExists();

		BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
		try (AppRestoreStream appRestore = ((restoreAppParams instanceof AppRestoreSplitJob)
												|| (restoreAppParams instanceof AppRestoreViaAccountSplitJob))
			  					? new AppSplitRestoreStream((SplitJobInfo) restoreAppParams, null)
				                : new AppSingleRestoreStream(restoreAppParams))
		{
			return appRestore.doRestore();
		}
	}

	/**
	 * Split restore that reports progress through the given execution status; it still requires
	 * that no transaction is active.
	 */
	public static RestoreAppOutput restoreApp(SplitJobInfo splitJobInfo, BRICJobExecutionStatus executionStatus) throws Exception
	{
		checkTransactionAlreadyExists();

		try (AppRestoreStream appRestore = new AppSplitRestoreStream(splitJobInfo, executionStatus))
		{
			return appRestore.doRestore();
		}
	}

	/**
	 * The cast requires an AccountBackupSingleTaskJob; any other BackupAccountParams throws
	 * ClassCastException. When space is reserved and link names are given, the names are resolved
	 * to app IDs before the stream runs, and an unknown name aborts the backup.
	 */
	public static String backupAccount(BackupAccountParams backupAccountParams) throws Exception
	{
		AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob)backupAccountParams;
		if (accountBackupSingleTaskJob.isSpaceReserved() && Objects.nonNull(accountBackupSingleTaskJob.getRequiredAppLinkNames()))
		{
			List<Long> appIds = getAppIdsFromLinkNames(((AccountBackupSingleTaskJob) backupAccountParams).getRequiredAppLinkNames());
			((AccountBackupSingleTaskJob) backupAccountParams).setRequiredAppIds(appIds);
		}
		try (AccountBackupStream accountBackupStream = new AccountSingleBackupStream(accountBackupSingleTaskJob))
		{
			return accountBackupStream.doBackup();
		}
	}

	/**
	 * Account backup driven by a split job.
	 */
	public static String backupAccount(SplitJobInfo splitJobInfo) throws Exception
	{
		try (AccountBackupStream acctBackup = new AccountSplitBackupStream(splitJobInfo))
		{
			return acctBackup.doBackup();
		}
	}

	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams))
		{
			acctDownload.doDownload();
		}
	}

	/**
	 * Delegates with no override, so the stream's own zip name is used.
	 */
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response
			,boolean viaAdminTool) throws Exception
	{
		downloadAccountBackup(backupDownloadParams, response, viaAdminTool, null);
	}
	/**
	 * A non-null downloadFileName replaces the stream's zip name. Unlike downloadAppBackup, no
	 * underscore prefix is added in either mode.
	 */
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response
			,boolean viaAdminTool, String downloadFileName) throws Exception
	{
		try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams))
		{
			String fileName = Objects.isNull(downloadFileName) ? acctDownload.getZipName() : downloadFileName;
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			acctDownload.doDownload();
		}
	}

	/**
	 * Single-stream account restore. It checks for an active transaction and validates the
	 * parameters before opening the stream.
	 */
	public static RestoreAccountOutput restoreAccount(RestoreAccountParams restoreAccountParams) throws Exception
	{
		checkTransactionAlreadyExists();

		BackupRestoreUtil.validateRestoreAccountParams(restoreAccountParams);
		try (AccountRestoreStream acctRestore = new AccountSingleRestoreStream(restoreAccountParams))
		{
			return acctRestore.doRestore();
		}
	}

	/**
	 * Split-job account restore; the transaction check still applies, but no parameter validation
	 * is done here.
	 */
	public static RestoreAccountOutput restoreAccount(SplitJobInfo splitJobInfo) throws Exception
	{
		checkTransactionAlreadyExists();

		try (AccountRestoreStream acctRestore = new AccountSplitRestoreStream(splitJobInfo))
		{
			return acctRestore.doRestore();
		}
	}

	/**
	 * Returns the Integer produced by the module backup stream that getInstance selects for the
	 * job.
	 */
	public static Integer backupAccountModules(AccountModulesBackupSplitJob accountModulesBackupSplitJob, BasicInfo basicInfo) throws Exception
	{
		try(AccountModulesSplitBackupStream accountModulesSplitBackupStream = AccountModulesSplitBackupStream.getInstance(accountModulesBackupSplitJob, basicInfo))
		{
			return accountModulesSplitBackupStream.doBackup();
		}
	}

	/**
	 * Unlike the app and account restores, this runs without the active-transaction check.
	 */
	public static Integer restoreAccountModule(AccountModulesRestoreSplitJob accountModulesRestoreSplitJob) throws Exception
	{
		try(AccountModulesSplitRestoreStream accountModulesSplitRestoreStream = new AccountModulesSplitRestoreStream(accountModulesRestoreSplitJob))
		{
			return accountModulesSplitRestoreStream.doRestore();
		}
	}

	/**
	 * Passes the callback URL to AccountBackupTask as a single STRING schedule input and starts
	 * the task ten seconds from now. Nothing is returned, so the schedule ID is not exposed to
	 * callers.
	 */
	public static void scheduleAccountBackup(String callbackUrl) throws Exception
	{
		Long execTime = System.currentTimeMillis() + 10000L;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);

		String[] varName = {"CALLBACKURL"};
		String[] varType = {"STRING"};
		Object[] varValue = {callbackUrl};

		// The three arrays are parallel, so index i gives one input's name, type and value.
		// String.valueOf turns a null URL into the text "null".
		for (int i = 0; i < varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", execTime);
	}

	/**
	 * Hands the three URLs to AccountRestoreTask as STRING inputs in the same order as the name
	 * array; the task runs ten seconds from now.
	 */
	public static void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl) throws Exception
	{
		Long execTime = System.currentTimeMillis() + 10000L;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = {"DOWNLOADURL", "IAMFILEURL", "NOTIFYURL"};
		String[] varType = {"STRING", "STRING", "STRING"};
		Object[] varValue = {downloadUrl, iamFileUrl, notifyUrl};
		
		for (int i = 0; i < varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		
		zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", execTime);
	}
	
	/**
	 * Maps link names to app IDs by querying WebApplication with the whole name array as the
	 * filter. If any name has no match, it is reported and an exception is thrown. The returned
	 * IDs follow HashMap order, not the order of the given names.
	 */
	public static List<Long> getAppIdsFromLinkNames(Set<String> appLinkNames) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		Criteria criteria = new Criteria(Column.getColumn("WebApplication","LINK_NAME"),appLinkNames.toArray(),8);
		selectQuery.setCriteria(criteria);

		Map<String,Long> appLinkNameVsAppId = new HashMap<>();
		try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery))
		{

			while(dataSet.next())
			{
				appLinkNameVsAppId.put((String) dataSet.getValue(1),(Long)dataSet.getValue(2));
			}
		}

		// A size mismatch means some names were not found. removeAll strips the found names from
		// the caller's own set, so the message lists only the missing ones: given {a, b, c} with a
		// and b found, it reports [c]. The caller's set is changed on this path.
		if (appLinkNameVsAppId.size()!=appLinkNames.size()) {
			Set<String> keys = appLinkNameVsAppId.keySet();
			appLinkNames.removeAll(keys);
			throw new Exception("App link names "+appLinkNames+" are invalid."+"Please check for any discrepancy and try again");
		}

		Collection<Long> coll = appLinkNameVsAppId.values();
		return new ArrayList<>(coll);
	}

	/**
	 * Guard for restore flows that must run outside a transaction. If a transaction is present, it
	 * logs the current stack at SEVERE and throws.
	 */
	private static void checkTransactionAlreadyExists() throws Exception
	{
		// The stack is formatted one frame per line in the style of an exception trace before the
		// check, so the log shows where the transactional call came from.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		for (StackTraceElement element : trace)
		{
			builder.append("\n\tat " + element);
		}
		TransactionManager txMgr = DataAccess.getTransactionManager();
		if (txMgr.getTransaction() != null)
		{
			LOGGER.log(Level.SEVERE, "v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}", new Object[]
			{
				builder
			});
			throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
		}
	}

	/**
	 * Lists backups for the UI. The base query is extended with the optional sort, range and
	 * filter, left-joined to Restore_Task_Input, and narrowed for application admins. Each row
	 * then gets chunk counts, a restore-in-progress flag and a managed-app flag.
	 */
	public static List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		List<String> filePathPrefix = new ArrayList<>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		sQuery.addSelectColumn(new Column("Backup_Details","*"));
		// Restore_Task_Input columns are selected so that the per-row lookup further down can find
		// a pending restore for each backup.
		sQuery.addSelectColumn(new Column("Restore_Task_Input","BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input","INSTANCE_ID"));
		
		if (Objects.nonNull(params.getSortColumn()))
		{
			sQuery.addSortColumn(params.getSortColumn());
		}
		if (Objects.nonNull(params.getRange()))
		{
			sQuery.setRange(params.getRange());
		}
		Criteria criteria = params.getFilterCriteria();
		if (Objects.nonNull(criteria))
		{
			// The caller's filter is ANDed onto any criteria the base query already has rather
			// than replacing it.
			sQuery.setCriteria(Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria));
		}
		
		sQuery.addJoin(new Join("Backup_Details", "Restore_Task_Input", new String[] {"BACKUP_ID"}, new String[] {"BACKUP_ID"}, 1));
		sQuery = applyAppFilterIfAppAdmin(sQuery);
		
		DataObject dataObject = AppCreatorUtil.getPersistenceLite().get(sQuery);
		Iterator<Row> its = dataObject.getRows("Backup_Details");
		while(its.hasNext())
		{
			BackupDetails backupDetails = new BackupDetails();
			Row row = its.next();
			// FILE_NAME, VERSION and APP_DISPLAY_NAME are read with toString, so a null in any of
			// them throws NullPointerException and stops the whole listing.
			String fileName = row.get("FILE_NAME").toString();
			backupDetails.setFileName(fileName);
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setAppDisplayName(row.get("APP_DISPLAY_NAME").toString());
			backupDetails.setBackupTime((Timestamp)row.get("BACKUP_TIME"));
			backupDetails.setBackupId((Long)row.get("BACKUP_ID"));
			backupDetails.setExpiryDateTime((Long)row.get("EXPIRY_DATETIME"));
			backupDetails.setContentTypes((Integer)row.get("BACKUP_TYPE"));
			backupDetails.setBackupSize((Long)row.get("BACKUP_SIZE"));
			backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer)row.get("BACKUP_METHOD")));
			backupDetails.setIncrementalBackup((Boolean) row.get("IS_INCREMENTAL_BACKUP"));
			// META always counts as one chunk. Data and file chunk counts are looked up only for
			// methods whose value is at least SB1's.
			backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.META,1);
			if (backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue())
			{
				StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
				// Chunk counts are the number of files under "<fileName>/data" and
				// "<fileName>/files" in the default storage location; a FILE_NAME of "p/q" is
				// counted under "p/q/data" and "p/q/files". The long counts are narrowed to int.
				Integer dataChunkCount = (int) storageLocation.getFileCount(CPAUtil.concatenate(new String[]{backupDetails.getFileName(),
						"/", "data"}));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.DATA,dataChunkCount);
				Integer filesChunkCount = (int) storageLocation.getFileCount(CPAUtil.concatenate(new String[]{backupDetails.getFileName(),
						"/", "files"}));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.FILE_DATA,filesChunkCount);
			}
			// A non-null matching row in the joined data means a Restore_Task_Input entry exists
			// for this backup ID, which is shown as a restore in progress.
			Row restoreTaskInputRow = dataObject.getRow("Restore_Task_Input",new Criteria(new Column("Restore_Task_Input","BACKUP_ID"),backupDetails.getBackupId(),0));
			backupDetails.setRestoreInProgress(Objects.nonNull(restoreTaskInputRow));

			backupList.add(backupDetails);
			filePathPrefix.add(fileName);
		}

		// The restriction lookup is one batched call over all file paths. A path missing from the
		// returned map yields null, which is set as the managed-app flag.
		if(!backupList.isEmpty())
		{
			Map<String, Boolean> filePathVsIsMetaDownloadRestricted = BackupUtil.isMetaDownloadRestricted(filePathPrefix);
			if (!filePathVsIsMetaDownloadRestricted.isEmpty())
			{
				for(BackupDetails backupDetails : backupList)
				{
					Boolean isMetaDownloadRestricted =  filePathVsIsMetaDownloadRestricted.get(backupDetails.getFileName());
					backupDetails.setIsManagedApp(isMetaDownloadRestricted);
				}
			}
		}
		return backupList;
	}


	public static List<BackupSchedule> getBackupSchedules(String queryString, Range range) throws Exception
	{
		return BackupUtil.getBackupSchedules(queryString,range);
	}

	/**
	 * Counts backups that match the filter criteria. No app-admin narrowing is applied, unlike the
	 * BackupFetchParams overload. The count value must come back as an Integer, and no row or a
	 * null count gives 0.
	 */
	public static Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				return ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		return 0L;
	}

	/**
	 * Lighter listing that fills only display name, time, ID, size, expiry and version. It has no
	 * chunk counts, no restore flag, no managed flag and no app-admin narrowing.
	 */
	public static List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details","*"));
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		selectQuery.setRange(range);

		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			while(ds.next())
			{

				BackupDetails backupDetails = new BackupDetails();
				backupDetails.setAppDisplayName((String) ds.getValue("APP_DISPLAY_NAME"));
				backupDetails.setBackupTime((Timestamp) ds.getValue("BACKUP_TIME"));
				backupDetails.setBackupId((Long) ds.getValue("BACKUP_ID"));
				backupDetails.setBackupSize((Long) ds.getValue("BACKUP_SIZE"));
				backupDetails.setExpiryDateTime((Long) ds.getValue("EXPIRY_DATETIME"));
				backupDetails.setVersion((String) ds.getValue("VERSION"));

				backupList.add(backupDetails);
			}
		}

		return backupList;
	}
	
	public static List<BackupSchedule>getAppBackupSchedule(String appLinkName) throws Exception
	{
		return BackupUtil.getAppBackupSchedules(appLinkName);
	}

	/**
	 * Looks up the existing schedule and changes it according to its task name. For AppBackupTask,
	 * and for AppBackupSchedulerTask when either the old or the new setting is incremental, a new
	 * schedule is created and the old one deleted, so the returned ID changes. Otherwise the
	 * existing scheduler job, calendar row and task input are updated in place and the same ID is
	 * returned.
	 */
	public static Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception
	{
		// Both the request and the stored schedule are logged before any change, so the prior
		// state is on record if a later step fails.
		logEditScheduleRequest(calendarBackupRequest);

		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(calendarBackupRequest.getScheduleId());

		if(Objects.isNull(backupSchedule))
		{
			throw new IllegalArgumentException("[BackupRestoreManager] No schedule backup found for the scheduleId :: "+calendarBackupRequest.getScheduleId());
		}

		logExistingScheduleDetails(backupSchedule);

		switch(backupSchedule.getTaskName())
		{
			case "AppBackupTask":
			{
				// The new schedule is created before the old one is deleted; if creation throws,
				// the old schedule is left as it was.
				Long schedulerId = scheduleCalendarBackup(calendarBackupRequest);
				deleteCalendarBackup(backupSchedule);
				return schedulerId;
			}
			case "AppBackupSchedulerTask":
			{
				// Delete and recreate the schedule if either the existing or the requested schedule is incremental
				if(backupSchedule.isIncrementalBackup() || calendarBackupRequest.isIncrementalBackup())
				{
					Long newScheduleId = scheduleCalendarBackup(calendarBackupRequest);
					deleteCalendarBackup(backupSchedule);
					return newScheduleId;
				}

				// Simple update for non-incremental backups
				updateSchedulerJob(calendarBackupRequest, backupSchedule.isStatusEnabled());
				updateSchedulerCalendarTable(calendarBackupRequest);
				Integer retentionPeriod = calendarBackupRequest.getRetentionPeriod();
				// Retention is passed as days times 1440, so 30 becomes 43200. Null is passed when
				// isRetentionPeriodNotForever rejects the value.
				BackupUtil.editBackupTaskInput(calendarBackupRequest.getScheduleId(), AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()),
						BackupUtil.isRetentionPeriodNotForever(retentionPeriod.intValue())? Long.valueOf(retentionPeriod.intValue() * 24 * 60L) : null);

				return calendarBackupRequest.getScheduleId();
			}
			default:
			{
				throw new IllegalArgumentException("[BackupRestoreManager] Invalid Backup Task Name :: "+backupSchedule.getTaskName());
			}
		}
	}

	/**
	 * Logs edit schedule request details at SEVERE level
	 */
	private static void logEditScheduleRequest(CalendarBackupRequest request)
	{
		LOGGER.log(Level.SEVERE, "[EditSchedule] Request - appLinkName: {0}, scheduleId: {1}, frequency: {2}, "
			+ "contentTypes: {3}, retentionPeriod: {4}, incremental: {5}, incrementalInterval: {6}, requestedUserId: {7}",
			new Object[]{
				request.getAppLinkName(),
				request.getScheduleId(),
				request.getRepeatFrequency(),
				request.getContentTypes(),
				request.getRetentionPeriod(),
				request.isIncrementalBackup(),
				request.getIncrementalInterval(),
				request.getRequestedUserId()
			});
	}

	/**
	 * Logs existing schedule details at SEVERE level
	 */
	private static void logExistingScheduleDetails(BackupSchedule schedule)
	{
		LOGGER.log(Level.SEVERE, "[EditSchedule] Existing schedule - scheduleId: {0}, appLinkName: {1}, "
			+ "taskName: {2}, frequency: {3}, incremental: {4}, incrementalInterval: {5}, statusEnabled: {6}",
			new Object[]{
				schedule.getScheduleId(),
				schedule.getAppLinkName(),
				schedule.getTaskName(),
				schedule.getRepeatFrequency(),
				schedule.isIncrementalBackup(),
				schedule.getIncrementalInterval(),
				schedule.isStatusEnabled()
			});
	}

	/**
	 * Enables or disables a schedule in the scheduler and in Scheduler_Task_Input. Status 4
	 * disables it and stores ADMIN_STATUS 4; any other status enables it and stores 3. The
	 * scheduler job is updated before the table row, so a failure in the table update leaves the
	 * two out of step.
	 */
	public static void changeScheduleStatus(Long scheduleId, Integer status) throws Exception
	{
		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(scheduleId);
		ZCScheduler backupSchedulerObj;
		// requireNonNull makes an unknown schedule ID fail with NullPointerException rather than
		// the IllegalArgumentException used by deleteCalendarBackup.
		switch(Objects.requireNonNull(backupSchedule).getTaskName())
		{
			case "AppBackupTask":
			{
				backupSchedulerObj = ZCScheduler.getInstance(3);
				break;
			}
			case "AppBackupSchedulerTask":
			{
				backupSchedulerObj = ZCScheduler.getInstance(2);
				break;
			}
			default:
			{
				throw new IllegalArgumentException("[BackupRestoreManager] Invalid Backup Task Name :: "+backupSchedule.getTaskName());
			}
		}
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		query.setCriteria(cc);

		boolean jobStatus;
		if(status.intValue() == 4)
		{
			jobStatus = false;
			query.setUpdateColumn("ADMIN_STATUS", 4);
		}
		else
		{
			jobStatus = true;
			query.setUpdateColumn("ADMIN_STATUS", 3);
		}
		backupSchedulerObj.getJobConfig().setStatus(jobStatus);
		// The repeat value is copied from the stored schedule so the update keeps its existing
		// frequency.
		backupSchedulerObj.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());

		backupSchedulerObj.update(scheduleId);
		AppCreatorUtil.getPersistenceLite().update(query);
	}

	/**
	 * Public form that resolves the ID first and rejects unknown IDs before delegating to the
	 * private overload.
	 */
	public static void deleteCalendarBackup(Long scheduleId) throws Exception
	{
		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(scheduleId);
		if(Objects.isNull(backupSchedule))
		{
			throw new IllegalArgumentException("[BackupRestoreManager] No schedule backup found for the scheduleId :: "+scheduleId);
		}
		deleteCalendarBackup(backupSchedule);
	}

	/**
	 * Deletes one backup from the UI. For an incremental full backup, its delta entries are
	 * removed first, and the full backup then goes through the shared deletion steps as a batch of
	 * one.
	 */
	public static void deleteBackup(Long backupId) throws Exception
	{
		// Get full backup details
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		
		if (Objects.isNull(backupDetails))
		{
			throw new IllegalArgumentException("Backup not found for ID: " + backupId);
		}
		
		// If the full backup is incremental, delete its delta backup entries
		if (backupDetails.isIncrementalBackup())
		{
			deleteDeltaBackupEntries(backupId);
		}
		
		processBackupDeletion(Collections.singletonMap(backupId, backupDetails), AppBackupRestoreEnums.BackupDeletionSource.UI);
	}
	
	/**
	 * Removes every App_Delta_Backup row whose FULL_BACKUP_ID matches; it does not touch the delta
	 * files.
	 */
	private static void deleteDeltaBackupEntries(Long fullBackupId) throws Exception
	{
		Criteria criteria = ZCCriteria.get(new Column("App_Delta_Backup",
			"FULL_BACKUP_ID"), fullBackupId, 0);
		AppCreatorUtil.getPersistenceLite().delete(criteria);
		LOGGER.log(Level.INFO, "[BackupDeletion] Deleted delta backup entries for full backup ID: {0}", fullBackupId);
	}

	/**
	 * Counts backups for the UI listing using the same filter and app-admin narrowing as
	 * getBackupList(BackupFetchParams), so the count matches its pages. No row or a null count
	 * gives 0.
	 */
	public static int getNoOfBackupEntries(BackupFetchParams params) throws Exception
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details","BACKUP_ID").count());
		Criteria criteria = params.getFilterCriteria();
		if (Objects.nonNull(criteria))
		{
			selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		}
		
		selectQuery = applyAppFilterIfAppAdmin(selectQuery);
		
		int count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				count = (Integer) zcDataSet.getValue(1);
			}
		}
		
		return count;
	}
	
	/**
	 * Mutates and returns the same query. It is left unchanged when there is no current user, when
	 * the user is a super admin or account administrator, or when the user administers no app.
	 * Otherwise inner joins to Application_Admins and WebApplication are added, and a criterion on
	 * the user's ID and the DELETED status is ANDed onto any existing criteria.
	 */
	private static SelectQuery applyAppFilterIfAppAdmin(SelectQuery selectQuery) throws Exception
	{
		ZCAccountUsers zcaccountUsers = ZCAccountUsers.getInstance();
		// The current user's ZUID is mapped to an account user ID; with no current user the ID
		// stays null and no filter is applied.
		Long currUserId = Objects.nonNull(CreatorIAMUtil.getCurrentUser()) ? zcaccountUsers.getUserIdFromZuid(Long.valueOf(CreatorIAMUtil.getCurrentUser().getZuid())) : null;
		
		if (currUserId != null)
		{
			boolean isAdminOrSuperAdmin = (zcaccountUsers.isSuperAdmin(currUserId) || zcaccountUsers.isAccountAdministrator(currUserId));
			
			if (!isAdminOrSuperAdmin && ApplicationAdminProcessorImpl.getInstance().isApplicationAdminForAnyApp(currUserId))
			{
				selectQuery.addJoin(new Join("Backup_Details", "Application_Admins", 
						new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
				
				selectQuery.addJoin(new Join("Application_Admins", "WebApplication", 
						new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
				
				Criteria appAdminCrit = ZCCriteria.get(new Column("Application_Admins", "USER_ID"), 
						currUserId, 0)
						.and(ZCCriteria.get(new Column("WebApplication", "STATUS"), 
								Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
				
				Criteria finalCrit = (selectQuery.getCriteria() != null) ? selectQuery.getCriteria().and(appAdminCrit) : appAdminCrit;
				selectQuery.setCriteria(finalCrit);
			}
		}
		
		return selectQuery;
	}
	
	/**
	 * Counts backup schedules that have a calendar row, a backup task input and an app. With a
	 * non-null search value it filters on APPLICATION_NAME, then applies AppCreatorUtil's own
	 * app-admin filter rather than the private one above.
	 */
	public static Long getNoOfBackupSchedules(String searchValue) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());
		Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"}, 2);
		selectQuery.addJoin(join);
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"}, 2);
		selectQuery.addJoin(join);
		join = new Join("Backup_Task_Input", "WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 2);
		selectQuery.addJoin(join);

		if(Objects.nonNull(searchValue))
		{
			// The search criteria is set directly, which is safe here because the query is built
			// fresh with no criteria of its own.
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"), searchValue, 12));
		}
		selectQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
		
		long count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				count = ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		
		return count;
	}

	/**
	 * Deletes backups from the admin tool in batches of 200 IDs and returns the summed counts from
	 * processBackupDeletion; 450 found backups run as batches of 200, 200 and 50. IDs with the
	 * same value collapse into one map entry. Any exception is logged with its stack trace and
	 * rethrown, so batches already processed stay deleted.
	 */
	public static int deleteBulkBackups(List<Long> backupIds) throws Exception
	{
		List<BackupDetails> backupDetailsList = BackupDetailsApi.getInstance().getMultipleBackupDetails(backupIds);

		int totalDeletedCount = 0;

		Map<Long, BackupDetails> backupIdVsBackupDetails = new HashMap<>();

		try
		{
			for (BackupDetails backupDetails : backupDetailsList)
			{
				backupIdVsBackupDetails.put(backupDetails.getBackupId(), backupDetails);
				if (backupIdVsBackupDetails.size() == 200)
				{
					totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
					backupIdVsBackupDetails.clear();
				}
			}

			// Flushes the final partial batch; after the loop the map is non-empty only when the
			// total is not a multiple of 200.
			if (!backupIdVsBackupDetails.isEmpty())
			{
				totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
			}
			return totalDeletedCount;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception in Bulk Backup Deletion\n Exception: {0}", new Object[] {ExceptionUtils.getStackTrace(e)});
			throw e;
		}
	}

	/**
	 * Builds account info covering every app in the link-name map, marked as META content with the
	 * V4_1 method, and returns it as an XML document.
	 */
	public static Document getAccountInfo() throws Exception
	{
		Map<Long, String> appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap();
		Set<Long> requiredAppIds = appIdVsLinkNameMap.keySet();

		AccountInfo accountInfo = new AccountInfo(new ArrayList<Long>(requiredAppIds));
		accountInfo.setBasicInfo(new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		accountInfo.getBasicInfo().setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);

		return accountInfo.constructXML();
	}

	/**
	 * Copies every file under the account path prefix from the request's export metadata out of
	 * the e-discovery store into the scope's BackupRestoreStratusAPI store, and returns that
	 * prefix. An empty or null listing throws. A failure part way through propagates, and files
	 * already copied stay in place.
	 */
	public static String copyChunksToStratus(Long jobId, Long scopeId, String serviceName) throws Exception
	{
		EDiscoveryRequest eDiscoveryRequest = new EDiscoveryRequest(jobId,BackupRestoreUtil.getEDiscoveryJobDetails(jobId,serviceName));
		EdiscoveryStorageLocation ediscoveryStorageLocation = new EdiscoveryStorageLocation(eDiscoveryRequest);
		List<String> filepaths = ediscoveryStorageLocation.getFileList(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());

		if(Objects.nonNull(filepaths) && !filepaths.isEmpty())
		{
			for(String filepath: filepaths)
			{
				// Each input and output stream pair is closed after its file is transferred,
				// before the next file is opened.
				try (InputStream inputStream = ediscoveryStorageLocation.getInputStream(filepath);
					 OutputStream outputStream = BackupRestoreStratusAPI.getInstance(scopeId).addFile(filepath,TTL_FOR_CHUNKS))
				{
					BackupRestoreUtil.transferData(inputStream, outputStream);
				}

			}
		}
		else
		{
			throw new Exception("No files found in Ediscovery for the RequestId :"+jobId);
		}

		return eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString();
	}

	/**
	 * Reads from the default instance, without a scope ID.
	 */
	public static InputStream getFileFromStratus(String filePath) throws Exception
	{
		return BackupRestoreStratusAPI.getInstance().getFile(filePath);
	}

	/**
	 * Copies all files under the prefix from the source scope to the destination scope and returns
	 * how many were copied. An empty source listing throws before anything is written.
	 */
	public static int copyStratusFiles(Long sourceScopeId,Long destScopeId,String filePathPrefix) throws Exception
	{
		BackupRestoreStratusAPI destBackupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(destScopeId);
		BackupRestoreStratusAPI sourceBackupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(sourceScopeId);
		List<String> filenames = sourceBackupRestoreStratusAPI.getFiles(filePathPrefix);
		if(filenames.isEmpty())
		{
			throw new Exception("No files found in the source scope id for the filepath prefix");
		}

		for(String filename : filenames)
		{
			try (InputStream inputStream = sourceBackupRestoreStratusAPI.getFile(filename);
				 OutputStream outputStream = destBackupRestoreStratusAPI.addFile(filename, TTL_FOR_CHUNKS))
			{
				BackupRestoreUtil.transferData(inputStream, outputStream);
			}
			catch(Exception e)
			{
				// On any failed transfer, everything under the prefix is deleted from the
				// destination, including files copied earlier, and the error is rethrown wrapped
				// with its message.
				destBackupRestoreStratusAPI.deleteFiles(filePathPrefix);
				throw new Exception("Exception occurred during the file transfer: "+ e.getMessage(), e);
			}
		}

		return filenames.size();
	}

	/**
	 * Returns a URL for each file under the base path. LinkedHashMap keeps the order in which
	 * getFiles listed them.
	 */
	public static Map<String,String> getBackupChunkUrls(Long scopeId,String baseFilePath) throws  Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
		Map<String,String> fileNameVsUrl = new LinkedHashMap<>();
		List<String> filePaths = backupRestoreStratusAPI.getFiles(baseFilePath);
		for(String filePath:filePaths)
		{
			fileNameVsUrl.put(filePath,backupRestoreStratusAPI.getURLForRESTApi(filePath));
		}
		return fileNameVsUrl;
	}

	/**
	 * Moves the mock to the SIGNUP stage, schedules DCMMockScopeSignUpTask two seconds out with
	 * the mock's initiated time as ADDED_TIME, then saves the mock. If scheduling throws, the
	 * stage change is not saved.
	 */
	public static void scheduleMockScopeSignupTask(MockDCM mockDCM) throws Exception
	{
		mockDCM.setStage(MockDCM.Stage.SIGNUP);
		Long executionTime = (System.currentTimeMillis() + 2000L);

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		String[] varName = {"ADDED_TIME"};
		String[] varType = {"LONG"};
		Object[] varValue = {mockDCM.getInitiatedTime()};
		for (int i = 0; i < varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		Long scheduleId = zcSystemSchedule.create("DCMMockScopeSignUpTask", "com.zoho.creator.dmo.dcm.task.DCMMockScopeSignUpTask", executionTime);
		MockDCMApi.getInstance().update(mockDCM);
		LOGGER.log(Level.SEVERE,"DCMMockScopeSignUpTask is scheduled scheduleId {0} for scope id {1}",new Object[]{scheduleId, AppCreatorUtil.getZohoSpaceId()});
	}

	/**
	 * Schedules an account row-count summary and returns the time-based UUID under which the task
	 * stores its result, the same ID later passed to the download and digest methods. The app ID
	 * list goes in as its String.valueOf text, so [1, 2] is sent as "[1, 2]".
	 */
	public static UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);

		UUID summaryId = UUIDGenereation.getTimeUUID();
		String[] varName = {"APPIDS", "SUMMARYID", "ADDEDUSERID"};
		String[] varType = {"STRING", "STRING", "LONG"};
		Object[] varValue = {appIds, summaryId, zuid};

		for(int i = 0; i < varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		Long execTime = System.currentTimeMillis() + 10000L;
		zcSystemSchedule.create("AccountRowCountSummaryTask","com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask",execTime);

		return summaryId;
	}

	/**
	 * The summary is fetched before headers are set, so a missing summary fails before the
	 * response is marked as a download. The file is named "<summaryId>.json", and the screen name
	 * for the current scope is set before the JSON is written.
	 */
	public static void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception
	{
		AccountRowCountSummary accountRowCountSummary = fetchAccountRowCountSummary(summaryId);
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(new String[]{summaryId.toString(), ".json"}));

		try(OutputStream outputStream = response.getOutputStream())
		{
			accountRowCountSummary.setScreenName(AppCreatorUtil.getScreenNameFromZuid(MetaDataProvider.getInstance().getScopeId()));
			// getBytes uses the platform default charset.
			outputStream.write(accountRowCountSummary.getSummary().getBytes());
			outputStream.flush();
		}
	}

	/**
	 * Returns only the digest of the stored summary; a missing summary fails the same way as in
	 * the download.
	 */
	public static String digestAccountRowCountSummary(UUID summaryId) throws Exception
	{
		return fetchAccountRowCountSummary(summaryId).getSummaryDigest();
	}

	/**
	 * Same as the account variant, but with a single app ID sent as a LONG input to
	 * AppRowCountSummaryTask.
	 */
	public static UUID scheduleAppRowCountSummary(Long zuid, Long appId) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);

		UUID summaryId = UUIDGenereation.getTimeUUID();
		String[] varName = {"APPID", "SUMMARYID", "ADDEDUSERID"};
		String[] varType = {"LONG", "STRING", "LONG"};
		Object[] varValue = {appId, summaryId, zuid};

		for(int i = 0; i < varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		Long execTime = System.currentTimeMillis() + 10000L;
		zcSystemSchedule.create("AppRowCountSummaryTask", "com.zoho.creator.dmo.rowCountSummary.task.AppRowCountSummaryTask", execTime);

		return summaryId;
	}

	public static void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception
	{
		String summary = fetchAppRowCountSummary(summaryId).getSummary();
		// The file name is the UUID followed directly by "restoeAppOutput.json", with no
		// separator.
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(new String[]{summaryId.toString(), "restoeAppOutput.json"}));
		try(OutputStream outputStream = response.getOutputStream())
		{
			outputStream.write(summary.getBytes());
			outputStream.flush();
		}
	}

	public static String digestAppRowCountSummary(UUID summaryId) throws Exception
	{
		return fetchAppRowCountSummary(summaryId).getSummaryDigest();
	}

	/**
	 * An IndexOutOfBoundsException from the read is treated as no summary for this ID and rethrown
	 * as an Exception that names the ID.
	 */
	private static AccountRowCountSummary fetchAccountRowCountSummary(UUID summaryId) throws Exception
	{
		try
		{
			return RowCountSummaryApi.getInstance().readAccountRowCountSummary(summaryId);
		}
		catch(IndexOutOfBoundsException e)
		{
			throw new Exception("There is no AccountRowCountSummary found for the given summaryId. Summary Id : "+ summaryId);
		}
	}

	private static AppRowCountSummary fetchAppRowCountSummary(UUID summaryId) throws Exception
	{
		try
		{
			return RowCountSummaryApi.getInstance().readAppRowCountSummary(summaryId);
		}
		catch(IndexOutOfBoundsException e)
		{
			throw new Exception("There is no AppRowCountSummary found for the given summaryId. Summary Id : "+ summaryId);
		}
	}

	/**
	 * Deletes the Backup_Details rows for the whole batch in one call, then handles each backup on
	 * its own: it records the deletion and removes the backup's files. A failure for one backup is
	 * logged and the loop moves on. Because writeDeletedBackupInCassandra catches its own
	 * exceptions, the count rises for every entry the loop completes, even when the record or the
	 * file deletion fails.
	 */
	private static int processBackupDeletion (Map<Long, BackupDetails> backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource backupDeletionSource) throws Exception
	{
		int deletedCount = 0;

		List<Long> backupIds = new ArrayList<>(backupIdVsBackupDetails.keySet());
		// Rows are removed before files, so a file-deletion failure leaves files on storage with
		// no Backup_Details row.
		deleteBackupDetailsInDb(backupIds);

		for (Map.Entry<Long, BackupDetails> entry : backupIdVsBackupDetails.entrySet())
		{
			Long backupId = entry.getKey();
			BackupDetails backupDetails = entry.getValue();
			try
			{
				writeDeletedBackupInCassandra(backupDetails, backupDeletionSource);
				deletedCount++;
				BackupUtil.deleteBackupFiles(backupDetails);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception while deleting backup files for backup ID :: {0}\n Exception: {1}",
						new Object[]{backupId, ExceptionUtils.getStackTrace(e)});
			}
		}
		return deletedCount;
	}

	/**
	 * Captures the deletion time, name, version, the details as JSON and the source, then adds
	 * them through DeletedBackupApi. Errors are logged and swallowed so that file deletion still
	 * proceeds.
	 */
	private static void writeDeletedBackupInCassandra (BackupDetails backupDetails,
													   AppBackupRestoreEnums.BackupDeletionSource backupDeletionSource)
	{
		try
		{
			DeletedBackup deletedBackup = new DeletedBackup();
			deletedBackup.setBackupDeletionTime(System.currentTimeMillis());
			deletedBackup.setAppDisplayName(backupDetails.getAppDisplayName());
			deletedBackup.setBackupVersion(backupDetails.getVersion());
			deletedBackup.setBackupDetailsJSON(BackupUtil.getBackupDetailsJSON(backupDetails));
			deletedBackup.setBackupDeletionSource(backupDeletionSource);

			DeletedBackupApi.getInstance().addDeletedBackup(deletedBackup);
		}
		catch (Exception exception)
		{
			LOGGER.log(Level.SEVERE, "Exception Occurred while adding deleted backup in cassandra {0}", new Object[] {ExceptionUtils.getStackTrace(exception)});
		}
	}

	/**
	 * Deletes the Backup_Details rows for all given IDs through the no-transaction persistence,
	 * then removes the reports linked to the same IDs through BackupAdapterImpl.
	 */
	public static void deleteBackupDetailsInDb(List<Long> backupIds) throws Exception
	{
		AppCreatorUtil.getNoTransactionPersistence().delete(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupIds.toArray(), 8));
		BackupAdapterImpl.getInstance().deleteZohoReportsWithBackupIds(backupIds);
	}

	/**
	 * Selects the scheduler instance from the task name: AppBackupSchedulerTask uses one instance
	 * and every other name uses the other. The stored repeat frequency is set before the delete,
	 * and the Scheduler_Task_Input rows for the schedule are removed afterwards.
	 */
	private static void deleteCalendarBackup(BackupSchedule backupSchedule) throws Exception
	{
		ZCScheduler zcScheduler;
		if(backupSchedule.getTaskName().equals("AppBackupSchedulerTask"))
		{
			zcScheduler = ZCScheduler.getInstance(2);
		}
		else
		{
			zcScheduler = ZCScheduler.getInstance(3);
		}

		zcScheduler.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());
		zcScheduler.delete(backupSchedule.getScheduleId());
		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), backupSchedule.getScheduleId(), 0);
		AppCreatorUtil.getPersistenceLite().delete(criteria);
	}

	/**
	 * Reconfigures the existing AppBackupSchedulerTask job in place with the request's calendar,
	 * repeat value and time zone, keeping the given enabled state.
	 */
	private static void updateSchedulerJob(CalendarBackupRequest calendarBackupRequest, boolean isStatusEnabled) throws Exception
	{
		int repeat = calendarBackupRequest.getRepeatFrequency().getIntValue();
		Calendar calendar = calendarBackupRequest.getCalendar();
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		JobConfiguration jobConfig = backupSchedulerObj.getJobConfig();
		jobConfig.setClassName("com.zoho.creator.dmo.task.AppBackupSchedulerTask");
		jobConfig.setStatus(isStatusEnabled);
		jobConfig.setExecutionCal(calendar);
		jobConfig.setRepeat(repeat);
		jobConfig.setTxnTimeOut(-1);
		jobConfig.setTimeZone(calendar.getTimeZone().getID());
		backupSchedulerObj.update(calendarBackupRequest.getScheduleId());
	}

	/**
	 * Updates the Scheduler_Calendar row to match the request. It uses the same field encodings as
	 * scheduleCalendarBackup, so a 14:30 time gives 14*3600 + 30*60 = 52200 and the month stays
	 * zero-based.
	 */
	private static void updateSchedulerCalendarTable(CalendarBackupRequest calendarBackupRequest) throws Exception
	{
		AppBackupRestoreEnums.BackupRepeatFrequency frequency = calendarBackupRequest.getRepeatFrequency();
		int dayOfWeek = calendarBackupRequest.getDayOfWeek();
		int date = calendarBackupRequest.getCalendar().get(Calendar.DATE);
		int month = calendarBackupRequest.getCalendar().get(Calendar.MONTH);
		int hour = calendarBackupRequest.getCalendar().get(Calendar.HOUR_OF_DAY);
		int min = calendarBackupRequest.getCalendar().get(Calendar.MINUTE);

		UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), calendarBackupRequest.getScheduleId(), 0);
		query.setCriteria(cc);
		query.setUpdateColumn("REPEAT_FREQUENCY", frequency.getStringValue());
		query.setUpdateColumn("TIME_OF_DAY", (hour * 3600) + (min * 60));
		query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
		query.setUpdateColumn("DATE_OF_MONTH", date);
		query.setUpdateColumn("MONTH_OF_YEAR", month);
		query.setUpdateColumn("TZ", calendarBackupRequest.getCalendar().getTimeZone().getID());
		AppCreatorUtil.getPersistenceLite().update(query);
	}
}
