package com.zoho.creator.authz.accountdeletion.service;

import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.validator.AccountDeletionValidationException;

/**
 * It helps to execute a workspace deletion job immediately.
 * Validates workspace eligibility before deletion.
 * If eligibility check fails, AccountDeletionValidationException is thrown.
 * If any error occurs after validation, AccountDeletionException is thrown.
 */
public interface AdHocAccountDeletionService
{
    /**
     * Performs meta deletion (DB entries) for the given workspace.
     *
     * @param workspaceId    Workspace ID
     * @param deletionSource Deletion source
     * @throws AccountDeletionValidationException If some validations fail
     * @throws AccountDeletionException           If errors occurs in between the deletion process
     */
    void performInstantMetaDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionException, AccountDeletionValidationException;

    /**
     * Schedules meta deletion containers for the given workspace's DB entries.
     *
     * @param workspaceId    Workspace ID
     * @param deletionSource Deletion source
     * @throws AccountDeletionValidationException If any eligibility validation fails
     */
    void scheduleMetaDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionValidationException;

    /**
     * Performs meta deletion immediately for the given workspace and schedules data deletion containers.
     *
     * @param workspaceId    Workspace ID
     * @param deletionSource Deletion source
     * @throws AccountDeletionValidationException If any eligibility validation fails
     * @throws AccountDeletionException           If errors occur during deletion
     */
    void performInstantMetaDeletionWithScheduledDataDeletion(long workspaceId, AccountDeletionConstants.DeletionSource deletionSource) throws AccountDeletionException, AccountDeletionValidationException;

    /**
     * Schedules data deletion containers for the given workspace.
     *
     * @param workspaceId Workspace ID
     * @throws AccountDeletionValidationException If eligibility validation fails
     */
    void scheduleDataDeletion(long workspaceId) throws AccountDeletionValidationException;
}
