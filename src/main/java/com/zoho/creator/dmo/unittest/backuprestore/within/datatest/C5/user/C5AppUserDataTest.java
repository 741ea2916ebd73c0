/*
 * Checks that user and access metadata survive backup and restore. Each test reads the same kind
 * of record from the c5-source app and the restored c5-target app and asserts that the two match.
 * Static fields, set once in initialise, hold the bean, app id and form id list for each side, and
 * every test only reads them. Each record type is checked twice: once with assertPojoArrays on the
 * two lists as arrays, and once with assertColumns given the record class. Both apps must already
 * exist when the class starts, because getAppId looks them up by name.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C5.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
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
	private static AppBean sourceBean;
	private static AppBean targetBean;
	private static Long sourceAppId;
	private static Long targetAppId;
	/**
	 * Form ids for each app come from C5App rather than from the beans, and the sharing rule and
	 * role hierarchy queries are driven by these lists.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	/**
	 * Always true here, and only the profile queries take it.
	 */
	private static boolean isC5App;

	
	@BeforeClass
	public static void initialise() throws Exception
	{
		// Both sides use the same bean type and scope; only the app id or form ids passed to each
		// call separate source from target.
		sourceBean = (AppBean)BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		targetBean = (AppBean)BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		sourceAppId = sourceBean.getAppId("c5-source");
		targetAppId = targetBean.getAppId("c5-target");
		sourceFormIds = C5App.getSourceFormIds();
		targetFormIds = C5App.getTargetFormIds();
		isC5App = true;
	}
	
	@Test
	public void profilesTest() throws Exception
	{
		List<Profile> profileSourceList  = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList  = targetBean.getProfiles(targetAppId, isC5App);
		
		// Profiles are compared in the order the bean returns them, unlike app user details, which
		// are sorted first.
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}
	
	@Test
	public void profilesColumnTest() throws Exception
	{
		List<Profile> profileSourceList  = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList  = targetBean.getProfiles(targetAppId, isC5App);
		
		AssertUtil.assertColumns(Profile.class, profileSourceList, profileTargetList);
	}
	
	@Test
	public void rolesTest() throws Exception
	{
		List<Role> roleSourceList  = sourceBean.getRoles(sourceAppId);
		List<Role> roleTargetList  = targetBean.getRoles(targetAppId);
		
		AssertUtil.assertPojoArrays(roleSourceList.toArray(), roleTargetList.toArray());
	}
	
	@Test
	public void rolesColumnTest() throws Exception
	{
		List<Role> roleSourceList  = sourceBean.getRoles(sourceAppId);
		List<Role> roleTargetList  = targetBean.getRoles(targetAppId);
		
		AssertUtil.assertColumns(Role.class, roleSourceList, roleTargetList);
	}
	
	@Test
	public void sharingRulesMetaLevelTest() throws Exception
	{
		// Meta-level and data-level sharing rules come from separate bean methods but are checked
		// the same way.
		List<SharingRule> sharingRuleSourceList  = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList  = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
		
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}
	
	@Test
	public void sharingRulesMetaLevelColumnTest() throws Exception
	{
		List<SharingRule> sharingRuleSourceList  = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList  = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
		
		AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}
	
	@Test
	public void roleHierarchiesTest() throws Exception
	{
		// Role hierarchies are fetched by form ids alone, with no app id.
		List<RoleHierarchy> roleHierarchiesSourceList  = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList  = targetBean.getRoleHierarchy(targetFormIds);
		
		AssertUtil.assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
	}
	
	@Test
	public void roleHierarchiesColumnTest() throws Exception
	{
		List<RoleHierarchy> roleHierarchiesSourceList  = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList  = targetBean.getRoleHierarchy(targetFormIds);
		
		AssertUtil.assertColumns(RoleHierarchy.class, roleHierarchiesSourceList, roleHierarchiesTargetList);
	}
	
	@Test
	public void sharingRulesDataLevelTest() throws Exception
	{
		List<SharingRule> sharingRuleSourceList  = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList  = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}
	
	@Test
	public void sharingRulesDataLevelColumnTest() throws Exception
	{
		List<SharingRule> sharingRuleSourceList  = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList  = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		
		AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}
	
	@Test
	public void appUserDetailsTest() throws Exception
	{
		List<AppUserDetail> appUserDetailsSourceList  = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList  = targetBean.getAppUserDetails(targetAppId);

		// Sorting both lists by AppUserDetail's natural order keeps the result from depending on
		// the order each app returns its users in. Collections.sort sorts in place, so the lists
		// returned by the bean must be modifiable.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		
		AssertUtil.assertPojoArrays(appUserDetailsSourceList.toArray(), appUserDetailsTargetList.toArray());
	}
	
	@Test
	public void appUserDetailsColumnTest() throws Exception
	{
		List<AppUserDetail> appUserDetailsSourceList  = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList  = targetBean.getAppUserDetails(targetAppId);

		// Sorted as in appUserDetailsTest, so both lists are in the same order before the column
		// check.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		
		AssertUtil.assertColumns(AppUserDetail.class, appUserDetailsSourceList, appUserDetailsTargetList);
	}
}
