/*
 * Provides static entry points that back up, download and restore single applications, whole
 * accounts and account modules, and that schedule such jobs to run later. The scheduling methods
 * create a scheduler job roughly ten seconds ahead, or on a calendar, and store task-input rows
 * keyed by that job's schedule id so the task class can find its parameters; some also write a
 * start entry to the backup/restore log. The direct methods validate their params, open a stream
 * object in try-with-resources so it is closed on success or failure, and delegate the work to it.
 * The restoreApp overloads taking RestoreAppParams and restoreAccount refuse to run while the
 * current thread already has a transaction. The download overloads that take a servlet response
 * set download headers before streaming.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AccountBackupStream;
import com.zoho.creator.dmo.backup.AccountModulesBackupStream;
import com.zoho.creator.dmo.backup.AppBackupStream;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupAppViaAccountParams;
import com.zoho.creator.dmo.backup.BackupDataImpl;
import com.zoho.creator.dmo.download.AccountDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.restore.AccountModulesRestoreStream;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAccountParams;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreAppViaAccountParams;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

/**
 * This class is used for doing backup and restore of applications and account
 *
 */
public class BackupRestoreManager {

	private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());
	
	/**
	 * Shared log API, fetched once at class load; scheduleOneTimeBackup and scheduleRestore use it
	 * to record a start entry for each job they schedule.
	 */
	private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();
	
	/**
	 * Creates a one-time system job for AppBackupTask and stores the backup options under that
	 * job's id. It then logs BACKUP_ONETIME_START and returns the schedule id, so callers can
	 * correlate the log and task-input row with the job.
	 */
	public static Long scheduleOneTimeBackup(BackupAppParams backupAppParams)throws Exception{

        //This method is for scheduling app backup
		long execTime = System.currentTimeMillis()+ 10000L;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		// The job is created first because its returned id becomes INSTANCE_ID on the task-input
		// row and the log entry.
		Long scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask", execTime);
		
		Long appId = AppCreatorUtil.getAppId(backupAppParams.getAppLinkName(), true);
		
		DataObject dataObject = DataAccess.constructDataObject();
		Row backupRow = new Row("Backup_Task_Input");
		backupRow.set("INSTANCE_ID", scheduleId);
		backupRow.set("APPLICATION_ID", appId);
		// BACKUP_TYPE and RETENTION_PERIOD are written only when supplied; otherwise those columns
		// are left unset on the row.
		if(Objects.nonNull(backupAppParams.getBackupTypes())){
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.BackupType.getBackupTypesInt(backupAppParams.getBackupTypes()));
		}
		if(Objects.nonNull(backupAppParams.getRetentionPeriod())){
			backupRow.set("RETENTION_PERIOD", backupAppParams.getRetentionPeriod());
		}
		
		dataObject.addRow(backupRow);
		AppCreatorUtil.getPersistenceLite().update(dataObject);
		
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
		backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
		backupRestoreLog.setInstanceId(scheduleId);
		backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_START);
		// The same status code 1 is written by scheduleRestore for its start entry.
		backupRestoreLog.setStatusCode(1);
		backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);
		
		return scheduleId;
		
	}
	
	/**
	 * Creates a repeating calendar backup. The frequency maps to a repeat code: DAILY 1, WEEKLY 2,
	 * MONTHLY 3 and YEARLY 4, while any other value stays 0. The scheduler and backup input rows
	 * are persisted together, and the generated SCHEDULE_ID keys both the scheduler job and a
	 * Scheduler_Calendar row describing the timing.
	 */
	public static void scheduleCalendarBackup(BackupAppParams backupAppParams, Integer dayOfWeek, AppBackupRestoreEnums.BackupRepeatFrequency frequency, Calendar calendar) throws Exception {
 		
		Persistence persistence = ZohoCreatorUtil.getPersistence();
		
		int repeat = 0;
		if (frequency != null) {
			if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
				repeat = 1;
			} else if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY)) {
				// For WEEKLY, the caller's Calendar is changed in place to the given weekday, and
				// that date is what the job executes from. A null dayOfWeek here throws on
				// unboxing.
				calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
				repeat = 2;
			} else if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY)) {
				repeat = 3;
			} else if (frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY)) {
				repeat = 4;
			}
		}
		
		DataObject taskInputObj = persistence.constructDataObject();
		Row schedulerRow = new Row("Scheduler_Task_Input");
		schedulerRow.set("TASK_NAME", "AppBackupTask");
		schedulerRow.set("SCHEDULE_TYPE", "Calendar");
		schedulerRow.set("ADMIN_STATUS", Integer.valueOf(3));
		taskInputObj.addRow(schedulerRow);
		
		Row backupRow = new Row("Backup_Task_Input");
		// Both rows go into one DataObject and one update. SCHEDULE_ID is read back from
		// schedulerRow only after that update, into the scheduleId below.
		backupRow.set("INSTANCE_ID", schedulerRow.get("SCHEDULE_ID"));
		backupRow.set("APPLICATION_ID", AppCreatorUtil.getAppId(backupAppParams.getAppLinkName(), true));
		if(Objects.nonNull(backupAppParams.getBackupTypes())){
			backupRow.set("BACKUP_TYPE", AppBackupRestoreEnums.BackupType.getBackupTypesInt(backupAppParams.getBackupTypes()));
		}
		if(Objects.nonNull(backupAppParams.getRetentionPeriod())){
			backupRow.set("RETENTION_PERIOD", backupAppParams.getRetentionPeriod());
		}
		
		taskInputObj.addRow(backupRow);
		persistence.update(taskInputObj);
		
		Long scheduleId = (Long)schedulerRow.get("SCHEDULE_ID");
		
		LOGGER.log(Level.SEVERE, "Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}", new Object[]{scheduleId.toString(), frequency, calendar.getTime()});
		
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		backupSchedulerObj.getJobConfig().setStatus(true);
		// The execution time and the time-zone id both come from the same calendar, so the job
		// fires at the calendar's wall-clock time in its own zone.
		backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
		backupSchedulerObj.getJobConfig().setRepeat(repeat);
		backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
		backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());
		
		backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupTask");
		
		Row calendarRow = new Row("Scheduler_Calendar");
		calendarRow.set("SCHEDULE_ID", scheduleId);
		// getValue is called on frequency here, so frequency must be non-null by this point even
		// though the repeat mapping above tolerates null.
		calendarRow.set("REPEAT_FREQUENCY", frequency.getValue());
		// Stored as seconds since midnight; for example, 14:30 gives 14*3600 + 30*60 = 52200.
		calendarRow.set("TIME_OF_DAY", calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60);
		calendarRow.set("DAY_OF_WEEK", dayOfWeek);
		calendarRow.set("DATE_OF_MONTH", calendar.get(Calendar.DATE));
		// Calendar.MONTH is zero-based, so January is stored as 0.
		calendarRow.set("MONTH_OF_YEAR", calendar.get(Calendar.MONTH));
		calendarRow.set("TZ", calendar.getTimeZone().getID());
		DataObject calendarDataObj = persistence.constructDataObject();
		calendarDataObj.addRow(calendarRow);
		persistence.update(calendarDataObj);
	}
	
	/**
	 * Creates a one-time AppRestoreTask job about ten seconds ahead and stores the backup id,
	 * requesting user and new app name under that job's id. It then logs RESTORE_STARTED with the
	 * display name taken from the backup's details.
	 */
	public static void scheduleRestore(String newAppDispName, Long loginUserZuid, Long backupId)throws Exception{
        //This method is for scheduling app restore
		long execTime = System.currentTimeMillis()+ 10000L;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		Long scheduleId = zcSystemSchedule.create("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask", execTime);
		
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		
		DataObject dataObject = DataAccess.constructDataObject();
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
	 * Validation runs before the stream is opened, so invalid params fail without creating a
	 * backup stream. Returns the backup id produced by doBackup.
	 */
	public static String backupApp(BackupAppParams params)throws Exception{
		
		BackupRestoreUtil.validateBackupAppParams(params);
        //This method is for backing up app and returns backup id
		try(AppBackupStream appBackup = AppBackupStream.getInstance(params))
		{
			// The backup data implementation is attached before doBackup is invoked.
			appBackup.setBackupData(BackupDataImpl.getInstance());
			return appBackup.doBackup();
		}
		
	}

	/**
	 * Same flow as the app-level overload, but with validation for a backup made as part of an
	 * account backup.
	 */
	public static String backupApp(BackupAppViaAccountParams params)throws Exception{
		BackupRestoreUtil.validateBackupAppViaAccountParams(params);
        //This method is for backing up app and returns backup id
		try(AppBackupStream appBackup = AppBackupStream.getInstance(params))
		{
			appBackup.setBackupData(BackupDataImpl.getInstance());
			return appBackup.doBackup();
		}
	}
	
	/**
	 * Streams the backup through the stream's own output, without setting any HTTP response
	 * headers.
	 */
	public static void downloadAppBackup(DownloadAppParams downloadAppParams) throws Exception {
        //This method is used to download the application backup
		try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
		{
			appDownload.doDownload();
		}
	}
	
	public static void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response) throws Exception {
        //This method is used to download the application backup
		downloadAppBackup(downloadAppParams, response, false);
	}
	
	/**
	 * Sets download headers on the response from the stream's file name and byte count, then
	 * streams the backup. When viaAdminTool is true, the name is kept as is and sizes above
	 * DOWNLOAD_FILE_SIZE_LIMIT are rejected before anything is written.
	 */
	public static void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
        //This method is used to download the application backup
		try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
		{
			String fileName = appDownload.getFileName();
			Long fileSize = appDownload.getNoOfBytes();
			AppBackupRestoreEnums.BackupMethod backupMethod = downloadAppParams.getBackupMethod();
			// For the V4 backup method the reported size is forced to 0. That value is both sent
			// to the response helper and compared against the limit.
			if(backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)){
				fileSize = 0L;
			}
			if(!viaAdminTool){
				// Downloads not made through the admin tool get a leading underscore on the file
				// name, for example backup.zip becomes _backup.zip.
				fileName = "_" + fileName;
			}
			if(viaAdminTool && (fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT))
				{
					LOGGER.log(Level.SEVERE, "Unable to download the file as the file size is greater than 250 MB in downloadAppBackup");
					throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAppBackup");
				}
			// Headers are set before doDownload so they precede the body.
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName, fileSize);
			appDownload.doDownload();
		}
	}
	
	/**
	 * The transaction check runs before validation, so a call made inside a transaction fails
	 * before any params are checked. Returns only the new application's id from the restore
	 * output.
	 */
	public static Long restoreApp(RestoreAppParams params)throws Exception{
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAppParams(params);
        //This method is used to restore the application 
		try(AppRestoreStream appRestore = AppRestoreStream.getInstance(params))
		{
			return appRestore.doRestore().getNewAppId();
		}
	}
	
	public static Long restoreApp(RestoreAppParams params, ObjectWrapper<Boolean> hasZohoAdminUserId)throws Exception{
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAppParams(params);
		//This method is used to restore the application 
		try(AppRestoreStream appRestore = AppRestoreStream.getInstance(params))
		{
			RestoreAppOutput restoreAppOutput = appRestore.doRestore();
			// The out parameter is filled from the stream only after doRestore completes; if the
			// restore throws, it is left untouched.
			hasZohoAdminUserId.set(appRestore.hasZohoAdminUserId());
			return restoreAppOutput.getNewAppId();
			
		}
	}
	
	/**
	 * Unlike the other restoreApp overloads, this one skips the transaction check and returns the
	 * whole restore output rather than just the new id.
	 */
	public static RestoreAppOutput restoreApp(RestoreAppViaAccountParams params)throws Exception{
		BackupRestoreUtil.validateRestoreAppViaAccountParams(params);
        //This method is used to restore the application 
		try(AppRestoreStream appRestore = AppRestoreStream.getInstance(params))
		{
			return appRestore.doRestore();
		}
	}
	
	/**
	 * If link names are given, they are resolved to application ids before validation. An unknown
	 * name makes getAppIdsFromLinkNames throw, so no backup starts. Returns the id from doBackup.
	 */
	public static String backupAccount(BackupAccountParams params)throws Exception{
		if(params.getRequiredAppLinkNames() != null){
			Set<Long> appIds = getAppIdsFromLinkNames(params.getRequiredAppLinkNames());
			params.setRequiredAppIds(appIds);
		}
		BackupRestoreUtil.validateBackupAccountParams(params);
        //This method is for backing up account
		try( AccountBackupStream acctBackup = AccountBackupStream.getInstance(params))
		{
			return acctBackup.doBackup();
		}
		
	}
	
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception {
        //This method is used to download the account backup
		try( AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{
			acctDownload.doDownload();
		}
		
	}
	
	/**
	 * Passes NULL_VALUE_FOR_STRING as the file name, which the next overload treats as the signal
	 * to use the stream's own file name.
	 */
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean viaAdminTool) throws Exception{
		//This method is used to download the account backup and handling the response with downloadable
		downloadAccountBackup(downloadAccountParams, response, viaAdminTool, AppBackupRestoreConstants.NULL_VALUE_FOR_STRING);
	}
	
	public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean viaAdminTool, String downloadFileName) throws Exception{
		try( AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
		{
			// equals is called on downloadFileName, so a null name throws; callers pass the
			// sentinel instead of null.
			String fileName = downloadFileName.equals(AppBackupRestoreConstants.NULL_VALUE_FOR_STRING) ? acctDownload.getFileName() : downloadFileName;
			Long fileSize = 0L;
			
			if(viaAdminTool){
				if(fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT){
					LOGGER.log(Level.SEVERE, "Unable to download the file as the file size is greater than 250 MB in downloadAccountBackup");
					throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAccountBackup");
				}
			}

			// Download headers are written before the account data is streamed.
			BackupRestoreUtil.makeResponseAsDownloadable(response, fileName, fileSize);
			acctDownload.doDownload();
		}
	}
	
	/**
	 * Refuses to run inside an existing transaction, validates the params, and returns the
	 * stream's restore output.
	 */
	public static RestoreAccountOutput restoreAccount(RestoreAccountParams params)throws Exception{
		checkTransactionAlreadyExists();
		BackupRestoreUtil.validateRestoreAccoutParams(params);
        //This method is used to restore the account
		try( AccountRestoreStream acctRestore = AccountRestoreStream.getInstance(params))
		{
			return acctRestore.doRestore();
		}
		
	}
	
	/**
	 * Backs up the given modules for an eDiscovery request; the stream is closed on exit even when
	 * doBackup throws.
	 */
	public static void backupAccountModule(List<ZCModule> zcModules, Long backupRetentionPeriod, String acctPathPrefix, EDiscoveryRequest eDiscoveryRequest) throws Exception {
		//Backs up the given modules of the account for the eDiscovery request
		try( AccountModulesBackupStream accountModulesBackupStream = AccountModulesBackupStream.getInstance(zcModules, backupRetentionPeriod, acctPathPrefix, eDiscoveryRequest))
		{
			accountModulesBackupStream.doBackup();
		}
		
	}
	
	
	public static void restoreAccountModule(ZipInputStream acctZipInputStream) throws Exception {
		//Restores the account modules from the given zip stream
		try( AccountModulesRestoreStream accountModulesRestoreStream = AccountModulesRestoreStream.getInstance(acctZipInputStream))
		{
			accountModulesRestoreStream.doRestore();
		}
		
	}
	
	/**
	 * Variant that reads module data and module files from two separate streams instead of a
	 * single zip.
	 */
	public static void restoreAccountModule(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
		//Restores the account modules from the given data and files streams
		try( AccountModulesRestoreStream accountModulesRestoreStream = AccountModulesRestoreStream.getInstance(moduleDataIS, moduleFilesIS))
		{
			accountModulesRestoreStream.doRestore();
		}
		
	}
	
	/**
	 * Schedules a one-time AccountBackupTask about ten seconds ahead and passes the scope id and
	 * callback URL as schedule inputs.
	 */
	public static void scheduleAccountBackup(Long scopeId, String callbackUrl) throws Exception {
 		
		Long execTime = System.currentTimeMillis()+ 10000L;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = {"SCOPEID", "CALLBACKURL"};
		String[] varType = {"LONG", "STRING"};
		Object[] varValue = {scopeId, callbackUrl};
		
		// The three arrays are parallel, so index i gives a variable's name, type and value. Each
		// value is passed through String.valueOf, so a null callbackUrl is stored as the text
		// "null".
		for (int i = 0; i < varName.length; i++) 
			{
			 zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		
		// Inputs are added to the scheduler instance before create is called, which then starts
		// the job with those inputs.
		zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", execTime);
		
	}
	
	/**
	 * Schedules a one-time AccountRestoreTask about ten seconds ahead and passes the four URLs and
	 * the service name as string inputs, added in the same parallel-array way as
	 * scheduleAccountBackup.
	 */
	public static void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl , String serviceName)throws Exception{
		
		Long execTime = System.currentTimeMillis()+ 10000L;
		
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		
		String[] varName = {"DOWNLOADURL", "IAMFILEURL", "NOTIFYURL" ,"SERVICE_NAME"};
		String[] varType = {"STRING", "STRING", "STRING" , "STRING"};
		Object[] varValue = {downloadUrl, iamFileUrl, notifyUrl, serviceName};
		
		for (int i = 0; i < varName.length; i++) 
			{
			 zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
			}
		
		zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", execTime);
	}
	
	/**
	 * Looks up WebApplication rows whose LINK_NAME is in the given set and returns their
	 * application ids. It throws if any name has no match.
	 */
	private static Set<Long> getAppIdsFromLinkNames(Set<String> appLinkNames)throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		Criteria criteria = new Criteria(Column.getColumn("WebApplication", "LINK_NAME"), appLinkNames.toArray(), 8);
		selectQuery.setCriteria(criteria);
		
		Map<String, Long> appLinkNameVsAppId = new HashMap<>();
		try( ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery) ){
			while(dataSet.next()){
				// Values are read by 1-based position in select order, so 1 is LINK_NAME and 2 is
				// APPLICATION_ID.
				appLinkNameVsAppId.put((String)dataSet.getValue(1), (Long)dataSet.getValue(2));
			}
		}
		// A size mismatch means some names were not found. For example, given {a, b, c} with only
		// a and b found, a and b are removed and the message lists [c]. The removal changes the
		// caller's own set, which for backupAccount is the set from the params.
		if(appLinkNameVsAppId.size() != appLinkNames.size()){
			Set<String> keys = appLinkNameVsAppId.keySet();
			appLinkNames.removeAll(keys);
			throw new Exception("App link names "+appLinkNames+" are invalid.Please check for any discrepancy and try again");
		}
		else{
			// The ids are copied into a new HashSet, so the returned set does not depend on the
			// local map.
			Collection<Long> coll = appLinkNameVsAppId.values();
			return new HashSet<>(coll);
		}
		
	}
	
	/**
	 * Throws if the current thread already has a transaction, so callers of the restore methods
	 * must call them outside any transaction.
	 */
	private static void checkTransactionAlreadyExists()throws Exception {
		StackTraceElement[] trace;
		trace = Thread.currentThread().getStackTrace();
		StringBuilder builder = new StringBuilder();
		// The current stack trace is built on every call, even when no transaction exists, so the
		// log entry can show where the offending call came from.
		for (StackTraceElement element : trace) {
			builder.append("\n\tat " + element);
		}
		TransactionManager txMgr = DataAccess.getTransactionManager();
		if (txMgr.getTransaction() != null) {
			LOGGER.log(Level.SEVERE, "v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}", new Object[]{builder});
			throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
		}
	}
}
