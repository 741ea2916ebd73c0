/*
 * Validates a package's selected changes per application and builds the JSON reply. When every
 * item is selected and the patch list covers every modified app, each app's patch list is first
 * checked against its security code. The shared PackageProcessor validation then runs, and the
 * app's result entry gains stage state, previous version and a hashed copy of the selected
 * patches. Otherwise validation runs once without that per-app work. Results in the context's
 * resultSet are then split into failures and successes, and only when no failure or limit applies
 * are per-app prevalidation filters built and stored with the success result.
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
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.PreValidationUtil;
import com.zoho.creator.packages.v2.util.PrevalidationConstants;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;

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

	@Override
	public JSONObject validate(ValidatorContext validator) throws Exception {
		// The per-app path runs only when all items are selected and the count of modified apps
		// equals the count of patch list entries; any other case goes to the single unselected run
		// in the else branch.
		if (this.getIsAllSelected() && validator.modifiedApps.length() == this.getPatchList().length()) {
			int size = this.getPatchList().length();
			for (int i = 0; i < size; i++) {
				JSONObject list = this.getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
				// Patch list entries name the app by link name, but later lookups into selected
				// patch data and prevalidation input are keyed by the development app derived
				// here.
				Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				// True only when the environment after the development app still needs setup while
				// the current app itself does not.
				boolean isStageAppNotCreated = EnvironmentUtil
						.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID))
						&& !EnvironmentUtil.isEnvAppinSetupRequiredState(app.getApplicationId());
				String latestversion = PackageUtil.getLatestVersion(sandboxAppID);

				String patchListCode = list.getString("patchlistcode");
				JSONArray patchList = list.getJSONArray("patchlist");
				// tampering the patchcode
				Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment()
						.getEnvironmnetID();
				// The key joins the deployable environment ID with a fixed label, so a code made
				// for one environment fails the check in another.
				String key = environmentId + "#" + "patchlist";
				ValidateSecurityCode validate = ValidateSecurityCode.getInstance(patchList.toString(), key);
				validate.setSecurityCode(patchListCode);
				// A mismatch aborts the whole validation with a bare Exception, before any
				// processing for this app or later ones.
				if (!validate.validateFirstLayer()) {
					throw new Exception();
				}

				// A new processor runs on every pass of the loop, so with three apps the shared
				// context is validated three times; each pass then reads what resultSet holds for
				// this app.
				PackageProcessor process = new PackageProcessor(validator);
				process.validator(this.getIsAllSelected());
				JSONObject json = validator.resultSet.containsKey(appName) ? validator.resultSet.get(appName)
						: new JSONObject();
				// Entries already flagged with a no-duplicate error, and every entry once the
				// context reports a limit exceeded, are left as they are, and a newly created
				// entry is then not stored.
				if (!json.has("noduplicateerrorpatch") && !validator.isLimitExceeded()) {
					json.put("isStageAppNotCreated", isStageAppNotCreated);
					json.put("previous_version", latestversion);

					// Selected patch data is looked up by the development app's link name, while
					// the result is stored under appName from the patch list.
					json.put("selectedpatchlist", validator.getSelectedPatchData()
							.get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName()));
					String selectedList = validator.getSelectedPatchData()
							.get(MetaManagerBeanImpl.getInstance().getApplication(sandboxAppID).getApplicationLinkName())
							.toString();

					// The selected list gets its own key label, and the SHA-256 value from it is
					// stored beside the list.
					key = environmentId + "#" + "selectedpatchlist";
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

		// map, failureResultSet, successResultSet and result are inherited fields; each resultSet
		// entry lands in exactly one of the two sets.
		map = validator.resultSet;
		for (Map.Entry<String, JSONObject> entry : map.entrySet()) {
			JSONObject json = entry.getValue();
			// An entry counts as failed if it carries either error key, so an entry with
			// errorPatches goes to failures even when other keys are present.
			if (json.has("errorPatches") || json.has("noduplicateerrorpatch")) {
				failureResultSet.put(entry.getKey(), json);

			} else {
				successResultSet.put(entry.getKey(), json);
			}

		}
		// Checks run in order: patch failures first, then limit exceeded, then maximum component
		// count, so only the first that applies shapes the reply.
		if (failureResultSet.length() != 0) {
			result.put("status", "failure");
			result.put("result", failureResultSet);
			// A failure while building or writing the log message is itself logged and does not
			// change the returned failure result.
			try {
				logger.log(Level.SEVERE, "Changeset Validator::FinalFailureResult:::{0}",
						new Object[] { result.toString() });
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage());
			}
		} else if (validator.isLimitExceeded()) {
			result.put("status", "failure");
			result.put("limitExceeded", validator.getLimitExceededJSON());
		} else if (validator.getMaxComponentLimitReached()) {
			result.put("status", "failure");
			result.put("result", new JSONObject().put("component_limitexceeded", validator.getComponentCount())
					.put("maxcomponent_count", PackageConstants.MAXIMUMCOMPONENTCOUNT));
		} else {
			// Prevalidation meta is gathered per development app ID; apps with no matching input
			// in the feed are left out.
			Map<Long, PreValidateMeta> finalPreValMeta = new HashMap<>();
			int size = this.getPatchList().length();
			for (int i = 0; i < size; i++) {
				JSONObject list = this.getPatchList().getJSONObject(i);
				String appName = (String) list.get("applinkname");
				ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
				Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
				// Only the first input whose appId equals the development app ID is used.
				Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = validator.getPreValidatorInputFeed().getPrevalidatorInputPatches()
						.stream().filter(eachInput -> eachInput.appId.equals(sandboxAppID)).findFirst();
				if (optionalAppInputs.isPresent()) {
					PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs = optionalAppInputs.get();
					PreValidationFilter filter = PreValidationFilter.getInstance(sandboxAppID);
					filter.setPermissions(givenAppInputs.getPermissions());
					filter.setDataLoss(givenAppInputs.getDataLoss());
					filter.setPostPublish(givenAppInputs.getPostPublish());
					//noduplicate
					Function<Map<String,Map<String,Patch>>,List<Patch>> getPatchList = (each)->
					{
						// Flattens the nested no-duplicate map into one list of every Patch across
						// all inner maps, e.g. {f1:{a:p1,b:p2}, f2:{c:p3}} gives [p1,p2,p3].
						List<Patch> toRet = new ArrayList<>();
						for(Map.Entry<String,Map<String,Patch>> noduplicate : each.entrySet()) {
							Map<String,Patch> fieldMap = noduplicate.getValue();
							toRet.addAll(fieldMap.values());
						}
						return toRet;
					};
					filter.setNoDuplicates(getPatchList.apply(givenAppInputs.getNoDuplicates()));

					// The filter output is tagged with the app's link name before it is turned
					// into PreValidateMeta.
					JSONObject prevalidationIP = filter.constructServerValidationResponse();
					prevalidationIP.put("appLinkName",appName);
					PreValidateMeta meta = PreValidationUtil.constructPrevalidateMeta(prevalidationIP);
					finalPreValMeta.put(sandboxAppID,meta);
				}
			}
			// The combined prevalidation response is stored on the validator, marked as server
			// validation, and the success set becomes the result.
			setPrevalidationJSON(PreValidationUtil.constructResponse(finalPreValMeta, PrevalidationConstants.PreValContext.SERVERVALIDATION));
			result.put("status", "success");
			result.put("result", successResultSet);

		}
		return result;
	}

}
