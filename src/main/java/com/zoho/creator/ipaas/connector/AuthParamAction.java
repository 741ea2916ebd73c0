/*
 * Manages the auth parameters of one connector version. Create and update pick a batch or single
 * path by whether the body has an "authparam_all" array, delete removes the comma-separated
 * references from the request, and fetchAll lists them. Every write resolves the connector by link
 * name under the inherited provisionType and hands its version id to ConnectorProcessor. options
 * answers a separate lookup, writing its JSON straight to the response.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthParamAction extends ConnectorExecutor {
	private static final Logger LOGGER = Logger.getLogger(AuthParamAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// The body is parsed outside any try, so malformed JSON or a body with neither key
		// propagates as an exception from this method rather than setting result.
		JSONObject authparamInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if (authparamInput.has("authparam_all")) {
			createAll(authparamInput.getJSONArray("authparam_all"));
		} else {
			createOne(authparamInput.getJSONObject("authparam"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject authparamInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if (authparamInput.has("authparam_all")) {
			updateMulti(authparamInput.getJSONArray("authparam_all"));
		} else {
			updateOne(authparamInput.getJSONObject("authparam"));
		}
	}

	@Override
	public void delete() throws Exception {
		// References such as "a,b" are split on commas and deleted in one call; this method sets
		// no result key and lets failures propagate.
		ConnectorProcessor.getInstance(provisionType).deleteAuthParams(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(), getEntityReference().split(","));
	}

	private void createAll(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// Every DTO is built before addAuthParams runs, so one malformed element aborts the
			// batch with result error before anything is added.
			connectorInfo.setConnectorId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> paramInfoList = new ArrayList<>();
			for (Object authparam : authparamInputs) {
				paramInfoList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
			}
			connectorInfo.setAuthParams(paramInfoList);
			ConnectorProcessor.getInstance(provisionType).addAuthParams(connectorInfo);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	/**
	 * Failures are logged, and this path puts a "result" key in the response.
	 */
	private void createOne(JSONObject authparamInput) {
		try {
			ConnectorProcessor.getInstance(provisionType).addAuthParam(ConnectorUtil.populateAuthParamDto(authparamInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> authparamList = new ArrayList<>();
			for (Object authparam : authparamInputs) {
				authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
			}
			connectorInfo.setAuthParams(authparamList);
			ConnectorProcessor.getInstance(provisionType).updateAuthParams(connectorInfo);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject authparamInput) {
		try {
			ServiceAuthParam paramInfo = ConnectorUtil.populateAuthParamDto(authparamInput);
			// The link name from the request path overrides any link name given in the body.
			paramInfo.setLinkName(getParamLinkName());
			ConnectorProcessor.getInstance(provisionType).updateAuthParam(paramInfo, ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			// Reads with the action's provisionType, like the other operations.
			responseJson.put("authparam", ConnectorUtil.getAuthParams(ZCConnector.getInstance(provisionType, getConnectorLinkName()), true));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching authparams", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetch() {
	}
	
	public void options() throws Exception {
		JSONObject optionResp = new JSONObject();

		try {
			String authParamLinkName = getParamLinkName();
			String country = request.getParameter("filter_by");

			// Options are returned only for the "state" parameter with a non-empty filter_by
			// country; any other request gets an errorMessage instead.
			if (authParamLinkName.equals("state") && StringUtils.isNotEmpty(country)) {
				optionResp.put("options", Util.getPaymentMetaInstance().getStatesForCountry(country));
			}
			else {
				optionResp.put("errorMessage", "Invalid Auth Param");
			}
		}
		catch (ResourceException e) {
			logger.log(Level.SEVERE, " FETCH AUTH PARAM OPTIONS FAILED :: ", e);
			optionResp.put("errorMessage", e.getMessage());
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, " FETCH AUTH PARAM OPTIONS FAILED :: ", e);
			optionResp.put("errorMessage", Util.getMessage(request.getLocale(), AuthorizationException.AuthorizationErrorKey.GENERAL_AUTH_ERROR.getErrorMessage(), false));
		}
		finally {
			// The finally block always writes the JSON, so the caller receives options or an
			// errorMessage even after an exception.
			response.setContentType(Util.ResponseContentTypes.APPLICATION_JSON_UTF8);
			PrintWriter out = response.getWriter();
			out.print(optionResp);
		}
	}
}
