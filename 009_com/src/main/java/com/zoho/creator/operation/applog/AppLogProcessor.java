/*
 * Reads an application's user-category logs for a chosen time window and page, and turns them into
 * JSON for display, either as plain fields or, in the C5 variant, as HTML fragments. A caller sets
 * the application and options through the setters, then calls getLogContent or getC5LogContent.
 * Both read the logs, derive paging keys from the raw list (which also trims it), format each
 * remaining entry and add the GMT offset of the display time zone. The window comes from period
 * and operation, the order from operation, and the time zone and date format from timeZoneType, so
 * all setters must run before the read.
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
import com.zoho.creator.deluge.integration.Conversion;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;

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
	private String logType = AppLogConstants.ALL_LOGS;
	/**
	 * The default of -1 matches no period constant, so getStartTimeInMillis starts the window at
	 * the application's creation date.
	 */
	private int period = -1;
	private Long currStartKey = null;
	private Long nextStartKey = null;
	private String operation = null;
	/**
	 * Descending by default; only setOperation with PREVIOUS turns it to ascending, which also
	 * changes how getRangeKeys reads the list.
	 */
	private boolean isTimeDesc = true;
	private ResourceBundle resourceBundle = null;
	private int timeZoneType = AppLogConstants.APPLICATION_TIME_ZONE;
	/**
	 * One more than the number of entries shown on a descending page: the extra entry only
	 * supplies nextStartKey and is then removed.
	 */
	private int logLimit = AppLogConstants.LOG_LIMIT;

	/**
	 * Returns a new AppLogProcessor instance
	 */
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
		// Any other operation value leaves isTimeDesc unchanged.
		if(AppLogConstants.PREVIOUS.equals(operation)) {
			isTimeDesc = false;
		}
	}

	/**
	 * Sets the locale used for the log messages
	 * @param locale
	 */
	public void setLocale(Locale locale) {
		this.resourceBundle = ResourceBundle.getBundle("BuilderMessages", locale);
	}
	
	private ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Returns time zone type
	 */
	public int getTimeZoneType() {
		return timeZoneType;
	}

	/**
	 * Set time zone type
	 * @param timeZoneType
	 */
	public void setTimeZoneType(int timeZoneType) {
		this.timeZoneType = timeZoneType;
	}

	/**
	 * Returns the log limit
	 */
	public int getLogLimit() {
		return logLimit;
	}

	/**
	 * Set the log limit
	 * @param logLimit
	 */
	public void setLogLimit(int logLimit) {
		this.logLimit = logLimit;
	}

	/**
	 * Picks the lower bound of the read window. One hour is a fixed 3,600,000 ms, while day, week
	 * and month use calendar arithmetic on the current time, so going back a month follows the
	 * calendar month length.
	 */
	private Long getStartTimeInMillis() {
		Calendar cal = Calendar.getInstance();

		Long startTimeInMillis = null;
		switch(period) {
			case AppLogConstants.ONE_HOUR:
				startTimeInMillis = System.currentTimeMillis() - (60 * 60 * 1000);
				break;
			case AppLogConstants.ONE_DAY:
				cal.add(Calendar.DATE, -1);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			case AppLogConstants.ONE_WEEK:
				cal.add(Calendar.DATE, -7);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			case AppLogConstants.ONE_MONTH:
				cal.add(Calendar.MONTH, -1);
				startTimeInMillis = cal.getTimeInMillis();
				break;
			default:
				startTimeInMillis = this.getApp().getCreationDate().getTime();
				break;
		}
		// Paging backwards reads forwards in time from the current page's newest timestamp,
		// replacing whatever the period gave; with no key it starts at now.
		if(AppLogConstants.PREVIOUS.equals(operation)) {
			startTimeInMillis = currStartKey != null ? currStartKey : System.currentTimeMillis();
		}
		return startTimeInMillis;
	}

	private Long getEndTimeInMillis() {
		Long endTimeInMillis = System.currentTimeMillis();
		// Paging forwards ends the window at the timestamp saved as nextStartKey, the entry held
		// back from the previous page.
		if(AppLogConstants.NEXT.equals(operation)) {
			endTimeInMillis = nextStartKey != null ? nextStartKey : System.currentTimeMillis();
		}
		return endTimeInMillis;
	}

	/**
	 * Returns the app logs with HTML formatted details - used for C5
	 */
	public JSONObject getC5LogContent() throws Exception{
		JSONObject logContent = new JSONObject();
		List<JSONObject> logsList = readAppLogs();
		JSONObject rangeKeys = null;

		if (logsList != null && logsList.size() > 0) {
			// Range keys must be taken before formatting, because getRangeKeys removes the
			// look-ahead entry and may reverse the list in place.
			rangeKeys = getRangeKeys(logsList);
			logContent.put("rangeKeys", rangeKeys);
			JSONArray logsArray = doC5LogModifications(logsList);
			if (logsArray.length() > 0) {
				logContent.put("logContent", logsArray);
			}
		}
		logContent.put("GMTDiff", getGMTDiff());
		return logContent;
	}

	/**
	 * Returns the app logs
	 */
	public JSONObject getLogContent() throws Exception {
		JSONObject logContent = new JSONObject();
		List<JSONObject> logsList = readAppLogs();
		JSONObject rangeKeys = null;

		if(logsList != null && logsList.size()>0) {
			rangeKeys = getRangeKeys(logsList);
			logContent.put("rangeKeys",rangeKeys);
			JSONArray logsArray = doLogModifications(logsList);
			if(logsArray.length()>0) {
				logContent.put("logContent",logsArray);	
			}
		}
		logContent.put("GMTDiff", getGMTDiff());
		return logContent;
	}

	private List<JSONObject> readAppLogs() {
		List<JSONObject> logsList =new ArrayList<JSONObject>();

		// With ALL_LOGS every type is read; otherwise the string is mapped to a LogType and only
		// that type is read. Both calls use the same window, limit and order.
		if(AppLogConstants.ALL_LOGS.equals(getLogType())) {
			logsList = AppLogsApi.getInstance().readAppLogs(getApp().getApplicationId(), AppLogsEnums.LogCategory.USER, getStartTimeInMillis(), getEndTimeInMillis(), getLogLimit(), isTimeDesc);
		} else {
			AppLogsEnums.LogType logType = AppLogsEnums.LogType.fromStringValue(getLogType());
			logsList = AppLogsApi.getInstance().readAppFunctionalLogs(getApp().getApplicationId(), AppLogsEnums.LogCategory.USER, logType, getStartTimeInMillis(), getEndTimeInMillis(), getLogLimit(), isTimeDesc, null);
		}
		return logsList;
	}

	private JSONArray doLogModifications(List<JSONObject> logsList) throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();

		for (int i = 0; i < logsList.size(); i++ ) {
			JSONObject logObj = logsList.get(i);
			// Skipped entries are dropped, so the output can hold fewer items than the list.
			if(isDeletedComponent(logObj) || logObj.isNull(AppLogConstants.LOG_TYPE)) { // skip logs of deleted forms and logs without a type
				continue;
			}
			AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(),getApp());

			JSONObject logDetailObj = new JSONObject();
			JSONObject fullLogObj = appLogs.getFullLog();

			logDetailObj.put("message",appLogs.getHeaderMsg());
			logDetailObj.put("details",appLogs.getLogDetail());
			logDetailObj.put("user",appLogs.getUser());
			logDetailObj.put("time",getFormattedDateTime(appLogs.getLogTime(), dateTimeFormat, timeZone));
			logDetailObj.put("type",appLogs.getLogType());
			logDetailObj.put("status",appLogs.getLogStatus());

			logDetailObj.put("full_log",fullLogObj);

			logsArray.put(logDetailObj);
		}
		return logsArray;
	}

	/**
	 * Only entries carrying both a form display name and a form id are checked. The form counts as
	 * deleted when the application returns no page component for that id.
	 */
	private boolean isDeletedComponent(JSONObject logObj) throws Exception {
		boolean isDeletedComponent = false;
		if(logObj.has(AppLogConstants.FORM_DISP_NAME) && logObj.has(AppLogConstants.FORM_ID)){
			Long formId = logObj.getLong(AppLogConstants.FORM_ID);
			Page_Component pc = getApp().getPageComponentEntity(formId);
			if(pc==null){
				isDeletedComponent = true;
			}
		}
		return isDeletedComponent;
	}

	/**
	 * Uses the same time-zone choice as the per-entry times, so the offset matches the formatted
	 * "time" values.
	 */
	private String getGMTDiff() {
		String timeZone = getTimeZone();
		TimeZone displayTZone = TimeZone.getTimeZone(timeZone);
		String gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
		return gmtDiff;
	}

	/**
	 * Derives the paging keys and trims the list in place. Descending example with logLimit 11:
	 * eleven entries come back, so currStartKey is the first (newest). The eleventh's timestamp
	 * becomes nextStartKey and that entry is removed, leaving ten. With ten or fewer returned
	 * there is no next key and nothing is removed.
	 */
	private JSONObject getRangeKeys(List<JSONObject> logsList) throws JSONException {
		JSONObject rangeKeys = new JSONObject();
		int dataLength = logsList.size();
		Long currStartKey = null;
		Long nextStartKey = null;
		
		// Ascending read: the first entry's timestamp becomes nextStartKey and that entry is
		// removed, and the last (newest) becomes currStartKey. The list is then reversed to
		// newest-first, like a descending page; a list of one entry ends up empty.
		if(!isTimeDesc) {//Reverse the list
			currStartKey = logsList.get(dataLength-1).getLong("logTimestamp");
			nextStartKey = logsList.get(0).getLong("logTimestamp");
			logsList.remove(0);
			Collections.reverse(logsList);
		} else {
			currStartKey = logsList.get(0).getLong("logTimestamp");
			if(dataLength == logLimit) {
				nextStartKey = logsList.get(dataLength-1).getLong("logTimestamp");
				logsList.remove(dataLength-1);
			}
		}
		// Keys are sent as strings; nextStartKey is omitted when there is none.
		rangeKeys.put("currStartKey",String.valueOf(currStartKey));
		if(nextStartKey != null) {
			rangeKeys.put("nextStartKey", String.valueOf(nextStartKey));
		}
		return rangeKeys;
	}

	/**
	 * Same filtering and fields as doLogModifications, but details and full log become HTML
	 * strings and status is not emitted as its own field.
	 */
	private JSONArray doC5LogModifications(List<JSONObject> logsList) throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();
		
		for (int i = 0; i < logsList.size(); i++ ) {
			JSONObject logObj = logsList.get(i);
			if(isDeletedComponent(logObj) || logObj.isNull(AppLogConstants.LOG_TYPE)) { // skip logs of deleted forms and logs without a type
				continue;
			}
			AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(),getApp());

			JSONObject logDetailObj = new JSONObject();
			JSONObject fulllLog = appLogs.getFullLog();
			String eachLogType = appLogs.getLogType();

			String logTrace = getC5FullLogStr(fulllLog, eachLogType, appLogs.getLogStatus());
			// The index i ties the button to its hidden textarea with id "i_log_tree"; it counts
			// positions in logsList, skipped entries included. A blank trace gives an empty
			// string, so no button is rendered.
			String fullLogStr = StringUtils.isNotBlank(logTrace) ? "<div class='zc-dem-publish-rightsection'><a tabindex='1' href='javascript:void(0);' onclick='Usagelog.showFullLogTree("+i+");' class='zc-dem-btn zc-dem-border-radius-2 zc-dem-secondarybtn zc-dem-box-sizing'>"
					+ PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.fulllog", null) + "</a></div>"
					+ "<div class='zc-hide'><textarea id='" + i + "_log_tree'>" + IAMEncoder.encodeHTML(logTrace)
					+ "</textarea></div>" : "";

			logDetailObj.put("message", appLogs.getHeaderMsg());
			logDetailObj.put("details", getC5DetailMsg(appLogs.getLogDetail()));
			logDetailObj.put("user", appLogs.getUser());
			logDetailObj.put("time",
					getFormattedDateTime(appLogs.getLogTime(), dateTimeFormat, timeZone));
			logDetailObj.put("type", eachLogType);
			logDetailObj.put("full_log", fullLogStr);

			logsArray.put(logDetailObj);
		}
		return logsArray;
	}

	/**
	 * Joins the encoded detail entries with an arrow icon between them. For example, ["A","B"]
	 * gives the wrapper div holding A, an arrow, then B; a null array gives an empty wrapper div.
	 */
	private String getC5DetailMsg(JSONArray detailArray) {
		String detailStr = "<div class='zc-dem-table-br'>";
		if(detailArray != null) {
			for (int i = 0; i < detailArray.length(); i++) {
				if(i != 0 ) {
					detailStr = detailStr.concat("<i class='zc-em zc-common-arrow-right'></i>");
				}
				detailStr = detailStr.concat(IAMEncoder.encodeHTML(detailArray.optString(i)));
			}
		}
		return detailStr + "</div>" ;
	}

	/**
	 * Returns "" when full_log is missing or empty. For Integration logs and successful Payment
	 * logs, each line is encoded into a ul list. Every other case formats the lines through
	 * getAlignedErrorMessage and appends an info table when the entry has "info".
	 */
	private String getC5FullLogStr(JSONObject fullLogObj, String logType, String logStatus) throws JSONException {
		String fullLogStr="";
		JSONArray fullLogArray = fullLogObj.optJSONArray("full_log");
		if(fullLogArray!=null){
			List<String> fullLogList = Conversion.toList(fullLogArray);
			if(fullLogList.size()>0){
				if("Integration".equalsIgnoreCase(logType)||("Payment".equalsIgnoreCase(logType) && AppLogConstants.SUCCESS.equals(logStatus))){
					fullLogStr = "<ul>";
					for (String eachStr : fullLogList) {
						fullLogStr =fullLogStr.concat("<li>"+IAMEncoder.encodeHTML(eachStr)+"</li>");
					}
					fullLogStr =fullLogStr.concat("</ul>");
				} else {
					fullLogStr =  ServiceDetailsImpl.getInstance().getAlignedErrorMessage(fullLogList);
					if(fullLogObj.has("info")) {
						JSONArray infoArr = fullLogObj.optJSONArray("info");
						fullLogStr = fullLogStr+getC5InfoStr(infoArr);
					}
				}
			}
		}

		return fullLogStr;
	}

	/**
	 * Builds one table row per info entry, each converted to a string and HTML-encoded.
	 */
	private String getC5InfoStr(JSONArray infoArr) throws JSONException {
		StringBuilder infoValue =   new StringBuilder("<table border = 0><tbody><strong>Info Value:</strong>") ;
		for (int i = 0; i < infoArr.length(); i++) {
			infoValue.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >");
			infoValue.append(IAMEncoder.encodeHTML(String.valueOf(infoArr.get(i))));
			infoValue.append("</td></tr>");
		}
		infoValue.append("</tbody></table>");
		return infoValue.toString();
	}

	/**
	 * The account time zone is that of the admin user of the current space; if that lookup throws,
	 * the error is logged and DEFAULTTIMEZONE is kept. Any other type uses the application's time
	 * zone.
	 */
	private String getTimeZone() {
		String timeZone = DataModelConstants.DEFAULTTIMEZONE;
		if(this.getTimeZoneType() == AppLogConstants.ACCOUNT_TIME_ZONE) {
			try {
				timeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId())));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "App Logs :: Exception in getting Account timezone", e);
			}
		} else {
			timeZone = this.getApp().getTimeZone();
		}
		return timeZone;
	}

	/**
	 * The application time zone uses the app's date format plus " HH:mm" or " hh:mm a", depending
	 * on its 24-hour setting. Otherwise a fixed format with seconds is used.
	 */
	private String getDateTimeFormat() {
		String dispDateFormat = "dd-MMM-yyyy HH:mm:ss";
		if(this.getTimeZoneType() == AppLogConstants.APPLICATION_TIME_ZONE) {
			String dispTimeFormat = this.getApp().is24HourFormat() ? " HH:mm" : " hh:mm a";
			dispDateFormat = this.getApp().getDateFormat()+dispTimeFormat;
		}
		return dispDateFormat;
	}

	/**
	 * time is unboxed into a Date, so it must not be null; a new formatter is built on each call.
	 */
	private String getFormattedDateTime(Long time, String dispDateFormat, String timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}
}
