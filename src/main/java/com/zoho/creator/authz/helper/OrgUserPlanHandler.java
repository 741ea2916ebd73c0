/*
 * Declares plan checks for an org: user and developer limits and usage, administrator usage,
 * licence availability, and free, paid or trial status.
 */
package com.zoho.creator.authz.helper;

import com.zoho.creator.authz.exception.UserException;

public interface OrgUserPlanHandler {

    /**
     * Limits are boxed Long and declare no checked exception, while the usage counts declare
     * UserException.
     */
    Long getOrgUsersMaxLimit();

    Long getOrgUsersCurrentUsage() throws UserException;

    Long getDeveloperMaxLimit();

    Long getDeveloperCurrentUsage() throws UserException;

    boolean isFreePlan() throws UserException;

    boolean isCreatorUserLicenceAvailable() throws UserException;

    boolean isCreatorDeveloperLicenceAvailable() throws UserException;

    boolean isPaidPlan() throws UserException;

    boolean isTrialPlan()throws Exception;

    Long getAdministratorCurrentUsage() throws UserException;
}
