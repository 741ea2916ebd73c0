/*
 * Declares account lookups: the account id, the org user registry id, and a check on whether the
 * domain restriction feature is allowed.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.exception.UserException;

public interface AccountHelper {
    Long getAccountId();

    Long getOrgUserRegistryId();

    boolean isDomainRestrictionFeatureAllowed() throws UserException;
}
