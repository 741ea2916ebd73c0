/*
 * Queries the directory for an org's subscription, either its user counts or its per-app usage
 * properties, and turns the reply into a SubscriptionBean or a JSON object. fetch and usageStats
 * each set an include request parameter and call connectAndExecute. They then read respObj, which
 * formatResponse fills from the raw reply, and responseInfo, which formatResponse marks SUCCESS
 * only for the fetch-success code. Any other outcome becomes a ResourceException carrying the
 * general error key.
 */
package com.zoho.creator.iengine.integrator.directory;

import com.zoho.creator.iengine.constants.DirectoryAPIConstants.DirectoryAPICommon;
import com.zoho.creator.iengine.constants.DirectoryAPIConstants.StatusCode;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.directory.SubscriptionBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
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
	
	private static final String  USERS_COUNT = "users.count";
	private static final String TOTAL_USERS = "total_users";
	private static final String MAX_USERS = "max_users";
	private static final String SUBSCRIPTIONS = "subscriptions";
	
	/**
	 * Parsed body of the latest reply, filled by formatResponse and read by fetch and usageStats
	 * after their call returns.
	 */
	private JSONObject respObj;

	private SubscriptionIntegrator() {
	}

	public static SubscriptionIntegrator getInstance() {

		return new SubscriptionIntegrator();
	}

	public SubscriptionBean fetch(String orgId) throws Exception {

		Map<String, String> params = new HashMap<>();
		// The include value users.count is sent with the request, and the success branch then
		// expects total_users and max_users in the first subscription.
		params.put(DirectoryAPICommon.INCLUDE.getKey(), USERS_COUNT);
		setRequestParams(params);

		responseInfo = connectAndExecute(SubscriptionAPI.FETCH_ALL, SubscriptionAPI.FETCH_ALL.get(orgId));
		
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
			
			// Only the first subscription is read. An empty array makes getJSONObject(0) throw,
			// and a missing total_users or max_users makes getInt throw; both exceptions reach the
			// caller. For example, {"subscriptions":[{"total_users":12,"max_users":25}]} yields a
			// bean with 12 current users and 25 allowed.
			JSONArray subscriptionJSONArray = respObj.getJSONArray(SUBSCRIPTIONS);
			JSONObject subscriptionJSON = subscriptionJSONArray.getJSONObject(0);
			int currentActiveUsersCount = subscriptionJSON.getInt(TOTAL_USERS);
			int maxUsersAllowed = subscriptionJSON.getInt(MAX_USERS);
			
			SubscriptionBean subscription = new SubscriptionBean();
			subscription.setCurrentActiveUsersCount(currentActiveUsersCount);
			subscription.setMaxUsersAllowed(maxUsersAllowed);
			
			return subscription;
		}
		else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
	}
	
	public JSONObject usageStats(String orgId, String appAccountId) throws Exception {
		
		Map<String, String> params = new HashMap<>();
		params.put(DirectoryAPICommon.INCLUDE.getKey(), "action.value");
		setRequestParams(params);

		responseInfo = connectAndExecute(SubscriptionAPI.USAGE_STATS, SubscriptionAPI.USAGE_STATS.get(orgId, appAccountId));
		
		logger.log(Level.SEVERE, " Directory Response {0,e}", respObj);
		
		// A success status is not enough on its own: the reply must also carry appproperties,
		// otherwise the same general-error exception is thrown as for a failed call.
		if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS && respObj.has("appproperties")) {
			
			return respObj.getJSONObject("appproperties");
		}
		else {
			ResourceException exception = new ResourceException();
			exception.setErrorCode(StatusCode.GENERAL_ERROR.getKeyString());
			throw exception;
		}
		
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

			int status = respObj.getInt(DirectoryAPICommon.STATUS_CODE.getKey());

			// Every status other than FETCH_SUCCESS leaves the status unset and sets no message.
			// That is why both callers use the general error key rather than responseInfo's
			// message.
			if (status == StatusCode.FETCH_SUCCESS.getKey()) {

				responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
			} 
			responseInfo.setData(httpRespStr);
		} catch (Exception exp) {
			// A parse failure is only logged. This method sets no SUCCESS status, and respObj
			// keeps whatever it held before.
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	
	}

}
