/*
 * Static helpers for application backups and their schedules. They read and write the backup
 * tables (Backup_Task_Input, Backup_Details, Scheduler_Task_Input, Scheduler_Calendar) and drive
 * the scheduler, the split-job system and file storage on Stratus or ZFS. A recurring backup is
 * created by createCalendarBackup, which first registers a scheduler job and then writes three
 * rows sharing one schedule id. scheduleAppSplitBackup turns such a Backup_Task_Input row into a
 * delayed split backup job, and recreateAllBackupSchedules pages through the same rows to
 * re-register missing jobs. Retention is kept in minutes in the tables and handed out in days,
 * with -1 meaning unlimited; ADMIN_STATUS 3 marks an enabled schedule and 4 a disabled one. Apart
 * from constants and the logger the class has no fields, so calls share state only through the
 * database and platform singletons.
 */
package com.zoho.creator.dmo.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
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
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.io.StorageLocation;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.backup.AppBackupSplitJobAdditionalInfo;
import com.zoho.creator.dmo.backup.BackupVersionGenerator;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.dcm.util.BRICUtil;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.exception.BRICErrorCode;
import com.zoho.creator.dmo.exception.BRICException;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.task.BackupSchedulesRecreationTask;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.task.input.AppSplitRestoreJobInput;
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
import com.zoho.creator.cda.access.db.CDACriteria;

public class BackupUtil {
	
	public static final int SAVE_AS_SCRIPT = 1;
	public static final int COPY_APPLICATION = 2;
	public static final int BACKUP_APPLICATION = 3;
	public static final int PUBLISH_APPLICATION = 4;
	public static final int MAX_NO_OF_RELATION_FIELDS = 27;
	public static final int MAXIMUM_RANGE_LIMIT = 10;
	
	private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";

	private static final Logger LOGGER = Logger.getLogger(BackupUtil.class.getName());
	/**
	 * Page size for recreateAllBackupSchedules; a page that comes back exactly this full is also
	 * the signal that another page may follow.
	 */
	private static final int BACKUP_SCHEDULES_BATCH_FETCH_SIZE = 100;
	
