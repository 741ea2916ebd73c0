/*
 * Creates and deletes the proxy-service message tied to a connection. createMessage posts a map
 * built from the connector and the connection's bridge_id, then stores the returned event_id as
 * "message_id" in the connection's config params; QntrlApiExecutor later updates that message with
 * the real task. The no-argument constructor runs obtainOrgId(), while the String constructor
 * takes the org id as given. Each operation does nothing when that id is empty.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.adapter.qntrl.QntrlProxy;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.qntrl.MessageAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MessageIntegrator extends QntrlProxy<MessageAPI> {

  private static final Logger LOGGER = Logger.getLogger(MessageIntegrator.class.getName());

  public static MessageIntegrator getInstance() throws Exception {
    MessageIntegrator messageIntegrator = new MessageIntegrator();
    return messageIntegrator;
  }

  /**
   * Lets a caller that already holds the org id skip the obtainOrgId() lookup.
   */
  public static MessageIntegrator getInstance(String proxyServiceOrgId) throws Exception {
    MessageIntegrator messageIntegrator = new MessageIntegrator(proxyServiceOrgId);
    return messageIntegrator;
  }

  public MessageIntegrator() throws Exception {
    obtainOrgId();
  }

  /**
   * The id is not checked; null or empty makes every operation a no-op.
   */
  public MessageIntegrator(String proxyServiceOrgId) throws Exception {
    this.proxyServiceOrgId = proxyServiceOrgId;
  }

  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public void createMessage(ConnectionInfo connectionInfo) throws Exception {
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      setRequestParams(getCreateMessageMap(connectionInfo));
      this.responseInfo = connectAndExecute(MessageAPI.CREATE_MESSAGE, MessageAPI.CREATE_MESSAGE.get(new String[]{proxyServiceOrgId}));
      // A non-SUCCESS status is logged and thrown, leaving the config params unchanged.
      if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
        LOGGER.log(Level.SEVERE, "Exception occured while creating message - {0}", responseInfo.getData());
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.countryerror");
        throw resourceException;
      }
      JSONObject responseJSON = new JSONObject(responseInfo.getData());
      JSONObject configParams = connectionInfo.getConfigParams() != null ? connectionInfo.getConfigParams() : new JSONObject();
      // getString throws if event_id is missing, so a success reply without it still fails here.
      configParams.put("message_id", responseJSON.getString("event_id"));
      connectionInfo.setConfigParams(configParams);
    }
  }

  /**
   * Requires non-null config params; a missing bridge_id is sent as an empty server_id through
   * optString.
   */
  private Map<String, String> getCreateMessageMap(ConnectionInfo connectionInfo) {
    ZCConnector connector = connectionInfo.getConnector();
    Map<String, String> params = new HashMap();
    params.put("name", connectionInfo.getConnectionId() + " - Message - " + System.currentTimeMillis());
    params.put("server_id", connectionInfo.getConfigParams().optString("bridge_id"));
    params.put("type", "1");
    // Data starts as an empty JSON object; QntrlApiExecutor later sends the task in this field
    // with UPDATE_MESSAGE.
    params.put("data", "{}");
    // jdbc uses the connector's service link name as module_name, http uses "httptask", and any
    // other link name sends neither module_name nor service_name.
    switch (connector.getApiLinkName()) {
      case "jdbc": {
        params.put("module_name", connector.getServiceLinkName());
        params.put("service_name", "ZohoCreator");
        break;
      }
      case "http":
        params.put("module_name", "httptask");
        params.put("service_name", "ZohoCreator");
        break;
    }
    return params;
  }

  /**
   * Always returns null; the reply is kept only in responseInfo and its status is not checked
   * here.
   */
  @Resource(method = HttpClientFactory.HttpMethod.DELETE)
  public JSONObject deleteMessage(String messageId) throws Exception {
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      this.responseInfo = connectAndExecute(MessageAPI.DELETE_MESSAGE, MessageAPI.DELETE_MESSAGE.get(new String[]{proxyServiceOrgId, messageId}));
    }
    return null;
  }

}
