/*
 * Manages the ZLabs system connection that ML features rely on, and supplies its access token. On
 * production setups, all state comes from the stored ZCConnection for the ZLABS system service.
 * Callers can check whether that connection exists and is connected, and whether its scopes match
 * the ones the connector offers. A superadmin can create the connection or reauthorize it when the
 * two scope sets differ. On development setups the checks return fixed answers, and the token is
 * fetched over HTTP by a configured mode and cached in static fields until its reported expiry.
 */
package com.zoho.creator.mlengine.connection;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.permission.ScopeBasedPermission;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.util.ConnectionOperationUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.EnvironmentUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.net.URI;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MLIntegrator {
	
	private static final Logger LOGGER = Logger.getLogger(MLIntegrator.class.getName());
	/**
	 * Read once at class load and only on development setups; on other setups it is null, and null
	 * is also treated as the ZCode mode in getDevAccessToken.
	 */
	private static final String AUTH_MODE = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("ZLabs_".concat("Auth_Mode")) : null;
	
	/**
	 * Starts at load time with an empty token, so the first getDevAccessToken call always fetches;
	 * both fields are written only inside that synchronized method.
	 */
	private static LocalDateTime devTokenExpiryTime = LocalDateTime.now();
	private static String devAccessToken = "";
	
	/**
	 * On production, a missing or disconnected connection yields null from
	 * getSuperAdminAccessToken, which is turned into a NullPointerException here instead of being
	 * returned.
	 */
	public static String getZlabsAccessToken() throws Exception {
		String accessToken = LiveUtil.IS_DEVELOPMENT_SETUP ? getDevAccessToken() : getSuperAdminAccessToken();
		if(Objects.isNull(accessToken)) throw new NullPointerException();
		return accessToken;
	}
	
	/**
	 * On development setups hasZlabsConnection is always true, so this returns true without
	 * creating anything.
	 */
	public static Boolean createIfNotExistZlabsConnection() throws Exception {
		if(!hasZlabsConnection()) {
			return createZlabsConnection();
		}
		return Boolean.TRUE;
	}
	
	/**
	 * A connection that exists but is not connected counts as absent, so the create and approve
	 * paths treat it like no connection.
	 */
	public static Boolean hasZlabsConnection() throws Exception {
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			return Boolean.TRUE;
		}
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
		if(Objects.nonNull(zcConnection) && zcConnection.isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Once a live connection exists, any user passes; before that, only a superadmin does.
	 */
	public static Boolean currentUserHasPermitCreateConnection() throws Exception {
		if(hasZlabsConnection()) {
			return Boolean.TRUE;
		}
		return isCurrentUserSuperAdmin();
	}
	
	/**
	 * The section is shown on production exactly when approveZlabsConnection would still act:
	 * either there is no live connection, or the connected scopes differ from the service scopes.
	 */
	public static Boolean isShowZlabsAuthenticationSection() throws Exception {
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			return Boolean.FALSE;
		}
		if(hasZlabsConnection() && !isNewScopeAvailToUpdate()) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	
	/**
	 * Order matters: a non-superadmin gets false before anything is written. A missing connection
	 * is created, and an existing one is reauthorized only when the scopes differ. For example, if
	 * the connector offers {a,b} and the connection holds {a}, the result comes from
	 * updateRefreshToken.
	 */
	public static Boolean approveZlabsConnection() throws Exception {
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			return Boolean.TRUE;
		}
		if(!isCurrentUserSuperAdmin()) {
			return Boolean.FALSE;
		} 
		if(!hasZlabsConnection()) {
			return createZlabsConnection();
		}
		if(isZlabsScopeAddRequired()) {
			return updateRefreshToken();
		}
		return Boolean.TRUE;
	}
	
	/**
	 * On production, the model group needs both a live connection and its matching scope from
	 * currentConnectionHasScope.
	 */
	public static Boolean checkModelCreation(ZiaModelUtils.ZiaModelGroup ziaModelGroup) throws Exception {
		if(LiveUtil.IS_DEVELOPMENT_SETUP) {
			return Boolean.TRUE;
		}else if(hasZlabsConnection() && currentConnectionHasScope(ziaModelGroup)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	public static Boolean isZlabsScopeAddRequired() throws Exception {
		if(hasZlabsConnection() && isNewScopeAvailToUpdate()) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	public static String getISCSignature() throws Exception {
		return SecurityUtil.sign();
	}
	
	private static Boolean createZlabsConnection() throws Exception {
		try {
			// Creation happens only for Creator5 accounts with a Zia field configured; otherwise
			// it returns false without an error. Any exception is logged and also becomes false.
			if(ZohoCreatorUtil.isAccountCreator5() && MLUtils.isZiaFieldConfigured()) {
				JSONObject configParams = new JSONObject();
				ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZLABS.getServiceLinkName());
				Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
				ConnectionInfo connectionInfo = new ConnectionInfo();
		        connectionInfo.setIntegService(integService);
		        connectionInfo.setModifiedBy(createdBy);
		        connectionInfo.setDisplayName("ZLabs");
		        connectionInfo.setLinkName(Connections.SystemService.ZLABS.getConnectionLinkName());
		        connectionInfo.setConfigParams(configParams);
		        connectionInfo.setCreatedBy(createdBy);
		        // The connection is shared by the current Zoho space id, passed as a string.
		        connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());
		        // Success is judged only by a non-null id being returned.
		        Long connectionID = ConnectionUtil.createIfNotExist(connectionInfo);
		        return connectionID != null;
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while creating Super Admin Connection ::: "+e.getMessage(), e);
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Returns null rather than throwing when the connection is missing or not connected.
	 */
	private static String getSuperAdminAccessToken() throws Exception {
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
		if(Objects.nonNull(zcConnection) && zcConnection.isConnected()) {
			return zcConnection.getAuthKey();
		}
		return null;
	}
	
	private static boolean isCurrentUserSuperAdmin() throws Exception {
		return ZCAccountUsers.getInstance().isSuperAdmin(CreatorIAMUtil.getCurrentZuid(), true);
	}
	
	/**
	 * Collects the "value" of each connected permission. With no connection or no permissions the
	 * set is empty, which differs from any non-empty service scope set.
	 */
	public static Set<String> getCurrentZlabsConnectionScopes() throws Exception {
		Set<String> connectedPermissions = new HashSet<>();
		ZCConnection zcConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
		if(Objects.nonNull(zcConnection)) {
			JSONArray permissions = zcConnection.getConnectedPermissions(Boolean.TRUE);
			if(Objects.nonNull(permissions)) {
				for (int i = 0; i < permissions.length(); i++) {
					JSONObject permission = permissions.getJSONObject(i);
					connectedPermissions.add(permission.getString("value"));
				}
			}
		}
		return connectedPermissions;
	}
	
	/**
	 * Builds the set of "value" entries from the ZLABS connector's service scopes, or an empty set
	 * when the connector has no scope permissions object.
	 */
	public static Set<String> getServiceScopePermissions() throws Exception {
		Set<String> serviceScopePermissions = new HashSet<>();
		ScopeBasedPermission scopeBasedPermissions = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZLABS.getServiceLinkName()).getScopePermissions();
		if(Objects.nonNull(scopeBasedPermissions)) {
			JSONArray serviceScopeArr = scopeBasedPermissions.getServiceScopesArray(false);
			for (int i = 0; i < serviceScopeArr.length(); i++) {
				JSONObject serviceScope = serviceScopeArr.getJSONObject(i);
				serviceScopePermissions.add(serviceScope.getString("value"));
			}
		}
		return serviceScopePermissions;
	}
	
	private static Boolean isNewScopeAvailToUpdate() throws Exception {
		Set<String> serviceScopePermissions = getServiceScopePermissions();
		Set<String> connectedPermissions = getCurrentZlabsConnectionScopes();
		// This is set equality, not a superset check, so extra scopes also count as a difference.
		// For example, service {a,b} against connected {a,b,c} returns true.
		if(!serviceScopePermissions.equals(connectedPermissions)) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Reauthorizes the existing connection for the current environment, with empty auth info,
	 * under the login user's auth id. The result is true only when the response status equals
	 * "success" ignoring case; any other status or an exception gives false.
	 */
	private static Boolean updateRefreshToken() throws Exception {
		try {
			//As current user already checked for the superadmin, connection id is being passed directly.
			Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
			ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
			ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();
			Long currentEnvironmentId = EnvironmentUtil.getCurrentEnvironmentId(null);
			// The auth id is looked up per environment and per user, so another user's
			// authorization is not the one reused.
			Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);
			connectionAuthInfo.setAuthInfo(new JSONObject());
			connectionAuthInfo.setCreatedBy(createdBy);
			connectionAuthInfo.setAuthId(authId);
			connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());
			
			ConnectionInfo connectionInfo = new ConnectionInfo();
			connectionInfo.setModifiedBy(createdBy);
			connectionInfo.setConnectionId(systemConnection.getConnectionId());
			connectionInfo.setEnvironmentId(currentEnvironmentId);
			connectionInfo.setConnectionDetails(new JSONObject());
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			JSONObject response = ConnectionOperationUtil.createAuthorization(systemConnection, connectionInfo, (JSONObject) null, AppCreatorUtil.getZohoSpaceId().toString());
			if(response.has("status") && response.getString("status").equalsIgnoreCase("success")) {
				LOGGER.log(Level.INFO, "[ML-ALERT] ::: Refresh toke updated with latest scopes :::");
				return Boolean.TRUE;
			}
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while updating Super Admin Refreshtoken ::: "+e.getMessage(), e);
		}
		return Boolean.FALSE;
	}
	
	private static Boolean currentConnectionHasScope(ZiaModelUtils.ZiaModelGroup ziaModelGroup) throws Exception {
		Set<String> scopes = getCurrentZlabsConnectionScopes();
		// Each model group needs its own scope string; any group not listed here always gets
		// false.
		if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.PREDICTION) && scopes.contains("zlabsml.mlfullaccess.ALL")) {
			return Boolean.TRUE;
		}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.OBJECTDETECTION) && scopes.contains("zlabsdl.computerVision.ALL")) {
			return Boolean.TRUE;
		}else if(ziaModelGroup.equals(ZiaModelUtils.ZiaModelGroup.CUSTOMOCR) && scopes.contains("zlabsdl.ocr.ALL")) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
	
	/**
	 * Synchronized so concurrent callers do not fetch twice or see a token paired with another
	 * token's expiry. A fetch happens when the token is empty or the current time is past the
	 * expiry.
	 */
	private static synchronized String getDevAccessToken() throws Exception {
		if(StringUtils.isEmpty(devAccessToken) || LocalDateTime.now().isAfter(devTokenExpiryTime)) {
			String mode = Objects.isNull(AUTH_MODE) ? "ZCode" : AUTH_MODE;
			// "LZ", in any letter case, selects the OAuth refresh-token POST; any other value,
			// including an unset mode, selects the ZCode GET.
			MLConnection<?> connection = mode.equalsIgnoreCase("LZ") ? buildConnectionForLZ() : buildConnectionForZCode();
			try (CloseableHttpResponse httpResponse = connection.execute()) {
			// A non-200 status leaves both cached fields unchanged, so the previous token,
			// possibly empty or expired, is returned.
			if(httpResponse.getStatusLine().getStatusCode() == 200) {
				JSONObject response = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-16"));
				if(!response.has("access_token")) {
					throw new Exception("[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] ::: ABNORMAL RESPONSE FROM IAM ::: "+response);
				}
				// LocalDateTime.parse requires ISO local date-time text without an offset; any
				// other format throws before the token is replaced.
				devTokenExpiryTime = LocalDateTime.parse(response.getString("expiryTime"));
				devAccessToken = response.getString("access_token");
			}
			}
		}
		return devAccessToken;
	}	
	
	
	/**
	 * Builds a refresh-token grant: the client id comes from the ZLABS connector, and the secret
	 * and refresh token come from properties. requireNonNull fails with the given message if
	 * either property is absent.
	 */
	private static MLConnection<HttpPost> buildConnectionForLZ() throws Exception {
		String clientID = ConnectorUtil.getClientID(ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, Connections.SystemService.ZLABS.getConnectorLinkName()));
		String refreshToken = Objects.requireNonNull(PropertiesUtil.ZCProperties.get("ZLabs_".concat("refresh_token")),
							  "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Refresh Token is empty ::: ");
		
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("client_id", clientID);
		paramsMap.put("client_secret", Objects.requireNonNull(PropertiesUtil.ZCProperties.get("ZLabs_".concat("client_secret")), "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Client Secret is empty ::: "));
		paramsMap.put("grant_type", "refresh_token");
		paramsMap.put("refresh_token", refreshToken);
		
		MLConnection<HttpPost> connection = MLConnector.getPostMethod(new URI(MLUtils.MLOAuthConstants.OAUTH_TOKEN_GENERATION_URL));
		connection.addParameters(paramsMap);
		return connection;
	}
	
	private static MLConnection<HttpGet> buildConnectionForZCode() throws Exception {
		// If the URL property is absent, new URI(null) throws a NullPointerException; the key
		// property is sent as-is as the Authorization header value.
		MLConnection<HttpGet> connection = MLConnector.getGetMethod(new URI(PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_URL"))));
		connection.addHeader("Authorization", PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_key")));
		return connection;
	}
}
