/*
 * Declares the preprocessing hooks for user deletion: one for an org-level deletion context and
 * two for an app-level deletion context.
 */
package com.zoho.creator.authz.userbeanexecutor.preprocessor;

import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.AppUserDeletionContext;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.OrgUserDeletionContext;

public interface UserDeletionPreProcessor {
    /**
     * The returned boolean tells the caller whether deleting the org user should be skipped.
     */
    public boolean skipUserDeletion(OrgUserDeletionContext orgUserDeletionContext) throws UserException;

    public void ignoreAppUnassign(AppUserDeletionContext context) throws UserException;

    public void ignoreAccountPermissionToExclude(AppUserDeletionContext context) throws UserException, ZCLSQLException;
}
