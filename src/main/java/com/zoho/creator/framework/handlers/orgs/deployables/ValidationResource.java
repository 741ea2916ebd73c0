/*
 * Validates and prepares a publish or deployment into the environment named by the URI's parent
 * identifier. For type "app" it checks the plan's app limit, deployment conflicts, publish
 * permission and the DevZone rule. It then takes the environment lock and, for non-guest users,
 * the dev apps' edit lock. Any other type treats the resources as package ids: it checks the
 * component limit and permission, locks the environment and lets PackageUtil.validation build the
 * response. A "failure" status releases the environment lock; otherwise notification recipients
 * are added. On any exception the locks taken so far are released before an ICRESTException is
 * thrown.
 */
package com.zoho.creator.framework.handlers.orgs.deployables;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.EnvironmentLockAPI;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ValidationResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(ValidationResource.class.getName());
	/**
	 * Keys of the block added to non-failure responses, holding the super admin's email and the
	 * login user's email.
	 */
	private static final String NOTIFICATION = "notificationusers";	// No I18N
	private static final String SUPER_ADMIN = "adminuser";	// No I18N
	private static final String CURR_USER = "currentuser";	// No I18N 
	
	
@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
	    // validate whether the selected apps can be published or the selected packages deployed to the environment
	    boolean isEnvLocked = false;
	    // Declared outside the try so that both catch blocks can tell which locks were taken and
	    // undo them. isEnvLocked and participatingDevAppIds are set only once the matching lock is
	    // held.
	    Set<Long> participatingDevAppIds = null;
	    String zuidStr = null;
	    Long spaceId = null;
	    Long environmentId = null;
	    Environment environment = null;
        try {
            String environmentLinkName = (String) uri.getParentIdentifier();
            EnvironmentsMeta envMeta = MetaManagerBeanImpl.getInstance().getEnvironments();
            environment = envMeta.getEnvironmentwithEnvironmentLinkName(environmentLinkName);
            environmentId = environment.getEnvironmnetID();
            JSONObject resourceJson = resourceObject.toJSONObject();
            String type = resourceJson.getString("type");
            JSONObject responseJson = null;
            // resources holds app link names for type "app" and package ids, as strings, for any
            // other type.
            JSONArray resourcesJSON = resourceJson.getJSONArray("resources");
            zuidStr = AppCreatorUtil.getLoginUserZuid();
            Long zuidLong = Long.valueOf(zuidStr);
            Long loginUserID = AppCreatorAuthUtil.getUserID(zuidStr);
            spaceId = AppCreatorUtil.getZohoSpaceId();
            boolean isAdmin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID); // account admins skip the publish permission checks
            if(type.equals("app")) {
                //publish apps
                List<String> appNames = new ArrayList<String>();
                for (int i=0; i<resourcesJSON.length(); i++){
                    appNames.add(resourcesJSON.getString(i));
                }
                // Checked before any lock is taken. Example: a limit of 5 rejects 6 names with
                // UNSUPPORTED_OPERATION and custom code 801.
                if (appNames.size() > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE)) {
                    ICRESTException appLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    appLimitExceedExp.setCustomErrorCode("801");
                    appLimitExceedExp.setCustomErrorMessage("App Limit Exceeded");
                    throw appLimitExceedExp;
                }
                ICRESTException deploymentsExp = ZipInstallationUtil  // select apps deployment related exception
                    .checkIfStagePublishAllowedIfDeploymentAppPresent(appNames);
                // A non-null exception returned by the check is thrown as is and reaches the
                // caller unchanged through the ICRESTException catch.
                if(deploymentsExp != null) {
                    throw deploymentsExp;
                } 
                
                // Publish access is checked against the deployable environment's id, not the id of
                // the environment in the URI.
                boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil // manage publish permission check
                    .has_Publish_Access_For_All_Of_The_Apps_For_Environment(
                        appNames,loginUserID, envMeta.getDeployableEnvironment().getEnvironmnetID());
                if(!isOperationPermitted) {
                    // publish access required
                    throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                }
                boolean isDevZoneAccount = DevZoneWorkspaceUtil.isDevZoneAccount(spaceId);
                if(isDevZoneAccount) {
                    // Only the first app name is passed, and an empty resources array makes get(0)
                    // throw, ending as GENERAL_ERROR.
                    DevZoneADLMUtil.canPublishToEnvironment(appNames.get(0),true);
                }
                responseJson = new JSONObject();
                Set<Long> devAppIds = EnvironmentUtil
                    .getDevAppIdsFromProdAppLinkNames(appNames);
                EnvironmentLockAPI envLockAPI = EnvironmentLockAPI // lock environment for others to do any operation
                    .getInstance(zuidStr, spaceId, environment);
                // The lock result is recorded at once, so a later failure in this branch releases
                // the lock.
                isEnvLocked = envLockAPI.validateAndObtainEnvironmentLock(true,devAppIds,300);
                if(envLockAPI.getUserType() == EnvironmentLockAPI.UserType.GUEST) { // a guest user only gets the pending publish status
                    responseJson.put("pendingPublishStatus", 
                        envLockAPI.getPublishStatus().getProgressInfo().getValue());
                }
                else {
                    // participatingDevAppIds is set only after this call succeeds, so the catch
                    // blocks unlock edit mode only when it was actually taken.
                    EnvironmentLockAPI.lockAppEditMode(spaceId,devAppIds,zuidLong, 300,!isDevZoneAccount);
                    participatingDevAppIds = devAppIds;
                    if(!isDevZoneAccount) {
                        // Outside DevZone accounts, a stacked-package count at or above the limit
                        // is only flagged in the response, not rejected. Example: a limit of 3 and
                        // a count of 3 sets pkgCountExceeded.
                        long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
                        int stackedPkgsCount = PackageUtil.getStackedPackagesCount();
                        if(stackedPkgsCount >= stackedPkgsLimit) {
                            responseJson.put("pkgCountLimit",stackedPkgsLimit);
                            responseJson.put("pkgCountExceeded",true);
                        }                   
                    }  
                }
                responseJson.put("maxcomponent_count", 
                        ZCPlanMeta.getInstance()
                        .getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS));
                responseJson.put("status","success");
            } else {
                //deploy packages
                List<Long> deploymentPackageIds = new ArrayList<Long>();
                for (int i=0; i<resourcesJSON.length(); i++){
                    // A non-numeric id makes Long.valueOf throw, ending as GENERAL_ERROR.
                    deploymentPackageIds.add(Long.valueOf(resourcesJSON.getString(i)));
                }
                // The summed component count of all packages is compared with
                // ADLM_PUBLISH_COMPONENTS; exceeding it fails with custom code 567 before any lock
                // is taken.
                if((PackageUtil.getTotalComponentsCount(deploymentPackageIds) > ZCPlanMeta
                        .getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS))) {
                    ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                    compLimitExceedExp.setCustomErrorCode("567");
                    compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached");
                    throw compLimitExceedExp;
                }
                
                EnvironmentsMeta meta = MetaManagerBeanImpl.getInstance().getEnvironments();
                String envLinkName = uri.getParentIdentifier().toString();
                Environment targetEnvironment = meta.getEnvironmentwithEnvironmentLinkName(envLinkName);
                // Unlike the app branch, permission here is checked against the environment named
                // in the URI.
                boolean isOperationPermitted = isAdmin || EnvironmentPermissionUtil // manage publish permission check
                .has_Publish_Access_For_All_Of_The_Apps_In_Pkgs_For_Environment(deploymentPackageIds, loginUserID, targetEnvironment.getEnvironmnetID());
                if(!isOperationPermitted) {
                    // publish access required
                    throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
                }
                // The lock must be open for validate to pass. isEnvLocked is set only after this
                // chain returns, so a failure inside the chain triggers no unlock.
                EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment)
                    .validate(false,EnvironmentLockAPI.LockStatus.OPEN).blindlyLockEnvironment(300);
                isEnvLocked = true;
                responseJson = PackageUtil
                    .validation(deploymentPackageIds,environmentId);
            }
            // Only PackageUtil.validation can yield "failure", because the app branch always sets
            // status to success. The failure result is still returned, but the environment is
            // unlocked first.
            if(responseJson.has("status") && responseJson.get("status").equals("failure")) {
                isEnvLocked = false;
                EnvironmentLockAPI.getInstance(zuidStr, spaceId, environment).unlockEnvironment();
            }
            else {
                addNotificationUsers(responseJson, zuidLong);
            }
    	    ResourceObject responseResourceObj = new DefaultResourceObject(responseJson);
            WriteResourceObject response = new WriteResourceObject(uri);
            response.setResourceObject(responseResourceObj);
            return response;
        } catch (ICRESTException ex) {
            if(isEnvLocked) {
                EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).unlockEnvironment();
            }
            if(participatingDevAppIds != null) {
                try {
                    EnvironmentLockAPI.unlockAppEditMode(spaceId,participatingDevAppIds,true,null);
                } catch (MissingMetaObjectException e) {
                    LOGGER.log(Level.SEVERE, "Failed to unlock app edit mode", e);
                }
            }
            throw ex;
        } 
        catch(Exception ex){
            if(isEnvLocked) {
                EnvironmentLockAPI.getInstance(zuidStr,spaceId,environment).unlockEnvironment();
            }
            if(participatingDevAppIds != null) {
                try {
                    EnvironmentLockAPI.unlockAppEditMode(spaceId,participatingDevAppIds,true,null);
                } catch (MissingMetaObjectException e) {
                    LOGGER.log(Level.SEVERE, "Failed to unlock app edit mode", e);
                }
            }
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        } 
        
		
    }

/**
 * Exceptions thrown here propagate to create's generic catch, which releases any locks held and
 * reports GENERAL_ERROR.
 */
private void addNotificationUsers(JSONObject responseJson, Long zuid) throws Exception {
    JSONObject notifUsers = new JSONObject();
    ZCAccountUsers zcAccUsers = ZCAccountUsers.getInstance();
    notifUsers.put(SUPER_ADMIN,zcAccUsers.getSuperAdminEmail());
    notifUsers.put(CURR_USER,AppCreatorUtil.getEmailFromZuid(zuid));
    responseJson.put(NOTIFICATION, notifUsers);
} 

}
