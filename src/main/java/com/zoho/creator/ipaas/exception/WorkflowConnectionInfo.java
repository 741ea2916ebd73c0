/*
 * Checks a set of connections used by an application, sorts each one into an allowed or error
 * bucket, and turns the result into JSON for a form workflow response. populateConnections must
 * run first: it fills the environment ids, the per-error buckets, the overall error, the
 * disallowed flags and the payment flags. checkIfConnected, populateUserBasedConnections and
 * populateConnectionInfo fill one JSONObject per connection along the way.
 * getDisallowedConnections, getAllowedConnections, getErrorDetails and getFormWFConnexs only read
 * that state afterwards, so calling them before populateConnections yields empty arrays and no
 * error type.
 */
package com.zoho.creator.ipaas.exception;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Application_Connection;
import com.zoho.creator.entitymodel.appcreator.Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.Connection_Details;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment;
import com.zoho.creator.entitymodel.appcreator.Connection_Environment_Authorization;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionStatus;
import com.zoho.creator.iengine.dao.connection.ZCConnection.ConnectionType;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService.ServiceCategory;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegError;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler.UserRole;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor.AuthorizationStatus;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor.UserAuthStatus;
import com.zoho.creator.ipaas.processor.zohocheckout.ZohoCheckoutProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;
import com.zoho.creator.service.util.PlatformUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds mutable per-call state filled by populateConnections, so one instance describes the
 * connection status of a single application check.
 */
public class WorkflowConnectionInfo {

	/**
	 * Both ids are set by populateConnections before any call to checkIfConnected, which reads
	 * them to pick the environment whose authorization is checked.
	 */
	private Long currentEnvironmentId;
	private Long productionEnvironmentId;
	
	/**
	 * Leaves integContext null until setIntegErrorContext is called.
	 */
	public WorkflowConnectionInfo(){
		
	}
	
	public WorkflowConnectionInfo(IntegrationErrorKeyGenerator.IntegContext integContext){
		this.integContext = integContext;
	}
	
	/**
	 * Set by populateUserBasedConnections for any connection whose error is not ALLOWED, split by
	 * whether the connection is user-based, of SYSTEM type, or otherwise admin-owned.
	 */
	private boolean hasDisallowedSysCxn = false;
	private boolean hasDisallowedAdminCxn = false;
	private boolean hasDisallowedUserCxn = false;
	
	/**
	 * At most one of these three is set per populateConnections call, because the payment checks
	 * form an if/else-if chain.
	 */
	private boolean isPaymentUnAuthorized = false;
	private boolean isPaymentAppAccessDisabled = false;
	private boolean isPaymentGatewayNotConfigured = false;
	
	/**
	 * Stays an empty object unless a payment connection was found and its configuration is
	 * invalid.
	 */
	private JSONObject paymentConfigInfo  = new JSONObject();
	
	public static final String MANAGE_CXNS_BTN = "zc.live.connections.authorize.header";
	public static final String MANAGE_CXN_BTN = "Manage Connection";
	public static final String AUTHORIZE_CXN_BTN = "zc.live.connections.authorize.system.authorizebutton";
	public static final String CONFIG_BTN = "zc.datasource.config.popup.button";
	public static final String MANAGE_CXNS_CLASS = "manageConnections";
	public static final String AUTHORIZE_CXN_CLASS = "authorizeAcc";
	public static final String CONFIG_CXN_CLASS = "configDatasource";
	
	/**
	 * Keys of the object built by getErrorDetails.
	 */
	public static final String ERROR_TYPE = "type";
	public static final String ERROR_MSG = "msg";
	public static final String CXN_DISABLED = "disabled";
	public static final String CXN_APP_ACCESS_DISABLED = "APP_ACCESS_DISABLED";
	public static final String CXN_COMPLETE_DISABLED = "DISABLED";
	public static final String CXN_UNAUTHORIZED ="unauthorized";
	public static final String CXN_DEPRECATED = "deprecated";
	
	/**
	 * Top-level keys of the object built by getFormWFConnexs.
	 */
	public static final String ERROR_DETAILS = "errorDetails";
	public static final String INVALID_CXN_ARR = "invalidCxnArr";
	public static final String VALID_CXN_ARR = "validCxnArr";
	public static final String INVALID_PAYMENT_CONFIG = "invalidPaymentConfig";

