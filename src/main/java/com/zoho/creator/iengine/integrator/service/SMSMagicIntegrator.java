/*
 * Sends an SMS through an app's SMS-Magic connection and reduces the HTTP reply to a map holding a
 * status and, on failure, an error message. sendSMS stores the connection, recipients and text in
 * instance fields, checks that the connector's display name is "SMS-Magic", and picks the endpoint
 * by the connection's domain. It then calls connectAndExecute. The overridden preProcess builds
 * the JSON request from those fields, and formatResponse fills responseInfo, which sendSMS reads
 * afterwards. Because the request data lives in fields, sendSMS must set them before the base
 * integrator invokes these hooks.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.service.SMSMagicAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SMSMagicIntegrator extends ZCRESTIntegrator<SMSMagicAPI> {
	private static final String APIKEY = "apikey";
	private static final String USERNAME = "username";
	private static final String SENDERID = "senderid";
	private static final String TEXT = "text";
	private static final String SMS = "sms";
	private static final String SOURCE = "3000";
	private static final String API = "api";
	private static final String VSTATUS = "vstatus";
	private static final String RESPONSE = "response";
	private static final String RESPONSE_TEXT = "responseText";
	private static final String SMSMAGIC = "SMS-Magic";
	private static Logger logger = Logger.getLogger(SMSMagicIntegrator.class.getName());
	private Long appId;
	private ZCConnection connection;
	private String toNumber;
	private String messageText;
	private String action;
	private Long loginUserId;

	/**
	 * A null detailsMap or a missing key leaves the matching field null. A non-numeric "appid" or
	 * "loginUserId" makes Long.valueOf throw NumberFormatException.
	 */
	public SMSMagicIntegrator(Map<String, String> detailsMap, Map<String, Object> enabledProperties) {
		if (detailsMap != null) {
			appId = detailsMap.containsKey("appid") ? Long.valueOf(detailsMap.get("appid")) : null;
			action = detailsMap.containsKey("Action") ? detailsMap.get("Action") : null;
			loginUserId = detailsMap.containsKey("loginUserId") ? Long.valueOf(detailsMap.get("loginUserId")) : null;
		}
	}

	public Map<String, Object> sendSMS(String connectionLinkName, String to, String messageText) throws Exception {
		// The connection is looked up by link name within appId, which may be null if the
		// constructor did not receive "appid".
		connection = ZCConnection.getInstance(connectionLinkName, appId);
		toNumber = to;
		this.messageText = messageText;
		// This call comes after the field assignments because populateComponentDetails reads
		// toNumber and messageText.
		JSONObject componentDetails = populateComponentDetails();
		setLoggable(true);
		setDetailsInfo(new ServiceDetailsInfo(appId, componentDetails, "SMS-Magic", connection, loginUserId));
		Map<String, Object> responseMap = new HashMap<>();
		
		String serviceName = connection.getConnector().getDisplayName();
		// A connector whose display name is not exactly "SMS-Magic" returns an error map before
		// any HTTP call is made, although the details info has already been set.
		if (!SMSMAGIC.equals(serviceName)) {
			responseMap.put("errorMsg", "Invalid Connection Name");
			responseMap.put("status", "Error");
			return responseMap;
		}
		
		// When the connection has no DOMAIN config parameter, "Global" selects the endpoint.
		String domain = (connection.getConfigParam(ConnectionConstants.ConfigParam.DOMAIN) != null)
				? connection.getConfigParam(ConnectionConstants.ConfigParam.DOMAIN)
				: "Global";
		responseInfo = connectAndExecute(SMSMagicAPI.SEND_SMS, SMSMagicAPI.SEND_SMS.get(domain));
		// Only SUCCESS yields "Success". Any other status copies responseInfo's message into
		// errorMsg, and that message is null when formatResponse caught an exception.
		if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			responseMap.put("status", "Success");
		} else {
			responseMap.put("status", "Error");
			responseMap.put("errorMsg", responseInfo.getMessage());
		}
		return responseMap;
	}
	@Override
	protected void preProcess() throws Exception {
		super.preProcess();
		try
		{
		// Credentials are read per login user. A missing username or apikey makes get throw, while
		// a missing senderid falls back to "smsMagic".
		JSONObject authorizationInformation = connection.getAuthDetails(loginUserId);
		String username = (String) authorizationInformation.get(USERNAME);
		String senderId = authorizationInformation.optString(SENDERID, "smsMagic");
		String apiKey = (String) authorizationInformation.get(APIKEY);
		
		
		// Numbers are split on commas without trimming. For example, "111, 222" gives "111" and "
		// 222", and an empty string gives a single empty entry.
		String[] phonenumbers = toNumber.split(",");
		logger.log(Level.SEVERE,"HANDLING WEBHOOK LIMITS FOR SERVICE : SMSMAGIC");
		
		JSONArray messageDetailsArray = new JSONArray();
		JSONObject messageDetailsJson = new JSONObject();
		
		JSONObject content = new JSONObject();
		content.put("messageText", messageText);
		
		JSONObject message = new JSONObject();
		message.put("type", "text");
		message.put("content", content);
		
		JSONObject sender = new JSONObject();
		sender.put("channelType", "sms");
		sender.put("phone", senderId);
		
		messageDetailsJson.put("sender", sender);
		messageDetailsJson.put("message", message);
		messageDetailsJson.put("source", SOURCE);
		
		// one message entry per recipient, each a copy of the shared details
		for(String phone : phonenumbers) {
			JSONObject recepient = new JSONObject();
			recepient.put("channelType", "sms");
			recepient.put("phone", phone);
			
			JSONArray recepientArray = new JSONArray();
			recepientArray.put(recepient);
			
			// Round-tripping through toString gives each recipient its own copy, so adding
			// "recipient" does not mutate the shared template.
			JSONObject messageDetails = new JSONObject(messageDetailsJson.toString());
			messageDetails.put("recipient", recepientArray);
			
			messageDetailsArray.put(messageDetails);
		}
		
		JSONObject userPayload = new JSONObject();
		userPayload.put("type", API);
		userPayload.put("userId", username);
		userPayload.put("apiKey", apiKey);
		
		JSONObject paramJson = new JSONObject();
		paramJson.put("userPayload", userPayload);
		paramJson.put("messageDetails", messageDetailsArray);
		
		// The header and body are stored on the base integrator for the request that follows.
		setAdditionalHeader("Content-Type", "application/json");
        setRequestBody(paramJson.toString());
		}
		catch(Exception e)
        {
        	// The exception is logged and rethrown, so sendSMS's caller still receives the
        	// failure.
        	logger.log(Level.SEVERE,"EXCEPTION WHILE PRE PROCESSING ::: ",e);
        	throw e;
        }
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	private JSONObject populateComponentDetails() throws Exception {
		JSONObject componentDetails = new JSONObject();
		componentDetails.put("toNumber", toNumber);
		componentDetails.put("message", messageText);
		componentDetails.put("Action", action);
		return componentDetails;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
	
		try {
			responseInfo = new IntegResponseInfo();
			JSONObject logDetails = new JSONObject();
			int statusCode = httpResp.getStatusCode();
			// Both 200 and 400 replies are parsed as JSON, and the nested "response" object's
			// vstatus decides the outcome. If "response" is absent, optJSONObject returns null,
			// and the following call fails into the catch below.
			if (statusCode == 200 || statusCode == 400) {
				JSONObject responseObject = new JSONObject(httpResp.getResponse());
				responseObject = responseObject.optJSONObject(RESPONSE);
				if (responseObject.getString(VSTATUS).equals("success")) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					logDetails.put("status", "Success");
				} else {
					String errorResp = responseObject.optString(RESPONSE_TEXT);
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
					responseInfo.setMessage(errorResp);
					logDetails.put("status", "Error");
					logDetails.put("errorMsg", errorResp);
				}
			} else {
				// Any other status code uses the HTTP status line as the error message.
				String statusLine = httpResp.getStatusLine();
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				responseInfo.setMessage(statusLine);
				logDetails.put("status", "Error");
				logDetails.put("errorMsg", statusLine);
				
			}
			responseInfo.setLogInfo(logDetails);
		} catch (Exception exp) {
			// On this path only FAILURE is set, with no message and no log info, so sendSMS
			// reports an Error with a null errorMsg.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
}
