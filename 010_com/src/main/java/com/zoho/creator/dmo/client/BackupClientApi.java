/*
 * A singleton front end for app backup and restore: it schedules one-time and calendar backups,
 * lists and counts backups and schedules, deletes them, changes schedule status and schedules
 * restores. Scheduling calls fetch the bean named "BackupRestoreBean-RT" on every call and hand
 * the work to it, while queries, counts and deletions go straight to static BackupRestoreManager
 * methods. A one-time backup is built as either a split job or a single-task job, depending on
 * BackupRestoreUtil.isSplitBackupApplicable(). The class keeps no mutable state of its own.
 */
package com.zoho.creator.dmo.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Range;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.CalendarBackupRequest;

import java.util.List;
import java.util.Objects;

public class BackupClientApi {

	/**
	 * Created eagerly when the class loads; with the private constructor below, this is the only
	 * instance.
	 */
	private static final BackupClientApi instance = new BackupClientApi();
	
	public static BackupClientApi getInstance() {
		return instance;
	}
	
	private BackupClientApi() {
	
	}
	/**
	 * Returns the split job's id on the split path; otherwise returns whatever the bean's
	 * single-backup scheduler returns.
	 */
	public Long scheduleOneTimeBackup(BackupRequest backupRequest) throws Exception{
		
		BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT");
		if(BackupRestoreUtil.isSplitBackupApplicable()) {
			
			// The split job is keyed by application id, so the link name is resolved first; the
			// single-task path below keeps the link name instead.
			Long appId=AppCreatorUtil.getAppId(backupRequest.getAppLinkName(), true);
			AppBackupSplitJob appBackupSplitJob= new AppBackupSplitJob();
			appBackupSplitJob.setApplicationId(appId);
			appBackupSplitJob.setContentTypes(backupRequest.getContentTypes());
			appBackupSplitJob.setAddedTime(System.currentTimeMillis());
			appBackupSplitJob.setJobType(SplitJobEnums.JobType.APP_BACKUP);
			appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
			appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW);
			// The retention period arrives in days and is stored in minutes (days * 24 * 60), so 7
			// days becomes 10080; a null or -1 period is kept as -1L.
			appBackupSplitJob.setRetentionPeriod(Objects.isNull(backupRequest.getRetentionPeriod()) || backupRequest.getRetentionPeriod() == -1 ? -1L : backupRequest.getRetentionPeriod() * 24 * 60L);
			brBean.scheduleAppSplitBackup(appBackupSplitJob);
			// Logged only after the job has been handed to the bean for scheduling.
			BackupRestoreUtil.logAppBackup(appBackupSplitJob);
			return appBackupSplitJob.getJobId();
		}else {
			AppBackupSingleTaskJob appBackupSingleTaskJob= new AppBackupSingleTaskJob();
			appBackupSingleTaskJob.setAppLinkName(backupRequest.getAppLinkName());
			// Unlike the split path, a null or -1 retention is not written, so the job keeps
			// whatever retention it starts with.
			if(Objects.nonNull(backupRequest.getRetentionPeriod()) && backupRequest.getRetentionPeriod().intValue() != -1) {
				appBackupSingleTaskJob.setRetentionPeriod(backupRequest.getRetentionPeriod() * 24 * 60L);
			}
			// The single-task path always uses backup method V4_1.
			appBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			appBackupSingleTaskJob.setContentTypes(backupRequest.getContentTypes());
			return brBean.scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
		}
	
	}
	
	public List<BackupDetails> getBackupList(BackupFetchParams fetchParam) throws Exception{
		return BackupRestoreManager.getBackupList(fetchParam);
	}
	
	public List<BackupSchedule> getAllBackupSchedules() throws Exception
	{
		// Passes null for both search value and range to the two-argument overload.
		return getBackupSchedules(null,null);
	}
	
	public List<BackupSchedule> getAppBackupSchedules(String appLinkName) throws Exception
	{
		return BackupRestoreManager.getAppBackupSchedule(appLinkName);
	}
	
	public List<BackupSchedule> getBackupSchedules(String searchValue) throws Exception
	{
		return getBackupSchedules(searchValue, null);
	}
	
	/**
	 * Every schedule-listing overload in this class ends here.
	 */
	public List<BackupSchedule> getBackupSchedules(String searchValue,Range range) throws Exception
	{
		return BackupRestoreManager.getBackupSchedules(searchValue, range);
	}

	public void changeScheduleStatus(Long scheduleId, Integer scheduleStatus) throws Exception {
		 BackupRestoreManager.changeScheduleStatus(scheduleId, scheduleStatus);
	}
	
	public void deleteCalendarBackup(Long scheduleId) throws Exception {
		BackupRestoreManager.deleteCalendarBackup(scheduleId);
	}
	
	public void deleteBackup(Long backupId) throws Exception {
		BackupRestoreManager.deleteBackup(backupId);
	}
	
	public Long getNoOfBackupSchedules() throws Exception
	{
		// Counts with a null search value, matching the listing in getAllBackupSchedules.
		return BackupRestoreManager.getNoOfBackupSchedules(null);
	}

	public Long getNoOfBackupSchedules(String searchValue) throws Exception
	{
		return BackupRestoreManager.getNoOfBackupSchedules(searchValue);
	}
	
	public int getNoOfBackupEntries() throws Exception {
		// Counts with a freshly built BackupFetchParams that carries no filter criteria added
		// here.
		return getNoOfBackupEntries(new BackupFetchParams());
	}
	
	public int getNoOfBackupEntries(Long appId) throws Exception {
		// Adds an equality filter on application id, so only that app's backups are counted.
		BackupFetchParams backupFetchParams = new BackupFetchParams(1);
		backupFetchParams.includeFilterCriterion(BackupFilterCriteria.FilterColumn.APPLICATION_ID, BackupFilterCriteria.FilterOperator.EQUAL, appId);
		return getNoOfBackupEntries(backupFetchParams);
	}
	
	public int getNoOfBackupEntries(BackupFetchParams backupFetchParams) throws Exception {
		return BackupRestoreManager.getNoOfBackupEntries(backupFetchParams);
	}
	
	public List<String> getBackupAppNames() throws ZCLSQLException {
		return BackupRestoreManager.getBackupAppNames();
	}
	
	/**
	 * The request passes to the bean unchanged; the returned Long comes from the bean.
	 */
	public Long scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT");
		return brBean.scheduleCalendarBackup(calendarBackupRequest);
		
	}
	
	public Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT");
		return brBean.editCalendarBackup(calendarBackupRequest);
		
	}

	/**
	 * Restores the given backup into an app under newAppName on behalf of the logged-in user; the
	 * returned RestoreInstance comes from the bean.
	 */
	public RestoreInstance scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
		
		BackupRestoreBean brBean = BackupRestoreBean.getBean("BackupRestoreBean-RT");
		return brBean.scheduleAppRestore(newAppName, loginUserZuid, backupId);
	}
	
}
