/*
 * Stops an application whose share migration has been initiated from taking part in an application
 * user filter step. Only the app helper's migration check for the given app decides the outcome;
 * apps without it pass through with nothing changed. For a flagged app, the context's abort flag
 * chooses between two paths. One throws a UserException carrying the application id. The other
 * records the app, and in one mode also the user, as filtered with the same error code.
 */
package com.zoho.creator.authz.internal.chain.commons.command.filter.application;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralAppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.filter.ApplicationUserFilterContext;
import com.zoho.creator.authz.internal.chain.commons.command.filter.ApplicationFilter;
import com.zoho.creator.authz.internal.helper.AppHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.Map;

public class FilterShareMigrationInitiatedApps implements ApplicationFilter {

    private final AppHelper appHelper = AppHelperImpl.getInstance();

    @Override
    public void applyFilter(User user, Long appId, Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap, ApplicationUserFilterContext applicationUserFilterContext) throws Exception {
        ErrorCode shareMigratedInitiatedErrorCode = GeneralAppUserErrorCode.CANNOT_ADD_USER_TO_SHARE_MIGRATION_INITIATED_APP;
        boolean isUsersWithAppPrivilege = applicationUserFilterContext.isUsersWithAppPrivilege();
        // When this check is false, neither the privilege map nor the context is touched.
        if(appHelper.isShareMigrationInitiated(appId)) {
            // In abort mode nothing is recorded in the context and the map keeps its entry,
            // because the exception ends the call first.
            if(applicationUserFilterContext.abortExecutionOnError()) {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("APPLICATION_ID", appId);
                throw new UserException(shareMigratedInitiatedErrorCode, "User Already Exist", errorInfo);
            }


            // In users-with-privilege mode the user stays valid and only this app's entry is
            // dropped from the caller's privilege map. In the other mode the user is filtered as
            // well.
            if(isUsersWithAppPrivilege) {
                appPrivilegeMap.remove(appId);
                applicationUserFilterContext.filterApplication(appId, shareMigratedInitiatedErrorCode);

            } else {
                applicationUserFilterContext.filterUser(user, shareMigratedInitiatedErrorCode);
                applicationUserFilterContext.filterApplication(appId, shareMigratedInitiatedErrorCode);
            }
        }
    }
}
