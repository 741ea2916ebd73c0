/*
 * Thin wrappers over ServiceAdminConnectionUtil.executeAction that differ only in which argument
 * slot receives the caller's JSON, with fresh empty objects in the rest: createAppointment passes
 * it as the action payload, fetchAvailability as runtime inputs with caller-given search values,
 * and fetchAppointment as search values.
 */
package com.zoho.creator.ipaas.util;

import org.json.JSONObject;

public class GrowthBookingUtil {
	
	public static JSONObject createAppointment(String configurationName, JSONObject params) throws Exception {
		 return ServiceAdminConnectionUtil.executeAction(configurationName, params, new JSONObject(), new JSONObject());
	}
	
	public static JSONObject fetchAvailability(String configurationName, JSONObject params, JSONObject actionFields) throws Exception {
		return ServiceAdminConnectionUtil.executeAction(configurationName, new JSONObject(), params, actionFields);
	}
	
	public static JSONObject fetchAppointment(String configurationName, JSONObject params) throws Exception {
		 return ServiceAdminConnectionUtil.executeAction(configurationName, new JSONObject(), new JSONObject(), params);
	}

}
