/*
 * Static helpers for integration adapters: build an integration log record, convert date strings
 * between two SimpleDateFormat patterns (one may be the application's own pattern from
 * IEClientFactory), hand a log record to the client service info, and read a field's numeric type
 * from the module configuration held by BasicServiceConfig. No state is kept between calls.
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

	/**
	 * status and serviceName are put first and every key of componentDetails is copied after them,
	 * so a componentDetails key named status or serviceName replaces the argument;
	 * componentDetails must not be null.
	 */
	public static JSONObject createIntegrationLogJSON(String serviceName,String status,JSONObject componentDetails) throws Exception{
		JSONObject logDetails = new JSONObject();
		logDetails.put("status",status);
		logDetails.put("serviceName",serviceName);
		Iterator<String> keysIter = componentDetails.keys();
		while(keysIter.hasNext()){
			String key = keysIter.next();
			logDetails.put(key, componentDetails.get(key));
		}
		return logDetails;
	}
	
	/**
	 * Parses with the first pattern and formats with the second, so dd-MM-yyyy to yyyy-MM-dd moves
	 * the year to the front; new formatters per call keep SimpleDateFormat instances unshared.
	 */
	public static String convertDateStrToFormat(String dateStr,String creatorDateFormat,String tpServiceDateFormat) throws ParseException{
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(creatorDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = creatorFormatter.parse(dateStr);
		return tpServiceFormatter.format(date);
	}
	
	public static String convertDateStrToFormat(String dateStr,Long applicationId,String tpServiceDateFormat) throws Exception{
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = creatorFormatter.parse(dateStr);
		return tpServiceFormatter.format(date);
	}
	
	/**
	 * The reverse of the overload above: the service pattern parses and the application's pattern
	 * formats, and the pattern and id arguments come in the opposite order.
	 */
	public static String convertDateStrToCreatorFormat(String dateStr,String tpServiceDateFormat,Long applicationId) throws Exception{
		String appDateFormat = IEClientFactory.getInstance().getClientUserInfo().getApplicationDateFormat(applicationId);
		SimpleDateFormat creatorFormatter = new SimpleDateFormat(appDateFormat);
		SimpleDateFormat tpServiceFormatter = new SimpleDateFormat(tpServiceDateFormat);
		Date date = tpServiceFormatter.parse(dateStr);
		return creatorFormatter.format(date);
	}
	
	public static void writeIntegrationLog(Long appId,JSONObject logDetails) throws Exception{
		IEClientFactory.getInstance().getClientServiceInfo().writeIntegrationLog(appId,logDetails);
	}
	
	/**
	 * The connector's display name must equal a service name attribute in the configuration; an
	 * unmapped api link name gives an empty link name, then empty metadata, and optInt returns 0.
	 */
	public static int getFieldType(ServiceModuleQuery moduleQuery,String fieldApiLinkName) throws Exception{
		String serviceName = moduleQuery.getConnection().getConnector().getDisplayName();
		String fieldLinkName = BasicServiceConfig.getLinkNameForApiLinkName(serviceName, moduleQuery.getModuleApiLinkName(), fieldApiLinkName);
		
		return BasicServiceConfig.getFieldMetaForLinkName(serviceName, moduleQuery.getModuleApiLinkName(), fieldLinkName).optInt(BasicServiceConfig.FIELD_TYPE);
	}
	
}
