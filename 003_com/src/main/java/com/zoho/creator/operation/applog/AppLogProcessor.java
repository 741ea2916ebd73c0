/*
 * Reads one page of an application's logs for a time window and turns it into JSON for display.
 * Callers set the application, log type, period, paging keys, page size and locale through the
 * setters, then call getLogContent or getC5LogContent. Both fetch entries through AppLogsApi,
 * derive paging keys, drop entries for forms the application no longer has, and add the display
 * time zone's GMT offset. The C5 variant renders details and full traces as HTML strings. State
 * lives on the instance: reading overwrites totalLogsCount and may fill nextStartKey, and
 * getRangeKeys later relies on both.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.applogs.AppLogResultSet;
import com.adventnet.appcreator.applogs.AppLogsApi;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.wel.execute.ServiceDetailsImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.iam.xss.XSSUtil;
import com.zoho.creator.cframework.zlquery.applogs.AppLogsInput;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.workengine.services.integration.Conversion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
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
	private static Logger logger = Logger.getLogger(AppLogProcessor.class
			.getName());
	

	private ZCApplication app = null;
	/**
	 * "AllLogs" sends no type filter; any other value is converted with LogType.fromStringValue in
	 * readAppLogs.
	 */
	private String logType = "AllLogs";
	/**
	 * Selects the window start in getStartTimeInMillis; -1 and any unrecognised value start at the
	 * application's creation date.
	 */
	private int period = -1;
	private Long currStartKey = null;
	/**
	 * End of the time window in epoch milliseconds; null means "now" and is filled lazily, then
	 * echoed back as the next page key.
	 */
	private Long nextStartKey = null;
	private String operation = null;
	/**
	 * Newest-first ordering; also selects which branch getRangeKeys takes to build paging keys.
	 */
	private boolean isTimeDesc = true;
	private ResourceBundle resourceBundle = null;
	/**
	 * 0 uses the application's time zone and date format; 1 uses the space admin's IAM time zone
	 * with a fixed format. Other values get the application zone but the fixed format.
	 */
	private int timeZoneType = 0;
	/**
	 * Page size sent to the read and also the divisor for the last page number in getRangeKeys.
	 */
	private int logLimit = 14;
	private int pageId = 1;
	/**
	 * Overwritten by every read with the total the log store reports for the query, not the size
	 * of the returned page.
	 */
	private int totalLogsCount = 0;

	/**
	 * Returns a fresh instance each time, so paging state is never shared between callers.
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
	}

	/**
	 * The bundle is used for AppLogs messages and the full-log link label; if this is never
	 * called, null is passed on.
	 */
	public void setLocale(Locale locale) {
		resourceBundle = ResourceBundle.getBundle("BuilderMessages", locale);
	}

	private ResourceBundle getResourceBundle() {
		return this.resourceBundle;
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

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getTotalCount() {
		return totalLogsCount;
	}

	public void setTotalCount(int totalLogsCount) {
		this.totalLogsCount = totalLogsCount;
	}
	

	/**
	 * Last hour subtracts 3,600,000 ms directly; the other periods step the calendar back from
	 * now. For example, period 3 at 10:00 on the 8th gives 10:00 on the 1st.
	 */
	private Long getStartTimeInMillis() {
		Calendar cal = Calendar.getInstance();
		Long startTimeInMillis = null;

		switch (period) {
		case 1: // Last Hour
			startTimeInMillis = (System.currentTimeMillis() - (1 * 60 * 60 * 1000L));
			break;
		case 2: // Last 24 Hour
			cal.add(Calendar.DATE, -1);
			startTimeInMillis = cal.getTimeInMillis();
			break;
		case 3: // Last Week
			cal.add(Calendar.DATE, -7);
			startTimeInMillis = cal.getTimeInMillis();
			break;
		case 4: // Last Month
			cal.add(Calendar.MONTH, -1);
			startTimeInMillis = cal.getTimeInMillis();
			break;
		case -1: // All
		default:
			// Needs setApp to have been called, as does readAppLogs.
			startTimeInMillis = getApp().getCreationDate().getTime();
			break;
		}

		return startTimeInMillis;
	}

	/**
	 * Stores the current time back into the field, so a later paging key reuses the same end time
	 * instead of a new one.
	 */
	private Long getEndTimeInMillis() {
		if (nextStartKey == null) {
			nextStartKey = System.currentTimeMillis();
		}
		return nextStartKey;
	}

	/**
	 * Range keys are taken before rendering because getRangeKeys may trim and reorder the list in
	 * ascending mode. "logContent" is left out when every entry is filtered away.
	 */
	public JSONObject getC5LogContent() throws Exception {
		JSONObject logContent = new JSONObject();

		List<JSONObject> logsList = readAppLogs();
		if (logsList != null && logsList.size() > 0) {
			logContent.put("rangeKeys", getRangeKeys(logsList));
			
			JSONArray logsArray = doC5LogModifications(logsList);
			if (logsArray.length() > 0) {
				logContent.put("logContent", logsArray);
			}
		}
		// Added even when no logs were found, so the client can always show times with their
		// offset.
		logContent.put("GMTDiff", getGMTDiff());

		return logContent;
	}

	public JSONObject getLogContent() throws Exception {
		JSONObject logContent = new JSONObject();

		List<JSONObject> logsList = readAppLogs();
		if (logsList != null && logsList.size() > 0) {
			logContent.put("rangeKeys", getRangeKeys(logsList));
			
			JSONArray logsArray = doLogModifications(logsList);
			if (logsArray.length() > 0) {
				logContent.put("logContent", logsArray);
			}
		}
		logContent.put("GMTDiff", getGMTDiff());

		return logContent;
	}

	/**
	 * Window, page size, order and page number all come from instance state; calling
	 * getEndTimeInMillis here can set nextStartKey.
	 */
	private List<JSONObject> readAppLogs() throws Exception {
		List<JSONObject> logsList = new ArrayList<JSONObject>();
		AppLogsApi appLogsAPI = AppLogsApi.getInstance();
		
		AppLogsInput appLogsInput = new AppLogsInput(getApp().getApplicationId());
		appLogsInput.setStartTimeMillis(getStartTimeInMillis());
		appLogsInput.setEndTimeMillis(getEndTimeInMillis());
		appLogsInput.setLimit(logLimit);
		appLogsInput.setTimeDesc(isTimeDesc);
		appLogsInput.setPageId(pageId);
		
		if(!"AllLogs".equals(getLogType())) {
			AppLogsEnums.LogType logType = AppLogsEnums.LogType.fromStringValue(getLogType());
			appLogsInput.setType(logType);
		}
		
		AppLogResultSet appLogsRes = appLogsAPI.read(appLogsInput);
		logsList = appLogsRes.getLogs();
		// Must be set before getRangeKeys runs, since its last-page check reads this value.
		totalLogsCount = appLogsRes.getTotalLogCount();
		return logsList;
	}

	/**
	 * Entries for deleted forms and entries whose logType is missing or JSON null are skipped. The
	 * user name is HTML-encoded, and the full log stays a JSON object for the client.
	 */
	private JSONArray doLogModifications(List<JSONObject> logsList)	throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();

		for (int i = 0; i < logsList.size(); i++) {
			JSONObject logObj = logsList.get(i);
			if(isDeletedComponent(logObj)) {
				continue;
			}
			if(!logObj.isNull("logType")) {
				AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(), getApp());
				JSONObject logDetailObj = new JSONObject();
				JSONObject fullLogObj = appLogs.getFullLog();		
					
				logDetailObj.put("message", appLogs.getHeaderMsg());
				logDetailObj.put("details", appLogs.getLogDetail()); 
				logDetailObj.put("user", IAMEncoder.encodeHTML(appLogs.getUser()));
				logDetailObj.put("time", getFormattedDateTime(appLogs.getLogTime(), dateTimeFormat, timeZone));
				logDetailObj.put("type", appLogs.getLogType());
				logDetailObj.put("logTypeString", appLogs.getLogTypeStr());
				logDetailObj.put("status", appLogs.getLogStatus());
				logDetailObj.put("full_log", fullLogObj); 

				logsArray.put(logDetailObj);
			}
		}

		return logsArray;
	}

	/**
	 * Only entries that carry both formDispName and formId are checked. Such an entry counts as
	 * deleted when the application no longer returns a page component for that id.
	 */
	private boolean isDeletedComponent(JSONObject logObj) throws Exception {
		if (logObj.has("formDispName") && logObj.has("formId")) { // No I18N
			Long formId = logObj.getLong("formId"); // No I18N
			Page_Component pc = getApp().getPageComponentEntity(formId);
			if (pc == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same time zone choice as the entry timestamps, so the offset matches the formatted
	 * times.
	 */
	private String getGMTDiff() {
		String timeZone = getTimeZone();
		TimeZone displayTZone = TimeZone.getTimeZone(timeZone);
		String gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
		return gmtDiff;
	}

	/**
	 * In ascending mode, the current key is the last entry's timestamp and the next key is the
	 * first entry's. The first entry is then removed and the list is reversed in place, which
	 * changes the caller's list. In descending mode, a next key is offered only when the page is
	 * full and is not the last page.
	 */
	private JSONObject getRangeKeys(List<JSONObject> logsList) throws JSONException {
		JSONObject rangeKeys = new JSONObject();
		int dataLength = logsList.size();

		Long currStartKey = null;
		Long nextStartKey = null;

		if (!isTimeDesc) {
			currStartKey = logsList.get(dataLength - 1).getLong("logTimestamp"); // No I18N
			nextStartKey = logsList.get(0).getLong("logTimestamp"); // No I18N

			logsList.remove(0);
			Collections.reverse(logsList);
		} else {
			// For example, 30 logs with a limit of 14 give ceil(2.14) = 3. Page 2 with 14 entries
			// returns a next key, but page 3 does not.
			double lastPageId = Math.ceil(totalLogsCount / (double)getLogLimit());
			if (dataLength == getLogLimit() && pageId < (int)lastPageId) {
				nextStartKey = this.nextStartKey;
			}
		}
		// In descending mode the local stays null, and String.valueOf stores the text "null".
		rangeKeys.put("currStartKey", String.valueOf(currStartKey)); // No I18N
		if (nextStartKey != null) {
			rangeKeys.put("nextStartKey", String.valueOf(nextStartKey)); // No I18N
		}

		return rangeKeys;
	}
	

	/**
	 * Builds the same entries as doLogModifications, but with details and the full trace
	 * pre-rendered as HTML strings. The "logTypeString" and "status" fields are not included.
	 */
	private JSONArray doC5LogModifications(List<JSONObject> logsList) throws Exception {
		JSONArray logsArray = new JSONArray();
		String dateTimeFormat = getDateTimeFormat();
		String timeZone = getTimeZone();

		for (int i = 0; i < logsList.size(); i++) {
			JSONObject logObj = logsList.get(i);

			if(isDeletedComponent(logObj)) {
				continue;
			}
			
			if(!logObj.isNull("logType")) {
				AppLogs appLogs = AppLogs.getInstance(logObj, getResourceBundle(), getApp());
				JSONObject logDetailObj = new JSONObject();
				JSONObject fulllLog = appLogs.getFullLog();
				
				String eachLogType = appLogs.getLogType();
				String logTrace = getC5FullLogStr(fulllLog, eachLogType, appLogs);
				String fullLogStr = "";
				if (StringUtils.isNotBlank(logTrace)) {
					// The index i counts every list position, including skipped entries, so the
					// link and textarea ids can have gaps. They stay paired with each other. The
					// trace is HTML-encoded inside the textarea.
					fullLogStr = "<div class='zc-dem-publish-rightsection'><a tabindex='1' href='javascript:void(0);' onclick='Usagelog.showFullLogTree("+ i + ");' class='zc-dem-btn zc-dem-border-radius-2 zc-dem-secondarybtn zc-dem-box-sizing'>" + PopulationUtil.getMessage(getResourceBundle(), "zc.settings.usagelog.fulllog", null) + "</a></div><div class='zc-hide'><textarea id='"+ i + "_log_tree'>"+ IAMEncoder.encodeHTML(logTrace)+"</textarea></div>";
				}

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
	 * Joins the detail parts with arrow icons. For example, ["A","B"] gives the wrapper div
	 * containing A, an arrow, then B. A null array yields an empty div.
	 */
	private String getC5DetailMsg(JSONArray detailArray) {
		String detailStr = "<div class='zc-dem-table-br'>";
		if (detailArray != null) {
			for (int i = 0; i < detailArray.length(); i++) {
				if(i != 0) {
					detailStr = detailStr.concat("<i class='zc-em zc-common-arrow-right'></i>");
				}
				detailStr = detailStr.concat(detailArray.optString(i));
			}
		}
		detailStr += "</div>";
		return detailStr;
	}

	/**
	 * Returns an empty string when "full_log" is absent or empty, which makes the caller omit the
	 * full-log link. Otherwise the log type picks one of three renderings.
	 */
	private String getC5FullLogStr(JSONObject fullLogObj, String logType, AppLogs appLog) throws JSONException {
		String fullLogStr = "";

		JSONArray fullLogArray = fullLogObj.optJSONArray("full_log"); // No I18N
		if(fullLogArray != null) {
			List<String> fullLogList = Conversion.toList(fullLogArray);
			if (fullLogList.size() > 0) {
				// Integration logs and successful Payment logs are shown as a plain html item list
				if ("Integration".equalsIgnoreCase(appLog.getLogTypeStr()) || 
						("Payment".equalsIgnoreCase(appLog.getLogTypeStr()) && "success".equals(appLog.getLogStatus()))) {
					
					fullLogStr = "<ul>";
					for (String eachStr : fullLogList) {
						fullLogStr = fullLogStr.concat("<li>" + eachStr + "</li>");
					}
					fullLogStr = fullLogStr.concat("</ul>");
				} else if ("BatchProcess".equalsIgnoreCase(appLog.getLogTypeStr())) {
					Iterator<String> itr =  fullLogList.iterator();
					fullLogStr += "<ul class=\"zc-batch-error-logs\">";
					if(itr.hasNext()) {
						ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
						fullLogStr += "<li class=\"zoho-black-small-text\">"+rb.getString("zc.formlive.errordetails")+"</li>";
					}
					while(itr.hasNext()) {
						fullLogStr += "<li>"+itr.next()+"</li>";
					}
					fullLogStr += "</ul>";
					try {
						XSSUtil xssUtil =CommonUtil.getXSSUtil("antisamyfilter_creator");
						fullLogStr = xssUtil.filterXSS(fullLogStr);
					} catch(Exception e) {
						// show the log entries as plain text when the filter is unavailable
						logger.log(Level.WARNING, "App Logs :: Unable to filter batch process log", e);
						fullLogStr = "<ul class=\"zc-batch-error-logs\">";
						ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources");
						fullLogStr += "<li class=\"zoho-black-small-text\">"+rb.getString("zc.formlive.errordetails")+"</li>";
						for (String eachStr : fullLogList) {
							fullLogStr += "<li>"+IAMEncoder.encodeHTML(eachStr)+"</li>";
						}
						fullLogStr += "</ul>";
						return fullLogStr;
					}
				} else {
					// Other types use the service's aligned error message, followed by an optional
					// info table when the object has "info".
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
	 * Each info element goes in its own table row and is written with its string form unchanged.
	 */
	private String getC5InfoStr(JSONArray infoArr) throws JSONException{
		StringBuilder infoValue = new StringBuilder("<table border = 0><tbody><strong>Info Value:</strong>");

		for(int i=0; i<infoArr.length(); i++) {
			infoValue.append("<tr><td valign=\"middle\" class = \"zoho-black-small-text\" >");
			infoValue.append(infoArr.get(i));
			infoValue.append("</td></tr>");
		}
		
		infoValue.append("</tbody></table>");
		return infoValue.toString();
	}
	
	/**
	 * Type 1 looks up the current space's admin user and reads that user's IAM time zone. On any
	 * failure it logs the error and keeps DEFAULTTIMEZONE.
	 */
	private String getTimeZone() {
		String timeZone = DataModelConstants.DEFAULTTIMEZONE;
		if (getTimeZoneType() == 1) {
			try {
				timeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()).longValue()));
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "App Logs :: Exception in getting Account timezone", ex);
			}
		} else {
			timeZone = getApp().getTimeZone();
		}
		return timeZone;
	}

	/**
	 * For example, an application date format of dd-MMM-yyyy with 12-hour time gives "dd-MMM-yyyy
	 * hh:mm a". Type 1 always uses the fixed 24-hour pattern.
	 */
	private String getDateTimeFormat() {
		String dispDateFormat = "dd-MMM-yyyy HH:mm:ss";
		if (getTimeZoneType() == 0) {
			String dispTimeFormat = getApp().is24HourFormat() ? " HH:mm" : " hh:mm a";
			dispDateFormat = getApp().getDateFormat() + dispTimeFormat;
		}
		return dispDateFormat;
	}

	/**
	 * A new SimpleDateFormat is built on each call. TimeZone.getTimeZone falls back to GMT for an
	 * unrecognised zone id.
	 */
	private String getFormattedDateTime(Long time, String dispDateFormat, String timeZone) {
		SimpleDateFormat sdf = new SimpleDateFormat(dispDateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
		Date resultdate = new Date(time);
		return sdf.format(resultdate);
	}

}
