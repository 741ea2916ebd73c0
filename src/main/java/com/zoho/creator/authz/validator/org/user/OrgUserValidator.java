/*
 * Declares checks on users within an org, looked up by email, by user id or by a MyUsers record.
 * Each check returns nothing and signals failure by throwing UserException, so a caller chains
 * them and treats a normal return as a pass.
 */
package com.zoho.creator.authz.validator.org.user;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

public interface OrgUserValidator {

    void doesUserNotExist(String emailId) throws UserException;

    void doesUserNotExist(Long userId) throws UserException;

    void doesUserExist(Long userId) throws UserException;

    void doesUserExist(MyUsers userRecord) throws UserException;

    /**
     * These two have the same signatures as the PublicUserValidator checks but throw UserException
     * instead.
     */
    void validateUserExist(long userId) throws UserException;

    void validateUserExist(long userId, boolean includeExistingRemovedUser) throws UserException;

    /**
     * Takes both ids so the check can compare the acting user with the target user.
     */
    void validateUserNotSelfInitiator(long initiatorId, long userId) throws UserException;

    void validateUserIsOrgOwner(long userId) throws UserException;

    void validateUserHasSetupPermission(long userId) throws UserException;

    void validateUserHasAllPermissions(long userId) throws UserException;

    void validateUserHasAdministratorPermission(long userId) throws UserException;

    void isSharedUser(MyUsers userRecord) throws UserException;

    void isUserActive(Long userId) throws UserException;

    void isUserActive(MyUsers userRecord) throws UserException;

    void isUserInactive(Long userId) throws UserException;

    void isUserInactive(MyUsers userRecord) throws UserException;

    void isUserAdditionAllowed(Long userId) throws UserException;

    /**
     * Checks the user against a Workspace.AccountType constant, which the caller supplies, for
     * example from AccountType.fromIntValue.
     */
    void isUserAllowedInAccountType(Workspace.AccountType accountType, Long userId) throws UserException;

    void validateEmailIsNotReservedUserEmail(String emailId) throws UserException;
}
