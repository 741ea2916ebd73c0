/*
 * Static helpers for application backups: finding whether an app has an active backup job,
 * listing, purging and deleting backup records and files, creating and recreating calendar backup
 * schedules, duplicating an app through a meta-only backup followed by a restore, and saving and
 * replaying form sharing. A backup schedule is one id, stored as SCHEDULE_ID in
 * Scheduler_Task_Input and Scheduler_Calendar and as INSTANCE_ID in Backup_Task_Input, and most
 * queries join on that pairing. Retention is kept in minutes in RETENTION_PERIOD and handed out in
 * days by dividing by 1440. A null column becomes -1, which isRetentionPeriodNotForever treats as
 * forever. ADMIN_STATUS 3 marks an enabled schedule and 4 a disabled one. Reads run SelectQuery
 * objects either as DataObjects or as ZCDataSet cursors closed by try-with-resources.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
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
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreJobInput;
import com.zoho.creator.dmo.restore.AppRestoreSplitJob;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.task.BackupSchedulesRecreationTask;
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

/**
 * Holds only static methods and constants with no instance state, so calls share nothing but the
 * database and scheduler they touch.
 */
public class BackupUtil {
	
	public static final int SAVE_AS_SCRIPT = 1;
	public static final int COPY_APPLICATION = 2;
	public static final int BACKUP_APPLICATION = 3;
	public static final int PUBLISH_APPLICATION = 4;
	public static final int MAX_NO_OF_RELATION_FIELDS = 27;
	public static final int MAXIMUM_RANGE_LIMIT = 10;

	/**
	 * Name of the database function that Column.createFunction wraps in
	 * fetchActiveSplitBackupJobId to test a flag bit inside the PARAMS column.
	 */
	private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";

