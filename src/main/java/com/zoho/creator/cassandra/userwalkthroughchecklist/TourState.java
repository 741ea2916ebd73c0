/*
 * Read-only view of one tour's progress; each getter returns a boxed type, so a value can be null.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

public interface TourState {
    Integer getTourId();

    Boolean isCompleted();

    Integer getLastCompletedStepId();

    Long getCreatedDateTime();

    Long getModifiedDateTime();
}
