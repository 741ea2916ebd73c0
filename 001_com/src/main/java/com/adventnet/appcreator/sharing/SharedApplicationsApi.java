/*
 * Declares the contract for recording, listing and removing which application ids are shared with
 * a user. Zoho users are keyed by zuid and other users by email address. getInstance hands back
 * the single SharedApplicationsImpl object that implements it.
 */
package com.adventnet.appcreator.sharing;

import java.util.Set;

/**
 * Applications sharing.
 */
public interface SharedApplicationsApi {

    /**
     * Returns the sole instance
     */
    public static SharedApplicationsApi getInstance() {
        return SharedApplicationsImpl.getInstance();
    }

    public void insertApplicationForZohoUser(long zuid, long applicationId) throws Exception;

    public Set<Long> getApplicationsForZohoUser(long zuid) throws Exception;

    public void removeApplicationForZohoUser(long zuid, long applicationId) throws Exception;

    public void insertApplicationForNonZohoUser(String emailId, long applicationId) throws Exception;

    public Set<Long> getApplicationsForNonZohoUser(String emailId) throws Exception;

    public void removeApplicationForNonZohoUser(String emailId, long applicationId) throws Exception;
}
