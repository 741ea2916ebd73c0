/*
 * Holder built in a single constructor call with final fields; the wrapped TourState may be a
 * TourStateImpl, whose timestamps can still change after wrapping.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

public class UserWalkthroughTourStateImpl implements UserWalkthroughTourState {

    private final Long zuid;
    private final Integer checklistId;
    private final TourState tourState;

    /**
     * No argument is checked, so nulls pass straight through to the getters.
     */
    public UserWalkthroughTourStateImpl(Long zuid, Integer checklistId, TourState tourState) {
        this.zuid = zuid;
        this.checklistId = checklistId;
        this.tourState = tourState;
    }

    @Override
    public Long getZuid() {
        return this.zuid;
    }

    @Override
    public Integer getChecklistId() {
        return this.checklistId;
    }

    @Override
    public TourState getTourState() {
        return this.tourState;
    }
}
