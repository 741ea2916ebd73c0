/*
 * Holds the static helpers that the script engine's validation, population and execution layers
 * share. These cover action-type codes and the sets that classify them, the mapping from form
 * component codes to script type names, lookups of user-defined functions and their parameters in
 * the persistence tables, and runners for form workflows. Static initializers run once in textual
 * order and fill the lookup tables, and most of those tables are then wrapped unmodifiable. The
 * system-variable table is read from an XML file in the configuration directory, and a parse
 * failure there stops the class from loading. Function lookups are layered: name-based queries
 * find a function id, id-based methods read the function metadata, and the script variants add the
 * script text on top. The workflow runners append their print logs to a list the caller owns, each
 * in its own fixed shape, so code that reads that list depends on the order.
 */
package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.Iterator;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.deluge.DataTypes;
import java.util.LinkedHashMap;
import java.util.Set;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import com.zoho.creator.themes.CustomThemeUtil;
import freemarker.ext.beans.BeansWrapper;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Pattern;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import java.math.BigDecimal;
import java.sql.Date;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.execute.ZCDSelectField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import java.io.InputStream;
import java.sql.Time;
import java.text.ParseException;
import java.util.Calendar;
import java.util.function.Consumer;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.execute.expression.DelugeExpression;
import com.zoho.deluge.execute.expression.ExecutionContext;
import com.zoho.deluge.execute.expression.ExpressionLevelContext;
import com.zoho.deluge.generator.MetaDataTemplate;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.SpecialVariable;
import com.zoho.deluge.statements.ASYNCArray;
import com.zoho.deluge.validate.statements.DelugeReferencer;
import java.text.DateFormat;
import org.antlr.runtime.tree.CommonTree;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;

