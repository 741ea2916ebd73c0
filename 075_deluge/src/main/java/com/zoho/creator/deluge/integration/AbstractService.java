/*
 * Gives integration services shared helpers: filling URL templates, building HTTP Basic auth
 * headers, checking connections through IntegrationUtil, and making a small status JSON for logs.
 * Subclasses may set the public logDetails field, which getLogDetails returns as is.
 */
package com.zoho.creator.deluge.integration;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.text.StrSubstitutor;
import org.json.JSONObject;

public abstract class AbstractService implements Service {

	private static final Logger LOGGER = Logger.getLogger(AbstractService.class.getName());
	
	/**
	 * Starts null and nothing here assigns it, so getLogDetails returns null until other code sets
	 * it.
	 */
	public JSONObject logDetails = null;
	
	/**
	 * Replaces each {name} with its value from properties. For example, "/users/{id}" with id=42
	 * becomes "/users/42"; as StrSubstitutor does, names missing from the map stay unreplaced.
	 */
	protected static String getConcreteUrl(String endpointUrlTemplate, Map<String,String> properties) {
		StrSubstitutor sub = new StrSubstitutor(properties, "{", "}");   //No I18N
		return sub.replace(endpointUrlTemplate);
	}

	public static String getBasicAuthHeaderValue(String userName, String password) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(userName);
		buffer.append(":");		//No I18N
		buffer.append(password);
		
		// For "user" and "pass", the joined "user:pass" encodes to "dXNlcjpwYXNz", giving "Basic
		// dXNlcjpwYXNz"; getBytes uses the platform default charset.
		String encodedValue = Base64.getEncoder().encodeToString(buffer.toString().getBytes());
		encodedValue = encodedValue.replaceAll("\n", "");		//No I18N
		
		return "Basic " + encodedValue;
	}
	
	public void validateConnection(ZCConnection connection, Long appId) throws ValidationException {
		IntegrationUtil.validateConnection(appId, connection);
	}
	
	/**
	 * A null userId falls back to the two-argument check with no user.
	 */
	public void validateConnection(ZCConnection connection, Long appId, Long userId) throws ValidationException {
		if (userId != null) {
			IntegrationUtil.validateConnection(appId, connection, Collections.emptyList(), userId.longValue());
		} else {
			IntegrationUtil.validateConnection(appId, connection);
		}
	}
	
	public void validateConnection(ZCConnection connection, Long appId, String displayName) throws ValidationException {
		IntegrationUtil.validateConnection(appId, connection, Collections.emptyList(), displayName);
	}

	public JSONObject getLogDetails() {
		return logDetails;
	}
	
	public JSONObject createLogJSON(String serviceName, String status) {
		JSONObject logDetails = new JSONObject();
		try {
			logDetails.put("status", status);
			logDetails.put("serviceName", serviceName);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occured while populating json object", exception); //No I18N
		}	
		return logDetails;
	}
}
