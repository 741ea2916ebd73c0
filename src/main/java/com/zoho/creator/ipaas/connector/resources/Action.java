/*
 * Handles create, update, delete and fetch requests for connector actions by turning a JSON
 * request body or a request id into calls on ConnectorProcessor and reads from ZCConnector. Each
 * public entry point parses its input once and picks a single or a bulk path. A body with
 * "action_all" goes to a bulk helper, and otherwise the "action" object goes to a single helper.
 * Deletes choose their path by whether the entity reference is all digits. Each helper resolves
 * the processor and connector from the inherited provisionType and the connector link name, and
 * catches and logs its own exceptions instead of rethrowing them.
 */
package com.zoho.creator.ipaas.connector.resources;

import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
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

/**
 * The request, responseJson, provisionType and the id getters used below are inherited from
 * ActionExecutor.
 */
public class Action extends ActionExecutor {

  private static final Logger LOGGER = Logger.getLogger(Action.class.getName());
  
  @Override
  public void create() throws JSONException, IOException {
    // The whole body is read as one JSON object. The try blocks sit only in the helpers, so when
    // "action_all" is absent and "action" is also missing, getJSONObject throws JSONException out
    // of create.
    JSONObject actionInput = new JSONObject(new JSONTokener(request.getInputStream()));
    if(actionInput.has("action_all")){
      createAll(actionInput.getJSONArray("action_all"));
    }
    else{
      createOne(actionInput.getJSONObject("action"));
    }
  }
  
  @Override
  public void update() throws Exception {
    JSONObject actionInput = new JSONObject(new JSONTokener(request.getInputStream()));
    // This uses the same dispatch as create: when both keys are present, "action_all" wins.
    if(actionInput.has("action_all")){
      updateMulti(actionInput.getJSONArray("action_all"));
    }
    else{
      updateOne(actionInput.getJSONObject("action"));
    }
  }

  @Override
  public void delete() throws Exception {
    String action = getEntityReference();
    // An all-digit reference such as "42" is treated as one id. Anything else, such as "42,43", is
    // split on commas into ["42","43"] and deleted in bulk.
    if(StringUtils.isNumeric(action)){
      delete(action);
    }
    else{
      deleteMulti(action.split(","));
    }
  }
  
