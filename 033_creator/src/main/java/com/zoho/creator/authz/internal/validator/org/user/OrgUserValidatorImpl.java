/*
 * Checks whether organization users exist and what state they are in before account operations
 * proceed, throwing UserValidationException when a rule fails and wrapping DataAccessException
 * from lookups in UserException. Lookups by email, zuid or user id go through ZCAccountUsers to
 * fetch a MyUsers entity. The Long overloads delegate to the MyUsers overloads, so each status
 * rule is written once. Plan limits come from an OrgUserPlanHandler captured when the single
 * shared instance is built.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.account.User;
import com.zoho.creator.authz.account.UserConstants;
import com.zoho.creator.authz.account.org.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.internal.account.org.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class OrgUserValidatorImpl implements OrgUserValidator {
    /**
     * Created eagerly with the private constructor, so getInstance hands every caller this same
     * object and its plan handler.
     */
    private static final OrgUserValidator INSTANCE = new OrgUserValidatorImpl();
    private final OrgUserPlanHandler orgUserPlanHandler;

    private OrgUserValidatorImpl() {
        this.orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    }

    public static OrgUserValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public void doesUserNotExist(String email) throws UserException {
        try {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
            // An email with no user id has no record at all, so it is free to use.
            if (userId == null) {
                return;
            }
            MyUsers myUsers  = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            // A DELETED record counts as absent so the email can be reused. Any other status,
            // including INACTIVE, means the user is already present.
            if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                throw new UserValidationException("User already exist in this account");
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void doesUserNotExist(Long zuid) throws UserException {
        try {
            // Same rule as the email overload, keyed by zuid: no id means no record, and a DELETED
            // record counts as absent.
            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            if (userId == null) {
                return;
            }
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
                throw new UserValidationException("User already exist in this account");
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void doesUserExist(Long userId) throws UserException {
        try {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            // The lookup may yield null. The MyUsers overload turns that into a validation error
            // instead of a data error.
            doesUserExist(myUsers);
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void doesUserExist(MyUsers myUsers) throws UserException {
        if (myUsers == null) {
            throw new UserValidationException("User doesn't exist in this account");
        }
        // Only ACTIVE or INACTIVE pass. DELETED fails with the same message as a missing record,
        // so callers cannot tell the two apart.
        if (!myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) && !myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    @Override
    public void isSharedUser(MyUsers myUsers) throws UserException {
        // The role is compared as an int, and any role other than ORG_USER is rejected.
        if (myUsers.getRole().intValue() != User.Role.ORG_USER.getIntValue()) {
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
        if (myUsers == null) {
            throw new UserValidationException("User does not exist in the account");
        }

        // ACTIVE returns early. INACTIVE and DELETED get separate messages. A status matching none
        // of the three raises nothing.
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

        // Mirror of isUserActive: INACTIVE passes, while ACTIVE and DELETED each fail with their
        // own message.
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
        // The limit is read before usage so that unlimited plans skip the usage lookup entirely.
        Long maxLimit = orgUserPlanHandler.getMaxLimit();
        // -1 means the plan has no user limit
        if(maxLimit.longValue() == -1L){
            return;
        }
        Long currentUsage = orgUserPlanHandler.getCurrentUsage();
        // The limit is inclusive. For example, with maxLimit 10 and currentUsage 8, adding 2 gives
        // 10 and is allowed, while adding 3 gives 11 and throws.
        if (currentUsage + newUsersCount > maxLimit) {
            throw new UserValidationException("Active User limit reached");
        }
    }

    @Override
    public void isUserAllowedInAccountType(Workspace.AccountType accountType, Long zuid) throws UserValidationException {
        // Only hidden org accounts demand a zuid. Other account types accept a null zuid.
        if (accountType.isHiddenOrgAccount() && zuid == null) {
            throw new UserValidationException("User need to be registered with IAM for hidden orgs");
        }
    }

    @Override
    public void validateEmailIsNotReservedUserEmail(String emailId) throws  UserValidationException{
        // The email must match an entry in the reserved set exactly to be rejected.
        if(UserConstants.RESERVED_USER_EMAILS.contains(emailId)) {
            throw new UserValidationException("User with reserved user email cannot be added");
        }
    }
}
