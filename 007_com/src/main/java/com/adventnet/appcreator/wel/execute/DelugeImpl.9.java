package com.adventnet.appcreator.wel.execute;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.live.LiveFormData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;

public class DelugeImpl implements ExternalInterface {

  private static final Logger LOGGER = Logger.getLogger(com.adventnet.appcreator.wel.execute.DelugeImpl.class
      .getName());
  private final DelugeSystemProps systemProps;

  /**
   * Walks the cause chain at most maxSQLExceptionDepth levels. With a depth of 2, it checks cause
   * and cause.getCause(). The depth limit bounds the recursion even if causes form a cycle. A null
   * cause or a depth of 0 or less gives false.
   */
  private boolean isSQLExceptionCause(Throwable cause, int maxSQLExceptionDepth)
  {
    if(cause == null || maxSQLExceptionDepth <= 0)
    {
      return false;
    }
    if(cause instanceof SQLException)
    {
      return true;
    }
    return isSQLExceptionCause(cause.getCause(), maxSQLExceptionDepth - 1);
  }

  /**
   * This method is responsible to get value for the column once the criteria is formed.
   */
  public Object getValueForColumn(String tableName, Criteria criteria, String columnName, ZCDelugeField field) throws Exception {
    return getValueForColumn(tableName, criteria, new Column(tableName, columnName), field);
  }
  /**
   * Fetches the rows matching criteria and returns selectColumn's value from them. When a matched
   * value has no row, non-lookup select components insert it as a new row, and any other field
   * throws. With comparator 8, the criteria value must be an Object[], and a List is returned, one
   * entry per value.
   */
  public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, ZCDelugeField field) throws Exception {
    Persistence pers = PopulationUtil.getPersistence();
    com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
    selQry.addSelectColumn(new Column(null, "*"));
    selQry.setCriteria(criteria);
    DataObject resultantObject = pers.get(selQry);
    Object returnValue;

    // The stored and matched column comes from the criteria, not from selectColumn. selectColumn
    // only decides which value is returned.
    String columnName = criteria.getColumn().getColumnName();
    if(criteria.getComparator() == 8)
    {
      List<Object> values = new ArrayList<Object>();
      Object[] valList = (Object[]) criteria.getValue();
      // The sequence number is looked up once and then incremented for each row added in this
      // call. Lookup fields never add rows, so their -1 is never written.
      Long seqNo = isNonLookupComponent(field) ? WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1l;
      DataObject dobj = DataAccess.constructDataObject();
      for(int valInd = 0; valInd < valList.length; valInd++)
      {
        // For lookup fields, or while feature 305 is off, a plain Criteria is used; otherwise
        // ZCCriteria builds it.
        Criteria valCriteria = field.isLookup() || !FeatureUtil.isFeatureEnabled(305) ?
                                new Criteria(new Column(tableName, columnName), valList[valInd], 0) :
                                ZCCriteria.get(new Column(tableName, columnName), valList[valInd], 0);
        Row valRow = resultantObject.getRow(tableName, valCriteria);
        if(valRow == null && isNonLookupComponent(field))
        {
          Row childRow = new Row(tableName);
          childRow.set(columnName,valList[valInd]);
          childRow.set("SEQUENCE_NUMBER", seqNo);
          dobj.addRow(childRow);
          seqNo++;
        }
        else if(valRow != null)
        {
          values.add(valRow.get(selectColumn.getColumnName()));
        }
        else
        {
          // The error names the field, the missing value and the referenced view.
          throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{field.getLinkName(), String.valueOf(valList[valInd]), field.getRefNViewName()}, -1);
        }
      }
      pers.add(dobj);
      // Newly added rows are read only after all existing values, so the returned list holds
      // existing values first and new ones after them, not in input order.
      Iterator<Row> rows = (Iterator<Row>)dobj.getRows(tableName);
      while(rows.hasNext())
      {
        Row valRow = rows.next();
        values.add(valRow.get(selectColumn.getColumnName()));
      }
      return values;
    }
    else
    {
      Row valRow = resultantObject.getRow(tableName);
      if(valRow == null && isNonLookupComponent(field))
      {
        Long seqNo = WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
        DataObject dobj = DataAccess.constructDataObject();
        valRow = new Row(tableName);
        valRow.set(columnName, criteria.getValue());
        valRow.set("SEQUENCE_NUMBER", seqNo);
        dobj.addRow(valRow);
        pers.add(dobj);
        returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
      }
      else if(valRow != null)
      {
        returnValue = valRow.get(selectColumn.getColumnName());
      }
      else
      {
        throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{field.getLinkName(), String.valueOf(criteria.getValue()), field.getRefNViewName()}, -1);
      }
      return returnValue;
    }
  }


  public boolean isClientSelectTaskEnabled(){
    return FeatureUtil.isFeatureEnabled(777);
  }

  public boolean isNonLookupComponent(NViewComponent nviewComp)
  {
    // && binds tighter than ||, so the inline exclusion applies only to select components. A
    // non-lookup multi-select counts even when it is inline.
    return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || nviewComp.isSelectComponent() && !nviewComp.isInlineComponent());
  }

  /**
   * Non-inline select fields: the value, whether a JSONArray, List, array or scalar, is normalised
   * to strings and resolved to records of the referenced form. Multi-file fields: each file
   * becomes a new nested-form entity. Any other field, and a null select value, is returned
   * unchanged.
   */
  public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws com.adventnet.persistence.DataAccessException
  {
    LiveAppData liveApp = (LiveAppData) runTimeApp;
    ZCDelugeField field = (ZCDelugeField) formField;
    if (field.isSelectComponent() && !field.isInlineComponent())
    {
      ZCDelugeForm referencedForm = field.getReferencedForm();
      String tableName = referencedForm.getTableName();
      if(value == null)
      {
        return value;
      }
      List<Column> selectColumns = new ArrayList<Column>();
      selectColumns.add(new Column(tableName, referencedForm.getPk()));
      selectColumns.add(new Column(tableName, referencedForm.getBasedIDColumn()));
      List<String> selectColumnNames = new ArrayList<String>();
      selectColumnNames.add(referencedForm.getPk());
      selectColumnNames.add(referencedForm.getBasedIDColumn());
      // The based-ID column is already selected, so it is not added a second time.
      if(!referencedForm.getBasedIDColumn().equals(selectColumn))
      {
        selectColumns.add(new Column(tableName, selectColumn));
        selectColumnNames.add(selectColumn);
      }
      boolean isLookup = field.isLookup();
      Object[] valueList;
      boolean isSingleSelectComp = field.isSingleSelectComponent();
      if(value instanceof JSONArray)
      {
        valueList = convertToArray((JSONArray)value);
      }
      else if(value instanceof List)
      {
        if (isSingleSelectComp) {
          // A single select keeps only the first list element, or null for an empty list. value is
          // reassigned so the integration branch sees that element.
          value = ((List<Object>)value).size()>0?((List<Object>)value).get(0):null;
          valueList = new Object[1];
          valueList[0] = value;
        } else {
          valueList = ((List) value).toArray();
        }
      }
      else if(value instanceof Object[])
      {
        // The caller's array is reused, not copied, so the string conversion below overwrites the
        // caller's elements.
        valueList = (Object[]) value;
      }
      else
      {
        valueList = new Object[1];
        valueList[0] = value;
      }
      if(valueList.length > 0) {
        // Only the first element's type is checked, and that choice applies to every element. If
        // conversion fails part way, the error is logged and the later elements keep their
        // original values.
        if(valueList[0] instanceof Timestamp) {
          try {
            for (int i = 0; i < valueList.length; i++) {
              valueList[i] = validateAndGetValue(referencedForm.getFormField(field.getRefNViewComp()), valueList[i], true, false).toString();
            }
          } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while getting db value ::::", ex);
          }
        } else {
          for (int i = 0; i < valueList.length; i++) {
            valueList[i] = valueList[i] != null ? valueList[i].toString() : null;
          }
        }
      }
      if(isSingleSelectComp)
      {
        Row dataRow = null;
        // If the integration call fails, the error is logged and dataRow may stay null, in which
        // case null is returned. A primary key that is not a Long is replaced by a temporary one.
        if(field.isIntegrationComponent()) {
          try {
            dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(field.getFormComponentId(),
                                                      value.toString(), systemProps);
            if (!(dataRow.get(field.getRefNViewPK()) instanceof Long)) {
              dataRow.set(field.getRefNViewPK(), ExecutionUtil.getNextTemporaryPK(liveApp, field));
            }
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting db integ value ::::", e);
          }
        } else {
          DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valueList, selectColumns, isLookup);
          dataRow = valueObject.getRow(tableName);
        }
        return dataRow != null ? ExecutionUtil.getValueFromRow(dataRow, liveApp, referencedForm, field, selectColumnNames)
                				: null;
      }
      else
      {
        DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valueList, selectColumns,isLookup);
        Iterator<Row> dataRows = valueObject.getRows(tableName);
        return ExecutionUtil.getValueFromRows(dataRows, liveApp, referencedForm, field, selectColumnNames);
      }
    }
    else if(field.isMultiFileComponent())
    {
      // value must be an ArrayList of strings. Each file gets a temporary pk and is added to the
      // nested form's entity set as a current entity. The pks are returned in input order.
      ZCDelugeForm nestedForm = field.getNestedFormCompBean().getForm();
      com.zoho.deluge.query.Table nestedFormTable = new com.zoho.deluge.query.Table(nestedForm.getTableName());
      List<Long> pkList = new ArrayList<Long>();
      EntitySet nestedFormEntitySet = runTimeApp.getApp(nestedForm.getAppID()).getForm(nestedForm.getFormID()).getEntitySet();
      ArrayList<String> fileValues = (ArrayList<String>) value;
      for (String fileValue : fileValues) {
        Long pk = ExecutionUtil.getNextTemporaryPK((LiveAppData) runTimeApp,field);
        Entity nestedFormEntity = new Entity(nestedForm.getTableName(), nestedForm.getPk());
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(nestedFormTable,selectColumn,fileValue));
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(nestedFormTable,nestedForm.getPk(),pk));
        nestedFormEntity.setPK(pk);
        pkList.add(pk);
        nestedFormEntitySet.addEntity(nestedFormEntity);
        nestedFormEntitySet.addCurrentEntity(nestedFormEntity, true);
      }
      return pkList;
    }
    else
    {
      return value;
    }
  }

  /**
   * This method populates the value of lookup fields and returns the entities.
   */
  public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities, boolean isCurrentEntity) throws DataAccessException {
    if (entities == null || entities.isEmpty())
      return entities;
    ZCDelugeField parentField = (ZCDelugeField) nviewComp;
    ZCDelugeField currentField = (ZCDelugeField) currComp;
    Entity entity;
    Set<Long> pksToFetch = new HashSet<Long>();
    String columnName = currentField.getColumnName();
    boolean isGroupField = currentField.isGroupField();
    Iterator<Entity> iter = entities.iterator();
    List<Long> groupPks = new ArrayList<Long>();
    while (iter.hasNext()) {
      entity = iter.next();
      if (entity == null || entity.hasColumn(columnName)) {
        if (entity != null && isGroupField) {
          Long groupPk = (Long) entity.getValue(columnName);
          if (groupPk != null) {
            groupPks.add(groupPk);
          }
        }
        continue;
      } else if (entity.getPK() != null) {
        pksToFetch.add(entity.getPK());
      } else {
        LOGGER.log(Level.SEVERE, "null entity pk in populateRelatedValues");
      }
    }
    com.adventnet.ds.query.SelectQuery sq = null;
    ZCDelugeForm referencedForm = parentField.getReferencedForm();
    // Collects the input entities so that their pks can be looked up after the fetch.
    EntitySet entitySet = EntitySet.getInstance();
    entitySet.addEntities(entities);
    List<String> selectColumnNames = null;
    if (!pksToFetch.isEmpty()) {
      sq = new SelectQueryImpl(new Table(referencedForm.getTableName()));
      selectColumnNames = DelugeUtil.addColumnsToSelectQuery(referencedForm, currentField, sq);
      sq.setCriteria(ZCCriteria.get(new Column(referencedForm.getTableName(), referencedForm.getPk()), pksToFetch.toArray(),
          8));
      if(isGroupField) {
        String tableName = currentField.getRefNViewTableName();
        String tablePk = currentField.getRefNViewPK();
        sq.addJoin(new Join(referencedForm.getTableName(), tableName, new String[]{currentField.getColumnName()}, new String[]{tablePk}, 1));
        sq.addSelectColumn(new Column(tableName, "*"));
      }
    } else if (isGroupField && checkPkInFormEntity(runTimeApp.getForm(currentField.getGroupFormId()).getEntitySet(), groupPks, null,isCurrentEntity)) {
      if (!groupPks.isEmpty()) {
        String tableName = currentField.getRefNViewTableName();
        String tablePk = currentField.getRefNViewPK();
        sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        sq.setCriteria(ZCCriteria.get(new Column(tableName, tablePk), groupPks.toArray(), 8));
      }
    }
    if (sq != null){
      DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
      for (Object tableNameObj : relatedObject.getTableNames()) {
        String tableNameStr = tableNameObj.toString();
        Iterator<Row> childRecords = relatedObject.getRows(tableNameStr);
        if (isGroupField && tableNameStr.equals(currentField.getRefNViewTableName())) {
          ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, (LiveFormData)
              runTimeApp.getForm(currentField.getGroupFormId()), referencedForm);
        } else {
          ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, referencedForm, parentField, selectColumnNames);
        }
      }
      // Returns entities from the referenced form's entity set, looked up by the input pks, not
      // the objects that were passed in.
      return runTimeApp.getApp(referencedForm.getAppID()).getForm(referencedForm.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
    }
    return entities;
  }

  /**
   * Removes from the list the pks already present in the entity set and returns whether any pk is left.
   */
  public boolean checkPkInFormEntity(EntitySet entitySet, List<Long> pks, String colName,boolean isCurrentEntity) {
    List<Long> copyOfPKs = new ArrayList<Long>(pks);
    // Iterates a copy because pks is shrunk inside the loop. Removing from the list being iterated
    // would throw ConcurrentModificationException.
    for (Long pk : copyOfPKs) {
      Entity entity = entitySet.getEntity(pk, isCurrentEntity);
      if (entity != null && (colName == null || entity.hasColumn(colName))) {
        // pks holds Long objects, so this calls remove(Object) and drops the matching value, not
        // the element at that index.
        pks.remove(pk);
      }
    }
    return !pks.isEmpty();
  }

  /**
   * Fills the field's related value on entity. Multi-file fields store a list of nested-row pks
   * under the field's column. Other fields store the fetched value under the relation table name.
   */
  public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
    ZCDelugeForm form = (ZCDelugeForm)nview;
    ZCDelugeField field = (ZCDelugeField)nviewComp;
    ZCDelugeForm parentForm = field.getForm();
    boolean isRelExist = entity.hasColumn(field.getRelTableName());
    Object pkValue = isRelExist ? entity.getValue(field.getRelTableName()) : null;
    List<String> selectedCols;
    DataObject relatedObject; com.adventnet.ds.query.SelectQuery sq;
    if(field.isMultiFileComponent()) {
      pkValue = entity.getValue(parentForm.getPk());
      sq = new SelectQueryImpl(new Table(form.getTableName()));
      sq.addSelectColumn(new Column(form.getTableName(), form.getPk()));
      sq.addSelectColumn(new Column(form.getTableName(), field.getNestedFormCompBean().getColumnName()));
      sq.setCriteria(new Criteria(new Column(form.getTableName(), parentForm.getPk()), pkValue, 0));
      DataObject nestedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> rows = nestedObject.getRows(form.getTableName());
      com.zoho.deluge.query.Table table = new com.zoho.deluge.query.Table(form.getTableName());
      EntitySet nestedFormEntitySet = runTimeApp.getForm(form.getFormID()).getEntitySet();
      List<Long> pkList = new ArrayList<Long>();
      while (rows.hasNext()) {
        Row dataRow = rows.next();
        Long rowPk = dataRow.getLong(form.getPk());
        Entity nestedFormEntity = new Entity(form.getTableName(), form.getPk());
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(table,
                field.getNestedFormCompBean().getColumnName(), dataRow.getString(field.getNestedFormCompBean().getColumnName())));
        nestedFormEntity.addColumn(com.zoho.deluge.util.Util.convertToColumnValObj(table,form.getPk(),rowPk));
        nestedFormEntitySet.addEntity(nestedFormEntity);
        pkList.add(rowPk);
      }
      entity.addOrUpdateColumn(field.getColumnName(),pkList);
    }
    else {
      if (isRelExist && pkValue != null) {
        sq = new SelectQueryImpl(new Table(form.getTableName()));
        selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
        // A Long pk is matched with comparator 0. An ArrayList is first turned into an array so
        // that it can be matched with comparator 8.
        if(pkValue instanceof Long) {
          sq.setCriteria(ZCCriteria.get(
                         new Column(form.getTableName(), form.getPk()), pkValue, 0));
        }
        else {
          pkValue = pkValue instanceof ArrayList ? ((ArrayList) pkValue).toArray() : pkValue;
          sq.setCriteria(ZCCriteria.get(
                         new Column(form.getTableName(), form.getPk()), pkValue, 8));
        }
      } else {
        pkValue = entity.getValue(parentForm.getPk());
        if (field.isSelfLookUp()) {
          sq = new SelectQueryImpl(new Table(field.getRelTableName()));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
          sq.setCriteria(new Criteria(new Column(field.getRelTableName(), parentForm.getPk()), pkValue, 0));
          sq.addJoin(new Join(field.getRelTableName(), form.getTableName(), new String[]{field.getSelfLookUpRelPK()}, new String[]{form.getPk()}, 2));
        } else {
          sq = new SelectQueryImpl(new Table(parentForm.getTableName()));
          sq.addSelectColumn(new Column(parentForm.getTableName(), parentForm.getPk()));
          sq.addSelectColumn(new Column(field.getRelTableName(), "*"));
          selectedCols = DelugeUtil.addColumnsToSelectQuery(form, field, sq);
          // Without a Long parent pk, no query is run, and an empty list is stored as the related
          // value.
          if (!(pkValue instanceof Long)) {
            entity.addOrUpdateColumn(field.getRelTableName(), new ArrayList());
            return;
          }
          sq.setCriteria(new Criteria(new Column(parentForm.getTableName(), parentForm.getPk()), pkValue, 0));
          sq.addJoin(new Join(parentForm.getTableName(), field.getRelTableName(), new String[]{parentForm.getPk()}, new String[]{parentForm.getPk()}, 2));
          sq.addJoin(new Join(field.getRelTableName(), form.getTableName(), new String[]{form.getPk()}, new String[]{form.getPk()}, 2));
        }
      }
      relatedObject = PopulationUtil.getPersistence().get(sq);
      Iterator<Row> childRecords = relatedObject.getRows(form.getTableName());
      Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, form, field, subFormEntity, selectedCols);
      // For component type 12, a list result is reduced to its first element, or null when it is
      // empty.
      if (field.getComponentType().intValue() == 12 && value instanceof List) {
          value = ((List) value).isEmpty() ? null : !((List) value).isEmpty() ? ((List) value).get(0) : value;
      }
      entity.addOrUpdateColumn(field.getRelTableName(), value);
    }
  }
}
