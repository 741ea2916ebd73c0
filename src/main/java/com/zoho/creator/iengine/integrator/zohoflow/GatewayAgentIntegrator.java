/*
 * Fetches a gateway agent installation key and the list of agents from the Flow service, each with
 * the org id sent as the "scope" header. formatResponse replaces the inherited response handling.
 * It marks a response as failed when its status field equals the error key and keeps the raw body
 * as data. Both fetch methods branch on that status. Both also log and swallow exceptions rather
 * than throw.
 */
package com.zoho.creator.iengine.integrator.zohoflow;

import com.zoho.creator.iengine.adapter.ZohoFlowProxy;
import com.zoho.creator.iengine.constants.APIConstants.Common;
import com.zoho.creator.iengine.constants.APIConstants.Service;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.httpclient.HttpClientFactory.HttpMethod;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.GatewayAgentAPI;
import com.zoho.creator.iengine.resource.Resource;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GatewayAgentIntegrator extends ZohoFlowProxy<GatewayAgentAPI> {
	private static Logger logger = Logger.getLogger(GatewayAgentIntegrator.class.getName());

	public static GatewayAgentIntegrator getInstance() {
		return new GatewayAgentIntegrator();
	}

	@Resource(method = HttpMethod.GET)
	public String getAgentInstallationKey() {
		try {
			Map<String, String> headerParams = new HashMap<String, String>();
			headerParams.put("scope", obtainOrgId());
			setAdditionalHeaders(headerParams);
			responseInfo = connectAndExecute(GatewayAgentAPI.GET_AGENT_INSTALLATION_KEY, GatewayAgentAPI.GET_AGENT_INSTALLATION_KEY.get());
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
				JSONObject response = new JSONObject(responseInfo.getData());
				// getString throws when the key is missing. That exception is logged below and
				// null is returned, the same result as a failed status.
				return response.getString(Service.AGENT_INSTALLATION_KEY.getKey());
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#AGENTINSTALLATIONKEY population {0}", e.getMessage());
		}
		return null;
	}

	@Resource(method = HttpMethod.GET)
	public JSONArray getAgents() {
		JSONArray agentNames = new JSONArray();
		try {
			Map<String, String> headerParams = new HashMap<String, String>();
			headerParams.put("scope", obtainOrgId());
			setAdditionalHeaders(headerParams);
			responseInfo = connectAndExecute(GatewayAgentAPI.GET_AGENTS, GatewayAgentAPI.GET_AGENTS.get());
			if (responseInfo.getResponseStatus() == ResponseStatus.SUCCESS) {
				JSONArray agents = new JSONObject(responseInfo.getData()).getJSONArray(Service.AGENTS.getKey());
				for (int i = 0; i < agents.length(); i++) {
					JSONObject agent = agents.getJSONObject(i);
					// Each agent becomes a one-entry object mapping id to display name, so an
					// agent with id 7 named Lab becomes {"7":"Lab"}.
					agentNames.put(new JSONObject().put(agent.getString(Service.ID.getKey()), agent.getString(Service.DISPLAY_NAME.getKey())));
				}
				return agentNames;
			}
			// A failed status returns null. An exception, or a status that is neither success nor
			// failure, returns the empty array created above.
			if (responseInfo.getResponseStatus() == ResponseStatus.FAILURE) {
				return null;
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "#AGENTFIELD population {0}", e.getMessage());
		}
		return agentNames;
	}

	@Override
	public void formatResponse(HttpClientResponse httpResp) {
		try {
			JSONObject response;
			// A fresh IntegResponseInfo replaces the previous one, so a null body leaves it with
			// no data and no status set here.
			responseInfo = new IntegResponseInfo();
			String httpRespStr = httpResp.getResponse();
			if (httpRespStr != null) {
				response = new JSONObject(httpRespStr);
				// Only an exact match of the status value with the error key marks failure. A
				// missing status field counts as success.
				if (response.has(Common.STATUS.getKey()) && response.getString(Common.STATUS.getKey()).contentEquals(Common.ERROR.getKey())) {
					responseInfo.setResponseStatus(ResponseStatus.FAILURE);
				} else {
					responseInfo.setResponseStatus(ResponseStatus.SUCCESS);
				}
				responseInfo.setData(httpRespStr);
			}
		} catch (Exception exp) {
			// A body that fails to parse is marked as failed, and its data is not stored.
			responseInfo.setResponseStatus(ResponseStatus.FAILURE);
			logger.log(Level.SEVERE, "Exception occurred while formatting response :: ", exp);
		}
	}
}
