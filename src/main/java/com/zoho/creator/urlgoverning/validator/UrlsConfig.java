/*
 * Holds throttle settings shared by a set of URLs: an index, a dynamic-throttles flag and an
 * ordered list of ThrottlesConfig entries, all set by the constructor. It offers two equals
 * methods. The overload taking UrlsConfig is chosen only when the argument's compile-time type is
 * UrlsConfig. Collections and hashing always call equals(Object).
 */
package com.zoho.creator.urlgoverning.validator;

import java.util.LinkedList;
import java.util.Objects;

public class UrlsConfig {
	
	private String urlsIndex;
	private Boolean dynamicThrottles;
	private LinkedList<ThrottlesConfig> throttlesConfigs;
	
	public UrlsConfig(String urlsIndex, Boolean dynamicThrottles,LinkedList<ThrottlesConfig> throttlesConfigs) {
		this.urlsIndex = urlsIndex;
		this.dynamicThrottles = dynamicThrottles;
		this.throttlesConfigs = throttlesConfigs;
	}
	
	public LinkedList<ThrottlesConfig> getThrottlesConfigs() {
		return throttlesConfigs;
	}

	public void setThrottlesConfigs(LinkedList<ThrottlesConfig> throttlesConfigs) {
		this.throttlesConfigs = throttlesConfigs;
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
	 * Reads fields of its argument without a null check, so it needs a non-null UrlsConfig.
	 */
	public boolean equals(final UrlsConfig urlsConfig) {
		if (urlsConfig == this)
            return true;
		// Compares the same three fields as equals(Object) but skips its class check, so a
		// subclass instance can compare equal here.
		return Objects.equals(urlsIndex,urlsConfig.urlsIndex) && 
			    	Objects.equals(dynamicThrottles, urlsConfig.dynamicThrottles) &&
				    Objects.equals(throttlesConfigs, urlsConfig.throttlesConfigs);        
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
	        return true;
	    if (o == null || getClass() != o.getClass())
	        return false;
	    UrlsConfig urlsConfig = (UrlsConfig) o;
	    return Objects.equals(urlsIndex,urlsConfig.urlsIndex) && 
	    	  	Objects.equals(dynamicThrottles, urlsConfig.dynamicThrottles) &&
		    	Objects.equals(throttlesConfigs, urlsConfig.throttlesConfigs);
	}
	
	@Override
	public int hashCode() {
	    // Covers the fields that both equals methods compare, so objects they treat as equal hash
	    // alike.
	    return Objects.hash(urlsIndex,dynamicThrottles, throttlesConfigs);
	}
}
