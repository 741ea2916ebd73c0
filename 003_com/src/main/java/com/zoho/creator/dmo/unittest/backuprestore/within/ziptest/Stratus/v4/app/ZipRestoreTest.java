/*
 * Runs the V4_1 app zip restore checks against Stratus storage through a bean looked up in the C5
 * source scope, and each test delegates a single call to it. Setup follows the same order before
 * every test: backup method, then storage location, then initializeBackupParams.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ZipRestoreTest {
    private AppZipRestoreTestBean appZipRestoreTestBean;

    @BeforeEach
    public void initialize() throws Exception {

        appZipRestoreTestBean = (AppZipRestoreTestBean) BeanUtil.lookup("AppZipRestoreTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        appZipRestoreTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
        // The Stratus location is built from the C5 source scope id parsed as a long, which is the
        // same scope the bean was looked up in.
        appZipRestoreTestBean.setStorageLocation(new StratusStorageLocation(Long.parseLong(BRTestConstants.C5_SOURCE_SCOPE_ID)));
        appZipRestoreTestBean.initializeBackupParams();
    }

    @Test
    public void metaZipRestoreTest() throws Exception {
        appZipRestoreTestBean.metaZipRestoreTest();
    }

    @Test
    public void metaAndDataAppZipRestoreTest() throws Exception {
        appZipRestoreTestBean.metaAndDataAppZipRestoreTest();
    }

    @Test
    public void metaDataAndFilesAppZipRestoreWithoutUserTest() throws Exception {
        appZipRestoreTestBean.metaDataAndFilesAppZipRestoreWithoutUserTest();
    }

    @Test
    public void metaDataAndFilesAppZipRestoreWithUserTest() throws Exception {
        appZipRestoreTestBean.metaDataAndFilesAppZipRestoreWithUserTest();
    }

    /**
     * Runs after each test even when the test fails, so deleteBackupFileAndDeleteApp is called
     * before the next test's setup.
     */
    @AfterEach
    public void deleteBackupFileAndDeleteApp() throws Exception {
        appZipRestoreTestBean.deleteBackupFileAndDeleteApp();
    }
}
