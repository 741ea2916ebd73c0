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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Compares the user-related records of the "c5-source" app with those of "c5-target": profiles,
 * roles, sharing rules, role hierarchies and app users. Each kind has two tests: one compares the
 * whole objects and the other compares column values.
 */
public class C5AppUserDataTest {
    private static AppBean sourceBean, targetBean;
    private static Long sourceAppId, targetAppId;
    private static List<Long> sourceFormIds, targetFormIds;
    /**
     * Passed only to getProfiles. It is set to true in initialise, so every profile lookup here
     * uses the C5 variant.
     */
    private static boolean isC5App;

    @BeforeAll
    public static void initialise() throws Exception {

        sourceBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);
        targetBean = (AppBean) BeanUtil.lookup("AppBean-ST", BRTestConstants.C5_SOURCE_SCOPE_ID);

        sourceAppId = sourceBean.getAppId("c5-source");
        targetAppId = targetBean.getAppId("c5-target");
        // These form id lists drive the sharing rule and role hierarchy lookups. The source list
        // must be paired with the source bean and the target list with the target bean.
        sourceFormIds = C5App.getSourceFormIds();
        targetFormIds = C5App.getTargetFormIds();

        isC5App = true;
    }

    //To test the profile details
    @Test
    public void profilesTest() throws Exception {

        List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
        List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);

        //Asserting that the profile values are same in source and target
        AssertUtil.assertPojoArrays(profileSourceList.toArray(), profileTargetList.toArray());
    }

    //To test the column values of the profiles
    @Test
    public void profilesColumnTest() throws Exception {

        List<Profile> profileSourceList = sourceBean.getProfiles(sourceAppId, isC5App);
        List<Profile> profileTargetList = targetBean.getProfiles(targetAppId, isC5App);

        AssertUtil.assertColumns(Profile.class, profileSourceList, profileTargetList);
    }

    //To test the role details
    @Test
    public void rolesTest() throws Exception {

        List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
        List<Role> roleTargetList = targetBean.getRoles(targetAppId);

        //Asserting that the role values are same in source and target
        AssertUtil.assertPojoArrays(roleSourceList.toArray(), roleTargetList.toArray());
    }

    //To test the column values of the roles
    @Test
    public void rolesColumnTest() throws Exception {

        List<Role> roleSourceList = sourceBean.getRoles(sourceAppId);
        List<Role> roleTargetList = targetBean.getRoles(targetAppId);

        AssertUtil.assertColumns(Role.class, roleSourceList, roleTargetList);
    }

    //To test the metaLevel sharing rule details
    @Test
    public void sharingRulesMetaLevelTest() throws Exception {

        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);

        //Asserting that the metaLevel sharing rule values are same in source and target
        AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
    }

    //To test the column values of the metaLevel sharing rules
    @Test
    public void sharingRulesMetaLevelColumnTest() throws Exception {

        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesMetaLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesMetaLevel(targetFormIds, targetAppId);

        AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
    }

    //To test the role hierarchy details
    @Test
    public void roleHierarchiesTest() throws Exception {

        // Role hierarchies are looked up by form ids alone, not by app id like roles and profiles.
        List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
        List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);

        //Asserting that the role hierarchy values are same in source and target
        AssertUtil.assertPojoArrays(roleHierarchiesSourceList.toArray(), roleHierarchiesTargetList.toArray());
    }

    //To test the column values of the role hierarchies
    @Test
    public void roleHierarchiesColumnTest() throws Exception {

        List<RoleHierarchy> roleHierarchiesSourceList = sourceBean.getRoleHierarchy(sourceFormIds);
        List<RoleHierarchy> roleHierarchiesTargetList = targetBean.getRoleHierarchy(targetFormIds);

        AssertUtil.assertColumns(RoleHierarchy.class, roleHierarchiesSourceList, roleHierarchiesTargetList);
    }

    //To test the dataLevel sharing rule details
    @Test
    public void sharingRulesDataLevelTest() throws Exception {

        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);

        //Asserting that the dataLevel sharing rule values are same in source and target
        AssertUtil.assertPojoArrays(sharingRuleSourceList.toArray(), sharingRuleTargetList.toArray());
    }

    //To test the column values of the dataLevel sharing rules
    @Test
    public void sharingRulesDataLevelColumnTest() throws Exception {

        List<SharingRule> sharingRuleSourceList = sourceBean.getSharingRulesDataLevel(sourceFormIds, sourceAppId);
        List<SharingRule> sharingRuleTargetList = targetBean.getSharingRulesDataLevel(targetFormIds, targetAppId);

        AssertUtil.assertColumns(SharingRule.class, sharingRuleSourceList, sharingRuleTargetList);
    }

    //To test the app user details
    @Test
    public void appUsersTest() throws Exception {

        List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
        List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);

        // Both lists are sorted into natural order, so the comparison does not depend on the order
        // getAppUsers returns. This needs DMOAppUser to be Comparable and the returned lists to be
        // mutable, because Collections.sort works in place and throws on an unmodifiable list.
        Collections.sort(appUserSourceList);
        Collections.sort(appUserTargetList);

        //Asserting that the app user values are same in source and target
        AssertUtil.assertPojoArrays(appUserSourceList.toArray(), appUserTargetList.toArray());
    }

    //To test the column values of the app users
    @Test
    public void appUsersColumnTest() throws Exception {

        List<DMOAppUser> appUserSourceList = sourceBean.getAppUsers(sourceAppId);
        List<DMOAppUser> appUserTargetList = targetBean.getAppUsers(targetAppId);

        // Sorted for the same reason as in appUsersTest, so columns are compared between matching
        // users.
        Collections.sort(appUserSourceList);
        Collections.sort(appUserTargetList);

        AssertUtil.assertColumns(DMOAppUser.class, appUserSourceList, appUserTargetList);
    }
}
