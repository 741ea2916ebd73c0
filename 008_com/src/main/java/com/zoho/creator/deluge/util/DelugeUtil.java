/*
 * Static helpers and lookup tables used when script code is parsed, listed and run against
 * application metadata. Class loading fills read-only maps and event-code sets in static blocks,
 * in textual order, and reads system_variables.xml into SYSTEM_VARIABLES; a parse failure there
 * stops the class from loading at all. Field-type helpers turn form component types into script
 * type names, which getDelugeDisplayType and getDisplayType translate further through delugeTypes
 * and displayType. Function lookups query the Application_Functions, Custom_Workflow, NameSpace,
 * ParameterListValue and Parameter tables and return the details as Hashtables, XML strings or
 * JSON arrays, loading the script through getScriptContentOfFile when asked. Other methods build
 * criteria from script strings, run on-commit, on-update and on-submit workflows, build
 * related-record rows and convert SQL date values.
 */
package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.Iterator;
import java.util.Objects;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.workengine.parser.symbolTable.NView;
import java.sql.SQLException;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.themes.CustomThemeUtil;
import freemarker.ext.beans.BeansWrapper;
import java.sql.Connection;
import java.text.SimpleDateFormat;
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
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.util.function.Consumer;
import com.adventnet.persistence.DataAccess;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import java.io.InputStream;
import java.sql.Date;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import javax.servlet.http.HttpServletRequest;

/**
 * Constants, lookup tables and helper methods for Deluge data types,
 * workflow event types and system user variables.
 */
public class DelugeUtil {
	/**
	 * Maps the operator names for the admin user, its mail id, the current user, its mail id and
	 * the current time to the record's added-user, modified-user and added-time columns, and is
	 * read only by getSystemColumn. The field is not final so the static block below can replace
	 * it with an unmodifiable view; any later put through this field throws
	 * UnsupportedOperationException.
	 */
	private static Map<String, String> systemFieldHash=new Hashtable<String, String>();
	static { 	
		systemFieldHash.put(OperatorConstants.MICKEY_ADMIN,DataModelConstants.COLUMN_ADDEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_ADMINMAILID,DataModelConstants.COLUMN_ADDEDUSER_ID);
		systemFieldHash.put(OperatorConstants.MICKEY_USER,DataModelConstants.COLUMN_MODIFIEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_USERMAILID,DataModelConstants.COLUMN_MODIFIEDUSER_ID);
		systemFieldHash.put(OperatorConstants.CURRENT_TIME,DataModelConstants.COLUMN_ADDEDTIME);
		
		//making the map immutable
		systemFieldHash = Collections.unmodifiableMap(systemFieldHash);
	 }  
	
	/**
	 * Type names used across the class. The getDataType methods return these same words as string
	 * literals, and delugeTypes and displayType use them as keys, so renaming a value here without
	 * changing those literals breaks the lookups.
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
	/**
	 * Date-only pattern text for year, month and day; it is declared here, and the parse helpers
	 * further down take their patterns from TransactionUtil instead.
	 */
	public static final String SQL_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Translates a script type name into the matching data model type constant for
	 * getDelugeDisplayType. LIST and STRINGLIST both translate to the string-list type, while
	 * TIME, NULL and NVIEW have no entry, so a lookup for them yields null. The block ends by
	 * swapping in an unmodifiable view, so the public field cannot be changed afterwards.
	 */
	public static Map<String, String> delugeTypes=new HashMap<String, String>();
	static{
		delugeTypes.put(STRING_TYPE,DataModelConstants.STRING_TYPE);
		delugeTypes.put(BIGINT_TYPE,DataModelConstants.NUMBER_TYPE);
		delugeTypes.put(DECIMAL_TYPE,DataModelConstants.DECIMAL_TYPE);
		delugeTypes.put(TIMESTAMP_TYPE,DataModelConstants.DATETIME_TYPE);
		delugeTypes.put(BOOLEAN_TYPE,DataModelConstants.BOOLEAN_TYPE);
		delugeTypes.put(LIST_TYPE,DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(STRINGLIST_TYPE,DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(BIGINTLIST_TYPE,DataModelConstants.NUMBER_LIST_TYPE);
		delugeTypes.put(DECIMALLIST_TYPE,DataModelConstants.DECIMAL_LIST_TYPE);
		delugeTypes.put(TIMESTAMPLIST_TYPE,DataModelConstants.DATETIME_LIST_TYPE);
		
		delugeTypes = Collections.unmodifiableMap(delugeTypes);
	}
	
	/**
	 * Integer codes for the kinds of script events, passed around as actionType or
	 * customProcessType. The numbering has gaps, and BUTTON_EVENT_ONCLICK, FORM_EVENT and
	 * CUSTOM_EVENT sit well outside the low range. Several helpers below compare against the bare
	 * literals (for example 51, 22 or 16) rather than these names, so a value changed here must
	 * also be changed in those literals.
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
	public static final int FORMULA_COMPONENT_WORKFLOW = 25;
	public static final int BUTTON_EVENT_ONCLICK = 51;
	public static final int FORM_EVENT = 101;
	public static final int CUSTOM_EVENT = 102;
	public static final int FUNCCALL_ALLOWED_CRITERIA = 26;
	public static final int FUNCCALL_RESTRICTED_CRITERIA = 27;
	public static final int CUSTOM_ACTION__EVENT = 28;
	public static final int ON_CREATE_FORM_COMPONENT_ON_CHANGE = 31;
	public static final int ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE= 32;
	public static final int ON_CREATE_FORM_COMPONENT_ON_ADD_ROW = 33;
	public static final int ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW = 34;
	public static final int ON_EDIT_FORM_COMPONENT_ON_CHANGE = 41;
	public static final int ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE= 42;
	public static final int ON_EDIT_FORM_COMPONENT_ON_ADD_ROW = 43;
	public static final int ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW = 44;
	/**
	 * CRITERIA, PAGE_FUNCTION and the three batch codes are grouped with the load and validate
	 * codes in variableUpdateRestrictedActions; isBatchWorkflow checks 47, 48 and 49 by literal.
	 */
	public static final int CRITERIA = 45; 
	public static final int PAGE_FUNCTION = 46;
	public static final int BATCH_INIT = 47;
	public static final int BATCH_EXECUTE = 48;
	public static final int BATCH_FINAL = 49;
	
	public static final String ADD_RECORD = "Add record";
	public static final String UPDATE_RECORD = "Update record";
	public static final String DELETE_RECORD = "Delete record";
	public static final String FETCH_RECORD = "Fetch record";
	public static final String SEND_MAIL = "Send mail";
	public static final String BATCH_WORKFLOW = "batch workflow";
	
	public static final String PAGE_SCRIPT ="page script";


	/**
	 * Three code sets filled in the static block below and read through isSubFormRowAction,
	 * isUpdateRestrictedActions and isDualRecordInvolvedAction. Unlike the maps, these HashSets
	 * stay mutable and public, and each lookup autoboxes the int code.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<Integer>();
	public static HashSet<Integer> subformRowActions = new HashSet<Integer>();
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<Integer>();
	static
	{
		// Holds the subform user-input, add-row and delete-row codes for the add, edit and
		// add-or-edit variants, nine codes in all. Set.of rejects duplicate elements, so if two of
		// the listed constants ever shared a value, class initialisation would fail with
		// IllegalArgumentException.
		subformRowActions.addAll(Set.of( SUB_FORM_COMPONENT_ON_CHANGE, FORM_COMPONENT_ON_ADD_ROW, FORM_COMPONENT_ON_DELETE_ROW, ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_ADD_ROW, ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW, ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_ADD_ROW, ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW));
		
		variableUpdateRestrictedActions.addAll(Set.of(FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, EDIT_FORM_EVENT_ON_LOAD, FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_CHANGE, FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT, ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, DELETE_FORM_EVENT_ON_SUBMIT, BUTTON_EVENT_ONCLICK, PAGE_FUNCTION, FORMULA_COMPONENT_WORKFLOW, CRITERIA, BATCH_INIT, BATCH_EXECUTE, BATCH_FINAL));
		// Every subform row code is also update-restricted; this line relies on subformRowActions
		// having been filled just above, so the two statements must keep this order.
		variableUpdateRestrictedActions.addAll(subformRowActions);
		
		// Codes where two records are involved: every load, user-input and row code, the add, edit
		// and add-or-edit validate codes, the formula workflow and the button click. The delete
		// validate code and every commit code are absent, so isDualRecordInvolvedAction is false
		// for them.
		dualRecordInvolvedActions.addAll(Set.of(FORM_EVENT_ON_LOAD, EDIT_FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_CHANGE, ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, SUB_FORM_COMPONENT_ON_CHANGE, ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW, FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT, ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT , FORMULA_COMPONENT_WORKFLOW, BUTTON_EVENT_ONCLICK));
		
	}

	public static final String FILE_DESCRIPTION = "workflow";
	public static final String FILE_CONTENT_TYPE = "text";
	public static final String FILE_EXTENSION = "ds";
	public static final Long FILE_PARENT_FOLDERID = 1L;
	
	public static final String FILE_WORKFLOW_ID = "WORKFLOW_ID";

	/**
	 * Overrides that getDisplayType applies to a type name: BIGINT becomes long, BIGINTLIST
	 * becomes longlist, DECIMAL becomes float and BOOLEAN becomes bool. Any other name, such as
	 * STRING or TIMESTAMP, passes through unchanged because it has no key here.
	 */
	public static Map<String,String> displayType = new HashMap<String,String>();
	
	static {
		displayType.put(BIGINT_TYPE, "long");
		displayType.put(BIGINTLIST_TYPE, "longlist");
		displayType.put(DECIMAL_TYPE, "float");
		displayType.put(BOOLEAN_TYPE, "bool");

		displayType = Collections.unmodifiableMap(displayType);
	}
	
	/**
	 * Keys are upper-cased once at class load, so a lookup must pass an upper-case key; VIEW and
	 * REPORT both map to 4, so the number alone cannot tell them apart.
	 */
	public static Map<String,Integer> shareTypes=new HashMap<String, Integer>();
	static {
		shareTypes.put("application".toUpperCase(), 1);
		shareTypes.put("section".toUpperCase(), 2);
		shareTypes.put("form".toUpperCase(), 3);
		shareTypes.put("view".toUpperCase(), 4);
		shareTypes.put("report".toUpperCase(), 4);
		shareTypes = Collections.unmodifiableMap(shareTypes);
	}
	
	/**
	 * Display labels per event code, read by getActionTypeStr. Codes without an entry, such as the
	 * ON_CREATE and ON_EDIT variants, SUB_FORM_COMPONENT_ON_UPDATE or the batch codes, give null.
	 * FORM_COMPONENT_ON_CHANGE and SUB_FORM_COMPONENT_ON_CHANGE share the same label text.
	 */
	public static Map<Integer,String> eventDisplayNameHash=new Hashtable<Integer, String>();
	
	static {
		eventDisplayNameHash.put(FORM_EVENT_ON_SUBMIT,"On Add - On Validate");
		eventDisplayNameHash.put(FORM_EVENT_ON_COMMIT,"On Add - On Success");
		eventDisplayNameHash.put(PRE_ON_COMMIT,"Set Email Notification | SMS | Form Rules and its Tasks");
		eventDisplayNameHash.put(FORM_EVENT_ON_LOAD,"On Add - On Load");
		eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_SUBMIT,"On Edit - On Validate");
		eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_COMMIT,"On Edit - On Success");
		eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_LOAD,"On Edit - On Load");
		eventDisplayNameHash.put(DELETE_FORM_EVENT_ON_SUBMIT,"On Delete - On Validate");
		eventDisplayNameHash.put(DELETE_FORM_EVENT_ON_COMMIT,"On Delete - On Success");
		eventDisplayNameHash.put(FORM_COMPONENT_ON_UPDATE, "On Update");
		eventDisplayNameHash.put(FORM_COMPONENT_ON_CHANGE, "On User Input");
		eventDisplayNameHash.put(SUB_FORM_COMPONENT_ON_CHANGE, "On User Input");
		eventDisplayNameHash.put(FORM_COMPONENT_ON_ADD_ROW, "On Add Row");
		eventDisplayNameHash.put(FORM_COMPONENT_ON_DELETE_ROW, "On Delete Row");
		
		eventDisplayNameHash.put(BUTTON_EVENT_ONCLICK, "On Click");
		
