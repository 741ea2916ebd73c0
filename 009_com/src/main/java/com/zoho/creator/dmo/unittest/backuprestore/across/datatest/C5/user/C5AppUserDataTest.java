/*
 * Checks that the user and permission data of the C5 app match between the source scope and the
 * target scope: profiles, roles, meta-level and data-level sharing rules, role hierarchies and app
 * user details. initialise runs once and looks up one bean per scope, caching the app ids and form
 * ids that every test reads. Each kind of data is fetched from both beans and checked twice. One
 * test passes both lists as arrays to AssertUtil.assertPojoArrays, and its paired Column test
 * passes them with the element class to AssertUtil.assertColumns.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class C5AppUserDataTest
{
	/**
	 * Both beans come from the same bean name looked up in different scopes. All static fields are
	 * filled once by initialise and shared by every test.
	 */
	private static AppBean sourceBean;
	private static AppBean targetBean;
	private static Long sourceAppId;
	private static Long targetAppId;
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	/**
	 * Always true after initialise, and only getProfiles receives it.
	 */
	private static boolean isC5App;
	
	@BeforeClass
	public static void initialise() throws Exception
	{
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		targetBean =  (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
		// These names match the app that C5AppBRListener backs up and the display name it restores
		// that app under.
		sourceAppId = sourceBean.getAppId("c5-source");
		targetAppId = targetBean.getAppId("c5-target");
		// Form ids come from C5App, which C5AppInitListener initialises with these same scope ids
		// at run start. They feed the sharing rule and role hierarchy queries.
		sourceFormIds = C5App.getSourceFormIds();
		targetFormIds = C5App.getTargetFormIds();
		isC5App = true;
	}

	@Test
	public void profilesTest() throws Exception
	{
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId,isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
		// Neither list is sorted here, so the comparison sees each list in the order its bean
		// returns it.
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}

	@Test
	public void profilesColumnTest() throws Exception
	{
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId,isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
		
		// Uses the same data as profilesTest, checked through the class-based column comparison
		// instead of the array one.
		AssertUtil.assertColumns(Profile.class,profileSourceList,profileTargetList);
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
		
		AssertUtil.assertColumns(Role.class,roleSourceList,roleTargetList);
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
		
		AssertUtil.assertColumns(SharingRule.class,sharingRuleSourceList,sharingRuleTargetList);
	}

	@Test
	public void roleHierarchiesTest() throws Exception
	{
		// Role hierarchies are fetched by form ids alone, without the app id.
		List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
		AssertUtil.assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
		
	}
	
	@Test
	public void roleHierarchiesColumnTest() throws Exception
	{
		List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
		
		AssertUtil.assertColumns(RoleHierarchy.class,roleHierarchiesSourceList,roleHierarchiesTargetList);
	}
	
	@Test
	public void sharingRulesDataLevelTest() throws Exception
	{
		// Uses the same inputs as the meta-level test, but goes through the data-level query.
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
		
	}

	@Test
	public void sharingRulesDataLevelColumnTest() throws Exception
	{
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		
		AssertUtil.assertColumns(SharingRule.class,sharingRuleSourceList,sharingRuleTargetList);
	}

	@Test
	public void appUserDetailsTest() throws Exception
	{
		//in the source list, swap the source account's owner for the target owner before comparing.
		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		
		// getAppUserDetails must return a modifiable list. Adding the target owner before removing
		// the source account keeps the source list at its original size when exactly one entry
		// matches the email.
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		// Only the first match is removed. If nothing matches, orElse(null) makes remove look for
		// a null element, so the list ends one entry longer than it started.
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
                .filter(a->a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL))
                .findFirst().orElse(null));
		
		// Sorting both lists by AppUserDetail's natural order makes the comparison independent of
		// query order and of the insertion at index 0. Collections.sort requires AppUserDetail to
		// be Comparable.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		
		AssertUtil.assertPojoArrays(appUserDetailsSourceList.toArray(),appUserDetailsTargetList.toArray());
	}
	
	@Test
	public void appUserDetailsColumnTest() throws Exception
	{
		//in the source list, swap the source account's owner for the target owner before comparing.
		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		
		// Applies the same owner swap as appUserDetailsTest, so both user detail tests compare
		// identically prepared lists.
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
                .filter(a->a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL))
                .findFirst().orElse(null));
		
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		
		AssertUtil.assertColumns(AppUserDetail.class,appUserDetailsSourceList,appUserDetailsTargetList);
	}
	
}
