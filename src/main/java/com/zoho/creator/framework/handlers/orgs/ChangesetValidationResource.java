/*
 * Runs the checks that must pass before a changeset can be published, then hands it to
 * SandboxAction.serverValidation and returns that JSON as the response. It checks the changeset
 * size, the patch mix for one account type, deployment rules and the caller's publish permission.
 * It then locks the deployable environment and the apps' edit mode, and after that checks the
 * integrity code and the stacked-package limit. Every rejection is an ICRESTException with its own
 * custom code, and the locks are already held when the later checks run.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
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
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.service.util.PlatformUtil;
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
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangesetValidationResource extends ICRESTResourceHandler {
   
   private static final Logger LOGGER = Logger.getLogger(ChangesetValidationResource.class.getName());
   /**
    * Added after the changeset log prefix in both catch blocks, so errors from this endpoint can
    * be picked out of the shared log.
    */
   private static final String FEATURE_TAG = "_CHANGESET_VALIDATION_";
   
   @Override
   public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
       try {
    	   long startingMillis = System.currentTimeMillis();
    	   LOGGER.log(Level.SEVERE,"Changeset validation API Starts here {0}",startingMillis);
           JSONObject inputJSON = resourceObject.toJSONObject();
           // A missing key or a value that is not an array throws here, and the generic catch
           // below turns that into GENERAL_ERROR.
           JSONArray changeSet = (JSONArray) inputJSON.get("changeset");                    //No I18N
           // The count of changeset entries is checked against the plan's per-package app limit.
           // With a limit of 10, 11 entries are rejected with 569 and 10 pass.
           if (changeSet.length() > ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_APPS_PER_PACKAGE)) {
               ICRESTException compLimitExceedExp = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
               compLimitExceedExp.setCustomErrorCode("569"); // No I18N
               compLimitExceedExp.setCustomErrorMessage("Maximum App Limit Reached"); // No I18N
               throw compLimitExceedExp;
           }                                                                                                
           
           // For this account type, a change that selects the custom layout patch must select it
           // alone.
           if (DevZoneWorkspaceUtil.isBookingsDeveloperAccount()) {                                                                       //No I18N
        	   // Patch ids are strings whose prefix is a component type's int value, so a custom
        	   // layout patch is found by a prefix match on that value.
        	   String CUSTOM_LAYOUT_PATCH_VALUE = String.valueOf(PackageConstants.CreatorComponentType.CUSTOMLAYOUT.getIntValue());                          //No I18N
        	   for (Object jsonObject : changeSet) {
        	       JSONObject change = (JSONObject) jsonObject;                                                                          //No I18N
        	       JSONArray selectedPatches = change.optJSONArray("selectedpatchlist");                          //No I18N

        	       boolean isCustomLayoutSelected = IntStream.range(0, selectedPatches.length())
        	    		   												.mapToObj(selectedPatches::getString)
        	    		   												.anyMatch(patch -> patch.startsWith(CUSTOM_LAYOUT_PATCH_VALUE));

      		    // A list holding only a custom layout patch passes, and so does a list with no
      		    // custom layout patch. Custom layout plus any other patch (two entries) gets 4001.
      		    if (isCustomLayoutSelected && selectedPatches.length() > 1) {
      		        throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("4001");  //No I18N
      		    }
        	   }   
           }
           
    	   // The applinkname of every entry is collected in order, duplicates kept. The deployment
    	   // check, the permission check and the dev app id lookup all use this list.
    	   List<String> appsSelectedForPublish = new ArrayList<>();
           int size = changeSet.length();
       	   for (int i = 0; i < size; i++) {
		   	   JSONObject list= changeSet.getJSONObject(i);
		   	   String prodAppLinkName = (String)list.get("applinkname");
		   	   appsSelectedForPublish.add(prodAppLinkName);
           }
		   // The util returns the exception rather than throwing it; null means publishing may go
		   // ahead.
		   ICRESTException deploymentsExp = ZipInstallationUtil.checkIfStagePublishAllowedIfDeploymentAppPresent(appsSelectedForPublish);
		   if(deploymentsExp != null) {
		     throw deploymentsExp;
		   }
		   String zuid = AppCreatorUtil.getLoginUserZuid();
		   Long loginUserID = AppCreatorAuthUtil.getUserID(String.valueOf(zuid));
		   Long scopeId = AppCreatorUtil.getZohoSpaceId();
		   
		   //////// Locking //////////////////
		   MetaManagerBean MMB = MetaManagerBeanImpl.getInstance();
		   EnvironmentsMeta envMeta = MMB.getEnvironments();
		   Environment environment = envMeta.getDeployableEnvironment();
		   Long deployableEnvironmentId = environment.getEnvironmnetID();
		   // Account admins skip the per-app check; anyone else needs publish access to every
		   // selected app in the deployable environment.
		   boolean isOperationPermitted = EnvironmentPermissionUtil.is_Account_Admin(loginUserID) || EnvironmentPermissionUtil.has_Publish_Access_For_All_Of_The_Apps_For_Environment(appsSelectedForPublish, loginUserID, deployableEnvironmentId) ;
		   if(! isOperationPermitted) {
			    throw new ICRESTException(ICRESTErrorCode.UNAUTHORIZED);
		   }
		   // The environment lock is validated and then taken with a value of 300, and the same
		   // 300 is given below as the selected apps' edit-mode TTL.
		   EnvironmentLockAPI.getInstance(zuid, scopeId, environment)
           			.validate(false, EnvironmentLockAPI.LockStatus.LOCKED_BY_CURR_USER)
           			.blindlyLockEnvironment(300);
		   // Production link names map to developer app ids; the Set drops any duplicates.
		   Set<Long> selectedDevAppIds = EnvironmentUtil.getDevAppIdsFromProdAppLinkNames(appsSelectedForPublish);
		   EnvironmentLockAPI.updateAppEditModeTTL(scopeId, selectedDevAppIds, Long.valueOf(zuid), 300, true);
		   //////// Locking //////////////////
		   
	       JSONArray modifiedAppName = (JSONArray) inputJSON.get("modifiedapps");            // No I18N
	       String modifiedAppCode = inputJSON.getString("modifiedappscode");                 // No I18N
	       // The integrity code is checked against the serialized modifiedapps array, with
	       // modifiedappscode as the encrypted text; a failed first layer gives 559.
	       ValidateSecurityCode validate = ValidateSecurityCode.getInstance(modifiedAppName.toString());
	       validate.setEncryptedText(modifiedAppCode);
		   if(!validate.validateFirstLayer()) {
               ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
               icrestException.setCustomErrorCode("559"); // No I18N
               icrestException.setCustomErrorMessage("Data Tampering Occurred"); // No I18N
               throw icrestException;
		   }
		   
		   // The extra stage publish validation runs only when this feature flag is on.
		   if(FeatureUtil.isFeatureEnabled(542)) {
			   PackageUtil.temp_Stage2_validatePublishToStage1(scopeId, selectedDevAppIds);
		   }
		   
		   // Platform developer accounts are exempt. For others, an existing count at or above the
		   // limit is rejected with 560 and the limit as pkgCountLimit: with a limit of 5, five
		   // existing stacked packages already block it.
		   long stackedPkgsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_STACKED_PACKAGES);
		   if (!PlatformUtil.isPlatformDeveloperAccount(AppCreatorUtil.getZohoSpaceId()) && 
				   PackageUtil.getStackedPackagesCount() >= stackedPkgsLimit) {
		       ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		       icrestException.setCustomErrorCode("560"); // No I18N
		       icrestException.setCustomErrorMessage("Environment Space limit reached"); // No I18N
		       icrestException.addCustomData("pkgCountLimit", stackedPkgsLimit);
		       throw icrestException;
		   }
		   	   
           // Reached only after every check above passes; the original changeset and both
           // modified-apps values go to the server-side validation.
           JSONObject resultJSON = SandboxAction.serverValidation(changeSet,modifiedAppName,modifiedAppCode);   
           ResourceObject resObj = new DefaultResourceObject(resultJSON);
           WriteResourceObject writeResObj = new WriteResourceObject(uri);
           writeResObj.setResourceObject(resObj);
           LOGGER.log(Level.SEVERE,"Changeset validation API Ends here {0}",System.currentTimeMillis());
           LOGGER.log(Level.SEVERE,"Changeset validation API Time Taken {0}",System.currentTimeMillis() - startingMillis);
           return writeResObj;
       } catch (ICRESTException ex) {
           LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex); // NO I18n
           throw ex;
       } catch (Exception ex) {
           LOGGER.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.CHANGESET + FEATURE_TAG + "Error Occured", ex); // NO I18n
           throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
       }
   }
}
