/*
 * Declares the utility operations the rest of the program reaches through one shared object: type
 * lookup and primary-key changes for the database layer, proxy and connection checks, IAM domain
 * and OAuth calls, password encryption, notification-banner control and access to local files and
 * portal URLs. Callers go through CoreUtils.getInstance(), which always returns the CoreUtilsImpl
 * held in INSTANCE.
 */
package com.zoho.creator.util;

import com.adventnet.ds.query.AlterTableQuery;

import java.io.File;

import org.json.JSONObject;

public interface CoreUtils {

	/**
	 * Created once, when the interface is initialized. As an interface field it is implicitly
	 * public, static and final, so every caller shares this one object.
	 */
	public static final CoreUtils INSTANCE = new CoreUtilsImpl();

	public static CoreUtils getInstance() {
		return INSTANCE;
	}
	
	public int getJavaSQLType(String datatype);
	
	public void modifyPrimaryKey(AlterTableQuery alterRelTable, String tableName, String[] colNames) throws Exception;

	public boolean isProxyEnabledFor(String url);

	public void addTrustedDomain(String clientZAID, String domainName) throws Exception;

	public void hideCredentialsBanner();

	public String getTransMailAccessToken() throws Exception;

	public boolean showOPNotificationBanner();

	public void configureOpDemoSetup();

	public boolean needToCloseBanner(boolean superAdmin,boolean useAsAdmin);

	public String getOpNotificationBannerContent();

	public String getAppGalleryFile(String fileName);

	public boolean getConnectionFromUrl(String url);

	public JSONObject getOAuthClientDetails(String appGroup, String clientName);

	public String getOnpremiseMediaFilePath(String value, String filepath);

	public boolean isISCTokenUsedForIAM();

	public boolean isPasswordEncrypted(String password);

	/**
	 * This method and getDecryptedPassword work as a pair in CoreUtilsImpl. The decrypt side
	 * accepts both the marked encrypted form and plain text.
	 */
	public String getEncryptedPassword(String password) throws Exception;

	public String getDecryptedPassword(String password) throws Exception;

	public boolean isWindowsOS();

	public JSONObject installHybridAppViaAPI(File ralFileObj, boolean makeAppLive, String serverUrl) throws Exception;

	public boolean isFilesAvailableLocally() throws Exception;

	public void defaultOnPremiseKeys() throws Exception;

	public boolean isPortalDomain(String subdomain);

	public java.util.Map<String, String> getWmsProperties();

	public String getPortalACSUrl(Long appZaaid, String domainName, boolean isPortalProvisionedWithNewModel, boolean isPortalInBackwardCompatibility);

	public boolean isLDAPGroup(long id);

	public String getCustomApiUrl(String zohoDomain, String appScope, String personalkey);

	public String sendSheet2AppRequest(String scopeId, String scopeName, String fileName, String appDistributionType) throws Exception;

}
