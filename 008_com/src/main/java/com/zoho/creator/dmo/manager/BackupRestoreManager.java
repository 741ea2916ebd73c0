package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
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
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.rowCountSummary.AccountRowCountSummary;
import com.zoho.creator.dmo.rowCountSummary.AppRowCountSummary;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.DeletedBackup;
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

/**
 * This class is the base class where all the backup/restore programs are managed
 *
 */
public class BackupRestoreManager
{
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());
	/**
	 * This is the TTL for chunks copied into Stratus, shared by both copy paths. 432000 = 5 * 24 *
	 * 60 * 60.
	 */
	private static final Long TTL_FOR_CHUNKS = 432000l;
	
	private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	
	/**
	 * Schedules a one time app single backup task with the given app link name
	 * @param appBackupSingleTaskJob which contains the appLinkName where the backup task
	 * is need to be run
	 * @return instance ID for the task
	 * @throws Exception in case of an error
	 */
	public static Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception
	{
		// The task fires 10000 ms after now, which is 10 seconds.
		long execTime = System.currentTimeMillis() + 10000;

		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		
		// The schedule id becomes the task input's INSTANCE_ID, which ties the scheduled task to
		// the row written below.
		Long scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask", execTime);
		
		Long appId = AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), Boolean.TRUE);
		
		DataObject dataObject = DataAccess.constructDataObject();
		Row backupRow = new Row("Backup_Task_Input");
		backupRow.set("INSTANCE_ID", scheduleId);
		backupRow.set("APPLICATION_ID", appId);
		// Content types and retention are optional. When the job leaves them null, their columns
		// are not set.
		if(Objects.nonNull(appBackupSingleTaskJob.getContentTypes()))
		{
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSingleTaskJob.getContentTypes()));
		}
        if(Objects.nonNull(appBackupSingleTaskJob.getRetentionPeriod()))
        {
        	backupRow.set("RETENTION_PERIOD", appBackupSingleTaskJob.getRetentionPeriod());
        }
		dataObject.addRow(backupRow);
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		
		// The log entry is written only after the input row has been persisted. A failure above
		// leaves no log.
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
		backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_STARTED);
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
		
		return scheduleId;
	}
	
	/**
	 * Returns the list of app names for which backup has taken place.
	 * @return list of app names for which backup has taken place
	 * @throws ZCLSQLException in case of an error
	 */
	public static List<String> getBackupAppNames() throws ZCLSQLException
	{
		SelectQuery selectAllBackupAppNamesQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		// DISTINCT makes each app display name appear once, even when an app has many backups.
		Column appDisplayNameColumn = Column.getColumn("Backup_Details", "APP_DISPLAY_NAME").distinct();
		selectAllBackupAppNamesQuery.addSelectColumn(appDisplayNameColumn);
		
		List<String> applicationName = new ArrayList<String>();
		try(ZCDataSet resultSet = CreatorDataAccess.getDBAccess().getDataSet(selectAllBackupAppNamesQuery);)
		{
			while(resultSet.next()) 
			{
				// Result set columns are 1-based, and only the one name column is selected.
				applicationName.add((String)resultSet.getValue(1));
			}
		}
		
		return applicationName;
	}
	
	/**
	 * Schedules a backup task with the given calendar backup request object.
	 * @param calendarBackupRequest an instance of CalendarBackupRequest
	 * @throws Exception in case of an error
	 */
	public static void scheduleCalendarBackup( CalendarBackupRequest calendarBackupRequest) throws	Exception
	{
		BackupSchedule backupSchedule = new BackupSchedule();
		backupSchedule.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()));
		// The retention period is unboxed here, so the request must carry a non-null value.
		backupSchedule.setRetentionPeriodInDays((long) calendarBackupRequest.getRetentionPeriod().intValue());
		backupSchedule.setAppLinkName(calendarBackupRequest.getAppLinkName());
		backupSchedule.setRepeatFrequency(calendarBackupRequest.getRepeatFrequency());

		Calendar calendar = calendarBackupRequest.getCalendar();
		// time of day in seconds
		backupSchedule.setTimeOfDay(calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60L + calendar.get(Calendar.MINUTE) * 60);
		backupSchedule.setDayOfMonth((long) calendar.get(Calendar.DATE));
		// Calendar.MONTH is zero-based, with January as 0, and it is stored without adjustment.
		backupSchedule.setMonthOfYear((long) calendar.get(Calendar.MONTH));
		backupSchedule.setTimeZone(calendar.getTimeZone().getID());
		backupSchedule.setDayOfWeek(calendarBackupRequest.getDayOfWeek());
		backupSchedule.setStatusEnabled(true);
		BackupUtil.createCalendarBackup(backupSchedule);
	}
	
	/**
	 * initiates scheduling of app restore 
	 * @param newAppDispName name of the app which is to be restored
	 * @param loginUserZuid Zuid User ID
	 * @param backupId ID of the backup from which app is to be restored
	 * @return RestoreInstance which contains scheduleId and BackupMethod of the restore
	 * @throws Exception in case of an error
	 */
	public static RestoreInstance scheduleAppRestore(String newAppDispName, Long loginUserZuid, Long backupId) throws Exception
	{
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		
		// Only SB1 backups are restored through a split job. Every other backup method uses the
		// single scheduled task.
		switch (backupDetails.getBackupMethod()) {
		case SB1:
			return scheduleAppSplitRestore(newAppDispName, loginUserZuid, backupDetails);
			

		default:
			return scheduleAppSingleRestore(newAppDispName, loginUserZuid, backupDetails);
		}
	}
	
	private static RestoreInstance scheduleAppSingleRestore(String newAppDispName, Long loginUserZuid, BackupDetails backupDetails) throws Exception {
		long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The schedule id links the task to its Restore_Task_Input row and to the log entry.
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
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED);
		backupRestoreLog.setBackupId(backupDetails.getBackupId());
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
		
		 return new RestoreInstance(scheduleId, backupDetails.getBackupMethod());
	}
	
	/**
	 * The returned instance id is the split job's id, not a scheduler id. Callers track split
	 * restores by job id.
	 */
	private static RestoreInstance scheduleAppSplitRestore(String newAppName, Long loginUserZuid, BackupDetails backupDetails) throws Exception {
		AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
		String filePathPrefix = backupDetails.getFileName();
		appRestoreSplitJob.setFilePathPrefix(filePathPrefix);
		appRestoreSplitJob.setJobType(SplitJobEnums.JobType.APP_RESTORE);
		appRestoreSplitJob.setAppDisplayName(newAppName); 
		// This marks the restore as started from the product flow rather than from an
		// account-level restore.
		appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW);
		appRestoreSplitJob.setAddedTime(System.currentTimeMillis()); 
		appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
		appRestoreSplitJob.setBackupId(backupDetails.getBackupId());
		
		AppRestoreJobInput appRestoreJobInput = AppRestoreJobInput.builder().withRestoreInitiatorZUID(loginUserZuid).build();
		appRestoreSplitJob.setJobInput(appRestoreJobInput);

		// The job id is read only after the job has been created and the restore initiation has
		// been logged.
		SplitJobManager.createSplitJob(appRestoreSplitJob);
		BackupRestoreUtil.logAppRestoreInitiation(appRestoreSplitJob,
				backupDetails.getAppDisplayName(), backupDetails.getBackupId());
		return new RestoreInstance(appRestoreSplitJob.getJobId(), backupDetails.getBackupMethod());
	}
	
	/**
	 * Takes backup for the app specified in the BackupAppParams instance.
	 * @param backupAppParams contains information about backup process
	 *  and parameters needed by backup process
	 * @return backup name
	 * @throws Exception in case of an error
	 */
	public static String backupApp(BackupAppParams backupAppParams) throws Exception
	{
		// This uses the current space's id for the backup's basic info.
		return backupApp(backupAppParams, new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
	}
	
	/**
	 * Takes backup for the app specified in the BackupAppParams instance.
	 * @param backupAppParams contains information about the backup-task
	 *  and parameters needed by backup task
	 * @param backupInfo contains info about the backup like ZohoSpaceId, ContentTypes, metaVersion, backupMethod
	 * @return backup name
	 * @throws Exception in case of an error
	 */
	public static String backupApp(BackupAppParams backupAppParams, BasicInfo backupInfo) throws Exception
	{
		// Params are validated before a stream is built, so invalid input never opens one.
		BackupRestoreUtil.validateBackupAppParams(backupAppParams);
		AppBackupStream appBackup;
		
		// Both split job types share the split stream. Any other params type uses the single-file
		// stream.
		if(backupAppParams instanceof AppBackupSplitJob || backupAppParams instanceof AppBackupViaAccountSplitJob) {
			appBackup = new AppSplitBackupStream(backupAppParams, backupInfo);
		}
		else {
			appBackup = new AppSingleBackupStream(backupAppParams, backupInfo);
		}
		
		// try-with-resources closes the stream even when doBackup throws.
		try(AppBackupStream appBackupStream = appBackup)
		{
			// The backup data source must be set before doBackup runs.
			appBackupStream.setBackupData(AppBackupDataImpl.getInstance());
			return appBackupStream.doBackup();
		}
	}
	
	/**
	 * Downloads the given backup
	 * @param backupDownloadParams to identify the backup which is to be downloaded
	 * @throws Exception in case of an error
	 */
	public static void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try(AppBackupDownloadStream appDownload = AppBackupDownloadStream.getInstance(backupDownloadParams);)
		{	
			appDownload.doDownload();
		}
	}
	
	/**
	 * Downloads the given backup
	 * @param backupDownloadParams to identify and locate where download should take place
	 * @throws Exception in case of an error
	 */
	public static void downloadAppViaAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try(AppBackupDownloadStream appDownload = new AppViaAccountSingleBackupDownloadStream(backupDownloadParams);)
		{	
			appDownload.doDownload();
		}
	}
	
	/**
	 * Download an app backup as zip file and send it to the http client
	 * @param backupDownloadParams contains about backup which needs to be downloaded
	 * @param response the http request information of the client
	 * @throws Exception in case of an error
	 */
	public static void downloadAppBackup( BackupDownloadParams backupDownloadParams, HttpServletResponse response) throws Exception
	{
		downloadAppBackup(backupDownloadParams, response, false);
	}
	
	
	/**
	 * Download an app backup as zip file and send it to the http client
	 * @param backupDownloadParams contains about backup which needs to be downloaded
	 * @param response the http request information of the client
	 * @param viaAdminTool whether this API is called from Admin Tool or not
	 * @throws Exception in case of an error
	 */
	public static void downloadAppBackup( BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception
	{
		try (AppBackupDownloadStream appBackupDownload = AppBackupDownloadStream.getInstance(backupDownloadParams);)
		{	
			String fileName = appBackupDownload.getZipName();
			// Downloads that do not come from the admin tool get a leading underscore, so
			// "backup.zip" becomes "_backup.zip".
			if(!viaAdminTool) fileName = "_" + fileName;
			// Headers are set before doDownload writes the body, because they cannot be added once
			// the response is committed.
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			appBackupDownload.doDownload();
		}
	}
	
	/**
	 * Restores an application using the RestoreAppParams
	 * @param restoreAppParams contains restore program settings and information
	 * @throws Exception in case of an error
	 * @return RestoreAppOutput which contains information about restore result
	 */
	public static RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception
	{
		// The transaction check runs before parameter validation and before any stream is opened.
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
		AppRestoreStream appRestore;
		
		// Both split restore job types use the split stream. Any other params type uses the single
		// stream.
		if(restoreAppParams instanceof AppRestoreSplitJob || restoreAppParams instanceof AppRestoreViaAccountSplitJob) {
			appRestore = new AppSplitRestoreStream(restoreAppParams);
		}
		else {
			appRestore = new AppSingleRestoreStream(restoreAppParams);
		}
		try(AppRestoreStream appRestoreStream = appRestore)
		{
			return appRestoreStream.doRestore();
		}
	}
	
	/**
	 * Backups all the apps in the account in a zip.
	 * @param backupAccountParams contains the parameters needed by AccountBackup
	 *  to complete backup process
	 * @return the backupName
	 * @throws Exception in case of an error
	 */
	public static String backupAccount(BackupAccountParams backupAccountParams) throws Exception
	{
		// Single-task jobs that do not have both reserved space and link names return from the
		// else branch and never reach the block below. Jobs that do have both get their link names
		// resolved to ids first and then fall through.
		if (backupAccountParams instanceof AccountBackupSingleTaskJob) {
			AccountBackupSingleTaskJob accountBackupSingleTaskJob = (AccountBackupSingleTaskJob) backupAccountParams;
			if (accountBackupSingleTaskJob.isSpaceReserved() && Objects.nonNull(accountBackupSingleTaskJob.getRequiredAppLinkNames())) {
				// When resolution fails, the job's required link name list is trimmed to the
				// invalid names before the exception propagates.
				List<Long> appIds = getAppIdsFromLinkNames(((AccountBackupSingleTaskJob) backupAccountParams).getRequiredAppLinkNames());
				((AccountBackupSingleTaskJob) backupAccountParams).setRequiredAppIds(appIds);
			}
			else {
				try(AccountBackupStream singleTaskBackup = AccountBackupStream.getInstance(accountBackupSingleTaskJob);)
				{
					return singleTaskBackup.doBackup();
				}
			}
		} 
		try(AccountBackupStream acctBackup = AccountBackupStream.getInstance(backupAccountParams);)
		{
			return acctBackup.doBackup();
		}
	}
	
	/**
	 * Downloads account backup as a zip.
	 * @param backupDownloadParams contains information about the download 
	 *  program and the backup to download
	 * @throws Exception in case of an error
	 */
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		try(AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams);)
		{
			acctDownload.doDownload();
		}
	}
	
	/**
	 * Downloads account backup as a zip file and sends it to a client
	 * @param backupDownloadParams contains the information needed for the downloading program
	 * @param response from the client
	 * @param viaAdminTool Boolean value that tells whether this API is called from Admin Tool or not
	 * @throws Exception in case of an error
	 */
	public static void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception
	{
		downloadAccountBackup(backupDownloadParams, response, viaAdminTool, null);
	}
	
	/**
	 * Downloads account backup as a zip file and sends it to a client
	 * @param backupDownloadParams contains the information needed for the downloading program
	 * @param response from the client
	 * @param viaAdminTool Boolean value that tells whether this API is called from Admin Tool or not
	 * @param downloadFileName name of the downloaded file
	 * @throws Exception in case of an error
	 */
	public static void downloadAccountBackup( BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool, String downloadFileName) throws Exception
	{
		try(AccountBackupDownloadStream acctDownload = AccountBackupDownloadStream.getInstance(backupDownloadParams);)
		{	
			// A null downloadFileName falls back to the stream's own zip name.
			String fileName = Objects.isNull(downloadFileName) ? acctDownload.getZipName() : downloadFileName;
			
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName);
			acctDownload.doDownload();
		}
	}
	
	/**
	 * Restores all the apps in a zip file.
	 * @param restoreAccountParams which contains information about the restore program
	 *  and settings for it.
	 * @return RestoreAccountOutput which contains information about the restore result
	 * @throws Exception in case of an error
	 */
	public static RestoreAccountOutput restoreAccount(RestoreAccountParams restoreAccountParams) throws Exception
	{
		// As in restoreApp, an open transaction rejects the restore before validation.
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAccountParams(restoreAccountParams);
		try(AccountRestoreStream acctRestore = AccountRestoreStream.getInstance(restoreAccountParams);)
		{
			return acctRestore.doRestore();
		}
	}
	
	/**
	 * Backups the account modules mentioned in the split job
	 * @param accountModulesBackupSplitJob which contains the module files to be backed up
	 * and other parameters needed by the process.
	 * @return the total number of app modules that are backed up by this process (the app modules from all the linkNames provided by the job)
	 * @throws Exception in case of an error
	 */
	public static Integer backupAccountModules( AccountModulesBackupSplitJob accountModulesBackupSplitJob, BasicInfo basicInfo) throws Exception
	{
		try(AccountModulesSplitBackupStream accountModulesSplitBackupStream = AccountModulesSplitBackupStream.getInstance(accountModulesBackupSplitJob, basicInfo);)
		{
			return accountModulesSplitBackupStream.doBackup();
		}
	}
	
	/**
	 * restores the account modules mentioned in the split job and create a status file to indicate about each app
	 * @param accountModulesRestoreSplitJob which contains information about the backup files and screen names
	 * @return the total number of app imported by this restore process
	 * @throws Exception in case of an error
	 */
	public static Integer restoreAccountModule(AccountModulesRestoreSplitJob accountModulesRestoreSplitJob) throws Exception
	{
		try(AccountModulesSplitRestoreStream accountModulesSplitRestoreStream = new AccountModulesSplitRestoreStream(accountModulesRestoreSplitJob);)
		{
			return accountModulesSplitRestoreStream.doRestore();
		}
	}
	
	/**
	 * Will schedule a oneTime account backup in OnDemand
	 * @param callbackUrl the url where the status file should post its callback data
	 * @throws Exception in case of an error
	 */
	public static void scheduleAccountBackup(String callbackUrl) throws Exception
	{
		// As with the other one-time tasks, this runs 10 seconds after scheduling.
		Long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		String[] varName = new String[] { "CALLBACKURL" };
		String[] varType = new String[] { "STRING" };
		Object varValue[] = new Object[] { callbackUrl };
		for(int i = 0; i < varName.length; i++)
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", execTime);
	}
	
	/**
	 * Will schedule a oneTime account restore in OnDemand
	 * @param downloadUrl the url from which the zip should be downloaded
	 * @param iamFileUrl the url from which IAM csv can be downloaded for restoring in RAC
	 * @param notifyUrl the url where notification should be set after restore completion
	 * @throws Exception in case of an error
	 */
	public static void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl) throws Exception
	{
		Long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = new String[] { "DOWNLOADURL", "IAMFILEURL", "NOTIFYURL" };
		String[] varType = new String[] { "STRING", "STRING", "STRING" };
		Object varValue[] = new Object[] { downloadUrl, iamFileUrl, notifyUrl };
		
		for(int i = 0; i < varName.length; i++)
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", execTime);
	}
	
	
	/**
	 * Fetches Application Ids from their link names
	 * 
	 * @param appLinkNames List of linkNames to fetch the appIds
	 * @return appIds The list of appIds
	 */
	public static List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));

		Criteria criteria = new Criteria(Column.getColumn("WebApplication", "LINK_NAME"), appLinkNames.toArray(), 8);
		selectQuery.setCriteria(criteria);
		Map<String, Long> appLinkNameVsAppId = new HashMap<>();
		
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				appLinkNameVsAppId.put((String) dataSet.getValue(1), (Long) dataSet.getValue(2));
			}
		}
		// A size mismatch means at least one link name had no match. A link name listed twice also
		// collapses to a single map entry, so it trips this check even when it is valid.
		if ((appLinkNameVsAppId.size()) != appLinkNames.size()) {
			Set<String> keys = appLinkNameVsAppId.keySet();
			// This removes the matched names from the caller's list, so the exception message
			// names only the invalid ones. The list passed in must therefore be mutable, and the
			// caller sees it trimmed after the exception.
			appLinkNames.removeAll(keys);
			throw new Exception("App link names " + appLinkNames + " are invalid.Please check for any discrepancy and try again");
		}

		// The ids come from a HashMap, so their order is not tied to the order of the link names
		// passed in.
		Collection<Long> coll = appLinkNameVsAppId.values(); 
		// To covert values of the map to List
		return new ArrayList<Long>(coll);
	}

	/**
	 * Restore must not run inside an existing transaction. The call stack is captured so the log
	 * shows which caller opened one.
	 */
	private static void checkTransactionAlreadyExists() throws Exception {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		for (StackTraceElement element : trace)
		{
			builder.append("\n\tat " + element);
		}
		
		TransactionManager txMgr = DataAccess.getTransactionManager();
		
		if (txMgr.getTransaction() != null)
		{
			LOGGER.log(Level.SEVERE, "v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}",new Object[] { builder });
			throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
		}
	}
	
	/**
	 * Returns a list of all the backup present based on the backup filter params
	 * @param params which contains information about the backup
	 * @return List of BackupDetails which contains information of the backup
	 * @throws Exception in case of an error
	 */
	public static List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		// The Restore_Task_Input columns are selected so that an in-progress restore can be
		// detected for each backup.
		sQuery.addSelectColumn(new Column("Backup_Details", "*"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input","BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input","INSTANCE_ID"));
		if(Objects.nonNull(params.getSortColumn()))
		{
			sQuery.addSortColumn(params.getSortColumn());
		}
		if(Objects.nonNull(params.getRange()))
		{
			sQuery.setRange(params.getRange());
		}
		Criteria criteria = params.getFilterCriteria();
		if(Objects.nonNull(criteria))
		{
			// The caller's filter is ANDed onto the base query's own criteria rather than
			// replacing them.
			sQuery.setCriteria(Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria));
		}
		sQuery.addJoin(new Join("Backup_Details", "Restore_Task_Input", new String[] { "BACKUP_ID" }, new String[] { "BACKUP_ID" }, 1));
		
		DataObject dataObject;
		
		// With a scope id, the query runs against that scope's persistence. Without one, the
		// current scope is used.
		if(params.getScopeId() != null)
			dataObject = AppCreatorUtil.getPersistenceLite(params.getScopeId().toString()).get(sQuery);
		else 
			dataObject = AppCreatorUtil.getPersistenceLite().get(sQuery);
		
		Iterator<Row> its = dataObject.getRows("Backup_Details");		
		
		while(its.hasNext())
		{
			BackupDetails backupDetails = new BackupDetails();
			Row row = its.next();
			
			// FILE_NAME, VERSION and APP_DISPLAY_NAME are dereferenced with toString, so these
			// columns must be non-null in every returned row.
			backupDetails.setFileName(row.get("FILE_NAME").toString());
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setAppDisplayName(row.get("APP_DISPLAY_NAME").toString());
			backupDetails.setBackupTime((Timestamp)row.get("BACKUP_TIME"));
			backupDetails.setBackupId((Long)row.get("BACKUP_ID"));
			backupDetails.setExpiryDateTime((Long)row.get("EXPIRY_DATETIME"));
			backupDetails.setContentTypes((Integer)row.get("BACKUP_TYPE"));
			backupDetails.setBackupSize((Long)row.get("BACKUP_SIZE"));
			backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer) row.get("BACKUP_METHOD")));
			
			// Methods with a value at or above SB1 store their chunks under "<fileName>/data" and
			// "<fileName>/files". For example, a file name "b1" gives "b1/data". This depends on
			// the BackupMethod values being ordered.
			if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()) {
				StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
				// The file count in storage is narrowed to an int and then recorded as the chunk
				// count for that content type.
				Integer dataChunkCount = (int) storageLocation.getFileCount(CPAUtil.concatenate(backupDetails.getFileName(), "/", "data"));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.DATA, dataChunkCount);
				Integer filesChunkCount = (int) storageLocation.getFileCount(CPAUtil.concatenate(backupDetails.getFileName(), "/", "files"));
				backupDetails.putChunkCount(AppBackupRestoreEnums.ContentType.FILE_DATA, filesChunkCount);
			}
			
			// A Restore_Task_Input row for this backup in the fetched DataObject is read as a
			// restore that is still in progress.
			Row restoreTaskInputRow = dataObject.getRow("Restore_Task_Input", new Criteria(new Column("Restore_Task_Input","BACKUP_ID"), backupDetails.getBackupId(), 0));
			
			backupDetails.setRestoreInProgress(Objects.nonNull(restoreTaskInputRow));
			
			backupList.add(backupDetails);
		}
		
		return backupList;
	}
	
	
	/**
	 * Returns a list of BackupSchedule Object
	 * @param queryString for matching a token with app metadata to
	 *  find the relevant schedule
	 * @param range range of the resultSet
	 * @return List of BackupSchedule
	 * @throws Exception in case of an error
	 */
	public static List<BackupSchedule> getBackupSchedules(String queryString, Range range) throws Exception
	{
		return BackupUtil.getBackupSchedules(queryString, range);
	}
	
	/**
	 * Returns the total number of backup entries matching the backupFilterCriteria
	 * @param backupFilterCriteria which contains filter information which is used to
	 *  find the relevant backups
	 * @return the total number of backup entries
	 * @throws Exception in case of an error
	 */
	public static Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		// The filter is always ANDed onto the base criteria, unlike the BackupFetchParams
		// overload, which skips a null filter.
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				// The count comes back as an Integer and is widened. A missing or null count
				// returns 0.
				return ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		
		return 0l;
	}
	
	/**
	 * Returns backup details List of all the backup present under the account.
	 * @param backupFilterCriteria which contains filter information used to return
	 * matching backups
	 * @param range the range of the resultSet
	 * @return the details of the backup as List
	 * @throws Exception in case of an error
	 */
	public static List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		
		selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
		Criteria criteria = backupFilterCriteria.getBackupFilterCriteria();
		
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));

		selectQuery.setRange(range);
		try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			while (ds.next())
			{
				BackupDetails backupDetails = new BackupDetails();
				// This overload fills fewer fields than getBackupList(BackupFetchParams). File
				// name, method, content types and restore state stay unset.
				backupDetails.setAppDisplayName((String)ds.getValue("APP_DISPLAY_NAME"));
				backupDetails.setBackupTime((Timestamp)ds.getValue("BACKUP_TIME"));
				backupDetails.setBackupId((Long)ds.getValue("BACKUP_ID"));
				backupDetails.setBackupSize((Long)ds.getValue("BACKUP_SIZE"));
				backupDetails.setExpiryDateTime((Long)ds.getValue("EXPIRY_DATETIME"));
				backupDetails.setVersion((String)ds.getValue("VERSION"));
				backupList.add(backupDetails);
			}
		}
		return backupList;
	}
	
	/**
	 * Returns a list of backup schedules related to an app.
	 * @param appLinkName for which the backup scheduled is for
	 * @return the list of backup schedules of the particular app
	 * @throws Exception in case of an error
	 */
	public static List<BackupSchedule> getAppBackupSchedule( String appLinkName) throws Exception
	{
		return BackupUtil.getAppBackupSchedules(appLinkName);
	}
	
	/**
	 * Edits the calendar backup
	 * @param calendarBackupRequest with its scheduleId which is to be edited
	 * @throws Exception in case of an error
	 */
	public static void editCalendarBackup( CalendarBackupRequest calendarBackupRequest) throws Exception
	{
		// The repeat codes are DAILY=1, WEEKLY=2, MONTHLY=3 and YEARLY=4. The code stays 0 when
		// frequency is null.
		int repeat = 0;
		
		AppBackupRestoreEnums.BackupRepeatFrequency frequency = calendarBackupRequest.getRepeatFrequency();
		Calendar calendar = calendarBackupRequest.getCalendar();
		int dayOfWeek = calendarBackupRequest.getDayOfWeek();
			
		if (frequency != null)
		{
			if(frequency==AppBackupRestoreEnums.BackupRepeatFrequency.DAILY) repeat=1;
			else if(frequency==AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY)
			{
				// In weekly schedules the caller's Calendar is moved to the requested weekday.
				// This mutates the object passed in, and the DATE and MONTH values read below come
				// from the shifted day.
				calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
				repeat=2;
			}
			else if(frequency==AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY) repeat=3;
			else if(frequency==AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY) repeat=4;
		}
		
		int date = calendar.get(Calendar.DATE);
		int month = calendar.get(Calendar.MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		
		JobConfiguration jobConfig = backupSchedulerObj.getJobConfig();
		jobConfig.setClassName("com.zoho.creator.dmo.task.AppBackupTask");
		jobConfig.setStatus(BackupRestoreUtil.getScheduleStatus(calendarBackupRequest.getScheduleId()));
		jobConfig.setExecutionCal(calendar);
		jobConfig.setRepeat(repeat);
		jobConfig.setTxnTimeOut(-1);
		jobConfig.setTimeZone(calendar.getTimeZone().getID());
		
		// The scheduler engine is updated before the Scheduler_Calendar row. If the update query
		// fails, the engine already holds the new timing.
		backupSchedulerObj.update(calendarBackupRequest.getScheduleId());
		
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), calendarBackupRequest.getScheduleId(), 0);
		query.setCriteria(cc);
		if (frequency != null)
		{
			query.setUpdateColumn("REPEAT_FREQUENCY", frequency.getValue());
		}
		// The time of day is stored in seconds, as in scheduleCalendarBackup. For example, 09:15
		// becomes 9*3600 + 15*60 = 33300.
		query.setUpdateColumn("TIME_OF_DAY", hour * 3600 + min * 60);
		query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
		query.setUpdateColumn("DATE_OF_MONTH", date);
		query.setUpdateColumn("MONTH_OF_YEAR", month);
		query.setUpdateColumn("TZ", calendar.getTimeZone().getID());
		AppCreatorUtil.getPersistenceLite().update(query);
		Integer retentionPeriod = calendarBackupRequest.getRetentionPeriod();
				
        // Retention is converted from days to minutes. For example, 7 days becomes 7*24*60 =
        // 10080. A retention period that is not "forever" is required for a value; otherwise null
        // is stored.
        BackupUtil.editBackupTaskInput(calendarBackupRequest.getScheduleId(), AppBackupRestoreEnums.ContentType.getContentTypesInt(calendarBackupRequest.getContentTypes()), BackupUtil.isRetentionPeriodNotForever(retentionPeriod)? Long.valueOf(retentionPeriod * 24 * 60L) : null);
	}
	
	/**
	 * Changes the schedule status of a scheduler to pause/resume
	 * @param scheduleId of the scheduler whose status needs to be changed
	 * @param status which the scheduler needs to be changed
	 * @throws Exception in case of an error
	 */
	public static void changeScheduleStatus( Long scheduleId, Integer status) throws Exception
	{
		boolean jobStatus = false;
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		query.setCriteria(cc);
		// Integer status is unboxed here, so it must be non-null. Only 4 disables the job and
		// writes ADMIN_STATUS 4. Every other value enables it and writes 3.
		if (status == 4)
		{
			jobStatus = false;
			query.setUpdateColumn("ADMIN_STATUS", 4);
		}
		else
		{
			jobStatus = true;
			query.setUpdateColumn("ADMIN_STATUS", 3);
		}
		
		// The scheduler engine is updated before the ADMIN_STATUS row is written.
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(jobStatus);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		backupSchedulerObj.update(scheduleId);
		
		AppCreatorUtil.getPersistenceLite().update(query);
	}
	
	/**
	 * Deletes and terminates schedulers from the scheduler engine and delete 
	 * its data from persistence
	 * @param scheduleId which is to be deleted
	 * @throws Exception in case of an error
	 */
	public static void deleteCalendarBackup(Long scheduleId) throws Exception
	{
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		// The job is removed from the scheduler engine before its Scheduler_Task_Input rows are
		// deleted.
		backupSchedulerObj.delete(scheduleId);
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		AppCreatorUtil.getPersistenceLite().delete(cc);
	}
	
	/**
	 * Deletes the backup from the database and zoho storage
	 * @param backupId Id of the backup which needs to be deleted
	 * @throws Exception in case of an error
	 */
	public static void deleteBackup( Long backupId) throws Exception
	{
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		// Single-backup deletion goes through the same batch path as bulk deletion and is tagged
		// with the UI source.
		processBackupDeletion(Collections.singletonMap(backupId, backupDetails), AppBackupRestoreEnums.BackupDeletionSource.UI);
	}
	
	/**
	 * Returns the number of backup entries matching the BackupFetchParams
	 * @param params which contains information to find the relevant backup
	 * @return the total number of backups matching the filter
	 * @throws Exception in case of an error
	 */
	public static int  getNoOfBackupEntries(BackupFetchParams params) throws Exception
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		
		Criteria criteria = params.getFilterCriteria();
		if(Objects.nonNull(criteria))
		{
			selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));
		}
		int count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				// A missing or null count leaves the result at 0.
				count= (Integer) zcDataSet.getValue(1);
			}
		}
		return count;
	}
	
	/**
	 * Returns total number of schedules for the given application display name
	 * @param searchValue search application with the given name, will find every schedule if null
	 * @return the Long value which is total number of schedules
	 * @throws Exception in case of an error
	 */
	public static Long getNoOfBackupSchedules(String searchValue) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());
		Join join = new Join("Scheduler_Task_Input","Scheduler_Calendar",
			                    new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"},2);
		selectQuery.addJoin(join);
		join = new Join("Scheduler_Task_Input","Backup_Task_Input",
                 new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"},2);
		selectQuery.addJoin(join);
		join = new Join("Backup_Task_Input","WebApplication",
                 new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2);
		selectQuery.addJoin(join);
		// A null search value counts every joined schedule.
		if(Objects.nonNull(searchValue))
		{
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), searchValue, 12));
		}
		long count = 0;
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);)
		{
			if (zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{
				// The count is 0 when no row or a null count comes back.
				count = ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		return count;
	}
	
	/**
	 * Deletes Backup and its related files from the database
	 * and zoho storage
	 * @param backupIds of the particular backup entry
	 * @return the number of deleted backups
	 * @throws Exception in case of exception
	 */
	public static int deleteBulkBackups(List<Long> backupIds) throws Exception
	{
		// Details are fetched for every id up front, then deleted in batches with the admin tool
		// source.
		List<BackupDetails> backupDetailsList = BackupDetailsApi.getInstance().getMultipleBackupDetails(backupIds);
		int totalDeletedCount = 0;
		Map<Long, BackupDetails> backupIdVsBackupDetails = new HashMap<Long, BackupDetails>();
		
		try
		{
			for(BackupDetails backupDetails : backupDetailsList) {
				backupIdVsBackupDetails.put(backupDetails.getBackupId(), backupDetails);
				// Deletion runs in batches of 200 backups. For example, 450 ids are processed as
				// 200, 200 and then a final 50 after the loop. The map is cleared after each batch
				// so no id is processed twice.
				if(backupIdVsBackupDetails.size() == 200) {
					totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
					backupIdVsBackupDetails.clear();
				}
			}
			
			if(!backupIdVsBackupDetails.isEmpty()) {
				totalDeletedCount += processBackupDeletion(backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
			}
			
			return totalDeletedCount;
		}
		catch(Exception e)
		{
			// The exception is logged with its full stack trace and rethrown unchanged. Batches
			// finished before the failure stay deleted.
			LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception in Bulk Backup Deletion\n Exception: {0}", new Object[] { ExceptionUtils.getStackTrace(e) });
			throw e;
		}
	}
	
	/**
	 * Queries AppMetadata using provider and returns an AccountInfo XML DOM Object
	 * @return the AccountInfoXML
	 * @throws Exception in case of an exception
	 */
	public static Document getAccountInfo() throws Exception
	{
		// Every app in the account is included, with metadata content only and method V4_1.
		Map<Long, String> appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap();

		Set<Long> requiredAppIds = appIdVsLinkNameMap.keySet();
		AccountInfo accountInfo = new AccountInfo(new ArrayList<Long>(requiredAppIds));
		accountInfo.setBasicInfo(new BasicInfo(AppCreatorUtil.getZohoSpaceId()));
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		accountInfo.getBasicInfo().setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		return accountInfo.constructXML();
	}
	
	/**
	 * Downloads the file from the Ediscovery location and writes it to Stratus
	 * @param jobId request ID for accessing the Ediscovery file
	 * @param scopeId for connecting to space and accessing the relevant location
	 * @param serviceName For accessing the relevant configuration
	 * @return the file path prefix of the copied files
	 * @throws Exception in case of an exception
	 */
	public static String copyChunksToStratus(Long jobId, Long scopeId, String serviceName) throws Exception
	{
		EDiscoveryRequest eDiscoveryRequest = new EDiscoveryRequest(jobId, BackupRestoreUtil.getEDiscoveryJobDetails(jobId, serviceName));
		
		EdiscoveryStorageLocation ediscoveryStorageLocation = new EdiscoveryStorageLocation(eDiscoveryRequest);
		List<String> filepaths = ediscoveryStorageLocation.getFileList(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());
		// A null or empty listing falls through to the exception below, so an export with no files
		// always fails.
		if(Objects.nonNull(filepaths) && !filepaths.isEmpty()) {
			
			for(String filepath : filepaths) {
				// Each file keeps its path in the target scope and gets the chunk TTL. Unlike
				// copyStratusFiles, a failed transfer here propagates without deleting the files
				// already copied.
				try(InputStream inputStream = ediscoveryStorageLocation.getInputStream(filepath);
					OutputStream outputStream = BackupRestoreStratusAPI.getInstance(scopeId).addFile(filepath, TTL_FOR_CHUNKS);) {
					BackupRestoreUtil.transferData(inputStream, outputStream);
				}
			}
			// The same export-meta prefix that was listed above is returned, so callers can read
			// the copied chunks from the target scope.
			return eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString();
			
		}
		throw new Exception("No files found in Ediscovery for the RequestId :"+jobId);
	}
	
	/**
	 * @param filePath the exact path to where the file is located
	 * @return InputStream of the requested file
	 * @throws Exception in case of an exception
	 */
	public static InputStream getFileFromStratus(String filePath) throws Exception
	{
		// This reads through the default Stratus instance, not a scoped one.
		return BackupRestoreStratusAPI.getInstance().getFile(filePath);
	}
	
	
	/**
	 * Copies files from source scope id to destination scope id using given filePathPrefix
	 * @param sourceScopeId for the scopeId in which the files are present
	 * @param destScopeId for the scopeId in which the files are to be copied
	 * @param filePathPrefix to write and fetch the relevant files
	 * @return the total number of files that are copied
	 * @throws Exception in case of an exception
	 */
	public static int copyStratusFiles(Long sourceScopeId, Long destScopeId, String filePathPrefix) throws Exception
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
			try(InputStream inputStream = sourceBackupRestoreStratusAPI.getFile(filename);
					OutputStream outputStream = destBackupRestoreStratusAPI.addFile(filename, TTL_FOR_CHUNKS);)
			{
				BackupRestoreUtil.transferData(inputStream, outputStream);
			}
			catch (Exception e)
			{
				// Any failed transfer deletes every destination file under the prefix, including
				// ones this loop already copied, and then rethrows with the cause attached. The
				// destination therefore ends up with all the files or none under that prefix.
				destBackupRestoreStratusAPI.deleteFiles(filePathPrefix);
				throw new Exception("Exception occurred during the file transfer: " + e.getMessage(), e);
			}
		}
		// The returned count is the number of source files listed. It is reached only when every
		// transfer succeeded.
		return filenames.size();
	}
	
	
	/**
	 * Gets the signed url for all the backup chunk files from the provided scopeId
	 * @param scopeId for the stratus
	 * @param baseFilePath which contains all the backup chunk files
	 * @return a mapping of the file name vs url for download
	 * @throws Exception in case of an error
	 */
	public static Map<String , String> getBackupChunkUrls(Long scopeId, String baseFilePath) throws Exception
	{
		BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);
		// A LinkedHashMap keeps the order in which getFiles listed the chunks.
		Map<String , String> fileNameVsUrl = new LinkedHashMap<>();
		List<String> filePaths = backupRestoreStratusAPI.getFiles(baseFilePath);
		for(String filePath : filePaths)
		{
			fileNameVsUrl.put(filePath, backupRestoreStratusAPI.getURLForRESTApi(filePath));
		}
		return fileNameVsUrl;
	}
	
	
	/**
	 * Schedules the signup task for the given mockDCM Object
	 * and updates it in persistence
	 * @param mockDCM which contains config values to create mockScope
	 * @throws Exception in case of an error
	 */
	public static void scheduleMockScopeSignupTask(MockDCM mockDCM) throws Exception
	{
		// The stage is set before update so that the persisted record already shows SIGNUP.
		mockDCM.setStage(MockDCM.Stage.SIGNUP);
		// The signup task runs 2000 ms after now.
		Long executionTime = System.currentTimeMillis() + 2000; //Schedule after 2 seconds
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		Long scheduleId = zcSystemSchedule.create("DCMMockScopeSignUpTask", "com.zoho.creator.dmo.task.DCMMockScopeSignUpTask", executionTime);
		MockDCMApi.getInstance().update(mockDCM);
		LOGGER.log(Level.SEVERE,"DCMMockScopeSignUpTask is scheduled scheduleId {0} for scope id {1}", new Object[] {scheduleId, AppCreatorUtil.getZohoSpaceId()});
	}
	
	/**
	 * Schedules the account row count summary task for the given apps
	 * @param zuid userZuid of the user who requested the row count summary
	 * @param appIds appIds for which the row count summary needs to be calculated
	 * @return summaryId
	 * @throws Exception in case of an error
	 */
	public static UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		// This time-based id is returned to the caller, who uses it later to download or digest
		// the summary.
		UUID summaryId = UUIDGenereation.getTimeUUID();
		
		String[] varName = new String[] { "APPIDS", "SUMMARYID", "ADDEDUSERID" };
		String[] varType = new String[] { "STRING", "STRING", "LONG" };
		// Every value is passed as a string. The app id list becomes its toString form, so [101,
		// 102] becomes "[101, 102]".
		Object varValue[] = new Object[] { appIds, summaryId, zuid };
		for(int i = 0; i < varName.length; i++)
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		
		Long execTime = System.currentTimeMillis() + 10000;
		
		zcSystemSchedule.create("AccountRowCountSummaryTask", "com.zoho.creator.dmo.rowCountSummary.task.AccountRowCountSummaryTask", execTime);
		
		return summaryId; 
	}
	
	/**
	 * Writes the account row count summary to the response as a downloadable file.
	 * @param summaryId to identify the summary details for that particular row count summary
	 * @throws Exception in case of an error
	 */
	public static void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception
	{
		AccountRowCountSummary accountRowCountSummary = fetchAccountRowCountSummary(summaryId);
		// Response headers are set before the output stream is opened, because headers cannot
		// change once the body is committed.
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(summaryId.toString(), ".json"));
		try(OutputStream outputStream = response.getOutputStream();)
		{
			// The screen name is set just before the summary is serialized.
			accountRowCountSummary.setScreenName(AppCreatorUtil.getScreenNameFromZuid(MetaDataProvider.getInstance().getScopeId()));
			// getBytes without a charset uses the platform default encoding.
			outputStream.write(accountRowCountSummary.getSummary().getBytes());
			outputStream.flush();
		}
	}

	/**
	 * Returns the SummaryDigest component of the AccountRowCountSummary that was computed for the passed summaryId
	 * @param summaryId used to identify a given row count summary
	 * @throws Exception in case of an error
	 */
	public static String digestAccountRowCountSummary(UUID summaryId) throws Exception {
		return fetchAccountRowCountSummary(summaryId).getSummaryDigest();
	}
	
	/**
	 * Returns the scheduled summaryId after registering the appRowCountSummaryTask with the given appId  
	 * @param zuid userZuid of the user who requested for the scheduling of RowcountSummary
	 * @param appId appId for which the row count summary needs to be calculated
	 * @return summaryId
	 * @throws Exception in case of an error
	 */
	public static UUID scheduleAppRowCountSummary(Long zuid, Long appId) throws Exception
	{
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		UUID summaryId = UUIDGenereation.getTimeUUID();
		
		String[] varName = new String[] { "APPID", "SUMMARYID", "ADDEDUSERID" };
		String[] varType = new String[] { "LONG", "STRING", "LONG" };
		Object varValue[] = new Object[] { appId, summaryId, zuid };
		for(int i = 0; i < varName.length; i++)
			zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
		
		Long execTime = System.currentTimeMillis() + 10000;
		
		zcSystemSchedule.create("AppRowCountSummaryTask", "com.zoho.creator.dmo.rowCountSummary.task.AppRowCountSummaryTask", execTime);
		
		return summaryId; 
	}
	
	/**
	 * Returns the row count summary and number of rows overall for that given application.
	 * @param summaryId to identify the summary details for that particular row count summary
	 * @throws Exception in case of an error
	 */
	public static void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception
	{
		String summary = fetchAppRowCountSummary(summaryId).getSummary();
		// The download name is the summary id followed directly by the suffix with no separator,
		// for example "<uuid>restoeAppOutput.json".
		BackupRestoreUtil.makeResponseAsDownloadable(response, CPAUtil.concatenate(summaryId.toString(), "restoeAppOutput.json"));
		try(OutputStream outputStream = response.getOutputStream())
		{
			outputStream.write(summary.getBytes());
			outputStream.flush();
		}
	}
	
	/**
	 * Returns the SummaryDigest component of the AppRowCountSummary that was computed for the passed summaryId
	 * @param summaryId used to identify a given row count summary
	 * @throws Exception in case of an error
	 */
	public static String digestAppRowCountSummary(UUID summaryId) throws Exception {
		return fetchAppRowCountSummary(summaryId).getSummaryDigest();
	}
	
	private static AccountRowCountSummary fetchAccountRowCountSummary(UUID summaryId) throws Exception {
		try
		{
			return RowCountSummaryApi.getInstance().readAccountRowCountSummary(summaryId);
		}
		catch(IndexOutOfBoundsException e) {
			throw new Exception("There is no AccountRowCountSummary found for the given summaryId. Summary Id : "+summaryId);
		}
	}
	
	private static AppRowCountSummary fetchAppRowCountSummary(UUID summaryId) throws Exception {
		try
		{
			return RowCountSummaryApi.getInstance().readAppRowCountSummary(summaryId);
		}
		catch(IndexOutOfBoundsException e) {
			throw new Exception("There is no AppRowCountSummary found for the given summaryId. Summary Id : "+summaryId);
		}
	}
	
	private static int processBackupDeletion(Map<Long, BackupDetails> backupIdVsBackupDetails, AppBackupRestoreEnums.BackupDeletionSource backupDeletionSource) throws Exception {
		int deletedCount = 0;
		List<Long> backupIds = new ArrayList<>(backupIdVsBackupDetails.keySet());
		// All database rows in the batch are deleted before any files are touched, through the
		// no-transaction persistence. A later failure to remove files does not bring those rows
		// back.
		deleteBackupDetailsInDb(backupIds);
		for(Map.Entry<Long, BackupDetails> entry : backupIdVsBackupDetails.entrySet()) {
			Long backupId = entry.getKey();
			BackupDetails backupDetails = entry.getValue();
			try
			{
				writeDeletedBackupInCassandra(backupDetails, backupDeletionSource);
				// The count goes up before the files are removed, and
				// writeDeletedBackupInCassandra never throws an Exception. A backup whose files
				// fail to delete is still counted, and the failure is only logged.
				deletedCount += 1;
				BackupUtil.deleteBackupFiles(backupDetails);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "[BackupDeletion] Exception while deleting backup files for backup ID :: {0}\n Exception: {1}", new Object[] { backupId, ExceptionUtils.getStackTrace(e) });
			}
		}
		return deletedCount;
	}
	
	/**
	 * Exceptions are caught and logged here so that a failure to record the deletion never stops
	 * the file removal that follows.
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
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while adding deleted backup in cassandra {0}", new Object[] { ExceptionUtils.getStackTrace(exception) });
		}
	}
	
	public static void deleteBackupDetailsInDb(List<Long> backupIds) throws Exception {
		// Deletion goes through the no-transaction persistence, so it takes effect whatever the
		// caller's transaction state.
		AppCreatorUtil.getNoTransactionPersistence().delete(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupIds.toArray(), 8));
		BackupAdapterImpl.getInstance().deleteZohoReportsWithBackupIds(backupIds);
	}
}
