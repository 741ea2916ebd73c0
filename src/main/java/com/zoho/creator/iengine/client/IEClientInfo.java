/*
 * Declares host callbacks for current account and user details, proxy settings, localized
 * messages, encryption, limits, OAuth authorization and per-action permission checks on
 * connections and connectors. The engine sees only these signatures and gets an instance from
 * IEClientServiceInterface.getClientInfo. The limit and datasource methods declare throws
 * Exception, while the permission checks return plain booleans.
 */
package com.zoho.creator.iengine.client;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;

import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.util.OauthStateEncryptUtil;

public interface IEClientInfo {
	public Long getAccountId();
	public Long getLoginUserId();
	public String getFullNameFromUserId(Long userId);
	public String getDateTime(Long memberId);
	public boolean IsProxyAllowedForUrl(String url);
	public boolean isProxyEnabled();
	public String getProxyHost();
	/**
	 * getProxyPort returns a primitive int, so it cannot signal an absent port with null.
	 */
	public int getProxyPort();
	public String getProxyUsername();
	public String getProxyPassword();
	public String getServiceName();
	public String getMessage(String key,String locale);
	/**
	 * This getMessage overload adds a String array of default locales to the key and locale.
	 */
	public String getMessage(String key,String locale, String[] defaultLocaleArray);
	public DocumentBuilder getDocumentBuilder();
	public String getLogoUrl(String serviceName);
	public boolean isConnectionLimitReached() throws Exception;
	public boolean isConnectorLimitReached() throws Exception;
	public String getScheme();
	public String encrypt(String plaintext) throws Exception;
	public String decrypt(String encrypttext) throws Exception;
	public boolean isCustomConnectorEnabled();
	public boolean isEnvironmentModelNeeded();
	public String getDateTimeForFormat(Long timestamp, String format);
	public String getFullNameFromZuid(Long zuid);
	public String getServerPropertyValue(String serverKey);
	public boolean isDatasourceLimitReached() throws Exception;
	public JSONArray getDatasourceJson(Long connectionId, Long appId) throws Exception;
	/**
	 * Takes the servlet request and an OauthStateEncryptUtil along with the connection, so callers
	 * need an HTTP request context to use it.
	 */
	public void authorizaOauthConnection(ConnectionInfo connectionInfo, HttpServletRequest request, OauthStateEncryptUtil encryptUtil) throws Exception;
	public String getScopeInfo();
	public String getAuthorizeUrl();
	public String getRedirectUrl(String callbackUrl);
	/**
	 * Connection permission checks take the whole ConnectionInfo for create, edit, delete, view
	 * and toggle, but only an id for authorize and revoke, and no argument for the view-all and
	 * revoke-all checks.
	 */
	public boolean hasCreateConnectionPermission(ConnectionInfo connectionInfo);
	public boolean hasEditConnectionPermission(ConnectionInfo connectionInfo);
	public boolean hasDeleteConnectionPermission(ConnectionInfo connectionInfo);
	public boolean hasViewConnectionPermission(ConnectionInfo connectionInfo);
	public boolean hasToggleConnectionPermission(ConnectionInfo connectionInfo);
	public boolean hasViewAllConnectionPermission();
	public boolean hasAuthorizeConnectionPermission(Long connectionId);
	public boolean hasRevokeConnectionPermission(Long connectionId);
	public boolean hasRevokeAllConnectionPermission();
	public boolean hasCreateConnectorPermission();
	public boolean hasEditConnectorPermission(Long connectorId);
	public boolean hasDeleteConnectorPermission(Long connectorId);
	public boolean hasViewConnectorPermission(Long connectorId);
	public boolean hasViewAllConnectorPermission();
	public boolean isTimedOut(Long modifiedTime);
	public boolean hasLogicalEAR();
}
