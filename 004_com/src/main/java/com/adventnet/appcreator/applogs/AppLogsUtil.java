/*
 * Writes application log records for form, field, subform and button events, custom actions, HTML
 * and C5 pages, schedules, email data, payments and integrations. It also reads some of them back
 * and prepares them for display. Each writer builds a JSONObject of details from
 * MetaManagerBeanImpl lookups and turns the exception into a JSON array string of error lines. It
 * then sets category, type, status, component id and sometimes component elements on a log object
 * and passes it to AppLogsApi.getInstance().write. The read methods rebuild the same
 * component-element arrays as the writers, so both sides must keep the same element order.
 * getUpdatedData sends each fetched record, by its logType, to an update method that adds
 * headerMsg and logTree for the front end.
 */
package com.adventnet.appcreator.applogs;

import com.adventnet.appcreator.applogs.AppLogsEnums.ActionType;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogCategory;
import com.adventnet.appcreator.applogs.AppLogsEnums.LogType;
import com.adventnet.appcreator.applogs.AppLogsEnums.Status;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.PaymentConstants;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.services.connection.IntegrationUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXParseException;

/**
 * All members are static, so callers use the writers, readers and lookups without creating an
 * instance.
 */
public class AppLogsUtil 
{
	/**
	 * Swallowed metadata and JSON errors are logged at INFO, while the schedule writers log their
	 * start and end markers and unexpected exceptions at SEVERE.
	 */
	private static final Logger LOGGER = Logger.getLogger(AppLogsUtil.class.getName());
	
	/**
	 * Translates the string returned by getScheduleTypeString into the label stored under
	 * scheduleType by scheduleLog. A type that is not a key gives null, and org.json drops a key
	 * put with a null value, so such records have no scheduleType entry.
	 */
	public static HashMap<String,String> scheduleTypeMap = new HashMap<String,String>();
	/**
	 * Keyed by the period label text, with values 1 to 4 running from the one-hour label to the
	 * one-month label.
	 */
	public static HashMap<String,Integer> periodMap = new HashMap<String,Integer>();
	/**
	 * Maps the integer action code stored under actionType to the label that updateFormActionsJson
	 * puts under actionName. Codes 11 and 21 share the same label, and a code with no entry yields
	 * null, so no actionName key is added for it.
	 */
	public static HashMap<Integer,String> actionTypeMap = new HashMap<Integer,String>();
	public static final String CUSTOM_SCHEDULE = "custom schedule";
	public static final String REPORT_SCHEDULE = "report schedule";
	public static final String FORM_SCHEDULE = "form schedule";
	/**
	 * Stored as the only element of logMessage when a schedule fails on its usage limit.
	 * updateSchedulesJson matches this exact text to choose the usage-limit header, so changing it
	 * breaks display of records already written.
	 */
	public static final String USAGE_LIMIT_CROSSED = "Usage Limit Crossed";

	/**
	 * These key names are written into logDetails here and read back by the update methods below.
	 * Changing a value would stop the readers matching records written under the old key.
	 */
	public static final String FORM_ID = "formId";
	public static final String FORM_DISP_NAME = "formDispName";
	public static final String FORM_LINK_NAME = "formLinkName";
	public static final String SUB_FORM_ID = "subformId";
	public static final String SUB_FORM_DISP_NAME = "subformDispName";
	public static final String SUB_FORM_LABEL_NAME = "subformLabelName";	
	public static final String FIELD_ID = "fieldId";
	public static final String FIELD_DISP_NAME = "fieldDispName";
	public static final String FILED_LABEL_NAME = "fieldLabelName";
	public static final String BUTTON_ID = "buttonId";
	public static final String BUTTON_DISP_NAME = "buttonDispName";
	public static final String BUTTON_LABEL_NAME = "buttonLabelName";	
	public static final String SCHEDULE_ID = "scheduleId";
	public static final String SCHEDULE_NAME = "scheduleName";
	public static final String SCHEDULE_TYPE = "scheduleType";
	public static final String REPORT_ID = "reportId";
	public static final String REPORT_NAME = "reportName";
	public static final String CUSTOM_ACTION_ID = "customActionId";
	public static final String CUSTOM_ACTION_NAME = "customActionName";
	public static final String HTML_VIEW_ID = "htmlViewId";
	public static final String HTML_VIEW_NAME = "htmlViewName";
	/**
	 * Holds the integer code from ActionType.getIntValue. updateFormActionsJson reads it with
	 * getInt to rebuild the ActionType.
	 */
	public static final String ACTION_TYPE = "actionType";
	public static final String ACTION_NAME = "actionName";
	public static final String USER_EMAIL_ID = "userEmailId";
	public static final String INVALID = "invalid";	
	/**
	 * HEADER_MSG and LOG_TREE are only added during display processing and are never set by the
	 * writers.
	 */
	public static final String HEADER_MSG = "headerMsg";
	public static final String LOG_TREE = "logTree";
	/**
	 * The writers store a caller-supplied subcategory under this key. The update methods compare
	 * it with "SEND_MAIL" to switch to the email-notification header.
	 */
	public static final String LOG_SUBCATEGORY = "logSubcategory";
	
	/**
	 * Fills the three lookup maps once, when the class is loaded, before any method can read them.
	 */
	static
	{
		//scheduletypeMap 
		scheduleTypeMap.put("FORMSCHEDULE", AppLogsUtil.FORM_SCHEDULE);
		scheduleTypeMap.put("CUSTOMSCHEDULE", AppLogsUtil.CUSTOM_SCHEDULE);
		scheduleTypeMap.put("VIEWSCHEDULE", AppLogsUtil.REPORT_SCHEDULE);
		// Maps the "INVALID" type string to the INVALID label, so such schedules still get a
		// scheduleType entry.
		scheduleTypeMap.put("INVALID", AppLogsUtil.INVALID);
		
		periodMap.put("Last One Hour", 1);
		periodMap.put("Last One Day", 2);
		periodMap.put("Last One Week", 3);
		periodMap.put("Last One Month", 4);
		
		//actionTypeMap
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
	}
	
	/**
	 * Returns true unconditionally, so any caller that checks it before logging always goes on to
	 * log.
	 */
	public static boolean makeUseAppLogs() 
	{
		return true;
	}
	
	/**
	 * Prints a throwable's stack trace into an in-memory stream and returns the text. The
	 * PrintStream and toString both use the platform default charset.
	 */
	private static String getStackTraceAsString(Throwable ex)
	{	
		if(ex instanceof WorkEngineException)
		{
			// For a WorkEngineException the real cause is printed instead of the wrapper when one
			// exists; otherwise the wrapper itself is kept.
			ex = ((WorkEngineException) ex).getRealCause() != null ? ((WorkEngineException) ex).getRealCause() : ex;
		}
		ByteArrayOutputStream bas = new ByteArrayOutputStream();
	  	PrintStream s = new PrintStream(bas);
	  	ex.printStackTrace(s);
		return bas.toString();
	}
	
