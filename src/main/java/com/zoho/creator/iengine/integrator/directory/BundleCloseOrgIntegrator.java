/*
 * Sends a close-organisation request for one bundle org to the directory REST API and reports the
 * outcome as a normal return or a ResourceException. closeOrg builds a signature query parameter
 * and a JSON body from the BundleCloseOrgInfo, stores both on the integrator, then runs
 * connectAndExecute for CLOSE_ORG. formatResponse is the hook that parses the reply into
 * responseJson and responseInfo, which closeOrg then inspects.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.BundleCloseOrgAPI;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BundleCloseOrgIntegrator extends ZCRESTIntegrator<BundleCloseOrgAPI>{
	private static final Logger LOGGER = Logger.getLogger(BundleCloseOrgIntegrator.class.getName());

	/**
	 * Input for one close request; newInstance is the only way to create an instance, so each
	 * integrator serves a single org.
	 */
	private final BundleCloseOrgInfo bundleCloseOrgInfo;
	private static final String CLOSE_ORG = "closeorg";
	private static final String ACTION = "action";
	private static final String REASON = "reason";
	private static final String ISC_SIGNATURE = "iscsignature";
	private static final String INVALID_API = "Invalid Api Resource : ";
	/**
	 * Parsed reply body, set only in formatResponse; closeOrg logs it after the call.
	 */
	private JSONObject responseJson;
	
	public static BundleCloseOrgIntegrator newInstance(BundleCloseOrgInfo bundleCloseOrgInfo) {
		return new BundleCloseOrgIntegrator(bundleCloseOrgInfo);
	}
	
	private BundleCloseOrgIntegrator(BundleCloseOrgInfo bundleCloseOrgInfo) {
		this.bundleCloseOrgInfo = bundleCloseOrgInfo;
	}
	
	public void closeOrg() throws ResourceException {
		// Both parts are built before the try, so a failure while building them, such as a null
		// signature rejected by Map.of, is thrown as is instead of being wrapped in
		// ResourceException.
		Map<String, String> requestParams = constructRequestParams();
		String requestBody = constructRequestBody();
		setRequestParams(requestParams);
		setRequestBody(requestBody);
		try {
			// only the parameter names are logged, the signature value stays out of the logs
			LOGGER.log(Level.SEVERE, "[BundleCloseOrg] - Directory Request Parameters :: requestParams :: {0} requestBody :: {1}", new Object[] { requestParams.keySet(), requestBody });
			// The URL is the CLOSE_ORG template filled with the org id as text, so an id of 42 is
			// passed as "42".
			responseInfo = connectAndExecute(BundleCloseOrgAPI.CLOSE_ORG, BundleCloseOrgAPI.CLOSE_ORG.get(String.valueOf(bundleCloseOrgInfo.getBundleOrgId())));
			LOGGER.log(Level.SEVERE, "[BundleCloseOrg] - Directory Response :: {0}", responseJson);
			// Any status other than SUCCESS drops out of the try and ends in the GENERAL_ERROR
			// exception below.
			if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
				return;
			}
		}
		catch (Exception exception) {
			// Wraps every failure during the call, including the RuntimeException that
			// formatResponse raises on HttpClientException, and keeps the original as the cause.
			throw new ResourceException(exception.getMessage(), exception);
		}
		ResourceException resourceException = new ResourceException();
		resourceException.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw resourceException;
	}
	
	private Map<String, String> constructRequestParams() {
		// Map.of gives an immutable one-entry map and rejects a null signature with
		// NullPointerException.
		return Map.of(ISC_SIGNATURE, bundleCloseOrgInfo.getIscSignature());
	}
	
	/**
	 * Produces {"closeorg":{"action":...,"reason":...}}, with both values taken from the info
	 * object.
	 */
	private String constructRequestBody() {
		JSONObject jsonParams = new JSONObject();
		JSONObject jsonBody = new JSONObject();
		jsonParams.put(ACTION, bundleCloseOrgInfo.getAction());
		jsonParams.put(REASON, bundleCloseOrgInfo.getReason());
		jsonBody.put(CLOSE_ORG, jsonParams);
		return jsonBody.toString();
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	protected void formatResponse(HttpClientResponse httpClientResponse) {
		try {
			responseInfo = new IntegResponseInfo();
			responseJson = new JSONObject(httpClientResponse.getResponse());
			
			int statusCode = responseJson.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			
			// Only CLOSE_ORG is accepted; any other resource throws IllegalArgumentException,
			// which the catch below does not handle.
			switch(apiResource) {
				case CLOSE_ORG:
					// Success is only the CREATE_SUCCESS code; any other code leaves the status as
					// the fresh IntegResponseInfo holds it, which closeOrg treats as failure.
					if (statusCode == DirectoryAPIConstants.StatusCode.CREATE_SUCCESS.getKey()) {
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
					}
					break;
				default:
					throw new IllegalArgumentException(INVALID_API + apiResource.name());
			}

			// Status code and message are recorded after the switch, so they are present on both
			// success and failure.
			responseInfo.setStatusCode(statusCode);
			responseInfo.setMessage(responseJson.optString(DirectoryAPIConstants.DirectoryAPICommon.MESSAGE.getKey()));
		}
		catch (HttpClientException exception) {
			LOGGER.log(Level.SEVERE, "[BundleCloseOrg] : formatResponse - exception occurred while formatting response :: {0,e}", exception);
			throw new RuntimeException(exception);
		}

	}

}
