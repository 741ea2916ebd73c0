/*
 * Holds one tour's state. The tour id, completion flag and last completed step are final and fixed
 * at construction. The two timestamps start null and change only through package-private setters,
 * so code outside this package can read them but not set them.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

public class TourStateImpl implements TourState {
    private final Integer tourId;
    private final Boolean isCompleted;
    private final Integer lastCompletedStepId;

    private Long createdDatetime;
    private Long modifiedDatetime;

    public TourStateImpl(Integer tourId, Boolean isCompleted, Integer lastCompletedStepId) {
        this.tourId = tourId;
        this.isCompleted = isCompleted;
        this.lastCompletedStepId = lastCompletedStepId;
    }

    @Override
    public Integer getTourId() {
        return tourId;
    }

    /**
     * Returns the boxed flag as passed in; unboxing it in a condition throws NullPointerException
     * if null was given.
     */
    @Override
    public Boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public Integer getLastCompletedStepId() {
        return lastCompletedStepId;
    }

    @Override
    public Long getCreatedDateTime() {
        return createdDatetime;
    }

    @Override
    public Long getModifiedDateTime() {
        return modifiedDatetime;
    }

    /**
     * Package-private, so only same-package code can stamp the times; nothing here checks created
     * against modified.
     */
    void setCreatedDatetime(Long createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    void setModifiedDatetime(Long modifiedDatetime) {
        this.modifiedDatetime = modifiedDatetime;
    }
}
