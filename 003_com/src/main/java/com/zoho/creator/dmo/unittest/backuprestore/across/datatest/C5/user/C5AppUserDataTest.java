/*
 * Compares user-related records of the app in the C5 source scope with those of the app in the C5
 * target scope. A one-time setup resolves an AppBean for each scope, the two app IDs and the two
 * form ID lists. Every test reads the same kind of records from both beans and hands the pair to
 * AssertUtil. Each record type (profiles, roles, meta-level and data-level sharing rules, role
 * hierarchies, app users) is checked twice: once with assertPojoArrays on whole objects and once
 * with assertColumns against its class. The app user tests first adjust the source list, because
 * the source account's user is expected to be replaced by the target owner and admin.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class C5AppUserDataTest
{
	/**
	 * Bean bound to the source scope ID; every source-side read in this class goes through it, as
	 * every target-side read goes through targetBean.
	 */
	private static AppBean sourceBean;
	private static AppBean targetBean;
	private static Long sourceAppId;
	private static Long targetAppId;
	/**
	 * Form IDs for each side, used by the sharing rule and role hierarchy reads but not by the
	 * profile, role or app user reads.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	/**
	 * Set to true in setup and never changed; both getProfiles calls pass it, so the source and
	 * target reads use the same flag.
	 */
	private static boolean isC5App;
	
	/**
	 * Runs once before any test, which is why the state it fills is static; the tests only read
	 * these fields and never change them.
	 */
	@BeforeAll
	public static void initialise() throws Exception
	{
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);
		sourceAppId = sourceBean.getAppId("c5-source");
		targetAppId = targetBean.getAppId("c5-target");
		sourceFormIds = C5App.getSourceFormIds();
		targetFormIds = C5App.getTargetFormIds();
		isC5App = true;
	}
	
	@Test
	public void profilesTest() throws Exception
	{
		// Both sides are read fresh in each test, so no test depends on another having run first.
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}
	
	@Test
	public void profilesColumnTest() throws Exception
	{
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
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
		// Meta-level sharing rules take both the form IDs and the app ID of each side.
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
		// Role hierarchies are fetched by form IDs alone, with no app ID, unlike the sharing rule
		// reads.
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
		// Data-level rules use the same arguments as the meta-level read but come from a separate
		// call, so the two levels are checked independently.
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
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		// Index 0 has no effect on the result because the list is sorted before the comparison. If
		// no user has the source account email, orElse(null) makes remove look for a null element,
		// so the list keeps the source user as well as the added one.
		appUserSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		
		// The source account's user is replaced by the target owner and admin
		appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
		
		// Both lists are put in DMOAppUser's natural order, which this call requires it to have,
		// so the comparison does not depend on the order each bean returns users in.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		
		AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
	}
	
	@Test
	public void appUserDetailsColumnTest() throws Exception
	{
		// Uses the same add, remove and sort steps as appUserDetailsTest before the column
		// comparison; changing one test's adjustment without the other makes them compare
		// different lists.
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		
		appUserSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		
		// The source account's user is replaced by the target owner and admin
		appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
		
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		
		AssertUtil.assertColumns(DMOAppUser.class, appUserSourceList, appUserTargetList);
	}
}
