/*
 * Compares user-related data between the app "c4-source" and its restored copy "c4-target". It
 * covers profiles, roles, sharing rules at meta and data level, role hierarchies, app users and
 * shared details. Each kind is checked twice: assertPojoArrays compares the objects, and
 * assertColumns compares them per class. The @BeforeClass step skips the whole class outside the
 * local environment, then resolves both beans, both app ids and the form and page id lists, and
 * stores them in static fields shared by every test. The tests rely on C4AppBRListener having
 * created "c4-target" and on C4AppInitListener having run C4App.initAppMeta before them.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

public class C4AppUserDataTest {
  
  private static AppBean sourceBean;
  private static AppBean targetBean;
  private static Long sourceAppId;
  private static Long targetAppId;
  private static List<Long> sourceFormIds;
  private static List<Long> targetFormIds;
  private static List<Long> sourcePageIds;
  private static List<Long> targetPageIds;
  /**
   * Fixed to false and passed to getProfiles, so profiles are always read as for a non-C5 app.
   */
  private static boolean isC5App;
  
  @BeforeClass
  public static void initialise() throws Exception {
    // A false assumption marks the class as skipped rather than failed, and none of the lookups
    // below run.
    Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
    sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
    targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);
    sourceAppId = sourceBean.getAppId("c4-source");
    targetAppId = targetBean.getAppId("c4-target");
    // Source and target id lists are read separately, because the restored app has its own form
    // and page ids, and each bean is queried with its own list.
    sourceFormIds = C4App.getSourceFormIds();
    targetFormIds = C4App.getTargetFormIds();
    sourcePageIds = C4App.getSourcePageIds();
    targetPageIds = C4App.getTargetPageIds();
    isC5App = false;
  }
  
  @Test
  public void profilesTest() throws Exception{
    List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
    List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
    // Both lists are compared in the order the beans return them; no sorting is done here, unlike
    // the app-user tests.
    AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
  }
  
  @Test
  public void profilesColumnTest() throws Exception{
    List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
    List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
    AssertUtil.assertColumns(Profile.class, profileSourceList, profileTargetList);
  }

  @Test
  public void rolesTest() throws Exception {
    List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
    List<Role> roleTargetList = targetBean.getRoles(targetAppId);
    AssertUtil.assertPojoArrays(roleSourceList.toArray(), roleTargetList.toArray());
  }
  
  @Test
  public void rolesColumnTest() throws Exception {
    List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
    List<Role> roleTargetList = targetBean.getRoles(targetAppId);
    AssertUtil.assertColumns(Role.class, roleSourceList, roleTargetList);
  }
  
  @Test
  public void sharingRulesMetaLevelTest() throws Exception {
    List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
    List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
    AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
  }
  
  @Test
  public void sharingRulesMetaLevelColumnTest() throws Exception {
    List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
    List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
    AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
  }

  @Test
  public void roleHierarchiesTest() throws Exception {
    // Role hierarchies are fetched by form ids alone, with no app id.
    List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
    List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
    AssertUtil.assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
  }
  
  @Test
  public void roleHierarchiesColumnTest() throws Exception {
    List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
    List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
    AssertUtil.assertColumns(RoleHierarchy.class, roleHierarchiesSourceList, roleHierarchiesTargetList);
  }
  
  @Test
  public void sharingRulesDataLevelTest() throws Exception {
    // Same form id lists as the meta-level test, but through the data-level query.
    List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
    List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
    AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
  }
  
  @Test
  public void sharingRulesDataLevelColumnTest() throws Exception {
    List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
    List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
    AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
  }

  @Test
  public void appUsersTest() throws Exception {
    List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
    List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
    // The target owner is added to the source list and the source account's user is removed, so
    // the expected list shows the target account's owner in its place. If no user has the source
    // email, remove(null) matches nothing and the list is unchanged.
    appUserSourceList.add(0,BRUnitTestUtil.getTargetOwnerAdminC4());
    appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
    // Both lists are sorted by DMOAppUser's natural order, so position does not matter. Inserting
    // at index 0 above has no effect once the list is sorted.
    Collections.sort(appUserSourceList);
    Collections.sort(appUserTargetList);
    AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
  }
  
  @Test
  public void appUsersColumnTest() throws Exception {
    List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
    List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
    // The same owner swap and sorting as appUsersTest, so the column comparison lines up the same
    // pairs.
    appUserSourceList.add(0,BRUnitTestUtil.getTargetOwnerAdminC4());
    appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
    Collections.sort(appUserSourceList);
    Collections.sort(appUserTargetList);
    AssertUtil.assertColumns(DMOAppUser.class, appUserSourceList, appUserTargetList);
  }
  
  @Test
  public void sharedDetailsTest() throws Exception {
    // Shared details are keyed by page ids rather than form ids.
    List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
    List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
    AssertUtil.assertPojoArrays(sharedDetailSourceList.toArray(), sharedDetailTargetList.toArray());
  }
  
  @Test
  public void sharedDetailsColumnTest() throws Exception {
    List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
    List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
    AssertUtil.assertColumns(SharedDetail.class, sharedDetailSourceList, sharedDetailTargetList);
  }
  

}
