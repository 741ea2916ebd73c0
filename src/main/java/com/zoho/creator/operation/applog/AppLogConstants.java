/*
 * Holds the keys, option values and lookup tables shared by the app log code: period and paging
 * values for the processor, JSON field names of a log entry, and maps and lists built once in the
 * static block. Each collection is filled and then replaced with a read-only view, so callers can
 * look values up but not add to them.
 */
package com.zoho.creator.operation.applog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppLogConstants
{
	public static final String ALL_LOGS = "AllLogs";

	/**
	 * Period codes for setPeriod. Any other value, such as the processor's default -1, falls back
	 * to the application's creation date as the window start.
	 */
	public static final int ONE_HOUR = 1;
	public static final int ONE_DAY = 2;
	public static final int ONE_WEEK = 3;
	public static final int ONE_MONTH = 4;

	/**
	 * Operation values; PREVIOUS also switches the read to ascending order.
	 */
	public static final String NEXT = "next";
	public static final String PREVIOUS = "prev";
	
	/**
	 * Eleven entries are read per page. The processor shows ten and, when exactly eleven come
	 * back, keeps the last one only as the next-page key.
	 */
	public static final int LOG_LIMIT = 11;
	public static final int LOG_LIMIT_C6 = 16;

	public static final String LOG_TYPE = "logType";
	public static final String STATUS = "status";
	public static final String LOG_MESSAGE = "logMessage";
	public static final String SEND_MAIL="SEND_MAIL";
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	
	/**
	 * timeZoneType values. Application selects the app's time zone and date format; account
	 * selects the space admin's time zone with a fixed format.
	 */
	public static final int  APPLICATION_TIME_ZONE = 0;
	public static final int  ACCOUNT_TIME_ZONE = 1;
	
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
	/**
	 * Together with FORM_ID, this marks the entries whose form is checked for deletion before
	 * display.
	 */
	public static final String FORM_DISP_NAME = "formDispName";
	public static final String FORM_ID = "formId";
	
	public static final String DETAIL_MSG = "detailMsg";

    public static final String SCHEDULE_TYPE = "scheduleType";
    
	public static List<String> keepNonIntegKey = new ArrayList<String>();
	public static Map<String, String> i18nKeyMap = new HashMap<String, String>();  
	
	public static Map<Integer,String> actionTypeMap = new HashMap<Integer,String>();
	
	public static List<String> ignoreIntegKey = new ArrayList<String>();
	public static Map<String, String> dispValueMap = new HashMap<String, String>();
	
	static
	{
		// Context keys naming the form, subform, field, button, action, schedule, email sender,
		// custom action, report or HTML page that an entry belongs to.
		keepNonIntegKey.add(AppLogConstants.FORM_DISP_NAME);
		keepNonIntegKey.add(AppLogConstants.SUB_FORM_DISP_NAME);
		keepNonIntegKey.add(AppLogConstants.FIELD_DISP_NAME);
		keepNonIntegKey.add(AppLogConstants.BUTTON_DISP_NAME);
		keepNonIntegKey.add(AppLogConstants.ACTION_NAME); 
		keepNonIntegKey.add(AppLogConstants.SCHEDULE_NAME); 
		keepNonIntegKey.add(AppLogConstants.SCHEDULE_TYPE); 
		keepNonIntegKey.add("userEmailId"); 
		keepNonIntegKey.add(AppLogConstants.CUSTOM_ACTION_NAME); 
		keepNonIntegKey.add("reportName"); 
		keepNonIntegKey.add(AppLogConstants.HTML_VIEW_NAME);
		
		// Wrapping must follow the add calls; once the field is replaced, add on it throws
		// UnsupportedOperationException.
		keepNonIntegKey = Collections.unmodifiableList(keepNonIntegKey);
		
		// Maps the four log category names (the same ones labelled in dispValueMap) and two
		// schedule types to resource bundle keys.
		i18nKeyMap.put("FormActions", "zc.settings.usagelog.formactionlog");
		i18nKeyMap.put("Schedules", "zc.settings.usagelog.schedulelog");
		i18nKeyMap.put("EmailData", "zc.settings.usagelog.emaillog");
		i18nKeyMap.put("Integration", "zc.settings.usagelog.integrationlog");
		i18nKeyMap.put("FORMSCHEDULE", "zc.appedit.shortcut.formschedule");
		i18nKeyMap.put("CUSTOMSCHEDULE","zc.appedit.shortcut.customschedule");
		
		i18nKeyMap = Collections.unmodifiableMap(i18nKeyMap);
		
		// Maps numeric action types to English labels. Codes 11 and 21 share "On User Input", and
		// codes not listed, such as 4 or 9, give null from get.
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
		
		// Keys of a log entry such as error text, ids, category, type, timestamp, status and
		// header message, including LOG_TYPE, STATUS and HEADER_MSG from this class.
		ignoreIntegKey.add("Error");
		ignoreIntegKey.add("Reason");		
		ignoreIntegKey.add("Info");
		ignoreIntegKey.add("debugInfo");
		ignoreIntegKey.add("LogTree");
		ignoreIntegKey.add("logMessage");
		ignoreIntegKey.add("isResend");
		ignoreIntegKey.add("RecordID");
		ignoreIntegKey.add("FormTaskID");		
		ignoreIntegKey.add("serviceName");
		ignoreIntegKey.add("Action");
		ignoreIntegKey.add("scopeId");
		ignoreIntegKey.add("appId");
		ignoreIntegKey.add("logCategory");
		ignoreIntegKey.add(AppLogConstants.LOG_TYPE);
		ignoreIntegKey.add("logTimestamp");
		ignoreIntegKey.add(AppLogConstants.STATUS);
		ignoreIntegKey.add(AppLogConstants.HEADER_MSG);
		ignoreIntegKey.add("loginUserId");
		
		ignoreIntegKey = Collections.unmodifiableList(ignoreIntegKey);	
		
		// English labels for entry keys, for the success and failure status values, and for the
		// log category names.
		dispValueMap.put(AppLogConstants.STATUS, "Status");
		dispValueMap.put(AppLogConstants.SUCCESS, "Success");
		dispValueMap.put(AppLogConstants.FAILURE, "Failed");
		
		dispValueMap.put(AppLogConstants.FORM_DISP_NAME, "Form");
		dispValueMap.put(AppLogConstants.SUB_FORM_DISP_NAME, "SubForm");
		dispValueMap.put(AppLogConstants.FIELD_DISP_NAME, "Field");
		dispValueMap.put(AppLogConstants.BUTTON_DISP_NAME, "Button");
		dispValueMap.put(AppLogConstants.ACTION_NAME, "Action");
		dispValueMap.put(AppLogConstants.SCHEDULE_NAME, "Schedule Name");
		dispValueMap.put(AppLogConstants.SCHEDULE_TYPE, "Schedule Type");
		dispValueMap.put("userEmailId", "Email from");
		dispValueMap.put("toNumber", "To");
		dispValueMap.put("serviceName", "Service Name");
		dispValueMap.put("message", "Message");
		dispValueMap.put(AppLogConstants.CUSTOM_ACTION_NAME, "Custom Action");
		dispValueMap.put("reportName", "Report");
		dispValueMap.put(AppLogConstants.HTML_VIEW_NAME, "HTML Page");
		dispValueMap.put("FormActions", "Form Actions");
		dispValueMap.put("Schedules", "Schedules");
		dispValueMap.put("EmailData", "Email Data");
		dispValueMap.put("Integration", "Integration");
		
		dispValueMap = Collections.unmodifiableMap(dispValueMap);
	}
}
