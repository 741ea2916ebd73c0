/*
 * Declares one shared entry point for platform helpers covering SQL types and keys, proxy and
 * trusted-domain settings, banners, OAuth details, password encryption, on-premise files, LDAP and
 * more. The interface holds the single instance, a CoreUtilsImpl, and callers reach it through
 * getInstance. No behaviour is defined here, so each call runs whatever CoreUtilsImpl does.
 */
package com.zoho.creator.util;

import com.adventnet.ds.query.AlterTableQuery;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public interface CoreUtils {
	
	/**
	 * Created once when the interface is first initialised, so every caller shares this one object
	 * and any state it holds.
	 */
	public static final CoreUtils INSTANCE = new CoreUtilsImpl();
	
	/**
	 * Returns the same INSTANCE on each call and never creates a new one.
	 */
	public static CoreUtils getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Each declaration below is abstract here, and its result comes only from the object held in
	 * INSTANCE.
	 */
	public int getJavaSQLType(String columnDataType);
	public void modifyPrimaryKey(AlterTableQuery editTableQuery, String uniqueKey, String[] primaryColumnNames) throws Exception;
	public boolean isProxyEnabledFor(String serviceName);
	public void addTrustedDomain(String domain, String ipRange) throws Exception;
	public void hideCredentialsBanner();
	public String getTransMailAccessToken() throws Exception;
	public void configureOpDemoSetup();
	public boolean showBanner();
	public boolean needToCloseBanner(boolean banner_cache_output_close_gif_url, boolean banner_html_cache_output_close_gif_url);
	public String getBannerContent();
	public boolean getConnectionFromUrl(String string);
	public JSONObject getOAuthClientDetails(String serviceName, String smsName);
	public String getOnpremiseMediaFilePath(String folderName, String fileName);
	public boolean isISCTokenUsedForIAM();
	public boolean isPasswordEncrypted(String content);
	public String getEncryptedPassword(String password) throws Exception;
	public String getDecryptedPassword(String password) throws Exception;
	public boolean isWindowsOS();
	public JSONObject installHybridAppViaAPI(File file, boolean createFolder, String domain) throws Exception;
	public void defaultOnPremiseKeys() throws Exception;
	public boolean isFilesAvailableLocally() throws Exception;
	public String getServiceName();
	public boolean isLDAPGroup(long groupId);
	public String getCustomApiUrl(String baseUrl,String serviceName,String feature);
	public boolean isPortalDomain(String domainName);
	public String sendSheet2AppRequest(String url,String content, String method) throws Exception;
	public Map<String, String> getWmsProperties();
	public boolean showSignupLink(int service);
	public boolean isLDAPConfigured();
}
