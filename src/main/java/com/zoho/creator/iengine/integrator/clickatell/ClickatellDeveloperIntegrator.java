/*
 * Sends an SMS through a Clickatell connection and turns the gateway's plain-text reply into a
 * status map. sendSMS stores the connection, number and message in fields. It returns an error map
 * at once if the connector link name is not clickatell, and otherwise calls connectAndExecute.
 * preProcess reads those same fields to build the credential and text parameters, and
 * formatResponse fills responseMap and responseInfo from the HTTP reply. Because state passes
 * through fields, sendSMS must set them before preProcess runs.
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
import com.zoho.creator.iengine.resource.clickatell.ClickatellDeveloperAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ClickatellDeveloperIntegrator extends ZCRESTIntegrator<ClickatellDeveloperAPI>
{
	private static Logger logger = Logger.getLogger(ClickatellDeveloperIntegrator.class.getName());
	/**
	 * Never reset, so after a failure the error message stays in it and is attached to the log
	 * info of later successful sends on this instance.
	 */
	public org.json.JSONObject logDetails = new org.json.JSONObject();
	private Long appId;
	
	private ZCConnection connection;
	private String toNumber;
	private String message;
	private Map<String,Object> responseMap;
	private String action;
	private Long loginUserId;

	
	/**
	 * Integrator Constructor
	 * @param detailsMap -  Map containing the user details
	 */
	public ClickatellDeveloperIntegrator(Map<String, String> detailsMap)
	{
		if (detailsMap != null)
		{
			// Missing keys leave the field null; a present but non-numeric appid or loginUserId
			// makes Long.valueOf throw NumberFormatException.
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
	 * @return output
	 * @throws Exception
	 */
	public Map<String,Object> sendSMS(ZCConnection connectionObj,String toNumber,String message) throws Exception 
	{
		this.connection = connectionObj;
		this.toNumber=toNumber;
		this.message=message;
		
		// Checked before any request is made; on a mismatch no SMS is sent and the caller gets an
		// error map.
		if(!"clickatell".equals(connectionObj.getConnector().getLinkName()))
		{
			responseMap = new HashMap<>();
			responseMap.put(APIConstants.Common.ERROR_MSG.getKey(), "Invalid Connection Name");
			responseMap.put("status", "Error");
			return responseMap;
		}
	
		setLoggable(true);
		setDetailsInfo(new ServiceDetailsInfo(appId, populateComponentDetails(), "Clickatell",connectionObj,loginUserId));
		responseInfo = connectAndExecute(ClickatellDeveloperAPI.SEND_SMS,ClickatellDeveloperAPI.SEND_SMS.get());
		
		// Returns the map formatResponse built during the request; if it was not replaced, the map
		// from an earlier call, or null on first use, comes back.
		return responseMap;
	}

	/*
	* Send SMS Response
	*/
	@Override
	public void formatResponse(HttpClientResponse httpResp) {

		Boolean isError = false;
		String errorMsg = null; 
		responseMap = new HashMap();
		 
		try {
			responseInfo = new IntegResponseInfo(); 
			String[] errorArray=null;
			if (httpResp.getStatusCode() == 200) {
				String line=httpResp.getResponse();
				String responseString= null;
				if (line!=null) {
					responseString = line.toUpperCase();
					// A 200 reply can still report failure in its body; matching runs on the
					// upper-cased copy so ERR is found in any case, while the original text is
					// what gets parsed.
					if(responseString.contains("ERR"))
					{
						errorArray=line.split(",");
						// Takes the second comma-separated field and cuts it before a
						// case-sensitive "To": "ERR: x, Bad number To 123" yields " Bad number ",
						// and a reply without a comma is kept whole.
						errorMsg=(errorArray.length < 2) ? line : (errorArray[1].indexOf("To") != -1) ? errorArray[1].substring(0,errorArray[1].indexOf("To")) : errorArray[1].substring(0);
						isError = true;
					}
				}
			} else {
				isError = true;
				errorMsg = httpResp.getStatusCode() + " - " + httpResp.getStatusLine();
			}
		} catch (HttpClientException exp) {
			isError = true;
			errorMsg = "Internal Exception";
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
		responseMap.put(APIConstants.Common.STATUS.getKey(), isError ? "Error" : "Success");
		if (isError) {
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
		logger.log(Level.INFO, "HANDLING WEBHOOK LIMITS FOR SERVICE : "+ "CLICKATELL DEVELOPER");
		
		org.json.JSONObject authInfo = connection.getAuthDetails(loginUserId);
				
		Map<String,String> params = new HashMap<String, String>();
        params.put("user", authInfo.optString("user"));
        params.put("password", authInfo.optString("password"));
        params.put("api_id", authInfo.optString("api_id"));
		params.put("to", toNumber);
                
        // Encode each character as four hex digits for the unicode text parameter
        String encodedMessage="";
        for(int i = 0; i < message.length(); i++)
        {
        	char character = message.charAt(i);
            // OR-ing with 0x10000 forces five hex digits, and dropping the first leaves four with
            // leading zeros: 'H' (0x48) gives 10048 then 0048, so "Hi" encodes as 00480069.
            String unicodeCharacter = Integer.toHexString(character|0x10000).substring(1);
            while (unicodeCharacter.length() < 4) 
            	unicodeCharacter = "0" + unicodeCharacter;
            encodedMessage += unicodeCharacter;
        }
        
        params.put("text", encodedMessage);
        params.put("unicode", "1");
        params.put("concat", "3");
		
		setRequestParams(params);
	}
	 
	public BaseQuery initQuery() {
		return null;
	}	
	
	private org.json.JSONObject populateComponentDetails() throws Exception {
		org.json.JSONObject componentDetails = new org.json.JSONObject();
		
		componentDetails.put("toNumber", toNumber);
		componentDetails.put("message", message);
		// org.json removes a key whose value is null, so a missing Action, number or message is
		// simply absent from the details.
		componentDetails.put("Action",action);
		
		return componentDetails;
	}

}
