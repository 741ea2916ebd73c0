/*
 * Lists the component types of the service feature set: every call builds a new insertion-ordered
 * set of HANDLER then CUSTOMLAYOUT, stores it in the inherited featureSet field, replacing any
 * earlier value, and returns that same set.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashSet;
import java.util.Set;

public class ServiceFeatureSet extends FeatureSet
{
    protected ServiceFeatureSet(PackageConstants.FeatureSetType featureSetType)
    {
        super(featureSetType);
    }

    @Override
    public Set<PackageConstants.CreatorComponentType> getFeatureSet()
    {
        Set<PackageConstants.CreatorComponentType> list = new LinkedHashSet<>();
        list.add(PackageConstants.CreatorComponentType.HANDLER);
        list.add(PackageConstants.CreatorComponentType.CUSTOMLAYOUT);

        featureSet = list;

        return featureSet;
    }
}