		eventDisplayNameHash.put(USER_DEFINED_FUNCTION, "Function");
		eventDisplayNameHash.put(FORM_EVENT,"Form Schedule");
		eventDisplayNameHash.put(CUSTOM_EVENT,"Custom Schedule");
		eventDisplayNameHash.put(HTML_PAGE_TYPE,"HTML");

		
		eventDisplayNameHash = Collections.unmodifiableMap(eventDisplayNameHash);
	}
	
	/**
	 * Resolves a user from a numeric id or a user name and returns one attribute chosen by
	 * subVarName. The input is first read as a long; if that fails, for example for a plain user
	 * name, it is looked up by name instead. The public user yields null for every attribute, and
	 * an unknown attribute name returns the original input unchanged.
	 */
	public static Object getUserSubFieldValue(Object userNameOrId,String subVarName) throws DataAccessException {
		Long userId;
		
		String stringUserNameOrId = null;
		try {
			// Any exception from parsing, not only NumberFormatException, sends the value down the
			// user-name path; a user name made only of digits is therefore taken as an id.
			userId = Long.parseLong(userNameOrId.toString());
		}
		catch(Exception ex) {
			// not numeric: treat the value as a user name
			stringUserNameOrId = userNameOrId.toString();
			userId = AppCreatorAuthUtil.getUserIdForUserName(stringUserNameOrId);
		}
		logger.log(Level.SEVERE,"UserSubField: {0,e}", new Object[]{subVarName});
		MyUsers user = AppCreatorAuthUtil.getUser(userId);
		
		// This check runs before the switch, so even USER_ID is null for the public user; the mail
		// id comparison ignores case.
		if(user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
			return null;
		}
		// The attribute name is upper-cased first, so email, Email and EMAIL all match; a null
		// subVarName throws NullPointerException here. Some attributes accept aliases: USER_NAME
		// or USERNAME, and EMAIL_ID, EMAIL or EMAILID.
		switch(subVarName.toUpperCase()) {
		case "USER_ID" :
			return user.getUserId();
			
		case USER_NAME :
		case DelugeUtil.DEPRECATED_USERNAME :
			return user.getUserName();
			
		case FIRST_NAME:
			return user.getFirstName();
			
		case LAST_NAME:
			return user.getLastName();
			
		case "EMAIL_ID":
		case DelugeUtil.EMAIL:
		case DelugeUtil.DEPRECATED_EMAIL:
			return user.getEmailId();
			
		case "STATUS": 
			return user.getStatus();
			
		case "ROLE" :
			return user.getRole();
			
		case "ZUID" :
			return user.getZuid();
		
		case "CONFIRMATION_STATUS" :
			return user.getConfirmationStatus();
			
		case DISPLAY_NAME:
			// The display name is not read from the stored user row but fetched again by zuid
			// through CreatorIAMUtil, which costs an extra lookup for this one attribute.
			return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
			
		case MOBILE_NUMBER:
			return user.getMobileNumber();

		default:
			// Falls back to the raw first argument, so a misspelt attribute name returns the id or
			// name the caller passed in, not null.
			return userNameOrId;
		}
	}
	
	 
	/**
	 * Assigned in the static block just below. Static initialisers run in textual order, and this
	 * one precedes the SYSTEM_VARIABLES block whose catch clause logs through it, so moving that
	 * block above this one would leave the logger null there.
	 */
	protected static Logger logger;
	
	static
	{
		logger = Logger.getLogger(DelugeUtil.class.getName());
	}
	/**
	 * These names are compile-time constants, which is why getUserSubFieldValue can use them as
	 * switch labels although they are declared after it.
	 */
	public static final String LOGINUSER = "LOGINUSER";
	public static final String USER_NAME = "USER_NAME";
	public static final String DEPRECATED_USERNAME = "USERNAME";
	public static final String FIRST_NAME = "FIRST_NAME";
	public static final String LAST_NAME = "LAST_NAME";
	public static final String DISPLAY_NAME = "DISPLAY_NAME";
	public static final String EMAIL = "EMAIL";
	public static final String DEPRECATED_EMAIL = "EMAILID";
	public static final String MOBILE_NUMBER = "MOBILENUMBER";
	public static final String DEVICE = "DEVICE";
	public static final String TYPE = "TYPE";

	
	
	/**
	 * Filled once at class load from system_variables.xml: variable name, then sub-variable name,
	 * then a map with the datatype and displayname attribute values. The reference is final but
	 * the nested HashMaps remain mutable.
	 */
	public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES = new HashMap<String, HashMap<String, HashMap<String, Object>>>();
	
	static {
		String systemVarPath = ConfigUtil.getCreatorConfDir()+File.separator+"system_variables.xml";
		File f=new File(systemVarPath);
		// The document builder is obtained from SecurityUtil rather than created directly from a
		// DocumentBuilderFactory.
		DocumentBuilder dBuilder=SecurityUtil.getDocumentBuilder();
		Document doc;
		try {
			doc = dBuilder.parse(f);
			
		} catch (SAXException | IOException e) {
			logger.log(Level.INFO, "Error occurred while parsing system_variables.xml file"+e);
			// Rethrowing inside a static initialiser makes class initialisation fail with
			// ExceptionInInitializerError, and every later use of DelugeUtil in the same class
			// loader then fails with NoClassDefFoundError, so a missing or malformed file disables
			// the whole class.
			throw new RuntimeException(e);
		}
		doc.getDocumentElement().normalize();
		// getElementsByTagName matches variable elements at any depth in document order. A later
		// element with the same variableName replaces the earlier entry when it is put into
		// SYSTEM_VARIABLES.
		NodeList variablesList=doc.getElementsByTagName("variable");
		for(int i=0 ; i < variablesList.getLength() ; i++ ) {
			Node variableNode=variablesList.item(i);
			if(variableNode.getNodeType() == Node.ELEMENT_NODE) {
				Element variableElement=(Element)variableNode;
				String variableName=variableElement.getAttribute("variableName");
				HashMap<String,HashMap<String,Object>> subVariables=new HashMap<String,HashMap<String,Object>>();
				// Searches all descendants of this variable element, nested ones included. Two
				// subVariable elements with the same name attribute leave only the later one,
				// because both go into the same map under that key.
				NodeList subVariablesList=variableElement.getElementsByTagName("subVariable");
				for(int j=0 ; j < subVariablesList.getLength() ; j++) {
					HashMap<String,Object> subVariable=new HashMap<String,Object>();
					Node subVariableNode=subVariablesList.item(j);
					Element subVariableElement=(Element)subVariableNode;
					String subVariableName=subVariableElement.getAttribute("name");
					subVariable.put("datatype", subVariableElement.getAttribute("datatype"));
					subVariable.put("displayname", subVariableElement.getAttribute("displayname"));
					subVariables.put(subVariableName,subVariable);
				}
				SYSTEM_VARIABLES.put(variableName,subVariables);
			}
		}
	}
	/**
	 * Links the wording of a custom-process trigger, its event code and the record action context
	 * it applies to. The same wording, such as on load or on user input, appears for several
	 * contexts, so lookups by wording must also give the context.
	 */
	public enum CustomProcessWorkflowType {
		ONADD_ONLOAD("on load", DelugeUtil.FORM_EVENT_ON_LOAD, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONVALIDATE("on validate", DelugeUtil.FORM_EVENT_ON_SUBMIT,FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONSUCCESS("on success", DelugeUtil.FORM_EVENT_ON_COMMIT,FormRecordContext.Action.ADD.getIntValue()),
		ONEDIT_ONLOAD("on load", DelugeUtil.EDIT_FORM_EVENT_ON_LOAD,FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONVALIDATE("on validate", DelugeUtil.EDIT_FORM_EVENT_ON_SUBMIT,FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONSUCCESS("on success", DelugeUtil.EDIT_FORM_EVENT_ON_COMMIT, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_CREATE_EDIT_ONLOAD("on load", DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONVALIDATE("on validate", DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONSUCCESS("on success", DelugeUtil.ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT,  FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ONDELETE_ONVALIDATE("on validate", DelugeUtil.DELETE_FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.DELETE.getIntValue()),
		ONDELETE_ONSUCCESS("on success", DelugeUtil.DELETE_FORM_EVENT_ON_COMMIT, FormRecordContext.Action.DELETE.getIntValue()),
		ON_CREATE_USER_INPUT("on user input", DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_USER_INPUT("on user input", DelugeUtil.FORM_COMPONENT_ON_CHANGE,  FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_USER_INPUT("on user input", DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.UPDATE.getIntValue()),
		ONUPDATE_FIELD("on update", DelugeUtil.FORM_COMPONENT_ON_UPDATE, FormRecordContext.Action.UPDATE.getIntValue()),
		
		ON_CREATE_ADD_ROW("on add row", DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_ADD_ROW, FormRecordContext.Action.ADD.getIntValue()),
        ON_CREATE_DELETE_ROW("on delete row", DelugeUtil.ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_ADD_ROW("on add row", DelugeUtil.FORM_COMPONENT_ON_ADD_ROW,  FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_DELETE_ROW("on delete row", DelugeUtil.FORM_COMPONENT_ON_DELETE_ROW,  FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_ADD_ROW("on add row", DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_ADD_ROW, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_EDIT_DELETE_ROW("on delete row", DelugeUtil.ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW, FormRecordContext.Action.UPDATE.getIntValue()),
		
		ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("on user input", DelugeUtil.ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input",DelugeUtil.SUB_FORM_COMPONENT_ON_CHANGE,  FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input", DelugeUtil.ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.UPDATE.getIntValue()),
		
		/**
		 * CUSTOM_WORKFLOW uses the literal 51 as its context, CUSTOM_ACTION_FUNCTION uses event
		 * code 100 and SCHEDULE uses code 19 with context -1; none of these three numbers has a
		 * named constant in this class.
		 */
		CUSTOM_WORKFLOW("on click",DelugeUtil.BUTTON_EVENT_ONCLICK,51),
		CUSTOM_ACTION_WORKFLOW("on click",DelugeUtil.FORM_EVENT,FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		CUSTOM_ACTION_FUNCTION("custom_action_function",100,FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		SCHEDULE("on load", 19,-1)
		;

		
		public String workflowtTypeName;
		public Integer workflowType;
		public Integer context;


		CustomProcessWorkflowType(String workflowtTypeName, Integer workflowType, Integer context) {
			this.workflowtTypeName = workflowtTypeName;
			this.workflowType = workflowType;
			this.context = context;
		}

		public String getWorkflowtTypeName() {
			return workflowtTypeName;
		}

		public Integer getWorkflowtType() {
			return workflowType;
		}

		public Integer getContext() {
			return context;
		}

		/**
		 * Returns the code of the first constant, in declaration order, whose wording matches name
		 * ignoring case and whose context equals the given one. Example: on user input with the
		 * ADD action value matches ON_CREATE_USER_INPUT first and returns 31, so the subform entry
		 * with the same pair (code 32) is never returned here; the same holds for 11 before 21 and
		 * 41 before 42. A null name or context gives null.
		 */
		public static Integer getWorkflowType(String name , Integer context) {
			for (CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()) {
				if(eachType.workflowtTypeName.equalsIgnoreCase(name) && eachType.context.equals(context)) {
					return eachType.getWorkflowtType();
				}
			}
			return null;
		}

		/**
		 * Reverse lookup from code to wording. The codes of all the constants are distinct, so the
		 * answer does not depend on order; for example 12 returns on validate. A null or unknown
		 * code returns null.
		 */
		public static String getWorkflowTypeString(Integer type) {
			for (CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()) {
				if(eachType.getWorkflowtType().equals(type) ) {
					return eachType.getWorkflowtTypeName();
				}
			}
			return null;
		}
	}
	
	/**
	 * Builds the display type in three steps: the script type from getDataType, then the
	 * displayType override (a decimal number field becomes float), then date for any DATE
	 * component, which wins over both. Any exception is printed and the value reached so far is
	 * returned, null if getDataType itself threw.
	 */
	public static String getDisplayType(ZCFormField formField) 
	{
		String dataType = null;
		try
		{
			dataType = DelugeUtil.getDataType(formField);
			
			if(displayType.containsKey(dataType))
			{
				dataType = displayType.get(dataType);
			}
			if(formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.DATE.getIntValue())
			{
				dataType = "date";
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return dataType;
	}

    /**
     * Maps an editor-side component bean to a script type name by its component type. Number types
     * 5 to 7 depend on decimal settings, type 25 depends on whether it is integrated, and types 12
     * and 13 return a form link name for subforms or the referenced field's type for lookups. A
     * type 12 that is neither a subform nor a lookup has no return in its block and drops into the
     * default, giving STRING.
     */
    public static String getDataType(FormComponentBean fieldObj) {
            int fieldCompType = fieldObj.getComponentType();
            switch (fieldCompType) {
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
                {
                    return "STRING";
                }
                case 5:
                case 6:
                case 7:
                    {
                        NumberComponentBean numCompBean = (NumberComponentBean) fieldObj;
                        // Example: decimal length 2 gives DECIMAL, decimal length 0 with display
                        // type decimal in any case also gives DECIMAL, and anything else gives
                        // BIGINT.
                        if (numCompBean.getDecimalLength() > 0 || numCompBean.getDisplayType().toUpperCase().equals("DECIMAL"))
                        {
                            return "DECIMAL";
                        }
                        else
                        {
                            return "BIGINT";
                        }
                    }
                case 26:
                case 31:
                {
                    return "BIGINT";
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
                case 11: {
                    return "TIME";
                }
                case 25: {
                    ExternalComponentBean exCompBean = (ExternalComponentBean) fieldObj;
                    // An integrated external component takes the type of the field it refers to;
                    // BIGINT is used when the referenced form is missing or lacks that field, and
                    // a non-integrated one is plain STRING.
                    if (exCompBean.isIntegratedComp())
                    {
                        RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
                        DelugeFormBean relFormBean =null;
                        try{
                            relFormBean=(DelugeFormBean) relCompBean.getReferenceFormBean();
                        } catch (Exception ex) {
                            return null;
                        }
                        if (relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
                        {
                            String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
                            return dataType;
                        }
                        else
                        {
                            return "BIGINT";
                        }
                    }
                    else
                    {
                        return "STRING";
                    }
                }
                case 39: {
                    return "STRING";
                }
                case 12: 
                case 13: {
                    RelatedFormComponentBean relCompBean = (RelatedFormComponentBean) fieldObj;
                    int mulSelecCompType = relCompBean.getDisplayType();
                    // Display types 99 and 97 are both handled as subforms here, and for them the
                    // answer is the referenced form's link name rather than a type constant, or
                    // null when that form cannot be loaded.
                    boolean isSubForm = (mulSelecCompType == 99 || mulSelecCompType == 97);

                    if (isSubForm) {
                        try{
                          if(relCompBean.getReferenceFormBean()==null){
                            return null;
                          }
                          return relCompBean.getReferenceFormBean().getFormLinkName();
                        }catch(Exception ex){
                          return null;
                        }
                    }
                    else if (relCompBean.isLookup()) {
                        DelugeFormBean relFormBean = null;
                        try{
                            relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
                        }catch(Exception ex){
                            return null;
                        }
                        if (relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField()))
                        {
                            // The referenced field's type is fetched first but overridden when the
                            // lookup points at ID: a single lookup (12) then gives BIGINT and a
                            // multiple lookup (13) gives BIGINTLIST whatever the fetched type was.
                            String dataType = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
                            if (fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField())) {
                                return "BIGINT";
                            }
                            else if (fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField())) {
                                return "BIGINTLIST";
                            }
                            else if (fieldCompType == 13) {
                                // A multiple lookup turns the referenced type into its list form;
                                // a referenced BOOLEAN or TIME field has no list form, so
                                // getListType returns null here.
                                dataType = getListType(dataType);
                            }
                            return dataType;
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else if (fieldCompType == 13) {
                        return getListType("STRING");
                    }
                }
                default : {
                    return "STRING";
                }
            }
    }
    
    /**
     * Metadata-side counterpart of the bean version. Component type 15 is first replaced by the
     * field's generic component type, and a type 5 field with decimals is then re-routed to the
     * type 19 branch, so case 5 itself sees only fields without decimals. The display type is read
     * up front only to decide whether a multi-select is a subform.
     */
    public static String getDataType(ZCFormField field) throws Exception {
        int fieldCompType = Integer.valueOf(field.getComponentType().toValue());

        if (fieldCompType == 15) {
            
            fieldCompType = Integer.valueOf(field.getGenericComponentType().toValue());
        }
        // number fields with decimals are handled like component type 19
        if (fieldCompType == 5 && field.getDecimalLength() > 0) {
            fieldCompType = 19;
        }
        int mulSelecCompType = field.getDisplayType();
        boolean isSubForm = (mulSelecCompType == 99 || mulSelecCompType == 97);
        // The component number decides the type. Example: a generic type 15 whose generic type is
        // 19 reaches case 19 and returns DECIMAL at once because the original type is still 15,
        // whereas an original type 19 with no decimals returns DECIMAL only when its number-field
        // display type is DECIMAL.
        switch (fieldCompType) {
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
        case 137:
        case 138: {
            return "STRING";
        }
        case 5:
        case 6:
        case 7: {
            Form_Number_Field formNumField = field.getFormNumberFieldEntity();
            // Types 6 and 7, and 5 without decimals, are DECIMAL when decimals are set or the
            // number field's display type is DECIMAL, CURRENCY or PERCENTAGE, which are matched
            // exactly and case-sensitively; otherwise BIGINT. A missing number-field entity counts
            // as BIGINT.
            return (field.getDecimalLength() > 0 || ( (formNumField != null) &&
                        (formNumField.getDisplayType().equals("DECIMAL") ||
                         formNumField.getDisplayType().equals("CURRENCY") ||
                         formNumField.getDisplayType().equals("PERCENTAGE")) 
                    )  ) ?
                "DECIMAL" : "BIGINT";
        }
        case 19: {
            if(field.getComponentType().toValue() == 15){
                return "DECIMAL";
            }
            Form_Number_Field formNumField = field.getFormNumberFieldEntity();
            return (field.getDecimalLength() > 0 || ((formNumField != null) && formNumField.getDisplayType().equals("DECIMAL"))) ?
                "DECIMAL" : "BIGINT";
        }
        case 9: {
            return "BOOLEAN";
        }
        case 10:
        case 22: {
            return "TIMESTAMP";
        }
        case 11: {
            return "TIME";
        }
        case 26:
        case 31: {
            return "BIGINT";
        }
        case 12: 
        case 13:
        default: {
            // isLookup needs a select entity whose SELECT_TYPE equals the boxed Integer 4. Types
            // 12, 13 and every type not listed above end here: a multi-select subform returns its
            // referenced form name, a multi-select lookup the list form of the referenced field's
            // type, and any other multi-select STRINGLIST.
            boolean isLookup = field.getFormSelectEntity() != null && field.getFormSelectEntity().get("SELECT_TYPE").equals(4);
            if (field.isMultiSelectField()) {
                if (isSubForm) {
                    String refFormName=field.getRefFormName();
                    return refFormName;
                }
                else if (isLookup) {
                    // Recurses into the referenced field, so a lookup pointing at another lookup
                    // resolves through the chain; a referenced BOOLEAN or TIME gives null after
                    // getListType.
                    return getListType(getDataType(field.getRefFormField()));
                }
                else {
                    return getListType("STRING");
                }
            }
            else if (field.isSelectField()){
                if (isLookup) {
                    return getDataType(field.getRefFormField());
                }
                else {
                    return "STRING";
                }
            }
            else {
                // A field that is neither a select nor a multi-select has no script type and
                // yields null, which getDelugeDisplayType then passes on as null.
                return null;
            }
        }
    }
    }

    /**
     * Goes from field to script type name to data model type; a subform form name, TIME or a null
     * type has no entry in delugeTypes, so the result is null for them.
     */
    public static String getDelugeDisplayType (ZCFormField field) throws Exception {
        String delugeType = getDataType(field);
        return delugeTypes.get(delugeType);
    }

    /**
     * Upper-cases first, so string and STRING both give STRINGLIST; a null argument throws
     * NullPointerException. Only the four scalar types have a list form, and anything else, list
     * names included, returns null.
     */
    public static String getListType(String compType) {
            compType = compType.toUpperCase();
            switch (compType) {
                case "STRING": {
                    return "STRINGLIST";
                }
                case "BIGINT": {
                    return "BIGINTLIST";
                }
                case "DECIMAL": {
                    return "DECIMALLIST";
                }
                case "TIMESTAMP": {
                    return "TIMESTAMPLIST";
                }
                default: {
                    return null;
                }
            }
    }

    /**
     * Returns page link name to page id for the application. An unknown application gives an empty
     * map, while any exception is printed and gives null, so callers must handle both outcomes.
     * Two pages with the same link name leave the later id.
     */
    public static HashMap<String,Long> getPages(String appLinkName){
        try{
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            if(app == null) {return new HashMap<>();}
            HashMap<String,Long> appDetNew = new HashMap<>();
            Iterator<Application_Page> pages = app.getApplicationPage();
            while(pages.hasNext()){
                Application_Page page = pages.next();
                appDetNew.put(page.getPageLinkName(),page.getPageId());
            }
            return appDetNew;
        }catch (Exception ex){
        ex.printStackTrace();
        }
        return null;
    }
    public static String getProperAppLinkName(String currentAppLinkName,String otherAppLinkName,DelugeAppBean currentAppBean) throws Exception{

        // Underscores become hyphens, so my_app and my-app refer to the same application from here
        // on.
        otherAppLinkName = otherAppLinkName.replaceAll("_","-");
        // When the bean carries an app data-source context, its environment context alone decides
        // the name; a failure there is logged and the hyphenated name is returned unchanged.
        if(currentAppBean.getAppDSContext()!=null){
            try{
                otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName); 
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while getting development app name", e);
            }
            return otherAppLinkName;
        }
        currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
        boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
        // Only for a valid current app that is an IDE app with environments enabled does the other
        // app get mapped: an environment-enabled production app is swapped for its development
        // link name, a lookup failure keeps the given name, and every other case in this branch
        // returns null.
        if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName)){
            try{
                Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
                if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId.longValue()) && EnvironmentUtil.isProductionApp(otherAppLinkName)){
                    return EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);
                }
                }catch(Exception e){
                    logger.log(Level.SEVERE, "Exception while getting development app name",e);
                    return otherAppLinkName;
            }
            
            return null;
        }
        
        return otherAppLinkName;
    }

    /**
     * Resolves a function reference in a script, whose first part may be an application, a
     * namespace or a variable name. When it names another valid application, environment and
     * account rules decide which application is searched or return null; otherwise it is folded
     * into the namespace and the current app is searched. A function found in another app
     * registers that app as participating, after a developer edit-access check; when nothing is
     * found in an update with the new executor, participating or thread-local beans are searched.
     */
    public static Hashtable<String,Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName,String functionName,String nameSpace,Long currentAppID,Long sharedBy, boolean isNewExecute,DelugeAppBean currentAppBean) throws Exception {
        String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_","-") : appOrNameSpaceOrVarName;
        String currentAppLinkName =currentAppBean.getAppLinkName().replaceAll("_","-");
        Long appID = null;
        // A null current app id marks a call during import; on import the current app is treated
        // as not environment-enabled and the edit-access check below is skipped.
        boolean isFromImport =  currentAppID == null;
        if (appNameInScript != null && currentAppBean.isValidApp(appNameInScript) && !appNameInScript.equals(currentAppLinkName)) {
            String appToBeMapped= appNameInScript;
            if(EnvironmentUtil.isEnvironmentsEnabled()){
                boolean isCurrentAppEnvEnabled = (!isFromImport) && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);
                boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript);

                // If exactly one of the two applications has environments enabled, the reference
                // is rejected with null rather than mapped.
                if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled){
                    return null;
                }
                appToBeMapped = (isCurrentAppEnvEnabled && isOtherAppEnvEnabled)? getProperAppLinkName(currentAppLinkName,appNameInScript,currentAppBean) : appNameInScript;
            }

            // After mapping, a reference that lands on a different application is refused with
            // null when sharedBy is a dev-zone or extension account; references that stay in the
            // current app pass.
            if(!Objects.equals(currentAppLinkName,appToBeMapped) && PlatformUtil.isDevZoneOrExtensionAccount(sharedBy)){
                return null;
            }
            
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication actualApp = mmb.getApplication(appToBeMapped);
            appID = actualApp.getApplicationId();
        }
        else{
            if(appOrNameSpaceOrVarName != null){
                // Example: first part x with namespace a becomes namespace x.a, and first part x
                // with no namespace becomes namespace x, searched in the current app.
                nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace;
            }
            appID = currentAppID;
        }
        Hashtable<String,Object> functionDetails = null;
        // Without an application id nothing is queried, functionDetails stays null and only the
        // participating-app fallback further down can still answer.
        if(appID!= null) functionDetails = populateUserDefinedFunctionDetails(appID,functionName,nameSpace,sharedBy,isNewExecute);
        if (functionDetails != null && functionDetails.size() > 0) {
            Long funcAppID = (Long) functionDetails.get("appID");
            // The function lives in a different application than the current bean, which makes
            // that application a participating one.
            if(!funcAppID.equals(currentAppBean.getAppID())){
                CreatorUser creatorUser = CreatorIAMUtil.getCurrentUser();
                if(creatorUser != null && !isFromImport){
                    long loginZUID = creatorUser.getZuid();
                    // Only a developer of the current app is checked; such a user without
                    // edit-mode access to the function's app gets PopulateException
                    // userDoNotHaveEditAccessToApp, while other users skip the check.
                    if(MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource().isDeveloper(AppCreatorUtil.getCurrentUserId(loginZUID))){
                        if(!ZohoCreatorUtil.isEditModeAccessible(appID,loginZUID)){
                            throw new PopulateException("userDoNotHaveEditAccessToApp");
                        }
                    }
                }

                String funcAppLinkName = (String)functionDetails.get("appLinkName");
                // The participating bean is fetched by the current owner's ZUID and the function's
                // app link name, gets the function added, and is then registered on the current
                // bean.
                DelugeAppBean participatingAppBean = (DelugeAppBean) BeanCreationUtil.getAppBean("" + currentAppBean.getOwnerZUID(), funcAppLinkName);
                participatingAppBean.addFunction(functionDetails);
                if(participatingAppBean != null && participatingAppBean.getAppID() == null){
                    logger.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}",new Object[]{participatingAppBean.getAppLinkName(), participatingAppBean.getAppName()});
                }
                currentAppBean.addParticipatingApps(participatingAppBean);
            }
            else{
                currentAppBean.addFunction(functionDetails);
            }
            return functionDetails;
        }
        else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate() && isNewExecute){
            if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName)){
                DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
                // An already participating app answers from its own function table if it has the
                // function, otherwise the function is copied in from the thread-local app bean.
                return participatingAppBean.hasFunction(functionName,nameSpace) ? 
                participatingAppBean.getFunction(functionName,nameSpace) : getFuncFromThreadLocal(functionName,nameSpace,appOrNameSpaceOrVarName,currentAppBean,true);
            }
            else{
                return getFuncFromThreadLocal(functionName,nameSpace,appOrNameSpaceOrVarName,currentAppBean,false);
            }
        }
        return null;
    }
    /**
     * The new executor reads file-based function metadata; the older path reads the workflow
     * template tables instead. Both return null or an empty result when nothing matches.
     */
    public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace, Long sharedBy, boolean isNewExecute) {
            if(isNewExecute){
                return getUserDefinedFunctionDetailsFromFile(sharedBy,appID,functionName,nameSpace);
            }
            return populateUserDefinedFunctionDetails(appID,functionName,nameSpace);
    }
    
    /**
     * Older lookup through WebApplication, Application_Workflows, Workflow_Templates and
     * Workflow_Path, matching app id, ADMIN_STATUS (operator 1 against 10), function name and
     * path. The result holds the app link name and id, namespace, name, workflow id, return type
     * and params (sequence to type). Errors are printed and whatever was built so far is returned,
     * so a failure in the parameter query leaves a table without params.
     */
    public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID, String functionName, String nameSpace) {
            Hashtable<String,Object> functionDetails = null;
            try {
                Table table = new Table("WebApplication");
        
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                selectQuery.addSelectColumn(new Column(null, "*"));

                String baseTableColumns[] = {"APPLICATION_ID"};
                String referencedTableColumns[] = {"APPLICATION_ID"};
                Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"WORKFLOW_ID"};
                referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                baseTableColumns = new String[]{"PATH_ID"};
                referencedTableColumns = new String[]{"PATH_ID"};
                join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);

                Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
                cr = cr.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
                cr = cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
                // A null namespace is matched as an empty path, so functions at the root are
                // stored with an empty PATH.
                nameSpace = nameSpace == null ? "" : nameSpace;
                cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
                selectQuery.setCriteria(cr);

                Persistence pers = PopulationUtil.getPersistence();
                DataObject dobj = pers.get(selectQuery);
                if(!dobj.isEmpty()){
                        // Only the first matching rows are used; if several templates match, the
                        // first application workflow row in the DataObject decides.
                        Row webAppRow = dobj.getFirstRow("WebApplication");
                        Row appWorkflow = dobj.getFirstRow("Application_Workflows");
                        Row workflowTemplate = dobj.getRow("Workflow_Templates",appWorkflow);
                        Row workflowPath = dobj.getRow("Workflow_Path",workflowTemplate);
                        functionDetails = new Hashtable<>();
                        functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
                        functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
                        functionDetails.put("nameSpace", workflowPath.get("PATH"));
                        functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
                        functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
                        functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
        
                        selectQuery = new SelectQueryImpl(new Table("Template_Data"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        baseTableColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
                        referencedTableColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
                        join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TEMPLATE_ID"};
                        join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);
        
                        // The second query reads the template's variables joined to
                        // Template_Variables and NView_Variables, keeping SEQUENCE_ID compared
                        // with -1 by operator 1, sorted by ascending SEQUENCE_ID.
                        Criteria paramCr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
                        paramCr = paramCr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
                        selectQuery.setCriteria(paramCr);
                        selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
                        // Merging into the same DataObject lets getRow find each variable's
                        // Template_Data row through the related row.
                        dobj.merge(pers.get(selectQuery));
                        Iterator<Row> templateIter = dobj.getRows("Template_Variables");
                        Hashtable<Integer,String> paramDetails = new Hashtable<>();
                        while(templateIter.hasNext()){
                                Row templateVariable = templateIter.next();
                                Row templateData = dobj.getRow("Template_Data", templateVariable);
                                String paramName = (String)templateData.get("VARIABLE_NAME");
                                int seqno = (Integer) templateVariable.get("SEQUENCE_ID");
                                String paramType = (String) templateData.get("VARIABLE_TYPE");
                                // An NVIEW parameter stores a numeric form id as text in
                                // VIEW_NAME; it is parsed with Long.parseLong and the type
                                // recorded is that form's link name, so a value of 42 yields the
                                // link name of form 42.
                                if(paramType.equals("NVIEW")){
                                        Criteria c = new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), templateData.get("TEMPLATE_ID"), 0);
                                        c = c.and(new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), templateData.get("VARIABLE_NAME"), 0));
                                        Row nviewRow = dobj.getRow("NView_Variables", c);
                                        ZCForm form = BeanCreationUtil.getForm(Long.parseLong((String)nviewRow.get("VIEW_NAME")));
                                        paramType = form.getFormLinkName();
                                }
                                // Keyed by sequence number; two variables with the same number
                                // leave only the later type.
                                paramDetails.put(seqno, paramType);
                        }
                        functionDetails.put("params",paramDetails);
                }
                
            } 
            catch (Exception ex) {
                ex.printStackTrace();
            }
            return functionDetails;
    }

	// Maps a form action ("onclick", "presubmit", "onload", ...) and its mode (add, edit, delete) to a workflow type code
	public static int getFormWorkflowType(String actionType, String add_edit_delete) {
		// Both arguments are lower-cased, so case does not matter; onclick and presubmit return
		// before the mode is read, so the mode may be anything for them. Example: onValidate with
		// Edit returns 12 (EDIT_FORM_EVENT_ON_SUBMIT), and onload with delete returns -1 because
		// delete has no load code. No add-or-edit codes are produced here.
		actionType = actionType.toLowerCase();
		if(actionType.equals("onclick"))
		{
			return 51;
		}
		
		if(actionType.equals("presubmit"))
		{
			return 22;
		}
		
		add_edit_delete = add_edit_delete.toLowerCase();
		
		if(add_edit_delete.equals("add"))
		{
			if(actionType.equals("onload"))
			{
				return 3;
			}
			if(actionType.equals("onvalidate"))
			{
				return 1;
			}
			if(actionType.equals("onsuccess"))
			{
				return 2;
			}
		}
		else if(add_edit_delete.equals("edit"))
		{
			if(actionType.equals("onload"))
			{
				return 14;
			}
			if(actionType.equals("onvalidate"))
			{
				return 12;
			}
			if(actionType.equals("onsuccess"))
			{
				return 13;
			}
		}
		else if(add_edit_delete.equals("delete"))
		{
			if(actionType.equals("onvalidate"))
			{
				return 15;
			}
			if(actionType.equals("onsuccess"))
			{
				return 16;
			}
		}
		return -1;
	}
	
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm) throws Exception{
		// onuserinput gives 21 or 11 and onupdate gives 20 or 10 depending on isSubForm, while
		// onaddrow and ondeleterow give 23 and 24 whatever isSubForm says; any other word gives
		// -1.
		workflowType = workflowType.toLowerCase();
		
		if(workflowType.equals("onuserinput"))
		{
		if(isSubForm)
		{
			return 21;
		}
			return 11;
		}
		else if(workflowType.equals("onupdate"))
		{
		if(isSubForm)
		{
			return 20;
		}
			return 10;
		}
		else if(workflowType.equals("onaddrow"))
		{
			return 23;
		}
		else if(workflowType.equals("ondeleterow"))
		{
			return 24;
		}
		return -1;
	}
	
	public static boolean isFormCompAction(int actionType) {
		// True for the main-form update and user-input codes and the add-row and delete-row codes
		// of all three variants. Subform user-input codes (21, 32, 42) and 20 return false here
		// and are covered by isSubFormAction.
		if(actionType == 11 || actionType == 10|| actionType == 23|| actionType == 24||actionType == 31 || actionType == 33 || actionType == 34 || actionType == 41 || actionType == 43 || actionType == 44)
		{
			return true;
		}

		return false;
	}

	public static boolean isSubFormAction(int actionType) {
		// Only the three subform user-input codes. Row add and delete codes are not included; use
		// isSubFormRowAction for those, so 23 is false here but true there.
		if(actionType == 21 || actionType == 32 || actionType == 42)
		{
			return true;
		}

		return false;
	}
	
	public static boolean isSubFormRowAction(int actionType){
		// The int is autoboxed for the set lookup; subformRowActions is filled at class load and
		// is not modified anywhere in this class.
		return subformRowActions.contains(actionType);
	}
	
	public static boolean isDeleteAction(int actionTypeInt) {
		// 15 and 16 are the delete validate and delete success codes.
		if(actionTypeInt == 15 || actionTypeInt == 16)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isCommitAction(int actionType) {
		// The success codes of add (2), edit (13), delete (16) and add-or-edit (6), plus
		// PRE_ON_COMMIT (22), written as literals that must match those constants.
		if(actionType == 2 || actionType == 22 || actionType == 16 || actionType  == 13 || actionType == 6)
		{
			return true;
		}
		return false;
	}
	
	public static boolean isUpdateRestrictedActions(int actionType) {
		return variableUpdateRestrictedActions.contains(actionType);
	}
	
	public static boolean isDualRecordInvolvedAction(int actionType) {
		return dualRecordInvolvedActions.contains(actionType);
	}
	
	
	public static boolean isBatchWorkflow(int actionType) {
		// The three batch codes 47, 48 and 49, matching BATCH_INIT, BATCH_EXECUTE and BATCH_FINAL.
		if(actionType == 48 || actionType == 47 || actionType == 49)
		{
			return true;
		}
		return false;
	}
	
	public static String getXMLNameSpaceWithFunction(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		// Builds namespaces XML by string concatenation. With a null namespace and any functions
		// present, a default namespace entry with the functions lacking a namespace comes first;
		// each NameSpace row then adds a namespace element, with its function list only for the
		// requested namespace.
		String xmlString = "<namespaces>";
		
		// With a non-null namespace the query is already filtered to it, so only that namespace's
		// row appears in the loop below.
		DataObject dataObject = getFunctionsBasedOnNameSpace(sharedBy, appID, nameSpace);
		if(!dataObject.isEmpty() && (nameSpace == null))
		{
			xmlString += "<namespace>";
			xmlString += "<name>default namespace</name>";
			xmlString += getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, nameSpace, null, null);
			xmlString += "</namespace>";
		}
		
		Iterator<Row> itr = dataObject.getRows("NameSpace");
		
		while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			xmlString += "<namespace>";
			xmlString += "<name>"+eachNameSpace+"</name>";
			if(nameSpace != null && nameSpace.equals(eachNameSpace))
			{
				xmlString += getXMLFunctionsInNameSpace(dataObject, sharedBy, appID, eachNameSpace, null, null);
			}
			xmlString += "</namespace>";
		}
		
		xmlString += "</namespaces>";
		
		return xmlString;
	}
	
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException
	{
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
        sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), (Object)appID, 0);
        sq.setCriteria(crit);
        DataObject dataObject = pers.get(sq);
        List<String> nameSpaces = new ArrayList<String> ();
        nameSpaces.add("Default");
        Iterator<Row> itr = dataObject.getRows("NameSpace");
        while(itr.hasNext())
		{
			Row row = itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			if(!nameSpaces.contains(eachNameSpace)){
				nameSpaces.add(eachNameSpace);
			}
		}
        return new JSONArray(nameSpaces);
	}
	
	
	public static String getXMLFunctionsInNameSpace(Long sharedBy, Long appID,String nameSpace, String execType, String formCompName) throws DataAccessException {
		// The display label default namespace stands for the root and becomes null before the
		// query; a null argument throws NullPointerException at equals.
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(sharedBy, appID, nameSpace);
		return getXMLFunctionsInNameSpace(functionDet, sharedBy, appID, nameSpace, execType, formCompName);
	}
	
	public static String getXMLFunctionsInNameSpace(DataObject functionDet, Long sharedBy, Long appID, String nameSpace, String execType, String formCompName) throws DataAccessException {
		
		// Builds functions XML. With a real namespace the Custom_Workflow rows are those joined to
		// that NameSpace name, otherwise those with no NAMESPACE_ID; the text null counts as no
		// namespace. Each function gives id, name and, when it has parameters, an argument string
		// such as (<a>, <b>).
		String xmlString = "<functions>";
		Iterator<Row> itr;
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null"))
		{
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0), new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 2));
		} else {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}
		while(itr.hasNext())
		{
			//<function><id></id><name></name><argstring></argstring></function>
			Row eachFunc = itr.next();
			String tempXmlString = "";
			tempXmlString += "<function>";
			tempXmlString += "<id>"+eachFunc.get("FUNCTION_ID")+"</id>";
			tempXmlString += "<name>"+eachFunc.get("FUNCTION_NAME")+"</name>";
			boolean haveFunction = true;
			if(eachFunc.get("PARAM_LIST_ID") != null)
			{
				Criteria paramCri = new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), eachFunc.get("PARAM_LIST_ID"), 0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue", paramCri);
				// A TreeMap keyed by sequence number; repeatedly removing firstKey emits
				// parameters in ascending order, and two rows with the same number keep only the
				// later one.
				SortedMap sortedHash = Collections.synchronizedSortedMap(new TreeMap());
				while (paramsRow.hasNext())
				{
					Row eachParam = (Row)paramsRow.next();
					int seqNo = Integer.valueOf(eachParam.get("SEQUENCE_NO").toString()).intValue();
					Row paramDet = functionDet.getRow("Parameter", eachParam);
					sortedHash.put(seqNo, paramDet);
				}
				String args = "(";
				boolean continueLoop = false;
				int itrcount = 0;
				while(!sortedHash.isEmpty())
				{
					// In single mode the loop ends before a second parameter is written, so at
					// most one name appears in the argument string.
					if(itrcount > 0 && execType != null && execType.equals("single")){
						continueLoop = true;
						break;
					}
					itrcount++;
					Object key = sortedHash.firstKey();
					Row paramRow = (Row)sortedHash.remove(key);
					args += "<"+paramRow.get("PARAM_NAME")+">";
					String tempDataType = (String) paramRow.get("PARAM_TYPE");
					// With formCompName given, the first NVIEW parameter whose type is not that
					// form name drops the whole function from the output; non-NVIEW parameters are
					// not checked against it.
					if(formCompName != null && paramRow.get("NVIEW_ID")!=null ) {
						if(!formCompName.equals(tempDataType)) {
							haveFunction = false;
							continueLoop = true;
							break;
						}
					}
					else if(paramRow.get("NVIEW_ID")==null && execType!=null && execType.equals("single")) {
						continueLoop = true;
						break;
					}
					if(!sortedHash.isEmpty()){
						args += ", ";
					}
				}
				args += ")";
				tempXmlString += "<argstring><![CDATA["+args+"]]></argstring>";
				
			}
			tempXmlString += "</function>";
			// A rejected function's fragment is still built but never appended to the result.
			if(haveFunction) {
				xmlString += tempXmlString;
			}
			
		}
		
		xmlString += "</functions>";
		
		return xmlString;
	}
	
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId) throws Exception{
		// Defaults entireJson and customResponse to false.
		return getFunctionsInNameSpace(appID, nameSpace, formId, false, false);
	}
	
	public static JSONArray getFunctionsInNameSpace(Long appID,String nameSpace,Long formId, boolean entireJson, boolean customResponse) throws Exception{
		// Lists functions of an app and namespace as JSON objects with funcID as text, funcName,
		// funcReturnType and funcLanguage. Default means functions with no NAMESPACE_ID; any other
		// name is matched through a join to NameSpace. Filters: customResponse keeps MAP returns,
		// only LANGUAGE 0 functions pass, entireJson keeps only those with exactly one STRING
		// argument, and formId rejects functions whose NVIEW argument is another form.
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
        sq.addSelectColumn(new Column(null, "*"));
        sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), (Object)appID, 0);
		if("Default".equals(nameSpace)){
			crit = crit.and(new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		} else{
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
			crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}
        sq.setCriteria(crit);
        DataObject dataObject = pers.get(sq);
        
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext())
		{
			Row eachFunc = itr.next();
			// The return type is upper-cased before the MAP test and is the value reported as
			// funcReturnType.
			String functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			if(customResponse && !"MAP".equals(functionReturnType)) {
				continue;
			}
			JSONObject funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = (Integer) eachFunc.get("LANGUAGE");
				
			// Arguments are read with one or two more queries per function, even for functions
			// that are skipped afterwards.
			JSONArray argDetails = getFunctionArgs(appID, nameSpace, functionID);
			// Only LANGUAGE 0 functions can pass, so funcLanguage is always the name that
			// ZohoCreatorUtil.FunctionLanguage gives for 0.
			boolean addFunction = language == 0;

			if(addFunction && entireJson) {
				if (argDetails.length() != 1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType"))) {
					continue;
				}
			}
			
			if (argDetails.length() != 0 && addFunction) {
				for(int argSeq = 0;argSeq<argDetails.length();argSeq++) {
					JSONObject argField = argDetails.getJSONObject(argSeq);
					String dataType = (String) argField.get("dataType");
					// getFunctionArgs stores NVIEW_ID as a Long, so equals against the Long formId
					// compares values; a function with no NVIEW argument is never rejected by this
					// test.
					if("NVIEW".equals(dataType) && formId!=null && !argField.get("NVIEW_ID").equals(formId)) {
						addFunction = false;
						break;
					}
				}
			}
			if(addFunction) {
				funcDetail.put("funcID", ((Long)eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", (Object) eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);
				int functionLanguageValue = (Integer) eachFunc.get("LANGUAGE");
				String functionLanguage = ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue);
				funcDetail.put("funcLanguage", functionLanguage.toUpperCase());
				funcDetails.put(funcDetail);
			}	
		}
		
		return funcDetails;
	}
	
	
	
	public static DataObject getFunctionsBasedOnNameSpace(Long sharedBy, Long appID, String nameSpace) throws DataAccessException
	{
		DataObject dataObject;
		Persistence pers = PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));

		Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		
		sq.addSelectColumn(new Column(null, "*"));
		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
		sq.addJoin(j1);
		
		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null"))
		{
			crit = crit.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}
		
		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		sq.addJoin(j2);
		
		sq.setCriteria(crit);
		dataObject = pers.get(sq);
		
		//ParamList
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<Long>();
		while(customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID")!=null) {
				paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
			}
		}
			
		// The parameter query runs only when at least one function has a parameter list, so no
		// criterion with an empty id array is built.
		if(paramListID.size()>0) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
			paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"),paramListID.toArray(),8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"),Boolean.TRUE));
			DataObject paramObj = pers.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
	
	public static String getXMLFunctionsWithArgs(Long sharedBy, Long appID, String nameSpace, String functionName) throws Exception
	{
		// Both default namespace and the text null become a null namespace before the lookup.
		nameSpace = (nameSpace != null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace);
		
		Hashtable<String,Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy, appID, functionName, nameSpace);
		String xmlString = "<argvariables>";
		// When the function is not found, the details table is empty, paramDetail is null and the
		// result is an empty argvariables element.
		List<Map<String, Object>> paramDetail = (List<Map<String, Object>>) functionDet.get("paramDetail");
		
		if(paramDetail != null)
		{
			for(int argInd = 0;argInd<paramDetail.size();argInd++){
				Map<String, Object> eachParam = paramDetail.get(argInd);
				String paramType = (String)eachParam.get("paramType");
				
				String dataType = paramType;
				// An NVIEW parameter reports its form link name as type and NVIEW as datatype;
				// other parameters report the user-facing name from CommonUtil as type and the
				// stored PARAM_TYPE as datatype. seqid is the list index, starting at 0.
				if(eachParam.containsKey("nviewID")) {
					Long formID = (Long) eachParam.get("nviewID");
					ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
					paramType=form.getFormLinkName();
					dataType = "NVIEW";
				}
				
				xmlString += "<variable>";
				xmlString += "<name>"+eachParam.get("paramName")+"</name>";
				xmlString += "<type>"+ (dataType.equals("NVIEW") ?  paramType:CommonUtil.getVariableDatatypeInReverse(false, paramType))+"</type>";
				xmlString += "<seqid>"+ argInd+"</seqid>";
				xmlString += "<datatype>"+ dataType+"</datatype>";
				xmlString += "</variable>";
			}	
		}
		
		xmlString += "</argvariables>";
		return xmlString;
	}
	
	public static JSONArray getFunctionArgs(Long appID,String nameSpace,Long functionID) throws Exception {
		// Reads one function's parameters as JSON with paramName, dataType, type, seqid and, for
		// form parameters, NVIEW_ID. The query has no sort column, so seqid counts rows in the
		// order the DataObject returns them, which need not follow SEQUENCE_NO.
		Persistence pers = PopulationUtil.getPersistence();
		JSONArray paramDetails = new JSONArray();
		
		SelectQuery sq  = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria crit = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), (Object)functionID, 0);
		sq.setCriteria(crit);
		DataObject dataObject = pers.get(sq);
		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long)functionRow.get("PARAM_LIST_ID");
		if(paramListID != null)
		{
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			Criteria criter = new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), (Object)paramListID, 0);
			squ.addSelectColumn(new Column(null, "*"));
			Join j3 = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 1);
			squ.addJoin(j3);
			squ.setCriteria(criter);
			DataObject dataOb = pers.get(squ);
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			int seqid = 0;
			while(paramRows.hasNext())
			{
				Row paramRow = paramRows.next();
				String formLinkName = "";
				JSONObject paramDetail = new JSONObject();
				String dataType = (String)paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName", (Object) paramRow.get("PARAM_NAME"));
				Long nviewId = (Long) paramRow.get("NVIEW_ID");
				// A parameter bound to a form reports NVIEW as its data type and the form's link
				// name as its type.
				if(nviewId!=null) {
					dataType = "NVIEW";
					formLinkName =  MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID",nviewId);
				}
				paramDetail.put("dataType", dataType);
				paramDetail.put("type", dataType.equals("NVIEW") ? formLinkName:CommonUtil.getVariableDatatypeInReverse(false, dataType));
				paramDetail.put("seqid", seqid++);
				paramDetails.put(paramDetail);
			}
		}
		
		return paramDetails;
	}
	
	/**
	 * Checks whether a service handler function with the given name and namespace exists in the given app
	 * @param currentAppID
	 * @param functionName
	 * @param nameSpace
	 * @return true if such a function exists
	 * @throws DataAccessException
	 */
	public static boolean isServiceHandlerFunctionExist(Long currentAppID, String functionName, String nameSpace) throws DataAccessException {
		// Checks for a service handler function of the app with this name and namespace; an empty
		// namespace is treated as null.
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
        Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), currentAppID, 0);
        Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
        nameSpace = (nameSpace != null && nameSpace.isEmpty() ? null : nameSpace);
        Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);

        sq.addSelectColumn(new Column(null, "*"));
        Join handlerJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"),
                new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
        Join nameSpaceJoin = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
                new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);
        Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"),
                new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);
        sq.addJoin(handlerJoin);
        sq.addJoin(nameSpaceJoin);
        sq.addJoin(workflowJoin);

        sq.setCriteria(handlerCriteria.and(funcCriteria).and(nameSpaceCriteria));
        DataObject dataObject = null;
        dataObject = PopulationUtil.getPersistence().get(sq);

        // True as soon as any Custom_Workflow row came back through the joins.
        return dataObject.containsTable("Custom_Workflow");
    }

  /**
   * To get Function Details from File
   * 
   * @param sharedBy
   * @param appID
   * @param functionName - userFriendly function name(Deluge code)
   * @param nameSpace - an empty namespace is treated as null
   * @return function details, or null on error
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(final Long sharedBy, final Long appID, String functionName, String nameSpace)
  {
    // An empty namespace is folded into null so that root functions match the same way whether the
    // caller passes an empty string or null.
    Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
    nameSpace = nameSpace != null && nameSpace.isEmpty() ? null : nameSpace;
    funcCri = funcCri.and(new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
    return getUserDefinedFunctionDetailsFromFile(sharedBy, appID, funcCri);
  }

  /**
   * This method returns the Function details value, including the script, for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @param showHeader - whether the script content keeps its header.
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserFunctionDetailsFromFileOptHdr(
      final Long sharedBy, final Long functionID, final boolean showHeader)
  {
    // Asks for the script every time, with the header kept or stripped as requested.
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, true, showHeader);
  }

  /**
   * This method returns the Function details value for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID)
  {
    // Passes needScript false, but the ID-based overload it reaches always requests the script.
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, false);
  }

  /**
   * This method returns the Function details value for given Function ID.
   * 
   * @param functionID required function ID. (FUNCTION_ID).
   * @param needScript - if need getScript.
   * @return Hashtable with the info Return null based on error.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID, boolean needScript)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, functionID, needScript, true);
  }

  /**
   * Looks up the function by its ID. The script is always requested here, whatever needScript says.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long functionID, boolean needScript, boolean showHeader)
  {
    Criteria funcCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
    // No app id is passed, so the query is not narrowed to an app and the qualified name later
    // starts with thisapp.
    return getUserDefinedFunctionDetailsFromFile(sharedBy, null, funcCri, true, showHeader);
  }

  /**
   * This method returns the Function details value based on crietria paased
   *
   * @param sharedBy
   * @param currentAppID - currentAppID to decide  on appLInkName to append
   * @param funcCriteria - FUNCTION_NAME,FUNCTION_DISPLAY_NAME or any other Custom_Workflow table details.
   * @return details as Hashtable
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria)
  {
    // Passes needScript false, so the script is not loaded.
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, false);
  }

  /**
   * This method returns the Function details value based on crietria paased
   *
   * @param sharedBy
   * @param currentAppID - currentAppID to decide on appLInkName to append
   * @param funcCriteria - FUNCTION_NAME,FUNCTION_DISPLAY_NAME or any other Custom_Workflow table details.
   * @param needScript - if need getScript.
   * @return details as Hashtable
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria, boolean needScript)
  {
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, true);
  }

  /**
   * Same as the lookup by criteria, with the given header option, for application functions.
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, final Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader)
  {
    // Searches application functions, not service handler functions.
    return getUserDefinedFunctionDetailsFromFile(sharedBy, currentAppID, funcCriteria, needScript, showHeader, false);
  }

  /**
   * Looks up the function matching the criteria, either among application functions or,
   * when isPlatformHandler is set, among service handler functions.
   *
   * @return details as Hashtable, or null on error
   */
  public static Hashtable<String, Object> getUserDefinedFunctionDetailsFromFile(
      final Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler)
  {
    // Main lookup: query WebApplication, limited to non-excluded apps, to the app when given and
    // to the caller's criteria, through function, namespace and file tables. Found functions fill
    // app id and link name, file ids for LANGUAGE 0, id, name, namespace, qualified name, return
    // type, language and parameters. If no row matches, an empty table is returned, unless
    // needScript is set, where reading the missing file ids throws, is caught and null is
    // returned.
    Hashtable<String, Object> functionDetail = new Hashtable<String, Object>();
    try {
      SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
      Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
      if(currentAppID != null){
        crit = crit.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
      }
      crit = crit.and(funcCriteria);
      sq.addSelectColumn(new Column(null, "*"));
      Join j1;
      Join j2;
      if (isPlatformHandler) {
        j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
        j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
      }
      else {
        j1 = new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
        j2 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
      }

      Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);

      Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);
      sq.addJoin(j1);
      sq.addJoin(j2);
      sq.addJoin(j3);
      sq.addJoin(workflowJoin);
      
      sq.setCriteria(crit);
      // Service handler lookups go through the persistence of sharedBy; application functions use
      // the default persistence.
      DataObject dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(sq) : PopulationUtil.getPersistence().get(sq);
      if(dataObject.containsTable("WebApplication")){
        Row applicationRow = dataObject.getRow("WebApplication");
        Long appID = (Long) applicationRow.get("APPLICATION_ID");
        // With no app id given, the function's own app becomes the current one, so the comparison
        // below finds them equal and the name starts with thisapp.
        currentAppID = currentAppID == null ? appID : currentAppID;
        String appLinkName = (String) applicationRow.get("LINK_NAME");
        // Outside the platform the link name is converted by getDelugeAppNameFromLinkName before
        // use in names.
        if(!AuthUtil.isPlatform()){
          appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
        }
        // The qualified name is thisapp or the other app's name, then the namespace if any, then
        // the function name. Example: calc in namespace tax of the same app gives
        // thisapp.tax.calc; calc with no namespace in another app gives that app's name followed
        // by .calc.
        String completeFunctionName = "thisapp";
        if(currentAppID != null && !currentAppID.equals(appID)){
          completeFunctionName = appLinkName;
        }
        functionDetail.put("appID", appID);
        functionDetail.put("appLinkName", appLinkName);
        String path = "";
        if(dataObject.getRow("NameSpace") != null){
          path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
          completeFunctionName += "." + path;
        }
        Row customWorkflow = dataObject.getRow("Custom_Workflow");
        int language = (Integer) customWorkflow.get("LANGUAGE");
        String workflowName = (String) customWorkflow.get("FUNCTION_NAME");
        // Only LANGUAGE 0 functions carry fileID and WFFILE_ID; for other languages needScript is
        // forced off, because getScriptContentOfFile needs both keys.
        if(language == 0){
          Row workflowFileRow = dataObject.getRow("Workflow_Files");
          Long fileID = (Long) workflowFileRow.get("FILE_ID");
          Long workflowID = (Long) workflowFileRow.get("WORKFLOW_ID");
          functionDetail.put("fileID", fileID);
          functionDetail.put("WFFILE_ID", workflowID);
        }else{
          needScript = false;
        }
        completeFunctionName += "." + workflowName;
        functionDetail.put("functionID", customWorkflow.get("FUNCTION_ID"));
        functionDetail.put("functionName", workflowName);
        functionDetail.put("nameSpace", path);
        functionDetail.put("workflowName", completeFunctionName);
        functionDetail.put("returnType", customWorkflow.get("RETURNTYPE"));
        functionDetail.put("language", language);

        if(customWorkflow.get("PARAM_LIST_ID") != null){
          //To get the Parameter details only if there is any parameters.
          SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
          paramQry.addSelectColumn(new Column(null, "*"));
          paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
          paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
          paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));

          // The first DataObject is replaced here; everything needed from it has already been
          // copied into functionDetail.
          dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(paramQry) : PopulationUtil.getPersistence().get(paramQry);
          Iterator<Row> paramsRow = dataObject.getRows("ParameterListValue");
          Hashtable<Integer, String> argTypes = new Hashtable<Integer, String>();
          List<Map<String,Object>> paramDetails = new ArrayList<Map<String,Object>>();
          while(paramsRow.hasNext()){
            Map<String,Object> paramDetail = new HashMap<String,Object>();
            Row eachParamList = paramsRow.next();
            Row eachParamDetRow = dataObject.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
            String paramName = (String) eachParamDetRow.get("PARAM_NAME");

            String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
            // A PARAM_TYPE that is not a known type name, checked in upper case, is treated as
            // NVIEW; a parameter bound to a form is recorded by the form's link name in params and
            // by its id in nviewID.
            DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase())?DataTypes.DelugeType.fromStringType(typeStr):DataTypes.DelugeType.NVIEW;
            String paramTypeStr=paramType.getTypeAsString();
            if(eachParamDetRow.get("NVIEW_ID") != null){
              Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
              ZCForm form = BeanCreationUtil.getForm(formID);
              paramDetail.put("nviewID", formID);
              paramTypeStr=form.getLinkName();
            }
            // params is keyed by SEQUENCE_NO minus one, so the first parameter is key 0, while
            // paramDetail lists the raw PARAM_TYPE values in sorted order.
            argTypes.put(Integer.valueOf(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
            paramDetail.put("paramName", paramName);
            paramDetail.put("paramType", typeStr);
            paramDetails.add(paramDetail);
          }
          functionDetail.put("params", argTypes);
          functionDetail.put("paramDetail", paramDetails);
        }
      }
      if(isPlatformHandler)
      {  
        functionDetail.put("isHandler", true);
      }
      if(needScript){
        getScriptContentOfFile(sharedBy, currentAppID, functionDetail,showHeader);
      }
    } catch (DataAccessException | SQLException exc){
      logger.log(Level.SEVERE, exc.getMessage(), exc);
      if((exc instanceof SQLException) || (exc.getCause() instanceof SQLException))
      {
        ErrorConstants.fileError(104, "sqlErrorCause", "sqlException",-1);
      }
      return null;
    } catch (Exception ex) {
      logger.log(Level.INFO, ex.getMessage());
      return null;
    }
    return functionDetail;
  }

  /**
   * Loads the script of the function into functionDetail, as "executeContent" and "content".
   * 
   * @param sharedBy
   * @param appID
   * @param functionDetail
   * @param showHeader - if false, only the body between the outer braces is kept in "content"
   * @throws Exception
   */
  public static void getScriptContentOfFile(Long sharedBy, Long appID,final Hashtable<String,Object> functionDetail,boolean showHeader)throws Exception
  {
    // Requires fileID and WFFILE_ID in functionDetail, which only LANGUAGE 0 lookups set. A fileID
    // of 0 makes the content come from the workflow id instead. executeContent is built from the
    // raw content before the display conversions below, and content holds the converted,
    // field-swapped text.
    String nameSpace = (String) functionDetail.get("nameSpace");
    Long workflowID = Long.valueOf(functionDetail.get("WFFILE_ID").toString());
    Long fileID = Long.valueOf(functionDetail.get("fileID").toString());
    String content = null;
    if(fileID != 0L){
      content = FilePopulationUtil.generateFileContent(fileID, sharedBy, Boolean.FALSE, false);
    }else{
      content = FilePopulationUtil.generateFileContent(workflowID, sharedBy, Boolean.FALSE, false);
    }
    functionDetail.put("executeContent", getExecuteContent(content, workflowID));
    content = FilePopulationUtil.convertContent(content, false);
    content = FilePopulationUtil.swapFields(content, workflowID, appID, sharedBy, false);
    if(!showHeader)
    {
      content = content.trim();
      // Keeps only the body: after trimming, text from the last closing brace, and one character
      // before it, is cut, then everything up to the first opening brace. Example: f(){ x; }
      // becomes " x;". Content with no closing brace makes substring throw
      // StringIndexOutOfBoundsException.
      content = content.substring(0,content.lastIndexOf("}")-1);
      content = content.substring(content.indexOf("{")+1);
    }
    functionDetail.put("content", content);
  }
  
  /**
   * Converts the stored script content into its executable form.
   * 
   * @param content
   * @param workflowID
   * @return the executable content
   * @throws Exception
   */
  public static String getExecuteContent(String content, Long workflowID)throws Exception
  {
    // Four fixed steps, each taking the previous output: conversion for execution, connections as
    // strings, removal of on-premise tags, and component strings as ids.
    String executeContent = FilePopulationUtil.convertContent(content, true);
    executeContent = FilePopulationUtil.generateConnectionAsString(executeContent, workflowID);
    executeContent = WorkFlowInfoImpl.removeTagsForOnPremise(executeContent);
    executeContent = FilePopulationUtil.generateCompStrAsID(executeContent, workflowID);
    return executeContent;
  }
  
  public static DataObject getUserDefinedFunctionDetails(Long functionID)
      throws DataAccessException {
    // Returns the function row with its Application_Functions, WebApplication and NameSpace rows,
    // and merges its parameter rows sorted by SEQUENCE_NO when it has a parameter list. An unknown
    // id gives a DataObject without a Custom_Workflow row.
    SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
        new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2);
    Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"),
        new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2);
    Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
        new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.addJoin(j3);
    sq.setCriteria(new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID,
        0));
    Persistence pers = PopulationUtil.getPersistence();
    DataObject dataObject = pers.get(sq);
    Row customWorkflow = dataObject.getRow("Custom_Workflow");
    if (customWorkflow != null) {
      if (customWorkflow.get("PARAM_LIST_ID") != null) {
        Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");
        SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
        paramQry.addSelectColumn(new Column(null, "*"));
        paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"),
            new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
        paramQry.setCriteria(new Criteria(new Column("ParameterListValue", "PARAM_LIST_ID"),
            paramListID, 0));
        paramQry
            .addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
        DataObject paramObj = pers.get(paramQry);
        dataObject.merge(paramObj);
      }
    }
    return dataObject;
  }
  
  /**
   * This method will parse the criteria string and will convert into criteria object by accessing each column.
   * @param criteriaString the criteria to parse
   * @param form the form the criteria applies to
   * @return corresponding criteria object that should be used in query to evaluate, or null on error.
   */
  public static Criteria getBaseCriteria(String criteriaString,ZCForm form)
  {
    ExecutionReferencer referencer=null;
    try {
      String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
      ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy,form.getApplication());
      FormBean formBean = appBean.getFormBean(form.getFormLinkName());
      List<Long> usedAppVarIds = new ArrayList<Long>();

      // Rewrites the criteria text and collects the app variable ids it uses; this must run before
      // getVariableStoreForExec, which loads exactly those ids.
      criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);
      Hashtable workflowTempHash =  ViewUtil.getWorkflowTempHash(form.getApplication());
      HashMap<String, Object> systemProps=ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
      referencer = ExecutionUtil.getReferencerBasedApp(sharedBy,form.getApplication().getApplicationLinkName(),systemProps);
      VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds,Boolean.TRUE);
      referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
      EvalExpression evalExpr = EvalExpression.getInstance(referencer);
      // Any failure is logged and null is returned; the referencer is closed in finally either
      // way, and a failure while closing is logged without changing the result.
      Criteria cri = evalExpr.getCriteria(form.getFormLinkName(), criteriaString);
      return cri;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,e.getMessage(),e);
    }
    finally{
	    try {
		    ExecutionUtil.closeDependencies(referencer);
		  }
		  catch (Exception e) {
			logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[] {DelugeUtil.class.getName(), e.getMessage()});
		  }
    }
    return null;
  }

  public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form)
  {
    try {
      // Errors are swallowed and turned into null, whatever the overloads below do.
      return  getBaseCriteriaForCPA(criteriaString,form,false,false);
    }
    catch (Exception exception) {
      return null;
    }
  }

  public static HashMap<String,Object> getBaseCriteriaForCPA(String criteriaString,ZCForm form, boolean needTothrowExc) throws Exception
  {
	  // Keeps the form lookup by link name.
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
      // With isFormBasedRecordsFetch the form bean and its NView are found by form id, otherwise
      // by link name; the NView path casts the app bean to DelugeAppBean.
      FormBean formBean = isFormBasedRecordsFetch ? appBean.getFormBean(form.getFormId()) : appBean.getFormBean(form.getFormLinkName());
      List<Long> usedAppVarIds = new ArrayList<Long>();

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
      // The result maps criteria and join details; its usage is logged through CPAImplUtil before
      // returning.
      CPAImplUtil.logCPACriteriaUsage(returnVal);
      return returnVal;
    }
    catch (Exception e) {
      logger.log(Level.SEVERE,e.getMessage(),e);
      // Errors are logged, then rethrown only when needTothrowExc is set, otherwise null is
      // returned.
      if(needTothrowExc)
      {
        throw e;
      }
    }
    finally{
    	// Unlike getBaseCriteria, a failure while closing the referencer is not caught here and
    	// reaches the caller.
    	ExecutionUtil.closeDependencies(referencer);
    }
    return null;
  }

  /**
   * Reads a schedule's event row and its workflow file for the app. A form schedule also joins the
   * form event tables and gets one parameter, this, typed NVIEW for the event's form; a custom
   * schedule has no parameters. The result holds isCustom, eventID, fileID and the generated
   * script.
   */
  public static Hashtable<String, Object> getScheduleDetailsFromFile(DelugeAppBean appBean, Long eventID, boolean isFormSchedule) throws Exception {
  	Long appID = appBean.getAppID();
	Long ownerZUID = appBean.getOwnerZUID();
	  
	Hashtable<String, Object> scheduleDetail = new Hashtable<String, Object>();
    // Starts at -1, but both branches below overwrite it from the workflow row.
    Long fileID = -1l;
    SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
    sq.addSelectColumn(new Column(null, "*"));
    Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
    cr = cr.and(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0));
    sq.setCriteria(cr);
    if (isFormSchedule) {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Form_Event"), new Table("Form_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    else {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Custom_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Custom_Event"), new Table("Custom_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    DataObject dataObject = PopulationUtil.getPersistence().get(sq);
    if (isFormSchedule) {
      List<Map<String, Object>> paramDetails = new ArrayList<Map<String, Object>>();
      Hashtable<Integer, DataTypes.DelugeType> argTypes = new Hashtable<Integer, DataTypes.DelugeType>();
      Map<String, Object> paramDetail = new HashMap<String, Object>();
      Row formEventRow = dataObject.getRow("ZC_Form_Event");
      Long formID = (Long)formEventRow.get("FORM_ID");
      DataTypes.DelugeType paramType = DataTypes.DelugeType.fromStringType("NVIEW");
      ZCForm currentForm = BeanCreationUtil.getFormDetails(ownerZUID.toString(),appID,formID);
      Row formWFRow = dataObject.getRow("Form_Event_Workflow");
      fileID = (Long)formWFRow.get("FILE_ID");
      paramDetail.put("nviewID", formID);
      paramDetail.put("nviewName", currentForm.getFormLinkName());
      paramDetail.put("paramName", "this");
      paramDetail.put("paramType", "NVIEW");
      paramDetails.add(paramDetail);
      // Here the only parameter is keyed 1, whereas getUserDefinedFunctionDetailsFromFile keys its
      // first parameter 0.
      argTypes.put(1, paramType);
      scheduleDetail.put("params", argTypes);
      scheduleDetail.put("paramDetail", paramDetails);
    }
    else {
      Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
      fileID = (Long)customWFRow.get("FILE_ID");
    }
    scheduleDetail.put("isCustom", !isFormSchedule);
    scheduleDetail.put("eventID", eventID);
    scheduleDetail.put("fileID", fileID);
    scheduleDetail.put("content", FilePopulationUtil.generateScript(fileID, ownerZUID,appID));
    return scheduleDetail;
  }
  public static Hashtable<String, Object> getFunctionDetails(Long applicationId, Long zuid) throws DataAccessException, JSONException {
    // Groups the app's functions by namespace name, Default for none, in a LinkedHashMap in the
    // query's sort order by namespace and then function name. Each entry has name, return type,
    // ids, language, a call name and a syntax string; nameSpaces lists the non-default names and
    // hasFuncInDefault says whether any function has no namespace.
    Hashtable<String, Object> details = new Hashtable<String, Object>();
    List<String> nameSpaces = new ArrayList<String>();
    boolean hasFuncInDefault = false;
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));
    Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
    Join join2 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(join1);
    sq.addJoin(join2);
    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
    sq.addSortColumn(new SortColumn("NameSpace", "NAMESPACE", true));
    sq.addSortColumn(new SortColumn("Custom_Workflow", "FUNCTION_NAME", true));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
    Iterator<Row> customFunctions = (Iterator<Row>)dataObject.getRows("Custom_Workflow");
    LinkedHashMap<String, Object> finalFuncDetails = new LinkedHashMap<String, Object>();
    while (customFunctions.hasNext()) {
      Row customWorkFlowRow = customFunctions.next();
      JSONObject function = new JSONObject();
      Long functionid = (Long)customWorkFlowRow.get("FUNCTION_ID");
      String syntax = "";
      // One extra lookup per function to get its parameter rows.
      DataObject funcDataObj = getUserDefinedFunctionDetails(functionid);
      Iterator<Row> parameters = (Iterator<Row>)funcDataObj.getRows("Parameter");
      String returnType = (String)customWorkFlowRow.get("RETURNTYPE");
      String visibleRtnType = CommonUtil.getVariableDatatypeInReverse(false, returnType);
      String nameSpaceName = "Default";
      String functionName = (String)customWorkFlowRow.get("FUNCTION_NAME");
      int language = (Integer)customWorkFlowRow.get("LANGUAGE");
      function.put("language", language);
      function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
      if (customWorkFlowRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceId = (Long)customWorkFlowRow.get("NAMESPACE_ID");
        Criteria criteria = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
        nameSpaceName = (String)nameSpaceRow.get("NAMESPACE");
        syntax = nameSpaceName + "." + functionName;
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", "" + functionid);
        function.put("nameSpaceID", "" + nameSpaceId);
      }
      else {
        syntax = functionName;
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", "" + functionid);
        function.put("nameSpaceID", (Object) null);
      }
      function.put("funcUrlVal", syntax);
      syntax = syntax + "(";
      while (parameters.hasNext()) {
        Row paRow = parameters.next();
        String paramName = (String)paRow.get("PARAM_NAME");
        String paramType = (String)paRow.get("PARAM_TYPE");
        // Form-bound parameters keep their raw type, which is the form name, while other types are
        // shown in their user-facing name.
        if (paRow.get("NVIEW_ID") == null) {
          paramType = CommonUtil.getVariableDatatypeInReverse(false, paramType);
        }
        syntax = syntax + paramType + " " + paramName + "," ;
      }
      // Removes the trailing comma, so a function with no parameters ends as name followed by ().
      syntax = syntax.replaceAll(",$", "");
      syntax = syntax + ")";
      function.put("syntax", syntax);
      List<Object> functions = new ArrayList<Object>();
      // Later functions of the same namespace join the list already stored under that name.
      if (finalFuncDetails.containsKey(nameSpaceName)) {
        functions = (List)finalFuncDetails.get(nameSpaceName);
      }
      if (!(nameSpaces.contains(nameSpaceName)) && !("Default".equals(nameSpaceName))) {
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
    public static Hashtable<String, Object> getAppFunctionDetails(Long appID, Long zuid) throws DataAccessException {
    // Returns workflows, every function by id, and namespaces, each namespace name mapped to its
    // functions by id. TreeMaps keep ids and names sorted, and each detail table is shared between
    // both views.
    Hashtable<String, Object> mainHash = new Hashtable<String, Object>();
    SortedMap<Long, Object> workflowHash = new TreeMap<Long, Object>();
    SortedMap<String, Object> nameSpaceHash = new TreeMap<String, Object>();
    SortedMap<Long, Object> wfHash = new TreeMap<Long, Object>();
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
    Join j2 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
    Iterator<Row> appFunctions = (Iterator<Row>)dataObject.getRows("Application_Functions");
    List<String> addedNameSpace = new ArrayList<String>();
    while (appFunctions.hasNext()) {
      Row appFunction = appFunctions.next();
      Long functionID = (Long)appFunction.get("FUNCTION_ID");
      Hashtable<String, Object> functionDetail = new Hashtable<String, Object>();
      Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
      Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
      int language = (Integer)funcDetRow.get("LANGUAGE");
      if (funcDetRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceID = (Long)funcDetRow.get("NAMESPACE_ID");
        Criteria cr2 = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", cr2);
        String nameSpace = (String)nameSpaceRow.get("NAMESPACE");
        String functionName = (String)funcDetRow.get("FUNCTION_NAME");
        Long functionid = (Long)funcDetRow.get("FUNCTION_ID");
        functionDetail.put("nameSpaceID", nameSpaceID);
        functionDetail.put("nameSpace", nameSpace);
        functionDetail.put("functionID", functionid);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionid, functionDetail);
        SortedMap<Long, Object> nspaceWFHash;
        if (!(addedNameSpace.contains(nameSpace))) {
          addedNameSpace.add(nameSpace);
          nspaceWFHash = new TreeMap<Long, Object>();
        }
        else {
          // The namespace has been seen before, so its existing map is extended.
          nspaceWFHash = (TreeMap<Long, Object>)nameSpaceHash.get(nameSpace);
        }
        nspaceWFHash.put(functionid, functionDetail);
        nameSpaceHash.put(nameSpace, nspaceWFHash);
        functionDetail = new Hashtable<String, Object>();
      }
      else {
        String functionName = (String)funcDetRow.get("FUNCTION_NAME");
        functionDetail.put("functionID", functionID);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionID, functionDetail);
        wfHash.put(functionID, functionDetail);
        // Functions without a namespace share one wfHash under Default Namespace; the key exists
        // only when at least one such function does.
        nameSpaceHash.put("Default Namespace", wfHash);
      }
    }
    mainHash.put("workflows", workflowHash);
    mainHash.put("namespaces", nameSpaceHash);
    return mainHash;
  }

  public static String getActionTypeStr(int actionType) {
    // Codes with no label in eventDisplayNameHash return null.
    return eventDisplayNameHash.get(actionType);
  }

  public static List<Long> getUsedCompIDInFormula(Object[] compIDArray) {
    return getUsedCompIdInFormula(compIDArray);
  }
  
  public static List<Long> getUsedCompIDInFormula(Long compId) {
     return getUsedCompIdInFormula(new Object[]{compId});
  }

  public static List<Long> getUsedCompIdInFormula(Object[] arrayParams) {
    // Finds the components that share script files with the given ones: first the files (joined to
    // Form_Script_Workflow) using any given component, then the forms of the given components,
    // then every component those files use on those forms. Example: component 7 on form 1, used in
    // a file that also uses 8 on form 1 and 9 on form 2, gives 7 and 8. An empty array returns an
    // empty list without a query.
    logger.log(Level.INFO, ":::::API TIMEOUT DEBUG::::{0}",arrayParams);
    List<Long> usedComps = new ArrayList<Long>();
    if (arrayParams.length > 0) {
      Criteria wfCompCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), arrayParams, 8);
      List<Long> fileIDs = new ArrayList<Long>();
      SelectQuery wfCompQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
      wfCompQuery.addSelectColumn(new Column(null, "*"));
      wfCompQuery.setCriteria(wfCompCri);
      Join scriptWfJoin = new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2);
      wfCompQuery.addJoin(scriptWfJoin);
      try {
        Persistence per = PopulationUtil.getPersistence();
        DataObject scriptWfDO = per.get(wfCompQuery);
        for (Iterator<Row> rows = scriptWfDO.getRows("WF_In_File_ModuleComp"); rows.hasNext(); ) {
          Row row = rows.next();
          Long fileID = (Long)row.get("FILE_ID");
          if (!(fileIDs.contains(fileID))) {
            fileIDs.add(fileID);
          }
        }
        Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), arrayParams, 8);
        SelectQuery Query = new SelectQueryImpl(new Table("Form_Component"));
        Query.addSelectColumn(new Column("Form_Component", "FORM_ID"));
        Query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        Query.setCriteria(cri);
        DataObject Dobj = per.get(Query);
        Iterator<Row> FileCompRows = Dobj.getRows("Form_Component");
        List<Long> formIDs = new ArrayList<Long>();
        while (FileCompRows.hasNext()) {
          Row FileCompRow = FileCompRows.next();
          Long formID = (Long)FileCompRow.get("FORM_ID");
          if (!(formIDs.contains(formID))) {
            formIDs.add(formID);
          }
        }
        SelectQuery query = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria cri1 = new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileIDs.toArray(), 8);
        Join join = new Join("WF_In_File_ModuleComp", "Form_Component", new String[] { "MODULE_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
        query.addJoin(join);
        query.setCriteria(cri1.and(new Column("Form_Component", "FORM_ID"), formIDs.toArray(), 8));
        DataObject dobj1 = per.get(query);
        for (Iterator<Row> fileCompRows = dobj1.getRows("WF_In_File_ModuleComp"); fileCompRows.hasNext(); ) {
          Row fileCompRow = fileCompRows.next();
          Long compID = (Long)fileCompRow.get("MODULE_COMPONENT_ID");
          if (!(usedComps.contains(compID)))
            usedComps.add(compID); 
        }
      }
      catch (DataAccessException dae) {
    	// A database error is logged and the ids collected so far are returned, so the list may be
    	// short rather than the call failing.
    	logger.log(Level.INFO,dae.getMessage(),dae);
      }
    }
    return usedComps;
  }

  public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds,Map<Long,Object> currentFormIdVsValues) {
    // Computes values of AI-backed fields by component id. Custom OCR fields are grouped by their
    // input field and run per model afterwards; other fields run once with inputs keyed by
    // dependent field label. A failure for one field is logged and skipped, so the map may lack
    // some ids.
    MetaManagerBean  mmb = MetaManagerBeanImpl.getInstance();
    Iterator<Long> ziaItr = ziaCompIds.iterator();
    Map<Long, Object> ziafieldValues = new HashMap<Long, Object>();
    Map<ZCFormField,Set<Long>> inputVsModels = new HashMap<ZCFormField,Set<Long>>();
    while(ziaItr.hasNext()) {
    	Long ziaId = ziaItr.next();
    	try {
	    	ZCFormField ziaFld = (ZCFormField) mmb.getFormField(ziaId);
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
			if (fieldMeta.isCustomOCRField()) {
				ZCFormField inputField =  ziaFld.getZiaBaseField();
				Set<Long> models = inputVsModels.containsKey(inputField) ?  inputVsModels.get(inputField) : new HashSet<Long>();
				models.add(fieldMeta.getZiaModelId());
				inputVsModels.put(inputField, models);
			} else {
				Map inputMap = new HashMap<>();
		    	for(ZCFormField fld:ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {
		    		// Dependent values are looked up by component id in the current form values; a
		    		// missing value reaches transformZiaInput as null, and for a date field that
		    		// throws and skips this field.
		    		Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
		    		inputMap.put(fld.getLabelName(), transformedInput);
		    	}
		    	Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
		    	ziafieldValues.put(ziaFld.getFormComponentId(),ziaValue);
	    	}
    	} catch(Exception e) {
    		logger.log(Level.SEVERE, "Exception while calculating Zia Field values",e);
    	}
    }
    if (!inputVsModels.isEmpty()) {
    	ZCForm form = null;
	   for (Map.Entry<ZCFormField,Set<Long>> entry : inputVsModels.entrySet()) {
	   		ZCFormField inputField = entry.getKey();
	   		try {
	   			// The form is taken once, from the first input field processed, and its field
	   			// labels map every model output to component ids.
	   			if (form == null) {
	   				form = inputField.getForm();
	   			}
	   			Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
	   			// Input fields without a value are skipped, so their models are not run.
	   			if (inputValue != null) {
		   			Map<ZCFormField,Object> inputs = new HashMap<>();
		   			inputs.put(inputField,inputValue);
		   			for(Long modelId:entry.getValue()) {
		   				Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);
		   				for(String labelName:resultMap.keySet()) {
		   					ziafieldValues.put(form.getFormField(labelName).getFormComponentId(),resultMap.get(labelName));
		   				}
		   			}
	   			}
	   		} catch(Exception e) {
	    		logger.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}",new Object[]{inputField.getFormComponentId(),e});
	    	}	   	
	   }
    }
    return ziafieldValues;
  }


	public static Object transformZiaInput(ZCFormField fld,Object fldVal) throws Exception{
		// Reshapes a value before it is sent to a model. Component type 10 is parsed as an ISO
		// date and reformatted with the app's date pattern, type 22 goes through
		// handleTimeStampField with that pattern, and anything else is returned as given.
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType) {
			case 10:
			ZCApplication zcApp = fld.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return LocalDate.parse(fldVal.toString(), DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat));
			case 22:
			zcApp = fld.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);
			default:
			return fldVal;
		}
	}

	public static Object transformZiaOutput(ZCFormField ziaField,Object val) throws Exception{
		// Inverse of transformZiaInput for results: type 10 text is parsed with the app date
		// pattern, type 22 text is parsed and converted from the app's time zone to the default
		// zone, other values pass through.
		switch(ziaField.getComponentType().getIntValue()) {
			case 10:
			ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.getDate((String)val,dateFormat);
			case 22:
			zcApp = ziaField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String)val,dateFormat);
			return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			default:
			return val;
		}
	}
  public static String getSystemColumn(String mickeyColumn) {
    // Null for any operator name not in systemFieldHash.
    return systemFieldHash.get(mickeyColumn);
  }

  public static boolean isExcludedInTable(String tableColumn){
    // True only for the added-user-id and modified-user-id columns; a null argument throws
    // NullPointerException.
    return tableColumn.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || tableColumn.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
  }

  public static boolean isRelComponent(DelugeFormComponentBean  formField){
    // Lookups, subforms and select components that are not inline count as related components.
    return formField.isLookup() || formField.isSubForm() || (formField.isSelectComponent() && !formField.isInlineComponent());
  }

  public static boolean isSystemField(DelugeFormComponentBean  formField){
    // Tests the same two user-id columns as isExcludedInTable, read from the field's column name.
    String columnName = formField.getColumnName();
    return columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
  }

  public static Hashtable getCustomActionFunctions(ZCView view, Long applicationID, Long functionId) throws Exception{
    // functionId selects the view's custom action, whose custom workflow id is the actual
    // function. The result carries the function name, its namespace path, the other application's
    // name and link name when the function lives elsewhere, and arglist, the argument source for
    // each parameter position. Without a custom workflow id an empty table is returned.
    View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
    Hashtable functionHash = new Hashtable();
    List argList = null;
    if(viewFunction.getCustomWfId() != null){
      Long functionID = viewFunction.getCustomWfId();
      DataObject functionDet = getUserDefinedFunctionDetails(functionID);
      Row appRow = functionDet.getRow("WebApplication");
      Long appID = (Long)appRow.get("APPLICATION_ID");
      if(!applicationID.equals(appID)){
        functionHash.put("applicationName",appRow.get("APPLICATION_NAME"));
        functionHash.put("applicationLinkName",appRow.get("LINK_NAME"));
      }
      Row customWorkflow = functionDet.getRow("Custom_Workflow");
      functionHash.put("functionname",customWorkflow.get("FUNCTION_NAME"));
      if(customWorkflow.get("NAMESPACE_ID")!=null){
        Row nameSpaceRow = functionDet.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),customWorkflow.get("NAMESPACE_ID"),0));
        functionHash.put("path",nameSpaceRow.get("NAMESPACE"));
      }

      Persistence persistence = AppCreatorUtil.getPersistence();
      SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
      Criteria cr1 = new Criteria(new Column("View_Function","FUNCTION_ID"),functionId,0);
      query.setCriteria(cr1);

      String[] baseCols = {"FUNCTION_ID"};
      String[] refCols = {"FUNCTION_ID"};
      Join join = new Join("View_Function","View_Fn_Seq_Config", baseCols, refCols, 1);
      query.addJoin(join);

      String[] baseCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
      String[] refCols1 = {"FUNCTION_ID","SEQUENCE_ID"};
      Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols1, refCols1, 1);
      query.addJoin(join1);

      String[] baseCols2 = {"FORM_COMPONENT_ID"};
      String[] refCols2 = {"FORM_COMPONENT_ID"};
      Join join2 = new Join("Fn_Seq_Component_Config","Form_Component", baseCols2, refCols2, 1);
      query.addJoin(join2);

      query.addSelectColumn(new Column("View_Function","*"));
      query.addSelectColumn(new Column("View_Fn_Seq_Config","*"));
      query.addSelectColumn(new Column("Fn_Seq_Component_Config","*"));
      query.addSelectColumn(new Column("Form_Component","*"));
      DataObject dataObject = persistence.get(query);
      Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
      argList = new ArrayList();
      while(itr1.hasNext()){
        Row argRow = itr1.next();
        Criteria cr3 = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),argRow.get("FUNCTION_ID"),0);
        cr3 = cr3.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),argRow.get("SEQUENCE_ID"),0));
        Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config",cr3);
        cr3 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compConfigRow.get("FORM_COMPONENT_ID"),0);
        Row formCompRow = dataObject.getRow("Form_Component",cr3);
        int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
        // Configured sequence ids start at 0 while SEQUENCE_NO starts at 1, so sequence id 0 maps
        // to parameter 1.
        Criteria cr4 = new Criteria(new Column("ParameterListValue","SEQUENCE_NO"),(Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1),0);
        Row paramListRow = functionDet.getRow("ParameterListValue",cr4);
        String variableType = "";
        String formcompname="";
        boolean isNviewParam=false;
        if(paramListRow!=null){
          Row paramRow = functionDet.getRow("Parameter",new Criteria(new Column("Parameter","PARAM_ID"),paramListRow.get("PARAM_ID"),0));
          variableType = (String)paramRow.get("PARAM_TYPE");
          if(paramRow.get("NVIEW_ID")!=null){
            isNviewParam=true;
          }
        }
        // The argument source is the text null when no component is configured, the parameter's
        // type (the form name) for a form parameter, and otherwise the component's label.
        if(formCompRow==null){
          formcompname="null";
        }
        else if(isNviewParam){
          formcompname=variableType;
        }
        else{
          formcompname=formCompRow.get("LABEL_NAME").toString();
        }
        // List.add at an index needs every seqid to be at most the current size, so the rows must
        // come with ids 0, 1, 2 and so on in order; otherwise IndexOutOfBoundsException is thrown.
        argList.add(seqid,formcompname);
      }
      functionHash.put("arglist",argList);
    }
    return functionHash;
  }

  public static boolean isArgumentPresent(Long workflowID) throws DataAccessException {
    Criteria cr = new Criteria(new Column("Workflow_Page","FILE_ID"),workflowID,0);
    // True when the page's Workflow_Page row has a parameter list.
    DataObject dataObject	=	PopulationUtil.getPersistence().get("Workflow_Page",cr);
    return(dataObject.getRow("Workflow_Page").get("PARAM_LIST_ID") == null ? false : true);
  }

  public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException {
    // Loads the page row with its parameter list, list values and parameter rows.
    SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));
    sq.addSelectColumn(new Column(null, "*"));
    sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"), workflowID, 0));
    sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
    sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
    sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
    return PopulationUtil.getPersistence().get(sq);
  }

  public static void zcloudFunctionMetaValidation(String namespace,String functionName,String returnType,List<Map<String,String>> paramInfo,boolean isUpdate) throws Exception{
    // Checks run in this order, each throwing a message key: feature enabled (create only), no
    // namespace, COLLECTION return type (create only), function name, then each parameter's name
    // and STRING type, then the count. Names must start with a letter or underscore and be at most
    // 50 characters: 1calc fails and calc_2 passes. Twenty-one valid parameters fail with
    // Param_Count_Exceeded, but an invalid parameter anywhere throws its own error first.
    if(!isUpdate && !AccountProfile.isSystemServiceFeatureEnabled(Connections.SystemService.ZOHOCLOUD)){
      throw new Exception("zcloudFunctionNotEnabled");
    }
    if(namespace!=null){
      throw new Exception("Invalid_Namespace");
    }
    if(!isUpdate && (returnType==null || !returnType.equalsIgnoreCase(DataTypes.DelugeType.COLLECTION.getTypeAsString()))){
      throw new Exception("Invalid_Return_Type");
    }
    String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,49}$";
    boolean isValidfunctionName = java.util.regex.Pattern.matches(regex,functionName);
    if(!isValidfunctionName){
      throw new Exception("Invalid_Function_Name");
    }
    int paramCount=0;
    for(int index=0;index<paramInfo.size();index++){
      paramCount++;
      Map<String,String> paramMap=paramInfo.get(index);
      if(!java.util.regex.Pattern.matches(regex,paramMap.get("paramName"))){
        throw new Exception("Invalid_Param_Name");
      }
      if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
        throw new Exception("Invalid_Param_Type");
      }
    }
    if(paramCount>20){
      throw new Exception("Param_Count_Exceeded");
    }
  }




  public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
    // Uniqueness is checked before the namespace format. A namespace must start with a letter or
    // underscore and be at most 80 characters, and a null namespace is accepted.
    if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
      throw new Exception("Duplicate_Function_Name");
    }
    boolean isValidNamespace=true;
    if(newNamespace != null){
      String regex = "^[a-zA-Z_][a-zA-Z0-9_]{0,79}$";
      isValidNamespace = java.util.regex.Pattern.matches(regex,newNamespace);
    }

    if(!isValidNamespace){
      throw new Exception("Invalid_Namespace");
    }
  }

  public static boolean isUniqueFunctionName(String functionName,String nameSpace,Long applicationId,Long functionId) throws SQLException {
    // Counts functions in the app with the same namespace and name, with the FUNCTION_ID criterion
    // using operator 1 against functionId; unique means a count of 0. A query failure is logged
    // and treated as not unique, so functionMetaValidation then reports a duplicate.
    boolean isUnique = false;
    int noOfFunctions = 0;
    Connection con = null;
    DataSet ds = null;
    RelationalAPI relapi = RelationalAPI.getInstance();
    SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
    Column countCol = new Column("Custom_Workflow","FUNCTION_ID").count();
    countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
    wfQuery.addSelectColumn(countCol);
    wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("Application_Functions"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},1));
    wfQuery.addJoin(new Join(new Table("Custom_Workflow"),new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"},1));
    Criteria crit = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),applicationId,0);
    crit = crit.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE"),nameSpace,0));
    crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_NAME"),functionName,0));
    crit = crit.and(ZCCriteria.get(new Column("Custom_Workflow","FUNCTION_ID"),functionId,1));
    wfQuery.setCriteria(crit);
    try{
      con = relapi.getConnection();
      ds = relapi.executeQuery(wfQuery, con);
      if(ds.next()){
        noOfFunctions = (int)ds.getValue("UNIQUE_FUNCTION_COUNT");
      }
      isUnique = noOfFunctions <= 0;
    }
    catch(Exception e){
      logger.log(Level.SEVERE, "Error in function name validation",e);
      isUnique = false;
    }
    finally{
      // The nested finally closes the connection even if closing the DataSet throws.
      try{
        if(ds != null){ds.close();}
      }
      finally{
        if(con != null){con.close();}
      }
    }
    return isUnique;
  }

  public static  HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app){
    // Builds the base template values: the sharer's time zone from IAM, or the default zone when
    // unknown, the current time formatted as dd-MMM-yyyy HH:mm:ss, FreeMarker static models under
    // statics, the app and a tab character.
    String userTimeZone = null;
    if(sharedByZUID!=null){
      userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID+"");
    }
    if(userTimeZone==null){
      userTimeZone = DataModelConstants.DEFAULTTIMEZONE;
    }
    Timestamp currentTime = DateTimeUtil.convertTimeZone(new Timestamp(System.currentTimeMillis()),
        DataModelConstants.DEFAULTTIMEZONE,userTimeZone);
    SimpleDateFormat ss = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    HashMap<String, Object> hashMap = new HashMap<String,Object>();
    hashMap.put("sharedByDisp",sharedByDisp);
    hashMap.put("sharedBy",sharedByZUID);
    hashMap.put("now", ss.format(currentTime));
    hashMap.put("statics", BeansWrapper.getDefaultInstance().getStaticModels());
    hashMap.put("app", app);
    hashMap.put("tab", "\t");
    return hashMap;
  }

  public static String getAppContent(Long sharedByZUID, String sharedByDisp,Long loginUserZUID,ZCApplication app) throws Exception {
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,app);
    // Keys added afterwards by putAll, from sign-in and theme data, replace any base key of the
    // same name.
    values.put("version", "1.0");
    values.put("isDefinition", false);
    values.putAll(GenerateScript.getSignInProperty(app.getApplicationId()));
    values.putAll(CustomThemeUtil.getCustomThemeData(app,sharedByZUID,loginUserZUID));
    String content = DelugeScriptUtil.getAppDefinitionStr(values);
    return content;
  }

  public static String getFormContent(Long sharedByZUID, String sharedByDisp,ZCForm form) throws Exception {
    // The form's application supplies the base values, and isDefinition is true for form content.
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,form.getApplication());
    values.put("form", form);
    values.put("isDefinition", true);
    String content = DelugeScriptUtil.getFormDefinitionStr(values);
    return content;
  }

  public static String getReportContent(Long sharedByZUID, String sharedByDisp,ZCView view) throws Exception {
    // Same pattern for a report, keyed view in the template values.
    HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID,sharedByDisp,view.getApplication());
    values.put("view", view);
    values.put("isDefinition", true);
    String content = DelugeScriptUtil.getViewDefinitionStr(values);
    return content;
  }
  public static List getRelatedListFunction(long sharedBy,long appID) throws Exception{
    // Collects functions returning MAP: first those without a namespace, then those of each
    // NameSpace row, through customFunction.
    DataObject dataObject = getFunctionsBasedOnNameSpace(sharedBy, appID, null);
    String execType=null;
    String formCompName=null;
    List functionList = new ArrayList();
    Iterator<Row> defaultNameSpaceItra = dataObject.getRows("Custom_Workflow",new Criteria(new Column("Custom_Workflow","NAMESPACE_ID"),null,0));
    customFunction(defaultNameSpaceItra, dataObject,sharedBy,appID,null,functionList);
    Iterator<Row> nameSpaceitr = dataObject.getRows("NameSpace");
    while (nameSpaceitr.hasNext())
    {
      Row row = nameSpaceitr.next();
      String nameSpace = (String)row.get("NAMESPACE");
      Iterator<Row> itr=null;
      if(nameSpace!=null&&!nameSpace.isEmpty()&&!nameSpace.equals("null"))
      {
        Long nameSpaceId = (Long)row.get("NAMESPACE_ID");
        Row nameSpaceRow = dataObject.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceId,0));
        // Functions of this namespace, found through the related NameSpace row.
        itr = dataObject.getRows("Custom_Workflow",nameSpaceRow);
      }
      customFunction(itr, dataObject,sharedBy,appID,nameSpace,functionList);
    }
    return functionList;
  }

  public static  void customFunction(Iterator<Row> itr,DataObject dataObject,Long sharedBy,Long appID,String nameSpace,List functionList) throws Exception {
    // For each function returning MAP, reads its parameters by name and namespace and adds a map
    // with id, name, return type, arguments, namespace and the converted, field-swapped script;
    // other return types are skipped.
    while(itr.hasNext()){
      Row functionRow = itr.next();
      String functionName = (String)functionRow.get("FUNCTION_NAME");
      Row wflowFileRow = dataObject.getRow("Workflow_Files",functionRow);
      boolean haveFunction = true;
      String returnType = (String)functionRow.get("RETURNTYPE");
      Boolean isListFunction = false;
      if(returnType.equals("MAP")){
        isListFunction=true;
      }
      if(isListFunction){
        Hashtable<String, Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy,appID,functionName,nameSpace);
        List<Map<String,Object>> paramDetail=(List)functionDet.get("paramDetail");
        List variableList = new ArrayList();
        if(paramDetail!=null){
          for(int argInd=0;argInd<paramDetail.size();argInd++){
            Map<String,Object> eachParam = paramDetail.get(argInd);
            String paramType = (String)eachParam.get("paramType");
            String dataType=paramType;
            if(eachParam.containsKey("nviewID")){
              Long formID = (Long)eachParam.get("nviewID");
              ZCForm form = BeanCreationUtil.getFormDetails(""+sharedBy,appID,formID);
              paramType=form.getFormLinkName();
              dataType="NVIEW";
            }
            HashMap<String, Object> variableMap = new HashMap<String,Object>();
            variableMap.put("name", eachParam.get("paramName"));
            variableMap.put("type", dataType.equals("NVIEW")?paramType:CommonUtil.getVariableDatatypeInReverse(false,paramType));
            variableMap.put("seqid", argInd);
            variableMap.put("dataType",dataType);
            variableList.add(variableMap);
          }
        }
        // The file id is read from the Custom_Workflow row and used to generate the script.
        Long fileID = (Long) functionRow.get("FILE_ID");
        Long workflowID=(Long) functionRow.get("FUNCTION_ID");
        String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
        HashMap functionMap = new HashMap();
        functionMap.put("functionId",workflowID);
        functionMap.put("functionName",functionName);
        functionMap.put("functionReturnType",returnType);
        functionMap.put("functionArugument",variableList);
        functionMap.put("functionNameSpace",nameSpace);
        functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,sharedBy,false));
        functionList.add(functionMap);
      }
    }
  }

  public static DataObject getFunctionsBasedOnNameSpaceForRl(Long sharedBy,Long appID,Long workflowId)throws DataAccessException
  {
    Persistence pers =PopulationUtil.getPersistence();
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    Criteria crit = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]
        {
            "FUNCTION_ID"
        }, new String[]
        {
            "FUNCTION_ID"
        }, 2);
    sq.addJoin(j1);

    if(workflowId!=null)
    {
      crit=crit.and(new Criteria(new Column("Custom_Workflow","FUNCTION_ID"),workflowId,0));
    }
    Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]
        {
            "NAMESPACE_ID"
        }, new String[]
        {
            "NAMESPACE_ID"
        }, 1);
    sq.addJoin(j2);
    sq.setCriteria(crit);
    DataObject dataObject = pers.get(sq);
    Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
    List<Long> paramListID = new ArrayList();
    while(customWorkflows.hasNext()){
      Row customWorkflow = customWorkflows.next();
      if (customWorkflow.get("PARAM_LIST_ID") != null) {
        paramListID.add((Long)customWorkflow.get("PARAM_LIST_ID"));
      }
    }
    if(paramListID.size() > 0){
      SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
      paramQry.addSelectColumn(new Column(null, "*"));
      paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] {"PARAM_ID"},new String[] {"PARAM_ID"}, 2));
      paramQry.setCriteria(new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"), paramListID.toArray(), 8));
      paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue","SEQUENCE_NO"),true));
      DataObject paramObj = pers.get(paramQry);
      dataObject.merge(paramObj);
    }
    return dataObject;
  }

    public static HashMap getRelatedListFunction (Long sharedBy, long appID, long workflowID) throws Exception {
        // Returns details of one function for related lists; a null sharedBy falls back to the
        // current space id. Only a MAP-returning function fills the map, otherwise it stays empty,
        // and functionId is the workflowID argument.
        sharedBy  = sharedBy == null ? AppCreatorUtil.getZohoSpaceId() : sharedBy;
        DataObject dataObject = getFunctionsBasedOnNameSpaceForRl(sharedBy, appID, workflowID);
        Iterator<Row> customWorkflowItra = dataObject.getRows("Custom_Workflow");
        HashMap functionMap = new HashMap();
        while (customWorkflowItra.hasNext()) {
            Row functionRow = customWorkflowItra.next();
            String functionName = (String) functionRow.get("FUNCTION_NAME");
            dataObject.getRow("Workflow_Files", functionRow);
            String nameSpace = null;
            if (functionRow.get("NAMESPACE_ID") != null) {
                Row nameSpaceRow = dataObject.getRow("NameSpace", functionRow);
                nameSpace = (String) nameSpaceRow.get("NAMESPACE");
            }
            boolean haveFunction = true;
            String returnType = (String) functionRow.get("RETURNTYPE");
            Boolean isListFunction = false;
            if( returnType.equals("MAP")){
            		isListFunction = true;
                Hashtable<String, Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy, appID, functionName, nameSpace);
                List<Map<String, Object>> paramDetail = (List) functionDet.get("paramDetail");
                List variableList = new ArrayList<>();
                if ((paramDetail != null)){
                    for (int argInd = 0; argInd < paramDetail.size(); argInd++) {
                        Map<String, Object> eachParam = paramDetail.get(argInd);
                        String paramType = (String) eachParam.get("paramType");
                        String dataType = paramType;
                        if(eachParam.containsKey("nviewID")){
                            Long formID = (Long)eachParam.get("nviewID");
                            ZCForm form = (ZCForm)BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
                            paramType = form.getFormLinkName();
                            dataType = "NVIEW";
                        }
                        HashMap<String,Object> variableMap = new HashMap();
                        variableMap.put("name",eachParam.get("paramName"));                    
                        variableMap.put("type", (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(false, paramType)));
                        variableMap.put("seqid",argInd);
                        variableMap.put("dataType",dataType);
                        variableList.add(variableMap);
                    }
                }
                Long fileID = (Long) functionRow.get("FILE_ID");
                String content = FilePopulationUtil.generateFileContent(fileID, sharedBy, false,false);
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false), workflowID, appID, sharedBy,false));
	        }
        }
        return functionMap;
    }
    


    public static Boolean getIsSpecialComponent(Integer componentType){
        // Only component type 38 counts as special.
        switch(componentType){
            case 38:
                return true;
            default:
                return false;
        }
    }
    
    
    public static void executeOnCommit (App_Workflow_Actions wfAction, FormRecordContext formRecordContext,  List wfInstanceList,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash,Hashtable workflowTemplateVars) throws Exception
    {
        Hashtable workflowTempHash = new Hashtable();
        LiveUpdateContext mainContext = (LiveUpdateContext) formRecordContext.getMainContext();
        
        Long pk = (Long) formRecordContext.getRecordPKId();
        String adminUserDisp = mainContext.getSharedByDisp();
        String adminMailID = mainContext.getAdminUserMailId();
        String loginUserDisp = mainContext.getLoginUserName();
        String loginMailID = mainContext.getLoginUserMailId();
        String ipAddress = mainContext.getIpAddress();
        
        String adminUserZuid = mainContext.getSharedBy();
        
        int customProcessType = wfAction.getCustomProcessType();
        DataObject formDetailsDO = (DataObject) formRecordContext.getFormDetailsDO();
        DataObject toaddObject = (DataObject) formRecordContext.getGlobalDO();
        DataObject resultantObject = (DataObject) formRecordContext.getRecordContextValObj().getResultantObject();
        
        clientObject.setActionScriptType(customProcessType);
        
        // Stored in the caller's table before the branch, so it reaches type 16 directly and the
        // other types only through getFieldValuesString.
        workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
        
        if(customProcessType != 16) //FIELD_VALUES is not set for customProcessType 16
        {
        		 String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk);
            workflowTempHash.put(DataModelConstants.FIELD_VALUES, fieldValues);
            workflowTempHash.put("this", pk);
        }
        else
        {
            workflowTempHash = workflowTemplateVars;
        }
        
        Long workflowID = wfAction.getWorkflowTemplateId();
        String message = "";

        ExecuteWorkFlow exec = new ExecuteWorkFlow();
        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);

        try {
            exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));

            if(customProcessType != 16)//generated JS is read only when customProcessType is not 16
            {
                message = exec.getMessage().getGeneratedJS();

                // An existing generatedJs is replaced only when both the JS buffer and the new
                // message are non-empty; with no earlier value any non-empty message is stored.
                if(workflowReturnHash.get("generatedJs")!=null){
                    String jsBufferStr = exec.getMessage().getJSBufferString();
                    if(!jsBufferStr.equals("")&&(message!=null&&!message.equals(""))){
                        workflowReturnHash.put("generatedJs", message);
                    }
                }
                else{

                    if(message!=null&&!message.equals("")){
                        workflowReturnHash.put("generatedJs", message);
                    }


                }
            }
        }
        catch (WorkEngineException te) {
            logger.log(Level.INFO,":::: APP SCRIPT UTIL -- STACK TRACE :::: " + te.getStackTrace());
            throw te;

        }
       
        catch (Exception e) {
            // Other exceptions are logged and the method returns normally; the finally block still
            // appends the print log, 0L and the type.
            logger.log(Level.SEVERE, "Exception", e);
            return;
        }
        finally {

            wfInstanceList.add(exec.getMessage().getPrintLogMap());
            wfInstanceList.add(0l);
            wfInstanceList.add(customProcessType);

        }
        

    
    }


    public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction, ZCFormField formField,Long appId, FormRecordContext formRecordContext ,Long pk, ClientInterfaceImpl clientObject,List wfInstanceList) throws DataAccessException,WorkEngineException
    {    
        LiveUpdateContext mainContext = (LiveUpdateContext) formRecordContext.getMainContext();
        HashMap returnMap = new HashMap();
        mainContext.getSharedBy();
        ZCForm form = mainContext.getForm();
        Long formCompId = formField.getFormComponentId();
        String fieldName = formField.getDisplayName();
        formField.getLabelName();
        ExecuteWorkFlow exec = null;
        Hashtable workflowTempHash = new Hashtable();
        String formName = "this";
        workflowTempHash.put(formName, pk);
        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(),mainContext.getIpAddress());
        
        String errorMsg = "";
        String appLinkName = null;
        String dateFormat = null;
        String timeZone = null;
        String jarPath = null;
        try{
            clientObject.setFormComponentId(formCompId);
            clientObject.setActionScriptType(10);
            exec = new ExecuteWorkFlow();
            exec.start("appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
        } 
            catch (WorkEngineException e) {
            
            HashMap ErrorMap = new HashMap();
            AppLogsUtil.formFieldActionLog(appId, form.getFormId(), formCompId, AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE, e,ErrorMap);
            throw e;

            }
            catch (Exception e) {
                returnMap.put("errorMessage","Error at on update script for the field <b>\"" + fieldName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
                logger.log(Level.SEVERE, "Exception", e);
                return returnMap;
            }
            finally{
                List wfInstance = new ArrayList();
                // Unlike executeOnCommit, which appends three flat entries, this appends one list
                // of five: print log, 0L, 10, field name and an error text that stays empty here.
                if(exec != null) 
                {
                    wfInstance.add(exec.getMessage().getPrintLogMap());
                    wfInstance.add(0l);
                    wfInstance.add(10);
                    wfInstance.add(fieldName);
                    wfInstance.add(errorMsg);
                    wfInstanceList.add(wfInstance);
                    
                }
            }
            return returnMap;
        }
    
    
    public static HashMap executeOnSubmit(FormRecordContext formRecordContext,Hashtable workflowTemplateVars,List wfInstanceList,ClientInterfaceImpl clientObject,App_Workflow_Actions appWorkflowAction) throws DataAccessException,WorkEngineException
    {              
        DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
        Hashtable mulValTable = formRecordContext.getMultiValueTable();
        Long workflowid = appWorkflowAction.getWorkflowTemplateId();
        Criteria templateWFCri = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowid, 0);
        DataObject localObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri);
        Row templateRow = localObject.getRow("Workflow_Templates");
        HashMap onSubmitHash = new HashMap();
        if (templateRow != null) {
            Long workflowID = (Long) localObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            try {
                exec.start("appcreatorgen", workflowID, workflowTemplateVars, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
                WorkFlowMessage wfMessage = exec.getMessage();
                workflowTemplateVars.keys();
                // copy the values the workflow left for each form component back into the template variables
                if (formDetailsDO.containsTable("Form")) {
                    Iterator it = formDetailsDO.getRows("Form");
                    while (it.hasNext()) 
                    {
                        Row formRow = (Row) it.next();
                        DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long) formRow.get("FORM_ID"), true);
                        Iterator itt = formComponent.getRows("Form_Component");
                        while (itt.hasNext()) 
                        {
                            Row formComponentRow = (Row) itt.next();
                            String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
                            String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
                            // Values are read by the template's workflow name and the label with
                            // spaces replaced.
                            Object value = wfMessage.getTemplateData((String) localObject.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"), labelName);
                            if (value != null) {
                                Integer type = (Integer) formComponentRow.get("COMPONENT_TYPE");
                                String colName = "";
                                String tableName = "";
                                // For types 12 and 13 the table and column come from the
                                // referenced component, found through Form_Select_Option.
                                if (type.equals(12) || type.equals(13)) {
                                        Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                                        Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk);
                                        DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
                                        Row refFormCompRow = refFormCompDO.getRow("Form_Component");
                                        tableName = AppCreatorUtil.getTableNameOfForm((Long) refFormCompRow.get("FORM_ID"));
                                        colName = (String) refFormCompRow.get("COLUMN_NAME");
                                } else {
                                    tableName = (String) formRow.get("TABLE_NAME");
                                    colName = (String) formComponentRow.get("COLUMN_NAME");
                                }
                                // Type 22 values arriving as java.sql.Date become Timestamps, and
                                // type 10 values arriving as Timestamps become java.sql.Date;
                                // other values of those types are stored as they are.
                                if (type.equals(22)) {
                                    if (value instanceof java.sql.Date) {
                                        java.sql.Date oldValue = (java.sql.Date) value;
                                        Timestamp newValue = new Timestamp(oldValue.getTime());
                                        workflowTemplateVars.put(labelName, newValue);
                                    }
                                    else
                                    {
                                        workflowTemplateVars.put(labelName, value);
                                    }
                                } else if (type.equals(10)) {
                                    if (value instanceof java.sql.Timestamp) {
                                        java.sql.Timestamp oldValue = (java.sql.Timestamp) value;
                                        java.sql.Date newValue = new java.sql.Date(oldValue.getTime());
                                        workflowTemplateVars.put(labelName, newValue);
                                    }
                                    else
                                    {
                                        workflowTemplateVars.put(labelName, value);
                                    }
                                } else if (value instanceof BigDecimal) 
                                {
                                   
                                    // A BigDecimal is stored, as a Double, only when the column is
                                    // DOUBLE; otherwise the variable keeps its earlier value.
                                    String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
                                    if (dataType.equals("DOUBLE")){
                                        Double d = ((BigDecimal) value).doubleValue();
                                        workflowTemplateVars.put(labelName, d);
                                    }
                                        
                                } else if (value instanceof ArrayList) {
                                    String[] str = new String[((List) value).size()];
                                    for (int i = 0; i < ((List) value).size(); i++) {
                                        str[i] = "" + ((List) value).get(i);
                                    }
                                    // List values become a String array in mulValTable plus the
                                    // raw list in the variables, and both happen only when
                                    // mulValTable exists.
                                    if(mulValTable != null){
                                        mulValTable.put(labelName, str);
                                        workflowTemplateVars.put(labelName, value);
                                        
                                    }

                                } 
                                else {
                                    workflowTemplateVars.put(labelName, value);
                                }
                                
                                
                            }
                            else if(wfMessage.isTemplateVariable((String) localObject.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName))
                            {
                            
                                // A declared variable left null is removed, except the
                                // record-link, added, modified and IP address system labels.
                                if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && !labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
                                {
                                    workflowTemplateVars.remove(labelName);
                                    if(mulValTable != null)
                                    {
                                        mulValTable.remove(labelName);
                                    }
                                }
                                
                            }
                        }
                    }
                }
                String message = exec.getMessage().getGeneratedJS();
                if (exec.getMessage().getStatus() == 0) 
                {
                    onSubmitHash.put("Status", true);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                } else {
                    onSubmitHash.put("Status", false);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                }
            }
            catch (WorkEngineException te) {
                throw te;
            }
            catch (Exception e) 
            {
                logger.log(Level.SEVERE, "Exception", e);
                // Errors other than WorkEngineException are wrapped in DataAccessException with
                // the same message.
                throw new DataAccessException(e.getMessage());
            }
            finally
            {

                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(0l);
                wfInstanceList.add(appWorkflowAction.getCustomProcessType());

            }
        }
        return new HashMap();

    }


   public static void printResultantLogger(Resultant res){
       // Logs each entry at INFO through the consumer overload.
       printResultantLogger(res, logger::info);
   }
    public static void printResultantLogger_Severe(Resultant res){
        // Same, at SEVERE.
        printResultantLogger(res, logger::severe);
    }

    public static void printResultantLogger(Resultant res, Consumer<String> logLevel){
        // Each logger entry is written as Log::: followed by type, # and message; a null list
        // writes nothing.
        if(res.getLoggers() != null){
            res.getLoggers().stream()
                .map(each -> "Log:::"+each.getType()+"#"+each.getMessage())
                .forEach(logLevel);
        }
    }

    public static boolean isValidCriteria(String criteriaString, ZCForm form) {
		// Evaluates the criteria text with the same setup as getBaseCriteria and returns false if
		// any step throws; a failure while closing the referencer is logged without changing the
		// result.
		boolean isValid = true;
		ExecutionReferencer referencer = null;
		try {
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy , form.getApplication());
			FormBean formBean = appBean.getFormBean(form.getFormLinkName());
			List<Long> usedAppVarIds = new ArrayList<Long>();
			criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);

			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(form.getApplication());
	        HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
	        referencer = ExecutionUtil.getReferencerBasedApp(sharedBy, 
	        							  form.getApplication().getApplicationLinkName(), systemProps);

			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds, Boolean.TRUE);
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			evalExpr.evaluateCriteria(criteriaString);
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			isValid = false;
		} finally{
			try {
				ExecutionUtil.closeDependencies(referencer);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[]{DelugeUtil.class.getName(), e.getMessage()});
			}
		}

		return isValid;
	}

	
	public static boolean isNullValueNeededForZia(NViewComponent nviewComp){
		// True only for the listed component types; every other type returns false.
		int comptype = nviewComp.getComponentType();
		switch(comptype){
			case  5 : 
			case  6 : 
			case  7 : 
			case  10 : 
			case  12 : 
			case  19 : 
			case  22 : 
			case  30 :
				return true;
		}
		return false;
	}

	/**
	 * This method will return the corresponding Function object from the Thread local.
	 * The object is obtained from the DelugeAppBean of the given app.
	 */
	public static Hashtable<String,Object> getFuncFromThreadLocal(String funcName,String nameSpace,String appName,DelugeAppBean currentAppBean,boolean isAppPresent)
	{
		try
		{
			// The app name is hyphenated for the thread-local lookup. With isAppPresent the
			// function and its lazy tree are copied into the participating bean, under ns.fn or
			// fn; otherwise the thread-local bean itself becomes participating. Any failure,
			// including a missing bean, is logged and null is returned.
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_","-"));
			if(isAppPresent)
			{
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				String completeFuncName = nameSpace != null ? nameSpace+"."+funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			}
			else
			{
				if(appFromThreadLocal!=null && appFromThreadLocal.getAppID() == null){
					logger.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}",
							new Object[]{appFromThreadLocal.getAppLinkName(),appFromThreadLocal.getAppName()});
				}
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while fetching function details from Thread Local",e);
		}
		return null;
	}
	
	/**
	 * This method will return the content of the given file as byte array
	 * @param maxSize File size greater than this maxSize is forbidden
	 */
	public static byte[] getDocumentContent(String appOwnerZuid, String appOwnerDisp, String filePath, boolean value,
			int maxSize) throws Exception {
		InputStream fileStream = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value);
		// The source stream is wrapped with a limit of maxSize before it is read into a byte
		// array.
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}

	public static List<String> addColumnsToSelectQuery(NView nview, NViewComponent nviewComp, SelectQuery selectQuery){
		// Always adds the primary key and based-id columns. A lookup whose referenced component is
		// on this NView is replaced by that component, whose column is added unless it is the
		// based-id column. The names are returned in the order they were added.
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
	 * This method will prepare a JSON container with the scope, app, form and action type of the current execution
	 */
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj){
		JSONObject appInfoHeader = new JSONObject();
		// Collects scope, app, form and action type, each only when present; a null referencer or
		// any error gives an object without those keys.
		try {
			if(refObj != null) {
				Long scopeID = AppCreatorUtil.getZohoSpaceId();
				if(scopeID != null) {
					appInfoHeader.put("scope_id", scopeID);
				}
				Long appID = refObj.getSymbolTable() != null ? refObj.getSymbolTable().getAppID() : null;
				if(appID != null) {
					appInfoHeader.put("app_id", appID);
				}
				Long formID = refObj.getRunTimeForm() != null ? refObj.getRunTimeForm().getFormID() : null;
				if(formID != null) {
					appInfoHeader.put("form_id", formID);
				}
				Integer actionType = refObj.getExternal() != null ? 
										(refObj.getExternal().getSystemProperties() != null ? Integer.valueOf(refObj.getExternal().getSystemProperties().getActionType()) : null) 
										: null;
				if(actionType != null) {
					appInfoHeader.put("action_type", actionType);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);
		}
		return appInfoHeader;
	}
	
	public static Object getProperFilePath(Object filePath, DelugeFileSource delugeDataSource, int compType, boolean isSubformField){
		JSONObject fileDetails = null;
		// A subform value arrives as JSON text and is parsed, returning the original value when it
		// is not JSON; a JSONObject is used as given, and any other value is returned unchanged.
		if(isSubformField && filePath != null){
			try{
				fileDetails = new JSONObject((String) filePath);
			} catch(JSONException e){
				return filePath;
			}
		} else if(filePath instanceof JSONObject){ 
			fileDetails = (JSONObject) filePath;
		} else {
			return filePath;
		}
		String completeFilePath = AppCreatorUtil.getFilepath(fileDetails);
		// component type 20 keeps only the image name
		String actualFilePath = (compType == 20) ? FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		return completeFilePath;
	}
	
	/**
	 * This method will determine whether the code is running in live edit or not
	 */
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest(); // retrieving request from threadLocal
		if(request == null) {
			logger.log(Level.SEVERE, "isNewLive() request object is null"); //No I18N
			return true; // without a request object it is treated as live
		}
		return com.zoho.creator.live.errorhandler.ErrorUtil.isLiveModeRequest(request);
	}
	
	/**
	 * This method will determine whether the file size limitation feature is enabled
	 */
	public static boolean isFileSizeLimitation() {
		return FeatureUtil.isFeatureEnabled(538);
	}
	
	public static Map<String,Object> loadAndGetBuiltinLimtations(){
		CreatorUserExecutionDetailsImpl creatorUserExecutionDetailsImpl = CreatorUserExecutionDetailsImpl.getInstance();
		Map<String, Object> buildInTasksLimitation = (creatorUserExecutionDetailsImpl).getBuiltInTasksLimitation();
		return buildInTasksLimitation;
	}
	
	public static HashSet<String> getAllAppsList() throws Exception {
		HashSet<String> appsList = new HashSet<String>();
		// Link names of all apps not excluded by the basic filter; a database error is logged and
		// rethrown.
		SelectQuery sq = new SelectQueryImpl(new Table("WebApplication")); 
		sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication", "STATUS"));
		sq.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try
		{	
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");

			while(rowItr.hasNext())
			{
				Row eachRow = rowItr.next();
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
			return appsList;

		}
		catch (DataAccessException e)
		{
			logger.log(Level.SEVERE,"Exception while fetching appsList :: ",e);
			throw e;
		}
	}
	
	private static boolean isPositionColNeeded(RelatedFormComponentBean relComp) throws Exception {
		// Positions are needed for a subform with sort type 3, or for a bidirectional lookup whose
		// other side is such a subform.
		if(relComp.isSubForm() && relComp.getSortType().intValue() == 3) {
			return true;
		}else if(relComp.isLookup()) {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
			return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm() 
					&& ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()).intValue() == 3;
		}else {
			return false;
		}
	}
	
	public static void deleteOldRelRows(String relTableName, String pkColName, Long mainPK) throws DataAccessException {
		// Deletes every row of the relation table whose key column equals mainPK.
		PopulationUtil.getPersistence().delete(new Criteria(new Column(relTableName, pkColName), mainPK, 0));
	}
	
	public static List<HashMap<String, Object>> getRelRowDetailsList(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception{
		// Builds one row map per new key: the form key column set to mainPK, the relation column
		// set to the key, plus POSITION when needed. Example: mainPK 10 and keys 5 and 6 give two
		// maps with 10 and 5, then 10 and 6. A single value, even null, gives one map.
		List<HashMap<String, Object>> rowDetailsList = new ArrayList<>();
		List<Long> seqList = null;
		NView form = formComponent.getNView();
		boolean isPositionColNeeded = Util.isRelatedComponent(formComponent) && isPositionColNeeded((RelatedFormComponentBean) formComponent);
		if(formComponent.isRefCompSingleSelect()) {
			// deleting existing relRows that refer to the new PKs
			try {
				// For a single-select reference, existing relation rows pointing at any of the new
				// keys are deleted first, a list using operator 8 with an array and a single key
				// operator 0; null skips the delete.
				if(newPKs != null){ // so we dont delete null row
					int operator = newPKs instanceof List ? 8 : 0;
					Object newPK = newPKs instanceof List ? ((List)newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(new Criteria(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), newPK, operator));
				}
			} catch (DataAccessException e) {
				logger.log(Level.INFO,"Not able to add record incase of lookup"+e.getMessage());
				throw e;
			}
			
		}
		String relPKColumn;
		// The relation column is the self-lookup key, the referenced component for user fields, or
		// the referenced NView key.
		if(formComponent.isSelfLookUp()){
			relPKColumn = formComponent.getSelfLookUpRelPK();
		} else if(formComponent.isUsersField()) {
			relPKColumn = formComponent.getRefNViewComp();
		} else {
			relPKColumn = formComponent.getRefNViewPK();
		}
		if(isPositionColNeeded) {
			seqList = getPositionVal(formComponent.getComponentID(), newPKs, mainPK);
		}
		if(newPKs instanceof List){
			List<Long> valList = (List<Long>)newPKs;
			for(int valInd=0; valInd < valList.size(); valInd++){
				HashMap<String, Object> rowDetail = new HashMap<>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if(isPositionColNeeded) {
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
		}else{
			HashMap<String, Object> rowDetail = new HashMap<>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if(isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}
		return rowDetailsList;
	}
	
	private static List<Long> getPositionVal(Long formCompId, Object newPKs, Long mainPK) throws Exception{
		// For a bidirectional lookup to a subform, positions come from that subform, anchored at
		// the first new key; otherwise from this field, anchored at mainPK. One new position is
		// asked for per key, at the end.
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		Long subFormMappedMainPK = null;
		ZCFormField customSortedSubformField;
		if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()){
			customSortedSubformField = formField.getOtherSideComponent();
			if(newPKs instanceof Long) {
				subFormMappedMainPK = (Long) newPKs;
			}else if(newPKs instanceof List) {
				subFormMappedMainPK = (Long) ((List) newPKs).get(0);
			}
		}else{
			customSortedSubformField = formField;
			subFormMappedMainPK = mainPK;
		}
		Long subformCompID = customSortedSubformField.getFormComponentId();
		int pkSize = (newPKs instanceof List) ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}
	
	@SuppressWarnings("deprecation")
	public static void populateUsingDOB(String relTableName, List<HashMap<String, Object>> rowDetailsList) throws DataAccessException {
		// All rows go into one DataObject and are added with a single call.
		Persistence pers = PopulationUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
		for(HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);
			for(String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dobj.addRow(lkpRow);
		}
		pers.add(dobj);
	}
	
	public static void constructAndAddRelatedCompQuery(String relTableName, List<HashMap<String, Object>> rowDetailsList, List<Query> queries) throws DataAccessException {
		// Appends one insert query per row map; a null table name is logged and no query is added.
		if(relTableName != null) {
			for(HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for(String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				((List) queries).add(insQry);
			}
		}else {
			logger.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}
	
	public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		// Logs only when a String is longer than the field's maximum length; inline subform fields
		// also log the parent subform field and its form. Any exception is logged and swallowed.
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			if(value instanceof String) {
				int inputLength = ((String) value).length();
				if(inputLength > maxLength) {
					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String componentType = zcFormField.getComponentType().getStringValue();
					if(zcFormField.getForm().isInlineSubForm()) {
						ZCFormField subFormField =	zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						formLinkName = subFormField.getForm().getFormLinkName();
						logger.log(Level.SEVERE, "SQL STRICT MODE ENABLE ANALYSIS :: Max Length exceeded for the field : {0}, Form : {1}, SubForm field label name: {2}, Field label name : {3}, Input length: {4}, Max length: {5}, Source: Deluge",
							new Object[]{componentType, formLinkName, subFormFieldLabelName, fieldLabelName, inputLength, maxLength});
					} else {
						logger.log(Level.SEVERE, "SQL STRICT MODE ENABLE ANALYSIS :: Max Length exceeded for the field : {0}, Form : {1}, Field label name : {2}, Input length: {3}, Max length: {4}, Source: Deluge",
							new Object[]{componentType, formLinkName, fieldLabelName, inputLength, maxLength});
					}
				}
			}
		}catch(Exception ex) {
			logger.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	
	public static void printMaxLengthLogger(Long formComponentId, Object value){
		// A null id returns at once; lookup failures are logged without throwing.
		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch (DataAccessException | MissingMetaObjectException e) {
			logger.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}
	/**
	 * This method will process the actualObject(input) for insert query by
	 * escaping its characters.
	 *
	 * @param actualObject
	 *            The input for insert query which needs to be processed.
	 * @return
	 *            The processed object.
	 */
	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * This method will process the actualObject(input) for update query by
	 * escaping its quotes.
	 *
	 * @param actualObject
	 *            The input for update query which needs to be processed.
	 * @return
	 *            The processed object.
	 */
	public static Object escapeQuotesForUpdateQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeQuotesForUpdateQry(actualObject);
	}
	
	/**
	 * This method validates a longitude value
	 * @param longitude
	 * @return true if the longitude value is valid
	 */
	public static boolean isValidLongitude(double longitude) {
		// Bounds are inclusive: 180 passes and 180.0001 fails; NaN fails both comparisons.
		return (longitude >= -180 && longitude <= 180);
	}

	/**
	 * This method validates a latitude value
	 * @param latitude
	 * @return true if the latitude value is valid
	 */
	public static boolean isValidLatitude(double latitude) {
		// Inclusive as well: -90 and 90 pass.
		return (latitude >= -90 && latitude <= 90);
	}
	
	public static boolean isValidCoordinates(double latitude, double longitude) {
		return isValidLatitude(latitude) && isValidLongitude(longitude);
	}
	
	public static java.util.Date getDate(String dateStr) throws ParseException {
		// Non-lenient parsing rejects out-of-range fields, such as month 13, with ParseException
		// instead of rolling them over. The Calendar round trip keeps the same milliseconds.
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Date(cd.getTimeInMillis());
	}
		
	public static java.sql.Timestamp getDateTime(String dateStr) throws ParseException {
		// Same rules with the date-time pattern, returning a Timestamp.
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Timestamp(cd.getTimeInMillis());
	}
		
	public static java.sql.Time getTime(String timeStr) throws ParseException {
		// Same rules with the time pattern, returning a java.sql.Time.
		final SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Time(cd.getTimeInMillis());
	}
	
	public static Object convertSqlToDelugeObject(String columnType, Object value) throws ParseException {
		// For DATE, DATETIME and TIME the value is formatted with the matching pattern and parsed
		// back; any difference from the input is logged at SEVERE and the parsed value is
		// returned. Other column types return the value unchanged, and a null column type throws
		// NullPointerException.
		Object tempValue;
		DateFormat simpleDateFormat;
		String sqlDateValue;
		switch (columnType) {
		case "DATE":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
			sqlDateValue = simpleDateFormat.format(value);
			value = getDate(sqlDateValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;				
		case "DATETIME":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
			sqlDateValue = simpleDateFormat.format(value);
			value = getDateTime(sqlDateValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;
		case "TIME":
			tempValue = value;
			simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
			String sqlTimeValue = simpleDateFormat.format(value);
			value = getTime(sqlTimeValue);
			if (!tempValue.equals(value)) {
				logger.log(Level.SEVERE, "Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType, tempValue.toString(), value.toString()});
			}
			break;
		}

		return value;
	}

	public static boolean isDeprecatedUrlFns(String functionName){
		// Matches getUrl, postUrl, putUrl and deleteUrl ignoring case; a null name throws
		// NullPointerException.
		return functionName.equalsIgnoreCase("getUrl")
				|| functionName.equalsIgnoreCase("postUrl")
				|| functionName.equalsIgnoreCase("putUrl")
				|| functionName.equalsIgnoreCase("deleteUrl");
	}
}
