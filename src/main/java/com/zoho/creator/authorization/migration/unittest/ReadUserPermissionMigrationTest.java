/*
 * Compares the user-to-profile maps that getUsersAndProfile returns for several numeric kinds
 * against expected email-to-profile-name maps for one fixture application. Setup fills the
 * expected maps and resolves the application resource. Each test calls the helper with a kind and
 * hands the id map to verify, which turns it into names through UnitTestUtil.
 */
package com.zoho.creator.authorization.migration.unittest;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.migration.MigrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ReadUserPermissionMigrationTest 
{
  String appLinkName = "zc-mig-always-init-2";
  ZCAppResource zcAppResource;
  Long appId;
  Map<String, String> expectedUserProfiles = new HashMap<String, String>();
  /**
   * This map differs from expectedUserProfiles only in the fourth user, who is expected as Test1
   * rather than Test1_1, so the results for kinds 5 and 4 must disagree on that user.
   */
  Map<String, String> expectedC4UserProfiles = new HashMap<String, String>();
  Map<String, String> expectedShareTabProfiles = new HashMap<String, String>();
  /**
   * This map is left empty, so getShareTabGroupProfilesTest fails for any returned user whose
   * profile name is not null.
   */
  Map<String, String> expectedShareTabGroupProfiles = new HashMap<String, String>();
  
  @Before
  public void initialise() throws Exception
  {
    expectedUserProfiles.put("tester+t177@mail.example", "Administrator");
    expectedUserProfiles.put("tester+t180@mail.example", "Test1");
    expectedUserProfiles.put("tester+t99@mail.example", "Write");
    expectedUserProfiles.put("tester+t380@mail.example", "Test1_1");

    expectedShareTabProfiles.put("tester+t29@mail.example", "Share_Tab_1");

    expectedC4UserProfiles.put("tester+t177@mail.example", "Administrator");
    expectedC4UserProfiles.put("tester+t180@mail.example", "Test1");
    expectedC4UserProfiles.put("tester+t99@mail.example", "Write");
    expectedC4UserProfiles.put("tester+t380@mail.example", "Test1");
    
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    appId = mmb.getApplication(appLinkName).getApplicationId();
    zcAppResource = mmb.getResource(appId);
  }
  
  @Test
  public void getUserProfilesTest() throws Exception
  {
    Map<Long, Long> userProfiles = MigrationUtil.getUsersAndProfile(5, appId);
    verify(userProfiles, expectedUserProfiles);
    
    // HashMap iteration order is unspecified, so which of the four users this single-user call
    // checks is not fixed; its expected map holds just that user.
    String emailId = expectedUserProfiles.keySet().iterator().next();
    Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId);
    userProfiles = MigrationUtil.getUsersAndProfile(5, appId, userId );
    verify(userProfiles, Collections.singletonMap(emailId, expectedUserProfiles.get(emailId)));
  }
  
  @Test
  public void getC4UserProfilesTest() throws Exception
  {
    Map<Long, Long> userProfiles = MigrationUtil.getUsersAndProfile(4, appId);
    verify(userProfiles, expectedC4UserProfiles);
  }
  
  @Test
  public void getShareTabProfilesTest() throws Exception
  {
    Map<Long, Long> userProfiles = MigrationUtil.getUsersAndProfile(7, appId);
    verify(userProfiles, expectedShareTabProfiles);
  }
  
  @Test
  public void getShareTabGroupProfilesTest() throws Exception
  {
    Map<Long, Long> userProfiles = MigrationUtil.getUsersAndProfile(-1, appId);
    verify(userProfiles, expectedShareTabGroupProfiles);
  }
  
  private void verify(Map<Long, Long> actualMap, Map<String, String> expectedMap) throws DataAccessException
  {
    Map<String, String> actualUserProfiles = UnitTestUtil.getUserProfileNames(actualMap, zcAppResource);
    // Only users present in the actual result are checked. An expected user missing from it
    // passes, while an extra user fails unless its profile name is also null, because
    // expectedMap.get returns null.
    for (String actualEmailId : actualUserProfiles.keySet()) {
      String actualProfile = actualUserProfiles.get(actualEmailId);
      Assert.assertEquals("Expected profile mismatch for Email Id "+actualEmailId, expectedMap.get(actualEmailId), actualProfile);
    }
  }
}
