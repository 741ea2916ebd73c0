/*
 * Calls Recruit module endpoints, sending all input as query parameters, including for create and
 * update. The formatResponse override reads the reply's "response" object. An error with code 9422
 * counts as an empty result, other errors become FAILURE with the support message, a NO_DATA key
 * counts as empty, and anything else counts as SUCCESS. Successful or empty replies to GET
 * resources are not logged.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.ZohoRecruitAPI;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZohoRecruitIntegrator extends ZCRESTIntegrator<ZohoRecruitAPI> {
	private static final Logger LOGGER = Logger.getLogger(ZohoRecruitIntegrator.class.getName());
	/**
	 * An error carrying this code is reported as SUCCESS_NO_DATA rather than as a failure.
	 */
	private static final int NO_DATA_ERROR_CODE = 9422;

	private ServiceModuleQuery moduleQuery;

	private ZohoRecruitIntegrator(ServiceModuleQuery moduleQuery) {
		super(moduleQuery.getConnection());
		this.moduleQuery = moduleQuery;
	}

	public static ZohoRecruitIntegrator getInstance(ServiceModuleQuery moduleQuery) {
		return new ZohoRecruitIntegrator(moduleQuery);
	}

	public IntegResponseInfo createModuleRecord(Map<String, String> requestParams) throws Exception {
		setRequestParams(requestParams);
		// Record data goes as request parameters, not as a body.
		return connectAndExecute(ZohoRecruitAPI.CREATE, ZohoRecruitAPI.CREATE.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo updateModuleRecord(Map<String, String> requestParams) throws Exception {
		setRequestParams(requestParams);
		return connectAndExecute(ZohoRecruitAPI.UPDATE, ZohoRecruitAPI.UPDATE.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo fetchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoRecruitAPI.FETCH_ALL, ZohoRecruitAPI.FETCH_ALL.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo fetchModuleRecordById(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		// The path holds only the module name, so the record id must come through the parameters.
		return connectAndExecute(ZohoRecruitAPI.FETCH_ONE, ZohoRecruitAPI.FETCH_ONE.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo searchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoRecruitAPI.SEARCH, ZohoRecruitAPI.SEARCH.get(moduleQuery.getModuleApiLinkName()));
	}

	@Override
	protected void preProcess() throws Exception {
		setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
		super.preProcess();
	}

	@Override
	protected void formatResponse(HttpClientResponse httpResp) {
		super.formatResponse(httpResp);
		try {
			JSONObject logDetails = new JSONObject();
			JSONObject respObj = new JSONObject(responseInfo.getData());
			// A reply without a "response" object throws here and ends in the catch as FAILURE.
			respObj = respObj.getJSONObject("response");
			if (respObj.has(APIConstants.Common.ERROR.getKey())) {
				JSONObject errorObj = respObj.getJSONObject(APIConstants.Common.ERROR.getKey());
				// optInt returns 0 for a missing or non-numeric code, and the has check also
				// guards against a missing key.
				if (errorObj.has("code") && errorObj.optInt("code") == NO_DATA_ERROR_CODE) {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
					responseInfo.setMessage(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA.getStatus());
				} else {
					responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
					// populateErrorLog fills the log and sets the service's own message, which the
					// next line replaces with the support message. The service's text therefore
					// stays only in the log.
					populateErrorLog(logDetails, respObj);
					responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
				}
			} else if (respObj.has(APIConstants.Common.NO_DATA.getKey())) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
				responseInfo.setMessage(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA.getStatus());
			} else {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			// Only GET resources that succeed or return no data skip logging. Writes and failures
			// stay loggable.
			if (apiResource.getMethod() == HttpClientFactory.HttpMethod.GET && (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS || responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS_NO_DATA)) {
				setLoggable(false);
			}
			responseInfo.setLogInfo(logDetails);
		} catch (Exception exp) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

	private void populateErrorLog(JSONObject logDetails, JSONObject responseObj) throws JSONException {
		JSONObject errorRespObj = responseObj.getJSONObject(APIConstants.Common.ERROR.getKey());
		// Removing the message keeps it out of the copied keys. If the message is absent, toString
		// on null throws to formatResponse's catch.
		String errMsg = errorRespObj.remove("message").toString();
		responseInfo.setMessage(errMsg);
		logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errMsg);
		Iterator<String> keyItr = errorRespObj.keys();
		while (keyItr.hasNext()) {
			String key = keyItr.next();
			logDetails.put(key, errorRespObj.get(key));
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

}
