/*
 * A throttle rule fixed to the LIVE window and APPSERVER scope, carrying one threshold.
 */
package com.zoho.creator.metaobject.throttling;

import com.adventnet.iam.security.ThrottlesRule;

public class LiveThrottleRule extends DynamicThrottlesRule{

    /**
     * Stays 0 until setThreshold is called.
     */
    private int threshold;

    public LiveThrottleRule(ThrottleKey key) throws Exception {
        super(ThrottlesRule.Windows.LIVE, ThrottlesRule.Scopes.APPSERVER, key);
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getThreshold() {
        return threshold;
    }
}
