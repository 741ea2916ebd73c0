/*
 * Helpers shared by integration services: filling {name} placeholders in an endpoint URL, building
 * a Basic authorization header, and passing connection checks on to IntegrationUtil. They also
 * keep a public log JSON field and can build a small status log object.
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

/**
 * Common base for integration service classes.
 */
public abstract class AbstractService implements Service
{
	/**
	 * Used only to record a failure while building the log JSON.
	 */
	private static final Logger LOGGER = Logger.getLogger(AbstractService.class.getName());
	
	/**
	 * Replaces the {placeholders} in the endpoint URL template with the given properties.
	 */
	protected static String getConcreteUrl(final String endpointUrlTemplate, final Map<String, String> properties)
	{
		// Placeholders with no key in properties are left as they are; for example "/users/{id}"
		// with id=7 becomes "/users/7".
		StrSubstitutor sub = new StrSubstitutor(properties, "{", "}");
		return sub.replace(endpointUrlTemplate);
	}

	/**
	 * Builds a Basic authorization header value from the username and password
	 * encoded with Base64.
	 */
	public static String getBasicAuthHeaderValue(final String userName, final String password)
	{
		// The credentials are joined as "user:password" before encoding; for example "a" and "b"
		// give "a:b", then "YTpi", so the result is "Basic YTpi".
		StringBuffer buffer = new StringBuffer();

		buffer.append(userName);
		buffer.append(":");
		buffer.append(password);

		// getBytes() uses the platform default charset, so non-ASCII credentials encode according
		// to that charset.
		String encodedValue = Base64.getEncoder().encodeToString(buffer.toString().getBytes());
		encodedValue = encodedValue.replaceAll("\n", "");
		return "Basic " + encodedValue;
	}

	public void validateConnection(ZCConnection connection, Long appId) throws ValidationException
	{
		IntegrationUtil.validateConnection(appId, connection);
	}
	
	public void validateConnection(ZCConnection connection, Long appId,String displayName) throws ValidationException
	{
		IntegrationUtil.validateConnection(appId, connection,displayName);
	}
	
	/**
	 * Stays null until a subclass or caller assigns it; getLogDetails returns it as it is.
	 */
	public JSONObject logDetails=null;
    
    public JSONObject getLogDetails()
    {
        return logDetails;
    }
    
    public JSONObject createLogJSON(String serviceName,String status)
    {
        // A new object is built on each call and returned, while the logDetails field is left
        // untouched.
        JSONObject logDetails=new JSONObject();
        
        try
        {
            logDetails.put("status",status);
            logDetails.put("serviceName",serviceName);
        }
        catch(Exception exception)
        {
            LOGGER.log(Level.SEVERE, "Exception occured while populating json object", exception);
        }
        
        return logDetails;
    }
}
