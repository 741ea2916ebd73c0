/*
 * Implements UsageNotification by passing each notify call straight to
 * UsageLimitNotificationUtil.notifyUsageLimitMail with the threshold percentage.
 */
package com.zoho.creator.functionbean.util.usage;

import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.zoho.creator.functionbean.util.FnBeanEnums;

public class UsageNotificationImpl implements UsageNotification {

	@Override
	public void notify(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception {
		UsageLimitNotificationUtil.notifyUsageLimitMail(usageKey, notifyingPercentage);
	}
	
	/**
	 * This overload takes a bare LimitKey with no bucket and hands it on unchanged.
	 */
	@Override
	public void notify(FnBeanEnums.LimitKey limitKey , FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception {
		UsageLimitNotificationUtil.notifyUsageLimitMail(limitKey, notifyingPercentage);
	}

}
