/*
 * Runs app zip restore checks with the V3 backup method on ZFS storage, each test delegating its
 * run to a bean looked up before every test.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.ZFS.v3.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipRestoreTest {
	private AppZipRestoreTestBean appZipRestoreTestBean;

	@Before
	public void initialize() throws Exception {
		appZipRestoreTestBean = BeanUtil.lookup("AppZipRestoreTestBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		// The method and location are set before initializeBackupParams, on a bean fetched again
		// for each test.
		appZipRestoreTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V3);
		appZipRestoreTestBean.setStorageLocation(AppBackupRestoreEnums.StorageLocation.ZFS);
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
	 * Runs after every test, pass or fail, so no backup file or app from one restore is left for
	 * the next.
	 */
	@After
	public void deleteBackupFileAndDeleteApp() throws Exception {
		appZipRestoreTestBean.deleteBackupFileAndDeleteApp();
	}

}
