/*
 * Static helpers for application backups and restores. They query and update the scheduler and
 * backup tables, choose Stratus or ZFS storage from each backup's details, and pass backup,
 * restore and download work to BackupRestoreManager or the BackupRestoreBean. The backup method
 * recorded for each backup sets the file layout: methods below V4 use one file path, V4 and later
 * use one file per content type, and methods above V4 add a sync file when data is restored.
 * Duplication runs a meta-only V4 backup straight into a restore and then removes the temporary
 * meta file. backupShareDetails builds a map from component name to email list, and shareToUsers
 * replays that map onto an app.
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
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.view.transactions.ReportActionBean;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.scheduler.common.ZCScheduler;
import com.zoho.creator.scheduler.system.SystemScheduler;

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

/**
 * Every member is static, so the class is used without instances and holds no state besides its
 * logger and constants.
 */
public class BackupUtil {
    
    public static final int SAVE_AS_SCRIPT    = 1;
    public static final int COPY_APPLICATION  = 2;
    public static final int BACKUP_APPLICATION  = 3;
    public static final int PUBLISH_APPLICATION = 4;
    public static final int MAX_NO_OF_RELATION_FIELDS = 27;
    public static final int  BACKUP_RESTORE_RUNNING = 1,  BACKUP_RESTORE_SUCCESS = 2 , BACKUP_RESTORE_FAILED = 3; 
    public static final int MAXIMUM_RANGE_LIMIT = 10;
    
