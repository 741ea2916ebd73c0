/*
 * Backs the sharing interface with one eagerly built instance, which the interface's static
 * getInstance hands out. Every insert and removal returns at once without effect, and both reads
 * return the immutable empty set, so a lookup for any user, Zoho or not, yields no application
 * ids.
 */
package com.adventnet.appcreator.sharing;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The implementation of the SharedApplications service.
 */
public class SharedApplicationsImpl implements SharedApplicationsApi {

    /**
     * Created during class initialization, so getInstance needs no locking and every caller gets
     * the same object.
     */
    private static final SharedApplicationsImpl INSTANCE = new SharedApplicationsImpl();

    /**
     * Retrieves a singleton instance of the service.
     *
     * @return the singleton instance
     */
    static SharedApplicationsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void insertApplicationForZohoUser(long zuid, long applicationId) throws Exception {
        
    }

    @Override
    public Set<Long> getApplicationsForZohoUser(long zuid) throws Exception {
        // Collections.emptySet is immutable, so a caller that adds to the returned set gets
        // UnsupportedOperationException.
        return Collections.emptySet();
    }

    @Override
    public void removeApplicationForZohoUser(long zuid, long applicationId) throws Exception {
        
    }

    @Override
    public void removeApplicationsForZohoUsers(List<Long> zuids, List<Long> applicationsIds) throws Exception {
        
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
    public void removeApplicationsForNonZohoUsers(List<String> emailIds, List<Long> applicationsIds) throws Exception {
        
    }
}
