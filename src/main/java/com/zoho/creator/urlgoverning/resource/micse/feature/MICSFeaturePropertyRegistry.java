package com.zoho.creator.urlgoverning.resource.micse.feature;

import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;
import com.zoho.instrument.ma.Property;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The feature properties the URL feature configs track for each feature type. A feature that is
 * added or updated gets them as its default properties.
 */
public class MICSFeaturePropertyRegistry {

	private static final Map<MICSFeatureEntity.FeatureType, Set<MICSFeatureProperty.PropertyName>> PROPERTIES = new ConcurrentHashMap<>();

	private MICSFeaturePropertyRegistry() {
	}

	public static void register(MICSFeatureEntity.FeatureType featureType, MICSFeatureProperty.PropertyName propertyName) {
		PROPERTIES.computeIfAbsent(featureType, type -> ConcurrentHashMap.newKeySet()).add(propertyName);
	}

	/** A new property (no values) for each property registered for the feature type. */
	public static Set<Property> get(MICSFeatureEntity.FeatureType featureType) {
		Set<Property> properties = new LinkedHashSet<>();
		Set<MICSFeatureProperty.PropertyName> names = PROPERTIES.get(featureType);
		if (names == null) {
			return properties;
		}
		for (MICSFeatureProperty.PropertyName name : names) {
			Property property = new Property();
			property.setName(name.getName());
			property.setDisplayName(name.getName());
			property.setDataType(name.getDataType());
			properties.add(property);
		}
		return properties;
	}
}
