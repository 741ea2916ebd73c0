/*
 * Decides whether a client's installed app can move to a chosen developer package version, and
 * answers with status success or failure plus any findings. The client app is resolved first (the
 * previous-environment app for non-production targets) and permission is checked. Package rows,
 * versions and component summaries are then read from the developer space through a SandboxBean.
 * Downgrades, same-version requests and more than 1000 components throw. Feature-limit and
 * prevalidation findings are returned in the body instead, and prevalidation runs only if the
 * limit check found nothing.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PreValidationUtil;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import zoho.duk.tuple.Pair;

public class ClientInstallPreValidationResource extends ICRESTResourceHandler {	
    private static final Logger LOGGER = Logger.getLogger(ClientInstallPreValidationResource.class.getName());
    /**
     * Request keys: client_app_id and target_version_id are read with getLong, while target_env
     * may be absent.
     */
    private static final String TARGET_VERSION_ID = "target_version_id";
    private static final String TARGET_ENVIRONMENT = "target_env";
    private static final String CLIENT_APP_ID = "client_app_id";
    
    @Override
    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
        	
            long clientInstalledAppId = resourceObject.getLong(CLIENT_APP_ID);
            long targetAppVersionId = resourceObject.getLong(TARGET_VERSION_ID);
            // When target_env is missing, the target defaults to production.
            int targetEnvironment = resourceObject.get(TARGET_ENVIRONMENT) != null ? resourceObject.getInt(TARGET_ENVIRONMENT) 
            															: EnvironmentUtil.EnvironmentType.PRODUCTION.getValue();
            
            // For production the given id is used as is; otherwise it is swapped for the
            // previous-environment app. The permission check, developer lookup, install row and
            // prevalidation map below all use this resolved id.
            clientInstalledAppId = targetEnvironment == EnvironmentUtil.EnvironmentType.PRODUCTION.getValue() ? clientInstalledAppId 
            													: EnvironmentUtil.getPreviousEnvironmentApp(clientInstalledAppId).longValue();
            
            
            // Initially setting it to 1970 because if package history not found in client account then package
            // created time should be 1970
            long clientVersionCreatedTimeInDevAccnt = 0;
            // Both summaries stay null when no summary is found, which skips the feature-limit
            // check below.
            JSONObject clientVersionFullAppComponentSummaryJSON = null;
            JSONObject targetVersionFullAppComponentSummaryJSON = null;

            // The 0.0 default stands for a client with no installed row in the version comparison
            // below.
            DeploymentAppVersion.Version clientVersion = new DeploymentAppVersion.Version("0.0");
            
    		Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
    		// Allowed if the user is an account admin or may update the resolved app in the target
    		// environment.
    		if(! ( EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.is_Update_Permitted_To_Env(clientInstalledAppId, loginUserID, targetEnvironment) )){
    			throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
    		}
            
            // The developer app id and space id come from the client app; the space id keys the
            // SandboxBean lookup, so every read from devSandboxBean is against the developer's
            // data.
            Pair<Long, Long> devAppIdVsSpaceId = PackageUtil.getDeveloperAppIdVsSpaceId(clientInstalledAppId);
            Long developerAppId = devAppIdVsSpaceId.getLeft();
            Long devScopeId = devAppIdVsSpaceId.getRight();
            String devSpaceIdStr = String.valueOf(devScopeId);
            SandboxBean devSandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST",devSpaceIdStr); 
            // The target version number is read from the developer's deployment app version row
            // for the requested id, then used to fetch the target package.
            Row developerDepAppVerRowForGivenTargetVersionRow = devSandboxBean.getDepAppVerRow(targetAppVersionId);
            String targetVersionNo = developerDepAppVerRowForGivenTargetVersionRow.getString("VERSION_NO");

            Row clientInstalledAppRow = PackageUtil.getInstalledAppRow(clientInstalledAppId);
            // With no installed row, the defaults stay in place: version 0.0, created time 0 and a
            // null client summary.
            if (clientInstalledAppRow != null) {
                // Client can be prod/dev
                String installedVersionInClient = clientInstalledAppRow.getString("VERSION_NO"); // No I18N

                // The client's installed version is looked up among the developer's packages; its
                // created time becomes the lower bound of the package range.
                DeploymentPackageMeta clientPackage = devSandboxBean.getDeploymentPackageMeta(developerAppId, installedVersionInClient);
                HashMap<String, Object> clientFullAppCompSummary = devSandboxBean.getFullAppComponentsSummary(clientPackage.getVersion(developerAppId).getAppVersionId());
            	if (clientFullAppCompSummary.containsKey("Full_App_Components_Summary")) {
            		clientVersionFullAppComponentSummaryJSON = (JSONObject) clientFullAppCompSummary.get("Full_App_Components_Summary");
            	}
                clientVersion = new DeploymentAppVersion.Version(clientPackage.getVersion(developerAppId).getVersion());
                clientVersionCreatedTimeInDevAccnt = clientPackage.getCreatedTime();

            }

            DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(developerAppId, targetVersionNo);
            DeploymentAppVersion.Version targetVersion = new DeploymentAppVersion.Version(targetPackage.getVersion(developerAppId).getVersion());
            // Client 2.1 with target 2.0 throws, and so does 2.0 with 2.0. Both are
            // IllegalArgumentExceptions that the generic catch turns into GENERAL_ERROR, so only
            // an upgrade goes on.
            if (clientVersion.isHigherThan(targetVersion)) {
                throw new IllegalArgumentException(MessageFormat.format("Client has a version ({0}) higher than the target version ({1})", clientVersion, targetVersion));
            }
            else if (clientVersion.equals(targetVersion)) {
        		throw new IllegalArgumentException(MessageFormat.format("Client already has the target version ({0})", targetVersion));
        	}

            // Selects the developer packages created between the client's package time and the
            // target's; with no install the lower bound is 0, so it reaches from the earliest
            // packages up to the target.
            List<Long> packageIdsToBeChecked = devSandboxBean.getPackageIdsBetweenPackages(developerAppId, clientVersionCreatedTimeInDevAccnt, targetPackage.getCreatedTime());
            // Components are totalled across those packages: 1000 is allowed and 1001 gives 567.
            if (devSandboxBean.getTotalComponentsCountInGivenPackageIds(packageIdsToBeChecked) > 1000) {
            	ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                compLimitExceedExp.setCustomErrorCode("567"); // No I18N
                compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached"); // No I18N
                throw compLimitExceedExp;
            }                      
        
            JSONObject finalResponse = new JSONObject();
            String status = "success";
            
            // The target summary is read by the requested version id directly, unlike the
            // client's, which goes through the package meta.
            HashMap<String, Object> targetVersionFullAppComponentSummary = devSandboxBean.getFullAppComponentsSummary(targetAppVersionId);
        	if(targetVersionFullAppComponentSummary.containsKey("Full_App_Components_Summary")) {
        		targetVersionFullAppComponentSummaryJSON = (JSONObject) targetVersionFullAppComponentSummary.get("Full_App_Components_Summary");
        	}

            // The limit check needs both summaries; any non-empty result is returned as
            // limitExceeded and marks failure.
            if(targetVersionFullAppComponentSummaryJSON != null && clientVersionFullAppComponentSummaryJSON != null) {
	        	JSONObject featureLimitValidation = FeatureLimitValidator.validateLimitsForNewDevZone(targetVersionFullAppComponentSummaryJSON, clientInstalledAppId, clientVersionFullAppComponentSummaryJSON);
	        	if(! featureLimitValidation.isEmpty()) {
	        		finalResponse.put("limitExceeded", featureLimitValidation);
	        		status = "failure";
	        	}
            }
	              
	        // Prevalidation runs only when the limit check did not already set failure.
	        if (status != "failure") {
	    		// A single-entry map from the developer app id to the resolved client app id
	    		// scopes prevalidation to this one app.
	    		HashMap<Long, Long> developerVsClientAppId = new HashMap<>();
	            developerVsClientAppId.put(developerAppId, clientInstalledAppId);
	            Map<Long, PreValidateMeta> prevalidationMeta = devSandboxBean.performNewDevZonePrevalidation(packageIdsToBeChecked, developerVsClientAppId);
	            // A null or empty prevalidation response counts as no errors.
	            JSONObject prevalidationResponse = PreValidationUtil.constructResponse(prevalidationMeta, PrevalidationConstants.PreValContext.CREATEVERSION);  
	            if(prevalidationResponse != null && ! prevalidationResponse.isEmpty()) {
	            	finalResponse.put("prevalidation_error", prevalidationResponse);
	            	status = "failure";
	            }
	        }

			// Status is written last, after any findings; it stays success only when neither check
			// reported anything.
			finalResponse.put("status", status);
            ResourceObject responseResourceObj = new DefaultResourceObject(finalResponse);
            WriteResourceObject response = new WriteResourceObject(uri);
            response.setResourceObject(responseResourceObj);
            return response;
        }
        catch (ICRESTException ex) {
            // REST exceptions such as UNAUTHORIZED or 567 pass through unlogged.
            throw ex;
        }
        catch (Exception ex) {
            // Anything else, including the version-order errors, is logged and sent back as
            // GENERAL_ERROR.
            LOGGER.log(Level.SEVERE,"Error Occured",ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }   
    }

    
}
