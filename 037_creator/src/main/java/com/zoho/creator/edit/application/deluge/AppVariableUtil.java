/*
 * Manages application-wide variables that are organised into named groups. It maps each variable
 * type between its stored integer code, Variable.DataType and DelugeType. It converts values
 * between display, storage and expression form, and forwards create, edit and delete calls to
 * AppVariableBean, with a few direct table queries. It loads per-app metadata into group-ordered
 * maps and validates names and plan limits. It also builds the variable stores that script save,
 * update and execution work on. Stored values always use the fixed "dd-MMM-yyyy" date format;
 * display values use the application's own date format, so every read converts from the first to
 * the second.
 */
package com.zoho.creator.edit.application.deluge;

import com.adventnet.appcreator.bean.AppVariableBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Variable;
import com.zoho.creator.functionbean.VariableFnBean;
import com.zoho.creator.functionbean.exception.VariableFnBeanException;
import com.zoho.creator.functionbean.util.appvariable.Variable;
import com.zoho.creator.functionbean.util.appvariable.VariableGroup;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.v2.installation.postProcess.AppVariablesHolder;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.deluge.livedata.SpecialVariableParser;
import com.zoho.deluge.livedata.SpecialVariableUtil;
import com.zoho.deluge.v2.collectionobject.Collection;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no instance state: every field is a static constant and every member is static or a nested
 * type.
 */
public class AppVariableUtil
{
  private static final Logger LOGGER = Logger.getLogger(AppVariableUtil.class.getName());

  /**
   * Variables written without a "group." prefix go to this group. Name validation skips the group
   * name when it is this value, and getDSName leaves this name out of the variable's script name.
   */
  public static final String DEFAULT_GROUP_NAME = "$default";

  /**
   * First character may not be a digit or underscore; the name is 1 to 50 letters, digits or
   * underscores. So "rate_2" passes, while "_rate", "2rate" and a 51-character name fail.
   */
  private static final String NAME_REGEX = "^(?!\\d|_)[a-zA-Z\\d_]{1,50}$";

  /**
   * Positions in the array produced by splitting "group.variable" on the dot.
   */
  private static final int GROUP_NAME_IDX = 0, VARIABLE_NAME_IDX = 1;

  /**
   * Passed to the parser as the size limit for STRING values in getSizeLimits.
   */
  private static final int STRING_MAX_LENGTH = 255;

  /**
   * Passed as the DECIMAL size limit in getSizeLimits.
   */
  private static final int FLOAT_MAX_DECIMAL_DIGITS = 6;

  /**
   * Counts only non-default groups, and the check is "greater than". Ten custom groups are
   * therefore allowed and an eleventh is rejected.
   */
  public static final int APP_VARIABLE_GROUP_LIMIT = 10;

  /**
   * Each constant ties together the integer stored in the DATA_TYPE column, the function-bean
   * type, the script type and a display label. LIST and MAP share DelugeType.COLLECTION, so the
   * script type alone cannot pick a constant; the value must be inspected.
   */
  public static enum DataType
  {
    STRING(0, Variable.DataType.STRING, DelugeType.STRING, "TEXT"),
    INT(1, Variable.DataType.INT, DelugeType.BIGINT, "NUMBER"),
    FLOAT(2, Variable.DataType.FLOAT, DelugeType.DECIMAL, "DECIMAL"),
    DATE(3, Variable.DataType.DATE, DelugeType.TIMESTAMP, "DATE"),
    BOOLEAN(4, Variable.DataType.BOOLEAN, DelugeType.BOOLEAN, "BOOLEAN"),
    LIST(5, Variable.DataType.LIST, DelugeType.COLLECTION, "COLLECTION"),
    MAP(6, Variable.DataType.MAP, DelugeType.COLLECTION, "COLLECTION");

    private final DelugeType delugeType;
    private final int intVal;
    private final String displayName;
    private final Variable.DataType variableDataType;

    DataType(int intVal, Variable.DataType variableDataType, DelugeType delugeType, String displayName)
    {
      this.intVal = intVal;
      this.variableDataType = variableDataType;
      this.delugeType = delugeType;
      this.displayName = displayName;
    }

    public int getIntVal()
    {
      return intVal;
    }

    public String getDisplayName()
    {
      return displayName;
    }

    public DelugeType getDelugeType()
    {
      return delugeType;
    }

    public Variable.DataType getVariableDataType() {
      return variableDataType;
    }

    /**
     * Used by validateAppVariableMeta to count collection variables against the plan's collection
     * limit.
     */
    public boolean isCollection()
    {
      return this == LIST || this == MAP;
    }

    /**
     * Get DataType by its value in String.
     * @param   type the value of the variable data type in string
     * @return  returns the datatype
     * @throws  IllegalArgumentException if the type is not supported
     */
    public static DataType getDataType(String type)
    {
      // Matches the constant's name, ignoring case. "map" yields MAP, but a display label such as
      // "COLLECTION" or "TEXT" throws, because labels are not constant names.
      for (DataType dataType : values()) {
        if( dataType.name().equalsIgnoreCase(type) ) {
          return dataType;
        }
      }
      throw new IllegalArgumentException("DataType does not exist for type " + type);
    }

    /**
     * Returns the DataType corresponding to the given variableDataType.
     * @param   dataType the value of the variable data type
     * @return  the corresponding DataType
     * @throws  IllegalArgumentException if the type is not supported
     */
    public static DataType getDataType(Variable.DataType dataType)
    {
      for (DataType dt : DataType.values()) {
        // Reference comparison is enough because Variable.DataType values are compared as the
        // single instances the constants were built with; a null argument matches nothing and
        // throws.
        if( dt.variableDataType == dataType ) {
          return dt;
        }
      }
      throw new IllegalArgumentException("DataType does not exist for type " + dataType);
    }

    public static DataType getDataType(DelugeType delugeType, Object value)
    {
      // Wraps the raw value in a Collection only to ask whether it is key-value shaped: a map
      // gives MAP and anything else gives LIST.
      if(delugeType == DelugeType.COLLECTION) {
        return (new Collection(value)).isMap() ? DataType.MAP : LIST;
      }
      return getNonCollectionDataType(delugeType);
    }

    public static DataType getNonCollectionDataType(DelugeType delugeType)
    {
      // COLLECTION is refused because both LIST and MAP carry it. For other types the first
      // constant with that script type wins, so BIGINT gives INT and DECIMAL gives FLOAT.
      if(delugeType == DelugeType.COLLECTION) {
        throw new IllegalArgumentException("Multiple DataTypes exist for " + DelugeType.COLLECTION);
      }
      for (DataType dt : DataType.values()) {
        if( dt.delugeType == delugeType ) {
          return dt;
        }
      }
      throw new IllegalArgumentException("DataType does not exist for type " + delugeType);
    }


