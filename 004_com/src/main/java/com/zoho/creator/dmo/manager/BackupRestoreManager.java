/*
 * Coordinates app and account backup, download and restore, and also schedules, lists and deletes
 * backups. Most entry points open a stream object in try-with-resources, so the stream is closed
 * once its backup, download or restore call returns or throws. The scheduling methods create a
 * scheduler job and then write input rows keyed by that job's schedule id. A calendar schedule
 * lives in two places: the job set up through ZCScheduler, and the Scheduler_Task_Input,
 * Backup_Task_Input and Scheduler_Calendar rows that the listing queries join back together.
 * Deletion removes backup files first, records a DeletedBackup entry, and then deletes the
 * Backup_Details rows and public entries.
 */
package com.zoho.creator.dmo.manager;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AccountBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AccountBackupStream;
import com.zoho.creator.dmo.backup.AccountInfo;
import com.zoho.creator.dmo.backup.AccountModulesBackupStream;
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
import com.zoho.creator.dmo.backup.InterAppDependencies;
import com.zoho.creator.dmo.download.AccountDownloadStream;
import com.zoho.creator.dmo.download.AppDownloadStream;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.download.DownloadAppViaAccountParams;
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
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.FilterCriteria;
import com.zoho.creator.dmo.util.ScheduleBackupDetails;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletResponse;
import javax.transaction.TransactionManager;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Holds only static methods and static state, so every caller shares the same logger and log API
 * instance.
 */
public class BackupRestoreManager {
  private static final Logger LOGGER = Logger.getLogger(BackupRestoreManager.class.getName());
  /**
   * One shared log API instance, used by the one-time backup and restore scheduling methods to
   * write their start entries.
   */
  private static BackupRestoreLogsApi backupRestoreLogs = BackupRestoreLogsApi.getInstance();

  /**
   * Creates a one-shot system job for AppBackupTask. It then stores the backup options in a
   * Backup_Task_Input row keyed by the new schedule id and writes a start log entry. Returns the
   * schedule id so the caller can track the run.
   */
  public static Long scheduleOneTimeBackup(final AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception
  {
    //Scheduling from now + 10 seconds
    long execTime = System.currentTimeMillis() + 10000L;

    // A timeout of -1 is set on the scheduler before create, so it applies to the job being
    // created here.
    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    // The job is created first because its returned id is the INSTANCE_ID that ties the input row
    // and the log entry to this run.
    Long scheduleId = zcSystemSchedule.create("AppBackupTask", "com.zoho.creator.dmo.task.AppBackupTask", execTime);

    // The link name is resolved to an application id here. The same id feeds both the input row
    // and the display name lookup for the log.
    Long appId = AppCreatorUtil.getAppId(appBackupSingleTaskJob.getAppLinkName(), true);

    DataObject dataObject = DataAccess.constructDataObject();
    Row backupRow = new Row("Backup_Task_Input");
    backupRow.set("INSTANCE_ID", scheduleId);
    backupRow.set("APPLICATION_ID", appId);

    // Content types and retention are optional, so a null value leaves the matching column unset
    // rather than writing null. The content types are packed into one int by the enum helper.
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

    // Status code 1 goes with the one-time start status, so the log shows the backup as begun
    // before the task has run.
    BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
    backupRestoreLog.setAppDispName(AppCreatorUtil.getAppName(appId));
    backupRestoreLog.setInstanceId(scheduleId);
    backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_START);
    backupRestoreLog.setStatusCode(1);
    backupRestoreLogs.writeBackupRestoreLogs(backupRestoreLog);

    return scheduleId;
  }

