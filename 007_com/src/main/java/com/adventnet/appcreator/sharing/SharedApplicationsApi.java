package com.adventnet.appcreator.sharing;

import java.util.List;
import java.util.Set;

/**
 * The SharedApplications api.
 */
public interface SharedApplicationsApi {

    /**
     * Retrieves an instance of the SharedApplications service.
     *
     * @return the singleton instance
     */
    static SharedApplicationsApi getInstance() {
        // Delegates to the implementation's single, eagerly created instance, so every caller gets
        // the same object. The implementation's getInstance is package-private, so code outside
        // this package can reach the service only through this method, and only as the interface
        // type. The implementation has no fields besides that instance, so one shared object
        // serves all callers.
        return SharedApplicationsImpl.getInstance();
    }

    /**
     * Add a shared application id for a Zoho User.
     *
     * @param zuid zuid of the Zoho user.
     * @param applicationId application id to be added.
     * @throws Exception if any error occurs.
     */
    void insertApplicationForZohoUser(long zuid, long applicationId) throws Exception;

    /**
     * Get the shared applicationIds for a Zoho User.
     *
     * @param zuid zuid of the Zoho user.
     * @return Set of application ids which are shared for the Zoho User.
     * @throws Exception if any error occurs.
     */
    Set<Long> getApplicationsForZohoUser(long zuid) throws Exception;

    /**
     * Remove a shared application id for a Zoho User.
     *
     * @param zuid zuid of the Zoho user.
     * @param applicationId application id to be removed.
     * @throws Exception if any error occurs.
     */
    void removeApplicationForZohoUser(long zuid, long applicationId) throws Exception;

    /**
     * Remove multiple shared applicationIds for multiple zuids. For the "n"th element in the "zuids"
     * list, the "n"th element in the "applicationsIds" should be removed.
     * <br/>
     * <br/>
     * Example: If zuids is [1, 4, 5] and applicationIds is [10, 20, 30], then the applicationId
     * "10" for zuid "1", the application Id 20 for the zuid "4". and the application Id 30 for the
     * zuid "5" should be removed.
     *
     * @param zuids The list of zuids for which the application Ids should be removed.
     * @param applicationsIds The list of application ids to be removed. This should be of same size
     * as the zuids list.
     * @throws Exception if any error occurs.
     */
    void removeApplicationsForZohoUsers(List<Long> zuids, List<Long> applicationsIds) throws Exception;

    /**
     * Add a shared application id for a Non-Zoho User.
     *
     * @param emailId email id of the Non-Zoho user.
     * @param applicationId application id to be added.
     * @throws Exception if any error occurs.
     */
    void insertApplicationForNonZohoUser(String emailId, long applicationId) throws Exception;

    /**
     * Get the shared applicationIds for a Non-Zoho User.
     *
     * @param emailId email id of the Non-Zoho user.
     * @return Set of application ids which are shared for the Non-Zoho User.
     * @throws Exception if any error occurs.
     */
    Set<Long> getApplicationsForNonZohoUser(String emailId) throws Exception;

    /**
     * Remove a shared application id for a Non-Zoho User.
     *
     * @param emailId  email id of the Non-Zoho user.
     * @param applicationId application id to be removed.
     * @throws Exception if any error occurs.
     */
    void removeApplicationForNonZohoUser(String emailId, long applicationId) throws Exception;

    /**
     * Remove multiple shared applicationIds for multiple Non-Zoho users. For the "n"th element in
     * the "emailIds" list, the "n"th element in the "applicationsIds" should be removed.
     *
     * @param emailIds The list of email ids for which the application Ids should be removed.
     * @param applicationsIds The list of application ids to be removed. This should be of same size
     * as the emailIds list.
     * @throws Exception if any error occurs.
     */
    void removeApplicationsForNonZohoUsers(List<String> emailIds, List<Long> applicationsIds) throws Exception;
}
