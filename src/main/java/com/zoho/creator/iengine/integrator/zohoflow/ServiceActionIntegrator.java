package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.adapter.ZohoFlowProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.ServiceActionAPI;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * It's used for communicating with ZohoFlow Integration APIs.
 * 
 */
public class ServiceActionIntegrator extends ZohoFlowProxy<ServiceActionAPI> {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceActionIntegrator.class.getName());
	
	/**
	 * It hold the error codes for which zohoflow error message 
	 * will not be shown to client and instead a generic contact support message is shown.
	 */
	private static final List<Integer> FLOW_ERROR_CODES = Arrays.asList(2026, 9031);
		
	/**
	 * obtainOrgId is called before detailsInfo is assigned, so it cannot see the argument passed
	 * here.
	 */
	private ServiceActionIntegrator(ServiceDetailsInfo serviceDetailsInfo) throws Exception {
		super();
		super.obtainOrgId();
		super.detailsInfo = serviceDetailsInfo;
	}
	
	/**
	 * Each call builds a new integrator, so headers, body and zuid set on one instance never carry
	 * over to another.
	 */
	public static ServiceActionIntegrator getInstance(ServiceDetailsInfo serviceDetailsInfo) throws Exception {
		return new ServiceActionIntegrator(serviceDetailsInfo);
	}

	/**
	 * Fetch Action Fields
	 * @param serviceApiName Service Api Name
	 * @param actionLinkName Action Link Name
	 * @return Integration Response Info
	 * @throws Exception Exception
	 */
	public IntegResponseInfo fetchActionFields(String serviceApiName, String actionLinkName) throws Exception {
		// With no org id no request is made and null is returned, so callers must check for null
		// before reading the response.
		if(StringUtils.isNotEmpty(proxyServiceOrgId)) {
			super.setAdditionalHeader("scope", proxyServiceOrgId);
			return super.connectAndExecute(ServiceActionAPI.FETCH_ACTION_FIELDS, 
							ServiceActionAPI.FETCH_ACTION_FIELDS.get(serviceApiName, actionLinkName) );
		}
		return null;
	}
	
	/**
	 * Fetch ActionFields
	 * @param actionConfigId Action Configuration Id
	 * @return Integ Response Info
	 * @throws Exception Exception
	 */
	@Deprecated
	public IntegResponseInfo fetchActionFieldsBasedOnAdminUser(String actionConfigId) throws Exception {
		if(StringUtils.isNotEmpty(proxyServiceOrgId)) {
			//Picks the zuid of the related admin user.
			super.setAdditionalHeader("scope", proxyServiceOrgId);
			// This overwrites zuid on the instance, so any later request from the same integrator
			// also runs as the admin user.
			super.zuid = userInfo.getAdminZuid();
			return super.connectAndExecute(ServiceActionAPI.GET_ACTION_CONFIG, 
					ServiceActionAPI.GET_ACTION_CONFIG.get(actionConfigId) );
		}
		return null;
	}
	
	public IntegResponseInfo fetchActionFields(String actionConfigId) throws Exception {
		if(StringUtils.isNotEmpty(proxyServiceOrgId)) {
			super.setAdditionalHeader("scope", proxyServiceOrgId);
			return super.connectAndExecute(ServiceActionAPI.GET_ACTION_CONFIG, 
					ServiceActionAPI.GET_ACTION_CONFIG.get(actionConfigId) );
		}
		return null;
	}
	
	/**
	 * Submit ActionFields for execution
	 * @param actionFields Action Fields
	 * @param actionConfigRefId Action Configuration Ref Id
	 * @return IntegResponseInfo Integration Response Info
	 * @throws Exception Exception
	 */
	public IntegResponseInfo executeAction(JSONObject actionFields, String actionConfigRefId) throws Exception {
		if(StringUtils.isNotEmpty(proxyServiceOrgId)) {
			super.setAdditionalHeader("scope", proxyServiceOrgId);
			// The body must be set before connectAndExecute; a null actionFields throws
			// NullPointerException here.
			super.setRequestBody(actionFields.toString());
			return super.connectAndExecute(ServiceActionAPI.EXECUTE_ACTION, 
							ServiceActionAPI.EXECUTE_ACTION.get(actionConfigRefId) );
		}
		// Without an org id this returns the current responseInfo field, not null as the fetch
		// methods do.
		return responseInfo;
	}
	
	/**
	 * It formats response with proxy status and proxy message in the response info in
	 * comparison with the zohoflow api response 
	 * @param httpResp HttpClient response
	 */
	@Override
	protected void formatResponse(HttpClientResponse httpResp) {
		super.formatResponse(httpResp);
		JSONObject logDetails = new JSONObject();
		try {
			String httpRespStr = (String) responseInfo.getData() ;
			if (httpRespStr != null) {
				JSONObject response = new JSONObject(httpRespStr);
				// Config lookups report success through "message"; every other resource reports it
				// through "status".
				switch((ServiceActionAPI) super.getApiResource()) {
					case GET_ACTION_CONFIG:
						if(response.has("message") && 
								response.getString("message").equals("success")) {
							responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
							// Only successful responses switch logging off; every failure path
							// keeps the default.
							this.setLoggable(false);
						}
						else { //unmapped response if not message of success
							responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
							logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
							LOGGER.log(Level.SEVERE, "FAILED RESPONSE. Response : {0, e} ; Status Code : {1} ;", new Object[]{httpRespStr, responseInfo.getStatusCode()});
						}
						break;
						
					default:
						if(response.has("status") && 
								response.getString("status").equals("success")) {
							responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
							this.setLoggable(false);
						}
						//Error
						else if(response.has("status") && 
								response.getString("status").equals("error")) {
							String message = IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT;
							if(response.has("message")) {
								// getInt throws when "code" is missing or not a number, and the
								// catch below then turns the response into a generic
								// contact-support failure.
								int code = response.getInt("code");
								// Codes listed in FLOW_ERROR_CODES, such as 2026, keep the generic
								// message even when Flow sends its own.
								if(!FLOW_ERROR_CODES.contains(code)) {
									message = response.getString("message");
								}
							}
							responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							responseInfo.setMessage(message);
							logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), message);
							LOGGER.log(Level.SEVERE, "FAILED WITH MESSAGE. Response : {0, e} ; Message : {1} ; Status Code : {2} ;", new Object[]{httpRespStr, message, responseInfo.getStatusCode()});
						}
						else { //unmapped response if not error nor success
							responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
							responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
							logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
							LOGGER.log(Level.SEVERE, "FAILED RESPONSE. Response : {0, e} ; Status Code : {1} ;", new Object[]{httpRespStr, responseInfo.getStatusCode()});
						}
						break;
				}
			}
			else { //no response from api request made to zohoflow
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				LOGGER.log(Level.SEVERE, "NO RESPONSE. Status Line : {0} ; Status Code : {1} ;", new Object[]{httpResp.getStatusLine(), responseInfo.getStatusCode()});
			}
		} catch(Exception e) {
			// Any parse or type error, including a non-JSON body, ends as a failure with the
			// contact-support message.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response", e);
			LOGGER.log(Level.SEVERE, "NON-JSON RESPONSE / EXCEPTION OCCURRED. Response : {0, e} ; Status Code : {1} ;", new Object[]{responseInfo.getData(), responseInfo.getStatusCode()});
			// put may throw JSONException; catching it here lets the log info still be attached
			// below.
			try {
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			} catch (Exception e1) {
				LOGGER.log(Level.SEVERE, "Exception while filling log details", e1);
			}
		}
		// Log info is attached on every path; on success it is an empty object.
		responseInfo.setLogInfo(logDetails);
	}
	
}
