/*
 * Describes how one URL is governed: its index, group, data space, droppable cache segments, a
 * dynamic-throttles flag and an ordered list of throttle entries. The constructor sets the first
 * five fields. The throttle list stays null until setThrottlesConfigs is called. Equality and
 * hashing cover all six fields, so two configs match only if their throttle lists hold equal
 * entries in the same order.
 */
package com.zoho.creator.urlgoverning.validator;

import java.util.LinkedList;
import java.util.Objects;

public class UrlConfig {

	private String urlsIndex,urlGroup, dataSpace,droppableCacheSegments;
	/**
	 * Boxed, so it can be null as well as true or false, and callers that unbox it need a non-null
	 * value.
	 */
	private Boolean dynamicThrottles;
	/**
	 * Not set by the constructor, so getThrottlesConfigs returns null until a list is assigned.
	 */
	private LinkedList<ThrottlesConfig> throttlesConfigs;

	public UrlConfig(String urlsIndex,String urlGroup, String dataSpace,String droppableCacheSegments,Boolean dynamicThrottles) {
		this.urlsIndex = urlsIndex;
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

	public LinkedList<ThrottlesConfig> getThrottlesConfigs() {
		return throttlesConfigs;
	}

	public void setThrottlesConfigs(LinkedList<ThrottlesConfig> throttlesConfigs) {
		this.throttlesConfigs = throttlesConfigs;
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
	public boolean equals(Object o) {
		if (this == o)
	        return true;
	    if (o == null || getClass() != o.getClass())
	        return false;
	    UrlConfig urlConfig = (UrlConfig) o;
	    // The LinkedList comparison goes element by element using ThrottlesConfig.equals, so the
	    // same entries in a different order make the configs unequal.
	    return Objects.equals(urlGroup, urlConfig.urlGroup) &&
			    		Objects.equals(dataSpace, urlConfig.dataSpace) &&  
				    	Objects.equals(droppableCacheSegments, urlConfig.droppableCacheSegments) &&
				    	Objects.equals(urlsIndex, urlConfig.urlsIndex) &&
				    	Objects.equals(dynamicThrottles, urlConfig.dynamicThrottles) &&
				    	Objects.equals(throttlesConfigs, urlConfig.throttlesConfigs);
	}	
	
	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal configs share a hash as long
		// as no field changes while the object is used as a key.
		return Objects.hash(urlGroup,dataSpace,droppableCacheSegments,urlsIndex,dynamicThrottles,throttlesConfigs);
	}
	
}
