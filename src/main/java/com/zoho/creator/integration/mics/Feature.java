/*
 * Abstract base for wrapping an application element as a MICSFeatureEntity. A subclass takes its
 * metadata through setRequiredInfo and builds micsFeatureEntity in launchFeature.
 * populateProperties then adds properties to that entity, so the three calls must run in that
 * order.
 */
package com.zoho.creator.integration.mics;

import com.zoho.creator.integration.mics.util.MICSUtil;
import com.zoho.creator.mics.api.entity.MICSFeatureEntity;
import com.zoho.creator.mics.api.entity.MICSFeatureProperty;

import java.util.List;

public abstract class Feature {

	public MICSFeatureEntity micsFeatureEntity;
	public Object featureMetaObj;
	
	public MICSFeatureEntity getMicsFeatureEntity() {
		return micsFeatureEntity;
	}
	
	public abstract void launchFeature() throws Exception;
	
	public abstract void setRequiredInfo(Object...args) throws Exception;
	
	public abstract void populateProperties() throws Exception;
	
	/**
	 * The candidate properties come from MICSUtil keyed by the subclass's canonical name, so each
	 * subclass gets its own list.
	 */
	public List<? extends Enum<?>> getPropertyList() throws Exception{
		return MICSUtil.Properties.getPropertiesForClass(getClass().getCanonicalName());
	}
	
	public abstract Boolean hasProperty(Enum<?> property) throws Exception;
	
	public abstract void putPropertyValues(Enum<?> property,MICSFeatureProperty featureProperty) throws Exception;
}
