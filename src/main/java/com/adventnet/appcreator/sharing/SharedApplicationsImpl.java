/*
 * Implements SharedApplicationsApi with one eagerly built instance. Both lookups return an empty
 * set for any zuid or email, and every insert and remove returns without effect.
 */
package com.adventnet.appcreator.sharing;

import java.util.Collections;
import java.util.Set;

public class SharedApplicationsImpl implements SharedApplicationsApi {
    private static final SharedApplicationsImpl INSTANCE = new SharedApplicationsImpl();

    /**
     * Package-private, so code outside this package obtains the instance through
     * SharedApplicationsApi.getInstance.
     */
    static SharedApplicationsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void insertApplicationForZohoUser(long zuid, long applicationId) throws Exception {
    }

    @Override
    public Set<Long> getApplicationsForZohoUser(long zuid) throws Exception {
        // Collections.emptySet is immutable, so callers must copy it before adding IDs.
        return Collections.emptySet();
    }

    @Override
    public void removeApplicationForZohoUser(long zuid, long applicationId) throws Exception {
    }

    @Override
    public void removeApplicationsForZohoUsers(Set<Long> zuids, Set<Long> applicationsIds) throws Exception {
    }

    @Override
    public void insertApplicationForNonZohoUser(String emailId, long applicationId) throws Exception {
    }

    @Override
    public Set<Long> getApplicationsForNonZohoUser(String emailId) throws Exception {
        return Collections.emptySet();
    }

    @Override
    public void removeApplicationForNonZohoUser(String emailId, long applicationId) throws Exception {
    }

    @Override
    public void removeApplicationsForNonZohoUsers(Set<String> emailIds, Set<Long> applicationsIds) throws Exception {
    }
}
