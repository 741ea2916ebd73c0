/*
 * Exposes app and account backup, download, restore and split-job operations through the
 * BackupRestoreBean interface, and keeps no fields of its own. Most methods pass their arguments
 * unchanged to static methods of BackupRestoreManager or SplitJobManager. The stream-based
 * restores call the AppRestoreStream or AccountRestoreStream that is passed in. The batch methods
 * call the AppSplitRestoreDataImpl that is passed in. The shared-detail, sharing-rule and app-user
 * restores run the restore first and then record progress on the given SplitJob through
 * SplitJobUtil, so all state lives in the managers, adapters and objects passed in.
 */
package com.zoho.creator.dmo.bean;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.clib.stream.reader.ZipReader;
import com.zoho.creator.dmo.adapter.RestoreAdapter;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.api.DeletedBackupApi;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.manager.SplitJobManager;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.AppSplitRestoreDataImpl;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.restore.RestoreBatch;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.DeletedBackup;
import com.zoho.creator.dmo.util.FilterCriteria;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.SplitJobUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Document;

/**
 * The type arguments bind the interface's generic types to HttpServletResponse, AppRestoreStream,
 * AccountRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm and RestoreBatch, so the
 * batch methods below receive these concrete classes directly and need no casts.
 */
public class BackupRestoreBeanImpl implements BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream, AppSplitRestoreDataImpl, ZCFormField, ZCForm, RestoreBatch> {

    @Override
    public Long scheduleOneTimeBackup(AppBackupSingleTaskJob appBackupSingleTaskJob) throws Exception {
        return BackupRestoreManager.scheduleOneTimeBackup(appBackupSingleTaskJob);
    }

    @Override
    public void scheduleCalendarBackup(AppBackupSingleTaskJob appBackupSingleTaskJob, Integer dayOfWeek, AppBackupRestoreEnums.BackupRepeatFrequency frequency, Calendar calendar) throws Exception {
        BackupRestoreManager.scheduleCalendarBackup(appBackupSingleTaskJob, dayOfWeek, frequency, calendar);
    }

