/*
 * Handles a REST create request that checks a changeset of apps before publishing to the
 * deployable environment. It collects the app link names, enforces the per-package app limit, and
 * requires the user to be an account admin or to have publish access to every listed app. It then
 * checks and takes the environment lock, extends the apps' edit-mode TTL, verifies the
 * modified-apps security code, runs an optional feature-gated stage check, and enforces the
 * stacked-package limit. Only after all of these pass does it call SandboxAction.serverValidation
 * and wrap its JSON as the response.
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
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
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

public class ChangesetValidationResource extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(ChangesetValidationResource.class.getName());
	/**
	 * Joined after the CHANGESET log prefix so this endpoint's errors can be told apart in the
	 * logs.
	 */
	private static final String FEATURE_TAG = "_CHANGESET_VALIDATION_";
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject)throws ICRESTException{
		
		
		try {
			long startingMillis = System.currentTimeMillis();
			LOGGER.log(Level.SEVERE, "Changeset validation API Starts here {0}", startingMillis);
			JSONObject inputJSON = resourceObject.toJSONObject();
			// A missing "changeset" key or a non-array value throws here, and the generic catch
			// turns it into GENERAL_ERROR.
			JSONArray changeSet = (JSONArray) inputJSON.get("changeset");
			
			// The count must not exceed the plan limit; with a limit of 5, six entries fail with
			// code 569.
			if(changeSet.length() > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE)) {
				ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				compLimitExceedExp.setCustomErrorCode("569");
				compLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached");
				throw compLimitExceedExp;
			}
			
			List<String> appsSelectedForPublish = new ArrayList<>();
			
			int size = changeSet.length();
			// Each entry must carry a string "applinkname"; order is kept and duplicates are not
			// removed.
			for (int i = 0; i < size; i++) {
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
			Long deployableEnvironmentId		= environment.getEnvironmnetID();
			
			// The admin check short-circuits, so the per-app publish check runs only for
			// non-admins.
			boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsSelectedForPublish, loginUserID, deployableEnvironmentId);
			if (!isOperationPermitted) {
				throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
			}
			
			// Publish status and lock ownership are checked before the environment is locked with
			// 300; a failed check stops the request before any lock call.
			EnvironmentLockAPI.getInstance(zuid, scopeId, environment)
			.validatePublishStatus(false)
			.validateLockStatus(EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
			.blindlyLockEnvironment(300);
			
			Set<Long> selectedDevAppIds = EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish);
			// The production link names are mapped to their dev app ids, whose edit-mode TTL is
			// set with the same 300 as the lock.
			EnvironmentLockAPI.updateAppEditModeTTL(scopeId, selectedDevAppIds, Long.valueOf(zuid), 300, true);
			
			JSONArray modifiedAppName = (JSONArray) inputJSON.get("modifiedapps");
			String modifiedAppCode = inputJSON.getString("modifiedappscode");
			// The key ties the code to one environment; for environment id 42 it is
			// "42#deployablesapp".
			String key = deployableEnvironmentId+"#"+"deployablesapp";
			ValidateSecurityCode validate = ValidateSecurityCode.getInstance(modifiedAppName.toString(),key);
			validate.setSecurityCode(modifiedAppCode);

			// The first layer checks the client's code against the modified-apps JSON text under
			// this key; a mismatch fails with 559.
			if(!validate.validateFirstLayer()) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorCode("559");
				icrestException.setCustomErrorMessage("Data Tampering Occurred");
				throw icrestException;
			}
			
			if(FeatureUtil.isFeatureEnabled(542)) {
				PackageUtil.temp_Stage2_validatePublishToStage1(scopeId, selectedDevAppIds);
			}
			
			// Uses >=, so reaching the limit already rejects: with a limit of 3 and 3 stacked
			// packages, it fails with 560 and returns the limit as pkgCountLimit.
			long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
			if(PackageUtil.getStackedPackagesCount() >= stackedPkgsLimit) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorCode("560");
				icrestException.setCustomErrorMessage("Environment Space limit reached");
				icrestException.addCustomData("pkgCountLimit",stackedPkgsLimit);
				throw icrestException;
			}
			
			JSONObject resultJSON =SandboxAction.serverValidation(changeSet, modifiedAppName, modifiedAppCode);
			ResourceObject resObj = new DefaultResourceObject(resultJSON);
			WriteResourceObject writeResObj = new WriteResourceObject(uri);
			writeResObj.setResourceObject(resObj);
			// Start, end and elapsed times are logged at SEVERE, so they appear under any logger
			// level.
			LOGGER.log(Level.SEVERE, "Changeset validation API Ends here {0}", System.currentTimeMillis());
			LOGGER.log(Level.SEVERE, "Changeset validation API Time Taken {0}", System.currentTimeMillis() - startingMillis);
			return writeResObj;
		} catch (ICRESTException ex) {
			// REST errors are rethrown unchanged so custom codes 569, 559 and 560 reach the
			// caller.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
			throw ex;
		} catch  (Exception ex) {
			// Every other failure, including JSON parsing errors, is reported only as
			// GENERAL_ERROR, and its detail survives only in this log.
			LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
	}
}
