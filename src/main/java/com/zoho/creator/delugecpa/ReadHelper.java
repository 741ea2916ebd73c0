/*
 * Read-side queries for Deluge entity sets: building a record set for an EntityQuery, filling
 * further ranges of it, aggregating a field over a fetch set and listing one field's values.
 * getRecordSet validates the select fields, builds a field tree, splits it into select queries and
 * lets the cpaimpl ReadHelper fill the set. MEDIAN goes through an AggregateQuery filtered by
 * record link ids; the other aggregates and getValues run a direct SelectQuery on the form table
 * filtered by the fetch set's primary keys.
 */
package com.zoho.creator.delugecpa;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.creator.cpa.access.CPADataAccess;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.joinassist.QueryJoinAssist;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryCollection;
import com.zoho.creator.cpaimpl.tmodel.assist.QueryMetaData;
import com.zoho.creator.cpaimpl.tmodel.fieldnodes.FormNode;
import com.zoho.creator.cpaimpl.tmodel.impl.QueryJoinAssistImpl;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.Validator;
import com.zoho.creator.delugecpa.util.FormFieldQueryAssist;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Logger;

public class ReadHelper {
  private static final Logger LOGGER = Logger.getLogger(ReadHelper.class.getName());
  
  public static DelugeRecordSet getRecordSet(EntityQuery entityQuery,DelugeCacheHolder delugeCacheHolder,DataModerator dataModerator)
      throws Exception {
    FetchSet fetchSet = entityQuery.getFetchSet();
    List<FormFieldSet> formFieldSets = entityQuery.getSelectFields();
    Long formId = fetchSet.getFormId();
    QueryJoinAssist queryJoinAssist = new QueryJoinAssistImpl();
    QueryMetaData queryMetaData = new QueryMetaData();
    // The validator checks each selected field set against the base form and fills queryJoinAssist
    // and queryMetaData; the same queryJoinAssist is reused when adding fields to the tree.
    Validator validator = new Validator(new FormRecordStore(formId), CPAEnums.DataContext.DELUGE,
        queryJoinAssist, queryMetaData);
    for (FormFieldSet formFieldSet : formFieldSets) {
      validator.validateCompFieldSet(formFieldSet);
    }
    List<Long> pkValues = fetchSet.getRecordPks();
    DelugeRecordSet delugeRecordSet = new DelugeRecordSet(formId, pkValues);
    // The write moderator is attached before the emptiness check, so even a set with no keys has
    // one.
    delugeRecordSet.setWriteModerator(new WriteModerator(dataModerator.getSanitizer(), dataModerator.getPersistenceOptions()));
    // With no primary keys nothing is queried, and the set is returned without a query collection
    // or range.
    if (pkValues.isEmpty() == false) {
      FormNode selectFieldsTree = new FormNode(null, formId, Boolean.TRUE);
      for (FormFieldSet formFieldSet : formFieldSets) {
        selectFieldsTree.addChild(formFieldSet, queryJoinAssist);
      }
      QueryCollection queryCollection = new QueryCollection();
      // The split select queries are stored on the record set so constructRecordSet can fetch
      // later ranges without rebuilding the tree.
      queryCollection.setExecSelectQueries(TreeProcessor.getInstance().splitTreeAndGetExecSelectQueries(selectFieldsTree));
      delugeRecordSet.setQueryCollection(queryCollection);
      Range range = entityQuery.getRange();
      delugeRecordSet.setStartIndex(range.getStartIndex());
      delugeRecordSet.setNoOfObjects(range.getNumberOfObjects());
      com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(delugeRecordSet);
    }
    return delugeRecordSet;
  }
  
  public static void constructRecordSet(DelugeRecordSet delugeRecordSet, int startIndex, int noOfObjects) throws Exception {
    // Nothing is fetched when the requested range is not available; otherwise the range is stored
    // and only the primary keys within it are loaded.
    if (delugeRecordSet.isGivenRangeAvailable(startIndex, noOfObjects)) {
      delugeRecordSet.setStartIndex(startIndex);
      delugeRecordSet.setNoOfObjects(noOfObjects);
      List<Long> pkValues = delugeRecordSet.getRangePks(true);
      com.zoho.creator.cpaimpl.tmodel.process.ReadHelper.constructRecordSet(delugeRecordSet, pkValues);
    }
  }

