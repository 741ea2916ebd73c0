/*
 * Runs app zip backup-and-download checks with the V4 backup method on Stratus storage, each test
 * handing its whole run to a looked-up bean. Before every test the bean is looked up again and
 * configured. After every test, pass or fail, its backup files are deleted.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.Stratus.v4.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.AppZipBackUpAndDownloadTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ZipBackUpAndDownloadTest {
	private AppZipBackUpAndDownloadTestBean appZipBackUpAndDownloadTestBean;

	@Before
	public void initialize() throws Exception {
		appZipBackUpAndDownloadTestBean = BeanUtil.lookup("AppZipBackUpAndDownloadTestBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
		// The backup method and storage location are set before initializeBackupParams is called,
		// so each test starts from a fresh lookup with the same V4 and Stratus settings.
		appZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V4);
		appZipBackUpAndDownloadTestBean.setStorageLocation(AppBackupRestoreEnums.StorageLocation.STRATUS);
		appZipBackUpAndDownloadTestBean.initializeBackupParams();
	}

	/**
	 * This test passes only if the bean throws IOException. Any other exception, or no exception,
	 * fails it. The data and files size limit tests below follow the same rule.
	 */
	@Test(expected = IOException.class)
	public void metaSizeLimitTest() throws Exception {
		appZipBackUpAndDownloadTestBean.metaSizeLimitTest();
	}

	@Test(expected = IOException.class)
	public void dataSizeLimitTest() throws Exception {
		appZipBackUpAndDownloadTestBean.dataSizeLimitTest();
	}

	@Test(expected = IOException.class)
	public void filesSizeLimitTest() throws Exception {
		appZipBackUpAndDownloadTestBean.filesSizeLimitTest();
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
	 * JUnit 4 runs this after every test, including failed ones and the expected-IOException ones,
	 * so backup files left by one test do not carry over to the next.
	 */
	@After
	public void deleteBackupFiles() throws Exception {
		appZipBackUpAndDownloadTestBean.deleteBackupFiles();
	}
}
