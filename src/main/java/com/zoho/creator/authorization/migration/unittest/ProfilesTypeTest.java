/*
 * Checks that updateProfileType rewrites the type of given profiles, reading each one back through
 * the app resource. Setup collects ids for three user profile names and one portal profile name.
 * The test then moves each group to a new type and back, asserting after every step.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ProfilesTypeTest 
{
  String appLinkNameStr = "unit-test-app-1";
  List<String> userProfileNames = Arrays.asList("Read", "Write", "test perm");
  List<String> portalProfileNames = Collections.singletonList("Customer");
  /**
   * The ids are added in setup in the same order as the name lists and are passed as whole groups
   * to updateProfileType.
   */
  List<Long> userProfileIds = new ArrayList<Long>();
  List<Long> portalProfileIds = new ArrayList<Long>();

  @Before
  public void initialise() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApplication = mmb.getApplication(appLinkNameStr);
    Long appId = zcApplication.getApplicationId();
    ZCAppResource zcAppResource = mmb.getResource(appId);
    for (String profileName : userProfileNames) {
      userProfileIds.add(zcAppResource.getProfileEntity(profileName).getProfileId());
    }
    
    for (String profileName : portalProfileNames) {
      portalProfileIds.add(zcAppResource.getProfileEntity(profileName).getProfileId());
    }
  }
  
  @Test
  public void profileTypeUpdateTests() throws Exception
  {
    // Each group is first switched away and then set to 1 or 2, so the final assertions confirm
    // the fixture profiles hold those types when the test ends.
    MigrationUtil.updateProfileType(userProfileIds, 7);
    readAndAssert(userProfileIds, 7);
    MigrationUtil.updateProfileType(userProfileIds, 1);
    readAndAssert(userProfileIds, 1);

    MigrationUtil.updateProfileType(portalProfileIds, 8);
    readAndAssert(portalProfileIds, 8);
    MigrationUtil.updateProfileType(portalProfileIds, 2);
    readAndAssert(portalProfileIds, 2);
  }

  /**
   * Looks up the application and resource again instead of reusing those from setup, then fails on
   * the first id whose stored type differs from expectedType.
   */
  private void readAndAssert(List<Long> profileIds, int expectedType) throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication zcApplication = mmb.getApplication(appLinkNameStr);
    Long appId = zcApplication.getApplicationId();
    ZCAppResource zcAppResource = mmb.getResource(appId);
    
    for (Long profileId : profileIds) {
      Integer actualType = zcAppResource.getProfileEntity(profileId).getType();
      Assert.assertEquals("Expected profile type mismatch... ", expectedType, actualType.intValue());
    }
  }
}
