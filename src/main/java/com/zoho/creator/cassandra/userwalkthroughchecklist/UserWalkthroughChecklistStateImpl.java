/*
 * Holds one checklist's state. zuid, checklist id, completion flag and both timestamps are final
 * and set by a package-private constructor, so only same-package code can create it. The tour map
 * is attached afterwards through setTourStateMap.
 */
package com.zoho.creator.cassandra.userwalkthroughchecklist;

import java.util.Map;

public class UserWalkthroughChecklistStateImpl implements UserWalkthroughChecklistState {

    private final Long zuid;
    private final Integer checklistId;
    private final Long createdDatetime;
    private final Long modifiedDatetime;
    private final Boolean isCompleted;

    /**
     * Stays null until setTourStateMap runs. The setter stores the given reference and the getter
     * returns it, so changes made through the returned map show in this object.
     */
    private Map<Integer, TourState> tourStateMap;

    /**
     * Argument order differs from field order: isCompleted comes third, before the two timestamps,
     * so swapping arguments by position would mismatch values.
     */
    UserWalkthroughChecklistStateImpl(Long zuid, Integer checklistId, Boolean isCompleted, Long createdDatetime, Long modifiedDatetime) {
        this.zuid = zuid;
        this.checklistId = checklistId;
        this.isCompleted = isCompleted;
        this.createdDatetime = createdDatetime;
        this.modifiedDatetime = modifiedDatetime;
    }

    @Override
    public Long getZuid() {
        return zuid;
    }

    @Override
    public Integer getChecklistId() {
        return checklistId;
    }

    @Override
    public Boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public Long getCreatedDateTime() {
        return createdDatetime;
    }

    @Override
    public Long getModifiedDateTime() {
        return modifiedDatetime;
    }

    @Override
    public Map<Integer, TourState> getTourStateMap() {
        return tourStateMap;
    }

    void setTourStateMap(Map<Integer, TourState> tourStateMap) {
        this.tourStateMap = tourStateMap;
    }
}
