/*
 * Runs three zip restore scenarios as JUnit 4 tests that forward to a bean fetched through
 * BeanUtil.lookup: meta and data, and meta, data and files both with and without users. Each test
 * follows setting backup method V3 and the ZFSStorageLocation.getInstance() location before
 * initializeBackupParams, and is followed by deleteBackupFileAndDeleteApp.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.ZFS.v3.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipRestoreTest {

	/**
	 * Replaced by initialize before every test, so each test uses the reference from a new lookup.
	 */
	private AppZipRestoreTestBean appZipRestoreTestBean = null;
	
	@Before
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
	
	@After
	public void deleteBackupFileAndDeleteApp() throws Exception {
		appZipRestoreTestBean.deleteBackupFileAndDeleteApp();
	}
}
