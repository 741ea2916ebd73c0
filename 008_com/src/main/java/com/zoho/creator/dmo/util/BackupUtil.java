/*
 * Static helpers for application backups. They read and write the three scheduling tables
 * (Scheduler_Task_Input, Scheduler_Calendar, Backup_Task_Input), look up backup jobs and
 * Backup_Details records, delete backup files, and build split backup and restore jobs. A
 * scheduled backup is stored as three rows sharing one schedule id; createCalendarBackup writes
 * them, and getBackupScheduleBaseQuery with fetchBackupSchedules reads them back.
 * scheduleAppSplitBackup turns a schedule's Backup_Task_Input row into an APP_BACKUP split job
 * numbered one above getMaxBackupVersion. Retention is kept in minutes in the database and exposed
 * in days, with -1 meaning no expiry; the class holds no mutable state and each method builds its
 * own query.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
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
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AppRestoreJobInput;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.zfs.DFileAPI;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtil {

    public static final int SAVE_AS_SCRIPT = 1;
    public static final int COPY_APPLICATION = 2;
    public static final int BACKUP_APPLICATION = 3;
    public static final int PUBLISH_APPLICATION = 4;

    public static final int MAX_NO_OF_RELATION_FIELDS = 27;

    public static final int MAXIMUM_RANGE_LIMIT = 10;
    /**
     * Name of the database function that getMaxBackupVersion and fetchActiveSplitBackupJobId use
     * to test a single bit of App_Backup_Job.PARAMS.
     */
    private static final String FUNCTION_PATTERN_BITWISE_AND ="BITWISE_AND";
    private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());

    /**
     * Returns false in two cases: when AppCreatorUtil.isExcludableApp rejects the application's
     * status, and when any exception is thrown while loading it, such as for an unknown id. The
     * exception is logged and not rethrown, so callers cannot tell the two cases apart.
     */
    public static boolean isApplicationExists(Long appId) {
        boolean isAppExists = Boolean.TRUE;
        try {
            int applicationStatus = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getStatus();
            if (AppCreatorUtil.isExcludableApp(applicationStatus)) {
                isAppExists = Boolean.FALSE;
            }
        } catch (Exception ex) {
            isAppExists = Boolean.FALSE;
            LOGGER.log(Level.SEVERE, "APPLICATION NOT FOUND", ex);
        }
        return isAppExists;
    }


    /**
     * Returns maximum value of version column where application id is appId
     *
     * @param appId Application Id
     * @return Returns maximum value of version, returns zero if there is no such entry
     * @throws Exception
     */
    public static Integer getMaxBackupVersion(Long appId) throws Exception {
        // Takes MAX(VERSION) over the App_Backup_Job rows of this application whose PARAMS has the
        // VIA_PRODUCT_FLOW bit set. An aggregate yields one row, so next() is not checked. A null
        // maximum, meaning no such rows, falls back to the newest Backup_Details record.
        // scheduleAppSplitBackup adds one to the result, so a maximum of 4 gives the next job
        // version 5.
        Integer maxVersion = 0;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Backup_Job"));
        Criteria appIdCriteria = ZCCriteria.get(new Column("App_Backup_Job", "APPLICATION_ID"), appId,QueryConstants.EQUAL);
        // BITWISE_AND(PARAMS, flag) equals the flag only when that bit is set, whatever other bits
        // PARAMS holds. If the flag were 4, PARAMS of 6 gives 6 & 4 = 4 and matches, while PARAMS
        // of 3 gives 0 and is excluded.
        Column criteriaColumn = Column.createFunction(FUNCTION_PATTERN_BITWISE_AND, new Object[]{
                new Column("App_Backup_Job", "PARAMS"),
                AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue()});
        criteriaColumn.setDataType("INTEGER");
        Criteria viaProductFlowCriteria = ZCCriteria.get(criteriaColumn,
                AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue(),QueryConstants.EQUAL);
        selectQuery.addSelectColumn(new Column("App_Backup_Job", "VERSION").maximum());
        selectQuery.setCriteria(appIdCriteria.and(viaProductFlowCriteria));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            zcDataSet.next();
            if (Objects.nonNull(zcDataSet.getValue(1))) {
                maxVersion = (Integer) zcDataSet.getValue(1);
            } else {
               maxVersion = getMaxBackupVersionFromBackupDetails(appId);
            }
        }
        return maxVersion;
    }

    /**
     * Falls back to the Backup_Details row with the latest BACKUP_TIME, not the numerically
     * largest version. VERSION there is text with a one-character prefix, so the part after the
     * first character must parse as an int or NumberFormatException propagates. When the
     * application has no row, the result is 0.
     */
    private static Integer getMaxBackupVersionFromBackupDetails(Long appId) throws ZCLSQLException {
        Integer maxVersion = 0;
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
        Criteria cc = new Criteria(new Column("Backup_Details", "APPLICATION_ID"),
                appId, QueryConstants.EQUAL);
        SortColumn sortColumn = new SortColumn(new Column("Backup_Details", "BACKUP_TIME"), false);
        selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        selectQuery.setCriteria(cc);
        selectQuery.addSortColumn(sortColumn);
        // Range(1, 1) limits the result to the single newest row after the descending sort on
        // BACKUP_TIME.
        selectQuery.setRange(new Range(1, 1));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                String versionWithPrefix = (String) dataSet.getValue("VERSION");
                String version = versionWithPrefix.substring(1);
                maxVersion = Integer.parseInt(version);
            }
        }
        return maxVersion;
    }



    /**
     * Looks first in App_Backup_Job for a product-flow split job of the application and returns
     * its JOB_ID. Only when none exists does it fall back to the SCHEDULE_ID of a one-time
     * scheduler task that has a Backup_Task_Input row for the application. Null means neither was
     * found; the two kinds of id come from different tables.
     */
    public static Long fetchActiveBackupJobId(Long appId) throws ZCLSQLException {
        Long activeBackupJobId= fetchActiveSplitBackupJobId(appId);
        return activeBackupJobId!=null ? activeBackupJobId
                : fetchActiveSingleBackupJobId(appId);
    }


    /**
     * Matches on application id and on the VIA_PRODUCT_FLOW bit, the same test getMaxBackupVersion
     * uses. It returns the first JOB_ID the database yields, or null when there is none.
     */
    private static Long fetchActiveSplitBackupJobId(Long appId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Backup_Job"));
        Criteria appIdCriteria = ZCCriteria.get(new Column("App_Backup_Job", "APPLICATION_ID"), appId,QueryConstants.EQUAL);
        Column criteriaColumn = Column.createFunction(FUNCTION_PATTERN_BITWISE_AND, new Object[]{
                new Column("App_Backup_Job", "PARAMS"),
                AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue()});
        criteriaColumn.setDataType("INTEGER");
        Criteria viaProductFlowCriteria = ZCCriteria.get(criteriaColumn,
                AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue(),QueryConstants.EQUAL);
        selectQuery.addSelectColumn(new Column("App_Backup_Job", "JOB_ID"));
        selectQuery.setCriteria(appIdCriteria.and(viaProductFlowCriteria));
        selectQuery.setRange(new Range(0, 1));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()) {
                return (Long)zcDataSet.getValue("JOB_ID");
            }
            else{
                return null;
            }
        }
    }

    /**
     * The inner join keeps only scheduler tasks that have a Backup_Task_Input row, matched on
     * SCHEDULE_ID = INSTANCE_ID. The OneTimeJob type separates these from the Calendar schedules
     * that createCalendarBackup writes.
     */
    private static Long fetchActiveSingleBackupJobId(Long appId) throws ZCLSQLException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));

        Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"INSTANCE_ID"}, Join.INNER_JOIN);
        query.addJoin(join);

        Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"), "OneTimeJob", QueryConstants.EQUAL);

        cc = cc.and(ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        query.setCriteria(cc);

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if(zcDataSet.next()){
                  return (Long)zcDataSet.getValue("SCHEDULE_ID");
            }else {
                return null;
            }
        }
    }

    /**
     * Checks the id first as a split job id in a SCHEDULED or RUNNING stage, then as a
     * Backup_Task_Input instance id. The second query runs only when the first finds nothing,
     * which covers both kinds of id that fetchActiveBackupJobId can return.
     */
    public static boolean isActiveBackupJob(Long instanceId) throws ZCLSQLException {
        return isActiveSplitBackupJob(instanceId) || isActiveSingleBackupJob(instanceId);
    }

    /**
     * True whenever a Backup_Task_Input row with this INSTANCE_ID exists, whatever the status of
     * its schedule.
     */
    private static boolean isActiveSingleBackupJob(Long scheduleId) throws ZCLSQLException {
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL);
        query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
        query.setCriteria(cc);
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
            return zcDataSet.next();
        }
    }

    /**
     * The inner join to App_Backup_Job means a split job of another type with the same id never
     * matches. Only the SCHEDULED and RUNNING stages count, so a job in any other stage returns
     * false.
     */
    private static boolean isActiveSplitBackupJob(Long jobId) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
        Join join = new Join("Split_Job", "App_Backup_Job", new String[]{"JOB_ID"}, new String[]{"JOB_ID"}, Join.INNER_JOIN);
        Criteria jobIdCriteria = ZCCriteria.get(new Column("App_Backup_Job", "JOB_ID"), jobId,QueryConstants.EQUAL);

        Criteria inProgressCriteria=ZCCriteria.get(new Column("Split_Job","STAGE"),
                (List.of(
                        SplitJobEnums.JobStage.SCHEDULED.getValue(),
                        SplitJobEnums.JobStage.RUNNING.getValue()
                )).toArray(),QueryConstants.IN);

        selectQuery.addSelectColumn(new Column("App_Backup_Job", "*"));
        selectQuery.addJoin(join);
        selectQuery.setCriteria(jobIdCriteria.and(inProgressCriteria));
        selectQuery.setRange(new Range(0,1));

        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            return zcDataSet.next();
        }
    }

    /**
     * Reads each element with getLong, so a non-numeric element throws JSONException and an empty
     * array yields an empty list; a null array throws NullPointerException at length().
     */
    public static List<Long> getListFromJSON(JSONArray jsonArr) throws JSONException {
        List<Long> valueList = new ArrayList<Long>();
        for (int i = 0; i < jsonArr.length(); i++) {
            valueList.add(Long.valueOf(jsonArr.getLong(i)));
        }
        return valueList;
    }

    /**
     * True when any Scheduler_Task_Input row with this SCHEDULE_ID exists. ADMIN_STATUS is not
     * consulted, so a disabled schedule also counts.
     */
    public static boolean isScheduleinProgress(Long scheduleId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        if (dobj.containsTable("Scheduler_Task_Input")) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }

    /**
     * Removes each backup schedule of the application from the scheduler and passes each id to
     * BusinessUtil.delOldSchedule. An exception from either call ends the loop, and the schedules
     * after it stay in place.
     */
    public static void deleteBackupSchedules(Long appId) throws Exception {
        Row row = null;
        Long scheduleID = null;
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
        query.addSelectColumn(new Column("Backup_Task_Input", "*"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);//backup schedule type 2
        Iterator<Row> iter = dobj.getRows("Backup_Task_Input");
        while (iter.hasNext()) {
            row = iter.next();
            scheduleID = (Long) row.get("INSTANCE_ID");
            backupSchedulerObj.getJobConfig().setRepeat(1);
            backupSchedulerObj.delete(scheduleID);
            BusinessUtil.delOldSchedule(scheduleID);
        }
    }

    /**
     * Disables each enabled backup schedule, meaning ADMIN_STATUS 3, which fetchBackupSchedules
     * reads as enabled. It turns off the scheduler job and sets the row to 4, the value
     * createCalendarBackup writes for a disabled schedule. An empty sharedBy uses the default
     * persistence and any other value the persistence for that user; a null sharedBy throws
     * NullPointerException at isEmpty.
     */
    public static void disableAllBackupSchedule(String sharedBy) throws Exception {
        SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
        try {
            Persistence persistence;
            if (!sharedBy.isEmpty()) {
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            } else {
                persistence = AppCreatorUtil.getPersistence();
            }
            SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
            query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
            String[] leftRel = {"SCHEDULE_ID"};
            String[] rightRel = {"INSTANCE_ID"};
            Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, Join.INNER_JOIN);
            query.addJoin(join);
            Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 3, QueryConstants.EQUAL);
            query.setCriteria(criteria);
            DataObject dobj = persistence.get(query);
            Iterator iter = dobj.getRows("Scheduler_Task_Input");
            while (iter.hasNext()) {
                Row row = (Row) iter.next();
                Long scheduleId = (Long) row.get("SCHEDULE_ID");
                // Each scheduler job is updated at once, while the row changes are saved together
                // by the single persistence.update after the loop. A failure partway leaves the
                // earlier jobs disabled in the scheduler, but this method then saves no row
                // changes.
                zcSystemScheduler.setStatus(false);
                zcSystemScheduler.update(scheduleId);
                row.set("ADMIN_STATUS", 4);
                dobj.updateRow(row);
            }
            persistence.update(dobj);
        } catch (Exception e) {
            throw e;
        }

    }

    /**
     * Streams the backup as a download into the response output stream through the
     * BackupRestoreBean-ST bean. The backup's file name serves as both the storage path prefix and
     * the zip name prefix. The storage location is the current default, not one read from the
     * backup record. Errors are logged with the backup id and rethrown.
     */
    public static void downloadBackup(HttpServletResponse response, Long backupId) throws Exception {
        try {
            BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);

            // checkArgument throws IllegalArgumentException with the split-backup message only
            // when all four conditions fail together: the current user's primary email is
            // verified, the setup is neither on-premise nor a dev setup, and the backup method
            // value is at least that of SB1.
            Preconditions.checkArgument(!CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified() ||
                            PropertiesUtil.ZCProperties.isOnPremiseVersion() || PropertiesUtil.StaticResource.getIsDevSetup() ||
                    backupDetails.getBackupMethod().getValue() < AppBackupRestoreEnums.BackupMethod.SB1.getValue(),
                    "Unsupported for Split Backup");

            BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
            backupDownloadParams.setFilePathPrefix(backupDetails.getFileName());
            backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
            backupDownloadParams.setDownloadZipNamePrefix(backupDetails.getFileName());
            backupDownloadParams.setOutputStream(response.getOutputStream());
            backupDownloadParams.setBackupMethod(backupDetails.getBackupMethod());
            backupDownloadParams.setContentTypes(backupDetails.getContentTypes());

            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST");
            brBean.downloadAppBackup(backupDownloadParams, response);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while downloading backup app for the backupid :: " +backupId, e);
            throw e;
        }
    }

    /**
     * Backup methods from V4 up store one file per content type. Records whose isStratus() is true
     * are removed by prefix with deleteFiles; the others have each content type's path built with
     * getV4FilePath. Older methods hold a single file at the stored name. Missing files are
     * skipped by existence checks, except in the prefix-wide deleteFiles call.
     */
    public static void deleteBackupFiles(BackupDetails backupDetails) throws Exception {
        String filePath = backupDetails.getFileName();
        BackupRestoreStratusAPI backupRestoreStratusAPI = null;
        // backupRestoreStratusAPI stays null unless isStratus() is true, and each branch that uses
        // it tests isStratus() again first.
        if (backupDetails.isStratus()) {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        if (backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
            if (backupDetails.isStratus()) {
                backupRestoreStratusAPI.deleteFiles(filePath);
            } else {
                Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
                // SYNC_DATA is added to the set so that its file is also deleted when the record's
                // content types do not list it.
                contentTypes.add(AppBackupRestoreEnums.ContentType.SYNC_DATA);
                for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
                    String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);
                    if (CreatorFileAPI.getInstance().isFileExist(v4FilePath)) {
                        CreatorFileAPI.getInstance().deleteFile(v4FilePath);
                    }
                }
            }
        } else {
            if (backupDetails.isStratus()) {
                if (backupRestoreStratusAPI.doesFileExist(filePath)) {
                    backupRestoreStratusAPI.deleteFile(filePath);

                }
            } else {
                if (CreatorFileAPI.getInstance().isFileExist(filePath)) {
                    CreatorFileAPI.getInstance().deleteFile(filePath);
                }
            }
        }
    }

    /**
     * Deletes Backup_Details records whose EXPIRY_DATETIME lies strictly between 0 and now, in
     * batches of up to 200. 0 is left out, which getAppBackedUpList also treats as a record
     * without expiry. The same query is reissued after each batch, and the loop ends only once no
     * matching row remains in the table, so each batch must actually be removed by
     * deleteBackupDetailsInDb.
     */
    public static void purgeExpiredBackupDetails() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Details"));
        selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(), QueryConstants.LESS_THAN)
                .and(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"), 0L, QueryConstants.GREATER_THAN));
        // The cutoff time is captured once, when the criteria are built. Records that expire while
        // the loop runs are left for the next call.
        selectQuery.setRange(new Range(1, 200));
        DataObject dataObject = DataAccess.get(selectQuery);
        List<Long> backupIds = new ArrayList<>();
        while (!dataObject.isEmpty()) {
            Iterator rows = dataObject.getRows("Backup_Details");
            while (rows.hasNext()) {
                Row backupDetailsRow = (Row) rows.next();
                backupIds.add((Long) backupDetailsRow.get("BACKUP_ID"));
            }
            BackupRestoreManager.deleteBackupDetailsInDb(backupIds);
            backupIds.clear();
            dataObject = DataAccess.get(selectQuery);
        }
    }


    /**
     * Overwrites BACKUP_TYPE and RETENTION_PERIOD of the Backup_Task_Input row with the given
     * values as they are, nulls included. The other methods here read RETENTION_PERIOD as minutes,
     * so retentionPeriod has to be in minutes, not days.
     */
    public static void editBackupTaskInput(Long scheduleId, Integer contentTypes, Long retentionPeriod) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("Backup_Task_Input");
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL);
        query.setCriteria(cc);
        query.setUpdateColumn("BACKUP_TYPE", contentTypes);
        query.setUpdateColumn("RETENTION_PERIOD", retentionPeriod);
        AppCreatorUtil.getPersistenceLite().update(query);
    }

    /**
     * RETENTION_PERIOD is stored in minutes and returned in whole days, for example 43200 / 1440 =
     * 30. A missing row or a null column gives -1, the value isRetentionPeriodNotForever treats as
     * no expiry.
     */
    public static Long getRetentionInDays(Long scheduleId) throws Exception{
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));
        selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
        selectQuery.addSelectColumn(new Column("Backup_Task_Input", "RETENTION_PERIOD"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input","INSTANCE_ID"),
                scheduleId,QueryConstants.EQUAL));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()) {
                return Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))
                        ? (Long) zcDataSet.getValue("RETENTION_PERIOD") / (24 * 60) : -1L;
            }
        }
        return -1L;
    }
   
    /**
     * Builds one BackupDetails per Backup_Details row of the application, highest BACKUP_ID first,
     * and fills only version, time, id and expiry. The base query comes from
     * BackupRestoreUtil.getBackupDetailsBaseQuery.
     */
    public static List<BackupDetails> getAppBackedUpList(Long applicationId) throws Exception {
        List<BackupDetails> backupList = new ArrayList<>();
        SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));
        sQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
        sQuery.addSelectColumn(new Column("Backup_Details", "EXPIRY_DATETIME"));
        Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), applicationId, QueryConstants.EQUAL);

        // Records already past EXPIRY_DATETIME are dropped only for accounts where
        // isAccountCreator5 holds. An expiry of 0 is kept, consistent with
        // purgeExpiredBackupDetails, which never deletes it.
        if(ZohoCreatorUtil.isAccountCreator5()){
              criteria = criteria.and(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(), QueryConstants.GREATER_THAN)
                        .or(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), 0L, QueryConstants.EQUAL)));
        }

        sQuery.setCriteria(criteria);
        sQuery.addSortColumn(new SortColumn("Backup_Details", "BACKUP_ID", false));
        DataObject backupDetailsObject = DataAccess.get(sQuery);
        Iterator<Row> its = backupDetailsObject.getRows("Backup_Details");
        while (its.hasNext()) {
            BackupDetails backupDetails = new BackupDetails();
            Row row = its.next();
            backupDetails.setVersion(row.get("VERSION").toString());
            backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
            backupDetails.setBackupId((Long) row.get("BACKUP_ID"));
            backupDetails.setExpiryDateTime((Long) row.get("EXPIRY_DATETIME"));
            backupList.add(backupDetails);
        }
        return backupList;
    }


    /**
     * Copies an application in two steps. First it makes a META-only backup flagged
     * APP_DUPLICATION; its file path prefix then feeds an APP_DUPLICATION restore owned by
     * appOwnerUserId and initiated by the logged-in user. If the source app has cloud functions,
     * its repository is duplicated for the new app. The finally block removes the temporary backup
     * files on success and on failure, through whichever storage location is the default.
     */
    public static ZCApplication duplicateApplication(String appLinkName, Long appOwnerUserId, String newAppName, boolean doCreateEnvironment) throws Exception {
        AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
        Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();
        contentTypes.add(AppBackupRestoreEnums.ContentType.META);
        appBackupSplitJob.setContentTypes(contentTypes);
        appBackupSplitJob.setApplicationId(AppCreatorUtil.getAppId(appLinkName, true));
        appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.APP_DUPLICATION);
        appBackupSplitJob.setAddedTime(System.currentTimeMillis());
        appBackupSplitJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
        String filePathPrefix = null;
        try {
            LOGGER.log(Level.SEVERE, "SB1 App Duplication : Process started");
            filePathPrefix = BackupRestoreManager.backupApp(appBackupSplitJob);
            LOGGER.log(Level.SEVERE,"Stratus FilePath Prefix of Duplicated Application: {0} ", filePathPrefix);
            AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
            appRestoreSplitJob.setAppDisplayName(newAppName);
            appRestoreSplitJob.setFilePathPrefix(filePathPrefix);
            appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION);
            // CREATE_ENVIRONMENT is added on top of APP_DUPLICATION only when the caller asks for
            // it.
            if (doCreateEnvironment) {
                appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.CREATE_ENVIRONMENT);
            }
            appRestoreSplitJob.setJobInput(AppRestoreJobInput.builder()
                    .withRestoreInitiatorZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid())).build());
            appRestoreSplitJob.setAppOwnerUserId(appOwnerUserId);
            appRestoreSplitJob.setAddedTime(System.currentTimeMillis());
            Long newAppId = BackupRestoreManager.restoreApp(appRestoreSplitJob).getNewAppId();
            ZCApplication newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
            // The source application is looked up again by link name here, while the new one was
            // fetched by id just above.
            if (CPAImplUtil.MMB.getApplication(appLinkName).getAppWorkflowDetails().hasCloudFunctions()) {
                WorkflowUtil.duplicateZCloudRepo(newAppId, CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());
            }
            LOGGER.log(Level.SEVERE, "SB1 App Duplication : Process completed");
            return newZCApp;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in App Duplication ", e);
            throw e;
        } finally {
            LOGGER.log(Level.SEVERE, "SB1 App Duplication : Deleting files with prefix: {0}", filePathPrefix);
            // If backupApp threw, filePathPrefix is still null and isValidPrefix skips the
            // deletion. When the default location is neither storage type handled below, nothing
            // is deleted and no message is logged.
            if(isValidPrefix(filePathPrefix)) {
                StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
                if (storageLocation instanceof StratusStorageLocation) {
                    BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                    backupRestoreStratusAPI.deleteFiles(filePathPrefix);
                    LOGGER.log(Level.SEVERE, "SB1 App Duplication : Files deleted from Stratus successfully");
                } else if (storageLocation instanceof ZFSStorageLocation) {
                    // Lists every file under the prefix, from index 0 up to the count reported for
                    // that prefix, and deletes them one at a time.
                    for (String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
                        CreatorFileAPI.getInstance().deleteFile(fileName);
                    }
                    LOGGER.log(Level.SEVERE, "SB1 App Duplication : Files deleted from ZFS successfully");
                }
            }else{
                LOGGER.log(Level.SEVERE, "SB1 App Duplication : File deletion skipped due to invalid Filepath prefix");
            }
        }
    }


    /**
     * Re-applies sharing on the application found by appId, or by appLinkName when appId is -1; in
     * that case the id is taken from the loaded WebApplication row. shareDetails maps a component
     * name to a list of email ids, the shape backupShareDetails builds. Each page component whose
     * name is a key is shared with those users as a form. Any exception is logged and swallowed,
     * so the caller gets no failure signal.
     */
    public static void shareToUsers(Hashtable shareDetails, Long appId, String loginUser, String appLinkName, boolean isInstallApp) {
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
        sql.addSelectColumn(new Column(null, "*"));

        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        // -1 is the sentinel that switches the lookup to the link name.
        if (appId != -1) {
            Criteria webAppCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
            sql.setCriteria(webAppCriteria);
        } else {
            Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
            sql.setCriteria(shareCriteria);
        }

        try {
            DataObject restoreShareDobj = AppCreatorUtil.getPersistence(loginUser).get(sql);

            if (appId == -1) {
                Row webAppRow = restoreShareDobj.getRow("WebApplication");
                appId = (Long) webAppRow.get("APPLICATION_ID");
            }
            Iterator pageCompItr = restoreShareDobj.getRows("Page_Component");
            while (pageCompItr.hasNext()) {
                Row pageCompRow = (Row) pageCompItr.next();
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");
                if (shareDetails.containsKey(pageCompName)) {
                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUser);
                    Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
                    Long pageId = (Long) pageCompRow.get("PAGE_ID");
                    List emailList = (List) shareDetails.get(pageCompName);
                    // isInstallApp selects the variant that skips the security check; all other
                    // arguments are the same.
                    if (isInstallApp) {
                        zohoBean.shareToUsersIgnoreSecurityCheck(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                    } else {
                        zohoBean.shareToUsers(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                    }
                }
            }
        } catch (Exception exp) {
            LOGGER.log(Level.SEVERE, "Exception", exp);
        }
    }

    /**
     * Collects, for the application with this link name, the email ids of the users each page
     * component is shared with, keyed by component name. A form shared with two users yields one
     * key mapping to a two-element list. Only My_Shared_Components rows are walked, so unshared
     * components never become keys. Any exception is logged and null is returned instead of an
     * empty table.
     */
    public static Hashtable backupShareDetails(String appLinkName) throws DataAccessException {
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
        sql.addSelectColumn(new Column(null, "*"));

        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        shareTableJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
        sql.addJoin(shareTableJoin);

        Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
        sql.setCriteria(shareCriteria);
        SortColumn sortComponents = new SortColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), true);
        sql.addSortColumn(sortComponents);
        try {
            DataObject shareDobj = AppCreatorUtil.getPersistence().get(sql);
            Iterator sharedCompItr = shareDobj.getRows("My_Shared_Components");
            Hashtable<String, ArrayList> sharedDetails = new Hashtable();
            while (sharedCompItr.hasNext()) {
                Row sharedCompRow = (Row) sharedCompItr.next();
                // getRow with the share row as the condition returns the Page_Component and
                // MyUsers rows joined to that share.
                Row pageCompRow = shareDobj.getRow("Page_Component", sharedCompRow);
                Row myUserRow = shareDobj.getRow("MyUsers", sharedCompRow);
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");
                // A component seen for the first time gets a new list. put runs on every pass and
                // stores the same list object each time.
                ArrayList usersList = sharedDetails.get(pageCompName);
                if (usersList == null) {
                    usersList = new ArrayList();
                }
                usersList.add(myUserRow.get("EMAIL_ID"));
                sharedDetails.put(pageCompName, usersList);
            }
            return sharedDetails;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception", e);
            return null;
        }
    }


    /**
     * Every call throws, whatever the arguments; nothing is restored.
     */
    public static String restoreApplication(String appLinkName, String loginUser, InputStream inputStream, String newAppName, boolean withData, boolean updateFormulaFields, boolean isInstallApp, CreatorRequest populateRequest, Map<Long, Long> userID_map) throws Exception {
        throw new Exception("Deprecated restore method");
    }


    /**
     * Every call throws, whatever the arguments; nothing is backed up.
     */
    public static HashMap backupApplication(String appLinkName, String storename, String filename, boolean withData, String appOwner) throws DataAccessException, IOException, Exception {
        throw new Exception("Deprecated backup method");
    }


    /**
     * Loads the field that the given field's Form_Select_Option row points to through
     * REF_FORM_COMPONENT_ID, together with its Form and the Page_Component whose id equals that
     * FORM_ID. Because all joins are inner, the DataObject is empty when any link is missing.
     */
    public static DataObject getReferenceDataObject(Long formCompId) throws DataAccessException {
        Table table = new Table("Form_Select_Option");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"REF_FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);


        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        // Form and Page_Component share an id, so FORM_ID is matched to PAGE_COMPONENT_ID; the two
        // methods below use the same pairing.
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        Criteria fsCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, QueryConstants.EQUAL);
        selectQuery.setCriteria(fsCrit);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        return dataObject;
    }

    /**
     * Loads a form's page component with all of its fields. The left joins to Form_Select and
     * Form_Select_Option keep fields that have no choices. The read goes through
     * CachedPersistenceWrapper, and a DataAccessException is logged and turned into null.
     */
    public static DataObject getFormDataObjectForFormId(Long pageCompID) {
        Table table = new Table("Page_Component");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"PAGE_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_ID"};
        Join join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, QueryConstants.EQUAL);
        selectQuery.setCriteria(ct);
        try {
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            return dobj;
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
            return null;
        }
    }
  
    /**
     * Loads every field of every form reachable through the application's layout, tab, page and
     * page component chain. The inner joins drop pages and components without forms, while the
     * left joins attach number and select settings where a field has them. On DataAccessException
     * it logs and returns null, so callers must handle null.
     */
    public static DataObject getFormDataObjectForAppId(Long appid) {
        Table table = new Table("WebApplication");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"LAYOUT_ID"};
        String[] referencedTableColumns = {"LAYOUT_ID"};
        Join join = new Join("WebApplication", "Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "Tab_Layout", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Tab_Layout", "Application_Page", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Page_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Component", "Form_Number_Field", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, QueryConstants.EQUAL);
        selectQuery.setCriteria(ct);
        try {
            DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
            return dobj;
        } catch (DataAccessException dae) {
            LOGGER.log(Level.SEVERE, "Exception", dae);
            return null;
        }
    }
   
    /**
     * Builds the readable schedule text in the current user's time zone. TIME_OF_DAY holds seconds
     * since midnight in the schedule's own zone; it is placed on this year's stored month and day
     * in that zone, then converted to the user's zone. There the minute may be rounded and a
     * weekly schedule is moved to its weekday before BackupRepeatFrequency formats the text.
     */
    public static void setScheduleTimeString(BackupSchedule scheduleDetails) {
        String frequency;
        long month, date, time;
        int day;

        frequency = scheduleDetails.getRepeatFrequency().getValue();
        month = scheduleDetails.getMonthOfYear();
        date = scheduleDetails.getDayOfMonth();
        time = (long) scheduleDetails.getTimeOfDay();
        day = (int) scheduleDetails.getDayOfWeek();
        TimeZone timeZone = TimeZone.getTimeZone(scheduleDetails.getTimeZone());

        // Splits the seconds into hours and minutes. For example, 37800 seconds gives sday 0,
        // hours 10 and minute 630 - 600 = 30, which is 10:30. Subtracting sday * 24 keeps hours
        // within 0 to 23 if the value reaches a full day.
        int sday = (int) TimeUnit.SECONDS.toDays(time);
        int hours = (int) (TimeUnit.SECONDS.toHours(time) - (sday * 24));
        int minute = (int) (TimeUnit.SECONDS.toMinutes(time) - (TimeUnit.SECONDS.toHours(time) * 60));

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeZone(timeZone);
        // month goes straight into Calendar.set, so it must be zero-based, as Calendar.MONTH is
        // when createCalendarBackup stores it. Seconds and milliseconds keep the values of the
        // current time.
        calendar.set(calendar.get(Calendar.YEAR), (int) month, (int) date, hours, minute);
        Calendar userTimeZoneCal = new GregorianCalendar(TimeZone.getTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
        userTimeZoneCal.setTimeInMillis(calendar.getTimeInMillis());
        // Minutes are rounded down to a 15 minute slot except for C6 accounts
        userTimeZoneCal.set(Calendar.MINUTE, SpaceUtil.isC6Account()? userTimeZoneCal.get(Calendar.MINUTE) : (userTimeZoneCal.get(Calendar.MINUTE)-(userTimeZoneCal.get(Calendar.MINUTE) % 15)));

        if (frequency.equalsIgnoreCase(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY.getValue())) {
            // Moves forward 0 to 6 days to the stored weekday, using Calendar's numbering from
            // Sunday 1 to Saturday 7. A target of Monday (2) from a Thursday (5) gives (7 + 2 - 5)
            // % 7 = 4 days. The +7 keeps the operand non-negative when the target comes earlier in
            // the week.
            userTimeZoneCal.add(Calendar.DAY_OF_MONTH, (7 + day - userTimeZoneCal.get(Calendar.DAY_OF_WEEK)) % 7);
        }

        String timeString = AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(frequency).getFrequencyMsgTimeString(userTimeZoneCal);

        scheduleDetails.setTimeString(timeString);
    }

    /**
     * Renders the throwable's toString followed by its own stack frames, one per line; causes and
     * suppressed exceptions are not included.
     */
    public static String getStackTrace(Throwable e) {
        StringBuffer trace = new StringBuffer(e.toString());
        for (StackTraceElement ele : e.getStackTrace()) {
            trace.append("\n");
            trace.append(ele.toString());
        }
        return trace.toString();
    }

    /**
     * Parses a yyyy-MM-dd date as midnight in the JVM's default time zone. SimpleDateFormat is
     * lenient by default, so an out-of-range month such as 13 rolls into the next year instead of
     * failing, and text after the date is ignored; unparsable input throws ParseException. A new
     * formatter is made on each call, so no SimpleDateFormat instance is shared between threads.
     */
    public static Timestamp convertStringToTimeStamp(String dateString) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(dateString);
        return new Timestamp(date.getTime());
    }

    /**
     * Copies five fields into a JSONObject under upper-case keys. With org.json, putting a null
     * value removes the key, so an absent field is simply missing from the result.
     */
    public static JSONObject getBackupDetailsJSON(BackupDetails backupDetails) {
        JSONObject backupDetailsJSON = new JSONObject();
        backupDetailsJSON.put("FILE_NAME", backupDetails.getFileName());
        backupDetailsJSON.put("BACKUP_TIME", backupDetails.getBackupTime());
        backupDetailsJSON.put("BACKUP_METHOD", backupDetails.getBackupMethod());
        backupDetailsJSON.put("BACKUP_TYPE", backupDetails.getContentTypes());
        backupDetailsJSON.put("BACKUP_SIZE", backupDetails.getBackupSize());
        return backupDetailsJSON;
    }

    /**
     * Reads the scope's active file size from the JSON reply of DFileAPI and formats it in the
     * largest unit it reaches. The integer division truncates, so a size just below
     * AppBackupRestoreConstants.GIGABYTE_IN_BYTES is shown as a whole number of MB. A null or
     * empty reply, or one without ACTIVE_FILESIZE, reports 0 Bytes.
     */
    public static String getActiveZfsFileSize(String scopeId) throws Exception {
        long activeFileSizeBytes=0L;

        String storageJsonStr = DFileAPI.getDFileStorageSize(scopeId, "CREATOR");
        if( Objects.nonNull(storageJsonStr) && !storageJsonStr.isEmpty()) {
            JSONObject storageJson = new JSONObject(storageJsonStr);
            if(storageJson.has("ACTIVE_FILESIZE")) {
                activeFileSizeBytes = storageJson.getLong("ACTIVE_FILESIZE");
            }
        }

        if(activeFileSizeBytes< AppBackupRestoreConstants.MEGABYTE_IN_BYTES){
            return activeFileSizeBytes + " Bytes";
        }else if (activeFileSizeBytes< AppBackupRestoreConstants.GIGABYTE_IN_BYTES) {
            return (activeFileSizeBytes/ AppBackupRestoreConstants.MEGABYTE_IN_BYTES) +" MB";
        } else {
          return (activeFileSizeBytes/AppBackupRestoreConstants.GIGABYTE_IN_BYTES) +" GB";
        }
    }

    /**
     * Fills RETENTION_PERIOD for each backup schedule that has none, using the maximum retention
     * its repeat frequency allows, converted from days to minutes. A maximum of 30 days is stored
     * as 30 * 24 * 60 = 43200. All rows are changed in the loaded DataObject and saved by one
     * update at the end.
     */
    public static void setRetentionForAppBackupSchedules() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
        selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
        selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
        selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "RETENTION_PERIOD"), null, QueryConstants.EQUAL));
        Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[]{"INSTANCE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
        if (dataObject != null && !dataObject.isEmpty()) {
            Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
            while (scheduledBackups.hasNext()) {
                Row row = scheduledBackups.next();
                // Rows are walked from Scheduler_Calendar and matched back to their
                // Backup_Task_Input row through INSTANCE_ID = SCHEDULE_ID, the query's own join
                // condition.
                Row backupTaskInputRow = dataObject.getRow("Backup_Task_Input", ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"), QueryConstants.EQUAL));
                backupTaskInputRow.set("RETENTION_PERIOD",AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(row.get("REPEAT_FREQUENCY").toString()).getMaxRetentionPeriod().intValue() * 24 * 60);
                dataObject.updateRow(backupTaskInputRow);
            }
            AppCreatorUtil.getPersistence().update(dataObject);
        }
     }


    /**
     * Returns the link name of the application that the backup schedule belongs to, or null when
     * no Backup_Task_Input row has this id.
     */
    public static String getAppLinkName(Long scheduleId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));
        Join join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"),scheduleId,QueryConstants.EQUAL));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()) {
                return  ((String)zcDataSet.getValue("LINK_NAME"));
            }else {
                return null;
            }
        }
    }

    /**
     * For example, WEEKLY to MONTHLY gives false != false, which is false, and DAILY to WEEKLY
     * gives true != false, which is true. When the schedule has no calendar row, or reading it
     * throws, the method returns true and so treats the unknown case as a change.
     */
    public static boolean hasFrequencyChanged(Long scheduleId, AppBackupRestoreEnums.BackupRepeatFrequency frequencyToBeChanged) {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Calendar"));
        selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, QueryConstants.EQUAL));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                String currentFrequencyValue = (String) zcDataSet.getValue("REPEAT_FREQUENCY");
                AppBackupRestoreEnums.BackupRepeatFrequency currentFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(currentFrequencyValue);
                // Only a switch to or from daily counts as a change
                return (currentFrequency == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY)
                        != (frequencyToBeChanged == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while checking repeat frequency", e);
        }
        return true;
    }

    /**
     * Turns the Backup_Task_Input row of the given schedule into an APP_BACKUP split job in the
     * SCHEDULED stage and registers it with SplitJobManager. The job carries the row's content
     * types and retention, the schedule's frequency, the VIA_PRODUCT_FLOW flag and a version one
     * above getMaxBackupVersion. A missing row and every exception are only logged, so the caller
     * sees no failure.
     */
    public static void scheduleAppSplitBackup(Long scheduleId) {
        String appDispName = null;
        try {
            SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
            Criteria sheduleIdCriteria = new Criteria(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, QueryConstants.EQUAL);
            selectQuery.setCriteria(sheduleIdCriteria);
            selectQuery.addSelectColumn(new Column("Backup_Task_Input", "*"));
            AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (zcDataSet.next()) {
                    Long appId = (Long) zcDataSet.getValue("APPLICATION_ID");
                    appBackupSplitJob.setApplicationId(appId);
                    appDispName = AppCreatorUtil.getAppName(appId);
                    appBackupSplitJob.setJobType(SplitJobEnums.JobType.APP_BACKUP);
                    appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer) zcDataSet.getValue("BACKUP_TYPE")));
                    // RETENTION_PERIOD is passed through in minutes and can be null for schedules
                    // that setRetentionForAppBackupSchedules has not yet filled.
                    appBackupSplitJob.setRetentionPeriod((Long) zcDataSet.getValue("RETENTION_PERIOD"));
                    appBackupSplitJob.setAddedTime(System.currentTimeMillis());
                    // The version is read before the job is created. The VIA_PRODUCT_FLOW flag
                    // added next is what makes this job count in the next getMaxBackupVersion
                    // query.
                    appBackupSplitJob.setVersion(getMaxBackupVersion(appId) + 1);
                    appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW);
                    String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
                    appBackupSplitJob.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(scheduleFrequency));
                    appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
                    SplitJobManager.createSplitJob(appBackupSplitJob);
                    BackupRestoreUtil.logAppBackup(appBackupSplitJob);
                } else {
                    LOGGER.log(Level.SEVERE, CPAUtil.concatenate(new String[]{"{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][", scheduleId.toString(), "]} There is no Scheduled Backup Task for the given scheduleId - ", scheduleId.toString()}));
                }
            }
        } catch (Exception e) {
            // appDispName is still null in this message when the failure happens before the name
            // lookup.
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate(new String[]{"{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][", scheduleId.toString(), "]} Exception occurred while scheduling backup for Application - ", appDispName, " :::: "}), e);
        }
    }
    
    /**
     * Returns one application's schedules by id, without application names, because this query has
     * no join to WebApplication.
     */
    public static List<BackupSchedule> getAppBackupSchedules(Long appId) throws Exception {
        SelectQuery selectQuery = getBackupScheduleBaseQuery();
        Criteria appIdCriteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        selectQuery.setCriteria(appIdCriteria);
        return fetchBackupSchedules(selectQuery, false);
    }

    /**
     * The join to WebApplication filters by link name and also supplies APPLICATION_NAME and
     * LINK_NAME, so names are requested.
     */
    public static List<BackupSchedule> getAppBackupSchedules(String appLinkName) throws ZCLSQLException {
        SelectQuery selectQuery = getBackupScheduleBaseQuery();
        Join join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, QueryConstants.EQUAL);
        selectQuery.setCriteria(searchCriteria);
        return fetchBackupSchedules(selectQuery, true);
    }

    /**
     * A null queryString lists every backup schedule; otherwise only schedules whose application
     * name contains the string are listed. A null range returns all matching rows, otherwise only
     * that page. The ordering comes from the base query.
     */
    public static List<BackupSchedule> getBackupSchedules(String queryString,Range range) throws Exception {
        SelectQuery selectQuery = getBackupScheduleBaseQuery();
        Join join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        if(Objects.nonNull(queryString)) {
            Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication","APPLICATION_NAME"), queryString, QueryConstants.CONTAINS);
            selectQuery.setCriteria(searchCriteria);
        }
        if(Objects.nonNull(range)) {
            selectQuery.setRange(range);
        }
        return fetchBackupSchedules(selectQuery, true);
    }


    /**
     * The inner joins keep only scheduler tasks that have both a Scheduler_Calendar row and a
     * Backup_Task_Input row, the three-row shape createCalendarBackup writes. Results are sorted
     * by SCHEDULE_ID descending, and callers add criteria, joins and range afterwards.
     */
    private static SelectQuery getBackupScheduleBaseQuery() {
        SelectQuery sQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        sQuery.addSelectColumn(new Column(null, "*"));

        Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[]{"SCHEDULE_ID"}, new String[]{"SCHEDULE_ID"}, Join.INNER_JOIN);
        sQuery.addJoin(join);


        join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[]{"SCHEDULE_ID"}, new String[]{"INSTANCE_ID"}, Join.INNER_JOIN);
        sQuery.addJoin(join);

        sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_ID", false));
        return sQuery;
    }

    /**
     * appNamesRequired may be true only when the query joins WebApplication, because
     * APPLICATION_NAME and LINK_NAME come only from that table.
     */
    private static List<BackupSchedule> fetchBackupSchedules(SelectQuery sQuery, boolean appNamesRequired) throws ZCLSQLException {
        List<BackupSchedule> backupSchedules = new ArrayList<>();
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery)) {
            while(zcDataSet.next()){
                BackupSchedule backupSchedule = new BackupSchedule();
                if(appNamesRequired) {
                    backupSchedule.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
                    backupSchedule.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
                }
                backupSchedule.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
                backupSchedule.setMonthOfYear((Long)zcDataSet.getValue("MONTH_OF_YEAR"));
                backupSchedule.setDayOfMonth((Long) zcDataSet.getValue("DATE_OF_MONTH"));
                backupSchedule.setDayOfWeek((Integer) zcDataSet.getValue("DAY_OF_WEEK"));
                backupSchedule.setTimeOfDay((Long) zcDataSet.getValue("TIME_OF_DAY"));
                backupSchedule.setTimeZone(zcDataSet.getValue("TZ").toString());
                backupSchedule.setScheduleId((Long) zcDataSet.getValue("SCHEDULE_ID"));
                // Converts minutes to days, for example 43200 / 1440 = 30; null becomes -1, the
                // no-expiry value.
                if (Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) {
                    backupSchedule.setRetentionPeriodInDays((Long) zcDataSet.getValue("RETENTION_PERIOD") / (24 * 60));
                } else {
                    backupSchedule.setRetentionPeriodInDays(-1L);
                }
                backupSchedule.setContentTypes((Integer) zcDataSet.getValue("BACKUP_TYPE"));
                // ADMIN_STATUS 3 is read as enabled and any other value as disabled, matching the
                // 3 or 4 that createCalendarBackup writes.
                backupSchedule.setStatusEnabled(((Integer) zcDataSet.getValue("ADMIN_STATUS")) == 3);
                backupSchedules.add(backupSchedule);
            }
        }
        return backupSchedules;
    }

    /**
     * Stores a calendar schedule as three rows in one DataObject: a Scheduler_Task_Input row, a
     * Backup_Task_Input row and a Scheduler_Calendar row. It saves them in a single update and
     * only then creates the scheduler job under the saved SCHEDULE_ID. checkNotNull throws
     * NullPointerException when no frequency is set, and the application is resolved from the
     * schedule's link name.
     */
    public static void createCalendarBackup(BackupSchedule backupSchedule) throws Exception {
        Preconditions.checkNotNull(backupSchedule.getRepeatFrequency());
        int repeat = getRepeatFrequencyIntValue(backupSchedule.getRepeatFrequency());
        Persistence persistence = ZohoCreatorUtil.getPersistence();
        DataObject dobj = DataAccess.constructDataObject();
        Row schedulerRow = new Row("Scheduler_Task_Input");
        schedulerRow.set("TASK_NAME", "AppBackupTask");
        schedulerRow.set("SCHEDULE_TYPE", "Calendar");
        schedulerRow.set("ADMIN_STATUS", backupSchedule.isStatusEnabled() ? 3 : 4);
        dobj.addRow(schedulerRow);
        Row backupRow = new Row("Backup_Task_Input");
        // The new scheduler row's SCHEDULE_ID is copied into INSTANCE_ID here, and into the
        // calendar row below, before the update, so all three rows carry the same value. After
        // persistence.update the id is read from schedulerRow again for the scheduler call.
        backupRow.set("INSTANCE_ID", schedulerRow.get("SCHEDULE_ID"));
        backupRow.set("APPLICATION_ID", AppCreatorUtil.getAppId(backupSchedule.getAppLinkName(), true));
        // A null content-type value leaves BACKUP_TYPE unset.
        if(Objects.nonNull(backupSchedule.getContentTypes())){
            backupRow.set("BACKUP_TYPE", backupSchedule.getContentTypes());
        }

        // Days are stored as minutes, so 30 days becomes 30 * 60 * 24 = 43200. A value of -1
        // (forever) leaves RETENTION_PERIOD null, which reads back as -1 and which
        // setRetentionForAppBackupSchedules replaces with the frequency's maximum when it runs.
        if(BackupUtil.isRetentionPeriodNotForever(backupSchedule.getRetentionPeriodInDays())){
            backupRow.set("RETENTION_PERIOD", backupSchedule.getRetentionPeriodInDays() *60*24);
        }
        dobj.addRow(backupRow);
        Calendar backupScheduleCalendar = backupSchedule.getCalendar();

        Row calendarRow = new Row("Scheduler_Calendar");
        calendarRow.set("SCHEDULE_ID", schedulerRow.get("SCHEDULE_ID"));
        calendarRow.set("REPEAT_FREQUENCY", backupSchedule.getRepeatFrequency().getValue());
        // TIME_OF_DAY is seconds since midnight in the calendar's zone. For example, 10:30 is
        // stored as 10 * 3600 + 30 * 60 = 37800, the form setScheduleTimeString decodes; seconds
        // are not kept.
        calendarRow.set("TIME_OF_DAY", backupScheduleCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + backupScheduleCalendar.get(Calendar.MINUTE) * 60);
        // The weekday comes from the schedule object, while the date and the zero-based month come
        // from the calendar.
        calendarRow.set("DAY_OF_WEEK", backupSchedule.getDayOfWeek());
        calendarRow.set("DATE_OF_MONTH", backupScheduleCalendar.get(Calendar.DATE));
        calendarRow.set("MONTH_OF_YEAR", backupScheduleCalendar.get(Calendar.MONTH));
        calendarRow.set("TZ", backupScheduleCalendar.getTimeZone().getID());
        dobj.addRow(calendarRow);
        persistence.update(dobj);
        Long scheduleId = (Long) schedulerRow.get("SCHEDULE_ID");
        LOGGER.log(Level.SEVERE, "Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}", new Object[]{scheduleId.toString(), backupSchedule.getRepeatFrequency(), backupScheduleCalendar.getTime()});
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);//backup calendar type 2
        // The job config gets the status, the start calendar, the repeat code from
        // getRepeatFrequencyIntValue, a transaction timeout of -1 and the calendar's zone before
        // create. create comes after the rows are saved because it uses the persisted SCHEDULE_ID.
        backupSchedulerObj.getJobConfig().setStatus(backupSchedule.isStatusEnabled());
        backupSchedulerObj.getJobConfig().setExecutionCal(backupScheduleCalendar);
        backupSchedulerObj.getJobConfig().setRepeat(repeat);
        backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
        backupSchedulerObj.getJobConfig().setTimeZone(backupScheduleCalendar.getTimeZone().getID());
        backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupTask");//No i18N
    }

    /**
     * -1 is the sentinel for keeping backups forever; any other value, 0 included, counts as a
     * real period.
     */
    public static boolean isRetentionPeriodNotForever(long retentionPeriod) {
        return retentionPeriod != -1;
    }

    /**
     * Maps the four frequencies to the scheduler repeat codes 1 to 4, in the order DAILY, WEEKLY,
     * MONTHLY, YEARLY. Any other constant falls to default and throws IllegalArgumentException.
     */
    private static int getRepeatFrequencyIntValue(AppBackupRestoreEnums.BackupRepeatFrequency repeatFrequency){
        int repeat;
        switch (repeatFrequency) {
            case DAILY:
                repeat = 1;
                break;
            case WEEKLY:
                repeat = 2;
                break;
            case MONTHLY:
                repeat = 3;
                break;
            case YEARLY:
                repeat = 4;
                break;
            default:
                throw new IllegalArgumentException("Repeat Frequency cannot be null for scheduled backups");
        }
        return repeat;
    }

    /**
     * A prefix is usable for deletion only if it is non-null, not blank and contains no '*'. A
     * failed backup or an empty prefix therefore never reaches the prefix-wide delete in
     * duplicateApplication.
     */
    private static boolean isValidPrefix(String filePathPrefix) {
        return filePathPrefix!=null && !filePathPrefix.trim().isEmpty()
                && !filePathPrefix.contains("*");
    }

}