    /**
     * Get DataType by its value in Number.
     * @param   type the value of the variable data type in int
     * @return  returns the datatype
     * @throws  IllegalArgumentException if the type is not supported
     */
    public static DataType getDataType(int type)
    {
      // Codes 0 to 6 match the constants as declared. An unknown code throws, and because metadata
      // loading calls this for every row, one such row aborts the whole load.
      for (DataType dataType : values()) {
        if( dataType.intVal == type ) {
          return dataType;
        }
      }
      throw new IllegalArgumentException("DataType does not exist for type " + type);
    }
  }

  /**
   * Chooses how much getAppVariables loads: names and types only, those plus preset values, or
   * preset plus current values.
   */
  public static enum Data
  {
    META_ONLY,
    DEFINED_VALUES,
    DEFINED_AND_CURRENT_VALUES;
  }

  /**
   * Key type of the group-to-variables maps. Equality and hashing use id and name only, so two
   * instances differing only in appId are treated as the same key.
   */
  public static class AppVariableGroup
  {
    public long id;
    public String groupName;
    public long appId;

    public AppVariableGroup(long id, String groupName, long appId)
    {
      this.id = id;
      this.groupName = groupName;
      this.appId = appId;
    }

    public AppVariableGroup(VariableGroup appVariableGroup, long appId)
    {
      this(appVariableGroup.getGroupId(), appVariableGroup.getGroupName(), appId);
    }

    public long getId()
    {
      return id;
    }

    public String getGroupName()
    {
      return groupName;
    }

    public long getAppId()
    {
      return appId;
    }

    /**
     * True only for the exact DEFAULT_GROUP_NAME string; a null groupName gives false.
     */
    public boolean isDefaultGroup() {
      return DEFAULT_GROUP_NAME.equals(groupName);
    }

    @Override
    public boolean equals(Object o)
    {
      if(this == o) {
        return true;
      }
      if(o == null || getClass() != o.getClass()) {
        return false;
      }
      AppVariableGroup group = (AppVariableGroup) o;
      return id == group.id && Objects.equals(groupName, group.groupName);
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(id, groupName);
    }
  }

  /**
   * Holds a variable's type with its preset (defined) and current values, both kept as display
   * strings rendered in a caller-supplied date format. Either value stays null until set.
   */
  public static class VariableValue
  {
    public DataType dataType;
    public String definedValue;
    public String currentValue;

    /**
     * Used by the metadata-only AppVariable constructor; dataType is assigned by that subclass
     * afterwards.
     */
    private VariableValue() {
    }

    /**
     * Turns an already type-cast UI value into its display string using the type's script type and
     * the app date format.
     */
    private VariableValue(DataType dataType, Object uiDefinedValue, String appDateFormat) {
      this.dataType = dataType;
      definedValue = getDisplayValue(uiDefinedValue, dataType.getDelugeType(), appDateFormat);
    }

    /**
     * dataType is assigned before the two conversions because getDisplayValueFromDBString reads it
     * to choose how to parse the stored strings.
     */
    private VariableValue(DataType dataType, String dbDefinedValue, String dbCurrentValue, String appDateFormat) {
      this.dataType = dataType;
      definedValue = getDisplayValueFromDBString(dbDefinedValue, appDateFormat);
      currentValue = getDisplayValueFromDBString(dbCurrentValue, appDateFormat);
    }

    public static VariableValue getInstance(String userDefinedValue, String appDateFormat) {
      return getInstance(userDefinedValue, appDateFormat, null);
    }

    /**
     * Predicts the script type from the raw text, rejects it when it differs from an expected
     * type, then converts the text per type into a value and a DataType.
     */
    public static VariableValue getInstance(String userDefinedValue, String appDateFormat, DelugeType expectedDataType) {
      SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
      DelugeType delugeType = variableUtil.predictUIInputValueDataType(userDefinedValue);
      // The check applies only when the caller supplied an expected type. With the two-argument
      // overload it is null, so any predicted type passes.
      boolean allow = expectedDataType != null & expectedDataType != delugeType;
      if(allow) {
        throw new PopulateException("Data type change is not permitted");
      }

      // Time-only and timestamp inputs are refused; only the separate DATE prediction leads to
      // DataType.DATE below.
      if(delugeType == DelugeType.TIME || delugeType == DelugeType.TIMESTAMP) {
        throw new PopulateException(delugeType + " is not supported");
      }

      Object processedValueObject;
      DataType varDataType;

      if(delugeType == DelugeType.COLLECTION) {
        // The collection is typecast first so its shape decides between MAP and LIST.
        processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
        varDataType = ((Collection)processedValueObject).isMap() ? DataType.MAP : DataType.LIST;
      }
      else if(delugeType == DelugeType.STRING) {
        // Strings are unescaped according to the newline execution property rather than typecast.
        processedValueObject = DataTypes.parseSpecialVariableStringBasedOnProperty(userDefinedValue, ExecutionUtil.isNewLinePropertyEnabled());
        varDataType = DataType.STRING;
      }
      else if(delugeType == DelugeType.BOOLEAN){
        processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
        varDataType = DataType.BOOLEAN;
      }
      else if(delugeType == DelugeType.DATE){
        processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
        varDataType = DataType.DATE;
      }
      else {
        // Remaining types, such as numbers, keep the raw text. getNonCollectionDataType maps
        // BIGINT to INT and DECIMAL to FLOAT, and throws for any type with no constant.
        processedValueObject = userDefinedValue;
        varDataType = DataType.getNonCollectionDataType(delugeType);
      }
      // The constructor renders the value through DataType's script type. For DATE that is
      // TIMESTAMP, which is the type getDisplayValue formats as a date.
      VariableValue value = new VariableValue(varDataType, processedValueObject, appDateFormat);
      return value;
    }

    public DataType getDataType()
    {
      return dataType;
    }

    /**
     * get raw expression representation value
     */
    public static String getExpressionValue(String execValue, DataType dataType) {
      // Produces script-literal text: DATE values are wrapped in single quotes and STRING values
      // in double quotes after display unescaping. Any other type is returned unchanged, so an INT
      // "42" stays 42.
      if( dataType == DataType.DATE ) {
        return "'" + execValue + "'";
      }
      else if(dataType == DataType.STRING) {
        return "\"" + DataTypes.parseDisplayValueOfSpecialVariable(execValue, ExecutionUtil.isParseEscapeCharactersPropertyEnabled(), ExecutionUtil.isNewLinePropertyEnabled()) + "\"";
      }
      return execValue;
    }

