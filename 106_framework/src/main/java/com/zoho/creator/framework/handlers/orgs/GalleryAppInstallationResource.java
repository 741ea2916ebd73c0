/*
 * Serves REST requests that install a gallery app into the current space (create) or report
 * whether such an app is installed (fetch). Both methods resolve account-specific install details
 * for the app's unique name, using the current space's screen name and the request locale. A
 * non-empty "errorMessage" in those details ends either call with GENERAL_ERROR carrying custom
 * message "555". create first checks the space's app limit, then builds a GalleryAppInstallObject
 * and passes it to GalleryAppInstallAction.installApp. fetch looks up the developer's latest
 * published version and asks GalleryAppInstallAction.isAppInstalled.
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
	private static Logger logger = Logger.getLogger(GalleryAppInstallationResource.class.getName());
  	/**
  	 * Installs the app named by the "appUniqueName" field of the request body and returns the
  	 * install result, minus three internal keys, plus the client, developer and app names.
  	 */
  	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
  		JSONObject resultJSON = new JSONObject();
      	WriteResourceObject writeResObj = new WriteResourceObject(uri);
  		// The scope id is kept as a string only for the app-limit check below.
  		String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
  		HttpServletRequest request = SecurityUtil.getCurrentRequest();
  		String appUniqueName = (String)resourceObject.get("appUniqueName");
    	String clientSharedByName = null;
    	// The current space's screen name feeds the detail lookup and the client display name, and
    	// is turned back into an id for setClientSpaceId.
    	clientSharedByName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
    	String cancelRedirectUrl = SecurityUtil.getCurrentRequest().getScheme() + "://" + BusinessUtil.getRebrandValForKey("creatorservername") + "/userhome/dashboard";
    	int installation_source = 1;
    	JSONObject installDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(appUniqueName, SecurityUtil.getCurrentRequest().getLocale(), clientSharedByName);
		// A missing "errorMessage" key becomes "", so the install branch runs only when the
		// details report no error.
		String errorMessage = installDetails.has("errorMessage") ? (String)installDetails.get("errorMessage") : "";
  		try {
  			// A non-null, non-empty message means the limit is reached, and that message becomes
  			// the error text under custom code "801".
  			String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId, false);
  			if(msgContent != null && !msgContent.isEmpty()) {
  				ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
  				appLimitExceedExp.setCustomErrorCode("801");
  				appLimitExceedExp.setCustomErrorMessage(msgContent);
  				throw appLimitExceedExp;
  			}
  		}
  		catch (ICRESTException e1) {
  			// Rethrown so the limit error reaches the caller instead of falling into the generic
  			// catch below.
  			throw e1;
  		}
  		catch (Exception e1) {
  			// Any other failure of the limit check is only logged, and installation goes on.
  			logger.log(Level.SEVERE, e1.getMessage());
  		}
		if(errorMessage.equals("")) {
			// With no error message, the details are expected to hold "owner-name" and
			// "package-id" as strings.
			String sharedByName = (String) installDetails.get("owner-name");
			String packageId = (String) installDetails.get("package-id");
			// The developer's screen name is turned into an id, which is both the bean lookup key
			// and the sharedBy value.
			String sharedByID = AppCreatorUtil.getZuidFromScreenName(sharedByName).toString();
			try {
				ZohoCreatorBean developerZCBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName(), sharedByID);
				GalleryAppInstallObject galleryAppInstallObject = new GalleryAppInstallObject();
				// A non-numeric package id throws NumberFormatException here, which the catch
				// below turns into GENERAL_ERROR.
				galleryAppInstallObject.setPackageID(Long.parseLong(packageId));
				galleryAppInstallObject.setSharedBy(sharedByID);
				galleryAppInstallObject.setclientSharedByDisp(clientSharedByName);
				galleryAppInstallObject.setTrial(false);
				galleryAppInstallObject.setInstallation_source(installation_source);
				galleryAppInstallObject.setClientSpaceId(AppCreatorUtil.getZuidFromScreenName(clientSharedByName));
				galleryAppInstallObject.setCancelRedirectUrl(cancelRedirectUrl);
				galleryAppInstallObject.setDeveloperZCBean(developerZCBean);
				galleryAppInstallObject.setRemoteAddress(SecurityUtil.getCurrentRequest().getRemoteAddr());
				Map<String,Object> resultMap = GalleryAppInstallAction.installApp(galleryAppInstallObject);
				// These three keys are removed so they do not appear in the response body.
				resultMap.remove("isScheduled");
				resultMap.remove("packageId");
				resultMap.remove("versionId");
				for (Map.Entry<String, Object> entry: resultMap.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					resultJSON.put(key, value);
				}
				// These puts come after the copy, so they replace any same-named entries taken
				// from the install result.
				resultJSON.put("clientSharedBy", clientSharedByName);
				resultJSON.put("developerScreenName", sharedByName);
				resultJSON.put("appUniqueName", appUniqueName);
			}
			catch (Exception e) {
				// Install errors are logged and reported to the caller as a general error.
				logger.log(Level.SEVERE, e.getMessage());
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			// The response body is set only on the success path; every other path throws.
			ResourceObject response = new DefaultResourceObject(resultJSON);
			writeResObj.setResourceObject(response);
		}
		else {		
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("555");
			throw icrestException;
		}
  	    return writeResObj;
  	}

	@Override
	public ResourceObject fetch(ICRESTUri restURI, String identifier) throws ICRESTException {
		JSONObject inputJSON = new JSONObject();
		JSONObject responseJSON = new JSONObject();
		String clientSharedByName = null;
		clientSharedByName = AppCreatorUtil.getScreenNameFromZuid(AppCreatorUtil.getZohoSpaceId());
		JSONObject installDetails = DashboardUtil.InstallationDetails.getAccSpecificDetails(identifier, SecurityUtil.getCurrentRequest().getLocale(), clientSharedByName);
		String errorMessage = installDetails.has("errorMessage") ? (String)installDetails.get("errorMessage") : "";
		if(errorMessage.equals("")) {
			String packageId = (String) installDetails.get("package-id"),
				   devScreenName = (String) installDetails.get("owner-name");
				   Long developerScopeId = AppCreatorUtil.getZuidFromScreenName(devScreenName);
			try {
				ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup(ZohoCreatorBean.class.getSimpleName(),developerScopeId.toString());
				// The latest published version of the package, taken from the developer's bean, is
				// sent along so the install check can compare against it.
				Long versionId = zcBean.getLatestPublishedVersionId(Long.parseLong(packageId));
				inputJSON.put("packageId", packageId);
				inputJSON.put("clientSharedByDisp", clientSharedByName);
				inputJSON.put("developerScreenName", devScreenName);
				inputJSON.put("versionId", versionId.toString());
				inputJSON.put("reqScheme", SecurityUtil.getCurrentRequest().getScheme());
			}
			catch (Exception e) {
				// If the bean lookup fails, the error is logged and reported to the caller as a
				// general error.
				logger.log(Level.SEVERE, e.getMessage());
				throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			}
			// This call sits outside the try, so its exceptions are not turned into GENERAL_ERROR
			// here; its JSON becomes the response as-is.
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
