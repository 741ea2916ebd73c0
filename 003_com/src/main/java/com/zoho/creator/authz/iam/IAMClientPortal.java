package com.zoho.creator.authz.iam;

import com.zoho.resource.ResourceException;

/**
 * Contract representing the IAM Client Portal entity.
 * <p>
 * This interface provides operations for managing portal users
 * such as adding and deleting users.
 */
public interface IAMClientPortal {

    /**
     * Retrieves the Zohoaaid associated with this portal.
     *
     * @return the portal's Zoho account ID
     */
    long getPortalZaaid();

    /**
     * Adds a new user to the portal.
     *
     * @return {@code true} if the user was added successfully,
     *         {@code false} otherwise
     */
    boolean addPortalUser();

    /**
     * Deletes a user from the portal.
     *
     * @param zaaid the Zoho account ID of the user to be deleted
     * @return {@code true} if the user was deleted successfully,
     *         {@code false} otherwise
     * @throws ResourceException if the operation fails due to a resource error
     */
    boolean deletePortalUser(long zaaid) throws ResourceException;

}
