package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 
 * {@link FeatureSet} is used for initializing the {@link Tracker} with feature
 * set components
 * 
 *
 */
public abstract class FeatureSet {
    /**
     * Insertion order is kept and duplicate component types are dropped.
     */
    public Set<PackageConstants.PackageComponentTypes> featureSet = new LinkedHashSet<>();
    public PackageConstants.FeatureSetType featureSetType;

    public FeatureSet(PackageConstants.FeatureSetType featureSetType) {
        this.featureSetType = featureSetType;
    }

    /**
     * To get the {@link FeatureSet} instance based on the featureSetType provided.
     * 
     * @param featureSetType
     * @return
     */
    public static FeatureSet getInstance(PackageConstants.FeatureSetType featureSetType) {
        // CUSTOMFEATURESET is constructed directly; the other types use their own factories. Any
        // other type returns null, and a null type throws NullPointerException.
        switch (featureSetType) {
        case APPFEATURESET:
            return AppFeatureSet.getInstance(featureSetType);
        case CUSTOMFEATURESET:
            return new CustomFeatureSet(featureSetType);
        case SERVICEFEATURESET:
            return ServiceFeatureSet.getInstance(featureSetType);
        }
        return null;
    }
    
    /**
     * To get the featureSet
     * 
     * @return
     */
    public abstract Set<PackageConstants.PackageComponentTypes> getFeatureSet();
}
