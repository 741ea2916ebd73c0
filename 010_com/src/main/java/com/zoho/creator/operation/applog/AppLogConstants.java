/*
 * Holds the JSON keys, English labels and resource-bundle keys used to read and display
 * application usage-log entries. Each static block fills one of the public collections and then
 * swaps it for an unmodifiable view, so any later add or put on them throws
 * UnsupportedOperationException. Static initializers run in textual order after the field
 * initializers, so every collection is complete by the time any class reads it. AppLogs reads
 * keepNonIntegKey and i18nKeyMap to build the common detail rows and to localize log type names.
 */
package com.zoho.creator.operation.applog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLogConstants 
{
	public static final String ALL_LOGS="AllLogs";
	/**
	 * Codes 1 to 4 select a time range for listing logs; they are plain ints, so nothing stops
	 * other values being passed.
	 */
	public static final int ONE_HOUR=1;
	public static final int ONE_DAY=2;
	public static final int ONE_WEEK=3;
	public static final int ONE_MONTH=4;
	/**
	 * String values for the paging direction, compared as text.
	 */
	public static final String NEXT = "next";
	public static final String PREVIOUS = "prev";
	public static final int LOG_LIMIT = 14;
	
	/*Keys in the log json object*/
	public static final String LOG_TYPE = "logType";
	public static final String STATUS = "status";
	public static final String LOG_MESSAGE = "logMessage";
	public static final String SEND_MAIL = "SEND_MAIL";
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	/**
	 * Time zone selectors: 0 means the application's zone and 1 the account's zone.
	 */
	public static final int	APPLICATION_TIME_ZONE = 0;
	public static final int ACCOUNT_TIME_ZONE = 1;
	
	public static final String LOG_SUBCATEGORY = "logSubcategory";
	public static final String HEADER_MSG = "headerMsg";
	public static final String LOG_TREE = "logTree";
	public static final String HTML_VIEW_NAME = "htmlViewName";
	public static final String CUSTOM_ACTION_NAME = "customActionName";
	public static final String SCHEDULE_NAME = "scheduleName";
	public static final String USAGE_LIMIT_CROSSED = "Usage Limit Crossed";
	
	public static final String ACTION_TYPE = "actionType";
	public static final String ACTION_NAME = "actionName";
	public static final String SUB_FORM_DISP_NAME = "subformDispName";
	public static final String BUTTON_DISP_NAME = "buttonDispName";
	public static final String FIELD_DISP_NAME = "fieldDispName";
	public static final String FORM_DISP_NAME = "formDispName";
	public static final String FORM_ID = "formId";
	public static final String DETAIL_MSG = "detailMsg";
	public static final String SCHEDULE_TYPE = "scheduleType";
	
	/**
	 * Keys whose values AppLogs.getCommonLogDetail copies into the detail array. The output
	 * follows the order in which the log JSON yields its keys, not the order of this list.
	 */
	public static List<String> keepNonIntegKey = new ArrayList<String>();
	/**
	 * Maps log type strings, and also some field values, to resource-bundle keys. A lookup that
	 * misses returns null, and callers then fall back to the raw string.
	 */
	public static Map<String, String> i18nKeyMap=new HashMap<String, String>();
	/**
	 * Maps integer action type codes to English labels. Codes without an entry, such as 4 or 9,
	 * give null from get. Codes 11 and 21 share the same label.
	 */
	public static Map<Integer, String> actionTypeMap= new HashMap<Integer, String>();
	public static List<String> ignoreIntegKey= new ArrayList<String>();
	public static Map<String, String> dispValueMap= new HashMap<String, String>();
	
	/*Constructing the mutable list instance to the final list instance*/
	static {
		keepNonIntegKey.add(FORM_DISP_NAME);
		keepNonIntegKey.add(SUB_FORM_DISP_NAME);
		keepNonIntegKey.add(FIELD_DISP_NAME);
		keepNonIntegKey.add(BUTTON_DISP_NAME);
		keepNonIntegKey.add(ACTION_NAME);
		// These literals match the SCHEDULE_NAME, SCHEDULE_TYPE, CUSTOM_ACTION_NAME and
		// HTML_VIEW_NAME constants, so a change to one must be made to both.
		keepNonIntegKey.add("scheduleName");
		keepNonIntegKey.add("scheduleType");
		keepNonIntegKey.add("userEmailId");
		keepNonIntegKey.add("customActionName");
		keepNonIntegKey.add("reportName");
		keepNonIntegKey.add("htmlViewName");
		keepNonIntegKey.add("DispName");
		// The field is not final, which lets this block replace the filled list with a read-only
		// view of it.
		keepNonIntegKey = Collections.unmodifiableList(keepNonIntegKey);
	}
	
	/*Constructing the mutable map instance to the final map instance*/
	static {
		i18nKeyMap.put("FormActions","zc.settings.usagelog.formactionlog");
		i18nKeyMap.put("Schedules","zc.settings.usagelog.schedulelog");
		i18nKeyMap.put("EmailData","zc.settings.usagelog.emaillog");
		i18nKeyMap.put("Integration","zc.settings.usagelog.integrationlog");
		// These entries are field values, not log types. getCommonLogDetail looks each kept value
		// up here, so a scheduleType value of "FORMSCHEDULE" is shown as the localized text of its
		// bundle key.
		i18nKeyMap.put("FORMSCHEDULE","zc.appedit.shortcut.formschedule");
		i18nKeyMap.put("CUSTOMSCHEDULE","zc.appedit.shortcut.customschedule");
		i18nKeyMap.put("BatchProcess","zc.batchworkflow.tab.title");
		i18nKeyMap.put("AsyncFunction","zc.asyncfunction.tab.title");
		i18nKeyMap = Collections.unmodifiableMap(i18nKeyMap);
	}
	
	/*Constructing the mutable map instance to the final map instance*/
	static{
		actionTypeMap.put(0, "Custom Action");
		actionTypeMap.put(1, "On Validate");
		actionTypeMap.put(2, "On Success");
		actionTypeMap.put(3, "On Load");
		actionTypeMap.put(5, "On Create / Edit - On Validate");
		actionTypeMap.put(6, "On Create / Edit - On Success");
		actionTypeMap.put(7, "On Create / Edit - On Load");
		actionTypeMap.put(8, "Form Preaction");
		actionTypeMap.put(10, "On Update");
		actionTypeMap.put(11, "On User Input");
		actionTypeMap.put(12, "On Edit - On Validate");
		actionTypeMap.put(13, "On Edit - On Success");
		actionTypeMap.put(14, "On Edit - On Load");
		actionTypeMap.put(15, "On Delete - Validate");
		actionTypeMap.put(16, "On Delete - On Success");
		actionTypeMap.put(17, "HTML Page");
		actionTypeMap.put(19, "Approval");
		actionTypeMap.put(21, "On User Input");
		actionTypeMap.put(23, "On Add Row");
		actionTypeMap.put(24, "On Delete Row");
		actionTypeMap.put(51, "On Click");
		actionTypeMap.put(105, "Email Notification");
		actionTypeMap = Collections.unmodifiableMap(actionTypeMap);
	}

	/*Constructing the mutable list instance to the final list instance*/
	static{
		// Lists message and diagnostic keys first, then the top-level record fields described
		// below. It becomes read-only at the end of this block.
		ignoreIntegKey.add("Error");
		ignoreIntegKey.add("Reason");
		ignoreIntegKey.add("Info");
		ignoreIntegKey.add("debugInfo");
		ignoreIntegKey.add("LogTree");
		ignoreIntegKey.add("logMessage");
		ignoreIntegKey.add("isResend");
		
		//Keys which is used directly from the logObj json. 
		ignoreIntegKey.add("RecordID");
		ignoreIntegKey.add("FormTaskID");
		ignoreIntegKey.add("serviceName");
		ignoreIntegKey.add("Action");
		ignoreIntegKey.add("scopeId");
		ignoreIntegKey.add("appId");
		ignoreIntegKey.add("logCategory");
		ignoreIntegKey.add("logType");
		ignoreIntegKey.add("logTimestamp");
		ignoreIntegKey.add("status");
		ignoreIntegKey.add("headerMsg");
		ignoreIntegKey.add("loginUserId");
		
		ignoreIntegKey = Collections.unmodifiableList(ignoreIntegKey); 
	}
	
	/*Constructing the mutable map instance to the final map instance*/
	static{
		// Maps JSON keys and some of their values to English labels. For example, the status value
		// "failure" is shown as "Failed", and the key "userEmailId" is shown as "Email from".
		dispValueMap.put("status", "Status");
		dispValueMap.put("success", "Success");
		dispValueMap.put("failure", "Failed");
		dispValueMap.put("formDispName", "Form");
		dispValueMap.put("subformDispName", "SubForm");
		dispValueMap.put("fieldDispName", "Field");
		dispValueMap.put("buttonDispName", "Button");
		dispValueMap.put("actionName", "Action");
		dispValueMap.put("scheduleName", "Schedule Name");
		dispValueMap.put("scheduleType", "Schedule Type");
		dispValueMap.put("userEmailId", "Email from");
		dispValueMap.put("toNumber", "To");
		dispValueMap.put("serviceName", "Service Name");
		dispValueMap.put("message", "Message");
		dispValueMap.put("customActionName", "Custom Action");
		dispValueMap.put("reportName", "Report");
		dispValueMap.put("htmlViewName", "HTML Page");
		dispValueMap.put("FormActions", "Form Actions");
		dispValueMap.put("Schedules", "Schedules");
		dispValueMap.put("EmailData", "Email Data");
		dispValueMap.put("Integration", "Integration");
		
		dispValueMap = Collections.unmodifiableMap(dispValueMap); 
	}
}
