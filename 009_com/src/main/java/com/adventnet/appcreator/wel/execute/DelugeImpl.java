/*
 * Connects the script engine to the app platform through ExternalInterface. Script criteria trees
 * become FieldCriteria or Criteria objects. getDelugeCriteria walks the tree,
 * constructFormFieldMap resolves each field to its table, column, field ids and relationship path,
 * values are cast to the field's type, and buildCPACriteria assembles the result. For inserts and
 * updates, validateAndGetValue converts values by component type, while helpers add default,
 * initial, formula and dependent columns to both the query and its in-memory Entity. Other methods
 * load related and group-field records into the RunTimeApp and send mail with attachments. One
 * SystemProperties object, fixed at construction, supplies the user, scope and names used
 * throughout.
 */
package com.adventnet.appcreator.wel.execute;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.IAMProxy;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.FieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectDeprecatedOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.execute.CalculateFormula;
import com.zoho.creator.deluge.util.IntegrationUtil;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.ColumnValueObj;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.tree.CommonTree;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormComponent;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.execute.EvalBuiltInFunction;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.DataTypesUtil;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.ZohoCreatorException;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.dbtype.Time;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.query.QueryUtil;
import com.zoho.deluge.query.SelectQuery;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Set;
import java.util.TimeZone;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.Validation;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.deluge.httpclient.file.File;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.livedata.EntitySet;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import org.json.JSONObject;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.workengine.message.FieldDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.util.FormMetaUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.UpdateQuery;
import com.zoho.deluge.statements.ClientTaskConstructor;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import org.json.JSONArray;
import com.adventnet.appcreator.util.OrgUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.livedata.RunTimeForm;
import java.util.Collections;
import java.util.HashSet;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.conversation.ConversationManager;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.deluge.statements.CustomStatement;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AttachmentUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorCacheUtil;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.ds.query.Range;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.cachepool.CreatorCassandraCachePool;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Owner;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCView;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Locale;
import javax.servlet.http.HttpServletRequest;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.PlatformFilePopulationUtil;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.creator.service.util.CommonAppUtil;
import com.zoho.deluge.function.FunctionDetailInterface;
import com.zoho.deluge.query.DeleteQuery;
import java.util.Objects;
import java.util.stream.Collectors;
import com.adventnet.workengine.util.CriteriaUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.services.mail.Mail;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.deluge.livedata.FileAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailAttachmentDetailsHolder;
import com.zoho.deluge.livedata.MailClient;
import com.zoho.deluge.livedata.ReportAttachmentDetailsHolder;
import com.zoho.deluge.livedata.TemplateAttachmentDetailsHolder;
import com.zoho.deluge.livedata.ViewAttachmentDetailsHolder;
import com.zoho.resource.CodecUtil;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.Properties;
import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.AddressException;
import javax.naming.SizeLimitExceededException;

/**
 * Each getInstance call builds a new object, so the page and custom workflow flags below belong to
 * the caller's own instance and both start false. Apart from the static logger, nothing is shared
 * between instances.
 */
public class DelugeImpl implements ExternalInterface {
	/**
	 * 15 × 1024 × 1024 = 15,728,640 bytes. The attachment code further down writes the same bound
	 * inline as 15 * 1024 * 1024. It also compares whole megabytes with > 15 when it sets a status
	 * flag.
	 */
	private static final int EMAIL_ATTACHMENT_MAX_SIZE = 1024 * 1024 * 15; // 15mb=15728640b 
	/**
	 * Script context given at construction. The value, upload, default-column and mail code read
	 * the admin ZUID, login name, IP address and admin names from it. Several places cast it to
	 * DelugeSystemProps, so that subtype is expected there.
	 */
	SystemProperties systemProps;
	boolean isPagewWf =false;
	boolean isCustomWorkflow =false;
	private static Logger logger = Logger.getLogger(DelugeImpl.class.getName());
	/**
	 * Package-private. Code outside this package goes through getInstance, which returns a fresh
	 * instance wrapping the given properties object.
	 */
	DelugeImpl(SystemProperties sysProps){
		 systemProps= sysProps;
	}
	 public static DelugeImpl getInstance(SystemProperties sysProps){
		   return new DelugeImpl(sysProps); 
	   }

	@Override
	public SystemProperties getSystemProperties() {
		return systemProps;
	}
	/**
	 * Plain setter. The value is only reported back by isCustomWorkflow.
	 */
	public void setCustomWorkflow(boolean val) {
	 this.isCustomWorkflow = val;	
	}
	
	public boolean isCustomWorkflow() {
		return this.isCustomWorkflow;
	}

	/**
	 * Plain setter paired with isPageWorkflow. The flag is kept in isPagewWf and starts false.
	 */
	public void setPageWorkflow(boolean value) {
		isPagewWf=value;
	}
	
	public boolean isPageWorkflow() {
		return isPagewWf;
	}

	/**
	 * Recomputes formula fields for one record. CalculateFormula receives the record link id, the
	 * component id and this instance's system properties, and runs at once. Nothing is returned to
	 * the caller.
	 */
	public void updateRefFormula(Long formComponentID, Long recordLinkID) {
			CalculateFormula calFormula = new CalculateFormula(recordLinkID, formComponentID, getSystemProperties());
			calFormula.execute();
	}

	public String getAPIKey() 
	{
		return WorkEngineUtil.APIKEY;
	}

	/**
	 * The ticket lookup is keyed by the lower-cased function name, so mixed-case script names
	 * resolve to the same ticket. A null name throws NullPointerException at toLowerCase.
	 */
	public String getISCTicket(String functionName) {
		return AppScriptUtil.getISCTicket(functionName.toLowerCase());
	}

	/**
	 * Returns a message key, not text. Under plan versions v1 and v2 the key depends on whether
	 * the function is an integration function. Every other version, and any exception while
	 * reading the plan version, gives externalCallTaskWarn.
	 */
	public String generateURLTaskErrorMessage(String fName)
	{
		try{
		String version = UpdatePlanImpl.getInstance().getPlanVersion();
		if(("v1".equals(version)|| "v2".equals(version)) )
		{
			return FunctionsUtil.isIntegrationFunction(fName) ? "integrationApiTaskWarn" : "webhooksTaskWarn";
		}
		else 
		{
			return "externalCallTaskWarn";
		}
		}
		catch(Exception e)
		{
			return "externalCallTaskWarn";
		}
		
	}
	
	public String getCurrentServiceName() {
		return IAMProxy.getInstance().getCurrentServiceName();
	}
	

	/**
	 * Joins the sub-field values of a composite field into one string. Keys come from each map in
	 * getCombinedLookupProp, and each key must exist in the entity elements because getValue is
	 * called on the lookup result without a check. Null values are skipped. Example: for an
	 * address whose line1 is "A" and city is "B", the builder holds "A,B," and the trailing comma
	 * is cut, giving "A,B". A name field with parts "X" and "Y" gives "X Y".
	 */
	public String getCompositeFieldValueFromEntity(Entity groupEntity,NViewComponent nviewComp)
	{
		StringBuilder groupFieldValue=new StringBuilder("");
		Map<String,ColumnValueObj> elements = groupEntity.getEntityElements();
		Iterator<Map<String, Object>> iter = nviewComp.getCombinedLookupProp().iterator();
		// component type 34 is the address field
		boolean isAddressField =  (nviewComp.getComponentType().intValue() == 34);
		// Address parts are joined with commas and every other composite field with a single
		// space. Both separators are one character long, which the final trim relies on.
		String separator = isAddressField ? "," : " ";
		while(iter.hasNext())
		{
			Map<String, Object> combinedLookup = iter.next();
			List<String> fieldSet=new ArrayList<String>(combinedLookup.keySet());
			if (isAddressField) {
				// Coordinates are stored as sub-fields of the address but are left out of the
				// joined text.
				fieldSet.remove("latitude");
				fieldSet.remove("longitude");
			}
			Iterator<String> fieldNames=fieldSet.iterator();
			while(fieldNames.hasNext())
			{
				Object value = null;
				value=elements.get(fieldNames.next()).getValue();
				if(value!=null) {
					groupFieldValue.append(value.toString() + separator);
				}
			}
		}
		String compositeFieldValue = groupFieldValue.toString();
		// Only one trailing separator is removed, using the builder's length minus one. When every
		// value was null the result is the empty string.
		return compositeFieldValue.endsWith(separator) ? compositeFieldValue.substring(0, groupFieldValue.length()-1) : compositeFieldValue;
	}
	
	/**
	 * Both integration lookups go through IntegrationUtil.FunctionDetail by function name. This
	 * one returns the entry's service API URL, and getScope returns the scope string of the same
	 * entry.
	 */
	public String getServiceAPIUrl(String functionName) {
		IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
		return detail.getServiceApiUrl();
	}
	
	public String getScope(String functionName) {
		IntegrationUtil.FunctionDetail detail = IntegrationUtil.FunctionDetail.getFunctionObject(functionName);
		return detail.getIscScope();
	}

