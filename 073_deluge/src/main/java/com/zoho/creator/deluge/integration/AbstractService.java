/*
 * Holds shared helpers for integration services: filling URL templates, building an HTTP Basic
 * auth header, checking a connection through IntegrationUtil, and creating small status JSON
 * objects for logs. Its methods keep no state, apart from the public logDetails field that
 * getLogDetails returns.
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

import org.apache.commons.lang.text.StrSubstitutor;
import org.json.JSONObject;

public abstract class AbstractService implements Service{
    private static final Logger LOGGER = Logger.getLogger(AbstractService.class.getName());
    /**
     * Stays null until some caller assigns it, because createLogJSON returns its object without
     * storing it here.
     */
    public JSONObject logDetails=null; 
	
	protected static String getConcreteUrl(String endpointUrlTemplate, Map<String, String> properties) {
		// Placeholders are wrapped in single braces, so "/orders/{id}" with id=7 becomes
		// "/orders/7". Any name that has no key in the map is left in the text as it is.
		StrSubstitutor sub = new StrSubstitutor(properties, "{", "}"); 
		return sub.replace(endpointUrlTemplate); 
	}

	public static String getBasicAuthHeaderValue(String userName,String password){
		StringBuffer buffer = new StringBuffer();
		buffer.append(userName);
		buffer.append(":");
		buffer.append(password);
		   
		// The user and password are joined with a colon before encoding, so ("u","p") encodes
		// "u:p".
		String encodedValue = Base64.getEncoder().encodeToString(buffer.toString().getBytes());
		encodedValue = encodedValue.replaceAll("\n", "");
		return "Basic " + encodedValue;
	}
	 
	public  void validateConnection(ZCConnection connection,Long appId) throws ValidationException{
		IntegrationUtil.validateConnection(appId, connection); 
	}
	
	public  void validateConnection(ZCConnection connection, Long appId, Long userId) throws ValidationException {
        // If userId is null, this falls back to the check that uses only the app, which is the
        // same check the two-argument overload makes.
        if (userId != null) {
            IntegrationUtil.validateConnection(appId, connection, Collections.emptyList(), userId.longValue());
        } else {
            IntegrationUtil.validateConnection(appId, connection);
        }
    }
	
	public  void validateConnection(ZCConnection connection,Long appId,String displayName) throws ValidationException{
		IntegrationUtil.validateConnection(appId, connection, Collections.emptyList(), displayName);
	}
	
	public JSONObject getLogDetails() {
        return logDetails;
    }

    public JSONObject createLogJSON(String serviceName, String status){
        // This local variable hides the field, so every call builds a new object and leaves
        // getLogDetails unchanged.
        JSONObject logDetails=new JSONObject();
        try{
        	logDetails.put("status", status);
        	logDetails.put("serviceName", serviceName);
        }catch(Exception exception){
            LOGGER.log(Level.SEVERE,"Exception occured while populating json object",exception); 
        }
        return logDetails;
    }
}
