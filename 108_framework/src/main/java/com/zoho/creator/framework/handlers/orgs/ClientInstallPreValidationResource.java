/*
 * Checks, before a client installs an upgrade of a developer app, whether the upgrade can go
 * ahead. It takes the app id and target version id from the request and requires the logged-in
 * user to be an account admin. It then compares the client's installed version, or 0.0 when
 * nothing is installed, with the target version, using package data from the developer space's
 * sandbox bean. The packages between the two versions are checked against the plan's component
 * limit, then against feature limits, and then by the sandbox prevalidation. The response is JSON
 * with a success or failure status and any limit or prevalidation details.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapps.marketplace.util.InstalledAppsUtil;
import com.zoho.creator.developer.v2.util.CustomAppDAOUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.command.FeatureLimitValidator;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.text.MessageFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ClientInstallPreValidationResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER=Logger.getLogger(ClientInstallPreValidationResource.class.getName());
	private static final String TARGET_VERSION_ID="target_version_id";
	private static final String DEV_APP_ID="app_id";
	
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		
		try {
			long developerAppId = resourceObject.getLong(DEV_APP_ID);
			long devSpaceId = InstalledAppsUtil.getDeveloperSpaceId(developerAppId);
			long targetAppVersionId = resourceObject.getLong(TARGET_VERSION_ID);
			long clientVersionCreatedTimeInDevAccnt = 0;
			// When nothing is installed this default stays, so any target above 0.0 passes the
			// version checks.
			DeploymentAppVersion.Version clientVersion = new DeploymentAppVersion.Version("0.0");
			Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
			boolean is_Account_Admin = EnvironmentPermissionUtil.is_Account_Admin(loginUserID);
			// A non-admin gets UNAUTHORIZED, which the first catch block rethrows unchanged.
			if(!is_Account_Admin) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			String devSpaceIdStr = String.valueOf(devSpaceId);
			SandboxBean devSandboxBean = (SandboxBean)BeanUtil.lookup("SandboxBeanST", devSpaceIdStr);
			Row developerDepAppVerRowForGivenTargetVersionRow = devSandboxBean.getDepAppVerRow(targetAppVersionId);
			String targetVersionNo = developerDepAppVerRowForGivenTargetVersionRow.getString("VERSION_NO");
			Row clientInstalledAppRow = CustomAppDAOUtil.getInstalledApplicationRow(developerAppId);
			// Version and created time are read only when the client has an installed row, from
			// the developer-space package that has the same version number.
			if(clientInstalledAppRow != null) {
				String installedVersionInClient = clientInstalledAppRow.getString("VERSION_NO");
				DeploymentPackageMeta clientPackage = devSandboxBean.getDeploymentPackageMeta(developerAppId, installedVersionInClient);
			    clientVersion = clientPackage.getVersion(developerAppId).getVersion();			
			    clientVersionCreatedTimeInDevAccnt = clientPackage.getCreatedTime();
			}
			DeploymentPackageMeta targetPackage = devSandboxBean.getDeploymentPackageMeta(developerAppId, targetVersionNo);
			
			DeploymentAppVersion.Version targetVersion = targetPackage.getVersion(developerAppId).getVersion();
			// For example, a client on 1.2 with target 1.1 fails here, and 1.1 against 1.1 fails
			// on the next check. Both exceptions reach the generic catch, so the caller gets
			// GENERAL_ERROR and the message is only logged.
			if(clientVersion.isHigherThan(targetVersion)){
			   throw new IllegalArgumentException(MessageFormat.format("Client has a version ({0}) higher than the target version ({1})", clientVersion, targetVersion));
			}
			else if(clientVersion.equals(targetVersion)) {
			   throw new IllegalArgumentException(MessageFormat.format("Client already has the target version ({0})", targetVersion)); 
			}
			List<Long> packageIdsToBeChecked = devSandboxBean.getPackageIdsBetweenPackages(developerAppId,clientVersionCreatedTimeInDevAccnt, targetPackage.getCreatedTime());
			// Components are summed over every package in the range. Only a total strictly above
			// the plan maximum fails, so a total equal to the limit passes.
			if(devSandboxBean.getTotalComponentsCountInGivenPackageIds(packageIdsToBeChecked) > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)) {
			    ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			    compLimitExceedExp.setCustomErrorCode("567");
			    compLimitExceedExp.setCustomErrorMessage("Maximum Components Limit Reached");
			    throw compLimitExceedExp;
			}
			JSONObject finalResponse = new JSONObject();
			String status = "success";
			JSONObject featureLimitValidation = FeatureLimitValidator.validateAndConstructResponse(packageIdsToBeChecked);
			// An empty non-null result leaves the status as success, but it still skips the
			// prevalidation below, which runs only when the validator returns null.
			if(featureLimitValidation != null && !featureLimitValidation.isEmpty()) {
				finalResponse.put("limitExceeded", featureLimitValidation);
				status = "failure";	
			}
			if(featureLimitValidation == null) {
			    JSONObject prevalidationResponse = devSandboxBean.performNewDevZonePrevalidation(packageIdsToBeChecked);
		    	if(prevalidationResponse != null && !prevalidationResponse.isEmpty()) {
			         finalResponse.put("prevalidation_error",prevalidationResponse);
			         status = "failure";	
				}	
			}
			// The status stays "success" unless one of the checks above added details to the
			// response.
			finalResponse.put("status", status);
			ResourceObject responseResourceObj = new DefaultResourceObject(finalResponse);
			WriteResourceObject response = new WriteResourceObject(uri);
			response.setResourceObject(responseResourceObj);
			return response;
		}
		 catch (ICRESTException ex) {
	       throw ex;
	    }catch(Exception ex) {
	    	LOGGER.log(Level.SEVERE, "Error Occured", ex);
	    	throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);	
	    }
	}
}
