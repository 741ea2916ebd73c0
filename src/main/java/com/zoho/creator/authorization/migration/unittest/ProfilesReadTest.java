/*
 * Checks the migration helper's profile lookups against a fixed list of named profiles in one
 * fixture application. Setup resolves each name and expected type to a profile id through the app
 * resource. One test then compares getProfileType for each id, and another checks that getProfiles
 * returns those ids for each type.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ProfilesReadTest 
{
  private String appLinkName = "unit-test-app-3";
  private Long appId;
  /**
   * "test all profile 1" appears twice, with types 1 and 7, so the lookup in setup must pass the
   * type as well as the name to reach two distinct ids.
   */
  private List<ProfileData> profileDatas = Arrays.asList(new ProfileData("Read", 1), new ProfileData("Write", 1), new ProfileData("test all profile 1", 1),
      new ProfileData("Customer", 2), new ProfileData("test all profile 1", 7), new ProfileData("Share_Tab_1", 7), new ProfileData("Share_Tab_2", 7));
  private ZCAppResource zcAppResource;

  @Before
  public void initialise() throws Exception
  {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    appId = mmb.getApplication(appLinkName).getApplicationId();
    zcAppResource = mmb.getResource(appId);
    
    for (ProfileData profileData : profileDatas) {
      int type = profileData.getType();
      Long profileId = zcAppResource.getProfileEntity(profileData.getName(), type).getProfileId();
      profileData.setId(profileId);
    }
  }
  
  @Test
  public void getProfileTypeTest() throws Exception
  {
    for (ProfileData profileData : profileDatas) {
      int expectedProfileType = profileData.getType();
      Long profileId = profileData.getId();
      int actualProfileType = MigrationUtil.getProfileType(profileId);
      Assert.assertEquals("Expected profile type mismatch for profile "+profileData.getName(), expectedProfileType, actualProfileType);
    }
  }
  
  @Test
  public void getProfilesTest() throws Exception
  {
    // No fixture entry has type 8, so for that type only the call itself is exercised. For the
    // other types the check is containment, so extra ids in the result are allowed.
    int[] types = {1, 2, 7, 8};
    for (int type : types) {
      List<Long> profileIds = MigrationUtil.getProfiles(type, appId);
      for (ProfileData profileData : profileDatas) {
        if(profileData.getType() == type) {
          Assert.assertTrue("Expected profile "+profileData.getName()+" to be in type "+type+" profiles list | ", profileIds.contains(profileData.getId()));
        }
      }
    }
  }
  
}
