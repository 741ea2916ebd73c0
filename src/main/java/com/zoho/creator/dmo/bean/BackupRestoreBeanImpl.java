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
import com.zoho.creator.dmo.backup.BackupFetchParams;
import com.zoho.creator.dmo.backup.BackupVersionGenerator;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AccountRestoreSplitJob;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreDataImpl;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.AppRestoreJobParams;
import com.zoho.creator.dmo.restore.RestoreBatch;
import com.zoho.creator.dmo.restore.RestoreInstance;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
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

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Binds BackupRestoreBean to servlet responses and the concrete restore types. Most methods hand
 * straight to BackupRestoreManager, SplitJobManager or the restore object passed in, and add no
 * behaviour of their own.
 */
public class BackupRestoreBeanImpl implements BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm, RestoreBatch, CalendarBackupRequest> {

    /**
     * Schedules a one time single task backup of an app
     *
     * @param appBackupSingleTaskJob A {@link AppBackupSingleTaskJob} which holds details to take backup
     * @return A backup id of the app
     * @throws Exception
     */
    @Override
    public Long scheduleOneTimeAppSingleBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
        return BackupRestoreManager.scheduleOneTimeAppSingleBackup(appBackupSingleTaskJob);
    }

    /**
     * Schedule app backup split job
     *
     * @param appBackupSplitJob
     * @return
     * @throws Exception
     */
    @Override
    public SplitJob scheduleAppSplitBackup(AppBackupSplitJob appBackupSplitJob) throws Exception {

        // Only jobs flagged VIA_PRODUCT_FLOW get a version. getNextBackupVersion validates that a
        // transaction is active and locks the app's version row, so this path must be called
        // inside a transaction. The version is set before createSplitJob runs, so the job already
        // carries it then.
        if(appBackupSplitJob.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
            //Create backup version for each backup and get the new version and set it to the appBackupSplitJob
            appBackupSplitJob.setVersion(BackupVersionGenerator.getInstance().getNextBackupVersion(appBackupSplitJob.getApplicationId()));
        }

        // Jobs without the flag are created with whatever version they already hold.
        return createSplitJob(appBackupSplitJob);
    }

    /**
     * Used to schedule one time or recurrence task for backup of a calendar
     *
     * @param backupRequest A which represents {@link CalendarBackupRequest}POJO class which holds details for CalendarBackupRequest
     * @return Returns a job id to track the backup progress
     * @throws Exception
     */
    @Override
    public Long scheduleCalendarBackup(CalendarBackupRequest backupRequest) throws Exception {
        return BackupRestoreManager.scheduleCalendarBackup(backupRequest);
    }

    /**
     * Forwarded without any checks in this class.
     */
    @Override
    public Long editCalendarBackup(CalendarBackupRequest calendarBackupRequest) throws Exception {
        return BackupRestoreManager.editCalendarBackup(calendarBackupRequest);
    }

    /**
     * Used to schedule app restore
     *
     * @param newAppName The name of the restored app
     * @param loginUserZuid The zuid of the logged in user
     * @param backupId The id of the backup to restore
     * @return Restore instance POJO which holds restore instance information
     * @throws Exception
     */
    @Override
    public RestoreInstance scheduleAppRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
        return BackupRestoreManager.scheduleAppRestore(newAppName, loginUserZuid, backupId);
    }

    /**
     * Takes backup of a single app
     *
     * @param backupAppParams A represent {@link BackupAppParams} POJO class which holds details to take backup
     * @return A backup id of app
     * @throws Exception
     */
    @Override
    public String backupApp(BackupAppParams backupAppParams) throws Exception {
        return BackupRestoreManager.backupApp(backupAppParams);
    }

    /**
     * Downloads the app backup based on the given backup download parameters.
     *
     * @param backupDownloadParams
     * @throws Exception
     */
    public void downloadAppBackup(BackupDownloadParams backupDownloadParams) throws Exception {
        // Overload without a response; the two- and three-argument forms below stream to the given
        // HttpServletResponse.
        BackupRestoreManager.downloadAppBackup(backupDownloadParams);
    }

    /**
     * This method is used to download the app backup based on the given backup download parameters.
     *
     * @param backupDownloadParams The parameters required to download the app backup.
     * @param response The HTTP servlet response object
     * @throws Exception if an error occurs during the download process
     */
    @Override
    public void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response) throws Exception {
        BackupRestoreManager.downloadAppBackup(backupDownloadParams, response);
    }

    @Override
    public void downloadAppBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
        // viaAdminTool is passed through unchanged.
        BackupRestoreManager.downloadAppBackup(backupDownloadParams, response, viaAdminTool);
    }

    /**
     * This method is used to restore the application with the given restore application parameters.
     *
     * @param restoreAppParams The parameters required to restore the application.
     * @return The restore application params as the {@link RestoreAppOutput}
     * @throws Exception if an error occurs during the restoration process
     */
    @Override
    public RestoreAppOutput restoreApp(AppRestoreJobParams restoreAppParams) throws Exception {
        return BackupRestoreManager.restoreApp(restoreAppParams);
    }

    /**
     * restore the shared details for bulk apps,
     * then update the split job status
     *
     * @param sharedDetails
     * @param oldVsNewZuids
     * @param newAppId
     * @param splitJob
     * @throws Exception
     */

    @Override
    public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId, Map<String,Long> userInfoVsUserIds, SplitJob splitJob) throws Exception{
        RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
        restoreAdapter.restoreSharedDetails(sharedDetails, oldVsNewZuids, newAppId, userInfoVsUserIds);
        // The split job status is updated only after the restore call returns. If the restore
        // throws, the status is left as it was.
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    @Override
    public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity, Map<String,Long> userInfoVsUserIds, SplitJob splitJob) throws Exception{
        RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();
        restoreAdapter.restoreSharingRules(sharingRules, newAppId, proximity, userInfoVsUserIds);
        // Same ordering as restoreSharedDetails: the status update runs only when the rules were
        // restored without an exception.
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    @Override
    public void restoreAppUsers(AppRestoreStream appRestoreStream, SplitJob splitJob) throws Exception{
        appRestoreStream.restoreAppUsers();
        // The status update is skipped when restoreAppUsers throws.
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    /**
     * Bulk delete backups for list of backup ids specified
     *
     * @param backupIds A list of backup ids to be deleted
     * @return A integer which represents number of ids deleted
     * @throws Exception
     */
    public int deleteBulkBackups(List<Long> backupIds) throws Exception {
        return BackupRestoreManager.deleteBulkBackups(backupIds);
    }

    /**
     * Get app ids from app link names.
     *
     * @param appLinkNames A list of app link names
     * @return A list of app ids
     * @throws Exception
     */
    @Override
    public List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception {
        return BackupRestoreManager.getAppIdsFromLinkNames(appLinkNames);
    }

    /**
     * To get the no of records based on the given BackupFilterCriteria.
     *
     * @param backupFilterCriteria To get the backup info from DB based on these params
     * @return The number of records as Long
     * @throws Exception
     */
    public Long getNoOfBackupEntries(BackupFilterCriteria backupFilterCriteria) throws Exception {
        return BackupRestoreManager.getNoOfBackupEntries(backupFilterCriteria);
    }

    /**
     * To get the matched records based on the given BackupFilterCriteria and range.
     *
     * @param backupFilterCriteria To get the backup info from DB based on these params
     * @param range Using this we can paginate the records
     * @return The list of BackupDetails
     * @throws Exception
     */
    public List<BackupDetails> getBackupList(BackupFilterCriteria backupFilterCriteria, Range range) throws Exception {
        return BackupRestoreManager.getBackupList(backupFilterCriteria, range);
    }

    /**
     * Get the list of deleted backups
     *
     * @return the list of deleted backups record as {@link DeletedBackup} pojo instances
     * @throws Exception if any error occurs during the execution of the method
     */
    public List<DeletedBackup> getDeletedBackups() throws Exception {
        // Served by DeletedBackupApi rather than BackupRestoreManager.
        return DeletedBackupApi.getInstance().getDeletedBackups();
    }

    /**
     * Backup account resources.By specifying appropriate backup params, account,applications
     * and services can be backed up
     *
     * @param backupAccountParams Used to specify backup params
     * @return A account backup id of application
     * @throws Exception
     */
    @Override
    public String backupAccount(BackupAccountParams backupAccountParams) throws Exception {
        return BackupRestoreManager.backupAccount(backupAccountParams);
    }

    /**
     * To download the account backup
     *
     * @param backupDownloadParams {@link BackupDownloadParams} object instance
     * @throws Exception
     */
    public void downloadAccountBackup(BackupDownloadParams backupDownloadParams) throws Exception {
        BackupRestoreManager.downloadAccountBackup(backupDownloadParams);
    }

    /**
     * To download the account backup as http response
     *
     * @param backupDownloadParams {@link BackupDownloadParams} object instance
     * @throws Exception
     */
    @Override
    public void downloadAccountBackup(BackupDownloadParams backupDownloadParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
        // viaAdminTool is passed through unchanged, as in the app download overload.
        BackupRestoreManager.downloadAccountBackup(backupDownloadParams, response, viaAdminTool);
    }

    /**
     * Restore the account from the given stream
     *
     * @param acctRestoreStream - AccountRestoreStream object instance
     * @return
     * @throws Exception
     */
    @Override
    public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream acctRestoreStream) throws Exception {
        // Runs the restore on the caller's thread and returns its output directly; no job is
        // scheduled.
        return acctRestoreStream.doRestoreAccount();
    }

    /**
     * Schedules a task for account restore split job task
     * @param accountRestoreSplitJob {@link AccountRestoreSplitJob} object instance that contains all required
     *                               params for account restore split job
     * @throws Exception
     */
    public void scheduleAccountRestoreSplitJob(AccountRestoreSplitJob accountRestoreSplitJob) throws Exception {
        // Reads accountInfo.xml under the job's file path prefix; a prefix "abc" gives
        // "abc/accountInfo.xml". Validation runs before createSplitJob, so an account backup that
        // fails validation never produces a job.
        Document acctInfoDoc = BackupRestoreUtil.getXMLDocument(BackupRestoreStratusAPI.getInstance().getFile(CPAUtil.concatenate(new String[]{accountRestoreSplitJob.getAcctFilePathPrefix(), "/", "accountInfo.xml"})));
        AccountRestoreValidator.newInstance(acctInfoDoc).validate();

        createSplitJob(accountRestoreSplitJob);
    }

    /**
     * Gets account meta info
     * @throws Exception
     */
    public Document getAccountInfo() throws Exception {
        return BackupRestoreManager.getAccountInfo();
    }

    /**
     * Schedule an account backup.
     * user need to register call back url to get the updates of account backup
     *
     * @param callBackUrl Specify the endpoint,to post the account backup as stream
     * @throws Exception
     */
    @Override
    public void scheduleAccountBackup(String callBackUrl) throws Exception {
        BackupRestoreManager.scheduleAccountBackup(callBackUrl);
    }

    /**
     * Used to schedule an account restore
     *
     * @param notifyUrl The endpoint of events will be posted
     * @throws Exception
     */
    @Override
    public void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl) throws Exception {
        BackupRestoreManager.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl);
    }

    /**
     * Creates split job task based on provided {@link SplitJob} object instance
     *
     * @param splitJob splitJob instance can be AppBackupSplitJob or AccountBackupSplitJob or Restore types
     * @return returns the created SplitJob object
     * @throws Exception
     */
    public SplitJob createSplitJob(SplitJob splitJob) throws Exception {
        SplitJobManager.createSplitJob(splitJob);

        // Only account-level backup and restore jobs get an account backup/restore log entry; app
        // jobs skip it. getJobType must not be null here, or equals throws NullPointerException.
        if(splitJob.getJobType().equals(SplitJobEnums.JobType.ACCOUNT_BACKUP) || splitJob.getJobType().equals(SplitJobEnums.JobType.ACCOUNT_RESTORE)) {
            BackupRestoreUtil.addAccountBackupRestoreLog(splitJob);
        }

        // Returns the same instance that was passed in.
        return splitJob;
    }

    @Override
    public void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
        // Scheduling of the next task is left entirely to SplitJobManager.
        SplitJobManager.scheduleNextSplitJobTask(jobId, jobType);
    }

    @Override
    public void restoreSelectionFieldHidTableBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreBatch, Map<String, Long> negSeqChoicesMap, Map<String, Long> choiceValueVsNewIds, ZCFormField zcFormField) throws Exception {
        // The batch methods from here on run on the restore data object passed in; this class only
        // forwards the batch and field.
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

    @Override
    public void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData, ZipReader zipReader, ZCForm zcForm) throws Exception {
        // Comments are read from the given zipReader for this form rather than from a
        // RestoreBatch.
        appSplitRestoreData.restoreCommentBatch(zipReader, zcForm);
    }

    public SplitJob scheduleLargeAppBackupSplitJob(Long zuid, AppBackupSplitJob appBackupSplitJob) throws Exception {
        // The app link name is looked up from the job's application id and the user id from zuid
        // before the request is validated.
        BackupRequest backupRequest = new BackupRequest(AppCreatorUtil.getAppLinkName(appBackupSplitJob.getApplicationId()), AppCreatorUtil.getCurrentUserId(zuid));
        backupRequest.setContentTypes(appBackupSplitJob.getContentTypes());
        // Integer division truncates, e.g. 2000 / 1440 = 1. Math.toIntExact throws
        // ArithmeticException if the quotient does not fit in an int.
        backupRequest.setRetentionPeriod(Math.toIntExact(BRICConfig.RETENTION_PERIOD / 1440L));
        // Validation comes before createSplitJob, so a rejected request creates no job. Unlike
        // scheduleAppSplitBackup, this path assigns no backup version.
        BackupRestoreUtil.validateLargeBackupRequest(backupRequest);
        return createSplitJob(appBackupSplitJob);
    }

    public UUID scheduleAccountRowCountSummary(Long zuid, List<Long> appIds) throws Exception {
        // The row count summary methods are keyed by the returned UUID. Download and digest take
        // that same id.
        return BackupRestoreManager.scheduleAccountRowCountSummary(zuid, appIds);
    }

    @Override
    public void downloadAccountRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception {
        BackupRestoreManager.downloadAccountRowCountSummary(response, summaryId);
    }

    public String digestAccountRowCountSummary(UUID summaryId) throws Exception {
        return BackupRestoreManager.digestAccountRowCountSummary(summaryId);
    }

    public UUID scheduleAppRowCountSummary(Long zuid, Long appId) throws Exception {
        return BackupRestoreManager.scheduleAppRowCountSummary(zuid, appId);
    }

    @Override
    public void downloadAppRowCountSummary(HttpServletResponse response, UUID summaryId) throws Exception {
        BackupRestoreManager.downloadAppRowCountSummary(response, summaryId);
    }

    public String digestAppRowCountSummary(UUID summaryId) throws Exception {

        return BackupRestoreManager.digestAppRowCountSummary(summaryId);
    }

    /**
     * Overload of getBackupList taking BackupFetchParams instead of filter criteria plus a range.
     */
    public List<BackupDetails> getBackupList(BackupFetchParams params) throws Exception {
        return BackupRestoreManager.getBackupList(params);
    }

    @Override
    public List<String> getStratusFileList(String filePathPrefix) throws Exception {
        return BackupRestoreManager.getStratusFileList(filePathPrefix);
    }

    @Override
    public InputStream getFileFromStratus(String filePath) throws Exception {
        return BackupRestoreManager.getFileFromStratus(filePath);
    }

    @Override
    public JSONObject handleLookupDCM() throws Exception {
        return BackupRestoreManager.handleLookupDCM();
    }

    @Override
    public void handleDcmDestCallback() throws Exception {
        BackupRestoreManager.handleDcmDestCallback();
    }
}
