/*
 * Read-only view of one user's checklist: identifiers, completion flag, timestamps and a map of
 * Integer keys to TourState.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

import java.util.Map;

public interface UserWalkthroughChecklistState {

    Long getZuid();

    Integer getChecklistId();

    Boolean isCompleted();

    Long getCreatedDateTime();

    Long getModifiedDateTime();

    Map<Integer, TourState> getTourStateMap();

}
