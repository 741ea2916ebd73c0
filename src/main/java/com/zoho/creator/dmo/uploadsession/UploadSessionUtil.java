/*
 * Builds chunk listings for upload sessions from storage and queues their validation.
 * getUploadSessionInfo loads a session by scope and id and branches on its type. An app session
 * gets one flat listing under its prefix. An account session first reads and parses
 * accountInfo.xml, then lists the root-level files and each included app's folder.
 * scheduleSessionValidation queues a system task ten seconds ahead that receives the session id as
 * its SESSION_TOKEN input.
 */
package com.zoho.creator.dmo.uploadsession;

import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class UploadSessionUtil {
    private static final Logger LOGGER = Logger.getLogger(UploadSessionUtil.class.getName());

    public static void scheduleSessionValidation(Long sessionId) throws Exception {
        Long currentTimeInMillis = System.currentTimeMillis();
        // The delay is in milliseconds: if the current time is 5_000, the task runs at 15_000.
        Long execTime = 10_000 + currentTimeInMillis;

        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        String[] varName = {"SESSION_TOKEN"};
        String[] varType = {"STRING"};
        // The id reaches the task as text through String.valueOf, so the task has to parse it
        // back; a null id becomes the string "null".
        Object[] varValue = {sessionId};
        for (int i = 0; i < varName.length; i++) {
            zcSystemSchedule.addScheduleInput(varName[i], varType[i], String.valueOf(varValue[i]));
        }
        // The task name and class are given as strings, so renaming that class breaks scheduling
        // without any compile error.
        zcSystemSchedule.create("UploadSessionValidationTask", "com.zoho.creator.dmo.task.UploadSessionValidationTask", execTime);
    }

    public static UploadSessionInfo getUploadSessionInfo(Long scopeId, Long sessionId) throws Exception {
        UploadSession uploadSession = UploadSessionApi.getInstance(scopeId).getSession(sessionId);

        // A session whose type is null makes this switch throw NullPointerException before any
        // branch runs.
        switch (uploadSession.getType()) {
            case APP_BACKUP_UPLOAD_SESSION: return getAppBackupUploadSessionInfo(uploadSession);
            case ACCOUNT_BACKUP_UPLOAD_SESSION: return getAccountBackupUploadSessionInfo(uploadSession);
            default: throw new Exception("Invalid upload session type");
        }
    }

    private static UploadSessionInfo getAppBackupUploadSessionInfo(UploadSession uploadSession) throws Exception {
        UploadSessionInfo uploadSessionInfo = new UploadSessionInfo();

        uploadSessionInfo.setUploadSession(uploadSession);
        uploadSessionInfo.setChunks(getAppChunks(uploadSession.getScopeId(), uploadSession.getFilepathPrefix()));

        return uploadSessionInfo;
    }
    
    private static UploadSessionInfo getAccountBackupUploadSessionInfo(UploadSession uploadSession) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(uploadSession.getScopeId());
        
        // For a prefix "p", this gives "p/accountInfo.xml".
        String accountInfoFilepath = CPAUtil.concatenate(new String[]{uploadSession.getFilepathPrefix(), "/", "accountInfo.xml"});
        
        UploadSessionInfo uploadSessionInfo = new UploadSessionInfo();
        UploadSessionInfo.AccountChunks accountChunks = new UploadSessionInfo.AccountChunks();
        
        if (backupRestoreStratusAPI.doesFileExist(accountInfoFilepath)) {
            AccountInfo accountInfo = null;
            try(InputStream inputStream = backupRestoreStratusAPI.getFile(accountInfoFilepath)) {
                accountInfo = new AccountInfo(BackupRestoreUtil.getXMLDocumentFromFileContent(BackupRestoreUtil.getFileContent(inputStream)));
                accountChunks.setAccountInfoValidationResult(UploadSessionConstants.FileValidationResult.VALID);
            } catch (Exception exception) {
                LOGGER.log(Level.SEVERE, "[UploadSession] Exception occurred while processing chunks information", exception);
                accountChunks.setAccountInfoValidationResult(UploadSessionConstants.FileValidationResult.INVALID);
                backupRestoreStratusAPI.deleteFile(accountInfoFilepath);
            }
            
            // Reached with a value only after a successful parse; otherwise the root and app chunk
            // lists stay as the constructor left them.
            if(Objects.nonNull(accountInfo)) {
                accountChunks.setRootDirectoryChunks(getRootDirectoryChunks(uploadSession.getScopeId(), uploadSession.getFilepathPrefix()));
                for(String appLinkName : accountInfo.getIncludedAppLinkNames()) {
                    // Each included app is listed under "<prefix>/applications/<appLinkName>"; for
                    // example, prefix "p" and app "app1" give "p/applications/app1".
                    accountChunks.putAppLinkNameVsChunks(appLinkName, getAppChunks(uploadSession.getScopeId(), CPAUtil.concatenate(new String[]{uploadSession.getFilepathPrefix(), "/", "applications", "/", appLinkName})));
                }
            }
        } else {
            accountChunks.setAccountInfoValidationResult(UploadSessionConstants.FileValidationResult.ABSENT);
        }

        uploadSessionInfo.setUploadSession(uploadSession);
        uploadSessionInfo.setChunks(accountChunks);
        
        return uploadSessionInfo;
    }
    
    private static List<String> getRootDirectoryChunks(Long scopeId, String filePathPrefix) throws Exception {
        List<String> chunks = BackupRestoreStratusAPI.getInstance(scopeId).getFiles(filePathPrefix);
        if(chunks.isEmpty()) {
            return Collections.emptyList();
        } else {
            // Drops every path that contains "/applications", since those files are gathered per
            // app. For example, "p/accountInfo.xml" stays and "p/applications/app1/x" is removed.
            return chunks.stream().filter(val -> !val.contains("/applications")).collect(Collectors.toList());
        }
    }
    
    /**
     * Wraps the raw, unfiltered listing of files under the prefix in an AppChunks.
     */
    private static UploadSessionInfo.AppChunks getAppChunks(Long scopeId, String filePathPrefix) throws Exception {
        BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance(scopeId);

        UploadSessionInfo.AppChunks appChunks = new UploadSessionInfo.AppChunks();
        appChunks.setAppChunks(backupRestoreStratusAPI.getFiles(filePathPrefix));

        return appChunks;
    }
}
