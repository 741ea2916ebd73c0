/*
 * Declares checks that the listed user ids hold developer, or administrator, permission in the
 * application given by appID, failing with UserValidationException.
 */
package com.zoho.creator.authz.validator.org.user;

import com.zoho.creator.authz.exception.UserValidationException;

import java.util.List;

public interface AppUserValidator {
    void validateUserHasDeveloperPermission(long appID, List<Long> userIds) throws UserValidationException;

    void validateUserHasAdministratorPermission(long appID, List<Long> userIds) throws UserValidationException;
}
