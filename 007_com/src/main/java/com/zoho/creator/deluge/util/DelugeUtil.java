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

public class DelugeUtil 
{	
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
	
	/**
	 * Hashtable rejects null keys and values. A null constant would throw during class loading.
	 */
	private static Map<String, String> systemFieldHash = new Hashtable<String,String>();
	
	static
	{
		systemFieldHash.put(OperatorConstants.MICKEY_ADMIN, DataModelConstants.COLUMN_ADDEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_ADMINMAILID, DataModelConstants.COLUMN_ADDEDUSER_ID);
		systemFieldHash.put(OperatorConstants.MICKEY_USER, DataModelConstants.COLUMN_MODIFIEDUSER);
		systemFieldHash.put(OperatorConstants.MICKEY_USERMAILID, DataModelConstants.COLUMN_MODIFIEDUSER_ID);
		systemFieldHash.put(OperatorConstants.CURRENT_TIME, DataModelConstants.COLUMN_ADDEDTIME);

		// After this line the map is read-only, and any put throws UnsupportedOperationException.
		// Every entry must be added above this line.
		systemFieldHash = Collections.unmodifiableMap(systemFieldHash);
	}
	
	public static Map<String,String> delugeTypes;
	
	static
	{
		delugeTypes = new HashMap<String,String>();
		delugeTypes.put(STRING_TYPE, DataModelConstants.STRING_TYPE);
		delugeTypes.put(BIGINT_TYPE, DataModelConstants.NUMBER_TYPE);
		delugeTypes.put(DECIMAL_TYPE, DataModelConstants.DECIMAL_TYPE);
		delugeTypes.put(TIMESTAMP_TYPE, DataModelConstants.DATETIME_TYPE);
		delugeTypes.put(BOOLEAN_TYPE, DataModelConstants.BOOLEAN_TYPE);
		// LIST and STRINGLIST both resolve to the same data-model string list type.
		delugeTypes.put(LIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(STRINGLIST_TYPE, DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(BIGINTLIST_TYPE, DataModelConstants.NUMBER_LIST_TYPE);
		delugeTypes.put(DECIMALLIST_TYPE, DataModelConstants.DECIMAL_LIST_TYPE);
		delugeTypes.put(TIMESTAMPLIST_TYPE, DataModelConstants.DATETIME_LIST_TYPE);
		
		// Read-only from here on, like systemFieldHash.
		delugeTypes = Collections.unmodifiableMap(delugeTypes);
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
	 * Negative codes sit beside the positive event codes, so an event type must not be assumed to
	 * be non-negative.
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
	 * These sets are not wrapped as unmodifiable, so code elsewhere can still add or remove codes.
	 */
	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<Integer>();
	public static HashSet<Integer> subformRowActions = new HashSet<Integer>();
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<Integer>();
	public static enum ParameterType
	{
		/**
		 * type is the internal name and displayName is the user-facing name. DATE is stored as
		 * "TIMESTAMP" but shown as "datetime".
		 */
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
	
	public static enum ReturnType
	{
		/**
		 * Unlike ParameterType, DATE here is shown as "date", and VOID has no parameter
		 * counterpart.
		 */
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
	
		// Must follow the subformRowActions adds above. Every subform row action is therefore also
		// variable-update restricted.
		variableUpdateRestrictedActions.addAll(subformRowActions);
	}
	
	
	static
	{
		// This overlaps variableUpdateRestrictedActions but is not a subset of it:
		// BUTTON_EVENT_ONCLICK appears only here.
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
	
	public static Map<String,String> displayType = new HashMap<String,String>();
	
	static
	{
		// Only these four types have a display override. Any other type gets null from this map.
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
	
	public static Map<String,Integer> shareTypes = new HashMap<String,Integer>();
	public static Map<Integer, String> eventDisplayNameHash = new Hashtable<Integer, String>();

	static
	{
		// Keys are stored upper-case, so lookups must upper-case the name first.
		shareTypes.put("application".toUpperCase(), 1);
		shareTypes.put("section".toUpperCase(), 2);
		shareTypes.put("form".toUpperCase(), 3);
		shareTypes.put(("view").toUpperCase(), 4);
		// View and report share code 4.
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
		// Codes 11 and 21 show the same label. A code with no entry, such as 20 or 25, gets null.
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

		// Read-only from here on. New event labels must be added above.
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
     * Layout is variableName -> subVariable name -> {"datatype", "displayname"}. The field is
     * final, but the maps inside it can still be changed.
     */
    public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES;

	static{
		// Runs once when the class is loaded. If the file cannot be read or parsed, the
		// RuntimeException stops class initialization, so every later use of DelugeUtil fails, not
		// just lookups in this map.
		SYSTEM_VARIABLES = new HashMap<>();
		String systemVarPath = ConfigUtil.getCreatorConfDir() + File.separator + "system_variables.xml";
		File systemVarFile = new File(systemVarPath);
		Document doc;
		DocumentBuilder dBuilder = SecurityUtil.getDocumentBuilder();
		try {
			doc = dBuilder.parse(systemVarFile);
		} catch (SAXException | IOException e) {
			LOGGER.log(Level.INFO,  "Error occurred while parsing system_variables.xml file" + e);
			throw new RuntimeException(e);
		}
		// Merges adjacent text nodes before reading. The attributes read below do not depend on
		// it.
		doc.getDocumentElement().normalize();
		// getElementsByTagName matches at any depth, in document order. A later variable with the
		// same variableName replaces the earlier one.
		NodeList variablesList = doc.getElementsByTagName("variable");
		for(int i = 0; i < variablesList.getLength(); i++){
			Node variableNode = variablesList.item(i);
			if (variableNode.getNodeType() == Node.ELEMENT_NODE) {
				Element variableElement = (Element) variableNode;
				String variableName = variableElement.getAttribute("variableName");
				HashMap<String, HashMap<String, Object>> subVariables = new HashMap<>();
				NodeList subVariablesList = variableElement.getElementsByTagName("subVariable");
				for(int j = 0; j < subVariablesList.getLength(); j++){
					HashMap<String, Object> subVariable = new HashMap<>();
					Node subVariableNode = subVariablesList.item(j);
			    	// The cast needs no node-type check, because getElementsByTagName returns only
			    	// elements.
			    	Element subVariableElement = (Element) subVariableNode;
			    	String subVariableName = subVariableElement.getAttribute("name");
			    	subVariable.put("datatype", subVariableElement.getAttribute("datatype"));
			    	subVariable.put("displayname", subVariableElement.getAttribute("displayname"));
			    	// A repeated subVariable name within one variable keeps only the last one
			    	// read.
			    	subVariables.put(subVariableName, subVariable);
				}
				SYSTEM_VARIABLES.put(variableName, subVariables);
			}
		}
    }

	/**
	 * Resolves one sub-field of a user, given either a numeric id or a user name.
	 */
	public static Object getUserSubFieldValue(Object userNameOrId, String subVarName) throws DataAccessException{
		Long userId;
		try {
			// A value that parses as a long is taken as a user id: "12345" becomes id 12345. Any
			// other value, such as a user name, throws here and is looked up by name. A null
			// argument throws NullPointerException again inside the catch, so it reaches the
			// caller.
			userId = Long.parseLong(userNameOrId.toString());
		} catch (Exception e) {
			userId = AppCreatorAuthUtil.getUserIdForUserName(userNameOrId.toString());
		}

		LOGGER.log(Level.SEVERE, "UserSubField: {0,e}", new Object[]{subVarName});

		MyUsers user = AppCreatorAuthUtil.getUser(userId) ;

		// The public user yields null for every sub-variable, before the name is even checked.
		if (user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID))
		{
			return null;
		}
		// Upper-casing makes the match case-insensitive. Several spellings map to one field:
		// USER_NAME and USERNAME, and EMAIL, EMAIL_ID and EMAILID. A null subVarName throws
		// NullPointerException.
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
				// Needs one more lookup by ZUID, because the display name is not read from
				// MyUsers.
				return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
			case MOBILE_NUMBER:
				return  user.getMobileNumber() ;
			case NAME:
				return  user.getName() ;
		}

		// An unknown sub-variable name returns the input unchanged instead of failing.
		return userNameOrId ;
	}




}
