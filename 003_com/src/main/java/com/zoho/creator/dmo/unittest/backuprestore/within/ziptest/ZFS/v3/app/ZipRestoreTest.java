/*
 * Runs app zip restore scenarios under JUnit 5, each handed to a restore test bean looked up for
 * the source scope. Setup before every test fetches the bean, sets the V3 backup method and ZFS
 * storage, and then initializes backup parameters. The three tests cover metadata with data, and
 * metadata, data and files both without and with users.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.ZFS.v3.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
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
        appZipRestoreTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V3);
        appZipRestoreTestBean.setStorageLocation(ZFSStorageLocation.getInstance());
        appZipRestoreTestBean.initializeBackupParams();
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
     * JUnit runs this after each test, even one that fails, and the bean deletes both the backup
     * file and the app.
     */
    @AfterEach
    public void deleteBackupFileAndDeleteApp() throws Exception {
        appZipRestoreTestBean.deleteBackupFileAndDeleteApp();
    }
}