	/**
	 * Returns true only when the application loads and its status is not one AppCreatorUtil treats
	 * as excludable. Any failure while loading, including an application that cannot be found, is
	 * logged and reported as false rather than thrown.
	 */
	public static boolean isApplicationExists(Long appId) {
		try {
			int applicationStatus= MetaManagerBeanImpl.getInstance().getApplication(appId).getWebApplicationEntity().getStatus();
			return !(AppCreatorUtil.isExcludableApp(applicationStatus));
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "APPLICATION NOT FOUND", e);
			return Boolean.FALSE;
		}
		
	}
	
	/**
	 * Concatenates the table definitions of each module's data dictionary into one list in module
	 * iteration order; no de-duplication is done, and no modules gives an empty list.
	 */
	public static List<TableDefinition> getDataDictionaryTables() throws Exception {
		List<TableDefinition> tableDefinitions = new ArrayList<TableDefinition>();
		Set<String> modules = MetaDataUtil.getAllModuleNames();
		for (String moduleName : modules) {
			DataDictionary dataDictionary = MetaDataUtil.getDataDictionary(moduleName);
			List<TableDefinition> dataDictionaryTables = dataDictionary.getTableDefinitions();
			tableDefinitions.addAll(dataDictionaryTables);
		}
		return tableDefinitions;
	}
	
	/**
	 * Fetches the ID of the active backup job from either the split jobs or the scheduled backup tasks.
	 *
	 * @param appId the ID of the application
	 * @return active job ID, or null if no active job exists
	 * @throws Exception if query execution fails
	 */
	public static Long fetchActiveBackupJobId(Long appId) throws Exception {
		// Split jobs are checked first, so when both a split backup job and a one-time scheduler
		// row exist for the app, the split job's id is returned.
		Long activeBackupJobId = fetchActiveSplitBackupJobId(appId);
		return activeBackupJobId != null ? activeBackupJobId : fetchActiveSingleBackupJobId(appId);
	}

	/**
	 * Fetches active backup from the split jobs.
	 *
	 * @param appId the ID of the application
	 * @return active split job ID, or null if no active job exists
	 * @throws Exception if query execution fails
	 */
	private static Long fetchActiveSplitBackupJobId(Long appId) throws Exception {
		// Scans every APP_BACKUP split job the handler returns and matches on the input's
		// application id. Only jobs whose input carries VIA_PRODUCT_FLOW count, which is the
		// parameter scheduleAppSplitBackup sets. The first match in list order wins.
		List<SplitJobInfo> jobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_BACKUP);
		for (SplitJobInfo splitJobInfo : jobInfos) {
			AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
			// A job whose input is null or has no application id is skipped instead of failing the
			// scan; equals compares the Long values, not references.
			if (input != null && input.getApplicationId() != null && input.getApplicationId().equals(appId)
					&& input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
				return splitJobInfo.getJobId();
			}
		}
		return null;
	}

	/**
	 * Fetches active backup from the traditional backup table.
	 *
	 * @param appId the ID of the application
	 * @return active job ID from Scheduler_Task_Input table, or null if no active job exists
	 * @throws ZCLSQLException if query execution fails
	 */
	private static Long fetchActiveSingleBackupJobId(Long appId) throws ZCLSQLException {
		// One-time runs are found by joining each scheduler row to its Backup_Task_Input row
		// (SCHEDULE_ID = INSTANCE_ID) and keeping SCHEDULE_TYPE OneTimeJob, so calendar schedules
		// of the same app are not counted.
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));

		Join join = new Join(
			"Scheduler_Task_Input",
			"Backup_Task_Input",
			new String[]{"SCHEDULE_ID"},
			new String[]{"INSTANCE_ID"},
			Join.INNER_JOIN
		);
		query.addJoin(join);

		Criteria cc = ZCCriteria.get(
			new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"),
			"OneTimeJob",
			ZCCriteria.EQUAL
		);

		cc = cc.and(ZCCriteria.get(
			new Column("Backup_Task_Input", "APPLICATION_ID"),
			appId,
			ZCCriteria.EQUAL
		));

		query.setCriteria(cc);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			// No row means no one-time backup is queued. With several rows only the first returned
			// is used, since the query sets no order.
			if (!zcDataSet.next()) {
				return null;
			}
			return (Long) zcDataSet.getValue("SCHEDULE_ID");
		}
	}

	/**
	 * Checks if a backup job is currently active.
	 *
	 * @param instanceId the job or schedule instance ID
	 * @return true if job is active, false otherwise
	 * @throws Exception if query execution fails
	 */
	public static boolean isActiveBackupJob(Long instanceId) throws Exception {
		// The split-job lookup runs first and short-circuits; the table lookup runs only when the
		// id is not an active split backup.
		return isActiveSplitBackupJob(instanceId) || isActiveSingleBackupJob(instanceId);
	}

	/**
	 * Checks if a traditional backup instance is active.
	 *
	 * @param scheduleId the schedule ID
	 * @return true if the backup instance exists, false otherwise
	 * @throws ZCLSQLException if query execution fails
	 */
	private static boolean isActiveSingleBackupJob(Long scheduleId) throws ZCLSQLException {
		// Any Backup_Task_Input row with this INSTANCE_ID counts as active. Schedule type and
		// status are not examined, so a calendar schedule id also returns true.
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		Criteria cc = ZCCriteria.get(
			new Column("Backup_Task_Input", "INSTANCE_ID"),
			scheduleId,
			ZCCriteria.EQUAL
		);
		query.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		query.setCriteria(cc);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			return zcDataSet.next();
		}
	}

	/**
	 * Checks if a split backup job is active.
	 *
	 * @param jobId the job ID
	 * @return true if job is active, false otherwise
	 * @throws Exception if query execution fails
	 */
	private static boolean isActiveSplitBackupJob(Long jobId) throws Exception {
		// An unknown id yields null and so false. A job of another type, or an APP_BACKUP job in
		// any stage other than SCHEDULED or RUNNING, is not active.
		SplitJobInfo splitJobInfo = SplitJobHandler.getSplitJobInfoByJobId(jobId);
		return splitJobInfo != null && splitJobInfo.getJobType().equals(SplitJobEnums.JobType.APP_BACKUP)
				&& (splitJobInfo.getJobStage() == SplitJobEnums.JobStage.SCHEDULED
						|| splitJobInfo.getJobStage() == SplitJobEnums.JobStage.RUNNING);
	}
	
	/**
	 * Converts each element with JSONArray.getLong, keeping order and duplicates. An element that
	 * is neither a number nor a numeric string raises JSONException, and an empty array gives an
	 * empty list.
	 */
	public static List<Long> getListFromJSON(JSONArray jsonArr)throws JSONException{
		List<Long> valueList = new ArrayList<>();
		for(int i = 0 ; i < jsonArr.length() ;i++){
			valueList.add(jsonArr.getLong(i));
		}
		return valueList;
	}

	/**
	 * True when any Scheduler_Task_Input row exists for the id, whatever its type or status; the
	 * boxed Boolean constants unbox to the primitive return type.
	 */
	public static boolean isScheduleinProgress(Long scheduleId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
		Criteria cc = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, Criteria.EQUAL);
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		if (dobj.containsTable("Scheduler_Task_Input")) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Each Backup_Task_Input row of the app holds a schedule id in INSTANCE_ID, and each is passed
	 * to BackupRestoreManager.deleteCalendarBackup in turn. An exception propagates and stops the
	 * loop at that schedule.
	 */
	public static void deleteBackupSchedules(Long appId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Backup_Task_Input"));
		query.addSelectColumn(new Column("Backup_Task_Input", "*"));
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "APPLICATION_ID"), appId, Criteria.EQUAL);
		query.setCriteria(cc);
		DataObject dobj = AppCreatorUtil.getPersistence().get(query);
		
		Iterator<Row> iter =  dobj.getRows("Backup_Task_Input");
		while(iter.hasNext()) {
			Row row = iter.next();
			Long scheduleID = (Long) row.get("INSTANCE_ID");
			BackupRestoreManager.deleteCalendarBackup(scheduleID);
		}
	} 
	
	/**
	 * sharedBy must be non-null: an empty string selects the default persistence, and any other
	 * value the persistence for that name.
	 */
	public static void disableAllBackupSchedule(String sharedBy) throws Exception {
		SystemScheduler zcSystemScheduler = SystemScheduler.getInstance();
		try {
			Persistence persistence;
			if (!(sharedBy.isEmpty())) {
				persistence = AppCreatorUtil.getPersistence(sharedBy);
			} else {
				persistence = AppCreatorUtil.getPersistence();
			}
			// Selects the scheduler rows of backup schedules that are enabled (ADMIN_STATUS 3),
			// through the same SCHEDULE_ID = INSTANCE_ID join used elsewhere in this class.
			SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
			query.addSelectColumn(new Column("Scheduler_Task_Input", "*"));
			String[] leftRel = { "SCHEDULE_ID" };
			String[] rightRel = { "INSTANCE_ID" };
			Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, Join.INNER_JOIN);
			query.addJoin(join);
			Criteria criteria = new Criteria(new Column("Scheduler_Task_Input", "ADMIN_STATUS"), 3, Criteria.EQUAL);
			query.setCriteria(criteria);
			DataObject dobj = persistence.get(query);
			Iterator iter = dobj.getRows("Scheduler_Task_Input");
			while (iter.hasNext()) {
				Row row = (Row) iter.next();
				Long scheduleId = (Long) row.get("SCHEDULE_ID");
				// The shared SystemScheduler instance is set to disabled before each update call,
				// so each matched schedule is switched off in the scheduler as it is visited.
				zcSystemScheduler.setStatus(false);
				zcSystemScheduler.update(scheduleId);
				// The row is moved to 4 (disabled) in memory only; the table is written once by
				// persistence.update after the loop. An exception mid-loop therefore leaves
				// earlier scheduler updates applied while no ADMIN_STATUS change is saved.
				row.set("ADMIN_STATUS", 4);
				dobj.updateRow(row);
			}
			persistence.update(dobj);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Downloads the whole backup, exactly as passing a null scope.
	 */
	public static void downloadBackup(HttpServletResponse response, Long backupId) throws Exception {
		downloadBackup(response, backupId, null);
	}
	
	/**
	 * Streams a backup into the response through BackupDownloadParams, which carries the output
	 * stream, the default storage location, the file path prefix, the zip name prefix, the backup
	 * method and the content types. A null scope and BASE_WITH_DELTA configure identically, with
	 * the prefix set to the file name; BASE and DELTA narrow the prefix to one version folder. Any
	 * failure is logged with the backup id and rethrown.
	 */
	public static void downloadBackup(HttpServletResponse response, Long backupId, String downloadScope) throws Exception {
		try {
			BackupDownloadParams params = new BackupDownloadParams();
			params.setOutputStream(response.getOutputStream());
			params.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
	
			if (Objects.isNull(downloadScope)) {
				BackupDetails details = BackupDetailsApi.getInstance().getBackupDetails(backupId);
				if (details == null) {
					throw new IllegalArgumentException("Backup not found for ID: " + backupId);
				}
				// Methods at or above SB1 count as split backups for the download check; older
				// methods always pass it.
				validateBackupDownload(details.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue());
				configureDownloadParams(params, details, true);
				executeBackupDownload(params, response);
				
			} else {
				// If fromParamValue yields a value outside the three handled scopes, none of the
				// branches runs and nothing is written to the response.
				AppBackupRestoreEnums.DownloadScope scope = AppBackupRestoreEnums.DownloadScope.fromParamValue(downloadScope);
				if (scope == AppBackupRestoreEnums.DownloadScope.DELTA) {
					AppDeltaBackup details = BackupDetailsApi.getInstance().getDeltaBackupDetails(backupId);
					if (details == null) {
						throw new IllegalArgumentException("Delta backup not found for ID: " + backupId);
					}
					validateBackupDownload(true); // set to true for incremental backups
					// For file name app_bk, full backup version 3 and delta version 5 the prefix
					// is app_bk/3_5/.
					params.setFilePathPrefix(details.getFileName() + "/" + details.getFullBackupVersion() + "_" + details.getVersion() + "/");
					// A delta backup is read from <fileName>/<fullBackupVersion>_<deltaVersion>/
					params.setDownloadZipNamePrefix(details.getFileName());
					// A delta is always downloaded as SB1 with DATA only, whatever the method and
					// content types of its full backup.
					params.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
					params.setContentTypes(Set.of(AppBackupRestoreEnums.ContentType.DATA));
					executeBackupDownload(params, response);
					
				} else if (scope == AppBackupRestoreEnums.DownloadScope.BASE) {
					BackupDetails details = BackupDetailsApi.getInstance().getBackupDetails(backupId);
					if (details == null) {
						throw new IllegalArgumentException("Backup not found for ID: " + backupId);
					}
					validateBackupDownload(details.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue());
					// Passing false first clears the prefix, and the next line replaces it with
					// the base folder: file name app_bk and version 7 give app_bk/7_0/, the folder
					// whose delta part is 0.
					configureDownloadParams(params, details, false);
					params.setFilePathPrefix(details.getFileName() + "/" + details.getVersion() + "_0/");
					// A base backup is read from <fileName>/<version>_0/
					executeBackupDownload(params, response);
					
				} else if (scope == AppBackupRestoreEnums.DownloadScope.BASE_WITH_DELTA) {
					BackupDetails details = BackupDetailsApi.getInstance().getBackupDetails(backupId);
					if (details == null) {
						throw new IllegalArgumentException("Backup not found for ID: " + backupId);
					}
					validateBackupDownload(details.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.SB1.getValue());
					// Same configuration as a null scope: the prefix is the bare file name, so the
					// download is not narrowed to the base folder.
					configureDownloadParams(params, details, true);
					executeBackupDownload(params, response);
				}
			}
		} 
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while downloading backup app for the backupid :: "  + backupId, e);
			throw e;
		}
	}

	/**
	 * Throws IllegalArgumentException with "Unsupported for Split Backup" only when all conditions
	 * meet: the current user's primary email is verified, the setup is neither on-premise nor a
	 * dev setup, and the backup is a split one. A verified user on a cloud setup is refused an SB1
	 * backup but allowed a pre-SB1 one.
	 */
	private static void validateBackupDownload(boolean isSplitBackup) {
		Preconditions.checkArgument(
				!CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified() || 
				PropertiesUtil.ZCProperties.isOnPremiseVersion() || 
				PropertiesUtil.StaticResource.getIsDevSetup() || !isSplitBackup,
				"Unsupported for Split Backup");
	}

	/**
	 * Copies method and content types from the stored details; the zip name always uses the file
	 * name, while the path prefix is the file name or null depending on the flag.
	 */
	private static void configureDownloadParams(BackupDownloadParams params, BackupDetails details, boolean setFilePathPrefix) {
		params.setFilePathPrefix(setFilePathPrefix ? details.getFileName() : null);
		params.setDownloadZipNamePrefix(details.getFileName());
		params.setBackupMethod(details.getBackupMethod());
		params.setContentTypes(details.getContentTypes());
	}

	/**
	 * The actual transfer is done by the bean registered as BackupRestoreBean-ST, which writes to
	 * the response.
	 */
	private static void executeBackupDownload(BackupDownloadParams params, HttpServletResponse response) throws Exception {
		BackupRestoreBean.getBean("BackupRestoreBean-ST").downloadAppBackup(params, response);
	}
	
	/**
	 * A backup identified by this prefix is restricted when ManagedAppBackupAPIImpl reports it as
	 * a managed-app backup.
	 */
	public static boolean isMetaDownloadRestricted (String filePathPrefix) throws Exception {
		return ManagedAppBackupAPIImpl.getInstance().isManagedAppBackup(filePathPrefix);
	}

	/**
	 * Batch form of the check above; the map is returned as isManagedAppBackups produces it.
	 */
	public static Map<String, Boolean> isMetaDownloadRestricted (List<String> filePathPrefixes) throws Exception {
		return ManagedAppBackupAPIImpl.getInstance().isManagedAppBackups(filePathPrefixes);
	}
	
	/**
	 * Files are removed before the Backup_Details row, so a failure while deleting files
	 * propagates and leaves the row in place.
	 */
	public static void deleteBackup(Long backupId) throws Exception {
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupId);
		deleteBackupFiles(backupDetails);
		List<Long> backupIds = new ArrayList<>();
		backupIds.add(backupId);
		BackupRestoreManager.deleteBackupDetailsInDb(backupIds);
	}

	public static void deleteBackupFiles(BackupDetails backupDetails) throws Exception {
		String filePath = backupDetails.getFileName();
		BackupRestoreStratusAPI backupRestoreStratusAPI = null;
		// The Stratus API instance is fetched only for Stratus backups and is used only on the
		// isStratus branches below.
		if (backupDetails.isStratus()) {
			backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
		}

		// V4 and later keep separate files per content type (on Stratus, objects under a common
		// prefix); earlier methods keep one file at the file name.
		if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
			if (backupDetails.isStratus()) {
				// On Stratus every object under the file name prefix is removed in one call.
				backupRestoreStratusAPI.deleteFiles(filePath);
			} else {
				Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
				// SYNC_DATA is added even when it is not among the recorded content types, so a
				// sync file beside the data is removed too. Each path is checked for existence
				// first, so absent parts are skipped without error.
				contentTypes.add(AppBackupRestoreEnums.ContentType.SYNC_DATA);
				for (AppBackupRestoreEnums.ContentType contentType : contentTypes) {
					String v4FilePath = BackupRestoreUtil.getV4FilePath(filePath,contentType);
					if(CreatorFileAPI.getInstance().isFileExist(v4FilePath)) {
						CreatorFileAPI.getInstance().deleteFile(v4FilePath);
					}
				}
			}
		}
		else {
			if(backupDetails.isStratus()) {
				if(backupRestoreStratusAPI.doesFileExist(filePath)) {
					backupRestoreStratusAPI.deleteFile(filePath);
				}
			} else {
				if(CreatorFileAPI.getInstance().isFileExist(filePath)) {
					CreatorFileAPI.getInstance().deleteFile(filePath);
				}
			}
		}
	}
	
	/**
	 * Deletes Backup_Details rows whose EXPIRY_DATETIME has passed, in batches of up to 200. The
	 * lower bound excludes 0, so rows with expiry 0 are never purged. The current time is read
	 * once when the criteria are built, so rows expiring during the run wait for the next call.
	 */
	public static void purgeExpiredBackupDetails() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Details"));
		selectQuery.addSelectColumn(Column.getColumn("Backup_Details", "BACKUP_ID"));
		selectQuery.setCriteria(
				ZCCriteria.get(
						Column.getColumn("Backup_Details", "EXPIRY_DATETIME"),
						System.currentTimeMillis(), ZCCriteria.LESS_THAN)
				.and(Column.getColumn("Backup_Details", "EXPIRY_DATETIME"), 0L, ZCCriteria.GREATER_THAN));
		
		// The same query runs again after each batch, so progress depends on
		// deleteBackupDetailsInDb removing the ids just fetched; the loop ends when a fetch
		// returns an empty DataObject.
		selectQuery.setRange(new Range(1, 200));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		List<Long> backupIds = new ArrayList<>();
		while(!dataObject.isEmpty()) {
			Iterator rows = dataObject.getRows("Backup_Details");
			while(rows.hasNext()) {
				Row backupDetailsRow = (Row) rows.next();
				backupIds.add((Long) backupDetailsRow.get("BACKUP_ID"));
			}
			BackupRestoreManager.deleteBackupDetailsInDb(backupIds);
			backupIds.clear();
			dataObject = DataAccess.get(selectQuery);
		}
		
	}
	
	
	
	/**
	 * Overwrites the content types and retention of one schedule's Backup_Task_Input row and
	 * stamps the current user and time. retentionPeriod is stored as given; the readers in this
	 * class treat the column as minutes.
	 */
	public static void editBackupTaskInput(Long scheduleId, Integer contentTypes, Long retentionPeriod) throws Exception {
		UpdateQuery query = new UpdateQueryImpl("Backup_Task_Input");
		Criteria cc = ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"), scheduleId, Criteria.EQUAL);
		query.setCriteria(cc);
		query.setUpdateColumn("BACKUP_TYPE", contentTypes);
		query.setUpdateColumn("RETENTION_PERIOD", retentionPeriod);
		query.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		AppCreatorUtil.getPersistenceLite().update(query);
	}

	/**
	 * Returns the retention of one schedule in whole days, or -1 when the row is missing or the
	 * column is null, the same value isRetentionPeriodNotForever treats as unlimited.
	 */
	public static Long getRetentionInDays(Long scheduleId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input","INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "RETENTION_PERIOD"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"),
				scheduleId,ZCCriteria.EQUAL));
		

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

			if (zcDataSet.next()) {
				// RETENTION_PERIOD holds minutes, so 43200 gives 43200 / 1440 = 30 days; integer
				// division drops remainders, so 2000 gives 1.
				return Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD")) ? ((Long)zcDataSet.getValue("RETENTION_PERIOD")/(24*60L)) : -1L;
			}
		}
		return -1L;
	}
	
	/**
	 * Lists an application's backups newest first by BACKUP_ID, filling only version, time, id and
	 * expiry from the selected columns.
	 */
	public static List<BackupDetails> getAppBackedUpList(Long applicationId) throws Exception {
		List<BackupDetails> backupList = new ArrayList<>();
		SelectQuery sQuery = BackupRestoreUtil.getBackupDetailsBaseQuery();
		sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_TIME"));
		sQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
		sQuery.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
		sQuery.addSelectColumn(new Column("Backup_Details", "EXPIRY_DATETIME"));
		Criteria criteria = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"),
						applicationId, ZCCriteria.EQUAL);
		// Only Creator5 accounts hide expired backups. The or-criterion is built first, so the
		// filter reads APPLICATION_ID = id AND (EXPIRY_DATETIME > now OR EXPIRY_DATETIME = 0),
		// with 0 standing for no expiry as in purgeExpiredBackupDetails.
		if(ZohoCreatorUtil.isAccountCreator5()) {
			criteria = criteria.and(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"),
					System.currentTimeMillis(), ZCCriteria.GREATER_THAN)
					.or(ZCCriteria.get(new Column("Backup_Details", "EXPIRY_DATETIME"), 0L, ZCCriteria.EQUAL)));
		}
		sQuery.setCriteria(criteria);

		sQuery.addSortColumn(new SortColumn("Backup_Details", "BACKUP_ID", false));
		DataObject backupDetailsObject = DataAccess.get(sQuery);
		
		Iterator<Row> its = backupDetailsObject.getRows("Backup_Details");
		while(its.hasNext()) {
			BackupDetails backupDetails = new BackupDetails();
			Row row = its.next();
			backupDetails.setVersion(row.get("VERSION").toString());
			backupDetails.setBackupTime((Timestamp) row.get("BACKUP_TIME"));
			backupDetails.setBackupId(((Long) row.get("BACKUP_ID")));
			backupDetails.setExpiryDateTime((Long) row.get("EXPIRY_DATETIME"));
			backupList.add(backupDetails);
		}
		
		return backupList;
	}
	
	/**
	 * Copies an application by running a META-only backup and restoring it at once under the new
	 * name, owned by appOwnerUserId. Both steps run in this thread through BackupRestoreManager,
	 * and the temporary backup files are deleted in the finally block whether the copy succeeded
	 * or not.
	 */
	public static ZCApplication duplicateApplication(String appLinkName, Long appOwnerUserId, String newAppName, boolean doCreateEnvironment) throws Exception {
		String filePathPrefix = null;
		Long addedTime = System.currentTimeMillis();
		// This SplitJobInfo is built in memory with id -1 only to hold the backup input; it is not
		// passed to SplitJobManager, and its fields are copied into an AppBackupSplitJob below.
		SplitJobInfo splitJobInfo = new SplitJobInfo.Builder()
				.setSplitJobId(-1L)
				.setJobType(SplitJobEnums.JobType.APP_BACKUP)
				.setJobStage(SplitJobEnums.JobStage.RUNNING)
				.setJobInput(AppSplitBackupJobInput.builder()
				.withContentTypes(AppBackupRestoreEnums.ContentType.META.getValue())
				.withApplicationId(AppCreatorUtil.getAppId(appLinkName, true))
				.withRetentionPeriod(BRICConfig.RETENTION_PERIOD)
				.withBackupParamsLong(AccountBackupRestoreEnums.BackupParam.APP_DUPLICATION.getValue()).build())
				.setAddedTime(addedTime)
				.setModifiedTime(addedTime)
				.build();

        try {
            LOGGER.log(Level.SEVERE,"SB1 App Duplication : Process started");
            AppSplitBackupJobInput backupJobInput = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
            com.zoho.creator.dmo.backup.AppBackupSplitJob appBackupSplitJob = new com.zoho.creator.dmo.backup.AppBackupSplitJob();
            appBackupSplitJob.setApplicationId(backupJobInput.getApplicationId());
            appBackupSplitJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(backupJobInput.getContentTypesInt()));
            appBackupSplitJob.setRetentionPeriod(backupJobInput.getRetentionPeriod());
            appBackupSplitJob.addBackupParams(backupJobInput.getBackupParams());
            appBackupSplitJob.setAddedTime(splitJobInfo.getAddedTime());
            // backupApp returns the storage prefix under which the temporary backup was written;
            // the restore reads from it and the finally block deletes under it.
            filePathPrefix = BackupRestoreManager.backupApp(appBackupSplitJob);
            LOGGER.log(Level.SEVERE,"Stratus FilePath Prefix of Duplicated Application: {0} ",new Object[]{filePathPrefix});

			// LinkedHashSet keeps insertion order, and the set is folded into one long by
			// getRestoreParamsLong; CREATE_ENVIRONMENT is added only when requested.
			Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new LinkedHashSet<>();
			restoreParams.add(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION);
			if(doCreateEnvironment) {
				restoreParams.add(AccountBackupRestoreEnums.RestoreParam.CREATE_ENVIRONMENT);
			}

			SplitJobInfo restoreJobInfo = new SplitJobInfo.Builder()
					.setSplitJobId(-1L)
					.setJobType(SplitJobEnums.JobType.APP_RESTORE)
					.setJobStage(SplitJobEnums.JobStage.RUNNING)
					.setJobInput(AppSplitRestoreJobInput.builder()
					.withAppDisplayName(newAppName)
					.withFilePathPrefix(filePathPrefix)
					.withAppOwnerUserId(appOwnerUserId)
					.withRestoreInitiatorZUID(Long.parseLong(AppCreatorUtil.getLoginUserZuid()))
					.withRestoreParamsLong(AccountBackupRestoreEnums.RestoreParam.getRestoreParamsLong(restoreParams)).build())
					.setAddedTime(addedTime)
					.setModifiedTime(addedTime)
					.build();

            AppSplitRestoreJobInput restoreJobInput = (AppSplitRestoreJobInput) restoreJobInfo.getJobInput();
            com.zoho.creator.dmo.restore.AppRestoreSplitJob appRestoreSplitJob = new com.zoho.creator.dmo.restore.AppRestoreSplitJob();
            appRestoreSplitJob.setAppDisplayName(restoreJobInput.getAppDisplayName());
            appRestoreSplitJob.setFilePathPrefix(restoreJobInput.getFilePathPrefix());
            appRestoreSplitJob.setAppOwnerUserId(restoreJobInput.getAppOwnerUserId());
            appRestoreSplitJob.addRestoreParams(restoreJobInput.getRestoreParams());
            appRestoreSplitJob.setAddedTime(restoreJobInfo.getAddedTime());
            // The restore result supplies the new application's id, which is then used to load the
            // new ZCApplication.
            Long newAppId = BackupRestoreManager.restoreApp(appRestoreSplitJob).getNewAppId();
			ZCApplication newZCApp = CPAImplUtil.MMB.getApplication(newAppId);
			// Handling ZCloud duplication
			if (CPAImplUtil.MMB.getApplication(appLinkName).getAppWorkflowDetails().hasCloudFunctions()) {
				WorkflowUtil.duplicateZCloudRepo(newAppId, CPAImplUtil.MMB.getApplication(appLinkName).getApplicationId());
			}
            LOGGER.log(Level.SEVERE,"SB1 App Duplication : Process completed");
            return newZCApp;
        }
        catch(Exception e) {
            LOGGER.log(Level.SEVERE,"Exception in App Duplication ",e);
            throw e;
        }finally {
            // If backupApp threw, filePathPrefix is still null and isValidPrefix skips deletion.
            // An exception thrown in this block replaces any exception from the try block.
            LOGGER.log(Level.SEVERE,"SB1 App Duplication : Deleting files with prefix: {0}",filePathPrefix);
            if(isValidPrefix(filePathPrefix)) {
                StorageLocation storageLocation = BackupRestoreUtil.getDefaultStorageLocation();
                // The current default storage decides the cleanup: Stratus deletes by prefix in
                // one call, ZFS lists every file under the prefix from index 0 up to its current
                // count and deletes each. Any other storage type deletes nothing.
                if (storageLocation instanceof StratusStorageLocation) {
                    BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                    backupRestoreStratusAPI.deleteFiles(filePathPrefix);
                    LOGGER.log(Level.SEVERE,"SB1 App Duplication : Files deleted from Stratus successfully");
                }
                else if (storageLocation instanceof ZFSStorageLocation) {
                    for (String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
                        CreatorFileAPI.getInstance().deleteFile(fileName);
                    }
                    LOGGER.log(Level.SEVERE,"SB1 App Duplication : Files deleted from ZFS successfully");
                }
            }else{
                LOGGER.log(Level.SEVERE,"SB1 App Duplication : File deletion skipped due to invalid Filepath prefix");
            }
        }
	}

	/**
	 * Re-applies sharing in the shape backupShareDetails produces: a map from page component name
	 * to the list of emails it was shared with. appId -1 means the application is looked up by
	 * appLinkName instead.
	 */
	public static void shareToUsers(Hashtable shareDetails, Long appId, String loginUser, String appLinkName, boolean isInstallApp)
	{
		SelectQuery sql=new SelectQueryImpl(new Table("WebApplication"));
		sql.addSelectColumn(new Column(null, "*"));
		Join shareTableJoin = new Join("WebApplication","Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN);
		sql.addJoin(shareTableJoin);

		if(appId!=-1l)
		{
			Criteria webAppCriteria=new Criteria(new Column("WebApplication","APPLICATION_ID"),appId,Criteria.EQUAL);
			sql.setCriteria(webAppCriteria);
		}
		else
		{
			Criteria shareCriteria=new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName,Criteria.EQUAL);
			sql.setCriteria(shareCriteria);
		}

		try
		{
			// With appId -1 the id is taken from the WebApplication row of the result, which the
			// link-name criterion selected.
			DataObject restoreShareDobj=AppCreatorUtil.getPersistence(loginUser).get(sql);
			if(appId == -1l)
			{
				Row webAppRow=restoreShareDobj.getRow("WebApplication");
				appId=(Long)webAppRow.get("APPLICATION_ID");
			}
			Iterator pageCompItr=restoreShareDobj.getRows("Page_Component");
			while(pageCompItr.hasNext())
			{
				Row pageCompRow=(Row)pageCompItr.next();
				String pageCompName=(String)pageCompRow.get("COMPONENT_NAME");

				// Components absent from shareDetails stay unshared, and names in shareDetails
				// with no component in this app are ignored.
				if(shareDetails.containsKey(pageCompName))
				{
					ZohoCreatorBean zohoBean=AppCreatorUtil.getZohoCreatorBean(loginUser);
					Long pageCompId=(Long)pageCompRow.get("PAGE_COMPONENT_ID");
					Long pageId=(Long)pageCompRow.get("PAGE_ID");
					List emailList=(List)shareDetails.get(pageCompName);
					// isInstallApp selects shareToUsersIgnoreSecurityCheck, otherwise shareToUsers
					// is called with the same arguments.
					if(isInstallApp)
					{
						zohoBean.shareToUsersIgnoreSecurityCheck(emailList,loginUser,pageCompId,pageId,appId,"","","","form",null);
					}
					else
					{
						zohoBean.shareToUsers(emailList,loginUser,pageCompId,pageId,appId,"","","","form",null);
					}
				}
			}
		}
		catch(Exception exp)
		{
			// Any failure, including an application that cannot be found, is logged and swallowed;
			// sharing already done for earlier components stays in place.
			LOGGER.log(Level.SEVERE , "Exception",exp);
		}
	}

	/**
	 * Builds a table from page component name to the EMAIL_ID values of users that component is
	 * shared with, for the app with this link name. Share and user tables are left joins, so
	 * components without shares add no entry and an app with no shares yields an empty table. Any
	 * exception is logged and null returned.
	 */
	public static Hashtable backupShareDetails(String appLinkName) throws DataAccessException
	{
		SelectQuery sql=new SelectQueryImpl(new Table("WebApplication"));
		sql.addSelectColumn(new Column(null, "*"));
		Join shareTableJoin = new Join("WebApplication","Page_Component", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN);
		sql.addJoin(shareTableJoin);
		shareTableJoin = new Join("Page_Component","My_Shared_Components", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.LEFT_JOIN);
		sql.addJoin(shareTableJoin);
		shareTableJoin = new Join("My_Shared_Components","MyUsers", new String[]{"USER_ID"}, new String[]{"USER_ID"}, Join.LEFT_JOIN);
		sql.addJoin(shareTableJoin);
		Criteria shareCriteria=new Criteria(new Column("WebApplication", "LINK_NAME"),appLinkName,Criteria.EQUAL);
		sql.setCriteria(shareCriteria);
		SortColumn sortComponents=new SortColumn(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"),true);
		sql.addSortColumn(sortComponents);

		try
		{
			DataObject shareDobj=AppCreatorUtil.getPersistence().get(sql);
			Iterator sharedCompItr=shareDobj.getRows("My_Shared_Components");
			Hashtable<String,ArrayList> sharedDetails=new Hashtable<String,ArrayList>();
			while(sharedCompItr.hasNext())
			{
				Row sharedCompRow=(Row)sharedCompItr.next();

				// The Page_Component and MyUsers rows belonging to this share row are looked up
				// through the DataObject's join links.
				Row pageCompRow=shareDobj.getRow("Page_Component",sharedCompRow);
				Row myUserRow=shareDobj.getRow("MyUsers", sharedCompRow);

				String pageCompName=(String)pageCompRow.get("COMPONENT_NAME");

				ArrayList usersList=(ArrayList)sharedDetails.get(pageCompName);

				if(usersList==null)
				{
					usersList=new ArrayList();
				}

				// Each share row adds one email, so a component shared with three users ends with
				// a three-element list; putting the list back is needed only when it was newly
				// created.
				usersList.add(myUserRow.get("EMAIL_ID"));
				sharedDetails.put(pageCompName,usersList);
			}
			return sharedDetails;
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE , "Exception",e);
			return null;
		}
	}
	
	/**
	 * Restores the backup of the given id into a new application of the given name, as AppRestoreTask does for
	 * its input: the space's application limit first, then the V3 file or the V4 meta and data files of the
	 * backup's storage (with the sync file above V4). Returns the new application's id.
	 */
	public static Long restoreApplication(String loginUser, String newAppName, CreatorRequest populateRequest, Long backupid, Long loginUserZuid) throws Exception {
		BackupRestoreUtil.validateApplicationLimit(Long.parseLong(loginUser));
		BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(backupid);
		AppRestoreSingleTaskJob restoreJob = new AppRestoreSingleTaskJob();
		restoreJob.setNewAppDispName(newAppName);
		restoreJob.setLoginUserZUID(loginUserZuid);
		restoreJob.setOldAppDispName(backupDetails.getAppDisplayName());
		restoreJob.setOldAppId(backupDetails.getApplicationId());
		restoreJob.setBackupMethod(backupDetails.getBackupMethod());
		// Storage is chosen from the backup's own flag, not the current default: Stratus under the
		// current space id, otherwise the ZFS singleton.
		restoreJob.setStorageLocation(backupDetails.isStratus() ? new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()) : ZFSStorageLocation.getInstance());
		// A V3 backup is one file at the file name; later methods use per-content-type paths, set
		// only for the types the backup recorded.
		if(backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3)) {
			restoreJob.setAppFilePath(backupDetails.getFileName());
		} else {
			Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
			if(contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
				restoreJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.META));
			}
			if(contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)) {
				restoreJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.DATA));
				// The sync file is <fileName>_sync.zip and is used only when the method is above
				// V4 and DATA was backed up.
				if(backupDetails.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
					restoreJob.setSyncFilePath(backupDetails.getFileName() + "_sync.zip");
				}
			}
		}
		return BackupRestoreManager.restoreApp(restoreJob).getNewAppId();
	}

	/**
	 * Always throws; no argument is read.
	 */
	public static String restoreApplication(String appLinkName, String loginUser, InputStream inputStream, String newAppName, boolean withData, boolean updateFormulaFields, boolean isInstallApp, CreatorRequest populateRequest, Map<Long,Long> userID_map) throws Exception{
		throw new Exception("Deprecated restore method");
	}
	
	/**
	 * Always throws; no argument is read.
	 */
	public static HashMap backupApplication(String appLinkName,String storename,String filename, boolean withData, String appOwner)throws DataAccessException,IOException,Exception{ 
		throw new Exception("Deprecated backup method");
	}
	
	/**
	 * Follows a select field's REF_FORM_COMPONENT_ID to the referenced field, that field's form,
	 * and the form's Page_Component row (Form.FORM_ID equals PAGE_COMPONENT_ID). All joins are
	 * inner, so a field without a reference yields no rows. DataAccessException propagates to the
	 * caller.
	 */
	public static DataObject getReferenceDataObject(Long formCompId) throws DataAccessException //Provides RefFormComponent Details
	{
		Table table = new Table("Form_Select_Option");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));

		String [] baseTableColumns = { "REF_FORM_COMPONENT_ID" };
		String [] referencedTableColumns = { "FORM_COMPONENT_ID" };
		Join join = new Join("Form_Select_Option", "Form_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Form_Component", "Form",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_ID" };
		referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		join = new Join("Form", "Page_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		Criteria fsCrit = new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"), formCompId, Criteria.EQUAL);
		selectQuery.setCriteria(fsCrit);

		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);

		return dataObject;
	}
	
	/**
	 * Loads one form by its page component id together with all its fields. Select settings and
	 * options are left joins, so non-select fields are still present. The read goes through
	 * CachedPersistenceWrapper, and a DataAccessException is logged and turned into null.
	 */
	public static DataObject getFormDataObjectForFormId(Long pageCompID) //Provides FormId Details 
	{
		Table table = new Table("Page_Component");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));

		String [] baseTableColumns = { "PAGE_COMPONENT_ID" };
		String [] referencedTableColumns = { "FORM_ID" };
		Join join = new Join("Page_Component", "Form",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Form", "Form_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
		join = new Join("Form_Component", "Form_Select",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
		join = new Join("Form_Select", "Form_Select_Option",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		Criteria ct=new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),pageCompID,Criteria.EQUAL);
		selectQuery.setCriteria(ct);

		try
		{
			DataObject dobj=CachedPersistenceWrapper.get(selectQuery);
			return dobj;
		}
		catch(DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE , "Exception",dae);
			return null;
		}
	}
	
	/**
	 * Loads every form of an application with its fields, number field settings, select settings
	 * and options. Forms and fields are inner joins, the per-type tables left joins. Reads go
	 * through CachedPersistenceWrapper, and a DataAccessException is logged and turned into null.
	 */
	public static DataObject getFormDataObjectForAppId(Long appid) //Provides AppId Details
	{
		Table table = new Table("WebApplication");
		SelectQueryImpl selectQuery = new SelectQueryImpl(table);

		selectQuery.addSelectColumn(new Column(null, "*"));

		String [] baseTableColumns = { "APPLICATION_ID" };
		String [] referencedTableColumns = { "APPLICATION_ID" };
		Join join = new Join("WebApplication", "Page_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "PAGE_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Page_Component", "Form",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_ID" };
		referencedTableColumns = new String[] { "FORM_ID" };
		join = new Join("Form", "Form_Component",baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
		join = new Join("Form_Component", "Form_Number_Field",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
		join = new Join("Form_Component", "Form_Select",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
		referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
		join = new Join("Form_Select", "Form_Select_Option",baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		Criteria ct=new Criteria(new Column("WebApplication","APPLICATION_ID"),appid,Criteria.EQUAL);
		selectQuery.setCriteria(ct);

		try
		{
			DataObject dobj=CachedPersistenceWrapper.get(selectQuery);
			return dobj;
		}
		catch(DataAccessException dae)
		{
			LOGGER.log(Level.SEVERE , "Exception",dae);
			return null;
		}
	}
	
	/**
	 * Builds the display string of a schedule by placing its stored month, day and time in the
	 * schedule's own time zone and then showing that moment in the current user's time zone.
	 */
	public static void setScheduleTimeString(BackupSchedule backupSchedule)
	{
		long month = backupSchedule.getMonthOfYear();
		long date = backupSchedule.getDayOfMonth();
		long time = backupSchedule.getTimeOfDay();
		int day   = backupSchedule.getDayOfWeek();
		TimeZone timeZone = TimeZone.getTimeZone(backupSchedule.getTimeZone());
		// TIME_OF_DAY is seconds from midnight: 52200 gives sday 0, hours 14 and minute 870 - 14 ×
		// 60 = 30. Subtracting sday × 24 keeps hours within one day should the value exceed 86400.
		int sday=(int)TimeUnit.SECONDS.toDays(time);
		int hours=(int)(TimeUnit.SECONDS.toHours(time)-sday*24);
		int minute=(int)(TimeUnit.SECONDS.toMinutes(time)-TimeUnit.SECONDS.toHours(time)*60);
		
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeZone(timeZone);
		// The current year is used with the stored month and day; the schedule's own year is not
		// stored.
		calendar.set(calendar.get(calendar.YEAR),(int)month,(int)date,hours,minute);
		Calendar userTimeZoneCal = new GregorianCalendar(TimeZone.getTimeZone(CreatorIAMUtil.getCurrentUser().getTimezone()));
		userTimeZoneCal.setTimeInMillis(calendar.getTimeInMillis());
		// Outside C6 accounts the minute is rounded down to a quarter hour, so 37 becomes 30 and
		// 14 becomes 0; C6 accounts keep the exact minute.
		userTimeZoneCal.set(Calendar.MINUTE, SpaceUtil.isC6Account() ? userTimeZoneCal.get(Calendar.MINUTE) : userTimeZoneCal.get(Calendar.MINUTE) - userTimeZoneCal.get(Calendar.MINUTE) % 15);
		if (backupSchedule.getRepeatFrequency() == AppBackupRestoreEnums.BackupRepeatFrequency.WEEKLY) {
			// For stored day 2 and a current DAY_OF_WEEK of 5 the calendar moves (7 + 2 - 5) % 7 =
			// 4 days ahead; when they already match it moves 0 days.
			userTimeZoneCal.add(Calendar.DATE, (7 + day - userTimeZoneCal.get(Calendar.DAY_OF_WEEK)) % 7);// moving the calendar to the scheduled day of week
		}
		// The repeat frequency formats the user-zone calendar, and the result is stored back on
		// the same schedule object.
		String timeString=backupSchedule.getRepeatFrequency().getFrequencyMsgTimeString(userTimeZoneCal);													
		backupSchedule.setTimeString(timeString);
	}
	
	/**
	 * Joins the throwable's toString with one line per stack frame; causes and suppressed
	 * exceptions are not included.
	 */
	public static String getStackTrace(final Throwable e)
	{	    
	    StringBuffer trace =new StringBuffer(e.toString() );
		
		for ( StackTraceElement ele : e.getStackTrace() )
	    {
	        trace.append("\n");
			trace.append(ele.toString());
	    }
			
		return trace.toString();
	}
	
	/**
	 * Parses yyyy-MM-dd to midnight in the JVM's default time zone. SimpleDateFormat is lenient by
	 * default, so out-of-range parts roll over instead of failing, and text that cannot be parsed
	 * throws ParseException.
	 */
	public static Timestamp convertStringToTimeStamp(String dateString) throws ParseException 
	{					
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = sdf.parse(dateString);
		return new Timestamp(date.getTime());
	}
	
	/**
	 * Values are put as they are; org.json drops a key whose value is null, so a missing field
	 * leaves its key out of the object.
	 */
	public static JSONObject getBackupDetailsJSON(BackupDetails backupDetails)
	{
		JSONObject backupDetailsJSON=new JSONObject();
		backupDetailsJSON.put("FILE_NAME", backupDetails.getFileName());
		backupDetailsJSON.put("BACKUP_TIME", backupDetails.getBackupTime());
		backupDetailsJSON.put("BACKUP_METHOD", backupDetails.getBackupMethod());
		backupDetailsJSON.put("BACKUP_TYPE", backupDetails.getContentTypes());
		backupDetailsJSON.put("BACKUP_SIZE", backupDetails.getBackupSize());
		return backupDetailsJSON;
	}
	
	/**
	 * Integer division truncates: a size of 1.9 gigabyte units reports as 1 GB, 3.9 megabyte units
	 * as 3 MB, and anything below one megabyte unit is shown in bytes.
	 */
	public static String getActiveZfsFileSize(String scopeId) throws Exception {
		long activeFileSizeBytes = DFileAPI.getStorageSize(scopeId, "CREATOR", 1);
		if(activeFileSizeBytes < AppBackupRestoreConstants.MEGABYTE_IN_BYTES) {
			return activeFileSizeBytes + " Bytes";
		} else if(activeFileSizeBytes < AppBackupRestoreConstants.GIGABYTE_IN_BYTES) {
			return activeFileSizeBytes / AppBackupRestoreConstants.MEGABYTE_IN_BYTES + " MB";
		} else {
			return activeFileSizeBytes / AppBackupRestoreConstants.GIGABYTE_IN_BYTES + " GB";
		}
	}

	/**
	 * Backfills schedules whose RETENTION_PERIOD is null with the maximum retention of their
	 * repeat frequency, converted from days to minutes: a 30-day maximum becomes 30 × 24 × 60 =
	 * 43200. All rows are changed inside one DataObject and written with a single update.
	 */
	public static void setRetentionForAppBackupSchedules() throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input","INSTANCE_ID"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input","APPLICATION_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "RETENTION_PERIOD"), null, ZCCriteria.EQUAL));

		Join join = new Join("Backup_Task_Input", "Scheduler_Calendar",
				new String[] { "INSTANCE_ID" }, new String[] { "SCHEDULE_ID" }, Join.INNER_JOIN);
		selectQuery.addJoin(join);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			Iterator<Row> scheduledBackups = dataObject.getRows("Scheduler_Calendar");
			while (scheduledBackups.hasNext()) {
				Row row = scheduledBackups.next();
				// The matching Backup_Task_Input row is located inside the fetched DataObject by
				// INSTANCE_ID = SCHEDULE_ID, mirroring the join.
				Row backupTaskInputRow = dataObject.getRow("Backup_Task_Input",
						ZCCriteria.get(Column.getColumn("Backup_Task_Input", "INSTANCE_ID"), row.get("SCHEDULE_ID"), ZCCriteria.EQUAL));
				backupTaskInputRow.set("RETENTION_PERIOD", AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(row.get("REPEAT_FREQUENCY").toString())
						.getMaxRetentionPeriod().intValue()*24*60);
				dataObject.updateRow(backupTaskInputRow);
			}
			AppCreatorUtil.getPersistence().update(dataObject);
		}
	}

	/**
	 * Resolves a schedule's application link name through its Backup_Task_Input row; the inner
	 * join gives null when the schedule has no row or its application row is gone.
	 */
	public static String getAppLinkName(Long scheduleId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Backup_Task_Input"));

		Join join = new Join(
			"Backup_Task_Input",
			"WebApplication",
			new String[]{"APPLICATION_ID"},
			new String[]{"APPLICATION_ID"},
			Join.INNER_JOIN
		);

		selectQuery.addJoin(join);
		selectQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		selectQuery.setCriteria(
			ZCCriteria.get(
				new Column("Backup_Task_Input", "INSTANCE_ID"),
				scheduleId,
				ZCCriteria.EQUAL
			)
		);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return (String) zcDataSet.getValue("LINK_NAME");
		}
	}
	
	/**
	 * Only a move into or out of DAILY counts as a change: WEEKLY to MONTHLY gives false, DAILY to
	 * WEEKLY gives true. A missing calendar row or any exception also returns true.
	 */
	public static boolean hasFrequencyChanged(Long scheduleId, AppBackupRestoreEnums.BackupRepeatFrequency frequencyToBeChanged) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Calendar"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "REPEAT_FREQUENCY"));
		
		selectQuery.setCriteria(ZCCriteria.get(
				new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, ZCCriteria.EQUAL));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return true;
			}
			String currentFrequencyValue = (String) zcDataSet.getValue("REPEAT_FREQUENCY");
			AppBackupRestoreEnums.BackupRepeatFrequency currentFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(currentFrequencyValue);
			
			return (currentFrequency == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY) != (frequencyToBeChanged == AppBackupRestoreEnums.BackupRepeatFrequency.DAILY);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking repeat frequency", e);
			return true;
		}
	}
	
	/**
	 * True when the stored TIME_OF_DAY differs from the calendar's hour and minute. A missing row,
	 * a null stored value or any other exception also returns true.
	 */
	public static boolean hasDailyBackupTimeChanged(Long scheduleId, Calendar calendar) {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Scheduler_Calendar"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "TIME_OF_DAY"));
		
		selectQuery.setCriteria(ZCCriteria.get(
				new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, ZCCriteria.EQUAL));
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return true;
			}
			Long currentTimeOfDay = (Long) zcDataSet.getValue("TIME_OF_DAY");

			// Converted to seconds from midnight as TIME_OF_DAY stores it: 14:30 gives (14 × 60 +
			// 30) × 60 = 52200. Seconds and milliseconds of the calendar are ignored.
			long timeInSec = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60L;
			
			return !currentTimeOfDay.equals(timeInSec);
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while checking calendar change", e);
			return true;
		}
	}

	/**
	 * Turns one Backup_Task_Input row into a split backup job that starts after a short delay. A
	 * missing row is only logged, and every exception is logged with the schedule id and not
	 * rethrown, so the caller never sees a failure.
	 */
	public static void scheduleAppSplitBackup(Long scheduleId){
		String appDispName = null;
		try{	
			SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
			
			Criteria sheduleIdCriteria = new Criteria(new Column("Backup_Task_Input","INSTANCE_ID"), scheduleId, Criteria.EQUAL);
			selectQuery.setCriteria(sheduleIdCriteria);
			
			selectQuery.addSelectColumn(new Column("Backup_Task_Input","*"));

      try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        if (zcDataSet.next()) {
      		Long appId = (Long) zcDataSet.getValue("APPLICATION_ID");
      		// A null IS_INCREMENTAL_BACKUP fails the unboxing here and ends in the catch below
      		// before any job is built.
      		boolean isIncremental = (Boolean) zcDataSet.getValue("IS_INCREMENTAL_BACKUP");
      		appDispName = AppCreatorUtil.getAppName(appId);
      		// The job input and split job are built inside MangoBean's biter with
      		// TransactionType._REQUIRES, reading values from the current data set row.
      		MangoBean.newBiter(TransactionType._REQUIRES).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
        		// VIA_PRODUCT_FLOW lets fetchActiveSplitBackupJobId find this job as the app's
        		// active backup; the version is the app's next full backup version and the
        		// frequency is read again from the schedule.
        		AppSplitBackupJobInput.Builder inputBuilder = AppSplitBackupJobInput.builder()
        			.withApplicationId(appId)
        			.withContentTypes((Integer)zcDataSet.getValue("BACKUP_TYPE"))
        			.withBackupParamsLong(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue())
        			.withVersion(BackupVersionGenerator.getInstance().getNextFullBackupVersion(appId))
        			.withRetentionPeriod((Long)zcDataSet.getValue("RETENTION_PERIOD"))
        			.withRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId)).getIntValue());
        			
        		// An incremental schedule starts with a time-bound full backup that records the
        		// calendar job id, the current time as full backup time and the configured
        		// interval; otherwise a plain full backup is requested.
        		if (isIncremental) {
					inputBuilder.withBackupScope(AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP)
					.withIsIncrementalBackup(true)
					.withCalendarJobId(scheduleId)
					.withFullBackupScheduleTime(System.currentTimeMillis())
					.withIntervalInMinutes((Integer)zcDataSet.getValue("INCREMENTAL_INTERVAL"));
        		}
        		else {
					inputBuilder.withBackupScope(AppBackupRestoreEnums.BackupMode.FULL_BACKUP);
        		}
        		SplitJobRequest splitJobRequest;
        		// The job is created with a 10000 ms delay and additional info naming the
        		// schedule's last modifier, then logged in the SCHEDULED stage with the id
        		// SplitJobManager returned.
        		splitJobRequest = SplitJobRequest.builder(SplitJobEnums.JobType.APP_BACKUP).
							setJobInput(inputBuilder.build())
							.setAdditionalInfo(AppBackupSplitJobAdditionalInfo.builder().backupModifiedBy(getBackupModifiedUserId(scheduleId)).build().toJson())
							.setAddedTime(System.currentTimeMillis())
							.setDelayInMillis(10000L)
							.build();
        		Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
        		BackupRestoreUtil.logAppBackup(jobId, (AppSplitBackupJobInput)splitJobRequest.getJobInput(), SplitJobEnums.JobStage.SCHEDULED);
      		});
        } 
        else {
          LOGGER.log(Level.SEVERE, CPAUtil.concatenate("{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][", scheduleId.toString(), "]} There is no Scheduled Backup Task for the given scheduleId - ", scheduleId.toString()));
        }
    	}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, CPAUtil.concatenate("{[SCHEDULER_LOGS][APP BACKUP JOB SCHEDULER][", scheduleId.toString(), "]} Exception occurred while scheduling backup for Application - ", appDispName, " :::: "), e);
		}
	}

	/**
	 * Returns MODIFIED_BY of a schedule's Backup_Task_Input row, as set by createCalendarBackup
	 * and editBackupTaskInput; null when no row exists.
	 */
	public static Long getBackupModifiedUserId(Long scheduleId) throws Exception{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Task_Input"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input","MODIFIED_BY"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Backup_Task_Input", "INSTANCE_ID"),scheduleId,ZCCriteria.EQUAL));
		
    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      if (!zcDataSet.next()) {
        return null;
      }
      return (Long) zcDataSet.getValue("MODIFIED_BY");
    }
  }

	/**
	 * Without the WebApplication join the name columns are absent, so appNamesRequired must stay
	 * false here; schedules come back newest first.
	 */
	public static List<BackupSchedule> getAppBackupSchedules(Long appId) throws Exception {
		SelectQuery selectQuery = getBackupScheduleBaseQuery();
		Criteria appIdCriteria = ZCCriteria.get(
			new Column("Backup_Task_Input", "APPLICATION_ID"),
			appId,
			ZCCriteria.EQUAL
		);
		selectQuery.setCriteria(appIdCriteria);
		return fetchBackupSchedules(selectQuery, false);
	}

	/**
	 * The WebApplication join serves both the link-name filter and the name columns that
	 * appNamesRequired true reads.
	 */
	public static List<BackupSchedule> getAppBackupSchedules(String appLinkName) throws Exception {
		SelectQuery selectQuery = getBackupScheduleBaseQuery();

		Join join = new Join(
			"Backup_Task_Input",
			"WebApplication",
			new String[]{"APPLICATION_ID"},
			new String[]{"APPLICATION_ID"},
			Join.INNER_JOIN
		);

		selectQuery.addJoin(join);
		Criteria searchCriteria = ZCCriteria.get(
			new Column("WebApplication", "LINK_NAME"),
			appLinkName,
			ZCCriteria.EQUAL
		);

		selectQuery.setCriteria(searchCriteria);
		return fetchBackupSchedules(selectQuery, true);
	}

	/**
	 * Lists schedules across applications with their names, optionally filtered to application
	 * names containing queryString and paged by range; null skips either. The query returned by
	 * applyAppFilterIfAppAdmin is the one run.
	 */
	public static List<BackupSchedule> getBackupSchedules(String queryString, Range range) throws Exception {
		SelectQuery selectQuery = getBackupScheduleBaseQuery();
		Join join = new Join(
			"Backup_Task_Input",
			"WebApplication",
			new String[]{"APPLICATION_ID"},
			new String[]{"APPLICATION_ID"},
			Join.INNER_JOIN
		);

		selectQuery.addJoin(join);
		if (Objects.nonNull(queryString)) {
			Criteria searchCriteria = ZCCriteria.get(
				new Column("WebApplication", "APPLICATION_NAME"),
				queryString,
				ZCCriteria.CONTAINS
			);
			selectQuery.setCriteria(searchCriteria);
		}

		if (Objects.nonNull(range)) {
			selectQuery.setRange(range);
		}

		selectQuery = AppCreatorUtil.applyAppFilterIfAppAdmin(selectQuery);
		return fetchBackupSchedules(selectQuery, true);
	}

	/**
	 * The WebApplication join is needed because convertToBackupSchedule reads the name columns;
	 * null is returned when no schedule matches.
	 */
	public static BackupSchedule getBackupSchedule(Long scheduleId) throws Exception {
		SelectQuery selectQuery = getBackupScheduleBaseQuery();
		Join join = new Join(
			"Backup_Task_Input",
			"WebApplication",
			new String[]{"APPLICATION_ID"},
			new String[]{"APPLICATION_ID"},
			Join.INNER_JOIN
		);

		selectQuery.addJoin(join);
		Criteria scheduleIdCriteria = ZCCriteria.get(
			new Column("Scheduler_Task_Input", "SCHEDULE_ID"),
			scheduleId,
			ZCCriteria.EQUAL
		);

		selectQuery.setCriteria(scheduleIdCriteria);
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return convertToBackupSchedule(zcDataSet, true);
		}
	}

	/**
	 * Joins each scheduler row to its calendar row and its Backup_Task_Input row for the same
	 * schedule id, selecting all columns, newest SCHEDULE_ID first. The fixed order gives Range
	 * pages a stable sequence. Callers add their filter with setCriteria.
	 */
	private static SelectQuery getBackupScheduleBaseQuery() {
		SelectQuery sQuery = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		sQuery.addSelectColumn(new Column(null,"*"));

		Join join = new Join(
			"Scheduler_Task_Input",
			"Scheduler_Calendar",
			new String[]{"SCHEDULE_ID"},
			new String[]{"SCHEDULE_ID"},
			Join.INNER_JOIN
		);

		sQuery.addJoin(join);
		join = new Join("Scheduler_Task_Input", "Backup_Task_Input", new String[] { "SCHEDULE_ID" }, new String[] { "INSTANCE_ID" }, Join.INNER_JOIN);
		sQuery.addJoin(join);
		sQuery.addSortColumn(new SortColumn("Scheduler_Task_Input","SCHEDULE_ID",false));
		return sQuery;
	}

	/**
	 * Rows are converted in query order; one row that fails conversion aborts the whole list.
	 */
	private static List<BackupSchedule> fetchBackupSchedules(SelectQuery sQuery, boolean appNamesRequired) throws Exception {
		List<BackupSchedule> backupSchedules = new ArrayList<BackupSchedule>();
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(sQuery)) {
			while (zcDataSet.next()) {
				backupSchedules.add(convertToBackupSchedule(zcDataSet, appNamesRequired));
			}
		}
		return backupSchedules;
	}

	/**
	 * Creates a recurring backup: a new unique schedule id, a scheduler job, and three rows
	 * sharing that id in Scheduler_Task_Input, Backup_Task_Input and Scheduler_Calendar. A null
	 * repeat frequency is rejected first with NullPointerException.
	 */
	public static Long createCalendarBackup(BackupSchedule backupSchedule) throws Exception {
		Preconditions.checkNotNull(backupSchedule.getRepeatFrequency());
		Persistence persistence = ZohoCreatorUtil.getPersistence(); 
		DataObject calendarDataObj = DataAccess.constructDataObject();
		Long scheduleId = BackupRestoreUtil.generateUniqueValue("Scheduler_Task_Input", "SCHEDULE_ID");
		
		Row schedulerRow = new Row("Scheduler_Task_Input");
		schedulerRow.set("SCHEDULE_ID", scheduleId);
		schedulerRow.set("TASK_NAME", "AppBackupSchedulerTask");
		schedulerRow.set("SCHEDULE_TYPE", "Calendar");
		// 3 marks an enabled schedule and 4 a disabled one, the values convertToBackupSchedule and
		// changeScheduleStatus use.
		schedulerRow.set("ADMIN_STATUS", (backupSchedule.isStatusEnabled()) ? 3 : 4);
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
		
		if (Objects.nonNull(backupSchedule.getContentTypes())) {
			backupRow.set("BACKUP_TYPE", backupSchedule.getContentTypes());
		}
		// A retention of -1 days leaves the column null, read back as unlimited; any other value
		// is stored in minutes, so 7 days become 7 × 60 × 24 = 10080.
		if(BackupUtil.isRetentionPeriodNotForever(backupSchedule.getRetentionPeriodInDays())) {
			backupRow.set("RETENTION_PERIOD", (backupSchedule.getRetentionPeriodInDays())*(60L)*(24L));
		}

		backupRow.set("IS_INCREMENTAL_BACKUP", backupSchedule.isIncrementalBackup());
		// The interval is written only for incremental schedules; convertToBackupSchedule reads it
		// only in the same case.
		if (backupSchedule.isIncrementalBackup()) {
			backupRow.set("INCREMENTAL_INTERVAL", backupSchedule.getIncrementalInterval());
		}
		calendarDataObj.addRow(backupRow);

		Calendar backupScheduleCalendar = backupSchedule.getCalendar();
		Row calendarRow = new Row("Scheduler_Calendar");
		calendarRow.set("SCHEDULE_ID", schedulerRow.get("SCHEDULE_ID"));
		calendarRow.set("REPEAT_FREQUENCY", backupSchedule.getRepeatFrequency().getStringValue());
		// Seconds from midnight: 09:45 gives 9 × 3600 + 45 × 60 = 35100. MONTH_OF_YEAR keeps
		// Calendar's zero-based month.
		calendarRow.set("TIME_OF_DAY", backupScheduleCalendar.get(Calendar.HOUR_OF_DAY) * 3600 + backupScheduleCalendar.get(Calendar.MINUTE) * 60);
		calendarRow.set("DAY_OF_WEEK", backupSchedule.getDayOfWeek());
		calendarRow.set("DATE_OF_MONTH", backupScheduleCalendar.get(Calendar.DATE));
		calendarRow.set("MONTH_OF_YEAR", backupScheduleCalendar.get(Calendar.MONTH));
		calendarRow.set("TZ", backupScheduleCalendar.getTimeZone().getID());
		calendarDataObj.addRow(calendarRow);

		LOGGER.log(Level.SEVERE, "Scheduled Backup Creation - SCHEDULE_ID :: {0}, Repeat :: {1}, Backup_Time :: {2}", new Object[]{scheduleId.toString(), backupSchedule.getRepeatFrequency(),backupScheduleCalendar.getTime()});
		// The scheduler job is registered before the rows are written; if registration fails the
		// job is removed and the exception propagates, so no rows are saved.
		createBackupSchedule(scheduleId, backupSchedule);
		persistence.update(calendarDataObj);

		return scheduleId;
	}
	
	/**
	 * Registers the scheduler job for a schedule from the calendar, status and repeat frequency of
	 * the given schedule. It is shared by createCalendarBackup and recreateAllBackupSchedules.
	 */
	private static void createBackupSchedule(Long scheduleId, BackupSchedule backupSchedule) throws Exception {
		ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
		try {
			Calendar backupScheduleCalendar = backupSchedule.getCalendar();
			backupSchedulerObj.getJobConfig().setStatus(backupSchedule.isStatusEnabled());
			backupSchedulerObj.getJobConfig().setExecutionCal(backupScheduleCalendar);
			backupSchedulerObj.getJobConfig().setRepeat(backupSchedule.getRepeatFrequency().getIntValue());
			backupSchedulerObj.getJobConfig().setTxnTimeOut(-1);
			backupSchedulerObj.getJobConfig().setTimeZone(backupScheduleCalendar.getTimeZone().getID());
			// The job is created under the schedule id with AppBackupSchedulerTask as its task
			// class, a transaction timeout of -1 and the calendar's zone id.
			backupSchedulerObj.create(scheduleId, "com.zoho.creator.dmo.task.AppBackupSchedulerTask");
			return;
		}
		catch(Exception exception) {
			try {
				// A failed create is followed by a delete of the same id; a delete failure is only
				// logged, and the original exception is rethrown either way.
				backupSchedulerObj.delete(scheduleId);
			}
			catch(Exception exp) {
				LOGGER.severe("Scheduled Backup Creation :: Exception occurred while deleting the schedule ID :: "+ scheduleId);
			}
			throw exception;
		}
	}
	
	/**
	 * Schedules BackupSchedulesRecreationTask once, 10000 ms from now, through the system
	 * scheduler with a transaction timeout of -1.
	 */
	public static void initiateBackupSchedulesReCreationTask() throws Exception {
		long execTime = System.currentTimeMillis() + 10000;
		SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
		zcSystemSchedule.setTxnTimeOut(-1);
		zcSystemSchedule.create(BackupSchedulesRecreationTask.class.getSimpleName() , BackupSchedulesRecreationTask.class.getName(), execTime);
	}
	
	/**
	 * Re-registers scheduler jobs for every stored backup schedule, page by page. A schedule whose
	 * job already exists is skipped, and a failure on one schedule is counted and logged without
	 * stopping the rest.
	 */
	public static void recreateAllBackupSchedules() throws Exception {
		String threadPoolName = BusinessUtil.getRebrandValForKey("backup.restore.threadpool");
		int offset = 0;
		int totalProcessed = 0;
		int successCount = 0;
		int failureCount = 0;
		
		LOGGER.log(Level.SEVERE, "Starting recreation of all backup schedules in batches");
		
		List<BackupSchedule> backupSchedulesBatch;
		do {
			// Pages advance by the batch size from offset 0, using the newest-first order of the
			// base query.
			Range range = new Range(offset, BACKUP_SCHEDULES_BATCH_FETCH_SIZE);
			backupSchedulesBatch = BackupUtil.getBackupSchedules(null, range);
			
			if (!backupSchedulesBatch.isEmpty()) {
				LOGGER.log(Level.SEVERE, "Processing batch of {0} schedules starting at offset {1}", 
					new Object[]{backupSchedulesBatch.size(), offset});
			}
			
			for (BackupSchedule backupSchedule : backupSchedulesBatch) {
				Long scheduleId = backupSchedule.getScheduleId();
				totalProcessed++;
				
				try {
					LOGGER.log(Level.SEVERE, "Recreating schedule ID: {0} for app: {1}", 
						new Object[]{scheduleId, backupSchedule.getAppLinkName()});
					
					// Recreation happens only when neither the repetition nor the job for this id
					// is found in the backup thread pool.
					if (ensureJobNotExists(threadPoolName, scheduleId)) {
						BackupUtil.createBackupSchedule(backupSchedule.getScheduleId(), backupSchedule);
						successCount++;
						LOGGER.log(Level.SEVERE, "Successfully recreated schedule ID: {0} for app: {1}", 
							new Object[]{backupSchedule.getScheduleId(), backupSchedule.getAppLinkName()});
					}
					else {
						LOGGER.log(Level.SEVERE, "Backup schedule with ID: {0} already exists for app: {1}. Skipping recreation.", 
							new Object[]{backupSchedule.getScheduleId(), backupSchedule.getAppLinkName()});
					}
				}
				catch (Exception e) {
					failureCount++;
					LOGGER.log(Level.SEVERE, "Failed to recreate backup schedule for app: {0} with schedule ID: {1}. Error: {2}", 
						new Object[]{backupSchedule.getAppLinkName(), backupSchedule.getScheduleId(), e.getMessage()});
					LOGGER.log(Level.SEVERE, "Exception Stack trace: {0}", BackupUtil.getStackTrace(e));
				}
			}
			
			offset += BACKUP_SCHEDULES_BATCH_FETCH_SIZE;
			
		} while (backupSchedulesBatch.size() == BACKUP_SCHEDULES_BATCH_FETCH_SIZE);
		
		LOGGER.log(Level.SEVERE, "Completed recreation of backup schedules. Total processed: {0}, Success: {1}, Failures: {2}", 
			new Object[]{totalProcessed, successCount, failureCount});
	}
	
	/**
	 * True only when the thread pool has neither a repetition named BackupSchedule_<id>
	 * (BackupSchedule_42 for id 42) nor a job with the schedule id.
	 */
	private static boolean ensureJobNotExists(String threadPool, Long scheduleId) throws Exception {
		return !BRICUtil.checkIfRepetitionExists(threadPool, CCommon.concatenate("BackupSchedule", "_" , scheduleId.toString())) &&
			   !BRICUtil.checkIfJobExists(threadPool, scheduleId);
	}
	
	/**
	 * -1 is the only value treated as unlimited; 0 or any other negative value counts as a finite
	 * retention.
	 */
	public static boolean isRetentionPeriodNotForever(long retentionPeriod) {
		return retentionPeriod != -1;
	}

	/**
	 * Rejects null, blank and any prefix containing '*', so "  " or "app*" skip deletion.
	 */
	private static boolean isValidPrefix(String filePathPrefix) {
        return filePathPrefix != null
            && !filePathPrefix.trim().isEmpty() 
            && !filePathPrefix.contains("*");
	}

	/**
	 * Maps one row of the base query to a BackupSchedule; the name columns are read only when the
	 * query joined WebApplication.
	 */
	private static BackupSchedule convertToBackupSchedule(ZCDataSet zcDataSet, boolean appNamesRequired) throws Exception {
		BackupSchedule backupSchedule = new BackupSchedule();

		if (appNamesRequired) {
			backupSchedule.setAppDisplayName(zcDataSet.getValue("APPLICATION_NAME").toString());
			backupSchedule.setAppLinkName(zcDataSet.getValue("LINK_NAME").toString());
		}

		backupSchedule.setRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(zcDataSet.getValue("REPEAT_FREQUENCY").toString()));
		backupSchedule.setMonthOfYear((Long) zcDataSet.getValue("MONTH_OF_YEAR"));
		backupSchedule.setDayOfMonth((Long) zcDataSet.getValue("DATE_OF_MONTH"));
		backupSchedule.setDayOfWeek((Integer) zcDataSet.getValue("DAY_OF_WEEK"));
		backupSchedule.setTimeOfDay((Long) zcDataSet.getValue("TIME_OF_DAY"));
		backupSchedule.setTimeZone(zcDataSet.getValue("TZ").toString());
		backupSchedule.setScheduleId((Long) zcDataSet.getValue("SCHEDULE_ID"));
		
		if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD"))) {
			// Minutes back to days: 10080 / 1440 = 7. A null column becomes -1, the unlimited
			// value.
			backupSchedule.setRetentionPeriodInDays((Long)zcDataSet.getValue("RETENTION_PERIOD")/1440);
		}
		else {
			backupSchedule.setRetentionPeriodInDays(-1L);
		}
		
		backupSchedule.setContentTypes((Integer) zcDataSet.getValue("BACKUP_TYPE"));
		// ADMIN_STATUS 3 means enabled; any other value is read as disabled.
		backupSchedule.setStatusEnabled((Integer) zcDataSet.getValue("ADMIN_STATUS") == 3);
		backupSchedule.setTaskName((String) zcDataSet.getValue("TASK_NAME"));
		backupSchedule.setIncrementalBackup((Boolean) zcDataSet.getValue("IS_INCREMENTAL_BACKUP"));

		if (backupSchedule.isIncrementalBackup()) {
			backupSchedule.setIncrementalInterval((Integer) zcDataSet.getValue("INCREMENTAL_INTERVAL"));
		}
		return backupSchedule;
	}

	/**
	 * Returns the application's MODIFICATION_DATE as epoch milliseconds, or null when the
	 * application row is missing.
	 */
	private static Long getWebAppModifiedTime(Long appId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		selectQuery.addSelectColumn(new Column("WebApplication", "MODIFICATION_DATE"));

		Criteria appIdCriteria = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, ZCCriteria.EQUAL);
		selectQuery.setCriteria(appIdCriteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (!zcDataSet.next()) {
				return null;
			}
			return ((Date) zcDataSet.getValue("MODIFICATION_DATE")).getTime();
		}
	}

	/**
	 * True only when both times are known and the application was modified strictly after the
	 * given time.
	 */
	private static boolean isWebAppModifiedAfter(Long appId, Long baseModifiedTime) throws Exception {
		Long currentModifiedTime = getWebAppModifiedTime(appId);
		return Objects.nonNull(currentModifiedTime) && Objects.nonNull(baseModifiedTime)
			&& currentModifiedTime > baseModifiedTime;
	}

	/**
	 * Throws META_MODIFIED_AFTER_FULL_BACKUP when the application was modified after the full
	 * backup started; a missing application or a null start time passes silently.
	 */
	public static void validateMetaUnchangedSinceFullBackup(Long appId, Long fullBackupStartTime) throws Exception {
		Long currentModifiedTime = getWebAppModifiedTime(appId);
		if (Objects.nonNull(currentModifiedTime) && Objects.nonNull(fullBackupStartTime)
				&& currentModifiedTime > fullBackupStartTime) {
			LOGGER.log(Level.SEVERE,"[IncrementalBackup] Meta modified after full backup - AppId: {0}, AppModifiedTime: {1} ({2}), FullBackupStartTime: {3} ({4})", new Object[] {
				appId, currentModifiedTime, new Date(currentModifiedTime), fullBackupStartTime, new Date(fullBackupStartTime)});
			throw new BRICException(BRICErrorCode.META_MODIFIED_AFTER_FULL_BACKUP);
		}
	}

	/**
	 * True when a Scheduler_Calendar row exists for the id.
	 */
	public static boolean doesCalendarJobExist(Long scheduleId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Scheduler_Calendar"));
		selectQuery.addSelectColumn(new Column("Scheduler_Calendar", "SCHEDULE_ID"));

		Criteria scheduleIdCriteria = ZCCriteria.get(
			new Column("Scheduler_Calendar", "SCHEDULE_ID"),
			scheduleId,
			ZCCriteria.EQUAL
		);
		selectQuery.setCriteria(scheduleIdCriteria);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

	/**
	 * formId is matched as a PAGE_COMPONENT_ID and leads to the component's application; the
	 * result is true when that application has any incremental backup schedule. The range stops
	 * the read after one row.
	 */
	public static boolean hasIncrementalBackupSchedule(Long formId) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column("Backup_Task_Input", "INSTANCE_ID"));
		selectQuery.addJoin(new Join("Page_Component", "Backup_Task_Input",
			new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(
				new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, ZCCriteria.EQUAL)
			.and(ZCCriteria.get(new Column("Backup_Task_Input", "IS_INCREMENTAL_BACKUP"), true, ZCCriteria.EQUAL));
		selectQuery.setCriteria(criteria);
		selectQuery.setRange(new Range(0, 1));

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return zcDataSet.next();
		}
	}

    /**
     * Reads the restore record of a backup belonging to the application: the restore instance id,
     * new app name, backup id and the backup's version, taken from the first joined row. With no
     * matching row the returned object is empty.
     */
    public static JSONObject getRestoreAppDetails(Long appId) throws Exception {
        Long scheduleId = null;
        Long restoreBackupId = null;
        String version = "";
        String newAppName = "";
        JSONObject restoreDetails = new JSONObject();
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
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            if (zcDataSet.next()) {
                scheduleId = (Long) zcDataSet.getValue("INSTANCE_ID");
                version = (String) zcDataSet.getValue("VERSION");
                newAppName = (String) zcDataSet.getValue("NEW_APP_NAME");
                restoreBackupId = (Long) zcDataSet.getValue("BACKUP_ID");
            }
        }
        if (version != "" && newAppName != "") {
            restoreDetails.put("scheduleId", scheduleId);
            restoreDetails.put("version", version);
            restoreDetails.put("newAppName", newAppName);
            restoreDetails.put("restoreBackupId", restoreBackupId);
        }
        return restoreDetails;
    }

    /**
     * Returns the schedule id of a one-time AppBackupTask for the application, taking the first
     * row found, or null when none exists.
     */
    public static Long getBackupScheduleId(Long appId) throws Exception {
        Long scheduleId = null;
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
        if (backupRows.hasNext()) {
            Row backupRow = backupRows.next();
            scheduleId = (Long) backupRow.get("SCHEDULE_ID");
        }
        return scheduleId;
    }

    /**
     * Moves an existing schedule to a new frequency and calendar, updating both the scheduler job
     * and the Scheduler_Calendar row.
     */
    public static void editScheduleBackup(Long scheduleId, Integer dayOfWeek, String frequency, Calendar calendar) throws Exception
    {           
        int repeat = 0;
        // Frequency names match case-insensitively to repeat values Daily 1, Weekly 2, Monthly 3
        // and Yearly 4; null or any other name leaves 0.
        if(frequency != null){
            if (frequency.equalsIgnoreCase("Daily")) {
                repeat = 1;
            } else if (frequency.equalsIgnoreCase("Weekly")) {
                // For weekly schedules the caller's calendar is moved to dayOfWeek before the date
                // fields are read, so the stored date and month follow that move; dayOfWeek must
                // be non-null here.
                calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                repeat = 2;
            } else if (frequency.equalsIgnoreCase("Monthly")) {
                repeat = 3;
            } else if (frequency.equalsIgnoreCase("Yearly")) {
                repeat = 4;
            }
        }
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
        backupSchedulerObj.update(scheduleId);
        UpdateQuery query = new UpdateQueryImpl("Scheduler_Calendar");
        Criteria cc = CDACriteria.get(new Column("Scheduler_Calendar", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
        query.setUpdateColumn("REPEAT_FREQUENCY", frequency);
        // Seconds from midnight: 18:15 gives 18 × 3600 + 15 × 60 = 65700. REPEAT_FREQUENCY stores
        // the frequency string exactly as passed.
        query.setUpdateColumn("TIME_OF_DAY", ((hour * 60 * 60) + (min * 60)));
        query.setUpdateColumn("DAY_OF_WEEK", dayOfWeek);
        query.setUpdateColumn("DATE_OF_MONTH", date);
        query.setUpdateColumn("MONTH_OF_YEAR", month);
        query.setUpdateColumn("TZ", calendar.getTimeZone().getID());
        AppCreatorUtil.getPersistenceLite().update(query);
    }

    /**
     * Removes the scheduler job first, then deletes the Scheduler_Task_Input rows matching the
     * schedule id.
     */
    public static void deleteScheduleBackup(Long scheduleId) throws Exception
    {
        ZCScheduler backupSchedulerObj = ZCScheduler.getInstance(2);
        backupSchedulerObj.getJobConfig().setRepeat(1);
        backupSchedulerObj.delete(scheduleId);
        Criteria cc = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        AppCreatorUtil.getPersistenceLite().delete(cc);
    }

    /**
     * Status 4 disables the schedule; any other value, 5 included, enables it with ADMIN_STATUS 3.
     * The scheduler job is updated before the table, so a scheduler failure leaves the row
     * unchanged.
     */
    public static void changeScheduleStatus(Long scheduleId, Integer status) throws Exception
    {
        boolean jobStatus = false;
        UpdateQuery query = new UpdateQueryImpl("Scheduler_Task_Input");
        Criteria cc = CDACriteria.get(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);
        query.setCriteria(cc);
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
        backupSchedulerObj.update(scheduleId);
        AppCreatorUtil.getPersistenceLite().update(query);
    }
}
