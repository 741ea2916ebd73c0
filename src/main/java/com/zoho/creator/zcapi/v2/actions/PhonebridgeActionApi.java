/*
 * Accepts phone bridge callback requests through add() and passes the body to PhonebridgeHandler
 * for three accepted event names. After the handler returns, it replies with status "success" and
 * code 3000. The other request methods return null without reading the request.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.zoho.creator.edit.util.PhonebridgeHandler;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PhonebridgeActionApi extends ApiExecutor {
	
	private static Logger logger = Logger.getLogger(PhonebridgeActionApi.class.getName());

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		JSONObject responseJson = new JSONObject();
		JSONObject requestBody = reqProcessor.getRequestData();
		getSharedBy();
		String eventName = null;
		// A missing event_name raises KEY_NOT_FOUND; a name outside the three accepted ones raises
		// INVALID_EVENT_NAME. Neither case reaches the handler.
		if (requestBody.has("event_name")) {
			eventName = requestBody.getString("event_name");
			if (eventName.equals("SMS_MESSAGE_STATUS") || eventName.equals("SMS_INTEG") || eventName.equals("SMS_TEMPLATE_CALLBACK")) {
				logger.log(Level.SEVERE, "::: Request Body :: {0} ", new Object[] { requestBody });
        		PhonebridgeHandler.handlePhonebridgeCallback(requestBody);
        		// The success body is only built once the handler returns without throwing.
        		responseJson.put("status", "success");
        		responseJson.put("code", 3000);
			} else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_EVENT_NAME);
			}
		} else {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.KEY_NOT_FOUND, "Event Name");
		}
		return responseJson;
	}

	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}

	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {

		return null;
	}

	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
