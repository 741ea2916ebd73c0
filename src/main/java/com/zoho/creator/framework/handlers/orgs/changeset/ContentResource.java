/*
 * Returns the diff of one changeset component for the app named by the parent path segment. The
 * caller must be an account admin or have publish access to that app in the deployable
 * environment. The environment lock is then checked against the current user and renewed when the
 * caller is the host. After that the component identifier is parsed and the development app's
 * published components are loaded. ADLMTrackerUtil builds the diff JSON, and guests also receive
 * the pending publish progress.
 */
package com.zoho.creator.framework.handlers.orgs.changeset;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Returns the diff content of a changeset component.
 */
public class ContentResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ContentResource.class.getName());

    /**
     * Appended after the changeset error prefix so this handler's failures can be told apart in
     * the logs.
     */
    private final static String FEATURE_TAG = "_DIFF_GEN_";

    @Override
    public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
        try {
            String appName = (String) uri.getParentIdentifier();
            String zuid = AppCreatorUtil.getLoginUserZuid();
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
            // check if user is allowed to do this operation on the deployable env or not
            List<String> appsToBeCheckedForPermission = new ArrayList<String>();
            appsToBeCheckedForPermission.add(appName);
            MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
            EnvironmentsMeta envMeta = MMB.getEnvironments();
            Environment environment = envMeta.getDeployableEnvironment();
            Long stageEnvId = environment.getEnvironmnetID();
            // Either condition is enough; the publish-access check covers just the one app in the
            // list, against the deployable environment's id.
            boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
                    || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsToBeCheckedForPermission, loginUserID, stageEnvId);
            if(!isOperationPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // validate the environment lock and extend it when the current user is the host
            EnvironmentLockAPI envLockAPI = EnvironmentLockAPI.getInstance(zuid, AppCreatorUtil.getZohoSpaceId(), environment);
            // The lock check comes after the permission check, so callers without permission never
            // reach it.
            envLockAPI.validate(true, EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER);
            if (envLockAPI.getUserType() == EnvironmentLockAPI.UserType.HOST) {
                // Only the host renews the environment lock and the dev app's edit-mode TTL, both
                // with the value 300; guests read without touching either.
                envLockAPI.blindlyLockEnvironment(300);
                EnvironmentLockAPI.updateAppEditModeTTL(AppCreatorUtil.getZohoSpaceId(), EnvironmentUtil.getDevAppIdFromProdAppLinkName(appName), Long.valueOf(zuid), 300, true);
            }

            // The identifier has the form type-id, split at the first hyphen. For example,
            // "3-1024" gives index 1, componentType 3 and compId 1024. With no hyphen, indexOf
            // returns -1, substring throws, and the generic catch answers GENERAL_ERROR.
            int index = identifier.indexOf("-");
            Integer componentType = Integer.parseInt(identifier.substring(0, index));
            Long compId = Long.parseLong(identifier.substring(index + 1));
            ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appName);
            // The diff is built against the development copy of the named app, whose published
            // components are loaded next.
            Long currentAppID = EnvironmentUtil.getDevelopmentAppID(zcapp.getApplicationId());
            ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID);
            // util function for processing input and sending the response
            JSONObject json = ADLMTrackerUtil.generateDSDiffContent(componentType, compId, appName, zcPub, currentAppID);

            LOGGER.log(Level.INFO, "Diff json: {0}", json.toString());
            // Guests additionally get the current publish progress under pendingPublishStatus;
            // hosts do not.
            if (envLockAPI.getUserType() == EnvironmentLockAPI.UserType.GUEST) {
                json.put("pendingPublishStatus", envLockAPI.getPublishStatus().getProgressInfo().getValue());
            }

            ResourceObject response = new DefaultResourceObject(json);


            return response;
        }
        catch (ICRESTException ex) {
            // ICRESTExceptions, such as the UNAUTHORIZED above, are logged and rethrown as they
            // are; every other failure is logged and replaced by GENERAL_ERROR.
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
            throw ex;
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }
}
