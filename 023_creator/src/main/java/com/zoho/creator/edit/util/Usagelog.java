/*
 * Builds the JSON behind a usage-log table: the column header descriptors and a page of log rows.
 * getLogColHeaders turns the LogColHeaders enum into one JSON object per column, holding a data
 * property, a localized title and a width. getLogList reads the filter and paging parameters from
 * the request, sets them on the AppLogProcessor and then asks it for content. Ajax callers get the
 * paging range keys inside the returned JSON. Other callers get them as request attributes
 * instead.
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
	private static Logger logger = Logger.getLogger("com.zoho.creator.edit.util.Usagelog");
	/**
	 * Same value that getLogList falls back to when the logType parameter is blank.
	 */
	public final static String ALL_LOGS = "AllLogs";
	
	/**
	 * Declaration order is the column order in the header array, and the widths add up to 100%
	 * (20+25+15+20+10+10).
	 */
	private enum LogColHeaders{
		MESSAGE("message","zc.settings.usagelog.message","20%"),
		DETAIL("details","zc.settings.usagelog.details","25%"),
		USER("user","zc.settings.usagelog.user","15%"),
		TIME("time","zc.settings.usagelog.time","20%"),
		TYPE("type","zc.settings.usagelog.type","10%"),
		/**
		 * The display key is the empty literal, so getLogColHeaders uses it unchanged and this
		 * column's title is empty.
		 */
		EMPTY("full_log","","10%");
		
		private String linkName;
		private String displayName;
		private String width;
		public String getLinkName() {
			return linkName;
		}
		public String getDisplayName() {
			return displayName;
		}
		
		public String getWidth(){
			return width;
		}
		LogColHeaders(String linkName, String displayName, String width){
			this.linkName = linkName;
			this.displayName = displayName;
			this.width = width;
		}
	}

	public static JSONArray getLogColHeaders(ZCApplication app, HttpServletRequest request){
		JSONArray logHeaders = new JSONArray();
		ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", request.getLocale());
		for(LogColHeaders headers : LogColHeaders.values()){
			JSONObject logHeader = new JSONObject();
			try {
				logHeader.put("mDataProp", headers.getLinkName());
				// A non-empty key is resolved through the bundle for the request locale, while the
				// empty key of EMPTY is passed through without lookup.
				String displayName = headers.getDisplayName() != "" ? PopulationUtil.getMessage(rb, headers.getDisplayName(), null):headers.getDisplayName();
				// Only the TIME column is matched here, by comparing display keys. Its title gets
				// the app time zone's GMT difference in parentheses, so readers know which zone
				// the times are shown in.
				if(LogColHeaders.TIME.getDisplayName().equals(headers.getDisplayName())){
					String accTimeZone = app.getTimeZone();
					TimeZone displayTZone = TimeZone.getTimeZone(accTimeZone);
					String gmtDiff = DateTimeUtil.getGMTDiffernce(displayTZone);
					logHeader.put("title", displayName+" ("+gmtDiff+")");
				}else{
					logHeader.put("title", displayName);
				}
				logHeader.put("width", headers.getWidth());
				logHeaders.put(logHeader);
			} catch (JSONException e) {
				logger.log( Level.SEVERE, "Getting Log Column Headers :: " + e );
			}
		}
		return logHeaders;
	}
	

	public static JSONObject getLogList(ZCApplication app, boolean isAjax, HttpServletRequest request) throws DataAccessException,MissingMetaObjectException, Exception{
		JSONObject logData = new JSONObject();
		// Stays -1 when no period is sent; a non-numeric value throws NumberFormatException out of
		// this method.
		int period = -1;
		String logTypeStr = StringUtils.isBlank(request.getParameter("logType")) ? "AllLogs" : request.getParameter("logType");
		if(request.getParameter("period")!= null){
			period = Integer.parseInt(request.getParameter("period"));
		}
		// Each paging key is null when its parameter is absent, and it is handed to the processor
		// as null.
		Long currStartKey = request.getParameter("currStartKey") != null ? Long.parseLong(request.getParameter("currStartKey")):null;
		Long nextStartKey = request.getParameter("nextStartKey") != null ? Long.parseLong(request.getParameter("nextStartKey")):null;
		String operation = request.getParameter("operation");
		// The processor is configured entirely through setters, and only after all of them does
		// getC5LogContent run.
		AppLogProcessor logs = AppLogProcessor.getInstance();
		logs.setApp(app);
		logs.setLogType(logTypeStr);
		logs.setPeriod(period);
		logs.setCurrStartKey(currStartKey);
		logs.setNextStartKey(nextStartKey);
		logs.setOperation(operation);
		logs.setLocale(request.getLocale());
	
		JSONObject logDetailObj = logs.getC5LogContent();
		// Keys missing from the processor's result are simply left out of logData.
		if(logDetailObj.has("logContent")){
			logData.put("logContent",logDetailObj.getJSONArray("logContent"));
		}
		if(logDetailObj.has("rangeKeys")){
			JSONObject rangeKeys = logDetailObj.getJSONObject("rangeKeys");
			// Ajax responses carry the range keys in the JSON. A full page render gets them as
			// request attributes, and nextStartKey is set only when the processor returned one.
			if(isAjax){
				logData.put("rangeKeys", rangeKeys);
			}else{
				request.setAttribute("currStartKey", rangeKeys.get("currStartKey"));
				if(rangeKeys.has("nextStartKey")){
					request.setAttribute("nextStartKey", rangeKeys.get("nextStartKey"));
				}
			}
		}
		
		return logData;
	}
}
