/*
 * Handles create, update, delete and fetch requests for the scopes of the public connector named
 * by getConnectorLinkName(). Write requests parse a JSON body and choose a batch path on a
 * "scope_all" array or a single path on a "scope" object. They build ServiceScopeInfo DTOs through
 * ConnectorUtil and pass them to ConnectorProcessor with the connector's version id. Reads go
 * through the connector's ScopeBasedPermission, which may be null. Outcomes land in the inherited
 * responseJson: write failures set "result" to "error", and read failures are only logged.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.processor.builtin.connector.ConnectorProcessor;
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

/**
 * This action is used to perform CRUD operation in connector scopes
 *
 */
public class ScopeAction extends ActionExecutor {

	private static final Logger LOGGER = Logger.getLogger(ScopeAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		// The body is read and the key looked up outside any try, so bad JSON, or a body lacking
		// both "scope_all" and a "scope" object, propagates as an exception rather than an error
		// result.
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

		// A digits-only reference such as "7" takes the single delete, while "7,8" contains a
		// comma, fails isNumeric and becomes ["7", "8"] for deleteScopes.
		if (StringUtils.isNumeric(scope)) {
			delete(scope);
		} else {
			deleteMulti(scope.split(","));
		}
	}

	private void createAll(JSONArray scopeInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfoList = new ArrayList<>();

			// All scopes are converted before addScopes, so a non-object element throws
			// ClassCastException and the batch is reported as an error without reaching the
			// processor.
			for (Object scope : scopeInputs) {
				scopeInfoList.add(ConnectorUtil.populateScopeDto((JSONObject) scope));
			}

			connectorInfo.setScopes(scopeInfoList);
			ConnectorProcessor.getInstance().addScopes(connectorInfo);
			// The batch add writes a "result" field: "success" here, or "error" from the
			// catch below.
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject scopeInput) {
		try {
			// Unlike the batch add, success writes nothing here; only failure sets "result".
			ConnectorProcessor.getInstance().addScope(ConnectorUtil.populateScopeDto(scopeInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray scopeInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeList = new ArrayList<>();

			// The whole array is converted before updateScopes, so one bad element fails the
			// entire update.
			for (Object scope : scopeInputs) {
				scopeList.add(ConnectorUtil.populateScopeDto((JSONObject) scope));
			}

			connectorInfo.setScopes(scopeList);
			ConnectorProcessor.getInstance().updateScopes(connectorInfo);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject scopeInput) {
		try {
			ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(scopeInput);
			// This is set after populating, so the id from getScopeId() replaces any id taken from
			// the body. A non-numeric id fails parseLong and is reported as an error.
			scopeInfo.setScopeId(Long.parseLong(getScopeId()));
			ConnectorProcessor.getInstance().updateScope(scopeInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll() {
		try {
			JSONArray scopes = new JSONArray();

			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			ScopeBasedPermission scopeBasedPermissions = connector.getScopePermissions();

			// A connector without scope permissions still yields an empty "scope" array alongside
			// its logo, display name and link name.
			if (scopeBasedPermissions != null) {
				List<ServiceScopeInfo> scopeList = scopeBasedPermissions.getServiceScopes();

				// Each scope contributes only its basic JSON, the same shape that fetch returns
				// for a single scope.
				for (ServiceScopeInfo scopeInfo : scopeList) {
					scopes.put(scopeInfo.getBasicJSON());
				}
			}
			
			responseJson.put("scope", scopes);
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
			responseJson.put("link_name", connector.getLinkName());
		} catch (Exception exception) {
			// Logged only; keys already put stay in responseJson and no "result" is set.
			LOGGER.log(Level.SEVERE, "Error occured while fetching scopes", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			ScopeBasedPermission scopeBasedPermissions = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getScopePermissions();

			if (scopeBasedPermissions != null) {
				// The scope id is passed as the raw string from getScopeId(); when permissions are
				// null, "scope" is simply absent from the response.
				responseJson.put("scope", scopeBasedPermissions.getServiceScopeInfo(getScopeId()).getBasicJSON());
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scope details", exception);
		}
	}

	private void deleteMulti(String[] scopeIds) {
		try {
			// Receives the split strings unchanged; no trimming or numeric check happens here.
			ConnectorProcessor.getInstance().deleteScopes(scopeIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete scopes failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void delete(String scopeId) {
		try {
			// Called only with a digits-only reference, as checked by delete().
			ConnectorProcessor.getInstance().deleteScope(scopeId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}
	}


}