    public static String getEncodedExpressionValue(Object value, DelugeType delugeType) {
      String val;
      try {
        // This compares against DelugeType.DATE, while getExpressionValue compares DataType. Every
        // branch HTML-encodes the text, and any encoder exception is rethrown unchecked.
        if( delugeType == DelugeType.DATE ) {
          val = "'" + IAMEncoder.safeEncodeHTML(String.valueOf(value)) + "'";
        }
        else if(delugeType == DelugeType.STRING) {
          val = "\"" + IAMEncoder.safeEncodeHTML(String.valueOf(value)) + "\"";
        }
        else {
          val = IAMEncoder.safeEncodeHTML(String.valueOf(value));
        }
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
      return val;
    }

    public static Object typeCast(String value, DelugeType delugeType, String dateFormat)
    {
      return SpecialVariableUtil.getInstance().typeCast(value, delugeType, dateFormat);
    }

    public static String getStorageValue(Object value, DelugeType delugeType)
    {
      // Storage always uses "dd-MMM-yyyy". getDisplayValueFromDBString and both
      // getVariableStoreForExec overloads parse stored values with the same literal, so these must
      // stay equal.
      return getDisplayValue(value, delugeType, "dd-MMM-yyyy");
    }

    public String getDisplayValueFromDBString(String value, String targetDateFormat)
    {
      // Parses the stored string with the storage format, then re-renders it in the target format.
      // This depends on the instance's dataType being set.
      Object typeCastObj = typeCast(value, dataType.delugeType, "dd-MMM-yyyy");
      return getDisplayValue(typeCastObj, dataType.delugeType, targetDateFormat);
    }

    public static String getDisplayValue(Object value, DelugeType delugeType, String targetDateFormat)
    {
      // Dates (DATE's script type is TIMESTAMP) and collections go through parseDateString with
      // the target format. Every other type uses toString, so a null value of such a type raises
      // NullPointerException.
      if(delugeType.equals(DataType.DATE.getDelugeType()) || delugeType.equals(DelugeType.COLLECTION)) {
        return SpecialVariableUtil.getInstance().parseDateString(value, targetDateFormat).toString();
      }
      else {
        return value.toString();
      }
    }

    public void setDefinedValue(String definedValue, String dateFormat) {
      // Lets metadata-only instances be filled after loading, as getAppVariables does for
      // DEFINED_VALUES; the argument is in storage form.
      this.definedValue = getDisplayValueFromDBString(definedValue, dateFormat);
    }

    public void setCurrentValue(String currentValue, String dateFormat) {
      this.currentValue = getDisplayValueFromDBString(currentValue, dateFormat);
    }

    public String getDefinedValue()
    {
      return definedValue;
    }

    /**
     * Expression form of the preset value, quoted according to the variable's DataType.
     */
    public String getDefinedValueExpression() {
      return getExpressionValue(definedValue, dataType);
    }

    public String getCurrentValue()
    {
      return currentValue;
    }

    public String getCurrentValueExpression() {
      return getExpressionValue(currentValue, dataType);
    }
  }

  /**
   * Adds the row id, name and owning group to a value holder. Instances come either fully valued
   * from a Variable or as metadata with null values.
   */
  public static class AppVariable extends VariableValue
  {
    public long id;
    public String name;
    public AppVariableGroup group;

    public AppVariable(Variable appVariable, AppVariableGroup group, String dateFormat)
    {
      // The superclass parses the function bean's preset and current strings from storage format
      // into the given date format.
      super(DataType.getDataType(appVariable.getDataType()), appVariable.getDefinedValue(), appVariable.getCurrentValue(), dateFormat);
      this.id = appVariable.getAppVariableId();
      this.group = group;
      this.name = appVariable.getVariableName();
      this.dataType = DataType.getDataType(appVariable.getDataType());
    }

    /**
     * Metadata-only instance from the App_Variable row; both values stay null until
     * setDefinedValue or setCurrentValue is called.
     */
    private AppVariable(long varId, AppVariableGroup group, String name, DataType dataType)
    {
      this.id = varId;
      this.group = group;
      this.name = name;
      this.dataType = dataType;
    }

    public long getId()
    {
      return id;
    }

    public AppVariableGroup getGroup()
    {
      return group;
    }

    public String getName()
    {
      return name;
    }

    /**
     * full name of deluge struct
     */
    public String getFullDSName()
    {
      // For group "billing" and name "rate" this gives "thisapp.variables.billing.rate"; in the
      // default group it gives "thisapp.variables.rate".
      return "thisapp.variables." + getDSName();
    }

    /**
     * name of deluge struct
     */
    public String getDSName()
    {
      // Requires group to be set; the default group's name is omitted so its variables are
      // addressed by bare name.
      return group.isDefaultGroup() ? name : group.getGroupName() + "." + name;
    }
  }

  /**
   * Persistence operations. Most forward to an AppVariableBean looked up on every call; group
   * remapping and reference lookup query the tables directly.
   */
  public static class CRUD
  {
    private static AppVariableBean getAppVariableBean()
    {
      try {
        // A failed lookup is wrapped unchecked, so every CRUD caller sees a RuntimeException
        // rather than a checked error.
        return (AppVariableBean) BeanUtil.lookup("AppVariableBean");
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
    }

    public static long createVariable(long appId, String groupName, String varName, String varValue, DataType dataType) throws DataAccessException, VariableFnBeanException
    {
      AppVariableBean avBean = getAppVariableBean();
      return avBean.createVariable(appId, groupName, varName, varValue, dataType);
    }

    public static void renameVariable(long varId, String newVarName) throws DataAccessException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.renameVariable(varId, newVarName);
    }

    public static void editVariable(long varId, String newVarName, String newVarValue, DataType newDataType) throws DataAccessException, VariableFnBeanException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.editVariable(varId, newVarName, newVarValue, newDataType);
    }

    public static void deleteVariableBlindly(long varId) throws DataAccessException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.deleteVariable(varId);
    }

    public static String getDefinedValue(long varId) throws VariableFnBeanException
    {
      // Loads a single preset through the batch call and returns whatever the returned map holds
      // for that id.
      return getDefinedValues(varId).get(varId);
    }

    public static Map<Long, String> getDefinedValues(Long... varId) throws VariableFnBeanException
    {
      return VariableFnBean.getInstance().getPresetValues(varId);
    }

    public static Map<Long, Variable> getCurrentValues(long workflowId) throws VariableFnBeanException
    {
      // Keyed by variable id, returns the current values tied to the given workflow.
      return VariableFnBean.getInstance().getCurrentValues(workflowId);
    }