	/**
	 * This method returns JSONObject for String data
	 * 
	 * @param source
	 * @return JSONObject, or null if the source is not valid JSON
	 */
	public static JSONObject getJSONObjectFromString(String source)
	{
		// Parse failures are swallowed, so a null return is the only signal of invalid input, and
		// callers must check for it.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(source);
		}
		catch (JSONException e1) {
		}
		return jsonObject;
	}
	
	/**
	 * This method returns JSONArray for String data
	 * 
	 * @param source
	 * @return JSONArray, or null if the source is not valid JSON
	 */
	private static JSONArray getJSONArrayFromString(String source)
	{
		// Used by the update methods to parse a stored logMessage. A null result makes them skip
		// building headerMsg and logTree for that record.
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(source);
		}
		catch (JSONException e1) {
		}
		return jsonArray;
	}
	
	/**
	 * This method returns the scope id of the current space.
	 * 
	 * @return
	 */
	public static Long getScopeId() 
	{
		// Delegates to ClientServiceFactory for the current space id.
		return ClientServiceFactory.getInstance().getZohoSpaceId();
	}
	
	/**
	 * This method returns Logged-in user id.
	 * 
	 * @return
	 */
	public static Long getLoginUserId()
	{
		// Returns -100L when no user is logged in, the same fallback id that emailDataLog uses for
		// unknown users. getCurrentUser is called twice, once for the null check and once for the
		// ZUID.
		return CreatorIAMUtil.getCurrentUser() == null ? -100L : CreatorIAMUtil.getCurrentUser().getZUID();
	}
	
	/**
	 * This method returns the current timestamp in millisecond.
	 * 
	 * @return
	 */
	public static Long getLogTimestamp()
	{
		return System.currentTimeMillis();
	}
	
	/**
	 * This method writes/saves form action logs for unsuccessful actions.
	 * 
	 * @param appId
	 * @param formId
	 * @param actionType
	 * @param exception
	 * @param errorMap
	 */
	public static void formActionLog(Long appId, Long formId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap)
	{
		// Passes a null subcategory, so the written record carries no logSubcategory key.
		formActionLog(appId, formId, actionType, exception, errorMap, null);
	}
	
	/**
	 * Writes one FAILURE record of type FORM_ACTIONS, keyed by the form id and a one-element array
	 * holding the action code.
	 */
	public static void formActionLog(Long appId, Long formId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap, String logSubcategory)
	{
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Status status = Status.FAILURE;
		Long compId = formId;
		// readFormActionLog builds this same one-element array, which is how a read finds the
		// records written here.
		Object[] compElements = new Object[] {actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();
		
		// Both metadata lookups run before any put. If getForm throws, logDetails stays empty, but
		// the record is still written below with only the error text.
		try
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			// Only a non-null subcategory is stored. updateFormActionsJson later checks it for
			// "SEND_MAIL" when there is no component name.
			if(logSubcategory != null)
			{
				logDetails.put(LOG_SUBCATEGORY, logSubcategory);
			}
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		try
		{
			// The "Log" entry must be a JSONArray, because only JSONException is caught here. Only
			// its first element is kept, as a string under ParamsList. An empty array throws
			// JSONException, which is logged, and ParamsList is left unset.
			if(errorMap != null && !errorMap.isEmpty())
			{
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				// isEncoded false tells updateFormActionsJson to HTML-encode each parameter value
				// before showing it.
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} 
		catch (JSONException e)
		{
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		
		// The error lines depend on the exception type. A Deluge ExecutionException gives a header
		// plus the lines generated from it, and a WorkEngineException uses the workengine
		// ErrorUtil list. A PopulateException gets a fixed email-notification header plus its
		// message, and anything else, including null, gives the single line "Error Occurred".
		List<String> errorList = new ArrayList<>();		
		if(exception instanceof ExecutionException)
		{
			// This header sits at index 0. updateFormActionsJson discards element 0 and puts its
			// own header in its place when building the display tree.
			errorList.add(DelugeExecution.getHeaderMsg(actionType.getIntValue(), Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
		}
		else if(exception instanceof WorkEngineException)
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}
		else if(exception instanceof PopulateException)
		{
			errorList.add("Error in executing <b>Send email notification</b> action");
			errorList.add(((PopulateException)exception).getExceptionMessage());
		}
		else
		{
			errorList.add("Error Occurred");
		}
		// The list is stored as a JSON array string. The update methods parse it back with
		// getJSONArrayFromString, so the stored format must stay a JSON array.
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();

		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		// The record is written even when the metadata lookups or the ParamsList step failed, so
		// partial details are possible.
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves form field action logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param formId
	 * @param fieldId
	 * @param actionType
	 * @param exception
	 * @param errorMap
	 */
	public static void formFieldActionLog(Long appId, Long formId, Long fieldId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap)
	{
		// Writes a FAILURE record for a field-level form event, using the form id as the component
		// and [fieldId, action code] as the elements.
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Status status = Status.FAILURE;
		Long compId = formId;
		// Element order must stay fieldId then action code, matching readFormFieldActionLog.
		Object[] compElements = new Object[] {fieldId, actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();
		
		try
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			// The field's display and label names come from getFormField. If any of the four
			// lookups throws, none of the keys is put.
			String fieldDispName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getDisplayName();
			String fieldLabelName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getLabelName();

			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(FIELD_ID, fieldId);
			logDetails.put(FIELD_DISP_NAME, fieldDispName);
			logDetails.put(FILED_LABEL_NAME,fieldLabelName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try
		{
			if(errorMap != null && !errorMap.isEmpty())
			{
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} 
		catch (JSONException e)
		{
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		
		List<String> errorList = new ArrayList<>();		
		// The exception is expected to be an ExecutionException or a WorkEngineException, because
		// the else branch casts to WorkEngineException and any other type fails that cast.
		if(exception instanceof ExecutionException)
		{
			errorList.add(DelugeExecution.getHeaderMsg(actionType.getIntValue(), Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
		}
		else
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}	
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves sub form action logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param actionType
	 * @param exception
	 * @param errorMap
	 */
	public static void subformActionLog(Long appId, Long formId, Long subformId, ActionType actionType, Throwable exception, HashMap<String, Object> errorMap)
	{
		// Writes a FAILURE record for a subform-level event, using [subformId, action code] as the
		// elements under the form id.
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Status status = Status.FAILURE;
		Long compId = formId;
		// Order subformId then action code matches readSubFormActionLog.
		Object[] compElements = new Object[] {subformId, actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();
		
		try
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();		
			// A subform is looked up through getFormField, the same call used for ordinary fields.
			String subformDispName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getDisplayName();
			String subformLabelName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getLabelName();
	
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(SUB_FORM_ID, subformId);
			logDetails.put(SUB_FORM_DISP_NAME, subformDispName);
			logDetails.put(SUB_FORM_LABEL_NAME,subformLabelName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try
		{
			if(errorMap != null && !errorMap.isEmpty())
			{
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} 
		catch (JSONException e)
		{
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		
		List<String> errorList = new ArrayList<>();		
		// As in formFieldActionLog, only ExecutionException and WorkEngineException are expected
		// here, because of the cast in the else branch.
		if(exception instanceof ExecutionException)
		{
			errorList.add(DelugeExecution.getHeaderMsg(actionType.getIntValue(), Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
		}
		else
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}	
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();

		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves sub form field action logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param fieldId
	 * @param exception
	 * @param errorMap
	 */
	public static void subformFieldActionLog(Long appId, Long formId, Long subformId, Long fieldId, Throwable exception, HashMap<String, Object> errorMap)
	{
		// Writes a FAILURE record for a field inside a subform. The action type is always
		// SUB_FORM_COMPONENT_ON_CHANGE, so callers do not pass one.
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Status status = Status.FAILURE;
		ActionType actionType = ActionType.SUB_FORM_COMPONENT_ON_CHANGE;
		Long compId = formId;
		// Three elements in the order subformId, fieldId, action code, matching
		// readSubFormFieldActionLog.
		Object[] compElements = new Object[] {subformId, fieldId, actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();
		
		try
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();		
			String subformDispName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getDisplayName();
			String subformLabelName = MetaManagerBeanImpl.getInstance().getFormField(subformId).getLabelName();		
			// Six lookups run before any put, so a failure in any of them leaves logDetails empty.
			String fieldDispName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getDisplayName();
			String fieldLabelName = MetaManagerBeanImpl.getInstance().getFormField(fieldId).getLabelName();
	
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(SUB_FORM_ID, subformId);
			logDetails.put(SUB_FORM_DISP_NAME, subformDispName);
			logDetails.put(SUB_FORM_LABEL_NAME,subformLabelName);
			logDetails.put(FIELD_ID, fieldId);
			logDetails.put(FIELD_DISP_NAME, fieldDispName);
			logDetails.put(FILED_LABEL_NAME,fieldLabelName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try
		{
			if(errorMap != null && !errorMap.isEmpty())
			{
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} 
		catch (JSONException e)
		{
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		
		List<String> errorList = new ArrayList<>();		
		if(exception instanceof ExecutionException)
		{
			// The header is built for the fixed SUB_FORM_COMPONENT_ON_CHANGE code, whatever event
			// actually triggered the failure.
			errorList.add(DelugeExecution.getHeaderMsg(actionType.getIntValue(), Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
		}
		else
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}	
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();

		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves form button click logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param formId
	 * @param buttonId
	 * @param exception
	 * @param errorMap
	 */
	public static void formButtonClickLog(Long appId, Long formId, Long buttonId, Throwable exception, HashMap<String, Object> errorMap)
	{
		// Writes a FAILURE record for a button click, with the action type fixed to
		// BUTTON_EVENT_ONCLICK and [buttonId, action code] as the elements.
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Status status = Status.FAILURE;
		ActionType actionType = ActionType.BUTTON_EVENT_ONCLICK;
		Long compId = formId;
		Object[] compElements = new Object[] {buttonId, actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();
		
		try
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();		
			// The button is resolved through its form with getButton, not through getFormField.
			String buttonDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getButton(buttonId).getDisplayName();
			String buttonLabelName = MetaManagerBeanImpl.getInstance().getForm(formId).getButton(buttonId).getLabelName();

			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(BUTTON_ID, buttonId);
			logDetails.put(BUTTON_DISP_NAME, buttonDispName);
			logDetails.put(BUTTON_LABEL_NAME,buttonLabelName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		try
		{
			if(errorMap != null && !errorMap.isEmpty())
			{
				logDetails.put("ParamsList", String.valueOf(((JSONArray)errorMap.get("Log")).get(0)));
				logDetails.put("isEncoded", Boolean.FALSE);
			}
		} 
		catch (JSONException e)
		{
			LOGGER.log(Level.INFO, "Error While Adding Info Value", e);
		}
		
		List<String> errorList = new ArrayList<>();
		// Only ExecutionException and WorkEngineException are expected, as in the other element
		// writers.
		if(exception instanceof ExecutionException)
		{
			errorList.add(DelugeExecution.getHeaderMsg(actionType.getIntValue(), Boolean.FALSE));
			errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
		}
		else
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}	
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves the payment logs.
	 * 
	 * @param appId
	 * @param formName
	 * @param paymentName
	 * @param logDetails
	 */
	public static void paymentLog(Long appId, String formName, String paymentName, JSONObject logDetails)
	{
		// Writes a PAYMENT record whose status and detail layout come from the caller's
		// logDetails. It has no component id or elements.
		AppFunctionalLogs appLog = new AppFunctionalLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.PAYMENT;
		try
		{
			// A missing "status" key makes get throw JSONException. That skips status, message and
			// details, but the record is still written below.
			String transStatus = String.valueOf(logDetails.get("status"));
			// Only the exact SUCCESS key from PaymentConstants counts as success; every other
			// value becomes FAILURE.
			Status status = (transStatus.equals(PaymentConstants.HostedPageStatusVsDisplayStatus.SUCCESS.getKey()) ? Status.SUCCESS : Status.FAILURE);
			appLog.setStatus(status);
			// The message is optional, and a missing or null "message" leaves logMessage unset.
			if(!logDetails.isNull("message"))
			{
				String logMessage = String.valueOf(logDetails.get("message"));
				appLog.setLogMessage(logMessage);
			}
			JSONObject log = new JSONObject();	
			// A success records workflow, form, customer email and amount. For example, total 25.5
			// with currency_code USD is stored as "25.5 USD".
			if(status == Status.SUCCESS)
			{
				log.put("Payment Workflow", paymentName);
				log.put("Payment Form", formName);
				log.put("Customer Email", logDetails.get("email"));
				log.put("Amount", logDetails.get("total") + " " +logDetails.get("currency_code"));
			}
			else
			{
				log.put("Payment Form", formName);
				// A SEND_MAIL subcategory is copied through so updatePaymentLog can build the
				// email header. Otherwise the raw status value is stored as the error message.
				if(!logDetails.isNull(LOG_SUBCATEGORY) && logDetails.getString(LOG_SUBCATEGORY).equals("SEND_MAIL"))
				{
					log.put(LOG_SUBCATEGORY, logDetails.getString(LOG_SUBCATEGORY));
				}
				else
				{
					log.put("Error Message", String.valueOf(logDetails.get("status")));
				}
			}
			// Details are set only when every step above succeeded. A JSONException leaves the
			// record without details.
			appLog.setLogDetails(log);
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves schedules logs for C5.
	 * 
	 * @param appId
	 * @param compId
	 * @param logDetails
	 * @param usageLimitExceed
	 * @param status
	 * @param exception
	 */
	public static void c5ScheduleLog(Long appId, Long compId, JSONObject logDetails, Boolean usageLimitExceed, String status, Throwable exception)
	{
		// Writes a SCHEDULES record from caller-built logDetails, setting the owner as the login
		// user rather than the current user.
		LOGGER.log(Level.SEVERE, "[C5 SCHEDULE LOG POPULATION] - START - SCHEDULE_ID: "+compId);
		AppCompLogs appLog = new AppCompLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.SCHEDULES;
		String zcEventName = null;
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		// logDetails is used exactly as passed; no schedule metadata is looked up here, unlike
		// scheduleLog.
		appLog.setLogDetails(logDetails);
		appLog.setCompId(compId);
		appLog.setLoginUserId(AppCreatorUtil.getOwnerZuid());
		
		// Only the exact string "Failed" gives FAILURE; any other non-null status is treated as
		// success. status and usageLimitExceed must be non-null, because they are dereferenced and
		// unboxed.
		if(status.equals("Failed"))
		{
			appLog.setStatus(Status.FAILURE);
			
			// The usage-limit case wins over any exception and stores USAGE_LIMIT_CROSSED as the
			// only line.
			if(usageLimitExceed)
			{
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(AppLogsUtil.USAGE_LIMIT_CROSSED);
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			}
			else if(exception instanceof WorkEngineException)
			{
				List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
				JSONArray jsonArr = new JSONArray(errorList);
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			}
			else if(exception instanceof ExecutionException)
			{
				JSONArray jsonArr = new JSONArray();
				// Here an ExecutionException is stored as one toString line, whereas scheduleLog
				// expands it into generated lines.
				jsonArr.put(exception.toString());
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
				// zcEventName is never assigned in this method, so the second placeholder prints
				// null.
				LOGGER.log(Level.SEVERE, "NOLOGDETAILS--{0}-{1}, Exception : {2}", new Object[]{appId,zcEventName,exception});
			}
			else if(exception instanceof PopulateException)
			{
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(((PopulateException)exception).getExceptionMessage());
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			}
			else if(exception != null)
			{
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(exception.getMessage());
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
				LOGGER.log(Level.SEVERE, "NOLOGDETAILS--{0}-{1}, Exception : {2}", new Object[]{appId,zcEventName,exception});
			}
		}
		else
		{
			appLog.setStatus(Status.SUCCESS);
			// A success stores an empty message, while scheduleLog stores null.
			appLog.setLogMessage("");
		}
		
		AppLogsApi.getInstance().write(appLog);
		LOGGER.log(Level.SEVERE, "[C5 SCHEDULE LOG POPULATION] - END");
	}
	
	/**
	 * This method writes/saves schedules logs for C4.
	 * 
	 * @param appId
	 * @param zcEventId
	 * @param usageLimitExceed
	 * @param status
	 * @param exception
	 */
	public static void scheduleLog(Long appId, Long zcEventId, Boolean usageLimitExceed, String status, Throwable exception)
	{
		// Writes a SCHEDULES record for an event id, looking up the event name and type so the
		// details are built here.
		LOGGER.log(Level.SEVERE, "[C4 SCHEDULE LOG POPULATION] - START - EVENT_ID: {0}", zcEventId);
		AppCompLogs appLog = new AppCompLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.SCHEDULES;
		Long compId = zcEventId;
		String zcEventName = null;
		JSONObject logDetails = new JSONObject();
		
		try 
		{
			// The name is captured before the JSON puts so the SEVERE log line below can show it
			// even if a later put fails.
			zcEventName = MetaManagerBeanImpl.getInstance().getSchedule(zcEventId).getEventName();
			String scheduleType = MetaManagerBeanImpl.getInstance().getSchedule(zcEventId).getScheduleTypeString();
			logDetails.put(SCHEDULE_ID, zcEventId);
			logDetails.put(SCHEDULE_NAME, zcEventName);
			// The type string goes through scheduleTypeMap. An unknown type gives null, and the
			// key is then dropped.
			logDetails.put(SCHEDULE_TYPE, scheduleTypeMap.get(scheduleType));
		} 
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setCompId(compId);
				
		// As in c5ScheduleLog, only "Failed" gives FAILURE, and status and usageLimitExceed must
		// be non-null.
		if(status.equals("Failed"))
		{
			appLog.setStatus(Status.FAILURE);
			if(usageLimitExceed)
			{
				JSONArray jsonArr = new JSONArray();
				jsonArr.put(AppLogsUtil.USAGE_LIMIT_CROSSED);
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			}
			else if(exception instanceof WorkEngineException)
			{
				List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
				JSONArray jsonArr = new JSONArray(errorList);
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
			}
			else if(exception != null)
			{
				// Deluge errors are expanded into their generated lines; any other exception
				// contributes its getMessage as a single line.
				List<String> errList = exception instanceof ExecutionException ? ErrorUtil.generateErrorLogMessage((ExecutionException) exception) : Arrays.asList(exception.getMessage());
				JSONArray jsonArr = new JSONArray();
				for(String error : errList)
					jsonArr.put(error);
				String logMessage = jsonArr.toString();
				appLog.setLogMessage(logMessage);
				LOGGER.log(Level.SEVERE, "NOLOGDETAILS--{0}-{1}, Exception : {2}", new Object[]{appId,zcEventName,exception});
			}
		}
		else
		{
			appLog.setStatus(Status.SUCCESS);
			// Success records carry a null message, so updateSchedulesJson skips them.
			appLog.setLogMessage(null);
		}
		
		AppLogsApi.getInstance().write(appLog);
		LOGGER.log(Level.SEVERE, "[C4 SCHEDULE LOG POPULATION] - END");
	}
	
	/**
	 * This method writes/saves HTML page logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param htmlPageId
	 * @param exception
	 */
	public static void htmlViewLog(Long appId, Long htmlPageId, Throwable exception)
	{
		// Writes a FAILURE record for an HTML page, keyed only by the page id with no elements,
		// and read back by readHtmlViewLog through readAppCompLogs.
		AppCompLogs appLog = new AppCompLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.HTML_PAGE_ACTIONS;
		Status status = Status.FAILURE;
		ActionType actionType = ActionType.HTML_VIEW;
		Long compId = htmlPageId;
		JSONObject logDetails = new JSONObject();
		
		try
		{
			String htmlPageName = MetaManagerBeanImpl.getInstance().getZCPage(htmlPageId).getDisplayName();
			logDetails.put(HTML_VIEW_ID, htmlPageId);
			logDetails.put(HTML_VIEW_NAME, htmlPageName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		// The exception is cast unconditionally, so it must be a WorkEngineException or null.
		List<String> errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);	
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		
		AppLogsApi.getInstance().write(appLog);
	}
	
	/**
	 * This method writes/saves C5 page logs for unsuccessful action of executing a snippet on a page.
	 * 
	 * @param appId
	 * @param htmlPageId
	 * @param dspName
	 * @param exception
	 */
	public static void C5PageLog(Long appId, Long htmlPageId, Object dspName,Throwable exception)
	{
		// Writes a FAILURE record of type C5_PAGE_ACTIONS for a snippet error on a page. Its first
		// log line is a ready-made header that updateC5PageActionsJson uses as is.
		AppCompLogs appLog = new AppCompLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.C5_PAGE_ACTIONS;
		Status status = Status.FAILURE;
		ActionType actionType = ActionType.C5PAGE;
		Long compId = htmlPageId;
		JSONObject logDetails = new JSONObject();
		// Starting from the empty string keeps the header buildable when the page lookup fails.
		String htmlPageName = "";
		try
		{
			htmlPageName = MetaManagerBeanImpl.getInstance().getZCPage(htmlPageId).getDisplayName();
			logDetails.put(HTML_VIEW_ID, htmlPageId);
			logDetails.put(HTML_VIEW_NAME, htmlPageName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			// dspName is stored as given, under a key that holds a space.
			logDetails.put("Snippet name", dspName);
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		JSONArray logTree=new JSONArray();
		// The exception type decides the header: ExecutionException gets an "Error in executing"
		// header, and every other type gets a "ZML snippet" header. Names are HTML-encoded because
		// they sit inside markup shown in the page.
		if(exception instanceof ExecutionException)
		{
			String header = "Error in executing <b>\""+IAMEncoder.encodeHTML(String.valueOf(dspName))+"\"</b> in the page <b>\""+IAMEncoder.encodeHTML(htmlPageName)+"\"</b>";
			logTree.put(header);
			// The second line falls back from the message to the cause's message, then to
			// toString.
			logTree.put(exception.getMessage()==null ? (exception.getCause()==null ? exception.toString() : exception.getCause().getMessage()) : exception.getMessage());
		}
		else
		{
			String header = "Error in ZML snippet - <b>"+IAMEncoder.encodeHTML(String.valueOf(dspName))+"\"</b> in the page <b>\""+IAMEncoder.encodeHTML(htmlPageName)+"\"</b>";
			logTree.put(header);
			// A SAXParseException adds a "Line Number : n" entry between the header and the
			// message.
			if(exception instanceof SAXParseException)
			{
				SAXParseException saxException = (SAXParseException) exception;
				StringBuilder details = new StringBuilder();
				details.append("Line Number : ");
				details.append(saxException.getLineNumber());
				logTree.put(details);
			}
			// When a message exists, tokens such as "cvc-complex-type.2.4.a:" are removed. For
			// example, "cvc-complex-type.2.4.a: Invalid content" becomes " Invalid content". The
			// fallback texts are not filtered.
			logTree.put(exception.getMessage()==null ? (exception.getCause()==null ? exception.toString() : exception.getCause().getMessage()) : exception.getMessage().replaceAll("cvc[a-zA-Z_0-9-\\.]*:", ""));
		}
		
		String logMessage = logTree.toString();
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		
		AppLogsApi.getInstance().write(appLog);
	}		
	
	/**
	 * This method writes/saves custom action logs for unsuccessful action.
	 * 
	 * @param appId
	 * @param appcreatorViewId
	 * @param viewFunctionId
	 * @param exception
	 */
	public static void customActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId, Throwable exception)
	{
		// Passes a null subcategory, so no logSubcategory key is stored.
		customActionLog(appId, appcreatorViewId, viewFunctionId, null, exception);
	}
	
	/**
	 * Writes a FAILURE record of type CUSTOM_ACTIONS under the report (view) id, using
	 * [viewFunctionId, action code] as the elements.
	 */
	public static void customActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId, String logSubcategory, Throwable exception)
	{
		AppCompElementLogs appLog = new AppCompElementLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.CUSTOM_ACTIONS;
		Status status = Status.FAILURE;
		ActionType actionType = ActionType.USER_DEFINED_FUNCTION;
		Long compId = appcreatorViewId;
		// Element order matches readCustomActionLog, and the action type is always
		// USER_DEFINED_FUNCTION.
		Object[] compElements = new Object[] {viewFunctionId, actionType.getIntValue()};
		JSONObject logDetails = new JSONObject();

		try {
			String appcreatorViewName = MetaManagerBeanImpl.getInstance().getView(appcreatorViewId).getDisplayName();
			// The custom action is resolved through its report with getCustomActionForFunctionId.
			String viewFunctionName = MetaManagerBeanImpl.getInstance().getView(appcreatorViewId).getCustomActionForFunctionId(viewFunctionId).getDisplayName();
			logDetails.put(REPORT_ID, appcreatorViewId);
			logDetails.put(REPORT_NAME, appcreatorViewName);
			logDetails.put(CUSTOM_ACTION_ID, viewFunctionId);
			logDetails.put(CUSTOM_ACTION_NAME, viewFunctionName);
			logDetails.put(ACTION_TYPE, actionType.getIntValue());
			if(logSubcategory != null)
			{
				logDetails.put(LOG_SUBCATEGORY, logSubcategory);
			}
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		List<String> errorList = new ArrayList<>();
		// Only WorkEngineException and PopulateException add lines. Any other exception, or null,
		// stores "[]", and the display then shows the header alone.
		if(exception instanceof WorkEngineException)
		{
			errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException)exception);
		}
		else if(exception instanceof PopulateException)
		{
			errorList.add(((PopulateException)exception).getExceptionMessage());
		}
		JSONArray jsonArr = new JSONArray(errorList);
		String logMessage = jsonArr.toString();
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setStatus(status);
		appLog.setLogMessage(logMessage);
		appLog.setCompId(compId);
		appLog.setCompElements(compElements);
		
		AppLogsApi.getInstance().write(appLog);
	}	
	
	/**
	 * This method writes/saves the email data logs.
	 * 
	 * @param appId
	 * @param formId
	 * @param userEmailId
	 * @param status
	 * @param exception
	 * @param errorList
	 */
	 public static void emailDataLog(Long appId, Long formId, String userEmailId, String status, Throwable exception, List<String> errorList)
	{
		// Writes an EMAIL_DATA record for a form, with the status and error lines supplied by the
		// caller.
		AppCompLogs appLog = new AppCompLogs();
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.EMAIL_DATA;
		Long compId = formId;
		JSONObject logDetails = new JSONObject();
		try 
		{
			String formDispName = MetaManagerBeanImpl.getInstance().getForm(formId).getDisplayName();
			String formLinkName = MetaManagerBeanImpl.getInstance().getForm(formId).getLinkName();
			logDetails.put(FORM_ID, formId);
			logDetails.put(FORM_DISP_NAME, formDispName);
			logDetails.put(FORM_LINK_NAME, formLinkName);
			logDetails.put(USER_EMAIL_ID, userEmailId);
		}
		catch (JSONException e1) 
		{
			LOGGER.log(Level.INFO, "JSON Error", e1);
		}
		catch(Exception e2)
		{
			LOGGER.log(Level.INFO, "MetaManagerBeanImpl Error", e2);
		}
		
		appLog.setAppId(appId);
		appLog.setLogCategory(logCategory);
		appLog.setLogType(logType);
		appLog.setLogDetails(logDetails);
		appLog.setCompId(compId);
		
		// The ZUID found for the email is kept only if ZCAccountUsers knows it; otherwise it
		// becomes -100L. If that check throws, the ZUID from the email lookup is kept unchanged.
		Long zuid = AppCreatorUtil.getZUIDfromEmailID(userEmailId);
		try
		{
		    ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		    zuid = zcAccountUsers.getUserIdFromZuid(zuid) != null ? zuid : -100L;
		}
		catch (Exception exp)
		{
		    LOGGER.log(Level.INFO, "Get Zuid Exception", exp);
		}
		appLog.setLoginUserId(zuid);
		
		// Only "Failed" stores the caller's errorList as the message. updateEmailDataJson later
		// treats its first element as the header.
		if(status.equals("Failed"))
		{
			appLog.setStatus(Status.FAILURE);

			JSONArray jsonArr = new JSONArray(errorList); 
			String logMessage = jsonArr.toString();
			appLog.setLogMessage(logMessage);
		}
		else
		{
			appLog.setStatus(Status.SUCCESS);
			appLog.setLogMessage(null);
		}
		
		AppLogsApi.getInstance().write(appLog);
	}
	 
	 /**
	  * This method writes/saves the integration logs.
	  * 
	  * @param appId
	  * @param logDetails
	  */
	 public static void integrationLog(Long appId, JSONObject logDetails)
	 {
		 // Converts a caller-built integration details object into a record. It moves status,
		 // message and user out of the details into log fields and then drops credential keys.
		 AppFunctionalLogs appLog = new AppFunctionalLogs();
		 LogCategory logCategory = LogCategory.USER;
		 LogType logType = LogType.INTEGRATION;
		 // The credential parameter names are fetched before the try block, so they are available
		 // for removal at the end.
		 List<String> credentialParams = IntegrationUtil.getAllcredentialParams();
		 try
		 {
			// Only "Success" or "success" count as success. For example, "SUCCESS" is recorded as
			// FAILURE, and a missing status leaves the status null.
			if(!logDetails.isNull("status"))
			{	
				String status = String.valueOf(logDetails.get("status"));
				if(status.equals("Success") || status.equals("success"))
				{
					appLog.setStatus(Status.SUCCESS);
				}
				else
				{
					appLog.setStatus(Status.FAILURE);
				}
				//removing the status from the logdetails. Since it is a log entity now
				logDetails.remove("status");
			}
			else
			{
				appLog.setStatus(null);
			}
			// errorMsg takes precedence over message. When both are present, message is left
			// inside the details.
			if(!logDetails.isNull("errorMsg"))
			{
				String logMessage = String.valueOf(logDetails.get("errorMsg"));
				appLog.setLogMessage(logMessage);
				//removing the errorMessage from the logdetails. Since it is a log entity now
				logDetails.remove("errorMsg");
			}
			else if(!logDetails.isNull("message"))
			{
				String logMessage = String.valueOf(logDetails.get("message"));
				appLog.setLogMessage(logMessage);
				//removing the message from the logdetails. Since it is a log entity now
				logDetails.remove("message");
			}
			else
			{
				appLog.setLogMessage(null);
			}
			if(!logDetails.isNull("LogTime"))
			{
				logDetails.remove("LogTime");
			}
			if(logDetails.has("loginUserId"))
			{
				// A non-numeric loginUserId throws NumberFormatException, which the general catch
				// logs.
				appLog.setLoginUserId(Long.valueOf(logDetails.remove("loginUserId").toString()));
			}
			// Each credential key is removed from the details before they are attached to the
			// record.
			for(String credentialParam : credentialParams)
			{
			    logDetails.remove(credentialParam);
			}
		 }
		 catch (JSONException e1) 
		 {
			LOGGER.log(Level.INFO, "JSON Error", e1);
		 }
		 catch(Exception e)
		 {
			 LOGGER.log(Level.SEVERE, "Error in writing the logs", e);
		 }
		 appLog.setAppId(appId);
		 appLog.setLogCategory(logCategory);
		 appLog.setLogType(logType);
		 // Details are attached even if an exception stopped the steps above part-way.
		 appLog.setLogDetails(logDetails);	 
		 
		 AppLogsApi.getInstance().write(appLog);
	 }
	
	/**
	 * This method returns the element ids using ':' separator.
	 * 
	 * @param compElements
	 * @return
	 */
	public static String getComponentElementIdsAsString(Object[] compElements)
	{
		// Joins the elements with ':' and no trailing separator. For example, {123, 45, 21} gives
		// "123:45:21", and an empty array gives "".
		StringBuilder compElementId = new StringBuilder();
		for(int i=0; i<compElements.length; i++)
		{
			compElementId.append(compElements[i]);			
			if(i != (compElements.length-1))
			{
				compElementId.append(":");
			}
		}
		return compElementId.toString();
	}		
	
	/**
	 * This method reads form action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param actionType
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return
	 */
	private static List<JSONObject> readFormActionLog(Long appId, Long formId, ActionType actionType, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Long compId = formId;
		Object[] compElements = new Object[] {actionType.getIntValue()}; 
		// The element array must match the one formActionLog wrote, or the read finds nothing.
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads form action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param actionType
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readFormActionLog(Long appId, Long formId, ActionType actionType)
	{		
		// Fixes both time bounds at -1L, so callers of this overload cannot choose a range.
		return readFormActionLog(appId, formId, actionType, -1L, -1L);
	}
	
	/**
	 * This method reads form field action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param fieldId
	 * @param actionType
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readFormFieldActionLog(Long appId, Long formId, Long fieldId, ActionType actionType, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Long compId = formId;
		Object[] compElements = new Object[] {fieldId, actionType.getIntValue()}; 
		// [fieldId, action code] must mirror formFieldActionLog.
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads form field action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param fieldId
	 * @param actionType
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readFormFieldActionLog(Long appId, Long formId, Long fieldId, ActionType actionType)
	{		
		// Fixes both time bounds at -1L.
		return readFormFieldActionLog(appId, formId, fieldId, actionType, -1L, -1L);
	}
	
	/**
	 * This method reads sub form action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param actionType
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readSubFormActionLog(Long appId, Long formId, Long subformId, ActionType actionType, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		Long compId = formId;
		Object[] compElements = new Object[] {subformId, actionType.getIntValue()}; 
		// [subformId, action code] must mirror subformActionLog.
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads sub form action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param actionType
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readSubFormActionLog(Long appId, Long formId, Long subformId, ActionType actionType)
	{		
		// Fixes both time bounds at -1L.
		return readSubFormActionLog(appId, formId, subformId, actionType, -1L, -1L);
	}	
	
	/**
	 * This method reads sub form field action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param fieldId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readSubFormFieldActionLog(Long appId, Long formId, Long subformId, Long fieldId, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		// The action type is fixed to match what subformFieldActionLog always writes.
		ActionType actionType = ActionType.SUB_FORM_COMPONENT_ON_CHANGE;
		Long compId = formId;
		Object[] compElements = new Object[] {subformId, fieldId, actionType.getIntValue()}; 
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads sub form field action logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param subformId
	 * @param fieldId
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readSubFormFieldActionLog(Long appId, Long formId, Long subformId, Long fieldId)
	{
		// Fixes both time bounds at -1L.
		return readSubFormFieldActionLog(appId, formId, subformId, fieldId, -1L, -1L);
	}
	
	/**
	 * This method reads form button click logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param buttonId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readFormButtonClickLog(Long appId, Long formId, Long buttonId, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.FORM_ACTIONS;
		// The action type is fixed to match formButtonClickLog.
		ActionType actionType = ActionType.BUTTON_EVENT_ONCLICK;
		Long compId = formId;
		Object[] compElements = new Object[] {buttonId, actionType.getIntValue()}; 
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads form button click logs based on the parameters.
	 * 
	 * @param appId
	 * @param formId
	 * @param buttonId
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readFormButtonClickLog(Long appId, Long formId, Long buttonId)
	{
		// Fixes both time bounds at -1L.
		return readFormButtonClickLog(appId, formId, buttonId, -1L, -1L);
	}
	
	/**
	 * This method reads custom action logs based on the parameters.
	 * 
	 * @param appId
	 * @param appcreatorViewId
	 * @param viewFunctionId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readCustomActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.CUSTOM_ACTIONS;
		ActionType actionType = ActionType.USER_DEFINED_FUNCTION;
		Long compId = appcreatorViewId;
		// [viewFunctionId, action code] must mirror customActionLog.
		Object[] compElements = new Object[] {viewFunctionId, actionType.getIntValue()}; 
		return AppLogsApi.getInstance().readAppCompElementLogs(appId, logCategory, logType, compId, compElements, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads custom action logs based on the parameters.
	 * 
	 * @param appId
	 * @param appcreatorViewId
	 * @param viewFunctionId
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readCustomActionLog(Long appId, Long appcreatorViewId, Long viewFunctionId)
	{
		// Fixes both time bounds at -1L.
		return readCustomActionLog(appId, appcreatorViewId, viewFunctionId, -1L, -1L);
	}
	
	/**
	 * This method reads html view logs based on the parameters.
	 * 
	 * @param appId
	 * @param htmlPageId
	 * @param startTimeMillis
	 * @param endTimeMillis
	 * @return List<JSONObject>
	 */
	private static List<JSONObject> readHtmlViewLog(Long appId, Long htmlPageId, Long startTimeMillis, Long endTimeMillis)
	{
		LogCategory logCategory = LogCategory.USER;
		LogType logType = LogType.HTML_PAGE_ACTIONS;
		Long compId = htmlPageId;
		// HTML page records have no elements, so the read filters only on the page id and the time
		// range.
		return AppLogsApi.getInstance().readAppCompLogs(appId, logCategory, logType, compId, startTimeMillis, endTimeMillis);
	}
	
	/**
	 * This method reads html view logs based on the parameters.
	 * 
	 * @param appId
	 * @param htmlPageId
	 * @return List<JSONObject>
	 */
	public static List<JSONObject> readHtmlViewLog(Long appId, Long htmlPageId)
	{
		// Fixes both time bounds at -1L.
		return readHtmlViewLog(appId, htmlPageId, -1L, -1L);
	}
	
	/**
	 * This methods adds new attributes into jsonobject which will be used in frontside.
	 * 
	 * @param jsonList
	 * @return
	 */
	public static List<JSONObject> getUpdatedData(List<JSONObject> jsonList)
	{
		// Changes each record in place and returns them in the same order in a new list. Records
		// without logType, or with an unhandled type, pass through untouched.
		List<JSONObject> currJsonList = new ArrayList<>();
		for(JSONObject jsonObj : jsonList)
		{
			try 
			{
				if(!jsonObj.isNull("logType"))
				{
					LogType logType = LogType.fromStringValue(String.valueOf(jsonObj.get("logType")));
					switch(logType)
					{
						case FORM_ACTIONS:
							updateFormActionsJson(jsonObj);
							break;
						case CUSTOM_ACTIONS:
							updateCustomActionsJson(jsonObj);
							break;
						case HTML_PAGE_ACTIONS:
							updateHtmlPageActionsJson(jsonObj);
							break;
						case SCHEDULES:
							updateSchedulesJson(jsonObj);
							break;
						case EMAIL_DATA:
							updateEmailDataJson(jsonObj);
							break;
						case INTEGRATION:
							updateIntegrationJson(jsonObj);
							break;
						case C5_PAGE_ACTIONS:
							updateC5PageActionsJson(jsonObj);
							break;
						case PAYMENT:
							updatePaymentLog(jsonObj);
							break;
						default:
							break;
					}
				}
			} 
			catch (JSONException e1) 
			{
				LOGGER.log(Level.INFO, "JSON Error", e1);
			}
			currJsonList.add(jsonObj);
		}
		return currJsonList;
	}
	
	/**
	 * This method updates the form actions log to show properly at the front side.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateFormActionsJson(JSONObject jsonObj) throws JSONException
	{
		// Adds actionName, headerMsg and, when logMessage parses as an array, logTree to a
		// form-action record.
		ActionType actionType = null;
		String compName = null;

		// The component name comes from a key that depends on the action. Add-row and delete-row
		// events read the subform name, a button click reads the button name, and change or update
		// events read the field name. Other actions leave it null.
		if(!jsonObj.isNull(ACTION_TYPE))
		{
			 actionType = ActionType.fromIntValue(jsonObj.getInt(ACTION_TYPE));
			 if(actionType == ActionType.FORM_COMPONENT_ON_ADD_ROW || actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_ADD_ROW || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_ADD_ROW
					|| actionType == ActionType.FORM_COMPONENT_ON_DELETE_ROW || actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW)
			 {
				 if(!jsonObj.isNull(SUB_FORM_DISP_NAME))
					 compName = String.valueOf(jsonObj.get(SUB_FORM_DISP_NAME));
			 }
			 else if(actionType == ActionType.BUTTON_EVENT_ONCLICK)
			 {
				 if(!jsonObj.isNull(BUTTON_DISP_NAME))
					 compName = String.valueOf(jsonObj.get(BUTTON_DISP_NAME));
			 }
			 else if(actionType == ActionType.FORM_COMPONENT_ON_CHANGE|| actionType == ActionType.ON_CREATE_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_EDIT_FORM_COMPONENT_ON_CHANGE 
					|| actionType == ActionType.FORM_COMPONENT_ON_UPDATE || actionType == ActionType.SUB_FORM_COMPONENT_ON_CHANGE || actionType == ActionType.ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE
					|| actionType == ActionType.ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE)
			 {
				 if(!jsonObj.isNull(FIELD_DISP_NAME))
					 compName = String.valueOf(jsonObj.get(FIELD_DISP_NAME));
			 }
		 }
		 String errorPrefix = "Error in executing ";
		 String errorSuffix = "";
		 if(actionType!=null)
		 {
			 // getHeaderMsg returns text that already ends with "." for component events and has
			 // no ending for form-level events.
			 errorSuffix =  getHeaderMsg(actionType, compName);
			 jsonObj.put("actionName", actionTypeMap.get(actionType.getIntValue()));
		 }
		 // With a component name, the header is "Error in executing " plus the suffix. For
		 // example, FORM_COMPONENT_ON_CHANGE on field Email gives "Error in executing <b>On User
		 // Input</b> script of the field <b>Email</b>." Without one, SEND_MAIL gives the email
		 // header, and anything else ends with " script.".
		 String headerMsg = (compName != null ? errorPrefix + errorSuffix : (!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) ? "Error in executing <b>Send email notification</b> action": errorPrefix + errorSuffix + " script.");
		 jsonObj.put(HEADER_MSG, headerMsg);
		 
		 if(!jsonObj.isNull("logMessage"))
		 {
			 String logMessage = String.valueOf(jsonObj.get("logMessage"));
			 JSONArray jsonArr = getJSONArrayFromString(logMessage);
			 if(jsonArr != null)
			 {
				 List<String> errorList = new ArrayList<>();
				 errorList.add(headerMsg);
				 // Starts at 1 to drop the header the writer stored at index 0, replacing it with
				 // headerMsg.
				 for(int i=1; i<jsonArr.length(); i++)
				 {
					 errorList.add(String.valueOf(jsonArr.get(i)));
				 }				
				 String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
				 if(!jsonObj.isNull("ParamsList"))
				 {
					 // ParamsList is split on commas, and brackets and quotes are stripped from
					 // each piece. For example, ["a","b"] becomes a and b, but a value that itself
					 // holds a comma is split into two rows.
					 List<String> paramList = new ArrayList<>(Arrays.asList(String.valueOf(jsonObj.get("ParamsList")).split(",")));
					 for(int paramListIndex = 0; paramListIndex < paramList.size(); paramListIndex++)
					 {
						 String infoValue = paramList.get(paramListIndex).replace("[", "").replace("]", "").replace("\"", "");
						 // Values are HTML-encoded only when isEncoded is present and false, as
						 // every form writer sets it. Records without the flag are shown
						 // unencoded.
						 if(jsonObj.has("isEncoded") && !jsonObj.getBoolean("isEncoded"))
						 {
							 infoValue = IAMEncoder.encodeHTML(infoValue);
						 }
						 paramList.set(paramListIndex, infoValue);
					 }		
					 logTree = logTree + getLogMsg(paramList);
				 }
				 jsonObj.put("logTree", logTree);
			 }
		 }
	}
	
	/**
	 * This method returns the header message based on action type.
	 * 
	 * @param actionType
	 * @param compName
	 * @return
	 */
	private static String getHeaderMsg(ActionType actionType, String compName)
	{
		// The name is encoded first because it is placed between <b> tags in the returned HTML.
		compName = IAMEncoder.encodeHTML(compName);
		
		// The account type changes only the wording of the three add-form events; every other case
		// is the same for both.
		boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
		switch(actionType)
		{
			case FORM_EVENT_ON_LOAD:
			{
				return isCreator5 ? getActionString("On Create - On Load") : getActionString("On Add - On Load");
			}
			case FORM_EVENT_ON_SUBMIT:
			{
				return isCreator5 ? getActionString("On Create - On Validate") : getActionString("On Add - On Validate");
			}
			case FORM_EVENT_ON_COMMIT:
			{
				return isCreator5 ? getActionString("On Create- On Success") : getActionString("On Add - On Success");
			}
			case ON_CREATE_EDIT_FORM_EVENT_ON_LOAD:
			{
				return getActionString("On Create / Edit - On Load");
			}
			case ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT:
			{
				return getActionString("On Create / Edit - On Validate");
			}
			case ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT:
			{
				return getActionString("On Create / Edit - On Success");
			}
			case EDIT_FORM_EVENT_ON_LOAD:
			{
				return getActionString("On Edit - On Load");
			}
			case EDIT_FORM_EVENT_ON_SUBMIT:
			{
				return getActionString("On Edit - On Validate");
			}
			case EDIT_FORM_EVENT_ON_COMMIT:
			{
				return getActionString("On Edit - On Success");
			}
			case DELETE_FORM_EVENT_ON_SUBMIT:
			{
				return getActionString("On Delete - On Validate");
			}
			case DELETE_FORM_EVENT_ON_COMMIT:
			{
				return getActionString("On Delete - On Success");
			}
			case FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the field <b>"+ compName + "</b>.";
			}
			case FORM_COMPONENT_ON_UPDATE:
			{
				return getActionString("On Update") +" script of the field <b>"+ compName + "</b>.";
			}
			case FORM_COMPONENT_ON_ADD_ROW:
			{
				return getActionString("On Add Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case FORM_COMPONENT_ON_DELETE_ROW:
			{
				return getActionString("On Delete Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case SUB_FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the subform field <b>"+ compName + "</b>.";
			}
			case ON_CREATE_FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the field <b>"+ compName + "</b>.";
			}
			case ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the subform field <b>"+ compName + "</b>.";
			}
			case ON_CREATE_FORM_COMPONENT_ON_ADD_ROW:
			{
				return getActionString("On Add Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW:
			{
				return getActionString("On Delete Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case ON_EDIT_FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the field <b>"+ compName + "</b>.";
			}
			case ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE:
			{
				return getActionString("On User Input") +" script of the subform field <b>"+ compName + "</b>.";
			}
			case ON_EDIT_FORM_COMPONENT_ON_ADD_ROW:
			{
				return getActionString("On Add Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW:
			{
				return getActionString("On Delete Row") +" script of the sub form <b>"+ compName + "</b>.";
			}
			case BUTTON_EVENT_ONCLICK:
			{
				return getActionString("On Click") +" script of the button <b>"+ compName + "</b>.";
			}
			default:
				// Action types not listed, such as custom actions or HTML pages, return null.
				return null;
		}
	}
	
	/**
	 * This function gives action string for header message.
	 * 
	 * @param actionName
	 * @return
	 */
	private static String getActionString(String actionName)
	{
		// Wraps the label in bold tags for the header HTML.
		return "<b>" + actionName + "</b>";
	}
	
	/**
	 * This method updates the custom actions log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateCustomActionsJson(JSONObject jsonObj) throws JSONException
	{
		// Only FAILURE records with a logMessage that parses as a JSON array get headerMsg and
		// logTree.
		String headerMsg = null;
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				JSONArray jsonArr = getJSONArrayFromString(logMessage);
				if(jsonArr != null)
				{
					// A SEND_MAIL subcategory wins. Otherwise the custom action name is encoded
					// into the header, and without a name the header is null and added to the tree
					// as null.
					headerMsg = (!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL")) ? "Error in executing <b>Send email notification</b> action"
							: (!jsonObj.isNull(CUSTOM_ACTION_NAME) ? "Error in executing Custom Action " + IAMEncoder.encodeHTML(String.valueOf(jsonObj.get(CUSTOM_ACTION_NAME))) + " script" : null);
					List<String> errorList = new ArrayList<>();
					errorList.add(headerMsg);
					// Starts at 0 because customActionLog stores no header line, so every stored
					// line is an error line.
					for(int i=0; i<jsonArr.length(); i++)
					{
						 errorList.add(String.valueOf(jsonArr.get(i)));
					}					
					String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
					
					jsonObj.put(HEADER_MSG, headerMsg);
					jsonObj.put(LOG_TREE, logTree);
				}
			}		
		}		
	}
	
	/**
	 * This method updates the Payment Logs.
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updatePaymentLog(JSONObject jsonObj) throws JSONException
	{
		// Only SEND_MAIL payment records are changed; all other payment records keep their stored
		// fields.
		if(!jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.getString(LOG_SUBCATEGORY).equals("SEND_MAIL"))
		{
			String headerMsg = "Error in executing <b>Send email notification</b> action";
			jsonObj.put(HEADER_MSG, headerMsg);
			List<String> errorList = new ArrayList<>();
			errorList.add(headerMsg);
			if(!jsonObj.isNull("logMessage"))
			{
				// paymentLog stores the message as plain text, so it is appended as one line
				// without JSON parsing.
				errorList.add(jsonObj.getString("logMessage"));
			}
			String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
			jsonObj.put(LOG_TREE, logTree);
		}
	}
	
	/**
	 * This method updates the Html page actions log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateHtmlPageActionsJson(JSONObject jsonObj) throws JSONException
	{
		String headerMsg = null;
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				JSONArray jsonArr = getJSONArrayFromString(logMessage);
				if(jsonArr != null)
				{
					// Without a page name the header stays null but is still placed first in the
					// tree.
					if(!jsonObj.isNull(HTML_VIEW_NAME))
					{
						headerMsg = "Error in executing HTML Page " + IAMEncoder.encodeHTML(String.valueOf(jsonObj.get(HTML_VIEW_NAME))) + " script";
					}
					
					List<String> errorList = new ArrayList<>();
					errorList.add(headerMsg);
					// Starts at 1, skipping the first stored line and putting this header in its
					// place.
					for(int i=1; i<jsonArr.length(); i++)
					{
						errorList.add(String.valueOf(jsonArr.get(i)));
					}					
					String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
					
					jsonObj.put(HEADER_MSG, headerMsg);
					jsonObj.put(LOG_TREE, logTree);
				}	
			}
		}
	}
	
	/**
	 * This method updates the C5 page actions log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateC5PageActionsJson(JSONObject jsonObj) throws JSONException
	{
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				JSONArray jsonArr = getJSONArrayFromString(logMessage);
				if(jsonArr != null)
				{
					// C5PageLog stores its own header at index 0, so it is reused directly. An
					// empty array makes getString throw, and getUpdatedData logs that.
					String headerMsg = jsonArr.getString(0);
					
					
					List<String> errorList = new ArrayList<>();
					// Starts at 0, so the stored header also becomes the first line of the tree.
					for(int i=0; i<jsonArr.length(); i++)
					{
						errorList.add(String.valueOf(jsonArr.get(i)));
					}					
					String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
					
					jsonObj.put(HEADER_MSG, headerMsg);
					jsonObj.put(LOG_TREE, logTree);	
				}	
			}
		}
	}
	
	/**
	 * This method updates the schedules log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateSchedulesJson(JSONObject jsonObj) throws JSONException
	{
		String headerMsg = null;
		String scheduleName = null;
		
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				// The name is encoded before use, and stays null if the record has none.
				if (!jsonObj.isNull(SCHEDULE_NAME))
				{
					scheduleName = IAMEncoder.encodeHTML(String.valueOf(jsonObj.get(SCHEDULE_NAME)));
				}
				
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				JSONArray jsonArr = getJSONArrayFromString(logMessage);
				if(jsonArr != null)
				{
					// A single USAGE_LIMIT_CROSSED line produces only a header, so usage-limit
					// records have no logTree.
					if(jsonArr.length() == 1 && String.valueOf(jsonArr.get(0)).equals(AppLogsUtil.USAGE_LIMIT_CROSSED))
					{
						headerMsg = "Usage Limit Crossed in \"" + scheduleName + "\"";
						jsonObj.put(HEADER_MSG, headerMsg);
					}
					else
					{
						// The header is prepended and every stored line kept, since the schedule
						// writers store no header of their own.
						headerMsg = !jsonObj.isNull(LOG_SUBCATEGORY) && jsonObj.get(LOG_SUBCATEGORY).equals("SEND_MAIL") ? "Error in executing <b>Send email notification</b> action":"Error in executing \"" + scheduleName + "\"";
						List<String> errorList = new ArrayList<>();
						errorList.add(headerMsg);
						for(int i=0; i<jsonArr.length(); i++)
						{
							errorList.add(String.valueOf(jsonArr.get(i)));
						}	
						String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
						
						jsonObj.put(HEADER_MSG, headerMsg);
						jsonObj.put(LOG_TREE, logTree);
					}
				}	
			}
		}		
	}
	
	/**
	 * This method updates the email data log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateEmailDataJson(JSONObject jsonObj) throws JSONException
	{
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				JSONArray jsonArr = getJSONArrayFromString(logMessage);
				if(jsonArr != null)
				{
					// The first line the caller passed to emailDataLog is used as the header.
					String headerMsg = String.valueOf(jsonArr.get(0));
					
					List<String> errorList = new ArrayList<>();
					errorList.add(headerMsg);
					for(int i=1; i<jsonArr.length(); i++)
					{
						errorList.add(String.valueOf(jsonArr.get(i)));
					}					
					String logTree = ClientServiceFactory.getInstance().getAlignedErrorMessage(errorList);
					
					jsonObj.put(HEADER_MSG, headerMsg);
					jsonObj.put(LOG_TREE, logTree);
				}
			}		
		}		
	}
	
	/**
	 * This method updates the integration log.
	 * 
	 * @param jsonObj
	 * @throws JSONException
	 */
	private static void updateIntegrationJson(JSONObject jsonObj) throws JSONException
	{
		if(!jsonObj.isNull("status"))
		{
			Status status = Status.fromStringValue(String.valueOf(jsonObj.get("status")));
			if(status.equals(Status.FAILURE) && !jsonObj.isNull("logMessage"))
			{
				String logMessage = String.valueOf(jsonObj.get("logMessage"));
				// The whole stored message becomes the header, and no logTree is built for
				// integration records.
				String headerMsg = logMessage;
				jsonObj.put(HEADER_MSG, headerMsg);
			}		
		}	
	}

	/**
	 * This method returns the pageComponentId (view id) value for corresponding Application Id and ComponentName
	 * 
	 * @param appId
	 * @param scopeId 
	 * @param componentName
	 * @return
	 */
	public static Long getViewId(Long appId, String scopeId, String componentName) 
	{
		// Returns the PAGE_COMPONENT_ID whose COMPONENT_NAME matches within the application's
		// layout. It returns 0 when no row is found or the query throws DataAccessException.
		Long viewId = 0L;
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
		Column colAppId = new Column("WebApplication", "APPLICATION_ID");
		Column colLayoutId = new Column("WebApplication", "LAYOUT_ID");
		Column colPageComponentId  = new Column("Page_Component", "PAGE_COMPONENT_ID");
		ArrayList<Column> columnList = new ArrayList<>();
		columnList.add(colAppId);
		columnList.add(colLayoutId);
		columnList.add(colPageComponentId);
		selectQuery.addSelectColumns(columnList);
		
		String[] webApplicationBaseTableColumns = new String[] {"LAYOUT_ID"};
		String[] tabLayoutRefTableColumns =  new String[] {"LAYOUT_ID"};
		// Joins WebApplication to Tab_Layout on LAYOUT_ID, and Tab_Layout to Page_Component on
		// PAGE_ID, so the component name is matched only within this application's pages.
		Join webAppTabLayoutJoin = new Join("WebApplication", "Tab_Layout", webApplicationBaseTableColumns, tabLayoutRefTableColumns, 2);
				
		Criteria appIdCriteria = new Criteria(new Column("WebApplication","APPLICATION_ID"), appId, 0); 
		selectQuery.addJoin(webAppTabLayoutJoin);
		
		String[] tabLayoutBaseTableColumns = new String[] {"PAGE_ID"};
		String[] pageComponentRefTableColumns = new String[] {"PAGE_ID"};
		Join pageComponentTabLayoutJoin = new Join("Tab_Layout", "Page_Component", tabLayoutBaseTableColumns, pageComponentRefTableColumns, 2);
		selectQuery.addJoin(pageComponentTabLayoutJoin);
		
		Criteria componentNameCriteria = new Criteria(new Column("Page_Component","COMPONENT_NAME"), componentName, 0); 
		Criteria andCriteria = appIdCriteria.and(componentNameCriteria);
		selectQuery.setCriteria(andCriteria);
		try 
		{
			// The persistence is selected by the scopeId string, so the lookup runs against that
			// space's data.
			Persistence persistence=AppCreatorUtil.getPersistence(scopeId);
			DataObject dataObject = persistence.get(selectQuery);
			// Only the Page_Component row returned by getRow is used, even if several components
			// share the name.
			Row row = dataObject.getRow("Page_Component");
			if(row != null)
			{
				viewId = (Long) row.get("PAGE_COMPONENT_ID");
			}
		} 
		catch (DataAccessException e) 
		{
			LOGGER.log(Level.SEVERE, "Exception", e);
		}		
		return viewId;
	}
	
	/**
	 * This method returns html string which contains set of messages passed to this method
	 * i.e., this method prepares html for the given messages.
	 */
	private static String getLogMsg(List<String> list)
	{
		// Builds an HTML table headed "Info Value:" with one row per entry, again stripping
		// brackets and quotes. Values are not encoded here; updateFormActionsJson encodes them
		// beforehand when required.
		StringBuilder infoValue = new StringBuilder("<table border = 0><tbody><strong>Info Value:</strong>");
		String strVal = "";
		for(String s : list)
		{
			infoValue.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >");
			strVal = s;
			strVal = strVal.replace("[", "");
			strVal = strVal.replace("]", "");
			strVal = strVal.replace("\"", "");
			infoValue.append(strVal).append("</td></tr>");
		}
		infoValue.append("</tbody></table>");
		return infoValue.toString();
	}
	
}
