/*
 * Checks organization users against the account's user store and plan limits. Each check returns
 * normally when its rule holds and throws UserValidationException or OrgOwnerTransferException
 * when it fails. Most checks load a MyUsers record through ZCAccountUsers and compare its status
 * or role code: the MyUsers overloads hold the rules, and the id overloads load the record first
 * and delegate. Data-access failures become either UserException or AuthorizationRuntimeException,
 * depending on the method. One shared instance is exposed through getInstance, and the constructor
 * is private.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.Objects;

public class OrgUserValidatorImpl implements OrgUserValidator {

    /**
     * Created during class initialisation, which is also when the two fields below call
     * ZCAccountUsers.getInstance and OrgUserPlanHandlerImpl.getInstance.
     */
    private static final OrgUserValidator INSTANCE = new OrgUserValidatorImpl();

    public static OrgUserValidator getInstance() {
        return INSTANCE;
    }

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();

    private OrgUserValidatorImpl() {
    }

    @Override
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

    @Override
    public void doesUserNotExist(Long zuid) throws UserException {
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
        if (!myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())
            && !myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void validateUserExist(long zohoUserId) throws UserException {
        try {
            Long userId = zcAccountUsers.getUserIdFromZuid(zohoUserId);
            if (Objects.nonNull(userId)) {
                doesUserExist(userId);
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
            if (zcAccountUsers.isSuperAdmin(userId)) {
                return;
            }
        } catch (DataAccessException exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have org owner permission in this org.");
    }

    @Override
    public void validateUserNotSelfInitiator(long initiatingOrgOwnerZohoUserId, long proposedOrgOwnerZohoUserId)
        throws OrgOwnerTransferException {
        // Equal zoho ids mean the initiator proposed themself, which is rejected with the
        // SELF_OWNERSHIP_TRANSFER_DENIED code.
        if (initiatingOrgOwnerZohoUserId == proposedOrgOwnerZohoUserId) {
            throw new OrgOwnerTransferException(
                OrgOwnerTransferException.InternalErrorCode.SELF_OWNERSHIP_TRANSFER_DENIED);
        }
    }

    @Override
    public void validateUserHasSetupPermission(long userId) throws UserException {
        // Catches every Exception from the permission check, not only DataAccessException, so any
        // lookup failure surfaces as AuthorizationRuntimeException. A missing permission throws
        // outside the try and stays a UserValidationException.
        try {
            if (zcAccountUsers.isSetupPermitted(userId)) {
                return;
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have setup permission in this org.");
    }

    @Override
    public void validateUserHasAdministratorPermission(long userId) throws UserException {
        try {
            if (zcAccountUsers.isAccountAdministrator(userId)) {
                return;
            }
        } catch (Exception exception) {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have administrator permission in this org.");
    }

    @Override
    public void isSharedUser(MyUsers myUsers) throws UserException {
        // The role is compared as an int code, and any role other than ORG_USER fails.
        if (myUsers.getRole() != User.RoleInDB.ORG_USER.getIntValue()) {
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
    public void isUserActive(Long userId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException {
        try {
            if (isNonCreatorZohoOneOrgOwnerInitiator) {
                return;
            }
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            isUserActive(myUsers);
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void isUserActive(MyUsers myUsers) throws UserException {
        // A null record throws at once. ACTIVE passes, while INACTIVE and DELETED throw with
        // different messages. A status matching none of the three returns without error.
        if (myUsers == null) {
            throw new UserValidationException("User does not exist in the account");
        }
        if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
            return;
        }

        if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            throw new UserValidationException("User is inactive in this account");
        }
        if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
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

        // Mirrors isUserActive: INACTIVE passes, ACTIVE and DELETED throw, and any other status
        // returns without error.
        if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            return;
        }
        if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
            throw new UserValidationException("User is active in this account");
        }
        if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void isUserAdditionAllowed(Long newUsersCount) throws UserException {
        // A max limit of -1 means there is no cap, and in that case usage is not read. Otherwise
        // the check fails only when the new total exceeds the limit. For example, with limit 10
        // and usage 8, adding 2 gives 10 and passes, while adding 3 gives 11 and throws.
        Long maxLimit = orgUserPlanHandler.getOrgUsersMaxLimit();
        if (maxLimit == -1) {
            return;
        }
        Long currentUsage = orgUserPlanHandler.getOrgUsersCurrentUsage();
        if (currentUsage + newUsersCount > maxLimit) {
            throw new UserValidationException("Active User limit reached");
        }
    }

    @Override
    public void isUserAllowedInAccountType(Workspace.AccountType accountType, Long zuid)
        throws UserValidationException {
        // Only hidden org accounts require a zuid; other account types accept a null zuid.
        if (accountType.isHiddenOrgAccount() && zuid == null) {
            throw new UserValidationException("User need to be registered with IAM for hidden orgs");
        }
    }

    @Override
    public void validateEmailIsNotReservedUserEmail(String emailId) throws UserValidationException {
        // Checks membership in User.RESERVED_EMAILS using the email exactly as given.
        if (User.RESERVED_EMAILS.contains(emailId)) {
            throw new UserValidationException("User with reserved user email cannot be added");
        }
    }
}