	private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());
	
	// Batch size for processing backup schedules
	private static final int BACKUP_SCHEDULES_BATCH_FETCH_SIZE = 100;

	/**
	 * Returns false when AppCreatorUtil.isExcludableApp accepts the application's status. It also
	 * returns false when the lookup throws for any reason, such as an unknown id, so callers
	 * cannot tell a missing app from an excluded one.
	 */
	public static boolean isApplicationExists(Long appId)
	{
		try
		{
			int applicationStatus = MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getStatus();
			return !AppCreatorUtil.isExcludableApp(applicationStatus);
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "APPLICATION NOT FOUND", e);
			return Boolean.FALSE;
		}
	}
	
	/**
	 * Checks split backup jobs first and falls back to one-time scheduler jobs only when none is
	 * found. The returned id is a JOB_ID in the first case and a SCHEDULE_ID in the second, and
	 * null means neither exists. isActiveBackupJob accepts either kind of id.
	 */
	public static Long fetchActiveBackupJobId(Long appId) throws ZCLSQLException {
		Long activeBackupJobId = fetchActiveSplitBackupJobId(appId);
		return activeBackupJobId != null ? activeBackupJobId : fetchActiveSingleBackupJobId(appId);
	}
	
	private static Long fetchActiveSplitBackupJobId(Long appId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Backup_Job"));
		Criteria appIdCriteria = ZCCriteria.get(new Column("App_Backup_Job","APPLICATION_ID"),appId,0);
		// A BITWISE_AND of PARAMS with the VIA_PRODUCT_FLOW value is compared against that same
		// value, so jobs are filtered on that flag bit. scheduleAppSplitBackup adds the same flag
		// to the jobs it schedules.
		Column criteriaColumn = Column.createFunction(FUNCTION_PATTERN_BITWISE_AND,new Object[]{new Column("App_Backup_Job","PARAMS"),AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue()});
		// Declares the function result's type as INTEGER for the comparison built on the next
		// line.
		criteriaColumn.setDataType("INTEGER");
		Criteria viaProductFlowCriteria = ZCCriteria.get(criteriaColumn,AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue(),0);
		selectQuery.addSelectColumn(new Column("App_Backup_Job","JOB_ID"));
		selectQuery.setCriteria(appIdCriteria.and(viaProductFlowCriteria));
		// Only the first row's JOB_ID is needed, so the range limits the fetch to one row. The
		// Split_Job stage is not checked here; isActiveSplitBackupJob is the method that joins
		// Split_Job.
		selectQuery.setRange(new Range(0,1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				return (Long) zcDataSet.getValue("JOB_ID");
			}
		}
		return null;
	}
	
	private static Long fetchActiveSingleBackupJobId(Long appId) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","SCHEDULE_ID"));
		// Links each scheduler entry to its backup task input through SCHEDULE_ID = INSTANCE_ID.
		// The OneTimeJob type in the next criteria separates these entries from the Calendar
		// schedules that createCalendarBackup writes.
		Join join = new Join("Scheduler_Task_Input","Backup_Task_Input",new String[] {"SCHEDULE_ID"},new String[] {"INSTANCE_ID"},2);
		query.addJoin(join);
		Criteria cc = ZCCriteria.get(new Column("Scheduler_Task_Input","SCHEDULE_TYPE"),"OneTimeJob",0);
		cc = cc.and(ZCCriteria.get(new Column("Backup_Task_Input","APPLICATION_ID"), appId, 0));
		query.setCriteria(cc);
		// No range is set, so when several one-time jobs match, the first row the database returns
		// is used.
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return (Long) zcDataSet.getValue("SCHEDULE_ID");
		}
	}
	
	/**
	 * Tries the same id first as an App_Backup_Job JOB_ID joined to a Split_Job, then as a
	 * Backup_Task_Input INSTANCE_ID. A match in either makes the job active.
	 */
	public static boolean isActiveBackupJob(Long instanceId) throws ZCLSQLException {
		return isActiveSplitBackupJob(instanceId) || isActiveSingleBackupJob(instanceId);
	}
	
	private static boolean isActiveSingleBackupJob(Long scheduleId) throws ZCLSQLException {
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		// Any Backup_Task_Input row with this INSTANCE_ID counts, whatever its schedule type or
		// status.
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input","INSTANCE_ID"), scheduleId, 0);
		query.addSelectColumn(new Column("Backup_Task_Input","INSTANCE_ID"));
		query.setCriteria(cc);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			return zcDataSet.next();
		}
	}
	
	private static boolean isActiveSplitBackupJob(Long jobId) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Split_Job"));
		Join join = new Join("Split_Job", "App_Backup_Job", new String[] {"JOB_ID"}, new String[] {"JOB_ID"},	2);
		Criteria jobIdCriteria = ZCCriteria.get(new Column("App_Backup_Job","JOB_ID"), jobId, 0);
		// Only split jobs whose stage is SCHEDULED or RUNNING match. The list of the two stage
		// values is turned into an array for the multi-value criteria.
		Criteria inProgressCriteria = ZCCriteria.get(new Column("Split_Job", "STAGE"), List.of(SplitJobEnums.JobStage.SCHEDULED.getValue(), SplitJobEnums.JobStage.RUNNING.getValue()).toArray(), 8);
		selectQuery.addSelectColumn(new Column("App_Backup_Job","*"));
		selectQuery.addJoin(join);
		selectQuery.setCriteria(jobIdCriteria.and(inProgressCriteria));
		selectQuery.setRange(new Range(0,1));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}
	
	/**
	 * Reads each element with getLong, so a non-numeric element throws JSONException and an empty
	 * array gives an empty list.
	 */
	public static List<Long> getListFromJSON(JSONArray jsonArr) throws JSONException{
		List<Long> valueList = new ArrayList<Long>();
		for(int i=0 ;i< jsonArr.length(); i++) {
			valueList.add(jsonArr.getLong(i));
		}
		return valueList;
	}

	/**
	 * Returns true as soon as any Scheduler_Task_Input row has the id, without looking at its
	 * ADMIN_STATUS or schedule type.
	 */
	public static boolean isScheduleinProgress(Long scheduleId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
		Criteria cc = new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_ID"), scheduleId, 0);
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		if(dobj.containsTable("Scheduler_Task_Input"))
		{
			return Boolean.TRUE;
		}
		else
		{
			return Boolean.FALSE;
		}
	}
	

	/**
	 * Each Backup_Task_Input row of the app yields one INSTANCE_ID, and
	 * BackupRestoreManager.deleteCalendarBackup is called once per id. An app with no schedules
	 * does nothing.
	 */
	public static void deleteBackupSchedules(Long appId) throws Exception {

		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		query.addSelectColumn(new Column("Backup_Task_Input", "*"));
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId,0);
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		Iterator<Row> iter = dobj.getRows("Backup_Task_Input");
		while (iter.hasNext()) {
			Row row = iter.next();
			Long scheduleID = (Long)row.get("INSTANCE_ID");
			BackupRestoreManager.deleteCalendarBackup(scheduleID);
		}
	}

	/**
	 * sharedBy must not be null, because isEmpty is called on it. An empty string selects the
	 * default persistence for the final write.
	 */
	public static void disableAllBackupSchedule(String sharedBy) throws Exception {
		SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
		try {
			Persistence persistence;
			if(!sharedBy.isEmpty()) {
				persistence = AppCreatorUtil.getPersistence(sharedBy);
			} else {
				persistence = AppCreatorUtil.getPersistence();
			}
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			query.addSelectColumn(new Column("Scheduler_Task_Input","*"));
			String[] leftRel = { "SCHEDULE_ID" };
			String[] rightRel = { "INSTANCE_ID" };
			Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);
			query.addJoin(join);
			Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 3, 0);
			query.setCriteria(criteria);
			// The read goes through the default persistence, while the write after the loop uses
			// the persistence chosen above. The criteria picks rows with ADMIN_STATUS 3, the value
			// createCalendarBackup stores for enabled schedules.
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Iterator iter = dobj.getRows("Scheduler_Task_Input");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long scheduleId = (Long) row.get("SCHEDULE_ID");
				// The shared scheduler instance is set to disabled before each update, so the job
				// for this id is turned off. The row is then marked 4 to match.
				zcSystemScheduler.setStatus(false);
				zcSystemScheduler.update(scheduleId);
				row.set("ADMIN_STATUS", 4);
				dobj.updateRow(row);
			}
			// All row changes are written in one update after the loop. If a scheduler call fails
			// mid-loop, the database rows stay unchanged, although the scheduler jobs handled
			// before the failure are already disabled.
			persistence.update(dobj);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Streams a stored backup as a zip straight into the HTTP response through the
	 * BackupRestoreBean-ST bean. Any failure is logged with the backup id and rethrown.
	 */
	public static void downloadBackup(HttpServletResponse response, Long backupId) throws Exception {
		try {

			BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
			// Guava's checkArgument throws IllegalArgumentException with the message Unsupported
			// for Split Backup when all four conditions hold: the current user's primary email is
			// verified, the build is not on-premise, it is not a dev setup, and the backup method
			// is SB1 or later by enum value.
			Preconditions.checkArgument(!(CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified()
					&& !PropertiesUtil.ZCProperties.isOnPremiseVersion()
					&& !PropertiesUtil.StaticResource.getIsDevSetup()
					&& backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue()), "Unsupported for Split Backup");
			BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
			// The stored file name serves both as the storage path prefix and as the prefix of the
			// zip name the client receives.
			backupDownloadParams.setFilePathPrefix(backupDetails.getFileName());
			backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
			backupDownloadParams.setDownloadZipNamePrefix(backupDetails.getFileName());
			backupDownloadParams.setOutputStream(response.getOutputStream());
			backupDownloadParams.setBackupMethod(backupDetails.getBackupMethod());
			backupDownloadParams.setContentTypes(backupDetails.getContentTypes());
			
			BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST");
			brBean.downloadAppBackup(backupDownloadParams,response);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error while downloading backup app for the backupid :: " + backupId,e);
			throw e;
		}
	}
	
	/**
	 * Both overloads delegate to ManagedAppBackupAPIImpl. The list form answers for several
	 * prefixes in one call and returns a map of flags.
	 */
	public static boolean isMetaDownloadRestricted(String filePathPrefix) throws Exception {
		return ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(filePathPrefix);
	}

	public static Map<String, Boolean> isMetaDownloadRestricted(List<String> filePathPrefixes) throws Exception {
		return ManagedAppBackupAPIImpl.getInstance().isManagedAppBackups(filePathPrefixes);
	}

	/**
	 * The backup method picks the file layout: V4 and later store several files under the file
	 * name, and older methods store a single file. isStratus chooses between
	 * BackupRestoreStratusAPI and CreatorFileAPI.
	 */
	public static void deleteBackupFiles(BackupDetails backupDetails) throws Exception {
		String filePath = backupDetails.getFileName();
		BackupRestoreStratusAPI backupRestoreStratusAPI = null;
		// The BackupRestoreStratusAPI client is fetched only when the backup is stored there.
		// Every later use of it sits behind the same isStratus check.
		if (backupDetails.isStratus()) {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}
		if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			if(backupDetails.isStratus()) {
				// For this storage, every file under the prefix is removed in one call, so content
				// types are not needed.
				backupRestoreStratusAPI.deleteFiles(filePath);
			} else {
				Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
				// SYNC_DATA is added on top of the recorded content types so that its file is
				// removed too. Each derived path is deleted only if it exists, so missing files
				// are skipped without error.
				contentTypes.add(AppBackupRestoreEnums.ContentType.SYNC_DATA);
				for(AppBackupRestoreEnums.ContentType contentType : contentTypes) {
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath, contentType);
					if(CreatorFileAPI.getInstance().isFileExist(v4FilePath)) {
						CreatorFileAPI.getInstance().deleteFile(v4FilePath);
					}
				}
			}
		} else {
			if(backupDetails.isStratus()) {
				// Older single-file backups are handled here. The existence check lets an
				// already-removed file pass silently.
				if(backupRestoreStratusAPI.doesFileExist(filePath)) {
					backupRestoreStratusAPI.deleteFile(filePath);
				}
			} else if(CreatorFileAPI.getInstance().isFileExist(filePath)) {
				CreatorFileAPI.getInstance().deleteFile(filePath);
			}
		}
	}
	
	/**
	 * Deletes Backup_Details rows chosen by comparing EXPIRY_DATETIME with the current time and
	 * with 0. It works in batches of up to 200 ids.
	 */
	public static void purgeExpiredBackupDetails() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Details"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"),
							System.currentTimeMillis(), 7)
						.and(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"), 0L, 5));
		selectQuery.setRange(new Range(1, 200));
		DataObject dataObject = DataAccess.get(selectQuery);
		List<Long> backupIds = new ArrayList<>();
		// The same query is run again after each batch is deleted, so progress depends on
		// deleteBackupDetailsInDb removing those rows. The loop ends when a run returns nothing.
		// The id list is cleared so that each delete call receives only the current batch.
		while(!dataObject.isEmpty()) {
			Iterator rows = dataObject.getRows("Backup_Details");
			while(rows.hasNext()) {
				Row backupDetailsRow = (Row) rows.next();
				backupIds.add((Long) backupDetailsRow.get("BACKUP_ID"));
			}
			BackupRestoreManager.deleteBackupDetailsInDb(backupIds);
			backupIds.clear();
			dataObject=DataAccess.get(selectQuery); 
		}
	}

	/**
	 * Overwrites BACKUP_TYPE and RETENTION_PERIOD for one schedule and stamps the modifying user
	 * and time. retentionPeriod is stored as given, while getRetentionInDays and
	 * convertToBackupSchedule read this column as minutes.
	 */
	public static void editBackupTaskInput(Long scheduleId, Integer contentTypes, Long retentionPeriod) throws Exception {
		UpdateQuery query= new UpdateQueryImpl("Backup_Task_Input");
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input","INSTANCE_ID"), scheduleId, 0);
		query.setCriteria(cc);
		query.setUpdateColumn("BACKUP_TYPE", contentTypes);
		query.setUpdateColumn("RETENTION_PERIOD",retentionPeriod);
		query.setUpdateColumn("MODIFIED_BY",AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		query.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
		AppCreatorUtil.getPersistenceLite().update(query);
	}

	public static Long getRetentionInDays(Long scheduleId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input","RETENTION_PERIOD"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, 0));
		try ( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (zcDataSet.next()) {
				// Minutes become whole days by integer division: 43200 / 1440 = 30, and 2000 /
				// 1440 = 1. A null column gives -1, the forever marker.
				return Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD")) ? (Long)zcDataSet.getValue("RETENTION_PERIOD")/1440 : -1;
			}
		}
		// Also returns -1 when no task input has this id, so an absent schedule and a forever
		// retention look the same to callers.
		return -1l;
	}

	/**
	 * Builds light BackupDetails objects that hold only version, backup time, id and expiry. Those
	 * four columns are added to the base query from BackupRestoreUtil.
	 */
	public static List<BackupDetails> getAppBackedUpList(Long applicationId) throws Exception {
		List<BackupDetails> backupList = new ArrayList<BackupDetails>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));
		sQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
		sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Backup_Details", "EXPIRY_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), applicationId, 0);
		// When ZohoCreatorUtil.isAccountCreator5 is true, rows are further limited to an
		// EXPIRY_DATETIME compared against the current time, or an EXPIRY_DATETIME of exactly 0.
		if(ZohoCreatorUtil.isAccountCreator5()) {
			criteria = criteria.and(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), System.currentTimeMillis(), 5)
									.or(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), 0L, 0)));
		}
		sQuery.setCriteria(criteria);
		sQuery.addSortColumn(new SortColumn("Backup_Details", "BACKUP_ID",false));
		DataObject backupDetailsObject = DataAccess.get(sQuery);
		BackupDetails backupDetails;
		Iterator<Row> its = backupDetailsObject.getRows("Backup_Details");
		while(its.hasNext())
		{
			backupDetails = new BackupDetails();
			Row row = its.next();
			// VERSION is converted with toString, so a row with a null VERSION throws
			// NullPointerException.
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setBackupTime((Timestamp)row.get("BACKUP_TIME"));
			backupDetails.setBackupId((Long)row.get("BACKUP_ID"));
			backupDetails.setExpiryDateTime((Long)row.get("EXPIRY_DATETIME"));
			backupList.add(backupDetails);
		}
		return backupList;
	}

	/**
	 * Copies an app in two stages. First, a META-only split backup with the APP_DUPLICATION param
	 * writes files under a path prefix. Then a restore from that prefix creates the new app with
	 * newAppName and appOwnerUserId. Cloud function code is copied afterwards when the source has
	 * any. The backup files are deleted in the finally block whether or not the restore succeeded.
	 */
	public static ZCApplication duplicateApplication(String appLinkName, Long appOwnerUserId, String newAppName, boolean doCreateEnvironment) throws Exception {
		AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
		// Only the META content type is put in the set, so the backup covers that one type.
		Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();	
		contentTypes.add(AppBackupRestoreEnums.ContentType.META);
		appBackupSplitJob.setContentTypes(contentTypes);
		appBackupSplitJob.setApplicationId(AppCreatorUtil.getAppId(appLinkName, true));
		appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.APP_DUPLICATION);
		appBackupSplitJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
		String filePathPrefix = null;
		try {
			LOGGER.log(Level.SEVERE, "SB1 App Duplication : Process started");
			// backupApp returns the storage prefix of the written files. The prefix stays null if
			// backupApp throws, and the finally block relies on that to skip deletion.
			filePathPrefix = BackupRestoreManager.backupApp(appBackupSplitJob);
			LOGGER.log(Level.SEVERE, "Stratus FilePath Prefix of Duplicated Application: {0} ", new Object[] { filePathPrefix });
			AppRestoreSplitJob appRestoreSplitJob = new AppRestoreSplitJob();
			appRestoreSplitJob.setAppDisplayName(newAppName);
			appRestoreSplitJob.setFilePathPrefix(filePathPrefix);
			appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION);
			if(doCreateEnvironment) {
				// CREATE_ENVIRONMENT is added only when requested, while APP_DUPLICATION is always
				// set on both the backup job and the restore job.
				appRestoreSplitJob.addRestoreParam(AccountBackupRestoreEnums.RestoreParam.CREATE_ENVIRONMENT);
			}
			// The login user's ZUID string is parsed to a long, so a non-numeric value throws
			// NumberFormatException before the restore starts. The finally block still runs, and
			// the backup files are removed.
			appRestoreSplitJob.setJobInput(AppRestoreJobInput.builder().withRestoreInitiatorZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid())).build());
			appRestoreSplitJob.setAppOwnerUserId(appOwnerUserId);
			Long newAppId = BackupRestoreManager.restoreApp(appRestoreSplitJob).getNewAppId();
			ZCApplication newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
			// The source application is looked up by link name twice: once for the cloud-function
			// check, and once for the id passed to duplicateZCloudRepo along with the new app's
			// id.
			if(CPAImplUtil.MMB.getApplication(appLinkName).getAppWorkflowDetails().hasCloudFunctions()) {
				WorkflowUtil.duplicateZCloudRepo(newAppId, CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());  
			}
			LOGGER.log(Level.SEVERE, "SB1 App Duplication : Process completed");
			return newZCApp;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in App Duplication ", e);
			throw e;
		} finally {
			LOGGER.log(Level.SEVERE, "SB1 App Duplication : Deleting files with prefix: {0}", filePathPrefix);
			// isValidPrefix blocks a null, blank or wildcard prefix, so a failed backup or a
			// prefix containing * never drives a bulk delete.
			if(isValidPrefix(filePathPrefix)) {

				// Delete the backup meta files
				StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
				// The default storage location decides how the files are cleaned up. A location of
				// neither type leaves the files in place.
				if(storageLocation instanceof StratusStorageLocation) {
					BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
					backupRestoreStratusAPI.deleteFiles(filePathPrefix);
					LOGGER.log(Level.SEVERE, "SB1 App Duplication : Files deleted from Stratus successfully");
				} else if(storageLocation instanceof ZFSStorageLocation) {
					// All names under the prefix are fetched in one call, from index 0 up to the
					// current file count, and then deleted one at a time.
					for(String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
						CreatorFileAPI.getInstance().deleteFile(fileName);
					}
					LOGGER.log(Level.SEVERE, "SB1 App Duplication : Files deleted from ZFS successfully");
				}
			}
			else {
				LOGGER.log(Level.SEVERE, "SB1 App Duplication : File deletion skipped due to invalid Filepath prefix");
			}
		}
	}

	/**
	 * Replays saved sharing. For each page component of the app whose COMPONENT_NAME is a key of
	 * shareDetails, the email list under that key is shared through the login user's
	 * ZohoCreatorBean. The map has the shape that backupShareDetails returns. Any exception is
	 * logged and swallowed, so callers get no failure signal.
	 */
	public static void shareToUsers(Hashtable shareDetails, Long appId, String loginUser, String appLinkName, boolean isInstallApp) {
		SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
		sql.addSelectColumn(new Column(null, "*"));
		Join shareTableJoin = new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		sql.addJoin(shareTableJoin);

		// An appId of -1 means the app is found by appLinkName instead, and its id is taken from
		// the WebApplication row after the query. appId must be non-null because it is unboxed
		// here, outside the try.
		if (appId != -1) {
			Criteria webAppCriteria = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appId, 0);
			sql.setCriteria(webAppCriteria);
		} else {
			Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			sql.setCriteria(shareCriteria);
		}
		try {
			DataObject restoreShareDobj = AppCreatorUtil.getPersistence(loginUser).get(sql);
			if (appId == -1) {
				// getRow gives the first WebApplication row of the result, and that row supplies
				// the id used in every share call below.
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

					// isInstallApp picks the bean call that skips the security check. Every other
					// argument is the same in both calls, including the empty strings and the form
					// type.
					if (isInstallApp) {
						zohoBean.shareToUsersIgnoreSecurityCheck(emailList, loginUser, pageCompId, pageId, appId, "", "","", "form", null);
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
	 * Walks the My_Shared_Components rows and resolves each one's Page_Component and MyUsers rows
	 * from the same DataObject. The result maps each page component name to the EMAIL_ID of every
	 * user it is shared with. Components with no shares are absent from the map. On any exception
	 * the method logs and returns null.
	 */
	public static Hashtable backupShareDetails(String appLinkName) throws DataAccessException {
		SelectQuery sql = new SelectQueryImpl(new Table("WebApplication"));
		sql.addSelectColumn(new Column(null, "*"));
		Join shareTableJoin = new Join("WebApplication", "Page_Component", new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 2);
		sql.addJoin(shareTableJoin);
		shareTableJoin = new Join("Page_Component", "My_Shared_Components", new String[] { "PAGE_COMPONENT_ID" },
				new String[] { "PAGE_COMPONENT_ID" }, 1);
		sql.addJoin(shareTableJoin);
		shareTableJoin = new Join("My_Shared_Components", "MyUsers", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 1);
		sql.addJoin(shareTableJoin);
		Criteria shareCriteria = new Criteria(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
		sql.setCriteria(shareCriteria);
		SortColumn sortComponents = new SortColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), true);
		sql.addSortColumn(sortComponents);
		try {
			DataObject shareDobj = AppCreatorUtil.getPersistence().get(sql);
			Iterator sharedCompItr = shareDobj.getRows("My_Shared_Components");
			Hashtable<String, ArrayList> sharedDetails = new Hashtable<String, ArrayList>();

			while (sharedCompItr.hasNext()) {
				Row sharedCompRow = (Row) sharedCompItr.next();
				Row pageCompRow = shareDobj.getRow("Page_Component", sharedCompRow);
				Row myUserRow = shareDobj.getRow("MyUsers", sharedCompRow);
				String pageCompName = (String) pageCompRow.get("COMPONENT_NAME");
				// The first share of a component creates its list, and later shares append to it.
				// put stores the same list again each time, and duplicate emails are kept.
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
		}
		return null;
	}
	
	/**
	 * Always throws with a deprecation message, whatever the arguments. duplicateApplication
	 * restores through BackupRestoreManager.restoreApp instead.
	 */
	public static String restoreApplication(String appLinkName, String loginUser, InputStream inputStream, String newAppName, boolean withData, boolean updateFormulaFields, boolean isInstallApp, CreatorRequest populateRequest, Map<Long, Long> userID_map) throws Exception {
		throw new Exception("Deprecated restore method");
	}

	/**
	 * Always throws as well. duplicateApplication backs up through BackupRestoreManager.backupApp
	 * instead.
	 */
	public static HashMap backupApplication(String appLinkName, String storename, String filename, boolean withData, String appOwner) throws DataAccessException, IOException, Exception {
		throw new Exception("Deprecated backup method");
	}
	
		/**
		 * Starts from the Form_Select_Option rows of formCompId and follows REF_FORM_COMPONENT_ID
		 * to the referenced field, then to its Form and to the Page_Component whose
		 * PAGE_COMPONENT_ID equals that FORM_ID, selecting every column. The query runs through
		 * AppCreatorUtil.getPersistence, unlike the two methods below, and exceptions propagate.
		 */
		public static DataObject getReferenceDataObject(Long formCompId) throws DataAccessException {
			Table table = new Table("Form_Select_Option");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			String baseTableColumns[];
			String referencedTableColumns[];
			Join join;
			baseTableColumns = new String[] { "REF_FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_ID" };
			referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			// A form's FORM_ID matches the PAGE_COMPONENT_ID of its page component. The other form
			// queries here use the same link in the opposite direction.
			join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			Criteria fsCrit = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0);
			selectQuery.setCriteria(fsCrit);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			return dataObject;
		}

		
		/**
		 * Loads one form by its page component id: the page component, its Form, all
		 * Form_Component rows, and their Form_Select and Form_Select_Option rows where these
		 * exist. Reads go through CachedPersistenceWrapper. A DataAccessException is logged and
		 * null is returned, so callers must handle null.
		 */
		public static DataObject getFormDataObjectForFormId(Long pageCompID) {
			Table table = new Table("Page_Component");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			String baseTableColumns[];
			String referencedTableColumns[];
			Join join;
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			Criteria ct = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
			selectQuery.setCriteria(ct);
			try {
				DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
				return dobj;
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception", dae);
			}
			return null;
		}

		/**
		 * Same shape as getFormDataObjectForFormId, but covers every form of one application,
		 * reached through WebApplication and Page_Component, with Form_Number_Field rows joined in
		 * as well. It returns null after logging a DataAccessException.
		 */
		public static DataObject getFormDataObjectForAppId(Long appid) {
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			String baseTableColumns[];
			String referencedTableColumns[];
			Join join;
			baseTableColumns = new String[] { "APPLICATION_ID" };
			referencedTableColumns = new String[] { "APPLICATION_ID" };
			join = new Join("WebApplication", "Page_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Page_Component", "Form", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_ID" };
			referencedTableColumns = new String[] { "FORM_ID" };
			join = new Join("Form", "Form_Component", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Component", "Form_Number_Field", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);

			baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Component", "Form_Select", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
			referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
			join = new Join("Form_Select", "Form_Select_Option", baseTableColumns, referencedTableColumns, 1);
			selectQuery.addJoin(join);
			Criteria ct = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appid, 0);
			selectQuery.setCriteria(ct);
			try {
				DataObject dobj = CachedPersistenceWrapper.get(selectQuery);
				return dobj;
			} catch (DataAccessException dae) {
				LOGGER.log(Level.SEVERE, "Exception", dae);
			}
			return null;
		}
		
		/**
		 * Builds the readable schedule time shown to the current user. The stored month, day of
		 * month and time of day are set on a calendar in the schedule's own zone, and that instant
		 * is moved into the user's zone. The repeat frequency then formats it into the
		 * BackupSchedule's time string.
		 */
		public static void setScheduleTimeString(BackupSchedule backupSchedule) {
			long month = backupSchedule.getMonthOfYear();
			long date = backupSchedule.getDayOfMonth();
			long time = backupSchedule.getTimeOfDay();
			int day = backupSchedule.getDayOfWeek();
			TimeZone timeZone= TimeZone.getTimeZone(backupSchedule.getTimeZone());
			// TIME_OF_DAY is seconds after midnight, split into days, hours and minutes. For 37800
			// seconds: toHours is 10 and sday is 0, so hours is 10; toMinutes is 630, so minute is
			// 630 - 600 = 30, giving 10:30.
			int sday = (int) TimeUnit.SECONDS.toDays(time);
			int hours = (int) (TimeUnit.SECONDS.toHours(time) - (sday * 24));
			int minute = (int) (TimeUnit.SECONDS.toMinutes(time) - (TimeUnit.SECONDS.toHours(time) * 60));
			Calendar calendar = new GregorianCalendar();           //Schedule time in the schedule's own timezone
			calendar.setTimeZone(timeZone);
			// Uses the current year. The month is passed straight to Calendar.set, which matches
			// MONTH_OF_YEAR as createCalendarBackup stores it from Calendar.MONTH.
			calendar.set(calendar.get(Calendar.YEAR), (int) month, (int) date, hours, minute);
			//Converting the schedule time to the current user's timezone
			Calendar userTimeZoneCal = new GregorianCalendar(TimeZone.getTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
			userTimeZoneCal.setTimeInMillis(calendar.getTimeInMillis());
			// Unless SpaceUtil.isC6Account is true, minutes are floored to a multiple of 15; for
			// example, 37 becomes 37 - 37 % 15 = 30.
			userTimeZoneCal.set(Calendar.MINUTE, SpaceUtil.isC6Account() ? userTimeZoneCal.get(Calendar.MINUTE) : userTimeZoneCal.get(Calendar.MINUTE) - userTimeZoneCal.get(Calendar.MINUTE) % 15);
			//To set user timezone day in scheduler time note
			if (backupSchedule.getRepeatFrequency() == AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY) {				
				// Moves forward 0 to 6 days to reach the stored weekday, using Calendar weekday
				// numbers. A stored day of 2 with the user's date on weekday 5 adds (7 + 2 - 5) %
				// 7 = 4 days; when the two already match, nothing is added.
				userTimeZoneCal.add(Calendar.DATE, (7 + day - userTimeZoneCal.get(Calendar.DAY_OF_WEEK)) % 7);
			}
			String timeString = backupSchedule.getRepeatFrequency().getFrequencyMsgTimeString(userTimeZoneCal);
			backupSchedule.setTimeString(timeString);			
		}

		/**
		 * Renders the throwable's toString followed by one stack frame per line. Causes and
		 * suppressed exceptions are not included.
		 */
		public static String getStackTrace(final Throwable throwable)
		{
			StringBuffer trace = new StringBuffer(throwable.toString());
			for (StackTraceElement ele : throwable.getStackTrace()) {
				trace.append("\n");
				trace.append(ele.toString());
			}
			return trace.toString();
		}

		/**
		 * Parses yyyy-MM-dd to midnight of that day in the JVM default time zone. SimpleDateFormat
		 * is lenient by default, so out-of-range parts roll over instead of failing, while
		 * unparseable text throws ParseException.
		 */
		public static Timestamp convertStringToTimeStamp(String dateString) throws ParseException {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(dateString);
			return new Timestamp(date.getTime());
		}

		/**
		 * Copies five BackupDetails fields into a JSON object under upper-case keys. Backup method
		 * and content types are put exactly as their getters return them.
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
		 * Reads ACTIVE_FILESIZE from the JSON that DFileAPI returns for scopeId and CREATOR, then
		 * formats it using integer division. A null or empty reply, or one without the key, shows
		 * as 0 Bytes. A size between one and two GIGABYTE_IN_BYTES units shows as 1 GB.
		 */
		public static String getActiveZfsFileSize(String scopeId) throws Exception {
			long activeFileSizeBytes = 0;
			String storageJsonStr = DFileAPI.getDFileStorageSize(scopeId, "CREATOR");
			if(Objects.nonNull(storageJsonStr) && !storageJsonStr.isEmpty()) {
				JSONObject storageJson  = new JSONObject(storageJsonStr);
				if(storageJson.has("ACTIVE_FILESIZE")) {
					activeFileSizeBytes = storageJson.getLong("ACTIVE_FILESIZE");
				}
			}
			if(activeFileSizeBytes < AppBackupRestoreConstants.MEGABYTE_IN_BYTES) {
				return activeFileSizeBytes + " Bytes";
			} else if(activeFileSizeBytes < AppBackupRestoreConstants.GIGABYTE_IN_BYTES) {
				return activeFileSizeBytes / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB";
			}else {
				return activeFileSizeBytes / AppBackupRestoreConstants.GIGABYTE_IN_BYTES + " GB";
			}
		}

		/**
		 * This method sets the retention period in backup task input
		 * based on the repeat frequency for the already scheduled backups
		 * that have no retention period
		 * 
		 * @throws Exception
		 */
		public static void setRetentionForAppBackupSchedules() throws Exception {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
			selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
			selectQuery.addSelectColumn(new Column("Backup_Task_Input", "APPLICATION_ID"));
			selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
			selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
			// Only schedules whose RETENTION_PERIOD is null are picked, so schedules that already
			// have a value keep it.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "RETENTION_PERIOD"), null, 0));
			Join join = new Join("Backup_Task_Input", "Scheduler_Calendar", new String[] { "INSTANCE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
			selectQuery.addJoin(join);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
			if (dataObject == null || dataObject.isEmpty()) return;

			Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
			while (scheduledBackups.hasNext()) {
				Row row = scheduledBackups.next();
				// Each calendar row is matched back to its task input by INSTANCE_ID = SCHEDULE_ID
				// inside the already loaded DataObject, without another query.
				Row backupTaskInputRow = dataObject.getRow("Backup_Task_Input", ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"), 0));
				// The frequency's maximum retention in days is stored as minutes; 30 days becomes
				// 30 * 24 * 60 = 43200, which the readers turn back into 30 days.
				backupTaskInputRow.set("RETENTION_PERIOD", AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(row.get("REPEAT_FREQUENCY").toString()).getMaxRetentionPeriod().intValue() * 24 * 60);
				dataObject.updateRow(backupTaskInputRow);
			}
			// All rows changed in the loop are written together in this single update.
			AppCreatorUtil.getPersistence().update(dataObject);
		}

		/**
		 * Resolves the schedule's application link name through WebApplication. Returns null when
		 * no task input has this id.
		 */
		public static String getAppLinkName(Long scheduleId) throws Exception {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));
			Join join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, 0));
			try ( ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) return null;
				return (String) zcDataSet.getValue("LINK_NAME");
			}
		}

		/**
		 * Method to check whether changing the repeat frequency of a given schedule
		 * to the provided frequency switches it between daily and non-daily.
		 *
		 * @param scheduleId Schedule ID to identify the schedule.
		 * @param frequencyToBeChanged New frequency to compare with the actual frequency.
		 * @return true if exactly one of the current and the given frequency is daily,
		 *         or if the schedule is not found or the check fails; false otherwise.
		 */
		public static boolean hasFrequencyChanged(Long scheduleId, AppBackupRestoreEnums.BackupRepeatFrequency frequencyToBeChanged) {
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Calendar"));
			selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if(!zcDataSet.next()) return true;
				String currentFrequencyValue = (String) zcDataSet.getValue("REPEAT_FREQUENCY");
				AppBackupRestoreEnums.BackupRepeatFrequency currentFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(currentFrequencyValue);
				// The comparison is true only when exactly one side is DAILY: DAILY to WEEKLY
				// gives true != false, which is true, and WEEKLY to WEEKLY gives false.
				return (currentFrequency == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY) != (frequencyToBeChanged == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while checking repeat frequency", e);
				return true;
			}
		}

		/**
		 * Entry point for one scheduled run. It reads the schedule's Backup_Task_Input row and
		 * builds a SCHEDULED APP_BACKUP split job carrying content types, retention in minutes and
		 * repeat frequency. The job goes to the BackupRestoreBean-RT bean and is then logged. A
		 * missing row or any exception is only logged, never thrown.
		 */
		public static void scheduleAppSplitBackup(Long scheduleId) {
			// Declared outside the try so the error log can name the app. It stays null if the
			// failure happens before the name lookup.
			String appDispName = null;
			try{
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
				Criteria sheduleIdCriteria = new Criteria(new Column("Backup_Task_Input","INSTANCE_ID"),scheduleId,0);
				selectQuery.setCriteria(sheduleIdCriteria);
				selectQuery.addSelectColumn(new Column("Backup_Task_Input","*"));
				AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
				try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
					if (zcDataSet.next()) {
						Long appId = (Long)zcDataSet.getValue("APPLICATION_ID");
						appBackupSplitJob.setApplicationId(appId);
						appDispName = AppCreatorUtil.getAppName(appId);
						appBackupSplitJob.setJobType(SplitJobEnums.JobType.APP_BACKUP);
						appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet((Integer)zcDataSet.getValue("BACKUP_TYPE")));
						appBackupSplitJob.setRetentionPeriod((Long)zcDataSet.getValue("RETENTION_PERIOD"));
						// VIA_PRODUCT_FLOW is the flag that fetchActiveSplitBackupJobId filters
						// on, so jobs started here are the ones it can find.
						appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW);
						String scheduleFrequency = BackupRestoreUtil.getScheduleFrequency(scheduleId);
						appBackupSplitJob.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(scheduleFrequency));
						appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
						BackupRestoreBean.getBean("BackupRestoreBean-RT").scheduleAppSplitBackup(appBackupSplitJob);
						BackupRestoreUtil.logAppBackup(appBackupSplitJob);
					} else {
						LOGGER.log(Level.SEVERE,
								CPAUtil.concatenate(new String[] { "{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][",
										scheduleId.toString(), "]} There is no Scheduled Backup Task for the given scheduleId - ",
										scheduleId.toString() }));
					}
				}
			}catch(Exception e) {
				LOGGER.log(Level.SEVERE,
						CPAUtil.concatenate(new String[] { "{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][",
								scheduleId.toString(), "]} Exception occurred while scheduling backup for Application - ", appDispName, " :::: " }), e);
			}
		}

		/**
		 * Filters by application id only. WebApplication is not joined here, so application names
		 * are not read.
		 */
		public static List<BackupSchedule> getAppBackupSchedules(Long appId) throws Exception {
			SelectQuery selectQuery = getBackupScheduleBaseQuery();
			Criteria appIdCriteria = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, 0);
			selectQuery.setCriteria(appIdCriteria);
			return fetchBackupSchedules(selectQuery, false);
		}

		/**
		 * Joining WebApplication both filters by LINK_NAME and makes APPLICATION_NAME and
		 * LINK_NAME available to each converted schedule.
		 */
		public static List<BackupSchedule> getAppBackupSchedules(String appLinkName) throws Exception {
			SelectQuery selectQuery = getBackupScheduleBaseQuery();
			Join join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
			selectQuery.setCriteria(searchCriteria);
			return fetchBackupSchedules(selectQuery, true);
		}

		/**
		 * A null queryString lists every schedule, and a null range fetches every row. Otherwise,
		 * the text filters on APPLICATION_NAME, and the range pages the sorted result.
		 */
		public static List<BackupSchedule> getBackupSchedules(final String queryString, final Range range) throws Exception {
			SelectQuery selectQuery = getBackupScheduleBaseQuery();
			Join join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);

			if (Objects.nonNull(queryString)) {
				Criteria searchCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_NAME"), queryString, 12);
				selectQuery.setCriteria(searchCriteria);
			}
			if (Objects.nonNull(range)) {
				selectQuery.setRange(range);
			}
			return fetchBackupSchedules(selectQuery, true);
		}

		/**
		 * Returns the first matching row as a schedule with names, or null when no schedule has
		 * this id.
		 */
		public static BackupSchedule getBackupSchedule(final Long scheduleId) throws Exception {
			SelectQuery selectQuery = getBackupScheduleBaseQuery();
			Join join = new Join("Backup_Task_Input", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
			selectQuery.addJoin(join);
			Criteria scheduleIdCriteria = ZCCriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
			selectQuery.setCriteria(scheduleIdCriteria);
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				if (!zcDataSet.next()) {
					return null;
				}
				return convertToBackupSchedule(zcDataSet, true);
			}
		}

		/**
		 * Shared base for every schedule read: each Scheduler_Task_Input row joined to its
		 * Scheduler_Calendar row and its Backup_Task_Input row, with all columns selected. The
		 * fixed SCHEDULE_ID sort gives the offset paging in recreateAllBackupSchedules a stable
		 * order across batches.
		 */
		private static SelectQuery getBackupScheduleBaseQuery() {
			SelectQuery sQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			sQuery.addSelectColumn(new Column(null, "*"));
			Join join = new Join("Scheduler_Task_Input", "Scheduler_Calendar", new String[] { "SCHEDULE_ID" }, new String[] { "SCHEDULE_ID" }, 2);
			sQuery.addJoin(join);
			join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "INSTANCE_ID" }, 2);
			sQuery.addJoin(join);
			sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input", "SCHEDULE_ID", false));
			return sQuery;
		}

		/**
		 * Converts every row of the cursor in order, and an empty result gives an empty list.
		 * appNamesRequired must be false unless WebApplication was joined into the query.
		 */
		private static List<BackupSchedule> fetchBackupSchedules(SelectQuery sQuery, final boolean appNamesRequired) throws Exception {
			List<BackupSchedule> backupSchedules = new ArrayList<BackupSchedule>();
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery)) {
				while (zcDataSet.next()) {
					backupSchedules.add(convertToBackupSchedule(zcDataSet, appNamesRequired));
				}
			}
			return backupSchedules;
		}

		/**
		 * Creates a recurring schedule. Three rows sharing one generated id are built, the
		 * scheduler job is created, and only then are the rows written. Guava's checkNotNull
		 * rejects a null repeat frequency with NullPointerException before any work.
		 */
		public static Long createCalendarBackup(final BackupSchedule backupSchedule) throws Exception {
			Preconditions.checkNotNull(backupSchedule.getRepeatFrequency());
			Persistence persistence = ZohoCreatorUtil.getPersistence();
			DataObject calendarDataObj = DataAccess.constructDataObject();
			// A new id from BackupRestoreUtil.generateUniqueValue becomes SCHEDULE_ID here. The
			// two rows below reuse it as INSTANCE_ID and SCHEDULE_ID.
			Long scheduleId = BackupRestoreUtil.generateUniqueValue("Scheduler_Task_Input", "SCHEDULE_ID");
			Row schedulerRow = new Row("Scheduler_Task_Input");
			schedulerRow.set("SCHEDULE_ID", scheduleId);
			schedulerRow.set("TASK_NAME", "AppBackupSchedulerTask");
			schedulerRow.set("SCHEDULE_TYPE", "Calendar");
			// Stores 3 for an enabled schedule and 4 for a disabled one. convertToBackupSchedule
			// reads only 3 back as enabled.
			schedulerRow.set("ADMIN_STATUS", backupSchedule.isStatusEnabled() ? 3 : 4);
			calendarDataObj.addRow(schedulerRow);

			Row backupRow = new Row("Backup_Task_Input");
			backupRow.set("INSTANCE_ID", schedulerRow.get("SCHEDULE_ID"));
			backupRow.set("APPLICATION_ID", AppCreatorUtil.getAppId(backupSchedule.getAppLinkName(), true));
			Long logInUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			backupRow.set("CREATED_BY", logInUserId);
			backupRow.set("MODIFIED_BY", logInUserId);
			long currentTime = System.currentTimeMillis();
			backupRow.set("CREATED_DATETIME", currentTime);
			backupRow.set("MODIFIED_DATETIME", currentTime);
			// BACKUP_TYPE is left unset when no content types are given.
			if(Objects.nonNull(backupSchedule.getContentTypes())) {
				backupRow.set("BACKUP_TYPE", backupSchedule.getContentTypes());
			}
			// Retention is stored in minutes, so 30 days becomes 30 * 60 * 24 = 43200. The forever
			// value -1 leaves the column unset, and readers turn that null back into -1.
			if(isRetentionPeriodNotForever(backupSchedule.getRetentionPeriodInDays())) {
				backupRow.set("RETENTION_PERIOD", backupSchedule.getRetentionPeriodInDays() * 60 * 24);
			}
			calendarDataObj.addRow(backupRow);

			Calendar backupScheduleCalendar = backupSchedule.getCalendar();
			Row calendarRow = new Row("Scheduler_Calendar");
			calendarRow.set("SCHEDULE_ID", schedulerRow.get("SCHEDULE_ID"));
			calendarRow.set("REPEAT_FREQUENCY", backupSchedule.getRepeatFrequency().getStringValue());
			// TIME_OF_DAY is seconds after midnight, taken from the calendar's hour and minute;
			// 10:30 gives 10 * 3600 + 30 * 60 = 37800. Seconds are dropped.
			calendarRow.set("TIME_OF_DAY", (backupScheduleCalendar.get(Calendar.HOUR_OF_DAY) * 3600) + (backupScheduleCalendar.get(Calendar.MINUTE) * 60));
			calendarRow.set("DAY_OF_WEEK", backupSchedule.getDayOfWeek());
			// Day of month and the Calendar month index come from the same calendar. TZ keeps the
			// zone id so setScheduleTimeString can rebuild the time in that zone.
			calendarRow.set("DATE_OF_MONTH", backupScheduleCalendar.get(Calendar.DATE));
			calendarRow.set("MONTH_OF_YEAR", backupScheduleCalendar.get(Calendar.MONTH));
			calendarRow.set("TZ", backupScheduleCalendar.getTimeZone().getID());
			calendarDataObj.addRow(calendarRow);
			LOGGER.log(Level.SEVERE, "Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}"
					, new Object[] { scheduleId.toString(), backupSchedule.getRepeatFrequency(), backupScheduleCalendar.getTime() });
			// The scheduler job is created before the rows are written. If creation throws,
			// createBackupSchedule deletes the job and rethrows, so the update below is never
			// reached.
			createBackupSchedule(scheduleId, backupSchedule);
			persistence.update(calendarDataObj);

			return scheduleId;
		}

		/**
		 * Registers the scheduler job for one id from the schedule's calendar, status, repeat
		 * value and zone, naming AppBackupSchedulerTask as the task class. It serves both new
		 * schedules and recreation. On failure it tries to delete that id from the scheduler, logs
		 * if the delete also fails, and rethrows the original exception.
		 */
		private static void createBackupSchedule(final Long scheduleId, final BackupSchedule backupSchedule) throws Exception {
			ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
			try {
				Calendar backupScheduleCalendar = backupSchedule.getCalendar();
				backupSchedulerObj.getJobConfig().setStatus(backupSchedule.isStatusEnabled());
				backupSchedulerObj.getJobConfig().setExecutionCal(backupScheduleCalendar);
				backupSchedulerObj.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());
				backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
				backupSchedulerObj.getJobConfig().setTimeZone(backupScheduleCalendar.getTimeZone().getID());
				backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupSchedulerTask");
			} catch (Exception exception) {
				try {
					backupSchedulerObj.delete(scheduleId);
				} catch (Exception exp) {
					LOGGER.severe("Scheduled Backup Creation :: Exception occurred while deleting the schedule ID :: " + scheduleId);
				}
				throw exception;
			}
		}

	/**
	* This method schedules the task that recreates all backup schedules
	* 
	* @throws Exception
	**/
	public static void initiateBackupSchedulesReCreationTask() throws Exception {
		// Runs once, 10000 ms (10 seconds) from now, as a system job named after
		// BackupSchedulesRecreationTask.
		long execTime = System.currentTimeMillis() + 10000L;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		zcSystemSchedule.create(BackupSchedulesRecreationTask.class.getSimpleName(),
				BackupSchedulesRecreationTask.class.getName(), execTime);
	}

	/**
	 * This method is used to recreate all backup schedules in the system.
	 * It retrieves all backup schedules and recreates them in the scheduler.
	 * 
	 * @throws Exception if any error occurs during the recreation process
	 */
	public static void recreateAllBackupSchedules() throws Exception {
		// Pages through all schedules, 100 at a time, and registers each again with the scheduler.
		// A failed schedule is counted and logged, and the rest still run.
		int offset = 0;
		int totalProcessed = 0;
		int successCount = 0;
		int failureCount = 0;
		LOGGER.log(Level.SEVERE, "Starting recreation of all backup schedules in batches");

		List<BackupSchedule> backupSchedulesBatch;
		do {
			Range range = new Range(offset, BACKUP_SCHEDULES_BATCH_FETCH_SIZE);
			backupSchedulesBatch = getBackupSchedules(null, range);

			if (!backupSchedulesBatch.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Processing batch of {0} schedules starting at offset {1}", 
						new Object[] { backupSchedulesBatch.size(), offset });
			}

			for (BackupSchedule backupSchedule : backupSchedulesBatch) {
				totalProcessed++;
				try {
					LOGGER.log(Level.SEVERE, "Recreating schedule ID: {0} for app: {1}", 
							new Object[] { backupSchedule.getScheduleId(), backupSchedule.getAppLinkName() });
					// Only the scheduler job is recreated from the stored rows; no database rows
					// are written.
					createBackupSchedule(backupSchedule.getScheduleId(), backupSchedule);
					successCount++;
					LOGGER.log(Level.SEVERE, "Successfully recreated schedule ID: {0} for app: {1}", 
							new Object[] { backupSchedule.getScheduleId(), backupSchedule.getAppLinkName() });
				} catch (Exception e) {
					failureCount++;
					LOGGER.log(Level.SEVERE, "Failed to recreate backup schedule for app: {0} with schedule ID: {1}. Error: {2}", 
							new Object[] { backupSchedule.getAppLinkName(), backupSchedule.getScheduleId(), e.getMessage() });
					LOGGER.log(Level.SEVERE, "Exception Stack trace: {0}", getStackTrace(e));
				}
			}
			offset += BACKUP_SCHEDULES_BATCH_FETCH_SIZE;
		} while (backupSchedulesBatch.size() == BACKUP_SCHEDULES_BATCH_FETCH_SIZE); // Continue until we get fewer records than batch size

		LOGGER.log(Level.SEVERE, "Completed recreation of backup schedules. Total processed: {0}, Success: {1}, Failures: {2}", 
				new Object[] { totalProcessed, successCount, failureCount });
	}

	/**
	 * This method checks if the retention period is not forever.
	 *
	 * @param retentionPeriod the retention period to be checked
	 * @return true if the retention period is not forever, false otherwise
	 */
	public static boolean isRetentionPeriodNotForever(long retentionPeriod) {
		// -1 is the only forever value. Any other number, including 0, counts as a limited period.
		return retentionPeriod != -1;
	}

	 /**
	  * This method checks if the given file path prefix is valid.
	  *
	  * @param filePathPrefix The file path prefix to check
	  * @return True if the prefix is valid, false otherwise
	  */
	private static boolean isValidPrefix(String filePathPrefix) {
		 // trim makes whitespace-only prefixes invalid, and a * anywhere in the prefix rejects it.
		 return (Objects.nonNull(filePathPrefix) && !filePathPrefix.trim().isEmpty() && !filePathPrefix.contains("*"));
	}

	/**
	 * Maps one joined row to a BackupSchedule by column name. APPLICATION_NAME and LINK_NAME are
	 * read only when requested, because toString on them would throw if WebApplication was not
	 * joined.
	 */
	private static BackupSchedule convertToBackupSchedule(final ZCDataSet zcDataSet, final boolean appNamesRequired) throws Exception {
		BackupSchedule backupSchedule = new BackupSchedule();
		if (appNamesRequired) {
			backupSchedule.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
			backupSchedule.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
		}

		// fromValue turns the stored REPEAT_FREQUENCY string back into the enum that
		// createCalendarBackup wrote with getStringValue.
		backupSchedule.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
		backupSchedule.setMonthOfYear((Long) zcDataSet.getValue("MONTH_OF_YEAR"));
		backupSchedule.setDayOfMonth((Long) zcDataSet.getValue("DATE_OF_MONTH"));
		backupSchedule.setDayOfWeek((Integer) zcDataSet.getValue("DAY_OF_WEEK"));
		backupSchedule.setTimeOfDay((Long) zcDataSet.getValue("TIME_OF_DAY"));
		backupSchedule.setTimeZone(zcDataSet.getValue("TZ").toString());
		backupSchedule.setScheduleId((Long) zcDataSet.getValue("SCHEDULE_ID"));

		if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) {
			// Converts minutes to whole days; 43200 / 1440 = 30. A null column maps to -1, the
			// forever marker.
			backupSchedule.setRetentionPeriodInDays(((Long)zcDataSet.getValue("RETENTION_PERIOD"))/1440);
		} else {
			backupSchedule.setRetentionPeriodInDays(-1L);
		}

		backupSchedule.setContentTypes((Integer) zcDataSet.getValue("BACKUP_TYPE"));
		// Only ADMIN_STATUS 3 counts as enabled; 4 or any other value gives a disabled schedule.
		backupSchedule.setStatusEnabled((Integer) zcDataSet.getValue("ADMIN_STATUS") == 3);
		backupSchedule.setTaskName((String) zcDataSet.getValue("TASK_NAME"));
		return backupSchedule;
	}

}
