// Stand-in for the maker's analytics feature registry: features of each app kept in memory.
package com.zoho.instrument.ma;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MICSFeatureManager implements IFeatureManager {

	private static final Map<Long, MICSFeatureManager> BY_APP = new ConcurrentHashMap<>();
	private final Map<String, Feature> features = new ConcurrentHashMap<>();

	private MICSFeatureManager() {
	}

	public static IFeatureManager getMICSEInstance(Long appId) {
		return BY_APP.computeIfAbsent(appId, k -> new MICSFeatureManager());
	}

	@Override
	public void addFeature(Feature feature) {
		features.putIfAbsent(feature.getName(), feature);
	}

	@Override
	public void addFeatures(Set<Feature> set) {
		set.forEach(this::addFeature);
	}

	@Override
	public void updateFeature(Feature feature) {
		features.put(feature.getName(), feature);
	}

	@Override
	public void updateFeatures(Set<Feature> set) {
		set.forEach(this::updateFeature);
	}

	@Override
	public Feature getFeature(String name) {
		return features.get(name);
	}
}
