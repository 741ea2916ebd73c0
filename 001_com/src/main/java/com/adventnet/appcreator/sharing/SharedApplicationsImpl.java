/*
 * Implements the application-sharing contract as one eagerly created object. Both lookup methods
 * return an empty set whatever zuid or email is passed, and the insert and remove methods have
 * empty bodies.
 */
package com.adventnet.appcreator.sharing;

import java.util.Collections;
import java.util.Set;

/**
 * Applications sharing.
 */
public class SharedApplicationsImpl implements SharedApplicationsApi {

    /**
     * Created when the class loads, so every getInstance call, including the one through the
     * interface, returns this same object.
     */
    private static final SharedApplicationsImpl INSTANCE = new SharedApplicationsImpl();

    /**
     * Returns the sole instance
     */
    static SharedApplicationsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void insertApplicationForZohoUser(long zuid, long applicationId) throws Exception {
    }

    @Override
    public Set<Long> getApplicationsForZohoUser(long zuid) throws Exception {
        // Collections.emptySet is immutable, so adding to the returned set throws
        // UnsupportedOperationException.
        Set<Long> zIds = Collections.emptySet();
        return zIds;
    }

    @Override
    public void removeApplicationForZohoUser(long zuid, long applicationId) throws Exception {
    }

    @Override
    public void insertApplicationForNonZohoUser(String emailId, long applicationId) throws Exception {
    }

    @Override
    public Set<Long> getApplicationsForNonZohoUser(String emailId) throws Exception {
        Set<Long> zIds = Collections.emptySet();
        return zIds;
    }

    @Override
    public void removeApplicationForNonZohoUser(String emailId, long applicationId) throws Exception {
    }

}
