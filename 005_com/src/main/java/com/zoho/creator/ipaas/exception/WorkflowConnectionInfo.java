/*
 * Classifies a set of connections for an application and builds a JSON report about them for form
 * workflows. populateConnections works through each connection and decides whether it is allowed,
 * disabled, blocked for the app, or unauthorized. It records the most severe outcome seen in
 * integError and raises per-type flags. It also files a JSON description of each visible
 * connection in integErrorCxns under its outcome. The getters and getFormWFConnexs only read this
 * state, so populateConnections must run first; until then they report no connections and no
 * error. The environment ids it stores are read by checkIfConnected during the same pass.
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
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegContext;
import com.zoho.creator.ipaas.exception.IntegrationErrorKeyGenerator.IntegError;
import com.zoho.creator.ipaas.exception.IntegrationExceptionHandler.UserRole;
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
	 * Filled by populateConnections before any connection is checked, and null until then;
	 * checkIfConnected reads it for connections whose environment type is ALL.
	 */
	private Long currentEnvironmentId;
	/**
	 * Filled alongside currentEnvironmentId; checkIfConnected uses it for every connection whose
	 * environment type is not ALL.
	 */
	private Long productionEnvironmentId;
	public WorkflowConnectionInfo(){
		//dummy ctor
	}
	/**
	 * The context is read later by the error key generator and by IntegrationExceptionHandler
	 * through getIntegErrorContext.
	 */
	public WorkflowConnectionInfo(IntegrationErrorKeyGenerator.IntegContext integContext) {
		this.integContext = integContext;
	}

	/**
	 * These flags are set to true in populateUserBasedConnections, and the shown code never resets
	 * them. They are raised for every non-allowed connection, including ones hidden from the
	 * current role.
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
	 * ERROR_TYPE and ERROR_MSG are the keys of the object built by getErrorDetails, and
	 * ERROR_DETAILS, INVALID_CXN_ARR and VALID_CXN_ARR are the keys used by getFormWFConnexs.
	 */
	public static final String ERROR_TYPE = "type";
	public static final String ERROR_MSG = "msg";
	public static final String CXN_DISABLED = "disabled";
	public static final String CXN_APP_ACCESS_DISABLED = "APP_ACCESS_DISABLED";
	public static final String CXN_COMPLETE_DISABLED = "DISABLED";
	public static final String CXN_UNAUTHORIZED = "unauthorized";
	public static final String ERROR_DETAILS = "errorDetails";
	public static final String INVALID_CXN_ARR = "invalidCxnArr";
	public static final String VALID_CXN_ARR = "validCxnArr";
	/**
	 * This Map is used to store the Valid and Invalid Connections
	 * If All the connections are valid, No errors will be there
	 * Key - IntegError, Value - JSONArray of the connections with the given key. 
	 */
	Map<IntegError, JSONArray> integErrorCxns = new HashMap<>();
	
	/**
	 * Stores the Current Integration Context
	 */
	private IntegContext integContext;
	/**
	 * Overall outcome across all connections, with precedence DISABLED over APP_ACCESS_DISABLED
	 * over UNAUTHORIZED; it stays null when every connection is allowed, because ALLOWED is never
	 * assigned here.
	 */
	private IntegError integError;	
	
	/**
	 * @return True, if at least one System type Connection is disallowed
	 */
	public boolean hasDisallowedSysCxn() {
		return this.hasDisallowedSysCxn;
	}

	/**
	 * @return True, if at least one Admin type Connection is disallowed
	 */
	public boolean hasDisallowedAdminCxn() {
		return this.hasDisallowedAdminCxn;
	}

	/**
	 * @return True, if at least one User/Personal type Connection is disallowed
	 */
	public boolean hasDisallowedUserCxn() {
		return this.hasDisallowedUserCxn;
	}
	
	/**
	 * @return True, if at least one Connection is disallowed
	 */
	public boolean hasDisallowedCxn() {
		// Any one of the three per-type flags makes this true.
		return this.hasDisallowedSysCxn || this.hasDisallowedAdminCxn || this.hasDisallowedUserCxn;
	}
	/**
	 * @return True, if at least one Connection is allowed
	 */
	public boolean hasAllowedCxn() {
		// Only connections shown to the current role reach the ALLOWED bucket, so allowed
		// connections hidden from the role do not count here.
		if(integErrorCxns.containsKey(IntegError.ALLOWED)) {
			return integErrorCxns.get(IntegError.ALLOWED).length() > 0;
		}
		return false;
	}

	public void setIntegErrorContext(IntegContext integErrorContext) {
		this.integContext = integErrorContext;
	}

	public IntegContext getIntegErrorContext() {
		return this.integContext;
	}

	public IntegError getIntegError() {
		return this.integError;
	}
	
	
	/**
	 * Looks up the production copy of the app and collects the ids of connections marked allowed
	 * for it, so a development app id gives the same answer as its production app.
	 */
	private Set<Long> getApplicationAllowedConnections(Long appId) throws DataAccessException {
		Set<Long> allowedConnections = new HashSet<Long>();
		AccountAppsMeta accountApps = MetaManagerBeanImpl.getInstance().getAccount().getAppsDetails();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {Application_Connection.applicationIdEqual(CommonUtil.getProductionAppId(appId)), Application_Connection.isAllowedEqual(true)});
		Iterator<Application_Connection> appConnectionItr = accountApps.getApplicationConnectionEntities(predicate);
		while(appConnectionItr.hasNext()) {
			allowedConnections.add(appConnectionItr.next().getConnenctionId());
		}
		return allowedConnections;
	}
	
	public void populateConnections(Set<Long> connectionSet, Long appId) throws Exception {
		// On a null or empty set, or a public-domain request, nothing is recorded: integError
		// stays null and every bucket stays empty.
		if(connectionSet == null || connectionSet.isEmpty() || AuthUtil.variables.get().isPublicDomain()) {
			return;
		}
		boolean isC6Account = SpaceUtil.isC6Account();
		
		// These ids must be set before checkIfConnected runs, because it chooses between them by
		// environment type.
		currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(appId);
		productionEnvironmentId = EnvironmentUtil.getProductionEnvironmentId();
		
		Map<Long, UserConnectionMeta> connectionsMap = UserConnectionMetaImpl.getInstances();
		Set<Long> allowedConnections = new HashSet<Long>();
		List<String> paymentGateways = null;
		Iterator<Long> connectionItr = connectionSet.iterator();
		while (connectionItr.hasNext()) {
			Long connectionId = connectionItr.next();
			UserConnectionMeta connectionsMeta = connectionsMap.get(connectionId);
			Connection_Details connectionDetails = connectionsMeta.getConnectionDetailsEntity();

			IntegError cxnIntegError = IntegError.ALLOWED;
			JSONObject connectionObj = new JSONObject();
			ZCConnection connection = ZCConnection.getQueryInstance(connectionDetails.getLinkName());
			ZCConnector connector = connection.getConnector();
			// Runs for every connection, disabled ones included, so connectionObj may already hold
			// "connected" and "authorized_account" whatever outcome follows.
			checkIfConnected(connectionsMeta, connector, connectionObj, appId);
			
			// A status other than ENABLED makes this connection DISABLED, and DISABLED always
			// overrides any overall outcome recorded earlier.
			if(ZCConnection.ConnectionStatus.fromValue(connectionDetails.getStatus()).getValue() != ZCConnection.ConnectionStatus.ENABLED.getValue()) {
				cxnIntegError = IntegError.DISABLED;
				integError = IntegError.DISABLED;
			}
			if(cxnIntegError != IntegError.DISABLED && isC6Account) {
				// The app's allowed list is loaded on first need and reused; an empty result is
				// queried again for the next connection.
				allowedConnections = allowedConnections.isEmpty() ? getApplicationAllowedConnections(appId) : allowedConnections;
				if(!allowedConnections.contains(connectionId)) {
					// Setting is_enabled to false here stops populateConnectionInfo from replacing
					// it with the connection's own ENABLED status.
					connectionObj.put("is_enabled", false);
					cxnIntegError = IntegError.APP_ACCESS_DISABLED;
					if(integError != IntegError.DISABLED) {
						integError = IntegError.APP_ACCESS_DISABLED;
					}
				}
			}
			
			if(cxnIntegError != IntegError.DISABLED && cxnIntegError != IntegError.APP_ACCESS_DISABLED) {
				// Payment connectors are judged by the connected gateway list instead of the
				// "connected" flag; when that list is null they stay ALLOWED.
				if(connector.getCategory() == ZCIntegService.ServiceCategory.PAYMENT) {
					// Fetched at most once per call while it returns non-null; a null result is
					// fetched again for the next payment connector.
					paymentGateways = paymentGateways == null ? GatewayIntegrator.getInstance().getConnectedPaymentGateways() : paymentGateways;
					if(paymentGateways != null) { //To check whether this payment connector is connected to any gateways.
						if(!paymentGateways.contains(connector.getApiLinkName())) {
							cxnIntegError = IntegError.UNAUTHORIZED;
						}
					}
				}
				else if(!connectionObj.has("connected") || (connectionObj.has("connected") && !connectionObj.getBoolean("connected"))) {
					// A missing key means checkIfConnected found no authorization to inspect, and
					// this is treated the same as connected being false.
					cxnIntegError = IntegError.UNAUTHORIZED;
				}
				// UNAUTHORIZED is the weakest overall outcome, so it is recorded only when no
				// disabled outcome has been seen. For example, outcomes DISABLED then UNAUTHORIZED
				// leave integError at DISABLED.
				if(cxnIntegError == IntegError.UNAUTHORIZED && integError != IntegError.DISABLED && integError != IntegError.APP_ACCESS_DISABLED) {
					integError = IntegError.UNAUTHORIZED;
				}
			}
			// Every connection reaches this call whatever its outcome; visibility and bucketing
			// are decided there.
			populateUserBasedConnections(cxnIntegError, connectionsMeta, connection, connectionObj);
		}
	}

	/**
	 * Sets "connected" in connectionObj, and adds the authorizing account when connected.
	 * Connections with environment type ALL are checked in the current environment, and all others
	 * in production. User-based connections use the login user's own authorization; the others use
	 * the first authorization linked to the connection's environment record. If no authorization
	 * is found, "connected" is left absent.
	 */
	private void checkIfConnected(UserConnectionMeta connectionMeta, ZCConnector connector, JSONObject connectionObj, Long appId) throws DataAccessException {
		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		Long authId = null;
		boolean isConnected = false;
		Long loginUserId = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		if(connectionDetails.getEnvType() == ZCConnection.ZCEnvironmentType.ALL.getValue()) {
			if(connectionDetails.getUserAccess()) {
				authId = connectionMeta.getConnectionEnvironmentAuthId(currentEnvironmentId, loginUserId);
				if(authId != null) {
					Creator_Connection_Authorization creatorAuth = ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
					// Connected only if the authorization exists and its auth info parses to a
					// non-empty JSON object; for example, auth info "{}" has length 0 and gives
					// false.
					isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0) : false) : false;
					connectionObj.put("connected", isConnected);
					if(isConnected) {
						populateAuthorizedAccount(authId, appId, connectionObj);
					}
				}
			}
			else {
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(currentEnvironmentId);
				if(connectionEnvironmentEntity != null) {
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					// Only the first environment authorization is inspected; any further ones are
					// ignored.
					if(itr.hasNext()) {
						Long authID = itr.next().getAuthorizationId();
						// Proxied connectors count as connected as soon as a proxied authorization
						// record exists; their auth info is not examined.
						if(connector.isFlowProxied()) {
							isConnected = authMeta.getProxiedConnectionAuthorizationEntity(authID) != null;
						} else {
							Creator_Connection_Authorization creatorAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
							isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0) : false) : false;
						}
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authID, appId, connectionObj);
						}
					}
				}
			}
		}
		else {
			// Same logic as the ALL branch, but pinned to the production environment.
			if(connectionDetails.getUserAccess()) {
				authId = connectionMeta.getConnectionEnvironmentAuthId(productionEnvironmentId, loginUserId);
				if(authId != null) {
					Creator_Connection_Authorization creatorAuth = ConnectionAuthMetaImpl.getInstance().getCreatorConnectionAuthorizationEntity(authId);
					isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0) : false) : false;
					connectionObj.put("connected", isConnected);
					if(isConnected) {
						populateAuthorizedAccount(authId, appId, connectionObj);
					}
				}
			}
			else {
				Connection_Environment connectionEnvironmentEntity = connectionMeta.getConnectionEnvironmentEntity(productionEnvironmentId);
				if(connectionEnvironmentEntity != null) {
					ConnectionAuthMetaImpl authMeta = ConnectionAuthMetaImpl.getInstance();
					Iterator<Connection_Environment_Authorization> itr = authMeta.getEnvironmentAuthorization(connectionEnvironmentEntity.getConnectionEnvironmentId());
					if(itr.hasNext()) {
						Long authID = itr.next().getAuthorizationId();
						if (connector.isFlowProxied()) {
							isConnected = authMeta.getProxiedConnectionAuthorizationEntity(authID) != null;
						}
						else {
							Creator_Connection_Authorization creatorAuth = authMeta.getCreatorConnectionAuthorizationEntity(authID);
							isConnected = creatorAuth != null ? (creatorAuth.getAuthInfo() != null ? (new JSONObject(creatorAuth.getAuthInfo()).length() > 0) : false) : false;
						}
						connectionObj.put("connected", isConnected);
						if(isConnected) {
							populateAuthorizedAccount(authID, appId, connectionObj);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a one-element "authorized_account" array describing who authorized the connection and
	 * when, with the time formatted for the app. Null name parts become empty strings, so a user
	 * with no first name and last name "X" shows as " X".
	 */
	private void populateAuthorizedAccount(Long authId, Long appId, JSONObject connectionObj) throws DataAccessException {
		JSONObject authAccount = new JSONObject();
		Connection_Authorization connectionAuthorization = ConnectionAuthMetaImpl.getInstance().getConnectionAuthorizationEntity(authId);
		authAccount.put("auth_id", connectionAuthorization.getAuthorizationId());
		authAccount.put("auth_name", connectionAuthorization.getAuthName());
		authAccount.put("authorized_on", CommonUtil.getAppDateTime(appId, connectionAuthorization.getCreatedDatetime()));
		MyUsers user = AppCreatorAuthUtil.getUser(connectionAuthorization.getUserId());
		authAccount.put("authorized_by", StringUtils.defaultString(user.getFirstName())+" "+StringUtils.defaultString(user.getLastName()));
		connectionObj.put("authorized_account", new JSONArray().put(authAccount));
	}

	/**
	 * Raises the per-type disallowed flag, then files connectionObj under its outcome only if the
	 * current role may see the connection. User-based connections are visible to everyone. A super
	 * admin sees every connection, an admin or developer sees non-user connections whose type is
	 * not 1, and other roles see no non-user connections.
	 */
	private void populateUserBasedConnections(IntegError cxnIntegError, UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj) throws Exception {
		
		Connection_Details connectionDetails = connectionMeta.getConnectionDetailsEntity();
		
		// Flags are raised before the visibility check, so hidden connections still affect
		// hasDisallowedCxn and its variants.
		if(cxnIntegError != IntegError.ALLOWED) {
			if(connectionDetails.getUserAccess()) {
				this.hasDisallowedUserCxn = true;
			}
			else {
				// Non-user connections count as system when their type is SYSTEM, and as admin
				// otherwise.
				if(connectionDetails.getType() == ZCConnection.ConnectionType.SYSTEM.getValue()) {
					this.hasDisallowedSysCxn = true;
				}
				else {
					this.hasDisallowedAdminCxn = true;
				}
			}					
		}
		
		UserRole userRole = IntegrationExceptionHandler.UserRole.getRole();
		boolean populateConnection = false;
		
		if(connectionDetails.getUserAccess()) {
			populateConnection = true; //Display User based connections for all users
		}
		else if( (userRole != UserRole.SUPER_ADMIN && userRole != UserRole.ADMINORDEVELOPER) || 
				(connectionDetails.getType() == 1) ) { 
			// This branch covers roles other than super admin and admin or developer, plus type-1
			// connections for every role; only a super admin passes it.
			if(userRole == UserRole.SUPER_ADMIN) {
				populateConnection = true; //Only Super Admin sees these connections
			}
		}
		else {
			populateConnection = true; //Admin or developer, connection type other than 1
		}			
		
		if(populateConnection) {
			populateConnectionInfo(connectionMeta, connection, connectionObj);
			
			// Appends to the existing bucket for this outcome, or starts a one-element bucket;
			// insertion order is kept within each outcome.
			if(integErrorCxns.containsKey(cxnIntegError)) {
				JSONArray disabledCxns = integErrorCxns.get(cxnIntegError);
				disabledCxns.put(connectionObj);
				integErrorCxns.put(cxnIntegError, disabledCxns);
			}
			else {
				integErrorCxns.put(cxnIntegError, new JSONArray().put(connectionObj));
			}
		}
	}

	/**
	 * Copies identity, flags, connector JSON and connected permissions into connectionObj, next to
	 * any "connected" data already placed there by checkIfConnected.
	 */
	private void populateConnectionInfo(UserConnectionMeta connectionMeta, ZCConnection connection, JSONObject connectionObj) throws Exception {
		Connection_Details connectionDetailsEntity = connectionMeta.getConnectionDetailsEntity();
        connectionObj.put("connection_id", connectionDetailsEntity.getConnectionId());
        connectionObj.put("display_name", connectionDetailsEntity.getConnectionName());
        connectionObj.put("link_name", connectionDetailsEntity.getLinkName());
        connectionObj.put("is_user_based", connectionDetailsEntity.getUserAccess());
       	// is_enabled is kept if already present, so an APP_ACCESS_DISABLED connection keeps false
       	// even when its own status is ENABLED.
       	if(!connectionObj.has("is_enabled")) {
       		connectionObj.put("is_enabled", ZCConnection.ConnectionStatus.fromValue(connectionDetailsEntity.getStatus()).getValue() == ZCConnection.ConnectionStatus.ENABLED.getValue());
       	}
        connectionObj.put("connection_type", ZCConnection.ConnectionType.fromValue(connectionDetailsEntity.getType().intValue()).getValue());
        connectionObj.put("connector", connection.getConnector().getJSON());
        connectionObj.put("connected_permissions", connection.getConnectedPermissions(true));
	}

	/**
	 * Builds a new array on each call: disabled connections first, then app-access-disabled, then
	 * unauthorized, each group in the order it was filed.
	 */
	public JSONArray getDisallowedConnections() {		
		JSONArray disallowedCxns = new JSONArray();
		
		if(integErrorCxns.containsKey(IntegError.DISABLED)) {
			JSONArray disabledCxns = integErrorCxns.get(IntegError.DISABLED);		
			for (int i = 0; i < disabledCxns.length(); i++) {
				disallowedCxns.put(disabledCxns.get(i));
			}	
		}
		if(integErrorCxns.containsKey(IntegError.APP_ACCESS_DISABLED)) {
			JSONArray appAccessDisabled = integErrorCxns.get(IntegError.APP_ACCESS_DISABLED);	
			for (int i = 0; i < appAccessDisabled.length(); i++) {
				disallowedCxns.put(appAccessDisabled.get(i));
			}
		}
		if(integErrorCxns.containsKey(IntegError.UNAUTHORIZED)) {
			JSONArray unauthorized = integErrorCxns.get(IntegError.UNAUTHORIZED);		
			for (int i = 0; i < unauthorized.length(); i++) {
				disallowedCxns.put(unauthorized.get(i));
			}	
		}
		return disallowedCxns;
	}

	/**
	 * Returns the stored ALLOWED array itself, so changes to the result also change this object's
	 * state.
	 */
	public JSONArray getAllowedConnections() {
		if(integErrorCxns.containsKey(IntegError.ALLOWED)) {
			return integErrorCxns.get(IntegError.ALLOWED);
		}
		return new JSONArray();
	}

	/**
	 * A JSONObject containing the type and msg of the IntegError
	 */
	public JSONObject getErrorDetails() {
		JSONObject errorDetails = new JSONObject();
		// The message key is derived from this whole object, including its context, outcome and
		// flags.
		errorDetails.put(ERROR_MSG, IntegrationErrorKeyGenerator.ErrorKeyGenerator.getErrorKey(this));
		// Drops the first character of the outcome's string value; when every connection was
		// allowed, integError is null and the type is empty.
		String type = null != this.integError ? integError.getIntegError().substring(1) : "";
		errorDetails.put(ERROR_TYPE, type);
		return errorDetails;
	}
	
	/**
	 * Returns a JSONObject with {@link WorkflowConnectionInfo#ERROR_DETAILS}, {@link WorkflowConnectionInfo#INVALID_CXN_ARR}, {@link WorkflowConnectionInfo#VALID_CXN_ARR}
	 */
	public JSONObject getFormWFConnexs() {
		JSONObject formWFCxns = new JSONObject();
		// getErrorDetails always returns a new object, so error details are always included even
		// when there is no error.
		if(null != getErrorDetails()) {
			JSONObject errorDetails = getErrorDetails();
			formWFCxns.put(ERROR_DETAILS, errorDetails);
		}
		// The connection arrays are added only when IntegrationExceptionHandler allows
		// authorizing, and each is added only if it is non-empty.
		if(IntegrationExceptionHandler.isAuthorizeAllowed(this, hasAllowedCxn())) {
			if(getDisallowedConnections().length() > 0) {
				formWFCxns.put(INVALID_CXN_ARR, getDisallowedConnections());
			}
			if(getAllowedConnections().length() > 0) {
				formWFCxns.put(VALID_CXN_ARR, getAllowedConnections());
			}
		}
		return formWFCxns;
	}
}
