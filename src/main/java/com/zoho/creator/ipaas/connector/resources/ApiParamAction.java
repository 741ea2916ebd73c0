/*
 * Handles create, update, delete and read requests for the parameters of one connector API. The
 * body chooses bulk or single on "param_all" versus "param", and the entity reference chooses the
 * delete path. Add and update calls pass the API id together with the connector's version id,
 * which is looked up from ZCConnector by link name. The two delete calls pass only the param ids.
 * Bulk creation splits the input into local params, which are added, and global ones, which are
 * mapped onto the API by their global id. Reads build JSON from the ZCConnectorApi instance, and
 * each helper catches and logs its own failures.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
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

// create- for bulk and single
// update - bulk and sigle
//delete - bulk and single
//fetch
//fetchall

public class ApiParamAction extends ActionExecutor{

	private static final Logger LOGGER=Logger.getLogger(ApiParamAction.class.getName());
	
	@Override
	public void create() throws JSONException, IOException {
		// Parsing happens outside any try, so bad JSON, or a body lacking both keys, throws out of
		// create.
		JSONObject paramInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(paramInput.has("param_all")) {
			createAll(paramInput.getJSONArray("param_all"));
		}
		else {
			createOne(paramInput.getJSONObject("param"));
		}
	}
	
	@Override
	public void update() throws Exception {
		JSONObject paramInput=new JSONObject(new JSONTokener(request.getInputStream()));
		if(paramInput.has("param_all")) {
			updateMulti(paramInput.getJSONArray("param_all"));
		}
		else {
			updateOne(paramInput.getJSONObject("param"));
		}
	}
	
	@Override
	public void delete() throws Exception {
		String param=getEntityReference();
		// A pure digit string is one id; anything else, such as "4,9", is split on commas.
		if(StringUtils.isNumeric(param)) {
			delete(param);
		}
		else {
			deleteMulti(param.split(","));
		}
	}
	
	private void createAll(JSONArray paramInputs) {
		try {
			ApiInfo apiInfo=new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			// hasGlobal only decides whether mapGlobalApiParam runs. The local list is still sent
			// to addApiParams even when it is empty.
			boolean hasGlobal=false;
			List<ApiParamInfo> localParamList=new ArrayList<ApiParamInfo>();
			List<ApiParamInfo> globalParamList=new ArrayList<ApiParamInfo>();
			for(Object obj:paramInputs) {
				JSONObject paramJson=(JSONObject)obj;
				ApiParamInfo paramInfo=ConnectorUtil.populateApiParamDto(paramJson);
				// For example, three entries, two local and one with global_param_id 42, produce
				// one mapGlobalApiParam call holding a param with id 42. That is followed by one
				// addApiParams call holding the two local params.
				if(paramInfo.getIsLocal()) {
					localParamList.add(paramInfo);
				}
				else {
					hasGlobal=true;
					// optLong yields 0 when "global_param_id" is missing or not numeric, so such
					// an entry is mapped with id 0.
					paramInfo.setParamId(paramJson.optLong("global_param_id"));
					globalParamList.add(paramInfo);
				}
				
			}
			if(hasGlobal) {
				// The same ApiInfo holds the global list during mapGlobalApiParam and is then
				// reset to the local list. The mapping call therefore has to run before the reset,
				// or it would receive the local params.
				apiInfo.setApiParams(globalParamList);
				ConnectorProcessor.getInstance(provisionType).mapGlobalApiParam(apiInfo);
			}
			apiInfo.setApiParams(localParamList);
			ConnectorProcessor.getInstance(provisionType).addApiParams(apiInfo,ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiParam addition failed", exception);
		}
	}
	
	private void createOne(JSONObject paramInput) {
		try {
			
			ConnectorProcessor.getInstance(provisionType).addApiParam(ConnectorUtil.populateApiParamDto(paramInput),Long.parseLong(getApiId()),ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiParam addition failed", exception);
		}
	}
	
	/**
	 * Bulk update makes no local/global split; every entry goes to updateApiParams, and a failure
	 * is only logged.
	 */
	private void updateMulti(JSONArray paramInputs) {
		try {
			ApiInfo apiInfo=new ApiInfo();
			apiInfo.setApiId(Long.parseLong(getApiId()));
			
			List<ApiParamInfo> paramList=new ArrayList<ApiParamInfo>();
			for(Object obj:paramInputs) {
				paramList.add(ConnectorUtil.populateApiParamDto((JSONObject)obj));
			}
			apiInfo.setApiParams(paramList);
			ConnectorProcessor.getInstance(provisionType).updateApiParams(apiInfo,ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiParam update failed", exception);
		}
	}
	
	private void updateOne(JSONObject paramInput) {
		try {
			ApiParamInfo paramInfo=ConnectorUtil.populateApiParamDto(paramInput);
			// The param id from the request replaces any id the populated DTO carries.
			paramInfo.setParamId(Long.parseLong(getParamId()));
			
			
			ConnectorProcessor.getInstance(provisionType).updateApiParam(paramInfo,Long.parseLong(getApiId()),ZCConnector.getInstance(provisionType,getConnectorLinkName()).getVersionId());
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"ApiParam update failed", exception);
			responseJson.put(RESULT, ERROR);
		}
	}
	
	@Override
	public void fetchAll() {
		try {
			JSONArray array=new JSONArray();
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			// Each param is written with getCompleteJSON into the "param" array.
			for(ApiParamInfo paramInfo:connector.getAPIInstance(Long.parseLong(getApiId())).getApiParams()) {
				array.put(paramInfo.getCompleteJSON());
			}
			responseJson.put("param", array);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching entities",exception);
		}
	}
	
	@Override
	public void fetch() {
		try {
			ZCConnector connector=ZCConnector.getInstance(provisionType,getConnectorLinkName());
			ZCConnectorApi connectorApi=connector.getAPIInstance(Long.parseLong(getApiId()));
			// Without a "fields" query parameter, nothing is written to responseJson. For example,
			// "display_field,x" puts the API's fields under "field" and the param under "param".
			// Any number of other tokens only rewrite the same "param" key.
			String fields=request.getParameter("fields");
			if(fields!=null) {
				String[] fieldArr=fields.split(",");
				for(int index=0;index<fieldArr.length;index++) {
					switch(fieldArr[index]) {
						case "display_field" :
							responseJson.put("field",connectorApi.getApiFieldsJson());
							break;
						default:
							// The param id is parsed only on this branch, so a request for just
							// "display_field" needs no param id.
							responseJson.put("param", connectorApi.getApiParam(Long.parseLong(getParamId())).getCompleteJSON());
							break;
					}
				}
			}
			
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching param details",exception);
		}
	}
	
	private void deleteMulti(String[] paramIds) {
		try {
			// A failed bulk delete is only logged, while a failed single delete below also sets
			// the error result.
			ConnectorProcessor.getInstance(provisionType).deleteApiParams(paramIds);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Bulk delete entities failed", exception);
		}
	}
	
	private void delete(String paramId) {
		try {
			ConnectorProcessor.getInstance(provisionType).deleteApiParam(paramId);
		}
		catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"Delete param failed", exception);
			responseJson.put(RESULT, ERROR);
		}
	}
}
