/*
 * A dynamic throttle rule fixed to a sliding window and service scope for its key, carrying an
 * array of string/integer duration-threshold pairs kept by reference, not copied.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;
import com.zoho.commons.ds.collection.Pair;

public class SlidingThrottleRule extends DynamicThrottlesRule {

	private Pair<String, Integer>[] durationThresholds;

	public SlidingThrottleRule(ThrottleKey throttleKey) throws Exception {
		super(ThrottlesRule.Windows.SLIDING, ThrottlesRule.Scopes.SERVICE, throttleKey);
	}

	public void setDurationThresholds(Pair<String, Integer>[] durationThresholds) {
		this.durationThresholds = durationThresholds;
	}

	public Pair<String, Integer>[] getDurationThresholds() {
		return durationThresholds;
	}
}
