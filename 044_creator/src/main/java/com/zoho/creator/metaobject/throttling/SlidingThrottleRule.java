/*
 * A throttle rule fixed to the SLIDING window and SERVICE scope, carrying an array of duration and
 * threshold pairs.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;
import com.zoho.creator.cpa.clib.Pair;

public class SlidingThrottleRule extends DynamicThrottlesRule {

    /**
     * Null until set; the array reference is stored and returned as is, so later changes the
     * caller makes to it show through this rule.
     */
    private Pair<String,Integer>[] durationThresholds;

    public SlidingThrottleRule(ThrottleKey key) throws Exception {
        super(ThrottlesRule.Windows.SLIDING, ThrottlesRule.Scopes.SERVICE, key);
    }

    public void setDurationThresholds(Pair<String,Integer>[] durationThresholds) {
        this.durationThresholds = durationThresholds;
    }

    public Pair<String,Integer>[] getDurationThresholds() {
        return durationThresholds;
    }

}
