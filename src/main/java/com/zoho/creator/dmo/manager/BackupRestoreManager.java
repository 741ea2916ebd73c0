/*
 * Static entry points for application and account backup, restore, download, scheduling and
 * deletion, plus row-count summaries and file copies between storage scopes. Most backup, restore
 * and download calls pick a stream implementation from the parameter type (single-task or split)
 * and run it inside try-with-resources, so the stream is closed even when the run fails.
 * Scheduling calls either create a system-scheduler task a few seconds ahead with string inputs,
 * or create a split job through SplitJobManager, and then write a task-input row and a log entry.
 * Schedule listing and counting join Scheduler_Task_Input to Scheduler_Calendar, Backup_Task_Input
 * and WebApplication, relying on Backup_Task_Input.INSTANCE_ID holding the schedule id. Restores
 * refuse to run inside an open transaction, and deletion removes database rows before recording
 * each deleted backup and removing its files.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.backup.InterAppDependencies;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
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
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.io.StorageLocation;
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
import com.zoho.creator.dmo.backup.AppBackupDataImpl;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.AppBackupStream;
import com.zoho.creator.dmo.backup.AppBackupViaAccountSplitJob;
import com.zoho.creator.dmo.backup.AppSingleBackupStream;
import com.zoho.creator.dmo.backup.AppSplitBackupStream;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.download.AccountBackupDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAppViaAccountParams;
import com.zoho.creator.dmo.download.AppBackupDownloadStream;
import com.zoho.creator.dmo.download.AppViaAccountSingleBackupDownloadStream;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.mockdcm.MockDCMApi;
import com.zoho.creator.dmo.restore.AccountModulesRestoreSplitJob;
import com.zoho.creator.dmo.restore.AccountModulesSplitRestoreStream;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreJobInput;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreViaAccountSplitJob;
import com.zoho.creator.dmo.restore.AppSingleRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.AccountRestoreJobParams;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.AppRestoreJobParams;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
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
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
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
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Every member is static; the only shared state is the logger, the chunk TTL constant and the log
 * API instance below.
 */
