package com.adventnet.appcreator.sharing;

import java.util.Set;

/**
 * Entry point for tracking which applications are shared with Zoho users, keyed by zuid, and with
 * non-Zoho users, keyed by email. Bulk removal takes a set of recipients and a set of application
 * IDs, unlike the workspace API, which removes one workspace at a time.
 */
public interface SharedApplicationsApi {
    /**
     * Callers get the implementation here instead of constructing one, so every caller works
     * through the interface and sees the same object.
     */
    public static SharedApplicationsApi getInstance() {
        // Always returns the single eagerly created SharedApplicationsImpl instance.
        return SharedApplicationsImpl.getInstance();
    }

    /**
     * Shares the application with the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient to whom the application should be shared.
     * @param applicationId The ID of the application being shared.
     * @throws Exception if an error occurs during the operation.
     */
    void insertApplicationForZohoUser(long zuid, long applicationId ) throws Exception;

    /**
     * Retrieves a set of application IDs shared with the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient whose shared applications are being requested.
     * @return A set of application IDs that have been shared with the specified user.
     * @throws Exception if an error occurs during the operation.
     */
    Set<Long> getApplicationsForZohoUser(long zuid) throws Exception;

    /**
     * Removes the shared application for the specified Zoho user.
     *
     * @param zuid The Zoho User ID of the recipient from whom the shared application should be removed.
     * @param applicationId The ID of the application that is being unshared.
     * @throws Exception if an error occurs during the operation.
     */
    void removeApplicationForZohoUser(long zuid, long applicationId ) throws Exception;


    /**
     * Removes shared applications for a set of Zoho users based on a set of application IDs.
     *
     * @param zuids Set of Zoho user UIDs
     * @param applicationsIds The identifiers of the applications to unshare.
     * @throws Exception in case of internal errors.
     */
    void removeApplicationsForZohoUsers(Set<Long> zuids, Set<Long> applicationsIds) throws Exception;

    /**
     * Shares the application with a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user to whom the application should be shared.
     * @param applicationId The ID of the application being shared.
     * @throws Exception if an error occurs during the operation.
     */
    void insertApplicationForNonZohoUser(String email , long applicationId) throws Exception;

    /**
     * Retrieves a set of application IDs shared with a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user whose shared applications are being requested.
     * @return A set of application IDs that have been shared with the specified user.
     * @throws Exception if an error occurs during the operation.
     */
    Set<Long> getApplicationsForNonZohoUser(String email) throws Exception;

    /**
     * Removes the shared application for a non-Zoho user identified by their email ID.
     *
     * @param email The email ID of the non-Zoho user from whom the shared application should be removed.
     * @param applicationId The ID of the application that is being unshared.
     * @throws Exception if an error occurs during the operation.
     */
    void removeApplicationForNonZohoUser(String email , long applicationId) throws Exception;
    
    
    /**
     * Removes shared applications for a set of non-Zoho users by email id based on a set of application IDs.
     *
     * @param emailids  emailids of the non-Zoho users
     * @param applicationIds The identifiers of the applications to unshare.
     * @throws Exception in case of an internal errors.
     */
    void removeApplicationsForNonZohoUsers(Set<String> emailids,Set<Long> applicationIds) throws Exception;
}
