/*
 * Exposes backup, restore, split-job and row-count summary operations through the
 * BackupRestoreBean interface, binding its type parameters to the servlet response, restore
 * streams, form and field types, restore batches, MockDCM and calendar requests. Most methods
 * forward straight to static BackupRestoreManager or SplitJobManager methods, or to the restore
 * object passed in, and return their result unchanged. The shared-detail, sharing-rule and
 * app-user restore steps run first and only then update the given split job's status. The two
 * split-job schedulers validate their input before creating the job, so a validation exception
 * stops the job from being created. The class holds no state.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Range;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.AppBackupSplitJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.mockdcm.MockDCM;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreDataImpl;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreBatch;
import com.zoho.creator.dmo.restore.RestoreInstance;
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
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.dmo.validator.AccountRestoreValidator;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * Stateless, so one instance can serve any number of callers; each call's behaviour comes entirely
 * from the static managers, the singletons it looks up, or the arguments.
 */
public class BackupRestoreBeanImpl implements
		BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm, RestoreBatch, MockDCM, CalendarBackupRequest> {

	@Override
	public Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
		return BackupRestoreManager.scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
	}

	@Override
	public void scheduleCalendarBackup(CalendarBackupRequest backupRequest) throws Exception {
		BackupRestoreManager.scheduleCalendarBackup(backupRequest);
	}

	@Override
	public void editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
		BackupRestoreManager.editCalendarBackup(calendarBackupRequest);
	}
	@Override
	public RestoreInstance scheduleAppRestore(String newAppName,Long loginUserZuid,Long backupId) throws Exception
	{
		return BackupRestoreManager.scheduleAppRestore(newAppName,loginUserZuid, backupId);
	}
	@Override
	public String backupApp(BackupAppParams backupAppParams) throws Exception {
		return BackupRestoreManager.backupApp(backupAppParams);
	}
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		BackupRestoreManager.downloadAppBackup(backupDownloadParams);
	}
	@Override
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response) throws Exception
	{
		BackupRestoreManager.downloadAppBackup(backupDownloadParams,response);
	}
	@Override
	public void downloadAppBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response, boolean viaAdminTool) throws Exception
	{
		BackupRestoreManager.downloadAppBackup(backupDownloadParams,response, viaAdminTool);
	}

	@Override
	public RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception {
		return BackupRestoreManager.restoreApp(restoreAppParams);
	}

	/**
	 * The adapter is fetched per call through getInstance rather than kept in a field. If
	 * restoring throws, the exception propagates before updateSplitJobStatus runs, so the split
	 * job's status is not advanced for a failed step.
	 */
	@Override
	public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String, Long> userInfoVsUserIds, SplitJob splitJob) throws Exception {
		RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
		restoreAdapter.restoreSharedDetails(sharedDetails, oldVsNewZuids, newAppId, userInfoVsUserIds);
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}

	/**
	 * Same order as restoreSharedDetails: the sharing rules are restored first, and the split job
	 * status is updated only after that call returns normally.
	 */
	@Override
	public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String, Long> userInfoVsUserIds, SplitJob splitJob) throws Exception {
		RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
		restoreAdapter.restoreSharingRules(sharingRules, newAppId, proximity, userInfoVsUserIds);
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}

	/**
	 * The stream restores its own users; the split job status is updated only after
	 * restoreAppUsers returns without throwing.
	 */
	@Override
	public void restoreAppUsers(AppRestoreStream appRestoreStream, SplitJob splitJob) throws Exception {
		appRestoreStream.restoreAppUsers();
		SplitJobUtil.updateSplitJobStatus(splitJob);
	}

	/**
	 * Returns the int count reported by the manager for the given IDs; an empty list or repeated
	 * IDs are passed on as given.
	 */
	public int deleteBulkBackups(List<Long> backupIds) throws Exception
	{
		return BackupRestoreManager.deleteBulkBackups(backupIds);
	}

	@Override
	public List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception {
		return BackupRestoreManager.getAppIdsFromLinkNames(appLinkNames);
	}

	/**
	 * Takes the same filter criteria as getBackupList, so a caller can use this total to choose
	 * the Range pages it requests there.
	 */
	public Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception
	{
		return BackupRestoreManager.getNoOfBackupEntries(backupFilterCriteria);
	}

	public List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception
	{
		return BackupRestoreManager.getBackupList(backupFilterCriteria, range);
	}
	/**
	 * Uses the DeletedBackupApi singleton directly instead of BackupRestoreManager.
	 */
	public List<DeletedBackup> getDeletedBackups() throws Exception
	{
		return DeletedBackupApi.getInstance().getDeletedBackups();
	}
	@Override
	public String backupAccount(BackupAccountParams backupAccountParams) throws Exception
	{
		return BackupRestoreManager.backupAccount(backupAccountParams);
		
	}
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception
	{
		BackupRestoreManager.downloadAccountBackup(backupDownloadParams);
	}
	@Override
	public void downloadAccountBackup(BackupDownloadParams backupDownloadParams,HttpServletResponse response, boolean viaAdminTool) throws Exception
	{
		BackupRestoreManager.downloadAccountBackup(backupDownloadParams,response, viaAdminTool);
	}
	/**
	 * Runs the whole account restore from the stream and returns its output; no split job status
	 * is touched here, unlike the app-level restore steps.
	 */
	@Override
	public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream acctRestoreStream) throws Exception {
		return acctRestoreStream.doRestoreAccount();
	}

	/**
	 * Validates the account info held in the backup before queuing the restore, so an invalid
	 * backup throws and no split job is created.
	 */
	public void scheduleAccountRestoreSplitJob(AccountRestoreSplitJob accountRestoreSplitJob) throws Exception {

		// The info file sits directly under the account file path prefix; for example a prefix of
		// "acct/123" gives "acct/123/accountInfo.xml".
		String accInfoPath = CPAUtil.concatenate(accountRestoreSplitJob.getAcctFilePathPrefix(), "/",
				"accountInfo.xml");

		// Reads the file through the storage API singleton and parses it as XML; a missing or
		// malformed file fails here, before validation runs.
		Document acctInfoDoc = BackupRestoreUtil.getXMLDocument(BackupRestoreStratusAPI.getInstance().getFile(accInfoPath));
		AccountRestoreValidator.newInstance(acctInfoDoc).validate();

		// The SplitJob returned by createSplitJob is discarded, so callers get no job handle from
		// this method, unlike scheduleLargeAppBackupSplitJob.
		createSplitJob(accountRestoreSplitJob);

	}

	public Document getAccountInfo() throws Exception {
		return BackupRestoreManager.getAccountInfo();
	}
	@Override
	public void scheduleAccountBackup(String callBackUrl) throws Exception {
		BackupRestoreManager.scheduleAccountBackup(callBackUrl);
	}

	@Override
	public void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl) throws Exception {
		BackupRestoreManager.scheduleAccountRestore(downloadUrl,iamFileUrl,notifyUrl);
	}

	/**
	 * Both split-job schedulers funnel through here after their own validation.
	 */
	@Override
	public SplitJob createSplitJob(SplitJob splitJob) throws Exception {
		return SplitJobManager.createSplitJob(splitJob);
	}

	@Override
	public void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
		SplitJobManager.scheduleNextSplitJobTask(jobId, jobType);
	}

	/**
	 * Passes the choice maps and field straight to the restore data object, which does the batch
	 * work.
	 */
	@Override
	public void restoreSelectionFieldHidTableBatch(final AppSplitRestoreDataImpl appSplitRestoreData, final RestoreBatch restoreBatch, final Map<String, Long> negSeqChoicesMap, final Map<String, Long> choiceValueVsNewIds, final ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreSelectionFieldHidTableBatch(restoreBatch, negSeqChoicesMap, choiceValueVsNewIds, zcFormField);
	}

	@Override
	public void executeBasicFieldsBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch) throws Exception {
		appSplitRestoreData.executeBasicFieldsBatch(restoreBatch);
	}

	@Override
	public void restoreSelectionFieldRelTableBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreSelectionFieldRelTableBatch(restoreBatch, zcFormField);
	}

	@Override
	public void restoreMultiLinkFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreMultiLinkFieldBatch(restoreBatch, zcFormField);
	}

	@Override
	public void restoreMultiUserFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreMultiUserFieldBatch(restoreBatch, zcFormField);
	}

	@Override
	public void restoreRelatedFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, boolean isSubFormWithCustomSorting, ZCFormField zcFormField) throws Exception {
		appSplitRestoreData.restoreRelatedFieldBatch(restoreBatch, isSubFormWithCustomSorting, zcFormField);
	}

	/**
	 * Reads comments from the given zip reader rather than from a RestoreBatch, unlike the other
	 * batch methods.
	 */
	@Override
	public void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData, ZipReader zipReader, ZCForm zcForm) throws Exception {
		appSplitRestoreData.restoreCommentBatch(zipReader, zcForm);
	}

	/**
	 * Builds a BackupRequest only for validation: its content types come from the split job and
	 * its retention comes from configuration, and validateLargeBackupRequest must return normally
	 * before the split job is created and returned.
	 */
	public SplitJob scheduleLargeAppBackupSplitJob(Long zuid, AppBackupSplitJob appBackupSplitJob) throws Exception {
		// The request is keyed by the app link name looked up from the job's application ID and by
		// the user ID resolved from the given zuid.
		BackupRequest backupRequest = new BackupRequest(AppCreatorUtil.getAppLinkName(appBackupSplitJob.getApplicationId()), AppCreatorUtil.getCurrentUserId(zuid));
		backupRequest.setContentTypes(appBackupSplitJob.getContentTypes());
		// Retention period is kept in minutes; the request takes days
		backupRequest.setRetentionPeriod(Math.toIntExact(BRICConfig.RETENTION_PERIOD / 1440L));
		BackupRestoreUtil.validateLargeBackupRequest(backupRequest);

		return createSplitJob(appBackupSplitJob);
	}

	@Override
	public void scheduleMockScopeSignupTask(MockDCM mockDCM) throws Exception {
		BackupRestoreManager.scheduleMockScopeSignupTask(mockDCM);
	}

	/**
	 * Returns a UUID of the kind that downloadAccountRowCountSummary and
	 * digestAccountRowCountSummary take.
	 */
	public UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception {
		return BackupRestoreManager.scheduleAccountRowCountSummary(zuid, appIds);
	}

	@Override
	public void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryID) throws Exception {
		BackupRestoreManager.downloadAccountRowCountSummary(response, summaryID);
	}

	public String digestAccountRowCountSummary(UUID summaryID) throws Exception {
		return BackupRestoreManager.digestAccountRowCountSummary(summaryID);
	}

	/**
	 * Returns a UUID of the kind that downloadAppRowCountSummary and digestAppRowCountSummary
	 * take.
	 */
	public UUID scheduleAppRowCountSummary(Long zuid, Long appID) throws Exception {
		return BackupRestoreManager.scheduleAppRowCountSummary(zuid, appID);
	}

	@Override
	public void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryID) throws Exception {
		BackupRestoreManager.downloadAppRowCountSummary(response, summaryID);
	}

	public String digestAppRowCountSummary(UUID summaryID) throws Exception {
		return BackupRestoreManager.digestAppRowCountSummary(summaryID);
	}
}
