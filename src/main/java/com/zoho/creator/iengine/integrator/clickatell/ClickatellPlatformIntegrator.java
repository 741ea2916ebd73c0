/*
 * Sends an SMS through a Clickatell JSON endpoint, authorising with an api_key header. sendSMS
 * stores the connection, recipients and text in fields, registers log details and calls
 * connectAndExecute. preProcess builds the JSON body and the Authorization header from those
 * fields. formatResponse turns the reply's per-message results into responseMap and responseInfo.
 * Because these steps share state only through instance fields, an instance handles one send at a
 * time.
 */
package com.zoho.creator.iengine.integrator.clickatell;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.clickatell.ClickatellPlatformAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClickatellPlatformIntegrator extends ZCRESTIntegrator<ClickatellPlatformAPI> 
{
	
	private static Logger logger = Logger.getLogger(ClickatellPlatformIntegrator.class.getName());
	
	/**
	 * Collects the error message for logging; the object persists across sends on this instance.
	 */
	public org.json.JSONObject logDetails = new org.json.JSONObject();

	private Long appId;
	
	private ZCConnection connection;
	private String toNumber;
	private String message;
	private Map<String,Object> responseMap;
	private String action;
	private Long loginUserId;

	private static final String CONTENT = "content";
	private static final String TO = "to";
	private static final String MESSAGES = "messages";
	private static final String ERROR = "error";
	
	/**
	 * Integrator Constructor
	 * @param detailsMap
	 */
	public ClickatellPlatformIntegrator(Map<String, String> detailsMap) 
	{
		if (detailsMap != null) 
		{
			// A missing key leaves the field null; a non-numeric appid or loginUserId makes
			// Long.valueOf throw NumberFormatException.
			appId = detailsMap.containsKey("appid") ? Long.valueOf(detailsMap.get("appid")) : null;
			action = detailsMap.containsKey("Action") ? detailsMap.get("Action") : null;
			loginUserId = detailsMap.containsKey("loginUserId") ? Long.valueOf(detailsMap.get("loginUserId")) : null;
		}
	}

	/**
	 * Send SMS
	 * @param connectionObj
	 * @param toNumber
	 * @param message
	 * @return
	 * @throws Exception
	 */
	public Map<String,Object> sendSMS(ZCConnection connectionObj,String toNumber,String message) throws Exception 
	{
		
		this.connection = connectionObj;
		this.toNumber=toNumber;
		this.message=message;
		
		setLoggable(true);
		setDetailsInfo(new ServiceDetailsInfo(appId, populateComponentDetails(), "Clickatell",connectionObj,loginUserId));
		responseInfo = connectAndExecute(ClickatellPlatformAPI.SEND_SMS,ClickatellPlatformAPI.SEND_SMS.get());
		
		// Returns the map formatResponse last built, or null if it has never run on this instance.
		return responseMap;
	}
	
	/*
	* Send SMS Response
	*/
	@Override
	public void formatResponse(HttpClientResponse httpResp) 
	{
		Boolean isError = false;
		String errorMsg = null; 
		responseMap = new HashMap();
		 
		try 
		{
			responseInfo = new IntegResponseInfo();			
			// Only 202 counts as accepted; any other status becomes an error reading "<code> -
			// <status line>".
			if (httpResp.getStatusCode() == 202) 
			{
				JSONObject responseJSON=new JSONObject(httpResp.getResponse());
				JSONArray responseArray=responseJSON.getJSONArray(MESSAGES);
				
				for(int i=0;i<responseArray.length();i++)
				{
					JSONObject messageObject=responseArray.getJSONObject(i);
					
					// A message without an error carries JSON null, whose string form is "null".
					// The first message with a real error stops the scan, so later errors are not
					// reported. A message lacking the error key makes get throw JSONException,
					// which the catch reports as Internal Exception.
					if(!messageObject.get(ERROR).toString().equals("null"))
					{
						isError = true;
						errorMsg=messageObject.getString(ERROR);
						break;
					}
				}
			} 
			
			else 
			{
				isError = true;
				errorMsg = httpResp.getStatusCode() + " - " + httpResp.getStatusLine();
			}
		} 
		catch (JSONException | HttpClientException exp) 
		{
			isError = true;
			errorMsg = "Internal Exception";
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
			
			responseMap.put(APIConstants.Common.STATUS.getKey(), isError ? "Error" : "Success");
			
			if (isError) 
			{
				responseMap.put(APIConstants.Common.ERROR_MSG.getKey(), errorMsg);
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errorMsg);
			}
			
			responseInfo.setResponseStatus(isError ? ResponseHandler.ResponseStatus.FAILURE : ResponseHandler.ResponseStatus.SUCCESS);
			responseInfo.setLogInfo(logDetails);		
	}
	
	/**
	 * Pre Process for Query execution(optional)
	 * @throws Exception
	 */
	@Override
	public void preProcess() throws Exception 
	{	
		super.preProcess();
		logger.log(Level.INFO, "HANDLING WEBHOOK LIMITS FOR SERVICE : "+ "CLICKATELL PLATFORM");
		
		JSONObject paramJson=new JSONObject();
		paramJson.put(CONTENT, message);
		// Splits a comma-separated list into the to array, so "111,222" becomes ["111","222"] and
		// a single number gives a one-element array.
		paramJson.put(TO, toNumber.split(","));
		
		setRequestBody(paramJson.toString());		
		// The stored api_key is sent as the whole Authorization header value, or as an empty
		// string if the key is missing.
		setAdditionalHeader("Authorization", connection.getAuthDetails(loginUserId).optString("api_key"));		
	}
	
	public BaseQuery initQuery() {
		return null;
	}	

	/**
	 * Data to be added for Log
	 * @return
	 * @throws Exception
	 */
	private org.json.JSONObject populateComponentDetails() throws Exception 
	{
		// Reads the fields sendSMS has just set, so it must be called after those assignments.
		org.json.JSONObject componentDetails = new org.json.JSONObject();
		
		componentDetails.put("toNumber", toNumber);
		componentDetails.put("message", message);
		componentDetails.put("Action",action);
				
		
		return componentDetails;
	}

	
}
