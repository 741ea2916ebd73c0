/*
 * Stores and reads application variables, each an App_Variable row whose preset and current values
 * live in either the basic or the text table pair, chosen by DataType.isBasicField. Preset writes
 * go straight to persistence and also reset the current value. Current-value writes are only
 * handed to the request's DataChangeHolder, after a daily update quota and a plan size limit are
 * checked. Reads of current values look in that holder first, query the database only for the
 * rest, and feed what they read back into the holder, so later reads through the same holder skip
 * the database. Every caught failure passes through wrapException, so callers of the caught paths
 * see VariableFnBeanException.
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
import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FnBeanPersistenceUtil;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.appvariable.Variable.DataType;
import com.zoho.creator.functionbean.util.appvariable.VariableGroup;
import com.zoho.creator.functionbean.util.usage.BucketUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.script.ScriptMeta;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VariableFnBeanImpl implements VariableFnBean{
  
  /**
   * Single shared instance; the class has no other fields, so this one object serves all callers.
   */
  private static final VariableFnBean APP_VARIABLE_FN_BEAN = new VariableFnBeanImpl();
  
  /**
   * Package-private accessor, so code outside this package cannot obtain the instance through it.
   */
  static VariableFnBean getVariableFnBeanInstance() {
    return APP_VARIABLE_FN_BEAN;
  }
  /**
   * Private so that APP_VARIABLE_FN_BEAN is the only instance.
   */
  private VariableFnBeanImpl() {
    
  }
  
  /**
   * Creates the value rows for a variable whose App_Variable row must already exist, since that
   * row is only updated here. It writes one preset row and one current-value row holding the same
   * value, so a new variable starts with its current value equal to its preset. Both rows go into
   * one DataObject and are written by a single add call.
   */
  @Override
  public void insertPresetValue(Long variableId, DataType dataType, String value, Long userId) throws VariableFnBeanException {
    try {
      // One timestamp is taken and reused, so the current-value row's MODIFIED_DATETIME and
      // App_Variable's CREATED_DATETIME are equal.
      Long curTime = System.currentTimeMillis();
      DataObject dataObject = new WritableDataObject();
      
      // Basic types are not size-checked; only the text path compares the value against the plan
      // limit.
      if (dataType.isBasicField()) {
        Row basicValueRow = new Row("App_Basic_Variable");
        basicValueRow.set("VARIABLE_ID", variableId);
        basicValueRow.set("PRESET_VALUE", value);
        dataObject.addRow(basicValueRow);
        
        Row currentBasicValueRow = new Row("App_Basic_Variable_Current_Value");
        currentBasicValueRow.set("VARIABLE_ID", variableId);
        currentBasicValueRow.set("CURRENT_VALUE", value);
        currentBasicValueRow.set("MODIFIED_BY", userId);
        currentBasicValueRow.set("MODIFIED_DATETIME", curTime);
        dataObject.addRow(currentBasicValueRow);
        
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).add(dataObject);
      } else {
        // Size is counted in bytes of the platform default charset, so a multi-byte character
        // counts more than once; with a 2048 limit, 1025 two-byte characters (2050 bytes) are
        // refused. The check comes before any row is built or written, so a refused value persists
        // nothing.
        if(value.getBytes().length > getMaxCollectionSizeLimit()) {
          throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
        }
        Row textValueRow = new Row("App_Text_Variable");
        textValueRow.set("VARIABLE_ID", variableId);
        textValueRow.set("PRESET_VALUE", value);
        dataObject.addRow(textValueRow);
        
        Row currentTextValueRow = new Row("App_Text_Variable_Current_Value");
        currentTextValueRow.set("VARIABLE_ID", variableId);
        currentTextValueRow.set("CURRENT_VALUE", value);
        currentTextValueRow.set("MODIFIED_BY", userId);
        currentTextValueRow.set("MODIFIED_DATETIME", curTime);
        dataObject.addRow(currentTextValueRow);
        
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).add(dataObject);
      }
      
      // Runs as a separate update after the add; it only stamps the existing App_Variable row with
      // the creation time.
      UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
      updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
      updateQuery.setUpdateColumn("CREATED_DATETIME", curTime);
      FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateQuery);
    }
    catch(Exception e) {
      // wrapException always throws; a VariableFnBeanException such as the size error above is
      // rethrown with its error code intact, and anything else is wrapped.
      wrapException(e);
    }
  }
  /**
   * Replaces a variable's preset and also overwrites its current value with the same value, so any
   * value set at runtime is lost. Three separate update queries run in turn: the preset, then the
   * current value with modifier and time, then MODIFIED_DATETIME and MODIFIED_BY on App_Variable.
   * The dataType argument alone picks which table pair is updated, so it must match the stored
   * type.
   */
  @Override
  public void updatePresetValue(Long variableId, DataType dataType, String value, Long userId) throws VariableFnBeanException {
    try { 
      Long curTime = System.currentTimeMillis();
      if (dataType.isBasicField()) {
        UpdateQuery updatePresetValueQuery = new UpdateQueryImpl("App_Basic_Variable");
        updatePresetValueQuery.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable", "VARIABLE_ID"), variableId, 0));
        updatePresetValueQuery.setUpdateColumn("PRESET_VALUE", value);
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updatePresetValueQuery);
        
        UpdateQuery updateCurrentValueQuery = new UpdateQueryImpl("App_Basic_Variable_Current_Value");
        updateCurrentValueQuery.setCriteria(ZCCriteria.get(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"), variableId, 0));
        updateCurrentValueQuery.setUpdateColumn("CURRENT_VALUE", value);
        updateCurrentValueQuery.setUpdateColumn("MODIFIED_BY", userId);
        updateCurrentValueQuery.setUpdateColumn("MODIFIED_DATETIME", curTime);
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateCurrentValueQuery);
      } else {
        // Same byte-size check as on insert, done before the first update so an oversized value
        // changes nothing.
        if(value.getBytes().length > getMaxCollectionSizeLimit()) {
          throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
        }
        UpdateQuery updatePresetValueQuery = new UpdateQueryImpl("App_Text_Variable");
        updatePresetValueQuery.setCriteria(ZCCriteria.get(new Column("App_Text_Variable", "VARIABLE_ID"), variableId, 0));
        updatePresetValueQuery.setUpdateColumn("PRESET_VALUE", value);
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updatePresetValueQuery);
        
        UpdateQuery updateCurrentValueQuery = new UpdateQueryImpl("App_Text_Variable_Current_Value");
        updateCurrentValueQuery.setCriteria(ZCCriteria.get(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"), variableId, 0));
        updateCurrentValueQuery.setUpdateColumn("CURRENT_VALUE", value);
        updateCurrentValueQuery.setUpdateColumn("MODIFIED_BY", userId);
        updateCurrentValueQuery.setUpdateColumn("MODIFIED_DATETIME", curTime);
        FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateCurrentValueQuery);
      }
      
      UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
      updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
      updateQuery.setUpdateColumn("MODIFIED_DATETIME", curTime);
      updateQuery.setUpdateColumn("MODIFIED_BY", userId);
      FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).update(updateQuery);
    }
    catch(Exception e) {
      wrapException(e);
    }
  }

  /**
   * Reads one variable with its preset and current value by joining App_Variable to all four value
   * tables. The text columns are aliased TEXT_PRESET_VALUE and TEXT_CURRENT_VALUE so they do not
   * clash with the basic columns of the same names. The stored DATA_TYPE decides which pair of
   * columns is read. The variable name is not loaded.
   */
  public Variable getVariable(Long variableId) throws VariableFnBeanException {
    try { 
      SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
      selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
      selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
      selectQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));
      selectQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE", "TEXT_PRESET_VALUE"));
      selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
      selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE", "TEXT_CURRENT_VALUE"));
      
      selectQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
      selectQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
      selectQuery.addJoin(App_Basic_Variable_Current_Value.getVariableIdJoin(1));
      selectQuery.addJoin(App_Text_Variable_Current_Value.getVariableIdJoin(1));
      
      selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 0));
      // Try-with-resources closes the data set even when the method returns from inside the loop.
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        while(dataSet.next()) {
          Long vid = (Long) dataSet.getValue("VARIABLE_ID");
          DataType dataType = DataType.getDataTypeFromInt((Integer)dataSet.getValue("DATA_TYPE"));
          Variable variable = new Variable(vid, dataType);
          if (dataType.isBasicField()) {
            variable.setDefinedValue((String)dataSet.getValue("PRESET_VALUE"));
            variable.setCurrentValue((String)dataSet.getValue("CURRENT_VALUE"));
          } else {
            variable.setDefinedValue((String)dataSet.getValue("TEXT_PRESET_VALUE"));
            variable.setCurrentValue((String)dataSet.getValue("TEXT_CURRENT_VALUE"));
          }
          // Returns on the first row, so the final return null is reached only when no row matches
          // the id.
          return variable;
        }
      }
    }
    catch(ZCLSQLException e) {
      // Only ZCLSQLException is caught here; a failed cast or other runtime exception propagates
      // unwrapped.
      wrapException(e);
    }
    return null;
  }

  /**
   * Maps each requested id to its preset value, read from the basic or text column according to
   * the stored DATA_TYPE. Ids with no App_Variable row are absent from the map, which is empty
   * when none match.
   */
  public Map<Long, String> getPresetValues(Long... variableId) throws VariableFnBeanException {
    Map<Long, String> presetValues = new HashMap<>();
    try { 
      SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
      selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
      selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
      selectQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));
      selectQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE", "TEXT_PRESET_VALUE"));
      
      selectQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
      selectQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
      
      selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variableId, 8));
      
      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        while(dataSet.next()) {
          Long vid = (Long) dataSet.getValue("VARIABLE_ID");
          DataType dataType = DataType.getDataTypeFromInt((Integer)dataSet.getValue("DATA_TYPE"));
          if (dataType.isBasicField()) {
            presetValues.put(vid, (String)dataSet.getValue("PRESET_VALUE"));
          } else {
            presetValues.put(vid, (String)dataSet.getValue("TEXT_PRESET_VALUE"));
          }
        }
      }
    }
    catch(ZCLSQLException e) {
      wrapException(e);
    }
    return presetValues;
  }
  
  /**
   * Builds the variable groups of an application, each with its variables' names, presets and
   * current values, from one query loaded into a DataObject. Groups are walked from the
   * App_Variable_Group rows, and each group's variables are reached through getRows with the group
   * row. Sort columns are group name and then variable name. The LinkedHashSet keeps the order in
   * which the variable rows are iterated.
   */
  public List<VariableGroup> getValues(Long appId) throws VariableFnBeanException {
    List<VariableGroup> projectedGroup = new ArrayList<>();
    
    try {
      SelectQuery groupQuery = new SelectQueryImpl(Table.getTable("App_Variable_Group"));
      groupQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
      groupQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));
      
      groupQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
      groupQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
      groupQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
      groupQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
      
      groupQuery.addSelectColumn(new Column("App_Basic_Variable", "VARIABLE_ID"));
      groupQuery.addSelectColumn(new Column("App_Basic_Variable", "PRESET_VALUE"));
      
      groupQuery.addSelectColumn(new Column("App_Text_Variable", "VARIABLE_ID"));
      groupQuery.addSelectColumn(new Column("App_Text_Variable", "PRESET_VALUE"));
      
      groupQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "VARIABLE_ID"));
      groupQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
      
      groupQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "VARIABLE_ID"));
      groupQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE"));
      
      groupQuery.addJoin(App_Variable.getVariableGroupIdJoin(1));
      groupQuery.addJoin(App_Basic_Variable.getVariableIdJoin(1));
      groupQuery.addJoin(App_Text_Variable.getVariableIdJoin(1));
      groupQuery.addJoin(App_Basic_Variable_Current_Value.getVariableIdJoin(1));
      groupQuery.addJoin(App_Text_Variable_Current_Value.getVariableIdJoin(1));
      
      groupQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0));
      List<SortColumn> sortList = new ArrayList<>();
      sortList.add(new SortColumn(new Column("App_Variable_Group", "GROUP_NAME"), Boolean.TRUE.booleanValue()));
      sortList.add(new SortColumn(new Column("App_Variable", "VARIABLE_NAME"), Boolean.TRUE.booleanValue()));
      groupQuery.addSortColumns(sortList);
      
      DataObject groupDO = FnBeanPersistenceUtil.getPersistence(TransactionType._REQUIRES).get(groupQuery);
      Iterator<Row> variableGroupItr = groupDO.getRows("App_Variable_Group");
      while(variableGroupItr.hasNext()) {
        Row variableGroupRow = variableGroupItr.next();
        
        Long variableGroupId = (Long) variableGroupRow.getLong("VARIABLE_GROUP_ID");
        String groupName = (String) variableGroupRow.getString("GROUP_NAME");
        LinkedHashSet<Variable> values = new LinkedHashSet<>();
        
        Iterator<Row> appVariableItr = groupDO.getRows("App_Variable", variableGroupRow);
        while(appVariableItr.hasNext()) {
          Row appVariableRow = appVariableItr.next();
          
          Long varId = (Long) appVariableRow.getLong("VARIABLE_ID");
          DataType type = DataType.getDataTypeFromInt(appVariableRow.getInt("DATA_TYPE"));
          Variable appVariable = new Variable(varId, type);
          
          appVariable.setVariableName(appVariableRow.getString("VARIABLE_NAME"));
          
          if (appVariable.getDataType().isBasicField()) {
            // The current-value row is reached through the preset row, not through the
            // App_Variable row; the text branch below does the same.
            Row basicVariableRow = groupDO.getRow("App_Basic_Variable", appVariableRow);
            Row basicVariableCurrentValueRow = groupDO.getRow("App_Basic_Variable_Current_Value", basicVariableRow);
            appVariable.setDefinedValue(basicVariableRow.getString("PRESET_VALUE"));
            appVariable.setCurrentValue(basicVariableCurrentValueRow.getString("CURRENT_VALUE"));
          } else {
            Row textVariableRow = groupDO.getRow("App_Text_Variable", appVariableRow);
            Row textVariableCurrentValueRow = groupDO.getRow("App_Text_Variable_Current_Value", textVariableRow);
            appVariable.setDefinedValue(textVariableRow.getString("PRESET_VALUE"));
            appVariable.setCurrentValue(textVariableCurrentValueRow.getString("CURRENT_VALUE"));
          }
          values.add(appVariable);
        }
        VariableGroup projectedAppVariableGroup = new VariableGroup(variableGroupId, groupName, values);
        projectedGroup.add(projectedAppVariableGroup);
      }
    }
    catch(DataAccessException e) {
      // Only DataAccessException is wrapped; groups built before the failure are discarded because
      // wrapException always throws.
      wrapException(e);
    }
    return projectedGroup;
  }

  /**
   * Does not touch the database. After the checks, the new value is handed to the request's
   * DataChangeHolder, which is also where fetchCurrentValuesByVariableId looks first, so later
   * reads through this bean see the new value. Unlike the preset methods, it does not set
   * MODIFIED_BY or MODIFIED_DATETIME.
   */
  @Override
  public void updateCurrentValue(Long variableId, DataType dataType, String value) throws VariableFnBeanException {
    try {
      // The daily quota is checked before the size, so an over-quota call fails with
      // VARIABLE_UPDATE_LIMIT_EXCEEDED even when the value is also too large.
      if (!isUpdateAllowed()) {
        throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_UPDATE_LIMIT_EXCEEDED, "VARIABLE UPDATE LIMIT FOR ACCOUNT EXCEEDED");
      }
      
      // Basic types skip the size check, as in the preset methods.
      if (!dataType.isBasicField() && value.getBytes().length > getMaxCollectionSizeLimit()) {
        throw new VariableFnBeanException(VariableFnBeanException.ErrorCode.VARIABLE_SIZE_LIMIT_EXCEEDED, "MAXIMUM SIZE OF THE VARIABLE IS 2048 BYTES");
      }
      
      DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
      dataChangeHolder.updateAppVariableValue(variableId, dataType, value);
    }
    catch(Exception e) {
      wrapException(e);
    }
  }
  
  /**
   * Loads the current value of every variable the script refers to, as listed by its ScriptMeta. A
   * script that uses none returns an empty map without running a query.
   */
  public Map<Long, Variable> getCurrentValues(Long scriptId) throws VariableFnBeanException {
    try {
      ScriptMeta scriptMeta = MetaManagerBeanImpl.getInstance().getScriptMeta(scriptId);
      Set<Long> variableIds = scriptMeta.getAppVariableIdsInScript();
      if (!variableIds.isEmpty()) {
        return fetchCurrentValuesByVariableId(variableIds.toArray(new Long[] {}));
      }
    }
    catch (Exception exception) {
      wrapException(exception);
    }
    // Collections.emptyMap is immutable, so callers must not add to the result in this case,
    // whereas the fetched result is a HashMap.
    return Collections.emptyMap();
  }
  
  /**
   * Public entry to the same lookup, taking the ids directly instead of through a script.
   */
  @Override
  public Map<Long, Variable> getCurrentValuesByVariableId(Long... variableIds) throws VariableFnBeanException {
    return fetchCurrentValuesByVariableId(variableIds);
  }
  
  /**
   * Returns a map from id to a Variable holding only id, type and current value; presets and names
   * are not loaded. Ids found neither in the holder nor in App_Variable are absent from the map.
   */
  private Map<Long, Variable> fetchCurrentValuesByVariableId(Long... variableIds) throws VariableFnBeanException {
    Map<Long, Variable> currentValues = new HashMap<>();
    try {
      DataChangeHolder dataChangeHolder = DataChangeTracker.getDataChangeHolder();
      Set<Long> variablesToBeFetchedFromDB;
      // Values already held by the change holder are used; only the rest are read from the database
      if (dataChangeHolder != null) {
        // A HashSet here drops duplicate ids before the query.
        variablesToBeFetchedFromDB = new HashSet<>();
        for (Long variableId : variableIds) {
          Variable variable = dataChangeHolder.getAppVariable(variableId);
          if (variable != null) {
            currentValues.put(variableId, variable);
          } else {
            variablesToBeFetchedFromDB.add(variableId);
          }
        }
      } else {
        // Set.of rejects duplicate elements and nulls, so without a holder a repeated or null id
        // throws, and the catch below turns that into a VariableFnBeanException. For example, ids
        // (5, 5) fail here but succeed when a holder exists.
        variablesToBeFetchedFromDB = Set.of(variableIds);
      }
      
      // When the holder supplies every id, no query runs.
      if (!variablesToBeFetchedFromDB.isEmpty()) {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
        selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
        selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
        
        selectQuery.addSelectColumn(new Column("App_Basic_Variable_Current_Value", "CURRENT_VALUE"));
        // The text column is aliased so it does not clash with the basic CURRENT_VALUE column.
        selectQuery.addSelectColumn(new Column("App_Text_Variable_Current_Value", "CURRENT_VALUE", "TEXT_CURRENT_VALUE"));
        
        selectQuery.addJoin(new Join("App_Variable", "App_Basic_Variable_Current_Value", new String[] {"VARIABLE_ID"}, new String[] {"VARIABLE_ID"}, 1));
        selectQuery.addJoin(new Join("App_Variable", "App_Text_Variable_Current_Value", new String[] {"VARIABLE_ID"}, new String[] {"VARIABLE_ID"}, 1));
        
        selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), variablesToBeFetchedFromDB.toArray(), 8));
        
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
          while(dataSet.next()) {
            Long variableId = (Long) dataSet.getValue("VARIABLE_ID");
            DataType dataType = DataType.getDataTypeFromInt((Integer)dataSet.getValue("DATA_TYPE"));
            Variable variable = new Variable(variableId, dataType);
            if (dataType.isBasicField()) {
              variable.setCurrentValue((String)dataSet.getValue("CURRENT_VALUE"));
            } else {
              variable.setCurrentValue((String)dataSet.getValue("TEXT_CURRENT_VALUE"));
            }
            currentValues.put(variableId, variable);
            // Each value read from the database is cached in the holder, so a later call for the
            // same id through the same holder is served from memory.
            if (dataChangeHolder != null) {
              dataChangeHolder.addAppVariableToHolder(variableId, dataType, variable.getCurrentValue());
            }
          }
        }
      }
    }
    catch(Exception exception) {
      wrapException(exception);
    }
    return currentValues;
  }
  
  /**
   * Reads the plan's byte limit for text variable values; insert, update and updateCurrentValue
   * all use this limit.
   */
  private Long getMaxCollectionSizeLimit() {
    FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.APP_COLLECTION_VARIABLE_SIZE;
    return ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()));
  }
  
  /**
   * Allows an update while today's usage_count is below the plan maximum: with a maximum of 1000,
   * a count of 999 passes and 1000 fails. When readTodayUsage returns null, the update is allowed.
   * This method only reads usage; it does not record one.
   */
  private Boolean isUpdateAllowed() throws Exception {
    FnBeanEnums.LimitKey limitKey = FnBeanEnums.LimitKey.APP_VARIABLE_UPDATES;
    FnBeanEnums.UsageBucket usageBucket = BucketUtil.getUsageBucket(limitKey);
    JSONObject usageDetailsObj = DailyTaskUsageApi.getInstance().readTodayUsage(usageBucket, TaskUsageEnums.DailyTaskType.fromLimitKey(limitKey));
    long dbMaxLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.getLimit(limitKey.getKey()));
    // getLong throws JSONException if the record lacks usage_count, and updateCurrentValue's catch
    // passes that on as a VariableFnBeanException.
    if (usageDetailsObj != null && usageDetailsObj.getLong("usage_count") >= dbMaxLimit) {
      return Boolean.FALSE;
    }
    return Boolean.TRUE;
  }
  
  /**
   * Never returns normally, so a statement after a catch block that calls it runs only when
   * nothing was thrown.
   */
  private void wrapException(Exception e) throws VariableFnBeanException {
    if(e instanceof VariableFnBeanException) {
      throw (VariableFnBeanException)e;
    }
    throw new VariableFnBeanException(e);
  }
}
