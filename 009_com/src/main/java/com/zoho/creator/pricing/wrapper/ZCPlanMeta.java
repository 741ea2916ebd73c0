/*
 * Declares the plan and billing queries used by pricing code: the current plan number, profile,
 * period, status and amount, payment dates, feature checks and limits for the current plan or a
 * given plan number, and add-on maps. Callers reach one shared implementation through getInstance.
 * It builds a ZCTransactionImpl the first time and keeps it in a static field, so later calls
 * return that same object.
 */
package com.zoho.creator.pricing.wrapper;

import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.impl.ZCTransactionImpl;
import com.zoho.creator.pricing.meta.Feature;

import java.sql.Timestamp;
import java.util.Map;

public abstract class ZCPlanMeta {
	
	/**
	 * Null until the first getInstance call. The field is public and not final, so assigning it
	 * changes what every later getInstance call returns.
	 */
	public static ZCPlanMeta zcplanmeta = null;
	
	/**
	 * Lazy creation: only a call that finds the field null builds a new implementation. Every
	 * other call returns the cached one.
	 */
	public static ZCPlanMeta getInstance() {
		if (zcplanmeta == null) {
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
	
	public abstract Timestamp  getLastPaymentDate() throws Exception;
	
	public abstract Timestamp  getNextPaymentDate() throws Exception;
	
	public abstract boolean isFeatureEnabled(Feature feature);
	
	public abstract boolean isFeatureEnabled(int plan, Feature feature);
	
	public abstract long getMaxLimit(Limit limit) throws Exception;
	
	public abstract long getMaxLimit(Limit limit, int plan) throws Exception;
	
	public abstract long getCurrentLimit(String type) throws Exception;
	
	public abstract Map<String, Long> getMaxLimitMap() throws Exception;
	
	public abstract int getFreePlan();
	
	public abstract boolean isFreePlan(int plan);
	
	public abstract int getDefaultTrial();
	
	public abstract boolean isDeveloperEdition(int plan);
	
	public abstract boolean isPaidPlan();
	
	public abstract boolean isWorkAppEdition();
	
	public abstract Map<String, Long> getAddOnMap() throws Exception;
	
	public abstract Map<Integer,Long> getAddOnMap(int plan) throws Exception;
	
}
