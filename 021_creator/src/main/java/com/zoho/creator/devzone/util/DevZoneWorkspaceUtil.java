/*
 * Static helpers that find, create and classify workspaces, keyed by space id or by a user's ZUID.
 * The two lookups by admin ZUID walk the workspaces shared with that user and resolve each one
 * through the public user meta bean. They return data for the first space of type 8 in which the
 * user holds the SUPER_ADMIN role. Creation takes one of two routes: a single signup-bean call, or
 * a service org followed by a WorkspaceProcessor run that is rolled back on a public DB failure.
 * The no-argument predicates read the current space id from AppCreatorUtil and delegate to their
 * Long overloads; most of them log any exception and answer false.
 */
package com.zoho.creator.devzone.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.developer.v2.util.CustomAppUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.authorization.OrgConstants;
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
     * Returns the current space id
     */
    public static Long getCurrentSpaceId() {
        return AppCreatorUtil.getZohoSpaceId();
    }

    /**
     * Used to get the space Id of the developer zone from the zuid.
     *
     * @param adminZUID The developer zone admin user id
     */
    public static Long getDevZoneSpaceIdFromAdminZUID(Long adminZUID) throws Exception {

        PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
        SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();

        // Workspaces are checked in the order the sharing API returns them, and the first match
        // wins. If several type-8 spaces have this user as super admin, that order decides which
        // one is returned. Each space id is used as a ZID to find the creator user id, and then
        // that user's ZID details.
        for (Long spaceId : sharedWorkspacesApi.getWorkspacesForZohoUser(adminZUID)) {
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);

            // Spaces with no ZID details are skipped rather than treated as an error.
            if (zidDetails != null) {
                Integer spaceType = zidDetails.getSpaceidsEntity().getType();

                if (Objects.equals(8, spaceType)) {

                    // We need to check if the user is super admin of this space.
                    ZohoCreatorBean zohoCreatorBean = DevZonePersistenceUtil.getZohoCreatorBean(spaceId, TransactionType._SUPPORTS);
                    // If the user has no role in the space, the role is null and Objects.equals
                    // simply fails to match, so the loop moves on.
                    Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
                    if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
                        return spaceId;
                    }
                }
            }
        }

        // Null means no shared workspace matched, including when the user has no shared workspaces
        // at all.
        return null;
    }

    /**
     * Returns Developer Zone Space's screen name for the given admin ZUID
     * @param adminZUID
     * @throws Exception
     */
    public static String getDevZoneScreenNameFromAdminZUID(Long adminZUID) throws Exception {

        PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
        SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();

        // This loop uses the same matching rules as getDevZoneSpaceIdFromAdminZUID, so both
        // methods settle on the same space for a given ZUID, provided the workspace list comes
        // back in the same order.
        for (Long spaceId : sharedWorkspacesApi.getWorkspacesForZohoUser(adminZUID)) {
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);

            if (zidDetails != null) {
                Integer spaceType = zidDetails.getSpaceidsEntity().getType();

                if (Objects.equals(8, spaceType)) {

                    // We need to check if the user is super admin of this space.
                    ZohoCreatorBean zohoCreatorBean = DevZonePersistenceUtil.getZohoCreatorBean(spaceId, TransactionType._SUPPORTS);
                    Integer role = zohoCreatorBean.getRoleFromZuid(adminZUID);
                    if (Objects.equals(ZCAccountUsers.UserRoles.SUPER_ADMIN.getIntValue(), role)) {
                        // The screen name comes from the same ZID details that passed the type
                        // check.
                        return zidDetails.getCreatorScreenNameEntity().getScreenName();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Call this method to create a developer zone for the given user
     *
     * @param user The user to be added as an owner of the DZ
     */
    public static Long createDeveloperZoneWorkspace(CreatorUser user) throws Exception {

        // The space is created entirely through the signup bean, using the Developer Edition V8
        // plan and the C6 signup flag. The user enters only through their primary email as admin
        // email.
        SignupInfo signupInfo = new SignupInfo(Service.CREATOR_DEV_ACCOUNT);
        signupInfo.setPlanNo(CreatorPlan.DEVELOPER_EDITION_V8.getPlanNo());
        signupInfo.setAdminEmail(user.getPrimaryEmail());
        signupInfo.setC6Signup(Boolean.TRUE);
        OtherServiceSignupBean signupBean = new OtherServiceSignupImpl();
        Long spaceId;
        // doSignup returns the new space id. Any exception it throws reaches the caller, and this
        // method does no cleanup.
        spaceId = signupBean.doSignup(signupInfo);
        LOGGER.log(Level.SEVERE, "C6 Developer Zone Space Created for ZUID {0}", new Object[]{user.getZuid()});
        return spaceId;
    }

    /**
     * Call this method to create a C5 developer zone for the given user
     *
     * @param user The user to be added as an owner of the DZ
     */
    public static Long createC5DeveloperZoneWorkspace(CreatorUser user) throws Exception {

        // The generated user name serves as both arguments that createServiceOrg receives from
        // screenName, and later as the workspace screen name. The org must exist before the
        // context is built, because its id becomes the space id.
        String screenName = CreatorIAMUtil.generateUserName(user, true);
        long zsoid = SignupUtil.createServiceOrg(user, screenName, screenName, false, Workspace.AccountType.CREATOR_PLATFORM_DEVELOPER);

        String spaceId = String.valueOf(zsoid);

        WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
        mainContext.setScreenName(screenName);
        mainContext.setSpaceId(spaceId);
        mainContext.setIAMUser(user);
        mainContext.setPlanNo(CreatorPlan.DEVELOPER_EDITION.getPlanNo());
        // The context carries the plain Developer Edition plan, not the V8 plan used by the C6
        // path, plus an empty JSON object.
        mainContext.setJsonobject(new JSONObject());

        WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
        try {
            processor.process();
            LOGGER.log(Level.SEVERE, "C5 Developer Zone Space Created for ZUID {0}", new Object[]{user.getZuid()});
            // The returned id is the numeric org id; the context received only its string form.
            return zsoid;
        } catch (PublicDBException publicDBException) {
            // Only a PublicDBException triggers cleanup. The public DB entries are removed and the
            // service org is closed before the exception is rethrown. Any other exception from
            // process() leaves the org in place.
            SignupUtil.deletePublicDBEntriesAndCloseServiceOrg(zsoid, user.getZuid());
            LOGGER.log(Level.SEVERE, "Exception in Developer Zone Signup ", publicDBException);
            throw publicDBException;
        }
    }

    //below uses the current space id
    public static boolean isDevZoneAccount() {
        // If the current space id is null, unboxing it into long throws. The catch then turns that
        // into false.
        try {
            long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isDevZoneAccount(spaceId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isDevZoneAccount\n", ex);
            return false;
        }
    }

    //below for the handlers in which the spaceid is passed
    public static boolean isDevZoneAccount(Long spaceId) {
        try {
            // Any exception from the space type lookup is logged and reported as false, so callers
            // cannot tell a failed lookup from a non-matching space.
            return Objects.equals(SpaceUtil.getSpaceType(spaceId), 8);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isDevZoneAccount\n", ex);
            return false;
        }
    }

    public static boolean isC5DevZoneAccount() {
        try {
            long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isC5DevZoneAccount(spaceId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isC5DeveloperZoneAccount\n", ex);
            return false;
        }
    }

    public static boolean isC5DevZoneAccount(Long spaceId) {
        try {
            // Unlike isDevZoneAccount, this check reads the space type from the public user meta
            // entity rather than from SpaceUtil. It also requires the entity version to equal the
            // CREATOR_5 version number.
            PublicUserMetaManagerBean pMMB = PublicUserMetaManagerBeanImpl.getInstance();
            Long creatorUserId = pMMB.getCreatorUserIdByZid(spaceId);
            ZIDDetails zidDetails = pMMB.getZIDDetailsByCreatorUserId(creatorUserId);
            if (zidDetails == null) {
                return false;
            }
            Spaceids spaceids = zidDetails.getSpaceidsEntity();
            return Objects.equals(spaceids.getType(), 8) && Objects.equals(spaceids.getVersion(), OrgConstants.Version.CREATOR_5.getVersionNumber());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isC5DeveloperZoneAccount\n", ex);
            return false;
        }
    }

    public static boolean isC6DevZoneAccount() {
        try {
            long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isC6DevZoneAccount(spaceId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isC6DevZoneAccount\n", ex);
            return false;
        }
    }

    public static boolean isC6DevZoneAccount(Long spaceId) {
        try {
            // isDevZoneAccount catches its own exceptions, so this catch handles only failures
            // from SpaceUtil.isVersion6. Because && short-circuits, the version is not checked for
            // spaces whose type is not 8.
            return (isDevZoneAccount(spaceId) && SpaceUtil.isVersion6(spaceId));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isC6DevZoneAccount\n", ex);
            return false;
        }
    }

    public static boolean isExtensionAccount() {
        try {
            long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isExtensionAccount(spaceId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isExtensionAccount\n", ex);
            return false;
        }
    }

    public static boolean isExtensionAccount(Long spaceId) {
        try {
            // This has the same shape as isDevZoneAccount, but the type compared is 14.
            return Objects.equals(SpaceUtil.getSpaceType(spaceId), 14);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isExtensionAccount\n", ex);
            return false;
        }
    }

    public static boolean isDevZoneOrExtensionAccount() {
        try {
            long spaceId = AppCreatorUtil.getZohoSpaceId();
            return isDevZoneOrExtensionAccount(spaceId);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isDevZoneOrExtensionAccount\n", ex);
            return false;
        }
    }

    public static boolean isDevZoneOrExtensionAccount(Long spaceId) {
        try {
            // The type is fetched once and tested against both 8 and 14. For example, a space of
            // type 14 returns true on the second comparison.
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            return Objects.equals(spaceType, 8) || Objects.equals(spaceType, 14);
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in isDevZoneOrExtensionAccount\n", ex);
            return false;
        }
    }

    public static boolean isCustomSolutionClientSpace(Long spaceId) {
        try {
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            // All four client-space predicates below follow this pattern: look up the type, then
            // pass it to a DevZoneSpaceType classifier. Any exception in either step becomes
            // false.
            return DevZoneDataModelConstants.DevZoneSpaceType.isCustomSolutionClientSpace(spaceType);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in isCustomSolutionClientSpace\n",ex);
            return false;
        }
    }

    public static boolean isNonZohoSolutionClientSpace(Long spaceId) {
        try {
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            return DevZoneDataModelConstants.DevZoneSpaceType.isNonZohoSolutionClientSpace(spaceType);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in isNonZohoSolutionClientSpace\n",ex);
            return false;
        }
    }

    public static boolean isZohoSolutionClientSpace(Long spaceId) {
        try {
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            return DevZoneDataModelConstants.DevZoneSpaceType.isZohoSolutionClientSpace(spaceType);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in isZohoSolutionClientSpace\n",ex);
            return false;
        }
    }

    public static boolean isCreatorSolutionsClient(Long spaceId) {
        try {
            int spaceType = SpaceUtil.getSpaceType(spaceId);
            return DevZoneDataModelConstants.DevZoneSpaceType.isCreatorSolutionsClientSpace(spaceType);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"Exception in isCreatorSolutionsClient\n",ex);
            return false;
        }
    }

    public static boolean isBetaC6DevZoneAccount(Long spaceId) {
        // Neither check is wrapped in a try block, so any unchecked exception from them reaches
        // the caller, unlike the sibling predicates. Because of ||, the second check runs only
        // when the first is false.
        return CustomAppUtil.isC6CustomAppEnabledAccount(spaceId) || PlatformUtil.isCreatorSolutionsDeveloperAccount(spaceId);
    }
}
