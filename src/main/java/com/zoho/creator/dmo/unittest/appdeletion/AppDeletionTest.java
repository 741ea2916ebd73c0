/*
 * Runs the app-deletion check inside a runtime bean looked up under the test scope id before each
 * test. The test method only delegates to that bean, and cleanup after each test asks the same
 * bean to remove the backups it created.
 */
package com.zoho.creator.dmo.unittest.appdeletion;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.appdeletion.bean.AppDeletionTestBean;
import com.zoho.creator.dmo.unittest.appdeletion.util.AppDeletionTestConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class AppDeletionTest {

    AppDeletionTestBean appDeletionTestBean;

    @BeforeEach
    public void initScopeAndData() throws Exception {
        appDeletionTestBean = (AppDeletionTestBean) BeanUtil.lookup("AppDeletionTestBean-RT",
                AppDeletionTestConstants.APP_DELETION_TEST_SCOPE_ID);
    }

    @Test
    public void appDeletionUnitTest() throws Exception {
        appDeletionTestBean.appDeletionUnitTest();
    }

    @AfterEach
    public void deleteBackupFiles() throws Exception {
        // JUnit runs this even when the test fails, so backups taken before a failure are still
        // removed.
        appDeletionTestBean.deleteBackupFiles();
    }
}
