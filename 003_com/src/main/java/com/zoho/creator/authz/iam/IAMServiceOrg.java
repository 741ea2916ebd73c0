package com.zoho.creator.authz.iam;

import com.adventnet.iam.IAMException;
import com.zoho.creator.authz.internal.integrator.iam.constants.AccountsEnum;

/**
 * Contract representing the IAM Service Organization entity.
 * <p>
 * This interface provides operations for managing service organization members
 * and retrieving organization details.
 */
public interface IAMServiceOrg {

    /**
     * Retrieves the service organization ID.
     *
     * @return the ID of the service organization
     */
    long getServiceOrgid();

    /**
     * Adds a member to the service organization.
     *
     * @param zuid      the Zoho user ID of the member to be added
     * @param role     the IAM role to assign to the member
     * @param status   the IAM status to assign to the member
     * @return {@code true} if the member was added successfully,
     *         {@code false} otherwise
     * @throws IAMException if an error occurs while adding the member
     */
    boolean addServiceOrgMember(long zuid, AccountsEnum.IAMUserRole role, AccountsEnum.IAMUserStatus status) throws IAMException;

    /**
     * Deletes a member from the service organization.
     *
     * @param zuid the Zoho user ID of the member to be deleted
     * @return {@code true} if the member was deleted successfully,
     *         {@code false} otherwise
     * @throws IAMException if an error occurs while deleting the member
     */
    boolean deleteServiceOrgmember(long zuid) throws IAMException;

    /**
     * Updates the status of a service organization member.
     *
     * @param zuid       the Zoho user ID of the member
     * @param status    the new IAM status to assign to the member
     * @return {@code true} if the member status was updated successfully,
     *         {@code false} otherwise
     * @throws IAMException if an error occurs while updating the member status
     */
    boolean updateServiceMemberStatus(long zuid, AccountsEnum.IAMUserStatus status) throws IAMException;

    /**
     * Changes the IAM role of an existing member. Unlike the add, delete and status methods, this
     * returns no boolean, so there is no result for callers to check. The only failure signal in
     * its signature is IAMException, and a caller that needs to know whether the change took
     * effect must rely on that exception.
     */
    void updateServiceOrgMemberRole(long zuid, AccountsEnum.IAMUserRole role) throws IAMException;

}
