/*
 * Declares the platform hooks the rest of the program calls for database type mapping, proxy
 * checks, IAM and portal setup, banners, password encryption, file storage and on-premise
 * configuration. Callers reach them through the shared INSTANCE, which is bound to CoreUtilsImpl
 * when the interface is initialised, so getInstance returns that same object on every call.
 */
package com.zoho.creator.util;

import com.adventnet.ds.query.AlterTableQuery;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public interface CoreUtils {	
	
	/**
	 * Interface fields are implicitly final, so this binding can't be replaced at runtime.
	 */
	public static CoreUtils INSTANCE = new CoreUtilsImpl();
	
	public static CoreUtils getInstance() {
		return INSTANCE;
	}
	
	public int getJavaSQLType(String dataType);
	
	public void modifyPrimaryKey(AlterTableQuery alterRelTable, String oldTable, String[] colnames) throws Exception;
	
	public boolean isProxyEnabledFor(String host);
	
	public void addTrustedDomain(String loginId, String domainName) throws Exception;
	
	public void hideCredentialsBanner() ;
	
	public String getTransMailAccessToken() throws Exception;

	public void configureOpDemoSetup();
	
	public boolean showBanner();
	
	public boolean needToCloseBanner(boolean isConsiderFromCookie, boolean fromPublicUrl);
	
	public String getBannerContent();
	
	public boolean getConnectionFromUrl(String url);
	
	public JSONObject getOAuthClientDetails(String scopeId,String clientId);
	
	public String getOnpremiseMediaFilePath(String content , String fileId);
	
	public boolean isISCTokenUsedForIAM();
	
	/**
	 * In CoreUtilsImpl a value counts as encrypted only when it starts with the "ear#" prefix;
	 * getDecryptedPassword returns any other value unchanged.
	 */
	public boolean isPasswordEncrypted(String password);
	
	public String getEncryptedPassword(String password) throws Exception;
	
	public String getDecryptedPassword(String password) throws Exception;
	
	public boolean isWindowsOS();
	
	public JSONObject installHybridAppViaAPI(File file, boolean isImportCall,String iamToken)  throws Exception;

	public void defaultOnPremiseKeys() throws Exception;

	public boolean isFilesAvailableLocally() throws Exception;
	
	public String getServiceName();

	public boolean isLDAPGroup(long id);

	public String getCustomApiUrl(String zohoDomain, String appScope, String personalkey);

	public boolean isPortalDomain(String subdomain);

	public String sendSheet2AppRequest(String scopeId, String scopeName, String fileName, String appDistributionType) throws Exception;

	public boolean requiresBlockIdForFileStorage();
	
	public boolean isFileRestoreProximityDependent();
	
	public Map<String, String> getWmsProperties();
	
	public boolean showSignupLink(int productCode);

	public boolean isLDAPConfigured();
	
	/**
	 * The first flag chooses between two ACS URL layouts in the shown implementation.
	 */
	public String getPortalACSUrl(Long app_zaaid, String domain_name, boolean isPortalProvisionedWithNewModel,boolean isPortalInBackwardCompatibility);
	
}
