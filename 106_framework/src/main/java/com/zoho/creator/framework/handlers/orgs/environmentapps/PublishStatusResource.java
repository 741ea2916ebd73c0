/*
 * Returns the publish status of a production app in a named environment. The app link name comes
 * from the parent URI identifier and the environment link name from fetch's argument. Only account
 * admins and the app's environment developers are allowed through. The response body is whatever
 * JSON PublishStatusResponseUtil builds for that pair.
 */
package com.zoho.creator.framework.handlers.orgs.environmentapps;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.PublishStatusResponseUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PublishStatusResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(PublishStatusResource.class.getName());
	private static final String LOG_FEATURE_TAG = "_PUBLISH_SUMMARY_"; 
	
	@Override
	public ResourceObject fetch(ICRESTUri uri,String environmentLinkName) throws ICRESTException {
		try {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			String productionAppLinkName = (String) uri.getParentIdentifier();

			// If no app matches the link name, this chained call throws and the caller gets
			// GENERAL_ERROR.
			Long prodAppId = mmb.getApplication(productionAppLinkName).getApplicationId();
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) 
					|| EnvironmentPermissionUtil.is_Environment_Developer_Of_The_App(prodAppId, loginUserID);
			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			JSONObject responseJson = PublishStatusResponseUtil.getPublishStatusResponse(productionAppLinkName,environmentLinkName);
			return new DefaultResourceObject(responseJson);
		}catch (ICRESTException e) {
			throw e;
		} catch (Exception ex) {
			// The log line carries the operation prefix and the publish-summary tag, and the cause
			// appears only in the log, not in the REST error.
			LOGGER.log(Level.SEVERE,ADLMLogUtil.ADLMLoggerErrPrefix.OPR+LOG_FEATURE_TAG+"Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
	
}
