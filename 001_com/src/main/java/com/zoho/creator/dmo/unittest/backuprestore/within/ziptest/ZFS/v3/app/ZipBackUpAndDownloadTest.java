/*
 * Runs three zip backup-and-download scenarios as JUnit 4 tests that forward to a bean fetched
 * through BeanUtil.lookup: meta and data, meta, data and files, and a corrupted link field. Before
 * each test the bean gets backup method V3 and the storage location from
 * ZFSStorageLocation.getInstance(), then initializeBackupParams is called. After each test
 * deleteBackupFiles runs.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.ziptest.ZFS.v3.app;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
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
		appZipBackUpAndDownloadTestBean.setBackupMethod(AppBackupRestoreEnums.BackupMethod.V3);
		// The location comes from a static accessor here, not from a new instance per test as in
		// the StratusStorageLocation setup.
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
	
	@After
	public void deleteBackupFiles() throws Exception {
		appZipBackUpAndDownloadTestBean.deleteBackupFiles();
	}
}
