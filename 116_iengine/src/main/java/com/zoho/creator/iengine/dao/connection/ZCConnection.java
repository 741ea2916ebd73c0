/*
 * Models a stored connection to an external service: subclasses supply identity, status, auth and
 * environment data, and this base class turns them into auth info and JSON views. Instances come
 * from the static getInstance factories, which load an implementation class by name through
 * reflection and call the constructor whose parameter types match the arguments. getAuthInfo picks
 * the credential source from the connection type and connector settings. Each JSON builder reads
 * the primary connected authorization of the production environment, or of every client
 * environment, via IEClientFactory, and swallows and logs exceptions, so callers may get a partly
 * filled object.
 */
package com.zoho.creator.iengine.dao.connection;

import com.zoho.creator.iengine.client.IEClientServiceInfo;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.JSONSerializable;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connection.AuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.exception.IntegrationException;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.integrator.zohoflow.ConnectionIntegrator;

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
	 * Identity given at construction: the Long constructor sets only connectionId and the String
	 * constructor only connectionLinkName, leaving the other null.
	 */
	protected Long connectionId = null;
	protected String connectionLinkName = null;
	
	public enum ConnectionStatus {
	    DISABLED(0),
	    ENABLED(1),
	    SYSTEM_DISABLED(2);

	    private Integer value;

	    public Integer getValue() {
	        return value;
	    }

	    ConnectionStatus(Integer value) {
	        this.value = value;
	    }

	    /**
	     * Compares by int value, so any Integer with the same number matches; null maps to null,
	     * and an unknown number such as 5 throws IllegalArgumentException.
	     */
	    public static ConnectionStatus fromValue(Integer value) {
	        if (value == null) {
	            return null;
	        }
	        for (ConnectionStatus connStatus : ConnectionStatus.values()) {
	        	if (connStatus.getValue().intValue() == value.intValue()) {
	                return connStatus;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ConnectionStatus: " + value);
	    }
	}
	
	public enum ConnectionType {
		SYSTEM(1),
		USER(2),
		DEFAULT(3);
	
		private int value;
		ConnectionType(int value) {
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	
		/**
		 * Takes a primitive int, so there is no null case; an unknown code throws
		 * IllegalArgumentException.
		 */
		public static ConnectionType fromValue(int value) {
			for (ConnectionType type : ConnectionType.values()) {
				if (type.getValue() == value) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid ConnectionType: " + value);
		}
	}
	
	/**
	 * The API JSON builders treat ALL as environment based, listing one authorized account per
	 * client environment instead of a single production entry.
	 */
	public enum ZCEnvironmentType{
	    	PRODUCTION(1),
	    	ALL(2);
	    	
	    	private int value;
	    	ZCEnvironmentType(int value) {
	    		this.value = value;
	    	}
	    	
	    	public int getValue() {
	    		return value;
	    	}
	    	
	    	public static ZCEnvironmentType fromValue(int value) {
	    		for(ZCEnvironmentType type : ZCEnvironmentType.values()) {
	    			if(type.getValue()==value) {
	    				return type;
	    			}
	    		}
	    		throw new IllegalArgumentException("Invalid ZCEnvironmentType: " + value);
	    	}
   }
	
    public ZCConnection(Long connectionId) throws Exception {
        this.connectionId = connectionId;
    }
    
    public ZCConnection(String connectionLinkName) throws Exception {
	    this.connectionLinkName = connectionLinkName;
    }
    
    /**
     * The null check runs before reflection, so a missing id fails with IntegrationException.
     * Reflection failures, such as a missing class or constructor, and any exception thrown by the
     * constructor propagate to the caller.
     */
    public static ZCConnection getInstance(Long connectionId) throws Exception{
    	if(connectionId==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class).newInstance(connectionId);
    }
    
    public static ZCConnection getInstance(String connectionLinkName) throws Exception{
    	if(connectionLinkName==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class).newInstance(connectionLinkName);
    }
    
    /**
     * Unlike the other factories, this one does not throw for lookup problems. It returns null
     * when the service has no system connection, and also when any step fails, after logging the
     * failure at SEVERE.
     */
    public static ZCConnection getInstance(Connections.SystemService systemService) throws Exception{
    	try {
			Long connectionId = ZCConnections.getInstance().fetchSystemConnectionByService(systemService.getServiceLinkName());
	    	if(connectionId==null) {
	    		return null;
	    	}
			return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class).newInstance(connectionId);
		} 
    	catch (Exception ex) {
            logger.log(Level.SEVERE, "##ZCConnection Exception occurred while fetching connection  for SystemService :: {0} :: {1}", new Object[]{systemService.getServiceLinkName(), ex});
		}
    	return null;
    }
    
    /**
     * Same as the single-argument form, but selects the constructor that also takes a Long appId;
     * appId itself is not null-checked here.
     */
    public static ZCConnection getInstance(Long connectionId,Long appId) throws Exception{
    	if(connectionId==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class,Long.class).newInstance(connectionId,appId);
    }
    
    public static ZCConnection getInstance(String connectionLinkName,Long appId) throws Exception{
    	if(connectionLinkName==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class,Long.class).newInstance(connectionLinkName,appId);
    }
    
    public static ZCConnection getInstance(Long connectionId,String appLinkName) throws Exception{
    	if(connectionId==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionId is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(Long.class,String.class).newInstance(connectionId,appLinkName);
    }
    
    public static ZCConnection getInstance(String connectionLinkName,String appLinkName) throws Exception{
    	if(connectionLinkName==null) {
    		throw new IntegrationException("#ZCConnection :: ConnectionLinkName is null");
    	}
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCUserConnection").getConstructor(String.class,String.class).newInstance(connectionLinkName,appLinkName);
    }
    
    /**
     * Admin connections use a different implementation class and skip the null check, so the given
     * service is handed to that constructor as is.
     */
    public static ZCConnection getInstance(Connections.AdminService connection) throws Exception{
    	return (ZCConnection)Class.forName("com.zoho.creator.ipaas.dao.connection.ZCAdminConnection").getConstructor(Connections.AdminService.class).newInstance(connection);
    }
    
    public abstract Long getConnectionId();

	public abstract Long getConnectorConfigId();
    
    public abstract String getDisplayName();
    
    public abstract String getConnectionLinkName();
    
    /**
     * Both sides are the Integer held by an enum constant, so the reference comparison holds
     * exactly when getStatus returns ENABLED; a null status throws NullPointerException.
     */
    public boolean isEnabled() {
    	return getStatus().getValue()==ConnectionStatus.ENABLED.getValue();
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

    public abstract JSONObject getMandatoryParams() throws JSONException;
    
    public abstract String getMandatoryParams(ConnectionConstants.MandatoryParam param) throws JSONException;
    
    public abstract JSONObject getAuthDetails() throws Exception;
    
    public abstract String getAuthKey() throws Exception;
    
    /**
     * Chooses the credential source. For a SYSTEM connection, an OAUTH_2 connector uses the
     * subclass's own auth info, and any other auth type goes to ConnectionIntegrator by reference
     * id when one is set, else falls back to its own. USER and DEFAULT connections go to
     * ConnectionIntegrator only when getConnector().isFlowProxied() is true. For example, a SYSTEM
     * connection with a non-OAUTH_2 connector and a reference id reaches ConnectionIntegrator,
     * while the same connection without a reference id uses getConnectionAuthInfo.
     */
    public AuthInfo getAuthInfo() throws Exception {
    	if(ConnectionType.SYSTEM.getValue()==this.getType().getValue()) {
    		if(AuthType.External.OAUTH_2.getValue()==this.getConnector().getAuthentication().getValue()) {
    			return getConnectionAuthInfo();
    		}
    		else {
    			return this.getConnectionRefId()!=null?(new ConnectionIntegrator()).getConnectionAuthInfo(this.getConnectionRefId()):this.getConnectionAuthInfo();
    		}
    	}
    	else {
    		return this.getConnector().isFlowProxied()?(new ConnectionIntegrator()).getConnectionAuthInfo(this.getConnectionRefId()):this.getConnectionAuthInfo();
    	}
    }
    
    
    /**
     * Subclass hook for credentials kept by the connection itself; getAuthInfo decides when it is
     * called.
     */
    protected abstract AuthInfo getConnectionAuthInfo() throws Exception;
    
    public abstract ZCIntegServiceVersion getConnector() throws Exception;
    
    public abstract JSONArray getConnectedScopeJson() throws Exception;

	public abstract JSONArray getConnectedPermissions() throws Exception;
    
    public abstract List<ServiceActionInfo> getConnectedActions() throws Exception ;
    
    public abstract ConnectionAuthInfo getAuthorization(Long environmentId) throws Exception;
    
    public abstract List<ConnectionAuthInfo> getConnectedAuthorizations(Long environmentId)  throws Exception;
    
    public abstract List<ConnectionAuthInfo> getAuthorizations(Long environmentId)  throws Exception;
    
    public abstract ConnectionAuthInfo getPrimaryConnectedAuthorization(Long environmentId)  throws Exception;
    
    public abstract Long getConnectionEnvironmentId(Long environmentId) throws Exception;
    
    public abstract Long getConnectionEnvironmentAuthId(Long environmentId, Long authorizationId)  throws Exception;
	
    public abstract List<Long> getConnectedEnvironmentIds();
    
    
    /**
     * Puts camel-case keys in one try block, so the first exception stops the build: only keys
     * already put are returned, and just the message is logged. The id is stringified, so a null
     * id becomes the text "null". With org.json, a null value from another getter removes its key.
     * authorizedAccount comes from the production environment's primary connected authorization
     * and is absent if that lookup fails or returns null.
     */
    public JSONObject getBasicJSON() {
    	JSONObject connectionJson = new JSONObject();
    	try {
    		connectionJson.put("connectionId",""+this.getConnectionId());
    		connectionJson.put("displayName",this.getDisplayName());
    		connectionJson.put("linkName",this.getConnectionLinkName());
    		connectionJson.put("isEnabled", this.isEnabled());
    		connectionJson.put("isConnected",this.isConnected());
    		connectionJson.put("type", this.getType().getValue());
    		connectionJson.put("connector", this.getConnector().getBasicJSON());
    		connectionJson.put("authorizedAccount", this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
		} 
    	catch (Exception e) {
    		logger.log(Level.SEVERE,e.getMessage());
		}
    	return connectionJson;
    }
    
    /**
     * Snake-case variant for API responses, with the connector under connector_info.
     * auth_account_name is looked up only when isConnected is true, so a disconnected connection
     * gets just connected=false.
     */
    public JSONObject getBasicJSONForApi() {
    	JSONObject connectionJson = new JSONObject();
    	try {
    		connectionJson.put("connection_id",""+this.getConnectionId());
    		connectionJson.put("display_name",this.getDisplayName());
    		connectionJson.put("link_name",this.getConnectionLinkName());
    		connectionJson.put("type", this.getType().getValue());
    		connectionJson.put("connector_info", this.getConnector().getBasicJSONForApi());
    		connectionJson.put("is_environment_based", this.getEnvironmentType() == ZCEnvironmentType.ALL);
    		if(this.isConnected()) {
    			connectionJson.put("connected", true);
    			connectionJson.put("auth_account_name", this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
    		}
    		else {
    			connectionJson.put("connected", false);
    		}
		} 
    	catch (Exception e) {
    		logger.log(Level.SEVERE,e.getMessage());
		}
    	return connectionJson;
    }
    
    @Deprecated
    public JSONObject getBasicJSONForApiMobile() {
    	JSONObject connectionJson = new JSONObject();
    	try {
    		connectionJson.put("connection_id",""+this.getConnectionId());
    		connectionJson.put("display_name",this.getDisplayName());
    		connectionJson.put("link_name",this.getConnectionLinkName());
    		connectionJson.put("type", this.getType().getValue());
    		// Differs from getBasicJSONForApi only in putting the connector under service_info.
    		connectionJson.put("service_info", this.getConnector().getBasicJSONForApi());
    		connectionJson.put("is_environment_based", this.getEnvironmentType() == ZCEnvironmentType.ALL);
    		if(this.isConnected()) {
    			connectionJson.put("connected", true);
    			connectionJson.put("auth_account_name", this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId()).getAuthName());
    		}
    		else {
    			connectionJson.put("connected", false);
    		}
		} 
    	catch (Exception e) {
    		logger.log(Level.SEVERE,e.getMessage());
		}
    	return connectionJson;
    }
    
    /**
    * Extends the basic JSON with mandatory params, user-based flag, complete connector details,
    * connected scopes, environment flag, created/modified details and the production
    * authorization details ("authorizedOn", "authorizedBy").
    */
    public JSONObject getCompleteJSON() {
    	IEClientUserInfo clientUserInfo =  IEClientFactory.getInstance().getClientUserInfo();
    	// Starts from getBasicJSON, whose failures are already logged, then adds detail in a
    	// second try block; keys put before a failure here are kept.
    	JSONObject connectionJson = getBasicJSON();
    	try {
    		ZCIntegServiceVersion connectedService = getConnector();
    		// Fetched before any key is added, so a failed lookup leaves only the basic keys;
    		// authorizedOn reports this authorization's created time.
    		ConnectionAuthInfo authInfo=this.getPrimaryConnectedAuthorization(IEClientFactory.getInstance().getClientServiceInfo().getProductionEnvironmentId());
    		connectionJson.put("mandatoryParams", this.getMandatoryParams());
    		connectionJson.put("isUserBased", this.isLiveUserAccess());
    		connectionJson.put("connector", connectedService.getCompleteJSON());
    		connectionJson.put("connectedScopes", this.getConnectedScopeJson());
    		connectionJson.put("isEnvironmentBased",this.getEnvironmentType() == ZCEnvironmentType.ALL);
    		// Raw timestamps and user ids are passed through clientUserInfo to produce display
    		// date-times and full names.
    		connectionJson.put("createdTime", clientUserInfo.getDateTime(this.getCreatedDateTime()));
    		connectionJson.put("modifiedTime",clientUserInfo.getDateTime(this.getModifiedDateTime()));
    		connectionJson.put("createdBy",clientUserInfo.getFullNameFromUserId(this.getCreatedBy()));
    		connectionJson.put("modifiedBy", clientUserInfo.getFullNameFromUserId(this.getModifiedBy()));
    		connectionJson.put("authorizedOn",clientUserInfo.getDateTime(authInfo.getCreatedTime()));
    		connectionJson.put("authorizedBy", clientUserInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
		} 
    	catch (Exception e) {
    		logger.log(Level.SEVERE, e.getMessage());
		}
    	return connectionJson;
    }
    
    /**
     * Extends getBasicJSONForApi with parameters, permissions and audit fields, then builds
     * authorized_account as an array. The array holds one entry per client environment when the
     * environment type is ALL, and otherwise a single entry for the production environment.
     */
    public JSONObject getCompleteJSONForApi() {
    	IEClientUserInfo clientUserInfo =  IEClientFactory.getInstance().getClientUserInfo();
    	IEClientServiceInfo clientServiceInfo = IEClientFactory.getInstance().getClientServiceInfo();
    	JSONObject connectionJson = getBasicJSONForApi();
    	try {
    		ZCIntegServiceVersion connectedService = getConnector();
    		connectionJson.put("mandatory_params", this.getMandatoryParams());
    		connectionJson.put("is_user_based", this.isLiveUserAccess());
    		connectionJson.put("connector_info", connectedService.getCompleteJSONForApi());
    		connectionJson.put("connected_permissions", this.getConnectedPermissions());
    		connectionJson.put("created_time", clientUserInfo.getDateTime(this.getCreatedDateTime()));
    		connectionJson.put("modified_time", clientUserInfo.getDateTime(this.getModifiedDateTime()));
    		connectionJson.put("created_by", clientUserInfo.getFullNameFromUserId(this.getCreatedBy()));
    		connectionJson.put("modified_by", clientUserInfo.getFullNameFromUserId(this.getModifiedBy()));
    		JSONArray authorizedAccounts = new JSONArray();
    		if(this.getEnvironmentType() == ZCEnvironmentType.ALL) {
    			JSONObject environments = clientServiceInfo.getEnvironments();
    			// Each key of environments is an environment link name mapping to an object with
    			// at least id and displayName. getLong and getString throw JSONException if either
    			// is missing, which ends the try block before authorized_account is put.
    			Iterator<String> envLinkName = environments.keys();
    			while(envLinkName.hasNext()) {
    				String linkName = envLinkName.next();
    				JSONObject envInfo = environments.getJSONObject(linkName);
    				ConnectionAuthInfo authInfo = this.getPrimaryConnectedAuthorization(envInfo.getLong("id"));
    				JSONObject connectedAccount = new JSONObject();
    				// The name falls back to the connection's display name when the authorization
    				// has an id but no name, and is null, so the key is dropped, when neither is
    				// set. For example, authName null and authId 42 give the connection display
    				// name with zc_auth_id "42".
    				connectedAccount.put("zc_auth_name", authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? this.getDisplayName(): null));
    				connectedAccount.put("zc_auth_id", authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
    				connectedAccount.put("authorized_by", clientUserInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
    				// authorized_on here uses the authorization's modified time, while
    				// getCompleteJSON reports its created time.
    				connectedAccount.put("authorized_on", clientUserInfo.getDateTime(authInfo.getModifiedTime()));
    				connectedAccount.put("environment_id", envInfo.getLong("id"));
    				connectedAccount.put("environment_name", envInfo.getString("displayName"));
    				authorizedAccounts.put(connectedAccount);
    			}
    		}
    		else {
    			// The production-only entry carries environment_id but no environment_name.
    			Long envId = clientServiceInfo.getProductionEnvironmentId();
    			ConnectionAuthInfo authInfo=this.getPrimaryConnectedAuthorization(envId);
    			JSONObject connectedAccount = new JSONObject();
				connectedAccount.put("zc_auth_name", authInfo.getAuthName() != null ? authInfo.getAuthName() : (authInfo.getAuthId() != null ? this.getDisplayName(): null));
				connectedAccount.put("zc_auth_id", authInfo.getAuthId() != null ? authInfo.getAuthId().toString() : null);
				connectedAccount.put("authorized_by", clientUserInfo.getFullNameFromUserId(authInfo.getCreatedBy()));
				connectedAccount.put("authorized_on", clientUserInfo.getDateTime(authInfo.getModifiedTime()));
				connectedAccount.put("environment_id",envId);
				authorizedAccounts.put(connectedAccount);
    		}
    		connectionJson.put("authorized_account", authorizedAccounts);
		} 
    	catch (Exception e) {
    		logger.log(Level.SEVERE, e.getMessage());
		}
    	return connectionJson;
    }
}
