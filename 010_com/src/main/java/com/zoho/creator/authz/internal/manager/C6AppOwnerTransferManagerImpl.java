/*
 * Transfers app ownership for Creator 6. The new owner must hold administrator permission on the
 * listed apps. The transfer then rewrites the owner rows, makes the new owner the administrator of
 * each app's portals and updates the portal reset-password email settings, in that order.
 */
package com.zoho.creator.authz.internal.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.manager.AppOwnerTransferManager;

import java.util.List;

public class C6AppOwnerTransferManagerImpl extends AppOwnerTransferManager {
    @Override
    public void validateUserPermission(List<Long> appList, long userId) throws UserValidationException{
        appUserValidator.validateUserHasAdministratorPermission(userId,appList);
    }

    @Override
    public void transferAppOwnership(List<Long> appList, long userId) throws DataAccessException, ZCLSQLException {
        applicationOwnerDao.updateAppsOwnership(appList, userId);
        customerPortalProcessor.updateAllPortalsAdministrator(userId,appList);
        customerPortalProcessor.updatePortalResetPasswordEmailConfiguration(appList);
    }

}
