/*
 * Runs the V4_1 app backup-and-download checks against Stratus storage by handing each JUnit test
 * to a bean looked up in the C5 source scope. Before every test the bean gets its backup method,
 * storage location and backup parameters, in that order. After every test its deleteBackupFiles is
 * called, between that test and the next setup.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ZipBackUpAndDownloadTest {
    private AppZipBackUpAndDownloadTestBean appZipBackUpAndDownloadTestBean;

    @BeforeEach
    public void initialize() throws Exception {

        // The lookup key and scope id are both fixed. The same scope id string is parsed below as
        // a long, so it must hold a number, or Long.parseLong throws NumberFormatException before
        // any test runs.
        appZipBackUpAndDownloadTestBean = (AppZipBackUpAndDownloadTestBean) BeanUtil.lookup("AppZipBackUpAndDownloadTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        appZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
        appZipBackUpAndDownloadTestBean.setStorageLocation(new StratusStorageLocation(Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID)));
        // Called only after the method and storage location are set, so the bean already has both
        // when it initialises its parameters.
        appZipBackUpAndDownloadTestBean.initializeBackupParams();
    }

    @Test
    public void metaZipBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.metaZipBackupAndDownloadTest();
    }

    @Test
    public void dataZipBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.dataZipBackupAndDownloadTest();
    }

    @Test
    public void filesZipBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.filesZipBackupAndDownloadTest();
    }

    @Test
    public void metaAndDataAppZipBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.metaAndDataAppZipBackupAndDownloadTest();
    }

    @Test
    public void metaDataAndFilesAppZipBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.metaDataAndFilesAppZipBackupAndDownloadTest();
    }

    @Test
    public void corruptedLinkFieldBackupAndDownloadTest() throws Exception {
        appZipBackUpAndDownloadTestBean.corruptedLinkFieldBackupAndDownloadTest();
    }

    /**
     * JUnit runs this after every test, including one that throws, so the cleanup call is not
     * skipped when a test fails.
     */
    @AfterEach
    public void deleteBackupFiles() throws Exception {
        appZipBackUpAndDownloadTestBean.deleteBackupFiles();
    }
}
