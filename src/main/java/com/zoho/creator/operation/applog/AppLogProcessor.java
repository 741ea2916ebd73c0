/*
 * Reads one window of user-category logs for a single application and turns it into JSON for a
 * developer console, with paging keys and the GMT offset of the display time zone. A caller sets
 * the app, log type, period, operation, paging keys, locale, time zone type and limit, then calls
 * getLogContent or getC5LogContent. Both read through readAppLogs, let getRangeKeys trim and
 * reorder the list in place, and then format each remaining entry. The C5 variant differs in that
 * it builds HTML strings for the details and the full log. The resourceBundle stays null unless
 * setLocale is called.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.applogs.AppLogsApi;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.workengine.services.integration.Conversion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLogProcessor {

	private static Logger logger = Logger.getLogger(AppLogProcessor.class.getName());
	
	private ZCApplication app = null;
	/**
	 * "AllLogs" reads every functional type; any other value is converted with
	 * LogType.fromStringValue and reads only that type.
	 */
	private String logType = "AllLogs";
	/**
	 * The default of -1 falls to the default branch of getStartTimeInMillis, so the window starts
	 * at the app's creation date.
	 */
	private int period = -1;
	private Long currStartKey = null;
	private Long nextStartKey = null;
	private String operation = null;
	/**
	 * Only setOperation("prev") changes this, and nothing sets it back to true, which is why
	 * getInstance hands out a new object for each use.
	 */
	private boolean isTimeDesc = true;
	
	private ResourceBundle resourceBundle = null;
	
	/**
	 * A value of 1 picks the account admin's IAM time zone. Any other value picks the app's time
	 * zone, but only 0 uses the app's date format, so 2 gives the app zone with the fixed format.
	 */
	private int timeZoneType = 0;
	/**
	 * Passed to the read as the limit. In descending order a full page gives up its last entry as
	 * the next key, so at most 13 entries are shown by default.
	 */
	private int logLimit = 14;
	
	public static AppLogProcessor getInstance() {
		
		return new AppLogProcessor();
	}

	private ZCApplication getApp() {
		return app;
	}

	public void setApp(ZCApplication app) {
		this.app = app;
	}

	private String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setPeriod(int period) {
		this.period = period;
	}
	
	public void setCurrStartKey(Long currStartKey) {
		this.currStartKey = currStartKey;
	}

	public void setNextStartKey(Long nextStartKey) {
		this.nextStartKey = nextStartKey;
	}

	public void setOperation(String operation) {
		this.operation = operation;
		if("prev".equals(operation)) {
			isTimeDesc = false;
		}
	}

	public void setLocale(Locale locale) {
		this.resourceBundle = ResourceBundle.getBundle("BuilderMessages",locale);
	}
	
	private ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	public int getTimeZoneType() {
		return timeZoneType;
	}

	public void setTimeZoneType(int timeZoneType) {
		this.timeZoneType = timeZoneType;
	}

	public int getLogLimit() {
		return logLimit;
	}

	public void setLogLimit(int logLimit) {
		this.logLimit = logLimit;
	}

	/**
	 * Period 1 goes back 3600000 ms (one hour), 2 goes back one day, 3 goes back seven days and 4
	 * goes back one calendar month. Any other value starts at the app's creation date; for
	 * example, period 1 at time T gives T-3600000.
	 */
	private Long getStartTimeInMillis() {
		
		Calendar cal = Calendar.getInstance();
		Long startTimeInMillis = null;
		switch (period) {
			case 1:
				startTimeInMillis = System.currentTimeMillis() - 3600000L;
				break;
			case 2:
				cal.add(Calendar.DATE, -1);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			case 3:
				cal.add(Calendar.DATE, -7);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			case 4:
				cal.add(Calendar.MONTH, -1);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			default:
				// For All option
				startTimeInMillis = getApp().getCreationDate().getTime();
				break;
		}
		// Paging backwards ignores the period and reads forward from the current page's first key,
		// or from now if that key is missing.
		if ("prev".equals(operation)) {
			startTimeInMillis = currStartKey != null ? currStartKey.longValue() : System.currentTimeMillis();
		}
		return startTimeInMillis;
	}
	
	private Long getEndTimeInMillis() {
		Long endTimeInMillis = System.currentTimeMillis();
		// Paging forwards keeps the start from the period but ends the window at the key handed
		// back with the previous page.
		if ("next".equals(operation)) {
			endTimeInMillis = nextStartKey != null ? nextStartKey.longValue() : System.currentTimeMillis();
		}
		return endTimeInMillis;
	}

	/**
	 * This function returns the c5 log content to display in developer console.
	 * @return JSONObject
	 * @throws Exception if any exception
	 */
	public JSONObject getC5LogContent() throws Exception {
		JSONObject logContent = new JSONObject();
		List<JSONObject> logsList = readAppLogs();
		// An empty or null list leaves out both rangeKeys and logContent. GMTDiff is added in
		// every case.
		if(logsList != null && logsList.size() > 0) {
			// This call must come before formatting because it removes the extra boundary entry
			// and may reverse the list in place.
			logContent.put("rangeKeys", getRangeKeys(logsList));
			JSONArray logsArray = doC5LogModifications(logsList);
			if(logsArray.length() > 0) {
				logContent.put("logContent", logsArray);
			}
		}
		logContent.put("GMTDiff", getGMTDiff());
		return logContent;
	}
	
	/**
	 * This function returns the log content to display in developer console.
	 * @return JSONObject
	 * @throws Exception if any exception
	 */
	public JSONObject getLogContent() throws Exception {
		
		JSONObject logContent = new JSONObject();
		List<JSONObject> logsList = readAppLogs();
		if(logsList != null && logsList.size() > 0) {
			logContent.put("rangeKeys", getRangeKeys(logsList));
			JSONArray logsArray = doLogModifications(logsList);
			if(logsArray.length() > 0) {
				logContent.put("logContent", logsArray);
			}
		}
		logContent.put("GMTDiff", getGMTDiff());
		return logContent;
	}
	
	/**
	 * This function returns list of logs from the app specific end point.
	 * @return List<JSONObject>
	 */
	private List<JSONObject> readAppLogs() {
		 List<JSONObject> logsList = new ArrayList<JSONObject>();
		// Both branches share the same window, limit and ordering, and differ only in whether the
		// log type is filtered.
		if("AllLogs".equals(getLogType())) {
			logsList = AppLogsApi.getInstance().readAppLogs(getApp().getApplicationId(), AppLogsEnums.LogCategory.USER, getStartTimeInMillis(), getEndTimeInMillis(), getLogLimit(), isTimeDesc);
		} else {
			AppLogsEnums.LogType logType = AppLogsEnums.LogType.fromStringValue(getLogType());
			logsList = AppLogsApi.getInstance().readAppFunctionalLogs(getApp().getApplicationId(), AppLogsEnums.LogCategory.USER, logType, getStartTimeInMillis(), getEndTimeInMillis(), getLogLimit(), isTimeDesc, null);
		}
		return logsList;
	}

	/**
	 * This function is used in modifying the details of the log objects into a
	 * format which will be used to present that data in the developer console.
	 * @param logsList
	 * @return JSONArray
	 * @throws Exception if any exception
	 */
	private JSONArray doLogModifications(List<JSONObject> logsList) throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();
		for(int i=0; i<logsList.size(); i++) {
			JSONObject logObj = logsList.get(i);
			// Entries for deleted forms or with a null logType are dropped only after the range
			// keys are taken, so a page can show fewer entries than the limit.
			if(!isDeletedComponent(logObj) && !logObj.isNull("logType")) {
				AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(), getApp());
				JSONObject logDetailObj = new JSONObject();
				JSONObject fullLogObj = appLogs.getFullLog();
				logDetailObj.put("message", appLogs.getHeaderMsg());
				logDetailObj.put("details", appLogs.getLogDetail());
				logDetailObj.put("user", IAMEncoder.encodeHTML(appLogs.getUser()));
				logDetailObj.put("time", getFormattedDateTime(appLogs.getLogTime(), dateTimeFormat, timeZone));
				logDetailObj.put("type", appLogs.getLogType());
				logDetailObj.put("status", appLogs.getLogStatus());
				logDetailObj.put("full_log", fullLogObj);
				logsArray.put(logDetailObj);
			}
		}
		return logsArray;
	}
	
	/**
	 * This function is used for checking whether the component is a deleted
	 * one or not.
	 * @param logObj
	 * @return boolean
	 * @throws Exception if any exception
	 */
	private boolean isDeletedComponent(JSONObject logObj) throws Exception {
		
		// An entry counts as deleted only when it carries both formDispName and formId and the app
		// no longer has a page component with that id.
		if(logObj.has("formDispName") && logObj.has("formId")) {
			Long formId = logObj.getLong("formId");
			Page_Component pc = getApp().getPageComponentEntity(formId);
			if(pc == null) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This function returns the GMT difference of the display time zone.
	 * @return String
	 */
	private String getGMTDiff() {
		// This uses the same zone that getTimeZone gives the entry timestamps, so the offset shown
		// matches the formatted times.
		String timeZone = getTimeZone();
		TimeZone displayTZone = TimeZone.getTimeZone(timeZone);
		String gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
		return gmtDiff;
	}

	/**
	 * This function is used to calculate the range keys and remove the extra object.
	 * @param logsList
	 * @return JSONObject
	 * @throws JSONException if any exception
	 */
	private JSONObject getRangeKeys(List<JSONObject> logsList) throws JSONException {
		
		// In ascending ("prev") order the first entry is the boundary already shown and is
		// removed. The newest entry becomes currStartKey and the oldest becomes nextStartKey, and
		// then the list is reversed to newest first. For example, [100,110,120] gives currStartKey
		// 120, nextStartKey 100 and the list [120,110]. In descending order nextStartKey is set,
		// and the last entry removed, only when the page is full, so a short page marks the end. A
		// single entry in ascending order leaves an empty list.
		JSONObject rangeKeys = new JSONObject();
		
		int dataLength = logsList.size();
		
		Long currStartKey = null;
		Long nextStartKey = null;
		
		if (!isTimeDesc) {
			currStartKey = logsList.get(dataLength - 1).getLong("logTimestamp");
			nextStartKey = logsList.get(0).getLong("logTimestamp");
			logsList.remove(0);
			Collections.reverse(logsList);
		} else {
			currStartKey = logsList.get(0).getLong("logTimestamp");
			if (dataLength == getLogLimit()) {
				nextStartKey = logsList.get(dataLength - 1).getLong("logTimestamp");
				logsList.remove(dataLength - 1);
			}
		}
		
		rangeKeys.put("currStartKey", String.valueOf(currStartKey));
		if (nextStartKey != null) {
			rangeKeys.put("nextStartKey", String.valueOf(nextStartKey));
		}
		return rangeKeys;
	}
	
	
	/**
	 * This function is used in modifying the details of the log objects into a
	 * format which will be used to present that data in the developer console.
	 * @param logsList
	 * @return JSONArray
	 * @throws Exception if any exception
	 */
	private JSONArray doC5LogModifications(List<JSONObject> logsList) throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();
		for(int i=0; i<logsList.size(); i++) {
			JSONObject logObj = logsList.get(i);
			if(!isDeletedComponent(logObj) && !logObj.isNull("logType")) {
				AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(), getApp());
				JSONObject logDetailObj = new JSONObject();
				JSONObject fulllLog = appLogs.getFullLog();
				String eachLogType = appLogs.getLogType();
				String logTrace = getC5FullLogStr(fulllLog,eachLogType,appLogs.getLogStatus());
				// The button and its hidden textarea are paired through the id i_log_tree, where i
				// is the position in logsList, so skipped entries leave gaps in the ids. A blank
				// trace gives an empty string and no button.
				String fullLogStr =  StringUtils.isNotBlank(logTrace) ? ("<div class='zc-dem-publish-rightsection'><a tabindex='1' href='javascript:void(0);' onclick='Usagelog.showFullLogTree("+ i+");' class='zc-dem-btn zc-dem-border-radius-2 zc-dem-secondarybtn zc-dem-box-sizing'>"+PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.fulllog", null)+"</a></div><div class='zc-hide'><textarea id='"+i+"_log_tree'>"+IAMEncoder.encodeHTML(logTrace)+"</textarea></div>") :"";
				logDetailObj.put("message", appLogs.getHeaderMsg());
				logDetailObj.put("details", getC5DetailMsg(appLogs.getLogDetail()));
				logDetailObj.put("user", IAMEncoder.encodeHTML(appLogs.getUser()));
				logDetailObj.put("time", getFormattedDateTime(appLogs.getLogTime(), dateTimeFormat, timeZone));
				logDetailObj.put("type", eachLogType);
				logDetailObj.put("full_log", fullLogStr);
				logsArray.put(logDetailObj);
			}
		}
		return logsArray;
	}
	
	/**
	 * Joins the detail parts with an arrow icon inside one div; for example, ["A","B"] gives the
	 * div, then A, the arrow and B. A null array gives an empty div, and the parts are not
	 * HTML-encoded here.
	 */
	private String getC5DetailMsg(JSONArray detailArray) {
		String detailStr = "<div class='zc-dem-table-br'>";
		if(detailArray != null) {
			for(int i=0;i<detailArray.length();i++) {
				if(i != 0) {
					detailStr = detailStr.concat("<i class='zc-em zc-common-arrow-right'></i>");
				}
				detailStr = detailStr.concat(detailArray.optString(i));
			}
		}
		return detailStr + "</div>";
	}

	/**
	 * Integration logs, and Payment logs whose status is exactly "success" (the status check is
	 * case-sensitive), become an HTML list of encoded lines. Every other type goes through the
	 * aligned error message, with an info table added when "info" is present. A missing or empty
	 * full_log gives an empty string.
	 */
	private String getC5FullLogStr(JSONObject fullLogObj, String logType, String logStatus) throws JSONException {
		String fullLogStr = "";
		JSONArray fullLogArray = fullLogObj.optJSONArray("full_log");
		if(fullLogArray != null) {
			List<String> fullLogList = Conversion.toList(fullLogArray);
			if(fullLogList.size() > 0) {
				if("Integration".equalsIgnoreCase(logType) || ("Payment".equalsIgnoreCase(logType) && "success".equals(logStatus))){
					fullLogStr = "<ul>";
					for(String eachStr : fullLogList) {
						fullLogStr = fullLogStr.concat("<li>"+IAMEncoder.encodeHTML(eachStr)+"</li>");
					}
					fullLogStr = fullLogStr.concat("</ul>");
				} else{
					fullLogStr = ServiceDetailsImpl.getInstance().getAlignedErrorMessage(fullLogList);
					if(fullLogObj.has("info")) {
						JSONArray infoArr = fullLogObj.optJSONArray("info");
						fullLogStr += getC5InfoStr(infoArr);						
					}
				}
			}
		}
		return fullLogStr;
	}
	
	/**
	 * Writes one table row per element, each turned into a string with String.valueOf and
	 * HTML-encoded.
	 */
	private String getC5InfoStr(JSONArray infoArr) throws JSONException {
		
		StringBuilder infoValue = new StringBuilder("<table border = 0><tbody><strong>Info Value:</strong>");
		
		for (int i = 0; i < infoArr.length(); i++) {
			infoValue.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >");
			infoValue.append(IAMEncoder.encodeHTML(String.valueOf(infoArr.get(i))));
			infoValue.append("</td></tr>");
			
		}
		
		infoValue.append("</tbody></table>");
		
		return infoValue.toString();
	}

	/**
	 * For type 1 the admin of the current space is looked up and that user's IAM time zone is
	 * used. If the lookup throws, the error is logged and the default time zone is kept.
	 */
	private String getTimeZone() {
		String timeZone = DataModelConstants.DEFAULTTIMEZONE;
		if(getTimeZoneType() == 1) {
			try {
				timeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "App Logs :: Exception in getting Account timezone", ex);
			}
		} else {
			timeZone = getApp().getTimeZone();
		}
		return timeZone;
	}

	private String getDateTimeFormat() {
		String dispDateFormat = "dd-MMM-yyyy HH:mm:ss";
		// For example, an app date format of "dd-MMM-yyyy" with the 12-hour setting gives
		// "dd-MMM-yyyy hh:mm a".
		if(getTimeZoneType() == 0) {
			String dispTimeFormat = getApp().is24HourFormat()?" HH:mm":" hh:mm a";
			dispDateFormat = getApp().getDateFormat()+dispTimeFormat;
		}
		return dispDateFormat;
	}

	private String getFormattedDateTime(Long time, String dispDateFormat, String timeZone) {
		// A new formatter is built on each call. TimeZone.getTimeZone falls back to GMT for an ID
		// it does not recognise.
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}

}
