/*
 * A feature set that always reports WIDGET as its only component type, whatever type it was
 * created with.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

public class ExtensionFeatureSet extends FeatureSet {

	
	public ExtensionFeatureSet(PackageConstants.FeatureSetType featureSetType) {
		super(featureSetType);
	}

	public static ExtensionFeatureSet getInstance(PackageConstants.FeatureSetType featureSetType)
	{
		return new ExtensionFeatureSet(featureSetType);
	}
	
	@Override
	public Set<PackageConstants.CreatorComponentType> getFeatureSet() 
	{
		// Builds a new set on each call and ignores the inherited one, so changes to the returned
		// set are not seen by later callers.
		Set<PackageConstants.CreatorComponentType> list = new LinkedHashSet<>();
		list.add(PackageConstants.CreatorComponentType.WIDGET);
		return list;
	}



}
