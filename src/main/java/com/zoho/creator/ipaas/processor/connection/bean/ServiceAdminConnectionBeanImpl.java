/*
 * Carries out the admin operations by fetching connection, connector and action objects through
 * their getInstance lookups and the current user's connected-action metadata, then delegating to
 * TaskExecutor and the connection and action utility classes. The execution methods build a
 * ServiceModuleQuery, pass it with a connection or authorization to TaskExecutor.execute, and copy
 * chosen fields of the returned IntegResponseInfo into a JSON object. Only deleteConnection and
 * getConnections catch exceptions, logging them and returning a status or partial result. The
 * other methods let failures propagate. The class holds no state besides its logger.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Catered_Connected_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Connected_Action_Configuration;
import com.zoho.creator.entitymodel.appcreator.Connected_Service_Action;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionBasicInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.ipaas.processor.action.ConnectedActionProcessor;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.ServiceAdminConnectionUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.account.AccountConnectedActionMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceAdminConnectionBeanImpl
  implements ServiceAdminConnectionBean
{
  /**
   * Written to only by deleteConnection and getConnections, the two methods that swallow
   * exceptions.
   */
  private static final Logger LOGGER = Logger.getLogger(ServiceAdminConnectionBeanImpl.class.getName());

  /**
   * Yields the system service connection's auth key only when that connection exists and is
   * connected; otherwise it returns null.
   */
  public String getAuthKey(Connections.SystemService systemService)
    throws Exception
  {
    String authToken = null;
    ZCConnection systemConnection = ZCConnection.getInstance(systemService);
    if ((systemConnection != null) && (systemConnection.isConnected())) {
      authToken = systemConnection.getAuthKey();
    }
    return authToken;
  }

  /**
   * Returns null when the system connection is missing, not connected, or has no value for
   * configParam. In every other case it returns the stored value, fetched a second time after the
   * null check.
   */
  public String getConfigParamValue(Connections.SystemService systemService, ConnectionConstants.ConfigParam configParam)
    throws Exception
  {
    String configParamValue = null;
    ZCConnection systemConnection = ZCConnection.getInstance(systemService);
    if ((systemConnection != null) && (systemConnection.isConnected()) && 
      (systemConnection.getConfigParam(configParam) != null)) {
      configParamValue = systemConnection.getConfigParam(configParam);
    }

    return configParamValue;
  }

  /**
   * Lookup by configuration name and the execution itself are left to ActionUtil.
   */
  public JSONObject executeAction(String configurationName, JSONObject actionPayload, JSONObject runtimeinputs, JSONObject searchValues)
    throws Exception
  {
    return ActionUtil.executeAction(configurationName, actionPayload, runtimeinputs, searchValues);
  }

  /**
   * Resolves a chain: config id to action configuration, then catered connected action,
   * connection, connector action, and the action's resource. The results are used without null
   * checks, so every lookup in the chain must resolve.
   */
  public JSONObject executeAction(Long actionConfigid, JSONObject payload, JSONObject runtimeinputs, JSONObject searchValues) throws Exception {
    AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
    Connected_Action_Configuration actionConfig = (Connected_Action_Configuration)actionMeta.getConnectedActionConfigEntity(actionConfigid);
    Catered_Connected_Service_Action cateredConnectedAction = (Catered_Connected_Service_Action)actionMeta.getCateredConnectedActionEntity(actionConfig.getConnectedActionId());
    ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());    
    ZCIntegServiceAction action = connection.getConnector().getActionInstance(cateredConnectedAction.getActionLinkName());  
    ZCConnectorResource resource = action.getResourceInstance();   
    ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
    moduleQuery.setLogNeeded(false);
    moduleQuery.setContext(17);
    moduleQuery.setPayload(payload);
    moduleQuery.transformResponse(false);
    moduleQuery.setRunTimeInputs(runtimeinputs);
    // The stored params string is parsed into JSON and nested under "actual_config_params". With
    // no stored params the query gets null, and a stored string that is not valid JSON makes the
    // JSONObject constructor throw.
    moduleQuery.setConfigParams((actionConfig.getParams() != null) ? new JSONObject().put("actual_config_params", new JSONObject(actionConfig.getParams())) : null);
    moduleQuery.setModuleApiLinkName(resource.getApiLinkName());
    // The fields sent to the API are built by the action from searchValues.
    moduleQuery.setFields(action.getActionFieldJson(searchValues));
    // Maps API link names to labels, using the payload and the action's resource.
    moduleQuery.setApiLinkNameVsLabelName(ActionUtil.getApiVsLabelNameMap(payload, resource));
    IntegResponseInfo responseInfo = TaskExecutor.execute(connection, action, moduleQuery);
    // Reports the data, the raw response, the status code, the headers and the transformed
    // payload. org.json drops a key whose value is null, so absent parts are left out rather than
    // set to null.
    JSONObject responseJSON = new JSONObject();
    responseJSON.put("data", responseInfo.getData());
    responseJSON.put("raw_data", responseInfo.getRawResponse());
    responseJSON.put("status_code", responseInfo.getStatusCode());
    responseJSON.put("headers", responseInfo.getResponseHeaders());
    responseJSON.put("transformed_payload", responseInfo.getTransformedPayload());
    return responseJSON;
  }

  /**
   * Finds the connector's connected-service id by querying the Catered_Connected_Service table on
   * LINK_NAME. It then walks that service's catered actions and each action's child
   * configurations, adding one JSON entry per configuration, so a service with no actions yields
   * an empty array.
   */
  public JSONArray listConnectedActions(String connectorLinkName) throws Exception
  {
    JSONArray connectedActions = new JSONArray();
    SelectQuery cateredConnectedServiceQry = new SelectQueryImpl(new Table("Catered_Connected_Service"));
    cateredConnectedServiceQry.addSelectColumn(new Column("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
    Criteria cateredConnectedServiceCri = ZCCriteria.get(new Column("Catered_Connected_Service", "LINK_NAME"), connectorLinkName, 0);
    cateredConnectedServiceQry.setCriteria(cateredConnectedServiceCri);
    DataObject cateredConnectedServicesDObj = DataAccess.get(cateredConnectedServiceQry);
    // Only the first matching row is read, and it is used without a check, so connectorLinkName
    // must match an existing row.
    Row cateredConnectedServiceRow = cateredConnectedServicesDObj.getRow("Catered_Connected_Service");
    Long connectedServiceId = cateredConnectedServiceRow.getLong("CONNECTED_SERVICE_ID");
    AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
    Iterator<Catered_Connected_Service_Action> connectedActionItr = actionMeta.getCateredConnectedActionEntities(connectedServiceId);
    while (connectedActionItr.hasNext()) {
      Catered_Connected_Service_Action cateredConnectedAction = (Catered_Connected_Service_Action)connectedActionItr.next();
      Connected_Service_Action connectedAction = cateredConnectedAction.getConnectedActionIdBean();
      // Only configurations that pass the typeEqual(1) filter are listed; the others under the
      // same action are skipped.
      Iterator<Connected_Action_Configuration> actionConfigItr = connectedAction.getChildEntities("Connected_Action_Configuration", "CONNECTED_ACTION_ID", Connected_Action_Configuration.typeEqual(1));
      while (actionConfigItr.hasNext()) {
        JSONObject configuration = new JSONObject();
        Connected_Action_Configuration actionConfig = (Connected_Action_Configuration)actionConfigItr.next();
        ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());
        // The name is read from the standalone configuration entity for the same config id, not
        // from actionConfig itself.
        configuration.put("configuration_name", actionMeta.getStandaloneConnectedActionConfigEntity(actionConfig.getActionConfigId()).getConfigurationName());
        // The id is written as a string, matching the action_config_id value configureAction
        // returns.
        configuration.put("action_config_id", actionConfig.getActionConfigId().toString());
        configuration.put("connection", connection.getDisplayName());
        // The action's display name comes from the connection's connector, looked up by the
        // catered action's link name.
        configuration.put("action", connection.getConnector().getActionInstance(cateredConnectedAction.getActionLinkName()).getDisplayName());
        connectedActions.put(configuration);
      }
    }
    return connectedActions;
  }

  /**
   * Resolves the action through the named connection's connector and stores a new configuration
   * for it via ConnectedActionProcessor. It returns the new id as a string, together with the
   * configuration name it was given.
   */
  public JSONObject configureAction(String actionLinkName, String connectionLinkName, JSONObject configParams, String configurationName) throws Exception
  {
    ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
    ZCConnector connector = connection.getConnector();
    ZCIntegServiceAction action = connector.getActionInstance(actionLinkName);
    Long actionConfigId = ConnectedActionProcessor.createActionConfig(action, connection.getConnectionId(), configParams, configurationName);
    JSONObject actionJson = new JSONObject();
    actionJson.put("action_config_id", actionConfigId.toString());
    actionJson.put("configuration_name", configurationName);
    return actionJson;
  }

  /**
   * Runs the connector API with id apiId under the named connection's primary authorization.
   * Unlike executeAction, this query transforms the response and carries a paging cursor.
   */
  public JSONObject executeApi(Long apiId, JSONObject input, JSONObject runtimeinputs, String cursor, String connectionLinkName) throws Exception
  {
    ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
    moduleQuery.setCursor(cursor);
    moduleQuery.setLogNeeded(false);
    moduleQuery.setRunTimeInputs(runtimeinputs);
    moduleQuery.setContext(18);
    moduleQuery.setPayload(input);
    moduleQuery.transformResponse(true);
    ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
    ZCConnector connector = connection.getConnector();
    // Used without a null check, so the connection must have a primary connected authorization. It
    // supplies both the user id set on the query and the credentials passed to execute.
    ConnectionAuthInfo primaryAuthorization = connection.getPrimaryConnectedAuthorization();
    moduleQuery.setConnection(connection);
    moduleQuery.setCurrentUserId(primaryAuthorization.getUserId());
    IntegResponseInfo responseInfo = TaskExecutor.execute(primaryAuthorization, connector.getAPIInstance(apiId), moduleQuery,connector);
    JSONObject responseJson = new JSONObject();
    responseJson.put("data", responseInfo.getData());
    // Holds the next page's cursor; when there is none the value is null and org.json omits the
    // key.
    responseJson.put("record_cursor", responseInfo.getNextCursorKey());
    // Any response status other than SUCCESS is reported as "error".
    responseJson.put("status", responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS ? "success" : "error");
    return responseJson;
  }

  /**
   * Uses the same config-to-action lookup chain as executeAction, with the same need for every
   * step to resolve. It then returns the action's field definitions, its API params and its action
   * type value.
   */
  public JSONObject getConnectedActionElements(Long actionConfigId) throws Exception
  {
    AccountConnectedActionMeta actionMeta = Util.getUserMetaInstance().getConnectedActions();
    Connected_Action_Configuration actionConfig = (Connected_Action_Configuration)actionMeta.getConnectedActionConfigEntity(actionConfigId);
    Catered_Connected_Service_Action cateredConnectedAction = (Catered_Connected_Service_Action)actionMeta.getCateredConnectedActionEntity(actionConfig.getConnectedActionId());
    ZCConnection connection = ZCConnection.getInstance(actionConfig.getConnectionId());
    ZCIntegServiceAction action = connection.getConnector().getActionInstance(cateredConnectedAction.getActionLinkName());
    JSONObject actionElements = new JSONObject();
    JSONArray fieldArray = new JSONArray();
    Iterator<ResourceFieldInfo> fieldItr = action.getActionFields().iterator();
    while (fieldItr.hasNext()) {
      // Each field is added in the complete JSON form supplied by ResourceFieldInfo.
      fieldArray.put(((ResourceFieldInfo)fieldItr.next()).getCompleteJSON());
    }
    actionElements.put("fields", fieldArray);
    actionElements.put("params", action.getActionApiParams());
    actionElements.put("action_type", action.getActionType().getValue());
    return actionElements;
  }

  /**
   * Creates a connection for a public connector, marked as not user based and not yet connected.
   * It then authorizes the connection in the production environment with the service-admin scope
   * and returns the result of createAuthorization.
   */
  public JSONObject createConnection(String connectionName, String connectorLinkName, JSONObject authParams) throws Exception
  {
    ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
    ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
    connectionInfo.setDisplayName(connectionName);
    connectionInfo.setConnector(connector);
    connectionInfo.setUserBased(false);
    connectionInfo.setConnected(false);
    // The connector's permission type picks what the connection is granted: all its actions for
    // ACTIONS, its service scopes for SCOPES, and nothing for any other type.
    switch (connector.getPermissionType()) {
    case ACTIONS:
      connectionInfo.setConnectedActions(connector.getActionPermissions().getActions());
      break;
    case SCOPES:
      connectionInfo.setConnectedScopes(connector.getScopePermissions().getServiceScopes());
    }

    // The connection is created before auth info and environment are set. Those are added to the
    // same connectionInfo afterwards, for createAuthorization alone to use.
    ZCConnection connection = ConnectionOperationUtil.createConnection(connectionInfo, null, false);
    ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
    connectionAuthInfo.setAuthInfo(authParams);
    connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
    connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
    return ConnectionOperationUtil.createAuthorization(connection, connectionInfo, null, ServiceAdminConnectionUtil.CREATOR_SERVICE_ADMIN_SCOPE_ID);
  }

  /**
   * Authorizes an existing connection again, in the production environment and with the
   * service-admin scope. It reuses the connection's primary authorization object and replaces that
   * object's auth info with authParams.
   */
  public JSONObject authorizeConnection(String connectionLinkName, JSONObject authParams) throws Exception
  {
    ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
    ConnectionInfo connectionInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
    connectionInfo.setConnector(connection.getConnector());
    connectionInfo.setUserBased(false);
    connectionInfo.setConnected(false);
    // Used without a null check, so the connection must already have a primary connected
    // authorization.
    ConnectionAuthInfo connectionAuthInfo = connection.getPrimaryConnectedAuthorization();
    connectionAuthInfo.setAuthInfo(authParams);
    connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
    connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
    return ConnectionOperationUtil.createAuthorization(connection, connectionInfo, null, ServiceAdminConnectionUtil.CREATOR_SERVICE_ADMIN_SCOPE_ID);
  }

  /**
   * Returns {"status":"SUCCESS"} when the delete call completes. On any exception it logs the
   * error and the link name and returns "FAILURE" instead of throwing.
   */
  public JSONObject deleteConnection(String connectionLinkName) throws Exception
  {
    JSONObject response = new JSONObject();
    try
    {
      ConnectionOperationUtil.deleteConnection(connectionLinkName);
      response.put("status", "SUCCESS");
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
      LOGGER.log(Level.SEVERE, "ADMIN TOOL : Exception occurred while deleting the connection. Connection Link Name : {0}", connectionLinkName);
      response.put("status", "FAILURE");
    }
    return response;
  }

  /**
   * Collects each connection built on the connector's version and serializes it with the
   * authorized_account field. Any exception is logged and ends the loop, so the result holds
   * whatever entries were added before the failure, down to an empty "connections" array.
   */
  public JSONObject getConnections(String connectorLinkName)
  {
    JSONArray connectionJson = new JSONArray();
    try
    {
      List<String> fields = new ArrayList();
      fields.add("authorized_account");
      // Only basic infos are listed here, so each connection is loaded again by id to build its
      // JSON.
      List<ConnectionBasicInfo> connectionList = ZCConnections.getInstance().fetchByConnector(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName).getVersionId());
      if ((connectionList != null) && (connectionList.size() > 0))
      {
        for (ConnectionBasicInfo connectionInfo : connectionList) {
          connectionJson.put(ZCConnection.getInstance(connectionInfo.getConnectionId()).getJSON(fields));
        }
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while fetching connections", e);
    }
    return new JSONObject().put("connections", connectionJson);
  }
}
