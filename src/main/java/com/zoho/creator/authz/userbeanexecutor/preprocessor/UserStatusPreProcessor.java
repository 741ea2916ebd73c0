/*
 * Declares one hook that takes an org-user status toggle context and returns whether that toggle
 * is skipped.
 */
package com.zoho.creator.authz.userbeanexecutor.preprocessor;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.userbeanexecutor.context.togglestatus.ToggleOrgUserStatusContext;

public interface UserStatusPreProcessor {
    public boolean skipUserStatusToggle(ToggleOrgUserStatusContext toggleOrgUserStatusContext) throws UserException;
}
