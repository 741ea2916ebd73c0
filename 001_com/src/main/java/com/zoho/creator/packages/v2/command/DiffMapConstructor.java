/*
 * Builds, for each app in the package meta, a map from component type to the ids of that app's
 * selected patches, and stores it on the app meta. Deleted patches and role patches are skipped in
 * the loop. A single role entry keyed by the application id is added when the app has role patches
 * or deleted role patches. A failure on any app is logged and rethrown as a generation exception
 * that names the patch being handled, so later apps are not processed.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Exception.HandledADLMException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;

public class DiffMapConstructor implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger(DiffMapConstructor.class.getName());
	private static final String FEATURE_TAG = "_DSCONTENT_FILL_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		CreateVersionContext mainContext = (CreateVersionContext) context;
		PackageMeta packageMeta = mainContext.getPackageMeta();
		for (Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator(); appMetaIterator.hasNext();) {
			AppMeta appMeta = appMetaIterator.next();
			// Holds the last patch read so the catch block can describe it. It stays null if the
			// failure happens before the first patch, for example while reading the selected
			// patches map.
			Patch errorPatch = null;
			try {
				List<Patch> patches = appMeta.getSelectedPatchesMap().
						values().
							stream().
								collect(Collectors.toList());
				Map<Integer, Set<Long>> diffMap = new HashMap<>();
				for(Patch patch: patches) {
					errorPatch = patch;
					Integer componentType = patch.getComponentType();
					PackageConstants.PatchStatus status = patch.getStatus();
					Long componentId = patch.getComponentId();
					// Roles are left out here so they are not listed one by one under their own
					// ids.
					if(!status.equals(PackageConstants.PatchStatus.DELETED) && !patch.getCreatorComponentType().equals(PackageConstants.CreatorComponentType.ROLE)) {
						fillMap(diffMap, componentType, componentId);
					}
				}
				//Roles are recorded once, against the application id
				if(appMeta.hasRolesPatches() || appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.ROLE))
					fillMap(diffMap,PackageConstants.CreatorComponentType.ROLE.getIntValue(),appMeta.getApplicationId());
				
				appMeta.setAppComponentsJSON(diffMap);
			} catch (Exception e) {
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while Diffcontent Generation :: ", e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				String parentCompName = null;
				// Guarded on its own so that a failure while reading the parent, including a null
				// errorPatch, still leads to the generation exception below, with parentCompName
				// left null.
				try {
					parentCompName = errorPatch.getImmediateParentComponentLinkName();
				}
				catch(Exception ex) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Exception in fetching parent details", ex);
				}
				if(parentCompName != null) {
					errorDetails.setParent(new HandledADLMException.ErrorComponent(true,
							parentCompName,
							errorPatch.getImmediateParentComponentDisplayName(),
							errorPatch.getParentType()));
				}
				// The first flag is true only when no parent name was found.
				if(errorPatch != null)
				errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName == null,
						errorPatch.getLinkName(),
						errorPatch.getDisplayName(),
						PackageConstants.CreatorComponentType.fromValue(errorPatch.getComponentType())));
				errorDetails.setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG,e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION, errorDetails);
			}
		}
		return false;
	}
	
	/**
	 * Adds componentId to the set for type, creating an empty set on first use. Repeated ids
	 * collapse because the set is a HashSet. For example, adding (3, 10) twice to an empty map
	 * leaves {3=[10]}.
	 */
	public void fillMap(Map<Integer, Set<Long>> map, Integer type, Long componentId){
		Set<Long> listOfComps;
		if(map.containsKey(type)) {
			listOfComps = map.get(type);
		} else {
			listOfComps = new HashSet<>();
			map.put(type, listOfComps);
		}
		listOfComps.add(componentId);
	}
}
