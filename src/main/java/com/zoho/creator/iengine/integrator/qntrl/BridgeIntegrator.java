/*
 * Client for the bridge endpoints of the service behind QntrlProxy. The constructor resolves the
 * org id once. Each request method then checks that proxyServiceOrgId is non-empty, calls
 * connectAndExecute with the BridgeAPI path built from the org id (and bridge id), and parses the
 * body as JSON only on a SUCCESS status; otherwise it logs and returns null. Each call overwrites
 * the shared responseInfo field. getBridgeOptions reshapes the list from getAllBridges into
 * id-to-name pairs.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.adapter.qntrl.QntrlProxy;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.qntrl.BridgeAPI;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BridgeIntegrator extends QntrlProxy<BridgeAPI>{
  private static final Logger LOG = Logger.getLogger(BridgeIntegrator.class.getName());
  public BridgeIntegrator() throws Exception {

    // The org id is resolved at construction. If it comes back empty, every request method skips
    // the remote call and returns null.
    obtainOrgId();
  }
  
  public static BridgeIntegrator getInstance() throws Exception {
    // Each call builds a new instance, so each one resolves the org id again.
    return new BridgeIntegrator();
  }
  @Resource(method = HttpClientFactory.HttpMethod.GET)
  public JSONObject getBridgeInstallable(JSONObject params) throws Exception {
    if (params != null) {
      // Each key in params becomes a query parameter before the request, so filters travel with
      // the installer request. A null params sends none.
      Iterator<String> paramsItr = params.keys();
      while (paramsItr.hasNext()) {
        String paramName = paramsItr.next();
        setQueryParameter(paramName, params.getString(paramName));
      }
    }
    JSONObject bridgeInstallables = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.GET_BRIDGE_INSTALLER, BridgeAPI.GET_BRIDGE_INSTALLER.get(proxyServiceOrgId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        // The body is parsed only on SUCCESS; a body that is not a JSON object makes the
        // constructor throw instead of returning null.
        bridgeInstallables = new JSONObject(responseInfo.getData());
        LOG.log(Level.INFO, "Fetching bridge installables success");
      } else {
        LOG.log(Level.SEVERE, "Fetching bridge installables failed");
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return bridgeInstallables;
  }
  @Resource(method = HttpClientFactory.HttpMethod.GET)
  public JSONObject getBridgeDetails(String bridgeId) throws Exception {
    JSONObject bridgeDetailsJSON = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.GET_BRIDGE, BridgeAPI.GET_BRIDGE.get(proxyServiceOrgId, bridgeId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        bridgeDetailsJSON = new JSONObject(responseInfo.getData());
        LOG.log(Level.INFO, "Fetching bridge details for id {0} success", bridgeId);
      } else {
        LOG.log(Level.SEVERE, "Fetching bridge details for id {0} failed with null response", bridgeId);
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return bridgeDetailsJSON;
  }
  @Resource(method = HttpClientFactory.HttpMethod.GET)
  public JSONObject getBridgeStatus(String bridgeId) throws Exception {
    JSONObject bridgeStatusJSON = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.GET_BRIDGE_STATUS, BridgeAPI.GET_BRIDGE_STATUS.get(proxyServiceOrgId, bridgeId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        bridgeStatusJSON = new JSONObject(responseInfo.getData());
        LOG.log(Level.INFO, "Fetching bridge status for id {0} success", bridgeId);
      } else {
        LOG.log(Level.SEVERE, "Fetching bridge status for id {0} failed with null response", bridgeId);
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return bridgeStatusJSON;
  }
  @Resource(method = HttpClientFactory.HttpMethod.GET)
  public JSONArray getAllBridges() throws Exception {
    JSONObject bridgeListJSON = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.GET_ALL_BRIDGES, BridgeAPI.GET_ALL_BRIDGES.get(proxyServiceOrgId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        bridgeListJSON = new JSONObject(responseInfo.getData());
        return bridgeListJSON.optJSONArray("bridge_list");
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return null;
  }
  
  /**
   * Reshapes bridges into single-entry objects: bridge_list [{"id":"7","name":"Main"}] becomes
   * [{"7":"Main"}]. A null list gives an empty array, and getString throws if a bridge lacks id or
   * name.
   */
  public JSONArray getBridgeOptions() throws Exception {
    JSONArray bridgeOptions = new JSONArray();
    JSONArray bridges = getAllBridges();
    if (bridges == null) {
      return bridgeOptions;
    }
    for (int i = 0; i < bridges.length(); i++) {
      JSONObject bridge = bridges.getJSONObject(i);
      bridgeOptions.put(new JSONObject().put(bridge.getString("id"), bridge.getString("name")));
    }
    return bridgeOptions;
  }
  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public JSONObject updateBridge(String bridgeId) throws Exception {
    JSONObject updateBridgeJSON = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.UPDATE_BRIDGE, BridgeAPI.UPDATE_BRIDGE.get(proxyServiceOrgId, bridgeId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        updateBridgeJSON = new JSONObject(responseInfo.getData());
        LOG.log(Level.INFO, "update bridge status for id {0} success", bridgeId);
      } else {
        LOG.log(Level.SEVERE, "update bridge status for id {0} failed with null response", bridgeId);
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return updateBridgeJSON;
  }
  @Resource(method = HttpClientFactory.HttpMethod.DELETE)
  public JSONObject deleteBridge(String bridgeId) throws Exception {
    JSONObject deleteBridgeJSON = null;
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      responseInfo = connectAndExecute(BridgeAPI.DELETE_BRIDGE, BridgeAPI.DELETE_BRIDGE.get(proxyServiceOrgId, bridgeId));
      if (responseInfo != null && responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        deleteBridgeJSON = new JSONObject(responseInfo.getData());
        LOG.log(Level.INFO, "delete bridge status for id {0} success", bridgeId);
      } else {
        LOG.log(Level.SEVERE, "delete bridge status for id {0} failed with null response", bridgeId);
      }
    } else {
      LOG.log(Level.SEVERE, "Proxy service org id was empty");
    }
    return deleteBridgeJSON;
  }
}
