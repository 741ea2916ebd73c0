/*
 * Backs up or restores a whole app through a BackupRestoreBean looked up for a space. doBackupApp
 * first checks that the caller is the scope owner, builds a single-task job for metadata, data and
 * file data, runs it and streams the resulting archive to the response. doRestoreApp takes exactly
 * one uploaded file from the multipart request attribute and restores it as an app with the
 * requested display name. In both methods a bean failure is logged and rethrown to the caller.
 */
package com.zoho.creator.zcapi;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.download.BackupDownloadParams;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.storagelocation.DiskStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Api to take backup and restore of App
 * 
 */
public class BackupRestoreAppApi extends ApiActionBean {

    private static final Logger LOGGER = Logger.getLogger(BackupRestoreAppApi.class.getName());

    private static final String APP_LINK_NAME = "appLinkName";
    private static final String NEW_APP_DISPLAY_NAME = "newAppName";

    /**
     * Takes a backup of the app and streams it to the response; only the scope owner may call it.
     * @throws Exception
     */
    public void doBackupApp() throws Exception {
        Long zuidOfScopeOwner = AppCreatorUtil.getOwnerZuid();
        Long zuidOfLoginUser = CreatorIAMUtil.getCurrentUser().getZuid();

        // Compares the two ids by value with Long.equals; any caller other than the scope owner is
        // refused before the app is even looked up.
        if (!zuidOfLoginUser.equals(zuidOfScopeOwner)) {
            throw new IllegalAccessException("Only the owner of scope can take backup of an app");
        }
        String appLinkName = request.getParameter(APP_LINK_NAME);

        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        // An unknown app name is rejected before any job is built.
        if (zcApp == null) {
            throw new IllegalArgumentException("AppName is invalid: " + appLinkName);
        }

        Integer backupVersion = 0;
        // The LinkedHashSet keeps the order META, DATA, FILE_DATA, and the same set is given to
        // the download parameters so the download covers the same contents as the backup.
        Set<AppBackupRestoreEnums.ContentType> contentTypes = new LinkedHashSet<>();
        contentTypes.add(AppBackupRestoreEnums.ContentType.META);
        contentTypes.add(AppBackupRestoreEnums.ContentType.DATA);
        contentTypes.add(AppBackupRestoreEnums.ContentType.FILE_DATA);

        AppBackupSingleTaskJob appBackupSingleTaskJob = new AppBackupSingleTaskJob();
        appBackupSingleTaskJob.setContentTypes(contentTypes);        
        appBackupSingleTaskJob.setBackupVersion(backupVersion);
        appBackupSingleTaskJob.setRetentionPeriod(BRICConfig.RETENTION_PERIOD);
        appBackupSingleTaskJob.setAppLinkName(appLinkName);

        // After the owner check this zuid is the caller's, so the space used is the owner's admin
        // space.
        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidOfScopeOwner);
        try {

            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-ST", spaceId.toString());
            // The returned path serves as both the file path prefix and the zip name prefix below.
            String filePath = brBean.backupApp(appBackupSingleTaskJob);

            BackupDownloadParams backupDownloadParams = new BackupDownloadParams();
            backupDownloadParams.setFilePathPrefix(filePath);
            backupDownloadParams.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation(spaceId));
            backupDownloadParams.setDownloadZipNamePrefix(filePath);
            // Passing the response's output stream lets downloadAppBackup write the archive
            // straight to the client.
            backupDownloadParams.setOutputStream(response.getOutputStream());
            backupDownloadParams.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
            backupDownloadParams.setContentTypes(contentTypes);

            brBean.downloadAppBackup(backupDownloadParams, response);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error while backup and download app for tools", e);
            throw e;
        }
    }

    /**
     * Restores an app from the single uploaded backup file under the given new name.
     * @throws Exception
     */
    public void doRestoreApp() throws Exception {
        String newAppName = request.getParameter(NEW_APP_DISPLAY_NAME);
        // The uploads come from a request attribute, not a parameter; if it is absent, the size
        // check below throws a NullPointerException.
        ArrayList<UploadedFileItem> uploadedFileItems = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");

        Long zuidOfLoginUser = CreatorIAMUtil.getCurrentUser().getZuid();
        // The target space comes from the caller's own zuid; unlike backup, no owner check is made
        // here.
        Long spaceId = SpaceUtil.getSpaceIdForAdminZuid(zuidOfLoginUser);

        // Zero files or several files are refused, and the message reports how many were sent.
        if (uploadedFileItems.size() != 1) {
            throw new IllegalArgumentException("Number of upload files is wrong, should be 1: " + uploadedFileItems.size());
        }
        UploadedFileItem appFileItem = uploadedFileItems.get(0);        
        // An empty set, so the restore runs with no extra restore parameters.
        Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();
        
        AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
        // The stream is opened before the bean lookup, directly on the uploaded file on disk.
        appRestoreSingleTaskJob.setAppInputStream(new FileInputStream(appFileItem.getUploadedFile()));
        appRestoreSingleTaskJob.setStorageLocation(DiskStorageLocation.getInstance());
        appRestoreSingleTaskJob.setNewAppDispName(newAppName);
        appRestoreSingleTaskJob.setRestoreParams(restoreParams);
        try {

            // Uses the NoTransaction variant of the bean for the caller's space.
            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction", spaceId.toString());
            
            brBean.restoreApp(appRestoreSingleTaskJob);

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while restoring backup app for tools", e);
            throw e;
        }
    }
}
