/*
 * Provides one shared entry point for scheduling, listing, counting and deleting app backups and
 * for scheduling restores, and most methods pass their arguments straight to BackupRestoreManager,
 * BackupDetailsApi or the "BackupRestoreBean-RT" bean. A one-time backup takes one of two paths.
 * When split backup applies, a full-backup split job is created and logged inside a REQUIRES
 * transaction. Otherwise a single-task job is configured and handed to the bean. The three restore
 * methods also wrap their manager call in a REQUIRES transaction, and the overloads for schedules
 * and entry counts funnel into the variant that takes every argument.
 */
package com.zoho.creator.dmo.client;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Range;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJobAdditionalInfo;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backup.BackupVersionGenerator;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupSchedule;
import com.zoho.creator.dmo.util.CalendarBackupRequest;

import java.util.List;
import java.util.Objects;

/**
 * Holds no state, so the single instance from getInstance can be shared; the private constructor
 * prevents other instances.
 */
public class BackupClientApi {
	
	
	private static final BackupClientApi INSTANCE = new BackupClientApi();
	
	public static BackupClientApi getInstance() {
		return INSTANCE;
	}
	
	private BackupClientApi() {
	}
	
	/**
	 * Returns the new split job id on the split path; on the other path it returns whatever id the
	 * bean's scheduleOneTimeAppSingleBackup gives back.
	 */
	public Long scheduleOneTimeBackup(BackupRequest backupRequest) throws Exception {
		
		if(BackupRestoreUtil.isSplitBackupApplicable()) {
			Long appId = AppCreatorUtil.getAppId(backupRequest.getAppLinkName(), true);
			// Creating the split job and writing its SCHEDULED log entry both run inside this one
			// transaction, and the lambda's job id becomes the method's result.
			Long splitJobId = MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->{ //No I18N
				
				// Retention is given in days and stored in minutes: 7 days becomes 7 * 24 * 60 =
				// 10080. A null or -1 retention maps to -1. The job is always a FULL_BACKUP kept
				// in STRATUS, versioned by the next full-backup version for this app, and asked to
				// wait 10000 ms (10 seconds) before running.
				SplitJobRequest splitJobRequest = SplitJobRequest.builder(SplitJobEnums.JobType.APP_BACKUP)
						.setJobInput(AppSplitBackupJobInput.builder()
										.withApplicationId(appId)
										.withContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(backupRequest.getContentTypes()))
										.withBackupParamsLong(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue())
										.withBackupScope(AppBackupRestoreEnums.BackupMode.FULL_BACKUP)
										.withVersion(BackupVersionGenerator.getInstance().getNextFullBackupVersion(appId))
										.withRetentionPeriod(Objects.isNull(backupRequest.getRetentionPeriod()) || backupRequest.getRetentionPeriod() == -1 ? -1L : (backupRequest.getRetentionPeriod() * 24 * 60L))
										.withStorageLocationInt(AppBackupRestoreEnums.StorageLocation.STRATUS.getValue())
									.build())
						.setAdditionalInfo(AppBackupSplitJobAdditionalInfo.builder().backupModifiedBy(backupRequest.getRequestedUserId()).build().toJson())
						.setAddedTime(System.currentTimeMillis())
						.setDelayInMillis(10000L) //No I18N
					.build();
				
				Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
				// The cast works because the input set on the request above was built as an
				// AppSplitBackupJobInput.
				BackupRestoreUtil.logAppBackup(jobId, (AppSplitBackupJobInput)splitJobRequest.getJobInput(), SplitJobEnums.JobStage.SCHEDULED);
				return jobId;
			});
			return splitJobId;
		}
		else {
			// Single-task path: only the link name, retention, backup method and content types are
			// set on the job here.
			AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
			appBackupSingleTaskJob.setAppLinkName(backupRequest.getAppLinkName());

			// For a null or -1 retention no value is set, so the job keeps whatever retention it
			// defaults to; 30 days would be set as 43200 minutes.
			if(Objects.nonNull(backupRequest.getRetentionPeriod()) && backupRequest.getRetentionPeriod() != -1) { //-1 means infinite retention
				appBackupSingleTaskJob.setRetentionPeriod(backupRequest.getRetentionPeriod() * 24 * 60L); // as minutes
			}

			// This path always uses backup method V4_1.
			appBackupSingleTaskJob.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
			appBackupSingleTaskJob.setContentTypes(backupRequest.getContentTypes());

			return BackupRestoreBean.getBean("BackupRestoreBean-RT").scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
		}
	}
	
	public List<BackupDetails> getBackupList(BackupFetchParams backupFetchParams) throws Exception {
		
		return BackupRestoreManager.getBackupList(backupFetchParams); 
	}
	public List<BackupSchedule> getAllBackupSchedules() throws Exception {
		
		// Passes null for both the criteria and the range.
		return getBackupSchedules(null, null);
	}
	public List<BackupSchedule> getAppBackupSchedules(String app_link_name) throws Exception{ //appname
		return BackupRestoreManager.getAppBackupSchedule(app_link_name);
	}
	public List<BackupSchedule> getBackupSchedules(String criteria) throws Exception{
		
		// Passes a null range with the given criteria.
		return getBackupSchedules(criteria, null);
	}
	public List<BackupSchedule> getBackupSchedules(String criteria, Range range) throws Exception {
		return BackupRestoreManager.getBackupSchedules(criteria, range);
	}
	public void changeScheduleStatus(Long scheduleID,Integer status) throws Exception {
		BackupRestoreManager.changeScheduleStatus(scheduleID, status);
	}
	public void deleteCalendarBackup(Long schedule_id) throws Exception {
		BackupRestoreManager.deleteCalendarBackup(schedule_id);
	}
	
	public void deleteBackup(Long backup_id) throws Exception {
		BackupRestoreManager.deleteBackup(backup_id);
	}
	
	public Long getNoOfBackupSchedules() throws Exception {
		// Passes null criteria, so the count comes from the manager's handling of a null filter.
		return getNoOfBackupSchedules(null);
	}
	public Long getNoOfBackupSchedules(String criteria) throws Exception {
		return BackupRestoreManager.getNoOfBackupSchedules(criteria);
	}
	
	public int getNoOfBackupEntries() throws Exception {
		// Counts using a BackupFetchParams built with its no-argument constructor and no filter
		// added here.
		return getNoOfBackupEntries(new BackupFetchParams());
	}
	
	public int getNoOfBackupEntries(Long consumer_id) throws Exception {
		// The constructor argument 1 is passed as it stands; the added filter limits the count to
		// backups whose APPLICATION_ID equals consumer_id.
		BackupFetchParams backupFetchParams = new BackupFetchParams(1);
		backupFetchParams.includeFilterCriterion(BackupFilterCriteria.FilterColumn.APPLICATION_ID, BackupFilterCriteria.FilterOperator.EQUAL, consumer_id);
		return getNoOfBackupEntries(backupFetchParams);
	}
	public int getNoOfBackupEntries(BackupFetchParams backupFetchParams) throws Exception {
		return BackupRestoreManager.getNoOfBackupEntries(backupFetchParams);
	}
	
	public List<String> getBackupAppNames() throws Exception {
		return BackupRestoreManager.getBackupAppNames();
	}
	
	public Long scheduleCalendarBackup(final CalendarBackupRequest calendarBackupRequest) throws Exception  {
		// Calendar schedules go through the bean, not the manager, and the bean's id is returned
		// unchanged.
		return BackupRestoreBean.getBean("BackupRestoreBean-RT").scheduleCalendarBackup(calendarBackupRequest);
	}

	public Long editCalendarBackup(final CalendarBackupRequest calendarBackupRequest) throws Exception  {
		return BackupRestoreBean.getBean("BackupRestoreBean-RT").editCalendarBackup(calendarBackupRequest);
	}
	
	public RestoreInstance scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
		// The restore is scheduled inside a REQUIRES transaction, and the RestoreInstance the
		// manager creates is returned.
		return MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->{ 
			return BackupRestoreManager.scheduleAppRestore(newAppName, loginUserZuid, backupId);
		});
	}
	

	/**
	 * Same transaction wrapping as scheduleRestore, but it calls the manager's base-only restore.
	 */
	public RestoreInstance scheduleRestoreBaseOnly(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
		return MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->{ 
			return BackupRestoreManager.scheduleAppRestoreBaseOnly(newAppName, loginUserZuid, backupId);
		});
	}
	
	/**
	 * Takes a delta backup id rather than a full backup id.
	 */
	public RestoreInstance scheduleRestoreFromDelta(String newAppName, Long loginUserZuid, Long deltaBackupId) throws Exception {
		return MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->{ 
			return BackupRestoreManager.scheduleAppRestoreFromDelta(newAppName, loginUserZuid, deltaBackupId);
		});
	}	
	
	public BackupDetails getBackupDetailsWithDelta(Long backupId) throws Exception {
		
		// Delegates to the shared BackupDetailsApi instance.
		return BackupDetailsApi.getInstance().getBackupDetailsWithDelta(backupId);
	}
	
	public AppDeltaBackup getDeltaBackupDetails(Long deltaId) throws Exception {
		
		return BackupDetailsApi.getInstance().getDeltaBackupDetails(deltaId);
	}
}
