/*
 * Checks, per app, whether selected patches depend on tracked components that were left out of the
 * selection. An app without gaps gets its previous version, the selected list, a stage-setup flag
 * and a SHA-256 code of the list. An app with gaps gets the offending patch keys and sets the
 * context's missing-patches flag. Results are keyed by production link name, and nothing is
 * checked once the component limit is reached.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ValidateSecurityCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class PackageComponentValidator implements Filter {

	private static Logger logger = Logger.getLogger(PackageComponentValidator.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		logger.log(Level.SEVERE, "PackageComponentValidator Starts here {0}", new Object[] { startingMillis });


		ValidatorContext mainContext = (ValidatorContext) context;
		if (!mainContext.getMaxComponentLimitReached()) {

			for (Entry<String, JSONObject> list : mainContext.inputSet.entrySet()) {
				JSONObject dependentCheck = new JSONObject();
				JSONObject finalResultJSON = new JSONObject();
				String appName = list.getKey();

				// Each selected patch with a gap is recorded under a type#id key.
				List<Patch> checkedPatches = mainContext.selectedPatches.get(appName);
				for (Patch checkedPatch : checkedPatches) {
					JSONObject missedDependency = getMissingDependencies(mainContext, checkedPatch);
					if (missedDependency != null) {
						
						String key = checkedPatch.creatorComponentType.getIntValue() + "#" + checkedPatch.getComponentId();
						dependentCheck.put(key, missedDependency);
					}
				}

				// Success fields are filled only when no patch has a gap, so a failing app's
				// result carries just errorPatches.
				if (dependentCheck.length() == 0) {
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
					Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
					finalResultJSON.put("previous_version", com.zoho.creator.packages.v2.util.PackageUtil.getLatestVersion(sandboxAppID));
					finalResultJSON.put("selectedpatchlist", mainContext.getSelectedPatchData().get(appName));
					// True when the next environment's app still needs setup while the base app
					// does not.
					boolean isStageAppNotCreated = EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID))
							&& !EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(sandboxAppID));
					finalResultJSON.put("isStageAppNotCreated", isStageAppNotCreated);

					Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
					String selectedList = ((JSONArray) (mainContext.getSelectedPatchData().get(appName))).toString();
					// The hash covers the selected list's JSON text, with a key built from the
					// deployable environment's id.
					String key = environmentId + "#selectedpatchlist";
					ValidateSecurityCode validate = ValidateSecurityCode.getInstance(selectedList, key);
					validate.setDefaultEncrypt();
					finalResultJSON.put("selectedpatchlistcode", validate.getSHA256());
				}
				// Only the keys are reported, and the per-patch dependency detail is dropped.
				Iterator<String> dependencyIterator = dependentCheck.keys();
				List<String> missedPatchKeys = new ArrayList<String>();
				while (dependencyIterator.hasNext()) {
					String key = dependencyIterator.next();
					missedPatchKeys.add(key);
				}
				// The flag is set but never cleared here, so one failing app marks the whole run.
				if(!missedPatchKeys.isEmpty()) {
					try {
						logger.log(Level.SEVERE, "PackageComponent Validation::MissedPatches:::{0}", new Object[] { missedPatchKeys.toString() });
					}catch (Exception e) {
						logger.log(Level.SEVERE,e.getMessage());
					}
					
					finalResultJSON.put("errorPatches", missedPatchKeys);
					mainContext.setHasMissingPatches(true);
					logger.log(Level.SEVERE, "PackageComponent Validator Error::ErrorPatches:::{0}", new Object[] {missedPatchKeys.toString()});
				}
				
				String prodAppName = EnvironmentUtil.getProductionAppLinkName(appName);
				mainContext.resultSet.put(prodAppName, finalResultJSON);

			}
		}
		logger.log(Level.SEVERE, "PackageComponentValidator Ends here {0}", new Object[] { System.currentTimeMillis() });
		logger.log(Level.SEVERE, "PackageComponentValidator Time Taken {0}", new Object[] {System.currentTimeMillis() - startingMillis});
		return false;
	}

	/**
	 * Returning false leaves any exception unhandled, so the chain rethrows it.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

	/**
	 * Walks dependency kind, then dependent app id, then component type, then ids, and only for
	 * apps listed as modified. A dependent is missing when its app has no selection, or when it is
	 * unselected yet its key is in the whole component list. Each type keeps one id, with later
	 * hits overwriting earlier ones, and null replaces an empty result.
	 */
	private static JSONObject getMissingDependencies(ValidatorContext mainContext, Patch patch) throws Exception {
		JSONObject missedDependency = new JSONObject();
		Map<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>>> wholeDependentMap = patch.getDependencyHolder().getDependencyMap();
		
		for (Entry<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>>> dependentMap: wholeDependentMap.entrySet()) {
			
			Map<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>> appDependencyMap = dependentMap.getValue();
		
			for (Entry<Long, HashMap<PackageConstants.CreatorComponentType, Set<Long>>> appDependentEntry : appDependencyMap.entrySet()) {
			
				Long dependentAppID = appDependentEntry.getKey();
				String dependentAppName = MetaManagerBeanImpl.getInstance().getApplication(dependentAppID).getApplicationLinkName();
				String prodAppName = EnvironmentUtil.getProductionAppLinkName(dependentAppName);
				JSONArray modifiedApps = mainContext.getModifiedApps();
				boolean isModifiedAppsHasAppName = isModifiedAppsHasAppName(modifiedApps, prodAppName);
				if (isModifiedAppsHasAppName) {
					Map<PackageConstants.CreatorComponentType, Set<Long>> componentDependentMap = appDependentEntry.getValue();
					for (Entry<PackageConstants.CreatorComponentType, Set<Long>> componentDependencyEntry : componentDependentMap.entrySet()) {
						int type = componentDependencyEntry.getKey().getIntValue();
						Set<Long> dependentIds = componentDependencyEntry.getValue();
						
						for (Long dependentId : dependentIds) {
							Patch dependentPatch = Patch.getInstance(type, dependentId);
							List<Patch> checkedPatches = mainContext.selectedPatches.get(dependentAppName);
							// The break leaves only this type's id loop, so the remaining types
							// are still checked.
							if (checkedPatches == null) {
								missedDependency.put(Integer.toString(type), dependentId);
								break;
							} else if (!PackageMeta.hasPatch(dependentPatch, checkedPatches)) {
								boolean hasKey = mainContext.getWholeComponentList().contains(dependentPatch.getPatchKey());
								if (hasKey) {
									missedDependency.put(Integer.toString(type), dependentId);
									break;
								}
							}
						}
					}
				}

			}
		}
		if(missedDependency.length() != 0) {
			return missedDependency;
		}
		
		return null;

	}

	/**
	 * Exact, case-sensitive match on each entry as a string; an empty array yields false.
	 */
	private static boolean isModifiedAppsHasAppName(JSONArray jsonArray, String name) {
		int size = jsonArray.length();
		for(int i=0 ; i<size ; i++) {
			String appName = jsonArray.getString(i);
			if(name.equals(appName))
				return true;
		}
		return false;
	}
}