	/**
	 * One JSONArray of connection objects per error kind. Only connections visible to the current
	 * role are added, so a flag such as hasDisallowedAdminCxn can be true while no array holds
	 * that connection.
	 */
	private Map<IntegrationErrorKeyGenerator.IntegError,JSONArray> integErrorCxns = new HashMap<IntegrationErrorKeyGenerator.IntegError,JSONArray>();
	private IntegrationErrorKeyGenerator.IntegContext integContext;
	/**
	 * The strongest error over all checked connections, as chosen by getErrorKey; null when every
	 * connection was allowed or none was checked.
	 */
	private IntegrationErrorKeyGenerator.IntegError integError;
	
	public boolean hasDisallowedSysCxn(){
		return hasDisallowedSysCxn;
	}
	
	public boolean hasDisallowedAdminCxn(){
		return hasDisallowedAdminCxn;
	}
	
	public boolean hasDisallowedUserCxn(){
		return hasDisallowedUserCxn;
	}

	public boolean hasDisallowedCxn() {
		return hasDisallowedSysCxn || hasDisallowedAdminCxn || hasDisallowedUserCxn;
	}

	/**
	 * True only when the ALLOWED bucket exists and holds at least one connection object.
	 */
	public boolean hasAllowedCxn() {
		if(integErrorCxns.containsKey(IntegError.ALLOWED))
			return integErrorCxns.get(IntegError.ALLOWED).length() > 0;
		else return false;
	}

	/**
	 * True when any of the three payment checks in populateConnections failed.
	 */
	public boolean hasInvalidPaymentConfiguration(){
		return isPaymentUnAuthorized || isPaymentAppAccessDisabled || isPaymentGatewayNotConfigured;  
	}
	
	public boolean isPaymentUnAuthorized(){
		return isPaymentUnAuthorized;
	}
	
	public boolean isPaymentAppAccessDisabled(){
		return isPaymentAppAccessDisabled;
	}
	
	public boolean isPaymentGatewayNotConfigured(){
		return isPaymentGatewayNotConfigured;
	}
	
	public JSONObject getPaymentConfigInfo(){
		return paymentConfigInfo;
	}
	
	public void setIntegErrorContext(IntegrationErrorKeyGenerator.IntegContext integContext){
		this.integContext = integContext;
	}
	
	public IntegrationErrorKeyGenerator.IntegContext getIntegErrorContext(){
		return integContext;
	}
		
	public IntegrationErrorKeyGenerator.IntegError getIntegError(){
		return integError;
	}
	
