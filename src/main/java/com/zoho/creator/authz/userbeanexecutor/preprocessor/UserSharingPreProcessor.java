/*
 * Declares two per-user hooks that SingleAppUsersSharingContext calls, in this order, on each user
 * it shares.
 */
package com.zoho.creator.authz.userbeanexecutor.preprocessor;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.user.User;

public interface UserSharingPreProcessor {

    public void ignoreApplicationUpdateIfPresent(User user) throws UserException;
    public void ignoreUserPermissionModify(User user) throws UserException, ZCLSQLException;

}
