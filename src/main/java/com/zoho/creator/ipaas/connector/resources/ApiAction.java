/*
 * Serves create, update, delete and fetch requests for a connector's APIs, using the same dispatch
 * as the action handler. The body key "api_all" selects a bulk path and "api" a single one, while
 * an all-digit entity reference selects a single delete over a comma-split bulk delete. A single
 * update also acts as a mapping operation: depending on which key the body carries, it links an
 * API to an action, to scopes, or to pagination settings. Reads return the API's JSON together
 * with connector-level details such as the logo URL and display name. Each helper catches and logs
 * its own exceptions rather than rethrowing them.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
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

public class ApiAction extends ActionExecutor {
  
  private static final Logger LOGGER = Logger.getLogger(ApiAction.class.getName());
  
  @Override
  public void create() throws JSONException, IOException {
    // A body that lacks both "api_all" and "api" makes getJSONObject throw out of create, because
    // parsing happens outside any try block.
    JSONObject apiInput = new JSONObject(new JSONTokener(request.getInputStream()));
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
    // For example, "7" deletes one API, while "7,8" is split into ["7","8"] for a bulk delete.
    if(StringUtils.isNumeric(api)){
      delete(api);
    }
    else{
      deleteMulti(api.split(","));
    }
  }
  
  private void createAll(JSONArray apiInputs) {
    try {
      ConnectorInfo connectorInfo = new ConnectorInfo();
      // The version id is resolved once for the whole batch. API DTOs are built without a resource
      // id, unlike action DTOs.
      connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
      List<ApiInfo> apiList = new ArrayList<>();
      for (Object api : apiInputs) {
        // A non-object element throws inside the try, so addApis is never reached and the result
        // is set to ERROR.
        apiList.add(ConnectorUtil.populateApiDto((JSONObject) api));
      }
      connectorInfo.setApis(apiList);
      ConnectorProcessor.getInstance(provisionType).addApis(connectorInfo);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Api addition failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }
  
  private void createOne(JSONObject apiInput) {
    try {
      ConnectorProcessor.getInstance(provisionType).addApi(ConnectorUtil.populateApiDto(apiInput), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Api addition failed", exception);
    }
  }
  
  private void updateMulti(JSONArray apiInputs) {
    try {
      ConnectorInfo connectorInfo = new ConnectorInfo();
      connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
      List<ApiInfo> apiList = new ArrayList<>();
      for (Object api : apiInputs) {
        // Builds the same DTO list as createAll but hands it to updateApis, and failures here are
        // only logged.
        apiList.add(ConnectorUtil.populateApiDto((JSONObject) api));
      }
      connectorInfo.setApis(apiList);
      ConnectorProcessor.getInstance(provisionType).updateApis(connectorInfo);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Api update failed", exception);
    }
  }
  
  private void updateOne(JSONObject apiInput) {
    try {
      // Branches are tried in order: "action_id", then "scope_id", then "pagination_type", and
      // finally a full update. The first of these keys present decides what happens.
      if (apiInput.has("action_id")) {
        // "is_primary" and "sequence_number" are required here. getBoolean and getInt throw when
        // either is missing, and the catch turns that into an ERROR result.
        boolean isPrimary = apiInput.getBoolean("is_primary");
        int seqNum = apiInput.getInt("sequence_number");
        ConnectorProcessor.getInstance(provisionType).addActionApiMapping(apiInput.getLong("action_id"), Long.parseLong(getApiId()), isPrimary, seqNum);
        // For the primary API, after the action link is stored, the fields of the resource named
        // by "resource_id" are copied into the API's field mapping.
        if(isPrimary){
          Long entityId = apiInput.getLong("resource_id");
          List<ResourceFieldInfo> fields = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getResourceInstance(entityId).getResourceFields();
          ConnectorProcessor.getInstance(provisionType).addApiFieldMapping(Long.parseLong(getApiId()), fields);
        }
      }
      else if(apiInput.has("scope_id")){
        // Every entry of "scope_id" must be a number. The ids are collected in array order and
        // mapped in one call.
        JSONArray scopesArray = apiInput.getJSONArray("scope_id");
        List<Long> scopeList = new ArrayList<>();
        for (int i = 0; i < scopesArray.length(); i++) {
          scopeList.add(scopesArray.getLong(i));
        }
        ConnectorProcessor.getInstance(provisionType).addApiScopeMapping(Long.valueOf(Long.parseLong(getApiId())), scopeList);
      } else if(apiInput.has("pagination_type")) {
        // optInt falls back to 0, so {"pagination_type":2} with no "max_limit" sets type 2 and
        // limit 0.
        int type = apiInput.optInt("pagination_type");
        int limit = apiInput.optInt("max_limit"); 
        ConnectorProcessor.getInstance(provisionType).setApiPaginationLimit(Long.parseLong(getApiId()), type, limit);
      } 
      else {
        ApiInfo apiInfo = ConnectorUtil.populateApiDto(apiInput);
        // For a full update, the API id comes from the request rather than from the body.
        apiInfo.setApiId(Long.parseLong(getApiId()));
        ConnectorProcessor.getInstance(provisionType).updateApi(apiInfo,ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
  
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Api update failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }
  
  @Override
  public void fetchAll() {
    try {
      ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
      // Lists every API of the connector together with the connector's logo URL and display name.
      responseJson.put("api", connector.getApisJson());
      responseJson.put("logo_url", connector.getLogoUrl());
      responseJson.put("display_name", connector.getDisplayName());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching entities", exception);
    }
  }
  
  @Override
  public void fetch() {
    try{
      ZCConnector connector = ZCConnector.getInstance(provisionType, getConnectorLinkName());
      ZCConnectorApi connectorApi = connector.getAPIInstance(Long.valueOf(Long.parseLong(getApiId())));
      String fields = request.getParameter("fields");
      // Extra parts are chosen by "fields", and unknown names are ignored. These keys are added
      // alongside the output below, never in place of it.
      if(fields != null){
        String[] fieldArr = fields.split(",");
        for(int index=0; index < fieldArr.length; index++){
          switch(fieldArr[index]){
            case "display_field":
              responseJson.put("field", connectorApi.getApiFieldsJson());
              break;
              
            case "pagination":
              responseJson.put("pagination", connectorApi.getApiPaginationJson());
              break;
          } 
        }
      } 
      // Boolean.parseBoolean accepts "true" in any letter case, and then only the scopes are
      // added. Otherwise the complete API JSON and the connector details are returned. For
      // "?fields=pagination&filter_scopes=true", the response holds "pagination" and "scope".
      if(request.getParameter("filter_scopes") != null && Boolean.parseBoolean(request.getParameter("filter_scopes"))){
        responseJson.put("scope",connectorApi.getApiScopesJson());
      } 
      else {
        responseJson.put("api",connectorApi.getCompleteJSON());
        responseJson.put("logo_url", connector.getLogoUrl());
        responseJson.put("display_name", connector.getDisplayName());
        responseJson.put("link_name", connector.getLinkName());
        // "auth_type" holds the value of the connector's authentication setting.
        responseJson.put("auth_type", connector.getAuthentication().getValue());
      }
  } catch(Exception exception){
      LOGGER.log(Level.SEVERE, "Error occured while fetching api details", exception);
    }
  }

  private void deleteMulti(String[] apiIds){
    try {
      // The ids are passed as split strings, and a failure here is only logged.
      ConnectorProcessor.getInstance(provisionType).deleteApis(apiIds);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Bulk delete entities failed", exception);
    }
  }
  
  private void delete(String apiId){
    try {
      // The id string is passed to the processor without being parsed.
      ConnectorProcessor.getInstance(provisionType).deleteApi(apiId);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Delete api failed", exception);
    }
  }
}
