/*
 * Single-method operation that adds the given AppUser or throws UserException.
 */
package com.zoho.creator.authz.app.user.operation;

import com.zoho.creator.authz.app.user.AppUser;
import com.zoho.creator.authz.exception.UserException;

public interface AddAppUserOperation {

    void execute(AppUser appUser) throws UserException;
}
