/*
 * JUnit wrapper that looks up a bulk backup-restore bean before each test, hands each test body to
 * that bean, and calls the bean's cleanup after each test.
 */
package com.zoho.creator.dmo.unittest.backuprestore.bulk;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.bean.interfaces.BulkTestBean;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;
import org.junit.Test;

public class BulkTest {

	private BulkTestBean bulkTestBean = null;

	@Before
	public void initScopeAndData() throws Exception {
		// The bean is looked up again before every test by bean name and the bulk scope id, so no
		// test reuses another test's instance.
		bulkTestBean = (BulkTestBean) BeanUtil.lookup("BulkTestBean-ST", BRTestConstants.C5_BULK_SCOPE_ID);
	}

	@Test
	public void bulkBackupAndDownloadTest() throws Exception {
		bulkTestBean.bulkBackupAndDownloadTest();
	}

	@Ignore("Increase transaction time to 15min-20min and check")
	@Test
	public void bulkRestoreTest() throws Exception {
		bulkTestBean.bulkRestoreTest();
	}

	@After
	public void deleteBackupFromZFSAndDeleteApp() throws Exception {
		// JUnit runs this after each test that runs, even when the test body throws.
		bulkTestBean.deleteBackupFromZFSAndDeleteApp();
	}

}
