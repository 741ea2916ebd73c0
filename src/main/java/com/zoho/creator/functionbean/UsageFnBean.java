/*
 * Declares the usage operations for limits, current counts and add-ons, and getInstance returns
 * the implementation supplied by FnBeanProvider.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.Map;
import java.util.Set;

/**
 * Provide necessary bean methods define for the Application usage data management.
 *
 */
public interface UsageFnBean extends FunctionBean
{
	/**
	 * Goes through FnBeanProvider.getInstance() on every call; this interface keeps no cached
	 * bean.
	 */
	public static UsageFnBean getInstance()
	{
		return FnBeanProvider.getInstance().getUsageFnBeanInstance();
	}

	public void addUsageLimits(Map<UsageKey, Long> applicableUsageLimits);

	public void updateUsageLimits(Map<UsageKey, Long> applicableUsageLimits);

	/**
	 * Deletion takes a UsageBucket, while adding and updating take a map of UsageKey to limit.
	 */
	public void deleteUsageLimits(FnBeanEnums.UsageBucket appBucket);

	public void incrementCurrentCount(FnBeanEnums.LimitKey limitKey, Long count, boolean isCheckLimitHit);

	public void incrementCurrentCountWithoutTxn(FnBeanEnums.LimitKey limitKey, Long count, boolean isCheckLimitHit);

	public void addAddOns(Map<AddOn, Long> applicableAddOns);

	public void updateAddOns(Map<AddOn, Long> applicableAddOns);

	public void deleteAddOns(Set<AddOn> addons);
}
