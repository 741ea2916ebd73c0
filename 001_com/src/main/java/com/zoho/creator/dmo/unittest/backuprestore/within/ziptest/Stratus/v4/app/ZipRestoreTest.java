/*
 * Runs zip restore scenarios as JUnit 4 tests, each forwarding to the same-named method of a bean
 * fetched through BeanUtil.lookup. Before each test the bean is set to backup method V4_1 with a
 * new StratusStorageLocation, and initializeBackupParams is called last. After each test
 * deleteBackupFileAndDeleteApp runs, whether the test passed or not.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipRestoreTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipRestoreTest {

	/**
	 * Holds the bean for the current test only, since initialize replaces it before every test.
	 */
	private AppZipRestoreTestBean appZipRestoreTestBean = null;
	
	@Before
	public void initialize() throws Exception {
		appZipRestoreTestBean = (AppZipRestoreTestBean) BeanUtil.lookup("AppZipRestoreTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		appZipRestoreTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		appZipRestoreTestBean.setStorageLocation(new StratusStorageLocation());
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
	
	@After
	public void deleteBackupFileAndDeleteApp() throws Exception {
		appZipRestoreTestBean.deleteBackupFileAndDeleteApp();
	}
}