  public static Object getAggregateValue (FetchSet fetchSet,Long formCompId,AggregateField.Operation operation,DelugeCacheHolder delugeCacheHolder)
      throws Exception {
    // MEDIAN is the only operation routed to AggregateQuery; every other operation uses an SQL
    // aggregate on a direct select.
    if (operation.equals(AggregateField.Operation.MEDIAN)) {
      return handleSpecialAggregation(fetchSet, formCompId, delugeCacheHolder);
    }
    return handleInBuiltAggregation(fetchSet,formCompId,operation,delugeCacheHolder);
  }
  
  public static Object handleSpecialAggregation(FetchSet fetchSet,Long formCompId,DelugeCacheHolder delugeCacheHolder)
      throws Exception {
    // An empty fetch set yields 0.0 here, whereas handleInBuiltAggregation yields null for empty
    // primary keys.
    Double median = 0D;
    List<Long> recLinkIds = fetchSet.getRecordIds();
    if(recLinkIds.isEmpty()){
      return median;
    }
    Long formId = fetchSet.getFormId();
    String componentLabelName = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId).getLabelName();
    AggregateQuery aggregateQuery = AggregateQuery.getInstance(new FormRecordStore(formId));
    aggregateQuery.addAggregateField(new AggregateField(new FormField(componentLabelName), AggregateField.Operation.MEDIAN));
    // Rows are restricted by record link ids with IN, not by primary keys as in the other queries.
    FieldCriteria criteria = new FieldCriteria(new FormField(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()), recLinkIds.toArray(), BasicFieldOperator.IN);
    aggregateQuery.setCriteria(criteria);
    AggregateSet aggregateSet = QueryManager.getInstance(CPAEnums.DataContext.DELUGE).getAggregateSet(aggregateQuery);
    Iterator<AggregateRow> rows = aggregateSet.iterator();
    if(rows.hasNext()) {
      AggregateRow row = rows.next();
      // The first row's value at index 1 is taken as the median and cast to Double; with no row
      // the result stays 0.0.
      median = (Double) row.getValue(1);
    }
    return median;
  }
  
  public static Object handleInBuiltAggregation(FetchSet fetchSet,Long formCompId,AggregateField.Operation operation,DelugeCacheHolder delugeCacheHolder)
      throws Exception {
    List<Long> pkValues = fetchSet.getRecordPks();
    if (pkValues.isEmpty()) {
      return null;
    }
    ZCFormField formField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);
    // Shortcut: COUNT on a non-related record link id field is just the number of primary keys,
    // e.g. 5 keys return 5 without any query.
    if (formField.isRelatedField() == false) {
      if (operation == AggregateField.Operation.COUNT && CPAImplUtil.isRecordLinkIdField(formField)) {
        return pkValues.size();
      }
    }
    
    Long formId = fetchSet.getFormId();
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
    Table table = Table.getTable(form.getTableName());
    SelectQuery selQuery = new SelectQueryImpl(table);
    
    // Criteria on the form's primary-key column with the fetch set's primary-key values.
    selQuery.setCriteria(ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), pkValues.toArray(),
        8));
    
    // The helper supplies the field's select column and the joins needed to reach it, and both are
    // added to the query.
    FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(formCompId));
    Column column = formFieldQueryAssist.getSelectColumn();
    for (Join join : formFieldQueryAssist.getJoins()) {
      selQuery.addJoin(join);
    }
    
    // The column is wrapped in the matching SQL aggregate; any operation not listed, such as
    // MEDIAN, throws DataValidationException.
    switch (operation) {
      case MIN:
        column = column.minimum();
        break;
      case MAX:
        column = column.maximum();
        break;
      case SUM:
        column = column.summation();
        break;
      case AVG:
        column = column.average();
        break;
      case COUNT:
        column = column.count();
        break;
      case DISTINCT:
        column = column.distinct();
        break;
      default:
        throw new DataValidationException("Unsupported Aggregate Operation");
    }
    selQuery.addSelectColumn(column);
    List<Object> values = new ArrayList<>();
    try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
      while(dataSet.next()) {
        values.add(dataSet.getValue(1));
      }
    }
    // DISTINCT returns every row's value as a list; the others return the single value in the
    // first row.
    return (operation == AggregateField.Operation.DISTINCT) ? values : values.get(0);
  }
  
  public static List<Object> getValues(FetchSet fetchSet,FormField formField,DelugeCacheHolder delugeCacheHolder)
      throws Exception {
    ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(fetchSet.getFormId());
    Table table = Table.getTable(form.getTableName());
    SelectQuery selQuery = new SelectQueryImpl(table);
    Column pkColumn = new Column(form.getTableName(), form.getPKColumnName());
    selQuery.setCriteria(ZCCriteria.get(pkColumn, fetchSet.getRecordPks().toArray(), 8));
    
    FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(formField);
    selQuery.addSelectColumn(formFieldQueryAssist.getSelectColumn());
    for (Join join : formFieldQueryAssist.getJoins()) {
      selQuery.addJoin(join);
    }
    List<Object> values = new ArrayList<>();
    // With sorting, the primary key is selected as column 2 and the map is prefilled in fetch-set
    // order, so the output follows that order and a key with no row stays null; e.g. keys [7,3]
    // with rows (3,b),(7,a) give [a,b].
    if(fetchSet.isSortApplied()) {
      // Keep the values in the sorted pk order
      selQuery.addSelectColumn(pkColumn);
      LinkedHashMap<Long,Object> pkVsValues = new LinkedHashMap<>();
      for(Long pk : fetchSet.getRecordPks()) {
        pkVsValues.put(pk,null);
      }
      try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
        while(dataSet.next()) {
          pkVsValues.put((Long) dataSet.getValue(2),dataSet.getValue(1));
        }
      }
      values.addAll(pkVsValues.values());
    }else {
      // Without sorting, values come in the order the database returns rows, one per row.
      try(ZCDataSet dataSet = CPADataAccess.getZCDataSet(selQuery)){
        while(dataSet.next()) {
          values.add(dataSet.getValue(1));
        }
      }
    }
    return values;
  }
  
  /**
   * Builds two joins, base form table to the mapping table and mapping table to the referenced
   * form table, and returns them with the referenced table's alias; an aliased field gets its
   * component id as prefix, e.g. 42_ followed by the referenced table name.
   */
  private static Pair<List<Join>,String> getJoinsAndRelTableAlias(ZCForm form,ZCFormField relatedField)
      throws Exception {
    List<Join> joins = new ArrayList<>();
    String refTableAlias = null;
    if(relatedField.isAliasedField()) {
      refTableAlias = relatedField.getFormComponentId()+"_"+relatedField.getRefFormTableName();
    }else {
      refTableAlias = relatedField.getRefFormTableName();
    }
    
    Table baseFormTable = new Table(form.getTableName(),form.getTableName());
    String[] baseFormPk = {form.getPKColumnName()};
    
    Table relTable = new Table(relatedField.getMappingTableName(),relatedField.getMappingTableName());
    String[] relTabBasePk = {relatedField.getRelBasePkColumnName()};
    String[] relTabRefPk = {relatedField.getRelRefPkColumnName()};
    
    Table refFormTable = new Table(relatedField.getRefFormTableName(),refTableAlias);
    String[] refFormPk = {relatedField.getRefFormPKColumnName()};
   
    joins.add(new Join(baseFormTable, relTable, baseFormPk, relTabBasePk,1));
    joins.add(new Join(relTable, refFormTable, relTabRefPk, refFormPk,1));
    return new Pair<>(joins,refTableAlias);
  }
}
