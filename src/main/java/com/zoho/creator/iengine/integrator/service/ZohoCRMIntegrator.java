/*
 * Wraps a CRM REST API for one module. Each public call stores a JSON request body or query
 * parameters, plus optional headers, then passes an API resource and its formatted URL to
 * connectAndExecute. The module query supplies the connection, the module link name and the record
 * id, and the constructor rewrites two module names before any URL is built. preProcess sets the
 * service details around the base setup and adds a fixed service header. formatResponse maps the
 * returned JSON and status code onto a response status, data, message and log details.
 */
package com.zoho.creator.iengine.integrator.service;

import com.zoho.creator.iengine.constants.APIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.ServiceDetailsInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.iengine.resource.service.ZohoCRMAPI;
import com.zoho.creator.iengine.util.IntegrationUtil;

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

	/**
	 * Shared by every call. The constructor may rewrite its module link name in place, so the
	 * caller's query object sees the changed name as well.
	 */
	private ServiceModuleQuery moduleQuery;

	private ZohoCRMIntegrator(ServiceModuleQuery moduleQuery) {
		super(moduleQuery.getConnection());
		this.moduleQuery = moduleQuery;
		// Must run after moduleQuery is assigned, because it reads and rewrites the link name; for
		// example SalesOrders becomes Sales_Orders.
		modifyModuleApiLinkName();
	}

	public static ZohoCRMIntegrator getInstance(ServiceModuleQuery moduleQuery) {
		return new ZohoCRMIntegrator(moduleQuery);
	}

	public IntegResponseInfo createModuleRecord(JSONObject data) throws Exception {
		// The whole JSON object is serialised as the body, and the module link name fills the
		// CREATE path.
		setRequestBody(data.toString());
		return connectAndExecute(ZohoCRMAPI.CREATE, ZohoCRMAPI.CREATE.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo updateModuleRecord(JSONObject data) throws Exception {
		setRequestBody(data.toString());
		// The record id comes from the module query rather than from data, so the query must
		// already point at the record being updated.
		return connectAndExecute(ZohoCRMAPI.UPDATE, ZohoCRMAPI.UPDATE.get(moduleQuery.getModuleApiLinkName(), moduleQuery.getRecordLinkId()));
	}

	public IntegResponseInfo fetchModuleRecords(Map<String, String> parameters, Map<String, String> headerMap) throws Exception {
		setRequestParams(parameters);
		// Extra headers are optional; passing null skips them.
		if(headerMap != null) {
			setAdditionalHeaders(headerMap);
		}
		return connectAndExecute(ZohoCRMAPI.FETCH_ALL, ZohoCRMAPI.FETCH_ALL.get(moduleQuery.getModuleApiLinkName()));
	}

	public IntegResponseInfo fetchModuleRecordById(Map<String, String> parameters, String recordId) throws Exception {
		setRequestParams(parameters);
		// Unlike updates, the record id here comes from the caller rather than from the module
		// query.
		return connectAndExecute(ZohoCRMAPI.FETCH_ONE, ZohoCRMAPI.FETCH_ONE.get(moduleQuery.getModuleApiLinkName(), recordId));
	}

	public IntegResponseInfo searchModuleRecords(Map<String, String> parameters) throws Exception {
		setRequestParams(parameters);
		return connectAndExecute(ZohoCRMAPI.SEARCH, ZohoCRMAPI.SEARCH.get(moduleQuery.getModuleApiLinkName()));
	}

	@Override
	protected void preProcess() throws Exception {
		// Details are set before the base preProcess runs, and the service header is added only
		// after it returns.
		setDetailsInfo(new ServiceDetailsInfo(moduleQuery));
		super.preProcess();
		setAdditionalHeader("X-ZOHO-SERVICE", "creator/integration");

	}

	public BaseQuery initQuery() {
		return null;
	}


	private void modifyModuleApiLinkName() {
		// Any other name passes through unchanged; a null link name makes this switch throw a
		// NullPointerException.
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
			// Reads and writes report results in different shapes, so the branch is chosen by the
			// API resource of the current call.
			switch((ZohoCRMAPI) apiResource) {
				case FETCH_ALL:
				case FETCH_ONE:
				case SEARCH:
					// A 204 with no body means nothing matched. It is marked SUCCESS_NO_DATA and
					// kept out of the log, and the FAILURE step below leaves that status alone.
					if (responseStr == null && statusCode == 204) {
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS_NO_DATA);
						setLoggable(false);
					} else if (responseStr != null && statusCode != 200) {
						responseObj = new JSONObject(responseStr);
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE);
					} else {
						responseInfo.setData(responseStr);
						responseObj = new JSONObject(responseStr);
						// Only a body holding a data array counts as success, and the stored data
						// is narrowed to that array; for example {"data":[{...}]} becomes [{...}].
						if (responseObj.has(DATA)) {
							responseInfo.setData(responseObj.getJSONArray(DATA).toString());
							isSuccess = true;
							setLoggable(false);
						}
					}
					break;
				default:
					// Writes return one result per record, but only the first entry's status
					// decides success.
					responseObj = new JSONObject(responseStr);
					if(responseObj.has(DATA)) {
						JSONArray respObj = responseObj.getJSONArray(DATA);
						responseInfo.setData(respObj.toString());
						JSONObject resp = respObj.getJSONObject(0);
						String status = resp.getString(STATUS);
						// Any status other than the error key, compared ignoring case, counts as
						// success.
						isSuccess = !status.equalsIgnoreCase(APIConstants.Common.ERROR.getKey());
					} else {
						responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.AUTHENTICATION_FAILURE);
					}
					break;
			}
			if(isSuccess) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			} else if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS_NO_DATA) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
				populateErrorLog(logDetails, responseObj);
			}

			// logDetails stays empty unless populateErrorLog filled it.
			responseInfo.setLogInfo(logDetails);
		}
		catch (Exception exp) {
			responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
			LOGGER.log(Level.SEVERE, "Exception occurred while formatting response :: " , exp);
		}
	}

	/**
	 * With a data array, builds the message from the first entry's message and details.api_name;
	 * for example "invalid field" and "Email" give "invalid field : Email". Otherwise it uses the
	 * top-level status and message. Every top-level key is copied into logDetails. An INVALID_DATA
	 * code switches the status and leaves only the field's api name as the message; every other
	 * case ends with the generic support message. A missing key throws, and the caller's catch
	 * turns that into FAILURE.
	 */
	private void populateErrorLog(JSONObject logDetails, JSONObject responseObj) throws Exception {
		String errorRespObj;
		if(responseObj.has(DATA)) {
			JSONArray response = responseObj.getJSONArray(DATA);
			JSONObject resp = response.getJSONObject(0);
			String fieldApiName = resp.getJSONObject(DETAILS).getString(API_NAME);
			errorRespObj = resp.getString(CRM_MESSAGE) + " : " + resp.getJSONObject(DETAILS).getString(API_NAME);
			responseInfo.setMessage(errorRespObj);

			if (resp.has(CODE) && INVALID_DATA.equals(resp.optString(CODE))) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.INVALID_DATA);
				responseInfo.setMessage(fieldApiName);
			}
		} else {
			errorRespObj = responseObj.getString(STATUS) + " : " + responseObj.getString(CRM_MESSAGE);
		}
		logDetails.put(APIConstants.Common.ERROR_MSG.getKey(), errorRespObj);
		Iterator<String> keyItr = responseObj.keys();
		while(keyItr.hasNext()){
			String key = keyItr.next();
			logDetails.put(key, responseObj.get(key));
		}
		if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.INVALID_DATA) {
			responseInfo.setMessage(IntegrationUtil.ERROR_MESSAGE_CONTACT_SUPPORT);
		}
	}
}
