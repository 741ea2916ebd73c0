/*
 * Contract for reporting that usage reached a notifying percentage, keyed either by a
 * bucket-scoped UsageKey or by a bare limit key.
 */
package com.zoho.creator.functionbean.util.usage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public interface UsageNotification {
    void notify(UsageKey usageKey, FnBeanEnums.NotifyingPercentage threshold) throws Exception;
    void notify(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage threshold) throws Exception;
}
