/*
 * Compares user-access data of the app named c4-source with the app named c4-target in the other
 * scope. A one-time setup looks up one AppBean per scope and caches the app ids, form ids and page
 * ids in static fields. Each test then fetches one kind of record (profiles, roles, meta-level and
 * data-level sharing rules, role hierarchies, app users, shared details) from both sides. Every
 * kind is checked twice: assertPojoArrays compares the records as arrays, and assertColumns
 * compares them column by column against the record class.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C4.user;

import static com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil.assertColumns;
import static com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil.assertPojoArrays;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_SOURCE_ACCOUNT_EMAIL;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_SOURCE_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.C4_TARGET_SCOPE_ID;
import static com.zoho.creator.dmo.unittestutil.BRTestConstants.IS_ENV_LOCAL;
import static org.junit.Assume.assumeTrue;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppUserDetail;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class C4AppUserDataTest{
	
	/**
	 * One bean per scope; both come from the same bean name and differ only by the scope id.
	 */
	private static AppBean sourceBean;
	private static AppBean targetBean;
	
	/**
	 * Resolved once by app name and shared by every test in the class.
	 */
	private static Long sourceAppId;
	private static Long targetAppId;
	
	/**
	 * Form ids drive the sharing rule and role hierarchy queries.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	
	/**
	 * Page ids drive only the shared detail queries.
	 */
	private static List<Long> sourcePageIds;
	private static List<Long> targetPageIds;

	/**
	 * Passed to getProfiles so that profiles are read in the non-C5 mode.
	 */
	private static boolean isC5App;
	@BeforeClass
    public static void initialise() throws Exception {
		// A failed assumption in @BeforeClass marks the whole class as skipped, not failed, when
		// IS_ENV_LOCAL is false, so no test reads the uninitialised static fields.
		assumeTrue(IS_ENV_LOCAL);
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", C4_SOURCE_SCOPE_ID);
		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", C4_TARGET_SCOPE_ID);
		
		// App ids are resolved by name in each scope, so c4-target must already exist in the
		// target scope when the class starts.
		sourceAppId = sourceBean.getAppId("c4-source");
		targetAppId = targetBean.getAppId("c4-target");
		
		sourceFormIds = C4App.getSourceFormIds();
		targetFormIds = C4App.getTargetFormIds();
		
		sourcePageIds = C4App.getSourcePageIds();
		targetPageIds = C4App.getTargetPageIds();
		
		isC5App = false;
	}
	@Test
	public void profilesTest() throws Exception {
		// Records are compared in the order each bean returns them; no sort is applied here,
		// unlike the app user tests.
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}
	@Test
	public void profilesColumnTest() throws Exception {
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		assertColumns(Profile.class, profileSourceList, profileTargetList);
	}
	@Test
	public void rolesTest() throws Exception {	
		List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
		List<Role> roleTargetList = targetBean.getRoles(targetAppId);
		assertPojoArrays(roleSourceList.toArray(), roleTargetList.toArray());
	}
	@Test
	public void rolesColumnTest() throws Exception {	
		List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
		List<Role> roleTargetList = targetBean.getRoles(targetAppId);
		assertColumns(Role.class, roleSourceList, roleTargetList);
	}
	@Test
	public void sharingRulesMetaLevelTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
		assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}
	@Test
	public void sharingRulesMetaLevelColumnTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);
		assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}
	@Test
	public void roleHierarchiesTest() throws Exception {	
		// Role hierarchies are fetched by form ids alone, with no app id.
		List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
		assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
	}
	@Test
	public void roleHierarchiesColumnTest() throws Exception {	
		List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
		List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);
		assertColumns(RoleHierarchy.class, roleHierarchiesSourceList, roleHierarchiesTargetList);
	}
	@Test
	public void sharingRulesDataLevelTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}
	@Test
	public void sharingRulesDataLevelColumnTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);
		assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}
	@Test
	public void appUserDetailsTest() throws Exception {
		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		// The source list is turned into the expected target list. The target owner entry from
		// getTargetOwnerAdminC4 is inserted, and the first entry whose email equals
		// C4_SOURCE_ACCOUNT_EMAIL is dropped. For example, source [A, sourceOwner] becomes
		// [targetOwner, A]. If no entry matches, remove(null) removes nothing unless the list
		// holds a null. The list returned by getAppUserDetails must be modifiable, or add throws.
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC4());
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
				.filter(a -> a.getEmailId().equals(C4_SOURCE_ACCOUNT_EMAIL))
				.findFirst().orElse(null));
		// Both sides are sorted by AppUserDetail's natural order, so the owner entry inserted at
		// index 0 does not break the positional comparison.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		assertPojoArrays(appUserDetailsSourceList.toArray(), appUserDetailsTargetList.toArray());
	}
	@Test
	public void appUserDetailsColumnTest() throws Exception {
		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		// The same expected-list adjustment and sort as in appUserDetailsTest are applied before
		// the column check.
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC4());
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
				.filter(a -> a.getEmailId().equals(C4_SOURCE_ACCOUNT_EMAIL))
				.findFirst().orElse(null));
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		assertColumns(AppUserDetail.class, appUserDetailsSourceList, appUserDetailsTargetList);
	}
	@Test
	public void sharedDetailsTest() throws Exception {
		// Shared details are looked up by page ids rather than by app id.
		List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
		List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
		assertPojoArrays(sharedDetailSourceList.toArray(), sharedDetailTargetList.toArray());
	}
	@Test
	public void sharedDetailsColumnTest() throws Exception {
		List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
		List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
		assertColumns(SharedDetail.class, sharedDetailSourceList, sharedDetailTargetList);
	}
}
