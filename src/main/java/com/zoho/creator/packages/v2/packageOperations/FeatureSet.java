/*
 * Abstract set of component types kept in insertion order, with a factory that picks the subclass
 * by FeatureSetType.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FeatureSet {
	
	public Set<PackageConstants.CreatorComponentType> featureSet = new LinkedHashSet<PackageConstants.CreatorComponentType>();
	protected PackageConstants.FeatureSetType featureSetType;
	
	public FeatureSet(PackageConstants.FeatureSetType featureSetType) {
		this.featureSetType = featureSetType;
	}
	
	public static FeatureSet getInstance(PackageConstants.FeatureSetType featureSetType) {
		switch (featureSetType) {
		case APPFEATURESET:
			return AppFeatureSet.getInstance(featureSetType);

		case CUSTOMFEATURESET:
			return CustomFeatureSet.getInstance(featureSetType);
		
		case SERVICEFEATURESET:
			return ServiceFeatureSet.getInstance(featureSetType);
		
		case EXTENSIONFEATURESET:
			return ExtensionFeatureSet.getInstance(featureSetType);

		// Any type not listed above yields null, so callers get no FeatureSet for it.
		default:
			break;
		}
		return null;
	}
	
	public abstract Set<PackageConstants.CreatorComponentType> getFeatureSet();

	public PackageConstants.FeatureSetType getFeatureSetType() {
		return this.featureSetType;
	}
}
