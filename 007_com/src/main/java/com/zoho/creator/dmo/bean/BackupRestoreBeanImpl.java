/*
 * Serves as the concrete backup and restore entry point, turning each interface call into a call
 * on a static manager, a restore adapter, a restore stream or a split-restore data object. Most
 * methods pass their arguments unchanged to BackupRestoreManager and return its result. The
 * per-step restore methods used by split jobs run one restore step and then record the job's
 * execution status through SplitJobHandler, so the status is written only after that step returns
 * normally. Split job creation goes through SplitJobManager and adds a log entry for account
 * backup and restore jobs. The class keeps no fields, so calls share no state here.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Range;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountSingleRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreDataImpl;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreBatch;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobManager;
import com.zoho.creator.dmo.splitjob.SplitJobRequest;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupFilterCriteria;
import com.zoho.creator.dmo.util.BackupRequest;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.CalendarBackupRequest;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * Binds the generic BackupRestoreBean interface to servlet responses for downloads, the concrete
 * app and account restore streams, the split-restore data class, and the field, form, batch and
 * calendar request types, so the overriding methods below take these concrete types.
 */
public class BackupRestoreBeanImpl implements BackupRestoreBean<HttpServletResponse,AppRestoreStream,AccountSingleRestoreStream,AppSplitRestoreDataImpl,ZCFormField,ZCForm,RestoreBatch,CalendarBackupRequest>{

