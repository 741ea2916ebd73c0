/*
 * Declares the account usage view: limits, current usage and last-notified times looked up by
 * UsageKey, and add-on rows filtered by type, by predicate or by a single AddOn. It also exposes
 * the published component count and the usage id. Three methods declare throws Exception, so
 * callers must handle checked failures from them.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Details;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Limit;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.usage.AddOn;
import com.zoho.creator.functionbean.util.usage.UsageKey;

import java.util.Iterator;

public interface AccountUsageMeta {

	public ZCUsage_Limit getZCUsageLimitEntity(UsageKey usagekey);
	
	public boolean hasUsageKey(UsageKey usageKey);
	
	public boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket);
	
	public Long getLimitValue(UsageKey usageKey);
	
	public Long getCurrentUsage(UsageKey usageKey) throws Exception;
	
	/**
	 * Looks up the last notification time for one usage key at one notification threshold.
	 */
	public Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception;
	
	public Iterator<ZCAddOn_Details> getAddOnEntities();

	public Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnTpye);

	public Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPrd);
	
	public ZCAddOn_Details getAddOnEntity(AddOn addOn);

	public boolean hasAddOn(AddOn addOn);

	public Integer getPublishedComponentCount() throws Exception;
	
	public Long getUsageId(UsageKey usageKey);
}
