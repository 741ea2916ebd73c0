/*
 * Manages application variables that live in named groups. Group and variable metadata comes from
 * the App_Variable_Group and App_Variable tables or from the variable beans; it is checked against
 * naming rules and plan limits, and CRUD writes it back. Script statements that declare or assign
 * variables are parsed by validateAppVariablesAndTransform, and updateAppVariables saves the
 * resulting ApplicationVariableStore. Values changed at run time are saved by
 * updateAppVarCurrentValues. Stored values use the fixed pattern dd-MMM-yyyy, while VariableValue
 * converts values shown to users into the application's own date format.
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
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.livedata.SpecialVariableParser;
import com.zoho.deluge.livedata.SpecialVariableUtil;
import com.zoho.deluge.v2.collectionobject.Collection;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SpecialVariableFactory;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppVariableUtil {

	private static final Logger LOGGER = Logger.getLogger(AppVariableUtil.class.getName());
	
	/**
	 * Reserved group for variables addressed without a group prefix; it cannot pass NAME_REGEX
	 * because '$' is not an allowed character, so validation skips the name check for it.
	 */
	public static final String DEFAULT_GROUP_NAME = "$default";
	/**
	 * A name is 1 to 50 letters, digits or underscores and must not start with a digit or
	 * underscore, so "rate_2" passes while "_rate" and "2rate" fail.
	 */
	private static final String NAME_REGEX = "^(?!\\d|_)[a-zA-Z\\d_]{1,50}$";
	/**
	 * Indexes into the two-element arrays produced when a dotted name such as "group.variable" is
	 * split.
	 */
	private static final int GROUP_NAME_IDX = 0;
	private static final int VARIABLE_NAME_IDX = 1;
	/**
	 * Longest STRING value in chars; validateAppVariableValue, getMaxLimitString and the parser
	 * limits from getSizeLimits all use it.
	 */
	private static final int STRING_MAX_LENGTH = 255;
	/**
	 * Most digits allowed after the decimal point in a DECIMAL value.
	 */
	private static final int FLOAT_MAX_DECIMAL_DIGITS = 6;
	/**
	 * Cap on custom groups per app; the $default group is not counted against it.
	 */
	public static final int APP_VARIABLE_GROUP_LIMIT = 10;
	
	// constants
	public enum DataType {
		/**
		 * Each constant ties together the stored DATA_TYPE code, the bean-level Variable.DataType,
		 * the script type and a display label. LIST and MAP share DelugeType.COLLECTION, and DATE
		 * maps to TIMESTAMP rather than DelugeType.DATE, so a lookup by script type alone is not
		 * always possible.
		 */
		STRING(0, Variable.DataType.STRING, DelugeType.STRING, "TEXT"),
		INT(1, Variable.DataType.INT, DelugeType.BIGINT, "NUMBER"),
		FLOAT(2, Variable.DataType.FLOAT, DelugeType.DECIMAL, "DECIMAL"),
		DATE(3, Variable.DataType.DATE, DelugeType.TIMESTAMP, "DATE"),
		BOOLEAN(4, Variable.DataType.BOOLEAN, DelugeType.BOOLEAN, "BOOLEAN"),
		LIST(5, Variable.DataType.LIST, DelugeType.COLLECTION, "COLLECTION"),
		MAP(6, Variable.DataType.MAP, DelugeType.COLLECTION, "COLLECTION");
		
		/**
		 * Code stored in the DATA_TYPE column; getDataType(int) maps a row value back to its
		 * constant.
		 */
		private final int intVal;
		private final String displayName;
		private final Variable.DataType variableDataType;
		private final DelugeType delugeType;

		DataType(int intVal, Variable.DataType variableDataType, DelugeType delugeType, String displayName) {
			this.intVal = intVal;
			this.variableDataType = variableDataType;
			this.delugeType = delugeType;
			this.displayName = displayName;
		}

		public int getIntVal() {
			return intVal;
		}

		public String getDisplayName() {
			return displayName;
		}

		public DelugeType getDelugeType() {
			return delugeType;
		}

		public Variable.DataType getVariableDataType() {
			return variableDataType;
		}
		
		/**
		 * Validation uses this to count collection variables against their own plan limit.
		 */
		public boolean isCollection() {
			return this == LIST || this == MAP;
		}
		
		/**
		 * Matches the constant name without regard to case, so "int" and "INT" both give INT; an
		 * unknown name throws IllegalArgumentException.
		 */
		public static DataType getDataType(String type) {
			for (DataType dataType : values()) {
				if (dataType.name().equalsIgnoreCase(type)) {
					return dataType;
				}
			}
			throw new IllegalArgumentException("DataType does not exist for type " + type);
		}
		
		public static DataType getDataType(Variable.DataType dataType) {
			for (DataType dt : values()) {
				if (dt.variableDataType == dataType) {
					return dt;
				}
			}
			throw new IllegalArgumentException("DataType does not exist for type " + dataType);
		}
		
		/**
		 * For a collection the value itself is wrapped and inspected to tell MAP from LIST; any
		 * other type is resolved by script type alone.
		 */
		public static DataType getDataType(DelugeType delugeType, Object value) {
			if (delugeType == DelugeType.COLLECTION) {
				return new Collection(value).isMap() ? DataType.MAP : DataType.LIST;
			}
			else {
				return getNonCollectionDataType(delugeType);
			}
		}
		
		/**
		 * COLLECTION is refused because it would fit both LIST and MAP. DATE is registered under
		 * TIMESTAMP, so passing DelugeType.DATE finds no constant and throws.
		 */
		public static DataType getNonCollectionDataType(DelugeType delugeType) {
			if (delugeType == DelugeType.COLLECTION) {
				throw new IllegalArgumentException("Multiple DataTypes exist for " + DelugeType.COLLECTION);
			}
			for (DataType dt : values()) {
				if (dt.delugeType == delugeType) {
					return dt;
				}
			}
			throw new IllegalArgumentException("DataType does not exist for type " + delugeType);
		}

		public static DataType getDataType(int type) {
			for (DataType dataType : values()) {
				if (dataType.intVal == type) {
					return dataType;
				}
			}
			throw new IllegalArgumentException("DataType does not exist for type " + type);
		}
		
		/**
		 * Builds the human-readable limit for an error, or returns null when the type has no limit
		 * for that error. For DECIMAL, MAX_SIZE_EXCEEDED gives "19 digits and 6 decimal places".
		 * For STRING, any error other than MAX_SIZE_EXCEEDED gives null. The collection limit is
		 * read from the plan on every call.
		 */
		public static String getMaxLimitString(DelugeType delugeType, Error error) {
			if(delugeType==DelugeType.STRING) {
				return error == Error.MAX_SIZE_EXCEEDED ? STRING_MAX_LENGTH+" characters" : null;
			}
			else if(delugeType==DelugeType.DECIMAL) {
				if (error == Error.MAX_SIZE_EXCEEDED) {
					return "19 digits and "+FLOAT_MAX_DECIMAL_DIGITS+" decimal places";
				}
				else if (error == Error.WHOLE_DIGITS_EXCEEDED) {
					return "19 digits";
				}
				else if (error == Error.DECIMAL_DIGITS_EXCEEDED) {
					return FLOAT_MAX_DECIMAL_DIGITS+" decimal places";
				}
			}
			else if (delugeType == DelugeType.BIGINT) {
				return error == Error.MAX_SIZE_EXCEEDED ? "19 digits" : null;
			}
			else if (delugeType == DelugeType.COLLECTION) {
				return error == Error.MAX_SIZE_EXCEEDED ? ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE) + " bytes" : null;
			}
			return null;
		}
	}
	
	/**
	 * Level of detail requested from getAppVariables: metadata only, metadata plus defined values,
	 * or both defined and current values.
	 */
	public enum Data {
		META_ONLY, DEFINED_VALUES, DEFINED_AND_CURRENT_VALUES
	}
	
	public enum Error {
		INVALID_GROUP_NAME("invalidGroupName"), 
		INVALID_VAR_NAME("invalidVarName"), 
		DUPLICATE_VAR_NAME("varAlreadyExists"), 
		DUPLICATE_GROUP_NAME("groupNameAlreadyExists"), 
		GROUP_LIMIT_EXCEEDED("groupsLimitExceeded"), 
		VAR_LIMIT_EXCEEDED("variablesLimitExceeded"), 
		COLLECTION_LIMIT_EXCEEDED("collectionsLimitExceeded"),
		GROUP_CHANGE_NOT_PERMITTED("groupChangeNotPermitted"), 
		MAX_SIZE_EXCEEDED("tooBig"), 
		WHOLE_DIGITS_EXCEEDED("wholeDigitsTooBig"),
		DECIMAL_DIGITS_EXCEEDED("decimalDigitsTooBig"),
		INVALID_DATA_TYPE("invalidDataType"),
		TYPE_CHANGE_NOT_PERMITTED("typeChangeNotPermitted"); 
		
		private final String key;

		Error(String key) {
			this.key = key;
		}
		
		
		
		public String getKey() {
			return key;
		}
		
		/**
		 * Returns a JSON object carrying a limit message when getMaxLimitString knows a limit for
		 * this error and type, and otherwise the bare key. For example, MAX_SIZE_EXCEEDED on
		 * STRING gives a message naming 255 characters, while DUPLICATE_VAR_NAME gives
		 * "varAlreadyExists".
		 */
		@Deprecated
		public Object getSliderResponse(DataType dataType) {
			String maxLimitString=DataType.getMaxLimitString(dataType.delugeType, this);
			if(maxLimitString!=null) {
				JSONObject errJson=new JSONObject();
				errJson.put("message", "Value exceeds the maximum limit of "+maxLimitString);
				return errJson;
			}
			else {
				return key;
			}
		}
		
	}
	
	
	// inner Classes
	public static class AppVariableGroup {
		/**
		 * Database id and group name; equals and hashCode use both, so instances serve as keys of
		 * the LinkedHashMaps built by the loaders.
		 */
		public long id;
		public String groupName;

		public AppVariableGroup(long id, String groupName) {
			this.id = id;
			this.groupName = groupName;
		}

		public AppVariableGroup(VariableGroup appVariableGroup) {
			this(appVariableGroup.getGroupId(), appVariableGroup.getGroupName());
		}

		public long getId() {
			return id;
		}

		public String getGroupName() {
			return groupName;
		}

		/**
		 * Exact match against $default; getDSName relies on it to drop the group prefix.
		 */
		public boolean isDefaultGroup() {
			return DEFAULT_GROUP_NAME.equals(groupName);
		}
		
		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;
			AppVariableGroup group = (AppVariableGroup) o;
			return id == group.id && Objects.equals(groupName, group.groupName);
		}

		@Override
		public int hashCode() {
			return Objects.hash(id, groupName);
		}

	}
	
	/**
	 * Holds a variable's type together with its defined and current values, both already formatted
	 * for display. Values move between three forms: typed objects, storage strings in the fixed
	 * dd-MMM-yyyy pattern, and display strings in the app's date format.
	 */
	public static class VariableValue {
		public DataType dataType;
		public String definedValue;
		public String currentValue;

		private VariableValue() {
		}
		
		private VariableValue(DataType dataType, Object uiDefinedValue, String appDateFormat) {
			this.dataType = dataType;
			this.definedValue = getDisplayValue(uiDefinedValue, dataType.getDelugeType(), appDateFormat);
		}
		
		/**
		 * dataType must be assigned before the two conversions, because
		 * getDisplayValueFromDBString reads it to decide how to parse the stored strings.
		 */
		private VariableValue(DataType dataType, String dbDefinedValue, String dbCurrentValue, String appDateFormat) {
			this.dataType = dataType;
			this.definedValue = getDisplayValueFromDBString(dbDefinedValue, appDateFormat); 
			this.currentValue = getDisplayValueFromDBString(dbCurrentValue, appDateFormat);
		}
		
		/**
		 * Same as the three-argument form with no expected type, so whatever type is inferred is
		 * accepted.
		 */
		public static VariableValue getInstance(String userDefinedValue, String appDateFormat) {
			return getInstance(userDefinedValue, appDateFormat, null);
		}

		/**
		 * Infers the type from raw UI input and refuses a type that differs from expectedDataType
		 * when one is given. It also refuses TIME and TIMESTAMP input. The value is then converted
		 * according to its type and formatted with the app date format.
		 */
		public static VariableValue getInstance(String userDefinedValue, String appDateFormat, DelugeType expectedDataType) {
			SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
			DelugeType delugeType = variableUtil.predictUIInputValueDataType(userDefinedValue);
			boolean isDataTypeChanged = expectedDataType != null & expectedDataType != delugeType;
			if (isDataTypeChanged) {
				throw new PopulateException("Data type change is not permitted");
			}

			// TIMESTAMP input is refused even though DataType.DATE is stored as TIMESTAMP; only
			// input inferred as DelugeType.DATE becomes a DATE variable.
			if (delugeType == DelugeType.TIME || delugeType == DelugeType.TIMESTAMP) {
				throw new PopulateException(delugeType + " is not supported");
			}
			Object processedValueObject;
			DataType varDataType;
			if (delugeType == DelugeType.COLLECTION) {
				processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
				varDataType = ((Collection) processedValueObject).isMap() ? DataType.MAP : DataType.LIST;
			} else if (delugeType == DelugeType.STRING) {
				processedValueObject = DataTypes.parseSpecialVariableStringBasedOnProperty(userDefinedValue, ExecutionUtil.isNewLinePropertyEnabled());
				varDataType = DataType.STRING;
			} else if (delugeType == DelugeType.BOOLEAN) {
				processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
				varDataType = DataType.BOOLEAN;
			} else if (delugeType == DelugeType.DATE) {
				processedValueObject = variableUtil.typeCast(userDefinedValue, delugeType, appDateFormat);
				varDataType = DataType.DATE;
			} else {
				processedValueObject = userDefinedValue;
				varDataType = DataType.getNonCollectionDataType(delugeType);
			}
			
			return new VariableValue(varDataType, processedValueObject, appDateFormat);
		}
		
		public DataType getDataType() {
			return dataType;
		}
		
		/**
		 * Turns a display value into script literal text. DATE is wrapped in single quotes. STRING
		 * goes through parseDisplayValueOfSpecialVariable with the escape and newline properties
		 * and is wrapped in double quotes. Any other type is returned unchanged, so 42 stays 42.
		 */
		public static String getExpressionValue(String execValue, DataType dataType) {
			if(dataType == DataType.DATE) {
				return "'" + execValue + "'";
			}
			else if(dataType == DataType.STRING) {
				boolean escapeCharacters = ExecutionUtil.isParseEscapeCharactersPropertyEnabled();
				return "\"" + DataTypes.parseDisplayValueOfSpecialVariable(execValue, escapeCharacters, ExecutionUtil.isNewLinePropertyEnabled()) + "\"";
			}
			else {				
				return execValue;
			}
		}
		
		/**
		 * Like getExpressionValue, but the text is HTML-encoded before quoting and the script type
		 * is passed in directly. DelugeType.DATE values get single quotes, and any failure from
		 * the encoder is rethrown unchecked.
		 */
		public static String getEncodedExpressionValue(Object value, DelugeType delugeType) {
			try {
				String val;
				if(delugeType == DelugeType.DATE) {
					val = "'" + IAMEncoder.safeEncodeHTML(String.valueOf(value)) + "'";
				}
				else if(delugeType == DelugeType.STRING) {
					val = "\"" + IAMEncoder.safeEncodeHTML(String.valueOf(value)) + "\"";
				}
				else {				
					val = IAMEncoder.safeEncodeHTML(String.valueOf(value));
				}
				return val;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		public static Object typeCast(String value, DelugeType delugeType, String dateFormat) {
			return SpecialVariableUtil.getInstance().typeCast(value, delugeType, dateFormat);
		}
		
		/**
		 * The storage form always uses dd-MMM-yyyy, so getDisplayValueFromDBString, which parses
		 * with the same pattern, can read it back whatever the app's own format is.
		 */
		public static String getStorageValue(Object value, DelugeType delugeType) {
			return getDisplayValue(value, delugeType, "dd-MMM-yyyy");
		}
		
		/**
		 * Parses a stored string into a typed value with the storage pattern, then reformats it in
		 * the target date format; the result depends on the dataType already set on this instance.
		 */
		public String getDisplayValueFromDBString(String value, String targetDateFormat) {
			Object typeCastObj = typeCast(value, dataType.delugeType, "dd-MMM-yyyy");
			return getDisplayValue(typeCastObj, dataType.delugeType, targetDateFormat);
		}
		
		/**
		 * Only TIMESTAMP (the script type of DataType.DATE) and COLLECTION go through
		 * parseDateString with the target format. Every other type uses toString, so value must
		 * not be null.
		 */
		public static String getDisplayValue(Object value, DelugeType delugeType, String targetDateFormat) {
			if(delugeType.equals(DataType.DATE.getDelugeType()) || delugeType.equals(DelugeType.COLLECTION)) {
				return SpecialVariableUtil.getInstance().parseDateString(value, targetDateFormat).toString();
			}
			return value.toString();
		}
		
		/**
		 * Takes a stored-form string and keeps it in display form; getAppVariables uses it to fill
		 * in values after a metadata-only load.
		 */
		public void setDefinedValue(String definedValue, String dateFormat) {
			this.definedValue = getDisplayValueFromDBString(definedValue, dateFormat);
		}
		
		public void setCurrentValue(String currentValue, String dateFormat) {
			this.currentValue = getDisplayValueFromDBString(currentValue, dateFormat);
		}
		
		public String getDefinedValue() {
			return definedValue;
		}

		public String getDefinedValueExpression() {
			return getExpressionValue(definedValue, dataType);
		}
		
		public String getCurrentValue() {
			return currentValue;
		}

		public String getCurrentValueExpression() {
			return getExpressionValue(currentValue, dataType);
		}

	}

	/**
	 * A named variable within its group, adding id, name and group to the type and values it
	 * inherits.
	 */
	public static class AppVariable extends VariableValue {
		public long id;
		public String name;
		public AppVariableGroup group;

		/**
		 * Builds a fully populated variable from a bean Variable, converting its defined and
		 * current values from storage form into the given date format.
		 */
		public AppVariable(Variable appVariable, AppVariableGroup group, String dateFormat) {
			super(DataType.getDataType(appVariable.getDataType()), appVariable.getDefinedValue(), appVariable.getCurrentValue(), dateFormat);
			this.id = appVariable.getAppVariableId();
			this.group = group;
			this.name = appVariable.getVariableName();
			this.dataType = DataType.getDataType(appVariable.getDataType());
		}
		
		/**
		 * Metadata-only instance: both values stay null until setDefinedValue or setCurrentValue
		 * is called.
		 */
		private AppVariable(long varId, AppVariableGroup group, String name, DataType dataType) {
			id = varId;
			this.group = group;
			this.name = name;
			this.dataType = dataType;
		}

		public long getId() {
			return id;
		}

		public AppVariableGroup getGroup() {
			return group;
		}

		public String getName() {
			return name;
		}
		
		/**
		 * Qualified name used in scripts. Variable "rate" in group "pay" gives
		 * "thisapp.variables.pay.rate", and in the default group it gives
		 * "thisapp.variables.rate".
		 */
		public String getFullDSName() {
			return "thisapp.variables." + getDSName();
		}

		public String getDSName() {
			return group.isDefaultGroup() ? name : group.getGroupName()+"."+name;
		}
	}

	/**
	 * Persistence layer for variables and groups. Most methods delegate to the AppVariableBean
	 * looked up once, while remapping and reference lookups query the tables directly.
	 */
	public static class CRUD {
		static AppVariableBean avBean;
		
		static {
			// The lookup runs once during class initialisation; a failure surfaces as
			// ExceptionInInitializerError and leaves CRUD unusable.
			try {
				avBean = (AppVariableBean) BeanUtil.lookup("AppVariableBean");
			} 
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		public static long createVariable(long appId, String groupName, String varName, String varValue, DataType dataType) throws DataAccessException, VariableFnBeanException {
			return avBean.createVariable(appId, groupName, varName, varValue, dataType);
		}

		public static void renameVariable(long varId, String newVarName) throws DataAccessException {
			avBean.renameVariable(varId, newVarName);
		}

		public static void editVariable(long varId, String newVarName, String newVarValue, DataType newDataType) throws DataAccessException, VariableFnBeanException {
			avBean.editVariable(varId, newVarName, newVarValue, newDataType);
		}
		
		public static void deleteVariableBlindly(long varId) throws DataAccessException {
			avBean.deleteVariable(varId);
		}

		/**
		 * Single-id shortcut over getDefinedValues; returns null when the map has no entry for
		 * varId.
		 */
		public static String getDefinedValue(long varId) throws VariableFnBeanException {
			return getDefinedValues(varId).get(varId);
		}

		public static Map<Long, String> getDefinedValues(Long... varId) throws VariableFnBeanException {
			return avBean.getDefinedValue(varId);
		}

		/**
		 * Current values of the variables tied to the given workflow, keyed by variable id.
		 */
		public static Map<Long, Variable> getCurrentValues(long workflowId) throws VariableFnBeanException {
			return avBean.getCurrentValues(workflowId);
		}
		public static Map<Long, Variable> getCurrentValuesByVariableId(Long... varId) throws VariableFnBeanException {
			return avBean.getCurrentValuesByVariableId(varId);
		}

		public static void updateCurrentValue(long varId, DataType dataType, String value) throws VariableFnBeanException {
			avBean.updateCurrentValue(varId, dataType, value);			
		}
		
		public static Long getGroupId(long appId, String groupName) throws DataAccessException {
			return avBean.getGroupId(appId, groupName);
		}
		
		public static void renameGroup(long groupId, String newGroupName) throws DataAccessException {
			avBean.renameGroup(groupId, newGroupName);
		}

		/**
		 * Moves a variable to another group by updating its row directly, and stamps the current
		 * user and time as the modifier. Callers must supply a target group of the same app, since
		 * nothing here checks it.
		 */
		public static void remapVariableBlindly(long varId, long newGroupId) throws DataAccessException {
			UpdateQuery updateQuery = new UpdateQueryImpl("App_Variable");
			updateQuery.setCriteria(
					ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));
			updateQuery.setUpdateColumn("VARIABLE_GROUP_ID", newGroupId);
			updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			DataAccess.update(updateQuery);
		}		
		
		public static void deleteGroupBlindly(long groupId) throws DataAccessException {
			avBean.deleteGroup(groupId);		
		}

		/**
		 * Maps each variable id to the ids of the workflows that reference it. A variable with no
		 * references is absent from the map rather than mapped to an empty list.
		 */
		public static Map<Long, List<Long>> getVariableReferences(Long... varIds) throws DataAccessException {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable_References"));
			selectQuery.addSelectColumn(new Column("App_Variable_References", "WORKFLOW_ID"));
			selectQuery.addSelectColumn(new Column("App_Variable_References", "VARIABLE_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_References", "VARIABLE_ID"), varIds, 8));

			DataObject dataObject = DataAccess.get(selectQuery);
			Map<Long, List<Long>> references = new HashMap<>();
			Iterator<Row> rows = dataObject.getRows("App_Variable_References");
			while (rows.hasNext()) {
				Row avRefRow = rows.next();
				long varId = avRefRow.getLong("VARIABLE_ID");
				long wfId = avRefRow.getLong("WORKFLOW_ID");
				references.computeIfAbsent(varId, __ -> new ArrayList<>()).add(wfId);
			}
			return references;
		}
		
		/**
		 * Applies a rename given as old and new dotted names, loading only the two groups
		 * involved. Within the same group it renames the variable and touches the app's modified
		 * time. Across groups it finds or creates the target group and moves the variable,
		 * renaming it if the short name changed. It then deletes the old group when the moved
		 * variable was the only one in it.
		 */
		public static void renameVariable_ADLM(long appId, String oldName, String newName) throws DataAccessException{
			String[] splitOldName = splitGroupAndVariableNames(oldName);
			String old_groupName = splitOldName[GROUP_NAME_IDX];
			String old_varName = splitOldName[VARIABLE_NAME_IDX];
			String[] splitNewName = splitGroupAndVariableNames(newName);
			String new_groupName = splitNewName[GROUP_NAME_IDX];
			String new_varName = splitNewName[VARIABLE_NAME_IDX];
			
			LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = AppVariableUtil.getGroupAppVariablesMeta(appId, old_groupName, new_groupName);
			// get() throws NoSuchElementException when the old group or the variable is not found.
			AppVariableGroup oldAppVarGroup = appVariablesMeta.keySet().stream()
					.filter(avg -> avg.getGroupName().equals(old_groupName)).findAny().get();
			AppVariable appVariable = appVariablesMeta.get(oldAppVarGroup).stream()
					.filter(av -> av.getName().equals(old_varName)).findAny().get();

			if (new_groupName.equals(old_groupName)) {
				renameVariable(appVariable.getId(), new_varName);
				AppUpdateManager.getInstance().updateWebAppModifiedTime(appId);
				return;
			}

			Optional<AppVariableGroup> newAppVarGroup = appVariablesMeta.keySet().stream()
					.filter(avg -> avg.getGroupName().equals(new_groupName)).findAny();
			
			long newAppVarGroupId;
			if (newAppVarGroup.isPresent()) {
				newAppVarGroupId = newAppVarGroup.get().getId();
			}
			else {
				newAppVarGroupId = avBean.createGroup(appId, new_groupName);
			}
			
			remapVariableBlindly(appVariable.getId(), newAppVarGroupId);
			if (!new_varName.equals(old_varName)) {
				renameVariable(appVariable.getId(), new_varName);
			}
			
			// The size comes from metadata loaded before the move, so a count of 1 means the old
			// group is now empty.
			boolean isLastVarInOldGroup = appVariablesMeta.get(oldAppVarGroup).size() == 1;
			if (isLastVarInOldGroup) {
				deleteGroupBlindly(oldAppVarGroup.getId());
			}
		}
		
		/**
		 * Resolves dotted names to variable ids and records them on the holder for later deletion;
		 * nothing is deleted here. Names are first bucketed by group so each group is looked up
		 * once, and an unknown group or variable throws NoSuchElementException.
		 */
		public static void predeleteVariable_ADLM(long appId, List<String> variables, AppVariablesHolder app_var_holder) throws Exception {
			HashMap<String, List<String>> groups_Vs_Vars = new HashMap<>();
			for (String variable : variables) {
				String[] splitName = splitGroupAndVariableNames(variable);
				String groupName = splitName[GROUP_NAME_IDX];
				String varName = splitName[VARIABLE_NAME_IDX];
				groups_Vs_Vars.computeIfAbsent(groupName, __ -> new ArrayList<>()).add(varName);
			}
			List<Long> deleted_varIds = new ArrayList<>();
			LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = AppVariableUtil.getAppVariablesMeta(appId);
			for (String groupName : groups_Vs_Vars.keySet()) {
				AppVariableGroup appVarGrp = appVariablesMeta.keySet().stream()
						.filter(avg -> avg.getGroupName().equals(groupName)).findAny().get();
					for (String variable : groups_Vs_Vars.get(groupName)) {
						Long varId = appVariablesMeta.get(appVarGrp).stream()
								.filter(av -> av.getName().equals(variable)).findAny().get()
								.getId();
						deleted_varIds.add(varId);
					}
			}
			// Every name either resolves or throws, so the list is empty only when no names were
			// given, and then the holder is left untouched.
			if(!deleted_varIds.isEmpty()) {
				app_var_holder.add_Deleted_Variables_Data(appId, deleted_varIds);		
			}
		}
		
		/**
		 * Deletes one variable given its dotted name. When it is the only variable in its group,
		 * the whole group is deleted instead of the variable alone.
		 */
		public static void deleteVariable_ADLM(long appId, String name) throws Exception {
			String[] splitName = splitGroupAndVariableNames(name);
			String groupName = splitName[GROUP_NAME_IDX];
			String varName = splitName[VARIABLE_NAME_IDX];
			
			List<AppVariable> appVariablesMeta = AppVariableUtil.getGroupAppVariablesMeta(appId, groupName);
			AppVariable appVariable = appVariablesMeta.stream().filter(av -> av.getName().equals(varName)).findAny().get();
			boolean isLastVarInGroup = appVariablesMeta.size() == 1;
			
			if (isLastVarInGroup) {
				deleteGroupBlindly(appVariable.getGroup().getId());
			}
			else {
				AppVariableBean appVariableBean = ((AppVariableBean)BeanUtil.lookup("AppVariableBean"));
				appVariableBean.deleteVariableBlindly(appVariable.getId());
			}
		}

		/**
		 * Splits "group.variable" into group and variable names, and a name without a dot belongs
		 * to $default. Only the first two dot-separated parts are used, so "a.b.c" gives group "a"
		 * and variable "b".
		 */
		private static String[] splitGroupAndVariableNames(String dsName) {
			String[] fullName;
			String groupName, varName;
			if(dsName.contains(".")) {
				fullName = dsName.split("\\.");
				groupName = fullName[GROUP_NAME_IDX];
				varName = fullName[VARIABLE_NAME_IDX];
			} else {
				groupName = DEFAULT_GROUP_NAME;
				varName = dsName;
			}
			return new String[] {groupName, varName};
		}
	}

	
	/**
	 * True when the app has at least one variable group row; the range limits the read to a single
	 * row.
	 */
	public static boolean hasAppVariables(long appId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable_Group"));
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
		selectQuery.setCriteria(
				ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0));
		selectQuery.setRange(new Range(0, 1));
		DataObject dataObject = DataAccess.get(selectQuery);
		return !dataObject.isEmpty();
	}

	/**
	 * Dispatches on the requested detail level. DEFINED_VALUES loads metadata, fetches every
	 * preset value in one batch call and formats each with the app's date format.
	 * DEFINED_AND_CURRENT_VALUES reads groups and values through VariableFnBean instead.
	 */
	public static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariables(long appId, Data requiredData) throws Exception {
		if (requiredData == Data.META_ONLY) {
			return getAppVariablesMeta(appId, null, null);
		}
		else if (requiredData == Data.DEFINED_VALUES) {
			ZCApplication zcApp=MetaManagerBeanImpl.getInstance().getApplication(appId);
			LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, null, null);
			List<Long> varIds = new ArrayList<>();
	        appVariablesMeta.values().forEach(groupVars -> groupVars.forEach(av -> varIds.add(av.getId())));
			Map<Long, String> presetValues = VariableFnBean.getInstance().getPresetValues(varIds.toArray(new Long[0]));
			// Preset values arrive in storage form and are converted to the app's display date
			// format here.
			appVariablesMeta.values().forEach(groupVars -> groupVars.forEach(av -> av.setDefinedValue(presetValues.get(av.getId()),zcApp.getDateFormat()))); 
			return appVariablesMeta;
		}
		else if (requiredData == Data.DEFINED_AND_CURRENT_VALUES) {
			return getAppVariablesAllValues(appId);
		}
		else {
			throw new UnsupportedOperationException("Unknown required data : " + requiredData);
		}
	}

	private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesMeta(long appId) throws DataAccessException {
		return getAppVariablesMeta(appId, null, null);
	}
	
	/**
	 * Loads groups joined with their variables, optionally narrowed to given group names and a
	 * group id. Rows are sorted by group name and then by variable name, so the LinkedHashMap
	 * keeps that order.
	 */
	private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesMeta(long appId, Long groupId, String... groupName) throws DataAccessException {
	      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Variable_Group"));
		  selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
		  selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));
		  selectQuery.addJoin(App_Variable.getVariableGroupIdJoin(2));
		  selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
		  selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
		  selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
		  selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
		  selectQuery.setCriteria(
		      ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), Long.valueOf(appId), 0));
		    // A null varargs array means no name filter; callers that pass a literal null for
		    // groupName rely on this.
		    if (groupName != null) {
		      selectQuery.setCriteria(selectQuery.getCriteria()
		    		  .and(ZCCriteria.get(new Column("App_Variable_Group", "GROUP_NAME"), groupName, 8)));
		    }
		    if (groupId != null) {
		      selectQuery.setCriteria(selectQuery.getCriteria()
			    		.and(ZCCriteria.get(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"), groupId, 0)));
		    }
		    List<SortColumn> sortList = new ArrayList<>();
		    sortList.add(new SortColumn(new Column("App_Variable_Group", "GROUP_NAME"), true));
		    sortList.add(new SortColumn(new Column("App_Variable", "VARIABLE_NAME"), true));
		    selectQuery.addSortColumns(sortList);
		    DataObject dataObject = DataAccess.get(selectQuery);
		    Iterator<Row> groupRowsIterator = dataObject.getRows("App_Variable_Group");
		    LinkedHashMap<AppVariableGroup, List<AppVariable>> group_vs_variables = new LinkedHashMap<>();
		    try {
			    while (groupRowsIterator.hasNext()) {
			    	Row groupRow = groupRowsIterator.next();
			    	long curGroupId = (Long)groupRow.get("VARIABLE_GROUP_ID");
			    	String curGroupName = (String)groupRow.get("GROUP_NAME");
			        // Names are checked again on each row so that only the requested groups are
			        // kept.
			        if (groupName != null && !ArrayUtils.contains(groupName, curGroupName)) {
			        	continue;
			        }
			        AppVariableGroup variableGroup = new AppVariableGroup(curGroupId, curGroupName);
			        List<AppVariable> variableList = new ArrayList<>();
			        // Variables are read as child rows of the current group row in the joined data
			        // object.
			        Iterator<Row> varRowsIterator = dataObject.getRows("App_Variable", groupRow);
			        while (varRowsIterator.hasNext()) {
			          Row varRow = varRowsIterator.next();
			          long varId = ((Long)varRow.get("VARIABLE_ID")).longValue();
			          String varName = (String)varRow.get("VARIABLE_NAME");
			          int dataTypeInt = ((Integer)varRow.get("DATA_TYPE")).intValue();
			          DataType dataType = DataType.getDataType(dataTypeInt);
			          AppVariable varMetaInstance = new AppVariable(varId, variableGroup, varName, dataType);
			          variableList.add(varMetaInstance);
			        } 
			        // Groups without variables are left out, so asking for a group that has none
			        // yields an empty map.
			        if (!variableList.isEmpty()) {
			          group_vs_variables.put(variableGroup, variableList);
			        }
			      } 
			      return group_vs_variables;
		    }
		    catch (DataAccessException e) {
		    		LOGGER.log(Level.SEVERE, "Error loading app variables", e);
		    		throw new RuntimeException(e);
		    }
	  }

	/**
	 * Builds the map from VariableFnBean groups, converting each variable's defined and current
	 * values to the app's date format. Unlike the metadata loader, it adds groups even when they
	 * hold no variables, in the order the bean returns them.
	 */
	private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getAppVariablesAllValues(long appId) throws Exception {
		ZCApplication zcApp=MetaManagerBeanImpl.getInstance().getApplication(appId);
		List<VariableGroup> appVariableGroups = VariableFnBean.getInstance().getValues(appId);
		LinkedHashMap<AppVariableGroup, List<AppVariable>> group_vs_variables = new LinkedHashMap<>();
		for (VariableGroup variableGroup : appVariableGroups) {
			AppVariableGroup appVariableGroup = new AppVariableGroup(variableGroup);
			List<AppVariable> appVariableList = new ArrayList<>();
			Iterator<Variable> variableSet = variableGroup.getVariableIterator();
			variableSet.forEachRemaining(vs -> appVariableList.add(new AppVariable(vs, appVariableGroup,zcApp.getDateFormat())));
			group_vs_variables.put(appVariableGroup, appVariableList);
		}
		return group_vs_variables;
	}
	
	/**
	 * Variables of one group selected by id. Throws NoSuchElementException when the group is
	 * missing or empty, because the loader then returns an empty map.
	 */
	public static List<AppVariable> getAppVariablesMeta(long appId, long groupId) throws DataAccessException {
		LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, groupId, null);
		AppVariableGroup appVariableGroup = appVariablesMeta.keySet().stream().findAny().get();
		return appVariablesMeta.get(appVariableGroup);
	}

	/**
	 * Loads one variable with its group by joining from the variable row to its group row; the
	 * returned instance carries metadata only.
	 */
	public static AppVariable getAppVariableMeta(long varId) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Variable"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_NAME"));
		selectQuery.addSelectColumn(new Column("App_Variable", "DATA_TYPE"));
		selectQuery.addSelectColumn(new Column("App_Variable", "VARIABLE_GROUP_ID"));
		selectQuery.addJoin(App_Variable.getReversedVariableGroupIdJoin(2));
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "VARIABLE_GROUP_ID"));
		selectQuery.addSelectColumn(new Column("App_Variable_Group", "GROUP_NAME"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable", "VARIABLE_ID"), varId, 0));

		DataObject dataObject = DataAccess.get(selectQuery);
		Row avRow = dataObject.getRow("App_Variable");
		Row avgRow = dataObject.getRow("App_Variable_Group", avRow);
		AppVariableGroup appVariableGroup = new AppVariableGroup(
				avgRow.getLong("VARIABLE_GROUP_ID"), avgRow.getString("GROUP_NAME"));
		String varName = (String) avRow.get("VARIABLE_NAME");
		int dataTypeInt = (Integer) avRow.get("DATA_TYPE");
		DataType dataType = DataType.getDataType(dataTypeInt);
		return new AppVariable(varId, appVariableGroup, varName, dataType);
	}
	
	private static LinkedHashMap<AppVariableGroup, List<AppVariable>> getGroupAppVariablesMeta(long appId, String... groupNames) throws DataAccessException {
		return getAppVariablesMeta(appId, null, groupNames);
	}
	
	/**
	 * Variables of a single named group, with the same NoSuchElementException behaviour as the
	 * id-based overload when the group is missing or empty.
	 */
	private static List<AppVariable> getGroupAppVariablesMeta(long appId, String groupName) throws DataAccessException {
		LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariablesMeta = getAppVariablesMeta(appId, null, groupName);
		AppVariableGroup appVariableGroup = appVariablesMeta.keySet().stream().findAny().get();
		return appVariablesMeta.get(appVariableGroup);
	}
	
	/**
	 * Asks the reference checker for places that use the variable, under the deletion category.
	 * The returned text is wrapped with a hasReferences flag, true only when the text is not
	 * blank.
	 */
	public static JSONObject getReferences(ZCApplication app, long variableId) throws Exception {
		HashMap<String,Object> dataMap = new HashMap<>();
    		dataMap.put("app", app);
    		dataMap.put("variableId", variableId);
    		dataMap.put("reference_category", ReferenceConstants.References_Category.VARIABLEDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
  		String references = (String) ReferencesCheckUtil.getReferences(dataMap);
  		JSONObject resp = new JSONObject();
  		resp.put("references", references);
  		resp.put("hasReferences", StringUtils.isNotBlank(references));
		return resp;
	}
	
	/**
	 * Validation with no edit id, as used when creating a new variable.
	 */
	public static Error validateAppVariable(long appId, String groupName, String varName, DataType dataType, String value) throws Exception {
		return validateAppVariable(appId, groupName, varName, dataType, value, null);
	}

	/**
	 * Checks names, duplicates and limits first and returns the first error found; the value is
	 * checked only when the metadata passes. Returns null when everything is valid.
	 */
	public static Error validateAppVariable(long appId, String groupName, String varName, DataType dataType, String value, Long editVariableId) throws Exception {
		Error err = validateAppVariableMeta(appId, groupName, varName, dataType, editVariableId);
		if (err != null) {
			return err;
		}
		return validateAppVariableValue(dataType.delugeType, value);
	}

	private static Error validateAppVariableMeta(long appId, String groupName, String varName, DataType dataType, Long editVariableId) throws Exception {
		
		// $default skips the group name check because its '$' would fail NAME_REGEX.
		boolean isDefaultGroup = DEFAULT_GROUP_NAME.equals(groupName);
		if (!isDefaultGroup && isInvalidName(groupName)) {
			return Error.INVALID_GROUP_NAME;
		}
		if (isInvalidName(varName)) {
			return Error.INVALID_VAR_NAME;
		}
		
		// existing validation
		int totalCustomGroupsCount = 0;
		int totalVariablesCount = 0;
		int totalCollectionsCount = 0;
		boolean isExistingGroup = false;
		Long sameNameVarId = null;
		// Counts custom groups, variables and collections across the whole app. It also notes
		// whether the target group already exists and whether a variable of the same name is in
		// it.
		LinkedHashMap<AppVariableGroup, List<AppVariable>> variablesMetaMap = getAppVariables(appId, Data.META_ONLY);
		for (Entry<AppVariableGroup, List<AppVariable>> group_vs_variables: variablesMetaMap.entrySet()) {
			if(!group_vs_variables.getKey().isDefaultGroup()) {
				totalCustomGroupsCount++;
			}
			if (groupName.equals(group_vs_variables.getKey().getGroupName())) {
				isExistingGroup = true;
			}
			List<AppVariable> variablesList = group_vs_variables.getValue();
			totalVariablesCount += variablesList.size();
			for(AppVariable appVariable: variablesList) {
				// For a new variable a name clash is an immediate duplicate; when editing, the
				// clashing id is kept and compared after the loop.
				if (groupName.equals(group_vs_variables.getKey().getGroupName()) && varName.equals(appVariable.getName())) {
					if(editVariableId == null) {			
						return Error.DUPLICATE_VAR_NAME;
					}
					else {
						sameNameVarId=appVariable.getId();
					}
				}
				if (appVariable.getDataType().isCollection()) {
					totalCollectionsCount++;
				}
			}
		}
		
		// if renaming based on var id, we need to check for var Id
		if (sameNameVarId != null) {
			// The same name is allowed only when it belongs to the variable being edited. Editing
			// id 42 while keeping its name finds 42 and passes, but renaming it to a name held by
			// id 57 fails.
			if (!sameNameVarId.equals(editVariableId)) {
				return Error.DUPLICATE_VAR_NAME;
			}
		}
		// A new variable is added to the totals before the limit checks, while an edited one is
		// already counted. With 10 custom groups, creating a variable in a new group "extra"
		// raises the count to 11 and returns GROUP_LIMIT_EXCEEDED.
		if(editVariableId==null) {
			if (!isDefaultGroup && !isExistingGroup) {
				totalCustomGroupsCount++;
			}
			totalVariablesCount++;
			if(dataType.isCollection()) {
				totalCollectionsCount++;
			}
		}
		if (totalCustomGroupsCount > APP_VARIABLE_GROUP_LIMIT) {
			return Error.GROUP_LIMIT_EXCEEDED;
		}
		// The variable and collection caps come from the current plan's limits.
		if (totalVariablesCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_VARIABLES)) {
			return Error.VAR_LIMIT_EXCEEDED;
		}
		if (totalCollectionsCount > ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLES)) {
			return Error.COLLECTION_LIMIT_EXCEEDED;
		}
		
		return null;
	}

	/**
	 * Checks value size for the given script type and returns null when the value fits or the type
	 * has no size rule. BIGINT must parse as a long, STRING is limited to 255 chars, and
	 * COLLECTION is limited to the plan's byte size in the platform default charset.
	 */
	public static Error validateAppVariableValue(DelugeType delugeType, String value) {
		switch (delugeType) {
			// consistent with UI, with or without a whole number, more than max_decimal decimal digits are not permitted ex: "0.1234567"
			case DECIMAL:
				// The whole part must fit in a long. "99999999999999999999.1234567" fails both
				// parts and gives MAX_SIZE_EXCEEDED, while "1.1234567" gives
				// DECIMAL_DIGITS_EXCEEDED.
				String[] splitValue = value.split("\\.");
				String wholePart = splitValue[0];
				String decimalPart = splitValue.length > 1 ? splitValue[1] : "";
				boolean wholeNoSizeExceeded = !isValidLong(wholePart);
				if (wholeNoSizeExceeded && (decimalPart.length() > FLOAT_MAX_DECIMAL_DIGITS)) {
					return Error.MAX_SIZE_EXCEEDED;
				}
				// if only whole part exceeded e.g. "12345678911111111111"
				else if (wholeNoSizeExceeded) {
					return Error.WHOLE_DIGITS_EXCEEDED;
				}
				// if only decimal part exceeded e.g. "123456789111111.1234567"
				else if (decimalPart.length() > FLOAT_MAX_DECIMAL_DIGITS) {
					return Error.DECIMAL_DIGITS_EXCEEDED;
				}
				break;
			case BIGINT:
				return isValidLong(value) ? null : Error.MAX_SIZE_EXCEEDED;
			case STRING:
				if (value.length() > STRING_MAX_LENGTH) {
					return Error.MAX_SIZE_EXCEEDED;
				}
				break;
			case COLLECTION:
				if (value.getBytes().length > ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE)) {
					return Error.MAX_SIZE_EXCEEDED;
				}
				break;
			default:
				break;
		}
		return null;
	}

	/**
	 * Long.parseLong accepts an optional sign, so "-5" is valid; anything outside the long range
	 * or not numeric is rejected.
	 */
	private static boolean isValidLong(String value) {
		try {
			Long.parseLong(value);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Parses the script statements in variableTree against the given store and throws an
	 * ApplicationException for the first parser error. Each created and updated variable is
	 * forwarded to the transformer. New group and variable names are checked with isInvalidName
	 * and rejected with the statement's line number, while updates are passed on without a name
	 * check. Returns the parser response.
	 */
	public static JSONObject validateAppVariablesAndTransform(ApplicationVariableStore variableStore, CommonTree variableTree, AppVarResponseTransformer respTransformer, String dateFormat) {
		SpecialVariableFactoryImpl variableFactory = SpecialVariableFactoryImpl.getInstance(variableStore);
		boolean escapeCharProp = ExecutionUtil.isParseEscapeCharactersPropertyEnabled();
		boolean newLineProp = ExecutionUtil.isNewLinePropertyEnabled();
		// The parser is configured with this class's size limits and the THISAPP.VARIABLES prefix.
		SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance(AppVariableUtil.getSizeLimits(), "THISAPP.VARIABLES");
		SpecialVariableParser parser = new SpecialVariableParser(null, dateFormat, variableFactory, variableUtil, escapeCharProp, newLineProp);
		JSONObject response = parser.parseStatements(variableTree);
		for(String key: response.keySet()) {
			if(key.equals("error")) {
				// Only the first error in the array is reported, and a missing line number becomes
				// -1.
				JSONObject error = response.getJSONArray(key).getJSONObject(0);
				throw ApplicationException.getInstance(error.getString("message"), error.optInt("lineNumber",-1));
			}
			else if(key.equals("variables")) {
				JSONObject variables = response.getJSONObject(key);
				for (String type : variables.keySet()) {
					if (type.equals("created")) {
						JSONArray createdVars = variables.getJSONArray(type);
						for(int i=0; i<createdVars.length(); i++) {
							JSONObject variableJSON = createdVars.getJSONObject(i);
							String groupName = variableJSON.getString("groupName");
							String varName = variableJSON.getString("key");
							if (!groupName.equals(DEFAULT_GROUP_NAME) && isInvalidName(groupName)) {
								throw ApplicationException.getInstance("invalidAppVarName", new String[]{"group"}, variableJSON.getInt("lineNumber"));
							}
							if (isInvalidName(varName)) {
								throw ApplicationException.getInstance("invalidAppVarName", new String[]{"variable"}, variableJSON.getInt("lineNumber"));
							}
							respTransformer.transformAddVariable(variableJSON);
						}
					} else if (type.equals("updated")) {
						JSONArray updatedVars = variables.getJSONArray(type);
						for(int i=0; i<updatedVars.length(); i++) {
							JSONObject variableJSON = updatedVars.getJSONObject(i);
							respTransformer.transformUpdateVariable(variableJSON);
						}
					}
				}
			}
		}
		return response;
	}
	
	/**
	 * Limits the parser enforces while reading values: decimal places for DECIMAL, plan bytes for
	 * COLLECTION and chars for STRING, matching validateAppVariableValue.
	 */
	private static Map<DelugeType, Integer> getSizeLimits() {
		HashMap<DelugeType, Integer> sizeLimits = new HashMap<>();
		sizeLimits.put(DelugeType.DECIMAL, FLOAT_MAX_DECIMAL_DIGITS);
		sizeLimits.put(DelugeType.COLLECTION, (int)ZCPlanMeta.getInstance().getMaxLimit(Limit.APP_COLLECTION_VARIABLE_SIZE));
		sizeLimits.put(DelugeType.STRING, STRING_MAX_LENGTH);
		return sizeLimits;
	}

	/**
	 * A name is invalid when it fails NAME_REGEX, is a script keyword, or equals "thisapp"
	 * exactly.
	 */
	public static boolean isInvalidName(String name) {
		return !name.matches(NAME_REGEX) || ZohoCreatorUtil.delugeKeywordSet.contains(name) || name.equals("thisapp");
	}

	/**
	 * Persists every variable in the store. Entries marked add are created and receive their new
	 * id; entries marked update are edited; the rest are skipped. Values are stored in the fixed
	 * storage form, and every entry must be an ApplicationVariable or the cast fails.
	 */
	public static void updateAppVariables(Long appId, VariableStore variableStore) throws VariableFnBeanException, DataAccessException {
		for (SpecialVariable variable : variableStore.getVariables()) {
			ApplicationVariable appVar = (ApplicationVariable) variable;
			String varName = appVar.getSpecialVariableName();
			Object value = appVar.getSpecialValue();
			DelugeType delugeType = appVar.getSpecialDatatType();
			DataType dataType = DataType.getDataType(appVar.getSpecialDatatType(), value);
			if (appVar.isAdd()) {
				long variableId = CRUD.createVariable(appId, appVar.getSpecialGroupName(), varName,
						VariableValue.getStorageValue(value, delugeType), dataType);
				appVar.setSpecialVariableID(variableId);
			} else if (appVar.isUpdate()) {
				CRUD.editVariable(appVar.getSpecialVariableID(), varName, VariableValue.getStorageValue(value, delugeType),
						dataType);
			}
		}
	}
	
	/**
	 * Builds a store from metadata only, registering each variable by group, name, id and type
	 * string through addVariableForSave; any load failure is rethrown unchecked.
	 */
	public static ApplicationVariableStore getVariableStoreForSave(Long appId, boolean updateRestricted) {
		ApplicationVariableStore variableStore = ApplicationVariableStore.getInstance(updateRestricted);
		LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariables;
		try {
			appVariables = getAppVariables(appId, Data.META_ONLY);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		for (AppVariableGroup group : appVariables.keySet()) {
			String groupName = group.getGroupName();
			for (AppVariable variable : appVariables.get(group)) {
				variableStore.addVariableForSave(groupName, variable.getName(), variable.getId(),
						variable.getDataType().getDelugeType().getTypeAsString());
			}
		}
		return variableStore;
	}

	/**
	 * Builds a store from defined values. They come back in the app's date format, so they are
	 * typed again with that same format before being added.
	 */
	public static ApplicationVariableStore getVariableStoreForUpdate(Long appId) {
		ApplicationVariableStore variableStore = ApplicationVariableStore.getInstance();
		LinkedHashMap<AppVariableGroup, List<AppVariable>> appVariables;
		String appDateFormat;
		try {
			appVariables = getAppVariables(appId, Data.DEFINED_VALUES);
			appDateFormat = MetaManagerBeanImpl.getInstance().getApplication(appId).getDateFormat();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
		for(AppVariableGroup group : appVariables.keySet()) {
			String groupName = group.getGroupName();
			for(AppVariable variable : appVariables.get(group)) {
				Object value = variableUtil.typeCast(variable.getDefinedValue(), variable.getDataType().getDelugeType(), appDateFormat);
				String varName = variable.getName();
				variableStore.addVariableForUpdate(ApplicationVariable.getInstance(groupName, varName, variable.getId(), variable.getDataType().getDelugeType().getTypeAsString(), value));
			}
		}
		return variableStore;
	}
	
	/**
	 * Builds a store from the current values tied to the given workflow id. Current values are
	 * held in dd-MMM-yyyy form, so they are typed with that pattern rather than the app format.
	 */
	public static ApplicationVariableStore getVariableStoreForExec(Long fileId, boolean updateRestricted) {
		ApplicationVariableStore appVariableStore = ApplicationVariableStore.getInstance(updateRestricted);
		Map<Long, Variable> variables;
		try {
			variables = CRUD.getCurrentValues(fileId);
		} catch (VariableFnBeanException e) {
			throw new RuntimeException(e);
		}
		SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
		for (Entry<Long, Variable> varId_vs_var : variables.entrySet()) {
			Variable var = varId_vs_var.getValue();
			DataType dataType = DataType.getDataType(var.getDataType());
			Object value = variableUtil.typeCast(var.getCurrentValue(), dataType.getDelugeType(), "dd-MMM-yyyy");
			appVariableStore.addVariableForExec(varId_vs_var.getKey(), dataType.getDelugeType().getTypeAsString(), value);
		}
		return appVariableStore;
	}
	
	/**
	 * Same as the workflow-based variant but selected by variable ids; an empty list skips the
	 * lookup and returns an empty store.
	 */
	public static ApplicationVariableStore getVariableStoreForExec(List<Long> variableIds, boolean updateRestricted) {
		ApplicationVariableStore appVariableStore = ApplicationVariableStore.getInstance(updateRestricted);
		if(!variableIds.isEmpty()) {
			Map<Long, Variable> variables;
			try {
				variables = CRUD.getCurrentValuesByVariableId(variableIds.toArray(new Long[variableIds.size()]));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			SpecialVariableUtil variableUtil = SpecialVariableUtil.getInstance();
			for (Entry<Long, Variable> varId_vs_var : variables.entrySet()) {
				Variable var = varId_vs_var.getValue();
				DataType dataType = DataType.getDataType(var.getDataType());
				Object value = variableUtil.typeCast(var.getCurrentValue(), dataType.getDelugeType(), "dd-MMM-yyyy");
				appVariableStore.addVariableForExec(varId_vs_var.getKey(), dataType.getDelugeType().getTypeAsString(), value);
			}
		}
		return appVariableStore;
	}

  /**
   * Writes back the current values of the application variables the script modified. A daily
   * update limit is reported on the resultant and the remaining variables are still written.
   */
  public static void updateAppVarCurrentValues(Resultant resultant) {
    SpecialVariableFactory variableFactory = resultant.getExecutionReferencer().getSpecialVariableFactory();
    // Without a special variable factory nothing is written.
    if (variableFactory != null) {
      for (SpecialVariable variable : variableFactory.getVariablesbyVariableType(VariableUtil.VariableType.APPLICATION.getType())) {
        // Only variables changed during execution are saved, each one separately, so earlier
        // writes stand if a later one fails.
        if (((ApplicationVariable) variable).isModified()) {
          Object value = variable.getSpecialValue();
          DelugeType delugeType = variable.getSpecialDatatType();
          try {
            CRUD.updateCurrentValue(variable.getSpecialVariableID(), DataType.getDataType(delugeType, value), VariableValue.getStorageValue(value, delugeType));
          }
          catch (VariableFnBeanException e) {
            LOGGER.log(Level.SEVERE, "ERROR WHILE UPDATING APP VARIABLES CURRENT VALUES", e); //No I18N
            // The update-limit error code records an ExecutionException on the resultant and the
            // loop moves on, and a later limit failure replaces it. Any other bean error stops the
            // loop by rethrowing unchecked.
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

  /**
   * Id of the variable named "group.variable" (or "variable" in the default group) in the app.
   */
  public static Long getVarIdFromName(Long appId, String completeVarName) throws DataAccessException
  {
    String groupName;
    String varName;
    // Same split rule as CRUD's helper: dotted names give group and variable, bare names go to
    // $default, and parts after the second are ignored.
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
    // Matches the app, the group name and the variable name exactly; the first variable row
    // returned supplies the id.
    selectQuery.setCriteria(ZCCriteria.get(new Column("App_Variable_Group", "APPLICATION_ID"), appId, 0)
        .and(ZCCriteria.get(new Column("App_Variable_Group", "GROUP_NAME"), groupName, 0)
            .and(ZCCriteria.get(new Column("App_Variable", "VARIABLE_NAME"), varName, 0))));
    DataObject dataObject = DataAccess.get(selectQuery);
    Row avRow = dataObject.getRow("App_Variable");
    return avRow.getLong("VARIABLE_ID");
  }
}
