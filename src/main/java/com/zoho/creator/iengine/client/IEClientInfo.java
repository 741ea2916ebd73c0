package com.zoho.creator.iengine.client;

import javax.xml.parsers.DocumentBuilder;

/**
 * Host-side client details. Proxy settings come from separate host, port, username and password
 * getters.
 */
public interface IEClientInfo {
	public Long getAccountId();
	public Long getLoginUserId();
	public String getFullNameFromUserId(Long userId);
	public String getDateTime(Long memberId);
	public boolean IsProxyAllowedForUrl(String url);
	public boolean isProxyEnabled();
	public String getProxyHost();
	/**
	 * Returns a primitive int, so an unset port cannot be signalled by null.
	 */
	public int getProxyPort();
	public String getProxyUsername();
	public String getProxyPassword();
	public String getServiceName();
	public String getMessage(String key,String locale);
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
}
