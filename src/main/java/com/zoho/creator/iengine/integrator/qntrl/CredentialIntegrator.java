/*
 * Registers and removes credentials on the proxy service for a connection. createCrendential turns
 * the connection's connector and auth info into a flat parameter map and posts it with
 * connectAndExecute. It then saves the returned link_name as the connection's proxied auth id,
 * which deleteCrendential later takes to remove the credential. Each operation does nothing when
 * proxyServiceOrgId is empty, and each call overwrites the shared responseInfo field.
 */
package com.zoho.creator.iengine.integrator.qntrl;

import com.zoho.creator.iengine.adapter.qntrl.QntrlProxy;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.Resource;
import com.zoho.creator.iengine.resource.service.qntrl.CredentialAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CredentialIntegrator extends QntrlProxy<CredentialAPI> {

  private static final Logger LOGGER = Logger.getLogger(CredentialIntegrator.class.getName());

  /**
   * Runs obtainOrgId() during construction, so the org id is settled before any request is made; a
   * failure there aborts construction.
   */
  public CredentialIntegrator() throws Exception {
    obtainOrgId();
  }

  /**
   * Builds a new instance on every call; nothing is cached or shared between callers.
   */
  public static CredentialIntegrator getInstance() throws Exception {
    CredentialIntegrator credentialIntegrator = new CredentialIntegrator();
    return credentialIntegrator;
  }

  @Resource(method = HttpClientFactory.HttpMethod.POST)
  public void createCrendential(ConnectionInfo connectionInfo) throws Exception {
    // With no org id, no request is sent and connectionInfo is left untouched.
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      // The parameter map is set on the proxy before connectAndExecute issues the POST for the
      // path built from the org id.
      setRequestParams(getCredentialMap(connectionInfo));
      this.responseInfo = connectAndExecute(CredentialAPI.CREATE_CREDENTIAL, CredentialAPI.CREATE_CREDENTIAL.get(new String[]{proxyServiceOrgId}));
      // Any status other than SUCCESS logs the response body and throws, so connectionInfo is not
      // changed on failure.
      if (responseInfo.getResponseStatus() != ResponseHandler.ResponseStatus.SUCCESS) {
        LOGGER.log(Level.SEVERE, "Exception occured while creating credential - {0}", responseInfo.getData());
        ResourceException resourceException = new ResourceException();
        resourceException.setErrorResponse("AppMessageResources", "zc.paymentgateway.countryerror");
        throw resourceException;
      }
      // The response data must parse as a JSON object, or the constructor throws.
      JSONObject responseJSON = new JSONObject(responseInfo.getData());
      // Config params are made non-null here even though nothing is added to them.
      JSONObject configParams = connectionInfo.getConfigParams() != null ? connectionInfo.getConfigParams() : new JSONObject();
      connectionInfo.setConfigParams(configParams);
      // Without link_name the auth info is left as it was; a missing ConnectionAuthInfo is only
      // created when there is an id to store.
      if (responseJSON.has("link_name")) {
        ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo() != null ? connectionInfo.getConnectionAuthInfo() : new ConnectionAuthInfo();
        // This id is what deleteCrendential receives and what QntrlApiExecutor sends as the
        // credential name.
        connectionAuthInfo.setProxiedAuthId(responseJSON.optString("link_name"));
        connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
      }
    }
  }

  /**
   * Returns {"status":"success"} or {"status":"error"}; unlike creation, a failure is only logged,
   * not thrown, and an empty object comes back when the org id is empty.
   */
  @Resource(method = HttpClientFactory.HttpMethod.DELETE)
  public JSONObject deleteCrendential(String credentialLinkName) throws Exception {
    JSONObject result = new JSONObject();
    if (StringUtils.isNotEmpty(proxyServiceOrgId)) {
      this.responseInfo = connectAndExecute(CredentialAPI.DELETE_CREDENTIAL, CredentialAPI.DELETE_CREDENTIAL.get(new String[]{proxyServiceOrgId, credentialLinkName}));
      if (responseInfo.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
        result.put("status", "success");
      } else {
        result.put("status", "error");
        LOGGER.log(Level.SEVERE, "Exception occured while deleting credential - {0}", responseInfo.getData());
      }
    }
    return result;
  }

  // Credential type codes: 1 = API key, 2 = JDBC, 7 = basic auth
  private Map<String, String> getCredentialMap(ConnectionInfo connectionInfo) throws Exception {
    // Requires the connection's auth info to be non-null, since its getAuthInfo() is read below.
    ZCConnector connector = connectionInfo.getConnector();
    Map<String, String> params = new HashMap();
    // The millisecond clock keeps names distinct for repeated creates: connection id 42 gives "42
    // - Credential - " followed by the current millis.
    params.put("name", connectionInfo.getConnectionId() + " - Credential - " + System.currentTimeMillis());
    params.put("allow_all_modules", "true");
    params.put("access_type", "0");
    // The cast requires an external auth type and runs for every connector, jdbc included.
    AuthType.External externalAuthType = (AuthType.External) connector.getAuthentication();
    ConnectorParameter connectorParam;
    ConnectorParameter.ParamLocation paramLocation;
    JSONObject authParams = connectionInfo.getConnectionAuthInfo().getAuthInfo();
    // jdbc sets type 2 and falls to the pass-through loop; http returns early only for API_KEY and
    // BASIC_AUTH, so other http auth types and other link names also reach the loop, with no type
    // set.
    switch (connector.getApiLinkName()) {
      case "jdbc": {
        params.put("type", "2");
        break;
      }
      case "http": {
        switch (externalAuthType) {
          case API_KEY:
            params.put("type", "1");
            // The api_key parameter's link name serves as both the key read from the auth params
            // and the param_name sent; getString throws if that key is absent.
            connectorParam = connector.getAuthParam("api_key");
            paramLocation = ConnectorParameter.ParamLocation.fromIntValue(connectorParam.getParamType());
            params.put("api_key", authParams.getString(connectorParam.getApiLinkName()));
            params.put("param_name", connectorParam.getApiLinkName());
            // Only HEADER maps to "header"; every other location is sent as "parameter".
            switch (paramLocation) {
              case HEADER:
                params.put("append_to", "header");
                break;
              default:
                params.put("append_to", "parameter");
                break;
            }
            return params;
          case BASIC_AUTH:
            params.put("type", "7");
            // Only username and password are copied; any other auth key is dropped, and a missing
            // one is simply not sent.
            for (Iterator<String> keys = authParams.keys(); keys.hasNext();) {
              String keyName = keys.next();
              switch (keyName) {
                case "username":
                case "password":
                  params.put(keyName, authParams.getString(keyName));
                  break;
              }
            }
            return params;
        }
      }
    }
    // Other auth types pass every auth parameter through as is
    for (Iterator<String> paramItr = authParams.keys(); paramItr.hasNext();) {
      String paramKey = paramItr.next();
      params.put(paramKey, authParams.getString(paramKey));
    }
    return params;
  }

}
