/*
 * Static helpers for application backups and restores. Scheduled backups live in two places that
 * these methods keep in step: a job in the ZCScheduler instance obtained with getInstance(2), and
 * rows in Scheduler_Task_Input, Scheduler_Calendar and Backup_Task_Input keyed by the same
 * schedule id. Backup and restore runs are delegated to BackupRestoreManager, with parameters
 * built from a stored BackupDetails record whose method (V3 or V4) and storage location (Stratus
 * or ZFS) decide the file paths. Shared-component access can be captured as a
 * component-name-to-emails table and replayed onto another application. The class holds no mutable
 * state apart from its logger.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtil {

    /**
     * Operation codes exposed as public constants with the distinct values 1 to 4.
     */
    public static final int SAVE_AS_SCRIPT = 1;
    public static final int COPY_APPLICATION = 2;
    public static final int BACKUP_APPLICATION = 3;
    public static final int PUBLISH_APPLICATION = 4;
    public static final int MAX_NO_OF_RELATION_FIELDS = 27;
    /**
     * Run status codes for a backup or restore: running 1, succeeded 2, failed 3.
     */
    public static final int BACKUP_RESTORE_RUNNING = 1;
    public static final int BACKUP_RESTORE_SUCCESS = 2;
    public static final int BACKUP_RESTORE_FAILED = 3;
    public static final int MAXIMUM_RANGE_LIMIT = 10;
    private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());

    /** Checks if the application exists and its status is not an excludable one
     * @param appId
     * @return boolean
     */
    public static boolean isApplicationExists(Long appId) {
        // Any failure while resolving the application or its web entity is caught below, so a
        // missing app id is reported as false rather than thrown.
        try {
            int applicationStatus = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getStatus();
            // An application that exists but has an excludable status also counts as not existing.
            return !AppCreatorUtil.isExcludableApp(applicationStatus);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APPLICATION NOT FOUND", e);
            // Boolean.FALSE is unboxed to the primitive return type.
            return Boolean.FALSE;
        }
    }

    /**
     * @param appId
     * @return null when backup is not scheduled
     * @throws Exception
     */
    public static Long getBackupScheduleId(Long appId) throws Exception {
        Long scheduleId = null;
        // Links each scheduler task to its backup task input through SCHEDULE_ID = INSTANCE_ID.
        // Only one-time AppBackupTask jobs for the given application are kept.
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        String[] leftRel = {"SCHEDULE_ID"};
        String[] rightRel = {"INSTANCE_ID"};
        Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);
        query.addJoin(join);
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", 0);
        cc = cc.and(new Criteria(new Column("Scheduler_Task_Input", "TASK_NAME"), "AppBackupTask", 0));
        cc = cc.and(CDACriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, 0));
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        Iterator<Row> backupRows = dobj.getRows("Scheduler_Task_Input");
        // Only the first matching row is read, so if several one-time jobs match, one of them is
        // returned and the rest are ignored.
        if (backupRows.hasNext()) {
            Row backupRow = backupRows.next();
            scheduleId = (Long) backupRow.get("SCHEDULE_ID");
        }
        return scheduleId;
    }

    /**
     * @param appId
     * @return empty JSONObject when no restore is scheduled
     * @throws Exception
     */
    public static JSONObject getRestoreAppDetails(Long appId) throws Exception {
        Long scheduleId = null;
        Long restoreBackupId = null;
        String version = "";
        String newAppName = "";
        JSONObject restoreDetails = new JSONObject();
        // Reads restore tasks through their backup: Backup_Details is joined to Restore_Task_Input
        // on BACKUP_ID and filtered by the application id.
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));
        query.addSelectColumn(new Column("Restore_Task_Input", "INSTANCE_ID"));
        query.addSelectColumn(new Column("Restore_Task_Input", "NEW_APP_NAME"));
        query.addSelectColumn(new Column("Restore_Task_Input", "BACKUP_ID"));
        query.addSelectColumn(new Column("Backup_Details", "VERSION"));
        String[] leftRel = {"BACKUP_ID"};
        String[] rightRel = {"BACKUP_ID"};
        Join join = new Join("Backup_Details", "Restore_Task_Input", leftRel, rightRel, 2);
        query.addJoin(join);
        Criteria cc = CDACriteria.get(Column.getColumn("Backup_Details", "APPLICATION_ID"), appId, 0);
        query.setCriteria(cc);
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(query)) {
            // Only the first row of the result set is used. The try-with-resources closes the data
            // set even when reading a value fails.
            if (zcDataSet.next()) {
                scheduleId = (Long) zcDataSet.getValue("INSTANCE_ID");
                version = (String) zcDataSet.getValue("VERSION");
                newAppName = (String) zcDataSet.getValue("NEW_APP_NAME");
                restoreBackupId = (Long) zcDataSet.getValue("BACKUP_ID");
            }
        }
        // These are reference comparisons against the initial literal. When no row was read, both
        // variables still hold that same literal, so nothing is put and the caller receives an
        // empty object.
        if (version != "" && newAppName != "") {
            restoreDetails.put("scheduleId", scheduleId);
            restoreDetails.put("version", version);
            restoreDetails.put("newAppName", newAppName);
            restoreDetails.put("restoreBackupId", restoreBackupId);
        }
        return restoreDetails;
    }

    /** returns a list of Long values from JSONArray
     * @param jsonArr
     * @return
     * @throws JSONException
     */
    public static List<Long> getListFromJSON(JSONArray jsonArr) throws JSONException {
        List<Long> timeList = new ArrayList<Long>();
        // Each element must be convertible by getLong; the first one that is not aborts the whole
        // conversion with a JSONException. An empty array yields an empty list.
        for(int i=0; i<jsonArr.length(); i++) {
            timeList.add(jsonArr.getLong(i));
        }
        return timeList;
    }

    /**
     * @param scheduleId
     * @return true if already scheduled
     * @throws DataAccessException
     */
    public static boolean isScheduleinProgress(Long scheduleId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        // The result is filtered only by the schedule id, so the table being present in the
        // DataObject is taken to mean a row for that id exists.
        if(dobj.containsTable("Scheduler_Task_Input")) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /** Deletes the schedule related details from the db of a particular application
     * @param appId
     * @throws Exception
     */
    public static void deleteBackupSchedules(Long appId) throws Exception {
        Row row = null;
        Long scheduleID = null;
        //apps schedule
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "*"));
        Criteria cc = CDACriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, 0);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
        Iterator<Row> iter = dobj.getRows("Backup_Task_Input");
        while (iter.hasNext()) {
            row = iter.next();
            scheduleID = (Long) row.get("INSTANCE_ID");
            // The job config's repeat is set to 1 before every delete, as deleteScheduleBackup
            // also does.
            backupSchedulerObj.getJobConfig().setRepeat(1);
            backupSchedulerObj.delete(scheduleID);
            // After the scheduler job is removed, the stored schedule rows for the same id are
            // cleared. If either call throws, later rows are left untouched.
            BusinessUtil.delOldSchedule(scheduleID);
        }
    }

    /**
     * Disable all the backup Schedules
     * @param sharedBy
     * @throws Exception
     */
    public static void disableAllBackupSchedule(String sharedBy) throws Exception {
        SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
        try {
            Persistence persistence;
            // An empty sharedBy selects the default persistence. A null sharedBy fails here with a
            // NullPointerException, because isEmpty is called on it.
            if (!sharedBy.isEmpty()) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
            query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
            String[] leftRel = {"SCHEDULE_ID"};
            String[] rightRel = {"INSTANCE_ID"};
            Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);
            query.addJoin(join);
            Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), Integer.valueOf(3), 0);
            query.setCriteria(criteria);
            // Rows are read through the default persistence, while the single write at the end of
            // the method goes through the persistence chosen above.
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // Only backup-linked scheduler rows whose ADMIN_STATUS is 3 are returned, so schedules
            // already at 4 are not touched again.
            Iterator iter = dobj.getRows("Scheduler_Task_Input");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long scheduleId = (Long) row.get("SCHEDULE_ID");
                // The scheduler job is disabled first. Its row is then moved to ADMIN_STATUS 4,
                // the value that changeScheduleStatus also writes when suspending.
                zcSystemScheduler.setStatus(false);
                zcSystemScheduler.update(scheduleId);
                row.set("ADMIN_STATUS", Integer.valueOf(4));
                dobj.updateRow(row);
            }
            // All the row changes are written in one update after the loop. A scheduler failure
            // part-way through throws before this point, so the rows already processed keep their
            // old ADMIN_STATUS even though their jobs were disabled.
            persistence.update(dobj);
        } catch (Exception e) {
            throw e;
        }
    }

    public static void downloadBackup(HttpServletResponse response, Long backupId) throws Exception {
        try {
            // Backup type, file path, backup method and storage location are all copied from the
            // stored backup record, so the bean reads the file exactly as it was written.
            BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupType(backupDetails.getBackupTypesInt());
            downloadAppParams.setFilePath(backupDetails.getFileName());
            downloadAppParams.setBackupMethod(backupDetails.getBackupMethod());
            if (backupDetails.isStratus()) {
                downloadAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
            } else {
                downloadAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.ZFS);
            }
            // The response's output stream is opened before the bean is looked up, and the backup
            // is streamed straight into it.
            downloadAppParams.setOutputStream(response.getOutputStream());
            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST");
            brBean.downloadAppBackup(downloadAppParams, response);
        } catch (Exception e) {
            // The failure is logged with the backup id and then rethrown unchanged, so the caller
            // still decides the HTTP outcome.
            LOGGER.log(Level.SEVERE, "Error while downloading backup app for the backupid :: "+backupId,e);
            throw e;
        }
    }

    public static void deleteBackup(Long backupid) throws Exception {
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
        String filePath = backupDetails.getFileName();
        BackupRestoreStratusAPI backupRestoreStratusAPI = null;
        // The Stratus client is created only for Stratus backups, and every later use is guarded
        // by the same isStratus check.
        if(backupDetails.isStratus()) {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        // A V4 backup is stored as one file per backup type, each path derived from the base file
        // name with getV4FilePath. Any other method stores a single file at the base path.
        if (backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V4)) {
            for (AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.getBackupTypes(backupDetails.getBackupTypesInt())) {
                String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, backupType);
                if (backupDetails.isStratus()) {
                    // Files are removed only if they exist, so a partly removed backup can be
                    // deleted again without failing on the missing pieces.
                    if(backupRestoreStratusAPI.doesFileExist(v4FilePath)) {
                        backupRestoreStratusAPI.deleteFile(v4FilePath);
                    }
                } else {
                    if(CreatorFileAPI.getInstance().isFileExist(v4FilePath)) {
                        CreatorFileAPI.getInstance().deleteFile(v4FilePath);
                    }
                }
            }
        } else {
            if (backupDetails.isStratus()) {
                if(backupRestoreStratusAPI.doesFileExist(filePath)) {
                    backupRestoreStratusAPI.deleteFile(filePath);
                }
            } else {
                if(CreatorFileAPI.getInstance().isFileExist(filePath)) {
                    CreatorFileAPI.getInstance().deleteFile(filePath);
                }
            }
        }
        // The database row goes last. If a file deletion throws, the Backup_Details row remains
        // and the backup can still be found and retried.
        deleteBackUpInDB(filePath, backupid);
    }

    /**
     * @param scheduleId
     * @param dayOfWeek
     * @param frequency
     * @param calendar
     * @throws Exception
     */
    public static void editScheduleBackup(Long scheduleId, Integer dayOfWeek, String frequency, Calendar calendar) throws Exception
    {           
        // Frequency is mapped to a repeat code: Daily 1, Weekly 2, Monthly 3, Yearly 4. A null or
        // unrecognised frequency leaves it at 0.
        int repeat = 0;
        if(frequency != null){
            if (frequency.equalsIgnoreCase("Daily")) {
                repeat = 1;
            } else if (frequency.equalsIgnoreCase("Weekly")) {
                // This mutates the caller's calendar. A null dayOfWeek throws here on unboxing,
                // but only when the frequency is Weekly.
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                repeat = 2;
            } else if (frequency.equalsIgnoreCase("Monthly")) {
                repeat = 3;
            } else if (frequency.equalsIgnoreCase("Yearly")) {
                repeat = 4;
            }
        }
        // The fields are read after the weekly adjustment above. MONTH is zero-based, so January
        // is stored as 0.
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
        backupSchedulerObj.getJobConfig().setClassName("com.zoho.creator.dmo.task.AppBackupTask");
        backupSchedulerObj.getJobConfig().setStatus(true);
        backupSchedulerObj.getJobConfig().setExecutionCal(calendar);
        backupSchedulerObj.getJobConfig().setRepeat(repeat);
        backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
        backupSchedulerObj.getJobConfig().setTimeZone(calendar.getTimeZone().getID());
        // The scheduler job is updated before the calendar row, so if this call throws, the stored
        // Scheduler_Calendar values stay as they were.
        backupSchedulerObj.update(scheduleId);
        UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
        Criteria cc = CDACriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        query.setUpdateColumn("REPEAT_FREQUENCY", frequency);
        // Time of day is stored as seconds since midnight; for example, 14:30 gives 14*3600 +
        // 30*60 = 52200. setScheduleTimeString decodes this value.
        query.setUpdateColumn("TIME_OF_DAY", ((hour * 60 * 60) + (min * 60)));
        // DAY_OF_WEEK is written for every frequency, not only Weekly, and REPEAT_FREQUENCY keeps
        // the caller's string exactly as passed.
        query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
        query.setUpdateColumn("DATE_OF_MONTH", date);
        query.setUpdateColumn("MONTH_OF_YEAR", month);
        query.setUpdateColumn("TZ", calendar.getTimeZone().getID());
        AppCreatorUtil.getPersistenceLite().update(query);
    }

    public static void editBackupTaskInput(Long scheduleId, Integer backupType, Long retentionPeriod)throws Exception{
        UpdateQuery query = new UpdateQueryImpl("Backup_Task_Input");
        // The backup task input row is found by its INSTANCE_ID, which is the scheduler's
        // SCHEDULE_ID, as the joins elsewhere in this class show.
        Criteria cc = CDACriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        query.setUpdateColumn("BACKUP_TYPE", backupType);
        query.setUpdateColumn("RETENTION_PERIOD", retentionPeriod);
        AppCreatorUtil.getPersistenceLite().update(query);
    }

    /**
     * @param scheduleId
     * @param status 4 to suspend, any other value to enable
     * @throws Exception
     */
    public static void changeScheduleStatus(Long scheduleId, Integer status) throws Exception
    {
        boolean jobStatus = false;
        UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
        Criteria cc = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        // A null status throws here. Only the value 4 suspends the job; every other value enables
        // it and writes ADMIN_STATUS 3.
        if( status.intValue() == 4) {
            jobStatus =false;
            query.setUpdateColumn("ADMIN_STATUS", 4);
        } else {
            jobStatus = true;
            query.setUpdateColumn("ADMIN_STATUS", 3);
        }
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
        backupSchedulerObj.getJobConfig().setStatus(jobStatus);
        backupSchedulerObj.getJobConfig().setRepeat(1);
        // The scheduler job is changed before the database row, so a scheduler failure leaves
        // ADMIN_STATUS unchanged.
        backupSchedulerObj.update(scheduleId);
        AppCreatorUtil.getPersistenceLite().update(query);
    }

    /**
     * @param scheduleId
     * @throws Exception
     */
    public static void deleteScheduleBackup(Long scheduleId) throws Exception
    {
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
        backupSchedulerObj.getJobConfig().setRepeat(1);
        // The scheduler job is removed first. The delete below then removes the schedule's rows by
        // a criteria on Scheduler_Task_Input.SCHEDULE_ID.
        backupSchedulerObj.delete(scheduleId);
        Criteria cc = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        AppCreatorUtil.getPersistenceLite().delete(cc);
    }

    public static List<BackupDetails> getAppBackedUpList(Long applicationId) throws Exception {
        List<BackupDetails> backupList = new ArrayList<BackupDetails>();
        // The base query comes from BackupRestoreUtil; only version, time and id are read from
        // each row.
        SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));
        sQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
        Criteria criteria = CDACriteria.get(new Column("Backup_Details", "APPLICATION_ID"), applicationId, 0);
        sQuery.setCriteria(criteria);
        // The ascending flag is false, so the highest BACKUP_ID comes first.
        sQuery.addSortColumn(new SortColumn("Backup_Details","BACKUP_ID",false));
        DataObject backupDetailsObject = DataAccess.get(sQuery);
        Iterator<Row> its = backupDetailsObject.getRows("Backup_Details");
        while (its.hasNext()) {
            BackupDetails backupDetails = new BackupDetails();
            Row row = its.next();
            // Only version, backup time and id are filled on each item. A null VERSION would throw
            // here.
            backupDetails.setVersion(row.get("VERSION").toString());
            backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
            backupDetails.setBackupId(((Long) row.get("BACKUP_ID")).longValue());
            backupList.add(backupDetails);
        }
        return backupList;
    }

    public static Long restoreApplication(String loginUser, String newAppName,CreatorRequest populateRequest,Long backupid, Long loginUserZuid) throws Exception {
        // The backup record is fetched outside the try block, so a failure to load it propagates
        // as is rather than wrapped.
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
        try {
            // The login user string must parse as a long. A parse failure or a limit violation is
            // caught below and rethrown wrapped in a new Exception.
            BackupRestoreUtil.validateApplicationLimit(Long.parseLong(loginUser));
            // A V3 backup restores from its single app file.
            if (backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3)) {
                LOGGER.log(Level.SEVERE, "V3 Application Restore: Process started");
                RestoreAppParams params = new RestoreAppParams();
                params.setNewAppDispName(newAppName);
                if (backupDetails.isStratus()) {
                    params.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
                } else {
                    params.setStorageLocation(AppBackupRestoreEnums.StorageLocation.ZFS);
                }
                params.setAppFilePath(backupDetails.getFileName());
                Long appId = BackupRestoreManager.restoreApp(params);
                LOGGER.log(Level.SEVERE, "V3 Application Restore: Process completed");
                return appId;
            } else if (backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V4)) {
                LOGGER.log(Level.SEVERE, "V4 Application Restore: Process started");
                RestoreAppParams params = new RestoreAppParams();
                params.setNewAppDispName(newAppName);
                params.setBackupMethod(backupDetails.getBackupMethod());
                Set<AppBackupRestoreEnums.BackupType> backupTypes = AppBackupRestoreEnums.BackupType.getBackupTypes(backupDetails.getBackupTypesInt());
                if (backupDetails.isStratus()) {
                    params.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
                } else {
                    params.setStorageLocation(AppBackupRestoreEnums.StorageLocation.ZFS);
                }
                if (backupTypes.contains(AppBackupRestoreEnums.BackupType.META)) {
                    params.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.BackupType.META));
                }
                if (backupTypes.contains(AppBackupRestoreEnums.BackupType.DATA)) {
                    params.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.BackupType.DATA));
                }
                Long appId = BackupRestoreManager.restoreApp(params);
                LOGGER.log(Level.SEVERE, "V4 Application Restore: Process completed");
                return appId;
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "PROBLEM_WHILE_RESTORING_APPLICATION \n\nFilePath : {0,e}\nApp Owner : {1,e}\n\nException : {2}", new Object[]{backupDetails.getFileName(), loginUser, ExceptionUtils.getStackTrace(e)});
            throw new Exception(e);
        }
        // Reached only when the backup method is neither V3 nor V4; in that case no restore is
        // attempted and null is returned.
        return null;
    }

    public static ZCApplication duplicateApplication(String appLinkName, Long appOwnerUserId, String newappName) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = null;
        CreatorFileAPI creatorFileAPI = null;
        BackupAppParams backupParams = new BackupAppParams();
        // Only META is backed up, so the duplicated application gets the structure of the source
        // without its records.
        Set<AppBackupRestoreEnums.BackupType> backupTypes = new LinkedHashSet<>();
        backupTypes.add(AppBackupRestoreEnums.BackupType.META);
        backupParams.setBackupTypes(backupTypes);
        backupParams.setAppLinkName(appLinkName);
        backupParams.setDuplicateApp(true);
        String filePath = null;
        // The storage client is chosen from the default storage location. The restore and the
        // cleanup below query that same default again.
        if (BackupRestoreUtil.getDefaultAppStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        } else {
            creatorFileAPI = CreatorFileAPI.getInstance();
        }
        try {
            LOGGER.log(Level.SEVERE, "V3 App Duplication : Process started");
            // The backup is written to a temporary file whose path is then passed as the meta file
            // of the restore, under the new name and owner.
            filePath = BackupRestoreManager.backupApp(backupParams);
            LOGGER.log(Level.SEVERE, "ZFS FilePath of Duplicated Application: {0} ", new Object[]{filePath});
            RestoreAppParams restoreParams = new RestoreAppParams();
            restoreParams.setNewAppDispName(newappName);
            restoreParams.setStorageLocation(BackupRestoreUtil.getDefaultAppStorageLocation());
            restoreParams.setMetaFilePath(filePath);
            restoreParams.setIsDuplicateApp(true);
            restoreParams.setAppOwnerUserId(appOwnerUserId);
            Long newAppId = BackupRestoreManager.restoreApp(restoreParams);
            ZCApplication newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
            LOGGER.log(Level.SEVERE, "V3 App Duplication : Process completed");
            return newZCApp;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in V3 App Duplication ", e.getMessage());
            throw e;
        } finally {
            LOGGER.log(Level.SEVERE, "V3 App Duplication : Deleting file : {0}", filePath);
            if (BackupRestoreUtil.getDefaultAppStorageLocation().equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
                if (backupRestoreStratusAPI.doesFileExist(filePath)) {
                    backupRestoreStratusAPI.deleteFile(filePath);
                    LOGGER.log(Level.SEVERE, "V3 App Duplication : Folder deleted from Stratus successfully");
                }
            } else {
                if (CreatorFileAPI.getInstance().doesFileExist(filePath)) {
                    creatorFileAPI.deleteFile(filePath);
                    LOGGER.log(Level.SEVERE, "V3 App Duplication : File deleted from ZFS successfully");
                }
            }
        }
    }

    /**
     * @param shareDetails
     * @param appId
     * @param loginUser
     * @param appLinkName
     * @param isInstallApp
     */
    public static void shareToUsers(Hashtable shareDetails, Long appId, String loginUser, String appLinkName, boolean isInstallApp) {
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
        sql.addSelectColumn(new Column(null, "*"));
        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1);
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);
        sql.addJoin(shareTableJoin);
        // An appId of -1 means the application is identified by its link name instead of its id.
        if (appId.longValue() != -1L) {
            Criteria webAppCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
            sql.setCriteria(webAppCriteria);
        } else {
            Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
            sql.setCriteria(shareCriteria);
        }
        try {
            DataObject restoreShareDobj = AppCreatorUtil.getPersistence(loginUser).get(sql);
            // With the link-name lookup, the real application id is taken from the WebApplication
            // row and then used for every share below.
            if (appId.longValue() == -1L) {
                Row webAppRow = restoreShareDobj.getRow("WebApplication");
                appId = (Long) webAppRow.get("APPLICATION_ID");
            }
            Iterator pageCompItr = restoreShareDobj.getRows("Page_Component");
            while (pageCompItr.hasNext()) {
                Row pageCompRow = (Row) pageCompItr.next();
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");
                // shareDetails is keyed by component name, which is how backupShareDetails builds
                // it, so shares taken from one application can be matched to the same-named
                // components of another.
                if (shareDetails.containsKey(pageCompName)) {
                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUser);
                    Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
                    Long pageId = (Long) pageCompRow.get("PAGE_ID");
                    List emailList = (List) shareDetails.get(pageCompName);
                    // When isInstallApp is true, the shareToUsersIgnoreSecurityCheck variant is
                    // used; otherwise shareToUsers. Both receive the same arguments.
                    if (isInstallApp) {
                        zohoBean.shareToUsersIgnoreSecurityCheck(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                    } else {
                        zohoBean.shareToUsers(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                    }
                }
            }
        } catch (Exception exp) {
            // Failures are logged and swallowed. Components shared before the failure stay shared,
            // and the caller is not told.
            LOGGER.log(Level.SEVERE, "Exception", exp);
        }
    }

    public static void backupApplication(String appLinkName, String appOwner, Integer backupType, Long retentionPeriod) throws Exception {
        Set<AppBackupRestoreEnums.BackupType> backupTypes = null;
        // The new backup version is one past the latest recorded for the link name; for example, a
        // latest version of 3 gives 4.
        int latestVersion = BusinessUtil.getBackupVersion(appLinkName);
        int i = latestVersion+1;
        BackupAppParams params = new BackupAppParams();
        // This first setBackupTypes call passes null; the value is replaced a few lines below once
        // the type set has been built from the integer.
        params.setBackupTypes(backupTypes);
        params.setBackupVersion(i);
        params.setAppLinkName(appLinkName);
        params.setBackupDetailsRequired(true);
        backupTypes = AppBackupRestoreEnums.BackupType.getBackupTypes(backupType);
        params.setBackupTypes(backupTypes);
        // The V4 method is requested only for C6 accounts. Otherwise the method is left to
        // BackupAppParams' default.
        if(SpaceUtil.isC6Account()) {
            params.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
        }
        // A retention period is set only when one is given, so a null leaves the params' own
        // default in place.
        if(Objects.nonNull(retentionPeriod)){
            params.setRetentionPeriod(retentionPeriod);
        }
        try {
            LOGGER.log(Level.SEVERE, "V3 Application Backup : Process started");
            BackupRestoreManager.backupApp(params);
            LOGGER.log(Level.SEVERE, "V3 Application Backup : Process completed");
        } catch (Exception e) {
            // The link name, the owner and the full stack trace are logged before the exception is
            // rethrown unchanged.
            LOGGER.log(Level.SEVERE, "PROBLEM_WHILE_BACKING_UP_APPLICATION \n\nAppLinkName : {0,e}\nApp Owner : {1,e}\n\nException : {2}", new Object[]{appLinkName, appOwner, ExceptionUtils.getStackTrace(e)});
            throw e;
        }
    }

    public static Hashtable backupShareDetails(String appLinkName) throws DataAccessException {
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
        sql.addSelectColumn(new Column(null, "*"));
        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1);
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);
        sql.addJoin(shareTableJoin);
        // Extends the page-component chain used by shareToUsers with each component's share
        // records and the sharing user's row, which supplies the email.
        shareTableJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);
        sql.addJoin(shareTableJoin);
        Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        sql.setCriteria(shareCriteria);
        // The rows are sorted by shared component id. Grouping below does not depend on this
        // order, because lists are looked up by component name.
        SortColumn sortComponents = new SortColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), true);
        sql.addSortColumn(sortComponents);
        try {
            DataObject shareDobj = AppCreatorUtil.getPersistence().get(sql);
            Iterator sharedCompItr = shareDobj.getRows("My_Shared_Components");
            Hashtable<String, ArrayList> sharedDetails = new Hashtable<String, ArrayList>();
            while (sharedCompItr.hasNext()) {
                Row sharedCompRow = (Row) sharedCompItr.next();
                // The page component and user rows are found through their join to the current
                // share record.
                Row pageCompRow = shareDobj.getRow("Page_Component", sharedCompRow);
                Row myUserRow = shareDobj.getRow("MyUsers", sharedCompRow);
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");
                // Emails are grouped into one list per component name. Duplicate emails are kept,
                // and components with the same name share one list.
                ArrayList usersList = (ArrayList) sharedDetails.get(pageCompName);
                if (usersList == null) {
                    usersList = new ArrayList<String>();
                }
                usersList.add(myUserRow.get("EMAIL_ID"));
                sharedDetails.put(pageCompName, usersList);
            }
            // The map is empty when nothing is shared. The method returns null only when the query
            // or grouping fails, which is logged.
            return sharedDetails;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
        }
        return null;
    }

    public static String restoreApplication(String appLinkName,String loginUser,InputStream inputStream,String newAppName,boolean withData, boolean updateFormulaFields,boolean isInstallApp, CreatorRequest populateRequest,Map<Long,Long> userID_map) throws Exception {
        // Always throws, whatever the arguments.
        throw new Exception("Deprecated restore method");
    }

    public static HashMap backupApplication(String appLinkName, String storename,
                                            String filename, boolean withData, String appOwner) throws DataAccessException, IOException, Exception {
        // Always throws, whatever the arguments.
        throw new Exception("Deprecated backup method");
    }

    private static void deleteBackUpInDB(String zipFileName, Long backupId) throws DataAccessException {
        // Both the file name and the backup id must match, so a row whose stored file name differs
        // from the one passed is not deleted.
        Criteria cc = CDACriteria.get(new Column("Backup_Details", "FILE_NAME"), zipFileName, 0);
        cc = cc.and(CDACriteria.get(new Column("Backup_Details","BACKUP_ID"),backupId, 0));
        AppCreatorUtil.getPersistence().delete(cc);
    }

    public static DataObject getReferenceDataObject(Long formCompId) throws DataAccessException {
        Table table = new Table("Form_Select_Option");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join;
        String[] baseTableColumns = {"REF_FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        // Starts from the select option of the given field and follows REF_FORM_COMPONENT_ID to
        // the referenced field, then to that field's form.
        join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        // A form's FORM_ID equals its PAGE_COMPONENT_ID here, which links the form to its page
        // component. Query errors propagate to the caller.
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        Criteria fsCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
        selectQuery.setCriteria(fsCrit);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        return dataObject;

    }

    public static DataObject getFormDataObjectForFormId(Long pageCompID) {
        Table table = new Table("Page_Component");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join;
        String[] baseTableColumns = {"PAGE_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_ID"};
        // Walks from the page component to the form with the same id and then to all of that
        // form's fields.
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        // Select and select-option tables are joined with type 1, unlike the type 2 joins above,
        // which attach them to the field chain.
        join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
        selectQuery.setCriteria(ct);
        try {
            // The result comes from CachedPersistenceWrapper. On a DataAccessException the method
            // logs and returns null, so callers must handle null.
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            return dobj;
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
            return null;
        }
    }

    public static DataObject getFormDataObjectForAppId(Long appid) {
        Table table = new Table("WebApplication");
        SelectQuery selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));
        Join join;
        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        // Walks the whole application: layout, tabs, pages, page components, forms (FORM_ID =
        // PAGE_COMPONENT_ID), then every form field.
        join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        // Number-field, select and select-option tables are attached with type 1 joins, so every
        // field row appears whether or not it has such details.
        join = new Join("Form_Component", "Form_Number_Field", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
        selectQuery.setCriteria(ct);
        try {
            // As with getFormDataObjectForFormId, the result is cached, and a DataAccessException
            // yields null after logging.
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            return dobj;
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
            return null;
        }
    }

    public static void setScheduleTimeString(ScheduleBackupDetails scheduleDetails) {
        String frequency = scheduleDetails.getRepeatFrequency().getValue();
        long month = scheduleDetails.getMonthOfYear();
        long date = scheduleDetails.getDayOfMonth();
        long time = scheduleDetails.getTimeOfDay();
        int day = scheduleDetails.getDayOfWeek();
        TimeZone timeZone = TimeZone.getTimeZone(scheduleDetails.getTimeZone());
        
        // The time of day is stored in seconds. Whole days are removed from the hour count, and
        // whole hours from the minute count; for example, 52200 s gives 0 days, 14 hours, and 870
        // - 14*60 = 30 minutes.
        int sday = (int) TimeUnit.SECONDS.toDays(time);
        int hours = (int) (TimeUnit.SECONDS.toHours(time) - (sday * 24));
        int minute = (int) (TimeUnit.SECONDS.toMinutes(time) - TimeUnit.SECONDS.toHours(time) * 60);
        
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(timeZone);
        // The stored month and date are applied to the current year in the schedule's own time
        // zone. Seconds and milliseconds keep the values of the moment the calendar was created.
        calendar.set(calendar.get(Calendar.YEAR), (int) month, (int) date, hours, minute);

        Calendar userTimeZoneCal = new GregorianCalendar(TimeZone.getTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
        // The same instant is re-expressed in the current user's time zone, so the displayed hour
        // and date can differ from the stored ones.
        userTimeZoneCal.setTimeInMillis(calendar.getTimeInMillis());
        // Minutes are rounded down to a 15-minute step except for C6 accounts
        userTimeZoneCal.set(Calendar.MINUTE,SpaceUtil.isC6Account()?userTimeZoneCal.get(Calendar.MINUTE):userTimeZoneCal.get(Calendar.MINUTE) - userTimeZoneCal.get(Calendar.MINUTE) % 15);
        if (frequency.equalsIgnoreCase(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY.getValue())) {
            // Moves forward to the next occurrence of the stored weekday, or stays on today's date
            // if it already matches. For example, a stored Monday (2) seen on a Thursday (5) adds
            // (7 + 2 - 5) % 7 = 4 days.
            userTimeZoneCal.add(Calendar.DAY_OF_MONTH, (7 + day - userTimeZoneCal.get(Calendar.DAY_OF_WEEK)) % 7);
        }
        // The frequency string is mapped back to its enum, whose formatter builds the message from
        // the adjusted calendar.
        String timeString = AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(frequency).getFrequencyMsgTimeString(userTimeZoneCal);
        scheduleDetails.setTimeString(timeString);
    }

    public static String getStackTrace(Throwable e) {
        // Starts with the throwable's toString, then adds one line per frame of this throwable
        // only. Cause chains are not included.
        StringBuffer trace = new StringBuffer(e.toString());
        for (StackTraceElement ele : e.getStackTrace()) {
            trace.append("\n");
            trace.append(ele.toString());
        }
        return trace.toString();
    }
}
