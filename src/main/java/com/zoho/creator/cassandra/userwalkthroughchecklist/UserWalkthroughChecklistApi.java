/*
 * Declares the per-user walkthrough checklist store. insert and update take one tour's state
 * wrapped with its zuid and checklist id. markAsCompleted flags a whole checklist, and
 * getChecklistState reads it back. Every call may throw CreatorCassandraException.
 * RETENTION_IN_SECONDS works out to 15,552,000 seconds, which is 180 days.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

import com.zoho.creator.cassandra.exception.CreatorCassandraException;

public interface UserWalkthroughChecklistApi {

    /**
     * The TTL value (in seconds) for checklist entries.
     */
    int RETENTION_IN_SECONDS = 6 * 30 * 24 * 60 * 60; // 6 months

    int MAX_TOURS_IN_CHECKLIST = 30;

    void insert(UserWalkthroughTourState userWalkthroughTourState) throws CreatorCassandraException;

    void update(UserWalkthroughTourState userWalkthroughTourState) throws CreatorCassandraException;

    void markAsCompleted(Long zuid, Integer checklistId) throws CreatorCassandraException;

    UserWalkthroughChecklistState getChecklistState(Long zuid, Integer checklistId) throws CreatorCassandraException;
}
