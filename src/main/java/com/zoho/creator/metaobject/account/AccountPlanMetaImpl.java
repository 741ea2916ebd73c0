/*
 * Loads an account's plan data once, inside the constructor. A batch of queries fills one
 * EntityDataSet with feature usage modes joined to evaluation configs, the newest transaction
 * rows, usage properties, task usage limits and add-on properties. A separate query copies the
 * first-upgrade transaction into its own field. Every getter then reads from those cached results
 * without touching the database again. The on-premise flag only changes how many transaction rows
 * the batch keeps.
 */
package com.zoho.creator.metaobject.account;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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

public class AccountPlanMetaImpl implements AccountPlanMeta {

  /**
   * Assigned in the constructor from fetchAllQueries, which also sets firstTimeUpgradeEntity as a
   * side effect before returning.
   */
  private EntityDataSet eds;
  /**
   * Stays null when no first-upgrade row exists.
   */
  private ZCTransactionDetails firstTimeUpgradeEntity;
  protected AccountPlanMetaImpl(boolean isOnpremise) {
    eds = fetchAllQueries(isOnpremise);
  }

    private EntityDataSet fetchAllQueries(boolean isOnpremise) {

    EntityDataSet eds = new EntityDataSet();
    List<SelectQuery> selectQueryList = new ArrayList<>();
    SelectQuery selectQuery;
    selectQuery = new SelectQueryImpl(new Table("ZC_Feature_UsageMode"));
    // The join pulls ZC_Evaluation_Config rows into the same set, which is what
    // getEvaluationConfigEntity searches.
    selectQuery.addJoin(ZC_Evaluation_Config.getUsageIdJoin(1));
    selectQuery.addSelectColumn(new Column(null, "*"));
    selectQueryList.add(selectQuery);

    selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
    selectQuery.addSelectColumn(new Column(null, "*"));
    // Sorts with ascending set to false, so the latest TRANSACTION_TIME comes first and the range
    // below keeps the newest rows.
    selectQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails",
                                                        "TRANSACTION_TIME"),
                                             false));
    // On-premise uses Range(1, 2) where other deployments use Range(1, 1). Only this flag changes
    // the rows kept.
    if (isOnpremise) {
      selectQuery.setRange(new Range(1, 2));
    }
    else {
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
      // All five queries are filled together. Any failure here aborts construction before the
      // first-upgrade query runs.
      eds.fill(selectQueryList);
    } catch (EntityConstructionException e) {
      throw new RuntimeException(e);
    }

    // Runs outside the batch, so it ignores the sort and range above. The first-upgrade row is
    // found even when it is not among the newest transactions.
    try {
      selectQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
      selectQuery.addSelectColumn(new Column(null, "*"));
      selectQuery.setCriteria(ZCCriteria.get(new Column("ZCTransactionDetails", "STATUS") ,
                                             "FIRST_TIME_UPGRADE", 0));
      DataObject dataObject = DataAccess.get(selectQuery);
      // An empty result leaves the field null. Otherwise only the ZCTransactionDetails row
      // returned by getRow is copied into a new entity.
      if (!dataObject.isEmpty()) {
        firstTimeUpgradeEntity = new ZCTransactionDetails();
        firstTimeUpgradeEntity.update(dataObject.getRow("ZCTransactionDetails"));
      }
    } catch (DataAccessException dataAccessException) {
      throw new RuntimeException(dataAccessException);
    }
    return eds;
  }

  @Override
  public ZC_Feature_UsageMode getZCFeatureUsageModeEntity(Integer featureId) {
    // Looks up the cached usage mode whose feature id matches. No database query is made.
    return eds.getEntity(ZC_Feature_UsageMode.featureIdEqual(featureId));
  }

  @Override
  public Iterator<ZC_Feature_UsageMode> getFeatureUsageMode() {
    return eds.getEntities("ZC_Feature_UsageMode");
  }
  
  @Override
  public ZC_Evaluation_Config getEvaluationConfigEntity(Long usageId) {
    // Searches the evaluation configs brought in by the join, matched on usage id.
    return eds.getEntity(ZC_Evaluation_Config.usageIdEqual(usageId));
  }

  @Override
  public ZCTransactionDetails getZCTransactionDetailsEntity() {
    // Returns null when the batch kept no transactions. Otherwise it returns the first row, which
    // the descending sort makes the most recent.
    if (eds.getEntities("ZCTransactionDetails").hasNext()) {
      return (ZCTransactionDetails) eds.getEntities("ZCTransactionDetails").next();
    }
    return null;
  }

  @Override
  public ZCTransactionDetails getFirstUpgradeTransactionEntity() {
    return firstTimeUpgradeEntity;
  }
  
  @Override
  public Iterator<ZCTransactionDetails> getZCTransactionDetails() {
    // Holds at most the rows the range allowed, newest first.
    return eds.getEntities("ZCTransactionDetails");
  }
  
  @Override
  public Iterator<ZCUsage_Properties> getZCUsageProperties() {
    return eds.getEntities("ZCUsage_Properties");
  }

  @Override
  public ZCUsage_Properties getZCUsageProperty(String key) {
    // Matches a usage property on its usage key among the cached rows.
    return eds.getEntity(ZCUsage_Properties.usageKeyEqual(key));
  }

  @Override
  public Task_Usage_Limit getTaskUsageLimit(int taskType) {
    // Matches on task type among the Task_Usage_Limit rows loaded at construction.
    return eds.getEntity(Task_Usage_Limit.taskTypeEqual(taskType));
  }
  
  @Override
  public Iterator<ZCAddOn_Properties> getZCAddOnProperties() {
    return eds.getEntities("ZCAddOn_Properties");
  }

  @Override
  public Iterator<ZCAddOn_Properties> getZCAddOnProperties(BeanPredicate predicate) {
    // Unlike the add-on overload in AccountUsageMetaImpl, the predicate's table is not checked
    // here. It is applied to the whole data set.
    return eds.getEntities(predicate);
  }

  @Override
  public ZCAddOn_Properties getZCAddOnProperty(String addonKey) {
    // Matches an add-on property on its add-on key alone.
    return eds.getEntity(ZCAddOn_Properties.addonKeyEqual(addonKey));
  }
}
