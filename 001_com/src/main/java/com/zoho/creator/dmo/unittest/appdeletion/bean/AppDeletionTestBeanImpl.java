/*
 * Checks that deleting a restored app leaves the account backup unchanged. It takes an account
 * backup and records its zip entries. It then backs up the app "all-comp-app" as meta plus data,
 * restores that backup under a new name and instantly deletes the restored copy. Finally it takes
 * a second account backup and asserts that both entry sets are equal. The path fields carry every
 * backup location from appDeletionUnitTest to deleteBackupFiles, so cleanup only removes what an
 * earlier run actually created. testDelete is the bare deletion step on its own, for whatever
 * params the caller builds.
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
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Objects;
import java.util.Set;

import org.junit.Assert;

public class AppDeletionTestBeanImpl implements AppDeletionTestBean{

  /**
   * Each path stays null until its step in appDeletionUnitTest assigns it, and deleteBackupFiles
   * relies on that null to skip locations that were never created.
   */
  private String accountBackupPathBefore = null, accountBackupPathAfter = null, filePath;
  /**
   * Static, with 0 meaning "not yet resolved": initializeApp looks the app up once, and every
   * later instance in the same class loader reuses that id.
   */
  private static long appId;
  /**
   * One method is used for both account backups, the app backup and the restore, so the paths that
   * getV4FilePath derives match the files that were written.
   */
  private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4_1;


  @Override
  public void testDelete(DeleteAppParams deleteAppParams) throws Exception {
    AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
    appDeletion.doInstantDelete();
  }

  @Override
  public void appDeletionUnitTest() throws Exception {

    // These only stay null when an exception is thrown, and Assert.fail then throws before the
    // comparison below, so that comparison only ever sees filled sets.
    Set<String> accContentBeforeDeletion = null, accContentAfterDeletion = null;

    initializeApp();

    try {

      // Take account backup before Deletion and store the zip file entries
      BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();

      // This snapshot is taken before the restore, so the restored app cannot be in it. If
      // deletion removes everything the restore added, the later snapshot matches it exactly.
      accountBackupPathBefore = BRUnitTestUtil.getAccountBackupFilePath(true,null, backupMethod);
      accContentBeforeDeletion = AppDeletionTestUtil.getAccountBackupZipEntries(
          accountBackupPathBefore+"/", backupRestoreStratusAPI);

      // Backup All Comp App for Meta + Data

      AppBackupSingleTaskJob metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA,
          BackupRestoreUtil.getDefaultStorageLocation(), backupMethod);
      // filePath is a base path. The META and DATA file paths are derived from it here and again
      // during cleanup.
      filePath = BRUnitTestUtil.backupApp(appId, metaAndData);

      String restoredAppName = "all-comp-app-meta-data-app";

      // Restore All Comp App
      AppRestoreSingleTaskJob appRestoreSingleTaskJob = new AppRestoreSingleTaskJob();
      appRestoreSingleTaskJob.setNewAppDispName(restoredAppName);
      appRestoreSingleTaskJob.setStorageLocation(BackupRestoreUtil.getDefaultStorageLocation());
      appRestoreSingleTaskJob.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.META));
      appRestoreSingleTaskJob.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.ContentType.DATA));
      appRestoreSingleTaskJob.setBackupMethod(backupMethod);

      // The bean is scoped to the same id that is later set as the app owner of the deletion, so
      // restore and delete act in one account.
      BackupRestoreBean brBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-NoTransaction",
          AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);

      // Only the restored copy, with its new id, is deleted, so "all-comp-app" survives and
      // initializeApp can find it again on later runs.
      Long restoredAppId = brBean.restoreApp(appRestoreSingleTaskJob).getNewAppId();
      ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(restoredAppId);

      DeleteAppParams deleteAppParams = new DeleteAppParams();
      deleteAppParams.setAppId(restoredAppId);
      deleteAppParams.setLinkName(zcApplication.getApplicationLinkName());
      deleteAppParams.setAppOwnerZuid(AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
      deleteAppParams.setUpdateRecordCount(Boolean.TRUE);

      // Delete App
      AppDeletion appDeletion = AppDeletion.getInstance(deleteAppParams);
      appDeletion.doInstantDelete();

      // Take account backup after deletion
      accountBackupPathAfter = BRUnitTestUtil.getAccountBackupFilePath(true, null, backupMethod);
      accContentAfterDeletion = AppDeletionTestUtil.getAccountBackupZipEntries(
          accountBackupPathAfter+"/", backupRestoreStratusAPI);

    } catch (Exception e) {
      // The test turns any exception into an assertion failure that keeps only the message; the
      // stack trace is lost.
      Assert.fail("Deletion FAILED, Exception: "+e.getMessage());
    }
    // Set equality ignores order but needs the same members. For example, before {a, b} and after
    // {a, b, c} fails, because deletion left entry c behind.
    Assert.assertTrue("Zip contents are not equal in Account backup taken before and after Deletion",
        accContentAfterDeletion.equals(accContentBeforeDeletion));
  }

  private void initializeApp() throws Exception {

    // A static long starts at 0, so the name lookup runs only on the first call.
    if(0 == appId){
      ZCApplication zcApplication = CPAImplUtil.MMB.getApplication("all-comp-app");
      appId = zcApplication.getApplicationId();
    }

  }

  @Override
  public void deleteBackupFiles() throws Exception {

    BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();

    if(Objects.nonNull(filePath)){
      // Every content type is tried, and each file is deleted only if it exists, since a
      // meta-plus-data backup need not produce a file for every type.
      for(AppBackupRestoreEnums.ContentType contentType : AppBackupRestoreEnums.ContentType.values()){
        String fileName = BackupRestoreUtil.getV4FilePath(filePath, contentType);
        if(backupRestoreStratusAPI.doesFileExist(fileName)){
          backupRestoreStratusAPI.deleteFile(fileName);
        }
      }
    }

    if(Objects.nonNull(accountBackupPathBefore)){
      // Each file listed under the account backup path is deleted one by one.
      for(String fileName : backupRestoreStratusAPI.getFileList(accountBackupPathBefore)){
        backupRestoreStratusAPI.deleteFile(fileName);
      }
    }

    if(Objects.nonNull(accountBackupPathAfter)){
      for(String fileName : backupRestoreStratusAPI.getFileList(accountBackupPathAfter)){
        backupRestoreStratusAPI.deleteFile(fileName);
      }
    }

  }
}
