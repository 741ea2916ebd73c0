/*
 * Runs dependency filling in the changeset flow of a patch chain. It takes the application ID and
 * tracked patches from a PatchObjectContext and passes them first to the feature-dependency step,
 * then to the ADLM-dependency step along with the context's modified apps, patch data, link-name
 * lookups and component metadata. It then stores the list back as the tracked patches. Returning
 * false lets the chain continue, and postprocess returns false so exceptions are not reported as
 * handled.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.DependencyInjectionUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DependencyInjection implements Filter {
	private static Logger logger = Logger.getLogger(DependencyInjection.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		long startingMillis = System.currentTimeMillis();
		logger.log(Level.SEVERE, "DependencyInjection Starts here {0}",startingMillis);
		PatchObjectContext mainContext = (PatchObjectContext) context;
		Long devAppID = mainContext.getApplicationId();
		List<Patch> patches = mainContext.getTrackedPatches();
		DependencyInjectionUtil.setFeatureDependency(devAppID, patches, mainContext.getModifiedApps(), PackageConstants.DependencyFillFlow.CHANGESET, mainContext.getPatchData(), mainContext.getADLMMetaHolder());
		DependencyInjectionUtil.setADLMDependency(devAppID, patches, mainContext.getModifiedApps(), PackageConstants.DependencyFillFlow.CHANGESET, mainContext.getComponentWisePatches(),mainContext.getLinkNameChangedPatches(), mainContext.getTargetAppCompLinkNamesForSameParentGroup(), mainContext.getTargetAppCompLinkNames(), mainContext.getZCPublishedComponentMeta(), mainContext.getDeletedComponentMeta());
		// The same list object passed to both steps is stored back, so the context holds whatever
		// those calls left in it.
		mainContext.setTrackedPatches(patches);
		logger.log(Level.SEVERE, "DependencyInjection Ends here {0}",System.currentTimeMillis());
		logger.log(Level.SEVERE, "DependencyInjection Time Taken {0}",System.currentTimeMillis() - startingMillis);
		return false;
	}
	
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}
}
