/*
 * Builds the listing data for every app in the package that is being versioned. For each AppMeta
 * it wires the app's patch context into a PackageProcessor and into the ADLM tracker, then builds
 * the patch JSON. Dev creation also builds the patch count. It then takes the tracker's listing
 * JSON, wraps it together with the patch data, and stores the result back on the AppMeta. Any
 * failure for an app is logged and rethrown as a GenerationException, which ends the loop, so
 * later apps get no listing JSON.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.GenerationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.chain.ADLMChainCommand;
import com.zoho.creator.packages.v2.packageOperations.ADLMTracker;
import com.zoho.creator.packages.v2.packageOperations.FeatureSet;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.util.ADLMToolsFactory;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONObject;

public class ListingFormat implements ADLMChainCommand {

	private static Logger logger = Logger.getLogger( ListingFormat.class.getName() );

	/**
	 * Appended to the GEN error prefix in both the log line and the thrown exception, so failures
	 * from this step carry the same tag.
	 */
	private static final String FEATURE_TAG = "_DSCONTENT_FILL_";

	@Override
	public boolean executeCmd(Context context) throws Exception {
		// The cast sits outside the try block, so a context of another type fails with
		// ClassCastException and is not wrapped as a GenerationException.
		CreateVersionContext cVCC = (CreateVersionContext)context;
		PackageMeta packageMeta = cVCC.getPackageMeta();

		for(AppMeta appMeta:packageMeta.getAppMetas()) {
			try {
				PatchObjectContext patchObjectContext = appMeta.getPatchObjectContext();
				patchObjectContext.setMetaHolder(appMeta.getADLMMetaHolder());
				// A tracker is fetched from the factory for each app and is given this app's patch
				// context before ListFormat is called on it further down.
				ADLMTracker adlmTracker = (ADLMTracker) ADLMToolsFactory.getTracker(PackageConstants.TrackerMode.ADLM);
				adlmTracker.setPatchObjectContext(patchObjectContext);
				PackageProcessor packageProcessor = new PackageProcessor(patchObjectContext);
				// Only dev creation computes the count, and it is copied from the patch context
				// onto the AppMeta right after construction; otherwise only the patch JSON is
				// built.
				if(cVCC.isDevCreation) {
					packageProcessor.patchJSONConstructionAndCountConstruction();
					appMeta.setCount(patchObjectContext.count);
				}
				else {
					packageProcessor.patchJSONConstruction();
				}
				JSONObject json = adlmTracker.ListFormat(appMeta.getApplicationId());
				// The stored object always has the keys listingFormatJSON and patchData;
				// microservicecount is added only under the condition below.
				JSONObject listingJSONWithPatchData = new JSONObject();
				listingJSONWithPatchData.put("listingFormatJSON",json);
				listingJSONWithPatchData.put("patchData",patchObjectContext.patchData);
				// microservice count is added only for C6 DevZone accounts with a non-app changeset listing
				if(DevZoneWorkspaceUtil.isC6DevZoneAccount() && json.has("nonAppChangesetListing")) {
					// counts the patches of the component types in the microservice feature set
					int microserviceCount = 0;
					// Sums the patch list sizes of each microservice component type, and a type
					// missing from the map adds 0. For example, two types with 3 patches and no
					// entry give a count of 3.
					for(PackageConstants.CreatorComponentType compType:FeatureSet.getInstance(PackageConstants.FeatureSetType.MICROSERVICEFEATURESET).getFeatureSet()) {
						microserviceCount = microserviceCount + 
								(patchObjectContext.getComponentWisePatches().containsKey(compType) ? patchObjectContext.getComponentWisePatches().get(compType).size() : 0 );
					}
					listingJSONWithPatchData.put("microservicecount",microserviceCount);
				}
				appMeta.setListingFormatJSON(listingJSONWithPatchData);
			}catch(Exception e) {
				logger.log(Level.SEVERE, ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG + "Error while listing construction :: ",e);
				// The error details carry the failing app's version number, and the exception is
				// tied to the next environment app of that application id.
				ErrorDetails details = ErrorDetails.getInstance();
				details.setVersionNo(appMeta.getVersionNo());
				throw GenerationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.GEN + FEATURE_TAG, 
						e,EnvironmentUtil.getNextEnvironmentApp(appMeta.getApplicationId()),ADLMError.GENERATION,details);
			}

		}
		// Returns false after every app has been processed; an exception is the only other way
		// out.
		return false;
	}
}
