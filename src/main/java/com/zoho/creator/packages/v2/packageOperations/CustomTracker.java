/*
 * A Tracker whose every overridden method has an empty body, so setting a feature-set type,
 * callback or patch context and calling track change nothing.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.PackageConstants;

public class CustomTracker extends Tracker {

	private CustomTracker()
	{
	}
	
	public static CustomTracker getInstance()
	{
		// Each call builds a new instance, because the constructor is private.
		return new CustomTracker();
	}
	
	@Override
	public void setFeatureSetType(PackageConstants.FeatureSetType featureSetType)
	{
		
	}
	
	@Override
	public void track() throws Exception 
	{
		
	}

	@Override
	public void setCallBack(TrackerCallBack callback, FeatureSet featureSet)
	{
	
	}

	@Override
	public void setPatchObjectContext(PatchObjectContext patchObjectContext)
	{
		
	}

}
