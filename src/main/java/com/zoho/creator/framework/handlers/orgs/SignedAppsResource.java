/*
 * Manages signed mobile app builds through REST calls. create starts signing for mobile_platform 1
 * or 2 from the posted fields, fetchAll and search page through Signed_Apps rows, count returns
 * the total, and fetch returns one record. update marks a build inactive and removes its MDM app,
 * while delete removes the build itself. Most methods log failures and return null, -1 or false
 * instead of throwing; the feature check in fetchAll is the only error passed on as an
 * ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.MDMUtil;
import com.zoho.creator.edit.util.MobileAppsUtil;
import com.zoho.creator.pricing.meta.Feature;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class SignedAppsResource extends ICRESTResourceHandler{
  
  private static final Logger LOGGER =java.util.logging.Logger.getLogger(SignedAppsResource.class.getName());
  /**
   * This method is used to create code signing for apk and ipa files.
   */
  public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) 
  {	
	  try
		{ 
		    // The space id, as a string, identifies who shares the build and is also resolved to a
		    // screen name for display.
		    String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());
	        String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
		   
	       
	        // mobile_platform must be a numeric string; a missing or non-string value throws and
	        // the method returns null.
	        int mobilePlatform = Integer.parseInt((String)resourceObject.get("mobile_platform"));
	        String appLinkName = (String)resourceObject.get("app_link_name");
	        
		    // Only platforms 1 and 2 are handled; any other value leaves the switch and returns
		    // null.
		    switch (mobilePlatform)
		    {
		        case 1:
		        	int CSappType = Integer.parseInt((String)resourceObject.get("cs_app_type"));
		        	String certFilePwd = (String)resourceObject.get("cert_pwd");
		        	// Missing passwords become empty strings before trimming, so both are optional
		        	// here.
		        	certFilePwd = certFilePwd == null ? "" : certFilePwd;
		        	String apnPwd = (String)resourceObject.get("apn_pwd");
		        	apnPwd = apnPwd == null ? "" : apnPwd;
		        	apnPwd = apnPwd.trim();
		        	certFilePwd = certFilePwd.trim();
		        	HttpServletRequest request = SecurityUtil.getCurrentRequest();
		        	DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.iOSCodeSign(request, sharedBy, appLinkName, CSappType, certFilePwd, apnPwd, sharedByDisp));
		        	WriteResourceObject wro=new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;   
		          
		        case 2:
		        	String packageName = (String)resourceObject.get("package_name");
		        	// CSappType and request are declared in case 1 but share the switch block's
		        	// scope, so case 2 assigns them before use.
		        	CSappType = Integer.parseInt((String)resourceObject.get("cs_app_type"));
		        	int exportType = Integer.parseInt((String)resourceObject.get("export_type"));
		        	String fcmKey = (String)resourceObject.get("fcm_key"); 
		        	fcmKey = fcmKey != null ? fcmKey : "";
		        	fcmKey = fcmKey.trim();
		        	request = SecurityUtil.getCurrentRequest();
		        	JSONObject paramJson = new JSONObject();
		        	JSONObject responseObj = new JSONObject();
			        // Export type 4 sends only the app-sign keystore fields and goes to
			        // generateApk rather than androidCodeSign.
			        if(exportType == 4) {
			        	paramJson.put("appSignKeystoreAliasName", (String)resourceObject.get("app_sign_keystore_alias_name"));
				        String appSignKeystorePwd = (String)resourceObject.get("app_sign_keystore_pwd");
						// This password is trimmed without a null check, so it is required: a
						// missing value throws and create returns null.
						appSignKeystorePwd = appSignKeystorePwd.trim();
						String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null ? (String)resourceObject.get("app_sign_key_pwd") : "";
						appSignKeyPwd = appSignKeyPwd.trim();
						paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
				        paramJson.put("appSignKeyPassword", appSignKeyPwd);
				        responseObj = MobileAppsUtil.generateApk(request, sharedBy, appLinkName, CSappType, sharedByDisp, paramJson);
			        } else {
				        // Type 1 sends only app-sign fields, type 2 only upload fields, and any
				        // other type, such as 3, sends both sets.
				        if(exportType != 1) {
					        paramJson.put("uploadKeystoreAliasName", (String)resourceObject.get("upload_keystore_alias_name"));
					        // The upload keystore password is likewise required whenever upload
					        // fields are sent.
					        paramJson.put("uploadKeystorePassword", ((String)resourceObject.get("upload_keystore_pwd")).trim());
					        String uploadKeyPwd = resourceObject.get("upload_key_pwd") != null ? (String)resourceObject.get("upload_key_pwd") : "";
					        uploadKeyPwd = uploadKeyPwd.trim();
					        paramJson.put("uploadKeyPassword", uploadKeyPwd);
				        }
				        if(exportType != 2) {
				        	paramJson.put("appSignKeystoreAliasName", (String)resourceObject.get("app_sign_keystore_alias_name"));
					        String appSignKeystorePwd = (String)resourceObject.get("app_sign_keystore_pwd");
							appSignKeystorePwd = appSignKeystorePwd.trim();
							String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null ? (String)resourceObject.get("app_sign_key_pwd") : "";
							appSignKeyPwd = appSignKeyPwd.trim();
							paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
					        paramJson.put("appSignKeyPassword", appSignKeyPwd);
				        }
				        responseObj = MobileAppsUtil.androidCodeSign(request, sharedBy, appLinkName, packageName, CSappType, fcmKey, sharedByDisp, exportType, paramJson); 
			        }
		        	response = new DefaultResourceObject(responseObj);
		        	wro=new WriteResourceObject(uri);
					wro.setResourceObject(response);
					return wro;
		    }
		}
		catch(Exception dex)
		{
			LOGGER.log(Level.SEVERE, "Exception ",dex); 
			return null;
		}
    return null;
  }
  
  /**
   * This method is used to fetch all the code signing values for apk and ipa files.
   */
  public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
	   try
	   {
		   // The feature gate's exception carries custom code 808; the ICRESTException handler
		   // below logs and rethrows it unchanged.
		   if(!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.IPA_AND_APK_FILES))
		   {
				ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;
		   }
		   List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		   String appId = restURI.filter("filter_app_id");
		   // filter_criteria defaults to -1 when absent; filter_active defaults to true, and any
		   // value other than the exact string "true" means false.
		   int filterCri = restURI.filter("filter_criteria") == null ? -1 :
			   Integer.parseInt(restURI.filter("filter_criteria"));
		   boolean isActive = true;
		   if(restURI.filter("filter_active") != null )
			   isActive = restURI.filter("filter_active").equals("true");
		   int pageCnt = restURI.getPage();
		   int perPageCnt = restURI.getPerPage();
		   int startRange=(pageCnt - 1) * (perPageCnt - 1);
		   // filter_app_id must parse as a long when given; otherwise the general handler returns
		   // null.
		   DataObject dobj = MobileAppsUtil.getSignedAppsListWithCriteria(startRange+1, perPageCnt, "", filterCri, isActive, appId != null?Long.valueOf(Long.parseLong(appId)):null);
		   // Each Signed_Apps row becomes one resource through populateSigningJson, in the order
		   // the DataObject yields them.
		   Iterator<Row> signedAppRows = dobj.getRows("Signed_Apps");
		   while (signedAppRows.hasNext()) { 
				Row row = signedAppRows.next();	
				JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
				DefaultResourceObject response = new DefaultResourceObject(responseJson);
				resultObjList.add(response);
			}
		   return resultObjList;
        	
	   }
	   catch(ICRESTException icrestException)
	   {
		   LOGGER.log(Level.SEVERE, "IPA and APK files feature disabled ",icrestException);
		   throw icrestException;
	   }
	   catch(Exception e)
		{ 
		  LOGGER.log(Level.SEVERE, "Error occured ::: " ,e);
		  // Failures other than the feature gate return null instead of an error response.
		  return null;
		} 
  }
  

  /**
   * This method is used to fetch count of code signing apk and ipa files values.
   */
  public long count(ICRESTUri restURI) throws ICRESTException {
	  try
	  { 
		  	String searchValue = restURI.getSearchValue();
		    String appId = restURI.filter("filter_app_id");
		  	// A missing filter_app_id passes null, so the count covers all apps matching the
		  	// search value.
		  	return MobileAppsUtil.getSignedAppsCount(searchValue, appId != null ? Long.valueOf(Long.parseLong(appId)) : null);
	  }
	  catch(Exception e)
	  {
		  LOGGER.log(Level.SEVERE, "Exception in getting total codesign apps count",e);
		  // -1 stands for failure in place of a count.
		  return -1;
	  }
  }
  
  /**
   * This method is used to search all the code signing apk and ipa files values. 
   */  
  public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
	  try
	    {
		    List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
		  
		    int pageCnt = restURI.getPage();
		    int perPageCnt = restURI.getPerPage();
		    int startRange=(pageCnt - 1) * (perPageCnt - 1);
		    String searchValue = restURI.getSearchValue();
		    int filterCri = restURI.filter("filter_criteria") == null ? -1 :
			   Integer.parseInt(restURI.filter("filter_criteria"));
		    // Unlike fetchAll, search has no feature check, always asks for active builds only and
		    // never filters by app.
		    DataObject dobj = MobileAppsUtil.getSignedAppsListWithCriteria(startRange+1, perPageCnt, searchValue, filterCri, true, null);
		    Iterator<Row> signedAppRows = dobj.getRows("Signed_Apps");
		    while (signedAppRows.hasNext()) { 
				Row row = signedAppRows.next();	
				JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
				DefaultResourceObject response = new DefaultResourceObject(responseJson);
				resultObjList.add(response);
		    }
		    return resultObjList;
	    }
	    catch(Exception ex)
	    {
	    	LOGGER.log(Level.SEVERE, "Error occured in search:::  ",ex);
	    	return null;
	    }
  }


  /**
   * This method is used to fetch a particular code signing apk or ipa file.
   */
  @Override
  public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
	  try
		{
		  // The identifier must parse as a long; getSignedJson is called with false here and with
		  // true after update.
		  JSONObject responseJson = MobileAppsUtil.getSignedJson(Long.parseLong(identifier), false);
		  DefaultResourceObject response = new DefaultResourceObject(responseJson);
		  return response;
		}
		catch(Exception e)
	  	{
	  		LOGGER.log(Level.SEVERE, "Error occured while fetching",e);
	  		return null;
	  	}   
  }


  /**
   * This method is used to update the deleted apk or ipa files.
   */
  public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException {
	  try
		{
		  	// The request body is not read; the identifier alone selects the build, which is
		  	// marked inactive before its type, application id and platform are read back.
		  	long signedAppId = Long.parseLong(identifier);
		  	boolean isMarkedInactive = MobileAppsUtil.markSignedAppAsInactive(signedAppId);
		    int CSappType = Integer.parseInt(MobileAppsUtil.getSignedAppPropValue(Long.valueOf(signedAppId),"SIGNEDAPP_TYPE"));
		    Long appId = Long.parseLong(MobileAppsUtil.getSignedAppPropValue(Long.valueOf(signedAppId),"APPLICATION_ID"));
		    int mobilePlatform = Integer.parseInt(MobileAppsUtil.getSignedAppPropValue(Long.valueOf(signedAppId),"SIGNEDAPP_PLATFORM"));
		    // The property reset happens only when marking succeeded and the platform is 2; the
		    // property id depends on whether the signed app type is 1, and it is set to "false"
		    // only when it currently reads "true".
		    if(isMarkedInactive && mobilePlatform == 2)
		    {
		    String fcmMigrationProperty = ApplicationProperties.getAppProperty(null, appId, CSappType == 1 ? 
		    			615 : 616);
		    if(fcmMigrationProperty != null && fcmMigrationProperty.equals("true"))
		    {
		    	ApplicationProperties.addOrUpdateAppProperty(null, appId, CSappType == 1 ? 
		    			615 : 616, "false");
		    }
		    }
		    // MDM deletion runs whether or not the build was marked inactive.
		    MDMUtil.deleteMdmApp(signedAppId, MDMUtil.getOrgAccessTokenForMdmConnection());
		  	DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.getSignedJson(Long.valueOf(signedAppId), true));
		 	WriteResourceObject wro=new WriteResourceObject(uri);
			wro.setResourceObject(response);
			return wro; 
		}
		catch(Exception e)
	  	{
	  		LOGGER.log(Level.SEVERE, "Error occured on update", e);
	  		return null;
	  	}    
  }
  
  /**
   * This method is used to  delete the signedApp apk or ipa files.
   */
  public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException {
    try
	{
	    String sharedBy = String.valueOf(AppCreatorUtil.getZohoSpaceId());	
	  	// The result of deleteSignedApp is returned directly; any exception, including a
	  	// non-numeric identifier, gives false.
	  	return MobileAppsUtil.deleteSignedApp(sharedBy, Long.parseLong(identifier));
	}
	catch(Exception e)
  	{
  		LOGGER.log(Level.SEVERE, "Error occured on delete", e);
  		return false;
  	} 
  }

}
