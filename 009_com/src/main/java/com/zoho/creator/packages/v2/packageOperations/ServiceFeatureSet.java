/*
 * Defines the component types a service package's feature set covers: getFeatureSet builds twelve
 * types in a fixed order, stores them in the inherited featureSet field and returns that field.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants.FeatureSetType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.LinkedHashSet;
import java.util.Set;

public class ServiceFeatureSet extends FeatureSet{

	protected ServiceFeatureSet(FeatureSetType featureSetType) {
		super(featureSetType);
	}

	@Override
	public Set<PackageComponentTypes> getFeatureSet() {
		// LinkedHashSet keeps insertion order, so callers iterate from FEATURE first to
		// SOLUTIONNAME last.
		Set<PackageComponentTypes> list=new LinkedHashSet<>();
		list.add(PackageComponentTypes.FEATURE);
		list.add(PackageComponentTypes.LIMIT);
		list.add(PackageComponentTypes.PLAN);
		list.add(PackageComponentTypes.EMAILTEMPLATE);
		list.add(PackageComponentTypes.SIGNUPHANDLER);
		list.add(PackageComponentTypes.PREFERENCES);
		list.add(PackageComponentTypes.PAYMENTHANDLER);
		list.add(PackageComponentTypes.SOLUTIONBRANDING);
		list.add(PackageComponentTypes.CUSTOMLAYOUT);
		list.add(PackageComponentTypes.API);
		list.add(PackageComponentTypes.PLANORDER);
		list.add(PackageComponentTypes.SOLUTIONNAME);
		// Each call builds a new set and replaces the field, so a set returned by an earlier call
		// is no longer the one held here.
		featureSet=list;
		return featureSet;
	}
}
