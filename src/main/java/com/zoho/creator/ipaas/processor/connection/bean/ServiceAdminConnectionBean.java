/*
 * Declares the operations an admin tool uses on integration connections. They read a system
 * service's auth key or config param, run configured actions or connector APIs, list and configure
 * connected actions, and create, authorize, delete and list connections. Results come back as
 * strings or org.json objects and arrays, and every method is declared to throw Exception.
 */
package com.zoho.creator.ipaas.processor.connection.bean;

import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ServiceAdminConnectionBean
{
  public String getAuthKey(Connections.SystemService systemService)
    throws Exception;

  public String getConfigParamValue(Connections.SystemService systemService, ConnectionConstants.ConfigParam configParam)
    throws Exception;

  /**
   * The two executeAction overloads choose the action configuration either by its configuration
   * name or by its numeric id.
   */
  public JSONObject executeAction(String configurationName, JSONObject actionPayload, JSONObject runtimeinputs, JSONObject searchValues) 
    throws Exception;

  JSONObject executeAction(Long actionConfigid, JSONObject payload, JSONObject runtimeinputs, JSONObject searchValues) throws Exception;

  public JSONArray listConnectedActions(String connectorLinkName)
    throws Exception;

  public JSONObject configureAction(String actionLinkName, String connectionLinkName, JSONObject configParams, String configurationName)
    throws Exception;

  /**
   * cursor selects a page of API results, and connectionLinkName chooses the connection whose
   * primary authorization the call runs under.
   */
  public JSONObject executeApi(Long apiId, JSONObject input, JSONObject runtimeinputs, String cursor, String connectionLinkName)
    throws Exception;

  public JSONObject getConnectedActionElements(Long actionConfigId)
    throws Exception;

  public JSONObject createConnection(String connectionName, String connectorLinkName, JSONObject authParams)
    throws Exception;

  public JSONObject authorizeConnection(String connectionLinkName, JSONObject authParams)
    throws Exception;

  public JSONObject deleteConnection(String connectionLinkName)
    throws Exception;

  public JSONObject getConnections(String connectorLinkName)
    throws Exception;
}
