/*
 * Tracks patches for one feature set. setFeatureSetType picks the set and setPatchObjectContext
 * supplies the context; both must be called before track. track copies the feature set into the
 * context and runs the processor's app tracker or core tracker. ListFormat then builds a
 * hierarchical tree from the tracked patches and caches it.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONObject;

public class ADLMTracker extends Tracker{

	private ADLMTracker()
	{
		view=HierarchicalView.getInstance(PackageConstants.ViewerType.HIERARCHIAL);
	}
	public static ADLMTracker getInstance()
	{
		return new ADLMTracker();
	}
	public void track() throws Exception
	{
		patchObjectContext.setFeatureSet(featureSet);
		PackageProcessor processor=new PackageProcessor(patchObjectContext);
		// Only the app and extension feature set types run a tracker; any other type does nothing.
		if(featureSetType.equals(PackageConstants.FeatureSetType.APPFEATURESET))
		{
			processor.tracker();
		}
		else if(featureSetType.equals(PackageConstants.FeatureSetType.EXTENSIONFEATURESET))
		{
			processor.coreTracker();
		}

	}
	public JSONObject ListFormat(Long appID ) throws Exception
	{
		// The tree is built only once; later calls return it even when given a different appID.
		if(listingFormat==null)
		{
			// The cast relies on the constructor having set a HierarchicalView.
			HierarchicalView hView=(HierarchicalView)view;
			hView.setPatchesMap(patchObjectContext.getPatchesMap());
			// Tracked patches are keyed by patch key in their original order; on duplicate keys
			// the first patch is kept.
			listingFormat=hView.createTree(appID,patchObjectContext.getTrackedPatches().stream().collect(java.util.stream.Collectors.toMap(p -> p.getPatchKey(), p -> p, (first, second) -> first, java.util.LinkedHashMap::new)));
		}

		return listingFormat;
	}
	public void setCallBack(TrackerCallBack callBackObj,FeatureSet featureSet)
	{
		this.callBackSet=featureSet;
		this.callBackObj=callBackObj;
	}
	public void setPatchObjectContext(PatchObjectContext patchObjectContext)
	{
		this.patchObjectContext=patchObjectContext;
	}

	@Override
	public void setFeatureSetType(PackageConstants.FeatureSetType featureSet) {
		this.featureSetType=featureSet;
		// track reads this derived featureSet, so changing the type also replaces it.
		this.featureSet=FeatureSet.getInstance(this.featureSetType);

	}

}
