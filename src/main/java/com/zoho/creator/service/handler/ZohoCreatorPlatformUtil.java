/*
 * Loads a table that maps "product#key" strings to complete function names from properties files
 * in a config directory, and runs service-app functions on behalf of a client account. The static
 * block fills the table once when the class loads. load() rebuilds it into a fresh table and
 * assigns it only after every file has been read, so a failure partway leaves the previous table
 * in place. getFunctionDetails splits a stored name into namespace and function name and resolves
 * them against an application. The two call methods build auth parameters and system properties
 * for the client scope and hand off to a ServiceCreatorBean; they differ in how auth is
 * initialised and in the remote address they pass.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.deluge.execute.Resultant;
import com.zoho.zohoone.ZohoOneException;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZohoCreatorPlatformUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreatorPlatformUtil.class.getName());
	/**
	 * Directory whose files are each read as properties, one file per product.
	 */
	private static final String FILE_PATH = ConfigUtil.getConfigDirPath() + File.separator + "platform" + File.separator + "ServiceProperties";
	/**
	 * Keys are product name, '#', property key; values are the complete function name, with an
	 * optional dotted namespace. load() replaces the whole table.
	 */
	private static Hashtable<String, String> keyVsFunctionName;
	
	/**
	 * Any failure here is logged with the exception. The class still loads, with only the
	 * entries read before the failure.
	 */
	static
	{
		try 
		{
			// Created before any file is read, so a failure later leaves a non-null table holding
			// whatever entries were added up to that point.
			keyVsFunctionName = new Hashtable<String, String>();
			File f = new File(FILE_PATH);
			if(f.exists() && f.isDirectory())
	        {
	            // listFiles gives no fixed order, so if two files yield the same product name and
	            // key, whichever is read last wins.
	            for(File eachFile : f.listFiles())
	            {
	                // The product name is the file name up to its first dot, e.g.
	                // "bookings.properties" gives "bookings". A name with no dot makes indexOf
	                // return -1, so substring throws and the catch below ends the whole load.
	                final String productName = eachFile.getName().substring(0, eachFile.getName().indexOf('.'));
	                final Properties temp = new Properties();
	                try (FileInputStream in = new FileInputStream(eachFile))
	                {
	                    temp.load(in);
	                }
	                temp.forEach((key, completeFunctionName) -> 
	                {
	                    keyVsFunctionName.put(productName+"#"+key, (String)completeFunctionName);
	                });
	            }
	        }
		} 
		catch (Exception e) 
		{
			
			LOGGER.log(Level.SEVERE,"[ZCP] ZohoCreatorPlatformUtil - ERROR WHILE LOADING THE PROPERTIES",e);
		}
	}
	
	
	public static void load() throws Exception
    {
        // Built locally so the shared table is untouched until all files succeed.
        final Hashtable<String, String> newTable = new Hashtable<String, String>();
        File f = new File(FILE_PATH);
        if(f.exists() && f.isDirectory())
        {
            for(File eachFile : f.listFiles())
            {
                FileInputStream in = null;
                try
                {
                    final String productName = eachFile.getName().substring(0, eachFile.getName().indexOf('.'));
                    final Properties temp = new Properties();
                    in = new FileInputStream(eachFile);
                    temp.load(in);
                    temp.forEach((key, completeFunctionName) -> 
                    {
                        newTable.put(productName+"#"+key, (String)completeFunctionName);
                    });
                }
                finally
                {
                    // An exception from any file still closes its stream, then propagates to the
                    // caller and skips the assignment at the end.
                    if(in != null)
                    {
                        in.close();
                    }
                }
            }
        }
        keyVsFunctionName = newTable;
    }
    /*
    0 will be returned if no account uses the service url, null if the lookup fails
     */
    public static Long getDevScopeIDByServiceUrl(String serviceUrl) 
    {
    	// Looks the account up by custom domain.
    	try 
    	{
			PublicUserMetaManagerBean publicMeta = PublicUserMetaManagerBeanImpl.getInstance();
			ZIDDetails zidDetails = publicMeta.getZIDDetailsByCustomDomain(serviceUrl);
			// A missing account maps to 0 rather than null, so callers can tell "no account" from
			// a failed lookup.
			return zidDetails == null ? 0l : zidDetails.getZid();
		} 
    	catch (Exception e) 
    	{
    		LOGGER.log(Level.SEVERE, "GET DEV SCOPE ID BY SERVICE URL - ERROR --> Service URL :: {0}", new Object[]{serviceUrl});
    		LOGGER.log(Level.SEVERE, "[ZCP] GET DEV SCOPE ID BY SERVICE URL - ERROR :: "+e.getMessage(),e);
		}
    	return null;
    }
    
    public static Hashtable<String, Object> getFunctionDetails(String serviceName, String functionKey,ZCApplication appInstance) throws Exception
    {
    	// With serviceName "bookings" and functionKey "x", the lookup key is "bookings#x".
    	String completFunctionName = keyVsFunctionName.get(serviceName+"#"+functionKey);
        if(completFunctionName == null)
        {
        	LOGGER.log(Level.SEVERE,"[ZCP] GET FUNCTION DETAILS - ERROR While fetching the function --> serviceName :: {0}, functionKey :: {1}, keyvsFunctionName :: {2}",new Object[]{serviceName,functionKey,keyVsFunctionName});
            // An unknown key logs the whole table and is reported as an unsupported operation.
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION);
        }
        // Splits at the last dot: "ns.sub.fn" gives namespace "ns.sub"; a name with no dot gives
        // namespace "".
        String nameSpace = completFunctionName.lastIndexOf('.') > -1 ? completFunctionName.substring(0, completFunctionName.lastIndexOf('.')) : "";
        nameSpace = nameSpace.trim();
        // lastIndexOf returns -1 when there is no dot, so substring starts at 0 and funName is the
        // whole trimmed name.
        String funName = completFunctionName.substring(completFunctionName.lastIndexOf('.') + 1).trim();
        // Resolved against the application id of the given appInstance, not against the service
        // name.
        return DelugeUtil.getCustomFunctionDetails(appInstance.getApplicationId(), funName, nameSpace);
    }
    
    public static Resultant callServiceAppFunction(String serviceName, Long clientScopeID, ZCApplication clientApp, String funTag, HashMap<String, Object> params) throws Exception
	{
		LOGGER.log(Level.INFO,"[ZCP][INFO] CALL SERVICE APP FUNCTION - clientScopeID :: {0}, clientAppname :: {1}, funtag :: {2}, params :: {3}",new Object[]{clientScopeID,clientApp.getApplicationLinkName(),funTag,params});
		// The super admin email of the client scope stands in as the executing user's mail.
		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScopeID));
		String mailID=zohoCreatorBean.getSuperAdminEmail();
		Map<String, String> authparams = new HashMap<String, String>();
		authparams.put("appLinkName",clientApp.getApplicationLinkName());
		String screenName = SpaceUtil.getScreenNameFromZid(clientScopeID);
		authparams.put("scopeName",screenName);
		authparams.put("action","appaccess");
		authparams.put("permissions","appaccess");
		// App-access auth variables are set from the current request before the function runs.
		AuthUtil.initPublicVariables(SecurityUtil.getCurrentRequest(),authparams);
		// The scope id, screen name and email are each passed twice, and the remote address comes
		// from the current request.
		HashMap<String, Object> systemProps=ExecutionUtil.getSystemProps(clientScopeID, clientScopeID, screenName, mailID, screenName, mailID, clientApp.getApplicationLinkName(),SecurityUtil.getCurrentRequest().getRemoteAddr());
		Hashtable<String, Object> details = new Hashtable<>();
		details.put("SYSTEM_PROPERTIES",systemProps);
		// Hashtable rejects null values, so PARAM_VALUES is simply left out when there are no
		// params.
		if(params != null)
		{
			details.put("PARAM_VALUES", params);
		}
		ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
		return serviceCreatorBean.executeServiceAppFunction(serviceName, funTag, clientApp, details);
	}
    /**
     * Same flow as callServiceAppFunction, but it does not read the current request, neither for
     * auth nor for the remote address.
     */
    public static Resultant callServiceAppFunctionforEDiscovery(String serviceName, Long clientScopeID, ZCApplication clientApp, String funTag, HashMap<String, Object> params) throws Exception
   	{
   		LOGGER.log(Level.INFO,"[ZCP][INFO] CALL SERVICE APP FUNCTION - clientScopeID :: {0}, clientAppname :: {1}, funtag :: {2}, params :: {3}",new Object[]{clientScopeID,clientApp.getApplicationLinkName(),funTag,params});
   		ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST",Long.toString(clientScopeID));
   		String mailID=zohoCreatorBean.getSuperAdminEmail();
   		Map<String, String> authparams = new HashMap<String, String>();
   		authparams.put("appLinkName",clientApp.getApplicationLinkName());
   		String screenName = SpaceUtil.getScreenNameFromZid(clientScopeID);
   		authparams.put("scopeName",screenName);
   		authparams.put("action","appaccess");
   		authparams.put("permissions","appaccess");
   		// Auth is initialised against the dev scope owning "bookings" plus the rebranded domain
   		// suffix. A null result from the lookup makes toString throw NullPointerException, while a
   		// 0 result is parsed and passed as scope 0.
   		AuthUtil.initPublicVariablesEDiscovery(Long.parseLong(getDevScopeIDByServiceUrl("bookings"+BusinessUtil.getRebrandValForKey("creatorsuffixdomainname")).toString()),"bookings","");
   		// Null remote address, because no request is consulted here.
   		HashMap<String, Object> systemProps=ExecutionUtil.getSystemProps(clientScopeID, clientScopeID, screenName, mailID, screenName, mailID, clientApp.getApplicationLinkName(), null);
   		Hashtable<String, Object> details = new Hashtable<>();
   		details.put("SYSTEM_PROPERTIES",systemProps);
   		if(params != null)
   		{
   			details.put("PARAM_VALUES", params);
   		}
   		ServiceCreatorBean serviceCreatorBean=(ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", Long.toString(clientScopeID));
   		return serviceCreatorBean.executeServiceAppFunction(serviceName, funTag, clientApp, details);
   	}
    
    public static boolean isServiceCreatorClientAccount(Long scopeID)throws Exception
    {
        // Unlike the platform check below, a null scopeID is not guarded here.
        return PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID).isServiceCreatorClientAccount();
    }
    public static boolean isServiceCreatorPlatformClientAccount(Long scopeID)throws Exception
    {
    	// A null scopeID returns false without any lookup.
    	return scopeID!=null?PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(scopeID).isServiceCreatorPlatformClientAccount():false;
    }
}
