/*
 * Serves a REST fetch that returns the diff content of one component inside a package version. The
 * parent identifier names the application, and the login user must be an account admin, app admin
 * or environment developer of it. The fetched identifier is then split into a component type and
 * id, and SandboxAction builds the JSON for the current space. Failures are logged with the
 * changeset prefix and this tag and rethrown as ICRESTException.
 */
package com.zoho.creator.framework.handlers.orgs.packages.appversions;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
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

public class ContentResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ContentResource.class.getName());
	
	private static final String FEATURE_TAG = "_VERSION_DIFF_GEN_";
	
	@Override
	public ResourceObject fetch(ICRESTUri icrestUri, String contentRef) throws ICRESTException {
		try {
			// check user permission
			String appName = (String) icrestUri.getParentIdentifier();
			Long prodAppID = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isAppAdmin = ApplicationAdminProcessorImpl.getInstance().isApplicationAdmin(prodAppID, loginUserID);
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)|| isAppAdmin
					|| EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppID, loginUserID);

			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			// Parsed only after the permission check, so a caller without rights gets UNAUTHORIZED
			// even when the packages segment is malformed.
			Long packageId = Long.parseLong((String) icrestUri.getResourceIdentifer("packages"));

			// identifier is "<componentType>-<componentId>"
			int index = contentRef.indexOf("-");
			Integer componentType = Integer.parseInt(contentRef.substring(0, index));
			Long compId = Long.parseLong(contentRef.substring(index + 1));
			JSONObject json = SandboxAction.diffContentFromZFS(componentType, compId, appName,
					SecurityUtil.getCurrentSpaceId(), packageId);


			ResourceObject response = new DefaultResourceObject(json);
			return response;
		} catch (ICRESTException ICRESTException) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ICRESTException);
			throw ICRESTException;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
