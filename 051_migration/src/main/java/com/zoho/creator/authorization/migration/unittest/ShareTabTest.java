/*
 * Checks that the share-tab users the migration helper reports for a fixture application are among
 * a known set of email addresses. Setup resolves the application id by link name before each test,
 * and the test maps each returned user id to an email through the account users lookup.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ShareTabTest 
{
  String appLinkNameStr = "unit-test-app-2";
  /**
   * Only membership is checked, so the result may leave out either address, and an empty result
   * list passes with no assertion run.
   */
  List<String> shareTabUsers = Arrays.asList("tester+t180@mail.example", "tester+t99@mail.example");
  Long appId;
  ZCAppResource zcAppResource;
  
  private void loadMeta() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    appId = mmb.getApplication(appLinkNameStr).getApplicationId();
    zcAppResource = mmb.getResource(appId);
  }

  @Before
  public void initialise() throws Exception
  {
    loadMeta();
  }

  @Test
  public void getShareTabUsersTest() throws Exception
  {
    List<Long> shareTabUserIds = MigrationUtil.getShareTabUsers(appId);
    
    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    for (Long shareTabUserId : shareTabUserIds) {
      String emailId = zcAccountUsers.getEmailId(shareTabUserId);
      Assert.assertTrue("Expected share tab user emailId "+emailId, shareTabUsers.contains(emailId));
    }
  }
}
