/*
 * Sorts the connections used by an app's workflows into an allowed group or an error group, and
 * builds the JSON that reports them. populateConnections walks each connection id and calls
 * checkIfConnected, which records in a per-connection JSON object whether an authorization exists.
 * It then picks one IntegError for the connection and folds it into the instance-wide integError.
 * populateUserBasedConnections sets the disallowed flags and, depending on the caller's role,
 * files the filled-in object under integErrorCxns. The getters and getFormWFConnexs only read that
 * state, so populateConnections must run first; nothing clears the state between calls.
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
import com.zoho.creator.entitymodel.appcreator.Creator_Connection_Authorization;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.integrator.zohocheckout.GatewayIntegrator;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.ErrorKeyGenerator;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegContext;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegError;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler.UserRole;
import com.zoho.creator.ipaas.processor.authorization.ZCAuthorizationProcessor;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.account.AccountAppsMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMeta;
import com.zoho.creator.metaobject.ipaas.connection.UserConnectionMetaImpl;
import com.zoho.creator.metaobject.ipaas.connection.authorization.ConnectionAuthMetaImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowConnectionInfo {
	
	/**
	 * Both ids are set by populateConnections before its loop and read by checkIfConnected, so
	 * they stay null until populateConnections runs with a non-empty set outside a public domain.
	 */
	private Long currentEnvironmentId;
    private Long productionEnvironmentId;

	public WorkflowConnectionInfo() {
		
	}
	public WorkflowConnectionInfo(IntegrationErrorKeyGenerator.IntegContext integContext) {
		this.integContext = integContext;
	}
	
	/**
	 * Set by populateUserBasedConnections for every non-allowed connection, whatever the caller's
	 * role. A flag can therefore be true even when the connection never reaches integErrorCxns.
	 */
	private boolean hasDisallowedSysCxn = false;
	private boolean hasDisallowedAdminCxn = false;
	private boolean hasDisallowedUserCxn = false;
	
	public static final String MANAGE_CXNS_BTN = "zc.live.connections.authorize.header";
	public static final String MANAGE_CXN_BTN = "Manage Connection";
	public static final String AUTHORIZE_CXN_BTN = "zc.live.connections.authorize.system.authorizebutton";
	
	public static final String MANAGE_CXNS_CLASS = "manageConnections";
	public static final String AUTHORIZE_CXN_CLASS = "authorizeAcc";
	/**
	 * Keys of the object built by getErrorDetails.
	 */
	public static final String ERROR_TYPE = "type";
	public static final String ERROR_MSG = "msg";

	public static final String CXN_DISABLED = "disabled";
	public static final String CXN_APP_ACCESS_DISABLED = "APP_ACCESS_DISABLED";
	public static final String CXN_COMPLETE_DISABLED = "DISABLED";
	public static final String CXN_UNAUTHORIZED = "unauthorized";
	public static final String CXN_DEPRECATED = "deprecated";
	/**
	 * Keys of the object built by getFormWFConnexs.
	 */
	public static final String ERROR_DETAILS = "errorDetails";
	public static final String INVALID_CXN_ARR = "invalidCxnArr";
	public static final String VALID_CXN_ARR = "validCxnArr";

	/**
	 * Maps the error chosen for each connection to the JSON objects of the connections that got
	 * it. Only connections that pass the role check in populateUserBasedConnections are added, and
	 * arrays keep growing across repeated populateConnections calls.
	 */
	Map<IntegError, JSONArray> integErrorCxns = new HashMap<IntegError, JSONArray>();

	private IntegContext integContext;
	/**
	 * Worst error across all processed connections, as chosen by getErrorKey. It stays null if
	 * every connection was ALLOWED or nothing was processed.
	 */
	private IntegError integError;
	
	
	public boolean hasDisallowedSysCxn() {
		return hasDisallowedSysCxn;
	}

	public boolean hasDisallowedAdminCxn() {
		return hasDisallowedAdminCxn;
	}

	public boolean hasDisallowedUserCxn() {
		return hasDisallowedUserCxn;
	}

	/**
	 * Driven by the flags, so hidden connections that the role check kept out of integErrorCxns
	 * still count here.
	 */
	public boolean hasDisallowedCxn() {
		return hasDisallowedSysCxn || hasDisallowedAdminCxn || hasDisallowedUserCxn;
	}

	/**
	 * The ALLOWED entry is created only when a connection is added, so the length check is a guard
	 * rather than the usual deciding factor.
	 */
	public boolean hasAllowedCxn() {

		if (integErrorCxns.containsKey(IntegError.ALLOWED)) {
			return integErrorCxns.get(IntegError.ALLOWED).length() > 0;
		} else {
			return false;
		}
	}

	public void setIntegErrorContext(IntegrationErrorKeyGenerator.IntegContext integContext) {
		this.integContext = integContext;
	}

	public IntegrationErrorKeyGenerator.IntegContext getIntegErrorContext() {
		return integContext;
	}

	public IntegrationErrorKeyGenerator.IntegError getIntegError() {
		return integError;
	}

	/**
	 * Queries Application_Connection rows for the production app id derived from appId with
	 * isAllowed true, so the allow-list comes from that production app id. Returns the connection
	 * ids found, or an empty set.
	 */
	private Set<Long> getApplicationAllowedConnections(Long appId) throws DataAccessException {
		
		Set<Long> allowedConnections = new HashSet<Long>();	
		AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
		
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Application_Connection.applicationIdEqual(CommonUtil.getProductionAppId(appId)),Application_Connection.isAllowedEqual(true)});
		
		Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
		while(appConnectionItr.hasNext()) {
			allowedConnections.add(appConnectionItr.next().getConnenctionId());
		}
		
		return allowedConnections;
	}
	
	public void populateConnections(Set<Long> connectionSet, Long appId) throws Exception {
		
		// A null or empty set, or a public-domain request, returns at once and leaves every field
		// and map untouched.
		if(connectionSet != null && !connectionSet.isEmpty() && !AuthUtil.variables.get().isPublicDomain()) {
			boolean isC6Account = SpaceUtil.isC6Account();
			
			// Stored in fields before the loop because checkIfConnected reads them for each
			// connection.
			currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
			productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
			
			Map<Long, UserConnectionMeta> connectionsMap = UserConnectionMetaImpl.getInstances();
			
			Set<Long> allowedConnections = new HashSet<Long>();
			// Loaded on the first payment connector and then reused; it stays null until then.
			List<String> paymentGateways = null;
			Iterator<Long> connectionItr = connectionSet.iterator();
			while (connectionItr.hasNext()) {
				
				Long connectionId = connectionItr.next();
				
				UserConnectionMeta connectionsMeta = connectionsMap.get(connectionId);
				Connection_Details connectionDetails = connectionsMeta.getConnectionDetailsEntity();
				IntegrationErrorKeyGenerator.IntegError cxnIntegError = IntegError.ALLOWED;
				JSONObject connectionObj = new JSONObject();				


				ZCConnection connection = ZCConnection.getQueryInstance(connectionDetails.getLinkName());				
				ZCConnector connector = connection.getConnector();
				
				// Must run before the classification below, because the last branch reads the
				// "connected" key that this call writes. It also adds authorized_account when an
				// authorization is found.
				checkIfConnected(connectionsMeta, connector, connectionObj, appId);
				
				// Fetched on the first iteration and reused afterwards; if the query yields no
				// ids, it is fetched again on each later iteration. The query runs even for non-C6
				// accounts.
				allowedConnections = allowedConnections.isEmpty() ? getApplicationAllowedConnections(appId) : allowedConnections;

				// The checks are ordered and the first match wins. For example, a hard-deprecated
				// connector that is also disabled is reported only as DEPRECATED or
				// DEPRECATED_NO_REPLACEMENT.
				if (connector.isHardDeprecated()) {
					cxnIntegError = connector.hasReplacementConnector() ? IntegrationErrorKeyGenerator.IntegError.DEPRECATED : IntegrationErrorKeyGenerator.IntegError.DEPRECATED_NO_REPLACEMENT;
					integError = getErrorKey(integError, cxnIntegError);
				} else if (ZCConnection.ConnectionStatus.fromValue(connectionDetails.getStatus()).getValue() != ZCConnection.ConnectionStatus.ENABLED.getValue()) {
					cxnIntegError = IntegError.DISABLED;
					integError = getErrorKey(integError, cxnIntegError);
				} else if (isC6Account && !allowedConnections.contains(connectionId)) {
					// Writing is_enabled here stops populateConnectionInfo from overwriting it
					// with the status-derived value, which would be true because the status check
					// above already passed.
					connectionObj.put("is_enabled", false);
					cxnIntegError = IntegError.APP_ACCESS_DISABLED;
					integError = getErrorKey(integError, cxnIntegError);					
				} else if (connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
					paymentGateways = paymentGateways == null ? GatewayIntegrator.getInstance().getConnectedPaymentGateways() : paymentGateways;
					// A null gateway list leaves the connection ALLOWED. Payment connectors never
					// reach the "connected" check below.
					if (paymentGateways != null && !paymentGateways.contains(connector.getApiLinkName())) {
						cxnIntegError = IntegError.UNAUTHORIZED;
						integError = getErrorKey(integError, cxnIntegError);
					}
				}else if(!connectionObj.has("connected") || (connectionObj.has("connected") && !connectionObj.getBoolean("connected"))) {					
					cxnIntegError = IntegError.UNAUTHORIZED;
					integError = getErrorKey(integError, cxnIntegError);
				}
				// Called for allowed connections too, so they are also filed into integErrorCxns.
				populateUserBasedConnections(cxnIntegError, connectionsMeta, connection, connectionObj);
				
			}
		}
	}

	// Keeps whichever error has the lower precedence value
	private IntegError getErrorKey(IntegError currentKey, IntegError newKey) {
		if(currentKey != null) {
			return currentKey.getPrecedence() < newKey.getPrecedence() ? currentKey : newKey;
		}
		
		return newKey;
	}

	private void checkIfConnected(UserConnectionMeta connectionMeta, ZCConnector connector, JSONObject connectionObj, Long appId) throws DataAccessException {

		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		// Used only for the per-user authorization lookups in the user-access branches.
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

		// There are four paths. With envType ALL, user-based connections use the current
		// environment and the login user's authorization, while shared ones use the current
		// environment's first authorization. Otherwise, user-based connections read the config
		// from the current environment but the authorization from the production environment, and
		// shared ones use production for both.
		if (connectionDetails.getEnvType() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
			
			if (connectionDetails.getUserAccess()) {
				
				String configParamStr = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId).getConfigurationParams();
				
				if (configParamStr != null) {
					
				    JSONObject configParam = new JSONObject(configParamStr);

				    // An INACTIVE status key returns without writing "connected", which
				    // populateConnections then reports as UNAUTHORIZED.
				    if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
				        return;
				    }
				}
				
				Long authId = connectionMeta.getConnectionEnvironmentAuthId(currentEnvironmentId, loginUserId);
				
				if(authId != null) {
					
					Creator_Connection_Authorization creatorAuth = ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
					
					// Counts as connected only if the authorization entity exists and its auth
					// info parses to a non-empty JSON object. For example, an auth info of "{}"
					// has length 0 and gives false.
					boolean isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0 ? true : false) : false) : false;
					connectionObj.put("connected", isConnected);					
					
					if(isConnected) {	
						populateAuthorizedAccount(authId, appId, connectionObj);
					}
				}				
			}else {
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId);
				
				if (connectionEnvironmentEntity != null) {

					String configParamStr = connectionEnvironmentEntity.getConfigurationParams();

					if (configParamStr != null) {

						JSONObject configParam = new JSONObject(configParamStr);

						if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
							return;
						}
					}
					
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					
					Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					
					// Only the first environment authorization is examined; any further ones are
					// ignored.
					if(itr.hasNext()) {
						
						Long authID = itr.next().getAuthorizationId();
						boolean isConnected = false;
						
						// For flow-proxied connectors, the existence of a proxied authorization
						// entity is enough, and no auth info is inspected.
						if(connector.isFlowProxied()) {
							isConnected = authMeta.getProxiedConnectionAuthorizationEntity(authID) != null;
						}else {							
							Creator_Connection_Authorization creatorAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
							isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0 ? true : false) : false) : false;
						}
						
						connectionObj.put("connected", isConnected);
						
						if(isConnected) {
							populateAuthorizedAccount(authID, appId, connectionObj);
						}
						
					}
				}
			}
		} else if (connectionDetails.getUserAccess()) {
			
			Connection_Environment currentEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId);
			// The current environment may have no entity here, which the null check turns into "no
			// config", so the inactive check is skipped.
			String configParamStr = currentEnvironmentEntity != null ? currentEnvironmentEntity.getConfigurationParams() : null;

			if (configParamStr != null) {

			    JSONObject configParam = new JSONObject(configParamStr);

			    if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
			        return;
			    }
			}
			
			// The authorization comes from the production environment, even though the inactive
			// check above used the current environment's configuration.
			Long authId = connectionMeta.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
			
			if(authId != null) {
				
				Creator_Connection_Authorization creatorAuth = ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
				
				boolean isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0 ? true : false) : false) : false;
				connectionObj.put("connected", isConnected);					
				
				if(isConnected) {	
					populateAuthorizedAccount(authId, appId, connectionObj);
				}
			}
			
		}else {
			
			// Shared connections that are not envType ALL are always resolved against the
			// production environment.
			Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(productionEnvironmentId);
			
			if (connectionEnvironmentEntity != null) {
			    
				String configParamStr = connectionEnvironmentEntity.getConfigurationParams();
				
				if (configParamStr != null) {

					JSONObject configParam = new JSONObject(configParamStr);

					if (configParam.has(ZCAuthorizationProcessor.UserAuthStatus.INACTIVE.getStatusKey())) {
						return;
					}
				}
			    
			    ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
                
                Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
                
                if(itr.hasNext()) {
                    
                    Long authID = itr.next().getAuthorizationId();
                    boolean isConnected = false;
                    
                    if(connector.isFlowProxied()) {
                        isConnected = authMeta.getProxiedConnectionAuthorizationEntity(authID) != null;
                    }else {                         
                        Creator_Connection_Authorization creatorAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
                        isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0 ? true : false) : false) : false;
                    }
                    
                    connectionObj.put("connected", isConnected);
                    
                    if(isConnected) {
                        populateAuthorizedAccount(authID, appId, connectionObj);
                    }
                    
                }
			}
		}

	}

	/**
	 * Adds a one-element authorized_account array describing the authorization that
	 * checkIfConnected found to be connected.
	 */
	private void populateAuthorizedAccount(Long authId, Long appId, JSONObject connectionObj) throws DataAccessException {

		JSONObject authAccount = new JSONObject();
		
		Connection_Authorization connectionAuthorization = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
		
		authAccount.put("auth_id", connectionAuthorization.getAuthorizationId());
		authAccount.put("auth_name", connectionAuthorization.getAuthName());
		// The creation time is formatted through CommonUtil for the given app id.
		authAccount.put("authorized_on", CommonUtil.getAppDateTime(appId, connectionAuthorization.getCreatedDatetime()));
		MyUsers user = AppCreatorAuthUtil.getUser(connectionAuthorization.getUserId());
		// Null name parts become empty strings, so a user with only a first name gets that name
		// followed by a trailing space.
		authAccount.put("authorized_by",StringUtils.defaultString(user.getFirstName()) + " " + StringUtils.defaultString(user.getLastName()));
		
		connectionObj.put("authorized_account", new JSONArray().put(authAccount));
	}

	private void populateUserBasedConnections(IntegError cxnIntegError, UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj)
			throws Exception {
		
		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		
		// Exactly one flag is set per disallowed connection. User-based is checked first, so a
		// user-based system connection sets only hasDisallowedUserCxn.
		if (cxnIntegError != IntegError.ALLOWED) {
			if (connectionDetails.getUserAccess()) {
				hasDisallowedUserCxn = true;
			} else if (connectionDetails.getType() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
				hasDisallowedSysCxn = true;
			} else {
				hasDisallowedAdminCxn = true;
			}

		}
		UserRole userRole = UserRole.getRole();
		
		boolean populateConnection = false;
		
		// User-based connections are always listed. Shared ones are listed only for SUPER_ADMIN or
		// ADMINORDEVELOPER, so other users get the error type without these entries.
		if (connectionDetails.getUserAccess()) {
			populateConnection = true;
		} else if (userRole == UserRole.SUPER_ADMIN || userRole == UserRole.ADMINORDEVELOPER) {
			populateConnection = true;
		}

		if (populateConnection) {
			populateConnectionInfo(connectionMeta, connection, connectionObj);

			// The existing array is appended in place; otherwise a new single-element array starts
			// the bucket.
			if (integErrorCxns.containsKey(cxnIntegError)) {
				JSONArray disabledCxns = integErrorCxns.get(cxnIntegError);
				disabledCxns.put(connectionObj);
				integErrorCxns.put(cxnIntegError, disabledCxns);
			} else {
				integErrorCxns.put(cxnIntegError, new JSONArray().put(connectionObj));
			}

		}

	}

	private void populateConnectionInfo(UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj) throws Exception {
		Connection_Details connectionDetailsEntity = connectionMeta.getConnectionDetailsEntity();
		connectionObj.put("connection_id", connectionDetailsEntity.getConnectionId());
		connectionObj.put("display_name", connectionDetailsEntity.getConnectionName());
		connectionObj.put("link_name", connectionDetailsEntity.getLinkName());
		connectionObj.put("is_user_based", connectionDetailsEntity.getUserAccess());
		// Keeps an is_enabled false already set for APP_ACCESS_DISABLED; in every other case the
		// value is derived from the status.
		if (!connectionObj.has("is_enabled")) {
			connectionObj.put("is_enabled", ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()).getValue() == ZCConnection.ConnectionStatus.ENABLED.getValue() ? true : false);
		}
		connectionObj.put("connection_type", ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType()).getValue());
		connectionObj.put("connector", connection.getConnector().getJSON());
		connectionObj.put("connected_permissions", connection.getConnectedPermissions(true));
		
	}
	
	/**
	 * Builds a new array on each call by concatenating the buckets in a fixed order: deprecated
	 * without replacement, deprecated, disabled, app-access disabled, then unauthorized. ALLOWED
	 * is never included.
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
	 * Returns the array stored in the map itself, so changes made by the caller alter this
	 * object's state.
	 */
	public JSONArray getAllowedConnections() {
		if (integErrorCxns.containsKey(IntegError.ALLOWED)) {
			return integErrorCxns.get(IntegError.ALLOWED);
		} else {
			return new JSONArray();
		}
	}

	public JSONObject getErrorDetails() {

		JSONObject errorDetails = new JSONObject();

		// Drops the first character of the error key string. With no error recorded, the type is
		// an empty string.
		String type = null != integError ? integError.getIntegError().substring(1) : "";
		errorDetails.put(ERROR_TYPE, type);

		// Passes this whole object, so the message can depend on the flags, the context and
		// integError.
		errorDetails.put(ERROR_MSG, ErrorKeyGenerator.getErrorKey(this));
		return errorDetails;
	}

	public JSONObject getFormWFConnexs() {
		
		JSONObject formWFCxns = new JSONObject();
		
		// getErrorDetails always builds a new object, so errorDetails is present in every result.
		if (null != getErrorDetails()) {
			JSONObject errorDetails = getErrorDetails();
			formWFCxns.put(ERROR_DETAILS, errorDetails);
		}

		// The connection arrays are included only when IntegrationExceptionHandler allows
		// authorization, and an array is added only if it is non-empty.
		if (IntegrationExceptionHandler.isAuthorizeAllowed(this, hasAllowedCxn())) {

			if (getDisallowedConnections().length() > 0) {
				formWFCxns.put(INVALID_CXN_ARR, getDisallowedConnections());
			}
			if (getAllowedConnections().length() > 0) {
				formWFCxns.put(VALID_CXN_ARR, getAllowedConnections());
			}
		}

		return formWFCxns;
	}
}
