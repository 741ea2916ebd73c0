/*
 * Renders one usage-log JSON entry for display. getInstance reads the entry's logType, picks the
 * matching subclass, then gives it the log object, the application and the resource bundle.
 * Subclasses supply the header, detail and full-log output. This base class supplies the shared
 * pieces: who performed the action, the timestamp, the localized type name, the success header,
 * common detail rows and XSS filtering. setCurrentLogObj caches the type and status, so it must
 * run before any method that uses getLogTypeStr or getLogStatus.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppLogs 
{
	private static Logger logger = Logger.getLogger(AppLogs.class.getName());
	/**
	 * These defaults apply only until setCurrentLogObj replaces the object and the cached type and
	 * status.
	 */
	private JSONObject currentLogObj = new JSONObject();
	private ZCApplication app = null;
	private ResourceBundle resourceBundle = null;
	private String logTypeStr = "";
	private String logStatus = "success";
	private String failureHeader = "";
	
	/**
	 * Returns null for a type that falls to the default branch, and in that case no state is set;
	 * callers must check for null before using the result.
	 */
	public static AppLogs getInstance(JSONObject currentLogObj,ResourceBundle rb,ZCApplication app) throws JSONException 
	{
		 AppLogs appLogs = null;
		 String logTypeStr = currentLogObj.optString(AppLogConstants.LOG_TYPE);
		 
		 AppLogsEnums.LogType logType = AppLogsEnums.LogType.fromStringValue(logTypeStr);
		 
		 switch (logType) {
		
	        case FORM_ACTIONS:  appLogs = new FormActionLogs();
	                            break;
	        case CUSTOM_ACTIONS:   appLogs = new CustomActionLogs();
	                            break;
	        case HTML_PAGE_ACTIONS: appLogs = new HTMLPageActionLogs();
	                            break;
	       case SCHEDULES: appLogs = new ScheduleLogs();
	                            break;
	       case EMAIL_DATA:  appLogs = new EmailDataLogs();
                            break;       
	       case INTEGRATION:  appLogs = new IntegrationLogs();
                              break; 
	       case C5_PAGE_ACTIONS:  appLogs = new C5PageActionLogs();
           						  break;
           case PAYMENT: 			appLogs = new PaymentLogs();
           						  	break;
           
           case BATCH_PROCESS: appLogs = new BatchProcessLogs();
           							break;

           case ASYNC_FUNCTION: appLogs = new AsyncFunctionLogs();
							break;

	        default: break;
		 }
		 
		 if(appLogs != null)
		 {
			 // Must come first among the setters because it fills logTypeStr and logStatus, which
			 // the other helpers read.
			 appLogs.setCurrentLogObj(currentLogObj);
			 appLogs.setApp(app);
			 appLogs.setResourceBundle(rb);
		 }
		 
		 return appLogs;
	}

	public ZCApplication getApp() {
		return app;
	}

	public void setApp(ZCApplication app) {
		this.app = app;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}

	public void setCurrentLogObj(JSONObject currentLogObj) 
	{
		this.currentLogObj = currentLogObj;
		logTypeStr = currentLogObj.optString(AppLogConstants.LOG_TYPE);
		// optString yields "" when status is missing, replacing the "success" default.
		logStatus = currentLogObj.optString(AppLogConstants.STATUS);
	} 
	
	public JSONObject getCurrentLogObj() 
	{
		return this.currentLogObj;
	} 
	
	public String getLogTypeStr() 
	{
		return logTypeStr;
	}

	public String getLogStatus() 
	{
		return logStatus;
	}

	public String getFailureHeader() {
		return failureHeader;
	}

	public void setFailureHeader(String failureHeader) {
		this.failureHeader = failureHeader;
	}

	protected abstract String getHeaderMsg() throws Exception;
	protected abstract JSONArray getLogDetail()  throws Exception;
	protected abstract JSONObject getFullLog()  throws Exception;

	/**
	 * The checks run in a fixed order. Schedule, batch and async types always show the system
	 * label, whoever is logged. Email data or the public-user id show the public-user label. Next,
	 * a failed user lookup shows "not available". The -104 support label is reached only when that
	 * lookup succeeds. optLong gives 0 when loginUserId is missing.
	 */
	public String getUser() throws JSONException
	{
		Long zuid = getCurrentLogObj().optLong("loginUserId");
		CreatorUser cu = zuid!=null?CreatorIAMUtil.getUserByZuid(zuid):null;
		
		boolean isSchedule = AppLogsEnums.LogType.SCHEDULES.getStringValue().equals(getLogTypeStr());
		boolean isBatchWorkflow = AppLogsEnums.LogType.BATCH_PROCESS.getStringValue().equals(getLogTypeStr());
		boolean isAsyncFunctionExecution = AppLogsEnums.LogType.ASYNC_FUNCTION.getStringValue().equals(getLogTypeStr());
		boolean isEmailData = AppLogsEnums.LogType.EMAIL_DATA.getStringValue().equals(getLogTypeStr());
		
		if(isSchedule || isBatchWorkflow || isAsyncFunctionExecution)
		{
			return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.system", null);
		}
		else if(isEmailData || zuid == ZohoCreatorUtil.PUBLIC_USER_ZUID)
		{
			return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.builder.usagelog.publicuser", null);
		}
		else if(cu == null)
		{
			return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.builder.usagelog.notavailable", null);
		}
		else if (zuid == -104)
		{
			return PopulationUtil.getMessage(getResourceBundle(), "zc.common.zohocreatorsupport", null);
		}
		else
		{
			return cu.getFullName();
		}
	}

	public Long getLogTime() 
	{
		// optLong returns 0 when logTimestamp is absent.
		return getCurrentLogObj().optLong("logTimestamp");
	}

	/**
	 * For example, "Schedules" becomes the bundle text for zc.settings.usagelog.schedulelog. A
	 * type with no mapping, such as "Payment", is returned unchanged.
	 */
	public String getLogType()
	{
		String logType="";
		String i18nKey=AppLogConstants.i18nKeyMap.get(getLogTypeStr());
		if(i18nKey!=null)
		{
			logType=PopulationUtil.getMessage(getResourceBundle(),i18nKey,null);
		}
		else
		{
			logType=getLogTypeStr();
		}
		return logType;
	}

	public String getSuccessHeader() 
	{
		// The localized type name is passed as the message argument.
		return PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.successlog", new String[]{getLogType()});
	}
	
	/**
	 * Only keys found in keepNonIntegKey produce rows. formDispName is resolved through formId to
	 * the page component's current display name; getLong throws if formId is missing. scheduleName
	 * goes through the HTML5/CSS3 antisamy filter, and every other kept key is HTML-encoded. Blank
	 * results are skipped. A value that is itself a key of i18nKeyMap is replaced with its
	 * localized text.
	 */
	public JSONArray getCommonLogDetail() throws Exception {
		JSONArray detailArray = new JSONArray();
		Iterator<String> jsonKeyIter = getCurrentLogObj().keys();
		while (jsonKeyIter.hasNext()) {
			String jsonKey = jsonKeyIter.next();
			
			if("scheduleType".equals(jsonKey))
			{
				// Dumps the whole log object at INFO whenever the entry has a scheduleType key.
				logger.log(Level.INFO, getCurrentLogObj().toString());
			}
			String jsonValue = "";
			if (AppLogConstants.keepNonIntegKey.contains(jsonKey)) {
				if (AppLogConstants.FORM_DISP_NAME.equals(jsonKey)) {
					Long formId = getCurrentLogObj().getLong(AppLogConstants.FORM_ID);
					Page_Component pc = getApp().getPageComponentEntity(formId);
					jsonValue = pc.getDisplayName();
					jsonValue = IAMEncoder.encodeHTML(jsonValue);
				}
				else if ("scheduleName".equals(jsonKey)) {
					jsonValue = getCurrentLogObj().optString(jsonKey);
					jsonValue = AppScriptUtil.filterXssContent(jsonValue, "antisamyfilter_html5andcss3"); 
				}
				else {
					jsonValue = getCurrentLogObj().optString(jsonKey);
					jsonValue = IAMEncoder.encodeHTML(jsonValue); 
				}
				if (StringUtils.isNotBlank(jsonValue)) {
					jsonValue = AppLogConstants.i18nKeyMap.get(jsonValue) != null ?
							PopulationUtil.getMessage(getResourceBundle(), AppLogConstants.i18nKeyMap.get(jsonValue), null)
							: jsonValue;
					detailArray.put(jsonValue);
				}
			}
		}
		return detailArray;
	}

	/**
	 * Returns null instead of throwing when the text is not a JSON array, so callers must check
	 * for null.
	 */
	public JSONArray getJSONArrayFromString(String jsonStr) {
		try {
			return new JSONArray(jsonStr);
		}
		catch (JSONException exce) {
			// not a valid JSON array
		}
		return null;
	}

	public String filterXss(String source) {
		// The bold replacement runs before filtering, so the inserted tags also pass through the
		// creator filter policy.
		source = replaceBoldTag(source); 
		return filterXssContent(source);
	}

	public String filterXssContent(String source) {
		return AppScriptUtil.filterXssContent(source, "antisamyfilter_creator");
	}

	public String replaceBoldTag(String source) {
		// Replaces only the first two double quotes. For example, Field "Name" missing becomes
		// Field <b>Name</b> missing. A string with a single quote gets an opening tag only.
		source = source.replaceFirst("\"", "<b>").replaceFirst("\"", "</b>");
		return source;
    }
}
