/*
 * Adapts the host application's services to the integration-engine client interface, so the engine
 * reaches encryption, account and user lookups, localized messages, server and proxy settings,
 * usage limits and URL building through one object. Most methods delegate straight to a utility or
 * bean and keep no state; the shared values are the logger and the timeout constant. The OAuth
 * callback handler ties the pieces together: it loads the connection through a per-sharer bean,
 * checks the pending authorization's age with isTimedOut, and then either completes the
 * authorization or records error attributes on the request. URL helpers need a current servlet
 * request and return null without one, while the message lookup falls back to the default locale.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ServerSettings;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.iengine.client.IEClientInfo;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connection.ConnectionAuthInfo;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.exception.AuthorizationException;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.util.CoreUtils;

import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IEClientInfoImpl implements IEClientInfo {
	/**
	 * Shared logger; failures swallowed by the account, user and full-name lookups are recorded
	 * through it before null is returned.
	 */
	private static final Logger LOGGER = Logger.getLogger(IEClientUserInfoImpl.class.getName());
	/**
	 * Age limit in seconds for a pending authorization, compared by isTimedOut against the
	 * whole-second difference between now and the record's modified time.
	 */
	private static final int TIMEOUT_VALUE = 90;
	
	/**
	 * Delegates the per-URL proxy decision to the core utility, separate from the settings-based
	 * isProxyEnabled below, which ignores the URL.
	 */
	public boolean IsProxyAllowedForUrl(String url) {
		return CoreUtils.getInstance().isProxyEnabledFor(url);
	}

	/**
	 * Uses the same server-property service key as encrypt, so values from encrypt are meant to be
	 * passed back here.
	 */
	public String decrypt(String str) throws Exception {
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, str);
	}		
	
	public String encrypt(String str) throws Exception{
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, str);
	}
	
	/**
	 * Walks from the meta manager to the account entity; any exception along that chain is logged
	 * and becomes null, so callers must treat null as an unknown account.
	 */
	public Long getAccountId() {
		try {
			return MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while fetching accountId", e);
		}
		return null;
	}
	
	
	public String getDateTime(Long time) {
		return CommonUtil.getDateTime(time);
	}

	public String getDateTimeForFormat(Long time, String format) {
		return CommonUtil.getDateTimeForFormat(time, format);
	}

	@Override
	public DocumentBuilder getDocumentBuilder() {
		return SecurityUtil.getDocumentBuilder();
	}

	/**
	 * Only DataAccessException is caught and mapped to null; other runtime failures from the
	 * current-user lookup reach the caller.
	 */
	@Override
	public Long getLoginUserId() {
		try {
				return CommonUtil.getCurrentUserId();
		} catch (DataAccessException exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return null;
	}
	
	/**
	 * Joins first and last name with a space after turning null parts into empty strings; with
	 * both missing the result is a lone space, which isBlank rejects, so null is returned. With
	 * only a first name set the value keeps a trailing space. A null id or any logged lookup
	 * failure also gives null.
	 */
	public String getFullNameFromUserId(Long id) {
		try {
			if(id != null) {
				MyUsers user = AppCreatorAuthUtil.getUser(id);
				String name =  StringUtils.defaultString(user.getFirstName())+ " " + StringUtils.defaultString(user.getLastName());
				return StringUtils.isBlank(name) ? null : name;
			}
		} 
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return null;
	}
	
	/**
	 * Resolves the name through the identity user API with the id as a string; null input or any
	 * failure, including a user that cannot be found, gives null.
	 */
	public String getFullNameFromZuid(Long zuid) {
		try {
			if(zuid != null) {
				return IAMProxy.getInstance().getUserAPI().getUserFromZUID(zuid.toString()).getFullName();
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "IEClientUserInfoImpl :: Exception occurred ", exception);
		}
		return null;
	}

	public String getLogoUrl(String accDomain) {
		return CommonUtil.getLogoUrl(accDomain);
	}

	/**
	 * Passes null arguments through, leaving placeholder handling to PopulationUtil.
	 */
	@Override
	public String getMessage(String bundleName, String key) {
		return getMessage(bundleName, key, null);
	}

	/**
	 * Picks the bundle locale from the current request when one exists, otherwise the JVM default
	 * locale; ResourceBundle.getBundle throws MissingResourceException if no bundle matches the
	 * name.
	 */
	@Override
	public String getMessage(String bundleName, String key, String[] arguments) {
		ResourceBundle rb = null;
		if(IAMUtil.getCurrentRequest() != null) {
			rb = ResourceBundle.getBundle(bundleName, IAMUtil.getCurrentRequest().getLocale());
		}
		else {
			rb = ResourceBundle.getBundle(bundleName);
		}
		return PopulationUtil.getMessage(rb, key, arguments);
	}

	public String getServerPropertyValue(String propertyName) {
		return ServerSettings.getProperty(propertyName);
	}

	public String getScheme() {
		return AppCreatorUtil.getCurrScheme();
	}

	public String getServiceName() {
		return BusinessUtil.getRebrandValForKey("servicename");
	}

	public boolean isConnectionLimitReached() throws Exception {
		return UsageLimit.isUsageLimitReached(Limit.CONNECTIONS);
	}

	/**
	 * Both conditions must hold, so the limit is reported only for C6 accounts; the && skips the
	 * account check when the usage limit is not reached.
	 */
	public boolean isDatasourceLimitReached() throws Exception {
		return UsageLimit.isUsageLimitReached(Limit.DATA_SOURCES) && SpaceUtil.isC6Account();
	}

	public JSONArray getDatasourceJson(Long connectionId, Long zohoSpaceId) throws Exception {
		return CommonUtil.getDatasourceJson(connectionId, zohoSpaceId);
	}

	/**
	 * Uses the same C6 account check as isDatasourceLimitReached, with no usage test.
	 */
	public boolean isCustomConnectorEnabled() {
		return SpaceUtil.isC6Account();
	}

	public boolean isEnvironmentModelNeeded() {
		return true;
	}

	/**
	 * Boolean.parseBoolean gives false for a missing or non-"true" value, so proxying is off
	 * unless the setting says true.
	 */
	public boolean isProxyEnabled() {
		return Boolean.parseBoolean(ServerSettings.getProperty("setProxyValue"));
	}

	public String getProxyHost() {
		return ServerSettings.getProperty("proxyHost");
	}

	public String getProxyPassword() {
		return ServerSettings.getProperty("proxyPassword");
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the proxyPort setting is absent or not
	 * numeric, unlike the string getters around it, which just return the raw value or null.
	 */
	public int getProxyPort() {
		return Integer.parseInt(ServerSettings.getProperty("proxyPort"));
	}

	public String getProxyUsername() {
		return ServerSettings.getProperty("proxyUsername");
	}

	public boolean isConnectorLimitReached() throws Exception {
		return UsageLimit.isUsageLimitReached(Limit.CUSTOM_CONNECTORS);
	}

	/**
	 * Handles the OAuth provider's callback for one connection: loads connector and connection
	 * through the ConnectionBean looked up for the sharer in the decrypted state, attaches the
	 * authorization id for the state's environment and user, then picks an outcome from the stored
	 * authorization's modified time and the request's error and denied parameters. Results are
	 * reported by changing connectionInfo and setting request attributes, not by a return value.
	 */
	public void authorizaOauthConnection(ConnectionInfo connectionInfo, HttpServletRequest oauthRequest, OauthStateEncryptUtil encryptUtil) throws Exception{
		// denied only opens the error branch, while a non-null error also blocks the success
		// branch.
		String denied = oauthRequest.getParameter("denied");
		String errorResponse = oauthRequest.getParameter("error");
		try {
			ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean", encryptUtil.getSharedBy());
			ZCConnector connector = connectionBean.getConnector(connectionInfo.getConnectionId());
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			ZCConnection connection = connectionBean.getConnection(connectionInfo.getConnectionId());
			// The auth id is resolved per environment and user from the state, and its modified
			// time marks when authorization began; a null time skips both the timeout and success
			// branches.
			Long connectionEnvId = connection.getConnectionEnvironmentId(encryptUtil.getEnvironmentId());
			Long authId = connectionBean.getAuthorizationId(connectionEnvId, encryptUtil.getLoginUserId());
			Long modifiedTime = connectionBean.getAuthModifiedTime(authId);
			connectionAuthInfo.setAuthId(authId);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
			// The timeout block does not end the method: with an expired record and
			// error=access_denied present, error_description is first AUTH_TIMED_OUT and is then
			// overwritten by the error branch below, which also sets the error message.
			if (modifiedTime != null && isTimedOut(modifiedTime)) {
				// The special connector link name gets a generic display name and exposes its link
				// name; other connectors expose their display name, plus the connection link name
				// unless the connection is a system connection.
				if ("zoho_platform_oauth".equals(connector.getLinkName())) {
					oauthRequest.setAttribute("connectorDisplayName", "the requested service");
					oauthRequest.setAttribute("connectorLinkName", connector.getLinkName());
				} 
				else {
					oauthRequest.setAttribute("connectorDisplayName", connector.getDisplayName());
					if(connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
						oauthRequest.setAttribute("connectionLinkName", connection.getConnectionLinkName());
					}
				}
				oauthRequest.setAttribute("error_description", AuthorizationException.OauthErrorCode.AUTH_TIMED_OUT.getErrorKey());
				// The generic timed-out message is set only when the provider sent no error text,
				// leaving the error branch to supply its own.
				if (StringUtils.isBlank(errorResponse)) {
					oauthRequest.setAttribute("error", Util.getMessage(Util.getLocale(oauthRequest), "timed_out", true));
				}
				LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", "timed_out");
			}
			// Success needs a pending record, no error parameter and a record still within
			// TIMEOUT_VALUE; a non-null denied alone does not block it.
			if (modifiedTime != null && errorResponse == null && !isTimedOut(modifiedTime)) {
				JSONObject authDetails = new JSONObject();
				// Checkout-proxied connectors get the code as a gateway code plus the gateway
				// state from the encrypted state; others get the OAuth 2 code and the OAuth 1
				// token and verifier, and org.json drops whichever are null.
				if (connector.isCheckoutProxied()) {
					authDetails.put("gatewaycode", oauthRequest.getParameter("code"));
					authDetails.put("gatewaystate", encryptUtil.getGatewayState());
				}
				else 
				{
					authDetails.put("code", oauthRequest.getParameter("code"));
					authDetails.put("requestToken", oauthRequest.getParameter("oauth_token"));
					authDetails.put("oauth_verifier", oauthRequest.getParameter("oauth_verifier"));
				}
				// Each connector config parameter is copied from the request parameter with the
				// same api link name; absent ones are null and so left out of configParams.
				List<ServiceAuthParam> authParams = ConnectorUtil.getConfigParams(connector);
				JSONObject configParams = new JSONObject();
				if(authParams != null) {
					for (ServiceAuthParam authParam : authParams) {
						String paramName = authParam.getApiLinkName();
						configParams.put(authParam.getApiLinkName(),oauthRequest.getParameter(paramName));
					}
				}
				// Connector, config params, auth details and visibility are all set on
				// connectionInfo before populateAuthInfo, which receives only that object.
				connectionInfo.setConnector(connector);
				connectionInfo.setConfigParams(configParams);
				connectionAuthInfo.setAuthInfo(authDetails);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				connectionInfo.setVisible(connection.isVisible());
				// The datasource schedule is checked only when populateAuthInfo reports success.
				if(connectionBean.populateAuthInfo(connectionInfo)) {
					connectionBean.checkAndCreateDatasourceSchedule(connection.getConnectionId());
				}
			} else if (denied != null || errorResponse != null) {
				if ("zoho_platform_oauth".equals(connector.getLinkName())) {
					oauthRequest.setAttribute("connectorDisplayName", "the requested service");
					oauthRequest.setAttribute("connectorLinkName", connector.getLinkName());
				} 
				else {
					oauthRequest.setAttribute("connectorDisplayName", connector.getDisplayName());
					if(connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
						oauthRequest.setAttribute("connectionLinkName", connection.getConnectionLinkName());
					}
				}
				// The error key comes from mapping the raw error parameter to an OauthErrorCode;
				// the localized message is added only for non-blank error text.
				oauthRequest.setAttribute("error_description", AuthorizationException.OauthErrorCode.getErrorCode(errorResponse).getErrorKey());
				if (!StringUtils.isBlank(errorResponse)) {
					oauthRequest.setAttribute("error", Util.getMessage(Util.getLocale(oauthRequest), errorResponse, true));
				}
				LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", errorResponse);
			}
		} catch (AuthorizationException authExp){
			throw authExp;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception :: ", e);
			throw e;
		}
	}

	@Override
	public String getScopeInfo() {
		return AppCreatorUtil.getZohoSpaceId().toString();
	}

	/**
	 * Builds the authorize endpoint on the application domain: on-premise and the dev setup use
	 * the configured server name, other setups prefix "creator" to the configured suffix domain.
	 * Without a current request no URL prefix can be derived, so null is returned.
	 */
	public String getAuthorizeUrl() {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if (request != null) {
			String domainName;
			if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
				domainName = BusinessUtil.getRebrandValForKey("creatorservername");
			} else {
				domainName = DataModelConstants.ZC_SETUPNAME.equals("dev") ? BusinessUtil.getRebrandValForKey("creatorservername") : "creator"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
			}
			return AppCreatorUtil.getUrlPrefix(true, request)+domainName+"/integration/connection/authorize" ;
		}
		return null;
	}
	
	/**
	 * Only the two OAuth callback paths, matched case-insensitively, use the domain chosen as in
	 * getAuthorizeUrl; any other key is appended to the request's server name, so key "/x" on host
	 * h gives prefix + "h/x".
	 */
	public String getRedirectUrl(String redirectUrlForKey) {
		HttpServletRequest request = SecurityUtil.getCurrentRequest();
		if(request !=null ) {
			if ("/integration/oauth/callback".equalsIgnoreCase(redirectUrlForKey) || "/integration/oauth/bookings/callback".equalsIgnoreCase(redirectUrlForKey)) {
				String domainName;
				if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
					domainName = BusinessUtil.getRebrandValForKey("creatorservername");
				} else {
					domainName = DataModelConstants.ZC_SETUPNAME.equals("dev") ? BusinessUtil.getRebrandValForKey("creatorservername") : "creator"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
				}
				return AppCreatorUtil.getUrlPrefix(true, request)+domainName+redirectUrlForKey;
			}
			else
				return AppCreatorUtil.getUrlPrefix(true, request)+request.getServerName()+redirectUrlForKey;
		}
		return null;
	}

	public boolean hasCreateConnectionPermission(ConnectionInfo connectionInfo) {
		//TODO :: implement
		return true;
	}

	public boolean hasEditConnectionPermission(ConnectionInfo connectionInfo) {
		//TODO :: implement
		return true;
	}

	public boolean hasDeleteConnectionPermission(ConnectionInfo connectionInfo) {
		//TODO :: implement
		return true;
	}

	public boolean hasViewConnectionPermission(ConnectionInfo connectionInfo) {
		//TODO :: implement
		return true;
	}

	public boolean hasToggleConnectionPermission(ConnectionInfo connectionInfo) {
		//TODO :: implement
		return true;
	}

	public boolean hasViewAllConnectionPermission() {
		//TODO :: implement
		return true;
	}

	public boolean hasAuthorizeConnectionPermission(Long connectionId) {
		//TODO :: implement
		return true;
	}

	public boolean hasRevokeConnectionPermission(Long connectionId) {
		//TODO :: implement
		return true;
	}

	public boolean hasRevokeAllConnectionPermission() {
		//TODO :: implement
		return true;
	}

	public boolean hasCreateConnectorPermission() {
		//TODO :: implement
		return true;
	}

	public boolean hasEditConnectorPermission(Long connectorId) {
		//TODO :: implement
		return true;
	}

	public boolean hasDeleteConnectorPermission(Long connectorId) {
		//TODO :: implement
		return true;
	}

	public boolean hasViewConnectorPermission(Long connectorId) {
		//TODO :: implement
		return true;
	}

	public boolean hasViewAllConnectorPermission() {
		//TODO :: implement
		return true;
	}

	/**
	 * Each time is truncated to whole seconds before subtracting, and only a difference above
	 * TIMEOUT_VALUE counts: with modifiedTime 1000000 ms, now 1090999 ms gives 1090 - 1000 = 90,
	 * not timed out, while 1091000 ms gives 91, timed out. A null modifiedTime fails on unboxing,
	 * so the callback checks for null first.
	 */
	public boolean isTimedOut(Long modifiedTime) {
		 if((((System.currentTimeMillis() / 1000) - (modifiedTime / 1000)) > TIMEOUT_VALUE)) {
			 return true;
		 }
		return false;
		
	}
	
	public boolean hasLogicalEAR() {
		return true;
	}

}
