/*
 * Adapts the integration engine's client interface to this platform's services, passing
 * encryption, account and user lookups, localized messages, usage limits, proxy settings and URL
 * building to the platform's utility classes. Most methods forward a single call, and the lookups
 * that can fail catch and log the exception, then return null. The main logic is the OAuth
 * callback handling in authorizaOauthConnection. It loads the connection from the bean of the user
 * who shared it and checks the authorization's age with isTimedOut. It then either stores the
 * returned codes or marks error attributes on the request for the page that renders next.
 */
package com.zoho.creator.ipaas.clientimpl;

import com.adventnet.appcreator.bean.ConnectionBean;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DomainUtil;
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
import com.zoho.creator.iengine.dto.service.ConnectorParameter;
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

public class IEClientInfoImpl implements IEClientInfo{

	
	private static final Logger LOGGER = Logger.getLogger(IEClientUserInfoImpl.class.getName());
	/**
	 * Allowed age in seconds of an authorization record before an OAuth callback for it counts as
	 * expired; isTimedOut compares against it.
	 */
	private static final int TIMEOUT_VALUE = 90;
	
	public boolean IsProxyAllowedForUrl(String url) {
		return CoreUtils.getInstance().isProxyEnabledFor(url);
	}
	
	public String decrypt(String value) throws Exception {
		// Uses the SERVERPROPERTY service key, the same key encrypt uses, so values from encrypt
		// come back through this method.
		return CreatorEncryptAgent.decrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
	}
	

