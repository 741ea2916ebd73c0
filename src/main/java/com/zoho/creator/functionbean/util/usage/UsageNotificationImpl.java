/*
 * Implements UsageNotification by passing each call straight to a static method of
 * UsageLimitNotificationUtil, picked by argument types: the two percentage-reached overloads go to
 * notifyUsageLimitMail and the alert overload goes to notifyUsageAlertMail. It keeps no state and
 * lets any exception from the utility propagate.
 */
package com.zoho.creator.functionbean.util.usage;

import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;

public class UsageNotificationImpl implements UsageNotification {

	public void notify(UsageKey usageKey,FnBeanEnums.NotifyingPercentage notifyPercentage) throws Exception{
		UsageLimitNotificationUtil.notifyUsageLimitMail(usageKey, notifyPercentage);
	}

	@Override
	public void notify(FnBeanEnums.LimitKey limitKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception {
		UsageLimitNotificationUtil.notifyUsageLimitMail(limitKey, notifyingPercentage);
		
	}
	
	@Override
	public void notify(UsageKey usageKey, FnBeanEnums.AlertPercentage alertPercentage) throws Exception {
		UsageLimitNotificationUtil.notifyUsageAlertMail(usageKey, alertPercentage);
		
	}
	
}
