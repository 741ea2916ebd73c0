package com.zoho.creator.authz.validator.org.user;

import com.zoho.creator.authz.exception.OrgOwnerTransferException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

/**
 * Every method here returns void and reports a failed check by throwing, so callers act on the
 * exception rather than on a result. Several checks are overloaded on an email, a boxed Long ID, a
 * primitive long ID or a MyUsers instance. The Long variants can receive null at the type level
 * while the long variants cannot, so a caller holding a nullable ID ends up on the Long overload.
 * validateUserNotSelfInitiator declares OrgOwnerTransferException instead of UserException, so a
 * caller that catches only UserException will not catch it unless that type extends UserException.
 */
public interface OrgUserValidator {
    /**
     * This method will do the validation the particular user does not exist
     *
     * @param emailId user Email id that need to be check
     * @throws UserException if Any exception thrown
     */
    void doesUserNotExist(String emailId) throws UserException;

    /**
     * This method will do the validation the particular user does not exist
     *
     * @param myUserId User Id that need to be check
     * @throws UserException if Any exception thrown
     */
    void doesUserNotExist(Long myUserId) throws UserException;

    /**
     * This method will do the validation the particular user  exist
     *
     * @param myUserId User Id that need to be check
     * @throws UserException if Any exception thrown
     */
    void doesUserExist(Long myUserId) throws UserException;

    /**
     * This method will do the validation the particular user  exist
     *
     * @param myUser MyUsers MetaObject instance
     * @throws UserException if Any exception thrown
     */
    void doesUserExist(MyUsers myUser) throws UserException;

    /**
     * This method will do the validation the particular user exist
     *
     * @param myUserId User Id that need to be check
     * @throws UserException if Any exception thrown
     */
    void validateUserExist(long myUserId)throws UserException;

    /**
     ** This method will do the validation the particular user must not be an organization's owner while they are initiating the request
     * @param errorMyUserId ID of the user against which the operation is performed
     * @param initiatorUserId ID of the user who initiated the operation
     *
     * @throws OrgOwnerTransferException if Any exception thrown
     */
    void validateUserNotSelfInitiator(long errorMyUserId, long initiatorUserId) throws OrgOwnerTransferException;

    /**
     ** This method will do the validation has given users are org owners
     *
     * @param myUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void validateUserIsOrgOwner(long myUserId) throws UserException;

    /**
     ** This method will do the validation has given users have setup permission
     *
     * @param myUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void validateUserHasSetupPermission(long myUserId) throws UserException;

    /**
     * This method will do the validation has given users are admin permission
     *
     * @param myUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void validateUserHasAdministratorPermission(long myUserId) throws UserException;

    /**
     * This method will do the validation the particular user is shared user
     *
     * @param myUser MyUsers MetaObject instance
     * @throws UserException if Any exception thrown
     */
    void isSharedUser(MyUsers myUser)throws UserException;

    /**
     * This method will do the validation the particular user is active
     *
     * @param myUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void isUserActive(Long myUserId)throws UserException;

    /**
     * This method will do the validation the particular user is active
     *
     * @param myUserId User Id that need to be validated
     * @param hasPermission Boolean instance for active or not
     * @throws UserException if Any exception thrown
     */
    void isUserActive(Long myUserId,boolean hasPermission)throws UserException;

    /**
     * This method will do the validation the particular user is active
     *
     * @param myUser MyUsers MetaObject instance
     * @throws UserException if Any exception thrown
     */
    void isUserActive(MyUsers myUser)throws UserException;

    /**
     * This method will do the validation the particular user is stopped
     *
     * @param myUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void isUserInactive(Long myUserId)throws UserException;

    /**
     * This method will do the validation the particular user is stopped
     *
     * @param myUser MyUsers MetaObject instance
     * @throws UserException if Any exception thrown
     */
    void isUserInactive(MyUsers myUser)throws UserException;

    /**
     ** This method will do the validation for user is allowed to addition for Organization
     *
     * @param ddaUserId User Id that need to be validated
     * @throws UserException if Any exception thrown
     */
    void isUserAdditionAllowed(Long ddaUserId)throws UserException;

    /**
     * Checks a user against a workspace account type passed as the AccountType enum. A raw int has
     * to go through AccountType.fromIntValue first, and that call throws IllegalArgumentException
     * for any value no constant holds. Unlike most checks here it takes two arguments, with the
     * account type first and the user ID second.
     */
    void isUserAllowedInAccountType(Workspace.AccountType accountType, Long ddaUserId) throws UserException;

    /**
     * This method will do the validation that the email address is not a reserved user email
     *
     * @param emailId Email address that need to be validated
     * @throws UserException if Any exception thrown
     */
    void validateEmailIsNotReservedUserEmail(String emailId) throws UserException;
}
