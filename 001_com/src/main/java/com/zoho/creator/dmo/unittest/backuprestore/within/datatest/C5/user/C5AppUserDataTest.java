/*
 * Checks that user and permission data survived the backup and restore: profiles, roles,
 * meta-level and data-level sharing rules, role hierarchies and app users are read from
 * "c5-source" and "c5-target" and compared. Each kind gets two tests, one using assertPojoArrays
 * on the two lists as arrays and one using assertColumns with the element class. All shared state
 * is static and set once in initialise, which needs both apps to exist already and needs the C5App
 * form ids to be filled in. The listeners create the apps and fill in the form ids in their
 * testPlanExecutionStarted hooks.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.DMOAppUser;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class C5AppUserDataTest {

	private static AppBean sourceBean;
	private static AppBean targetBean;
	
	private static Long sourceAppId;
	private static Long targetAppId;
	
	/**
	 * These form ids are passed to the sharing-rule and role-hierarchy queries. The profile, role
	 * and app-user queries use the app ids instead.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	
	/**
	 * This flag is passed only to getProfiles and is set to true in initialise.
	 */
	private static boolean isC5App;
	
	@BeforeClass
	public static void initialise() throws Exception {
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        
        // The two apps are found by display name, so these names must match the ones the restore
        // listener uses.
        sourceAppId = sourceBean.getAppId("c5-source");
        targetAppId = targetBean.getAppId("c5-target");
        
        // These come from C5App's static state, which C5AppInitListener fills through initAppMeta
        // before any test class runs.
        sourceFormIds = C5App.getSourceFormIds(); 
        targetFormIds = C5App.getTargetFormIds();
        
        isC5App = true;
	}
	
	@Test
	public void profilesTest() throws Exception {
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		
		// The lists are compared in the order each bean returns them; unlike the app-user tests,
		// nothing here sorts them first.
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}
	
	@Test
	public void profilesColumnTest() throws Exception {
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		
		// Unlike profilesTest, this takes the element class, so the comparison works from
		// Profile's declared structure rather than from the array contents alone.
		AssertUtil.assertColumns(Profile.class, profileSourceList, profileTargetList);;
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
		// Both the form ids and the app id are passed here, while getRoleHierarchy below takes
		// only form ids.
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
		// The query matches the meta-level test, but the data-level variant of the bean call is
		// used, so both levels of sharing rules get checked separately.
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
		
		// Both lists are sorted by DMOAppUser's natural ordering, so users are paired by that
		// order and not by fetch order. Collections.sort requires DMOAppUser to be Comparable and
		// both lists to be mutable.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		
		AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
	}
	
	@Test
	public void appUsersColumnTest() throws Exception {
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		
		// The same sort is repeated here because each test fetches its own lists and JUnit does
		// not fix the order in which tests run.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		
		AssertUtil.assertColumns(DMOAppUser.class, appUserSourceList, appUserTargetList);
	}
	
}
