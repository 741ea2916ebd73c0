/*
 * Installs a shared app into the caller's account and reports whether it is already installed,
 * both keyed by an app unique name. Each method turns the "orgs" path segment, a zuid, into the
 * caller's screen name and asks DashboardUtil for install details. A non-empty "errorMessage" in
 * those details aborts with a general error. create first checks the account's app limit, then
 * resolves the developer from "owner-name", builds a GalleryAppInstallObject and copies the
 * install result into the response. fetch looks up the developer's latest published version of the
 * package and passes it to GalleryAppInstallAction.isAppInstalled.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.api.marketplace.GalleryAppInstallAction;
import com.zoho.creator.api.marketplace.GalleryAppInstallObject;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.home.util.DashboardUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class GalleryAppInstallationResource extends ICRESTResourceHandler {
	
	private static Logger logger =Logger.getLogger(GalleryAppInstallationResource.class.getName());

	/**
	 * All request-derived values are computed before any try block. A failure there, such as a
	 * non-numeric "orgs" segment, propagates to the caller uncaught.
	 */
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		JSONObject resultJSON = new JSONObject();
		WriteResourceObject writeResObj = new WriteResourceObject(uri);
		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());  
		HttpServletRequest request = SecurityUtil.getCurrentRequest(); 
        String appUniqueName = (String) resourceObject.get("appUniqueName");
        String clientSharedByName = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong((String) uri.getResourceIdentifer("orgs")));
    	String cancelRedirectUrl = SecurityUtil.getCurrentRequest().getScheme()+"://"+ BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/dashboard";
        int installation_source = 1;
		JSONObject installDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(appUniqueName, SecurityUtil.getCurrentRequest().getLocale(), clientSharedByName); 
		// A missing "errorMessage" key counts as no error and is treated as an empty string.
		String errorMessage = installDetails.has("errorMessage")?(String)installDetails.get("errorMessage"):""; 
		try {
			// A non-empty message means the app limit is reached; it is passed to the client with
			// custom code 801. The ICRESTException is rethrown ahead of the general catch so it is
			// not merely logged. Any other failure of the check is logged and installation
			// continues.
			String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId, false);
			if(msgContent != null && !msgContent.isEmpty()) {
				ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				appLimitExceedExp.setCustomErrorCode("801");
				appLimitExceedExp.setCustomErrorMessage(msgContent);
				throw appLimitExceedExp;
			}
		}
		catch(ICRESTException e1) {
			throw e1;
		}
		catch(Exception e1) {
			logger.log(Level.SEVERE, e1.getMessage());
		}
		if(errorMessage.equals("")) {
			String sharedByName = (String) installDetails.get("owner-name");
			String packageId = (String) installDetails.get("package-id");
			// The developer's screen name from the install details is resolved to a zuid. That
			// zuid, as a string, keys the bean lookup and is recorded as the sharer.
			String sharedByID = AppCreatorUtil.getZuidFromScreenName(sharedByName).toString();
			ZohoCreatorBean developerZCBean;
			try {
				developerZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", sharedByID);
				GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
			     galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
			     galleryAppInstallObject.setSharedBy(sharedByID);
			     galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
			     galleryAppInstallObject.setTrial(false);
			     galleryAppInstallObject.setInstallation_source(installation_source);
			     // The client space id is the caller's zuid, resolved back from the screen name
			     // obtained earlier.
			     galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
			     galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
			     galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
			     galleryAppInstallObject.setRemoteAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
			     Map<String, Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
			     // These three keys are dropped from the install result; every remaining entry is
			     // copied into the response JSON.
			     resultMap.remove("isScheduled");
			     resultMap.remove("packageId");
			     resultMap.remove("versionId");
			     for (Map.Entry<String, Object> entry : resultMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					resultJSON.put(key, value);
				    }
			     resultJSON.put("clientSharedBy", clientSharedByName);
			     resultJSON.put("developerScreenName", sharedByName);
			     resultJSON.put("appUniqueName", appUniqueName);
			} 
			catch (Exception e) {
				// A failure during installation is only logged. The response is still returned
				// with whatever keys were added before the failure, possibly none.
				logger.log(Level.SEVERE, e.getMessage());
			 }	
			ResourceObject response = new DefaultResourceObject(resultJSON);
			writeResObj.setResourceObject(response);					
			return writeResObj;				
				}
		else {
			// Here "555" is set as the error message text; no custom error code is set.
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
    		icrestException.setCustomErrorMessage("555");
			throw icrestException;
		}
		
		
	}

	/**
	 * The identifier is the app unique name. It is used the same way create uses "appUniqueName"
	 * to fetch install details.
	 */
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		  JSONObject inputJSON = new JSONObject();
		  JSONObject responseJSON = new JSONObject();
		  String clientSharedByName = AppCreatorUtil.getScreenNameFromZuid(Long.parseLong((String) restURI.getResourceIdentifer("orgs")));
		  JSONObject installDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(identifier, SecurityUtil.getCurrentRequest().getLocale(), clientSharedByName); 
		  String errorMessage = installDetails.has("errorMessage")?(String)installDetails.get("errorMessage"):""; 
		  if(errorMessage.equals("")) {
			 String packageId = (String) installDetails.get("package-id");
			 String devScreenName = (String) installDetails.get("owner-name");
			 Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
			  ZohoCreatorBean zcBean;
			try {
				zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", developerScopeId.toString());
				// Looks up the latest published version of the package in the developer's scope.
				// The developer's zuid comes from the owner screen name in the details.
				Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
				inputJSON.put("packageId",packageId);
				inputJSON.put("clientSharedByDisp",clientSharedByName);
				inputJSON.put("developerScreenName",devScreenName);
				inputJSON.put("versionId",versionId.toString());
				inputJSON.put("reqScheme", SecurityUtil.getCurrentRequest().getScheme());
			} catch (Exception e) {
				// If the lookup fails, inputJSON is still passed to isAppInstalled, carrying only
				// the keys set before the failure.
				logger.log(Level.SEVERE, e.getMessage());
			} 
			  responseJSON = GalleryAppInstallAction.isAppInstalled(inputJSON);		 
			  ResourceObject response = new DefaultResourceObject(responseJSON);			
			  return response;	  
		  }
		  else {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	    		icrestException.setCustomErrorMessage("555");
				throw icrestException;
			}
		
		
	}

}
