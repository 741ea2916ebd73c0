/*
 * Abstract access to the account's plan data: plan number, billing details and payment dates,
 * feature flags and usage limits. Callers obtain it through getInstance, which creates a
 * ZCTransactionImpl on first use and returns that same object afterwards.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.meta.Feature;

import java.sql.Timestamp;
import java.util.Map;

public abstract class ZCPlanMeta {
	public static ZCPlanMeta zcplanmeta = null;
	
	/**
	 * The public static field can be assigned directly, and any non-null value set there is
	 * returned instead of a newly created default implementation.
	 */
	public static ZCPlanMeta getInstance(){
		if(zcplanmeta==null){
			zcplanmeta = new ZCTransactionImpl();
		}
		return zcplanmeta;
	}

	public abstract Integer getCurrentPlanNo() throws Exception;

	public abstract String getProfileid() throws Exception;

	public abstract String getPlanperiod() throws Exception;

	public abstract String getDescription() throws Exception;

	public abstract String getStatus() throws Exception;

	public abstract Double getAmount() throws Exception;

	public abstract Long getZctransId() throws Exception;
	public abstract Timestamp getLastPaymentDate() throws Exception;
	public abstract Timestamp getNextPaymentDate() throws Exception;
	
	public abstract boolean isFeatureEnabled(Feature feature);

	public abstract long getMaxLimit(Limit limitKey);

	public abstract long getMaxLimit(Limit limitKey, int planNumber) throws Exception;
	public abstract long getCurrentLimit(String columnName) throws Exception;

	public abstract Map<String, Long> getMaxLimitMap() throws Exception;

	public abstract int getFreePlan();

	public abstract boolean isFreePlan(int planNumber);

	public abstract int getDefaultTrial();

	public abstract boolean isDeveloperEdition(int planNumber);

	public abstract boolean isPaidPlan();

	public abstract boolean isWorkAppEdition();
}
