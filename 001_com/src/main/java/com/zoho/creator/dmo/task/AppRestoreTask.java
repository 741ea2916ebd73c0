/*
 * Runs one scheduled application restore. It checks the space's application limit, rebuilds a
 * restore job from the task input and the stored backup details, runs it through the backup
 * manager, and updates the restore log. A successful run is logged with status code 2 and the new
 * app id; a failed run is logged with code 3, the general error key and the stack trace. The task
 * input is deleted in finally on every run. The job's file paths depend on the backup method
 * recorded for the backup.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppRestoreTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(AppRestoreTask.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {

		// Read outside the try, so an exception from these two calls escapes execute and is not
		// written to the restore log.
		Long scheduleId = zcSystemSchedule.getScheduleId();
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		BackupRestoreLog restoreLog = new BackupRestoreLog("Restore");

		try {
			LOGGER.log(Level.SEVERE, "[AppRestoreTask] - Start, schedule_id : {0}",scheduleId);
			restoreLog.setInstanceId(scheduleId);
			// The limit check runs before the job is read; if it throws, no restore is attempted
			// and the failure is logged.
			BackupRestoreUtil.validateApplicationLimit(spaceId);
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = getAppRestoreSingleTaskJob(scheduleId);
			RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob);
			restoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED);
			restoreLog.setStatusCode(2);
			// The log message holds the new application's id as text.
			restoreLog.setMessage(restoreAppOutput.getNewAppId().toString());
			BackupRestoreLogsApi.getInstance().updateBackupRestoreLogs(restoreLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[AppBackupTask] Restore Exception ",e);
			restoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED);
			restoreLog.setStatusCode(3);
			restoreLog.setMessage("zc.backup.generalerror");
			restoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
			try {
				BackupRestoreLogsApi.getInstance().updateBackupRestoreLogs(restoreLog);
			} catch (Exception exp) {
				LOGGER.log(Level.SEVERE,"Exception",exp);
			}
		} finally {
			try {
				// Deleted for every restore run, whether it succeeded or failed.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception",e);
			}
		}

	}

	/**
	 * Reads the first row for the schedule id from Restore_Task_Input, joined on SCHEDULE_ID =
	 * INSTANCE_ID, and returns null when there is none.
	 */
	private static AppRestoreSingleTaskJob getAppRestoreSingleTaskJob(long scheduleID) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		String[] leftRel = { "SCHEDULE_ID" };
		String[] rightRel = { "INSTANCE_ID" };
		Join join;

		join = new Join("Scheduler_Task_Input", "Restore_Task_Input", leftRel,
				rightRel, 1);
		query.addJoin(join);

		query.addSelectColumn(Column.getColumn("Restore_Task_Input","NEW_APP_NAME"));
		query.addSelectColumn(Column.getColumn("Restore_Task_Input","BACKUP_ID"));
		query.addSelectColumn(Column.getColumn("Restore_Task_Input","LOGINUSER_ZUID"));

		query.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"),scheduleID, 0));

		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);){
			if(zcDataSet.next()) {
				AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
				appRestoreSingleTaskJob.setNewAppDispName((String) zcDataSet.getValue("NEW_APP_NAME"));
				appRestoreSingleTaskJob.setLoginUserZUID((Long)zcDataSet.getValue("LOGINUSER_ZUID"));

				// The stored backup details supply the backup method and the storage location: a
				// new Stratus location when isStratus is true, otherwise the shared ZFS instance.
				BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails((Long)zcDataSet.getValue("BACKUP_ID"));
				appRestoreSingleTaskJob.setBackupMethod(backupDetails.getBackupMethod());
				appRestoreSingleTaskJob.setStorageLocation(backupDetails.isStratus() ? new StratusStorageLocation() : ZFSStorageLocation.getInstance());
				// V3 backups restore from a single app file. Methods whose value is at least V4
				// use separate per-content-type files derived from the stored file name.
				if(backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3)){
					appRestoreSingleTaskJob.setAppFilePath(backupDetails.getFileName());
				} else if(backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue()){
					Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
					// A path is set only for the content types the backup contains, so a backup
					// without DATA gets no data or sync path.
					if(contentTypes.contains(AppBackupRestoreEnums.ContentType.META)){
						appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.META));
					}
					if(contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)){
						appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.DATA));
						// Methods above V4 also get a sync file, named by appending "_sync.zip",
						// e.g. "bk1" gives "bk1_sync.zip".
						if(backupDetails.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()){
							appRestoreSingleTaskJob.setSyncFilePath(backupDetails.getFileName()+"_sync.zip");
						}
					}
				}
				return appRestoreSingleTaskJob;
			} else {
				return null;
			}
		}
	}

}
