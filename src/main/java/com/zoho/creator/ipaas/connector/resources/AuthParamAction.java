/*
 * Handles create, update, delete and read requests for a connector's auth params. The body chooses
 * bulk or single on "authparam_all" versus "authparam", and the entity reference chooses the
 * delete path. Each write goes through the ConnectorProcessor for the current provisionType and is
 * scoped by the connector version id, which is looked up from ZCConnector by link name. Bulk
 * writes wrap the params in a ConnectorInfo carrying that version id, while single writes pass one
 * DTO and the version id directly. A single update can instead link the param to an API field, and
 * the listing adds connector details next to the params.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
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

//create- for bulk and single
//update - bulk and sigle
//delete - bulk and single
//fetch
//fetchall

public class AuthParamAction extends ActionExecutor{

	private static final Logger LOGGER=Logger.getLogger(AuthParamAction.class.getName());
	
	@Override
	public void create() throws JSONException, IOException {
		// The body is parsed outside any try, so malformed JSON, or a body with neither key,
		// throws out of create.
		JSONObject authparamInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(authparamInput.has("authparam_all")) {
			createAll(authparamInput.getJSONArray("authparam_all"));
		}
		else {
			createOne(authparamInput.getJSONObject("authparam"));
		}
	}
	
	@Override
	public void update() throws Exception {
		JSONObject authparamInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(authparamInput.has("authparam_all")) {
			updateMulti(authparamInput.getJSONArray("authparam_all"));
		}
		else {
			updateOne(authparamInput.getJSONObject("authparam"));
		}
	}
	
	@Override
	public void delete() throws Exception {
		String authparam=getEntityReference();
		// A pure digit string deletes one auth param; anything else is split on commas into
		// several ids.
		if(StringUtils.isNumeric(authparam)) {
			delete(authparam);
		}
		else {
			deleteMulti(authparam.split(","));
		}
	}
	
	private void createAll(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo=new ConnectorInfo();
			// All params in the batch share one version id. A non-object element throws
			// ClassCastException before the processor call, so nothing from the batch is added.
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> paramInfoList=new ArrayList<ServiceAuthParam>();
			for(Object authparam:authparamInputs) {
				paramInfoList.add(ConnectorUtil.populateAuthParamDto((JSONObject)authparam));
			}
			connectorInfo.setAuthParams(paramInfoList);
			ConnectorProcessor.getInstance(provisionType).addAuthParams(connectorInfo);
			// Only this path reports "result" on success. The other create, bulk update and delete
			// paths report it only on failure.
			responseJson.put("result", "success");
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void createOne(JSONObject authparamInput) {
		try {
			
			// Uses the addAuthParams overload that takes one DTO plus the version id, rather than
			// a ConnectorInfo.
			ConnectorProcessor.getInstance(provisionType).addAuthParams(ConnectorUtil.populateAuthParamDto(authparamInput),ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"AuthParam addition failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	/**
	 * Builds the batch as createAll does, but reports nothing on success; a failure sets "result"
	 * to "error".
	 */
	private void updateMulti(JSONArray authparamInputs) {
		try {
			ConnectorInfo connectorInfo=new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
			List<ServiceAuthParam> authparamList=new ArrayList<ServiceAuthParam>();
			for(Object authparam:authparamInputs) {
				authparamList.add(ConnectorUtil.populateAuthParamDto((JSONObject)authparam));
			}
			connectorInfo.setAuthParams(authparamList);
			ConnectorProcessor.getInstance(provisionType).updateAuthParams(connectorInfo);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"AuthParam update failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void updateOne(JSONObject authparamInput) {
		try {
			// A body with "api_id" takes the dynamic path, and the rest of the body is not turned
			// into a DTO. For example, {"api_id":5,"field_id":7,"display_field":9} with param id 3
			// calls upsertDynamicAuthParam(3,5,7,9). A missing or non-numeric key makes getLong
			// throw, and that failure is only logged.
			if(authparamInput.has("api_id")) {
				Long apiId=authparamInput.getLong("api_id");
				Long fieldId=authparamInput.getLong("field_id");
				Long displayFieldId=authparamInput.getLong("display_field");
				Long paramId=Long.parseLong(getParamId());
				ConnectorProcessor.getInstance(provisionType).upsertDynamicAuthParam(paramId, apiId, fieldId, displayFieldId);
			}
			else {
				ServiceAuthParam paramInfo=ConnectorUtil.populateAuthParamDto(authparamInput);
				// The param id from the request replaces whatever id the populated DTO holds.
				paramInfo.setParamId(Long.parseLong(getParamId()));
				ConnectorProcessor.getInstance(provisionType).updateAuthParam(paramInfo,ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
			}
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"AuthParam update failed", exception);
		}
	}
	
	@Override
	public void fetchAll() {
		try {
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			// Next to the params, the response carries the connector's logo URL, display name and
			// link name.
			List<ServiceAuthParam> serviceAuthParams = ConnectorUtil.getCompleteAuthParams(connector,true);
			JSONArray authParamJson = new JSONArray();
			for(ServiceAuthParam authParam:serviceAuthParams) {
				authParamJson.put(authParam.getJSON());
			}
			responseJson.put("authparam", authParamJson);		
			responseJson.put("logo_url",connector.getLogoUrl());
			responseJson.put("display_name",connector.getDisplayName());
			responseJson.put("link_name",connector.getLinkName());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching authparams",exception);
		}
	}
	
	@Override
	public void fetch() {
		try {
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			// The null check comes first because "filter" is optional. With "lookup", "authparam"
			// holds whatever getLookupApi returns, not the param's JSON, and "param_id" echoes the
			// request's id. Any other or missing filter returns the param's full JSON.
			if((request.getParameter("filter")!=null)&&(request.getParameter("filter").equals("lookup"))) {
				responseJson.put("authparam", connector.getAuthParam(Long.valueOf(Long.parseLong(getParamId()))).getLookupApi());
				responseJson.put("param_id",getParamId().toString());
			}
			else {
				ServiceAuthParam authParam=connector.getAuthParam(Long.parseLong(getParamId()));
				responseJson.put("authparam",authParam.getJSON());
			}
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching authparam details",exception);
		}
	}
	
	private void deleteMulti(String[] authparamIds) {
		try {
			// Passes the version id first, then the raw id strings unparsed; the single delete
			// below uses the same order.
			ConnectorProcessor.getInstance(provisionType).deleteAuthParams(ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId(), authparamIds);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Bulk delete authparams failed", exception);
			responseJson.put("result", "error");
		}
	}
	
	private void delete(String authparamId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteAuthParam(ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId(),authparamId);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Delete authparam failed", exception);
			responseJson.put("result", "error");
		}
	}
}
