/*
 * A sliding-window rule with service scope that holds duration-threshold pairs such as ("5M",
 * 100). The array is stored as passed rather than copied, and it stays null until
 * setDurationThresholds is called.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;
import com.zoho.creator.cpa.clib.Pair;

public class SlidingThrottleRule extends DynamicThrottlesRule{

	private Pair<String, Integer>[] durationThresholds;
	
	public SlidingThrottleRule(ZCThrottle.ThrottleType throttleType,ZCThrottle.ThrottleResourceType throttleResourceType) {
		super(ThrottlesRule.Windows.SLIDING,ThrottlesRule.Scopes.SERVICE,throttleType,throttleResourceType);
	}

	public void setDurationThresholds(Pair<String, Integer>[] durationThresholds) {
		this.durationThresholds = durationThresholds;
	}

	public Pair<String, Integer>[] getDurationThresholds() {
		return durationThresholds;
	}

}
