/*
 * Sends create, update, fetch-all, fetch-by-id and search requests for one CRM module through the
 * REST integrator base, then turns the HTTP reply into a response status, a data array and an
 * error log. Each public operation first stores a request body or parameters, then passes
 * connectAndExecute an API resource and a path built from the module query. preProcess adds the
 * service header and either an OAuth header or ticket parameters before the call. formatResponse
 * reads the inherited responseInfo and apiResource after the call. The module query is shared
 * state, and its module name is normalized once at construction.
 */
package com.zoho.creator.iengine.integrator;

import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.ZohoCRMAPI;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoCRMIntegrator extends ZCRESTIntegrator<ZohoCRMAPI> {

	private static final Logger LOGGER = Logger.getLogger(ZohoCRMIntegrator.class.getName());

	private static final String DATA = "data";
	private static final String STATUS = "status";
	private static final String CRM_MESSAGE = "message";
	private static final String INVALID_DATA = "INVALID_DATA";
	private static final String API_NAME = "api_name";
	private static final String DETAILS = "details";
	private static final String CODE = "code";

	private ServiceModuleQuery moduleQuery;

	/**
	 * Instances come only from getInstance. The module name is rewritten here so every later path
	 * is built from the normalized name.
	 */
	private ZohoCRMIntegrator(ServiceModuleQuery moduleQuery) {
		this.moduleQuery = moduleQuery;
		modifyModuleApiLinkName();
	}

	public static ZohoCRMIntegrator getInstance(ServiceModuleQuery moduleQuery) {
		return new ZohoCRMIntegrator(moduleQuery);
	}

	public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
		// The body must be stored before connectAndExecute, which sends the request.
		setRequestBody(data.toString());
		return connectAndExecute(ZohoCRMAPI.CREATE, ZohoCRMAPI.CREATE.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
		setRequestBody(data.toString());
		// Update takes the record id from the module query, while fetchModuleRecordById takes it
		// as an argument.
		return connectAndExecute(ZohoCRMAPI.UPDATE, ZohoCRMAPI.UPDATE.get(moduleQuery.getModuleApiLinkName(), moduleQuery.getRecordLinkId()));
	}

	public IntegResponseInfo fetchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoCRMAPI.FETCH_ALL, ZohoCRMAPI.FETCH_ALL.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo fetchModuleRecordById(Map<String, String> parameters, String recordId) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoCRMAPI.FETCH_ONE, ZohoCRMAPI.FETCH_ONE.get(moduleQuery.getModuleApiLinkName(), recordId));
	}

	public IntegResponseInfo searchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoCRMAPI.SEARCH, ZohoCRMAPI.SEARCH.get(moduleQuery.getModuleApiLinkName()));
	}

	@Override
	protected void preProcess() throws Exception {
		setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
		super.preProcess();
		setAdditionalHeader("X-ZOHO-SERVICE", "creator/integration");
		try {
			ZCConnection connection = moduleQuery.getConnection();
			JSONObject authInfo = connection.getAuthDetails();
			String authKey = connection.getAuthKey();
			// With an access token in the auth details, the auth key is sent as an OAuth header.
			// Otherwise the same key is sent as a ticket, together with a scope and the admin user
			// id as request parameters.
			if (authInfo.has("accessToken")) {
				setAdditionalHeader("Authorization", "Zoho-oauthtoken " + authKey);
			} else {
				// optLong returns 0 when the key is absent, so isczuid is then sent as "0".
				Long zuid = authInfo.optLong("adminUserZUID");
				setRequestParameter("iscticket", authKey);
				setRequestParameter("iscscope", "ZohoCRM");
				setRequestParameter("isczuid", zuid.toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Connection Details fetching for ZohoCRM Failed", e);
			// The exception is rethrown after logging, so the failure still reaches the caller.
			throw e;
		}
	}

	@Override
	public BaseQuery initQuery() {
		return null;
	}

	private void modifyModuleApiLinkName() {
		// Only these two names change; for example "SalesOrders" becomes "Sales_Orders". A null
		// module name makes the string switch throw NullPointerException.
		switch (moduleQuery.getModuleApiLinkName()) {
			case "SalesOrders":
				moduleQuery.setModuleApiLinkName("Sales_Orders");
				break;
			case "PurchaseOrders":
				moduleQuery.setModuleApiLinkName("Purchase_Orders");
				break;
		}
	}

	@Override
	protected void formatResponse(HttpClientResponse httpResp) {
		super.formatResponse(httpResp);
		try {
			int statusCode = responseInfo.getStatusCode();
			String responseStr = responseInfo.getData();
			JSONObject logDetails = new JSONObject();
			JSONObject responseObj = new JSONObject();
			boolean isSuccess = false;
			switch (apiResource) {
				case FETCH_ALL:
				case FETCH_ONE:
				case SEARCH:
					// A 204 reply with no body becomes SUCCESS_NO_DATA. Because isSuccess stays
					// false, the check below keeps this status and skips the error log.
					if (responseStr == null && statusCode == 204) {
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
						setLoggable(false);
					} else if (responseStr != null && statusCode != 200) {
						responseObj = new JSONObject(responseStr);
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE);
					} else {
						responseInfo.setData(responseStr);
						responseObj = new JSONObject(responseStr);
						// A 200 body with no "data" key leaves isSuccess false, so it ends as
						// FAILURE.
						if (responseObj.has(DATA)) {
							responseInfo.setData(responseObj.getJSONArray(DATA).toString());
							isSuccess = true;
							setLoggable(false);
						}
					}
					break;
				default:
					// For create and update, only the first element of "data" is checked. A status
					// that equals the common ERROR key, ignoring case, means failure.
					responseObj = new JSONObject(responseStr);
					if (responseObj.has(DATA)) {
						JSONArray respObj = responseObj.getJSONArray(DATA);
						responseInfo.setData(respObj.toString());
						JSONObject resp = respObj.getJSONObject(0);
						String status = resp.getString(STATUS);
						isSuccess = !status.equalsIgnoreCase(APIConstants.Common.ERROR.getKey());
					} else {
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE);
					}
					break;
			}
			if (isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			} else if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				populateErrorLog(logDetails, responseObj);
			}
			responseInfo.setLogInfo(logDetails);
		} catch (Exception exp) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

	private void populateErrorLog(JSONObject logDetails, JSONObject responseObj) throws Exception {
		String errorRespObj;
		if (responseObj.has(DATA)) {
			JSONArray response = responseObj.getJSONArray(DATA);
			JSONObject resp = response.getJSONObject(0);
			// A missing details object or api_name throws here, and the exception reaches the
			// catch in formatResponse.
			String fieldApiName = resp.getJSONObject(DETAILS).getString(API_NAME);
			errorRespObj = resp.getString(CRM_MESSAGE) + " : " + resp.getJSONObject(DETAILS).getString(API_NAME);
			responseInfo.setMessage(errorRespObj);
			// Code INVALID_DATA switches the status to INVALID_DATA and makes the message just the
			// field's API name.
			if (resp.has(CODE) && INVALID_DATA.equals(resp.optString(CODE))) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.INVALID_DATA);
				responseInfo.setMessage(fieldApiName);
			}
		} else {
			errorRespObj = responseObj.getString(STATUS) + " : " + responseObj.getString(CRM_MESSAGE);
		}
		logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errorRespObj);
		// Every top-level key of the reply is copied into the log next to the composed error
		// message.
		Iterator<String> keyItr = responseObj.keys();
		while (keyItr.hasNext()) {
			String key = keyItr.next();
			logDetails.put(key, responseObj.get(key));
		}
		// Every status other than INVALID_DATA replaces the message with the generic support text,
		// so only INVALID_DATA passes the field name back to the caller.
		if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.INVALID_DATA) {
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
	}

}
