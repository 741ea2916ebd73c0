/*
 * Checks that every share-tab user recorded for a fixed test application is one of the expected
 * email addresses. Setup resolves the application's id from its link name, and the test maps each
 * returned user id back to an email and matches it against the list.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ShareTabTest {

    String appLinkNameStr = "unit-test-app-2";
    /**
     * Expected emails; the test checks membership only, so order does not matter and a result with
     * fewer users still passes.
     */
    List<String> shareTabUsers = Arrays.asList("tester+t180@mail.example", "tester+t99@mail.example");
    Long appId;
    ZCAppResource zcAppResource;

    private void loadMeta() throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        ZCApplication application = mmb.getApplication(appLinkNameStr);
        appId = application.getApplicationId();
        zcAppResource = application.getResource();
    }

    @Before
    public void initialise() throws Exception {
        loadMeta();
    }

    @Test
    public void getShareTabUsersTest() throws Exception {
        // Depends on appId having been set by initialise, which JUnit runs before each test.
        List<Long> shareTabUserIds = MigrationUtil.getShareTabUsers(appId);
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        for (Long shareTabUserId : shareTabUserIds) {
            String emailId = zcAccountUsers.getEmailId(shareTabUserId);
            Assert.assertTrue("Expected share tab user emailId " + emailId, shareTabUsers.contains(emailId));
        }
    }
}