public class BackupRestoreManager {
	
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());

	/**
	 * 5 * 24 * 60 * 60 = 432000, which is five days when read as seconds; it is passed as the
	 * time-to-live of every file written through BackupRestoreStratusAPI.addFile in this class.
	 */
	private static final Long TTL_FOR_CHUNKS = 5 * 24 * 60 * 60L;
	
	/**
	 * One shared log writer, used by the one-time backup and single-task restore schedulers to
	 * record their start status.
	 */
	private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	/**
	 * Creates the scheduler task first because its returned id is needed as INSTANCE_ID of the
	 * Backup_Task_Input row; the schedule listing queries later join on that column to find the
	 * application. Returns that schedule id.
	 */
	public static Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
		// The task is set to run 10000 ms (ten seconds) after now, which leaves time for the input
		// row and log entry below to be written.
		long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId =  zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask", execTime);		
		
		// The link name is resolved to an application id here, so an unknown link name fails after
		// the scheduler task has already been created.
		Long appId = AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), true);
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

		// BACKUP_TYPE is written only when content types were given; the content-type collection
		// is packed into one int by getContentTypesInt.
		if(Objects.nonNull(appBackupSingleTaskJob.getContentTypes())) {
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSingleTaskJob.getContentTypes()));
		}

		// RETENTION_PERIOD is left unset when the job carries none.
		if(Objects.nonNull(appBackupSingleTaskJob.getRetentionPeriod())) {
			backupRow.set("RETENTION_PERIOD", appBackupSingleTaskJob.getRetentionPeriod());
		}

		dataObject.addRow(backupRow);
		// The row is persisted before the log entry is written, so a logged start always has its
		// task input stored.
		AppCreatorUtil.getPersistenceLite().update(dataObject);	  
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
		backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED);
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
		return scheduleId;
	}
	
	
	/**
	 * Collects the distinct APP_DISPLAY_NAME values allowed by the base backup query, in the order
	 * the result set returns them; an empty result gives an empty list.
	 */
	public static List<String> getBackupAppNames() throws Exception {
	   SelectQuery selectAllBackupAppNamesQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
	   Column appDisplayNameColumn = Column.getColumn("Backup_Details",
			   "APP_DISPLAY_NAME").distinct();
	   selectAllBackupAppNamesQuery.addSelectColumn(appDisplayNameColumn);
	   
	   List<String> applicationName = new ArrayList<>();
		try (ZCDataSet resultSet = CreatorDataAccess.getDBAccess().getDataSet(selectAllBackupAppNamesQuery)) {
			while (resultSet.next()) {
				applicationName.add((String)resultSet.getValue(1));
			}
		}
		return applicationName;
	}

	
	/**
	 * Copies the request into a BackupSchedule, enabled from the start, and hands it to
	 * BackupUtil.createCalendarBackup, returning the id that call produces.
	 */
	public static Long scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupSchedule backupSchedule = new BackupSchedule();
		backupSchedule.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()));
		// getRetentionPeriod must not be null here; unboxing a null Integer throws
		// NullPointerException.
		backupSchedule.setRetentionPeriodInDays(calendarBackupRequest.getRetentionPeriod().longValue());
		backupSchedule.setAppLinkName(calendarBackupRequest.getAppLinkName());
		backupSchedule.setRepeatFrequency(calendarBackupRequest.getRepeatFrequency());
		
		Calendar calendar = calendarBackupRequest.getCalendar();
		// Time of day is stored as seconds since midnight: 14:30 gives (14 * 60 + 30) * 60 =
		// 52200.
		backupSchedule.setTimeOfDay((calendar.get(Calendar.HOUR_OF_DAY) * 60 + (calendar.get(Calendar.MINUTE))) * 60L);
		backupSchedule.setDayOfMonth((long) calendar.get(Calendar.DATE));
		// Calendar.MONTH is zero-based, so January is stored as 0; updateSchedulerCalendarTable
		// stores the month the same way.
		backupSchedule.setMonthOfYear((long) calendar.get(Calendar.MONTH));
		backupSchedule.setTimeZone(calendar.getTimeZone().getID());
		backupSchedule.setDayOfWeek(calendarBackupRequest.getDayOfWeek());
		backupSchedule.setStatusEnabled(true);
		
		return BackupUtil.createCalendarBackup(backupSchedule);
	}

	/**
	 * Chooses the restore path from the stored backup method: SB1 backups go to a split-job
	 * restore, every other method to a single scheduled task.
	 */
	public static RestoreInstance scheduleAppRestore(String newAppDispName, Long loginUserZuid, Long backupId)
			throws Exception {
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		switch (backupDetails.getBackupMethod()) {
			case SB1 :
				return scheduleAppSplitRestore(newAppDispName, loginUserZuid, backupDetails);
			default : 
				return scheduleAppSingleRestore(newAppDispName, loginUserZuid, backupDetails);
		}
	}

	/**
	 * Restores the full backup only. scheduleAppRestore applies no delta backups either, so this
	 * schedules the same restore.
	 */
	public static RestoreInstance scheduleAppRestoreBaseOnly(String newAppDispName, Long loginUserZuid, Long backupId) throws Exception {
		return scheduleAppRestore(newAppDispName, loginUserZuid, backupId);
	}

	/**
	 * Restores up to the given delta backup: a split restore of the delta, with the file path
	 * prefix and display name of its full backup.
	 */
	public static RestoreInstance scheduleAppRestoreFromDelta(String newAppDispName, Long loginUserZuid, Long deltaBackupId) throws Exception {
		// The delta record supplies the backup id restored and, through getFullBackupId, the full
		// backup whose file path prefix and display name are used; a missing record of either kind
		// is rejected before any job is created.
		AppDeltaBackup appDeltaBackup = BackupDetailsApi.getInstance().getDeltaBackupDetails(deltaBackupId);
		if (Objects.isNull(appDeltaBackup)) {
			throw new IllegalArgumentException("Delta backup not found for ID: " + deltaBackupId);
		}
		BackupDetails fullBackup = BackupDetailsApi.getInstance().getBackupDetails(appDeltaBackup.getFullBackupId());
		if (Objects.isNull(fullBackup)) {
			throw new IllegalArgumentException("Full backup not found for delta backup ID: " + deltaBackupId);
		}
		AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
		appRestoreSplitJob.setFilePathPrefix(fullBackup.getFileName());
		appRestoreSplitJob.setJobType(SplitJobEnums.JobType.APP_RESTORE);
		appRestoreSplitJob.setAppDisplayName(newAppDispName);
		appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW);
		appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
		// Both the job and its input carry the delta's backup id, and the input is flagged as a
		// delta restore, while the returned RestoreInstance reports the full backup's method.
		appRestoreSplitJob.setBackupId(appDeltaBackup.getBackupId());
		appRestoreSplitJob.setJobInput(AppRestoreJobInput.builder()
				.withRestoreInitiatorZUID(loginUserZuid)
				.withBackupId(appDeltaBackup.getBackupId())
				.withIsDeltaBackup(true)
				.build());
		SplitJobManager.createSplitJob(appRestoreSplitJob);
		BackupRestoreUtil.logAppRestoreInitiation(appRestoreSplitJob, fullBackup.getAppDisplayName());
		return new RestoreInstance(appRestoreSplitJob.getJobId(), fullBackup.getBackupMethod());
	}

	/**
	 * Schedules a restore task ten seconds ahead and stores its parameters in a Restore_Task_Input
	 * row keyed by the schedule id; getBackupList later treats any Restore_Task_Input row for a
	 * backup as a restore in progress.
	 */
	private static RestoreInstance scheduleAppSingleRestore(String newAppDispName, Long loginUserZuid, BackupDetails backupDetails) throws Exception {
		long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId =  zcSystemSchedule.create("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask", execTime);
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
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED);
		backupRestoreLog.setBackupId(backupDetails.getBackupId());
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
		return new RestoreInstance(scheduleId , backupDetails.getBackupMethod());
	}

	/**
	 * Builds a split restore job in the SCHEDULED stage from the backup's file path prefix and the
	 * new display name; the job input carries only the initiating user, and the job id returned by
	 * SplitJobManager becomes the restore instance id.
	 */
	private static RestoreInstance scheduleAppSplitRestore(String newAppName, Long loginUserZuid, BackupDetails backupDetails) throws Exception {
		AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
		String filePathPrefix = backupDetails.getFileName();
		appRestoreSplitJob.setFilePathPrefix(filePathPrefix);
		appRestoreSplitJob.setJobType(SplitJobEnums.JobType.APP_RESTORE);
		appRestoreSplitJob.setAppDisplayName(newAppName);
		appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW);
		appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
		appRestoreSplitJob.setBackupId(backupDetails.getBackupId());


		appRestoreSplitJob.setJobInput(AppRestoreJobInput.builder()
				.withRestoreInitiatorZUID(loginUserZuid)
				.build());
		SplitJobManager.createSplitJob(appRestoreSplitJob);
		BackupRestoreUtil.logAppRestoreInitiation(appRestoreSplitJob, backupDetails.getAppDisplayName());
		return new RestoreInstance(appRestoreSplitJob.getJobId(), backupDetails.getBackupMethod());
	}

	/**
	 * Runs the backup under the current space id; see the two-argument overload for how the stream
	 * is chosen.
	 */
	public static String backupApp(BackupAppParams backupAppParams) throws Exception {

		// Prepare basic info to include it in the Job
		return backupApp(backupAppParams, new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
	}
	
	/**
	 * Parameters are validated before any stream is built; AppBackupSplitJob and
	 * AppBackupViaAccountSplitJob get a split stream and every other parameter type a single
	 * stream. The backup data source is set before doBackup, and the string doBackup returns is
	 * passed back unchanged.
	 */
	public static String backupApp(BackupAppParams backupAppParams, BasicInfo backupInfo) throws Exception {

		BackupRestoreUtil.validateBackupAppParams(backupAppParams);
		try (AppBackupStream appBackup = (!((backupAppParams instanceof AppBackupSplitJob)
				|| (backupAppParams instanceof AppBackupViaAccountSplitJob))) ? new AppSingleBackupStream(backupAppParams,backupInfo)
				: new AppSplitBackupStream(backupAppParams,backupInfo)) {
			appBackup.setBackupData(AppBackupDataImpl.getInstance());
			return appBackup.doBackup();
		}
	}

	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception {
		try (AppBackupDownloadStream appDownload = AppBackupDownloadStream.getInstance(backupDownloadParams)) {
			appDownload.doDownload();
		}
	}
	
	/**
	 * Always uses the via-account single-backup download stream, whatever kind of backup the
	 * parameters describe.
	 */
	public static void downloadAppViaAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception {
		try (AppBackupDownloadStream appDownload = new AppViaAccountSingleBackupDownloadStream(backupDownloadParams)) {
			appDownload.doDownload();
		}
	}

	public static void downloadAppBackup(DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception {
		try (AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppViaAccountParams)) {
			appDownload.doDownload();
		}
	}
	
	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response) throws Exception {
		downloadAppBackup(backupDownloadParams,response, false);
	}

	/**
	 * Outside the admin tool the download name gets a leading underscore, so a zip name "x.zip" is
	 * sent as "_x.zip". The response is made downloadable before doDownload runs, so its headers
	 * are set before any download work begins.
	 */
	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
		try (AppBackupDownloadStream appBackupDownload = AppBackupDownloadStream.getInstance(backupDownloadParams)) {
			String fileName = appBackupDownload.getZipName();
			if(!viaAdminTool)
			{
				fileName="_"+fileName;
			}
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			appBackupDownload.doDownload();
		}
	}
	
	/**
	 * Fails first if the current thread already has a transaction, then validates, then runs a
	 * split stream for AppRestoreSplitJob or AppRestoreViaAccountSplitJob and a single stream for
	 * any other type.
	 */
	public static RestoreAppOutput restoreApp(AppRestoreJobParams restoreAppParams) throws Exception {
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
		try (AppRestoreStream appRestore = (!((restoreAppParams instanceof AppRestoreSplitJob) || (restoreAppParams instanceof AppRestoreViaAccountSplitJob))) ?
				new AppSingleRestoreStream(restoreAppParams) 
				: new AppSplitRestoreStream(restoreAppParams)) {
			return appRestore.doRestore();
		}
	}
	
	
	public static String backupAccount(BackupAccountParams backupAccountParams) throws Exception {
		// For a space-reserved task with required app link names, the link names are resolved to app ids here;
		// invalid link names fail before the backup starts.
		if(backupAccountParams instanceof AccountBackupSingleTaskJob) {
			// A single-task job that is not space-reserved, or has no required link names, is
			// backed up as it stands and returns here.
			AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob)backupAccountParams;
			if(!accountBackupSingleTaskJob.isSpaceReserved() || Objects.isNull(accountBackupSingleTaskJob.getRequiredAppLinkNames())) {
				try (AccountBackupStream singleTaskBackup = AccountBackupStream.getInstance(accountBackupSingleTaskJob)) {
					return singleTaskBackup.doBackup();
				}
			}
			// The link names are copied into a new list because getAppIdsFromLinkNames removes
			// entries from its argument when some names are invalid; the job's own collection is
			// left untouched. The resolved ids are stored on the job and the backup then runs
			// below.
			List<Long> appIds = getAppIdsFromLinkNames(new ArrayList<>(((AccountBackupSingleTaskJob)backupAccountParams).getRequiredAppLinkNames())); 
			((AccountBackupSingleTaskJob)backupAccountParams).setRequiredAppIds(appIds);
		}
		try (AccountBackupStream acctBackup = AccountBackupStream.getInstance(backupAccountParams)) {
			return acctBackup.doBackup();
		}
	}
	
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception {
		try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams)) {
			acctDownload.doDownload();
		}
	}
	
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response
			, boolean viaAdminTool) throws Exception {
		downloadAccountBackup(backupDownloadParams, response, viaAdminTool, null);
	}
	
	/**
	 * A null downloadFileName falls back to the stream's own zip name; unlike the app download, no
	 * underscore is added.
	 */
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response
			, boolean viaAdminTool, String downloadFileName) throws Exception {
		try (AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams)) {
			String fileName = Objects.isNull(downloadFileName) ? acctDownload.getZipName() : downloadFileName;
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			acctDownload.doDownload();
		}
	}
	
	/**
	 * Same guard order as restoreApp: transaction check, then validation, then the stream chosen
	 * by AccountRestoreStream.getInstance.
	 */
	public static RestoreAccountOutput restoreAccount(AccountRestoreJobParams restoreAccountParams) throws Exception {
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAccountParams(restoreAccountParams);
		try (AccountRestoreStream acctRestore = AccountRestoreStream.getInstance(restoreAccountParams)) {
			return acctRestore.doRestore();
		}
	}

	public  static Integer backupAccountModules(AccountModulesBackupSplitJob accountModulesBackupSplitJob,
												   BasicInfo basicInfo) throws Exception {
		try(AccountModulesSplitBackupStream accountModulesSplitBackupStream =  AccountModulesSplitBackupStream
				.getInstance(accountModulesBackupSplitJob, basicInfo)) {
			return accountModulesSplitBackupStream.doBackup();
		}
	}

	public static Integer restoreAccountModule(AccountModulesRestoreSplitJob accountModulesRestoreSplitJob)
			throws Exception {
		try(AccountModulesSplitRestoreStream accountModulesSplitRestoreStream = new
				AccountModulesSplitRestoreStream(accountModulesRestoreSplitJob)) {
			return accountModulesSplitRestoreStream.doRestore();
		}
	}
	
	/**
	 * Schedules the account backup task ten seconds ahead with the callback URL as its only input;
	 * String.valueOf turns a null URL into the text "null".
	 */
	public static void scheduleAccountBackup(String callbackUrl) throws Exception {
		Long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = {"CALLBACKURL"};
		String[] varType = {"STRING"};
		Object[] varValue = {callbackUrl};
		
		for(int i=0; i<varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", execTime);
	}

	/**
	 * Schedules the account restore task ten seconds ahead with the three URLs as string inputs,
	 * in the order DOWNLOADURL, IAMFILEURL, NOTIFYURL.
	 */
	public static void scheduleAccountRestore(String downloadUrl,String iamFileUrl,String notifyUrl) throws Exception {
		Long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = {"DOWNLOADURL", "IAMFILEURL","NOTIFYURL"};
		String[] varType = {"STRING", "STRING","STRING"};
		Object[] varValue = {downloadUrl, iamFileUrl,notifyUrl};
		
		for(int i=0; i<varName.length; i++)
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", execTime);
	}
	
	/**
	 * Looks up LINK_NAME and APPLICATION_ID for every given link name in one query and returns the
	 * ids in the map's iteration order, which need not match the input order.
	 */
	public static List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

		Criteria criteria = new Criteria(Column.getColumn("WebApplication", "LINK_NAME"),
		appLinkNames.toArray(),8);

		selectQuery.setCriteria(criteria);
		Map<String, Long> appLinkNameVsAppId = new HashMap<>();
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				appLinkNameVsAppId.put((String)dataSet.getValue(1), (Long)dataSet.getValue(2));
			}
		}
		// When fewer names came back than were asked for, the found names are removed from the
		// caller's list so the message lists only the rest: for ["a", "b", "c"] with only "a" and
		// "c" found, the exception names [b]. A repeated name also makes the sizes differ, so the
		// call throws even when every name exists.
		if(appLinkNameVsAppId.size() != appLinkNames.size())	
		{		
			Set<String> keys = appLinkNameVsAppId.keySet();
			appLinkNames.removeAll(keys);
			throw new Exception("App link names "+appLinkNames+" are invalid.Please check for any discrepancy and try again");
		}
		Collection<Long> coll = appLinkNameVsAppId.values();
		return new ArrayList<Long>(coll);
	}
	
	
	/**
	 * The stack trace is gathered only so the log line can show which caller opened the
	 * transaction.
	 */
	private static void checkTransactionAlreadyExists() throws Exception {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		for (StackTraceElement element : trace) {
			builder.append("\n\tat " + element);
		}
		TransactionManager txMgr = DataAccess.getTransactionManager();
		// A restore must start with no transaction on this thread; otherwise the full trace is
		// logged and the restore is refused.
		if(txMgr.getTransaction() != null) {
			LOGGER.log(Level.SEVERE, "v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}",new Object[] {builder});
			throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
		}
	}

	/**
	 * Lists backups matching the caller's criteria (ANDed with any criteria of the base query),
	 * with optional sort and range, and fills in restore-in-progress, chunk counts and the
	 * managed-app flag for each.
	 */
	public static List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception {
		List<BackupDetails> backupList = new ArrayList<BackupDetails>();
		List<String> filePathPrefix = new ArrayList<String>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();

		sQuery.addSelectColumn(new Column("Backup_Details", "*"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input", "BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
		if(Objects.nonNull(params.getSortColumn())) {
			sQuery.addSortColumn(params.getSortColumn());
		}
		if(Objects.nonNull(params.getRange())) {
			sQuery.setRange(params.getRange());
		}
		Criteria criteria = params.getFilterCriteria();
		if(Objects.nonNull(criteria)) {
			sQuery.setCriteria(Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria));
		}
		
		// Restore_Task_Input is joined on BACKUP_ID so the restore-in-progress check below can
		// look up its rows in the same DataObject.
		sQuery.addJoin(new Join("Backup_Details", "Restore_Task_Input", new String[] {"BACKUP_ID"}, new String[] {"BACKUP_ID"}, 1));
		DataObject dataObject = AppCreatorUtil.getPersistenceLite().get(sQuery);
		Iterator<?> its = dataObject.getRows("Backup_Details");

		while(its.hasNext()) {
			BackupDetails backupDetails = new BackupDetails();
			Row row = (Row) its.next();
			String fileName = row.get("FILE_NAME").toString();
			backupDetails.setFileName(fileName);
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setAppDisplayName(row.get("APP_DISPLAY_NAME").toString());
			backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
			backupDetails.setBackupId((Long) row.get("BACKUP_ID"));
			backupDetails.setExpiryDateTime((Long) row.get("EXPIRY_DATETIME"));
			backupDetails.setContentTypes(((Integer)row.get("BACKUP_TYPE")).intValue());
			backupDetails.setBackupSize(((Long)row.get("BACKUP_SIZE")).longValue());
			backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue(((Integer)row.get("BACKUP_METHOD")).intValue()));
			// Only methods whose value is at least SB1's store chunked files; their chunk counts
			// are the number of files under "<fileName>/data" and "<fileName>/files" in the
			// default storage location.
			if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()) {
				StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
				Integer dataChunkCount = (int) storageLocation
						.getFileCount(CPAUtil.concatenate(new String[] {backupDetails.getFileName(), "/", "data"}));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.DATA, dataChunkCount);
				Integer filesChunkCount = (int) storageLocation
						.getFileCount(CPAUtil.concatenate(new String[] {backupDetails.getFileName(), "/", "files"}));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.FILE_DATA, filesChunkCount);
			}
			Row restoreTaskInputRow = dataObject.getRow("Restore_Task_Input",
					new Criteria(new Column("Restore_Task_Input", "BACKUP_ID"), backupDetails.getBackupId(), 0));
			// A backup with any Restore_Task_Input row, as written by scheduleAppSingleRestore, is
			// reported as having a restore in progress.
			backupDetails.setRestoreInProgress(Objects.nonNull(restoreTaskInputRow));
			backupList.add(backupDetails);
			filePathPrefix.add(fileName);
		}
		// The managed-app flags are fetched in one call for all listed file paths; when that map
		// is non-empty, a path missing from it sets the flag to null.
		if(!backupList.isEmpty())
		{
			Map<String,Boolean> filePathVsIsMetaDownloadRestricted = BackupUtil.isMetaDownloadRestricted(filePathPrefix);
			if(!filePathVsIsMetaDownloadRestricted.isEmpty())
			{
				for (BackupDetails backupDetails : backupList) 
				{
					Boolean isMetaDownloadRestricted = filePathVsIsMetaDownloadRestricted.get(backupDetails.getFileName());
					backupDetails.setIsManagedApp(isMetaDownloadRestricted);
				}
			}
		}
		return backupList;
	}

	/**
	 * Delegates to BackupUtil, passing the search string and range unchanged.
	 */
	public static List<BackupSchedule> getBackupSchedules(String queryString, Range range) throws Exception {
		return BackupUtil.getBackupSchedules(queryString, range);
	}

	/**
	 * Returns number of backup entries based on backup filter criteria provided.
	 */
	public static Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception{
		// Counts backups matching the filter on top of the base query; the count is read as an int
		// and widened to long, and no row or a null value gives 0.
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				return ((int) zcDataSet.getValue(1)) + 0L;
			}
		}
		return 0L;
	}

	/**
	 * Returns list of backups based on backup filter criteria provided.
	 */
	public static List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception{
		// Fetches only display name, time, id, size, expiry and version per backup; unlike the
		// other getBackupList, it adds no chunk counts, restore flag or managed-app flag, and the
		// range is applied as given.
		List<BackupDetails> backupList = new ArrayList<BackupDetails>();
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		selectQuery.setRange(range);
		try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			while(ds.next()) {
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

	/**
	 * Lists calendar schedules with their application: each schedule is joined through
	 * Backup_Task_Input.INSTANCE_ID to the application id, so only schedules with a task-input row
	 * and an existing application appear.
	 */
	public static List<ScheduleBackupDetails> getScheduledBackedUpAppList(String queryString, Range range) throws Exception 
	{
		List<ScheduleBackupDetails> scheduledList = new ArrayList<>();
		SelectQuery sQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		sQuery.addSelectColumn(new Column(null, "*"));
		
		Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] { "SCHEDULE_ID" }, 
				new String[] { "SCHEDULE_ID" }, 2);
		sQuery.addJoin(join);
		
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" }, 
				new String[] { "INSTANCE_ID" }, 2);
		sQuery.addJoin(join);
		
		join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, 
				new String[] { "APPLICATION_ID" }, 2);
		sQuery.addJoin(join);
		
		if(Objects.nonNull(queryString)) 
		{
			// The optional search matches APPLICATION_NAME against the query string with
			// comparator 12; it replaces any criteria rather than adding to them.
			Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"),queryString ,12);
			sQuery.setCriteria(searchCriteria);
		}
		if(Objects.nonNull(range)) 
		{
			sQuery.setRange(range);
		}		
		sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_ID", false)); 
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery))
    	{			
			 while(zcDataSet.next())
			 { 
				 ScheduleBackupDetails scheduleDetails = new ScheduleBackupDetails();
				 
				 scheduleDetails.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
				 scheduleDetails.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
				 scheduleDetails.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
				 scheduleDetails.setMonthOfYear(((Long)zcDataSet.getValue("MONTH_OF_YEAR")).longValue());
				 scheduleDetails.setDayOfMonth(((Long)zcDataSet.getValue("DATE_OF_MONTH")).longValue());
				 scheduleDetails.setDayOfWeek(((Integer)zcDataSet.getValue("DAY_OF_WEEK")).intValue());
				 scheduleDetails.setTimeOfDay(((Long)zcDataSet.getValue("TIME_OF_DAY")).longValue());
				 scheduleDetails.setTimeZone(zcDataSet.getValue("TZ").toString());
				 scheduleDetails.setScheduleId(((Long)zcDataSet.getValue("SCHEDULE_ID")).longValue());
				 if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) 
				 {
					 // RETENTION_PERIOD is kept in minutes and turned into whole days here: 10080
					 // / 1440 = 7; a null column leaves retention unset.
					 scheduleDetails.setRetentionPeriodInDays((Long)(zcDataSet.getValue("RETENTION_PERIOD"))/1440);
				 }
				 scheduleDetails.setContentTypes(((Integer)(zcDataSet.getValue("BACKUP_TYPE"))));
				 // ADMIN_STATUS 3 marks the schedule enabled, matching changeScheduleStatus, which
				 // writes 3 when enabling and 4 when disabling; any other value leaves the flag at
				 // its default.
				 if(((Integer)zcDataSet.getValue("ADMIN_STATUS")).intValue() == 3) 
				 {
					 scheduleDetails.setStatusEnabled(true);
				 }
				 scheduledList.add(scheduleDetails);
			 }
    	}
		return scheduledList;
	}

	/**
	 * Reads the schedule of one application by link name using the same joins as the listing; only
	 * the first matching row is copied, and no match returns an empty JSON object.
	 */
	public static JSONObject getScheduledBackupDetails(String appLinkName) throws Exception
	{
		JSONObject scheduleDetails = new JSONObject();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		
		Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] { "SCHEDULE_ID" }, 
				new String[] { "SCHEDULE_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" }, 
				new String[] { "INSTANCE_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, 
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
		
        Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		selectQuery.setCriteria(criteria);

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{			
			if(zcDataSet.next())
			{ 
				scheduleDetails.put("APPLICATION_NAME", zcDataSet.getValue("APPLICATION_NAME"));
				scheduleDetails.put("REPEAT_FREQUENCY", zcDataSet.getValue("REPEAT_FREQUENCY"));
				scheduleDetails.put("MONTH_OF_YEAR", zcDataSet.getValue("MONTH_OF_YEAR"));				
				scheduleDetails.put("DATE_OF_MONTH", zcDataSet.getValue("DATE_OF_MONTH"));				
				scheduleDetails.put("DAY_OF_WEEK", zcDataSet.getValue("DAY_OF_WEEK"));				
				scheduleDetails.put("TIME_OF_DAY", zcDataSet.getValue("TIME_OF_DAY"));				
				scheduleDetails.put("TZ", zcDataSet.getValue("TZ"));				
				scheduleDetails.put("SCHEDULE_ID", zcDataSet.getValue("SCHEDULE_ID"));				
				scheduleDetails.put("ADMIN_STATUS", zcDataSet.getValue("ADMIN_STATUS"));				
			}
		}
		
		return scheduleDetails;
	}

	/**
	 * Delegates to BackupUtil.getAppBackupSchedules for the given link name.
	 */
	public static List<BackupSchedule> getAppBackupSchedule(String appLinkName) throws Exception {
		return BackupUtil.getAppBackupSchedules(appLinkName);
	}

	/**
	 * Edits a schedule according to the task that runs it; the returned id is the one callers must
	 * use afterwards, since it changes on the AppBackupTask path.
	 */
	public static Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(calendarBackupRequest.getScheduleId());
		if(Objects.isNull(backupSchedule)) {
			throw new IllegalArgumentException("[BackupRestoreManager] No schedule backup found for the scheduleId :: " + calendarBackupRequest.getScheduleId());
		}
		switch(backupSchedule.getTaskName()) {
			// Schedules of this task are replaced rather than edited: the new schedule is created
			// before the old one is deleted, so a failure while creating leaves the old schedule
			// in place.
			case "AppBackupTask" :{
				Long schedulerId = scheduleCalendarBackup(calendarBackupRequest);
				deleteCalendarBackup(backupSchedule);
				return schedulerId;
			}
			// Schedules of this task are edited in place: the scheduler job, then the
			// Scheduler_Calendar row, then the task input, keeping the current enabled status.
			case "AppBackupSchedulerTask" : {
				updateSchedulerJob(calendarBackupRequest, backupSchedule.isStatusEnabled());
				updateSchedulerCalendarTable(calendarBackupRequest);
				Integer retentionPeriod = calendarBackupRequest.getRetentionPeriod();
				// Retention is passed in minutes, or null when BackupUtil treats it as forever; 30
				// days gives 30 * 24 * 60 = 43200.
				BackupUtil.editBackupTaskInput(calendarBackupRequest.getScheduleId(),
						AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()),
						BackupUtil.isRetentionPeriodNotForever(retentionPeriod)? Long.valueOf(retentionPeriod * 24 * 60L) : null);
				return calendarBackupRequest.getScheduleId();
			}
			default : {
				throw new IllegalArgumentException("[BackupRestoreManager] Invalid Backup Task Name :: " + backupSchedule.getTaskName());
			}
		}
	}

	/**
	 * Enables or disables a schedule in both the scheduler and Scheduler_Task_Input; a missing
	 * schedule ends in a NullPointerException from requireNonNull.
	 */
	public static void changeScheduleStatus(Long scheduleId, Integer status) throws Exception {
		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(scheduleId);
		ZCScheduler backupSchedulerObj;
		switch(Objects.requireNonNull(backupSchedule).getTaskName()) {
			case "AppBackupTask" : {
				backupSchedulerObj = ZCScheduler.getInstance(3);
				break;
			}
			case "AppBackupSchedulerTask" : {
				backupSchedulerObj = ZCScheduler.getInstance(2);
				break;
			}
			default : {
				throw new IllegalArgumentException("[BackupRestoreManager] Invalid Backup Task Name :: " + backupSchedule.getTaskName());
			}
		}
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
		Criteria cc = ZCCriteria.get(
				new Column("Scheduler_Task_Input","SCHEDULE_ID"),scheduleId,0);
		query.setCriteria(cc);

		boolean jobStatus;
		// Only status 4 disables (job status false, ADMIN_STATUS 4); every other value, including
		// null-free values such as 1 or 3, enables with ADMIN_STATUS 3. A null status fails on
		// unboxing.
		if(status == 4) {
			jobStatus = false;
			query.setUpdateColumn("ADMIN_STATUS", 4);
		} else {
			jobStatus = true;
			query.setUpdateColumn("ADMIN_STATUS", 3);
		}
		// The repeat value is set on the job configuration before update, as deleteCalendarBackup
		// also does; the scheduler is updated before the database row.
		backupSchedulerObj.getJobConfig().setStatus(jobStatus);
		backupSchedulerObj.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());
		backupSchedulerObj.update(scheduleId);
		AppCreatorUtil.getPersistenceLite().update(query);
	}

	/**
	 * Public wrapper that rejects an unknown schedule id with IllegalArgumentException before
	 * deleting.
	 */
	public static void deleteCalendarBackup(Long scheduleId) throws Exception {
		BackupSchedule backupSchedule = BackupUtil.getBackupSchedule(scheduleId);
		if(Objects.isNull(backupSchedule)) {
			throw new IllegalArgumentException("[BackupRestoreManager] No schedule backup found for the scheduleId :: " + scheduleId);
		}
		deleteCalendarBackup(backupSchedule);
	}

	/**
	 * Deletes one backup as a UI deletion through the same path as bulk deletion.
	 */
	public static void deleteBackup(Long backupId) throws Exception {
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		processBackupDeletion(Collections.singletonMap(backupId, backupDetails), AppBackupRestoreEnums.BackupDeletionSource.UI);
	}
	/**
	 * Same count as the filter-criteria overload but returns an int and applies the criteria only
	 * when they are not null.
	 */
	public static int getNoOfBackupEntries(BackupFetchParams params) throws Exception {
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		Criteria criteria = params.getFilterCriteria();
		if(Objects.nonNull(criteria)) {
			selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		}
		int count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = (int) zcDataSet.getValue(1);
			}
		}
		return count;
	}

	/**
	 * Counts schedules with the same joins and search as getScheduledBackedUpAppList, so the total
	 * matches that listing without its range; the count is read as an int and widened.
	 */
	public static Long getNoOfBackupSchedules(String searchValue) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());

		Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar",
				new String[] {"SCHEDULE_ID"}, new String[] {"SCHEDULE_ID"},
				2);
		selectQuery.addJoin(join);

		join = new Join("Scheduler_Task_Input", "Backup_Task_Input",
				new String[] {"SCHEDULE_ID"}, new String[] {"INSTANCE_ID"},
				2);
		selectQuery.addJoin(join);

		join = new Join("Backup_Task_Input", "WebApplication",
				new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"},
				2);
		selectQuery.addJoin(join);

		// Search App Name Filter
		if (Objects.nonNull(searchValue)) {
			selectQuery.setCriteria(ZCCriteria.get(
					new Column("WebApplication", "APPLICATION_NAME"),
					searchValue, 12));
		}
		long count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1))) {
				count = (int) zcDataSet.getValue(1);
			}
		}
		return count;
	}

	/**
	 * Delete multiple backups.
	 *
	 * Each bulk delete is done in batch with 200 backups
	 *
	 * @param backupIds			List of Backup IDs to be deleted
	 * @return					Total Number of Backups Deleted
	 * @throws Exception			Exception while Bulk Delete of Backups
	 */
	public static int deleteBulkBackups(List<Long> backupIds) throws Exception {
		// Deletes in batches of 200: 450 backups are processed as 200, 200 and 50, and the return
		// value is the sum of the batch counts. A repeated id is one map key, so it is deleted
		// once per batch.
		List<BackupDetails> backupDetailsList = BackupDetailsApi.getInstance().getMultipleBackupDetails(backupIds);
		int totalDeletedCount = 0;
		Map<Long, BackupDetails> backupIdVsBackupDetails = new HashMap<>();
		try {
			for(BackupDetails backupDetails : backupDetailsList) {
				backupIdVsBackupDetails.put(backupDetails.getBackupId(), backupDetails);
				if(backupIdVsBackupDetails.size() == 200) {
					totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
					backupIdVsBackupDetails.clear();
				}
			}
			if(!backupIdVsBackupDetails.isEmpty()) {
				totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
			}
			return totalDeletedCount;
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception in Bulk Backup Deletion\n Exception: {0}", new Object[] {ExceptionUtils.getStackTrace(e)});
			throw e;
		}
	}

	/**
	 * Builds account info XML covering every application id from getAppIdVsLinkNameMap, described
	 * as META content with the V4_1 backup method under the current space id.
	 */
	public static Document getAccountInfo() throws Exception{
		Map<Long, String> appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap();
		Set<Long> requiredAppIds = appIdVsLinkNameMap.keySet();
		AccountInfo accountInfo = new AccountInfo(new ArrayList<Long>(requiredAppIds));
		accountInfo.setBasicInfo(new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		accountInfo.getBasicInfo().setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		return accountInfo.constructXML();
	}	


	/**
	 * Copies every file found under the export's "creatorAcctFilePathPrefix" to
	 * BackupRestoreStratusAPI for the given scope with the chunk TTL, and returns that prefix; no
	 * files means an exception.
	 */
	public static String copyChunksToStratus(Long jobId, Long scopeId, String serviceName) throws Exception {
		EDiscoveryRequest eDiscoveryRequest = new EDiscoveryRequest(jobId, BackupRestoreUtil.getEDiscoveryJobDetails(jobId, serviceName));
		EdiscoveryStorageLocation ediscoveryStorageLocation = new EdiscoveryStorageLocation(eDiscoveryRequest);
		List<String> filepaths = ediscoveryStorageLocation.getFileList(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());
		if(!Objects.isNull(filepaths) && !filepaths.isEmpty()) {

			for (String filepath : filepaths) {
				// Each file is streamed from its input to its output and both are closed per file;
				// a failure stops the loop and propagates, leaving files already copied in place.
				try(InputStream inputStream = ediscoveryStorageLocation.getInputStream(filepath);
						OutputStream outputStream = BackupRestoreStratusAPI.getInstance(scopeId)
								.addFile(filepath, TTL_FOR_CHUNKS)){
					BackupRestoreUtil.transferData(inputStream, outputStream);
				}
			}
			return eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString();
		}
		else {
			throw new Exception("No files found in Ediscovery for the RequestId :"+jobId);
		}
	}

	/**
	 * Reads from the default BackupRestoreStratusAPI instance, not a scope-specific one.
	 */
	public static InputStream getFileFromStratus(String filePath) throws Exception{
		return BackupRestoreStratusAPI.getInstance().getFile(filePath);
	}

	/**
	 * Copies every file under the prefix from the source scope to the destination scope with the
	 * chunk TTL and returns how many were copied; an empty source is an error.
	 */
	public static int copyStratusFiles(Long sourceScopeId, Long destScopeId, String filePathPrefix) throws Exception{
		BackupRestoreStratusAPI destBackupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(destScopeId);
		BackupRestoreStratusAPI sourceBackupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(sourceScopeId);
		List<String> filenames = sourceBackupRestoreStratusAPI.getFiles(filePathPrefix);
		if(filenames.isEmpty()) {
			throw new Exception("No files found in the source scope id for the filepath prefix");
		}
		for (String filename : filenames) {
			try(InputStream inputStream = sourceBackupRestoreStratusAPI.getFile(filename);
					OutputStream outputStream = destBackupRestoreStratusAPI.addFile(filename, TTL_FOR_CHUNKS)) {

				BackupRestoreUtil.transferData(inputStream, outputStream);
			} catch(Exception e) {
				destBackupRestoreStratusAPI.deleteFiles(filePathPrefix);
				throw new Exception("Exception occurred during the file transfer: "+e.getMessage(),e);
			}
		}
		return filenames.size();
	}

	public static Map<String, String> getBackupChunkUrls(Long scopeId, String baseFilePath) throws Exception {
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
		// LinkedHashMap keeps the order getFiles returned the paths in.
		Map<String, String> fileNameVsUrl = new LinkedHashMap<>();
		List<String> filePaths = backupRestoreStratusAPI.getFiles(baseFilePath);
		for (String filePath : filePaths) {
			fileNameVsUrl.put(filePath,backupRestoreStratusAPI.getURLForRESTApi(filePath));
		}
		return fileNameVsUrl;
	}

	/**
	 * Marks the mock as SIGNUP, schedules the sign-up task two seconds ahead with the initiated
	 * time as its input, and only then saves the mock, so the stage is persisted after the task
	 * exists.
	 */
	public static void scheduleMockScopeSignupTask(MockDCM mockDCM) throws Exception {
		mockDCM.setStage(MockDCM.Stage.SIGNUP);
		Long executionTime = System.currentTimeMillis() + 2000;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);

		String[] varName = { "ADDED_TIME"};
		String[] varType = {"LONG"};
		Object[] varValue = { mockDCM.getInitiatedTime()};

		for (int i = 0; i < varName.length; i++) {
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}

		Long scheduleId = zcSystemSchedule.create("DCMMockScopeSignUpTask", "com.zoho.creator.dmo.task.DCMMockScopeSignUpTask", executionTime);

		MockDCMApi.getInstance().update(mockDCM);
		LOGGER.log(Level.SEVERE, "DCMMockScopeSignUpTask is scheduled scheduleId {0} for scope id {1}", new Object[] {scheduleId, AppCreatorUtil.getZohoSpaceId()});
	}

	/**
	 * Schedules the account row-count task ten seconds ahead and returns a new time-based UUID
	 * that later identifies the summary for download or digest.
	 */
	public static UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception{

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		UUID summaryId = UUIDGenereation.getTimeUUID();
		String[] varName = { "APPIDS", "SUMMARYID", "ADDEDUSERID"};
		String[] varType = {"STRING", "STRING", "LONG"};
		Object[] varValue = { appIds, summaryId, zuid};
		for (int i = 0; i < varName.length; i++) {
			// Every input is passed as a string: the id list as its List.toString form, such as
			// "[1, 2]", and the UUID and user id as their text.
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		Long execTime = System.currentTimeMillis() + 10000; 
		zcSystemSchedule.create("AccountRowCountSummaryTask", "com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask", execTime);

		return summaryId;
	}

	/**
	 * The summary is fetched first, so a missing summary throws before the response is touched;
	 * the file is named "<summaryId>.json" and the screen name is set before the summary text is
	 * produced.
	 */
	public static void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception {
		AccountRowCountSummary accountRowCountSummary = fetchAccountRowCountSummary(summaryId);		
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(new String[] {summaryId.toString(), ".json"}));
		try (OutputStream outputStream = response.getOutputStream()) {
			accountRowCountSummary.setScreenName(AppCreatorUtil.getScreenNameFromZuid(MetaDataProvider.getInstance().getScopeId()));
			outputStream.write(accountRowCountSummary.getSummary().getBytes());
			outputStream.flush();
		}
	}

	/**
	 * Returns the digest of a stored account summary; a missing summary throws as in
	 * fetchAccountRowCountSummary.
	 */
	public static String digestAccountRowCountSummary(UUID summaryId) throws Exception {
		return fetchAccountRowCountSummary(summaryId).getSummaryDigest();
	}

	/**
	 * Same as the account variant, but the single application id is passed as a LONG input.
	 */
	public static UUID scheduleAppRowCountSummary(Long zuid, Long appId) throws Exception {
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		UUID summaryId = UUIDGenereation.getTimeUUID();
		String[] varName = { "APPID", "SUMMARYID", "ADDEDUSERID"};
		String[] varType = {"LONG", "STRING", "LONG"};
		Object[] varValue = { appId, summaryId, zuid};
		for (int i = 0; i < varName.length; i++) {
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		}
		Long execTime = System.currentTimeMillis() + 10000; 
		zcSystemSchedule.create("AppRowCountSummaryTask", "com.zoho.creator.dmo.rowCountSummary.task.AppRowCountSummaryTask", execTime);
		return summaryId;
	}

	public static void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception {
		String summary = fetchAppRowCountSummary(summaryId).getSummary();		
		// The file name is the summary id followed directly by "restoeAppOutput.json", with no
		// separator.
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(new String[] {summaryId.toString(), "restoeAppOutput.json"}));
		try (OutputStream outputStream = response.getOutputStream()) {
			outputStream.write(summary.getBytes());
			outputStream.flush();
		}
	}

	public static String digestAppRowCountSummary(UUID summaryId) throws Exception {
		return fetchAppRowCountSummary(summaryId).getSummaryDigest();
	}
	
	/**
	 * An IndexOutOfBoundsException from the read is reported as "no summary found"; any other
	 * exception propagates as it is.
	 */
	private static AccountRowCountSummary fetchAccountRowCountSummary(UUID summaryId) throws Exception {
		try {
			return RowCountSummaryApi.getInstance().readAccountRowCountSummary(summaryId);
		} catch(IndexOutOfBoundsException e) {
			throw new Exception("There is no AccountRowCountSummary found for the given summaryId. Summary Id : "+summaryId);
		}
	}

	private static AppRowCountSummary fetchAppRowCountSummary(UUID summaryId) throws Exception {
		try {
			return RowCountSummaryApi.getInstance().readAppRowCountSummary(summaryId);
		} catch(IndexOutOfBoundsException e) {
			throw new Exception("There is no AppRowCountSummary found for the given summaryId. Summary Id : "+summaryId);
		}
	}


	/**
	 * Deletes the database rows for the whole batch first; if that throws, nothing is recorded and
	 * the exception propagates. Then, per backup, it records the deletion and removes the files.
	 */
	private static int processBackupDeletion(Map<Long, BackupDetails> backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource backupDeletionSource) throws Exception {
		int deletedCount = 0;
		List<Long> backupIds = new ArrayList<>(backupIdVsBackupDetails.keySet());
		deleteBackupDetailsInDb(backupIds);
		for(Map.Entry<Long, BackupDetails> entry : backupIdVsBackupDetails.entrySet()) {
			Long backupId = entry.getKey();
			BackupDetails backupDetails = entry.getValue();
			try {
				// writeDeletedBackupInCassandra catches its own exceptions, so each entry reached
				// adds one to the count, and a later failure in deleteBackupFiles is only logged;
				// the returned count is therefore the number of entries processed, not of files
				// removed.
				writeDeletedBackupInCassandra(backupDetails, backupDeletionSource);
				deletedCount++;
				BackupUtil.deleteBackupFiles(backupDetails);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception while deleting backup files for backup ID :: {0}\n Exception: {1}", new Object[] {backupId, ExceptionUtils.getStackTrace(e)});
			}
		}
		return deletedCount;
	}

	/**
	 * Records the deletion time, name, version, the backup details as JSON and the deletion source
	 * through DeletedBackupApi; any failure is logged and swallowed so deletion carries on.
	 */
	private static void writeDeletedBackupInCassandra(BackupDetails backupDetails, AppBackupRestoreEnums.BackupDeletionSource backupDeletionSource) {
		try {
			DeletedBackup deletedBackup = new DeletedBackup();
			deletedBackup.setBackupDeletionTime(System.currentTimeMillis());
			deletedBackup.setAppDisplayName(backupDetails.getAppDisplayName());
			deletedBackup.setBackupVersion(backupDetails.getVersion());
			deletedBackup.setBackupDetailsJSON(BackupUtil.getBackupDetailsJSON(backupDetails));
			deletedBackup.setBackupDeletionSource(backupDeletionSource);
			DeletedBackupApi.getInstance().addDeletedBackup(deletedBackup);
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while adding deleted backup in cassandra {0}", new Object[] {ExceptionUtils.getStackTrace(exception)});

		}
	}

	/**
	 * Deletes the Backup_Details rows with the no-transaction persistence and then passes the same
	 * ids to BackupAdapterImpl.
	 */
	public static void deleteBackupDetailsInDb(List<Long> backupIds) throws Exception {
		AppCreatorUtil.getNoTransactionPersistence().delete(
				ZCCriteria.get(new Column("Backup_Details",
								"BACKUP_ID"), backupIds.toArray(), 8));
		BackupAdapterImpl.getInstance().deleteZohoReportsWithBackupIds(backupIds);
	}

	/**
	 * The scheduler instance is chosen from the task name, 2 for AppBackupSchedulerTask and 3 for
	 * anything else, as in changeScheduleStatus; the scheduler job is deleted before the
	 * Scheduler_Task_Input row.
	 */
	private static void deleteCalendarBackup(BackupSchedule backupSchedule) throws Exception {
		ZCScheduler zcScheduler;
		if(backupSchedule.getTaskName().equals("AppBackupSchedulerTask")) {
			zcScheduler = ZCScheduler.getInstance(2);
		} else {
			zcScheduler = ZCScheduler.getInstance(3);
		}
		zcScheduler.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());
		zcScheduler.delete(backupSchedule.getScheduleId());

		Criteria criteria = ZCCriteria.get(new Column("Scheduler_Task_Input",
				"SCHEDULE_ID"),backupSchedule.getScheduleId(), 0);
		AppCreatorUtil.getPersistenceLite().delete(criteria);
	}

	/**
	 * Always updates through scheduler instance 2 with the AppBackupSchedulerTask class, using the
	 * request's calendar, time zone and repeat value and the enabled status passed in.
	 */
	private static void updateSchedulerJob(CalendarBackupRequest calendarBackupRequest, boolean isStatusEnabled) throws Exception {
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
	 * Writes the request's schedule into the Scheduler_Calendar row; TIME_OF_DAY is seconds since
	 * midnight, so 09:15 gives 9 * 3600 + 15 * 60 = 33300, the same encoding as
	 * scheduleCalendarBackup.
	 */
	private static void updateSchedulerCalendarTable(CalendarBackupRequest calendarBackupRequest) throws Exception {
		AppBackupRestoreEnums.BackupRepeatFrequency frequency = calendarBackupRequest.getRepeatFrequency();
		int dayOfWeek = calendarBackupRequest.getDayOfWeek();
		int date = calendarBackupRequest.getCalendar().get(Calendar.DATE);
		int month = calendarBackupRequest.getCalendar().get(Calendar.MONTH);
		int hour = calendarBackupRequest.getCalendar().get(Calendar.HOUR_OF_DAY);
		int min = calendarBackupRequest.getCalendar().get(Calendar.MINUTE);

		UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
		Criteria cc = ZCCriteria.get(
				new Column("Scheduler_Calendar", "SCHEDULE_ID"),
				calendarBackupRequest.getScheduleId(), 0);
		query.setCriteria(cc);

		query.setUpdateColumn("REPEAT_FREQUENCY",frequency.getStringValue());
		query.setUpdateColumn("TIME_OF_DAY",hour * 3600 + min * 60);
		query.setUpdateColumn("DAY_OF_WEEK",dayOfWeek);
		query.setUpdateColumn("DATE_OF_MONTH",date);
		query.setUpdateColumn("MONTH_OF_YEAR",month);
		query.setUpdateColumn("TZ",calendarBackupRequest.getCalendar().getTimeZone().getID());
		AppCreatorUtil.getPersistenceLite().update(query);
	}

    /**
     * Lists files under the prefix from the default BackupRestoreStratusAPI instance.
     */
    public static List<String> getStratusFileList(String filePathPrefix) throws Exception
    {
    	return BackupRestoreStratusAPI.getInstance().getFileList(filePathPrefix);
    }

	/**
	 * What a data-migration lookup needs to know about this account: whether it holds any live
	 * application ("data_exists") and, under "warning", the reasons a migration may not go
	 * through cleanly (cyclic dependencies between the applications, a developer application).
	 */
	public static JSONObject handleLookupDCM() throws Exception {
		JSONObject lookupJSON = new JSONObject();
		List<Long> appIds = new ArrayList<>();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		// Deleted applications, those being restored or encrypted, and the application types 6, 4
		// and 3 are left out.
		Criteria excludeAppsCriteria = ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[] {
				DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
				DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
				DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue() }, 9)
				.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[] { 6, 4, 3 }, 9));
		selectQuery.setCriteria(excludeAppsCriteria);
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				appIds.add((Long) dataSet.getValue(1));
			}
		}
		// true as soon as one application remains after the exclusions.
		lookupJSON.put("data_exists", !appIds.isEmpty());
		List<String> warnings = new ArrayList<>();
		// Cycles need at least two applications.
		if (appIds.size() > 1) {
			InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
			// Dependencies must be filled before the cycle check, and getCycles is read only after
			// checkCyclesAndFillOrderOfApps has run.
			interAppDependencies.fillDependencies();
			interAppDependencies.checkCyclesAndFillOrderOfApps();
			if (!interAppDependencies.getCycles().isEmpty()) {
				warnings.add("Cyclic dependencies are present.");
			}
		}
		if (!DeveloperUtil.isEligibleForEDiscovery(AppCreatorUtil.getZohoSpaceId().toString())) {
			warnings.add("Developer App present in account.");
		}
		if (!warnings.isEmpty()) {
			// The warnings are stored as one string in List.toString form, such as "[Cyclic
			// dependencies are present., Developer App present in account.]"; with no warnings the
			// key is absent.
			lookupJSON.put("warning", warnings.toString());
		}
		return lookupJSON;
	}

	/**
	 * Run in the destination account once its data has been moved: the users' mail addresses are
	 * brought in line with the accounts service.
	 */
	public static void handleDcmDestCallback() throws Exception {
		ShareSettingsUtil.myUsersEmailSync();
	}
}