	/**
	 * Entry point that takes the operator as script text. The map must carry isMultiSelect as a
	 * Boolean, as constructFormFieldMap builds it. A missing key would fail when it is unboxed for
	 * findCPAOperator.
	 */
	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, String oprStr) {
		FieldOperator operator = findCPAOperator((Boolean) formFieldMap.get("isMultiSelect"), value, oprStr);
		return buildCPACriteria(formFieldMap, value, operator);
	}
	
	/**
	 * Defaults to a case-sensitive comparison and to AND between the per-field sub-criteria.
	 */
	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator operator) { 
		return buildCPACriteria(formFieldMap, value, operator, true, true);
	}
	
	/**
	 * Builds one FieldCriteria per field id in FormFields and chains them. The keys read here are
	 * the ones constructFormFieldMap writes. For a group field with three sub-field ids and isAnd
	 * false, the result is c1.or(c2).or(c3). With a single id it is just c1, and with an empty
	 * list it returns null.
	 */
	public FieldCriteria buildCPACriteria(HashMap<String, Object> formFieldMap, Object value, FieldOperator operator, boolean isCaseSensitive, boolean isAnd) { 
		List<Long> formFields = (List<Long>) formFieldMap.get("FormFields");
		RelationshipPath relationshipPath = (RelationshipPath) formFieldMap.get("RelationshipPath");

		String tableName = (String) formFieldMap.get("TableName");
		String columnName = (String) formFieldMap.get("ColumnName");
		String dataType = null;
		try
		{
			// The column's SQL data type decides in buildCriteria whether case sensitivity can
			// apply. If the table or column metadata cannot be read, the failure is logged and
			// dataType stays null, which leaves isCaseSensitive as passed.
			dataType =MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
		}
		catch (Exception ex)
		{
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
		FieldCriteria finalCriteria = null;
		for (Long formCompId : formFields) {
			FormField formField = FormField.getInstance(relationshipPath, formCompId);
			FieldCriteria subCriteria = DelugeImpl.buildCriteria(formField, value, operator, isCaseSensitive, dataType);
			// The first sub-criteria seeds the chain. Later ones are joined with and when isAnd is
			// true, otherwise with or.
			finalCriteria = finalCriteria == null ? subCriteria : (isAnd ? finalCriteria.and(subCriteria) : finalCriteria.or(subCriteria));
		}
		return finalCriteria;
	}

	/**
	 * Maps a script operator string to a CPA operator. For multi-select fields: ==, = or is with
	 * null gives IS_NULL, and != or IS_NOT with null gives IS_NOT_NULL. A List with ==, =, is or
	 * in gives HAS_ANY, and a List with any other operator gives NOT_IN. A single value with ==
	 * gives HAS, the four comparisons give the HAS_* comparison operators, and anything else gives
	 * NOT_IN. Example: a multi-select field compared with ["a","b"] using == gets HAS_ANY.
	 */
	private FieldOperator findCPAOperator(boolean isMultiSelect, Object value, String oprStr) {
		FieldOperator operator = null;
		if (isMultiSelect) {
			// Null checks come first, so a null value never reaches HAS or the List branch.
			// "is_not".toUpperCase() is the literal IS_NOT, so only that upper-case spelling
			// matches.
			if (value == null && (oprStr.equals("==") || oprStr.equals("=") || oprStr.equals("is"))) {
				operator = MultiSelectDeprecatedOperator.IS_NULL;
			} else if (value == null && (oprStr.equals("!=") || oprStr.equals("is_not".toUpperCase()))) {
				operator = MultiSelectDeprecatedOperator.IS_NOT_NULL;
			} else if(value instanceof List) {
				if (oprStr.equals("==")|| oprStr.equals("=") || oprStr.equals("is") || oprStr.equals("in")) {
					operator = MultiSelectOperator.HAS_ANY;
				} else {
					operator = MultiSelectDeprecatedOperator.NOT_IN;
				}
			}
			else if (oprStr.equals("==")|| oprStr.equals("=") || oprStr.equals("is")) {
				operator = MultiSelectOperator.HAS;
			}
			else if(oprStr.equals("<")) {
				operator = MultiSelectDeprecatedOperator.HAS_LESS_THAN;
			}
			else if(oprStr.equals("<=")) {
				operator = MultiSelectDeprecatedOperator.HAS_LESS_EQUAL;
			}
			else if(oprStr.equals(">")) {
				operator = MultiSelectDeprecatedOperator.HAS_GREATER_THAN;
			}
			else if(oprStr.equals(">=")) {
				operator = MultiSelectDeprecatedOperator.HAS_GREATER_EQUAL;
			}
			else {
				operator = MultiSelectDeprecatedOperator.NOT_IN;
			}
		} else {
			// Single-valued fields take their operator from DelugeCPAConstants. The cast expects a
			// BasicFieldOperator there.
			operator = (BasicFieldOperator) DelugeCPAConstants.getBasicCPACriteriaOperator(oprStr);
			// A List value turns equality (=, ==, is) into IN and inequality (!=, IS_NOT) into
			// NOT_IN. Other operators keep the mapping from the constants table. Example: status
			// == ["Open","Closed"] becomes IN.
			if (value instanceof List) {
				operator = (oprStr.equals("=") || oprStr.equals("==") || oprStr.equals("is")) ? BasicFieldOperator.IN : 
					((oprStr.equals("is_not".toUpperCase()) || oprStr.equals("!=")) ? BasicFieldOperator.NOT_IN : operator);
			}
		}
		return operator;
	}
	
	/**
	 * Static, so other code can build a single criteria directly. It normalises the value's shape
	 * for the operator, turns off case sensitivity where it cannot apply, and swaps in
	 * case-sensitive operator variants. It then logs large HAS_ANY lists and any HAS_ALL list
	 * before constructing the FieldCriteria.
	 */
	public static FieldCriteria buildCriteria(FormField formField, Object expressionVal, FieldOperator operator,
			boolean isCaseSensitive, String dataType) {
		if (expressionVal instanceof List) {
			// For list values, feature flag 779 forces a case-insensitive comparison, whatever the
			// caller asked for.
			isCaseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : isCaseSensitive;
			// Basic operators receive the values as an Object array; multi-select operators keep
			// the List.
			expressionVal = (operator instanceof BasicFieldOperator) ? ((List) expressionVal).toArray() : expressionVal;
		} else if (operator.equals(MultiSelectDeprecatedOperator.NOT_IN) ) {
			List temp = new ArrayList();
			temp.add(expressionVal);
			expressionVal = temp;
		}
		// case sensitivity only applies to text columns
		if (expressionVal instanceof FormField || (dataType != null && !dataType.equals("CHAR")
				&& !dataType.equals("VARCHAR") && !dataType.equals("TEXT")
				&& !dataType.equals("TINYTEXT") && !dataType.equals("BLOB")
				&& !dataType.equals("MEDIUMTEXT") && !dataType.equals("MEDIUMBLOB")
				&& !dataType.equals("LONGTEXT") && !dataType.equals("LONGBLOB"))) {
			// Examples: a BIGINT column with EQUAL stays EQUAL. A VARCHAR column keeps the
			// caller's flag and may become CASE_SENSITIVE_EQUAL. A FormField value, which compares
			// two fields, is always case-insensitive.
			isCaseSensitive = false;
		}
		// Only these six basic operators have case-sensitive variants. CONTAINS, the comparison
		// operators and all multi-select operators pass through unchanged.
		if (isCaseSensitive) {
			if (operator.equals(BasicFieldOperator.EQUAL)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_EQUAL;
			} else if (operator.equals(BasicFieldOperator.NOT_EQUAL)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_NOT_EQUAL;
			} else if (operator.equals(BasicFieldOperator.IN)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_IN;
			} else if (operator.equals(BasicFieldOperator.NOT_IN)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_NOT_IN;
			} else if (operator.equals(BasicFieldOperator.STARTS_WITH)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_STARTS_WITH;
			} else if (operator.equals(BasicFieldOperator.ENDS_WITH)) {
				operator = BasicFieldOperator.CASE_SENSITIVE_ENDS_WITH;
			}
		}
		// These two checks only write log lines: one for a HAS_ANY list over 1000 entries, one for
		// every HAS_ALL list. The criteria is built the same way in all cases.
		if (expressionVal instanceof List && expressionVal != null && operator==MultiSelectOperator.HAS_ANY && ((List)expressionVal).size()>1000) {
			logger.log(Level.SEVERE, "has any used with list in cpa ::: size of list= {0}", new Object[]{((List)expressionVal).size()});
		}
		else if (expressionVal instanceof List && expressionVal != null && operator==MultiSelectOperator.HAS_ALL) {
			logger.log(Level.SEVERE, "has all used with list in cpa ::: size of list= {0}", new Object[]{((List)expressionVal).size()});
		}
			return new FieldCriteria(formField, expressionVal, operator);
	}
	
	/**
	 * Finds the NViewComponent that a field tree refers to. A wrapper node (type 176 or 27) is
	 * stepped into. A numeric-id child is looked up, after loading the view's components if the id
	 * is not yet known, and a custom field is returned at once. Otherwise the view moves to the
	 * component's referenced view and the next child names the target. Without a wrapper, the tree
	 * itself names a field of refNView.
	 */
	private NViewComponent getNViewComponent(CommonTree fieldTree,NView refNView) {
		String fieldLinkName = fieldTree.getText();
		// token types 176 and 27 wrap the field reference; 707 holds a numeric component id
		if(fieldTree.getType() == 176 || fieldTree.getType() == 27) {
			fieldTree = (CommonTree) fieldTree.getChild(0);
			fieldLinkName = fieldTree.getText();
			if(fieldTree.getType() == 707) {
				Long compID = Long.valueOf(fieldLinkName);
				// hasNViewComp avoids a reload when the component is already cached in the view. A
				// failed load is only logged, and the lookup below may then return null.
				if(!refNView.hasNViewComp(compID)) {
					try {
						refNView.loadNViewCompDetails();
					} catch (Exception e) {
		                logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
					}
				}
				NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
				if(nviewComp.isCustomField()) {
					return nviewComp;
				}
				refNView = nviewComp.getRefNView();
			}
			else {
				refNView = refNView.getNViewCompDetail(fieldLinkName).getRefNView();
			}
			// After one hop, the target field is the first child of the hop node, read inside the
			// referenced view.
			fieldLinkName = fieldTree.getChild(0).getText();
		}
		// The target view is loaded before the lookup, so a referenced form reached by the hop has
		// its components. Failures are logged, not thrown.
		try {
			refNView.loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form ", e);
		}
		// Numeric-id nodes are looked up by component id, anything else by link name.
		if(fieldTree.getType() == 707) {
			return refNView.getNViewCompDetail(Long.valueOf(fieldLinkName));
		}
		return refNView.getNViewCompDetail(fieldLinkName);
	}
	
	/**
	 * Loading wrapper that logs and swallows every exception. Callers continue and may later see
	 * null components.
	 */
	public void loadNViewCompDetails(NView refNView) {
		try {
			refNView.loadNViewCompDetails();
		}
		catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Resolves a field tree to the map that buildCPACriteria reads: TableName, ColumnName,
	 * isEncrypted, isMultiSelect, FormFields (the component ids to compare) and RelationshipPath.
	 * Callers pass either a wrapper node (type 176 or 27) or a numeric-id node (type 707); for any
	 * other shape no component is resolved.
	 */
	private HashMap<String, Object> constructFormFieldMap(NView parentNView,CommonTree fieldTree)
	{
		Long compID = null;
		int totalPaths = 0;
		NView refNView = parentNView;
		List<Long> relationShipIDs=new ArrayList<>();
		HashMap<String, Object> formFieldMap = new HashMap<>();
		List<Long> formFieldIDs = new ArrayList<>();
		boolean hasMultiSelectField=false;
		NViewComponent nviewCompDetail=null;
		if(fieldTree.getType() == 176 || fieldTree.getType() == 27) {
			// The wrapper's first child is the fetch variable, and its text must parse as a Long
			// component id.
			CommonTree childTree = (CommonTree) fieldTree.getChild(0);
			fieldTree = childTree;
			String fetVarName = fieldTree.getText();
			compID = Long.valueOf(fetVarName);
			if(!refNView.hasNViewComp(compID)) {
				try {
					refNView.loadNViewCompDetails();
				} catch (Exception e) {
		            logger.log(Level.INFO, "Unable to load form fields while constructColumnObj for the form {0,e}", new Object[]{refNView.getFormLinkName()});
				}
			}
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			// The first component has three outcomes. A custom field is compared directly. A group
			// component moves the search into its sub-form view. A related component starts a
			// relationship path through its referenced view.
			if(nviewCompDetail.isCustomField()) {
				formFieldIDs.add(compID);
			}
			else if(nviewCompDetail.isGroupComponent()){
				refNView = nviewCompDetail.getRefNView();
			}else if(Util.isRelatedComponent(nviewCompDetail) && totalPaths==0) {
				// Multi-select is remembered from the first related component. A path through a
				// multi-select lookup is therefore treated as multi-select even when the final
				// field is single-valued.
				hasMultiSelectField=nviewCompDetail.isMultiSelectComponent();
				refNView=nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				// The variable node's children are the hops followed by the target. Example: a
				// variable whose children are "200" and "300" gives totalPaths 1. "200" is
				// resolved in the lookup's form to move refNView, and "300" is the target read
				// after the loop.
				totalPaths=fieldTree.getChildCount()-1;
				for(int pathInd=0; pathInd<totalPaths; pathInd++) {
					// Each hop reads the child at index pathInd of the variable node. Only the
					// first related component's id goes into the relationship path; later hops
					// only move refNView.
					fieldTree = (CommonTree)childTree.getChild(pathInd);
					fetVarName = fieldTree.getText();
					compID = Long.valueOf(fetVarName);
					loadNViewCompDetails(refNView);
					nviewCompDetail=refNView.getNViewCompDetail(compID);
					refNView=nviewCompDetail.getRefNView();
				}
			}
			// For custom and group fields totalPaths is 0, so the target is the first child. After
			// a related path, the target is the last child.
			fieldTree = (CommonTree)childTree.getChild(totalPaths);
		}
		// The target view must be loaded before the numeric target lookup; load failures are
		// swallowed by the wrapper.
		loadNViewCompDetails(refNView);
		if(fieldTree.getType() == 707) {
			compID = Long.valueOf(fieldTree.getText());
			nviewCompDetail = refNView.getNViewCompDetail(compID);
			// A group target expands to every one of its sub-fields, so a criteria on the group
			// compares each sub-field. buildCPACriteria joins them with and or or.
			if(nviewCompDetail.isGroupComponent()) {
				NView groupNView = nviewCompDetail.getRefNView();
				groupNView.getNViewComponents().keySet().forEach(item -> formFieldIDs.add(groupNView.getNViewCompDetail((String) item).getComponentID()));
			}
			else if(nviewCompDetail.isIntegrationComponent()){
				// An integration component adds itself to the relationship path and is replaced by
				// the referenced component named by getRefNViewComp. That component's id becomes
				// the compared field.
				hasMultiSelectField=nviewCompDetail.isMultiSelectComponent();
				String comp=nviewCompDetail.getRefNViewComp();
				refNView=nviewCompDetail.getRefNView();
				relationShipIDs.add(nviewCompDetail.getComponentID());
				loadNViewCompDetails(refNView);
				nviewCompDetail=refNView.getNViewCompDetail(comp);
				formFieldIDs.add(nviewCompDetail.getComponentID());
			}
			else {
				formFieldIDs.add(compID);
			}
		}
		RelationshipPath relationshipPath = null;
		// A RelationshipPath exists only when a related or integration component was crossed. If
		// RelationshipPath.getInstance rejects the ids, the error is logged and the path stays
		// null, and the field ids are then used without a path.
		if(relationShipIDs.size() > 0) {
			Long[] RelationshipPathIDs = relationShipIDs.toArray(new Long[relationShipIDs.size()]);
			try {
				relationshipPath = RelationshipPath.getInstance(RelationshipPathIDs);
			} catch (DataValidationException | LimitationException e) {
				logger.log(Level.SEVERE, "Exception while obtaining relation path",e);
			}
		}
		// The table and column chosen here decide the data type used for case sensitivity. A
		// lookup or subform uses the referenced form's table and the column of the field it
		// displays. A multi-select or non-inline select uses the option table with the component's
		// own column. Anything else uses the component's own form table.
		if(nviewCompDetail.isLookup() || nviewCompDetail.isSubForm()) {
			NView lkpForm = nviewCompDetail.getRefNView();
			loadNViewCompDetails(lkpForm);
			formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
			formFieldMap.put("ColumnName", lkpForm.getNViewCompDetail(nviewCompDetail.getRefNViewComp()).getColumnName());
		}
		else if(nviewCompDetail.isMultiSelectComponent() || (nviewCompDetail.isSelectComponent() && !nviewCompDetail.isInlineComponent())) {
			formFieldMap.put("TableName", nviewCompDetail.getRefNViewTableName());
			formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
		}
		else {
			formFieldMap.put("TableName", nviewCompDetail.getNView().getTableName());
			formFieldMap.put("ColumnName", nviewCompDetail.getColumnName());
		}
		formFieldMap.put("isEncrypted", nviewCompDetail.getIsEncrypted());
		// True when the path crossed a multi-select component, or when the final field is a
		// multi-select or multi-user field. findCPAOperator relies on this to pick multi-select
		// operators.
		formFieldMap.put("isMultiSelect", hasMultiSelectField ? hasMultiSelectField : nviewCompDetail.isMultiSelectComponent() || nviewCompDetail.isMultiSelectUsersField());
		formFieldMap.put("FormFields", formFieldIDs);
		formFieldMap.put("RelationshipPath", relationshipPath);
		return formFieldMap;
	}
	/**
	 * Defaults to a case-sensitive comparison.
	 */
	public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator) {
		return getProperCriteria(columnObj, expressionVal, operator, true);
	}

	/**
	 * Criteria counterpart of the list handling in buildCriteria. A List becomes an Object array
	 * and feature 779 clears case sensitivity for it; scalars are passed as given.
	 */
	public Criteria getProperCriteria(Column columnObj, Object expressionVal, int operator, boolean isCaseSensitive) {
		if (expressionVal instanceof List){
			expressionVal = ((List)expressionVal).toArray();
			isCaseSensitive = FeatureUtil.isFeatureEnabled(779) ? false : isCaseSensitive;
		}
		return new Criteria(columnObj, expressionVal, operator, isCaseSensitive);
	}

	/**
	 * Uses the referencer's own expression evaluator. Callers that evaluate against a different
	 * evaluator call the longer overload.
	 */
	public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer, NView refNView, CommonTree criteriaTree, boolean isNegate) {
		return getDelugeCriteria(referencer, referencer.getExprEvaluator(), refNView, criteriaTree, isNegate);
	}

    /**
     * Turns a Deluge criteria syntax tree into a FieldCriteria, covering logical
     * combinations, date-based filters, function-style filters and plain
     * comparisons, with the value converted to the type of the target field.
     */
    public FieldCriteria getDelugeCriteria(ExecutionReferencer referencer,EvalExpression exprEvaluator, NView refNView, CommonTree criteriaTree, boolean isNegate) {

		// A null tree yields ID != 0 on the form's ID component, compared as BIGINT and
		// case-insensitive, so a fetch with no condition still gets a criteria object.
		FieldCriteria fieldCriteria = null;
		if (criteriaTree == null) {
			Long compId = refNView.getNViewCompDetail("ID").getComponentID();
			FormField formField = FormField.getInstance(compId);
			fieldCriteria = buildCriteria(formField, 0, BasicFieldOperator.NOT_EQUAL, false, "BIGINT");
			return fieldCriteria;
		}

		// A type 8 node is a wrapper whose first child holds the real condition. Unwrapping it
		// lets the dispatch below see the operator node.
		criteriaTree = criteriaTree.getType() == 8 ? (CommonTree) criteriaTree.getChild(0) : criteriaTree;
		// Only nodes with exactly two children combine the two sides. Type 645 joins them with
		// and, type 644 with or. Each side is built without negation; isNegate applies to the
		// combined result.
		if (criteriaTree.getChildCount() == 2 && (criteriaTree.getType() == 645 || criteriaTree.getType() == 644)) {
			FieldCriteria leftCri = getDelugeCriteria(referencer,exprEvaluator,refNView, (CommonTree) criteriaTree.getChild(0),false);
			FieldCriteria rightCri = getDelugeCriteria(referencer,exprEvaluator,refNView, (CommonTree) criteriaTree.getChild(1),false);
			if (criteriaTree.getType() == 645) {
				fieldCriteria = leftCri.and(rightCri);
			} else {
				fieldCriteria = leftCri.or(rightCri);
			}
		} else if (criteriaTree.getType() == 137) {
			/*
			 * criteriaTree.getChild(0) and criteriaTree.getChild(1) together
			 * name the built-in criteria, criteriaTree.getChild(2) holds its
			 * arguments
			 */
			String criteriaString = criteriaTree.getChild(0).getText() + " " + criteriaTree.getChild(1).getText();
			// The two name children are joined with one space. If BuiltInFunctions does not accept
			// the result, no criteria is built in this branch and fieldCriteria stays null.
			if (BuiltInFunctions.isValidCriteria(criteriaString)) {

				/* process the arguments */
				CommonTree argTree = (CommonTree) criteriaTree.getChild(2);
				// The optional type 138 child holds the count expression, which is evaluated and
				// parsed as a Long; without that child, count is null. The field comes from the
				// first child of the type 16 child.
				CommonTree countTree = (CommonTree) argTree.getFirstChildWithType(138);
				Long count = countTree == null ? null : Long.parseLong(exprEvaluator.evaluateExpression((CommonTree) countTree.getChild(0)).toString());

				CommonTree fieldTree = (CommonTree) argTree.getFirstChildWithType(16).getChild(0);
				HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
				Integer oprInt = BuiltInFunctions.getBuiltInInt(criteriaString, null);
				logger.log(Level.SEVERE,"Criteria :: Date/DateTime based Filter Criteria Used :: Operator :: {0}",oprInt);
				// The current time is taken in the DB time zone (getTimeZone) and shifted to the
				// app time zone, so day, week, month and year boundaries follow the app's
				// calendar.
				String appTimeZone = referencer.getSymbolTable().getTimeZone();
				String dbTimeZone = getTimeZone();
				EvalBuiltInFunction evalBuiltinFunc = new EvalBuiltInFunction(referencer.getSymbolTable().getDateFormat(), this.getTimeZone(), appTimeZone,referencer.getSymbolTable().is24HrFormat());
				Timestamp now = new Timestamp(System.currentTimeMillis());
				Timestamp appNow = DataTypes.convertTimeZone(now, dbTimeZone, appTimeZone);
				// Date-time columns store instants in the DB zone, so each computed boundary is
				// shifted back from the app zone. Date columns keep the app-zone value.
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				boolean isDateTimeColumn = nviewComp.isDateTimeComponent();
				FieldCriteria cri1 = null;
				FieldCriteria cri2 = null;
				Timestamp start = null, end = null;
				// Each case builds a half-open range: one bound with GREATER_EQUAL and one with
				// LESS_THAN, joined with and after the switch. Cases 376–379 end at today's
				// midnight and reach back count days, weeks, months or years. Cases 380–382 cover
				// the whole previous week, month or year. Cases 383–386 start at the next day,
				// week, month or year and reach forward count units. Cases 387–389 cover the next
				// whole unit, 390–392 the current one, and 393–396 a single unit count units ago.
				switch (oprInt) {
				case 376:
					// Example with count 7: start is today at 00:00, so the range runs from seven
					// midnights ago up to, but not including, today's midnight. Today's records
					// are excluded.
					start = evalBuiltinFunc.setTimeToZero(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subday(start, count), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 377:
					// The lower bound starts at the start of the current week, so the range covers
					// count whole weeks plus this week's days up to today's midnight.
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, count), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 378:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					start = evalBuiltinFunc.submonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 379:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = evalBuiltinFunc.subyear(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.setTimeToZero(appNow);
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 380:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					// Previous full week: from one week before this week's start up to this week's
					// start.
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subweek(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 381:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					// Here end holds the earlier bound. cri1 is field < start of this month and
					// cri2 is field >= start of last month, which gives the whole previous month.
					end = evalBuiltinFunc.submonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.GREATER_EQUAL);
					break;
				case 382:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.LESS_THAN);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.subyear(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					break;
				case 383:
					// Future ranges begin at tomorrow's midnight. Example with count 3: from
					// tomorrow 00:00 inclusive to four midnights from now exclusive, covering
					// three days.
					start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.addday(appNow, new Long(1)));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = evalBuiltinFunc.addday(start, count);
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 384:
					// Starts on the first day of next week and runs for count weeks.
					start = evalBuiltinFunc.addweek(evalBuiltinFunc.tostartofweek(appNow), new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, count), BasicFieldOperator.LESS_THAN);
					break;
				case 385:
					start = evalBuiltinFunc.addmonth(evalBuiltinFunc.tostartofmonth(appNow), new Long(1));
					end = evalBuiltinFunc.addmonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 386:
					start = evalBuiltinFunc.addyear(evalBuiltinFunc.tostartofyear(appNow), new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, count), BasicFieldOperator.LESS_THAN);
					break;
				case 387:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					// Next full week: from one week after this week's start up to two weeks after
					// it.
					cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(2)), BasicFieldOperator.LESS_THAN);
					break;
				case 388:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					// end is computed first from the month start, because start is then moved
					// forward one month. The range is next month only.
					end = evalBuiltinFunc.addmonth(start, new Long(2));
					start = evalBuiltinFunc.addmonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 389:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(2)), BasicFieldOperator.LESS_THAN);
					break;
				case 390:
					start = evalBuiltinFunc.tostartofweek(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					// Current week: from this week's start up to the start of next week, including
					// days still ahead.
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 391:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					end = evalBuiltinFunc.addmonth(start, new Long(1));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					end = isDateTimeColumn ? DataTypes.convertTimeZone(end, appTimeZone, dbTimeZone) : end;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, end, BasicFieldOperator.LESS_THAN);
					break;
				case 392:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 393:
					// A single day count days ago. Example with count 1: from yesterday 00:00
					// inclusive to today 00:00 exclusive.
					start = evalBuiltinFunc.setTimeToZero(evalBuiltinFunc.subday(appNow, count));
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addday(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 394:
					start = evalBuiltinFunc.tostartofweek(appNow);
					// A single week count weeks back: the week that starts count weeks before this
					// week's start, for exactly one week.
					start = evalBuiltinFunc.subweek(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addweek(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 395:
					start = evalBuiltinFunc.tostartofmonth(appNow);
					start = evalBuiltinFunc.submonth(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addmonth(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				case 396:
					start = evalBuiltinFunc.tostartofyear(appNow);
					start = evalBuiltinFunc.subyear(start, count);
					start = isDateTimeColumn ? DataTypes.convertTimeZone(start, appTimeZone, dbTimeZone) : start;
					cri1 = buildCPACriteria(formFieldMap, start, BasicFieldOperator.GREATER_EQUAL);
					cri2 = buildCPACriteria(formFieldMap, evalBuiltinFunc.addyear(start, new Long(1)), BasicFieldOperator.LESS_THAN);
					break;
				}
				// Both bounds must hold, so only values inside the half-open range match.
				fieldCriteria = cri1.and(cri2);
			}

		} else if (criteriaTree.getType() == 28) {
			// A type 28 node is a function-style filter such as contains or isEmpty. The function
			// node's text is the name and its type 31 child is the argument expression. Its type
			// 29 child, when present, wraps the field; otherwise the field is the function node's
			// first child.
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			String functionName = functionTree.getText();
			CommonTree argumentsTree = (CommonTree) functionTree.getFirstChildWithType(31);
			Object expressionVal = argumentsTree != null ? exprEvaluator.evaluateExpression((CommonTree) argumentsTree.getChild(0)) : null;
			// getFetchVal turns the evaluated argument into a plain value before it is used for
			// comparison.
			expressionVal = exprEvaluator.getFetchVal(expressionVal);
			CommonTree appNameVar = (CommonTree) functionTree.getFirstChildWithType(29);
			CommonTree fieldTree = appNameVar != null ? (CommonTree) appNameVar.getChild(0) : (CommonTree) functionTree.getChild(0);
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, fieldTree);
			NViewComponent nviewComponent = getNViewComponent(fieldTree, refNView);
			// Only startsWith and endsWith compare case-sensitively; contains and the other
			// functions are case-insensitive.
			boolean caseSensitive = functionName.equalsIgnoreCase("startsWith") || functionName.equalsIgnoreCase("endsWith");
			fieldCriteria = getFunctionCPACriteriaForFetchTask(nviewComponent, functionTree, caseSensitive, expressionVal, formFieldMap, isNegate);
		} else if (criteriaTree.getType() == 646) {
			CommonTree functionTree = (CommonTree) criteriaTree.getChild(0);
			fieldCriteria = getDelugeCriteria(referencer,exprEvaluator, refNView, functionTree, Boolean.TRUE);
		} else if (criteriaTree.getChildCount() == 0 && criteriaTree.getType() == 707 || criteriaTree.getChildCount()==1 && criteriaTree.getType() == 176 ) {
			// Operator precedence groups the condition as (a leaf id node) or (a wrapper with one
			// child). A bare field used as a condition is read as field == 1.
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView,criteriaTree);
			fieldCriteria = buildCPACriteria(formFieldMap, 1,BasicFieldOperator.EQUAL);
		} else {
			// The remaining nodes are binary comparisons: the node's text is the operator, child 0
			// is the field and child 1 is the value expression.
			CommonTree expression = (CommonTree) criteriaTree.getChild(1);
			try {
				refNView.loadNViewCompDetails();
			} catch (Exception e) {
				logger.severe("Unable to load form fields while constructColumnObj for the form " +  refNView.getFormLinkName());
			}
			HashMap<String, Object> formFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(0));
			Object expressionVal = null;
			// When the value side names another field of the same form, the criteria compares two
			// columns. The value becomes a FormField built from that field's first id and path,
			// and buildCriteria then turns case sensitivity off.
			if (expression.getType() == 707 && refNView.hasNViewComp(Long.valueOf(expression.getText()))) {
				HashMap<String, Object> exprformFieldMap = constructFormFieldMap(refNView, (CommonTree) criteriaTree.getChild(1));
				List<Long> formFields = (List<Long>) exprformFieldMap.get("FormFields");
				RelationshipPath relationshipPath = (RelationshipPath) exprformFieldMap.get("RelationshipPath");
				Long formCompId = formFields.get(0);
				expressionVal = FormField.getInstance(relationshipPath, formCompId);
			} else {
				CommonTree fieldTree = (CommonTree) criteriaTree.getChild(0);
				NViewComponent nviewComp = getNViewComponent(fieldTree, refNView);
				// A field id on the value side, while a record form is running, reads that field's
				// current value instead of evaluating the node.
				if (expression.getType() == 707 && referencer.getRunTimeForm() != null) {
					expressionVal = exprEvaluator.getFieldValue(Long.valueOf(expression.getText()));
				} else {
					expressionVal = exprEvaluator.evaluateExpression(expression);
				}
				// Users fields store user ids, so names or emails from the script are mapped to
				// ids first. No match gives INVALID_USER_NAME in place of a value, or a
				// one-element list holding it when a non-empty list found none. The criteria
				// therefore still carries a comparison value. An empty input list stays empty.
				if (nviewComp.isSystemLookup() && expressionVal != null) {
					List val = getUserIDs(fieldTree, true, expressionVal, nviewComp);
					if (expressionVal instanceof List) {
						if(val.isEmpty() && !((List) expressionVal).isEmpty()){
							val.add(OperatorConstants.INVALID_USER_NAME);
						}
						expressionVal = val;
					} else {
						expressionVal = val.isEmpty() ? OperatorConstants.INVALID_USER_NAME : val.get(0);
					}
				}

				DelugeType delugeDataType = DelugeType.fromStringType(nviewComp.getDataType());
				try {
					// A ValueInterface is a fetched record or collection. For a group component,
					// its primary keys are compared. For a lookup, the value side uses the data
					// type of the field the lookup displays and the record's display values are
					// read; a single non-collection value becomes its first element, or null.
					// Without a component, all values of the reference form's based ID column are
					// used.
					if (expressionVal instanceof ValueInterface) {
						NViewComponent refComponent = ((ValueInterface) expressionVal).getNViewComponent();
						DelugeType dataType = DelugeType.LIST;
						if (refComponent != null) {
							NViewComponent originalComponent = refComponent;
							if (refComponent.isGroupComponent()) {
								expressionVal = ((ValueInterface) expressionVal).getPKs();
							} else {
								if (refComponent.isLookup()) {
									NView tempRefComp = refComponent.getRefNView(); 
								    try {
								       tempRefComp.loadNViewCompDetails();
								       }catch(Exception ex) {
								        logger.log(Level.INFO, "Unable to load refForm");
								       }
								    refComponent = tempRefComp.getNViewCompDetail(refComponent.getRefNViewComp());
								}
								if(refComponent != null) {
									dataType = DelugeType.fromStringType(refComponent.getDataType());
									ValueInterface valObj = (ValueInterface)expressionVal;
									List lookupValList = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
									expressionVal = lookupValList;
									if (!originalComponent.isMultiSelectComponent() && !valObj.isCollection()) {
										if (lookupValList != null && lookupValList.size() > 0) {
											expressionVal = lookupValList.get(0);
										} else {
											expressionVal = null;
										}
									} else {
										dataType = DelugeType.LIST;
									}
								}
							}
						} else {
							refComponent = ((ValueInterface) expressionVal).getReferenceForm().getNViewCompDetail(((ValueInterface) expressionVal).getReferenceForm().getBasedIDColumn());
							expressionVal = exprEvaluator.getLookupFieldValues((ValueInterface) expressionVal);
						}
						// The value is cast to the chosen Deluge type. A ParseException is caught
						// by the outer handler and only logged.
						expressionVal = expressionVal != null ? DataTypesUtil.typeCast(expressionVal, dataType, referencer) : null;
					}
					// A list field compared with one value gets a one-element list, which matches
					// the multi-select operators.
					if (delugeDataType == DelugeType.LIST && expressionVal != null && !(expressionVal instanceof List)) {
						List temp = new ArrayList();
						temp.add(expressionVal);
						expressionVal = temp;
					} else if (expressionVal instanceof Boolean) {
						// Booleans are stored as integers, so true compares as 1 and false as 0.
						expressionVal = ((Boolean) expressionVal).booleanValue() ? 1 : 0;
					} else if (expressionVal instanceof Timestamp && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
						try {
							// A timestamp compared by equality with a date-time field goes through
							// validateAndGetValue, which applies the same zone conversion used for
							// stored values.
							expressionVal = (Timestamp) validateAndGetValue(nviewComp, expressionVal, false, false);
						} catch (Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] { e.getMessage() });
						}
					} else if (expressionVal instanceof Date && nviewComp.isDateTimeComponent() && (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.EQUAL || DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL)) {
						// A plain date compared by equality with a date-time field covers the
						// whole day. Example: a date at 00:00 yields field >= 00:00:00.000 and
						// field < 23:59:59.999 of that day, and != negates the pair. Encrypted
						// columns skip the range and compare with the converted instant alone.
						boolean isEncryted = (Boolean) formFieldMap.get("isEncrypted");
						Date dt = (Date) expressionVal;
						Timestamp time1 = new Timestamp(dt.getTime());
						try {
							time1 = (Timestamp) validateAndGetValue(nviewComp, time1, false, false);
						} catch (Exception e) {
							logger.log(Level.INFO, "Unable to convert Date {0}", new Object[] { e.getMessage() });
						}
						if (!criteriaTree.getText().equals(">") && !isEncryted) {
							// a date compared with a date-time field covers the whole day
							expressionVal = new Timestamp(time1.getTime() + 86400000L - 1L);
							fieldCriteria = buildCPACriteria(formFieldMap, time1, ">=").and(buildCPACriteria(formFieldMap, expressionVal, "<"));
							if (DelugeCPAConstants.getBasicCPACriteriaOperator(criteriaTree.getText()) == BasicFieldOperator.NOT_EQUAL) {
								fieldCriteria = fieldCriteria.negate();
							}
						} else if (isEncryted) {
							expressionVal = time1;
						}
					} else {
						if (expressionVal != null) {
							// If the value's own Deluge type differs from the field's type and is
							// not NVIEW, the value is cast to its own type instead. A text field
							// compared with a number therefore keeps the number.
							DelugeType delugeValType = DelugeType.getDataType(expressionVal);
							if(delugeValType != null && !delugeValType.equals(DelugeType.NVIEW) && !(delugeValType.getTypeAsString().equals(delugeDataType.getTypeAsString()))){
								delugeDataType = delugeValType;
							}
							expressionVal = DataTypesUtil.typeCast(expressionVal, delugeDataType, referencer);
						}
						try {
								// A lookup whose displayed field is a date-time is validated as
								// that field, so the value is converted like the referenced
								// column.
								if (nviewComp.isLookup()) {
									refNView = nviewComp.getRefNView();
									refNView.loadNViewCompDetails();
									NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
									if (refComp.isDateTimeComponent()) {
										nviewComp = refComp;
									}
								}
								// Time fields compare using the storage Time type produced by
								// extractcdaTimeValue.
								if (nviewComp.isTimeComponent()) {
									expressionVal = expressionVal == null ? expressionVal : extractcdaTimeValue(expressionVal, nviewComp.getNView().getSymbolTable().getDateFormat());
								}
								if (nviewComp.isDateComponent() || nviewComp.isDateTimeComponent()) {
									// Each list element of a date or date-time criteria is
									// converted separately. Long elements for type 22 are only
									// logged before conversion.
									if (expressionVal instanceof List) {
										List<Object> temp = new ArrayList<Object>();
										for (Object eachElement : (List) expressionVal) {
												if (nviewComp.getComponentType() == 22 && eachElement instanceof Long) {
													logger.log(Level.SEVERE,
															"DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}",
															new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
												}
											Object validatedValue = validateAndGetValue(nviewComp, eachElement, false, false);
											temp.add(validatedValue);
										}
										expressionVal = temp;
									} else {
										if (nviewComp.getComponentType() == 22 && expressionVal instanceof Long) {
											logger.log(Level.SEVERE,"DATE_TIME instanceof Long case in criteria:: App :: {0} WorkflowType :: {1} FileId :: {2}", new Object[] { referencer.getSystemProperties().getAppName(), referencer.getSystemProperties().getActionType(), referencer.getFileID() });
										}
										expressionVal = validateAndGetValue(nviewComp, expressionVal, false, false);
									}
								} else if (nviewComp.isLinkField() && expressionVal != null) {
									// Link field values are picklist option texts, wrapped as
									// ZCMFormPicklistOption objects bound to this component; a
									// list becomes an array of them.
									ZCMFormComponent linkComp = new ZCMFormComponent(nviewComp.getComponentID());
									if (expressionVal instanceof String) {
										expressionVal = new ZCMFormPicklistOption(linkComp, (String) expressionVal);
									} else if (expressionVal instanceof List) {
										List<ZCMFormPicklistOption> optionsList = new ArrayList();
										List<String> optionValues = (List<String>) expressionVal;
										for (String optionVal : optionValues) {
											optionsList.add(new ZCMFormPicklistOption(linkComp, optionVal));
										}
										expressionVal = optionsList.toArray();
									}
								}
						} catch (Exception e) {
							// Any failure in this block leaves expressionVal as it was after
							// casting and only logs the value's class.
							logger.log(Level.INFO, "Unable to type cast {0} to  {1} based on the field type", new Object[] { expressionVal == null ? null : expressionVal.getClass(), delugeDataType });
						}
					}
				} catch (ParseException e) {
					logger.log(Level.INFO, "Unable to type cast {0} to  {1}", new Object[] { expressionVal.getClass(), delugeDataType });
				}
			}
			// A whole-day range built above is kept. Otherwise the comparison is built from the
			// node's operator text through findCPAOperator.
			fieldCriteria = fieldCriteria == null ? buildCPACriteria(formFieldMap, expressionVal, criteriaTree.getText()) : fieldCriteria;
		}
		// The negation is applied after whichever branch ran. The and/or branch builds its sides
		// without it, and the type 646 branch passes true to its child.
		fieldCriteria = isNegate ? fieldCriteria.negate() : fieldCriteria;
		return fieldCriteria;
	}

    /**
     * Converts a value to the storage Time type. A Timestamp is printed, parsed with the SQL date
     * format plus HH:mm:ss, and reprinted as time only; DateFormat.parse ignores trailing text
     * such as the ".0" fraction. Other values must already be time text. Unlike extractTimeValue,
     * this does not turn the result into java.sql.Time.
     */
    private Object extractcdaTimeValue(Object value, String dateFormat) throws Exception {
        String newTime = value.toString();
        if (value instanceof Timestamp) {
            String format = TransactionUtil.sqlDateFormat + " " + "HH:mm:ss"; // datevalue + " " + timevalue
            Date date = new SimpleDateFormat(format).parse(newTime);
            newTime = new SimpleDateFormat("HH:mm:ss").format(date);
        }

        Time timeValue = Time.from(newTime);
        return timeValue;
    }

    /**
     * Builds the CPA criteria for a function-style filter. Users fields compare resolved user ids.
     * Group fields support contains and isEmpty, and link fields support only isEmpty. For other
     * fields, isEmpty means null on multi-select fields and null or "" otherwise, and the
     * remaining functions map through DelugeCPAConstants. Any unsupported pair returns null.
     */
    public FieldCriteria getFunctionCPACriteriaForFetchTask(NViewComponent nviewComponent,CommonTree functionTree, boolean caseSensitive,
                                                            Object expressionVal, HashMap<String,Object> formFieldMap, boolean isNegate) {

        FieldCriteria cri = null;
        String functionName = functionTree.getText();
        if (nviewComponent != null) {
            boolean isMultiSelect = (Boolean)formFieldMap.get("isMultiSelect");
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                // When no users match, the criteria tests the field for null (IS_NULL on
                // multi-user fields) instead of comparing with an empty list.
                if (((List) expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE, "logger for userfield case");
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, null, MultiSelectDeprecatedOperator.IS_NULL) :
                                        buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL);
                }
                else{
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal, MultiSelectDeprecatedOperator.CONTAINS_ANY) :
                            buildCPACriteria(formFieldMap, expressionVal, BasicFieldOperator.IN);
                }
            }
            else if(nviewComponent.isGroupComponent()) {
                if(functionName.equals("contains")) {
                    // isAnd false joins the per-sub-field contains checks with or, so a match in
                    // any sub-field is enough; the comparison is case-insensitive.
                    cri = isMultiSelect ? buildCPACriteria(formFieldMap, expressionVal,MultiSelectDeprecatedOperator.CONTAINS,false,false) :
                                    buildCPACriteria(formFieldMap, expressionVal,BasicFieldOperator.CONTAINS,false,false);
                }
                else if(functionName.equals("isEmpty")) {
                    // isAnd true: the group counts as empty only when every sub-field is null.
                    cri = isMultiSelect?buildCPACriteria(formFieldMap, null,MultiSelectDeprecatedOperator.IS_NULL,false,true):
                                    buildCPACriteria(formFieldMap, null,BasicFieldOperator.EQUAL, false,true);
                }
            }
            else if (nviewComponent.isLinkField()) {
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = buildCPACriteria(formFieldMap,null,BasicFieldOperator.EQUAL);
                } 
            }
            else {
                if(functionName.equalsIgnoreCase("isEmpty")) {
                    if (isMultiSelect) {
                        cri = buildCPACriteria(formFieldMap,null,MultiSelectDeprecatedOperator.IS_NULL);
                    }
                    else {
                        // Single-valued fields count both "" and null as empty. The two tests are
                        // case-insensitive and joined with or.
                        cri = buildCPACriteria(formFieldMap, "", BasicFieldOperator.EQUAL, false, true);
                        cri = cri.or(buildCPACriteria(formFieldMap, null, BasicFieldOperator.EQUAL, false, true));
                    }                    	
                }
                else {
                    if (isMultiSelect) {
                        // contains with a list on a multi-select field needs every listed option
                        // to be present (HAS_ALL).
                        if (functionName.equals("contains") && expressionVal instanceof List) {
                            cri = buildCPACriteria(formFieldMap, expressionVal, MultiSelectOperator.HAS_ALL, caseSensitive, true);
                        } else {
                            cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getMultiCPACriteriaOperator(functionName), caseSensitive, true);
                        }

                    } else {
                        cri = buildCPACriteria(formFieldMap, expressionVal, DelugeCPAConstants.getBasicCPACriteriaOperator(functionName), caseSensitive, true);
                    }
                }
            }
        }
        return cri;
    }

    /**
     * Query-builder counterpart of getFunctionCPACriteriaForFetchTask. It produces Criteria on
     * Column objects and, for group fields, adds joins to the SelectQuery. notcontains and matches
     * are only logged and then handled normally.
     */
    public Criteria getFunctionCriteriaForFetchTask(Query qry,NView parentNView,NViewComponent nviewComponent,CommonTree functionTree,Boolean caseSensitive,Object expressionVal, Column columnObj) {
        Criteria cri = null;
        String functionName = functionTree.getText();
        switch(functionName.toLowerCase()){
            case "notcontains":
                logger.log(Level.SEVERE,"NOT CONTAINS in fetch Records Criteria");
                break;
            case "matches":
                logger.log(Level.SEVERE,"MATCHES in fetch Records Criteria");
                break;
        }
        if (nviewComponent != null) {
            if (nviewComponent.isSystemLookup()) {
                expressionVal = getUserIDs(functionTree, caseSensitive, expressionVal, nviewComponent);
                
                // Same empty-user rule as the CPA variant: no ids gives a null comparison on the
                // column.
                if(((List)expressionVal).isEmpty()) {
                    logger.log(Level.SEVERE,"logger for userfield case");
                    cri = getProperCriteria(columnObj, null,  QueryUtil.getCriteriaOperator("="));
                } else {
                    cri = getProperCriteria(columnObj, expressionVal,  QueryUtil.getCriteriaOperator("in"));
                } 
            }
            else if(nviewComponent.isLinkField())
            {    
                if (functionName.equalsIgnoreCase("isEmpty")) {
                    cri = getProperCriteria(columnObj, null,  QueryUtil.getCriteriaOperator("="));
                }
            }
            else if(nviewComponent.isGroupComponent()) {
                if(functionName.equals("contains")) {
					CommonTree fieldTree = (CommonTree)functionTree.getChild(0);
					String aliasCompID ="";
					SelectQuery selQry =(SelectQuery) qry;
					fieldTree.getType();
				   	// Behind a wrapper node, the group component may sit behind lookups. Each hop
				   	// moves parentNView to the referenced form, and the hop ids build a prefix so
				   	// that joined tables get distinct aliases.
				   	if(fieldTree.getType() == 176 || fieldTree.getType() == 27 ) {
					   	//get the fetch variable and its corresponding NViewComponent
					   	fieldTree = (CommonTree)fieldTree.getChild(0);
					   	String fetVarName = fieldTree.getText();
					   	nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
					   	parentNView = nviewComponent.getRefNView();
					   	int totalPaths = fieldTree.getChildCount()-1;
					   	if(totalPaths > 0 || nviewComponent.isAliasedLookup()){
						   	// Example: variable 100 with children 200 and 300 gives totalPaths 1
						   	// and prefix "100_". 200 is appended only when it is not the last hop
						   	// or the current component is an aliased lookup, and 300 is the group
						   	// component.
						   	aliasCompID = fetVarName + "_";
						}
						for(int child = 0; child < totalPaths; child++) {
							try {
								parentNView.loadNViewCompDetails();
							}
                            catch(Exception e){
                                logger.log(Level.INFO,"Unable to load form fields while constructColumnObj for the form ",e);
                            }
							fetVarName = fieldTree.getChild(child).getText();
						    if((child+1 < totalPaths) || nviewComponent.isAliasedLookup()){
								aliasCompID = aliasCompID + fetVarName + "_";
							}
							nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fetVarName));
							parentNView = nviewComponent.getRefNView();
						}
						nviewComponent = parentNView.getNViewCompDetail(Long.valueOf(fieldTree.getChild(totalPaths).getText()));
				   }
					
					NView groupNView = nviewComponent.getRefNView();
					String groupTableName = groupNView.getTableName();
					// Aliases follow "<prefix><groupComponentId>_<groupTable>" for the group table
					// and "<prefix><table>" for the owning table, so the same group reached
					// through different paths is joined separately.
					String childAlias = aliasCompID + nviewComponent.getComponentID() + "_" + groupTableName;
					String tableName = parentNView.getTableName();
					String tableAlias = aliasCompID + tableName;
					Iterator<String> iter = groupNView.getNViewComponents().keySet().iterator();
										
					//Add Join
					if(!selQry.isTableInJoin(childAlias))
					{
						// The join is added once per alias, so several contains checks on one
						// group share a single join.
						Join refJoin = new Join(new Table(tableName, tableAlias),new Table(groupTableName, childAlias),new String[]{nviewComponent.getColumnName()},new String[]{groupNView.getPk()}, 1);
						selQry.addJoin(refJoin);
					}
					// One criteria per sub-field of the group, joined with or: the record matches
					// when any sub-field satisfies the function.
					while (iter.hasNext()) {
						NViewComponent subComp = groupNView.getNViewCompDetail(iter.next());
						Column subCompColumnObj= new Column(childAlias, subComp.getColumnName());
						QueryUtil.setColumnDataType(subCompColumnObj, groupTableName);
						
						Criteria subCriteria = getProperCriteria(subCompColumnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()));
						cri = cri == null ? subCriteria : cri.or(subCriteria);
					}
				}
                else if (functionName.equals("isEmpty")) {
                    // Comparator 0 with a null value tests the group column for no value.
                    cri = getProperCriteria(columnObj, null, 0);
                }
            }
            else
            {
                if(functionTree.getText().equalsIgnoreCase("isEmpty"))
                {
                    // Empty text and null both count as empty.
                    cri = getProperCriteria(columnObj, "", 0);
                    cri = cri.or(getProperCriteria(columnObj, null, 0));
                    logger.log(Level.INFO,"::IS EMPTY FUNC CRITERIA:::");
                }
                else{
                	cri = getProperCriteria(columnObj, expressionVal, QueryUtil.getCriteriaOperator(functionTree.getText()), caseSensitive.booleanValue());
                }	
            }
        }
        return cri;
    }

/**
 * Finds the user sub-field named in a users-field expression. It walks down first children while a
 * node has children or its text is numeric (a component id); the leaf's text is the sub-field.
 * "Email" maps to EMAIL_ID, other names are upper-cased, and reaching no leaf gives USER_NAME.
 * Example: an id node with child "Email" gives EMAIL_ID, and a bare id node gives USER_NAME.
 */
public String subCompName(CommonTree exprTree)
{
    while((exprTree != null) && ((exprTree.getChildCount() > 0) || DataTypes.isNumber(exprTree.getText())))
    {
        exprTree = (CommonTree) exprTree.getChild(0);
    }
    if(exprTree != null)
    {
        String subComp =exprTree.getText();
        if("Email".equalsIgnoreCase(subComp))
        {
           return "EMAIL_ID";
        }

        return subComp.toUpperCase();
    }

    return "USER_NAME";
}


