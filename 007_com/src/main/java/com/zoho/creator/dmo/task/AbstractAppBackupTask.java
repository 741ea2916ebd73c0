/*
 * Runs one application backup for a scheduler entry. execute either passes the schedule id to the
 * split-backup path or does the whole backup in-line through createAppSingleBackup. The in-line
 * path reads the schedule's task input joined with its backup settings and application row, and
 * takes the next full backup version inside a transaction. It then moves a BackupRestoreLog from
 * initiated to in progress to completed or failed. getAppBackupSingleTaskJob sets the scheduleType
 * field that every later branch reads, so it must run first; one-time task input is removed in the
 * finally block.
 */
package com.zoho.creator.dmo.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreLogsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupRestrictionException;
import com.zoho.creator.dmo.backup.BackupVersionGenerator;
import com.zoho.creator.dmo.backuprestorelog.util.BRLogPersistenceUtil;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupFailureMailInfo;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.MailNotificationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AbstractAppBackupTask extends ZCSystemTask{

	private static final Logger LOGGER = Logger.getLogger(AbstractAppBackupTask.class.getName());
	
	/**
	 * Filled from SCHEDULE_TYPE when a task input row is found; the code compares it, ignoring
	 * case, against "Calendar" and "OneTimeJob".
	 */
	String scheduleType = null;
	/**
	 * Read from the schedule only on the Calendar path; on other paths it keeps the value it
	 * already holds, which is null on a fresh instance.
	 */
	AppBackupRestoreEnums.BackupRepeatFrequency scheduleFrequency = null;
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		// The split path hands over just the schedule id; the single path does the full backup
		// within this call.
		if(BackupRestoreUtil.isSplitBackupApplicable())
		{
			BackupUtil.scheduleAppSplitBackup(zcSystemSchedule.getScheduleId());
		}
		else
		{
			createAppSingleBackup(zcSystemSchedule);
		}
	}
	
	/**
	 * Every Exception raised here is caught, recorded in the backup log, mailed and logged, so
	 * none reaches the scheduler.
	 */
	public void createAppSingleBackup(SystemScheduler zcSystemSchedule){
	String appDispName = null;
	Long scheduleId = null; 
	BackupRestoreLog backupRestoreLog = new BackupRestoreLog("Backup");
	AppBackupSingleTaskJob appBackupSingleTaskJob = null;
	// Tells the catch block whether the run got far enough that a log entry may already be in
	// progress and should be updated rather than written anew.
	boolean isBackupStarted = false;
	
	try
	{
		scheduleId = zcSystemSchedule.getScheduleId();
		LOGGER.log(Level.SEVERE,"[AppBackupTask] - Start, schedule_id : {0}",new Object[]{scheduleId});
		backupRestoreLog.setInstanceId(scheduleId);
		// Besides building the job, this lookup sets scheduleType and rejects incremental scope,
		// so a failure here leaves no app details in the log.
		appBackupSingleTaskJob = getAppBackupSingleTaskJob(scheduleId);
		if(appBackupSingleTaskJob == null)
		{
			throw new Exception("No backup task input found for schedule id " + scheduleId);
		}
		Long appId = appBackupSingleTaskJob.getAppId();
		// The version is generated inside a REQUIRES transaction for the current space id, and the
		// supplier's result is cast back to Integer.
		int backupVersion = (Integer) MangoBean.newBiter(String.valueOf(AppCreatorUtil.getZohoSpaceId()),TransactionType._REQUIRES).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) ()->{
			try {
				return BackupVersionGenerator.getInstance().getNextFullBackupVersion(appId);
			} catch (Throwable thrown) {
				throw sneakyRethrow(thrown);
			}
		}));
		appBackupSingleTaskJob.setBackupVersion(backupVersion);
		// The job collects backup details and uses whichever backup method is current at run time.
		appBackupSingleTaskJob.setBackupDetailsRequired(true);
		appBackupSingleTaskJob.setBackupMethod(BackupRestoreUtil.getCurrentBackupMethod());
		
		ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appBackupSingleTaskJob.getAppId());
		
		appDispName = zcApplication.getApplicationDisplayName();
		
		backupRestoreLog.setAppDispName(appDispName);
		backupRestoreLog.setAppId(appBackupSingleTaskJob.getAppId());
		// Calendar runs write an initiated entry now, with its status and frequency taken from the
		// stored schedule frequency; other types only copy the field's frequency into the log.
		if(scheduleType.equalsIgnoreCase("Calendar")){
			scheduleFrequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId));
			backupRestoreLog.setStatus(BackupRestoreUtil.getBackupInitiatedLogStatus(scheduleFrequency));
			backupRestoreLog.setRepeatFrequency(BackupRestoreUtil.convertToRepeatFrequency(scheduleFrequency));
			BRLogPersistenceUtil.write(backupRestoreLog);
		}else{
			backupRestoreLog.setRepeatFrequency(BackupRestoreUtil.convertToRepeatFrequency(scheduleFrequency));
		}
		// Set before the publish and encryption checks. If one of them throws, the status is still
		// the initiated one or unset, not in progress, so the catch block writes a new entry.
		isBackupStarted = true;
		// Backup is refused while the app is being published or locked for encryption; both cases
		// raise BackupRestrictionException and end in the catch block.
		if(PackageUtil.isAppCurrentlyInPTP(appBackupSingleTaskJob.getAppId())) {
			throw new BackupRestrictionException(BackupRestrictionException.ErrorCode.APP_BEING_PUBLISHED, "zc.c6.backup.message.publishing", "Backup cannot be initiated when Publish is in progress");
		}
		else if(DataModelConstants.WebApplicationStatus.fromIntValue(zcApplication.getStatus()) == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING) {
			throw new BackupRestrictionException(BackupRestrictionException.ErrorCode.APP_LOCKED_FOR_ENCRYPTION, "zc.c6.backup.message.applocked", "Backup cannot be initiated when App is Locked for Encryption/Decryption");
		}
		else {
			// The entry is written as in progress before backupApp runs, so the final status below
			// updates this same entry instead of adding one.
			backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS);
			backupRestoreLog.setMessage(String.valueOf(1));
			BRLogPersistenceUtil.write(backupRestoreLog);
			BackupRestoreManager.backupApp(appBackupSingleTaskJob);
			// One-time jobs end with a fixed completed status and calendar jobs take it from the
			// frequency. Any other type keeps the in-progress status, but the entry is still
			// updated.
			if(scheduleType.equalsIgnoreCase("OneTimeJob")){
				backupRestoreLog.setStatus(AppBackupRestoreEnums.BackupLogStatus.BACKUP_ONETIME_COMPLETED);
			}else if(scheduleType.equalsIgnoreCase("Calendar")){
				backupRestoreLog.setStatus(BackupRestoreUtil.getBackupCompletedLogStatus(scheduleFrequency));
			}
			BRLogPersistenceUtil.update(backupRestoreLog);
		}
	}
	catch(Exception e)
	{
		try
		{
			// Must be computed before the next line overwrites the status. An entry already marked
			// in progress is updated; a run that never reached that point is written.
			boolean writeIntoLogs = ! isBackupStarted || ! AppBackupRestoreEnums.BackupLogStatus.BACKUP_IN_PROGRESS.equals(backupRestoreLog.getStatus());
			// Status and message both come from the exception, so a restriction error and a backup
			// error can be logged differently.
			backupRestoreLog.setStatus(BackupRestoreUtil.getBackupFailedLogStatus(e,false));
			backupRestoreLog.setMessage(BackupRestoreUtil.resolveBackupErrorMessage(e));
			if(writeIntoLogs) {
				BRLogPersistenceUtil.write(backupRestoreLog);
			} else {
				BRLogPersistenceUtil.update(backupRestoreLog);
			}
		}catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,"{[SCHEDULER_LOGS][BACKUP] Exception in writing BackupLogs for application "+appDispName+" :::: ",exp);
		}
		// Mailing has its own try, so it is attempted even when writing the failure log failed.
		try
		{
			Long appOwnerUserId = BackupRestoreUtil.getAppOwnerUserId(appBackupSingleTaskJob.getAppId());
			Long backupInitiatorUserId = appBackupSingleTaskJob.getBackupInitiatedBy();
			String appOwnerEmail = BackupRestoreUtil.getEmailFromUserId(appOwnerUserId);
			String backupInitiatorEmail = BackupRestoreUtil.getEmailFromUserId(backupInitiatorUserId);
			String appOwnerName = BackupRestoreUtil.getNameFromUserId(appOwnerUserId);
			String backupInitiatorName = BackupRestoreUtil.getNameFromUserId(backupInitiatorUserId);
			AppBackupRestoreEnums.BackupType backupType;
			AppBackupRestoreEnums.BackupRepeatFrequency frequency = null;
			// Every type other than OneTimeJob counts as scheduled, and its frequency is read
			// again from the schedule rather than taken from the field.
			if(scheduleType.equalsIgnoreCase("OneTimeJob")){
				backupType = AppBackupRestoreEnums.BackupType.MANUAL;
			}else{
				backupType = AppBackupRestoreEnums.BackupType.SCHEDULED;
				frequency = AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(BackupRestoreUtil.getScheduleFrequency(scheduleId));
			}
			// The initiated time is found by the schedule id, which was stored as the log's
			// instance id.
			Long backupInitiatedTime = BackupRestoreLogsApi.getInstance().getBackupInitiatedTime(backupRestoreLog.getInstanceId());
			BackupFailureMailInfo backupFailureMailInfo = new BackupFailureMailInfo.Builder().appOwner(appOwnerName)
					.backupInitiator(backupInitiatorName).appName(appDispName)
					.backupType(backupType)
					.frequency(frequency)
					.backupContentType(BackupRestoreUtil.getBackupContentType(appBackupSingleTaskJob.getContentTypes()))
					.initiatedTime(BackupRestoreUtil.getTime(backupInitiatedTime))
					.exception(e)
					.build();
			MailNotificationUtil.sendBackupFailureNotificationMail(appOwnerEmail,backupInitiatorEmail,backupFailureMailInfo);
		}catch(Exception exp)
		{
			LOGGER.log(Level.SEVERE,"{[SCHEDULER_LOGS][BACKUP] Exception while sending notification mail for application "+appDispName+" :::: ",exp);
		}
		LOGGER.log(Level.SEVERE,"{[SCHEDULER_LOGS][BACKUP]["+scheduleId+"]} Exception in taking backup for application "+appDispName+" :::: ",e);
	}finally
	{
		try
		{
			// The constant-first comparison keeps this from throwing when the lookup never set
			// scheduleType.
			if("OneTimeJob".equalsIgnoreCase(scheduleType))
			{
				zcSystemSchedule.deleteTaskInput();
			}
		}catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"{[SCHEDULER_LOGS][BACKUP]["+scheduleId+"]} Exception in removing DB entries "+appDispName+" :::: ",e);
		}
	}
	}
	/**
	 * Joins task input to backup settings on SCHEDULE_ID = INSTANCE_ID, then to the application
	 * row by APPLICATION_ID, for this one schedule. Only the first row is read, and null is
	 * returned when nothing matches.
	 */
	private AppBackupSingleTaskJob getAppBackupSingleTaskJob(long scheduleId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		
		String[] leftRel = {"SCHEDULE_ID"};
		String[] rightRel = {"INSTANCE_ID"};
		Join join = new Join("Scheduler_Task_Input", "Backup_Task_Input", leftRel, rightRel, 2);
		query.addJoin(join);
		
		join = new Join("Backup_Task_Input", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
		query.addJoin(join);
		
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_ID"));
		query.addSelectColumn(new Column("Scheduler_Task_Input", "SCHEDULE_TYPE"));
		query.addSelectColumn(new Column("Backup_Task_Input", "BACKUP_TYPE"));
		query.addSelectColumn(new Column("Backup_Task_Input", "RETENTION_PERIOD"));
		query.addSelectColumn(new Column("Backup_Task_Input", "MODIFIED_BY"));
		query.addSelectColumn(new Column("Backup_Task_Input", "IS_INCREMENTAL_BACKUP"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		query.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		query.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Scheduler_Task_Input", "SCHEDULE_ID"), scheduleId, 0);		
		query.setCriteria(criteria);
		
		AppBackupSingleTaskJob appBackupSingleTaskJob = null;
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);)
		{
			if(zcDataSet.next())
			{
				// Rejects incremental scope before the job is built; scheduleType is already set
				// when this throws.
				scheduleType = (String) zcDataSet.getValue("SCHEDULE_TYPE");
				validateBackupScope((Boolean) zcDataSet.getValue("IS_INCREMENTAL_BACKUP"));
				appBackupSingleTaskJob = new AppBackupSingleTaskJob();
				appBackupSingleTaskJob.setScheduleId(scheduleId);
				appBackupSingleTaskJob.setAppLinkName((String) zcDataSet.getValue("LINK_NAME"));
				appBackupSingleTaskJob.setAppId((Long) zcDataSet.getValue("APPLICATION_ID"));
				appBackupSingleTaskJob.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesSet(((Integer) zcDataSet.getValue("BACKUP_TYPE"))));
				appBackupSingleTaskJob.setBackupInitiatedBy((Long) zcDataSet.getValue("MODIFIED_BY"));
				// The retention period is set only when the column has a value; otherwise the
				// job's retention period is left untouched.
				if(Objects.nonNull(zcDataSet.getValue("RETENTION_PERIOD")))
					appBackupSingleTaskJob.setRetentionPeriod((Long) zcDataSet.getValue("RETENTION_PERIOD"));
			}
		}
		
		return appBackupSingleTaskJob;
	}
	
	/**
	 * Only incremental scope is rejected; a full-scope row passes through with no effect.
	 */
	private void validateBackupScope(boolean isIncrementalBackup) throws BackupRestrictionException {
		if(isIncrementalBackup)
		{
			throw new BackupRestrictionException(BackupRestrictionException.ErrorCode.UNSUPPORTED_BACKUP_SCOPE, "Incremental backup scope is not supported in this backup method", "Incremental backup scope is not supported in this backup method");
		}
	}
	
	// Throws the given throwable unchecked, so checked exceptions can leave the lambda above
	private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
}
