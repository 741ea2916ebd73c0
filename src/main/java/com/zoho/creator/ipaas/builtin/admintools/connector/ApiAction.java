/*
 * Handles admin requests that add, update, read and delete the APIs of a connector. create and
 * update read one JSON object from the request body, and an "api_all" key selects the bulk path
 * over a single "api" object. Each operation resolves the connector by link name under the public
 * provision type and hands the work to ConnectorProcessor. Create and update failures are logged
 * and marked with "result":"error" in responseJson. The fetch methods fill responseJson with API
 * and connector details, and fetch and delete failures are only logged.
 */
package com.zoho.creator.ipaas.builtin.admintools.connector;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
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

public class ApiAction extends ActionExecutor {

	private static final Logger LOGGER=Logger.getLogger(ApiAction.class.getName());

	@Override
	public void create() throws JSONException, IOException {

		// The body is parsed before any try block, so a malformed body throws JSONException out of
		// create, unlike the failures inside createAll and createOne, which are caught.
		JSONObject apiInput = new JSONObject(new JSONTokener(request.getInputStream()));

		// For example, {"api_all":[{...},{...}]} goes to createAll; otherwise the body must
		// contain an "api" object, or getJSONObject throws.
		if(apiInput.has("api_all")){
			createAll(apiInput.getJSONArray("api_all"));
		}
		else{
			createOne(apiInput.getJSONObject("api"));
		}
	}

	@Override
	public void update() throws Exception {

		JSONObject apiInput = new JSONObject(new JSONTokener(request.getInputStream()));

		if(apiInput.has("api_all")){
			updateMulti(apiInput.getJSONArray("api_all"));
		}
		else{
			updateOne(apiInput.getJSONObject("api"));
		}

	}

	@Override
	public void delete() throws Exception {

		String api = getEntityReference();

		// A single id such as "42" is numeric and goes to delete, while "42,43" is not numeric and
		// is split into {"42","43"} for deleteMulti.
		if(StringUtils.isNumeric(api)){
			delete(api);
		}else{
			deleteMulti(api.split(","));
		}
	}

	private void createAll(JSONArray apiInputs){

		try{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			// Every API in the batch is attached to this one version id, taken from the connector
			// found by link name.
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ApiInfo> apiList = new ArrayList<ApiInfo>();
			// Each element is cast to JSONObject, so a non-object element throws
			// ClassCastException; it is caught below before addApis runs, and none of the batch is
			// sent.
			for(Object input : apiInputs){
				apiList.add(ConnectorUtil.populateApiDto((JSONObject) input));
			}
			connectorInfo.setApis(apiList);
			ConnectorProcessor.getInstance().addApis(connectorInfo);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Api addition failed",exception);
			responseJson.put("result", "error");
		}
	}

	private void createOne(JSONObject apiInput){

		try{
			ConnectorProcessor.getInstance().addApi(ConnectorUtil.populateApiDto(apiInput), ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());			
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Api addition failed",exception);
			responseJson.put("result", "error");
		}
	}

	private void updateMulti(JSONArray apiInputs){

		try{
			ConnectorInfo connectorInfo = new ConnectorInfo();
			connectorInfo.setVersionId(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			List<ApiInfo> apiList = new ArrayList<ApiInfo>();
			for(Object input : apiInputs){
				apiList.add(ConnectorUtil.populateApiDto((JSONObject) input));
			}
			connectorInfo.setApis(apiList);
			ConnectorProcessor.getInstance().updateApis(connectorInfo);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Api update failed",exception);
			responseJson.put("result", "error");
		}
	}

	private void updateOne(JSONObject apiInput){

		try{
			// Keys are checked in this order: "action_id" first, then "scope_id", and otherwise a
			// plain field update. A body with both "action_id" and "scope_id" only adds the action
			// mapping.
			if(apiInput.has("action_id")){

				// Both keys are required with "action_id". If one is missing, the JSONException is
				// caught, logged and answered with an error result, and no mapping is added.
				boolean isPrimary = apiInput.getBoolean("is_primary");
				int seqNum = apiInput.getInt("sequence_number");

				// The API id comes from getApiId and is parsed as a long; a non-numeric id throws
				// NumberFormatException, which is caught below.
				ConnectorProcessor.getInstance().addActionApiMapping(apiInput.getLong("action_id"), Long.parseLong(getApiId()), isPrimary, seqNum);

				// Only a primary mapping also copies the resource's fields onto the API, and then
				// "resource_id" is required. If that key is missing, the action mapping above has
				// already been added when the error is reported.
				if(isPrimary){
					Long entityId = apiInput.getLong("resource_id");
					List<ResourceFieldInfo> fields = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getResourceInstance(entityId).getResourceFields();
					ConnectorProcessor.getInstance().addApiFieldMapping(Long.parseLong(getApiId()), fields); 
				}
			}
			else if(apiInput.has("scope_id")){
				// "scope_id" must be an array of numeric ids; for example, [5,7] becomes the list
				// [5, 7] for the scope mapping.
				JSONArray scopesArray = apiInput.getJSONArray("scope_id"); 
				List<Long> scopeList = new ArrayList<>();
				for (int i = 0; i < scopesArray.length(); i++) {
					scopeList.add(scopesArray.getLong(i));
				}
				ConnectorProcessor.getInstance().addApiScopeMapping(Long.valueOf(Long.parseLong(getApiId())), scopeList);
			}
			else{
				ApiInfo apiInfo = ConnectorUtil.populateApiDto(apiInput);
				// The id sent to updateApi is taken from getApiId, not from the body.
				apiInfo.setApiId(Long.parseLong(getApiId()));
				ConnectorProcessor.getInstance().updateApi(apiInfo, ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()).getVersionId());
			}
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Api update failed",exception);
			responseJson.put("result", "error");
		}
	}

	@Override
	public void fetchAll(){

		try{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName());	
			responseJson.put("api", connector.getApisJson());
			responseJson.put("logo_url", connector.getLogoUrl());
			responseJson.put("display_name", connector.getDisplayName());
		}
		catch(Exception exception){
			// No error result is put here, so responseJson keeps whatever keys were added before
			// the failure.
			LOGGER.log(Level.SEVERE,"Error occured while fetching entities",exception);
		} 
	}

	@Override
	public void fetch(){

		try{
			ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, getConnectorLinkName()); 
			ZCConnectorApi connectorApi = connector.getAPIInstance(Long.parseLong(getApiId()));
			// Only filter_scopes=true, in any letter case, returns just the scopes; any other
			// value, or no parameter, returns the full API plus connector details.
			if(request.getParameter("filter_scopes") != null && Boolean.parseBoolean(request.getParameter("filter_scopes"))) {
				responseJson.put("scope", connectorApi.getApiScopesJson());
			}
			else {
				responseJson.put("api",connectorApi.getCompleteJSON());
				responseJson.put("logo_url", connector.getLogoUrl());
				responseJson.put("display_name", connector.getDisplayName());
				responseJson.put("link_name", connector.getLinkName());
				responseJson.put("auth_type", connector.getAuthentication().getValue());
			}
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Error occured while fetching api details",exception);	
		}
	}

	private void deleteMulti(String[] apiIds){

		try{
			// The ids are passed on as the split strings and are not parsed here; failures are
			// logged without an error result.
			ConnectorProcessor.getInstance().deleteApis(apiIds);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Bulk delete entities failed",exception);
		}
	}

	private void delete(String apiId){

		try{
			ConnectorProcessor.getInstance().deleteApi(apiId);
		}
		catch(Exception exception){
			LOGGER.log(Level.SEVERE,"Delete api failed",exception);
		}
	}


}
