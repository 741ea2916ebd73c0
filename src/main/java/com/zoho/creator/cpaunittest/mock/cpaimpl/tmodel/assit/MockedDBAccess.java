/*
 * A test version of DBAccess that sorts and fetches primary-key values using settings carried by a
 * MockedRecordQuery: its PK fetch time limit, its complex-query PK fetch limit and its
 * criteria-optimization flag. addSortColumns finds the table and PK column for the record store
 * and appends a PK sort when a direction is known. fetchPKValuesFromDB runs the select and
 * collects the first column as Long ids. Both constructors accept only a MockedRecordQuery, which
 * the casts in the overrides rely on.
 */
package com.zoho.creator.cpaunittest.mock.cpaimpl.tmodel.assit;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SortColumn;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.assist.DBAccess;
import com.zoho.creator.cpaimpl.tmodel.criteriatransformer.CriteriaTransformer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.SlowQueryLoggingApi;
import com.zoho.creator.cpaunittest.mock.cpa.query.MockedRecordQuery;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MockedDBAccess extends DBAccess {

  private static final Logger LOGGER = Logger.getLogger(MockedDBAccess.class.getName());
  
  /**
   * Takes the time limit from the query itself rather than from the caller.
   */
  public MockedDBAccess(MockedRecordQuery recordQuery) {

    super(recordQuery, recordQuery.getMaxTimeLimitToFetchPKs());
  }

  public MockedDBAccess(MockedRecordQuery recordQuery, Long maxExecutionTime) {

    super(recordQuery, maxExecutionTime);
  }
  
  /**
   * The table and PK column come from form or module metadata, and any other RecordStore type is
   * rejected with DataValidationException before the query is changed. The caller's sort columns
   * go first and the PK column is appended last, so it only orders rows that tie on the earlier
   * columns.
   */
  @Override
  public void addSortColumns(SelectQuery selectQuery, List<SortColumn> sortColumns, Boolean internalPKSortColumnOrder) throws Exception {
    RecordStore recordStore = recordQuery.getRecordStore();

    String tableName;
    String pkColName;
    if (recordStore instanceof FormRecordStore) {
      ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(recordStore.getId());
      tableName = form.getTableName();
      pkColName = form.getPKColumnName();
    }
    else if (recordStore instanceof ModuleRecordStore) {
      ZCModule module = ZCModulesParser.getModuleMeta(recordStore.getId());
      tableName = module.getTableName();
      pkColName = module.getTablePkColName();
    }
    else {
      throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"RecordStore Instance", recordStore.getClass().getName()});
    }

    Column pkColumn = new Column(tableName, pkColName);
    if(!sortColumns.isEmpty()) {
	    selectQuery.addSortColumns(sortColumns);
    }
    
    // An explicit internalPKSortColumnOrder takes precedence over the query's own setting. For
    // example, internal null and query true gives a PK sort with flag true, while both null adds
    // no PK sort.
    Boolean dbSortOrder = null;
    Boolean recordQueryDBSortOrder = recordQuery.isDBSortOrderAsc();
    if (!Objects.isNull(internalPKSortColumnOrder)) {
      dbSortOrder = internalPKSortColumnOrder;
    } else if (!Objects.isNull(recordQueryDBSortOrder)) {
      dbSortOrder = recordQueryDBSortOrder;
    }

    if (!Objects.isNull(dbSortOrder)) {
      selectQuery.addSortColumn(new SortColumn(pkColumn, dbSortOrder));
    }
  
  }

  /**
   * The data set is limited by the query's getMaxTimeLimitToFetchPKs, not by the execution time
   * passed to the second constructor.
   */
  @Override
  public List<Long> fetchPKValuesFromDB(SelectQuery selQuery, boolean needsSlowQueryLogging, boolean returnAsBigList) throws Exception {

    long startTime=System.currentTimeMillis();
    List<Long> pkValues = new ArrayList<>();
    MockedRecordQuery mockedRecordQuery = (MockedRecordQuery) recordQuery;
    
    // Try-with-resources closes the data set on both success and failure, and any exception is
    // logged at SEVERE and rethrown unchanged.
    try (ZCDataSet zcDataSet = CPADataAccess.getZCDataSet(selQuery, mockedRecordQuery.getMaxTimeLimitToFetchPKs())) {
      if (needsSlowQueryLogging) {
        // startTime was taken before the data set was opened, so the logged duration includes
        // running the query.
        SlowQueryLoggingApi.getInstance().logQuery(startTime, recordQuery, selQuery);
      }
      while (zcDataSet.next()) {
        // Column 1 is cast straight to Long, so the select list must put the PK column first.
        pkValues.add((Long) zcDataSet.getValue(1));
      }
          LOGGER.log(Level.FINE, "MockedRecordQueryAssist-getPKValues-Mickey-SelectQuery:{0}",selQuery);
      LOGGER.log(Level.FINE, "MockedRecordQuery-getPKValues-DB-SelectQuery:{0}", new Object[] {(String) RelationalAPI.getInstance().getSelectSQL(selQuery)});
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE,"ERROR FETCHING MATCHING RECORDS IN CPA",e);
      throw e;
    }

    return pkValues;
  }

  @Override
  public int getComplexQueryPKFetchLimit() {

    return ((MockedRecordQuery) recordQuery).getComplexQueryPKFetchLimit();
  }

  @Override
  public void doTransformCriteria(CriteriaTransformer criteriaTransformer) throws Exception {

    // The flag has to be set before doTransform, because the transformation happens entirely
    // within that call.
    if (!((MockedRecordQuery) recordQuery).isDoOptimizeCriteria()) {
      criteriaTransformer.setNotToOptimizeCriteria();
    }

    criteriaTransformer.doTransform();
  }

}
