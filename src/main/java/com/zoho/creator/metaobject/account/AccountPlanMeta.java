/*
 * Read-only view of an account's plan data: feature usage modes, evaluation configs, transaction
 * records, usage and add-on properties, and task usage limits. Single-entity methods take the key
 * to match, and iterator methods return every loaded row of a table, or in one overload the rows
 * matching a predicate.
 */
package com.zoho.creator.metaobject.account;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Evaluation_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.entitymodel.workengine.Task_Usage_Limit;

import java.util.Iterator;

public interface AccountPlanMeta {

  ZC_Feature_UsageMode getZCFeatureUsageModeEntity(Integer featureId);

  Iterator<ZC_Feature_UsageMode> getFeatureUsageMode();

  ZC_Evaluation_Config getEvaluationConfigEntity(Long usageId);

  ZCTransactionDetails getZCTransactionDetailsEntity();

  /**
   * Returns the transaction whose status marks the first upgrade, kept apart from the latest
   * transactions given by getZCTransactionDetailsEntity.
   */
  ZCTransactionDetails getFirstUpgradeTransactionEntity();

  Iterator<ZCTransactionDetails> getZCTransactionDetails();

  Iterator<ZCUsage_Properties> getZCUsageProperties();

  ZCUsage_Properties getZCUsageProperty(String key);

  Task_Usage_Limit getTaskUsageLimit(int taskType);

  Iterator<ZCAddOn_Properties> getZCAddOnProperties();

  Iterator<ZCAddOn_Properties> getZCAddOnProperties(BeanPredicate predicate);

  ZCAddOn_Properties getZCAddOnProperty(String addonKey);
}
