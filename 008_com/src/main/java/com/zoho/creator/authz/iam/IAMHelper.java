/*
 * Declares lookups between email ids and zuids, fetching a CreatorUser by either key, getting the
 * logged-in user's zuid, and checks on primary email verification and secondary emails.
 */
package com.zoho.creator.authz.iam;

import com.zoho.creator.authorization.user.CreatorUser;

public interface IAMHelper {
    CreatorUser getCreatorUser(String emailID);

    CreatorUser getCreatorUser(Long zuid);

    Long getZuid(String emailID);

    Long getLoginUserZuid();

    String getEmail(Long zuid);

    boolean isLoginUserPrimaryEmailVerified();

    boolean isPrimaryEmailVerifiedUser(final String emailID);

    boolean isSecondaryEmail(final String emailID);
}
