/*
 * Declares three notify overloads: a usage key or a limit key reaching a notifying percentage, or
 * a usage key reaching an alert percentage.
 */
package com.zoho.creator.functionbean.util.usage;

import com.zoho.creator.functionbean.util.FnBeanEnums;

public interface UsageNotification {

	public void notify(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws Exception;

	public void notify(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage percentage) throws Exception;

	public void notify(UsageKey usageKey, FnBeanEnums.AlertPercentage alertPercentage) throws Exception;
}
