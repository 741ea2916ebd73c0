/*
 * Handles a REST create request that checks a changeset of apps before it is published from the
 * deployable environment onward. The request's app list is capped in size, then the caller must be
 * an account admin or hold publish access to every listed app. The deployable environment is then
 * locked and the edit-mode time of the matching dev apps is extended. The submitted security code
 * is matched against the modified-apps list, and the count of undeployed packages in the next
 * environment is checked against the plan limit. Only then does SandboxAction.serverValidation
 * produce the response body.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.action.SandboxAction;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangesetValidationResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(ChangesetValidationResource.class.getName());

    /**
     * Placed after the CHANGESET error prefix in both log calls so these entries can be told apart
     * from other changeset logs.
     */
    private static final String FEATURE_TAG = "_CHANGESET_VALIDATION_";

    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            JSONObject inputJSON = resourceObject.toJSONObject();
            // A missing "changeset" key or a value that is not an array fails here and reaches the
            // generic catch, giving GENERAL_ERROR.
            JSONArray changeSet = (JSONArray) inputJSON.get("changeset");
            // The test is strictly greater, so a changeset of exactly MAXIMUMAPPCOUNT entries is
            // accepted and one more is rejected with code 569.
            if (changeSet.length() > PackageConstants.MAXIMUMAPPCOUNT) {
                ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                compLimitExceedExp.setCustomErrorCode("569");
                compLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
                throw compLimitExceedExp;
            }
            List<String> appsSelectedForPublish = new ArrayList<>();
            // Collects the applinkname of every entry in input order, keeping duplicates, for the
            // permission check and the dev-app lookup.
            for (int i = 0, size = changeSet.length(); i < size; i++) {
                JSONObject list = changeSet.getJSONObject(i);
                String prodAppLinkName = (String) list.get("applinkname");
                appsSelectedForPublish.add(prodAppLinkName);
            }
            String zuid = AppCreatorUtil.getLoginUserZuid();
            Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
            Long scopeId = AppCreatorUtil.getZohoSpaceId();
            MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
            EnvironmentsMeta envMeta = MMB.getEnvironments();
            Environment environment = envMeta.getDeployableEnvironment();
            Long deployableEnvironmentId = environment.getEnvironmnetID();
            // The check short-circuits, so for an account admin the per-app publish-access lookup
            // is never made.
            boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID)
                    || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsSelectedForPublish, loginUserID, deployableEnvironmentId);
            if (!isOperationPermitted) {
                throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
            }
            // The calls run in chain order on one instance, so the lock with 300 is taken only
            // after the publish-status and lock-status checks.
            EnvironmentLockAPI.getInstance(zuid, scopeId, environment)
                    .validatePublishStatus(false)
                    .validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
                    .blindlyLockEnvironment(300);
            // The production link names are mapped to dev app ids, and their edit mode is updated
            // with the same 300 used for the lock.
            EnvironmentLockAPI.updateAppEditModeTTL(scopeId, EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish), Long.valueOf(zuid), 300, true);
            JSONArray modifiedAppName = (JSONArray) inputJSON.get("modifiedapps");
            String modifiedAppCode = inputJSON.getString("modifiedappscode");
            // For a deployable environment id of 42 the key is "42#deployablesapp".
            String key = (String.valueOf(deployableEnvironmentId) + "#" + "deployablesapp");
            // The code from "modifiedappscode" is checked against the string form of the
            // "modifiedapps" array under this key.
            ValidateSecurityCode validate = ValidateSecurityCode.getInstance(modifiedAppName.toString(), key);
            validate.setSecurityCode(modifiedAppCode);
            if (validate.validateFirstLayer() == true) {
                Long prodEnvironmentId = envMeta.getNextEnvironment(deployableEnvironmentId).getEnvironmnetID();
                // Packages are counted in the environment after the deployable one, not in the
                // deployable one itself.
                Map<String, List<Long>> packagesMap = PackageUtil.getPackgesMapForEnvironment(prodEnvironmentId);
                List<Long> deployablesList = packagesMap.get("notdeployedPackages");
                // The comparison is greater-or-equal, so with a plan limit of 5, five undeployed
                // packages already block a new changeset and four do not. If "notdeployedPackages"
                // is absent, the null list fails here and ends as GENERAL_ERROR.
                if (deployablesList.size() >= ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES)) {
                    ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                    icrestException.setCustomErrorCode("560");
                    icrestException.setCustomErrorMessage("Environment Space limit reached");
                    throw icrestException;
                }
                JSONObject resultJSON = SandboxAction.serverValidation(changeSet, modifiedAppName, modifiedAppCode);
                ResourceObject resObj = new DefaultResourceObject(resultJSON);
                WriteResourceObject writeResObj = new WriteResourceObject(uri);
                writeResObj.setResourceObject(resObj);
                return writeResObj;
            } else {
                // A failed first-layer check is reported as code 559 and no validation result is
                // returned.
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorCode("559");
                icrestException.setCustomErrorMessage("Data Tampering Occurred");
                throw icrestException;
            }
        } catch (ICRESTException ex) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);//No I18N
            throw ex;
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);//No I18N
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

}