/**
 * Converts names or emails to MyUsers ids for a users field. Under a function node (type 28), the
 * operator comes from the function name and the field is its first child. Otherwise a List uses
 * comparator 8 and a scalar uses 0. Scalar user names, and emails for select type 1, are resolved
 * through account metadata without a query. The remaining cases query MyUsers on the sub-field
 * column and return every matching USER_ID.
 */
public List getUserIDs(CommonTree exprTree, Boolean caseSensitive,Object expressionVal, NViewComponent nviewComp) {
    int opr;
    if(exprTree.getParent().getType() == 28)
    {
        opr = QueryUtil.getCriteriaOperator(exprTree.getText());
        exprTree = (CommonTree) exprTree.getChild(0);
    }
    else
    {
        // Comparator 8 matches any value of an array and 0 matches a single value, as in the other
        // criteria code in this class.
        opr = expressionVal instanceof List ? 8 : 0;

        if (opr == 0 ) {

            Long userId = null;
            String subComponentName = subCompName(exprTree);
            switch(subComponentName)
            {
                case "USER_NAME" : 
                    userId = getUserIdFromUserName(expressionVal);
                    // A miss returns an empty list, which callers turn into a null test or
                    // INVALID_USER_NAME.
                    return userId!=null ? Arrays.asList(userId) : new ArrayList();
                case "EMAIL_ID" : 
                    Integer userFieldsType = ((SystemLookupComponentBean)nviewComp).getSystemSelectType();
                    if(userFieldsType.intValue() == 1){
                        userId = getUserIdFromEmailId(expressionVal);
                        return userId!=null ? Arrays.asList(userId) : new ArrayList();
                    }
                    // Emails for other select types, such as the portal users named in the log,
                    // fall through to the MyUsers query below.
                    logger.log(Level.SEVERE,"Fetch Criteria 'EQUALS' with Portal User Email ID");
                    break;
                default :
                    logger.log(Level.SEVERE,"Users Field Fetch Criteria with SubField :: {0}", subComponentName);
                    break;
            }
        }
    }
    
    try {
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers", "USER_ID"));
        // The column is chosen from the tree again with subCompName, so a user-name or email
        // sub-field compares the matching MyUsers column.
        sq.setCriteria(getProperCriteria(new Column("MyUsers",subCompName(exprTree)),expressionVal,opr,caseSensitive.booleanValue()));
        DataObject dataObject = PopulationUtil.getPersistence().get(sq);
        Iterator rows = dataObject.getRows("MyUsers");
        expressionVal = new ArrayList();
        while (rows.hasNext()) {
            Object row = rows.next();
            Long userID = Long.valueOf((((Row) row).get("USER_ID").toString()));
            ((List) expressionVal).add(userID);
        }
    } catch (DataAccessException e) {
        // If the query fails, the input is returned unchanged instead of being converted to ids.
        logger.log(Level.INFO, "fetching user ids:::");
    }
    return (List)expressionVal;
    }

    /**
     * Returns null for null or empty input, and for any lookup error after logging it;
     * getUserIdFromUserName follows the same rule.
     */
    public Long getUserIdFromEmailId(Object emailID){
        try{
            if (emailID == null || emailID.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromEmailid(emailID.toString());
            
        }
        catch(Exception ex){
            logger.log(Level.SEVERE,"Exception while fetcing UserID from Meta", ex);
            return null;
        }
    }
    
    public Long getUserIdFromUserName(Object userName) {
        try {
            if (userName == null || userName.toString().isEmpty()) {
                return null;
            }
            return ZCAccountUsers.getInstance().getUserIdFromUserName(userName.toString());

        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception while fetcing UserID from Meta", ex);
            return null;
        }
    }
    
    
    /**
     * Reads an uploaded file as the admin user and returns a map with status, filecontent,
     * filelength, filename and filetype. status is true only when the size in whole megabytes
     * exceeds 15: 15.9 MB gives 15 and false, 16 MB gives true. Any failure is logged and the map
     * is returned as filled so far, possibly empty. getCustomFetchValue treats an empty map as no
     * file.
     */
    public Hashtable<String, Object> getFileContent(String filePath, String adminUserDisp) {
      Hashtable<String, Object> returnMap = new Hashtable<String, Object>();
      int oneMB = 1024 * 1024;
      byte[] bytes = null;
      try {
        logger.log(Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}", new Object[]{filePath, adminUserDisp});
        bytes = AppCreatorUtil.getDocumentContent(adminUserDisp, filePath, true);
        returnMap.put("status", (bytes.length > 0) && (((bytes.length) / oneMB) > 15));
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");
        try {
          String fileType = "";
          if (filePath != null && !filePath.isEmpty()) {
            // The type is the text after the last dot of the path and is used only in the size
            // logs. Example: "a/report.v2.pdf" gives "pdf", and a path without a dot gives "".
            String[] filetypearray = filePath.split("\\.");
            fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length - 1] : fileType;
          }
          // The size bands are only logged; none of them changes the returned map.
          if ((bytes.length) > (50 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (15 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (10 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (5 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}", new Object[]{((bytes.length) / (oneMB)), fileType});
          }
          if ((bytes.length) > (oneMB) && (bytes.length) < (5 * oneMB)) {
            logger.log(Level.SEVERE, "FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}", new Object[]{((bytes.length) / oneMB), fileType});
          }
        } catch (Exception z) {
          logger.log(Level.SEVERE, "Exception Occured");
        }
      } catch (Exception e) {
        logger.log(Level.SEVERE, "Exception", e);
      }
      return returnMap;
    }
    /**
     * Shares or unshares a component with the given users using the admin ZUID. Apps on the
     * permission model return at once without changes. A missing app raises a generic Exception.
     * Errors thrown while sharing are caught and not rethrown.
     */
    public void executeShareTask(Integer compTypeInt, Long compID, List shareTos, boolean isShare) throws Exception {
      try {
        ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(((DelugeSystemProps) systemProps).getAppLinkName());
        if (zcapp.isPermissionModelApp()) {
          return;
        }
      } catch (MissingMetaObjectException e) {
        throw new Exception("Error while Executing Share task");
      }
      List<Object> returnList = new ArrayList<Object>();
      if (isShare) {
        try {
          ShareUtil.shareUsers(shareTos, compID, compTypeInt, systemProps.getAdminZUID().toString());
        } catch (ZohoCreatorException ze) {
          returnList.add(ze.getMessage());
        }
      } else {
        returnList = ShareUtil.removeSharing(shareTos, compID, compTypeInt, systemProps.getAdminZUID().toString());
      }
    }

    
/**
 * Queries Form_Component for the given component ids, applying comparator 9 to the id list,
 * limited to mandatory components of the view's form. If any row comes back, an ExecutionException
 * lists their labels, for example [Name, Email]. No rows means the check passes.
 */
@Override
public void checkForMandatoryFields(NView refNView, Set<Long> columnsList) throws DataAccessException, ExecutionException {
    com.adventnet.ds.query.SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
    query.addSelectColumn(new Column(null, "*"));
    Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), columnsList.toArray(), 9);
    cr = cr.and(new Criteria(new Column("Form_Component", "IS_MANDATORY"), Boolean.TRUE, 0));
    cr = cr.and(new Criteria(new Column("Form_Component", "FORM_ID"), refNView.getFormID(), 0));
    query.setCriteria(cr);
    DataObject dataObject = PopulationUtil.getPersistence().get(query);
    Iterator<Row> rows = dataObject.getRows("Form_Component");
    List<String> columns = new ArrayList<>();
    while (rows.hasNext()) {
      Row row = rows.next();
      String labelName = FormUtil.getLabelNameFromRow(row);
      columns.add(labelName);
    }
    if (columns.size() > 0) {
      throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()}, -1);
    }
  }

    
    
  /**
   * Loads the rows whose column matches any of the given values and turns each into an Entity
   * keyed by the "<table>_PK" column. A DataAccessException is logged and the entities built so
   * far are returned.
   */
  public List<Entity> getEntityForHardCodedValues(String tableName, String columnName, List pkValues) {
      List<Entity> entities = new ArrayList<>();
      try {
        Iterator<Row> iterRow = ExecutionUtil.getRecord(tableName, columnName, pkValues.toArray(), null);
        while (iterRow.hasNext()) {
          Row r = iterRow.next();
          Entity entity = Util.convertRowToEntity(r, tableName + "_PK");
          entities.add(entity);
        }
      } catch (DataAccessException e) {
        logger.log(java.util.logging.Level.SEVERE, "Exception", e);
      }
      return entities;
  }
  
  /**
   * Moves a date or timestamp between the app time zone and the DB zone. java.sql.Date values get
   * the current time of day appended before conversion and are then cut back to a date, so the
   * zone shift at this moment decides whether the day changes. Timestamps are reconverted with the
   * format plus HH:mm:ss. Other values are parsed from text with the format in timeZone and
   * returned as java.sql.Date. Parse failures return the input.
   */
  public Object convertDateTimeValue(String dateFormat, String timeZone, Object value) {
      if (value instanceof java.sql.Date) {
        java.util.Date dateVal = (java.util.Date) value;
        Timestamp currentDateTime = new java.sql.Timestamp(System.currentTimeMillis());
        try {
          String time = " " + currentDateTime.getHours() + ":" + currentDateTime.getMinutes() + ":" + currentDateTime.getSeconds();
          dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString() + time, dateFormat, timeZone, getTimeZone());
          dateVal = new java.sql.Date(dateVal.getYear(), dateVal.getMonth(), dateVal.getDate());
        } catch (ParseException e) {
          dateVal = (java.sql.Date) value;
        }
        return dateVal;
      }
      if (value instanceof Timestamp) {
        dateFormat = dateFormat + " HH:mm:ss";
        Timestamp dateVal = (Timestamp) value;
        try {
          dateVal = (Timestamp) DataTypes.convertStringToDate(dateVal.toString(), dateFormat, timeZone, getTimeZone());
        } catch (ParseException e) {
          dateVal = (Timestamp) value;
        }
        return dateVal;
      }
      if (dateFormat != null) {
        DateFormat df = new SimpleDateFormat(dateFormat);
        try {
          if (timeZone != null) {
            df.setTimeZone(TimeZone.getTimeZone(timeZone));
          }
          java.util.Date theDate = df.parse(value.toString());
          if (value instanceof Timestamp) {
            return new Timestamp(theDate.getTime());
          } else {
            Calendar cd = Calendar.getInstance();
            cd.setTime(theDate);
            return new java.sql.Date(cd.getTimeInMillis());
          }
        } catch (ParseException pe) {
          logger.log(java.util.logging.Level.INFO, "Unable to parse the date or timestamp value : " + pe.getMessage(), pe);
          return value;
        }
      }
      return value;
  }
  
  /**
   * Builds another application's symbol table. Any failure is logged and returns null.
   */
  public SymbolTable getAppBean(String ownerZUID, String appLinkName) {
    try {
      DelugeAppBean otherApp = (DelugeAppBean) BeanCreationUtil.getAppBean(ownerZUID, appLinkName);
      return otherApp;
    } catch (Exception e) {
      logger.log(java.util.logging.Level.INFO, "Unable to create other app : " + e.getMessage());
      return null;
    }
  }

	/**
	 * Same conversion as extractcdaTimeValue, but returns java.sql.Time, for callers outside the
	 * CPA path.
	 */
	public java.sql.Time extractTimeValue(Object value, String dateFormat) throws Exception {
		String newTime = value.toString();
		if (value instanceof java.sql.Timestamp) {
			String format = TransactionUtil.sqlDateFormat + " " + "HH:mm:ss";
			java.util.Date date = (new SimpleDateFormat(format).parse(newTime));
			newTime = (new SimpleDateFormat("HH:mm:ss").format(date));
		}

		Time timeValue = Time.from(newTime);
		return timeValue.getSQLTime();
	}
	
	/**
	 * Converts and checks one value for a component before it is stored, dispatching on component
	 * type. Length, email, number, user and file checks raise ExecutionException with message
	 * keys. Null returns null at once. After the type step, listed types get a column-length
	 * check, and the value is encrypted when encrypt is true and the field is encrypted. Criteria
	 * code passes encrypt false so comparison values stay plain. isCpa selects the Time type for
	 * time fields.
	 */
	@Override
	public Object validateAndGetValue(NViewComponent nviewComp, Object value, boolean encrypt, boolean isCpa) throws Exception {
		// The form field metadata is read before the null check. The date checks, the
		// column-length check and encryption all use it.
		ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		if(value == null) {
			return value;
		}
		try {
			switch (nviewComp.getComponentType()) {
			
			case 1:
				// Length is checked on the value's text before any date formatting. Dates stored
				// in a text field are formatted with the app's date format and 24-hour setting
				// unless feature 346 is on; all other values become their toString text.
				SingleLineComponentBean textComp = (SingleLineComponentBean) nviewComp;
				if (textComp.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] { nviewComp.getLinkName(), textComp.getMaxLength() + "" },  -1);
				}
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
					break;
				}
				value = value.toString();
				break;
			// Same date-to-text rule as single-line text, without a length check here.
			case 3:
			case 24:
			case 36: {
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
					break;
				}
				value = value.toString();
				break;
			}
			case 4:
				// The address must pass Validation.isValidEmailAddress before the max-length
				// check. The value itself is left unchanged.
				if (!Validation.isValidEmailAddress(value.toString())) {

					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "invalidEmailId", new String[] { nviewComp.getLinkName() },  -1);
				}
				EmailComponentBean emailComp = (EmailComponentBean) nviewComp;
				if (emailComp.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[] { nviewComp.getLinkName(), emailComp.getMaxLength() + "" },  -1);
				}
				break;

			// Number fields. BIGINT fields must hold whole numbers: 12.5 has longValue 12, the
			// double values differ, and decimalNumberToNumber is thrown, while 12.0 becomes Long
			// 12. Decimal fields are rounded half-up to the field's decimal length and trailing
			// zeros are stripped: 3.14159 with 2 decimals gives 3.14. Integral decimals get ".0"
			// appended unless the field is encrypted, so 7 becomes BigDecimal 7.0.
			case 5:
			case 6:
			case 7:
			case 19: {

				NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
				BigDecimal val = new BigDecimal(value.toString());
				String valueInPlainString = null;
				try {
					if (nviewComp.getDataType().equals("BIGINT")) {
						Long longVal = val.longValue();
						BigDecimal roundedVal = new BigDecimal(longVal);
						if (roundedVal.doubleValue() != val.doubleValue()) {
							throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] { nviewComp.getLinkName() },  -1);
						}
						value = longVal;
						valueInPlainString = value.toString();
					} else {
						valueInPlainString = val.toPlainString();
						if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {
							ZCFormField formDecimalField = MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
							// The scale comes from the form field metadata, not from the bean's
							// decimal length that gated this branch.
							val = val.setScale(formDecimalField.getDecimalLength(), BigDecimal.ROUND_HALF_UP);
							value = new BigDecimal(val.stripTrailingZeros().toPlainString());
							valueInPlainString = ((BigDecimal) value).toPlainString();
						}
						if (!valueInPlainString.contains(".")) {
							value = nviewComp.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
						}
						valueInPlainString = nviewComp.getIsEncrypted() ? value.toString() : ((BigDecimal) value).toPlainString();
					}
					logger.log(Level.INFO, " ---DEL IMPL----FINAL value----{0,e}", new Object[] { value });
				} catch (NumberFormatException nfe) {
					throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[] { nviewComp.getLinkName() },  -1);
				}
				// Values longer than the maximum digit count are cut, not rejected. Example: max 5
				// with BIGINT 123456 gives 12345. If the cut would end just after the decimal
				// point it stops one character earlier: max 4 with 123.456 gives "123", then the
				// double 123.0.
				if (numberComp.getMaxLength() < valueInPlainString.length()) {
					logger.log(Level.SEVERE, "Value digit greater than Max Digits :: Component :: {0,e} :: Max length :: {1} :: Given Value Length :: {2}", new Object[] { nviewComp.getLinkName(), numberComp.getMaxLength(), valueInPlainString.length() });
					int endIndex = value.toString().charAt(numberComp.getMaxLength() - 1) != '.' ? numberComp.getMaxLength() : numberComp.getMaxLength() - 1;
					if (nviewComp.getDataType().equals("BIGINT")) {
						value = Long.valueOf(valueInPlainString.substring(0, endIndex));
						break;
					}
					value = Double.parseDouble(valueInPlainString.substring(0, endIndex));
				}
			}
			break;

			// Same date-to-text rule as text fields, then a fixed limit of 50 characters.
			case 8:
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
				}
				else{
					value = value.toString();
				}
				if (50 < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause",  "defaultLengthExceeded", new String[] { nviewComp.getLinkName(), "50" },  -1);
				}
				
				break;
			case 9:
				// Non-Boolean checkbox values are only logged and stored unchanged.
				if (!(value instanceof Boolean)) {
					try {
						logger.log(Level.SEVERE, "checkbox val check {0,e}", new Object[] { value.toString() });
					} catch (Exception e) {
						logger.log(Level.SEVERE, "checkbox val check");
					}
				}
				break;
			// Date fields end up as java.sql.Date. Timestamps and dates are wrapped at their
			// instant, Long values are read as epoch milliseconds, and text is parsed with the
			// app's date format. A parse that returns null returns null at once and skips
			// encryption. A ParseException is logged and the text kept. The work-week check only
			// logs when it fails.
			case 10: {

				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
					value = new java.sql.Date(((Date) value).getTime());
				} else if (value instanceof Long) {
					value = new java.sql.Date((Long) value);
				} else {
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
						if (value == null) {
							return value;
						}
						value = new java.sql.Date(((Date) value).getTime());
					} catch (java.text.ParseException e) {
						logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
					}
				}
				try {
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
					java.util.Date date = (Date) value;
					if (CPAImplUtil.isValidWorkWeekDay(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
						break;
					}
					logger.log(Level.SEVERE, "::::CPA Date Validation {0}::::", nviewComp.getNView().getFormID());
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ":::Error while doing CPA Date Validation :::", (Throwable) ex);
				}
			}
			break;

			case 11:
				// CPA callers get the storage Time type; other callers get java.sql.Time.
				if (isCpa) {
					value = extractcdaTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());
				} else {
					value = extractTimeValue(value, nviewComp.getNView().getSymbolTable().getDateFormat());

				}
				break;
			
			// Picklist and lookup style fields are stored as the primary key of the chosen record
			// or option. Integration components persist the value remotely and return the
			// referenced key, and an empty list means no value.
			case 12:
			case 13:
			case 32:
				if (nviewComp.isIntegrationComponent()) {
					if(value instanceof List) {
						if (((List) value).isEmpty()) {
							return null; // an empty list means no value
						}
					}
					Row row = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), (DelugeSystemProps) systemProps, true);
					value = row.get(nviewComp.getRefNViewPK());
					break;
				}else {
					// A single-select field given a list uses its first element.
					value = (nviewComp.isSingleSelectComponent() && (value instanceof List) && (((List) value).size() > 0)) ? (((List) value).get(0)) : value;
					NView refNView = nviewComp.getRefNView();
					if (nviewComp.isLookup()) {
						refNView.loadNViewCompDetails();
						NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
						// An empty selection ("-Select-" or "") on a lookup whose displayed field
						// is text stores null.
						if (("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
							return null;
						}
						// Date, date-time and users fields on the referenced form store converted
						// values, so the lookup value is converted the same way before matching.
						// encrypt is true, so an encrypted referenced field gets its encrypted
						// form.
						if (refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()) {
							if ((value instanceof List)) {
								List<Object> temp = new ArrayList<Object>();
								for (Object eachElement : (List) value) {
									Object validatedValue = validateAndGetValue(refComp, eachElement, true, false);
									temp.add(validatedValue);
								}
								value = temp;
							} else {
								value = validateAndGetValue(refComp, value, true, false);
							}
						}
					} else if ((nviewComp.getComponentType().intValue() == 12)) {
						if ("-Select-".equals(value) || "".equals(value)) {
							return null;
						}
					}
					String tableName = refNView.getTableName();
					Criteria lookupCriteria = null;
					// The criteria matches the component's column in the referenced table: any-of
					// (8) for lists, equality (0) otherwise. getValueForColumn may create missing
					// option rows for non-lookup selects, and it throws for unknown lookup values.
					if ((value instanceof List)) {
						lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), ((List) value).toArray(), 8);
					} else {
						lookupCriteria = new Criteria(new Column(tableName, nviewComp.getColumnName()), value, 0);
					}
					Object pkValue = getValueForColumn(tableName, lookupCriteria, refNView.getPk(), nviewComp);
					if (pkValue instanceof List) {
						// Duplicate keys are dropped, keeping first-seen order: [5, 5, 7] becomes
						// [5, 7].
						pkValue = new ArrayList<>(new LinkedHashSet<>((List) pkValue));
					}
					value = pkValue;
					break;
				}
			// Type 15 fields are handled by their kind. Date-time text is parsed with the app
			// format between the DB zone and the app zone into a Timestamp; failures are logged
			// and the text kept. Time text becomes java.sql.Time.
			case 15:
				if(nviewComp.isDateTimeComponent()) {
					String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
					String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
	
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat, getTimeZone(), userTimeZone);
						value = new java.sql.Timestamp(((Date) value).getTime());
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while converting value to date time : {0}", e);
					}
				} else if(nviewComp.isTimeComponent()) {
					Time timeValue = Time.from(value.toString());
					value = timeValue.getSQLTime();
				}
				break;
			case 18:
			case 137:
			case 138:
				try {
					// A File object is uploaded, with the size check done in
					// checkAndUpdateFileToZFS. A path string loses its leading slash and is copied
					// to a duplicate path for this login user. When no new name comes back, the
					// path as passed in, slash included, is kept. Example: "/abc_doc.pdf" is
					// looked up as "abc_doc.pdf".
					if (value instanceof File) {
						value = checkAndUpdateFileToZFS((File)value, nviewComp.isAudioOrVideoComponent());
					} else if (value instanceof String) {
						String filePath = ((String) value);
						value = filePath.startsWith("/") ? filePath.substring(1, ((String) value).length()) : filePath;
						Map newFileDetail = ClientServiceFactory.getInstance().getDuplicatedPath(value.toString(), this.systemProps.getLoginName());
						value = (newFileDetail.get("fileName") != null) ? (String) newFileDetail.get("fileName") : filePath;
					} else {
						// A Hashtable value is a file detail map: its filename is used, and the
						// whole map returned by getDuplicatedPath becomes the value.
						logger.log(Level.SEVERE, "Stats For Hashtable Datatype Fileupload Fields :: ValidateAndGetValue  ::: ");
						
						Hashtable fileDetail = (Hashtable) value;
						String filePath = (String) fileDetail.get("filename");
						value = filePath.startsWith("/") ? filePath.substring(1, filePath.length()) : filePath;
						Map newFileDetail = ClientServiceFactory.getInstance().getDuplicatedPath(value.toString(), this.systemProps.getLoginName());
						value = newFileDetail;
					}
				} catch (ExecutionException e) {
					// ExecutionExceptions, such as the size limit, propagate. Other failures are
					// logged and the value falls back to its text.
					throw e;
				} catch (Exception e) {
					value = value.toString();
					logger.log(Level.INFO, " ValidateAndGetValue unable to duplicate file path : " + e.getMessage());
				}
				break;
			case 20: {
				// For new-live users, absolute export-server links to sharedBy images inside an
				// img tag are made relative before storing. getHandledValue does the reverse when
				// reading.
				boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZUID()));
				String imgValue = String.valueOf(value);
				if(isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1){
					String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
					imgValue = imgValue.replaceAll("https://"+creatorExportUrl+"/sharedBy/","/sharedBy/");
					value = imgValue;
				}
				if (!(value instanceof String)) {
					value = value.toString();
				}
				break;
			}
			case 21: {
				value = value.toString();
				// Values already in anchor form are stored as given. Plain URLs are wrapped with
				// zcurl- and zctarg- parts, with target "new" when the component's target is 1 and
				// "same" otherwise.
				if(((String)value).startsWith("<a")) {
					logger.log(Level.SEVERE, "Url Field Value with <a> tag");
				}else {
					HashMap<String, Object> urlDetails = new HashMap<String, Object>  ();
					urlDetails.put("zcurl-", value);
					String target = ((UrlComponentBean) nviewComp).getTarget() == 1 ? "new" : "same";
					urlDetails.put("zctarg-", target);
					value = AppCreatorUtil.parseUrlField(urlDetails, "");
				}
				break;
			}
			// Date-time values are stored in the DB time zone. A Long is taken as epoch
			// milliseconds and stored at once, without zone conversion. Text is parsed with the
			// app format, and a parse failure stores the text unchanged. After the work-hour
			// check, which only logs, the instant is shifted from the app zone to getTimeZone().
			case 22: {

				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
				if (value instanceof Long) {
					value = new java.sql.Timestamp((Long) value);
					logger.log(Level.SEVERE, " DATE_TIME ValidateAndGetValue date-time convertion instanceof Long case");
					break;
				} else if (value instanceof java.sql.Timestamp || value instanceof java.sql.Date) {
				} else {
					String dateVal = value.toString();
					try {
						value = DataTypes.convertStringToDate(dateVal, userDateFormat);
					} catch (java.text.ParseException e) {
						logger.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
						break;
					}
				}
				try {
					java.util.Date date = (Date) value;
					if (!CPAImplUtil.isValidWorkHour(formField, date, Calendar.getInstance(TimeZone.getTimeZone(userTimeZone)))) {
						logger.log(Level.SEVERE, "::::CPA Date Time Validation {0}::::", nviewComp.getNView().getFormID());
					}
				} catch (Exception ex) {
					logger.log(Level.SEVERE, ":::Error while doing CPA Date time Validation :::", (Throwable) ex);
				}
				value = DataTypes.convertTimeZone((value instanceof java.sql.Timestamp ? (java.sql.Timestamp) value : new java.sql.Timestamp(((Date) value).getTime())), userTimeZone, getTimeZone());
				break;
			}
			
			// Related dropdown values are stored as text, with the same date formatting rule and
			// the bean's max length.
			case 29:{
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)nviewComp;
				if((value instanceof java.util.Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
					value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
				}else {
					value = value.toString();	
				}
				if (relCompBean.getMaxLength() < (value.toString()).length()) {
					throw ExecutionException.getInstance(109, "insertStatementErrorCause",  "dropdownLengthExceeded", new String[] { nviewComp.getLinkName(), relCompBean.getMaxLength() + "" },  -1);
				}
				break;
			} 
			
			// User values are turned into a user id using the component's email or name mode. On a
			// users field, a missing or INVALID_USER_NAME id raises invalidUserName; other
			// components keep the null or invalid id.
			case 30:
				Long userId = getUserIdFromUserValue((String) value, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
				value = userId;
				if (userId == null || userId.equals(OperatorConstants.INVALID_USER_NAME)) {
					if (nviewComp.isUsersField()) {
						throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[] { nviewComp.getLinkName() },  -1);
					}
				}
				break;
			case 38:{
				// Lock status text maps to its integer constant; unknown text stores null.
				Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockContant((String)value);
				if(lockConst != null) {
					value = lockConst.getIntValue();
				}else {
					value = null;
				}
				break;
			}
		}
			
			// Listed component types get a DB column length check. Only the columnMaxLengthError
			// case is rethrown, as lengthExceeded; other CreatorCustomException messages are
			// ignored.
			if(Fields.columnLengthValidatableFields.contains(nviewComp.getComponentType())){
				try {

					FormValidator.validateColumnLength(formField, (String) value);
				}catch (CreatorCustomException ccex){
					if(ccex.getMessage() != null && ccex.getMessage().equals("columnMaxLengthError")){
						HashMap errorDetailsMap = ccex.getErrorDetailMap();
						throw ExecutionException.getInstance(109, "insertStatementErrorCause", "lengthExceeded", new String[]{nviewComp.getLinkName(), errorDetailsMap.get("MAX_LENGTH") + ""}, -1);
					}
				}
			}
			
			// Encryption is the last step, so all the checks above see the plain value.
			value = (encrypt && nviewComp.getIsEncrypted()) ? EARUtil.encrypt(formField, value) : value;
		} catch (Exception e) {
            logger.log(Level.INFO, "Unable to create other app CATCH block:::", e);
            throw e;
        }
		return value;
	}

	/**
	 * Fetches one integration record through the API and maps it into an Entity of the referenced
	 * view's table. Response keys are link names of that view's components. The result map holds
	 * one EntitySet under the table name, or is empty when the API returns null.
	 */
	public HashMap<String, EntitySet> fetchIntegrationData(NViewComponent nviewComp, String tpRecId) throws Exception  {
		JSONObject responseData = com.zoho.creator.integration.IntegrationUtil.getDataThroughAPIForIntegComp(nviewComp.getComponentID(), tpRecId);
		HashMap returnMap = new HashMap();
		if (responseData != null) {
			NView refNView = nviewComp.getRefNView();
			Entity entity = new Entity(refNView.getTableName());
			Iterator iter = responseData.keys();
			while (iter.hasNext()) {
				String fieldName = iter.next().toString();
				String colName = refNView.getNViewCompDetail(fieldName).getColumnName();
				entity.addColumn(Util.convertToColumnValObj(refNView.getTableName(), colName, responseData.get(fieldName)));
			}
			EntitySet entitySet = new EntitySet();
			entitySet.addEntity(entity);
			returnMap.put(refNView.getTableName(), entitySet);
		}
		return returnMap;
	}

  /**
   * Sets the modified-by, modified-time and modified-IP system columns on an update. Each system
   * component from getSystemComponents(TRUE) is matched by column name, and encrypted components
   * get encrypted values through getHandledSystemValue. A login name with no user id falls back to
   * the public user id.
   */
  @Override
  public void updateDefaultColumns(NView refNView, UpdateQuery updQry) throws Exception {
    List<DelugeFormComponentBean> modifiedCompNames = ((DelugeFormBean) refNView).getSystemComponents(Boolean.TRUE) ;
    for(int compInd=0; compInd<modifiedCompNames.size(); compInd++){
      NViewComponent nviwComp = modifiedCompNames.get(compInd) ;
      String columnName = nviwComp.getColumnName() ;
      
      Long userID = getUserId(systemProps.getLoginName());    
      if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
        userID = getPublicUserId();
      } 
      
      if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
        if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
          // Migrated forms keep both the user-name and the user-id columns, so both are set when
          // the id column is found.
          if(FormUtil.isMigratedForm(refNView.getFormID())){
            updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName()));
          }
          updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER_ID, getHandledSystemValue(nviwComp, userID)) ; 
        } else {
          updQry.addColumn(DataModelConstants.COLUMN_MODIFIEDUSER, getHandledSystemValue(nviwComp, systemProps.getLoginName())) ; 
        }
      } else if(columnName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)) {
        updQry.addColumn(columnName, getHandledSystemValue(nviwComp, new java.sql.Timestamp(System.currentTimeMillis()))) ;
      } else if ("Modified_User_IP_Address".equals(nviwComp.getLinkName())) {
        updQry.addColumn(columnName, getHandledSystemValue(nviwComp, systemProps.getIPAddress()));
      } 
    }
  }
  
  /**
   * Encrypts the value if the nviewComp is marked encrypted
   * @param nviewComp
   * @param value
   * @return
   * @throws DataAccessException
   * @throws MissingMetaObjectException
   * @throws EARException
   */
  public Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException {
    // Null passes through. Encryption needs the form field metadata, which is loaded on each call.
    if(value == null) {
      return value;
    }
    if(nviewComp != null &&  nviewComp.getIsEncrypted()) {
      ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
      return EARUtil.encrypt(formField, value);
    }
    return value;
  }  

  /**
   * Adding result of all modified and dependent components to triggering component.
   * @param refNView : Main FormBean's NView Object
   * @param subFormComp : NViewComponent which gives subform details 
   * @param pk : Pkey of record
   * @param referencer : Referencer object
   * @param statementTree : CommonTree object
   */
  public void addFormulaFieldsForMainForm(NView refNView, NViewComponent subFormComp, Long pk, ExecutionReferencer referencer, CommonTree statementTree) {
    // After a subform change, recomputes the parent form's formula fields that depend on the
    // subform component. Each new value is sent to the client as a setvariable task, tagged with
    // the statement's line for error reporting. Nothing happens when the form has no formula
    // fields or the result has no entity.
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    if(!formulaCompIds.isEmpty()){
      List usedCompIds = new ArrayList<Long>();
      usedCompIds.add(subFormComp.getComponentID());
      RunTimeApp runTimeApp = referencer.getRunTimeApp();
      CalculateFormula calFormula = new CalculateFormula(formulaCompIds,getSystemProperties(),runTimeApp);
      // Only formulas that use the subform component are run.
      Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
      if (resultant != null) {
        EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
        if(newEntity.hasEntity()){
          Entity currentEntity = newEntity.getCurrentEntity();
          String formLinkName = refNView.getFormLinkName();
          int line = statementTree.getLine();
          ClientTaskConstructor clientTaskHolder = referencer.getResultant().getClientHolder();
          for(int ind=0;ind<formulaCompIds.size();ind++){
            Long formCompID = formulaCompIds.get(ind);
            NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
            String columnName = nviewComp.getColumnName();
            // Fields missing from the recomputed entity are skipped, so only computed values reach
            // the client.
            if(currentEntity.hasColumn(columnName)){
              Object value = currentEntity.getValue(columnName);
              FieldDetails field = new FieldDetails(formLinkName,nviewComp.getLinkName());
              field.setErrorLine(line);
              clientTaskHolder.addTask(field,"setvariable",value);
            }
          }
        }
      }
    }
  }
  

  /**
   * Adding the result of all the modified components to subform fields.
   * @param refNView : SubForm's NView of which fields mapped with.
   * @param pk : PK of the Record
   * @param runTimeApp : Runtime App Object
   */
  public void addFormulaFields(NView refNView, Long pk,RunTimeApp runTimeApp) {
    List<Long> formulaCompIds = refNView.getScriptComponentIds();
    //CalculateFormula can be executed only when there is formula component
    if(!formulaCompIds.isEmpty()){
      // The record with this pk is made the current entity so CalculateFormula computes for it.
      // Results are copied into that same entity object, and the current entity is cleared
      // afterwards when a result came back.
      EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
      Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
      Entity entity = runTimeApp.getForm(refNView.getFormID()).getEntitySet().getCurrentEntity(pk);
      eSet.setCurrentEntity(entity);
      CalculateFormula calFormula = new CalculateFormula(formulaCompIds,getSystemProperties(),runTimeApp);
      // executeAllFormula recomputes every formula field of the subform, not only those that
      // depend on changed fields.
      Resultant resultant = calFormula.executeAllFormula();
      if (resultant != null) {
        EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
        if(newEntity.hasEntity()){
          Entity currentEntity = newEntity.getCurrentEntity();
          for(int ind=0;ind<formulaCompIds.size();ind++){
            Long formCompID = formulaCompIds.get(ind);
            NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
            String columnName = nviewComp.getColumnName();
            if(currentEntity.hasColumn(columnName)){
              Object value = currentEntity.getValue(columnName);
              currentSubFormEntity.addOrUpdateColumn(nviewComp.getColumnName(), value);
            }
          }
        }
        eSet.setCurrentEntity(null);
      }
    }
  }

  /**
   * Updating default columns to the entity object.
   * @param refNView : NView Object (SubForm FormbeanObject)
   * @param entity : Entity Object
   * @throws DataAccessException
   */
  public void addDefaultColumns(NView refNView,Entity entity) throws DataAccessException {
   
    // Adds the default user and IP columns to a subform entity for the logged-in user. Added and
    // modified times are skipped here.
    Map defaultCols = getDefaultColumns(refNView,null);
    Iterator iter = defaultCols.keySet().iterator();
    while (iter.hasNext()) {
      String colName = (String) iter.next();
      if (!(colName.equals(DataModelConstants.COLUMN_ADDEDTIME) || colName.equals(DataModelConstants.COLUMN_MODIFIEDTIME)) ) {
        entity.addOrUpdateColumn(colName, defaultCols.get(colName));

      }
    }
  }

  /**
   * Map containing the default columns and values.
   * @param refNView : NView Object 
   * @param userID : user id to use, or null for the logged in user
   * @return
   * @throws DataAccessException
   */
  public Map getDefaultColumns(NView refNView,Long userID) throws DataAccessException {
    // Rounds the current time to whole seconds: 700 ms past a second moves up one second, 300 ms
    // stays, and the nanos are then cleared. The same value is used for added and modified time,
    // so both are equal on insert.
    Timestamp addedTime = new Timestamp(System.currentTimeMillis());
    if(addedTime.getNanos() >= 500000000) {
      addedTime.setSeconds(addedTime.getSeconds()+1);
    }
    addedTime.setNanos(0);
    boolean isNewForm = FormUtil.isNewForm(refNView.getFormID()); 
    
    Map<String,Object> defaultColumnsMap= new  HashMap<String,Object>();
    
    
      // A null userID means the logged-in user. Migrated forms get both user-id and user-name
      // columns, new forms only ids, and older forms only names. An unknown user becomes the
      // public user wherever ids are stored.
      userID = ((userID == null) ? getUserId(systemProps.getLoginName()):userID);    
      String addedUser = AppCreatorAuthUtil.getUserName(userID);
      
      if(FormUtil.isMigratedForm(refNView.getFormID())){
        if(userID.equals(OperatorConstants.INVALID_USER_NAME)){
          userID = getPublicUserId();
        } 
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
      } else if (isNewForm) {
        if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
          userID = getPublicUserId();
        }
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER_ID, userID);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER_ID, userID);
      } else {
        defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
        defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
      }
      
      
      HashMap<String,ZCFormField> ipFieldsMap = null;
      // IP columns exist only on forms that contain the IP components. Their column names are read
      // from form metadata, and the same map serves the modified-IP lookup below.
      if(refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
        try {
          ipFieldsMap = FormMetaUtil.getInstance(refNView.getFormID()).getFormFieldsMap(FormConstants.IP_FIELDS_LIST);
        }
        catch(Exception ex) {
          logger.log(Level.SEVERE,"Exception while getting IP_Fields Map",ex);
        }
        defaultColumnsMap.put(ipFieldsMap.get("Added_User_IP_Address").getColumnName(),systemProps.getIPAddress());
      }
      
      if(refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
        defaultColumnsMap.put(ipFieldsMap.get("Modified_User_IP_Address").getColumnName(),systemProps.getIPAddress());
      }
      
      defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDTIME, addedTime);
      defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDTIME, addedTime);
      
      
    
    return defaultColumnsMap;
  }
  
  /**
   * Updating additional default column to entity object. (Defaults columns will be computed based on the Insertquery column values)
   * @param refNView
   * @param insQry
   * @param entity
   * @throws Exception
   */
  @Override
  public void addDefaultColumns(NView refNView, InsertQuery insQry,Entity entity) throws Exception {
    // Adds system columns to an insert and to its entity. When the insert already sets the added
    // user id, the defaults are computed for that user.
    HashMap<Column, Object> columns = insQry.getColumns();

    Long addedUser = null;
    Column addCol = new Column(insQry.getTableName(), DataModelConstants.COLUMN_ADDEDUSER_ID);
    if (columns.containsKey(addCol)) {
      addedUser = (Long) columns.get(addCol);
    }

    Map defaultCols = getDefaultColumns(refNView,addedUser);
    // Encrypted system components receive encrypted default values before anything is written.
    for(Object nviewComp : refNView.getSystemComponents(false)){
      DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean) nviewComp;
      if (nviewComponent != null && defaultCols.containsKey(nviewComponent.getColumnName())) {
        Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getColumnName()));
        defaultCols.put(nviewComponent.getColumnName(), handledValue);
      }
    }
    Iterator iter = defaultCols.keySet().iterator();
    ZCFormField addedIPField = MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
    // A form without the added-IP field gives "", which matches no column name.
    String addIPColName = addedIPField == null ? "" : addedIPField.getColumnName();
    while (iter.hasNext()) {
      String colName =  (String)iter.next();
      Object value = defaultCols.get(colName);
      // Added time and added IP are added only when the insert does not already set them, so
      // supplied values are kept. All other defaults are added to both the entity and the query.
      if ((colName.equals(addIPColName) || colName.equals(DataModelConstants.COLUMN_ADDEDTIME))) {
        if (!columns.containsKey(new Column(insQry.getTableName(), colName))) {
          entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
          insQry.addColumn(colName, value);
        }
      } 
      else {
          entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), colName, value));
          insQry.addColumn(colName, value);
      }
    }
  }

  /**
   * Adds the initial values of the form fields to the entity and the insert query.
   * @param refNView
   * @param insQry
   * @param entity
   * @return ids of the components whose initial values were added
   * @throws Exception
   */
  @Override
  public List<Long> addInitialColumns(NView refNView, InsertQuery insQry, Entity entity) throws Exception {
    // Adds each component's initial value to a new record. Initial values containing system
    // variables are formatted with systemProps, then validated and encrypted; plain initial values
    // go through getHandledValue. Related fields and null or "" values are skipped, except for the
    // component types kept by the existing branch. The insert gets escaped text and the entity
    // gets the unescaped value. The ids of the added components are returned.
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    HashMap<String, NViewComponent> formCompList = refNView.getNViewComponents();
    List<Long> initialColumns = new ArrayList<>();
    for (String compName : formCompList.keySet()) {
      NViewComponent nViewComp = formCompList.get(compName);
      ZCFormField formField = mmb.getFormField(nViewComp.getComponentID());
      Object val = null;
      if(formField.getHasSystemVariable()) {
        JSONObject configVals = new JSONObject();
        configVals.put("deluge",systemProps);
        val = formField.getFormattedInitialValue(configVals);
        val = validateAndGetValue(nViewComp, val, true, false);
      }
      else {
        val = formField.getInitialValue();
        val = getHandledValue(nViewComp, val);
      }
      if ((formField.getFormComponentEntity().getComponentType().intValue() == 20)
          || (formField.getFormComponentEntity().getComponentType().intValue() == 18)) {
        // these component types are added even when the value is empty
      }
      else if (formField.isRelatedField() || (val == null) || (val.equals(""))) {
        continue;
      }
      entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), nViewComp.getColumnName(), val));
      initialColumns.add(nViewComp.getComponentID());
      insQry.addColumn(nViewComp.getColumnName(), escapeCharactersForInsertQry(val));
    }
    return initialColumns;
  }

  /**
   * Converts a stored or raw value into the form scripts see, by component type. Null and blank
   * text are returned unchanged. Encrypted components are decrypted first; a decryption error is
   * logged and the value kept.
   */
  public Object getHandledValue(NViewComponent nviewComp, Object value) {
    if (value != null && !value.toString().trim().isEmpty()) {
      value = (value != null) ? value : "";
      if (nviewComp.getIsEncrypted()) {
        try {
          ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
          value = EARUtil.decrypt(formField, value);
        }
        catch (Exception e) {
          logger.log(Level.SEVERE,"Error while decrypting value length", value.toString().length());
          logger.log(Level.INFO,"Error while decrypting value ", e.getMessage());
        }
      }
      int type = nviewComp.getComponentType();
      switch (type) {
        // numeric components
        case 5:
        case 6:
        case 7:
        case 19:
          // A UniqueValueHolder gives null. A fetched record uses its first lookup value, or null
          // when it has none.
          if (value instanceof UniqueValueHolder) {
            return null;
          }
          else if (value instanceof ValueInterface) {
            List val = ((ValueInterface) value).getLookupFieldValues();
            if (val == null || val.isEmpty()) {
              return null;
            }
            value = val.get(0);
          }

          NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
          int decimalLength = numberComp.getDecimalLength();
          try {
            // The decimal length from the admin's form metadata replaces the bean's value when it
            // can be read.
            ZCFormField field = BeanCreationUtil.getFormCompDetails(systemProps.getAdminZUID().toString(), nviewComp.getComponentID());
            decimalLength = field.getDecimalLength();
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while getting field for decimal length : {0,e} {1}", new Object[]{nviewComp.getColumnName(), e.getMessage()});
          }
          // Decimal fields round half-up to the decimal length: "3.456" with 2 gives 3.46.
          // Whole-number fields drop the fraction through longValue: "12.9" gives 12.
          if (decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT")) {
            BigDecimal val = new BigDecimal(value.toString());
            value = val.setScale(decimalLength, BigDecimal.ROUND_HALF_UP);
          }
          else {
            BigDecimal val = new BigDecimal(value.toString());
            value = val.longValue();
            logger.log(Level.INFO,"getHandledvalue {0,e}", value);
          }
          break;
        case 10:
          String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
          String dateVal = value.toString();
          try {
            // Date text is parsed with the app date format into java.sql.Date; failures leave the
            // text.
            value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
            value = new java.sql.Date(((Date) value).getTime());
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while converting value to date : {0}", e.getMessage());
          }
          break;
        case 11:
          // Time text becomes a Time and then also passes through the image case below. There
          // String.valueOf(value) holds no img markup, so the Time is kept.
          value = Time.from(value.toString());
          // falls through
        case 20:
          boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZUID().longValue()));
          String imgValue = String.valueOf(value);
          // Reverse of validateAndGetValue: for new-live users, relative sharedBy image links
          // become absolute export-server links.
          if (isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1) {
            String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
            imgValue = imgValue.replaceAll("/sharedBy/", "https://" + creatorExportUrl + "/sharedBy/");
            value = imgValue;
          }
          break;
        // components that refer to a field of another view
        case 12:
        case 13:
        case 32:
          try {
            if (nviewComp.getRefNView() != null) {
              nviewComp.getRefNView().loadNViewCompDetails();
              // The value is handled recursively, as the referenced component would handle it.
              value = getHandledValue(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()), value);
            }
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while getting refNview : " + e);
          }
          break;
        case 15:
          if (nviewComp.isDateTimeComponent()) {
            String userDateTimeFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
            String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
            String dateTimeVal = value.toString();
            try {
              // Date-time text is parsed with the app format and converted between the app zone
              // and the DB zone into a Timestamp.
              value = DataTypes.convertStringToDate(dateTimeVal, userDateTimeFormat, userTimeZone, getTimeZone());
              value = new java.sql.Timestamp(((Date) value).getTime());
            }
            catch (Exception e) {
              logger.log(Level.INFO,"Error while converting value to date time : {0}", e);
            }
          }
          else if (nviewComp.isTimeComponent()) {
            value = Time.from(value.toString());
          }
          break;
        case 22:
          String userDateTimFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
          String userTZ = nviewComp.getNView().getSymbolTable().getTimeZone();
          String dateTimeVal = value.toString();
          try {
            value = DataTypes.convertStringToDate(dateTimeVal, userDateTimFormat, userTZ,getTimeZone());
            value = new java.sql.Timestamp(((Date) value).getTime());
          }
          catch (Exception e) {
            logger.log(Level.INFO,"Error while converting value to date time : {0}", e.getMessage());
          }
          break;
        // user id values are converted to user names
        case 30:
          try {
            // Stored user ids become user names, and a multi-user field yields a list. A
            // NumberFormatException means the value is already a name, and it is kept.
            if(nviewComp.isMultiSelectUsersField()){
              List<String> handledVals = new ArrayList<String>();
              if(value instanceof List){
                for(Object val:(List)value){
                  handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
                }
              } else if(value instanceof Long){
                handledVals.add(AppCreatorAuthUtil.getUserName((Long)value));
              }
              value = handledVals;
            } else {
              value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
            }
            
          }
          catch (NumberFormatException ne) {
            logger.log(Level.INFO,"Given value is already a username : {0,e} {1}", new Object[]{value, ne});
          }
          catch (DataAccessException de) {
            logger.log(Level.INFO,"Error while getting username for the value : {0,e} {1}", new Object[]{value, de});
          }
          break;
        case 38 :
          // An integer lock status maps to its display text, or to null when unknown; this case
          // returns immediately.
          Integer isStatus = (Integer)value;
          Fields.RECORD_STATUS.LOCK_CONST lockConst = Fields.RECORD_STATUS.LOCK_CONST.getLockConstant(isStatus);
          if (lockConst != null) {
            return lockConst.getDisplayValue();
          }
          return null;
        case 39 :
          try {
            // Link fields store option ids, and the id is replaced by its option text from form
            // metadata.
            ZCFormField zcField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
            value = zcField.getOptionValueFromOptionId(Long.parseLong(value.toString()));
          }
          catch(Exception e) {
            logger.log(Level.INFO,"Error while getting OptionValue for LinkField : ",e);
          }
          break;
        default:
          break;
      }
      return value;
    }
    return value;
  }
  
  public Object getValueForColumn(String tableName, Criteria criteria, String columnName, NViewComponent nviewComp) throws Exception {
  	return getValueForColumn(tableName, criteria, new Column(tableName, columnName), nviewComp);
  }

    /**
     * Selects the rows of tableName that match criteria and returns the selectColumn value of each
     * match: one value for an equality criteria, a list for an any-of criteria (8). For
     * option-table components (isNonLookupComponent), values with no row are inserted as new
     * option rows with SEQUENCE_NUMBER set. For other components, an unknown value throws
     * nonLkpValExcep.
     */
    public Object getValueForColumn(String tableName, Criteria criteria, Column selectColumn, NViewComponent nviewComp) throws Exception {
        Persistence pers = PopulationUtil.getPersistence();
        Object returnValue = null;
        com.adventnet.ds.query.SelectQuery selQry = new SelectQueryImpl(new Table(tableName));
        selQry.addSelectColumn(new Column(null, "*"));
        selQry.setCriteria(criteria);
        DataObject resultantObject = pers.get(selQry);
        String columnName = criteria.getColumn().getColumnName();
        // Each requested value is matched in memory against the single result DataObject, so there
        // is no query per value.
        if (criteria.getComparator() == 8) {
            List values = new ArrayList();
            Object[] valList = (Object[]) criteria.getValue();
            // New option rows take sequence numbers starting at the value returned by
            // getMaximumValue, one more for each further row.
            Long seqNo = isNonLookupComponent(nviewComp) ? com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER").longValue() : -1L;
            DataObject dobj = pers.constructDataObject();
            for (int valInd = 0; valInd < valList.length; valInd++) {
                Criteria valCriteria = new Criteria(new Column(tableName, columnName), valList[valInd], 0);
                Row valRow = resultantObject.getRow(tableName, valCriteria);
                if (valRow == null && isNonLookupComponent(nviewComp)) {
                    Row childRow = new Row(tableName);
                    childRow.set(columnName, valList[valInd]);
                    childRow.set("SEQUENCE_NUMBER", seqNo);
                    dobj.addRow(childRow);
                    seqNo++;
                } else if (valRow == null) {
                    throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), valList[valInd] + "", nviewComp.getRefNViewName()}, -1);//NO I18N
                } else {
                    values.add(valRow.get(selectColumn.getColumnName()));
                }
            }
            // Inserted rows come after found values. Example: values [A, B, C] with B unknown give
            // [key(A), key(C), key(B)], the last read from the row after insertion. The add runs
            // even when no row was created.
            pers.add(dobj);
            Iterator<Row> rows = dobj.getRows(tableName);
            while (rows.hasNext()) {
                Row valRow = rows.next();
                values.add(valRow.get(selectColumn.getColumnName()));
            }
            return values;
        } else {
            // Equality case: the first matching row is used. An unknown option value is inserted
            // and its generated column is read from the inserted row.
            Row valRow = resultantObject.getRow(tableName);
            if (valRow == null && isNonLookupComponent(nviewComp)) {
                Long seqNo = com.adventnet.workengine.util.WorkEngineUtil.getMaximumValue(tableName, "SEQUENCE_NUMBER");
                DataObject dobj = pers.constructDataObject();
                valRow = new Row(tableName);
                valRow.set(columnName, criteria.getValue());
                valRow.set("SEQUENCE_NUMBER", seqNo);
                dobj.addRow(valRow);
                pers.add(dobj);
                returnValue = dobj.getRow(tableName).get(selectColumn.getColumnName());
            } else if (valRow == null) {
                throw ExecutionException.getInstance(112, "nonLkpValExcep", "nonLkpValDet", new String[]{nviewComp.getLinkName(), criteria.getValue() + "", nviewComp.getRefNViewName()}, -1);//NO I18N
            } else {
                returnValue = valRow.get(selectColumn.getColumnName());
            }
        }
        return returnValue;
    }

    public boolean isClientSelectTaskEnabled() {
        return FeatureUtil.isFeatureEnabled(777);
    }

    /**
     * True for multi-select and non-inline single-select fields that are not lookups. These store
     * their options in their own table, which getValueForColumn extends with new values.
     */
    public boolean isNonLookupComponent(NViewComponent nviewComp) {
        return !nviewComp.isLookup() && (nviewComp.isMultiSelectComponent() || (nviewComp.isSelectComponent() && !nviewComp.isInlineComponent()));
    }

    /**
     * Resolves a select field's value to records of its option or lookup table, creating option
     * records when allowed, and registers them in the run-time app. Inline selects and other
     * components return the value unchanged, and null returns null.
     */
    public Object updateLookupEntity(RunTimeApp runTimeApp, NViewComponent formField, Object value, String selectColumn) throws DataAccessException {
        LiveAppData liveApp = (LiveAppData) runTimeApp;
        if (formField.isSelectComponent() && !formField.isInlineComponent()) {
            NView formBean = formField.getRefNView();
            String tableName = formBean.getTableName();
            if (value == null) {
                return value;
            }
            // The query selects the primary key, the based-ID column and, when different, the
            // matched column. selectColumnNames mirrors that list for reading the rows.
            List<Column> selectColumns = new ArrayList<>();
            selectColumns.add(new Column(tableName, formBean.getPk()));
            selectColumns.add(new Column(tableName, formBean.getBasedIDColumn()));
            List<String> selectColumnNames = new ArrayList<>();
            selectColumnNames.add(formBean.getPk());
            selectColumnNames.add(formBean.getBasedIDColumn());
            if (!formBean.getBasedIDColumn().equals(selectColumn)) {
                selectColumns.add(new Column(tableName, selectColumn));
                selectColumnNames.add(selectColumn);
            }
            boolean isLookup = formField.isLookup();
            boolean isSingleSelectComp = formField.isSingleSelectComponent();
            Object[] valuelist = null;
            // Every input shape becomes an Object array: JSONArray entries (an empty one gives an
            // empty array), list entries (a single-select keeps only the first), an existing
            // array, or one scalar.
            if (value instanceof JSONArray) {
                valuelist = convertToArray((JSONArray) value);
                valuelist = valuelist != null ? valuelist : new Object[0];
            } else if (value instanceof List) {
                if (isSingleSelectComp) {
                    value = ((List) value).size() > 0 ? ((List) value).get(0) : null;
                    valuelist = new Object[1];
                    valuelist[0] = value;
                } else {
                    valuelist = ((List) value).toArray();
                }
            } else if (value instanceof Object[]) {
                valuelist = (Object[]) value;
            } else {
                valuelist = new Object[1];
                valuelist[0] = value;
            }
            if (valuelist.length > 0) {
                // Timestamp values are converted through the referenced component first and then
                // used as text. Other values are matched as text, and nulls are kept.
                if (valuelist[0] instanceof Timestamp) {
                    try {
                        formBean.loadNViewCompDetails();
                        for (int i = 0; i < valuelist.length; i++) {
                            valuelist[i] = validateAndGetValue(formBean.getNViewCompDetail(formField.getRefNViewComp()), valuelist[i], true, false).toString();
                        }
                    } catch (Exception ex) {
                        logger.log(Level.SEVERE, "Error while getting db value", ex);
                    }
                } else {
                    for (int i = 0; i < valuelist.length; i++) {
                        valuelist[i] = valuelist[i] != null ? valuelist[i].toString() : null;
                    }
                }
            }
            if (isSingleSelectComp) {
                Row dataRow = null;
                // Integration selects store the record remotely. A non-Long key is replaced by a
                // new group-field key from ExecutionUtil.
                if (formField.isIntegrationComponent()) {
                    try {
                        dataRow = com.zoho.creator.integration.IntegrationUtil.persistDataForInsertTaskDS(formField.getComponentID(), value.toString(), (DelugeSystemProps) systemProps, false);
                        if (!(dataRow.get(formField.getRefNViewPK()) instanceof Long)) {
                            dataRow.set(formField.getRefNViewPK(), ExecutionUtil.getGroupFieldPK(liveApp, (DelugeFormComponentBean) formField));
                        }
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Error while getting db integ value", e);
                    }
                } else {
                    // getOrAddRecord returns the matching rows, inserting them when the field is
                    // not a lookup. A missing row gives null.
                    DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
                    dataRow = valueObject.getRow(tableName);
                }
                if (dataRow != null) {
                    return ExecutionUtil.getValueFromRow(dataRow, liveApp, formBean, formField, selectColumnNames);
                }
                return null;
            } else {
                DataObject valueObject = ExecutionUtil.getOrAddRecord(tableName, selectColumn, valuelist, selectColumns, isLookup);
                Iterator<Row> dataRows = valueObject.getRows(tableName);
                return ExecutionUtil.getValueFromRows(dataRows, liveApp, formBean, formField, selectColumnNames);
            }
        }
        return value;
    }

    /**
     * Organisation accounts map to the ISC ZUID. Other accounts, and any error, return the ZUID
     * given.
     */
    public Long getISCZuid(Long ownerZUID) {
        try {
            PublicUserMetaManagerBean pMmbi = PublicUserMetaManagerBeanImpl.getInstance();
            ZCUsers users = pMmbi.getZCUsersByZuid(ownerZUID);
            if (users.getIsOrg()) {
                ownerZUID = CreatorIAMUtil.getIscZuid();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error while getting isc zuid", e);
        }
        return ownerZUID;
    }

    /**
     * Reads one column of the entity's own record by primary key and writes it into the entity.
     * With several rows the last one wins; with none, the column is set to null.
     */
    @Override
    public void populateCustomFieldValues(RunTimeApp runTimeApp, NViewComponent nviewComp, Entity entity) throws DataAccessException {
        NView nview = nviewComp.getNView();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(nview.getTableName()));
        sq.addSelectColumn(new Column(nview.getTableName(), nviewComp.getColumnName()));
        sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
        Object pkValue = entity.getValue(nview.getPk());
        sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
        Object value = null;
        while (childRecords.hasNext()) {
            Row childRow = childRecords.next();
            value = childRow.get(nviewComp.getColumnName());
        }
        entity.addOrUpdateColumn(nviewComp.getColumnName(), value);
    }

    /**
     * Fills currComp's values on entities of nviewComp's referenced form. Entities missing the
     * column are queried from the referenced table, joined to the group table for group
     * components. If none are missing but some group keys are not yet in the run-time group form,
     * only the group table is queried. Rows are loaded into the run-time app, which then returns
     * its entities for all input keys. Empty input, or nothing to query, returns the list as
     * given.
     */
    public List<Entity> populateRelatedValues(RunTimeApp runTimeApp, NViewComponent nviewComp, NViewComponent currComp, List<Entity> entities) throws DataAccessException {
        if (entities != null && entities.size() > 0) {
            List<Entity> entitiesToBeFetched = new ArrayList<>();
            String columnName = currComp.getColumnName();
            boolean hasGroupComp = currComp.isGroupComponent();
            Iterator<Entity> iter = entities.iterator();
            List<Long> pks = new ArrayList<>();
            while (iter.hasNext()) {
                Entity entity = iter.next();
                if (entity != null && !entity.hasColumn(columnName)) {
                    entitiesToBeFetched.add(entity);
                } else if (entity != null && hasGroupComp) {
                    pks.add((Long) entity.getValue(columnName));
                }
            }
            com.adventnet.ds.query.SelectQuery sq = null;
            NView refNView = nviewComp.getRefNView();
            EntitySet entitySet = new EntitySet();
            entitySet.addEntities(entities);
            List<String> selectColumnNames = null;
            if (entitiesToBeFetched.size() > 0) {
                EntitySet entitySetToBeFetched = new EntitySet();
                entitySetToBeFetched.addEntities(entitiesToBeFetched);
                sq = new SelectQueryImpl(new Table(refNView.getTableName()));
                selectColumnNames = DelugeUtil.addColumnsToSelectQuery(refNView, currComp, sq);
                sq.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), entitySetToBeFetched.getPKs().toArray(), 8));
                if (hasGroupComp) {
                    sq.addJoin(new Join(refNView.getTableName(), currComp.getRefNViewTableName(), new String[]{currComp.getColumnName()}, new String[]{currComp.getRefNViewPK()}, 1));
                    sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
                }
            } else if (hasGroupComp && checkPkInFormEntity(runTimeApp.getForm(currComp.getRefNView().getGroupFormID()).getEntitySet(), pks, null)) {
                // checkPkInFormEntity has already removed loaded keys from pks, so this query
                // fetches only the missing group rows.
                sq = new SelectQueryImpl(new Table(currComp.getRefNViewTableName()));
                sq.addSelectColumn(new Column(currComp.getRefNViewTableName(), "*"));
                sq.setCriteria(new Criteria(new Column(currComp.getRefNViewTableName(), currComp.getRefNViewPK()), pks.toArray(), 8));
            }
            if (sq != null) {
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator iterTable = relatedObject.getTableNames().iterator();
                while (iterTable.hasNext()) {
                    String tableName = iterTable.next().toString();
                    Iterator<Row> childRecords = relatedObject.getRows(tableName);
                    if (hasGroupComp && tableName.equals(currComp.getRefNViewTableName())) {
                        ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getForm(currComp.getRefNView().getGroupFormID()), refNView);
                    } else {
                        ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, refNView, nviewComp, selectColumnNames);
                    }
                }
                return runTimeApp.getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet().getEntity(entitySet.getPKs());
            }
        }
        return entities;
    }

    /**
     * Removes from pks, in place, every key already present in the entity set (with colName when
     * given) and returns whether any keys remain. Example: pks [1, 2, 3] with 1 and 3 loaded
     * leaves [2] and returns true. A copy is iterated because the caller's list is modified, and
     * remove(Object) is used because pk is a Long.
     */
    public boolean checkPkInFormEntity(EntitySet entitset, List<Long> pks, String colName) {
        List<Long> pKs = new ArrayList<>(pks);
        if (entitset.hasEntity()) {
            for (Long pk : pKs) {
                if (entitset.getEntity(pk) != null && (colName == null || entitset.getEntity(pk).hasColumn(colName))) {
                    pks.remove(pk);
                }
            }
        }
        return !pks.isEmpty();
    }

    /**
     * Loads the value of a related component, such as a lookup or subform, into the entity under
     * its relation-table name. Keys already known in the entity are queried directly. Otherwise a
     * self-lookup goes through its relation table, and other relations join the parent table
     * through the relation table to the target.
     */
    public void populateRelatedCompValues(RunTimeApp runTimeApp, NView nview, NViewComponent nviewComp, Entity entity, boolean subFormEntity) throws DataAccessException {
        try {
            nview.loadNViewCompDetails();
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        NView parentNView = nviewComp.getNView();
        boolean isRelExist = entity.hasColumn(nviewComp.getRelTableName());
        com.adventnet.ds.query.SelectQuery sq = null;
        Object pkValue = isRelExist ? entity.getValue(nviewComp.getRelTableName()) : null;
        List<String> selectedCols = null;
        if (isRelExist && pkValue != null) {
            sq = new SelectQueryImpl(new Table(nview.getTableName()));
            selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
            // A single key uses equality (0); a list becomes an array with any-of (8).
            if (pkValue instanceof Long) {
                sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), pkValue, 0));
            } else {
                if (pkValue instanceof ArrayList) {
                    pkValue = ((ArrayList) pkValue).toArray();
                }
                sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), (Object[]) pkValue, 8));
            }
        } else {
            pkValue = entity.getValue(parentNView.getPk());
            if (nviewComp.isSelfLookUp()) {
                sq = new SelectQueryImpl(new Table(nviewComp.getRelTableName()));
                selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
                sq.setCriteria(new Criteria(new Column(nviewComp.getRelTableName(), parentNView.getPk()), pkValue, 0));
                sq.addJoin(new Join(nviewComp.getRelTableName(), nview.getTableName(), new String[]{nviewComp.getSelfLookUpRelPK()}, new String[]{nview.getPk()}, 2));
            } else {
                sq = new SelectQueryImpl(new Table(parentNView.getTableName()));
                sq.addSelectColumn(new Column(parentNView.getTableName(), parentNView.getPk()));
                sq.addSelectColumn(new Column(nviewComp.getRelTableName(), "*"));
                selectedCols = DelugeUtil.addColumnsToSelectQuery(nview, nviewComp, sq);
                // Without a Long parent key nothing can be joined, so an empty list is stored and
                // the method returns.
                if (pkValue instanceof Long) {
                    sq.setCriteria(new Criteria(new Column(parentNView.getTableName(), parentNView.getPk()), pkValue, 0));
                    sq.addJoin(new Join(parentNView.getTableName(), nviewComp.getRelTableName(), new String[]{parentNView.getPk()}, new String[]{parentNView.getPk()}, 2));
                    sq.addJoin(new Join(nviewComp.getRelTableName(), nview.getTableName(), new String[]{nview.getPk()}, new String[]{nview.getPk()}, 2));
                } else {
                    entity.addOrUpdateColumn(nviewComp.getRelTableName(), new ArrayList());
                    return;
                }
            }
        }
        DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
        Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
        Object value = ExecutionUtil.getValueFromRows(childRecords, (LiveAppData) runTimeApp, nview, nviewComp, subFormEntity, selectedCols);
        // Single-value related type 12 stores one value: the first element, or null for an empty
        // list.
        if (nviewComp.getComponentType().intValue() == 12 && value instanceof List) {
            value = ((List) value).isEmpty() ? null : ((List) value).size() > 0 ? ((List) value).get(0) : value;
        }
        entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
    }

    /**
     * Fetches, in one query on the record's primary key, the columns of related components that
     * the entity lacks, joining each relation table on the main key. Values are written into the
     * entity under the relation-table name or column name. Group components then load their rows,
     * and each group table's EntitySet is put into relatedEntities.
     */
    public void populateCompValues(RunTimeApp runTimeApp, NView nview, List<Long> relatedIDs, Entity entity, HashMap<String, EntitySet> relatedEntities) throws DataAccessException {
        try {
            nview.loadNViewCompDetails();
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
        String tableName = nview.getTableName();
        com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(nview.getTableName(), nview.getPk()));
        sq.setCriteria(new Criteria(new Column(nview.getTableName(), nview.getPk()), entity.getValue(nview.getPk()), 0));
        List<String> colNames = new ArrayList<>();
        List<NViewComponent> groupComps = new ArrayList<>();
        for (Long compID : relatedIDs) {
            NViewComponent nviewComp = nview.getNViewCompDetail(compID);
            String relTable = nviewComp.getRelTableName();
            String columnName = null;
            if ((relTable != null && !entity.hasColumn(relTable)) || !entity.hasColumn(nviewComp.getColumnName())) {
                if (relTable != null) {
                    columnName = relTable;
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{nview.getPk()}, new String[]{nview.getPk()}, 1);
                    sq.addJoin(refJoin);
                    sq.addSelectColumn(new Column(relTable, nviewComp.getRefNViewPK()));
                } else {
                    columnName = nviewComp.getColumnName();
                    sq.addSelectColumn(new Column(nview.getTableName(), columnName));
                }
                colNames.add(columnName);
            }
            if (nviewComp.isGroupComponent()) {
                groupComps.add(nviewComp);
            }
        }
        // When every value is already present, the query is skipped.
        if (!colNames.isEmpty()) {
            DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> childRecords = relatedObject.getRows(nview.getTableName());
            while (childRecords.hasNext()) {
                Row dataRow = childRecords.next();
                for (String colName : colNames) {
                    entity.addOrUpdateColumn(colName, dataRow.get(colName));
                }
            }
        }
        if (!groupComps.isEmpty()) {
            fetchDataForGroupFields(nview, runTimeApp, entity.getValue(nview.getPk()));
            for (NViewComponent groupComp : groupComps) {
                relatedEntities.put(groupComp.getRefNViewTableName(), runTimeApp.getFormFromTable(groupComp.getRefNViewTableName()).getEntitySet());
            }
        }
    }

    /**
     * Loads group-field rows for the given record keys, either a List or one Long. It collects
     * each record's group keys per ALT table, queries each table once on its "<table>_PK" column
     * with any-of, and loads the rows into the run-time form for that table.
     */
    public static void fetchDataForGroupFields(NView nview, RunTimeApp runTimeApp, Object pks) throws DataAccessException {
        List<Entity> entities = null;
        EntitySet entitySet = runTimeApp.getApp(nview.getAppID()).getForm(nview.getFormID()).getEntitySet();
        if (pks instanceof List) {
            entities = entitySet.getEntity((List) pks);
        } else if (pks instanceof Long) {
            entities = new ArrayList();
            entities.add(entitySet.getEntity((Long) pks));
        }
        HashMap<String, List<Long>> tableVsPks = new HashMap<>();
        // Forms without group fields skip both steps.
        if (nview.getGroupFieldIDs() != null) {
            for (Entity entity : entities) {
                for (Long fieldID : nview.getGroupFieldIDs()) {
                    NViewComponent groupComp = nview.getNViewCompDetail(fieldID);
                    Object val = entity.getValue(groupComp.getColumnName());
                    String refTable = groupComp.getRefNViewTableName();
                    if (tableVsPks.containsKey(refTable)) {
                        tableVsPks.get(refTable).add((Long) val);
                    } else {
                        List<Long> groupPKs = new ArrayList<>();
                        groupPKs.add((Long) val);
                        tableVsPks.put(refTable, groupPKs);
                    }
                }
            }
            for (String tableName : tableVsPks.keySet()) {
                com.adventnet.ds.query.SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                sq.addSelectColumn(new Column(tableName, "*"));
                sq.setCriteria(new Criteria(new Column(tableName, tableName + "_PK"), tableVsPks.get(tableName).toArray(), 8));
                DataObject relatedObject = PopulationUtil.getPersistence().get(sq);
                Iterator<Row> childRecords = relatedObject.getRows(tableName);
                ExecutionUtil.getValueFromGroupTableRows(childRecords, (LiveAppData) runTimeApp, runTimeApp.getFormFromTable(tableName), nview);
            }
        }
    }

	/**
	 * Copies a JSONArray into an Object array. An empty array returns null, which
	 * updateLookupEntity replaces with an empty array. Errors are logged and return null.
	 */
	public static Object[] convertToArray(JSONArray valueArray) {
		try {
			if (valueArray.length() <= 0) {
				return null;
			}
			Object[] valueArr = new Object[valueArray.length()];
			for (int i = 0; i < valueArray.length(); i++) {
				valueArr[i] = valueArray.get(i);
			}
			return valueArr;
		} catch (Exception ex) {
			logger.log(Level.INFO, ex.getMessage());
		}
		return null;
	}

	/**
	 * Gets ZIA field dependencies.
	 */
	public List<Long> getUsedCompsInZia(NView refNview, Long formCompID) {
		// Returns the ids of every field that shares a dependency group with formCompID. For each
		// component listed by getZiaComponentIds whose dependant fields include this field, all of
		// that component's dependant fields are added. A set removes duplicates, so list order is
		// not fixed. Fields that are neither base nor prediction-dependent, and any error, give an
		// empty list.
		try {
			ZCFormField fld = MetaManagerBeanImpl.getInstance().getFormField(formCompID);
			if (!fld.isZiaBaseField() && !fld.isPredictionDependentField()) {
				return Collections.EMPTY_LIST;
			}

			ZCForm form = fld.getForm();
			Set<Long> fldIdSet = new HashSet<>();
			for (Long ziaId : form.getZiaComponentIds()) {
				ZCFormField ziaFld = form.getFormField(ziaId);
				for (ZCFormField depFld : ziaFld.getZiaDependantFields()) {
					if (depFld.getFormComponentId().equals(fld.getFormComponentId())) {
						for (ZCFormField f : ziaFld.getZiaDependantFields()) {
							fldIdSet.add(f.getFormComponentId());
						}
					}
				}
			}
			List<Long> list = new ArrayList<>();
			list.addAll(fldIdSet);
			return list;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in getUsedCompsInZia", e);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Builds the relation-table row that links parent record pk to the referenced value. Users
	 * fields store the value in the referenced component column instead of the referenced primary
	 * key. Components without a relation table give null.
	 */
	private InsertQuery addToRelatedCompQueries(NView parentNView, Long pk, NViewComponent lkpComp, Long updValue) {
		NView refNView = lkpComp.getRefNView();
		if (lkpComp.getRelTableName() != null) {
			InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(lkpComp.getRelTableName()));
			insQry.addColumn(parentNView.getPk(), pk);
			insQry.addColumn(lkpComp.isUsersField() ? lkpComp.getRefNViewComp() : refNView.getPk(), updValue);
			return insQry;
		}
		return null;
	}

	/**
	 * Maps component id to the entity's value for every component present in the entity. Related
	 * components are read from their relation-table column and turned into record ids of the
	 * referenced form.
	 */
	public HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity) {
		HashMap<Long, Object> formComps = new HashMap<Long, Object>();
		Iterator<NViewComponent> formCompBeans = refNView.getNViewComponents().values().iterator();
		entity.getColumns();
		while (formCompBeans.hasNext()) {
			NViewComponent formComp = (NViewComponent) formCompBeans.next();
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if (entity.hasColumn(columnName)) {
				Object value = formComp.getRelTableName() != null ? getRecordIDForLookup(formComp, entity.getValue(columnName)) : entity.getValue(columnName);
				formComps.put(formComp.getComponentID(), value);
			}
		}
		return formComps;
	}

	/**
	 * Turns referenced primary keys, one or a list, into the ID column values of the referenced
	 * records. Lists keep first-seen order without duplicates. Any failure is logged and returns
	 * null.
	 */
	public Object getRecordIDForLookup(NViewComponent nviewComp, Object value) {
		Criteria lookupCriteria = null;
		try {
			nviewComp.getRefNView().loadNViewCompDetails();
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could Not load nviewcomponents::::");
		}
		nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()).getColumnName();
		String tableName = nviewComp.getRefNView().getTableName();
		if (value instanceof List) {
			lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), ((List) value).toArray(), 8);
		} else {
			lookupCriteria = new Criteria(new Column(tableName, nviewComp.getRefNView().getPk()), value, 0);
		}
		Object recordID = null;
		try {
			recordID = getValueForColumn(tableName, lookupCriteria, (String) Fields.defaultFieldColumns.get("ID"), nviewComp);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception While fetching the record ids");
		}
		if (recordID instanceof List) {
			recordID = new ArrayList<>(new LinkedHashSet<Object>((List) recordID));
		}
		value = recordID;
		return value;
	}

	/**
	 * Recomputes dependent components for the subform record with this pk and writes the results
	 * into that entity. Values pass through validateAndGetValue with encryption, and related
	 * components are stored under their relation-table name. A validation error is logged and the
	 * unconverted value is stored.
	 */
	public void addZiaFieldsToEntities(NView refNView, Long pk, RunTimeApp runTimeApp) {
		DelugeFormBean formBean = (DelugeFormBean) refNView;
		List<Long> ziaCompIds = formBean.getZiaComponentIds();

		if (!ziaCompIds.isEmpty()) {
			EntitySet eSet = runTimeApp.getForm(refNView.getFormID()).getEntitySet();
			Entity currentSubFormEntity = eSet.getCurrentEntity(pk);
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentSubFormEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					String columnName = nviewComp.getColumnName();
					Object value = ziafieldValues.get(compID);
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					if (Util.isRelatedComponent(nviewComp)) {
						columnName = nviewComp.getRelTableName();
					}
					currentSubFormEntity.addOrUpdateColumn(columnName, value);
				}
			}
		}
	}

	/**
	 * On insert, computes the dependent components from the current entity. Plain results go into
	 * the entity, escaped results into the insert, and extra inserts are returned for related
	 * components. Booleans become 1 or 0 for boolean columns. Null related values are skipped.
	 */
	@Override
	public List<InsertQuery> addZiaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> ziaCompIds = ((DelugeFormBean) refNView).getZiaComponentIds();
		List<InsertQuery> insertQueryList = new ArrayList<InsertQuery>();

		if (!ziaCompIds.isEmpty()) {
			EntitySet currentEntitySet = entitySet.get(refNView.getTableName());
			Entity currentEntity = currentEntitySet.getCurrentEntity();
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, currentEntity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(ziaCompIds, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);

					// empty strings become null for fields that need a null value
					value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					if (Util.isRelatedComponent(nviewComp)) {
						if (value != null) {
							// The related value must be one key; it links the new record through a
							// relation-table insert.
							InsertQuery inq = addToRelatedCompQueries(refNView, currentEntity.getPK(), nviewComp, Long.parseLong(value.toString()));
							insertQueryList.add(inq);
							currentEntity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
						}
					} else {
						String columnName = nviewComp.getColumnName();
						currentEntity.addOrUpdateColumn(columnName, value);
						value = escapeCharactersForInsertQry(value);
						if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = value == Boolean.TRUE ? 1 : 0;
						}
						insertQuery.addColumn(nviewComp.getColumnName(), value);
					}
				}
			}
		}
		return insertQueryList;
	}

	/**
	 * On update, only components that depend on usedCompIds are recomputed. Related components
	 * have their relation rows replaced at once through addRecordIntoRelComponent. Other values go
	 * into the update with single quotes doubled.
	 */
	@Override
	public void updateZiaFields(NView refNView, UpdateQuery updQry, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) throws Exception {
		List<Long> dependentZiaFieldIDs = FormUtil.getAllDependentZiaFields(refNView.getFormID(), usedCompIds);
		if (!dependentZiaFieldIDs.isEmpty()) {
			HashMap<Long, Object> currentFormIdVsValues = getCompidVSvalue(refNView, entity);
			Map<Long, Object> ziafieldValues = DelugeUtil.calculateAllZiaComponents(dependentZiaFieldIDs, currentFormIdVsValues);
			if (!ziafieldValues.isEmpty()) {
				for (Long compID : ziafieldValues.keySet()) {
					NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
					Object value = ziafieldValues.get(compID);

					// empty strings become null for fields that need a null value
					value = (value != null && value.equals("") && DelugeUtil.isNullValueNeededForZia(nviewComp)) ? null : value;
					try {
						value = validateAndGetValue(nviewComp, value, true, false);
					} catch (Exception exp) {
						logger.log(Level.SEVERE, "Exception While updating the value ");
					}
					if (Util.isRelatedComponent(nviewComp)) {
						addRecordIntoRelComponent(refNView, nviewComp, entity.getPK(), value, 0);
						entity.addOrUpdateColumn(nviewComp.getRelTableName(), value);
					} else {
						String columnName = nviewComp.getColumnName();
						entity.addOrUpdateColumn(columnName, value);
						if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
							value = value == Boolean.TRUE ? 1 : 0;
						}
						updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
					}
				}
			}
		}
	}

	/**
	 * Builds a run-time app from the entity sets being inserted, one form per table, and runs
	 * every formula of the form. Each computed formula column is added to the insert, escaped,
	 * with booleans as 1 or 0.
	 */
	@Override
	public void addFormulaFields(NView refNView, InsertQuery insertQuery, HashMap<String, EntitySet> entitySet) {
		List<Long> formulaCompIds = refNView.getScriptComponentIds();

		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(getSystemProperties().getAdminZUID() + "", refNView.getAppID());
		for (String tableName : entitySet.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, entitySet.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		CalculateFormula calFormula = new CalculateFormula(formulaCompIds, getSystemProperties(), runTimeApp);
		Resultant resultant = calFormula.executeAllFormula();
		EntitySet newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getEntitySet();
		if (newEntity.hasEntity()) {
			Entity currentEntity = newEntity.getCurrentEntity();
			for (int ind = 0; ind < formulaCompIds.size(); ind++) {
				Long formCompID = formulaCompIds.get(ind);
				NViewComponent nviewComp = refNView.getNViewCompDetail(formCompID);
				String columnName = nviewComp.getColumnName();
				if (currentEntity.hasColumn(columnName)) {
					Object value = currentEntity.getValue(columnName);
					value = escapeCharactersForInsertQry(value);
					if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
						value = value == Boolean.TRUE ? 1 : 0;
					}
					insertQuery.addColumn(nviewComp.getColumnName(), value);
				}
			}
		}
	}

	public Object getDefaultValue(int actionType, NViewComponent nviewComp) {
		return ComponentUtil.getColumnDefaultValue(actionType, (DelugeFormComponentBean) nviewComp);
	}

	/**
	 * Update counterpart: recomputes the formulas affected by usedCompIds for this record, merges
	 * the result into the entity, and writes only the formulas that CalculateFormula reports as
	 * updated.
	 */
	@Override
	public void updateFormulaFields(NView refNView, UpdateQuery updQry, List<Long> formulaCompIDs, Entity entity, List<Long> usedCompIds, HashMap<String, EntitySet> relatedEntities) {
		RunTimeApp runTimeApp = BasicExecutionUtil.getRunTimeApp(getSystemProperties().getAdminZUID() + "", refNView.getAppID());
		for (String tableName : relatedEntities.keySet()) {
			RunTimeForm runTimeForm = BasicExecutionUtil.getRunTimeForm(runTimeApp.getFormFromTable(tableName).getFormID(), tableName, relatedEntities.get(tableName));
			runTimeApp.addForm(runTimeForm);
		}
		CalculateFormula calFormula = new CalculateFormula(entity.getPK(), formulaCompIDs, getSystemProperties(), runTimeApp);
		Resultant resultant = calFormula.executeModifiedCompFormulas(usedCompIds);
		if (resultant != null) {
			Entity newEntity = resultant.getRunTimeApp().getApp(refNView.getAppID()).getForm(refNView.getFormID()).getCurrentEntity();
			entity.mergeEntity(newEntity);
			for (Long compID : resultant.getUpdatedFormulaComps()) {
				NViewComponent nviewComp = refNView.getNViewCompDetail(compID);
				String columnName = nviewComp.getColumnName();
				if (newEntity.hasColumn(columnName)) {
					Object value = newEntity.getValue(columnName);
					if (value instanceof Boolean && nviewComp.getDataType().equals(DataTypes.DelugeType.BOOLEAN.getTypeAsString())) {
						value = value == Boolean.TRUE ? 1 : 0;
					}
					updQry.addColumn(nviewComp.getColumnName(), escapeQuotesForUpdateQry(value));
				}
			}
		}
	}

	/**
	 * Checks whether the user behind a ZUID is a portal user; any error gives false.
	 */
	public boolean isPortal(Long zuid) {
		try {
			return ClientPortalUtil.isPortalUser(AppCreatorAuthUtil.getUserIdForZuid(zuid.toString()));
		} catch (Exception e1) {
			logger.log(Level.SEVERE, "portal check error");
			return false;
		}
	}

	/**
	 * Runs the built-in app, permission and portal functions named by completeFunctionName, mostly
	 * through OrgUtil. Several names return null directly, and unlisted names return null. The
	 * delete-user functions also record each removed email in the resultant. For example, two
	 * deletes of a and b in app x leave {"THISAPP.PERMISSIONS.DELETEUSER": {"x": [a, b]}}.
	 */
	public Object evalOrgFunction(String completeFunctionName, Long appId, String appLinkName, Long zuid, String argValue, boolean isPortal, Resultant resultant) throws Exception {
		String returnVal = null;
		try {
			switch (completeFunctionName) {
				case "APP.ADMINUSERNAMES":
				case "THISAPP.PERMISSIONS.ADMINUSERNAMES":
				case "THISAPP.PORTAL.ADMINUSERNAMES": {
					return OrgUtil.getAdminUserNames(appId);
				}
				case "APP.USERS":
					return OrgUtil.getAppUsers(appId);
				case "THISAPP.PERMISSIONS.USERS":
					return null;
				case "THISAPP.PORTAL.USERS":
					return null;
				case "APP.ROLES":
				case "THISAPP.PERMISSIONS.ROLES":
					return OrgUtil.getAppRoles(appId);
				case "APP.PROFILES":
					return OrgUtil.getAppProfiles(appId);
				case "THISAPP.PERMISSIONS.PROFILES":
					try {
						return OrgUtil.getOrgProfiles(appId);
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting list of org profiles.");
						throw e;
					}
				case "THISAPP.PORTAL.PROFILES":
					try {
						return OrgUtil.getPortalProfiles(appId);
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting list of portal profiles.");
						throw e;
					}
				case "APP.USEREMAILIDS":
					return OrgUtil.getAppUserEmailIds(appId);
				case "THISAPP.PERMISSIONS.USEREMAILIDS":
					return null;
				case "THISAPP.PORTAL.USEREMAILIDS":
					return null;
				case "APP.ADMINEMAILIDS":
				case "THISAPP.PERMISSIONS.ADMINEMAILIDS":
				case "THISAPP.PORTAL.ADMINEMAILIDS":
					return OrgUtil.getAdminEmailIds(appId);
				case "APP.LOGINUSERNAME":
				case "THISAPP.PERMISSIONS.LOGINUSERNAME":
				case "THISAPP.PORTAL.LOGINUSERNAME":
					return OrgUtil.getLoginUserName(zuid, appId, isPortal);
				case "APP.LOGINUSEREMAILID":
				case "THISAPP.PERMISSIONS.LOGINUSEREMAILID":
				case "THISAPP.PORTAL.LOGINUSEREMAILID":
					return OrgUtil.getLoginUserEmailId(zuid, appId, isPortal);
				case "APP.LOGINUSERROLE":
				case "THISAPP.PERMISSIONS.LOGINUSERROLE":
					return OrgUtil.getLoginUserRole(zuid, appId);
				case "APP.LOGINUSERPROFILE":
				case "THISAPP.PERMISSIONS.LOGINUSERPROFILE":
				case "THISAPP.PORTAL.LOGINUSERPROFILE":
					return OrgUtil.getLoginUserProfile(zuid, appId, isPortal);
				case "THISAPP.PERMISSIONS.DELETEUSER": {
					Map<String, Object> returnMap = new HashMap<String, Object>();
					returnMap.put("emailId", argValue);
					try {
						OrgUtil.removeUser(appLinkName, argValue);
					} catch (Exception ex) {
						logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
						throw ex;
					}
					HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					// The per-function map is created on first use, so repeated deletes in the
					// same app append to one list.
					if (!functionExecDetails.containsKey("THISAPP.PERMISSIONS.DELETEUSER")) {
						HashMap<String, List<String>> emailList = new HashMap<String, List<String>>();
						functionExecDetails.put("THISAPP.PERMISSIONS.DELETEUSER", emailList);
					}
					HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PERMISSIONS.DELETEUSER");
					List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<String>());
					emlList.add(argValue);
					emailDetails.put(appLinkName, emlList);

					return returnMap;
				}
				case "THISAPP.PORTAL.DELETEUSER": {
					Map<String, Object> returnMap = new HashMap<String, Object>();
					returnMap.put("emailId", argValue);
					try {

						OrgUtil.removePortalUser(appLinkName, argValue);
					} catch (Exception ex) {
						logger.log(Level.INFO, "Error while assigning/updating user in org profile.");
						throw ex;
					}
					HashMap<String, HashMap<String, List<String>>> functionExecDetails = resultant.getOrgFunctionDetails();
					if (!functionExecDetails.containsKey("THISAPP.PORTAL.DELETEUSER")) {
						HashMap<String, List<String>> emailList = new HashMap<>();
						functionExecDetails.put("THISAPP.PORTAL.DELETEUSER", emailList);
					}
					HashMap<String, List<String>> emailDetails = functionExecDetails.get("THISAPP.PORTAL.DELETEUSER");
					List<String> emlList = emailDetails.getOrDefault(appLinkName, new ArrayList<>());
					emlList.add(argValue);
					emailDetails.put(appLinkName, emlList);

					return returnMap;
				}

				case "APP.ISUSERINROLE":
				case "THISAPP.PERMISSIONS.ISUSERINROLE":
					return OrgUtil.isUserInRole(argValue, zuid, appId);
				case "APP.ISUSERINPROFILE":
				case "THISAPP.PERMISSIONS.ISUSERINPROFILE":
				case "THISAPP.PORTAL.ISUSERINPROFILE":
					return OrgUtil.isUserInProfile(argValue, zuid, appId);
				case "APP.ROLEFORUSER":
				case "THISAPP.PERMISSIONS.ROLEFORUSER":
					return OrgUtil.getRoleForUser(argValue, appId);
				case "APP.PROFILEFORUSER":
					return OrgUtil.getProfileForUser(argValue, appId);
				case "THISAPP.PERMISSIONS.PROFILEFORUSER":
				case "THISAPP.PORTAL.PROFILEFORUSER":
					try {
						return OrgUtil.getProfileForUserName(argValue, appId, isPortal);
					} catch (Exception e) {
						logger.log(Level.INFO, "Error while getting profile for the given user name.");
						throw e;
					}
				case "THISAPP.LOCALIZATION.LANGUAGE":
					return getSystemProperties().getLanguage();
			}
		} catch (Exception e) {
			throw e;
		}
		return returnVal;
	}

    /**
     * Portal users are changed through the portal profile call and others through the org profile
     * call. Errors are logged with the portal flag and rethrown.
     */
    public void changeUserProfile(String appLinkName, String screenName, String profileName, boolean sendMail, boolean isPortal)throws Exception{
        try{
            if(isPortal){
                OrgUtil.changePortalUserProfile(appLinkName, screenName, profileName, sendMail);
            }
            else{
                OrgUtil.changeOrgUserProfile(appLinkName, screenName, profileName, sendMail);
            }
        }catch(Exception ex){
            logger.log(Level.INFO,"Error while assigning/updating user in profile.::::"+isPortal);
            throw ex;
        }
    }
    /**
     * Only on the platform edition: sets Active or InActive for the given emails in the current
     * space and returns "success". Otherwise it returns "failed" without changes. Errors are
     * rethrown.
     */
    public String changeUsersStatus(String[] emailIds, boolean status)throws Exception{
        if(AuthUtil.isPlatform()) {
            Long spaceID = AppCreatorUtil.getZohoSpaceId();
            try {
                ServiceCreatorUtils.changeUsersStatus(emailIds, status ? "Active" : "InActive", Long.toString(spaceID)); 
                return "success";
            } catch(Exception ex) {
                logger.log(Level.INFO,"Error while changing the user status.::::", ex);
               	throw ex;
            }
        }else
           return "failed";
    }
    
    /**
     * Regular forms get the full key handling, with isALTQuery false.
     */
    @Override
    public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, Entity entity){
    	return updatePKColumnHandling(refNView, insQry, false, entity);
    }
    
    /**
     * Generates the new record's keys on a blank Row with DataAccess.generateValues and copies
     * them to the insert and the entity. ALT (group) rows get only the primary key. Regular rows
     * also get RECORD_LINK_ID, stored in the entity under the based-ID column, and every
     * auto-number value. A generation failure is only logged, and whatever the row then holds for
     * the key is used.
     */
    @Override
    public Long updatePKColumnHandling(NView refNView, InsertQuery insQry, boolean isALTQuery, Entity entity){
    	Row r = new Row(refNView.getTableName());
		try {
			DataAccess.generateValues(r);
		}
		catch (Exception ex) {
			logger.log(Level.INFO, "Not able to generate PK" + ex.getMessage());
		}
		Long pk = (Long) r.get(refNView.getPk());
		insQry.addColumn(refNView.getPk(), pk);
		entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getPk(), pk));
		entity.setPK(pk);
	   //Non Altered primary key
		if(!isALTQuery){
		    Long id = (Long) r.get("RECORD_LINK_ID");
		    insQry.addColumn("RECORD_LINK_ID", id);
		    entity.addColumn(Util.convertToColumnValObj(new com.zoho.deluge.query.Table(refNView.getTableName()), refNView.getBasedIDColumn(), id));
		    
		    //AutoNumber Component value
		    DelugeFormBean nview = (DelugeFormBean)refNView;
		    HashMap<String,FormComponentBean> nviewComps = nview.getAutoNumberComps();
			Iterator<String> compNames = nviewComps.keySet().iterator();
			while(compNames.hasNext()){
		        String compName = compNames.next();
		        FormComponentBean nviewComp = nviewComps.get(compName);
		        insQry.addColumn(nviewComp.getColumnName(), r.get(nviewComp.getColumnName()));
		        if(entity != null ){
		        	entity.addColumn(Util.convertToColumnValObj(nview.getTableName(), nviewComp.getColumnName(), r.get(nviewComp.getColumnName())));
		        }
		    }
		}
		return (Long)r.get(refNView.getPk());
    }

    public void executeCustomStatement(CustomStatement statement){
    }
    public List<Long> getUsedCompsInFormula(NView refNview, Long formCompID){
        return DelugeUtil.getUsedCompIDInFormula(formCompID);
    }
    /**
     * Deletes relation rows that already point at the given referenced records. After
     * addRecordIntoRelComponent inserts, a single-select referenced side is therefore linked to
     * this parent only. Null does nothing, and database errors are rethrown.
     */
    @Override
    public void restrictOneToOneDuplicateEntries(NViewComponent formComponent, Object val) throws DataAccessException {
    	try {
    		if(val != null){
				// 8 matches any value of the array, 0 matches a single value
				int operator = val instanceof List ? 8 : 0;
				val = (val instanceof List ? ((List) val).toArray() : val);
				PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(),formComponent.getRefNViewPK()), val,operator));
			}
        }
		catch (DataAccessException e) {
			logger.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
			throw e;
		}
	}
	/**
	 * Removes data tied to deleted records. Keys are turned into record link ids, blueprint jobs
	 * are dropped when the form has blueprints, and conversation posts are deleted.
	 */
	@Override
	public void deleteRecordDependencies(Long formID, List<Long> pkList) throws Exception {
		List<Long> recLinkIdList = CPAImplUtil.getRecordLinkIds(formID, pkList);
		// Delete Entry Blueprint job
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formID);
		if (form != null && form.getFormBlueprintDetails().getBlueprints().hasNext()) {
			BlueprintBulkOperation bpOperation = BlueprintBulkOperation.getInstance(form);
			bpOperation.dropJobs(recLinkIdList);
		}
		ConversationManager.deletePostsForRecords(formID, recLinkIdList);
	}
    /**
     * Clears a subform from one main record. Inline subforms delete their own rows by the keys
     * kept in the main entity. Other subforms delete the relation rows for the main key. Delete
     * errors are logged.
     */
    public void removeSubFormEntries(NViewComponent subFormComponent, Entity mainEntity) {
		Criteria c;
		if (subFormComponent.isInlineSubForm()) {
			Object pks = mainEntity.getValue(subFormComponent.getRelTableName());
			if (pks instanceof Long) {
				List pk = new ArrayList();
				pk.add(pks);
				pks = pk;
			}
			Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
			c = new Criteria(column, ((List) pks).toArray(), 8);
			logger.log(Level.SEVERE, "subform Row deleted by clear task:: SubFormID {0} Deleted Record Count {1}", new Object[] { subFormComponent.getRefNView().getFormID(), ((List) pks).size() });
		}
		else {
			Column column = new Column(subFormComponent.getRelTableName(), subFormComponent.getNView().getPk());
			c = new Criteria(column, mainEntity.getPK(), 0);
		}
		try {
			PopulationUtil.getPersistence().delete(c);
		}
		catch (DataAccessException e) {
			logger.log(Level.INFO, "error in deleting subform row");
		}
	}
    
    /**
     * Collects inline subform keys from every main entity, each a single key or a list, and
     * deletes them all in one any-of delete.
     */
    @Override
    public void removeInlineSubFormEntries(NViewComponent subFormComponent, EntitySet mainEntitySet){
    	Iterator<Entity> entities = mainEntitySet.getEntities();
    	List pk = new ArrayList();
    	while(entities.hasNext()){
    		Entity entity = entities.next();
    		 if(entity.hasColumn(subFormComponent.getRelTableName())){
    		    Object pks = entity.getValue(subFormComponent.getRelTableName());
				 if(pks instanceof Long){
					 pk.add(pks);
				 }else if(pks instanceof List){
				     pk.addAll((List)pks);
				 }
    		 }
    	}
    	Column column = new Column(subFormComponent.getRefNViewTableName(), subFormComponent.getRefNViewPK());
        Criteria c = new Criteria(column, pk.toArray(), 8);
    	try {
    		PopulationUtil.getPersistence().delete(c);
    		logger.log(Level.SEVERE, "Inline subform Row deleted:: SubFormID {0} Deleted Record Count {1}", new Object[] { subFormComponent.getRefNView().getFormID(), pk.size() });
		}
		catch (DataAccessException e) {
			logger.log(Level.INFO, "error in deleting subform row");
		}
	}

	/**
	 * Replaces a related component's links for one record: all relation rows for pk are deleted,
	 * then one row is inserted per value. A single-select referenced side first loses its other
	 * links. Self-lookups store the value in their own relation column.
	 */
	@Override
	public void addRecordIntoRelComponent(NView form, NViewComponent formComponent, Long pk, Object val, int line) throws DataAccessException {
		try {
			PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(),form.getPk()), pk, 0));
			if(val != null){
				Persistence pers=PopulationUtil.getPersistence();
				DataObject dobj=pers.constructDataObject();
				if(formComponent.isRefCompSingleSelect()){
					restrictOneToOneDuplicateEntries(formComponent, val);
				}
				String relPKColumn=formComponent.getRefNViewPK();
				if(formComponent.isSelfLookUp()){
				    relPKColumn=formComponent.getSelfLookUpRelPK();
				}
				if(val instanceof List){
    					List<Long> valList = (List<Long>) val;
    					for (int valInd = 0; valInd < valList.size(); valInd++) {
						Row lkpRow = new Row(formComponent.getRelTableName());
						lkpRow.set(form.getPk(), pk);
						lkpRow.set(relPKColumn, valList.get(valInd));
						dobj.addRow(lkpRow);
					}
				}else{
					Row lkpRow=new Row(formComponent.getRelTableName());
					lkpRow.set(form.getPk(), pk);
					lkpRow.set(relPKColumn, val);
					dobj.addRow(lkpRow);	
				}
				pers.add(dobj);
			}
		}
		catch (DataAccessException ex) {
			logger.log(Level.INFO, "Not able to add record incase of lookup" + ex.getMessage());
			throw ex;
		}
	}
	
	public String getSendMailServerAddr(){
		return DataModelConstants.SEND_MAIL_SERVER;
	}
	
	public String getSendMailPort(){
		return DataModelConstants.SEND_MAIL_PORT;
	}	

    /**
     * Builds a view attachment for mail. New-live accounts, and every format other than PDF, use
     * getNewLiveAttachmentTable after the login user's report variables are set up; errors there
     * return an empty map. The rest of the method runs only for PDF on other accounts and builds
     * the file page by page.
     */
    public Hashtable getAttachmentFilePaths(Long view_id, String file_type,Criteria criteria, String timeZone) throws Exception{
        String loginuser = getSystemProperties().getLoginName();
        Long loginuserzuid = getSystemProperties().getLoginZUID();
        Long loginuserid = null;
        if(loginuser != null){
            loginuserid = AppCreatorAuthUtil.getUserID(loginuserzuid.toString());
        }
        int fileType = AttachmentUtil.getFileType(file_type);
        boolean isNewLiveAcc = FeatureStatusUtil.isNewLiveEnabled(getSystemProperties().getAdminZUID().toString());
        Hashtable returnMap = new Hashtable();
        if(isNewLiveAcc || fileType != 5) {
            try {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCView zcv = mmb.getView(view_id);
                ZCApplication zca = zcv.getApplication();
                ZCAccountUsers zcau = ZCAccountUsers.getInstance();
                HttpServletRequest req = SecurityUtil.getCurrentRequest();
                LinkedHashMap variablesMap;
                logger.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - loginUserMailID {0} :: ", new Object[]{getSystemProperties().getLoginMailID()});
                // Without a request, a missing login user id is looked up from the login email.
                if(req == null && loginuserid == null && loginuser != null) {
                    loginuserid = zcau.getUserIdFromEmailid(getSystemProperties().getLoginMailID());
                }
                variablesMap = ReportsUtil.getVariablesInfo(zca, zcv, zcau, loginuserid);
                if(req != null && req.getAttribute("isPortal") != null) {
                    JSONObject reqDetailsVar = new JSONObject();
                    reqDetailsVar.put("isCustomerPortal", req.getAttribute("isPortal"));
                    variablesMap.put("reqDetails", reqDetailsVar.toString());
                }
                AuthUtil.initPublicVariables(variablesMap);
                AuthModel.getInstance(zca.getApplicationId());
                logger.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG -- {0} -- CREATOR 5 -- {1} --", new Object[] {(req == null && zcau.isSuperAdmin(getSystemProperties().getLoginMailID())), ZohoCreatorUtil.isAccountCreator5()});
                // In a run without a request, as super admin, when isAccountCreator5 is true, the
                // app owner's id is used. Variables are rebuilt only when the owner's email
                // differs from the login email.
                if(req == null && ZohoCreatorUtil.isAccountCreator5() && zcau.isSuperAdmin(getSystemProperties().getLoginMailID())) {
                    ZCResource zcr = mmb.getResource(zca.getApplicationId());
                    Application_Owner ownerEntity = zcr.getApplicationOwner();
                    loginuserid = ownerEntity.getUserId();
                    String adminMailID = zcau.getEmailFromZuid(zcau.getMyUserEntity(loginuserid).getZuid());
                    logger.log(Level.INFO, " -- NEW POPULATION VIEW ATTACHMENT CODE DEBUG 1 -- APP ADMIN {0} -- LOGIN USER {1} ", new Object[]{adminMailID, getSystemProperties().getLoginMailID()});
                    if(!adminMailID.equals(getSystemProperties().getLoginMailID())) {
                        variablesMap = ReportsUtil.getVariablesInfo(zca, zcv, zcau, loginuserid);
                        AuthUtil.initPublicVariables(variablesMap);
                    }
                    logger.log(Level.INFO, "--- NEW POPULATION VIEW ATTACHMENT CODE TRIGGERED -- SCOPE ID {0}", getSystemProperties().getAdminZUID().toString());
                }
                logger.log(Level.INFO, "--- NEW POPULATION ATTACHMENT - IS_NEWLIVE_USER {0} :: ", isNewLiveAcc);
                return AttachmentUtil.getNewLiveAttachmentTable(zcau, view_id, file_type, criteria);
            }
            catch(Exception ex) {
                logger.log(Level.SEVERE, " EXCEPTION IN NEW POPULATION ATTACHMENT :::{0}", ex);
            }
            return returnMap;
        }
        logger.log(Level.INFO, "--- NEW POPULATION - OLD PDF ATTACHMENT {0} ", file_type);
        byte[] bytes = null;
        String workflowStr = "";
        Hashtable workFlowHash = null;
        Long critExpId = null;
        Long adminUserZuid = getSystemProperties().getAdminZUID();
        String adminName = getSystemProperties().getAdminName();
        adminName = getSystemProperties().getAdminName();
        Locale locale = GeneralUtil.getLocale(String.valueOf(adminUserZuid));
        Long sharedByID = AppCreatorAuthUtil.getUserID(adminUserZuid.toString());
        Range range = new Range(1, 0);
        DataObject viewdef = AppScriptUtil.getViewDetails(view_id);
        Long viewLinkId = (Long)viewdef.getFirstRow("AppCreator_Views").get("VIEW_LINK_ID");
        Criteria critr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),view_id,0);
        Row pageCompRow = viewdef.getRow("Page_Component", critr);
        String viewlinkName = (String) pageCompRow.get("COMPONENT_NAME");
        String viewdisplayName = (String) pageCompRow.get("DISPLAY_NAME");
        critr = new Criteria(new Column("AppCreator_Views", "VIEW_ID"), view_id,0);
        Row appcreatorrow = viewdef.getRow("AppCreator_Views", critr);
        Integer view_Type = (Integer) appcreatorrow.get("VIEW_TYPE");
        Long formId = (Long)viewdef.getFirstRow("Sub_View").get("FORM_ID");
        Row critRow = null;
        // Under new population, the view's base criteria comes from the workflow table; otherwise
        // it comes from the criteria table.
        if (BusinessUtil.isNewPopulation()) {
            critr = new Criteria(new Column("View_To_BaseCriteria_Workflow", "VIEW_ID"), view_id, 0);
            critRow = viewdef.getRow("View_To_BaseCriteria_Workflow", critr);
            if (critRow != null) {
                critExpId = (Long)critRow.get("FILE_ID");
            }
        } else {
            critr = new Criteria(new Column("View_To_BaseCriteria", "VIEW_ID"), view_id, 0); //No I18N
            critRow = viewdef.getRow("View_To_BaseCriteria", critr);
            if (critRow != null) {
                critExpId = (Long)critRow.get("CRITERIA_EXPRESSION_ID"); //No I18N
            }
        }
        critr = new Criteria(new Column("Sub_View","VIEW_ORDER"),"1",0);
        long formId1 = (Long)viewdef.getRow("Sub_View", critr).get("FORM_ID");
        critr = new Criteria(new Column("Form", "FORM_ID"), new Long(formId1),0);
        String baseTableName = (String)viewdef.getRow("Form", critr).get("TABLE_NAME");
        HashMap request = new HashMap();
        request.put("sharedByID", sharedByID);
        request.put("loginUserID",loginuserid);
        request.put("appOwner",adminName);
        request.put("sharedBy",adminName);
        request.put("loginUser",loginuser);
        request.put("secLevel",new Integer(1));
        request.put("viewID",view_id);
        request.put("adminUserZuid",adminUserZuid+"");
        DataObject viewDO = CreatorCacheUtil.getActualViewComponents(view_id);
        DataObject formDO = FormUtil.getFormDetails(formId, false, true, true, true, true, false);
        List viewServiceCompIDs = new ArrayList();
        List displayNames = new ArrayList();
        List formComponentIds = new ArrayList();
        List componentTypeList = new ArrayList();
        List groupByIndices = new ArrayList();
        List groupByList = new ArrayList();
        HashMap autoFilterMap = new HashMap();
        LinkedHashMap autoFilterFieldsList = new LinkedHashMap();
        HashMap hiddenComponentIDs = new HashMap();
        DataObject appdef = AppCreatorUtil.getAppDetailsForViewLinkId(viewLinkId);
        String appLinkName = (String)appdef.getRow("WebApplication").get("LINK_NAME");
        HashMap actionMap = FormUtil.getFormActionsInMap(formDO, formId);
        HashMap specificPropertyForView = ViewUtil.getViewPropertiesMap(view_id);
        HashMap viewPropMap = AttachmentUtil.getViewPropsMap(request, adminName, loginuser, adminName, appdef, actionMap, specificPropertyForView);
        viewPropMap.put("viewID", view_id);
        viewPropMap.put("nViewName", AppCreatorUtil.getNViewName(formId));
        HashMap mergeCompHashMap = new HashMap();
        com.adventnet.ds.query.SelectQuery sq;
        sq = new SelectQueryImpl(new Table("SubView_Components"));
        sq.addSelectColumn(new Column(null,"*"));
        sq.addJoin(new Join("SubView_Components","User_View_Comps",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
        sq.addJoin(new Join("SubView_Components","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
        Criteria viewCompCri = new Criteria(new Column("User_View_Comps","VIEW_ID"),view_id,0);
        String columnString = "";
        sq.setCriteria(viewCompCri);
        // The label names of the view's columns are joined with ";" for showColumns.
        try {
            DataObject newDO = AppCreatorUtil.getPersistence().get(sq);
            Iterator fcItr = newDO.getRows("Form_Component");
            while (fcItr.hasNext()) {
                Row formRow = (Row)fcItr.next();
                String deluge_name = (String)formRow.get("LABEL_NAME");
                if(columnString != "") {
                    columnString = columnString+";"+deluge_name;
                }
                else {
                    columnString = deluge_name;
                }
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, "Exception Occurred in fetching rows"+ex);
        }
        request.put("showColumns", columnString);
        List sortedColumnSequence = new ArrayList();
        List viewCompPropList = AttachmentUtil.getViewCompPropsList(request, viewDO, view_id, formDO, formId, displayNames, formComponentIds, componentTypeList, (List) viewServiceCompIDs, hiddenComponentIDs, groupByList, groupByIndices, autoFilterFieldsList, autoFilterMap, viewPropMap, mergeCompHashMap, sortedColumnSequence);
        List order_by_list = AttachmentUtil.getOrderByList(viewDO, view_id);
        // Fallback date format, replaced by the app's DATE_FORMAT when present.
        String dateFormat = "dd-MMM-yyyy";
        if(appdef != null) {
            Row appRow = appdef.getRow("WebApplication");
            if(appRow != null) {
                appLinkName = (String) appRow.get("LINK_NAME");
                request.put("appLinkName",appLinkName);
                dateFormat = (String)appRow.get("DATE_FORMAT");
            }
        }
        boolean status = false;
        int filelength = 0;
        String extension = "";
        Hashtable relationTableList = new Hashtable();
        List countFieldDetailList = new ArrayList();
        List refList = new ArrayList();
        com.adventnet.ds.query.SelectQuery sQuery = null;
        ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean(""+adminUserZuid);
        // Feature 53 decides which ViewManager builder makes the query.
        if(zcBean.getIsFeatureEnabled(53)) {
            sQuery = ViewManager.getActualQueryForReport(null, Boolean.FALSE.booleanValue(), viewDO, appdef, critExpId, null, criteria, order_by_list, countFieldDetailList, viewCompPropList, request,sortedColumnSequence); //No I18N
        }
        else {
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
            workFlowHash = ViewUtil.getWorkflowTempHash(app);
            String frmLinkName = MetaManagerBeanImpl.getInstance().getForm(formId1).getFormLinkName();
            workFlowHash.put("formLinkName",frmLinkName);
            sQuery = ViewManager.getActualQueryForPage(viewDO, appdef, view_id,critExpId, null, workFlowHash,criteria, null,order_by_list, baseTableName, adminUserZuid+"", relationTableList, countFieldDetailList, refList, new HashMap(),new HashMap());
        }
        List recordLinkIds = ViewManager.getPKListForView(sQuery,range,baseTableName); //RecordLinkId
        int listCount = recordLinkIds != null ? recordLinkIds.size() : 0;
        int startIndex = 0;
        int sizeCount = 0;
        // Rows are fetched 10,000 at a time.
        int size = 10000;	
        boolean listCountStatus = recordLinkIds != null ? listCount > startIndex : true;
        java.io.File file;
        // file types: 1 = xls, 2 = csv, 3 = tsv, 5 = pdf; generation stops once the content exceeds 15 MB
        switch(fileType){
        case 1 :
            extension = "xls";
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(locale);
            ws.setEncoding("UTF-8");
            file = new java.io.File(viewlinkName+ ".xls");
            WritableWorkbook writeableWorkBook = Workbook.createWorkbook(file,ws);
            boolean workbookClosed = false;
            try {
            int count = 0;
            WritableSheet sheet = writeableWorkBook.createSheet(viewlinkName,count);
            while (listCountStatus) {
                List masterList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                // The first page includes a header row, so it advances by its size minus one.
                // Example: a first page of 501 rows (header plus 500 records) gives startIndex
                // 500, and a second page of 300 gives 800. The loop ends once listCount is no
                // longer above startIndex.
                startIndex = startIndex == 0 ? startIndex + masterList.size() - 1 : startIndex + masterList.size();
                HashMap dataJson = new HashMap();
                List fileProps = new ArrayList();
                fileProps.add(viewCompPropList);
                fileProps.add(masterList);
                fileProps.add(false);
                dataJson.put(viewlinkName,fileProps);
                AttachmentUtil.constructXLS(sheet,dataJson,viewlinkName,appLinkName,adminUserZuid.toString(),view_Type,locale,dateFormat,returnMap);
                filelength = returnMap.containsKey("countedBytes") ? filelength + Integer.parseInt(returnMap.get("countedBytes").toString()) : filelength;
                // Sizes are compared in whole megabytes, so generation stops once more than 15 MB
                // is reached. status true then means no content is attached.
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            writeableWorkBook.write();
            writeableWorkBook.close();
            workbookClosed = true;
            // The workbook is read back into bytes only when under the limit. The finally block
            // deletes the temporary file in every case.
            if(status == false){
                FileInputStream objFileInputStream = new FileInputStream(file);
                ByteArrayOutputStream objByteArrOutputStream  = new ByteArrayOutputStream();
                try
                {
                    int inByte;
                    while((inByte = objFileInputStream.read()) != -1)
                        objByteArrOutputStream.write(inByte);
                    bytes = objByteArrOutputStream.toByteArray();
                }
                finally
                {
                    objFileInputStream.close();
                }
            }
            } finally {
                if (!workbookClosed) {
                    try {
                        writeableWorkBook.close();
                    } catch (Exception closeEx) {
                        logger.log(Level.INFO, "Unable to close workbook", closeEx);
                    }
                }
                file.delete();
            }
            break;
        case 2 :
        case 3 :
            extension = fileType == 2 ? "csv" : "tsv";
            String delimeter = fileType == 2 ?  "," : "\t"; //No I18N
            StringBuilder fileStr = new StringBuilder();
            while(listCountStatus) {
                List rows = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                startIndex = startIndex == 0 ? startIndex + rows.size() - 1 :  startIndex + rows.size();
                AttachmentUtil.constructCSV(fileStr, rows, viewCompPropList, viewlinkName, appLinkName, adminUserZuid.toString(), view_Type, locale, delimeter, returnMap, null);
                // CSV and TSV keep the whole text in memory, and bytes always hold the latest full
                // text.
                bytes = fileStr.toString().getBytes();
                filelength = bytes.length;
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            break;
        case 5 :
            extension = "pdf";
            String cacheKey = "";
            if(criteria != null) {
                CreatorCassandraCachePool cassCache = CreatorCassandraCachePool.getInstance("DelugeWorkFlowPool");
                cacheKey = adminName+"_"+System.nanoTime()+"_MailAttCrit";
                cassCache.putToCache(cacheKey,criteria);
                logger.log(Level.SEVERE,"CACHE DEBUG :: NEW PDF ATTACHMENT :: cache key {0} ", cacheKey);
            }
            List pdfResultList = new ArrayList();
            List rtfList = new ArrayList();
            List headerRow = new ArrayList();
            while (listCountStatus) {
                List resultList = AttachmentUtil.getMasterListData(sQuery, viewDO, relationTableList, countFieldDetailList, refList, view_id, baseTableName, recordLinkIds, dateFormat, timeZone, null, viewCompPropList, true, mergeCompHashMap, true, order_by_list, request, startIndex, size);
                startIndex = startIndex == 0 ? startIndex + resultList.size() - 1 : startIndex + resultList.size();
                // The first page's first row serves as the header for every page.
                headerRow = headerRow.size() == 0 ? (List) resultList.get(0) : headerRow;
                AttachmentUtil.constructPDF(headerRow, resultList, viewCompPropList, viewlinkName, appLinkName, adminUserZuid.toString(), view_Type, locale, timeZone, pdfResultList, rtfList, returnMap);
                filelength = returnMap.containsKey("countedBytes") ? filelength + Integer.parseInt(returnMap.get("countedBytes").toString()) : filelength;
                status = filelength > 0 ? (filelength / (1024 * 1024)) > 15 : false;
                if(status) {
                    break;
                }
                listCountStatus = listCount > startIndex ? true : false;
            }
            if(status == false){
                HashMap pdfData = new HashMap();
                pdfData.put("resultList", pdfResultList);
                pdfData.put("rtfList", rtfList);
                bytes = AttachmentUtil.generatePDF(pdfData, viewlinkName, appLinkName, adminUserZuid.toString(), locale, timeZone);
            }
            break;
        default :
            break;
        }
        // The map keys match those of the other attachment sources; filename is the view's display
        // name plus the extension.
        if(bytes != null) {
            returnMap.put("filecontent", bytes);
            returnMap.put("filelength", bytes.length);
        }
        returnMap.put("filetype", extension);
        returnMap.put("filename", viewdisplayName+"."+extension);
        returnMap.put("status", status);
        return returnMap;
    }

    /**
     * Exports a report as PDF into memory. status is true when the size in whole megabytes exceeds
     * 15.
     */
    public Hashtable getReportContent(Long reportID) throws Exception {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        Hashtable workFlowHash = new Hashtable();
        Hashtable returnHash= new Hashtable();
        com.adventnet.appcreator.util.ReportsUtil.exportAsPDF(outputstream, reportID, workFlowHash);
        byte[] bytes = null;
        bytes = outputstream.toByteArray();
        String fileName = AppCreatorUtil.getPageCompDisplayName(reportID);
        returnHash.put("status",bytes.length > 0 ? (bytes.length / (1024 * 1024)) > 15 : false);
        returnHash.put("filecontent", bytes);
        returnHash.put("filelength", bytes != null ? bytes.length : 0);
        returnHash.put("filename", fileName+".pdf");
        returnHash.put("filetype", "pdf");
        return returnHash;
    }

    public String getBaseIDColumn() {
        return "RECORD_LINK_ID";
    }

    /**
     * Template attachment. Non-inline formats return PDF bytes, and when the PDF call reports
     * LIMITEXCEEDED only status is returned. INLINE returns the rendered content as text, with
     * inline images under inlineImagesHash, which generateAttachment treats as inline images.
     */
    public Hashtable getTemplateDetails(Long templateID, Long recordID, String fileTypeStr) throws Exception {
        String templateName = BeanCreationUtil.getTemplateName(templateID) + ".pdf";
        if ( !fileTypeStr.equalsIgnoreCase("INLINE") ) {
            Map<String, Object> pdfRespMap =  BeanCreationUtil.getTemplateASPDF(templateID, recordID, templateName);  
            Hashtable returnHash =  new Hashtable();
            returnHash.put("status", pdfRespMap.get("status"));
            if(SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(pdfRespMap.get("status"))){
                return returnHash;
            }
            byte[] bytes = pdfRespMap.containsKey("pdfBytes") ?  (byte[])pdfRespMap.get("pdfBytes") : new byte[0]; 
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", bytes);
            returnHash.put("filelength", bytes != null ? bytes.length : 0);
            returnHash.put("filename", templateName);
            return returnHash;
        }
            HashMap templateHash = BeanCreationUtil.getTemplateContent(templateID, recordID);
            String content = String.valueOf(templateHash.get("content"));
            Hashtable returnHash =  new Hashtable();
            returnHash.put("filetype", fileTypeStr);
            returnHash.put("filecontent", content);
            returnHash.put("filelength", content != null ? content.length() : 0);
            returnHash.put("filename", templateName);
            Hashtable attachmentHash = ((Hashtable)templateHash.get("attachmentTable"));
            if(attachmentHash.size() > 0){
             returnHash.put("inlineImagesHash", attachmentHash);
            }
            return returnHash;
    }

    /**
     * Returns the user id for a name, INVALID_USER_NAME when the name is unknown, or null on
     * error. Callers compare the result with INVALID_USER_NAME.
     */
    public Long getUserId(String screenName) {
        try{
            
            Long userID = AppCreatorAuthUtil.getUserIdForUserName(screenName);
            if (userID != null) {
                return userID;
            }
            else {
                logger.log(Level.INFO, "usercase logger 2 null");
                return OperatorConstants.INVALID_USER_NAME;
            }
        }
        catch (Exception ex){
            logger.log(Level.INFO,"Error on fetch getUserID");
            return null;
        }

    }

   public Long getPublicUserId() throws DataAccessException{
       return AppCreatorAuthUtil.getPublicUserID();
   }
    
    /**
     * Builds one row of an HTML table of submitted values. isFirst opens the table with its
     * heading and isFinal closes it, so a single field needs both true. Name and value are
     * escaped.
     */
    public String getUserSubmittedData(String compName, Object value, boolean isFirst, boolean isFinal) {
        String namesVsValues = "";
        if (isFirst) {
            namesVsValues = "<br/><table style='font-size:14px;' cellpadding=5><tr><th colspan=2 align=left style='padding-bottom:10px'><u>User submitted data</u></th></tr>";
        }
        namesVsValues = namesVsValues + "<tr><th align=left>" + escapeHtml(compName) + "</th><td>" + escapeHtml(value) + "</td></tr>";
        if (isFinal) {
            namesVsValues = namesVsValues + "</table>";
        }
        return namesVsValues;
    }
    
    /**
     * Escapes the five HTML special characters: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null
     * prints as "null".
     */
    private static String escapeHtml(Object text) {
        String str = String.valueOf(text);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * DB-side time zone, used for every conversion in this class.
     */
    public String getTimeZone(){
    
        return DataModelConstants.DEFAULTTIMEZONE;
    }
     
    /**
     * For users fields, names become ids, element by element for lists, and each element must be a
     * String. Other components, and null, return the value unchanged.
     */
    public Object getUserId(Object value, NViewComponent nviewComp) {
        NView refNView = nviewComp.getNView();
        FormUtil.isNewForm(refNView.getFormID());
        if(value!=null && nviewComp.isSystemLookup()){
            if( value instanceof List ) {
                List userNames = (List) value;
                List<Object> idList = new ArrayList<>();
                for( Object userName : userNames ){
                    idList.add(getUserId((String)userName));
                }
                return idList;
            }else{
                return getUserId((String) value);
            }
        }
        return value;
    }

	/*
	 * 	Get User Id for portaluser,manualuser and admin.
	 */
	public Long getUserIdFromUserValue(String scopeName, String subCompName, Long componentId) {
        // Resolves a user id from a name or email for a users field. Select type 2 marks portal
        // fields, whose emails are looked up within the app. USER_NAME or null looks up by name,
        // EMAIL_ID or Email by email, and any other sub-field gives null. For users fields, or
        // unknown metadata, an id whose portal status differs from the field's becomes 101L.
        // Errors are logged and return what was found so far.
        Long userID = null;
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
            ZCFormField zcFormField =  mmb.getFormField(componentId);
            boolean isPortal = zcFormField != null && 2 == zcFormField.getSystemSelectType() ;
            if (subCompName != null && !subCompName.equalsIgnoreCase("USER_NAME")) {
            		if(subCompName.equalsIgnoreCase("EMAIL_ID") || subCompName.equalsIgnoreCase("Email")){
            			if(isPortal){
            				Long appId = zcFormField.getForm().getApplicationId();
            				userID = AppCreatorAuthUtil.getUserIdForPortalEmail(scopeName, appId);
            			} else{
            				userID = AppCreatorAuthUtil.getUserIdForEmail(scopeName);
            			}
            		}
            } else {
                    userID = AppCreatorAuthUtil.getUserIdForUserName(scopeName);
            }
            
            if (userID != null && (zcFormField == null || zcFormField.isUsersField()))
            {
            	if(zcAccountUsers.isPortalUser(userID) != isPortal)
            	{
            		userID = 101L;
            	}
            }
         }
         catch (Exception ex) {
             logger.log(Level.INFO,"Error on fetch getUserID");
         }
         return userID;    
    }
    
    /**
     * Column for criteria on a users field. Multi-user fields compare USER_ID in their relation
     * table, joined on the main key once; other users fields use their own column. Non-users
     * fields give null. The data type is set only for criteria use.
     */
    public Column constructColumnObjectForCustomField(SelectQuery selQry, CommonTree childTree, NViewComponent nviewComp, boolean isCriteria) {
        Column columnObj = null;
        if(nviewComp.isSystemLookup()) {          
            String tableName = nviewComp.getNView().getTableName();
            String columnName = nviewComp.getColumnName();
            if(nviewComp.isMultiSelectUsersField()) {
                String relTable = nviewComp.getRelTableName();
                String tablePK = nviewComp.getNView().getPk();
                
                if (!selQry.isTableInJoin(relTable)) {
                    Join refJoin = new Join(new Table(tableName, tableName), new Table(relTable, relTable), new String[]{tablePK}, new String[]{tablePK}, 1);
                    selQry.addJoin(refJoin);
                }
                tableName = relTable;
                columnName = "USER_ID";
            }
            columnObj  = new Column(tableName, columnName);
            if(isCriteria) {
                QueryUtil.setColumnDataType(columnObj, tableName);
            }
        }
        return columnObj;
    }
    
    /**
     * Multi-user field reached through parentComponent: the relation table is aliased
     * "<parentId>_<table>" and joined on the main key when the table is not yet joined. USER_ID on
     * that alias is returned.
     */
    public Column constructColumnObjectForMultiselectUserField(SelectQuery selQry, NViewComponent parentComponent, NViewComponent nviewComp) {
        Column columnObj = null;
          String relTable = nviewComp.getRelTableName();
          String childAlias = parentComponent != null ?parentComponent.getComponentID()+"_"+relTable : relTable;
          NView currNView = nviewComp.getNView();
          if(!selQry.isTableInJoin(relTable)) 
          {
             Join refJoin = new Join(new Table(currNView.getTableName(), currNView.getTableName()), new Table(relTable, childAlias), new String[] { currNView.getPk() }, new String[] { currNView.getPk() }, 1);
             selQry.addJoin(refJoin);
          }
          columnObj = new Column(childAlias, "USER_ID");
          QueryUtil.setColumnDataType(columnObj, relTable);
          return columnObj;
    }
    
    /**
     * Looks up MyUsers ids where the given column matches, any-of for lists. No match returns
     * [INVALID_USER_NAME], and a database error returns null.
     */
    public List<Long> getUserID(String columnName, Object value){
        Column columnObj = new Column("MyUsers", columnName.toUpperCase());
        QueryUtil.setColumnDataType(columnObj, "MyUsers");
        com.adventnet.ds.query.SelectQuery sq = new com.adventnet.ds.query.SelectQueryImpl(new Table("MyUsers"));
        sq.addSelectColumn(new Column("MyUsers","USER_ID"));
        Criteria cri =getProperCriteria(columnObj, value, value instanceof List ? 8 : 0);
        sq.setCriteria(cri);
        List<Long> userIDs = new ArrayList();
        try{
            DataObject dataObject = PopulationUtil.getPersistence().get(sq);
            Iterator<Row> rows  = dataObject.getRows("MyUsers");
            if(rows.hasNext()){
                while (rows.hasNext()) {
                    Row row = rows.next();
                    Long userID = Long.valueOf(row.get("USER_ID").toString());
                    userIDs.add(userID);                    
                }
            }else {
                userIDs.add(OperatorConstants.INVALID_USER_NAME);
            }
            return userIDs;
        }catch (com.adventnet.persistence.DataAccessException e){
            logger.log(Level.INFO,"fetching user ids:::");
        }
        return null;
    }
    
    /**
     * Reads a sub-field for each fetched value. For multi-user fields, a single record (isList
     * false) holds one list of ids, and several records hold one list each, all flattened: [[1,
     * 2], [3]] gives three results. An empty input gives an empty result and null gives [null].
     * For other fields, null returns null and each value maps one to one.
     */
    public List<Object> getCustomFetchValues(NViewComponent nviewComp, String subCompName, List<Object> actualVals, boolean isList) {
        List<Object> returnVals = new ArrayList<>();
        if(nviewComp.isMultiSelectUsersField()) {
            if(!isList) {
                Object val = actualVals !=null && !actualVals.isEmpty() ? actualVals.get(0) : actualVals;
                if(val instanceof List) {
                    for(Object i : (List<Object>)val) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                }
                else { 
                    returnVals.add(val == null ? val : getCustomFetchValue(nviewComp, subCompName, val));
                }
            }
            else {
                for(Object iterList : actualVals) {
                    for(Object i : (List<Object>) iterList) {
                        returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
                    }
                }
            }
        }
        else {
            if(actualVals==null){
                return null;
            }
            for(Object i: actualVals){
                returnVals.add(getCustomFetchValue(nviewComp, subCompName, i));
            }
        }
        return returnVals;
    }
    
    public Object getCustomFetchValue(NViewComponent nviewComp, String subCompName, Object actualVal) {
        return getCustomFetchValue(nviewComp.getComponentType(), subCompName, actualVal);
    }
    
    /**
     * Extracts one sub-part of a composite value by component type. Sub-part names match
     * case-insensitively, except in the users field's inner switch. Image and URL values are
     * parsed into parts, file values are read from storage, and user values are loaded as MyUsers.
     * Unknown names return the value as given, and any error is logged and returns it too.
     */
    public Object getCustomFetchValue(int compType, String subCompName, Object actualVal) {
        try{
            switch(compType) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("source"))
                    {
                        return imgDetails.get("zcsource-") ;
                    }
                    else if (subCompName.toLowerCase().equals("link"))
                    {
                        return imgDetails.get("zcfieldlink-");
                    }
                    else if (subCompName.toLowerCase().equals("alttext"))
                    {
                        return imgDetails.get("zcalttext-");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        return imgDetails.get("zctarget-");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        return imgDetails.get("zctitle-");
                    }
                    return actualVal;
                case 21:
                    
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
               
                    urlDetails = (Hashtable) urlDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("url"))
                    {
                        return urlDetails.get("zcurl-") ;
                    }
                    else if (subCompName.toLowerCase().equals("linkname"))
                    {
                        return urlDetails.get("zclnkname-");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        return urlDetails.get("zctitle-");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        return urlDetails.get("zctarg-");
                    }
                    return actualVal;
           
                case 137 : 
		        case 138 : 
                    // drop the part between the first and the second underscore, then read the file
                    String val1= actualVal.toString().substring(0, actualVal.toString().indexOf("_"));
                    String val2 = actualVal.toString().substring(actualVal.toString().indexOf("_",actualVal.toString().indexOf("_")+1 ));
                    // Example: "a_b_c.pdf" splits into "a" and "_c.pdf", so the file "a_c.pdf" is
                    // read.
                    actualVal = val1+val2;
                case 18:
	                // name drops the leading slash added here, and actualname is the text after
	                // the first underscore: "/a_c.pdf" gives "c.pdf". content decodes the bytes
	                // with the platform charset. An empty map means the file could not be read.
	                Hashtable fileDetails= getFileContent("/"+actualVal, systemProps.getAdminName());
                    if(fileDetails.isEmpty()){
                        return null;
                    }
                    if(subCompName.toLowerCase().equals("name"))
                    {
                        return fileDetails.get("filename").toString().substring(1) ;
                    }else if (subCompName.toLowerCase().equals("actualname"))
                    {
                        String fileName =(String) fileDetails.get("filename");
                        if(fileName != null){
                            return fileName.substring(fileName.indexOf('_')+1);
                        }
                        return fileName;
                    }
                    else if (subCompName.toLowerCase().equals("type"))
                    {
                        return fileDetails.get("filetype");
                    }
                    else if (subCompName.toLowerCase().equals("content"))
                    {
                        Object bytes =  fileDetails.get("filecontent");
                        return bytes != null ? new String((byte[])bytes): bytes;						
                    }
                    return actualVal;
                    
                case 30:
                	Long userID = null;
                	try {
               	        // The value is either a numeric id or a user name.
               	        userID = Long.parseLong(actualVal.toString());
               	    } catch(Exception e) {
               	        userID = AppCreatorAuthUtil.getUserIdForUserName(actualVal.toString()) ;
               	    }
                	logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                	MyUsers user = AppCreatorAuthUtil.getUser(userID);
                    logger.log(Level.SEVERE, "{0,e}", new Object[]{subCompName});
                    // The public user has no readable sub-fields, so null is returned.
                    if(user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)){
                        return null;
                    }else{
                        switch(subCompName.toUpperCase()){
                            case "USER_ID":
                                return user.getUserId();
                            case "USER_NAME" :
                                return user.getUserName();
                            case "FIRST_NAME":
                                return user.getFirstName();
                            case "LAST_NAME":
                                return user.getLastName();
                            case "EMAIL_ID":
                                return user.getEmailId();
                            case "STATUS":
                                return user.getStatus();
                            case "CREATE_PERM":
                                return user.getCreatePerm();
                            case "ROLE":
                                return user.getRole();
                            case "ZUID":
                                return user.getZuid();
                            case "CONFIRMATION_STATUS":
                                return user.getConfirmationStatus();
                            case "MOBILE_EDITION_STATUS":
                                return user.getMobileEditionStatus();
                            case "SERVICES":
                                return user.getServices();
                            case "SERVICE_STATUS":
                                return user.getServiceStatus();
                            default :
                                // After the upper-case names, exact-case names are tried.
                                // "Email".toUpperCase() is EMAIL, not EMAIL_ID, so it lands here;
                                // "email" in lower case matches neither switch and returns the
                                // value.
                                switch(subCompName){
                                    case "Display_Name":
                                        return CreatorUser.getUserByZuid(user.getZuid()).getDisplayName();
                                    case "username":
                                        return user.getUserName();
                                    case "emailid":
                                        return user.getEmailId();
                                    case "Email":
                                        return user.getEmailId();
                                    default:
                                        return actualVal;
                                }                           
                        }
                    }
                default:
                    return actualVal;
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, "Error while spliting customField value into subcomponents::::");
        }
        return actualVal;
    }

    /**
     * Inverse of getCustomFetchValue: replaces one part of an image or URL value and rebuilds the
     * stored text. Images accept source, alttext, title, target and link; URLs accept url,
     * linkname and title. A users field takes the new value as is. Anything else, or an error,
     * returns actualVal.
     */
    @Override
    public Object constructCustomField(NViewComponent nviewComp, String subCompName, Object subCompVal, Object actualVal) {
        int compType = nviewComp.getComponentType();
        try{
            switch(compType) {
                case 20:
                    Hashtable imgDetails = AppCreatorUtil.parseImgString((String)actualVal);
                    imgDetails = (Hashtable) imgDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("source"))
                    {
                        imgDetails.put("zcsource-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("alttext"))
                    {
                        imgDetails.put("zcalttext-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        imgDetails.put("zctitle-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("target"))
                    {
                        imgDetails.put("zctarget-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("link"))
                    {
                        imgDetails.put("zcfieldlink-",subCompVal);
                        return AppCreatorUtil.parseImageField(imgDetails, "");
                    }
                    return actualVal;
                case 21 :
                    Hashtable urlDetails = AppCreatorUtil.parseUrlString((String)actualVal);
                    urlDetails = (Hashtable) urlDetails.get("splitHash");
                    if(subCompName.toLowerCase().equals("url"))
                    {
                        urlDetails.put("zcurl-",subCompVal);
                        return  AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("linkname"))
                    {
                        urlDetails.put("zclnkname-",subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    else if (subCompName.toLowerCase().equals("title"))
                    {
                        urlDetails.put("zctitle-",subCompVal);
                        return AppCreatorUtil.parseUrlField(urlDetails, "");
                    }
                    return actualVal;
                
                case 30:
                	return subCompVal;
                default:
                    return actualVal;
            }
        }catch (Exception e){
            logger.log(Level.INFO, "Error while constructing customField value from subcomponents::::");
        }
        return actualVal;
    }
    
    /**
     * Hex digest wrappers: sha512 and md5 go through IAMUtil, sha256 and sha1 through CodecUtil.
     */
    public String sha512(String url){
       return  com.adventnet.iam.IAMUtil.sha512Hex(url);
    }
    
    public String sha256(String url) throws Exception{
        return com.zoho.resource.CodecUtil.sha256Hex(url);
    }
    
    public String md5(String originaltext) {
       return com.adventnet.iam.IAMUtil.MD5(originaltext);
    }
    
    /**
     * Creates a group-field row in memory: a new key from ExecutionUtil, sub-field values copied
     * from refEntity, and registration in the run-time group form so later statements see it.
     */
    public Entity createGroupFieldEntity(NViewComponent nviewComp, Entity refEntity, RunTimeApp app ){
        
        Entity newEntity = new Entity(nviewComp.getRefNViewTableName(),String.valueOf(nviewComp.getRefNViewTableName()+"_PK"));
        Long altPK = ExecutionUtil.getGroupFieldPK((LiveAppData) app, (DelugeFormComponentBean) nviewComp);
        newEntity.setPK(altPK);
        newEntity.addColumn(Util.convertToColumnValObj(nviewComp.getRefNViewTableName(), nviewComp.getRefNViewPK(), altPK));
        copyGroupFieldEntity(nviewComp, refEntity, newEntity);
        app.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
        return newEntity;
    }
    
    /**
     * Copies every sub-field column. Columns absent from the source, or a null source, become
     * null. Copying onto the same entity is skipped.
     */
    public void copyGroupFieldEntity(NViewComponent nviewComp, Entity fromEntity, Entity toEntity){
        
        if(!toEntity.equals(fromEntity)){
            NView refNview = nviewComp.getRefNView();
            Iterator<String> iter = refNview.getNViewComponents().keySet().iterator();
            while(iter.hasNext()){
                NViewComponent subFieldComp = refNview.getNViewCompDetail(iter.next());
                String subFieldColName = subFieldComp.getColumnName();
                Object column_value = fromEntity != null  ? fromEntity.hasColumn(subFieldColName) ? fromEntity.getValue(subFieldColName) : null : null ;
                toEntity.addOrUpdateColumn(subFieldColName,column_value);
            }
        }
    } 
    
    public Boolean isURLContainsXSSVector(String url)
    {
        return AppCreatorUtil.isURLContainsXSSVector(url);
    }

	/**
	 * Builds the queries for assigning a whole group field (a Map) or one sub-field (subVarID) on
	 * a main record. The returned queries run in list order. mainQry and mainEntity are updated in
	 * place when the group row is removed. An existing group row is deleted, rewritten or updated;
	 * a new one is inserted and its key written to the main record.
	 */
	@Override
	public List<Query> updateGroupFieldValues(CommonTree statementTree, Entity mainEntity, NViewComponent nviewComp, Long subVarID, UpdateQuery updQry, Object updateValue, final RunTimeApp runTimeApp, HashMap<String, EntitySet> relatedEntities, UpdateQuery mainQry) throws Exception
	{
		List<Query> queries = null;
		Long mainPK = mainEntity.getPK();
		NView refNView = nviewComp.getNView();
		Object obj = mainEntity.hasColumn(nviewComp.getColumnName()) ? mainEntity.getValue(nviewComp.getColumnName()) : null;
		String columnName = null;
		String colvalue = null;
		queries = new ArrayList();
		if (obj != null)//Entry is already present in ALT table
		{
			Long pk = (Long) obj;
			// From here on, refNView is the group field's own view, whose table is the ALT table.
			refNView = nviewComp.getRefNView();
			String altTableName = refNView.getTableName();
			Criteria criteria = new Criteria(new Column(altTableName, refNView.getPk()), pk, 0);
			if (updateValue == null && subVarID == null)//Delete the entry and update corresponding colum value as null
			{
				DeleteQuery delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
				queries.add(delQry);
				mainQry.addColumn(nviewComp.getColumnName(), null);
				mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
			}
			else//Entry is already present in ALT table and need to update that entry
			{
				Entity refEntity = runTimeApp.getForm(refNView.getGroupFormID()).getEntitySet().getEntity(pk);
				updQry.setCriteria(criteria);
				if (updateValue instanceof Map)//when map object is there then all columns of alt table get updated
				{
					HashMap<String, Object> valMap = (HashMap<String, Object>) updateValue;
					if (nviewComp.isAddressComponent())
					{
						String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
						String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
						this.validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = refNView.getNViewCompDetail(iter.next());
						columnName = subComp.getColumnName();
						// Every sub-field is rewritten; keys missing from the map become null.
						colvalue = valMap.get(columnName) == null ? null : valMap.get(columnName).toString();
						Object val = colvalue != null ? validateAndGetValue(subComp, colvalue, true, false) : colvalue;
						updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
						refEntity.addOrUpdateColumn(columnName, val);
					}
					queries.add(updQry);
				}
				else
				{
					DeleteQuery delQry = null;
					boolean toDelete = false;
					NViewComponent subComp = refNView.getNViewCompDetail(subVarID);
					columnName = subComp.getColumnName();
					colvalue = updateValue == null ? null : updateValue.toString();
					if (nviewComp.isAddressComponent())
					{
						this.validateLatLongValues(refEntity, columnName, colvalue, statementTree.getLine());
					}
					Object val = colvalue != null ? validateAndGetValue(subComp, colvalue, true, false) : colvalue;
					refEntity.addOrUpdateColumn(columnName, val);
					updQry.addColumn(columnName, escapeQuotesForUpdateQry(val));
					if (updateValue == null)//if subvalue is set to null and all other subfields are empty then the corresponding entry needs to be deleted otherwise updated
					{
						toDelete = true;
						Iterator<String> iter = refNView.getNViewComponents().keySet().iterator();
						// The row is deleted only when every sub-field is null or "". Example: in
						// an address with only city set, setting city to null deletes the row and
						// clears the main column.
						while (iter.hasNext() && toDelete)
						{
							columnName = refNView.getNViewCompDetail(iter.next()).getColumnName();
							colvalue = (String) refEntity.getValue(columnName);
							toDelete = colvalue == null || colvalue.equals("");
						}
					}
					if (toDelete)//if all ALT values are empty then delete the ALT entry and set the corresponding column value as null
					{
						delQry = new DeleteQuery(new com.zoho.deluge.query.Table(altTableName, refNView.getTableName()), criteria);
						mainQry.addColumn(nviewComp.getColumnName(), null);
						mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), null);
					}
					queries.add(toDelete ? delQry : updQry);
				}

				Util.updateEntitySetMap(relatedEntities, refEntity);
			}
		}
		else//Entry is not present in ALT table
		{
			if (updateValue != null)//insert the ALT entry and link it to the corresponding column of the main record
			{
				NView altNView = nviewComp.getRefNView();
				String altTableName = altNView.getTableName();
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(altTableName));
				UpdateQuery upQuery = new UpdateQuery(new com.zoho.deluge.query.Table(refNView.getTableName()));
				upQuery.setCriteria(new Criteria(new Column(refNView.getTableName(), refNView.getPk()), mainPK, 0));
				Entity newEntity = new Entity(altTableName, altNView.getPk());
				// isALTQuery true: the group row gets only its primary key, with no record link id
				// or auto-numbers.
				Object altPk = updatePKColumnHandling(altNView, insQry, true, newEntity);
				mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), altPk);
				upQuery.addColumn(nviewComp.getColumnName(), altPk);
				if (updateValue instanceof Map)//if updateValue passed IS A MAP then the map values need to be added to alt columns corresponding to sub form column name and then alt entry needs to be inserted
				{
					HashMap<String, Object> valMap = (HashMap<String, Object>) updateValue;
					if (nviewComp.isAddressComponent())
					{
						String latValue = valMap.get("latitude") == null ? "" : (String) valMap.get("latitude");
						String longValue = valMap.get("longitude") == null ? "" : (String) valMap.get("longitude");
						this.validateLatLongValues(latValue, longValue, statementTree.getLine());
					}
					Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
						String colName = subComp.getColumnName();
						Object colVal = valMap.getOrDefault(colName, null);
						if (colVal != null)
						{
							colVal = validateAndGetValue(subComp, colVal, true, false);
							insQry.addColumn(colName, escapeCharactersForInsertQry(colVal));
						}
						newEntity.addOrUpdateColumn(colName, colVal);
					}
				}
				else//if updateValue is not a map then set value to corresponding sub form column name of alt table and then insert it
				{
					Iterator<String> iter = altNView.getNViewComponents().keySet().iterator();
					while (iter.hasNext())
					{
						NViewComponent subComp = altNView.getNViewCompDetail(iter.next());
						if (subComp.getComponentID().equals(subVarID))
						{
							String colName = subComp.getColumnName();
							String colValue = updateValue.toString();
							if (colName.equals("latitude")){
								this.validateLatValue(colValue, statementTree.getLine());
							}
							else if (colName.equals("longitude")){
								this.validateLongValue(colValue, statementTree.getLine());
							}
							Object val = colValue != null ? validateAndGetValue(subComp, colValue, true, false) : colValue;
							insQry.addColumn(colName, escapeCharactersForInsertQry(val));
							newEntity.addOrUpdateColumn(colName, val);
						}
						else
						{
							newEntity.addOrUpdateColumn(subComp.getColumnName(), null);
						}		
					}
				}
				Util.updateEntitySetMap(relatedEntities, newEntity);
				runTimeApp.getForm(nviewComp.getRefNView().getGroupFormID()).getEntitySet().addEntity(newEntity);
				// The insert is listed before the update that points the main record at the new
				// key.
				queries.add(insQry);
				queries.add(upQuery);
			}
		}
		return queries;
	}

	/**
	 * Gives "alt_<formID>" when the form id belongs to one of the two ALT tables, and null
	 * otherwise.
	 */
	public static String getALTableFromFormID(Long formID)
	{
		String altableName = null;
		if (isGroupFieldFormID(formID))
		{
			altableName = "alt_" + formID;
			return altableName;
		}
		return null;
	}

	public static boolean isGroupFieldFormID(Long formID)
	{
		try
		{
			// Compares the form id with the id in each registered ALT table name (keys 33 and 34):
			// "alt_123" gives 123. Lookup or parse errors are logged and give false.
			if (AppCreatorUtil.hasALTableName(33) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(33).replace("alt_", ""))))
			{
				return true;
			}
			return AppCreatorUtil.hasALTableName(34) && formID.equals(Long.valueOf(AppCreatorUtil.getALTableName(34).replace("alt_", "")));
		}
		catch (NumberFormatException | DataAccessException de)
		{
			logger.log(Level.INFO," Unable to get tableName ");
		}
		return false;
	}

	/**
	 * Parses the text after the first underscore: "alt_123" gives 123. Without an underscore, the
	 * whole name is parsed.
	 */
	public static Long getFormIDFromALTableName(String altableName)
	{
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}

	/**
	 * Exact name match against either registered ALT table; errors give false.
	 */
	public static boolean isGroupTable(String tableName)
	{
		try
		{
			if (AppCreatorUtil.hasALTableName(33) && tableName.equals(AppCreatorUtil.getALTableName(33)))
			{
				return true;
			}
			return AppCreatorUtil.hasALTableName(34) && tableName.equals(AppCreatorUtil.getALTableName(34));
		}
		catch (NumberFormatException | DataAccessException e)
		{
			logger.log(Level.INFO," Unable to get tableName ");
		}
		return false;
	}
	
	/**
	 * Component ids in sequence order. A missing form gives an empty list, and errors return the
	 * ids collected so far.
	 */
	public List<Long> getFormFieldsSortBySeqNo(Long formId)
	{
		List<Long> orderedFormComponent=new ArrayList<Long>();
		try
		{
			ZCForm formObject=MetaManagerBeanImpl.getInstance().getForm(formId);
			if(formObject!=null)
			{
				Iterator<ZCFormField> formComps=formObject.getFormFieldsSortBySeqNo();
				while(formComps.hasNext())
				{
					ZCFormField fc = formComps.next();
					orderedFormComponent.add(fc.getFormComponentId());
				}
			}
		}
		catch (DataAccessException e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		catch (MissingMetaObjectException e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Error while using formid::::" + formId, e);
		}
		return orderedFormComponent;
	}

	/**
	 * Uploads a File and returns its stored name. The limit is the account's custom size or
	 * 5,242,880 bytes (5 MB), and sizes equal to or over it raise fileSizeExceeded. Audio and
	 * video names pass their size to getFilePath. The file count is updated with the name prefixed
	 * by a slash. Other errors become fileUploadError.
	 */
	@Override
	public String checkAndUpdateFileToZFS(File file, boolean isAudioOrVideo) {
		try
		{
			long fileUploadSize = FileUsageOperation.getInstance().getCustomFileSize();
			long maxFileSize =  fileUploadSize > 0 ? fileUploadSize : 5242880L;
			String filePath = isAudioOrVideo ? getFilePath(file.getName(), Long.valueOf(file.getSize().intValue())) : getFilePath(file.getName(), null);
			if(file.getSize().intValue() < maxFileSize) {
				String fileName = AppCreatorUtil.WriteStreamtoEncryptedZFS(this.systemProps.getAdminZUID() + "", file.getInputStream(), filePath);
				List filePathList = new ArrayList();
				filePathList.add("/" + fileName);
				BusinessUtil.updateFileCnt(this.systemProps.getAdminZUID() + "", filePathList, true);
				return fileName;
			}else {
				throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileSizeExceeded", new String[]{(maxFileSize+"")}, -1);
			}
		}
		catch(ExecutionException e)
		{
			throw e;
		}
		catch(Exception e)
		{
			throw ExecutionException.getInstance(109, "insertStatementErrorCause", "fileUploadError", -1);
		}
	}

	public boolean isOldPopBuiltinFunc(){
		return FeatureUtil.isFeatureEnabled(327);
	}

	public boolean isFeatureEnabled(int property)
	{
		return FeatureUtil.isFeatureEnabled(property);
	}

	/**
	 * Attachments are allowed on paid plans; any error gives false.
	 */
	public boolean isAttachmentFeatureEnabled()
	{
		boolean isAttachmentFeatureEnabled = false;
		try
		{
			int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
			isAttachmentFeatureEnabled = AccountProfile.isPaidPlan(planNo);
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in isAttachmentFeatureEnabled check ",e);
		}
		return isAttachmentFeatureEnabled;
	}

	/**
	 * Displayable field ids of the subform's form, or null on error.
	 */
	public List getSubformDisplayableFields(NViewComponent subFormComp)
	{
		List listOfCompIds = null;
		try
		{
			listOfCompIds = ExecutionUtil.getSubformDisplayableFields(subFormComp.getRefNViewID());
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE,"Error in getSubformDisplayableFields check ",e);
		}
		return listOfCompIds;
	}

	public boolean isCommonDBFlow(){
		return PlatformFilePopulationUtil.isCommonDBFlow();
	}

	public Long platformDevScopeId()
	{
		return AuthUtil.getDeveloperScopeId();
	}

	/**
	 * Symbol table of the common-database app under the developer scope; errors give null.
	 */
	public SymbolTable getCommonDelugeAppBean(String applinkName)
	{
		try{
			logger.log(Level.SEVERE,"Fetching common deluge appBean");
			return (SymbolTable)BeanCreationUtil.getAppBean(AuthUtil.getDeveloperScopeId().toString(), CommonAppUtil.getCmnDBAppLinkName(applinkName));
		}
		catch(Exception ex){
			 logger.log(Level.SEVERE, "Error while getting common deluge appBean", ex.getStackTrace());
		}
		return null;
	}

	/**
	 * True when the space id or the developer scope matches the ZUID of the user tied to a fixed
	 * custom domain name; any failure gives false.
	 */
	public boolean isZohoBookingsService(){
		try {
			ZIDDetails zidDetails = (ZIDDetails) PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsForZCCustomDomain("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname") );
			ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(zidDetails.getZid());
			Long bookingsDevScope = zcuser.getZuid();
			if(AppCreatorUtil.getZohoSpaceId().equals(bookingsDevScope) || AuthUtil.getDeveloperScopeId().equals(bookingsDevScope)){
				return true;
			}else{
				return false;
			}
		}catch (Exception e){
			logger.log(Level.SEVERE, "Exception occured in isZohobookingsService check",e);
			return false;
		}
	}

	public boolean isCPAEnabled()
	{
		return FeatureUtil.isFeatureEnabled(778);
	}
	/**
	 * The cache is invalidated only when CPA fetch criteria are enabled.
	 */
	public void invalidateCache()
	{
		if (isCPAFetchCriteriaEnabled())
		{
			CCDIUtil.invalidate("CreatorUserData");
		}
	}

	public boolean isCPAFetchCriteriaEnabled()
	{
		return FeatureUtil.isFeatureEnabled(780);
	}
	public Boolean isEmailConfirmed(String mailid) {
		if(CreatorIAMUtil.isEmailConfirmed(mailid)){
			return true;
		}
		return false;
	}
	public boolean isCollectionObjectSizeSkipNeeded()
	{
		return FeatureUtil.isFeatureEnabled(350);
	}

	/**
	 * Checks a latitude and longitude pair with CommonUtil. An invalid pair raises
	 * invalidLatLongValue with the bounds -90..+90 and -180..+180.
	 */
	@Override
	public void validateLatLongValues(String latValue, String longValue, int errorLine) {
		if(!CommonUtil.isValidLatLon(latValue, longValue)){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatLongValue", new String[] {"-90", "+90", "-180", "+180"}, errorLine);
		}
	}
	
	/**
	 * Checks one coordinate of an address row. When the other coordinate is set, the pair is
	 * checked; otherwise only the range. Example: latitude "95" with an empty longitude goes to
	 * validateLatValue and fails.
	 */
	public void validateLatLongValues(Entity refEntity, String colName, String value, int errorLine){
		String latValue = refEntity.getValue("latitude") != null ? (String) refEntity.getValue("latitude") : "";
		String longValue = refEntity.getValue("longitude") != null ? (String) refEntity.getValue("longitude") : "";
		if(colName.equals("latitude") && !longValue.isEmpty()){
			validateLatLongValues(value, longValue, errorLine);
		}
		else if(colName.equals("longitude") && !latValue.isEmpty()){
			validateLatLongValues(latValue, value, errorLine);
		}
		else if(colName.equals("latitude")){
			validateLatValue(value, errorLine);
		}
		else if(colName.equals("longitude")){
			validateLongValue(value, errorLine);
		}
	}
	
	/**
	 * Text that does not parse as a number, or a value outside -90..90, raises the error: "abc"
	 * and "-91" both fail, and "90" passes.
	 */
	public void validateLatValue(String latValue, int errorLine){
		try{
			Double lat = Double.parseDouble(latValue);
			if(lat < -90.0 || lat > 90.0){
				throw new Exception();
			}
		}
		catch(Exception ex){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "latitude", "latitude", "-90", "+90" }, errorLine);
		}
	}
	
	/**
	 * Same rule as validateLatValue, with the range -180..180.
	 */
	public void validateLongValue(String longValue, int errorLine){
		try{
			Double lon = Double.parseDouble(longValue);
			if(lon < -180.0 || lon > 180.0){
				throw new Exception();
			}
		}
		catch(Exception ex){
			throw ExecutionException.getInstance(1, "limitExceedError", "invalidLatOrLongValue", new String[] { "longitude", "longitude", "-180", "+180" }, errorLine);
		}
	}

	/**
	 * Returns the symbol table that owns a user function. A cached app name is used directly.
	 * Otherwise the function is read from file, underscores in its app name become hyphens
	 * ("my_app" to "my-app"), the mapping is cached, and the function is registered on the owning
	 * app.
	 */
	public SymbolTable loadFunctionDetails(SymbolTable currentSymTable, Long functionID) throws Exception {
		DelugeAppBean currentAppSymTable = (DelugeAppBean) currentSymTable;
		String appLinkName = currentAppSymTable.getAppNameFromFuncID(functionID);
		if (appLinkName != null)
		{
			return appLinkName.equals(currentSymTable.getAppLinkName()) ?  currentSymTable : (SymbolTable) currentAppSymTable.getSymbolTable(appLinkName);
		}
		Hashtable<String, Object> functionDetail = DelugeUtil.getUserDefinedFunctionDetailsFromFile(currentSymTable.getOwnerZUID(), functionID);
		appLinkName = (String) functionDetail.get("appLinkName");
		appLinkName = appLinkName.replaceAll("_", "-");
		currentAppSymTable.setfunctionIDsVsAppName(functionID, appLinkName);
		if (appLinkName.equals(currentSymTable.getAppLinkName())) {
			FunctionDetailInterface functionInterface = currentAppSymTable.getFunctionDetailInterface(functionDetail, functionID);
			currentAppSymTable.addFunctionDetail(functionInterface);
			return currentSymTable;
		} else {
			DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppSymTable.getSymbolTable(appLinkName);
			FunctionDetailInterface functionInterface = participatingAppBean.getFunctionDetailInterface(functionDetail, functionID);
			participatingAppBean.addFunctionDetail(functionInterface);
			return participatingAppBean;
		}
	}
	
	/**
	 * Increments file counts for added names and decrements them for deleted names. Null or empty
	 * lists skip their step, and errors are logged.
	 */
	@Override
	public void checkAndUpdFileAttCnt(List<String> addedFileNames, List<String> deletedFileNames)
	{
		String scopeID = this.systemProps.getAdminZUID() + "";
		try
		{
			if ((addedFileNames != null) && (addedFileNames.size() > 0)) {
				BusinessUtil.updateFileCnt(scopeID, addedFileNames, true);
			}
			if ((deletedFileNames != null) && (deletedFileNames.size() > 0)) {
				BusinessUtil.updateFileCnt(scopeID, deletedFileNames, false);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO,"Unable to update file size");
		}
	}

	@Override
	public String getFilePathForImage(String imageUrl) {
	return FormFieldElementUtil.getImageName(imageUrl);
	}

	@Override
	public Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * Doubles single quotes in update text, so it's becomes it''s; non-String values pass
	 * unchanged. Inserts use escapeCharactersForInsertQry instead.
	 */
	@Override
	public Object escapeQuotesForUpdateQry(Object actualObject) {
		if(actualObject instanceof String) {
			String returnValue = (String)actualObject;
			return returnValue.replace("'", "''");
		}
		return actualObject;
	}

	/**
	 * Characters matched by zfsExcludedParamList become underscores, then the name is trimmed to
	 * the allowed length, with fileSize passed for audio and video.
	 */
	public String getFilePath(String fileName, Long fileSize) throws Exception
	{
		String filePath = fileName.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		return FileUtil.trimFileBasedonMaxChars(filePath, fileSize);
	}
	
	/**
	 * Maps link field option texts to option ids. List values drop unmatched texts, and a single
	 * value gives a one-element or empty list. Errors give an empty list.
	 */
	public List<Long> getOptionIDs(CommonTree exprTree, Object expressionVal, NViewComponent nviewComp) {
		List<Long> valueList = null;
		try {
			ZCFormField zcField = MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			if(expressionVal instanceof List) {
				valueList = (List) ((List) expressionVal).stream()
												.map(optionVal -> zcField.getOptionIdFromOptionValue(optionVal.toString()))
												.filter(Objects::nonNull)
												.collect(Collectors.toList());
			}
			else {
				Long optionId = zcField.getOptionIdFromOptionValue(expressionVal.toString());
				valueList = optionId != null ? Arrays.asList(optionId) : new ArrayList<>(); // empty list instead of null when no option matches
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while ZCFormField from Meta", e);
			valueList = new ArrayList<>();
		}
		return valueList;
	}

    /**
     * Alias for joined option tables: "<componentId>_<table>_a" for aliased lookups, "<table>_a"
     * otherwise. Example: component 55 gives "55_Form_Picklist_Option_a".
     */
    public static String getTableAlias(NViewComponent nviewComp, String tableName)
    {
        StringBuilder tableAlias = new StringBuilder();

        if(nviewComp.isAliasedLookup())
        {
            tableAlias.append(nviewComp.getComponentID()+"_");
        }
        tableAlias.append(tableName);
        tableAlias.append("_a");
        return tableAlias.toString();
    }

    /**
     * Joins the main table to Form_Picklist_Option on the component's column equal to OPTION_ID,
     * once, and returns OPTION_VALUE on the alias, so link field criteria compare option texts.
     */
    public Column constructColumnObjForStage(SelectQuery selQry,NView parentNView,NViewComponent nviewComp)
    {
        String mainTableName=parentNView.getTableName();
        String mainTableAlias=mainTableName;
        String childTableName="Form_Picklist_Option";
        String childTableAlias=getTableAlias(nviewComp, "Form_Picklist_Option");
        String mainTableColumn=nviewComp.getColumnName();
        String childTableColumn="OPTION_ID";
        if(selQry.isTableInJoin(childTableName) == false)
        {
            Join refJoin = new Join(new Table(mainTableName,mainTableAlias),new Table(childTableName,childTableAlias), new String[]{mainTableColumn},new String[]{childTableColumn},1);
            selQry.addJoin(refJoin);

        }
        Column columnObj=new Column(childTableAlias,"OPTION_VALUE");
        QueryUtil.setColumnDataType(columnObj,childTableName);
        return columnObj;
    }

    /**
     * Link fields compare option text on the joined option table. A null value compares the stored
     * column directly. Otherwise a case-insensitive criteria is built; in FILTER context it is
     * also limited to this component's options, and comparators 1 and 9 also accept a null option
     * value. Other fields use getProperCriteria.
     */
    public Criteria buildFinalCriteria(Column columnObj, Object expressionVal, NViewComponent nviewComp,String tableName,int opr,CriteriaUtil.CriteriaContext criteriaContext)
    {
        if(nviewComp.isLinkField())
        {
            if( expressionVal==null){
                Column stageColumnObj=new Column(tableName,nviewComp.getColumnName());
                Criteria emptyFieldCrit=CDACriteria.get(stageColumnObj,null,opr);
                return emptyFieldCrit;

            }
            //here column data is along with table alias ;
            Criteria mainCriteria=getProperCriteria(columnObj,expressionVal,opr,false);
            if(CriteriaUtil.CriteriaContext.FILTER.equals(criteriaContext)){
                Column colObj=new Column(getTableAlias(nviewComp,"Form_Picklist_Option"),"FORM_COMPONENT_ID");
                Criteria formCompIDCrit=CDACriteria.get(colObj,nviewComp.getComponentID(),0);
                mainCriteria=formCompIDCrit.and(mainCriteria);
            }

            if(opr==1 || opr==9)
            {
                Column stageColumnObj=new Column(tableName,nviewComp.getColumnName());
                Criteria emptyFieldCrit=CDACriteria.get(columnObj,null,0);
                mainCriteria=mainCriteria.or(emptyFieldCrit);
            }

            return mainCriteria;
        }
        return getProperCriteria(columnObj,expressionVal,opr);
    }

    public String sha1(String key) throws Exception {
        return CodecUtil.sha1Hex(key);
    }
    /**
     * Reads an attachment of up to maxSize bytes. Success returns status SUCCESS with content,
     * length, path and type. A RuntimeException caused by SizeLimitExceededException returns only
     * LIMITEXCEEDED, and other errors return only FAILURE.
     */
    public Hashtable<String, Object> getAttachmentContent(String filePath, String adminUserDisp, int maxSize)
    {
        byte[] bytes = null;
        Hashtable<String,Object> returnMap=new Hashtable<>();
        try
        {
            logger.log(java.util.logging.Level.SEVERE, ":: SendMail Task Attachment filepath :: {0} :: adminuser :: {1}",new Object[]{filePath, adminUserDisp}) ;

            bytes = DelugeUtil.getDocumentContent(null,adminUserDisp, filePath,true,maxSize);
            try{
                int oneMB=1024 * 1024;
                String fileType = "";

                if(filePath != null && !filePath.isEmpty()) {
                    String[] filetypearray = filePath.split("\\.");
                    fileType = filetypearray.length > 1 ? filetypearray[filetypearray.length-1] : fileType;
                }

                if(bytes.length > 50 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 50MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 15 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 15MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 10 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 10MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > 5 *oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT EXCEEDED 5MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
                if(bytes.length > oneMB && bytes.length < 5*oneMB){
                    logger.log(java.util.logging.Level.SEVERE, "ATTACHEMENT FILE SIZE LIMIT LESS THAN 5MB :: type {1} size :: {0}",new Object[]{bytes.length / oneMB, fileType});
                }
            }catch (Exception z){
                logger.log(java.util.logging.Level.SEVERE, "Exception Occured");
            }
        }
        catch (RuntimeException rex)
        {
            logger.log(java.util.logging.Level.SEVERE, "Runtime Exception while Fetching File for filepath", rex);
            if( rex.getCause()!=null && rex.getCause() instanceof SizeLimitExceededException){
                returnMap.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
            }else{
                returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            }
            return returnMap;
        }
        catch (Exception e)
        {
            logger.log(java.util.logging.Level.SEVERE, "Exception while Fetching File for filepath", e);
            returnMap.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return returnMap;
        }
        returnMap.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
        returnMap.put("filecontent", bytes);
        returnMap.put("filelength", bytes != null ? bytes.length : 0);
        returnMap.put("filename", filePath);
        returnMap.put("filetype", "mixed");

        return returnMap;
    }
    /**
     * True only for the LIMITEXCEEDED status; a missing status gives false.
     */
    public boolean checkIfLimitExceeded(Hashtable fileAttachDetails)
    {
        SendMailUtil.attachmentsStatus attachStatus = (SendMailUtil.attachmentsStatus) fileAttachDetails.get("status");
        return SendMailUtil.attachmentsStatus.LIMITEXCEEDED.equals(attachStatus);
    }
    /**
     * For URLs of this service, adds the app-info header. The header is built once and cached on
     * the referencer. Errors are logged, and the call continues without the header.
     */
    public void setAppChainingHeader(ExecutionReferencer refObj, HashMap<String, String> headerMap, String urlString){
        try{
            if(isCreatorURL(urlString)){
                if(refObj != null) {
                    if(refObj.getAppInfoHeader() == null) {
                        refObj.setAppInfoHeader(DelugeUtil.getAppInfoHeader(refObj));
                    }
                    JSONObject appInfoHeader = refObj.getAppInfoHeader();
                    headerMap.put("X-ZOHO-APP-INFO", appInfoHeader.toString());
                }
            }
        }catch (Exception e){
            logger.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
        }
    }
    /**
     * True when url starts with prefix and the host ends there: the prefix may be followed by an
     * optional :port and then end of text, '/', '?' or '#'. Example with prefix P: P, P:8080/x and
     * P?q match; Pa/x and P.x do not.
     */
    private static boolean hasHostPrefix(String url, String prefix){
        if(!url.startsWith(prefix)){
            return false;
        }
        int i = prefix.length();
        if(i < url.length() && url.charAt(i) == ':'){
            i++;
            while(i < url.length() && Character.isDigit(url.charAt(i))){
                i++;
            }
        }
        return i == url.length() || "/?#".indexOf(url.charAt(i)) >= 0;
    }
    /**
     * Checks the URL against the service host, which must match exactly, and against the regional
     * API path, which is matched as a prefix. The setup name chooses the regional domain ending,
     * with .com as the default.
     */
    public boolean isCreatorURL(String url){
        String creatorUrl = "https://" + BusinessUtil.getRebrandValForKey("creatorservername");
        String zohoApiUrl = "https://www." + BusinessUtil.getRebrandValForKey("integrationZohoAPIDomain");

        switch (DataModelConstants.ZC_SETUPNAME){
            case "au":
                zohoApiUrl = zohoApiUrl + ".com.au/creator"; break;
            case "eu":
                zohoApiUrl = zohoApiUrl + ".eu/creator"; break;
            case "in":
                zohoApiUrl = zohoApiUrl + ".in/creator"; break;
            case "cn":
                zohoApiUrl = zohoApiUrl + ".com.cn/creator"; break;
            default:
                zohoApiUrl = zohoApiUrl + ".com/creator";
        }

        return hasHostPrefix(url, creatorUrl) || url.startsWith(zohoApiUrl);

    }
    /**
     * Sends a script mail. The admin email must be confirmed first. Newlines in the subject become
     * spaces, and content is HTML only for "text/html" or "html". Attachments are added when
     * present. Send failures map to ExecutionException: invalid addresses first, then valid but
     * unsent ones, then malformed addresses. Other exceptions become invalidAddrExcep.
     */
    @Override
    public void executeMailTask(MailClient mailClient) throws Exception {
        String mailid = getSystemProperties().getAdminMailID();
        if (!isEmailConfirmed(mailid)) {
            throw ExecutionException.getInstance(119, "invalidAccountNotVerified", "invalidAccountNotVerified", -1);
        }

        String serverAddress = getSendMailServerAddr();
        String port = getSendMailPort();

        String charset = "UTF-8";

        Properties props = new Properties();

        String from = mailClient.getFromAddr();
        props.setProperty("FROMADDRESS",from);
        props.setProperty("SERVERADDRESS",serverAddress);

        String subject = mailClient.getSubject();
        if (subject == null)
            subject = "";

        props.setProperty("SUBJECT",subject);
        props.setProperty("CHARSET",charset);
        props.setProperty("PORT",port);

        List<String> toAddr = mailClient.getToAddr() != null ? Arrays.asList(mailClient.getToAddr()) : null;

        List<String> ccAddr = mailClient.getCCAddr() != null ? Arrays.asList(mailClient.getCCAddr()) : null;

        List<String> bccAddr = mailClient.getBCCAddr() != null ? Arrays.asList(mailClient.getBCCAddr()) : null;

        List<String> replyToAddr = mailClient.getReplyTo() != null ? Arrays.asList(mailClient.getReplyTo()) : null;

        subject = subject.contains("\n") ? subject.replace("\n", " ") : subject;

        Mail mail = ClientServiceFactory.getInstance().getMailInstance(from, toAddr != null ? new ArrayList<String>(toAddr) : new ArrayList<String>(), subject);
        mail.setMailType(3);
        // When attachments are present, generateAttachment calls setMessage again, so that body
        // replaces this one.
        mail.setMessage(mailClient.getMessage(), (! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

        if(ccAddr != null)
            mail.setCCAddress(new ArrayList<>(ccAddr));

        if(bccAddr != null)
            mail.setBCCAddress(new ArrayList<>(bccAddr));

        if(replyToAddr != null)
        	mail.setReplyToAddress(new ArrayList<>(replyToAddr));

        mail.setTag("Deluge");

        if(mailClient.getAttachMentHolder()!=null && mailClient.getAttachMentHolder().size()>0)
        {
            generateAttachment(mailClient,mail);
        }
        try
        {
            String adminUser = ""+ getSystemProperties().getAdminZUID();
            String actionType =""+ getSystemProperties().getActionType();
            JSONObject response = mail.send();
            // A false result only logs the recipient counts.
            boolean mailSent = ClientServiceFactory.getInstance().sendErrorTransmail(mail, response, adminUser, null, null, actionType);
            if ( ! mailSent ) {
                int toAddrSize = toAddr != null ? toAddr.size() : 0;
                int ccAddrSize = ccAddr != null ? ccAddr.size() : 0;
                int bccAddrSize = bccAddr != null ? bccAddr.size() : 0;
                logger.severe("TRANSMAIL TRACKING CHECK ::: MAILTASK :: email size ::toAddr:: "+toAddrSize+" ::ccAdrr:: "+ccAddrSize+" ::bccAddr:: "+bccAddrSize);
            }
        }
        catch (MessagingException mex)
        {
            logger.log(java.util.logging.Level.SEVERE, "Error while send mail :", mex);
            Exception ex = mex;
            if(ex instanceof SendFailedException)
            {
                SendFailedException sfex = (SendFailedException)ex;
                Address[] invalid = sfex.getInvalidAddresses();
                if (invalid != null) {
                    String[] addr = new String[invalid.length];
                    for (int i = 0; i < invalid.length; i++) {
                        addr[i] = invalid[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", addr, -1);

                }
                Address[] validUnsent = sfex.getValidUnsentAddresses();
                if (validUnsent != null) {
                    String[] addr = new String[validUnsent.length];
                    for (int i = 0; i < validUnsent.length; i++) {
                        addr[i] = validUnsent[i].toString();
                    }
                    throw ExecutionException.getInstance(119, "validUnsentAddrExcep", "validUnsentAddrDetails",addr , -1);
                }
            }
            else if(ex instanceof ConnectException){

                logger.log(java.util.logging.Level.INFO, "Error", ex);
            }
            if (ex instanceof AddressException) {
                throw ExecutionException.getInstance(119, "invalidMailAddr", "invalidMailAddr", -1);
            }
        }
        catch (Exception e)
        {
            throw ExecutionException.getInstance(119, "invalidAddrExcep", "invalidAddrDetails", new String[]{""}, -1);
        }
    }
    /**
     * Collects all attachments while tracking the total size. Once the total exceeds 15 MB, or a
     * template or file reports LIMITEXCEEDED, no attachment is added and a notice is appended to
     * the message. Example: 10 MB and 6 MB files total 16 MB, so neither is attached. The message
     * is set again because inline templates append their content to it.
     */
    private void generateAttachment(MailClient mailClient,Mail mail) throws Exception {
        validateAttachmentFeature();
        List<MailAttachmentDetailsHolder> attachmentDetailsHolderList = mailClient.getAttachMentHolder();
        List<Hashtable> attachmentFileTable = new ArrayList<Hashtable>();
        int limit=0;
        boolean isAttachLimitExceeded=false;
        String actualMessage = mailClient.getMessage();

        for(MailAttachmentDetailsHolder eachAttachment : attachmentDetailsHolderList){
            try {
                if(eachAttachment.getType() == "VIEW"){

                    ViewAttachmentDetailsHolder viewAttachment=(ViewAttachmentDetailsHolder) eachAttachment;
                    Hashtable viewAttachmentFileTable = getAttachmentFilePaths(viewAttachment.getViewID(), viewAttachment.getAttachmentFormat(), viewAttachment.getCriteria(), viewAttachment.getTimeZone());
                    attachmentFileTable.add(viewAttachmentFileTable);
                    // Each attachment's size is added before the limit check, so the attachment
                    // that crosses the limit also ends the loop.
                    limit += ((Integer) viewAttachmentFileTable.get("filelength"));
                }else if(eachAttachment.getType() == "REPORT"){
                    Hashtable reportAttachmentFileTable = getReportContent(((ReportAttachmentDetailsHolder) eachAttachment).getRecordID());

                    attachmentFileTable.add(reportAttachmentFileTable);
                    limit += ((Integer) reportAttachmentFileTable.get("filelength"));
                }else if(eachAttachment.getType() == "TEMPLATE"){
                    TemplateAttachmentDetailsHolder templateAttachment=(TemplateAttachmentDetailsHolder) eachAttachment;
                    Hashtable templateAttachmentFileTable = getTemplateDetails(templateAttachment.getTemplateID(),templateAttachment.getRecordID(),templateAttachment.getAttachmentFormat());
                    // Inline templates add their content to the message body and are listed only
                    // for their inline images.
                    if(templateAttachment.getAttachmentFormat().equalsIgnoreCase("inline")){
                        actualMessage = actualMessage + templateAttachmentFileTable.get("filecontent");
                        if( templateAttachmentFileTable.containsKey("inlineImagesHash") && templateAttachmentFileTable.containsKey("inlineImagesHash")) {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += ((Integer) templateAttachmentFileTable.get("filelength"));
                        }
                    }else {
                        if (checkIfLimitExceeded(templateAttachmentFileTable)) {
                            isAttachLimitExceeded = true;
                            break;
                        } else {
                            attachmentFileTable.add(templateAttachmentFileTable);
                            limit += ((Integer) templateAttachmentFileTable.get("filelength"));
                        }
                    }
                }
                else {
                    Object value = ((FileAttachmentDetailsHolder) eachAttachment).getValue();
                    if(value instanceof File){
                        Hashtable fileTable = new Hashtable();
                        fileTable.put("filecontent", ((File) value).getContentByteArray());
                        fileTable.put("filename", ((File) value).getName());
                        fileTable.put("filetype", "mixed");
                        fileTable.put("filelength", ((File) value).getContentByteArray() != null ? ((File) value).getContentByteArray().length : 0);
                        attachmentFileTable.add(fileTable);
                        limit += ((Integer) fileTable.get("filelength"));
                    }else if(value instanceof List){
                        for(Object val : ((List)value)) {
                            Hashtable fileTable = new Hashtable();
                            fileTable.put("filecontent", ((File) val).getContentByteArray());
                            fileTable.put("filename", ((File) val).getName());
                            fileTable.put("filetype", "mixed");
                            fileTable.put("filelength", ((File) val).getContentByteArray() != null ? ((File) val).getContentByteArray().length : 0);
                            attachmentFileTable.add(fileTable);
                            limit += ((Integer) fileTable.get("filelength"));
                        }
                    }else {
                        Hashtable fileAttachment = getAttachmentContent("/" + value, getSystemProperties().getAdminName(), 15 * 1024 * 1024);
                        if (checkIfLimitExceeded(fileAttachment)) {
                            isAttachLimitExceeded = true;
                            break;
                        }
                        String filepath=fileAttachment.get("filename").toString();
                        fileAttachment.put("filename",filepath.substring(filepath.indexOf('_')+1));
                        attachmentFileTable.add(fileAttachment);
                        limit += ((Integer) fileAttachment.get("filelength"));
                    }
                }


            } catch (ExecutionException e) {
                throw e;
            } catch (Exception ex) {
                logger.log(java.util.logging.Level.SEVERE, "Error while sending mail <-> " + ex.getMessage(), ex);
            }

            if(limit > 0 &&  limit > 15 * 1024 * 1024){
                isAttachLimitExceeded = true;
                break;
            }

        }
        try{
            int oneMB=1024 * 1024;
            if(limit > oneMB && limit < 5*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is less than 5MB :::{0}",limit/oneMB);
            }
            if(limit > 5*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is greater than 5MB :::{0}",limit/oneMB);
            }
            if(limit > 10*oneMB){
                logger.log(java.util.logging.Level.SEVERE, "the total Attachment size is greater than 10MB :::{0}",limit/oneMB);
            }
        }catch (Exception z){
            logger.log(java.util.logging.Level.SEVERE,z.getMessage());
        }
        String limitExceeedMsg=null;
        if(isAttachLimitExceeded){
            logger.log(java.util.logging.Level.SEVERE,"the total Attachment size is greator than 15MB ::");
            if(actualMessage!=null) {
                if ((! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html"))) {
                    actualMessage += "\n\n" + ClientServiceFactory.getInstance().attachmentSizeExceed();
                } else {
                    actualMessage += "<br><br><hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();

                }
            }else{
                actualMessage = "<hr>" + ClientServiceFactory.getInstance().attachmentSizeExceed();

            }
            attachmentFileTable = new ArrayList<Hashtable>();

        }
        mail.setMessage(actualMessage, (! mailClient.getContentType().equalsIgnoreCase("text/html")) && ! (mailClient.getContentType().equalsIgnoreCase("html")) ? Mail.ContentType.TEXT : Mail.ContentType.HTML);

        for(int i=0;i<attachmentFileTable.size();i++){
            Map attach =attachmentFileTable.get(i);

            if(attach.containsKey("inlineImagesHash")){
                Map inlineImagesHashEntity = (Map) attach.get("inlineImagesHash");
                for(Object key:inlineImagesHashEntity.keySet()){
                    Map<String,Object> contentMap=(Map)inlineImagesHashEntity.get(key);
                    String contentType=(String)contentMap.get("contentType");
                    mail.setInlineImage(key.toString(), (InputStream )contentMap.get("contentStream"),contentType);
                }
            }else{
                byte[] content=(byte[])attach.get("filecontent");
                mail.setAttachment(attach.get("filename").toString(),content,attach.get("filetype").toString());
            }
        }

    }
    private void validateAttachmentFeature(){
        boolean isAttachmentSupported = false;
        try {
            isAttachmentSupported = FeatureUtil.isFeatureEnabled(2) || isAttachmentFeatureEnabled();
        } catch (Exception e) {
            logger.log(java.util.logging.Level.SEVERE, e.getMessage(), e);
        }
        if(!isAttachmentSupported) {
            throw ExecutionException.getInstance(101, "limitExceedError", "attachment_is_not_supported", -1);
        }
    }

    @Override
    public String getSystemAppName(String appLinkName) {
        try {
            return EnvironmentUtil.isEnvironmentApp(appLinkName)
                    ? EnvironmentUtil.getProductionAppLinkName(appLinkName)
                    : appLinkName;
        } catch (Exception e) {
            logger.log(java.util.logging.Level.SEVERE, "Error Occurred while fetching App Environment LinkName", e);
        }
        return appLinkName;
    }
}
