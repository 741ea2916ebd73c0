/*
 * Loads an account's plan data with five queries filled together when the object is built, and
 * answers every lookup from that set. The transaction query is sorted by time and limited by a
 * range whose size depends on isOnpremise, so the transaction getters see only the newest rows. A
 * failed fill becomes a RuntimeException, which escapes AccountMetaImpl.getPlanDetails because
 * that getter does not catch it.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.ZCAddOn_Properties;
import com.zoho.creator.entitymodel.appcreator.ZCTransactionDetails;
import com.zoho.creator.entitymodel.appcreator.ZCUsage_Properties;
import com.zoho.creator.entitymodel.appcreator.ZC_Evaluation_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Feature_UsageMode;
import com.zoho.creator.entitymodel.workengine.Task_Usage_Limit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountPlanMetaImpl implements AccountPlanMeta
{
	private EntityDataSet eds;
	protected AccountPlanMetaImpl(boolean isOnpremise) 
	{
		eds = fetchAllQueries(isOnpremise);
	}

	
	private EntityDataSet fetchAllQueries(boolean isOnpremise)
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
		// This join makes the feature usage mode query also load evaluation configs;
		// getEvaluationConfigEntity reads only the configs that this join returns.
		selectQuery.addJoin(ZC_Evaluation_Config.getUsageIdJoin(1));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// The false flag sorts TRANSACTION_TIME in descending order, so the newest transaction
		// comes first.
		selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));
		if (isOnpremise) {
			selectQuery.setRange(new Range(1, 2));
		} else {
			selectQuery.setRange(new Range(1, 1));
		}
		
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("ZCUsage_Properties"));
		selectQuery.addSelectColumn(new Column("ZCUsage_Properties", "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Task_Usage_Limit"));
		selectQuery.addSelectColumn(new Column("Task_Usage_Limit", "*"));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("ZCAddOn_Properties"));
		selectQuery.addSelectColumn(new Column("ZCAddOn_Properties", "*"));
		selectQueryList.add(selectQuery);
		
		

		try {
			eds.fill(selectQueryList);
		} catch (EntityConstructionException e) {
			// Wrapped because the constructor declares no checked exception.
			throw new RuntimeException(e);
		}
		
		return eds;
	}


	@Override
	public ZC_Feature_UsageMode getZCFeatureUsageModeEntity(Integer featureId) 
	{
		// The featureId goes straight into the predicate, so a null is not rejected here.
		return (ZC_Feature_UsageMode) eds.getEntity(ZC_Feature_UsageMode.featureIdEqual(featureId));
	}

	@Override
	public Iterator<ZC_Feature_UsageMode> getFeatureUsageMode() {
		return eds.getEntities("ZC_Feature_UsageMode");
	}
	
	@Override
	public ZC_Evaluation_Config getEvaluationConfigEntity(Long usageId)
	{
		return (ZC_Evaluation_Config) eds.getEntity(ZC_Evaluation_Config.usageIdEqual(usageId));
	}


	@Override
	public ZCTransactionDetails getZCTransactionDetailsEntity() 
	{
		// Takes a fresh iterator after the hasNext check. Because of the descending sort, the
		// first row is the newest transaction; the method returns null when the table is empty.
		if(eds.getEntities("ZCTransactionDetails").hasNext())
		{	
			return (ZCTransactionDetails) eds.getEntities("ZCTransactionDetails").next();
		}
		else
		{
			return null;
		}
	}


	@Override
	public Iterator<ZCTransactionDetails> getZCTransactionDetails() {
		// Returns at most two rows on-premise and at most one otherwise, because of the query
		// range.
		return eds.getEntities("ZCTransactionDetails");
	}


	@Override
	public Iterator<ZCUsage_Properties> getZCUsageProperties() {
		return eds.getEntities("ZCUsage_Properties");
	}

	@Override
	public ZCUsage_Properties getZCUsageProperty(String key) {
		return (ZCUsage_Properties) eds.getEntity(ZCUsage_Properties.usageKeyEqual(key));
	}	
	@Override
	public Task_Usage_Limit getTaskUsageLimit(int taskType) 
	{
		// Searches the Task_Usage_Limit rows loaded at construction; no database query runs here.
		return (Task_Usage_Limit) eds.getEntity(Task_Usage_Limit.taskTypeEqual(taskType));
	}


	@Override
	public Iterator<ZCAddOn_Properties> getZCAddOnProperties() {
		return eds.getEntities("ZCAddOn_Properties");
	}
	
	@Override
	public Iterator<ZCAddOn_Properties> getZCAddOnProperties(BeanPredicate predicate) {
		// The predicate is not limited to the ZCAddOn_Properties table, so the caller's predicate
		// must pick out add-on rows itself.
		return eds.getEntities(predicate);
	}
	
	@Override
	public ZCAddOn_Properties getZCAddOnProperty(String addonKey) {
		return (ZCAddOn_Properties) eds.getEntity(ZCAddOn_Properties.addonKeyEqual(addonKey));
	}
}