    public static Map<Long, Variable> getCurrentValuesByVariableId(Long... varId) throws VariableFnBeanException
    {
      AppVariableBean avBean = getAppVariableBean();
      return avBean.getCurrentValuesByVariableId(varId);
    }

    public static void updateCurrentValue(long varId, DataType dataType, String value) throws VariableFnBeanException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.updateCurrentValue(varId, dataType, value);
    }

    public static void renameGroup(long groupId,String newGroupName) throws DataAccessException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.renameGroup(groupId, newGroupName);
    }

    public static void remapVariableBlindly(long varId, long newGroupId) throws DataAccessException
    {
      UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
      // Updates exactly the row with this variable id. Nothing here checks that the target group
      // exists or belongs to the same application.
      updateQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
      updateQuery.setUpdateColumn("VARIABLE_GROUP_ID", newGroupId);
      // Stamps the modifying user and the current time in milliseconds, alongside the new group
      // id.
      updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
      updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
      DataAccess.update(updateQuery);
    }

    public static void deleteGroupBlindly(long groupId) throws DataAccessException
    {
      AppVariableBean avBean = getAppVariableBean();
      avBean.deleteGroup(groupId);
    }

    public static Map<Long, List<Long>> getVariableReferences(Long... varIds) throws DataAccessException
    {
      SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable_References"));
      selectQuery.addSelectColumn(new Column("App_Variable_References", "WORKFLOW_ID"));
      selectQuery.addSelectColumn(new Column("App_Variable_References", "VARIABLE_ID"));
      // Filters App_Variable_References on the given variable ids.
      selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "VARIABLE_ID"), varIds, 8));
      DataObject dataObject = DataAccess.get(selectQuery);

      Map<Long, List<Long>> references = new HashMap<>();
      Iterator<Row> rows = dataObject.getRows("App_Variable_References");
      while (rows.hasNext()) {
        Row avRefRow = rows.next();
        long varId = avRefRow.getLong("VARIABLE_ID");
        long wfId = avRefRow.getLong("WORKFLOW_ID");
        // Groups workflow ids under each variable id. Variables with no references are absent from
        // the map, and repeated rows give repeated workflow ids.
        references.computeIfAbsent(varId, __ -> new ArrayList<>()).add(wfId);
      }
      return references;
    }

    public static void renameVariable_ADLM(long appId, String oldName, String newName) throws DataAccessException
    {
      // Splits "group.var" or a bare "var" into group and variable names for both the old and the
      // new full name.
      String[] splitOldName = splitGroupAndVariableNames(oldName);
      String oldGroupName = splitOldName[0];
      String oldVarName = splitOldName[1];

      String[] splitNewName = splitGroupAndVariableNames(newName);
      String newGroupName = splitNewName[0];
      String newVarName = splitNewName[1];

      // Loads only the old and new groups. A new group that does not exist yet simply has no key.
      LinkedHashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> appVariablesMeta = AppVariableUtil.getGroupAppVariablesMeta(appId, oldGroupName, newGroupName);
      // get() throws NoSuchElementException if the old group or variable is not found, because the
      // map omits groups with no variables.
      AppVariableGroup oldAppVarGroup = appVariablesMeta.keySet().stream().filter(avg -> avg.getGroupName().equals(oldGroupName)).findAny().get();
      AppVariable appVariable = appVariablesMeta.get(oldAppVarGroup).stream().filter(av -> av.getName().equals(oldVarName)).findAny().get();

      // Same group, so only the name changes and the app's modified time is updated.
      if( newGroupName.equals(oldGroupName) ) {
        //variable name changed
        renameVariable(appVariable.getId(), newVarName);
        AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
        return;
      }

      long newAppVarGroupId;
      // A move reuses the target group when it already has variables; otherwise a new group is
      // created, and its id is used to remap the variable.
      Optional<AppVariableGroup> newAppVarGroup = appVariablesMeta.keySet().stream().filter(avg -> avg.getGroupName().equals(newGroupName)).findAny();
      if(newAppVarGroup.isPresent()) {
        //reuse existing group
        newAppVarGroupId = newAppVarGroup.get().getId();
      }
      else {
        //create new grp
        AppVariableBean avBean = getAppVariableBean();
        newAppVarGroupId = avBean.createGroup(appId, newGroupName);
      }
      remapVariableBlindly(appVariable.getId(), newAppVarGroupId);
      // The rename runs after the move, so the name is set in its new group.
      if( !newVarName.equals(oldVarName) ) {
        renameVariable(appVariable.getId(), newVarName);
      }

      // Size comes from the snapshot taken before the move. A group that held only this variable
      // is now empty and is deleted.
      boolean isLastVarInOldGroup = appVariablesMeta.get(oldAppVarGroup).size() == 1;
      if( isLastVarInOldGroup ) {
        deleteGroupBlindly(oldAppVarGroup.getId());
      }
    }

    public static void predeleteVariable_ADLM(long appId, List<String> variables, AppVariablesHolder app_var_holder) throws Exception
    {
      // Groups the requested full names by group so each group's variable list is searched once.
      HashMap<String,List<String>> groups_Vs_Vars = new HashMap<String, List<String>>();
      for (String variable : variables)
      {
        String[] splitName = splitGroupAndVariableNames(variable);
        String groupName = splitName[0];
        String varName = splitName[1];
        groups_Vs_Vars.computeIfAbsent(groupName, __ -> new ArrayList<String>()).add(varName);
      }

      List<Long> deleted_varIds = new ArrayList<Long>();
      LinkedHashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> appVariablesMeta = AppVariableUtil.getAppVariablesMeta(appId);
      for (String groupName : groups_Vs_Vars.keySet())
      {
        // Only resolves ids; nothing is deleted here. An unknown group or variable name makes
        // get() throw before the holder is touched.
        AppVariableGroup appVarGrp = appVariablesMeta.keySet().stream().filter(avg -> avg.getGroupName().equals(groupName)).findAny().get();
        for (String variable : groups_Vs_Vars.get(groupName))
        {
          Long varId = appVariablesMeta.get(appVarGrp).stream().filter(av -> av.getName().equals(variable)).findAny().get().getId();
          deleted_varIds.add(varId);
        }
      }

      // The holder is called only when at least one id was resolved.
      if( !deleted_varIds.isEmpty() ) {
        app_var_holder.add_Deleted_Variables_Data(appId, deleted_varIds);
      }
    }

    public static void deleteVariable_ADLM(long appId, String name) throws Exception
    {
      String[] splitName = splitGroupAndVariableNames(name);
      String groupName = splitName[0];
      String varName = splitName[1];

      // Loads only the named group. If the variable is its sole member, the whole group is deleted
      // instead, and this applies to the default group as well.
      List<AppVariable> appVariablesMeta = AppVariableUtil.getGroupAppVariablesMeta(appId, groupName);
      AppVariable appVariable = appVariablesMeta.stream().filter(av -> av.getName().equals(varName)).findAny().get();
      if(appVariablesMeta.size() == 1) {
        deleteGroupBlindly(appVariable.getGroup().getId());
      }
      else {
        AppVariableBean appVariableBean = (AppVariableBean) BeanUtil.lookup("AppVariableBean");
        appVariableBean.deleteVariableBlindly(appVariable.getId());
      }
    }

    private static String[] splitGroupAndVariableNames(String dsName)
    {
      String groupName;
      String varName;
      // "billing.rate" gives ["billing", "rate"] and "rate" gives [$default, "rate"]. For "a.b.c"
      // only "a" and "b" are kept, so the rest is dropped.
      if( dsName.contains(".") ) {
        String[] fullName = dsName.split("\\.");
        groupName = fullName[0];
        varName = fullName[1];
      }
      else {
        groupName = DEFAULT_GROUP_NAME;
        varName = dsName;
      }
      return new String[]{groupName, varName};
    }
  }

  public static boolean hasAppVariables(long appId) throws DataAccessException
  {
    // Looks only at group rows, so an app with a group row but no variables still returns true.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable_Group"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0));
    // Only whether any row comes back matters, so the read is narrowed by a range.
    selectQuery.setRange(new Range(0, 1));
    selectQuery.addSortColumn(new SortColumn(new Column("App_Variable_Group", "APPLICATION_ID"), true));

    DataObject dataObject = DataAccess.get(selectQuery);
    return !dataObject.isEmpty();
  }

  public static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariables(long appId, Data requiredData) throws Exception
  {
    if(requiredData == Data.META_ONLY) {
      // (String[]) null means "no name filter"; an uncast null would be passed as an array holding
      // one null name.
      return getAppVariablesMeta(appId, null, (String[]) null);
    }
    else if(requiredData == Data.DEFINED_VALUES) {
      ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
      LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, null, (String[]) null);
      List<Long> varIds = new ArrayList<>();
      // Collects every variable id so all presets are fetched in one call.
      appVariablesMeta.values().forEach(groupVars -> groupVars.forEach(av -> varIds.add(av.getId())));

      Map<Long, String> presetValues = VariableFnBean.getInstance().getPresetValues(varIds.toArray(new Long[]{}));
      // Presets come back in storage form and are re-rendered in the app's date format.
      appVariablesMeta.values().forEach(groupVars -> groupVars.forEach(av -> av.setDefinedValue(presetValues.get(av.getId()), zcApp.getDateFormat())));
      return appVariablesMeta;
    }
    else if( requiredData == Data.DEFINED_AND_CURRENT_VALUES ) {
      return getAppVariablesAllValues(appId);
    }
    // Also reached when requiredData is null, since null matches none of the branches.
    throw new UnsupportedOperationException("Unknown required data : " + requiredData);
  }

  private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesMeta(long appId) throws DataAccessException
  {
    return getAppVariablesMeta(appId, null, (String[])null);
  }

  /**
   * Joins each group to its variables for one app. Optional filters narrow the result to given
   * group names or one group id. Rows come sorted by group name and then variable name, so the
   * returned map and its lists follow that order.
   */
  private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesMeta(long appId, Long groupId, String... groupName) throws DataAccessException
  {
    SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Variable_Group"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));

    selectQuery.addJoin(App_Variable.getVariableGroupIdJoin(2));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
    selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));

    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0));
    // The varargs array is used directly as the filter values; callers pass a null array to skip
    // this filter.
    if(groupName != null) {
      selectQuery.setCriteria(selectQuery.getCriteria().and(ZCCriteria.get(new Column("App_Variable_Group", "GROUP_NAME"), groupName, 8)));
    }
    if(groupId != null) {
      selectQuery.setCriteria(selectQuery.getCriteria().and(
          ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0)));
    }

    List<SortColumn> sortList = new ArrayList<>();
    sortList.add(new SortColumn(new Column("App_Variable_Group", "GROUP_NAME"), true));
    sortList.add(new SortColumn(new Column("App_Variable", "VARIABLE_NAME"), true));
    selectQuery.addSortColumns(sortList);

    DataObject dataObject = DataAccess.get(selectQuery);
    Iterator<Row> groupRowsIterator = dataObject.getRows("App_Variable_Group");

    //linked hashmap keeps the groups in the order they are read
    LinkedHashMap<AppVariableGroup, List<AppVariable>> group_vs_variables = new LinkedHashMap<>();

    try {
      while (groupRowsIterator.hasNext()) {
        Row groupRow = groupRowsIterator.next();
        long curGroupId = groupRow.getLong("VARIABLE_GROUP_ID");
        String curGroupName = groupRow.getString("GROUP_NAME");

        // Repeats the name filter in memory while grouping rows.
        if(groupName != null && !ArrayUtils.contains(groupName, curGroupName)) {
          continue;
        }

        AppVariableGroup variableGroup = new AppVariableGroup(curGroupId, curGroupName, appId);

        List<AppVariable> variableList = new ArrayList<>();

        // Reads the variable rows joined to this group row, so each variable lands in its own
        // group.
        Iterator<Row> varRowsIterator = dataObject.getRows("App_Variable", groupRow);
        while (varRowsIterator.hasNext()) {
          Row varRow = varRowsIterator.next();
          long varId = varRow.getLong("VARIABLE_ID");
          String varName = varRow.getString("VARIABLE_NAME");
          int dataTypeInt = varRow.getInt("DATA_TYPE");
          AppVariableUtil.DataType dataType = AppVariableUtil.DataType.getDataType(dataTypeInt);

          AppVariable varMetaInstance = new AppVariable(varId, variableGroup, varName, dataType);
          variableList.add(varMetaInstance);
        }

        // Groups with no variables are left out. Callers that call get() on the first key throw
        // when the only matching group is empty.
        if (!variableList.isEmpty()) {
          group_vs_variables.put(variableGroup, variableList);
        }
      }
    }
    catch (DataAccessException e) {
      LOGGER.log(Level.SEVERE,  "Error loading app variables", e);
      throw new RuntimeException(e);
    }
    return group_vs_variables;
  }

  private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesAllValues(long appId) throws Exception
  {
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appId);
    List<VariableGroup> appVariableGroups = VariableFnBean.getInstance().getValues(appId);
    LinkedHashMap<AppVariableGroup, List<AppVariable>> group_vs_variables = new LinkedHashMap<>();

    for (VariableGroup variableGroup : appVariableGroups) {
      AppVariableGroup appVariableGroup = new AppVariableGroup(variableGroup, appId);
      List<AppVariable> appVariableList = new ArrayList<>();
      Iterator<Variable> variableSet = variableGroup.getVariableIterator();
      variableSet.forEachRemaining((vs) -> {
        // Each Variable's stored preset and current values are rendered in the app's date format.
        appVariableList.add(new AppVariable(vs, appVariableGroup, zcApp.getDateFormat()));
      });
      group_vs_variables.put(appVariableGroup, appVariableList);
    }
    return group_vs_variables;
  }

  public static List<AppVariable> getAppVariablesMeta(long appId, long groupId) throws DataAccessException
  {
    // Takes the only key the group-id filter can leave; throws NoSuchElementException if that
    // group is missing or empty.
    LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, groupId, (String[]) null);
    AppVariableGroup appVariableGroup = appVariablesMeta.keySet().stream().findAny().get();
    return appVariablesMeta.get(appVariableGroup);
  }

  public static AppVariable getAppVariableMeta(long varId) throws DataAccessException
  {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
    selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
    // Joins from the variable to its group so the group's name and application id can be rebuilt.
    selectQuery.addJoin(App_Variable.getReversedVariableGroupIdJoin(2));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "APPLICATION_ID"));
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
    DataObject dataObject = DataAccess.get(selectQuery);
    // Assumes exactly one variable row and one group row for the id.
    Row avRow = dataObject.getRow("App_Variable");
    Row avgRow = dataObject.getRow("App_Variable_Group", avRow);

    AppVariableGroup appVariableGroup = new AppVariableGroup(avgRow.getLong("VARIABLE_GROUP_ID"), avgRow.getString("GROUP_NAME"), avgRow.getLong("APPLICATION_ID"));
    String varName = avRow.getString("VARIABLE_NAME");
    int dataTypeInt = avRow.getInt("DATA_TYPE");
    AppVariableUtil.DataType dataType = AppVariableUtil.DataType.getDataType(dataTypeInt);
    return new AppVariable(varId, appVariableGroup, varName, dataType);
  }

  public static Long getVarIdFromName(Long appId, String completeVarName) throws DataAccessException
  {
    String groupName;
    String varName;

    // Splits on the first dot in the same way as CRUD.splitGroupAndVariableNames, so
    // "billing.rate" looks up "rate" in group "billing".
    if( completeVarName.contains(".") ) {
      String[] nameSplit = completeVarName.split("\\.");
      groupName = nameSplit[GROUP_NAME_IDX];
      varName = nameSplit[VARIABLE_NAME_IDX];
    }
    else {
      groupName = DEFAULT_GROUP_NAME;
      varName = completeVarName;
    }

    SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
    selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
    selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
    selectQuery.addJoin(App_Variable.getReversedVariableGroupIdJoin(2));
    // Requires all three to match: application id, group name and variable name.
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0)
        .and(ZCCriteria.get(new Column("App_Variable_Group", "GROUP_NAME"), groupName, 0)
            .and(ZCCriteria.get(new Column("App_Variable", "VARIABLE_NAME"), varName, 0))));
    DataObject dataObject = DataAccess.get(selectQuery);
    Row avRow = dataObject.getRow("App_Variable");
    return avRow.getLong("VARIABLE_ID");
  }

  private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getGroupAppVariablesMeta(long appId, String... groupNames) throws DataAccessException
  {
    return getAppVariablesMeta(appId, null, groupNames);
  }

  private static List<AppVariable> getGroupAppVariablesMeta(long appId, String groupName) throws DataAccessException
  {
    // Wraps the single name in a one-element array for the filter; get() throws if that group is
    // missing or empty.
    LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, null, groupName);
    AppVariableGroup appVariableGroup = appVariablesMeta.keySet().stream().findAny().get();
    return appVariablesMeta.get(appVariableGroup);
  }

  public static JSONObject getReferences(ZCApplication app,long variableId) throws Exception
  {
    // Asks the references checker for usages of this variable, using the variable-deletion
    // category and builder template.
    HashMap<String, Object> dataMap = new HashMap<>();
    dataMap.put("app", app);
    dataMap.put("variableId", variableId);
    dataMap.put("reference_category", ReferenceConstants.References_Category.VARIABLEDELETION);
    dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
    String references = (String) ReferencesCheckUtil.getReferences(dataMap);
    JSONObject resp = new JSONObject();
    resp.put("references", references);
    // A reference text that is null, empty or only whitespace is reported as having no references.
    resp.put("hasReferences", StringUtils.isNotBlank(references));
    return resp;
  }

  /**
   * Perform all metadata validations and check if the given value can be typecasted to given datatype.
   * @param appId of the AppCreator app
   * @param groupName in which the variable belongs to
   * @param varName name of the variable
   * @param dataType of the variable
   * @param value of the variable (value in creator form)
   * @return error if any, null otherwise
   */
  public static VariableUtil.Error validateAppVariable(long appId, String groupName, String varName, DataType dataType, String value) throws Exception
  {
    // A null editVariableId means the variable is being created.
    return validateAppVariable(appId, groupName, varName, dataType, value, null);
  }

  public static VariableUtil.Error validateAppVariable(long appId, String groupName, String varName, DataType dataType, String value, Long editVariableId) throws Exception
  {
    // Metadata checks come first, so a bad name or a limit breach is reported before the value is
    // parsed.
    VariableUtil.Error err = validateAppVariableMeta(appId, groupName, varName, dataType, editVariableId);
    if(err != null) {
      return err;
    }

    // Value rules use the variable's script type and the application variable type.
    err = VariableUtil.validateVariableValue(dataType.delugeType, value, VariableUtil.VariableType.APPLICATION);
    return err;
  }

  private static VariableUtil.Error validateAppVariableMeta(long appId, String groupName, String varName, DataType dataType, Long editVariableId) throws Exception
  {
    boolean isDefaultGroup = DEFAULT_GROUP_NAME.equals(groupName);

    // The default group is exempt because its "$" would fail NAME_REGEX. The group name is checked
    // before the variable name, so only the first failure is returned.
    if (!isDefaultGroup && isInvalidName(groupName)) {
      return VariableUtil.Error.INVALID_GROUP_NAME;
    }
    else if (isInvalidName(varName)) {
      return VariableUtil.Error.INVALID_VAR_NAME;
    }

    int totalCustomGroupsCount = 0, totalVariablesCount = 0, totalCollectionsCount = 0;
    boolean isExistingGroup = false;
    Long sameNameVarId = null;

    // Counts come from existing metadata, which leaves out empty groups.
    LinkedHashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> variablesMetaMap = getAppVariables(appId, Data.META_ONLY);
    for (Map.Entry<AppVariableGroup, List<AppVariable>> group_vs_variables : variablesMetaMap.entrySet()) {
      if( !group_vs_variables.getKey().isDefaultGroup() ) {
        totalCustomGroupsCount++;
      }

      if(groupName.equals(group_vs_variables.getKey().getGroupName())) {
        isExistingGroup = true;
      }

      List<AppVariable> variablesList = group_vs_variables.getValue();
      totalVariablesCount += variablesList.size();
      for (AppVariable appVariable : variablesList) {
        // When creating, any same-named variable in the target group is a duplicate. When editing,
        // the clash is remembered and judged below.
        if (groupName.equals(group_vs_variables.getKey().getGroupName()) && varName.equals(appVariable.getName())) {
          if( editVariableId == null ) {
            return VariableUtil.Error.DUPLICATE_VAR_NAME;
          }
          sameNameVarId = appVariable.getId();
        }

        if (appVariable.getDataType().isCollection()) {
          totalCollectionsCount++;
        }
      }
    }

    // An edit may keep its own name; it is rejected only when the same-named variable is a
    // different row.
    if( sameNameVarId != null && !sameNameVarId.equals(editVariableId) ) {
      return VariableUtil.Error.DUPLICATE_VAR_NAME;
    }
    else if( editVariableId == null ) {
      if( !isDefaultGroup && !isExistingGroup ) {
        totalCustomGroupsCount++;
      }
      totalVariablesCount++;
      if( dataType.isCollection() ) {
        totalCollectionsCount++;
      }
    }

    // With ten custom groups, creating in an unseen group "extra" makes eleven and fails here,
    // while creating in an existing group keeps ten. The checks run in order: groups, then
    // variables, then collections.
    if( totalCustomGroupsCount > APP_VARIABLE_GROUP_LIMIT) {
      return VariableUtil.Error.GROUP_LIMIT_EXCEEDED;
    }
    else if( totalVariablesCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_VARIABLES) ) {
      return VariableUtil.Error.VAR_LIMIT_EXCEEDED;
    }
    else if( totalCollectionsCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLES) ) {
      return VariableUtil.Error.COLLECTION_LIMIT_EXCEEDED;
    }
    return null;
  }

  public static JSONObject validateAppVariablesAndTransform(ApplicationVariableStore variableStore, CommonTree variableTree, AppVarResponseTransformer respTransformer, String dateFormat)
  {
    // The parser resolves and records variables through a factory over the given store. Size
    // limits and the syntax type are those of application variables.
    SpecialVariableFactoryImpl variableFactory = SpecialVariableFactoryImpl.getInstance(new VariableStore[]{variableStore});
    boolean escapeCharProp = ExecutionUtil.isParseEscapeCharactersPropertyEnabled();
    boolean newLineProp = ExecutionUtil.isNewLinePropertyEnabled();
    SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance(getSizeLimits(), VariableUtil.VariableType.APPLICATION.getSyntaxType());

    SpecialVariableParser parser = new SpecialVariableParser(null, dateFormat, variableFactory, variableUtil, escapeCharProp, newLineProp);
    JSONObject response = parser.parseStatements(variableTree);

    // Keys are visited in the response object's own iteration order; an "error" key throws the
    // first listed error, with -1 when no line number is given.
    for (String key : response.keySet()) {
      if( key.equals("error") ) { //No I18N
        JSONObject error = response.getJSONArray(key).getJSONObject(0);
        throw ApplicationException.getInstance(error.getString("message"), error.optInt("lineNumber", -1)); //No I18N
      }
      else if( key.equals("variables") ) { //No I18N
        JSONObject variables = response.getJSONObject(key);
        for (String type : variables.keySet()) {
          if( type.equals("created") ) { //No I18N

            JSONArray createdVars = variables.getJSONArray(type);
            for (int i = 0; i < createdVars.length() ; i++) {
              JSONObject variableJSON = createdVars.getJSONObject(i);
              String groupName = variableJSON.getString("groupName"); //No I18N
              String varName = variableJSON.getString("key"); //No I18N

              // Names of created variables get the same checks as validateAppVariableMeta,
              // reported with the script line where they appear.
              if(!groupName.equals(DEFAULT_GROUP_NAME) && isInvalidName(groupName)) {
                throw ApplicationException.getInstance("invalidAppVarName", new String[]{"group"}, variableJSON.getInt("lineNumber")); //No I18N
              }
              if(isInvalidName(varName)) {
                throw ApplicationException.getInstance("invalidAppVarName", new String[]{"variable"}, variableJSON.getInt("lineNumber")); //No I18N
              }

              // The transformer receives each created variable only after both names pass.
              respTransformer.transformAddVariable(variableJSON);
            }
          }
          else if( type.equals("updated") ) { //No I18N
            JSONArray updatedVars = variables.getJSONArray(type);
            for (int i = 0; i < updatedVars.length() ; i++) {
              JSONObject variableJSON = updatedVars.getJSONObject(i);
              // Updated variables go to the transformer without any name check.
              respTransformer.transformUpdateVariable(variableJSON);
            }
          }
        }
      }
    }
    return response;
  }

  private static Map<DelugeType, Integer> getSizeLimits()
  {
    HashMap<DelugeType, Integer> sizeLimits = new HashMap<>();
    sizeLimits.put(DelugeType.DECIMAL, FLOAT_MAX_DECIMAL_DIGITS);
    // The collection size limit comes from the current plan, while decimal digits and string
    // length are fixed.
    sizeLimits.put(DelugeType.COLLECTION, (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE));
    sizeLimits.put(DelugeType.STRING, STRING_MAX_LENGTH);
    return sizeLimits;
  }

  public static boolean isInvalidName(String name)
  {
    // Also rejects script keywords and "thisapp", which starts every full variable name. A null
    // name throws NullPointerException.
    return !name.matches(NAME_REGEX) || ZohoCreatorUtil.delugeKeywordSet.contains(name) || name.equals("thisapp");
  }

  public static void updateAppVariables(Long appId, VariableStore variableStore) throws VariableFnBeanException, DataAccessException
  {
    for(SpecialVariable variable : variableStore.getVariables()) {
      // Each entry in the store is cast to ApplicationVariable; entries that are neither add nor
      // update are skipped.
      ApplicationVariable appVar = (ApplicationVariable) variable;
      String varName = appVar.getSpecialVariableName();
      Object value = appVar.getSpecialValue();
      DelugeType delugeType = appVar.getSpecialDatatType();
      // The value decides LIST or MAP for collections, and values are written in storage form.
      DataType dataType = DataType.getDataType(appVar.getSpecialDatatType(), value);

      if(appVar.isAdd()) {
        long variableId = CRUD.createVariable(appId, appVar.getSpecialGroupName(), varName, VariableValue.getStorageValue(value, delugeType), dataType);
        // The new id is written back onto the variable object.
        appVar.setSpecialVariableID(variableId);
      }
      else if(appVar.isUpdate()) {
        CRUD.editVariable(appVar.getSpecialVariableID(), varName, VariableValue.getStorageValue(value, delugeType), dataType);
      }
    }
  }

  public static void updateAppVarCurrentValues(Resultant resultant) {
    SpecialVariableFactory variableFactory = resultant.getExecutionReferencer().getSpecialVariableFactory();
    // With no factory on the execution referencer there is nothing to write.
    if (variableFactory != null) {
      for (SpecialVariable variable : variableFactory.getVariablesbyVariableType(VariableUtil.VariableType.APPLICATION.getType())) {
        // Only variables changed during execution are persisted, as storage-form current values.
        if (((ApplicationVariable) variable).isModified()) {
          Object value = variable.getSpecialValue();
          DelugeType delugeType = variable.getSpecialDatatType();
          try {
            CRUD.updateCurrentValue(variable.getSpecialVariableID(), DataType.getDataType(delugeType, value), VariableValue.getStorageValue(value, delugeType));
          }
          catch (VariableFnBeanException e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE UPDATING APP VARIABLES CURRENT VALUES", e); //No I18N
            // A daily assignment limit breach is recorded on the resultant and the loop goes on
            // with the remaining variables; any other failure is rethrown and stops the loop.
            if(e.getErrorCode() == VariableFnBeanException.ErrorCode.VARIABLE_UPDATE_LIMIT_EXCEEDED) {
              ExecutionException ex = ExecutionException.getInstance(139, "specialVariablePerDayAssignmentsLimit", "specialVariablePerDayAssignmentsLimit", new String[]{"application variables"}, -1);
              resultant.setExecException(ex);
            }
            else {
              throw new RuntimeException(e);
            }
          }
        }
      }
    }
  }

  public static ApplicationVariableStore getVariableStoreForSave(Long appId, boolean updateRestricted) {
    ApplicationVariableStore variableStore = ApplicationVariableStore.getInstance(updateRestricted);
    LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariables;
    try {
      // Only names, ids and types are needed to save a script, so no values are loaded.
      appVariables = getAppVariables(appId, Data.META_ONLY);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    for(AppVariableUtil.AppVariableGroup group : appVariables.keySet()) {
      String groupName = group.getGroupName();
      for(AppVariableUtil.AppVariable variable : appVariables.get(group)) {
        // Each variable is registered with its group name, id and the text form of its script
        // type.
        variableStore.addVariableForSave(groupName, variable.getName(), variable.getId(), variable.getDataType().getDelugeType().getTypeAsString());
      }
    }
    return variableStore;
  }

  public static ApplicationVariableStore getVariableStoreForUpdate(Long appId) {
    ApplicationVariableStore variableStore = ApplicationVariableStore.getInstance();
    LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariables;
    String appDateFormat;
    try {
      appVariables = getAppVariables(appId, Data.DEFINED_VALUES);
      appDateFormat = MetaManagerBeanImpl.getInstance().getApplication(appId).getDateFormat();
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
    SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
    for(AppVariableUtil.AppVariableGroup group : appVariables.keySet()) {
      String groupName = group.getGroupName();
      for(AppVariableUtil.AppVariable variable : appVariables.get(group)) {
        // Defined values were rendered in the app date format above and are parsed here with the
        // same format.
        Object value = variableUtil.typeCast(variable.getDefinedValue(), variable.getDataType().getDelugeType(), appDateFormat);
        // The store receives real typed values built from the presets, keyed by group, name and
        // id.
        variableStore.addVariableForUpdate(ApplicationVariable.getInstance(groupName, variable.getName(), variable.getId(), variable.getDataType().getDelugeType().getTypeAsString(), value));
      }
    }
    return variableStore;
  }

  public static ApplicationVariableStore getVariableStoreForExec(Long fileId, boolean updateRestricted) {
    ApplicationVariableStore appVariableStore = ApplicationVariableStore.getInstance(updateRestricted);
    Map<Long, Variable> variables;
    try {
      // fileId is passed as the workflow id, so only variables tied to that workflow are loaded.
      variables = CRUD.getCurrentValues(fileId);
    }
    catch (VariableFnBeanException e) {
      throw new RuntimeException(e);
    }
    SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
    for(Map.Entry<Long, Variable> varId_vs_var : variables.entrySet()) {
      Variable var = varId_vs_var.getValue();
      AppVariableUtil.DataType dataType = AppVariableUtil.DataType.getDataType(var.getDataType());

      // Current values come raw from storage, so they are parsed with the storage date format
      // rather than the app's.
      Object value = variableUtil.typeCast(var.getCurrentValue(), dataType.getDelugeType(), "dd-MMM-yyyy");
      appVariableStore.addVariableForExec(varId_vs_var.getKey(), dataType.getDelugeType().getTypeAsString(), value);
    }
    return appVariableStore;
  }

  public static ApplicationVariableStore getVariableStoreForExec(List<Long> variableIds, boolean updateRestricted) {
    ApplicationVariableStore appVariableStore = ApplicationVariableStore.getInstance(updateRestricted);
    // An empty id list gives an empty store without querying storage.
    if(!variableIds.isEmpty()) {
      Map<Long, Variable> variables;
      try {
        variables = CRUD.getCurrentValuesByVariableId(variableIds.toArray(new Long[variableIds.size()]));
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
      SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
      for(Map.Entry<Long, Variable> varId_vs_var : variables.entrySet()) {
        Variable var = varId_vs_var.getValue();
        AppVariableUtil.DataType dataType = AppVariableUtil.DataType.getDataType(var.getDataType());

        // Same conversion as the workflow-based overload: storage format, keyed by variable id.
        Object value = variableUtil.typeCast(var.getCurrentValue(), dataType.getDelugeType(), "dd-MMM-yyyy");
        appVariableStore.addVariableForExec(varId_vs_var.getKey(), dataType.getDelugeType().getTypeAsString(), value);
      }
    }
    return appVariableStore;
  }

}
