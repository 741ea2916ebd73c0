package com.zoho.creator.urlgoverning.resource.micse.feature;

import com.zoho.creator.cframework.micse.internal.impl.MICSManagerImpl;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Feature tracking configured for a URL: the feature type, what the request does to the feature
 * (add, update or delete) and how each feature property is read from the request.
 */
public class MICSFeatureConfig {

	/** What a request does to its feature; read from the "operation" attribute (any case). */
	public enum Operation {
		ADD,
		UPDATE,
		DELETE;

		public static Operation fromValue(String value) {
			for (Operation operation : values()) {
				if (operation.name().equalsIgnoreCase(value == null ? null : value.trim())) {
					return operation;
				}
			}
			throw new IllegalArgumentException("Unknown MICS feature operation: " + value);
		}
	}

	private final MICSFeatureEntity.FeatureType featureType;
	private final Operation operation;
	private final List<PropertyConfig> propertyConfigs = new ArrayList<>();

	public MICSFeatureConfig(MICSFeatureEntity.FeatureType featureType, Operation operation) {
		this.featureType = featureType;
		this.operation = operation;
	}

	public MICSFeatureEntity.FeatureType getFeatureType() {
		return featureType;
	}

	public Operation getOperation() {
		return operation;
	}

	public List<PropertyConfig> getPropertyConfigs() {
		return propertyConfigs;
	}

	public void addPropertyConfig(PropertyConfig propertyConfig) {
		if (propertyConfig == null) {
			throw new IllegalArgumentException("property config cannot be null");
		}
		propertyConfigs.add(propertyConfig);
	}

	/** Adds or updates the feature in the app's feature tracking, as the operation says. */
	public void invoke(Long appId, MICSFeatureEntity featureEntity) throws Exception {
		MICSManagerImpl manager = new MICSManagerImpl(appId);
		switch (operation) {
		case ADD:
			manager.addFeature(featureEntity);
			break;
		case UPDATE:
			manager.updateFeature(featureEntity);
			break;
		default:
			throw new IllegalStateException("Operation " + operation + " takes a feature id");
		}
	}

	/** Marks the feature (by id) deleted in the app's feature tracking. */
	public void invoke(Long appId, Long featureId) throws Exception {
		if (operation != Operation.DELETE) {
			throw new IllegalStateException("Operation " + operation + " takes a feature entity");
		}
		new MICSManagerImpl(appId).markFeatureDeleted(featureId);
	}
}
