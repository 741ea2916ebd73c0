/*
 * Abstract base that pairs a FeatureSetType with an insertion-ordered set of component types. The
 * static factory picks the subclass for the given type and passes the type to it. Each subclass
 * fills the set in getFeatureSet.
 */
package com.zoho.creator.packages.v2.packageOperations;

import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.FeatureSetType;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FeatureSet {

	protected FeatureSetType featureSetType;

	public FeatureSet(FeatureSetType featureSetType){
		this.featureSetType = featureSetType; 
	}

	//This result set should be an Ordered list! 
	public Set<CreatorComponentType> featureSet = new LinkedHashSet<CreatorComponentType>();

	/**
	 * Each of the five handled types maps to its subclass's getInstance. Any other value returns
	 * null.
	 */
	public static FeatureSet getInstance(FeatureSetType featureSetType){

		switch(featureSetType){
		case APPFEATURESET:
			return AppFeatureSet.getInstance(featureSetType);
		case CUSTOMFEATURESET:
			return CustomFeatureSet.getInstance(featureSetType);
		case SERVICEFEATURESET:
			return ServiceFeatureSet.getInstance(featureSetType);
		case EXTENSIONFEATURESET:
			return ExtensionFeatureSet.getInstance(featureSetType);
			case MICROSERVICEFEATURESET:
				return MicroserviceFeatureSet.getInstance(featureSetType);
		default:
			return null;
		}

	}
	public abstract  Set<CreatorComponentType> getFeatureSet();

	public FeatureSetType getFeatureSetType(){
		return this.featureSetType;
	}
}
