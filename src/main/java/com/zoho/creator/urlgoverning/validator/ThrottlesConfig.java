/*
 * Holds one throttle entry: a ThrottlesRule window, a key and a ThrottleConfig. It is mutable
 * through setters, and equality and hashing cover all three fields, so two entries built from the
 * same values count as equal inside lists and hash sets.
 */
package com.zoho.creator.urlgoverning.validator;

import com.adventnet.iam.security.ThrottlesRule;

import java.util.Objects;

public class ThrottlesConfig {

	private ThrottlesRule.Windows window;
	private String key;
	private ThrottleConfig throttleConfig;
	
	public ThrottlesConfig(ThrottlesRule.Windows window , String key, ThrottleConfig throttleConfig) {
		this.window = window;
		this.key = key;
		this.throttleConfig = throttleConfig;
	}

	public ThrottlesRule.Windows getWindow() {
		return window;
	}

	public void setWindow(ThrottlesRule.Windows window) {
		this.window = window;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ThrottleConfig getThrottleConfig() {
		return throttleConfig;
	}

	public void setThrottleConfig(ThrottleConfig throttleConfig) {
		this.throttleConfig = throttleConfig;
	}
	
	@Override
	public boolean equals(Object o) {
		// The getClass comparison means an instance of a subclass never equals a plain
		// ThrottlesConfig, even when every field matches.
		if (this == o)
	        return true;
	    if (o == null || getClass() != o.getClass())
	        return false;
	    ThrottlesConfig throttlesConfig = (ThrottlesConfig) o;
	    return Objects.equals(window, throttlesConfig.window) &&
	    		Objects.equals(key, throttlesConfig.key) && 
		    	Objects.equals(throttleConfig, throttlesConfig.throttleConfig);
	}
	
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike, but changing a field
		// after the object goes into a hash set changes its hash.
		return Objects.hash(window,key,throttleConfig);
	}
	
}
