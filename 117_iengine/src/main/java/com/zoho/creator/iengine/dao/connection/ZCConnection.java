/*
 * Defines the base type for a single integration connection: its numeric status, type and
 * environment codes, reflective factory methods, and JSON views for UI, API and mobile callers.
 * Each getInstance overload resolves a concrete subclass by its class name at run time and calls
 * the constructor matching its argument types. The subclass supplies every stored attribute
 * through the abstract getters. The shared logic here only combines them: choosing where
 * authorization details come from and assembling JSON maps. The richer JSON methods start from the
 * basic map and then add to or overwrite its keys.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.connection.manager.ConnectionManager;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ZCConnection implements JSONSerializable{
  private static Logger logger = Logger.getLogger(ZCConnection.class.getName());
  
  /**
   * Identifies the connection; each constructor sets only one of these two fields, so the other
   * stays null unless a subclass fills it.
   */
  protected Long connectionId;
  protected String connectionLinkName;
  
  /**
   * Numeric codes for a connection's status, stored as boxed Integers; getValue maps a constant to
   * its code.
   */
  public static enum ConnectionStatus {
      
      DISABLED(0),
      ENABLED(1),
      SYSTEM_DISABLED(2);
      
      private Integer value;
      
      public Integer getValue() {
        return this.value;
      }
      
      private ConnectionStatus(Integer value){
          this.value = value;
      }
      
      /**
       * Null input returns null rather than throwing; any other code without a matching constant
       * throws IllegalArgumentException.
       */
      public static ConnectionStatus fromValue(Integer value){
          if(value == null) return null;
          for(ConnectionStatus connStatus : ConnectionStatus.values()){
              // The stored Integer is unboxed before comparison, so matching is by numeric value:
              // fromValue(Integer.valueOf(2)) returns SYSTEM_DISABLED.
              if(connStatus.getValue() == value.intValue()) return connStatus;
          }
          
          throw new IllegalArgumentException("Invalid ConnectionStatus: " + value);
      }
  }
  
  public static enum ConnectionType {
      
      SYSTEM(1),
      USER(2),
      DEFAULT(3);
      
      private int value;
      
      public int getValue() {
        return value;
      }
      
      private ConnectionType(int value){
        this.value = value;
      }
      
      /**
       * Linear scan over the constants; fromValue(3) returns DEFAULT, while an unknown code such
       * as 4 throws IllegalArgumentException.
       */
      public static ConnectionType fromValue(int value){
        ConnectionType[] arr = ConnectionType.values();
        for(int i = 0 ; i < arr.length ; i++){
            if(arr[i].getValue()==value) return arr[i];
        }
        throw new IllegalArgumentException("Invalid ConnectionType: " + value);
      }
  }
  
  public static enum ZCEnvironmentType {
    
      PRODUCTION(1), ALL(2);
      
      private int value;
      
      public int getValue() {
        return value;
      }
      
      private ZCEnvironmentType(int value){
        this.value = value;
      }
      
      /**
       * Same lookup as ConnectionType: 1 maps to PRODUCTION, 2 to ALL, and anything else throws.
       */
      public static ZCEnvironmentType fromValue(int value){
        ZCEnvironmentType[] arr = ZCEnvironmentType.values();
        for(int i = 0 ; i < arr.length ; i++){
            if(arr[i].getValue()==value) return arr[i];
        }
        throw new IllegalArgumentException("Invalid ZCEnvironmentType: " + value);
      }
  }
  
  /**
   * Both constructors just store the key they receive; loading the remaining attributes is left to
   * the subclass.
   */
  public ZCConnection(Long connectionId) throws Exception {
    this.connectionId = connectionId;
  }
  
  public ZCConnection(String connectionLinkName) throws Exception {
    this.connectionLinkName = connectionLinkName;
  }
  
  /**
   * A null id is rejected with IntegrationException before any reflection is attempted.
   */
  public static ZCConnection getInstance(Long connectionId) throws Exception {
    if(connectionId==null) throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    // The subclass is located by name and its (Long) constructor is invoked, so a missing class or
    // constructor surfaces as a reflective exception. An exception thrown inside the constructor
    // arrives wrapped in InvocationTargetException.
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {Long.class}).newInstance(connectionId);
  }
  
  public static ZCConnection getInstance(String connectionLinkName) throws Exception {
    if(connectionLinkName==null) throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {String.class}).newInstance(connectionLinkName);
  }
  
  /**
   * Looks up the system connection id registered for the service's link name; when none is found,
   * the result is null.
   */
  public static ZCConnection getInstance(Connections.SystemService systemService) throws Exception {
    try {
      Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(systemService.getServiceLinkName());
      if (connectionId == null) {
        return null;
      }
      return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {Long.class}).newInstance(connectionId);
    } catch (Exception ex) {
        // Every failure, including reflective ones, is logged and turned into a null result, so
        // the throws clause is not where callers see errors.
        logger.log(Level.SEVERE, "##ZCConnection Exception occurred while fetching connection  for SystemService :: {0} :: {1}", new Object[]{systemService.getServiceLinkName(), ex});
        return null;
    }
  }
  
  /**
   * Only the connection id is null-checked; appId is passed through unchecked to the (Long, Long)
   * constructor.
   */
  public static ZCConnection getInstance(Long connectionId, Long appId) throws Exception {
    if(connectionId==null) throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {Long.class, Long.class}).newInstance(connectionId, appId);
  }
  
  public static ZCConnection getInstance(String connectionLinkName, Long appId) throws Exception {
    if(connectionLinkName==null) throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {String.class, Long.class}).newInstance(connectionLinkName, appId);
  }
  
  /**
   * The (Long, String) and (String, String) variants pick their constructor by the declared types
   * of the application argument.
   */
  public static ZCConnection getInstance(Long connectionId, String appLinkName) throws Exception {
    if(connectionId==null) throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {Long.class, String.class}).newInstance(connectionId, appLinkName);
  }
  
  public static ZCConnection getInstance(String connectionLinkName, String appLinkName) throws Exception {
    if(connectionLinkName==null) throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(new Class[] {String.class, String.class}).newInstance(connectionLinkName, appLinkName);
  }
  
  public abstract Long getConnectionId();
  public abstract Long getConnectorConfigId();
  public abstract String getDisplayName();
  public abstract String getConnectionLinkName();
  /**
   * True only for status code 1; DISABLED and SYSTEM_DISABLED both yield false, and a null status
   * throws NullPointerException.
   */
  public boolean isEnabled() {
    return getStatus().getValue() == ConnectionStatus.ENABLED.getValue();
  }
  public abstract boolean isVisible();
  public abstract ConnectionStatus getStatus();
  public abstract boolean isConnected();
  public abstract boolean isLiveUserAccess();
  public abstract Long getCreatedDateTime();
  public abstract Long getModifiedDateTime();
  public abstract Long getCreatedBy();
  public abstract Long getModifiedBy();
  public abstract String getConnectionRefId();
  public abstract ConnectionType getType();
  public abstract ZCEnvironmentType getEnvironmentType();
  public abstract boolean isEncrypted();
  public abstract JSONObject getConfigParams() throws JSONException;
  public abstract String getConfigParam(ConnectionConstants.ConfigParam configParam) throws JSONException;
  public abstract JSONArray getConfigParamsForDatasource() throws Exception;
  public abstract JSONObject getAuthDetails() throws Exception;
  public abstract String getAuthKey() throws Exception;

  /**
   * Decides whether authorization details come from this connection itself or from the ZOHOFLOW
   * integrator, keyed by the connection's ref id.
   */
  public AuthInfo getAuthInfo() throws Exception {
    if(ConnectionType.SYSTEM.getValue() == getType().getValue()) {
      // A SYSTEM connection whose connector authenticates with OAUTH_2 always uses its own
      // authorization info, whatever its ref id.
      if(AuthType.External.OAUTH_2.getValue() == getConnector().getAuthentication().getValue()) {
        return getConnectionAuthInfo();
      }
      
      // For other SYSTEM connections, a non-null ref id sends the lookup to the integrator; a null
      // ref id falls back to the connection's own info.
      return getConnectionRefId()!=null?ConnectionManager.getIntegrator(Connections.SystemService.ZOHOFLOW).getConnectionAuthInfo(getConnectionRefId()):getConnectionAuthInfo();
    } else {
      // USER and DEFAULT connections go to the integrator only when the connector is flow-proxied;
      // in that case the ref id is passed without a null check.
      return getConnector().isFlowProxied() ? ConnectionManager.getIntegrator(Connections.SystemService.ZOHOFLOW).getConnectionAuthInfo(getConnectionRefId()) : getConnectionAuthInfo();
    }
  }
  protected abstract AuthInfo getConnectionAuthInfo() throws Exception;
  public abstract ZCConnector getConnector() throws Exception;
  public abstract JSONArray getConnectedScopeJson() throws Exception;
  public abstract JSONArray getConnectedPermissions(boolean isConnectionOnly) throws Exception;
  public abstract List<ServiceActionInfo> getConnectedActions() throws Exception;
  public abstract ConnectionAuthInfo getAuthorization(Long authId) throws Exception;
  public abstract List<ConnectionAuthInfo> getConnectedAuthorizations(Long environmentId) throws Exception;
  public abstract List<ConnectionAuthInfo> getAuthorizations(Long environmentId) throws Exception;
  public abstract ConnectionAuthInfo getPrimaryConnectedAuthorization(Long environmentId) throws Exception;
  public abstract Long getConnectionEnvironmentId(Long environmentId) throws Exception;
  public abstract Long getConnectionEnvironmentAuthId(Long environmentId,Long authId) throws Exception;
  public abstract List<Long> getConnectedEnvironmentIds();
  
  /**
   * Camel-case summary map; the keys are written in order, so an exception stops at the failing
   * step and leaves the keys written before it.
   */
  @Override
  public JSONObject getBasicJSON() {
    JSONObject connectionJson = new JSONObject();
    try {
      // String concatenation turns the id into text, so a null id is written as the string "null".
      connectionJson.put("connectionId", ""+getConnectionId());
      connectionJson.put("displayName", getDisplayName());
      connectionJson.put("linkName", getConnectionLinkName());
      connectionJson.put("isEnabled", isEnabled());
      connectionJson.put("isConnected", isConnected());
      connectionJson.put("type",getType().getValue());
      connectionJson.put("connector", getConnector().getBasicJSON());
      // The authorized account name always comes from the primary authorization of the production
      // environment, even for environment-based connections.
      connectionJson.put("authorizedAccount", getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
    } catch (Exception e) {
      // Only the message is logged and the partial map is still returned, so callers cannot tell a
      // complete map from a truncated one.
      logger.log(Level.SEVERE, e.getMessage());
    }
    return connectionJson;
  }

  public JSONObject getBasicJSONForApi() {
    JSONObject connectionJson = new JSONObject();
    try {
      connectionJson.put("connection_id", ""+getConnectionId());
      connectionJson.put("display_name", getDisplayName());
      connectionJson.put("link_name", getConnectionLinkName());
      connectionJson.put("connection_type",getType().getValue());
      connectionJson.put("connected", isConnected());
      connectionJson.put("connector", getConnector().getBasicJSONForApi());
      connectionJson.put("is_enabled", isEnabled());
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage());
    }
    return connectionJson;
  }

  /**
   * Snake-case view that nests the connector under service_info and adds a flag that is true only
   * for ZCEnvironmentType.ALL.
   */
  @Deprecated  
  public JSONObject getBasicJSONForApiMobile() {
    JSONObject connectionJson = new JSONObject();
    try {
      connectionJson.put("connection_id", ""+getConnectionId());
      connectionJson.put("display_name", getDisplayName());
      connectionJson.put("link_name", getConnectionLinkName());
      connectionJson.put("type",getType().getValue());
      connectionJson.put("service_info", getConnector().getBasicJSONForApiMobile());
      connectionJson.put("is_environment_based", getEnvironmentType() == ZCEnvironmentType.ALL);
      // The account name is looked up only for connected connections, so a disconnected one never
      // queries its production authorization.
      if(isConnected()) {
        connectionJson.put("connected", true);
        connectionJson.put("auth_account_name", getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
      } else {
        connectionJson.put("connected", false);
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage());
    }
    return connectionJson;
  }
  
  /**
   * Extends getBasicJSON; the "connector" key written there is replaced below with the connector's
   * complete JSON.
   */
  @Override
  public JSONObject getCompleteJSON() {
    IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
    JSONObject connectionJson = getBasicJSON();
    try {
      ZCConnector connector = getConnector();
      // The connector and the production authorization are both fetched before any key is added,
      // so if either fails, none of the extra keys appear.
      ConnectionAuthInfo authInfo = getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId());
      connectionJson.put("isUserBased", isLiveUserAccess());
      connectionJson.put("connector", connector.getCompleteJSON());
      connectionJson.put("connectedScopes", getConnectedScopeJson());
      connectionJson.put("isEnvironmentBased",  (getEnvironmentType() == ZCEnvironmentType.ALL));
      // Timestamps and user ids are converted to display values by the client info before being
      // stored.
      connectionJson.put("createdTime", clientInfo.getDateTime(getCreatedDateTime()));
      connectionJson.put("modifiedTime",clientInfo.getDateTime(getModifiedDateTime()));
      connectionJson.put("createdBy",clientInfo.getFullNameFromUserId(getCreatedBy()));
      connectionJson.put("modifiedBy",clientInfo.getFullNameFromUserId(getModifiedBy()));
      // Authorization time and author come from the primary production authorization's creation
      // fields, not from the connection's own.
      connectionJson.put("authorizedOn",clientInfo.getDateTime(authInfo.getCreatedTime()));
      connectionJson.put("authorizedBy",clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage());
    }
    return connectionJson;
  }
  
  /**
   * Extends the API basic map, replacing its "connector" key and adding an authorized_account
   * array that is written only after every entry is built.
   */
  public JSONObject getCompleteJSONForApi() {
    IEClientInfo clientInfo = IEClientFactory.getInstance().getClientInfo();
    IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
    JSONObject connectionJson = getBasicJSONForApi();
    try {
      ZCConnector connector = getConnector();
      connectionJson.put("is_user_based", isLiveUserAccess());
      connectionJson.put("is_environment_enabled",  (getEnvironmentType() == ZCEnvironmentType.ALL));
      connectionJson.put("connected_scopes", getConnectedScopeJson());
      connectionJson.put("connector", connector.getCompleteJSONForApi());
      connectionJson.put("created_time", clientInfo.getDateTime(getCreatedDateTime()));
      connectionJson.put("modified_time",clientInfo.getDateTime(getModifiedDateTime()));
      connectionJson.put("created_by",clientInfo.getFullNameFromUserId(getCreatedBy()));
      connectionJson.put("modified_by",clientInfo.getFullNameFromUserId(getModifiedBy()));
      JSONArray authorizedAccounts = new JSONArray();
      // Environment-based connections get one array entry per configured environment; all others
      // get a single production entry.
      if(getEnvironmentType() == ZCEnvironmentType.ALL) {
        JSONObject environments = clientServiceInfo.getEnvironments();

        // Entries follow the order in which the environments object's key iterator returns them.
        Iterator<String> envLinkName = environments.keys();
        while(envLinkName.hasNext()) {
          String linkName = envLinkName.next();
          // Each environment entry must hold "id" and "displayName"; a missing one throws
          // JSONException, the outer catch drops the whole array, and the rest of the map is still
          // returned.
          JSONObject envInfo = environments.getJSONObject(linkName);
          ConnectionAuthInfo authInfo = getPrimaryConnectedAuthorization(envInfo.getLong("id"));
          JSONObject connectedAccount = new JSONObject();
          if(isConnected()) {
            // auth_name falls back to the connection's display name when the authorization has an
            // id but no name; with neither, the value is null, and org.json removes a key put with
            // null.
            connectedAccount.put("auth_name", authInfo.getAuthName()!=null ? authInfo.getAuthName() : authInfo.getAuthId()!=null ? getDisplayName() : null);
            connectedAccount.put("auth_id", authInfo.getAuthId()!=null ? authInfo.getAuthId().toString() : null);
            connectedAccount.put("authorized_by", clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
            connectedAccount.put("authorized_on", clientInfo.getDateTime(authInfo.getModifiedTime()));
          }
          // The environment id is written as a string here, but as a number in the production-only
          // branch below.
          connectedAccount.put("environment_id", String.valueOf(envInfo.getLong("id")));
          connectedAccount.put("environment_name", envInfo.getString("displayName"));
          authorizedAccounts.put(connectedAccount);
        }
      } else {
        // With no per-environment authorizations, only the production environment is reported, and
        // the entry has no environment_name.
        Long envId = clientServiceInfo.getProductionEnvironmentId();
        ConnectionAuthInfo authInfo = getPrimaryConnectedAuthorization(envId);
        JSONObject connectedAccount = new JSONObject();
        if(isConnected()) {
          connectedAccount.put("auth_name", authInfo.getAuthName()!=null ? authInfo.getAuthName() : authInfo.getAuthId()!=null ? getDisplayName() : null);
          connectedAccount.put("auth_id", authInfo.getAuthId()!=null ? authInfo.getAuthId().toString() : null);
          connectedAccount.put("authorized_by", clientInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
          connectedAccount.put("authorized_on", clientInfo.getDateTime(authInfo.getModifiedTime()));
        }
        connectedAccount.put("environment_id", envId);
        authorizedAccounts.put(connectedAccount);
      }
      connectionJson.put("authorized_account", authorizedAccounts);
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage());
    }
    return connectionJson;
  }
}
