/*
 * Manages the scopes of one connector version. "scope_all" chooses the batch path for create and
 * update, and the shape of the entity reference chooses single or batch delete. Writes resolve the
 * connector version id by link name under the inherited provisionType before calling
 * ConnectorProcessor, and each write helper logs failures and reports result "error". fetchAll
 * reads scopes from the private registry.
 */
package com.zoho.creator.ipaas.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.executor.ConnectorExecutor;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScopeAction extends ConnectorExecutor {
	private static final Logger LOGGER = Logger.getLogger(ScopeAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// Parsing happens outside any try, so a malformed body or one with neither key propagates
		// as an exception rather than setting result.
		JSONObject scopeInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if (scopeInput.has("scope_all")) {
			createAll(scopeInput.getJSONArray("scope_all"));
		} else {
			createOne(scopeInput.getJSONObject("scope"));
		}
	}

	@Override
	public void update() throws Exception {
		JSONObject scopeInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if (scopeInput.has("scope_all")) {
			updateMulti(scopeInput.getJSONArray("scope_all"));
		} else {
			updateOne(scopeInput.getJSONObject("scope"));
		}
	}

	@Override
	public void delete() throws Exception {
		String scope = getEntityReference();
		// A purely numeric reference such as "42" deletes one scope; "42,43" is split on commas
		// and the ids are deleted together.
		if (StringUtils.isNumeric(scope)) {
			delete(scope);
		} else {
			deleteMulti(scope.split(","));
		}
	}

	private void createAll(JSONArray scopeInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// All scope DTOs are built before addScopes is called, so one malformed element stops
			// the batch before anything is added.
			connectorInfo.setConnectorId( ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<>();
			for (Object scope : scopeInputs) {
				scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scope));
			}
			connectorInfo.setScopes(scopeInfoList);
			ConnectorProcessor.getInstance(provisionType).addScopes(connectorInfo);
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject scopeInput) {
		try {
			// The DTO is built from the body and attached to the connector's version id in a
			// single call.
			ConnectorProcessor.getInstance(provisionType).addScope(ConnectorUtil.populateScopeDto(scopeInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void updateOne(JSONObject scopeInput) {
		try {
			ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(scopeInput);
			// The scope id from getScopeId() replaces any id in the body. A non-numeric id throws
			// here, is logged, reported as "error", and nothing is updated.
			scopeInfo.setScopeId(Long.parseLong(getScopeId()));
			ConnectorProcessor.getInstance(provisionType).updateScope(scopeInfo, ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void updateMulti(JSONArray scopeInputs) {
		try {
			// As in createAll, every element is converted before updateScopes is called, so a bad
			// element leaves all scopes unchanged.
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setConnectorId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<>();
			for (Object scope : scopeInputs) {
				scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scope));
			}
			connectorInfo.setScopes(scopeInfoList);
			ConnectorProcessor.getInstance(provisionType).updateScopes(connectorInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			// Scopes are read under the PRIVATE provision type regardless of the inherited
			// provisionType; a failure is only logged and leaves neither a scope nor a result key.
			responseJson.put("scope", ZCConnector.getInstance(ZCIntegService.ProvisionType.PRIVATE, getConnectorLinkName()).getScopes());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scopes", exception);
		}
	}

	@Override
	public void fetch() {
	}
	
	private void delete(String scopeId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteScope(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(), scopeId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void deleteMulti(String[] scopeIds) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteScopes(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId(), scopeIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}
	}
}
