/*
 * Manages the authentication parameters of a connector version rather than of a single API. Create
 * and update read a JSON body and choose a bulk path for an "authparam_all" array or a single path
 * for an "authparam" object, building ServiceAuthParam entries through ConnectorUtil. Delete
 * chooses single or bulk by the entity reference. Every write looks up the public ZCConnector by
 * link name to get its version id and passes that id to the ConnectorProcessor singleton. Fetches
 * write the connector's auth parameters and identity fields into the inherited responseJson, and
 * helper failures are logged rather than rethrown.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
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

public class AuthParamAction extends ActionExecutor { 

	private static final Logger LOGGER = Logger.getLogger(AuthParamAction.class.getName());

	@Override
	public void create() throws JSONException, IOException { 
		// Parsed outside any try block, so malformed JSON, or a body with neither key, throws
		// JSONException from create().
		JSONObject authparamInput = new JSONObject(new JSONTokener(request.getInputStream()));
		if(authparamInput.has("authparam_all")) {
			createAll(authparamInput.getJSONArray("authparam_all")); 
		}
		else {
			createOne(authparamInput.getJSONObject("authparam")); 
		} 
	}

	@Override 
	public void update() throws Exception {
		JSONObject authparamInput = new JSONObject(new JSONTokener(request.getInputStream())); 
		if(authparamInput.has("authparam_all")) {
			updateMulti(authparamInput.getJSONArray("authparam_all")); 
		}
		else {
			updateOne(authparamInput.getJSONObject("authparam")); 
		}
	}

	@Override
	public void delete() throws Exception {
		String authparam = getEntityReference();
		// "3" deletes one parameter; "3,4" fails isNumeric on the comma and is split into ids for
		// deleteAuthParams.
		if(StringUtils.isNumeric(authparam)) {
			delete(authparam);
		}
		else {
			deleteMulti(authparam.split(","));
		}
	}

	private void createAll(JSONArray authparamInputs) { 
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// The version id is fetched first and set on a fresh ConnectorInfo, which carries the
			// whole batch to addAuthParams.
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> paramInfoList = new ArrayList<ServiceAuthParam>();
			// A non-object element throws ClassCastException, so the batch is never sent and the
			// catch below records "error".
			for(Object authparam : authparamInputs) {
				paramInfoList.add(ConnectorUtil.populateAuthParamDto((JSONObject)authparam));
			}
			connectorInfo.setAuthParams(paramInfoList);
			ConnectorProcessor.getInstance().addAuthParams(connectorInfo);
			// Only this bulk create reports an outcome in the response: "success" once
			// addAuthParams returns, "error" from the catch; the other writes leave "result"
			// unset.
			responseJson.put("result", "success");
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject authparamInput) {
		try {
			ConnectorProcessor.getInstance().addAuthParams(ConnectorUtil.populateAuthParamDto(authparamInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam addition failed", exception);
		}
	}

	private void updateMulti(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> authparamList = new ArrayList<ServiceAuthParam>();
			for(Object authparam : authparamInputs) {
				authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject)authparam));
			}
			connectorInfo.setAuthParams(authparamList);
			ConnectorProcessor.getInstance().updateAuthParams(connectorInfo);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
		}
	}

	private void updateOne(JSONObject authparamInput) {
		try {
			ServiceAuthParam paramInfo = ConnectorUtil.populateAuthParamDto(authparamInput);
			// The id from getParamId() is set after the DTO is built, so it overrides any id the
			// builder set.
			paramInfo.setParamId(Long.parseLong(getParamId()));
			ConnectorProcessor.getInstance().updateAuthParam(paramInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "AuthParam update failed", exception);
		}
	}

	@Override 
	public void fetchAll() { 
		try {
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());
			// getAuthParams is called with null, and its result is stored as returned, alongside
			// the connector's logo URL, display name and link name.
			responseJson.put("authparam", connector.getAuthParams(null)); 
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
			responseJson.put("link_name", connector.getLinkName());
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching authparams", exception);
		}
	}

	@Override
	public void fetch() {
		try {
			ServiceAuthParam authParam = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getAuthParam(Long.parseLong(getParamId()));
			JSONObject authParamJson = new JSONObject();
			authParamJson.put("display_name", authParam.getDisplayName());
			// The concatenation turns the numeric id into a string, so JSON clients receive it as
			// text rather than as a number.
			authParamJson.put("param_id", authParam.getParamId()+"");
			authParamJson.put("link_name", authParam.getLinkName());
			authParamJson.put("value", authParam.getValue());
			authParamJson.put("param_type", authParam.getParamType());
			authParamJson.put("is_mandatory", authParam.isMandatory());
			authParamJson.put("is_visible", authParam.isVisible());
			// Any exception while building this object stops before responseJson is touched, so a
			// partial "authparam" never reaches the response; it is simply absent.
			authParamJson.put("data_type", authParam.getDataType().getValue());
			authParamJson.put("help_text", authParam.getHelpText());
			authParamJson.put("pick_list", authParam.getPicklist());
			responseJson.put("authparam", authParamJson);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching authparam details", exception);
		}
	}

	private void deleteMulti(String[] authparamIds) {
		try {
			// The version id is looked up before the ids are sent, so a failed lookup deletes
			// nothing and is only logged.
			ConnectorProcessor.getInstance().deleteAuthParams(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId(), authparamIds);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Bulk delete authparams failed", exception);
		}
	}

	private void delete(String authparamId) {
		try {
			ConnectorProcessor.getInstance().deleteAuthParam(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId(), authparamId);
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Delete authparam failed", exception);
		}
	}

}
