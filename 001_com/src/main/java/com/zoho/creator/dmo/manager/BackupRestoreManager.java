/*
 * Backs up, downloads and restores single applications and whole accounts, and also schedules,
 * lists, counts and deletes backups and their schedules. It copies backup chunk files between
 * stores too. Backup, download and restore calls build a stream object from their parameters, run
 * it inside try-with-resources so it is closed afterwards, and return its result; for apps, the
 * parameter's class decides between split and single streams. Scheduling methods first create a
 * scheduler job to get an id, then write task-input rows keyed by that id and, for one-time
 * backups and restores, a start entry through the shared backupRestoreLogs writer. Calendar
 * schedules keep their timing both in the scheduler's job config and in a Scheduler_Calendar row,
 * so the edit path updates both. restoreApp and restoreAccount refuse to run when the calling
 * thread already has an open transaction.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.backup.InterAppDependencies;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupStream;
import com.zoho.creator.dmo.backup.AccountInfo;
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
import com.zoho.creator.dmo.backup.BasicInfo;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.AccountDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.download.DownloadAppViaAccountParams;
import com.zoho.creator.dmo.restore.AccountModulesRestoreSplitJob;
import com.zoho.creator.dmo.restore.AccountModulesSplitRestoreStream;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreViaAccountSplitJob;
import com.zoho.creator.dmo.restore.AppSingleRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.FilterCriteria;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class BackupRestoreManager 
{
	private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());
	/**
	 * Time-to-live passed to the store with every chunk file written by copyChunksToStratus and
	 * copyStratusFiles; both copy paths use this same value.
	 */
	private static final Long TTL_FOR_CHUNKS = 432000L;
	
	/**
	 * Shared log writer used by scheduleOneTimeBackup and scheduleRestore, which each write one
	 * start entry with status code 1 after their task-input row is stored.
	 */
	private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();


	/**
	 * Creates a one-shot system-scheduler job ten seconds from now (currentTimeMillis plus 10000
	 * ms) and stores a Backup_Task_Input row keyed by the returned schedule id, so the task can
	 * find which app to back up. The same id keys the log entry and is returned to the caller.
	 */
	public static Long scheduleOneTimeBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception 
	{
		long execTime = System.currentTimeMillis() + 10000;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);

		// The job is created before any row is written because its id is the INSTANCE_ID of the
		// task-input row and of the log entry.
		Long scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask",execTime); 
		
		// The app link name carried by the job is turned into the numeric application id that the
		// row and the display-name lookup below both need.
		Long appId = AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), true);
		
		DataObject dataObject = DataAccess.constructDataObject();
		
		Row backupRow = new Row("Backup_Task_Input");
		backupRow.set("INSTANCE_ID", scheduleId);
		backupRow.set("APPLICATION_ID", appId);
		

		// BACKUP_TYPE and RETENTION_PERIOD are set only when the job carries them; otherwise those
		// columns are left unset in the stored row.
		if(Objects.nonNull(appBackupSingleTaskJob.getContentTypes()))
		{
			// The job's set of content types is folded into a single integer by getContentTypesInt
			// before it is stored.
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSingleTaskJob.getContentTypes()));			
		}
		
		if(Objects.nonNull(appBackupSingleTaskJob.getRetentionPeriod()))
		{
			backupRow.set("RETENTION_PERIOD", appBackupSingleTaskJob.getRetentionPeriod());			
		}
	
		dataObject.addRow(backupRow);
		
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");

		backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_START);
		backupRestoreLog.setStatusCode(1);
		
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);

		
		return scheduleId;
	}


	/**
	 * Writes the scheduler and backup task-input rows in one update, registers a repeating
	 * scheduler job under the generated schedule id, and then stores the calendar settings in
	 * Scheduler_Calendar, where the listing, lookup and edit methods read them back.
	 */
	public static void scheduleCalendarBackup(AppBackupSingleTaskJob appBackupSingleTaskJob,Integer dayOfWeek,AppBackupRestoreEnums.BackupRepeatFrequency frequency,Calendar calendar) throws Exception
	{
		// The schedule listing and the backup task read REPEAT_FREQUENCY as non-null, so a null
		// frequency is refused before any row or scheduler job is created.
		Objects.requireNonNull(frequency, "frequency");
		Persistence persistence = ZohoCreatorUtil.getPersistence();

		// The repeat code given to the scheduler is DAILY 1, WEEKLY 2, MONTHLY 3, YEARLY 4; any
		// other frequency value leaves it at 0.
		int repeat = 0;
		
		if(frequency != null) 
		{
			if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) 
			{
				repeat = 1;
			}
			else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY)) 
			{
				// For weekly schedules the calendar is moved to the given weekday before it goes
				// to the scheduler and before DATE_OF_MONTH and MONTH_OF_YEAR are read from it, so
				// those stored values describe the shifted date.
				calendar.set(Calendar.DAY_OF_WEEK,dayOfWeek);
				repeat = 2;
			}
			else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY)) 
			{
				repeat = 3;
			}
			else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY)) 
			{
				repeat = 4;
			}
		}

		DataObject taskInputObj = DataAccess.constructDataObject();
		Row schedulerRow = new Row("Scheduler_Task_Input");
		schedulerRow.set("TASK_NAME", "AppBackupTask");
		schedulerRow.set("SCHEDULE_TYPE", "Calendar");
		// ADMIN_STATUS 3 is the value that getScheduledBackedUpAppList reads as enabled and that
		// changeScheduleStatus writes when a schedule is turned back on.
		schedulerRow.set("ADMIN_STATUS", 3);
		taskInputObj.addRow(schedulerRow);

		Row backupRow = new Row("Backup_Task_Input");
		// The backup row takes its INSTANCE_ID from the scheduler row held in the same DataObject,
		// and both rows are written by the single update below.
		backupRow.set("INSTANCE_ID", schedulerRow.get("SCHEDULE_ID"));
		backupRow.set("APPLICATION_ID", AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), true));
		
		if(Objects.nonNull(appBackupSingleTaskJob.getContentTypes()))
		{
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.ContentType.getContentTypesInt(appBackupSingleTaskJob.getContentTypes()));			
		}
		
		if(Objects.nonNull(appBackupSingleTaskJob.getRetentionPeriod()))
		{
			backupRow.set("RETENTION_PERIOD", appBackupSingleTaskJob.getRetentionPeriod());			
		}
		
		taskInputObj.addRow(backupRow);
		
		persistence.update(taskInputObj);

		// The schedule id is read back from schedulerRow only after the update has stored it; it
		// is then the key for the scheduler job and the calendar row.
		Long scheduleId = (Long)schedulerRow.get("SCHEDULE_ID");
		LOGGER.log(Level.SEVERE, "Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}",new Object[]{scheduleId.toString(), frequency, calendar.getTime()});

		// The job config is filled in full before create, which registers the job under the
		// existing schedule id rather than making a new one.
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(true);
		backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
		backupSchedulerObj.getJobConfig().setRepeat(repeat);
		backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
		backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());
		backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupTask");
		
		Row calendarRow = new Row("Scheduler_Calendar");
		calendarRow.set("SCHEDULE_ID", scheduleId);		
		calendarRow.set("REPEAT_FREQUENCY", frequency.getValue());
		// Seconds since midnight, with seconds of the minute dropped: 14:30 gives 14*3600 + 30*60
		// = 52200.
		calendarRow.set("TIME_OF_DAY", (calendar.get(Calendar.HOUR_OF_DAY)*3600)+(calendar.get(Calendar.MINUTE)*60));		
		calendarRow.set("DAY_OF_WEEK", dayOfWeek);		
		calendarRow.set("DATE_OF_MONTH", calendar.get(Calendar.DATE));
		// Calendar.MONTH is zero-based, so a January schedule stores 0 here.
		calendarRow.set("MONTH_OF_YEAR", calendar.get(Calendar.MONTH));		
		calendarRow.set("TZ", calendar.getTimeZone().getID());		

		DataObject calendarDataObj =  DataAccess.constructDataObject();
		calendarDataObj.addRow(calendarRow);
		persistence.update(calendarDataObj);
	}


	/**
	 * Creates a one-shot restore job ten seconds from now and stores the Restore_Task_Input row
	 * that the task reads: backup id, requesting user and new app name, keyed by the job id. It
	 * then logs RESTORE_STARTED against that backup.
	 */
	public static void scheduleRestore(String newAppDispName,Long loginUserZuid,Long backupId) throws Exception
	{
		long execTime = System.currentTimeMillis() + 10000;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		Long scheduleId = zcSystemSchedule.create("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask",execTime);
		
		// The backup's details are fetched only for the app display name written into the log
		// entry.
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		
		DataObject dataObject = DataAccess.constructDataObject(); 

		// While this row exists, getBackupList(BackupFetchParams) reports the backup as having a
		// restore in progress.
		Row restoreTiRow = new Row("Restore_Task_Input");
		restoreTiRow.set("BACKUP_ID", backupId);
		restoreTiRow.set("LOGINUSER_ZUID", loginUserZuid);
		restoreTiRow.set("NEW_APP_NAME", newAppDispName);							
		restoreTiRow.set("INSTANCE_ID", scheduleId);							

		dataObject.addRow(restoreTiRow);
		
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
		
		backupRestoreLog.setAppDispName(backupDetails.getAppDisplayName());
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_STARTED);
		backupRestoreLog.setStatusCode(1);
		backupRestoreLog.setBackupId(backupId);
		
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
	}
	
	
	/**
	 * Same as the two-argument form, with a fresh, empty BasicInfo.
	 */
	public static String backupApp(BackupAppParams backupAppParams) throws Exception
	{
		return backupApp(backupAppParams, new BasicInfo());
	}

	
	/**
	 * Parameters are validated before any stream is opened. Split jobs, whether for an app or an
	 * app within an account, get AppSplitBackupStream; every other parameter type gets
	 * AppSingleBackupStream. The string returned by doBackup is passed straight back.
	 */
	public static String backupApp(BackupAppParams backupAppParams,BasicInfo backupInfo) throws Exception
	{
		BackupRestoreUtil.validateBackupAppParams(backupAppParams);

		try(AppBackupStream appBackup = ( (backupAppParams instanceof AppBackupSplitJob) || (backupAppParams instanceof AppBackupViaAccountSplitJob) )? new AppSplitBackupStream(backupAppParams,backupInfo) : new AppSingleBackupStream(backupAppParams,backupInfo))
		{
			// The backup data source must be set on the stream before doBackup runs.
			appBackup.setBackupData(AppBackupDataImpl.getInstance());
			
			return appBackup.doBackup();
		}
	}
	
	
	/**
	 * Streams an app backup through the destination that the parameters describe; the stream is
	 * closed even when doDownload throws.
	 */
	public static void downloadAppBackup(DownloadAppParams downloadAppParams) throws Exception
	{								
		try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
		{	
			appDownload.doDownload();
		}
	}
	
	
	/**
	 * Same as the DownloadAppParams form, for an app whose backup is reached through an account
	 * backup.
	 */
	public static void downloadAppBackup(DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception
	{								
		try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppViaAccountParams))
		{	
			appDownload.doDownload();
		}
	}

	
	/**
	 * Non-admin-tool form: the download name gets the leading underscore and no size limit is
	 * applied.
	 */
	public static void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response) throws Exception
	{					
		downloadAppBackup(downloadAppParams, response,false);
	}


	/**
	 * The response headers are set from the stream's file name and byte count before doDownload
	 * writes the body.
	 */
	public static void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response, boolean viaAdminTool) throws Exception 
	{					
		try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
		{	
			String fileName = appDownload.getFileName();
			Long fileSize = appDownload.getNoOfBytes();
			
			// Outside the admin tool the name gets a leading underscore, so "app.zip" becomes
			// "_app.zip". The size limit is checked only on the admin-tool path, and it throws
			// before any header is set.
			if(!viaAdminTool) {
				fileName = "_"+fileName;
			}
			if(viaAdminTool && fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT) {
				LOGGER.log(Level.SEVERE,"Unable to download the file as the file size is greater than 250 MB in downloadAppBackup");
				throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAppBackup");
			}
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName,fileSize);
			
			appDownload.doDownload();
		}
	}
	
	
	/**
	 * Restores an app from its parameters; split jobs, for an app or an app within an account, get
	 * AppSplitRestoreStream and all others AppSingleRestoreStream.
	 */
	public static RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception
	{
		// The transaction check runs before validation, so a call made inside an open transaction
		// fails even when its parameters are valid.
		checkTransactionAlreadyExists();

		BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
		
		try(AppRestoreStream appRestore = ( (restoreAppParams instanceof AppRestoreSplitJob) || (restoreAppParams instanceof AppRestoreViaAccountSplitJob)  )? new AppSplitRestoreStream(restoreAppParams): new AppSingleRestoreStream(restoreAppParams))
		{			
			return appRestore.doRestore();
		}
	}
	
	
	/**
	 * Backs up a whole account through the stream that AccountBackupStream.getInstance chooses for
	 * the parameters, and returns doBackup's string.
	 */
	public static String backupAccount(BackupAccountParams backupAccountParams) throws Exception
	{			
		// Only an AccountBackupSingleTaskJob with a non-null list of required link names has them
		// turned into app ids first; getAppIdsFromLinkNames throws if any name is unknown, so no
		// backup starts in that case.
		if(backupAccountParams instanceof AccountBackupSingleTaskJob && ((AccountBackupSingleTaskJob)backupAccountParams).getRequiredAppLinkNames()!=null)
		{
			List<Long> appIds = getAppIdsFromLinkNames(((AccountBackupSingleTaskJob)backupAccountParams).getRequiredAppLinkNames());
			((AccountBackupSingleTaskJob)backupAccountParams).setRequiredAppIds(appIds);
		}
		
		try (AccountBackupStream acctBackup = AccountBackupStream.getInstance(backupAccountParams))
		{
			return acctBackup.doBackup();			
		}
	}
	
	
	/**
	 * Streams an account backup to the destination described by the parameters, with no response
	 * headers.
	 */
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception
	{				
		try(AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{	
			acctDownload.doDownload();			
		}
	}
	
		

	/**
	 * Uses the stream's own file name for the download.
	 */
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams,HttpServletResponse response,boolean viaAdminTool) throws Exception 
	{
		downloadAccountBackup(downloadAccountParams, response, viaAdminTool, null);
	}
	
	
	
	/**
	 * A non-null downloadFileName replaces the stream's file name in the response headers; a null
	 * one keeps the stream's name.
	 */
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams,HttpServletResponse response,boolean viaAdminTool, String downloadFileName) throws Exception
	{					
		 
		try(AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{	
			String fileName = Objects.isNull(downloadFileName) ? acctDownload.getFileName() : downloadFileName; 			
			Long fileSize = 0L;
			
			if(viaAdminTool && fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT) {
				LOGGER.log(Level.SEVERE,"Unable to download the file as the file size is greater than 250 MB in downloadAccountBackup");
				throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAccountBackup");
			}
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName,fileSize);						
			acctDownload.doDownload();
		}
	}
	

	/**
	 * Same shape as restoreApp: transaction check, then validation, then the stream chosen by
	 * AccountRestoreStream.getInstance.
	 */
	public static RestoreAccountOutput restoreAccount(RestoreAccountParams restoreAccountParams) throws Exception 
	{	
		checkTransactionAlreadyExists();

		BackupRestoreUtil.validateRestoreAccountParams(restoreAccountParams);

		try (AccountRestoreStream acctRestore = AccountRestoreStream.getInstance(restoreAccountParams))
		{
			return acctRestore.doRestore();
		}		
	}


	/**
	 * Backs up account-level modules for a split job and returns the integer produced by the
	 * stream's doBackup.
	 */
	public static Integer backupAccountModules(AccountModulesBackupSplitJob accountModulesBackupSplitJob,BasicInfo basicInfo) throws Exception 
	{
		try(AccountModulesSplitBackupStream accountModulesSplitBackupStream = AccountModulesSplitBackupStream.getInstance(accountModulesBackupSplitJob,basicInfo))
		{
			return accountModulesSplitBackupStream.doBackup();
		}
	}


	/**
	 * Restores account-level modules for a split job and returns the integer produced by the
	 * stream's doRestore; unlike restoreApp and restoreAccount it makes no transaction check.
	 */
	public static Integer restoreAccountModule(AccountModulesRestoreSplitJob accountModulesRestoreSplitJob) throws Exception 
	{
		try(AccountModulesSplitRestoreStream accountModulesSplitRestoreStream = new AccountModulesSplitRestoreStream(accountModulesRestoreSplitJob))
		{
			return accountModulesSplitRestoreStream.doRestore();
		}
	}
	
	
	/**
	 * Schedules an account backup task ten seconds from now, with the callback URL as its only
	 * schedule input.
	 */
	public static void scheduleAccountBackup(String callbackUrl) throws Exception
	{
		Long execTime = System.currentTimeMillis()+10000;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName={"CALLBACKURL"};
		String[] varType={"STRING"};
		Object[] varValue={callbackUrl};

		// Each input is added to the scheduler object before create, so it is attached to the job
		// created next.
		for(int i=0; i<varName.length; i++) 
		{
			// String.valueOf turns a null value into the text "null", so a missing URL reaches the
			// task as that string.
			zcSystemSchedule.addScheduleInput(varName[i], varType[i],String.valueOf(varValue[i]));
		}

		zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask",execTime);
	}
	
	
	/**
	 * Schedules an account restore task ten seconds from now with three string inputs: download
	 * URL, IAM file URL and notify URL.
	 */
	public static void scheduleAccountRestore(String downloadUrl,String iamFileUrl, String notifyUrl) throws Exception
	{
		Long execTime = System.currentTimeMillis()+10000;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName={"DOWNLOADURL","IAMFILEURL","NOTIFYURL"};
		String[] varType={"STRING","STRING","STRING"};
		Object[] varValue={downloadUrl,iamFileUrl,notifyUrl};

		for(int i=0; i<varName.length; i++) 
		{
			zcSystemSchedule.addScheduleInput(varName[i], varType[i],String.valueOf(varValue[i]));
		}

		zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask",execTime);
	}
	
	
	/**
	 * Resolves app link names to application ids with one WebApplication query. If the number of
	 * matches differs from the number of names, it throws with the names that were not found; on
	 * that path the caller's list is changed, because the found names are removed from it. Ids
	 * come back in HashMap order, not in the order of the input.
	 */
	public static List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception 
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		
		Criteria criteria = new Criteria(Column.getColumn("WebApplication","LINK_NAME"), appLinkNames.toArray(), 8);

		selectQuery.setCriteria(criteria);
		
		Map<String,Long> appLinkNameVsAppId = new HashMap<>();
    	try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) 
    	{
    		while(dataSet.next())
    		{
				appLinkNameVsAppId.put((String)dataSet.getValue(1),(Long)dataSet.getValue(2));
			}
		}
    	
    	// Example: for input [a, b, c] with only a and c found, the map holds 2 entries against 3
    	// names, the list becomes [b], and the message names [b].
    	if(appLinkNameVsAppId.size() != appLinkNames.size()) 
		{
    		Set<String> keys = appLinkNameVsAppId.keySet();
    		appLinkNames.removeAll(keys);
    		throw new Exception("App link names "+appLinkNames+" are invalid.Please check for any discrepancy and try again");		
		}

		Collection<Long> coll = appLinkNameVsAppId.values();
		return new ArrayList<>(coll);
	}
	
	
	/**
	 * Throws when the current thread is inside a transaction; restoreApp and restoreAccount call
	 * it first.
	 */
	private static void checkTransactionAlreadyExists() throws Exception
	{
		// The stack trace is turned into text before the check so that the SEVERE log shows which
		// caller opened the transaction.
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		
		StringBuilder builder = new StringBuilder();
		
		for (StackTraceElement element : trace) 
		{
			builder.append("\n\tat "+element);			
		}

		TransactionManager txMgr = DataAccess.getTransactionManager();
					
		if(txMgr.getTransaction() != null)
		{
			LOGGER.log(Level.SEVERE, "v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}",new Object[]{builder});
			
			throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
		}
	}
	
	/**
	 * Deletes Backup_Details rows matching both the file name and the backup id, then removes the
	 * public backup entry for that id through the looked-up ReportActionTransactionBean.
	 */
	private static void deleteBackUpInDB(String zipFileName,Long backupId) throws Exception
	{
		Criteria cc =  ZCCriteria.get(new Column("Backup_Details", "FILE_NAME"),zipFileName,0);
		cc = cc.and(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"),backupId,0));
		AppCreatorUtil.getPersistence().delete(cc);
		
		ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", "Public");
		reportAction.deletePublicBackupEntry(Arrays.asList(backupId));
	}


	/**
	 * Builds on the base backup query for the given scope, adds optional sort and range, and ANDs
	 * app-id and display-name search criteria onto whatever criteria the base query already
	 * carries. It joins Restore_Task_Input on BACKUP_ID and reads through the scope's own
	 * persistence when a scope id is given.
	 */
	public static List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery(params.getScopeId());
		sQuery.addSelectColumn(new Column("Backup_Details", "*"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input", "BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
		if(Objects.nonNull(params.getSortColumn()))
		{
			sQuery.addSortColumn(params.getSortColumn());
		}
		if(Objects.nonNull(params.getRange())) 
		{
			sQuery.setRange(params.getRange());
		}
		Criteria criteria = null;
		if(Objects.nonNull(params.getAppId())) 
		{
			criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), params.getAppId(),
					0);
			// The same pattern is used throughout: a new criterion becomes the query's criteria
			// when none is set, and is ANDed onto the existing criteria otherwise.
			sQuery.setCriteria(Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria));
		}
		if(Objects.nonNull(params.getSearchValue())) 
		{
			criteria = ZCCriteria.get(new Column("Backup_Details", "APP_DISPLAY_NAME"), params.getSearchValue(),
					12);
			sQuery.setCriteria(Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria));
		}
		
		sQuery.addJoin(new Join("Backup_Details", "Restore_Task_Input", new String[] { "BACKUP_ID" },
				new String[] { "BACKUP_ID" },1));
		
		DataObject dataObject= null;
		if(params.getScopeId() != null )	
		{
			// With a scope id the read goes to that scope's persistence; without one it uses the
			// default persistence.
			dataObject = AppCreatorUtil.getPersistenceLite(params.getScopeId().toString()).get(sQuery);
		}
		else {
			 dataObject = AppCreatorUtil.getPersistenceLite().get(sQuery);
		}
		for (Iterator<Row> its = dataObject.getRows("Backup_Details"); its.hasNext();) {
			BackupDetails backupDetails = new BackupDetails();
			Row row = its.next();
			backupDetails.setFileName(row.get("FILE_NAME").toString());
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setAppDisplayName(row.get("APP_DISPLAY_NAME").toString());
			backupDetails.setBackupTime((Timestamp)row.get("BACKUP_TIME"));
			backupDetails.setBackupId((Long) row.get("BACKUP_ID"));
			backupDetails.setExpiryDateTime((Long) row.get("EXPIRY_DATETIME"));
			backupDetails.setContentTypes(((Integer)(row.get("BACKUP_TYPE"))));
			backupDetails.setBackupSize((Long)row.get("BACKUP_SIZE"));
			backupDetails.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer)(row.get("BACKUP_METHOD"))));
			// restoreInProgress is true when the fetched rows include a Restore_Task_Input row
			// with this backup id, such as the one scheduleRestore writes.
			Row restoreTaskInputRow = dataObject.getRow("Restore_Task_Input",new Criteria(new Column("Restore_Task_Input", "BACKUP_ID"), backupDetails.getBackupId(),
					0));
			backupDetails.setRestoreInProgress(Objects.nonNull(restoreTaskInputRow));
			backupList.add(backupDetails);
		}
		return backupList;
	}
	
	/**
	 * Fetches details for a list of backup ids for deleteBulkBackups. Ids with no Backup_Details
	 * row are simply missing from the result, and expiry time is not filled in.
	 */
	private static List<BackupDetails> getBackupDetails(List<Long> backupIds) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details","*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"),backupIds.toArray(),8));
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{			 
			 while(zcDataSet.next())
			 { 
				 BackupDetails backupDetail = new BackupDetails();
				 
				 backupDetail.setBackupId((Long)zcDataSet.getValue("BACKUP_ID"));
				 backupDetail.setFileName(zcDataSet.getValue("FILE_NAME").toString());
				 backupDetail.setVersion(zcDataSet.getValue("VERSION").toString());
				 backupDetail.setBackupTime((Timestamp)zcDataSet.getValue("BACKUP_TIME"));
				 backupDetail.setBackupMethod(AppBackupRestoreEnums.BackupMethod.fromValue((Integer)zcDataSet.getValue("BACKUP_METHOD")));
				 backupDetail.setContentTypes(((Integer)zcDataSet.getValue("BACKUP_TYPE")).intValue());
				 backupDetail.setBackupSize((Long)zcDataSet.getValue("BACKUP_SIZE"));
				 backupDetail.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());
				 backupList.add(backupDetail);
			 }
    	}
		
		return backupList;

	}
	
	
	/**
	 * Lists calendar schedules by joining scheduler input, calendar, backup input and
	 * WebApplication, optionally filtered on the app name and limited by range; each row becomes
	 * one ScheduleBackupDetails.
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
			Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"),queryString ,12);
			sQuery.setCriteria(searchCriteria);
		}
		if(Objects.nonNull(range)) 
		{
			sQuery.setRange(range);
		}		
		// Rows are ordered on SCHEDULE_ID with the sort flag false.
		sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_ID", false)); 
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery))
    	{			
			 while(zcDataSet.next())
			 { 
				 ScheduleBackupDetails scheduleDetails = new ScheduleBackupDetails();
				 
				 scheduleDetails.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
				 scheduleDetails.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
				 // REPEAT_FREQUENCY holds the frequency text that scheduleCalendarBackup or
				 // editScheduleBackup stored, and it is mapped back to the enum here.
				 scheduleDetails.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
				 // The casts follow the column types as read: MONTH_OF_YEAR, DATE_OF_MONTH,
				 // TIME_OF_DAY and SCHEDULE_ID as Long, DAY_OF_WEEK as Integer.
				 scheduleDetails.setMonthOfYear(((Long)zcDataSet.getValue("MONTH_OF_YEAR")).longValue());
				 scheduleDetails.setDayOfMonth(((Long)zcDataSet.getValue("DATE_OF_MONTH")).longValue());
				 scheduleDetails.setDayOfWeek(((Integer)zcDataSet.getValue("DAY_OF_WEEK")).intValue());
				 scheduleDetails.setTimeOfDay(((Long)zcDataSet.getValue("TIME_OF_DAY")).longValue());
				 scheduleDetails.setTimeZone(zcDataSet.getValue("TZ").toString());
				 scheduleDetails.setScheduleId(((Long)zcDataSet.getValue("SCHEDULE_ID")).longValue());
				 // RETENTION_PERIOD is optional and is divided by 1440 for the days value: 10080
				 // gives 7. Integer division drops any remainder, so 2000 gives 1.
				 if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) 
				 {
					 scheduleDetails.setRetentionPeriodInDays((Long)(zcDataSet.getValue("RETENTION_PERIOD"))/1440);
				 }
				 scheduleDetails.setContentTypes(((Integer)(zcDataSet.getValue("BACKUP_TYPE"))));
				 // statusEnabled is set only when ADMIN_STATUS is 3; any other status leaves the
				 // bean's default.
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
	 * Counts backups matching the filter on top of the base query's criteria; returns 0 when the
	 * count row is absent or null.
	 */
	public static Long getNoOfBackupEntries(FilterCriteria filterCriteria) throws Exception
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		Criteria criteria = filterCriteria.getBackupFilterCriteria();
		selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria));

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{			
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{ 
				// The count column is read as an Integer and widened to long.
				return ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		return 0L;
	}
	
	
	/**
	 * Lists backups matching the filter, limited by the given range, with display name, time, id,
	 * size, expiry and version filled in.
	 */
	public static List<BackupDetails> getBackupList(FilterCriteria filterCriteria,Range range) throws Exception
	{
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details","*"));
		Criteria criteria = filterCriteria.getBackupFilterCriteria();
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


	/**
	 * Returns the first schedule found for the app link name, using the same joins as the listing,
	 * as a JSON object keyed by column name. It returns an empty object when the app has no
	 * schedule.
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
	 * Changes an existing calendar schedule in the scheduler and then in Scheduler_Calendar. The
	 * frequency text is matched without regard to case for the repeat code, but it is stored
	 * exactly as given.
	 */
	public static void editScheduleBackup(Long scheduleId,Integer dayOfWeek,String frequency,Calendar calendar) throws Exception 
	{
		int repeat = 0;
		if(frequency != null) 
		{
			if(frequency.equalsIgnoreCase("Daily"))
			{
				repeat = 1;
			}
			else if(frequency.equalsIgnoreCase("Weekly"))
			{
				calendar.set(Calendar.DAY_OF_WEEK,dayOfWeek);
				repeat = 2;
			}
			else if(frequency.equalsIgnoreCase("Monthly")) 
			{
				repeat = 3;
			}
			else if(frequency.equalsIgnoreCase("Yearly")) 
			{
				repeat = 4;
			}
		}
		
		// These values are read after any weekly weekday shift, so the stored date and month match
		// the calendar given to the scheduler.
		int date=calendar.get(Calendar.DATE);
		int month=calendar.get(Calendar.MONTH);
		int hour=calendar.get(Calendar.HOUR_OF_DAY);
		int min=calendar.get(Calendar.MINUTE);
		
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		// The task class is set explicitly here because update, unlike create in
		// scheduleCalendarBackup, takes no class name argument.
		backupSchedulerObj.getJobConfig().setClassName("com.zoho.creator.dmo.task.AppBackupTask");
		backupSchedulerObj.getJobConfig().setStatus(true);
		backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
		backupSchedulerObj.getJobConfig().setRepeat(repeat);
		backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
		backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());
		// The scheduler job is updated before the Scheduler_Calendar row, so a failure of the
		// update query leaves the job already holding the new timing.
		backupSchedulerObj.update(scheduleId);
		
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
		query.setCriteria(cc);

		// The raw frequency string is stored, which getScheduledBackedUpAppList later maps back
		// through fromRepeatFrequency.
		query.setUpdateColumn("REPEAT_FREQUENCY", frequency);
		query.setUpdateColumn("TIME_OF_DAY", (hour*3600)+(min*60));
		query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
		query.setUpdateColumn("DATE_OF_MONTH", date);
		query.setUpdateColumn("MONTH_OF_YEAR", month);
		query.setUpdateColumn("TZ", calendar.getTimeZone().getID());		
		
		AppCreatorUtil.getPersistenceLite().update(query);
	}

	
	/**
	 * Status 4 stops the scheduler job and stores ADMIN_STATUS 4; any other value starts it and
	 * stores 3. The scheduler job is updated before the Scheduler_Task_Input row.
	 */
	public static void changeScheduleStatus(Long scheduleId,Integer status) throws Exception 
	{
		boolean jobStatus = false;
		UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
		query.setCriteria(cc);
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
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(jobStatus);
		// Repeat 1 is set on the job config along with the status for this update.
		backupSchedulerObj.getJobConfig().setRepeat(1);
		backupSchedulerObj.update(scheduleId);
		AppCreatorUtil.getPersistenceLite().update(query);
	}


	/**
	 * Deletes the scheduler job first, then the Scheduler_Task_Input rows for that schedule id.
	 */
	public static void deleteScheduleBackup(Long scheduleId) throws Exception {
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setRepeat(1);
		backupSchedulerObj.delete(scheduleId);
		Criteria cc =  ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"),scheduleId,0);
		AppCreatorUtil.getPersistenceLite().delete(cc);
	}


	/**
	 * Deletes one backup in a fixed order: its files, then a DeletedBackup record with source UI
	 * built from the details, then the Backup_Details row and its public entry.
	 */
	public static void deleteBackup(Long backupid) throws Exception 
	{
		// Details are loaded before anything is removed, since the file deletion and the
		// deleted-backup record both depend on them.
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
		BackupUtil.deleteBackupFiles(backupDetails);

		DeletedBackup deletedBackup = new DeletedBackup();
		deletedBackup.setBackupDeletionTime(System.currentTimeMillis());
		deletedBackup.setAppDisplayName(backupDetails.getAppDisplayName());
		deletedBackup.setBackupVersion(backupDetails.getVersion());
		deletedBackup.setBackupDetailsJSON(BackupUtil.getBackupDetailsJSON(backupDetails));
		deletedBackup.setBackupDeletionSource(AppBackupRestoreEnums.BackupDeletionSource.UI);
		
		DeletedBackupApi.getInstance().addDeletedBackup(deletedBackup);
		
		deleteBackUpInDB(backupDetails.getFileName(),backupid);
	}


	/**
	 * Counts backups with the optional display-name search and app-id filter ANDed onto the base
	 * query's criteria; returns 0 when there is no count row.
	 */
	public static int getNoOfBackupEntries(BackupFetchParams params) throws Exception 
	{
		SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());
		if(Objects.nonNull(params.getSearchValue())) {
			Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APP_DISPLAY_NAME"),
					params.getSearchValue(), 12);
			selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria
					: selectQuery.getCriteria().and(criteria));
		}
		if (Objects.nonNull(params.getAppId())) {
			Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), params.getAppId(),
					0);
			selectQuery.setCriteria(Objects.isNull(selectQuery.getCriteria()) ? criteria
					: selectQuery.getCriteria().and(criteria));
		}
		int count = 0;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{			
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{ 
				count = (Integer)zcDataSet.getValue(1);
			}
		}
		return count;
	}
	
	
	/**
	 * Counts schedules through the same three joins and name filter as
	 * getScheduledBackedUpAppList, so the count matches that listing without its range.
	 */
	public static Long getNoOfBackupSchedules(String searchValue) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		selectQuery.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID").count());
		
		Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] { "SCHEDULE_ID" }, 
				new String[] { "SCHEDULE_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" }, 
				new String[] { "INSTANCE_ID" }, 2);
		selectQuery.addJoin(join);
		
		join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, 
				new String[] { "APPLICATION_ID" }, 2);
		selectQuery.addJoin(join);
				
		if(Objects.nonNull(searchValue)) 
		{
			selectQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"),searchValue ,12));
		}
				
		Long count = 0L;
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    	{			
			if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
			{ 
				count = ((Integer)zcDataSet.getValue(1)).longValue();
			}
		}
		return count;
	}

	
	/**
	 * Deletes many backups: each one's files are removed and a DeletedBackup record with source
	 * ADMIN_TOOL is written, while table rows and public entries are removed in batches. Returns
	 * how many backups had their files deleted.
	 */
	public static int deleteBulkBackups(List<Long> backupIds) throws Exception {
		List<Long> deletedBackupIds = new ArrayList<>();
		int deletedCount = 0;
		// Batches hold 200 ids. With 450 backups, rows are removed after the 200th and 400th file
		// deletions, and the last 50 are removed in the finally block.
		int backupBulkDeletionBatchLimit = 200;
		// Ids with no Backup_Details row are skipped because only fetched rows are walked, so the
		// returned count can be lower than the input size.
		List<BackupDetails> backupDetailsList = getBackupDetails(backupIds);
		BackupDetails backupDetails = null;
		ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", "Public");
		try {
			for (Iterator<BackupDetails> iterator = backupDetailsList.iterator(); iterator.hasNext();) {
				backupDetails = iterator.next();
				// Files are deleted before the id joins the pending batch, so a failure here keeps
				// that backup's row in the table.
				BackupUtil.deleteBackupFiles(backupDetails);
				deletedBackupIds.add(backupDetails.getBackupId());
				deletedCount++;
				
				DeletedBackup deletedBackup = new DeletedBackup();
				deletedBackup.setBackupDeletionTime(System.currentTimeMillis());
				deletedBackup.setAppDisplayName(backupDetails.getAppDisplayName());
				deletedBackup.setBackupVersion(backupDetails.getVersion());
				deletedBackup.setBackupDetailsJSON(BackupUtil.getBackupDetailsJSON(backupDetails));
				deletedBackup.setBackupDeletionSource(AppBackupRestoreEnums.BackupDeletionSource.ADMIN_TOOL);
				DeletedBackupApi.getInstance().addDeletedBackup(deletedBackup);
				
				if(deletedBackupIds.size() == backupBulkDeletionBatchLimit) {
					
					Criteria deleteCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"),
							deletedBackupIds.toArray(), 8);
					AppCreatorUtil.getPersistence().delete(deleteCriteria);
					
					reportAction.deletePublicBackupEntry(deletedBackupIds);
					// The batch list is cleared only after its rows and public entries are
					// removed, so the finally block does not delete them a second time.
					deletedBackupIds.clear();
				}
			}
		}catch (Exception e) {
			// The log names the backup being handled when the failure happened before the
			// exception is rethrown.
			LOGGER.log(Level.SEVERE,"Exception while Deleting Backup Backup ID {0} \n Exception {1}",new Object[]{backupDetails.getBackupId(),ExceptionUtils.getStackTrace(e)});
			throw e;
		}finally {

			// Runs on success and on failure alike, removing rows for every backup whose files
			// were already deleted, so the table keeps only rows whose files remain.
			if(!deletedBackupIds.isEmpty()) {
				Criteria deleteCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"),
						deletedBackupIds.toArray(), 8);
				AppCreatorUtil.getPersistence().delete(deleteCriteria);
				
				reportAction.deletePublicBackupEntry(deletedBackupIds);
			}
		}
		return deletedCount;
	}


	/**
	 * Builds the account info XML covering every application id from getAppIdVsLinkNameMap, with
	 * META content type and the V4_1 backup method.
	 */
	public static Document getAccountInfo() throws Exception
	{
		Map<Long,String> appIdVsLinkNameMap = BackupRestoreUtil.getAppIdVsLinkNameMap();
		Set<Long> requiredAppIds = appIdVsLinkNameMap.keySet();
		
		AccountInfo accountInfo = new AccountInfo(new ArrayList<>(requiredAppIds));
		accountInfo.setBasicInfo(new BasicInfo());
		accountInfo.getBasicInfo().setContentType(AppBackupRestoreEnums.ContentType.META);
		accountInfo.getBasicInfo().setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);

		return accountInfo.constructXML();						
	}

	/**
	 * Copies every file under the account path prefix from the eDiscovery export location into the
	 * backup store, with the chunk time-to-live, and returns that prefix. Throws when the location
	 * lists no files.
	 */
	public static String copyChunksToStratus(Long jobId, String serviceName) throws Exception
	{
		EDiscoveryRequest eDiscoveryRequest = new EDiscoveryRequest(jobId, BackupRestoreUtil.getEDiscoveryJobDetails(jobId, serviceName));
		final EdiscoveryStorageLocation ediscoveryStorageLocation = new EdiscoveryStorageLocation(eDiscoveryRequest);

		// The prefix comes from the export metadata key creatorAcctFilePathPrefix, and the same
		// value is returned on success.
		List<String> filepaths = ediscoveryStorageLocation.getFileList(eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString());
		if(Objects.nonNull(filepaths) && !filepaths.isEmpty())
		{
			for (String filepath: filepaths)
			{
				// Each input and output stream pair is closed after its transfer, before the next
				// file is opened.
				try(InputStream inputStream = ediscoveryStorageLocation.getInputStream(filepath);
						OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filepath, TTL_FOR_CHUNKS)
				)
				{
					BackupRestoreUtil.transferData(inputStream, outputStream);
				}
			}
			return eDiscoveryRequest.getDCExportMeta("creatorAcctFilePathPrefix").toString();
		}
		else
		{
			throw new Exception("No files found in Ediscovery for the RequestId :" + jobId);
		}
	}


	public static InputStream getFileFromStratus(String filePath) throws Exception
	{
		return BackupRestoreStratusAPI.getInstance().getFile(filePath);
	}

	/**
	 * Copies every file under the prefix from another scope's store into this scope's store,
	 * keeping each path, and returns how many were copied. On failure it deletes the files it has
	 * already started copying.
	 */
	public static int copyStratusFiles(String sourceScopeId, String filePathPrefix) throws Exception
	{
		BackupRestoreBean sourceBrBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST",sourceScopeId);
		List<String> filepaths = sourceBrBean.getStratusFileList(filePathPrefix);
		int fileCount = 0;

		if(Objects.nonNull(filepaths) && !filepaths.isEmpty())
		{
			try {
				for (String filePath : filepaths) 
				{
					// The counter rises before the copy, so the file being copied when a failure
					// happens is included in the cleanup: if the third file fails, fileCount is 3
					// and paths 0 to 2 are deleted.
					fileCount++;
					try (InputStream inputStream = sourceBrBean.getFileFromStratus(filePath);
							OutputStream outputStream = BackupRestoreStratusAPI.getInstance().addFile(filePath, TTL_FOR_CHUNKS)
					)
					{
						BackupRestoreUtil.transferData(inputStream, outputStream);
					}
				}
				// On success the returned count equals the number of listed files.
				return fileCount;
			}catch (Exception e) {
				// roll back the files already copied to this scope
				for(int deletionFileIndex = 0;deletionFileIndex < fileCount; deletionFileIndex++)
				{
					String filePath = filepaths.get(deletionFileIndex);
					BackupRestoreStratusAPI.getInstance().deleteFile(filePath);
				}
				throw new Exception("Exception occurred during the file transfer : " + e);
			}
		}
		// Reached only when the source scope lists no files for the prefix, or returns null.
		throw new Exception("No files found in the source scope id for the filepath prefix");
	}

    /**
     * Maps each chunk path under the base path to its REST API URL, in reversed listing order.
     */
    public static Map<String,String> getBackupChunkUrls(String baseFilePath) throws Exception
    {
    	Map<String, String> fileNameVsUrl = new LinkedHashMap<>();
    	List<String> filePaths = getStratusFileList(baseFilePath);

		// The list returned by getStratusFileList is reversed in place, and the LinkedHashMap
		// keeps that order: [p1, p2, p3] gives entries p3, p2, p1.
		Collections.reverse(filePaths);

    	for (String filePath: filePaths) 
    	{
    		fileNameVsUrl.put(filePath, BackupRestoreStratusAPI.getInstance().getURLForRESTApi(filePath));    		
		}
    	
    	return  fileNameVsUrl;
    }

    
    /**
     * Direct pass-through to the backup store's file listing for the prefix.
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
		// Each surviving application id is collected; data_exists is true when at least one is
		// left after the exclusions.
		try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
			while (dataSet.next()) {
				appIds.add((Long) dataSet.getValue(1));
			}
		}
		lookupJSON.put("data_exists", !appIds.isEmpty());
		List<String> warnings = new ArrayList<>();
		// Cycles need at least two applications.
		if (appIds.size() > 1) {
			// Dependencies are filled first, and checkCyclesAndFillOrderOfApps runs after them;
			// only then are the found cycles read.
			InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
			interAppDependencies.fillDependencies();
			interAppDependencies.checkCyclesAndFillOrderOfApps();
			if (!interAppDependencies.getCycles().isEmpty()) {
				warnings.add("Cyclic dependencies are present.");
			}
		}
		// The developer-app check is made against the current space id, whatever the number of
		// applications found.
		if (!DeveloperUtil.isEligibleForEDiscovery(AppCreatorUtil.getZohoSpaceId().toString())) {
			warnings.add("Developer App present in account.");
		}
		if (!warnings.isEmpty()) {
			// The warning value is the list's text form, for example "[Cyclic dependencies are
			// present., Developer App present in account.]", and the key is left out entirely when
			// there are no warnings.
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