    @Override
    public void scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
        BackupRestoreManager.scheduleRestore(newAppName, loginUserZuid, backupId);
    }

    @Override
    public String backupApp(BackupAppParams backupAppParams) throws Exception {
        return BackupRestoreManager.backupApp(backupAppParams);
    }

    /**
     * This overload takes no response and calls the one-argument manager method. The two overloads
     * below also pass the HttpServletResponse, and the three-argument form adds viaAdminTool, each
     * to the matching BackupRestoreManager overload.
     */
    public void downloadAppBackup(DownloadAppParams downloadAppParams) throws Exception {
        BackupRestoreManager.downloadAppBackup(downloadAppParams);
    }

    @Override
    public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response) throws Exception {
        BackupRestoreManager.downloadAppBackup(downloadAppParams, response);
    }

    @Override
    public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
        BackupRestoreManager.downloadAppBackup(downloadAppParams, response, viaAdminTool);
    }

    @Override
    public RestoreAppOutput restoreApp(RestoreAppParams restoreAppParams) throws Exception {
        return BackupRestoreManager.restoreApp(restoreAppParams);
    }

    @Override
    public ZipEntry restoreMetaFromStream(AppRestoreStream appRestoreStream) throws Exception {
        // The meta restore is done by the stream object itself, not by BackupRestoreManager, and
        // the ZipEntry it returns goes straight back to the caller.
        return appRestoreStream.doRestoreMeta();
    }

    @Override
    public void restoreSharedDetails(List<SharedDetail> sharedDetails, Map<Long, Long> oldVsNewZuids, Long newAppId,
                                     Map<String, Long> userInfoVsUserIds, SplitJob splitJob) throws Exception {
        // The adapter is fetched from RestoreAdapterImpl.getInstance on each call rather than held
        // in a field.
        RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();

        restoreAdapter.restoreSharedDetails(sharedDetails, oldVsNewZuids, newAppId,userInfoVsUserIds);
        // The split job status is updated only after restoreSharedDetails returns normally. If the
        // restore throws, the exception propagates and this update is never reached.
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    @Override
    public void restoreSharingRules(List<SharingRule> sharingRules, Long newAppId, AppBackupRestoreEnums.AppProximity proximity,
                                    Map<String, Long> userInfoVsUserIds, SplitJob splitJob) throws Exception {
        RestoreAdapter restoreAdapter = RestoreAdapterImpl.getInstance();

        restoreAdapter.restoreSharingRules(sharingRules, newAppId, proximity, userInfoVsUserIds);
        // The order matches the shared-details restore: the sharing rules are restored first, and
        // the status is updated only if that call does not throw.
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    @Override
    public void restoreAppUsers(AppRestoreStream appRestoreStream, SplitJob splitJob, Map<String, Long> userInfoVsUserIds) throws Exception {
        // The stream restores app users from its own contents. The status update below runs only
        // if this call returns normally.
        appRestoreStream.restoreAppUsers();
        SplitJobUtil.updateSplitJobStatus(splitJob);
    }

    public int deleteBulkBackups(List<Long> backupIds) throws Exception {
        return BackupRestoreManager.deleteBulkBackups(backupIds);
    }

    public List<Long> getAppIdsFromLinkNames(List<String> appLinkNames) throws Exception {
        return BackupRestoreManager.getAppIdsFromLinkNames(appLinkNames);
    }

    public Long getNoOfBackupEntries(FilterCriteria filterCriteria) throws Exception {
        return BackupRestoreManager.getNoOfBackupEntries(filterCriteria);
    }

    public List<BackupDetails> getBackupList(FilterCriteria filterCriteria, Range range) throws Exception {
        return BackupRestoreManager.getBackupList(filterCriteria, range);
    }

    public List<DeletedBackup> getDeletedBackups() throws Exception {
        // Deleted backups are read through the DeletedBackupApi singleton, not through
        // BackupRestoreManager.
        return DeletedBackupApi.getInstance().getDeletedBackups();
    }

    @Override
    public String backupAccount(BackupAccountParams backupAccountParams) throws Exception {
        return BackupRestoreManager.backupAccount(backupAccountParams);
    }

    public void downloadAccountBackup(DownloadAccountParams downloadAccountParams) throws Exception {
        // This overload takes no response and goes straight to the one-argument manager method,
        // bypassing the overloads below.
        BackupRestoreManager.downloadAccountBackup(downloadAccountParams);
    }

    @Override
    public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean viaAdminTool) throws Exception {
        // Passes null as downloadFileName to the four-argument overload, so a call with (params,
        // response, true) reaches BackupRestoreManager.downloadAccountBackup as (params, response,
        // true, null).
        downloadAccountBackup(downloadAccountParams, response, viaAdminTool, null);
    }

    @Override
    public void downloadAccountBackup(DownloadAccountParams downloadAccountParams, HttpServletResponse response, boolean viaAdminTool, String downloadFileName) throws Exception {
        BackupRestoreManager.downloadAccountBackup(downloadAccountParams, response, viaAdminTool, downloadFileName);
    }

    @Override
    public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream acctRestoreStream) throws Exception {
        // Like restoreMetaFromStream, the account restore runs inside the stream object, and its
        // RestoreAccountOutput is returned unchanged.
        return acctRestoreStream.doRestoreAccount(); 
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
        // The three URLs go to the manager in the same order they arrive: downloadUrl, iamFileUrl,
        // then notifyUrl.
        BackupRestoreManager.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl);
    }

    public String copyChunksToStratus(Long jobId, String serviceName) throws Exception {
        return BackupRestoreManager.copyChunksToStratus(jobId, serviceName);
    }

    public int copyStratusFiles(String sourceScopeId, String filePathPrefix) throws Exception {
        return BackupRestoreManager.copyStratusFiles(sourceScopeId, filePathPrefix);
    }

    @Override
    public List<String> getStratusFileList(String filePathPrefix) throws Exception {
        return BackupRestoreManager.getStratusFileList(filePathPrefix);
    }

    @Override
    public InputStream getFileFromStratus(String filePath) throws Exception {
        // The InputStream from the manager is handed to the caller without being read or closed
        // here.
        return BackupRestoreManager.getFileFromStratus(filePath);
    }

    public Map<String, String> getBackupChunkUrls(String baseFilePath) throws Exception {
        return BackupRestoreManager.getBackupChunkUrls(baseFilePath);
    }

    public SplitJob createSplitJob(SplitJob splitJob) throws Exception {
        // Returns the SplitJob that SplitJobManager.createSplitJob gives back, not the argument.
        return SplitJobManager.createSplitJob(splitJob);
    }

    @Override
    public void scheduleNextSplitJobTask(Long jobId, SplitJobEnums.JobType jobType) throws Exception {
        // Only the job id and job type are passed; any job details are looked up by
        // SplitJobManager.
        SplitJobManager.scheduleNextSplitJobTask(jobId, jobType);
    }

    @Override
    public void restoreSelectionFieldHidTableBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                                    RestoreBatch restoreBatch,
                                                    Map<String, Long> negSeqChoicesMap,
                                                    Map<String, Long> choiceValueVsNewIds,
                                                    ZCFormField zcFormField) throws Exception {
        // Both maps are passed as the same instances the caller holds, so any entries the callee
        // adds or changes are visible to the caller afterwards.
        appSplitRestoreData.restoreSelectionFieldHidTableBatch(restoreBatch, negSeqChoicesMap, choiceValueVsNewIds, zcFormField);
    }

    @Override
    public void executeBasicFieldsBatch(AppSplitRestoreDataImpl appSplitRestoreData, RestoreBatch restoreUnit) throws Exception {
        // The batch is named restoreUnit here but is the same RestoreBatch type the other batch
        // methods take, and is forwarded unchanged.
        appSplitRestoreData.executeBasicFieldsBatch(restoreUnit);
    }

    @Override
    public void restoreSelectionFieldRelTableBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                                    RestoreBatch restoreBatch,
                                                    ZCFormField zcFormField) throws Exception {
        // The split-restore data object does the work for the given field's batch; this bean adds
        // no checks around it.
        appSplitRestoreData.restoreSelectionFieldRelTableBatch(restoreBatch, zcFormField);
    }

    @Override
    public void restoreMultiLinkFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                            RestoreBatch restoreBatch,
                                            ZCFormField zcFormField) throws Exception {
        appSplitRestoreData.restoreMultiLinkFieldBatch(restoreBatch, zcFormField);
    }

    @Override
    public void restoreMultiUserFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                            RestoreBatch restoreBatch,
                                            ZCFormField zcFormField) throws Exception {
        appSplitRestoreData.restoreMultiUserFieldBatch(restoreBatch, zcFormField);
    }

    @Override
    public void restoreRelatedFieldBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                          RestoreBatch restoreBatch,
                                          boolean subFormCustomSort,
                                          ZCFormField zcFormField) throws Exception {
        // subFormCustomSort is passed through untouched. This is the only batch method here that
        // takes a boolean flag.
        appSplitRestoreData.restoreRelatedFieldBatch(restoreBatch, subFormCustomSort, zcFormField);
    }

    @Override
    public void restoreCommentBatch(AppSplitRestoreDataImpl appSplitRestoreData,
                                     ZipReader zipReader,
                                     ZCForm zcForm) throws Exception {
        // The comment restore works per form rather than per field, and reads from a ZipReader
        // instead of a RestoreBatch.
        appSplitRestoreData.restoreCommentBatch(zipReader, zcForm);
    }

}
