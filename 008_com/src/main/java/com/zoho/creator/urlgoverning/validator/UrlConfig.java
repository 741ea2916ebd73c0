/*
 * Mutable holder for one URL entry's settings: its index, group, data space, droppable cache
 * segments, a dynamic-throttles flag and an ordered list of throttle configs. Equality and hashing
 * cover all six fields, so two instances match only when every field matches, with null matching
 * null.
 */
package com.zoho.creator.urlgoverning.validator;

import java.util.LinkedList;
import java.util.Objects;

public class UrlConfig {
    private String urlsIndex;
    private String urlGroup;
    private String dataSpace;
    private String droppableCacheSegments;
    private Boolean dynamicThrottles;
    private LinkedList<ThrottleConfig> throttleConfigs;

    /**
     * The constructor never sets throttleConfigs, so getThrottleConfigs returns null until
     * setThrottleConfigs is called, and equals and hashCode see that null.
     */
    public UrlConfig(String urlIndex, String urlGroup, String dataSpace, String droppableCacheSegments, Boolean dynamicThrottles) {
        this.urlsIndex = urlIndex;
        this.urlGroup = urlGroup;
        this.dataSpace = dataSpace;
        this.droppableCacheSegments = droppableCacheSegments;
        this.dynamicThrottles = dynamicThrottles;
    }

    public String getUrlGroup() {
        return urlGroup;
    }

    public void setUrlGroup(String urlGroup) {
        this.urlGroup = urlGroup;
    }

    public String getDataSpace() {
        return dataSpace;
    }

    public void setDataSpace(String dataSpace) {
        this.dataSpace = dataSpace;
    }

    public LinkedList<ThrottleConfig> getThrottleConfigs() {
        return throttleConfigs;
    }

    public void setThrottleConfigs(LinkedList<ThrottleConfig> throttleConfigs) {
        this.throttleConfigs = throttleConfigs;
    }

    public String getDroppableCacheSegments() {
        return droppableCacheSegments;
    }

    public void setDroppableCacheSegments(String droppableCacheSegments) {
        this.droppableCacheSegments = droppableCacheSegments;
    }

    public String getUrlsIndex() {
        return urlsIndex;
    }

    public void setUrlsIndex(String urlsIndex) {
        this.urlsIndex = urlsIndex;
    }

    public Boolean getDynamicThrottles() {
        return dynamicThrottles;
    }

    public void setDynamicThrottles(Boolean dynamicThrottles) {
        this.dynamicThrottles = dynamicThrottles;
    }


    @Override
    public boolean equals(Object o){
        if(this == o)
            return true;
        // The exact class check means an instance never equals an instance of a subclass, even
        // when every field matches.
        if(o == null || getClass() != o.getClass())
            return false;
        UrlConfig urlObject = (UrlConfig) o;
        // throttleConfigs is compared with LinkedList equality, which is order-sensitive: the same
        // throttles in a different order make two configs unequal.
        return Objects.equals(urlGroup,urlObject.urlGroup) && Objects.equals(dataSpace,urlObject.dataSpace) && Objects.equals(droppableCacheSegments,urlObject.droppableCacheSegments) && Objects.equals(urlsIndex,urlObject.urlsIndex) && Objects.equals(dynamicThrottles,urlObject.dynamicThrottles) && Objects.equals(throttleConfigs,urlObject.throttleConfigs);
    }

    @Override
    public int hashCode(){
        // Uses the same six fields as equals to keep the hash contract. Because every field has a
        // setter, changing one after the object is stored in a hash-based set or map strands the
        // entry under its old hash.
        return Objects.hash(urlGroup,dataSpace,droppableCacheSegments,urlsIndex,dynamicThrottles,throttleConfigs);
    }
}
