/*
 * Serves REST requests for the authorizations of one connection, found through the "connection"
 * identifier in each request URI. fetchAll and search list authorizations, fetch checks or tests
 * one, create builds a connection description from the request and the connector's auth
 * parameters, update renames one, and delete unlinks one. Every public method resolves the
 * connection or authorization through the connection utilities and the ZCConnection lookup, then
 * shapes the result as JSON. The handler holds no per-request state, only the logger and string
 * constants. Inside the try blocks, unexpected errors are logged and rethrown as an
 * ICRESTException with GENERAL_ERROR.
 */
package com.zoho.creator.framework.handlers.orgs.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AuthorizationResource extends ICRESTResourceHandler {
  private static final Logger LOGGER = Logger.getLogger(AuthorizationResource.class.getName());
  /**
   * JSON keys and values used in requests and responses; ENVIRNOMENT_NAME and ENVIRONMENT_NAME
   * hold the same string.
   */
  public static final String AUTH_NAME = "authName";
  public static final String AUTH_ID = "authId";
  public static final String AUTH_REF_ID = "authRefId";
  public static final String ENVIRNOMENT_NAME = "environmentName";
  public static final String USER_NAME = "userName";
  public static final String USER_EMAIL = "userEmail";
  public static final String CONNECTED_AUTHORIZATIONS = "connectedAuthorizations";
  public static final String ENVIRONMENTS = "environments";
  public static final String RESPONSE = "response";
  public static final String STATUS = "status";
  public static final String ERROR = "error";
  public static final String SUCCESS = "success";
  public static final String REDIRECT = "redirect";
  public static final String MESSAGE = "message";
  public static final String IS_AUTH_NAME = "isAuthName";
  public static final String AUTH_CHECK = "authCheck";
  public static final String AUTH_DATA = "authData";
  public static final String ENVIRONMENT_NAME = "environmentName";
  public static final String ENVIRONMENT = "environment";
  public static final String IS_AUTH_INITIATED = "isAuthInitiated";
  public static final String HAS_MATHCING_AUTH = "hasMatchingAuth";

  /**
   * Returns the login user's connected authorizations, plus at most one entry describing a primary
   * authorization that was started but not completed; if both exist, only that entry comes back,
   * flagged hasMatchingAuth.
   */
  public List<ResourceObject> fetchAll(ICRESTUri uri) throws ICRESTException {
    
    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    String connectionLinkName = (String) uri.getResourceIdentifer("connection");
    
    try {
      
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
      
      EnvironmentsMeta environmentsMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
      JSONObject connectedAccount = new JSONObject();
      
      // For ALL-environment connections every environment is checked. Each match overwrites
      // AUTH_ID and AUTH_NAME, so connectedAccount keeps the last match while collecting the
      // display names of all matches.
      if(connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.ALL) {
        
        JSONArray authInitiatedEnv = new JSONArray();
        Iterator<Environment> environmentsItr = environmentsMeta.getEnvironments();
        
        while(environmentsItr.hasNext()) {
          
          Environment environment = environmentsItr.next();
          ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
          
          boolean isConnected = isConnected(authInfo, connection.getConnector());
          // An auth id with isConnected false means the primary authorization exists but has no
          // auth info and no proxied auth id, so it is recorded as initiated. authId is already
          // non-null here, so a missing auth name falls back to the connection's display name.
          if(!isConnected && authInfo.getAuthId() != null) {
            
            connectedAccount.put(AUTH_ID, authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
            connectedAccount.put(AUTH_NAME, authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? connection.getDisplayName() : null));
            authInitiatedEnv.put(environment.getDisplayName());
          }
        }
        
        // ENVIRONMENT and IS_AUTH_INITIATED are added only when at least one environment matched;
        // otherwise connectedAccount stays empty.
        if(authInitiatedEnv.length() > 0) {
          connectedAccount.put(ENVIRONMENT, authInitiatedEnv );
          connectedAccount.put(IS_AUTH_INITIATED, true);
        }
      }
      else {
        
        Environment environment = environmentsMeta.getProductionEnvironment();
        ConnectionAuthInfo authInfo = connection.getPrimaryConnectedAuthorization(environment.getEnvironmnetID());
        
        boolean isConnected = isConnected(authInfo, connection.getConnector());
        if(!isConnected && authInfo.getAuthId() != null) {
          
          connectedAccount.put(AUTH_ID, authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
          connectedAccount.put(AUTH_NAME, authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? connection.getDisplayName() : null));
          connectedAccount.put(IS_AUTH_INITIATED, true);
        }
      }
      
      List<ConnectionAuthInfo> authorizationList = connection.getAuthorizations(loginUserId);
      Long linkedAuthId =null;
      
      // Only PRODUCTION connections get a linked auth id. For other types it stays null, and
      // authId.equals(null) is false, so the loop below excludes nothing on that ground.
      if(connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
        linkedAuthId = connection.getConnectionEnvironmentAuthId(EnvironmentUtil.getProductionEnvironmentId(), loginUserId);
      }
      
      for(ConnectionAuthInfo authInfo : authorizationList) {

        JSONObject authInfoJson = new JSONObject();
        String authName = authInfo.getAuthName();
        boolean isAuthName = true;
        
        Long authId = authInfo.getAuthId();
        
        // Keeps authorizations that checkIfConnected reports and that are not the one already
        // linked in production.
        if(!authId.equals(linkedAuthId) && ConnectionOperationUtil.checkIfConnected(connectionLinkName, authId)) {
          
          // The early return happens before any entry is added, so the returned list holds exactly
          // one element: the initiated-auth entry.
          if(connectedAccount.length() > 0) {
            
            connectedAccount.put(HAS_MATHCING_AUTH, true);
            resultObjList.add(new DefaultResourceObject(connectedAccount));
            return resultObjList;
          }
          
          // With no stored auth name, the connection's name for this auth id is shown and
          // isAuthName is set to false, so the client can tell the name is derived.
          if(StringUtils.isEmpty(authName)) {
            
            authName = ConnectionUtil.getConnectionNameForAuthId(authInfo.getAuthId());
            isAuthName = false;
          }
          
          authInfoJson.put(AUTH_NAME, authName);
          authInfoJson.put(IS_AUTH_NAME, isAuthName);
          // The id is sent as a string, e.g. 12345 becomes "12345", matching connectedAccount's
          // AUTH_ID.
          authInfoJson.put(AUTH_ID, authId+"");
          resultObjList.add(new DefaultResourceObject(authInfoJson));
        }
      }
      
      // Reached only when no listed authorization caused the early return; the initiated entry
      // then follows the listed ones.
      if(connectedAccount.length() > 0) {
        resultObjList.add(new DefaultResourceObject(connectedAccount));
      }
      
      return resultObjList;
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "Error occured while fetching authorizations", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
  /**
   * With fields present, only "authCheck" is acted on, through checkIfConnected; other fields are
   * ignored, and without authCheck the response is an empty object. Without fields, the
   * authorization is tested through testAuthorization.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String authId) throws ICRESTException {

    try {
      
      String connectionLinkName = (String) uri.getResourceIdentifer("connection");
      
      JSONObject access = new JSONObject();
      
      if(uri.getFields() != null) {
        
        for(String field: uri.getFields()) {
          
          if(field.equals(AUTH_CHECK)) {
            
            // Long.parseLong throws on a non-numeric authId, which the catch below turns into
            // GENERAL_ERROR.
            if(ConnectionOperationUtil.checkIfConnected(connectionLinkName, Long.parseLong(authId))) {
              access.put(STATUS, SUCCESS);
            }
            else {
              access.put(STATUS, ERROR);
            }
          }
        }
      }
      else {
        
        if(ConnectionOperationUtil.testAuthorization(connectionLinkName, authId)) {
          access.put(STATUS, SUCCESS);
        }
        else {
          access.put(STATUS, ERROR);
        }
      }
      
      return new DefaultResourceObject(access);
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "Error in testing authorization", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Assembles a USER ConnectionInfo from request values and the connector's auth parameters,
   * chooses its environments, and passes it to createAuthorization along with the "orgs"
   * identifier. The outcome is returned under "response".
   */
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

    try {
      
      WriteResourceObject result = new WriteResourceObject(uri);
      String connectionLinkName = (String) uri.getResourceIdentifer("connection");
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      ZCConnector connector = connection.getConnector();
      
      String authName = (String) resourceObject.get("accountName");
      // A deprecated connector raises IntegrationException, which the catch below maps to
      // UNSUPPORTED_OPERATION with a localized general message.
      if(connector.getStatus() == ZCIntegServiceVersion.Status.DEPRECATED) {
        throw new IntegrationException("Cannot authorize a deprecated connection");
      }
      
      String authRefId = resourceObject.get(AUTH_REF_ID) != null ? (String) resourceObject.get(AUTH_REF_ID) : null;
      String environments = resourceObject.get(ENVIRONMENTS) != null ? (String) resourceObject.get(ENVIRONMENTS) : null;
      List<ServiceAuthParam> authParams = connector.getCompleteAuthParams();
      JSONObject authInfo = new JSONObject();
      JSONObject configParams = new JSONObject();
      ConnectionInfo conInfo = new ConnectionInfo(ZCConnection.ConnectionType.USER);
      ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();

      // The auth id is optional; when it is absent, ConnectionAuthInfo keeps its default id.
      if(resourceObject.get(AUTH_ID) != null) {
        connectionAuthInfo.setAuthId(resourceObject.getLong(AUTH_ID));
      }

      if(authParams != null) {

        boolean isOauth = connector.getAuthentication() == AuthType.External.OAUTH_2 || connector.getAuthentication() == AuthType.External.OAUTH_1;

        for(ServiceAuthParam reqParam : authParams) {

          String paramName = reqParam.getLinkName();
          String apiLinkName = reqParam.getApiLinkName();
          // Each parameter is read from the request under its link name but stored under its API
          // link name.
          String paramValue = resourceObject.get(paramName) != null ? (String) resourceObject.get(paramName) : null;

          // The default applies only when the request omits the parameter and the default is
          // non-empty; an empty string sent in the request is kept.
          if(paramValue == null && reqParam.getValue() != null && !"".equals(reqParam.getValue())) {//Default param values
            paramValue = reqParam.getValue();
          }

          // For OAuth connectors that are not proxied, every parameter goes to configParams.
          // Otherwise only primary parameters do, and the rest go to authInfo. org.json drops a
          // key whose value is null, so parameters without a value leave no entry.
          if(isOauth && !connector.isProxied()) {
            configParams.put(apiLinkName, paramValue);
          }
          else if(reqParam.isPrimary()) {
            configParams.put(apiLinkName, paramValue);
          }
          else {
            authInfo.put(apiLinkName, paramValue);
          }
        }

      }

      // Checkout-proxied connectors also carry the request's "state" and a country. The country
      // comes from configParams, then authInfo, then the config of the system checkout connection.
      if(connector.isCheckoutProxied()) {

        if(resourceObject.get("state") != null) {
          configParams.put("state", (Object) resourceObject.get("state"));
        }

        String country = configParams != null && configParams.has("country") ? configParams.getString("country") : (authInfo != null && authInfo.has("country") ? authInfo.getString("country") : null);

        if(country == null) {

          ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
          JSONObject confParam = systemConnection != null ? systemConnection.getConfigParams() : null;
          if(confParam != null) {
            // optString yields an empty string when the system config has no country, so country
            // may become "" rather than null.
            country = confParam.optString("country");
          }
        }
        // On setups whose name contains "local", "U.S.A" becomes "U.S.A."; any other value passes
        // through unchanged.
        country = ("U.S.A".equals(country) && DataModelConstants.ZC_SETUPNAME.contains("local")) ? country + "." : country;
        // If country is still null here, put stores nothing under "country".
        configParams.put("country", country);
      }
      
      conInfo.setConfigParams(configParams);
      conInfo.setConnectionAuthInfo(connectionAuthInfo);
      connectionAuthInfo.setAuthName(authName);
      connectionAuthInfo.setAuthInfo(authInfo);
      // issuedAt is set only when authInfo has "issued_at"; optLong gives 0 if that value is not
      // numeric.
      connectionAuthInfo.setIssuedAt(authInfo.has("issued_at") ? Long.valueOf(authInfo.optLong("issued_at")) : null);
      connectionAuthInfo.setProxiedAuthId(authRefId);
      
      // Non-production connections that name environments get the listed ids, e.g. "101,202" gives
      // [101, 202]. A blank or spaced piece such as " 202" fails Long.valueOf and ends as
      // GENERAL_ERROR. In every other case, including non-production with no environments, the
      // production environment is used.
      if(connection.getEnvironmentType() != ZCConnection.ZCEnvironmentType.PRODUCTION && environments != null) {

        if(environments != null) {

          List<Long> environmentIdList = new ArrayList<Long>();
          for(String environmentId : environments.split(",")) {
            environmentIdList.add(Long.valueOf(environmentId));
            conInfo.setEnvironmentIds(environmentIdList);
          }
        } 
      }
      else {
        conInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
      }
      
      JSONObject responseObj = ConnectionOperationUtil.createAuthorization(connection, conInfo,(String) uri.getResourceIdentifer("orgs"));
      result.addCustomProperty(RESPONSE, responseObj);

      return result;
    }
    catch(ResourceException resourceException) {
      
      JSONObject response = new JSONObject();
      
      if(resourceException.getErrorKey() == ResourceException.ResourceErrorKey.RESOURCE_EXISTS) {
        
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
        response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
        response.put(STATUS, ERROR);
        icrestException.addCustomData(RESPONSE, response);
        throw icrestException;
      }
      
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.INVALID_REQUEST_DATA);
      response.put(MESSAGE, resourceException.getErrorResponse());
      response.put(STATUS, ERROR);
      icrestException.addCustomData(RESPONSE, response);
      throw icrestException;
    }
    catch(IntegrationException integExp) {
      
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
      // The message is localized to the locale of the current request.
      ResourceBundle rb = ResourceBundle.getBundle("MessageResources", SecurityUtil.getCurrentRequest().getLocale());
      icrestException.setCustomErrorMessage(rb.getString("zc.edit.generalerrmsg"));
      throw icrestException;
    }
    catch(ICRESTException icrestException) {
      throw icrestException;
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "Error occured while creating authorization", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }

  /**
   * Only renames the authorization: the new "accountName" is checked against the login user's
   * names first. A rejected name gets the same ACCOUNT_ALREADY_EXISTS payload that create uses;
   * other request values are not read.
   */
  public WriteResourceObject update(ICRESTUri uri, String authId, ResourceObject resourceObject) throws ICRESTException {

    try {
      
      String authName = (String) resourceObject.get("accountName");
      Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
      if(!ConnectionUtil.isAuthNameAllowed(loginUserId, authName)) {
        
        JSONObject response = new JSONObject();
        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.ACCOUNT_ALREADY_EXISTS);
        response.put(MESSAGE, ResourceBundle.getBundle("BuilderMessages").getString("zc.connection.auth.authnameexists"));
        response.put(STATUS, ERROR);
        icrestException.addCustomData(RESPONSE, response);
        throw icrestException;
      }
      
      // A non-numeric authId fails here and ends as GENERAL_ERROR.
      ConnectionUtil.updateAuthNameForAuthId( Long.parseLong(authId), authName);
      WriteResourceObject result = new WriteResourceObject(uri);
      return result;
    }
    catch(ICRESTException icrestException) {
      
      throw icrestException; 
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "EDIT AUTHORIZATION FAILED", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
  /**
   * Returns one entry per environment when environments are enabled, otherwise a single entry for
   * production. Each entry holds the environment display name and the connected authorizations,
   * with the creator's name and email looked up from createdBy.
   */
  public List<ResourceObject> search(ICRESTUri uri) throws ICRESTException {

    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
    uri.getSearchValue();
    MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
    String connectionLinkName = (String) uri.getResourceIdentifer("connection");
    try {
      
      ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      
      EnvironmentsMeta environmentsMeta = metaManagerBean.getEnvironments();
      // This EnvironmentUtil is the one in the edit utilities, not the imported ipaas
      // EnvironmentUtil used elsewhere in this class.
      if(com.zoho.creator.edit.util.EnvironmentUtil.isEnvironmentsEnabled()) {
        
        Iterator<Environment> environments = environmentsMeta.getEnvironments();
        
        while(environments.hasNext()) {
          Environment environment = environments.next();
          
          JSONObject linkedAuthorization = new JSONObject();
          JSONArray authorizations = new JSONArray();
          
          linkedAuthorization.put(ENVIRNOMENT_NAME, environment.getDisplayName());
          List<ConnectionAuthInfo> connectedAuthorizations = connection.getConnectedAuthorizations(environment.getEnvironmnetID());
          
          for(ConnectionAuthInfo authInfo : connectedAuthorizations) {
            
            JSONObject authInfoJson = new JSONObject();
            authInfoJson.put(AUTH_NAME, authInfo.getAuthName());
            // Unlike fetchAll, the id is put as a number, not a string.
            authInfoJson.put(AUTH_ID, authInfo.getAuthId());
            authInfoJson.put(USER_NAME, accountUsers.getUserName(authInfo.getCreatedBy()));
            authInfoJson.put(USER_EMAIL, accountUsers.getEmailId(authInfo.getCreatedBy()));
            authorizations.put(authInfoJson);
          }
          
          linkedAuthorization.put(CONNECTED_AUTHORIZATIONS, authorizations);
          
          resultObjList.add(new DefaultResourceObject(linkedAuthorization));
        }
      }
      else {
        
        Environment environment = environmentsMeta.getProductionEnvironment();
          
          JSONObject linkedAuthorization = new JSONObject();
          JSONArray authorizations = new JSONArray();
          
          linkedAuthorization.put(ENVIRNOMENT_NAME, environment.getDisplayName());
          List<ConnectionAuthInfo> connectedAuthorizations = connection.getConnectedAuthorizations(environment.getEnvironmnetID());
          
          for(ConnectionAuthInfo authInfo : connectedAuthorizations) {
            
            JSONObject authInfoJson = new JSONObject();
            authInfoJson.put(AUTH_NAME, authInfo.getAuthName());
            authInfoJson.put(AUTH_ID, authInfo.getAuthId());
            authInfoJson.put(USER_NAME, accountUsers.getUserName(authInfo.getCreatedBy()));
            authInfoJson.put(USER_EMAIL, accountUsers.getEmailId(authInfo.getCreatedBy()));
            authorizations.put(authInfoJson);
          }
          
          linkedAuthorization.put(CONNECTED_AUTHORIZATIONS, authorizations);
          
          resultObjList.add(new DefaultResourceObject(linkedAuthorization));
      }

      return resultObjList;
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "Error occured while fetching connected accounts", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  } 

  /**
   * Unlinks the authorization only when checkIfConnected reports it as not connected; otherwise
   * nothing changes. Either way true is returned unless an exception occurs.
   */
  public boolean delete(ICRESTUri uri, String authId) throws ICRESTException {

    try {
      
      String connectionLinkName = (String) uri.getResourceIdentifer("connection");
      ZCConnection connection = ZCConnection.getInstance(connectionLinkName);
      ConnectionInfo connectionInfo = new ConnectionInfo();
      
      connectionInfo.setLinkName(connection.getConnectionLinkName());
      connectionInfo.setConnectionId(connection.getConnectionId());
      connectionInfo.setConnector(connection.getConnector());
      
      // PRODUCTION connections unlink from the production environment only; other types unlink
      // from every environment recorded for this auth id.
      if(connection.getEnvironmentType() == ZCConnection.ZCEnvironmentType.PRODUCTION) {
        connectionInfo.setEnvironmentId(EnvironmentUtil.getProductionEnvironmentId());
      }
      else {
        
        List<Long> envIds = new ArrayList<Long>();
        // The rows come from the connection-environment records of this authId; with no rows, the
        // id list stays empty.
        Iterator<Row> connectionEnvRow = ConnectionAuthMetaImpl.getInstance().getConnectionEnvironment(Long.parseLong(authId));
        
        while(connectionEnvRow.hasNext()) {
          
          Row envRow = connectionEnvRow.next();
          envIds.add(envRow.getLong("ENVIRONMENT_ID"));
        }
        connectionInfo.setEnvironmentIds(envIds);
      }
      
      if(!ConnectionOperationUtil.checkIfConnected(connectionLinkName, Long.parseLong(authId))) {
        ZCUserConnectionProcessor.getInstance().unlinkAuthorization(connectionInfo);
      }
      return true;
    }
    catch(Exception exception) {
      
      LOGGER.log(Level.SEVERE, "Error occured while deleting the connection ", exception);
      ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
      throw icrestException;
    }
  }
  
  /**
   * For checkout-proxied connectors, authInfo is ignored and the gateway is asked whether a
   * connection exists for the connector's API link name. Otherwise an authorization counts as
   * connected when its auth info JSON has at least one key or a proxied auth id is set.
   */
  private boolean isConnected(ConnectionAuthInfo authInfo, ZCConnector connector) throws Exception {
    
    if(connector.isCheckoutProxied()) {
      
      return GatewayIntegrator.getInstance().isConnectionExists(connector.getApiLinkName());
    }
    
    if( (authInfo.getAuthInfo() != null && authInfo.getAuthInfo().length() > 0) 
        || authInfo.getProxiedAuthId() != null) {
      
      return true;
    }
    
    return false;
  }
}
