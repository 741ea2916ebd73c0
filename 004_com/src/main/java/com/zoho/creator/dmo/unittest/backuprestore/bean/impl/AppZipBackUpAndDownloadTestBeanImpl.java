/*
 * Runs backup-then-download checks against a test app. Each test backs up the app with one
 * prebuilt job and streams the backup through DownloadAppParams into a file under
 * ConfigUtil.getCatalinaHome(). It then compares the zip's name, on-disk size and entry list with
 * hard-coded expectations. The caller sets the backup method and storage location, calls
 * initializeBackupParams to build the five content-type jobs held in static fields, runs tests,
 * and calls deleteBackupFiles after each test. The latest backup path is kept in filePath, which
 * deleteBackupFiles reads and clears.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bean.impl;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.StorageLocation.StratusStorageLocation;
import com.zoho.creator.dmo.StorageLocation.ZFSStorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.backup.AppBackupSingleTaskJob;
import com.zoho.creator.dmo.download.DownloadAppParams;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.UTZipFile;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Assert;

/**
 * Backup and download tests for app zip files.
 */
public class AppZipBackUpAndDownloadTestBeanImpl implements AppZipBackUpAndDownloadTestBean {
    /**
     * Set by the initialize*App helpers before every backup; it is static, so it is shared by all
     * instances and holds whichever app was initialized last.
     */
    private static long appId;
    /**
     * The five job fields are built together by initializeBackupParams from the storageLocation
     * and backupMethod current at that moment. Tests read them without rebuilding, so changing
     * either setting later leaves the jobs on the old values while the download params use the new
     * ones.
     */
    private static AppBackupSingleTaskJob metaOnly;
    private static AppBackupSingleTaskJob dataOnly;
    private static AppBackupSingleTaskJob filesOnly;
    private static AppBackupSingleTaskJob metaAndData;
    private static AppBackupSingleTaskJob metaDataAndFiles;

    /**
     * Read by every test, both to pick expected names and entries and to configure the download;
     * it must be set before any test runs, or the getValue and equals calls on it throw
     * NullPointerException.
     */
    private BackupMethod backupMethod;
    /**
     * Decides whether the size check runs (only for ZFSStorageLocation) and which cleanup route
     * deleteBackupFiles takes (StratusStorageLocation versus any other location).
     */
    private StorageLocation storageLocation;

    private static final Logger LOGGER = Logger.getLogger(AppZipBackUpAndDownloadTestBeanImpl.class.getName());

    /**
     * Backup path returned by the last backupApp call. It stays set when a later assertion fails,
     * so deleteBackupFiles can still remove that backup, and it is reset to null there.
     */
    private String filePath = null;

    public AppZipBackUpAndDownloadTestBeanImpl() throws Exception {
    }

    @Override
    public void setBackupMethod(BackupMethod backupMethod) throws Exception {
        this.backupMethod = backupMethod;
    }

    @Override
    public void setStorageLocation(StorageLocation storageLocation) throws Exception {
        this.storageLocation = storageLocation;
    }

    /**
     * Before doing the required app backup, init
     * the application ID
     */
    private void initializeZipTestApp() throws Exception {
        appId = CPAImplUtil.MMB.getApplication("app-zip-test").getApplicationId();
    }

    /**
     * Points appId at the link-field app, which only corruptedLinkFieldBackupAndDownloadTest uses.
     */
    private void initializeLinkFieldTestApp() throws Exception {
        appId = CPAImplUtil.MMB.getApplication("link-field").getApplicationId();
    }

