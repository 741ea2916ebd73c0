/*
 * Feature set filled by callers one component type at a time through setFeatureSet; getFeatureSet
 * returns the parent's own live set, not a copy.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Set;

public class CustomFeatureSet extends FeatureSet {

	protected CustomFeatureSet(PackageConstants.FeatureSetType featureSetType) {
		super(featureSetType);
	}

	public void setFeatureSet(PackageConstants.PackageComponentTypes type) {
		this.featureSet.add(type);
	}
	
    @Override
    public Set<PackageConstants.PackageComponentTypes> getFeatureSet() {
        return this.featureSet;
    }
}
