package com.zoho.creator.usagetracker;

import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.UsageKey;
import com.zoho.creator.pricing.util.FeatureUtil;

/**
 * Holds one limit key's maximum and stored current usage, both loaded once at construction, plus
 * an in-memory running total of changes. The two constructors serve the two pricing models: the
 * UsageKey one reads through the new-pricing lookups and the LimitKey one through the old-pricing
 * ones. Only keys whose current count is tracked are accepted; any other key throws
 * RuntimeException.
 */
public class UsageMetric {
	
	private FnBeanEnums.LimitKey limitKey;
	private long maxLimitValue;
	private long currentValueInDB;
	/**
	 * Starts at 0 and grows only through incrementValue; nothing here writes it back to
	 * currentValueInDB.
	 */
	private long modifiedValue = 0;
	
	private boolean debuggerEnabled = false;
	
	public UsageMetric(UsageKey usageKey) {
		switch(usageKey.getLimitKey()) {
			// RECORD_COUNT reads the feature flag and falls through to the break, so
			// debuggerEnabled is set only for that key.
			case RECORD_COUNT : 
				debuggerEnabled = FeatureUtil.isFeatureEnabled(921);	
			case DATA_FILE_STORAGE:
			case ACCOUNT_FILE_STORAGE : break;
			
			default : throw new RuntimeException("Current Count is not tracked for this limit key in Metrics Holder: " + usageKey);
		}
		
		try {
			maxLimitValue = UsageMetricUtil.getNewPricingMaxLimit(usageKey);
			currentValueInDB = UsageMetricUtil.getNewPricingCurrentUsage(usageKey);
			
			limitKey = usageKey.getLimitKey();
			
		} catch (Exception e) {
			// Lookup failures, including a missing usage row, are rethrown unchecked with only the
			// cause's string in the message.
			throw new RuntimeException("Exception occurred while constructing UsageMetric in New Pricing: " + e);
		}
		
	}
	
	public UsageMetric(FnBeanEnums.LimitKey limitKey) {
		// Accepts only RECORD_COUNT and DATA_FILE_STORAGE, the two keys that getOldPricingMaxLimit
		// handles.
		switch(limitKey) {
			case RECORD_COUNT :  
				debuggerEnabled = FeatureUtil.isFeatureEnabled(921);	
			case DATA_FILE_STORAGE : break;
			default : throw new RuntimeException("Current Count is not tracked for this limit key in Metrics Holder: " + limitKey);
		}
		
		try {
			maxLimitValue = UsageMetricUtil.getOldPricingMaxLimit(limitKey);
			currentValueInDB = UsageMetricUtil.getOldPricingCurrentUsage(limitKey);
			this.limitKey = limitKey;
		} catch (Exception e) {
			throw new RuntimeException("Exception occurred while constructing UsageMetric in Old Pricing: " + e);
		}
	}
	
	public FnBeanEnums.LimitKey getLimitKey() {
		return limitKey;
	}
	
	public long getMaxLimitValue() {
		return maxLimitValue;
	}
	
	public long getCurrentValueInDB() {
		return currentValueInDB;
	}
	
	/**
	 * No limit check is done here, and a negative delta lowers the total.
	 */
	public void incrementValue(long delta) {
		modifiedValue = modifiedValue+delta;
	}
	
	public long getModifiedValue() {
		return modifiedValue;
	}
	
	public boolean isDebuggerEnabled() {
		return this.debuggerEnabled;
	}	

}
