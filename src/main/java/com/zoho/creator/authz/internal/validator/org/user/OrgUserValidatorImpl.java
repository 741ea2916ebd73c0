/*
 * Checks whether users of an org account exist, are active, hold permissions, or can be added,
 * throwing UserValidationException when a rule fails and returning normally when it holds. Most
 * checks read a MyUsers row or a permission flag through ZCAccountUsers. Overloads that take an id
 * fetch the entity and delegate to the entity overload, so each status rule lives in one place.
 * Lookup failures become a checked UserException in the existence and activity checks, and an
 * unchecked AuthorizationRuntimeException in validateUserExist and the permission checks. One
 * instance, created when the class loads, is shared through getInstance.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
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

public class OrgUserValidatorImpl implements OrgUserValidator
{
    /**
     * Created once when the class loads; the private constructor keeps this the only instance.
     */
    private static final OrgUserValidator INSTANCE = new OrgUserValidatorImpl();
    /**
     * Supplies the plan's maximum user count and current usage for isUserAdditionAllowed.
     */
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    /**
     * Cached lookup used by validateUserExist and the permission checks; the other methods call
     * ZCAccountUsers.getInstance() at each use instead.
     */
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private OrgUserValidatorImpl()
    {
    }

    public static OrgUserValidator getInstance()
    {
        return INSTANCE;
    }

    /**
     * Passes when no user id maps to the email, or when the mapped row has status DELETED. Any
     * other status, such as ACTIVE or INACTIVE, means the email is taken. So a deleted user's
     * email can be added again.
     */
    @Override
    public void doesUserNotExist(String email) throws UserException
    {
        try
        {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromEmailid(email);
            if (userId != null)
            {
                MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
                if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue()))
                {
                    throw new UserValidationException("User already exist in this account");
                }
            }
        }
        catch (DataAccessException exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Same rule as the email overload, but the row is found by zuid.
     */
    @Override
    public void doesUserNotExist(Long zuid) throws UserException
    {
        try
        {
            Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            if (userId != null)
            {
                MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
                if (!myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue()))
                {
                    throw new UserValidationException("User already exist in this account");
                }
            }
        }
        catch (DataAccessException exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Fetches the row and lets the entity overload handle a null result. Only DataAccessException
     * is caught here, so a validation failure from the delegate reaches the caller unchanged.
     */
    @Override
    public void doesUserExist(Long userId) throws UserException
    {
        try
        {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            doesUserExist(myUsers);
        } catch (DataAccessException exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * A user counts as existing only when its status is ACTIVE or INACTIVE. DELETED, or any other
     * status value, gets the same "doesn't exist" error as a null row.
     */
    @Override
    public void doesUserExist(MyUsers myUsers) throws UserException
    {
        if (myUsers == null)
        {
            throw new UserValidationException("User doesn't exist in this account");
        }
        if (!myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()) 
            && !myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue()))
        {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    /**
     * An unmapped zuid falls out of the try block to the org-level error. A mapped id must then
     * pass doesUserExist. Data errors are rethrown unchecked here, unlike the checked wrapping in
     * doesUserExist(Long).
     */
    @Override
    public void validateUserExist(long zohoUserId) throws UserException
    {
        try
        {
             Long userId = zcAccountUsers.getUserIdFromZuid(zohoUserId);
             if(Objects.nonNull(userId))
             {
                 doesUserExist(userId);
                 return;
             }
        }
        catch (DataAccessException exception)
        {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't exist in this org.");
    }

    /**
     * The flag matters only when the zuid has no user id: true returns without error, false
     * reaches the final throw. A mapped user must still be ACTIVE or INACTIVE whatever the flag
     * says.
     */
    @Override
    public void validateUserExist(long zohoUserId, boolean isNonCreatorZohoOneOrgOwnerInitiator) throws UserException
    {
        try
        {
             Long userId = zcAccountUsers.getUserIdFromZuid(zohoUserId);
             if(Objects.nonNull(userId))
             {
                 doesUserExist(userId);
                 return;
             }
             else if(isNonCreatorZohoOneOrgOwnerInitiator) return;
        }
        catch (DataAccessException exception)
        {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't exist in this org.");
    }
    
    /**
     * Passes only when isSuperAdmin returns true. A false result leaves the try block and reaches
     * the permission error.
     */
    @Override
    public void validateUserIsOrgOwner(long userId) throws UserException
    {
        try
        {
            if(zcAccountUsers.isSuperAdmin(userId))
            {
                return;
            }
        }
        catch(DataAccessException dataAccessException)
        {
            throw new AuthorizationRuntimeException(dataAccessException.getMessage(), dataAccessException);
        }
        throw new UserValidationException("User doesn't have org owner permission in this org.");
    }

    /**
     * Compares the raw zuids. For example, 42 and 42 throw, while 42 and 43 pass.
     */
    @Override
    public void validateUserNotSelfInitiator(long initiatingOrgOwnerZohoUserId, long proposedOrgOwnerZohoUserId) throws UserException
    {
        if(initiatingOrgOwnerZohoUserId == proposedOrgOwnerZohoUserId)
        {
            throw new UserValidationException("User is trying to initiate super admin change for self.");
        }
    }
    
    /**
     * The validation error is thrown after the try block because the catch takes any Exception.
     * Thrown inside the block, it would be turned into AuthorizationRuntimeException. The same
     * layout holds in the next two checks.
     */
    @Override
    public void validateUserHasSetupPermission(long userId) throws UserException
    {
        try
        {
            if(zcAccountUsers.isSetupPermitted(userId))
            {
                return;
            }
        }
        catch(Exception exception)
        {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have setup permission in this org.");
    }

    /**
     * Passes only when isAllPermissionsEnabled is true for the user id.
     */
    @Override
    public void validateUserHasAllPermissions(long userId) throws UserException
    {
        try
        {
            if(zcAccountUsers.isAllPermissionsEnabled(userId))
            {
                return;
            }
        }
        catch(Exception exception)
        {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have all permissions in this org.");
    }

    /**
     * Passes only when isAccountAdministrator is true for the user id.
     */
    @Override
    public void validateUserHasAdministratorPermission(long userId) throws UserException
    {
        try
        {
            if(zcAccountUsers.isAccountAdministrator(userId))
            {
                return;
            }
        }
        catch(Exception exception)
        {
            throw new AuthorizationRuntimeException(exception.getMessage(), exception);
        }
        throw new UserValidationException("User doesn't have administrator permission in this org.");
    }
    
    /**
     * A shared user is one whose stored role integer equals ORG_USER's value. Any other role
     * throws.
     */
    @Override
    public void isSharedUser(MyUsers myUsers) throws UserException
    {
        if(myUsers.getRole().intValue() != User.RoleInDB.ORG_USER.getIntValue())
        {
            throw new UserValidationException("User is not a shared user in this org");
        }
    }

    /**
     * Fetches the row and delegates, so a null row is reported by the entity overload rather than
     * here.
     */
    @Override
    public void isUserActive(Long userId) throws UserException
    {
        try
        {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            isUserActive(myUsers);
        }
        catch (DataAccessException exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * ACTIVE returns. INACTIVE and DELETED throw separate messages, so a caller can tell a
     * disabled user from a removed one.
     */
    @Override
    public void isUserActive(MyUsers myUsers) throws UserException
    {
        if (myUsers == null)
        {
            throw new UserValidationException("User does not exist in the account");
        } 
        else if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()))
        {
            return;
        }
        else if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue()))
        {
            throw new UserValidationException("User is inactive in this account");
        }
        else if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue()))
        {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }

    /**
     * Fetches the row and delegates; only lookup failures are wrapped as UserException.
     */
    @Override
    public void isUserInactive(Long userId) throws UserException
    {
        try
        {
            MyUsers myUsers = ZCAccountUsers.getInstance().getMyUserEntity(userId);
            isUserInactive(myUsers);

        }
        catch (DataAccessException exception)
        {
            throw new UserException(exception);
        }
    }

    /**
     * Mirror of isUserActive: here INACTIVE returns and ACTIVE throws.
     */
    @Override
    public void isUserInactive(MyUsers myUsers) throws UserException
    {
        if (myUsers == null)
        {
            throw new UserValidationException("User does not exist in the account");
        } 
        else if (myUsers.getStatus().equals(User.ActivityStatus.INACTIVE.getValue())) 
        {
            return;
        }
        else if (myUsers.getStatus().equals(User.ActivityStatus.ACTIVE.getValue()))
        {
            throw new UserValidationException("User is active in this account");
        }
        else if (myUsers.getStatus().equals(User.ActivityStatus.DELETED.getValue()))
        {
            throw new UserValidationException("User doesn't exist in this account");
        }
    }
    
    /**
     * The limit is inclusive. With a maximum of 10 and usage of 8, adding 2 gives 10 and passes,
     * while adding 3 gives 11 and throws.
     */
    @Override
    public void isUserAdditionAllowed(Long newUsersCount) throws UserException
    {
        Long maxLimit = orgUserPlanHandler.getOrgUsersMaxLimit();
        // -1 means the plan has no user limit
        if (maxLimit == -1)
        {
            return;
        }
        Long currentUsage = orgUserPlanHandler.getOrgUsersCurrentUsage();
        if (currentUsage + newUsersCount > maxLimit)
        {
            throw new UserValidationException("Active User limit reached");
        }
    }

    /**
     * Hidden org accounts accept only users that already have an IAM zuid. Other account types
     * accept a null zuid.
     */
    @Override
    public void isUserAllowedInAccountType(Workspace.AccountType accountType, Long zuid) throws UserValidationException
    {
        if(accountType.isHiddenOrgAccount() && zuid == null)
        {
            throw new UserValidationException("User need to be registered with IAM for hidden orgs");
        }
    }

	/**
	 * Rejects any email found in User.RESERVED_EMAILS, whatever the account type.
	 */
	@Override
	public void validateEmailIsNotReservedUserEmail(String emailId) throws UserValidationException
	{
		if(User.RESERVED_EMAILS.contains(emailId))
		{
			throw new UserValidationException("User with reserved user email cannot be added");
		}
	}
}
