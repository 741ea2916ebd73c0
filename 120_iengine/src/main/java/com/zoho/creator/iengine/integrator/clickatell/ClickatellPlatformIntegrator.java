/*
 * Sends an SMS through the Clickatell platform API and turns its reply into a status map. sendSMS
 * stores the connection, the comma-separated numbers and the message in fields, registers logging
 * details and runs the SEND_SMS request. preProcess reads those fields to build the JSON body and
 * the Authorization header, and formatResponse fills responseMap and responseInfo, which sendSMS
 * returns. The fields must be set by sendSMS before the request is built, and each instance holds
 * the state of its latest call.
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

public class ClickatellPlatformIntegrator extends ZCRESTIntegrator<ClickatellPlatformAPI> {
	private static Logger logger = Logger.getLogger(ClickatellPlatformIntegrator.class.getName());
	/**
	 * Holds error messages for the log info attached to responseInfo; it is created once per
	 * instance, so every sendSMS call on that instance shares it.
	 */
	public JSONObject logDetails = new JSONObject();

	private Long appId;

	private ZCConnection connection;

	private String toNumber;

	private String message;

	private Map<String, Object> responseMap;

	private String action;

	private Long loginUserId;

	private static final String CONTENT = "content";
	private static final String TO = "to";
	private static final String MESSAGES = "messages";
	private static final String ERROR = "error";

	/**
	 * A null map leaves appId, action and loginUserId null; a present "appid" or "loginUserId"
	 * value must parse as a long or Long.valueOf throws NumberFormatException.
	 */
	public ClickatellPlatformIntegrator(Map<String, String> detailsMap) {
		if (detailsMap != null) {
			this.appId = detailsMap.containsKey("appid") ? Long.valueOf(detailsMap.get("appid")) : null;
			this.action = detailsMap.containsKey("Action") ? detailsMap.get("Action") : null;
			this.loginUserId = detailsMap.containsKey("loginUserId") ? Long.valueOf(detailsMap.get("loginUserId"))
					: null;
		}
	}

	public Map<String, Object> sendSMS(ZCConnection connection, String toNumber, String message) throws Exception {
		this.connection = connection;
		this.toNumber = toNumber;
		this.message = message;

		setLoggable(true);
		setDetailsInfo(new ServiceDetailsInfo(appId, populateComponentDetails(), "Clickatell", connection, loginUserId));
		responseInfo = connectAndExecute(ClickatellPlatformAPI.SEND_SMS, ClickatellPlatformAPI.SEND_SMS.get(new String[] {}));
		// Only formatResponse assigns responseMap, so the result stays null if no response was
		// formatted.
		return responseMap;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		Boolean isError = false;
		String errorMsg = null;

		responseMap = new HashMap<String, Object>();
		try {
			responseInfo = new IntegResponseInfo();

			// Only 202 counts as accepted; any other code, for example 401, gives the error "401 -
			// " followed by the status line.
			if (httpResp.getStatusCode() == 202) {
				JSONObject respJson = new JSONObject(httpResp.getResponse());
				JSONArray responseArray = respJson.getJSONArray(ClickatellPlatformIntegrator.MESSAGES);
				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject messageObject = responseArray.getJSONObject(i);
					// A JSON null error prints as "null", so only entries with a real error value
					// count. The first such entry, say "Invalid number" in the second of two
					// messages, sets the error and ends the scan. An empty array means Success.
					if (!messageObject.get(ClickatellPlatformIntegrator.ERROR).toString().equals("null")) {
						isError = true;
						errorMsg = messageObject.getString(ClickatellPlatformIntegrator.ERROR);
						break;
					}
				}
			} else {
				isError = true;
				errorMsg = httpResp.getStatusCode() + " - " + httpResp.getStatusLine();
			}
		} catch (JSONException | HttpClientException exp) {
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

	public BaseQuery initQuery() {
		return null;
	};

	@Override
	public void preProcess() throws Exception {
		super.preProcess();
		logger.log(Level.INFO, "HANDLING WEBHOOK LIMITS FOR SERVICE : CLICKATELL PLATFORM");
		JSONObject paramJson = new JSONObject();
		paramJson.put(ClickatellPlatformIntegrator.CONTENT, message);
		// Numbers are split on commas, so "111,222" becomes two recipients.
		paramJson.put(ClickatellPlatformIntegrator.TO, toNumber.split(","));

		setRequestBody(paramJson.toString());
		JSONObject authDetails = connection.getAuthDetails(loginUserId);
		// Uses the "Authorization" entry if present, then "api_key", and an empty string when
		// neither exists.
		setAdditionalHeader("Authorization", authDetails.optString("Authorization", authDetails.optString("api_key")));
	}

	private JSONObject populateComponentDetails() throws Exception {
		JSONObject componentDetails = new JSONObject();
		componentDetails.put("toNumber", toNumber);
		componentDetails.put("message", message);
		componentDetails.put("Action", action);
		return componentDetails;
	}

}
