/*
 * Installs a gallery app, named by "appUniqueName", for the logged-in user and reports the result
 * in the response body instead of through REST errors. Only a user whose account has all
 * permissions enabled may install. On success the response holds "appUrl". On any failure,
 * including a refused user, it holds "errorMsg" instead.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppInstallationException;
import com.zoho.creator.api.marketplace.galleryapp.GalleryAppUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class GalleryAppInstallationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(GalleryAppInstallationResource.class.getName());

	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResObj = new WriteResourceObject(uri);
		JSONObject resultJSON = new JSONObject();
		// An empty errorMessage means success; any catch block sets it to a non-empty text that
		// goes back as "errorMsg".
		String errorMessage = "";
		try {
			String appUniqueName = (String) resourceObject.get("appUniqueName");
			CreatorUser clientUser = CreatorIAMUtil.getCurrentUser();
			Long loginZUID = clientUser.getZuid();
			// A refused user takes the same path as other installation failures, so it is reported
			// with the general error message.
			if (!isLoginUserAllowedToCreateC6App(loginZUID)) {
				throw new GalleryAppInstallationException(GalleryAppInstallationException.ErrorCase.USER_NOT_AUTHORIZED);
			}
			resultJSON.put("appUrl", GalleryAppUtil.installAppUsingDS(appUniqueName, loginZUID));
			LOGGER.log(Level.INFO, "[ONPREMISE_GALLERY_APP_INSTALLATION] Application installed : {0}", appUniqueName);

		} catch (GalleryAppInstallationException e) {
			LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation :", e);
			// Only APPNAME_ALREADY_EXIST gets its own localized message, read for the current
			// request's locale. Every other error case, such as USER_NOT_AUTHORIZED, gets the
			// general message.
			if (GalleryAppInstallationException.ErrorCase.APPNAME_ALREADY_EXIST.equals(e.getErrorCase())) {
				errorMessage = AppCreatorUtil.getMessage(SecurityUtil.getCurrentRequest(), "zc.dabbledb.appnameexist");
			} else {
				errorMessage = GalleryAppUtil.getGeneralError();
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ONPREMISE_GALLERY_APP_INSTALLATION] Error in installation :", e);
			errorMessage = GalleryAppUtil.getGeneralError();
		}

		// On failure, resultJSON holds only "errorMsg", because "appUrl" is put only after a
		// successful install.
		if (!errorMessage.isEmpty()) {
			resultJSON.put("errorMsg", errorMessage);
		}
		ResourceObject response = new DefaultResourceObject(resultJSON);
		writeResObj.setResourceObject(response);
		return writeResObj;
	}

	/**
	 * Maps the zuid to the account's user ID and allows installation only if that user has all
	 * permissions enabled.
	 */
	private boolean isLoginUserAllowedToCreateC6App(long loginZUID) throws Exception {
		ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
		Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginZUID);
		return ZCAccountUsers.getInstance().isAllPermissionsEnabled(loginUserId);
	}

}
