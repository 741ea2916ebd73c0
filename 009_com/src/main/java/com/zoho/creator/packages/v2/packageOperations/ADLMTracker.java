/*
 * Tracks an application's patches with the app feature set and lays them out as a hierarchical
 * tree. The patch context must be set first: track copies the feature set into it and runs the
 * processor, and ListFormat builds its tree from the patches the context then holds.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PackageProcessor;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONObject;

public class ADLMTracker extends Tracker {

	private ADLMTracker() {
		this.featureSet = AppFeatureSet.getInstance(PackageConstants.FeatureSetType.APPFEATURESET);
		this.view = HierarchicalView.getInstance(PackageConstants.ViewerType.HIERARCHIAL);
	}

	public static ADLMTracker getInstance() {
		return new ADLMTracker();
	}

	@Override
	public void track() throws Exception {
		this.patchObjectContext.setFeatureSet(this.featureSet);
		PackageProcessor processor = new PackageProcessor(this.patchObjectContext);
		processor.tracker();
	}

	/**
	 * The tree is built on the first call and cached, so later calls return that same tree
	 * unchanged even when another appID is passed.
	 */
	public JSONObject ListFormat(Long appID) throws Exception {
		if (this.listingFormat == null) {
			this.listingFormat = this.view.createTree(appID, this.patchObjectContext.getTrackedPatches());
		}
		return this.listingFormat;
	}

	@Override
	public void setCallBack(TrackerCallBack callBackObj, FeatureSet callBackSet) {
		this.callBackSet = callBackSet;
		this.callBackObj = callBackObj;
	}

	@Override
	public void setPatchObjectContext(PatchObjectContext patchObjectContext) {
		this.patchObjectContext = patchObjectContext;
	}

}
