/*
 * Stores and reads app variables, with each variable's data type deciding whether its values live
 * in the basic tables or the text tables. Each side has a preset-value table and a current-value
 * table keyed by VARIABLE_ID, and the App_Variable row carries the shared metadata. Preset writes
 * go straight to persistence. Current-value writes pass a daily usage check and, for non-basic
 * types, a size check, then are handed to the thread's DataChangeHolder instead of being written
 * here. The current-value readers return a value pending in that holder ahead of the stored one,
 * and every caught failure is rethrown as a VariableFnBeanException by wrapException.
 */
package com.zoho.creator.functionbean;

import com.adventnet.appcreator.taskusage.DailyTaskUsageApi;
import com.adventnet.appcreator.taskusage.TaskUsageEnums;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.datachangetracker.DataChangeHolder;
import com.zoho.creator.datachangetracker.DataChangeTracker;
import com.zoho.creator.entitymodel.appcreator.App_Basic_Variable;
import com.zoho.creator.entitymodel.appcreator.App_Basic_Variable_Current_Value;
import com.zoho.creator.entitymodel.appcreator.App_Text_Variable;
import com.zoho.creator.entitymodel.appcreator.App_Text_Variable_Current_Value;
import com.zoho.creator.entitymodel.appcreator.App_Variable;
import com.zoho.creator.entitymodel.appcreator.App_Variable_References;
import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FnBeanPersistenceUtil;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.appvariable.VariableGroup;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.transaction.RollbackException;
import javax.transaction.SystemException;

import org.json.JSONObject;

public class VariableFnBeanImpl implements VariableFnBean {

   /**
    * Single shared instance, created when the class loads; the private constructor keeps other
    * code from making more, and callers in this package reach it through
    * getVariableFnBeanInstance.
    */
   private static final VariableFnBean APP_VARIABLE_FN_BEAN = new VariableFnBeanImpl();

   static VariableFnBean getVariableFnBeanInstance() {
      return APP_VARIABLE_FN_BEAN;
   }

   private VariableFnBeanImpl() {
   }

   @Override
   public void insertPresetValue(Long variableId, Variable.DataType dataType, String value, Long userId) throws VariableFnBeanException {
      try {
         // One timestamp is taken here so the current value's MODIFIED_DATETIME and the variable's
         // CREATED_DATETIME carry the same instant.
         Long currentTime = System.currentTimeMillis();

         DataObject dataObject = new WritableDataObject();

         // isBasicField picks the table pair; basic values skip the size check that the else
         // branch applies.
         if (dataType.isBasicField()) {
            Row variableRow = new Row("App_Basic_Variable");
            variableRow.set("VARIABLE_ID", variableId);
            variableRow.set("PRESET_VALUE", value);
            dataObject.addRow(variableRow);

            Row variableCurrentValueRow = new Row("App_Basic_Variable_Current_Value");
            variableCurrentValueRow.set("VARIABLE_ID", variableId);
            variableCurrentValueRow.set("CURRENT_VALUE", value);
            variableCurrentValueRow.set("MODIFIED_BY", userId);
            variableCurrentValueRow.set("MODIFIED_DATETIME", currentTime);
            dataObject.addRow(variableCurrentValueRow);
            // Both rows go into one DataObject, so the preset and current-value rows are added by
            // a single add call.
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).add(dataObject);
         } else {
            // The limit is compared with the byte length in the platform default charset, not the
            // character count, so multi-byte text hits the limit sooner; with a limit of 2048, a
            // 3000-byte value throws here before any row is built. A null value throws
            // NullPointerException, which the catch below wraps.
            if (value.getBytes().length > getMaxCollectionSizeLimit()) {
               throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
            }
            Row variableRow = new Row("App_Text_Variable");
            variableRow.set("VARIABLE_ID", variableId);
            variableRow.set("PRESET_VALUE", value);
            dataObject.addRow(variableRow);

            Row variableCurrentValueRow = new Row("App_Text_Variable_Current_Value");
            variableCurrentValueRow.set("VARIABLE_ID", variableId);
            variableCurrentValueRow.set("CURRENT_VALUE", value);
            variableCurrentValueRow.set("MODIFIED_BY", userId);
            variableCurrentValueRow.set("MODIFIED_DATETIME", currentTime);
            dataObject.addRow(variableCurrentValueRow);
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).add(dataObject);
         }

         UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
         updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
         updateQuery.setUpdateColumn("CREATED_DATETIME", currentTime);
         FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateQuery);

      } catch (Exception e) {
         wrapException(e);
      }

   }

   @Override
   public void updatePresetValue(Long variableId, Variable.DataType dataType, String value, Long userId) throws VariableFnBeanException {
      try {
         // One timestamp covers both the current value's MODIFIED_DATETIME and the variable's
         // MODIFIED_DATETIME.
         Long dateTime = System.currentTimeMillis();

         if (dataType.isBasicField()) {
            UpdateQuery updatePresetValue = new UpdateQueryImpl("App_Basic_Variable");
            updatePresetValue.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable", "VARIABLE_ID"), variableId, 0));
            updatePresetValue.setUpdateColumn("PRESET_VALUE", value);
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updatePresetValue);

            // Updating the current-value row together with the preset keeps the two equal right
            // after a preset change; any earlier current value is lost.
            UpdateQuery updateCurrentTextVariableValue = new UpdateQueryImpl("App_Basic_Variable_Current_Value");
            updateCurrentTextVariableValue.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"), variableId, 0));
            updateCurrentTextVariableValue.setUpdateColumn("CURRENT_VALUE", value);
            updateCurrentTextVariableValue.setUpdateColumn("MODIFIED_BY", userId);
            updateCurrentTextVariableValue.setUpdateColumn("MODIFIED_DATETIME", dateTime);
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateCurrentTextVariableValue);
         } else {
            // Same byte-length check as on insert, applied before any update runs, so an oversized
            // text value changes nothing.
            if (value.getBytes().length > getMaxCollectionSizeLimit()) {
               throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
            }

            UpdateQuery updatePresetValue = new UpdateQueryImpl("App_Text_Variable");
            updatePresetValue.setCriteria(ZCCriteria.get(new Column("App_Text_Variable", "VARIABLE_ID"), variableId, 0));
            updatePresetValue.setUpdateColumn("PRESET_VALUE", value);
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updatePresetValue);

            UpdateQuery updateCurrentTextVariableValue = new UpdateQueryImpl("App_Text_Variable_Current_Value");
            updateCurrentTextVariableValue.setCriteria(ZCCriteria.get(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"), variableId, 0));
            updateCurrentTextVariableValue.setUpdateColumn("CURRENT_VALUE", value);
            updateCurrentTextVariableValue.setUpdateColumn("MODIFIED_BY", userId);
            updateCurrentTextVariableValue.setUpdateColumn("MODIFIED_DATETIME", dateTime);
            FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateCurrentTextVariableValue);
         }

         // Metadata is updated only after the value tables, so an exception in either value update
         // leaves MODIFIED_BY and MODIFIED_DATETIME untouched.
         UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
         updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
         updateQuery.setUpdateColumn("MODIFIED_DATETIME", dateTime);
         updateQuery.setUpdateColumn("MODIFIED_BY", userId);
         FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateQuery);
      } catch (Exception e) {
         wrapException(e);
      }

   }

   /**
    * Reads one variable's preset and stored current value in a single joined query. It returns
    * null when no App_Variable row has this id, and it ignores any value pending in the
    * DataChangeHolder.
    */
   public Variable getVariable(Long variableId) throws VariableFnBeanException {
      try {
         SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));
         // The text-table columns share names with the basic-table columns, so they are aliased
         // with a TEXT_ prefix to keep them apart in the result set.
         selectQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE", "TEXT_PRESET_VALUE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE", "TEXT_CURRENT_VALUE"));

         selectQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
         selectQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
         selectQuery.addJoin(App_Basic_Variable_Current_Value.getVariableIdJoin(1));
         selectQuery.addJoin(App_Text_Variable_Current_Value.getVariableIdJoin(1));
         selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
         // Try-with-resources closes the data set on both the return and exception paths.
         try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first row is read, because the criteria match a single VARIABLE_ID.
            if (zcDataSet.next()) {
               Long ID = (Long) zcDataSet.getValue("VARIABLE_ID");
               // The stored integer is mapped back to its DataType, which then decides whether the
               // plain or the TEXT_ aliased columns are read.
               Variable.DataType dataType = Variable.DataType.getDataTypeFromInt((Integer) zcDataSet.getValue("DATA_TYPE"));
               Variable variable = new Variable(ID, dataType);
               if (dataType.isBasicField()) {
                  variable.setDefinedValue((String) zcDataSet.getValue("PRESET_VALUE"));
                  variable.setCurrentValue((String) zcDataSet.getValue("CURRENT_VALUE"));
               } else {
                  variable.setDefinedValue((String) zcDataSet.getValue("TEXT_PRESET_VALUE"));
                  variable.setCurrentValue((String) zcDataSet.getValue("TEXT_CURRENT_VALUE"));
               }
               return variable;
            }
         }

      } catch (ZCLSQLException e) {
         wrapException(e);
      }
      return null;
   }

   /**
    * Maps each requested id to its preset value from whichever table its data type selects. Ids
    * with no App_Variable row are simply absent from the map, and an empty map is returned if
    * nothing matches.
    */
   public Map<Long, String> getPresetValues(Long... variableIds) throws VariableFnBeanException {
      Map<Long, String> result = new HashMap<Long, String>();
      try {
         SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE", "TEXT_PRESET_VALUE"));

         selectQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
         selectQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
         // Unlike getVariable, this criteria takes the whole varargs array, so all ids are fetched
         // in one query.
         selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableIds, 8));

         try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (zcDataSet.next()) {
               Long variableId = (Long) zcDataSet.getValue("VARIABLE_ID");
               Variable.DataType dataType = Variable.DataType.getDataTypeFromInt((Integer) zcDataSet.getValue("DATA_TYPE"));
               if (dataType.isBasicField()) {
                  result.put(variableId, (String) zcDataSet.getValue("PRESET_VALUE"));
               } else {
                  result.put(variableId, (String) zcDataSet.getValue("TEXT_PRESET_VALUE"));
               }
            }
         }
      } catch (ZCLSQLException e) {
         wrapException(e);
      }
      return result;
   }

   /**
    * Builds the application's variable groups, each holding its variables with preset and stored
    * current values. Groups come out ordered by group name and variables by name within each
    * group.
    */
   public List<VariableGroup> getValues(Long applicationId) throws VariableFnBeanException {
      List<VariableGroup> variableList = new ArrayList<VariableGroup>();
      try {
         SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Variable_Group"));
         selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));

         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
         selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));

         selectQuery.addSelectColumn(new Column("App_Basic_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));

         selectQuery.addSelectColumn(new Column("App_Text_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"));

         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));

         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE"));

         selectQuery.addJoin(App_Variable.getVariableGroupIdJoin(1));
         selectQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
         selectQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
         selectQuery.addJoin(App_Basic_Variable_Current_Value.getVariableIdJoin(1));
         selectQuery.addJoin(App_Text_Variable_Current_Value.getVariableIdJoin(1));

         // Filtering on the group's APPLICATION_ID limits the joined variables to the groups of
         // this application.
         selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), applicationId, 0));
         List<SortColumn> sortColumnList = new ArrayList<SortColumn>();
         sortColumnList.add(new SortColumn(new Column("App_Variable_Group", "GROUP_NAME"), true));
         sortColumnList.add(new SortColumn(new Column("App_Variable", "VARIABLE_NAME"), true));
         selectQuery.addSortColumns(sortColumnList);
         // The result is loaded into a DataObject rather than a data set, so related rows can be
         // found per group and per variable through the joins below.
         DataObject dataObject = FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).get(selectQuery);

         Iterator<Row> variableGroupIterator = dataObject.getRows("App_Variable_Group");
         while (variableGroupIterator.hasNext()) {
            Row row = variableGroupIterator.next();
            Long variableGroupId = row.getLong("VARIABLE_GROUP_ID");
            String variableGroupName = row.getString("GROUP_NAME");
            // LinkedHashSet keeps variables in the order the DataObject returns them, which
            // carries the name sort into each group.
            LinkedHashSet<Variable> variableSet = new LinkedHashSet<Variable>();
            // Passing the group row returns only the App_Variable rows joined to that group.
            Iterator<Row> variableIterator = dataObject.getRows("App_Variable", row);
            while (variableIterator.hasNext()) {
               Row variableRow = variableIterator.next();
               Long variableId = variableRow.getLong("VARIABLE_ID");
               Variable.DataType dataType = Variable.DataType.getDataTypeFromInt(variableRow.getInt("DATA_TYPE"));
               Variable variable = new Variable(variableId, dataType);
               variable.setVariableName(variableRow.getString("VARIABLE_NAME"));
               if (variable.getDataType().isBasicField()) {
                  Row basicVariableRow = dataObject.getRow("App_Basic_Variable", variableRow);
                  // The current-value row is looked up from the preset row rather than from the
                  // variable row, so it relies on the preset row being present.
                  Row currentVariableRow = dataObject.getRow("App_Basic_Variable_Current_Value", basicVariableRow);
                  variable.setDefinedValue(basicVariableRow.getString("PRESET_VALUE"));
                  variable.setCurrentValue(currentVariableRow.getString("CURRENT_VALUE"));
               } else {
                  Row textVariableRow = dataObject.getRow("App_Text_Variable", variableRow);
                  Row currentVariableRow = dataObject.getRow("App_Text_Variable_Current_Value", textVariableRow);
                  variable.setDefinedValue(textVariableRow.getString("PRESET_VALUE"));
                  variable.setCurrentValue(currentVariableRow.getString("CURRENT_VALUE"));
               }
               variableSet.add(variable);
            }
            VariableGroup variableGroup = new VariableGroup(variableGroupId, variableGroupName, variableSet);
            variableList.add(variableGroup);
         }

      } catch (DataAccessException e) {
         wrapException(e);
      }
      return variableList;
   }

   @Override
   public void updateCurrentValue(Long variableId, Variable.DataType dataType, String variableValue) throws VariableFnBeanException {
      try {
         // The usage check runs before the size check, so an account over its daily limit gets
         // VARIABLE_UPDATE_LIMIT_EXCEEDED even for an oversized value.
         if (isUpdateAllowed() == false) {
            throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_UPDATE_LIMIT_EXCEEDED, "VARIABLE UPDATE LIMIT FOR ACCOUNT EXCEEDED");
         }
         // Only non-basic types are size-checked; basic values are accepted at any length.
         if (dataType.isBasicField() == false) {
            if (variableValue.getBytes().length > getMaxCollectionSizeLimit()) {
               throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
            }
         }
         // Unlike the readers, this does not test the holder for null; a null holder raises
         // NullPointerException, which the catch below wraps.
         DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
         dataChangeHolder.updateAppVariableValue(variableId, dataType, variableValue);
      } catch (Exception exception) {
         wrapException(exception);
      }
   }

   /**
    * Returns the current values of every variable referenced by the given workflow, keyed by
    * variable id. A non-null value pending in the DataChangeHolder wins over the stored one, and
    * preset values are not filled in.
    */
   public Map<Long, Variable> getCurrentValues(Long workflowId) throws VariableFnBeanException {
      Map<Long, Variable> result = new HashMap<Long, Variable>();
      try {
         SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE"));

         // Joining the references table and filtering on its WORKFLOW_ID keeps only variables this
         // workflow uses.
         selectQuery.addJoin(App_Variable_References.getVariableIdJoin(2));
         selectQuery.addJoin(new Join("App_Variable", "App_Basic_Variable_Current_Value", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 1));
         selectQuery.addJoin(new Join("App_Variable", "App_Text_Variable_Current_Value", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 1));

         selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "WORKFLOW_ID"), workflowId, 0));
         DataObject dataObject = FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).get(selectQuery);
         Iterator<Row> rows = dataObject.getRows("App_Variable");
         while (rows.hasNext()) {
            Row row = rows.next();
            Long variableId = row.getLong("VARIABLE_ID");
            Variable.DataType dataType = Variable.DataType.getDataTypeFromInt(row.getInt("DATA_TYPE"));
            // The holder is fetched per row; when it is absent or its variable holder is
            // uninitialized, the stored value is used.
            DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
            if (dataChangeHolder != null && dataChangeHolder.isVariableHolderInitialized()) {
               String value = dataChangeHolder.getAppVariableValue(variableId);
               // A null pending value means no change is recorded, so the code falls through to
               // the stored row rather than returning null as the value.
               if (value != null) {
                  Variable variable = new Variable(variableId, dataType);
                  variable.setCurrentValue(value);
                  result.put(variableId, variable);
                  continue;
               }
            }
            if (dataType.isBasicField()) {
               // The current-value row is found from the App_Variable row through the explicit
               // joins added above.
               Row basicRow = dataObject.getRow("App_Basic_Variable_Current_Value", row);
               Variable variable = new Variable(variableId, dataType);
               variable.setCurrentValue(basicRow.getString("CURRENT_VALUE"));
               result.put(variableId, variable);
            } else {
               Row basicRow = dataObject.getRow("App_Text_Variable_Current_Value", row);
               Variable variable = new Variable(variableId, dataType);
               variable.setCurrentValue(basicRow.getString("CURRENT_VALUE"));
               result.put(variableId, variable);
            }
         }
      } catch (SystemException | DataAccessException | RollbackException dataAccessException) {
         wrapException(dataAccessException);
      }
      return result;
   }

   @Override
   public Map<Long, Variable> getCurrentValuesByVariableId(Long... variableIds) throws VariableFnBeanException {
      Map<Long, Variable> result = new HashMap<Long, Variable>();
      try {
         SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
         selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
         selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
         selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
         // The text current value is aliased so it does not collide with the basic table's
         // CURRENT_VALUE in the result set.
         selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE", "TEXT_CURRENT_VALUE"));

         selectQuery.addJoin(new Join("App_Variable", "App_Basic_Variable_Current_Value", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 1));
         selectQuery.addJoin(new Join("App_Variable", "App_Text_Variable_Current_Value", new String[] { "VARIABLE_ID" }, new String[] { "VARIABLE_ID" }, 1));
         selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableIds, 8));
         try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
               Long variableId = (Long) dataSet.getValue("VARIABLE_ID");
               Variable.DataType dataType = Variable.DataType.getDataTypeFromInt((Integer) dataSet.getValue("DATA_TYPE"));
               Variable variable = new Variable(variableId, dataType);
               DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
               if (dataChangeHolder != null && dataChangeHolder.isVariableHolderInitialized()) {
                  String value = dataChangeHolder.getAppVariableValue(variableId);
                  if (value != null) {
                     variable.setCurrentValue(value);
                     result.put(variableId, variable);

                     continue;
                  }
               }
               if (dataType.isBasicField()) {
                  variable.setCurrentValue((String) dataSet.getValue("CURRENT_VALUE"));
               } else {
                  variable.setCurrentValue((String) dataSet.getValue("TEXT_CURRENT_VALUE"));
               }
               result.put(variableId, variable);
            }
         }
      } catch (ZCLSQLException | SystemException | RollbackException exception) {
         wrapException(exception);
      }
      return result;
   }

   /**
    * Reads the plan's maximum for APP_COLLECTION_VARIABLE_SIZE, the byte limit applied to
    * non-basic values on insert, preset update and current-value update.
    */
   private Long getMaxCollectionSizeLimit() {
      FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.APP_COLLECTION_VARIABLE_SIZE;
      return ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()));
   }

   /**
    * Allows an update while today's usage count is below the plan's APP_VARIABLE_UPDATES limit.
    * With a limit of 1000, a count of 999 allows and a count of 1000 blocks. No usage record yet
    * counts as allowed, and the count is not incremented here.
    */
   private Boolean isUpdateAllowed() throws Exception {
      FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES;
      FnBeanEnums.UsageBucket bucket = BucketUtil.getUsageBucket(limitKey);
      // Usage is read from the bucket chosen for the limit key, under the daily task type derived
      // from that same key.
      JSONObject todayTaskUsage = DailyTaskUsageApi.getInstance().readTodayUsage(bucket, TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey));
      long planLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()));
      // getLong throws if usage_count is missing; as a declared Exception, that reaches the
      // caller's catch and is wrapped there.
      if (todayTaskUsage != null && todayTaskUsage.getLong("usage_count") >= planLimit) {
         return Boolean.FALSE;
      }
      return Boolean.TRUE;
   }

   /**
    * Always throws: it passes a VariableFnBeanException through as is and wraps anything else, so
    * a caller's catch never continues past this call.
    */
   private void wrapException(Exception exception) throws VariableFnBeanException {
      if (exception instanceof VariableFnBeanException) {
         throw (VariableFnBeanException) exception;
      }
      throw new VariableFnBeanException(exception);

   }

}
