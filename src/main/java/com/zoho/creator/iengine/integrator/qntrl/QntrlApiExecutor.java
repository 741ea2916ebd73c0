/*
 * Forwards a connector call through a proxy service as a message update, then turns the proxy's
 * reply back into a response record. updateMessage packs either JDBC request parameters or a full
 * HTTP request description, plus a credential name, into a JSON "data" parameter. It sends that to
 * the update-message endpoint built from the org id and the connection's message id. It also keeps
 * the executor in a field, which formatResponse reads to parse the reply by the same connector
 * link name, so updateMessage must run before formatResponse.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.adapter.qntrl.QntrlProxy;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.Executor;
import com.zoho.creator.iengine.executor.proxied.ProxiedExecutionManager;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.qntrl.MessageAPI;
import com.zoho.creator.iengine.util.ConnectionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class QntrlApiExecutor extends QntrlProxy<MessageAPI> implements ProxiedExecutionManager {
  private Executor executor;
  private static final Logger LOGGER = Logger.getLogger(QntrlApiExecutor.class.getName());

  /**
   * Resolves the org id at construction; if it stays empty, updateMessage sends nothing.
   */
  public QntrlApiExecutor() throws Exception {
    obtainOrgId();
  }

  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public IntegResponseInfo updateMessage(Executor executor) throws Exception {
    // Stored for formatResponse, which runs after the request and reads the connector through this
    // field.
    this.executor = executor;
    // Without an org id no request is made, and whatever responseInfo currently holds is returned.
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      ZCConnector connector = executor.getProxiedConnection().getConnector();
      JSONObject taskDetailsJson = new JSONObject();
      JSONObject params = new JSONObject();
      // Link names other than "jdbc" and "http" match no case, leaving task_details empty and
      // task_name unset, yet the message is still sent.
      switch (connector.getApiLinkName()) {
        case "jdbc":
          Map<String, String> reqParams = executor.getRequestParams();
          // Each request parameter is copied as a flat string entry, so {"query":"select 1"}
          // becomes task_details {"query":"select 1"}.
          for (Iterator<String> keys = reqParams.keySet().iterator(); keys.hasNext();) {
            String key = keys.next();
            taskDetailsJson.put(key, reqParams.get(key));
          }
          params.put("task_name", connector.getServiceLinkName());
          break;
        case "http":
          ZCConnectorApi api = executor.getProxiedApi();
          taskDetailsJson.put("method", api.getApiType().getId());
          taskDetailsJson.put("headers", new JSONObject(executor.getHeaderMap()));
          taskDetailsJson.put("query_params", new JSONObject(executor.getQueryParams()));
          taskDetailsJson.put("request_params", new JSONObject(executor.getRequestParams()));
          taskDetailsJson.put("request_body", executor.getRequestBody());
          taskDetailsJson.put("content_type", api.getApiContentType().getId());
          taskDetailsJson.put("body_type", api.getBodyType().getId());
          taskDetailsJson.put("url", executor.getApiUrl());
          params.put("task_name", "http");
          break;
      }
      JSONObject credentialJson = new JSONObject();
      credentialJson.put("name", executor.getConnectionAuthInfo().getProxiedAuthId());
      params.put("credential", credentialJson);
      params.put("task_details", taskDetailsJson);
      // The outer form carries the whole JSON payload serialized under "data", the target server
      // from the connection's bridge id, and a fixed type of "1".
      Map<String, String> reqParams = new HashMap();
      reqParams.put("data", params.toString());
      reqParams.put("server_id", executor.getProxiedConnection().getConfigParam(ConnectionConstants.ConfigParam.BRIDGE_ID));
      reqParams.put("type", "1");
      setRequestParams(reqParams);
      String messageId = executor.getProxiedConnection().getConfigParam(ConnectionConstants.ConfigParam.MESSAGE_ID);
      // The endpoint path is filled with the org id first and the message id second.
      return connectAndExecute(MessageAPI.UPDATE_MESSAGE, MessageAPI.UPDATE_MESSAGE.get(new String[]{proxyServiceOrgId, messageId}));
    }
    return responseInfo;
  }

  public IntegResponseInfo executeApi(Executor executor) throws Exception {
    return updateMessage(executor);
  }

  @Override
  public void formatResponse(HttpClientResponse httpResp) {
    // A fresh record is made on each call; with a null response it stays empty and no status is
    // set.
    responseInfo = new IntegResponseInfo();
    if (httpResp != null) {
      String response = null;
      try {
        response = httpResp.getResponse();
        JSONObject responseJson = new JSONObject(response);
        switch (executor.getProxiedConnection().getConnector().getApiLinkName()) {
          case "jdbc":
            // A reply without state_name is passed through unchanged as the data.
            if (responseJson.has("state_name")) {
              String state = responseJson.getString("state_name");
              if (state.equalsIgnoreCase("error")) {
                JSONObject errorJson = new JSONObject();
                errorJson.put("message", responseJson.opt("error"));
                errorJson.put("status", "error");
                // For example, {"state_name":"Error","error":"timeout"} becomes
                // {"message":"timeout","status":"error"}; the state check ignores case.
                response = errorJson.toString();
              } else {
                // A missing response_to throws and is caught by the generic handler, which marks
                // FAILURE.
                response = new JSONObject(response).getString("response_to");
              }
            }
            this.responseInfo.setData(response);
            this.responseInfo.setRawResponse(response);
            // The status code and headers come from the proxy's own HTTP reply, unlike the http
            // branch, which takes them from the wrapped payload.
            this.responseInfo.setStatusCode(httpResp.getStatusCode());
            this.responseInfo.setResponseHeaders(httpResp.getResponseHeader());
            break;
          case "http":
            if (responseJson.has("state_name")) {
              String state = responseJson.getString("state_name");
              if (state.equalsIgnoreCase("error")) {
                // Thrown only to reach the catch below, which records the proxy's error text as
                // FAILURE.
                ResourceException resourceException = new ResourceException();
                resourceException.setMessage(responseJson.optString("error"));
                throw resourceException;
              } else {
                // The proxied HTTP response is wrapped as a JSON string in "response_to"
                responseJson = new JSONObject(responseJson.getString("response_to"));
              }
            }
            // The opt getters turn missing fields into an empty string and a status code of 0
            // instead of throwing.
            this.responseInfo.setData(responseJson.optString("response"));
            this.responseInfo.setRawResponse(responseJson.optString("response"));
            this.responseInfo.setStatusCode(responseJson.optInt("status_code"));
            if (responseJson.has("headers")) {
              this.responseInfo.setResponseHeaders(ConnectionUtil.toMap(responseJson.optJSONObject("headers")));
            }
            break;
        }
      } catch (ResourceException resourceException) {
        // Caught before the generic handler, so a proxy-reported error is recorded as FAILURE
        // without being logged.
        this.responseInfo.setMessage(resourceException.getMessage());
        this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
      } catch (Exception e) {
        // Parse failures are logged and reported as FAILURE with the exception message.
        LOGGER.log(Level.SEVERE, "Exception occurred", e);
        this.responseInfo.setMessage(e.getMessage());
        this.responseInfo.setResponseStatus(ResponseHandler.ResponseStatus.FAILURE);
      }
    }
  }
}
