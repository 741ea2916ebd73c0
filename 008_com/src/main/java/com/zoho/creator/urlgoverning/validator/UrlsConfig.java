/*
 * Holds a URL index string, a dynamic-throttle flag and an ordered list of ThrottleConfig entries,
 * with value equality over all three fields. Both equals methods compare the same fields, and
 * hashCode hashes them, so equal objects share a hash.
 */
package com.zoho.creator.urlgoverning.validator;

import java.util.LinkedList;
import java.util.Objects;

public class UrlsConfig {
    private String urlsIndex;
    /**
     * A boxed flag, so it may be null; Objects.equals treats null as equal only to null.
     */
    private Boolean dynamicThrottles;
    /**
     * Stored by reference, so later edits to this list change equality and hash; list equality is
     * order-sensitive and uses ThrottleConfig.equals per element.
     */
    private LinkedList<ThrottleConfig> throttleConfigs;

    public UrlsConfig(String urlsIndex, Boolean dynamicThrottles, LinkedList<ThrottleConfig> throttleConfigs) {
        this.urlsIndex = urlsIndex;
        this.dynamicThrottles = dynamicThrottles;
        this.throttleConfigs = throttleConfigs;
    }

    public LinkedList<ThrottleConfig> getThrottleConfigs() {
        return throttleConfigs;
    }

    public void setThrottleConfigs(LinkedList<ThrottleConfig> throttleConfigs) {
        this.throttleConfigs = throttleConfigs;
    }

    public Boolean getDynamicThrottles() {
        return dynamicThrottles;
    }

    public void setDynamicThrottles(Boolean dynamicThrottles) {
        this.dynamicThrottles = dynamicThrottles;
    }

    public String getUrlsIndex() {
        return urlsIndex;
    }

    public void setUrlsIndex(String urlsIndex) {
        this.urlsIndex = urlsIndex;
    }

    /**
     * This is an overload, not an override. It is chosen only where the argument's static type is
     * UrlsConfig, while collections call equals(Object). A null argument returns
     * false here.
     */
    public boolean equals(UrlsConfig urlsConfigObject){
        if(urlsConfigObject == this)
            return true;
        if(urlsConfigObject == null)
            return false;
        return Objects.equals(urlsIndex,urlsConfigObject.urlsIndex) && Objects.equals(dynamicThrottles,urlsConfigObject.dynamicThrottles) && Objects.equals(throttleConfigs,urlsConfigObject.throttleConfigs);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // The exact-class check means a subclass instance never equals a plain UrlsConfig, which
        // keeps equals symmetric.
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        UrlsConfig urlsConfigObject = (UrlsConfig) o;
        return Objects.equals(urlsIndex,urlsConfigObject.urlsIndex) && Objects.equals(dynamicThrottles,urlsConfigObject.dynamicThrottles) && Objects.equals(throttleConfigs,urlsConfigObject.throttleConfigs);
    }

    @Override
    public int hashCode() {
        // Changing any field of an object used as a hash key strands it under its old hash.
        return Objects.hash(urlsIndex,dynamicThrottles,throttleConfigs);
    }
}
