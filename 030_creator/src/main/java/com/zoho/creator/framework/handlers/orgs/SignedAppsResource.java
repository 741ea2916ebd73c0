/*
 * Exposes signed mobile app builds for an organisation as a REST resource: create starts a signing
 * job, while fetchAll, search, count and fetch read stored records. update and delete retire or
 * remove a single record. Every method delegates the real work to MobileAppsUtil, and MDMUtil is
 * also used on update. Each method takes its inputs from the ICRESTUri filters, page values or
 * identifiers and from request body fields, all read as strings and parsed here. Almost every
 * failure is logged and turned into null, false or -1 rather than thrown; the feature check in
 * fetchAll is the one error that reaches the caller.
 */
package com.zoho.creator.framework.handlers.orgs;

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

public class SignedAppsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(SignedAppsResource.class.getName());
	
	/**
	 * Builds a signing request from body fields and returns the utility's JSON result wrapped in a
	 * WriteResourceObject for the same URI.
	 */
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject)	
	{
	    try 
	    {
	    	// The organisation identifier from the URI serves as the owner of the signed app and
	    	// is also resolved to a screen name for display.
	    	String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
	    	String sharedByDisp = SpaceUtil.getScreenNameFromZid(sharedBy);
	    	// A missing or non-numeric mobile_platform makes parseInt throw, which the catch below
	    	// turns into a null result.
	    	int mobilePlatform = Integer.parseInt((String) resourceObject.get("mobile_platform"));
	    	String appLinkName = (String) resourceObject.get("app_link_name");
	    	
	    	// Platform value 2 leads to generateApk or androidCodeSign, and value 1 leads to
	    	// iOSCodeSign; any other value skips both branches and ends in the final return null.
	    	if (mobilePlatform == 2)
	    	{
			    String packageName = (String) resourceObject.get("package_name");
			    int CSappType = Integer.parseInt((String)resourceObject.get("cs_app_type"));
				int exportType = Integer.parseInt((String) resourceObject.get("export_type"));

			    String fcmKey = (String) resourceObject.get("fcm_key");

			    // An absent fcm_key is sent as an empty string, so the utility never receives null
			    // for it.
			    fcmKey = fcmKey != null ? fcmKey : ""; 
				fcmKey = fcmKey.trim();
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				JSONObject paramJson = new JSONObject();
	    		JSONObject responseObj = new JSONObject();
				// Export type 4 sends only the app-sign keystore fields and calls generateApk
				// instead of androidCodeSign.
				if(exportType == 4){

					paramJson.put("appSignKeystoreAliasName", (String) resourceObject.get("app_sign_keystore_alias_name"));
					String appSignKeystorePwd = (String) resourceObject.get("app_sign_keystore_pwd");
					// app_sign_keystore_pwd has no null default, unlike app_sign_key_pwd; if it is
					// missing, trim throws and the request returns null.
					appSignKeystorePwd = appSignKeystorePwd.trim();
					
					String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null ? (String) resourceObject.get("app_sign_key_pwd") : "";
					appSignKeyPwd = appSignKeyPwd.trim();


					paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
					paramJson.put("appSignKeyPassword", appSignKeyPwd);
					responseObj = MobileAppsUtil.generateApk(request,sharedBy,appLinkName,CSappType,sharedByDisp,paramJson);
				}
				else{
					// The two checks pick which keystore fields are sent: type 1 gets only
					// app-sign fields, type 2 only upload fields, and any other type except 4 gets
					// both sets.
					if (exportType != 1) {

					paramJson.put("uploadKeystoreAliasName", (String) resourceObject.get("upload_keystore_alias_name"));

					
					// upload_keystore_pwd is trimmed without a null check, so a missing value ends
					// the request with null.
					paramJson.put("uploadKeystorePassword", ((String) resourceObject.get("upload_keystore_pwd")).trim());

					String uploadKeyPwd = resourceObject.get("upload_key_pwd") != null ? (String) resourceObject.get("upload_key_pwd") : "";
					uploadKeyPwd = uploadKeyPwd.trim();
					paramJson.put("uploadKeyPassword", uploadKeyPwd);

					}
					if (exportType != 2) {

					paramJson.put("appSignKeystoreAliasName", (String) resourceObject.get("app_sign_keystore_alias_name"));
					
					String appSignKeystorePwd = (String) resourceObject.get("app_sign_keystore_pwd");
					appSignKeystorePwd = appSignKeystorePwd.trim();
					
					String appSignKeyPwd = resourceObject.get("app_sign_key_pwd") != null ? (String) resourceObject.get("app_sign_key_pwd") : "";
					appSignKeyPwd = appSignKeyPwd.trim();

					paramJson.put("appSignKeystorePassword", appSignKeystorePwd);
					paramJson.put("appSignKeyPassword", appSignKeyPwd);
					}

				responseObj = MobileAppsUtil.androidCodeSign(request, sharedBy,
				appLinkName, packageName, CSappType, 
				fcmKey, sharedByDisp, exportType, paramJson);

			    }
			
	    		DefaultResourceObject response = new	DefaultResourceObject(responseObj);
				WriteResourceObject wro = new WriteResourceObject(uri);
				wro.setResourceObject(response);
	    		return wro; 	    		
	    	} 
	    	else if (mobilePlatform == 1)
	    	{
			    int CSappType = Integer.parseInt((String)resourceObject.get("cs_app_type"));
		           
				String certFilePwd = (String) resourceObject.get("cert_pwd");
				// Absent certificate and push passwords become empty strings before trimming, so
				// neither can cause a null failure.
				certFilePwd = certFilePwd == null ? "" : certFilePwd;
					
				String apnPwd = (String) resourceObject.get("apn_pwd");
				apnPwd = apnPwd == null ? "" : apnPwd;
				apnPwd = apnPwd.trim();
				
				certFilePwd = certFilePwd.trim();

				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.iOSCodeSign(request,sharedBy,appLinkName,CSappType,certFilePwd,apnPwd,sharedByDisp));

				WriteResourceObject wro = new WriteResourceObject(uri);
				wro.setResourceObject(response);
	    		return wro; 
	    	}
	    } 
	    catch (Exception dex) 
	    {
	    	LOGGER.log(Level.SEVERE, "Exception ", dex);
		}
		// Reached after a logged exception or when mobile_platform matched neither branch.
		return null;
	}
		 
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException 
	 {
		try 
	    {
			// Listing is refused with UNSUPPORTED_OPERATION and custom code 808 when the plan
			// lacks the IPA_AND_APK_FILES feature.
			if (!ZCPlanMeta.getInstance().isFeatureEnabled(Feature.IPA_AND_APK_FILES)) 
			{
				ICRESTException featureExcep = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				featureExcep.setCustomErrorCode("808");
				throw featureExcep;
			}
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			String appId = restURI.filter("filter_app_id");

			// With no filter_criteria, -1 is passed on as the criteria value.
			int filterCri = restURI.filter("filter_criteria") == null ? -1 : Integer.parseInt(restURI.filter("filter_criteria"));
		  	boolean isActive = true;
		  	// filter_active defaults to true; when present, only the exact string "true" keeps it
		  	// true.
		  	if (restURI.filter("filter_active") != null) 
		  	{
		  		isActive = restURI.filter("filter_active").equals("true");
		  	}

	    	int pageCnt = restURI.getPage();
	        int perPageCnt = restURI.getPerPage();
	        // For example, page 3 with 10 per page gives (3 - 1) * (10 - 1) = 18, and 19 is passed
	        // as the start below.
	        int startRange = (pageCnt - 1) * (perPageCnt - 1);
			
			// A non-numeric filter_app_id throws here and the method returns null; without the
			// filter, null is passed and no app restriction is given.
			DataObject signedAppList = MobileAppsUtil.getSignedAppsListWithCriteria(startRange + 1,perPageCnt,"",filterCri,isActive, appId != null ? Long.valueOf(Long.parseLong(appId)) : null);
		
			// Each Signed_Apps row is converted by populateSigningJson, so the list keeps the row
			// order of the DataObject.
			Iterator signedAppRows = signedAppList.getRows("Signed_Apps");
			while (signedAppRows.hasNext())
			{
				Row row = (Row) signedAppRows.next();
				JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
				DefaultResourceObject response = new DefaultResourceObject(responseJson);
				resultObjList.add(response);	
			}
			return resultObjList;
		}
		 catch(ICRESTException icrestException)
			{
		     LOGGER.log(Level.SEVERE, "IPA and APK files feature disabled ", icrestException);
			 throw icrestException;
		    }
		 catch (Exception e) 
		 {
			 LOGGER.log(Level.SEVERE, "Error occured ::: ", e);
		 }
		return null;
	 }
	 
	 @Override
	 public long count(ICRESTUri restURI) throws ICRESTException 
	 {
		try
		{
			String searchValue = restURI.getSearchValue();
			String appId = restURI.filter("filter_app_id");
		    // The count takes the search value and the optional app id, but not the criteria or
		    // active filters that fetchAll uses.
		    return MobileAppsUtil.getSignedAppsCount(searchValue,appId != null ? Long.valueOf(Long.parseLong(appId)) : null);
		} 
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Exception in getting total codesign apps count",e);
		}
		// -1 marks a failed count, since a real count cannot be negative.
		return -1l;
	 }
	
	 @Override
	 public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException 
	 {
		try 
		{
			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();
			int pageCnt = restURI.getPage();
	        int perPageCnt = restURI.getPerPage();
	        // Uses the same start formula as fetchAll, so both give the same paging for the same
	        // page values.
	        int startRange = (pageCnt - 1) * (perPageCnt - 1);
	        
			String searchValue = restURI.getSearchValue();
			int filterCri = restURI.filter("filter_criteria") == null ? -1 : Integer.parseInt(restURI.filter("filter_criteria"));
			// Unlike fetchAll, search always asks for active records only, applies no app filter
			// and performs no feature check.
			DataObject signedAppList = MobileAppsUtil.getSignedAppsListWithCriteria(startRange + 1,perPageCnt,searchValue,filterCri,true, null);
			Iterator signedAppRows = signedAppList.getRows("Signed_Apps");
			while (signedAppRows.hasNext())
    		{
    			Row row = (Row) signedAppRows.next();
    			JSONObject responseJson = MobileAppsUtil.populateSigningJson(row);
    			DefaultResourceObject response = new DefaultResourceObject(responseJson);
    			resultObjList.add(response);	
    		}
			return resultObjList;
		} 
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Error occured in search:::  ", ex);
		}
		return null;
	 }
	 
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException 
	{
		try 
	    {
			// The identifier must parse as a long; the false flag is the only difference from the
			// call in update.
			JSONObject responseJson = MobileAppsUtil.getSignedJson(Long.parseLong(identifier), false);
			DefaultResourceObject response = new DefaultResourceObject(responseJson);
			return response;
	    }
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Error occured while fetching", e);
		}
		return null;

	 }
	
	 @Override
	 public WriteResourceObject update(ICRESTUri uri, String identifier, ResourceObject resourceObject) throws ICRESTException 
	 {
		 try
		 {
		 	long signedAppId	= Long.parseLong(identifier);
		 	// The record is marked inactive before its MDM entry is removed; if that removal
		 	// throws, the record stays inactive but the method returns null.
		 	MobileAppsUtil.markSignedAppAsInactive(signedAppId);
		 	MDMUtil.deleteMdmApp(signedAppId, MDMUtil.getOrgAccessTokenForMdmConnection());
		 	// The response is rebuilt after the changes, so it reflects the record's new state.
		 	DefaultResourceObject response = new DefaultResourceObject(MobileAppsUtil.getSignedJson(signedAppId, true));
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(response);
			
	    	return wro;
		 }
		 catch (Exception e)
		 {
		 	LOGGER.log(Level.SEVERE, "Error occured on update", e);
		 }
		 return null;
	 }
	 
	@Override
	public boolean delete(ICRESTUri uri, String identifier) throws ICRESTException 
	{
	    try
	    {
			String sharedBy = String.valueOf(uri.getResourceIdentifer("orgs"));
			// The organisation id from the URI goes to the utility with the record id, and
			// whatever boolean the utility returns is sent back to the caller.
			return MobileAppsUtil.deleteSignedApp(sharedBy, Long.parseLong(identifier));
		}
	    catch (Exception e)
	    {
	    	LOGGER.log(Level.SEVERE, "Error occured on delete", e);
		}
	    return false;
	}

}
