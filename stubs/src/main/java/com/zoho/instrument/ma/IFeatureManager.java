// Stand-in for the maker's analytics feature registry of one app.
package com.zoho.instrument.ma;

import java.util.Set;

public interface IFeatureManager {

	void addFeature(Feature feature);

	void addFeatures(Set<Feature> features);

	void updateFeature(Feature feature);

	void updateFeatures(Set<Feature> features);

	Feature getFeature(String name);
}