  /**
   * Sets up a repeating backup. It writes the scheduler and backup input rows, registers a
   * calendar job under the same schedule id, and then stores the human-readable schedule in
   * Scheduler_Calendar. The calendar passed in is changed when the frequency is weekly, and its
   * fields at that point give both the job's first run and the stored time fields.
   */
  public static void scheduleCalendarBackup(final AppBackupSingleTaskJob appBackupSingleTaskJob,Integer dayOfWeek,AppBackupRestoreEnums.BackupRepeatFrequency frequency,Calendar calendar) throws Exception {
    // The calendar row and the schedule readers need a frequency, so a missing one fails before
    // any scheduler row or job is created.
    Objects.requireNonNull(frequency, "Repeat frequency is required for a calendar backup");
    Persistence persistence = ZohoCreatorUtil.getPersistence();

    // The repeat code passed to the scheduler is 1 for daily, 2 for weekly, 3 for monthly and 4
    // for yearly. Any other frequency value leaves it at 0.
    int repeat = 0;
    if(frequency != null) {
      if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)) {
        repeat = 1;
      }
      else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY)) {
        // For weekly runs the calendar is moved to the requested weekday within its current week
        // before it is used. For example, 7 moves it to Saturday, since Calendar numbers Sunday as
        // 1.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        repeat = 2;
      }
      else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.MONTHLY)) {
        repeat = 3;
      }
      else if(frequency.equals(AppBackupRestoreEnums.BackupRepeatFrequency.YEARLY)) {
        repeat = 4;
      }
    }

    DataObject taskInputObj = DataAccess.constructDataObject();
    Row schedulerRow = new Row("Scheduler_Task_Input");
    schedulerRow.set("TASK_NAME","AppBackupTask");
    schedulerRow.set("SCHEDULE_TYPE","Calendar");
    // ADMIN_STATUS 3 is the value that changeScheduleStatus writes when it enables a schedule, and
    // the listing reads it as enabled, so new schedules start enabled.
    schedulerRow.set("ADMIN_STATUS",3);
    taskInputObj.addRow(schedulerRow);

    Row backupRow = new Row("Backup_Task_Input");
    // The backup row copies SCHEDULE_ID from the scheduler row before either is stored. Both rows
    // then go into one DataObject and are written by a single update.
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

    // SCHEDULE_ID is read back as a Long only after the update, which is where the stored id is
    // available to the scheduler and calendar steps.
    Long scheduleId = (Long) schedulerRow.get("SCHEDULE_ID");
    LOGGER.log(Level.SEVERE,"Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}",new Object[]{scheduleId.toString(),frequency,calendar.getTime()});

    // The job settings are set on the instance's job config before create, so the job takes the
    // calendar as its execution time, the repeat code, no transaction timeout (-1) and the
    // calendar's time zone ID.
    ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
    backupSchedulerObj.getJobConfig().setStatus(true);
    backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
    backupSchedulerObj.getJobConfig().setRepeat(repeat);
    backupSchedulerObj.getJobConfig().setTxnTimeOut(-1); 
    backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());

    // The job is registered under the same schedule id as the input rows, so AppBackupTask runs
    // tie back to the stored Backup_Task_Input row.
    backupSchedulerObj.create(scheduleId,"com.zoho.creator.dmo.task.AppBackupTask");

    Row calendarRow = new Row("Scheduler_Calendar");
    calendarRow.set("SCHEDULE_ID",scheduleId);
    calendarRow.set("REPEAT_FREQUENCY", frequency.getValue());
    // TIME_OF_DAY is stored as seconds after midnight, without seconds or milliseconds. For
    // example, 14:30 gives 14*3600 + 30*60 = 52200.
    calendarRow.set("TIME_OF_DAY", (calendar.get(Calendar.HOUR_OF_DAY)*3600 + calendar.get(Calendar.MINUTE)*60));
    calendarRow.set("DAY_OF_WEEK", dayOfWeek);
    calendarRow.set("DATE_OF_MONTH", calendar.get(Calendar.DATE));
    // Calendar.MONTH is zero-based, so a January schedule stores 0 here. The listing and edit
    // paths read and write the same zero-based value.
    calendarRow.set("MONTH_OF_YEAR", calendar.get(Calendar.MONTH));
    calendarRow.set("TZ", calendar.getTimeZone().getID());

    DataObject calendarDataObj = DataAccess.constructDataObject();
    calendarDataObj.addRow(calendarRow);
    persistence.update(calendarDataObj);

  }

  /**
   * Queues a restore of the given backup as a one-shot AppRestoreTask ten seconds out. The inputs
   * go in a Restore_Task_Input row keyed by the schedule id, and a RESTORE_STARTED log entry is
   * written with the backup id attached.
   */
  public static void scheduleRestore(String newAppDispName,Long loginUserZuid,Long backupId) throws Exception
  {
    //Scheduling from now + 10 seconds
    long execTime = System.currentTimeMillis() + 10000L;

    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    Long scheduleId = zcSystemSchedule.create("AppRestoreTask", "com.zoho.creator.dmo.task.AppRestoreTask", execTime);

    // The backup details are loaded only to take the app display name for the log entry.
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
   * Validates the params and then picks the stream type. Both split job types use
   * AppSplitBackupStream, and every other params type uses AppSingleBackupStream. Returns whatever
   * string doBackup produces.
   */
  public static String backupApp(BackupAppParams backupAppParams) throws Exception { 

    BackupRestoreUtil.validateBackupAppParams(backupAppParams);
    try(AppBackupStream appBackup = (backupAppParams instanceof AppBackupSplitJob)
      || (backupAppParams instanceof AppBackupViaAccountSplitJob) ? new AppSplitBackupStream(backupAppParams) : new AppSingleBackupStream(backupAppParams))
    {
      // The stream gets its data source set before doBackup, which is the only call made on it
      // afterward.
      appBackup.setBackupData(AppBackupDataImpl.getInstance());
      return appBackup.doBackup();
    }
  }

  /**
   * Streams an app backup with no response headers, so the target must already be set inside the
   * download params.
   */
  public static void downloadAppBackup(DownloadAppParams downloadAppParams) throws Exception {
    try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
    {
      appDownload.doDownload();
    }
  }
  
  public static void downloadAppBackup(DownloadAppViaAccountParams downloadAppViaAccountParams) throws Exception {
    try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppViaAccountParams))
    {
      appDownload.doDownload();
    }
  }

  /**
   * Defaults to the non-admin-tool path, which prefixes the file name and skips the size limit.
   */
  public static void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response) throws Exception {
    downloadAppBackup(downloadAppParams, response, false);
  }

  /**
   * Writes an app backup to an HTTP response. The file name and size come from the download
   * stream, the response is made downloadable, and then the body is streamed.
   */
  public static void downloadAppBackup(DownloadAppParams downloadAppParams,HttpServletResponse response,boolean viaAdminTool) throws Exception {
    try(AppDownloadStream appDownload = AppDownloadStream.getInstance(downloadAppParams))
    {
      String fileName = appDownload.getFileName();
      Long fileSize = appDownload.getNoOfBytes();
      // Downloads made outside the admin tool get the file name prefixed with an underscore.
      if(!viaAdminTool)
      {
        fileName = "_" + fileName;
      }

      // Only admin-tool downloads are checked against DOWNLOAD_FILE_SIZE_LIMIT. Such a download
      // fails before any header is written.
      if((viaAdminTool) && fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT)
      {
        LOGGER.log(Level.SEVERE, "Unable to download the file as the file size is greater than 250 MB in downloadAppBackup");
        throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAppBackup");
      }

      // Headers go on the response before doDownload writes the body, because servlet headers
      // cannot be changed once the body starts.
      BackupRestoreUtil.makeResponseAsDownloadable(response, fileName, fileSize);
      appDownload.doDownload();
    }
  }

  /**
   * Restores an app and returns the new app's id. Restore must not run inside an open transaction,
   * so the check comes before validation or any stream work.
   */
  public static Long restoreApp(RestoreAppParams restoreAppParams) throws Exception {
    checkTransactionAlreadyExists();
    BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
    try(AppRestoreStream appRestore = AppRestoreStream.getInstance(restoreAppParams))
    {
      return appRestore.doRestore().getNewAppId();
    }
  }
  
  /**
   * Same as the single-argument restore, but also reports through the wrapper whether the restored
   * data had a Zoho admin user id. The flag is set only after doRestore completes, so the wrapper
   * stays untouched if the restore throws.
   */
  public static Long restoreApp(RestoreAppParams restoreAppParams,ObjectWrapper<Boolean> hasZohoAdminUserId) throws Exception {
    checkTransactionAlreadyExists();
    BackupRestoreUtil.validateRestoreAppParams(restoreAppParams);
    try(AppRestoreStream appRestore = AppRestoreStream.getInstance(restoreAppParams))
    {
      RestoreAppOutput restoreAppOutput =  appRestore.doRestore();
      hasZohoAdminUserId.set(appRestore.hasZohoAdminUserId());
      return restoreAppOutput.getNewAppId();
    }
  }

  /**
   * Restore driven by an account-level backup. It validates the via-account params and returns the
   * full RestoreAppOutput instead of only the new app id.
   */
  public static RestoreAppOutput restoreApp(RestoreAppViaAccountParams restoreAppViaAccountParams) throws Exception {
    BackupRestoreUtil.validateRestoreAppViaAccountParams(restoreAppViaAccountParams);
    try(AppRestoreStream appRestore = AppRestoreStream.getInstance(restoreAppViaAccountParams))
    {
      return appRestore.doRestore();
    }
  }

  /**
   * When an account backup job names specific apps, the link names are resolved to ids before the
   * stream is built. An unknown name throws from getAppIdsFromLinkNames, so no backup starts.
   */
  public static String backupAccount(BackupAccountParams backupAccountParams) throws Exception {
    if(backupAccountParams instanceof AccountBackupSingleTaskJob && ((AccountBackupSingleTaskJob)backupAccountParams).getRequiredAppLinkNames() != null) {
      Set<Long> appIds = getAppIdsFromLinkNames(((AccountBackupSingleTaskJob)backupAccountParams).getRequiredAppLinkNames());
      ((AccountBackupSingleTaskJob)backupAccountParams).setRequiredAppIds(appIds);
    }
    try(AccountBackupStream acctBackup = AccountBackupStream.getInstance(backupAccountParams)) {
      return acctBackup.doBackup();
    }
  }

  public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception {
    try(AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
    {
      acctDownload.doDownload();
    }
  }

  /**
   * Passing null as the file name makes the overload below use the stream's own file name.
   */
  public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams,HttpServletResponse response,boolean viaAdminTool) throws Exception {
    downloadAccountBackup(downloadAccountParams, response, viaAdminTool,null);
  }
  
  public static void downloadAccountBackup(DownloadAccountParams downloadAccountParams,HttpServletResponse response,boolean viaAdminTool,String downloadFileName) throws Exception {
    try(AccountDownloadStream acctDownload = AccountDownloadStream.getInstance(downloadAccountParams))
    {
      // A caller-supplied file name takes precedence over the one from the download stream.
      String fileName = Objects.isNull(downloadFileName) ? acctDownload.getFileName() : downloadFileName;
      Long fileSize = 0l;

      if((viaAdminTool) && fileSize > AppBackupRestoreConstants.DOWNLOAD_FILE_SIZE_LIMIT)
      {
        LOGGER.log(Level.SEVERE, "Unable to download the file as the file size is greater than 250 MB in downloadAccountBackup");
        throw new Exception("Unable to download the file as the file size is greater than 250MB in downloadAccountBackup");
      }

      BackupRestoreUtil.makeResponseAsDownloadable(response, fileName, fileSize);
      acctDownload.doDownload();
    }
  }

  /**
   * Account restore also refuses to run inside an open transaction, then validates the params and
   * returns the stream's restore output.
   */
  public static RestoreAccountOutput restoreAccount(RestoreAccountParams restoreAccountParams) throws Exception {
    checkTransactionAlreadyExists();
    BackupRestoreUtil.validateRestoreAccoutParams(restoreAccountParams);
    try (AccountRestoreStream acctRestore = AccountRestoreStream.getInstance(restoreAccountParams)) {
      return acctRestore.doRestore();
    }
  }

  /**
   * Backs up the given account-level modules to the storage location under the path prefix, with
   * the given retention period.
   */
  public static void backupAccountModule(List<ZCModule> zcModules, Long backupRetentionPeriod, String acctPathPrefix, StorageLocation storageLocation) throws Exception {
    try (AccountModulesBackupStream accountModulesBackupStream = AccountModulesBackupStream.getInstance(zcModules, backupRetentionPeriod, acctPathPrefix, storageLocation)) {
      accountModulesBackupStream.doBackup();
    }
  }
  
  /**
   * Restores account modules from a single zip stream.
   */
  public static void restoreAccountModule(ZipInputStream acctZipInputStream) throws Exception {
    try (AccountModulesRestoreStream accountModulesRestoreStream = AccountModulesRestoreStream.getInstance(acctZipInputStream)) {
      accountModulesRestoreStream.doRestore();
    }
  }
  
  /**
   * Restores account modules from separate streams for module data and module files.
   */
  public static void restoreAccountModule(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
    try (AccountModulesRestoreStream accountModulesRestoreStream = AccountModulesRestoreStream.getInstance(moduleDataIS,moduleFilesIS)) {
      accountModulesRestoreStream.doRestore();
    }
  }

  /**
   * Queues a one-shot AccountBackupTask ten seconds out and passes the callback URL to it as a
   * STRING schedule input.
   */
  public static void scheduleAccountBackup(String callbackUrl) throws Exception
  {
    //Scheduling from now + 10 seconds
    Long execTime = System.currentTimeMillis() + 10000;

    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    String varName[] = {"CALLBACKURL"};
    String varType[] = {"STRING"};
    Object varValue[] = {callbackUrl};

    // Inputs are added to the scheduler instance before create, so they belong to the job it
    // creates. String.valueOf turns a null URL into the text "null".
    for(int i = 0; i < varName.length; i++)
    {
      zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
    }
    zcSystemSchedule.create("AccountBackupTask", "com.zoho.creator.dmo.task.AccountBackupTask", execTime);
  }

  //schedules task with download url,iam url.
  public static void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl) throws Exception {
    //Scheduling from now + 10 seconds
    Long execTime = System.currentTimeMillis() + 10000;

    SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
    zcSystemSchedule.setTxnTimeOut(-1);
    String varName[] = {"DOWNLOADURL", "IAMFILEURL", "NOTIFYURL"};
    String varType[] = {"STRING", "STRING", "STRING"};
    Object varValue[] = {downloadUrl, iamFileUrl, notifyUrl};

    for(int i = 0; i < varName.length; i++)
    {
      zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
    }
    zcSystemSchedule.create("AccountRestoreTask", "com.zoho.creator.dmo.task.AccountRestoreTask", execTime);
  }
  
  /**
   * Builds a JSON summary for an account lookup. data_exists is true when at least one application
   * passes the status and type criteria, and warning lists any problems found.
   */
  public static JSONObject handleLookupDCM() throws Exception{
    JSONObject lookupJSON = new JSONObject();
    List<Long> appIds = new ArrayList<>();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    // Applications are filtered on three status values and three APP_TYPE values, and both
    // conditions must hold.
    Criteria excludeAppsCriteria = 
        ZCCriteria.get(new Column("WebApplication", "STATUS"), new int[] 
            {DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),
             DataModelConstants.WebApplicationStatus.APP_RESTORE_IN_PROGRESS.getIntValue(),
             DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()}, 9).and(
             ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new int[] 
                 {6, 4, 3}, 9));
    selectQuery.setCriteria(excludeAppsCriteria);
    try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery))
    {
      while(dataSet.next()) {
        appIds.add((Long)dataSet.getValue(1));
      }
    }
    lookupJSON.put("data_exists", !appIds.isEmpty());
    List<String> warnings = new ArrayList<>();
    // The inter-app dependency graph is only built when more than one app is found. A cycle found
    // while ordering the apps adds a warning but does not stop the lookup.
    if(appIds.size() > 1) {
      InterAppDependencies interAppDependencies = new InterAppDependencies(appIds, BackupRestoreUtil.getAccountPopulationType());
      interAppDependencies.fillDependencies();
      interAppDependencies.checkCyclesAndFillOrderOfApps();
      if(!interAppDependencies.getCycles().isEmpty()) {
        warnings.add("Cyclic dependencies are present.");
      }
    }
    // A second warning is added when the account's space is not eligible for e-discovery.
    if(!DeveloperUtil.isEligibleForEDiscovery(AppCreatorUtil.getZohoSpaceId().toString())) {
      warnings.add("Developer App present in account.");
    }
    if(!warnings.isEmpty()) {
      // The warnings are joined through List.toString, so two warnings come out as one string in
      // square brackets separated by a comma.
      lookupJSON.put("warning", warnings.toString());
    }
    return lookupJSON;
    
  }
  
  /**
   * Callback for the destination side, which only syncs user emails from share settings.
   */
  public static void handleDcmDestCallback() throws Exception {
    ShareSettingsUtil.myUsersEmailSync();
  }
  
  
  /**
   * Maps link names to application ids in one query. If any name has no match, the method throws.
   * Before throwing, it removes the found names from the caller's set, so the message lists only
   * the unmatched ones; for example, {a, b, c} with only a found reports [b, c].
   */
  public static Set<Long> getAppIdsFromLinkNames(Set<String> appLinkNames) throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
    selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
    Criteria criteria =new Criteria(Column.getColumn("WebApplication", "LINK_NAME"), appLinkNames.toArray(),8);
    selectQuery.setCriteria(criteria);
    Map<String,Long> appLinkNameVsAppId= new HashMap<>();
    try (ZCDataSet dataSet = CPADataAccess.getZCDataSet(selectQuery)) {
      while (dataSet.next()) {
        appLinkNameVsAppId.put((String)dataSet.getValue(1), (Long)dataSet.getValue(2));
      }
    }
    
    // The check compares counts. It relies on each link name matching at most one row, since a
    // duplicate match would overwrite an entry in the map.
    if(appLinkNameVsAppId.size() != appLinkNames.size()) {
      Set<String> keys = appLinkNameVsAppId.keySet();
      appLinkNames.removeAll(keys);
      throw new Exception("App link names "+ appLinkNames+" are invalid.Please check for any discrepancy and try again");
    }
    Collection<Long> coll = appLinkNameVsAppId.values();
    return new HashSet<>(coll);
  }

  /**
   * Throws if the current thread already has a transaction. The stack trace is gathered up front
   * only so the log entry shows which caller reached restore inside a transaction.
   */
  private static void checkTransactionAlreadyExists() throws Exception {
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    StringBuilder builder = new StringBuilder();
    for(StackTraceElement element:trace) {
      builder.append("\n\tat "+element);
    }
    TransactionManager txMgr = DataAccess.getTransactionManager();
    if(txMgr.getTransaction()!=null) {
      LOGGER.log(Level.SEVERE,"v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow and the trace is {0}",new Object[] {builder});
      throw new Exception("v3br v3apporaccountrestore ::: Transaction should not be present in the app or account restore flow");
    }
  }

  /**
   * Deletes the Backup_Details row matching both the file name and the id, then removes the public
   * backup entry for that id through the transaction bean.
   */
  private static void deleteBackUpInDB(String zipFileName, Long backupId) throws Exception {
    Criteria cc = ZCCriteria.get(new Column("Backup_Details", "FILE_NAME"), zipFileName, 0);
    cc = cc.and(ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), backupId, 0));
    AppCreatorUtil.getPersistence().delete(cc);
    ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", "Public");
    reportAction.deletePublicBackupEntry(Arrays.asList(backupId));
  }

  /**
   * Lists backups for a scope. The base query's criteria are ANDed with an optional app id filter
   * and an optional display-name search. Sorting and range are applied only when given.
   */
  public static List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception {
    List<BackupDetails> backupList = new ArrayList<>();
    SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery(params.getScopeId());
    sQuery.addSelectColumn(new Column("Backup_Details","*"));

    if(Objects.nonNull(params.getSortColumn()))
    {
      sQuery.addSortColumn(params.getSortColumn());
    }
    if(Objects.nonNull(params.getRange()))
    {
      sQuery.setRange(params.getRange());
    }

    Criteria criteria=null;

    if(Objects.nonNull(params.getAppId()))
    {
      criteria = ZCCriteria.get(new Column("Backup_Details","APPLICATION_ID"), params.getAppId(), 0);
      // Each optional filter is ANDed onto whatever criteria the base query already has, or
      // becomes the criteria when there are none.
      sQuery.setCriteria((Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria)));
    }

    if(Objects.nonNull(params.getSearchValue()))
    {
      criteria = ZCCriteria.get(new Column("Backup_Details", "APP_DISPLAY_NAME"), params.getSearchValue(), 12);
      sQuery.setCriteria((Objects.isNull(sQuery.getCriteria()) ? criteria : sQuery.getCriteria().and(criteria)));
    }

    DataObject theObject = null;
    // With a scope id, the rows are read through that scope's persistence, and otherwise through
    // the default one.
    if(params.getScopeId() != null) {
      theObject = AppCreatorUtil.getPersistenceLite(params.getScopeId().toString()).get(sQuery);
    } 
    else {
      theObject = AppCreatorUtil.getPersistenceLite().get(sQuery);
    }

    Iterator<Row> its = theObject.getRows("Backup_Details");
    while(its.hasNext())
    {
      BackupDetails backupDetails = new BackupDetails();
      Row row = its.next();
      // Every column read here is unwrapped directly, so each of these columns must be non-null in
      // every row returned.
      backupDetails.setFileName( row.get("FILE_NAME").toString());
      backupDetails.setVersion( row.get("VERSION").toString());
      backupDetails.setAppDisplayName(row.get("APP_DISPLAY_NAME").toString());
      backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
      backupDetails.setBackupId( ((Long)row.get("BACKUP_ID")).longValue());
      backupDetails.setExpiryDateTime(((Long)row.get("EXPIRY_DATETIME")).longValue());
      backupDetails.setContentTypes(((Integer) row.get("BACKUP_TYPE")).intValue());
      backupDetails.setBackupSize(((Long)row.get("BACKUP_SIZE")).longValue() );
      backupList.add(backupDetails);
    }
    return backupList;
  }

  /**
   * Loads details for a list of backup ids, including backup method and content types. The
   * deletion paths need these fields to remove files and write DeletedBackup records. Ids with no
   * row are left out of the result.
   */
  private static List<BackupDetails> getBackupDetails(List<Long> backupIds) throws Exception {

    List<BackupDetails> backupList = new ArrayList<>();
    SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
    selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Details","BACKUP_ID"), backupIds.toArray(), 8));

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

        backupDetail.setContentTypes((int) zcDataSet.getValue("BACKUP_TYPE"));
        backupDetail.setBackupSize((Long)zcDataSet.getValue("BACKUP_SIZE"));
        backupDetail.setAppDisplayName(zcDataSet.getValue("APP_DISPLAY_NAME").toString());

        backupList.add(backupDetail);
      }
    }
    return backupList;
  }

  /**
   * Lists every calendar backup schedule by joining the scheduler input, calendar, backup input
   * and application tables on the schedule and application ids. An optional search on application
   * name narrows the list, and the ascending flag on SCHEDULE_ID is false.
   */
  public static List<ScheduleBackupDetails> getScheduledBackedUpAppList(String queryString) throws Exception {
    List<ScheduleBackupDetails> scheduledList = new ArrayList<>();
    SelectQuery sQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
    sQuery.addSelectColumn(new Column(null, "*"));
    Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, 2);
    sQuery.addJoin(join);
    join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"}, 2);
    sQuery.addJoin(join);
    join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2);
    sQuery.addJoin(join);

    if(Objects.nonNull(queryString))
    {
      Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"), queryString, 12 );
      sQuery.setCriteria(searchCriteria);
    }


    sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input","SCHEDULE_ID",false));

    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery))
    {
      while(zcDataSet.next())
      {
        ScheduleBackupDetails scheduleDetails = new ScheduleBackupDetails();
        scheduleDetails.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
        scheduleDetails.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
        // REPEAT_FREQUENCY is stored as text, so it is turned back into the enum by its stored
        // value.
        scheduleDetails.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
        scheduleDetails.setMonthOfYear((long)zcDataSet.getValue("MONTH_OF_YEAR"));
        scheduleDetails.setDayOfMonth((long)zcDataSet.getValue("DATE_OF_MONTH"));
        scheduleDetails.setDayOfWeek((int)zcDataSet.getValue("DAY_OF_WEEK"));
        scheduleDetails.setTimeOfDay((long)zcDataSet.getValue("TIME_OF_DAY"));
        scheduleDetails.setTimeZone(zcDataSet.getValue("TZ").toString());
        scheduleDetails.setScheduleId((long)zcDataSet.getValue("SCHEDULE_ID"));

        if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD")))
        {
          // The stored retention is divided by 24 and then by 60, so a stored 43200 becomes 30
          // days. A null retention leaves the days field unset.
          scheduleDetails.setRetentionPeriodInDays((Long) zcDataSet.getValue("RETENTION_PERIOD") / 24 / 60);
        }
        scheduleDetails.setContentTypes((int) zcDataSet.getValue("BACKUP_TYPE"));

        // Only ADMIN_STATUS 3 marks a schedule as enabled, and any other value leaves the flag at
        // its default.
        if(((int)(zcDataSet.getValue("ADMIN_STATUS")) == 3))
        {
          scheduleDetails.setStatusEnabled(true);
        }
        scheduledList.add(scheduleDetails);
      }
    }
    return scheduledList;
  }
  
  /**
   * Counts the backups that match the filter, on top of the base query's own criteria. The count
   * column is read as Integer and widened to Long. If there are no rows or the count is null, the
   * result is 0.
   */
  public static Long getNoOfBackupEntries(FilterCriteria filterCriteria) throws Exception {
	    
	    SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();

	    selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());

	    Criteria criteria= filterCriteria.getBackupFilterCriteria();
	    
	    selectQuery.setCriteria( (Objects.isNull(selectQuery.getCriteria()) ? criteria : (selectQuery.getCriteria().and(criteria))) );
	    
	    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
	    {
	    	if(zcDataSet.next() && Objects.nonNull(zcDataSet.getValue(1)))
	    	{
	    		return ((Integer)zcDataSet.getValue(1)).longValue();
	    	}
	    }
	    return 0l;

  }  
  
 /**
  * Returns one page of backups matching the filter, limited by the given range. Only display name,
  * time, id, size, expiry and version are filled in.
  */
 public static List<BackupDetails> getBackupList(FilterCriteria filterCriteria, Range range) throws Exception {

    List<BackupDetails> backupList = new ArrayList<>();
    SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
    selectQuery.addSelectColumn(new Column("Backup_Details", "*"));
    
    Criteria criteria= filterCriteria.getBackupFilterCriteria();
    
    selectQuery.setCriteria( (Objects.isNull(selectQuery.getCriteria()) ? criteria : selectQuery.getCriteria().and(criteria)));

    selectQuery.setRange(range);
    
    try(ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while(ds.next()) {
        BackupDetails backupDetails = new BackupDetails();
        backupDetails.setAppDisplayName((String) ds.getValue("APP_DISPLAY_NAME"));
        backupDetails.setBackupTime((Timestamp) ds.getValue("BACKUP_TIME"));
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
   * Returns the schedule of one app as a JSON object keyed by column name. Only the first joined
   * row is read, and an app with no schedule gets an empty object.
   */
  public static JSONObject getScheduledBackupDetails(String appLinkName) throws Exception {
    JSONObject scheduleDetails = new JSONObject();
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, 2);
    selectQuery.addJoin(join);
    join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"}, 2);
    selectQuery.addJoin(join);
    join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 2);
    selectQuery.addJoin(join);

    Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
    selectQuery.setCriteria(criteria);


    try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
    {
      if(zcDataSet.next())
      {
        scheduleDetails.put("APPLICATION_NAME",zcDataSet.getValue("APPLICATION_NAME"));
        scheduleDetails.put("REPEAT_FREQUENCY",zcDataSet.getValue("REPEAT_FREQUENCY"));
        scheduleDetails.put("MONTH_OF_YEAR",zcDataSet.getValue("MONTH_OF_YEAR"));
        scheduleDetails.put("DATE_OF_MONTH",zcDataSet.getValue("DATE_OF_MONTH"));
        scheduleDetails.put("DAY_OF_WEEK",zcDataSet.getValue("DAY_OF_WEEK"));
        scheduleDetails.put("TIME_OF_DAY",zcDataSet.getValue("TIME_OF_DAY"));
        scheduleDetails.put("TZ",zcDataSet.getValue("TZ"));
        scheduleDetails.put("SCHEDULE_ID",zcDataSet.getValue("SCHEDULE_ID"));
        scheduleDetails.put("ADMIN_STATUS",zcDataSet.getValue("ADMIN_STATUS"));
      }
    }
    return scheduleDetails;
  }

  /**
   * Updates an existing calendar schedule. It reconfigures the scheduler job first and then
   * rewrites the Scheduler_Calendar fields from the same calendar. Frequency is matched ignoring
   * case, and a null or unknown value leaves the repeat code at 0.
   */
  public static void editScheduleBackup(Long scheduleId, Integer dayOfWeek, String frequency, Calendar calendar) throws Exception {

    int repeat = 0;
    if(frequency != null) {
      if(frequency.equalsIgnoreCase("Daily")) {
        repeat = 1;
      }
      else if(frequency.equalsIgnoreCase("Weekly")) {
        // As in scheduling, weekly runs move the calendar to the given weekday before the date and
        // time fields are read from it.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        repeat = 2;
      }
      else if(frequency.equalsIgnoreCase("Monthly")) {

        repeat = 3;
      }
      else if(frequency.equalsIgnoreCase("Yearly")) {
        repeat = 4;
      }
    }
    // The date, month, hour and minute are taken after any weekday change, so the stored fields
    // match the job's new execution time.
    int date = calendar.get(Calendar.DATE);
    int month = calendar.get(Calendar.MONTH);
    int hour = calendar.get(Calendar.HOUR_OF_DAY);
    int min = calendar.get(Calendar.MINUTE);

    ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
    // The class name is set again on the job config because update builds the job from this
    // config, not from the original create.
    backupSchedulerObj.getJobConfig().setClassName("com.zoho.creator.dmo.task.AppBackupTask");
    backupSchedulerObj.getJobConfig().setStatus(true);
    backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
    backupSchedulerObj.getJobConfig().setRepeat(repeat);
    backupSchedulerObj.getJobConfig().setTxnTimeOut(-1); 
    backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());

    backupSchedulerObj.update(scheduleId);

    UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
    Criteria cc = ZCCriteria.get(new Column("Scheduler_Calendar","SCHEDULE_ID"),scheduleId, 0);
    query.setCriteria(cc);
    // Unlike scheduleCalendarBackup, which stores the enum's value, this stores the frequency
    // string as the caller passed it.
    query.setUpdateColumn("REPEAT_FREQUENCY", frequency);
    query.setUpdateColumn("TIME_OF_DAY", (hour*3600 + min*60));
    query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
    query.setUpdateColumn("DATE_OF_MONTH", date);
    query.setUpdateColumn("MONTH_OF_YEAR", month);
    query.setUpdateColumn("TZ", calendar.getTimeZone().getID());
    AppCreatorUtil.getPersistenceLite().update(query);
  }

  /**
   * A status of 4 disables the schedule and any other value enables it, stored as ADMIN_STATUS 3.
   * The scheduler job is updated before the Scheduler_Task_Input row, so a scheduler failure
   * leaves the stored status unchanged.
   */
  public static void changeScheduleStatus(Long scheduleId,Integer status) throws Exception {
    boolean jobStatus = false;
    UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
    Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);
    query.setCriteria(cc);
    if(status.intValue() == 4) {
      jobStatus = false;
      query.setUpdateColumn("ADMIN_STATUS", 4);
    }
    else {
      jobStatus = true;
      query.setUpdateColumn("ADMIN_STATUS", 3);
    }

    ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
    backupSchedulerObj.getJobConfig().setStatus(jobStatus);
    backupSchedulerObj.getJobConfig().setRepeat(1);
    backupSchedulerObj.update(scheduleId);
    AppCreatorUtil.getPersistenceLite().update(query);
  }

  /**
   * Removes the scheduler job first and then the Scheduler_Task_Input rows for the schedule id.
   */
  public static void deleteScheduleBackup(Long scheduleId) throws Exception { 
    ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
    backupSchedulerObj.getJobConfig().setRepeat(1);
    backupSchedulerObj.delete(scheduleId);

    Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);
    AppCreatorUtil.getPersistenceLite().delete(cc);
  }

  /**
   * Deletes one backup from the UI. Its files are removed first, a DeletedBackup record with
   * source UI keeps its details as JSON, and the Backup_Details row and public entry are deleted
   * last.
   */
  public static void deleteBackup(Long backupid) throws Exception {
    BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
    BackupUtil.deleteBackupFiles(backupDetails);

    DeletedBackup deletedBackup = new DeletedBackup();
    deletedBackup.setBackupDeletionTime(System.currentTimeMillis());
    deletedBackup.setAppDisplayName(backupDetails.getAppDisplayName());
    deletedBackup.setBackupVersion(backupDetails.getVersion());
    deletedBackup.setBackupDetailsJSON(BackupUtil.getBackupDetailsJSON(backupDetails));
    deletedBackup.setBackupDeletionSource(AppBackupRestoreEnums.BackupDeletionSource.UI);
    DeletedBackupApi.getInstance().addDeletedBackup(deletedBackup);

    //Deleting corresponding entry in DB
    deleteBackUpInDB(backupDetails.getFileName(),backupid);
  }

  /**
   * Counts every backup visible to the base query, with no extra filter. If there are no rows or
   * the count is null, the result is 0.
   */
  public static Long getNoOfBackupEntries() throws Exception {

    SelectQuery selectQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();

    selectQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID").count());

    Long count =  0l;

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
   * Counts the schedules that have both a calendar row and a backup input row, by joining the
   * three scheduler tables on the schedule id.
   */
  public static Long getNoOfBackupSchedules() throws Exception {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
    selectQuery.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID").count());
    Join j = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"},new String[]{"SCHEDULE_ID"}, 2);
    selectQuery.addJoin(j);
    j = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"},new String[]{"INSTANCE_ID"}, 2);
    selectQuery.addJoin(j);
    Long count =  0l;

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
   * Deletes many backups from the admin tool and returns how many had their files deleted. Ids
   * with no Backup_Details row are skipped and not counted.
   */
  public static int deleteBulkBackups(List<Long> backupIds) throws Exception {

    List<Long> deletedBackupIds = new ArrayList<>();
    int deletedCount = 0;

    // Database rows are deleted in batches of 200 ids. For example, 450 backups give two batch
    // deletes inside the loop and one of 50 in the finally block.
    int backupBulkDeletionBatchLimit = 200;
    List<BackupDetails> backupDetailsList = getBackupDetails(backupIds);

    BackupDetails backupDetails=null;
    ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", "Public");
    try {
      for(Iterator<BackupDetails> iterator = backupDetailsList.iterator();iterator.hasNext();) {
        backupDetails = iterator.next();
        // Files are deleted before the id joins the pending batch, so only backups whose files
        // were removed lose their database rows.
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

        if(deletedBackupIds.size() == backupBulkDeletionBatchLimit)
        {        
          Criteria deleteCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), deletedBackupIds.toArray(), 8);
          AppCreatorUtil.getPersistence().delete(deleteCriteria);
          reportAction.deletePublicBackupEntry(deletedBackupIds);
          // The batch is cleared after each flush so no id is deleted twice.
          deletedBackupIds.clear();
        }
      }
    } catch (Exception e) {
      // The failing backup is logged and the exception rethrown. The finally block still deletes
      // the rows already collected for backups whose files are gone.
      LOGGER.log(Level.SEVERE, "Exception while Deleting Backup Backup ID {0} \n Exception {1}", new Object[]{backupDetails.getBackupId(),ExceptionUtils.getStackTrace(e)});
      throw e;
    }
    finally {
      // Runs on success and on failure alike, flushing any remaining ids under 200 that have not
      // been deleted yet.
      if(!deletedBackupIds.isEmpty())
      {
        Criteria deleteCriteria = ZCCriteria.get(new Column("Backup_Details", "BACKUP_ID"), deletedBackupIds.toArray(), 8);
        AppCreatorUtil.getPersistence().delete(deleteCriteria);
        reportAction.deletePublicBackupEntry(deletedBackupIds);
      }
    }
    return deletedCount;
  }

  /**
   * Builds the account info XML from every application id in the link-name map, using the current
   * space id, an empty string argument and backup method V4_1.
   */
  public static Document getAccountInfo() throws Exception {
    Map<Long, String> appIdVsLinkNameMap = BackupRestoreUtil.getAllAppIdVsLinkNameMap();
    Set<Long> requiredAppIds = appIdVsLinkNameMap.keySet();
    return new AccountInfo(new ArrayList<>(requiredAppIds), AppCreatorUtil.getZohoSpaceId(), "", AppBackupRestoreEnums.BackupMethod.V4_1).constructAccountInfoXML();
  }

}
