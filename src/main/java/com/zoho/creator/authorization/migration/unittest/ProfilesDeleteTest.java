/*
 * Runs the migrated-profile deletion for one fixture application, which setup finds by link name
 * before the test.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import org.junit.Before;
import org.junit.Test;

public class ProfilesDeleteTest 
{
  String appLinkNameStr = "unit-test-delete-1";
  Long appId;

  @Before
  public void initialise() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApplication = mmb.getApplication(appLinkNameStr);
    appId = zcApplication.getApplicationId();
    populateProfileRows();
  }

  private void populateProfileRows()
  {
  }

  /**
   * There is no assertion, so the test passes as long as deleteMigratedProfiles returns without
   * throwing for the resolved id.
   */
  @Test
  public void deleteMigratedProfilesTest() throws Exception
  {
    MigrationUtil.deleteMigratedProfiles(appId);
  }

}