	@Override
	public Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
		return BackupRestoreManager.scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
	}
	
	@Override
	public Long scheduleCalendarBackup(CalendarBackupRequest backupRequest)throws Exception {
		return BackupRestoreManager.scheduleCalendarBackup(backupRequest);
	}
	
	@Override
	public Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest)throws Exception {
		return BackupRestoreManager.editCalendarBackup(calendarBackupRequest);
	}
	
	@Override
	public String backupApp(BackupAppParams backupAppParams) throws Exception{
		return BackupRestoreManager.backupApp(backupAppParams);
	}

	/**
	 * The three downloadAppBackup overloads differ only in which extra arguments reach the
	 * manager: none, the servlet response, or the response plus the viaAdminTool flag.
	 */
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception {
		BackupRestoreManager.downloadAppBackup(backupDownloadParams);
	}
	@Override
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response) throws Exception {
		BackupRestoreManager.downloadAppBackup(backupDownloadParams,response);
	}
	
	@Override
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response,boolean viaAdminTool) throws Exception {
		BackupRestoreManager.downloadAppBackup(backupDownloadParams,response,viaAdminTool);
	}
	
	@Override
	public RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception {
		return BackupRestoreManager.restoreApp(restoreAppParams);
	}

	@Override
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds,Long splitJobId,BRICJobExecutionStatus executionStatus) throws Exception {
		RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
		restoreAdapter.restoreSharedDetails(sharedDetails,oldVsNewZuids,newAppId,userInfoVsUserIds);
		SplitJobHandler.updateExecutionStatus(splitJobId, executionStatus);
	}
	
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds,Long splitJobId,BRICJobExecutionStatus executionStatus) throws Exception {
		RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
		restoreAdapter.restoreSharingRules(sharingRules,newAppId,proximity,userInfoVsUserIds);
		SplitJobHandler.updateExecutionStatus(splitJobId, executionStatus);
	}
	
	@Override
	public void restoreAppUsers(AppRestoreStream appRestoreStream,Long splitJobId,BRICJobExecutionStatus executionStatus) throws Exception {
		appRestoreStream.restoreAppUsers();
		SplitJobHandler.updateExecutionStatus(splitJobId, executionStatus);
	}
	
	@Override
	public void restoreAppAdmins(AppRestoreStream appRestoreStream,Long splitJobId,BRICJobExecutionStatus executionStatus) throws Exception {
		appRestoreStream.restoreAppAdmins();
		SplitJobHandler.updateExecutionStatus(splitJobId, executionStatus);
	}
	
	
	/**
	 * Returns the manager's int result as is, with no checks on backupIds here.
	 */
	public int deleteBulkBackups(List<Long> backupIds) throws Exception {
		return BackupRestoreManager.deleteBulkBackups(backupIds);
	}

	@Override
	public List<Long> getAppIdsFromLinkNames(Set<String> appLinkNames) throws Exception {
		return BackupRestoreManager.getAppIdsFromLinkNames(appLinkNames);
	}
	
	/**
	 * Forms a count and page pair with getBackupList below: both take the same filter criteria,
	 * and getBackupList also takes a Range.
	 */
	public Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception{
		return BackupRestoreManager.getNoOfBackupEntries(backupFilterCriteria);
	}
	
	public List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception{
		return BackupRestoreManager.getBackupList(backupFilterCriteria,range);
	}
	
	/**
	 * Unlike its neighbours, reads through the DeletedBackupApi singleton rather than
	 * BackupRestoreManager.
	 */
	public List<DeletedBackup> getDeletedBackups() throws Exception{
		return DeletedBackupApi.getInstance().getDeletedBackups();
	}
	
	@Override
	public String backupAccount(BackupAccountParams backupAccountParams) throws Exception {
		return BackupRestoreManager.backupAccount(backupAccountParams);
	}
	
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception{
		BackupRestoreManager.downloadAccountBackup(backupDownloadParams);
	}
	
	@Override
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response,boolean viaAdminTool) throws Exception{
		BackupRestoreManager.downloadAccountBackup(backupDownloadParams,response,viaAdminTool);
	}
	
	@Override
	public RestoreAccountOutput restoreAccountFromStream(AccountSingleRestoreStream acctRestoreStream ) throws Exception {
		return acctRestoreStream.doRestoreAccount();
	}
	
	public Document getAccountInfo() throws Exception{
		return BackupRestoreManager.getAccountInfo();
	}

	@Override
	public void scheduleAccountBackup(String callBackUrl) throws Exception {
		BackupRestoreManager.scheduleAccountBackup(callBackUrl);
	}

	@Override
	public void scheduleAccountRestore(String downloadUrl,String iamFileUrl,String notifyUrl) throws Exception {
		BackupRestoreManager.scheduleAccountRestore(downloadUrl,iamFileUrl,notifyUrl);
	}

	public Long createSplitJob(SplitJobRequest splitJobRequest) throws Exception{
		// The job is created first so its id can go into the account backup/restore log; other job
		// types return the id with no log entry.
		Long jobId = SplitJobManager.createSplitJob(splitJobRequest);
		// getJobType() must be non-null, because equals is called on it.
		if(splitJobRequest.getJobType().equals(SplitJobEnums.JobType.ACCOUNT_BACKUP) || splitJobRequest.getJobType().equals(SplitJobEnums.JobType.ACCOUNT_RESTORE)) {
			BackupRestoreUtil.addAccountBackupRestoreLog(splitJobRequest, jobId);
		}
		return jobId;
	}

	/**
	 * Uses the JobType and SplitJobManager from the dmo.job and dmo.manager packages, which are
	 * different types from the splitjob-package SplitJobEnums and SplitJobManager imported above.
	 */
	public void scheduleNextSplitJobTask(Long jobId,com.zoho.creator.dmo.job.SplitJobEnums.JobType jobType) throws Exception{
		com.zoho.creator.dmo.manager.SplitJobManager.scheduleNextSplitJobTask(jobId,jobType);
	}

	@Override
	public void restoreSelectionFieldHidTableBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch,
			Map<String, Long> negSeqChoicesMap, Map<String, Long> choiceValueVsNewIds, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreSelectionFieldHidTableBatch(restoreBatch, negSeqChoicesMap, choiceValueVsNewIds, zcFormField);
	}

	@Override
	public void executeBasicFieldsBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch) throws Exception {
		appSplitRestoreData.executeBasicFieldsBatch(restoreBatch);
	}
	
	@Override
	public void restoreSelectionFieldRelTableBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception{
		appSplitRestoreData.restoreSelectionFieldRelTableBatch(restoreBatch,zcFormField);
	}

	@Override
	public void restoreMultiLinkFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreMultiLinkFieldBatch(restoreBatch,zcFormField);
	}

	@Override
	public void restoreMultiUserFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreMultiUserFieldBatch(restoreBatch,zcFormField);
	}
	@Override
	public void restoreRelatedFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, boolean isSubFormWithCustomSorting, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreRelatedFieldBatch(restoreBatch,isSubFormWithCustomSorting,zcFormField);
	}

	/**
	 * Comment batches take a ZipReader and a form rather than a RestoreBatch;
	 * restoreDeltaAddedCommentBatch below takes the same inputs.
	 */
	@Override
	public void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData, ZipReader zipReader, ZCForm zcForm) throws Exception {
		appSplitRestoreData.restoreCommentBatch(zipReader,zcForm);
	}

	@Override
	public void restoreDeltaAddedCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData, ZipReader zipReader, ZCForm zcForm) throws Exception {
		appSplitRestoreData.restoreDeltaAddedCommentBatch(zipReader,zcForm);
	}

	/**
	 * Builds a BackupRequest only to validate it, then creates the split job from the original
	 * request, so the BackupRequest is not passed on. If validation throws, no split job is
	 * created.
	 */
	public Long scheduleLargeAppBackupSplitJob(Long zuid, SplitJobRequest splitJobRequest) throws Exception {
		// The job input must be an AppSplitBackupJobInput, or the cast throws ClassCastException
		// before any other step runs.
		AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobRequest.getJobInput();
		// The request uses the app link name looked up from the application id and the current
		// user id derived from zuid.
		BackupRequest backupRequest = new BackupRequest(AppCreatorUtil.getAppLinkName(input.getApplicationId()),AppCreatorUtil.getCurrentUserId(zuid));
		backupRequest.setContentTypes(input.getContentTypes());
		// retention period is configured in minutes; convert to days
		backupRequest.setRetentionPeriod(Math.toIntExact(BRICConfig.RETENTION_PERIOD / 1440L));
		BackupRestoreUtil.validateLargeBackupRequest(backupRequest);
		// Goes through createSplitJob above, so its logging rule for account job types applies
		// here too.
		return createSplitJob(splitJobRequest);
	}
	
	/**
	 * Row count summaries come in app and account sets: schedule returns a UUID, which download
	 * writes to the response and digest turns into a String, all through the manager.
	 */
	public UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception {
		return BackupRestoreManager.scheduleAccountRowCountSummary(zuid,appIds);
	}
	
	@Override
	public void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception{
		BackupRestoreManager.downloadAccountRowCountSummary(response,summaryId);
	}

	public String digestAccountRowCountSummary(UUID summaryId) throws Exception{
		return BackupRestoreManager.digestAccountRowCountSummary(summaryId);
	}
	
	public UUID scheduleAppRowCountSummary(Long zuid,Long appId) throws Exception{
		return BackupRestoreManager.scheduleAppRowCountSummary(zuid,appId);
	}
	
	@Override
	public void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception{
		BackupRestoreManager.downloadAppRowCountSummary(response,summaryId);
	}
	
	public String digestAppRowCountSummary(UUID summaryId) throws Exception{
		return BackupRestoreManager.digestAppRowCountSummary(summaryId);
	}
	
	/**
	 * Overload of getBackupList that takes a BackupFetchParams in place of filter criteria and a
	 * range.
	 */
	public List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception{
		return BackupRestoreManager.getBackupList(params);
	}
	
}
