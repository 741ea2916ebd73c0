/*
 * Reports an application's id, display name, date format, time zone and clock style, plus the
 * current moment written in the app's own format and zone. The app comes from the app_link_name
 * scoped variable, and errors are logged and returned as an error response.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.ZCApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GetAppPropertiesTool extends JavaTool {
	
	private static final Logger LOGGER = Logger.getLogger(GetAppPropertiesTool.class.getName());
	
	@Override
	public boolean validateArgs(JSONObject arguments) {
		return Boolean.TRUE;
	}

	@Override
	public ToolResponse execute(JSONObject arguments) {
		try {
			String appLinkName = (String) getScopedVariables().get("app_link_name");
			ZCApplication zcApplication = CPAImplUtil.MMB.getApplication(appLinkName);
			JSONObject appProperties = new JSONObject();
			appProperties.put("applicationId", zcApplication.getApplicationId());
			appProperties.put("appName", zcApplication.getApplicationDisplayName());
			String dateFormat = zcApplication.getDateFormat();
			String appTimeZone = zcApplication.getTimeZone();
			boolean is24Hour = zcApplication.is24HourFormat();
			appProperties.put("dateFormat", dateFormat);
			appProperties.put("timeZone", appTimeZone);
			appProperties.put("is24HourFormat", is24Hour);
			// The pattern is the app's date format, a space, then a time part; for example, date
			// format dd-MM-yyyy with a 12-hour clock gives dd-MM-yyyy hh:mm:ss a. A date format
			// that SimpleDateFormat rejects throws and ends in the catch block.
			String timeFormatPattern = is24Hour ? "HH:mm:ss" : "hh:mm:ss a";
			SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(dateFormat + " " + timeFormatPattern);
			// TimeZone.getTimeZone falls back to GMT for an id it does not recognise rather than
			// failing.
			dateTimeFormatter.setTimeZone(TimeZone.getTimeZone(appTimeZone));
			appProperties.put("currentDateTime", dateTimeFormatter.format(new Date()));
			return ToolResponse.success(GetAppPropertiesTool.class.getName(), appProperties.toString());
		} catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error in GetAppPropertiesTool execution", e);
			return ToolResponse.error(GetAppPropertiesTool.class.getName(), e.hashCode(), e.getMessage(), null, null);
		}
	}

}
