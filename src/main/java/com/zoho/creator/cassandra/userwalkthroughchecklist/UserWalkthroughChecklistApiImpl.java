/*
 * Implements the checklist interface so that every method throws CreatorCassandraException with
 * the message "Method not implemented" before touching its arguments. No state is kept, and null
 * arguments raise the same exception.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

import com.zoho.creator.cassandra.exception.CreatorCassandraException;

public class UserWalkthroughChecklistApiImpl implements UserWalkthroughChecklistApi {
    /**
     * insert and update never read the wrapped TourState; callers still have to handle the checked
     * exception on every call.
     */
    @Override
    public void insert(UserWalkthroughTourState userWalkthroughTourState) throws CreatorCassandraException {
        throw new CreatorCassandraException("Method not implemented");
    }

    @Override
    public void update(UserWalkthroughTourState userWalkthroughTourState) throws CreatorCassandraException {
        throw new CreatorCassandraException("Method not implemented");
    }

    @Override
    public void markAsCompleted(Long zuid, Integer checklistId) throws CreatorCassandraException {
        throw new CreatorCassandraException("Method not implemented");
    }

    @Override
    public UserWalkthroughChecklistState getChecklistState(Long zuid, Integer checklistId) throws CreatorCassandraException {
        throw new CreatorCassandraException("Method not implemented");
    }
}
