/*
 * Declares one service contract for assorted platform helpers. These cover database type and
 * primary-key handling, proxy and trusted-domain setup, banner display decisions, password
 * encryption, OS and service detection, hybrid app installation, and lookups of OAuth details,
 * URLs and file paths. Callers reach it through the shared constant instance instead of building
 * an implementation themselves.
 */
package com.zoho.creator.util;

import com.adventnet.ds.query.AlterTableQuery;

import java.io.File;

import org.json.JSONObject;

public interface CoreUtils {

    /**
     * Interface fields are implicitly static and final, so this object is created once, when the
     * interface is initialized. getInstance returns this same object to every caller, so any state
     * the implementation holds is shared process-wide.
     */
    public static final CoreUtils INSTANCE = new CoreUtilsImpl();

    public static CoreUtils getInstance() {
        return INSTANCE;
    }

    public  int getJavaSQLType(String dbType);
    
    public void  modifyPrimaryKey(AlterTableQuery alterTableQuery,String tableName,String[] columnList)throws Exception;
    
    public boolean isProxyEnabledFor(String key);
    
    public void addTrustedDomain(String accountId,String portalId) throws Exception;
    
    public  void hideCredentialsBanner();
    
    public String getTransMailAccessToken() throws Exception;
    
    public void configureOpDemoSetup();
    
    public boolean showBanner();
    
    public boolean needToCloseBanner(boolean onpremiseBanner, boolean sendAdminBanner);
    
    public String getBannerContent();
    
    public String getAppGalleryFile(String fileName);

    public boolean getConnectionFromUrl(String urlString);
    
    public JSONObject getOAuthClientDetails(String orgZuid,String porId);

    public String getOnpremiseMediaFilePath(String zipName,String filePath);
    
    public boolean isISCTokenUsedForIAM();

	public boolean isPasswordEncrypted(String password);
    
    public String getEncryptedPassword(String password) throws Exception;
    
    public String getDecryptedPassword(String password) throws Exception;
    
    public boolean isWindowsOS();
    
    public JSONObject installHybridAppViaAPI(File hybridFile, boolean createFlag, String currentVersion) throws Exception;
    
    public boolean isFilesAvailableLocally() throws Exception;
    
    public String getServiceName();
    
    public boolean isLDAPGroup(long groupId);

	public String getCustomApiUrl(String packageName, String urlFormat, String customProtocol);
}
