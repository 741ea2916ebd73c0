/*
 * Checks, per app in the validator context's input set, that each selected component brings along
 * the components it depends on, and writes one result JSON per app into the context's result set.
 * execute walks each app's selected patches and asks getMissingDependencies, which reads each
 * patch's dependency map and, for dependent apps listed as modified, reports any dependency that
 * is tracked but left unselected. With nothing missing, the result carries the previous version,
 * the selected list, a stage-app flag and a SHA-256 code over the list. Otherwise it carries the
 * failing patch keys and flags the context.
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a commons-chain Filter, execute returning false lets the chain go on to later commands, and
 * postprocess returning false leaves any exception to the chain.
 */
public class PackageComponentValidator implements Filter
{
	private static Logger logger = Logger.getLogger(PackageComponentValidator.class.getName());
	public boolean execute(Context context) throws Exception 
	{
		ValidatorContext mainContext = (ValidatorContext) context;
		// Once the component limit was reached, no result entry is written for any app.
		if(!mainContext.getMaxComponentLimitReached())
		{
			
			for (Map.Entry<String, JSONObject> list : mainContext.inputSet.entrySet())
			{
				JSONObject dependentCheck = new JSONObject();
				JSONObject finalResultJSON = new JSONObject();
				String appName = list.getKey();
				// selectedPatches is looked up with the same app name that keys inputSet.
				List<Patch> checkedPatches = mainContext.selectedPatches.get(appName);
				for( Patch checkedPatch : checkedPatches)
				{
					JSONObject missedDependency = getMissingDependencies(mainContext,checkedPatch);
					
					if(missedDependency != null)
					{
						// Failing patches are keyed as component type value and component id
						// joined by "#", e.g. type 3 and id 1001 give "3#1001".
						String key = checkedPatch.packageComponentTypes.getIntValue() + "#" + checkedPatch.getComponentId();
						dependentCheck.put(key, missedDependency);
					}
				}
				
				// The version and security-code fields are built only when no selected patch lacks
				// a dependency; otherwise the result holds only errorPatches.
				if(dependentCheck.length() == 0)
				{
					
					ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(appName);
	                // Version and environment lookups use the development counterpart of the app.
	                Long sandboxAppID = EnvironmentUtil.getDevelopmentAppID(app.getApplicationId());
	                finalResultJSON.put("previous_version", PackageUtil.getLatestVersion(sandboxAppID));
	                finalResultJSON.put("selectedpatchlist", mainContext.getSelectedPatchData().get(appName));
	                // True when the next environment app still needs setup while the base app does
	                // not.
	                boolean isStageAppNotCreated = ((EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getNextEnvironmentApp(sandboxAppID))) && (!(EnvironmentUtil.isEnvAppinSetupRequiredState(EnvironmentUtil.getBaseAppID(sandboxAppID)))));
	                finalResultJSON.put("isStageAppNotCreated", isStageAppNotCreated);
					
	                Long environmentId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
	                String selectedList = ((JSONArray) mainContext.getSelectedPatchData().get(appName)).toString();
	                // The code comes from ValidateSecurityCode over the selected list's JSON text,
	                // with a key of the deployable environment id plus "#selectedpatchlist", e.g.
	                // "7#selectedpatchlist" for environment 7.
	                String key = environmentId+"#"+"selectedpatchlist";	
	                ValidateSecurityCode validate = ValidateSecurityCode.getInstance(selectedList, key);
	                validate.setDefaultEncrypt();
	                finalResultJSON.put("selectedpatchlistcode", validate.getSHA256());;
				}
				// The failing keys are copied into a list so they can be stored in the result and
				// logged.
				Iterator<String> dependencyIterator = dependentCheck.keys();
				List<String> missedPatchKeys = new ArrayList<String>();
				while(dependencyIterator.hasNext())
				{
					String key = dependencyIterator.next();
					missedPatchKeys.add(key);
				}
				if(!missedPatchKeys.isEmpty())
				{
					try
					{
						logger.log(Level.SEVERE,"PackageComponent Validation::MissedPatches:::{0}",new Object[] {missedPatchKeys.toString()});
					}
					catch (Exception e) {
						logger.log(Level.SEVERE,e.getMessage());
					}
					
					finalResultJSON.put("errorPatches", missedPatchKeys);
					// This context-wide flag is only ever set here, so it stays set even when
					// later apps pass.
					mainContext.setHasMissingPatches(true);
					logger.log(Level.SEVERE,"PackageComponent Validator Error::ErrorPatches:::{0}",new Object[] {missedPatchKeys.toString()});
				}
				// Results are keyed by the production link name rather than the input name.
				String prodAppName = EnvironmentUtil.getProductionAppLinkName(appName);
				mainContext.resultSet.put(prodAppName, finalResultJSON);
			}
		}
		return false;
	}
	
	public boolean postprocess(Context context, Exception exception) 
	{
		return false;
	}
	
	/**
	 * Returns a JSON mapping a component type, as a string, to one missing dependent id, or null
	 * when nothing is missing. A dependency counts as missing only when its app is in the
	 * modified-apps list and either that app has no selected patches at all, or the dependency is
	 * unselected but present in wholePatches; dependencies absent from wholePatches are ignored.
	 */
	private static JSONObject getMissingDependencies(ValidatorContext mainContext, Patch patch) throws Exception
	{
		JSONObject missedDependency = new JSONObject();
		Map<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>> wholeDependentMap = patch.getDependencyHolder().getDependencyMap();
		
			for(Map.Entry<PackageConstants.Dependency, HashMap<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>>> dependentMap : wholeDependentMap.entrySet())
			{
				
				Map<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>> appDependencyMap = dependentMap.getValue();
			 
					for(Map.Entry<Long, HashMap<PackageConstants.PackageComponentTypes, Set<Long>>> appDependentEntry : appDependencyMap.entrySet())
					{
				        Long dependentAppID = appDependentEntry.getKey();
				        // Dependency maps key apps by id while selectedPatches uses link names, so
				        // the id is resolved to a link name here.
				        String dependentAppName = MetaManagerBeanImpl.getInstance().getApplication(dependentAppID).getApplicationLinkName();
						String prodAppName = EnvironmentUtil.getProductionAppLinkName(dependentAppName);
						JSONArray modifiedApps = mainContext.getModifiedApps();
						// Dependencies on apps that are not being modified are skipped; modified
						// apps are listed by production link name.
						boolean isModifiedAppsHasAppName = isModifiedAppsHasAppName(modifiedApps, prodAppName);
						if(isModifiedAppsHasAppName)
						{
							Map<PackageConstants.PackageComponentTypes, Set<Long>> componentDependentMap = appDependentEntry.getValue();

							for(Map.Entry<PackageConstants.PackageComponentTypes, Set<Long>> componentDependencyEntry : componentDependentMap.entrySet())
							{
								int type = componentDependencyEntry.getKey().getIntValue();
								Set<Long> dependentIds =  componentDependencyEntry.getValue();
								for(Long dependentId : dependentIds)
								{
									// A lookup patch built from type and id, compared against the
									// selected and tracked patch lists.
									Patch dependentPatch = Patch.getInstance(type, dependentId);
									List<Patch> checkedPatches = mainContext.selectedPatches.get(dependentAppName);
									if(checkedPatches == null)
									{
										// The break leaves the id loop after the first hit for
										// this type; a later hit for the same type, from another
										// app or dependency kind, replaces the stored id.
										missedDependency.put(Integer.toString(type), dependentId);
										break;
									}
									else if(!PackageMeta.hasPatch(dependentPatch, checkedPatches))
									{
										boolean hasKey = PackageMeta.hasPatch(dependentPatch, mainContext.wholePatches);
										if(hasKey)
										{
											missedDependency.put(Integer.toString(type), dependentId);
											break;
										}
									}
								}
							}
						}
					}
					
				}
			
			if(missedDependency.length() != 0)
			{
				return missedDependency;
			}
			else
			{
				return null;
			}
		}
	
		/**
		 * Linear search for an exact, case-sensitive match; org.json's getString throws if an
		 * element is not a string.
		 */
		private static boolean isModifiedAppsHasAppName(JSONArray jsonArray , String name)
		{
		   int size = jsonArray.length();
		   
		   for (int i = 0; i < size; i++) 
		   {					
				String appName = jsonArray.getString(i);
				if (name.equals(appName)) {
					return true;
				}
		   }
		   return false;
		 }
}
