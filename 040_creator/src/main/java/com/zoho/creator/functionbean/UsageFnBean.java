/*
 * Usage-limit bean contract, obtained through the provider singleton. It adds, updates and deletes
 * limits keyed by UsageKey, or all limits of one bucket. It also raises a limit's current count,
 * with a flag asking for notification, and manages add-on amounts.
 */
package com.zoho.creator.functionbean;

import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.Map;
import java.util.Set;

public interface UsageFnBean extends FunctionBean {

	static UsageFnBean getInstance() {
		return FnBeanProvider.getInstance().getUsageFnBeanInstance();
	}
	
	void addUsageLimits(Map<UsageKey, Long> keyValues);

	void updateUsageLimits(Map<UsageKey, Long> keyValues);
	
	void deleteUsageLimits(FnBeanEnums.UsageBucket usageBucket);
	
	void incrementCurrentCount(FnBeanEnums.LimitKey limitKey, Long increment, boolean notify);
	
	void addAddOns(Map<AddOn, Long> addOns);
	
	void updateAddOns(Map<AddOn, Long> addOns);
	
	void deleteAddOns(Set<AddOn> addOns);
	
}
