/*
 * Read-only view of an account's plan data: feature usage modes, evaluation configs, transaction
 * details, usage and add-on properties, and task usage limits. Single-entity methods look up a row
 * by one field. Iterator methods return every loaded row or, for add-ons, the rows matching a
 * caller's predicate.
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

public interface AccountPlanMeta 
{
	ZC_Feature_UsageMode getZCFeatureUsageModeEntity(Integer featureId);
	Iterator<ZC_Feature_UsageMode> getFeatureUsageMode();
	
	ZC_Evaluation_Config getEvaluationConfigEntity(Long usageId);
	
	/**
	 * In AccountPlanMetaImpl, this returns the transaction with the latest TRANSACTION_TIME, or
	 * null when there is none.
	 */
	ZCTransactionDetails getZCTransactionDetailsEntity() ;
	
	Iterator<ZCTransactionDetails> getZCTransactionDetails();
	
	Iterator<ZCUsage_Properties> getZCUsageProperties();
	ZCUsage_Properties getZCUsageProperty(String key);
	
	Task_Usage_Limit getTaskUsageLimit(int taskType);
	
	Iterator<ZCAddOn_Properties> getZCAddOnProperties();
	
	/**
	 * The predicate is handed to the entity set unchanged, so it alone decides which rows match.
	 */
	Iterator<ZCAddOn_Properties> getZCAddOnProperties(BeanPredicate predicate);
	
	ZCAddOn_Properties getZCAddOnProperty(String addonKey);
	
}
