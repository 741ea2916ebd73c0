/*
 * Checks that the user-related settings of the restored c4-target app match those of c4-source:
 * profiles, roles, role hierarchies, meta- and data-level sharing rules, app users and shared
 * details. initialise resolves both apps and the form and page id lists once into static fields,
 * and every test reads the same kind of records from source and target and compares them. Each
 * kind has two tests, one comparing whole objects with assertPojoArrays and one comparing
 * per-class columns with assertColumns. c4-target is the display name the C4 backup-restore
 * listener gives the restored app.
 */
package com.zoho.creator.dmo.unittest.backuprestore.within.datatest.C4.user;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.C4App;
import com.zoho.creator.dmo.unittest.backuprestore.common.app.bean.interfaces.AppBean;
import com.zoho.creator.dmo.unittest.backuprestore.common.util.AssertUtil;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;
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

/**
 * This Class contains unit test cases for all the user properties
 * <p>
 * List of test cases:
 * <ul>
 * <li>profilesTest
 * <li>rolesTest
 * <li>sharingRulesMetaLevelTest
 * <li>roleHierarchiesTest
 * <li>sharingRulesDataLevelTest
 * <li>appUserDetailsTest
 * <li>sharedDetailsTest
 * </ul>
 * 
 */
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
	 * Always false here, and passed only to getProfiles.
	 */
	private static boolean isC5App;

	@BeforeClass
	public static void initialise() throws Exception {
		// Outside a local environment this skips the whole class instead of failing it, matching
		// the listeners that only create the apps locally.
		Assume.assumeTrue(BRTestConstants.IS_ENV_LOCAL);

		sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C4_SOURCE_SCOPE_ID);
		sourceAppId = sourceBean.getAppId("c4-source");
		// Looks up the app by the display name the restore listener gives it.
		targetAppId = targetBean.getAppId("c4-target");
		sourceFormIds = C4App.getSourceFormIds();
		targetFormIds = C4App.getTargetFormIds();
		sourcePageIds = C4App.getSourcePageIds();
		targetPageIds = C4App.getTargetPageIds();
		isC5App = false;

	}

	@Test
	public void profilesTest() throws Exception {
		// Unlike the other kinds, profiles take the isC5App flag as well as the app id.
		List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
		List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);
		AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
	}

	/**
	 * Compares the same profile lists as profilesTest, but column by column for the Profile class.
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

	/**
	 * Meta-level sharing rules are fetched from the form id list and the app id together.
	 */
	@Test
	public void sharingRulesMetaLevelTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds,targetAppId);
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}

	@Test
	public void sharingRulesMetaLevelColumnTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds,targetAppId);
		AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}
	
	@Test
	public void roleHierarchiesTest() throws Exception {
		// Role hierarchies are fetched by form ids alone, without the app id, so the result
		// depends on what C4App supplies for each side.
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
		// Uses the same form ids and app ids as the meta-level test; only the fetch method
		// differs.
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds,targetAppId);
		AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
	}

	@Test
	public void sharingRulesDataLevelColumnTest() throws Exception {
		List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds,sourceAppId);
		List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds,targetAppId);
		AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
	}

	@Test
	public void appUserDetailsTest() throws Exception {
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		// Sorting by DMOAppUser's natural order puts both lists in the same order before
		// comparing; this needs the returned lists to be modifiable, since Collections.sort throws
		// UnsupportedOperationException otherwise.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
	}
	
	@Test 
	public void appUserDetailsColumnTest() throws Exception {
		List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
		List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);
		// Sorted for the same reason as in appUserDetailsTest, so both lists are in the same order
		// before the column check.
		Collections.sort(appUserSourceList);
		Collections.sort(appUserTargetList);
		AssertUtil.assertColumns(DMOAppUser.class, appUserSourceList, appUserTargetList);
	}

	@Test
	public void sharedDetailsTest() throws Exception {
		// Shared details are keyed by page ids rather than by form or app ids.
		List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
		List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
		AssertUtil.assertPojoArrays(sharedDetailSourceList.toArray(), sharedDetailTargetList.toArray());
	}
	
	/**
	 * Column check on the same shared detail lists as sharedDetailsTest.
	 */
	@Test
	public void sharedDetailsColumnTest() throws Exception {
		List<SharedDetail> sharedDetailSourceList = sourceBean.getSharedDetails(sourcePageIds);
		List<SharedDetail> sharedDetailTargetList = targetBean.getSharedDetails(targetPageIds);
		AssertUtil.assertColumns(SharedDetail.class, sharedDetailSourceList, sharedDetailTargetList);

	}
}
