/*
 * Reads and changes an organization's subscription through Directory SubscriptionAPI endpoints,
 * each addressed by the org id. Each public method sets any params or JSON body, runs
 * connectAndExecute and then reads respObj, which formatResponse fills from the reply. The reply
 * checks therefore depend on that parse having succeeded. fetch and usageStats throw
 * ResourceException with GENERAL_ERROR on failure, while the trial methods return the SUCCESS or
 * FAILURE status string instead.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.directory.DirectoryAPIConstants;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.SubscriptionBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.integrator.ZCRESTIntegrator;
import com.zoho.creator.iengine.query.BaseQuery;
import com.zoho.creator.iengine.resource.directory.SubscriptionAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscriptionIntegrator extends ZCRESTIntegrator<SubscriptionAPI> {
	private static Logger logger = Logger.getLogger(SubscriptionIntegrator.class.getName());
	private static final String USERS_COUNT = "users.count";
	private static final String TOTAL_USERS = "total_users";
	private static final String MAX_USERS = "max_users";
	private static final String SUBSCRIPTIONS = "subscriptions";

	/**
	 * Latest reply body, replaced by every call, so it is only meaningful right after a call on
	 * this instance.
	 */
	private JSONObject respObj;
	
	private SubscriptionIntegrator() {
	}

	public static SubscriptionIntegrator getInstance() {
		return new SubscriptionIntegrator();
	}

	/**
	 * Asks for users.count to be included, then takes total_users and max_users from the first
	 * subscriptions entry only. An empty subscriptions array makes getJSONObject(0) throw
	 * JSONException rather than ResourceException.
	 */
	public SubscriptionBean fetch(String orgId) throws Exception{
		Map<String, String> params = new HashMap<>();
		params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), USERS_COUNT);
		setRequestParams(params);
		responseInfo = connectAndExecute(SubscriptionAPI.FETCH_ALL, SubscriptionAPI.FETCH_ALL.get(new String[]{orgId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (ResponseHandler.ResponseStatus.SUCCESS == responseInfo.getResponseStatus()) {
			JSONArray subscriptionJSONArray = respObj.getJSONArray(SUBSCRIPTIONS);
			JSONObject subscriptionJSON = subscriptionJSONArray.getJSONObject(0);
			int currentActiveUsersCount = subscriptionJSON.getInt(TOTAL_USERS);
			int maxUsersAllowed = subscriptionJSON.getInt(MAX_USERS);
			SubscriptionBean subscription = new SubscriptionBean();
			subscription.setCurrentActiveUsersCount(currentActiveUsersCount);
			subscription.setMaxUsersAllowed(maxUsersAllowed);
			return subscription;
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Both orgId and appAccountId fill the endpoint path. Success also needs an appproperties
	 * object in the reply, otherwise GENERAL_ERROR is thrown.
	 */
	public JSONObject usageStats(String orgId, String appAccountId) throws Exception{
		Map<String, String> params = new HashMap<>();
		params.put(DirectoryAPIConstants.DirectoryAPICommon.INCLUDE.getKey(), "action.value");
		setRequestParams(params);
		responseInfo = connectAndExecute(SubscriptionAPI.USAGE_STATS, SubscriptionAPI.USAGE_STATS.get(new String[]{orgId, appAccountId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (ResponseHandler.ResponseStatus.SUCCESS == responseInfo.getResponseStatus() && respObj.has("appproperties")) {
			return respObj.getJSONObject("appproperties");
		}
		ResourceException exception = new ResourceException();
		exception.setErrorCode(DirectoryAPIConstants.StatusCode.GENERAL_ERROR.getKeyString());
		throw exception;
	}

	/**
	 * Sends no params or body of its own and reports the outcome as a string instead of throwing.
	 */
	public String extendTrial(String orgId) throws Exception {
		responseInfo = connectAndExecute(SubscriptionAPI.EXTEND_TRIAL, SubscriptionAPI.EXTEND_TRIAL.get(new String[]{orgId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		if (ResponseHandler.ResponseStatus.SUCCESS == responseInfo.getResponseStatus()) {
			return ResponseHandler.ResponseStatus.SUCCESS.getStatus();
		}
		return ResponseHandler.ResponseStatus.FAILURE.getStatus();
	}

	public String enableTrial(String orgId, int planNo) throws Exception {
		JSONObject requestBody = new JSONObject();		
		JSONObject subscriptions = new JSONObject();

		subscriptions.put("plan_id", planNo);
		requestBody.put(SUBSCRIPTIONS, subscriptions);

		setRequestBody(requestBody.toString(), HttpClientFactory.ContentType.JSON);

		responseInfo = connectAndExecute(SubscriptionAPI.ENABLE_TRIAL, SubscriptionAPI.ENABLE_TRIAL.get(new String[]{orgId}));
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		// Success here is decided by the reply's message text matching the SUCCESS status string,
		// ignoring case, and not by status_code. optString yields an empty string when message is
		// missing, so a missing message counts as failure.
		if (ResponseHandler.ResponseStatus.SUCCESS.getStatus().equalsIgnoreCase(respObj.optString("message"))) {
			return ResponseHandler.ResponseStatus.SUCCESS.getStatus();
		}
		return ResponseHandler.ResponseStatus.FAILURE.getStatus();
	}

	public String switchTrial(String orgId, int planNo, int extendDays, int userCount) throws Exception {
		JSONObject requestBody = new JSONObject();		
		JSONObject switchTrial = new JSONObject();
		
		switchTrial.put("plan_id", planNo);
		switchTrial.put("extend_days", extendDays);
		switchTrial.put("users_count", userCount);
		requestBody.put("switchtrial",switchTrial);

		setRequestBody(requestBody.toString(), HttpClientFactory.ContentType.JSON);

		responseInfo = connectAndExecute(SubscriptionAPI.SWITCH_TRIAL, SubscriptionAPI.SWITCH_TRIAL.get(new String[]{orgId}));
		logger.log(Level.SEVERE, "Directory Response {0,e}", respObj);
		// As in enableTrial, the outcome rests on the message field, so a FETCH_SUCCESS status
		// with any other message still returns FAILURE.
		if (ResponseHandler.ResponseStatus.SUCCESS.getStatus().equalsIgnoreCase(respObj.optString("message"))) {
		    return ResponseHandler.ResponseStatus.SUCCESS.getStatus();
		}
		return ResponseHandler.ResponseStatus.FAILURE.getStatus();
	}
	
	@Override
	public BaseQuery initQuery() {
		return null;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			respObj = new JSONObject(httpRespStr);
			int status = respObj.getInt(DirectoryAPIConstants.DirectoryAPICommon.STATUS_CODE.getKey());
			if(status == DirectoryAPIConstants.StatusCode.FETCH_SUCCESS.getKey()) {
				responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.SUCCESS);
			}
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}

}
