/*
 * Serves a REST fetch that returns the version change listing of a package for an application. It
 * reads the package id from the URI and resolves the application from the fetched identifier. It
 * then checks that the login user may act on that application, and only after that reads the
 * change data through SandboxAction and wraps the JSON as the response. Every failure is logged
 * with the changeset prefix and this handler's tag and surfaces as an ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs.packages;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.SandboxAction;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AppVersionsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(AppVersionsResource.class.getName());

	private static final String FEATURE_TAG = "_VERSION_CHANGES_LISTING_";

	@Override
	public ResourceObject fetch(ICRESTUri icrestUri, String prodLinkNameVersionNo) throws ICRESTException {
		try {
			// A missing or non-numeric packages segment throws here and ends up as GENERAL_ERROR
			// in the last catch.
			Long packageId = Long.parseLong((String) icrestUri.getResourceIdentifer("packages"));

			// check user permission
			Long prodAppID = MetaManagerBeanImpl.getInstance().getApplication(prodLinkNameVersionNo).getApplicationId();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isAppAdmin = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(prodAppID, loginUserID);
			// Any one of the three roles is enough; the app admin lookup has already run above, so
			// short-circuiting can skip only the two environment checks.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)|| isAppAdmin
					|| EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppID, loginUserID);

			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}

			JSONObject json = SandboxAction.patchesFromZFS(prodLinkNameVersionNo, packageId);

			ResourceObject response = new DefaultResourceObject(json);
			return response;
		} catch (ICRESTException icrestException) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", icrestException);
			throw icrestException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
