/*
 * Checks that the profiles, roles, sharing rules, role hierarchies and app users read from the C5
 * target app match those read from the C5 source app. Setup runs once and fills static fields that
 * every test reads: the two app beans, their app ids and their form ids. Each kind of record has a
 * pair of tests. Both tests fetch the same list from each side. One compares whole objects through
 * assertPojoArrays, and the other compares the lists through assertColumns, keyed on the record
 * class.
 */
package com.zoho.creator.dmo.unittest.backuprestore.across.datatest.C5.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C5App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.BRUnitTestUtil;
import com.zoho.creator.dmo.util.AppUserDetails;
import com.zoho.creator.dmo.util.Profile;
import com.zoho.creator.dmo.util.Role;
import com.zoho.creator.dmo.util.RoleHierarchy;
import com.zoho.creator.dmo.util.SharingRule;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class C5AppUserDataTest {
	/**
	 * Both beans use the same lookup name but are resolved against different scope ids, so each
	 * one reads its own side's data.
	 */
	private static AppBean sourceBean;
	private static AppBean targetBean;
	private static Long sourceAppId;
	private static Long targetAppId;
	/**
	 * Form id lists for each side, passed to the sharing rule and role hierarchy queries.
	 */
	private static List<Long> sourceFormIds;
	private static List<Long> targetFormIds;
	/**
	 * Set to true in setup and passed unchanged to getProfiles on both sides, so the two calls are
	 * made the same way.
	 */
	private static boolean isC5App;

	/**
	 * JUnit runs this once before any test, and the static fields it sets are shared by every
	 * test; an exception here stops every test in the class from running.
	 */
	@BeforeClass
	public static void initialise() throws Exception {
		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_TARGET_SCOPE_ID);

		sourceAppId = sourceBean.getAppId("c5-source");
		targetAppId = targetBean.getAppId("c5-target");

		sourceFormIds = C5App.getSourceFormIds();
		targetFormIds = C5App.getTargetFormIds();

		isC5App = true;
	}

	@Test
	public void profilesTest() throws Exception {
		// Both sides are queried with identical arguments apart from bean, app id and form ids, so
		// a difference in the lists comes from the stored data.
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);

		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}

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
		// Role hierarchies are fetched by form ids only, without the app id.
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
		// add(0, ...) below needs a mutable list from getAppUserDetails; an unmodifiable one would
		// throw UnsupportedOperationException.
		List<AppUserDetails> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetails> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);

		/* Adding the target owner admin and removing the source account user
		 * so that the source list can be compared with the target list.
		 */
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		// When no user has the source account email, orElse yields null, and remove(null) leaves
		// the list as fetched unless it holds a null entry. Every entry needs a non-null email id,
		// since equals is called on it.
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
				.filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));

		// Sorting both lists by the natural order of AppUserDetails means neither fetch order nor
		// the insert at index 0 decides how the two arrays line up.
		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);

		AssertUtil.assertPojoArrays(appUserDetailsSourceList.toArray(), appUserDetailsTargetList.toArray());
	}

	@Test
	public void appUserDetailsColumnTest() throws Exception {
		List<AppUserDetails> appUserDetailsSourceList = sourceBean.getAppUserDetails(sourceAppId);
		List<AppUserDetails> appUserDetailsTargetList = targetBean.getAppUserDetails(targetAppId);

		// Same adjustment as in appUserDetailsTest; keep the two in step so both tests compare the
		// same lists.
		appUserDetailsSourceList.add(0, BRUnitTestUtil.getTargetOwnerAdminC5());
		appUserDetailsSourceList.remove(appUserDetailsSourceList.stream()
				.filter(a -> a.getEmailId().equals(BRTestConstants.C5_SOURCE_ACCOUNT_EMAIL)).findFirst().orElse(null));

		Collections.sort(appUserDetailsSourceList);
		Collections.sort(appUserDetailsTargetList);

		AssertUtil.assertColumns(AppUserDetails.class, appUserDetailsSourceList, appUserDetailsTargetList);
	}
}
