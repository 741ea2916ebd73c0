/*
 * Static helpers for service adapters that build and write integration log JSON, convert date
 * strings between an application's date format and a service's format, and look up a field's type
 * in the service configuration. Each date conversion parses the input with one SimpleDateFormat
 * and formats the result with another. It builds new formatters on every call.
 */
package com.zoho.creator.iengine.util;

import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.query.ServiceModuleQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;

public class AdapterUtil {

	public static JSONObject createIntegrationLogJSON(String serviceName, String status, JSONObject componentDetails) throws Exception{
		
		JSONObject logDetails=new JSONObject();
		logDetails.put("status", status);
		logDetails.put("serviceName",serviceName);
		// A null componentDetails fails here with a NullPointerException.
		Iterator<String> keysIter=componentDetails.keys();
		
		while(keysIter.hasNext()){
			String key=keysIter.next();
			// Component keys are copied after status and serviceName, so a key with either name
			// overwrites that value.
			logDetails.put(key, componentDetails.get(key));
		}
		return logDetails;
	}
	
	public static String convertDateStrToFormat(String dateStr, String creatorDateFormat, String tpServiceDateFormat) throws ParseException {
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(creatorDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		// By default SimpleDateFormat parses leniently and can ignore trailing text, so
		// out-of-range fields roll over rather than fail. Input it cannot parse throws
		// ParseException.
		Date date = creatorFormatter.parse(dateStr);
		return tpServiceFormatter.format(date);
	}
	
	public static String convertDateStrToFormat(String dateStr, Long applicationId, String tpServiceDateFormat) throws Exception {
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = creatorFormatter.parse(dateStr);
		return tpServiceFormatter.format(date);
	}
	
	/**
	 * This is the reverse of the overload above, since it parses with the service format and
	 * outputs in the application's format. Note that tpServiceDateFormat comes before
	 * applicationId here.
	 */
	public static String convertDateStrToCreatorFormat(String dateStr, String tpServiceDateFormat, Long applicationId) throws Exception {
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = tpServiceFormatter.parse(dateStr);
		return creatorFormatter.format(date);
	}
	
	public static void writeIntegrationLog(Long appId, JSONObject logDetails) throws Exception{
		IEClientFactory.getInstance().getClientServiceInfo().writeIntegrationLog(appId, logDetails);
	}
	
	public static int getFieldType(ServiceModuleQuery moduleQuery, String fieldApiLinkName) throws Exception {
		String serviceName = moduleQuery.getConnection().getConnector().getDisplayName();
		String fieldLinkName = BasicServiceConfig.getLinkNameForApiLinkName(serviceName, moduleQuery.getModuleApiLinkName(), fieldApiLinkName);
		// optInt returns 0 when the field meta has no fieldType.
		return BasicServiceConfig.getFieldMetaForLinkName(serviceName, moduleQuery.getModuleApiLinkName(), fieldLinkName).optInt("fieldType");
	}
}
