/*
 * Supplies the data for an application's usage-log table. getLogColHeaders returns one column
 * definition (data key, localized title, width) per LogColHeaders constant. getLogList reads
 * filter and paging parameters from the request, configures an AppLogProcessor and returns one
 * page of log content. The paging range keys go back in the JSON for ajax calls and into request
 * attributes otherwise.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.operation.applog.AppLogProcessor;

import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Usagelog extends ApplicationEditBean {
	private static Logger logger=Logger.getLogger("com.zoho.creator.edit.util.Usagelog");
	public static final String ALL_LOGS = "AllLogs";
	
	/**
	 * Columns come out in declaration order, because values() follows that order. EMPTY has no
	 * message key, so its title stays blank.
	 */
	private static enum LogColHeaders	{
		MESSAGE 	("message", 		"zc.settings.usagelog.message", 		"20%"),
		DETAIL	 	("details", 		"zc.settings.usagelog.details", 		"25%"),
		USER 		("user", 			"zc.settings.usagelog.user", 			"15%"),
		TIME 		("time", 			"zc.settings.usagelog.time", 			"20%"),
		TYPE 		("type", 			"zc.settings.usagelog.type", 			"10%"),
		EMPTY 		("full_log", 		"", 									"10%");
		
		private String linkName;
		private String displayName;
		private String width;
		
		public String getLinkName(){
			return linkName;
		}
		public String getDisplayName()	{
			return displayName;
		}
		public String getWidth(){
			return width;
		}
		LogColHeaders(String linkName, String displayName, String width) {
			this.linkName = linkName;
			this.displayName = displayName;
			this.width = width;
		}
		
		
	}
	
	/**
	 * A JSONException skips only the column being built and is logged; the other columns are still
	 * returned.
	 */
	public static JSONArray getLogColHeaders(ZCApplication app, HttpServletRequest request)	{
		JSONArray logHeaders = new JSONArray();
		ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages",request.getLocale());
		for(LogColHeaders headers: LogColHeaders.values())	{
			JSONObject logHeader = new JSONObject();
			try {
				logHeader.put("mDataProp", headers.getLinkName());
				// Non-empty keys are localized using the request's locale, and the blank key of
				// EMPTY is used unchanged.
				String displayName = headers.getDisplayName() !="" ? PopulationUtil.getMessage(rb, headers.getDisplayName(), null):headers.getDisplayName();
				// The time column's title gets the application time zone's GMT offset appended in
				// parentheses.
				if(LogColHeaders.TIME.getDisplayName().equals(headers.getDisplayName()))	{
					String accTimeZone = app.getTimeZone();
					// TimeZone.getTimeZone falls back to GMT for an unrecognized ID, so an unknown
					// app zone shows GMT's offset.
					TimeZone displayTZone=TimeZone.getTimeZone(accTimeZone);
					String gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
					logHeader.put("title", displayName +" ("+gmtDiff +")");
				}
				else
					logHeader.put("title", displayName);
				logHeader.put("width", headers.getWidth());
				logHeaders.put(logHeader);
			}
			catch (JSONException e) {
				logger.log(Level.SEVERE, "Getting Log Column Headers :: "+e);
			}
		}
		
		return logHeaders;
	}
	
	/**
	 * A blank logType means ALL_LOGS, and a missing period stays -1. Missing start keys stay null.
	 * Non-numeric parameters throw NumberFormatException to the caller.
	 */
	public static JSONObject getLogList(ZCApplication app, boolean isAjax, HttpServletRequest request) throws DataAccessException, MissingMetaObjectException, Exception	{
		
		JSONObject logData = new JSONObject();

		int period = -1;
		String logTypeStr = StringUtils.isBlank(request.getParameter("logType")) ? ALL_LOGS :request.getParameter("logType");
		Long currStartKey = null;
		Long nextStartKey = null;
		String operation = null;
		
		if(request.getParameter("period")!= null	)	{
			period = Integer.parseInt(request.getParameter("period"));
		}
		
		if(request.getParameter("currStartKey")!= null	)	{
			currStartKey = Long.parseLong(request.getParameter("currStartKey"));
		}
		
		
		if(request.getParameter("nextStartKey")!= null	)	{
			nextStartKey = Long.parseLong(request.getParameter("nextStartKey"));
		}
		
		operation = request.getParameter("operation");

		// One more than the requested limit is passed on, for example logLimit=20 becomes 21.
		// Without the parameter the value is 14.
		int logLimit = request.getParameter("logLimit")!=null ? Integer.parseInt(request.getParameter("logLimit"))+1 : 14;
		
		// Every setting must be in place before getC5LogContent is called, because that call reads
		// them all.
		AppLogProcessor logs = AppLogProcessor.getInstance();
		logs.setApp(app);
		logs.setLogType(logTypeStr);
		logs.setPeriod(period);
		logs.setCurrStartKey(currStartKey);
		logs.setNextStartKey(nextStartKey);
		logs.setOperation(operation);
		logs.setLocale(request.getLocale());
		logs.setLogLimit(logLimit);

		JSONObject logDetailObj = logs.getC5LogContent();

		// Only the keys the processor actually returned are copied, so either key may be missing
		// from the result.
		if (logDetailObj.has("logContent")) {
			logData.put("logContent", logDetailObj.getJSONArray("logContent"));
		}
		if (logDetailObj.has("rangeKeys")) {
			JSONObject rangeKeys = logDetailObj.getJSONObject("rangeKeys");
			// Ajax callers receive the range keys in the JSON. Page renders get them as request
			// attributes, and nextStartKey is set only when present. rangeKeys.get throws
			// JSONException if currStartKey is absent.
			if(isAjax)	{
				logData.put("rangeKeys", rangeKeys);
			}
			else	{
				request.setAttribute("currStartKey", rangeKeys.get("currStartKey"));
				if(rangeKeys.has("nextStartKey")) {
					request.setAttribute("nextStartKey", rangeKeys.get("nextStartKey"));
				}
			}
		}

		return logData;
	}
}
