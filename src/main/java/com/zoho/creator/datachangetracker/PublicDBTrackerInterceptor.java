/*
 * Persistence interceptor that flags, through the static PublicDBWriteTracker, that a write
 * reached the database. It then always hands the request on to the next interceptor in the chain
 * and returns that result unchanged.
 */
package com.zoho.creator.datachangetracker;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.interceptor.PersistenceInterceptor;
import com.adventnet.persistence.interceptor.PersistenceRequest;
import com.zoho.creator.publicdbtracker.PublicDBWriteTracker;

public class PublicDBTrackerInterceptor implements PersistenceInterceptor {
    /**
     * Set by setNextInterceptor. process dereferences it unconditionally, so it has to be set
     * before the first request arrives.
     */
    private PersistenceInterceptor next;

    @Override
    public void setBeanConfiguration(DataObject beanConfigurationDO) throws DataAccessException {

    }

    @Override
    public String getInterceptorName() {
        return "PublicDBTrackerInterceptor";
    }

    @Override
    public Object process(PersistenceRequest request) throws DataAccessException {
        int operation = request.getOperationType();
        // Write operations mark the public DB as written
        switch (operation) {
            case 600:
            case 601:
            case 602:
                PublicDBWriteTracker.setWriteHappened();
                break;
            // Any other operation type passes through without touching the tracker.
            default:

        }
        return next.process(request);
    }

    @Override
    public void setNextInterceptor(PersistenceInterceptor next) {
        this.next = next;
    }

    @Override
    public void cleanup() {

    }
}
