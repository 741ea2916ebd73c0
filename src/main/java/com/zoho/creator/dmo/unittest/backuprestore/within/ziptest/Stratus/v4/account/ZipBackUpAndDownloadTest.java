/*
 * Runs V4_1 account-level zip backup checks through a bean looked up in the C5 source scope: all
 * apps, selected apps, and backups with and without files. Unlike the app tests, setup only sets
 * the backup method. No storage location is given and initializeBackupParams is not called.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.account;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AccountZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ZipBackUpAndDownloadTest {
    private AccountZipBackUpAndDownloadTestBean accountZipBackUpAndDownloadTestBean;

    @BeforeEach
    public void initialize() throws Exception {

        accountZipBackUpAndDownloadTestBean = (AccountZipBackUpAndDownloadTestBean) BeanUtil.lookup("AccountZipBackUpAndDownloadTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        accountZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
    }

    @Test
    public void allAppsZipBackupAndDownloadTest() throws Exception {
        accountZipBackUpAndDownloadTestBean.allAppsZipBackupAndDownloadTest();
    }

    @Test
    public void selectiveAppsZipBackupAndDownloadTest() throws Exception {
        accountZipBackUpAndDownloadTestBean.selectiveAppsZipBackupAndDownloadTest();
    }

    @Test
    public void accountBackupWithFilesTest() throws Exception {
        accountZipBackUpAndDownloadTestBean.accountBackupWithFilesTest();
    }

    @Test
    public void accBackupWithoutFilesTest() throws Exception {
        // The JUnit test is named accBackupWithoutFilesTest, while the bean method it calls is
        // accountBackupWithoutFilesTest. By default, reports show the shorter test name.
        accountZipBackUpAndDownloadTestBean.accountBackupWithoutFilesTest();
    }

    /**
     * Called after every test, failing ones included, so deleteAccountBackup runs even when a
     * backup test throws.
     */
    @AfterEach
    public void deleteAccountBackup() throws Exception {
        accountZipBackUpAndDownloadTestBean.deleteAccountBackup();
    }
}
