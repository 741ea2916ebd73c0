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

public class DelugeUtil {
    private static final Logger LOGGER = Logger.getLogger(DelugeUtil.class.getName());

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

    private static Map<String, String> systemFieldHash = new Hashtable<String, String>();

   
    
    public static Map<String, String> delugeTypes = new HashMap<String, String>();

    static {
        systemFieldHash.put(OperatorConstants.MICKEY_ADMIN, DataModelConstants.COLUMN_ADDEDUSER);
        systemFieldHash.put(OperatorConstants.MICKEY_ADMINMAILID, DataModelConstants.COLUMN_ADDEDUSER_ID);
        systemFieldHash.put(OperatorConstants.MICKEY_USER, DataModelConstants.COLUMN_MODIFIEDUSER);
        systemFieldHash.put(OperatorConstants.MICKEY_USERMAILID, DataModelConstants.COLUMN_MODIFIEDUSER_ID);
        systemFieldHash.put(OperatorConstants.CURRENT_TIME, DataModelConstants.COLUMN_ADDEDTIME);
        // Entries must be added before wrapping. The unmodifiable view throws
        // UnsupportedOperationException on put. Hashtable rejects null keys and values, so each
        // constant used here must be non-null.
        systemFieldHash = Collections.unmodifiableMap(systemFieldHash);
        
        delugeTypes.put(STRING_TYPE, DataModelConstants.STRING_TYPE);
        delugeTypes.put(BIGINT_TYPE, DataModelConstants.NUMBER_TYPE);
        delugeTypes.put(DECIMAL_TYPE, DataModelConstants.DECIMAL_TYPE);
        delugeTypes.put(TIMESTAMP_TYPE, DataModelConstants.DATETIME_TYPE);
        delugeTypes.put(BOOLEAN_TYPE, DataModelConstants.BOOLEAN_TYPE);
        
        // LIST and STRINGLIST both map to the string list type, so mapping back from the
        // data-model type is not one-to-one. NULL, TIME and NVIEW have no entry, and get returns
        // null for them.
        delugeTypes.put(LIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
        delugeTypes.put(STRINGLIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
        delugeTypes.put(BIGINTLIST_TYPE, DataModelConstants.NUMBER_LIST_TYPE);
        delugeTypes.put(DECIMALLIST_TYPE, DataModelConstants.DECIMAL_LIST_TYPE);
        delugeTypes.put(TIMESTAMPLIST_TYPE, DataModelConstants.DATETIME_LIST_TYPE);
     


        // The field is reassigned to a read-only view, so callers can read but not modify it.
        delugeTypes = Collections.unmodifiableMap(delugeTypes);
    }
    
    public static Object getUserSubFieldValue(Object userNameOrId, String subVarName) throws DataAccessException {
    	Long userId;
    	try {
    		// A value that parses as a long is taken as a user id. Anything else falls back to a
    		// lookup by user name.
    		userId = Long.parseLong(userNameOrId.toString());
    	} catch(Exception e) {
    		userId = AppCreatorAuthUtil.getUserIdForUserName(userNameOrId.toString());
		}
    	LOGGER.log(Level.SEVERE,"UserSubField: {0,e}",  new Object[]{subVarName});
    	MyUsers user = AppCreatorAuthUtil.getUser(userId);
    	// For the public user every sub-variable, including unknown ones, resolves to null.
    	if (user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
			return null;
    	}
		// Upper-casing makes sub-variable names case-insensitive. The cases may use the name
		// constants declared further down because they are compile-time constants.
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
			// "EMAIL", "EMAILID" and "EMAIL_ID" are all accepted as aliases for the email address.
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
			case DelugeUtil.DISPLAY_NAME : {
				// Display name comes from the IAM record looked up by zuid, not from the MyUsers
				// row.
				return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
				
			}
			case DelugeUtil.MOBILE_NUMBER : 
				return user.getMobileNumber();
			case DelugeUtil.NAME :
				return user.getName();
			case "USER_ID" : 
				return user.getUserId() ;
			// An unrecognised sub-variable returns the original argument unchanged, not the
			// resolved user.
			default :
				return userNameOrId;
		}
    }
    
  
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
    
    /**
     * These values sit between FORMULA (25) and ON_CREATE_FORM_COMPONENT_ON_CHANGE (31). Event
     * codes must stay distinct because the sets and maps here are keyed by them.
     */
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
     * Negative codes mark script kinds that are not tied to a form event.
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
	 * These sets are public and mutable. Anything added at runtime changes the classification for
	 * every caller.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<>();
	public static HashSet<Integer> subformRowActions = new HashSet<>();
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<>();

	static {
		// Set.of throws IllegalArgumentException on a repeated element, so a constant listed twice
		// here would stop the class from loading.
		subformRowActions.addAll(Set.of(
				SUB_FORM_COMPONENT_ON_CHANGE,
				FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,
				ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,
				ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE,
				ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW));

	    variableUpdateRestrictedActions.addAll(Set.of(EDIT_FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD,
																						FORM_EVENT_ON_LOAD,	FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE,
																						ON_EDIT_FORM_COMPONENT_ON_CHANGE,
																						FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT,
																						ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT,DELETE_FORM_EVENT_ON_SUBMIT, PAGE_SNIPPET, PAGE_FUNCTION, FORMULA,
																						CRITERIA, 
																						BATCH_INIT, BATCH_EXECUTE, BATCH_FINAL));

		// This must run after subformRowActions is filled. Every subform row action is therefore
		// also a variable-update-restricted action.
		variableUpdateRestrictedActions.addAll(subformRowActions);	
		
		// As above, a repeated constant inside Set.of fails class initialisation.
		dualRecordInvolvedActions.addAll(Set.of(
			FORM_EVENT_ON_LOAD,EDIT_FORM_EVENT_ON_LOAD,ON_CREATE_EDIT_FORM_EVENT_ON_LOAD,
			FORM_COMPONENT_ON_CHANGE,ON_CREATE_FORM_COMPONENT_ON_CHANGE,ON_EDIT_FORM_COMPONENT_ON_CHANGE,ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE,
			SUB_FORM_COMPONENT_ON_CHANGE,ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,
			ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,
			ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW,
			FORM_EVENT_ON_SUBMIT,EDIT_FORM_EVENT_ON_SUBMIT,ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, FORMULA, BUTTON_EVENT_ONCLICK
		));
	}

	/**
	 * Kinds of restriction applied to service-based Deluge tasks.
	 */
	public enum DelugeServiceBasedTaskRestrictionType {
		CLIENT_BUILDER,
		DEV_CLIENT_PUBLISH,
		DEVELOPER_BUILDER
	}

	/**
	 * Each constant binds a workflow name, its event code from the constants above, and the
	 * context it runs under. Normally the context is a FormRecordContext action value.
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

		/**
		 * Here the context slot holds BUTTON_EVENT_ONCLICK (51) instead of a FormRecordContext
		 * action value. Lookups for "on click" must pass 51 to reach this constant.
		 */
		CUSTOM_WORKFLOW("on click", BUTTON_EVENT_ONCLICK, BUTTON_EVENT_ONCLICK),
		CUSTOM_ACTION_WORKFLOW("on click", FORM_EVENT, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		CUSTOM_ACTION_FUNCTION("custom_action_function", 100, FormRecordContext.Action.WORKFLOW_EXECUTION.getIntValue()),
		/**
		 * The context is CUSTOM_FUNCTION (-1), so a schedule lookup must pass -1.
		 */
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
		public static Integer getWorkflowType(String name, Integer context){
			for(CustomProcessWorkflowType eachType : CustomProcessWorkflowType.values()) {
				// Names such as "on load" repeat across add, edit and add-or-edit, so both name
				// and context must match. For example, ("on load", ADD context) gives
				// FORM_EVENT_ON_LOAD (3), while ("on load", UPDATE context) gives
				// EDIT_FORM_EVENT_ON_LOAD (14). If two constants ever share a name and context,
				// the one declared first wins. A null context matches nothing and yields null.
				if(eachType.workflowTypeName.equalsIgnoreCase(name) && eachType.context.equals(context)){
					return eachType.getWorkflowType();
				}
			}
			return null;
		}
		/**
		 * Each constant has a distinct workflowType, so this reverse lookup is unambiguous. Keep
		 * it that way when adding constants. An unknown or null type returns null.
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
     * Public but reassigned to a read-only view in the static block below.
     */
    public static Map<String, String> displayType;

    static {

		// Only these four types are renamed for display, for example BIGINT becomes "long". Any
		// other data type is shown as returned by getDataType.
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
    
    public static Map<String, Integer> shareTypes;

    static {
    	shareTypes = new HashMap<String, Integer>();
    	// Keys are stored upper-cased, so callers must upper-case the name before lookup. "VIEW"
    	// and "REPORT" share the value 4.
    	shareTypes.put("application".toUpperCase(), 1);
    	shareTypes.put("section".toUpperCase(), 2);
    	shareTypes.put("form".toUpperCase(), 3);
    	shareTypes.put("view".toUpperCase(), 4);
    	shareTypes.put("report".toUpperCase(), 4);
    	shareTypes = Collections.unmodifiableMap(shareTypes);
    }
    
    /**
     * Returns the display name of the field's data type. A DATE component always reports "date",
     * overriding the data-type mapping.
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
    public static Map<Integer, String> eventDisplayNameHash;

    static {
    	// FORM_COMPONENT_ON_CHANGE and SUB_FORM_COMPONENT_ON_CHANGE share the label "On User
    	// Input". Events without an entry here give null from get. This is a Hashtable, so labels
    	// must be non-null.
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
    	
    	// Wrapped read-only after filling, as with the other lookup maps.
    	eventDisplayNameHash = Collections.unmodifiableMap(eventDisplayNameHash);
    }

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
	
    public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES;
    
    static {
    	// Loaded once at class initialisation from system_variables.xml in the creator conf
    	// directory. A missing or malformed file throws a RuntimeException here, so DelugeUtil
    	// fails to initialise and no member of the class can be used until the file is fixed.
    	SYSTEM_VARIABLES = new HashMap();
    	String systemVarPath = ConfigUtil.getCreatorConfDir()+File.separator+"system_variables.xml";
    	File f = new File(systemVarPath);
    	DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
    	Document doc;
    	try {
			doc = dBuilder.parse(f);
		}
		catch (SAXException | IOException e) {
			LOGGER.log(Level.INFO,"Error occurred while parsing system_variables.xml file" + e);
			throw new RuntimeException(e);
		}
    	doc.getDocumentElement().normalize();
    	// getElementsByTagName matches at any depth. A later variable with the same variableName
    	// replaces the earlier one's sub-variables.
    	NodeList variablesList = doc.getElementsByTagName("variable");
    	for(int i=0;i<variablesList.getLength();i++) {
    		Node variableNode = variablesList.item(i);
    		if(variableNode.getNodeType() == Node.ELEMENT_NODE) {
    			Element variableElement = (Element) variableNode;
    			String variableName = variableElement.getAttribute("variableName");
    			HashMap<String,HashMap<String,Object>> subVariables = new HashMap<>();
    			// Sub-variables are collected from anywhere under this variable. A repeated name
    			// keeps only the last one's datatype and displayname. Missing attributes are not
    			// rejected.
    			NodeList subVariablesList = variableElement.getElementsByTagName("subVariable");
    			for(int j=0;j<subVariablesList.getLength();j++) {
    				HashMap<String,Object> subVariable = new HashMap<>();
    				Node subVariableNode = subVariablesList.item(j);
    				// The cast holds because getElementsByTagName only returns element nodes.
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
}
