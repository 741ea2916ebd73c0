package com.zoho.creator.mlengine.connection;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.ipaas.processor.connection.ZCUserConnectionProcessor;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ServiceUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.mlengine.utils.MLUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Resolves OAuth access tokens for ML module calls, checks and creates the ZLabs connection of the
 * current space, and revokes or resets its refresh token. Development setups take a separate token
 * path. There the connection check always succeeds, and creation and revocation are skipped.
 */
public final class MLIntegrator {
  private static final Logger LOGGER = Logger.getLogger(MLIntegrator.class.getName());
  private static final Long mlAccSpaceId;
  private static final String AUTH_MODE;

  static {
    // Resolved once, at class load. An empty admin zuid, a non-numeric zuid or a failed lookup
    // leaves mlAccSpaceId null instead of failing class initialisation.
    Long tempMlAccSpaceId = null;
    try {
      if (StringUtils.isNotEmpty(MLUtils.ML_ADMIN_ZUID)) {
        tempMlAccSpaceId = SpaceUtil.getSpaceIdForAdminZuid(Long.parseLong(MLUtils.ML_ADMIN_ZUID));
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception"
          + " while getting the space ID of ZLabs Admin Account : : : " + e.getMessage(), e);
    }

    mlAccSpaceId = tempMlAccSpaceId;

    // Only development setups read the mode. When it is null, getDevAccessToken falls back to
    // "ZCode".
    AUTH_MODE = LiveUtil.IS_DEVELOPMENT_SETUP ? PropertiesUtil.ZCProperties.get("ZLabs_"
       .concat("Auth_Mode")) : null;
  }

  /**
   * Obtaining Access Token specific to the {@link MLUtils.MLResources.ZLabsAuth}
   *  for the specific {@link MLUtils.MLResources.MLModule} operation
   * @param mlModule module to execute
   * @return String Access Token
   */
  public static String getAccessToken(final MLUtils.MLResources.MLModule mlModule) {
    String accessToken = null;

    // Development setups never consult the space connection or the admin account.
    if (LiveUtil.IS_DEVELOPMENT_SETUP) {
      accessToken = getDevAccessToken();
    } else {
      // The current space's connection is tried first and is created on demand. A failure yields
      // null, not an exception.
      accessToken = getSuperAdminAccessToken();

      // The admin account's token is a fallback only for AUTH_ML_ADMIN modules when the space
      // token is null. Other modules get null. Because of the short-circuit, mlModule is
      // dereferenced only when the space token is null.
      accessToken = Objects.isNull(accessToken) && mlModule.getZLabsAuth()
       .equals(MLUtils.MLResources.ZLabsAuth.AUTH_ML_ADMIN) ? MLIntegrator.getAccessToken() : accessToken;
    }

    return accessToken;
  }

  private static String getSuperAdminAccessToken() {
    String accessToken = null;
    try {
      Boolean ifExist = createIfNotExistZlabsConnection();
      if (ifExist) {
        accessToken = getZlabsOAuth();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception"
          + " while getting Super Admin Access Token : : : " + e.getMessage(), e);
    }
    return accessToken;
  }

