/*
 * Handles auth parameter requests for a private connector. create and update read a JSON body from
 * the request stream and branch on whether it carries an "authparam_all" array or a single
 * "authparam" object. delete takes a comma-separated reference, and fetchAll writes the stored
 * list into the response. The write helpers resolve the connector by link name to its version id,
 * convert input JSON into ServiceAuthParam objects through ConnectorUtil, and hand them to
 * UserConnectorProcessor. Exceptions inside those helpers are logged and reported by putting
 * "result" "error" into the shared responseJson.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AuthParamAction extends ConnectorExecutor {
	private static final Logger LOGGER = Logger.getLogger(AuthParamAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// The body is parsed before a path is chosen and outside any try block, so a malformed
		// body throws out of create rather than being reported through responseJson.
		JSONObject authparamInputJSONObject = new JSONObject(new JSONTokener(request.getInputStream()));

		// A body with "authparam_all" takes the batch path. Otherwise "authparam" must be present,
		// or getJSONObject throws a JSONException.
		if (authparamInputJSONObject.has("authparam_all")) {
			createAll(authparamInputJSONObject.getJSONArray("authparam_all"));

		} else {
			createOne(authparamInputJSONObject.getJSONObject("authparam"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject authparamInputJSONObject = new JSONObject(new JSONTokener(request.getInputStream()));

		if (authparamInputJSONObject.has("authparam_all")) {
			updateMulti(authparamInputJSONObject.getJSONArray("authparam_all"));
		} else {
			updateOne(authparamInputJSONObject.getJSONObject("authparam"));
		}
	}

	@Override
	public void delete() throws Exception {
		// The entity reference is split on commas, so "a,b" deletes two params in one processor
		// call. Exceptions here are not caught and reach the caller.
		UserConnectorProcessor.deleteAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId(), getEntityReference().split(","));
	}

	/**
	 * Builds one ConnectorInfo keyed by the connector's version id and carrying every converted
	 * param, so the processor receives the whole batch in one call. "success" is written only
	 * after addAuthParams returns.
	 */
	private void createAll(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> paramInfoList = new ArrayList<ServiceAuthParam>();
			// An element that is not a JSON object fails the cast, and the whole batch is reported
			// as an error before addAuthParams is called.
			for (Object authparam : authparamInputs) {
				paramInfoList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
			}
			connectorInfo.setAuthParams(paramInfoList);
			UserConnectorProcessor.addAuthParams(connectorInfo);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject authparamInput) {
		try {
			// Unlike createAll, this path writes no "result" key on success.
			UserConnectorProcessor.addAuthParam(ConnectorUtil.populateAuthParamDto(authparamInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	/**
	 * Converts each element as createAll does and sends the list to updateAuthParams. No param
	 * link name from the request path is applied to the elements here.
	 */
	private void updateMulti(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> authparamList = new ArrayList<ServiceAuthParam>();
			for (Object authparam : authparamInputs) {
				authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject) authparam));
			}
			connectorInfo.setAuthParams(authparamList);
			UserConnectorProcessor.updateAuthParams(connectorInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject authparamInput) {
		try {
			ServiceAuthParam paramInfo = ConnectorUtil.populateAuthParamDto(authparamInput);
			// The link name from the request path replaces any link name set from the body, so the
			// body supplies only the new values for that param.
			paramInfo.setLinkName(getParamLinkName());
			UserConnectorProcessor.updateAuthParam(paramInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			// On failure, responseJson gets neither an "authparam" key nor a "result" key; the
			// exception is only logged.
			responseJson.put("authparam", ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getAuthParams());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching authparams", exception);
		}
	}

	@Override
	public void fetch() {

	}
}
