/*
 * Contract for an account's usage limits, current usage, notification times and add-ons, looked up
 * by UsageKey, UsageBucket or AddOn values. Only getCurrentUsage and getLastNotifiedTime declare
 * Exception, so callers must handle failures from those two. The has* methods give presence checks
 * that match the entity getters.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.Iterator;

public interface AccountUsageMeta 
{
	ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey);
	boolean hasUsageKey(UsageKey usageKey);
	boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket);
	Long getLimitValue(UsageKey usageKey);
	Long getCurrentUsage(UsageKey usageKey) throws Exception;
	/**
	 * Looks up the time for one usage key together with one notification percentage.
	 */
	Long getLastNotifiedTime(UsageKey usageKey,FnBeanEnums.NotifyingPercentage notifyPercentage) throws Exception;
	Iterator<ZCAddOn_Details> getAddOnEntities();
	Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType);
	ZCAddOn_Details getAddOnEntity(AddOn key);
	boolean hasAddOn(AddOn key);
	Long getUsageId(UsageKey usageKey);
}
