/*
 * Builds, for each app in the chain context's package meta, a map from component type to the ids
 * of its selected patches, and stores it on that app meta. Deleted patches and role patches are
 * skipped. Roles instead get a single entry keyed by the application id. A failure on any app is
 * logged and rethrown as a generation exception carrying the failing patch and version number,
 * which stops processing of the remaining apps.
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

		Iterator<AppMeta> appMetaIterator = packageMeta.getAppMetas().iterator();
		
		while (appMetaIterator.hasNext()) {
			
			AppMeta appMeta = appMetaIterator.next();
			// Tracks the patch currently being handled so the catch block can report which
			// component failed; it stays null if the failure happens before the loop reaches a
			// patch.
			Patch errorPatch = null;
			
			try
			{
				List<Patch> patches =  appMeta.getSelectedPatchesMap().values().stream().collect(Collectors.toList());
				
				Map<Integer,Set<Long>> diffMap = new HashMap<Integer,Set<Long>>();
				
				for(Patch patch : patches)
				{
					errorPatch = patch;
					Integer componentType = patch.packageComponentTypes.getIntValue();
					PackageConstants.PatchStatus status = patch.getStatus();
					Long componentId = patch.getComponentId();
					if(status.equals(PackageConstants.PatchStatus.DELETED))
					{
						continue;
					}	
					if(patch.packageComponentTypes.equals(PackageConstants.PackageComponentTypes.ROLE))
					{
						continue;
					}
					fillMap(diffMap,componentType,componentId);
				}
				// Roles are recorded per application, not per component: two role patches in app 5
				// yield only {ROLE: {5}}, and a deleted role alone still adds that entry.
				if(appMeta.hasRolesPatches() || appMeta.getDeletedPatchesMap().containsKey(PackageConstants.PackageComponentTypes.ROLE)) {
					fillMap(diffMap,PackageConstants.PackageComponentTypes.ROLE.getIntValue(),appMeta.getApplicationId());
				}
				appMeta.setAppComponentsJSON(diffMap);
			}
			catch(Exception e)
			{
				
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG  +"Error while Diffcontent Generation :: ", e);
				HandledADLMException.ErrorDetails errorDetails = HandledADLMException.ErrorDetails.getInstance();
				String parentCompName = null;
				// Guarded on its own so that a failure here, including errorPatch being null,
				// still ends in the generation exception below rather than masking it.
				try {
					parentCompName = errorPatch.getParentComponentName();
				}catch(Exception ex) {
					logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG  +"Exception in fetching parent details", ex);
				}
				if(parentCompName != null) {
					errorDetails.setParent(new HandledADLMException.ErrorComponent(true, parentCompName, errorPatch.getParentComponentDisplayName(),errorPatch.getParentType()));
				}
				if(errorPatch != null) {
					// The first argument is true only when no parent name was found, marking the
					// component as top-level.
					errorDetails.setComponent(new HandledADLMException.ErrorComponent(parentCompName==null, errorPatch.getLinkName(), errorPatch.getDisplayName(), PackageConstants.PackageComponentTypes.fromValue(errorPatch.getComponentType().intValue())));
				}
				errorDetails.setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG , e, EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()), ADLMError.GENERATION,errorDetails);
			}
		} 
		// In commons chain, returning false lets the chain go on to its next command.
		return false;
	}
	
	/**
	 * Adds componentId to the set for type, creating and storing a HashSet the first time a type
	 * appears; repeated ids collapse. For example, calls (3,10), (3,10), (4,7) leave {3:{10},
	 * 4:{7}}.
	 */
	public void fillMap(Map<Integer,Set<Long>> map, Integer type, Long componentId) {
		Set<Long> listOfComps;
		if(map.containsKey(type))
		{
			listOfComps = map.get(type);
		}
		else {
			listOfComps = new HashSet<Long>();
			map.put(type,listOfComps);
		}
		listOfComps.add(componentId);
	}
}
