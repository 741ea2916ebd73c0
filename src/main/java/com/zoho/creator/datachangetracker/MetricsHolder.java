/*
 * Tracks usage metrics per limit key: getInstance picks the new or old pricing implementation on
 * each call according to a feature flag, and callers increment usage then persist.
 */
package com.zoho.creator.datachangetracker;

import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.pricing.util.FeatureUtil;

public interface MetricsHolder {
	Long UNLIMITED_USAGE = -1L;
	long NOTIFICATION_INTERVAL_IN_MILLIS = 24*60*60*1000L;

	static MetricsHolder getInstance(){

		if(FeatureUtil.isFeatureEnabled(939)){
			return new NewPricingMetricsHolder();
		}
		else{
			return new OldPricingMetricsHolder();
		}
	}

	
	void incrementCurrentUsage(FnBeanEnums.LimitKey limitKey, long usage, boolean checkLimitNotification) throws Exception;
	void persist();
}