	public String encrypt(String value) throws Exception {
		return CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, value);
	}

	public Long getAccountId() {
		try {
			// Returns null instead of throwing when the account chain cannot be resolved, so
			// callers must handle a missing id.
			return MetaManagerBeanImpl.getInstance().getAccount().getZCAccountEntity().getZcAccountId();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "IEClientAccountsInfoImpl :: Error while fetching accountId", e);
		}
		return null;
	}

	public String getDateTime(Long timestamp) {
		return CommonUtil.getDateTime(timestamp);
	}

	public String getDateTimeForFormat(Long timestamp, String format) {
		return CommonUtil.getDateTimeForFormat(timestamp, format);
	}

	@Override
	public DocumentBuilder getDocumentBuilder() {
		return SecurityUtil.getDocumentBuilder();
	}

	@Override
	public Long getLoginUserId() {
		try {
			// A data access failure is logged and turned into a null user id.
			return CommonUtil.getCurrentUserId();
		} catch (DataAccessException exception) {
			LOGGER.log(Level.SEVERE,"IEClientUserInfoImpl :: Exception occurred ",exception);
		}
		return null;
	}

	public String getFullNameFromUserId(Long userId) {
		try {
			if (userId == null) {
				return null;
			}
			MyUsers user = AppCreatorAuthUtil.getUser(userId);
			// The space keeps first and last names apart. If both are null or empty the result is
			// a single space, which isBlank treats as blank, so the method returns null rather
			// than " ".
			String name = StringUtils.defaultString(user.getFirstName())+" "+StringUtils.defaultString(user.getLastName());
			return StringUtils.isBlank(name) ? null : name;
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE,"IEClientUserInfoImpl :: Exception occurred ",exception);
		}
		return null;	
	}

	public String getFullNameFromZuid(Long zuid) {
		try {
			if (zuid == null) {
				return null;
			}
			// Any failure in the identity lookup is logged and gives null.
			return IAMProxy.getInstance().getUserAPI().getUserFromZUID(zuid.toString()).getFullName();
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE,"IEClientUserInfoImpl :: Exception occurred ",exception);
		}
		return null;
	}

	public String getLogoUrl(String logoUrl) {
		return CommonUtil.getLogoUrl(logoUrl);
	}

	@Override
	public String getMessage(String bundleName, String key) {
		return getMessage(bundleName, key, null);
	}

	@Override
	public String getMessage(String bundleName, String key, String[] args) {
		ResourceBundle rb = null;	
		// Uses the locale of the current request when there is one and falls back to the default
		// locale otherwise, for example in background work with no request.
		if(IAMUtil.getCurrentRequest() !=null) {
			rb = ResourceBundle.getBundle(bundleName, IAMUtil.getCurrentRequest().getLocale());
		}
		else {
			rb = ResourceBundle.getBundle(bundleName);
		}
		return PopulationUtil.getMessage(rb, key, args);
	}
	
	public String getServerPropertyValue(String serverKey) {
		return ServerSettings.getProperty(serverKey);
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

	public boolean isDatasourceLimitReached() throws Exception {
		// Reports the limit as reached only when usage is over the data source limit and the
		// account is also a C6 account. Usage over the limit on other accounts gives false.
		return UsageLimit.isUsageLimitReached(Limit.DATA_SOURCES) && SpaceUtil.isC6Account();
	}

	public JSONArray getDatasourceJson(Long connectionId, Long appId) throws Exception {
		return CommonUtil.getDatasourceJson(connectionId, appId);
	}
	
	public boolean isCustomConnectorEnabled() {
		return SpaceUtil.isC6Account();
	}

	public boolean isEnvironmentModelNeeded() {
		return true;
	}

	public boolean isProxyEnabled() {
		// Case-insensitive match, so "TRUE" and "True" enable the proxy, while a missing property
		// gives false.
		return "true".equalsIgnoreCase(ServerSettings.getProperty("setProxyValue"));
	}

	public boolean isConnectorLimitReached() throws Exception {
		return UsageLimit.isUsageLimitReached(Limit.CUSTOM_CONNECTORS);
	}

	public void authorizaOauthConnection(ConnectionInfo connectionInfo, HttpServletRequest request,
			OauthStateEncryptUtil encryptUtil) throws Exception {

		// The provider sends "denied" or "error" when the user refuses or authorization fails.
		// Their presence decides which branch below runs.
		String denied = request.getParameter("denied");
		String errorResponse = request.getParameter("error");
		try {
			// The bean is looked up for the user who shared the connection, taken from the
			// decrypted OAuth state, so all later reads use that user's data.
			ConnectionBean connectionBean = (ConnectionBean) BeanUtil.lookup("ConnectionBean",
					encryptUtil.getSharedBy());

			ZCConnector connector = connectionBean.getConnector(connectionInfo.getConnectionId());
			ConnectionAuthInfo connectionAuthInfo = connectionInfo.getConnectionAuthInfo();
			ZCConnection connection = connectionBean.getConnection(connectionInfo.getConnectionId());
			// Maps the environment carried in the state to this connection's environment record,
			// and through it the login user in the state to their authorization record.
			Long connectionEnvId = connection.getConnectionEnvironmentId(encryptUtil.getEnvironmentId());
			Long authId = connectionBean.getAuthorizationId(connectionEnvId,
					encryptUtil.getLoginUserId());
			Long modifiedTime = connectionBean.getAuthModifiedTime(authId);
			connectionAuthInfo.setAuthId(authId);
			connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
			connectionInfo.setConfigurationInfo(connection.getConfigurationInfo());
			
			// An expired authorization only sets error attributes here. Control then reaches the
			// else branch below, which returns at once when neither "denied" nor "error" is
			// present, so nothing gets stored.
			if (modifiedTime != null && isTimedOut(modifiedTime)) {
				if ("zoho_platform_oauth".equals(connector.getLinkName())) {
					request.setAttribute("connectorDisplayName", "the requested service");
					request.setAttribute("connectorLinkName", connector.getLinkName());
				} else {
					request.setAttribute("connectorDisplayName", connector.getDisplayName());
					if (connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
						request.setAttribute("connectionLinkName", connection.getConnectionLinkName());
					}
				}
				request.setAttribute("error_description", AuthorizationException.OauthErrorCode.AUTH_TIMED_OUT.getErrorKey());
				if (StringUtils.isBlank(errorResponse)) {
					// Sets the timed-out message only if the provider sent no error of its own, so
					// a provider error is not overwritten.
					request.setAttribute("error", Util.getMessage(Util.getLocale(request), "timed_out", true));
				}
				LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", "timed_out");
			}
			// Tokens are stored only when an authorization record exists, the provider reported no
			// error and the 90-second window has not passed.
			if (modifiedTime != null && errorResponse == null && !isTimedOut(modifiedTime)) {

				JSONObject authDetails = new JSONObject();
				// Proxied-checkout connectors keep the code together with the gateway state from
				// the encrypted state. Others keep the OAuth 2 code and the OAuth 1 token and
				// verifier, any of which may be null.
				if (connector.isCheckoutProxied()) {
					authDetails.put("gatewaycode", request.getParameter("code"));
					authDetails.put("gatewaystate", encryptUtil.getGatewayState());
				} else {
					authDetails.put("code", request.getParameter("code"));
					authDetails.put("requestToken", request.getParameter("oauth_token"));
					authDetails.put("oauth_verifier", request.getParameter("oauth_verifier"));
				}
				List<ConnectorParameter> authParams = ConnectorUtil.getConfigParams(connector);
				JSONObject configParams = new JSONObject();
				if (authParams != null) {
					// Copies each configuration parameter the connector declares from the request
					// parameter of the same name. Absent parameters are stored as null values.
					for (ConnectorParameter authParam : authParams) {
						String paramName = authParam.getApiLinkName();
						configParams.put(authParam.getApiLinkName(), request.getParameter(paramName));
					}
				}

				connectionInfo.setConnector(connector);
				connectionInfo.setConfigParams(configParams);
				connectionAuthInfo.setAuthInfo(authDetails);
				connectionInfo.setConnectionAuthInfo(connectionAuthInfo);
				connectionInfo.setVisible(connection.isVisible());
				connectionInfo.setUserBased(connection.isLiveUserAccess());
				// A data source schedule is created only when the auth info was stored
				// successfully.
				if (connectionBean.populateAuthInfo(connectionInfo)) {
					connectionBean.checkAndCreateDatasourceSchedule(connection.getConnectionId());
				}
			} else {
				// A callback with no stored record or an expired one and no error or denial leaves
				// the request untouched.
				if (denied == null && errorResponse == null) {
					return;
				} else {
					if ("zoho_platform_oauth".equals(connector.getLinkName())) {
						request.setAttribute("connectorDisplayName", "the requested service");
						request.setAttribute("connectorLinkName", connector.getLinkName());
					} else {
						request.setAttribute("connectorDisplayName", connector.getDisplayName());
						if (connection.getType() != ZCConnection.ConnectionType.SYSTEM) {
							request.setAttribute("connectionLinkName", connection.getConnectionLinkName());
						}
					}
					request.setAttribute("error_description", AuthorizationException.OauthErrorCode.getErrorCode(errorResponse).getErrorKey());
					if (!StringUtils.isBlank(errorResponse)) {
						request.setAttribute("error", Util.getMessage(Util.getLocale(request), errorResponse, true));
					}
					LOGGER.log(Level.SEVERE, "Error Response while authorization :: {0}", errorResponse);
				}
			}
		} catch (AuthorizationException authExp) {
			// Authorization errors are rethrown unchanged without logging. Other exceptions are
			// logged and then rethrown.
			throw authExp;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception :: ", e);
			throw e;
		}
	
		
	}

	@Override
	public String getScopeInfo() {
		return AppCreatorUtil.getZohoSpaceId().toString();
	}
	
	public String getAuthorizeUrl() {
		HttpServletRequest request=SecurityUtil.getCurrentRequest();
		if(request != null){
			String domainName;
			// On-premise setups and the dev setup use the configured server domain. Other setups
			// build "creator" plus the rebrand suffix.
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
				domainName = DomainUtil.getRebrandDomainForKey("creatorservername");
			}
			else{
				domainName = DataModelConstants.ZC_SETUPNAME.equals("dev")?
						DomainUtil.getRebrandDomainForKey("creatorservername"):
							"creator"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
			}
			// Returns null when no request is bound to the current thread, because the scheme
			// prefix is built from the request.
			return AppCreatorUtil.getUrlPrefix(true,request) + domainName + "/integration/connection/authorize";
		}
		return null;
	}

	public String getRedirectUrl(String callbackUrl) {
		HttpServletRequest request=SecurityUtil.getCurrentRequest();
		if(request != null){
			// Only the two OAuth callback paths, matched case-insensitively, use the configured
			// creator domain. Any other callback path uses the host name from the incoming
			// request.
			if("/integration/oauth/callback".equalsIgnoreCase(callbackUrl) || "/integration/oauth/bookings/callback".equalsIgnoreCase(callbackUrl))
			{
				String domainName;
					if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
						domainName = DomainUtil.getRebrandDomainForKey("creatorservername");
					}
					else{
						domainName = DataModelConstants.ZC_SETUPNAME.equals("dev")?
								DomainUtil.getRebrandDomainForKey("creatorservername"):
									"creator"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname");
												
					}
				return AppCreatorUtil.getUrlPrefix(true, request)+ domainName + callbackUrl;
			}
			else
			{
				return AppCreatorUtil.getUrlPrefix(true, request) + request.getServerName() + callbackUrl;
			}
		}
		return null;
	}

	public boolean hasCreateConnectionPermission(ConnectionInfo connectionInfo) {
		return true;
	}

	public boolean hasEditConnectionPermission(ConnectionInfo connectionInfo) {
		return true;
	}

	public boolean hasDeleteConnectionPermission(ConnectionInfo connectionInfo) {
		return true;
	}

	public boolean hasViewConnectionPermission(ConnectionInfo connectionInfo) {
		return true;
	}

	public boolean hasToggleConnectionPermission(ConnectionInfo connectionInfo) {
		return true;
	}

	public boolean hasViewAllConnectionPermission() {
		return true;
	}

	public boolean hasAuthorizeConnectionPermission(Long connectionId) {
		return true;
	}

	public boolean hasRevokeConnectionPermission(Long connectionId) {
		return true;
	}

	public boolean hasRevokeAllConnectionPermission() {
		return true;
	}

	public boolean hasCreateConnectorPermission() {
		return true;
	}

	public boolean hasEditConnectorPermission(Long connectorId) {
		return true;
	}

	public boolean hasDeleteConnectorPermission(Long connectorId) {
		return true;
	}

	public boolean hasViewConnectorPermission(Long connectorId) {
		return true;
	}

	public boolean hasViewAllConnectorPermission() {
		return true;
	}
	
	public boolean isTimedOut(Long modifiedTime) {
		// Each time is truncated to whole seconds before subtracting. For example, modifiedTime
		// 1,000,000 ms gives 1000 s and a current time of 1,091,500 ms gives 1091 s. The
		// difference of 91 exceeds 90, so the result is true, while a difference of exactly 90
		// gives false.
		if((System.currentTimeMillis() / 1000L - modifiedTime / 1000L) > TIMEOUT_VALUE) {
			return true;
		}
		return false;
		
	}
	
	public boolean hasLogicalEAR() {
		return true;
	}
}
