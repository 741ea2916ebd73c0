/*
 * Tests bulk backup, download and restore of one fixed app, always with V4 backups stored in
 * Stratus that hold meta, data and files content. The constructor builds the shared backup
 * parameters, and the source app id is looked up once and cached. The download test backs up,
 * downloads the zip into the Catalina home directory and reads its name, size and entries. It then
 * deletes the local copy and compares those values with expected ones. The restore test downloads
 * the same kind of zip and restores it from a local stream as a new app; the cleanup method
 * removes the backups and that app.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.backup.BackupAppParams;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.manager.BackupRestoreManager;
import com.zoho.creator.dmo.restore.RestoreAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.junit.Assert;

public class BulkTestBeanImpl implements BulkTestBean {
    
    /**
     * Static but assigned in the constructor, so each new instance rebuilds it from the fixed V4
     * method and the Stratus location.
     */
    private static BackupAppParams metaDataAndFiles;
    private static long appId;
    
    /**
     * Backup path from the last test on this instance, with the app it restored below; all three
     * are per instance, so cleanup must run on the same instance.
     */
    private String filePath = null;
    private String restoredAppName = null;
    private long restoredAppId = 0;
    
    /**
     * Field initializers run before the constructor body, so this V4 value is already set when the
     * constructor builds the backup params.
     */
    private AppBackupRestoreEnums.BackupMethod backupMethod = AppBackupRestoreEnums.BackupMethod.V4;
    
    private static final AppBackupRestoreEnums.StorageLocation BACKUP_STORAGE_LOCATION = AppBackupRestoreEnums.StorageLocation.STRATUS;
    
    private static final Logger LOGGER = Logger.getLogger(BulkTestBeanImpl.class.getName());

    public BulkTestBeanImpl() throws Exception {
        metaDataAndFiles = BRUnitTestUtil.getBackupParamForBackupTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, BACKUP_STORAGE_LOCATION, backupMethod);
    }
    
    /**
     * Zero marks the static id as not yet fetched; the first call resolves it by the fixed app
     * name and later calls reuse it.
     */
    private void initializeApp() throws Exception {
        if (appId == 0) {
            appId = CPAImplUtil.MMB.getApplication("bulk-test-app").getApplicationId();
        }
    }

    @Override
    public void bulkBackupAndDownloadTest() throws Exception {
        // Backup the app to Stratus.
        File file = null;
        initializeApp();
        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength, actualFileLengthInDisk;
        // There is no catch here: a failure propagates after the finally deletes the local file,
        // so the locals read below are always assigned when the assertions run.
        try {
            filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
            // The expected name is built from the app name with "_v1_" appended; it also names the
            // local download target under the Catalina home directory.
            expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app"+"_v1_", null);
            file = new File(ConfigUtil.getCatalinaHome()+"/"+expectedFileName);

            //Download the zip and collect its file name, file size and entries.
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            // The stream writes into the local file, which the finally block removes once it has
            // been created.
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
            downloadAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
            
            // Downloads into the file and unzips it; the returned object carries the zip's name,
            // size and entry names that the assertions below use.
            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);

            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            // File.length returns 0 for a missing file, so the length must be read here, before
            // the finally deletes the file.
            actualFileLengthInDisk = file.length();

        } finally {
            // Delete the downloaded ZIP from catalina.
            if (file != null) {
                file.delete();
            }
        }
        Set<String> expectedEntries = new HashSet<>();
        // Dropping the last four characters turns a zip name like "x.zip" into "x", the top folder
        // that every entry sits under.
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length()-4);
        // The set built below must equal the zip's entries exactly, so any entry added to or
        // missing from the backup fails the test; folder entries end with "/".
        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/");

        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/"+"appMeta.xml");


        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/"+"bulk-test-app" + "." + "ds");

        // Profiles
        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/"+"profiles.xml");
        //Roles
        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/"+"roles.xml");
        //Role Hierarchies
        expectedEntries.add(actualEntryPrefix+"/"+"meta"+"/"+"roleHierarchies.xml");

        //Data
        expectedEntries.add(actualEntryPrefix+"/"+"data"+"/");
        expectedEntries.add(actualEntryPrefix+"/"+"data"+"/"+"appMeta.xml");

        //Users
        expectedEntries.add(actualEntryPrefix+"/"+"data"+"/"+"appUserDetails.csv");

        // Data CSV names use a prefix and "#" separators exactly as they appear in the zip, and
        // are fixed to this test app's content.
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "basic#" + "Children" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "basic#" + "Company" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "basic#" + "Department" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "basic#" + "Device" + ".csv");

        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "hidden#" + "Hobbies#Employee.csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "hidden#" + "Food_Accomodation#Employee.csv");

        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "basic#" + "Employee" + ".csv");

        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "opt#" + "Hobbies#Employee.csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "opt#" + "Food_Accomodation#Employee.csv");
        
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "rel#" + "Device#Employee" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "rel#" + "Children#Employee" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "rel#" + "Department_Lookup#Employee" + ".csv");
        expectedEntries.add(actualEntryPrefix + "/" + "data" + "/" + "rel#" + "Company_Lookup#Employee" + ".csv");

        // Files
        expectedEntries.add(actualEntryPrefix + "/" + "files" + "/");
        expectedEntries.add(actualEntryPrefix + "/" + "files" + "/" + "appMeta.xml");

        // Both file names go through removeMinutesAndSecondsInAppZipName in the same way before
        // the equality check.
        Set<String> actualEntries = utZipFile.getZipEntries();
        
        //Assertion checks
        Assert.assertEquals("File Name Mismatch.", BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName,"bulk-test-app"),BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName,"bulk-test-app"));
        // Compares the size taken from the unzip step with the length read from disk, using
        // compareBulkFileSizes rather than plain equality.
        Assert.assertTrue("File Size Mismatch. Expected: "+expectedFileLength+" BYTES, Actual: "+actualFileLengthInDisk+" BYTES.",BRUnitTestUtil.compareBulkFileSizes(expectedFileLength, actualFileLengthInDisk));
        Assert.assertEquals("ZIP Entry Mismatch.", expectedEntries, actualEntries);
    }

    @Override
    public void bulkRestoreTest() throws Exception {
        File appZip = null;
        initializeApp();
        try {

            // Create the App zip.
                filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
                // Download the zip to catalina.
                String expectedFileName = BRUnitTestUtil.getExpectedFileName("bulk-test-app"+"_v1_", null);
                // The zip is downloaded to a local file so that the restore can read it as a
                // stream.
                appZip = new File(ConfigUtil.getCatalinaHome()+"/"+expectedFileName);

                DownloadAppParams downloadAppParams = new DownloadAppParams();
                downloadAppParams.setBackupMethod(backupMethod);
                downloadAppParams.setOutputStream(new FileOutputStream(appZip));
                downloadAppParams.setFilePath(filePath);
                downloadAppParams.setBackupType(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);
                downloadAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
                
                // Download the zip.
                BRUnitTestUtil.downloadZip(downloadAppParams);
        
            // Restore the zip under a new app name.
            restoredAppName = "bulk-test-app"+"-restore";
            
            RestoreAppParams restoreAppParams = new RestoreAppParams();
            restoreAppParams.setNewAppDispName(restoredAppName);
            // The restore input is the downloaded local copy, and the storage location below is
            // set to DISK instead of Stratus.
            restoreAppParams.setAppInputStream(new FileInputStream(appZip));
            
            Set<AppBackupRestoreEnums.Inclusion> inclusions = new HashSet<>();
            
            restoreAppParams.setStorageLocation(AppBackupRestoreEnums.StorageLocation.DISK);
            
            // User details are requested for this restore.
            inclusions.add(AppBackupRestoreEnums.Inclusion.USER_DETAILS);
            restoreAppParams.setInclusions(inclusions);
            restoreAppParams.setBackupMethod(backupMethod);
            
            restoredAppId = BackupRestoreManager.restoreApp(restoreAppParams);
        }
        catch (Exception e) {
            // Any exception from backup, download or restore becomes an assertion failure; the
            // finally still removes the local zip.
            Assert.fail("Restore FAILED, Exception: "+e.getMessage());
        }
        finally {
            if (appZip != null) {
                appZip.delete();
            }
        }
        // Reached only after a successful restore. The id found by the new name must equal the one
        // restoreApp returned, unboxed with longValue so that assertEquals compares two longs.
        Assert.assertEquals("App Zip (Meta, Data and File) Without User Upload Failed.", restoredAppId, CPAImplUtil.MMB.getApplication(restoredAppName).getApplicationId().longValue());
    }

    @Override
    public void deleteBackupFromZFSAndDeleteApp() throws Exception {
        if (filePath != null) {
            // The branch follows the storage location used for the backup. Every type's V4 path is
            // deleted without an existence check.
            if (BACKUP_STORAGE_LOCATION.equals(AppBackupRestoreEnums.StorageLocation.STRATUS)) {
                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                for (AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.values()) {
                    backupRestoreStratusAPI.deleteFile(BackupRestoreUtil.getV4FilePath(filePath, backupType));
                }
            }
            else {
                for (AppBackupRestoreEnums.BackupType backupType : AppBackupRestoreEnums.BackupType.values()) {
                    BackupRestoreUtil.deleteAppBackupFromZFS(BackupRestoreUtil.getV4FilePath(filePath, backupType));
                }
            }
            // Reset so that a second cleanup call skips storage; the restored app fields below are
            // handled the same way.
            filePath = null;
        }
        if (restoredAppId != 0) {
            // Uses the bulk scope id constant, parsed as a long, when removing the restored app.
            BackupRestoreUtil.cleanupApp(restoredAppId, restoredAppName, Long.parseLong(BRTestConstants.C5_BULK_SCOPE_ID));
            restoredAppId = 0;
            restoredAppName = null;
        }
    }
}
