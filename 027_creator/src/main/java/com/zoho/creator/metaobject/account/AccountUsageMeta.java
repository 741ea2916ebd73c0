/*
 * Contract for reading an account's usage data. It covers limit entities and values keyed by
 * UsageKey, checks for keys and buckets, current usage and last-notification times per notifying
 * percentage, and add-on records. Usage ids are also available per key.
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
  ZCUsage_Limit getZCUsageLimitEntity(UsageKey usageKey);
  boolean hasUsageKey(UsageKey usageKey);
  boolean hasUsageBucket(FnBeanEnums.UsageBucket usageBucket);
  Long getLimitValue(UsageKey usageKey);
  /**
   * Only current usage and last-notified time declare Exception among the usage-key lookups.
   */
  Long getCurrentUsage(UsageKey usageKey) throws Exception;
  Long getLastNotifiedTime(UsageKey usageKey, FnBeanEnums.NotifyingPercentage notifyingPercentage) throws Exception;
  Iterator<ZCAddOn_Details> getAddOnEntities();
  /**
   * The add-on overloads return all add-ons, those of one type, or those matching any bean
   * predicate.
   */
  Iterator<ZCAddOn_Details> getAddOnEntities(FnBeanEnums.AddOnType addOnType);
  Iterator<ZCAddOn_Details> getAddOnEntities(BeanPredicate beanPredicate);
  ZCAddOn_Details getAddOnEntity(AddOn addOn);
  boolean hasAddOn(AddOn addOn);
  Long getUsageId(UsageKey usageKey);
}
