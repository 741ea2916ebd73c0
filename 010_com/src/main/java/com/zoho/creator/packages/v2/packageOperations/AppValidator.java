/*
 * Validates the selected change sets and returns a JSON result whose status is "failure" or
 * "success". PackageProcessor.validator fills validator.resultSet. Each entry is then sorted into
 * the inherited failureResultSet or successResultSet by its error keys. The first matching failure
 * condition decides the response. Only when none applies does the success branch build
 * prevalidation metadata per app and store it through setPrevalidationJSON. In the all-selected
 * path, each patch list is first checked against its received hash and its result entry is
 * enriched with version and selected-patch data.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PreValidationFilter;
import com.zoho.creator.packages.v2.command.ValidatorContext;
import com.zoho.creator.packages.v2.patchMeta.PreValidateMeta;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PreValidationUtil;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppValidator extends Validator {
	
	private static Logger logger = Logger.getLogger(AppValidator.class.getName());

	public AppValidator() {}
	public static AppValidator getInstance() {
		return new AppValidator();
	}
	
	@Override
	public JSONObject validate(ValidatorContext validator) throws Exception {
		// The per-app path runs only when everything is selected and the modified app count equals
		// the number of patch list entries. Otherwise the processor runs once with false and no
		// entry is enriched.
		if(getIsAllSelected() && validator.modifiedApps.length()==getPatchList().length()) {
			int size = getPatchList().length();
			for(int i=0; i<size; i++) {
				JSONObject list = getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
				Long sandboxAppID  = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				// True when the environment app that follows the sandbox app still needs setup
				// while this app does not.
				boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID)) && !EnvironmentUtil.isEnvAppinSetupRequiredState(app.getApplicationId());
				String latestversion = PackageUtil.getLatestVersion(sandboxAppID);
				String hashedValueReceived = list.getString("patchlistcode");
				JSONArray patchList = list.getJSONArray("patchlist");
				MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
				// The received patchlistcode must match the code computed from this entry's patch
				// list string. On a mismatch a bare Exception leaves validate, ending the whole
				// validation.
				ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString());
				validate.setEncryptedText(hashedValueReceived);
				if(!validate.validateFirstLayer())
					throw new Exception();
				// The processor runs inside the loop, once for each patch list entry, and fills
				// validator.resultSet.
				PackageProcessor process = new PackageProcessor(validator);
				process.validator(getIsAllSelected());
				JSONObject json = validator.resultSet.containsKey(appName)?validator.resultSet.get(appName):new JSONObject();
				// Entries with duplicate or max-length errors are left as the processor stored
				// them. When the limit is exceeded, no entry is enriched, and a fresh object
				// created above is never stored.
				if(json.has("noduplicateerrorpatch") || json.has("maxlengtherrorpatch")||validator.isLimitExceeded()) {
					continue;
				}
				json.put("isStageAppNotCreated", isStageAppNotCreated);
				json.put("previous_version", latestversion);
				json.put("selectedpatchlist", validator.getSelectedPatchData().get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName()));
				// The selected patches are looked up by the sandbox app's link name. Their JSON
				// array string is hashed with SHA-256 under the default encryption setting, so the
				// code can be compared later.
				validate = ValidateSecurityCode.getInstance(((JSONArray)validator.getSelectedPatchData().get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName())).toString());
				validate.setDefaultEncrypt();
				json.put("selectedpatchlistcode", validate.getSHA256());
				validator.resultSet.put(appName, json);
			}
		}
		else {
			PackageProcessor process = new PackageProcessor(validator);
			process.validator(false);
		}
		// This also stores resultSet in the inherited map field. An entry counts as a failure if
		// it has any of errorPatches, noduplicateerrorpatch or maxlengtherrorpatch.
		for(Map.Entry<String, JSONObject> entry: (map = validator.resultSet).entrySet()) {
			JSONObject json = entry.getValue();
			if(json.has("errorPatches") || json.has("noduplicateerrorpatch") || json.has("maxlengtherrorpatch"))
				failureResultSet.put(entry.getKey(), (JSONObject)json);
			else
				successResultSet.put(entry.getKey(), (JSONObject)json);
		}
		// Only the first matching branch is reported. For example, when an app has errorPatches
		// and the limit is also exceeded, the response holds only the failure result set.
		if(failureResultSet.length()!=0) {
			result.put("status", "failure");
			result.put("result", failureResultSet);
			try {
				// Logging sits in its own try, so a failure while serialising or logging the
				// result does not stop validate from returning.
				logger.log(Level.SEVERE, "Changeset Validator::FinalFailureResult:::{0}", new Object[]{result.toString()});
			}
			catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
		}
		else if(validator.isLimitExceeded()) {
			result.put("status", "failure");
			result.put("limitExceeded", validator.getLimitExceededJSON());
		}
		else if(validator.getMaxComponentLimitReached()) {
			result.put("status", "failure");
			result.put("result", new JSONObject().put("component_limitexceeded", validator.getComponentCount())
			     .put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)));
		}
		else if(validator.getMaxComponentLimitReachedForMPRevision()) {
			result.put("status", "failure");
			// Only the first entry of the marketplace-to-stage version map is reported, as the key
			// and value pair.
			Map.Entry<String,String> marketplaceVersionVsStageVersionEntry  = validator.getMarketPlaceVsStageVersionMap().entrySet().iterator().next();
			result.put("result", new JSONObject().put("component_limitexceeded_for_mp_revision", validator.getComponentCount())
			     .put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_REVISION_MAX_COMPONENTS))).put("next_version_to_mp_approved_version", marketplaceVersionVsStageVersionEntry.getKey()).put("latest_stage_version", marketplaceVersionVsStageVersionEntry.getValue());

		}
		else if(!validator.getConnectionsWithoutDependents().isEmpty()) {
			result.put("status", "failure");
			result.put("result", new JSONObject().put("connections_selected_without_dependents", validator.getConnectionsWithoutDependents()));
		}
		else {
			// Success path: metadata is built only for patch list entries whose sandbox app ID
			// matches the appId of a prevalidator input. Apps with no input are left out of
			// finalPreValMeta, and the first match wins.
			Map<Long, PreValidateMeta> finalPreValMeta = new HashMap<>();
			Long startingMillSec = System.currentTimeMillis();
			logger.log(Level.SEVERE,"Prevalidation Generation Starts here {0}",new Object[] {startingMillSec});
			int size = getPatchList().length();
			for(int i=0; i<size; i++) {
				JSONObject list = getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
				Long sandboxAppID  = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = validator.getPreValidatorInputFeed().getPrevalidatorInputPatches().stream().filter(eachInput -> eachInput.appId.equals(sandboxAppID)).findFirst();
				if(optionalAppInputs.isPresent()){
					PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = optionalAppInputs.get();
					PreValidationFilter filter = PreValidationFilter.getInstance(sandboxAppID);
					filter.setPermissions(givenAppInputs.getPermissions());
					filter.setDataLoss(givenAppInputs.getDataLoss());
					filter.setPostPublish(givenAppInputs.getPostPublish());
					// Flattens a form-to-field-to-Patch map into one list. For example,
					// {Form1:{a:p1, b:p2}, Form2:{c:p3}} yields p1, p2 and p3 in the maps'
					// iteration order.
					Function<Map<String,Map<String,Patch>>,List<Patch>> getPatchList = each -> {
						List<Patch> toRet = new ArrayList<>();
						for(Map.Entry<String,Map<String,Patch>> eachEntry : each.entrySet()){
							Map<String,Patch> fieldMap = eachEntry.getValue();
							toRet.addAll(fieldMap.values());
						}
						return toRet;
					};
					filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));
					filter.setMaxLength(getPatchList.apply(givenAppInputs.getMaxLengthFormVsFields()));
					JSONObject prevalidationIP = filter.constructServerValidationResponse();
					prevalidationIP.put("appLinkName",appName);
					PreValidateMeta meta = PreValidationUtil.constructPrevalidateMeta(prevalidationIP);
					finalPreValMeta.put(sandboxAppID,meta);
				}
			}
			// The prevalidation response is kept through the setter and not placed in result. The
			// returned JSON carries only the status and the success result set.
			setPrevalidationJSON(PreValidationUtil.constructResponse(finalPreValMeta, PrevalidationConstants.PreValContext.SERVERVALIDATION));
			logger.log(Level.SEVERE,"Prevalidation Generation Ends here {0}",new Object[] {System.currentTimeMillis()});
			logger.log(Level.SEVERE,"Prevalidation Generation Time Taken{0}",new Object[] {System.currentTimeMillis()-startingMillSec});
			result.put("status", "success");
			result.put("result", successResultSet);
		}
		return result;
	}
}
