/*
 * Accepts a changeset request for one app and returns the tracker result for it. The caller must
 * be an account admin or have publish access to that app in the deployable environment. Host users
 * must also hold the environment lock, and their app's edit-mode TTL is extended. The
 * modified-apps payload is checked against the security code sent with it before any tracking
 * runs. Guest users also get the pending publish progress added to the response.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.SandboxAction;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangesetResource extends ICRESTResourceHandler{
	private static final Logger LOGGER = Logger.getLogger(ChangesetResource.class.getName());
	private static final String FEATURE_TAG = "_CHANGES_LISTING_";
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// Start time is kept so the total time can be logged when the request ends.
			long startingMillis = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE,"Changeset API Starts here {0}", startingMillis);
			String zuid = AppCreatorUtil.getLoginUserZuid();
			Long loginUserID = AppCreatorAuthUtil.getUserID(zuid);
			Environment environment = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment();
			Long environmentId = environment.getEnvironmnetID();
			JSONObject inputJSON = resourceObject.toJSONObject();
			List<String> appsToBeCheckedForPermission = new ArrayList<String>();
			appsToBeCheckedForPermission.add(inputJSON.getString("applinkname"));
			// Short-circuits: an account admin skips the per-app publish-access check.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsToBeCheckedForPermission, loginUserID,
                    environmentId);
			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuid, AppCreatorUtil.getZohoSpaceId(), environment).validatePublishStatus(true);
			// Only a host must hold the lock itself; its dev app's edit-mode TTL is then extended
			// by 300 for the logged-in user.
			if (envLockAPI.getUserType() == EnvironmentLockAPI.UserType.HOST) {
				envLockAPI.validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
				EnvironmentLockAPI.updateAppEditModeTTL(AppCreatorUtil.getZohoSpaceId(), EnvironmentUtil.getDevAppIdFromProdAppLinkName(inputJSON.getString("applinkname")), Long.valueOf(zuid), 300, true);
			}
			String code = inputJSON.getString("modifiedappscode");
			JSONArray actualData = inputJSON.getJSONArray("modifiedapps");
			// Builds the key from the environment id, for example environment 42 gives
			// "42#deployablesapp".
			String key = environmentId + "#" + "deployablesapp" ;
			// The code is checked against the exact string form of the modified-apps array, so any
			// change to that array after the code was issued fails with 559.
			ValidateSecurityCode validate = ValidateSecurityCode.getInstance(actualData.toString(),key);
			validate.setSecurityCode(code);
			if(!validate.validateFirstLayer()) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorCode("559");
				icrestException.setCustomErrorMessage("Data Tampering Occurred");
				throw icrestException;
			}
			JSONObject resultJSON = SandboxAction.tracker(inputJSON);
			if(envLockAPI.getUserType() == EnvironmentLockAPI.UserType.GUEST){
				// Guests cannot see the publish state otherwise, so its progress value is added to
				// the tracker result.
				resultJSON.put("pendingPublishStatus",envLockAPI.getPublishStatus().getProgressInfo().getValue());
			}
			LOGGER.log(Level.SEVERE,"ChangeSet Response::{0}",resultJSON.toString());
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj= new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			LOGGER.log(Level.SEVERE,"Changeset API Ends here {0}", System.currentTimeMillis());
			LOGGER.log(Level.SEVERE,"Changeset API Time Taken {0}", (System.currentTimeMillis()-startingMillis));
			return writeResObj;
		}
		catch (ICRESTException ex) {
			// Known REST errors such as UNAUTHORIZED or 559 pass through unchanged; other
			// exceptions become a general error.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
			throw ex;
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}

}
