/*
 * Checks org users against the rules for adding, listing and transferring ownership, and throws
 * UserValidationException when a rule fails. Most checks turn a zuid or email into an internal
 * user id through ZCAccountUsers, load the MyUsers row, and compare its status or role with User
 * enum values. The id-based overloads load the row and hand it to the MyUsers overloads, so each
 * status rule lives in one place. Database failures come out either as UserException or as
 * AuthorizationRuntimeException, depending on the method, so callers must handle both.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.account.UserConstants;
import com.zoho.creator.authz.account.org.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.internal.account.org.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;

public class OrgUserValidatorImpl implements OrgUserValidator {

    /**
     * One shared instance, created when the class loads; the constructor is private, so
     * getInstance is the only way to reach it.
     */
    private static final OrgUserValidator INSTANCE = new OrgUserValidatorImpl();
    private final OrgUserPlanHandler orgUserPlanHandler;
    private final ZCAccountUsers zcAccountUsers;

    private OrgUserValidatorImpl() {
        orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
        zcAccountUsers = ZCAccountUsers.getInstance();
    }

    public static OrgUserValidator getInstance() {
        return INSTANCE;
    }

    /**
     * Passes when the email maps to no user or maps to a DELETED user, so a deleted account can be
     * added again; any other status counts as already existing.
     */
    public void doesUserNotExist(String email) throws UserException {
        try {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
            if (userId != null) {
                MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
                if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                    throw new UserValidationException("User already exist in this account");
                }
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    /**
     * Same rule as the email overload, but the user is found by zuid instead of by email.
     */
    public void doesUserNotExist(Long zuid) throws UserException{
        try {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);

            if (userId != null) {
                MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
                if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                    throw new UserValidationException("User already exist in this account");
                }
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void doesUserExist(Long userId) throws UserException {
        try {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            doesUserExist(myUsers);
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void doesUserExist(MyUsers myUsers) throws UserException {
        // Only ACTIVE and INACTIVE count as existing; DELETED, or any other status value, throws.
        if (!myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) &&
                !myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void validateUserExist(long zohoUserId) throws UserException{
        try {
            Long userId = zcAccountUsers.getUserIdFromZuid(zohoUserId);
            if (Objects.nonNull(userId)) {
                // Failures inside doesUserExist surface as UserException, because that method
                // already catches the DataAccessException from loading the row.
                doesUserExist(userId);
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't exist in this org.");
    }

    @Override
    public void validateUserExist(long zohoUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException{
        try {
            Long userId = zcAccountUsers.getUserIdFromZuid(zohoUserId);
            if (Objects.nonNull(userId)) {
                doesUserExist(userId);
                return;
            }else if (isNonCreatorZohoOneOrgOwnerInitiator){
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't exist in this org.");
    }

    @Override
    public void validateUserIsOrgOwner(long userId) throws UserException {
        try {
            // Org owner is decided only by the super-admin flag; a false result falls through to
            // the final throw.
            if (zcAccountUsers.isSuperAdmin(userId)) {
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have org owner permission in this org.");
    }

    @Override
    public void validateUserNotSelfInitiator(long initiatingOrgOwnerZohoUserId, long proposedOrgOwnerZohoUserId) throws UserException {
        // Plain long comparison, so the same zuid passed for initiator and proposed owner is
        // always rejected.
        if (initiatingOrgOwnerZohoUserId == proposedOrgOwnerZohoUserId) {
            throw new UserValidationException("User is trying to initiate super admin change for self.");
        }
    }

    @Override
    public void validateUserHasSetupPermission(long userId) throws UserException {
        try {

            // The catch takes any Exception, so a failure while checking turns into
            // AuthorizationRuntimeException and never into a validation failure.
            if (zcAccountUsers.isSetupPermitted(userId)) {
                return;
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have setup permission in this org.");
    }

    @Override
    public void validateUserHasAllPermissions(long userId) throws UserException {
        try {

            if (zcAccountUsers.isAllPermissionsEnabled(userId)) {
                return;
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have all permissions in this org.");
    }

    @Override
    public void isSharedUser(MyUsers myUsers) throws UserException {
        // Only users whose role equals ORG_USER pass; every other role throws.
        if (myUsers.getRole() != User.Role.ORG_USER.getIntValue()) {
            throw new UserValidationException("User is not a shared user in this org");
        }
    }

    @Override
    public void isUserActive(Long userId) throws UserException {
        try {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            isUserActive(myUsers);
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void isUserActive(MyUsers myUsers) throws UserException {
        // A null row throws. A status other than ACTIVE, INACTIVE or DELETED matches no branch and
        // returns without throwing.
        if (myUsers == null) {
            throw new UserValidationException("User does not exist in the account");
        }
        if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
            return;
        } else if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            throw new UserValidationException("User is inactive in this account");
        } else if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void isUserInactive(Long userId) throws UserException {
        try {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            isUserInactive(myUsers);
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void isUserInactive(MyUsers myUsers) throws UserException {
        if (myUsers == null) {
            throw new UserValidationException("User does not exist in the account");
        }
        // The mirror of isUserActive: only INACTIVE passes, and an unrecognised status also
        // returns silently.
        if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            return;
        } else if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
            throw new UserValidationException("User is active in this account");
        } else if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void isUserAdditionAllowed(Long newUsersCount) throws UserException {
        Long maxLimit = orgUserPlanHandler.getMaxLimit();
        // a limit of -1 skips the check
        if (maxLimit.longValue() == -1) {
            return;
        }
        // Example: with maxLimit 10 and currentUsage 8, adding 2 gives 10, which passes; adding 3
        // gives 11, which exceeds 10 and throws.
        Long currentUsage = orgUserPlanHandler.getCurrentUsage();
        if (currentUsage + newUsersCount > maxLimit) {
            throw new UserValidationException("Active User limit reached");
        }
    }

    @Override
    public void isUserAllowedInAccountType(Workspace.AccountType accountType, Long zuid) throws UserValidationException {
        // Hidden org accounts accept only users who have a zuid, meaning they are registered with
        // IAM; other account types accept a null zuid.
        if (accountType.isHiddenOrgAccount() && zuid == null) {
            throw new UserValidationException("User need to be registered with IAM for hidden orgs");
        }
    }

    @Override
    public void validateEmailIsNotReservedUserEmail(String emailId) throws UserValidationException {
        // The email must exactly match an entry in RESERVED_USER_EMAILS to be rejected.
        if (UserConstants.RESERVED_USER_EMAILS.contains(emailId)) {
            throw new UserValidationException("User with reserved user email cannot be added");
        }
    }

}
