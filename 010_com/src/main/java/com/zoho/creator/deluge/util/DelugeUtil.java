/*
 * Static helpers for the Deluge scripting layer. They map form field component types to Deluge
 * data type names and classify integer workflow action codes. They read custom function metadata
 * from the persistence tables into Hashtables, XML strings or JSON arrays, run workflow scripts
 * for commit, submit and update events, and build relation rows for lookup and subform fields.
 * Shared state is a set of static lookup maps filled once in static initializers: several are
 * wrapped unmodifiable, while the three action-code HashSets and SYSTEM_VARIABLES stay mutable.
 * SYSTEM_VARIABLES is parsed from system_variables.xml during class initialization, so a missing
 * or malformed file makes loading the class fail. Function lookups usually run a main query, then
 * load ParameterListValue and Parameter rows and read them by sequence number, and the resulting
 * detail maps are handed to DelugeAppBean instances that track the functions of the current and
 * participating apps.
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
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import java.util.Iterator;
import java.util.Objects;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.SelectQuery;
import com.zoho.deluge.error.ExecutionException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.function.CustomFunctionMeta;
import com.zoho.creator.metaobject.function.Parameter;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.error.ErrorConstants;
import java.sql.SQLException;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCFormulaField;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.DataSet;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.themes.CustomThemeUtil;
import freemarker.ext.beans.BeansWrapper;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.deluge.live.CreatorDelugeFileSource;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.recordsummary.util.FormFieldElementUtil;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.function.Consumer;
import javax.servlet.http.HttpServletRequest;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.form.validation.FormValidator;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.deluge.collectionobject.TSHashMap;
import com.zoho.deluge.connections.ConnectorStatementType;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.query.InsertQuery;
import com.zoho.deluge.query.Query;
import com.zoho.deluge.statements.ASYNCArray;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.deluge.util.Util;
import com.zoho.workengine.parser.symbolTable.NView;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;

public class DelugeUtil {
    private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

    /**
     * Deluge type names returned by the getDataType overloads and used as keys of delugeTypes and
     * displayType; the list names are exactly what getListType produces from the matching scalar
     * names, except LIST_TYPE, which getListType never returns.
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
     * Maps system variable names from OperatorConstants to the record columns they read. The
     * static block swaps it for an unmodifiable view, so any put after class initialization throws
     * UnsupportedOperationException.
     */
    private static Map<String, String> systemFieldHash = new Hashtable<String, String>();

   
    
    /**
     * Deluge type name to data model type name. NULL, TIME and NVIEW have no entry, so get returns
     * null for them. The field is not final but is replaced by an unmodifiable view once filled.
     */
    public static Map<String, String> delugeTypes = new HashMap<String, String>();

    static {
        systemFieldHash.put(OperatorConstants.MICKEY_ADMIN, DataModelConstants.COLUMN_ADDEDUSER);
        systemFieldHash.put(OperatorConstants.MICKEY_ADMINMAILID, DataModelConstants.COLUMN_ADDEDUSER_ID);
        systemFieldHash.put(OperatorConstants.MICKEY_USER, DataModelConstants.COLUMN_MODIFIEDUSER);
        systemFieldHash.put(OperatorConstants.MICKEY_USERMAILID, DataModelConstants.COLUMN_MODIFIEDUSER_ID);
        systemFieldHash.put(OperatorConstants.CURRENT_TIME, DataModelConstants.COLUMN_ADDEDTIME);
        // The wrap happens after the last put for this map; a put moved below this line would
        // throw UnsupportedOperationException.
        systemFieldHash = Collections.unmodifiableMap(systemFieldHash);
        
        delugeTypes.put(STRING_TYPE, DataModelConstants.STRING_TYPE);
        delugeTypes.put(BIGINT_TYPE, DataModelConstants.NUMBER_TYPE);
        delugeTypes.put(DECIMAL_TYPE, DataModelConstants.DECIMAL_TYPE);
        delugeTypes.put(TIMESTAMP_TYPE, DataModelConstants.DATETIME_TYPE);
        delugeTypes.put(BOOLEAN_TYPE, DataModelConstants.BOOLEAN_TYPE);
        
        // A bare LIST has no element type and is treated the same as STRINGLIST.
        delugeTypes.put(LIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
        delugeTypes.put(STRINGLIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
        delugeTypes.put(BIGINTLIST_TYPE, DataModelConstants.NUMBER_LIST_TYPE);
        delugeTypes.put(DECIMALLIST_TYPE, DataModelConstants.DECIMAL_LIST_TYPE);
        delugeTypes.put(TIMESTAMPLIST_TYPE, DataModelConstants.DATETIME_LIST_TYPE);
     


        delugeTypes = Collections.unmodifiableMap(delugeTypes);
    }
    
    /**
     * Accepts either a numeric user id or a user name: a value that parses as a long is used as
     * the id, anything else is resolved through AppCreatorAuthUtil.getUserIdForUserName. The
     * public user yields null for every sub field. subVarName is upper-cased before matching, so
     * "first_name" and "FIRST_NAME" both return the first name, and aliases such as USERNAME,
     * EMAILID and EMAIL_ID reach the same getters. An unrecognised sub field returns the original
     * userNameOrId unchanged rather than null.
     */
    public static Object getUserSubFieldValue(Object userNameOrId, String subVarName) throws DataAccessException {
    	Long userId;
    	try {
    		// A user name makes parseLong throw NumberFormatException, which sends control to the
    		// name lookup. A null argument fails with NullPointerException, and the catch block
    		// calls toString on it again, so the exception still reaches the caller.
    		userId = Long.parseLong(userNameOrId.toString());
    	} catch(Exception e) {
    		userId = AppCreatorAuthUtil.getUserIdForUserName(userNameOrId.toString());
		}
    	LOGGER.log(Level.SEVERE,"UserSubField: {0,e}",  new Object[]{subVarName});
    	MyUsers user = AppCreatorAuthUtil.getUser(userId);
    	if (user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
			return null;
    	}
		switch (subVarName.toUpperCase()) {
			case DelugeUtil.USER_NAME : 
			case DelugeUtil.DEPRECATED_USERNAME :
				return user.getUserName();
			case DelugeUtil.FIRST_NAME :
				return user.getFirstName();
			case DelugeUtil.LAST_NAME :
				return user.getLastName();
			case DelugeUtil.EMAIL :
			case DelugeUtil.DEPRECATED_EMAIL :
			case "EMAIL_ID" :
				return user.getEmailId();
			case "STATUS" : 
				return user.getStatus();
			case "ROLE" : 
				return user.getRole();
			case "ZUID" : 
				return user.getZuid();
				
			case "CONFIRMATION_STATUS" : 
				return user.getConfirmationStatus();
			// DISPLAY_NAME is the only case that leaves the MyUsers row and fetches the user again
			// from the IAM layer by ZUID.
			case DelugeUtil.DISPLAY_NAME : {
				return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
				
			}
			case DelugeUtil.MOBILE_NUMBER : 
				return user.getMobileNumber();
			case DelugeUtil.NAME :
				return user.getName();
			case "USER_ID" : 
				return user.getUserId() ;
			default :
				return userNameOrId;
		}
    }
    
  
	/**
	 * Integer action codes for workflow events. The predicate methods further down compare against
	 * raw literals equal to these values, so renumbering a constant without changing those
	 * literals silently changes their results.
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
     * Negative codes belong to executions outside form events. CUSTOM_FUNCTION (-1) is also the
     * context stored for the SCHEDULE entry and is one of the four codes for which
     * isRestrictAsyncStatement returns false.
     */
    public static final int CRITERIA = -2;
    public static final int CUSTOM_FUNCTION = -1;
    public static final int PAGE_SNIPPET = -3;
	public static final int PAGE_BTN_ACTION = -4;

    public static final int PAGE_FUNCTION = 46;
	public static final int BATCH_INIT = 47;
	public static final int BATCH_EXECUTE = 48;
	public static final int BATCH_FINAL = 49;
	public static final int ASYNC_FUNCTION = 50;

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
	 * Public, mutable sets behind isUpdateRestrictedActions, isSubFormRowAction and
	 * isDualRecordInvolvedAction. They are filled in the static block below and never wrapped, so
	 * anything that adds to them changes those checks for the whole JVM.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<>();
	public static HashSet<Integer> subformRowActions = new HashSet<>();
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<>();

	static {
		// Every subform-row event: the subform on-change codes for all three form modes and the
		// row add and delete codes for all three form modes.
		subformRowActions.addAll(Set.of(
				SUB_FORM_COMPONENT_ON_CHANGE,
				FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,
				ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,
				ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE,
				ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW));

	    // Codes reported by isUpdateRestrictedActions: load, user-input and validate events, page
	    // snippets and page functions, FORMULA, CRITERIA and the three batch stages.
	    variableUpdateRestrictedActions.addAll(Set.of(EDIT_FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD,
																						FORM_EVENT_ON_LOAD,	FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE,
																						ON_EDIT_FORM_COMPONENT_ON_CHANGE,
																						FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT,
																						ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT,DELETE_FORM_EVENT_ON_SUBMIT, PAGE_SNIPPET, PAGE_FUNCTION, FORMULA,
																						CRITERIA, 
																						BATCH_INIT, BATCH_EXECUTE, BATCH_FINAL));

		// Must run after subformRowActions is filled, because addAll copies only the elements
		// present at that moment; this makes every subform-row event update-restricted as well.
		variableUpdateRestrictedActions.addAll(subformRowActions);	
		
		// Covers load, user-input, row add and delete, and validate (on submit) events, plus
		// FORMULA and BUTTON_EVENT_ONCLICK. No commit code and no delete code is in this set.
		dualRecordInvolvedActions.addAll(Set.of(
			FORM_EVENT_ON_LOAD,EDIT_FORM_EVENT_ON_LOAD,ON_CREATE_EDIT_FORM_EVENT_ON_LOAD,
			FORM_COMPONENT_ON_CHANGE,ON_CREATE_FORM_COMPONENT_ON_CHANGE,ON_EDIT_FORM_COMPONENT_ON_CHANGE,ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE,
			SUB_FORM_COMPONENT_ON_CHANGE,ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,
			ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,
			ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW,
			FORM_EVENT_ON_SUBMIT,EDIT_FORM_EVENT_ON_SUBMIT,ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, FORMULA, BUTTON_EVENT_ONCLICK
		));
	}

	public enum DelugeServiceBasedTaskRestrictionType {
		CLIENT_BUILDER,
		DEV_CLIENT_PUBLISH,
		DEVELOPER_BUILDER
	}

	/**
	 * Ties an event name as shown to users ("on load", "on validate" and so on) and a record
	 * context to an integer action code. Names repeat across entries, so only the pair of name and
	 * context tells them apart. Most contexts are FormRecordContext.Action int values, but
	 * CUSTOM_WORKFLOW reuses BUTTON_EVENT_ONCLICK as its context and SCHEDULE uses
	 * CUSTOM_FUNCTION.
	 */
	public enum CustomProcessWorkflowType {
		ONADD_ONLOAD("on load", FORM_EVENT_ON_LOAD, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONVALIDATE("on validate", FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.ADD.getIntValue()),
		ONADD_ONSUCCESS("on success", FORM_EVENT_ON_COMMIT, FormRecordContext.Action.ADD.getIntValue()),

		ONEDIT_ONLOAD("on load", EDIT_FORM_EVENT_ON_LOAD, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONVALIDATE("on validate", EDIT_FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.UPDATE.getIntValue()),
		ONEDIT_ONSUCCESS("on success", EDIT_FORM_EVENT_ON_COMMIT, FormRecordContext.Action.UPDATE.getIntValue()),

		ON_CREATE_EDIT_ONLOAD("on load", ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONVALIDATE("on validate", ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_ONSUCCESS("on success", ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT, FormRecordContext.Action.ADDORUPDATE.getIntValue()),

		ONDELETE_ONVALIDATE("on validate", DELETE_FORM_EVENT_ON_SUBMIT, FormRecordContext.Action.DELETE.getIntValue()),
		ONDELETE_ONSUCCESS("on success", DELETE_FORM_EVENT_ON_COMMIT, FormRecordContext.Action.DELETE.getIntValue()),

		ON_CREATE_USER_INPUT("on user input", ON_CREATE_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_USER_INPUT("on user input", FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_USER_INPUT("on user input", ON_EDIT_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.UPDATE.getIntValue()),

		ONUPDATE_FIELD("on update",FORM_COMPONENT_ON_UPDATE, FormRecordContext.Action.UPDATE.getIntValue()),

		ON_CREATE_ADD_ROW("on add row", ON_CREATE_FORM_COMPONENT_ON_ADD_ROW, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_DELETE_ROW("on delete row", ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW, FormRecordContext.Action.ADD.getIntValue()),

		ON_CREATE_EDIT_ADD_ROW("on add row", FORM_COMPONENT_ON_ADD_ROW, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_CREATE_EDIT_DELETE_ROW("on delete row", FORM_COMPONENT_ON_DELETE_ROW, FormRecordContext.Action.ADDORUPDATE.getIntValue()),

		ON_EDIT_ADD_ROW("on add row", ON_EDIT_FORM_COMPONENT_ON_ADD_ROW, FormRecordContext.Action.UPDATE.getIntValue()),
		ON_EDIT_DELETE_ROW("on delete row", ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW, FormRecordContext.Action.UPDATE.getIntValue()),

		ON_CREATE_SUBFORM_FIELD_ONUSER_INPUT("on user input", ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADD.getIntValue()),
		ON_CREATE_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input", SUB_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.ADDORUPDATE.getIntValue()),
		ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT("on user input", ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, FormRecordContext.Action.UPDATE.getIntValue()),

		CUSTOM_WORKFLOW("on click", BUTTON_EVENT_ONCLICK, BUTTON_EVENT_ONCLICK),
		CUSTOM_ACTION_WORKFLOW("on click", FORM_EVENT, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		CUSTOM_ACTION_FUNCTION("custom_action_function", 100, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		SCHEDULE("on load", 19, CUSTOM_FUNCTION);

		public final String workflowTypeName;
		public final Integer workflowType;
		public final Integer context;

		CustomProcessWorkflowType(String workflowTypeName, Integer workflowType, Integer context){
			this.workflowTypeName = workflowTypeName;
			this.workflowType = workflowType;
			this.context = context;
		}
		public String getWorkflowTypeName(){
			return workflowTypeName;
		}
		public Integer getWorkflowType(){
			return workflowType;
		}
		public Integer getContext(){
			return context;
		}
		/**
		 * Scans the entries in declaration order and returns the code of the first one whose name
		 * matches ignoring case and whose context equals the given one, or null. Example: ("On
		 * Load", the UPDATE int value) returns EDIT_FORM_EVENT_ON_LOAD, 14. "on user input" with
		 * UPDATE matches both ON_EDIT_USER_INPUT (41) and ON_EDIT_SUBFORM_FIELD_ONUSER_INPUT (42),
		 * and the earlier one, 41, always wins, so reordering the constants changes the results. A
		 * null context matches nothing, because equals(null) is false.
		 */
		public static Integer getWorkflowType(String name, Integer context){
			for(CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()) {
				if(eachType.workflowTypeName.equalsIgnoreCase(name) && eachType.context.equals(context)){
					return eachType.getWorkflowType();
				}
			}
			return null;
		}
		/**
		 * Reverse lookup by code. Each code occurs in only one entry, so the name returned is
		 * unambiguous. Codes with no entry, such as PRE_ON_COMMIT (22), and a null argument return
		 * null.
		 */
		public static String getWorkflowTypeString(Integer type) {
			for(CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()) {
				if(eachType.getWorkflowType().equals(type)){
					return eachType.getWorkflowTypeName();
				}
			}
			return null;
		}
		
	}

    /**
     * Only four type names get a different display name: long, longlist, float and bool.
     * getDisplayType leaves every other type name as it is.
     */
    public static Map<String, String> displayType;

    static {

		displayType = new HashMap<String, String>();
		displayType.put(BIGINT_TYPE, "long");
		displayType.put(BIGINTLIST_TYPE, "longlist");
		displayType.put(DECIMAL_TYPE, "float");
		displayType.put(BOOLEAN_TYPE, "bool");
		displayType = Collections.unmodifiableMap(displayType);
    }

   
    
   
    
    public static final String FILE_DESCRIPTION = "workflow";
    public static final String FILE_CONTENT_TYPE = "text";
    public static final String FILE_EXTENSION = "ds";
    public static final String FILE_WORKFLOW_ID = "WORKFLOW_ID";
    
    /**
     * Keys are upper-cased literals. "VIEW" and "REPORT" share code 4, so the code alone cannot
     * tell which of the two words was used.
     */
    public static Map<String, Integer> shareTypes;

    static {
    	shareTypes = new HashMap<String, Integer>();
    	shareTypes.put("application".toUpperCase(), 1);
    	shareTypes.put("section".toUpperCase(), 2);
    	shareTypes.put("form".toUpperCase(), 3);
    	shareTypes.put("view".toUpperCase(), 4);
    	shareTypes.put("report".toUpperCase(), 4);
    	shareTypes = Collections.unmodifiableMap(shareTypes);
    }
    
    /**
     * Starts from getDataType(ZCFormField) and swaps in the display name from displayType when one
     * exists. It then forces "date" for DATE component fields, whatever the earlier result.
     * Example: a number field with decimals gives DECIMAL, then "float". Any exception is logged
     * and the value reached so far is returned, which is null if getDataType itself threw.
     */
    public static String getDisplayType(ZCFormField formField){
    	String dataType = null;
		try {
			dataType = getDataType(formField);
			if(displayType.containsKey(dataType)){
				dataType = displayType.get(dataType);
				
			}
			if(formField.getComponentType().getIntValue() == ZCDBFormField.ComponentType.DATE.getIntValue()){
				dataType = "date";
			}
		} 
		catch (Exception ex) 
		{ 
			LOGGER.log(Level.SEVERE,"Exception in getDisplayType",ex);
		}
    	
		return dataType;
    }
    /**
     * Display labels for action codes, read through getActionTypeStr. Some codes share a label (11
     * and 21 are both "On User Input"), and many codes have none, such as
     * ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT or the on-create and on-edit row events; lookups for
     * those return null.
     */
    public static Map<Integer, String> eventDisplayNameHash;

    static {
    	eventDisplayNameHash = new Hashtable<Integer, String>();
    	eventDisplayNameHash.put(FORM_EVENT_ON_SUBMIT, "On Add - On Validate");
    	eventDisplayNameHash.put(FORM_EVENT_ON_COMMIT, "On Add - On Success");
    	eventDisplayNameHash.put(PRE_ON_COMMIT, "Set Email Notification | SMS | Form Rules and its Tasks");
    	eventDisplayNameHash.put(FORM_EVENT_ON_LOAD, "On Add - On Load");
    	eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_SUBMIT, "On Edit - On Validate");
    	eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_COMMIT, "On Edit - On Success");
    	eventDisplayNameHash.put(EDIT_FORM_EVENT_ON_LOAD, "On Edit - On Load");
    	eventDisplayNameHash.put(DELETE_FORM_EVENT_ON_SUBMIT, "On Delete - On Validate");
    	eventDisplayNameHash.put(DELETE_FORM_EVENT_ON_COMMIT, "On Delete - On Success");
    	eventDisplayNameHash.put(FORM_COMPONENT_ON_UPDATE, "On Update");
    	eventDisplayNameHash.put(FORM_COMPONENT_ON_CHANGE, "On User Input");
    	eventDisplayNameHash.put(SUB_FORM_COMPONENT_ON_CHANGE, "On User Input");
    	eventDisplayNameHash.put(FORM_COMPONENT_ON_ADD_ROW, "On Add Row");
    	eventDisplayNameHash.put(FORM_COMPONENT_ON_DELETE_ROW, "On Delete Row");
    	eventDisplayNameHash.put(BUTTON_EVENT_ONCLICK, "On Click");
    	eventDisplayNameHash.put(USER_DEFINED_FUNCTION, "Function");
    	eventDisplayNameHash.put(FORM_EVENT, "Form Schedule");
    	eventDisplayNameHash.put(CUSTOM_EVENT, "Custom Schedule");

    	eventDisplayNameHash.put(ON_CREATE_FORM_COMPONENT_ON_CHANGE, "On Add - On User Input");
    	eventDisplayNameHash.put(ON_EDIT_FORM_COMPONENT_ON_CHANGE, "On Edit - On User Input");
    	eventDisplayNameHash.put(ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, "On Add or Edit - On Load");
    	eventDisplayNameHash.put(ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, "On Add or Edit - On Validate");
    	
    	eventDisplayNameHash.put(BATCH_EXECUTE, "Batch Workflow");
    	eventDisplayNameHash.put(HTML_PAGE_TYPE, "HTML");
    	eventDisplayNameHash.put(PAGE_FUNCTION, "Page Script");
    	
    	eventDisplayNameHash = Collections.unmodifiableMap(eventDisplayNameHash);
    }

    /**
     * Short id keys, with the longer name keys below. SUBFORMCOMPNAME holds the same string as
     * FORMCOMPNAME, so both refer to one and the same map key.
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

    public static final String FORMNAME = "formName";
    public static final String FORMCOMPNAME = "formCompName";
    public static final String SUBFORMCOMPNAME = "formCompName";
    public static final String BUTTONNAME = "buttonName";
    public static final String FUNCTIONNAME = "functionName";
    public static final String SCHEDULENAME = "scheduleName";

    public static final String WORKFLOWPAGE = "wfPageName";
    public static final String MIGPAGEID = "MIGPID";
    
    public static final String DOC_KEY = "docKey";
    public static final String DOC_NAME = "docName";

    /**
     * These uppercase constants serve as case labels in getUserSubFieldValue, which upper-cases
     * its input before the switch. They must stay compile-time constants and stay uppercase for
     * those cases to match.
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
    public static final String URL = "URL";
    public static final String LINKNAME = "LINKNAME";
    public static final String TITLE = "TITLE";
	public static final String DEVICE="DEVICE";
	
	public static final String TYPE = "TYPE";
	public static final String NAME = "NAME";
	
    /**
     * Nested map: variable name, then sub-variable name, then a map holding the "datatype" and
     * "displayname" attribute strings. It is filled once during class initialization and never
     * wrapped, so all callers share the same mutable maps.
     */
    public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES;
    
    static {
    	SYSTEM_VARIABLES = new HashMap();
    	// The path is resolved from ConfigUtil once, at class load; later edits to the file are
    	// not picked up, because nothing in this class reads it again.
    	String systemVarPath = ConfigUtil.getCreatorConfDir()+File.separator+"system_variables.xml";
    	File f = new File(systemVarPath);
    	DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
    	Document doc;
    	try {
			doc = dBuilder.parse(f);
		}
		catch (SAXException | IOException e) {
			LOGGER.log(Level.INFO,"Error occurred while parsing system_variables.xml file" + e);
			// Rethrowing from a static initializer makes class initialization fail with
			// ExceptionInInitializerError, and every later use of DelugeUtil in the same class
			// loader then fails with NoClassDefFoundError.
			throw new RuntimeException(e);
		}
    	doc.getDocumentElement().normalize();
    	NodeList variablesList = doc.getElementsByTagName("variable");
    	// Every variable element in the document is visited. A later variable or sub-variable with
    	// the same name replaces the earlier entry in its map.
    	for(int i=0;i<variablesList.getLength();i++) {
    		Node variableNode = variablesList.item(i);
    		if(variableNode.getNodeType() == Node.ELEMENT_NODE) {
    			Element variableElement = (Element) variableNode;
    			String variableName = variableElement.getAttribute("variableName");
    			HashMap<String,HashMap<String,Object>> subVariables = new HashMap<>();
    			// getElementsByTagName searches all descendants, so subVariable elements nested
    			// deeper than direct children are collected under this variable too.
    			NodeList subVariablesList = variableElement.getElementsByTagName("subVariable");
    			for(int j=0;j<subVariablesList.getLength();j++) {
    				HashMap<String,Object> subVariable = new HashMap<>();
    				Node subVariableNode = subVariablesList.item(j);
    				Element subVariableElement = (Element) subVariableNode;
    				String subVariableName = subVariableElement.getAttribute("name");
    				subVariable.put("datatype", subVariableElement.getAttribute("datatype"));
    				subVariable.put("displayname", subVariableElement.getAttribute("displayname"));
    				subVariables.put(subVariableName, subVariable);
    			}
    			SYSTEM_VARIABLES.put(variableName,subVariables);
    		}
    	}
    }

	/**
	 * Maps an editor-side component bean to a Deluge type name by component type code. Number
	 * codes 5 to 7 become DECIMAL or BIGINT. Code 25 (when integrated) and lookup codes 12 and 13
	 * take the referenced field's type, and a subform returns the referenced form's link name
	 * instead of a type name. The result is null when the referenced form cannot be read or lacks
	 * the field; codes not listed fall through to STRING.
	 */
	public static String getDataType(FormComponentBean fieldObj) {
		String dataType = null;
		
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
			case 39:
			case 46:
			case 47:
			case 48:
			case 49:
				dataType = "STRING";
			break;
			
			
			case 5:
			case 6:
			case 7:
				// The cast depends on codes 5 to 7 always being NumberComponentBean. The decimal
				// length is tested first: a length of 2 gives DECIMAL without reading the display
				// type, while a length of 0 with display type "decimal" also gives DECIMAL,
				// because the comparison ignores case.
				NumberComponentBean numCompBean = (NumberComponentBean)fieldObj;
				if(numCompBean.getDecimalLength() > 0 || numCompBean.getDisplayType().equalsIgnoreCase("DECIMAL")) {
					dataType = "DECIMAL";
				}
				else {
					dataType = "BIGINT";
				}
			break;
			
			
			case 9:
				dataType = "BOOLEAN";
			break;
			
			
			case 10:
			case 22:
				dataType = "TIMESTAMP";
			break;
			
			
			case 11:
				dataType = "TIME";
			break;
			
			
			case 25:
				ExternalComponentBean exCompBean = (ExternalComponentBean)fieldObj;
				// An integrated external field reads its type from the related component's
				// referenced field. If the referenced form lacks that field, this branch defaults
				// to BIGINT, whereas the lookup branch below returns null in the same situation.
				if(exCompBean.isIntegratedComp()) {
					com.zoho.creator.edit.form.bean.RelatedFormComponentBean relCompBean = exCompBean.getRelCompBean();
					DelugeFormBean relFormBean = null;
					
					try {
						relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
					}
					catch(Exception ex) {
						return null;
					}
					
					if(relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField())) {				
						return relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
					}
					else {
						return "BIGINT";	
					}
					
				}
				else {
					dataType = "STRING";
				}
			break;
			
			
			case 26:
			case 31:
				dataType = "BIGINT";
			break;
			
			
			default:
				if(fieldCompType == 13 || fieldCompType == 12) {
					RelatedFormComponentBean relCompBean = (RelatedFormComponentBean)fieldObj;
					int mulSelectCompType = relCompBean.getDisplayType();
					
					// display types 99 and 97 mark subform fields
					boolean isSubForm = mulSelectCompType == 99 || mulSelectCompType == 97;
					// A subform returns the referenced form's link name, which stands in for the
					// type of the nested records. A null form or any exception gives null.
					if(isSubForm) {
						try {
							if(relCompBean.getReferenceFormBean() == null) {
								return null;
							}
							return relCompBean.getReferenceFormBean().getFormLinkName();	
						}
						catch(Exception ex) {
							return null;
						}
					}
					if(relCompBean.isLookup()) {
						DelugeFormBean relFormBean = null;
						try {
							relFormBean = (DelugeFormBean)relCompBean.getReferenceFormBean();
						}
						catch(Exception ex) {
							return null;
						}
						// The ID checks run only after the referenced form is known to contain the
						// field. Example: a multi-select lookup (13) on "ID" gives BIGINTLIST, and
						// on a STRING field it gives STRINGLIST through getListType. A single
						// lookup (12) on "ID" gives BIGINT.
						if(relFormBean != null && relFormBean.hasFormComponent(relCompBean.getReferenceField())) {
							String dataType_temp = relFormBean.getNViewCompDataType(relCompBean.getReferenceField());
							if(fieldCompType == 12 && "ID".equals(relCompBean.getReferenceField())) {
								return "BIGINT";
							}
							if(fieldCompType == 13 && "ID".equals(relCompBean.getReferenceField())) {
								return "BIGINTLIST";
							}
							if(fieldCompType == 13) {
								// getListType has no list form for BOOLEAN or TIME, so a
								// multi-select lookup on such a field yields null here.
								dataType_temp = getListType(dataType_temp);
							}
							return dataType_temp;
						}
						else {
							return null;
						}
					}
					else if(fieldCompType == 13) {
						dataType = getListType("STRING");
					}
					else {
						dataType = "STRING";
					}
				}
				else {
					dataType = "STRING";
				}
		}
		
		return dataType;
	}
	
	/**
	 * Metadata counterpart of the bean overload. Code 15 is first replaced by the field's generic
	 * component type, and a code 5 field with decimal places is rerouted to 19 before the switch.
	 * Compared with the bean version, code 25 and several other codes are plain STRING, 43 and 44
	 * are STRINGLIST, and number fields also count the CURRENCY and PERCENTAGE display types as
	 * DECIMAL. Lookups recurse into the referenced field. In the default branch, a field that is
	 * neither select nor multi-select returns null.
	 */
	public static String getDataType(ZCFormField fieldObj) throws Exception {
		String dataType = null;
		
		
		int fieldCompType = fieldObj.getComponentType().toValue();
		
		if(fieldCompType == 15) {
			fieldCompType = fieldObj.getGenericComponentType().toValue();
		}
		
		// Uses the non-short-circuit &, so getDecimalLength is called for every field. The code
		// changes to 19 only when the type is 5 and the field has decimal places.
		if(fieldCompType == 5 & fieldObj.getDecimalLength() > 0) {
			fieldCompType = 19;
		}
		
		int mulSelecCompType = fieldObj.getDisplayType();
		// display types 99 and 97 mark subform fields
		boolean isSubForm = mulSelecCompType == 99 || mulSelecCompType == 97;  
		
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
			case 46:
			case 47:
			case 48:
			case 49:
			case 137: 
			case 138: 
				dataType = "STRING";
			break;
		
			case 5:
			case 6:
			case 7: 
				Form_Number_Field formNumField = fieldObj.getFormNumberFieldEntity();
				if(fieldObj.getDecimalLength() > 0 || formNumField != null && (formNumField.getDisplayType().equals("DECIMAL") || formNumField.getDisplayType().equals("CURRENCY") || formNumField.getDisplayType().equals("PERCENTAGE"))) {
					dataType = "DECIMAL";					
				}
				else {
					dataType = "BIGINT";
				}
			break;
		
			case 19: 
				// Tests the field's own component type, not the replaced one. A type 15 field
				// whose generic type is 19 is always DECIMAL, without looking at decimals or
				// number settings. A type 5 field with 2 decimals also arrives here as 19, and
				// leaves as DECIMAL through the decimal-length test below.
				if(fieldObj.getComponentType().toValue() == 15) {
					dataType = "DECIMAL";
					break;
				}
				Form_Number_Field formNumField1 = fieldObj.getFormNumberFieldEntity();
				
				if(fieldObj.getDecimalLength() > 0 || formNumField1 != null && (formNumField1.getDisplayType().equals("DECIMAL"))) {
					dataType = "DECIMAL";										
				}
				else {
					dataType = "BIGINT";
				}
			break;
		
			case 9:
				dataType = "BOOLEAN";
			break;
		
			case 10:
			case 22:
				dataType = "TIMESTAMP";
			break;
		
			case 11:
				dataType = "TIME";
			break;
		
			case 26:
			case 31:
				dataType = "BIGINT";
			break;
			case 43:
			case 44:
				dataType = "STRINGLIST";
			break;
		
			default:
				// A select counts as a lookup when its form select entity has SELECT_TYPE equal to
				// the Integer 4. An entity without SELECT_TYPE throws NullPointerException at the
				// equals call.
				boolean isLookup = fieldObj.getFormSelectEntity() != null && fieldObj.getFormSelectEntity().get("SELECT_TYPE").equals(4);
				if(fieldObj.isMultiSelectField()) {
					// Multi-select subform fields return the referenced form name, and
					// multi-select lookups wrap the referenced field's type in its list form. The
					// recursion through getDataType lets a lookup of a lookup resolve to the type
					// of the final field.
					if(isSubForm) {
						dataType = fieldObj.getRefFormName();
					}
					else if(isLookup) {
						dataType = getListType(getDataType(fieldObj.getRefFormField()));  
					}
					else {
						dataType = getListType("STRING");	
					}
				}
				else if(fieldObj.isSelectField()) {
					if(isLookup) {
						dataType = getDataType(fieldObj.getRefFormField());				
					}
					else {
						dataType = "STRING";
					}
				}
		}
		
		return dataType;
	}
	
	/**
	 * Upper-cases its input, so "string" gives STRINGLIST. BOOLEAN, TIME, the list types
	 * themselves and unknown names give null, and a null argument throws NullPointerException.
	 */
	public static String getListType(String compType) {
		compType = compType.toUpperCase();
		switch (compType) {
			case "STRING" : return "STRINGLIST";
			case "BIGINT" : return "BIGINTLIST";
			case "DECIMAL" : return "DECIMALLIST";
			case "TIMESTAMP" : return "TIMESTAMPLIST";
			default: return null;	
		}
	}
		
	/**
	 * Page link name to page id for one application. The result is an empty map when the app is
	 * not found and null when metadata access throws, so callers must handle both cases. Two pages
	 * with the same link name keep the later id.
	 */
	public static HashMap<String, Long> getPages(String appLinkName) {	
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			
			if(app == null) {
				return new HashMap<>();	
			}
			
	 		HashMap<String, Long> appDetNew = new HashMap<String, Long>();
	 		
	 		Iterator<?>  pages = app.getApplicationPage();
	 		while(pages.hasNext()) {
	 			Application_Page page = (Application_Page)pages.next();
	 			appDetNew.put(page.getPageLinkName(), page.getPageId());
	 		}
	 		
	 		return appDetNew;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in getPages", ex );	
		}
 		
 		return null;
	}

	/**
	 * Resolves another app's link name for use from the current app, after turning underscores
	 * into hyphens ("sales_app" becomes "sales-app"). With a DS context, the environment context
	 * resolves the name, and a failure keeps the hyphenated name. Without one, for a valid IDE app
	 * with environments enabled, it returns the development link name when the other app is an
	 * environment-enabled production app and null in every other case, except that an exception
	 * there returns the hyphenated name. All remaining paths return the hyphenated name.
	 */
	public static String getProperAppLinkName(String currentAppLinkName, String otherAppLinkName, DelugeAppBean currentAppBean) throws Exception {
		otherAppLinkName = otherAppLinkName.replaceAll("_", "-");
		if(currentAppBean.getAppDSContext() != null){
			try {
				otherAppLinkName = currentAppBean.getAppDSContext().getEnviromentContext().getResolvedAppLinkName(otherAppLinkName);
			}
			catch(Exception ex) {
				LOGGER.log(Level.SEVERE, "Exception while getting development app name", ex);
			}  
		}
		else {
			currentAppLinkName = currentAppLinkName.replaceAll("_", "-");
			boolean isCurrentAppValid = currentAppBean.isValidApp(currentAppLinkName);
			if(isCurrentAppValid && EnvironmentUtil.isEnvironmentsEnabled() && EnvironmentUtil.isIdeApp(currentAppLinkName)){
				try {
					Long otherAppId = MetaManagerBeanImpl.getInstance().getApplication(otherAppLinkName).getApplicationId();
					if(EnvironmentUtil.isEnvironmentEnabledForApp(otherAppId.longValue()) && EnvironmentUtil.isProductionApp(otherAppLinkName)){
						return EnvironmentUtil.getDevelopmentAppLinkName(otherAppLinkName);		
					}
				}
				catch(Exception ex) {
					LOGGER.log(Level.SEVERE, "Exception while getting development app name", ex);  
					return otherAppLinkName;
				}
				return null;
			}
		}
		
		return otherAppLinkName ;
	}
	/**
	 * Resolves a call of the form first.part.name, where the first token may be another app, a
	 * namespace or a variable. A different valid app is looked up, subject to the environment and
	 * account checks; otherwise the token is prefixed to the namespace and the current app is
	 * searched. A function found in another app is added to a participating DelugeAppBean, which
	 * is then registered on the current bean; a local function goes straight into the current
	 * bean. Returns null when nothing resolves.
	 */
	public static Hashtable<String, Object> populateUserDefinedFunctionDetailsWithNS(String appOrNameSpaceOrVarName, String functionName, String nameSpace, Long currentAppID, Long sharedBy, boolean isNewExecute, DelugeAppBean currentAppBean) throws Exception {
		String appNameInScript = appOrNameSpaceOrVarName != null ? appOrNameSpaceOrVarName.replaceAll("_", "-") : null;
		String currentAppLinkName = currentAppBean.getAppLinkName().replaceAll("_", "-");
		// A null current app id is read as an import. Imports skip the current app's environment
		// flag and the edit-access check below.
		boolean isFromImport = currentAppID == null;
		
		
		Long appID;
		if(appNameInScript != null && currentAppBean.isValidApp(appNameInScript) && !appNameInScript.equals(currentAppLinkName)){
			String appToBeMapped = appNameInScript;
			if(EnvironmentUtil.isEnvironmentsEnabled()){
				boolean isCurrentAppEnvEnabled = !isFromImport && EnvironmentUtil.isEnvironmentEnabledForApp(currentAppLinkName);
				boolean isOtherAppEnvEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appNameInScript); 
				// A call between an environment-enabled app and an app without environments is
				// refused by returning null. When both apps use environments, the name is mapped
				// to the matching environment copy through getProperAppLinkName.
				if(isCurrentAppEnvEnabled != isOtherAppEnvEnabled){
					return null;
				}
				appToBeMapped = isCurrentAppEnvEnabled && isOtherAppEnvEnabled ? getProperAppLinkName(currentAppLinkName, appNameInScript, currentAppBean) : appNameInScript;
			}
			// Compares against the resolved name, so for these accounts a call that resolves back
			// to the current app is still allowed.
			if(!Objects.equals(currentAppLinkName, appToBeMapped) && PlatformUtil.isDevZoneOrExtensionAccount(sharedBy)) {
				return null;
			}
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication actualApp = mmb.getApplication(appToBeMapped);
			appID = actualApp.getApplicationId(); 
		
		}
		else {
			if(appOrNameSpaceOrVarName != null) {
				// Example: first token "util" with nameSpace "math" becomes namespace "util.math";
				// with nameSpace null it becomes just "util".
				nameSpace = nameSpace == null ? appOrNameSpaceOrVarName : appOrNameSpaceOrVarName + "." + nameSpace ;
			}
			appID = currentAppID;
		}
		Hashtable<String, Object> functionDetails = null;
		if(appID != null) {
			functionDetails = populateUserDefinedFunctionDetails(appID, functionName, nameSpace, isNewExecute);
		}
		
		if(functionDetails != null && !functionDetails.isEmpty()) {
			Long funcAppID = (Long)functionDetails.get("appID");
			// Cross-app branch. The edit-access test applies only when a user is logged in, the
			// call is not an import, and the user is a developer of the current app. Such a user
			// without edit access to the target app gets PopulateException
			// userDoNotHaveEditAccessToApp.
			if(!funcAppID.equals(currentAppBean.getAppID()) ) {
				CreatorUser creatorUser =  CreatorIAMUtil.getCurrentUser();
				if(creatorUser != null && !isFromImport){
					long loginZUID = creatorUser.getZuid();
					
					if(MetaManagerBeanImpl.getInstance().getApplication(currentAppLinkName).getResource().isDeveloper(AppCreatorUtil.getCurrentUserId(loginZUID)) && !ZohoCreatorUtil.isEditModeAccessible(appID, loginZUID)) {
						throw new PopulateException("userDoNotHaveEditAccessToApp");
					}
				}
				String funcAppLinkName = (String)functionDetails.get("appLinkName");
				// The participating bean is built from the current app owner's ZUID and the
				// function's app link name. The function detail is added to it before it is
				// registered on the current bean.
				DelugeAppBean participatingAppBean =  BeanCreationUtil.getAppBean(currentAppBean.getOwnerZUID()+"", funcAppLinkName);
				participatingAppBean.addFunction(functionDetails);
				if(participatingAppBean.getAppID() == null) {
					LOGGER.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}", new Object[]{participatingAppBean.getAppLinkName(),participatingAppBean.getAppName()});	
				}
				currentAppBean.addParticipatingApps(participatingAppBean);
			}
			else {
				currentAppBean.addFunction(functionDetails);
			}
			return functionDetails;
		}
		else if(appOrNameSpaceOrVarName != null && currentAppBean.isValidApp(appNameInScript) && currentAppBean.isUpdate() && isNewExecute) {
			if(currentAppBean.isAppParticipated(appOrNameSpaceOrVarName)) {
				DelugeAppBean participatingAppBean = (DelugeAppBean)currentAppBean.getParticipatingSymbolTable(appOrNameSpaceOrVarName);
				return participatingAppBean.hasFunction(functionName, nameSpace) ? participatingAppBean.getFunction(functionName, nameSpace) : getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, true);
			}
			else {
				return getFuncFromThreadLocal(functionName, nameSpace, appOrNameSpaceOrVarName, currentAppBean, false);	
			}	
		}
		else {
			return null;
		}
	}
	
	/**
	 * Chooses between the metadata-based getCustomFunctionDetails (new execution) and the table
	 * join in populateUserDefinedFunctionDetailsOldPop. Both return null when no function matches.
	 */
	public static Hashtable<String, Object> populateUserDefinedFunctionDetails(Long appID,String functionName,String nameSpace, boolean isNewExecute) throws Exception {
		if(isNewExecute) {
			return getCustomFunctionDetails(appID, functionName, nameSpace);	
		}
		else {
			return populateUserDefinedFunctionDetailsOldPop(appID, functionName, nameSpace);
		}
	}
	
	@Deprecated
	private static Hashtable<String, Object> populateUserDefinedFunctionDetailsOldPop(Long appID,String functionName,String nameSpace) {
		Hashtable<String, Object> functionDetails = null;
	try {
			Table table = new Table("WebApplication");
			SelectQueryImpl selectQuery = new SelectQueryImpl(table);
			selectQuery.addSelectColumn(new Column(null, "*"));
			
			//WebApplication with Application_Workflows
			String baseTableColumns[] = { "APPLICATION_ID" };
			String referencedTableColumns[] = { "APPLICATION_ID" };
			Join join = new Join("WebApplication", "Application_Workflows", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//Application_Workflows with Workflow_Templates
			baseTableColumns = new String[] { "WORKFLOW_ID" };
			referencedTableColumns = new String[] { "WORKFLOW_TEMPLATE_ID" };
			join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//Workflow_Template with Workflow_Path
			baseTableColumns = new String[] { "PATH_ID" };
			referencedTableColumns = new String[] { "PATH_ID" };
			join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
			selectQuery.addJoin(join);
			
			//required criteria 
			Criteria cr = ZCCriteria.get(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "ADMIN_STATUS"), 10, 1));
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
			nameSpace = nameSpace == null ? "" : nameSpace;
			
			cr = cr.and(ZCCriteria.get(new Column("Workflow_Path", "PATH"), nameSpace, 0));
			
			selectQuery.setCriteria(cr);
	
			Persistence persistence = PopulationUtil.getPersistence();
			
			DataObject dataObject = persistence.get(selectQuery);
			
			if (!dataObject.isEmpty()) {
				
				// Only the first WebApplication and Application_Workflows rows are read. The
				// template and path rows are reached through getRow with the parent row, so if
				// several templates match, the first one wins.
				Row webAppRow = dataObject.getFirstRow("WebApplication");
				Row appWorkflow = dataObject.getFirstRow("Application_Workflows");
				Row workflowTemplate = dataObject.getRow("Workflow_Templates", appWorkflow);
				Row workflowPath = dataObject.getRow("Workflow_Path", workflowTemplate);
			//prepare functionDetails
				functionDetails = new Hashtable<String, Object>();
				functionDetails.put("appLinkName", webAppRow.get("LINK_NAME"));
				functionDetails.put("appID", appWorkflow.get("APPLICATION_ID"));
				functionDetails.put("nameSpace", workflowPath.get("PATH"));
				functionDetails.put("functionName", workflowTemplate.get("WORKFLOW_NAME"));
				functionDetails.put("workflowID", appWorkflow.get("WORKFLOW_ID"));
				functionDetails.put("returnType", workflowTemplate.get("RETURN_TYPE"));
			// 	Template_Data with Template_Variables
				selectQuery = new SelectQueryImpl(new Table("Template_Data"));
				selectQuery.addSelectColumn(new Column(null, "*"));
			
				baseTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
				referencedTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
				join = new Join("Template_Data", "Template_Variables", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
			
				
				selectQuery.addJoin(join);
			//	Template_Data with NView_Variables
				baseTableColumns = new String[] { "TEMPLATE_ID" };
				referencedTableColumns = new String[] { "TEMPLATE_ID" };
				join = new Join("Template_Data", "NView_Variables", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
				selectQuery.addJoin(join);
				
				//required criteria 
				Criteria paramCr = ZCCriteria.get(new Column("Template_Data", "TEMPLATE_ID"), workflowTemplate.get("WORKFLOW_TEMPLATE_ID"), 0);
				//exclude variables with SEQUENCE_ID -1
				paramCr = paramCr.and(ZCCriteria.get(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
			
				selectQuery.setCriteria(paramCr);
				
				selectQuery.addSortColumn(new SortColumn(new Column("Template_Variables","SEQUENCE_ID"), true));
				
				DataObject temp = persistence.get(selectQuery);
			
				// The merge puts the parameter rows into the same DataObject, so that the
				// Template_Data and NView_Variables rows can be found with getRow in the loop
				// below.
				dataObject.merge(temp);
			
				Iterator<?> templateIter = dataObject.getRows("Template_Variables");
	
				Row templateVariable = null;
				Row templateData = null;
				int seqno;
				String paramType;
				Hashtable<Integer, String> paramDetails = new Hashtable<Integer, String>();
				
				while (templateIter.hasNext()) {
					 templateVariable = (Row) templateIter.next();
					 templateData = dataObject.getRow("Template_Data", templateVariable);
					 seqno = (Integer) templateVariable.get("SEQUENCE_ID");
					 paramType = (String) templateData.get("VARIABLE_TYPE");
					 // A form-typed parameter keeps the form id in VIEW_NAME as a string. The id
					 // is parsed to load the form, and the form's link name replaces NVIEW as the
					 // parameter type.
					 if (paramType.equals("NVIEW")) {
						//NView_Variables row is matched by TEMPLATE_ID and VARIABLE_NAME
						 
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
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception in populateFunctionDetails", ex );
		}
		
		return functionDetails; //the caller method should check null
		
	}
	
	/**
	 * Maps an action name and a record operation to an action code. "onclick" (51) and "presubmit"
	 * (22) ignore the operation, and the operation string is lower-cased only after that check, so
	 * it may be null for those two. Otherwise add gives 1, 2 or 3, edit gives 12, 13 or 14, and
	 * delete gives 15 or 16, for onvalidate, onsuccess and onload. Example: ("onSuccess", "Edit")
	 * returns 13; ("onload", "delete") returns -1, because delete has no load code.
	 */
	public static int getFormWorkflowType(String actionType, String add_edit_delete) {
		actionType = actionType.toLowerCase();
		switch(actionType) {
			case "onclick": return 51;
			case "presubmit": return 22;
			default : ;
		}
		
		add_edit_delete = add_edit_delete.toLowerCase();
		
		switch(add_edit_delete) {
			
			case "edit":
				switch(actionType) {
					case "onvalidate": return 12;
					case "onsuccess": return 13;
					case "onload": return 14;
					default: return -1;
				}
			
			case "add":
				switch(actionType) {
					case "onvalidate": return 1;
					case "onsuccess": return 2;
					case "onload": return 3;
					default: return -1;
				}
				
			case "delete":
				switch(actionType) {
					case "onvalidate": return 15;
					case "onsuccess": return 16;
					default: return -1;
				}
			
			default: return -1;
		}
		
		
	}
	
	/**
	 * Returns 21 or 11 for on user input and 20 or 10 for on update, depending on isSubForm. The
	 * row events always return 23 or 24 whatever isSubForm is, and anything else returns -1. Only
	 * the generic codes are produced, never the on-create or on-edit variants.
	 */
	public static int getFormCompWorkflowType(String workflowType, boolean isSubForm) {
		workflowType = workflowType.toLowerCase();
		
		switch(workflowType) {
			case "onuserinput": return isSubForm ? 21 : 11;
			case "onupdate": return isSubForm ? 20 : 10;
			case "onaddrow": return 23;
			case "ondeleterow": return 24;
			default: return -1;
		}
		
	}
	
	
	/**
	 * True for FORM_COMPONENT_ON_CHANGE, FORM_COMPONENT_ON_UPDATE, the two generic row events and
	 * their on-create and on-edit variants (31, 33, 34, 41, 43, 44). The subform on-change codes
	 * are excluded; isSubFormAction tests those.
	 */
	public static boolean isFormCompAction(int actionType) {
		
		return (
					actionType == 11 || actionType == 10 || actionType == 23 || actionType == 24 || actionType == 31 || actionType == 33 || actionType == 34 || actionType == 41 || actionType == 43 || actionType == 44				
				);
		
	}
	
	/**
	 * Only the subform on-change events: SUB_FORM_COMPONENT_ON_CHANGE and its on-create (32) and
	 * on-edit (42) variants. SUB_FORM_COMPONENT_ON_UPDATE (20) is not included.
	 */
	public static boolean isSubFormAction(int actionType) {
		return actionType == 21 || actionType == 32 || actionType == 42;
		
	}

	public static boolean isSubFormRowAction(int actionType) {
		return subformRowActions.contains(actionType);
	}

	public static boolean isDeleteAction(int actionTypeInt) {
		return actionTypeInt == 15 || actionTypeInt == 16;
	}
	
	/**
	 * The commit-stage codes: FORM_EVENT_ON_COMMIT, PRE_ON_COMMIT, DELETE_FORM_EVENT_ON_COMMIT,
	 * EDIT_FORM_EVENT_ON_COMMIT and ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT.
	 */
	public static boolean isCommitAction(int actionType) {
		return actionType == 2
				|| actionType == 22
				|| actionType == 16
				|| actionType == 13
				|| actionType == 6;
	}
	
	public static boolean isUpdateRestrictedActions(int actionType) {
		return variableUpdateRestrictedActions.contains(actionType);
	}


	public static boolean isDualRecordInvolvedAction(int actionType) {
		return dualRecordInvolvedActions.contains(actionType);
	}

	/**
	 * BATCH_EXECUTE, BATCH_INIT and BATCH_FINAL.
	 */
	public static boolean isBatchWorkflow(int actionType) {
		return actionType == 48
				|| actionType == 47
				|| actionType == 49 ;
	}

	public static boolean isEditOnValidate(int actionType) {
		return actionType == 12;
	}

	public static boolean isValidateTypeExecution(
			int actionTypeInt) {
		return actionTypeInt == 1
				|| actionTypeInt == 12
				|| actionTypeInt == 16;
	}

	public static boolean isSuccessTypeExecution(
			int actionTypeInt) {
		return actionTypeInt == 2
				|| actionTypeInt == 13
				|| actionTypeInt == 15;
	}

	/**
	 * The on-submit codes for add (1), edit (12), delete (15) and add-or-edit (5).
	 */
	public static boolean isSubmitAction(int actionTypeInt) {
		return actionTypeInt == 1
				|| actionTypeInt == 12
				|| actionTypeInt == 15
				|| actionTypeInt == 5;
	}

	/**
	 * True only when the exception carries an error type and that type's code is 113. A null error
	 * type gives false.
	 */
	public static boolean isTerminateError(ExecutionException eex) {
		return eex.getErrorType() != null && eex.getErrorType().getCode() == 113;
	}
	
	/**
	 * Builds a <namespaces> XML string. With nameSpace null and at least one function row, a
	 * "default namespace" entry lists the functions that have no namespace. Each NameSpace row
	 * then gets its own entry, but only the one equal to nameSpace has its functions embedded.
	 * When nameSpace is given, the query already filters to that namespace, so only that one entry
	 * appears.
	 */
	public static String getXMLNameSpaceWithFunction(Long sharedBy,Long appID,String nameSpace) throws DataAccessException{
		String xmlString = "<namespaces>";
		Row row=null;
		Iterator<Row> itr=null;
		DataObject dataObject =getFunctionsBasedOnNameSpace(appID,nameSpace);
		if(!dataObject.isEmpty() && nameSpace==null){
			xmlString+="<namespace>";
			xmlString+="<name>default namespace</name>";
			xmlString +=getXMLFunctionsInNameSpace(dataObject,sharedBy,appID,nameSpace,null,null);
			xmlString+="</namespace>";
		}
		itr = dataObject.getRows("NameSpace");		
		while(itr.hasNext()){
			row=itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			xmlString+="<namespace>";
			xmlString+="<name>"+eachNameSpace+"</name>";
			if(nameSpace!=null && nameSpace.equals(eachNameSpace)) {
				xmlString +=getXMLFunctionsInNameSpace(dataObject,sharedBy,appID,eachNameSpace,null,null);
			}
			xmlString+="</namespace>";
		}
		xmlString+="</namespaces>";
		return xmlString;
	}
	
	/**
	 * JSON array of an app's namespace names, with "Default" always first and each name appearing
	 * once. "Default" stands for functions without a namespace, which is how
	 * getFunctionsInNameSpace reads it.
	 */
	public static JSONArray getNameSpaceList(Long appID) throws DataAccessException, JSONException {
		Iterator itr;

		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
		sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);

		sq.setCriteria(criteria);
		
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);

		List<String> nameSpaces = new ArrayList<>();
		nameSpaces.add("Default");
		Row row=null;

		itr = dataObject.getRows("NameSpace");
		
		while(itr.hasNext()){
			row=(Row)itr.next();
			String eachNameSpace = (String)row.get("NAMESPACE");
			if (!nameSpaces.contains(eachNameSpace))
				nameSpaces.add(eachNameSpace);

		}
		return new JSONArray(nameSpaces);
	}
	
	
	/**
	 * Reads the label "default namespace" as no namespace. A null argument throws
	 * NullPointerException at the equals call.
	 */
	public static String getXMLFunctionsInNameSpace(Long sharedBy,Long appID,String nameSpace,String execType, String formCompName) throws DataAccessException{
		nameSpace = nameSpace.equals("default namespace") ? null : nameSpace;
		DataObject functionDet = getFunctionsBasedOnNameSpace(appID,nameSpace);
		return getXMLFunctionsInNameSpace(functionDet,sharedBy,appID,nameSpace,execType,formCompName);
	}


	/**
	 * Lists the functions of one namespace, or those without one when nameSpace is null, empty or
	 * "null". The input DataObject must already hold the Custom_Workflow, NameSpace,
	 * ParameterListValue and Parameter rows, as built by getFunctionsBasedOnNameSpace. Each
	 * function gets its id, name and an argstring of parameter names in SEQUENCE_NO order.
	 */
	public static String getXMLFunctionsInNameSpace(DataObject functionDet,Long sharedBy,Long appID,String nameSpace,String execType, String formCompName) throws DataAccessException{
		Iterator itr;
		String xmlString = "<functions>";
		if(nameSpace == null || nameSpace.isEmpty() || nameSpace.equals("null")) {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}else {
			itr = functionDet.getRows("Custom_Workflow", new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0), new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 2));	
		}
		while(itr.hasNext()){
			Row eachFunc = (Row)itr.next();

			String tempXmlString = "";
			tempXmlString+="<function>";
			tempXmlString+="<id>"+eachFunc.get("FUNCTION_ID")+"</id>";
			tempXmlString+="<name>"+eachFunc.get("FUNCTION_NAME")+"</name>";

			boolean haveFunction = true;
			if(eachFunc.get("PARAM_LIST_ID")!=null){

				Criteria paramCri=new Criteria(new Column("ParameterListValue","PARAM_LIST_ID"),eachFunc.get("PARAM_LIST_ID"),0);
				Iterator<Row> paramsRow = functionDet.getRows("ParameterListValue",paramCri);
				// parameters ordered by their sequence number
				SortedMap sortedHash=Collections.synchronizedSortedMap( new TreeMap<>());
				while(paramsRow.hasNext()){
					Row eachParam = (Row)paramsRow.next();
					int seqNo=Integer.valueOf(eachParam.get("SEQUENCE_NO").toString());
					Row paramDet=functionDet.getRow("Parameter",eachParam);
					sortedHash.put(seqNo,paramDet);
				}
				String args="(";
				boolean continueLoop=false;
				int itrcount=0;
				// Drains the sorted map from its smallest key. With execType "single", the loop
				// stops after the first parameter, and it also stops when that first parameter is
				// not form-typed. With formCompName set, a form-typed parameter whose PARAM_TYPE
				// differs from it drops the whole function from the output through haveFunction.
				while(!sortedHash.isEmpty()){
					if(itrcount>0 && (execType !=null && execType.equals("single")))
					{
						continueLoop=true;
						break;
					}
					itrcount++;
					Object key=sortedHash.firstKey();
					Row paramRow=(Row)sortedHash.remove(key);
					args+="<"+paramRow.get("PARAM_NAME")+">";

					String tempDataType = (String) paramRow.get("PARAM_TYPE");

					if(formCompName!= null &&  paramRow.get("NVIEW_ID") != null && !formCompName.equals(tempDataType)) {
						
						haveFunction = false;
						continueLoop = true;
						break;
					}
					if(paramRow.get("NVIEW_ID") == null && (execType !=null && execType.equals("single"))) {
						continueLoop = true;
						break;
					}
					if(!sortedHash.isEmpty()){
						args+=", ";
					}
				}
				args+=")";
				tempXmlString+="<argstring><![CDATA["+args+"]]></argstring>";
			}
			tempXmlString+="</function>";

			if(haveFunction) {
				xmlString += tempXmlString;
			}
		}
		xmlString+="</functions>";
		return xmlString ;
	}

	public static JSONArray getFunctionsInNameSpace(Long appID, String nameSpace, Long formId) throws Exception {
	return getFunctionsInNameSpace(appID,nameSpace,formId,false,false);
	}
	
	/**
	 * Returns JSON entries for an app's functions in one namespace, where "Default" means no
	 * namespace. Only language 0 functions are added. customResponse keeps only MAP return types.
	 * entireJson keeps only functions with exactly one STRING argument. A non-null formId drops
	 * functions that have a form-typed argument bound to another form. getFunctionArgs runs one
	 * extra query per function.
	 */
	public static JSONArray getFunctionsInNameSpace(Long appID, String nameSpace, Long formId,boolean entireJson,boolean customResponse) throws Exception {
		JSONObject funcDetail;
		JSONArray argDetails;
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null,"*"));
		sq.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);
		if ("Default".equals(nameSpace)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		} else {
			sq.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1));
			criteria = criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		}

		sq.setCriteria(criteria);
		
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		
		Iterator<Row> itr = dataObject.getRows("Custom_Workflow");
		String functionReturnType;
		JSONArray funcDetails = new JSONArray();
		while(itr.hasNext()) {
			Row eachFunc = itr.next();
			functionReturnType = eachFunc.get("RETURNTYPE").toString().toUpperCase();
			if(customResponse && !"MAP".equals(functionReturnType)) {
			continue;	
			}
			funcDetail = new JSONObject();
			Long functionID = (Long) eachFunc.get("FUNCTION_ID");
			int language = (Integer)eachFunc.get("LANGUAGE");
			argDetails = getFunctionArgs(functionID);
			
			boolean addFunction=language==0;
			// Example: with entireJson, a function with a single string argument passes, while one
			// with a second argument or with none is skipped. length()!=1 is tested first, so
			// getJSONObject(0) never runs on an empty array.
			if(addFunction && entireJson && (argDetails.length()!=1 || !"STRING".equalsIgnoreCase(argDetails.getJSONObject(0).getString("dataType")))) {
				continue;
			}
			if(!argDetails.isEmpty() && addFunction){
				for(int argSeq=0;argSeq<argDetails.length();argSeq++)
				{
					JSONObject argField=argDetails.getJSONObject(argSeq);
					String dataType=(String) argField.get("dataType");
					// getFunctionArgs puts NVIEW_ID as a Long, so equals against the Long formId
					// compares the values.
					if("NVIEW".equals(dataType) && formId!=null && !argField.get("NVIEW_ID").equals(formId))
					{				
					addFunction=false;
					break;
					}
				}
			}
			if(addFunction) {
				funcDetail.put("funcID", ((Long) eachFunc.get("FUNCTION_ID")).toString());
				funcDetail.put("funcName", eachFunc.get("FUNCTION_NAME"));
				funcDetail.put("funcReturnType", functionReturnType);

				int functionLanguageValue = (int) eachFunc.get("LANGUAGE");
				funcDetail.put("funcLanguage",
						ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionLanguageValue).toUpperCase());
				
				funcDetails.put(funcDetail);
			}
		}
		return funcDetails;
	}
	
	/**
	 * Loads an app's Custom_Workflow rows with their NameSpace rows, filtered to one namespace
	 * when one is given (null, empty or the string "null" means all). It then loads every
	 * referenced parameter list in a single IN query (operator 8, as the comment in
	 * getRelRowDetailsList notes), sorted by SEQUENCE_NO, and merges the result in. Callers read
	 * ParameterListValue and Parameter rows from the returned object, so the merge must stay.
	 */
	public static DataObject getFunctionsBasedOnNameSpace(Long appID,String nameSpace) throws DataAccessException{
		Persistence persistence=PopulationUtil.getPersistence();
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria=ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appID,0);
		sq.addSelectColumn(new Column(null,"*"));

		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2);
		sq.addJoin(j1);

		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")) {
			criteria=criteria.and(ZCCriteria.get(new Column("NameSpace","NAMESPACE"),nameSpace,0));

		}
		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);

		sq.setCriteria(criteria);
		DataObject dataObject =persistence.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while (customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if(customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long) customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		if(!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[] { "PARAM_ID" }, new String[] { "PARAM_ID" }, 2));
			paramQry.setCriteria(
					ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE));
			DataObject paramObj = persistence.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
	
	/**
	 * Returns <argvariables> with one <variable> per parameter of the named function, in
	 * paramDetail order, with seqid as the 0-based position. Form parameters show the form link
	 * name as type and NVIEW as datatype; other types go through
	 * CommonUtil.getVariableDatatypeInReverse. "default namespace" and "null" are read as no
	 * namespace.
	 */
	public static String getXMLFunctionsWithArgs(Long sharedBy, Long appID, String nameSpace, String functionName) throws Exception{
		nameSpace = nameSpace!=null && (nameSpace.equals("default namespace") || nameSpace.equals("null")) ? null : nameSpace;
		Hashtable<String, Object> functionDet = getCustomFunctionDetails(appID, functionName, nameSpace);

		String xmlString = "<argvariables>";
		
		Map<String,Object> eachParam;
		List<Map<String, Object>> paramDetail =  (List<Map<String, Object>>)functionDet.get("paramDetail");
		if(paramDetail!= null){
			for(int argInd=0;argInd<paramDetail.size();argInd++) {
                eachParam = (Map<String,Object>)paramDetail.get(argInd);
                String paramType = (String) eachParam.get("paramType");
                String dataType = paramType;
                if(eachParam.containsKey("nviewID")) {
                	Long formID = (Long) eachParam.get("nviewID");
                	ZCForm form = BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
                	paramType = form.getFormLinkName();
                	dataType = "NVIEW";
                }
                xmlString += "<variable>";
                xmlString += "<name>" + eachParam.get("paramName") + "</name>";
                xmlString += "<type>" + (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(false,paramType)) + "</type>";
                xmlString += "<seqid>" + argInd + "</seqid>";
                xmlString += "<datatype>" + dataType + "</datatype>";
                xmlString += "</variable>";
            }
		}
		xmlString+="</argvariables>";
		return xmlString ;
	}


	/**
	 * JSON array describing a function's parameters. Form parameters are marked with dataType
	 * NVIEW, their form id in NVIEW_ID and the form link name as type. The function row must
	 * exist, because a missing row leaves functionRow null. seqid counts rows in the order the
	 * DataObject returns them, since this query adds no sort column.
	 */
	public static JSONArray getFunctionArgs(Long functionID) throws Exception {
		Persistence persistence = PopulationUtil.getPersistence();
		JSONArray paramDetails = new JSONArray();
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria criteria=ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),functionID,0);
		sq.setCriteria(criteria);
		DataObject dataObject =persistence.get(sq);
		

		Row functionRow = dataObject.getRow("Custom_Workflow");
		Long paramListID = (Long) functionRow.get("PARAM_LIST_ID");

		if(paramListID != null){
			SelectQuery squ = new SelectQueryImpl(new Table("ParameterListValue"));
			squ.addSelectColumn(new Column(null,"*"));
			Join j3 = new Join(new Table("ParameterListValue"), new Table("Parameter"),new String[]{"PARAM_ID"},new String[]{"PARAM_ID"}, 1);
			squ.addJoin(j3);
			squ.setCriteria(ZCCriteria.get(new Column("ParameterListValue","PARAM_LIST_ID"),paramListID,0));

			DataObject dataOb = persistence.get(squ);
			Row paramRow;
			Iterator<Row> paramRows = dataOb.getRows("Parameter");
			int seqid = 0;
			while(paramRows.hasNext()){
				paramRow = (Row)paramRows.next();
				String formLinkName = "";

				JSONObject paramDetail = new JSONObject();
				String dataType = (String) paramRow.get("PARAM_TYPE");
				paramDetail.put("paramName",paramRow.get("PARAM_NAME"));
				
				Long nviewId =(Long) paramRow.get("NVIEW_ID");
				if(nviewId != null) {
					dataType = "NVIEW";
					formLinkName = MetaManagerBeanImpl.getInstance().getForm(nviewId).getFormLinkName();
					paramDetail.put("NVIEW_ID", nviewId);
				}
				paramDetail.put("dataType", dataType);
				paramDetail.put("type", dataType.equals("NVIEW") ? formLinkName :  CommonUtil.getVariableDatatypeInReverse(false,dataType));
				paramDetail.put("seqid",seqid++);
				paramDetails.put(paramDetail);
			}
		}
		return paramDetails;
	}

	/**
	 * True when the app has a service handler function with this name in this namespace; an empty
	 * namespace is treated as null. The result only checks whether any Custom_Workflow row came
	 * back.
	 */
	public static boolean isServiceHandlerFunctionExist(Long currentAppID,String functionName, String nameSpace) throws DataAccessException {

		SelectQuery sq = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria handlerCriteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), currentAppID, 0);
		Criteria funcCriteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		
		nameSpace = (nameSpace != null && nameSpace.isEmpty()) ? null : nameSpace;
		Criteria nameSpaceCriteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		
		sq.addSelectColumn(new Column(null,"*"));
		Join handlerJoin = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
		Join nameSpaceJoin = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
		Join workflowJoin = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] { "FILE_ID" }, new String[] { "WORKFLOW_ID" }, 1);

		sq.addJoin(handlerJoin);
		sq.addJoin(nameSpaceJoin);
		sq.addJoin(workflowJoin);
		Criteria allCriteria = handlerCriteria.and(funcCriteria).and(nameSpaceCriteria);
		sq.setCriteria(allCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		return dataObject.containsTable("Custom_Workflow");
	}

	/**
	 * Finds a function id by name and namespace, optionally restricted to one app, and builds the
	 * detail map through the CustomFunctionMeta overload. With appID null the
	 * Application_Functions join is left out, so a function with that name and namespace in any
	 * app can match, and the first row is used. Returns null when no row matches, whereas the meta
	 * overload returns an empty map for a null meta.
	 */
	public static Hashtable<String, Object> getCustomFunctionDetails(Long appID, String functionName, String nameSpace) throws Exception {
		Criteria funcCriteria = new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName, 0);
		nameSpace = (nameSpace != null && nameSpace.isEmpty()) ? null : nameSpace;
		Long functionID = null;
		Criteria nameSpaceCriteria = new Criteria(new Column("NameSpace", "NAMESPACE"), nameSpace, 0);
		funcCriteria = funcCriteria.and(nameSpaceCriteria);
		SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
		sq.addSelectColumn(new Column(null, "*"));
		Join j1 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] { "NAMESPACE_ID" },
				new String[] { "NAMESPACE_ID" }, 1);
		sq.addJoin(j1);
		if (appID != null) {
			funcCriteria = funcCriteria.and(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
			Join j2 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
			sq.addJoin(j2);
		}
		sq.setCriteria(funcCriteria);
		DataObject dataObject = PopulationUtil.getPersistence().get(sq);
		if (dataObject.containsTable("Custom_Workflow")) {
			Row applicationRow = dataObject.getRow("Custom_Workflow");
			functionID = (Long) applicationRow.get("FUNCTION_ID");
		}
		if (functionID == null) {
			return null;
		}
		return getCustomFunctionDetails(functionID, appID);
	}
	
	public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId) throws Exception {
		return getCustomFunctionDetailsWithScript(functionId, null);
	}	

    public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(Long functionId, Long currentAppId) throws Exception {
        CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionId);
        return getCustomFunctionDetailsWithScript(customFunction,currentAppId);
    }
    
    /**
     * Adds script text only for Deluge functions. DelugeScriptHandler.getExecuteContent returns a
     * pair, stored as "content" (index 0) and "executeContent" (index 1), and it needs WFFILE_ID,
     * which the detail builder sets only for Deluge functions.
     */
    public static Hashtable<String, Object> getCustomFunctionDetailsWithScript(CustomFunctionMeta customFunction, Long currentAppId) throws Exception {
        
            Hashtable<String, Object> functionDetails = getCustomFunctionDetails(customFunction, currentAppId);
            if(customFunction.getFunctionLanguage() == CustomFunctionMeta.FunctionLanguage.DELUGE)
            {
                String[] script = DelugeScriptHandler.getExecuteContent(Long.valueOf(functionDetails.get("WFFILE_ID").toString()));
                functionDetails.put("executeContent", script[1]);
                functionDetails.put("content", script[0]);
            }
            return functionDetails;
       
        
    }
    
    public static Hashtable<String, Object> getCustomFunctionDetails(Long functionId) throws Exception {
        return getCustomFunctionDetails(functionId,null);
    }
    
    public static Hashtable<String, Object> getCustomFunctionDetails(Long functionID, Long currentAppId) throws Exception {
        CustomFunctionMeta customFunction = MetaManagerBeanImpl.getInstance().getCustomFunction(functionID);
        return getCustomFunctionDetails(customFunction, currentAppId);
    }

    /**
     * Builds the detail map used for population and execution: app id and link name, function id
     * and name, namespace path ("" when none), return type, language and the qualified
     * "workflowName". Example: function sum in namespace util of app orders gives
     * "thisapp.util.sum" when currentAppId is null or orders' own id, and "orders.util.sum" when
     * called from another app. Outside platform mode, the link name is first converted by
     * AppScriptUtil.getDelugeAppNameFromLinkName. A null meta yields an empty map.
     */
    public static Hashtable<String, Object> getCustomFunctionDetails(CustomFunctionMeta customFunction, Long currentAppId) throws MetaException, DataAccessException {
        Hashtable<String, Object> functionDetail = new Hashtable<>();

        if (customFunction != null) {
            Long appID = customFunction.getApplicationId();

            currentAppId = (currentAppId == null) ? appID : currentAppId;
            String appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appID).getApplicationLinkName();
            if (!AuthUtil.isPlatform()) {
                appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
            }
            functionDetail.put("appLinkName", appLinkName);
            String completeFunctionName = "thisapp";
            if (currentAppId != null && !currentAppId.equals(appID)) {
                completeFunctionName = appLinkName;
            }
            functionDetail.put("appID", appID);
            functionDetail.put("appLinkName", appLinkName);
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
            functionDetail.put("functionID", customFunction.getFunctionId());
            functionDetail.put("functionName", customFunction.getFunctionName());
            functionDetail.put("nameSpace", path);
            functionDetail.put("workflowName", completeFunctionName);
            functionDetail.put("returnType", customFunction.getReturnType().getValue());
            functionDetail.put("language", language.getIntValue());

            // For each parameter, "params" maps the 0-based position (sequence number minus one)
            // to a type name, and "paramDetail" lists the name and raw type in list order. Types
            // not known to Deluge are taken as NVIEW. A parameter bound to a form uses the form's
            // link name and records nviewID. Example: sequence numbers 1 and 2 become keys 0 and
            // 1.
            if (customFunction.getParameterList() != null) {
                List<Map<String, Object>> paramDetails = new ArrayList<>();
                Hashtable<Integer, String> argTypes = new Hashtable<>();

                List<Parameter> parameterList = customFunction.getParameterList().getAllParameters();
                for (Parameter parameter : parameterList) {
                    Map<String, Object> paramDetail = new HashMap<>();
                    paramDetail.put("paramName", parameter.getName());

                    String typeStr;
                    Parameter.DataType dataType = parameter.getType();
                if (dataType != null) {
                    paramDetail.put("paramType", dataType.getValue());
                    typeStr = dataType.getValue();
                } else {
                    paramDetail.put("paramType", parameter.getFormLinkName());
                    typeStr = parameter.getFormLinkName();
                }
                DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;

                String paramTypeStr = paramType.getTypeAsString();

                    if (parameter.getFormId() != null) {
                        Long formID = parameter.getFormId();
                        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
                        paramDetail.put("nviewID", formID);
                        paramTypeStr = form.getLinkName();
                    }
                    argTypes.put(Integer.valueOf(parameter.getSequenceNumber().intValue()) - 1, paramTypeStr);

                    paramDetails.add(paramDetail);
                }

                functionDetail.put("params", argTypes);
                functionDetail.put("paramDetail", paramDetails);
            }
        }
        return functionDetail;
    }

    /**
     * Table-driven variant of the detail builder, using a caller-supplied criteria over the joined
     * WebApplication, function, namespace and file tables. isPlatformHandler switches the join to
     * Service_Handler_Functions and marks the map with isHandler. Only the first row of each table
     * is used. Script text is loaded only when requested and the function is language 0. Data or
     * SQL errors are logged and, for SQL causes, passed to ErrorConstants.fileError; after any
     * failure the method returns null.
     */
    public static Hashtable<String, Object> getCustomFunctionDetailsWithCriteria(Long sharedBy, Long currentAppID, Criteria funcCriteria, boolean needScript, boolean showHeader, boolean isPlatformHandler) {
        Hashtable<String, Object> functionDetail = new Hashtable<>();
        try {
            SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
            Criteria criteria = AppCreatorUtil.filterBasicExcludableAppsCriteria();
            if (currentAppID != null) {
                criteria = criteria.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), currentAppID, 0));
            }
            criteria = criteria.and(funcCriteria);
            sq.addSelectColumn(new Column((String) null, "*"));

            Join j1 = null;
            Join j2 = null;
            // JOIN WEBAPPLICATION WITH ITS FUNCTION TABLE (SERVICE HANDLERS OR APPLICATION_FUNCTIONS)
            // JOIN THAT FUNCTION TABLE WITH CUSTOM_WORKFLOW
            if (isPlatformHandler) {
                j1 = new Join(new Table("WebApplication"), new Table("Service_Handler_Functions"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
                j2 = new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
            } else {
                j1 = new Join(new Table("WebApplication"), new Table("Application_Functions"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1);
                j2 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1);
            }

            Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

            //JOIN CUSTOM_WORKFLOW WITH WORKFLOW_FILES     
            Join j4 = new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[]{"FILE_ID"}, new String[]{"WORKFLOW_ID"}, 1);

            sq.addJoin(j1);
            sq.addJoin(j2);
            sq.addJoin(j3);
            sq.addJoin(j4);
            sq.setCriteria(criteria);

            // Platform handler functions are read through the sharing user's persistence, and app
            // functions through the default one; the parameter query below makes the same choice.
            DataObject dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(sq) : PopulationUtil.getPersistence().get(sq);

            if (dataObject.containsTable("WebApplication")) {
                Row applicationRow = dataObject.getRow("WebApplication");
                Long appID = (Long) applicationRow.get("APPLICATION_ID");
                currentAppID = (currentAppID == null) ? appID : currentAppID;
                String appLinkName = (String) applicationRow.get("LINK_NAME");
                if (!AuthUtil.isPlatform()) {
                    appLinkName = AppScriptUtil.getDelugeAppNameFromLinkName(appLinkName);
                }
                String completeFunctionName = "thisapp";
                if (currentAppID != null && !currentAppID.equals(appID)) {
                    completeFunctionName = appLinkName;
                }
                functionDetail.put("appID", appID);
                functionDetail.put("appLinkName", appLinkName);
                String path = "";
                if (dataObject.getRow("NameSpace") != null) {
                    path = (String) dataObject.getRow("NameSpace").get("NAMESPACE");
                    completeFunctionName = completeFunctionName + "." + path;
                }
                Row customWorkflow = dataObject.getRow("Custom_Workflow");
                int language = ((Integer) customWorkflow.get("LANGUAGE")).intValue();
                String workflowName = (String) customWorkflow.get("FUNCTION_NAME");

                // language 0 is a Deluge function, which has a workflow file
                if (language == 0) {
                    Row workflowFileRow = dataObject.getRow("Workflow_Files");
                    Long fileID = (Long) workflowFileRow.get("FILE_ID");
                    Long workflowID = (Long) workflowFileRow.get("WORKFLOW_ID");
                    functionDetail.put("fileID", fileID);
                    functionDetail.put("WFFILE_ID", workflowID);
                } else {
                    // Non-Deluge functions have no workflow file, so script loading is switched
                    // off; getScriptContentOfFile reads fileID and WFFILE_ID, which only the
                    // Deluge branch sets.
                    needScript = false;
                }
                completeFunctionName = completeFunctionName + "." + workflowName;
                functionDetail.put("functionID", customWorkflow.get("FUNCTION_ID"));
                functionDetail.put("functionName", workflowName);
                functionDetail.put("nameSpace", path);
                functionDetail.put("workflowName", completeFunctionName);
                functionDetail.put("returnType", customWorkflow.get("RETURNTYPE"));
                functionDetail.put("language", Integer.valueOf(language));

                if (customWorkflow.get("PARAM_LIST_ID") != null) {
                    SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
                    paramQry.addSelectColumn(new Column((String) null, "*"));
                    Join paramListJoin = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2);
                    paramQry.addJoin(paramListJoin);
                    paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflow.get("PARAM_LIST_ID"), 0));
                    paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE.booleanValue()));

                    dataObject = isPlatformHandler ? PopulationUtil.getPersistence(sharedBy).get(paramQry) : PopulationUtil.getPersistence().get(paramQry);
                    Iterator<Row> paramsRow = dataObject.getRows("ParameterListValue");
                    Hashtable<Integer, String> argTypes = new Hashtable<>();

                    List<Map<String, Object>> paramDetails = new ArrayList<>();
                    while (paramsRow.hasNext()) {
                        Map<String, Object> paramDetail = new HashMap<>();
                        Row eachParamList = paramsRow.next();
                        Row eachParamDetRow = dataObject.getRow("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), eachParamList.get("PARAM_ID"), 0));
                        String paramName = (String) eachParamDetRow.get("PARAM_NAME");
                        String typeStr = (String) eachParamDetRow.get("PARAM_TYPE");
                        DataTypes.DelugeType paramType = com.zoho.workengine.parser.util.OperatorConstants.isDelugeType(typeStr.toUpperCase()) ? DataTypes.DelugeType.fromStringType(typeStr) : DataTypes.DelugeType.NVIEW;

                        String paramTypeStr = paramType.getTypeAsString();

                        if (eachParamDetRow.get("NVIEW_ID") != null) {
                            Long formID = (Long) eachParamDetRow.get("NVIEW_ID");
                            ZCForm form = BeanCreationUtil.getForm(formID);
                            paramDetail.put("nviewID", formID);
                            paramTypeStr = form.getLinkName();
                        }
                        // SEQUENCE_NO is 1-based. Subtracting one keeps these keys aligned with
                        // the params map of the meta-based builder.
                        argTypes.put(Integer.parseInt(eachParamList.get("SEQUENCE_NO").toString()) - 1, paramTypeStr);
                        paramDetail.put("paramName", paramName);
                        paramDetail.put("paramType", typeStr);
                        paramDetails.add(paramDetail);
                    }

                    functionDetail.put("params", argTypes);

                    functionDetail.put("paramDetail", paramDetails);
                }
            }
            if (isPlatformHandler) {
                functionDetail.put("isHandler", true);
            }
            if (needScript) {
                getScriptContentOfFile(sharedBy, currentAppID, functionDetail, showHeader);
            }

            return functionDetail;
        } catch (DataAccessException | SQLException exc) {
            LOGGER.log(Level.SEVERE, exc.getMessage(), exc);
            if (exc instanceof SQLException || exc.getCause() instanceof SQLException) {
                ErrorConstants.fileError(104, "sqlErrorCause", "sqlException", -1);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, ex.getMessage());
        }

        return null;
    }

    /**
     * Reads WFFILE_ID and fileID from the detail map, both of which must be present, and stores
     * "executeContent" and a display "content". A fileID of 0 means the script is read by workflow
     * id instead.
     */
    public static void getScriptContentOfFile(Long sharedBy, Long appID, Hashtable<String, Object> functionDetail, boolean showHeader) throws Exception {
        String content;
        Long workflowID = Long.valueOf(functionDetail.get("WFFILE_ID").toString());
        Long fileID = Long.valueOf(functionDetail.get("fileID").toString());
        if (fileID != 0l) {
            content = FilePopulationUtil.generateFileContent(fileID, sharedBy, Boolean.valueOf(false), false);
        } else {
            content = FilePopulationUtil.generateFileContent(workflowID, sharedBy, Boolean.valueOf(false), false);
        }
        // executeContent is derived from the raw file text, before the display conversions below,
        // so the two keys come from different transformations of the same source.
        functionDetail.put("executeContent", getExecuteContent(content, workflowID));
        content = FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content, false), workflowID, appID, false);
        // Without the header, only the body between the outer braces is kept. Example: "void
        // f()\n{\n  x = 1;\n}" is unchanged by trim. Cutting one character before the last "}"
        // also removes the trailing newline, giving "void f()\n{\n  x = 1;", and taking what
        // follows the first "{" leaves "\n  x = 1;". Content without a "}" throws
        // StringIndexOutOfBoundsException.
        if (!showHeader) {
            content = content.trim();
            content = content.substring(0, content.lastIndexOf("}") - 1);
            content = content.substring(content.indexOf("{") + 1);
        }
        functionDetail.put("content", content);
    }

    /**
     * Steps run in this order, each on the previous output: convert the stored content to
     * executable form, expand connections as strings for this workflow, strip tags through
     * WorkFlowInfoImpl.removeTagsForOnPremise, then rewrite component references as ids.
     */
    public static String getExecuteContent(String content, Long workflowID) throws Exception {
        String executeContent = FilePopulationUtil.convertContent(content, true);
        executeContent = FilePopulationUtil.generateConnectionAsString(executeContent, workflowID);
        executeContent = WorkFlowInfoImpl.removeTagsForOnPremise(executeContent);
        executeContent = DelugeScriptHandler.generateCompStrAsID(executeContent, workflowID);
        return executeContent;
    }

    /**
     * One DataObject holding the Custom_Workflow row, its Application_Functions and WebApplication
     * rows, its NameSpace row when present, and, when the function has a parameter list, the
     * merged ParameterListValue and Parameter rows. getCustomActionFunctions and
     * getFunctionDetails read all of these from it.
     */
    public static DataObject getUserDefinedFunctionDetails(Long functionID) throws DataAccessException {
        SelectQuery sq = new SelectQueryImpl(new Table("Custom_Workflow"));
        sq.addSelectColumn(new Column((String) null, "*"));

        Join j1 = new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
                new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
        Join j2 = new Join(new Table("Application_Functions"), new Table("WebApplication"),
                new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 2);
        Join j3 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
                new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1);

        sq.addJoin(j1);
        sq.addJoin(j2);
        sq.addJoin(j3);

        sq.setCriteria(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0));
        Persistence persistence = PopulationUtil.getPersistence();
        DataObject dataObject = persistence.get(sq);
        Row customWorkflow = dataObject.getRow("Custom_Workflow");
        if (customWorkflow != null && customWorkflow.get("PARAM_LIST_ID") != null) {
            Long paramListID = (Long) customWorkflow.get("PARAM_LIST_ID");
            SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
            paramQry.addSelectColumn(new Column((String) null, "*"));
            Join paramListJoin = new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2);
            paramQry.addJoin(paramListJoin);
            paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID, 0));
            paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), Boolean.TRUE.booleanValue()));
            DataObject paramObj = persistence.get(paramQry);
            dataObject.merge(paramObj);
        }
        return dataObject;
    }

    /**
     * Detail map for the schedule of one event, restricted to appBean's app. Form schedules join
     * ZC_Form_Event and carry one implicit parameter named "this", typed with the schedule's form;
     * custom schedules have no parameters. Both read FILE_ID from their workflow table and
     * generate the script content from it. A missing event or workflow row throws
     * NullPointerException.
     */
    public static Hashtable<String, Object> getScheduleDetailsFromFile(DelugeAppBean appBean, Long eventID, boolean isFormSchedule) throws Exception {
        Long appID = appBean.getAppID();
        Long ownerZUID = appBean.getOwnerZUID();
        Hashtable<String, Object> scheduleDetail = new Hashtable<>();
        SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
        sq.addSelectColumn(new Column((String) null, "*"));
        Criteria cr = ZCCriteria.get(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
        cr = cr.and(ZCCriteria.get(new Column("ZC_Event", "APPLICATION_ID"), appID, 0));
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
            // The single form parameter is stored under key 1, while the function detail builders
            // key parameters from 0.
            argTypes.put(1, paramType);
            scheduleDetail.put("params", argTypes);
            scheduleDetail.put("paramDetail", paramDetails);
        } else {
            Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
            fileID = (Long) customWFRow.get("FILE_ID");
        }
        scheduleDetail.put("isCustom", !isFormSchedule);

        scheduleDetail.put("eventID", eventID);
        scheduleDetail.put("fileID", fileID);

        scheduleDetail.put("content", FilePopulationUtil.generateScript(fileID, ownerZUID, appID));
        return scheduleDetail;
    }

	/**
	 * Groups an app's functions by namespace for display, sorted by namespace and then function
	 * name. Each entry holds the id, name, return type, language and a "syntax" string built as
	 * namespace.name(type param,...); funcUrlVal is the part before the parenthesis. Functions
	 * without a namespace go under "Default", which is left out of the nameSpaces list and
	 * signalled by hasFuncInDefault. Parameter rows come from one getUserDefinedFunctionDetails
	 * query per function.
	 */
	public static Hashtable<String,Object> getFunctionDetails(Long applicationId,Long zuid) throws DataAccessException, JSONException 
	{
		Hashtable<String,Object> details = new Hashtable<String,Object>();
		List<String> nameSpaces = new ArrayList<String>();
		boolean hasFuncInDefault = false;
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"},1);
		Join join2 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},1);
		sq.addJoin(join1);
		sq.addJoin(join2);
		
		sq.setCriteria(ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), applicationId, 0));
		sq.addSortColumn(new SortColumn("NameSpace","NAMESPACE",true));
		sq.addSortColumn(new SortColumn("Custom_Workflow","FUNCTION_NAME",true));
		
		DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
		
		Iterator<Row> customFunctions = dataObject.getRows("Custom_Workflow");
		
		LinkedHashMap<String,Object> finalFuncDetails = new LinkedHashMap<String,Object>();
		
		while(customFunctions.hasNext()) 
		{
			Row customWorkFlowRow = customFunctions.next();
			
			JSONObject function = new JSONObject();
			
			Long functionId = (Long) customWorkFlowRow.get("FUNCTION_ID");
			DataObject funcDataObj = getUserDefinedFunctionDetails(functionId);
			Iterator<Row> parameters = funcDataObj.getRows("Parameter");
			
			String returnType = (String) customWorkFlowRow.get("RETURNTYPE");
			returnType = CommonUtil.getVariableDatatypeInReverse(false, returnType);
			String nameSpaceName = "Default";
			String functionName = (String) customWorkFlowRow.get("FUNCTION_NAME");
			int language = (Integer) customWorkFlowRow.get("LANGUAGE");
			
			function.put("language", language);
			function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
			
			StringBuilder syntax; 
			if(customWorkFlowRow.get("NAMESPACE_ID") != null) 
			{
				Long nameSpaceId = (Long) customWorkFlowRow.get("NAMESPACE_ID");
				Criteria criteria = ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
				Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
				nameSpaceName = (String) nameSpaceRow.get("NAMESPACE");
				syntax = new StringBuilder(nameSpaceName+"."+functionName);
				function.put("functionName", functionName);
				function.put("returnType", returnType);
				function.put("functionID", ""+functionId);
				function.put("nameSpaceID", ""+nameSpaceId);
			}
			else 
			{
				syntax = new StringBuilder(functionName);
				function.put("functionName", functionName);
				function.put("returnType", returnType);
				function.put("functionID", ""+functionId);
				function.put("nameSpaceID", (Object) null);
			}
			function.put("funcUrlVal", syntax.toString());
			syntax.append("(");
			while(parameters.hasNext()) 
			{
				Row paRow = parameters.next();
				String paramName = (String) paRow.get("PARAM_NAME");
				String paramType = (String) paRow.get("PARAM_TYPE");
				if(paRow.get("NVIEW_ID")==null) 
				{
					paramType = CommonUtil.getVariableDatatypeInReverse(false, paramType);
				}
				syntax.append(paramType).append(" ").append(paramName).append(",");
			}
			// Example: for parameters a and b of types X and Y, the builder holds "util.sum(X a,Y
			// b,", and the regex removes the final comma before ")" is added, giving "util.sum(X
			// a,Y b)". A function without parameters becomes "util.sum()".
			syntax = new StringBuilder(syntax.toString().replaceAll(",$", ""));
			syntax.append(")");
			function.put("syntax", syntax.toString());
			
			List<Object> functions = new ArrayList<Object>();
			// finalFuncDetails is a LinkedHashMap, so namespaces keep the order in which they
			// first appear in the sorted rows.
			if(finalFuncDetails.containsKey(nameSpaceName)) 
			{
				functions = (List<Object>) finalFuncDetails.get(nameSpaceName);
			}
			if(nameSpaces.contains(nameSpaceName) == false)
			{
				if(!"Default".equals(nameSpaceName)) 
				{
					nameSpaces.add(nameSpaceName);
				}
			}
			functions.add(function);
			finalFuncDetails.put(nameSpaceName, functions);
		}
		if(finalFuncDetails.containsKey("Default"))
		{
			hasFuncInDefault = true;
		}
		details.put("finalFuncDetails", finalFuncDetails);
		details.put("nameSpaces", nameSpaces);
		details.put("hasFuncInDefault", hasFuncInDefault);
		return details;
	}
	
	/**
	 * Returns "workflows", mapping every function id to its detail, and "namespaces", mapping each
	 * namespace name to that namespace's functions by id; both are TreeMaps. Functions without a
	 * namespace are collected in wfHash under "Default Namespace", a different label from the
	 * "Default" used by getFunctionDetails. Each function's detail map object is shared by the two
	 * views.
	 */
	public static Hashtable<String,Object> getAppFunctionDetails(Long appID,Long zuid)  throws DataAccessException
	{
		Hashtable<String,Object> mainHash = new Hashtable<String,Object>();
		SortedMap<Long,Object> workflowHash = new TreeMap<Long,Object>();
		SortedMap<String,Object> nameSpaceHash = new TreeMap<String,Object>();
		
		SortedMap<Long,Object> wfHash = new TreeMap<Long,Object>();
		
		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		sq.addSelectColumn(new Column(null, "*"));
		
		Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"},1);
		Join j2 = new Join("Custom_Workflow", "NameSpace", new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"},1);
		sq.addJoin(j1);
		sq.addJoin(j2);
		
		sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
		DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
		
		Iterator<Row> appFunctions = dataObject.getRows("Application_Functions");
		List<String> addedNameSpace = new ArrayList<String>();
		
		while(appFunctions.hasNext())
		{
			Row appFunction = appFunctions.next();
			Long functionID = (Long) appFunction.get("FUNCTION_ID");
			//Custom_Workflow
			Hashtable<String,Object> functionDetail = new Hashtable<String,Object>();
			
			Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
			Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
			int language = (Integer) funcDetRow.get("LANGUAGE");
			
			if(funcDetRow.get("NAMESPACE_ID") !=null)
			{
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
				functionDetail.put("language",language);
				
				workflowHash.put(functionid, functionDetail);
				
				SortedMap<Long,Object> nspaceWFHash;
				// The first time a namespace appears, a new TreeMap is created; later functions of
				// the same namespace reuse the one already stored in nameSpaceHash.
				if(addedNameSpace.contains(nameSpace) == false)
				{
					addedNameSpace.add(nameSpace);
					nspaceWFHash = new TreeMap<Long,Object>();
				}
				else 
				{
					nspaceWFHash = (TreeMap<Long,Object>) nameSpaceHash.get(nameSpace);
				}
				nspaceWFHash.put(functionid, functionDetail);
				nameSpaceHash.put(nameSpace, nspaceWFHash);
				functionDetail = new Hashtable<String,Object>();
			}
			else
			{
				String functionName = (String) funcDetRow.get("FUNCTION_NAME");
				
				functionDetail.put("functionID", functionID);
				functionDetail.put("name", functionName);
				functionDetail.put("language",language);
				
				workflowHash.put(functionID, functionDetail);
				wfHash.put(functionID, functionDetail);
				
				// Every function without a namespace goes into the same wfHash, so this put stores
				// the same map object again on each pass.
				nameSpaceHash.put("Default Namespace", wfHash);
			}
		}
		mainHash.put("workflows", workflowHash);
		mainHash.put("namespaces",nameSpaceHash);
		return mainHash;
	}
	
	/**
	 * Label from eventDisplayNameHash, or null for codes that have none, such as
	 * ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT (6).
	 */
	public static String getActionTypeStr(int actionType)
	{
		return eventDisplayNameHash.get(Integer.valueOf(actionType));
	}
	
	public static Set<Long> getReferredFieldsInFormula(Long fieldId)
	{
		return getReferredFieldsInFormula(Set.of(fieldId));
	}
	
	
	/**
	 * For each field, follows the formula fields that target it and collects every input field of
	 * those formulas that is on the same form, by form component id. Inputs from other forms are
	 * skipped. A failure for one field is logged and the remaining fields are still processed.
	 */
	public static Set<Long> getReferredFieldsInFormula(Set<Long> fieldIds)
	{		
		Set<Long> referredFieldsInFormula = new HashSet<Long>();
		
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
		for (Long fieldId : fieldIds) 
		{
			try 
			{
				ZCFormField formField = (ZCFormField) mmb.getFormField(fieldId);
				Long formId = formField.getFormId();
	
				for (Long formulaFieldId : formField.getTargetFormulaFields()) 
				{
					ZCFormulaField formulaField = (ZCFormulaField) mmb.getFormField(formulaFieldId);
					for (ZCFormField formulaDependentField : formulaField.getInputFieldsForFormula())
					{
						if(Objects.equals(formId, formulaDependentField.getFormId()))
						{
							referredFieldsInFormula.add(formulaDependentField.getFormComponentId());
						}
					}
				}
			}
			catch (Exception e) 
			{
				LOGGER.log(Level.SEVERE, "Exception in getUsedCompIdInFormula: ", e);
			}
		}
		return referredFieldsInFormula;
	}
	
	/**
	 * Computes values for the given field ids from the current form's values, keyed by form
	 * component id. Ordinary fields are evaluated one by one through ZiaService, with their
	 * dependent fields' values keyed by label. Custom OCR fields are deferred and grouped by input
	 * field, so that each model runs once per input field and its result labels are mapped back to
	 * fields of the form. A failure for one field or input is logged and its value is left out.
	 */
	public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds, Map<Long,Object> currentFormIdVsValues)
	{
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		Iterator<Long> ziaItr = ziaCompIds.iterator();
		Map<Long,Object> ziafieldValues = new HashMap<Long,Object>();
		Map<ZCFormField, Set<Long>> inputVsModels = new HashMap<ZCFormField, Set<Long>>();		
		while(ziaItr.hasNext())
		{
			Long ziaId = ziaItr.next();
			try
			{
				ZCFormField ziaFld = (ZCFormField) mmb.getFormField(ziaId);
				ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
				
				if(fieldMeta.isCustomOCRField())
				{					
					ZCFormField inputField = ziaFld.getZiaBaseField();
					// Several OCR fields on the same input field and model add the model id only
					// once, because the set ignores duplicates.
					Set<Long> models = inputVsModels.containsKey(inputField) ? inputVsModels.get(inputField) : new HashSet<Long>();
					models.add(fieldMeta.getZiaModelId());					
					inputVsModels.put(inputField, models);
					
				   	continue;
				}
				
				Map inputMap = new HashMap();
				
				for(ZCFormField fld : ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields())
				{
					Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
					inputMap.put(fld.getLabelName(),transformedInput);
				}
				Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
				ziafieldValues.put(ziaFld.getFormComponentId(), ziaValue);
				
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE, "Exception while calculating Zia Field values", e);
			}
		}
		if(!inputVsModels.isEmpty())
		{
			// The form is taken from the first input field met and reused for every entry, so
			// result labels are resolved against that one form for all input fields.
			ZCForm form = null;
			for(Map.Entry<ZCFormField, Set<Long>> entry : inputVsModels.entrySet())
			{
				ZCFormField inputField = entry.getKey();
				try
				{
					if(form == null)
					{
						form = inputField.getForm();
					}
					Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
					// Input fields with no current value are skipped, so their models are not
					// called at all.
					if(inputValue != null)
					{
						Map<ZCFormField,Object> inputs = new HashMap<ZCFormField,Object>(); 
						inputs.put(inputField, inputValue);
						for(Long modelId : entry.getValue())
						{
							Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);	
							for(String labelName : resultMap.keySet())
							{
								ziafieldValues.put(form.getFormField(labelName).getFormComponentId(), resultMap.get(labelName));
							}
						}
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}", new Object[] {inputField.getFormComponentId(), e} );
				}				
			}
		}
		return ziafieldValues;
	}
	
	
	/**
	 * Component type 10 values are read as ISO text (yyyy-MM-dd) and formatted in the
	 * application's date format. Type 22 values go to DateTimeUtil.handleTimeStampField with that
	 * format, and other types pass through unchanged. A null type 10 value throws
	 * NullPointerException, and text not in ISO form throws DateTimeParseException.
	 */
	public static Object transformZiaInput(ZCFormField fld, Object fldVal) throws Exception
	{
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType)
		{
			case 10:
				ZCApplication zcApp = fld.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat();
				return LocalDate.parse(fldVal.toString(), DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat)); // ISO date to the application's date format
			
			case 22:
				zcApp = fld.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat();
				return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);
		}
		
		return fldVal;
	}
	
	/**
	 * The reverse direction: type 10 text is parsed with the application's date format, and type
	 * 22 text is parsed and moved between time zones. Other types return the value unchanged.
	 */
	public static Object transformZiaOutput(ZCFormField ziaField, Object val) throws Exception
	{
		switch(ziaField.getComponentType().getIntValue())
		{
			case 10:
				ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat() ;
				return DateTimeUtil.getDate((String)val, dateFormat);
				
			
			case 22: // application time zone -> default time zone
				zcApp = ziaField.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat() ;
				Timestamp ts = DateTimeUtil.getDateObject((String)val, dateFormat);
				return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
		}
		return val;
	}
	
	/**
	 * Lookups, subforms and select components that are not inline count as related.
	 */
	public static boolean isRelComponent(DelugeFormComponentBean formField) 
	{
		return formField.isLookup() || formField.isSubForm() || (formField.isSelectComponent() && !formField.isInlineComponent()); 
	}
	
	/**
	 * Only the added-user and modified-user id columns count; other system columns, such as added
	 * time, return false. A null column name throws NullPointerException.
	 */
	public static boolean isSystemField(DelugeFormComponentBean formField) 
	{
		String columnName = formField.getColumnName();
		return columnName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || columnName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID);
	}
	
	/**
	 * Describes the function behind a view's custom action: its name, its namespace path, the app
	 * name and link name when it belongs to another app, and "arglist", the value passed at each
	 * argument position. Returns an empty table when the action has no custom workflow id.
	 */
	public static Hashtable getCustomActionFunctions(ZCView view,Long applicationID,Long functionId) throws Exception
	{
		View_Function viewFunction = view.getViewActionsDetails().getCustomActionForFunctionId(functionId);
		
		Hashtable functionHash = new Hashtable();
		
		if(viewFunction.getCustomWfId() == null)
		{
			return functionHash;
		}
		Long functionID = viewFunction.getCustomWfId();
		
		DataObject functionDet = getUserDefinedFunctionDetails(functionID);
		Row appRow = functionDet.getRow("WebApplication");
		Long appID = (Long) appRow.get("APPLICATION_ID");
		if(!applicationID.equals(appID))
		{
			functionHash.put("applicationName", appRow.get("APPLICATION_NAME"));
			functionHash.put("applicationLinkName", appRow.get("LINK_NAME"));
		}
		
		Row customWorkflow = functionDet.getRow("Custom_Workflow");
		functionHash.put("functionname", customWorkflow.get("FUNCTION_NAME"));
		if(customWorkflow.get("NAMESPACE_ID") != null)
		{			
			Row nameSpaceRow = functionDet.getRow("NameSpace",ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), customWorkflow.get("NAMESPACE_ID"), 0));
			functionHash.put("path", nameSpaceRow.get("NAMESPACE"));
		}
		
		Persistence persistence = AppCreatorUtil.getPersistence();
		
		SelectQuery query = new SelectQueryImpl(new Table("View_Function"));
		Criteria cr1 = ZCCriteria.get(new Column("View_Function", "FUNCTION_ID"), functionId, 0);
		query.setCriteria(cr1);
		
		String[] baseCols ={"FUNCTION_ID"};
		String[] refCols ={"FUNCTION_ID"};
		Join join = new Join("View_Function", "View_Fn_Seq_Config", baseCols, refCols, 1);
		query.addJoin(join);
		
		String[] baseCols1 ={"FUNCTION_ID","SEQUENCE_ID"};
		String[] refCols1 ={"FUNCTION_ID","SEQUENCE_ID"};
		Join join1 = new Join("View_Fn_Seq_Config", "Fn_Seq_Component_Config", baseCols1, refCols1, 1);
		query.addJoin(join1);
		
		String[] baseCols2 ={"FORM_COMPONENT_ID"};
		String[] refCols2 ={"FORM_COMPONENT_ID"};
		Join join2 = new Join("Fn_Seq_Component_Config", "Form_Component", baseCols2, refCols2, 1);
		query.addJoin(join2);
		
		query.addSelectColumn(new Column("View_Function", "*"));
		query.addSelectColumn(new Column("View_Fn_Seq_Config", "*"));
		query.addSelectColumn(new Column("Fn_Seq_Component_Config", "*"));
		query.addSelectColumn(new Column("Form_Component", "*"));
		DataObject dataObject = persistence.get(query);
		Iterator<Row> itr1 = dataObject.getRows("View_Fn_Seq_Config");
		List argList = new ArrayList();
		while(itr1.hasNext())
		{
			Row argRow = itr1.next();
			// Each sequence config row is matched to its component config by FUNCTION_ID and
			// SEQUENCE_ID. The function parameter is then found where SEQUENCE_NO equals
			// SEQUENCE_ID plus one, because the config's sequence ids run one lower than the
			// parameter sequence numbers.
			Criteria cr3 = ZCCriteria.get(new Column("Fn_Seq_Component_Config", "FUNCTION_ID"), argRow.get("FUNCTION_ID"), 0);
			cr3 = cr3.and(ZCCriteria.get(new Column("Fn_Seq_Component_Config", "SEQUENCE_ID"), argRow.get("SEQUENCE_ID"), 0));
			Row compConfigRow = dataObject.getRow("Fn_Seq_Component_Config", cr3);
			
			cr3 = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), compConfigRow.get("FORM_COMPONENT_ID"), 0);
			Row formCompRow = dataObject.getRow("Form_Component", cr3);
			
			int seqid = Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString());
			Criteria cr4 = ZCCriteria.get(new Column("ParameterListValue", "SEQUENCE_NO"),Integer.parseInt(compConfigRow.get("SEQUENCE_ID").toString())+1, 0);
			Row paramListRow = functionDet.getRow("ParameterListValue", cr4);
			
			String variableType = "";
			boolean isNviewParam = false;
			if(paramListRow != null)
			{
				Row paramRow = functionDet.getRow("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
				
				variableType = (String) paramRow.get("PARAM_TYPE");
				if(paramRow.get("NVIEW_ID") != null)
				{
					isNviewParam = true;
				}
			}
			
			String formcompname;
			
			if(formCompRow == null)
			{
				formcompname = "null";
			}
			else if(isNviewParam)
			{
				formcompname =variableType;
			}
			else
			{
				formcompname= formCompRow.get("LABEL_NAME").toString();
			}
			// add(index, element) inserts at the sequence id, so the rows must arrive in an order
			// where each index is at most the current list size; 2 arriving before 1 throws
			// IndexOutOfBoundsException. A missing component gives the string "null", a form-typed
			// parameter gives its PARAM_TYPE, and any other gives the field label.
			argList.add(seqid,formcompname);
		}
		functionHash.put("arglist",argList);
		return functionHash;
	}
	
	/**
	 * True when the Workflow_Page row for this file id has a parameter list. The row must exist,
	 * because getRow returning null throws NullPointerException here.
	 */
	public static boolean isArgumentPresent(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Workflow_Page","FILE_ID"),workflowID,0);
			
		DataObject dataObject = PopulationUtil.getPersistence().get("Workflow_Page", cr);
		
		Row appFormulaRow = dataObject.getRow("Workflow_Page");
		
		return (appFormulaRow.get("PARAM_LIST_ID") != null);

	}

    /**
     * The Workflow_Page row for one file id together with its ParameterList, ParameterListValue
     * and Parameter rows, all in one DataObject.
     */
    public static DataObject getHtmlArgumentObject(Long workflowID) throws DataAccessException
    {
        SelectQuery sq = new SelectQueryImpl(new Table("Workflow_Page"));

        sq.addSelectColumn(new Column(null, "*"));
        sq.setCriteria(new Criteria(new Column("Workflow_Page", "FILE_ID"), workflowID, 0));

        sq.addJoin(new Join("Workflow_Page", "ParameterList", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterList", "ParameterListValue", new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
        sq.addJoin(new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
        return PopulationUtil.getPersistence().get(sq);
    }

    /**
     * Checks function metadata and throws an Exception whose message is an error key. New
     * functions need the system service feature and a collection return type, and a namespace is
     * never allowed. The name and each parameter name must be a letter or underscore followed by
     * up to 49 letters, digits or underscores, so 50 characters at most, and every parameter must
     * be of string type. Example: "load_items" passes, while "2items" and "a-b" fail. More than 20
     * parameters fail, but only after every parameter has passed the name and type checks.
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
		if(!isValidfunctionName){
			throw new Exception("Invalid_Function_Name");
		}
		int paramCount = 0;
		for(Map<String,String> paramMap: paramInfo){	
			paramCount++;
			if(!Pattern.matches(regex, paramMap.get("paramName"))){
				throw new Exception("Invalid_Param_Name");
			}
			if(!DataTypes.DelugeType.STRING.getTypeAsString().equalsIgnoreCase(paramMap.get("paramType"))){
				throw new Exception("Invalid_Param_Type");
			}
		}	
		if(paramCount > 20){
			throw new Exception("Param_Count_Exceeded");
		}
   }
	/**
	 * The uniqueness query runs first, so a duplicate name is reported even when the namespace is
	 * also invalid. A null namespace skips the pattern check; otherwise namespaces allow up to 80
	 * characters, with the same leading-character rule as function names.
	 */
	public static void functionMetaValidation(String newNamespace,Long functionId,String newFunctionName,Long applicationId) throws Exception{
		if(!isUniqueFunctionName(newFunctionName,newNamespace,applicationId,functionId)){
			throw new Exception("Duplicate_Function_Name");
		}
		boolean isValidNamespace = true;
		if(newNamespace != null) {
			//validating the namespace Name
			isValidNamespace = Pattern.matches("^[a-zA-Z_][a-zA-Z0-9_]{0,79}$", newNamespace);
		}
		if(!isValidNamespace){
			throw new Exception("Invalid_Namespace");
		}
	}
	/**
	 * Counts functions in the same app and namespace with the same name, excluding functionId
	 * itself through operator 1. Any query error is logged and reported as not unique, which makes
	 * functionMetaValidation throw Duplicate_Function_Name. Example: one other function with that
	 * name gives count 1 and false, while saving a function under its own name counts 0, because
	 * its own id is excluded.
	 */
	public static boolean isUniqueFunctionName(String functionName, String nameSpace, Long applicationId, Long functionId) throws SQLException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		Column countCol = new Column("Custom_Workflow", "FUNCTION_ID").count();
		countCol.setColumnAlias("UNIQUE_FUNCTION_COUNT");
		wfQuery.addSelectColumn(countCol);
		wfQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("Application_Functions"),
				new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" },
				1));

		wfQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"),
				new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" },
				1));
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId,
				0);
		criteria = criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), nameSpace, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,
				0));
		criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,
				1));
		wfQuery.setCriteria(criteria);
		DataSet ds = null;
		Connection con = null;
		boolean isUnique;
		try {
			RelationalAPI relAPI = RelationalAPI.getInstance();
			con = relAPI.getConnection();
			ds = relAPI.executeQuery(wfQuery, con);
			int noOfFunctions = 0;
			if (ds.next()) {
				noOfFunctions = (Integer) ds.getValue("UNIQUE_FUNCTION_COUNT");
			}
			//If the count is equal to zero then return true other wise return false.
			isUnique = (noOfFunctions <= 0);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in function name validation", e);
			isUnique=false;
			return isUnique;
		}
		finally {
			if(con != null){
				con.close();
			}
			if(ds != null){
				ds.close();
			}
		}
		return isUnique;
	}
	
    /**
     * Base template model for generated script text: the sharedBy details, the current time in the
     * sharing user's time zone (or the default zone when none is found), FreeMarker static models
     * under "statics", the app and a tab character. The time is shifted by converting the
     * Timestamp between zones, then formatted as dd-MMM-yyyy HH:mm:ss by a SimpleDateFormat using
     * the JVM's default time zone and locale.
     */
    public static HashMap<String, Object> loadDelugeInitialValues(Long sharedByZUID, String sharedByDisp, ZCApplication app) 
    {
        String userTimeZone = null;

        if(sharedByZUID != null)
            userTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(sharedByZUID + "");

        if(userTimeZone == null)
            userTimeZone = DataModelConstants.DEFAULTTIMEZONE;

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
     * Adds app-level values to the base model and renders the application definition. The sign-in
     * and theme values are put last, so on a key clash they replace the earlier values.
     */
    public static String getAppContent(Long sharedByZUID, String sharedByDisp, Long loginUserZUID, ZCApplication app) throws Exception
    {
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
     * Form and report definitions use the same base model, with isDefinition true and the object
     * stored under "form" or "view".
     */
    public static String getFormContent(Long sharedByZUID, String sharedByDisp, ZCForm form) throws Exception
    {
        HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, form.getApplication());
        values.put("form", form);
        values.put("isDefinition", true);
        String content = DelugeScriptUtil.getFormDefinitionStr(values);
        return content;
    }
    public static String getReportContent(Long sharedByZUID, String sharedByDisp, ZCView view) throws Exception
    {
        HashMap<String, Object> values = loadDelugeInitialValues(sharedByZUID, sharedByDisp, view.getApplication());
        values.put("view", view);
        values.put("isDefinition", true);
        String content = DelugeScriptUtil.getViewDefinitionStr(values);
        return content;
    }
    /**
     * Collects an app's MAP-returning functions for related lists: first those without a
     * namespace, then each namespace's functions, through customFunction. Namespace rows whose
     * name is empty or "null" are skipped.
     */
    public static List getRelatedListFunction(long sharedBy,long appID) throws Exception {
    	DataObject dataObject =getFunctionsBasedOnNameSpace(appID, null);
        List functionList=new ArrayList();
    	Iterator<Row> defaultNameSpaceItra=dataObject.getRows("Custom_Workflow",ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
        customFunction(defaultNameSpaceItra, sharedBy, appID, null, functionList);
    	
    	Iterator<Row> nameSpaceitr=dataObject.getRows("NameSpace");
    	while(nameSpaceitr.hasNext()) {
    		Row row=nameSpaceitr.next();
    		String nameSpace=(String)row.get("NAMESPACE");
    		Iterator<Row> itr = null;
    		if(nameSpace != null && !nameSpace.isEmpty() && !nameSpace.equals("null")) {
    			Long nameSpaceId=(Long)row.get("NAMESPACE_ID");
    			Row nameSpaceRow=dataObject.getRow("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0));
    			itr=dataObject.getRows("Custom_Workflow", nameSpaceRow);
    			customFunction(itr, sharedBy, appID, nameSpace, functionList);
    		}
    	}
		return functionList;
	}
    /**
     * Appends one map per MAP-returning function read from the iterator: id, name, return type,
     * namespace, argument descriptions (built as in getXMLFunctionsWithArgs) and the display
     * script. Functions with other return types are skipped. Details are looked up again by name
     * and namespace through getCustomFunctionDetails.
     */
    public static void customFunction(Iterator<Row> itr,Long sharedBy,Long appID,String nameSpace,List functionList) throws Exception {
    	while(itr.hasNext()) {
    		Row functionRow=itr.next();
    		String functionName=(String)functionRow.get("FUNCTION_NAME");
    		String returnType=(String) functionRow.get("RETURNTYPE");
    		if(returnType.equals("MAP")) {
    			Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName,nameSpace);
                List<Map<String,Object>> paramDetail=(List<Map<String,Object>>)functionDet.get("paramDetail"); 
                List variableList=new ArrayList();
                if(paramDetail != null) {
                    for(int argInd=0; argInd < paramDetail.size(); argInd++)
                    {
                        Map<String,Object> eachParam=paramDetail.get(argInd);
                        String paramType=(String)eachParam.get("paramType");
                        String dataType=paramType;
                    	if(eachParam.containsKey("nviewID")){
    						Long formID=(Long)eachParam.get("nviewID");
    						ZCForm form=BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
    						paramType=form.getFormLinkName();
    						dataType="NVIEW";				
    					}
                        HashMap<String,Object> variableMap =new HashMap<String, Object>();
            			variableMap.put("name", eachParam.get("paramName"));
            			variableMap.put("type", (dataType.equals("NVIEW")) ? paramType: CommonUtil.getVariableDatatypeInReverse(false, paramType));
            			variableMap.put("seqid", (int)argInd);
            			variableMap.put("dataType", dataType);
            			variableList.add(variableMap);
                    }	
                }
                
                Long fileID=(Long)functionRow.get("FILE_ID");
                Long workflowID=(Long)functionRow.get("FUNCTION_ID");
                String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
                HashMap functionMap=new HashMap();
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,false));
                functionList.add(functionMap);
    		}
    	}
    }
    /**
     * Same two-step load as getFunctionsBasedOnNameSpace, but narrowed by function id instead of
     * namespace; a null workflowId loads all of the app's functions.
     */
    public static DataObject getFunctionsBasedOnNameSpaceForRl(Long appID,Long workflowId) throws DataAccessException
	{
		Persistence pers = PopulationUtil.getPersistence();

		SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
		Criteria criteria=ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appID, 0);

		sq.addSelectColumn(new Column(null, "*"));


		Join j1 = new Join(new Table("Application_Functions"), new Table("Custom_Workflow"),new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"}, 2);
		sq.addJoin(j1);
		if(workflowId != null) {
			criteria=criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"),workflowId,0));
		}

		Join j2 = new Join(new Table("Custom_Workflow"), new Table("NameSpace"),new String[]{"NAMESPACE_ID"},new String[]{"NAMESPACE_ID"}, 1);
		sq.addJoin(j2);

		sq.setCriteria(criteria);
		DataObject dataObject= pers.get(sq);
		Iterator<Row> customWorkflows = dataObject.getRows("Custom_Workflow");
		List<Long> paramListID = new ArrayList<>();
		while (customWorkflows.hasNext()) {
			Row customWorkflow = customWorkflows.next();
			if (customWorkflow.get("PARAM_LIST_ID") != null) {
				paramListID.add((Long) customWorkflow.get("PARAM_LIST_ID"));
			}
		}
		if (!paramListID.isEmpty()) {
			SelectQuery paramQry = new SelectQueryImpl(new Table("ParameterListValue"));
			paramQry.addSelectColumn(new Column(null, "*"));
			paramQry.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 2));
			paramQry.setCriteria(ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), paramListID.toArray(), 8));
			paramQry.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"),true));
			DataObject paramObj = pers.get(paramQry);
			dataObject.merge(paramObj);
		}
		return dataObject;
	}
    /**
     * Single-function version that returns one map instead of a list; sharedBy defaults to the
     * current space id. The map stays empty when the function does not return MAP, and if several
     * rows come back, later ones overwrite the earlier entries.
     */
    public static HashMap getRelatedListFunction(Long sharedBy,long appID,long workflowID) throws Exception {
    	sharedBy = (sharedBy == null) ? AppCreatorUtil.getZohoSpaceId() : sharedBy;
    	
    	DataObject dataObject =getFunctionsBasedOnNameSpaceForRl(appID, workflowID);
    	Iterator<Row> customWorkflowItra=dataObject.getRows("Custom_Workflow");
    	HashMap functionMap=new HashMap();
    	while(customWorkflowItra.hasNext()) {
    		Row functionRow=customWorkflowItra.next();
    		String functionName=(String)functionRow.get("FUNCTION_NAME");
    		String nameSpace=null;
    		if(functionRow.get("NAMESPACE_ID") != null) {
				// getRow with the function row follows the Custom_Workflow to NameSpace relation
				// held in the DataObject.
				Row nameSpaceRow=dataObject.getRow("NameSpace", functionRow);
				nameSpace=(String)nameSpaceRow.get("NAMESPACE");
			}
    		String returnType=(String) functionRow.get("RETURNTYPE");
    		if(returnType.equals("MAP")) {
    			Hashtable<String, Object> functionDet = DelugeUtil.getCustomFunctionDetails(appID, functionName,nameSpace);
                List<Map<String,Object>> paramDetail=(List<Map<String,Object>>)functionDet.get("paramDetail"); 
                List variableList=new ArrayList();
                if(paramDetail != null) {
                    for(int argInd=0; argInd < paramDetail.size(); argInd++)
                    {
                        Map<String,Object> eachParam=paramDetail.get(argInd);
                        String paramType=(String)eachParam.get("paramType");
                        String dataType=paramType;
                    	if(eachParam.containsKey("nviewID")){
    						Long formID=(Long)eachParam.get("nviewID");
    						ZCForm form=BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
    						paramType=form.getFormLinkName();
    						dataType="NVIEW";				
    					}
                        HashMap<String,Object> variableMap =new HashMap<String, Object>();
            			variableMap.put("name", eachParam.get("paramName"));
            			variableMap.put("type", (dataType.equals("NVIEW")) ? paramType: CommonUtil.getVariableDatatypeInReverse(false, paramType));
            			variableMap.put("seqid", (int)argInd);
            			variableMap.put("dataType", dataType);
            			variableList.add(variableMap);
                    }	
                }
                Long fileID=(Long)functionRow.get("FILE_ID");
                String content = FilePopulationUtil.generateFileContent(fileID,sharedBy,false,false);
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false),workflowID,appID,false));
    		}
    	}
		return functionMap;
	}
    
    /**
     * Runs an on-commit workflow action for the record in formRecordContext, and always writes the
     * admin ZUID into workflowTemplateVars. Except for DELETE_FORM_EVENT_ON_COMMIT (16), the
     * script gets a fresh variable table holding the field values string and the record id under
     * "this". For deletes it runs on workflowTemplateVars itself, so the admin and login details
     * set below land in the caller's table. Three entries are appended to wfInstanceList, whether
     * or not the run succeeds: the print log map, 0L and the action type.
     */
    public static void executeOnCommit(App_Workflow_Actions wfAction,FormRecordContext formRecordContext,List wfInstanceList,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash,Hashtable workflowTemplateVars) throws Exception{
    	Hashtable workflowTempHash=new Hashtable();
    	LiveUpdateContext mainContext=formRecordContext.getMainContext();
    	Long pk=formRecordContext.getRecordPKId();
    	String adminUserDisp=mainContext.getSharedByDisp();
    	String adminMailID=mainContext.getAdminUserMailId();
    	String loginUserDisp=mainContext.getLoginUserName();
    	String loginMailID=mainContext.getLoginUserMailId();
    	String ipAddress=mainContext.getIpAddress();
    	String adminUserZuid=mainContext.getSharedBy();
    	int customProcessType=wfAction.getCustomProcessType();
    	DataObject formDetailsDO=formRecordContext.getFormDetailsDO();
    	DataObject toaddObject=formRecordContext.getGlobalDO();
    	DataObject resultantObject=formRecordContext.getRecordContextValObj().getResultantObject();
    	clientObject.setActionScriptType(customProcessType);
    	workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
    	if(customProcessType != 16){
    		String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject,pk);
    		workflowTempHash.put(DataModelConstants.FIELD_VALUES,fieldValues);
    		workflowTempHash.put("this",pk);
    	}else{
    		workflowTempHash=workflowTemplateVars;
    	}
    	Long workflowID=wfAction.getWorkflowTemplateId();
    	ExecuteWorkFlow exec = new ExecuteWorkFlow();
    	AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);
        try
        {
            exec.start("appcreatorgen",  workflowID, workflowTempHash, clientObject, true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
            if(customProcessType != 16){
            	String message = exec.getMessage().getGeneratedJS();
            	// An existing generatedJs is replaced only when this run produced both a JS buffer
            	// and a non-empty message; otherwise a non-empty message is stored. Delete commits
            	// never touch it.
            	if (workflowReturnHash.get("generatedJs") != null) {
            		String jsBufferStr = exec.getMessage().getJSBufferString();
            		if (!jsBufferStr.isEmpty() && message != null && !message.isEmpty()) {
            			workflowReturnHash.put("generatedJs", message);
            		}
            	} else if (message != null && !message.isEmpty()) {
            		workflowReturnHash.put("generatedJs", message);
            	}
      
            }
        }
        catch (WorkEngineException te)
        {
            LOGGER.log( Level.INFO,":::: APP SCRIPT UTIL -- STACK TRACE :::: ", te);
            // Script engine errors propagate to the caller; any other exception is logged and the
            // commit continues.
            throw te;
        }
        catch (Exception e)
        {
           LOGGER.log( Level.SEVERE,"Exception", e);
        }
        finally{
        	// Runs after both success and failure, so the log map of a failed run is still
        	// recorded.
        	wfInstanceList.add(exec.getMessage().getPrintLogMap());                 
        	wfInstanceList.add(0L);
        	wfInstanceList.add(customProcessType);
        }
    }

	/**
	 * Runs a field's on-update workflow (action type 10) with only the record id under "this" plus
	 * the admin and login details. Returns an empty map on success and a map holding
	 * "errorMessage" for ordinary exceptions; engine errors are written to the app logs and
	 * rethrown. Once a workflow has been created, one five-item list is appended to
	 * wfInstanceList, unlike the three flat items added by executeOnCommit and executeOnSubmit.
	 */
	public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction,ZCFormField formField,Long appId,FormRecordContext formRecordContext,Long pk,ClientInterfaceImpl clientObject,List wfInstanceList) throws DataAccessException,WorkEngineException
	{
		LiveUpdateContext mainContext = formRecordContext.getMainContext();
		HashMap returnMap = new HashMap();
		ZCForm form = mainContext.getForm();
		Long formCompId = formField.getFormComponentId();
		String formName = formField.getDisplayName();
		Hashtable workflowTempHash = new Hashtable();
		String tablekey = "this";

		workflowTempHash.put(tablekey, pk);

		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());

		String errorMsg = "";
		ExecuteWorkFlow exec = null;
		try
		{
			clientObject.setFormComponentId(formCompId);
			clientObject.setActionScriptType(10);
			
			exec = new ExecuteWorkFlow();
			exec.start( "appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash, clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));

		}
		catch(WorkEngineException e)
		{
		    HashMap ErrorMap = new HashMap();
		    AppLogsUtil.formFieldActionLog(appId,form.getFormId(),formCompId,AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE,e,ErrorMap);
		    throw(e);
		}
		catch(Exception e)
		{
			returnMap.put("errorMessage", "Error at on update script for the field <b>\"" + formName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
            LOGGER.log(Level.SEVERE, "Exception", e);
            return returnMap;
		}
		finally
		{
			List wfInstance = new ArrayList();
			if(exec != null)
			{
				wfInstance.add(exec.getMessage().getPrintLogMap());
				wfInstance.add(Long.valueOf("0"));//No i18n
				wfInstance.add(Integer.valueOf(10));
				wfInstance.add(formName);
				wfInstance.add(errorMsg);
				wfInstanceList.add(wfInstance);
			}
		}		
		return returnMap;
	}
	
	
/**
 * Runs an on-submit workflow on the caller's variable table. It then copies the script's final
 * variable values back into that table for every field of the forms in the form details, so later
 * steps see values the script changed. Returns Status (true when the message status is 0) and
 * generatedJs, or an empty map when the workflow template is not found. Engine errors propagate,
 * other failures become DataAccessException, and three flat entries are appended to wfInstanceList
 * once a template is found.
 */
public static HashMap executeOnSubmit(FormRecordContext formRecordContext, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject, App_Workflow_Actions appWorkflowAction) throws DataAccessException, WorkEngineException { 


			
		DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
		Hashtable mulValTable = formRecordContext.getMultiValueTable();
		Long workflowId = appWorkflowAction.getWorkflowTemplateId();
		Criteria templateWFCri = ZCCriteria.get(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowId,0); //No i18N
  		DataObject templateDO = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri); //No i18N
  		Row templateRow = templateDO.getRow("Workflow_Templates"); //No i18N
  		HashMap onSubmitHash = new HashMap();
  		if(templateRow != null)
  		{
  			Long workflowID = (Long)templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
			ExecuteWorkFlow exec = new ExecuteWorkFlow();
  			try
  			{
	  			exec.start( "appcreatorgen", workflowID, workflowTemplateVars, clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
				WorkFlowMessage wfMessage = exec.getMessage();
				if(formDetailsDO.containsTable("Form")) //No i18N
				{
					Iterator it = formDetailsDO.getRows("Form"); //No i18N
					while(it.hasNext())
					{
						Row formRow = (Row)it.next();
						DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long)formRow.get("FORM_ID"),true); //No i18N
						Iterator itt = formComponent.getRows("Form_Component"); //No i18N
						while(itt.hasNext())
						{
							Row formComponentRow = (Row)itt.next();
							String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
			         		String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
							Object value = wfMessage.getTemplateData((String)templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName); //No i18N
							if(value != null)
							{
								Integer type = (Integer)formComponentRow.get("COMPONENT_TYPE");
								String tableName;
								String colName;
								// For codes 12 and 13, the table and column come from the
								// referenced field on the other form. They are used below only to
								// read the column's SQL type for BigDecimal values.
								if(!type.equals(12) && !type.equals(13)){
									tableName = (String) formRow.get("TABLE_NAME");
									colName = (String) formComponentRow.get("COLUMN_NAME");
								}else{
									Criteria selectOptionCri = ZCCriteria.get(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
									Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", selectOptionCri);
									DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
							        Row refFormCompRow = refFormCompDO.getRow("Form_Component");
							        tableName = AppCreatorUtil.getTableNameOfForm((Long)refFormCompRow.get("FORM_ID"));
									colName = (String) refFormCompRow.get("COLUMN_NAME");
								}
								// Type 22 values that arrive as java.sql.Date become Timestamp,
								// and type 10 values that arrive as Timestamp become
								// java.sql.Date; values already of the other type are copied as
								// they are.
								if(type.equals(22)){
					        		if(value instanceof Date ){
					        			Date oldValue = (Date)value;
						        		Timestamp newValue = new Timestamp(oldValue.getTime());
						        		workflowTemplateVars.put(labelName,newValue);
					        		}else{
					        			workflowTemplateVars.put(labelName,value);
					        		}	        		
								}else if(type.equals(10)){
									if(value instanceof Timestamp ){
						        		Timestamp oldValue = (Timestamp)value;
						        		Date newValue = new Date(oldValue.getTime());
						        		workflowTemplateVars.put(labelName,newValue);
									}else{
										workflowTemplateVars.put(labelName,value);
									} 
								}else if(value instanceof BigDecimal){
									String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
									if(dataType.equals("DOUBLE"))
									{
										Double d = ((BigDecimal)value).doubleValue();
										workflowTemplateVars.put(labelName,d);
									}
								}else if(value instanceof ArrayList){
									String[] str = new String[((List)value).size()];
									for(int i = 0;i<((List)value).size();i++)
									{
										str[i] = "" + ((List)value).get(i); //No i18N
									}
									
									if(mulValTable != null) {
									
    									mulValTable.put(labelName, str);
    								
    									workflowTemplateVars.put(labelName,value);
									}
								}else{
									workflowTemplateVars.put(labelName,value);
								}
							}
			         		else if(wfMessage.isTemplateVariable((String)templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName) && //No i18N 
										!(labelName.equals(DataModelConstants.LABEL_RECORDLINKID) || 
												labelName.equals(DataModelConstants.LABEL_ADDEDUSER) || 
												labelName.equals(DataModelConstants.LABEL_ADDEDTIME) || 
												labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) ||
												labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)||
												labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS)||
												labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))){
			         			// Reached when the script declares the field as a variable but its
			         			// value is null. The field is removed from both tables, except the
			         			// record id, added and modified user, added and modified time, and
			         			// IP address labels, which stay as they were.
			         			workflowTemplateVars.remove(labelName);
								if(mulValTable != null)
        							mulValTable.remove(labelName);
			         		  
			         		  
			         		}
							
						}			
					}
				}
				
				String message = exec.getMessage().getGeneratedJS();	
				onSubmitHash.put("Status",exec.getMessage().getStatus() == 0);
				onSubmitHash.put("generatedJs",message);
				return onSubmitHash;
  			}
  			catch(WorkEngineException workEngineEx)
  			{
  			  throw workEngineEx;
  			}
  			catch(Exception e)
  			{
  				LOGGER.log(Level.SEVERE, "Exception", e);
  				throw new DataAccessException(e.getMessage());
  			}
			finally
			{
				wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(Long.valueOf("0")); //No i18n
				wfInstanceList.add(appWorkflowAction.getCustomProcessType());
				
			}
  		}
  		else return new HashMap();
  	
 	}

	public static void printResultantLogger_Severe(Resultant res) {
		printResultantLogger(res,LOGGER::severe);
	}
	
	/**
	 * Sends each debug logger entry to the given consumer, formatted as "Log:::" + type + "#" +
	 * message; does nothing when the list is null.
	 */
	public static void printResultantLogger(Resultant res, Consumer<String> logLevel) {
		if((res.getDebugLoggers() != null))
		{	
			res.getDebugLoggers().stream().
								map(each->"Log:::"+each.getType()+"#"+each.getMessage()).
								forEach(logLevel);
		}
	}
	
	public static boolean isNullValueNeededForZia(NViewComponent nviewComp) {
		int comptype = nviewComp.getComponentType();
		switch(comptype)
		{
			case 30:
			case 10:
			case 19:
			case 5:
			case 12:
			case 7:
			case 22:
			case 6: return true;
		}
		return false;
	}
	
	/**
	 * Looks up the app bean held for the current thread by its hyphenated name and returns that
	 * bean's function detail. If the app is already participating, the lazy function tree and the
	 * detail are copied into the existing participating bean; otherwise the whole thread-local
	 * bean is registered as participating. Any exception, including a missing bean, is logged and
	 * returns null.
	 */
	public static Hashtable<String, Object> getFuncFromThreadLocal(String funcName, String nameSpace, String appName,DelugeAppBean currentAppBean,boolean isAppPresent)
	{
		try {
			DelugeAppBean appFromThreadLocal = BeanCreationUtil.getDelugeAppBean(appName.replace("_", "-")); //NO i18N
			if(isAppPresent) {
				DelugeAppBean participatingApp = (DelugeAppBean) currentAppBean.getParticipatingSymbolTable(appName);
				String completeFuncName = nameSpace != null ? nameSpace + "." + funcName : funcName;
				participatingApp.addToUserDefinedFuncDetail(completeFuncName, appFromThreadLocal.getLazyFuncTree(completeFuncName));
				participatingApp.addFunction(appFromThreadLocal.getFunction(funcName, nameSpace));
			} else {
				if(appFromThreadLocal != null && appFromThreadLocal.getAppID() == null) {
					LOGGER.log(Level.SEVERE, "Adding participating app with appLinkName-{0}, appDisplayName-{1}", new Object[]{ appFromThreadLocal.getAppLinkName(), appFromThreadLocal.getAppName() });
				}
				currentAppBean.addParticipatingApps(appFromThreadLocal);
			}
			return appFromThreadLocal.getFunction(funcName, nameSpace);
		}
		catch(Exception e)
		{
		   LOGGER.log(Level.SEVERE, "Exception while fetching function details from Thread Local", e); //No I18n
		   return null;
		}
	}
	
	/**
	 * Reads a stored file into a byte array through a stream wrapped by
	 * IOUtils.wrapSizeLimitedStream with maxSize.
	 */
	public static byte[] getDocumentContent(String appOwnerZuid,String appOwnerDisp,String filePath,boolean value,int maxSize) throws Exception { 
		InputStream fileStream = AppCreatorUtil.getFileAsStream(appOwnerZuid, appOwnerDisp, filePath, value);
		InputStream sizeLimitInputStream = IOUtils.wrapSizeLimitedStream(fileStream, maxSize);
		return AppCreatorUtil.getByteArray(sizeLimitInputStream);
	}

	/**
	 * Adds the form's primary key and based-ID column. For a lookup whose referenced component
	 * belongs to this form, that component's column is added instead of the lookup's own column.
	 * The column is skipped when it is the based-ID column, so it is never selected twice. The
	 * returned names follow the order in which the columns were added.
	 */
	public static List<String> addColumnsToSelectQuery(DelugeFormBean nview, DelugeFormComponentBean nviewComp,SelectQuery selectQuery) {
		String tableName = nview.getTableName();
		selectQuery.addSelectColumn(new Column(tableName, nview.getPk()));
		selectQuery.addSelectColumn(new Column(tableName, nview.getBasedIDColumn()));
		List<String> selectColumnNames = new ArrayList<>();
		selectColumnNames.add(nview.getPk());
		selectColumnNames.add(nview.getBasedIDColumn());
		if(nviewComp.isLookup() && nviewComp.getRefNViewComp() != null &&  nview.hasNViewComp(nviewComp.getRefNViewComp())) {
			nviewComp = nview.getNViewCompDetail(nviewComp.getRefNViewComp());
		}
		String columnName = nviewComp != null ? nviewComp.getColumnName() : null;
		if(columnName != null && !nview.getBasedIDColumn().equals(columnName)) {
			selectQuery.addSelectColumn(new Column(tableName, columnName));
			selectColumnNames.add(columnName);
		}
		return selectColumnNames;
	}
	
	/**
	 * Collects scope, app, form and action type ids for an outgoing request header, adding each
	 * key only when its value is available. Errors are logged and the partly filled object is
	 * returned; a null referencer gives an empty object.
	 */
	public static JSONObject getAppInfoHeader(ExecutionReferencer refObj) {
		JSONObject appInfoHeader = new JSONObject();
		try{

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
				Integer actionType = refObj.getExternal() != null ? refObj.getExternal().getSystemProperties() != null ? Integer.valueOf(refObj.getExternal().getSystemProperties().getActionType()) : null : null;
				if(actionType != null) {
					appInfoHeader.put("action_type", actionType);
				}
			}
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "Exception while adding X-ZOHO-APP-INFO to Invokeurl map :: ", e);

		}
		return appInfoHeader;
	}
	
	/**
	 * Subform file values arrive as JSON text and are parsed, and text that is not JSON is
	 * returned unchanged. Main form values must already be a JSONObject; anything else, including
	 * null, is returned as it is. For JSON values the data source records the path, and the full
	 * path is returned.
	 */
	public static Object getProperFilePath(Object filePath,CreatorDelugeFileSource delugeDataSource,int compType,boolean isSubformField) {
		JSONObject fileDetails = null;
		if(isSubformField && filePath != null) {
			try {
				fileDetails = new JSONObject((String) filePath);
			}catch(JSONException e) {
				return filePath;
			}
		}else if(filePath instanceof JSONObject) {
			fileDetails = (JSONObject) filePath;
		}else {
			return filePath;
		}
		String completeFilePath =  AppCreatorUtil.getFilepath(fileDetails);
		// component type 20 keeps only the image name
		String actualFilePath = compType == 20 ? FormFieldElementUtil.getImageName(completeFilePath) : completeFilePath;
		delugeDataSource.setFileDetails(actualFilePath, fileDetails);
		return completeFilePath;
	}
	
	/**
	 * With no current request the answer defaults to true; otherwise ErrorUtil decides from the
	 * request.
	 */
	public static boolean isNewLive() {
		HttpServletRequest request = CreatorIAMUtil.getCurrentRequest();
		if(request == null) {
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
	 * Link names of all apps left after the basic exclusion criteria, as a set. Data errors are
	 * logged and rethrown.
	 */
	public static HashSet<String> getAllAppsList() throws Exception{
		HashSet<String> appsList = new HashSet<String>();
		SelectQuery sq =new SelectQueryImpl(new Table("WebApplication"));
		sq.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		sq.addSelectColumn(new Column("WebApplication","STATUS"));
		sq.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		sq.setCriteria(AppCreatorUtil.filterBasicExcludableAppsCriteria());
		try{
			DataObject dobj = PopulationUtil.getPersistence().get(sq);
			Iterator<Row> rowItr = dobj.getRows("WebApplication");
			while(rowItr.hasNext()) {
				Row eachRow = rowItr.next();
				String appLinkName = (String) eachRow.get("LINK_NAME");
				appsList.add(appLinkName);
			}
		}catch(DataAccessException e){
			LOGGER.log(Level.SEVERE, "Exception while fetching appsList :: ", e);
			throw e;
		}
		return appsList;
	
	}
	
	/**
	 * A POSITION value is needed when rows go into a custom-sorted subform, either directly or
	 * through a bidirectional lookup whose other side is such a subform.
	 */
	private static boolean isPositionColNeeded(RelatedFormComponentBean relComp) throws Exception{
		if(relComp.isSubForm() && relComp.getSortType().intValue() == FormConstants.CUSTOM_SORTING ) {
		return true;
	}else if(relComp.isLookup()) {
		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(relComp.getComponentID());
		return formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm() && 
				ZCFormFieldWrapper.getSortType(formField.getOtherSideComponent()).intValue() == FormConstants.CUSTOM_SORTING;
	}
		return false;
	}
	
	/**
	 * Deletes every row of the relation table whose main-key column equals mainPK.
	 */
	public static void deleteOldRelRows(String relTableName, String pkColName, Long mainPK) throws DataAccessException {
		PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(relTableName, pkColName), mainPK, 0));
	}

	/**
	 * Builds the relation rows to insert for a related field. Each row holds the main record's key
	 * under the form's PK column, one referenced key under the relation column and, for
	 * custom-sorted subforms, a POSITION. Example: mainPK 7 with newPKs [3, 4] gives {pk: 7, rel:
	 * 3} and {pk: 7, rel: 4}, with positions taken in order from getPositionVal. A single value
	 * gives one row.
	 */
	public static List<HashMap<String, Object>> getRelRowDetailsList(NViewComponent formComponent, Long mainPK, Object newPKs) throws Exception {
		List<HashMap<String, Object>> rowDetailsList = new ArrayList<>();
		List<Long> seqList = null;
		NView form = formComponent.getNView();
		boolean isPositionColNeeded = Util.isRelatedComponent(formComponent) && isPositionColNeeded((RelatedFormComponentBean) formComponent);

		// When the referenced side takes a single record, existing relation rows for the new keys
		// are deleted first, so each referenced record ends up linked to this record only.
		if(formComponent.isRefCompSingleSelect()) {
			try {
				if(newPKs != null) {
					// criteria operator: 8 matches any of several keys, 0 matches a single key
					int operator = newPKs instanceof List ? 8 : 0;
					Object newPK = newPKs instanceof List ? ((List) newPKs).toArray() : newPKs;
					PopulationUtil.getPersistence().delete(ZCCriteria.get(new Column(formComponent.getRelTableName(), formComponent.getRefNViewPK()), newPK, operator));
				}
			} catch(DataAccessException e) {
				LOGGER.log(Level.INFO, "Not able to add record incase of lookup" + e.getMessage());
				throw e;
			}
		}

		String relPKColumn;
		// Self lookups and users fields store the other key in their own relation column; all
		// other fields use the referenced form's PK column.
		if(formComponent.isSelfLookUp()) {
			relPKColumn = formComponent.getSelfLookUpRelPK();
		} else if(formComponent.isUsersField()) {
			relPKColumn = formComponent.getRefNViewComp();
		} else {
			relPKColumn = formComponent.getRefNViewPK();
		}

		if(isPositionColNeeded) {
			seqList = getPositionVal(formComponent.getComponentID(), newPKs, mainPK);
		}

        if(newPKs instanceof List) {
			List<Long> valList = (List) newPKs;

			for(int valInd = 0 ; valInd < valList.size() ; valInd++) {
				HashMap<String, Object> rowDetail = new HashMap<String, Object>();
				rowDetail.put(form.getPk(), mainPK);
				rowDetail.put(relPKColumn, valList.get(valInd));
				if(isPositionColNeeded) {
					rowDetail.put("POSITION", seqList.get(valInd));
				}
				rowDetailsList.add(rowDetail);
			}
        } else {
			HashMap<String, Object> rowDetail = new HashMap<String, Object>();
			rowDetail.put(form.getPk(), mainPK);
			rowDetail.put(relPKColumn, newPKs);
			if(isPositionColNeeded) {
				rowDetail.put("POSITION", seqList.get(0));
			}
			rowDetailsList.add(rowDetail);
		}

		return rowDetailsList;
	}

	/**
	 * Asks UtilityManager for as many new end positions as there are keys. For a bidirectional
	 * lookup to a subform, the positions belong to that subform under the first referenced key;
	 * otherwise they belong to the field's own subform under mainPK.
	 */
	private static List<Long> getPositionVal(Long formCompId, Object newPKs, Long mainPK) throws Exception{

		ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
		Long subFormMappedMainPK = null;
		ZCFormField customSortedSubformField;

		if(formField.isLookupField() && formField.isBidirectionalLookup() && formField.getOtherSideComponent().isSubForm()) {
			customSortedSubformField = formField.getOtherSideComponent();
			if (newPKs instanceof Long) {
				subFormMappedMainPK = (Long) newPKs;
			} else if (newPKs instanceof List) {
				subFormMappedMainPK = (Long) ((List)newPKs).get(0);
			}
		} else {
			//For the other case we are adding relatedform or subform record for the same id.
			customSortedSubformField = formField;
			subFormMappedMainPK = mainPK;
		}

		Long subformCompID = customSortedSubformField.getFormComponentId();
		int pkSize = newPKs instanceof List ? ((List) newPKs).size() : 1;
		return UtilityManager.getInstance().getNewPositionsAtEnd(customSortedSubformField.getFormId(), subformCompID, subFormMappedMainPK, pkSize);
	}

	/**
	 * Writes all relation rows through a single persistence add of one DataObject; each map key
	 * becomes a column.
	 */
	public static void populateUsingDOB(String relTableName, List<HashMap<String, Object>> rowDetailsList) throws DataAccessException {
		DataObject dataObject = DataAccess.constructDataObject();

		for(HashMap<String, Object> relRow : rowDetailsList) {
			Row lkpRow = new Row(relTableName);

			for(String colName : relRow.keySet()) {
				lkpRow.set(colName, relRow.get(colName));
			}
			dataObject.addRow(lkpRow);
		}
		PopulationUtil.getPersistence().add(dataObject);
	}

	/**
	 * Same rows as populateUsingDOB, but appended to queries as InsertQuery objects for later
	 * execution. A null table name adds nothing and is logged.
	 */
	public static void constructAndAddRelatedCompQuery(String relTableName,List<HashMap<String, Object>> rowDetailsList,List<Query> queries) {
		if(relTableName != null) {
			for(HashMap<String, Object> relRow : rowDetailsList) {
				InsertQuery insQry = new InsertQuery(new com.zoho.deluge.query.Table(relTableName));
				for(String colName : relRow.keySet()) {
					insQry.addColumn(colName, relRow.get(colName));
				}
				queries.add(insQry);
			}
		} else {
			LOGGER.log(Level.SEVERE, "---INSERT---REL IS NULL-----");
		}
	}

	/**
	 * Returns false only for FORM_EVENT_ON_COMMIT, ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT,
	 * EDIT_FORM_EVENT_ON_COMMIT and CUSTOM_FUNCTION, and true for every other code.
	 */
	public static boolean isRestrictAsyncStatement(int workflowType) {
		return workflowType != 2 && workflowType != 6 && workflowType != 13 && workflowType != -1;
	}

	/**
	 * Returns true when SpaceUtil reports that the current space is not version 6, and false when
	 * it is or when the check throws.
	 */
	public static boolean isVersion6() {
		boolean isRestricted = false;
		try {
			if(!SpaceUtil.isVersion6(AppCreatorUtil.getZohoSpaceId())) {
				isRestricted = true;
			}
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in cross checking creator version", e);
		}
		return isRestricted;
	}

	/**
	 * Logs through FormValidator when a String value is longer than the field's maximum length.
	 * Other value types pass silently, and any exception only produces a log line. Fields of an
	 * inline subform also report the parent field's label and form.
	 */
	public static void printMaxLengthLogger(ZCFormField zcFormField, Object value) {
		try {
			int maxLength = FormValidator.getMaxLength(zcFormField);
			if(value instanceof String) {

				int inputLength = ((String) value).length();
				if (inputLength > maxLength) {

					String formLinkName = zcFormField.getForm().getLinkName();
					String fieldLabelName = zcFormField.getLabelName();
					String appLinkName = zcFormField.getForm().getApplicationMeta().getApplicationLinkName();
					ZCDBFormField.ComponentType componentType = zcFormField.getComponentType();

					if (zcFormField.getForm().isInlineSubForm()) {
						ZCFormField subFormField = zcFormField.getParentFieldForInlineSubformField();
						String subFormFieldLabelName = subFormField.getLabelName();
						String subFormLinkName = subFormField.getForm().getFormLinkName();
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName, (String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName, subFormFieldLabelName, subFormLinkName, appLinkName);
					} else {
						com.zoho.creator.live.util.FormValidator.printTextFieldMaxLengthLogger(fieldLabelName, (String) value, inputLength, maxLength, componentType, "Deluge", formLinkName, appLinkName, "", "", "");
					}
				}
			}
		} catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}

	/**
	 * A null id does nothing; missing metadata is logged.
	 */
	public static void printMaxLengthLogger(Long formComponentId, Object value) {

		if(formComponentId == null) {
			return;
		}
		try {
			ZCFormField formField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
			printMaxLengthLogger(formField, value);
		} catch(DataAccessException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception while printing maxLen Logger");
		}
	}

	public static Object escapeCharactersForInsertQry(Object actualObject) {
		return WorkFlowInfoImpl.escapeCharactersForInsertQry(actualObject);
	}
	
	/**
	 * The bounds are inclusive, so -90 and 90 pass; NaN fails, because every comparison with NaN
	 * is false.
	 */
	public static boolean isValidLatitude(double latitude)
	{
		return (latitude >= -90 && latitude <= 90);
	}

	public static boolean isValidLongitude(double longitude)
	{
		return (longitude >= -180 && longitude <= 180);
	}

	public static boolean isValidCoordinates(double latitude,double longitude)
	{
		return isValidLatitude(latitude) && isValidLongitude(longitude);
	}

	/**
	 * Strict parse with TransactionUtil's SQL date pattern: setLenient(false) rejects out-of-range
	 * parts, such as a thirteenth month, instead of rolling them over. The result is turned into
	 * java.sql.Date through a Calendar; getDateTime and getTime below do the same for Timestamp
	 * and Time.
	 */
	public static java.util.Date getDate(String dateStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Date(cd.getTimeInMillis());

	}

	public static java.sql.Timestamp getDateTime(String dateStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(dateStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Timestamp(cd.getTimeInMillis());

	}

	public static java.sql.Time getTime(String timeStr) throws ParseException 
	{
		SimpleDateFormat df = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
		df.setLenient(false);
		java.util.Date theDate = df.parse(timeStr);
		Calendar cd = Calendar.getInstance();
		cd.setTime(theDate);
		return new java.sql.Time(cd.getTimeInMillis());

	}

	/**
	 * Normalises DATE, DATETIME and TIME values by formatting them with the SQL patterns and
	 * parsing them back strictly. This turns them into java.sql Date, Timestamp or Time and drops
	 * any part the pattern lacks, and a value that changed is logged. Other column types return
	 * the value unchanged, and a null columnType throws NullPointerException at the switch.
	 */
	public static Object convertSqlToDelugeObject(String columnType, Object value) throws ParseException
	{
		switch(columnType)
		{
			case "DATE" :
				Object tempValue=value;
				DateFormat simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateFormat);
				String sqlDateValue = simpleDateFormat.format(value);
				value = getDate(sqlDateValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
			case "DATETIME":
				tempValue=value;
				simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlDateTimeFormat);
				sqlDateValue = simpleDateFormat.format(value);
				value = getDateTime(sqlDateValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
			case "TIME":
				tempValue=value;
				simpleDateFormat = new SimpleDateFormat(TransactionUtil.sqlTimeFormat);
				String sqlTimeValue = simpleDateFormat.format(value);
				value = getTime(sqlTimeValue);
				if(!tempValue.equals(value))
					LOGGER.log(Level.SEVERE,"Conversion diff for {0}: SQLObject {1}, DelugeObject {2}", new String[]{columnType,tempValue.toString(),value.toString()});
				break;
		}
		return value;
	} 

	/**
	 * Case-insensitive match against the four legacy URL task names.
	 */
	public static boolean isDeprecatedUrlFns(String functionName) {

		return functionName.equalsIgnoreCase("getUrl") ||
		functionName.equalsIgnoreCase("postUrl") ||
		functionName.equalsIgnoreCase("putUrl") ||
		functionName.equalsIgnoreCase("deleteUrl");

	}
	
	/**
	 * The on-load codes (FORM_EVENT_ON_LOAD, EDIT_FORM_EVENT_ON_LOAD,
	 * ON_CREATE_EDIT_FORM_EVENT_ON_LOAD) and the field on-change codes (FORM_COMPONENT_ON_CHANGE
	 * and its on-create and on-edit variants). Subform on-change codes are not included.
	 */
	public static boolean isClientWorkflow(int workFlowAction){
		return workFlowAction == 3 || workFlowAction == 14 || workFlowAction == 7 || workFlowAction == 11 || workFlowAction == 31 || workFlowAction == 41;
	}

	/**
	 * A connection without a connector is not checked.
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
	 * FTP and SFTP statements need a connector whose service link name matches the protocol, or
	 * the one connector named by the link-name literal here. Every other statement type rejects
	 * those same connectors. Failures throw PopulateException ftpConnectionError, naming the
	 * expected protocol or the service that was used.
	 */
	private static void validateForFTPTasks(ConnectorStatementType statementType, ZCConnector connector) {
		String serviceLinkName = connector.getServiceLinkName();
		boolean isTallyFTPConnector = "tally_solutions_ftp_server".equals(connector.getLinkName());
		if(statementType.equals(ConnectorStatementType.FTP_CONNECTOR)){
			if(!DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) && !isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{DelugeConstants.FileTransferProtocol.ftp.toString()}, -1);
			}
		}
		else if(statementType.equals(ConnectorStatementType.SFTP_CONNECTOR)){
			if(!DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) && !isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{DelugeConstants.FileTransferProtocol.sftp.toString()}, -1);
			}
		}
		else{
			//to avoid ftp tasks for ftp or sftp connectors
			if(DelugeConstants.FileTransferProtocol.ftp.toString().equals(serviceLinkName) ||DelugeConstants.FileTransferProtocol.sftp.toString().equals(serviceLinkName) || isTallyFTPConnector){
				throw new PopulateException("ftpConnectionError", new String[]{serviceLinkName}, -1);
			}
		}
	}

	/**
	 * Parses the argument text into an ASYNCArray with the given zone and format. Each element is
	 * a map, and only the value under its first key is kept, in array order; an empty element map
	 * throws NoSuchElementException.
	 */
	public static List<Object> getTypeCastedArgumentList(String argument, String timeZone, String dateFormat) throws Exception{
		List<Object> argVals = new ArrayList<Object>();
		ASYNCArray argArray = new ASYNCArray(argument,timeZone,dateFormat);
		for(int i = 0;i < argArray.size();i++){
			TSHashMap argJson = (TSHashMap)argArray.get(i);
			Set keys = argJson.keySet();
			String argKey = keys.iterator().next().toString();
			Object argValue = argJson.get(argKey);
			argVals.add(argValue);
		}
		return argVals;
	}

	/**
	 * Parses everything after the first underscore as the id: "T_42" gives 42, while "T_4_2"
	 * throws NumberFormatException. With no underscore, indexOf returns -1 and the whole name is
	 * parsed.
	 */
	public static Long getFormIDFromALTableName(String altableName){
		return Long.valueOf(altableName.substring(altableName.indexOf("_") + 1));
	}

	/**
	 * Component id to the entity's value, using the relation table name as the column key for
	 * related fields and the column name otherwise. Components whose column the entity lacks are
	 * left out.
	 */
	public static HashMap<Long, Object> getCompIdVSvalue(NView refNView, Entity entity) {
		HashMap<Long, Object> formComps = new HashMap<>();
		for (NViewComponent formComp : refNView.getNViewComponents().values()) {
			String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
			if(entity.hasColumn(columnName)) {
				formComps.put(formComp.getComponentID(), entity.getValue(columnName));
			}
		}
		return formComps;
	}

	/**
	 * Builds a short preview of the input behind an error. For ADD, the component id is recovered
	 * from the message: take the text from one character past the start of "for key" (from the
	 * start if that phrase is absent) up to four characters before the end, then whatever follows
	 * its last underscore. A non-numeric result returns "null". A missing value reads as "null",
	 * one pair of surrounding single or double quotes is removed, and anything over 20 characters
	 * is cut to 20 plus "...". Example: "\"abcdefghijklmnopqrstuvwxyz\"" becomes
	 * "abcdefghijklmnopqrst...".
	 */
	public static String getInputValue(String message, HashMap<Long, Object> formComps, long formCompID, DelugeConstants.WriteType write) {
		if(write == DelugeConstants.WriteType.ADD) {
			String keyHolder = message.substring(message.indexOf("for key") + 1, message.length() - 4);
			keyHolder = keyHolder.substring(keyHolder.lastIndexOf("_") + 1);
			try {
				formCompID = Long.parseLong(keyHolder);
			} catch(NumberFormatException e) {
				return "null";
			}
		}

		String inputValue = formComps.getOrDefault(formCompID, "null").toString();
		int inputLength = inputValue.length();
		if((inputValue.startsWith("\"") && inputValue.endsWith("\"")) || (inputValue.startsWith("'") && inputValue.endsWith("'"))) {
			inputValue = inputValue.substring(1, inputLength - 1);
			inputLength = inputLength - 2;
		}

		return inputLength > 20 ? inputValue.substring(0, 20) + "..." : inputValue;
	}

	/**
	 * Returns null when the component type has no sub-component map or the name is not in it.
	 */
	public static HashMap<String, Object> getSubCompDetail(int nViewCompType, String subCompName) {
		HashMap<String, HashMap<String, Object>> subCompDet = ComponentUtil.getSubComponentMap(nViewCompType);
		return subCompDet != null ? subCompDet.get(subCompName) : null;
	}

	/**
	 * For each file-based component that has a value on the new subform entity, stores the file as
	 * a temporary file through the referencer's file source. The column value is then replaced
	 * with the resulting file path for the admin user.
	 */
	public static void uploadSubformFilesTemporary(DelugeFormBean subFormNView, Entity newEntity, ExecutionReferencer referencer) throws Exception {
		List<DelugeFormComponentBean> fileComponents = subFormNView.getFileBasedComps();
		for (DelugeFormComponentBean fileComponent : fileComponents) {
			Object initialValue = newEntity.getValue(fileComponent.getColumnName());
			if(initialValue != null) {
				Object stratusJson = referencer.getExternal().getDelugeFileSource().getTempFileValue(initialValue, fileComponent.getComponentType(), fileComponent.getComponentID());
				newEntity.addOrUpdateColumn(fileComponent.getColumnName(), referencer.getExternal().getDelugeFileSource().getZFSFilePathValue(stratusJson, fileComponent.getComponentType(), referencer.getSystemProperties().getAdminZuID()));
			}
		}
	}

	/**
	 * For each file-based component with a value in subformComps, replaces that value with the
	 * result of validateAndGetValue, keyed by component id.
	 */
	public static void uploadSubformFilesPermanent(DelugeFormBean subFormNView, HashMap<Long, Object> subformComps, ExecutionReferencer referencer) throws Exception {
		List<DelugeFormComponentBean> fileComponents = subFormNView.getFileBasedComps();
		for (DelugeFormComponentBean fileComponent : fileComponents) {
			Object initialValue = subformComps.get(fileComponent.getComponentID());
			if(initialValue != null) {
				subformComps.put(fileComponent.getComponentID(), referencer.getExternal().validateAndGetValue(fileComponent, initialValue, false, false, "Data Access"));
			}
		}
	}
}
