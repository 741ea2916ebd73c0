/*
 * Declares three checks on an application user by id, for absent, present and active, each failing
 * by throwing UserException.
 */
package com.zoho.creator.authz.validator.app.user;

import com.zoho.creator.authz.exception.UserException;

public interface AppUserValidator
{
	public void validateUserDoesNotExist(Long userId) throws UserException;
	public void validateUserDoesExist(Long userId) throws UserException;
	public void validateUserIsActive(Long userId) throws UserException;
}