    /**
     * Must run after setStorageLocation and setBackupMethod, because each job captures those two
     * values; only the content-type constant differs between the five jobs.
     */
    @Override
    public void initializeBackupParams() throws Exception {
        // Create sample backup param beans for different types of backup types
        metaOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META, storageLocation, backupMethod);
        dataOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_DATA, storageLocation, backupMethod);
        filesOnly = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_FILES, storageLocation, backupMethod);
        metaAndData = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA, storageLocation, backupMethod);
        metaDataAndFiles = BRUnitTestUtil.getBackupParamForContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES, storageLocation, backupMethod);
    }

    /**
     *
     * Run backup with only meta content type and verify the entries in ZIP
     *
     * Content: Backup ZIP file only contains meta files.
     */
    @Override
    public void metaZipBackupAndDownloadTest() throws Exception {
        // Declared outside the try so the finally block can delete it; it stays null if the backup
        // throws before the file object is created.
        File file = null;

        // Initialize the app for the backup
        initializeZipTestApp();

        // These locals are assigned inside the try, and the assertions after the finally run only
        // when the try completed, so every one of them is set by then.
        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            // Methods at or after V4 expect the meta-only name to end with .zds, older ones with
            // meta.zip; only the name check depends on this, not the expected entries.
            if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", ".zds");
            } else {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "meta.zip");
            }

            // The returned path goes into the field before the download starts, so
            // deleteBackupFiles can clean up even when the download or an assertion throws.
            filePath = BRUnitTestUtil.backupApp(appId, metaOnly);
            // The local target is named after the expected file name and placed directly under
            // ConfigUtil.getCatalinaHome().
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META);

            // The download goes through the output stream opened on file. The returned UTZipFile
            // supplies the name, the reported size and the entries, while file.length() gives the
            // bytes actually on disk.
            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();
        } finally {
            // The local copy is deleted whether or not the download succeeded; everything the
            // assertions need was copied into locals first.
            if (file != null) {
                file.delete();
            }
        }

        Set<String> expectedEntries = new HashSet<>();
        // Drops the last four characters, the extension, so an actual name such as name.zip makes
        // every entry expected under name/. A name shorter than four characters makes substring
        // throw.
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        expectedEntries.add(actualEntryPrefix + "/app-zip-test.ds");
        expectedEntries.add(actualEntryPrefix + "/appMeta.xml");
        expectedEntries.add(actualEntryPrefix + "/profiles.xml");
        expectedEntries.add(actualEntryPrefix + "/roleHierarchies.xml");
        expectedEntries.add(actualEntryPrefix + "/roles.xml");
        expectedEntries.add(actualEntryPrefix + "/sharingRules.xml");

        // Both sides are sets, so the comparison ignores entry order but fails on any missing or
        // extra entry.
        Set<String> actualEntries = utZipFile.getZipEntries();

        // Both names pass through the same normalizer with the same app name, so whatever part it
        // strips cannot by itself cause a mismatch.
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));

        // The size comparison runs only for ZFS storage; for every other location only the name
        // and the entries are verified.
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }

        Assert.assertEquals("Zip Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }


    /**
     *
     * Run backup with only data content type and verify the entries in ZIP
     *
     * Content: Backup ZIP file only contains data files.
     */
    @Override
    public void dataZipBackupAndDownloadTest() throws Exception {
        File file = null;

        // Initialize the app for the backup
        initializeZipTestApp();

        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            // Unlike the meta-only case, V4 and later pass a null suffix to getExpectedFileName,
            // while older methods expect a data.zip suffix.
            if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
            } else {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "data.zip");
            }

            filePath = BRUnitTestUtil.backupApp(appId, dataOnly);
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_DATA);

            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();
        } finally {
            if (file != null) {
                file.delete();
            }
        }

        // Exact set for a data-only backup. The two XML files appear here as well, so adding or
        // removing a form, subform or relationship in the test app means updating this list.
        Set<String> expectedEntries = new HashSet<>();
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        expectedEntries.add(actualEntryPrefix + "/appMeta.xml");
        expectedEntries.add(actualEntryPrefix + "/sharingRules.xml");

        // App user entry
        expectedEntries.add(actualEntryPrefix + "/appUserDetails.csv");

        // Form 1 data entries
        expectedEntries.add(actualEntryPrefix + "/basic#Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/basic#form1.csv");

        // Subforms in form 1
        expectedEntries.add(actualEntryPrefix + "/basic#form2.csv");
        expectedEntries.add(actualEntryPrefix + "/basic#ResumeSubForm@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/basic#ImageSubForm@form1.csv");

        expectedEntries.add(actualEntryPrefix + "/hidden#Checkbox#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/hidden#Multi_Select#form1.csv");

        expectedEntries.add(actualEntryPrefix + "/opt#Checkbox#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/opt#Multi_Select#form1.csv");

        // Blueprint
        expectedEntries.add(actualEntryPrefix + "/basic#Transition_Logs@Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/basic#Stage_Logs@Blueprint@form1.csv");

        // App relationships entries
        expectedEntries.add(actualEntryPrefix + "/rel#ResumeSubForm#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#ImageSubForm#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#Transition_Logs#Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#MainForm_Record#Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#Stage_Logs#Blueprint@form1.csv");

        // Blueprint relationship entries
        expectedEntries.add(actualEntryPrefix + "/rel#Blueprint#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#ParentForm_Record#Transition_Logs@Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#ParentForm_Record#Stage_Logs@Blueprint@form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#form2_ID#form1.csv");
        expectedEntries.add(actualEntryPrefix + "/rel#Currency#form2.csv");

        // User entries
        expectedEntries.add(actualEntryPrefix + "/user#Multi_Select_Users#form1.csv");

        // Comments
        expectedEntries.add(actualEntryPrefix + "/cmt#form1.csv");

        // Entries are compared as read, with no per-entry normalization, unlike the files-only
        // test.
        Set<String> actualEntries = utZipFile.getZipEntries();
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }
        Assert.assertEquals("ZIP Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }

    /**
     *
     * Run backup with only files content type and verify the entries in ZIP
     *
     * Content: Backup ZIP file only contains uploaded files.
     */
    @Override
    public void filesZipBackupAndDownloadTest() throws Exception {
        File file = null;

        // Initialize the app for the backup
        initializeZipTestApp();

        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            // Same naming split as the data-only test, but older methods expect a files.zip
            // suffix.
            if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
            } else {
                expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", "files.zip");
            }

            filePath = BRUnitTestUtil.backupApp(appId, filesOnly);
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_FILES);

            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();
        } finally {
            if (file != null) {
                file.delete();
            }
        }

        Set<String> expectedEntries = new HashSet<>();
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        expectedEntries.add(actualEntryPrefix + "/appMeta.xml");

        // Expected upload paths are written in the form that removeTimeStampFromZipEntry produces
        // from the actual entries below.
        expectedEntries.add(actualEntryPrefix + "/form1/Audio/_48384_Dwight_Schrute.mp3");
        expectedEntries.add(actualEntryPrefix + "/form1/File_upload/_Dwight_Schrute.pdf");
        expectedEntries.add(actualEntryPrefix + "/form1/Image/_Dwight_Schrute.jpg");
        expectedEntries.add(actualEntryPrefix + "/form1/Signature/_signature.png");
        expectedEntries.add(actualEntryPrefix + "/form1/Video/_20680_Dwight_Schrute.m4v");

        expectedEntries.add(actualEntryPrefix + "/ResumeSubForm@form1/ResumeSubForm_Image/_Dwight_Schrute_Resume.jpeg");
        expectedEntries.add(actualEntryPrefix + "/ResumeSubForm@form1/ResumeSubForm_File_upload/_Dwight_Schrute_Resume.pdf");

        expectedEntries.add(actualEntryPrefix + "/ImageSubForm@form1/Image/_Dwight_Schrute_Image2.jpeg");
        expectedEntries.add(actualEntryPrefix + "/ImageSubForm@form1/Image/_Dwight_Schrute_Image1.jpeg");

        // Only the actual entries are normalized, so expected entries must already be in
        // normalized form. Two actual entries that normalize to the same string collapse into one
        // set element.
        Set<String> actualEntries = utZipFile.getZipEntries()
                .stream()
                .map(entry -> BRUnitTestUtil.removeTimeStampFromZipEntry(entry))
                .collect(Collectors.toSet());
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }
        Assert.assertEquals("ZIP Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }

    /**
     *
     * Run backup with meta and data content types and verify the directory entries in ZIP
     *
     * Content: The entries depend on the backup method (V4, V4_1 or older).
     */
    @Override
    public void metaAndDataAppZipBackupAndDownloadTest() throws Exception {
        File file = null;

        // Initialize the app for the backup
        initializeZipTestApp();

        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            // The combined backup always expects a null-suffix name, whatever the backup method.
            filePath = BRUnitTestUtil.backupApp(appId, metaAndData);
            expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA);

            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();
        } finally {
            if (file != null) {
                file.delete();
            }
        }

        // A List, not a Set: List.equals also checks order, so these additions must follow the
        // order in which getZipDirectoryEntries returns the entries.
        List<String> expectedEntries = new ArrayList<>();
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        // Exact equality is used here, so only V4 and V4_1 get the nested-archive layout, and
        // every other method value expects the meta/ and data/ directory entries. This differs
        // from the >= V4 checks in the single-content tests.
        if (backupMethod.equals(BackupMethod.V4)) {
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
        } else if (backupMethod.equals(BackupMethod.V4_1)) {
            // V4_1 expects sync.zip ahead of the other two entries, and the order matters for the
            // List comparison.
            expectedEntries.add(actualEntryPrefix + "/sync.zip");
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
        } else {
            expectedEntries.add(actualEntryPrefix + "/meta/");
            expectedEntries.add(actualEntryPrefix + "/data/");
        }

        List<String> actualEntries = utZipFile.getZipDirectoryEntries();
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }
        Assert.assertEquals("ZIP Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }

    /**
     *
     * Run backup with meta, data and files content types and verify the directory entries in ZIP
     *
     * Content: The entries depend on the backup method (V4, V4_1 or older).
     */
    @Override
    public void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception {
        File file = null;

        // Initialize the app for the backup
        initializeZipTestApp();

        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
            expectedFileName = BRUnitTestUtil.getExpectedFileName("app-zip-test_v1_", null);
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);

            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();
        } finally {
            if (file != null) {
                file.delete();
            }
        }

        List<String> expectedEntries = new ArrayList<>();
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        // Same three-way split as the meta-and-data test, with files.zip or files/ expected last.
        if (backupMethod.equals(BackupMethod.V4)) {
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
            expectedEntries.add(actualEntryPrefix + "/files.zip");
        } else if (backupMethod.equals(BackupMethod.V4_1)) {
            expectedEntries.add(actualEntryPrefix + "/sync.zip");
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
            expectedEntries.add(actualEntryPrefix + "/files.zip");
        } else {
            expectedEntries.add(actualEntryPrefix + "/meta/");
            expectedEntries.add(actualEntryPrefix + "/data/");
            expectedEntries.add(actualEntryPrefix + "/files/");
        }

        List<String> actualEntries = utZipFile.getZipDirectoryEntries();
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "app-zip-test"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "app-zip-test"));
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }
        Assert.assertEquals("ZIP Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }

    /**
     * Verifies the backed up link field data against the expected CSV files.
     */
    @Override
    public void corruptedLinkFieldBackupAndDownloadTest() throws Exception {
        File file = null;

        // Initialize the app for the backup
        initializeLinkFieldTestApp();

        String expectedFileName;
        UTZipFile utZipFile;
        String actualFileName;
        long expectedFileLength;
        long actualFileLengthInDisk;
        try {
            // Reuses the meta-data-and-files job, while appId, now the link-field app, is passed
            // separately.
            filePath = BRUnitTestUtil.backupApp(appId, metaDataAndFiles);
            expectedFileName = BRUnitTestUtil.getExpectedFileName("link-field_v1_", null);
            file = new File(ConfigUtil.getCatalinaHome() + '/' + expectedFileName);

            // Download the backup into the local file
            DownloadAppParams downloadAppParams = new DownloadAppParams();
            downloadAppParams.setBackupMethod(backupMethod);
            downloadAppParams.setOutputStream(new FileOutputStream(file));
            downloadAppParams.setFilePath(filePath);
            downloadAppParams.setStorageLocation(storageLocation);
            downloadAppParams.setContentTypes(BRTestConstants.BACKUP_CONTENT_TYPE_META_DATA_FILES);

            utZipFile = BRUnitTestUtil.downloadAppZipAndUnzip(file, downloadAppParams);
            actualFileName = utZipFile.getZipFileName();
            expectedFileLength = utZipFile.getZipFileSize();
            actualFileLengthInDisk = file.length();

            // From V4 on, the data CSVs are nested inside data.zip
            if (backupMethod.getValue() >= BackupMethod.V4.getValue()) {
                // The downloaded file is read a second time after downloadAppZipAndUnzip. This has
                // to happen inside the try, before the finally block deletes the file.
                try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file))) {
                    ZipEntry zipEntry;
                    for (zipEntry = zipInputStream.getNextEntry(); zipEntry != null; zipEntry = zipInputStream.getNextEntry()) {
                        // Any top-level entry whose name ends with data.zip is opened as a nested
                        // archive; all other top-level entries are skipped.
                        if (! zipEntry.getName().endsWith("data.zip")) {
                            continue;
                        }

                        // Wraps the outer stream, so it reads only the bytes of the current
                        // data.zip entry as a zip. It is left unclosed because closing it would
                        // also close the outer stream, which the loop still needs.
                        ZipInputStream dataInputStream = new ZipInputStream(zipInputStream);
                        for (ZipEntry dataZipEntry = dataInputStream.getNextEntry(); dataZipEntry != null; dataZipEntry = dataInputStream.getNextEntry()) {
                            // Only entries containing basic# are compared with reference CSVs;
                            // rel#, user#, cmt# and other entries are not checked here.
                            if (dataZipEntry.getName().contains("basic#")) {
                                String expectedCSVFilePath = "link-field-testing/" + dataZipEntry.getName().substring(dataZipEntry.getName().lastIndexOf("#") + 1);

                                // Get expected CSV content from stratus
                                try (CSVReader expectedCSVReader = new CSVReader(new InputStreamReader(BackupRestoreStratusApiImpl.getInstance().getFile(expectedCSVFilePath)), ',', '"', '\\')) {
                                    // Reads the current nested entry directly and is not closed,
                                    // since closing it would close dataInputStream before the
                                    // remaining entries are read. Both readers use comma
                                    // separators, double quotes and backslash escapes, so the
                                    // reference files must use the same format.
                                    CSVReader actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');

                                    Assert.assertTrue("Data Mismatch in " + dataZipEntry.getName(), BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader));
                                }
                            }
                        }
                    }
                }
            } else {
                // Before V4 the basic# CSVs sit directly in the downloaded archive, so a
                // single-level scan is enough.
                try (ZipInputStream dataInputStream = new ZipInputStream(new FileInputStream(file))) {
                    for (ZipEntry zipEntry = dataInputStream.getNextEntry(); zipEntry != null; zipEntry = dataInputStream.getNextEntry()) {
                        if (zipEntry.getName().contains("basic#")) {
                            String expectedCSVFilePath = "link-field-testing/" + zipEntry.getName().substring(zipEntry.getName().lastIndexOf("#") + 1);

                            // Get expected CSV content from stratus
                            try (CSVReader expectedCSVReader = new CSVReader(new InputStreamReader(BackupRestoreStratusApiImpl.getInstance().getFile(expectedCSVFilePath)), ',', '"', '\\')) {
                                // Left open for the same reason as in the nested case: closing it
                                // would close the stream the enclosing loop is still reading.
                                CSVReader actualCSVReader = new CSVReader(new InputStreamReader(dataInputStream), ',', '"', '\\');

                                Assert.assertTrue("Data Mismatch in " + zipEntry.getName(), BRUnitTestUtil.compareBackedupCSVEntries(expectedCSVReader, actualCSVReader));
                            }
                        }
                    }
                }
            }
        } finally {
            if (file != null) {
                file.delete();
            }
        }

        // The layout checks run after the CSV comparison and after the local file is deleted,
        // using only the values captured inside the try.
        List<String> expectedEntries = new ArrayList<>();
        String actualEntryPrefix = actualFileName.substring(0, actualFileName.length() - 4);
        if (backupMethod.equals(BackupMethod.V4)) {
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
            expectedEntries.add(actualEntryPrefix + "/files.zip");
        } else if (backupMethod.equals(BackupMethod.V4_1)) {
            expectedEntries.add(actualEntryPrefix + "/sync.zip");
            expectedEntries.add(actualEntryPrefix + "/meta.zds");
            expectedEntries.add(actualEntryPrefix + "/data.zip");
            expectedEntries.add(actualEntryPrefix + "/files.zip");
        } else {
            expectedEntries.add(actualEntryPrefix + "/meta/");
            expectedEntries.add(actualEntryPrefix + "/data/");
            expectedEntries.add(actualEntryPrefix + "/files/");
        }

        List<String> actualEntries = utZipFile.getZipDirectoryEntries();

        // Normalized with link-field, matching the link-field_v1_ prefix used to build the
        // expected name.
        Assert.assertEquals("File Name Mismatch.",
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(expectedFileName, "link-field"),
                BRUnitTestUtil.removeMinutesAndSecondsInAppZipName(actualFileName, "link-field"));
        if (storageLocation instanceof ZFSStorageLocation) {
            Assert.assertTrue("File Size Mismatch. "
                            + "Expected: " + expectedFileLength + " BYTES, Actual: " + actualFileLengthInDisk + " BYTES.",
                    BRUnitTestUtil.compareFileSizes(expectedFileLength, actualFileLengthInDisk));
        }
        Assert.assertEquals("ZIP Entry Mismatch.",
                expectedEntries,
                actualEntries);
    }

    /**
     * After each test, delete the backed up app.
     */
    @Override
    public void deleteBackupFiles() throws Exception {
        // Does nothing when no backup path was recorded since the last cleanup.
        if (filePath != null) {
            // For Stratus the path is expanded with getFileList, and each listed file is deleted
            // only if it still exists. Every other storage location, not only ZFS, goes through
            // deleteAppBackupFromZFS.
            if (storageLocation instanceof StratusStorageLocation) {

                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                List<String> fileList = backupRestoreStratusAPI.getFileList(filePath);
                for (String fileName: fileList) {
                    if (backupRestoreStratusAPI.doesFileExist(fileName)) {
                        backupRestoreStratusAPI.deleteFile(fileName);
                    }
                }
            } else {
                BackupRestoreUtil.deleteAppBackupFromZFS(filePath);
            }
            // Cleared so that a repeated call, or a call after a test that failed before backupApp
            // returned, does not try to delete the same backup again.
            filePath = null;
        }
    }
}
