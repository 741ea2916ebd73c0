/*
 * Result of an account restore: an old-to-new app id map, a screen name and a space type, each
 * null until set.
 */
package com.zoho.creator.dmo.restore;

import java.util.Map;

public class RestoreAccountOutput {
    private Map<Long,Long> oldVsNewAppIds;
    private String screenName;
    private Integer spaceType;

    /**
     * Stores the caller's map by reference, and getOldVsNewAppIds returns that same map.
     */
    public void setOldVsNewAppIds(Map<Long, Long> oldVsNewAppIds) {
        this.oldVsNewAppIds = oldVsNewAppIds;
    }

    public Map<Long, Long> getOldVsNewAppIds() {
        return oldVsNewAppIds;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Integer getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(Integer spaceType) {
        this.spaceType = spaceType;
    }
}
