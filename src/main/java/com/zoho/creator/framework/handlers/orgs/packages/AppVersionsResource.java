/*
 * Returns the change listing for one application version within a package. The package id comes
 * from the "packages" URI segment, and the identifier names the application. Before anything is
 * read, the logged-in user must be an account admin or an environment developer of that
 * application. The JSON from SandboxAction.patchesFromZFS is returned as the resource. Errors are
 * logged with the changeset prefix and this file's feature tag; REST errors are rethrown unchanged
 * and anything else becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs.packages;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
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

	/**
	 * Appended to the log prefix so these entries can be told apart from other changeset logs,
	 * such as the diff handler's, which uses its own tag.
	 */
	private static final String FEATURE_TAG = "_VERSION_CHANGES_LISTING_";

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {

		try {
			Long packageId = Long.parseLong((String)uri.getResourceIdentifer("packages"));
      Long prodAppID = MetaManagerBeanImpl.getInstance().getApplication(identifier).getApplicationId();
      Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));

      // Either role is enough; the developer check runs against the application resolved from the
      // identifier.
      boolean isOperationPermitted = (EnvironmentPermissionUtil.is_Account_Admin(loginUserID)||EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppID,loginUserID));
      if (!isOperationPermitted)
      {
        throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
      }

			JSONObject json = SandboxAction.patchesFromZFS(identifier,packageId);
			ResourceObject response = new DefaultResourceObject(json);
			return response;


		} catch (ICRESTException ex) {
			// The unauthorized denial above also lands here and is logged at SEVERE before being
			// rethrown.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+ FEATURE_TAG + "Error Occured", ex);
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET+ FEATURE_TAG + "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}
}
