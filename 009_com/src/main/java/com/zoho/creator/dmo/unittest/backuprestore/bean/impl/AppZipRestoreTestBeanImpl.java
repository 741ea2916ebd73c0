/*
 * Backs up one source app and restores the backup as a new app, then asserts that the id returned
 * by the restore matches the app found under the new name. setBackupMethod and setStorageLocation
 * must run before initializeBackupParams, which builds the three static parameter sets the tests
 * read. Each test backs up with one set and restores with paths that match the backup method. The
 * source app id is looked up once and cached in a static field. Each test leaves the backup path
 * and the restored app in fields that deleteBackupFileAndDeleteApp reads to remove both and reset
 * them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class AppZipRestoreTestBeanImpl implements AppZipRestoreTestBean {
    
    private static long appId;      // Source app that each test backs up and restores.
    /**
     * Built by initializeBackupParams from the current storage location and backup method; they
     * are static, so a later call from any instance replaces them for all instances.
     */
    private static BackupAppParams metaOnly, metaAndData, metaDataAndFiles;
    
    /**
     * Zero means no restored app is waiting for cleanup. The restore result is stored here and
     * cleared by deleteBackupFileAndDeleteApp. It is static, like the name below, so all instances
     * share it.
     */
    private static long restoredAppId = 0;      // app check for restore tests or files/db delete
    private static String restoredAppName;
    
    /**
     * An instance field, unlike the restored app fields, so cleanup must run on the same instance
     * that made the backup or nothing is deleted from storage.
     */
    private String filePath = null;             // file path for delete backups
    
    private AppBackupRestoreEnums.BackupMethod backupMethod;
    private AppBackupRestoreEnums.StorageLocation storageLocation;
    
    private static final Logger LOGGER = Logger.getLogger(AppZipRestoreTestBeanImpl.class.getName());

    public AppZipRestoreTestBeanImpl() throws Exception {
    }

    @Override
    public void setBackupMethod(AppBackupRestoreEnums.BackupMethod backupMethod) throws Exception {
        this.backupMethod = backupMethod;
    }

    @Override
    public void setStorageLocation(AppBackupRestoreEnums.StorageLocation storageLocation) throws Exception {
        this.storageLocation = storageLocation;
    }
    
    /**
     * Zero marks the static id as not yet looked up; after the first lookup by the fixed app name,
     * every later test and instance reuses it.
     */
    private void initializeApp()  throws Exception {
        if (appId == 0) {
            appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
        }
    }

    /**
     * Reads backupMethod and storageLocation, so both setters must be called first; otherwise
     * whatever those fields hold, null if unset, is passed to the param builder.
     */
    @Override
    public void initializeBackupParams() throws Exception {
        metaOnly = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
        metaAndData = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
        metaDataAndFiles = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
    }
    
    @Override
    public void metaZipRestoreTest() throws Exception {
        initializeApp();        //Check for App is initialized
        try {
            // Create the App zip
            metaOnly.setBackupMethod(backupMethod);
            // Returns the path of the new backup, kept in filePath so that the restore below and
            // the later cleanup use the same location.
            filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
            
            // Restore App
            restoredAppName = "app-zip-test-meta-only";
            
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            restoreAppParams.setNewAppDispName(restoredAppName);
            restoreAppParams.setStorageLocation(storageLocation);
            
            // For V4, getV4FilePath derives a per-type path from the backup path and only the META
            // one is passed; for other methods the backup path itself serves as the meta file
            // path.
            if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
                restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.META));
            }
            else {
                restoreAppParams.setMetaFilePath(filePath);
            }
            
            // An empty inclusion set requests no extras such as user details; only the with-user
            // test adds one.
            restoreAppParams.setInclusions(new HashSet<>());
            restoreAppParams.setBackupMethod(backupMethod);
                    
            // Backup, parameter setup and restore all sit inside the try, so any exception becomes
            // an assertion failure that carries its message instead of propagating.
            restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
        }
        catch (Exception e) {
            Assert.fail("Restore FAILED, Exception: "+e.getMessage());
        }
        // Reached only when the restore did not throw. It looks the app up by the fixed display
        // name and compares that id with the one restoreApp returned.
        Assert.assertTrue("Meta Zip Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
    }
    
    @Override
    public void metaAndDataAppZipRestoreTest() throws Exception {
        initializeApp();        //Check for App is initialized
        try {
            // Create the App zip
            metaAndData.setBackupMethod(backupMethod);
            filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
            
            // Restore App
            restoredAppName = "app-zip-test-meta-data-app";
        
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            restoreAppParams.setNewAppDispName(restoredAppName);
            restoreAppParams.setStorageLocation(storageLocation);
            // Meta and data backup: V4 gets separate META and DATA paths derived from the backup
            // path, while other methods pass the whole backup as the app file path.
            if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
                restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.META));
                restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.DATA));
            }
            else {
                restoreAppParams.setAppFilePath(filePath);
            }
            restoreAppParams.setInclusions(new HashSet<>());
            restoreAppParams.setBackupMethod(backupMethod);
                    
            restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
        }
        catch (Exception e) {
            Assert.fail("Restore FAILED, Exception: "+e.getMessage());
        }
        Assert.assertTrue("App Zip (Meta and Data Only) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
    }
    
    @Override
    public void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception {
        initializeApp();        //Check for App is initialized
        try {
            // Create the App zip
            metaDataAndFiles.setBackupMethod(backupMethod);
            filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
            
            // Restore App
            restoredAppName = "app-zip-test-full-app";
        
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            restoreAppParams.setNewAppDispName(restoredAppName);
            restoreAppParams.setStorageLocation(storageLocation);
            // All three content types are restored, so V4 needs META, DATA and FILES paths; other
            // methods again pass the single app file path.
            if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
                restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.META));
                restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.DATA));
                restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.FILES));

            }
            else {
                restoreAppParams.setAppFilePath(filePath);
            }
            restoreAppParams.setInclusions(new HashSet<>());
            restoreAppParams.setBackupMethod(backupMethod);
                    
            restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
        }
        catch (Exception e) {
            Assert.fail("Restore FAILED, Exception: "+e.getMessage());
        }
        Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
    }
    
    @Override
    public void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception {
        initializeApp();        //Check for App is initialized
        try {
            // Create the App zip
            metaDataAndFiles.setBackupMethod(backupMethod);
            filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
            
            // Restore App
            restoredAppName = "app-zip-test-full-app-user";
        
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            restoreAppParams.setNewAppDispName(restoredAppName);
            
            // Unlike the other restore tests, this one asks for USER_DETAILS; the others pass an
            // empty set.
            Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
            inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
            restoreAppParams.setInclusions(inclusions);
            
            restoreAppParams.setStorageLocation(storageLocation);
            if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4)) {
                restoreAppParams.setMetaFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.META));
                restoreAppParams.setDataFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.DATA));
                restoreAppParams.setFilesFilePath(BackupRestoreUtil.getV4FilePath(filePath, AppBackupRestoreEnums.BackupType.FILES));

            }
            else {
                restoreAppParams.setAppFilePath(filePath);
            }
            restoreAppParams.setBackupMethod(backupMethod);
                    
            restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
        }
        catch (Exception e) {
            Assert.fail("Restore FAILED, Exception: "+e.getMessage());
        }
        Assert.assertTrue("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId == CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId());
    }

    /**
     * Run after a test. Each part is skipped when its field is already cleared, and each field is
     * reset after use, so a repeated call does nothing.
     */
    @Override
    public void deleteBackupFileAndDeleteApp() throws Exception {
        // Delete the backup files from Stratus or ZFS, then delete the restored app.
        if (filePath != null) {
            if (storageLocation.equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                // Every backup type's V4 path is derived and deleted only if it exists, so a
                // backup that wrote only some types, such as the meta-only one, still cleans up.
                for (AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.values()) {
                    String fileName = BackupRestoreUtil.getV4FilePath(filePath, backupType);
                    if (backupRestoreStratusAPI.doesFileExist(fileName)) {
                        backupRestoreStratusAPI.deleteFile(fileName);
                    }
                }
            } else if (storageLocation.equals(AppBackupRestoreEnums.StorageLocation.ZFS)) {
                // ZFS removal takes the backup path as returned by backupApp, not per-type paths;
                // any other storage location deletes nothing here but still resets filePath.
                BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
            }
            filePath = null;
        }
        if (restoredAppId != 0) {
            // The scope id constant is parsed with Long.parseLong, so a non-numeric value throws
            // NumberFormatException before the fields are reset.
            BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID));
            restoredAppId = 0;
            restoredAppName = null;
        }
    }
}
