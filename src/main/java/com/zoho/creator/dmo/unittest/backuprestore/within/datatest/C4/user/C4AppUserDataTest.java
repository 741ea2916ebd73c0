/*
 * Checks that the restored app c4-target carries the same user and access data as c4-source. A
 * one-time setup stores both app IDs and the C4App form and page ID lists in static fields. Each
 * kind of record is fetched from both sides and compared twice: as whole objects with
 * AssertUtil.assertPojoArrays, and per column with AssertUtil.assertColumns. Setup looks up
 * c4-source and c4-target by name, as C4AppBRListener leaves them, and outside a local environment
 * the whole class is skipped.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.util.AppUserDetail;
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

	/**
	 * Resolved once from the app display names and reused by every test.
	 */
	private static Long sourceAppId;
	private static Long targetAppId;

	/**
	 * The source and target form ID lists come from C4App, not from the beans; they select which
	 * forms' sharing rules and role hierarchies are read.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;

	/**
	 * The page ID lists select the shared details that are compared in the two shared-detail
	 * tests.
	 */
	private static List<Long> sourcePageIds;
	private static List<Long> targetPageIds;

	/**
	 * Set to false in initialise and passed to getProfiles as its flag for both apps.
	 */
	private static boolean isC5App;

	@BeforeClass
	public static void initialise() throws Exception {
		// A failed assumption in a @BeforeClass method marks every test in the class as skipped
		// rather than failed, so non-local runs skip all the comparisons.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);

		// Both beans come from the same lookup key; the source and target sides differ only in the
		// app IDs and the form and page ID lists passed to each call.
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);

		sourceAppId = sourceBean.getAppId("c4-source");
		targetAppId = targetBean.getAppId("c4-target");

		sourceFormIds = C4App.getSourceFormIds();
		targetFormIds = C4App.getTargetFormIds();

		sourcePageIds = C4App.getSourcePageIds();
		targetPageIds = C4App.getTargetPageIds();

		isC5App = false;
	}

	/**
	 * Both lists are passed in the order each bean returns them, with no sorting first.
	 */
	@Test
	public void profilesTest() throws Exception {

		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());

	}

	/**
	 * Reads the same data as profilesTest but checks it per column of Profile instead of as whole
	 * objects.
	 */
	@Test
	public void profilesColumnTest() throws Exception {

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

		// Meta-level and data-level sharing rules are read through separate bean methods, using
		// the same form and app IDs.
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

		// getRoleHierarchy takes only form IDs, not the app ID, so the form lists alone decide
		// which hierarchies are compared.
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
	public void appUserDetailsTest() throws Exception {

		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		// Both lists are sorted in natural order before comparing, so the check does not depend on
		// the order in which the beans return users.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		AssertUtil.assertPojoArrays(appUserDetailsSourceList.toArray(), appUserDetailsTargetList.toArray());

	}

	@Test
	public void appUserDetailsColumnTest() throws Exception {

		List<AppUserDetail> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetail> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);
		AssertUtil.assertColumns(AppUserDetail.class, appUserDetailsSourceList, appUserDetailsTargetList);

	}

	@Test
	public void sharedDetailsTest() throws Exception {

		// Shared details are selected by page IDs alone.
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
