/*
 * Guards the steps of adding users to an application's customer portal. Each method checks its
 * arguments with Guava Preconditions, which throw IllegalArgumentException or
 * NullPointerException. It then tests one rule against stored data, throws UserException when the
 * rule fails and otherwise returns normally. The profile processor and the import-request DAO come
 * from the PortalUserAdditionValidator superclass. Callers choose which checks to run and in what
 * order, since the methods share no state of their own.
 */
package com.zoho.creator.authz.internal.validator.portal;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.validator.portal.PortalUserAdditionValidator;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Implementation logic for PortalUserAdditionValidator
 */
public class PortalUserAdditionValidatorImpl extends PortalUserAdditionValidator {

    /**
     * Check whether the profile id is belongs to the given app id or not
     */
    @Override
    public void validateGivenProfile(long profileId, long appId) throws MetaException, UserException {
        Preconditions.checkArgument((profileId > 0), "Invalid Profile ID");
        Preconditions.checkArgument((appId > 0), "Invalid Application ID");

        // The profile's owning application id is looked up and compared with appId; a profile that
        // belongs to any other application is rejected.
        if (appId != profileProcessor.getApplicationIdFromProfileId(profileId)) {
            throw new UserException("Passed ProfileID does not belong to this application");
        }
    }

    /**
     * Check whether the app contains portal or not
     */
    @Override
    public void validatePortal(long appId) throws MetaException, DataAccessException, UserException {
        Preconditions.checkArgument((appId > 0), "Invalid Application ID");
        // An application with no customer portal entity cannot take portal users.
        if (MetaManagerBeanImpl.getInstance().getApplication(appId).getCustomerPortalEntity() == null) {
            throw new UserException("No Portal Exist for this application");
        }
    }

    /**
     * Validate given email address
     */
    @Override
    public boolean validateEmailAddress(String emailId) {
        Preconditions.checkNotNull(emailId, "Email Id cannot be null");
        // Returns false for a malformed address instead of throwing, so the caller decides how to
        // report it.
        return CommonUtil.isValidEmailAddress(emailId);
    }

    /**
     * Check whether the specified amount of emails can be added within the
     * portal user limit
     */
    @Override
    public void validatePortalUserLimit(long countOfEmailsToAdd) throws LimitationException, UserException {
        Preconditions.checkArgument((countOfEmailsToAdd > 0), "Email Count should be greater than 0");
        try {
            // A LimitationException is passed on unchanged, so callers can tell a reached limit
            // apart from other failures. Those other failures are wrapped in UserException with
            // their cause.
            ClientPortalUtil.checkPortalUserLimit(countOfEmailsToAdd);
        } catch (LimitationException limitException) {
            throw limitException;
        } catch (Exception exception) {
            throw new UserException("Exception occured while checking portal user limit", exception);
        }
    }

    /**
     * Check whether the import operation can be performed or not
     */
    @Override
    public void validateImportOperation(long appId) throws MetaException, DataAccessException, ZCLSQLException, UserException {
        Preconditions.checkArgument((appId > 0), "Invalid Application ID");
        long portalId = MetaManagerBeanImpl.getInstance().getApplication(appId).getCustomerPortalEntity().getPortalId();
        // A negative portal id is rejected, while zero passes this check.
        if (portalId < 0) {
            throw new UserException("Invalid Portal ID");
        }
        // A non-null request id means an import is already recorded for this portal, so a second
        // import is refused while that entry exists.
        if (portalUsersImportRequestDao.getImportRequestIdFromPortalID(portalId) != null) {
            throw new UserException("Import Operation cannot be performed(Entry present in Portal_Users_Import_Request table)");
        }
    }

    /**
     * Check whether the count of emails being imported is greater than 5
     */
    @Override
    public void validateEmailsCount(int emailCount) throws UserException {
        Preconditions.checkArgument((emailCount > 0), "Email Count should be greater than 0");
        // Accepted counts run from 1 to 5. A count of 0 or less fails the precondition above with
        // IllegalArgumentException.
        if (emailCount > 5) {
            throw new UserException("Import perform cannot performed, since the email Count is greater than 500");
        }

    }

    @Override
    public void validateEmailsCountForImport(int emailCount) throws UserException {
        Preconditions.checkArgument((emailCount > 0), "Email Count cannot be greater than 500");
        // Accepted counts here run from 1 to 500, so 500 passes and 501 throws.
        if (emailCount > 500) {
            throw new UserException("Import perform cannot performed, since the email Count is greater than 500");

        }

    }

    /**
     * Check whether the given emailIds Contains duplicate entries
     */
    @Override
    public void validateDuplicateEmailEntries(List<String> emailIds) throws UserException {
        Preconditions.checkNotNull(emailIds, "Email List cannot be null");
        Preconditions.checkArgument(!emailIds.isEmpty(), "Email List cannot be Empty");

        HashSet<String> entrySet = new HashSet<String>();
        for (String email : emailIds) {
            if (!entrySet.add(email.toLowerCase())) {
                throw new UserException("Duplicate entry found in the emails List");
            }
        }
    }

    /**
     * Validate the user
     */
    @Override
    public void validateUserInitiated(long createdUser, long appId) throws UserException, DataAccessException, MetaException, ZCLSQLException,
        SQLException, QueryConstructionException {
        Preconditions.checkArgument((appId > 0), "Invalid Application ID");
        // The rules differ by account type. A C6 account lets super admins, account administrators
        // or app maintainers with APP_ADMIN add users. Otherwise only an active maintainer holding
        // the AppUser.APP_MAINTAINER permissions may do so.
        if (SpaceUtil.isC6Account()) {
            try {
                if (!(ZCAccountUsers.getInstance().isSuperAdmin(createdUser) || ZCAccountUsers.getInstance().isAccountAdministrator(createdUser)
                    || AppUserHelperImpl.getInstance().isAppMaintainer(appId, createdUser, Arrays.asList(AppUser.AppMaintainerPermission.APP_ADMIN)))) {
                    throw new UserException("User is not permitted to perform the Add User Operation");
                }
            } catch (UserException ue) {
            	throw ue;
            } catch(Exception e) {
            	throw new UserException("Exception occured while validation");
            }
        } else {
            // The permission check uses the application id taken from the loaded resource, not the
            // appId argument directly.
            ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
            if (!(AppUserHelperImpl.getInstance().isActiveAppMaintainer(appResource.getApplicationId(), createdUser, AppUser.APP_MAINTAINER))) {
                throw new UserException("User is not permitted to perform the Add User Operation");
            }
        }

    }
}
