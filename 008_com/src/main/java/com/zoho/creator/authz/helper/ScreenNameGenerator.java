/*
 * Declares builders of user screen names, from a user id or an email id, and of space names, from
 * an account type and a zaid.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.workspace.Workspace;

public interface ScreenNameGenerator {
    String generateUserName(final Long userId);

    String generateSpaceName(Workspace.AccountType accountType, Long zaid);

    String generateUserName(final String emailId);
}
