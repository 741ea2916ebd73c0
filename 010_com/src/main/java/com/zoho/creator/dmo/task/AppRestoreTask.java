/*
 * Runs one scheduled app restore: it reads the restore request stored under the schedule id,
 * builds a single-task restore job from the matching backup's details, passes it to the restore
 * manager and records the outcome in a restore log. The log is filled in as the run goes on,
 * switched to a failed status with a stack trace if any step throws, then written in the finally
 * block before the task input is deleted. Errors from that final write or delete are only logged,
 * so the task itself does not throw them.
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

public class AppRestoreTask extends ZCSystemTask {
	
	private static final Logger LOGGER = Logger.getLogger(AppRestoreTask.class.getName());

	@Override
	public void execute(final SystemScheduler zcSystemSchedule) throws Exception {
		
		Long scheduleId = zcSystemSchedule.getScheduleId();
		Long zsoid = AppCreatorUtil.getZohoSpaceId();
		// Created before the try so the finally block has a record to write even when the limit
		// check or the input lookup throws.
		BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Restore");
		try
		{
			LOGGER.log(Level.SEVERE, "[AppRestoreTask] - Start, schedule_id : {0}", scheduleId);
			
			backupRestoreLog.setInstanceId(scheduleId);
			// Runs before anything is read or restored; if it throws, the restore is skipped and
			// the catch block records RESTORE_FAILED.
			BackupRestoreUtil.validateApplicationLimit(zsoid);
			
			// The builder returns null when no input row matches this schedule id, so the next
			// line then throws and the run is logged as a failed restore.
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = getAppRestoreSingleTaskJob(scheduleId);
	
			backupRestoreLog.setAppDispName(appRestoreSingleTaskJob.getOldAppDispName());
			RestoreAppOutput restoreAppOutput = BackupRestoreManager.restoreApp(appRestoreSingleTaskJob);			
			
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_COMPLETED);
			// The success message is JSON holding the new app's id and its link name, both taken
			// from the restore output.
			backupRestoreLog.setMessage(new BackupRestoreLog.RestoreSuccessLogMessage(restoreAppOutput.getNewAppId(), AppCreatorUtil.getAppLinkName(restoreAppOutput.getNewAppId())).toJson());
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[AppRestoreTask] Restore Exception ", e);
			
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.RESTORE_FAILED);
			// A fixed message key is stored instead of the exception text; the full stack trace
			// goes into the error trace field.
			backupRestoreLog.setMessage("zc.backup.generalerror");
			backupRestoreLog.setErrorTrace(BackupUtil.getStackTrace(e));
		}
		finally
		{
			// If writing the log throws, deleteTaskInput is skipped; either failure is only
			// logged.
			try {
				BackupRestoreLogsApi.getInstance().writeBackupRestoreLogs(backupRestoreLog);
				zcSystemSchedule.deleteTaskInput();
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception", e);
			}
		}
	}
	
	/**
	 * Joins the scheduler input row to its restore input (SCHEDULE_ID to INSTANCE_ID), reads the
	 * new app name, backup id and login user from the first matching row only, and fills the file
	 * paths that the backup method and content types call for; returns null when no row matches.
	 */
	private static AppRestoreSingleTaskJob getAppRestoreSingleTaskJob(long scheduleID) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		
		String[] leftRel = new String[] {"SCHEDULE_ID"};
		String[] rightRel = new String[] {"INSTANCE_ID"};
		Join join = new Join("Scheduler_Task_Input","Restore_Task_Input",leftRel,rightRel,1);
		query.addJoin(join);
		query.addSelectColumn(Column.getColumn("Restore_Task_Input", "NEW_APP_NAME"));
		query.addSelectColumn(Column.getColumn("Restore_Task_Input", "BACKUP_ID"));
		query.addSelectColumn(Column.getColumn("Restore_Task_Input", "LOGINUSER_ZUID"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleID, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			if (!zcDataSet.next())
			{
				return null;
			}
			
			AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
			
			appRestoreSingleTaskJob.setNewAppDispName((String) zcDataSet.getValue("NEW_APP_NAME"));
			appRestoreSingleTaskJob.setLoginUserZUID((Long) zcDataSet.getValue("LOGINUSER_ZUID"));
			// The backup details supply the old app name, the backup method, the storage kind and
			// the base file name used for every path below.
			BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails((Long) zcDataSet.getValue("BACKUP_ID"));
			appRestoreSingleTaskJob.setOldAppDispName(backupDetails.getAppDisplayName());
			
			appRestoreSingleTaskJob.setBackupMethod(backupDetails.getBackupMethod());
			// Stratus backups get a storage location scoped to the current space; all others share
			// the ZFS singleton.
			appRestoreSingleTaskJob.setStorageLocation(backupDetails.isStratus() ?
					new StratusStorageLocation(AppCreatorUtil.getZohoSpaceId()) : ZFSStorageLocation.getInstance());
			
			// V3 backups use a single app file; V4 and later use separate files per content type;
			// any other method leaves every path unset.
			if (backupDetails.getBackupMethod().equals(AppBackupRestoreEnums.BackupMethod.V3))
			{
				appRestoreSingleTaskJob.setAppFilePath(backupDetails.getFileName());
			}
			else if (backupDetails.getBackupMethod().getValue() >= AppBackupRestoreEnums.BackupMethod.V4.getValue())
			{
				Set<AppBackupRestoreEnums.ContentType> contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(backupDetails.getContentTypes());
				if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META))
				{
					appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.META));
				}
				if (contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA))
				{
					appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(backupDetails.getFileName(), AppBackupRestoreEnums.ContentType.DATA));
					// Only methods strictly above V4 that include DATA get a sync file, named from
					// the base name, e.g. "b1" gives "b1_sync.zip".
					if (backupDetails.getBackupMethod().getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue())
					{
						appRestoreSingleTaskJob.setSyncFilePath(backupDetails.getFileName() + "_sync.zip");
					}
				}
			}
			return appRestoreSingleTaskJob;
		}
	}

}
