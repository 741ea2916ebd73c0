/*
 * Calls remote service-action endpoints to fetch action fields, read an action configuration or
 * execute an action, and turns each reply into an IntegResponseInfo with a success or failure
 * status. Instances come only from getInstance, whose constructor resolves the org id through
 * obtainOrgId before storing the service details. Each public call first checks proxyServiceOrgId,
 * sends it as the "scope" header and hands the endpoint to connectAndExecute. The overridden
 * formatResponse classifies a reply by the endpoint used, reading "message" for GET_ACTION_CONFIG
 * and "status" for every other one, and attaches an error-message log object.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.zohoflow.ZohoFlowProxy;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.service.zohoflow.ServiceActionAPI;
import com.zoho.creator.iengine.util.IntegrationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ServiceActionIntegrator extends ZohoFlowProxy<ServiceActionAPI>
{
	private static final Logger LOGGER			=	Logger.getLogger(ServiceActionIntegrator.class.getName());
	// Flow error codes whose messages are replaced by the generic support message
	private static final List<Integer> FLOW_ERROR_CODES	=	Arrays.asList(2026,9031);

	private ServiceActionIntegrator(ServiceDetailsInfo detailsInfo) throws Exception
	{
		// obtainOrgId runs before detailsInfo is set on this instance; an exception from it
		// propagates through getInstance and no instance is returned.
		super.obtainOrgId();
		this.detailsInfo=detailsInfo;
	}
	
	public static ServiceActionIntegrator getInstance(ServiceDetailsInfo detailsInfo) throws Exception
	{
		return new ServiceActionIntegrator(detailsInfo);
	}

	public IntegResponseInfo fetchActionFields(String serviceApiName, String actionLinkName) throws Exception
	{
		// Without an org id nothing is sent and null is returned, so callers must handle a null
		// result.
		if(StringUtils.isNotEmpty(proxyServiceOrgId))
		{
			setAdditionalHeader("scope",proxyServiceOrgId);
			return connectAndExecute(ServiceActionAPI.FETCH_ACTION_FIELDS,ServiceActionAPI.FETCH_ACTION_FIELDS.get(serviceApiName,actionLinkName));
		}

		return null;
	}

	/**
	 * Sends the same request as fetchActionFields(String), but first overwrites the shared zuid
	 * field with the admin user's zuid, and that value stays set for later calls on this instance.
	 */
	@Deprecated
	public IntegResponseInfo fetchActionFieldsBasedOnAdminUser(String actionConfigId) throws Exception
	{
		if(StringUtils.isNotEmpty(proxyServiceOrgId))
		{
			setAdditionalHeader("scope",proxyServiceOrgId);
			zuid=userInfo.getAdminZuid();
			return connectAndExecute(ServiceActionAPI.GET_ACTION_CONFIG,ServiceActionAPI.GET_ACTION_CONFIG.get(actionConfigId));
		}
		
		return null;
	}

	public IntegResponseInfo fetchActionFields(String actionConfigId) throws Exception
	{
		if(StringUtils.isNotEmpty(proxyServiceOrgId))
		{
			setAdditionalHeader("scope",proxyServiceOrgId);
			return connectAndExecute(ServiceActionAPI.GET_ACTION_CONFIG,ServiceActionAPI.GET_ACTION_CONFIG.get(actionConfigId));
		}
		
		return null;
	}

	public IntegResponseInfo executeAction(JSONObject data,String actionConfigRefId) throws Exception
	{
		if(StringUtils.isNotEmpty(proxyServiceOrgId))
		{
			setAdditionalHeader("scope",proxyServiceOrgId);
			// The JSON payload is sent as a string body; data must not be null or this line throws
			// before any request is made.
			setRequestBody(data.toString());
			return connectAndExecute(ServiceActionAPI.EXECUTE_ACTION,ServiceActionAPI.EXECUTE_ACTION.get(actionConfigRefId));	
		}
		
		// Without an org id nothing is sent and the current responseInfo field is returned
		// unchanged, unlike the fetch methods, which return null.
		return responseInfo;
	}

	@Override
	protected void formatResponse(HttpClientResponse httpResp)
	{
		// The superclass fills responseInfo first; the code below reads its data and status code
		// and overwrites the status and message.
		super.formatResponse(httpResp);
		JSONObject logDetails=new JSONObject();

		try
		{
			String data=responseInfo.getData();
			if((data!=null))
			{
				JSONObject response=new JSONObject(data);
				switch((ServiceActionAPI)super.getApiResource())
				{
					case GET_ACTION_CONFIG:

							// Action-config replies succeed only when "message" equals "success";
							// a success turns logging off through setLoggable(false).
							if(response.has("message")&&response.getString("message").equals("success"))
							{
								responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
								setLoggable(false);
							}
							else
							{
								responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
								responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
								logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
								LOGGER.log(Level.SEVERE,"FAILED RESPONSE. Response : {0, e} ; Status Code : {1} ;",new Object[]{data,responseInfo.getStatusCode()});
							}
						break;

					default:
							// Other endpoints report through "status": "success" is success,
							// "error" uses the remote message, and anything else, including a
							// missing status, falls to the generic failure.
							if(response.has("status")&&response.getString("status").equals("success"))
							{
								responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
								setLoggable(false);
							}
							else if(response.has("status")&&response.getString("status").equals("error"))
							{
								// The remote message is used unless it is absent or the code is in
								// FLOW_ERROR_CODES. Example:
								// {"status":"error","code":9031,"message":"x"} yields the support
								// message, while code 1 yields "x". If "message" exists but "code"
								// does not, getInt throws and control lands in the catch block.
								String message=(response.has("message")&&!(FLOW_ERROR_CODES.contains(response.getInt("code"))))?response.getString("message"):IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT;
								responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
								responseInfo.setMessage(message);
								logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),message);
								LOGGER.log(Level.SEVERE,"FAILED WITH MESSAGE. Response : {0, e} ; Message : {1} ; Status Code : {2} ;",new Object[]{data,message,responseInfo.getStatusCode()});
							}
							else
							{
								responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
								responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
								logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
								LOGGER.log(Level.SEVERE,"FAILED RESPONSE. Response : {0, e} ; Status Code : {1} ;",new Object[]{data,responseInfo.getStatusCode()});
							}
						break;
				}
			}
			else
			{
				// A null body counts as failure; the HTTP status line is logged because there is
				// no body to show.
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				LOGGER.log(Level.SEVERE,"NO RESPONSE. Status Line : {0} ; Status Code : {1} ;", new Object[]{httpResp.getStatusLine(),responseInfo.getStatusCode()});
			}
		}
		catch(Exception exp)
		{
			// Reached when the data is not valid JSON or a field has the wrong type, so the
			// failure status and support message are still set before logging.
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE,"Exception occurred while formatting response",exp);
			LOGGER.log(Level.SEVERE,"NON-JSON RESPONSE / EXCEPTION OCCURRED. Response : {0, e} ; Status Code : {1} ;",new Object[]{responseInfo.getData(),responseInfo.getStatusCode()});
			try
			{
				// This put is guarded separately so an error while filling the log object does not
				// escape formatResponse.
				logDetails.put(APIConstants.Common.ERROR_MSG.getKey(),IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.SEVERE,"Exception while filling log details",e);
			}
		}

		// Every path through the try reaches this line, so responseInfo carries a log object,
		// which stays empty on success.
		responseInfo.setLogInfo(logDetails);
	}
}
