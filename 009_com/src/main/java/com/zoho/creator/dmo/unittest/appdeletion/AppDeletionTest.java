/*
 * JUnit wrapper that looks up the app-deletion test bean under the test scope before each test,
 * delegates the deletion test to it, and afterwards has it remove the backup files it created.
 */
package com.zoho.creator.dmo.unittest.appdeletion;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.appdeletion.bean.AppDeletionTestBean;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppDeletionTest {

	AppDeletionTestBean appDeletionTestBean;
	
	@Before
	public void initScopeAndData() throws Exception {
		appDeletionTestBean = (AppDeletionTestBean) BeanUtil.lookup("AppDeletionTestBean-RT", AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
	}
	
	@Test
	public void appDeletionUnitTest() throws Exception {
		appDeletionTestBean.appDeletionUnitTest();
	}
	
	@After
	public void deleteBackupFiles() throws Exception {
		 appDeletionTestBean.deleteBackupFiles();
	}
}
