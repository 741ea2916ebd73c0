/*
 * Abstract base for turning an app on or off and for adding, updating and marking deleted the
 * features described by MICSFeatureEntity. The public addFeature and addFeatures pass through
 * private overloads that always send true for addDefaultProperties to the subclass hooks
 * doAddFeature and doAddFeatures. Only enableApp and disableApp declare the checked MICSException.
 */
package com.zoho.creator.mics.api;

import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.exception.MICSException;

import java.util.Set;

public abstract class MICSManager
{
	public abstract void enableApp() throws MICSException;
	
	public abstract void disableApp() throws MICSException;
	
	public void addFeature(MICSFeatureEntity feature)
	{
		addFeature(feature, true);
	}

	public void addFeatures(Set<MICSFeatureEntity> features)
	{
		addFeatures(features, true);
	}
	
	public abstract void updateFeature(MICSFeatureEntity feature);

	public abstract void updateFeatures(Set<MICSFeatureEntity> features);
	
	public abstract void markFeatureDeleted(Long featureId);
	
	public abstract void markFeaturesDeleted(Set<Long> featureIds);
	
	private void addFeature(MICSFeatureEntity feature, boolean addDefaultProperties)
	{
		doAddFeature(feature, addDefaultProperties);
	}
	
	private void addFeatures(Set<MICSFeatureEntity> features, boolean addDefaultProperties)
	{
		doAddFeatures(features, addDefaultProperties);
	}
	
	/**
	 * Subclasses do the actual add here; calls that come through this class always pass
	 * addDefaultProperties as true.
	 */
	protected abstract void doAddFeature(MICSFeatureEntity feature, boolean addDefaultProperties);
	
	protected abstract void doAddFeatures(Set<MICSFeatureEntity> features, boolean addDefaultProperties);

}
