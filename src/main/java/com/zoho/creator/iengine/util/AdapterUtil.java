/*
 * Static helpers that convert date, date-time and time strings between an application's own
 * formats, read per application id from the client factory's user info, and a third-party
 * service's pattern, plus build and write integration log JSON and look up a field's type. The
 * date and date-time converters take the keyword "milliseconds" in place of a pattern to mean
 * epoch milliseconds. A pattern containing the quoted literal 'Z' marks UTC date-times: the
 * application time zone is set on one formatter and UTC on the other. Each call builds new
 * SimpleDateFormat instances, so calls share no formatter state.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

public class AdapterUtil {

	/**
	 * The copied componentDetails keys are put after status and serviceName, so a key with either
	 * name replaces the passed value; a null componentDetails fails at the keys() call.
	 */
	public static JSONObject createIntegrationLogJSON(String serviceName,String status, JSONObject componentDetails)
			throws Exception {
		JSONObject logDetails = new JSONObject();
		logDetails.put("status", status);
		logDetails.put("serviceName", serviceName);
		Iterator<String> keysIter = componentDetails.keys();
		while(keysIter.hasNext()){
		    String key = keysIter.next();
		    logDetails.put(key, componentDetails.get(key));
		}
		
		return logDetails;
	}
	
	/**
	 * Parses with the Creator pattern, then formats with the service pattern, both in the JVM
	 * default time zone.
	 */
	public static String convertDateStrToFormat(String dateStr, String creatorDateFormat, String tpServiceDateFormat) throws ParseException{
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(creatorDateFormat);
		Date date = creatorFormatter.parse(dateStr);
		// Matched case-insensitively; the result is the parsed instant's epoch milliseconds, so no
		// output pattern is used.
		if(tpServiceDateFormat.equalsIgnoreCase("milliseconds")) {
			return String.valueOf(date.getTime());
		}
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		return tpServiceFormatter.format(date);
	}
	
	/**
	 * Same steps as the overload above, except the source pattern is the application's configured
	 * date format.
	 */
	public static String convertDateStrToFormat(String dateStr, Long applicationId, String tpServiceDateFormat) throws Exception{
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		Date date = creatorFormatter.parse(dateStr);
		if(tpServiceDateFormat.equalsIgnoreCase("milliseconds")) {
			return String.valueOf(date.getTime());
		}
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		return tpServiceFormatter.format(date);
	}

	public static String convertDateTimeStrToFormat(String dateTimeStr, Long applicationId, String tpServiceDateFormat) throws Exception {
		IEClientUserInfo userInfo = IEClientFactory.getInstance().getClientUserInfo();
		String appDateTimeFormat = userInfo.getApplicationDateFormat(applicationId);
		// The time part follows the application's clock setting: HH for 24-hour, otherwise hh with
		// the am/pm marker.
		if (userInfo.isApplicationTime24HourFormat(applicationId)) {
			appDateTimeFormat += " HH:mm:ss";
		}
		else {
			appDateTimeFormat += " hh:mm:ss aa";
		}
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateTimeFormat);
		Date date = null;
		// Input is read in the application time zone and written in UTC, so the clock shifts by
		// the zone offset; for a zone five hours ahead of UTC, 10:00:00 becomes 05:00:00. This
		// branch returns before the milliseconds check.
		if(tpServiceDateFormat.contains("'Z'")) {
			creatorFormatter.setTimeZone(TimeZone.getTimeZone(userInfo.getApplicationTimeZone(applicationId)));
			date = creatorFormatter.parse(dateTimeStr);
			SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
			tpServiceFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			return tpServiceFormatter.format(date);
		}
		// Without 'Z', parsing and formatting both use the JVM default time zone.
		date = creatorFormatter.parse(dateTimeStr);
		if(tpServiceDateFormat.equalsIgnoreCase("milliseconds")) {
			return String.valueOf(date.getTime());
		}
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		return tpServiceFormatter.format(date);
	}
	
	/**
	 * Accepts no milliseconds keyword; a time-only string parses to that time on the epoch day
	 * before being reformatted.
	 */
	public static String convertTimeStrToFormat(String timeStr, Long applicationId, String tpServiceDateFormat) throws Exception {
		IEClientUserInfo userInfo = IEClientFactory.getInstance().getClientUserInfo();
		String appTimeFormat;
		if (userInfo.isApplicationTime24HourFormat(applicationId)) {
			appTimeFormat = "HH:mm:ss";
		}
		else {
			appTimeFormat = "hh:mm:ss aa";
		}
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appTimeFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = creatorFormatter.parse(timeStr);
		return tpServiceFormatter.format(date);
	}
	
	/**
	 * Reverse of convertDateStrToFormat; a milliseconds value goes through Long.valueOf, so
	 * non-numeric input throws NumberFormatException.
	 */
	public static String convertDateStrToCreatorFormat(String dateStr, String tpServiceDateFormat, Long applicationId) throws Exception {
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		Date date = null;
		if(tpServiceDateFormat.equalsIgnoreCase("milliseconds")){
			date = new Date(Long.valueOf(dateStr));
		} else {
			SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
			date = tpServiceFormatter.parse(dateStr);
		}
		return creatorFormatter.format(date);
	}

	public static String convertDateTimeStrToCreatorFormat(String dateTimeStr, String tpServiceDateFormat, Long applicationId) throws Exception {
		IEClientUserInfo userInfo = IEClientFactory.getInstance().getClientUserInfo();
		String appDateTimeFormat = userInfo.getApplicationDateFormat(applicationId);
		if (userInfo.isApplicationTime24HourFormat(applicationId)) {
			appDateTimeFormat += " HH:mm:ss";
		}
		else {
			appDateTimeFormat += " hh:mm:ss aa";
		}
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateTimeFormat);
		Date date = null;
		if(tpServiceDateFormat.equalsIgnoreCase("milliseconds")){
			date = new Date(Long.valueOf(dateTimeStr));
		} else if(tpServiceDateFormat.contains("'Z'")){
			creatorFormatter.setTimeZone(TimeZone.getTimeZone(userInfo.getApplicationTimeZone(applicationId)));
			SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
			tpServiceFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			date = tpServiceFormatter.parse(dateTimeStr);
		} else {
			SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
			date = tpServiceFormatter.parse(dateTimeStr);
		}
		return creatorFormatter.format(date);
	}
	
	/**
	 * Reverse of convertTimeStrToFormat, with the same 24-hour choice for the output pattern.
	 */
	public static String convertTimeStrToCreatorFormat(String timeStr, String tpServiceDateFormat, Long applicationId) throws Exception {
		IEClientUserInfo userInfo = IEClientFactory.getInstance().getClientUserInfo();
		String appTimeFormat;
		if (userInfo.isApplicationTime24HourFormat(applicationId)) {
			appTimeFormat = "HH:mm:ss";
		}
		else {
			appTimeFormat = "hh:mm:ss aa";
		}
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appTimeFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = tpServiceFormatter.parse(timeStr);
		return creatorFormatter.format(date);
	}

	/**
	 * Hands the log JSON, such as one from createIntegrationLogJSON, to the client service info
	 * for the given application.
	 */
	public static void writeIntegrationLog(Long appId,JSONObject logDetails) 
	throws Exception {
		IEClientFactory.getInstance().getClientServiceInfo().writeIntegrationLog(appId,logDetails);
	}
	
	/**
	 * Needs the query's connection set, as setDatasource does; resolves the module resource by its
	 * API link name, then the field within it.
	 */
	public static int getFieldType(ServiceModuleQuery moduleQuery, String fieldApiLinkName) throws Exception {
		ZCConnector connector = moduleQuery.getConnection().getConnector();
		ResourceFieldInfo fieldInfo = connector.getResourceForApiLinkName(moduleQuery.getModuleApiLinkName(),false)
				.getResourceFieldForApiLinkName(fieldApiLinkName);
		return fieldInfo.getFieldType();
	}
	
}
