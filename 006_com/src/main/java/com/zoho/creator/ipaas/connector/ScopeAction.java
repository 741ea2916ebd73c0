/*
 * Handles scope requests for a private connector in the same shape as the auth parameter handler.
 * create and update branch on a "scope_all" array versus a single "scope" object in the JSON body,
 * and delete branches on whether the entity reference is all digits. The write paths resolve the
 * connector's version id by link name, convert JSON through ConnectorUtil.populateScopeDto, and
 * call UserConnectorProcessor. Their exceptions are logged and turned into "result" "error" in the
 * shared responseJson, while fetchAll puts the stored scope list under "scope".
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.custom.connector.UserConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScopeAction extends ConnectorExecutor {
	private static final Logger LOGGER = Logger.getLogger(ScopeAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// Parsing happens outside any try block, so an unreadable or malformed body propagates
		// from create instead of setting an error result.
		JSONObject scopeInputJSONObject = new JSONObject(new JSONTokener(request.getInputStream()));

		// Without "scope_all", the body must hold a "scope" object, or getJSONObject throws.
		if (scopeInputJSONObject.has("scope_all")) {
			createAll(scopeInputJSONObject.getJSONArray("scope_all"));
		} else {
			createOne(scopeInputJSONObject.getJSONObject("scope"));
		}
	}

	@Override
	public void update() throws Exception {
		// Same parse and branch as create, so a malformed body also escapes update uncaught.
		JSONObject scopeInputJSONObject = new JSONObject(new JSONTokener(request.getInputStream()));

		if (scopeInputJSONObject.has("scope_all")) {
			updateMulti(scopeInputJSONObject.getJSONArray("scope_all"));
		} else {
			updateOne(scopeInputJSONObject.getJSONObject("scope"));
		}
	}

	@Override
	public void delete() throws Exception {
		String scope = getEntityReference();
		// StringUtils.isNumeric is true only when every character is a digit. So "42" goes to the
		// single delete, while "42,43" contains a comma and goes to deleteMulti.
		if (StringUtils.isNumeric(scope)) {
			delete(scope);
		} else {
			deleteMulti(scope.split(","));
		}
	}

	/**
	 * Collects every converted scope into one ConnectorInfo for the connector's version id, so
	 * addScopes receives the batch together. "success" is reported only after addScopes returns.
	 */
	private void createAll(JSONArray scopeInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
			// A non-object element fails the cast, and the whole batch is reported as an error
			// before addScopes is called.
			for (Object scopeInput : scopeInputs) {
				scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scopeInput));
			}
			connectorInfo.setScopes(scopeInfoList);
			UserConnectorProcessor.addScopes(connectorInfo);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject scopeInput) {
		try {
			// The single create, update and delete paths write a "result" key only on failure.
			UserConnectorProcessor.addScope(ConnectorUtil.populateScopeDto(scopeInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject scopeInput) {
		try {
			ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(scopeInput);
			// The scope id from the request path replaces any id from the body. A non-numeric id
			// throws NumberFormatException, which is logged and reported as an error result.
			scopeInfo.setScopeId(Long.parseLong(getScopeId()));
			UserConnectorProcessor.updateScope(scopeInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			responseJson.put("result", "error");
		}
	}

	/**
	 * Builds the same ConnectorInfo batch as createAll and hands it to updateScopes. No scope id
	 * from the request path is applied to the elements.
	 */
	private void updateMulti(JSONArray scopeInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<ServiceScopeInfo>();
			for (Object scopeInput : scopeInputs) {
				scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scopeInput));
			}
			connectorInfo.setScopes(scopeInfoList);
			// Batch update writes a "result" key only on failure.
			UserConnectorProcessor.updateScopes(connectorInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			// On failure no "scope" key is written and "result" is set to "error". The auth
			// parameter handler's fetchAll only logs in the same case.
			responseJson.put("scope", ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getScopes());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scopes", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetch() {

	}

	/**
	 * scopeId is the digit string already checked in delete() and is passed on as text, not parsed
	 * to a number here.
	 */
	private void delete(String scopeId) {
		try {
			UserConnectorProcessor.deleteScope(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId(), scopeId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}
	}

	/**
	 * Receives the raw comma-split pieces, which are not trimmed, so a reference of "1, 2" passes
	 * " 2" with its leading space.
	 */
	private void deleteMulti(String[] scopeIds) {
		try {
			UserConnectorProcessor.deleteScopes(ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getVersionId(), scopeIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}
	}
}
