/*
 * Abstract base for trackers: it holds the viewer, listing format, callback with its feature set,
 * target app IDs and patch context as public fields, and leaves track and the two setters to
 * subclasses.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PatchObjectContext;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Tracker {
	
	public Viewer view;
	public JSONObject listingFormat;
	public TrackerCallBack callBackObj;
	public FeatureSet callBackSet;
	public FeatureSet featureSet;
	public JSONArray appIDs;
	public PatchObjectContext patchObjectContext;
	
	public abstract void track() throws Exception;
	
	public abstract void setCallBack(TrackerCallBack obj, FeatureSet set);
	
	public abstract void setPatchObjectContext(PatchObjectContext patchContext);
	
}
