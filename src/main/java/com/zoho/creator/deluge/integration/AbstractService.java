/*
 * Provides shared helpers for Service implementations. These fill URL templates, build HTTP Basic
 * authorization headers, delegate connection validation to IntegrationUtil, and build small status
 * JSON objects. The public logDetails field is what getLogDetails returns. createLogJSON builds a
 * separate object and does not set that field.
 */
package com.zoho.creator.deluge.integration;

import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Base64;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public abstract class AbstractService implements Service {
	
private static final Logger LOGGER = Logger.getLogger(AbstractService.class.getName());
 public JSONObject logDetails =null;

	
	protected static String getConcreteUrl(String endpointUrlTemplate, 
			Map<String, String> properties) {
		// Replaces each {key} placeholder with its value from properties, so "/users/{id}" with
		// id=5 becomes "/users/5".
		StrSubstitutor sub = new StrSubstitutor(properties, "{", "}");
		return sub.replace(endpointUrlTemplate);
	    }
	
	public static String getBasicAuthHeaderValue(String userName, String password) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(userName);
		buffer.append(":");
		buffer.append(password);
		// The bytes come from the platform default charset. For example, "a" and "b" give "a:b",
		// producing "Basic YTpi".
		String encodedValue = Base64.getEncoder().encodeToString(buffer.toString().getBytes());
		encodedValue = encodedValue.replaceAll("\n", "");
		return "Basic " + encodedValue;
	}	
	
	public void validateConnection(ZCConnection connection,Long appId) throws ValidationException{
	    IntegrationUtil.validateConnection(appId, connection);
	}

	public void validateConnection(ZCConnection connection,Long appId,Long userId) throws ValidationException{
	    // A null userId falls back to the validation that takes no user.
	    if (userId != null){
	        IntegrationUtil.validateConnection(appId, connection, userId);
	    }else{
	        IntegrationUtil.validateConnection(appId, connection);
	    }
	}
	
	public void validateConnection(ZCConnection connection,Long appId,String displayName) throws ValidationException{
        IntegrationUtil.validateConnection(appId, connection,displayName);
    }
	
	public JSONObject getLogDetails() {
	    return logDetails;
	}
	
	public  JSONObject  createLogJSON(String serviceName,String status)
	{
	    // This local variable shadows the field, so the returned object is never stored in
	    // logDetails.
	    JSONObject logDetails = new JSONObject();
        try {
            logDetails.put("status",status);
            logDetails.put("serviceName",serviceName);
        }catch(Exception exception){
            LOGGER.log(Level.SEVERE,"Exception occured while populating json object",exception);
        }
        return logDetails;
    }
}
