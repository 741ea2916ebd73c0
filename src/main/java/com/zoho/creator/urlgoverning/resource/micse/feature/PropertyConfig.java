/*
 * Keeps a property name fixed at construction and an ordered list of keys that grows through
 * addConfigKey; getConfigKeys returns that live list itself, so callers see keys added later.
 */
package com.zoho.creator.urlgoverning.resource.micse.feature;

import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * One feature property of a URL's feature config and the keys whose values it collects.
 */
public class PropertyConfig {

	private final MICSFeatureProperty.PropertyName propertyName;
	private final List<PropertyConfigKey> configKeys = new ArrayList<>();

	public PropertyConfig(MICSFeatureProperty.PropertyName propertyName) {
		this.propertyName = propertyName;
	}

	public MICSFeatureProperty.PropertyName getPropertyName() {
		return propertyName;
	}

	public List<PropertyConfigKey> getConfigKeys() {
		return configKeys;
	}

	/**
	 * Null is refused here, but duplicate keys are kept and appear once for each add, in the order
	 * they were added.
	 */
	public void addConfigKey(PropertyConfigKey configKey) {
		if (configKey == null) {
			throw new IllegalArgumentException("config key cannot be null");
		}
		configKeys.add(configKey);
	}
}
