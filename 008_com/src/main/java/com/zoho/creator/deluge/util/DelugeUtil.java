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

/**
 * Constants, lookup tables and helper methods for Deluge data types,
 * workflow event types and system user variables.
 */
public class DelugeUtil {
	/**
	 * Hashtable rejects null keys and values, so a null constant here would fail class loading.
	 * The map is wrapped as unmodifiable, so a later put throws UnsupportedOperationException.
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
	public static final String SQL_DATE_FORMAT = "yyyy-MM-dd";

	/**
	 * Only the types listed here have a data-model mapping. NULL, TIME and NVIEW get null from
	 * this map.
	 */
	public static Map<String, String> delugeTypes=new HashMap<String, String>();
	static{
		delugeTypes.put(STRING_TYPE,DataModelConstants.STRING_TYPE);
		delugeTypes.put(BIGINT_TYPE,DataModelConstants.NUMBER_TYPE);
		delugeTypes.put(DECIMAL_TYPE,DataModelConstants.DECIMAL_TYPE);
		delugeTypes.put(TIMESTAMP_TYPE,DataModelConstants.DATETIME_TYPE);
		delugeTypes.put(BOOLEAN_TYPE,DataModelConstants.BOOLEAN_TYPE);
		// LIST and STRINGLIST both resolve to the same string-list type.
		delugeTypes.put(LIST_TYPE,DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(STRINGLIST_TYPE,DataModelConstants.STRING_LIST_TYPE);
		delugeTypes.put(BIGINTLIST_TYPE,DataModelConstants.NUMBER_LIST_TYPE);
		delugeTypes.put(DECIMALLIST_TYPE,DataModelConstants.DECIMAL_LIST_TYPE);
		delugeTypes.put(TIMESTAMPLIST_TYPE,DataModelConstants.DATETIME_LIST_TYPE);
		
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


	public static HashSet<Integer> variableUpdateRestrictedActions = new HashSet<Integer>();
	public static HashSet<Integer> subformRowActions = new HashSet<Integer>();
	public static HashSet<Integer> dualRecordInvolvedActions = new HashSet<Integer>();
	static
	{
		// Set.of throws IllegalArgumentException on a repeated element, so each of these lists
		// must name every constant at most once. Two constants that share a value also count as a
		// repeat. Either case fails class loading.
		subformRowActions.addAll(Set.of( SUB_FORM_COMPONENT_ON_CHANGE, FORM_COMPONENT_ON_ADD_ROW, FORM_COMPONENT_ON_DELETE_ROW, ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_ADD_ROW, ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW, ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_ADD_ROW, ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW));
		
		variableUpdateRestrictedActions.addAll(Set.of(FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, EDIT_FORM_EVENT_ON_LOAD, FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_CHANGE, FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT, ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT, DELETE_FORM_EVENT_ON_SUBMIT, BUTTON_EVENT_ONCLICK, PAGE_FUNCTION, FORMULA_COMPONENT_WORKFLOW, CRITERIA, BATCH_INIT, BATCH_EXECUTE, BATCH_FINAL));
		// This has to run after subformRowActions is filled, because every subform row action is
		// also variable-update restricted.
		variableUpdateRestrictedActions.addAll(subformRowActions);
		
		dualRecordInvolvedActions.addAll(Set.of(FORM_EVENT_ON_LOAD, EDIT_FORM_EVENT_ON_LOAD, ON_CREATE_EDIT_FORM_EVENT_ON_LOAD, FORM_COMPONENT_ON_CHANGE, ON_CREATE_FORM_COMPONENT_ON_CHANGE, ON_EDIT_FORM_COMPONENT_ON_CHANGE, ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE, SUB_FORM_COMPONENT_ON_CHANGE, ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE,FORM_COMPONENT_ON_ADD_ROW,FORM_COMPONENT_ON_DELETE_ROW,ON_CREATE_FORM_COMPONENT_ON_ADD_ROW,ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW,ON_EDIT_FORM_COMPONENT_ON_ADD_ROW,ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW, FORM_EVENT_ON_SUBMIT, EDIT_FORM_EVENT_ON_SUBMIT, ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT , FORMULA_COMPONENT_WORKFLOW, BUTTON_EVENT_ONCLICK));
		
	}

	public static final String FILE_DESCRIPTION = "workflow";
	public static final String FILE_CONTENT_TYPE = "text";
	public static final String FILE_EXTENSION = "ds";
	public static final Long FILE_PARENT_FOLDERID = 1L;
	
	public static final String FILE_WORKFLOW_ID = "WORKFLOW_ID";

	public static Map<String,String> displayType = new HashMap<String,String>();
	
	static {
		displayType.put(BIGINT_TYPE, "long");
		displayType.put(BIGINTLIST_TYPE, "longlist");
		displayType.put(DECIMAL_TYPE, "float");
		displayType.put(BOOLEAN_TYPE, "bool");

		displayType = Collections.unmodifiableMap(displayType);
	}
	
	public static Map<String,Integer> shareTypes=new HashMap<String, Integer>();
	static {
		// Keys are stored upper case, so lookups must upper-case the share type first. "view" and
		// "report" map to the same value, 4.
		shareTypes.put("application".toUpperCase(), 1);
		shareTypes.put("section".toUpperCase(), 2);
		shareTypes.put("form".toUpperCase(), 3);
		shareTypes.put("view".toUpperCase(), 4);
		shareTypes.put("report".toUpperCase(), 4);
		shareTypes = Collections.unmodifiableMap(shareTypes);
	}
	
	/**
	 * Not every event constant has a display name, so get returns null for the missing ones, for
	 * example the on-create and on-edit variants. The subform and main-form "on change" events
	 * share the label "On User Input".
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

		
		// After this wrap, any further put throws UnsupportedOperationException.
		eventDisplayNameHash = Collections.unmodifiableMap(eventDisplayNameHash);
	}
	
	public static Object getUserSubFieldValue(Object userNameOrId,String subVarName) throws DataAccessException {
		Long userId;
		
		String stringUserNameOrId = null;
		try {
			// Anything that parses as a long is taken as a user id. A user name made only of
			// digits is therefore looked up as an id, not as a name. A null argument throws
			// NullPointerException, from the catch block.
			userId = Long.parseLong(userNameOrId.toString());
		}
		catch(Exception ex) {
			// not numeric: treat the value as a user name
			stringUserNameOrId = userNameOrId.toString();
			userId = AppCreatorAuthUtil.getUserIdForUserName(stringUserNameOrId);
		}
		logger.log(Level.SEVERE,"UserSubField: {0,e}", new Object[]{subVarName});
		MyUsers user = AppCreatorAuthUtil.getUser(userId);
		
		// The public user has no real profile, so every sub-field of it resolves to null.
		if(user.getEmailId().equalsIgnoreCase(DataModelConstants.PUBLIC_USER_EMAILID)) {
			return null;
		}
		// The sub-variable name is matched case-insensitively. Case labels must be compile-time
		// constant strings with distinct values, so the constants used here must stay plain static
		// final literals.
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
			// Unlike the other cases, this makes a second lookup by ZUID.
			return CreatorIAMUtil.getUserByZuid(user.getZuid()).getDisplayName();
			
		case MOBILE_NUMBER:
			return user.getMobileNumber();

		default:
			// An unknown sub-variable name returns the input unchanged rather than failing.
			return userNameOrId;
		}
	}
	
	 
	protected static Logger logger;
	
	static
	{
		logger = Logger.getLogger(DelugeUtil.class.getName());
	}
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

	
	
	public static final HashMap<String, HashMap<String, HashMap<String, Object>>> SYSTEM_VARIABLES = new HashMap<String, HashMap<String, HashMap<String, Object>>>();
	
	static {
		// Static initializers run in source order, so this block has to stay below the one that
		// sets logger. Otherwise the catch below would hit a null logger. A parse failure is
		// rethrown, which fails class initialization, and DelugeUtil is then unusable for the rest
		// of the JVM's life.
		String systemVarPath = ConfigUtil.getCreatorConfDir()+File.separator+"system_variables.xml";
		File f=new File(systemVarPath);
		DocumentBuilder dBuilder=SecurityUtil.getDocumentBuilder();
		Document doc;
		try {
			doc = dBuilder.parse(f);
			
		} catch (SAXException | IOException e) {
			logger.log(Level.INFO, "Error occurred while parsing system_variables.xml file"+e);
			throw new RuntimeException(e);
		}
		doc.getDocumentElement().normalize();
		NodeList variablesList=doc.getElementsByTagName("variable");
		for(int i=0 ; i < variablesList.getLength() ; i++ ) {
			Node variableNode=variablesList.item(i);
			if(variableNode.getNodeType() == Node.ELEMENT_NODE) {
				Element variableElement=(Element)variableNode;
				String variableName=variableElement.getAttribute("variableName");
				HashMap<String,HashMap<String,Object>> subVariables=new HashMap<String,HashMap<String,Object>>();
				// getElementsByTagName matches every descendant, not only direct children, so a
				// subVariable nested deeper under this variable is also collected here.
				NodeList subVariablesList=variableElement.getElementsByTagName("subVariable");
				for(int j=0 ; j < subVariablesList.getLength() ; j++) {
					HashMap<String,Object> subVariable=new HashMap<String,Object>();
					Node subVariableNode=subVariablesList.item(j);
					Element subVariableElement=(Element)subVariableNode;
					String subVariableName=subVariableElement.getAttribute("name");
					subVariable.put("datatype", subVariableElement.getAttribute("datatype"));
					subVariable.put("displayname", subVariableElement.getAttribute("displayname"));
					// If a variable repeats a subVariable name, the later entry replaces the
					// earlier one. Likewise, a repeated variableName below replaces the whole
					// earlier map.
					subVariables.put(subVariableName,subVariable);
				}
				SYSTEM_VARIABLES.put(variableName,subVariables);
			}
		}
	}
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
		 * Several constants share a name such as "on load", so the context is what tells them
		 * apart, and the first constant in declaration order wins. Both checks use equals, because
		 * == on boxed Integers compares identity. A null name or context never matches, so the
		 * result is null.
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
		 * Returns the name of the first constant whose type equals the argument, or null if none
		 * does.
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
	
	public static String getDisplayType(ZCFormField formField) 
	{
		String dataType = null;
		try
		{
			dataType = DelugeUtil.getDataType(formField);
			
			// Only the four types in displayType are renamed. Every other data type is returned as
			// getDataType gave it.
			if(displayType.containsKey(dataType))
			{
				dataType = displayType.get(dataType);
			}
			// This check comes after the mapping, so a DATE component always reports "date",
			// whatever its data type.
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
}
