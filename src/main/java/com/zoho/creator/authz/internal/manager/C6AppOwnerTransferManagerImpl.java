package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.manager.AppOwnerTransferManager;
import com.zoho.creator.authz.user.AppUser;

import java.util.List;

public class C6AppOwnerTransferManagerImpl extends AppOwnerTransferManager
{
    @Override
    public void validateUserPermission(List<Long> appList, long userId) throws UserValidationException
    {
        // validate Administrator permission of the user for the apps that are to be transferred
        appUserValidator.validateUserHasAdministratorPermission(userId, appList);
    }

    @Override
    public void transferAppOwnership(List<Long> appList, long userId) throws DataAccessException, ZCLSQLException, UserException
    {
        // Ownership is updated for the whole list first. Apps without an Administrator profile
        // still get the new owner but no app-user row.
        applicationOwnerDao.updateAppsOwnership(appList, userId);

        for (long applicationId : appList) {
            Long adminProfileId = profileProcessor.getProfileId(applicationId, "Administrator");

            if (adminProfileId == null) {
                continue;
            }

            // The new owner is placed in the application's primary role.
            long rootRoleId = roleProcessor.getPrimaryRoleId(applicationId);

            // Ensure new OWNER exists in each application's users as an active Administrator
            myAppUsersProcessor.upsertUser(userId, applicationId, adminProfileId, rootRoleId, AppUser.Status.ACTIVE);
        }

        // Portals are updated for every app in the list, including those skipped in the loop.
        customerPortalProcessor.updateAllPortalsAdministrator(userId, appList);

        // Update reset password email configuration of the portals
        customerPortalProcessor.updatePortalResetPasswordEmailConfiguration(appList);
    }
}
