/*
 * Builds the ordering for a RecordQuery's SELECT and reads back its primary-key results.
 * addSortColumns looks up the table and PK column from form or module metadata. It then appends
 * either the caller's sort columns, optionally followed by a PK tiebreaker, or a PK-only sort.
 * fetchPKValuesFromDB runs the query under the stored execution-time cap and collects the first
 * column of each row. Both methods read the same recordQuery given at construction.
 */
package com.zoho.creator.cpaimpl.tmodel.assist;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.BigListImpl;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.SlowQueryLoggingApi;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBAccess{
  
  private static final Logger LOGGER = Logger.getLogger(DBAccess.class.getName());
  
  protected final RecordQuery recordQuery;
  protected final Long maxExecutionTime;
  
  public DBAccess(RecordQuery recordQuery, Long maxExecutionTime) {
    this.recordQuery = recordQuery;
    this.maxExecutionTime = maxExecutionTime;
  }

  /**
   * The table and PK column are looked up before any branch, so an unsupported record store type
   * throws even when no PK sort would be added. internalPKSortColumnOrder matters only when
   * sortColumns is non-empty; the PK goes after them so rows with equal sort values still come
   * back in a fixed order. With an empty list the PK sort direction comes from the query, and a
   * null direction adds no sort at all.
   */
  public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns,Boolean internalPKSortColumnOrder) throws Exception {
    String tableName;
    String pkColName;
    RecordStore recordStore = recordQuery.getRecordStore();
    
    if (recordStore instanceof FormRecordStore) {
      ZCForm form = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
      tableName = ZCFormUtil.getTableName(form);
      pkColName = ZCFormUtil.getPKColumnName(form);
    }
    else if (recordStore instanceof ModuleRecordStore) {
      ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
      tableName = module.getTableName();
      pkColName = module.getTablePkColName();
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of RecordStore",recordStore.getClass().getName()});
    }
    Column pkColumn = new Column(tableName, pkColName);
    if(!sortColumns.isEmpty()){
      selectQuery.addSortColumns(sortColumns);
      if(!Objects.isNull(internalPKSortColumnOrder)){
        selectQuery.addSortColumn(new SortColumn(pkColumn,internalPKSortColumnOrder));
      }
    }
    else{
      Boolean isAsc = recordQuery.isDBSortOrderAsc();
      if (isAsc != null) {
        selectQuery.addSortColumn(new SortColumn(pkColumn, isAsc));
      }
    }
  }
  /**
   * The start time is taken before the dataset is opened and passed to the slow-query logger. Each
   * row's first column is cast to Long, and returnAsBigList only picks the list implementation.
   * The dataset is closed by try-with-resources, and any failure is logged at SEVERE and rethrown
   * unchanged, so callers see the original exception.
   */
  public List<Long> fetchPKValuesFromDB(SelectQuery selQuery , boolean needsSlowQueryLogging, boolean returnAsBigList) throws Exception{
    long startTime = System.currentTimeMillis();
    List<Long> pkValues;
    if (returnAsBigList) {
      pkValues = new BigListImpl();
    }
    else {
      pkValues = new ArrayList<>();
    }
    try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, maxExecutionTime)) {
      if (needsSlowQueryLogging) {
        SlowQueryLoggingApi.getInstance ().logQuery(startTime, recordQuery, selQuery);
      }
      while (zcDataSet.next()) {
        pkValues.add((Long)zcDataSet.getValue(1));
      }
      LOGGER.log(Level.FINE, "RecordQuery-getPKValues-Mickey-SelectQuery:{0}", new Object[] { selQuery });
      LOGGER.log(Level.FINE, "RecordQuery-getPKValues-DB-SelectQuery:{0}", new Object[] { RelationalAPI.getInstance().getSelectSQL(selQuery) });
    }
    catch (Exception e) {
      LOGGER.log(Level.SEVERE, "ERROR FETCHING MATCHING RECORDS IN CPA", e);
      throw e;
    }
    return pkValues;
  }
  
  /**
   * Returns the fixed value 1000000 whatever the query state; being public and non-final, a
   * subclass can override it.
   */
  public int getComplexQueryPKFetchLimit() {
    return 1000000;
  }
  
  public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {
    criteriaTransformer.doTransform();
  }
}
