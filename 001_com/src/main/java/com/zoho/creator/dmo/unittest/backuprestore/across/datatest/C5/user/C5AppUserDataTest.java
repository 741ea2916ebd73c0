/*
 * JUnit 4 tests check that user-related metadata of "c5-source" matches its restored copy
 * "c5-target". They cover profiles, roles, sharing rules at meta and data level, role hierarchies
 * and app users. Each kind has two tests that fetch the same source and target lists. One compares
 * whole objects with assertPojoArrays, and the other compares them column by column with
 * assertColumns, given the class. Static state is set once before the tests. The app ids come from
 * the names the restore listener uses, and the form ids come from C5App metadata.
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

import org.junit.BeforeClass;
import org.junit.Test;

public class C5AppUserDataTest 
{
	private static AppBean sourceBean;
	private static AppBean targetBean;
	private static Long sourceAppId;
	private static Long targetAppId;
	private static List<Long> sourceFormIds ;
	private static List<Long> targetFormIds ;
	private static boolean isC5App;
	   
	/**
	 * Runs once before any test; all tests share the static ids and beans it sets, so each test
	 * depends on this finishing.
	 */
	@BeforeClass
	public static void initialise() throws Exception 
	{
	   	sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST",BRTestConstants.C5_SOURCE_SCOPE_ID);
	   	targetBean = (AppBean) BeanUtil.lookup("AppBean-ST",BRTestConstants.C5_TARGET_SCOPE_ID);
	   	sourceAppId = sourceBean.getAppId("c5-source");
	   	targetAppId = targetBean.getAppId("c5-target");
	   	sourceFormIds = C5App.getSourceFormIds();
	   	targetFormIds = C5App.getTargetFormIds();
	   	isC5App = true;
	}

	@Test
	public void profilesTest() throws Exception 
	{		
		// Both lists go to the comparison in the order the beans return them; only the user tests
		// sort first.
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId,isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	} 
	
	@Test
	public void profilesColumnTest() throws Exception 
	{				
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId,isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId,isC5App);
		// The class argument tells assertColumns which type's columns to compare across the two
		// lists.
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
		// Meta-level sharing rules are fetched per form list plus app id; source and target each
		// use their own form ids from C5App.
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds,targetAppId);
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	} 
	
	@Test
	public void sharingRulesMetaLevelColumnTest() throws Exception 
	{
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds,targetAppId);
		AssertUtil.assertColumns(SharingRule.class,sharingRuleSourceList,sharingRuleTargetList);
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
		AssertUtil.assertColumns(RoleHierarchy.class,roleHierarchiesSourceList,roleHierarchiesTargetList);
	}
	
	@Test
	public void sharingRulesDataLevelTest() throws Exception 
	{		
		// Same shape as the meta-level test, but it reads data-level sharing rules.
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds,targetAppId);
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	} 
	
	@Test
	public void sharingRulesDataLevelColumnTest() throws Exception 
	{
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds,targetAppId);
		AssertUtil.assertColumns(SharingRule.class,sharingRuleSourceList,sharingRuleTargetList);
	}
	
	@Test
	public void appUserDetailsTest() throws Exception 
	{		
		// The source list is changed below into the expected target list before the comparison, so
		// it must be a modifiable list.
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		//the target app's owner admin is expected in the target user list
		appUserSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		//the source account's user is not expected in the target user list
		appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
		// Both lists are sorted by DMOAppUser's natural order, so the inserted owner at index 0
		// and any order the beans return line up by position. For example, source [a, s] becomes
		// [owner, a, s], then [owner, a] after removal, then sorted, while the target is sorted
		// the same way.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
	} 
	
	@Test
	public void appUserDetailsColumnTest() throws Exception 
	{
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		// This is the same expected-list adjustment as in appUserDetailsTest; keep the two in step
		// when the expected users change.
		appUserSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		appUserSourceList.remove(appUserSourceList.stream().filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		AssertUtil.assertColumns(DMOAppUser.class,appUserSourceList,appUserTargetList);
	}
}
