/*
 * Checks that user and access metadata match between a C4 source app and a C4 target app, each
 * read through an AppBean looked up for its own scope. Each kind of record (profiles, roles,
 * meta-level and data-level sharing rules, role hierarchies, app users and shared details) is
 * fetched from both apps. Each kind then gets two tests: one asserts the lists as whole POJO
 * arrays and the other compares them column by column for the record class. initialise runs once
 * and fills the static beans and ids that every test reads. The user-detail tests first adjust the
 * source list so that the source account's entry is replaced by the target owner admin.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppUserDetails;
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
    private static Long sourceAppId ;
    private static Long targetAppId ;
    private static List<Long> sourceFormIds;
    private static List<Long> targetFormIds;
    private static List<Long> sourcePageIds;
    private static List<Long> targetPageIds;
    private static boolean isC5App;

	@BeforeClass
    public static void initialise() throws Exception 
	{
		// An assumption that fails in @BeforeClass marks every test in the class as skipped rather
		// than failed, so nothing runs outside the local environment.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);
		// The same bean name is looked up under two scope ids, which gives separate handles on the
		// source and the target.
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
        targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_TARGET_SCOPE_ID);

        // App ids are resolved from the link names and reused by every test that queries by app.
        sourceAppId = sourceBean.getAppId("c4-source");
        
        targetAppId = targetBean.getAppId("c4-target");

		// Form and page ids come from C4App rather than from the beans, and each side queries only
		// with its own ids.
		sourceFormIds = C4App.getSourceFormIds();
		targetFormIds = C4App.getTargetFormIds();

        sourcePageIds = C4App.getSourcePageIds();
		targetPageIds = C4App.getTargetPageIds();
        
        // Fixed to false, so getProfiles is queried with the same C4 flag for both apps.
        isC5App = false;
    }

    @Test
    public void profilesTest() throws Exception 
    {
        List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
        List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
        // profilesColumnTest below fetches the same two lists again and compares them through
        // assertColumns against the Profile class.
        AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
    }
    
    @Test
    public void profilesColumnTest() throws Exception 
    {
        List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
        List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
        AssertUtil.assertColumns(Profile.class, profileSourceList, profileTargetList);
    }

    @Test
    public void rolesTest() throws Exception
    {
        List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
        List<Role> roleTargetList = targetBean.getRoles(targetAppId);
    	AssertUtil.assertPojoArrays(roleSourceList.toArray(), roleTargetList.toArray());
    }
                           
    @Test
    public void rolesColumnTest() throws Exception
    {
        List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
        List<Role> roleTargetList = targetBean.getRoles(targetAppId);
    	AssertUtil.assertColumns(Role.class, roleSourceList, roleTargetList);
    }

    @Test
    public void sharingRulesMetaLevelTest() throws Exception 
    {
        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
        AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
    }
                      
    @Test
    public void sharingRulesMetaLevelColumnTest() throws Exception 
    {
        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
        AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
    }
                                
    @Test
    public void roleHierarchiesTest() throws Exception 
    {
        // Role hierarchies are fetched by form ids alone, with no app id.
        List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
        List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
        AssertUtil.assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
    }
			    
    @Test
    public void roleHierarchiesColumnTest() throws Exception 
    {
        List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
        List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
        AssertUtil.assertColumns(RoleHierarchy.class, roleHierarchiesSourceList, roleHierarchiesTargetList);
    }
							
    @Test
    public void sharingRulesDataLevelTest() throws Exception 
    {
        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
        AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
    }
								    
    @Test
    public void sharingRulesDataLevelColumnTest() throws Exception 
    {
        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
        AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
    }
									 
    @Test
    public void appUserDetailsTest() throws Exception 
    {
        List<AppUserDetails> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
        List<AppUserDetails> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
        // The target owner admin is added at index 0, and the first entry whose email equals the
        // source account email is removed; when none matches, orElse(null) leaves remove with
        // nothing to remove unless the list holds a null.
        appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC4());
        appUserDetailsSourceList.remove(appUserDetailsSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
        // Both lists are sorted by the natural order of AppUserDetails, so the index where the
        // owner was inserted doesn't affect the comparison.
        Collections.sort(appUserDetailsSourceList); Collections.sort(appUserDetailsTargetList);
        AssertUtil.assertPojoArrays(appUserDetailsSourceList.toArray(), appUserDetailsTargetList.toArray());
    }
										    
    @Test
    public void appUserDetailsColumnTest() throws Exception 
    {
        List<AppUserDetails> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
        List<AppUserDetails> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
        // Repeats the owner substitution from appUserDetailsTest so that the column check compares
        // the same set of users.
        appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC4());
        appUserDetailsSourceList.remove(appUserDetailsSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
        Collections.sort(appUserDetailsSourceList); Collections.sort(appUserDetailsTargetList);
        AssertUtil.assertColumns(AppUserDetails.class, appUserDetailsSourceList, appUserDetailsTargetList);
    }
									 
    @Test
    public void sharedDetailsTest() throws Exception 
    {
        // Shared details are looked up by page ids rather than by app id.
        List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
        List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
        AssertUtil.assertPojoArrays(sharedDetailSourceList.toArray(), sharedDetailTargetList.toArray());
    }
										    
    @Test
    public void sharedDetailsColumnTest() throws Exception 
    {
        List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
        List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
        AssertUtil.assertColumns(SharedDetail.class, sharedDetailSourceList, sharedDetailTargetList);
    }
}
