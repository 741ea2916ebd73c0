/*
 * Validates the selected patches of apps before publish. When all patches are selected and every
 * patch list entry matches a modified app, each app's patch list is checked against its security
 * code, then validated. Each clean app also gets its stage state, previous version, selected
 * patches and a SHA-256 code for them. Otherwise one plain validation runs. The per-app results
 * are then split into failures and successes. The result is failure if any app failed, the limit
 * was exceeded or the component limit was reached. Otherwise server prevalidation data is built
 * per app and the result is success.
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

	public static AppValidator getInstance() {
		return new AppValidator();
	}

	public JSONObject validate(ValidatorContext validator) throws Exception {
		// Example: with all selected, 3 modified apps and 3 patch list entries take the per-app
		// path; 2 modified apps against 3 entries fall through to the plain validation.
		if (getIsAllSelected() && validator.modifiedApps.length() == getPatchList().length()) {
			int size = getPatchList().length();
			for (int i = 0; i < size; i++) {
				JSONObject list = getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance()
						.getApplication(appName);
				Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				// True when the environment app after the development app is still in
				// setup-required state while the given app is not.
				boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID))
						&& !EnvironmentUtil.isEnvAppinSetupRequiredState(app.getApplicationId());
				String latestversion = PackageUtil.getLatestVersion(sandboxAppID);
				String patchListCode = list.getString("patchlistcode");
				JSONArray patchList = list.getJSONArray("patchlist");
				Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
				// The key joins the deployable environment id with a suffix, e.g. id 7 gives
				// "7#patchlist"; the same id is used for the selected list's key below.
				String key = environmentId+"#patchlist";
				ValidateSecurityCode validate = ValidateSecurityCode.getInstance(
						patchList.toString(),
						key);
				validate.setSecurityCode(patchListCode);
				// One app whose patch list fails this check stops validation of all apps; the
				// plain Exception reaches the caller.
				if (!validate.validateFirstLayer()) {
					throw new Exception();
				}
				// Runs once per loop pass, on the same shared context, with the all-selected flag.
				PackageProcessor process = new PackageProcessor(validator);
				process.validator(getIsAllSelected());
				// Reuses any result the processor already stored for this app, so the fields added
				// below join its own entries.
				JSONObject json = validator.resultSet.containsKey(appName) ? validator.resultSet.get(appName)
						: new JSONObject();
				// Extra fields are added only for apps without duplicate or max-length errors, and
				// only while no limit is exceeded.
				if (!(json.has("noduplicateerrorpatch") || json.has("maxlengtherrorpatch")
						|| validator.isLimitExceeded())) {
					json.put("isStageAppNotCreated", isStageAppNotCreated);
					json.put("previous_version", latestversion);
					// Selected patch data is keyed by the development app's link name, which can
					// differ from appName taken from the patch list.
					json.put("selectedpatchlist", validator.getSelectedPatchData().get(
							MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName()));
					String selectedList = ((JSONArray) (validator.getSelectedPatchData().get(
							MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName())))
									.toString();
					// The selected list is signed with its own key suffix, so its code cannot be
					// swapped with the patch list code.
					key = environmentId+"#selectedpatchlist";
					validate = ValidateSecurityCode.getInstance(selectedList, key);
					validate.setDefaultEncrypt();
					json.put("selectedpatchlistcode", validate.getSHA256());
					validator.resultSet.put(appName, json);
				}
			}
		} else {
			PackageProcessor process = new PackageProcessor(validator);
			process.validator(false);
		}
		map = validator.resultSet;
		for (Map.Entry<String, JSONObject>  entry : map.entrySet()) {
			JSONObject json = entry.getValue();
			// Any of these three keys marks the app as failed; all other apps count as successes.
			if (json.has("errorPatches") || json.has("noduplicateerrorpatch") || json.has("maxlengtherrorpatch")) {
				failureResultSet.put(entry.getKey(), json);
			} else {
				successResultSet.put(entry.getKey(), json);
			}
		}
		// Order of precedence: per-app failures first, then the limit check, then the component
		// limit. A limit overrun is therefore not reported when any app also failed.
		if (failureResultSet.length() != 0) {
			result.put("status", "failure");
			result.put("result", failureResultSet);
			// A failure while logging is only logged and does not change the result.
			try {
				// Log the failure result only if it is failure
				logger.log(Level.SEVERE, "Changeset Validator::FinalFailureResult:::{0}",
						new Object[] { result.toString() });
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
		} 
		else if (validator.isLimitExceeded()) {
			result.put("status", "failure");
			result.put("limitExceeded", validator.getLimitExceededJSON());
		} 
		else if (validator.getMaxComponentLimitReached())
		{
			result.put("status", "failure");
			// Reports the counted components next to the plan's maximum for ADLM publish.
			result.put("result",
					new JSONObject().put("component_limitexceeded", validator.getComponentCount()).put("maxcomponent_count", ZCPlanMeta.getInstance().getMaxLimit(Limit.ADLM_PUBLISH_COMPONENTS)));
		}
		else {

			//Generating Prevalidation Results here

			Map<Long,PreValidateMeta> finalPreValMeta = new HashMap<Long,PreValidateMeta>();
			Long startingMillSec = System.currentTimeMillis();
			logger.log(Level.SEVERE,"Prevalidation Generation Starts here {0}",new Object[] {startingMillSec});
			int size = getPatchList().length();
			for (int i = 0; i < size; i++) {
				JSONObject list = getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance()
						.getApplication(appName);
				Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				// Uses the first input whose appId matches the development app; an app with no
				// input gets no prevalidation meta.
				Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = validator.getPreValidatorInputFeed().getPrevalidatorInputPatches()
						.stream()
						.filter(eachInput -> eachInput.appId.equals(sandboxAppID))
						.findFirst();
				if(optionalAppInputs.isPresent()) {
					PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs= optionalAppInputs.get();
					PreValidationFilter filter = PreValidationFilter.getInstance(sandboxAppID);
					filter.setPermissions(givenAppInputs.getPermissions());
					filter.setDataLoss(givenAppInputs.getDataLoss());
					filter.setPostPublish(givenAppInputs.getPostPublish());
					// Flattens a map of maps into one list holding all inner Patch values, so the
					// filter gets flat lists.
					Function<Map<String,Map<String,Patch>>,List<Patch>> getPatchList = each -> { List<Patch> toRet = new ArrayList<Patch>();
					for(Map.Entry<String,Map<String,Patch>> eachEntry : each.entrySet()) {
						Map<String,Patch> fieldMap = eachEntry.getValue();
						toRet.addAll(fieldMap.values());
					}
					return toRet;
					};
					filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));						
					filter.setMaxLength(getPatchList.apply(givenAppInputs.getMaxLengthFormVsFields()));

					JSONObject prevalidationIP = filter.constructServerValidationResponse();						
					prevalidationIP.put("appLinkName", appName);
					PreValidateMeta meta = PreValidationUtil.constructPrevalidateMeta(prevalidationIP);
					// Keyed by development app id; if two entries resolved to the same app, the
					// later one would replace the earlier.
					finalPreValMeta.put(sandboxAppID,meta);
				}
			}
			// Built even when no app had inputs, in which case finalPreValMeta is empty.
			this.setPrevalidationJSON(PreValidationUtil.constructResponse(finalPreValMeta, PrevalidationConstants.PreValContext.SERVERVALIDATION));
			logger.log(Level.SEVERE,"Prevalidation Generation Ends here {0}",new Object[] {System.currentTimeMillis()});
			logger.log(Level.SEVERE,"Prevalidation Generation Time Taken{0}",new Object[] {System.currentTimeMillis()-startingMillSec});
			result.put("status", "success");
			result.put("result", successResultSet);
		}
		return result;
	}

}
