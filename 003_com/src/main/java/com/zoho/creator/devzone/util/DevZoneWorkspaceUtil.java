/*
 * Looks up and creates developer zone workspaces for a user's ZUID. Both lookups walk the
 * workspaces the user belongs to and resolve each one's ZID details through the public user meta
 * manager. They accept the first developer zone space where the user is super admin, returning its
 * ID or screen name, or null when none matches. Creation takes one of two paths: a C6 signup
 * through the other-service signup bean, or a C5 path that creates an IAM service org, turns off
 * its C6 signup, and runs the workspace processor.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.signup.exception.PublicDBException;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;
import com.zoho.creator.signup.util.Service;
import com.zoho.creator.signup.util.SignupInfo;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class DevZoneWorkspaceUtil {

    private static final Logger LOGGER = Logger.getLogger(DevZoneWorkspaceUtil.class.getName());

    /**
     * Returns the first match in the order getWorkspacesForZohoUser yields spaces, so a user who
     * is super admin of several developer zone spaces gets only one of them.
     */
    public static Long getDevZoneSpaceIdFromAdminZUID(Long adminZUID) throws Exception {
        PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
        SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
        for (Long spaceId : sharedWorkspacesApi.getWorkspacesForZohoUser(adminZUID)) {
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null) {
                Integer spaceType = zidDetails.getSpaceidsEntity().getType();
                // space type 8 marks a developer zone workspace
                if (Objects.equals(Integer.valueOf(8), spaceType)) {
                    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
                    Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
                    // Objects.equals avoids unboxing, so a null role fails the check instead of
                    // throwing.
                    if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
                        return spaceId;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Runs the same search as getDevZoneSpaceIdFromAdminZUID, but returns the screen name from the
     * matched space's ZID details instead of its ID.
     */
    public static String getDevZoneScreenNameFromAdminZUID(Long adminZUID) throws Exception {
        PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
        SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
        for (Long spaceId : sharedWorkspacesApi.getWorkspacesForZohoUser(adminZUID)) {
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails != null) {
                Integer spaceType = zidDetails.getSpaceidsEntity().getType();
                // space type 8 marks a developer zone workspace
                if (Objects.equals(Integer.valueOf(8), spaceType)) {
                    ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBeanST(spaceId.toString());
                    Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
                    if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
                        return zidDetails.getCreatorScreenNameEntity().getScreenName();
                    }
                }
            }

        }
        return null;
    }

    /**
     * Builds a C6-flagged developer edition V8 signup for the user's primary email and returns the
     * space ID that doSignup produces. This is the path DevZoneUtil uses when a user has no
     * developer zone yet.
     */
    public static Long createDeveloperZoneWorkspace(CreatorUser user) throws Exception {
        SignupInfo signupInfo = new SignupInfo(Service.CREATOR_DEV_ACCOUNT);
        signupInfo.setPlanNo(CreatorPlan.DEVELOPER_EDITION_V8.getPlanNo());
        signupInfo.setAdminEmail(user.getPrimaryEmail());
        signupInfo.setC6Signup(Boolean.TRUE);
        OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
        Long spaceId = signupBean.doSignup(signupInfo);
        LOGGER.log(Level.SEVERE, "C6 Developer Zone Space Created for ZUID {0}", new Object[] { user.getZuid() });
        return spaceId;
    }

    public static Long createC5DeveloperZoneWorkspace(CreatorUser user) throws Exception {
        // The generated user name serves as the service org's screen name and org name, and as the
        // workspace's screen name.
        String screenName = CreatorIAMUtil.generateUserName(user, true);

        long ZSOID = SignupUtil.createServiceOrg(user, screenName, screenName, true, null, true);
        ServiceOrgAPI serviceOrgAPI = IAMProxy.getInstance().getServiceOrgAPI();
        // C6 signup is switched off on the new org before the workspace processor runs.
        serviceOrgAPI.updateServiceOrgProperty(AccountsConstants.OrgType.CREATOR.getType(), ZSOID, "is_c6_signup_enabled", "false");

        // The workspace's space ID is the service org ID, so the value returned at the end is the
        // same number given to the context.
        String spaceId = String.valueOf(ZSOID);

        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
        mainContext.setScreenName(screenName);
        mainContext.setSpaceId(spaceId);
        mainContext.setIAMUser(user);
        mainContext.setPlanNo(CreatorPlan.DEVELOPER_EDITION.getPlanNo());
        mainContext.setJsonobject(new JSONObject());
        WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);

        try {
            processor.process();
            LOGGER.log(Level.SEVERE, "C5 Developer Zone Space Created for ZUID {0}", new Object[] { user.getZuid() });
        } catch (PublicDBException publicDBException) {
            SignupUtil.deletePublicDBEntriesAndCloseServiceOrg(ZSOID, user.getZuid());
            LOGGER.log(Level.SEVERE, "Exception in Developer Zone Signup ", publicDBException);
            throw publicDBException;
        }

        return ZSOID;
    }

    /**
     * True when the space is C6 custom-app enabled or is a Creator solutions developer account.
     * These are the same two cases that DevZoneADLMUtil treats as keeping production enabled.
     */
    public static boolean isBetaC6DevZoneAccount(Long spaceId) {
        return CustomAppUtil.isC6CustomAppEnabledAccount(spaceId) || PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId);
    }

}
