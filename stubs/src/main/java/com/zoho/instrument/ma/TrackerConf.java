// Stand-in for the maker's feature tracking settings of one feature address.
package com.zoho.instrument.ma;

public class TrackerConf {

	private final String featureURL;
	private final String featureName;

	public TrackerConf(String featureURL, String featureName) {
		this.featureURL = featureURL;
		this.featureName = featureName;
	}

	public String getFeatureURL() {
		return featureURL;
	}

	public String getFeatureName() {
		return featureName;
	}

	@Override
	public String toString() {
		return featureName + "(" + featureURL + ")";
	}
}
