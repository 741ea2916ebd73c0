/*
 * Exposes app and account backup, download, restore and scheduling through the bean interface,
 * using HttpServletResponse for downloads and the two restore stream types for stream-based
 * restores. Most methods pass their arguments unchanged to the matching static method of
 * BackupRestoreManager and return its result. The two stream restores instead call the given
 * stream object directly. The class keeps no per-instance state, so one instance can serve any
 * number of calls.
 */
package com.zoho.creator.dmo.bean;

import com.zoho.creator.cpa.clib.ObjectWrapper;
import com.zoho.creator.dmo.backup.BackupAccountParams;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAccountParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.AccountRestoreStream;
import com.zoho.creator.dmo.restore.AppRestoreStream;
import com.zoho.creator.dmo.restore.RestoreAccountOutput;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Calendar;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import javax.servlet.http.HttpServletResponse;

/**
 * The type arguments bind the interface's response type to HttpServletResponse and its two stream
 * types to AppRestoreStream and AccountRestoreStream.
 */
public class BackupRestoreBeanImpl
        implements BackupRestoreBean<HttpServletResponse, AppRestoreStream, AccountRestoreStream> {
    private static final Logger LOGGER = Logger.getLogger(BackupRestoreBeanImpl.class.getName());

    public BackupRestoreBeanImpl() {
    }

    public Long scheduleOneTimeBackup(BackupAppParams backupAppParams) throws Exception {
        return BackupRestoreManager.scheduleOneTimeBackup(backupAppParams);
    }

    /**
     * Day of week, repeat frequency and start date go to the manager as given; nothing is checked
     * or converted here.
     */
    public void scheduleCalendarBackup(BackupAppParams backupAppParams, Integer dayOfWeek,
            AppBackupRestoreEnums.BackupRepeatFrequency backupRepeatFrequency, Calendar backupStartDate)
            throws Exception {
        BackupRestoreManager.scheduleCalendarBackup(backupAppParams, dayOfWeek, backupRepeatFrequency,
                backupStartDate);
    }

    /**
     * Arguments are forwarded as is, so any handling of a null name, user id or backup id is left
     * to the manager.
     */
    public void scheduleRestore(String newAppName, Long loginUserZuid, Long backupId) throws Exception {
        BackupRestoreManager.scheduleRestore(newAppName, loginUserZuid, backupId);
    }

    @Override
    public String backupApp(BackupAppParams backupAppParams) throws Exception {
        return BackupRestoreManager.backupApp(backupAppParams);
    }

    @Override
    public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse downloadResponse)
            throws Exception {
        BackupRestoreManager.downloadAppBackup(downloadAppParams, downloadResponse);
    }

    /**
     * Adds the fromAdminTool flag to the plain download overload and forwards it to the manager's
     * matching overload.
     */
    @Override
    public void downloadAppBackup(DownloadAppParams downloadAppParams, HttpServletResponse downloadResponse,
            boolean fromAdminTool) throws Exception {
        BackupRestoreManager.downloadAppBackup(downloadAppParams, downloadResponse, fromAdminTool);
    }

    @Override
    public Long restoreApp(RestoreAppParams restoreAppParams) throws Exception {
        return BackupRestoreManager.restoreApp(restoreAppParams);
    }

    /**
     * The ObjectWrapper is handed to the manager as is, so any value the manager stores in it is
     * visible to the caller afterwards.
     */
    @Override
    public Long restoreApp(RestoreAppParams restoreAppParams, ObjectWrapper<Boolean> hasZohoAdminUserId)
            throws Exception {
        return BackupRestoreManager.restoreApp(restoreAppParams, hasZohoAdminUserId);
    }

    /**
     * The stream performs the metadata restore itself and returns the ZipEntry it yields; a null
     * stream throws NullPointerException here.
     */
    @Override
    public ZipEntry restoreMetaFromStream(AppRestoreStream restoreStream) throws Exception {
        return restoreStream.doRestoreMeta();
    }

    @Override
    public String backupAccount(BackupAccountParams backupAccParams) throws Exception {
        return BackupRestoreManager.backupAccount(backupAccParams);
    }

    /**
     * This overload takes no response object, so no output is written through a servlet response
     * by this method.
     */
    public void downloadAccountBackup(DownloadAccountParams downAccParams) throws Exception {
        BackupRestoreManager.downloadAccountBackup(downAccParams);
    }

    /**
     * Uses AppBackupRestoreConstants.NULL_VALUE_FOR_STRING as the file name and delegates to the
     * four-argument overload, so both paths end in the same manager call.
     */
    @Override
    public void downloadAccountBackup(DownloadAccountParams downAccPossibleParams, HttpServletResponse downloadRes,
            boolean fromAdminTool) throws Exception {
        downloadAccountBackup(downAccPossibleParams, downloadRes, fromAdminTool,
                AppBackupRestoreConstants.NULL_VALUE_FOR_STRING);
    }

    @Override
    public void downloadAccountBackup(DownloadAccountParams downAccPossibleParams, HttpServletResponse downloadRes,
            boolean fromAdminTool, String downloadFileName) throws Exception {
        BackupRestoreManager.downloadAccountBackup(downAccPossibleParams, downloadRes, fromAdminTool, downloadFileName);
    }

    /**
     * As with app metadata, the account stream runs its own restore and its output is returned
     * unchanged.
     */
    @Override
    public RestoreAccountOutput restoreAccountFromStream(AccountRestoreStream acctRestoreStream) throws Exception {
        return acctRestoreStream.doRestoreAccount();
    }

    @Override
    public void scheduleAccountBackup(Long scopeId, String callBackUrl) throws Exception {
        BackupRestoreManager.scheduleAccountBackup(scopeId, callBackUrl);
    }

    /**
     * All four URL and service arguments are forwarded in the same order to the manager without
     * checks.
     */
    @Override
    public void scheduleAccountRestore(String downloadUrl, String iamFileUrl, String notifyUrl,
            String serviceName) throws Exception {
        BackupRestoreManager.scheduleAccountRestore(downloadUrl, iamFileUrl, notifyUrl, serviceName);
    }

}
