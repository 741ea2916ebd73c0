/*
 * Declares read access to an account's usage data. It covers limit entities, current usage,
 * notification and alert timestamps keyed by UsageKey and a percentage, add-on entities, the
 * published component count and per-alert configuration with its user ids.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public interface AccountUsageMeta {
	public ZCUsage_Limit getZCUsageLimitEntity(Long usageId);
	/**
	 * A limit entity can be looked up either by its numeric usage id or by its UsageKey.
	 * getUsageId and getUsageKey convert between the two.
	 */
	public ZCUsage_Limit getZCUsageLimitEntity(UsageKey key);
	public boolean hasUsageKey(UsageKey usageKey);
	public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket);
	public Long getLimitValue(UsageKey usageKey);
	public Long getCurrentUsage(UsageKey usageKey) throws Exception;
	
	// Notifying Percentages
	public Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage percentage) throws Exception;
	
	// AddOns
	public Iterator<ZCAddOn_Details> getAddOnEntities();
	/**
	 * These overloads narrow the add-on iteration, to one add-on type or to entities that match a
	 * bean predicate.
	 */
	public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType);
	public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate predicate);
	public ZCAddOn_Details getAddOnEntity(AddOn addOn);
	public boolean hasAddOn(AddOn addOn);
	
	public Integer getPublishedComponentCount() throws Exception;
	
	public Long getUsageId(UsageKey usageKey);
	public UsageKey getUsageKey(Long usageId);
	
	public List<FnBeanEnums.AlertPercentage> getConfiguredAlertPercentages(UsageKey usageKey);
	public boolean isAlertConfigured(UsageKey usageKey, FnBeanEnums.AlertPercentage percentage);
	public Set<Long> getUserIdsForAlert(UsageKey usageKey, FnBeanEnums.AlertPercentage percentage);
	public Long getAlertLastNotifiedTime(UsageKey usageKey, FnBeanEnums.AlertPercentage percentage) throws DataAccessException;
}