  /**
   * It fetches the Access Token of the ZLabs connection in the ML admin account's space,
   *  not specific to the {@link MLUtils.MLResources.ZLabsAuth}
   *  for the specific {@link MLUtils.MLResources.MLModule} operation
   * @return String
   */
  public static String getAccessToken() {
    String accessToken = null;
    // With no admin zuid configured, this returns null without any lookup.
    if (StringUtils.isNotEmpty(MLUtils.ML_ADMIN_ZUID)) {
      try {
        // mlAccSpaceId is fixed at class load and may be null if that lookup failed.
        Boolean ifExist = hasZlabsConnection(mlAccSpaceId);
        if (ifExist) {
          accessToken = getZlabsOAuth(mlAccSpaceId);
        }
      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception"
            + " while getting Access Token : : : " + e.getMessage(), e);
      }
    }
    return accessToken;
  }

  /**
   * Custom Access Token method for {@link LiveUtil#IS_DEVELOPMENT_SETUP} sector
   * @return Availed Access Token or null
   */
  public static String getDevAccessToken() {
    if (LiveUtil.IS_DEVELOPMENT_SETUP) {
      try {
        // Any mode other than "LZ" (case-insensitive), including an unset one, uses the ZCode
        // path.
        String mode = Objects.isNull(AUTH_MODE) ? "ZCode" : AUTH_MODE;

        MLConnection connection;
        if (mode.equalsIgnoreCase("LZ")) {
          connection = buildConnectionForLZ();
        } else {
          connection = buildConnectionForZCode();
        }

        try (CloseableHttpResponse httpResponse = connection.execute()) {

        // Only status 200 is accepted; every other code, other 2xx included, is treated as a
        // failure.
        if (httpResponse.getStatusLine()
            .getStatusCode() != 200) {
          throw new Exception("[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Error"
              + " while fetching token from IAM ::: "
              + httpResponse.getStatusLine().getStatusCode() + " ::: "
              + httpResponse.getStatusLine().getReasonPhrase());
        }

        JSONObject response = new JSONObject(EntityUtils.toString(httpResponse.getEntity(),
            "UTF-16"));

        // Every failure here is logged and ends in null; this method never throws.
        if (!response.has("access_token")) {
          throw new Exception("[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : ABNORMAL"
              + " RESPONSE FROM IAM ::: " + response);
        }

        return response.getString("access_token");
        }

      } catch (Exception e) {
        LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Exception"
            + " while getting Dev Setup Access Token ::: " + e.getMessage(), e);
      }
    } else {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Dev Access Token can be obtained only for DEVELOPMENT SETUP ::: ");
    }
    return null;
  }

  /**
   * Method to revoke the IAM refresh token.
   * @param token REFRESH token to revoke
   * @return TRUE if the refresh token is revoked successfully. FALSE if NOT
   */
  public static Boolean revokeRefreshToken(final String token) {

    // NEVER REVOKE THE REFRESH TOKEN FOR DEV SETUP
    if (LiveUtil.IS_DEVELOPMENT_SETUP) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : DEVELOPMENT"
          + " SETUP detected ::: Refresh Token Revoke process TERMINATED ::: ");
      return false;
    }

    try {

      MLConnection<HttpPost> connection = MLConnector.getPostMethod(URI
          .create(MLUtils.MLOAuthConstants.OAUTH_TOKEN_REVOKE_URL));
      // The token goes out as the single form parameter "token".
      connection.addParameter("token", token);

      CloseableHttpResponse httpResponse = connection.execute();
      JSONObject response = new JSONObject(EntityUtils.toString(httpResponse.getEntity()));

      // Success means a JSON body whose "status" equals "success", ignoring case. The HTTP status
      // is not checked. Any other body returns false, and so does a non-JSON body, through the
      // caught exception.
      if (response.has("status") && response.getString("status")
          .equalsIgnoreCase("success")) {
        LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [ML-AUTHENTICATION-STATUS] : : :"
          + " REFRESH TOKEN REVOKED SUCCESSFULLY");
        return true;
      }

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Exception while Revoking the Token : : : " + e.getMessage(), e);
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] :"
          + " : : REVOKE TOKEN MANUALLY : : : {0}", token);
    }
    return false;
  }

  /**
   * Custom connection making with LZ configuration
   * @return built MLConnection object
   * @throws Exception
   */
  private static MLConnection<HttpPost> buildConnectionForLZ() throws Exception {

    //OAuth Client ID
    String clientID = ServiceUtil.getClientID(ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType
       .PUBLIC, Connections.SystemService.ZLABS.getConnectorLinkName()));

    //OAuth Client Secret
    String clientSecret = PropertiesUtil.ZCProperties.get("ZLabs_"
       .concat("client_secret"));

    // Retrieve refresh_token from Live Properties
    String refreshToken = Objects.requireNonNull(PropertiesUtil.ZCProperties
      .get("ZLabs_".concat("refresh_token")), "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT]"
       + " : : : Refresh Token is empty ::: ");

    //Form parameters
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("client_id", clientID);
    // A missing client secret or refresh token throws NullPointerException with these messages.
    // getDevAccessToken catches it and returns null. The client ID is not checked.
    paramsMap.put("client_secret", Objects.requireNonNull(clientSecret,
       "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Client Secret is empty ::: "));
    paramsMap.put("grant_type", "refresh_token");
    paramsMap.put("refresh_token", refreshToken);

    // Configuring connection
    MLConnection<HttpPost> connection = MLConnector.getPostMethod(new URI(MLUtils
       .MLOAuthConstants.OAUTH_TOKEN_GENERATION_URL));

    connection.addParameters(paramsMap);

    return connection;

  }

  /**
   * Custom connection making with ZCode configuration
   * @return built MLConnection object
   * @throws Exception
   */
  private static MLConnection<HttpGet> buildConnectionForZCode() throws Exception {

    // The URL and the Authorization value come straight from properties. No prefix is added to the
    // key.
    MLConnection<HttpGet> connection = MLConnector.getGetMethod(new URI(PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_URL"))));

    connection.addHeader("Authorization", PropertiesUtil.ZCProperties.get("ZLabs_".concat("ZCode_key")));

    return connection;
  }

  /**
   * Creating if not exist a connection to ZLABS
   * @return TRUE if the connection is already available or successfully created. FALSE if NOT available and not created.
   */
  public static Boolean createIfNotExistZlabsConnection() {
    // Creation is attempted only when the current space has no connection; an existing one returns
    // TRUE untouched.
    if (!hasZlabsConnection()) {
      return createZlabsConnection();
    }
    return Boolean.TRUE;
  }

  /**
   * Method to check whether a Connection to ZLABS is already created
   * @return TRUE or FALSE
   */
  public static Boolean hasZlabsConnection() {
    return hasZlabsConnection(AppCreatorUtil.getZohoSpaceId());
  }

  /**
   * Method to check whether a Connection to ZLABS is already created in the given space
   * @param spaceID Zoho Space ID
   * @return TRUE or FALSE
   */
  public static Boolean hasZlabsConnection(final Long spaceID) {
    try {
      // Development setups skip the lookup and always report an existing connection.
      if (LiveUtil.IS_DEVELOPMENT_SETUP) {
        return Boolean.TRUE;
      }

      // The bean is keyed by the space ID as a string, so a null ID becomes "null".
      ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean",
          String.valueOf(spaceID));
      JSONObject connectionDetails = connectionBean.getZlabsConnectionProperties();

      // Any non-empty connection properties count as an existing connection
      if (connectionDetails != null && connectionDetails.length() > 0) {
        return Boolean.TRUE;
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Exception while getting Super Admin Connection Status ::: " + e.getMessage(), e);
    }

    // A lookup failure counts the same as an absent connection.
    return Boolean.FALSE;
  }

  /**
   * Method to create a Connection to ZLABS in the current space
   * @return TRUE or FALSE
   */
  public static Boolean createZlabsConnection() {
    try {

      // Create only outside the development setup, for Creator 5 accounts with Zia fields configured
      if (!LiveUtil.IS_DEVELOPMENT_SETUP && ZohoCreatorUtil.isAccountCreator5() && MLUtils.isZiaFieldConfigured()) {

        JSONObject mandatoryParams = new JSONObject();
        ZCIntegService integService = ZCIntegService.getInstance(ZCIntegService.ProvisionType.PUBLIC,
            Connections.SystemService.ZLABS.getServiceLinkName());

        // The logged-in user is recorded as creator and modifier of the new connection.
        Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setIntegService(integService);
        connectionInfo.setCreatedBy(createdBy);
        connectionInfo.setModifiedBy(createdBy);
        connectionInfo.setDisplayName("ZLabs");
        connectionInfo.setLinkName(Connections.SystemService.ZLABS.getConnectionLinkName());
        connectionInfo.setMandatoryParams(mandatoryParams);
        connectionInfo.setCreatedBy(createdBy);

        // The connection is shared by the current space ID.
        connectionInfo.setSharedBy(AppCreatorUtil.getZohoSpaceId().toString());

        // Create ZLABS Connection
        Long connectionID = ConnectionUtil.createIfNotExist(connectionInfo);
        // TRUE only when an ID comes back. If the account conditions above are not met, the result
        // is FALSE.
        return connectionID != null;
      }

    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Exception while getting Super Admin Connection Status ::: " + e.getMessage(), e);
    }

    return Boolean.FALSE;
  }

  /**
   * Method to revoke the refresh token of the ZLabs connection in the current space
   * and reset the connection's auth info.
   * @throws Exception Any exception
   */
  public static void updateRefreshToken() throws Exception {

    // Fetch refresh token from the space's ZLabs connection
    Long adminScopeId = AppCreatorUtil.getZohoSpaceId();
    ConnectionBean mlAdminConnectionBean;
    mlAdminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean",
      String.valueOf(adminScopeId));

    JSONObject connectionDetailsJson = mlAdminConnectionBean.getZlabsConnectionProperties();
    final String oldRefreshToken;
    // tempRefreshToken takes precedence over refreshToken. If neither is present, this throws
    // before any revoke call, so the stored auth info stays unchanged.
    if (connectionDetailsJson.has("tempRefreshToken")) {
      oldRefreshToken = connectionDetailsJson.optString("tempRefreshToken");
    } else if (connectionDetailsJson.has("refreshToken")) {
      oldRefreshToken = connectionDetailsJson.optString("refreshToken");
    } else {
      throw new NullPointerException("[ML-ALERT] -|- [ML-CONNECTION-ALERT] : : :"
          + " Refresh Token is NULL to Revoke");
    }

    // Revoke refresh token
    if (revokeRefreshToken(oldRefreshToken)) {
      Long createdBy = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());

      ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZLABS);
      ConnectionAuthInfo connectionAuthInfo = new ConnectionAuthInfo();

      // Get current environment and then authID of that environment
      Long currentEnvironmentId = ConnectionUtil.getCurrentEnvironmentId(null);
      // The auth ID is looked up for the current environment and the logged-in user.
      Long authId = systemConnection.getConnectionEnvironmentAuthId(currentEnvironmentId, createdBy);

      // Empty JSON objects are sent for both auth info and connection details.
      connectionAuthInfo.setAuthInfo(new JSONObject());
      connectionAuthInfo.setCreatedBy(createdBy);
      connectionAuthInfo.setAuthId(authId);
      connectionAuthInfo.setConnectorConfigId(systemConnection.getConnectorConfigId());

      ConnectionInfo connectionInfo = new ConnectionInfo();
      connectionInfo.setConnector(systemConnection.getConnector());
      connectionInfo.setCreatedBy(createdBy);
      connectionInfo.setModifiedBy(createdBy);
      connectionInfo.setOwner(createdBy);
      connectionInfo.setConnectionId(systemConnection.getConnectionId());
      connectionInfo.setEnvironmentId(currentEnvironmentId);
      connectionInfo.setConnectionDetails(new JSONObject());
      connectionInfo.setConnectionAuthInfo(connectionAuthInfo);

      ZCUserConnectionProcessor.getInstance().updateAuthInfo(connectionInfo);
    } else {
      throw new Exception("[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : : Refresh Token NOT REVOKED");
    }

  }

  /**
   * Method to check whether current user has permission to create ZLABS connection
   * @return TRUE or FALSE
   */
  public static Boolean currentUserHasPermitCreateConnection() {
    try {
      // ZLABS Connection is already configured
      if (hasZlabsConnection()) {
        return Boolean.TRUE;
      }

      // Otherwise only the super admin may create it
      return isCurrentUserSuperAdmin();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Exception while getting Super Admin Connection Status ::: " + e.getMessage(), e);
    }

    return Boolean.FALSE;
  }

  /**
   * Method to check whether current user has permission to update the refresh token
   * @return TRUE or FALSE
   */
  public static Boolean currentUserHasPermitUpdateRefreshToken() {
    try {
      // current user must be the super admin
      return isCurrentUserSuperAdmin();
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ML-AUTHENTICATION-ALERT] : : :"
          + " Exception while getting Super Admin Connection Status ::: " + e.getMessage(),e);
    }

    return Boolean.FALSE;
  }

  /**
   * Get OAuth access token of ZLabs system connection of Zoho Creator Account
   * @return Access Token
   */
  public static String getZlabsOAuth() {
    return getZlabsOAuth(AppCreatorUtil.getZohoSpaceId());
  }

  /**
   * Get OAuth access token of ZLabs system connection of Zoho Creator Account
   * @param spaceID Zoho Space ID
   * @return Access Token
   */
  public static String getZlabsOAuth(final Long spaceID) {
    return ConnectionUtil.getOAuthTokenforZLabs(spaceID);
  }

  /**
   * Method to check whether current user is super admin or not
   * @return TRUE or FALSE
   * @throws Exception
   */
  public static boolean isCurrentUserSuperAdmin() throws Exception {
    ConnectionBean adminConnectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean",
        String.valueOf(AppCreatorUtil.getZohoSpaceId()));

    // With no current user this returns false. A missing super admin zuid throws, and both
    // permission checks turn that into FALSE.
    return Objects.nonNull(CreatorIAMUtil.getCurrentUser()) && adminConnectionBean
      .getSuperAdminZuid()
       .equals(CreatorIAMUtil.getCurrentZuid());
  }
}
