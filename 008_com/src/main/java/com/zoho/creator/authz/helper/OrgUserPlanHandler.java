/*
 * Declares plan limits and current usage for org users and for developers, plus checks for a free
 * plan and for available user or developer licences.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.exception.UserException;

public interface OrgUserPlanHandler {
    /**
     * The max-limit getters declare no checked exception, while the usage getters and the boolean
     * checks may throw UserException.
     */
    Long getOrgUsersMaxLimit();

    Long getOrgUsersCurrentUsage() throws UserException;

    Long getDeveloperMaxLimit();

    Long getDeveloperCurrentUsage() throws UserException;

    boolean isFreePlan() throws UserException;

    boolean isCreatorUserLicenceAvailable() throws UserException;

    boolean isCreatorDeveloperLicenceAvailable() throws UserException;
}
