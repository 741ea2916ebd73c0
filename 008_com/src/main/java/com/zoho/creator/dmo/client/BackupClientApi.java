/*
 * Exposes backup and restore operations through one shared instance: scheduling one-time and
 * calendar backups, listing, counting and deleting backups and schedules, and starting a restore.
 * Most methods forward directly to static BackupRestoreManager calls. Scheduling, editing and
 * restoring instead look up the bean registered as "BackupRestoreBean-RT" on each call. One-time
 * backups take one of two paths, chosen by BackupRestoreUtil.isSplitBackupApplicable(): a split
 * job built and stored here, or a single-task job handed to the bean. No state is kept beyond the
 * singleton itself.
 */
package com.zoho.creator.dmo.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Range;
import com.adventnet.mfw.bean.BeanUtil;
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
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;

import java.util.List;
import java.util.Objects;

public class BackupClientApi {

	/**
	 * Created eagerly, and the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final BackupClientApi INSTANCE = new BackupClientApi();

	public static BackupClientApi getInstance() {
		return INSTANCE;
	}

	private BackupClientApi() {

	}

	/**
	 * On the split path this returns the split job's id; otherwise it returns the id given back by
	 * the bean for the single-task job. On both paths a retention in days is converted to minutes.
	 */
	public Long scheduleOneTimeBackup(BackupRequest backupRequest) throws Exception {
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		if (BackupRestoreUtil.isSplitBackupApplicable()) {
			// The app id is resolved from the link name because both the job and the version
			// lookup at the next steps are keyed by it.
			Long appId = AppCreatorUtil.getAppId(backupRequest.getAppLinkName(), true);
			AppBackupSplitJob appBackupSplitJob = new AppBackupSplitJob();
			appBackupSplitJob.setApplicationId(appId);
			appBackupSplitJob.setContentTypes(backupRequest.getContentTypes());
			appBackupSplitJob.setAddedTime(System.currentTimeMillis());
			appBackupSplitJob.setJobType(SplitJobEnums.JobType.APP_BACKUP);
			appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.SCHEDULED);
			appBackupSplitJob.addBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW);
			// Retention is given in days and stored in minutes, so 7 becomes 7 * 24 * 60 = 10080.
			// A null value or -1 is stored as -1.
			appBackupSplitJob.setRetentionPeriod(Objects.isNull(backupRequest.getRetentionPeriod()) || backupRequest.getRetentionPeriod() == -1 ? -1L : backupRequest.getRetentionPeriod() * 24 * 60L);
			// The version is one above the highest existing backup version for this app, so if the
			// highest is 3 the new job gets 4.
			appBackupSplitJob.setVersion(BackupUtil.getMaxBackupVersion(appId) + 1);
			// The job is created before it is logged and before its id is read, so the caller
			// receives the id as it stands after creation.
			brBean.createSplitJob(appBackupSplitJob);
			BackupRestoreUtil.logAppBackup(appBackupSplitJob);
			return appBackupSplitJob.getJobId();
		}
		AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
		appBackupSingleTaskJob.setAppLinkName(backupRequest.getAppLinkName());
		// Unlike the split path, a null or -1 retention here leaves the retention unset instead of
		// storing -1; a value of 30 days becomes 43200 minutes.
		if (Objects.nonNull(backupRequest.getRetentionPeriod()) && backupRequest.getRetentionPeriod() != -1) {
			appBackupSingleTaskJob.setRetentionPeriod(backupRequest.getRetentionPeriod() * 24 * 60L);
		}
		// Single-task jobs are always given the V4_1 backup method.
		appBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		appBackupSingleTaskJob.setContentTypes(backupRequest.getContentTypes());
		return brBean.scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
	}

	public List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception {
		return BackupRestoreManager.getBackupList(params);
	}

	public List<BackupSchedule> getAllBackupSchedules() throws Exception {
		// Delegates with neither a query string nor a range.
		return getBackupSchedules(null, null);
	}

	public List<BackupSchedule> getAppBackupSchedules(String appLinkName) throws Exception {
		return BackupRestoreManager.getAppBackupSchedule(appLinkName);
	}

	public List<BackupSchedule> getBackupSchedules(String queryString) throws Exception {
		return getBackupSchedules(queryString, null);
	}

	public List<BackupSchedule> getBackupSchedules(String queryString, Range range) throws Exception {
		return BackupRestoreManager.getBackupSchedules(queryString, range);
	}

	public void changeScheduleStatus(Long scheduleId, Integer status) throws Exception {
		BackupRestoreManager.changeScheduleStatus(scheduleId, status);
	}

	public void deleteCalendarBackup(Long scheduleId) throws Exception {
		BackupRestoreManager.deleteCalendarBackup(scheduleId);
	}

	public void deleteBackup(Long backupId) throws Exception {
		BackupRestoreManager.deleteBackup(backupId);
	}

	public Long getNoOfBackupSchedules() throws Exception {
		// Passes a null search value through to the manager.
		return BackupRestoreManager.getNoOfBackupSchedules(null);
	}

	public Long getNoOfBackupSchedules(String searchValue) throws Exception {
		return BackupRestoreManager.getNoOfBackupSchedules(searchValue);
	}

	public int getNoOfBackupEntries() throws Exception {
		// Counts with freshly built fetch params, without adding any filter criteria here.
		return getNoOfBackupEntries(new BackupFetchParams());
	}

	public int getNoOfBackupEntries(Long appId) throws Exception {
		BackupFetchParams backupFetchParams = new BackupFetchParams(1);
		// Adds one application-id equality filter, so only that app's backup entries are counted.
		backupFetchParams.includeFilterCriterion(BackupFilterCriteria.FilterColumn.APPLICATION_ID, BackupFilterCriteria.FilterOperator.EQUAL, appId);
		return getNoOfBackupEntries(backupFetchParams);
	}

	public int getNoOfBackupEntries(BackupFetchParams params) throws Exception {
		return BackupRestoreManager.getNoOfBackupEntries(params);
	}

	public List<String> getBackupAppNames() throws ZCLSQLException {
		return BackupRestoreManager.getBackupAppNames();
	}

	public void scheduleCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		// The bean is looked up again on every call rather than cached in a field.
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		brBean.scheduleCalendarBackup(calendarBackupRequest);
	}

	public void editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		brBean.editCalendarBackup(calendarBackupRequest);
	}

	/**
	 * Delegates to the bean's scheduleAppRestore with the new app name, the user's zuid and the
	 * backup id, and returns the RestoreInstance it produces.
	 */
	public RestoreInstance scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
		BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
		return brBean.scheduleAppRestore(newAppName, loginUserZuid, backupId);
	}
}
