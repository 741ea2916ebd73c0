/*
 * Serves scope create, update, fetch and delete requests for a connector. Create and update read a
 * JSON body: a "scope_all" array takes the batch path and anything else takes the single "scope"
 * object path. Each write finds the connector through ZCConnector by provisionType and link name,
 * then hands DTOs built by ConnectorUtil to ConnectorProcessor along with the connector's version
 * id. Most failures are caught and logged, and many paths also set "result" to "error" in
 * responseJson.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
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

public class ScopeAction extends ActionExecutor {
	
	private static final Logger LOGGER = Logger.getLogger(ScopeAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {
		JSONObject scopeInput = new JSONObject(new JSONTokener(request.getInputStream()));
		// The mere presence of the "scope_all" key picks batch mode; without it getJSONObject
		// throws JSONException if "scope" is absent, and create lets that propagate.
		if(scopeInput.has("scope_all")) {
			createAll(scopeInput.getJSONArray("scope_all"));
		}
		else {
			createOne(scopeInput.getJSONObject("scope"));
		}
	}
	
	@Override
	public void update() throws Exception {
		JSONObject scopeInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(scopeInput.has("scope_all")) {
			updateMulti(scopeInput.getJSONArray("scope_all"));
		}
		else {
			updateOne(scopeInput.getJSONObject("scope"));
		}		
	}
	
	@Override
	public void delete() throws Exception {
		// The reference decides the path: "42" is all digits and deletes one scope, while "42,43"
		// fails isNumeric and is split into ["42", "43"] for the bulk path.
		String scope = getEntityReference();
		if (StringUtils.isNumeric(scope)) {
			delete(scope);
		} else {
			deleteMulti(scope.split(","));
		}
	}

	private void createAll(JSONArray scopeInputs) {
		try {	
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// The version id is looked up once and shared by every scope in the batch.
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeInfo1List = new ArrayList<ServiceScopeInfo>();
	
			for(Object scope : scopeInputs) {
				// Each element is cast to JSONObject; a non-object element throws before addScopes
				// runs, so nothing is added and the catch reports an error.
				scopeInfo1List.add(ConnectorUtil.populateScopeDto((JSONObject)scope));
			}
			connectorInfo.setScopes(scopeInfo1List);
	
			ConnectorProcessor.getInstance(provisionType).addScopes(connectorInfo);			
			// "success" is written only after addScopes returns without throwing.
			responseJson.put("result", "success");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}	
	
	private void createOne (JSONObject scopeInput) {
		try {
			// The version id travels as a separate argument rather than inside a ConnectorInfo.
			ConnectorProcessor.getInstance(provisionType).addScope(ConnectorUtil.populateScopeDto(scopeInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray scopeInputs) {
		try {	
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// The version id is resolved once, as in createAll, and carried on the ConnectorInfo
			// for updateScopes.
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
			List<ServiceScopeInfo> scopeList = new ArrayList<ServiceScopeInfo>();
			for(Object scope : scopeInputs) {
				scopeList.add(ConnectorUtil.populateScopeDto((JSONObject)scope));
			}	
			connectorInfo.setScopes(scopeList);
			ConnectorProcessor.getInstance(provisionType).updateScopes(connectorInfo);								
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);
			responseJson.put("result", "error");
		}	
	}
		
	private void updateOne (JSONObject scopeInput) {
		try {	
			ServiceScopeInfo scopeInfo = ConnectorUtil.populateScopeDto(scopeInput);
			// The scope id comes from the request path, not the body; a non-numeric id makes
			// parseLong throw NumberFormatException, which is caught and logged.
			scopeInfo.setScopeId(Long.parseLong(getScopeId()));
			ConnectorProcessor.getInstance(provisionType).updateScope(scopeInfo, ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());			
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Scope update failed", exception);

		}
	}
	
	@Override
	public void fetchAll () {
		try {
			JSONArray scopes = new JSONArray();
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			ScopeBasedPermission scopeBasedPermissions = connector.getScopePermissions();
			// With no scope permissions the response still carries an empty "scope" array plus the
			// connector's logo, display name and link name.
			if (scopeBasedPermissions != null) {
				List<ServiceScopeInfo> scopeList = scopeBasedPermissions.getServiceScopes();
				for (ServiceScopeInfo scopeInfo : scopeList) {
					scopes.put(scopeInfo.getCompleteJSONForApi());
				}
			}
			responseJson.put("scope", scopes);
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
			responseJson.put("link_name", connector.getLinkName());
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scopes", exception);
		}
	}
	
	@Override
	public void fetch () {
		try {
			ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
			ScopeBasedPermission scopeBasedPermissions = connector.getScopePermissions();
			if (scopeBasedPermissions != null) {
				// Only the basic JSON of the scope is returned here, while fetchAll uses the
				// complete API JSON.
				responseJson.put("scope", scopeBasedPermissions.getServiceScopeInfo(getScopeId()).getBasicJSON());
			}			
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching scope details", exception);
		}
	}

	private void deleteMulti(String[] scopeIds) {
		try {
			// The ids are passed on as raw strings, unparsed and unchecked.
			ConnectorProcessor.getInstance(provisionType).deleteScopes(scopeIds);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete scopes failed", exception);
		}
	}
	
	private void delete(String scopeId) {
		try {
			// The single id reaches here only after passing the isNumeric check in delete().
			ConnectorProcessor.getInstance(provisionType).deleteScope(scopeId);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete scope failed", exception);
			responseJson.put("result", "error");
		}		
	}
}
