/*
 * A live-window rule with app-server scope and a single threshold. The threshold stays 0 until
 * setThreshold is called, which ZCThrottleImpl does right after construction.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;

public class LiveThrottleRule extends DynamicThrottlesRule{

	private int threshold;
	
	public LiveThrottleRule(ZCThrottle.ThrottleType throttleType,ZCThrottle.ThrottleResourceType throttleResourceType) {
		super(ThrottlesRule.Windows.LIVE,ThrottlesRule.Scopes.APPSERVER,throttleType,throttleResourceType);
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	public int getThreshold() {
		return threshold;
	}
}