    /**
     * Used at SEVERE level for start and finish messages as well as for errors.
     */
    private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());
    
    /**
     * This method is used to check whether the application exists or not.
     * @param appId -- Long
     * @return boolean - true/false
     */
    public static boolean isApplicationExists(Long appId) {
        // Any exception thrown while loading the application or reading its status lands in the
        // catch and yields false rather than propagating.
        try {
            int applicationStatus = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getStatus();
           // An application that exists but whose status AppCreatorUtil treats as excludable also
           // counts as not existing.
           return !AppCreatorUtil.isExcludableApp(applicationStatus);
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE, "APPLICATION NOT FOUND",e);
            return Boolean.FALSE;
        }
    }
    
    /**
     * Used to get backup's inputtask instanceid.
     * @param appId
     * @return InstanceId of backup_task_input.
     * @throws exception
     */
    public static Long getBackupScheduleId(Long appId) throws Exception {
        Long scheduleId = null;
        // Scheduler inputs are joined to backup task inputs on SCHEDULE_ID = INSTANCE_ID, so only
        // schedules that have a backup task row for this application are considered.
        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
        String leftRel[] ={"SCHEDULE_ID"};//No I18N
        String rightRel[]={"INSTANCE_ID"};//No I18N
         Join join = new Join("Scheduler_Task_Input","Backup_Task_Input",leftRel,rightRel,2);
         query.addJoin(join);
         // Only one-time AppBackupTask jobs match, so recurring backup schedules for the app are
         // not returned here.
         Criteria cc = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_TYPE"),"OneTimeJob",0);//No I18N
         cc = cc.and(new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"),"AppBackupTask",0));//No I18N
         cc = cc.and(ZCCriteria.get(new Column("Backup_Task_Input","APPLICATION_ID"),appId,0));//No I18N
         query.setCriteria(cc);
         DataObject dobj = AppCreatorUtil.getPersistence().get(query);
         Iterator<Row> backupRows = dobj.getRows("Scheduler_Task_Input");//No I18N
         // Only the first returned row is used and the query has no sort, so with several matching
         // one-time jobs the choice follows database order; null is returned when none match.
         if(backupRows.hasNext()) {
             Row backupRow = backupRows.next();
             scheduleId = (Long) backupRow.get("SCHEDULE_ID");
         }
        return scheduleId;
    }
    
    /**
     * Looks up a restore task tied to a backup of this application and returns its schedule id,
     * backup version, new app name and backup id as a JSON object.
     */
    public static JSONObject getRestoreAppDetails(Long appId) throws Exception {
        Long scheduleId = null;
        Long restoreBackupId = null;
        String version = "";//No I18N
        String newAppName = "";//No I18N
        JSONObject restoreDetails = new JSONObject();
        SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));//NO I18N
        query.addSelectColumn(new Column("Restore_Task_Input","INSTANCE_ID"));//NO I18N
        query.addSelectColumn(new Column("Restore_Task_Input","NEW_APP_NAME"));//NO I18N
        query.addSelectColumn(new Column("Restore_Task_Input","BACKUP_ID"));//NO I18N
        query.addSelectColumn(new Column("Backup_Details","VERSION"));//NO I18N
        String leftRel[] ={"BACKUP_ID"};//No I18N
        String rightRel[]={"BACKUP_ID"};//No I18N
         // The join pairs each Backup_Details row of the app with the restore task inputs that
         // name the same BACKUP_ID.
         Join join = new Join("Backup_Details","Restore_Task_Input",leftRel,rightRel,2);//NO I18N
         query.addJoin(join);
         Criteria cc = ZCCriteria.get(Column.getColumn("Backup_Details", "APPLICATION_ID"), appId,0);//NO I18N
         query.setCriteria(cc);
         // try-with-resources closes the data set even when reading a value throws; only the first
         // row is read.
         try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
             if (zcDataSet.next()) {
                 scheduleId = (Long) zcDataSet.getValue("INSTANCE_ID");
                 version = (String)zcDataSet.getValue("VERSION");
                 newAppName = (String)zcDataSet.getValue("NEW_APP_NAME");
                 restoreBackupId = (Long) zcDataSet.getValue("BACKUP_ID");
             }
         }
         // The keys are added only after a row has replaced version and newAppName from their
         // initial empty literals, so with no matching row the caller receives an empty object.
         if(version != "" && newAppName != "") {
             restoreDetails.put("scheduleId",scheduleId);//NO I18N
             restoreDetails.put("version",version);//NO I18N
             restoreDetails.put("newAppName", newAppName);//NO I18N
             restoreDetails.put("restoreBackupId",restoreBackupId);//NO I18N
         }
        return restoreDetails;
    }
    
    /**
     * Each element is read with getLong and added in array order; an element that cannot be read
     * as a long raises JSONException, and an empty array gives an empty list.
     */
    public static List<Long> getListFromJSON(JSONArray jsonArr) throws JSONException {
        List<Long> valueList = new ArrayList<>();
        for(int i =0; i < jsonArr.length(); i++) {
            valueList.add(jsonArr.getLong(i));
        }
        return valueList;
    }
    
    /**
     * this method used to check the status of the schedule
     * @return true if the schedule id present in table otherwise return false.
     * @throws DataAccessException.
     */
    public static boolean isScheduleinProgress(Long scheduleId) throws DataAccessException {//No I18N

        SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
        query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
        
        Criteria cc = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);//No I18N
        query.setCriteria(cc);
        DataObject dobj = AppCreatorUtil.getPersistence().get(query);
        
        // The result depends only on whether the fetched data object contains the table, so no
        // status column of the schedule row is examined.
        if (dobj.containsTable("Scheduler_Task_Input") ) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
    
    /** ---------------------------------------------------------------------------
     * Deletes the backup schedules of the application listed in the 'Backup_Task_Input' table.
     * ---------------------------------------------------------------------------
     * @param appId
     */
    public static void deleteBackupSchedules(Long appId) throws Exception {          
            Row r = null;
            Long scheduleID = null;
            SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
            query.addSelectColumn(new Column("Backup_Task_Input", "*"));//No I18N
            Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, 0);//No I18N
            query.setCriteria(cc);
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            // One scheduler instance is obtained before the loop and reused for every schedule of
            // the application.
            ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
            for (Iterator<Row> iter = dobj.getRows("Backup_Task_Input"); iter.hasNext();) {
                r = iter.next();
                // The backup task's INSTANCE_ID is the schedule id, the same key that
                // getBackupScheduleId joins on.
                scheduleID = (Long) r.get("INSTANCE_ID");
                // The repeat value is set on the shared job config right before each delete, so
                // every delete runs with that setting.
                backupSchedulerObj.getJobConfig().setRepeat(1);
                backupSchedulerObj.delete(scheduleID);
                // After the scheduler job is removed, BusinessUtil clears the stored schedule as
                // well; an app with no backup task rows makes the loop do nothing.
                BusinessUtil.delOldSchedule(scheduleID);
            }
    }
    
    
    /**
    * Disables the backup schedules found in the Scheduler_Task_Input table and updates their admin status.
     * @param sharedBy
    * @throws Exception
    */
    public static void disableAllBackupSchedule(String sharedBy) throws Exception{
        SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
        try {
            
            Persistence persistence;
            // sharedBy must be non-null; an empty string selects the default persistence for the
            // final write, and any other value selects that user's persistence.
            if(!sharedBy.isEmpty()){
                persistence = AppCreatorUtil.getPersistence(sharedBy);
            }
            else{
                persistence = AppCreatorUtil.getPersistence(); 
            }
            SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
            query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));//No I18N
            String leftRel[] = { "SCHEDULE_ID" };//No I18N
            String rightRel[] = { "INSTANCE_ID" };//No I18N
            Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);//No I18N
            query.addJoin(join);
            // The filter uses ADMIN_STATUS alone, so the query is not narrowed to one application.
            Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), Integer.valueOf(3), 0);//No I18N
            query.setCriteria(criteria);

            // The read goes through the default persistence, while the final write uses the
            // persistence chosen above.
            DataObject dobj = AppCreatorUtil.getPersistence().get(query);
            Iterator iter = dobj.getRows("Scheduler_Task_Input");//No I18N
            while(iter.hasNext()) {
                Row row = (Row) iter.next();
                Long scheduleId = (Long) row.get("SCHEDULE_ID");
                // Status false is set on the shared SystemScheduler instance and then applied to
                // this schedule id before the row's ADMIN_STATUS is changed from 3 to 4.
                zcSystemScheduler.setStatus(false);
                zcSystemScheduler.update(scheduleId);
                row.set("ADMIN_STATUS", Integer.valueOf(4));
                dobj.updateRow(row);
            }
            // All changed rows are written in one update after the loop; if the loop fails
            // partway, earlier scheduler updates stay applied but no table rows are changed.
            persistence.update(dobj);
        }
        catch (Exception e) {
            // The catch rethrows the same exception unchanged.
            throw e;
        }
    }
    
    public static void downloadBackup(HttpServletResponse response, Long backupId) throws Exception  {
    	try {
			// The backup details supply the content types, file path and backup method that the
			// download needs.
			BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
			DownloadAppParams downloadAppParams = new DownloadAppParams();
			downloadAppParams.setContentTypes(backupDetails.getContentTypes());
			downloadAppParams.setFilePath(backupDetails.getFileName());
			downloadAppParams.setBackupMethod(backupDetails.getBackupMethod());
			// The storage backend follows the backup's own Stratus flag, not the default storage
			// location.
			if(backupDetails.isStratus())
				downloadAppParams.setStorageLocation(new StratusStorageLocation());
			else
				downloadAppParams.setStorageLocation(ZFSStorageLocation.getInstance());
			downloadAppParams.setOutputStream(response.getOutputStream());
			// The bean receives both the response's output stream, through the params, and the
			// response itself.
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST");
			brBean.downloadAppBackup(downloadAppParams,response);
		} catch (Exception e) {
			// Any failure is logged with the backup id and rethrown unchanged.
			LOGGER.log(Level.SEVERE,"Error while downloading backup app for the backupid :: "+ backupId, e);
			throw e;
		}
    }
    public static void deleteBackupFiles(BackupDetails backupDetails) throws Exception {
    	String filePath = backupDetails.getFileName();
		BackupRestoreStratusAPI backupRestoreStratusAPI = null;
		// The Stratus client is fetched only for Stratus backups and is used only in the Stratus
		// branches below.
		if(backupDetails.isStratus())
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		// Backups made with V4 or a later method are split across several files; earlier methods
		// keep one file at filePath.
		if (backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			if(backupDetails.isStratus()) {
				// For Stratus, every file listed under filePath is deleted, not only one file per
				// content type.
				for(String fileName : backupRestoreStratusAPI.getFileList(filePath)) {
					backupRestoreStratusAPI.deleteFile(fileName);
				}
			}
			else {
				// For ZFS, one path is derived for each content type recorded in the backup, and
				// each is deleted only if present, so missing files are skipped.
				for (AppBackupRestoreEnums.ContentType contentType : AppBackupRestoreEnums.ContentType
						.getContentTypesSet(backupDetails.getContentTypes())) {
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					if (CreatorFileAPI.getInstance().isFileExist(v4FilePath))
						CreatorFileAPI.getInstance().deleteFile(v4FilePath);
				}
			}
		} 
		else {
			// Single-file backups are checked for existence before deletion on either backend.
			if(backupDetails.isStratus()) {
				if(backupRestoreStratusAPI.doesFileExist(filePath)) {
					backupRestoreStratusAPI.deleteFile(filePath);
				}
			}
			else if (CreatorFileAPI.getInstance().isFileExist(filePath))
				CreatorFileAPI.getInstance().deleteFile(filePath);
		}
    }
    
    public static void purgeExpiredBackupDetails() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Details"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_ID"));
		// The criteria combine two conditions on EXPIRY_DATETIME, one against the current time in
		// milliseconds and one against zero; only rows meeting both are purged.
		Criteria expiryCriteria = ZCCriteria.get(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"),
				System.currentTimeMillis(), 7)
				.and(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"), 0L, 5);
		selectQuery.setCriteria(expiryCriteria);
		// The range caps each fetch at 200 rows, so a large backlog is removed in batches.
		selectQuery.setRange(new Range(1, 200));

		DataObject dataObject = DataAccess.get(selectQuery);
		List<Long> backupIds = new ArrayList<>();
		// The report action bean is looked up once and reused for each batch.
		ReportActionBean reportAction = (ReportActionBean) BeanUtil.lookup("ReportActionTransactionBean", "Public");
		// The same query is run again after each delete and the loop stops only when it returns
		// nothing; deleted rows no longer match, so each pass sees the next batch.
		while (!dataObject.isEmpty()) {
			Iterator rows = dataObject.getRows("Backup_Details");
			while (rows.hasNext()) {
				Row backupDetailsRow = (Row) rows.next();
				backupIds.add((Long) backupDetailsRow.get("BACKUP_ID"));
			}
			// The whole batch is deleted by one criteria over the collected ids, and the same ids
			// are then passed to deletePublicBackupEntry; only table rows are removed here, not
			// backup files.
			DataAccess.delete(ZCCriteria.get(Column.getColumn("Backup_Details", "BACKUP_ID"), backupIds.toArray(),
					8));
			reportAction.deletePublicBackupEntry(backupIds);
			// Clearing the list keeps the next batch's delete from repeating ids that were already
			// removed.
			backupIds.clear();
			dataObject = DataAccess.get(selectQuery);
		}
	}
    
    /**
     * This method is used to update the content types and retention period in the backup task input table
     * @param scheduleId - Long
     * @param contentTypes - Integer
     * @param retentionPeriod - Long
     * @throws Exception 
     */
    public static void editBackupTaskInput(Long scheduleId, Integer contentTypes, Long retentionPeriod) throws Exception {
        
        // Both columns are set in one update on the Backup_Task_Input row whose INSTANCE_ID equals
        // the schedule id; BACKUP_TYPE receives the content types value.
        UpdateQuery query = new UpdateQueryImpl("Backup_Task_Input");
        Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, 0);//No I18N
        query.setCriteria(cc);
        query.setUpdateColumn("BACKUP_TYPE", contentTypes);//No I18N
        query.setUpdateColumn("RETENTION_PERIOD", retentionPeriod);
        AppCreatorUtil.getPersistenceLite().update(query);
        
    }
    
    public static List<BackupDetails> getAppBackedUpList(Long applicationId) throws Exception {
        
        List<BackupDetails> backupList = new ArrayList<>();
        // The base query from BackupRestoreUtil is extended with the three columns read below.
        SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));//No I18N
        sQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));//No I18N
        sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));//No I18N
        Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), applicationId, 0);//No I18N
        sQuery.setCriteria(criteria);
        // The sort on BACKUP_ID has its ascending flag set to false, so higher ids come first.
        sQuery.addSortColumn(new SortColumn("Backup_Details", "BACKUP_ID", false));//No I18N
        DataObject backupDetailsObject =  DataAccess.get(sQuery);
        for (Iterator<Row> its = backupDetailsObject.getRows("Backup_Details"); its.hasNext();) {
            BackupDetails backupDetails = new BackupDetails();
            Row row = its.next();
            // VERSION is read through toString, so a row with a null version raises
            // NullPointerException; each BackupDetails gets only these three fields.
            backupDetails.setVersion(row.get("VERSION").toString());
            backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
            backupDetails.setBackupId((Long) row.get("BACKUP_ID"));
            backupList.add(backupDetails);
        }
        return backupList;
    }
    
    
    public static Long restoreApplication(String loginUser, String newAppName, Long backupid, Long loginUserZuid) throws Exception {
        // Called before the try, so a failure here propagates without the restore log entry and
        // without wrapping.
        BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
        try { 
        	// loginUser must be a numeric string; it is parsed to a long for the application limit
        	// check, which runs before any restore work.
        	BackupRestoreUtil.validateApplicationLimit(Long.parseLong(loginUser));
        	RestoreAppParams restoreAppParams = new RestoreAppParams();
        	restoreAppParams.setNewAppDispName(newAppName);
        	restoreAppParams.setLoginUserZUID(loginUserZuid);
        	restoreAppParams.setBackupMethod(backupDetails.getBackupMethod());
        	// The storage backend follows the backup's own Stratus flag.
        	if(backupDetails.isStratus()) {
        		restoreAppParams.setStorageLocation(new StratusStorageLocation());
        	}
        	else {
        		restoreAppParams.setStorageLocation(ZFSStorageLocation.getInstance());
        	}
        	// V3 backups restore from the single file named in the backup details.
        	if (backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3)) {
        		LOGGER.log(Level.SEVERE, "V3 Application Restore: Process started");
        		restoreAppParams.setAppFilePath(backupDetails.getFileName());
				Long appId = BackupRestoreManager.restoreApp(restoreAppParams);
				LOGGER.log(Level.SEVERE, "V3 Application Restore: Process completed");
				return appId;
			} else if (backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
				LOGGER.log(Level.SEVERE, "V4 Application Restore: Process started");
				Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
				if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
					restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(),AppBackupRestoreEnums.ContentType.META));
				}
				if (contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)) {
					restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(),AppBackupRestoreEnums.ContentType.DATA));
					// Only methods ranked above V4 get a sync file, named by appending _sync.zip
					// to the base file name, and it is set only when data is restored.
					if(backupDetails.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
						restoreAppParams.setSyncFilePath(backupDetails.getFileName() + "_sync.zip");
				}
				Long appId = BackupRestoreManager.restoreApp(restoreAppParams);
				LOGGER.log(Level.SEVERE, "V4 Application Restore: Process completed");
				return appId;
			}
        }
        catch (Exception e) {
            // Every failure is logged with the file path and owner, then rethrown wrapped in a new
            // Exception that carries the original as its cause.
            LOGGER.log(Level.SEVERE, "PROBLEM_WHILE_RESTORING_APPLICATION \n\nFilePath : {0,e}\n" +
                    "App Owner : {1,e}\n" +//No I18N
                    "\nException : {2}",//No I18N
                    new Object[] {backupDetails.getFileName(), loginUser, ExceptionUtils.getStackTrace(e)});
            throw new Exception(e);
        }
		// Reached only when the method is neither V3 nor at or above V4; in that case no restore
		// runs and null is returned.
		return null;
    }
    
    public static ZCApplication duplicateApplication(String appLinkName, Long appOwnerUserId, String newappName) throws Exception {
    	// A backup job object holds the parameters: META content only, method V4, duplicate flag
    	// set, for the source app's link name.
    	AppBackupSingleTaskJob backupParams = new AppBackupSingleTaskJob();
    	Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();
    	contentTypes.add(AppBackupRestoreEnums.ContentType.META);
    	backupParams.setContentTypes(contentTypes);
    	backupParams.setAppLinkName(appLinkName);
    	backupParams.setDuplicateApp(true);
    	backupParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
    	String filePath = null,metaFilePath = null;
        try {
        	LOGGER.log(Level.SEVERE, "V4 App Duplication : Process started");
        	// backupApp returns the base path, and the meta path is derived from it in the same
        	// way restores derive it.
        	filePath = BackupRestoreManager.backupApp(backupParams);
        	metaFilePath = BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META);
            LOGGER.log(Level.SEVERE, "ZFS FilePath of Duplicated Application: {0} ", new Object[]{filePath});
            RestoreAppParams restoreParams = new RestoreAppParams();
        	restoreParams.setNewAppDispName(newappName);
        	restoreParams.setMetaFilePath(metaFilePath);
        	restoreParams.setIsDuplicateApp(true);
        	// The restore runs as the current login user, and appOwnerUserId is passed through
        	// unchanged.
        	restoreParams.setLoginUserZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
        	restoreParams.setAppOwnerUserId(appOwnerUserId);
        	restoreParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
        	Long newAppId = BackupRestoreManager.restoreApp(restoreParams);
        	ZCApplication newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
        	// When the source app reports cloud functions, WorkflowUtil duplicates its repository
        	// into the new app, using both app ids.
        	if(CPAImplUtil.MMB.getApplication(appLinkName).getAppWorkflowDetails().hasCloudFunctions()) {
        		WorkflowUtil.duplicateZCloudRepo(newAppId,CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());
            }
        	LOGGER.log(Level.SEVERE, "V4 App Duplication : Process completed");
            return newZCApp;
        }catch(Exception e) {
        	// Failures are logged and rethrown unchanged; the finally block still runs.
        	LOGGER.log(Level.SEVERE, "Exception in App Duplication ",e);
        	throw e;
        }
        finally {
        	// The temporary meta file is removed whether duplication succeeded or failed, and the
        	// backend is chosen from the default storage location, not from any backup details.
        	LOGGER.log(Level.SEVERE, "V4 App Duplication : Deleting file : {0}", metaFilePath);
        	if(BackupRestoreUtil.getDefaultStorageLocation() instanceof StratusStorageLocation) {
        		if(BackupRestoreStratusAPI.getInstance().doesFileExist(metaFilePath)) {
        			BackupRestoreStratusAPI.getInstance().deleteFile(metaFilePath);
        			LOGGER.log(Level.SEVERE, "V4 App Duplication : Folder deleted from Stratus successfully");
        		}
        	}
        	else {
        		if(CreatorFileAPI.getInstance().doesFileExist(metaFilePath)) {
        			CreatorFileAPI.getInstance().deleteFile(metaFilePath);
                    LOGGER.log(Level.SEVERE, "V4 App Duplication : File deleted from ZFS successfully");
                }
        	}
        }
    }
    public static void shareToUsers(Hashtable shareDetails, Long appId, String loginUser, String appLinkName, boolean isInstallApp){
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));//No I18N
        sql.addSelectColumn(new Column(null,"*"));//No I18N
        // The joins walk from the application through tab layouts and pages to page components, so
        // every component of the app is reachable.
        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);               //No I18N
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);

        // An appId of -1 means the app is found by link name instead; appId must not be null
        // because it is unboxed for this comparison.
        if (appId != -1) {
            Criteria webAppCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"),appId,0);//No I18N
            sql.setCriteria(webAppCriteria);
        }else{
            Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);//No I18N
            sql.setCriteria(shareCriteria);
        }
        try
        {
            // All reads and shares run under the login user's persistence.
            DataObject restoreShareDobj = AppCreatorUtil.getPersistence(loginUser).get(sql);
            Row webAppRow;
            Row pageCompRow;
            // With lookup by link name, the first WebApplication row supplies the id used for
            // sharing.
            if (appId == -1) {
                webAppRow = restoreShareDobj.getRow("WebApplication");
                appId = (Long) webAppRow.get("APPLICATION_ID");
            }
            for (Iterator pageCompItr = restoreShareDobj.getRows("Page_Component"); pageCompItr.hasNext(); )
            {
                pageCompRow = (Row) pageCompItr.next();
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");//No I18N
                // shareDetails maps component names to email lists, the shape backupShareDetails
                // produces; components that are not in the map are skipped.
                if (shareDetails.containsKey(pageCompName))
                {
                    ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean(loginUser);
                    Long pageCompId = (Long) pageCompRow.get("PAGE_COMPONENT_ID");//No I18N
                    Long pageId = (Long) pageCompRow.get("PAGE_ID");//No I18N
                    List emailList = (List) shareDetails.get(pageCompName);
                    // For installs the share runs without the security check, and continue skips
                    // the regular share call.
                    if(isInstallApp){
                        zohoBean.shareToUsersIgnoreSecurityCheck(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                        continue;
                    }
                    zohoBean.shareToUsers(emailList, loginUser, pageCompId, pageId, appId, "", "", "", "form", null);
                }
            }
        }
        catch (Exception exp)
        {
                // Any failure is logged and swallowed, so shares made before the failure stay in
                // place and the caller is not told.
                LOGGER.log(Level.SEVERE, "Exception", exp);
        }
    }
    public static void backupApplication(AppBackupSingleTaskJob appBackupSingleTaskJob, String appOwner) throws Exception {
    	// The new version is one above the latest stored; for example, a latest version of 4 gives
    	// 5.
    	int latestVersion = BusinessUtil.getBackupVersion(appBackupSingleTaskJob.getAppLinkName());
        appBackupSingleTaskJob.setBackupVersion(latestVersion + 1);
        appBackupSingleTaskJob.setBackupDetailsRequired(true);
        // With split backup enabled the method is SB1, otherwise V4_1, and this choice sets the
        // file layout that later restores and deletes rely on.
        if (BackupRestoreUtil.isSplitBackupEnabled()) {
        	appBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
		}
        else {
        	appBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
        }
        try { 
        	LOGGER.log(Level.SEVERE, "Application Backup : Process started");
        	BackupRestoreManager.backupApp(appBackupSingleTaskJob);
        	LOGGER.log(Level.SEVERE, "Application Backup : Process completed");
        }
        catch (Exception e) {
            // Failures are logged with the link name and owner, then rethrown unchanged.
            LOGGER.log(Level.SEVERE, "PROBLEM_WHILE_BACKING_UP_APPLICATION \n\nAppLinkName : {0,e}\n" +
                    "App Owner : {1,e}\n" +//No I18N
                    "\nException : {2}",//No I18N
                    new Object[] {appBackupSingleTaskJob.getAppLinkName(), appOwner, ExceptionUtils.getStackTrace(e)});
            throw e;
        }
    }
    
    public static Hashtable backupShareDetails(String appLinkName) throws DataAccessException{
        SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));//No I18N
        sql.addSelectColumn(new Column(null,"*"));//No I18N
        Join shareTableJoin = new Join("WebApplication", "Tab_Layout", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Tab_Layout", "Application_Page", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);               //No I18N
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("Application_Page", "Page_Component", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);
        // Two more joins add shared-component entries and their users, so each share row can be
        // tied to an email.
        shareTableJoin = new Join("Page_Component", "My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);
        shareTableJoin = new Join("My_Shared_Components", "MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 1);     //No I18N
        sql.addJoin(shareTableJoin);
        Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);//No I18N
        sql.setCriteria(shareCriteria);

        // Sorting by PAGE_COMPONENT_ID keeps the rows of one component together.
        SortColumn sortComponents = new SortColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), true);//No I18N
        sql.addSortColumn(sortComponents);

        try
        {
            DataObject shareDobj = AppCreatorUtil.getPersistence().get(sql);

            Iterator sharedCompItr = shareDobj.getRows("My_Shared_Components");//No I18N
            Row sharedCompRow;
            Row pageCompRow;
            Row myUserRow;

            Hashtable<String, ArrayList> sharedDetails = new Hashtable<String,ArrayList>();
            while (sharedCompItr.hasNext())
            {
                sharedCompRow = (Row) sharedCompItr.next();
                // getRow with the share row as reference picks the joined page component and user
                // rows for that share.
                pageCompRow = shareDobj.getRow("Page_Component", sharedCompRow);//No I18N
                myUserRow = shareDobj.getRow("MyUsers", sharedCompRow);//No I18N
                String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");//No I18N
                ArrayList usersList = sharedDetails.get(pageCompName);
                // A list is created on a component's first share and later shares append to it;
                // duplicate emails are kept.
                if (usersList == null)
                {
                    usersList = new ArrayList();
                }
                usersList.add(myUserRow.get("EMAIL_ID"));//No I18N
                // Putting the same list again is harmless, and it registers lists created on a
                // first share.
                sharedDetails.put(pageCompName, usersList);
            }
            // Components with no shares never appear, so an app without shares yields an empty
            // table.
            return sharedDetails;
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
            // On error the method logs and returns null, so callers must handle null.
            return null;
        }
    }
    public static String restoreApplication(String appLinkName, String loginUser, InputStream inputStream, String newAppName, boolean withData, boolean updateFormulaFields, boolean isInstallApp, CreatorRequest populateRequest, Map<Long, Long> userID_map) throws Exception {
        // Always throws without using any of its arguments.
        throw new Exception("Deprecated restore method");
    }
    public static HashMap backupApplication(String appLinkName, String storename, String filename, boolean withData, String appOwner) throws DataAccessException, IOException, Exception { 
        // Always throws without using any of its arguments.
        throw new Exception("Deprecated backup method");
    }
    /**
     * gets the reference form data object
     * @param formCompId
     * @return the reference form data object
     * @throws DataAccessException
     */
    public static DataObject getReferenceDataObject(Long formCompId)
    throws DataAccessException
  {
    Table table = new Table("Form_Select_Option");
    SelectQueryImpl selectQuery = new SelectQueryImpl(table);
    selectQuery.addSelectColumn(new Column(null, "*"));
    Join join;
	// The select option's REF_FORM_COMPONENT_ID leads to the referenced form component and from
	// there to its form.
	String[] baseTableColumns = { "REF_FORM_COMPONENT_ID" };
    String[] referencedTableColumns = { "FORM_COMPONENT_ID" };
    join = new Join("Form_Select_Option", "Form_Component", 
      baseTableColumns, referencedTableColumns, 2);//No I18N
    selectQuery.addJoin(join);

    baseTableColumns = new String[]{ "FORM_ID" };
    referencedTableColumns = new String[] { "FORM_ID" };
    join = new Join("Form_Component", "Form", baseTableColumns, 
      referencedTableColumns, 2);//No I18N
    selectQuery.addJoin(join);

    baseTableColumns = new String[]{ "FORM_ID" };
    // Form.FORM_ID is matched to Page_Component.PAGE_COMPONENT_ID, so a form and its page
    // component share the same id.
    referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
    join = new Join("Form", "Page_Component", baseTableColumns, 
      referencedTableColumns, 2);//No I18N
    selectQuery.addJoin(join);

    // The filter is on the select option's own FORM_COMPONENT_ID, the field that holds the
    // reference.
    Criteria fsCrit = new Criteria(new Column("Form_Select_Option", 
      "FORM_COMPONENT_ID"), formCompId, 0);

    selectQuery.setCriteria(fsCrit);

    // Reads through the default persistence, unlike the two form loaders below, which use the
    // cached wrapper.
    DataObject dataObject = 
      AppCreatorUtil.getPersistence().get(selectQuery);

    return dataObject;
  }
	/**
	 * Loads a page component with its form, form components and any select and option rows through
	 * the cached persistence wrapper; after logging a DataAccessException it returns null.
	 */
	public static DataObject getFormDataObjectForFormId(Long pageCompID) {
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
		Join join = null;
		String[] baseTableColumns = { "PAGE_COMPONENT_ID" };
		String[] referencedTableColumns = { "FORM_ID" };
		join = new Join("Page_Component", "Form", baseTableColumns, //No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);
		baseTableColumns = new String[] { "FORM_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_ID" };//No I18N
		join = new Join("Form", "Form_Component", baseTableColumns, //No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		join = new Join("Form_Component", "Form_Select", baseTableColumns,//No I18N 
				referencedTableColumns, 1);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, //No I18N
				referencedTableColumns, 1);
		selectQuery.addJoin(join);

		Criteria ct = new Criteria(
				new Column("Page_Component", "PAGE_COMPONENT_ID"), //No I18N
				pageCompID, 0);
		selectQuery.setCriteria(ct);

		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			return dobj;
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE,"Exception",dae);
		}
		return null;
}

	/**
	 * Loads every form of an application, with its components plus number-field, select and option
	 * rows, through the cached wrapper; after logging a DataAccessException it returns null.
	 */
	public static DataObject getFormDataObjectForAppId(Long appid) {
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);
		selectQuery.addSelectColumn(new Column(null, "*"));//No I18N
		Join join = null;
		String[] baseTableColumns = { "LAYOUT_ID" };//No I18N
		String[] referencedTableColumns = { "LAYOUT_ID" };//No I18N
		join = new Join("WebApplication", "Layout", baseTableColumns, //No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "LAYOUT_ID" };//No I18N
		referencedTableColumns = new String[] { "LAYOUT_ID" };//No I18N
		join = new Join("Layout", "Tab_Layout", baseTableColumns,//No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };//No I18N
		referencedTableColumns = new String[] { "PAGE_ID" };//No I18N
		join = new Join("Tab_Layout", "Application_Page", baseTableColumns,//No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_ID" };//No I18N
		referencedTableColumns = new String[] { "PAGE_ID" };//No I18N
		join = new Join("Application_Page", "Page_Component", baseTableColumns,//No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };//No I18N
		// Forms are found by matching PAGE_COMPONENT_ID to FORM_ID, as in the other form loaders.
		referencedTableColumns = new String[] { "FORM_ID" };//No I18N
		join = new Join("Page_Component", "Form", baseTableColumns, //No I18N
				referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_ID" };//No I18N
		join = new Join("Form", "Form_Component", baseTableColumns,//No I18N 
				referencedTableColumns, 2);
		selectQuery.addJoin(join);
		
		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N 
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		join = new Join("Form_Component", "Form_Number_Field", baseTableColumns,//No I18N
				referencedTableColumns, 1);
		selectQuery.addJoin(join);
		

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		join = new Join("Form_Component", "Form_Select", baseTableColumns, //No I18N
				referencedTableColumns, 1);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };//No I18N
		join = new Join("Form_Select", "Form_Select_Option", baseTableColumns,//No I18N 
				referencedTableColumns, 1);
		selectQuery.addJoin(join);

		Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"),//No I18N
				appid, 0);
		selectQuery.setCriteria(ct);

		try {
			DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
			return dobj;
		} catch (DataAccessException dae) {
			LOGGER.log(Level.SEVERE,"Exception",dae);
		}
		return null;
	}
	/**
	 * Used to set the schedule's time string based on the current user's timezone.
	 * @param scheduleDetails - schedule details to update
	 */
	public static void setScheduleTimeString(ScheduleBackupDetails scheduleDetails) {
		String frequency = scheduleDetails.getRepeatFrequency().getValue();
		long month = (long) scheduleDetails.getMonthOfYear();
		long date = (long) scheduleDetails.getDayOfMonth();
		long time = (long) scheduleDetails.getTimeOfDay();
		int day = (int) scheduleDetails.getDayOfWeek();
		// The schedule's own stored timezone is used to build the instant.
		TimeZone timeZone = TimeZone.getTimeZone(scheduleDetails.getTimeZone());
		// time is seconds from the start of the day; whole days are removed to get hours and
		// minutes, for example 95400 gives sday 1, hours 26-24=2 and minutes 1590-1560=30.
		int sday = (int) TimeUnit.SECONDS.toDays(time);
		int hours = (int) (TimeUnit.SECONDS.toHours(time)-(sday*24));
		int minute = (int) (TimeUnit.SECONDS.toMinutes(time)-(TimeUnit.SECONDS.toHours(time)*60));
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeZone(timeZone);
		// The year is the current year in that zone; month goes straight to Calendar, which counts
		// months from zero, and seconds keep the value from the current clock.
		calendar.set(calendar.get(Calendar.YEAR), (int)month, (int)date, hours, minute); //No I18N
		// The same instant is then read in the current user's timezone, so the string shows the
		// user's local time.
		Calendar userTimeZoneCal = new GregorianCalendar(TimeZone.getTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
		userTimeZoneCal.setTimeInMillis(calendar.getTimeInMillis());
		// Except for C6 accounts, minutes are rounded down to a multiple of 15; for example 37
		// becomes 37-7=30.
		userTimeZoneCal.set(Calendar.MINUTE, SpaceUtil.isC6Account() ? userTimeZoneCal.get(Calendar.MINUTE) : userTimeZoneCal.get(Calendar.MINUTE) - (userTimeZoneCal.get(Calendar.MINUTE)%15));

		// Weekly schedules move forward to the stored weekday: with day 2 and a calendar weekday
		// of 5, (7+2-5)%7 adds 4 days, so day must follow Calendar's weekday numbering.
		if(frequency.equalsIgnoreCase(AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY.getValue())) {
                	userTimeZoneCal.add(Calendar.DATE,(7 + day - userTimeZoneCal.get(Calendar.DAY_OF_WEEK)) % 7);
                }
		// The frequency enum formats the adjusted calendar into the message string stored on the
		// details.
		String timeString = AppBackupRestoreEnums.BackupRepeatFrequency.fromRepeatFrequency(frequency).getFrequencyMsgTimeString(userTimeZoneCal);
		scheduleDetails.setTimeString(timeString);
	}
	
	public static String getStackTrace(Throwable e) {
		// The result is the exception's toString followed by one line per stack frame; causes and
		// suppressed exceptions are not included.
		StringBuffer trace = new StringBuffer(e.toString());
		for(StackTraceElement ele : e.getStackTrace()) {
			trace.append("\n");//No I18N 
			trace.append(ele.toString());
		}
		return trace.toString();
	}
	
	public static Timestamp convertStringToTimeStamp(String dateString) throws ParseException {
		// Parsing uses the JVM default timezone, so the timestamp is local midnight of that date;
		// text that does not begin in the yyyy-MM-dd pattern raises ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(dateString);
		return new Timestamp(date.getTime());
	}

	public static JSONObject getBackupDetailsJSON(BackupDetails backupDetails) {
		JSONObject backupDetailsJSON = new JSONObject();
		// Five backup fields are copied under upper-case keys, and BACKUP_TYPE holds the content
		// types value.
		backupDetailsJSON.put("FILE_NAME",backupDetails.getFileName());
		backupDetailsJSON.put("BACKUP_TIME", backupDetails.getBackupTime());
		backupDetailsJSON.put("BACKUP_METHOD", backupDetails.getBackupMethod());
		backupDetailsJSON.put("BACKUP_TYPE", backupDetails.getContentTypes());
		backupDetailsJSON.put("BACKUP_SIZE", backupDetails.getBackupSize());
		return backupDetailsJSON;
	}
}