  private void createAll(JSONArray actionInputs) {
    try {
      ConnectorInfo connectorInfo = new ConnectorInfo();
      // The connector version id is looked up once and shared by every action in the batch.
      connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
      List<ServiceActionInfo> actionInfoList = new ArrayList<>();
      for (Object action : actionInputs) {
        // Each array element must be a JSON object. Any other element throws ClassCastException,
        // which the catch below turns into an ERROR result, and addActions is then never reached.
        actionInfoList.add(ConnectorUtil.populateActionDto((JSONObject) action, Long.valueOf(Long.parseLong(getResourceId()))));
      }
      connectorInfo.setActions(actionInfoList);      
      ConnectorProcessor.getInstance(provisionType).addActions(connectorInfo);
      responseJson.put(RESULT, SUCCESS);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Action addition failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }
  
  private void createOne(JSONObject actionInput) {
    try {
      // Builds the action DTO for the current resource id and adds it under the connector's
      // version in a single call.
      ConnectorProcessor.getInstance(provisionType).addAction(ConnectorUtil.populateActionDto(actionInput, Long.parseLong(getResourceId())), ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Action addition failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }

  private void updateMulti(JSONArray actionInputs) {
    try {
      ConnectorInfo connectorInfo = new ConnectorInfo();
      connectorInfo.setVersionId(ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
      List<ServiceActionInfo> actionList = new ArrayList<>();
      for (Object action : actionInputs) {
        JSONObject actionJson = (JSONObject) action;
        // Elements carrying "api_id" are config-parameter mappings. Each is upserted immediately
        // with its own processor call and is not added to the batch list.
        if (actionJson.has("api_id")) {
          Long apiId = actionJson.getLong("api_id");
          // The parameter object is looked up on the connector's API instance by "param_id".
          // "field_id" is optional and is passed as null when absent.
          ConnectorProcessor.getInstance(provisionType).upsertActionConfigParams(actionJson.getLong("action_id"), apiId, actionJson.getInt("sequence_number"), actionJson.optLongObject("field_id", null),
              ZCConnector.getInstance(provisionType, getConnectorLinkName()).getAPIInstance(apiId).getApiParam(actionJson.getLong("param_id")));
        } else {
          actionList.add(ConnectorUtil.populateActionDto(actionJson, Long.valueOf(Long.parseLong(getResourceId()))));
        }
      }
      // The remaining elements go out together in one updateActions call after the loop, so the
      // upserts above have already taken effect even if this call fails.
      connectorInfo.setActions(actionList);
      ConnectorProcessor.getInstance(provisionType).updateActions(connectorInfo);
    } catch (Exception exception) {
      // Failures here are logged, and no ERROR result is put into responseJson.
      LOGGER.log(Level.SEVERE, "Action update failed", exception);
    }
  }

  private void updateOne(JSONObject actionInput) {
    try {
      // Keys are checked in order, "api_id" first and then "action_config_id", so a body that has
      // both only removes the action-API mapping.
      if (actionInput.has("api_id")) {
        ConnectorProcessor.getInstance(provisionType).removeActionApiMapping(actionInput.getLong("action_id"), actionInput.getLong("api_id")); 
      }
      else if(actionInput.has("action_config_id")){
        // optLong yields 0 when the value is not a number.
        ConnectorProcessor.getInstance(provisionType).removeActionConfigMapping(actionInput.optLong("action_config_id"));
      }
      else {
        ServiceActionInfo actionInfo = ConnectorUtil.populateActionDto(actionInput, Long.parseLong(getResourceId()));
        // For a full update, the action id is taken from the request rather than from the body.
        actionInfo.setActionId(Long.parseLong(getActionId()));
        ConnectorProcessor.getInstance(provisionType).updateAction(actionInfo,ZCConnector.getInstance(provisionType, getConnectorLinkName()).getVersionId());
  
      }
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Action update failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }
  
  @Override
  public void fetchAll() {
    try {
      // Puts every action of the resource named by the request's resource id under the "action"
      // key.
      responseJson.put("action", ZCConnector.getInstance(provisionType, getConnectorLinkName()).getResourceInstance(Long.valueOf(Long.parseLong(getResourceId()))).getResourceActions());
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Error occured while fetching actions", exception);
    }
  }
  
  @Override
  public void fetch() {
    try{
      String fields = request.getParameter("fields");
      ZCIntegServiceAction actionInstance = ZCConnector.getInstance(provisionType, getConnectorLinkName()).getActionInstance(Long.valueOf(Long.parseLong(getActionId())));
      JSONObject actionJson = new JSONObject();
      // When a "fields" list is given, only the named parts are returned. For example,
      // "?fields=api,link_name" yields {"api":…, "link_name":…}. Unknown names are skipped, and
      // "config_param" and "param" both fill the "param" key.
      if(fields != null){
        String[] fieldArr = fields.split(",");
        for(int index=0; index < fieldArr.length; index++){
          switch(fieldArr[index]){
          case "api":
            actionJson.put("api", actionInstance.getApiJson());
            break;
            
          case "config_param":  
          case "param":
            actionJson.put("param", actionInstance.getActionConfigParams());
            break;
            
          case "display_name":
            actionJson.put("display_name", actionInstance.getDisplayName());
            break;
            
          case "link_name":
            actionJson.put("link_name", actionInstance.getLinkName());
            break;
         
          case "action_config":
            actionJson.put("action_config", actionInstance.getActionConfigFields());
            break;
            
          case "payload_field":
            actionJson.put("payload_field", actionInstance.getActionFieldJson());
            break;
          } 
        }
      }
      else {
        // Without "fields", the action's basic JSON replaces the empty object.
        actionJson = actionInstance.getBasicJSON();
      }
      responseJson.put("action",actionJson);
    } catch(Exception exception){
      LOGGER.log(Level.SEVERE, "Error occured while fetching action details", exception);
      responseJson.put(RESULT, ERROR);
    }
  }

  private void deleteMulti(String[] actionIds){
    try {
      // The split id strings are passed as they are, without checking that each one is numeric.
      ConnectorProcessor.getInstance(provisionType).deleteActions(actionIds);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Bulk delete actions failed", exception);
    }
  }

  private void delete(String actionId){
    try {
      ConnectorProcessor.getInstance(provisionType).deleteAction(actionId);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Delete action failed", exception);
      responseJson.put(RESULT, ERROR);
    }
  }
}
