/*
 * Runs zip backup-and-download scenarios as JUnit 4 tests, each test only forwarding to the
 * same-named method of a bean fetched through BeanUtil.lookup by name and source scope id. Before
 * every test the bean is looked up again, set to backup method V4_1 with a new
 * StratusStorageLocation, and only then has initializeBackupParams called. After every test the
 * bean's deleteBackupFiles runs.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipBackUpAndDownloadTest {

	
	private AppZipBackUpAndDownloadTestBean appZipBackUpAndDownloadTestBean = null;
	
	@Before
	public void initialize() throws Exception {
		appZipBackUpAndDownloadTestBean = (AppZipBackUpAndDownloadTestBean) BeanUtil.lookup("AppZipBackUpAndDownloadTestBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		appZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4_1);
		appZipBackUpAndDownloadTestBean.setStorageLocation(new StratusStorageLocation());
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
	 * JUnit runs this even when the test body throws, so the bean's cleanup still happens between
	 * tests.
	 */
	@After
	public void deleteBackupFiles() throws Exception {
		appZipBackUpAndDownloadTestBean.deleteBackupFiles();
	}
}
