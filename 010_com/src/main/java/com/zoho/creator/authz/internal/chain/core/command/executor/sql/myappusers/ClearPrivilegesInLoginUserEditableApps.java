/*
 * Removes a target user from apps the logged-in user may manage, as one Commons Chain step that
 * reads the target from an OrgUserContext. The target's owned app ids are fetched first and handed
 * to every branch. An admin caller, or on version 6 a super admin or account administrator, passes
 * those ids to deleteFromUserCreatedApps and, except for version 5 super admins, also clears
 * edit-mode entries. Other callers only remove the target from apps they administer or develop,
 * minus the target's own apps. Version 6 also limits this to production apps and requires an org
 * type check and a feature flag. Returning false lets the chain run its next command.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myappusers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.dao.userdb.ApplicationOwnerDao;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.List;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ClearPrivilegesInLoginUserEditableApps implements Command {
    /**
     * Set by the caller; when true, execute skips the login-user lookup and every per-version
     * check.
     */
    private final boolean doesLoginUserHasAdminPrivileges;
    private final Long loginUserZuid;
    /**
     * Only CREATOR_6 selects the version 6 path; any other value, null included, falls through to
     * the version 5 path.
     */
    private final OrgConstants.Version creatorVersion;

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
    private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
    private final ApplicationOwnerDao applicationOwnerDao = ApplicationOwnerDao.getInstance();
    private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();

    public ClearPrivilegesInLoginUserEditableApps(boolean doesLoginUserHasAdminPrivileges, Long loginUserZuid, OrgConstants.Version creatorVersion) {
        this.doesLoginUserHasAdminPrivileges = doesLoginUserHasAdminPrivileges;
        this.loginUserZuid = loginUserZuid;
        this.creatorVersion = creatorVersion;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long targetUserId = orgUserContext.getUserId();
        // Fetched once and passed to every branch, so the target's own apps are handled the same
        // way whichever path runs.
        List<Long> appIdOwnedByUser = applicationOwnerDao.getUserOwnedAppsList(targetUserId);

        if (doesLoginUserHasAdminPrivileges) {
            myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
            editModeUserProcessor.delete(targetUserId);
        } else {
            // Role checks and app lookups below take internal user ids, so the caller's zuid is
            // resolved first.
            Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZuid);

            if (creatorVersion == OrgConstants.Version.CREATOR_6) {
                clearPrivilegesForC6(targetUserId, loginUserId, appIdOwnedByUser);
            } else {
                clearPrivilegesForC5(targetUserId, loginUserId, appIdOwnedByUser);
            }
        }

        return false;
    }

    private void clearPrivilegesForC5(Long targetUserId, Long loginUserId, List<Long> appIdOwnedByUser) throws DataAccessException {
        if (zcAccountUsers.isSuperAdmin(loginUserId)) {
            myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
        } else {
            Set<Long> appIdsAsAdminOrDevelopers = myAppUsersProcessor.getApplicationsAsAdminOrDeveloper(loginUserId);
            // Excludes apps the target owns. Example: the caller administers or develops {1, 2, 3}
            // and the target owns [2], so the target is removed from apps {1, 3} only.
            appIdsAsAdminOrDevelopers.removeAll(appIdOwnedByUser);
            myAppUsersProcessor.deleteUser(targetUserId, appIdsAsAdminOrDevelopers);
        }
    }

    private void clearPrivilegesForC6(Long targetUserId, Long loginUserId, List<Long> appIdOwnedByUser) throws Exception {
        // Unlike version 5, account administrators are treated like super admins here, and
        // edit-mode entries are cleared as well.
        if (zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isAccountAdministrator(loginUserId)) {
            myAppUsersProcessor.deleteFromUserCreatedApps(targetUserId, appIdOwnedByUser);
            editModeUserProcessor.delete(targetUserId);
        } else {
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(serviceConfigSupplier.getIAMOrgType().getType(), scopeId);
            boolean isZOAccount = zohoOneOrg.isZohoOne();
            boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
            // Non-admin callers act only when the org fetched for the current space passes the
            // isZohoOne check and the feature flag is on; otherwise this branch removes nothing.
            if (isZOAccount && isV6ZODevUserManagementAllowed) {
                Set<Long> appIdsAsDevelopers = myAppUsersProcessor.getApplicationsAsDeveloper(loginUserId);
                appIdsAsDevelopers.removeAll(appIdOwnedByUser);
                // Keeps production apps only. Example: the caller develops {1, 2, 3}, the target
                // owns [2] and only 3 is a production app, so the target is removed from {3}.
                appIdsAsDevelopers.removeIf(appId -> !EnvironmentUtil.isProductionApp(appId));
                myAppUsersProcessor.deleteUser(targetUserId, appIdsAsDevelopers);
            }
        }
    }
}
