/*
 * Abstract base for trackers. It holds the previous and current feature sets, a viewer, the
 * application id mapping, a callback, a patch context and a listing format in public fields.
 * Subclasses implement track and the setters that fill the callback, context and feature set type.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.PackageConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Tracker {
	public FeatureSet featureSet; //Previous FeatureSet
	public Viewer view;
	public JSONArray appIDs;//developmentAppMapping
	
	public FeatureSet callBackSet; //current Feature Set
	public TrackerCallBack callBackObj;
	public PatchObjectContext patchObjectContext;
	public JSONObject listingFormat; //Display Format for Patches
	protected PackageConstants.FeatureSetType featureSetType;

	public abstract void track() throws Exception;
	/**
	 * The callback and the current feature set are supplied together, to fill callBackObj and
	 * callBackSet.
	 */
	public abstract void setCallBack(TrackerCallBack callBackToSet,FeatureSet currentFeatureSet);
	public abstract void setPatchObjectContext(PatchObjectContext patchObjctContext);
	public abstract void setFeatureSetType(PackageConstants.FeatureSetType featureSetType);
}
