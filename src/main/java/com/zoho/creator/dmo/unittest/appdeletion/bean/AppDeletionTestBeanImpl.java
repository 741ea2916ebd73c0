/*
 * Checks that backing up an app, restoring it as a new app and instantly deleting the restored
 * copy leaves the account backup's zip entries unchanged. appDeletionUnitTest snapshots the
 * account backup entries, backs up the app, restores it under a new name, deletes that copy, then
 * snapshots and compares again. Backup paths are kept in fields so deleteBackupFiles, called after
 * the test, can remove whatever was created.
 */
package com.zoho.creator.dmo.unittest.appdeletion.bean;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.delete.AppDeletion;
import com.zoho.creator.dmo.delete.DeleteAppParams;
import com.zoho.creator.dmo.restore.AppRestoreSingleTaskJob;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestConstants;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittestutil.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Objects;
import java.util.Set;

import org.junit.jupiter.api.Assertions;

public class AppDeletionTestBeanImpl implements AppDeletionTestBean {
    /**
     * Both stay null when their step is never reached, which makes cleanup skip them.
     */
    private String accountBackupPathBefore = null;
    private String accountBackupPathAfter = null;
    /**
     * Base path of the app backup; each content type's file is derived from it through
     * getV4FilePath.
     */
    private String filePath;
    /**
     * Static, so the lookup survives across instances; 0 means not yet looked up.
     */
    private static long appId;
    /**
     * Used for every backup and the restore, so the paths from getV4FilePath match what was
     * written.
     */
    private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;

    private BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();

    @Override
    public void testDelete(DeleteAppParams deleteAppParams) throws Exception {
        AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
        appDeletion.doInstantDelete();
    }

    @Override
    public void appDeletionUnitTest() throws Exception {
        Set<String> accContentBeforeDeletion = null;
        Set<String> accContentAfterDeletion = null;

        // Look up the id of the all component app
        initializeApp();

        // Any exception here becomes Assertions.fail, which throws, so the comparison below runs
        // only when every step succeeded; initializeApp sits outside and throws unchanged.
        try {
            // taking account backup before deletion
            accountBackupPathBefore = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);

            // getting zip contents from account backup archive file
            accContentBeforeDeletion = AppDeletionTestUtil
                    .getAccountBackupZipEntries(accountBackupPathBefore + "/", backupRestoreStratusAPI);

            // backing up the all component app
            AppBackupSingleTaskJob metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(
                    BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, BackupRestoreUtil.getDefaultStorageLocation(),
                    backupMethod);
            // Stored in the field right away so cleanup can remove the app backup even if the
            // restore fails.
            filePath = BRUnitTestUtil.backupApp(appId, metaAndData);

            // restoring the all component application from the backup performed in previous
            // step
            String restoredAppName = "all-comp-app-meta-data-app";
            // The restore reads the meta and data files derived from the same backup path.
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
            appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
            appRestoreSingleTaskJob.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
            appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath,
                    AppBackupRestoreEnums.ContentType.META));
            appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath,
                    AppBackupRestoreEnums.ContentType.DATA));
            appRestoreSingleTaskJob.setBackupMethod(backupMethod);

            BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction",
                    AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);

            // Only this new copy is deleted later; the original app is left in place.
            Long restoredAppId = brBean.restoreApp(appRestoreSingleTaskJob).getNewAppId();

            // deleting the new restored app
            ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(restoredAppId);
            DeleteAppParams deleteAppParams = new DeleteAppParams();
            deleteAppParams.setAppId(restoredAppId);
            deleteAppParams.setLinkName(zcApplication.getApplicationLinkName());
            deleteAppParams.setAppOwnerZuid(AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
            deleteAppParams.setUpdateRecordCount(Boolean.TRUE);

            AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
            appDeletion.doInstantDelete();

            // taking account backup after deletion
            accountBackupPathAfter = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);

            // getting zip contents from account backup archive file
            accContentAfterDeletion = AppDeletionTestUtil.getAccountBackupZipEntries(accountBackupPathAfter + "/",
                    backupRestoreStratusAPI);

        } catch (Exception e) {
            Assertions.fail("Deletion FAILED, Exception: " + e.getMessage());
        }

        // validating account backup zip contents taken before and after the app deletion
        Assertions.assertEquals(accContentAfterDeletion, accContentBeforeDeletion,
                "Zip contents are not equal in Account backup taken before and after Deletion");
    }

    /**
     * Looks up the fixed app "all-comp-app" by link name.
     */
    private void initializeApp() throws Exception {
        // fetch the app id only once and reuse it afterwards
        if (appId == 0L) {
            appId = CPAImplUtil.MMB.getApplication("all-comp-app").getApplicationId();
        }
    }

    @Override
    public void deleteBackupFiles() throws Exception {
        // Null when the test failed before the app backup finished.
        if (Objects.nonNull(filePath)) {
            // deleting the backup file of each content type
            for (AppBackupRestoreEnums.ContentType contentType : AppBackupRestoreEnums.ContentType.values()) {
                String fileName = BackupRestoreUtil.getV4FilePath(filePath, contentType);
                if (backupRestoreStratusAPI.doesFileExist(fileName)) {
                    backupRestoreStratusAPI.deleteFile(fileName);
                }
            }
        }

        // Removes the whole account backup stored under the recorded path.
        if (Objects.nonNull(accountBackupPathBefore)) {
            backupRestoreStratusAPI.deleteFiles(accountBackupPathBefore);
        }

        // Same removal for the account backup taken after the deletion.
        if (Objects.nonNull(accountBackupPathAfter)) {
            backupRestoreStratusAPI.deleteFiles(accountBackupPathAfter);
        }
    }
}