public class DelugeUtil 
{	
	private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());
	/**
	 * Script type names as the engine spells them. delugeTypes and displayType key on these
	 * strings, and the getDataType methods return the same literals.
	 */
	public static final String STRING_TYPE = "STRING";
	public static final String NULL_TYPE = "NULL";
	public static final String BIGINT_TYPE = "BIGINT";
	public static final String DECIMAL_TYPE = "DECIMAL";	
	public static final String TIMESTAMP_TYPE = "TIMESTAMP";	
	public static final String BOOLEAN_TYPE = "BOOLEAN";
	public static final String LIST_TYPE = "LIST";
	public static final String TIME_TYPE = "TIME";
	public static final String STRINGLIST_TYPE = "STRINGLIST";
	public static final String BIGINTLIST_TYPE = "BIGINTLIST";
	public static final String DECIMALLIST_TYPE = "DECIMALLIST";	
	public static final String TIMESTAMPLIST_TYPE = "TIMESTAMPLIST";
	public static final String NVIEW_TYPE = "NVIEW";
	public static final String TARGET = "TARGET";
	
	/**
	 * Maps the operator constants for admin user, admin mail id, user, user mail id and current
	 * time to the added/modified user and added-time column constants. The next block fills it and
	 * then replaces it with an unmodifiable view, so a put after class initialization throws
	 * UnsupportedOperationException.
	 */
	private static Map<String, String> systemFieldHash = new Hashtable<String,String>();
	
	static
	{
		systemFieldHash.put(OperatorConstants.MICKEY_ADMIN, DataModelConstants.COLUMN_ADDEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_ADMINMAILID, DataModelConstants.COLUMN_ADDEDUSER_ID);
		systemFieldHash.put(OperatorConstants.MICKEY_USER, DataModelConstants.COLUMN_MODIFIEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_USERMAILID, DataModelConstants.COLUMN_MODIFIEDUSER_ID);
		systemFieldHash.put(OperatorConstants.CURRENT_TIME, DataModelConstants.COLUMN_ADDEDTIME);

		systemFieldHash = Collections.unmodifiableMap(systemFieldHash);
	}
	
	/**
	 * Maps script type names to data model type constants; LIST and STRINGLIST both resolve to the
	 * string-list type. The map is public, but it is replaced with an unmodifiable view at load,
	 * so callers can only read it.
	 */
	public static Map<String,String> delugeTypes;
	
	static
	{
		delugeTypes = new HashMap<String,String>();
		delugeTypes.put(STRING_TYPE, DataModelConstants.STRING_TYPE);
		delugeTypes.put(BIGINT_TYPE, DataModelConstants.NUMBER_TYPE);
		delugeTypes.put(DECIMAL_TYPE, DataModelConstants.DECIMAL_TYPE);
		delugeTypes.put(TIMESTAMP_TYPE, DataModelConstants.DATETIME_TYPE);
		delugeTypes.put(BOOLEAN_TYPE, DataModelConstants.BOOLEAN_TYPE);
		delugeTypes.put(LIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(STRINGLIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(BIGINTLIST_TYPE, DataModelConstants.NUMBER_LIST_TYPE);
		delugeTypes.put(DECIMALLIST_TYPE, DataModelConstants.DECIMAL_LIST_TYPE);
		delugeTypes.put(TIMESTAMPLIST_TYPE, DataModelConstants.DATETIME_LIST_TYPE);
		
		delugeTypes = Collections.unmodifiableMap(delugeTypes);
	}
	
	/**
	 * Workflow action type codes. They also key eventDisplayNameHash and feed the classifier
	 * methods further down, such as isCommitAction and isSubmitAction, which compare raw numbers.
	 * Renumbering a constant therefore means changing those literals too.
	 */
	public static final int USER_DEFINED_FUNCTION = 0;
	public static final int FORM_EVENT_ON_SUBMIT = 1;
	public static final int FORM_EVENT_ON_COMMIT = 2;
	public static final int FORM_EVENT_ON_LOAD = 3;
	public static final int ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT = 5;
	public static final int ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT = 6;
	public static final int ON_CREATE_EDIT_FORM_EVENT_ON_LOAD = 7;
	public static final int FORM_COMPONENT_ON_UPDATE = 10;
	public static final int FORM_COMPONENT_ON_CHANGE = 11;
	public static final int EDIT_FORM_EVENT_ON_SUBMIT = 12;
	public static final int EDIT_FORM_EVENT_ON_COMMIT = 13;
	public static final int EDIT_FORM_EVENT_ON_LOAD = 14;
	public static final int DELETE_FORM_EVENT_ON_SUBMIT = 15;
	public static final int DELETE_FORM_EVENT_ON_COMMIT = 16;
	public static final int HTML_PAGE_TYPE = 17;
	public static final int SUB_FORM_COMPONENT_ON_UPDATE = 20;
	public static final int SUB_FORM_COMPONENT_ON_CHANGE = 21;
	public static final int PRE_ON_COMMIT = 22;
	public static final int FORM_COMPONENT_ON_ADD_ROW = 23;
	public static final int FORM_COMPONENT_ON_DELETE_ROW = 24;
	public static final int FORMULA = 25;
	public static final int BUTTON_EVENT_ONCLICK = 51;

	/**
	 * Schedule codes; eventDisplayNameHash shows 101 as a form schedule and 102 as a custom
	 * schedule.
	 */
	public static final int FORM_EVENT = 101;
	public static final int CUSTOM_EVENT = 102;

	public static final int FUNCCALL_ALLOWED_CRITERIA = 26;
	public static final int FUNCCALL_RESTRICTED_CRITERIA = 27;

	public static final int CUSTOM_ACTION__EVENT = 28;


	public static final int ON_CREATE_FORM_COMPONENT_ON_CHANGE = 31;
	public static final int ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE = 32;
	public static final int ON_CREATE_FORM_COMPONENT_ON_ADD_ROW = 33;
	public static final int ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW = 34;


	public static final int ON_EDIT_FORM_COMPONENT_ON_CHANGE = 41;
	public static final int ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE = 42;
	public static final int ON_EDIT_FORM_COMPONENT_ON_ADD_ROW = 43;
	public static final int ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW = 44;
	
	/**
	 * The negative codes sit outside the form events; CUSTOM_FUNCTION (-1) is one of the four
	 * codes for which isRestrictAsyncStatement returns false.
	 */
	public static final int CRITERIA = -2;
	
	public static final int CUSTOM_FUNCTION = -1;
	public static final int PAGE_SNIPPET = -3;
	public static final int PAGE_BTN_ACTION= -4;
	public static final int PAGE_FUNCTION = 46;
	public static final int BATCH_INIT = 47;
	public static final int BATCH_EXECUTE = 48;
	public static final int BATCH_FINAL = 49;
	public static final int ASYNC_FUNCTION = 50 ;
	
	
	
	public static final String ADD_RECORD = "Add record";
	public static final String UPDATE_RECORD = "Update record";
	public static final String DELETE_RECORD = "Delete record";
	public static final String FETCH_RECORD = "Fetch record";
	public static final String SEND_MAIL = "Send mail";
	public static final String SUBFORM_INSERT_RECORD = "Subform insert record";
	public static final String SUBFORM_CLEAR_RECORD = "Subform clear record";
	public static final String FOR_EACH_RECORD = "For each record";
	public static final String BATCH_WORKFLOW = "batch workflow";
	public static final String PAGE_SCRIPT = "page script";

	public static final String INTEGRATION_WORKFLOWS = "integration form workflows";
	public static final String INTEGRATION_FORMS = "integration forms";

	
	/**
	 * Codes that isUpdateRestrictedActions answers true for. The static block below fills the set
	 * and then copies in every subform row code, so it covers both groups. These three sets stay
	 * modifiable, unlike the maps above.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<Integer>();
	/**
	 * Subform row codes: user input inside a subform plus add row and delete row, each in its
	 * plain, on-create and on-edit variant. isSubFormRowAction reads this set.
	 */
	public static HashSet<Integer> subformRowActions = new HashSet<Integer>();
	/**
	 * Codes for which isDualRecordInvolvedAction answers true; the static block further below
	 * fills it.
	 */
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<Integer>();
	/**
	 * Pairs each parameter type's stored name with the keyword shown in scripts. For example, DATE
	 * is stored as TIMESTAMP and shown as datetime, BIGINT is shown as int, and DECIMAL is shown
	 * as float.
	 */
	public static enum ParameterType
	{
		DECIMAL("DECIMAL", "float"),BIGINT("BIGINT", "int"),STRING("STRING", "string"),TIME("TIME", "time"),DATE("TIMESTAMP", "datetime"),BOOLEAN("BOOLEAN", "bool"),MAP("MAP", "map"),LIST("LIST", "list"),
		STRING_LIST("STRINGLIST", "stringlist"),BIGINT_LIST("BIGINTLIST", "intlist"),DECIMAL_LIST("DECIMALLIST", "floatlist"),
		TIME_LIST("TIMELIST", "timelist"),DATE_LIST("TIMESTAMPLIST", "datetimelist"),BOOL_LIST("BOOLLIST", "boollist"),XML_LIST("XMLLIST", "xmllist"),
		COLLECTION("COLLECTION","collection"),FILE("FILE","file"),CONNECTION("CONNECTION","connection"),FORM("FORM","form");
		
		String type = null;
		String displayName = null;
		ParameterType(String type, String displayName)
		{
			this.type = type;
			this.displayName = displayName;
		}
		
		public String getType()
		{
			return type;
		}
		
		public String getDisplayName()
		{
			return displayName;
		}
	}
	
	/**
	 * Return types a function may declare, each with its stored name and script keyword. Here
	 * TIMESTAMP is shown as date, while ParameterType shows it as datetime.
	 */
	public static enum ReturnType
	{
		VOID("VOID", "void"),STRING("STRING", "string"),BIGINT("BIGINT", "int"),DATE("TIMESTAMP", "date"),TIME("TIME", "time"),DECIMAL("DECIMAL", "float"),
		BOOLEAN("BOOLEAN", "bool"),MAP("MAP", "map"),LIST("LIST", "list"), COLLECTION("COLLECTION","collection");			
		
		String type = null;
		String displayName = null;
		ReturnType(String type, String displayName)
		{
			this.type = type;
			this.displayName = displayName;
		}
		
		public String getType()
		{
			return type;
		}
		
		public String getDisplayName()
		{
			return displayName;
		}
	}
	/**
	 * Runs after the field initializers above, in textual order, so both sets already exist. The
	 * addAll at the end must stay after the subform adds; otherwise the restricted set would miss
	 * the row codes.
	 */
	static
	{
		variableUpdateRestrictedActions.add(DelugeUtil.FORM_EVENT_ON_LOAD);                   
		variableUpdateRestrictedActions.add(DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_LOAD);         
		variableUpdateRestrictedActions.add(DelugeUtil.EDIT_FORM_EVENT_ON_LOAD);              
		variableUpdateRestrictedActions.add(DelugeUtil.FORM_COMPONENT_ON_CHANGE);         
		variableUpdateRestrictedActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_CHANGE);         
		variableUpdateRestrictedActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_CHANGE);         
		variableUpdateRestrictedActions.add(DelugeUtil.FORM_EVENT_ON_SUBMIT);              
		variableUpdateRestrictedActions.add(DelugeUtil.EDIT_FORM_EVENT_ON_SUBMIT);         
		variableUpdateRestrictedActions.add(DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT);         
		variableUpdateRestrictedActions.add(DelugeUtil.DELETE_FORM_EVENT_ON_SUBMIT);         
		variableUpdateRestrictedActions.add(DelugeUtil.PAGE_SNIPPET);  
		variableUpdateRestrictedActions.add(DelugeUtil.PAGE_FUNCTION);                   
		variableUpdateRestrictedActions.add(DelugeUtil.FORMULA);
		variableUpdateRestrictedActions.add(DelugeUtil.CRITERIA);                                     
		variableUpdateRestrictedActions.add(DelugeUtil.BATCH_INIT);                                     
		variableUpdateRestrictedActions.add(DelugeUtil.BATCH_EXECUTE);                                     
		variableUpdateRestrictedActions.add(DelugeUtil.BATCH_FINAL);                                     
		
		subformRowActions.add(DelugeUtil.SUB_FORM_COMPONENT_ON_CHANGE);                   
		subformRowActions.add(DelugeUtil.ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE);         
		subformRowActions.add(DelugeUtil.ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE);           
		subformRowActions.add(DelugeUtil.FORM_COMPONENT_ON_ADD_ROW);         
		subformRowActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_ADD_ROW);         
		subformRowActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_ADD_ROW);         
		subformRowActions.add(DelugeUtil.FORM_COMPONENT_ON_DELETE_ROW);                   
		subformRowActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW);         
		subformRowActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW);  
	
		variableUpdateRestrictedActions.addAll(subformRowActions);
	}
	
	
	/**
	 * This set is not derived from subformRowActions and lists the subform codes itself. Compared
	 * with the restricted set, it omits the delete-submit, page, criteria and batch codes and adds
	 * BUTTON_EVENT_ONCLICK.
	 */
	static
	{
		dualRecordInvolvedActions.add(DelugeUtil.FORM_EVENT_ON_LOAD);                   
		dualRecordInvolvedActions.add(DelugeUtil.EDIT_FORM_EVENT_ON_LOAD);              
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_LOAD);         
		dualRecordInvolvedActions.add(DelugeUtil.FORM_COMPONENT_ON_CHANGE);                   
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_CHANGE);         
		dualRecordInvolvedActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_CHANGE);           
		dualRecordInvolvedActions.add(DelugeUtil.ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE);
		dualRecordInvolvedActions.add(DelugeUtil.SUB_FORM_COMPONENT_ON_CHANGE);                   
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE);         
		dualRecordInvolvedActions.add(DelugeUtil.FORM_COMPONENT_ON_ADD_ROW);         
		dualRecordInvolvedActions.add(DelugeUtil.FORM_COMPONENT_ON_DELETE_ROW);                   
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_ADD_ROW);         
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW);         
		dualRecordInvolvedActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_ADD_ROW);         
		dualRecordInvolvedActions.add(DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW);         
		dualRecordInvolvedActions.add(DelugeUtil.FORM_EVENT_ON_SUBMIT);              
		dualRecordInvolvedActions.add(DelugeUtil.EDIT_FORM_EVENT_ON_SUBMIT);         
		dualRecordInvolvedActions.add(DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT);         
		dualRecordInvolvedActions.add(DelugeUtil.FORMULA);                                   
		dualRecordInvolvedActions.add(DelugeUtil.BUTTON_EVENT_ONCLICK); 
	}
	
	/**
	 * Overrides for the type names shown to users: BIGINT reads as long, BIGINTLIST as longlist,
	 * DECIMAL as float and BOOLEAN as bool. getDisplayType keeps the raw type name for any other
	 * key.
	 */
	public static Map<String,String> displayType = new HashMap<String,String>();
	
	static
	{
		displayType.put(BIGINT_TYPE, "long");
		displayType.put(BIGINTLIST_TYPE, "longlist");
		displayType.put(DECIMAL_TYPE, "float");
		displayType.put(BOOLEAN_TYPE, "bool");
		
		displayType = Collections.unmodifiableMap(displayType);
	}
	
	public static final String FILE_DESCRIPTION = "workflow";
	public static final String FILE_CONTENT_TYPE = "text";
	public static final String FILE_EXTENSION = "ds";
	public static final String FILE_WORKFLOW_ID = "WORKFLOW_ID"; //No I18N
	
	/**
	 * Share scope codes keyed by upper-case scope name. VIEW and REPORT both map to 4, so the two
	 * names are interchangeable in a lookup.
	 */
	public static Map<String,Integer> shareTypes = new HashMap<String,Integer>();
	/**
	 * Display names for action codes, read by getActionTypeStr. Codes 11 and 21 share one name.
	 * Codes with no entry, such as 6, 20 and 32, make getActionTypeStr return null.
	 */
	public static Map<Integer, String> eventDisplayNameHash = new Hashtable<Integer, String>();

	static
	{
		// Keys are upper-cased when inserted, so a lookup must upper-case its key as well.
		shareTypes.put("application".toUpperCase(), 1);
		shareTypes.put("section".toUpperCase(), 2);
		shareTypes.put("form".toUpperCase(), 3);
		shareTypes.put(("view").toUpperCase(), 4);
		shareTypes.put(("report").toUpperCase(), 4);
		
		shareTypes = Collections.unmodifiableMap(shareTypes);

		eventDisplayNameHash.put(1, "On Add - On Validate");
		eventDisplayNameHash.put(2, "On Add - On Success");
		eventDisplayNameHash.put(22, "Set Email Notification | SMS | Form Rules and its Tasks");
		eventDisplayNameHash.put(3, "On Add - On Load");
		eventDisplayNameHash.put(12, "On Edit - On Validate");
		eventDisplayNameHash.put(13, "On Edit - On Success");
		eventDisplayNameHash.put(14, "On Edit - On Load");
		eventDisplayNameHash.put(15, "On Delete - On Validate");
		eventDisplayNameHash.put(16, "On Delete - On Success");
		eventDisplayNameHash.put(10, "On Update");
		eventDisplayNameHash.put(11, "On User Input");
		eventDisplayNameHash.put(21, "On User Input");
		eventDisplayNameHash.put(23, "On Add Row");
		eventDisplayNameHash.put(24, "On Delete Row");				
		eventDisplayNameHash.put(51, "On Click");				
		
		eventDisplayNameHash.put(0, "Function");

		eventDisplayNameHash.put(101, "Form Schedule");
		eventDisplayNameHash.put(102, "Custom Schedule");

		eventDisplayNameHash.put(31, "On Add - On User Input");
		eventDisplayNameHash.put(41, "On Edit - On User Input");

		eventDisplayNameHash.put(7,	"On Add or Edit - On Load");

		eventDisplayNameHash.put(5,	"On Add or Edit - On Validate");
		
		eventDisplayNameHash.put(48, "Batch Workflow");
		eventDisplayNameHash.put(17,  "HTML");
		eventDisplayNameHash.put(46,  "Page Script");

		eventDisplayNameHash = Collections.unmodifiableMap(eventDisplayNameHash);

	}
	
	/**
	 * Keys with the same values as those constructJsonObj writes. FORMCOMPNAME and SUBFORMCOMPNAME
	 * hold the same string, so both name one JSON key.
	 */
	public static final String FORMID = "FID";
	public static final String FORMCOMPID = "FCID";
	public static final String BUTTONID = "BID";
	public static final String SUBFORMCOMPID = "SFCID";
	public static final String SCHEDULEID = "SCID";
	public static final String FUNCTIONID = "FNID";
	public static final String WORKFLOWPID = "WFPID";
	public static final String PARAMLISTID = "PLID";
	public static final String FILEID = "FILEID";
	public static final String WFTYPENAME = "WFTN";
	public static final String FORMNAME = "formName"; //No I18N
	public static final String FORMCOMPNAME = "formCompName"; //No I18N
	public static final String SUBFORMCOMPNAME = "formCompName"; //No I18N
	public static final String BUTTONNAME = "buttonName";
	public static final String FUNCTIONNAME = "functionName"; //No I18N
	public static final String SCHEDULENAME = "scheduleName"; //No I18N
	public static final String WORKFLOWPAGE = "wfPageName";
	public static final String MIGPAGEID = "MIGPID";  // migrated page id
	public static final String DOC_KEY = "docKey";  //No I18N
	public static final String DOC_NAME = "docName";  //No I18N
	/**
	 * Sub-variable names that getUserSubFieldValue accepts. Each DEPRECATED_ name is an older
	 * spelling that resolves to the same user property as its current name.
	 */
	public static final String LOGINUSER = "LOGINUSER"; //No I18N
	public static final String USER_NAME = "USER_NAME"; //No I18N
	public static final String DEPRECATED_USERNAME = "USERNAME"; //No I18N
	public static final String FIRST_NAME = "FIRST_NAME"; //No I18N
	public static final String LAST_NAME = "LAST_NAME"; //No I18N
	public static final String DISPLAY_NAME = "DISPLAY_NAME"; //No I18N
	public static final String EMAIL = "EMAIL"; //No I18N
	public static final String DEPRECATED_EMAIL = "EMAILID"; //No I18N
	public static final String MOBILE_NUMBER = "MOBILENUMBER"; //No I18N
	public static final String URL = "URL"; //No I18N
	public static final String LINKNAME = "LINKNAME";	//No I18N
	public static final String TITLE = "TITLE";	//No I18N
	public static final String DEVICE = "DEVICE";	//No I18N
	public static final String TYPE = "TYPE";	//No I18N
	public static final String NAME = "NAME";	//No I18N

    /**
     * System variable definitions read from system_variables.xml, nested as variable name, then
     * sub-variable name, then a map of that sub-variable's datatype and displayname attributes.
     * The static block below fills it once, and unlike the other tables it is not wrapped.
     */
    public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES;

	static{
		SYSTEM_VARIABLES = new HashMap<>();
		// The file is read from the configuration directory when the class loads, so it must be in
		// place before the class is first used.
		String systemVarPath = ConfigUtil.getCreatorConfDir() + File.separator + "system_variables.xml";
		File systemVarFile = new File(systemVarPath);
		Document doc;
		DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
		try {
			// A read or parse failure is rethrown as RuntimeException. Thrown from a static
			// initializer, it surfaces as ExceptionInInitializerError, and every later use of the
			// class then fails with NoClassDefFoundError.
			doc = dBuilder.parse(systemVarFile);
		} catch (SAXException | IOException e) {
			LOGGER.log(Level.INFO,  "Error occurred while parsing system_variables.xml file" + e);
			throw new RuntimeException(e);
		}
		doc.getDocumentElement().normalize();
		// getElementsByTagName searches every descendant, so variable elements at any depth are
		// taken, in document order.
		NodeList variablesList = doc.getElementsByTagName("variable");
		for(int i = 0; i < variablesList.getLength(); i++){
			Node variableNode = variablesList.item(i);
			// Only element nodes are read; any other node kind in the list is skipped.
			if (variableNode.getNodeType() == Node.ELEMENT_NODE) {
				Element variableElement = (Element) variableNode;
				String variableName = variableElement.getAttribute("variableName");
				HashMap<String, HashMap<String, Object>> subVariables = new HashMap<>();
				// Sub-variables are collected from all descendants of the variable element. A
				// repeated sub-variable name replaces the earlier entry, and a repeated variable
				// name replaces the whole earlier map at the put below.
				NodeList subVariablesList = variableElement.getElementsByTagName("subVariable");
				for(int j = 0; j < subVariablesList.getLength(); j++){
					HashMap<String, Object> subVariable = new HashMap<>();
					Node subVariableNode = subVariablesList.item(j);
			    	Element subVariableElement = (Element) subVariableNode;
			    	String subVariableName = subVariableElement.getAttribute("name");
			    	subVariable.put("datatype", subVariableElement.getAttribute("datatype"));
			    	subVariable.put("displayname", subVariableElement.getAttribute("displayname"));
			    	subVariables.put(subVariableName, subVariable);
				}
				SYSTEM_VARIABLES.put(variableName, subVariables);
			}
		}
    }

	/**
	 * Finds a user by numeric id or, when the value does not parse as a long, by user name, and
	 * returns the requested property. The public user gives null for every property. Property
	 * names match case-insensitively, and aliases share a property: USER_NAME and USERNAME give
	 * the user name, while EMAIL, EMAIL_ID and EMAILID give the mail id. An unknown property
	 * returns the input unchanged, so ("42", "AGE") returns "42".
	 */
	public static Object getUserSubFieldValue(Object userNameOrId, String subVarName) throws DataAccessException{
		Long userId;
		try {
			// Any parse failure, not only NumberFormatException, sends the value to the user-name
			// lookup.
			userId = Long.parseLong(userNameOrId.toString());
		} catch (Exception e) {
			userId = AppCreatorAuthUtil.getUserIdForUserName(userNameOrId.toString());
		}

		LOGGER.log(Level.SEVERE, "UserSubField: {0,e}", new Object[]{subVarName});

		MyUsers user = AppCreatorAuthUtil.getUser(userId) ;

		if (user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))
		{
			return null;
		}
		switch(subVarName.toUpperCase()) {
			case "USER_ID":
				return user.getUserId() ;
			case USER_NAME:
			case DEPRECATED_USERNAME:
				return user.getUserName() ;
			case FIRST_NAME:
				return user.getFirstName() ;
			case LAST_NAME:
				return  user.getLastName() ;
			case EMAIL:
			case "EMAIL_ID":
			case DEPRECATED_EMAIL:
				return  user.getEmailId() ;
			case "STATUS":
				return  user.getStatus() ;
			case "ROLE":
				return  user.getRole() ;
			case "ZUID":
				return  user.getZuid() ;

			case "CONFIRMATION_STATUS":
				return  user.getConfirmationStatus() ;
			case DISPLAY_NAME :
				// DISPLAY_NAME is the one property not read from the user row; it is fetched
				// through CreatorIAMUtil by the user's ZUID.
				return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
			case MOBILE_NUMBER:
				return  user.getMobileNumber() ;
			case NAME:
				return  user.getName() ;
		}

		return userNameOrId ;
	}




	/**
	 * Maps another app's link name to the name a script in the current app should reach, after
	 * turning underscores into hyphens. With an app data-source context, the context's environment
	 * resolves the name. Otherwise the environment rule applies only when the current app is
	 * valid, environments are on and the current app is an IDE app. In that case the other app
	 * must be environment-enabled and production; its development link name is then returned, and
	 * otherwise null. Every other case, including an exception in either lookup, returns the
	 * hyphenated name, so "my_app" gives "my-app".
	 */
	public static String getProperAppLinkName(String currentAppLinkName,String otherAppLinkName,DelugeAppBean currentAppBean) throws Exception
	{
		otherAppLinkName = otherAppLinkName.replaceAll("_", "-");
		if(currentAppBean.getAppDSContext() != null)
		{
			try 
			{
				otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName);
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception while getting development app name", e);	
			}
		}
		else
		{
			// The current app's name is hyphenated only in this branch, because only this branch
			// checks it.
			currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
			boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
			if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName))
			{
				try 
				{
					Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
					if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId) 
							&& EnvironmentUtil.isProductionApp(otherAppLinkName))
					{
						return  EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);
					}
					else
					{
						return null;
					}
				}
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "Exception while getting development app name", e);
				}
			}
		}
		return otherAppLinkName;
	}
	
	public enum DelugeServiceBasedTaskRestrictionType {
		CLIENT_BUILDER,
		DEV_CLIENT_PUBLISH,
		DEVELOPER_BUILDER
	}
	
	/**
	 * Ties each workflow event name and action code to the record action it runs under, taken from
	 * FormRecordContext.Action. Event names repeat across entries; "on load", for example, appears
	 * for add, edit and add-or-edit. A name alone is therefore ambiguous, and the static lookup
	 * below pairs it with a context. SCHEDULE uses -1 as its context and CUSTOM_WORKFLOW uses 51.
	 */
	public static enum CustomProcessWorkflowType
	{
		/**
		 * Refer {@link com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action}
		 */
		ONADD_ONLOAD("on load",3, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONVALIDATE("on validate",1, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONSUCCESS("on success",2, FormRecordContext.Action.ADD.getIntValue()),
		ONEDIT_ONLOAD("on load",14, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONVALIDATE("on validate",12, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONSUCCESS("on success",13, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_CREATE_EDIT_ONLOAD("on load",7, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONVALIDATE("on validate",5, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONSUCCESS("on success",6, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ONDELETE_ONVALIDATE("on validate",15, FormRecordContext.Action.DELETE.getIntValue()),
		ONDELETE_ONSUCCESS("on success",16, FormRecordContext.Action.DELETE.getIntValue()),
		
		ON_CREATE_USER_INPUT("on user input",31, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_USER_INPUT("on user input",11, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_USER_INPUT("on user input",41, FormRecordContext.Action.UPDATE.getIntValue()),

		ONUPDATE_FIELD("on update",10, FormRecordContext.Action.UPDATE.getIntValue()),
		
		ON_CREATE_ADD_ROW("on add row",33, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_DELETE_ROW("on delete row",34, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_ADD_ROW("on add row",23, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_DELETE_ROW("on delete row",24, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		
		ON_EDIT_ADD_ROW("on add row",43, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_EDIT_DELETE_ROW("on delete row",44, FormRecordContext.Action.UPDATE.getIntValue()),

		// Sub form field user input
		ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("on user input",32, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input",21, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input",42, FormRecordContext.Action.UPDATE.getIntValue()),

		CUSTOM_WORKFLOW("on click",51, 51),
		CUSTOM_ACTION_WORKFLOW("on click",101, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		CUSTOM_ACTION_FUNCTION("custom_action_function",100, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		SCHEDULE("on load",19, -1);

		
		public final String workflowTypeName;
		public final Integer workflowType;
		public final Integer context;

		CustomProcessWorkflowType(String name, Integer type, Integer context) {
			this.workflowTypeName = name;
			this.workflowType = type;
			this.context = context;
		}

		public String getWorkflowTypeName() {
			return this.workflowTypeName;
		}

		public Integer getWorkflowType() {
			return this.workflowType;
		}

		public Integer getContext() {
			return this.context;
		}
		
		/**
		 * Returns the code of the first entry, in declaration order, whose name matches
		 * case-insensitively and whose context is equal. When two entries share both, the earlier
		 * one wins: ("on user input", add-or-update) gives 11 and never 21. A null name or null
		 * context matches nothing and returns null.
		 */
		public static Integer getWorkflowType(String name , Integer context) {
			for(CustomProcessWorkflowType eachType : values()){
				if(eachType.workflowTypeName.equalsIgnoreCase(name) && eachType.context.equals(context)){
					return eachType.getWorkflowType();
				}
			}
			return null;
		}
		
		/**
		 * Reverse lookup by code, taking the first match in declaration order. The codes are
		 * unique among the entries, and an unknown or null code returns null.
		 */
		public static String getWorkflowTypeString(Integer type) {
			for(CustomProcessWorkflowType eachType : values()){
				if(eachType.getWorkflowType().equals(type)){
					return eachType.getWorkflowTypeName();
				}
			}
			return null;
		}
	}

	
	/**
	 * Gets the script type from getDataType and swaps in the displayType override where one
	 * exists. Date components then become "date" whatever the mapping gave, and a number field
	 * without decimals shows as "long". An exception is logged and the value reached so far is
	 * returned; that is null when getDataType itself failed.
	 */
	public static String getDisplayType(ZCFormField formField)
	{
		String dataType = null;
		try
		{
			dataType = getDataType(formField);
			if (displayType.containsKey(dataType))
			{
				dataType = displayType.get(dataType);
			}
			
			if(formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.DATE.getIntValue()) {
				dataType = "date";
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in getDisplayType", ex);
		}
		return dataType;
	}

	/**
	 * Maps each page link name of the app to its page id. An unknown app gives an empty map but an
	 * exception gives null, so callers must handle both. When pages share a link name, the id read
	 * last is kept.
	 */
	public static HashMap<String, Long> getPages(String appLinkName)
	{
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			if(app == null){
				return new HashMap<String, Long>();
			}
			HashMap<String, Long> appDetNew = new HashMap<>();
			Iterator<Application_Page> pages = app.getApplicationPage();
			while (pages.hasNext())
			{
				Application_Page page = pages.next();
				appDetNew.put(page.getPageLinkName(), page.getPageId());
			}
			return appDetNew;
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception in getPages", ex);
			return null;
		}
	}

	/**
	 * Maps a form component bean to a script type name by its component code. Besides type names,
	 * it can return a form link name for subforms, or null when a referenced form or field cannot
	 * be resolved, so callers cannot assume the result is a type. Codes without a case fall back
	 * to STRING.
	 */
	public static String getDataType(FormComponentBean fieldObj)
	{
		int fieldCompType = fieldObj.getComponentType();
		switch (fieldCompType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 36:
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
			{
				return "STRING";
			}
			// Number codes give BIGINT only when there are no decimal places and the display type
			// is not DECIMAL in any letter case. A decimal length of 2, or a display type of
			// "decimal", gives DECIMAL.
			case 5:
			case 6:
			case 7:
			{
				NumberComponentBean numCompBean = (NumberComponentBean) fieldObj;
				if ((numCompBean.getDecimalLength() <= 0) && !numCompBean.getDisplayType().equalsIgnoreCase("DECIMAL"))
				{
					return "BIGINT";
				}
				else
				{
					return "DECIMAL";
				}
			}
			case 9:
			{
				return "BOOLEAN";
			}
			case 10:
			case 22:
			{
				return "TIMESTAMP";
			}
			case 11:
			{
				return "TIME";
			}
			case 26:
			case 31:
			{
				return "BIGINT";
			}

			// external component: integrated ones take the referenced field's type
			case 25:
				ExternalComponentBean exCompBean = (ExternalComponentBean)fieldObj;
				if(exCompBean.isIntegratedComp())
				{
					RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
					DelugeFormBean relFormBean;
					// For an integrated external component, a failure reading the referenced form
					// gives null. A referenced field missing from that form falls back to BIGINT
					// instead of null.
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch (Exception ex) {
						return null;
					}
					if(relFormBean !=null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
					{
						return relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
					}
					return "BIGINT";
				}
				else
				{
					return "STRING";
				}
			case 13:
			case 12:
				// Codes 12 and 13 share this path; code 13 gets the list form of each scalar
				// result.
				RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)fieldObj;
				int mulSelectCompType = relCompBean.getDisplayType();
				
				// display types 99 and 97 mark a subform
				boolean isSubForm = mulSelectCompType == 99 ||
						  mulSelectCompType == 97;
				// A subform answers with the referenced form's link name instead of a type name,
				// or null when that form is missing or cannot be read.
				if(isSubForm)
				{
					try
					{
						if(relCompBean.getReferenceFormBean() == null)
						{
							return null;
						}
						return relCompBean.getReferenceFormBean().getFormLinkName();
					}
					catch (Exception ex)
					{
						return null;
					}
					
				}
				
				// A lookup takes the type of its referenced field. A reference to "ID" is fixed to
				// BIGINT for code 12 and BIGINTLIST for code 13. Other code-13 references go
				// through getListType, which returns null for any type other than STRING, BIGINT,
				// DECIMAL or TIMESTAMP (BOOLEAN, for example) and needs a non-null type.
				if(relCompBean.isLookup())
				{
					DelugeFormBean relFormBean;
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch (Exception ex) {
						return null;
					}
					if(relFormBean !=null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
					{
						String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
						if(fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField()))
						{
							return "BIGINT";
						}
						else if(fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField()))
						{
							return "BIGINTLIST";
						}
						else if(fieldCompType == 13)
						{
							dataType = getListType(dataType);
						}
						return dataType;
					}
					else
					{
						return null;
					}
				}
				else if(fieldCompType == 13)
				{
					return getListType("STRING");
				}
				return "STRING";
			case 43:
			case 44:
				return  getListType("STRING");
			default:
				return "STRING";
		}	
	}
	
	/**
	 * Same mapping for stored field metadata, with more codes treated as STRING. Code 15 is first
	 * replaced by its generic component code, and code 5 with decimals is rerouted to 19, so the
	 * switch sees the effective code. The default branch handles select fields and returns null
	 * for anything that is neither a select nor a multi-select. Lookups recurse into the
	 * referenced field, so a chain of lookups resolves to the type at its end.
	 */
	public static String getDataType(ZCFormField fieldObj) throws Exception
	{
		int fieldCompType = fieldObj.getComponentType().toValue();
		// component type 15 resolves to its generic component type
		if(fieldCompType == 15)
		{
			fieldCompType = fieldObj.getGenericComponentType().toValue();
		}
		boolean hasDecimalLength = fieldObj.getDecimalLength() > 0;
		// numbers with a decimal length are handled as component type 19
		if(fieldCompType == 5
				&   hasDecimalLength)
		{
			fieldCompType = 19;
		}
		
		int mulSelecCompType = fieldObj.getDisplayType();
		
		// display types 99 and 97 mark a subform
		boolean isSubForm = mulSelecCompType == 99 ||
						  mulSelecCompType == 97;
		
		switch (fieldCompType)
		{
			case 1:
			case 2:
			case 3:
			case 4:
			case 8:
			case 14:
			case 18:
			case 20:
			case 21:
			case 24:
			case 25:
			case 29:
			case 30:
			case 33:
			case 34:
			case 36:
			case 38:
			case 39:
			case 42:
			case 46:
			case 47:
			case 48:
			case 49:
			case 137:
			case 138:
				return "STRING";
			case 5:
			case 6:
			case 7:
			{
				// Here the CURRENCY and PERCENTAGE display types give DECIMAL as well as DECIMAL
				// itself. A number with no number-field entity is BIGINT unless it has decimals.
				Form_Number_Field formNumField = fieldObj.getFormNumberFieldEntity();
				if ((fieldObj.getDecimalLength() <= 0) && (formNumField == null|| !(formNumField.getDisplayType().equals("DECIMAL") || formNumField.getDisplayType().equals("CURRENCY") || formNumField.getDisplayType().equals("PERCENTAGE") ) ) )
				{
					return "BIGINT";
				}
				else
				{
					return "DECIMAL";
				}
			}
			case 9:
			{
				return "BOOLEAN";
			}
			case 10:
			case 22:
			{
				return "TIMESTAMP";
			}
			case 11:
			{
				return "TIME";
			}
			// Code 19 is reached from a real code 19, from code 5 with decimals, or from a code-15
			// field whose generic code leads here; the code-15 case is always DECIMAL. Otherwise,
			// with no decimals, only the DECIMAL display type gives DECIMAL; CURRENCY and
			// PERCENTAGE do not. Example: code 5 with a decimal length of 3 becomes 19 and returns
			// DECIMAL.
			case 19:
			{
				if(fieldObj.getComponentType().toValue() == 15)
				{
					return "DECIMAL";
				}
				else
				{
					Form_Number_Field formNumField1 = fieldObj.getFormNumberFieldEntity();
					if ((fieldObj.getDecimalLength() <= 0) && (formNumField1 == null || !formNumField1.getDisplayType().equals("DECIMAL")))
					{
						return "BIGINT";
					}
					else
					{
						return "DECIMAL";
					}
				}
				
			}
			case 26:
			case 31:
				return "BIGINT";
			case 43:
			case 44:
				return "STRINGLIST";
			default:
				// A select counts as a lookup when its form select entity has SELECT_TYPE 4. The
				// equals call compares with an Integer, so the stored value must be an Integer for
				// the match to hold.
				boolean isLookup = fieldObj.getFormSelectEntity() != null && fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(4);
				if(fieldObj.isMultiSelectField())
				{
					// A multi-select subform returns the referenced form's name, not a type.
					if(isSubForm) {
						
						return fieldObj.getRefFormName();
						
					}
					if(isLookup)
					{
						return getListType(getDataType(fieldObj.getRefFormField()));
					}
					return getListType("STRING");
				}
				else if(fieldObj.isSelectField())
				{
					if(isLookup)
					{
						return getDataType(fieldObj.getRefFormField());
					}
					return "STRING";
				}
				return null;
		}
	}

	/**
	 * Turns a scalar type name into its list name, ignoring case, so "decimal" gives DECIMALLIST.
	 * Only STRING, BIGINT, DECIMAL and TIMESTAMP have list forms and anything else gives null. A
	 * null argument throws NullPointerException at toUpperCase.
	 */
	public static String getListType(String compType)
	{
		compType = compType.toUpperCase();
		switch (compType)
		{
			case "STRING":
			{
				return "STRINGLIST";
			}
			case "BIGINT":
			{
				return "BIGINTLIST";
			}
			case "DECIMAL":
			{
				return "DECIMALLIST";
			}
			case "TIMESTAMP":
			{
				return "TIMESTAMPLIST";
			}
		}
		return null;
	}

	/**
	 * Resolves a script call of the form a.b.f, where the first part may name another app, a
	 * namespace or a variable, and registers the function found on the app bean it belongs to. A
	 * null result means the call could not be tied to a function. A function found in another app
	 * goes onto a participating app bean added to the current one; a function of the current app
	 * goes onto the current bean. When nothing is found during an update, the function is taken
	 * from an app that already participates or from the bean that getFuncFromThreadLocal loads.
	 */
	public static Hashtable<String, Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName, String functionName, String nameSpace, Long currentAppID, Long sharedBy, DelugeAppBean currentAppBean) throws Exception 
	{
		// App names are compared in hyphenated form, so "my_app" and "my-app" name the same app.
		String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_", "-") : null;
		String currentAppLinkName = currentAppBean.getAppLinkName().replaceAll("_", "-");
		// A call that names the current app explicitly is refused with null; the current app's own
		// functions are expected without the app prefix.
		if(currentAppLinkName.equals(appNameInScript))
		{
			LOGGER.log(Level.SEVERE, "populateFunctionDetail: Calling current app function like other app function call. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
			return null;
		}
		// A null current app id marks an import. Imports count the current app as not
		// environment-enabled and skip the edit-access check below.
		boolean isFromImport = currentAppID == null;
		Long appID;
		Hashtable<String, Object> functionDetails = null;
		// The first part names another app only when the bean accepts it as a valid app.
		if(appNameInScript != null && currentAppBean.isValidApp(appNameInScript))
		{
			String appToBeMapped = appNameInScript;
			if(EnvironmentUtil.isEnvironmentsEnabled())
			{
				// Both apps must agree on environments, and the call is refused when only one side
				// is enabled; during an import, a call into an enabled app is therefore refused.
				// When the current app is enabled, the name is mapped through
				// getProperAppLinkName, which may point to the development app instead.
				boolean isCurrentAppEnvEnabled = !isFromImport && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);;
				boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript);
				if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled)
				{
					LOGGER.log(Level.SEVERE, "populateFunctionDetail: Environment app function called from non-environment app or vice versa. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
					return null;
				}
				appToBeMapped = isCurrentAppEnvEnabled ? getProperAppLinkName(currentAppLinkName, appNameInScript, currentAppBean) : appNameInScript;
			}
			// A call into another app, judged after the environment mapping, is refused when
			// DevZoneWorkspaceUtil reports the owner (sharedBy) as a DevZone or extension account.
			if(!Objects.equals(currentAppLinkName, appToBeMapped) && DevZoneWorkspaceUtil.isDevZoneOrExtensionAccount(sharedBy))
			{
				LOGGER.log(Level.SEVERE, "populateFunctionDetail: Other app function calls are restricted for DevZone and ExtensionAccount. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
				return null;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication actualApp = mmb.getApplication(appToBeMapped);
			appID = actualApp.getApplicationId();
		}
		else
		{
			// When the first part is not an app, it is folded into the namespace and the current
			// app is searched. ("utils", "math", "add") looks for add in namespace "utils.math",
			// and ("utils", null, "add") looks in namespace "utils".
			if(appOrNameSpaceOrVarName != null)
			{
				LOGGER.log(Level.SEVERE, "populateFunctionDetail: Invalid App. Function: {0}.{1}.{2}", new String[]{appNameInScript, nameSpace, functionName});
				nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace;
			}
			appID = currentAppID;
		}
		if(appID != null)
		{
			functionDetails =  populateUserDefinedFunctionDetails(appID, functionName, nameSpace);
		}
		// An empty map counts as not found, matching getCustomFunctionDetails by id, which returns
		// an empty map for a missing function.
		if(functionDetails != null && !functionDetails.isEmpty())
		{
			Long funcAppID = (Long) functionDetails.get("appID");
			// For a function in another app, a current user who maintains the current app as
			// developer or app admin must also have edit access to the resolved app. Otherwise
			// PopulateException "userDoNotHaveEditAccessToApp" is thrown. Users who are not
			// maintainers, and imports, skip this check.
			if(!funcAppID.equals(currentAppBean.getAppID()))
			{
				CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
				if(creatorUser != null && !isFromImport)
				{
					long loginZUID = creatorUser.getZuid();
					ZCAppResource zcAppResource = MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource();
					if(AppUserHelperImpl.getInstance().isAppMaintainer(zcAppResource.getApplicationId(), AppCreatorUtil.getCurrentUserId(loginZUID), Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN))){
						if(!ZohoCreatorUtil.isEditModeAccessible(appID, loginZUID))
						{
							throw new PopulateException("userDoNotHaveEditAccessToApp");
						}
					}
				}
				String funcAppLinkName = (String) functionDetails.get("appLinkName");
				// A participating bean for the function's app is built under the current bean's
				// owner and carries the function, so later references to it resolve through that
				// bean.
				DelugeAppBean participatingAppBean = BeanCreationUtil.getAppBean(currentAppBean.getOwnerZUID()+"",funcAppLinkName);
				participatingAppBean.addFunction(functionDetails);
				currentAppBean.addParticipatingApps(participatingAppBean);
			}
			else
			{
				currentAppBean.addFunction(functionDetails);
			}
		}
		else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate())
		{
			if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName))
			{
				DelugeAppBean participatingAppBean = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
				if(participatingAppBean.hasFunction(functionName, nameSpace))
				{
					functionDetails = participatingAppBean.getFunction(functionName, nameSpace);
				}
				else
				{
					functionDetails =  getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, true);
				}
			}
			else
			{
				functionDetails =  getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, false);
			}
		}
		else
		{
			return null;
		}
		return functionDetails;
	}
	
	/**
	 * Thin alias of getCustomFunctionDetails(appID, functionName, nameSpace); returns null when no
	 * function matches.
	 */
	public static Hashtable<String,Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace) throws Exception
	{
		return getCustomFunctionDetails(appID,functionName,nameSpace);
	}
	
	/**
	 * Reads a function through the older workflow-template tables: WebApplication is joined
	 * through Application_Workflows and Workflow_Templates to Workflow_Path and filtered by app,
	 * admin status, name and path, with a null namespace matched as an empty path. A second query
	 * loads the template variables ordered by SEQUENCE_ID. NVIEW parameters are replaced by the
	 * link name of the form whose id is stored in VIEW_NAME. Exceptions are logged, so the result
	 * is null when nothing matched or the first step failed, and a map without params when the
	 * second step failed.
	 */
	@Deprecated
	private static Hashtable<String,Object> populateUserDefinedFunctionDetailsOldPop(Long appID, String functionName, String nameSpace)
	{
		Hashtable<String,Object> functionDetails = null;
		try
		{
			// Query for getting function details...
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			String[] baseTableColumns = new String[] {"APPLICATION_ID"};
			String[] referencedTableColumns = new String[] {"APPLICATION_ID"};
			Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] {"WORKFLOW_ID"};
			referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
			join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			
			baseTableColumns = new String[] {"PATH_ID"};
			referencedTableColumns = new String[] {"PATH_ID"};
			join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
			selectQuery.addJoin(join);
			 
			Criteria cr = ZCCriteria.get(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
			 
			nameSpace = nameSpace == null ? "" : nameSpace;
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Path", "PATH"), nameSpace, 0));
			selectQuery.setCriteria(cr);
			Persistence persistence = PopulationUtil.getPersistence();
			DataObject dataObject = persistence.get(selectQuery);
			if(!dataObject.isEmpty())
			{
				Row webAppRow = dataObject.getFirstRow("WebApplication");
				Row appWorkflow = dataObject.getFirstRow("Application_Workflows");
				Row workflowTemplate = dataObject.getRow("Workflow_Templates", appWorkflow);
				Row workflowPath = dataObject.getRow("Workflow_Path", workflowTemplate);

				functionDetails = new Hashtable<>();
				functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
				functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
				functionDetails.put("nameSpace", workflowPath.get("PATH"));
				functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
				functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
				functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
				
				// Query for getting function params...
				selectQuery = new SelectQueryImpl(new Table("Template_Data"));
				selectQuery.addSelectColumn(new Column(null, "*"));
				baseTableColumns = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
				referencedTableColumns = new String[] {"TEMPLATE_ID", "VARIABLE_NAME"};
				join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[] {"TEMPLATE_ID"};
				referencedTableColumns = new String[] {"TEMPLATE_ID"};
				join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, 1);
				selectQuery.addJoin(join);
				 
				Criteria paramCr = ZCCriteria.get(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
				paramCr = paramCr.and(ZCCriteria.get(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
				selectQuery.setCriteria(paramCr);
				selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
				dataObject.merge(persistence.get(selectQuery));
				Iterator<Row> templateIter = dataObject.getRows("Template_Variables");
				Hashtable<Integer,String> paramDetails = new Hashtable<>();
				while(templateIter.hasNext())
				{
					Row templateVariable = templateIter.next();
					Row templateData = dataObject.getRow("Template_Data", templateVariable);
					int seqno = (int) templateVariable.get("SEQUENCE_ID");
					String paramType = (String) templateData.get("VARIABLE_TYPE");
					if(paramType.equals("NVIEW"))
					{
						Criteria c = ZCCriteria.get(new Column("NView_Variables", "TEMPLATE_ID"), templateData.get("TEMPLATE_ID"), 0);
						c = c.and(ZCCriteria.get(new Column("NView_Variables", "VARIABLE_NAME"), templateData.get("VARIABLE_NAME"), 0));
						Row nviewRow = dataObject.getRow("NView_Variables", c);
						ZCForm form = BeanCreationUtil.getForm(Long.parseLong((String) nviewRow.get("VIEW_NAME")));
						paramType = form.getFormLinkName();
					}
					paramDetails.put(seqno, paramType);
				}
				functionDetails.put("params", paramDetails);
			}
		}
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception in populateFunctionDetails", ex);
		}
		return functionDetails;
	}
	
	/**
	 * Maps an event name and record action to a form workflow code, ignoring case. onclick gives
	 * 51 and presubmit gives 22 whatever the second argument is, so that argument may be null only
	 * for those two. Otherwise add, edit and delete pick their own codes; ("onLoad", "Edit") gives
	 * 14, for example. Delete has no onload, and any unknown pair gives -1.
	 */
	public static int getFormWorkflowType(String actionType, String add_edit_delete)
	{
		actionType = actionType.toLowerCase();
		switch (actionType) {
			case "onclick":
				return 51;
			case "presubmit":
				return 22;	
		}
		switch(add_edit_delete.toLowerCase())
		{
			case "add":
			{
				switch(actionType)
				{
					case "onload":
						return 3;
					case "onvalidate":
						return 1;
					case "onsuccess":
						return 2;
					default: return -1;
				}
			}
			case "edit":
			{
				switch(actionType)
				{
					case "onload":
						return 14;
					case "onvalidate":
						return 12;
					case "onsuccess":
						return 13;
					default: return -1;
				}
			}
			case "delete":
			{
				switch(actionType)
				{
					case "onvalidate":
						return 15;
					case "onsuccess":
						return 16;
					default: return -1;	
				}
			}
		}
		return -1;	
	}
	
	/**
	 * onuserinput gives 21 inside a subform and 11 outside one, and onupdate gives 20 or 10 the
	 * same way. The row events give 23 and 24 in both cases, and any other name gives -1.
	 */
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm)
	{
		workflowType = workflowType.toLowerCase();
		switch(workflowType)
		{
			case "onuserinput": return isSubForm ? 21 : 11;
			case "onupdate": return isSubForm ? 20 : 10;
			case "onaddrow": return 23;
			case "ondeleterow": return 24;
			default: return -1;
		}
	}
	
	/**
	 * Form component events: on update, the three user-input variants and the add/delete row
	 * variants, codes 10, 11, 23, 24, 31, 33, 34, 41, 43 and 44. Subform user input (21, 32, 42)
	 * is answered by isSubFormAction instead.
	 */
	public static boolean isFormCompAction(int actionType)
	{
		return (actionType == 11 || actionType == 10 || actionType == 23 || actionType == 24 || actionType == 31 
                 		|| actionType == 33 || actionType == 34 || actionType == 41	|| actionType == 43 || actionType == 44);  
	}

	/**
	 * Subform user-input codes: SUB_FORM_COMPONENT_ON_CHANGE and its on-create and on-edit
	 * variants.
	 */
	public static boolean isSubFormAction(int actionType){
		return actionType == 21 || actionType == 32 || actionType==42;
	}

	public static boolean isSubFormRowAction(int actionType){
		return subformRowActions.contains(actionType);
	}
	
	/**
	 * 15 and 16 are the delete on-validate and delete on-success codes shown in
	 * eventDisplayNameHash.
	 */
	public static boolean isDeleteAction(int actionTypeInt){
		return actionTypeInt == 15 || actionTypeInt == 16;
	}

	/**
	 * Commit-stage codes: FORM_EVENT_ON_COMMIT, PRE_ON_COMMIT, DELETE_FORM_EVENT_ON_COMMIT,
	 * EDIT_FORM_EVENT_ON_COMMIT and ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT.
	 */
	public static boolean isCommitAction(int actionType){
		return actionType == 2 || actionType == 22 || actionType == 16 || actionType == 13 || actionType == 6;
	}
	
	/**
	 * The answer follows the static set, which includes the subform row codes copied in at load.
	 */
	public static boolean isUpdateRestrictedActions(int actionType)
	{
		return variableUpdateRestrictedActions.contains(actionType);
	}
	
	public static boolean isDualRecordInvolvedAction(int actionType)
	{
		return dualRecordInvolvedActions.contains(actionType);
	}
	
	/**
	 * BATCH_INIT, BATCH_EXECUTE and BATCH_FINAL.
	 */
	public static boolean isBatchWorkflow(int actionType){
		return actionType == 48 || actionType == 47 || actionType == 49;
	}
	
	public static boolean isEditOnValidate(int actionType) {
		return actionType==12;
	}

	public static boolean isValidateTypeExecution(int actionTypeInt) {
		return actionTypeInt == 1 || actionTypeInt == 12 || actionTypeInt == 16;
	}
	public static boolean isSuccessTypeExecution(int actionTypeInt) {
		return actionTypeInt == 2 || actionTypeInt == 13 || actionTypeInt == 15;
	}
	
	/**
	 * Submit-stage codes: FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT,
	 * DELETE_FORM_EVENT_ON_SUBMIT and ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT.
	 */
	public static boolean isSubmitAction(int actionTypeInt){
		return actionTypeInt == 1 || actionTypeInt == 12 || actionTypeInt == 15  || actionTypeInt == 5;
	}

	/**
	 * True only when the error carries a type whose code is 113; an error with no type is not
	 * treated as a terminate error.
	 */
	public static boolean isTerminateError(ExecutionException eex) {
		return eex.getErrorType() != null && eex.getErrorType().getCode() == 113;
	}
	
	/**
	 * Builds a namespaces XML string. With no namespace given, functions outside any namespace are
	 * listed under a "default namespace" element, and each namespace found gets an element without
	 * functions. With a namespace given, the query keeps only that namespace, and its element
	 * lists its functions. When nothing matches, the result is just the empty namespaces element.
	 */
	public static String getXMLNameSpaceWithFunction(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		String xmlString = "<namespaces>";
		DataObject dataObject = getFunctionsBasedOnNameSpace(appID, nameSpace);
		if(!dataObject.isEmpty() && nameSpace == null)
		{
			xmlString = xmlString + "<namespace>";
			xmlString = xmlString + "<name>default namespace</name>";
			xmlString = xmlString + getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, nameSpace, null, null);;
			xmlString = xmlString + "</namespace>";
		}
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String) row.get("NAMESPACE");
			xmlString = xmlString + "<namespace>";
			xmlString = xmlString + "<name>" + eachNameSpace + "</name>";
			if(nameSpace != null && nameSpace.equals(eachNameSpace))
			{
				xmlString = xmlString + getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, eachNameSpace, null, null);
			}
			xmlString = xmlString + "</namespace>";
		}
		xmlString = xmlString + "</namespaces>";
		return xmlString;
	}
	
	/**
	 * Lists "Default" first, then each namespace of the app's functions once, in the order the
	 * rows come back. "Default" is listed even when every function has a namespace.
	 */
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException
	{
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"},2));
		sq.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[] {"NAMESPACE_ID"},new String[] {"NAMESPACE_ID"},1));
 		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0);
		sq.setCriteria(criteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		List<String> nameSpaces = new ArrayList<>();
		nameSpaces.add("Default");
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String) row.get("NAMESPACE");
			if(!nameSpaces.contains(eachNameSpace))
			{
				nameSpaces.add(eachNameSpace);
			}
		}
		return new JSONArray(nameSpaces);
	}
	
	/**
	 * The display label "default namespace" stands for functions outside any namespace and becomes
	 * null. A null argument throws at equals.
	 */
	public static String getXMLFunctionsInNameSpace(Long sharedBy, Long appID, String nameSpace, String execType, String formCompName) throws DataAccessException 
	{
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(appID, nameSpace);
		return getXMLFunctionsInNameSpace(functionDet, sharedBy, appID, nameSpace, execType, formCompName);
	}

	/**
	 * Writes one function element per function in the namespace, or per function outside any
	 * namespace when none is given, with id, name and, if it has parameters, an argument string
	 * such as "(<a>, <b>)" in SEQUENCE_NO order. execType "single" stops the list after the first
	 * parameter. With formCompName set, a function is left out when a form parameter reached in
	 * the loop has a type other than that name. The strings "null" and "" count as no namespace.
	 */
	public static String getXMLFunctionsInNameSpace(DataObject functionDet,Long sharedBy,Long appID,String nameSpace,String execType,String formCompName) throws DataAccessException{
		String xmlString = "<functions>";
		Iterator<Row> itr = null;
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")){
			// Filtering runs over rows already held in functionDet, so it must contain the
			// Custom_Workflow, NameSpace, ParameterListValue and Parameter rows that
			// getFunctionsBasedOnNameSpace loads.
			itr = functionDet.getRows("Custom_Workflow",new Criteria(new Column("NameSpace","NAMESPACE"),nameSpace,0),new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.INNER_JOIN));
		}
		else{
			itr = functionDet.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
		}

		while(itr.hasNext()){
			Row eachFunc = itr.next();
			String tempXmlString = "";
			tempXmlString = tempXmlString + "<function>";
			tempXmlString = tempXmlString + "<id>" +eachFunc.get("FUNCTION_ID")+ "</id>";
			tempXmlString = tempXmlString + "<name>" +eachFunc.get("FUNCTION_NAME")+ "</name>";

			boolean haveFunction = true;
			String tempDataType = "";
			if(eachFunc.get("PARAM_LIST_ID") != null ){
				Criteria paramCri = new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"),eachFunc.get("PARAM_LIST_ID"),0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue",paramCri);
				// The sorted map orders parameters by SEQUENCE_NO whatever order the rows arrive
				// in. Each entry is removed as it is written, so the loop ends when the map is
				// empty.
				SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
				while(paramsRow.hasNext()){
					Row eachParam = paramsRow.next();
					int seqNo = Integer.valueOf(eachParam.get("SEQUENCE_NO").toString());
					Row paramDet = functionDet.getRow("Parameter",eachParam);
					sortedHash.put(seqNo,paramDet);
				}

				String args = "(";
				boolean continueLoop = false;
				int itrcount = 0;
				while(!sortedHash.isEmpty()){
					if(itrcount > 0 && execType != null &&execType.equals("single")){
						continueLoop = true;
						break;	
					}
					itrcount++;
					Object key = sortedHash.firstKey();
					Row paramRow =  (Row) sortedHash.remove(key);
					args = args + "<"+paramRow.get("PARAM_NAME")+">";
					tempDataType = (String) paramRow.get("PARAM_TYPE");

					if(formCompName != null && paramRow.get("NVIEW_ID") != null && !formCompName.equals(tempDataType)){
						haveFunction = false;
						continueLoop = true;
						break;
					}

					// In single mode, a first parameter that is not a form parameter also ends the
					// list, after it has been written.
					if(paramRow.get("NVIEW_ID") == null && execType != null &&execType.equals("single")){
						continueLoop = true;
						break;
					}

					if(!sortedHash.isEmpty()){
						args = args + ", ";
					}
				}
				args = args + ")";   
				tempXmlString = tempXmlString + "<argstring><![CDATA["+ args + "]]></argstring>";   
			}

			tempXmlString = tempXmlString + "</function>";
			if(haveFunction== true) {
				xmlString = xmlString + tempXmlString;
			}

		}

		xmlString = xmlString + "</functions>";

		return xmlString;
	}

	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId) throws Exception{
		return getFunctionsInNameSpace(appID,nameSpace,formId,false,false);
	}

	/**
	 * Lists an app's functions in one namespace as JSON; "Default" selects functions without a
	 * namespace, and only language 0 functions are included. customResponse keeps only MAP return
	 * types, entireJson keeps only functions taking exactly one STRING argument, and a formId
	 * drops functions with a form argument bound to another form. Each entry has the id as a
	 * string, the name, the upper-cased return type and the language name. Arguments cost one
	 * getFunctionArgs query per function.
	 */
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId,boolean entireJson,boolean customResponse) throws Exception{
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));

		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);
		if("Default".equals(nameSpace)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
		}
		else {
			sq.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN));
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		}
		sq.setCriteria(criteria);

		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext()){
			Row eachFunc = itr.next();
			String functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			if(customResponse && !"MAP".equals(functionReturnType)) {
				continue;
			}
			JSONObject funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = ((Integer)eachFunc.get("LANGUAGE")).intValue();
			JSONArray argDetails=getFunctionArgs(functionID);
			// Functions in other languages are never added, and the entireJson check is applied
			// only to language 0 functions.
			boolean addFunction = language == 0;
			if(addFunction && entireJson && (argDetails.length() != 1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType")))) {
				continue;
			}
			if(!argDetails.isEmpty() && addFunction) {
				for(int argSeq=0;argSeq<argDetails.length();argSeq++) {
					JSONObject argField=argDetails.getJSONObject(argSeq);
					String dataType = (String)argField.get("dataType");
					// Form arguments are compared by NVIEW_ID. With a null formId, no function is
					// dropped for its form arguments.
					if("NVIEW".equals(dataType) && formId != null) {
						if(!argField.get("NVIEW_ID").equals(formId)) {
							addFunction=false;
							break;
						}
					}
				}
			}

			if(addFunction) {
				funcDetail.put("funcID",((Long)eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);
				int functionLanguageValue = (int)eachFunc.get("LANGUAGE");
				funcDetail.put("funcLanguage",ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue).toUpperCase());
				funcDetails.put(funcDetail);
			}
		}
		return funcDetails;
	}


	/**
	 * Loads an app's functions with their namespace rows, optionally limited to one namespace. A
	 * further single query then loads the parameters of every function that has a parameter list,
	 * sorted by SEQUENCE_NO, and merges them in. The result holds Application_Functions,
	 * Custom_Workflow, NameSpace, ParameterListValue and Parameter rows. A null, empty or "null"
	 * namespace means no namespace filter at all, which is not the same as "no namespace".
	 */
	public static DataObject getFunctionsBasedOnNameSpace(Long appID,String nameSpace) throws DataAccessException{
		Persistence persistence = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);

		sq.addSelectColumn(new Column(null,"*"));
		Join j1 = new Join(new Table("Application_Functions"),new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN);
		sq.addJoin(j1);
		

		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")){
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		}
		
		Join j2 = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j2);
		sq.setCriteria(criteria);

		DataObject dataObject = persistence.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while(customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		if(!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null,"*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"),new Table("Parameter"),new String[] {"PARAM_ID"},new String[]{"PARAM_ID"},Join.INNER_JOIN));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue",  "PARAM_LIST_ID"),paramListID.toArray(),8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"),Boolean.TRUE));
			DataObject paramObj = persistence.get(paramQry);
			dataObject.merge(paramObj);
		}

		return dataObject;
	}

	/**
	 * Writes an argvariables XML string with one variable element per parameter, in the order of
	 * the paramDetail list from getCustomFunctionDetails; seqid is the zero-based position. Form
	 * parameters show the form link name as type and NVIEW as datatype, and other parameters show
	 * the reverse-mapped keyword. "default namespace" and "null" mean no namespace. The function
	 * must exist, because a null details map throws at the first get.
	 */
	public static String getXMLFunctionsWithArgs(Long sharedBy,Long appID,String nameSpace,String functionName) throws Exception{
		nameSpace = nameSpace != null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace;
		Hashtable functionDet = getCustomFunctionDetails(appID, functionName, nameSpace);
		String xmlString = "<argvariables>";
		List paramDetail = (List) functionDet.get("paramDetail");
		int argInd=0;
		Map eachParam = null;
		if(paramDetail != null) {
			for(;argInd < paramDetail.size();argInd++) {
				eachParam = (Map)paramDetail.get(argInd);
				String paramType = (String)eachParam.get("paramType");
				String dataType = paramType;
				if(eachParam.containsKey("nviewID")) {
					Long formID = (Long)eachParam.get("nviewID");
					ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
					paramType = form.getFormLinkName();
					dataType = "NVIEW";
				}
				xmlString = xmlString + "<variable>";
				xmlString = xmlString + "<name>"+ eachParam.get("paramName")+"</name>";
				xmlString = xmlString + "<type>"+ (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(paramType)) +"</type>";
				xmlString = xmlString + "<seqid>"+argInd+"</seqid>";
				xmlString = xmlString + "<datatype>"+dataType+"</datatype>";
				xmlString = xmlString + "</variable>";
			}
		}
		xmlString = xmlString + "</argvariables>";
		return xmlString;
	}

	/**
	 * Returns one function's parameters as JSON objects with paramName, dataType (NVIEW for form
	 * parameters), type (the form link name or the reverse-mapped keyword) and a running seqid
	 * from 0. No sort column is set, so seqid follows the order the rows come back in. A function
	 * without a parameter list gives an empty array. A missing function throws, since its row is
	 * null.
	 */
	public static JSONArray getFunctionArgs(Long functionID) throws Exception{
		Persistence persistence = PopulationUtil.getPersistence();
		JSONArray paramDetails=new JSONArray();
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null,"*"));
		Criteria criteria= ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"),functionID,0);
		sq.setCriteria(criteria);
		DataObject dataObject = persistence.get(sq);
		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long) functionRow.get("PARAM_LIST_ID");
		if(paramListID !=null ){
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			squ.addSelectColumn(new Column(null,"*"));
			Join j3 = new Join(new Table("ParameterListValue"),new Table("Parameter"),new String[]{"PARAM_ID"},new String[]{"PARAM_ID"},Join.LEFT_JOIN);
			squ.addJoin(j3);
			squ.setCriteria(ZCCriteria.get(new Column("ParameterListValue","PARAM_LIST_ID"),paramListID,0));

			DataObject dataOb = persistence.get(squ);
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			int seqid = 0;

			while(paramRows.hasNext()){
				Row paramRow = paramRows.next();
				String formLinkName = "";
				JSONObject paramDetail=new JSONObject();
				String dataType = (String) paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName",paramRow.get("PARAM_NAME"));
				Long nviewId = (Long)paramRow.get("NVIEW_ID");
				if(nviewId != null) {
					dataType = "NVIEW";
					formLinkName = MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID",nviewId);
				}
				paramDetail.put("dataType",dataType);
				paramDetail.put("type",dataType.equals("NVIEW") ? formLinkName : CommonUtil.getVariableDatatypeInReverse(dataType));
				paramDetail.put("seqid",seqid++);
				paramDetails.put(paramDetail);
			}
		}
		return paramDetails;
	}

	/**
	 * True when a service handler function of the app has this name in this namespace. An empty
	 * namespace is passed to the query as null.
	 */
	public static boolean isServiceHandlerFunctionExist(Long currentAppID, String functionName, String nameSpace)
			throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"),currentAppID, 0);
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
		Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		sq.addSelectColumn(new Column(null , "*"));
		Join handlerJoin = new Join(new Table("Service_Handler_Functions"),new Table("Custom_Workflow"),new String[] { "FUNCTION_ID" },new String[] { "FUNCTION_ID" },Join.LEFT_JOIN);
		Join nameSpaceJoin = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[] { "NAMESPACE_ID" },new String[] { "NAMESPACE_ID" },Join.LEFT_JOIN);
		Join workflowJoin = new Join(new Table("Custom_Workflow"),new Table("Workflow_Files"),new String[] { "FILE_ID" },new String[] { "WORKFLOW_ID" },Join.LEFT_JOIN);
		sq.addJoin(handlerJoin);
		sq.addJoin(nameSpaceJoin);
		sq.addJoin(workflowJoin);
		sq.setCriteria(handlerCriteria.and(funcCriteria).and(nameSpaceCriteria));
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		return dataObject.containsTable("Custom_Workflow");
	}

	/**
	 * Finds the function id by name and namespace, within one app when appID is given and across
	 * all apps otherwise. The details are then read with the function's own app as the caller, so
	 * workflowName starts with "thisapp". Returns null when no row matches; with several matches,
	 * the first row is taken.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetails(Long appID,String functionName,String nameSpace)throws Exception{
		Criteria funcCriteria = new Criteria(new Column("Custom_Workflow","FUNCTION_NAME"),functionName,0);	
		nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
		Long functionID = null;
		funcCriteria = funcCriteria.and(new Criteria(new Column("NameSpace","NAMESPACE") , nameSpace , 0));
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null,"*"));
		Join j1 = new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		if(appID != null){
			funcCriteria = funcCriteria.and(new Criteria(new Column("Application_Functions","APPLICATION_ID"),appID,0));
			Join j2 = new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.LEFT_JOIN);
			sq.addJoin(j2);
		}
		sq.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		if(dataObject.containsTable("Custom_Workflow")) {
			Row applicationRow = dataObject.getRow("Custom_Workflow");
			functionID = (Long)applicationRow.get("FUNCTION_ID");
		}

		if(functionID == null) {
			LOGGER.log(Level.SEVERE,"getCustomFunctionDetails: functionID is null. Function: {0}.{1}.{2}", new Object[]{appID,nameSpace,functionName});
			return null;
		}
		return getCustomFunctionDetails(functionID,appID);
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction)throws Exception{
		return getCustomFunctionDetails(customFunction,null);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithExecuteScript(Long functionID)throws Exception{
		return  getCustomFunctionDetailsWithExecuteScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionID),null);
	}

	/**
	 * For a Deluge function, adds "executeContent", the script as it runs, read through the
	 * WFFILE_ID the details carry. Functions in other languages get the details unchanged.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetailsWithExecuteScript(CustomFunctionMeta customFunction,Long currentAppID)throws Exception{
		Hashtable<String, Object> functionDetails = getCustomFunctionDetails(customFunction,currentAppID);
		if(customFunction.getFunctionLanguage() == CustomFunctionMeta.FunctionLanguage.DELUGE) {
			functionDetails.put("executeContent", DelugeScriptHandler.getExecuteScript(Long.valueOf(functionDetails.get("WFFILE_ID").toString())).getScript());
		}
		return functionDetails;
	}

	public static Hashtable<String, Object> getCustomFunctionDetails(Long functionId)throws Exception{
		return getCustomFunctionDetails(functionId,null);
	}

	/**
	 * Unlike the name lookup, a missing function gives an empty map, not null.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetails(Long functionID, Long currentAppId)throws Exception{
		CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionID);
		if(customFunction == null) {
			LOGGER.log(Level.SEVERE,"getCustomFunctionDetails: customFunction is null. FunctionId: {0}", functionID);
			return new Hashtable<>();
		}
		return getCustomFunctionDetails(customFunction,currentAppId);
	}

	/**
	 * Only FUNCTION_ID is selected, so the rows carry just the ids.
	 */
	public static DataObject getCustomFunctionsInApp(long appID) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0));
		selectQuery.addJoin(new Join("Custom_Workflow","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
		return DataAccess.get(selectQuery);
	}

  /**
   * To get Function Details.
   *
   * @param customFunction Function instance
   * @param currentAppId Form referring App ID
   * @return Function Details
   */
  public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction ,
                                                                   Long currentAppId) throws MetaException, DataAccessException {
    Hashtable<String, Object> functionDetail = new Hashtable<>();
    Long appID = customFunction.getApplicationId();
    // Without a caller app, the function's own app is assumed, which makes workflowName start with
    // "thisapp".
    currentAppId = (currentAppId == null) ? appID : currentAppId;
    String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
    // When AuthUtil.isPlatform() is false, the link name is converted by
    // getDelugeAppNameFromLinkName before it is stored or used in workflowName.
    if(!AuthUtil.isPlatform()){
      appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
    }
    functionDetail.put("appLinkName",appLinkName);
    // workflowName is built from a prefix, the optional namespace and the name. A function "add"
    // in namespace "math" reads "thisapp.math.add" from its own app, and "crm.math.add" from
    // another app when "crm" is the function app's link name.
    String completeFunctionName = "thisapp";
    if(currentAppId != null && !currentAppId.equals(appID)) {
      completeFunctionName = appLinkName;
    }
    functionDetail.put("appID",appID);
    functionDetail.put("appLinkName",appLinkName);
    String path = "";
    if (customFunction.getNameSpace() != null) {
     path = customFunction.getNameSpace().getName();
     completeFunctionName = completeFunctionName + "." + path;
    }
    CustomFunctionMeta.FunctionLanguage language = customFunction.getFunctionLanguage();
    String workflowName = customFunction.getFunctionName();
    if (language == CustomFunctionMeta.FunctionLanguage.DELUGE) {
      functionDetail.put("WFFILE_ID", customFunction.getScriptId());
    }
    completeFunctionName = completeFunctionName + "." + workflowName;
    functionDetail.put("functionID",customFunction.getFunctionId());
    functionDetail.put("functionName",customFunction.getFunctionName());
    functionDetail.put("nameSpace",path);
    functionDetail.put("workflowName",completeFunctionName);
    functionDetail.put("returnType",customFunction.getReturnType().getValue());
    functionDetail.put("language" , language.getIntValue());
    if (customFunction.getParameterList() != null) {
      List<Map<String, Object>> paramDetails = new ArrayList<>();
      Hashtable<Integer, String> argTypes = new Hashtable<>();
      List<Parameter> parameterList = customFunction.getParameterList().getAllParameters();
      for (Parameter parameter : parameterList) {
        Map<String, Object> paramDetail = new HashMap<>();
        paramDetail.put("paramName", parameter.getName());
        Parameter.DataType dataType = parameter.getType();
        String typeStr;
        if(dataType != null) {
          paramDetail.put("paramType", dataType.getValue());
          typeStr = dataType.getValue();
        }
        else {
          paramDetail.put("paramType", parameter.getFormLinkName());
          typeStr = parameter.getFormLinkName();
        }
        // Types the engine recognises keep their own type, and anything else is treated as a form
        // (NVIEW). A parameter bound to a form id records nviewID and uses the form's link name in
        // params.
        DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;
        String paramTypeStr = paramType.getTypeAsString();
        if (parameter.getFormId() != null) {
          Long formID = parameter.getFormId();
          ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
          paramDetail.put("nviewID", formID);
          paramTypeStr = form.getLinkName();
        }
        // params is keyed from 0, so sequence number 1 goes into slot 0.
        argTypes.put(parameter.getSequenceNumber().intValue() - 1, paramTypeStr);
        paramDetails.add(paramDetail);
      }
      functionDetail.put("params",argTypes);
      functionDetail.put("paramDetail",paramDetails);
    }
    return functionDetail;
  }

  /**
   * Keeps only the body between the first "{" and the last "}". The character just before the last
   * "}" is dropped too, so the body is expected to end with a line break: "void f() {\n x = 1;\n}"
   * gives "\n x = 1;". A script without "}" throws StringIndexOutOfBoundsException.
   */
  public static String removeHeader (String script) {
    script = script.trim();
    script = script.substring(0,script.lastIndexOf("}")-1);
    return script.substring(script.indexOf("{")+1);
  }

  /**
   * To get user defined function details.
   *
   * @param functionID WorkFlow ID to get content
   * @return the function's rows, merged with its parameter rows when it has a parameter list
   * @throws DataAccessException if an error occured in db
   */
  public static DataObject getUserDefinedFunctionDetails(Long functionID) throws DataAccessException {

    SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
    sq.addSelectColumn(new Column(null, "*"));

    Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
    Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
    Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.addJoin(j3);

    sq.setCriteria(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"), functionID, 0));

    Persistence persistence = PopulationUtil.getPersistence();
    DataObject dataObject = persistence.get(sq);

    Row customWorkflow = dataObject.getRow("Custom_Workflow");

    if(customWorkflow != null){

      // Parameters come from a second query, sorted by SEQUENCE_NO, and are merged into the same
      // data object. A missing function returns the data object without them.
      if(customWorkflow.get("PARAM_LIST_ID") != null){

        Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");

        SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
        paramQry.addSelectColumn(new Column(null, "*"));

        paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"},new String[]{"PARAM_ID"}, 2));
        paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID, 0));
        paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));

        DataObject paramObj = persistence.get(paramQry);
        dataObject.merge(paramObj);
      }
    }

    return dataObject;
  }

  /**
   * Reads a schedule of the app by event id and returns its file id and script content. A form
   * schedule also gets the single form parameter "this", bound to the schedule's form. Form and
   * custom schedules read their file from different workflow tables, chosen by isFormSchedule, and
   * isCustom is its negation.
   */
  public static Hashtable<String, Object> getScheduleDetailsFromFile(ZCDelugeApp appBean,
                                                                     Long eventID,
                                                                     boolean isFormSchedule) throws Exception {
    Long appID = appBean.getAppID();
    Long ownerZUID = appBean.getOwnerZUID();
    Hashtable<String, Object> scheduleDetail = new Hashtable<>();
    SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
    sq.addSelectColumn(new Column(null,"*"));
    Criteria cr = ZCCriteria.get(new Column("ZC_Event","EVENT_ID"), eventID, 0);
    cr = cr.and(ZCCriteria.get(new Column("ZC_Event","APPLICATION_ID"), appID, 0));
    sq.setCriteria(cr);
    if (isFormSchedule) {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Form_Event"), new Table("Form_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    } else {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Custom_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Custom_Event"), new Table("Custom_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    DataObject dataObject = PopulationUtil.getPersistence().get(sq);
    Long fileID;
    if (isFormSchedule) {
      List<Map<String, Object>> paramDetails = new ArrayList<>();
      Hashtable<Integer, DataTypes.DelugeType> argTypes = new Hashtable<>();
      Map<String, Object> paramDetail = new HashMap<>();
      Row formEventRow = dataObject.getRow("ZC_Form_Event");
      Long formID = (Long) formEventRow.get("FORM_ID");
      DataTypes.DelugeType paramType = DataTypes.DelugeType.fromStringType("NVIEW");
      ZCForm currentForm = BeanCreationUtil.getFormDetails(ownerZUID.toString(), appID, formID);
      Row formWFRow = dataObject.getRow("Form_Event_Workflow");
      fileID = (Long) formWFRow.get("FILE_ID");
      paramDetail.put("nviewID", formID);
      paramDetail.put("nviewName", currentForm.getFormLinkName());
      paramDetail.put("paramName", "this");
      paramDetail.put("paramType", "NVIEW");
      paramDetails.add(paramDetail);
      // The form parameter is stored under key 1 with its DelugeType, whereas the function details
      // key params from 0 and store type names.
      argTypes.put(1, paramType);
      scheduleDetail.put("params",argTypes);
      scheduleDetail.put("paramDetail",paramDetails);
    } else {
      Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
      fileID = (Long) customWFRow.get("FILE_ID");
    }
    scheduleDetail.put("isCustom", !isFormSchedule);
    scheduleDetail.put("eventID", eventID);
    scheduleDetail.put("fileID", fileID);
    scheduleDetail.put("content", DelugeScriptHandler.getRenderScript(fileID, appID).getScript());
    return scheduleDetail;
  }

  /**
   * To get Application Function Details.
   *
   * @param applicationId,zuid
   * @return Function Details
   */
  public static Hashtable<String, Object> getFunctionDetails(Long applicationId,Long zuid) throws DataAccessException,
                                                                                                  JSONException {
    // Builds, per namespace, a list of function JSON objects with name, return type, ids, language
    // and a syntax line; functions without a namespace go under "Default". Rows are sorted by
    // namespace and then by function name, and the LinkedHashMap keeps that order. nameSpaces
    // lists each named namespace once and leaves out "Default".
    Hashtable<String, Object> details = new Hashtable<>();
    List<String> nameSpaces = new ArrayList<>();
    boolean hasFuncInDefault = false;
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));

    Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new
            String[]{"FUNCTION_ID"}, 1);
    Join join2 = new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new
            String[]{"NAMESPACE_ID"}, 1);
    sq.addJoin(join1);
    sq.addJoin(join2);
    sq.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
    sq.addSortColumn(new SortColumn("NameSpace", "NAMESPACE", true));
    sq.addSortColumn(new SortColumn("Custom_Workflow", "FUNCTION_NAME", true));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);

    Iterator<Row> customFunctions = dataObject.getRows("Custom_Workflow");
    LinkedHashMap<String, Object> finalFuncDetails = new LinkedHashMap<>();

    while (customFunctions.hasNext()) {
      Row customWorkFlowRow = customFunctions.next();
      JSONObject function = new JSONObject();
      Long functionId = (Long) customWorkFlowRow.get("FUNCTION_ID");
      // Each function costs one more query here to read its parameters.
      DataObject funcDataObj = getUserDefinedFunctionDetails(functionId);
      Iterator<Row> parameters = funcDataObj.getRows("Parameter");
      String returnType = (String) customWorkFlowRow.get("RETURNTYPE");
      String visibleRtnType = CommonUtil.getVariableDatatypeInReverse(returnType);

      String nameSpaceName = "Default";
      String functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
      int language = (Integer) customWorkFlowRow.get("LANGUAGE");
      function.put("language", language);
      function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
      StringBuilder syntax;
      if (customWorkFlowRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceId = (Long) customWorkFlowRow.get("NAMESPACE_ID");
        Criteria criteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
        nameSpaceName = (String) nameSpaceRow.get("NAMESPACE");
        syntax = new StringBuilder(nameSpaceName + "." + functionName);
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", functionId + "");
        function.put("nameSpaceID", nameSpaceId + "");
      } else {
        syntax = new StringBuilder(functionName);
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", functionId + "");
        function.put("nameSpaceID", (Object) null);
      }

      // funcUrlVal is the name without arguments, such as "math.add"; syntax then gets the
      // argument list.
      function.put("funcUrlVal", syntax.toString());
      syntax.append("(");
      while (parameters.hasNext()) {
        Row paRow = parameters.next();
        String paramName = (String) paRow.get("PARAM_NAME");
        String paramType = (String) paRow.get("PARAM_TYPE");
        // Form parameters keep their stored type; other types become the displayed keyword.
        if (paRow.get("NVIEW_ID") == null) {
          paramType = CommonUtil.getVariableDatatypeInReverse(paramType);
        }
        syntax.append(paramType).append(" ").append(paramName).append(",");
      }
      // A regex removes the trailing comma: "add(T a,U b," becomes "add(T a,U b" and then "add(T
      // a,U b)". A function without parameters gives "add()".
      syntax = new StringBuilder(syntax.toString().replaceAll(",$", ""));
      syntax.append(")");
      function.put("syntax", syntax.toString());
      List<Object> functions = new ArrayList<>();
      if (finalFuncDetails.containsKey(nameSpaceName)) {
        functions = (List<Object>) finalFuncDetails.get(nameSpaceName);
      }
      if(!nameSpaces.contains(nameSpaceName) && !"Default".equals(nameSpaceName)){
        nameSpaces.add(nameSpaceName);
      }
      functions.add(function);
      finalFuncDetails.put(nameSpaceName, functions);
    }
    if (finalFuncDetails.containsKey("Default")) {
      hasFuncInDefault = true;
    }
    details.put("finalFuncDetails", finalFuncDetails);
    details.put("nameSpaces", nameSpaces);
    details.put("hasFuncInDefault", hasFuncInDefault);
    return details;
  }

  /**
   * To get Function Details grouped by namespace.
   *
   * @param appID Application ID
   * @param zuid Owner ZUID
   * @return Function Details
   */
  public static Hashtable<String, Object> getAppFunctionDetails(Long appID, Long zuid) throws DataAccessException {
    // Returns "workflows", every function keyed by id in sorted order, and "namespaces", each
    // namespace name mapped to its functions by id, sorted by name. Functions without a namespace
    // share one map stored under "Default Namespace".
    Hashtable<String, Object> mainHash = new Hashtable<>();
    SortedMap<Long, Object> workflowHash = new TreeMap<>();
    SortedMap<String, Object> nameSpaceHash = new TreeMap<>();
    SortedMap<Long, Object> wfHash = new TreeMap<>();

    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));

    Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[]{"FUNCTION_ID"},
                       new String[]{"FUNCTION_ID"}, 1);
    Join j2 = new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"},
                       new String[]{"NAMESPACE_ID"}, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);

    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);

    Iterator<Row> appFunctions = dataObject.getRows("Application_Functions");
    List<String> addedNameSpace = new ArrayList<>();
    while (appFunctions.hasNext()) {
      Row appFunction = appFunctions.next();
      Long functionID = (Long) appFunction.get("FUNCTION_ID");

      Hashtable<String, Object> functionDetail = new Hashtable<>();
      Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
      Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
      int language = (Integer) funcDetRow.get("LANGUAGE");

      if (funcDetRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceID = (Long) funcDetRow.get("NAMESPACE_ID");
        Criteria cr2 = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", cr2);
        String nameSpace = (String) nameSpaceRow.get("NAMESPACE");
        String functionName = (String) funcDetRow.get("FUNCTION_NAME");
        Long functionid = (Long) funcDetRow.get("FUNCTION_ID");

        functionDetail.put("nameSpaceID", nameSpaceID);
        functionDetail.put("nameSpace", nameSpace);
        functionDetail.put("functionID", functionid);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionid, functionDetail);
        SortedMap<Long, Object> nspaceWFHash;
        // The first function of a namespace creates that namespace's map; later functions add to
        // the map already stored.
        if (!addedNameSpace.contains(nameSpace)) {
          addedNameSpace.add(nameSpace);
          nspaceWFHash = new TreeMap<>();
        } else {
          nspaceWFHash = (TreeMap<Long, Object>) nameSpaceHash.get(nameSpace);
        }
        nspaceWFHash.put(functionid, functionDetail);
        nameSpaceHash.put(nameSpace, nspaceWFHash);
        functionDetail = new Hashtable<>();
      } else {
        String functionName = (String) funcDetRow.get("FUNCTION_NAME");

        functionDetail.put("functionID", functionID);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionID, functionDetail);
        wfHash.put(functionID, functionDetail);
        nameSpaceHash.put("Default Namespace", wfHash);
      }
    }

    mainHash.put("workflows", workflowHash);
    mainHash.put("namespaces", nameSpaceHash);
    return mainHash;
  }

  /**
   * To get the actionTypeStr.
   *
   * @param actionType action type value.
   * @return actionTypeStr.
   */
  public static String getActionTypeStr(int actionType) {
    // Returns null for codes that have no display name.
    return eventDisplayNameHash.get(actionType);
  }

  /**
   * Single-field variant of {@link #getReferredFieldsInFormula(Set)}.
   */
  public static Set<Long> getReferredFieldsInFormula(Long fieldId) {
    // Set.of rejects null, so a null field id throws NullPointerException.
    return getReferredFieldsInFormula(Set.of(fieldId));
  }

  // True when one of the field's target formula fields belongs to the same form as the updated field.
  public static boolean isFormulaCalculationNeeded(Long updatedFieldID) throws MetaException, DataAccessException {
    // Metadata errors are not caught here, unlike in getReferredFieldsInFormula; they reach the
    // caller.
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCFormField formField = (ZCFormField) mmb.getFormField(updatedFieldID);
    Long formID = formField.getFormId();
    Set<Long> referredFieldsInFormula = formField.getTargetFormulaFields();
    // Returns at the first formula field in the same form. A field with no target formula fields
    // gives false.
    for (Long formulaFieldId : referredFieldsInFormula) {
      Long fileId = mmb.getFormField(formulaFieldId).getForm().getFormId();
      if(Objects.equals(fileId,formID)) {
        return true;
      }
    }
    return false;
  }

	/**
	 * For each given field, collects the input fields of every formula it feeds that lie in that
	 * field's own form. If field A in form F feeds formula T with inputs A and B in form F and C
	 * in form G, the result holds A and B. A failure on one field is logged, and the other fields
	 * still count.
	 */
	public static Set<Long> getReferredFieldsInFormula(Set<Long> fieldIds){
		Set<Long> referredFieldsInFormula = new HashSet<Long>();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		for(Long fieldId : fieldIds)
		{
			try
			{
				ZCFormField formField = (ZCFormField)mmb.getFormField(fieldId);
				Long formId = formField.getFormId();
				for (Long formulaFieldId: formField.getTargetFormulaFields())
				{
					ZCFormulaField formulaField = (ZCFormulaField)mmb.getFormField(formulaFieldId);
					for (ZCFormField formulaDependentField: formulaField.getInputFieldsForFormula())
					{
						if(Objects.equals(formId, formulaDependentField.getFormId()))
						{
							referredFieldsInFormula.add(formulaDependentField.getFormComponentId());
						}
					}
				}
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception in getUsedCompIdInFormula: ", e);
			}
		}
		return referredFieldsInFormula;
	}
	/**
	 * Computes the output values of the given model-backed fields from the current form values,
	 * keyed by component id. Custom OCR fields are first grouped by their base input field so each
	 * model runs once per input. Other fields run at once, with their dependent fields' values
	 * converted by transformZiaInput and keyed by label name. A failure on one field is logged and
	 * that field is left out.
	 */
	public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds, Map<Long,Object> currentFormIdVsValues) {
		Iterator<Long> ziaItr = ziaCompIds.iterator();
		Map<Long, Object> ziafieldValues = new HashMap<Long, Object>();
		Map<ZCFormField,Set<Long>> inputVsModels = new HashMap<ZCFormField, Set<Long>>();
		while (ziaItr.hasNext()) {
			 Long ziaId = ziaItr.next();
			try {
				ZCFormField ziaFld = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(ziaId);
				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
				if(fieldMeta.isCustomOCRField()) {
					ZCFormField inputField = ziaFld.getZiaBaseField();
					// Several OCR fields on the same input gather their model ids in one set, so a
					// shared model runs only once.
					Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<Long>();
					models.add(fieldMeta.getZiaModelId());
					inputVsModels.put(inputField, models);
				}
				else {
					Map inputMap = new HashMap();
					for (ZCFormField fld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {

						Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
						inputMap.put(fld.getLabelName(), transformedInput);
					}

					Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
					ziafieldValues.put(ziaFld.getFormComponentId(), ziaValue);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while calculating Zia Field values", e);
			}
		}
		if(!inputVsModels.isEmpty()) {
			ZCForm form = null;
			for(Map.Entry<ZCFormField,Set<Long>> entry : inputVsModels.entrySet()) {
				ZCFormField inputField = entry.getKey();
				try {
					// The form is taken from the first input field and reused for every entry, so
					// all input fields are expected to lie in one form.
					if(form == null) {
						form = inputField.getForm();
					}
					Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
					// An input with no value runs no model. Each model's result labels are mapped
					// back to component ids through that form's fields.
					if(inputValue != null) {
						Map<ZCFormField,Object> inputs = new HashMap<ZCFormField, Object>();
						inputs.put(inputField, inputValue);
						for(Long modelId : entry.getValue()) {
							Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);
							for(String labelName : resultMap.keySet()) {
								ziafieldValues.put(form.getFormField(labelName).getFormComponentId(), resultMap.get(labelName));	
							}
						}
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}",new Object[]{inputField.getFormComponentId(),e});
				}
			}
		}
		return ziafieldValues;
	}
	
    /**
     * Converts a stored value into the text the model expects. Date-time values go through
     * handleTimeStampField with the app's date format. Date values arrive as ISO dates
     * (year-month-day) and are rewritten in the app's date format, and a null date value throws at
     * toString. Other components pass through.
     */
    public static Object transformZiaInput(ZCFormField fld,Object fldVal) throws Exception{
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType) {
		case 22: // date-time component
			ZCApplication zcApp = fld.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);

		case 10: // date component
			zcApp = fld.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return LocalDate.parse(fldVal.toString(),  DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat));
		default : return fldVal;
       }		
	}
    
    /**
     * Reverse of transformZiaInput for model output strings. A date-time string is parsed with the
     * app's date format and moved from the app's time zone to the default one, and a date string
     * is parsed into a date. For these two types the value must be a String.
     */
    public static Object transformZiaOutput(ZCFormField ziaField,Object val) throws Exception {
		switch(ziaField.getComponentType().getIntValue()) {
		case 22: // date-time component
			ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String)val, dateFormat);
			return DateTimeUtil.convertTimeZone(ts,zcApp.getTimeZone(),DataModelConstants.DEFAULTTIMEZONE);
		
		case 10: // date component
			zcApp = ziaField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.getDate((String)val, dateFormat);
		default : return val;
		}
    }
      /**
       * Relation components: lookups, subforms, and selects that are not inline.
       */
      public static boolean isRelComponent(ZCDelugeField field) {
		return (field.isLookup() || field.isSubForm() || (field.isSelectComponent() && !field.isInlineComponent()));
	}

	public static boolean isRelComponent(DelugeFormComponentBean formField) {
		// Same rule for a form component bean: inline select components do not count.
		return (formField.isLookup() || formField.isSubForm() || (formField.isSelectComponent() && !formField.isInlineComponent()));
	}
	
	/**
	 * Describes the function behind a view's custom action: its name, namespace path, and owning
	 * app (given only when it differs from applicationID). It also builds an argument list mapping
	 * each configured slot to a label. A slot without a component reads "null", a form parameter
	 * shows its stored type, and other slots show the component's label name. An action with no
	 * custom workflow id gives an empty table.
	 */
	public static Hashtable getCustomActionFunctions(ZCView view,Long applicationID,Long functionId) throws Exception{
		View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
		Hashtable functionHash = new Hashtable();
		if(viewFunction.getCustomWfId() !=null){
			Long functionID = viewFunction.getCustomWfId();
			DataObject functionDet = getUserDefinedFunctionDetails(functionID);
			Row appRow = functionDet.getRow("WebApplication");
			Long appID = (Long)appRow.get("APPLICATION_ID");
			if(!applicationID.equals(appID))
			{
				functionHash.put("applicationName",appRow.get("APPLICATION_NAME"));
				functionHash.put("applicationLinkName",appRow.get("LINK_NAME"));
			}
			
			Row customWorkflow =  functionDet.getRow("Custom_Workflow");
			functionHash.put("functionname",customWorkflow.get("FUNCTION_NAME"));
			if(customWorkflow.get("NAMESPACE_ID") != null) {
				Row nameSpaceRow = functionDet.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), customWorkflow.get("NAMESPACE_ID"), 0));
				functionHash.put("path",nameSpaceRow.get("NAMESPACE"));
			}
			Persistence persistence = AppCreatorUtil.getPersistence();
			SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
			Criteria cr1 = ZCCriteria.get(new Column("View_Function","FUNCTION_ID"),functionId,0);
			query.setCriteria(cr1);
			String[] baseCols = {"FUNCTION_ID"};
			String[] refCols = {"FUNCTION_ID"};
			Join join = new Join("View_Function", "View_Fn_Seq_Config",baseCols,refCols,1);
			query.addJoin(join);
	
			String[] baseCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
			String[] refCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
			Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config",baseCols1,refCols1,1);
			query.addJoin(join1);
	
			String[] baseCols2 = {"FORM_COMPONENT_ID"};
			String[] refCols2 = {"FORM_COMPONENT_ID"};
			Join join2 = new Join("Fn_Seq_Component_Config", "Form_Component",baseCols2,refCols2,1);
			query.addJoin(join2);
	
			query.addSelectColumn(new Column("View_Function", "*"));
			query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
			query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
			query.addSelectColumn(new Column("Form_Component", "*"));
			
			
			DataObject dataObject =  persistence.get(query);
			Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
			List argList = new ArrayList();
		
			while(itr1.hasNext()){
				Row argRow = itr1.next();
				Criteria cr3 = ZCCriteria.get(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"),argRow.get("FUNCTION_ID"),0);
				cr3 = cr3.and(ZCCriteria.get(new Column("Fn_Seq_Component_Config", "SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),0));
				Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config",cr3);
				cr3 =  ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),0); 
				Row formCompRow = dataObject.getRow("Form_Component",cr3);
				int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
				// Configuration slots count from 0 while parameter SEQUENCE_NO counts from 1,
				// hence the +1: slot 0 binds parameter 1.
				Criteria cr4 = ZCCriteria.get(new Column("ParameterListValue", "SEQUENCE_NO"),Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1,0);
				Row paramListRow = functionDet.getRow("ParameterListValue",cr4);
				String variableType = "";
				boolean isNviewParam = false;
				if(paramListRow != null)
				{
					Row paramRow = functionDet.getRow("Parameter",ZCCriteria.get(new Column("Parameter", "PARAM_ID"),paramListRow.get("PARAM_ID"),0));
					variableType = (String)paramRow.get("PARAM_TYPE");
					if(paramRow.get("NVIEW_ID")!=null)
					{
						isNviewParam = true;
					}
				}
				String formcompname;
				if(formCompRow == null)
				{
					formcompname = "null";
				}
				else
				{
					if(isNviewParam)
					{
						formcompname = variableType;
					}
					else
					{
						formcompname = formCompRow.get("LABEL_NAME").toString();
					}
				}
				// add(index, value) inserts at the slot, so slots must arrive in ascending order
				// starting at 0. A slot beyond the list's current size throws
				// IndexOutOfBoundsException.
				argList.add(seqid,formcompname);
			}
			functionHash.put("arglist",argList);
		}
		return functionHash;
	}
	
	/**
	 * True when the page for this workflow file has a parameter list. The page row must exist, or
	 * the call throws.
	 */
	public static boolean isArgumentPresent(Long workflowID) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Workflow_Page", "FILE_ID"),workflowID,0);
        DataObject dataObject = PopulationUtil.getPersistence().get("Workflow_Page", cr);
        return dataObject.getRow("Workflow_Page").get("PARAM_LIST_ID") != null;
	}
	/**
	 * Loads the page with its parameter list, list values and parameters in one query.
	 */
	public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"),workflowID, 0));
        sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
        return PopulationUtil.getPersistence().get(sq);
	}
	/**
	 * Checks a cloud-function definition and throws an Exception whose message is the error key.
	 * On create, the cloud system service must be enabled and the return type must be COLLECTION;
	 * on update both checks are skipped. A namespace is never allowed. A name is a letter or
	 * underscore followed by up to 49 letters, digits or underscores, so at most 50 characters:
	 * "fetch_2" passes and "2fetch" fails.
	 */
	public static void zcloudFunctionMetaValidation(String namespace,String functionName,String returnType,List<Map<String,String>> paramInfo,boolean isUpdate) throws Exception{
		if(!isUpdate && !SystemIntegrationUtil.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)){
			throw new Exception("zcloudFunctionNotEnabled");
		}
		if(namespace != null){
			throw new Exception("Invalid_Namespace");
		}
		if(!isUpdate && (returnType == null || !returnType.equalsIgnoreCase(DataTypes.DelugeType.COLLECTION.getTypeAsString()))){
			throw new Exception("Invalid_Return_Type");
		}
		
		String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,49}$";
		boolean isValidfunctionName = Pattern.matches(regex, functionName);
		if(!isValidfunctionName) {
			 throw new Exception("Invalid_Function_Name");
		}
		
		// Each parameter needs a valid name and type STRING in any letter case. The limit of 20 is
		// checked after the loop, so with 21 parameters a bad name still reports
		// Invalid_Param_Name first.
		int paramCount = 0;
		for(Map<String,String> paramMap : paramInfo){
			paramCount++;
			if(!Pattern.matches(regex, paramMap.get("paramName"))){
				throw new Exception("Invalid_Param_Name");
			}else if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
				throw new Exception("Invalid_Param_Type");
			}
		}
		if(paramCount > 20){
			throw new Exception("Param_Count_Exceeded");
		}
	}
	/**
	 * Uniqueness is checked before the namespace format, so a duplicate name is reported even when
	 * the namespace is also invalid. A namespace, when given, may be up to 80 characters of the
	 * same kind as a function name.
	 */
	public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
		if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
			throw new Exception("Duplicate_Function_Name");
		}else{
			boolean isValidNamespace = true;
			if(newNamespace != null) {
				isValidNamespace = Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]{0,79}$", newNamespace);
			}
			if(!isValidNamespace){
				throw new Exception("Invalid_Namespace");
			}
		}
	}
	/**
	 * Counts the app's functions with this namespace and name, with one more condition on
	 * FUNCTION_ID against functionId, and calls the name unique when the count is 0. Any error is
	 * logged and treated as not unique, so functionMetaValidation then rejects the name as a
	 * duplicate.
	 */
	public static boolean isUniqueFunctionName(String functionName,String nameSpace,Long applicationId,Long functionId) throws SQLException { 
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		Column countCol=new Column("Custom_Workflow","FUNCTION_ID").count();
        countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
		wfQuery.addSelectColumn(countCol);
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));

		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId,0);
		criteria=criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace,0));
		criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,0));
		criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,1));
		wfQuery.setCriteria(criteria);
		
		DataSet ds = null;
		Connection con = null;
		boolean isUnique;
		try
		{
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(wfQuery,con);
			int noOfFunctions = 0;
			if(ds.next())
			{
				noOfFunctions = (Integer)ds.getValue("UNIQUE_FUNCTION_COUNT");
			}
			isUnique = noOfFunctions > 0 ? false : true;
		}
		catch(Exception e)
		{	
			LOGGER.log(Level.SEVERE,"Error in function name validation",e);
			isUnique = false;
		}
		finally
		{
			// The nested finally closes the connection even when closing the data set throws.
			try {
		    	if (ds !=null) {
		    		ds.close();
		    	}
			} finally {
		    	if (con !=null) {
		    		con.close();
		    	}
			}
		}
		return isUnique;	
	}
	
	/**
	 * Builds the base template model: the owner's display name and ZUID, the current time as
	 * "dd-MMM-yyyy HH:mm:ss", FreeMarker's static models, the app and a tab character. Without an
	 * owner ZUID, or when no time zone is found for the owner, the default time zone is used.
	 */
	public static HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app) {
		String userTimeZone = null;
		if(sharedByZUID != null) {
			userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID+"");
		}
		if(userTimeZone == null) {
			userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
		}
		
		// The clock reading is shifted from the default zone to the user's zone before formatting,
		// so "now" shows the user's local time.
		Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()), DataModelConstants.DEFAULTTIMEZONE, userTimeZone);
		SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("sharedByDisp", sharedByDisp);
		hashMap.put("sharedBy", sharedByZUID);
		hashMap.put("now", ss.format(currentTime));
		hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
		hashMap.put("app", app);
		hashMap.put("tab", "\t");
		return hashMap;
	}

	/**
	 * The app definition text uses the base model plus sign-in properties and theme data, rendered
	 * with isDefinition false.
	 */
	public static String getAppContent(Long sharedByZUID, String sharedByDisp, Long loginUserZUID, ZCApplication app) throws Exception {
		HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, app);
		values.put("version", "1.0");
		values.put("isDefinition", false);
		values.put("timeFormat", app.is24HourFormat());
		values.putAll(GenerateScript.getSignInProperty(app.getApplicationId()));
		values.putAll(CustomThemeUtil.getCustomThemeData(app, sharedByZUID, loginUserZUID));
		String content = DelugeScriptUtil.getAppDefinitionStr(values);
		return content;
	}

	/**
	 * Form and report definitions use the same base model with isDefinition true and the object
	 * stored under "form" or "view".
	 */
	public static String getFormContent(Long sharedByZUID, String sharedByDisp, ZCForm form) throws Exception {
		HashMap<String, Object> values = DelugeUtil.loadDelugeInitialValues(sharedByZUID, sharedByDisp, form.getApplication());
		values.put("form", form);
		values.put("isDefinition", true);
		String content = DelugeScriptUtil.getFormDefinitionStr(values);
		return content;
	}

	public static String getReportContent(Long sharedByZUID, String sharedByDisp, ZCView view) throws Exception {
		HashMap<String, Object> values = DelugeUtil.loadDelugeInitialValues(sharedByZUID, sharedByDisp, view.getApplication());
		values.put("view", view);
		values.put("isDefinition", true);
		return DelugeScriptUtil.getViewDefinitionStr(values);
	}

	/**
	 * Same loading as getFunctionsBasedOnNameSpace, but without a namespace filter and optionally
	 * for one function id. Parameters of all listed functions are merged in, sorted by
	 * SEQUENCE_NO.
	 */
	public static DataObject getFunctionsBasedOnNameSpaceForRl(Long appID,Long workflowId)throws DataAccessException{
		Persistence pers=PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		sq.addSelectColumn(new Column(null, "*"));
		Join j1= new Join(new Table("Application_Functions"),
				new Table("Custom_Workflow"),
				new String []{"FUNCTION_ID"},
				new String [] {"FUNCTION_ID"}, 2);
		sq.addJoin(j1);
		if(workflowId!=null) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),workflowId,0));
		}
		Join j2= new Join(new Table("Custom_Workflow"),
				new Table("NameSpace"),
				new String []{"NAMESPACE_ID"},
				new String [] {"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);
		sq.setCriteria(criteria);
		DataObject dataObject = pers.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while(customWorkflows.hasNext()){
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID")!=null){
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		if(!paramListID.isEmpty()){
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"),
					new String[] {"PARAM_ID"}, new String[] {"PARAM_ID"}, 2));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"), true));
			DataObject paramObj = pers.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}

	/**
	 * Describes a related-list function, but only when it returns MAP: its id, name, return type,
	 * namespace, script, and arguments with name, displayed type, position and datatype.
	 * workflowID is a primitive and always filters the query. A function that does not return MAP,
	 * or no function at all, gives an empty map. A null sharedBy falls back to the current space
	 * id.
	 */
	public static HashMap getRelatedListFunction(Long sharedBy, long appID, long workflowID) throws Exception{
		sharedBy = sharedBy==null ? AppCreatorUtil.getZohoSpaceId(): sharedBy;
		DataObject dataObject = DelugeUtil.getFunctionsBasedOnNameSpaceForRl(appID, workflowID);
		Iterator<Row>customWorkflowItra= dataObject.getRows("Custom_Workflow");
		HashMap functionMap = new HashMap<>();
		while (customWorkflowItra.hasNext()) {
			Row functionRow = customWorkflowItra.next();
			String functionName = (String)functionRow.get("FUNCTION_NAME");
			String nameSpace = null;
			if( functionRow.get("NAMESPACE_ID") !=null){
			Row nameSpaceRow = dataObject.getRow("NameSpace", functionRow);
			nameSpace = (String)nameSpaceRow.get("NAMESPACE");
			}
			String returnType = (String)functionRow.get("RETURNTYPE");
			if(returnType.equals("MAP")){
				Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName, nameSpace);
				List<Map<String, Object>> paramDetail = (List)functionDet.get("paramDetail");
				List variableList = new ArrayList<>();

				if(paramDetail != null){
					for(int argInd=0 ; argInd < paramDetail.size() ; argInd++){
						Map<String, Object> eachParam = paramDetail.get(argInd);
						String paramType = (String) eachParam.get("paramType");
						String dataType = paramType;
						if(eachParam.containsKey("nviewID")) {
							Long formID = (Long)eachParam.get("nviewID");
							ZCForm form = BeanCreationUtil.getFormDetails(""+sharedBy, appID, formID);
							paramType =  form.getFormLinkName();
							dataType = "NVIEW";
						}
						HashMap<String, Object> variableMap = new HashMap<>();
						variableMap.put("name", eachParam.get("paramName"));
						variableMap.put("type",dataType.equals("NVIEW")?paramType:CommonUtil.getVariableDatatypeInReverse(paramType));
						variableMap.put("seqid", argInd);
						variableMap.put("dataType", dataType);
						variableList.add(variableMap);
					}
				}

				Long fileID = (Long)functionRow.get("FILE_ID");
				String content = DelugeScriptHandler.getRenderScript(fileID, appID).getScript();
				functionMap.put("functionId", workflowID);
				functionMap.put("functionName", functionName);
				functionMap.put("functionReturnType", returnType);
				functionMap.put("functionArugument", variableList);
				functionMap.put("functionNameSpace", nameSpace);
				functionMap.put("functionScript", content);
			}
		}
		return functionMap;
	}

	/**
	 * Runs a commit workflow for a record and collects its generated JavaScript into
	 * workflowReturnHash. For code 16 (DELETE_FORM_EVENT_ON_COMMIT), the caller's template
	 * variables are passed in directly, so the admin and login details set below land in that
	 * table. Other codes get a fresh table holding the field values string and "this" set to the
	 * record key. Work-engine errors are rethrown; any other exception is logged and swallowed.
	 */
	public static void executeOnCommit(App_Workflow_Actions wfAction, FormRecordContext formRecordContext, List wfInstanceList, ClientInterfaceImpl clientObject, Hashtable workflowReturnHash, Hashtable workflowTemplateVars) throws Exception{
		Hashtable workflowTempHash = new Hashtable();
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		Long pk = formRecordContext.getRecordPKId();
		String adminUserDisp = mainContext.getSharedByDisp();
		String adminMailID = mainContext.getAdminUserMailId();
		String loginUserDisp = mainContext.getLoginUserName();
		String loginMailID = mainContext.getLoginUserMailId();
		String ipAddress = mainContext.getIpAddress();
		String adminUserZuid= mainContext.getSharedBy();
		int customProcessType = wfAction.getCustomProcessType();
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		DataObject toaddObject = formRecordContext.getGlobalDO();
		DataObject resultantObject =  formRecordContext.getRecordContextValObj().getResultantObject();
		clientObject.setActionScriptType(customProcessType);
		// The admin ZUID is written into the caller's table in every case.
		workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN,adminUserZuid);
		if(customProcessType!=16){
			String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk);
			workflowTempHash.put(DataModelConstants.FIELD_VALUES,fieldValues);
			workflowTempHash.put("this",pk);
		}
		else{
			workflowTempHash= workflowTemplateVars;
		}

		Long workflowID = wfAction.getWorkflowTemplateId();
		ExecuteWorkFlow exec = new ExecuteWorkFlow();
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserDisp,loginMailID,ipAddress);
		try{
			exec.start("appcreatorgen", workflowID, workflowTempHash,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
			// Code 16 publishes no generated JavaScript here, and for other codes an empty message
			// never replaces anything.
			if(customProcessType!=16) {
				String message = exec.getMessage().getGeneratedJS();//To get the generated scripts of workflow
				// An already generated script is only replaced when the workflow buffered JS of its own
				if (workflowReturnHash.get("generatedJs") != null) {
					String jsBufferStr = exec.getMessage().getJSBufferString();
					if (!jsBufferStr.isEmpty()) {
						if (message != null && !message.isEmpty()) {
							workflowReturnHash.put("generatedJs", message);
						}
					}
				} else if (message != null && !message.isEmpty()) {
					workflowReturnHash.put("generatedJs", message);
				}
			}
		}catch(WorkEngineException te){
			LOGGER.log(Level.INFO, ":::: APP SCRIPT UTIL -- STACK TRACE :::: ",te);
			throw te;
		}
		catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception", e);
			return;
		}
		finally{
			// The finally block appends three flat entries (the print-log map, 0L and the action
			// code) even after a failure and after the early return in the catch. Readers of
			// wfInstanceList depend on this order.
			wfInstanceList.add(exec.getMessage().getPrintLogMap());
			wfInstanceList.add(0L);
			wfInstanceList.add(customProcessType);
		}
	}
	/**
	 * Runs a field's on-update workflow (code 10) with "this" set to the record key and the
	 * component id set on the client object. Work-engine errors are logged to the app logs and
	 * rethrown. Any other failure returns a map whose "errorMessage" names the field, and success
	 * returns an empty map.
	 */
	public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction, ZCFormField formField, Long appId, FormRecordContext formRecordContext, Long pk, ClientInterfaceImpl clientObject, List wfInstanceList) throws DataAccessException, WorkEngineException{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		HashMap returnMap = new HashMap();
		ZCForm form = mainContext.getForm();
		Long formCompId = formField.getFormComponentId();
		String fieldName = formField.getDisplayName();
		Hashtable workflowTempHash = new Hashtable();
		String formName ="this";
		workflowTempHash.put(formName,pk);
		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
		String errorMsg = "";
		ExecuteWorkFlow exec=null;
		try{		
			clientObject.setFormComponentId(formCompId);
			clientObject.setActionScriptType(10);
			exec = new ExecuteWorkFlow();
			exec.start("appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
		}catch(WorkEngineException e){
			HashMap ErrorMap = new HashMap();
			AppLogsUtil.formFieldActionLog(appId,form.getFormId(), formCompId, AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE,e,ErrorMap);
			throw e;
		}
		catch(Exception e){
			returnMap.put("errorMessage", "Error at on update script for the field <b>\"" + fieldName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
			LOGGER.log(Level.SEVERE, "Exception", e);
			return returnMap;
		}
		finally{
			// Unlike executeOnCommit, this appends one nested five-item list: the print-log map,
			// 0L, 10, the field name and errorMsg, which stays empty. Nothing is appended when the
			// executor was never built.
			List wfInstance = new ArrayList();
			if(exec!=null){
				wfInstance.add(exec.getMessage().getPrintLogMap());
				wfInstance.add(0L);
				wfInstance.add(10);
				wfInstance.add(fieldName);
				wfInstance.add(errorMsg);
				wfInstanceList.add(wfInstance);
			}
		}
		return returnMap;
	}

	/**
	 * Runs a submit workflow and copies the values the script produced back into
	 * workflowTemplateVars. Returns "Status", true when the message status is 0, and
	 * "generatedJs", or an empty map when the template row is missing. Work-engine errors are
	 * rethrown and other errors are wrapped in DataAccessException. Once the template row is
	 * found, the print log, 0L and the action code are always appended flat to wfInstanceList.
	 */
	public static HashMap executeOnSubmit(FormRecordContext formRecordContext, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject, App_Workflow_Actions appWorkflowAction)throws DataAccessException, WorkEngineException{
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		Hashtable mulValTable = formRecordContext.getMultiValueTable();

		Long workflowId=appWorkflowAction.getWorkflowTemplateId();
		Criteria templateWFCri = ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0);
		DataObject templateDataObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri);
		Row templateRow=templateDataObject.getRow("Workflow_Templates");
		HashMap onSubmitHash = new HashMap();
		if(templateRow !=null){
			Long workflowID = (Long)templateDataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
			try{
				exec.start("appcreatorgen", workflowID, workflowTemplateVars,clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				if(formDetailsDO.containsTable("Form")){
					Iterator it = formDetailsDO.getRows("Form");
					while(it.hasNext()){
						Row formRow = (Row)it.next();
						// Every component of every form in formDetailsDO is checked under its
						// label with spaces replaced, which is the key the workflow message uses.
						DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long)formRow.get("FORM_ID"),true);
						Iterator itt = formComponent.getRows("Form_Component");
						while(itt.hasNext()){
							Row formComponentRow = (Row)itt.next();
							String tempLabelName = (String)formComponentRow.get("LABEL_NAME");
							String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
							Object value = wfMessage.getTemplateData((String)templateDataObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"), labelName);

							if(value !=null){
								Integer type = (Integer)formComponentRow.get("COMPONENT_TYPE");
								String tableName;
								String colName;
								// Component types 12 and 13 take their column from the referenced form's component
								if(type.equals(12) || type.equals(13)){
									Criteria ctk = ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
									Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option",ctk);
									DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
									Row refFormCompRow = refFormCompDO.getRow("Form_Component");
									tableName = AppCreatorUtil.getTableNameOfForm((Long)refFormCompRow.get("FORM_ID"));
									colName = (String)refFormCompRow.get("COLUMN_NAME");
								}
								else{
									tableName = (String)formRow.get("TABLE_NAME");
									colName = (String)formComponentRow.get("COLUMN_NAME");
								}
								// Date-time components turn a java.sql.Date into a Timestamp, and
								// date components turn a Timestamp into a java.sql.Date, keeping
								// the millisecond value. Values of other types for those
								// components pass unchanged.
								if(type.equals(22)){
									if(value instanceof Date){
										Date oldValue = (Date)value;
										Timestamp newValue = new Timestamp(oldValue.getTime());
										workflowTemplateVars.put(labelName,newValue);
									}
									else{
										workflowTemplateVars.put(labelName,value);
									}
								}
								else if(type.equals(10)){
									if(value instanceof Timestamp){
										Timestamp oldValue = (Timestamp)value;
										Date newValue = new Date(oldValue.getTime());
										workflowTemplateVars.put(labelName,newValue);
									}
									else{
										workflowTemplateVars.put(labelName,value);
									}
								}
								else if(value instanceof BigDecimal){
									// A BigDecimal becomes a Double only when the target column is
									// DOUBLE. For codes 12 and 13, the table and column come from
									// the referenced form's component.
									String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
									if(dataType.equals("DOUBLE")){
										Double d = ((BigDecimal)value).doubleValue();
										workflowTemplateVars.put(labelName, d);
									}
									else{
										workflowTemplateVars.put(labelName,value);
									}
								}
								else if(value instanceof ArrayList){
									// A list is stored twice: as a String array in the multi-value
									// table and as the list itself in the variables. Without a
									// multi-value table, neither copy is stored.
									String [] str=new String[((List)value).size()];
									for(int i=0;i<((List)value).size();i++){
										str[i]=""+((List)value).get(i);
									}
									if(mulValTable !=null){
										mulValTable.put(labelName, str);
										workflowTemplateVars.put(labelName, value);
									}
								}
								else{
									workflowTemplateVars.put(labelName,value);
								}
							}
							else if(wfMessage.isTemplateVariable((String)templateDataObject.getFirstValue("Workflow_Templates","WORKFLOW_NAME"), labelName)){
								// A template variable the script left null is removed from both
								// tables, except the record id and the added/modified user, time
								// and IP columns, which keep their values.
								if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && !labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
								workflowTemplateVars.remove(labelName);
								if(mulValTable !=null){
									mulValTable.remove(labelName);
								}
								}
							}
						}
					}
				}
				String message = exec.getMessage().getGeneratedJS();//To get the generated scripts of workflow
				onSubmitHash.put("Status", exec.getMessage().getStatus() == 0);
				onSubmitHash.put("generatedJs", message);
				return onSubmitHash;
			}catch(WorkEngineException te){
				throw te;
			}
			catch(Exception e){
				LOGGER.log(Level.SEVERE, "Exception", e);
				throw new DataAccessException(e.getMessage());
			}
			finally{
				wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(0L);
				wfInstanceList.add(appWorkflowAction.getCustomProcessType());
			}
		}

		return new HashMap();
	}

	public static void printResultantLogger_Severe(Resultant res){
		printResultantLogger(res, LOGGER::severe);
	}
	
	/**
	 * Formats each debug entry as "Log:::" + type + "#" + message, for example "Log:::info#done",
	 * and hands it to the consumer. A result with no debug loggers logs nothing.
	 */
	public static void printResultantLogger(Resultant res, Consumer<String> logLevel){
		if (res.getDebugLoggers() != null) {
			res.getDebugLoggers().stream().map(each ->("Log:::" + each.getType()+"#" + each.getMessage()))
			.forEach(logLevel);
		}
	}

	/**
	 * True for component codes 5, 6, 7, 10, 12, 19, 22 and 30; the NViewComponent variant below
	 * uses the same list.
	 */
	public static boolean isNullValueNeededForZia(ZCDelugeField field) {
		int comptype = field.getComponentType();
		switch (comptype) {
		case 5:
		case 6:
		case 7:
		case 10:
		case 12:
		case 19:
		case 22:
		case 30:{
			return true;
		}
		default:
			return false;
		}
	}
	
	/**
	 * Fetches a function from the app bean that BeanCreationUtil.getDelugeAppBean returns for the
	 * hyphenated app name. If the app already participates, the function's lazy tree (under
	 * "namespace.name" or the bare name) and its details are copied into the participating bean.
	 * Otherwise the whole loaded bean joins as a participant. Returns the function details, or
	 * null after logging any failure.
	 */
	public static Hashtable<String, Object> getFuncFromThreadLocal(String funcName, String nameSpace, String appName, DelugeAppBean currentAppBean, boolean isAppPresent){
		try {
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_", "-"));
			if(isAppPresent) {
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				String completeFuncName = nameSpace != null ? nameSpace + "." + funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			}else {
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching function details from Thread Local",e);
		}
		return null;
	}
	
	/**
	 * The file is fetched through CreatorFileAPI and read fully into a byte array, up to the limit
	 * the wrapper enforces.
	 */
	public static byte[] getDocumentContent(String filePath, int maxSize) throws Exception {
		InputStream fileStream = CreatorFileAPI.getInstance().ufGetFile(filePath);
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);  // limits the read to maxSize
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}
	
	/**
	 * Adds the form's key column, its based-id column and the given field's column to the query,
	 * and returns their names in the order added, such as [pk, basedId, col]. A lookup whose
	 * referenced component is on this form is read through that component. The field column is
	 * skipped when it is the based-id column, so nothing is selected twice, or when the field
	 * resolves to null.
	 */
	public static List<String> addColumnsToSelectQuery(ZCDelugeForm form, ZCDelugeField field,SelectQuery selectQuery){
		String tableName = form.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, form.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, form.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<String>();
		selectColumnNames.add(form.getPk());
		selectColumnNames.add(form.getBasedIDColumn());
		if(field.isLookup() && (field.getRefNViewComp() != null && form.hasNViewComp(field.getRefNViewComp()))){
			field =  form.getFormField(field.getRefNViewComp());
		}
		
		String columnName = field != null ? field.getColumnName() : null;
		if(columnName != null && !form.getBasedIDColumn().equals(columnName)){
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}
	
	/**
	 * Older callers' form: the engine's view and component in place of ZCDelugeForm and ZCDelugeField.
	 */
	public static List<String> addColumnsToSelectQuery(com.zoho.workengine.parser.symbolTable.NView nview, com.zoho.workengine.parser.symbolTable.NViewComponent nviewComp, SelectQuery selectQuery){
		String tableName = nview.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, nview.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, nview.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<String>();
		selectColumnNames.add(nview.getPk());
		selectColumnNames.add(nview.getBasedIDColumn());
		if(nviewComp.isLookup() && nviewComp.getRefNViewComp() != null && nview.hasNViewComp(nviewComp.getRefNViewComp())){
			nviewComp = nview.getNViewCompDetail(nviewComp.getRefNViewComp());
		}
		String columnName = nviewComp != null ? nviewComp.getColumnName() : null;
		if(columnName != null && !nview.getBasedIDColumn().equals(columnName)){
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}

	/**
	 * Content of a file of the given scope, read through a size-limited stream (maxSize bytes at most).
	 */
	public static byte[] getDocumentContent(String appOwnerZuid, String appOwnerDisp, String filePath, boolean value, int maxSize) throws Exception {
		InputStream fileStream = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value);
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}

	/**
	 * Older callers' form of isNullValueNeededForZia(ZCDelugeField): same component type codes.
	 */
	public static boolean isNullValueNeededForZia(com.zoho.workengine.parser.symbolTable.NViewComponent nviewComp) {
		switch (nviewComp.getComponentType()) {
		case 5:
		case 6:
		case 7:
		case 10:
		case 12:
		case 19:
		case 22:
		case 30:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Builds the app info header JSON with scope_id, app_id, form_id and action_type, each added
	 * only when known. A null referencer gives an empty object, and an exception part-way returns
	 * the keys added so far.
	 */
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj) {
		JSONObject appInfoHeader = new JSONObject();
		try {
			if(refObj != null) {
				Long scopeID = AppCreatorUtil.getZohoSpaceId();
				if (scopeID != null) {
					appInfoHeader.put("scope_id", scopeID);
				}
				Long appID = refObj.getSymbolTable() != null ? refObj.getSymbolTable().getAppID() : null;
				if (appID != null) {
					appInfoHeader.put("app_id", appID);
				}
				Long formID = refObj.getRunTimeForm() != null ? refObj.getRunTimeForm().getFormID() : null;
				if (formID != null) {
					appInfoHeader.put("form_id", formID);
				}
				Integer actionType = refObj.getExternal() != null
						? (refObj.getExternal().getSystemProperties() != null
						? refObj.getExternal().getSystemProperties().getActionType() : null) : null;
				if (actionType != null) {
					appInfoHeader.put("action_type", actionType);	
				}
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ",e);
		}
		return appInfoHeader;
	}
	
	/**
	 * Resolves a file value to its full path and records the file details on the data source. A
	 * subform value arrives as JSON text and is parsed; any other value must already be a
	 * JSONObject. Anything else, including unparseable text or a null subform value, is returned
	 * unchanged. For component 20, the details are recorded under the image name from
	 * FormFieldElementUtil, while the full path is still returned.
	 */
	public static Object getProperFilePath(Object filePath, CreatorDelugeFileSource delugeDataSource, int compType, boolean isSubformField) {
		JSONObject fileDetails;
		if(isSubformField && filePath != null) {
			try {
				fileDetails = new JSONObject((String) filePath);
			}catch (JSONException e) {
				return filePath;
			}
		}else {
			if(!(filePath instanceof JSONObject)) {
				return filePath;
			}
			fileDetails = (JSONObject) filePath;
		}
		String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
		String actualFilePath = compType == 20 ? FormFieldElementUtil.getImageName(completeFilePath): completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		return completeFilePath;
	}
	
	/**
	 * Without a current request, the call is treated as live mode and returns true.
	 */
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		if (request == null) {
			LOGGER.log(Level.SEVERE,"isNewLive() request object is null");
			return true;
		}
		return com.zoho.creator.live.errorhandler.ErrorUtil.isLiveModeRequest(request);
	}
	
	public static boolean isFileSizeLimitation() {
		return FeatureUtil.isFeatureEnabled(538);
	}
	
	public static Map<String,Object> loadAndGetBuiltinLimtations() {
		return CreatorUserExecutionDetailsImpl.getInstance().getBuiltInTasksLimitation();
	}
	
	/**
	 * Link names of every app passing the basic exclusion filter; the set drops duplicates.
	 * Database errors are logged and rethrown.
	 */
	public static HashSet<String> getAllAppsList() throws Exception{
		HashSet<String> appsList = new HashSet<>();
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication", "STATUS"));
		sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try {
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");
			while (rowItr.hasNext()) {
				Row eachRow = rowItr.next();
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
			return appsList;
		}catch (DataAccessException e) {
			LOGGER.log(Level.SEVERE,"Exception while fetching appsList :: ",e);
			throw e;
		}
	}
	
	/**
	 * A position column is needed for a subform with custom sorting, and for a bidirectional
	 * lookup whose other side is a custom-sorted subform.
	 */
	private static boolean isPositionColNeeded(ZCDSelectField relComp) throws Exception {
		if (relComp.isSubForm() && relComp.getSortType() == FormConstants.CUSTOM_SORTING) {
			return true;
		}
		else if (relComp.isLookup()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
			return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()
					&& ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()) == FormConstants.CUSTOM_SORTING;
		}
		return false;
	}	
	
	/**
	 * Deletes every row of the relation table whose key column equals mainPK.
	 */
	public static void deleteOldRelRows(String relTableName,String pkColName,Long mainPK) throws DataAccessException {
		PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(relTableName, pkColName),mainPK,0));
	}
	
	/**
	 * Builds one relation row per new key, each holding the main record key and the related key,
	 * plus POSITION when ordering is kept. For mainPK 10 and keys [5, 6], it gives {pk:10, rel:5}
	 * and {pk:10, rel:6}, with positions from getPositionVal in the same order. The related-key
	 * column is the self-lookup column, the referenced component for user fields, or the
	 * referenced form key otherwise.
	 */
	public static List<HashMap<String,Object>> getRelRowDetailsList(ZCDelugeField field,Long mainPK, Object newPKs) throws Exception{
		List<HashMap<String,Object>> rowDetailsList = new ArrayList<HashMap<String,Object>>();
		int operator;
		List<Long> seqList = null;
		ZCDelugeForm form = field.getForm();
		boolean isPositionColNeeded = Util.isRelatedComponent(field) && isPositionColNeeded((ZCDSelectField) field);
		// When the referenced component is single-select, relation rows already pointing at any of
		// the new keys are deleted first, so the rows built here replace them.
		if (field.isRefCompSingleSelect()) {
			
			try {
				if (newPKs != null) {
					operator = newPKs instanceof List ? 8 : 0;
					Object newPK = newPKs instanceof List ? ((List) newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(
							ZCCriteria.get(new Column(field.getRelTableName(), field.getRefNViewPK()), newPK, operator));
				}
			} catch (DataAccessException e) {
				LOGGER.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
				throw e;
			}
		}
		String relPKColumn;
		if (field.isSelfLookUp()) {
			relPKColumn = field.getSelfLookUpRelPK();
		} else if (field.isUsersField()) {
			relPKColumn = field.getRefNViewComp();
		} else {
			relPKColumn = field.getRefNViewPK();
		}
		if (isPositionColNeeded) {
			seqList = getPositionVal(field.getComponentID(),newPKs,mainPK);
		}
		if (newPKs instanceof List) {
			List<Long> valList = (List) newPKs;
			for (int valInd = 0;valInd < valList.size(); valInd++) {
				HashMap<String, Object> rowDetail = new HashMap<>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if (isPositionColNeeded) {
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
		} else {
			HashMap<String, Object> rowDetail = new HashMap<>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if (isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}
		return rowDetailsList;
	}
	
	/**
	 * Asks for as many positions at the end of the custom-sorted subform as there are new keys.
	 * For a bidirectional lookup whose other side is a subform, that subform and the record named
	 * by the new key are used (the first key when a list is passed). Otherwise the field itself
	 * and mainPK are used. A new key of any other type leaves the record key null.
	 */
	private static List<Long> getPositionVal(Long formCompId,Object newPKs,Long mainPK) throws Exception{
		 ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		 Long subFormMappedMainPK = null;
		 ZCFormField customSortedSubformField;
		 if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()) {
		   customSortedSubformField = formField.getOtherSideComponent();
		   if(newPKs instanceof Long ) {
			   subFormMappedMainPK = (Long) newPKs;
		   }
		   else if(newPKs instanceof List) {
			 subFormMappedMainPK = (Long) ((List) newPKs).get(0);
		   }
		 }
		 else {
		   customSortedSubformField = formField;
		   subFormMappedMainPK = mainPK;
		 }
		 Long subformCompID = customSortedSubformField.getFormComponentId();
		 int pkSize = newPKs instanceof List ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}

	/**
	 * All rows go into one DataObject, which is stored with a single add call.
	 */
	public static void populateUsingDOB(String relTableName,List<HashMap<String,Object>> rowDetailsList) throws DataAccessException{
		DataObject dataObject = DataAccess.constructDataObject();
		for (HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);
			for (String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dataObject.addRow(lkpRow);
		}
		PopulationUtil.getPersistence().add(dataObject);
	}

	/**
	 * Appends one insert query per row map to queries. With a null table nothing is added, and
	 * only a log line is written.
	 */
	public static void constructAndAddRelatedCompQuery(String relTableName,List<HashMap<String,Object>> rowDetailsList,List<Query> queries) {
		if (relTableName != null) {
			for (HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for (String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				((List) queries).add(insQry);
			}
		} else {
			LOGGER.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}
	
	/**
	 * Returns false only for FORM_EVENT_ON_COMMIT, ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT,
	 * EDIT_FORM_EVENT_ON_COMMIT and CUSTOM_FUNCTION (-1); every other code returns true.
	 */
	public static boolean isRestrictAsyncStatement(int workflowType) {
		return (workflowType != 2) && 
		(workflowType != 6) && (workflowType != 13)
		&& (workflowType != -1);
	}
	
	/**
	 * Returns true when SpaceUtil reports that the current space is not version 6. A failed check
	 * is logged and gives false.
	 */
	public static boolean isVersion6() {
		boolean isRestricted = false;
		try {
			if (!SpaceUtil.isVersion6(AppCreatorUtil.getZohoSpaceId())){
				isRestricted = true;
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in cross checking creator version",e);
		}
		return isRestricted;
	}
	
	 /**
	  * Logs only String values longer than the field's max length. For a field in an inline
	  * subform, the parent subform field's label and form are passed as well; otherwise those
	  * slots are empty strings. Any exception is logged without its stack trace and swallowed.
	  */
	 public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			if(value instanceof String) {
				int inputLength =  ((String)value).length();
				if(inputLength>maxLength) {
					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String appLinkName = zcFormField.getForm().getApplicationMeta().getApplicationLinkName();
					ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();
					if(zcFormField.getForm().isInlineSubForm())
					{
						ZCFormField subFormField=zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						String subFormLinkName = subFormField.getForm().getFormLinkName();
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName,(String) value, inputLength,
								maxLength, componentType, "Deluge", formLinkName, appLinkName, subFormFieldLabelName, subFormLinkName, appLinkName);
					}
					else
					{
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName,(String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName,"","","");
					}
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
		
	}
	
	/**
	 * A null id is ignored; metadata lookup failures are logged and swallowed.
	 */
	public static void printMaxLengthLogger(Long formComponentId, Object value) {
		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch (DataAccessException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * The bounds are inclusive, so 90.0 passes and 90.5 fails. NaN also passes, since both
	 * comparisons are false.
	 */
	public static boolean isValidLatitude(double latitude) {
   	 if (latitude < -90.0 || latitude > 90.0) {
   	  return false;
   	 }
   	 return true;
    }

    /**
     * Inclusive range from -180 to 180, with the same NaN behaviour as the latitude check.
     */
    public static boolean isValidLongitude(double longitude) {
   	 if (longitude < -180.0 || longitude > 180.0) {
   	  return false;
   	 }
   	 return true;
    }
    
    public static boolean isValidCoordinates(double latitude, double longitude) {
   	 if (!isValidLatitude(latitude) || !isValidLongitude(longitude)) {
   	  return false;
   	 }
   	 return true;
    }
    
    /**
     * Parses strictly in TransactionUtil.sqlDateFormat, so an out-of-range day or month throws
     * ParseException instead of rolling over, and returns the parsed instant as a java.sql.Date.
     * getDateTime and getTime below do the same with their own formats.
     */
    public static java.util.Date getDate(String dateStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Date(cd.getTimeInMillis());
	}
    
    public static Timestamp getDateTime(String dateStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Timestamp(cd.getTimeInMillis());
	}
    
    public static Time getTime(String timeStr) throws ParseException {
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new Time(cd.getTimeInMillis());
	}

	/**
	 * Round-trips DATE, DATETIME and TIME values through the SQL format strings so they become the
	 * objects that getDate, getDateTime and getTime build; any part the format does not hold is
	 * dropped. A value that changes in the round trip is logged at SEVERE with both forms. Other
	 * column types return the value unchanged.
	 */
	@SuppressWarnings("deprecation")
	public static Object convertSqlToDelugeObject(String columnType, Object col) throws ParseException {
		
		switch(columnType) {
		case "DATE": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
			String sqlDateValue = simpleDateFormat.format(col);
			col = DelugeUtil.getDate(sqlDateValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		case "DATETIME": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
			String sqlDateValue = simpleDateFormat.format(col);
			col = DelugeUtil.getDateTime(sqlDateValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		case "TIME": {
			Object tempValue = col;
			DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
			String sqlTimeValue = simpleDateFormat.format(col);
			col =  DelugeUtil.getTime(sqlTimeValue);
			if(!tempValue.equals(col)) {
				LOGGER.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[] {columnType, tempValue.toString(), col.toString()});
			}
			break;
		}
		}
		return col;
		
	}
	
	
	/**
	 * Case-insensitive match on the four URL functions getUrl, postUrl, putUrl and deleteUrl.
	 */
	public static boolean isDeprecatedUrlFns(String functionName) {
		return functionName.equalsIgnoreCase("getUrl") || functionName.equalsIgnoreCase("postUrl") || functionName.equalsIgnoreCase("putUrl") || functionName.equalsIgnoreCase("deleteUrl");
	}
	
	
	/**
	 * The on-load codes 3, 14 and 7 and the user-input codes 11, 31 and 41.
	 */
	public static boolean isClientWorkflow(int workFlowAction) {
		return  workFlowAction == 3
				|| workFlowAction == 14
				|| workFlowAction == 7
				|| workFlowAction == 11
				|| workFlowAction == 31
				|| workFlowAction == 41;
	}
	
	
	/**
	 * Checks only when the connection info has a connector; without one, nothing is checked.
	 */
	public static void validateForFTPTasks(ConnectorStatementType statementType, ConnectionInfo connectionInfo){
		ZCConnector connector = connectionInfo.getConnector();
		
		if(Objects.nonNull(connector)) {
			validateForFTPTasks(statementType, connector);
		}
	}
	
	public static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnection connection) throws Exception {
		validateForFTPTasks(statementType, connection.getConnector());
	}
	
	
	/**
	 * FTP statements need a connector whose service is ftp, SFTP statements need one whose service
	 * is sftp, and any other statement must not use an ftp or sftp service. One specific connector
	 * link name is accepted for both FTP kinds and refused for other statements. A violation
	 * throws PopulateException "ftpConnectionError" with the expected or offending service name.
	 */
	private static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnector connector){
		String serviceLinkName = connector.getServiceLinkName();
		boolean isTallyFTPConnector = "tally_solutions_ftp_server".equals(connector.getLinkName());
		if(statementType.equals(ConnectorStatementType.FTP_CONNECTOR)) {
			if(!DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) && !isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {DelugeConstants.FileTransferProtocol.ftp.toString()}, -1);
			}
		}
		else if(statementType.equals(ConnectorStatementType.SFTP_CONNECTOR)) {
			if(!DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) && !isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {DelugeConstants.FileTransferProtocol.sftp.toString()}, -1);
			}
		}
		else {
			if(DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) || DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) || isTallyFTPConnector) {
				throw new PopulateException("ftpConnectionError", new String[] {serviceLinkName}, -1);
			}
		}
	}
	
	
	/**
	 * Parses the argument text into an ASYNCArray and keeps, for each element map, the value under
	 * its first key, in element order.
	 */
	public static List<Object> getTypeCastedArgumentList(String argument, String timeZone, String dateFormat) throws Exception {
		List<Object> argVals = new ArrayList<>();
		ASYNCArray argArray = new ASYNCArray(argument,timeZone,dateFormat);
		for(int i = 0; i < argArray.size(); i++ ){
			TSHashMap argJson = (TSHashMap) argArray.get(i);
			Set keys = argJson.keySet();
			String argKey = keys.iterator().next().toString();
			Object argValue = argJson.get(argKey);
			argVals.add(argValue);
		}
		return argVals;
	}
	
	
	/**
	 * Parses the text after the first underscore as the form id, so "t_123" gives 123. Without an
	 * underscore the whole string is parsed, and a second underscore makes the parse throw
	 * NumberFormatException.
	 */
	public static Long getFormIDFromALTableName(String altableName){
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}
	
	/**
	 * Returns a short text for the value shown in an error message. For ADD, the component id is
	 * read from the message: the text from one past "for key" up to four characters before the
	 * end, then the part after its last underscore. "x for key c_42 end" gives "or key c_42" and
	 * then 42. That component's value is evaluated when it is a tree or an expression. Other
	 * writes use value. A missing value or unparseable id gives "null".
	 */
	public static String getInputValue(String message, HashMap<Long,Object> formComps, DelugeConstants.WriteType write, Object value,ExecutionReferencer referencer){
		String inputValue;
		if(write == DelugeConstants.WriteType.ADD){
			String keyHolder = message.substring(message.indexOf("for key")+1 , message.length() - 4);
			keyHolder = keyHolder.substring(keyHolder.lastIndexOf("_") + 1); 
			long formCompID = 0;
			try {
				formCompID = Long.parseLong(keyHolder);
			} catch(NumberFormatException e) {
				return "null";
			}
			Object formCompValue = formComps.getOrDefault(formCompID, "null");
			inputValue = (formCompValue instanceof CommonTree ? referencer.getExprEvaluator().evaluateExpression((CommonTree) formCompValue) : formCompValue instanceof DelugeExpression ? ((DelugeExpression) formCompValue).evaluate(new ExecutionContext(referencer, new ExpressionLevelContext())) : formCompValue).toString();
		}
		else{
			inputValue = value != null ? value.toString() : "null";
			
		}
		int inputLength = inputValue.length();
		
		 // One pair of matching outer quotes is removed. Text over 20 characters is then cut to 20
		 // plus "...", so a 26-letter value gives its first 20 letters followed by "...".
		 if( (inputValue.startsWith("\"") && inputValue.endsWith("\"")) || (inputValue.startsWith("'") && inputValue.endsWith("'")) ){
			inputValue = inputValue.substring(1, inputLength - 1);
			inputLength = inputLength - 2;
		}
		
		return inputLength > 20 ? inputValue.substring(0,20) + "..." : inputValue;
	}
	
	/**
	 * Get Sub Component Display Name
	 */
	public static String getSubCompDisplayName(int fieldComponentType, String subCompName){
		// Reads the "lable" entry of the sub-component details after lower-casing the name. An
		// unknown component type or name throws NullPointerException here.
		return (String)getSubCompDetail(fieldComponentType, subCompName.toLowerCase()).get("lable");
	}
	
	
	public static HashMap<String, Object>getSubCompDetail(int nViewCompType, String subCompName){
		HashMap<String, HashMap<String, Object>> subCompDet = ComponentUtil.getSubComponentMap(nViewCompType);
		return subCompDet != null ? subCompDet.get(subCompName) : null;
	}

	/**
	 * For each file field with a value in the new subform row, stores the value as a temporary
	 * file and replaces it with the resulting file-store path under the admin ZUID.
	 */
	public static void uploadSubformFilesTemporary(ZCDelugeForm subform, Entity newEntity, ExecutionReferencer referencer) throws Exception {
		List<ZCDelugeField> fileFields = subform.getFileFields();
		for (ZCDelugeField field : fileFields) {
			Object initialValue = newEntity.getValue(field.getColumnName());
			if (initialValue != null) {
				Object stratusJson = referencer.getExternal().getDelugeFileSource().getTempFileValue(initialValue, field.getComponentType(),field.getComponentID());
				newEntity.addOrUpdateColumn(field.getColumnName(), referencer.getExternal().getDelugeFileSource().getZFSFilePathValue(stratusJson,field.getComponentType(), referencer.getSystemProperties().getAdminZuID()));
			}
		}
	}

	/**
	 * Replaces each file field's value in subformComps with the value validateAndGetValue returns
	 * for it; fields without a value are skipped.
	 */
	public static void uploadSubformFilesPermanent(ZCDelugeForm subform, HashMap<Long, Object> subformComps, ExecutionReferencer referencer) throws Exception {
		List<ZCDelugeField> fileFields = subform.getFileFields();
		for (ZCDelugeField fileField : fileFields) {
			Object initialValue = subformComps.get(fileField.getComponentID());
			if (initialValue != null) {
				subformComps.put(fileField.getComponentID(), referencer.getExternal().validateAndGetValue(fileField, initialValue, false, false, "Data Access"));
			}
		}
	}
	
	
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, String labelName, String type) throws JSONException{
			return constructJsonObj(fileID, scriptID, null, labelName , type);
	}
	
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, Long paramListID, String labelName, String type) throws JSONException{
		return constructJsonObj(fileID, scriptID, paramListID, labelName, null, type);
	}
	
	/**
	 * Builds the script-location JSON: FILEID always, then the id and label under the keys for the
	 * given kind. Kinds are matched with ==, so type must be the same String instance as the
	 * literal, as the constants above are; an equal string built at runtime matches nothing and
	 * yields only FILEID. For SFCID, paramListID is stored as SFCID, and formCompName ends up
	 * holding childLableName, the later of its two puts. WFPID and MIGPID store paramListID as
	 * PLID.
	 */
	@Deprecated
	public static JSONObject constructJsonObj(Long fileID, Long scriptID, Long paramListID, String labelName, String childLableName, String type) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("FILEID", fileID);
		
		if(type == "FID") {
			jsonObj.put("FID", scriptID);
			jsonObj.put("formName", labelName);
			
		}else if(type == "FCID") {
			jsonObj.put("FCID", scriptID);
			jsonObj.put("formCompName", labelName);
		
		}else if(type == "BID") {
			jsonObj.put("BID", scriptID);
			jsonObj.put("buttonName", labelName);
		
		}else if(type == "SFCID") {
			jsonObj.put("FCID", scriptID);
			jsonObj.put("SFCID", paramListID);
			jsonObj.put("formCompName", labelName);
			jsonObj.put("formCompName", childLableName);
			
		}else if (type == "SCID") {
			jsonObj.put("SCID", scriptID);
			jsonObj.put("scheduleName", labelName);
		
		}else if (type == "FNID") {
			jsonObj.put("FNID", scriptID);
			jsonObj.put("functionName", labelName);
		
		} else if (type == "WFPID") {
			jsonObj.put("WFPID", scriptID);
			jsonObj.put("wfPageName", labelName);
			jsonObj.put("PLID", paramListID);
		
		}else if (type == "MIGPID") {
			jsonObj.put("MIGPID", scriptID);
			jsonObj.put("wfPageName", labelName);
			jsonObj.put("PLID", paramListID);
		}
		return jsonObj;
	}

	/**
	 * The authorization headers of the connection configured for the given service function (the
	 * connection the ISC ticket of that function is read from). Empty on any failure.
	 */
	public static Map<String, String> getAuthorizationMap(int serviceID) {
		// The connection is named by the service's "connectionname" value. A missing function or
		// connection shows up as an exception.
		try {
			com.zoho.workengine.services.config.Function function = com.zoho.workengine.services.config.FunctionsConfig.getFunction(Integer.valueOf(serviceID));
			String connectionLinkName = function.getService().getValueFromMap("connectionname").toString();
			Map<String, String> headerMap = ZCConnection.getInstance(connectionLinkName).getAuthInfo().getHeaderMap();
			if (headerMap != null) {
				return headerMap;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Error while getting the authorization of service " + serviceID, ex);
		}
		return new HashMap<>();
	}

	/**
	 * Reads the function meta through the creator bean for the given scope.
	 */
	public static CustomFunctionMeta getFunctionMetaFromId(Long scopeId, Long functionId) throws MetaException {
		ZohoCreatorBean zcBeanST = AppCreatorUtil.getZohoCreatorBeanST(scopeId.toString());
		return zcBeanST.getCustomFunctionMeta(functionId);
	}
	
	/**
	 * Returns the id of the first function with this name and namespace in the app. When none
	 * matches, getRow returns null and the call throws.
	 */
	public static Long getFunctionIdFromName(Long scopeId, Long appId, String functionName, String nameSpace) throws MetaException, DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		selectQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Custom_Workflow", "FUNCTION_NAME"));
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0).and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0)).and(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0));
		selectQuery.addJoin(Application_Functions.getFunctionIdJoin(1));
		selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
		selectQuery.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence(scopeId).get(selectQuery);
		Row customWorkflowRow = dataObject.getRow("Custom_Workflow");
		return customWorkflowRow.getLong("FUNCTION_ID");
	}
	
	
	/**
	 * Method to append the expression of this app variables (THISAPP.VARIABLES.[groupName.]variableName,
	 * THISAPP.ENVIRONMENT.type or THISAPP.ENVIRONMENT.linkname)
	 * 
	 * @param reference DelugeReferencer object which is used to extract special variable data from context 
	 * @param metaDataTemplate MetaDataTemplate object which gives the template string of the special variable
	 * @param thisAppTree CommonTree of THISAPP.VARIABLES.variableName or THISAPP.ENVIRONMENT.type or THISAPP.ENVIRONMENT.linkname
	 * @param returnExpr StringBuilder which has result of this method
	 */
	public static void getThisAppVariableExpression(DelugeReferencer reference, MetaDataTemplate metaDataTemplate, CommonTree thisAppTree, StringBuilder returnExpr){
		
		// Tokens after THISAPP are compared in lower case, so "Variables" and "VARIABLES" both
		// match.
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		String thirdToken = thisAppTree.getChild(1).getText().toLowerCase();
		
		if(secondToken.equals("VARIABLES".toLowerCase())){
			if(reference.getSpecialVariableFactory() != null){
				String groupName = "$default";
				int variableIndex = 1;
				// Three children mean a group is named: THISAPP.VARIABLES.grp.x reads group "grp"
				// and variable "x". With two children the group is "$default".
				if(thisAppTree.getChildCount() == 3) {
					groupName = ((CommonTree)thisAppTree.getChild(1)).getText();
					variableIndex++;
				}
				CommonTree variableTree = (CommonTree) thisAppTree.getChild(variableIndex);
				
				String variableName = variableTree.getText();
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName, variableName);
				returnExpr.append(metaDataTemplate.getSpecialVariableTemplateStr(variable));
			}
			
			
		} else if(secondToken.equals("environment") && (thirdToken.equals("type") || thirdToken.equals("linkname"))) {
			// Environment type and linkname are written literally; any other form appends nothing.
			returnExpr.append("thisapp.environment."+thirdToken);
		}
	}
	
	/**
	 * Method to validate right hand side expression of this app variables
	 * 
	 * @param reference DelugeReferencer which provides special variable object data
	 * @param thisAppTree CommonTree of THISAPP.VARIABLES.variableName or THISAPP.ENVIRONMENT.type
	 * @return variable type based on this app variable definition
	 */
	public static String validateThisAppVariablesRHSExpression(DelugeReferencer reference, CommonTree thisAppTree){
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		if(secondToken.equals("VARIABLES".toLowerCase())){
			String groupName = "$default";
			int variableIndex = 1;
			if(thisAppTree.getChildCount() == 3) {
				groupName = ((CommonTree)thisAppTree.getChild(1)).getText();
				variableIndex++;
			}
			String variableName = ((CommonTree)thisAppTree.getChild(variableIndex)).getText();
			
			if(reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable("THISAPP.VARIABLES", groupName, variableName)){
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName, variableName); 
				return variable.getSpecialDatatType().getTypeAsString();
			} else {
				// The error key depends on what is missing. In the default group it is the
				// variable. Otherwise it is the group, when there is no factory or no such group,
				// and else just the variable. groupName is compared by reference, which holds
				// because the default is assigned from the same literal.
				String messageKey = (groupName=="$default")? "specialVariableNotExistsError" :(reference.getSpecialVariableFactory() == null || !reference.getSpecialVariableFactory().hasGroup(groupName)) ? "specialVariableGroupNotExistsError" : "specialVariableGroupExistsAndVariableNotExistsError";
				throw new PopulateException(messageKey, new String[] {"Application Variable", variableName, groupName}, thisAppTree.getParent().getLine());
			}
		}
		
		if(secondToken.equals("environment")) {
			String thirdToken = ((CommonTree)thisAppTree.getChild(1)).getText().toLowerCase();
			if(thirdToken.equals("type") || thirdToken.equals("linkname")) {
				return DataTypes.DelugeType.STRING.getTypeAsString();
			}			
		}
		// Any other THISAPP form, including an unknown environment token, ends here.
		throw new PopulateException("thisAppVariableDoesNotExist", thisAppTree.getText()+"."+secondToken+"."+((CommonTree)thisAppTree.getChild(1)).getText(), thisAppTree.getLine());		
	}
	
	/**
	 * Method to validate left hand side expression of this app variables
	 * 
	 * @param reference DelugeReferencer which provides the expression validator for the right hand side expression and special variable object data
	 * @param fetchFieldTree CommonTree specific to fetch field in assignment of this app variables
	 */
	public static void validateThisAppVariablesLHSExpression(DelugeReferencer reference, CommonTree fetchFieldTree) throws Exception{
		// The THISAPP tree sits two levels below the fetch-field node, and the assigned expression
		// is the fetch-field node's second child.
		CommonTree thisAppTree = (CommonTree) fetchFieldTree.getChild(0).getChild(0);
		String secondToken = thisAppTree.getChild(0).getText().toLowerCase();
		if(secondToken.equals("VARIABLES".toLowerCase())){
			String groupName = "$default";
			int variableIndex = 1;
			if(thisAppTree.getChildCount() == 3) {
				groupName = thisAppTree.getChild(1).getText();
				variableIndex++;
			}
			String variableName = thisAppTree.getChild(variableIndex).getText();
			
			if(reference.getSpecialVariableFactory() != null && reference.getSpecialVariableFactory().hasSpecialVariable("THISAPP.VARIABLES", groupName,variableName)){
				SpecialVariable variable = reference.getSpecialVariableFactory().getSpecialVariable("THISAPP.VARIABLES", groupName,variableName); 
				// Only modifiable variables may be assigned; the right side is then validated as
				// an ordinary expression.
				if(variable.isModifiable()){
					CommonTree expressionTree = (CommonTree) fetchFieldTree.getChild(1);
					reference.getExpValidator().validateExpression(expressionTree); 
				}else{
					throw new PopulateException("specialVariableModificationDeniedVariableLevelError",new String[] {"Application Variable", variableName},fetchFieldTree.getLine());
				}
			} else {
				String messageKey = (groupName=="$default")? "specialVariableNotExistsError" : (reference.getSpecialVariableFactory() == null || !reference.getSpecialVariableFactory().hasGroup(groupName)) ? "specialVariableGroupNotExistsError" : "specialVariableGroupExistsAndVariableNotExistsError";
				throw new PopulateException(messageKey, new String[] {"Application Variable", variableName, groupName}, fetchFieldTree.getLine());
			}
		}
		
		// Environment values cannot be assigned. Forms other than VARIABLES and ENVIRONMENT pass
		// here without a check.
		if(secondToken.equals("environment")) {
			throw new PopulateException("environmentVariablesAssignmentRestricted", fetchFieldTree.getLine());
		}
		}
	
	/**
	 * Method to verify THISAPP contains VARIABLES OR ENVIRONMENT varibale
	 * 
	 * @param secondToken second token which can be VARIABLES or ENVIRONMENT
	 */
	public static boolean isValidThisAppVariable(String secondToken) {
		// Expects a lower-cased token; "VARIABLES" in upper case returns false.
		return (secondToken.equals("variables") || secondToken.equals("environment"));
	}

	/**
	 * Method to add new variable for auto suggestion
	 * 
	 * @param thirdToken string name of variable which is added in auto suggestion
	 */
	public static JSONObject addEnvVarForAutoSuggestion(String thirdToken) {
		// Builds {"dataType": <string display type>, "key": token, "group": {"name": "$default"}}.
		JSONObject environmentMeta = new JSONObject();
		environmentMeta.put("dataType", DataTypes.DelugeType.STRING.getDisplayType());
		environmentMeta.put("key", thirdToken);
		
		JSONObject group = new JSONObject();
		group.put("name", "$default");
		environmentMeta.put("group", group);
		return environmentMeta;
	}

	public static Object escapeQuotesForUpdateQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeQuotesForUpdateQry(actualObject);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId) throws Exception {
		return getCustomFunctionDetailsWithScript(functionId, null);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId, Long currentAppId) throws Exception {
		return getCustomFunctionDetailsWithScript(MetaManagerBeanImpl.getInstance().getCustomFunction(functionId), currentAppId);
	}

	/**
	 * The function details with "executeContent" (the script as it runs) and "content" (the script
	 * as it is shown). Only Deluge functions have a script.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(CustomFunctionMeta customFunction, Long currentAppId) throws Exception {
		Hashtable<String, Object> functionDetails = getCustomFunctionDetails(customFunction, currentAppId);
		if(customFunction.getFunctionLanguage() == CustomFunctionMeta.FunctionLanguage.DELUGE) {
			// Both forms are read from the same script id; the shown form is rendered for the
			// function's own app.
			Long scriptId = Long.valueOf(functionDetails.get("WFFILE_ID").toString());
			functionDetails.put("executeContent", DelugeScriptHandler.getExecuteScript(scriptId).getScript());
			functionDetails.put("content", DelugeScriptHandler.getRenderScript(scriptId, customFunction.getApplicationId()).getScript());
		}
		return functionDetails;
	}

	public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(Long sharedBy, Long functionID) {
		return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, false);
	}

	public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(Long sharedBy, Long functionID, boolean needScript) {
		return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, needScript, true);
	}

	/**
	 * Looks the function up by its id; the script is always loaded.
	 */
	public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(Long sharedBy, Long functionID, boolean needScript, boolean showHeader) {
		Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
		return getUserDefinedFunctionDetailsFromFile(sharedBy, null, funcCri, true, showHeader);
	}

	public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader) {
		return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, showHeader, false);
	}

	public static Hashtable<String, Object> getCustomFunctionDetailsWithCriteria(Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler) {
		return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, showHeader, isPlatformHandler);
	}

	/**
	 * Reads the first function matching the criteria, among the application functions or, for a
	 * platform handler, among the service handler functions, with its namespace, file and
	 * parameters. Returns null on error.
	 */
	public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler) {
		Hashtable<String, Object> functionDetail = new Hashtable<String, Object>();
		try {
			SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
			// Excluded apps never match, and a given currentAppID limits the search to that app.
			Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
			if(currentAppID != null) {
				crit = crit.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
			}
			crit = crit.and(funcCriteria);
			sq.addSelectColumn(new Column(null, "*"));
			String functionTable = isPlatformHandler ? "Service_Handler_Functions" : "Application_Functions";
			sq.addJoin(new Join(new Table("WebApplication"), new Table(functionTable), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1));
			sq.addJoin(new Join(new Table(functionTable), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1));
			sq.setCriteria(crit);
			// Platform handlers are read with the owner's persistence, and application functions
			// with the default one.
			Persistence persistence = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy) : PopulationUtil.getPersistence();
			DataObject dataObject = persistence.get(sq);
			// Without a matching row the map stays empty. Asking for the script then fails on the
			// missing WFFILE_ID, and the method returns null.
			if(dataObject.containsTable("WebApplication")) {
				Row applicationRow = dataObject.getRow("WebApplication");
				Long appID = (Long) applicationRow.get("APPLICATION_ID");
				currentAppID = currentAppID == null ? appID : currentAppID;
				String appLinkName = (String) applicationRow.get("LINK_NAME");
				if(!AuthUtil.isPlatform()) {
					appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
				}
				String completeFunctionName = "thisapp";
				// workflowName starts with "thisapp" when the function belongs to currentAppID, or
				// when no app was given, and with the app link name otherwise.
				if(!currentAppID.equals(appID)) {
					completeFunctionName = appLinkName;
				}
				functionDetail.put("appID", appID);
				functionDetail.put("appLinkName", appLinkName);
				String path = "";
				if(dataObject.getRow("NameSpace") != null) {
					path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
					completeFunctionName += "." + path;
				}
				Row customWorkflow = dataObject.getRow("Custom_Workflow");
				int language = (Integer) customWorkflow.get("LANGUAGE");
				String workflowName = (String) customWorkflow.get("FUNCTION_NAME");
				// Only Deluge functions (language 0) have a workflow file to read the script from.
				if(language == 0) {
					Row workflowFileRow = dataObject.getRow("Workflow_Files");
					functionDetail.put("fileID", workflowFileRow.get("FILE_ID"));
					functionDetail.put("WFFILE_ID", workflowFileRow.get("WORKFLOW_ID"));
				} else {
					needScript = false;
				}
				completeFunctionName += "." + workflowName;
				functionDetail.put("functionID", customWorkflow.get("FUNCTION_ID"));
				functionDetail.put("functionName", workflowName);
				functionDetail.put("nameSpace", path);
				functionDetail.put("workflowName", completeFunctionName);
				functionDetail.put("returnType", customWorkflow.get("RETURNTYPE"));
				functionDetail.put("language", language);
				if(customWorkflow.get("PARAM_LIST_ID") != null) {
					SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
					paramQry.addSelectColumn(new Column(null, "*"));
					paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
					paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
					paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));
					DataObject paramObject = persistence.get(paramQry);
					Iterator<Row> paramsRow = paramObject.getRows("ParameterListValue");
					Hashtable<Integer, String> argTypes = new Hashtable<Integer, String>();
					List<Map<String, Object>> paramDetails = new ArrayList<Map<String, Object>>();
					while(paramsRow.hasNext()) {
						Map<String, Object> paramDetail = new HashMap<String, Object>();
						Row eachParamList = paramsRow.next();
						Row eachParamDetRow = paramObject.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
						String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
						DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;
						String paramTypeStr = paramType.getTypeAsString();
						if(eachParamDetRow.get("NVIEW_ID") != null) {
							Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
							ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
							paramDetail.put("nviewID", formID);
							paramTypeStr = form.getLinkName();
						}
						// params is keyed from 0 (SEQUENCE_NO minus 1) and holds type names or
						// form link names, while paramType keeps the stored PARAM_TYPE string.
						argTypes.put(Integer.valueOf(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
						paramDetail.put("paramName", eachParamDetRow.get("PARAM_NAME"));
						paramDetail.put("paramType", typeStr);
						paramDetails.add(paramDetail);
					}
					functionDetail.put("params", argTypes);
					functionDetail.put("paramDetail", paramDetails);
				}
			}
			if(isPlatformHandler) {
				functionDetail.put("isHandler", true);
			}
			if(needScript) {
				getScriptContentOfFile(sharedBy, currentAppID, functionDetail, showHeader);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			return null;
		}
		return functionDetail;
	}

	/**
	 * Puts the function's script into functionDetail: "executeContent" as it runs and "content" as
	 * it is shown, without the header unless showHeader is set.
	 */
	public static void getScriptContentOfFile(Long sharedBy, Long appID, Hashtable<String, Object> functionDetail, boolean showHeader) throws Exception {
		// Needs WFFILE_ID and fileID in functionDetail. A fileID of 0 means the content is
		// generated from the workflow id instead.
		Long workflowID = Long.valueOf(functionDetail.get("WFFILE_ID").toString());
		Long fileID = Long.valueOf(functionDetail.get("fileID").toString());
		String content = FilePopulationUtil.generateFileContent(fileID != 0L ? fileID : workflowID, sharedBy, Boolean.FALSE, false);
		// The execute form is built from the raw content, before it is converted for display.
		String executeContent = FilePopulationUtil.convertContent(content, true);
		// The execute form then gets connections written as strings, on-premise tags removed and
		// component names replaced by ids, in that order.
		executeContent = FilePopulationUtil.generateConnectionAsString(executeContent, workflowID);
		executeContent = WorkFlowInfoImpl.removeTagsForOnPremise(executeContent);
		executeContent = FilePopulationUtil.generateCompStrAsID(executeContent, workflowID);
		functionDetail.put("executeContent", executeContent);
		// The shown form has its fields swapped for the given app. Without showHeader, only the
		// text from the first "{" to just before the last "}" is kept, as in removeHeader.
		content = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content, false), workflowID, appID, false);
		if(!showHeader) {
			content = content.trim();
			content = content.substring(0, content.lastIndexOf("}") - 1);
			content = content.substring(content.indexOf("{") + 1);
		}
		functionDetail.put("content", content);
	}

	public static List<Long> getUsedCompIDInFormula(Long compId) {
		return getUsedCompIDInFormula(new Object[] { compId });
	}

	/**
	 * The components that share a workflow file with the given components, within the forms of
	 * the given components.
	 */
	public static List<Long> getUsedCompIDInFormula(Object[] compIDs) {
		List<Long> usedComps = new ArrayList<Long>();
		// An empty array returns at once, and the method also returns early when no file or no
		// form is found.
		if(compIDs.length == 0) {
			return usedComps;
		}
		try {
			Persistence per = PopulationUtil.getPersistence();
			SelectQuery wfCompQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
			wfCompQuery.addSelectColumn(new Column(null, "*"));
			// First, the workflow files that mention any given component, counted only when a form
			// script workflow uses the file.
			wfCompQuery.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), compIDs, 8));
			wfCompQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2));
			List<Long> fileIDs = new ArrayList<Long>();
			for(Iterator<Row> rows = per.get(wfCompQuery).getRows("WF_In_File_ModuleComp"); rows.hasNext();) {
				Long fileID = (Long) rows.next().get("FILE_ID");
				if(!fileIDs.contains(fileID)) {
					fileIDs.add(fileID);
				}
			}
			SelectQuery formQuery = new SelectQueryImpl(new Table("Form_Component"));
			formQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
			formQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
			// Then, the forms the given components belong to.
			formQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), compIDs, 8));
			List<Long> formIDs = new ArrayList<Long>();
			for(Iterator<Row> rows = per.get(formQuery).getRows("Form_Component"); rows.hasNext();) {
				Long formID = (Long) rows.next().get("FORM_ID");
				if(!formIDs.contains(formID)) {
					formIDs.add(formID);
				}
			}
			if(fileIDs.isEmpty() || formIDs.isEmpty()) {
				return usedComps;
			}
			SelectQuery query = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
			query.addSelectColumn(new Column(null, "*"));
			query.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[] { "MODULE_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
			// Finally, every component mentioned in those files and lying in those forms, each
			// listed once; the given components are included.
			query.setCriteria(new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileIDs.toArray(), 8).and(new Criteria(new Column("Form_Component", "FORM_ID"), formIDs.toArray(), 8)));
			for(Iterator<Row> rows = per.get(query).getRows("WF_In_File_ModuleComp"); rows.hasNext();) {
				Long compID = (Long) rows.next().get("MODULE_COMPONENT_ID");
				if(!usedComps.contains(compID)) {
					usedComps.add(compID);
				}
			}
		} catch (DataAccessException dae) {
			// Database errors are logged, and the ids found so far are returned.
			LOGGER.log(Level.INFO, dae.getMessage(), dae);
		}
		return usedComps;
	}

	/**
	 * Swallows every failure and returns null.
	 */
	public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form)
	{
		try {
			return  getBaseCriteriaForCPA(criteriaString,form,false,false);
		}
		catch (Exception exception) {
			return null;
		}
	}

	public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form, boolean needTothrowExc) throws Exception
	{
	  return  getBaseCriteriaForCPA(criteriaString,form,needTothrowExc,false);
	}

	/**
	 * This method will parse the criteria string and will convert it into criteria and join details.
	 * @param criteriaString the criteria to parse
	 * @param form the form the criteria applies to
	 * @param needTothrowExc if true, errors are rethrown instead of returning null
	 * @param isFormBasedRecordsFetch if true, the form is resolved by its ID instead of its link name
	 * @return criteria and join details that should be used in query to evaluate.
	 */
	public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form,boolean needTothrowExc,boolean isFormBasedRecordsFetch) throws Exception
	{
		ExecutionReferencer referencer=null;
		try {
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ZCApplication app = form.getApplicationMeta();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy,app);
			// The bean is looked up by the form's link name in both cases; only the NView below is
			// resolved by form ID for a form-based fetch.
			FormBean formBean = appBean.getFormBean(form.getFormLinkName());
			List<Long> usedAppVarIds = new ArrayList<Long>();

			// The criteria string is rewritten against the form bean, collecting the ids of the
			// app variables it uses. Only those variables are then loaded into the referencer's
			// special-variable factory for evaluation.
			criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);
			Hashtable workflowTempHash=ViewUtil.getWorkflowTempHash(app);
			HashMap<String, Object> systemProps=ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
			referencer = ExecutionUtil.getReferencerBasedApp(sharedBy,app.getApplicationLinkName(),systemProps);
			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds,Boolean.TRUE);
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			HashMap<String,Object> returnVal = null;
			
	  if(isFormBasedRecordsFetch)
	  {
		  NView refNView = ((DelugeAppBean)appBean).getNView(form.getFormId());
		  returnVal=evalExpr.getCriteriaAndJoinDetails(refNView,criteriaString,true);
	  }
	  else
	  {
		  returnVal=evalExpr.getCriteriaAndJoinDetails(form.getFormLinkName(), criteriaString, true);
	  }
			CPAImplUtil.logCPACriteriaUsage(returnVal);
			return returnVal;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE,e.getMessage(),e);
			// With needTothrowExc false, the error is logged and null is returned after the
			// referencer is closed.
			if(needTothrowExc)
			{
				throw e;
			}
		}
		finally{
			// A failure while closing is not caught here and reaches the caller even when the
			// criteria were built.
			ExecutionUtil.closeDependencies(referencer);
		}
		return null;
	}
}
