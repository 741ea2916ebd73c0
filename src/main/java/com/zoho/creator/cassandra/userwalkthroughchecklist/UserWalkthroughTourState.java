/*
 * Pairs one TourState with the zuid and checklist id it belongs to, in the form passed to insert
 * and update.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

public interface UserWalkthroughTourState {

    Long getZuid();

    Integer getChecklistId();

    TourState getTourState();
}
