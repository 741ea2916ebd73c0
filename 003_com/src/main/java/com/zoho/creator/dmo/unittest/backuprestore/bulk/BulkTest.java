/*
 * Runs bulk backup tests in JUnit by handing every test and cleanup step to a BulkTestBean looked
 * up for the bulk scope. A new bean is fetched before each test, and the backup and the app are
 * deleted after each test.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bulk;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Disabled;
import org.junit.jupiter.api.Test;

public class BulkTest {
	
	private BulkTestBean bulkTestBean;
	
	@BeforeEach
	public void initScopeAndData() throws Exception {
		bulkTestBean = (BulkTestBean) BeanUtil.lookup("BulkTestBean-ST", BRTestConstants.C5_BULK_SCOPE_ID);
	}
	
	@Test
	public void bulkBackupAndDownloadTest() throws Exception {
		bulkTestBean.bulkBackupAndDownloadTest();
	}
	
	/**
	 * JUnit skips this test; the annotation's text gives the condition for running it.
	 */
	@Disabled("Increase transaction time to 15min-20min and check")
	@Test
	public void bulkRestoreTest() throws Exception {
		bulkTestBean.bulkRestoreTest();
	}
	
	@AfterEach
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		bulkTestBean.deleteBackupFromZFSAndDeleteApp();
	}
}
