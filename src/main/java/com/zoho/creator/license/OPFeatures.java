/*
 * Maps edition names to feature lists: the enterprise and trial editions share the common list's
 * nodes, and the free edition has none. getFeatures(String) needs an exact name match and throws
 * when no edition has that name.
 */
package com.zoho.creator.license;

import com.zoho.creator.license.FeatureList.OnPremiseFeature;

public enum OPFeatures {

	ENTERPRISE_EDITION("Enterprise Edition",FeatureList.SEFeatures),
	TRAIL_EDITION("Trial Edition",FeatureList.commonFeatures),
	FREE_EDITION("Free Edition",null);
	
	private String edition;
	private OnPremiseFeature features;
	
	OPFeatures(String edition,OnPremiseFeature features){
		this.edition = edition;
		this.features = features;
	}
	
	public OnPremiseFeature getFeatures() {
		return features;
	}
	
	public String getEdition() {
		return edition;
	}
	
	public static OnPremiseFeature getFeatures(String edition) throws Exception{
		
		for(OPFeatures features:values()) {
			if(features.getEdition().equals(edition)) {
				return features.getFeatures();
			}
		}
		throw new Exception("Given edition doesn't exist");
	}
}