	public Map<IntegrationErrorKeyGenerator.IntegError,JSONArray> getIntegErrorCxns(){
		return integErrorCxns;
	}
	
	
	/**
	 * Collects the ids of the connections marked allowed for the application, read from the
	 * account's app metadata.
	 */
	private Set<Long> getApplicationAllowedConnections(Long appId) throws DataAccessException {
		Set<Long> allowedConnections = new HashSet<Long>();
		AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
		// In a developer-zone account the given app id is used as is; otherwise it is mapped to
		// the production app id, so the lookup always uses the production application's allow
		// list.
		Long applicationId = PlatformUtil.isC6DeveloperZoneAccount() ? appId : CommonUtil.getProductionAppId(appId);
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Application_Connection.applicationIdEqual(applicationId), Application_Connection.isAllowedEqual(true)});
		Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);		
		while(appConnectionItr.hasNext()) {
			allowedConnections.add(appConnectionItr.next().getConnenctionId());
		}
		return allowedConnections;
	}
	
	/**
	 * Does nothing for a null or empty set or on a public domain, which leaves every flag false
	 * and every bucket empty. Payment connectors are only noted during the loop and are checked
	 * once, against the shared checkout connection, after it.
	 */
	public void populateConnections(Set<Long> connectionSet, Long appId) throws Exception {
		if(connectionSet!= null && !connectionSet.isEmpty() && !AuthUtil.variables.get().isPublicDomain()){
			boolean isC6Account = SpaceUtil.isC6Account();
			// These must be set before checkIfConnected runs inside the loop.
			currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
			productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
			Map<Long,UserConnectionMeta> connectionsMap = UserConnectionMetaImpl.getInstances();
			Set<Long> allowedConnections = new HashSet<Long>();
			List<String> paymentGateways = null;
			boolean hasPaymentConnection = false;
			for(Iterator<Long> connectionItr = connectionSet.iterator(); connectionItr.hasNext();) {
				Long connectionId = connectionItr.next();
				UserConnectionMeta connectionsMeta = connectionsMap.get(connectionId);
				Connection_Details connectionDetails = connectionsMeta.getConnectionDetailsEntity();
				IntegError cxnIntegError = IntegError.ALLOWED;
				JSONObject connectionObj = new JSONObject();
				ZCConnection connection = ZCConnection.getQueryInstance(connectionDetails.getLinkName());
				ZCConnector connector = connection.getConnector();
				// A connector counts as payment either by its PAYMENT category or by its checkout
				// link name, and skips all per-connection checks.
				if(connector.getCategory() == ServiceCategory.PAYMENT || connector.getLinkName().equals("zohocheckout")) {
					
					hasPaymentConnection = true;
					
				} else {
				
					// Runs before the error chain because the last branch reads the "connected"
					// key that this call may add.
					checkIfConnected(connectionsMeta, connector, connectionObj, appId);
					// Loaded on the first non-payment connection and reused afterwards while it is
					// non-empty.
					allowedConnections = allowedConnections.isEmpty() ? getApplicationAllowedConnections(appId) : allowedConnections;
					
					// Only the first matching condition sets the error, in this order:
					// hard-deprecated, status not ENABLED, not allowed for the app on a C6
					// account, then not connected. Each result is merged into integError through
					// getErrorKey.
					if (connector.isHardDeprecated()) {
						cxnIntegError = connector.hasReplacementConnector() ? IntegError.DEPRECATED : IntegError.DEPRECATED_NO_REPLACEMENT;
						integError = getErrorKey(integError, cxnIntegError);
					} else if (ConnectionStatus.fromValue(connectionDetails.getStatus()).getValue() != ConnectionStatus.ENABLED.getValue()) {
						cxnIntegError = IntegError.DISABLED;
						integError = getErrorKey(integError, cxnIntegError);
					} else if (isC6Account && !allowedConnections.contains(connectionId)) {
						connectionObj.put("is_enabled", false);
						cxnIntegError = IntegError.APP_ACCESS_DISABLED;
						integError = getErrorKey(integError, cxnIntegError);
					} else if(connector.getCategory() == ServiceCategory.PAYMENT) {
							paymentGateways = paymentGateways == null ? GatewayIntegrator.getInstance().getConnectedPaymentGateways() : paymentGateways;
							if(paymentGateways != null && !paymentGateways.contains(connector.getApiLinkName())) {
								cxnIntegError = IntegError.UNAUTHORIZED;
								integError = getErrorKey(integError, cxnIntegError);
							}
					} else if (!connectionObj.has("connected") || (connectionObj.has("connected") && !connectionObj.getBoolean("connected"))) {
						cxnIntegError = IntegError.UNAUTHORIZED;
						integError = getErrorKey(integError, cxnIntegError);
					}
					// Runs for allowed connections too, with cxnIntegError still ALLOWED.
					populateUserBasedConnections(cxnIntegError, connectionsMeta, connection, connectionObj);
				}
			}
			
			
			// One check covers all payment connections found in the loop.
			if(hasPaymentConnection) {
				ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);				
				// Unauthorized when the checkout connection is absent, has no config params, or is
				// not connected. App access and gateway setup are checked only after that passes.
				if(checkoutConnection == null || (checkoutConnection != null && checkoutConnection.getConfigParams() == null) || !checkoutConnection.isConnected()) {
					integError = IntegError.UNAUTHORIZED;
					isPaymentUnAuthorized = true;
				} else if(!SystemIntegrationUtil.isAppAccessAllowed(Connections.SystemService.ZOHOCHECKOUT, appId, true)){
					isPaymentAppAccessDisabled = true;
					integError = IntegError.APP_ACCESS_DISABLED;
				} else if (!ZohoCheckoutProcessor.getInstance().hasConnectedGateway()) {
					isPaymentGatewayNotConfigured = true;
					integError =  IntegError.NO_PAYMENT_GATEWAY;
				}
				
				// The checkout integration details for the application's link name are fetched
				// only when one of the three payment flags is set.
				if(hasInvalidPaymentConfiguration()){
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appId);
					paymentConfigInfo = SystemIntegrationUtil.fetchSystemIntegration(Connections.SystemIntegration.ZOHOCHECKOUT,true, app.getApplicationLinkName());
				}
			}
		}
	}
	
	/**
	 * A lower precedence value wins, and a tie returns the new key. With precedences current 1 and
	 * new 3 the current key is kept; with current 3 and new 1 the new key is returned; a null
	 * current key always yields the new one.
	 */
	private IntegError getErrorKey(IntegError currentKey, IntegError newKey) {
		
		if(currentKey != null) {
			return (currentKey.getPrecedence() < newKey.getPrecedence()) ? currentKey : newKey;
		} else {
			return newKey;
		}
	}
	
	/**
	 * Adds "connected" to connectionObj, plus the authorized account when connected. Returns
	 * without adding anything when the environment entity is missing, when its config params carry
	 * the INACTIVE status key, or when no authorization is found.
	 */
	private void checkIfConnected(UserConnectionMeta connectionMeta, ZCConnector connector, JSONObject connectionObj, Long appId) throws DataAccessException {
	
		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		
		// Connections of environment type ALL are checked in the app's current environment; every
		// other type is checked in the production environment.
		if(connectionDetails.getEnvType().intValue() == ZCConnection.ZCEnvironmentType.ALL.getValue()){
			// User-based connections use the login user's own authorization in that environment.
			if(connectionDetails.getUserAccess()){
				Connection_Environment connectionEnvironment = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId);
				if(connectionEnvironment != null) {
					String configParamStr = connectionEnvironment.getConfigurationParams();
					if(configParamStr != null) {
						JSONObject configParam = new JSONObject(configParamStr);
						// An inactive environment leaves no "connected" key, which
						// populateConnections treats as unauthorized.
						if(configParam.has(UserAuthStatus.INACTIVE.getStatusKey())){
							return;
						}
					}
					// A null id means the login user never authorized this connection, and the key
					// stays absent.
					Long authId = connectionMeta.getConnectionEnvironmentAuthId(currentEnvironmentId, loginUserId);
					if(authId != null) {
						Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
						boolean isConnected = connectionAuth.getStatus() == AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authId,appId, connectionObj);
						}
					}
				}
			} else {
				// Shared connections use the environment's first authorization returned by the
				// iterator, whoever created it.
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId);
				if(connectionEnvironmentEntity != null){
					String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
					if(configParamStr != null) {
						JSONObject configParam = new JSONObject(configParamStr);
						if(configParam.has(UserAuthStatus.INACTIVE.getStatusKey())){
							return;
						}
					}
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					// Only the first element is read, so any further authorizations on this
					// environment are ignored.
					Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					
					// An empty iterator leaves "connected" absent.
					if(itr.hasNext()){
						
						Long authID = itr.next().getAuthorizationId();
						Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authID);
						
						boolean isConnected = connectionAuth.getStatus() == AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authID, appId, connectionObj);
						}
					}
				}
			}
			
		} else {
			// Same user-based lookup as above, but against the production environment id.
			if(connectionDetails.getUserAccess()){
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(productionEnvironmentId);
				if(connectionEnvironmentEntity != null) {
					String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
					if(configParamStr != null) {
						JSONObject configParam = new JSONObject(configParamStr);
						if(configParam.has(UserAuthStatus.INACTIVE.getStatusKey())){
							return;
						}
					}
					Long authId = connectionMeta.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
					if(authId != null) {
						Connection_Authorization connectionAuth = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
						boolean isConnected = connectionAuth.getStatus() == AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authId,appId, connectionObj);
						}
					}
				}
			} else {
				// Same shared-authorization lookup as above, but against the production
				// environment id.
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(productionEnvironmentId);
				if(connectionEnvironmentEntity != null){
					String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
					if(configParamStr != null) {
						JSONObject configParam = new JSONObject(configParamStr);
						if(configParam.has(UserAuthStatus.INACTIVE.getStatusKey())){
							return;
						}
					}
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					
					// Connected only when the authorization status equals ACTIVE and its connected
					// flag is true.
					if(itr.hasNext()){
						
						Long authID = itr.next().getAuthorizationId();
						
						boolean isConnected = false;
						Connection_Authorization connectionAuth = authMeta.getConnectionAuthorizationEntity(authID);
						
						isConnected = connectionAuth.getStatus() == AuthorizationStatus.ACTIVE.getStatus() && connectionAuth.getIsConnected();
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authID,appId, connectionObj);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Stores a one-element "authorized_account" array describing the authorization that made the
	 * connection count as connected.
	 */
	private void populateAuthorizedAccount(Long authId, Long appId, JSONObject connectionObj) throws DataAccessException {
		JSONObject authAccount = new JSONObject();
		Connection_Authorization connectionAuthorization = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
		authAccount.put("auth_id", connectionAuthorization.getAuthorizationId());
		authAccount.put("auth_name", connectionAuthorization.getAuthName());
		// The creation time is formatted with the application's date-time handling.
		authAccount.put("authorized_on", CommonUtil.getAppDateTime(appId, connectionAuthorization.getCreatedDatetime()));
		MyUsers user = AppCreatorAuthUtil.getUser(connectionAuthorization.getUserId());
		// Null name parts become empty strings, so a null first name and a last name L give " L".
		authAccount.put("authorized_by",StringUtils.defaultString(user.getFirstName()) + " " + StringUtils.defaultString(user.getLastName()));
		connectionObj.put("authorized_account", new JSONArray().put(authAccount));
	}

	/**
	 * Marks the disallowed flag for the connection's kind, then adds the connection object to its
	 * error bucket if the current role may see it. This is the only place the buckets are filled.
	 */
	private void populateUserBasedConnections(IntegError cxnIntegError, UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj) throws Exception {
		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		// The kinds are checked in order: a user-based connection counts as a user connection even
		// when its type is SYSTEM.
		if (cxnIntegError != IntegError.ALLOWED) {
			if(connectionDetails.getUserAccess()){
				hasDisallowedUserCxn = true;
			} else if (connectionDetails.getType() == ConnectionType.SYSTEM.getValue()) {
				hasDisallowedSysCxn = true;
			} else {
				hasDisallowedAdminCxn = true;
			}
		}
		// Admin-owned and system connections are listed only for a super admin or an
		// admin-or-developer; user-based connections are listed for every role.
		UserRole userRole = IntegrationExceptionHandler.UserRole.getRole();
		boolean populateConnection = false;
		if(connectionDetails.getUserAccess()){
			populateConnection = true;
		} else {
			if ((userRole== UserRole.SUPER_ADMIN) || (userRole== UserRole.ADMINORDEVELOPER)) {
				populateConnection = true;
			}
		}

		// When the connection is hidden, its object is not filled or stored, but the flag set
		// above and integError still count it.
		if (populateConnection) {
			populateConnectionInfo(connectionMeta, connection, connectionObj);

			// The same object is appended to the existing array, or a new one-element array is
			// created for the first connection of that error kind.
			if (integErrorCxns.containsKey(cxnIntegError)) {
				JSONArray disabledCxns = integErrorCxns.get(cxnIntegError);
				disabledCxns.put(connectionObj);
				integErrorCxns.put(cxnIntegError, disabledCxns);
			} else {
				integErrorCxns.put(cxnIntegError, new JSONArray().put(connectionObj));
			}
		}
	}

	/**
	 * Adds the descriptive fields shown for a connection: ids, names, user-based flag, enabled
	 * state, type, connector JSON and the connected permissions.
	 */
	private void populateConnectionInfo(UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj) throws Exception {
	
		Connection_Details connectionDetailsEntity = connectionMeta.getConnectionDetailsEntity();
		connectionObj.put("connection_id", connectionDetailsEntity.getConnectionId());
		connectionObj.put("display_name", connectionDetailsEntity.getConnectionName());
		connectionObj.put("link_name", connectionDetailsEntity.getLinkName());
		connectionObj.put("is_user_based", connectionDetailsEntity.getUserAccess());
		//we check here since for C6 not allowed connection in this app env we will set this as false
		if(!connectionObj.has("is_enabled")) {
			connectionObj.put("is_enabled",ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()).getValue() == ConnectionStatus.ENABLED.getValue());
		}
		// The stored type is passed through ConnectionType.fromValue and back to its value before
		// being written.
		connectionObj.put("connection_type", ConnectionType.fromValue(connectionDetailsEntity.getType()).getValue());
		connectionObj.put("connector", connection.getConnector().getJSON());
		connectionObj.put("connected_permissions", connection.getConnectedPermissions(true));
	}

	/**
	 * Joins the error buckets in a fixed order: deprecated without replacement, deprecated,
	 * disabled, app access disabled, then unauthorized. These are the only non-ALLOWED values that
	 * populateConnections assigns to a single connection, so every hidden-error connection that
	 * was stored appears here.
	 */
	public JSONArray getDisallowedConnections() {
		JSONArray disallowedCxns = new JSONArray();
		if (integErrorCxns.containsKey(IntegError.DEPRECATED_NO_REPLACEMENT)) {
			JSONArray deprecatedCxns = integErrorCxns.get(IntegError.DEPRECATED_NO_REPLACEMENT);
			for (int i = 0; i < deprecatedCxns.length(); i++) {
				disallowedCxns.put(deprecatedCxns.get(i));
			}
		}
		if (integErrorCxns.containsKey(IntegError.DEPRECATED)) {
			JSONArray deprecatedCxns = integErrorCxns.get(IntegError.DEPRECATED);
			for (int i = 0; i < deprecatedCxns.length(); i++) {
				disallowedCxns.put(deprecatedCxns.get(i));
			}
		}
		if (integErrorCxns.containsKey(IntegError.DISABLED)) {
			JSONArray disabledCxns = integErrorCxns.get(IntegError.DISABLED);
			for (int i = 0; i < disabledCxns.length(); i++) {
				disallowedCxns.put(disabledCxns.get(i));
			}
		}
		if (integErrorCxns.containsKey(IntegError.APP_ACCESS_DISABLED)) {
			JSONArray appAccessDisabled = integErrorCxns.get(IntegError.APP_ACCESS_DISABLED);
			for (int i = 0; i < appAccessDisabled.length(); i++) {
				disallowedCxns.put(appAccessDisabled.get(i));
			}
		}
		if (integErrorCxns.containsKey(IntegError.UNAUTHORIZED)) {
			JSONArray unauthorized = integErrorCxns.get(IntegError.UNAUTHORIZED);
			for (int i = 0; i < unauthorized.length(); i++) {
				disallowedCxns.put(unauthorized.get(i));
			}
		}
		return disallowedCxns;
	}
	
	/**
	 * Returns the same array held in the map, so changes to it also change this instance's state.
	 */
	public JSONArray getAllowedConnections() {
		
		if(integErrorCxns.containsKey(IntegError.ALLOWED)) {
			return integErrorCxns.get(IntegError.ALLOWED);
		}
		return new JSONArray();
	}

	/**
	 * Builds the message key from this instance's state and a type string, plus payment fields
	 * when a payment check failed.
	 */
	public JSONObject getErrorDetails() {
		
		JSONObject errorDetails = new JSONObject();
		String errorKey = IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this);
		errorDetails.put(ERROR_MSG, errorKey);
		// The type is the error's string with its first character removed, or an empty string when
		// no error was recorded.
		String type = null != integError ? integError.getIntegError().substring(1) : ""; 
		errorDetails.put(ERROR_TYPE, type);
		// When both a payment problem and a disallowed connection exist, the type is replaced by
		// "actionrequired" and the integration type is "integration". A payment problem alone
		// gives "payment". is_allowed_user is false when the message key contains
		// "notalloweduser".
		if(hasInvalidPaymentConfiguration() && hasDisallowedCxn()){
			errorDetails.put(ERROR_TYPE, "actionrequired");
			errorDetails.put("integration_type", "integration");
			errorDetails.put("is_allowed_user", !(errorKey.contains("notalloweduser")));
		} else if(hasInvalidPaymentConfiguration()){
			errorDetails.put("integration_type", "payment");
			errorDetails.put("is_allowed_user", !(errorKey.contains("notalloweduser")));
		}
		return errorDetails;
	}
	
	/**
	 * Builds the final response: error details always, connection arrays only when authorizing is
	 * allowed, and payment config only for an allowed user.
	 */
	public JSONObject getFormWFConnexs() {
		JSONObject formWFCxns = new JSONObject();
		// getErrorDetails never returns null, so ERROR_DETAILS is always present for the cast
		// further down.
		if(null != getErrorDetails()) {
			JSONObject errorDetails = getErrorDetails();
			formWFCxns.put(ERROR_DETAILS, errorDetails);
		}
		// Each array is included only when it is non-empty.
		if(IntegrationExceptionHandler.isAuthorizeAllowed(this, hasAllowedCxn())) {
			if(getDisallowedConnections().length() > 0) {
				formWFCxns.put(INVALID_CXN_ARR, getDisallowedConnections());
			}
			if(getAllowedConnections().length() > 0) {
				formWFCxns.put(VALID_CXN_ARR, getAllowedConnections());
			}
		} 
		
		// optBoolean returns false when is_allowed_user was not set, so the payment config is
		// added only when getErrorDetails marked the user as allowed.
		if(hasInvalidPaymentConfiguration()){
			JSONObject errorDetails = (JSONObject) formWFCxns.get(ERROR_DETAILS);
			if(errorDetails.optBoolean("is_allowed_user")){
				formWFCxns.put(INVALID_PAYMENT_CONFIG, getPaymentConfigInfo());
			}
		}
		return formWFCxns;
	}

}
