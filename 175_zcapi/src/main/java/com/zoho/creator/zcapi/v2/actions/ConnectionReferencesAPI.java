/*
 * Serves the application's connections to admins and developers, marking on each whether the
 * caller may authorize it, and answers option lookups with the states of a given country. The get
 * path fetches the app's connections by the app id held in the thread's auth variables. It
 * annotates each entry in place with a "permit_auth" object, then wraps the array with the
 * workspace flag. The options path queries the payment setting integrator only when the requested
 * auth param is "zc_pg_state" and a country parameter is present. Add, update and delete return
 * null.
 */
package com.zoho.creator.zcapi.v2.actions;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.dto.payment.PaymentSettingInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionReferencesAPI extends ApiExecutor {

	
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		return null;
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
		
		// Only admins and developers get past this point; anyone else gets
		// PERMISSION_DENIED_FOR_OPERATION before any connection lookup.
		if (!ApiUtil.isAdminOrDeveloper()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_DENIED_FOR_OPERATION);
		}
		
		JSONObject response = new JSONObject();
		JSONArray connectionArray = ConnectionOperationUtil.getApplicationConnectionsForMobile(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		// An empty list is reported as NO_CONNECTION_AVAILABLE rather than returned as an empty
		// array.
		if (connectionArray.length() == 0) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.NO_CONNECTION_AVAILABLE);
		}
		
		for(int i=0; i<connectionArray.length(); i++) {
			JSONObject connection = connectionArray.getJSONObject(i);
			JSONObject permitJson = new JSONObject();
			// Each permit starts as denied and flips to true only when neither check below
			// applies. Type 1 connections need an admin caller, while a deprecated service blocks
			// everyone, admin or not. For example, type 1 with an admin caller and a live service
			// ends with allowed true and no reason.
			permitJson.put("allowed", false);
			if(connection.getInt("type") == 1 && !((Variables) AuthUtil.variables.get()).isAdmin()) {
				permitJson.put("reason","Super Admin Action Required");
			} else if (connection.getJSONObject("service_info").getBoolean("is_deprecated")) {
				permitJson.put("reason","Deprecated");
			} else {
				permitJson.put("allowed", true);
			} 
			// This mutates the objects inside connectionArray, so the array put into the response
			// carries the annotations.
			connection.put("permit_auth", permitJson);
		}
		response.put("is_c6_workspace", SpaceUtil.isC6Account());
		response.put("code", 3000);
		response.put("connections", connectionArray);
		return response;
	}

	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		JSONObject resp = new JSONObject();
		String authParamLinkName = getAuthParamLinkName();
		JSONArray stateOptions = new JSONArray();
		String country = request.getParameter("zc_pg_country");
		// Without a country, or for any other param link name, stateOptions stays an empty array
		// and the response still succeeds.
		if(authParamLinkName.equals("zc_pg_state") && StringUtils.isNotEmpty(country)) {
			try {
				PaymentSettingInfo paymentSettingInfo = PaymentSettingIntegrator.getInstance().getStatesForCountry(country);
				// A non-SUCCESS status also leaves the options empty rather than raising an error.
				if(paymentSettingInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
					stateOptions = paymentSettingInfo.getStates();
				}
			}
			catch (ResourceException e) {
				logger.log(Level.SEVERE, " GET STATES FAILED :: ", e);
				// A ResourceException passes its error response through as the GENERAL_ERR
				// description, while any other failure gets a bare GENERAL_ERR.
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR.setDescription(e.getErrorResponse()));
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, " GET STATES FAILED :: ", e);
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.GENERAL_ERR);
			}
		}
		resp.put("code", 3000);
		resp.put("options", stateOptions);
		return resp;
	}

	

}
