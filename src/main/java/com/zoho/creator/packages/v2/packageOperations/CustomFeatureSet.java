/*
 * A feature set whose component types are added one at a time by callers through setFeatureSet and
 * read back through getFeatureSet.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Set;

public class CustomFeatureSet extends FeatureSet 
{

	protected CustomFeatureSet(PackageConstants.FeatureSetType featureSetType) 
	{
		super(featureSetType);
	}
	
	public static CustomFeatureSet getInstance(PackageConstants.FeatureSetType featureSetType)
	{
		return new CustomFeatureSet(featureSetType);
	}
	
	public void setFeatureSet(PackageConstants.CreatorComponentType type)
	{
		// Adds to the inherited set, so repeated calls accumulate types.
		featureSet.add(type);
	}

	@Override
	public Set<PackageConstants.CreatorComponentType> getFeatureSet()
	{
		// Returns the inherited set object itself, so a caller sees types added later through
		// setFeatureSet.
		return featureSet;
	}
}
