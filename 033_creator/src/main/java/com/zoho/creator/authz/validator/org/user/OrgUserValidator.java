/*
 * Declares checks on organization users: whether a user exists, given by email, id or MyUsers row,
 * and whether the user is shared, active or inactive; whether an org may add users or allow them
 * under an account type; and whether an email is reserved. Each check is void and declares
 * UserException, so a failed check can only be reported by throwing.
 */
package com.zoho.creator.authz.validator.org.user;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

public interface OrgUserValidator
{
	public void doesUserNotExist(String userEmail) throws UserException;
	public void doesUserNotExist(Long userId) throws UserException;
	public void doesUserExist(Long userId) throws UserException;
	public void doesUserExist(MyUsers myUser) throws UserException;
	public void isSharedUser(MyUsers myUser) throws UserException;
	public void isUserActive(Long userId) throws UserException;
	public void isUserActive(MyUsers myUser) throws UserException;
	public void isUserInactive(Long userId) throws UserException;
	public void isUserInactive(MyUsers myUser) throws UserException;
	public void isUserAdditionAllowed(Long orgId) throws UserException;
	public void isUserAllowedInAccountType(Workspace.AccountType accountType, Long orgId) throws UserException;
	public void validateEmailIsNotReservedUserEmail(String userEmail) throws UserException;
}
