/*
 * Runs app zip backup-and-download scenarios under JUnit 5 by handing each test to a bean looked
 * up for the source scope. Before every test the bean is fetched afresh and set to the V3 backup
 * method and the ZFS storage location. Only after those two setters does it initialize its backup
 * parameters. After every test the same bean deletes the backup files.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.ZFS.v3.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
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
        appZipBackUpAndDownloadTestBean = (AppZipBackUpAndDownloadTestBean) BeanUtil.lookup("AppZipBackUpAndDownloadTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        appZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V3);
        appZipBackUpAndDownloadTestBean.setStorageLocation(ZFSStorageLocation.getInstance());
        appZipBackUpAndDownloadTestBean.initializeBackupParams();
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
     * JUnit runs this after each test, even one that fails, so each scenario's backup files are
     * deleted before the next setup fetches the bean again.
     */
    @AfterEach
    public void deleteBackupFiles() throws Exception {
        appZipBackUpAndDownloadTestBean.deleteBackupFiles();
    }
}
